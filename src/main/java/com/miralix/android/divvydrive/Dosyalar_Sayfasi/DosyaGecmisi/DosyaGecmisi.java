/*
 * Holds one entry of a file's history as plain strings: the operation type code, the user's login
 * and full name, the IP and MAC address, the device name, the operation date and a description. It
 * has a getter and a setter for each field and nothing else, and the adapter reads the getters to
 * fill one list row.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaGecmisi;

public class DosyaGecmisi {
    /**
     * Holds a numeric code as text, such as "3". The adapter turns it into a label, and any code
     * outside "0" to "15" shows as an empty string.
     */
    private String islemTipi;
    private String kullaniciAdi;
    private String kullaniciAdiSoyadi;
    private String ipAdresi;
    private String macAdresi;
    private String cihazAdi;
    private String islemTarihi;
    /**
     * Expected to be non-null, because the adapter calls equals on it to decide whether the detail
     * line is shown.
     */
    private String aciklama;

    public String getAciklama() {
        return aciklama;
    }
    public String getCihazAdi() {
        return cihazAdi;
    }
    public String getIpAdresi() {
        return ipAdresi;
    }
    public String getIslemTarihi() {
        return islemTarihi;
    }
    public String getIslemTipi() {
        return islemTipi;
    }
    public String getKullaniciAdi() {
        return kullaniciAdi;
    }
    public String getKullaniciAdiSoyadi() {
        return kullaniciAdiSoyadi;
    }
    public String getMacAdresi() {
        return macAdresi;
    }

    public void setAciklama(String aciklama) {
        this.aciklama = aciklama;
    }
    public void setCihazAdi(String cihazAdi) {
        this.cihazAdi = cihazAdi;
    }
    public void setIpAdresi(String ipAdresi) {
        this.ipAdresi = ipAdresi;
    }
    public void setIslemTarihi(String islemTarihi) {
        this.islemTarihi = islemTarihi;
    }
    public void setIslemTipi(String islemTipi) {
        this.islemTipi = islemTipi;
    }
    public void setKullaniciAdi(String kullaniciAdi) {
        this.kullaniciAdi = kullaniciAdi;
    }
    public void setKullaniciAdiSoyadi(String kullaniciAdiSoyadi) {
        this.kullaniciAdiSoyadi = kullaniciAdiSoyadi;
    }
    public void setMacAdresi(String macAdresi) {
        this.macAdresi = macAdresi;
    }
}
