/*
 * Mutable bean tying a list of clsArsivAcilirListeSecenekleri and a clsArsivGruplari to String,
 * int and boolean properties through plain getters and setters. Setters keep references as given,
 * so a list or group passed in stays shared with the caller, and later changes to it show through
 * the getters.
 */
package com.miralix.android.divvydrive.Arsiv.model;

import java.util.List;

public class clsArsivEtiketleri {
    /**
     * Null until set, since no empty list is created by default, so callers must handle null.
     */
    private List<clsArsivAcilirListeSecenekleri> AcilirListeSecenekleri;
    private boolean AktifMi;
    private clsArsivGruplari ArsivGrubu;
    private String ArsivTipleriRef;
    private String Baslik;
    private String Degeri;
    private String ID;
    /**
     * KullaniciId is a String here, while clsArsivGruplari stores KullaniciId as an int.
     */
    private String KullaniciId;
    /**
     * SiraNo defaults to 0, and AktifMi and ZorunluMu default to false; nothing here sorts by them
     * or checks them.
     */
    private int SiraNo;
    private String Tipi;
    private boolean ZorunluMu;

    public List<clsArsivAcilirListeSecenekleri> getAcilirListeSecenekleri() {
        return AcilirListeSecenekleri;
    }

    public clsArsivGruplari getArsivGrubu() {
        return ArsivGrubu;
    }

    public String getArsivTipleriRef() {
        return ArsivTipleriRef;
    }

    public String getBaslik() {
        return Baslik;
    }

    public String getDegeri() {
        return Degeri;
    }

    public String getID() {
        return ID;
    }

    public String getKullaniciId() {
        return KullaniciId;
    }

    public int getSiraNo() {
        return SiraNo;
    }

    public String getTipi() {
        return Tipi;
    }

    public boolean isAktifMi() {
        return AktifMi;
    }

    public boolean isZorunluMu() {
        return ZorunluMu;
    }

    public void setAcilirListeSecenekleri(List<clsArsivAcilirListeSecenekleri> acilirListeSecenekleri) {
        AcilirListeSecenekleri = acilirListeSecenekleri;
    }

    public void setAktifMi(boolean aktifMi) {
        AktifMi = aktifMi;
    }

    public void setArsivGrubu(clsArsivGruplari arsivGrubu) {
        ArsivGrubu = arsivGrubu;
    }

    public void setArsivTipleriRef(String arsivTipleriRef) {
        ArsivTipleriRef = arsivTipleriRef;
    }

    public void setBaslik(String baslik) {
        Baslik = baslik;
    }

    public void setDegeri(String degeri) {
        Degeri = degeri;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setKullaniciId(String kullaniciId) {
        KullaniciId = kullaniciId;
    }

    public void setSiraNo(int siraNo) {
        SiraNo = siraNo;
    }

    public void setTipi(String tipi) {
        Tipi = tipi;
    }

    public void setZorunluMu(boolean zorunluMu) {
        ZorunluMu = zorunluMu;
    }
}
