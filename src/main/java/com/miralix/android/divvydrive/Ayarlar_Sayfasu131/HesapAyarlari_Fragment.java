/*
 * A settings submenu screen with three rows (account information, security settings, failed
 * logins), each of which replaces the content of content_frame with another fragment. The fragment
 * puts itself on the shared SettingsFragment.setting_frags stack when it is reached by forward
 * navigation. Each navigation method clears SettingsFragment.is_back_action first, so the next
 * screen will register itself too. Pause and resume are reported to AppConnectController under a
 * fixed view name.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.Hatali_Giris.HataliGirisFragment;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Animations;

public class HesapAyarlari_Fragment extends Fragment {

    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);      // Fragment içindeki menu ögeleri için bu işlemin yapılması gerekir.

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The layout is inflated with a null parent, so layout_* attributes on the XML root are
        // not resolved against the container.
        view = inflater.inflate(R.layout.hesap_ayarlari_layout, null);

        // toolbar_title is a static view on MainActivity that all these fragments share, so each
        // one sets its own title when its view is built.
        MainActivity.toolbar_title.setText(getString(R.string.settings_app_version));

        view.findViewById(R.id.account_information_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OpenHesapAyarlari();
            }
        });

        view.findViewById(R.id.security_settings_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OpenGuvenlikAyarlari();
            }
        });

        view.findViewById(R.id.hataliGirisler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OpenHataliGirisler();
            }
        });

        /* Fragment açılış animasyonu */
        view.startAnimation(Animations.getInstance(getActivity()).getPrevPage());
        return  view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        menu.clear();   // Fragmentlar için üst menülerin kaldırılması.
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // When is_back_action is true, this instance is being shown again from the stack and must
        // not be pushed a second time. The contains check also stops the same instance from being
        // pushed twice.
        if(!SettingsFragment.is_back_action){
            /* Fragment yığının en altına bu fragmentin eklenmesi. Fragmentlar siralı bir şekilde bu kasada tutulur.*/
            if(!SettingsFragment.setting_frags.contains(this))
                SettingsFragment.setting_frags.push(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        // The name passed here matches the one in onResume, so each started view has a matching
        // stop.
        AppConnectController.getInstance().viewStopped(getActivity(),"HesapAyarlari_Fragment");

    }

    @Override
    public void onResume() {
        super.onResume();

        AppConnectController.getInstance().viewStarted(getActivity(),"HesapAyarlari_Fragment");
    }

    public void OpenGuvenlikAyarlari(){

        // The flag is reset before the swap so that the incoming fragment's onViewCreated treats
        // this as forward navigation and pushes itself.
        SettingsFragment.is_back_action = false;
        // The transaction is not added to the FragmentManager back stack; only setting_frags
        // records the order.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // This target comes from getInstance, while the other two targets are built with new, so
        // the same object can reach the stack's contains check more than once.
        transaction.replace(R.id.content_frame, GuvenlikAyarlari_Fragment.getInstance());
        transaction.commit();
    }

    public void OpenHataliGirisler(){

        SettingsFragment.is_back_action = false;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, new HataliGirisFragment());
        transaction.commit();
    }

    public void OpenHesapAyarlari(){

        SettingsFragment.is_back_action = false;
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.content_frame, new UyeBilgileri_Fragment());
        transaction.commit();
    }
}
