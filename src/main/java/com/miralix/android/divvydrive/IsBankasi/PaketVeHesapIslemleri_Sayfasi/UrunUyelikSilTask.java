/*
 * Sends a subscription ID to a fixed service path built from string resources and parses a success
 * flag and message from the JSON reply. A CircularProgress is opened in onPreExecute and closed in
 * onPostExecute.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.miralix.android.divvydrive.IsBankasi.model.clsIsBankSonuc;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Locale;

import org.json.JSONObject;

public class UrunUyelikSilTask extends AsyncTask<String, Void, clsIsBankSonuc> {

    private Activity activity;
    private CircularProgress cp;

    private String yetkiID;
    /**
     * Never reassigned in this class, so the second field is always the text false.
     */
    private boolean debugMi = false;

    public UrunUyelikSilTask(Activity activity, String SubscriptionId) {
        this.activity = activity;
        this.yetkiID = SubscriptionId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected clsIsBankSonuc doInBackground(String... a) {

        String WebServiceName= activity.getString(R.string.protocol) + activity.getString(R.string.domain) +
                "/DASMainMobileServices/Service.svc/UrunUyelikSil";
        String Parametreler=this.yetkiID;
        // With SubscriptionId S and language tr, the body is S~false~TR, because the boolean is
        // concatenated as its text.
        Parametreler+="~"+this.debugMi+"~"+ Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

        String Sonuc=WebRequest.getInstance().makeWebServiceCall(WebServiceName,Parametreler);

        clsIsBankSonuc sonuc = new clsIsBankSonuc();

        try
        {
            // The reply must hold a data object with isSuccessfull and a top-level Mesaj. The flag
            // is set first, so a reply with data.isSuccessfull true but no Mesaj leaves sonuc true
            // and the message empty.
            JSONObject jsonobj = new JSONObject(Sonuc);
            JSONObject dataobj = jsonobj.getJSONObject("data");
            sonuc.setSonuc(dataobj.getBoolean("isSuccessfull"));
            sonuc.setMesaj(jsonobj.getString("Mesaj"));

        }
        catch (Exception ec)
        {
            // Failures are only logged; an unparsable reply returns clsIsBankSonuc's defaults,
            // false and an empty message.
            Log.i("hata:UrunUyelikSilTask", ec.toString());

        }

        return sonuc;
    }

    @Override
    protected void onPostExecute(clsIsBankSonuc Sonuc) {
        cp.DismissCircularProgress();
    }

}
