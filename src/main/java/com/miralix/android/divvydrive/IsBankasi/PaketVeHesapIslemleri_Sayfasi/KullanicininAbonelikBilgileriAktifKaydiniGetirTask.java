package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciAbonelikBilgileri;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Locale;

/**
 * Fetches the user's active subscription record (package code, bank account, dates). The result
 * is null when the call or parsing fails; callers that block on get() read it directly.
 */
public class KullanicininAbonelikBilgileriAktifKaydiniGetirTask extends AsyncTask<String, Void, clsKullaniciAbonelikBilgileri> {

    private Activity activity;
    private MusteriHesapPaketListeners.KullanicininAbonelikBilgileriAktifKaydiniGetirListener listener;
    private CircularProgress cp;

    /**
     * Without a listener the result is read through get().
     */
    public KullanicininAbonelikBilgileriAktifKaydiniGetirTask(Activity activity) {
        // With no listener, onPostExecute only closes the spinner, so the result reaches nobody
        // except through get().
        this.activity = activity;
    }

    public KullanicininAbonelikBilgileriAktifKaydiniGetirTask(Activity activity, MusteriHesapPaketListeners.KullanicininAbonelikBilgileriAktifKaydiniGetirListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (!CircularProgress.getInstance(activity).isShowing()) {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }
    }

    @Override
    protected clsKullaniciAbonelikBilgileri doInBackground(String... strings) {
        try {
            // Body is the ticket and the upper-cased language code, joined with "~".
            String request = Ticket.getInstance(activity).getWholeTicket()
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullanicininAbonelikBilgileriAktifKaydiniGetir(), request);
            return new Gson().fromJson(response, clsKullaniciAbonelikBilgileri.class);
        } catch (Exception e) {
            // A failed call and an unparseable response both come back as null, with no error
            // passed on.
            return null;
        }
    }

    @Override
    protected void onPostExecute(clsKullaniciAbonelikBilgileri response) {
        // This closes only the spinner this task opened, and only if it is still showing.
        if (cp != null && cp.isShowing())
            cp.DismissCircularProgress();
        if (listener != null)
            listener.onResponse(response);
    }
}
