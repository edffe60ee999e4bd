/*
 * Five search choices with int codes 0 to 4 in declaration order; getValue returns the stored
 * code, independent of ordinal().
 */
package com.miralix.android.divvydrive.DivvyMail.enums;

public enum MailAramaTipi {
    Tumu(0),
    Goruntulenenler(1),
    Goruntulenmeyenler(2),
    Bayraklilar(3),
    Bayraksizlar(4);

    private int value;

    private MailAramaTipi(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
