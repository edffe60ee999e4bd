/*
 * Plain bean of three String properties, each with a getter and setter that only read or assign;
 * any property never set reads as null.
 */
package com.miralix.android.divvydrive.Arsiv.model;

public class clsArsivAcilirListeSecenekleri {
    private String ArsivTipRef;
    private String Deger;
    private String ID;

    public String getArsivTipRef() {
        return ArsivTipRef;
    }

    public String getDeger() {
        return Deger;
    }

    public String getID() {
        return ID;
    }

    public void setArsivTipRef(String arsivTipRef) {
        ArsivTipRef = arsivTipRef;
    }

    public void setDeger(String deger) {
        Deger = deger;
    }

    public void setID(String ID) {
        this.ID = ID;
    }
}
