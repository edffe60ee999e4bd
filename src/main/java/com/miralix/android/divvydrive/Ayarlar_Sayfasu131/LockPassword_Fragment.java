/*
 * Runs a full-screen dialog where the user turns a PIN app lock and a separate keychain lock on or
 * off, sets or changes the PIN, and can reset it with the account password. The two lock flags and
 * the PIN plus username live in three encrypted preference files, each built lazily with an
 * encryption password from Ticket. onCreateView copies the stored flags into two switches, and
 * initKaydetButton enables the save and change buttons by comparing the switches with those flags.
 * Both buttons open openLockScreen, a keypad dialog whose entries pass to initAction, which steps
 * through the PIN flow using the dialog's title text as its state. setParameter supplies the
 * listener that these handlers notify, and getInstance hands out one shared instance whose fields
 * carry over between showings.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreClass;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreYonetimiFragment;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreleriGetirTask;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.suke.widget.SwitchButton;

import java.util.List;
import java.util.Stack;
import java.util.concurrent.ExecutionException;

/**
 * Keeps its state in fields, not arguments, so one keypad step can read what an earlier step
 * stored, such as the first PIN entry in sfrpw.
 */
public class LockPassword_Fragment extends DialogFragment {

    /**
     * Created lazily by getInstance and never replaced, so every caller works on the same fragment
     * and its cached fields.
     */
    private static LockPassword_Fragment instance;
    private LayoutInflater inflater;
    private SwitchButton appLockSwitch;
    private SwitchButton keychainLockSwitch;
    /**
     * Cached copies of the stored flags, refreshed by initKaydetButton and onCreateView; a switch
     * that differs from its flag counts as an unsaved change.
     */
    private boolean appLockIsActivated;
    private boolean keychainLockIsActivated;
    private TextView content;
    private LockPasswordListener lockListener;
    /**
     * Each store is built once on first access and then reused; onViewCreated sets lock_pref back
     * to null so it gets built again.
     */
    private EncryptedPreferences is_lock_pref;
    private EncryptedPreferences lock_pref;
    private EncryptedPreferences keychain_is_lock_pref;
    /**
     * sfrpw holds the first new-PIN entry until the repeat step, sifreDogrulama holds the repeat,
     * and mevcutSifre holds the current PIN typed on the verify step.
     */
    private String sfrpw,sifreDogrulama,mevcutSifre;
    /**
     * Stored PIN, or an empty string when none is set; several branches test for the empty string
     * to tell "no PIN yet" from "PIN exists".
     */
    private String lock_pass;
    private Dialog sifreIleGirisDialog;
    /**
     * sneaker is anchored to the main settings view; sneakerLockScreen is created again for each
     * error shown on a keypad dialog.
     */
    private Sneaker sneaker,sneakerLockScreen;
    /**
     * lock_activate_switch and lock_keychain_switch are bound in onCreateView to the same view ids
     * that SetSwitch later uses.
     */
    private SwitchButton lock_activate_switch,lock_keychain_switch,sc_change_pass;
    private Button kaydetButton,pinDegistirButton,iptalButton;
    /**
     * Set by setParameter and reset at the end of openLockScreen, so only the first keypad opened
     * after setParameter is made non-cancelable.
     */
    private boolean isFromSifreYonetimiFragment=false;
    /**
     * Holds a sneaker for each tap on the forgot-PIN link; initAction drains it after a successful
     * PIN change.
     */
    private Stack<Sneaker> sneakers = new Stack<>();
    /**
     * Cached keychain entries; setParameter clears it so the next getKeychainPasswordSize call
     * fetches them again.
     */
    private List<SifreClass> list;

    /**
     * Lazy singleton; the instance is created only on the first call.
     */
    public static LockPassword_Fragment getInstance() {
        if(instance == null) instance = new LockPassword_Fragment();

        return instance;
    }

