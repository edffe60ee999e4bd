/*
 * Mutable bean of three String properties, two ints and a boolean, each reached through a getter
 * and setter that only read or assign, with no validation of references or ranges.
 */
package com.miralix.android.divvydrive.Arsiv.model;

public class clsArsivGruplariArsivTipleri {
    private String ArsivGruplariRef;
    private String ArsivTipleriRef;
    private String ID;
    private int KullaniciId;
    private int SiraNo;
    /**
     * ZorunluMu defaults to false, and KullaniciId and SiraNo default to 0, until set; SiraNo is
     * not checked or ordered here.
     */
    private boolean ZorunluMu;

    public String getArsivGruplariRef() {
        return ArsivGruplariRef;
    }

    public String getArsivTipleriRef() {
        return ArsivTipleriRef;
    }

    public String getID() {
        return ID;
    }

    public int getKullaniciId() {
        return KullaniciId;
    }

    public int getSiraNo() {
        return SiraNo;
    }

    public boolean isZorunluMu() {
        return ZorunluMu;
    }

    public void setArsivGruplariRef(String arsivGruplariRef) {
        ArsivGruplariRef = arsivGruplariRef;
    }

    public void setArsivTipleriRef(String arsivTipleriRef) {
        ArsivTipleriRef = arsivTipleriRef;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setKullaniciId(int kullaniciId) {
        KullaniciId = kullaniciId;
    }

    public void setSiraNo(int siraNo) {
        SiraNo = siraNo;
    }

    public void setZorunluMu(boolean zorunluMu) {
        ZorunluMu = zorunluMu;
    }
}
