/*
 * Runs a deep-link flow that either sets a first password or changes one for a user identified by
 * the ID stored in IBYetkiID. onCreate reads the link to choose an operation type, then chains
 * background tasks. DASMainKurumBilgileriOzetGetir fetches the server address for new users, and
 * IsBankasiKullaniciBilgileriGetir then loads the user's profile into kullaniciBilgileri. That
 * profile decides whether a password screen is shown, the activity finishes, or an error is
 * reported. The password screens start IsBankasiKullaniciTanimla or IsBankasiSifreBelirle, which
 * post tilde-separated parameters and cache credentials through loggedUser, while outcomes are
 * reported by starting Giris_Sayfasi with extras.
 */
package com.miralix.android.divvydrive.IsBankasi.IsBankasiApi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.analytics.referrals.DeeplinkLaunchedEventBuilder;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankasiKullaniciBilgileri;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.SSS_Sayfasi.SSS_Dialog;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IsBankasiLoginActivity extends AppCompatActivity {
    /**
     * Static, so one Sneaker is shared across instances; onCreate and both password screens
     * replace it so messages attach to the current activity.
     */
    private static Sneaker sneaker;
    private EditText kullaniciSifre, kullaniciSifre2;
    private IsBankasiKullaniciBilgileri kullaniciBilgileri;
    private String hizmetAlacagiServerAdresi;
    private String ticket, code, redirect_uri;
    /**
     * Operation chosen in onCreate: "", "yeni", "sifre" or "paket". The task results read it to
     * decide which screen or error follows.
     */
    private String isBankasiKullaniciIslemTipi = "";
    /**
     * Base URL including the protocol, filled by DASMainKurumBilgileriOzetGetir.
     * IsBankasiKullaniciTanimla and IsBankasiSifreBelirle build their endpoints from it, so they
     * depend on that task having parsed a response first.
     */
    private String YeniKullaniciTanimlanacakServerAdresiGetir;
    /**
     * Guards the help link so a second tap within about half a second does not open another
     * dialog.
     */
    private boolean isSSSClickAvailable;
    private CircularProgress cp;
    /**
     * Reports failure by opening Giris_Sayfasi with IsBankLoginResponse "error" and the message
     * under IsBankLoginContent; this activity itself stays on the back stack.
     */
    public void hata(String service_response){
        if(sneaker == null)
            sneaker = new Sneaker(IsBankasiLoginActivity.this);

        Intent intent = new Intent(IsBankasiLoginActivity.this,Giris_Sayfasi.class);
        intent.putExtra("IsBankLoginResponse","error");

        // Only null falls back to the generic not_success text; an empty message is passed on as
        // an empty string.
        if(service_response != null)
            intent.putExtra("IsBankLoginContent",service_response);
        else
            intent.putExtra("IsBankLoginContent",getString(R.string.not_success));

        startActivity(intent);
    }
    /**
     * Reached only for the "paket" operation after the profile's TCKN matched the ticket user
     * name.
     */
    public void initPaketIslemleri(){
        finish();
    }
    /**
     * Builds the first-password screen used when the profile is not yet registered and has both
     * phone and email.
     */
    public void initSifreBelirle(){
        setContentView(R.layout.sifre_belirle_dijitalkasa);
        kullaniciSifre = (EditText) findViewById(R.id.KullaniciSifre);
        kullaniciSifre2 = (EditText) findViewById(R.id.KullaniciSifre2);
        TextView info_tv = (TextView) findViewById(R.id.info_tv);
        Button olustur_button = (Button) findViewById(R.id.olustur_button);
        olustur_button.setText(getString(R.string.create));

        // The flagged fromHtml overload exists only from API 24 (N); older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            info_tv.setText(Html.fromHtml(getString(R.string.password_page_message), Html.FROM_HTML_MODE_LEGACY));
        } else {
            info_tv.setText(Html.fromHtml(getString(R.string.password_page_message)));
        }

        isSSSClickAvailable = true;

        findViewById(R.id.sss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSSSClickAvailable){
                    isSSSClickAvailable = false;
                    SSS_Dialog.getInstance().show(getSupportFragmentManager(),"SSS");
                    // Re-enables the help link after 500 ms on a separate thread, so the UI thread
                    // is never blocked by the wait.
                    Thread t = new Thread(){
                        public void run(){
                            try {
                                sleep(500);
                                isSSSClickAvailable = true;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    t.start();
                }
            }
        });

        sneaker = new Sneaker(IsBankasiLoginActivity.this);
        olustur_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: both fields filled, both pass isPasswordValidity, then both
                // equal. Each failure shows its own message and stops there.
                if(!kullaniciSifre.getText().toString().equals("") &&
                        !kullaniciSifre2.getText().toString().equals("")){
                    if(Functions.getInstance(IsBankasiLoginActivity.this).isPasswordValidity(kullaniciSifre.getText().toString()) &&
                            Functions.getInstance(IsBankasiLoginActivity.this).isPasswordValidity(kullaniciSifre2.getText().toString())) {
                        if (!kullaniciSifre.getText().toString().equals(kullaniciSifre2.getText().toString())) {
                            sneaker.error(getString(R.string.mismatch_password_alert));
                        } else {
                            // The raw password is handed over; IsBankasiKullaniciTanimla encodes
                            // it itself when building its parameters.
                            IsBankasiKullaniciTanimla kullaniciTanimla = new IsBankasiKullaniciTanimla(
                                    IBYetkiID.getInstance().getYetkiID(IsBankasiLoginActivity.this),
                                    kullaniciSifre.getText().toString());
                            kullaniciTanimla.execute();
                        }
                    }else{
                        Functions.getInstance(IsBankasiLoginActivity.this).ShowAlertDialog(
                                sneaker,CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.password_page_message_sneaker));
                    }
                }else{
                    sneaker.error(getString(R.string.password_is_not_empty));
                }
            }
        });
    }
    /**
     * Builds the password-change screen on the same layout. Only emptiness and equality are
     * checked here, with no help-link handler attached.
     */
    public void initSifreDegistir(){
        setContentView(R.layout.sifre_belirle_dijitalkasa);
        kullaniciSifre = (EditText) findViewById(R.id.KullaniciSifre);
        kullaniciSifre2 = (EditText) findViewById(R.id.KullaniciSifre2);
        TextView info_tv = (TextView) findViewById(R.id.info_tv);
        Button olustur_button = (Button) findViewById(R.id.olustur_button);
        olustur_button.setText(getString(R.string.create));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            info_tv.setText(Html.fromHtml(getString(R.string.password_page_message), Html.FROM_HTML_MODE_LEGACY));
        } else {
            info_tv.setText(Html.fromHtml(getString(R.string.password_page_message)));
        }

        sneaker = new Sneaker(IsBankasiLoginActivity.this);
        olustur_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!kullaniciSifre.getText().toString().equals("") &&
                        !kullaniciSifre2.getText().toString().equals("")){
                    if(!kullaniciSifre.getText().toString().equals(kullaniciSifre2.getText().toString())){
                        sneaker.error(getString(R.string.mismatch_password_alert));
                    }else{
                        // Unlike the signup path, the password is encoded with encryptToBase64
                        // before the task receives it.
                        IsBankasiSifreBelirle sifreBelirle = new IsBankasiSifreBelirle(Functions.getInstance(IsBankasiLoginActivity.this).encryptToBase64(kullaniciSifre.getText().toString()));
                        sifreBelirle.execute();
                    }
                }else{
                    sneaker.error(getString(R.string.password_is_not_empty));
                }
            }
        });
    }
    /**
     * Caches login data in the private "user_login_cache" preferences. It reads the TCKN from
     * kullaniciBilgileri, so IsBankasiKullaniciBilgileriGetir must have filled that field first.
     */
    public void loggedUser(String userPassword){
        SharedPreferences prefs = getSharedPreferences("user_login_cache",MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString("USERNAME",kullaniciBilgileri.getTckn());
        edit.putString("SFRPW",userPassword);
        edit.putString("PROTOCOL",getString(R.string.protocol));
        edit.putString("IP",getString(R.string.domain));
        // commit writes synchronously, so the values are stored before the following startActivity
        // runs.
        edit.commit();
    }
    /**
     * Registers a new user on the server fetched by DASMainKurumBilgileriOzetGetir, then caches
     * credentials and returns to Giris_Sayfasi.
     */
    public class IsBankasiKullaniciTanimla extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        private String yetkiID = "";
        private String sfrpw,signupParam;
        /**
         * These device values are read when the task object is constructed, on the click that
         * creates it, not when it executes.
         */
        private final String ip_address = CommonFeaturesController.getCommonFeaturesInstance().getPhoneIP();
        private final String mac_address = CommonFeaturesController.getCommonFeaturesInstance().getMacAddress();
        private final String device_name = CommonFeaturesController.getCommonFeaturesInstance().getDeviceName();
        public IsBankasiKullaniciTanimla(String yetkiID,String sfrpw) {
            this.yetkiID = yetkiID;
            this.sfrpw = sfrpw;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(cp == null)
                cp = new CircularProgress(IsBankasiLoginActivity.this);
            if (!cp.isShowing()) {
                cp.ShowCircularProgress();
            }
            // Seven tilde-joined parts with the language upper-cased. For example, with yetki ID
            // "A", address "I", MAC "M", device "D" and locale "en", the result is
            // "A~<encoded>~I~M~D~EN~false".
            signupParam = yetkiID+"~"+ Functions.getInstance(IsBankasiLoginActivity.this).encryptToBase64(sfrpw)
                    +"~"+ip_address+"~"+mac_address+"~"+device_name+"~"+ Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT)+"~"+"false";
        }

        @Override
        protected String doInBackground(String... strings) {
            String signupService = YeniKullaniciTanimlanacakServerAdresiGetir+"/DasMobileServices/Service.svc/IsBankasiKullaniciTanimla";
            return WebRequest.getInstance().makeWebServiceCall(signupService, signupParam);
        }

        @Override
        protected void onPostExecute(String service_response) {
            super.onPostExecute(service_response);
            if(cp.isShowing())
                cp.DismissCircularProgress();
            try {
                JSONObject responseJson = new JSONObject(service_response);
                // service_response is overwritten by the "Mesaj" text before "Sonuc" is read. If
                // only "Sonuc" is missing, the catch below reports that message instead of the raw
                // body.
                service_response = responseJson.getString("Mesaj");
                Boolean service_status = responseJson.getBoolean("Sonuc");
                // Success takes this branch whenever "Sonuc" is true; loggedUser stores the
                // password as typed, not the encoded form.
                if(service_response == null || service_status){
                    IBYetkiID.getInstance().temizle(IsBankasiLoginActivity.this);
                    loggedUser(sfrpw);
                    Intent intent = new Intent(IsBankasiLoginActivity.this,Giris_Sayfasi.class);
                    intent.putExtra("IsBankLoginResponse","success");
                    intent.putExtra("IsBankLoginContent",getString(R.string.signup_success));
                    startActivity(intent);
                }else{
                    hata(service_response);
                }

            } catch (JSONException e) {
                // Receives either the raw response, when parsing failed, or the already-extracted
                // message.
                hata(service_response);
            }
        }
    }
    /**
     * Loads the user profile for the stored yetki ID and routes to the next screen according to
     * isBankasiKullaniciIslemTipi.
     */
    public class IsBankasiKullaniciBilgileriGetir extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        private String yetkiID;
        public IsBankasiKullaniciBilgileriGetir(String yetkiID) {
            this.yetkiID = yetkiID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String requestUrl = getString(R.string.protocol) + getString(R.string.domain) + "/DasMainMobileServices/Service.svc/IsBankasiKullaniciBilgileriGetir";
            return WebRequest.getInstance().makeWebServiceCall(requestUrl, yetkiID);
        }

        @Override
        protected void onPostExecute(String service_response) {
            super.onPostExecute(service_response);
            try {
                JSONObject jObjectResponse = new JSONObject(service_response);
                kullaniciBilgileri = new IsBankasiKullaniciBilgileri();
                // Every field is read from the "data" object. A missing key, or an empty email or
                // phone array at index 0, throws and ends in hata(null).
                kullaniciBilgileri.setTckn(jObjectResponse.getJSONObject("data").getString("id_number"));
                kullaniciBilgileri.setAdiSoyadi(jObjectResponse.getJSONObject("data").getString("full_name"));
                kullaniciBilgileri.setEmail(jObjectResponse.getJSONObject("data").getJSONArray("email_addresses").getString(0));
                // The phone is the first entry's country_code followed directly by number, e.g.
                // "44" and "123" give "44123".
                kullaniciBilgileri.setTelefon(
                        jObjectResponse.getJSONObject("data").getJSONArray("phone_numbers").getJSONObject(0).getString("country_code")+
                                jObjectResponse.getJSONObject("data").getJSONArray("phone_numbers").getJSONObject(0).getString("number"));
                kullaniciBilgileri.setMensupMu(jObjectResponse.getJSONObject("data").getBoolean("member_status"));
                kullaniciBilgileri.setKayitliMi(jObjectResponse.getJSONObject("data").getBoolean("KullaniciKayitliMi"));

                if(kullaniciBilgileri.getEmail() == null) {
                    kullaniciBilgileri.setEmail("user@mail.example");
                }

            } catch (JSONException e) {
                // Returning here stops the routing below, so no screen is opened after a parse
                // failure.
                hata(null);
                return;
            }

            // Routing: "sifre" opens the change screen and "paket" requires a TCKN match.
            // Everything else, including "yeni", falls through to the registration checks.
            if(isBankasiKullaniciIslemTipi.equals("sifre")){
                initSifreDegistir();
            }
            else if(isBankasiKullaniciIslemTipi.equals("paket")){
                // The profile's TCKN must equal the user name held by Ticket, otherwise
                // tckn_mismatch_alert is reported.
                if(kullaniciBilgileri.getTckn().equals(Ticket.getInstance(IsBankasiLoginActivity.this).getKullaniciAdi()))
                    initPaketIslemleri();
                else {
                    hata(getString(R.string.tckn_mismatch_alert));
                }
            }
            else if(kullaniciBilgileri == null){
                hata(getString(R.string.technic_problem_please_try_again));
            }
            else{
                if(kullaniciBilgileri == null){
                    hata(getString(R.string.technic_problem_please_try_again));
                }
                // An already registered user gets user_registered_warning. Otherwise the phone is
                // checked before the email, so a profile missing both reports the phone first.
                if(!kullaniciBilgileri.isKayitliMi()){
                    if(kullaniciBilgileri.getTelefon()!= null && !kullaniciBilgileri.getTelefon().equals("")){
                        if(kullaniciBilgileri.getEmail()!= null && !kullaniciBilgileri.getEmail().equals(""))
                            initSifreBelirle();
                        else
                            hata(getString(R.string.isbank_user_email_missing));
                    }else{
                        hata(getString(R.string.isbank_user_phone_missing));
                    }
                }else {
                    hata(getString(R.string.user_registered_warning));
                }
            }
        }
    }
    /**
     * Sends an already encoded new password for the stored yetki ID and then returns to
     * Giris_Sayfasi.
     */
    public class IsBankasiSifreBelirle extends AsyncTask<String,Void,String>{
        private String newSfrPw;
        public IsBankasiSifreBelirle(String newSifre) {
            newSfrPw = newSifre;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Four tilde-joined parts, e.g. "A~<encoded>~EN~false" for yetki ID "A" and an English
            // locale.
            String rpkParam = IBYetkiID.getInstance().getYetkiID(IsBankasiLoginActivity.this)+"~"+
                    newSfrPw+"~"+ Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT)+"~"+"false";
            String sifreDegistirService = YeniKullaniciTanimlanacakServerAdresiGetir+"/DasMobileServices/Service.svc/IsBankasiSifreBelirle";
            String service_response = WebRequest.getInstance().makeWebServiceCall(sifreDegistirService, rpkParam);
            return service_response;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Defaults make any parse failure count as failure with an empty message.
            boolean status = false;
            String message = "";
            try {
                JSONObject jobjActivation = new JSONObject(s);
                status = jobjActivation.getBoolean("Sonuc");
                message = jobjActivation.getString("Mesaj");

            } catch (JSONException e) {

            }finally {
                // The success text depends on the operation: "yeni" shows password_created, any
                // other value shows change_password_success.
                if(status){
                    sneaker = new Sneaker(IsBankasiLoginActivity.this);
                    if(isBankasiKullaniciIslemTipi.equals("yeni")){
                        sneaker.success(getString(R.string.password_created));
                    }else {
                        sneaker.success(getString(R.string.change_password_success));
                    }
                    // Decodes the value before caching, so loggedUser does not receive the encoded
                    // form that was sent to the server.
                    loggedUser(Functions.getInstance(IsBankasiLoginActivity.this).decryptToBase64(newSfrPw));
                }else{
                    hata(message);
                }
            }
            // Runs after both branches of the finally block, so Giris_Sayfasi is opened whatever
            // the outcome.
            Intent intent = new Intent(IsBankasiLoginActivity.this,Giris_Sayfasi.class);
            startActivity(intent);
        }
    }
    /**
     * First task in the chain: resolves the server address for new users, then starts the profile
     * request.
     */
    public class DASMainKurumBilgileriOzetGetir extends AsyncTask<String,Void,String>{
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(IsBankasiLoginActivity.this);
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Parameter is the encoded app_type resource and the upper-cased language, e.g.
            // "<encoded>~EN".
            String DASMainKurumBilgileriOzetGetirParam = Functions.getInstance(IsBankasiLoginActivity.this).encryptToBase64(getString(R.string.app_type))+"~"+
                    Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String requestURL = getString(R.string.protocol)+getString(R.string.domain)+"/DASMainMobileServices/Service.svc/DASMainKurumBilgileriOzetGetir";
            String service_response = WebRequest.getInstance().makeWebServiceCall(requestURL, DASMainKurumBilgileriOzetGetirParam);
            return service_response;
        }

        @Override
        protected void onPostExecute(String detected_domain) {
            super.onPostExecute(detected_domain);

            if(detected_domain.equals("")){
                sneaker.warning(getString(R.string.not_success));
            }else{
                try {
                    JSONObject jsonResponse = new JSONObject(detected_domain);
                    // Stores the protocol resource plus the returned
                    // "YeniKullaniciTanimlacakSunucuAdresi" value.
                    YeniKullaniciTanimlanacakServerAdresiGetir = getString(R.string.protocol)+jsonResponse.getString("YeniKullaniciTanimlacakSunucuAdresi");

                } catch (JSONException e) {
                    sneaker.error(getString(R.string.not_success));
                }
            }
            if(cp.isShowing())
                cp.DismissCircularProgress();
            // Runs after an empty or unparsable response too, so the profile request starts in
            // every case.
            IsBankasiKullaniciBilgileriGetir getir = new IsBankasiKullaniciBilgileriGetir(IBYetkiID.getInstance().getYetkiID(IsBankasiLoginActivity.this));
            getir.execute();
        }
    }
    /**
     * Posts the yetki ID and the given user ID to AdresBilgileriKaydet; the response content is
     * not inspected.
     */
    public class AdresBilgileriKaydet extends AsyncTask<String,Void,String>{
    private String kullaniciID;
        public AdresBilgileriKaydet(String kullaniciID) {
            this.kullaniciID = kullaniciID;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Two tilde-joined parts: yetki ID then kullaniciID.
            String adresBilgileriKaydetParam = IBYetkiID.getInstance().getYetkiID(IsBankasiLoginActivity.this)+"~"+
                    kullaniciID;
            String AdresBilgileriKaydetService = "/AdresBilgileriKaydet";
            String requestUrl = getString(R.string.protocol)+getString(R.string.domain)+"/DasMobileServices/Service.svc"+AdresBilgileriKaydetService;
            String responseService = WebRequest.getInstance().makeWebServiceCall(requestUrl, adresBilgileriKaydetParam);
            return responseService;
        }

        @Override
        protected void onPostExecute(String responseService) {
            super.onPostExecute(responseService);
            // Returns to Giris_Sayfasi once the request has finished, without any extras.
            Intent intent = new Intent(IsBankasiLoginActivity.this,Giris_Sayfasi.class);
            startActivity(intent);
        }
    }
    /**
     * No layout is set here; a screen appears only later through initSifreBelirle or
     * initSifreDegistir. Without link data the activity does nothing further.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned instance is discarded; the call binds Functions to this activity before the
        // static setLocale runs.
        Functions.getInstance(IsBankasiLoginActivity.this);
        Functions.setLocale();
        sneaker = new Sneaker(IsBankasiLoginActivity.this);
        // The deeplink event is reported to AppConnect only when the kurum_id resource equals this
        // fixed ID.
        if(getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C"))
            AppConnect.collectEvent(new DeeplinkLaunchedEventBuilder(this.getIntent()).build());
        if(getIntent().getData() != null) {
            // The deep link tells which operation to run: new user, password change or package
            String intent_data = getIntent().getDataString().toLowerCase(Locale.ROOT);
            // The link must contain "true" and the stored yetki ID. "yeni" is tested before
            // "sifre" and "paket", so a link containing both "yeni" and "sifre" becomes "yeni".
            if(intent_data.contains("true") && intent_data.contains(IBYetkiID.getInstance().getYetkiID(this)) && intent_data.contains("yeni"))
                isBankasiKullaniciIslemTipi = "yeni";
            else if(intent_data.contains("true") && intent_data.contains(IBYetkiID.getInstance().getYetkiID(this)) && intent_data.contains("sifre"))
                isBankasiKullaniciIslemTipi = "sifre";
            else if(intent_data.contains("true") && intent_data.contains(IBYetkiID.getInstance().getYetkiID(this)) && intent_data.contains("paket"))
                isBankasiKullaniciIslemTipi = "paket";
            // A link that matches no operation leaves the type empty and is treated as a completed
            // signup, skipping the network chain.
            if(isBankasiKullaniciIslemTipi.equals("")){
                Intent intent = new Intent(IsBankasiLoginActivity.this,Giris_Sayfasi.class);
                intent.putExtra("IsBankLoginResponse","success");
                intent.putExtra("IsBankLoginContent",getString(R.string.signup_success));
                startActivity(intent);
            }else {
                DASMainKurumBilgileriOzetGetir dasKurumBilgileri = new DASMainKurumBilgileriOzetGetir();
                dasKurumBilgileri.execute();
            }
        }
    }
}
