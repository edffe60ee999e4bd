/*
 * Runs full-screen dialogs where a customer sees quota and package details, picks or changes the
 * bank account or POB card that pays for the package, pays overdue debt and switches packages.
 * Each constructor fixes pageType, and init() chains asynchronous tasks: payment summary, quota,
 * subscription, products and accounts. Each result goes into a field before the next task starts,
 * so a dialog is built only after the fields it reads are filled. The dialogs share one layout and
 * write shared fields (secilenHesap, hesapList, the sneakers, tumHesaplarDialog) that later
 * callbacks read. A submission runs UrunUyelikKaydet, which on success starts KotaGuncelle, which
 * reports to PaketBilgisi_Fragment or the open dialog.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Kota.GetQuotaInfoTask;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Kota.Kota;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Kota.KotaListener;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.SettingsFragment;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.AssecoLoginController;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.AssecoLoginController.AsescoLoginControllerListener;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IBYetkiID;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IsBankasiLoginController.IsBankasiLoginListener;
import com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi.MakbuzDetailPage;
import com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi.MakbuzlarAdapter;
import com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi.MakbuzlarFragment;
import com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi.model.clsMakbuzBilgileri;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.MusteriHesapPaketListeners.KullaniciOdemeBilgileriOzetGetirListener;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.MusteriHesapPaketListeners.KullanicininAbonelikBilgileriAktifKaydiniGetirListener;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.MusteriHesapPaketListeners.MusteriHesaplariGetirListener;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.MusteriHesapPaketListeners.UrunDetayListesiGetirListener;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankMusteriHesabiData;
import com.miralix.android.divvydrive.IsBankasi.model.IsBankUrunDetay;
import com.miralix.android.divvydrive.IsBankasi.model.PobKartBilgileri;
import com.miralix.android.divvydrive.IsBankasi.model.UrunUyelikGetirPostData;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciAbonelikBilgileri;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciOdemeBilgileriOzet;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.Model.clsBoolSonuc;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.Functions.AlertDialogListener;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MusteriHesaplari_Fragment {
    /**
     * Package whose size and product code are sent on submission; given by the caller, or looked
     * up from the subscription's package code once the product list arrives.
     */
    private IsBankUrunDetay secilenPaket;
    private Activity activity;
    private LayoutInflater inflater;
    private Kota kotaBilgileri;
    private clsKullaniciAbonelikBilgileri abonelikBilgileri;
    /**
     * Accounts shown in the pick lists. It starts empty and every accounts fetch replaces it, so
     * positions from HesapSecimiListener index the latest list.
     */
    private List<IsBankMusteriHesabiData> hesapList = new ArrayList<>();
    private MusteriHesapListesiAdapter odemeBilgileriAdapter;
    private RecyclerView seciliHesapRecyclerView;
    private TextView title;

    private Button onayButton;

    private MusteriHesapListesiAdapter seciliHesapAdapter;
    /**
     * Rebuilt from scratch by every getSeciliHesapList call.
     */
    private List<IsBankMusteriHesabiData> seciliHesapList;
    /**
     * Created and shown by every constructor. init and odemeBilgileriSubmit dismiss it right after
     * starting their tasks; the chained callbacks dismiss the one returned by
     * CircularProgress.getInstance instead.
     */
    private CircularProgress cp;
    /**
     * Last all-accounts dialog opened; KotaGuncelle dismisses it after a successful account change
     * made from the payment-details screen.
     */
    private Dialog tumHesaplarDialog;
    /**
     * Pending account choice for payment or subscription submission. Each pick list overwrites it,
     * and odemeSubmit, odemeBilgileriSubmit and KotaGuncelle read it.
     */
    private IsBankMusteriHesabiData secilenHesap;
    public List<IsBankUrunDetay> paketList = new ArrayList<>();
    private clsKullaniciOdemeBilgileriOzet odemeBilgileri;
    /**
     * The subscription's current account as rebuilt by getSeciliHesapList; unlike secilenHesap, it
     * is not a pending choice.
     */
    private IsBankMusteriHesabiData seciliHesap;
    private boolean seciliHesapEkraniMi = false;
    /**
     * Row index written by initOdemeBilgileriTumHesaplar (it can be -1 there) and by
     * initAnindaOdemeVarsayilanHesap, which keeps the old value when no account matches.
     */
    private int selectedPosition;
    /**
     * Bound to the latest payment-details layout. AssecoLoginInit, the login listeners and
     * KotaGuncelle report through these, so a details dialog must create them before those
     * callbacks run.
     */
    private Sneaker sneaker;
    private Sneaker odemeBilgileriSneaker;
    private MusteriHesapListesiAdapter alinacakHesaplarAdapter;
    // Asseco Pob
    private TextView pob_pay_title;
    private TextView pob_pay_subtitle;
    /**
     * Static, so every instance shares them; each initEmailKullanicisiOdemeBilgileri or
     * PobKrediKartiBilgileriGetir call points them at the newest dialog's views.
     */
    public static RecyclerView pobKrediKartlariRecyclerView;
    public static PobKartBilgisiAdapter pobKartBilgisiAdapter;
    private TextView pob_kartBelirleButton;

    public interface ServiceResponse {
        public void onResponse(boolean bool);
    }

    /**
     * Passed to MusteriHesapListesiAdapter; the handlers use the position directly as an index
     * into hesapList.
     */
    public interface HesapSecimiListener {
        public void onClick(int position);
    }


    private int pageType = -1;

    /* PAGE TYPE TANIMLARI
        -1 = hatalı bir kod
         0 = isbankasi odeme ekranı (anında ode butonuna tıklanınca açılan)
         1 = paket bilgisi ekranından açılan
         2 = yeni paket alisverisi yapilan
         3 = mevcut hesapla paket degistirme */

    public MusteriHesaplari_Fragment(Activity activity, int pageType) {
        // Starts loading at once for the given pageType; the progress shown here is dismissed at
        // the end of init, as soon as the tasks have been started.
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
        this.pageType = pageType;
        this.activity = activity;
        init();
    }

    /**
     * Defaults to pageType 1, the chain that loads everything and then shows payment details or
     * starts account selection.
     */
    public MusteriHesaplari_Fragment(Activity activity) {
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
        this.pageType = 1;
        this.activity = activity;
        init();
    }

    /**
     * pageType 2 (new package purchase). The caller supplies the accounts, quota, subscription and
     * payment summary, so init() fetches only the package list, then goes to the all-accounts list.
     * secilenHesapId is not used.
     */
    public MusteriHesaplari_Fragment(Activity activity, String secilenHesapId, IsBankUrunDetay secilenPaket, clsKullaniciAbonelikBilgileri abonelikBilgileri,
                                     List<IsBankMusteriHesabiData> hesapList, Kota kotaBilgileri, clsKullaniciOdemeBilgileriOzet odemeBilgileri) {
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
        this.pageType = 2;
        this.activity = activity;
        this.secilenPaket = secilenPaket;
        // The caller's list is kept as given and pageType 2 does no accounts fetch, so the pick
        // list shows exactly these accounts.
        this.hesapList = hesapList;
        this.kotaBilgileri = kotaBilgileri;
        this.abonelikBilgileri = abonelikBilgileri;
        this.odemeBilgileri = odemeBilgileri;
        init();
    }

    /**
     * pageType 3 resubmits right away instead of calling init. The account is rebuilt from the
     * subscription's bank fields. Because odemeBilgileri is still null, odemeBilgileriSubmit
     * fetches the payment summary before saving. The view only hosts the result messages.
     */
    public MusteriHesaplari_Fragment(Activity activity, String secilenHesapId, IsBankUrunDetay secilenPaket, clsKullaniciAbonelikBilgileri abonelikBilgileri, View view) {
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
        this.pageType = 3;
        this.activity = activity;
        this.secilenPaket = secilenPaket;
        this.abonelikBilgileri = abonelikBilgileri;
        this.secilenHesap = new IsBankMusteriHesabiData();
        this.secilenHesap.setAccount_id(abonelikBilgileri.getBankaHesapID());
        this.secilenHesap.setNumber(abonelikBilgileri.getBankaHesapNo());
        this.secilenHesap.setBranch_code(abonelikBilgileri.getBankaSubeKodu());
        this.secilenHesap.setBranch_name(abonelikBilgileri.getBankaSubeAdi());
        odemeBilgileriSubmit(view, activity.getString(R.string.package_change_successfully), null);
    }


    /**
     * Chooses the loading chain by pageType. execute() returns at once, so the cp dismissal at the
     * end runs before any result arrives, and the dialogs open from the innermost callbacks.
     * pageType values other than 0, 1 and 3 fall to the last branch, which loads only the
     * products.
     */
    public void init() {
        inflater = LayoutInflater.from(activity);

        if (pageType == 0 || pageType == 3) {
            if (!CircularProgress.getInstance(activity).isShowing())
                CircularProgress.getInstance(activity).ShowCircularProgress();
            // Anında öde butonu tıklandığında
            if (IBYetkiID.getInstance().gecerliMi(activity)) {
                // When IBYetkiID.gecerliMi passes, accounts are fetched first so the pay-now list
                // has rows. Otherwise hesapList keeps its current contents, which is empty unless
                // something set it earlier.
                new MusteriHesaplariGetirTask(activity, IBYetkiID.getInstance().getYetkiID(activity), new MusteriHesaplariGetirListener() {
                    @Override
                    public void onResponse(List<IsBankMusteriHesabiData> _hesapList) {
                        hesapList = _hesapList;
                        initAnindaOdeGetData();
                    }

                }).execute();
            } else {
                initAnindaOdeGetData();
            }

        } else if (pageType == 1) {

            if (!CircularProgress.getInstance(activity).isShowing()) {
                CircularProgress.getInstance(activity).ShowCircularProgress();
            }

            // Each step starts only in the previous step's callback. getPackage and
            // initSeciliHesapKontrolu read the subscription, and the dialogs read quota and
            // summary, so all of them are loaded before any dialog opens.
            new KullaniciOdemeBilgileriOzetGetirTask(activity, new KullaniciOdemeBilgileriOzetGetirListener() {
                @Override
                public void onResponse(clsKullaniciOdemeBilgileriOzet _odemeBilgileri) {
                    odemeBilgileri = _odemeBilgileri;

                    // Kota bilgisini getir, sonrasında abonelik bilgilerini, sonunda ise urun detay listesini çekiyoruz.
                    new GetQuotaInfoTask(activity, new KotaListener() {
                        @Override
                        public void onFinish(Kota kota) {
                            kotaBilgileri = kota;

                            new KullanicininAbonelikBilgileriAktifKaydiniGetirTask(activity, new KullanicininAbonelikBilgileriAktifKaydiniGetirListener() {
                                @Override
                                public void onResponse(clsKullaniciAbonelikBilgileri _abonelikBilgileri) {
                                    abonelikBilgileri = _abonelikBilgileri;

                                    new UrunDetayListesiGetirTask(activity, new UrunDetayListesiGetirListener() {
                                        @Override
                                        public void onResponse(List<IsBankUrunDetay> _paketList) {
                                            paketList = _paketList;

                                            // Looks up the subscription's package by its size
                                            // code, e.g. "100GB"; the result is null when the
                                            // product list has no such size.
                                            secilenPaket = getPackage(abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu());

                                            // With true, a user who already has an account (or is
                                            // user type 2) gets the payment-details dialog; anyone
                                            // else starts the account selection flow.
                                            initSeciliHesapKontrolu(true);
                                            if (CircularProgress.getInstance(activity).isShowing()) {
                                                CircularProgress.getInstance(activity).DismissCircularProgress();
                                            }
                                        }
                                    }).execute();

                                }
                            }).execute();
                        }
                    }).execute();
                }
            }).execute();
        } else {
            // The list opens only after products arrive, because initPaketlerHeader in that dialog
            // calls getPackage, which would otherwise fetch the products synchronously.
            new UrunDetayListesiGetirTask(activity, new UrunDetayListesiGetirListener() {
                @Override
                public void onResponse(List<IsBankUrunDetay> _paketList) {
                    paketList = _paketList;
                    initOdemeBilgileriTumHesaplar(activity.getString(R.string.defined_account_new_package_information));
                }
            }).execute();
        }
        cp.DismissCircularProgress();
    }

    /**
     * Loads quota, subscription, payment summary and products in that order, each in the previous
     * callback, then opens the pay-now dialog. The header reads quota, subscription and summary,
     * and the debt banner reads the summary, so all four must be present first.
     */
    public void initAnindaOdeGetData() {
        new GetQuotaInfoTask(activity, new KotaListener() {
            @Override
            public void onFinish(Kota kota) {
                kotaBilgileri = kota;

                new KullanicininAbonelikBilgileriAktifKaydiniGetirTask(activity, new KullanicininAbonelikBilgileriAktifKaydiniGetirListener() {
                    @Override
                    public void onResponse(clsKullaniciAbonelikBilgileri _abonelikBilgileri) {
                        abonelikBilgileri = _abonelikBilgileri;
                        new KullaniciOdemeBilgileriOzetGetirTask(activity, new KullaniciOdemeBilgileriOzetGetirListener() {
                            @Override
                            public void onResponse(clsKullaniciOdemeBilgileriOzet _odemeBilgileri) {
                                odemeBilgileri = _odemeBilgileri;
                                new UrunDetayListesiGetirTask(activity, new UrunDetayListesiGetirListener() {
                                    @Override
                                    public void onResponse(List<IsBankUrunDetay> _paketList) {
                                        paketList = _paketList;

                                        // Set before the dialog opens so the header and any later
                                        // subscription switch use the current package.
                                        secilenPaket = getPackage(abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu());
                                        initOdemeBilgileriAnindaOde();
                                        if (CircularProgress.getInstance(activity).isShowing()) {
                                            CircularProgress.getInstance(activity).DismissCircularProgress();
                                        }
                                    }
                                }).execute();
                            }
                        }).execute();
                    }
                }).execute();
            }
        }).execute();
    }

    /**
     * Returns a new list with zero or one account, built from the subscription's bank fields.
     * BankaHesapID "0" means there is no account and gives an empty list, so callers use size() ==
     * 0 as the no-account test. Each call replaces seciliHesapList and seciliHesap, and lists
     * returned earlier are not updated. abonelikBilgileri must already be loaded.
     */
    public List<IsBankMusteriHesabiData> getSeciliHesapList() {
        this.seciliHesapList = new ArrayList<>();
        this.seciliHesap = new IsBankMusteriHesabiData();
        if (!abonelikBilgileri.getBankaHesapID().equals("0")) {
            seciliHesap.setAccount_id(abonelikBilgileri.getBankaHesapID());
            seciliHesap.setBranch_name(abonelikBilgileri.getBankaSubeAdi());
            seciliHesap.setBranch_code(abonelikBilgileri.getBankaSubeKodu());
            seciliHesap.setNumber(abonelikBilgileri.getBankaHesapNo());

            seciliHesapList.add(seciliHesap);
        }

        return seciliHesapList;
    }

    /**
     * Linear search for the subscription's account that returns the first matching index, or -1.
     * Example: subscription ID "42" with account IDs ["7", "42"] gives 1. The local variable
     * shadows the field, and this method leaves the field unchanged.
     */
    public int getSelectedPosition() {
        int selectedPosition = -1;
        for (int i = 0; i < hesapList.size(); i++) {
            if (abonelikBilgileri.getBankaHesapID().equals(hesapList.get(i).getAccount_id())) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }

    public void seciliHesapIlePaketDegistirildi() {
    }

    /**
     * Registers a listener on the shared AssecoLoginController and shows it. With
     * pobKartDegisimiMi true (card replacement), success only reloads the card list. With false
     * (first card), the POB product membership is saved with a code derived from the package; on
     * success the cards and quota are reloaded. v must be the layout from
     * initEmailKullanicisiOdemeBilgileri, whose views PobKrediKartiBilgileriGetir updates.
     */
    public void AssecoLoginInit(View v, boolean pobKartDegisimiMi) {
        AssecoLoginController.getInstance().setParameter(activity, new AsescoLoginControllerListener() {
            @Override
            public void onError(String responseMessage) {
                // Uses the sneaker field, so a payment-details dialog must have created it before
                // this callback fires.
                sneaker.error(responseMessage);
            }

            @Override
            public void onFinish(boolean status) {
                if (pobKartDegisimiMi) {

                    odemeBilgileriSneaker.success(activity.getString(R.string.congratulations), activity.getString(R.string.pob_credit_card_change_success));
                    PobKrediKartiBilgileriGetir(v);

                } else {

                    String urunKriterKodu = "264"; // 25 gb ise
                    // "100GB" gives "266" and "500GB" gives "267". "25GB", any other code or a
                    // missing subscription keep "264". Example: "500GB" passes the not-25GB test,
                    // fails the 100GB test and sets "267".
                    if (abonelikBilgileri != null && !abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu().equals("25GB")) {
                        if (abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu().equals("100GB"))
                            urunKriterKodu = "266";
                        else if (abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu().equals("500GB"))
                            urunKriterKodu = "267";
                    }

                    // Pob'a kaydet ürünü
                    PobUrunUyelikKaydetTask pobUrunUyelikKaydetTask = new PobUrunUyelikKaydetTask(activity, urunKriterKodu, new PobUrunUyelikKaydetListener() {
                        @Override
                        public void onSuccess(String resp) {
                            try {
                                JSONObject respJson = new JSONObject(resp);
                                // Sonuc 1 means success. Any other value shows responseMessage, or
                                // the generic POB error when that text is empty. A missing key or
                                // unparsable text throws and ends in the catch below.
                                if (respJson.getInt("Sonuc") == 1) {
                                    odemeBilgileriSneaker.success(activity.getString(R.string.congratulations), activity.getString(R.string.pob_credit_card_first_create));
                                    PobKrediKartiBilgileriGetir(v);
                                    // Sets the static SettingsFragment flag, as the other success
                                    // paths in this class do.
                                    SettingsFragment.ayarlardanHesapDegistir = true;
                                } else {
                                    String mesaj = respJson.getString("responseMessage");
                                    if (mesaj == null || mesaj.equals(""))
                                        mesaj = activity.getString(R.string.pob_error);

                                    odemeBilgileriSneaker.error(activity.getString(R.string.pob_error_title), mesaj);
                                    // Returning here skips the quota reload, which runs only after
                                    // a successful save.
                                    return;
                                }
                            } catch (Exception ex) {
                                odemeBilgileriSneaker.error(activity.getString(R.string.pob_error_title), activity.getString(R.string.pob_error));
                                return;
                            }

                            // The quota is reloaded in the background.
                            new GetQuotaInfoTask(activity, new KotaListener() {
                                @Override
                                public void onFinish(Kota kota) {
                                    kotaBilgileri = kota;
                                }
                            }).execute();
                        }
                    });
                    pobUrunUyelikKaydetTask.execute();
                }
            }
        });
        // Shown through MainActivity.instance's fragment manager, so that activity must exist; the
        // listener registered above handles the outcome.
        AssecoLoginController.getInstance().show(MainActivity.instance.getSupportFragmentManager(), "dialog");
    }

    /**
     * Returns the product whose safe size equals kod, e.g. "25GB", or null when none matches. If
     * paketList is null or empty, it is loaded with execute().get(), which blocks the calling
     * thread until the task completes; a failure there is only logged.
     */
    public IsBankUrunDetay getPackage(String kod) {
        try {
            if (paketList == null || paketList.size() == 0)
                paketList = new UrunDetayListesiGetirTask(activity).execute().get();
        } catch (Exception ex) {
            Log.i("hata:145", ex.toString());
        }


        for (IsBankUrunDetay data : paketList) {
            if (data.getSafe_size().equals(kod)) {
                return data;
            }
        }

        return null;
    }

    /**
     * Payment-details dialog for bank-account payers. It shows the current account (at most one
     * row), plus either a debt banner with a pay-now button or, for users whose freemium period
     * has ended, a hint to choose an account or card. The change button reloads accounts and opens
     * the all-accounts list, with a login first if needed. With no current account, a set-account
     * button starts selection instead.
     */
    public void initIsBankasiKullanicisiOdemeBilgileri() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View layout = inflater.inflate(R.layout.paket_satin_al_djitalkasa_layout, null);
        dialog.setContentView(layout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        // odeme bilgileri

        final TextView paySubtitle = (TextView) layout.findViewById(R.id.pay_subtitle);
        sneaker = new Sneaker(activity, layout);
        this.odemeBilgileriSneaker = new Sneaker(activity, layout);

        // The account tab is shown and the POB card section hidden, because this variant never
        // lists cards.
        layout.findViewById(R.id.customerTab).setVisibility(View.VISIBLE);

        layout.findViewById(R.id.pobKartBilgileri).setVisibility(View.GONE);

        initPaketlerHeader(dialog);

        // Debt takes priority: the freemium hints below appear only for users who do not owe. The
        // title shows the total debt value followed by " TL".
        if (this.odemeBilgileri != null && this.odemeBilgileri.isBorcluMu()) {
            dialog.findViewById(R.id.owe_notification).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.simdiOde).setVisibility(View.VISIBLE);
            TextView titleOwe = dialog.findViewById(R.id.title_owe);
            titleOwe.setText(String.format(activity.getString(R.string.you_owe_title), odemeBilgileri.getToplamBorc() + " TL"));

            dialog.findViewById(R.id.simdiOde).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    initAnindaOdemeButtonClick(dialog, sneaker);
                }
            });

        } else {

            // The hints apply only while paketHesapApiLoginiAktifMi is on. User types other than 2
            // are asked for an account; type 2 with POB enabled is asked for a card.
            if (MainActivity.paketHesapApiLoginiAktifMi) {
                if (Ticket.getInstance(activity).getKullaniciTipi() != 2) {
                    // Aktif üyeliğin bitip freemium üyeliğe geçilmiş olan kullanıcı
                    if (this.odemeBilgileri.isFreemiumBitmisPaketSecmemis()) {
                        layout.findViewById(R.id.owe_notification).setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.title_owe).setVisibility(View.GONE);
                        TextView contentOwe = layout.findViewById(R.id.content_owe);
                        contentOwe.setText(activity.getString(R.string.pay_account_please_select));
                    }
                } else if (MainActivity.pobKartIslemleriAktifMi) {
                    // Aktif üyeliğin bitip freemium üyeliğe geçilmiş olan kullanıcı
                    if (Ticket.getInstance(activity).getKullaniciTipi() == 2 && this.odemeBilgileri.isFreemiumBitmisPaketSecmemis()) {
                        layout.findViewById(R.id.owe_notification).setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.title_owe).setVisibility(View.GONE);
                        TextView contentOwe = layout.findViewById(R.id.content_owe);
                        contentOwe.setText(activity.getString(R.string.pay_card_please_select));
                    }
                }
            }

        }

        seciliHesapRecyclerView = (RecyclerView) dialog.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        seciliHesapRecyclerView.setLayoutManager(layoutManager);
        // No selection listener is passed; dataChanged(0) targets the only row the list can have,
        // and an empty list shows nothing.
        seciliHesapAdapter = new MusteriHesapListesiAdapter(activity, getSeciliHesapList(), null, true);
        seciliHesapAdapter.dataChanged(0);
        seciliHesapRecyclerView.setAdapter(seciliHesapAdapter);


        // This screen has no buy action; changes go through the change and set-account buttons.
        dialog.findViewById(R.id.satinAl).setVisibility(View.GONE);
        // Used when IBYetkiID.gecerliMi fails. After a login it stores the new ID, refetches
        // accounts with it and opens the all-accounts list. Cancelling does nothing.
        IsBankasiLoginListener isBankasiLoginListener = new IsBankasiLoginListener() {
            @Override
            public void onFinish(String yetkiID) {
                IBYetkiID.getInstance().setYetkiID(activity, yetkiID);
                try {
                    new MusteriHesaplariGetirTask(activity, IBYetkiID.getInstance().getYetkiID(activity), new MusteriHesaplariGetirListener() {
                        @Override
                        public void onResponse(List<IsBankMusteriHesabiData> _hesapList) {
                            hesapList = _hesapList;
                            MusteriHesaplari_Fragment.this.initOdemeBilgileriTumHesaplar(null);
                        }
                    }).execute();
                } catch (Exception ex) {
                }
            }

            @Override
            public void onCancel() {
            }


            @Override
            public void onError(String message) {
                sneaker.error(message);
            }
        };

        if (!this.odemeBilgileri.isBorcluMu())
            dialog.findViewById(R.id.degistir).setVisibility(View.VISIBLE);

        dialog.findViewById(R.id.degistir).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Accounts are fetched with the stored ID before the validity check. The list
                    // is used directly when the ID is valid; otherwise the login prompt runs and
                    // the listener above refetches.
                    new MusteriHesaplariGetirTask(activity, IBYetkiID.getInstance().getYetkiID(activity), new MusteriHesaplariGetirListener() {
                        @Override
                        public void onResponse(List<IsBankMusteriHesabiData> _hesapList) {
                            hesapList = _hesapList;
                            if (!IBYetkiID.getInstance().gecerliMi(activity)) {
                                new IsBankasiIleGirisYapmalisiniz(activity, activity.getString(R.string.you_must_login_with_isbankasi_content), isBankasiLoginListener);
                            } else {
                                MusteriHesaplari_Fragment.this.initOdemeBilgileriTumHesaplar(null);
                            }
                        }
                    }).execute();
                } catch (Exception ex) {
                    Log.i("hata:145", ex.toString());
                }


            }
        });

        // With no current account (BankaHesapID "0"), the change button is hidden and a
        // set-account button appears. That button starts selection without forcing the details
        // view and closes this dialog.
        if (getSeciliHesapList().size() == 0) {

            dialog.findViewById(R.id.degistir).setVisibility(View.GONE);

            paySubtitle.setText(activity.getString(R.string.cash_payment_not_selected_pay_account));
            View buttonHesapBelirle = layout.findViewById(R.id.hesapBelirle);
            buttonHesapBelirle.setVisibility(View.VISIBLE);

            buttonHesapBelirle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    initSeciliHesapKontrolu(false);
                    dialog.dismiss();
                }
            });

        }

        initBack(dialog);
        dialog.show();
    }

    /**
     * Wires the layout's back control to dismiss only the given dialog; fields already loaded keep
     * their values for the next dialog.
     */
    public void initBack(Dialog dialog){
        dialog.findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Pay-now dialog that lists all accounts. The Pay button settles overdue debt from the tapped
     * account through odemeSubmit, but only while IBYetkiID.gecerliMi passes.
     */
    public void initOdemeBilgileriAnindaOde() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View layout = inflater.inflate(R.layout.paket_satin_al_djitalkasa_layout, null);
        dialog.setContentView(layout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        initAnindaOdemeVarsayilanHesap();
        final Sneaker sneaker = new Sneaker(activity, layout);

        // initAnindaOdemeVarsayilanHesap above updates selectedPosition, but secilenHesap is
        // cleared here. Pay therefore reports please-select until a row is tapped in this dialog.
        secilenHesap = null;

        if (odemeBilgileri.isBorcluMu()) {
            dialog.findViewById(R.id.owe_notification).setVisibility(View.VISIBLE);
            TextView titleOwe = layout.findViewById(R.id.title_owe);
            titleOwe.setText(String.format(activity.getString(R.string.you_owe_title), odemeBilgileri.getToplamBorc() + " TL"));
        }

        TextView body_title = ((TextView) dialog.findViewById(R.id.pay_title));
        TextView body_subtitle = ((TextView) dialog.findViewById(R.id.pay_subtitle));
        body_title.setText(activity.getString(R.string.pay_now_page_title));
        body_subtitle.setText(activity.getString(R.string.pay_now_page_subtitle));

        dialog.findViewById(R.id.degistir).setVisibility(View.GONE);
        Button button = (Button) dialog.findViewById(R.id.satinAl);
        button.setVisibility(View.VISIBLE);
        button.setText(activity.getString(R.string.pay_now));

        initPaketlerHeader(dialog);

        HesapSecimiListener hesapSecimiListener = new HesapSecimiListener() {
            @Override
            public void onClick(int position) {
                // Stores the tapped account and asks the adapter to mark that row; the position
                // indexes the same hesapList given to the adapter.
                secilenHesap = hesapList.get(position);
                odemeBilgileriAdapter.dataChanged(position);
            }
        };

        RecyclerView recycler_view = (RecyclerView) dialog.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        odemeBilgileriAdapter = new MusteriHesapListesiAdapter(activity, hesapList, hesapSecimiListener, true);
        odemeBilgileriAdapter.notifyDataSetChanged();
        recycler_view.setAdapter(odemeBilgileriAdapter);


        layout.findViewById(R.id.satinAl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // An account ID of "0" counts as no choice. If IBYetkiID.gecerliMi fails, a
                // warning with the debt amount appears. Its positive button only closes the
                // warning and resets secilenHesap to the default account, without a login; the
                // handler's dialog parameter is the warning, not this screen.
                if (secilenHesap != null && !secilenHesap.getAccount_id().equals("0")) {
                    if (IBYetkiID.getInstance().gecerliMi(activity)) {
                        odemeSubmit(dialog, layout);
                    } else {
                        Functions.getInstance(activity).alertDialog(activity.getString(R.string.warning_title), String.format(activity.getString(R.string.you_must_log_in_with_isbankasi_to_payments), odemeBilgileri.getToplamBorc() + " TL"), CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.pay_now), CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort), new AlertDialogListener() {
                            @Override
                            public void positiveListener(Dialog dialog) {
                                dialog.dismiss();
                                initAnindaOdemeVarsayilanHesap();
                            }

                            @Override
                            public void negativeListener(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });


                    }

                } else
                    sneaker.error(activity.getString(R.string.please_select_an_account));
            }
        });

        initBack(dialog);
        dialog.show();
    }

    /**
     * Tüm hesapları seçmek için açılan listedir.
     */
    public void initOdemeBilgileriTumHesaplar(String messageShowBeginning) {
        tumHesaplarDialog = new Dialog(activity);
        tumHesaplarDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View layout = inflater.inflate(R.layout.paket_satin_al_djitalkasa_layout, null);
        tumHesaplarDialog.setContentView(layout);

        tumHesaplarDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        tumHesaplarDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = tumHesaplarDialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        tumHesaplarDialog.getWindow().setAttributes(lp);

        final Sneaker tumHesaplarSneaker = new Sneaker(activity, layout);

        // Shown first as a success bar, e.g. the new-package text for pageType 2 or the
        // payment-success text after a pageType 3 payment.
        if (messageShowBeginning != null)
            tumHesaplarSneaker.success("", messageShowBeginning);

        initPaketlerHeader(tumHesaplarDialog);
        tumHesaplarDialog.findViewById(R.id.degistir).setVisibility(View.GONE);

        // Preselects the subscription's account when it appears in hesapList. If it is not found
        // (-1), secilenHesap keeps whatever was set earlier, such as the pageType 3 constructor's
        // account, and the adapter receives -1.
        selectedPosition = getSelectedPosition();

        if (hesapList != null && hesapList.size() > 0 && selectedPosition != -1)
            secilenHesap = hesapList.get(getSelectedPosition());

        HesapSecimiListener hesapSecimiListener = new HesapSecimiListener() {
            @Override
            public void onClick(int position) {
                // Only records the choice; unlike the pay-now list, this handler does not call
                // dataChanged.
                if (hesapList != null && hesapList.size() > 0)
                    secilenHesap = hesapList.get(position);
            }

        };

        RecyclerView recycler_view = (RecyclerView) tumHesaplarDialog.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        odemeBilgileriAdapter = new MusteriHesapListesiAdapter(activity, hesapList, hesapSecimiListener, true);
        odemeBilgileriAdapter.dataChanged(selectedPosition);
        recycler_view.setAdapter(odemeBilgileriAdapter);

        tumHesaplarDialog.findViewById(R.id.satinAl).setVisibility(View.VISIBLE);
        tumHesaplarDialog.findViewById(R.id.satinAl).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // pageType 1 reports a bank-account change and the other modes a completed
                // purchase. The dialog is passed on so KotaGuncelle can close it.
                if (secilenHesap != null && !secilenHesap.getAccount_id().equals("0")) {
                    String basariliMesaj = activity.getString(R.string.purchase_completed_successfully);
                    if (pageType == 1)
                        basariliMesaj = activity.getString(R.string.bank_account_changed_successfully);
                    odemeBilgileriSubmit(layout, basariliMesaj, tumHesaplarDialog);
                } else
                    tumHesaplarSneaker.error(activity.getString(R.string.please_select_an_account));
            }
        });

        initBack(tumHesaplarDialog);
        tumHesaplarDialog.show();
    }

    /**
     * Payment-details dialog for POB card payers (user type 2 with POB enabled). It binds the POB
     * views to fields, then starts the card load and the receipts load. Both fill the layout when
     * their tasks return, after the dialog is already showing.
     */
    public void initEmailKullanicisiOdemeBilgileri() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View layout = inflater.inflate(R.layout.paket_satin_al_djitalkasa_layout, null);
        dialog.setContentView(layout);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        // odeme bilgileri

        final TextView paySubtitle = (TextView) layout.findViewById(R.id.pay_subtitle);
        sneaker = new Sneaker(activity, layout);
        this.odemeBilgileriSneaker = new Sneaker(activity, layout);

        ((FragmentActivity) layout.getContext()).getSupportFragmentManager();

        pob_pay_title = layout.findViewById(R.id.pob_pay_title);
        pob_pay_subtitle = layout.findViewById(R.id.pob_pay_subtitle);
        // Assigned to static fields, so opening another such dialog sends later card updates to
        // the newest layout.
        pobKrediKartlariRecyclerView = layout.findViewById(R.id.pobKartRecyclerView);
        pob_kartBelirleButton = layout.findViewById(R.id.hesapBelirle);


        initPaketlerHeader(dialog);
        PobKrediKartiBilgileriGetir(layout);

        initMakbuzBilgileriListesiGetir(layout);

        initBack(dialog);
        dialog.show();
    }

    /**
     * Loads the POB cards and switches the layout to the card section. If the first entry's masked
     * number is the text "null", there is no card, and a set-card button starts a first
     * registration. Otherwise the change button starts a card replacement and the cards are
     * listed. A null result leaves the layout unchanged; a non-null list needs at least one entry,
     * because get(0) is read.
     */
    public void PobKrediKartiBilgileriGetir(View layout) {
        new PobKrediKartiBilgileriGetirTask(activity, new PobKrediKartiBilgileriGetirListener() {
            @Override
            public void onSuccess(List<PobKartBilgileri> pobKrediKartiBilgileri) {
                if (pobKrediKartiBilgileri != null) {

                    layout.findViewById(R.id.customerTab).setVisibility(View.GONE);
                    layout.findViewById(R.id.pobKartBilgileri).setVisibility(View.VISIBLE);

                    if (pobKrediKartiBilgileri.get(0).getMaskedCreditCard().equals("null")) {
                        if (layout != null) {
                            layout.findViewById(R.id.satinAl).setVisibility(View.GONE);
                            layout.findViewById(R.id.degistir).setVisibility(View.GONE);
                            pob_kartBelirleButton.setVisibility(View.VISIBLE);
                            pob_kartBelirleButton.setText(activity.getString(R.string.pob_set_credit_card));
                            pob_kartBelirleButton.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    initPobUyariDialog(layout, false);
                                }
                            });
                            pob_pay_title.setVisibility(View.GONE);
                            pob_pay_subtitle.setText(activity.getString(R.string.pob_credit_card_pay_subtitle_2));
                        }
                    } else {
                        pob_pay_title.setVisibility(View.VISIBLE);
                        layout.findViewById(R.id.satinAl).setVisibility(View.GONE);
                        pob_kartBelirleButton.setVisibility(View.GONE);
                        layout.findViewById(R.id.degistir).setVisibility(View.VISIBLE);

                        layout.findViewById(R.id.degistir).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initPobUyariDialog(layout, true);
                            }
                        });

                        pob_pay_title.setText(activity.getString(R.string.pob_credit_card_pay_title_1));
                        pob_pay_subtitle.setText(activity.getString(R.string.pob_credit_card_pay_subtitle_1));

                        pobKartBilgisiAdapter = new PobKartBilgisiAdapter(activity, pobKrediKartiBilgileri);
                        pobKrediKartlariRecyclerView.setAdapter(pobKartBilgisiAdapter);
                        pobKartBilgisiAdapter.notifyDataSetChanged();
                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                        layoutManager.setOrientation(RecyclerView.VERTICAL);
                        pobKrediKartlariRecyclerView.setLayoutManager(layoutManager);
                        pobKrediKartlariRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }).execute();
    }

    /**
     * Confirmation shown before the POB login. Continuing runs AssecoLoginInit with the same
     * layout and mode flag; cancelling only closes the alert.
     */
    public void initPobUyariDialog(View layout, boolean pobKartDegisimiMi) {
        Functions.getInstance(activity).alertDialog(activity.getString(R.string.pob_alert_title),
                activity.getString(R.string.pob_alert_content), activity.getString(R.string.continue_title), activity.getString(R.string.alert_cancel), true, new AlertDialogListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        AssecoLoginInit(layout, pobKartDegisimiMi);
                        dialog.dismiss();
                    }

                    @Override
                    public void negativeListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
    }


    /**
     * Shows the receipts section and loads receipts through MakbuzBilgileriListesiGetir, which is
     * given 5. Tapping a row opens its detail page, and the more button opens the full receipts
     * screen. An empty result hides the more button and leaves the list without an adapter.
     */
    public void initMakbuzBilgileriListesiGetir(View layout) {

        layout.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        layout.findViewById(R.id.linear_layout_makbuz).setVisibility(View.VISIBLE);
        final RecyclerView recyclerViewMakbuz = layout.findViewById(R.id.recycler_view_makbuz);
        final Button dahaFazla = layout.findViewById(R.id.daha_fazla_makbuz);

        dahaFazla.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                new MakbuzlarFragment().show(MainActivity.instance.getSupportFragmentManager(), "");
            }
        });

        new MakbuzBilgileriListesiGetir(activity, 5, new MakbuzBilgileriListesiGetirListener() {
            @Override
            public void onSuccess(List<clsMakbuzBilgileri> makbuzBilgileriList) {

                if (makbuzBilgileriList.size() > 0) {

                    MakbuzlarAdapter adapter = new MakbuzlarAdapter(activity, makbuzBilgileriList, new MakbuzlarAdapter.CustomItemClickListener() {
                        @Override
                        public void onItemClick(int idx) {
                            new MakbuzDetailPage(makbuzBilgileriList.get(idx)).show(MainActivity.instance.getSupportFragmentManager(), "");
                        }

                    });
                    recyclerViewMakbuz.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerViewMakbuz.setLayoutManager(layoutManager);

                } else {
                    dahaFazla.setVisibility(View.GONE);
                }
            }
        }).execute();
    }

    /**
     * Picks the default pay account: the subscription's account if it is in hesapList, otherwise
     * the row at the old selectedPosition. Example: no match, selectedPosition still 0 and two
     * accounts selects the first. An empty list fails size() > selectedPosition and leaves
     * secilenHesap unchanged.
     */
    public void initAnindaOdemeVarsayilanHesap() {
        for (int i = 0; i < hesapList.size(); i++) {
            if (abonelikBilgileri.getBankaHesapID().equals(hesapList.get(i).getAccount_id())) {
                selectedPosition = i;
                break;
            }
        }

        if (hesapList.size() > selectedPosition)
            secilenHesap = hesapList.get(selectedPosition);
    }

    /**
     * Opens a fresh pageType 0 instance, which reloads data and shows the pay-now dialog. When
     * IBYetkiID.gecerliMi fails, the login prompt runs first, and the instance is created and this
     * dialog closed only after a successful login. On cancel or error this dialog stays open.
     */
    public void initAnindaOdemeButtonClick(Dialog dialog, Sneaker sneaker) {

        if (!IBYetkiID.getInstance().gecerliMi(activity)) {
            new IsBankasiIleGirisYapmalisiniz(activity, activity.getString(R.string.you_must_log_in_with_isbankasi_to_payments), new IsBankasiLoginListener() {
                @Override
                public void onFinish(String yetkiID) {
                    IBYetkiID.getInstance().setYetkiID(activity, yetkiID);
                    new MusteriHesaplari_Fragment(activity, 0);
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(String message) {
                    sneaker.error(message);
                }
            });
        } else {
            new MusteriHesaplari_Fragment(activity, 0);
            dialog.dismiss();
        }
    }

    /**
     * User type 2 counts as having a payer even without a bank account, and with istenileniGoster
     * false such a user sees nothing. Without a payer, accounts are fetched and the all-accounts
     * list opens. If IBYetkiID.gecerliMi fails, a login prompt comes first; cancelling it falls
     * back to the payment-details dialog.
     */
    public void initSeciliHesapKontrolu(boolean istenileniGoster) {
        // Seçili hesap yoksa hesap seçimi açılır; varsa ve istenileniGoster true ise ödeme bilgileri gösterilir.

        if (getSeciliHesapList().size() != 0 || Ticket.getInstance(activity).getKullaniciTipi() == 2) {

            if (istenileniGoster) {

                // The POB card view is used only for user type 2 with POB enabled; every other
                // case, including type 2 with POB off, gets the bank-account view.
                if (Ticket.getInstance(activity).getKullaniciTipi() == 2 && MainActivity.pobKartIslemleriAktifMi)
                    initEmailKullanicisiOdemeBilgileri();
                else {
                    initIsBankasiKullanicisiOdemeBilgileri();

                }
            }

        } else {
            new MusteriHesaplariGetirTask(activity, IBYetkiID.getInstance().getYetkiID(activity), new MusteriHesaplariGetirListener() {
                @Override
                public void onResponse(List<IsBankMusteriHesabiData> _hesapList) {
                    hesapList = _hesapList;
                    if (!IBYetkiID.getInstance().gecerliMi(activity)) {
                        new IsBankasiIleGirisYapmalisiniz(activity, activity.getString(R.string.you_must_login_with_isbankasi_content), new IsBankasiLoginListener() {

                            @Override
                            public void onFinish(String yetkiID) {
                                IBYetkiID.getInstance().setYetkiID(activity, yetkiID);
                                try {
                                    new MusteriHesaplariGetirTask(activity, IBYetkiID.getInstance().getYetkiID(activity), new MusteriHesaplariGetirListener() {
                                        @Override
                                        public void onResponse(List<IsBankMusteriHesabiData> _hesapList) {
                                            hesapList = _hesapList;
                                            MusteriHesaplari_Fragment.this.initOdemeBilgileriTumHesaplar(null);
                                        }
                                    }).execute();
                                } catch (Exception ex) {
                                }
                            }

                            @Override
                            public void onCancel() {
                                initIsBankasiKullanicisiOdemeBilgileri();
                            }

                            @Override
                            public void onError(String message) {
                                // This bar is created without a layout and replaces the sneaker
                                // field.
                                sneaker = new Sneaker(activity);
                                sneaker.error(message);
                            }
                        });
                    } else {
                        MusteriHesaplari_Fragment.this.initOdemeBilgileriTumHesaplar(null);
                    }
                }
            }).execute();
        }
    }

    public void initHesaplar() {
    }

    /**
     * Fills the quota and package header shared by all dialogs. It reads kotaBilgileri,
     * abonelikBilgileri and odemeBilgileri without null checks, so callers open dialogs only after
     * those loads. The display name follows secilenPaket's size, while the size and price come
     * from the current subscription's package.
     */
    public void initPaketlerHeader(Dialog dialog) {

        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
        // Display only: the bar shows the quota percentage and cannot be dragged.
        seekBar.setEnabled(false);
        TextView yuzdeUsage = (TextView) dialog.findViewById(R.id.yuzde);
        TextView kalanAlan = (TextView) dialog.findViewById(R.id.kalanAlan);

        TextView mevcutPaketBilgileri = (TextView) dialog.findViewById(R.id.mevcutPaketBilgileri);
        TextView sonrakiOdeme = (TextView) dialog.findViewById(R.id.sonrakiOdeme);

        SeekBar bar = (SeekBar) dialog.findViewById(R.id.seekBar);

        yuzdeUsage.setText("% "+kotaBilgileri.getYuzde() +" "+activity.getString(R.string.quota_usage));
        // Html.FROM_HTML_MODE_COMPACT needs API 24 (N); older devices use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            kalanAlan.setText(Html.fromHtml(String.format(activity.getString(R.string.free_space_left), kotaBilgileri.getBosKotaAciklama()), Html.FROM_HTML_MODE_COMPACT));
        } else
            kalanAlan.setText(Html.fromHtml(String.format(activity.getString(R.string.free_space_left), kotaBilgileri.getBosKotaAciklama())));
        // The percentage's text must be a whole number: 37 parses, while 37.5 throws
        // NumberFormatException.
        bar.setProgress(Integer.parseInt(kotaBilgileri.getYuzde() + ""));

        IsBankUrunDetay paket = getPackage(abonelikBilgileri.getKullaniciAbonelikPaketKriterKodu());

        String kasaAdi = "";

        if (secilenPaket != null) {

            // Known sizes get fixed names. Other sizes use the current package's product name, or
            // stay empty when that package is missing.
            switch (secilenPaket.getSafe_size()) {
                case "25GB":
                    kasaAdi = "Standart Kasa";
                    break;
                case "100GB":
                    kasaAdi = "Büyük Kasa";
                    break;
                case "500GB":
                    kasaAdi = "Dev Kasa";
                    break;
                default:
                    if (paket != null)
                        kasaAdi = paket.getProduct_name();
                    break;
            }

            if (paket != null) {
                String fiyat;
                try {
                    // Cuts the price to two decimals as text: "49.900" becomes "49.90". "49.9"
                    // (substring out of range) and "49" (no second part) throw and show the raw
                    // value; a null amount throws too and shows "0".
                    String[] split = abonelikBilgileri.getPaketTutari().split("\\.");
                    fiyat = split[0] + "." + split[1].substring(0, 2);
                } catch (Exception ex) {

                    if (abonelikBilgileri.getPaketTutari() != null)
                        fiyat = abonelikBilgileri.getPaketTutari();
                    else
                        fiyat = "0";
                }

                // Example result: "Standart Kasa 25GB - 49.90 TL / Ay".
                mevcutPaketBilgileri.setText(kasaAdi + " " + paket.getSafe_size() + " - " + fiyat + " TL / Ay");
            }
        }
        sonrakiOdeme.setText(activity.getString(R.string.next_payment) + " " + CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(odemeBilgileri.getOdemeTarihi(), "dd.MM.yyyy"));
    }

    /**
     * Saves secilenPaket with secilenHesap as the subscription's account; with no account chosen,
     * nothing is sent. A missing payment summary is fetched first, and the save starts in its
     * callback. Errors while building the request, such as a null secilenPaket, are logged and
     * shown as not-success "#11". The constructor's progress is dismissed right away, because the
     * tasks run on their own.
     */
    public void odemeBilgileriSubmit(View view, String basariliMesaj, Dialog tumHesaplarDialog) {
        if (secilenHesap != null) {

            try {

                UrunUyelikGetirPostData data = new UrunUyelikGetirPostData();
                // The criteria code is the package's size text, e.g. "100GB"; KotaGuncelle later
                // maps that text to a quota.
                data.setCriteria_code(secilenPaket.getSafe_size());
                data.setProduct_code(secilenPaket.getProduct_code());

                if (odemeBilgileri == null) {
                    new KullaniciOdemeBilgileriOzetGetirTask(activity, new KullaniciOdemeBilgileriOzetGetirListener() {
                        @Override
                        public void onResponse(clsKullaniciOdemeBilgileriOzet _odemeBilgileri) {
                            odemeBilgileri = _odemeBilgileri;
                            data.setAccount_id(secilenHesap.getAccount_id() + "");
                            new UrunUyelikKaydet(secilenHesap, data, view, secilenPaket, basariliMesaj, tumHesaplarDialog).execute();
                        }
                    }).execute();
                } else {
                    data.setAccount_id(secilenHesap.getAccount_id() + "");
                    new UrunUyelikKaydet(secilenHesap, data, view, secilenPaket, basariliMesaj, tumHesaplarDialog).execute();
                }
            } catch (Exception ex) {
                Log.i("hata:145", ex.toString());
                Sneaker sneaker = new Sneaker(activity, view);
                sneaker.error(activity.getString(R.string.not_success) + " #11");
            }

        }
        cp.DismissCircularProgress();
    }

    /**
     * Posts the membership save for one account and package, under its own progress indicator. An
     * empty Mesaj in the JSON reply means success and chains to KotaGuncelle with the criteria
     * code; a non-empty Mesaj is shown as the error.
     */
    public class UrunUyelikKaydet extends AsyncTask<String, Void, String> {
        private IsBankMusteriHesabiData isBankMusteriHesabiData;
        private UrunUyelikGetirPostData urunUyelikGetirPostData;
        private CircularProgress cp;
        private View view;
        private Sneaker sneaker;
        private IsBankUrunDetay secilenPaket;
        private String basariliMesaj;
        private Dialog dialog;

        public UrunUyelikKaydet(IsBankMusteriHesabiData isBankMusteriHesabiData,
                                UrunUyelikGetirPostData urunUyelikGetirPostData,
                                View view,
                                IsBankUrunDetay secilenPaket, String basariliMesaj,
                                Dialog dialog) {
            this.isBankMusteriHesabiData = isBankMusteriHesabiData;
            this.urunUyelikGetirPostData = urunUyelikGetirPostData;
            this.view = view;
            this.secilenPaket = secilenPaket;
            this.basariliMesaj = basariliMesaj;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            // The bar is bound to the caller's view, so results appear on that screen.
            sneaker = new Sneaker(activity, view);
        }

        @Override
        protected String doInBackground(String... params) {
            Gson gson = new Gson();
            // The body is '~'-separated in fixed order: IBYetkiID value, username, package JSON,
            // upper-case language (e.g. "tr" becomes "TR"), account JSON, then two literal "false"
            // flags.
            String requestData = IBYetkiID.getInstance().getYetkiID(activity) + "~" + Ticket.getInstance(activity).getUsername() + "~" + gson.toJson(urunUyelikGetirPostData) + "~" +
                    Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~" + gson.toJson(isBankMusteriHesabiData) + "~false" + "~false";

            // The URL is protocol plus domain from string resources, followed by the service path
            // and the operation name.
            return WebRequest.getInstance().makeWebServiceCall(activity.getString(R.string.protocol) +
                    activity.getString(R.string.domain) + "/DASMainMobileServices/Service.svc/" +
                    "UrunUyelikKaydet", requestData);
        }

        @Override
        protected void onPostExecute(String response) {
            // Stays the generic text when parsing fails or Mesaj is absent, so the catch shows
            // that text.
            String mesaj = activity.getString(R.string.not_success);
            try {
                JSONObject jObj = new JSONObject(response);
                mesaj = jObj.getString("Mesaj");
                if (mesaj.equals("")) {
                    new KotaGuncelle(urunUyelikGetirPostData.getCriteria_code(), view, basariliMesaj, dialog).execute();
                } else {
                    sneaker.error(mesaj);
                }

            } catch (JSONException e) {
                Log.i("hata:145", e.toString());
                sneaker.error(mesaj);
            }
            // The progress closes on every path, after any follow-up task has been started.
            cp.DismissCircularProgress();
        }

    }

    /**
     * Sends the quota for the chosen package after a successful save. It then reports on whichever
     * screen is active and, outside pageType 1, reloads the quota.
     */
    public class KotaGuncelle extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        private Sneaker sneaker;
        private View view;
        private String basariliMesaj;
        private Dialog dialog;
        private String secilenKota;
        private int kota;

        public KotaGuncelle(String kota, View view, String basariliMesaj, Dialog dialog) {
            this.secilenKota = kota;
            this.view = view;
            this.basariliMesaj = basariliMesaj;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            sneaker = new Sneaker(activity, view);

            // 25×1024=25600, 100×1024=102400 and 500×1024=512000. Any other criteria text leaves
            // kota at 0, which is still sent.
            if (secilenKota.contains("25GB")) {
                kota = 25600;
            } else if (secilenKota.contains("100GB")) {
                kota = 102400;
            } else if (secilenKota.contains("500GB")) {
                kota = 512000;
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // The body is the whole ticket, the user name and the quota joined by '~', e.g. ending
            // in "~102400" for 100GB.
            String requestData = Ticket.getInstance(activity).getWholeTicket() + "~" + Ticket.getInstance(activity).getKullaniciAdi() + "~" + kota;

            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKotaGuncelle(), requestData);
        }

        @Override
        protected void onPostExecute(String response) {
            cp.DismissCircularProgress();
            // Only the exact text "true" counts as success.
            if (response.equals("true")) {

                // With a dialog outside pageType 1, the dialog closes and PaketBilgisi_Fragment
                // shows the message. Otherwise, when the payment-details list exists, the
                // all-accounts list closes. The subscription fields and the one-row list then
                // switch to the new account, so the details screen shows it without a reload.
                if (dialog != null && pageType != 1) {
                    dialog.dismiss();
                    PaketBilgisi_Fragment.getInstance().successMessage(basariliMesaj);
                } else if (seciliHesapRecyclerView != null && seciliHesapAdapter != null) {
                    tumHesaplarDialog.dismiss();
                    abonelikBilgileri.setBankaHesapID(secilenHesap.getAccount_id());
                    abonelikBilgileri.setBankaHesapNo(secilenHesap.getNumber());

                    abonelikBilgileri.setBankaSubeAdi(secilenHesap.getBranch_name());
                    abonelikBilgileri.setBankaSubeKodu(secilenHesap.getBranch_code());

                    seciliHesapAdapter = new MusteriHesapListesiAdapter(activity, getSeciliHesapList(), null, true);
                    seciliHesapAdapter.dataChanged(0);
                    seciliHesapRecyclerView.setAdapter(seciliHesapAdapter);
                    odemeBilgileriSneaker.success(basariliMesaj);
                } else {
                    sneaker.success(basariliMesaj);
                }

                // Outside pageType 1, the settings screen is marked as changed and the quota is
                // reloaded in the background.
                if (pageType != 1) {
                    SettingsFragment.ayarlardanHesapDegistir = true;
                    new GetQuotaInfoTask(activity, new KotaListener() {
                        @Override
                        public void onFinish(Kota kota) {
                            kotaBilgileri = kota;
                            PaketBilgisi_Fragment.getInstance().initKotaBilgileriGetir();
                        }
                    }).execute();
                }

            } else {
                // With a dialog, that dialog closes and the error goes to PaketBilgisi_Fragment;
                // without one, it appears on this task's bar.
                if (dialog != null) {
                    dialog.dismiss();
                    PaketBilgisi_Fragment.getInstance().errorMessage(activity.getString(R.string.not_success));
                } else {
                    sneaker.error(activity.getString(R.string.not_success));
                }
            }
        }

    }

    /**
     * Pays overdue debt from secilenHesap, which must be non-null. On success the dialog closes
     * and the result appears in PaketBilgisi_Fragment (pageType 0 or 1) or in a new all-accounts
     * list (pageType 3). If the paying account differs from the subscription's, the user is
     * offered to move the subscription to it through UrunUyelikKaydet. A false result shows the
     * debt error.
     */
    public void odemeSubmit(final Dialog mainDialog, final View view) {
        final Sneaker sneaker = new Sneaker(activity, view);

        new UrunUyelikGecikmisOdemeYapTask(activity, IBYetkiID.getInstance().getYetkiID(activity), secilenHesap.getAccount_id(), new IUrunUyelikGecikmisOdemeYap() {
            @Override
            public void onSuccess(clsBoolSonuc sonuc) {
                if (sonuc.isSonuc()) {

                    mainDialog.dismiss();

                    if (pageType == 0 || pageType == 1) {

                        // If the package screen is already showing, it gets the message and a
                        // quota reload; otherwise it is shown first and then given the message.
                        if (PaketBilgisi_Fragment.getInstance().dialog != null && PaketBilgisi_Fragment.getInstance().dialog.isShowing()) {
                            PaketBilgisi_Fragment.getInstance().successMessage(activity.getString(R.string.your_payment_has_been_successful));
                            SettingsFragment.ayarlardanHesapDegistir = true;
                            PaketBilgisi_Fragment.getInstance().initKotaBilgileriGetir();
                        } else {
                            SettingsFragment.ayarlardanHesapDegistir = true;
                            PaketBilgisi_Fragment paketBilgisi_fragment = PaketBilgisi_Fragment.getInstance();
                            paketBilgisi_fragment.show(MainActivity.instance.getSupportFragmentManager(), "");
                            PaketBilgisi_Fragment.getInstance().successMessage(activity.getString(R.string.your_payment_has_been_successful));
                        }

                    } else if (pageType == 3) {
                        initOdemeBilgileriTumHesaplar(activity.getString(R.string.your_payment_has_been_successful));
                    }

                    // Example: subscription account "7" paid from "42" triggers the question; the
                    // same ID skips it.
                    if (!abonelikBilgileri.getBankaHesapID().equals(secilenHesap.getAccount_id())) {
                        Functions.getInstance(activity).alertDialog(null, activity.getString(R.string.change_current_subscription_with_this_account), activity.getString(R.string.continue_title), activity.getString(R.string.alert_cancel), false, new AlertDialogListener() {
                            @Override
                            public void positiveListener(Dialog dialog) {
                                UrunUyelikGetirPostData data = new UrunUyelikGetirPostData();
                                data.setCriteria_code(secilenPaket.getSafe_size());
                                data.setProduct_code(secilenPaket.getProduct_code());
                                data.setAccount_id(secilenHesap.getAccount_id() + "");
                                // mainDialog is already dismissed but is passed so that
                                // KotaGuncelle, seeing a non-null dialog, reports through
                                // PaketBilgisi_Fragment when pageType is not 1.
                                new UrunUyelikKaydet(secilenHesap, data, view, secilenPaket, activity.getString(R.string.bank_account_changed_successfully), mainDialog).execute();
                                dialog.dismiss();
                            }

                            @Override
                            public void negativeListener(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                    }

                } else {
                    sneaker.error(activity.getString(R.string.delete_user_account_error_debt));
                }
            }
        }).execute();
    }
}
