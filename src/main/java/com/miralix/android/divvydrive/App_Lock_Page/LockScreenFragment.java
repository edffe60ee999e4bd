/*
 * Shows a full-screen lock dialog that unlocks the app with biometrics, a numeric PIN or the
 * account password, and reports the outcome through LockScreenListener. onCreateView inflates and
 * stores the layout, and onViewCreated then calls init, which tries Goldfinger authentication and
 * falls back to wiring the on-screen keypad (initLockKeyScreen) and, when app lock is disabled,
 * the account-password dialog. PIN digits feed isPasswordCorrect, which compares them with the
 * value in encrypted preferences. The view, inflater, sneaker and the failure counter denemeSayisi
 * are shared by these paths. setListener must be called before any unlock or close, because those
 * paths call the listener directly.
 */
package com.miralix.android.divvydrive.App_Lock_Page;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import co.infinum.goldfinger.Goldfinger;

import com.miralix.android.divvydrive.Cikis;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreYonetimiFragment;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;

/**
 * A single shared instance is handed out by getInstance, and deleteInstance drops it so the next
 * caller gets a fresh fragment.
 */
public class LockScreenFragment extends DialogFragment {

    private Button unlock_tv;
    private Goldfinger goldFinger;
    private Goldfinger.PromptParams goldFingerParams;
    private TextView sfrpw;
    private View view;
    private static boolean isUnlockedAct = false;
    /**
     * The static singleton returned by getInstance; it stays the same object until deleteInstance
     * sets it back to null.
     */
    private static LockScreenFragment instance = null;
    private LockScreenListener listener;
    /**
     * The account-password dialog built by initAccountPasswordDialog; goToScreen dismisses it when
     * it is non-null.
     */
    private Dialog sifreIleGirisDialog;
    /**
     * Kept from onCreateView so initAccountPasswordDialog can inflate its layout later, which
     * means that dialog must not be built before the view exists.
     */
    private LayoutInflater inflater;
    /**
     * Shows error banners; it starts bound to the lock view and is rebound to the account-password
     * dialog view when app lock is disabled.
     */
    private Sneaker sneaker;
    /**
     * Failure counter that init resets to 0; biometric failures and wrong PINs both increment it,
     * so 3 fingerprint failures followed by 7 wrong PINs reach the limit of 10.
     */
    private int denemeSayisi = 0;
    private static boolean isAppLocked = false;
    /**
     * Creates the fragment lazily on the first call and returns that same object on every later
     * call.
     */
    public static LockScreenFragment getInstance()
    {
        if (instance == null)
            instance = new LockScreenFragment();

        return instance;
    }

    public static boolean isUnlockedAct()
    {
        return isUnlockedAct;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen dialog style here, because a DialogFragment style has to be set
        // before its dialog is created.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;

        // Inflated with no parent, so the root's own layout params are dropped; onStart stretches
        // the window to full size instead.
        view = inflater.inflate(R.layout.lock_screen_layout, null);
        sneaker = new Sneaker(getActivity(), view);

        // With app lock disabled, the PIN title, field, keypad and button are hidden, leaving only
        // biometrics and the account-password route.
        if (!SifreYonetimiFragment.getInstance().getIsAppLockEnabled(getActivity())) {
            view.findViewById(R.id.title_tv).setVisibility(View.GONE);
            view.findViewById(R.id.password_et).setVisibility(View.GONE);
            view.findViewById(R.id.numberPanel).setVisibility(View.GONE);
            view.findViewById(R.id.button).setVisibility(View.GONE);
        }
        return view;
    }


    /**
     * Clears the singleton and closes the dialog if it is showing.
     */
    public void deleteInstance()
    {
        instance = null;
        if (getDialog() != null)
        {
            getDialog().dismiss();
        }
    }

    /**
     * Builds the encrypted preferences on each call, keyed by the lock key from Ticket, and
     * returns the stored PIN or the given default when none is stored.
     */
    public String getPassword()
    {
        String varsayilan_sifre = "";


        EncryptedPreferences encryptedPreferences = new EncryptedPreferences.Builder(getActivity()).withPreferenceName("lock_sfrpw_file").withEncryptionPassword(Ticket.getInstance(getActivity()).getLock_ky()).build();
        varsayilan_sifre = encryptedPreferences.getString("lock_sfrpw", "");

        return varsayilan_sifre;
    }

    /**
     * Reports success before dismissing anything, so a null listener fails here first; dismissing
     * the fragment's dialog sits in a try so an exception there, such as getDialog() returning
     * null, is ignored.
     */
    public void goToScreen()
    {
        listener.successListener(true);

        if (sifreIleGirisDialog != null)
        {
            sifreIleGirisDialog.dismiss();
        }

        try {
            getDialog().dismiss();
        } catch (Exception e)
        {

        }

    }

