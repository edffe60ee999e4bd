/*
 * Three filter choices, each tied to an int from 0 to 2 that getValue returns, matching
 * declaration order.
 */
package com.miralix.android.divvydrive.DivvyMail.enums;

public enum DosyaEkiAramaTipi {
    Tumu(0),
    DosyaEkiOlanlar(1),
    DosyaEkiOlmayanlar(2);

    private int value;

    private DosyaEkiAramaTipi(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
