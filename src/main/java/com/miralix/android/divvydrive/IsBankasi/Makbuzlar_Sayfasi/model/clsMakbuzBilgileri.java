/*
 * Plain data holder for twelve String values, each exposed both as a public field and through a
 * getter and setter pair that reads or writes that field with no checks or conversion.
 */
package com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi.model;

public class clsMakbuzBilgileri {
    /**
     * The fields are public, so code may assign them directly and skip the setters; either way the
     * stored value is the same.
     */
    public String KullaniciAdi;
    public String BelgeNo;
    public String IslemTarihi;
    public String MusteriAdi;
    public String UcretAdi;
    public String Aciklama;
    /**
     * Amounts are kept as text exactly as supplied, so any parsing, rounding or currency
     * formatting happens outside this class.
     */
    public String UcretTutari;
    public String VergiTutari;
    /**
     * Nothing here computes or checks this total against UcretTutari and VergiTutari; it holds
     * whatever value was set.
     */
    public String ToplamTahsilatTutari;
    /**
     * Like IslemTarihi, this is an unparsed string, so its format depends entirely on whoever
     * fills the object.
     */
    public String DuzenlenmeTarihi;
    public String IslemYeri;
    public String TahsilEdilenHesap;

    public String getKullaniciAdi() {
        return KullaniciAdi;
    }

    public void setKullaniciAdi(String kullaniciAdi) {
        KullaniciAdi = kullaniciAdi;
    }

    public String getBelgeNo() {
        return BelgeNo;
    }

    public void setBelgeNo(String belgeNo) {
        BelgeNo = belgeNo;
    }

    public String getIslemTarihi() {
        return IslemTarihi;
    }

    public void setIslemTarihi(String islemTarihi) {
        IslemTarihi = islemTarihi;
    }

    public String getMusteriAdi() {
        return MusteriAdi;
    }

    public void setMusteriAdi(String musteriAdi) {
        MusteriAdi = musteriAdi;
    }

    public String getUcretAdi() {
        return UcretAdi;
    }

    public void setUcretAdi(String ucretAdi) {
        UcretAdi = ucretAdi;
    }

    public String getAciklama() {
        return Aciklama;
    }

    public void setAciklama(String aciklama) {
        Aciklama = aciklama;
    }

    public String getUcretTutari() {
        return UcretTutari;
    }

    public void setUcretTutari(String ucretTutari) {
        UcretTutari = ucretTutari;
    }

    public String getVergiTutari() {
        return VergiTutari;
    }

    public void setVergiTutari(String vergiTutari) {
        VergiTutari = vergiTutari;
    }

    public String getToplamTahsilatTutari() {
        return ToplamTahsilatTutari;
    }

    public void setToplamTahsilatTutari(String toplamTahsilatTutari) {
        ToplamTahsilatTutari = toplamTahsilatTutari;
    }

    public String getDuzenlenmeTarihi() {
        return DuzenlenmeTarihi;
    }

    public void setDuzenlenmeTarihi(String duzenlenmeTarihi) {
        DuzenlenmeTarihi = duzenlenmeTarihi;
    }

    public String getIslemYeri() {
        return IslemYeri;
    }

    public void setIslemYeri(String islemYeri) {
        IslemYeri = islemYeri;
    }

    public String getTahsilEdilenHesap() {
        return TahsilEdilenHesap;
    }

    public void setTahsilEdilenHesap(String tahsilEdilenHesap) {
        TahsilEdilenHesap = tahsilEdilenHesap;
    }
}
