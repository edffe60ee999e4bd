/*
 * Two sort orders coded as 0 and 1, read back through getValue.
 */
package com.miralix.android.divvydrive.DivvyMail.enums;

public enum MailSiralamaTipi {
    OnceYeniler(0),
    OnceEskiler(1);

    private int value;

    private MailSiralamaTipi(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
