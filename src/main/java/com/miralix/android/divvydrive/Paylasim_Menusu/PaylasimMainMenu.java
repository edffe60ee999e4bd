/*
 * Hosts the sharing menu screen, where each row replaces the content_frame container with one
 * sharing-related page and sets the toolbar title. One instance is reached through getInstance.
 * Static fields (the inflated view, a fragment stack and the is_back_action flag) are shared with
 * other code. Every constructor call recreates the stack, and onResume pushes this fragment onto
 * it once unless a back action is in progress. When the kurum_id resource equals one fixed value,
 * most rows are hidden and fixed Turkish titles replace the resource strings.
 */
package com.miralix.android.divvydrive.Paylasim_Menusu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Linkler_Sayfasi.Fragment_LinkListesi;
import com.miralix.android.divvydrive.Linkler_Sayfasi.Fragment_LinkListesi_Klasor;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.Paylasim_Sayfasi.Fragment_BanaPaylasilan;
import com.miralix.android.divvydrive.Paylasim_Sayfasi.Fragment_BenimPaylastiklarim;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Animations;
import com.miralix.android.divvydrive.Yukleme_u130stekleri.Upload_Page_Fragment;

import java.util.Stack;

public class PaylasimMainMenu extends Fragment {
    /**
     * Set in onCreateView and cleared to null in onDestroyView, so it is null whenever this
     * fragment has no view.
     */
    public static View paylasim_view;
    /**
     * Stack of fragments, replaced by a fresh empty Stack in every constructor call, so entries
     * pushed through an earlier instance do not survive a new one.
     */
    public static Stack<Fragment> paylasim_main_menu_frag;
    public static PaylasimMainMenu instance = null;
    /**
     * Each Open* method clears this flag before navigating; while it is true, onResume skips
     * pushing this fragment onto the stack.
     */
    public static boolean is_back_action;
    /**
     * Reset to false by every constructor call.
     */
    public static boolean prev_root = false;
    public RelativeLayout menu_link;
    public RelativeLayout menu_link_klasor;
    public RelativeLayout benim_paylastiklarim;
    public RelativeLayout bana_paylasinlar;
    public RelativeLayout yukleme_istekleri;
    private TextView yukleme_istekleri_tv;

    /**
     * Empties and drops any existing stack before allocating a new one; because the stack is
     * static, building a second instance discards the history gathered by the first.
     */
    public PaylasimMainMenu() {
        prev_root = false;
        if (paylasim_main_menu_frag != null && paylasim_main_menu_frag.size() > 0) {
            paylasim_main_menu_frag.removeAllElements();
            paylasim_main_menu_frag = null;
        }

        paylasim_main_menu_frag = new Stack<Fragment>();
    }

    /**
     * Lazily creates the shared instance on the first call and returns the same object afterwards,
     * so through this path the constructor and its stack reset run only once.
     */
    public static PaylasimMainMenu getInstance() {
        if (instance == null) {
            instance = new PaylasimMainMenu();
        }
        return instance;
    }

    /**
     * All five Open* methods keep the same order: clear is_back_action, begin a transaction, build
     * the page, set the toolbar title, then replace content_frame and commit. They need the
     * fragment to be attached, because getFragmentManager and getString depend on it.
     */
    public void OpenOwnSharePage() {
        is_back_action = false;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment_BenimPaylastiklarim fragment_benimPaylastiklarim = new Fragment_BenimPaylastiklarim();
        MainActivity.setToolbar(getString(R.string.own_sharing_files_tab));
        transaction.replace(R.id.content_frame, fragment_benimPaylastiklarim);
        transaction.commit();
    }

    public void OpenShareLinkKlasorPage() {
        is_back_action = false;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment_LinkListesi_Klasor klasor = new Fragment_LinkListesi_Klasor();
        MainActivity.setToolbar(getString(R.string.menu_links_klasor));
        transaction.replace(R.id.content_frame, klasor);
        transaction.commit();
    }

    public void OpenShareLinkPage() {
        is_back_action = false;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment_LinkListesi fragment_linkListesi = new Fragment_LinkListesi();
        MainActivity.setToolbar(getString(R.string.menu_links));
        transaction.replace(R.id.content_frame, fragment_linkListesi);
        transaction.commit();
    }

