/*
 * Lists error codes, each carrying a fixed int from 0 to 10 in declaration order, with HataYok at
 * 0.
 */
package com.miralix.android.divvydrive.DivvyMail.enums;

public enum DivvyMailHataKodlari {
    HataYok(0),
    MailOzetDonusturucuHatasi(1),
    MailIcerikDonusturucuHatasi(2),
    MailEMLDonusturucuHatasi(3),
    EMLStringineDonusturHatasi(4),
    IMAPSunucusuHatasi(5),
    SMTPSunucusuHatasi(6),
    EMLStringindenStreamOlusturHatasi(7),
    MailIDAlaniBosHatasi(8),
    BaslangicDegeriBitistenBuyuk(9),
    SadeceDosyaEkiParametresiMevcutHatasi(10);

    private int value;

    private DivvyMailHataKodlari(int value) {
        this.value = value;
    }

    /**
     * Returns the stored code, not ordinal(); the two match now, but reordering the constants
     * would change only ordinal().
     */
    public int getValue() {
        return value;
    }
}
