/*
 * Runs the autofill sign-in flow for this screen. On creation it shows a splash, reads the stored
 * user name and password from Ticket, resolves the serving address with CallDasMainService, then
 * checks the credentials with GetClient. A passing check shows SifreYonetimiFragment through init.
 * Every failure goes to initHata, which opens Giris_Sayfasi and later calls init(true) if that
 * screen returns IsLogged. For accessibility requests, the chosen entries go to
 * AccessibilityIntent, and the static isActive flag makes the next resumed instance redirect to
 * Giris_Sayfasi.
 */
package com.miralix.android.divvydrive.Autofill.v2;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.service.autofill.FillResponse;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreClass;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreYonetimiFragment;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleAuthActivityNotLogin extends AppCompatActivity {

    private static final String EXTRA_AUTH_DATASETS = "auth_datasets";
    private static final String EXTRA_IDS = "ids";
    private static final String EXTRA_DATASET = "dataset";
    private static final String EXTRA_HINTS = "hints";
    private static final String EXTRA_DOMAIN = "domain";
    private static final int APP_LOGIN_RESULT_CODE = 111;
    private FillResponse mResponse;

    private FragmentManager manager;
    private String domain;
    private boolean isAccessibilityService = false;

    private Intent myIntent;
    /**
     * Set in onResume, so it points at the most recently resumed instance of this activity.
     */
    public static SimpleAuthActivityNotLogin instance;
    /**
     * Static, so it is shared across instances. setAccessibilityPassword sets it just before
     * finishing, and the next onResume of any instance clears it and redirects.
     */
    private static boolean isActive = false;
    private List<SifreClass> list;
    private static int sPendingIntentId = 0;

    /**
     * Needs a non-empty user name and password in Ticket. Otherwise it shows the default message
     * from initHata without any network call.
     */
    public void getTicket() {
        String KullaniciAdi = Ticket.getInstance(SimpleAuthActivityNotLogin.this).getKullaniciAdi();
        // The schema parameter has to be stored first, because the parameter string below embeds
        // CommonFeaturesController.getSchema_param().
        CommonFeaturesController.setSchema_param(CommonFeaturesController.getCommonFeaturesInstanceWithActivity(SimpleAuthActivityNotLogin.this).getSchemaParams(KullaniciAdi));
        Log.i("kullaniciAdi", KullaniciAdi);
        String params = "";
        if (!KullaniciAdi.isEmpty() && !Ticket.getInstance(SimpleAuthActivityNotLogin.this).getPwd().isEmpty()) {
            // The fields are joined with "~": for user u, password p and schema s this gives
            // "u~p~s~" plus the string form of DillerEnum.TR, then "~false".
            params = KullaniciAdi + "~" + Ticket.getInstance(SimpleAuthActivityNotLogin.this).getPwd() + "~" + CommonFeaturesController.getSchema_param() + "~" + DillerEnum.TR + "~" + false;
            try {
                // Starts the login check once the lookup finishes. Only the literal string "true"
                // counts as success.
                final String loginParams = params;
                new CallDasMainService(KullaniciAdi) {
                    @Override
                    protected void onPostExecute(String result) {
                        super.onPostExecute(result);
                        if ("true".equals(result)) {
                            new GetClient(loginParams).execute();
                        } else {
                            initHata(null);
                        }
                    }
                }.execute();
            } catch (Exception exception) {
                // Any exception while starting the task is logged and ends up on the same error
                // dialog as a failed lookup.
                Log.i("", exception.toString());
                initHata(null);

            }
        } else {
            initHata(null);
        }
    }

    /**
     * Replaces the container with the password list and adds it to the back stack.
     * isFromLoginActivity is true only when the login screen returned IsLogged.
     */
    public void init(boolean isFromLoginActivity) {
        setContentView(R.layout.container);
        SifreYonetimiFragment.SifreYonetimiListener listener = new SifreYonetimiFragment.SifreYonetimiListener() {
            @Override
            public void onClick(List<SifreClass> list) {
                // A null list finishes the activity. A non-null list is forwarded only for
                // accessibility requests and is ignored otherwise.
                if (list != null) {
                    if (isAccessibilityService) {
                        setAccessibilityPassword(list);
                    }
                } else {
                    finish();
                }
            }
        };
        SifreYonetimiFragment fragment = new SifreYonetimiFragment(domain, isFromLoginActivity, listener);

        manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Posts the tilde-joined credentials, saves response fields to the "LoginData" preferences,
     * and fetches user details when the id is valid. onPostExecute then picks the next screen.
     */
    public class GetClient extends AsyncTask<String, Void, String> {

        private CircularProgress cp;
        private String kullaniciID;
        private String params;

        public GetClient(String params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(SimpleAuthActivityNotLogin.this);
            if (!cp.isShowing())
                cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = "";

            result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciAdiSifreDogruMuParam_url(), params);
            SharedPreferences sharedPref = getSharedPreferences("LoginData", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            try {
                // If the response is not valid JSON, the exception is only logged and the raw
                // result is still returned.
                JSONObject json = new JSONObject(result);

                editor.putString("KullaniciAdi", json.getString("KullaniciAdi"));
                editor.putString("KullaniciId", json.getString("KullaniciId"));
                editor.putString("Ticket", json.getString("Ticket"));
                editor.putString("Wholeticket", result);

            } catch (JSONException e) {
                Log.i("error", e.toString());
            }

            editor.clear();
            editor.commit();

            // The id comes from Ticket, not from the parsed JSON. "-401" and "-1" are the two
            // failure values checked here and in onPostExecute.
            kullaniciID = Ticket.getInstance(SimpleAuthActivityNotLogin.this).getKullaniciId();

            // user details are fetched only for a valid login
            if (!kullaniciID.equals("-1") && !kullaniciID.equals("-401")) {
                // The details request sends the whole ticket followed by "~" and the user id.
                String ticket = Ticket.getInstance(SimpleAuthActivityNotLogin.this).getWholeTicket() + "~" + kullaniciID;

                String cevap = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance(
                ).getKullaniciBilgileriGetir_url(), ticket);
                Ticket.getInstance(SimpleAuthActivityNotLogin.this).ParseJsonForKullaniciBilgileri(cevap);

            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (cp.isShowing())
                cp.DismissCircularProgress();

            // For "-401", the blocked message varies with the kurum_id resource. "-1" gives the
            // mismatch message. Any other id opens the list with init(false).
            if (kullaniciID.equals("-401")) {

                if (getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")){
                    initHata(getString(R.string.password_blocked_dijitalkasa));
                } else {
                    initHata(getString(R.string.password_blockedH));
                }
            } else if (kullaniciID.equals("-1")) {
                initHata(getString(R.string.mismatch_login_error_login));
            } else {
                init(false);
            }
        }
    }

    /**
     * With a null argument, the message is autofill_continue_must_logged_in with "{0}" replaced by
     * application_name. Any other argument is shown as given.
     */
    public void initHata(String mesaj) {
        String message = "";
        if (mesaj == null) {
            message = getString(R.string.autofill_continue_must_logged_in).replace("{0}", getString(R.string.application_name));
        } else {
            message = mesaj;
        }
        Functions.getInstance(SimpleAuthActivityNotLogin.this).alertDialog("Uyarı", message, "Tamam", null, false, new Functions.AlertDialogListener() {
            @Override
            public void positiveListener(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(SimpleAuthActivityNotLogin.this, Giris_Sayfasi.class);
                intent.putExtra("SimpleAuthActivityNotLogin", true);
                // Started for result with APP_LOGIN_RESULT_CODE so that onActivityResult can tell
                // this return apart from others.
                startActivityForResult(intent, APP_LOGIN_RESULT_CODE);
            }

            @Override
            public void negativeListener(Dialog dialog) {
            }
        });
    }


    /**
     * Looks up the server address for the user and returns "true" or "false" as a string for the
     * caller's onPostExecute override.
     */
    private class CallDasMainService extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        private String main_service_url;
        private String userName = "";

        public CallDasMainService(String username) {
            this.userName = username;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(SimpleAuthActivityNotLogin.this);
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... urls) {

            // This local domain shadows the field, so the URL uses the R.string.domain resource,
            // not the domain extra from the intent.
            String domain = getString(R.string.domain);
            String protocol = getString(R.string.protocol);
            Ticket.getInstance(SimpleAuthActivityNotLogin.this).saveExternalIp(domain, protocol);

            main_service_url = getString(R.string.protocol) + getString(R.string.domain) + "/DASMainMobileServices/Service.svc/KullanicininHizmetAlacagiServerAdresiniGetir";

            String url = main_service_url;
            String result = WebRequest.getInstance().makeWebServiceCall(url, userName);

            // Double quotes are stripped from the response, so a JSON string reply such as
            // "\"abc\"" becomes abc before it is stored.
            result = result.replaceAll("\"", "");
            // Success needs both a non-empty user name and a non-empty reply. Only then are the
            // routing address and protocol set on ServiceUrls.
            if (!userName.equals("") && !result.equals("")) {
                ServiceUrls.getInstance().setRouting_ip(result);
                ServiceUrls.getInstance().setProtocol(protocol);
                return "true";
            } else {
                Ticket.getInstance(SimpleAuthActivityNotLogin.this).saveExternalIp(domain, protocol);
                return "false";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // The override in getTicket calls super first, so the progress dialog is dismissed
            // before GetClient starts.
            if (cp != null && cp.isShowing())
                cp.DismissCircularProgress();
        }
    }

    /**
     * Picks the splash layout from the application_name resource. In the other branch, the logo
     * drawable is looked up by name in another installed package's resources.
     */
    public void initSplashScreen() {
        if (getString(R.string.application_name).equals("Dijital Kasa")) {
            setContentView(R.layout.logo_page_layout_dijitalkasa);
        } else {
            Drawable logo = null;
            PackageManager manager = getPackageManager();
            try {
                Resources resourcesForApplication = manager.getResourcesForApplication("com.miralix.android.arabicadrive");
                int resourceId = resourcesForApplication.getIdentifier(getString(R.string.app_logo), "drawable", "com.miralix.android.arabicadrive");
                logo = resourcesForApplication.getDrawable(resourceId);
            } catch (PackageManager.NameNotFoundException e) {
                // If that package is not installed, logo stays null and the ImageView is given a
                // null drawable.
                e.printStackTrace();
            }
            setContentView(R.layout.logo_page_layout);
            ImageView imageView = findViewById(R.id.imageView);
            imageView.setImageDrawable(logo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the login screen is handled. init(true) runs when its
        // IsLogged extra is true.
        if (requestCode == APP_LOGIN_RESULT_CODE && resultCode == RESULT_OK) {
            boolean isLogged = data.getBooleanExtra("IsLogged", false);

            Log.i("resultttt", "" + isLogged);
            if (isLogged) {
                init(true);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The intent extras are read before super.onCreate, so domain and isAccessibilityService
        // are already set when getTicket leads to init.
        myIntent = getIntent();
        domain = myIntent.getStringExtra("domain");
        isAccessibilityService = myIntent.getBooleanExtra("IsAccessibilityService", false);
        if (isAccessibilityService) {
            // For accessibility requests, MyAccessibilityService.isActive is cleared first.
            MyAccessibilityService.isActive = false;
        }
        super.onCreate(savedInstanceState);
        Functions.getInstance(SimpleAuthActivityNotLogin.this).HideKeyboard();
        // The splash stays on screen until init replaces the content view or initHata shows its
        // dialog.
        initSplashScreen();
        getTicket();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = SimpleAuthActivityNotLogin.this;
        // Fires only after setAccessibilityPassword has run. The flag is reset before the
        // redirect, so it takes effect once.
        if (isActive) {
            isActive = false;
            Intent intent = new Intent(SimpleAuthActivityNotLogin.this, Giris_Sayfasi.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Each entry is sent as getSfrAdi, getKullaniciAdi and getSfr joined by "~~~~~~". For name n,
     * user u and password p this gives "n~~~~~~u~~~~~~p".
     */
    public void setAccessibilityPassword(List<SifreClass> list) {
        isActive = true;
        Intent intent = new Intent(SimpleAuthActivityNotLogin.this, AccessibilityIntent.class);
        ArrayList<String> returnList = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            returnList.add(list.get(i).getSfrAdi() + "~~~~~~" + list.get(i).getKullaniciAdi() + "~~~~~~" + list.get(i).getSfr());
        }
        intent.putExtra("returnList", returnList);
        startActivity(intent);
        // Finishing right after starting AccessibilityIntent takes this screen off the back stack.
        // isActive, already set, handles the next resume.
        finish();
    }
}
