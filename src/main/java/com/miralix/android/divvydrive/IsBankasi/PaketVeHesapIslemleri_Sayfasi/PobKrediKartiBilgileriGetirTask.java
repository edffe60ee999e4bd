/*
 * Loads the user's saved card from the Pob card service on a background thread and hands it to a
 * PobKrediKartiBilgileriGetirListener. The request carries the session ticket and the upper-cased
 * device language. The reply is read as one JSON object whose fields fill a single
 * PobKartBilgileri, so the list holds at most one card. onPostExecute dismisses the spinner and
 * calls the listener even when the list is empty.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.IsBankasi.model.PobKartBilgileri;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PobKrediKartiBilgileriGetirTask extends AsyncTask<String, Void, List<PobKartBilgileri>> {

    private Activity activity;
    private CircularProgress cp;
    private PobKrediKartiBilgileriGetirListener listener;
    private View view;
    /**
     * Returned from doInBackground. An AsyncTask instance runs only once, so this holds at most
     * the one parsed card.
     */
    private ArrayList<PobKartBilgileri> kartBilgileris = new ArrayList<>();

    public PobKrediKartiBilgileriGetirTask(Activity activity, PobKrediKartiBilgileriGetirListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected List<PobKartBilgileri> doInBackground(String... strings) {
        String authTicketBase64 = Ticket.getInstance(activity).getWholeTicket() + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

        String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getPobKartBilgileriGetir(), authTicketBase64);
        try {
            // A reply that is not a JSON object, or that lacks any of the read keys, throws
            // JSONException; it is only logged, and the list stays empty.
            JSONObject jsonObject = new JSONObject(response);
            PobKartBilgileri kartBilgileri = new PobKartBilgileri();
            kartBilgileri.setID(jsonObject.getString("ID"));
            kartBilgileri.setAktifMi(jsonObject.getBoolean("AktifMi"));
            // KayitTarihi goes through the shared date formatter before it is stored.
            kartBilgileri.setKayitTarihi(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(jsonObject.getString("KayitTarihi")));
            kartBilgileri.setKullaniciAdi(jsonObject.getString("KullaniciAdi"));
            kartBilgileri.setMaskedCreditCard(jsonObject.getString("MaskedCreditCard"));
            // The card is added only after every field parsed, so a failure part-way leaves no
            // partial card.
            kartBilgileris.add(kartBilgileri);
        } catch (JSONException ex) {
            Log.i("kartBilgileriPobError", "" + ex.toString());
        }

        return kartBilgileris;
    }

    @Override
    protected void onPostExecute(List<PobKartBilgileri> kartBilgileris) {
        super.onPostExecute(kartBilgileris);
        // cp is not null here because onPreExecute always creates it.
        cp.DismissCircularProgress();
        listener.onSuccess(kartBilgileris);
    }
}
