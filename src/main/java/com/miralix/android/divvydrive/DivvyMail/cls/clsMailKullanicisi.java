/*
 * Settings for one mail account: record and user ids, user name, address, Sifre, active and
 * main-account flags, and IMAP and SMTP server, port and SSL settings. Fields are public and have
 * direct getters and setters with no validation. The two port fields have different types, so code
 * that reads them cannot treat them the same way.
 */
package com.miralix.android.divvydrive.DivvyMail.cls;

public class clsMailKullanicisi {

    public String ID;
    public String KullaniciID;
    public String KullaniciAdi;
    public String MailAdresi;
    /**
     * Kept as a plain String field and returned unchanged by getSifre.
     */
    public String Sifre;
    public Boolean AktifMi;
    public Boolean AnaHesapMi;
    /**
     * IMAPPort is stored as a String, while SMTPPort is an int that defaults to 0. The IMAP port
     * must be parsed before it can be used as a number.
     */
    public String IMAPPort;
    /**
     * IMAPSSL and SMTPSSL are boxed and null until set, so unboxing either one without a check
     * throws NullPointerException.
     */
    public Boolean IMAPSSL;
    public String IMAPServer;
    public int SMTPPort;
    public Boolean SMTPSSL;
    public String SMTPServer;

    public Boolean getAktifMi() {
        return AktifMi;
    }

    public Boolean getAnaHesapMi() {
        return AnaHesapMi;
    }

    public String getID() {
        return ID;
    }

    public String getIMAPPort() {
        return IMAPPort;
    }

    public Boolean getIMAPSSL() {
        return IMAPSSL;
    }

    public String getIMAPServer() {
        return IMAPServer;
    }

    public String getKullaniciAdi() {
        return KullaniciAdi;
    }

    public String getKullaniciID() {
        return KullaniciID;
    }

    public String getMailAdresi() {
        return MailAdresi;
    }

    public int getSMTPPort() {
        return SMTPPort;
    }

    public Boolean getSMTPSSL() {
        return SMTPSSL;
    }

    public String getSMTPServer() {
        return SMTPServer;
    }

    public String getSifre() {
        return Sifre;
    }

    public void setAktifMi(Boolean aktifMi) {
        AktifMi = aktifMi;
    }

    public void setAnaHesapMi(Boolean anaHesapMi) {
        AnaHesapMi = anaHesapMi;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIMAPPort(String IMAPPort) {
        this.IMAPPort = IMAPPort;
    }

    public void setIMAPSSL(Boolean IMAPSSL) {
        this.IMAPSSL = IMAPSSL;
    }

    public void setIMAPServer(String IMAPServer) {
        this.IMAPServer = IMAPServer;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        KullaniciAdi = kullaniciAdi;
    }

    public void setKullaniciID(String kullaniciID) {
        KullaniciID = kullaniciID;
    }

    public void setMailAdresi(String mailAdresi) {
        MailAdresi = mailAdresi;
    }

    public void setSMTPPort(int SMTPPort) {
        this.SMTPPort = SMTPPort;
    }

    public void setSMTPSSL(Boolean SMTPSSL) {
        this.SMTPSSL = SMTPSSL;
    }

    public void setSMTPServer(String SMTPServer) {
        this.SMTPServer = SMTPServer;
    }

    public void setSifre(String sifre) {
        Sifre = sifre;
    }
}
