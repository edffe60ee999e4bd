/*
 * A plain mutable data holder for one entry in a list, with no behaviour beyond storing and
 * returning values. Every getter returns its field as is, and every setter overwrites it without
 * checks or conversion. The three boolean flags mark what kind of row an entry is, and they are
 * independent of which other fields have been filled. Because there is no constructor, an item
 * starts with every field at its Java default, and callers fill only the setters that apply to
 * that row.
 */
package com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.model;

public class DasListItem {

    /**
     * No field has an initializer, so each String field reads as null and each numeric field as 0
     * until its setter runs. A getter called before its setter therefore returns that default and
     * not an empty value.
     */
    private String DosyaAdi;
    private String DosyaHash;
    private String DosyaId;
    private String DosyaTuru;
    private int Versiyon;
    private String IslemZamani;
    private String ServerAdi;
    private String Tarih;
    /**
     * GercekBoyut is a long and Boyut is a separate String. No method here derives one from the
     * other, so a caller that reads both must set both.
     */
    private long GercekBoyut;
    private String ThumbnailYolu;
    private String ThumbnailBuyukYolu;

    private String KlasorAdi;
    /**
     * KlasorID, UstID and KlasorRef are longs that default to 0. A stored 0 cannot be told apart
     * from an id that was never set.
     */
    private long KlasorID;
    private String OlusturmaTarihi;
    private long UstID;

    private long KlasorRef;

    private String Boyut;
    private String UstKlasorAdi;

    /**
     * Each of these flags has its own setter, and none of them clears the others. An item can
     * therefore have any mix of isFileItem, isFolderItem and isSubHeaderItem true, including none
     * or all three.
     */
    private boolean isFileItem;
    private boolean isFolderItem;

    private boolean isSubHeaderItem;
    private String itemName;

    /**
     * The getter keeps the "is" prefix of the field name, while the matching setter drops it
     * (setSubHeaderItem).
     */
    public boolean isSubHeaderItem() {
        return isSubHeaderItem;
    }

    public void setSubHeaderItem(boolean subHeaderItem) {
        this.isSubHeaderItem = subHeaderItem;
    }


    public boolean isFileItem() {
        return isFileItem;
    }

    public void setFileItem(boolean fileItem) {
        this.isFileItem = fileItem;
    }

    public boolean isFolderItem() {
        return isFolderItem;
    }

    public void setFolderItem(boolean folderItem) {
        this.isFolderItem = folderItem;
    }



    public String getDosyaAdi() {
        return DosyaAdi;
    }

    public void setDosyaAdi(String dosyaAdi) {
        this.DosyaAdi = dosyaAdi;
    }

    public String getDosyaHash() {
        return DosyaHash;
    }

    public void setDosyaHash(String dosyaHash) {
        this.DosyaHash = dosyaHash;
    }

    public String getDosyaId() {
        return DosyaId;
    }

    public void setDosyaId(String dosyaId) {
        this.DosyaId = dosyaId;
    }

    public String getDosyaTuru() {
        return DosyaTuru;
    }

    public void setDosyaTuru(String dosyaTuru) {
        this.DosyaTuru = dosyaTuru;
    }

    public int getVersiyon() {
        return Versiyon;
    }

    public void setVersiyon(int versiyon) {
        this.Versiyon = versiyon;
    }

    public String getIslemZamani() {
        return IslemZamani;
    }

    public void setIslemZamani(String islemZamani) {
        this.IslemZamani = islemZamani;
    }

    public String getServerAdi() {
        return ServerAdi;
    }

    public void setServerAdi(String serverAdi) {
        this.ServerAdi = serverAdi;
    }

    public String getTarih() {
        return Tarih;
    }

    public void setTarih(String tarih) {
        this.Tarih = tarih;
    }

    public long getGercekBoyut() {
        return GercekBoyut;
    }

    public void setGercekBoyut(long gercekBoyut) {
        this.GercekBoyut = gercekBoyut;
    }

    public String getThumbnailYolu() {
        return ThumbnailYolu;
    }

    public void setThumbnailYolu(String thumbnailYolu) {
        this.ThumbnailYolu = thumbnailYolu;
    }

    public String getThumbnailBuyukYolu() {
        return ThumbnailBuyukYolu;
    }

    public void setThumbnailBuyukYolu(String thumbnailBuyukYolu) {
        this.ThumbnailBuyukYolu = thumbnailBuyukYolu;
    }

    public String getKlasorAdi() {
        return KlasorAdi;
    }

    public void setKlasorAdi(String klasorAdi) {
        this.KlasorAdi = klasorAdi;
    }

    public long getKlasorID() {
        return KlasorID;
    }

    public void setKlasorID(long klasorID) {
        this.KlasorID = klasorID;
    }

    public String getOlusturmaTarihi() {
        return OlusturmaTarihi;
    }

    public void setOlusturmaTarihi(String olusturmaTarihi) {
        this.OlusturmaTarihi = olusturmaTarihi;
    }

    public long getUstID() {
        return UstID;
    }

    public void setUstID(long ustID) {
        this.UstID = ustID;
    }

    public long getKlasorRef() {
        return KlasorRef;
    }

    public void setKlasorRef(long klasorRef) {
        this.KlasorRef = klasorRef;
    }

    public String getBoyut(){
        return this.Boyut;
    }

    public void setBoyut(String boyut){
        this.Boyut = boyut;
    }

    public String getUstKlasorAdi(){
        return this.UstKlasorAdi;
    }

    public void setUstKlasorAdi(String ustKlasorAdi){
        this.UstKlasorAdi = ustKlasorAdi;
    }

    /**
     * itemName is kept apart from DosyaAdi and KlasorAdi. This getter does not fall back to either
     * of them, so it stays null unless setItemName is called.
     */
    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
}
