/*
 * Fetches the server time from the web service. onPreExecute runs on the UI thread and shows a
 * circular progress spinner. doInBackground then calls the service URL off the UI thread, passing
 * the whole ticket. onPostExecute runs back on the UI thread and dismisses the same spinner.
 */
package com.miralix.android.divvydrive;

import android.app.Activity;
import android.os.AsyncTask;

import com.miralix.android.divvydrive.Utils.CircularProgress;

public class DASServerZamaniGetirTask extends AsyncTask<String, Void, String> {
    private Activity activity;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so both steps use the same spinner.
     */
    private CircularProgress cp;

    public DASServerZamaniGetirTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected String doInBackground(String... strings) {
        String ticket = Ticket.getInstance(activity).getWholeTicket();
        String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDASServerZamaniGetir(),ticket);
        return response;
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        cp.DismissCircularProgress();

    }
}
