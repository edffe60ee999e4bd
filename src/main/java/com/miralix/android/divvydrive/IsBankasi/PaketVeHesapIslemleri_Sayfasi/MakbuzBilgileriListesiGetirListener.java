package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi.model.clsMakbuzBilgileri;

import java.util.List;

/**
 * Receives the receipts fetched by MakbuzBilgileriListesiGetir, on the UI thread.
 */
public interface MakbuzBilgileriListesiGetirListener {
    /**
     * The list is never null; it is empty when there are no receipts or the call failed.
     */
    void onSuccess(List<clsMakbuzBilgileri> makbuzBilgileriList);
}
