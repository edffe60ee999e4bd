/*
 * Sends a storage quota change to the server in the background and reports the outcome through
 * KotaGuncelleListener. onPreExecute shows a progress indicator and turns the chosen label into a
 * megabyte figure. doInBackground posts that figure, and onPostExecute hides the progress and
 * calls the listener once.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

public class KotaGuncelleTask extends AsyncTask<String, Void, String> {

    private CircularProgress cp;
    private Activity activity;
    private KotaGuncelleListener listener;
    private String secilenKota;
    private int kota;


    public KotaGuncelleTask(Activity activity, String secilenKota, KotaGuncelleListener listener){
        this.activity = activity;
        this.secilenKota = secilenKota;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
        // The checks use contains in this order, so a label such as "125GB" matches "25GB" first.
        // When no label matches, kota stays at its default 0 and 0 is sent.
        if(secilenKota.contains("25GB")){
            // Each figure is gigabytes times 1024: 25 gives 25600, 100 gives 102400 and 500 gives
            // 512000.
            kota = 25600;
        }else if(secilenKota.contains("100GB")){
            kota = 102400;
        }else if(secilenKota.contains("500GB")){
            kota = 512000;
        }
    }

    @Override
    protected String doInBackground(String... strings) {
        // The request body joins the ticket, the user name and the quota with "~" separators.
        String ticket = Ticket.getInstance(activity).getWholeTicket() + "~" + Ticket.getInstance(activity).getKullaniciAdi() + "~" + kota;
        String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKotaGuncelle(), ticket);
        return response;
    }

    @Override
    protected void onPostExecute(String response){
        cp.DismissCircularProgress();
        // Only the exact text "true" counts as success; any other body, such as "True" or text
        // with surrounding whitespace, reports false.
        if(response.equals("true")){
            listener.onSuccess(true);
        }else{
            listener.onSuccess(false);
        }
    }
}
