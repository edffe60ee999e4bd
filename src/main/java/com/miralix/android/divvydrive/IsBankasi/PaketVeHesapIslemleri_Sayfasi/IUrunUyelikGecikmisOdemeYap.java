/*
 * Callback that hands a single clsBoolSonuc result to its implementer through onSuccess.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import com.miralix.android.divvydrive.Model.clsBoolSonuc;

public interface IUrunUyelikGecikmisOdemeYap {
    void onSuccess(clsBoolSonuc boolSonuc);
}
