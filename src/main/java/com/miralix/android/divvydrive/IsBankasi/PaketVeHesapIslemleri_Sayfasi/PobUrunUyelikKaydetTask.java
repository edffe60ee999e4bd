/*
 * Registers a product membership for the signed-in user through the Pob service. It sends the
 * session ticket, the product ID and the upper-cased device language, joined by tildes. After the
 * spinner is dismissed, the raw response string goes unparsed to the listener as ID.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Locale;

public class PobUrunUyelikKaydetTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    private String urunID;
    private CircularProgress cp;
    private PobUrunUyelikKaydetListener listener;

    public PobUrunUyelikKaydetTask(Activity activity, String urunID, PobUrunUyelikKaydetListener listener) {
        this.activity = activity;
        this.urunID = urunID;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected String doInBackground(String... strings) {

        // For example, ticket T, urunID 42 and a Turkish device give "T~42~TR".
        String authTicketBase64 = Ticket.getInstance(activity).getWholeTicket() + "~" + urunID + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

        String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getPobUrunUyelikKaydet(), authTicketBase64);
        return response;
    }

    @Override
    protected void onPostExecute(String ID) {
        super.onPostExecute(ID);
        cp.DismissCircularProgress();
        // The listener must not be null; it receives the response exactly as WebRequest returned
        // it.
        listener.onSuccess(ID);
    }
}
