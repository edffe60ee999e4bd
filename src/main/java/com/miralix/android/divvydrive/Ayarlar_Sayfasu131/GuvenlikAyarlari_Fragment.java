/*
 * Security settings screen with two rows: one shows the lock-password dialog, the other replaces
 * the content frame with Password_Fragment. getInstance hands out one shared object, created on
 * first use. When its view is created the fragment pushes itself onto
 * SettingsFragment.setting_frags, unless a back action is running or it is already there. It
 * reports its start and stop to AppConnectController on resume and pause under a fixed name.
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
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Utils.Animations;

public class GuvenlikAyarlari_Fragment extends Fragment {
    /**
     * Created by the first getInstance call and returned unchanged by every later call.
     */
    private static GuvenlikAyarlari_Fragment instance;
    private View view;
    private Sneaker sneaker;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public GuvenlikAyarlari_Fragment() {

    }

    public static GuvenlikAyarlari_Fragment getInstance() {
        if (instance == null)
            instance = new GuvenlikAyarlari_Fragment();
        return instance;
    }

    /**
     * Configures the shared LockPassword_Fragment with this listener before showing it, so the
     * dialog has the callbacks when it opens. Only a failed submit gives feedback; cancel and
     * finish do nothing.
     */
    public void OpenGirisAyarlari() {
        LockPassword_Fragment.LockPasswordListener listener = new LockPassword_Fragment.LockPasswordListener() {
            @Override
            public void submitListener(boolean isSuccess) {
                // Shows the not_success message when the lock password dialog reports failure.
                if (!isSuccess) {
                    // Builds a fresh Sneaker from the current activity instead of using the field
                    // set in onCreateView.
                    new Sneaker(getActivity()).error(getString(R.string.not_success));
                }
            }

            @Override
            public void cancelListener() {

            }

            @Override
            public void onFinish() {

            }
        };
        LockPassword_Fragment.getInstance().setParameter(listener, false);
        LockPassword_Fragment.getInstance().show(getActivity().getSupportFragmentManager(), "LockPassword");
    }

    public void OpenPasswordPage() {
        // Clears the flag that onViewCreated checks, so a screen opened by moving forward is not
        // treated as a return.
        SettingsFragment.is_back_action = false;
        FragmentTransaction fm = getFragmentManager().beginTransaction();
        Password_Fragment fragment = new Password_Fragment();
        // The transaction replaces the frame's fragment and is not added to the back stack.
        fm.replace(R.id.content_frame, fragment);
        fm.commit();
    }

    /**
     * Any exception is swallowed, e.g. when sneaker is still null because onCreateView has not
     * run, or when getString fails on a detached fragment.
     */
    public void initSuccesMessage() {
        try {
            sneaker.success(getString(R.string.congratulations), getString(R.string.password_detected));
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables onCreateOptionsMenu, which clears the menu so this screen shows no toolbar
        // items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.guvenlik_ayarlari_layout, null);
        MainActivity.toolbar_title.setText(getString(R.string.account_settings_security_settings));
        sneaker = new Sneaker(getActivity());
        view.findViewById(R.id.giris_ayarlari_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenGirisAyarlari();
            }
        });

        // Under the "Say Drive" name the change-password row is hidden. Its click listener is
        // still attached below but cannot be reached.
        if (getString(R.string.application_name).equals("Say Drive"))
            view.findViewById(R.id.sifre_degistir_row).setVisibility(View.GONE);

        view.findViewById(R.id.sifre_degistir_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenPasswordPage();
            }
        });

        view.startAnimation(Animations.getInstance(getActivity()).getPrevPage());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Skips the push on a back action and when the fragment is already on the stack, so one
        // instance is never stacked twice.
        if(!SettingsFragment.is_back_action && !SettingsFragment.setting_frags.contains(this))
            SettingsFragment.setting_frags.push(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppConnectController.getInstance().viewStopped(getActivity(), "GuvenlikAyarlari_Fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConnectController.getInstance().viewStarted(getActivity(), "GuvenlikAyarlari_Fragment");
    }
}
