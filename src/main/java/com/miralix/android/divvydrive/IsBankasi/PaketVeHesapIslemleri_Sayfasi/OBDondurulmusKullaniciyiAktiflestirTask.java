/*
 * Asks the OBDondurulmusKullaniciyiAktiflestir service to reactivate the signed-in user and shows
 * a spinner while the call runs. The ticket sent is the whole session ticket, a tilde and the
 * Base64 of the user name's UTF-8 bytes. The response is parsed with Gson into a clsBoolSonuc,
 * which onPostExecute receives but does not pass on.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.Model.clsBoolSonuc;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class OBDondurulmusKullaniciyiAktiflestirTask extends AsyncTask<String, Void, clsBoolSonuc> {

    private Activity activity;
    private Sneaker sneaker;
    private String kullaniciAdiBase64;
    private CircularProgress cp;

    public OBDondurulmusKullaniciyiAktiflestirTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected clsBoolSonuc doInBackground(String... strings) {
        String kullaniciAdi = Ticket.getInstance(activity).getKullaniciAdi();

        try {
            // Base64.DEFAULT wraps the output and ends it with a line break, and that break
            // becomes part of the ticket text.
            kullaniciAdiBase64 = Base64.encodeToString(kullaniciAdi.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
        }

        String authTicketBase64 = Ticket.getInstance(activity).getWholeTicket() + "~" + kullaniciAdiBase64;

        String url = activity.getString(R.string.protocol) + activity.getString(R.string.domain) + "/DasMobileServices/Service.svc/OBDondurulmusKullaniciyiAktiflestir";
        String response = WebRequest.getInstance().makeWebServiceCall(url, authTicketBase64);
        // The anonymous TypeToken subclass gives Gson the Type of clsBoolSonuc.
        Type listOfObjects = new TypeToken<clsBoolSonuc>() {
        }.getType();

        // Gson returns null for a null or empty response rather than throwing.
        clsBoolSonuc loginsonuc = new Gson().fromJson(response, listOfObjects);
        return loginsonuc;
    }

    @Override
    protected void onPostExecute(final clsBoolSonuc sonuc) {
        // cp is always created in onPreExecute, so it is not null here.
        if (cp.isShowing()) {
            cp.DismissCircularProgress();
        }
    }
}
