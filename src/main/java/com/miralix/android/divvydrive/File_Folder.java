/*
 * Holds one file or folder entry as plain fields (text attributes, one int size and a set of
 * boolean flags), filled through setters and read through getters, and lets it travel between
 * Android components as a Parcelable. writeToParcel and the protected Parcel constructor work as a
 * pair: the constructor reads the fields back in exactly the order they were written. CREATOR
 * hands that constructor to the framework when it rebuilds instances or arrays. The only setter
 * that changes its input is setAdi, which turns escaped entities in the name back into characters.
 */
package com.miralix.android.divvydrive;

import android.os.Parcel;
import android.os.Parcelable;

public class File_Folder implements Parcelable {
    /**
     * Text attributes start null until set. Each is written to and read from the Parcel as a
     * string, and a null passes through as null.
     */
    private String boyut,id,klasorRef,thumbnailYolu,bigThumbnailPath,grupRef,Adi,dosyaTuru,ustId,
    dosyaTempID,versiyon;
    /**
     * Numeric size kept as an int, separate from the text size in boyut. As an int it holds at
     * most 2,147,483,647, and setGercekBoyut stores whatever it is given, including negative
     * values.
     */
    private int gercekBoyut;
    /**
     * The date is kept as text and is never parsed, so no format is checked.
     */
    private String tarih;
    /**
     * Flags start false until set. In a Parcel each written flag takes one byte.
     */
    private boolean dosyaMi,kilitliMi,indexBilgisi,dosyaGuncelleme,dosyaEkleme,dosyaGonderme,
    dosyaAcma,dosyaSilme,dosyaTasima,klasorAltKlasorEkleme,klasorAdiniDegistirme,klasorEkleme,klasorSilme,klasorTasima,
    silindi,linkleDosyaPaylasimi,paylasildiMi,thumbnailCihazdaMi;

    /**
     * Leaves every field at its default (null, 0 or false), so callers fill the object through the
     * setters afterwards.
     */
    public File_Folder(){}

    public String getAdi() {return Adi;}
    public String getBigThumbnailPath() {return bigThumbnailPath;}
    public String getBoyut() {return boyut;}
    public String getDosyaTempID() {return dosyaTempID;}
    public String getDosyaTuru() {return dosyaTuru;}
    public int getGercekBoyut() {return gercekBoyut;}
    public String getGrupRef() {return grupRef;}
    public String getId() {return id;}
    public String getKlasorRef() {return klasorRef;}
    public String getTarih() {return tarih;}
    public String getThumbnailYolu() {return thumbnailYolu;}
    public String getUstId() {return ustId;}
    public String getVersiyon() {return versiyon;}
    public boolean isDosyaAcma() {return dosyaAcma;}
    public boolean isDosyaEkleme() {return dosyaEkleme;}
    public boolean isDosyaGonderme() {return dosyaGonderme;}
    public boolean isDosyaGuncelleme() {return dosyaGuncelleme;}
    public boolean isDosyaMi() {return dosyaMi;}
    public boolean isDosyaSilme() {return dosyaSilme;}
    public boolean isDosyaTasima() {return dosyaTasima;}
    public boolean isIndexBilgisi() {return indexBilgisi;}
    public boolean isKilitliMi() {return kilitliMi;}
    public boolean isKlasorAdiniDegistirme() {return klasorAdiniDegistirme;}
    public boolean isKlasorAltKlasorEkleme() {return klasorAltKlasorEkleme;}
    public boolean isKlasorEkleme() {return klasorEkleme;}
    public boolean isKlasorSilme() {return klasorSilme;}
    public boolean isKlasorTasima() {return klasorTasima;}
    public boolean isLinkleDosyaPaylasimi() {return linkleDosyaPaylasimi;}
    public boolean isPaylasildiMi() {return paylasildiMi;}
    public boolean isSilindi() {return silindi;}
    public boolean isThumbnailCihazdaMi() {return thumbnailCihazdaMi;}
    /**
     * Turns the escaped forms &amp;, &lt; and &gt; back into plain characters, so "A&amp;B" is
     * stored as "A&B". Replacing &amp; first means "&amp;lt;" becomes "&lt;" and then "<". A null
     * argument throws NullPointerException.
     */
    public void setAdi(String adi) {Adi = adi.replace("&amp;","&").replace("&lt;","<").replace("&gt;",">");}
    public void setBigThumbnailPath(String bigThumbnailPath) {this.bigThumbnailPath = bigThumbnailPath;}
    public void setBoyut(String boyut) {this.boyut = boyut;}
    public void setDosyaAcma(boolean dosyaAcma) {this.dosyaAcma = dosyaAcma;}
    public void setDosyaEkleme(boolean dosyaEkleme) {this.dosyaEkleme = dosyaEkleme;}
    public void setDosyaGonderme(boolean dosyaGonderme) {this.dosyaGonderme = dosyaGonderme;}
    public void setDosyaGuncelleme(boolean dosyaGuncelleme) {this.dosyaGuncelleme = dosyaGuncelleme;}
    public void setDosyaMi(boolean dosyaMi) {this.dosyaMi = dosyaMi;}
    public void setDosyaSilme(boolean dosyaSilme) {this.dosyaSilme = dosyaSilme;}
    public void setDosyaTasima(boolean dosyaTasima) {this.dosyaTasima = dosyaTasima;}
    public void setDosyaTempID(String dosyaTempID) {this.dosyaTempID = dosyaTempID;}
    public void setDosyaTuru(String dosyaTuru) {this.dosyaTuru = dosyaTuru;}
    public void setGercekBoyut(int gercekBoyut) {this.gercekBoyut = gercekBoyut;}
    public void setGrupRef(String grupRef) {this.grupRef = grupRef;}
    public void setId(String id) {this.id = id;}
    public void setIndexBilgisi(boolean indexBilgisi) {this.indexBilgisi = indexBilgisi;}
    public void setKilitliMi(boolean kilitliMi) {this.kilitliMi = kilitliMi;}
    public void setKlasorAdiniDegistirme(boolean klasorAdiniDegistirme) {this.klasorAdiniDegistirme = klasorAdiniDegistirme;}
    public void setKlasorAltKlasorEkleme(boolean klasorAltKlasorEkleme) {this.klasorAltKlasorEkleme = klasorAltKlasorEkleme;}
    public void setKlasorEkleme(boolean klasorEkleme) {this.klasorEkleme = klasorEkleme;}
    public void setKlasorRef(String klasorRef) {this.klasorRef = klasorRef;}
    public void setKlasorSilme(boolean klasorSilme) {this.klasorSilme = klasorSilme;}
    public void setKlasorTasima(boolean klasorTasima) {this.klasorTasima = klasorTasima;}
    public void setLinkleDosyaPaylasimi(boolean linkleDosyaPaylasimi) {this.linkleDosyaPaylasimi = linkleDosyaPaylasimi;}
    public void setPaylasildiMi(boolean paylasildiMi) {this.paylasildiMi = paylasildiMi;}
    public void setSilindi(boolean silindi) {this.silindi = silindi;}
    public void setTarih(String tarih) {this.tarih = tarih;}
    public void setThumbnailCihazdaMi(boolean thumbnailCihazdaMi) {this.thumbnailCihazdaMi = thumbnailCihazdaMi;}
    public void setThumbnailYolu(String thumbnailYolu) {this.thumbnailYolu = thumbnailYolu;}
    public void setUstId(String ustId) {this.ustId = ustId;}
    public void setVersiyon(String versiyon) {this.versiyon = versiyon;}

