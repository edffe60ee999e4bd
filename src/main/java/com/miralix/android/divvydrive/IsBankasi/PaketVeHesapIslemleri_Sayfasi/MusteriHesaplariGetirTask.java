/*
 * Fetches the customer's bank accounts from the MusteriHesaplariGetir service on a background
 * thread and passes the parsed list to an optional listener. onPreExecute shows a spinner only if
 * the shared CircularProgress instance isn't already showing. doInBackground builds a ticket from
 * yetkiID plus the upper-cased device language, and onPostExecute dismisses only the spinner this
 * task created before calling back.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.miralix.android.divvydrive.IsBankasi.model.IsBankMusteriHesabiData;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MusteriHesaplariGetirTask extends AsyncTask<String, Void, List<IsBankMusteriHesabiData>> {

    private Activity activity;
    private String yetkiID;
    private MusteriHesapPaketListeners.MusteriHesaplariGetirListener listener;
    private CircularProgress cp;

    /**
     * Without a listener the request still runs, but its result is discarded in onPostExecute.
     */
    public MusteriHesaplariGetirTask(Activity activity, String yetkiID) {
        this.activity = activity;
        this.yetkiID = yetkiID;
    }

    public MusteriHesaplariGetirTask(Activity activity, String yetkiID, MusteriHesapPaketListeners.MusteriHesaplariGetirListener listener) {
        this.activity = activity;
        this.yetkiID = yetkiID;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // When another spinner is already visible, none is stacked on top; cp then stays null, and
        // onPostExecute leaves the other owner's spinner alone.
        if (!CircularProgress.getInstance(activity).isShowing()) {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }

    }

    @Override
    protected List<IsBankMusteriHesabiData> doInBackground(String... strings) {
        List<IsBankMusteriHesabiData> dbMusteriHesaplari = new ArrayList<IsBankMusteriHesabiData>();

        try {
            // For example, yetkiID "abc" on an English device gives "abc~EN". Locale.ROOT keeps
            // the upper-casing free of locale-specific rules such as the Turkish dotted i.
            String authTicketBase64 = yetkiID + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String url = activity.getString(R.string.protocol) + activity.getString(R.string.domain) + "/DASMainMobileServices/Service.svc/MusteriHesaplariGetir";
            String response = WebRequest.getInstance().makeWebServiceCall(url, authTicketBase64);
            dbMusteriHesaplari = ConvertTypes.getInstance().ParseJsonMusteriHesabiData(response);
        } catch (Exception ex) {

        }
        // Any exception from the call or the parsing is swallowed, so the caller then gets the
        // empty list created above.
        return dbMusteriHesaplari;
    }

    @Override
    protected void onPostExecute(List<IsBankMusteriHesabiData> list) {
        if (cp != null) {
            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
        }
        if (this.listener != null) {
            this.listener.onResponse(list);
        }
    }
}
