/*
 * Mutable bean of three String properties and one int, each with a getter and setter that only
 * read or assign. KullaniciId is an int here, so an unset value reads as 0, whereas
 * clsArsivEtiketleri holds KullaniciId as a String.
 */
package com.miralix.android.divvydrive.Arsiv.model;

public class clsArsivGruplari {
    private String ArsivGrupAdi;
    private String ArsivGrupID;
    private String GrupID;
    private int KullaniciId;

    public String getArsivGrupAdi() {
        return ArsivGrupAdi;
    }

    public String getArsivGrupID() {
        return ArsivGrupID;
    }

    public String getGrupID() {
        return GrupID;
    }

    public int getKullaniciId() {
        return KullaniciId;
    }

    public void setArsivGrupAdi(String arsivGrupAdi) {
        ArsivGrupAdi = arsivGrupAdi;
    }

    public void setArsivGrupID(String arsivGrupID) {
        ArsivGrupID = arsivGrupID;
    }

    public void setGrupID(String grupID) {
        GrupID = grupID;
    }

    public void setKullaniciId(int kullaniciId) {
        KullaniciId = kullaniciId;
    }
}
