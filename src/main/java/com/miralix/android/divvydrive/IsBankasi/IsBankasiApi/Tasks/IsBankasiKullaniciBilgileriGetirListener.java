/*
 * Callback for the user-info task: onFinish gets the parsed record, onError a display message.
 */
package com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.Tasks;

import com.miralix.android.divvydrive.IsBankasi.model.IsBankasiKullaniciBilgileri;

public interface IsBankasiKullaniciBilgileriGetirListener {
    void onFinish(IsBankasiKullaniciBilgileri kullaniciBilgileri);
    void onError(String error);
}
