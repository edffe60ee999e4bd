/*
 * Shows the user's storage quota and opens a package-information login dialog when its row is
 * tapped. Quota values are read from the shared MainActivity.kota when the view is built: the
 * percentage goes to a text line and to a disabled seek bar, and the description goes to a second
 * text line. The fragment registers on SettingsFragment.setting_frags and reports pause and resume
 * to AppConnectController in the same way as the other settings fragments.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IsBankasiLoginController;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Animations;

public class HesapBilgileri_Fragment extends Fragment {

    private View view;
    private SeekBar seekBar;
    private TextView yuzde,kalanAlan;
    private RelativeLayout paketBilgisi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);      // Fragment içindeki menu ögeleri için bu işlemin yapılması gerekir.

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.hesap_bilgileri_layout, null);

        MainActivity.toolbar_title.setText(getString(R.string.package_info));

        paketBilgisi = (RelativeLayout)view.findViewById(R.id.paketBilgisi);
        paketBilgisi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                OpenPaketBilgileri();
            }
        });

        seekBar = (SeekBar)view.findViewById(R.id.seekBar); // initiate the seek bar
        // Disabling the seek bar keeps it as a read-only usage gauge that the user cannot drag.
        seekBar.setEnabled(false);

        yuzde   = (TextView)view.findViewById(R.id.yuzde);
        kalanAlan = (TextView)view.findViewById(R.id.kalanAlan);
        seekBar = (SeekBar)view.findViewById(R.id.seekBar);

        // If getYuzde returns "42", the text reads "% 42" followed by the quota_usage string.
        yuzde.setText("%"+" "+ MainActivity.kota.getYuzde()+" "+getString(R.string.quota_usage));
        kalanAlan.setText(MainActivity.kota.getToplamKotaAciklama()+" "+getString(R.string.quota_usage));
        // parseInt needs a plain integer string. For "42" the progress becomes 42, but a value
        // such as "42.5" or an empty string throws NumberFormatException.
        seekBar.setProgress(Integer.parseInt(MainActivity.kota.getYuzde()));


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

        // The fragment is pushed only on forward navigation and only if this instance is not
        // already on the stack.
        if(!SettingsFragment.is_back_action){
            /* Fragment yığının en altına bu fragmentin eklenmesi. Fragmentlar siralı bir şekilde bu kasada tutulur.*/
            if(!SettingsFragment.setting_frags.contains(this))
                SettingsFragment.setting_frags.push(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        AppConnectController.getInstance().viewStopped(getActivity(),"HesapBilgileri_Fragment");

    }

    @Override
    public void onResume() {
        super.onResume();

        AppConnectController.getInstance().viewStarted(getActivity(),"HesapBilgileri_Fragment");
    }

    public void OpenPaketBilgileri(){

        // The controller is reset with deleteInstance before it is used. The isAdded check keeps
        // the dialog from being shown while it is already attached.
        IsBankasiLoginController.getInstance().deleteInstance();
        if(!IsBankasiLoginController.getInstance().isAdded()) {

            // The "paket" parameter is set before show, so the dialog has it when it is displayed.
            IsBankasiLoginController.getInstance().setParameter(getActivity(), "paket");
            IsBankasiLoginController.getInstance().show(getActivity().getSupportFragmentManager(), "yeni");
        }

        getActivity();
    }
}
