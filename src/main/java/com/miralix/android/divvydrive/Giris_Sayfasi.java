/*
 * Runs the sign-in screen: a splash, optional tutorial slides, a login form whose layout depends
 * on the institution id resource, sign-up and password-reset flows, and an app-lock gate. onResume
 * shows the splash and runs a version check, then either hands off to the lock screen or calls
 * FirstPageState, which logs in with saved credentials or fetches the slides first. Logging in is
 * a chain: CallDasMainService resolves the user's server and sets ServiceUrls routing, GetClient
 * checks the tilde-joined params and loads profile data, SozlesmelerGetir fetches agreements, and
 * goToMainActivity leaves. Most of these tasks are started with execute().get(), which blocks the
 * calling thread until the result exists. The fields protocol, external_ip, params, wholeTicket,
 * KullaniciId and ip_response are shared by the tasks and click handlers, so the order of calls
 * decides which values a request uses.
 */
package com.miralix.android.divvydrive;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Debug;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.user.AppConnectUserBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hbb20.CountryCodePicker;
import com.miralix.android.divvydrive.App_Lock_Page.LockScreenActivity;
import com.miralix.android.divvydrive.IsBankasi.EmailIleKayit.EmailIleKayitFragment;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IsBankasiLoginController;
import com.miralix.android.divvydrive.Model.DriveResimTuru;
import com.miralix.android.divvydrive.Model.KullaniciYetkileri;
import com.miralix.android.divvydrive.Model.OrtakMedyaModel;
import com.miralix.android.divvydrive.Model.clsBoolSonuc;
import com.miralix.android.divvydrive.SSS_Sayfasi.SSS_Dialog;
import com.miralix.android.divvydrive.Sozlesmeler_Sayfasi.Sozlesmeler_Dialog;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.CustomEditText;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.MaskWatcher;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Giris_Sayfasi extends AppCompatActivity {

    /**
     * Set to the live activity in onCreate; getInstance returns it, and onResume, onPause and
     * onBackPressed reach the lock checks through it.
     */
    public static Giris_Sayfasi instance;

    public String application_name;
    /**
     * Realm
    * */
    private static Realm realm;

    /**
     * The login button plus the two buttons of the server-address dialog; createProtocolDialog and
     * openForgotPwdScreen each reassign the latter two when they inflate their own copy of that
     * dialog.
     */
    private Button b1, cancel_protocol_dialog, save_protocol_dialog;
    /**
     * Static login fields, assigned by the login-button and continue-button handlers at the moment
     * they read input.
     */
    public static EditText username_et, user_pwd_et, ip_edittext;
    public static Spinner protocol_sp;
    private EditText ip_et;

    /**
     * ip_response holds the server address from the last lookup with its quotes removed;
     * login_ticket keeps the raw login response stored by GetClient.
     */
    public String ip_response = "", login_ticket = "";
    public String signup_ticket = "";
    public Drawable logo = null;

    public static Switch protocol_sw;

    /**
     * Address parts for the main-service lookup: protocol includes the "://" and external_ip is a
     * bare host, so the lookup URL is simply protocol + external_ip + service path. KurumId is
     * filled from the user profile in GetClient and then read by SozlesmelerGetir.
     */
    public String protocol  = "https://",
                  external_ip = "divvydrive.com",
                  KullaniciAdi = "",
                  KullaniciSifre = "",
                  KullaniciId = "",
                  KurumId = "";
    /**
     * Last 11-character id accepted by the continue button; it is written back into the field when
     * the user returns to edit it or when the login layout is rebuilt.
     */
    private String tmpKullaniciAdi;
    /**
     * Both are filled from the private-folder response in GetClient.
     */
    public static String ozelKlasorAdi = "", ozelKlasorId = "";
    public static KullaniciYetkileri kullaniciYetkileri;

    /**
     * Both come from the user profile in GetClient and decide in initGiris whether an SMS check
     * runs before the agreements step.
     */
    private boolean GiristeSMSKontroluOlsunMu = false;
    private String kullaniciGSM = "";

    /**
     * Static flags set during login: ilkGirisMi when no username was saved, hesapDondurulduMu from
     * the profile, and the shared-folder flag from KullaniciyaPaylasilanOzelKlasorVarMiCall.
     */
    public static boolean KullaniciyaPaylasilanOzelKlasorVarMi, ilkGirisMi, hesapDondurulduMu;
    /*
    * Email ile kayıt olma tarafında kullanılacak parametreler.
    * */
    public Dialog dialog;
    private CheckBox readAndAccept;
    private Button registerButton;
    private CountryCodePicker signup_country_code;
    private TextView gizlilikSozlesmesi, dogrulamaKoduSayac;
    private EditText signup_adsoyad, signup_gsm, signup_email,
    firstNumber, secondNumber, thirdNumber, fourthNumber, fifthNumber, sixthNumber;
    private Button dogrulamaKodunuTekrarGonder;
    /**
     * Raw SmsGonder response used as the expected code; null or empty means the sign-up dialog is
     * still on the user-details step, so the register button validates fields instead of comparing
     * codes.
     */
    private String dogrulamaKodu;

    static final int PERMISSIONS_REQUEST_READ_EXTERNAL = 100;

    private AlertDialog.Builder protocolBuilder;

    /*
    * Define Lock Activity
    * */
    public static boolean isLocked;
    /**
     * is_locked_pref is built once by getLockPref and reused afterwards.
     */
    private EncryptedPreferences is_locked_pref, lock_activated_pref;

    /**
     * Records pushed layout ids; onBackPressed chooses what back does from the stack size alone.
     */
    private Stack<Integer> layout_int_stack;

    /**
     * Tests the FLAG_DEBUGGABLE bit of the application flags, which is set only for debuggable
     * builds.
     */
    public static boolean isDebuggable(Context context) {
        return (0 != (context.getApplicationContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    public TextView dialog_tv;
    /**
     * Chosen once in onCreate from one of two sets of string resources, depending on the
     * institution id.
     */
    private String username_field_empty_error, mismatch_login_error,
                   username_field_empty_error_message, sfrpw_field_empty_error,
                   sfrpw_field_empty_error_message;
    private Sneaker sneaker;

    // Login Panel, MEB Login Panel
    private LinearLayout login_panel_linear, meb_login_panel_linear, login_main;
    // SplashScreen
    public Animation splash_anim;
    private Animation animSequential;
    public ImageView splash_logo;
    // Extras
    private String params,
            paramsForKullaniciBilgileri,
            ticket;
    /**
     * Raw JSON text of the login response, set by ParseJson; every post-login service call sends
     * it as its first tilde field. The params field above is the tilde-joined credential string
     * that GetClient posts.
     */
    public String wholeTicket;
    private JSONObject user_info;
    /**
     * Shared progress spinner; callers check isShowing before showing or dismissing so it is not
     * shown twice. SlaytlarListesiGetir replaces it with a new instance.
     */
    private static CircularProgress cp;
    private CustomEditText sifremiUnuttum_KullaniciAdi, sifremiUnuttum_email;

    // Sign up
    private Button sign_up_button;
    private View signupView; // sign up layout view
    /**
     * TutorialPage
     * */
    private ViewPager sliderPager;
    private LinearLayout dotsLayout;
    private SliderAdapter sliderAdapter;
    private ImageView[] dots;
    public List<OrtakMedyaModel> sozlesmelerList;
    /**
     * Starts empty and is replaced by SlaytlarListesiGetir; createSliderDots and TekSlaytGetir
     * size their work against this list.
     */
    private List<OrtakMedyaModel> slaytList = new ArrayList<>();
    private boolean isSSSClickAvailable;

    /**
     * Returns the activity stored by onCreate, so callers elsewhere reach the live screen and its
     * lock and Realm helpers.
     */
    public static Giris_Sayfasi getInstance()
    {
        if(instance == null)
            instance = new Giris_Sayfasi();

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Stored early so click handlers and getInstance callers see this activity before any
        // layout exists.
        instance = this;
        application_name = getBaseContext().getString(R.string.application_name);
        // The error texts come in two sets; this one institution id gets its own set and every
        // other id uses the default set.
        if (getString(R.string.kurum_id).equals("9CBEB670-0B0D-4EB6-BBA7-A5289DB371BE")) {
            mismatch_login_error = getString(R.string.mismatch_login_error_meb);
            username_field_empty_error = getString(R.string.username_field_empty_error_meb);
            username_field_empty_error_message = getString(R.string.username_field_empty_error_message_meb);
            sfrpw_field_empty_error = getString(R.string.password_field_empty_error_meb);
            sfrpw_field_empty_error_message = getString(R.string.password_field_empty_error_message_meb);
        } else {
            mismatch_login_error = getString(R.string.mismatch_login_error_login);
            username_field_empty_error = getString(R.string.username_field_empty_error);
            username_field_empty_error_message = getString(R.string.username_field_empty_error_message);
            sfrpw_field_empty_error = getString(R.string.password_field_empty_error);
            sfrpw_field_empty_error_message = getString(R.string.password_field_empty_error_message);
        }

        // Reset on each creation; CallDasMainService sets it to true only when it finds no
        // connection.
        isLocked = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A fresh stack per creation; onBackPressed treats an empty stack as the first screen.
        layout_int_stack = new Stack<Integer>();

        // Created here because the login tasks use this shared spinner before any layout has been
        // set.
        cp = new CircularProgress(Giris_Sayfasi.this);
        sneaker = new Sneaker(this);

        /*
        * Baska bir aktiviteden gelen giris sonucunu goster */
        initOtherActivityResponse();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns true when any of three system properties looks like an emulator: the hardware name
     * contains "goldfish", the qemu kernel property is non-empty, or the product model equals
     * "sdk". Any reflection failure is caught and gives false.
     */
    public static boolean checkEmulator() {
        try {
            boolean goldfish = getSystemProperty("ro.hardware").contains("goldfish");
            boolean emu = getSystemProperty("ro.kernel.qemu").length() > 0;
            boolean sdk = getSystemProperty("ro.product.model").equals("sdk");

            if (emu || goldfish || sdk) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Reads a system property through reflection on the hidden SystemProperties class; its get
     * method is static, so the receiver passed to invoke is ignored. Throws when the class or
     * method cannot be found.
     */
    private static String getSystemProperty(String name) throws Exception {
        Class systemPropertyClazz = Class.forName("android.os.SystemProperties");
        return (String) systemPropertyClazz.getMethod("get",
                new Class[] { String.class })
                .invoke(systemPropertyClazz, new Object[] { name });
    }

    /**
     * True only while a debugger is attached at the moment of the call.
     */
    public static boolean detectDebugger() {
        return Debug.isDebuggerConnected();
    }

    /**
     * Works only for an authorized ticket: reads the host saved under "EXTARNAL_IP" and replaces
     * external_ip only when it is non-empty. The local variable shadows the field, hence the
     * explicit this below.
     */
    public void chechIfSavedExternalIp() {
        String external_ip = "";
        if(Ticket.getInstance(this).isAuthorized()) {
            SharedPreferences getExternalIp = getSharedPreferences("EXTERNAL_IP_PREF", Context.MODE_PRIVATE);
            // getString throws when the key holds a non-string value, so the read is guarded and
            // the local stays empty.
            try {
                external_ip = getExternalIp.getString("EXTARNAL_IP", "");
            } catch (Exception e) {
                /* Do Nothing */
            }
            if (!external_ip.isEmpty()) {
                this.external_ip = external_ip; // Eğer sessionda kayıtlı bir external ip varsa bunu servis çağrısı için externale ata.
            }
        }
    }

    /*
    * Yalnizca yetkili ise akistan okunan veriyi html kodlayarak yazar.
    * */
    public void copyFiles(InputStream in, OutputStream out) throws IOException {
        // Reads up to 1024 bytes per pass; each chunk is decoded as UTF-8, HTML-escaped and
        // encoded again before writing. When the ticket is not authorized nothing is read or
        // written.
        byte[] buffer = new byte[1024];
        if (Ticket.getInstance(this).isAuthorized()) {
            while (true) {
                int read = in.read(buffer);
                // End of stream (-1) or a zero-byte read ends the copy; both streams are left open
                // for the caller.
                if (read <= 0) {
                    return;
                }
                out.write(TextUtils.htmlEncode(new String(buffer, 0, read, "UTF-8")).getBytes("UTF-8"));
            }
        }
    }

    /**
     * Loads the saved login data from Ticket, shows the splash and chooses between an automatic
     * login and the tutorial. With a saved username and password it resolves the server and starts
     * GetClient; otherwise it fetches the slides, which end on the slider or on the login screen.
     */
    public void FirstPageState() {
        // Check if there was a saved user before
        if(Ticket.getInstance(this).getKullaniciAdi().equals(""))
        {
            // Uses getUsername whenever getKullaniciAdi returns an empty string.
            KullaniciAdi = Ticket.getInstance(this).getUsername();
        }
        else
        {
            KullaniciAdi = Ticket.getInstance(this).getKullaniciAdi();
        }
        KullaniciSifre = Ticket.getInstance(this).getPwd();
        // The saved protocol and host replace the current values, so the lookup below goes to the
        // server last used.
        protocol = Ticket.getInstance(this).getProtocol_pref();
        external_ip = Ticket.getInstance(this).getIp_pref();
        // An empty saved username marks the first sign-in; this method only ever sets the flag to
        // true.
        if(KullaniciAdi.equals("")){
            ilkGirisMi = true;
        }
        Log.i(getString(R.string.application_name), "Giris_Sayfasi > onResume > FirstPageState() > Kullanici Adi: " + KullaniciAdi + ", Protocol: " + protocol + ", External Ip: " + external_ip);
        // Schema params depend on the username, so they are recomputed before params is built
        // below.
        CommonFeaturesController.setSchema_param(CommonFeaturesController.getCommonFeaturesInstanceWithActivity(this).getSchemaParams(KullaniciAdi));
        initSplashScreen();
        // Must exist before createProtocolDialog or openForgotPwdScreen run, because both call
        // setView on it.
        protocolBuilder = new AlertDialog.Builder(this);
            if(!KullaniciAdi.isEmpty() && !KullaniciSifre.isEmpty()) {
                // Five tilde fields: e.g. user u1 with password p1 gives u1~p1, then the schema
                // value, the TR language value and false; GetClient posts this string unchanged.
                params = KullaniciAdi + "~" + KullaniciSifre + "~" + CommonFeaturesController.getSchema_param() + "~" + DillerEnum.TR + "~false";
                try {
                    // Blocks until the lookup finishes; only "true", meaning a server address was
                    // found, goes on to GetClient.
                    String das_main_service_callback = new CallDasMainService(KullaniciAdi).execute().get();
                    if (das_main_service_callback.equals("true")) {
                        try {
                            new GetClient().execute();
                        } catch (Exception e) {
                            Log.i("", e.toString());
                        }
                    }
                } catch (Exception e) {
                    Log.i("", e.toString());
                }
            } else {
                // No saved credentials: the slides task decides whether the tutorial or the login
                // form appears.
                new SlaytlarListesiGetir().execute();
            }

        NetworkStateReceiver.activity = this;
        // The warning is shown whenever the extension-page flag is set, including on the automatic
        // login path above.
        if(ExtensionContentActivity.is_extension_page){
            sneaker.warning(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_share_toast_message));
        }
    }

    /**
     * Wires the sign-up choices of the alternative login layout: the bank option calls
     * deleteInstance and then shows IsBankasiLoginController with the parameter "yeni", the email
     * option opens EmailIleKayitFragment, and the footer text opens a PDF.
     */
    public void IsBankasiSignUpInit() {
        findViewById(R.id.signup_with_isbankasi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsBankasiLoginController.getInstance().deleteInstance();
                if (!IsBankasiLoginController.getInstance().isAdded()) {
                    IsBankasiLoginController.getInstance().setParameter(Giris_Sayfasi.this, "yeni");
                    IsBankasiLoginController.getInstance().show(getSupportFragmentManager(), "yeni");
                }
            }
        });

        findViewById(R.id.signup_with_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isAdded guard keeps a double tap from showing the same fragment twice.
                if (!EmailIleKayitFragment.getInstance().isAdded()) {
                    EmailIleKayitFragment.getInstance().show(getSupportFragmentManager(),
                            "");
                }
            }
        });

        TextView kvkkText = (TextView) findViewById(R.id.kvkk_test);
        // FROM_HTML_MODE_COMPACT exists only from API 24 (N); older versions use the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            kvkkText.setText(Html.fromHtml(getString(R.string.dijitalkasa_login_footer_text), Html.FROM_HTML_MODE_COMPACT));
        else {
            kvkkText.setText(Html.fromHtml(getString(R.string.dijitalkasa_login_footer_text)));
        }
        kvkkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer opens the PDF viewer on a fixed file name.
                new PDFViewer("kvkk_dijitalkasa.pdf").show(Giris_Sayfasi.this.getSupportFragmentManager(), "");
            }
        });
    }

    /*
    * Login cache'ini temizler.
    * */
    public void SetInitialStateAfterDismissLogin(){
        if(username_et != null && user_pwd_et != null && ip_edittext != null){
            chechIfSavedExternalIp();
        }

        SharedPreferences user_login_cache = getSharedPreferences ( "user_login_cache", MODE_PRIVATE );
        SharedPreferences.Editor user_login_cache_editor = user_login_cache.edit ();

        // Wipes the USERNAME, SFRPW, PROTOCOL and IP entries that the login button writes; commit
        // writes them synchronously.
        user_login_cache_editor.clear ();
        user_login_cache_editor.commit ();
    }

    /**
     * Picks the splash by application name: the named app uses a static layout, any other reads
     * the logo drawable named by R.string.app_logo from another installed package's resources and
     * animates it.
     */
    public void initSplashScreen() {
        /*
        * Splash Screen
        * */
        // application specific splash screen
        if (getString(R.string.application_name).equals("Dijital Kasa")) {
            setContentView(R.layout.logo_page_layout_dijitalkasa);
        } else {
            PackageManager manager = getPackageManager();

            try {
                // When that package is missing, logo keeps its previous value, which is null on
                // first run, so the image view shows nothing.
                Resources resources = manager.getResourcesForApplication("com.miralix.android.arabicadrive");
                logo = resources.getDrawable(resources.getIdentifier(getString(R.string.app_logo), "drawable", "com.miralix.android.arabicadrive"));

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            setContentView(R.layout.logo_page_layout);
            splash_logo = findViewById(R.id.imageView);
            splash_logo.setImageDrawable(logo);
            splash_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_screen);
            splash_logo.startAnimation(splash_anim);
        }
    }

    /**
     * Three exits: a caller that passed SimpleAuthActivityNotLogin gets RESULT_OK with
     * IsLogged=true; an extension-page launch goes to ExtensionContentActivity; otherwise
     * MainActivity opens. The last two reset the external-intent flag before finishing.
     */
    public void goToMainActivity(Activity activity) {
        if (getIntent().getBooleanExtra("SimpleAuthActivityNotLogin", false)) {
            Intent intent = new Intent();
            intent.putExtra("IsLogged", true);
            setResult(RESULT_OK, intent);
            activity.finish();
        } else {
            if (ExtensionContentActivity.is_extension_page) {
                Intent intent = new Intent(activity, ExtensionContentActivity.class);
                startActivity(intent);
                CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
                activity.finish();
                activity.stopService(new Intent(activity, MainActivity.class));
            } else {
                Intent intent = new Intent(activity, MainActivity.class);
                startActivity(intent);
                CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
                activity.finish();
                // Cleared after leaving so a later plain launch does not take the extension path.
                ExtensionContentActivity.is_extension_page = false;
            }
        }
    }

    /**
     * Copies KullaniciAdi, KullaniciId and Ticket from the login JSON into fields and the
     * LoginData preferences. If a key is missing, fields read before it already hold new values
     * while later ones keep old values, and no preference is written since all puts come after the
     * reads.
     */
    private void ParseJson(String response_ticket) {
        SharedPreferences ticket_pref = getSharedPreferences("LoginData", MODE_PRIVATE);
        SharedPreferences.Editor editor = ticket_pref.edit();
        try {
            JSONObject json = new JSONObject(response_ticket);
            KullaniciAdi = json.getString("KullaniciAdi");
            // GetClient treats the values "-1" and "-401" of this field as failed logins.
            KullaniciId = json.getString("KullaniciId");
            ticket = json.getString("Ticket");
            wholeTicket = response_ticket;
            editor.putString("KullaniciAdi", KullaniciAdi);
            editor.putString("KullaniciId", KullaniciId);
            editor.putString("Ticket", ticket);
            editor.putString("Wholeticket", response_ticket);
        } catch (JSONException e) {
            Log.i("error", e.toString());
        }
        // Runs in every case; after a parse failure the editor holds no changes, so nothing is
        // written.
        editor.apply();
    }

    /**
     * Sets up the server-address switch. With ip_gozukuyor_mu false the switch is hidden and
     * nothing else happens; with true the saved Realm address is loaded and a dialog is built to
     * edit protocol and host.
     */
    public void createProtocolDialog(Boolean ip_gozukuyor_mu) {
        protocol_sw = (Switch) findViewById(R.id.protocol_sw); // init Protocol Switch
        if (ip_gozukuyor_mu) {
            // Loads protocol and external_ip from Realm before the prefill check below reads them.
            getRealmSunucuAdresi(this);
            final View view = getLayoutInflater().inflate(R.layout.protocol_dialog, null);
            protocolBuilder.setView(view);
            ip_et = (EditText) view.findViewById(R.id.ip_et);
            final Spinner protocol_sp = (Spinner) view.findViewById(R.id.protocol_sp);
            final AlertDialog alertDialog = protocolBuilder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            // Only a host other than the default domain counts as custom; the default leaves the
            // switch off with its placeholder text.
            if (!external_ip.equals("divvydrive.com")) {
                ip_et.setText(external_ip);
                if (protocol.equals("http://")) {
                    protocol_sp.setSelection(0);
                } else {
                    protocol_sp.setSelection(1);
                }
                protocol_sw.setText(protocol + external_ip);
                // Checked before the listener is attached on the next line, so this prefill does
                // not pop the dialog open.
                protocol_sw.setChecked(true);
            }
            protocol_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // On opens the dialog with the current host; off returns to https with an
                    // empty host, which CallDasMainService may later replace with the resource
                    // defaults.
                    if (isChecked) {
                        alertDialog.show();
                        ip_et.setText(external_ip);
                    } else {
                        protocol = "https://";
                        external_ip = "";
                        protocol_sw.setText(R.string.login_ip_placeholder);
                    }
                }
            });
            cancel_protocol_dialog = (Button) view.findViewById(R.id.cancel_id);
            cancel_protocol_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking after cancel fires the listener, which resets protocol and host.
                    alertDialog.cancel();
                    protocol_sw.setChecked(false);
                }
            });

            save_protocol_dialog = (Button) view.findViewById(R.id.create_id);
            save_protocol_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    // An empty host acts like cancel and turns the switch off; otherwise the
                    // spinner text is used directly as the URL prefix and the host is stored.
                    if (!ip_et.getText().toString().equals("")) {
                        protocol_sw.setChecked(true);
                        protocol = protocol_sp.getSelectedItem().toString();
                        external_ip = ip_et.getText().toString();
                        protocol_sw.setText(protocol + external_ip);
                    } else {
                        protocol_sw.setChecked(false);
                        protocol_sw.setText(R.string.login_ip_placeholder);
                    }
                }
            });
        } else {
            protocol_sw.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a result handed in by another activity: IsBankLoginResponse picks the style and
     * IsBankLoginContent the text. "info" and "warning" both use the warning style; any other or
     * missing type shows nothing.
     */
    public void initOtherActivityResponse() {
        String isBankLoginResponseType = getIntent().getStringExtra("IsBankLoginResponse");
        String isBankLoginResponseMessage = getIntent().getStringExtra("IsBankLoginContent");

        if (isBankLoginResponseType != null) {
            if (isBankLoginResponseType.equals("success"))
                sneaker.success(isBankLoginResponseMessage);
            else if (isBankLoginResponseType.equals("error"))
                sneaker.error("", isBankLoginResponseMessage);
            else if (isBankLoginResponseType.equals("info"))
                sneaker.warning(isBankLoginResponseMessage);
            else if (isBankLoginResponseType.equals("warning"))
                sneaker.warning(isBankLoginResponseMessage);
        }
    }

    /**
     * Binds the login layout currently set: routing, back, FAQ and login handlers. It must run
     * after setContentView, since every view is looked up by id.
     */
    public void LoginState(){
        // SET SERVER ADDRESS
        ServiceUrls.getInstance();
        // Routing is set before any service call from this layout, using the host chosen on the
        // switch.
        ServiceUrls.setRouting_ip(external_ip);
        ServiceUrls.getInstance().setProtocol(protocol);

        TextView back_tv = (TextView) findViewById(R.id.back_tv);
        if (getString(R.string.kurum_id).equals("9CBEB670-0B0D-4EB6-BBA7-A5289DB371BE"))
            back_tv.setVisibility(View.VISIBLE);
        if (back_tv != null) {
            back_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                Functions.getInstance(Giris_Sayfasi.this).HideKeyboard();
                // For the institution with two login panels, back from the form returns to the
                // panel choice instead of restarting.
                if (getString(R.string.kurum_id).equals("9CBEB670-0B0D-4EB6-BBA7-A5289DB371BE") && login_panel_linear.getVisibility() == View.VISIBLE) {
                    login_panel_linear.setVisibility(View.GONE);
                    meb_login_panel_linear.setVisibility(View.VISIBLE);
                    return;
                }

                // Every other back press restarts from the saved-login state, which may log in
                // automatically.
                FirstPageState();
                }
            });
        }
        // Some layouts lack these views; the catch covers the null that findViewById then returns.
        try{
            findViewById(R.id.sss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!SSS_Dialog.getInstance().isAdded()) {
                        SSS_Dialog.getInstance().show(getSupportFragmentManager(), "SSS");
                    }
                }
            });

            // Consumes touches on the form so tapping outside a field closes the keyboard.
            findViewById(R.id.email_login_form).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    /* email adresini girerken ekranin diger taraflarina tiklayinca gizlenmesi veya modun degismesi icin*/
                    Functions.getInstance(Giris_Sayfasi.this).HideKeyboard();
                    return true;
                }
            });
        }catch (Exception ex){/*nothing*/}

        b1 = (Button) findViewById(R.id.login_action_button);
        if (b1 != null) {
            // One institution id adds the continue-button flow that checks the id before the
            // password step.
            if (getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
                LoginStateIsBankasiInit();
            }

            // onTouch returns true for every event, so only ACTION_UP starts a login and no click
            // listener is involved; ACTION_DOWN does nothing.
            b1.setOnTouchListener(new View.OnTouchListener() {
                SharedPreferences sharedPref = getPreferences(Context.MODE_PRIVATE);

                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    Functions.getInstance(Giris_Sayfasi.this).HideKeyboard();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            break;
                        case MotionEvent.ACTION_UP: {
                            Button btn = (Button) view;
                            // Removes any pressed tint and redraws the button.
                            btn.getBackground().clearColorFilter();
                            btn.invalidate();

                            // Fields are looked up at release time because the layout can change
                            // between openLoginScreen calls.
                            username_et = (EditText) findViewById(R.id.KullaniciAdi);
                            user_pwd_et = (EditText) findViewById(R.id.KullaniciSifre);
                            // Tints both field backgrounds light gray; mutate keeps the tint off
                            // drawables shared with other views.
                            username_et.getBackground().mutate().setColorFilter(Color.parseColor("#eeeeee"), PorterDuff.Mode.SRC_ATOP);
                            user_pwd_et.getBackground().mutate().setColorFilter(Color.parseColor("#eeeeee"), PorterDuff.Mode.SRC_ATOP);
                            KullaniciAdi = username_et.getText().toString();
                            KullaniciSifre = user_pwd_et.getText().toString();
                            // Input is cached before validation, so empty values are cached too;
                            // SetInitialStateAfterDismissLogin clears the cache after a failed
                            // login.
                            SharedPreferences user_login_cache = getSharedPreferences("user_login_cache", MODE_PRIVATE);
                            SharedPreferences.Editor user_login_cache_editor = user_login_cache.edit();

                            user_login_cache_editor.putString("USERNAME", KullaniciAdi);
                            user_login_cache_editor.putString("SFRPW", KullaniciSifre);
                            user_login_cache_editor.putString("PROTOCOL", protocol);
                            user_login_cache_editor.putString("IP", external_ip);
                            user_login_cache_editor.commit();

                            // Username is checked before password, and only the first empty field
                            // is reported.
                            if (KullaniciAdi.length() == 0) {
                                sneaker.warning(username_field_empty_error_message);
                            } else if (KullaniciSifre.length() == 0) {
                                sneaker.warning(sfrpw_field_empty_error_message);
                            } else {
                                if (!cp.isShowing())
                                    cp.ShowCircularProgress();
                                // Three fields here, without the language and flag fields that
                                // FirstPageState appends.
                                params = KullaniciAdi + "~" + KullaniciSifre + "~" + CommonFeaturesController.getSchema_param();
                                try{
                                    // Synchronous lookup; anything other than "true" means no
                                    // server address, and the spinner is closed.
                                    String das_main_service_callback = new CallDasMainService(KullaniciAdi).execute().get();
                                    if(das_main_service_callback.equals("true"))
                                    {
                                        try {
                                            new GetClient().execute();
                                        } catch (Exception e) {
                                            Log.i("", e.toString());
                                        }
                                    } else {
                                        if(cp.isShowing())
                                        {
                                            cp.DismissCircularProgress();
                                        }
                                    }
                                } catch (Exception e) {
                                    Log.i("", e.toString());
                                }
                            }
                            break;
                        }
                        // A cancelled gesture only redraws; no login starts.
                        case MotionEvent.ACTION_CANCEL: {
                            Button btn = (Button) view;
                            btn.invalidate();
                            break;
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Two-step login for this institution: the continue button checks the 11-character id,
     * resolves its server and asks KullaniciPasifMi; an active user then gets the password panel
     * with the id field locked.
     */
    public void LoginStateIsBankasiInit() {
        View.OnClickListener login_continue_onclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPreferences(Context.MODE_PRIVATE);
                username_et = (CustomEditText) findViewById(R.id.KullaniciAdi);
                user_pwd_et = (CustomEditText) findViewById(R.id.KullaniciSifre);
                String das_main_service_callback = "";
                // Exactly 11 characters are required: e.g. 10 characters give the length warning
                // and 0 give the empty warning.
                if (username_et.getText().toString().length() == 11) {
                    tmpKullaniciAdi = username_et.getText().toString();
                    try {
                        // Any exception leaves the callback empty, so the click ends without a
                        // message.
                        das_main_service_callback = new CallDasMainService(username_et.getText().toString()).execute().get();
                    } catch (Exception e) {
                        // TODO: HATA YAKALAMACA YAP, HATA YAKALAMA HEP POSSiBLE BE CAREFUL
                    }

                    if (das_main_service_callback.equals("true")) {
                        boolean kullaniciPasifMi = false;
                        try {
                            KullaniciPasifMi kullaniciPasifMiAsync = new KullaniciPasifMi(username_et.getText().toString());
                            // A failed check leaves kullaniciPasifMi false, so the flow continues
                            // as for an active user.
                            kullaniciPasifMi = kullaniciPasifMiAsync.execute().get();
                        } catch (Exception e) {
                            // TODO: HATA YAKALAMACA YAP, HATA YAKALAMA HEP POSSiBLE BE CAREFUL
                        }
                        // The second panel holds the password field; the id field is disabled and
                        // grayed to show it is fixed.
                        if (!kullaniciPasifMi) {
                            findViewById(R.id.login_panel_linear).setVisibility(View.GONE);
                            findViewById(R.id.login_panel_linear_2).setVisibility(View.VISIBLE);
                            findViewById(R.id.kullaniciAdiDegistir).setVisibility(View.VISIBLE);

                            ImageView username_icon = findViewById(R.id.lock_img);
                            username_icon.setColorFilter(Color.parseColor("#818996"));
                            username_et.setEnabled(false);
                            findViewById(R.id.username_relative).setBackground(
                                    ContextCompat.getDrawable(Giris_Sayfasi.this,
                                    R.drawable.gray_background_rounded_corners));

                            // Editing the id again restores the first panel and the normal colors,
                            // clears the password and puts the remembered id back.
                            findViewById(R.id.kullaniciAdiDegistir).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    findViewById(R.id.login_panel_linear).setVisibility(View.VISIBLE);
                                    findViewById(R.id.login_panel_linear_2).setVisibility(View.GONE);
                                    findViewById(R.id.kullaniciAdiDegistir).setVisibility(View.GONE);

                                    username_icon.setColorFilter(Color.parseColor("#d6d7dd"));
                                    username_et.setEnabled(true);
                                    findViewById(R.id.username_relative).setBackground(
                                            ContextCompat.getDrawable(Giris_Sayfasi.this,
                                                    R.drawable.sorting_box_background));
                                    user_pwd_et.setText("");

                                    if (tmpKullaniciAdi != null || !tmpKullaniciAdi.equals(""))
                                        username_et.setText(tmpKullaniciAdi);
                                }
                            });
                        } else {
                            sneaker.error(getString(R.string.the_user_not_active_for_support));
                        }
                    }
                } else {
                    // Covers every length other than 11, with a separate message for an empty
                    // field.
                    if (username_et.getText().equals("") || username_et.getText().length() == 0)
                        sneaker.warning(getString(R.string.invalid_tckn_empty));
                    else
                        sneaker.warning(getString(R.string.invalid_tckn_length));
                }
            }
        };
        View login_continue = findViewById(R.id.login_continue);
        login_continue.setOnClickListener(login_continue_onclick);
    }

    /**
     * Needs the dialog field to be built already with a layout holding info_message_tv and
     * info_ok_btn; it shows the message and closes on OK.
     */
    public void ShowInfoDialog(String info_message){
        dialog_tv = (TextView) dialog.findViewById(R.id.info_message_tv);
        dialog_tv.setText(info_message);
        dialog.show();
        // The OK listener is set again on each call, replacing the previous one.
        Button info_ok_btn = (Button) dialog.findViewById(R.id.info_ok_btn);
        info_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Wires the older sign-up form. Fields are read on each click and checked in order: none
     * empty, both passwords pass CheckSfrPwValidity, then both match. The device IP, MAC and name
     * are taken once, when this method runs.
     */
    public void SignUp(String whole_ticket, String inst_id, String quota, String new_user_server_address){
        String ip_address = CommonFeaturesController.getCommonFeaturesInstance().getPhoneIP();
        String mac_address = CommonFeaturesController.getCommonFeaturesInstance().getMacAddress();
        String device_name = CommonFeaturesController.getCommonFeaturesInstance().getDeviceName();
        final EditText email_et = (EditText) findViewById(R.id.s_email_id);
        final EditText username_et = (EditText) findViewById(R.id.s_username_id);
        final EditText name_surname_et = (EditText) findViewById(R.id.s_name_surname_id);
        final EditText user_pwd_et = (EditText) findViewById(R.id.s_password_id);
        final EditText retype_user_pwd_et = (EditText) findViewById(R.id.s_retype_password_id);
        final TextView back_tv = (TextView) findViewById(R.id.back_tv);

        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirstPageState();
            }
        });

        TextView sign_up_button_clicked = (TextView) findViewById(R.id.s_signup);
        if(sign_up_button_clicked != null){
            sign_up_button_clicked.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String sign_up_email = email_et.getText().toString();
                    final String sign_up_username = username_et.getText().toString();
                    final String sign_up_nameSurname = name_surname_et.getText().toString();
                    final String sign_up_password = user_pwd_et.getText().toString();
                    final String sign_up_retype_password = retype_user_pwd_et.getText().toString();
                    if(sign_up_email.length() == 0 || sign_up_username.length() == 0 || sign_up_nameSurname.length() == 0 || sign_up_password.length() == 0 || sign_up_retype_password.length() == 0){
                        ShowInfoDialog(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.empty_fields_error));
                    }else{
                        if(!CheckSfrPwValidity(sign_up_password) || !CheckSfrPwValidity(sign_up_retype_password))
                        {
                            ShowInfoDialog(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.password_page_message));
                        } else { // password_validity_check
                            if (sign_up_password.equals(sign_up_retype_password)) {
                                // Eleven tilde fields: ticket, institution id, name, an empty
                                // fourth field, username, password, email, quota, IP, MAC and
                                // device name.
                                String complete_s_params = whole_ticket + "~" + inst_id + "~" + sign_up_nameSurname + "~" + "" + "~" + sign_up_username + "~" + sign_up_password + "~" + sign_up_email + "~" + quota + "~" + ip_address + "~" + mac_address + "~" + device_name;
                                try {
                                    // The server address given to this method is passed on and
                                    // becomes the host of the sign-up service URL.
                                    new SignupServiceCall(complete_s_params, sign_up_email, new_user_server_address).execute();
                                } catch (Exception ex) {
                                    Log.i("", ex.toString());
                                }
                            } else {
                                ShowInfoDialog(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.mismatch_password_error));
                            }
                        }// password_validity_check
                    }
                }
            });
        } //NULL check
    }

    /**
     * Shows the sign-up button; each click builds a fresh full-screen dialog with two steps, user
     * details and then the SMS code, and dogrulamaKodu tells the register button which step is
     * active.
     */
    public void createSignUp(Drawable logo){
        sign_up_button = (Button)findViewById(R.id.sign_up);
        sign_up_button.setVisibility(View.VISIBLE);
        sign_up_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset so every new dialog starts on the details step.
                dogrulamaKodu = null;
                dialog = new Dialog(Giris_Sayfasi.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                signupView = getLayoutInflater().inflate(R.layout.sign_up_layout, null);
                dialog.setContentView(signupView);
                // Not cancellable, so back and outside taps do nothing; the back text is the way
                // out.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                final int gravity = Gravity.CENTER;
                dialog.getWindow().setGravity(gravity);
                // MATCH_PARENT in both directions makes the transparent dialog cover the screen.
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(layoutParams);
                dialog.show();

                final LinearLayout kullanici_bilgileri = dialog.findViewById(R.id.kullanici_bilgileri);
                final LinearLayout sms_bilgileri = dialog.findViewById(R.id.sms_bilgileri);

                signup_adsoyad = dialog.findViewById(R.id.adSoyad);
                signup_gsm = dialog.findViewById(R.id.gsm);
                signup_country_code = dialog.findViewById(R.id.signup_country_code);
                new InputFilter.LengthFilter(10);
                signup_email = dialog.findViewById(R.id.email);

                firstNumber = dialog.findViewById(R.id.firstNumber);
                secondNumber = dialog.findViewById(R.id.secondNumber);
                thirdNumber = dialog.findViewById(R.id.thirdNumber);
                fourthNumber = dialog.findViewById(R.id.fourthNumber);
                fifthNumber = dialog.findViewById(R.id.fifthNumber);
                sixthNumber = dialog.findViewById(R.id.sixthNumber);
                ImageView signUpLogo = dialog.findViewById(R.id.signUpLogo);
                TextView backButton = dialog.findViewById(R.id.back_tv);
                registerButton = dialog.findViewById(R.id.register);
                readAndAccept = dialog.findViewById(R.id.readAndAccept);

                gizlilikSozlesmesi = dialog.findViewById(R.id.gizlilikSozlesmesi);

                signUpLogo.setImageDrawable(logo); // Giris Sayfasındaki logoyu burada set ediyoruz.

                backButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // From the SMS step, back returns to details and discards the code; from
                        // details it closes the dialog.
                        if (sms_bilgileri.getVisibility() == View.VISIBLE) {
                            sms_bilgileri.setVisibility(View.GONE);
                            kullanici_bilgileri.setVisibility(View.VISIBLE);
                            dogrulamaKodu = null;
                        } else
                            dialog.dismiss();
                    }
                });

                gizlilikSozlesmesi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens a second full-width dialog with a WebView; JavaScript stays off
                        // and a progress dialog shows until a page finishes.
                        final Dialog dialogac = new Dialog(Giris_Sayfasi.this);
                        dialogac.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogac.setContentView(R.layout.pdfviewer_layout);
                        dialogac.setCancelable(false);
                        dialogac.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialogac.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        WindowManager.LayoutParams layoutParams = dialogac.getWindow().getAttributes();
                        dialogac.getWindow().setAttributes(layoutParams);
                        final ProgressDialog progDailog = ProgressDialog.show(Giris_Sayfasi.this, "Loading", "Please wait...", true);
                        progDailog.setCancelable(false);

                        WebView webView = (WebView) dialogac.findViewById(R.id.webView);
                        ImageView exit = dialogac.findViewById(R.id.exit);
                        exit.bringToFront();
                        exit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialogac.dismiss();
                            }
                        });
                        webView.getSettings().setJavaScriptEnabled(false);
                        webView.getSettings().setLoadWithOverviewMode(true);
                        webView.getSettings().setUseWideViewPort(true);
                        webView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                progDailog.dismiss();
                            }

                            // Links load in the same WebView, and the progress dialog reappears
                            // for each one.
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                progDailog.show();
                                view.loadUrl(url);
                                return true;
                            }
                        });
                        dialogac.show();
                    }
                });

                registerButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null or empty code means the details step is active.
                        if (dogrulamaKodu == null || dogrulamaKodu.equals("")) {
                            // Bos alan varsa hata ver.
                            if (TextUtils.isEmpty(signup_adsoyad.getText())) {
                                signup_adsoyad.setError(getString(R.string.burak_drive_required_edittext));
                            } else if (TextUtils.isEmpty(signup_gsm.getText())) {
                                signup_gsm.setError(getString(R.string.burak_drive_required_edittext));
                            } else if (TextUtils.isEmpty(signup_email.getText())) {
                                signup_email.setError(getString(R.string.burak_drive_required_edittext));
                            } else if (!readAndAccept.isChecked()) {
                                readAndAccept.setError(getString(R.string.burak_drive_required_edittext));
                            } else {
                                // Servise email göndererek daha önce kaydolunup kaydolunmadiğini kontrol ediyoruz.
                                String das_main_service_callback = null;
                                try {
                                    // Looks the email up like a username: "false" means no server
                                    // address exists for it, the only case that moves on to the
                                    // SMS step. An exception leaves the result null, which is
                                    // reported as already registered.
                                    das_main_service_callback = new CallDasMainService(signup_email.getText().toString()).execute().get();
                                } catch (ExecutionException e) {
                                } catch (InterruptedException e) {
                                }
                                // Kayitli degilse SMS dogrulama adimina gec.
                                if (das_main_service_callback != null && das_main_service_callback.equals("false")) {
                                    kullanici_bilgileri.setVisibility(View.GONE);
                                    sms_bilgileri.setVisibility(View.VISIBLE);
                                    initGSMValidation(dialog);
                                } else {
                                    // Any answer other than "false", null included, is reported as
                                    // an already registered address.
                                    Toast.makeText(Giris_Sayfasi.this, Giris_Sayfasi.this.getString(R.string.error_registered_email_address), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else { // Sms Code Areasindaysa
                            // Dogrulama Kodu Kontrolu
                            String firstNumberText = firstNumber.getText().toString();
                            String secondNumberText = secondNumber.getText().toString();
                            String thirdNumberText = thirdNumber.getText().toString();
                            String fourthNumberText = fourthNumber.getText().toString();
                            String fifthNumberText = fifthNumber.getText().toString();
                            String sixthNumberText = sixthNumber.getText().toString();

                            // Each of the six boxes must hold exactly one character; otherwise the
                            // click returns without a message.
                            if (firstNumberText == null || firstNumberText.length() != 1
                                    || secondNumberText == null || secondNumberText.length() != 1
                                    || thirdNumberText == null || thirdNumberText.length() != 1
                                    || fourthNumberText == null || fourthNumberText.length() != 1
                                    || fifthNumberText == null || fifthNumberText.length() != 1
                                    || sixthNumberText == null || sixthNumberText.length() != 1)
                                return;
                            // Boxes holding 1, 2, 3, 4, 5 and 6 give "123456".
                            String dogrulamaKonulanCode = firstNumberText + secondNumberText + thirdNumberText + fourthNumberText + fifthNumberText + sixthNumberText;
                            // contains, not equals: the entered code matches when it appears
                            // anywhere in the raw response text, quotes included.
                            if (!dogrulamaKodu.contains(dogrulamaKonulanCode)) { // Eğer Servisin döndürdüğü doğrulama kodu, Dialogdan girilen kod ile uyuşmuyor ise
                                Toast.makeText(Giris_Sayfasi.this, Giris_Sayfasi.this.getString(R.string.burak_drive_incorrect_code), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Alternative reset screen with two routes: IsBankasiLoginController with the parameter
     * "sifre", or the email form, which is turned into an 11-digit numeric id field before
     * openForgotPwdScreen wires it.
     */
    public void dijitalKasaForgotPwdScreen(boolean isCreateForgotPwdOpen, boolean isRealmServerAdressOpen) {
        setContentView(R.layout.sifre_sifirla_dijitalkasa);

        findViewById(R.id.forgot_password_with_isbank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsBankasiLoginController.getInstance().deleteInstance();
                if (!IsBankasiLoginController.getInstance().isAdded()) {
                    IsBankasiLoginController.getInstance().setParameter(Giris_Sayfasi.this, "sifre");
                    IsBankasiLoginController.getInstance().show(getSupportFragmentManager(), " sifre");
                }
            }
        });

        findViewById(R.id.forgot_password_with_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setContentView(R.layout.fragment_sifremi_unuttum);
                EditText kullaniciAdi = (EditText) findViewById(R.id.KullaniciAdi);
                kullaniciAdi.setHint(getString(R.string.tc_no_enter));
                kullaniciAdi.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The length filter caps the id at 11 characters.
                kullaniciAdi.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
                openForgotPwdScreen(isCreateForgotPwdOpen, isRealmServerAdressOpen);
            }
        });

        findViewById(R.id.sss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SSS_Dialog.getInstance().isAdded()) {
                    SSS_Dialog.getInstance().show(getSupportFragmentManager(), "SSS");
                }
            }
        });

        findViewById(R.id.back_act).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to the login layout.
                openLoginScreen();
            }
        });
    }

    /**
     * isCreateForgotPwdOpen false hides the link with INVISIBLE, which keeps its space in the
     * layout; true makes it open the reset screen, the alternative one for the named app.
     * isRealmServerAdressOpen is passed on and decides whether the server row is shown.
     */
    public void createForgotPwd(boolean isCreateForgotPwdOpen, boolean isRealmServerAdressOpen){
        TextView forgot_password = findViewById(R.id.forgotPassword);
        if(!isCreateForgotPwdOpen){
            forgot_password.setVisibility(View.INVISIBLE);
        } else {
            forgot_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(getString(R.string.application_name).equals("Dijital Kasa")) {
                        dijitalKasaForgotPwdScreen(isCreateForgotPwdOpen, isRealmServerAdressOpen);
                    } else {
                        setContentView(R.layout.fragment_sifremi_unuttum);
                        // Other apps reuse the logo already loaded for the login screen.
                        ImageView logo_forgot_password = (ImageView) Giris_Sayfasi.this.findViewById(R.id.logo);
                        logo_forgot_password.setImageDrawable(logo);
                        openForgotPwdScreen(isCreateForgotPwdOpen, isRealmServerAdressOpen);
                    }
                }
            });
        }
    }

    /**
     * Shows the spinner, resolves the server for userName and, on "true", starts SifreSifirla. The
     * finally block closes the spinner in every case, and an exception from the lookup is dropped.
     */
    public void callForgotPwd(String userName) {
        try {
            cp.ShowCircularProgress();
            if (new CallDasMainService(userName).execute().get().equals("true")) {
                try {
                    new SifreSifirla().execute();
                } catch (Exception e) {
                    Log.i("", e.toString());
                }
            }
        } catch (Exception e) {
        } finally {
            if (cp.isShowing())
                cp.DismissCircularProgress();
        }
    }

    /**
     * Wires the reset form currently shown. It inflates its own copy of the server dialog into
     * protocolBuilder, so FirstPageState must already have created the builder; the server row is
     * hidden when isRealmServerAdressOpen is false.
     */
    public void openForgotPwdScreen(boolean isCreateForgotPwdOpen, boolean isRealmServerAdressOpen) {
        // Sifre Unuttum Screen
        sifremiUnuttum_KullaniciAdi = (CustomEditText) findViewById ( R.id.KullaniciAdi );
        sifremiUnuttum_email = (CustomEditText) findViewById ( R.id.epostaAdresi );
        Button sifre_sifirla_buton = findViewById ( R.id.sifre_sifirla_buton );

        // realm adresi alanı açık mı değil mi bunu belirliyoruz.
        final View view = Giris_Sayfasi.this.getLayoutInflater ( ).inflate ( R.layout.protocol_dialog, null );
        // setView replaces any view the builder held from createProtocolDialog.
        protocolBuilder.setView ( view );
        ip_et = (EditText) view.findViewById ( R.id.ip_et );
        final Switch protocol_sw2 = (Switch) findViewById ( R.id.protocol_sw2 );
        if( !isRealmServerAdressOpen ){
            findViewById ( R.id.protocol_rl ).setVisibility ( View.GONE );
        }

        // An empty host starts with the switch off.
        if( external_ip.equals ( "" ) ){
            protocol_sw2.setChecked ( false );
        }

        final AlertDialog alertDialog2 = protocolBuilder.create ( );
        alertDialog2.setCanceledOnTouchOutside(false);
        final Spinner protocol_sp = (Spinner) view.findViewById(R.id.protocol_sp);
        protocol_sw2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    alertDialog2.show();
                    ip_et.setText(external_ip);
                } else {
                    protocol = "http://";
                    external_ip = "";
                    protocol_sw2.setText(R.string.login_ip_placeholder);
                }
            }
        });

        sifre_sifirla_buton.setOnClickListener( new View.OnClickListener ( ) {
            @Override
            public void onClick(View view) {
                Functions.getInstance(Giris_Sayfasi.this).HideKeyboard();
                // For this institution the id must be 11 characters and pass TcKimlikKontrol, then
                // the email must be non-empty and valid; checking stops at the first failure.
                if (getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
                    if (sifremiUnuttum_KullaniciAdi.getText().toString().equals("") || sifremiUnuttum_KullaniciAdi.getText().toString().length() != 11) {
                        sneaker.warning(getString(R.string.invalid_tckn_empty));
                    } else if (!Functions.getInstance(Giris_Sayfasi.this).TcKimlikKontrol(sifremiUnuttum_KullaniciAdi.getText().toString())) {
                        sneaker.error(getString(R.string.error),String.format(getString(R.string.please_enter_your_data_error), getString(R.string.tc_no_enter)));
                    } else if (sifremiUnuttum_email.getText().toString().equals( "" )) {
                        sneaker.warning(getString(R.string.invalid_email_empty));
                    } else if (!Functions.getInstance(Giris_Sayfasi.this).validateEmail(sifremiUnuttum_email.getText().toString())) {
                        sneaker.error(String.format(getString(R.string.please_enter_your_data_error), getString(R.string.email_placeholder)));
                    } else {
                        callForgotPwd(sifremiUnuttum_KullaniciAdi.getText().toString());
                    }
                } else if (!sifremiUnuttum_KullaniciAdi.toString().equals("") && !sifremiUnuttum_email.getText().toString().equals("")) {
                    if (!Functions.getInstance(Giris_Sayfasi.this).validateEmail(sifremiUnuttum_email.getText().toString())) {
                        sneaker.error(String.format(getString(R.string.please_enter_your_data_error), getString(R.string.email_placeholder)));
                    } else {
                        callForgotPwd(sifremiUnuttum_KullaniciAdi.getText().toString());
                    }
                } else {
                    // An empty email gives the generic prompt to enter user information.
                    sneaker.warning(getString(R.string.enter_user_information));
                }
            }
        });

        cancel_protocol_dialog = (Button)view.findViewById(R.id.cancel_id);
        cancel_protocol_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.cancel();
                protocol_sw2.setChecked(false);
            }
        });

        // Same rule as the login dialog: an empty host unchecks the switch, otherwise the spinner
        // text and host go into the shared fields.
        save_protocol_dialog = (Button) view.findViewById(R.id.create_id);
        save_protocol_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.cancel();
                if(!ip_et.getText().toString().equals("")) {
                    protocol_sw2.setChecked(true);
                    protocol = protocol_sp.getSelectedItem().toString();
                    external_ip = ip_et.getText().toString();
                    protocol_sw2.setText(protocol + external_ip);
                } else {
                    protocol_sw2.setChecked(false);
                    protocol_sw2.setText(R.string.login_ip_placeholder);
                }
            }
        });

        // En son geri döndüğünde
        ImageView back_act = (ImageView) findViewById ( R.id.back_act );
        back_act.setOnClickListener ( new View.OnClickListener ( ) {
            @Override
            public void onClick(View v) {
                // Back leads to the alternative reset menu for the named app and to the login
                // screen for any other.
                if (getString(R.string.application_name).equals("Dijital Kasa")) {
                    dijitalKasaForgotPwdScreen(isCreateForgotPwdOpen, isRealmServerAdressOpen);
                } else {
                    openLoginScreen();
                }
            }
        } );
    }

    /**
     * Builds the login screen for the institution id resource. Each branch sets a layout, then
     * calls createProtocolDialog, createForgotPwd and LoginState in that order, since LoginState
     * binds views the layout provides; afterwards the logo and the slide animations are applied.
     */
    private void openLoginScreen(){
        // live
        protocol = getString(R.string.protocol);
        external_ip = getString(R.string.domain);
        String kurum_id = getBaseContext().getString( R.string.kurum_id);
        if(kurum_id.equals("5CA5AE80-B9E3-4AFC-B959-1E01B1E62335")){
            setContentView(R.layout.giris__sayfasi);
            chechIfSavedExternalIp();
            TextView version_tv = findViewById(R.id.version_tv);
            version_tv.setText("v.5.0.2.4");
            // Only this branch pushes onto layout_int_stack.
            layout_int_stack.push(R.layout.giris__sayfasi);
            RelativeLayout corner_logo_l_id = (RelativeLayout) findViewById(R.id.corner_logo_l_id);
            corner_logo_l_id.setVisibility(View.VISIBLE);
            createProtocolDialog(true);
            createForgotPwd( true, true );
            LoginState();
        } else if (kurum_id.equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
            setContentView(R.layout.giris__sayfasi_dijitalkasa);
            createProtocolDialog( false );
            createForgotPwd( true, false );

            try{
                // Puts back the id from the continue step; when tmpKullaniciAdi is null the
                // exception is caught and the field stays empty.
                if (tmpKullaniciAdi != null || !tmpKullaniciAdi.equals(""))
                    ((CustomEditText) findViewById(R.id.KullaniciAdi)).setText(tmpKullaniciAdi);
            } catch (Exception e) {
                /*
                * do nothing*/
            }

            LoginState();
            // Sign-up for this institution goes through IsBankasiSignUpInit instead of the sign-up
            // button.
            IsBankasiSignUpInit();
        } else if (kurum_id.equals("A1E503DB-E05B-4D85-A17D-908D7D471BE6")) {
            setContentView(R.layout.giris__sayfasi);
            TextView version_tv = findViewById(R.id.version_tv);
            version_tv.setText("v.5.0.2.4");
            // Only this institution gets the sign-up button; it receives whatever logo was loaded
            // earlier.
            createSignUp(logo);
            createProtocolDialog( false );
            createForgotPwd( true, false );
            LoginState();
        } else if (kurum_id.equals("9CBEB670-0B0D-4EB6-BBA7-A5289DB371BE")) {
            setContentView(R.layout.giris__sayfasi);
            TextView version_tv = findViewById(R.id.version_tv);
            version_tv.setText("v.5.0.2.4");
            ImageView netdataDivvyDriveLogoImageView = (ImageView) findViewById(R.id.netdata_iv_id);
            netdataDivvyDriveLogoImageView.setVisibility(View.VISIBLE);
            createProtocolDialog( false );
            createForgotPwd( false, false );
            login_panel_linear = (LinearLayout) findViewById(R.id.login_panel_linear);
            meb_login_panel_linear = (LinearLayout) findViewById(R.id.meb_login_panel_linear);
            Button btnBireyselGirisYap = (Button) findViewById(R.id.bireysel_login_action_button);
            Button btnMebisGirisYap = (Button) findViewById(R.id.mebbis_login_action_button);
            EditText kullaniciAdi = (EditText) findViewById(R.id.KullaniciAdi);
            EditText kullaniciSifre = (EditText) findViewById(R.id.KullaniciSifre);
            // 11 characters for the id and 19 for the key, which fits the mask below: 16 digits
            // plus 3 dashes.
            InputFilter[] tcFilters = new InputFilter[] {new InputFilter.LengthFilter(11)};
            InputFilter[] girisAnahtariFilters = new InputFilter[] {new InputFilter.LengthFilter(19)};
            final MaskWatcher girisAnahtariMask = new MaskWatcher ( "####-####-####-####" );
            // This institution starts on the panel choice; the form appears after a login type is
            // picked.
            login_panel_linear.setVisibility(View.GONE);
            meb_login_panel_linear.setVisibility(View.VISIBLE);
            // Personal login: free-text username and a normal password field, with no length
            // filters and no mask.
            btnBireyselGirisYap.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  meb_login_panel_linear.setVisibility(View.GONE);
                                                  login_panel_linear.setVisibility(View.VISIBLE);
                                                  kullaniciAdi.setText("");
                                                  kullaniciSifre.setText("");
                                                  kullaniciAdi.setHint(R.string.login_username_placeholder);
                                                  kullaniciAdi.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                                                  kullaniciAdi.setFilters(new InputFilter[0]);
                                                  kullaniciSifre.setHint(R.string.login_password_placeholder);
                                                  kullaniciSifre.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                                  kullaniciSifre.setTypeface(Typeface.DEFAULT);
                                                  kullaniciSifre.setFilters(new InputFilter[0]);
                                                  // Removes the key mask that the other button may
                                                  // have added.
                                                  kullaniciSifre.removeTextChangedListener(girisAnahtariMask);
                                              }
            });
            btnMebisGirisYap.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              meb_login_panel_linear.setVisibility(View.GONE);
                                              login_panel_linear.setVisibility(View.VISIBLE);
                                              kullaniciAdi.setText("");
                                              kullaniciSifre.setText("");
                                              kullaniciAdi.setHint(R.string.tc_kimlik_no);
                                              kullaniciAdi.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                                              kullaniciAdi.setFilters(tcFilters);
                                              kullaniciSifre.setHint(R.string.meb_giris_anahtari);
                                              kullaniciSifre.setInputType(8177);
                                              kullaniciSifre.setFilters(girisAnahtariFilters);
                                              // Removing before adding keeps a single watcher even
                                              // after repeated clicks; two would format each
                                              // change twice.
                                              kullaniciSifre.removeTextChangedListener(girisAnahtariMask);
                                              kullaniciSifre.addTextChangedListener(girisAnahtariMask);
                                          }
            });
            LoginState();
        } else {
            setContentView(R.layout.giris__sayfasi);
            TextView version_tv = findViewById(R.id.version_tv);
            ImageView imageViewLogo = findViewById(R.id.imageView16);
            // One more institution id swaps in its own logo drawable.
            if (kurum_id.equals("157BA0A3-9265-4E27-907B-3604057786A3"))
                imageViewLogo.setImageResource(R.drawable.divvyhavelsan);
            version_tv.setText("v.5.0.2.4");
            createProtocolDialog( false );
            createForgotPwd( true, false );
            LoginState();
        }
        // The logo is loaded again from the other package so it is set even when the splash path
        // did not load it.
        PackageManager manager = getPackageManager();
        try {
            Resources resources = manager.getResourcesForApplication("com.miralix.android.arabicadrive");
            logo = resources.getDrawable(resources.getIdentifier(getString(R.string.app_logo), "drawable", "com.miralix.android.arabicadrive"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ImageView logoView = findViewById(R.id.imageView);
        logoView.setImageDrawable(logo);
        // Layouts without login_panel_linear skip the slide-in.
        LinearLayout linearlayout = findViewById(R.id.login_panel_linear); // initSlideUp animation for login_panel !!!
        Animation slide_up_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outside_to_inside_slide_up);
        if (linearlayout != null) {
            linearlayout.startAnimation(slide_up_anim);
        }
        // For the named app the logo stays still; every other app slides it down.
        if (!getString(R.string.application_name).equals("Dijital Kasa"))
            logoView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.outside_to_inside_slide_down));
    }

    /**
     * Reads "is_activated" from the encrypted lock store, defaulting to false when unset.
     */
    public boolean getIsAppLockEnabled(Activity activity) {
        EncryptedPreferences check_sfrpw_account_pref = getLockPref(activity);
        boolean is_enabled = check_sfrpw_account_pref.getBoolean("is_activated", false);
        return is_enabled;
    }

    /**
     * clear() runs before the put, so every other key in that store is erased on each call.
     */
    public void setIsAppLockEnabled(boolean is_enabled, Activity activity) {
        EncryptedPreferences lock_activated_account_pref = getLockPref(activity);
        lock_activated_account_pref.edit().clear().putBoolean("is_activated", is_enabled).apply();
    }

    /**
     * Built once with the ticket's lock key as password; later calls return the cached store even
     * when another activity is passed.
     */
    public EncryptedPreferences getLockPref (Activity activity){
        if(is_locked_pref == null) {
            is_locked_pref = new EncryptedPreferences.Builder(activity).withPreferenceName("activated_lock")
                    .withEncryptionPassword(Ticket.getInstance(this).getLock_ky())
                    .build();
        }
        return is_locked_pref;
    }

    /**
     * Requests the user's institution guid with the ticket and strips quotes; onPostExecute then
     * starts SozlesmelerGetir whatever the response was.
     */
    public class KurumGuid extends AsyncTask<String, Void, String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... voids) {
            WebRequest sozlesmelerListesiGetirWebService = WebRequest.getInstance();
            String sozlesmelerListesiGetirWebServiceadress = ServiceUrls.getInstance().getKullanicininKurumIDGuidGetir();
            String sozlesmelerListesiGetirWebServiceparams = wholeTicket;

            String response = sozlesmelerListesiGetirWebService.makeWebServiceCall(sozlesmelerListesiGetirWebServiceadress, sozlesmelerListesiGetirWebServiceparams).replaceAll("\"", "");

            return response;
        }

        @Override
        protected void onPostExecute(String response_ticket) {
            new SozlesmelerGetir().execute();
        }
    }

    /**
     * Fetches the agreements the user still has to see after login. An empty list goes straight to
     * goToMainActivity; a non-empty one opens Sozlesmeler_Dialog once.
     */
    public class SozlesmelerGetir extends  AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... param) {
            WebRequest sozlesmelerListesiGetirWebService = WebRequest.getInstance();
            String sozlesmelerListesiGetirWebServiceadress = ServiceUrls.getInstance().getKullanicininSozlesmeListesiniGetir();
            // Five fields: ticket, institution id from the profile, saved username, the constant
            // 7, and the upper-case language code such as "TR".
            String sozlesmelerListesiGetirWebServiceparams = wholeTicket + "~"
            + KurumId + "~"
            + Ticket.getInstance(Giris_Sayfasi.this).getUsername() + "~"
            + "7" + "~"
            + Locale.getDefault().getLanguage().toUpperCase ( Locale.ROOT );

            String response = sozlesmelerListesiGetirWebService.makeWebServiceCall(sozlesmelerListesiGetirWebServiceadress, sozlesmelerListesiGetirWebServiceparams);

            return response;
        }

        @Override
        protected void onPostExecute(String response_string) {
            // An empty response leaves the user on this screen, with only the spinner closed.
            if (!response_string.equals("")) {
                sozlesmelerList = ConvertTypes.getInstance().parseJsonOrtakMedyaList(response_string, true);
                if (sozlesmelerList == null || sozlesmelerList.size() <= 0) {
                    goToMainActivity( Giris_Sayfasi.this);
                } else {
                    if (!Sozlesmeler_Dialog.getInstance().isAdded())
                        Sozlesmeler_Dialog.getInstance().show(getSupportFragmentManager(), "");
                }
            }
            cp.DismissCircularProgress();
        }
    }

    /**
     * Resolves the server in onPreExecute, which runs on the UI thread and blocks it, then sets
     * routing to ip_response in the background when the lookup succeeded. It always yields "true".
     */
    public class CallSettings extends AsyncTask<String, Void, String> {
        private String das_main_service_res = "";
        private String username = "";
        public CallSettings() {
        }
        public CallSettings(String username) {
            this.username = username;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                das_main_service_res = new CallDasMainService(username).execute().get();
            } catch (InterruptedException | ExecutionException e) {
            }
        }
        @Override
        protected String doInBackground(String... voids) {
            // das_main_service_res is filled before the background step, so routing changes only
            // for a found address.
            if(das_main_service_res.equals("true")) {

                ServiceUrls.getInstance();
                ServiceUrls.setRouting_ip(ip_response);
                ServiceUrls.getInstance().setProtocol(protocol);
            }

            return "true";
        }

        @Override
        protected void onPostExecute(String result_jsn) {
            super.onPostExecute(result_jsn);
        }
    }

    /**
     * Asks whether the username's account is passive: sends the base64-encoded username plus
     * language code and reads Sonuc from clsBoolSonuc, where true means passive. It uses its own
     * spinner, not the shared one.
     */
    private class KullaniciPasifMi extends AsyncTask<String, Void, Boolean> {
        String result = "", userName = "";
        CircularProgress cp;
        public KullaniciPasifMi ( String userName ) {
            this.userName = userName;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(Giris_Sayfasi.this);
            cp.ShowCircularProgress();
        }

        @Override
        protected Boolean doInBackground ( String... params) {
            String params_encoded = Functions.getInstance(Giris_Sayfasi.this).encryptToBase64(userName) + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciPasifMi(), params_encoded);

            Gson gson = new Gson();
            Type oneOfKindMappingswithnull = new TypeToken<clsBoolSonuc>() {}.getType();
            clsBoolSonuc result_list = gson.fromJson(result, oneOfKindMappingswithnull);

            try {
                // A null parse result throws here and is turned into false.
                return result_list.isSonuc();
            }catch (Exception ex) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean kullaniciAktifMiDegil) {
            if (cp.isShowing())
                cp.DismissCircularProgress();
        }
    }
    /**
     * Resolves which server serves userName and points ServiceUrls there. Returns "true" when both
     * the username and the resolved address are non-empty, otherwise "false"; onPostExecute
     * handles an empty address or a lost connection.
     */
    private class CallDasMainService extends AsyncTask<String, Void, String> {
        private String main_service_url;
        private String userName = "";
        public CallDasMainService(String userName) {
            this.userName = userName;
        }
        @Override
        protected String doInBackground(String... voids) {
            // Only builds whose domain resource is the default domain save the host; a blank host
            // falls back to the resource protocol and domain, so a cleared switch sends the lookup
            // to the default server.
            if (getString(R.string.domain).equals("divvydrive.com")) {
                // The saved address is cleared first, so a blank host leaves nothing stored.
                Ticket.getInstance(Giris_Sayfasi.this).saveExternalIp("", "");
                if(external_ip.trim().length() > 0) { // Eger external_ip bossa hic ekleme
                    external_ip = external_ip.trim();
                    Ticket.getInstance(Giris_Sayfasi.this).saveExternalIp(external_ip, protocol);
                } else {
                    protocol = getString(R.string.protocol);
                    external_ip = getString(R.string.domain);
                }
            }
            main_service_url = protocol + external_ip + "/DASMainMobileServices/Service.svc/KullanicininHizmetAlacagiServerAdresiniGetir";
            try {
                // A failed call leaves ip_response as it was after the previous lookup.
                ip_response = WebRequest.getInstance().makeWebServiceCall(main_service_url, userName);

            }catch (Exception ex) {
                Log.i(getString(R.string.application_name), "KullanicininHizmetAlacagiServerAdresiniGetir (Hata): " + ex.toString()); }
                // DastMainService Servis Cagrisi
                ip_response = ip_response.replaceAll("\"", "");
                if (ip_response.length() > 0) {

                    ip_response = ip_response;
                }
                if (!userName.equals("") && !ip_response.equals("")) {
                ServiceUrls.getInstance();
                ServiceUrls.setRouting_ip(ip_response);
                ServiceUrls.getInstance().setProtocol(protocol);
                return "true";
            }
                // The address in use is saved even after a failed lookup.
                Ticket.getInstance(Giris_Sayfasi.this).saveExternalIp(external_ip, protocol);
                return "false";
        }

        @Override
        protected void onPostExecute(String result_jsn) {
            super.onPostExecute(result_jsn);

            Log.i(getString(R.string.application_name), "KullanininHizmetAlacagiServerAdresiniGetir: " +ip_response);

            // With a connection, an empty address means the user is unknown: the login cache is
            // cleared, a message shown and the login screen rebuilt. Without a connection the
            // connection dialog appears and isLocked is set.
            if(NetworkStateReceiver.checkInternet(Giris_Sayfasi.this)) {
                if(ip_response.length() == 0){
                    SetInitialStateAfterDismissLogin();

                    if (getString(R.string.application_name).equals("Dijital Kasa"))
                        sneaker.warning(getString(R.string.dijital_kasa_user_not_found_title) + " " + getString(R.string.dijital_kasa_user_not_found_subtitle));
                    else
                        sneaker.error(getString(R.string.user_account_not_found));

                    openLoginScreen();
                }
            } else {
                NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();
                networkStateReceiver.showConnectionDialog(Giris_Sayfasi.this);
                isLocked = true;
            }
        }
    }

    /**
     * Posts the sign-up parameters to KullaniciTanimla on the given server, using the protocol
     * resource; the raw response is parsed in onPostExecute.
     */
    public class SignupServiceCall extends AsyncTask< String, Void, String> {
        private String email = "", call_params = "", response = "";
        private String sign_up_user_server_adderess = "";
        public SignupServiceCall(String complete_s_params, final String email, String server_address){
            call_params = complete_s_params;
            this.email = email;
            sign_up_user_server_adderess = getString(R.string.protocol) + server_address + "/DasMobileServices/Service.svc/KullaniciTanimla";
        }

        @Override
        protected String doInBackground( String... strings) {
            response = WebRequest.getInstance().makeWebServiceCall(sign_up_user_server_adderess, call_params);
            return "";
        }
        @Override
        protected void onPostExecute( String s) {
            super.onPostExecute(s);
            try {
                JSONObject json = new JSONObject(response);
                int kullaniciId = json.getInt("KullaniciId");
                String mesaj = json.getString("Mesaj").replaceAll("~", "");
                // KullaniciId -1 means the server refused; its Mesaj, with tildes removed, goes to
                // the info dialog.
                if (kullaniciId == -1) {
                    ShowInfoDialog(mesaj);
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(Giris_Sayfasi.this);
                builder.setTitle(getString(R.string.activation_dialog_title));
                builder.setCancelable(false);
                builder.setMessage( getString(R.string.signup_activation_info_msg1) + " " + email + " " + getString(R.string.signup_activation_info_msg2) );
                builder.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        setContentView(R.layout.giris__sayfasi);
                        chechIfSavedExternalIp();
                        ImageView logo_forgot_password = (ImageView) Giris_Sayfasi.this.findViewById(R.id.imageView);
                        logo_forgot_password.setImageResource(R.drawable.divvydrivelogo);
                        // Restarts the activity with the same intent so it begins again from
                        // onCreate.
                        finish();
                        startActivity(getIntent());
                    }
                });
                final AlertDialog alertDialog = builder.create();
                // The button is colored in the show listener because getButton returns null before
                // the dialog is shown.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow( DialogInterface dialog) {
                        Button button2 = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        button2.setTextColor(Color.parseColor("#4C87F4"));
                    }
                });
                alertDialog.show();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Sends the reset request. Field text is copied in onPreExecute on the UI thread, since
     * doInBackground must not touch views.
     */
    public class SifreSifirla extends AsyncTask<String, Void, String> {

        String sifremiUnuttum_KullaniciAdi_text, sifremiUnuttum_email_text;
        String response;

        @Override
        protected void onPreExecute ( ) {
            super.onPreExecute ( );
            sifremiUnuttum_KullaniciAdi_text = sifremiUnuttum_KullaniciAdi.getText ( ).toString ( );
            sifremiUnuttum_email_text = sifremiUnuttum_email.getText ( ).toString ( );
            if(!cp.isShowing()){
                cp.ShowCircularProgress();
            }
        }

        @Override
        protected String doInBackground( String... strings) {

            // The institution-specific id parameters from getForgotPwdParams, then the email.
            String params = CommonFeaturesController.getCommonFeaturesInstance().getForgotPwdParams(sifremiUnuttum_KullaniciAdi_text) + "~" + sifremiUnuttum_email_text;

            try {
                response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getSifreHatirlatSonucBool(), params);
            }
            catch (Exception ex){
                response = "";
                Log.i ( "hata", ex.toString() );
            }
            return response;
        }

        @Override
        protected void onPostExecute ( String s ) {
            super.onPostExecute ( s );
            if(cp.isShowing())
                cp.DismissCircularProgress();

            String alertTitle = getString(R.string.not_success), mesaj = null;
            boolean basarili = false;

            // Success comes from Sonuc via Gson and the message from Mesaj; a JSON error leaves
            // basarili false, so the error shows with any message read before it.
            if(s != null){
            try {
                JSONObject json = new JSONObject(s);
                basarili = new Gson().fromJson(s, clsBoolSonuc.class).isSonuc();
                mesaj = json.getString("Mesaj");
            } catch ( JSONException e ) {
                e.printStackTrace ( );
            }
            }

            if (basarili)
                sneaker.success(getString(R.string.forgot_password_text)); // sifre yenileme adresi eposta adresinize gönderildi !
            else
                sneaker.error(alertTitle, mesaj != null ? mesaj : "");
        }
    }

    /**
     * Asks whether a private folder is shared with the user and returns the raw response, which
     * GetClient compares with "true" and "false".
     */
    public class KullaniciyaPaylasilanOzelKlasorVarMiCall extends AsyncTask<String, Void, String> {
        private String response;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String wholeTicketReqParam = wholeTicket + "~" + KullaniciId;
            response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciyaPaylasilanOzelKlasorVarMi(), wholeTicketReqParam);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
        }
    }

    /**
     * Checks the credentials in params and, on success, loads the profile, private folder and
     * media address; onPostExecute then chooses the next step by KullaniciId.
     */
    public class GetClient extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!cp.isShowing())
                cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = "";

            // Gecerli bir cevap gelene kadar tekrar dene
            while (response == null || response.equals ( "" ) || response.equals ( "null" )) {
                // Retries every 200 ms while the response is null, empty or "null"; there is no
                // retry limit, so the task ends only once the server answers with something else.
                response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciAdiSifreDogruMuParam_url(), params);

                if(response == null || response.equals ( "" ) || response.equals ( "null" )){
                    try {
                        Thread.sleep ( 200 );
                    } catch ( InterruptedException e ) {
                        e.printStackTrace ( );
                    }
                }
            }

            login_ticket = response;

            // ParseJson sets KullaniciId, which decides whether the profile calls below run.
            ParseJson(response);
            // "-1" and "-401" are failure codes; neither fetches a profile.
            if(!KullaniciId.equals("-1") && !KullaniciId.equals("-401"))
            {
                CommonFeaturesController.getCommonFeaturesInstance().SetDownloadPath(KullaniciId);
                // Ticket plus user id, used for both the profile and the private-folder calls.
                paramsForKullaniciBilgileri = wholeTicket + "~" + KullaniciId;
                String kullanici_bilgileri_ticket = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciBilgileriGetir_url(), paramsForKullaniciBilgileri);

                String ozelklasorid_ve_ozelklasorname_response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getOzelKlasoruGetir(), paramsForKullaniciBilgileri);

                // An empty answer makes the media address fall back to the routing protocol and
                // host.
                String data = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMedyaShowKuruluServisAdresiGetir(), "");
                try {
                    // A JSON error stops the remaining reads, and the fields after it keep their
                    // earlier values.
                    user_info = new JSONObject(kullanici_bilgileri_ticket);
                    JSONObject ozelklasorid_ve_ozelklasorname = new JSONObject(ozelklasorid_ve_ozelklasorname_response);
                    ozelKlasorId = ozelklasorid_ve_ozelklasorname.getString("ID");
                    ozelKlasorAdi = ozelklasorid_ve_ozelklasorname.getString("KlasorAdi");
                    hesapDondurulduMu = user_info.getBoolean("HesapDondurulduMu");

                    KurumId = user_info.getJSONObject("DASMainKurumBilgileri").getString("ID");

                    GiristeSMSKontroluOlsunMu = user_info.getJSONObject("DASMainKurumBilgileri").getBoolean("GiristeSMSKontroluOlsunMu");
                    kullaniciGSM = user_info.getString("Telefon");

                    Gson gson = new Gson();
                    Type oneOfKindMappingswithnull = new TypeToken<KullaniciYetkileri>() {}.getType();
                    kullaniciYetkileri = gson.fromJson(user_info.getString("KullaniciYetkileri"), oneOfKindMappingswithnull);

                    if ( !data.equals ( "" ) ) {
                        JSONObject data_json = new JSONObject(data);
                        String medyaAdresi = data_json.getString("Data");
                        ServiceUrls.getInstance().setMedyaShowAdresi(medyaAdresi);

                    }else{
                        ServiceUrls.getInstance().setMedyaShowAdresi(ServiceUrls.getInstance().getProtocol() + ServiceUrls.getRouting_ip());
                    }
                } catch (JSONException e) {
                }
                // Ticket parses the same profile text for its own getters.
                Ticket.getInstance(Giris_Sayfasi.this).ParseJsonForKullaniciBilgileri(kullanici_bilgileri_ticket);
            }// KullaniciId kontrolunun disinda
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Stored even for failed logins, with whatever hesapDondurulduMu holds at that point.
            SharedPreferences getSharedpref = getSharedPreferences("hesapPasifMi", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = getSharedpref.edit();
            editor.putBoolean("hesapPasifMi", hesapDondurulduMu);
            editor.apply();

            // "-401" means a blocked password; the message depends on the institution id.
            if(KullaniciId.equals("-401"))
                {
                if (getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C"))
                    sneaker.error(getString(R.string.error), getString(R.string.password_blocked_dijitalkasa));
                else
                    sneaker.error(getString(R.string.error), getString(R.string.password_blockedH));

                if(cp.isShowing())
                    cp.DismissCircularProgress();

                openLoginScreen();
            } else if(KullaniciId.equals("-1")) {

                // "-1" means wrong credentials; the keyboard is hidden and the login cache cleared
                // before the error shows.
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                View view = getWindow().getDecorView().getRootView();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                SetInitialStateAfterDismissLogin();

                if(cp.isShowing())
                    cp.DismissCircularProgress();

                sneaker.error(getString(R.string.error), mismatch_login_error); // sifreniz yanlis ya da yetkiniz yok !

                // openLoginScreen calls LoginState again for the layout it sets.
                LoginState();
                openLoginScreen();
            }
            else
            {
                SharedPreferences getSharedpref2 = getSharedPreferences("ilkGirisPref", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor2 = getSharedpref2.edit();
                // Separate from the static ilkGirisMi: the stored flag defaults to true and is
                // cleared after the first success, so the success message shows once until the
                // preference is wiped, and not when another activity passed a bank login result.
                Boolean ilkGirisMi = getSharedpref2.getBoolean("ilkGirisMi", true);

                if(ilkGirisMi){
                    editor2.putBoolean("ilkGirisMi", false);
                    editor2.apply();
                    if (getIntent().getStringExtra("IsBankLoginResponse") == null)
                        sneaker.success(getString(R.string.login_succes));
                }

                // For the named app, the support SDK receives the user's name, email and phone
                // from Ticket.
                if (getString(R.string.application_name).equals("Dijital Kasa")) {
                    final AppConnectUserBuilder userBuilder = new AppConnectUserBuilder(Ticket.getInstance(Giris_Sayfasi.this).getKullaniciAdi());
                    userBuilder.setFirstName(Ticket.getInstance(Giris_Sayfasi.this).getAdiSoyadi());
                    userBuilder.setEmail(Ticket.getInstance(Giris_Sayfasi.this).getEmail());
                    userBuilder.setPhoneNumber(Ticket.getInstance(Giris_Sayfasi.this).getTelefon());
                    AppConnect.setUser(userBuilder.build());
                }

                try {
                    // Blocks until the folder check returns; any text other than "true", "false"
                    // or "" leaves the static flag unchanged.
                    String callback = new KullaniciyaPaylasilanOzelKlasorVarMiCall().execute().get();
                    if (callback.equals("true")) {
                        KullaniciyaPaylasilanOzelKlasorVarMi = true;
                    } else if (callback.equals("false") || callback.equals("")) {
                        KullaniciyaPaylasilanOzelKlasorVarMi = false;
                    }
                } catch (InterruptedException | ExecutionException e) {
                }


                // Runs before initGiris, which leads on to the main activity.
                CommonFeaturesController.Set_Original_Schema_Param(user_info);

                if(cp.isShowing())
                    cp.DismissCircularProgress();

                initGiris();
            }

        }
    }

    /**
     * Runs an SMS check after login when the profile asks for it, except for the one institution
     * id excluded here. An empty phone returns to the login screen; otherwise
     * SMSVerificationDialog decides: success continues to the agreements, failure signs out
     * through Cikis.
     */
    public void initGiris() {
        if (GiristeSMSKontroluOlsunMu && !getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
            // SMS dogrulama etkin ise once telefon dogrulanir.
            if (kullaniciGSM.equals("")) {
                openLoginScreen();
                sneaker.error(getString(R.string.sms_verification_gsm_not_valid)); // Telefon numaranız boş ya da geçerli formatta değildir.
            } else {
                SMSVerificationDialog.SMSVerificationDialogListener listener = new SMSVerificationDialog.SMSVerificationDialogListener() {
                    @Override
                    public void onFinish(boolean inputSMS) {
                        if (inputSMS) {
                            sneaker.success(getString(R.string.sms_verification_success));
                            new SozlesmelerGetir().execute();
                        } else {
                            // Cikis yapilir.
                            new Cikis(Giris_Sayfasi.this);
                        }
                    }
                };
                new SMSVerificationDialog("", kullaniciGSM, listener).show(getSupportFragmentManager(), "");
            }
        } else {
            new SozlesmelerGetir().execute();
        }
    }
    /*
    * SMS dogrulama kodunu gonderir ve geri sayimi baslatir.
    * */

    public void sayac() {
        // Sends a verification SMS and starts a two-minute countdown. The new-user server address
        // is fetched first because SmsGonder posts to it, and both calls block; a null or empty
        // reply shows an error and leaves the buttons as they were.
        dogrulamaKodu = null;
        try {
            // Firstly youll call this. and get user address then youll call smsgonder after.
            String signTakesThereProtocol_firstly = new DASMainKurumBilgileriOzetGetir().execute().get();
            dogrulamaKodu = new SmsGonder(signTakesThereProtocol_firstly,
                    signup_country_code.getSelectedCountryCode(),
                    signup_gsm.getText().toString()).execute().get();
        } catch (Exception e) {
        }
        if (dogrulamaKodu == null || dogrulamaKodu.equals("")) {
            sneaker.error(getString(R.string.not_success));
        } else {
            dogrulamaKodunuTekrarGonder.setVisibility(View.GONE);
            registerButton.setVisibility(View.VISIBLE);
            // 120000 ms in total, ticking every 1000 ms; when it ends the register button hides
            // and the resend button appears.
            new CountDownTimer(120000, 1000) {
                public void onFinish() {
                    registerButton.setVisibility(View.GONE);
                    dogrulamaKodunuTekrarGonder.setVisibility(View.VISIBLE);
                    dogrulamaKodunuTekrarGonder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resending clears the code and the six boxes, and start() runs the
                            // same timer again for the full two minutes.
                            dogrulamaKodu = null;
                            try {
                                String signTakesThereProtocol = new DASMainKurumBilgileriOzetGetir().execute().get();
                                dogrulamaKodu = new SmsGonder(signTakesThereProtocol,
                                        signup_country_code.getSelectedCountryCode(),
                                        signup_gsm.getText().toString()).execute().get();
                            } catch (Exception e) {
                            }

                            firstNumber.setText("");
                            secondNumber.setText("");
                            thirdNumber.setText("");
                            fourthNumber.setText("");
                            fifthNumber.setText("");
                            sixthNumber.setText("");

                            registerButton.setVisibility(View.VISIBLE);
                            dogrulamaKodunuTekrarGonder.setVisibility(View.GONE);

                            start();
                        }
                    });
                }

                public void onTick(long millisUntilFinished) {
                    // Minutes and leftover seconds with no zero padding: 65000 ms gives "1:5".
                    dogrulamaKoduSayac.setText("" + String.format("%d:%d", TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((millisUntilFinished)))));
                }
            }.start();
        }
    }

    /**
     * Posts app type, country code, phone and language to SMSGonder on the given server and
     * returns the raw response, which becomes dogrulamaKodu.
     */
    public class SmsGonder extends AsyncTask<String, Void, String> {
        private String response, signup_country_code_text;
        private String signup_gsm_text, sunucuAdresi, telefon;
        private String alanKodu;

        public SmsGonder(String sunucuAdresi, String alanKodu, String telefon) {
            this.sunucuAdresi = sunucuAdresi;
            this.alanKodu = alanKodu;
            this.telefon = telefon;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            // Unlike the lookup calls, the app type goes in plain text here.
            String params = getString(R.string.app_type) + "~" + alanKodu + "~" + telefon + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            response = WebRequest.getInstance().makeWebServiceCall(getString(R.string.protocol) + sunucuAdresi + "/DASMobileServices/Service.svc/SMSGonder", params);

            return response;
        }
    }

    /**
     * Asks the main service for institution summary data and returns
     * YeniKullaniciTanimlacakSunucuAdresi, or "" when the response is not valid JSON or lacks that
     * key.
     */
    public class DASMainKurumBilgileriOzetGetir extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            // The app type is base64-encoded, and the URL uses the protocol and domain resources
            // rather than the switch values.
            String params_encoded = Functions.getInstance(Giris_Sayfasi.this).encryptToBase64(getString(R.string.app_type)) + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            String response = WebRequest.getInstance().makeWebServiceCall(getString(R.string.protocol) + getString(R.string.domain) + "/DASMainMobileServices/Service.svc/DASMainKurumBilgileriOzetGetir", params_encoded);

            String yeni_main_service_ulasim_bilgisi;

            try {
                JSONObject json = new JSONObject(response);
                yeni_main_service_ulasim_bilgisi = json.getString("YeniKullaniciTanimlacakSunucuAdresi");
                return yeni_main_service_ulasim_bilgisi;
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }
    }
    /**
     *
     * Tutorial Things Starts
     * */
    public class SlaytlarListesiGetir extends AsyncTask<String, Void, String> {

        /**
         * Loads tutorial slides: picks the language-specific image type and app version, fetches
         * the list, drops slides already shown, records their ids and fetches each slide's file;
         * the slider opens from the last TekSlaytGetir, or the login screen appears when nothing
         * is left.
         */
        private DriveResimTuru driveResimTuru;
        private String version;

        @Override
        protected void onPreExecute() {
            // Replaces the shared spinner with a new one for this screen.
            cp = new CircularProgress(Giris_Sayfasi.this);
            cp.ShowCircularProgress();
            ServiceUrls.getInstance().setProtocol(getString(R.string.protocol));
            ServiceUrls.getInstance();
            ServiceUrls.setRouting_ip(getString(R.string.domain));
            // TR, EN and DE have their own image types; any other language uses EN.
            switch (Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT)) {
                case "TR":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_TR;
                    break;

                case "EN":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_EN;
                    break;

                case "DE":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_DE;
                    break;
                default:
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_EN;
                    break;
            }

            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
                // Dots are removed, e.g. versionName "1.2.3" becomes "123"; a missing package
                // leaves version null.
                version = version.replace(".", "");
            }catch (PackageManager.NameNotFoundException ex){
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String params = Functions.getInstance(Giris_Sayfasi.this).encryptToBase64(
                    getString(R.string.app_type)) +
                    "~" + driveResimTuru + "~"
                    + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~"
                    + version;

            WebRequest webRequest = WebRequest.getInstance();
            String response = webRequest.makeWebServiceCall(
                    getString(R.string.protocol) + getString(R.string.domain) + "/DASMainMobileServices/Service.svc/LogolarListesiGetirDisaridan", params);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // A null response keeps the earlier slaytList; a null parse result goes to the final
            // else.
            if (response != null) slaytList = ConvertTypes.getInstance().parseJsonOrtakMedyaList
                    (response, false);

            if(slaytList != null && slaytList.size() > 0){
                SharedPreferences  preferences = Giris_Sayfasi.this.getSharedPreferences("TUTORIAL_ID_LIST", MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                String oldIDList;
                try {
                    // Only an authorized ticket keeps the shown-slide history; otherwise every
                    // slide counts as new.
                    if(Ticket.getInstance(Giris_Sayfasi.this).isAuthorized())
                        oldIDList = preferences.getString("IDList", "");
                    else
                        oldIDList = "";
                } catch (Exception e){
                    oldIDList = "";
                }

                // Daha once gosterilmis slaytlari listeden cikar
                StringTokenizer stringTokenizer = new StringTokenizer(oldIDList, ",");
                // For each stored id, the first slide with that id is removed.
                if(!oldIDList.equals("")){
                    while (stringTokenizer.hasMoreElements()){
                        String a = stringTokenizer.nextElement().toString();

                        for (int i = 0; i < slaytList.size(); i++){
                            if(a.equals("" + slaytList.get(i).getId())){
                                slaytList.remove(i);
                                break;
                            }
                        }

                    }


                }

                // The saved list is the old list plus the new ids, each followed by a comma: old
                // "3,5," with new slide 7 gives "3,5,7,". StringTokenizer skips empty tokens, so
                // the trailing comma does no harm on the next read.
                String newIDList = "";
                newIDList = newIDList + oldIDList ;
                for (int i = 0; i < slaytList.size(); i++){
                    newIDList = newIDList + slaytList.get(i).getId();
                    if(i < slaytList.size()) newIDList = newIDList + ",";
                }

                cp.DismissCircularProgress();

                editor.putString("IDList", newIDList);
                editor.commit();

            // Each file is fetched synchronously in order; a failure is skipped and leaves that
            // slide without a file.
            if(slaytList.size() > 0) {

                for (int i = 0; i < slaytList.size(); i++) {
                    try {
                        OrtakMedyaModel ortakMedyaModel = new TekSlaytGetir(slaytList.get(i).getId(), i).execute().get();
                        slaytList.get(i).setDosya(ortakMedyaModel.getDosya());
                    } catch (Exception ex) {
                    }
                }
            } else {
                // Every slide was shown before, so the login screen opens.
                cp.DismissCircularProgress();
                openLoginScreen();
            }

            }
            else {
                cp.DismissCircularProgress();
                openLoginScreen();
            }
        }
    }

    /**
     * Fetches one slide by id for the current language; i is its position in slaytList, and the
     * task at the last position opens the slider.
     */
    public class TekSlaytGetir extends AsyncTask<Void, Void, OrtakMedyaModel> {
        private int id;
        private int i;
        private DriveResimTuru driveResimTuru;
        public TekSlaytGetir(int id, int i) {
            this.id = id;
            this.i = i;
        }

        @Override
        protected void onPreExecute() {
            // Points routing at the default server, as the list task does.
            ServiceUrls.getInstance().setProtocol(getString(R.string.protocol));
            ServiceUrls.getInstance();
            ServiceUrls.setRouting_ip(getString(R.string.domain));
            switch (Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT)) {
                case "TR":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_TR;
                    break;

                case "EN":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_EN;
                    break;

                case "DE":
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_DE;
                    break;
                default:
                    driveResimTuru = DriveResimTuru.ANDROID_TanitimDokumani_EN;
                    break;
            }
        }

        @Override
        protected OrtakMedyaModel doInBackground(Void... voids) {
            String params = Functions.getInstance(Giris_Sayfasi.this).encryptToBase64(getString(R.string.app_type)) + "~" + id + "~"
                    + driveResimTuru + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            WebRequest webRequest = WebRequest.getInstance();
            String response = webRequest.makeWebServiceCall(getString(R.string.protocol) + getString(R.string.domain) + "/DASMainMobileServices/Service.svc/LogolarTekKayitGetirDisaridan", params);
            return ConvertTypes.getInstance().ParseJsonOrtakMedya(response);
        }

        @Override
        protected void onPostExecute(OrtakMedyaModel ortakMedyaModel) {
            // Relies on slaytList keeping its size between the start of the fetches and this
            // callback.
            if(i == slaytList.size() - 1){
                openAppSlider();
            }
        }
    }

    /**
     * Shows the slider layout: an adapter over slaytList, dots for the current page, and two
     * controls that lead to the login screen.
     */
    private void openAppSlider(){
        setContentView(R.layout.first_screen_layout);
        sliderPager = findViewById(R.id.sliderViewPager);
        sliderAdapter = new SliderAdapter(slaytList, this);
        sliderPager.setAdapter(sliderAdapter);

        dotsLayout = findViewById(R.id.sliderFooter);
        ImageView ok_iv = findViewById(R.id.gotologin);
        ok_iv.bringToFront();

        createSliderDots(0);

        sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled( int i, float v, int i1) {

            }

            @Override
            public void onPageSelected( int i) {
                createSliderDots(i);
            }

            @Override
            public void onPageScrollStateChanged( int i) {

            }
        });

        ok_iv.setOnClickListener (new View.OnClickListener ( ) {
            @Override
            public void onClick(View v) {
                openLoginScreen();
            }
        } );

        // Pushed so onBackPressed can count the slider as a visited layout.
        layout_int_stack.push(R.layout.first_screen_layout);
        TextView sign_in_tv = (TextView) findViewById(R.id.sign_in_id);
        if(sign_in_tv != null){
            sign_in_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLoginScreen();
                }
            });
        }
    }
    /*
    * Bu metot ile tutorial sayfasindaki dotlar olusturulur.
    * */
    private void createSliderDots(int current_pos){
        // Rebuilds every dot on each call: with three slides and page 1, dots[1] gets the active
        // drawable and the other two the default one.
        if(dotsLayout != null){
            dotsLayout.removeAllViews();
            dots = new ImageView[slaytList.size()];

            for ( int i = 0; i < slaytList.size(); i++){
                dots[i] = new ImageView(this);
                if(i == current_pos){
                    dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.active_dots));
                } else {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(this, R.drawable.default_dots));
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // 4-pixel margins left and right of each dot.
                params.setMargins(4,0,4,0);
                dotsLayout.addView(dots[i], params);
            }
        }
    }
   /**
    * With app lock enabled, more than two layouts clear the stack and restart from FirstPageState,
    * one layout is popped before the normal back, none runs the normal back, and exactly two does
    * nothing. Without app lock the task moves to the background instead of closing.
    */
   @Override
    public void onBackPressed() {
        if (Giris_Sayfasi.getInstance().getIsAppLockEnabled(Giris_Sayfasi.this)) {
            if(layout_int_stack.size() > 2){
                layout_int_stack.clear();
                FirstPageState();
            } else if(layout_int_stack.size() == 1){
                layout_int_stack.pop();
                super.onBackPressed();
            }
            else if(layout_int_stack.size() == 0) {
                super.onBackPressed();
            }
        }else {
            moveTaskToBack(true);
        }
    }
    @Override
    protected void onResume() {
        // Runs on each return to this screen: resets the locale, shows the splash and waits for
        // VersiyonKontrol; when up to date, a locked app hands off to the lock screen and
        // otherwise the Realm address is loaded and FirstPageState runs.
        super.onResume();
        Functions.getInstance(this);
        Functions.setLocale(); // Diger activitylerden geri donuyorsam locale ayarini tekrar yapmak istiyorum.
        initSplashScreen();
        new VersiyonKontrol(this, new VersiyonKontrol.VersiyonKontrolListener() {
            @Override
            public void onFinish(boolean uptodate) {
                if(uptodate) {
                    if (Giris_Sayfasi.getInstance().getIsAppLockEnabled(Giris_Sayfasi.this)) { // uygulamada kilit var ise
                        LockScreenActivity lckScr = LockScreenActivity.getInstance();
                        if (!lckScr.isUnlockedAct()) { // kilidi acili degil ise
                            Giris_Sayfasi.getInstance().UnlockAppAction();
                            return;
                        }
                    }

                    Giris_Sayfasi.getInstance().getRealmSunucuAdresi(Giris_Sayfasi.this);
                    Giris_Sayfasi.getInstance().FirstPageState();
                }
            }
        });
    }

    /**
     * With app lock enabled, leaving this screen marks the lock screen as locked, starts it with
     * place_of_run 0 and finishes this activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(Giris_Sayfasi.getInstance().getIsAppLockEnabled(Giris_Sayfasi.this)) {
            Intent myIntent = new Intent(Giris_Sayfasi.this, LockScreenActivity.class);
            LockScreenActivity.getInstance();
            LockScreenActivity.isUnlockedAct = false;
            myIntent.putExtra("place_of_run", 0);
            startActivity(myIntent);
            finish();
        }
    }

    /**
     * Opens the lock screen with place_of_run 0, resets the external-intent flag and finishes this
     * activity.
     */
    public void UnlockAppAction(){
        Intent myIntent = new Intent(Giris_Sayfasi.this, LockScreenActivity.getInstance().getClass());
        myIntent.putExtra("place_of_run", 0);
        startActivity(myIntent);
        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
        finish();
    }

    /**
     * Reads row id 1 of the "ip_address" Realm into protocol and external_ip; without a row the
     * fields keep their values. deleteRealmIfMigrationNeeded drops stored data when the schema
     * changes.
     */
    public void getRealmSunucuAdresi(Activity activity){
        SunucuAdresi sunucu_adresi_bilgileri;
        Realm.init(activity);
        RealmConfiguration cfg = new RealmConfiguration.Builder().name("ip_address").deleteRealmIfMigrationNeeded().build();
        realm = Realm.getInstance(cfg);

        sunucu_adresi_bilgileri = realm.where(SunucuAdresi.class).equalTo("id", 1).findFirst();

        realm.beginTransaction();
        if(sunucu_adresi_bilgileri != null) {
            protocol = sunucu_adresi_bilgileri.getProtocol();
            external_ip = sunucu_adresi_bilgileri.getExternal_ip();
        }
        realm.commitTransaction();
        Log.i(getString(R.string.application_name), "Giris_Sayfasi > onResume > getResalmSunucuAdresi()");
    }

    /**
     * Upserts row id 1 in the same Realm; this method writes no other row. Any exception is
     * swallowed.
     */
    public static void setRealmSunucuAdresi(String external_ip, String protocol, Activity activity){
        try {
            Realm.init(activity);
            RealmConfiguration cfg = new RealmConfiguration.Builder().name("ip_address").deleteRealmIfMigrationNeeded().build();
            realm = Realm.getInstance(cfg);

            SunucuAdresi findForSunucuAdresi = realm.where(SunucuAdresi.class).equalTo("id", 1).findFirst(); // Db de bilgi varmi bakiyoruz.
            realm.beginTransaction();
            if (findForSunucuAdresi != null) {
                findForSunucuAdresi.setExternal_ip(external_ip);
                findForSunucuAdresi.setProtocol(protocol);
                realm.insertOrUpdate(findForSunucuAdresi);
            } else {
                SunucuAdresi sunucuAdresi = realm.createObject(SunucuAdresi.class, 1);
                sunucuAdresi.setProtocol(protocol);
                sunucuAdresi.setExternal_ip(external_ip);
            }
            realm.commitTransaction();
        } catch (Exception exception) {
        }
    }

    /**
     * Requires a character from the class, an upper-case letter and a lower-case letter. "+-@"
     * inside the class is a range from '+' to '@', so digits and characters such as ':' or '='
     * also count: "Abc1" passes, while "abc!" fails for lack of an upper-case letter.
     */
    public boolean CheckSfrPwValidity(String sfrpw){
        Pattern special = Pattern.compile ("[&#$()/<>_%!+-@*.\\[\\]]");
        Matcher hasSpecial = special.matcher(sfrpw);
        if(hasSpecial.find() && !sfrpw.equals(sfrpw.toLowerCase(Locale.ROOT)) && !sfrpw.equals(sfrpw.toUpperCase(Locale.ROOT))){
            return true;
        } return false;
    }

    public List<OrtakMedyaModel> getSozlesmelerList() {
        return this.sozlesmelerList;
    }

    /**
     * Called once the SMS step is visible: binds the countdown and resend views, sends the first
     * code through sayac, then makes each code box move focus forward when it holds one character;
     * the sixth closes the keyboard instead.
     */
    public void initGSMValidation(Dialog dialog) {
        dogrulamaKoduSayac = dialog.findViewById(R.id.sayac);
        // Must be bound before sayac runs, because sayac changes its visibility.
        dogrulamaKodunuTekrarGonder = dialog.findViewById(R.id.tekrarGonder);
        sayac();
        firstNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (firstNumber.getText().toString().length() == 1) {
                    secondNumber.requestFocus();
                }
            }
        });

        secondNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (secondNumber.getText().toString().length() == 1) {
                    thirdNumber.requestFocus();
                }
            }
        });

        thirdNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (thirdNumber.getText().toString().length() == 1) {
                    fourthNumber.requestFocus();
                }
            }
        });

        fourthNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (fourthNumber.getText().toString().length() == 1) {
                    fifthNumber.requestFocus();
                }
            }
        });

        fifthNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (fifthNumber.getText().toString().length() == 1) {
                    sixthNumber.requestFocus();
                }
            }
        });

        sixthNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (sixthNumber.getText().toString().length() == 1) {
                    Functions.getInstance(Giris_Sayfasi.this).HideKeyboard();
                }
            }
        });
    }
}
