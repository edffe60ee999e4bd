package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciOdemeBilgileriOzet;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Locale;

/**
 * Fetches the user's payment summary (debt, days to the next payment, warnings to show). The
 * listener gets null when the call or parsing fails, so a failure never reads as "no debt".
 */
public class KullaniciOdemeBilgileriOzetGetirTask extends AsyncTask<String, Void, clsKullaniciOdemeBilgileriOzet> {

    private Activity activity;
    private MusteriHesapPaketListeners.KullaniciOdemeBilgileriOzetGetirListener listener;
    private CircularProgress cp;

    public KullaniciOdemeBilgileriOzetGetirTask(Activity activity, MusteriHesapPaketListeners.KullaniciOdemeBilgileriOzetGetirListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // Opens a spinner only if none is already showing, like the other tasks of the chain.
        if (!CircularProgress.getInstance(activity).isShowing()) {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }
    }

    @Override
    protected clsKullaniciOdemeBilgileriOzet doInBackground(String... strings) {
        try {
            // The request is "ticket~LANG~Android", LANG being the upper-cased language code.
            String request = Ticket.getInstance(activity).getWholeTicket()
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT)
                    + "~" + "Android";
            // Any network or parse failure falls into the catch, and the listener then receives
            // null.
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciOdemeBilgileriOzetGetir(), request);
            return new Gson().fromJson(response, clsKullaniciOdemeBilgileriOzet.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(clsKullaniciOdemeBilgileriOzet response) {
        // cp is set only when this task opened the spinner. That way it never closes a spinner
        // owned by another task.
        if (cp != null && cp.isShowing())
            cp.DismissCircularProgress();
        // The listener is called on failure too, with null.
        if (listener != null)
            listener.onResponse(response);
    }
}
