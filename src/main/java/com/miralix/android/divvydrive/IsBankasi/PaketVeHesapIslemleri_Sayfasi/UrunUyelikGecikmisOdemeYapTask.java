/*
 * Runs one web-service call off the UI thread and passes a success flag and message to a listener.
 * onPreExecute opens a CircularProgress. doInBackground joins the session ticket, the two stored
 * IDs and the device language with tildes, sends them to the ServiceUrls address and reads the
 * JSON reply with Gson. onPostExecute then closes the progress and calls the listener.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.IsBankasi.model.clsSonucIsBankUrunUyelikOdeme;
import com.miralix.android.divvydrive.Model.clsBoolSonuc;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.lang.reflect.Type;
import java.util.Locale;

public class UrunUyelikGecikmisOdemeYapTask extends AsyncTask<String, Void, clsBoolSonuc>{

    private Activity activity;
    private CircularProgress cp;

    private IUrunUyelikGecikmisOdemeYap listener;
    private String yetkiID = "";
    private String accountId = "";
    private Sneaker sneaker;

    /**
     * ProductCode is stored in accountId and becomes the third tilde-separated field after the
     * ticket.
     */
    public UrunUyelikGecikmisOdemeYapTask(Activity activity, String YetkiID, String ProductCode, IUrunUyelikGecikmisOdemeYap listener) {
        this.activity = activity;
        this.accountId = ProductCode;
        this.yetkiID = YetkiID;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected clsBoolSonuc doInBackground(String... a) {

        String WebServiceName=ServiceUrls.getInstance().getUrunUyelikGecikmisOdemeYap();
        String Parametreler=Ticket.getInstance(activity).getWholeTicket();
        // For ticket T, YetkiID 42, ProductCode P and language en, this gives T~42~P~EN;
        // Locale.ROOT makes the upper-casing independent of the device locale.
        Parametreler+="~"+this.yetkiID+"~"+this.accountId+"~"+Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

        String Sonuc=WebRequest.getInstance().makeWebServiceCall(WebServiceName,Parametreler);

        clsBoolSonuc sonuc = new clsBoolSonuc();

        try
        {
            Gson gson = new Gson();
            Type type = new TypeToken<clsSonucIsBankUrunUyelikOdeme>(){}.getType();
            // A null reply makes Gson return null, so s.isSonuc() throws and the catch produces a
            // false result.
            clsSonucIsBankUrunUyelikOdeme s = gson.fromJson(Sonuc, type);
            sonuc.setSonuc(s.isSonuc());
            sonuc.setMesaj(s.getMesaj());
        }
        catch (Exception ec)
        {
            sonuc.setSonuc(false);
            return sonuc;
        }

        return sonuc;
    }

    @Override
    protected void onPostExecute(clsBoolSonuc Sonuc) {
        if (cp.isShowing()) {
            cp.DismissCircularProgress();
        }

        // The listener is also called for failures, so it must check the flag rather than assume
        // the payment went through.
        listener.onSuccess(Sonuc);
    }

}
