/*
 * Holds a folder's name, identifiers and permission-style boolean flags as plain package-private
 * fields, with a getter and setter for each. Unlike File_Folder it implements no interface, so it
 * is not Parcelable. setAdi is the one setter that changes its input, unescaping entities in the
 * name.
 */
package com.miralix.android.divvydrive;

public class Folder {
    /**
     * These fields have package access, so classes in this package can assign Adi directly and
     * skip the unescaping in setAdi. All strings start null.
     */
    String Adi,dosyaTuru,folderId,grupRef,klasorIconId,ustId;
    /**
     * Flags start false until a setter changes them.
     */
    boolean dosyaDegistirme,dosyaEkleme,dosyaGonderme,dosyaOkuma,dosyaSilme,dosyaTasima,klasorAltKlasorEkleme,klasorDegistirme,
    klasorKlasorEkleme,klasorSilme,klasorSurukleme,silindi;

    /**
     * Leaves every field at its default, so the object is filled afterwards through the setters.
     */
    public Folder(){}

    /**
     * Returns the name as stored: unescaped if it was set through setAdi, raw if it was assigned
     * directly, or null if it was never set.
     */
    public String getAdi() {return Adi;}
    public String getDosyaTuru() {return dosyaTuru;}
    public String getFolderId() {return folderId;}
    public String getGrupRef() {return grupRef;}
    public String getKlasorIconId() {return klasorIconId;}
    public String getUstId() {return ustId;}
    public boolean isDosyaDegistirme() {return dosyaDegistirme;}
    public boolean isDosyaEkleme() {return dosyaEkleme;}
    public boolean isDosyaGonderme() {return dosyaGonderme;}
    public boolean isDosyaOkuma() {return dosyaOkuma;}
    public boolean isDosyaSilme() {return dosyaSilme;}
    public boolean isDosyaTasima() {return dosyaTasima;}
    public boolean isKlasorAltKlasorEkleme() {return klasorAltKlasorEkleme;}
    public boolean isKlasorDegistirme() {return klasorDegistirme;}
    public boolean isKlasorKlasorEkleme() {return klasorKlasorEkleme;}
    public boolean isKlasorSilme() {return klasorSilme;}
    public boolean isKlasorSurukleme() {return klasorSurukleme;}
    public boolean isSilindi() {return silindi;}

    /**
     * Same unescaping as File_Folder.setAdi: &amp; is replaced first, then &lt; and &gt;. A null
     * name throws NullPointerException.
     */
    public void setAdi(String adi) {Adi = adi.replace("&amp;","&").replace("&lt;","<").replace("&gt;",">");}
    public void setDosyaDegistirme(boolean dosyaDegistirme) {this.dosyaDegistirme = dosyaDegistirme;}
    public void setDosyaEkleme(boolean dosyaEkleme) {this.dosyaEkleme = dosyaEkleme;}
    public void setDosyaGonderme(boolean dosyaGonderme) {this.dosyaGonderme = dosyaGonderme;}
    public void setDosyaOkuma(boolean dosyaOkuma) {this.dosyaOkuma = dosyaOkuma;}
    public void setDosyaSilme(boolean dosyaSilme) {this.dosyaSilme = dosyaSilme;}
    public void setDosyaTasima(boolean dosyaTasima) {this.dosyaTasima = dosyaTasima;}
    public void setDosyaTuru(String dosyaTuru) {this.dosyaTuru = dosyaTuru;}
    public void setFolderId(String folderId) {this.folderId = folderId;}
    public void setGrupRef(String grupRef) {this.grupRef = grupRef;}
    public void setKlasorAltKlasorEkleme(boolean klasorAltKlasorEkleme) {this.klasorAltKlasorEkleme = klasorAltKlasorEkleme;}
    public void setKlasorDegistirme(boolean klasorDegistirme) {this.klasorDegistirme = klasorDegistirme;}
    public void setKlasorIconId(String klasorIconId) {this.klasorIconId = klasorIconId;}
    public void setKlasorKlasorEkleme(boolean klasorKlasorEkleme) {this.klasorKlasorEkleme = klasorKlasorEkleme;}
    public void setKlasorSilme(boolean klasorSilme) {this.klasorSilme = klasorSilme;}
    public void setKlasorSurukleme(boolean klasorSurukleme) {this.klasorSurukleme = klasorSurukleme;}
    public void setSilindi(boolean silindi) {this.silindi = silindi;}
    public void setUstId(String ustId) {this.ustId = ustId;}
}
