/*
 * Sends an updated payment record supplied by the caller and parses the server reply into
 * clsBoolSonuc. A progress indicator covers the request. onPostExecute only hides it, so the
 * parsed result reaches callers through the AsyncTask result.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciOdemeBilgileri;
import com.miralix.android.divvydrive.Model.clsBoolSonuc;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.lang.reflect.Type;
import java.util.Locale;

public class KullaniciOdemeBilgileriGuncelleTask extends AsyncTask<String, Void, clsBoolSonuc>{

    private Activity activity;
    private CircularProgress cp;
    /**
     * The caller's object is kept by reference and serialized only inside doInBackground, so
     * changes made to it after execute and before the request starts are included.
     */
    private clsKullaniciOdemeBilgileri kullaniciOdemeBilgileri;
    private Sneaker sneaker;

    public KullaniciOdemeBilgileriGuncelleTask(Activity activity, clsKullaniciOdemeBilgileri kullaniciOdemeBilgileri) {
        this.activity = activity;
        this.kullaniciOdemeBilgileri = kullaniciOdemeBilgileri;
    }

    @Override
    protected void onPreExecute(){
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected clsBoolSonuc doInBackground(String... strings) {
        Gson gsonJson = new Gson();
        String kullaniciAbonelikBilgileriJson = gsonJson.toJson(kullaniciOdemeBilgileri);
        String ticket = Ticket.getInstance(activity).getWholeTicket() + "~" + kullaniciAbonelikBilgileriJson + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
        String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciOdemeBilgileriGuncelle(), ticket);

        Gson gson = new Gson();
        Type type = new TypeToken<clsBoolSonuc>() {
        }.getType();
        // An empty response gives a null clsBoolSonuc, and a non-JSON body makes fromJson throw on
        // the background thread.
        clsBoolSonuc boolSonuc = gson.fromJson(response, type);
        return boolSonuc;
    }

    @Override
    protected void onPostExecute(clsBoolSonuc boolSonuc) {
        // Dismissing only while the indicator is still showing avoids a second dismiss call if it
        // has already been closed.
        if(cp.isShowing()){
            cp.DismissCircularProgress();
        }
    }
}
