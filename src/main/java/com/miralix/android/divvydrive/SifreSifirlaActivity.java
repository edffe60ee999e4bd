/*
 * Handles a password reset or first-password link passed in the "data" intent extra. onCreate
 * parses the link with isSetData to get a GUID and service host, then OzelTicketGecerliMi asks the
 * server whether that ticket is still valid; only a "true" reply builds the password form through
 * init, and any other reply shows the invalid-link layout. Submitting the form runs
 * SifreDegistirOzelTicketIle, and on success a creation link also runs KullaniciyiAktiveEt before
 * success caches the credentials and opens the login screen. The GUID, protocol, domain and data
 * string are activity fields shared by every task, so isSetData must run before any of them.
 */
package com.miralix.android.divvydrive;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.miralix.android.divvydrive.Model.OzelTicketTur;
import com.miralix.android.divvydrive.SSS_Sayfasi.SSS_Dialog;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.CustomEditText;
import com.miralix.android.divvydrive.Utils.Functions;

import java.net.URL;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SifreSifirlaActivity extends AppCompatActivity {

    private CustomEditText ilkDort;
    private CustomEditText besAlti;
    private CustomEditText sonDort;
    private Button onayButton;
    private Button button;

    /**
     * Filled by isSetData and sent as the first "~"-separated part of every service parameter; the
     * empty default makes isSetData return false when parsing fails.
     */
    private String sifreSifirlamaGuid = "";
    private String protocol = "";
    private String domain = "";
    private String serviceUrl = "";
    /**
     * Raw link from the intent; later lowercased and checked for "sifrebelirleme" to choose
     * between the password-creation and password-reset flows.
     */
    private String data;
    private EditText kullaniciSifre, kullaniciSifre2;
    private Sneaker sneaker;
    private LayoutInflater inflater;
    private Dialog kimlikDialog;
    /**
     * Guards the help button so rapid taps open the dialog only once; reset by a background thread
     * after 500 ms.
     */
    private boolean isSSSClickAvailable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Functions functions = Functions.getInstance(this);
        // Applies the app locale before any layout is inflated, so strings in either layout use
        // it.
        functions.setLocale();

        sneaker = new Sneaker(SifreSifirlaActivity.this);
        data = getIntent().getStringExtra("data");

            // The layout is set only after the server confirms the ticket, in OzelTicketGecerliMi,
            // so no form is visible while that check runs.
            if (isSetData(data)) {
                new OzelTicketGecerliMi().execute();

            } else {
                setContentView(R.layout.sifre_sifirlama_baglantisi_gecersiz_layout);
                ImageView logo = (ImageView) findViewById(R.id.imageView);
                logo.setImageResource(getResources().getIdentifier(getString(R.string.app_logo), "drawable", "com.miralix.android.arabicadrive"));
            }
    }

    /**
     * Builds the password form; called only from OzelTicketGecerliMi after the server answered
     * "true".
     */
    public void init(){
        setContentView(R.layout.sifre_belirle_dijitalkasa);


            kullaniciSifre = (EditText) findViewById(R.id.KullaniciSifre);
            kullaniciSifre2 = (EditText) findViewById(R.id.KullaniciSifre2);
            button = (Button) findViewById(R.id.olustur_button);
            TextView textView = findViewById(R.id.info_tv);
            // Html.fromHtml with a mode flag exists from API 24 (N) on; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textView.setText(Html.fromHtml(getString(R.string.password_page_message), Html.FROM_HTML_MODE_COMPACT));
            } else {
                textView.setText(Html.fromHtml(getString(R.string.password_page_message)));
            }


        isSSSClickAvailable = true;
        findViewById(R.id.sss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSSSClickAvailable) {
                    isSSSClickAvailable = false;

                    SSS_Dialog.getInstance().show(getSupportFragmentManager(), "SSS");

                    // Re-enables the help button 500 ms after the dialog is shown, off the UI
                    // thread so the tap is not blocked.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(500);
                                isSSSClickAvailable = true;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                }
            }
        });

            button.setText(getString(R.string.create));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks run in order: both fields non-empty, both pass isPasswordValidity,
                    // then equality; only when all hold is the change request sent with the first
                    // field's text.
                    if (kullaniciSifre.getText().toString().equals("") || kullaniciSifre2.getText().toString().equals("")) {
                        sneaker.error(getString(R.string.password_is_not_empty));
                    } else if ((Functions.getInstance(SifreSifirlaActivity.this).isPasswordValidity(kullaniciSifre.getText().toString())) &&
                            Functions.getInstance(SifreSifirlaActivity.this).isPasswordValidity(kullaniciSifre2.getText().toString())) {
                        if (!kullaniciSifre.getText().toString().equals(kullaniciSifre2.getText().toString())) {
                            sneaker.error(getString(R.string.mismatch_password_alert));
                        } else {
                            new SifreDegistirOzelTicketIle(kullaniciSifre.getText().toString()).execute();
                        }
                    } else {
                        // Either field failing the validity rule shows the password rules message
                        // instead of sending anything.
                        Functions.getInstance(SifreSifirlaActivity.this).ShowAlertDialog(sneaker, CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.password_page_message));
                    }
                }
            });
            findViewById(R.id.email_login_form).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Tapping the form background hides the keyboard; returning true consumes the
                    // touch.
                    Functions.getInstance(SifreSifirlaActivity.this).HideKeyboard();
                    return true;
                }
            });

        // Lowercasing with Locale.ROOT makes the match case-insensitive regardless of device
        // language; a creation link shows the top header.
        if (data.toLowerCase(Locale.ROOT).contains("sifrebelirleme")){
            findViewById(R.id.topHeader).setVisibility(View.VISIBLE);
            button.setText(getString(R.string.create));
        }

    }

    /**
     * Wires three card-number fields: the first four digits, two middle digits and the last four,
     * moving focus forward as each fills.
     */
    private void kimlikDogrulamaInit() {
        ilkDort = (CustomEditText) findViewById(R.id.first_four);
        besAlti = (CustomEditText) findViewById(R.id.five_six);
        sonDort = (CustomEditText) findViewById(R.id.last_four);
        onayButton = (Button) findViewById(R.id.login_continue);



        this.ilkDort.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence editable, int start, int before, int count) {
                if (editable.length() == 4) {
                    SifreSifirlaActivity.this.ilkDort.clearFocus();
                    SifreSifirlaActivity.this.besAlti.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.besAlti.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence editable, int start, int before, int count) {
                String editTextValue = besAlti.getText().toString();
                // When two digits are typed, "**" is appended so the field holds four characters;
                // the resulting callback sees length 4, not 2, so this branch does not repeat.
                if (editable.length() == 2) {
                    besAlti.setText(editTextValue + "**");
                    besAlti.clearFocus();
                    sonDort.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        this.besAlti.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                // Each of these focus listeners clears its field on focus, so revisiting a part
                // means retyping it.
                if (hasFocus && besAlti.getText().toString().length() > 0) {
                    besAlti.setText("");
                }
            }
        });
        this.sonDort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && sonDort.getText().toString().length() > 0) {
                    sonDort.setText("");
                }
            }
        });
        this.ilkDort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus && ilkDort.getText().toString().length() > 0) {
                    ilkDort.setText("");
                }
            }
        });

        sonDort.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence editable, int start, int before, int count) {
                if (editable.length() == 4) {
                    sonDort.clearFocus();
                    onayButton.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });


        this.onayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Lengths are checked against the filled forms: four, two or more (four after the
                // "**" pad) and four.
                if (ilkDort.length() >= 4 && besAlti.length() >= 2 && sonDort.length() >= 4) {
                    Toast.makeText(SifreSifirlaActivity.this.getApplicationContext(), "Başarılı", Toast.LENGTH_SHORT).show();
                } else {
                    sneaker.error("Lütfen kart bilgilerinizi eksiksiz giriniz.");
                }

            }
        });



    }


    /**
     * Reads the reset GUID and the service host from the given link.
     */
    public boolean isSetData(String data) {
        try {
            Uri myUri = Uri.parse(data);
            String dataValue = data;
            if (myUri.getQueryParameter("q") != null) {
                dataValue = myUri.getQueryParameter("q");
            }
            // The GUID is whatever follows the last "/", taken before URL parsing, so it can be
            // set even when the URL constructor then throws.
            sifreSifirlamaGuid = dataValue.substring(dataValue.lastIndexOf("/") + 1, dataValue.toString().length());
            URL url = new URL(dataValue);
            protocol = url.getProtocol() + "://";
            domain = url.getAuthority();
            serviceUrl = protocol + domain;
            // The host from the link is also stored in ServiceUrls, so later service calls built
            // from ServiceUrls go to the same server.
            ServiceUrls.getInstance().setRouting_ip(domain);
            ServiceUrls.getInstance().setProtocol(protocol);

        } catch (Exception ex) {


        }
        return !sifreSifirlamaGuid.equals("") && !protocol.equals("") && !domain.equals("");
    }

    /**
     * Sends the new password with the ticket GUID, then decides the next step from the JSON
     * reply's "Sonuc" flag.
     */
    public class SifreDegistirOzelTicketIle extends AsyncTask<String, Void, String> {
        private String param;
        private String yeniSifre;
        private CircularProgress cp;
        public String tur;

        public SifreDegistirOzelTicketIle(String yeniSifre) {
            this.yeniSifre = yeniSifre;
            // Parameter format is GUID~encrypted password~language code, e.g. "abc~<base64>~EN";
            // uppercasing with Locale.ROOT keeps the code independent of the device locale's
            // casing rules.
            param = sifreSifirlamaGuid + "~" + Functions.getInstance(SifreSifirlaActivity.this).encryptToBase64(yeniSifre) + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(SifreSifirlaActivity.this);
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {

                if (data.toLowerCase(Locale.ROOT).contains("sifrebelirleme")) {
                    tur = OzelTicketTur.SifreBelirleme.value + "";
                } else {
                    tur = OzelTicketTur.SifreSifirlama.value + "";
                }
            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getSifreDegistirOzelTicketIle(), param);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is closed before the reply is parsed, so it goes away on success
            // and on failure alike.
            if (cp != null && cp.isShowing()) {
                cp.DismissCircularProgress();
            }
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    if (jsonObject.getBoolean("Sonuc")) {
                        // The server returns the username encrypted in "Mesaj"; it is decrypted
                        // here for the login cache.
                        String username = Functions.getInstance(SifreSifirlaActivity.this).decryptToBase64(jsonObject.getString("Mesaj"));
                        if (data.toLowerCase(Locale.ROOT).contains("sifrebelirleme")) {
                            sneaker.success(getString(R.string.password_created));
                        } else {
                            sneaker.success(getString(R.string.change_password_success));
                        }

                        // A creation link must also activate the account before logging in; a
                        // reset link goes straight to success.
                        if (data.toLowerCase(Locale.ROOT).contains("sifrebelirleme")) {
                            new KullaniciyiAktiveEt(username, yeniSifre).execute();
                        } else {
                            success(username, yeniSifre);
                        }

                    } else {
                        sneaker.error(getString(R.string.password_page_wrong_condition));
                    }

                } catch (JSONException e) {
                    Log.i("hata:", e.toString() + "sonuc : " + s);
                    sneaker.error(getString(R.string.password_page_wrong_condition));
                }
            }

    }

    /**
     * Activates the account named by the ticket GUID after a first password was set; it keeps the
     * username and password only to pass them on to success.
     */
    public class KullaniciyiAktiveEt extends AsyncTask<String, Void, String> {
        private String kullaniciAdi;
        private String yeniSifre;

        public KullaniciyiAktiveEt(String kullaniciAdi, String yeniSifre) {
            this.kullaniciAdi = kullaniciAdi;
            this.yeniSifre = yeniSifre;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Sends GUID~language code, the same format OzelTicketGecerliMi uses.
            String param = sifreSifirlamaGuid + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciyiAktiveEt(), param);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);
                if (jsonObject.getBoolean("Sonuc")) {
                    success(kullaniciAdi, yeniSifre);
                } else {
                    sneaker.error(getString(R.string.account_not_be_activated));
                    // On refusal or an unreadable reply the form is replaced by the invalid-link
                    // layout, so the user cannot resubmit.
                    setContentView(R.layout.sifre_sifirlama_baglantisi_gecersiz_layout);
                }
            } catch (Exception e) {
               sneaker.error(getString(R.string.account_not_be_activated));
                setContentView(R.layout.sifre_sifirlama_baglantisi_gecersiz_layout);
            }
        }
    }

    /**
     * Asks the server whether the ticket GUID from the link is still valid, calling the host taken
     * from the link directly rather than through ServiceUrls.
     */
    public class OzelTicketGecerliMi extends AsyncTask<String, Void, String> {
        private String tur;
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(SifreSifirlaActivity.this);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
            protected String doInBackground(String... strings) {

                if (data.toLowerCase(Locale.ROOT).contains("sifrebelirleme")) {
                    tur = OzelTicketTur.SifreBelirleme.value + "";
                } else {
                    tur = OzelTicketTur.SifreSifirlama.value + "";
                }

                String param = sifreSifirlamaGuid + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
                return WebRequest.getInstance().makeHttpWebServiceCall(serviceUrl + "/DASMobileServices/Service.svc/OzelTicketGecerliMi", param);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                cp.DismissCircularProgress();
                // Only the exact text "true" counts as valid; any other body shows the
                // invalid-link layout.
                if (s.equals("true")){
                    init();
                }else{
                    setContentView(R.layout.sifre_sifirlama_baglantisi_gecersiz_layout);
                }
            }
        }

    /**
     * Stores the credentials with the protocol and domain from resources rather than from the
     * link, opens the login screen, and finishes so Back does not return here.
     */
    public void success(String username, String password) {

        Ticket.getInstance(this).setLoginCacheData(username, password, getString(R.string.protocol), getString(R.string.domain));
        Intent intent = new Intent(SifreSifirlaActivity.this, Giris_Sayfasi.class);
        SifreSifirlaActivity.this.startActivity(intent);
        finish();

    }
    }
