/*
 * Holds a TalepID, a Tarih date and a YetkiID together, with public fields and matching accessors.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

import java.util.Date;

public class clsIslemBaslamaKodu {
    public String TalepID;
    /**
     * java.util.Date is mutable and getTarih returns the stored instance, so a caller who changes
     * the returned date also changes this object.
     */
    public Date Tarih;
    public String YetkiID;

    public String getTalepID() {
        return TalepID;
    }

    public Date getTarih() {
        return Tarih;
    }

    public String getYetkiID() {
        return YetkiID;
    }

    public void setTalepID(String talepID) {
        TalepID = talepID;
    }

    public void setTarih(Date tarih) {
        Tarih = tarih;
    }

    public void setYetkiID(String yetkiID) {
        YetkiID = yetkiID;
    }
}
