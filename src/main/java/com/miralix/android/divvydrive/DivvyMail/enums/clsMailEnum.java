/*
 * Eight mailbox choices, each holding a fixed int from 0 to 7 in declaration order, exposed
 * through getValue instead of ordinal().
 */
package com.miralix.android.divvydrive.DivvyMail.enums;

public enum clsMailEnum {
    TumPostalar(0),
    Arsiv(1),
    Taslaklar(2),
    OnemliPostalar(3),
    GelenKutusu(4),
    Spam(5),
    GonderilmisPostalar(6),
    SililenPostalar(7);

    private int value;

    private clsMailEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