    /**
     * Returns 0 because no field holds a file descriptor, which is what the
     * CONTENTS_FILE_DESCRIPTOR bit would report.
     */
    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.boyut);
        dest.writeInt(this.gercekBoyut);
        dest.writeString(this.id);
        dest.writeString(this.klasorRef);
        dest.writeString(this.tarih);
        dest.writeString(this.thumbnailYolu);
        dest.writeString(this.bigThumbnailPath);
        dest.writeString(this.grupRef);
        dest.writeString(this.Adi);
        dest.writeString(this.dosyaTuru);
        dest.writeString(this.dosyaTempID);
        dest.writeString(this.ustId);
        dest.writeString(this.versiyon);
        // Each flag is packed as one byte, 1 for true and 0 for false, and the reader turns any
        // non-zero byte back into true.
        dest.writeByte(this.kilitliMi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.indexBilgisi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dosyaGuncelleme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dosyaEkleme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dosyaGonderme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dosyaAcma ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dosyaSilme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dosyaTasima ? (byte) 1 : (byte) 0);
        dest.writeByte(this.klasorAltKlasorEkleme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.klasorAdiniDegistirme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.klasorEkleme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.klasorSilme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.klasorTasima ? (byte) 1 : (byte) 0);
        dest.writeByte(this.silindi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.linkleDosyaPaylasimi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.paylasildiMi ? (byte) 1 : (byte) 0);

    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel, reading in the same order. It
     * is protected and reached through CREATOR.
     */
    protected File_Folder(Parcel in) {
        this.boyut = in.readString();
        this.gercekBoyut = in.readInt();
        this.id = in.readString();
        this.klasorRef = in.readString();
        this.tarih = in.readString();
        this.thumbnailYolu = in.readString();
        this.bigThumbnailPath = in.readString();
        this.grupRef = in.readString();
        // Assigns the name directly instead of calling setAdi, so a name that was already
        // unescaped is not unescaped twice, and a null name is accepted. A stored "x&amp;y" (set
        // from "x&amp;amp;y") comes back unchanged, whereas setAdi would turn it into "x&y".
        this.Adi = in.readString();
        this.dosyaTuru = in.readString();
        this.dosyaTempID = in.readString();
        this.ustId = in.readString();
        this.versiyon = in.readString();
        this.kilitliMi = in.readByte() != 0;
        this.indexBilgisi = in.readByte() != 0;
        this.dosyaGuncelleme = in.readByte() != 0;
        this.dosyaEkleme = in.readByte() != 0;
        this.dosyaGonderme = in.readByte() != 0;
        this.dosyaAcma = in.readByte() != 0;
        this.dosyaSilme = in.readByte() != 0;
        this.dosyaTasima = in.readByte() != 0;
        this.klasorAltKlasorEkleme = in.readByte() != 0;
        this.klasorAdiniDegistirme = in.readByte() != 0;
        this.klasorEkleme = in.readByte() != 0;
        this.klasorSilme = in.readByte() != 0;
        this.klasorTasima = in.readByte() != 0;
        this.silindi = in.readByte() != 0;
        this.linkleDosyaPaylasimi = in.readByte() != 0;
        this.paylasildiMi = in.readByte() != 0;
    }

    /**
     * The Parcelable contract requires this static CREATOR field for the framework to find.
     * createFromParcel delegates to the protected constructor, and newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<File_Folder> CREATOR = new Creator<File_Folder>() {
        @Override
        public File_Folder createFromParcel(Parcel source) {return new File_Folder(source);}

        @Override
        public File_Folder[] newArray(int size) {return new File_Folder[size];}
    };
}
