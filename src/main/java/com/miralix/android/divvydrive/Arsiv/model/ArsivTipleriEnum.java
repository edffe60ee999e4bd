/*
 * Enum of eight constants, each carrying a fixed int code from 1 to 8 that getValue returns.
 */
package com.miralix.android.divvydrive.Arsiv.model;

public enum ArsivTipleriEnum {
    atMetin(1), atTamsayi(2), atUzunMetin(3), atTarih(4), atOnayKutusu(5),
    atTamsayiSayac(6), atParasalDeger(7), atAcilirListe(8);
    private int value;
    private ArsivTipleriEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
