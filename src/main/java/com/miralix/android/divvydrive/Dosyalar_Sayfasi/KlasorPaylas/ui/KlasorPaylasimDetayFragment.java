/*
 * Shows one in-organization folder share as a full-screen, read-only detail dialog built from the
 * clsKlasorKurumIciPaylasim passed to the constructor. onCreateView inflates the layout, then
 * calls init to bind the views and initFill to copy the share's name, date, permission flags and
 * shared users into them. Each permission is shown as an ImageView whose image changes to the
 * checked drawable when the flag is true. The shared users go through refreshSecilenKullanicilar,
 * which rebuilds secilenKullaniciList, updates the RecyclerView's adapter and shows the user
 * count. The back view dismisses the dialog.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.ui;

import android.os.Bundle;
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
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.adapter.KlasorPaylas_KullanicilarAdapter;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.model.clsKlasorKurumIciPaylasim;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.model.clsKullaniciOzet;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KlasorPaylasimDetayFragment extends DialogFragment {
    private View view;
    private Sneaker sneaker;
    private KlasorPaylasFragment.KlasorPaylasListener listener;
    /**
     * The share being displayed; it is set only by the constructor and read by initFill.
     */
    private clsKlasorKurumIciPaylasim kurumIciPaylasim;
    private static KlasorPaylasFragment instance;

    private ImageView back, altKlasorDahilMi_sw, paylasilanKlasoreKullaniciEkleme_sw, paylasilanKullanicininYetkileriGecerliOlsunMu_sw,
            dosyaAcma_sw, dosyaAdiniListeleyebilme_sw, dosyaEkleme_sw, dosyaGecmisiniGorebilme_sw, dosyaGuncelleme_sw, dosyaKopyalama_sw,
            dosyaMetaDataBilgileriniGorebilme_sw, dosyaMetaDataBilgileriniGuncelleme_sw, dosyaSilme_sw, dosyaTasima_sw, dosyaVersiyonlariniGorebilme_sw,
            klasorAdiniDegistirme_sw, klasorEkleme_sw, klasorGecmisiniGorebilme_sw, klasorKopyalama_sw, klasorMetaBilgileriniGorebilme_sw,
            klasorSilme_sw, klasorTasima_sw, klasoruGorebilenKullanicilariListeleyebilme_sw;
    private TextView klasorAdi, olusturmaTarihi, paylasilanKullanicilarTv, paylas;
    private RelativeLayout dosyaYetkileriContent, klasorYetkileriContent;
    private File_Folder clickedFolder;
    /**
     * Users shown in the shared-users RecyclerView; refreshSecilenKullanicilar replaces this list
     * with a new one rather than filling it in place.
     */
    private List<clsKullaniciOzet> secilenKullaniciList = new ArrayList<>();
    /**
     * Only secilenKullanicilarAdapter is assigned in this class; it is created on the first
     * refresh and reused after that.
     */
    private KlasorPaylas_KullanicilarAdapter kullaniciAramaAdapter, secilenKullanicilarAdapter;
    private KlasorPaylas_KullanicilarAdapter.CustomItemClickListener kullaniciAramaListener, secilenKullanicilarListener;
    private EditText searchEditText;
    private ImageView searchClose;
    private SearchView searchView;
    private RecyclerView kullaniciAramaSonuclari_RW, secilenKullanicilar_RW;
    private CardView dosyaYetkileriTab, klasorYetkileriTab;

    /**
     * The share must be passed in here, because initFill reads it through kurumIciPaylasim during
     * onCreateView.
     */
    public KlasorPaylasimDetayFragment(clsKlasorKurumIciPaylasim kurumIciPaylasim) {
        this.kurumIciPaylasim = kurumIciPaylasim;
    }

    /**
     * Must run before initFill and before any refresh, since those write into the views found here
     * and refreshSecilenKullanicilar needs the layout manager and click listener it sets up.
     */
    public void init(View view) {
        back = view.findViewById(R.id.back);
        klasorAdi = view.findViewById(R.id.klasorAdi);
        olusturmaTarihi = view.findViewById(R.id.olusturmaTarihi);
        paylasilanKullanicilarTv = view.findViewById(R.id.paylasilanKullanicilarTv);
        altKlasorDahilMi_sw = view.findViewById(R.id.altKlasorDahilMi_sw);
        paylasilanKlasoreKullaniciEkleme_sw = view.findViewById(R.id.paylasilanKlasoreKullaniciEkleme_sw);
        paylasilanKullanicininYetkileriGecerliOlsunMu_sw = view.findViewById(R.id.paylasilanKullanicininYetkileriGecerliOlsunMu_sw);
        secilenKullanicilar_RW = view.findViewById(R.id.paylasilanKullanicilar);
        kullaniciAramaSonuclari_RW = view.findViewById(R.id.kullaniciAramaSonuclari);
        dosyaYetkileriTab = view.findViewById(R.id.dosyaYetkileriTab);
        dosyaYetkileriContent = view.findViewById(R.id.dosyaYetkileriContent);
        klasorYetkileriTab = view.findViewById(R.id.klasorYetkileriTab);
        klasorYetkileriContent = view.findViewById(R.id.klasorYetkileriContent);

        dosyaAcma_sw = view.findViewById(R.id.dosyaAcma_sw);
        dosyaAdiniListeleyebilme_sw = view.findViewById(R.id.dosyaAdiniListeleyebilme_sw);
        dosyaEkleme_sw = view.findViewById(R.id.dosyaEkleme_sw);
        dosyaGecmisiniGorebilme_sw = view.findViewById(R.id.dosyaGecmisiniGorebilme_sw);
        dosyaGuncelleme_sw = view.findViewById(R.id.dosyaGuncelleme_sw);
        dosyaKopyalama_sw = view.findViewById(R.id.dosyaKopyalama_sw);
        dosyaMetaDataBilgileriniGorebilme_sw = view.findViewById(R.id.dosyaMetaDataBilgileriniGorebilme_sw);
        dosyaMetaDataBilgileriniGuncelleme_sw = view.findViewById(R.id.dosyaMetaDataBilgileriniGuncelleme_sw);
        dosyaSilme_sw = view.findViewById(R.id.dosyaSilme_sw);
        dosyaTasima_sw = view.findViewById(R.id.dosyaTasima_sw);
        dosyaVersiyonlariniGorebilme_sw = view.findViewById(R.id.dosyaVersiyonlariniGorebilme_sw);

        klasorAdiniDegistirme_sw = view.findViewById(R.id.klasorAdiniDegistirme_sw);
        klasorEkleme_sw = view.findViewById(R.id.klasorEkleme_sw);
        klasorGecmisiniGorebilme_sw = view.findViewById(R.id.klasorGecmisiniGorebilme_sw);
        klasorKopyalama_sw = view.findViewById(R.id.klasorKopyalama_sw);
        klasorMetaBilgileriniGorebilme_sw = view.findViewById(R.id.klasorMetaBilgileriniGorebilme_sw);
        klasorSilme_sw = view.findViewById(R.id.klasorSilme_sw);
        klasorTasima_sw = view.findViewById(R.id.klasorTasima_sw);
        klasoruGorebilenKullanicilariListeleyebilme_sw = view.findViewById(R.id.klasoruGorebilenKullanicilariListeleyebilme_sw);

        // Clicking a row in the shared-users list removes the entry at that adapter position from
        // secilenKullaniciList, so pos must match an index in that list.
        secilenKullanicilarListener = new KlasorPaylas_KullanicilarAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, clsKullaniciOzet kullaniciOzet, int pos) {
                secilenKullaniciList.remove(pos);
            }
        };
        // The shared-users list scrolls vertically, with a divider between rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        secilenKullanicilar_RW.setLayoutManager(linearLayoutManager);
        secilenKullanicilar_RW.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    /**
     * Fills the header, permission icons and user list from kurumIciPaylasim. It depends on init
     * having bound every view first.
     */
    public void initFill() {
        klasorAdi.setText(kurumIciPaylasim.getKlasorAdi());
        // The share date is shown through the shared createDateFormat helper rather than as the
        // raw value.
        olusturmaTarihi.setText(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(kurumIciPaylasim.getPaylasimTarihi()));
        // Each flag only ever sets the checked image. A false flag leaves the icon as the layout
        // defines it, so this method works as intended only on freshly inflated views.
        if (kurumIciPaylasim.isAltKlasorlerdePaylasilsinMi())
            altKlasorDahilMi_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaEkleme())
            dosyaEkleme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaAcma())
            dosyaAcma_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaGuncelleme())
            dosyaGuncelleme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaSilme())
            dosyaSilme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaTasima())
            dosyaTasima_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaKopyalama())
            dosyaKopyalama_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaAdiniListeleyebilme())
            dosyaAdiniListeleyebilme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaMetaDataBilgileriniGuncelleme())
            dosyaMetaDataBilgileriniGuncelleme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaGecmisiniGorebilme())
            dosyaGecmisiniGorebilme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaMetaDataBilgileriniGorebilme())
            dosyaMetaDataBilgileriniGorebilme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isDosyaVersiyonlariniGorebilme())
            dosyaVersiyonlariniGorebilme_sw.setImageResource(R.drawable.checked);

        if (kurumIciPaylasim.isKlasorEkleme())
            klasorEkleme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isKlasorAdiniDegistirme())
            klasorAdiniDegistirme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isKlasorTasima())
            klasorTasima_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isKlasorSilme())
            klasorSilme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isKlasorKopyalama())
            klasorKopyalama_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isKlasorMetaBilgileriniGorebilme())
            klasorMetaBilgileriniGorebilme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isKlasorGecmisiniGorebilme())
            klasorGecmisiniGorebilme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isKlasoruGorebilenKullanicilariListeleyebilme())
            klasoruGorebilenKullanicilariListeleyebilme_sw.setImageResource(R.drawable.checked);

        // These two settings apply to the share as a whole and sit outside the file and folder
        // permission groups.
        if (kurumIciPaylasim.isKlasorPaylasilanKullaniciEkleyebilsinMi())
            paylasilanKlasoreKullaniciEkleme_sw.setImageResource(R.drawable.checked);
        if (kurumIciPaylasim.isKullaniciYetkileriGecerliOlsunMu())
            paylasilanKullanicininYetkileriGecerliOlsunMu_sw.setImageResource(R.drawable.checked);

        // The user array is wrapped in a new ArrayList because Arrays.asList returns a fixed-size
        // list. refreshSecilenKullanicilar then copies it once more into its own list.
        refreshSecilenKullanicilar(new ArrayList<>(Arrays.asList(kurumIciPaylasim.getPaylasilanKullaniciListesi())));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title and applies the app's bottom-sheet dialog theme before the view
        // is created.
        setStyle(STYLE_NO_TITLE, R.style.AppBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The inflated root is kept in the view field and also given to Sneaker, so messages can
        // be shown inside this dialog.
        view = inflater.inflate(R.layout.klasor_paylasim_detay_layout, container, false);
        sneaker = new Sneaker(getActivity(), view);

        // Order matters: init binds the views, and only then can initFill write into them.
        init(view);
        initFill();

        // Back only dismisses the dialog; nothing on this screen is sent back or saved.
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen by its class-name string each time the fragment resumes, including
        // when it returns from the background.
        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "KlasorPaylasimDetayFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog window fill the screen in both directions. The null check skips this
        // when the fragment has no dialog.
        if (getDialog() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Replaces the displayed users with kullaniciOzetList, toggles the list's visibility and
     * updates the count label. Example: three users make the list visible and the label read the
     * selected_users text followed by " (3)"; an empty list hides it and gives " (0)".
     */
    public void refreshSecilenKullanicilar(List<clsKullaniciOzet> kullaniciOzetList) {
        // A fresh copy is made, so later changes to the caller's list do not reach this list, and
        // the earlier list object is dropped.
        secilenKullaniciList = new ArrayList<>();
        secilenKullaniciList.addAll(kullaniciOzetList);

        // GONE rather than INVISIBLE, so an empty list takes up no layout space.
        if (secilenKullaniciList.size() > 0)
            secilenKullanicilar_RW.setVisibility(View.VISIBLE);
        else
            secilenKullanicilar_RW.setVisibility(View.GONE);
        // On the first call the adapter is built on this list together with the removal listener
        // from init, with true as its last argument. Later calls keep the same adapter.
        if (secilenKullanicilarAdapter == null) {
            secilenKullanicilarAdapter = new KlasorPaylas_KullanicilarAdapter(getActivity(), secilenKullaniciList, secilenKullanicilarListener, true);
            secilenKullanicilar_RW.setAdapter(secilenKullanicilarAdapter);
            secilenKullanicilarAdapter.notifyDataSetChanged();
        } else {
            // Later refreshes pass the new list object to the existing adapter through dataChanged
            // instead of building a new adapter.
            secilenKullanicilarAdapter.dataChanged(secilenKullaniciList);
        }
        // The count comes from the fresh list, so it matches what was just passed to the adapter.
        paylasilanKullanicilarTv.setText(getString(R.string.selected_users) + " (" + secilenKullaniciList.size() + ")");
    }
}
