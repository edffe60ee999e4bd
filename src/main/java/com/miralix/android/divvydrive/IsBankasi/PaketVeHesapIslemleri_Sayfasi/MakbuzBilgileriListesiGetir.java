/*
 * Fetches at most kayitSayisi payment receipts in the background and hands them to the listener on
 * the UI thread. doInBackground sends the ticket, the count and the language, parses the reply as
 * a JSON array with Gson and trims it to the count. Any failure still yields a list. onPreExecute
 * opens a spinner only when the shared one is not already showing, and onPostExecute closes only a
 * spinner it opened.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi.model.clsMakbuzBilgileri;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Fetches at most kayitSayisi of the user's payment receipts, newest first as the server lists
 * them.
 */
public class MakbuzBilgileriListesiGetir extends AsyncTask<String, Void, List<clsMakbuzBilgileri>> {

    private Activity activity;
    /**
     * Used both in the request and as the trim limit. A value of 0 gives an empty list.
     */
    private int kayitSayisi;
    private MakbuzBilgileriListesiGetirListener listener;
    /**
     * Stays null when another spinner was already up, so onPostExecute leaves that one open.
     */
    private CircularProgress cp;

    public MakbuzBilgileriListesiGetir(Activity activity, int kayitSayisi, MakbuzBilgileriListesiGetirListener listener) {
        this.activity = activity;
        this.kayitSayisi = kayitSayisi;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (!CircularProgress.getInstance(activity).isShowing()) {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }
    }

    @Override
    protected List<clsMakbuzBilgileri> doInBackground(String... strings) {
        // Created before the try and always returned, so the listener never receives null.
        List<clsMakbuzBilgileri> list = new ArrayList<>();
        try {
            // The request is "ticket~count~LANG".
            String request = Ticket.getInstance(activity).getWholeTicket()
                    + "~" + kayitSayisi
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMakbuzBilgileriListesiGetir(), request);
            List<clsMakbuzBilgileri> parsed = new Gson().fromJson(response, new TypeToken<List<clsMakbuzBilgileri>>() {
            }.getType());
            if (parsed != null) {
                // The server may ignore the count, so the list is cut here too.
                list.addAll(parsed.size() > kayitSayisi ? parsed.subList(0, kayitSayisi) : parsed);
            }
        } catch (Exception e) {
        }
        // After any exception this is still the empty list, because addAll is the last step in the
        // try.
        return list;
    }

    @Override
    protected void onPostExecute(List<clsMakbuzBilgileri> list) {
        if (cp != null && cp.isShowing())
            cp.DismissCircularProgress();
        if (listener != null)
            listener.onSuccess(list);
    }
}
