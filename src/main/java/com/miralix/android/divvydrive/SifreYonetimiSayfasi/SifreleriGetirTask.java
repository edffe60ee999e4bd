/*
 * Requests the user's saved keychain list from the web service on a background thread while a
 * circular progress indicator covers the screen. onPreExecute shows the indicator on the UI
 * thread, doInBackground builds the request payload and performs the call, and onPostExecute
 * dismisses the indicator.
 */
package com.miralix.android.divvydrive.SifreYonetimiSayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Locale;

/*
 * Başla: SifreleriGetirTask --> Kullanıcıya kayıtlı şifreleri dönen web servis.
 *****************************************************************************************************************************
 */
public class SifreleriGetirTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    private CircularProgress cp;

    public SifreleriGetirTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Created here on the UI thread, so cp is already set when onPostExecute runs.
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Payload fields are joined with "~": full ticket, user id, then the device language code
        // upper-cased, e.g. "tr" becomes "TR".
        String whole = Ticket.getInstance(activity).getWholeTicket() + "~" + Ticket.getInstance(activity).getKullaniciId() + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
        return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKeyChainListesiGetir(), whole);
    }

    @Override
    protected void onPostExecute(String result) {
        cp.DismissCircularProgress();
    }
}
// Bitiş: SifreleriGetirTask --> Kullanıcıya kayıtlı şifreleri dönen web servis.
