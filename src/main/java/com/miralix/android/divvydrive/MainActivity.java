/*
 * Hosts the app's main screen: a navigation drawer, a bottom navigation bar and a toolbar around
 * one content frame, whose fragment is swapped by the menu handlers. The static field id records
 * the current screen. InitializeValues, the back handler and the lock check in onPause all read
 * that field, so each menu branch sets it before it replaces the fragment. onCreate builds the
 * views and starts a background fetch of the last failed login. onResume checks the routing
 * address and the version, refreshes the quota shown in the drawer and schedules the media and
 * contact upload alarms. Logout removes local data, keeps the lock settings and restarts at the
 * login page.
 */
package com.miralix.android.divvydrive;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.App_Lock_Page.LockScreenActivity;
import com.miralix.android.divvydrive.Application.DivvyDriveApp;
import com.miralix.android.divvydrive.Arsiv.ArsivGruplari.ArsivGruplariFragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Hakkinda_Fragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Kota.Kota;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.LockPassword_Fragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.RootFragment12;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.SettingsFragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Yardim_Fragment;
import com.miralix.android.divvydrive.Bildirimler_Sayfasi.Fragment_Bildirimler;
import com.miralix.android.divvydrive.Bildirimler_Sayfasi.RootFragment5;
import com.miralix.android.divvydrive.DivvyMail.ui.MailHesaplariFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.MailListFragment;
import com.miralix.android.divvydrive.Divvy_Note_Sayfasi.Fragment_Note;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.RootFragment1;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.ImageKlasorListesiAdapter;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.RootFragment2;
import com.miralix.android.divvydrive.Gecmis_Sayfasi.Fragment_GecmisListesi;
import com.miralix.android.divvydrive.Gecmis_Sayfasi.RootFragment8;
import com.miralix.android.divvydrive.Hatali_Giris.HataliGirisFragment;
import com.miralix.android.divvydrive.Hatali_Giris.clsHataliGiris;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IsBankasiLoginController;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.KullaniciOdemeBilgileriOzetGetirFragment;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.PaketBilgisi_Fragment;
import com.miralix.android.divvydrive.Kisayollar_Sayfasi.UserDeckFragment;
import com.miralix.android.divvydrive.Linkler_Sayfasi.Fragment_LinkListesi;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyalarFragment;
import com.miralix.android.divvydrive.NewUploadManager.Service.UploadService;
import com.miralix.android.divvydrive.NewUploadManager.UI.UploadScreenDialog;
import com.miralix.android.divvydrive.NewUploadManager.Util.UploadHelper;
import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.fragments.PublicFoldersFragment;
import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.fragments.SubPublicFoldersFragment;
import com.miralix.android.divvydrive.PaylasilanKlasorler.PaylasilanKlasorlerFragment;
import com.miralix.android.divvydrive.Paylasim_Menusu.PaylasimMainMenu;
import com.miralix.android.divvydrive.Paylasim_Sayfasi.Fragment_BanaPaylasilan;
import com.miralix.android.divvydrive.Senkrnonizasyon.Controllers.SynchronizationController;
import com.miralix.android.divvydrive.Senkrnonizasyon.Receivers.UploadContactReceiver;
import com.miralix.android.divvydrive.Senkrnonizasyon.Receivers.UploadMediaReceiver;
import com.miralix.android.divvydrive.Sesler_Sayfasi.Fragment_SesFolders;
import com.miralix.android.divvydrive.Sesler_Sayfasi.RootFragment4;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreClass;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreYonetimiFragment;
import com.miralix.android.divvydrive.SilinenDosyalar_Sayfasi.Fragment_SilinenDosyalarListesi;
import com.miralix.android.divvydrive.SilinenDosyalar_Sayfasi.RootFragment10;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Videolar_Sayfasi.Fragment_VideoFolders;
import com.miralix.android.divvydrive.Videolar_Sayfasi.RootFragment3;
import com.miralix.android.divvydrive.Videolar_Sayfasi.VideoKlasorListesiAdapter;
import com.miralix.android.divvydrive.u130ndirilenler_Sayfasu131.DownloadFragment;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity  extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static view and widget references are shared with fragments and helpers in other classes.
     * They stay null until onCreate (or initBottomSheetBehavior) assigns them.
     */
    public static BottomSheetBehavior sheetBehavior;
    public static LinearLayout bottom_sheet;

    /**
     * Feature switches read elsewhere. In this class, paketHesapSecimiAktifMi decides whether the
     * upgrade image and the payment summary helper are wired up.
     */
    public static boolean paketHesapApiLoginiAktifMi = true;
    public static boolean paketHesapSecimiAktifMi = true;
    public static boolean pobKartIslemleriAktifMi = true;

    public static NavigationView navigationView = null;
    public static DrawerLayout mDrawerLayout;
    public static Toolbar toolbar = null;
    public static FloatingActionButton fab;
    public static MenuItem current_menu_item;
    private ActionBarDrawerToggle mDrawerToggle;
    private ProgressBar kota_pb;
    private TextView quota_tv;
    private TextView kota_yuzde;
    private KullaniciOdemeBilgileriOzetGetirFragment dijitalKasaKullaniciBildirimleri;

    private Sneaker sneaker;
    /**
     * Menu id of the screen currently shown. onBackPressed and InitializeValues branch on it. The
     * bottom bar stores -1 here for screens that have no drawer counterpart, and R.id.sifreler for
     * the password screen.
     */
    public static int id = R.id.nav_duvarim;
    public static BottomNavigationView bottomNavigationView;
    static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    public static boolean external_permission = false;
    private final int PERMISSIONS_REQUEST = 201;
    /**
     * Set to the running activity in onCreate so that static helpers can reach it.
     */
    public static MainActivity instance;
    /**
     * Set during logout so that onPause does not start the lock screen while the activity is being
     * torn down.
     */
    public static boolean isExit = false;
    public static boolean isSearchOnBack = false;
    public static SearchView toolbar_searchview;
    public static RelativeLayout toolbar_search;
    public static TextView toolbar_title;
    public static boolean isOnFileList = false;
    /**
     * When true, the next back press pops the fragment back stack rather than navigating folders.
     */
    public static boolean video_ses_view = false;
    public static Fragment current_fragment;
    private boolean paylasimGrubuAcikMi = false;
    protected DivvyDriveApp mainActivity;
    /**
     * Last quota received from the server. GetQuotaInfo writes it on a worker thread and reads it
     * in onPostExecute. It is null until the first fetch completes.
     */
    public static Kota kota = null;

    /**
     * Clears the static "at root" flags of the list fragments, which onBackPressed tests to decide
     * whether to send the task to the back. It then re-checks the single bottom-bar item that
     * matches id. Example: with id == R.id.nav_videolar, all four items are unchecked and then
     * only medyalar is checked. An id with no case, such as -1, leaves every item unchecked.
     */
    public static void InitializeValues() {
        Fragment_VideoFolders.root_video_fragment = false;
        Fragment_SesFolders.root_audio_fragment = false;
        Fragment_SilinenDosyalarListesi.root_deleted_fragment = false;
        Fragment_GecmisListesi.root_past_fragment = false;
        Fragment_BanaPaylasilan.root_shared_fragment = false;
        Fragment_LinkListesi.root_link_fragment = false;
        Fragment_Bildirimler.root_notification_fragment = false;

            // Needs bottomNavigationView to be set, which initBottomNavigationView does in
            // onCreate. A call before that throws a NullPointerException.
            bottomNavigationView.getMenu().findItem(R.id.duvarim).setChecked(false);
            bottomNavigationView.getMenu().findItem(R.id.medyalar).setChecked(false);
            bottomNavigationView.getMenu().findItem(R.id.sifreler).setChecked(false);
            bottomNavigationView.getMenu().findItem(R.id.kisayollar).setChecked(false);

            switch (id) {
                case R.id.divvy_key_chain:
                    bottomNavigationView.getMenu().findItem(R.id.sifreler).setChecked(true);
                    break;
                case R.id.nav_duvarim: {
                    bottomNavigationView.getMenu().findItem(R.id.duvarim).setChecked(true);
                    break;
                }
                case R.id.nav_fotograflar:
                case R.id.nav_videolar:
                case R.id.nav_sesler:
                    bottomNavigationView.getMenu().findItem(R.id.medyalar).setChecked(true);
                    break;
            }
    }

    /**
     * Stores the login fields from a JSON response in the "LoginData" preferences.
     * SharedPreferences applies clear() first at commit, whatever the call order, so older keys
     * are removed and the four values put here are kept. On a JSON error only clear() takes
     * effect, which empties the file.
     */
    private void ParseJson(String jsonString) {
        SharedPreferences.Editor editor = getSharedPreferences("LoginData", MODE_PRIVATE).edit();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            String kullaniciadi = jsonObj.getString("KullaniciAdi");
            String kullaniciId = jsonObj.getString("KullaniciId");
            String ticket = jsonObj.getString("Ticket");
            editor.putString("KullaniciAdi", kullaniciadi);
            editor.putString("KullaniciId", kullaniciId);
            editor.putString("Ticket", ticket);
            // The whole response text is kept as well, and other code reads it back as the full
            // ticket.
            editor.putString("Wholeticket", jsonString);
        } catch (JSONException e) {
            Log.e("MYAPP", "unexpected JSfabrON exception", e);
        }
        editor.clear();
        editor.commit();
    }

    /**
     * Resets the folder browser to its root. The stored folder id path is emptied, the selected
     * folder id is set to "-1" (the root marker used in onBackPressed), and a folder reload is
     * requested.
     */
    public static void Update_Folders_Case() {
        Fragment_Folders.main_id_list.clear();
        Fragment_Folders.selectedFolderID = "-1";
        new Fragment_Folders().CallOuterGetFolders();
    }

    /**
     * Re-checks the saved username and password with the server. A progress spinner is shown for
     * the duration of the task, and an empty reply sends the user back to the login page.
     */
    public class GetClient extends AsyncTask<String, Void, String> {
        private String settings_res = "";
        private String params;
        private CircularProgress cp;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(MainActivity.this);
            if (!cp.isShowing())
                cp.ShowCircularProgress();
        }

        /**
         * Builds a "~"-separated parameter string: username, password, schema JSON, language and a
         * trailing "false". Example: "ali~pw~{...}~TR~false". ParseJson also runs here, on the
         * worker thread, before the result reaches onPostExecute.
         */
        protected String doInBackground(String... strings) {
            params = Ticket.getInstance(MainActivity.this).getUsername() + "~" + Ticket.getInstance(MainActivity.this).getPwd() + "~" + CommonFeaturesController.getSchema_param() +
                    "~" + DillerEnum.TR + "~false";
            String res = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciAdiSifreDogruMuParam_url(), params);
            MainActivity.this.ParseJson(res);
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty response counts as a failed login. The keyboard is hidden, the cached login
            // is wiped, and a dialog whose OK button opens the login page and finishes this
            // activity is shown.
            if (result.equals("")) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View view = MainActivity.this.getWindow().getDecorView().getRootView();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                SharedPreferences.Editor editor = getSharedPreferences("user_login_cache", MODE_PRIVATE).edit();
                editor.clear();
                editor.commit();

                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle(CommonFeaturesController.getCommonFeaturesInstance().getString  (R.string.login_failed));
                builder.setMessage(getString(R.string.mismatch_login_error));
                builder.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog2, int which2) {
                        dialog2.dismiss();
                        Intent intent = new Intent(MainActivity.this, Giris_Sayfasi.class);
                        startActivity(intent);
                        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
                        MainActivity.this.finish();
                    }
                });
                final AlertDialog alert = builder.create();
                // The button colour can only be set once the dialog is shown, because getButton
                // returns the button only after that point.
                alert.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface arg0)
                    {
                        alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4C87F4"));
                    }
                });
                alert.show();

            }
            // Runs for both outcomes, so the spinner from onPreExecute is dismissed even when the
            // failure dialog is shown.
            if (cp.isShowing())
                cp.DismissCircularProgress();
        }
    }

    /**
     * Decodes a base64 image, skipping any prefix up to the first comma. Example:
     * "data:image/png;base64,AAAA" is decoded from "AAAA". With no comma, indexOf gives -1, so the
     * whole string is decoded. BitmapFactory returns null when the bytes are not an image.
     */
    private Bitmap convertBase64toBitmap(String res)
    {
        byte[] decodedString = Base64.decode(res.substring(res.indexOf(',') + 1), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before any view setup. It drops the stored app-lock data when it belongs to a
        // different user.
        checkAppLockUsernameControl();
        if (Ticket.getInstance(MainActivity.this).getKullaniciTipi() == 2)
        {
            paketHesapApiLoginiAktifMi = true;
        }

        // execute() runs onPreExecute on the calling thread at once, so the progress spinner is
        // created here, before super.onCreate and setContentView.
        new SonHataKaydiGetir().execute();

        // The window flags and the status bar colour are set before the content view is inflated.
        // setStatusBarColor needs API 21, which the RequiresApi annotation reflects.
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_transparent));


        super.onCreate(savedInstanceState);
        mainActivity = (DivvyDriveApp) getApplicationContext();
        instance = this;

        Intent intent = getIntent();
        String action = intent.getAction();
        String data = intent.getDataString();

        // For a VIEW intent, takes the text after the last "/" of the data URI. Example:
        // ".../share/abc123" gives "abc123".
        if (data != null) {
            String attachmentHash;
            if (Intent.ACTION_VIEW.equals(action)) {
                int lastIndex = data.lastIndexOf("/");
                attachmentHash = data.substring(lastIndex + 1);

            }
        }

        setContentView(R.layout.activity_main);

        SharedPreferences user_details = getSharedPreferences("UsrBilgileri", MODE_PRIVATE);

        String userFullNameFromServer = "", logoUrl = "", userManagerFullName = "";

        // Profile fields are read only for an authorized ticket. Otherwise, or on any exception,
        // the empty strings set above stay in place.
        try {
            if(Ticket.getInstance(MainActivity.this).isAuthorized()) {
                String userMailFromServer = user_details.getString("EMail", "isim bulunamadi");
                userManagerFullName = user_details.getString("Unvani", "isim bulunamadi");
                userFullNameFromServer = user_details.getString("AdiSoyadi", "isim bulunamadi");
                logoUrl = user_details.getString("Resim", "isim bulunamadi");
                String userNameFromServer = user_details.getString("Usradi", "isim bulunamadi");
            }
        } catch (Exception e) {


        }

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        setVisibilityOfPublicFolderInMenu(navigationView);
        navigationView.setItemIconTintList(null);

        View headerView = navigationView.getHeaderView(0);
        ImageView profile_image_icon = (ImageView) headerView.findViewById(R.id.profile_image_iv);
        // Only the literal text "null" selects the placeholder image. Any other stored value,
        // including the lookup default, is passed to Glide as the image source. Both paths crop
        // the image to a circle.
        if (!logoUrl.equals("null"))
            Glide.with(headerView).asBitmap().load(logoUrl).apply(RequestOptions.circleCropTransform()).into(profile_image_icon);
        else
            Glide.with(headerView).load(R.drawable.anonimprofil).apply(RequestOptions.circleCropTransform()).into(profile_image_icon);

        // Tapping the drawer header closes the drawer and opens the profile settings screen in the
        // content frame.
        headerView.findViewById(R.id.profile_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawerLayout.closeDrawer(GravityCompat.START);
                FragmentManager mFragmentManager;
                FragmentTransaction mFragmentTransaction;

                mFragmentManager = getSupportFragmentManager();
                mFragmentTransaction = mFragmentManager.beginTransaction();
                fab.hide();
                InitializeValues();
                setToolbar(getString(R.string.settings_edit_profile));
                RootFragment12 settingsFragment = new RootFragment12();
                mFragmentTransaction.replace(R.id.content_frame, settingsFragment);
                mFragmentTransaction.commit();
            }
        });



        TextView userName = (TextView) headerView.findViewById(R.id.bilgi_adsoyad);
        TextView userManager = (TextView) headerView.findViewById(R.id.bilgi_unvan);
        userName.setText(userFullNameFromServer);
        userManager.setText(userManagerFullName);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_search = (RelativeLayout) findViewById(R.id.toolbar_search);
        toolbar_searchview = (SearchView) findViewById(R.id.search_view);
        setSupportActionBar(toolbar);

        // Must run before the first InitializeValues or setToolbar call, because those use
        // bottomNavigationView and the toolbar views bound just above.
        initBottomNavigationView();

        // The drawer's first item is treated as the start screen. Its fragment is committed here,
        // and id is set to match further down.
        current_menu_item = navigationView.getMenu().getItem(0);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction_main = fragmentManager.beginTransaction();
        fragmentTransaction_main.replace(R.id.content_frame, new RootFragment1("Duvar"));
        fragmentTransaction_main.commit();

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Hides the keyboard when the drawer opens and rebuilds the options menu after it opens or
        // closes.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                if (drawerView != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(drawerView.getWindowToken(), 0);
                }
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu();
            }

            // Any drawer movement hides the payment notice banner. STATE_SETTLING occurs each time
            // the drawer starts animating open or closed, so the quota is refetched on each such
            // move.
            @Override
            public void onDrawerStateChanged(int newState) {
                if (dijitalKasaKullaniciBildirimleri != null)
                    dijitalKasaKullaniciBildirimleri.hideSneaker();

                // kota bilgilerini bu kisimda gosteriyoruz
                if (newState == DrawerLayout.STATE_SETTLING) {
                    try {
                        new GetQuotaInfo().execute();
                    }catch (Exception e) {
                        Log.i("", e.toString());
                    }
                }
            }
        };

        // Set the drawer toggle as the DrawerListener
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mDrawerToggle.syncState();

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setEnabled(true);
        fab.setClickable(true);

        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().getItem(0).setChecked(true);

        // Other classes take this activity from NetworkStateReceiver.activity to show dialogs, as
        // the logout handler below does.
        NetworkStateReceiver.activity = MainActivity.this;
        id = R.id.nav_duvarim;
        setToolbar(null);
        sneaker = new Sneaker(this);

        // The three menu customisations run after navigationView and the bottom bar exist.
        // modulOnEkiInit prefixes titles that DijitalKasaInit may already have changed.
        DijitalKasaInit();
        SayDriveInit();
        modulOnEkiInit();

        // For a suspended account, a warning is shown and the add button is hidden, so that adding
        // and deleting are not offered.
        if (Giris_Sayfasi.hesapDondurulduMu) {
            sneaker.warning(null, "Ücretsiz kullanım süreniz sona ermiştir. Lütfen hesap seçerek ödeme yapınız. Bu süre içerisinde uygulamanın bazı özelliklerini kullanamayacaksınız", false, false);
            fab.hide(); // ekle sil islemlerini kullanıcıya kapatıyoruz
        }

        // The payment summary helper is created only for the institution id compared here, and
        // only while package selection is enabled.
        if (getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C") && paketHesapSecimiAktifMi) {
            dijitalKasaKullaniciBildirimleri = new KullaniciOdemeBilgileriOzetGetirFragment(this);
        }

        // The upgrade image is hidden for any other institution id. With that id and package
        // selection enabled, it opens the package dialog in account-change mode.
        if (!getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
            findViewById(R.id.yukselt_img).setVisibility(View.GONE);
        } else if (paketHesapSecimiAktifMi) {
            findViewById(R.id.yukselt_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SettingsFragment.ayarlardanHesapDegistir = true;
                    PaketBilgisi_Fragment.getInstance().show(getSupportFragmentManager(), "");
                }
            });
        }

        // eger arka planda yukleme devam ediyor ise dialogu actiriyoruz
        if (UploadService.yuklemeDevamEdiyorMu) {
            UploadHelper.getInstance().startUploadService(MainActivity.this);
            UploadScreenDialog.getInstance().show(MainActivity.this, false);
        }
    }

    /**
     * Clears the sync-running flags, so a later sync is not blocked by flags left from this
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SynchronizationController.is_sync_active = false;
        SynchronizationController.is_contact_sync_active = false;
    }

    /**
     * Binds the bottom sheet and its behaviour. Both callbacks are empty, so the sheet's state
     * changes cause no action here.
     */
    public void initBottomSheetBehavior() {
                bottom_sheet = findViewById(R.id.bottom_sheet);
                sheetBehavior = BottomSheetBehavior.from(bottom_sheet);
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState)
                    {
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset)
                    {
                    }
        });
    }

    /**
     * Binds the bottom bar. For two specific application names, the title of the files item is
     * taken from a different string resource.
     */
    public void initBottomNavigationView() {
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation_menu);

        if (getString(R.string.application_name).equals("Dijital Kasa"))
            bottomNavigationView.getMenu().findItem(R.id.duvarim).setTitle(getString(R.string.menu_files_dijitalkasa));
        else if (getString(R.string.application_name).equals("Say Drive"))
            bottomNavigationView.getMenu().findItem(R.id.duvarim).setTitle(getString(R.string.say_drive_documents));

        // Each case follows the same order: set id, show or hide the add button, call
        // InitializeValues (which re-checks the bottom item from id), set the toolbar and replace
        // the content. The media and shortcuts cases store -1, so onBackPressed identifies them by
        // the checked bottom item or by the shared root flags.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                FragmentTransaction fragmentTransaction_main = getSupportFragmentManager().beginTransaction();
                switch (item.getItemId()) {
                    case R.id.duvarim:
                        // Calls through the static Fragment_Folders.instance, so a folder fragment
                        // instance must already exist.
                        Fragment_Folders.instance.actionModeClose();

                        id = R.id.nav_duvarim;
                        RootFragment1 rf1 = new RootFragment1("Duvar");
                        Update_Folders_Case();
                        fab.show();
                        InitializeValues();
                        setToolbar(null);
                        fragmentTransaction_main.replace(R.id.content_frame, rf1);
                        fragmentTransaction_main.commit();
                        break;
                    case R.id.medyalar:
                        id = -1;
                        fab.hide();
                        InitializeValues();
                        setToolbar(null);
                        MedyalarFragment frg = new MedyalarFragment();
                        fragmentTransaction_main.replace(R.id.content_frame, frg);
                        fragmentTransaction_main.commit();
                        // The media item's icon is set again after it is selected.
                        item.setIcon(R.drawable.medyalar_bottommenu_icon);
                        item.setIcon(ContextCompat.getDrawable(MainActivity.this, R.drawable.medyalar_bottommenu_icon));

                        break;
                    case R.id.kisayollar:
                        id = -1;
                        fab.hide();
                        InitializeValues();
                        setToolbar(item.getTitle().toString());
                        fragmentTransaction_main.replace(R.id.content_frame, UserDeckFragment.getInstance());
                        fragmentTransaction_main.commit();

                        break;
                    case R.id.sifreler:
                        Fragment_Folders.instance.actionModeClose();

                        id = R.id.sifreler;
                        fab.show();
                        InitializeValues();
                        setToolbar(item.getTitle().toString());
                        fragmentTransaction_main.replace(R.id.content_frame, SifreYonetimiFragment.getInstance());
                        fragmentTransaction_main.commit();
                        break;

                    default:
                        return true;
                }
                return true;
            }
        });
    }

    /**
     * Drawer handler. The id is stored first, and each branch opens its screen with the same
     * show/hide, InitializeValues and setToolbar steps. The drawer is closed after any item,
     * including one with no branch here.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        current_menu_item = item;

        FragmentManager mFragmentManager;
        FragmentTransaction mFragmentTransaction;

        mFragmentManager = getSupportFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        id = item.getItemId();
        // A null title puts the search box in the toolbar instead of a title, which is the default
        // view for the files root.
        if (id == R.id.nav_duvarim) {
            RootFragment1 rf = new RootFragment1("Duvar");
            Update_Folders_Case();
            fab.show();
            InitializeValues();
            setToolbar(null);
            mFragmentTransaction.replace(R.id.content_frame, rf);
            mFragmentTransaction.commit();
        } else if (id == R.id.nav_ortakgruplar) {
            RootFragment1 rf = new RootFragment1("Ortak");
            Update_Folders_Case();
            fab.show();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, rf);
            mFragmentTransaction.commit();
        }
        else if (id == R.id.nav_paylasilanklasorler) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new PaylasilanKlasorlerFragment());
            mFragmentTransaction.commit();
        }
        else if (id == R.id.nav_kisayollar) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new UserDeckFragment(), "kisayollar");
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commit();
        } else if (id == R.id.nav_fotograflar) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new RootFragment2());
            mFragmentTransaction.commit();
        } else if (id == R.id.nav_videolar) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new RootFragment3());
            mFragmentTransaction.commit();
        } else if (id == R.id.nav_sesler) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new RootFragment4());
            mFragmentTransaction.commit();
        } else if (id == R.id.paylasim) {
            PaylasimMainMenu.is_back_action = false;
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new PaylasimMainMenu());
            mFragmentTransaction.commit();
        } else if (id == R.id.indirilenler) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, DownloadFragment.getInstance());
            mFragmentTransaction.addToBackStack(null);
            mFragmentTransaction.commit();
        } else if (id == R.id.bildirimler) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new RootFragment5());
            mFragmentTransaction.commit();
        } else if (id == R.id.gecmis) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new RootFragment8());
            mFragmentTransaction.commit();
        } else if (id == R.id.silinendosyalar) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new RootFragment10());
            mFragmentTransaction.commit();
        } else if (id == R.id.paylasilan_klasorler) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new PublicFoldersFragment());
            mFragmentTransaction.commit();
        } else if (id == R.id.divvy_mail) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new MailListFragment());
            mFragmentTransaction.commit();
        } else if (id == R.id.divvy_Mail) {
            MailHesaplariFragment.is_back_action = false;
            MailHesaplariFragment mailHesaplariFragment = new MailHesaplariFragment();
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, mailHesaplariFragment);
            mFragmentTransaction.commit();

        } else if (id == R.id.divvy_key_chain) {
            fab.show();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, SifreYonetimiFragment.getInstance());
            mFragmentTransaction.commit();

        } else if (id == R.id.divvy_note) {
            fab.show();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, Fragment_Note.getInstance());
            mFragmentTransaction.commit();

        } else if (id == R.id.ayarlar) {
            SettingsFragment.is_back_action = false;
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new SettingsFragment());
            mFragmentTransaction.commit();
        } else if (id == R.id.yardim) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new Yardim_Fragment());
            mFragmentTransaction.commit();
        } else if (id == R.id.hakkinda) {
            fab.hide();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new Hakkinda_Fragment());
            mFragmentTransaction.commit();
        } else if (id == R.id.arsiv) {
            fab.show();
            InitializeValues();
            setToolbar(item.getTitle().toString());
            mFragmentTransaction.replace(R.id.content_frame, new ArsivGruplariFragment());
            mFragmentTransaction.commit();
        } else if (id == R.id.nav_cikis) {
            Functions.getInstance(NetworkStateReceiver.activity).alertDialog(getString(R.string.warning_title),
                    getString(R.string.logout_info), getString(R.string.logout), getString(R.string.logout_cancel), new Functions.AlertDialogListener() {
                        @Override
                        public void negativeListener(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void positiveListener(Dialog dialog) {
                            // The internal files directory is made accessible first and then
                            // deleted recursively. Any failure is ignored so that logout can go
                            // on.
                            File myDir = getFilesDir();

                            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(myDir);
                            try {
                                if (myDir.isDirectory())
                                    removeRealmDirectory(myDir);
                            } catch (Exception e) {
                            }

                            // Stops background media sync and upload threads. The sync controller
                            // is marked interrupted and released before its thread is interrupted.
                            if (UploadMediaReceiver.upload_media_thread != null) {
                                SynchronizationController.is_interupted = true;
                                SynchronizationController.setSyncControllerToNull();
                                UploadMediaReceiver.upload_media_thread.interrupt();
                            }

                            if (UploadService.upload_media_thread != null) {
                                UploadService.upload_media_thread.interrupt();
                                stopService(new Intent(MainActivity.this, UploadService.class));
                            }

                            // Marks the next launch as a first login.
                            SharedPreferences ilkGiris = getSharedPreferences("ilkGirisPref", Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit = ilkGiris.edit();
                            edit.putBoolean("ilkGirisMi", true);
                            edit.apply();

                            // getInstance is called for its side effect before the static routing
                            // address is read.
                            ServiceUrls.getInstance();
                            Giris_Sayfasi.setRealmSunucuAdresi(ServiceUrls.getRouting_ip(), ServiceUrls.getInstance().getProtocol(), MainActivity.this);

                            Update_Folders_Case();
                            // Wipes the preference files and app data. Lock settings are preserved
                            // inside clearApplicationData.
                            ClearSharedPreferrences();
                            fab.hide();
                            InitializeValues();

                            DismissSpinnerDialogs();

                            // Set before the activity leaves, so that the onPause triggered by
                            // finish() does not open the lock screen.
                            isExit = true;
                            CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
                            Intent i = new Intent(MainActivity.this, Giris_Sayfasi.class);
                            Bundle b = new Bundle();
                            b.putBoolean("cikis", true);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            overridePendingTransition(0, 0);

                            MainActivity.this.startActivity(i);
                            MainActivity.this.overridePendingTransition(0, 0);
                            MainActivity.this.finish();
                            // System.exit ends the process, so the dialog.dismiss after it is not
                            // reached.
                            System.exit(0);
                            dialog.dismiss();
                        }
                    });


        }

        mDrawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Recursively deletes a directory and returns false at the first child that cannot be removed.
     * A missing directory counts as success, and a plain file returns false. The children are
     * listed only when CommonFeaturesController.isAuthorized() is true. Otherwise the list stays
     * empty and the final delete succeeds only for an empty directory. An exception while handling
     * one child is swallowed and the loop goes on with the next child.
     */
    public boolean removeRealmDirectory(File directory) {
        // to check wether the directory is accesible
        directory = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(directory);
        String[] children = new String[0];

        if (directory == null)
            return false;

        try {
            if (!directory.exists())
                return true; // the directory do not exist

            if (!directory.isDirectory())
                return false; // if it is not a directory

            CommonFeaturesController.getCommonFeaturesInstance();
            if (CommonFeaturesController.isAuthorized())
                children = directory.list();

        } catch (Exception f) {
        }

        if (children != null) {
            for (int i = 0; i < children.length; i++) {
                File childFile = new File(directory, children[i]);

                // to check wether the file is accessible
                childFile = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(childFile);

                try {
                    if (childFile.isDirectory()) {
                        boolean success = removeRealmDirectory(childFile);
                        if (!success)
                            return false;
                    } else {
                        if (!childFile.delete()) {
                            return false;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return directory.delete();
    }

    /**
     * Schedules the media upload broadcast with request code 100. Because FLAG_UPDATE_CURRENT
     * reuses the same PendingIntent, the alarm set on each onResume replaces the previous one
     * instead of adding another. RTC_WAKEUP takes a wall-clock time, so a trigger of 60000 ms
     * after the epoch is already past and the first broadcast is due at once, then roughly every
     * minute after that.
     */
    public void callUploadMediaAlarmManager() {
        Intent intent = new Intent(this, UploadMediaReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, 60000, 60000, pIntent);
    }

    /**
     * Same pattern as the media alarm, with its own request code (101), so the two PendingIntents
     * stay separate. It repeats about once a day.
     */
    public void callUploadContactAlarmManager() {
        Intent intent = new Intent(this, UploadContactReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pIntent); // her gun bir kere senkronizasyon yapilacak
    }

    /**
     * Empties the seven preference files used for login, routing, sync and payment data.
     * clearApplicationData then deletes the rest of the app directory, keeping the lock settings.
     */
    public void ClearSharedPreferrences() {
        deleteSharedPrefs("user_login_cache");
        deleteSharedPrefs("EXTERNAL_IP_PREF");
        deleteSharedPrefs("LoginData");
        deleteSharedPrefs("myDivvyDriveParam");
        deleteSharedPrefs("UsrBilgileri");
        deleteSharedPrefs("SYNC_SETTINGS");
        deleteSharedPrefs("ISBANKASI_KAYIT");

        clearApplicationData();
    }

    /**
     * Locks on the activity so that two callers cannot clear the same file at the same time.
     * commit() writes synchronously before the method returns.
     */
    public void deleteSharedPrefs(String name) {
        synchronized (this) {
            SharedPreferences.Editor editor = getSharedPreferences(name, MODE_PRIVATE).edit();
            editor.clear();
            editor.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final Fragment_Folders fk = new Fragment_Folders();
        int menu_id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null title, or one containing "ÖZEL DOSYA", shows the search box with an empty query and
     * hides the title. Any other title is shown as text and the search box is hidden. Example:
     * setToolbar("Ayarlar") shows "Ayarlar". Needs the toolbar views bound in onCreate.
     */
    public static void setToolbar(String title) {
        if (title == null) {
            toolbar_title.setVisibility(View.GONE);
            toolbar_search.setVisibility(View.VISIBLE);
            toolbar_searchview.setQuery("", false);
        }
        else {
            if(title.contains("ÖZEL DOSYA")) {
                toolbar_title.setVisibility(View.GONE);
                toolbar_search.setVisibility(View.VISIBLE);
                toolbar_searchview.setQuery("", false);
            }
            else {
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText(title);
                toolbar_search.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Opens the files root with a back-stack entry, adding "-1" as the first folder on the id
     * path. It also sets isOnFileList, which other code reads.
     */
    public void OpenFolderList() {
        navigationView.getMenu().getItem(0).setChecked(true);
        id = R.id.nav_duvarim;
        Fragment_Folders.main_id_list.add("-1");
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new RootFragment1("Duvar"));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        isOnFileList = true;
    }

    /**
     * Two paths. For the listed screens, or when the password or media bottom item is checked,
     * each screen's own root flag or fragment stack is checked first, and the task goes to the
     * back at a root level. Otherwise the default back behaviour applies. For the files,
     * shared-groups and public-folder screens, back moves up one folder and leaves the app at the
     * root. Any other screen only restores the toolbar title.
     */
    @Override
    public void onBackPressed() {
        if (id == R.id.nav_kisayollar || id == R.id.nav_fotograflar || id == R.id.nav_videolar || id == R.id.nav_sesler || id == R.id.silinendosyalar || id == R.id.gecmis || id == R.id.indirilenler
                || id == R.id.bildirimler || id == R.id.divvy_mail || id == R.id.divvy_Mail || id == R.id.ayarlar || id == R.id.arsiv || id == R.id.paylasim || id == R.id.yardim || id == R.id.hakkinda ||
                id == R.id.sifreler || id == R.id.divvy_key_chain || bottomNavigationView.getMenu().findItem(R.id.sifreler).isChecked() || bottomNavigationView.getMenu().findItem(R.id.medyalar).isChecked()) {
            // For shortcuts, the list steps back one level. The task goes to the back only when
            // UpdateListviewToPrev returns true, and this screen is handled fully here in both
            // cases.
            if (id == R.id.nav_kisayollar) {
                if (UserDeckFragment.getInstance().UpdateListviewToPrev()) {
                    moveTaskToBack(true);
                }
                    return;
            }
            if (Fragment_VideoFolders.root_video_fragment) {
                moveTaskToBack(true);
                return;
            }
            if (Fragment_SesFolders.root_audio_fragment) {
                moveTaskToBack(true);
                return;
            }
            if (Fragment_SilinenDosyalarListesi.root_deleted_fragment) {
                moveTaskToBack(true);
                return;
            }
            if (Fragment_GecmisListesi.root_past_fragment) {
                moveTaskToBack(true);
                return;
            }
            if (Fragment_Bildirimler.root_notification_fragment) {
                moveTaskToBack(true);
                return;
            }
            if (MailListFragment.root_mail_fragment) {
                moveTaskToBack(true);
                return;
            }
            if (Fragment_Note.root_divvy_note) {
                moveTaskToBack(true);
                return;
            }

            if (id == R.id.indirilenler) {
                    moveTaskToBack(true);
                return;
            }

            // A mail stack of one entry means the root mail screen is showing, so the app goes to
            // the back. With more entries on the mail screen, the top entry is popped and the new
            // top fragment is shown. is_back_action is true while the new fragment is chosen, so
            // that fragment can tell a back step from a forward one.
            if (MailHesaplariFragment.mail_frag != null) {
                if (MailHesaplariFragment.mail_frag.size() == 1) {
                    moveTaskToBack(true);
                    return;
                }
            }

            if (MailHesaplariFragment.mail_frag != null) {
                if (MailHesaplariFragment.mail_frag.size() > 1 && id == R.id.divvy_Mail) {
                    MailHesaplariFragment.is_back_action = true;
                    FragmentTransaction fragmentTransaction_main = getSupportFragmentManager().beginTransaction();
                    MailHesaplariFragment.mail_frag.pop();
                    fragmentTransaction_main.replace(R.id.content_frame, MailHesaplariFragment.mail_frag.get(MailHesaplariFragment.mail_frag.size() - 1));
                    MailHesaplariFragment.is_back_action = false;
                    fragmentTransaction_main.commit();
                    return;
                }
            }

            // Same stack pattern as mail, for the settings screens.
            if (SettingsFragment.setting_frags != null) {
                if (SettingsFragment.setting_frags.size() == 1) {
                    moveTaskToBack(true);
                    return;
                }
            }

            if (SettingsFragment.setting_frags != null) {
                if (SettingsFragment.setting_frags.size() > 1 && id == R.id.ayarlar) {
                    SettingsFragment.is_back_action = true;
                    FragmentTransaction fragmentTransaction_main = getSupportFragmentManager().beginTransaction();
                    SettingsFragment.setting_frags.pop();
                    fragmentTransaction_main.replace(R.id.content_frame, SettingsFragment.setting_frags.get(SettingsFragment.setting_frags.size() - 1));
                    SettingsFragment.is_back_action = false;
                    fragmentTransaction_main.commit();
                    return;
                }
            }

            // Same stack pattern again, for the sharing menu screens.
            if (PaylasimMainMenu.paylasim_main_menu_frag != null) {
                if (PaylasimMainMenu.paylasim_main_menu_frag.size() == 1) {
                    moveTaskToBack(true);
                    return;
                }
            }

            if (PaylasimMainMenu.paylasim_main_menu_frag != null) {
                if (PaylasimMainMenu.paylasim_main_menu_frag.size() > 1 && id == R.id.paylasim) {
                    PaylasimMainMenu.is_back_action = true;
                    FragmentTransaction fragmentTransaction_main = getSupportFragmentManager().beginTransaction();
                    PaylasimMainMenu.paylasim_main_menu_frag.pop();
                    fragmentTransaction_main.replace(R.id.content_frame, PaylasimMainMenu.paylasim_main_menu_frag.get(PaylasimMainMenu.paylasim_main_menu_frag.size() - 1));
                    PaylasimMainMenu.is_back_action = false;
                    fragmentTransaction_main.commit();
                    return;
                }
            }

            super.onBackPressed();

        } else {
            // Files root. If a photo or video folder list was opened from here, the root folder
            // view is restored and both flags are cleared.
            if (id == R.id.nav_duvarim) {
                if (ImageKlasorListesiAdapter.isOnFileList || VideoKlasorListesiAdapter.isOnFileList) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Update_Folders_Case();
                    fab.show();
                    InitializeValues();
                    fragmentTransaction.replace(R.id.content_frame, new RootFragment1("Duvar"));
                    fragmentTransaction.commit();

                    if (ImageKlasorListesiAdapter.isOnFileList)
                        ImageKlasorListesiAdapter.isOnFileList = false;
                    if (VideoKlasorListesiAdapter.isOnFileList)
                        VideoKlasorListesiAdapter.isOnFileList = false;
                } else {
                    Log.i("backaction-701", "Fragment_Folders.selectedFolderID : " + Fragment_Folders.selectedFolderID + "    -   Fragment_Folders.dosyaVersiyonuSayfasiMi : " + Fragment_Folders.dosyaVersiyonuSayfasiMi);

                    // A pending video or audio view is closed first. Otherwise the folder list
                    // goes up one level unless it is at the root ("-1"), or at the special folder
                    // outside the file-version page. In those cases the task goes to the back.
                    // Example: selectedFolderID "42" leads to BackAction, while "-1" moves the
                    // task to the back.
                    if (video_ses_view)
                    {
                        getSupportFragmentManager().popBackStack();
                        video_ses_view = false;
                        fab.show();
                    } else if (!Fragment_Folders.selectedFolderID.equals("-1") && (!Fragment_Folders.selectedFolderID.equals(Fragment_Folders.ozelKlasorId) || Fragment_Folders.dosyaVersiyonuSayfasiMi)) {
                        Log.i("backaction-711","fk.backction()");
                        new Fragment_Folders().BackAction();
                    } else {
                        moveTaskToBack(true);
                    }
                }
            } else if (id == R.id.nav_ortakgruplar) {
                if (ImageKlasorListesiAdapter.isOnFileList || VideoKlasorListesiAdapter.isOnFileList) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    Update_Folders_Case();
                    fab.hide();
                    InitializeValues();
                    fragmentTransaction.replace(R.id.content_frame, new RootFragment1("Ortak"));
                    fragmentTransaction.commit();

                    if (ImageKlasorListesiAdapter.isOnFileList)
                        ImageKlasorListesiAdapter.isOnFileList = false;
                    if (VideoKlasorListesiAdapter.isOnFileList)
                        VideoKlasorListesiAdapter.isOnFileList = false;
                } else if (Fragment_Folders.selectedFolderID.equals("-1"))
                    moveTaskToBack(true);
                else {
                    Log.i("zxxxxx","ss");
                    new Fragment_Folders().BackAction();
                }
            }
            else if (id == R.id.paylasilan_klasorler) {
                if (PublicFoldersFragment.instance.isVisible())
                    moveTaskToBack(true);
                else {
                    SubPublicFoldersFragment inst = SubPublicFoldersFragment.instance;
                    if (inst != null)
                        inst.callPrevSharedSubItemList();
                    if (SubPublicFoldersFragment.folder_ids_stack.size() < 1)
                        super.onBackPressed();
                }
            } else {
                if (current_menu_item != null)
                    toolbar_title.setText(current_menu_item.getTitle());
            }
        }
    }

    /**
     * For the application name compared here, the drawer's files entry takes the documents title.
     */
    public void SayDriveInit() {
        if (getString(R.string.application_name).equals("Say Drive")) {
            navigationView.getMenu().findItem(R.id.nav_duvarim).setTitle(getString(R.string.say_drive_documents));
        }
    }

    /**
     * Prefixes the mail and note menu titles with the module prefix from the ticket. Example: the
     * prefix "ABC" with the title "Notes" gives "ABC Notes". An empty prefix leaves the titles
     * unchanged.
     */
    public void modulOnEkiInit() {
        String app_name = Ticket.getInstance(this).getModulOnEki();

        if (!app_name.equals("")) {
            navigationView.getMenu().findItem(R.id.divvy_mail).setTitle(app_name + " " + navigationView.getMenu().findItem(R.id.divvy_mail).getTitle());
            navigationView.getMenu().findItem(R.id.divvy_note).setTitle(app_name + " " + navigationView.getMenu().findItem(R.id.divvy_note).getTitle());
        }
    }

    /**
     * For the application name compared here, several drawer entries are hidden, sharing is shown,
     * and the files and notes titles change. Inside this branch the name cannot equal the second
     * name tested, so the divvy_Mail item is hidden too.
     */
    public void DijitalKasaInit() {
        if (getString(R.string.application_name).equals("Dijital Kasa")) {
            navigationView.getMenu().findItem(R.id.nav_paylasilanklasorler).setVisible(false);
            navigationView.getMenu().findItem(R.id.paylasilan_klasorler).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_ortakgruplar).setVisible(false);
            navigationView.getMenu().findItem(R.id.paylasim).setVisible(true);
            navigationView.getMenu().findItem(R.id.nav_kisayollar).setVisible(false);
            navigationView.getMenu().findItem(R.id.indirilenler).setVisible(false);
            navigationView.getMenu().findItem(R.id.bildirimler).setVisible(false);
            navigationView.getMenu().findItem(R.id.divvy_mail).setVisible(false);
            navigationView.getMenu().findItem(R.id.arsiv).setVisible(false);

            if (!getString(R.string.application_name).equals("Divvy Drive"))
                navigationView.getMenu().findItem(R.id.divvy_Mail).setVisible(false);
            navigationView.getMenu().findItem(R.id.nav_duvarim).setTitle(getString(R.string.menu_files_dijitalkasa));
            navigationView.getMenu().findItem(R.id.divvy_note).setTitle(getString(R.string.my_notes));
        }
    }

    /**
     * Fetches the user's last failed login and, if there is one, shows a banner with its date. The
     * banner's button opens the full list through sneakerListener.
     */
    public class SonHataKaydiGetir extends AsyncTask<String, Void, String> {

        private Button btnTumHataliGirisler;
        private ImageView closeButton;
        private Button btnKapat;
        private TextView txtCihaz, txtTarih;

        private List<clsHataliGiris> hataliGirisList = new ArrayList<>();
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(MainActivity.this);
            if (!cp.isShowing())
                cp.ShowCircularProgress();
        }

        protected String doInBackground(String... params) {
            // The request is the full ticket and the language code joined by "~".
            String con_params = Ticket.getInstance(MainActivity.this).getWholeTicket() + "~" + DillerEnum.TR;
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullanicininSonHataliGirisKaydiniGetir(), con_params);

            return response;
        }


        @Override
        protected void onPostExecute(String result) {

            hataliGirisList = ConvertTypes.getInstance().ParseJsonSonHataliGiris(result);
            String code = "";
            try {
                // A date containing "0001" is taken as no record and only closes the spinner. An
                // empty list makes get(0) throw, and the catch also only closes the spinner.
                code = hataliGirisList.get(0).getTarih();

                if (!code.contains("0001")) {

                    cp.DismissCircularProgress();

                    sneaker.infoError("Hatalı giriş", hataliGirisList.get(0).getTarih() + "\n" + getString(R.string.incorrect_time), true, true, false, getString(R.string.incorrect_entries), true, sneakerListener);

                } else {
                    cp.DismissCircularProgress();
                }

            } catch (Exception e) {
                cp.DismissCircularProgress();
            }
        }
    }

    /**
     * Opens the full failed-login list in the content frame and hides the banner that was clicked.
     */
    Sneaker.SneakerListener sneakerListener = new Sneaker.SneakerListener() {
        @Override
        public void onButtonClick(com.irozon.sneaker.Sneaker sneaker) {
            FragmentManager mFragmentManager;
            FragmentTransaction mFragmentTransaction;

            mFragmentManager = getSupportFragmentManager();
            mFragmentTransaction = mFragmentManager.beginTransaction();
            fab.hide();

            setToolbar(getString(R.string.incorrect_entry_all));

            mFragmentTransaction.replace(R.id.content_frame, new HataliGirisFragment());
            mFragmentTransaction.commit();
            sneaker.hide();
        }
    };

    /**
     * Closes every spinner dialog still on screen and then sets the shared list to null. When the
     * list is empty it is left as it is.
     */
    public void DismissSpinnerDialogs() {
        if (CircularProgress.spinner_dialog_list != null) {
            if (CircularProgress.spinner_dialog_list.size() > 0) {
                for (int i = 0; i < CircularProgress.spinner_dialog_list.size(); i++) {
                    if (CircularProgress.spinner_dialog_list.get(i).isShowing())
                        CircularProgress.spinner_dialog_list.get(i).dismiss();
                }
                CircularProgress.spinner_dialog_list.clear();
                CircularProgress.spinner_dialog_list = null;
            }
        }
    }

    /**
     * Leaving the activity starts the lock screen and finishes this activity when the app lock is
     * on. It is skipped for an external intent, during logout, and while the login web view
     * exists. id is reset to the files root, so back handling starts there after unlocking.
     */
    @Override
    protected void onPause() {
        super.onPause();
        UploadScreenDialog.getInstance().hideDialog();

        if (!CommonFeaturesController.getCommonFeaturesInstance().getIsExternalIntent()) {
            if (!isExit) {
                if (Giris_Sayfasi.getInstance().getIsAppLockEnabled(this)) {
                    if (IsBankasiLoginController.getInstance().webView == null) {
                        Intent intent = new Intent(this, LockScreenActivity.getInstance().getClass());
                        intent.putExtra("place_of_run", 0);
                        startActivity(intent);
                        finish();
                        id = R.id.nav_duvarim;
                    }
                }
            }
        }
    }

    /**
     * The calls to startActivity and finish here do not return early, so the version check, quota
     * refresh and alarms below still run in that case.
     */
    @Override
    public void onResume() {
        super.onResume();
        DivvyDriveApp.getInstance().setCurrentActivity(this);
        // Without a routing address there is no server to talk to, so the login page is opened.
        if (ServiceUrls.getInstance().getRouting_ip() == null || ServiceUrls.getInstance().getRouting_ip().equals("")) {
            Intent intent = new Intent(MainActivity.this, Giris_Sayfasi.class);
            startActivity(intent);
            finish();
        }
        Functions.getInstance(this).setLocale();
        // The version check reports through a callback. A failed check sends the user to the login
        // page.
        new VersiyonKontrol(MainActivity.this, new VersiyonKontrol.VersiyonKontrolListener() {
            @Override
            public void onFinish(boolean succeed) {

                if (succeed == false) {
                    Intent intent = new Intent(MainActivity.this, Giris_Sayfasi.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        // The quota views are bound here, before GetQuotaInfo runs, because its onPostExecute
        // writes to them.
        kota_pb = (ProgressBar) findViewById(R.id.kota_progress);
        quota_tv = (TextView) findViewById(R.id.kota_kullanim);
        kota_yuzde = (TextView) findViewById(R.id.kota_yuzde);

        try {
            new GetQuotaInfo().execute();
        }catch (Exception e) {
            Log.i("", e.toString());
        }

        callUploadMediaAlarmManager();
        callUploadContactAlarmManager(); // rehberi tekrar tekrar yuklemek icin arka planda calısacak servis
    }

    /**
     * Refreshes the drawer quota: it fetches the quota for the current ticket and shows the
     * free-space text, the progress bar and the percentage. When parsing fails, the previous
     * values are shown again.
     */
    public class GetQuotaInfo extends AsyncTask<String, Void, String> {
        /**
         * Read when the task is constructed on the calling thread, not inside doInBackground.
         */
        JSONObject divvydrive_params = CommonFeaturesController.getSchema_param();

        protected String doInBackground(String... params) {
            // The request is the full ticket and the schema JSON text joined by "~".
            String con_params = Ticket.getInstance(MainActivity.this).getWholeTicket() + "~" + divvydrive_params;
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKotaBilgileriGetir_url(), con_params);

            if (kota == null)
                kota = new Kota();

            // The object held so far is replaced only by a non-null result. The result is null
            // when the response is empty; the previous quota is then kept.
            Kota yeniKota = new Gson().fromJson(response,
                    new TypeToken<Kota>() {}.getType());
            if (yeniKota != null)
                kota = yeniKota;

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // hatali bir deger gelirse onceki kota bilgileri korunur
            String quota = quota_tv.getText().toString();
            // This local int hides the static kota, which is why the quota object is reached
            // through MainActivity.kota. Example: a Yuzde of "37" sets the bar to 37 and shows "%
            // 37".
            int kota = kota_pb.getProgress();

            try {
                // The percentage is parsed before any null test. So a kota without a Yuzde (an
                // empty response before any quota arrived) or a non-numeric Yuzde throws into the
                // catch, which puts back the text and progress shown before this refresh.
                kota = Integer.parseInt(MainActivity.kota.getYuzde());
                // The text and bar change only when a non-empty free-space description is present.
                // Otherwise the old values stay on screen.
                if (MainActivity.kota != null && MainActivity.kota.getBosKotaAciklama() != null && !MainActivity.kota.getBosKotaAciklama().equals("") && MainActivity.kota.getYuzde() != null) {
                    quota_tv.setText(MainActivity.kota.getBosKotaAciklama() + " " + getString(R.string.quota_empty_info));
                    kota_pb.setProgress(kota);
                    kota_yuzde.setText("% " + kota);
                }
            }catch (Exception e) {

                    quota_tv.setText(quota);
                    kota_pb.setProgress(kota);
                    kota_yuzde.setText("%" + kota);
            }
        }
    }

    /**
     * Shows the public folder item only if the login found folders shared with this user. A menu
     * without that item is left as it is.
     */
    public void setVisibilityOfPublicFolderInMenu(NavigationView navigationView) {
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.paylasilan_klasorler);

        if (menuItem != null) {
            menuItem.setVisible(Giris_Sayfasi.KullaniciyaPaylasilanOzelKlasorVarMi);
        }
    }

    /**
     * Reaches Toolbar's private title view through reflection and makes it scroll as a marquee. A
     * marquee runs only on a single-line, selected view, and -1 repeats it without end. If the
     * field is missing or cannot be accessed, nothing changes.
     */
    public void setToolbarTitleMarque(Toolbar toolbar) {
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            TextView titleTextView = (TextView)f.get(toolbar);
            titleTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            titleTextView.setFocusable(true);
            titleTextView.setFocusableInTouchMode(true);
            titleTextView.requestFocus();
            titleTextView.setSingleLine(true);
            titleTextView.setSelected(true);
            titleTextView.setMarqueeRepeatLimit(-1);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }

    /**
     * Opens the lock password dialog when the password list has exactly one entry or when called
     * with isTrue. Cancelling shows a warning whose confirm button calls this method again with
     * isTrue, so the dialog reopens until the user dismisses the warning.
     */
    public void openLockScreenConfirmation(List<SifreClass> sifre, boolean isTrue) {
        if (sifre.size() == 1 || isTrue) {
            Ticket.getInstance(this).setLockFirstWarning_ky(true);
            LockPassword_Fragment.LockPasswordListener listener = new LockPassword_Fragment.LockPasswordListener() {
                @Override
                public void onFinish() {
                }

                @Override
                public void cancelListener(){
                    Functions.getInstance(NetworkStateReceiver.activity).alertDialog(MainActivity.this.getString(R.string.warning_title), MainActivity.this.getString(R.string.keychain_alert_dijitalkasa),
                            MainActivity.this.getString(R.string.add_lock_password_keychain), MainActivity.this.getString(R.string.alert_ok), new Functions.AlertDialogListener() {
                                @Override
                                public void negativeListener(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void positiveListener(Dialog dialog) {
                                    dialog.dismiss();
                                    openLockScreenConfirmation(sifre, true);
                                }
                            });
                }

                @Override
                public void submitListener(boolean isFirst){
                }
            };

            LockPassword_Fragment.getInstance().setParameter(listener, true);
            LockPassword_Fragment.getInstance().show(getSupportFragmentManager(), "LockPassword");
        }
    }

    /**
     * Opens the notes screen with the add button shown. The toolbar title is the drawer item's
     * current title, which may carry the module prefix.
     */
    public void openNoteFragment() {
        fab.show();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        InitializeValues();
        setToolbar(navigationView.getMenu().findItem(R.id.divvy_note).getTitle().toString());
        fragmentTransaction.replace(R.id.content_frame, Fragment_Note.getInstance());
        fragmentTransaction.commit();
    }

    /**
     * Deletes the app data directory but keeps the lock settings. The lock key, the tutorial id
     * list, the lock password, the lock username and the keychain flag are read first, while they
     * still exist. They are written back after the deletion, which creates their preference files
     * again. Each value is read only for an authorized ticket, and its initial value is written
     * back otherwise.
     */
    public void clearApplicationData() {
        // kilit sifresi, kilit kullanicisi ve anahtar, uygulama verisi silinirken korunur
        String lock_sfrpw="", appLockUsername="", lock_ky = "";

        SharedPreferences lock_ky_cache = this.getSharedPreferences("LOCK_KY", MODE_PRIVATE);
        SharedPreferences.Editor lock_ky_editor = lock_ky_cache.edit();
        try {
            if (Ticket.getInstance(MainActivity.this).isAuthorized())
                lock_ky = lock_ky_cache.getString("K", "");
        } catch (Exception e) {

        }

        SharedPreferences tutorial_id_cache = this.getSharedPreferences("TUTORIAL_ID_LIST", MODE_PRIVATE);
        SharedPreferences.Editor tutorial_id_editor = tutorial_id_cache.edit();
        String real_tutorial_id_list = "";
        try {
            if (Ticket.getInstance(MainActivity.this).isAuthorized())
                real_tutorial_id_list = tutorial_id_cache.getString("IDList", "");
        } catch (Exception e) {

        }

        // Both encrypted stores are opened with the lock key read above. A different key cannot
        // read the existing values, and the read then falls into the empty catch.
        EncryptedPreferences lock_pref = new EncryptedPreferences.Builder(MainActivity.this).withPreferenceName("lock_sfrpw_file")
                .withEncryptionPassword(lock_ky).build();
        EncryptedPreferences.EncryptedEditor lock_editor = lock_pref.edit();
        try {
            if (Ticket.getInstance(MainActivity.this).isAuthorized()) {
                lock_sfrpw = lock_pref.getString("lock_sfrpw", "");
                appLockUsername = Ticket.getInstance(MainActivity.this).getKullaniciAdi();
            }
        } catch (Exception e) {

        }
        try {
            Log.i("cikisss", appLockUsername);
        } catch (Exception e) {

        }

        EncryptedPreferences lock_keychain_activation = new EncryptedPreferences.Builder(MainActivity.this).withPreferenceName("keychain_activated_lock")
                .withEncryptionPassword(lock_ky).build();
        boolean is_keychain_activated = false;
        try {
            if (Ticket.getInstance(MainActivity.this).isAuthorized()) {
                is_keychain_activated = lock_keychain_activation.getBoolean("keychain_is_activated", false);
            }
        } catch (Exception e) {

        }

        // The app directory is the parent of the cache directory. Every entry except "files" is
        // deleted, and entries are listed only when authorized. Any exception stops the loop, and
        // the restore steps below still run.
        File cacheDir = getCacheDir();
        File appDir = new File(cacheDir.getParent());
        try {
            if (appDir.exists()) {
                String[] files = new String[0];
                CommonFeaturesController.getCommonFeaturesInstance();
                if (CommonFeaturesController.isAuthorized())
                    files = appDir.list();

                for (String file : files) {
                    if (!file.equals("files")) { // skip the files folder
                        File fileToDelete = new File(appDir, file);
                        deleteDir(fileToDelete);
                    }
                }
            }
        } catch (Exception e) {
        }
        lock_ky_editor.putString("K", lock_ky);
        // The first-warning flag is reset to false, so the lock warning is shown again after the
        // next login.
        lock_ky_editor.putBoolean("isLockFirstWarning", false);
        lock_ky_editor.commit();

        tutorial_id_editor.putString("IDList", real_tutorial_id_list);
        tutorial_id_editor.commit();

        lock_editor.putString("lock_sfrpw", lock_sfrpw);
        lock_editor.putString("appLockUsername", appLockUsername);
        lock_editor.commit();

        // The keychain store is cleared and only the saved activation flag is written back.
        lock_keychain_activation.edit().clear().putBoolean("keychain_is_activated", is_keychain_activated).commit();
    }

    /**
     * Deletes a file, or a directory together with everything in it, and returns the result of the
     * final delete. It stops at the first child that cannot be deleted. The children are listed
     * only when authorized, so otherwise only an empty directory can be removed. Exceptions while
     * listing or recursing are ignored, and the deletion of dir itself is still tried.
     */
    public boolean deleteDir(File dir) {
        try {
            if (dir != null && dir.isDirectory()) {
                String[] children = new String[0];

                CommonFeaturesController.getCommonFeaturesInstance();
                if (CommonFeaturesController.isAuthorized())
                    children = dir.list();

                for (int i = 0; i < children.length; i++) {
                    if ((!children[i].equals("ip_address.realm") || (!children[i].equals("ip_address.realm.lock")))) {
                        boolean success = deleteDir(new File(dir, children[i]));
                        if (!success) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    /**
     * If the stored lock username is empty or differs from the current user's name, both the
     * lock-password store and the keychain-activation store are cleared. A new user then does not
     * inherit the previous user's app lock. Both stores are opened with the lock key from the
     * ticket.
     */
    public void checkAppLockUsernameControl() {
        String lock_sfrpw="", appLockUsername="";

        EncryptedPreferences lock_pref = new EncryptedPreferences.Builder(MainActivity.this).withPreferenceName("lock_sfrpw_file")
                .withEncryptionPassword(Ticket.getInstance(MainActivity.this).getLock_ky()).build();
        appLockUsername = lock_pref.getString("appLockUsername", "");
        lock_sfrpw = lock_pref.getString("lock_sfrpw", "");

        if (!Ticket.getInstance(MainActivity.this).getKullaniciAdi().equals(appLockUsername) || appLockUsername.equals("")) {
            EncryptedPreferences lock_keychain_activation = new EncryptedPreferences.Builder(MainActivity.this).withPreferenceName("keychain_activated_lock")
                    .withEncryptionPassword(Ticket.getInstance(MainActivity.this).getLock_ky()).build();
            lock_keychain_activation.edit().clear().commit();
            lock_pref.edit().clear().commit();
        }
    }

}
