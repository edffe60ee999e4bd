package com.miralix.android.divvydrive;

/**
 * Holds one file entry. The display name is stored with the HTML entities &amp;, &lt; and &gt;
 * turned back into characters.
 */
public class File {


    public String getAdi() {
        return Adi;
    }

    public String getBoyut() {
        return boyut;
    }

    public String getDosyaTempID() {
        return dosyaTempID;
    }

    public String getDosyaTuru() {
        return dosyaTuru;
    }

    public String getFileID() {
        return fileID;
    }

    public int getGercekBoyut() {
        return gercekBoyut;
    }

    public String getIslemTarihi() {
        return islemTarihi;
    }

    public String getIslemTipi() {
        return islemTipi;
    }

    public String getKlasorRef() {
        return klasorRef;
    }

    public String getTarih() {
        return tarih;
    }

    public String getThumbnailYoluForBigImage() {
        return big_thumbnail_path;
    }

    public String getThumbnailYoluForImage() {
        return thumbnailYolu;
    }

    String dosyaTempID;
    String islemTarihi;
    String dosyaTuru;
    String islemTipi;
    String Adi;
    String tarih;
    String boyut;
    int gercekBoyut;
    String klasorRef;
    String fileID;
    String thumbnailYolu;
    String thumbnailYoluForVideo;
    String big_thumbnail_path;

    public void setDosyaTempID(String dosyaTempID) {
        this.dosyaTempID = dosyaTempID;
    }

    public void setIslemTarihi(String islemTarihi) {
        this.islemTarihi = islemTarihi;
    }

    public void setDosyaTuru(String dosyaTuru) {
        this.dosyaTuru = dosyaTuru;
    }

    public void setIslemTipi(String islemTipi) {
        this.islemTipi = islemTipi;
    }


    /**
     * Turns &amp; back first; for example "a&amp;lt;b" becomes "a&lt;b" and then "a<b". A null
     * name throws.
     */
    public void setAdi(String adi) {
        adi = adi.replace("&amp;", "&");
        adi = adi.replace("&lt;", "<");
        adi = adi.replace("&gt;", ">");
        Adi = adi;
    }

    public void setTarih(String tarih) {
        this.tarih = tarih;
    }

    public void setBoyut(String boyut) {
        this.boyut = boyut;
    }

    public void setGercekBoyut(int gercekBoyut) {
        this.gercekBoyut = gercekBoyut;
    }

    public void setKlasorRef(String klasorRef) {
        this.klasorRef = klasorRef;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setThumbnailYolu(String thumbnailYolu) {
        this.thumbnailYolu = thumbnailYolu;
    }

    /**
     * Replaces the text after the last dot with the file type; for example "x.jpg" with type
     * "mp4" gives "x.mp4". Every copy of that text in the path is replaced.
     */
    public void setThumbnailYoluForVideoOrMusic(String directoryWithName) {

        int lastIndex = directoryWithName.lastIndexOf('.');
        String substring = directoryWithName.substring(lastIndex + 1);
        directoryWithName = directoryWithName.replace(substring, getDosyaTuru());
        this.thumbnailYoluForVideo = directoryWithName;
    }

    public void setBigThumbnailPath(String big_thumbnail_path) {
        this.big_thumbnail_path = big_thumbnail_path;
    }
}