    public void OpenShareMePage() {
        is_back_action = false;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment_BanaPaylasilan fragment_banaPaylasilan = new Fragment_BanaPaylasilan();
        MainActivity.setToolbar(getString(R.string.sharing_files_tab));
        transaction.replace(R.id.content_frame, fragment_banaPaylasilan);
        transaction.commit();
    }

    public void OpenUploadRequestPage() {
        is_back_action = false;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Upload_Page_Fragment upload_requests = new Upload_Page_Fragment();
        // The toolbar shows the upload_requests string unless kurum_id equals the fixed
        // identifier; in that case it shows the same literal Turkish title that initDijitalKasa
        // puts on the row.
        if (!getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
            MainActivity.setToolbar(getString(R.string.upload_requests));
        } else {
            MainActivity.setToolbar("Yükleme İsteklerim");
        }
        transaction.replace(R.id.content_frame, upload_requests);
        transaction.commit();
    }

    /**
     * Needs onCreateView to have bound the row fields first. It leaves menu_link untouched, hides
     * three rows and relabels the upload-request row.
     */
    public void initDijitalKasa() {
        yukleme_istekleri.setVisibility(View.VISIBLE);
        bana_paylasinlar.setVisibility(View.GONE);
        benim_paylastiklarim.setVisibility(View.GONE);

        menu_link_klasor.setVisibility(View.GONE);
        yukleme_istekleri_tv.setText("Yükleme İsteklerim");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the options-menu callback so that onCreateOptionsMenu can clear any items left
        // by other screens.
        setHasOptionsMenu(true);
        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from container are not applied to the root.
        paylasim_view = inflater.inflate(R.layout.paylasim_main_menu_layout, null);
        menu_link = (RelativeLayout) paylasim_view.findViewById(R.id.menu_link);
        benim_paylastiklarim = (RelativeLayout) paylasim_view.findViewById(R.id.benim_paylastiklarim);
        bana_paylasinlar = (RelativeLayout) paylasim_view.findViewById(R.id.bana_paylasinlar);
        yukleme_istekleri = (RelativeLayout) paylasim_view.findViewById(R.id.yukleme_istekleri);
        menu_link_klasor = (RelativeLayout) paylasim_view.findViewById(R.id.menu_link_klasor);
        paylasim_view.startAnimation(Animations.getInstance(getActivity()).getPrevPage());
        yukleme_istekleri_tv = (TextView) paylasim_view.findViewById(R.id.yukleme_istekleri_tv);
        // For the fixed kurum_id, the upload-request row is set GONE right after initDijitalKasa
        // made it visible, so menu_link is the only row whose visibility is left as the layout
        // defines it.
        if (getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
            initDijitalKasa();
            yukleme_istekleri.setVisibility(View.GONE);
        }
        return paylasim_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        paylasim_view = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause and onResume report the view stop and start under the same name.
        AppConnectController.getInstance().viewStopped(getActivity(), "PaylasimMenuFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConnectController.getInstance().viewStarted(getActivity(), "PaylasimMenuFragment");
        // The contains check keeps the same fragment from being pushed twice when it resumes more
        // than once.
        if (!is_back_action && !paylasim_main_menu_frag.contains(this)) {
            paylasim_main_menu_frag.push(this);
        }
        MainActivity.setToolbar(getString(R.string.menu_sharings));
        // The toolbar title and the hidden floating action button are reapplied on every resume,
        // because pages opened from here may have changed them.
        MainActivity.fab.hide();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every row listener calls setRowClickable(true) and then the matching Open* method.
        menu_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRowClickable(true);
                OpenShareLinkPage();
            }
        });

        menu_link_klasor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRowClickable(true);
                OpenShareLinkKlasorPage();
            }
        });

        benim_paylastiklarim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRowClickable(true);
                OpenOwnSharePage();
            }
        });

        bana_paylasinlar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRowClickable(true);
                OpenShareMePage();
            }
        });

        yukleme_istekleri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRowClickable(true);
                OpenUploadRequestPage();
            }
        });
    }

    /**
     * Covers four rows; menu_link_klasor is not among them.
     */
    public void setRowClickable(boolean status) {
        menu_link.setClickable(status);
        bana_paylasinlar.setClickable(status);
        yukleme_istekleri.setClickable(status);
        benim_paylastiklarim.setClickable(status);
    }

}
