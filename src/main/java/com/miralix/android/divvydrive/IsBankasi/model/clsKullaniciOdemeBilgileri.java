/*
 * Holds one user's payment-related state: the AktifMi and BorcluMu flags, KullaniciTanimlamaTarihi
 * and SonOdemeTarihi, three display-date families each repeated for Web, Android and Ios,
 * SistemSaati and ServerAdresi. Fields are private and reached only through accessors. Every date
 * and time is held as a String, so this class applies no parsing, time zone or format.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class clsKullaniciOdemeBilgileri {
    /**
     * The explicit null is the same default Java gives any object field; ServerAdresi at the end
     * is set the same way.
     */
    private String KullaniciAdi = null;
    private boolean AktifMi;
    /**
     * AktifMi and BorcluMu default to false, so a record whose flags are never set reads as not
     * active and not BorcluMu.
     */
    private boolean BorcluMu;
    private String KullaniciTanimlamaTarihi;
    private String SonOdemeTarihi;
    /**
     * These nine identifiers contain the non-ASCII letter ü. Java accepts it, but the source must
     * be compiled with the encoding it was saved in, and a name-based mapper such as Gson would
     * match only keys spelled with the same letter.
     */
    private String OnGünGosterimTarihiWeb;
    private String BesGünGosterimTarihiWeb;
    private String OdemeAlindiGosterimTarihiWeb;
    /**
     * Each display date exists once per platform, Web, Android and Ios, as separate fields;
     * nothing here chooses between them or keeps the three in step.
     */
    private String OnGünGosterimTarihiAndroid;
    private String BesGünGosterimTarihiAndroid;
    private String OdemeAlindiGosterimTarihiAndroid;
    private String OnGünGosterimTarihiIos;
    private String BesGünGosterimTarihiIos;
    private String OdemeAlindiGosterimTarihiIos;
    /**
     * SistemSaati is also text, so comparing it with the display dates needs the caller to parse
     * all of them in one shared format.
     */
    private String SistemSaati;
    private String ServerAdresi = null;

    public boolean getAktifMi() {
        return AktifMi;
    }

    public String getBesGünGosterimTarihiAndroid() {
        return BesGünGosterimTarihiAndroid;
    }

    public String getBesGünGosterimTarihiIos() {
        return BesGünGosterimTarihiIos;
    }

    public String getBesGünGosterimTarihiWeb() {
        return BesGünGosterimTarihiWeb;
    }

    public boolean getBorcluMu() {
        return BorcluMu;
    }

    public String getKullaniciAdi() {
        return KullaniciAdi;
    }

    public String getKullaniciTanimlamaTarihi() {
        return KullaniciTanimlamaTarihi;
    }

    public String getOdemeAlindiGosterimTarihiAndroid() {
        return OdemeAlindiGosterimTarihiAndroid;
    }

    public String getOdemeAlindiGosterimTarihiIos() {
        return OdemeAlindiGosterimTarihiIos;
    }

    public String getOdemeAlindiGosterimTarihiWeb() {
        return OdemeAlindiGosterimTarihiWeb;
    }

    public String getOnGünGosterimTarihiAndroid() {
        return OnGünGosterimTarihiAndroid;
    }

    public String getOnGünGosterimTarihiIos() {
        return OnGünGosterimTarihiIos;
    }

    public String getOnGünGosterimTarihiWeb() {
        return OnGünGosterimTarihiWeb;
    }

    public String getServerAdresi() {
        return ServerAdresi;
    }

    public String getSistemSaati() {
        return SistemSaati;
    }

    public String getSonOdemeTarihi() {
        return SonOdemeTarihi;
    }

    public void setAktifMi(boolean aktifMi) {
        AktifMi = aktifMi;
    }

    /**
     * Setter parameters keep the ü too, so renaming one of these fields means renaming its getter,
     * its setter and the parameter together.
     */
    public void setBesGünGosterimTarihiAndroid(String besGünGosterimTarihiAndroid) {
        BesGünGosterimTarihiAndroid = besGünGosterimTarihiAndroid;
    }

    public void setBesGünGosterimTarihiIos(String besGünGosterimTarihiIos) {
        BesGünGosterimTarihiIos = besGünGosterimTarihiIos;
    }

    public void setBesGünGosterimTarihiWeb(String besGünGosterimTarihiWeb) {
        BesGünGosterimTarihiWeb = besGünGosterimTarihiWeb;
    }

    public void setBorcluMu(boolean borcluMu) {
        BorcluMu = borcluMu;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        KullaniciAdi = kullaniciAdi;
    }

    public void setKullaniciTanimlamaTarihi(String kullaniciTanimlamaTarihi) {
        KullaniciTanimlamaTarihi = kullaniciTanimlamaTarihi;
    }

    public void setOdemeAlindiGosterimTarihiAndroid(String odemeAlindiGosterimTarihiAndroid) {
        OdemeAlindiGosterimTarihiAndroid = odemeAlindiGosterimTarihiAndroid;
    }

    public void setOdemeAlindiGosterimTarihiIos(String odemeAlindiGosterimTarihiIos) {
        OdemeAlindiGosterimTarihiIos = odemeAlindiGosterimTarihiIos;
    }

    public void setOdemeAlindiGosterimTarihiWeb(String odemeAlindiGosterimTarihiWeb) {
        OdemeAlindiGosterimTarihiWeb = odemeAlindiGosterimTarihiWeb;
    }

    public void setOnGünGosterimTarihiAndroid(String onGünGosterimTarihiAndroid) {
        OnGünGosterimTarihiAndroid = onGünGosterimTarihiAndroid;
    }

    public void setOnGünGosterimTarihiIos(String onGünGosterimTarihiIos) {
        OnGünGosterimTarihiIos = onGünGosterimTarihiIos;
    }

    public void setOnGünGosterimTarihiWeb(String onGünGosterimTarihiWeb) {
        OnGünGosterimTarihiWeb = onGünGosterimTarihiWeb;
    }

    public void setServerAdresi(String serverAdresi) {
        ServerAdresi = serverAdresi;
    }

    public void setSistemSaati(String sistemSaati) {
        SistemSaati = sistemSaati;
    }

    public void setSonOdemeTarihi(String sonOdemeTarihi) {
        SonOdemeTarihi = sonOdemeTarihi;
    }
}
