/*
 * Fetches the payment summary as soon as it is constructed and shows at most one Sneaker notice
 * for it on the given activity. The constructor starts KullaniciOdemeBilgileriOzetGetirTask. Its
 * listener passes a non-null summary to bildirimGoster, but only while the activity is not
 * finishing. bildirimGoster picks one branch by priority. The buttons in the debt and package
 * notices call hideSneaker before opening MusteriHesaplari_Fragment or PaketBilgisi_Fragment.
 * Despite its name, the class holds no view of its own, only the activity and the sneaker.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciOdemeBilgileriOzet;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;

import java.util.Locale;

/**
 * Shows the user one notice from the payment summary when the main screen opens: an unpaid debt
 * (with a pay-now button), an ended free period with no package chosen, a payment that is due
 * soon, or a payment that was received. Nothing is shown when the summary cannot be fetched.
 */
public class KullaniciOdemeBilgileriOzetGetirFragment {

    /**
     * Supplies the strings and the fragment manager, and is checked with isFinishing before
     * anything is shown.
     */
    private Activity activity;
    private Sneaker sneaker;

    public KullaniciOdemeBilgileriOzetGetirFragment(Activity activity) {
        this.activity = activity;
        this.sneaker = new Sneaker(activity);

        // Nothing else starts the request; constructing the object is what fires it. The listener
        // runs in the task's onPostExecute, on the UI thread.
        new KullaniciOdemeBilgileriOzetGetirTask(activity, new MusteriHesapPaketListeners.KullaniciOdemeBilgileriOzetGetirListener() {
            @Override
            public void onResponse(clsKullaniciOdemeBilgileriOzet odemeBilgileri) {
                // A null summary means the task failed. A finishing activity means the screen is
                // closing. In either case no notice is attached.
                if (odemeBilgileri != null && !KullaniciOdemeBilgileriOzetGetirFragment.this.activity.isFinishing())
                    bildirimGoster(odemeBilgileri);
            }
        }).execute();
    }

    /**
     * Debt comes first, then the free period, then the due-date warnings, then the receipt.
     */
    private void bildirimGoster(clsKullaniciOdemeBilgileriOzet odemeBilgileri) {
        if (odemeBilgileri.isBorcluMu()) {
            // Locale.ROOT keeps a dot as the decimal separator on every device. For example, 149.5
            // is written as "149.50".
            String mesaj = String.format(Locale.ROOT, "%.2f TL tutarında ödenmemiş borcunuz var.", odemeBilgileri.getToplamBorc());
            // The freeze countdown is added only for a positive value. The cast truncates the day
            // count, so 2.9 days shows as 2.
            if (odemeBilgileri.getPasiveCekmeyeKalanGun() > 0)
                mesaj += " Hesabınızın dondurulmasına " + (int) odemeBilgileri.getPasiveCekmeyeKalanGun() + " gün kaldı.";
            sneaker.error(activity.getString(R.string.warning_title), mesaj, true, false, true,
                    activity.getString(R.string.pay_now), false, new Sneaker.SneakerListener() {
                        @Override
                        public void onButtonClick(com.irozon.sneaker.Sneaker s) {
                            hideSneaker();
                            // pageType 0 is the pay-now flow.
                            new MusteriHesaplari_Fragment(activity, 0);
                        }
                    });
        } else if (odemeBilgileri.isFreemiumBitmisPaketSecmemis()) {
            sneaker.warning(activity.getString(R.string.warning_title), "Ücretsiz kullanım süreniz sona ermiştir. Lütfen bir paket seçin.", true, false, true,
                    activity.getString(R.string.package_select_title), false, new Sneaker.SneakerListener() {
                        @Override
                        public void onButtonClick(com.irozon.sneaker.Sneaker s) {
                            hideSneaker();
                            // The picker needs getSupportFragmentManager, so it opens only from an
                            // AppCompatActivity. It also opens only when the shared instance is
                            // not already added, so a repeat tap cannot add it twice.
                            if (activity instanceof AppCompatActivity && !PaketBilgisi_Fragment.getInstance().isAdded())
                                PaketBilgisi_Fragment.getInstance().show(((AppCompatActivity) activity).getSupportFragmentManager(), "");
                        }
                    });
        } else if (odemeBilgileri.isSonGunUyarisiGoster() || odemeBilgileri.isBesGunUyarisiGoster() || odemeBilgileri.isOnGunUyarisiGoster()) {
            String mesaj = activity.getString(R.string.next_payment) + " "
                    + CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(odemeBilgileri.getOdemeTarihi(), "dd.MM.yyyy");
            // The cast truncates the day count. A value of 0 or below gives the "(bugün)" suffix
            // instead of a count; for example, 5 gives "(5 gün kaldı)".
            int kalanGun = (int) odemeBilgileri.getOdemeTarihineKalanGunSayisi();
            mesaj += kalanGun > 0 ? " (" + kalanGun + " gün kaldı)" : " (bugün)";
            sneaker.warning(activity.getString(R.string.payment_information), mesaj, true, false);
        } else if (odemeBilgileri.isOdemeAlindiUyarisiGoster()) {
            // Reached only when none of the earlier warnings apply.
            sneaker.success(activity.getString(R.string.your_payment_has_been_successful));
        }
    }

    /**
     * Does nothing when no sneaker exists.
     */
    public void hideSneaker() {
        if (sneaker != null)
            sneaker.hide();
    }
}
