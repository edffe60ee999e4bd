/*
 * Shows a full-screen dialog for adding or editing one saved credential: name, URL, username,
 * password and note. Call setParameter before the dialog starts, because onStart sizes the window
 * and then calls init, which reads data. When data is set, init fills the form from it and saving
 * updates that object; when data is null, saving builds a new entry. On save, URL, username and
 * password are each turned into UTF-8 bytes, Base64-encoded and passed through Functions.encrypt.
 * The entry is then serialized with Gson and sent by an AsyncTask as a '~'-joined string with the
 * ticket and language code. A second Dialog makes random passwords of 8 to 20 characters and
 * copies the chosen one into the password field.
 */
package com.miralix.android.divvydrive.SifreYonetimiSayfasi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.suke.widget.SwitchButton;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SifreBilgileriDialog extends DialogFragment {
    /**
     * Each getInstance call overwrites this field, so it holds only the most recently created
     * dialog.
     */
    private static SifreBilgileriDialog instance;
    /**
     * Shared by the Getir, SifreleriGetir and Guncelle tasks; SifreBilgileriEkle keeps its own
     * progress field instead.
     */
    private CircularProgress cp;
    private ImageView back;
    private Button reddetBtn, kaydet;
    private Sneaker sneaker;
    private Drawable errorIcon;
    private EditText sifreAdi, url, kullaniciAdi, sfrpw, aciklama;
    private SifreBilgileriListener listener;
    /**
     * Null means add mode and non-null means edit mode; it is set only through setParameter and
     * read by init on every onStart.
     */
    private SifreClass data;
    private Button olustur;
    /**
     * Built on first use by getLockPref and reused afterwards.
     */
    private EncryptedPreferences is_locked_pref;
    private Dialog sifreOlusturDialog;


    /**
     * Each enabled class first adds one random character, so every enabled class appears at least
     * once. The loop then fills the rest from the union of enabled classes. Example: len 8 with
     * capital, small and number gives 3 fixed characters, in that class order, then 5 drawn from
     * the 62-character pool. If len is below the number of enabled classes, the result is longer
     * than len. If no class is enabled, nextInt(0) throws IllegalArgumentException; the callers
     * here always pass small as true.
     */
    private static String generateRandomPassword(int len, boolean capital, boolean small, boolean number, boolean special) {
        SecureRandom random = new SecureRandom();
        StringBuilder password = new StringBuilder(len);
        String allowedChars = "";
        String capitals = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String smalls = "abcdefghijklmnopqrstuvwxyz";
        String numbers = "0123456789";
        String specials = "!@#$%^&*()_-+=<>?/{}|";

        if (capital) {
            allowedChars += capitals;
            password.append(capitals.charAt(random.nextInt(capitals.length())));
        }
        if (small) {
            allowedChars += smalls;
            password.append(smalls.charAt(random.nextInt(smalls.length())));
        }
        if (number) {
            allowedChars += numbers;
            password.append(numbers.charAt(random.nextInt(numbers.length())));
        }
        if (special) {
            allowedChars += specials;
            password.append(specials.charAt(random.nextInt(specials.length())));
        }

        // Starts at the current length, so the characters that guarantee each class count toward
        // len.
        for (int i = password.length(); i < len; i++) {
            password.append(allowedChars.charAt(random.nextInt(allowedChars.length())));
        }

        return password.toString();
    }

    /**
     * Returns a new dialog on each call rather than reusing the earlier one.
     */
    public static SifreBilgileriDialog getInstance() {

        instance = new SifreBilgileriDialog();
        return instance;
    }

    /**
     * Requires only the name, username and password; URL and note may be empty. Each empty
     * required field is marked, not just the first, using the icon with a null message. A single
     * warning is shown if any check failed.
     */
    public boolean editTextControl() {
        boolean is_Control = true;

        if (TextUtils.isEmpty(sifreAdi.getText())) {
            is_Control = false;
            sifreAdi.setError(null, errorIcon);
        }

        if (TextUtils.isEmpty(kullaniciAdi.getText())) {
            is_Control = false;
            kullaniciAdi.setError(null, errorIcon);
        }

        if (TextUtils.isEmpty(sfrpw.getText())) {
            is_Control = false;
            sfrpw.setError(null, errorIcon);
        }

        if (!is_Control) {
            sneaker.warning(getString(R.string.keychain_required_error));
        }


        return is_Control;
    }

    /**
     * Reads the keychain_is_activated flag and returns false when it has never been written.
     */
    public boolean getIsAppLockEnabled(Activity activity) {
        EncryptedPreferences pref = getLockPref(activity);
        boolean _applock_enabled = pref.getBoolean("keychain_is_activated", false);
        return _applock_enabled;
    }

    /**
     * The preferences are opened with the Ticket lock key as the encryption password. Built once
     * and cached, so later calls ignore the activity argument.
     */
    public EncryptedPreferences getLockPref(Activity activity) {
        if (is_locked_pref == null) {

            is_locked_pref = new EncryptedPreferences.Builder(activity).withPreferenceName("keychain_activated_lock")
                    .withEncryptionPassword(Ticket.getInstance(getActivity()).getLock_ky())
                    .build();
        }
        return is_locked_pref;
    }

    public void init() {

        if (data != null) {
            //Düzenleme nesnesi geldi

            sifreAdi.setText(data.getSfrAdi());
            // Stored values are expected as encrypt(Base64(UTF-8 text)), so the steps are undone
            // in reverse: decrypt, Base64-decode, then decode as UTF-8.
            try {
                byte[] kullanici_ = Base64.decode(Functions.getInstance(getActivity()).decrypt(data.getKullaniciAdi()), Base64.DEFAULT);
                byte[] url_ = Base64.decode(Functions.getInstance(getActivity()).decrypt(data.getUrl()), Base64.DEFAULT);
                byte[] sfr_ = Base64.decode(Functions.getInstance(getActivity()).decrypt(data.getSfr()), Base64.DEFAULT);
                String c_url_ = "";
                String c_sfr_ = "";
                String c_kullanici_ = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    c_url_ = new String(url_, StandardCharsets.UTF_8);
                    c_sfr_ = new String(sfr_, StandardCharsets.UTF_8);
                    c_kullanici_ = new String(kullanici_, StandardCharsets.UTF_8);
                } else {
                    c_url_ = new String(url_, "UTF-8");
                    c_sfr_ = new String(sfr_, "UTF-8");
                    c_kullanici_ = new String(kullanici_, "UTF-8");
                }

                // U+FFFD appears when the decoded bytes are not valid UTF-8. That means the
                // decrypted value was not Base64-wrapped text, so the plain decrypted string is
                // shown instead.
                if (c_url_.contains("\uFFFD")) {
                    url.setText(Functions.getInstance(getActivity()).decrypt(data.getUrl()));
                } else {
                    url.setText(c_url_);
                }

                if (c_sfr_.contains("\uFFFD")) {
                    sfrpw.setText(Functions.getInstance(getActivity()).decrypt(data.getSfr()));
                } else {
                    sfrpw.setText(c_sfr_);
                }

                if (c_kullanici_.contains("\uFFFD")) {
                    kullaniciAdi.setText(Functions.getInstance(getActivity()).decrypt(data.getKullaniciAdi()));
                } else {
                    kullaniciAdi.setText(c_kullanici_);
                }
            } catch (Exception ex) {
                // Reached when any step above throws, for example Base64.decode rejecting input
                // that is not Base64. All three fields then show the plain decrypted values.
                url.setText(Functions.getInstance(getActivity()).decrypt(data.getUrl()));
                sfrpw.setText(Functions.getInstance(getActivity()).decrypt(data.getSfr()));
                kullaniciAdi.setText(Functions.getInstance(getActivity()).decrypt(data.getKullaniciAdi()));
            }

            aciklama.setText(data.getAciklama());

            // Writes the form straight into the object passed to setParameter, so the caller's
            // instance holds the new values whether or not the request succeeds.
            kaydet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    data.setSfrAdi(sifreAdi.getText().toString());

                    // Applies the same chain init undoes, in the opposite order: UTF-8 bytes, then
                    // Base64 text, then encrypt.
                    try {
                        byte[] url_ = null;
                        byte[] kullanici_ = null;
                        byte[] sfr_ = null;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            url_ = url.getText().toString().getBytes(StandardCharsets.UTF_8);
                            kullanici_ = kullaniciAdi.getText().toString().getBytes(StandardCharsets.UTF_8);
                            sfr_ = sfrpw.getText().toString().getBytes(StandardCharsets.UTF_8);
                        } else {
                            url_ = url.getText().toString().getBytes("UTF-8");
                            kullanici_ = kullaniciAdi.getText().toString().getBytes("UTF-8");
                            sfr_ = sfrpw.getText().toString().getBytes("UTF-8");
                        }

                        // Base64.DEFAULT wraps lines and adds a trailing newline; Base64.decode in
                        // init accepts this form.
                        data.setUrl(Functions.getInstance(getActivity()).encrypt(Base64.encodeToString(url_, Base64.DEFAULT)));
                        data.setKullaniciAdi(Functions.getInstance(getActivity()).encrypt(Base64.encodeToString(kullanici_, Base64.DEFAULT)));
                        data.setSfr(Functions.getInstance(getActivity()).encrypt(Base64.encodeToString(sfr_, Base64.DEFAULT)));
                    } catch (Exception ex) {

                    }

                    data.setAciklama(aciklama.getText().toString());
                    // Automatic login is cleared on every save in both modes.
                    data.setOtomatikGiris(false);

                    // Validation reads the EditTexts, not data, so it can run after the copy. When
                    // it fails nothing is sent, though data already holds the form values.
                    if (editTextControl()) {
                        Gson gson = new Gson();
                        // Gson names the keys after the SifreClass fields and leaves out null
                        // fields by default. The JSONObject round-trip re-emits the same object as
                        // a compact string.
                        String json = gson.toJson(data);

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            new SifreBilgileriGuncelle(jsonObject.toString()).execute();
                        } catch (JSONException e) {

                        }
                    }
                }
            });
        } else {
            //Yeni kaydediyoruz

            kaydet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new local object shadows the field, so data stays null and the dialog
                    // remains in add mode after a save.
                    SifreClass data = new SifreClass();
                    data.setId("00000000-0000-0000-0000-000000000000");
                    data.setSfrAdi(sifreAdi.getText().toString());
                    try {
                        byte[] url_ = null;
                        byte[] kullanici_ = null;
                        byte[] sfr_ = null;

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            url_ = url.getText().toString().getBytes(StandardCharsets.UTF_8);
                            kullanici_ = kullaniciAdi.getText().toString().getBytes(StandardCharsets.UTF_8);
                            sfr_ = sfrpw.getText().toString().getBytes(StandardCharsets.UTF_8);
                        } else {
                            url_ = url.getText().toString().getBytes("UTF-8");
                            kullanici_ = kullaniciAdi.getText().toString().getBytes("UTF-8");
                            sfr_ = sfrpw.getText().toString().getBytes("UTF-8");
                        }

                        data.setUrl(Functions.getInstance(getActivity()).encrypt(Base64.encodeToString(url_, Base64.DEFAULT)));
                        data.setKullaniciAdi(Functions.getInstance(getActivity()).encrypt(Base64.encodeToString(kullanici_, Base64.DEFAULT)));
                        data.setSfr(Functions.getInstance(getActivity()).encrypt(Base64.encodeToString(sfr_, Base64.DEFAULT)));
                    } catch (Exception ex) {

                    }
                    data.setAciklama(aciklama.getText().toString());
                    // The owner reference comes from the logged-in Ticket and is set only for new
                    // entries.
                    data.setKullaniciRef(Ticket.getInstance(getActivity()).getKullaniciId());
                    data.setOtomatikGiris(false);


                    if (editTextControl()) {
                        Gson gson = new Gson();
                        String json = gson.toJson(data);

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(json);
                            new SifreBilgileriEkle(jsonObject.toString()).execute();
                        } catch (JSONException e) {

                        }
                    }

                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sifre_bilgileri_layout, container, false);
        sneaker = new Sneaker(getActivity(), view);

        sifreAdi = view.findViewById(R.id.sifreAdi_et);
        url = view.findViewById(R.id.url_et);
        kullaniciAdi = view.findViewById(R.id.kullaniciAdi_et);
        sfrpw = view.findViewById(R.id.sifre_et);
        aciklama = view.findViewById(R.id.aciklama_et);
        kaydet = view.findViewById(R.id.onaylaButton);
        // The URL hint is replaced by the default info text unless the application_name string
        // equals one specific name.
        if (!getString(R.string.application_name).equals("Dijital Kasa")) {
            url.setHint(getString(R.string.keychain_url_info_default));
        }

        errorIcon = getResources().getDrawable(R.drawable.star_error);
        // setError with a drawable needs the icon's bounds already set, so they are fixed to the
        // icon's intrinsic size.
        errorIcon.setBounds(new Rect(0, 0, errorIcon.getIntrinsicWidth(),
                errorIcon.getIntrinsicHeight()));

        reddetBtn = view.findViewById(R.id.reddetButton);
        reddetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reject and back both close the dialog without saving and without calling the
                // listener.
                SifreBilgileriDialog.this.getDialog().dismiss();
            }
        });

        olustur = view.findViewById(R.id.sifreOlustur_button);
        olustur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sifreOlusturDialogInit();
            }
        });

        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reports this dialog's resume to AppConnectController under the name
        // SifreBilgileriDialog.
        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "SifreBilgileriDialog");
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null) {

            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Done in onStart because the dialog window exists only then; MATCH_PARENT in both
            // directions fills the screen.
            dialog.getWindow().setLayout(width, height);
        }

        // Runs on every start, so returning to the dialog in edit mode refills the fields from
        // data and overwrites any unsaved typing.
        init();
    }

    /**
     * Must run before the fragment starts, since init reads data in onStart.
     */
    public void setParameter(SifreClass data) {
        this.data = data;
    }

    public void sifreOlusturDialogInit() {
        // Each press of the generate button builds a new Dialog and replaces the previous
        // reference.
        sifreOlusturDialog = new Dialog(getActivity());
        sifreOlusturDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sifreOlusturDialog.setContentView(R.layout.sifre_olustur_layout);
        sifreOlusturDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = sifreOlusturDialog.getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        sifreOlusturDialog.getWindow().setAttributes(layoutParams);
        sifreOlusturDialog.show();

        //Dialog content
        final SwitchButton buyukHarf = sifreOlusturDialog.findViewById(R.id.buyukHarf_sw);
        final SwitchButton ozelKarakterler = sifreOlusturDialog.findViewById(R.id.ozelKarakter_sw);
        final SwitchButton sayilar = sifreOlusturDialog.findViewById(R.id.sayi_sw);
        final SeekBar seekBar = sifreOlusturDialog.findViewById(R.id.seekBar);
        final TextView uzunluk = sifreOlusturDialog.findViewById(R.id.uzunluk);
        final EditText yeniSifre = sifreOlusturDialog.findViewById(R.id.sifre_et);

        // The first password uses the seek bar's progress from the layout, because setMax(20) and
        // the minimum-8 listener are only attached further down. Lowercase letters are always
        // included.
        yeniSifre.setText(generateRandomPassword(seekBar.getProgress(), buyukHarf.isChecked(), true, sayilar.isChecked(), ozelKarakterler.isChecked()));

        sifreOlusturDialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sifreOlusturDialog.dismiss();
            }
        });

        sifreOlusturDialog.findViewById(R.id.onaylaButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty value is copied into the password field and closes the
                // generator.
                if(yeniSifre.getText().toString().length() > 0) {
                    sfrpw.setText(yeniSifre.getText().toString());
                    sifreOlusturDialog.dismiss();
                }else{
                    sneaker.warning(getString(R.string.password_is_not_empty));
                }
            }
        });

        sifreOlusturDialog.findViewById(R.id.reddetButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sifreOlusturDialog.dismiss();
            }
        });


        // Limits length to 20. Values below 8 are snapped back, and setProgress(8) triggers this
        // callback again with 8, which then updates the label. Example: dragging to 5 sets
        // progress to 8 and the label shows 8.
        seekBar.setMax(20);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Minimum password length is 8
                if (progress < 8) {
                    seekBar.setProgress(8);
                } else {
                    uzunluk.setText(progress + "");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Regenerates with the current length and switches; changing a switch alone does not make
        // a new password.
        sifreOlusturDialog.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yeniSifre.setText(generateRandomPassword(seekBar.getProgress(), buyukHarf.isChecked(), true, sayilar.isChecked(), ozelKarakterler.isChecked()));
            }
        });

    }

    /**
     * Same as the one-argument form but also stores the listener that saves report to.
     */
    public void setParameter(SifreClass data, SifreBilgileriListener listener) {
        this.data = data;
        this.listener = listener;
    }

    /**
     * In the shown tasks onFinish is only called with true, after a non-empty server response.
     */
    public interface SifreBilgileriListener {
        public void onFinish(boolean is_successful);
    }

    /**
     * Sends a new entry to the add endpoint and shows its own progress indicator while the request
     * runs.
     */
    public class SifreBilgileriEkle extends AsyncTask<String, Void, String> {
        private String dataParam;
        private CircularProgress cp;

        public SifreBilgileriEkle(String dataParam) {
            this.dataParam = dataParam;
        }

        @Override
        protected void onPreExecute() {

            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            String param = "";

            // Parameter layout is ticket~entry JSON~language; for a Turkish locale the language
            // part is "tr" upper-cased to "TR".
            param += Ticket.getInstance(getActivity()).getWholeTicket();
            param += "~";
            param += dataParam;
            param += "~";
            param += Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            // Runs on the background thread; an empty response is treated as failure in
            // onPostExecute.
            result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKeyChainEkle(), param);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            // The progress indicator is hidden before the result is checked, so it closes on
            // failure too.
            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
            if (!s.equals("")) {

                if (listener != null) {
                    listener.onFinish(true);
                }

                // After a successful add, if the keychain lock flag is not set, the dialog closes
                // and SifreYonetimiFragment is asked to open the lock-screen confirmation.
                if (!getIsAppLockEnabled(getActivity())) {
                    getDialog().dismiss();
                    SifreYonetimiFragment.getInstance().openLockScreenConfirmation(false);

                } else {
                    getDialog().dismiss();
                }
            }
        }
    }

    /**
     * Requests one entry by data's ID, using the parameter layout ticket~user id~entry
     * id~language.
     */
    public class SifreBilgileriGetir extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            String param = "";

            param += Ticket.getInstance(getActivity()).getWholeTicket();
            param += "~";
            param += Ticket.getInstance(getActivity()).getKullaniciId();
            param += "~";
            param += data.getId();

            param += "~";
            param += Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKeyChainGetir(), param);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            if (!s.equals("")) {

            }
            // The progress indicator is hidden whatever the response.
            cp.DismissCircularProgress();
        }
    }

    /**
     * Requests the user's entry list, using the parameter layout ticket~user id~language.
     */
    public class SifreleriGetir extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            String param = "";

            param += Ticket.getInstance(getActivity()).getWholeTicket();
            param += "~";
            param += Ticket.getInstance(getActivity()).getKullaniciId();
            param += "~";
            param += Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKeyChainListesiGetir(), param);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            if (!s.equals("")) {

            }
            cp.DismissCircularProgress();

        }
    }

    /**
     * Sends the edited entry to the update endpoint, using the same parameter layout as the add
     * task.
     */
    public class SifreBilgileriGuncelle extends AsyncTask<String, Void, String> {
        private String dataParam;

        public SifreBilgileriGuncelle(String dataParam) {
            this.dataParam = dataParam;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            String param = "";

            param += Ticket.getInstance(getActivity()).getWholeTicket();
            param += "~";
            param += dataParam;
            param += "~";

            param += Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKeyChainGuncelle(), param);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            // On a non-empty response the listener is told and the dialog closes; the progress
            // indicator is hidden either way.
            if (!s.equals("")) {
                listener.onFinish(true);
                getDialog().dismiss();
            }
            cp.DismissCircularProgress();
        }
    }
}
