/*
 * Holds one mail account as getModelList parses it; through setDefaultValues, the Gelen* fields
 * set ReceivedMailSettingsFragment's static fields and the Giden* fields set
 * SentMailSettingsFragment's. Every field starts at 0, false or an empty string, so a new instance
 * is a blank account for the new-account screen.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131;

public class MailAccountModel {

    /**
     * Index into AccountType.values(), 0 for IMAP and 1 for POP3; CommonFragment turns a
     * non-negative value into a spinner row through values()[tip].
     */
    private int GelenHesapTipi = 0;
    private String GelenHost = "";
    private String GelenKullaniciAdi = "";
    /**
     * 0 when the reply omits the port, via optInt.
     */
    private int GelenPort = 0;
    private String GelenSifre = "";
    /**
     * Boxed Boolean, so a setter given null makes the getter return null; getModelList passes only
     * optBoolean's true or false.
     */
    private Boolean GelenSsl = false;
    private String GidenHost = "";
    private String GidenKullaniciAdi = "";
    private int GidenPort = 0;
    private String GidenSifre = "";
    private Boolean GidenSsl = false;
    /**
     * Kept as a string, while KullaniciId is parsed as an int.
     */
    private String Id = "";
    private int KullaniciId = 0;
    /**
     * Shown as the row text in MailAccountListAdapter and copied into CommonFragment.email;
     * initViewsDefaults treats null here as no address and resets the spinner.
     */
    private String MailAdresi = "";

    public MailAccountModel() {

    }

    public int getGelenHesapTipi() {
        return GelenHesapTipi;
    }

    public String getGelenHost() {
        return GelenHost;
    }

    public String getGelenKullaniciAdi() {
        return GelenKullaniciAdi;
    }

    public int getGelenPort() {
        return GelenPort;
    }

    public String getGelenSifre() {
        return GelenSifre;
    }

    public Boolean getGelenSsl() {
        return GelenSsl;
    }

    public String getGidenHost() {
        return GidenHost;
    }

    public String getGidenKullaniciAdi() {
        return GidenKullaniciAdi;
    }

    public int getGidenPort() {
        return GidenPort;
    }

    public String getGidenSifre() {
        return GidenSifre;
    }

    public Boolean getGidenSsl() {
        return GidenSsl;
    }

    public String getId() {
        return Id;
    }

    public int getKullaniciId() {
        return KullaniciId;
    }

    public String getMailAdresi() {
        return MailAdresi;
    }

    public void setGelenHesapTipi(int GelenHesapTipi) {
        this.GelenHesapTipi = GelenHesapTipi;
    }

    public void setGelenHost(String GelenHost) {
        this.GelenHost = GelenHost;
    }

    public void setGelenKullaniciAdi(String GelenKullaniciAdi) {
        this.GelenKullaniciAdi = GelenKullaniciAdi;
    }

    public void setGelenPort(int GelenPort) {
        this.GelenPort = GelenPort;
    }

    public void setGelenSifre(String GelenSifre) {
        this.GelenSifre = GelenSifre;
    }

    public void setGelenSsl(Boolean GelenSsl) {
        this.GelenSsl = GelenSsl;
    }

    public void setGidenHost(String GidenHost) {
        this.GidenHost = GidenHost;
    }

    public void setGidenKullaniciAdi(String GidenKullaniciAdi) {
        this.GidenKullaniciAdi = GidenKullaniciAdi;
    }

    public void setGidenPort(int GidenPort) {
        this.GidenPort = GidenPort;
    }

    public void setGidenSifre(String GidenSifre) {
        this.GidenSifre = GidenSifre;
    }

    public void setGidenSsl(Boolean GidenSsl) {
        this.GidenSsl = GidenSsl;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public void setKullaniciId(int KullaniciId) {
        this.KullaniciId = KullaniciId;
    }

    public void setMailAdresi(String MailAdresi) {
        this.MailAdresi = MailAdresi;
    }
}
