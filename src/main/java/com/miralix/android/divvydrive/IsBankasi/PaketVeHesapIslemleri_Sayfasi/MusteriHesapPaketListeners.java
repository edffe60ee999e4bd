/*
 * Groups the single-method callback interfaces that this package's background requests use to hand
 * back their results: customer bank accounts, the active subscription record, a payment summary
 * and the product detail list.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import com.miralix.android.divvydrive.IsBankasi.model.IsBankMusteriHesabiData;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankUrunDetay;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciAbonelikBilgileri;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciOdemeBilgileriOzet;

import java.util.List;

public class MusteriHesapPaketListeners {

    /**
     * MusteriHesaplariGetirTask calls this from onPostExecute. The list is empty rather than null
     * when the request or the parsing threw.
     */
    public interface MusteriHesaplariGetirListener {
        void onResponse(List<IsBankMusteriHesabiData> list);
    }

    public interface KullanicininAbonelikBilgileriAktifKaydiniGetirListener {
        void onResponse(clsKullaniciAbonelikBilgileri clsKullaniciAbonelikBilgileri);
    }

    public interface KullaniciOdemeBilgileriOzetGetirListener {
        void onResponse(clsKullaniciOdemeBilgileriOzet clsKullaniciOdemeBilgileriOzet);
    }

    /**
     * UrunDetayListesiGetirTask calls this with whatever ConvertTypes.ParseJsonPaketler returned,
     * unchanged.
     */
    public interface UrunDetayListesiGetirListener {
        void onResponse(List<IsBankUrunDetay> list);
    }
}
