/*
 * Receives the card list built by PobKrediKartiBilgileriGetirTask, which is empty when parsing
 * failed.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import com.miralix.android.divvydrive.IsBankasi.model.PobKartBilgileri;

import java.util.List;

public interface PobKrediKartiBilgileriGetirListener {
    void onSuccess(List<PobKartBilgileri> kartBilgileriList);
}
