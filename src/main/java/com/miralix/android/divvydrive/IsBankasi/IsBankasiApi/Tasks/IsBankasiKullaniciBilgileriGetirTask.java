/*
 * Fetches the user's details for a login code from the backend and parses them into an
 * IsBankasiKullaniciBilgileri for the listener. The constructor stores the code, onPreExecute
 * shows a progress indicator, and doInBackground posts the code to the service. onPostExecute
 * parses the reply on the main thread, calls one of the listener's two methods and then hides the
 * indicator.
 */
package com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.Tasks;

import android.app.Activity;
import android.os.AsyncTask;

import com.miralix.android.divvydrive.IsBankasi.model.IsBankasiKullaniciBilgileri;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class IsBankasiKullaniciBilgileriGetirTask extends AsyncTask<String, Void, String> {
    private IsBankasiKullaniciBilgileriGetirListener listener;
    private Activity activity;
    private String yetkiID = "", isBankasiKullaniciIslemTipi;
    private IsBankasiKullaniciBilgileri kullaniciBilgileri;
    private String sifre;
    private CircularProgress cp;

    public IsBankasiKullaniciBilgileriGetirTask(Activity activity, String yetkiID, String isBankasiKullaniciIslemTipi, IsBankasiKullaniciBilgileriGetirListener listener) {
        this.activity = activity;
        this.yetkiID = yetkiID;
        this.isBankasiKullaniciIslemTipi = isBankasiKullaniciIslemTipi;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected String doInBackground(String... strings) {
        // The code is sent as the request payload, and the raw reply string is returned unchanged.
        String result = WebRequest.getInstance().makeWebServiceCall(activity.getString(R.string.protocol) + activity.getString(R.string.domain) + "/DasMainMobileServices/Service.svc/IsBankasiKullaniciBilgileriGetir", yetkiID);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Every value is read from the "data" object; a missing key, an empty array, a wrong
            // type or a non-JSON reply throws JSONException and goes to onError.
            JSONObject obj = new JSONObject(result);
            kullaniciBilgileri = new IsBankasiKullaniciBilgileri();
            kullaniciBilgileri.setTckn(obj.getJSONObject("data").getString("id_number"));
            kullaniciBilgileri.setAdiSoyadi(obj.getJSONObject("data").getString("full_name"));
            kullaniciBilgileri.setEmail(obj.getJSONObject("data").getJSONArray("email_addresses").getString(0));
            // The phone number is the country code and number joined with no separator, so "90"
            // and "5551234567" give "905551234567"; only the first entry of each array is used.
            kullaniciBilgileri.setTelefon(obj.getJSONObject("data").getJSONArray("phone_numbers").getJSONObject(0).getString("country_code") +
                    obj.getJSONObject("data").getJSONArray("phone_numbers").getJSONObject(0).getString("number"));
            kullaniciBilgileri.setMensupMu(obj.getJSONObject("data").getBoolean("member_status"));
            kullaniciBilgileri.setKayitliMi(obj.getJSONObject("data").getBoolean("KullaniciKayitliMi"));
            if(kullaniciBilgileri.getEmail() == null) kullaniciBilgileri.setEmail("deneme@mail.example");
            listener.onFinish(kullaniciBilgileri);

        } catch (JSONException e) {
            listener.onError(activity.getString(R.string.not_success));
        }

        // Runs after either callback, so the indicator stays visible while the listener does its
        // work.
        if (cp.isShowing()) {
            cp.DismissCircularProgress();
        }
    }

}