    /**
     * Builds the Goldfinger object only once, resets the failure count, then picks biometric or
     * fallback entry.
     */
    public void init()
    {
        if (goldFinger == null)
            goldFinger = new Goldfinger.Builder(getActivity())
                    .build();

        denemeSayisi = 0;
        if (goldFinger.canAuthenticate()) {

            // Confirmation is required, so even after a recognised fingerprint the user must
            // confirm before the result arrives.
            goldFingerParams = new Goldfinger.PromptParams.Builder(getActivity())
                    .title(getString(R.string.application_name))
                    .negativeButtonText(getString(R.string.alert_cancel))
                    .description("")
                    .subtitle("").confirmationRequired(true).build();

            try {
                Log.i("aaaaaaaaa-126", "126");
                goldFinger.authenticate(goldFingerParams, new Goldfinger.Callback() {
                    @Override
                    public void onResult(@NonNull Goldfinger.Result result) {

                        // Failures only count; the fallback screen is set up on the tenth one,
                        // after cancelling the biometric prompt.
                        if (result.reason() == Goldfinger.Reason.AUTHENTICATION_SUCCESS) {
                            goToScreen();
                        } else if(result.reason() == Goldfinger.Reason.AUTHENTICATION_FAIL) {
                            denemeSayisi++;
                            if (denemeSayisi >= 10) {
                                goldFinger.cancel();
                                // With app lock disabled, the keypad is wired and the
                                // account-password dialog is opened as well; with it enabled, only
                                // the keypad is used.
                                if (!SifreYonetimiFragment.getInstance().getIsAppLockEnabled(getActivity())) {
                                    initLockKeyScreen();
                                    initAccountPasswordDialog();
                                }
                                else {
                                    initLockKeyScreen();
                                }
                            }
                        }
                        else if (result.type() == Goldfinger.Type.ERROR)
                        {
                            // An error result falls back at once, using the same choice as
                            // above.
                            if (!SifreYonetimiFragment.getInstance().getIsAppLockEnabled(getActivity())) {
                                initLockKeyScreen();
                                initAccountPasswordDialog();
                            }
                            else {
                                initLockKeyScreen();
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Exception e) {
                        // A callback exception goes straight to the keypad without checking the
                        // app-lock setting.
                        initLockKeyScreen();
                    }
                });
            } catch (Exception e) {

            }
        } else {
            // No biometrics with app lock disabled: the keypad is wired but its title and number
            // panel are hidden too, so login_with_password and close are the usable controls.
            if (!SifreYonetimiFragment.getInstance().getIsAppLockEnabled(getActivity())) {
                Log.i("aaaaaaaaa-159", "159");
                initLockKeyScreen();
                view.findViewById(R.id.title_tv).setVisibility(View.GONE);
                view.findViewById(R.id.numberPanel).setVisibility(View.GONE);
            }
            else
            {
                Log.i("aaaaaaaaa-162", "162");
                initLockKeyScreen();
            }

        }
    }
    /**
     * Builds a full-screen, title-less dialog that checks the typed text against the account
     * password held by Ticket.
     */
    public void initAccountPasswordDialog()
    {
        sifreIleGirisDialog = new Dialog(getActivity());
        sifreIleGirisDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = inflater.inflate(R.layout.lock_screen_use_account_password_dialog, null);
        sifreIleGirisDialog.setContentView(dialogView);
        // Transparent background and MATCH_PARENT on both axes let the layout draw its own
        // backdrop over the whole screen.
        sifreIleGirisDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = sifreIleGirisDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        sifreIleGirisDialog.getWindow().setAttributes(lp);

        ((TextView)dialogView.findViewById(R.id.login_with_subtitle)).setText(getString(R.string.login_with_password_subtitle).replace("{0}", getString(R.string.application_name)));
        // When app lock is disabled, errors are shown on this dialog's view and the dialog ignores
        // back presses, though cancel_tv still closes it.
        if (!SifreYonetimiFragment.getInstance().getIsAppLockEnabled(getActivity())) {
            sneaker = new Sneaker(getActivity(), dialogView);
        }

        if (!SifreYonetimiFragment.getInstance().getIsAppLockEnabled(getActivity()))
            sifreIleGirisDialog.setCancelable(false);


        EditText KullaniciSifre = sifreIleGirisDialog.findViewById(R.id.KullaniciSifre);
        sifreIleGirisDialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sifreIleGirisDialog.dismiss();
            }
        });
        sifreIleGirisDialog.findViewById(R.id.create_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exact string match; goToScreen already dismisses this dialog, so the second
                // dismiss acts on a closed dialog.
                if (Ticket.getInstance(getActivity()).getPwd().equals(KullaniciSifre.getText().toString())) {
                    goToScreen();
                    sifreIleGirisDialog.dismiss();
                } else {

                    // With app lock enabled, a wrong password closes the dialog and the error
                    // appears on the lock view behind it; otherwise the dialog stays open.
                    if (SifreYonetimiFragment.getInstance().getIsAppLockEnabled(getActivity()))
                        sifreIleGirisDialog.dismiss();


                    sneaker.error(getString(R.string.wrong_password_alert));
                }
            }
        });
        sifreIleGirisDialog.show();
    }
    /**
     * Wires the ten digit keys, delete, account-password and close buttons, plus the watcher that
     * checks each change of the PIN field.
     */
    public void initLockKeyScreen()
    {

        sfrpw = view.findViewById(R.id.password_et);
        // Hides the extra button so only the keypad drives entry.
        view.findViewById(R.id.button).setVisibility(View.GONE);

        view.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each digit key appends only below 5 characters, so with "1234" shown a press
                // gives "12345" and further presses do nothing.
                if (sfrpw.getText().toString().length()<5)
                    sfrpw.setText(sfrpw.getText().toString()+"0");
            }
        });

        view.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfrpw.getText().toString().length()<5)
                    sfrpw.setText(sfrpw.getText().toString()+"1");
            }
        });

        view.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfrpw.getText().toString().length()<5)
                    sfrpw.setText(sfrpw.getText().toString()+"2");
            }
        });

        view.findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfrpw.getText().toString().length()<5)
                    sfrpw.setText(sfrpw.getText().toString()+"3");
            }
        });

        view.findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfrpw.getText().toString().length()<5)
                    sfrpw.setText(sfrpw.getText().toString()+"4");
            }
        });

        view.findViewById(R.id.btn5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfrpw.getText().toString().length()<5)
                    sfrpw.setText(sfrpw.getText().toString()+"5");
            }
        });

        view.findViewById(R.id.btn6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfrpw.getText().toString().length()<5)
                    sfrpw.setText(sfrpw.getText().toString()+"6");
            }
        });

        view.findViewById(R.id.btn7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfrpw.getText().toString().length()<5)
                    sfrpw.setText(sfrpw.getText().toString()+"7");
            }
        });

        view.findViewById(R.id.btn8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfrpw.getText().toString().length()<5)
                    sfrpw.setText(sfrpw.getText().toString()+"8");
            }
        });

        view.findViewById(R.id.btn9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sfrpw.getText().toString().length()<5)
                    sfrpw.setText(sfrpw.getText().toString()+"9");
            }
        });

        view.findViewById(R.id.btndelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Removes the last character, and does nothing on an empty field.
               if (sfrpw.getText().toString().length()>0)
                    sfrpw.setText(sfrpw.getText().toString().substring(0, sfrpw.getText().toString().length()-1));
            }
        });

        view.findViewById(R.id.login_with_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAccountPasswordDialog();
            }
        });
        // Closing reports false to the listener and dismisses the lock dialog without unlocking.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onClick(View v) {
                listener.successListener(false);
                getDialog().dismiss();
            }
        });
        // Each keypad setText fires afterTextChanged, so the check runs after every digit and
        // every delete.
        sfrpw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isPasswordCorrect();
            }
        });
    }
    /**
     * Compares only once 4 or more characters are entered; with "2580" stored, typing 2, 5 and 8
     * does nothing, and the 0 triggers a match and goToScreen.
     */
    public void isPasswordCorrect()
    {
        if (sfrpw.getText().toString().length()>3) {
            if (String.valueOf(sfrpw.getText()).equals(getPassword()))
                goToScreen();
            else
            {
                // Below 10 failures an error banner is shown; the tenth failure creates Cikis
                // instead.
                denemeSayisi++;
                if (denemeSayisi<10)
                    sneaker.error(getString(R.string.error), getActivity().getBaseContext().getString(R.string.mismatch_login_error));
                else
                {
                    new Cikis(getActivity());
                }
            }

            // Clears the field after every check, matched or not; the watcher fires again on the
            // empty text, but 0 characters is below the threshold, so it does not loop.
            sfrpw.setText("");

        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets the window to full screen and blocks back-press dismissal, leaving the close button
        // and successful unlocks as the ways out.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            getDialog().setCancelable(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs here because the biometric fallbacks and the keypad need the view already
        // stored by onCreateView.
        init();
    }

    /**
     * Must be set before the fragment is shown, since goToScreen and the close button call the
     * listener without a null check.
     */
    public void setListener(LockScreenListener listener) {
        this.listener = listener;
    }

    public interface LockScreenListener
    {
        /**
         * Called with true after a successful unlock and with false when the user closes the lock
         * screen.
         */
        void successListener(boolean ssc);
    }
}
