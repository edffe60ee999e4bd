package com.miralix.android.divvydrive.Model;

/**
 * Kind of the one-time ticket in a password link; the value is the number that
 * SifreDegistirOzelTicketIle and OzelTicketGecerliMi carry.
 */
public enum OzelTicketTur {
    SifreSifirlama(0),
    SifreBelirleme(1);

    /**
     * Services carry this number, not the constant's name or ordinal. Changing it changes what the
     * service receives.
     */
    public final int value;

    OzelTicketTur(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
