/*
 * Receives the raw response text from PobUrunUyelikKaydetTask.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

public interface PobUrunUyelikKaydetListener {
    void onSuccess(String ID);
}
