/*
 * Enumerates failed-login reasons, each paired with a fixed integer code from 0 to 3 returned by
 * getValue.
 */
package com.miralix.android.divvydrive.Hatali_Giris;

public enum HataliGirisTip
{
    KullaniciAdiSifresiYanlis(0),
    LisansProblemiAlgilandi(1),
    SifreBlokeEdildi(2),
    IslemYapilirkenHataOlustu(3);

    private int value;

    HataliGirisTip(int value)
    {
        this.value = value;
    }
    public int getValue()
    {
        return value;
    }

}
