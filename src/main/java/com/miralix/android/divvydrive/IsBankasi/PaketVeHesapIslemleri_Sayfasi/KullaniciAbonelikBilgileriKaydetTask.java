/*
 * Builds a fixed default subscription record for one user and posts it to the server in the
 * background. All values are set in the constructor, so the dates come from the moment the task is
 * created, not when it runs. The task has no onPostExecute, so the raw response reaches the caller
 * only through AsyncTask's result, for example get().
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciAbonelikBilgileri;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.WebRequest;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class KullaniciAbonelikBilgileriKaydetTask  extends AsyncTask<String, Void, String> {

    private clsKullaniciAbonelikBilgileri abonelikBilgileri;
    private Activity activity;
    private String kullaniciAdi;

    public KullaniciAbonelikBilgileriKaydetTask(Activity activity, String kullaniciAdi) {
        this.activity = activity;
        this.kullaniciAdi = kullaniciAdi;
        abonelikBilgileri = new clsKullaniciAbonelikBilgileri();

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // The start date is moved four months ahead before being cut back to the first of that
        // month.
        cal.add(Calendar.MONTH, 4);

        String firstDayOfMonth = "";
        String startDay = DateFormat.format("yyyy-MM-dd", cal.getTimeInMillis()).toString();
        // The first 8 characters of "yyyy-MM-dd" keep the year, the month and the trailing dash.
        // Appending "01" turns a current day in March into the first of July of that year.
        firstDayOfMonth = startDay.substring(0, 8) + "01";

        // Resetting to the original date makes the 50-year end date count from now, not from the
        // shifted start date.
        cal.setTime(date);
        cal.add(Calendar.YEAR, 50);
        String endDay = DateFormat.format("yyyy-MM-dd", cal.getTimeInMillis()).toString();


        abonelikBilgileri.setAktifMi(true);
        abonelikBilgileri.setBankaHesapID("0");
        abonelikBilgileri.setBankaHesapNo("-");
        abonelikBilgileri.setBankaSubeAdi("-");
        abonelikBilgileri.setBankaSubeKodu(0);
        abonelikBilgileri.setBaslangicTarihi(firstDayOfMonth);
        abonelikBilgileri.setBitisTarihi(endDay + "");
        abonelikBilgileri.setIndirimliMi(false);
        abonelikBilgileri.setKullaniciAbonelikPaketKriterKodu("25GB");
        abonelikBilgileri.setKullaniciAdi(kullaniciAdi);
        abonelikBilgileri.setOdemeTalimatiID("");
        abonelikBilgileri.setDefaultMu(true);
        // The package code, the amount and the default flags are constants, so every record this
        // task saves is identical apart from the user name and the dates.
        abonelikBilgileri.setTutar(5.99f);
    }

    @Override
    protected String doInBackground(String... strings) {
        Gson gson = new Gson();
        // Upper-casing with Locale.ROOT keeps the language code independent of the device locale's
        // casing rules, such as the Turkish dotted i.
        String ticket = Ticket.getInstance(activity).getWholeTicket() + "~" + gson.toJson(abonelikBilgileri) + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
        String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciAbonelikBilgileriKaydet(), ticket);
        return response;
    }
}
