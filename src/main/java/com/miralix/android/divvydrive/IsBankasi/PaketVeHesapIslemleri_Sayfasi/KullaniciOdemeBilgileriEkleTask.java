/*
 * Creates a new payment record for one user and posts it to the server in the background. The
 * constructor stamps today's date and fixed flag values, and doInBackground sends the record as
 * JSON together with the ticket and language. The task defines no onPostExecute, so the raw
 * response is available only as the AsyncTask result.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciOdemeBilgileri;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Calendar;
import java.util.Locale;

public class KullaniciOdemeBilgileriEkleTask extends AsyncTask<String, Void, String> {

    private Activity activity;
    private String kullaniciAdi;
    private clsKullaniciOdemeBilgileri odemeBilgileri;

    public KullaniciOdemeBilgileriEkleTask(Activity activity, String kullaniciAdi){
        this.activity = activity;
        this.kullaniciAdi = kullaniciAdi;

        String tanimlamaTarihi = "";
        Calendar cal = Calendar.getInstance();
        // The definition date is taken when the task is constructed, formatted as yyyy-MM-dd.
        tanimlamaTarihi = DateFormat.format("yyyy-MM-dd", cal.getTimeInMillis()).toString();

        odemeBilgileri = new clsKullaniciOdemeBilgileri();
        odemeBilgileri.setAktifMi(true);
        odemeBilgileri.setBorcluMu(false);
        odemeBilgileri.setKullaniciAdi(kullaniciAdi);
        odemeBilgileri.setKullaniciTanimlamaTarihi(tanimlamaTarihi);
        // A fixed epoch-start date is sent as the last payment date for a new record, not a date
        // computed from today.
        odemeBilgileri.setSonOdemeTarihi("1970-01-01");
    }

    @Override
    protected String doInBackground(String... strings) {
        Gson gson = new Gson();
        // Same payload shape as the other save tasks here: ticket, JSON and upper-cased language
        // code joined with "~".
        String ticket = Ticket.getInstance(activity).getWholeTicket() + "~" + gson.toJson(odemeBilgileri) + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
        String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciOdemeBilgileriEkle(), ticket);
        return response;
    }
}
