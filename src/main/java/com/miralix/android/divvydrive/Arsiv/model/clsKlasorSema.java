/*
 * Mutable bean grouping String, int and boolean properties with a clsDosyaYetkileri and a Ticket.
 * Every field is public and also has a getter and setter that only read or assign, so direct field
 * access and the accessors behave the same, and neither route checks values.
 */
package com.miralix.android.divvydrive.Arsiv.model;

import com.miralix.android.divvydrive.Dosyalar_Sayfasi.model.clsDosyaYetkileri;
import com.miralix.android.divvydrive.Ticket;

public class clsKlasorSema {
    /**
     * All these fields are public, so code may assign them without going through the setters; any
     * check added to a setter would not cover such writes.
     */
    public String ArsivGruplariRef;
    /**
     * ErisimSifresi, KaydiOlusturanKullaniciRef and MaksimumKota are ints, so unset values read as
     * 0, never null.
     */
    public int ErisimSifresi;
    public String GrupID;
    public String GrupRef;
    public String HizmetAlinacakSunucuAdresi;
    public String ID;
    /**
     * IslemZamani and OlusturmaTarihi stay raw Strings; nothing here parses them or checks a
     * format.
     */
    public String IslemZamani;
    public int KaydiOlusturanKullaniciRef;
    public String KlasorAdi;
    /**
     * Stores the reference it is given without copying it, so changes made through another holder
     * of the same object show here.
     */
    public clsDosyaYetkileri KlasorYetkileri;
    public int MaksimumKota;
    public String OlusturmaTarihi;
    /**
     * PaylasildiMi and Silindi default to false until set.
     */
    public boolean PaylasildiMi;
    public boolean Silindi;
    public String UstGrupId;
    public String UstID;
    public String UstKlasorAdi;
    /**
     * The field is named clsTicket and holds a Ticket; its accessors are getClsTicket and
     * setClsTicket, while the boolean properties use is getters.
     */
    public Ticket clsTicket;

    public String getArsivGruplariRef() {
        return ArsivGruplariRef;
    }

    public Ticket getClsTicket() {
        return clsTicket;
    }

    public int getErisimSifresi() {
        return ErisimSifresi;
    }

    public String getGrupID() {
        return GrupID;
    }

    public String getGrupRef() {
        return GrupRef;
    }

    public String getHizmetAlinacakSunucuAdresi() {
        return HizmetAlinacakSunucuAdresi;
    }

    public String getID() {
        return ID;
    }

    public String getIslemZamani() {
        return IslemZamani;
    }

    public int getKaydiOlusturanKullaniciRef() {
        return KaydiOlusturanKullaniciRef;
    }

    public String getKlasorAdi() {
        return KlasorAdi;
    }

    public clsDosyaYetkileri getKlasorYetkileri() {
        return KlasorYetkileri;
    }

    public int getMaksimumKota() {
        return MaksimumKota;
    }

    public String getOlusturmaTarihi() {
        return OlusturmaTarihi;
    }

    public String getUstGrupId() {
        return UstGrupId;
    }

    public String getUstID() {
        return UstID;
    }

    public String getUstKlasorAdi() {
        return UstKlasorAdi;
    }

    public boolean isPaylasildiMi() {
        return PaylasildiMi;
    }

    public boolean isSilindi() {
        return Silindi;
    }

    public void setArsivGruplariRef(String arsivGruplariRef) {
        ArsivGruplariRef = arsivGruplariRef;
    }

    /**
     * Replaces the Ticket reference wholesale; null is accepted and is later read back as null.
     */
    public void setClsTicket(Ticket clsTicket) {
        this.clsTicket = clsTicket;
    }

    public void setErisimSifresi(int erisimSifresi) {
        ErisimSifresi = erisimSifresi;
    }

    public void setGrupID(String grupID) {
        GrupID = grupID;
    }

    public void setGrupRef(String grupRef) {
        GrupRef = grupRef;
    }

    public void setHizmetAlinacakSunucuAdresi(String hizmetAlinacakSunucuAdresi) {
        HizmetAlinacakSunucuAdresi = hizmetAlinacakSunucuAdresi;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIslemZamani(String islemZamani) {
        IslemZamani = islemZamani;
    }

    public void setKaydiOlusturanKullaniciRef(int kaydiOlusturanKullaniciRef) {
        KaydiOlusturanKullaniciRef = kaydiOlusturanKullaniciRef;
    }

    public void setKlasorAdi(String klasorAdi) {
        KlasorAdi = klasorAdi;
    }

    public void setKlasorYetkileri(clsDosyaYetkileri klasorYetkileri) {
        KlasorYetkileri = klasorYetkileri;
    }

    public void setMaksimumKota(int maksimumKota) {
        MaksimumKota = maksimumKota;
    }

    public void setOlusturmaTarihi(String olusturmaTarihi) {
        OlusturmaTarihi = olusturmaTarihi;
    }

    public void setPaylasildiMi(boolean paylasildiMi) {
        PaylasildiMi = paylasildiMi;
    }

    public void setSilindi(boolean silindi) {
        Silindi = silindi;
    }

    public void setUstGrupId(String ustGrupId) {
        UstGrupId = ustGrupId;
    }

    public void setUstID(String ustID) {
        UstID = ustID;
    }

    public void setUstKlasorAdi(String ustKlasorAdi) {
        UstKlasorAdi = ustKlasorAdi;
    }
}
