/*
 * Holds one stored card record: an ID, a registration date, a user name, a masked card number and
 * an active flag, all behind plain accessors.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class PobKartBilgileri {
    /**
     * This is a boxed Boolean, so it is null until set; unboxing getAktifMi() into a boolean or
     * testing it in an if then throws a NullPointerException.
     */
    private Boolean aktifMi;
    private String ID;
    private String kayitTarihi;
    private String kullaniciAdi;
    /**
     * The card is held only in its masked text form; the class has no other card field.
     */
    private String maskedCreditCard;

    public Boolean getAktifMi() {
        return aktifMi;
    }

    public String getID() {
        return ID;
    }

    public String getKayitTarihi() {
        return kayitTarihi;
    }

    public String getKullaniciAdi() {
        return kullaniciAdi;
    }

    public String getMaskedCreditCard() {
        return maskedCreditCard;
    }

    public void setAktifMi(Boolean aktifMi) {
        this.aktifMi = aktifMi;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setKayitTarihi(String kayitTarihi) {
        this.kayitTarihi = kayitTarihi;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        this.kullaniciAdi = kullaniciAdi;
    }

    public void setMaskedCreditCard(String maskedCreditCard) {
        this.maskedCreditCard = maskedCreditCard;
    }
}
