/*
 * Fetches the product detail list from the UrunDetayListesiGetir service and parses it with
 * ConvertTypes.ParseJsonPaketler, handing the result to an optional listener. The ticket is the
 * institution reference from Ticket, the upper-cased device language and a literal false,
 * separated by tildes. Like MusteriHesaplariGetirTask, it shows its own spinner only when the
 * shared one isn't visible, and it dismisses only that one.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;

import com.miralix.android.divvydrive.IsBankasi.model.IsBankUrunDetay;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.WebRequest;

import java.util.List;
import java.util.Locale;

public class UrunDetayListesiGetirTask extends AsyncTask<String, Void, List<IsBankUrunDetay>> {

    private Activity activity;
    private MusteriHesapPaketListeners.UrunDetayListesiGetirListener listener;
    private CircularProgress cp;

    /**
     * Without a listener the fetched list is discarded in onPostExecute.
     */
    public UrunDetayListesiGetirTask(Activity activity) {
        this.activity = activity;
    }

    public UrunDetayListesiGetirTask(Activity activity, MusteriHesapPaketListeners.UrunDetayListesiGetirListener listener) {
        this.activity = activity;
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
    protected List<IsBankUrunDetay> doInBackground(String... strings) {
        // For example, kurumRef 7 on an English device gives "7~EN~false".
        String authTicketBase64 = Ticket.getInstance(activity).getKurumRef() + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~false";
        String url = activity.getString(R.string.protocol) + activity.getString(R.string.domain) + "/DASMainMobileServices/Service.svc/UrunDetayListesiGetir";
        String response = WebRequest.getInstance().makeWebServiceCall(url, authTicketBase64);
        // Whatever ParseJsonPaketler returns, null included, reaches onPostExecute and the
        // listener unchanged.
        return ConvertTypes.getInstance().ParseJsonPaketler(response);
    }

    @Override
    protected void onPostExecute(List<IsBankUrunDetay> list) {
        // cp is null when another spinner was already showing in onPreExecute, so that spinner is
        // left for its owner to dismiss.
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
