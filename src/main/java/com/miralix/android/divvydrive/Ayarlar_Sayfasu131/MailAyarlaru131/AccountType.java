/*
 * Incoming mail protocols; getNumParam gives IMAP 0 and POP3 1, equal to each ordinal, which
 * lookups through AccountType.values() rely on.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131;

public enum AccountType {

    IMAP,
    POP3;

    public int getNumParam() {
        int numParam;
        switch (this) {
            case IMAP:
                numParam = 0;
                break;
            case POP3:
                numParam = 1;
                break;
            default:
                throw new AssertionError("Unknown operations " + this);
        }
        return numParam;
    }

}
