package com.miralix.android.divvydrive.Model;

/**
 * Reply of the services that answer with a success flag and a message, read with Gson from
 * {"Sonuc": true|false, "Mesaj": "..."}. An unset result reads as a failure.
 */
public class clsBoolSonuc {
    /**
     * Starts false, so a reply without Sonuc counts as a failure.
     */
    private boolean Sonuc = false;
    /**
     * Starts empty, so a missing message gives "" rather than null.
     */
    private String Mesaj = "";

    public boolean isSonuc() {
        return Sonuc;
    }

    public void setSonuc(boolean sonuc) {
        Sonuc = sonuc;
    }

    public String getMesaj() {
        return Mesaj;
    }

    public void setMesaj(String mesaj) {
        Mesaj = mesaj;
    }
}
