/*
 * Shows a full-screen dialog that shares a folder with users of the same organisation, either
 * creating a new share for a folder or editing an existing share record. One of the two
 * setParameter overloads picks the mode and must run before the view is built, because
 * onCreateView binds the views, fills them from whichever model was supplied and then wires the
 * listeners. Typing three or more characters into the search box fetches matching users in the
 * background; results already selected are filtered out, a tapped result joins the selected list
 * and a tapped selected user leaves it. The share button either sends a tilde-separated create
 * request or serialises the edited share model, and on success dismisses the dialog and calls the
 * listener with true.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.ui;

import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.adapter.KlasorPaylas_KullanicilarAdapter;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.model.clsKlasorKurumIciPaylasim;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.model.clsKullaniciOzet;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Model.clsBoolSonuc;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.OnSwipeTouchListener;
import com.miralix.android.divvydrive.WebRequest;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class KlasorPaylasFragment extends DialogFragment {

    private static KlasorPaylasFragment instance;
    private View view;
    private Sneaker sneaker;
    private SearchView searchView;
    private ImageView searchClose;
    private EditText searchEditText;
    /**
     * The first switch sets whether subfolders are included in the share; the other two are sent
     * with the share as separate flags and, in edit mode, are loaded from and written back to the
     * share model.
     */
    private SwitchButton altKlasorDahilMi_sw, paylasilanKlasoreKullaniciEkleme_sw, paylasilanKullanicininYetkileriGecerliOlsunMu_sw;
    /**
     * Master switches; flipping one copies its state to every switch in its group (11 file
     * switches for dosya_sw, 8 folder switches for klasor_sw), but changing a single child never
     * updates the master.
     */
    private SwitchButton dosya_sw, klasor_sw;
    private CardView dosyaYetkileriTab, klasorYetkileriTab;
    private RelativeLayout dosyaYetkileriContent, klasorYetkileriContent;
    /**
     * Users chosen for the share; refreshSecilenKullanicilar replaces this reference with a fresh
     * ArrayList on every refresh, so other code must not keep the old list.
     */
    private List<clsKullaniciOzet> secilenKullaniciList = new ArrayList<>();
    private SwitchButton dosyaEkleme_sw, dosyaAcma_sw, dosyaGuncelleme_sw, dosyaSilme_sw, dosyaTasima_sw, dosyaKopyalama_sw, dosyaAdiniListeleyebilme_sw, dosyaMetaDataBilgileriniGuncelleme_sw, dosyaGecmisiniGorebilme_sw, dosyaMetaDataBilgileriniGorebilme_sw, dosyaVersiyonlariniGorebilme_sw;
    private SwitchButton klasorEkleme_sw, klasorAdiniDegistirme_sw, klasorTasima_sw, klasorSilme_sw, klasorKopyalama_sw, klasorMetaBilgileriniGorebilme_sw, klasorGecmisiniGorebilme_sw, klasoruGorebilenKullanicilariListeleyebilme_sw;
    private KlasorPaylasListener listener;
    private RecyclerView kullaniciAramaSonuclari_RW, secilenKullanicilar_RW;
    private KlasorPaylas_KullanicilarAdapter.CustomItemClickListener kullaniciAramaListener, secilenKullanicilarListener;
    private KlasorPaylas_KullanicilarAdapter kullaniciAramaAdapter, secilenKullanicilarAdapter;
    /**
     * Non-null only in edit mode; it is filled from the switches just before an update is sent,
     * and the same object is serialised as the request body.
     */
    private clsKlasorKurumIciPaylasim kurumIciPaylasim;
    private ImageView back;
    private TextView klasorAdi, olusturmaTarihi, paylasilanKullanicilarTv, paylas;
    /**
     * Non-null only in create mode; when both this and kurumIciPaylasim are set, the share button
     * and initFill give this field priority.
     */
    private File_Folder clickedFolder;

    //region Override Metods-ALT
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title and applies the app's bottom-sheet theme; onStart later stretches
        // the window to full screen.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept in a field so the Sneaker message helper can attach its error
        // messages to it.
        view = inflater.inflate(R.layout.klasor_paylas_dialog, container, false);
        sneaker = new Sneaker(getActivity(), view);

        // init must run first because initFill and initActions both use the views it binds, and
        // setParameter must already have run since init and initFill read the mode fields.
        init(view);
        initFill();
        initActions();

        // A left swipe on the root view closes the dialog, the same as the back arrow.
        view.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public void onSwipeLeft() {
                getDialog().dismiss();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this dialog's name to AppConnectController each time it becomes visible again.
        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "KlasorPaylasFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() can be null when the fragment is not shown as a dialog, so the full-screen
        // layout is applied only when a dialog window exists.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
    //endregion

    public void init(View view) {
        back = (ImageView) view.findViewById(R.id.back);
        klasorAdi = (TextView) view.findViewById(R.id.klasorAdi);
        olusturmaTarihi = (TextView) view.findViewById(R.id.olusturmaTarihi);
        paylasilanKullanicilarTv = (TextView) view.findViewById(R.id.paylasilanKullanicilarTv);
        paylas = (TextView) view.findViewById(R.id.paylas);
        searchView = (SearchView) view.findViewById(R.id.searchView);
        // The query text and clear button live inside the SearchView, so they are found through
        // the SearchView's own child IDs so their colour and clear behaviour can be set.
        searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
        searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);

        //switch buttons
        altKlasorDahilMi_sw = (SwitchButton) view.findViewById(R.id.altKlasorDahilMi_sw);
        paylasilanKlasoreKullaniciEkleme_sw = (SwitchButton) view.findViewById(R.id.paylasilanKlasoreKullaniciEkleme_sw);
        paylasilanKullanicininYetkileriGecerliOlsunMu_sw = (SwitchButton) view.findViewById(R.id.paylasilanKullanicininYetkileriGecerliOlsunMu_sw);
        dosya_sw = (SwitchButton) view.findViewById(R.id.dosya_sw);
        klasor_sw = (SwitchButton) view.findViewById(R.id.klasor_sw);

        secilenKullanicilar_RW = (RecyclerView) view.findViewById(R.id.paylasilanKullanicilar);
        kullaniciAramaSonuclari_RW = (RecyclerView) view.findViewById(R.id.kullaniciAramaSonuclari);

        //cardviews and relativelayouts
        dosyaYetkileriTab = (CardView) view.findViewById(R.id.dosyaYetkileriTab);
        dosyaYetkileriContent = (RelativeLayout) view.findViewById(R.id.dosyaYetkileriContent);
        klasorYetkileriTab = (CardView) view.findViewById(R.id.klasorYetkileriTab);
        klasorYetkileriContent = (RelativeLayout) view.findViewById(R.id.klasorYetkileriContent);
        dosyaAcma_sw = (SwitchButton) view.findViewById(R.id.dosyaAcma_sw);
        dosyaAdiniListeleyebilme_sw = (SwitchButton) view.findViewById(R.id.dosyaAdiniListeleyebilme_sw);
        dosyaEkleme_sw = (SwitchButton) view.findViewById(R.id.dosyaEkleme_sw);
        dosyaGecmisiniGorebilme_sw = (SwitchButton) view.findViewById(R.id.dosyaGecmisiniGorebilme_sw);
        dosyaGuncelleme_sw = (SwitchButton) view.findViewById(R.id.dosyaGuncelleme_sw);
        dosyaKopyalama_sw = (SwitchButton) view.findViewById(R.id.dosyaKopyalama_sw);
        dosyaMetaDataBilgileriniGorebilme_sw = (SwitchButton) view.findViewById(R.id.dosyaMetaDataBilgileriniGorebilme_sw);
        dosyaMetaDataBilgileriniGuncelleme_sw = (SwitchButton) view.findViewById(R.id.dosyaMetaDataBilgileriniGuncelleme_sw);
        dosyaSilme_sw = (SwitchButton) view.findViewById(R.id.dosyaSilme_sw);
        dosyaTasima_sw = (SwitchButton) view.findViewById(R.id.dosyaTasima_sw);
        dosyaVersiyonlariniGorebilme_sw = (SwitchButton) view.findViewById(R.id.dosyaVersiyonlariniGorebilme_sw);

        klasorAdiniDegistirme_sw = (SwitchButton) view.findViewById(R.id.klasorAdiniDegistirme_sw);
        klasorEkleme_sw = (SwitchButton) view.findViewById(R.id.klasorEkleme_sw);
        klasorGecmisiniGorebilme_sw = (SwitchButton) view.findViewById(R.id.klasorGecmisiniGorebilme_sw);
        klasorKopyalama_sw = (SwitchButton) view.findViewById(R.id.klasorKopyalama_sw);
        klasorMetaBilgileriniGorebilme_sw = (SwitchButton) view.findViewById(R.id.klasorMetaBilgileriniGorebilme_sw);
        klasorSilme_sw = (SwitchButton) view.findViewById(R.id.klasorSilme_sw);
        klasorTasima_sw = (SwitchButton) view.findViewById(R.id.klasorTasima_sw);
        klasoruGorebilenKullanicilariListeleyebilme_sw = (SwitchButton) view.findViewById(R.id.klasoruGorebilenKullanicilariListeleyebilme_sw);

        //kullanıcı arama Listener tanımlanıyor
        kullaniciAramaListener = new KlasorPaylas_KullanicilarAdapter.CustomItemClickListener() {
            // A tap on a search result goes through addSecilenKullanici, which ignores users whose
            // ID is already selected.
            @Override
            public void onItemClick(View v, clsKullaniciOzet kullaniciOzet, int position) {
                //arama sonucuna basılınca kullanıcı seçilenlere ekleniyor
                addSecilenKullanici(kullaniciOzet);
            }
        };

        //arama sonuçları recycleview settings
        LinearLayoutManager mLayoutManager2 = new LinearLayoutManager(getActivity());
        // Search results use a plain vertical list; its adapter is created lazily by the first
        // completed search.
        mLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        kullaniciAramaSonuclari_RW.setLayoutManager(mLayoutManager2);

        //seçilen kullanıcıyı listeden çıkarma Listener tanımlanıyor
        secilenKullanicilarListener = new KlasorPaylas_KullanicilarAdapter.CustomItemClickListener() {
            // The adapter's position indexes secilenKullaniciList, so removing at that index and
            // refreshing keeps the list, the adapter and the count label in step.
            @Override
            public void onItemClick(View v, clsKullaniciOzet kullaniciOzet, int position) {
                secilenKullaniciList.remove(position);
                refreshSecilenKullanicilar(secilenKullaniciList);
            }
        };

        //seçilen kullanicilar recycleview settings
        LinearLayoutManager mLayoutManager3 = new LinearLayoutManager(getActivity());
        // The selected-users list gets its own vertical layout manager and, below, a divider
        // between rows.
        mLayoutManager3.setOrientation(RecyclerView.VERTICAL);
        secilenKullanicilar_RW.setLayoutManager(mLayoutManager3);

        //Recyclerview lar için divider eklemek
        secilenKullanicilar_RW.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        // In edit mode the action button reads as save instead of share; this check works only
        // because setParameter has already stored the share model.
        if (kurumIciPaylasim != null) {
            paylas.setText(getString(R.string.save));
        }
    }

    public void initActions() {
        // Clearing focus keeps the keyboard from opening as soon as the dialog appears.
        searchView.clearFocus();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Each text change of three or more characters, for example "ali", starts a new
            // background search for the first ten matches (start index 0, end index 10), while
            // "al" or an empty box just hides the results list. Returning false leaves the
            // SearchView's default handling in place.
            @Override
            public boolean onQueryTextChange(String newText) {
                //arama 3 character sonrası başlasın 3 harften önce apı ye request bindirilmesin
                if (newText.toString().length() > 2)
                    new GetDasKullanucilar(newText.toString(), 0, 10).execute();
                else {
                    // Short queries send no request; hiding the list keeps stale results from an
                    // earlier, longer query off the screen.
                    kullaniciAramaSonuclari_RW.setVisibility(View.GONE);
                }
                return false;
            }
        });
        //searchview in içerisindeki textin rengini değiştir
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.edittextHintColor));
        // The close icon is tinted with the same colour as the query text so both match the dialog
        // theme.
        searchClose.setColorFilter(ContextCompat.getColor(getActivity(), R.color.edittextHintColor), PorterDuff.Mode.SRC_ATOP);
        searchClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the query with submit set to false runs onQueryTextChange with an empty
                // string, which also hides the results; the explicit hide below covers the same
                // case directly.
                searchView.clearFocus();
                searchView.setQuery("", false);
                kullaniciAramaSonuclari_RW.setVisibility(View.GONE);
            }
        });
        //dosya iznini vereceğiz
        dosya_sw.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            // Turning on the file master switch, for example, checks all 11 file permissions at
            // once; turning it off clears them all.
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                dosyaAcma_sw.setChecked(isChecked);
                dosyaAdiniListeleyebilme_sw.setChecked(isChecked);
                dosyaEkleme_sw.setChecked(isChecked);
                dosyaGecmisiniGorebilme_sw.setChecked(isChecked);
                dosyaGuncelleme_sw.setChecked(isChecked);
                dosyaKopyalama_sw.setChecked(isChecked);
                dosyaMetaDataBilgileriniGorebilme_sw.setChecked(isChecked);
                dosyaMetaDataBilgileriniGuncelleme_sw.setChecked(isChecked);
                dosyaSilme_sw.setChecked(isChecked);
                dosyaTasima_sw.setChecked(isChecked);
                dosyaVersiyonlariniGorebilme_sw.setChecked(isChecked);
            }
        });

        //klasor işlemlerinin izni
        klasor_sw.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            // Same cascade for the 8 folder permissions; switches set one by one in initFill are
            // not overwritten unless this master switch is flipped afterwards.
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                klasorAdiniDegistirme_sw.setChecked(isChecked);
                klasorEkleme_sw.setChecked(isChecked);
                klasorGecmisiniGorebilme_sw.setChecked(isChecked);
                klasorKopyalama_sw.setChecked(isChecked);
                klasorMetaBilgileriniGorebilme_sw.setChecked(isChecked);
                klasorSilme_sw.setChecked(isChecked);
                klasorTasima_sw.setChecked(isChecked);
                klasoruGorebilenKullanicilariListeleyebilme_sw.setChecked(isChecked);
            }
        });

        // The tab toggles its permission panel: GONE becomes VISIBLE, and any other visibility,
        // including INVISIBLE, becomes GONE.
        dosyaYetkileriTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dosyaYetkileriContent.getVisibility() == View.GONE) {
                    dosyaYetkileriContent.setVisibility(View.VISIBLE);
                } else {
                    dosyaYetkileriContent.setVisibility(View.GONE);
                }
            }
        });

        // Folder permission panel toggle, following the same GONE or VISIBLE rule as the file tab.
        klasorYetkileriTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (klasorYetkileriContent.getVisibility() == View.GONE) {
                    klasorYetkileriContent.setVisibility(View.VISIBLE);
                } else {
                    klasorYetkileriContent.setVisibility(View.GONE);
                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        paylas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create mode wins when a folder was supplied; in edit mode the update task runs,
                // and when neither model is set the tap does nothing.
                if (clickedFolder != null) {
                    new KlasoruKurumIciPaylasTask().execute();
                } else if (kurumIciPaylasim != null) {
                    new KlasoruKurumIciPaylasGuncelleTask().execute();
                }
            }
        });
    }

    public void initFill() {
        // Create mode shows only the folder's name and date; all switches keep the layout's
        // default states.
        if (clickedFolder != null) {//ilk paylaşıma file_folder modeli üzerinden gidilecek
            klasorAdi.setText(clickedFolder.getAdi());
            olusturmaTarihi.setText(clickedFolder.getTarih());
        } else if (kurumIciPaylasim != null) {//paylaşmayı güncelleme modeli üzerinden gidilecek
            klasorAdi.setText(kurumIciPaylasim.getKlasorAdi());
            // Edit mode formats the stored share date through the shared date helper, then copies
            // each permission flag from the model into its switch.
            olusturmaTarihi.setText(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(kurumIciPaylasim.getPaylasimTarihi()));
            altKlasorDahilMi_sw.setChecked(kurumIciPaylasim.isAltKlasorlerdePaylasilsinMi());

            dosyaEkleme_sw.setChecked(kurumIciPaylasim.isDosyaEkleme());
            dosyaAcma_sw.setChecked(kurumIciPaylasim.isDosyaAcma());
            dosyaGuncelleme_sw.setChecked(kurumIciPaylasim.isDosyaGuncelleme());
            dosyaSilme_sw.setChecked(kurumIciPaylasim.isDosyaSilme());
            dosyaTasima_sw.setChecked(kurumIciPaylasim.isDosyaTasima());
            dosyaKopyalama_sw.setChecked(kurumIciPaylasim.isDosyaKopyalama());
            dosyaAdiniListeleyebilme_sw.setChecked(kurumIciPaylasim.isDosyaAdiniListeleyebilme());
            dosyaMetaDataBilgileriniGuncelleme_sw.setChecked(kurumIciPaylasim.isDosyaMetaDataBilgileriniGuncelleme());
            dosyaGecmisiniGorebilme_sw.setChecked(kurumIciPaylasim.isDosyaGecmisiniGorebilme());
            dosyaMetaDataBilgileriniGorebilme_sw.setChecked(kurumIciPaylasim.isDosyaMetaDataBilgileriniGorebilme());
            dosyaVersiyonlariniGorebilme_sw.setChecked(kurumIciPaylasim.isDosyaVersiyonlariniGorebilme());

            klasorEkleme_sw.setChecked(kurumIciPaylasim.isKlasorEkleme());
            klasorAdiniDegistirme_sw.setChecked(kurumIciPaylasim.isKlasorAdiniDegistirme());
            klasorTasima_sw.setChecked(kurumIciPaylasim.isKlasorTasima());
            klasorSilme_sw.setChecked(kurumIciPaylasim.isKlasorSilme());
            klasorKopyalama_sw.setChecked(kurumIciPaylasim.isKlasorKopyalama());
            klasorMetaBilgileriniGorebilme_sw.setChecked(kurumIciPaylasim.isKlasorMetaBilgileriniGorebilme());
            klasorGecmisiniGorebilme_sw.setChecked(kurumIciPaylasim.isKlasorGecmisiniGorebilme());
            klasoruGorebilenKullanicilariListeleyebilme_sw.setChecked(kurumIciPaylasim.isKlasoruGorebilenKullanicilariListeleyebilme());
            paylasilanKlasoreKullaniciEkleme_sw.setChecked(kurumIciPaylasim.isKlasorPaylasilanKullaniciEkleyebilsinMi());
            paylasilanKullanicininYetkileriGecerliOlsunMu_sw.setChecked(kurumIciPaylasim.isKullaniciYetkileriGecerliOlsunMu());

            // The model's user array is copied into a new ArrayList, so the removal and add calls
            // on the selected list work on a resizable list after this refresh.
            refreshSecilenKullanicilar(new ArrayList<>(Arrays.asList(kurumIciPaylasim.getPaylasilanKullaniciListesi())));
        }
    }

    /**
     * Adds a user to the selection unless one with the same ID is already there; the list is
     * refreshed even for a duplicate, so the count label and adapter always match the list.
     */
    public void addSecilenKullanici(clsKullaniciOzet kullanici) {
        boolean flag = false;

        // IDs are compared with equals, so two different objects for the same user still count as
        // a duplicate.
        for (clsKullaniciOzet kullaniciOzet : secilenKullaniciList) {
            if (kullaniciOzet.getID().equals(kullanici.getID())) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            //Seçilen kullanıcılara ekleniyor
            secilenKullaniciList.add(kullanici);
        }
        refreshSecilenKullanicilar(secilenKullaniciList);
        // Scrolls the selected list toward its end so the newest entry comes into view.
        secilenKullanicilar_RW.smoothScrollToPosition(secilenKullaniciList.size());
    }

    /**
     * Rebuilds the selection from the given list and pushes it to the adapter; every change to the
     * selected users, whether add, remove or initial fill, goes through here.
     */
    public void refreshSecilenKullanicilar(List<clsKullaniciOzet> kullaniciList) {
        // A new list object is made each time, so the adapter always gets a different reference
        // from the one it held.
        secilenKullaniciList = new ArrayList<>();
        secilenKullaniciList.addAll(kullaniciList);//the same array list should pass with diffrent objectReference

        // An empty selection hides the list entirely instead of showing an empty frame.
        if (secilenKullaniciList.size() > 0) {
            secilenKullanicilar_RW.setVisibility(View.VISIBLE);
        } else {
            secilenKullanicilar_RW.setVisibility(View.GONE);
        }

        // The adapter is created on the first refresh with the removal listener and false as its
        // last flag, where the search adapter passes true; later refreshes only hand it the new
        // list.
        if (secilenKullanicilarAdapter == null) {
            secilenKullanicilarAdapter = new KlasorPaylas_KullanicilarAdapter(getActivity(), secilenKullaniciList, secilenKullanicilarListener, false);
            secilenKullanicilar_RW.setAdapter(secilenKullanicilarAdapter);
            secilenKullanicilarAdapter.notifyDataSetChanged();
        } else {
            secilenKullanicilarAdapter.dataChanged(secilenKullaniciList);
        }

        // The label shows the selected-users text followed by the count, for example "(3)" after
        // three users are chosen.
        paylasilanKullanicilarTv.setText(getString(R.string.selected_users) + " (" + secilenKullaniciList.size() + ")");
    }

    /**
     * Removes from the server results every user whose ID is already selected and returns the same
     * list object, changed in place.
     */
    public List<clsKullaniciOzet> getAramaSonuclari(List<clsKullaniciOzet> dasKullanicilar) {
        //döndürülen sonuç listesinden seçilmiş kullanıcılar çıkarılıyor
        for (int i = 0; i < secilenKullaniciList.size(); i++) {
            clsKullaniciOzet secilen = secilenKullaniciList.get(i);

            // After a removal j is stepped back so the element that shifted into slot j is also
            // checked. For example, results [A, B, A] with A selected become [B, A] at j=0, B is
            // kept at j=0, then A is removed at j=1, leaving [B].
            for (int j = 0; j < dasKullanicilar.size(); j++) {
                clsKullaniciOzet gelen = dasKullanicilar.get(j);

                if (secilen.getID().equals(gelen.getID())) {
                    dasKullanicilar.remove(j);
                    j--;
                }
            }
        }

        return dasKullanicilar;
    }

    /**
     * Create-mode setup: stores the folder to share and the callback, and must be called before
     * the dialog is shown.
     */
    public void setParameter(File_Folder secilenFolder, KlasorPaylasListener listener) {
        this.clickedFolder = secilenFolder;
        this.listener = listener;
    }

    /**
     * Edit-mode setup: stores the existing share and callback and seeds the selection from the
     * share's user array before any view exists.
     */
    public void setParameter(clsKlasorKurumIciPaylasim kurumIciPaylasim, KlasorPaylasListener listener) {
        this.kurumIciPaylasim = kurumIciPaylasim;
        this.listener = listener;

        // This list is replaced by an ArrayList copy when initFill calls
        // refreshSecilenKullanicilar.
        secilenKullaniciList = Arrays.asList(kurumIciPaylasim.getPaylasilanKullaniciListesi());
    }

    //region AsyncTask
    private class GetDasKullanucilar extends AsyncTask<List<clsKullaniciOzet>, Void, List<clsKullaniciOzet>> {
        /**
         * The search text plus a start and end index that together bound the page of users
         * requested from the server.
         */
        private String kullanici_sw_string;
        private int start_index, end_index;
        private CircularProgress cp;

        public GetDasKullanucilar(String string, int startIndex, int endIndex) {
            super();
            kullanici_sw_string = string;
            start_index = startIndex;
            end_index = endIndex;
        }

        /**
         * Each search shows its own progress indicator, so a quick burst of typing can start
         * several requests one after another.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected List<clsKullaniciOzet> doInBackground(List<clsKullaniciOzet>... params) {
            // Request fields are joined with "~" in a fixed order: ticket, organisation reference,
            // search text, start index, end index, then fixed values for a flag, the sort field
            // and the sort direction. The server reads the fields by position, so the order must
            // stay as it is.
            String obj = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + Ticket.getInstance(getActivity()).getKurumRef()
                    + "~" + kullanici_sw_string
                    + "~" + start_index
                    + "~" + end_index
                    + "~true"
                    + "~AdiSoyadi"
                    + "~AZ";

            String result = WebRequest.getInstance()
                    .makeWebServiceCall(ServiceUrls.getInstance().getDASKullanicilariniOzetListesiGetir(), obj);

            // Starts as an empty list so that any failure below still returns a non-null, empty
            // result.
            List<clsKullaniciOzet> sonuc = new ArrayList<>();

            try {
                JSONObject jsonObject = new JSONObject(result);
                // The user list arrives as a JSON string inside the outer object, so it is pulled
                // out as text and parsed a second time.
                result = jsonObject.getString("KullaniciListesiSonuc");

                // TypeToken keeps the generic element type at runtime so Gson builds
                // clsKullaniciOzet objects rather than untyped maps.
                java.lang.reflect.Type type = new TypeToken<List<clsKullaniciOzet>>() {
                }.getType();
                sonuc = new Gson().fromJson(result, type);
            } catch (Exception e) {
                // A parse error or missing key is only logged; the search then shows an empty
                // result list.
                Log.i("KlasorPaylasFragment", "GetDasKullan\u0131c\u0131lar Exception: " + e.toString());
            } finally {
            }
            return sonuc;
        }

        @Override
        protected void onPostExecute(List<clsKullaniciOzet> kullaniciList) {
            super.onPostExecute(kullaniciList);
            // The progress indicator is dismissed only if it is still showing.
            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }

            // A non-null list, even an empty one, shows the results panel; only null hides it.
            if (kullaniciList != null) {
                kullaniciAramaSonuclari_RW.setVisibility(View.VISIBLE);

                // Already-selected users are filtered out before display; the adapter is built
                // once with the add listener and later only receives new data.
                if (kullaniciAramaAdapter == null) {
                    kullaniciAramaAdapter = new KlasorPaylas_KullanicilarAdapter(getActivity(), getAramaSonuclari(kullaniciList), kullaniciAramaListener, true);
                    kullaniciAramaSonuclari_RW.setAdapter(kullaniciAramaAdapter);
                    kullaniciAramaAdapter.notifyDataSetChanged();
                } else {
                    kullaniciAramaAdapter.dataChanged(getAramaSonuclari(kullaniciList));

                }
            } else {
                kullaniciAramaSonuclari_RW.setVisibility(View.GONE);
            }
        }
    }

    public class KlasoruKurumIciPaylasTask extends AsyncTask<String, Void, String> {
        private CircularProgress cp;
        /**
         * Selected users as JSON, taken on the UI thread in onPreExecute before the background
         * request runs.
         */
        private String paylasilacakKullaniciList = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();

            // Serialising here fixes the user list at the moment the share button is pressed,
            // before doInBackground builds the request.
            paylasilacakKullaniciList = new Gson().toJson(secilenKullaniciList);
        }

        @Override
        protected String doInBackground(String... params) {
            // Fields are "~"-joined in the server's positional order: ticket, folder ID, current
            // user ID, subfolder flag, a fixed date string, the current time as yyyy-MM-dd
            // HH:mm:ss, the 11 file flags, the 8 folder flags, the add-user flag, the users JSON,
            // the permissions-valid flag and the upper-case language code. Each boolean is written
            // as "true" or "false", and a device language of "tr" is sent as "TR".
            String obj = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + clickedFolder.getId()
                    + "~" + Ticket.getInstance(getActivity()).getKullaniciId()
                    + "~" + altKlasorDahilMi_sw.isChecked()
                    + "~" + "2320-08-20 06:49:00"
                    + "~" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                    + "~" + dosyaEkleme_sw.isChecked()
                    + "~" + dosyaAcma_sw.isChecked()
                    + "~" + dosyaGuncelleme_sw.isChecked()
                    + "~" + dosyaSilme_sw.isChecked()
                    + "~" + dosyaTasima_sw.isChecked()
                    + "~" + dosyaKopyalama_sw.isChecked()
                    + "~" + dosyaAdiniListeleyebilme_sw.isChecked()
                    + "~" + dosyaMetaDataBilgileriniGuncelleme_sw.isChecked()
                    + "~" + dosyaGecmisiniGorebilme_sw.isChecked()
                    + "~" + dosyaMetaDataBilgileriniGorebilme_sw.isChecked()
                    + "~" + dosyaVersiyonlariniGorebilme_sw.isChecked()

                    + "~" + klasorEkleme_sw.isChecked()
                    + "~" + klasorAdiniDegistirme_sw.isChecked()
                    + "~" + klasorTasima_sw.isChecked()
                    + "~" + klasorSilme_sw.isChecked()
                    + "~" + klasorKopyalama_sw.isChecked()
                    + "~" + klasorMetaBilgileriniGorebilme_sw.isChecked()
                    + "~" + klasorGecmisiniGorebilme_sw.isChecked()
                    + "~" + klasoruGorebilenKullanicilariListeleyebilme_sw.isChecked()
                    + "~" + paylasilanKlasoreKullaniciEkleme_sw.isChecked()
                    + "~" + paylasilacakKullaniciList
                    + "~" + paylasilanKullanicininYetkileriGecerliOlsunMu_sw.isChecked()
                    + "~" + Locale.getDefault().getLanguage().toUpperCase();

            // The raw response string is returned unparsed; onPostExecute judges success only by
            // whether it is empty.
            String result = WebRequest.getInstance()
                    .makeWebServiceCall(ServiceUrls.getInstance().getKlasoruKurumIciPaylas(), obj);

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            cp.DismissCircularProgress();

            // Any non-empty response counts as success: the dialog closes and the listener gets
            // true; null or empty shows the generic failure message.
            if (response != null && !response.equals("")) {
                getDialog().dismiss();
                listener.onFinish(true);
            } else {
                sneaker.error(getString(R.string.not_success));
            }
        }
    }

    /**
     * Sends an edited share: the switches are written into the share model, and the whole model is
     * sent as JSON.
     */
    public class KlasoruKurumIciPaylasGuncelleTask extends AsyncTask<clsBoolSonuc, Void, clsBoolSonuc> {
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();

            // The model is updated on the UI thread before the background step because the switch
            // states are read from the views here.
            kurumIciPaylasim.setAltKlasorlerdePaylasilsinMi(altKlasorDahilMi_sw.isChecked());
            kurumIciPaylasim.setDosyaEkleme(dosyaEkleme_sw.isChecked());
            kurumIciPaylasim.setDosyaAcma(dosyaAcma_sw.isChecked());
            kurumIciPaylasim.setDosyaGuncelleme(dosyaGuncelleme_sw.isChecked());
            kurumIciPaylasim.setDosyaSilme(dosyaSilme_sw.isChecked());
            kurumIciPaylasim.setDosyaTasima(dosyaTasima_sw.isChecked());
            kurumIciPaylasim.setDosyaKopyalama(dosyaKopyalama_sw.isChecked());
            kurumIciPaylasim.setDosyaAdiniListeleyebilme(dosyaAdiniListeleyebilme_sw.isChecked());
            kurumIciPaylasim.setDosyaMetaDataBilgileriniGuncelleme(dosyaMetaDataBilgileriniGuncelleme_sw.isChecked());
            kurumIciPaylasim.setDosyaGecmisiniGorebilme(dosyaGecmisiniGorebilme_sw.isChecked());
            kurumIciPaylasim.setDosyaMetaDataBilgileriniGorebilme(dosyaMetaDataBilgileriniGorebilme_sw.isChecked());
            kurumIciPaylasim.setDosyaVersiyonlariniGorebilme(dosyaVersiyonlariniGorebilme_sw.isChecked());
            kurumIciPaylasim.setKlasorEkleme(klasorEkleme_sw.isChecked());

            kurumIciPaylasim.setKlasorAdiniDegistirme(klasorAdiniDegistirme_sw.isChecked());
            kurumIciPaylasim.setKlasorTasima(klasorTasima_sw.isChecked());
            kurumIciPaylasim.setKlasorSilme(klasorSilme_sw.isChecked());
            kurumIciPaylasim.setKlasorKopyalama(klasorKopyalama_sw.isChecked());
            kurumIciPaylasim.setKlasorMetaBilgileriniGorebilme(klasorMetaBilgileriniGorebilme_sw.isChecked());
            kurumIciPaylasim.setKlasorGecmisiniGorebilme(klasorGecmisiniGorebilme_sw.isChecked());
            kurumIciPaylasim.setKlasoruGorebilenKullanicilariListeleyebilme(klasoruGorebilenKullanicilariListeleyebilme_sw.isChecked());
            kurumIciPaylasim.setKlasorPaylasilanKullaniciEkleyebilsinMi(paylasilanKlasoreKullaniciEkleme_sw.isChecked());
            kurumIciPaylasim.setKullaniciYetkileriGecerliOlsunMu(paylasilanKullanicininYetkileriGecerliOlsunMu_sw.isChecked());
            // The array is sized to the selection so toArray fills it and hands back that same
            // array.
            clsKullaniciOzet[] kullanicilar = new clsKullaniciOzet[secilenKullaniciList.size()];
            kurumIciPaylasim.setPaylasilanKullaniciListesi(secilenKullaniciList.toArray(kullanicilar));
        }

        @Override
        protected clsBoolSonuc doInBackground(clsBoolSonuc... booleans) {
            // The whole share model, with the updated flags and users, becomes one JSON field of
            // the request.
            String paylasiListesi = new Gson().toJson(kurumIciPaylasim);

            // Request format is ticket, model JSON and upper-case language code, joined with "~".
            String obj = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + paylasiListesi
                    + "~" + Locale.getDefault().getLanguage().toUpperCase();

            String result = WebRequest.getInstance()
                    .makeWebServiceCall(ServiceUrls.getInstance().getKlasoruKurumIciPaylasGuncelle(), obj);

            // Gson returns null for empty input, so both the null result and any parse exception
            // are turned into a result whose flag is false.
            clsBoolSonuc sonuc = new clsBoolSonuc();
            try {
                java.lang.reflect.Type type = new TypeToken<clsBoolSonuc>() {
                }.getType();
                sonuc = new Gson().fromJson(result, type);
                if (sonuc == null) {
                    sonuc = new clsBoolSonuc();
                    sonuc.setSonuc(false);
                }
            } catch (Exception e) {
                sonuc = new clsBoolSonuc();
                sonuc.setSonuc(false);
                Log.i("KlasorPaylasFragment", "KlasoruKurumIciPaylasGuncelle Exception: " + e.toString());
            } finally {
            }
            return sonuc;
        }

        @Override
        protected void onPostExecute(clsBoolSonuc response) {
            super.onPostExecute(response);

            cp.DismissCircularProgress();

            // Success closes the dialog and notifies the listener; failure shows the server's
            // message from the result object.
            if (response.isSonuc()) {//işlem başarılı......
                getDialog().dismiss();
                listener.onFinish(true);

            } else {
                sneaker.error(response.getMesaj());
            }
        }
    }

    /**
     * Kurum içerisinde paylaşılan Klasöre kullanıcı ekleme
     */
    public class KurumIciPaylasimlaPaylasilanKlasoreKullaniciEkleTask extends AsyncTask<String, Void, String> {
        /**
         * References of the users to add, sent to the server as a JSON array.
         */
        private List<String> kullaniciRefList;
        private CircularProgress cp;

        /**
         * Takes a list of user references to add to a folder already shared within the
         * organisation.
         */
        public KurumIciPaylasimlaPaylasilanKlasoreKullaniciEkleTask(List<String> kullaniciRefList) {
            this.kullaniciRefList = kullaniciRefList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Request format is ticket, a fixed label text, the user references as JSON and the
            // upper-case language code, joined with "~".
            String obj = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + "klasorKurumIciPaylasimRef "
                    + "~" + new Gson().toJson(kullaniciRefList)
                    + "~" + Locale.getDefault().getLanguage().toUpperCase();

            String result = WebRequest.getInstance()
                    .makeWebServiceCall(ServiceUrls.getInstance().getKurumIciPaylasimlaPaylasilanKlasoreKullaniciEkle(), obj);

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Only the progress indicator is closed; the server response is not checked or shown.
            cp.DismissCircularProgress();
        }
    }

    /**
     * Kurum içerisinde paylaşılan Klasörden kullanıcı silme
     */
    public class KlasorKurumIciPaylasimKullanicilariSilTask extends AsyncTask<String, Void, String> {
        /**
         * A single user reference, sent as a plain text field.
         */
        private String kullaniciRef;
        private CircularProgress cp;

        /**
         * Takes the reference of the user to remove from a folder already shared within the
         * organisation.
         */
        public KlasorKurumIciPaylasimKullanicilariSilTask(String ref) {
            kullaniciRef = ref;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Request format is ticket, a fixed label text, the user reference and the upper-case
            // language code, joined with "~".
            String obj = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + "klasorKurumIciPaylasimRef "
                    + "~" + kullaniciRef
                    + "~" + Locale.getDefault().getLanguage().toUpperCase();

            String result = WebRequest.getInstance()
                    .makeWebServiceCall(ServiceUrls.getInstance().getKlasorKurumIciPaylasimKullanicilariSil(), obj);

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // As with the add task, the response is ignored and only the progress indicator is
            // closed.
            cp.DismissCircularProgress();
        }
    }
    //endregion

    public interface KlasorPaylasListener {
        /**
         * Called with true by the create and update tasks after a successful save, once the dialog
         * has been dismissed; no failure path in these tasks calls it.
         */
        void onFinish(boolean b);
    }
}
