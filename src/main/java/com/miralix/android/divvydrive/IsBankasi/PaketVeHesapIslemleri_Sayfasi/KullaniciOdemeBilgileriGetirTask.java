/*
 * Fetches the current user's payment record from the server and parses it into
 * clsKullaniciOdemeBilgileri. A progress indicator is shown before the request and hidden
 * afterwards. onPostExecute does nothing with the parsed object, so callers obtain it through the
 * AsyncTask result.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciOdemeBilgileri;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.lang.reflect.Type;
import java.util.Locale;

public class KullaniciOdemeBilgileriGetirTask  extends AsyncTask<String, Void, clsKullaniciOdemeBilgileri> {

    private Activity activity;
    private CircularProgress cp;

    public KullaniciOdemeBilgileriGetirTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute(){
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected clsKullaniciOdemeBilgileri doInBackground(String... strings) {
        // Unlike the save tasks, this sends the language code as Locale returns it, without
        // upper-casing.
        String ticket = Ticket.getInstance(activity).getWholeTicket() + "~" + Locale.getDefault().getLanguage();
        String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciOdemeBilgileriGetir(), ticket);

        Gson gson = new Gson();
        Type type = new TypeToken<clsKullaniciOdemeBilgileri>() {
        }.getType();

        // Gson returns null for a null or empty response body, so the result may be null; a
        // malformed body makes fromJson throw instead.
        clsKullaniciOdemeBilgileri kullaniciOdemeBilgileri = gson.fromJson(response, type);
        return kullaniciOdemeBilgileri;
    }

    @Override
    protected void onPostExecute(clsKullaniciOdemeBilgileri kullaniciOdemeBilgileri) {
        cp.DismissCircularProgress();
    }
}
