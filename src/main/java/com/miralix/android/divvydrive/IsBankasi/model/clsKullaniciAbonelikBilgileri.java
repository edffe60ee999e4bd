/*
 * Holds one user subscription record: an ID, active, default and discount flags, start and end
 * dates, two amount fields, a KullaniciAbonelikPaketKriterKodu, the bank account number, ID and
 * branch details, the user name and an OdemeTalimatiID. Fields are private and are read and
 * written only through accessors, which store values unchanged with no validation.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class clsKullaniciAbonelikBilgileri {
    private String ID;
    /**
     * AktifMi, DefaultMu and IndirimliMi default to false, so a record whose flags are never set
     * reads as inactive, non-default and not discounted.
     */
    private boolean AktifMi;
    /**
     * Both dates are text with no format or order check, so comparing them needs parsing by the
     * caller.
     */
    private String BaslangicTarihi;
    private String BitisTarihi;
    /**
     * Two amounts coexist here: PaketTutari as text and Tutar as a float. They are independent
     * fields; setting one never updates the other, and nothing in this class keeps them in step.
     */
    private String PaketTutari;
    /**
     * Tutar is a binary float, so decimal amounts such as 0.1 are held only approximately and sums
     * can drift slightly. It reads 0.0 when unset.
     */
    private float Tutar;
    private String KullaniciAbonelikPaketKriterKodu;
    private String BankaHesapNo;
    private String KullaniciAdi;
    private String BankaSubeAdi;
    /**
     * Because this is an int, an unset branch code reads 0, whereas BankaSubeAdi reads null.
     */
    private int BankaSubeKodu;
    /**
     * OdemeTalimatiID and BankaHesapID are text identifiers and are null until set.
     */
    private String OdemeTalimatiID;
    private boolean DefaultMu;
    private String BankaHesapID;
    private boolean IndirimliMi;

    public boolean getAktifMi() {
        return AktifMi;
    }

    public String getBankaHesapID() {
        return BankaHesapID;
    }

    public String getBankaHesapNo() {
        return BankaHesapNo;
    }

    public String getBankaSubeAdi() {
        return BankaSubeAdi;
    }

    public int getBankaSubeKodu() {
        return BankaSubeKodu;
    }

    public String getBaslangicTarihi() {
        return BaslangicTarihi;
    }

    public String getBitisTarihi() {
        return BitisTarihi;
    }

    public boolean getDefaultMu() {
        return DefaultMu;
    }

    public String getID() {
        return ID;
    }

    public boolean getIndirimliMi() {
        return IndirimliMi;
    }

    public String getKullaniciAbonelikPaketKriterKodu() {
        return KullaniciAbonelikPaketKriterKodu;
    }

    public String getKullaniciAdi() {
        return KullaniciAdi;
    }

    public String getOdemeTalimatiID() {
        return OdemeTalimatiID;
    }

    public String getPaketTutari() {
        return PaketTutari;
    }

    public float getTutar() {
        return Tutar;
    }

    public void setAktifMi(boolean aktifMi) {
        AktifMi = aktifMi;
    }

    public void setBankaHesapID(String bankaHesapID) {
        BankaHesapID = bankaHesapID;
    }

    public void setBankaHesapNo(String bankaHesapNo) {
        BankaHesapNo = bankaHesapNo;
    }

    public void setBankaSubeAdi(String bankaSubeAdi) {
        BankaSubeAdi = bankaSubeAdi;
    }

    public void setBankaSubeKodu(int bankaSubeKodu) {
        BankaSubeKodu = bankaSubeKodu;
    }

    public void setBaslangicTarihi(String baslangicTarihi) {
        BaslangicTarihi = baslangicTarihi;
    }

    public void setBitisTarihi(String bitisTarihi) {
        BitisTarihi = bitisTarihi;
    }

    public void setDefaultMu(boolean defaultMu) {
        DefaultMu = defaultMu;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIndirimliMi(boolean indirimliMi) {
        IndirimliMi = indirimliMi;
    }

    public void setKullaniciAbonelikPaketKriterKodu(String kullaniciAbonelikPaketKriterKodu) {
        KullaniciAbonelikPaketKriterKodu = kullaniciAbonelikPaketKriterKodu;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        KullaniciAdi = kullaniciAdi;
    }

    public void setOdemeTalimatiID(String odemeTalimatiID) {
        OdemeTalimatiID = odemeTalimatiID;
    }

    public void setPaketTutari(String paketTutari) {
        PaketTutari = paketTutari;
    }

    public void setTutar(float tutar) {
        Tutar = tutar;
    }
}
