/*
 * Plain holder pairing a clsPobUyelikSilSonuc value with a boolean result, each read and written
 * through its own getter and setter.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class clsPobUrunUyelikSilSonuc {
    /**
     * Public, so callers can set it directly as well as through setPobSonuc.
     */
    public clsPobUyelikSilSonuc PobSonuc;

    private boolean Sonuc;

    public clsPobUyelikSilSonuc getPobSonuc() {
        return PobSonuc;
    }

    public void setPobSonuc(clsPobUyelikSilSonuc pobSonuc) {
        PobSonuc = pobSonuc;
    }

    public boolean isSonuc() {
        return Sonuc;
    }

    public void setSonuc(boolean sonuc) {
        Sonuc = sonuc;
    }
}
