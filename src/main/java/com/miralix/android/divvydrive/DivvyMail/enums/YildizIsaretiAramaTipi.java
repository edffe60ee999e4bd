/*
 * Three filter choices carrying int codes 0 to 2, returned unchanged by getValue.
 */
package com.miralix.android.divvydrive.DivvyMail.enums;

public enum YildizIsaretiAramaTipi {
    Tumu(0),
    Yildizlilar(1),
    YildizliOlmayanlar(2);

    private int value;

    private YildizIsaretiAramaTipi(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
