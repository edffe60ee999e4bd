package com.miralix.android.divvydrive.IsBankasi.model;

/**
 * Result that the payment service returns for a membership delete: a success flag and its message.
 */
public class clsPobUyelikSilSonuc {
    /**
     * Basarili starts false, so a reply that leaves it out reads as a failed delete.
     */
    private boolean Basarili;
    /**
     * Mesaj starts empty rather than null.
     */
    private String Mesaj = "";

    public boolean isBasarili() {
        return Basarili;
    }

    public void setBasarili(boolean basarili) {
        Basarili = basarili;
    }

    public String getMesaj() {
        return Mesaj;
    }

    public void setMesaj(String mesaj) {
        Mesaj = mesaj;
    }
}
