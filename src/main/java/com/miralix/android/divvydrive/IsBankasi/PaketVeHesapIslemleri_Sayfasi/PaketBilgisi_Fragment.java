/*
 * Builds a full-screen dialog that shows the user's current storage package, quota usage and next
 * payment date, a pager of packages to choose from, and a multi-step account-closing flow. Work
 * runs as a chain of AsyncTasks. initKotaBilgileriGetir fills the header and loads the
 * subscription record, initPaketler wires the views, initPaketlerHeader picks a package-list task,
 * and that task starts the payment-summary task, which builds the pager and the warning banners.
 * The tasks share the fields abonelikBilgileri, odemeBilgileri, paketList and hesapList, so the
 * subscription record must exist before any package task runs. Selection, payment and closing
 * paths also read the payment summary, so it must be loaded before they run.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Kota.GetQuotaInfoTask;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Kota.Kota;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.SettingsFragment;
import com.miralix.android.divvydrive.Cikis;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DASServerZamaniGetirTask;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.AssecoLoginController;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IBYetkiID;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IsBankasiLoginController;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankMusteriHesabiData;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankUrunDetay;
import com.miralix.android.divvydrive.IsBankasi.model.PobKartBilgileri;
import com.miralix.android.divvydrive.IsBankasi.model.clsIsBankSonuc;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciAbonelikBilgileri;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciOdemeBilgileriOzet;
import com.miralix.android.divvydrive.IsBankasi.model.clsPobUrunUyelikSilSonuc;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.Sort;
import com.miralix.android.divvydrive.WebRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object is shared through the static instance field, so list and model fields keep the values
 * from an earlier showing until the task chain overwrites them. Several steps wait on AsyncTask
 * results with execute().get(), and others chain through onPostExecute callbacks, so the order of
 * calls below matters.
 */
public class PaketBilgisi_Fragment extends DialogFragment {
    /**
     * Replaced each time initPaketSecimiListener runs. Adapters built in UrunDetayListesiGetirTask
     * and MusteriyeOzelUrunDetayListesiGetir take whatever value this has at that moment, which is
     * null until initPaketSecimiListener has run at least once.
     */
    public PaketSecimiListener paketSecimiListener;
    /**
     * Root of the inflated layout. Every findViewById in this class goes through it, so it must be
     * set before initKotaBilgileriGetir runs.
     */
    private View view;

    /**
     * mevcutPaketBilgileri and sonrakiOdeme are bound in initHeader. yuzde and kalanAlan are bound
     * there only when SettingsFragment.ayarlardanHesapDegistir is true; otherwise they stay null.
     */
    private TextView dialogTitle, delete_my_account, package_select_info, mevcutPaketBilgileri, sonrakiOdeme, yuzde, kalanAlan;
    /**
     * Set in onStart from getDialog(), so it stays null when the fragment has no dialog.
     */
    public Dialog dialog;
    private ViewPager sliderPager;
    private LinearLayout dotsLayout;
    /**
     * Recreated on every createSliderDots call, with one ImageView per entry of paketList.
     */
    private ImageView[] dots;
    private FragmentActivity myContext;
    private LayoutInflater inflater;
    /**
     * Created lazily by getInstance and never cleared in this class, so later calls return the
     * same fragment object.
     */
    public static PaketBilgisi_Fragment instance;
    private PaketBilgisiAdapter paketBilgisiAdapter;
    /**
     * Filled by MusteriyeOzelUrunDetayListesiGetir with packages fetched using the authorization
     * id. It is passed to every PaketBilgisiAdapter alongside paketList.
     */
    private List<IsBankUrunDetay> musteriyeOzelPaketList = new ArrayList<>();
    /**
     * Holds the list after Sort.SiralaDijitalKasaPaketler. Pager positions, slider dots and every
     * paketList.get(position) use this sorted order.
     */
    public List<IsBankUrunDetay> paketList = new ArrayList<>();
    /**
     * Reassigned from MusteriHesaplariGetirTask in several places, both by waiting on get() and
     * through listener callbacks. paketSecim and borcKontrolIleUyelikSil branch on whether it is
     * empty.
     */
    private List<IsBankMusteriHesabiData> hesapList = new ArrayList<>();

    /**
     * Static, so every instance shares it. getInstance sets it back to null on each call.
     */
    public static IsBankUrunDetay secilenPaket = null;
    /**
     * Starts as the shared MainActivity.kota object. getYuzde() is parsed with Integer.parseInt in
     * initHeader and uyariGoster, so it must hold an integer string.
     */
    private Kota kotaBilgileri;

    private RecyclerView recyclerView;
    private PobKartBilgisiAdapter pobKartBilgisiAdapter;
    /**
     * Result of PobKrediKartiBilgileriGetirTask. initPobUyariDialog reads only its first element.
     */
    private List<PobKartBilgileri> pobKartBilgileri = null;

    /**
     * Set only by the KullanicininAbonelikBilgileriAktifKaydiniGetirTask callback. Package tasks,
     * selection and closing all dereference it, which is why initPaketler runs only after that
     * callback.
     */
    private clsKullaniciAbonelikBilgileri abonelikBilgileri;
    /**
     * Null until KullaniciOdemeBilgileriOzetGetirTask or PobUrunPaketListesiGetir delivers a
     * result. initHesabiSil, uyariGoster and the debt dialogs dereference it.
     */
    private clsKullaniciOdemeBilgileriOzet odemeBilgileri;

    private CircularProgress cp;
    private Sneaker sneaker;
    /**
     * Disabled in initHeader, so it only displays the quota percentage and cannot be dragged.
     */
    private SeekBar seekBar;

    private IsBankasiLoginController.IsBankasiLoginListener isBankasiLoginListener;

