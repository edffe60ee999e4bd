/*
 * Fetches the user's quota from the web service on a background thread and hands the parsed result
 * to the UI. onPreExecute shows a progress circle unless one is already on screen. doInBackground
 * posts the ticket and schema parameters and parses the JSON reply into a Kota with Gson.
 * onPostExecute hides only the circle this task created, then calls the optional KotaListener,
 * while a non-null result has already been stored in MainActivity.kota.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Kota;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import org.json.JSONObject;

import java.lang.reflect.Type;

public class GetQuotaInfoTask extends AsyncTask<String, Void, Kota> {

    /**
     * Read once when the task object is built, not when it runs; the JSONObject's text becomes the
     * part after the tilde in the request body.
     */
    JSONObject divvydrive_params = CommonFeaturesController.getSchema_param();

    private Activity activity;
    private CircularProgress cp;

    private KotaListener listener;

    public GetQuotaInfoTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // cp stays null when another progress circle is already showing, so onPostExecute leaves
        // that circle alone.
        if (!CircularProgress.getInstance(activity).isShowing()) {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }
    }

    @Override
    protected Kota doInBackground(String... params) {
        //Service isteği başlat.
        String veri = Ticket.getInstance(activity).getWholeTicket() + "~" + divvydrive_params;
        String json = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKotaBilgileriGetir_url(), veri);
        Gson gson = new Gson();
        Kota resultList = new Kota();

        Type type = new TypeToken<Kota>() {
        }.getType();
        // If the response is empty, Gson returns null; that null is passed on to the listener.
        resultList = (Kota) gson.fromJson(json, type);
        // A non-null result is also published through the static MainActivity.kota before
        // onPostExecute runs, so other screens can read it without the listener.
        if (resultList != null) {
            MainActivity.kota = resultList;
        }
        return resultList;
    }


    @Override
    protected void onPostExecute(Kota result) {
        super.onPostExecute(result);

        if (cp != null) {
            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
        }

        if (listener != null) {
            listener.onFinish(result);
        }
    }

    /**
     * With the other constructor the listener stays null and the result reaches other code only
     * through MainActivity.kota.
     */
    public GetQuotaInfoTask(Activity activity, KotaListener listener) {
        this.activity = activity;
        this.listener = listener;
    }
}