    /**
     * Expects v to contain views with the old, new and repeat password ids, and empties all three.
     */
    public void ClearEdittexts(View v){
        EditText old_password_et = (EditText) v.findViewById(R.id.old_password);
        EditText password_et = (EditText) v.findViewById(R.id.password);
        EditText re_password_et = (EditText) v.findViewById(R.id.re_password);

        old_password_et.setText("");
        password_et.setText("");
        re_password_et.setText("");
    }

    /**
     * Uses the currently focused view's window token to hide the soft keyboard, and does nothing
     * when no view has focus.
     */
    public void HideKeyboard(){
        View view =  this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs from onViewCreated, after onCreateView has read the flags, and applies them again to
     * the switches found under the same ids.
     */
    public void SetSwitch(View view){
        appLockSwitch =view.findViewById(R.id.lock_page_switch_id);
        appLockSwitch.setChecked(appLockIsActivated);
        keychainLockSwitch=view.findViewById(R.id.open_keychain_password);
        keychainLockSwitch.setChecked(keychainLockIsActivated);
    }

    /**
     * Both switches call initKaydetButton, so the button states follow each toggle; the switches
     * must already be bound by onCreateView.
     */
    public void SwitchListener(){

        lock_activate_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                initKaydetButton();
            }
        });

        lock_keychain_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                initKaydetButton();
            }
        });
    }

    /**
     * Holds the "is_activated" flag for the app lock; the encryption password comes from Ticket
     * when the store is first built.
     */
    public EncryptedPreferences getIsLockPref() {
        if(is_lock_pref == null) {
            is_lock_pref = new EncryptedPreferences.Builder(getActivity())
                .withPreferenceName("activated_lock")
                .withEncryptionPassword(Ticket.getInstance(getActivity()).getLock_ky())
                .build();
        }
        return is_lock_pref;
    }

    /**
     * Holds the "keychain_is_activated" flag; built once with the same encryption password as the
     * other two stores.
     */
    public EncryptedPreferences getKeychainIsLockPref() {
        if(keychain_is_lock_pref == null) {
            keychain_is_lock_pref = new EncryptedPreferences.Builder(getActivity())
                    .withPreferenceName("keychain_activated_lock")
                    .withEncryptionPassword(Ticket.getInstance(getActivity()).getLock_ky())
                    .build();
        }
        return keychain_is_lock_pref;
    }

    /**
     * On the first call after setParameter it runs SifreleriGetirTask and waits on get() for its
     * JSON result, parses it into list and returns the size; later calls return the cached size
     * without fetching again.
     */
    public int getKeychainPasswordSize() {

        int a=0;
        try {
            if (list == null) {
                String sifreler = new SifreleriGetirTask(getActivity()).execute().get();
                list = ConvertTypes.getInstance().ParseJsonKeyChain(sifreler);
            }
            a=list.size();
        }catch (ExecutionException | InterruptedException ignored){}

        return a;
    }

    /**
     * Holds the PIN under "lock_sfrpw" and the username under "appLockUsername".
     */
    public EncryptedPreferences getLockPref() {
        if(lock_pref == null) {
            lock_pref = new EncryptedPreferences.Builder(getActivity())
                .withPreferenceName("lock_sfrpw_file")
                .withEncryptionPassword(Ticket.getInstance(getActivity()).getLock_ky())
                .build();
        }
        return lock_pref;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style has to be set here in onCreate, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);

        if(instance.isAdded()){

        }
    }

    /**
     * Shows a full-screen dialog that asks for the account password; on a match it opens the
     * keypad in change mode without the verify step. With a PIN stored, openLockScreen(main, true,
     * false) matches neither PIN-exists branch, so the flow runs new PIN, then repeat, and
     * replaces the PIN without the old one.
     */
    public void initAccountPasswordDialog(final Dialog main){

        sifreIleGirisDialog = new Dialog(getActivity());
        sifreIleGirisDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.lock_screen_use_account_password_dialog,null);
        sifreIleGirisDialog.setContentView(view);
        sifreIleGirisDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = sifreIleGirisDialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        sifreIleGirisDialog.getWindow().setAttributes(wmlp);

        final Sneaker sneaker = new Sneaker(getActivity(),view);
        TextView subtitle = (TextView) view.findViewById(R.id.login_with_subtitle);
        String replacedString = getString(R.string.login_with_password_subtitle)
                .replace("{0}",getString(R.string.application_name));
        subtitle.setText(replacedString);
        // While the keychain lock is reported as disabled, this dialog cannot be dismissed with
        // back or an outside tap.
        if(SifreYonetimiFragment.getInstance().getIsAppLockEnabled(getActivity())==false)
            sifreIleGirisDialog.setCancelable(false);

        final EditText KullaniciSifre =(EditText) sifreIleGirisDialog.findViewById(R.id.KullaniciSifre);
        KullaniciSifre.setPadding(18, 0, 0, 0);
        KullaniciSifre.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The text grows to size 14 once anything is typed and drops back to 12 when the
                // field is empty.
                if (s.length() > 0) {
                    KullaniciSifre.setTextSize(14);
                }
                else {
                    KullaniciSifre.setTextSize(12);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sifreIleGirisDialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sifreIleGirisDialog.dismiss();
            }
        });

        sifreIleGirisDialog.findViewById(R.id.create_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Exact string comparison between the typed text and the account password held in
                // Ticket.
                String accountPassword = Ticket.getInstance(getActivity()).getPwd();

                if (accountPassword.equals(KullaniciSifre.getText().toString())){
                    // main is the keypad that launched this dialog; it is passed on so that a
                    // successful PIN change can dismiss it too.
                    openLockScreen(main,true,false);
                    sifreIleGirisDialog.dismiss();
                }else {
                    sneaker.error(getString(R.string.wrong_password_alert));
                }
            }
        });
        sifreIleGirisDialog.show();
    }

    /**
     * Runs when a keypad entry is submitted, either by the button or by openLockScreen's
     * TextWatcher once a new PIN reaches four digits. Which branch runs depends on whether a PIN
     * exists, on the two mode flags and, in the last branch, on the title text.
     */
    public void initAction(Dialog main, Dialog dialog, boolean isChangePin, boolean isSpesificChangePinMode, View anchorView, TextView title_tv, TextView sfrpw_et){

        // Needs at least 4 characters; the keypad stops at 5, so a PIN is 4 or 5 digits.
        if(sfrpw_et.getText().toString().length()>3) {

            // Verify step of the change-PIN button: a correct PIN opens a new keypad with
            // isChangePin true and isSpesificChangePinMode false, which runs the new and repeat
            // steps. The current keypad is passed on as main.
            if (!lock_pass.equals("") && isChangePin && isSpesificChangePinMode) {

                if (sfrpw_et.getText().toString().equals(lock_pass)) {
                    openLockScreen(main,true,false);
                    dialog.dismiss();
                } else {
                    Sneaker sneaker = new Sneaker(getActivity(), anchorView);
                    sneaker.error(getString(R.string.error), getString(R.string.pin_mismatch_error));
                }

            } else if (!lock_pass.equals("") && !isChangePin)  {

                if (sfrpw_et.getText().toString().equals(lock_pass)) {
                    Giris_Sayfasi.getInstance().setIsAppLockEnabled(lock_activate_switch.isChecked(),getActivity());
                    if(!keychaindeSifreVarMi()) {
                        SifreYonetimiFragment.getInstance().setIsAppLockEnabled(lock_keychain_switch.isChecked(), getActivity());
                    }else{
                        if(!lock_keychain_switch.isChecked()){
                            lock_keychain_switch.setChecked(true);
                        }
                    }

                    // After saving, refresh the button states, tell the listener, and close the
                    // keypad.
                    sneaker.success(getActivity().getString(R.string.keychain_changed_successful));
                    initKaydetButton();
                    lockListener.onFinish();
                    dialog.dismiss();
                } else {
                    if(isChangePin) {
                        Sneaker sneaker = new Sneaker(getActivity(), anchorView);
                        sneaker.error(getString(R.string.error), getString(R.string.pin_mismatch_error));
                    }else{
                        sneakerLockScreen = new Sneaker(getActivity(), anchorView);
                        sneakerLockScreen.error(getString(R.string.error), getString(R.string.pin_mismatch_error));
                    }

                    // Clears the entry so the user can try again from an empty field.
                    sfrpw_et.setText("");
                }

            } else {

                // The title works as a step marker: enter_lock_pin verifies the current PIN,
                // enter_lock_new_pin takes the new one, and any other title is treated as the
                // repeat step.
                if (title_tv.getText().equals(getString(R.string.enter_lock_pin))) {

                    mevcutSifre = sfrpw_et.getText().toString();
                    if (mevcutSifre.equals(lock_pass)) {
                        sfrpw_et.setText("");
                        title_tv.setText(getString(R.string.enter_lock_new_pin));
                    } else {
                        if(isChangePin) {
                            Sneaker sneaker = new Sneaker(getActivity(), anchorView);
                            sneaker.error(getString(R.string.error), getString(R.string.pin_mismatch_error));
                        }else{
                            sneakerLockScreen = new Sneaker(getActivity(), anchorView);
                            sneakerLockScreen.error(getString(R.string.error), getString(R.string.pin_mismatch_error));
                        }
                        sfrpw_et.setText("");
                    }
                } else if (title_tv.getText().equals(getString(R.string.enter_lock_new_pin))) {
                    // The first entry is kept in sfrpw; clearing the field and switching the title
                    // to the repeat prompt moves the flow on.
                    sfrpw = sfrpw_et.getText().toString();
                    sfrpw_et.setText("");
                    title_tv.setText(getString(R.string.enter_lock_new_pin_repeat));
                } else {

                    sifreDogrulama = sfrpw_et.getText().toString();
                    // Example: the first entry 1234 and a repeat of 1234 match and are saved; a
                    // repeat of 1243 shows the mismatch error, and the title stays on the repeat
                    // step.
                    if (sfrpw.equals(sifreDogrulama)) {
                        Giris_Sayfasi.getInstance().setIsAppLockEnabled(lock_activate_switch.isChecked(),getActivity());
                        SifreYonetimiFragment.getInstance().setIsAppLockEnabled(lock_keychain_switch.isChecked(),getActivity());

                        // clear() wipes every key in the PIN file before the new PIN is written;
                        // the username is put in a separate edit afterwards, so it is not wiped.
                        getLockPref().edit().clear().putString("lock_sfrpw", String.valueOf(sfrpw)).apply();
                        getLockPref().edit().putString("appLockUsername", Ticket.getInstance(getActivity()).getKullaniciAdi()).apply();
                        // Keeps the field in step with what was just written, so later branch
                        // tests see the new PIN.
                        lock_pass = String.valueOf(sfrpw);

                        initKaydetButton();

                        if(isChangePin) {

                            // The stack is popped from the top, and only the last remaining
                            // sneaker, the one pushed first, shows the success message. Example:
                            // two forgot-PIN taps give [A, B]; B is dropped and A shows success.
                            // That step also dismisses this keypad and main, and the stack ends
                            // empty for the next change.
                            boolean hadSneakers = !sneakers.isEmpty();
                            while (!sneakers.isEmpty()) {
                                if(sneakers.size() == 1) {
                                    sneakers.pop().success(getString(R.string.pin_changed_successfully));
                                    dialog.dismiss();
                                    if(main!=null) main.dismiss();
                                } else {
                                    sneakers.pop();
                                }
                            }

                            // No forgot-PIN link was used, so the success message appears on the
                            // main settings view.
                            if(!hadSneakers) {
                                sneaker.success(getString(R.string.pin_changed_successfully));
                            }

                        }else {
                            sneaker.success(getActivity().getBaseContext().getString(R.string.pin_set));
                        }

                        // The listener and GuvenlikAyarlari_Fragment are told about the new PIN
                        // only after it has been saved.
                        lockListener.onFinish();
                        GuvenlikAyarlari_Fragment.getInstance().initSuccesMessage();
                        dialog.dismiss();

                    } else {

                        // The error is anchored to the keypad view on the change-PIN path, and
                        // goes through sneakerLockScreen otherwise.
                        if(isChangePin) {
                            Sneaker sneaker = new Sneaker(getActivity(), anchorView);
                            sneaker.error(getString(R.string.error), getString(R.string.pin_mismatch_error));
                        }else{
                            sneakerLockScreen = new Sneaker(getActivity(), anchorView);
                            sneakerLockScreen.error(getString(R.string.error), getString(R.string.pin_mismatch_error));
                        }
                    }
                }
            }
        }else{

            // Fewer than four characters: a warning is shown and nothing is checked or saved.
            if(isChangePin){
                Sneaker sneaker = new Sneaker(getActivity(), anchorView);
                sneaker.warning(getString(R.string.you_must_enter_min_four_char));
            }else{
                sneakerLockScreen = new Sneaker(getActivity(), anchorView);
                sneakerLockScreen.warning(getString(R.string.you_must_enter_min_four_char));
            }
        }
    }

    /**
     * Reads the flags and PIN from storage again, then sets the buttons in two passes: first by
     * whether a PIN exists, then overridden if the switches differ from the stored flags. The
     * result: no PIN and no change disables both buttons; a PIN and no change enables only change;
     * any switch change enables only save. The click listeners are installed again on every call.
     */
    public void initKaydetButton() {
        appLockIsActivated = getIsLockPref().getBoolean("is_activated",false);
        keychainLockIsActivated = getKeychainIsLockPref().getBoolean("keychain_is_activated",false);
        lock_pass = getLockPref().getString("lock_sfrpw","");


        if(lock_pass.equals("")){
            kaydetButton.setEnabled(false);
            kaydetButton.setAlpha(0.3f);
            pinDegistirButton.setEnabled(false);
            pinDegistirButton.setAlpha(0.3f);
        }else{
            kaydetButton.setEnabled(true);
            kaydetButton.setAlpha(1);
            pinDegistirButton.setEnabled(true);
            pinDegistirButton.setAlpha(1);
        }

        // Example: the stored app-lock flag is false and the user turns the switch on; the values
        // differ, so save is enabled and change is disabled.
        if(appLockIsActivated != lock_activate_switch.isChecked() ||
                keychainLockIsActivated != lock_keychain_switch.isChecked()){

            kaydetButton.setEnabled(true);
            kaydetButton.setAlpha(1);
            pinDegistirButton.setEnabled(false);
            pinDegistirButton.setAlpha(0.3f);

            kaydetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Both switches and both stored flags are off, so there is nothing to save and
                    // the dialog closes.
                    if((lock_activate_switch.isChecked()==false && lock_keychain_switch.isChecked()==false)
                            && appLockIsActivated==false && keychainLockIsActivated==false){
                        openBackFragment();
                    } else if(!lock_pass.equals("") && ((lock_activate_switch.isChecked()==true && appLockIsActivated==false)
                            || (lock_keychain_switch.isChecked()==true && keychainLockIsActivated==false)) ){

                        Giris_Sayfasi.getInstance().setIsAppLockEnabled(lock_activate_switch.isChecked(),getActivity());
                        SifreYonetimiFragment.getInstance().setIsAppLockEnabled(lock_keychain_switch.isChecked(),getActivity());

                        sneaker.success(getString(R.string.keychain_changed_successful));
                        initKaydetButton();
                    }else if(((lock_activate_switch.isChecked()==false && lock_activate_switch.isChecked()==true)
                            || (keychainLockIsActivated!=lock_keychain_switch.isChecked()))){
                        // Turning the keychain lock off while keychain entries exist goes through
                        // a warning dialog before the keypad.
                        if(getKeychainPasswordSize() > 0 && lock_keychain_switch.isChecked() == false) {
                            sifreYonetimiUyariIleKapatKeyChainKapat();
                        }else
                            openLockScreen(null,false,false);


                    }else{
                        openLockScreen(null,false,false);
                    }
                }
            });

            // The change button always opens the keypad in verify-then-change mode.
            pinDegistirButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openLockScreen(null,true,true);
                }
            });

        }else{
            // No unsaved change and a PIN exists: only changing the PIN is offered.
            if(!lock_pass.equals("")) {
                kaydetButton.setEnabled(false);
                kaydetButton.setAlpha(0.3f);
                pinDegistirButton.setEnabled(true);
                pinDegistirButton.setAlpha(1);

                pinDegistirButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openLockScreen(null,true,true);
                    }
                });
            }
        }

    }

    public boolean keychaindeSifreVarMi(){
        if(lockListener != null){
            getKeychainIsLockPref().getBoolean("keychain_is_activated",false);
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Hides the shared top menu items, then inflates the default action bar menu.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        menuInflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept for openLockScreen and initAccountPasswordDialog, which inflate their own layouts,
        // so they must run after onCreateView.
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.set_lock_password_layout, null);
        sneaker = new Sneaker(getActivity(),v);
        content = (TextView) v.findViewById(R.id.content);
        lock_activate_switch = v.findViewById(R.id.lock_page_switch_id);
        lock_keychain_switch = v.findViewById(R.id.open_keychain_password);
        kaydetButton = (Button) v.findViewById(R.id.kaydet);
        iptalButton = (Button) v.findViewById(R.id.iptal);
        pinDegistirButton = (Button) v.findViewById(R.id.pinDegistir);


        // The stored state is applied to the switches before SwitchListener attaches its
        // listeners, so these setChecked calls do not trigger initKaydetButton; it is called
        // explicitly below.
        appLockIsActivated = getIsLockPref().getBoolean("is_activated",false);
        keychainLockIsActivated = getKeychainIsLockPref().getBoolean("keychain_is_activated",false);
        lock_pass = getLockPref().getString("lock_sfrpw","");

        lock_activate_switch.setChecked(appLockIsActivated);
        lock_keychain_switch.setChecked(keychainLockIsActivated);

        // Replaces the layout's information text with the default message unless the application
        // name equals one particular literal.
        if (!getString(R.string.application_name).equals("Dijital Kasa")){
            content.setText(getString(R.string.lock_screen_information_message_default));
        }

        initKaydetButton();
        SwitchListener();

        // Cancel tells the listener before closing; the back button below closes without telling
        // it.
        v.findViewById(R.id.iptal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lockListener.cancelListener();
                openBackFragment();
            }
        });

        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openBackFragment();
            }
        });

        // Opened from password management: a warning about the keychain password is shown on the
        // main view as soon as the screen appears.
        if(isFromSifreYonetimiFragment) {
            sneaker.warning(null, getString(R.string.keychain_new_password_info), false);
        }
        return v;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Reports to AppConnectController that this view stopped, under the name
        // "LockPassword_Fragment"; onResume reports the start under the same name.
        AppConnectController.getInstance().viewStopped(getActivity(), "LockPassword_Fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConnectController.getInstance().viewStarted(getActivity(), "LockPassword_Fragment");
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sizes the dialog window to fill the screen; by onStart the dialog and its window exist.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Forces the next getLockPref call to build a new store with whatever encryption password
        // Ticket returns at that time.
        lock_pref = null;
        SetSwitch(v);
    }

    /**
     * Shows a full-screen keypad dialog. d is the dialog that opened it (or null) and is passed to
     * initAction as main. The modes are: PIN plus change plus specific verifies the current PIN;
     * PIN without change confirms a switch save; anything else runs the new and repeat steps.
     */
    public void openLockScreen(Dialog d,boolean isChangePin,boolean isSpesificChangePinMode) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = inflater.inflate(R.layout.lock_screen_layout,null);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(wmlp);
        dialog.show();

        // Read again because an earlier keypad step may have just stored a new PIN.
        lock_pass = getLockPref().getString("lock_sfrpw","");

        final Button tmp_button = (Button) dialog.findViewById(R.id.login_with_password);
        dialog.findViewById(R.id.button).setVisibility(View.GONE);
        dialog.findViewById(R.id.close).setVisibility(View.VISIBLE);
        // The forgot-PIN link is shown only when there is a stored PIN to forget.
        if(!lock_pass.equals("")){
            dialog.findViewById(R.id.pinUnuttum).setVisibility(View.VISIBLE);
        }else{
            dialog.findViewById(R.id.close).setVisibility(View.VISIBLE);
        }

        final TextView sfrpw_et = (TextView) dialog.findViewById(R.id.password_et);
        final TextView title_tv = (TextView) dialog.findViewById(R.id.title_tv);

        // Defaults for the new-PIN flow, overridden below when a PIN exists. The TextWatcher reads
        // the button label to tell the create flow from the others.
        tmp_button.setText(getString(R.string.keychain_create_password_title));
        title_tv.setText(getString(R.string.enter_lock_new_pin));
        // When opened from password management, back and outside taps cannot dismiss either this
        // keypad or the fragment's own dialog.
        if(isFromSifreYonetimiFragment==true) {
            dialog.setCancelable(false);
            this.getDialog().setCancelable(false);
        }

        // Each digit button appends its digit only while the entry is shorter than 5, so 5 digits
        // is the maximum.
        dialog.findViewById(R.id.btn0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sfrpw_et.getText().toString().length() < 5) sfrpw_et.setText(sfrpw_et.getText().toString() +"0");
            }
        });

        dialog.findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sfrpw_et.getText().toString().length() < 5) sfrpw_et.setText(sfrpw_et.getText().toString() +"1");
            }
        });

        dialog.findViewById(R.id.btn2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sfrpw_et.getText().toString().length() < 5) sfrpw_et.setText(sfrpw_et.getText().toString() +"2");
            }
        });

        dialog.findViewById(R.id.btn3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(sfrpw_et.getText().toString().length() < 5) sfrpw_et.setText(sfrpw_et.getText().toString() +"3");
            }
        });

        dialog.findViewById(R.id.btn4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(sfrpw_et.getText().toString().length() < 5) sfrpw_et.setText(sfrpw_et.getText().toString() +"4");
            }
        });

        dialog.findViewById(R.id.btn5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(sfrpw_et.getText().toString().length() < 5) sfrpw_et.setText(sfrpw_et.getText().toString() +"5");
            }
        });

        dialog.findViewById(R.id.btn6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(sfrpw_et.getText().toString().length() < 5) sfrpw_et.setText(sfrpw_et.getText().toString() +"6");
            }
        });

        dialog.findViewById(R.id.btn7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(sfrpw_et.getText().toString().length() < 5) sfrpw_et.setText(sfrpw_et.getText().toString() +"7");
            }
        });

        dialog.findViewById(R.id.btn8).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(sfrpw_et.getText().toString().length() < 5) sfrpw_et.setText(sfrpw_et.getText().toString() +"8");
            }
        });

        dialog.findViewById(R.id.btn9).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            if(sfrpw_et.getText().toString().length() < 5) sfrpw_et.setText(sfrpw_et.getText().toString() +"9");
            }
        });

        // Removes the last digit and does nothing when the field is empty.
        dialog.findViewById(R.id.btndelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sfrpw_et.getText().toString().length() > 0)
                    sfrpw_et.setText(sfrpw_et.getText().toString().substring(0, sfrpw_et.getText().toString().length() - 1));
            }
        });

        if(!lock_pass.equals("") && isChangePin && isSpesificChangePinMode){
            title_tv.setText(getString(R.string.enter_lock_pin));
            tmp_button.setText(getString(R.string.password_page_save));

        }else if(!lock_pass.equals("") && !isChangePin){
            title_tv.setText(getString(R.string.enter_lock_pin));
            tmp_button.setText(getString(R.string.password_page_save));

        }else{
            // In change mode the title is still the new-PIN prompt here, so the forgot-PIN link is
            // hidden for the new and repeat steps.
            if(isChangePin && (title_tv.getText().equals(getString(R.string.enter_lock_new_pin))
                    || title_tv.getText().equals(getString(R.string.enter_lock_new_pin_repeat))))
                dialog.findViewById(R.id.pinUnuttum).setVisibility(View.GONE);
        }

        // In the create flow the button starts disabled; the TextWatcher enables it only on the
        // repeat step.
        if(tmp_button.getText().equals(getString(R.string.keychain_create_password_title))){
            tmp_button.setEnabled(false);
            tmp_button.setAlpha(0.3f);
        }

        dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing the keypad tells the listener the action was cancelled.
                lockListener.cancelListener();
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.pinUnuttum).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // Each tap pushes a sneaker anchored to this keypad; initAction later uses the
                // stack to show success and to dismiss this keypad.
                sneakerLockScreen = new Sneaker(getActivity(),view);
                sneakers.push(sneakerLockScreen);
                initAccountPasswordDialog(dialog);
            }
        });

        sfrpw_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText replaces the whole text, so count is the new length. In the create flow,
                // 4 or more digits on the repeat step enable the button for a manual submit. On
                // the new-PIN step, 4 digits call initAction at once, which moves on to the repeat
                // prompt. In the other modes the button label differs, nothing happens here, and
                // the user must tap the button.
                if(count>3 && tmp_button.getText().equals(getString(R.string.keychain_create_password_title))
                        && (title_tv.getText().equals(getString(R.string.enter_lock_new_pin_repeat)))){

                    tmp_button.setEnabled(true);
                    tmp_button.setAlpha(1);
                }else {

                    if (tmp_button.getText().equals(getString(R.string.keychain_create_password_title))) {

                        if (count > 3) {
                            initAction(d, dialog, isChangePin, isSpesificChangePinMode, view, title_tv, sfrpw_et);
                        }

                        // Any other change in the create flow leaves the button disabled,
                        // including the empty-field event fired when initAction clears the entry.
                        tmp_button.setEnabled(false);
                        tmp_button.setAlpha(0.3f);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tmp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // A button tap submits the same arguments that the automatic path in the
                // TextWatcher uses.
                initAction(d, dialog, isChangePin, isSpesificChangePinMode, view, title_tv, sfrpw_et);
            }
        });
        // Reset after use so later keypads can be cancelled again.
        isFromSifreYonetimiFragment=false;
    }

    /**
     * Closes the fragment's own dialog.
     */
    public void openBackFragment(){
        this.getDialog().dismiss();
    }

    /**
     * Must be called before the screen is used, because the cancel and finish handlers call the
     * listener it sets; it also clears the cached keychain list.
     */
    public void setParameter(LockPasswordListener listener,boolean isFromSifreYonetimiFragment){
        this.lockListener = listener;
        this.isFromSifreYonetimiFragment=isFromSifreYonetimiFragment;
        list=null;
    }

    /**
     * If the keychain lock is stored as active, shows a warning whose positive action opens the
     * keypad in save mode; otherwise the screen closes without changes.
     */
    public void sifreYonetimiUyariIleKapatKeyChainKapat(){
        Functions.AlertDialogListener listener = new Functions.AlertDialogListener() {
            @Override
            public void negativeListener(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void positiveListener(Dialog dialog) {
                openLockScreen(null,false,false);
                dialog.dismiss();
            }
        };

        if(keychainLockIsActivated) {
            Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title),
                    getString(R.string.keychain_is_disabled_lock_screen),
                    getString(R.string.close), getString(R.string.alert_abort), listener);

        }else{
            openBackFragment();
        }
    }

    /**
     * onFinish is called after a PIN is set or a switch change is confirmed; cancelListener is
     * called when the keypad is closed or the screen is cancelled.
     */
    public interface LockPasswordListener {
        public void submitListener(boolean isSave);
        public void cancelListener();
        public void onFinish();
    }

}
