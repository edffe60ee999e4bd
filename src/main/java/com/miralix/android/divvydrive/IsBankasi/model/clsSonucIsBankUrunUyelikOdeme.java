/*
 * Plain holder for a message string and a boolean outcome; both fields are public and also have
 * getters and setters.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class clsSonucIsBankUrunUyelikOdeme {

    public String Mesaj;
    // ödeme sonucu
    public boolean Sonuc;

    public String getMesaj() {
        return Mesaj;
    }

    public void setMesaj(String mesaj) {
        Mesaj = mesaj;
    }

    public boolean isSonuc() {
        return Sonuc;
    }

    public void setSonuc(boolean sonuc) {
        Sonuc = sonuc;
    }
}
