/*
 * Checks at start-up whether the running app version is still allowed. It posts a device identity
 * to the DASMainKurumBilgileriOzetGetir service and reads forced and informational Android
 * versions plus a store link from the JSON reply. The constructor starts the AsyncTask at once,
 * the background step makes the call through WebRequest, and onPostExecute decides the outcome.
 * The listener gets true when start-up may go on and false when an update is forced, in which case
 * a dialog offers the store or closes the activity.
 */
package com.miralix.android.divvydrive;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.miralix.android.divvydrive.Utils.Functions;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class VersiyonKontrol {

    public interface VersiyonKontrolListener {
        void onFinish(boolean isSuccess);
    }
    private static boolean uyariGosterildiMi = false;
    private Activity activity;
    public VersiyonKontrolListener listener;

    public VersiyonKontrol(Activity activity, VersiyonKontrolListener listener) {
        this.activity = activity;
        this.listener = listener;

        // The task starts only after both fields are assigned, so the listener is in place before
        // any result arrives; onPostExecute later runs on the UI thread.
        new DASMainKurumBilgileriOzetGetir().execute();
    }

    public class DASMainKurumBilgileriOzetGetir extends AsyncTask<String, Void, String> {

        protected void onPreExecute () {
            super.onPreExecute();
        }

        protected String doInBackground(String... arg0) {
            // The body is the encrypted app type, a tilde, then the device language upper-cased
            // with Locale.ROOT, e.g. "<token>~EN"; Locale.ROOT keeps a Turkish default locale from
            // turning "it" into "İT".
            String deviceIdentity = Functions.getInstance(activity).encryptToBase64(activity.getString(R.string.app_type));
            deviceIdentity = deviceIdentity + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String url =  activity.getString(R.string.protocol) + activity.getString(R.string.domain) + "/DASMainMobileServices/Service.svc/DASMainKurumBilgileriOzetGetir";
            // This uses the plain HttpURLConnection path with no pin check, and the body is
            // written only when isAuthorized() holds.
            return WebRequest.getInstance().makeHttpWebServiceCall(url, deviceIdentity);
        }

        protected void onPostExecute(String weatherJsonStr) {

            super.onPostExecute(weatherJsonStr);

            // An empty or null reply means the request failed; WebRequest returns "" on any error.
            // The version cannot be checked then, so the start goes on as with no forced version;
            // false would mean an update is required.
            if (weatherJsonStr == null || weatherJsonStr.equals("")) {
                goToMain();
                return;
            }

            try {
                JSONObject jsonObject = new JSONObject(weatherJsonStr);

                // Both versions sit under the CihazVersiyonlari object and the link at the top
                // level; a missing key throws JSONException into the catch, and a JSON null comes
                // back from getString as the text "null".
                String zorlamaVersiyonu = jsonObject.getJSONObject("CihazVersiyonlari").getString("AndroidZorlamaVersiyonu");
                String bilgilendirmeVersiyonu = jsonObject.getJSONObject("CihazVersiyonlari").getString("AndroidBilgilendirmeVersiyonu");
                String playStoreLink = jsonObject.getString("GooglePlayStoreLink");

                // The dotted form is kept for surumKucukMu; the dot-stripped strings only feed the
                // zero checks below.
                String zorlamaSurumu = zorlamaVersiyonu;
                zorlamaVersiyonu = zorlamaVersiyonu.replace(".", "");
                bilgilendirmeVersiyonu = bilgilendirmeVersiyonu.replace(".", "");
                String calisanSurum = "5.0.2.4";
                String currentVersion = calisanSurum.replace(".", "");

                if (zorlamaVersiyonu == null || zorlamaVersiyonu.equals("") || zorlamaVersiyonu.equals("null")) {
                    goToMain();
                } else {
                    int currentVersionNumber = Integer.parseInt(currentVersion);
                    int zorlamaVersionNumber = Integer.parseInt(zorlamaVersiyonu);
                    // This value is parsed but never compared. A non-numeric informational version
                    // still throws NumberFormatException, which is caught below.
                    int bilgilendirmeVersionNumber = Integer.parseInt(bilgilendirmeVersiyonu);

                    if (currentVersionNumber > 0) {
                        // A forced version of 0 or below turns the check off. Only a running
                        // version strictly lower than the forced one, part by part, blocks the app.
                        if (zorlamaVersionNumber > 0 && surumKucukMu(calisanSurum, zorlamaSurumu)) {
                            // The listener hears false before the dialog appears, so the caller
                            // can hold start-up while the user chooses.
                            listener.onFinish(false);
                            zorunluGuncellemeDialog(playStoreLink);
                        } else {
                            goToMain();
                        }
                    }
                }

            } catch (JSONException | NumberFormatException e) {
                // Missing keys, bad JSON or non-numeric versions end here without calling the listener.
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares dotted versions part by part, a missing part counting as 0, so 5.0.10 is newer than
     * 5.0.2.4. A part that is not a number throws NumberFormatException.
     */
    private static boolean surumKucukMu(String surum, String digerSurum) {
        // split takes a regex, so the dot is escaped; an unescaped "." would match every character
        // and leave an empty array.
        String[] parcalar = surum.split("\\."), digerParcalar = digerSurum.split("\\.");
        for (int i = 0; i < Math.max(parcalar.length, digerParcalar.length); i++) {
            int parca = i < parcalar.length ? Integer.parseInt(parcalar[i]) : 0;
            int digerParca = i < digerParcalar.length ? Integer.parseInt(digerParcalar[i]) : 0;
            if (parca != digerParca)
                return parca < digerParca;
        }
        return false;
    }

    public void goToMain() {
        listener.onFinish(true);
    }

    public void zorunluGuncellemeDialog(String playStoreLink) {
        // Compared with bilgilendirmeGuncellemeDialog, this passes false instead of true, fills
        // {0} with the application name, and its negative action finishes the activity instead of
        // only dismissing the dialog.
        Functions.getInstance(activity).alertDialog(activity.getString(R.string.information2), activity.getString(R.string.new_version_required_title).replace("{0}", activity.getString(R.string.application_name)),
                activity.getString(R.string.update_application), null, false, new Functions.AlertDialogListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        playStoreAc(playStoreLink);
                    }

                    @Override
                    public void negativeListener(Dialog dialog) {
                        activity.finish();
                    }
                });
    }

    public void bilgilendirmeGuncellemeDialog(String playStoreLink) {

        Functions.getInstance(activity).alertDialog(activity.getString(R.string.information2), activity.getString(R.string.new_version_required_title),
                activity.getString(R.string.update_application), null, true, new Functions.AlertDialogListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        playStoreAc(playStoreLink);
                    }

                    @Override
                    public void negativeListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    public void playStoreAc(String playStoreLink) {

        try {
            // The market: URI is tried first so a store app can take it; when no activity accepts
            // it, ActivityNotFoundException switches to the link from the service reply, and an
            // exception from that second start is not caught here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.miralix.android.arabicadrive")));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreLink)));
        }
    }
}