    /**
     * Returns the shared fragment and creates it on first use. Because secilenPaket is reset on
     * every call, even a call made only to read a string clears it.
     */
    public static PaketBilgisi_Fragment getInstance() {
        if (instance == null) {
            instance = new PaketBilgisi_Fragment();
        }
        secilenPaket = null;
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style sets the full-screen look; onStart additionally stretches the window to
        // MATCH_PARENT in both directions.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;

        // Inflated without a parent, so the root's own layout parameters are not applied; the
        // dialog window sizing in onStart determines the final size.
        view = inflater.inflate(R.layout.paket_ayarlari_layout, null);
        dotsLayout = view.findViewById(R.id.sliderFooter);
        dialogTitle = view.findViewById(R.id.dialogTitle);
        // Kept so that IsBankasiLoginController can later be shown on this activity's support
        // fragment manager.
        myContext = getActivity();
        // Starts the asynchronous chain while the view is being created. view is already assigned,
        // so the header lookups inside it succeed.
        initKotaBilgileriGetir();
        // When the package API login is off, the header is replaced by a fixed notice. The pager
        // itself is hidden later, in initPaketlerViewPager, which checks a different flag.
        if (!MainActivity.paketHesapApiLoginiAktifMi) {
            ((TextView) view.findViewById(R.id.header_text)).setText("Aşağıdaki kasa büyüklüklerinden dilediğinizi yakında seçebileceksiniz.");
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is used as a plain fragment. The dialog is shown
        // in super.onStart, so its window exists by this point and can be resized.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog = getDialog();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    //kota bilgileri çekiliyor
    public void initKotaBilgileriGetir() {
        // Shares the MainActivity.kota object rather than copying it. initHeader reads it
        // immediately, so it must be non-null whenever the settings flag is set.
        kotaBilgileri = MainActivity.kota;

        // Runs before the subscription task so mevcutPaketBilgileri and sonrakiOdeme are bound
        // before any task writes text into them.
        initHeader();
        // If the fragment has no activity, the dialog is dismissed instead of starting network
        // work.
        if (getActivity() != null) {
            // Uses THREAD_POOL_EXECUTOR instead of execute(), so this request does not queue
            // behind tasks on AsyncTask's default serial executor.
            new KullanicininAbonelikBilgileriAktifKaydiniGetirTask(getActivity(), new MusteriHesapPaketListeners.KullanicininAbonelikBilgileriAktifKaydiniGetirListener() {
                @Override
                public void onResponse(clsKullaniciAbonelikBilgileri response) {
                    abonelikBilgileri = response;
                    // Runs only once the subscription record has arrived, because every package
                    // task started from initPaketler reads abonelikBilgileri.
                    initPaketler();
                }
            }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (getDialog() != null) {
            getDialog().dismiss();
        }
    }

    /**
     * Loads the payment summary. onPostExecute stores it in odemeBilgileri, writes the
     * next-payment line, builds the pager and shows warnings. Callers that wait on get() still get
     * this onPostExecute afterwards, so each such call also rebuilds the pager and banners.
     */
    public class KullaniciOdemeBilgileriOzetGetirTask extends AsyncTask<String, Void, clsKullaniciOdemeBilgileriOzet> {
        private CircularProgress cp;
        private Activity activity;

        public KullaniciOdemeBilgileriOzetGetirTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds the spinner from the fragment's getActivity() rather than the activity passed
            // to the constructor.
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected clsKullaniciOdemeBilgileriOzet doInBackground(String... strings) {
            String request = "";
            clsKullaniciOdemeBilgileriOzet result = new clsKullaniciOdemeBilgileriOzet();
            // Request is the whole ticket, the upper-cased language code and the fixed text
            // Android, joined by "~". With an English locale it ends in "~EN~Android".
            request = Ticket.getInstance(activity).getWholeTicket()
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT)
                    + "~" + "Android";
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullaniciOdemeBilgileriOzetGetir(), request);

            Gson gson = new Gson();
            // Gson returns null for a null response string. The null then fails inside the first
            // try block of onPostExecute and is only logged.
            result = gson.fromJson(response, new TypeToken<clsKullaniciOdemeBilgileriOzet>() {
            }.getType());
            return result;
        }

        @Override
        protected void onPostExecute(clsKullaniciOdemeBilgileriOzet response) {
            super.onPostExecute(response);
            try {
                String date;
                String odemeTarihiMetin = activity.getString(R.string.next_payment);

                odemeBilgileri = response;
                // When the payment date contains that fixed Date(...) marker, the subscription
                // start date is shown instead.
                if (odemeBilgileri.getOdemeTarihi().contains("Date(-62135596800000)"))
                    date = abonelikBilgileri.getBaslangicTarihi();
                else
                    date = odemeBilgileri.getOdemeTarihi();

                // The chosen date is reformatted as dd.MM.yyyy and prefixed with the next_payment
                // text, for example "<next_payment> 01.07.2024".
                date = odemeTarihiMetin + " " + CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(date, "dd.MM.yyyy");
                sonrakiOdeme.setText(date);
            } catch (Exception e) {
                Log.i("hata:OdemeOzet", e.toString());
            }
            // A separate try block, so a failure in formatting the date does not stop the pager
            // and warnings from being built.
            try {
                initPaketlerViewPager();
                // Warning banners are evaluated only when package selection is enabled; otherwise
                // initPaketlerViewPager has already hidden the package area.
                if (MainActivity.paketHesapSecimiAktifMi) {
                    uyariGoster();
                }
            } catch (Exception e) {
                Log.i("hata:OdemeOzet", e.toString());
            }
            // Placed after both try blocks, so the spinner closes even when either block throws.
            cp.DismissCircularProgress();
        }
    }

    /**
     * Fetches the general package list with the institution reference, sorts it into paketList,
     * shows the current package line, then starts the customer-specific and payment-summary tasks.
     */
    public class UrunDetayListesiGetirTask extends AsyncTask<String, Void, List<IsBankUrunDetay>> {
        private CircularProgress cp;

        private Activity activity;

        public UrunDetayListesiGetirTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }

        @Override
        protected List<IsBankUrunDetay> doInBackground(String... strings) {
            String request = "";
            List<IsBankUrunDetay> result = new ArrayList<>();
            try {
                // Request format is kurumRef~LANG~false, for example "<kurumRef>~TR~false" for a
                // Turkish locale.
                request = Ticket.getInstance(activity).getKurumRef() + "~" +
                        Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~false";
                // The URL is built from the protocol and domain string resources plus a fixed
                // service path.
                String url = activity.getString(R.string.protocol) + activity.getString(R.string.domain) + "/DASMainMobileServices/Service.svc/UrunDetayListesiGetir";
                String response = WebRequest.getInstance().makeWebServiceCall(url, request);
                result = ConvertTypes.getInstance().ParseJsonPaketler(response);
            } catch (Exception ignored) {
            }

            // Any exception while calling or parsing leaves result as the empty list, so
            // onPostExecute goes on with an empty package list.
            return result;
        }

        @Override
        protected void onPostExecute(List<IsBankUrunDetay> response) {
            cp.DismissCircularProgress();

            // From here on paketList is in sorted order, and the adapter positions refer to this
            // order.
            paketList = Sort.getInstance().SiralaDijitalKasaPaketler(response);

            // Started without waiting. When it finishes with a non-empty list, it replaces the
            // adapter set below.
            setMusteriyeOzelHesaplar();
            // The current package is the first entry whose getSafe_size equals the subscription's
            // criteria code; null when nothing matches.
            IsBankUrunDetay paket = getPackage(abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu());

            if (paket != null) {
                String paketKapasitesi = "";
                String tutar = "";
                String aylik = " / Ay";

                // Maps the three known sizes to display names. Any other size, for example "1TB",
                // falls back to the package's product name.
                switch (paket.getSafe_size()) {
                    case "25GB":
                        paketKapasitesi = "Standart Kasa";
                        break;
                    case "100GB":
                        paketKapasitesi = "Büyük Kasa";
                        break;
                    case "500GB":
                        paketKapasitesi = "Dev Kasa";
                        break;
                    default:
                        paketKapasitesi = paket.getProduct_name();
                        break;
                }

                try {
                    // Turns a dotted amount into two-decimal comma form. For example, "49.9000"
                    // splits into "49" and "9000" and becomes "49,90". With no fractional part, or
                    // fewer than two fraction digits as in "49.9", an exception is thrown and the
                    // raw string is used instead. A null amount becomes "0".
                    String[] sutunlar = abonelikBilgileri.getPaketTutari().split("\\.");
                    tutar = sutunlar[0] + "," + sutunlar[1].substring(0, 2);
                } catch (Exception e) {
                    tutar = abonelikBilgileri.getPaketTutari() != null ? abonelikBilgileri.getPaketTutari() : "0";
                }

                // Produces text such as "Büyük Kasa 100GB - 49,90 TL / Ay".
                mevcutPaketBilgileri.setText(paketKapasitesi + " " + paket.getSafe_size() + " - " + tutar + " TL" + aylik);
                // The adapter is replaced only when the current package was found; otherwise the
                // pager keeps its previous adapter until initPaketlerViewPager runs.
                paketBilgisiAdapter = new PaketBilgisiAdapter(paketList, musteriyeOzelPaketList, getActivity(), paketSecimiListener, abonelikBilgileri);
                sliderPager.setAdapter(paketBilgisiAdapter);
            }

            // Always started, even when no current package matched, so the pager and warnings are
            // still built from the payment-summary callback.
            new KullaniciOdemeBilgileriOzetGetirTask(getActivity()).execute();
        }
    }

    /**
     * Closes the account. It compares server time with the registration date moved forward four
     * months and set to the 1st of that month. A registration on 15 March gives a limit of 1 July
     * at the same time of day. On or before that limit takes the first branch; after it, debt is
     * checked first. Each branch then splits on user type 2 versus other users.
     */
    public void initHesabiSil() {
        String serverDate = "";
        try {
            // Waits for the server time. On failure it shows not_success and serverDate stays
            // empty, and that empty value is what gets parsed on the next line.
            serverDate = new DASServerZamaniGetirTask(getActivity()).execute().get();
        } catch (Exception e) {
            sneaker.error(getString(R.string.not_success));
        }
        Date suankiTarih = CommonFeaturesController.getCommonFeaturesInstance().stringToDate(serverDate);
        // Registration date comes from the payment summary, so
        // KullaniciOdemeBilgileriOzetGetirTask must have completed first.
        Date abonelikBaslamaTarihi = CommonFeaturesController.getCommonFeaturesInstance().stringToDate(odemeBilgileri.getKullaniciTanimlamaTarihi());
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(suankiTarih);

        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(abonelikBaslamaTarihi);
        cal2.add(Calendar.MONTH, 4);
        cal2.set(Calendar.DAY_OF_MONTH, 1);

        if (cal2.getTimeInMillis() >= cal1.getTimeInMillis())//true ise iptal dönemini geçmemiş demektir.
        {
            if (Ticket.getInstance(getActivity()).getKullaniciTipi() == 2) {

                // Within the period, a type-2 user on the default subscription is deactivated at
                // once. Otherwise the POB membership is deleted first, and deactivation follows
                // only when that reports success.
                if (abonelikBilgileri.getDefaultMu()) {
                    OBKullaniciyiDondurVePasiflestir user = new OBKullaniciyiDondurVePasiflestir();
                    user.execute();
                } else {
                    // Pre-built so that an exception from get() leaves a non-null result to test,
                    // rather than null.
                    clsPobUrunUyelikSilSonuc sonuc = new clsPobUrunUyelikSilSonuc();
                    try {
                        sonuc = new PobUrunUyelikSil(getActivity()).execute().get();
                    } catch (Exception e) {
                    }
                    if (!sonuc.isSonuc()) {
                        sneaker.error(getString(R.string.not_success));
                    } else {
                        OBKullaniciyiDondurVePasiflestir user = new OBKullaniciyiDondurVePasiflestir();
                        user.execute();
                    }
                }
            } else {
                // For other user types, a bank account id other than "0" means the product
                // membership is removed with the current authorization id before deactivation. A
                // failure shows the server's message.
                if (!abonelikBilgileri.getBankaHesapID().equals("0")) {
                    clsIsBankSonuc sonuc = new clsIsBankSonuc();
                    try {
                        sonuc = new UrunUyelikSilTask(getActivity(), IBYetkiID.getInstance().getYetkiID(getActivity())).execute().get();
                    } catch (Exception e) {
                    }
                    if (!sonuc.isSonuc()) {
                        sneaker.error(sonuc.getMesaj());
                    } else {
                        //kullanici pasiflestir
                        OBKullaniciyiDondurVePasiflestir user = new OBKullaniciyiDondurVePasiflestir();
                        user.execute();
                    }
                } else {
                    //kullaniciyi direk pasiflestir servisi cagırıyoruz
                    OBKullaniciyiDondurVePasiflestir user = new OBKullaniciyiDondurVePasiflestir();
                    user.execute();
                }
            }
        } else {

            // Past the period, a type-2 user is deactivated directly on the default subscription,
            // shown the pay-debt warning when in debt, and otherwise goes through deactivation,
            // POB deletion and a saved cancellation request.
            if (Ticket.getInstance(getActivity()).getKullaniciTipi() == 2) {

                if (abonelikBilgileri.getDefaultMu()) {
                    OBKullaniciyiDondurVePasiflestir user = new OBKullaniciyiDondurVePasiflestir();
                    user.execute();
                } else if (odemeBilgileri.isBorcluMu()) {
                    initBorcOdeHesapKapatUyari();
                } else {
                    // Both tasks use execute(), so on AsyncTask's default serial executor the
                    // deactivation request runs before the PobUrunUyelikSil request that get()
                    // waits on.
                    OBKullaniciyiDondurVePasiflestir user = new OBKullaniciyiDondurVePasiflestir();
                    user.execute();
                    clsPobUrunUyelikSilSonuc sonuc = new clsPobUrunUyelikSilSonuc();
                    try {
                        sonuc = new PobUrunUyelikSil(getActivity()).execute().get();
                    } catch (Exception e) {
                    }
                    if (!sonuc.isSonuc()) {
                        sneaker.error(getString(R.string.not_success));
                    } else {
                        // İptal talebi kaydediliyor
                        clsIsBankSonuc sonuc2 = new clsIsBankSonuc();
                        try {
                            sonuc2 = new PobKullaniciUyelikSilmeTalepleriKaydet(getActivity()).execute().get();
                        } catch (Exception e) {
                        }
                        if (sonuc2.isSonuc()) {
                            sneaker.success(getString(R.string.your_account_has_been_closed));
                        } else {
                            // org.json returns the text "null" for a JSON null Mesaj, and in that
                            // case no error toast is shown.
                            if (!sonuc2.getMesaj().equals("null")) {
                                sneaker.error(getString(R.string.not_success));
                            }
                        }
                    }
                }
            } else {
                // Past the period, other users in debt get the pay-debt warning. Otherwise a
                // linked bank account goes through product-membership removal and then saving the
                // deletion requests, while an unlinked one is deactivated directly.
                if (odemeBilgileri.isBorcluMu()) {
                    initBorcOdeHesapKapatUyari();
                } else {
                    if (!abonelikBilgileri.getBankaHesapID().equals("0")) {

                        clsIsBankSonuc sonuc = new clsIsBankSonuc();
                        try {
                            sonuc = new UrunUyelikSilTask(getActivity(), IBYetkiID.getInstance().getYetkiID(getActivity())).execute().get();
                        } catch (Exception e) {
                        }
                        if (!sonuc.isSonuc()) {
                            sneaker.error(sonuc.getMesaj());
                        } else {
                            // talepleri gönder
                            new KullaniciUyelikSilmeTalepleriKaydet(IBYetkiID.getInstance().getYetkiID(getActivity())).execute();
                        }

                    } else {
                        //kullanıcı pasife çek
                        OBKullaniciyiDondurVePasiflestir user = new OBKullaniciyiDondurVePasiflestir();
                        user.execute();
                    }
                }
            }
        }
    }

    /**
     * Entry point of the delete-account link. It reloads the payment summary and the customer's
     * accounts while waiting on both. A debtor is sent toward payment. Otherwise it shows the
     * confirmation dialogs, and requires an IsBankasiLoginController login first when the bank
     * account id is not "0" and no accounts came back.
     */
    public void borcKontrolIleUyelikSil() {

        clsKullaniciOdemeBilgileriOzet info = null;
        try {
            // Blocks for the summary. If it fails, info stays null and nothing else in this method
            // runs.
            info = new KullaniciOdemeBilgileriOzetGetirTask(getActivity()).execute().get();
        } catch (Exception e) {
        }

        if (info != null) {

            try {
                // A failure leaves hesapList unchanged from its previous value.
                hesapList = new MusteriHesaplariGetirTask(getActivity(), IBYetkiID.getInstance().getYetkiID(getActivity())).execute().get();
            } catch (Exception ex) {
            }

            if (info.isBorcluMu()) {

                // When the stored authorization id is no longer valid, a pay-now dialog is shown.
                // When it is valid, the payment screen opens without a dialog.
                if (!IBYetkiID.getInstance().gecerliMi(getActivity())) {
                    new IsBankasiLoginController.IsBankasiLoginListener() {
                        @Override
                        public void onFinish(String yetkiID) {
                            IBYetkiID.getInstance().setYetkiID(getActivity(), yetkiID);

                            MusteriHesaplari_Fragment pay = new MusteriHesaplari_Fragment(getActivity(), 0);

                            initHesabiSilAlertDialog();

                            uyariGoster();
                        }

                        @Override
                        public void onError(String error) {

                            sneaker.error(error);
                        }

                        @Override
                        public void onCancel() {

                        }
                    };

                    // The amount is taken from the odemeBilgileri field and formatted as "<total>
                    // TL" into the delete_user_account_information_debt text.
                    String message = odemeBilgileri.getToplamBorc() + " TL";
                    message = String.format(getString(R.string.delete_user_account_information_debt), message);

                    Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title),
                            message,
                            getActivity().getString(R.string.pay_now),
                            getActivity().getString(R.string.alert_cancel), new Functions.AlertDialogListener() {
                                @Override
                                public void positiveListener(Dialog dialog) {
                                    dialog.dismiss();
                                    odemeEkraniAnindaOde();

                                }

                                @Override
                                public void negativeListener(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });


                } else {
                    odemeEkraniAnindaOde();

                }
            } else {
                // Without debt, an account id of "0" or a non-empty account list leads straight to
                // the two-step confirmation.
                if (abonelikBilgileri.getBankaHesapID().equals("0")) {
                    initHesabiSilAlertDialog();//Hesabı sil
                } else {
                    if (hesapList != null && hesapList.size() != 0) {
                        initHesabiSilAlertDialog();//Hesabı sil
                    } else {
                        //Iş Bankası ile giriş yapınız.
                        String title = getInstance().getString(R.string.you_must_login_with_isbankasi);
                        String message = getString(R.string.delete_user_account_should_isbankasi_login);
                        String positiveText = getActivity().getString(R.string.continue_title);
                        String negativeText = getActivity().getString(R.string.alert_cancel);

                        Functions.getInstance(getActivity()).alertDialog(title,
                                message, positiveText,
                                negativeText,
                                new Functions.AlertDialogListener() {
                                    @Override
                                    public void positiveListener(Dialog dialog) {
                                        IsBankasiLoginController.IsBankasiLoginListener loginListener = new IsBankasiLoginController.IsBankasiLoginListener() {
                                            @Override
                                            public void onFinish(String yetkiID) {
                                                // After a successful login, the new authorization id
                                                // is stored before the confirmation dialog and the
                                                // banner refresh, because uyariGoster fetches
                                                // accounts with it.
                                                IBYetkiID.getInstance().setYetkiID(getActivity(), yetkiID);

                                                initHesabiSilAlertDialog();//Hesabı sil
                                                uyariGoster();
                                            }

                                            @Override
                                            public void onError(String error) {
                                                sneaker.error(error);
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        };
                                        // Drops the old controller so getInstance() returns a new
                                        // one. The isAdded check keeps it from being shown twice
                                        // under the "paket" tag.
                                        IsBankasiLoginController.getInstance().deleteInstance();
                                        if (!IsBankasiLoginController.getInstance().isAdded()) {
                                            IsBankasiLoginController.getInstance().setParameter(getActivity(), "paket", loginListener);
                                            IsBankasiLoginController.getInstance().show(myContext.getSupportFragmentManager(), "paket");
                                        }
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void negativeListener(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                    }
                }
            }
        }
    }

    //Paketler sliiderı oluşturuyor
    public void initPaketler() {
        try {


            // sneaker is first created here, so errorMessage and successMessage do nothing before
            // this point.
            sneaker = new Sneaker(getActivity(), view);
            sliderPager = view.findViewById(R.id.sliderViewPager);
            delete_my_account = view.findViewById(R.id.delete_my_account);
            delete_my_account.setVisibility(View.VISIBLE);
            view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            // Starts the package-list task. Its callbacks use sliderPager, which is bound just
            // above.
            initPaketlerHeader();

            // The two-argument Html.fromHtml exists only from API 24 (N), so older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                delete_my_account.setText(Html.fromHtml(getString(R.string.delete_my_account_title_dijitalkasa)));
            } else {
                delete_my_account.setText(Html.fromHtml(getString(R.string.delete_my_account_title_dijitalkasa), Html.FROM_HTML_MODE_COMPACT));
            }


            delete_my_account.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    borcKontrolIleUyelikSil();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Fetches packages offered specifically to this customer, using the stored authorization id.
     * When the list is non-empty, the pager adapter is rebuilt with it.
     */
    public class MusteriyeOzelUrunDetayListesiGetir extends AsyncTask<String, Void, List<IsBankUrunDetay>> {
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected List<IsBankUrunDetay> doInBackground(String... strings) {
            String request = "";
            List<IsBankUrunDetay> result = new ArrayList<>();

            try {
                // Request format is yetkiID~kurumRef~LANG~false. getString and getActivity run on
                // the worker thread; if the fragment is detached, getString throws and the catch
                // returns the empty list.
                request = IBYetkiID.getInstance().getYetkiID(getActivity()) + "~" +
                        Ticket.getInstance(getActivity()).getKurumRef() + "~" +
                        Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~false";
                String url = getString(R.string.protocol) + getString(R.string.domain) + "/DASMainMobileServices/Service.svc/UrunDetayListesiGetirYetkiIDIle";
                String response = WebRequest.getInstance().makeWebServiceCall(url, request);
                result = ConvertTypes.getInstance().ParseJsonPaketler(response);
            } catch (Exception ignored) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(List<IsBankUrunDetay> response) {
            cp.DismissCircularProgress();
            // Replaces the field even when empty. The adapter is rebuilt only for a non-empty
            // list, so an empty reply leaves the current adapter in place.
            musteriyeOzelPaketList = response;

            if (musteriyeOzelPaketList != null && musteriyeOzelPaketList.size() != 0) {

                paketBilgisiAdapter = new PaketBilgisiAdapter(paketList, musteriyeOzelPaketList, getActivity(), paketSecimiListener, abonelikBilgileri);
                sliderPager.setAdapter(paketBilgisiAdapter);
            }
        }
    }

    /**
     * Creates MusteriHesaplari_Fragment with the activity and mode 1 in both branches of the
     * validity check, and keeps no reference to it.
     */
    public void odemeEkraniAnindaOde() {
        if (IBYetkiID.getInstance().gecerliMi(getActivity())) {
            MusteriHesaplari_Fragment payment = new MusteriHesaplari_Fragment(getActivity(), 1);
        } else {
            MusteriHesaplari_Fragment payment = new MusteriHesaplari_Fragment(getActivity(), 1);
        }
    }

    /**
     * AsyncTask instances run only once, so each call creates a new task.
     */
    public void setMusteriyeOzelHesaplar() {
        MusteriyeOzelUrunDetayListesiGetir musteriyeOzelUrunDetayListesiGetir = new MusteriyeOzelUrunDetayListesiGetir();
        musteriyeOzelUrunDetayListesiGetir.execute();
    }

    /**
     * Returns the index of the first customer-specific package whose getSafe_size equals the
     * argument, or -1 if the list is null or nothing matches. For the list ["25GB", "100GB"] and
     * "100GB", the result is 1.
     */
    public int getMusteriyeOzelHesap(String safeSize) {
        int result = -1;
        if (musteriyeOzelPaketList != null) {
            for (int i = 0; i < musteriyeOzelPaketList.size(); i++) {
                if (musteriyeOzelPaketList.get(i).getSafe_size().equals(safeSize)) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Linear search of paketList by getSafe_size; the first match wins and null means no match.
     * Each element's getSafe_size must be non-null, because equals is called on it.
     */
    public IsBankUrunDetay getPackage(String safeSize) {
        IsBankUrunDetay result = null;
        for (IsBankUrunDetay i : paketList) {
            if (i.getSafe_size().equals(safeSize)) {
                result = i;
                break;
            }
        }
        return result;
    }

    /**
     * Opens the account-selection screen for the package at position in paketList. With bank
     * account id "0", it uses hesapList when non-null and non-empty, and otherwise fetches the
     * accounts first. With a linked account, it uses the constructor that takes the root view.
     */
    public void paketSecim(final int position) {
        if (abonelikBilgileri.getBankaHesapID().equals("0")) //direk hesaplari acıyoruz
        {
            try {
                // In effect, this opens directly when hesapList is non-null and has at least one
                // entry.
                if (hesapList != null && (hesapList == null || hesapList.size() != 0)) {
                    // A position outside paketList throws here, and the catch only logs it.
                    MusteriHesaplari_Fragment musteriHesaplari = new MusteriHesaplari_Fragment(getActivity(), IBYetkiID.getInstance().getYetkiID(getActivity()), paketList.get(position), abonelikBilgileri, hesapList, kotaBilgileri, odemeBilgileri);
                } else {
                    new MusteriHesaplariGetirTask(getActivity(), IBYetkiID.getInstance().getYetkiID(getActivity()), new MusteriHesapPaketListeners.MusteriHesaplariGetirListener() {
                        @Override
                        public void onResponse(List<IsBankMusteriHesabiData> response) {
                            // This callback is outside the surrounding try, so an exception in it
                            // is not caught by that catch.
                            hesapList = response;
                            Log.i("hesaplist-454", "" + hesapList.size());
                            MusteriHesaplari_Fragment musteriHesaplari = new MusteriHesaplari_Fragment(getActivity(), IBYetkiID.getInstance().getYetkiID(getActivity()), paketList.get(position), abonelikBilgileri, hesapList, kotaBilgileri, odemeBilgileri);
                        }
                    }).execute();
                }
            } catch (Exception e) {
                Log.i("hata-460", e.toString());
            }
        } else {
            MusteriHesaplari_Fragment musteriHesaplari = new MusteriHesaplari_Fragment(getActivity(), IBYetkiID.getInstance().getYetkiID(getActivity()), paketList.get(position), abonelikBilgileri, view);
        }
    }


    /**
     * Saves a POB cancellation request with ticket~LANG and reads Sonuc and Mesaj. Any parse
     * failure is logged and the default result object is returned.
     */
    public class PobKullaniciUyelikSilmeTalepleriKaydet extends AsyncTask<String, Void, clsIsBankSonuc> {
        private Activity activity;
        private CircularProgress cp;

        public PobKullaniciUyelikSilmeTalepleriKaydet(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }

        @Override
        protected clsIsBankSonuc doInBackground(String... strings) {
            String request = "";
            request = Ticket.getInstance(activity).getWholeTicket()
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String url = ServiceUrls.getInstance().getPobKullaniciUyelikSilmeTalepleriKaydet();
            String response = WebRequest.getInstance().makeWebServiceCall(url, request);
            clsIsBankSonuc sonuc = new clsIsBankSonuc();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // If Sonuc parses but Mesaj is missing, the result keeps the parsed flag and the
                // default message.
                sonuc.setSonuc(jsonObject.getBoolean("Sonuc"));
                sonuc.setMesaj(jsonObject.getString("Mesaj"));

            } catch (Exception e) {
                Log.i("hata:UrunUyelikSilTask", e.toString());
            }
            return sonuc;
        }

        @Override
        protected void onPostExecute(clsIsBankSonuc sonuc) {
            cp.DismissCircularProgress();
            super.onPostExecute(sonuc);
        }
    }

    /**
     * First of two confirmations. Accepting opens initHesabiSilmeyiOnaylaAlertDialog and aborting
     * only dismisses.
     */
    public void initHesabiSilAlertDialog() {
        Functions.AlertDialogListener alertDialogListener = new Functions.AlertDialogListener() {
            @Override
            public void positiveListener(Dialog dialog) {
                dialog.dismiss();
                initHesabiSilmeyiOnaylaAlertDialog();
            }

            @Override
            public void negativeListener(Dialog dialog) {
                dialog.dismiss();
            }
        };
        Functions.getInstance(getActivity()).alertDialog(getString(R.string.delete_account_title_dijitalkasa),
                getString(R.string.delete_account_subtitle_dijitalkasa),
                getString(R.string.i_accept),
                getString(R.string.alert_abort),
                alertDialogListener);
    }

    /**
     * Second confirmation. The positive button carries i_dont_want_to_close and only dismisses.
     * The negative button carries close_my_account, is coloured red, and is the one that calls
     * initHesabiSil.
     */
    public void initHesabiSilmeyiOnaylaAlertDialog() {

        Functions.AlertDialogListener alertDialogListener = new Functions.AlertDialogListener() {
            @Override
            public void positiveListener(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void negativeListener(Dialog dialog) {
                dialog.dismiss();
                initHesabiSil();
            }
        };
        Functions.getInstance(getActivity()).alertDialog(getString(R.string.account__will_be_closed_title),
                getString(R.string.account__will_be_closed_subtitle),
                false,
                getString(R.string.i_dont_want_to_close),
                getString(R.string.close_my_account),
                Color.parseColor("#FF4646"),
                alertDialogListener);
    }

    /**
     * Sends a freeze request built from the ticket, the encrypted Base64 of the username and the
     * language. The response is not inspected; onPostExecute only closes the spinner.
     */
    public class OBKullaniciHesabiniDondur extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        private String kullaniciAdi, base64;

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();

            kullaniciAdi = Ticket.getInstance(getActivity()).getKullaniciAdi();
            try {
                // Android's Base64.DEFAULT ends its output with a newline, and that newline is
                // part of the value passed to encrypt. If encoding fails, the field stays null.
                base64 = Base64.encodeToString(kullaniciAdi.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String request = "";
            request = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + Functions.getInstance(getActivity()).encrypt(base64)
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String url = ServiceUrls.getInstance().getOBKullaniciHesabiniDondur();
            return WebRequest.getInstance().makeWebServiceCall(url, request);
        }

        @Override
        protected void onPostExecute(String response) {
            cp.DismissCircularProgress();
        }
    }

    /**
     * Deletes the POB product membership with ticket~LANG. Only the Sonuc flag is read from the
     * reply, and on any parse error it keeps its default value.
     */
    public class PobUrunUyelikSil extends AsyncTask<String, Void, clsPobUrunUyelikSilSonuc> {
        private CircularProgress cp;

        private Activity activity;

        public PobUrunUyelikSil(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }


        @Override
        protected clsPobUrunUyelikSilSonuc doInBackground(String... strings) {
            String request = "";
            clsPobUrunUyelikSilSonuc sonuc = new clsPobUrunUyelikSilSonuc();

            request = Ticket.getInstance(activity).getWholeTicket()
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String url = ServiceUrls.getInstance().getPobUrunUyelikSil();
            String response = WebRequest.getInstance().makeWebServiceCall(url, request);
            try {
                JSONObject jsonObject = new JSONObject(response);
                sonuc.setSonuc(jsonObject.getBoolean("Sonuc"));
            } catch (Exception e) {
                Log.i("hata:PobUrunUyelikSil", e.toString());
            }
            return sonuc;
        }

        @Override
        protected void onPostExecute(clsPobUrunUyelikSilSonuc response) {
            cp.DismissCircularProgress();
            super.onPostExecute(response);
        }
    }

    /**
     * Saves membership deletion requests with the given authorization id. On success it removes
     * the product membership and reports the final outcome through sneaker.
     */
    public class KullaniciUyelikSilmeTalepleriKaydet extends AsyncTask<String, Void, String> {
        private String yetkiID;
        private CircularProgress cp;
        boolean debugMi = false;

        public KullaniciUyelikSilmeTalepleriKaydet(String yetkiID) {
            this.yetkiID = yetkiID;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // debugMi is always false here, so the request reads "<yetkiID>~false~<LANG>".
            String request = yetkiID + "~" + debugMi + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            return WebRequest.getInstance().makeWebServiceCall(getString(R.string.protocol) + getString(R.string.domain) + "/DasMainMobileServices/Service.svc/KullaniciUyelikSilmeTalepleriKaydet", request);
        }

        @Override
        protected void onPostExecute(String response) {
            clsIsBankSonuc isBankSonuc = new clsIsBankSonuc();
            // Pre-set so that any exception, including a null or non-JSON response, shows
            // not_success in the catch.
            isBankSonuc.setMesaj(getString(R.string.not_success));
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("Sonuc")) {
                    // Runs UrunUyelikSilTask and waits for it inside onPostExecute on the main
                    // thread. Its own Sonuc decides between the closed-account message and its
                    // error text.
                    isBankSonuc = new UrunUyelikSilTask(getActivity(), yetkiID).execute().get();
                    if (isBankSonuc.isSonuc()) {
                        sneaker.success(getString(R.string.your_account_has_been_closed));
                    } else {
                        sneaker.error(isBankSonuc.getMesaj());
                    }
                } else {
                    sneaker.error(getString(R.string.user_registration_service_failed));
                }
            } catch (Exception e) {
                sneaker.error(isBankSonuc.getMesaj());
            }

            // Reached after every branch because the catch absorbs exceptions, so the spinner is
            // always dismissed.
            cp.DismissCircularProgress();
        }
    }

    /**
     * Deactivation request built from the ticket, the encrypted Base64 username,
     * CommonFeaturesController.getSchema_param() and the language. The reply is ignored apart from
     * closing the spinner.
     */
    public class OBKullaniciyiPasiflestir extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        private String kullaniciAdi, kullaniciAdiBase64;

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();

            kullaniciAdi = Ticket.getInstance(getActivity()).getKullaniciAdi();
            try {
                kullaniciAdiBase64 = Base64.encodeToString(kullaniciAdi.getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String request = "";
            request = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + Functions.getInstance(getActivity()).encrypt(kullaniciAdiBase64)
                    + "~" + CommonFeaturesController.getSchema_param()
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String url = ServiceUrls.getInstance().getOBKullaniciyiPasiflestir();
            return WebRequest.getInstance().makeWebServiceCall(url, request);
        }

        @Override
        protected void onPostExecute(String response) {
            cp.DismissCircularProgress();
        }
    }

    /**
     * Main closing step used by initHesabiSil. It sends the ticket, the encrypted username, the
     * ticket parameter and the language. On success it shows a message and logs the user out two
     * seconds later.
     */
    public class OBKullaniciyiDondurVePasiflestir extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        private String kullaniciAdi;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            String request = "";
            // The username goes through encryptToBase64 in one step here, unlike the separate
            // Base64 and encrypt steps in the two tasks above.
            request = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + Functions.getInstance(getActivity()).encryptToBase64(Ticket.getInstance(getActivity()).getKullaniciAdi())
                    + "~" + Ticket.getInstance(getActivity()).getMyDivvyDriveParam()
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String url = ServiceUrls.getInstance().getOBKullaniciyiDondurVePasiflestir();
            return WebRequest.getInstance().makeWebServiceCall(url, request);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            cp.DismissCircularProgress();
            //logout
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getBoolean("Sonuc")) {

                    sneaker.success(getString(R.string.your_account_closed_success));
                    // The Timer task runs on the Timer's own thread 2000 ms later, and constructs
                    // Cikis with whatever getActivity() returns at that moment.
                    Timer myTimer = new Timer();
                    myTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            new Cikis(getActivity());
                        }
                    }, 2000);

                } else {
                    // A blank Mesaj is replaced with the generic not_success text before it is
                    // shown.
                    String message = jsonObject.getString("Mesaj");
                    if (message == null || message.equals("")) {
                        message = getString(R.string.not_success);
                    }
                    sneaker.error(message);
                }
            } catch (Exception e) {
                // Reached for a null or malformed response, as well as for a missing Sonuc field.
                sneaker.error(getString(R.string.not_success));
            }
        }
    }

    /**
     * Debt warning in the closing flow, formatted with "<total> TL". Pay now opens the payment
     * screen and then refreshes the banners.
     */
    public void initBorcOdeHesapKapatUyari() {
        Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title),
                String.format(getString(R.string.you_must_log_in_with_isbankasi_to_payments_buy_package_for_remove_account), odemeBilgileri.getToplamBorc() + " TL"),
                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.pay_now),
                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_cancel), new Functions.AlertDialogListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                        odemeEkraniAnindaOde();

                        uyariGoster();
                    }

                    @Override
                    public void negativeListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    //Error message
    public void errorMessage(String message) {
        // Null-guarded because sneaker exists only after initPaketler has run.
        if (sneaker != null) {
            sneaker.error(message);
        }
    }

    /**
     * Redraws one dot per package, and only the dot at selectedIndex is active. An index outside
     * the list, such as paketList.size(), leaves every dot inactive. The margins are raw pixels.
     */
    private void createSliderDots(int selectedIndex) {
        if (dotsLayout != null && paketList != null) {
            dotsLayout.removeAllViews();
            dots = new ImageView[paketList.size()];

            for (int i = 0; i < paketList.size(); i++) {
                dots[i] = new ImageView(getActivity());
                if (i == selectedIndex) {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dots));
                } else {
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.default_dots));
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(4, 0, 4, 0);
                dotsLayout.addView(dots[i], params);
            }
        }
    }


    /**
     * With package selection enabled, this builds the listener and adapter, moves to the current
     * package and keeps the dots in sync with paging. Otherwise it hides the package area and
     * shows the coming-soon view.
     */
    public void initPaketlerViewPager() {
        int currentPage = 0;

        if (MainActivity.paketHesapSecimiAktifMi) {
            package_select_info = view.findViewById(R.id.package_select_info);
            package_select_info.setText(getString(R.string.package_select_info));

            if (paketList != null && paketList.size() > 0) {
                // The listener must exist before the adapter is built, because the adapter
                // receives the field's current value.
                initPaketSecimiListener();

                paketBilgisiAdapter = new PaketBilgisiAdapter(paketList, musteriyeOzelPaketList, getActivity(), paketSecimiListener, abonelikBilgileri);
                sliderPager.setAdapter(paketBilgisiAdapter);

                // stays at paketList.size() when the current package is not in the list
                for (; currentPage < paketList.size(); currentPage++) {
                    if (paketList.get(currentPage).getSafe_size().equals(abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu())) {
                        break;
                    }
                }
                createSliderDots(currentPage);
                // ViewPager clamps an index past the end to its last item. With 3 packages and no
                // match, currentPage is 3, so the pager shows item 2 while no dot is active.
                sliderPager.setCurrentItem(currentPage);

                // Each call adds one more listener instead of replacing the previous one, and each
                // of them redraws the dots for the selected position.
                sliderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        createSliderDots(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } else {
                // An empty list produces a warning except for type-2 users.
                if (Ticket.getInstance(getActivity()).getKullaniciTipi() != 2)
                    sneaker.warning(getString(R.string.package_list_not_pulled));
            }
        } else {
            // Hides the pager, package options, current package line, next payment line and delete
            // link when package selection is disabled.
            view.findViewById(R.id.yakindaBurada).setVisibility(View.VISIBLE);
            sliderPager.setVisibility(View.GONE);
            view.findViewById(R.id.kasaSecenekleri_ll).setVisibility(View.GONE);
            view.findViewById(R.id.mevcutPaketBilgileri).setVisibility(View.GONE);
            view.findViewById(R.id.sonrakiOdeme).setVisibility(View.GONE);
            delete_my_account.setVisibility(View.GONE);
        }
    }


    /**
     * Refreshes the account list, hides all three banners, then shows the owe banner, or otherwise
     * the freemium or login-info banner plus the quota banner. It calls itself again from the owe
     * banner's click handler.
     */
    public void uyariGoster() {
        try {
            // Waits on the account fetch. A failure keeps the previous hesapList.
            hesapList = new MusteriHesaplariGetirTask(getActivity(), IBYetkiID.getInstance().getYetkiID(getActivity())).execute().get();
        } catch (Exception ex) {
        }

        view.findViewById(R.id.owe_notification).setVisibility(View.GONE);
        view.findViewById(R.id.info_notification).setVisibility(View.GONE);
        view.findViewById(R.id.error_notification).setVisibility(View.GONE);

        // Debt takes priority, and in that case neither the info banner nor the quota banner is
        // shown.
        if (odemeBilgileri.isBorcluMu()) {
            view.findViewById(R.id.owe_notification).setVisibility(View.VISIBLE);
            final TextView baslik = view.findViewById(R.id.title_owe);
            baslik.setVisibility(View.VISIBLE);
            String message = odemeBilgileri.getToplamBorc() + " TL";
            message = String.format(getString(R.string.you_owe_title), message);
            baslik.setText(message);

            // Clicking opens the payment screen and then runs this method again, which re-fetches
            // accounts and redraws the banners.
            view.findViewById(R.id.owe_notification).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    odemeEkraniAnindaOde();

                    uyariGoster();
                }
            });
        } else {
            // The freemium-ended text and the login-info banner are exclusive. The info banner
            // needs both an invalid authorization id and isIndirimliMi().
            if (odemeBilgileri.isFreemiumBitmisPaketSecmemis()) {
                view.findViewById(R.id.owe_notification).setVisibility(View.VISIBLE);
                view.findViewById(R.id.title_owe).setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.content_owe)).setText(getString(R.string.not_selected_pay_account_please_select));
            } else if (!IBYetkiID.getInstance().gecerliMi(getActivity()) && odemeBilgileri.isIndirimliMi()) {

                view.findViewById(R.id.info_notification).setVisibility(View.VISIBLE);
                TextView title = view.findViewById(R.id.title_info);
                TextView content = view.findViewById(R.id.content_info);

                title.setText(getString(R.string.user_package_page_info_title_dijitalkasa));
                content.setText(getString(R.string.user_package_page_info_subtitle_dijitalkasa));

                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After login, the id is stored and the banner hidden. Accounts are then
                        // reloaded, and customer-specific packages are fetched again with the new
                        // id.
                        IsBankasiIleGirisYapmalisiniz loginIntent = new IsBankasiIleGirisYapmalisiniz(getActivity(), new IsBankasiLoginController.IsBankasiLoginListener() {
                            @Override
                            public void onFinish(String yetkiID) {
                                IBYetkiID.getInstance().setYetkiID(getActivity(), yetkiID);
                                view.findViewById(R.id.info_notification).setVisibility(View.GONE);

                                try {
                                    new MusteriHesaplariGetirTask(getActivity(), IBYetkiID.getInstance().getYetkiID(getActivity()), new MusteriHesapPaketListeners.MusteriHesaplariGetirListener() {
                                        @Override
                                        public void onResponse(List<IsBankMusteriHesabiData> response) {
                                            hesapList = response;
                                            setMusteriyeOzelHesaplar();
                                        }
                                    }).execute();
                                } catch (Exception ex) {
                                }
                            }

                            @Override
                            public void onError(String error) {
                                sneaker.error(error);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }
                });
            }
            // Shown when the parsed percentage is above 94, that is 95 or more. A non-integer
            // getYuzde() throws NumberFormatException.
            if (Integer.parseInt(kotaBilgileri.getYuzde()) > 94) {
                view.findViewById(R.id.error_notification).setVisibility(View.VISIBLE);
                TextView title = view.findViewById(R.id.title_error);
                TextView content = view.findViewById(R.id.content_error);

                title.setText(getString(R.string.your_safe_is_almost_full));
                content.setText(getString(R.string.your_safe_is_almost_full_content));
            }
        }
    }

    /**
     * Binds the header text fields. After a package change, signalled by
     * SettingsFragment.ayarlardanHesapDegistir, it swaps the welcome view for quota usage. A
     * percentage of "42" gives the text "% 42 <quota_usage>" and seek-bar progress 42.
     */
    public void initHeader() {
        mevcutPaketBilgileri = view.findViewById(R.id.mevcutPaketBilgileri);
        sonrakiOdeme = view.findViewById(R.id.sonrakiOdeme);
        if (SettingsFragment.ayarlardanHesapDegistir) {

            view.findViewById(R.id.hosgeldiniz).setVisibility(View.GONE);
            view.findViewById(R.id.kotaBilgisi).setVisibility(View.VISIBLE);

            seekBar = view.findViewById(R.id.seekBar);
            seekBar.setEnabled(false);
            yuzde = view.findViewById(R.id.yuzde);
            kalanAlan = view.findViewById(R.id.kalanAlan);

            mevcutPaketBilgileri = view.findViewById(R.id.mevcutPaketBilgileri);
            sonrakiOdeme = view.findViewById(R.id.sonrakiOdeme);
            seekBar = view.findViewById(R.id.seekBar);
            yuzde.setText("% " + kotaBilgileri.getYuzde() + " " + getString(R.string.quota_usage));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                kalanAlan.setText(Html.fromHtml(String.format(getString(R.string.free_space_left), kotaBilgileri.getBosKotaAciklama())));
            else
                kalanAlan.setText(Html.fromHtml(String.format(getString(R.string.free_space_left), kotaBilgileri.getBosKotaAciklama()), Html.FROM_HTML_MODE_COMPACT));

            seekBar.setProgress(Integer.parseInt(kotaBilgileri.getYuzde()));
        }
    }

    /**
     * Click handler for a package page. A debtor is shown the pay-now warning. Otherwise, when the
     * API login is on, the chosen package's getKotaMiktariMB is multiplied by 1024 twice and
     * compared with MainActivity.kota.getKullanilanKota(). Only a value above the used quota lets
     * selection continue; otherwise kota_asimi is shown.
     */
    public void initPaketSecimiListener() {
        paketSecimiListener = new PaketSecimiListener() {
            @Override
            public void onClick(final int position) {
                if (odemeBilgileri != null && odemeBilgileri.isBorcluMu()) {
                    initAnindaOdemeUyari();
                } else {
                    if (MainActivity.paketHesapApiLoginiAktifMi) {
                        float seciliPaketMb = paketList.get(position).getKotaMiktariMB();
                        // For example, 25600 becomes 26843545600, a product of powers of two that
                        // a float holds exactly.
                        seciliPaketMb = (seciliPaketMb * 1024) * 1024;

                        if (Ticket.getInstance(getActivity()).getKullaniciTipi() != 2) {
                            // The banner is shown as a reminder; selection continues below it.
                            if (odemeBilgileri.isFreemiumBitmisPaketSecmemis()) {
                                view.findViewById(R.id.owe_notification).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.title_owe).setVisibility(View.GONE);
                                ((TextView) view.findViewById(R.id.content_owe)).setText(getString(R.string.not_selected_pay_account_please_select));
                            }
                            if (MainActivity.kota.getKullanilanKota() < seciliPaketMb) {
                                // Without a valid authorization id, the login dialog appears
                                // first. Its onFinish reloads accounts and customer packages, then
                                // calls paketSecim and refreshes the banners.
                                if (!IBYetkiID.getInstance().gecerliMi(getActivity())) {
                                    IsBankasiIleGirisYapmalisiniz loginIntent = new IsBankasiIleGirisYapmalisiniz(getActivity(), getString(R.string.you_must_login_with_isbankasi_content2), new IsBankasiLoginController.IsBankasiLoginListener() {
                                        @Override
                                        public void onFinish(String yetkiID) {
                                            IBYetkiID.getInstance().setYetkiID(getActivity(), yetkiID);

                                            try {
                                                new MusteriHesaplariGetirTask(getActivity(), IBYetkiID.getInstance().getYetkiID(getActivity()), new MusteriHesapPaketListeners.MusteriHesaplariGetirListener() {
                                                    @Override
                                                    public void onResponse(List<IsBankMusteriHesabiData> response) {
                                                        hesapList = response;
                                                        setMusteriyeOzelHesaplar();
                                                        paketSecim(position);
                                                        uyariGoster();
                                                    }
                                                }).execute();
                                            } catch (Exception ex) {
                                            }
                                        }

                                        @Override
                                        public void onError(String error) {
                                            sneaker.error(error);
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                } else {
                                    paketSecim(position);
                                }
                            } else {
                                sneaker.info(getString(R.string.kota_asimi));
                            }
                        } else {
                            // Type-2 users with card operations enabled go through the card flow
                            // in initPobUyariDialog instead of paketSecim.
                            if (MainActivity.pobKartIslemleriAktifMi && Ticket.getInstance(getActivity()).getKullaniciTipi() == 2) {

                                if (odemeBilgileri.isFreemiumBitmisPaketSecmemis()) {
                                    view.findViewById(R.id.owe_notification).setVisibility(View.VISIBLE);
                                    view.findViewById(R.id.title_owe).setVisibility(View.GONE);
                                    ((TextView) view.findViewById(R.id.content_owe)).setText(getString(R.string.not_selected_pay_card_please_select));
                                }
                                if (MainActivity.kota.getKullanilanKota() < seciliPaketMb) {
                                    initPobUyariDialog(position);
                                } else {
                                    sneaker.info(getString(R.string.kota_asimi));
                                }
                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Loads saved cards. When the first card's masked number is the literal text "null", a
     * first-card dialog leads to AssecoLoginInit. Otherwise the package at position is registered
     * directly.
     */
    public void initPobUyariDialog(final int position) {

        new PobKrediKartiBilgileriGetirTask(getActivity(), new PobKrediKartiBilgileriGetirListener() {
            @Override
            public void onSuccess(List<PobKartBilgileri> response) {
                pobKartBilgileri = response;
                if (pobKartBilgileri != null && pobKartBilgileri.get(0).getMaskedCreditCard().equals("null")) {
                    Functions.getInstance(getActivity()).alertDialog(getString(R.string.pob_alert_title), getString(R.string.pob_alert_content_firstcard), getString(R.string.continue_title), getString(R.string.alert_cancel), true,
                            new Functions.AlertDialogListener() {
                                @Override
                                public void positiveListener(Dialog dialog) {
                                    AssecoLoginInit(position);
                                    dialog.dismiss();
                                }

                                @Override
                                public void negativeListener(Dialog dialog) {

                                    dialog.dismiss();
                                }
                            });
                } else {
                    PobUrunUyelikKaydet(paketList.get(position).getProduct_code(), position);
                }
            }
        }).execute();
    }


    /**
     * Configures the shared AssecoLoginController with this listener before showing it. onFinish
     * registers the package whatever the status value, and onError shows the text under
     * pob_error_title.
     */
    public void AssecoLoginInit(final int position) {

        AssecoLoginController.getInstance().setParameter(getActivity(), new AssecoLoginController.AsescoLoginControllerListener() {
            @Override
            public void onError(String s) {
                sneaker.error(getString(R.string.pob_error_title), s);
            }

            @Override
            public void onFinish(boolean status) {
                PobUrunUyelikKaydet(paketList.get(position).getProduct_code(), position);
            }
        }
        );
        AssecoLoginController.getInstance().show(getFragmentManager(), "dialog");
    }

    /**
     * Registers the POB membership for the product code. An integer Sonuc of 1 triggers a quota
     * update to the package's getSafe_size. When that update succeeds, the settings flag is set,
     * quota info is reloaded and the whole chain restarts through initKotaBilgileriGetir.
     */
    public void PobUrunUyelikKaydet(String product_code, final int position) {
        PobUrunUyelikKaydetTask pobUrunUyelikKaydetTask = new PobUrunUyelikKaydetTask(getActivity(), product_code, new PobUrunUyelikKaydetListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject sonuc = new JSONObject(response);
                    if (sonuc.getInt("Sonuc") == 1) {
                        KotaGuncelleTask kotaGuncelleTask = new KotaGuncelleTask(getActivity(), paketList.get(position).getSafe_size(), new KotaGuncelleListener() {
                            @Override
                            public void onSuccess(boolean status) {
                                if (status) {
                                    // Set before initKotaBilgileriGetir so that initHeader shows
                                    // the quota view. initPaketlerHeader clears it again once that
                                    // pass has started.
                                    SettingsFragment.ayarlardanHesapDegistir = true;
                                    try {
                                        sneaker.success(getString(R.string.congratulations), getString(R.string.pob_package_change_success));
                                        kotaBilgileri = new GetQuotaInfoTask(getActivity()).execute().get();
                                    } catch (Exception ignored) {
                                    }
                                    initKotaBilgileriGetir();
                                }
                            }
                        });
                        kotaGuncelleTask.execute();
                    } else {
                        // Any Sonuc other than 1 shows responseMessage, or not_success when that
                        // is blank.
                        String message = sonuc.getString("responseMessage");
                        if (message == null || message.equals("")) {
                            message = getString(R.string.not_success);
                        }
                        sneaker.error(getString(R.string.pob_error_title), message);
                    }
                } catch (Exception e) {
                    sneaker.error(getString(R.string.not_success));
                }
            }
        });

        pobUrunUyelikKaydetTask.execute();
    }

    /**
     * Shows the login dialog with cancel and pay-now labels. After login it stores the id and
     * creates MusteriHesaplari_Fragment in mode 0.
     */
    public void initAnindaOdemeButtonClick(String message) {
        IsBankasiIleGirisYapmalisiniz loginIntent = new IsBankasiIleGirisYapmalisiniz(getActivity(), message, getString(R.string.alert_cancel), getString(R.string.pay_now), new IsBankasiLoginController.IsBankasiLoginListener() {
            @Override
            public void onFinish(String yetkiID) {
                IBYetkiID.getInstance().setYetkiID(getActivity(), yetkiID);
                MusteriHesaplari_Fragment musteriHesaplariFragment = new MusteriHesaplari_Fragment(getActivity(), 0);
            }

            @Override
            public void onError(String error) {
                sneaker.error(error);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Debt warning used by package selection, formatted with "<total> TL". Pay now opens the
     * payment screen and refreshes the banners.
     */
    public void initAnindaOdemeUyari() {
        Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title),
                String.format(getString(R.string.you_must_log_in_with_isbankasi_to_payments_buy_for_package), odemeBilgileri.getToplamBorc() + " TL"),
                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.pay_now),
                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_cancel), new Functions.AlertDialogListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                        odemeEkraniAnindaOde();
                        uyariGoster();
                    }

                    @Override
                    public void negativeListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Card-user package list. It first waits for the payment summary, then loads the POB product
     * list, fills the header, builds the pager and calls initPaketlerViewPager.
     */
    public class PobUrunPaketListesiGetir extends AsyncTask<String, Void, List<IsBankUrunDetay>> {
        private CircularProgress cp;
        private String paketler;

        clsKullaniciOdemeBilgileriOzet clsKullaniciOdemeBilgileri = null;

        private Activity activity;

        public PobUrunPaketListesiGetir(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            try {
                // Waits for the summary on the main thread before the spinner appears. That task's
                // own onPostExecute also runs later and builds the pager again.
                clsKullaniciOdemeBilgileri = new KullaniciOdemeBilgileriOzetGetirTask(getActivity()).execute().get();
            } catch (Exception ex) {
                Log.i("hata:PobUrunPaket", ex.toString());
            }

            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }

        @Override
        protected List<IsBankUrunDetay> doInBackground(String... strings) {
            String request = "";
            request = Ticket.getInstance(activity).getWholeTicket()
                    + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String url = ServiceUrls.getInstance().getPobUrunListesiGetir();
            String response = WebRequest.getInstance().makeWebServiceCall(url, request);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // If the reply is not JSON or has no "list", paketler stays null and that null is
                // what ParseJsonPob receives.
                paketler = jsonObject.getString("list");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ConvertTypes.getInstance().ParseJsonPob(paketler);
        }

        @Override
        protected void onPostExecute(List<IsBankUrunDetay> response) {
            cp.DismissCircularProgress();

            paketList = Sort.getInstance().SiralaDijitalKasaPaketler(response);

            IsBankUrunDetay paket = getPackage(abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu());

            if (paket != null) {
                String tutar = "";

                try {
                    String[] sutunlar = abonelikBilgileri.getPaketTutari().split("\\.");
                    tutar = sutunlar[0] + "," + sutunlar[1].substring(0, 2);
                } catch (Exception e) {
                    tutar = abonelikBilgileri.getPaketTutari() != null ? abonelikBilgileri.getPaketTutari() : "0";
                }
                // Unlike the general list, the product name is shown directly instead of being
                // mapped from the size, giving for example "<product> 100GB - 49,90 TL / Ay".
                mevcutPaketBilgileri.setText(paket.getProduct_name() + " " + paket.getSafe_size() + " - " + tutar + " TL" + " / " + "Ay");
                if (clsKullaniciOdemeBilgileri != null) {
                    odemeBilgileri = clsKullaniciOdemeBilgileri;
                    String date;
                    String odemeTarihiMetin = activity.getString(R.string.next_payment);
                    // The payment date is used as received, without the start-date fallback
                    // applied in KullaniciOdemeBilgileriOzetGetirTask.
                    date = clsKullaniciOdemeBilgileri.getOdemeTarihi();
                    date = odemeTarihiMetin + " " + CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(date, "dd.MM.yyyy");
                    sonrakiOdeme.setText(date);
                }
            }
            // The adapter is built here unconditionally. initPaketlerViewPager then rebuilds it
            // when package selection is enabled.
            initPaketSecimiListener();
            paketBilgisiAdapter = new PaketBilgisiAdapter(paketList, musteriyeOzelPaketList, getActivity(), paketSecimiListener, abonelikBilgileri);
            sliderPager.setAdapter(paketBilgisiAdapter);

            initPaketlerViewPager();
        }
    }

    /**
     * Type-2 users with card operations enabled load the POB package list; everyone else loads the
     * general list. The settings flag is cleared afterwards, and because initHeader has already
     * read it, the quota header shows only for the first pass after a package change.
     */
    public void initPaketlerHeader() {
        if (Ticket.getInstance(getActivity()).getKullaniciTipi() == 2 && MainActivity.pobKartIslemleriAktifMi) {
            PobUrunPaketListesiGetir pobUrunPaketListesiGetir = new PobUrunPaketListesiGetir(getActivity());
            pobUrunPaketListesiGetir.execute();
        } else {

            UrunDetayListesiGetirTask getPackages = new UrunDetayListesiGetirTask(getActivity());
            getPackages.execute();
        }
        SettingsFragment.ayarlardanHesapDegistir = false;
    }

    /**
     * Like errorMessage, it does nothing until initPaketler has created sneaker.
     */
    public void successMessage(String message) {
        if (sneaker != null) {
            sneaker.success(message);
        }
    }

    /**
     * Callback from PaketBilgisiAdapter. position is an index into the sorted paketList.
     */
    public interface PaketSecimiListener {
        void onClick(int position);
    }
}
