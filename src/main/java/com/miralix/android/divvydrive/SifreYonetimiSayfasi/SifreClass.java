/*
 * Holds one credential entry that Gson turns into JSON for the add and update requests. The JSON
 * keys come from the capitalized field names such as ID and SfrAdi, so renaming a field changes
 * what the server receives. After a save in the dialog, Url, KullaniciAdi and Sfr hold encrypted
 * Base64 text.
 */
package com.miralix.android.divvydrive.SifreYonetimiSayfasi;

public class SifreClass {
    /**
     * Set to false by the dialog on every save.
     */
    private boolean OtomatikGiris;
    /**
     * The accessors are named getId and setId, but Gson uses the field name, so the JSON key is
     * ID.
     */
    private String ID;
    /**
     * The dialog fills this only when creating an entry, from the Ticket user id.
     */
    private String KullaniciRef;
    private String SfrAdi;
    private String Url;
    private String KullaniciAdi;
    private String Sfr;
    private String Aciklama;
    /**
     * The dialog never sets this field or Adi; their values come only from code that builds
     * SifreClass elsewhere.
     */
    private String Tarih;
    private String Adi;

    public String getAciklama() {
        return Aciklama;
    }

    public String getAdi() {
        return Adi;
    }

    public String getId() {
        return ID;
    }

    public String getKullaniciAdi() {
        return KullaniciAdi;
    }

    public String getKullaniciRef() {
        return KullaniciRef;
    }

    public String getSfr() {
        return Sfr;
    }

    public String getSfrAdi() {
        return SfrAdi;
    }

    public String getTarih() {
        return Tarih;
    }

    public String getUrl() {
        return Url;
    }

    public boolean isOtomatikGiris() {
        return OtomatikGiris;
    }

    public void setAciklama(String aciklama) {
        Aciklama = aciklama;
    }

    public void setAdi(String adi) {
        Adi = adi;
    }

    public void setId(String id) {
        ID = id;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        KullaniciAdi = kullaniciAdi;
    }

    public void setKullaniciRef(String kullaniciRef) {
        KullaniciRef = kullaniciRef;
    }

    public void setOtomatikGiris(boolean otomatikGiris) {
        OtomatikGiris = otomatikGiris;
    }

    public void setSfr(String sfr) {
        Sfr = sfr;
    }

    public void setSfrAdi(String sfrAdi) {
        SfrAdi = sfrAdi;
    }

    public void setTarih(String tarih) {
        Tarih = tarih;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
