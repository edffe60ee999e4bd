/*
 * Carries a success flag and a message as one result value.
 */
package com.miralix.android.divvydrive.IsBankasi.model;

public class clsIsBankSonuc {
    /**
     * Starts as false and an empty string; UrunUyelikSilTask returns these defaults when its reply
     * cannot be parsed.
     */
    public boolean sonuc = false;
    public String mesaj = "";

    public String getMesaj() {
        return mesaj;
    }

    public boolean isSonuc() {
        return sonuc;
    }

    public void setMesaj(String mesaj) {
        this.mesaj = mesaj;
    }

    public void setSonuc(boolean sonuc) {
        this.sonuc = sonuc;
    }
}
