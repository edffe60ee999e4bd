/*
 * Lists three language codes, TR, EN and DE, with stored values 0, 1 and 2.
 */
package com.miralix.android.divvydrive;

public enum DillerEnum {
    TR(0), EN(1), DE(2);

    private int value;

    DillerEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
