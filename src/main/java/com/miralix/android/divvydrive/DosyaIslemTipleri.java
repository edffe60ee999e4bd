/*
 * Lists file operation kinds, each with an explicit integer from 0 to 16 that getValue returns.
 */
package com.miralix.android.divvydrive;

public enum DosyaIslemTipleri {
    ditEklemeI (0),
    ditDuzeltmeU (1),
    ditSilmeD (2),
    ditOkumaR (3),
    ditKurtarmaK (4),
    ditDosyaGondermeG (5),
    ditKopyalamaC (6),
    ditTasimaM (7),
    ditKopyalamaEklemeP (8),
    ditTasimaEklemeX (9),
    ditEmailGondermeE (10),
    ditDosyaLinkiOlusturmaL (11),
    ditDosyaYuklemeLinkiOlusturmaY (12),
    ditKriptoIptalN (13),
    ditAdiniDegistirmeA (14),
    ditDosyaVersiyonuDegistiV (15),
    ditDosyaKaliciSilV (16);

    /**
     * The stored number currently equals ordinal(). Reordering the constants would change
     * ordinal() but not this value.
     */
    private int value;

    DosyaIslemTipleri(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
