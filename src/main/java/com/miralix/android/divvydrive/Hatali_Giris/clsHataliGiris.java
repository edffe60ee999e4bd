/*
 * Holds one failed-login record: string ID, date, type code and client kind, plus a Boolean shown
 * flag, each with a getter and setter. ID, Tarih and GosterildiMi are also public fields, so they
 * can be set directly as well, and GosterildiMi can be null.
 */
package com.miralix.android.divvydrive.Hatali_Giris;

public class clsHataliGiris
{
    public String ID;
    public String Tarih;
    private String Tip;
    private String ClientTuru;
    public Boolean GosterildiMi;

    public String getClientTuru() {
        return ClientTuru;
    }

    public Boolean getGosterildiMi() {
        return GosterildiMi;
    }

    public String getID() {
        return ID;
    }

    public String getTarih() {
        return Tarih;
    }

    public String getTip() {
        return Tip;
    }

    public void setClientTuru(String clientTuru) {
        ClientTuru = clientTuru;
    }

    public void setGosterildiMi(Boolean gosterildiMi) {
        GosterildiMi = gosterildiMi;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setTarih(String tarih) {
        Tarih = tarih;
    }

    public void setTip(String tip) {
        Tip = tip;
    }
}
