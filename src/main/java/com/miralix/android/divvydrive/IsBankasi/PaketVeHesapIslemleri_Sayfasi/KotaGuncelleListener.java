package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

/**
 * Reports whether the quota update succeeded.
 */
public interface KotaGuncelleListener {
    void onSuccess(boolean basarili);
}
