/*
 * A multi-step sign-up flow shown as a full-screen dialog fragment. The form's continue button
 * checks the fields and copies them into the String fields. It then chains background tasks: an
 * already-registered check, a server-address lookup, an SMS code dialog with a countdown, a
 * three-part entry dialog checked by a remote call, and finally the account-creation call. Each
 * task's onPostExecute starts the next step, so the steps run strictly in that order. The inflater
 * and container saved in onCreateView are reused to build the later dialogs. The shared sneaker is
 * replaced each time a new dialog opens, so messages appear on the dialog shown last.
 */
package com.miralix.android.divvydrive.IsBankasi.EmailIleKayit;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hbb20.CountryCodePicker;
import com.miralix.android.divvydrive.Cikis;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.PDFViewer;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.SSS_Sayfasi.SSS_Dialog;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.CustomEditText;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.MaskWatcher;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one shared static instance through getInstance, so its fields (entered data, sent code,
 * timer state) persist between showings of that instance.
 */
public class EmailIleKayitFragment extends DialogFragment {

    private View view;

    private String emailPattern2 = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+\\.+[a-z]+";
    private String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";

    /**
     * Copied from the form only after every check in the continue handler passes; the
     * account-creation task joins them into its request body.
     */
    private String adSoyadData, kullaniciAdiData, emailData, cepTelefonuData, adresData;
    /**
     * Starts empty and is set only when the date picker accepts an age of 18 or more, so the
     * continue handler treats "" as no date picked; form clearing does not reset it.
     */
    private String dogumTarihiData = "";

    static final int PERMISSIONS_REQUEST_READ_EXTERNAL = 100;

    /**
     * Created lazily by getInstance and never cleared here, so every call after the first returns
     * the same object.
     */
    private static EmailIleKayitFragment instance;

    /**
     * Saved in onCreateView and reused to inflate the SMS, entry and confirmation layouts, so
     * those dialogs can only be built after the view exists.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * Reassigned whenever a dialog is built, so later error and success messages attach to the
     * newest dialog's view.
     */
    private Sneaker sneaker;
    private ImageView back;
    private TextView dogumTarihi;
    private TextView smsTimer;
    private TextView kvkk_test;
    private TextView sss;

    public EditText gsmKod;
    public EditText KullaniciAdi;
    public EditText adSoyad;
    public EditText cepTelefonu;
    public EditText email;
    public EditText adres;

    private Button kullaniciAdiDegistir;
    private Button onayButton;
    /**
     * Holds the code confirmed as sent; it starts as "", but the SMS continue handler also
     * requires non-empty input, so an empty entry can never match it.
     */
    private String gonderilenGsmKod = "";
    private String data;
    private String ticket;
    /**
     * True while the SMS countdown runs; smsDogrulamaInit uses it to avoid resending and
     * restarting the timer when the SMS dialog is reopened mid-countdown.
     */
    private boolean timerIsContinue = false;
    private Dialog kimlikDialog;
    private CustomEditText ilkDort, besAlti, sonDort;
    /**
     * Set once the confirmation layout is shown; backAction dismisses the open dialogs only while
     * it is true, then clears it.
     */
    private boolean kayitOlusturuldu = false;

    /**
     * One-shot flag for the two-character field: 0 lets the first automatic "**" append run, and
     * -1 blocks that branch afterwards; no code here sets it back to 0.
     */
    private int deger = 0;
    private Button button;

    /**
     * Lazy singleton accessor; the first call creates the instance and later calls return it
     * unchanged.
     */
    public static EmailIleKayitFragment getInstance() {
        if (instance == null) {
            instance = new EmailIleKayitFragment();
        }
        return instance;
    }

    public EmailIleKayitFragment() {
    }

    /**
     * Only one countdown exists at a time, because setTimer cancels the previous timer before
     * creating another.
     */
    private CountDownTimer timer;
    private CountryCodePicker signup_country_code;
    private Dialog smsDialog;

    /**
     * Opens the full-screen entry dialog after the SMS code matches, wiring focus hand-off between
     * the three fields and the confirm button that starts KrediKartiDogrulama.
     */
    private void kimlikDogrulamaInit() {
        Functions.getInstance(getActivity()).HideKeyboard();

        kimlikDialog = new Dialog(getContext(), R.style.FullDialogTheme);
        kimlikDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View kimlikView = inflater.inflate(R.layout.kimlik_dogrulama_dijitalkasa, container, false);
        kimlikDialog.setContentView(kimlikView);
        Window window = kimlikDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        kimlikDialog.show();
        // Rebinds messages to this dialog so the validation errors below appear over it, not over
        // the hidden form.
        sneaker = new Sneaker(getActivity(), kimlikView);

        back = kimlikDialog.findViewById(R.id.back);
        ilkDort = kimlikDialog.findViewById(R.id.first_four);
        besAlti = kimlikDialog.findViewById(R.id.five_six);
        sonDort = kimlikDialog.findViewById(R.id.last_four);
        onayButton = kimlikDialog.findViewById(R.id.login_continue);
        sss = kimlikDialog.findViewById(R.id.sss);
        besAlti.setMaxEms(2);

        sss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SSS_Dialog.getInstance().isAdded())
                    SSS_Dialog.getInstance().show(getFragmentManager(), "SSS");
            }
        });

        // The back key creates a Cikis for the activity and returns false, so the dialog's default
        // back handling still runs afterwards.
        kimlikDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    new Cikis(getActivity());
                    return false;
                }
                return false;
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Cikis(getActivity());
            }
        });

        ilkDort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Moves focus on when the fourth character arrives, e.g. typing the fourth digit
                // of "1234" jumps to the two-character field.
                if (charSequence.length() == 4) {
                    ilkDort.clearFocus();
                    besAlti.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        besAlti.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // First time two characters arrive, "**" is appended, e.g. "12" becomes "12**",
                // and focus moves on. The setText call re-enters this listener with "12**", which
                // contains "**" and so skips both branches.
                if (charSequence.length() == 2 && deger == 0) {
                    besAlti.setText(besAlti.getText().toString() + "**");
                    besAlti.clearFocus();
                    sonDort.requestFocus();
                    deger = -1;
                }
                // Handles a later edit after the stars were removed. For example, "123" is cut to
                // "12", which re-enters this listener at length 2 but is skipped because deger is
                // -1; it then becomes "12**" and focus moves on.
                if (charSequence.length() > 2 && !charSequence.toString().contains("**")) {
                    besAlti.setText(besAlti.getText().toString().substring(0, 2));
                    besAlti.setText(besAlti.getText().toString() + "**");
                    besAlti.clearFocus();
                    sonDort.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        besAlti.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the field gains focus holding "12**" (length 4), the stars are stripped so
                // the user edits only the two real characters.
                if (b && besAlti.getText().length() > 3) {
                    besAlti.setText(besAlti.getText().toString().replace("*", ""));
                }
            }
        });
        sonDort.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs on both focus gain and loss of the last field; it restores "**" if the
                // middle field was left at exactly two characters without them.
                if (besAlti.getText().length() == 2 && !besAlti.getText().toString().contains("**")) {
                    besAlti.setText(besAlti.getText().toString() + "**");
                }

            }
        });

        sonDort.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Same re-masking as the focus listener, triggered just before the last field's
                // text changes, so the middle field shows "**" again once typing resumes there.
                if (besAlti.getText().length() == 2 && !besAlti.getText().toString().contains("**"))
                    besAlti.setText(besAlti.getText().toString() + "**");

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        onayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Functions.getInstance(getActivity()).HideKeyboard(kimlikView);
                // Lengths include any "**", so a middle field of "12**" passes the two-character
                // minimum; the stars are removed again before sending.
                if (ilkDort.length() < 4 || besAlti.length() < 2 || sonDort.length() < 4) {
                    sneaker.error("Lütfen kart bilgilerinizi eksiksiz giriniz.");
                } else {
                    new KrediKartiDogrulama().execute();
                }
            }
        });
    }

    /**
     * Makes the given view focusable and focused so it receives key events, then consumes every
     * back-key release. Only after registration does it close the SMS dialog, this fragment's
     * dialog and the entry dialog, in that order, and reset kayitOlusturuldu.
     */
    public void backAction(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (kayitOlusturuldu) {
                        smsDialog.dismiss();
                        getDialog().dismiss();
                        kimlikDialog.dismiss();
                        kayitOlusturuldu = false;
                    }
                    return true;
                } else return false;
            }
        });
    }

    /**
     * Final step: posts the collected form data with device details, then on success swaps the
     * passed dialog's content for a confirmation layout.
     */
    public class IsBankasiKullaniciTanimlaEmailIle extends AsyncTask<String, Void, String> {


        private CircularProgress cp;
        private String signupParam;
        /**
         * Read from the shared CommonFeaturesController when the task object is constructed,
         * before onPreExecute builds the body.
         */
        private final String ip_address = CommonFeaturesController.getCommonFeaturesInstance().getPhoneIP();
        private final String mac_address = CommonFeaturesController.getCommonFeaturesInstance().getMacAddress();
        private final String device_name = CommonFeaturesController.getCommonFeaturesInstance().getDeviceName();
        private Dialog dialog;

        public IsBankasiKullaniciTanimlaEmailIle(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {


            super.onPreExecute();
            if (cp == null) {
                cp = new CircularProgress(getActivity());
            }
            if (!cp.isShowing()) {
                cp.ShowCircularProgress();
            }
            // Ten "~"-separated values in a fixed order the service reads by position: name, user
            // name, email, uppercased language, MAC, device name, phone in masked "(###) ### ##
            // ##" form, birth date "dd.MM.yyyy", address, IP.
            signupParam = adSoyadData + "~" +
                    kullaniciAdiData + "~" +
                    emailData + "~" +
                    Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~" +
                    mac_address + "~" +
                    device_name + "~" +
                    cepTelefonuData + "~" +
                    dogumTarihiData + "~" +
                    adresData + "~" +
                    ip_address;

        }

        @Override
        protected String doInBackground(String... string) {
            String url = getString(R.string.protocol) + getString(R.string.domain) + "/DasMainMobileServices/Service.svc/IsBankasiKullaniciTanimlaEmailIle";
            // Runs on the background thread; only the raw response string is passed on to
            // onPostExecute.
            String result = WebRequest.getInstance().makeWebServiceCall(url, signupParam);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // Fallback text if parsing fails before "Mesaj" is read; once "Mesaj" is read, a later
            // failure on "ID" shows the server's message instead.
            String mesaj = getString(R.string.user_registration_input_failed);

            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
            try {

                Functions.getInstance(getActivity()).HideKeyboard(view);
                JSONObject jsonObject = new JSONObject(result);
                // "Mesaj" is read before "ID" so the server's text is available to the
                // JSONException branch if "ID" is missing or not an integer.
                mesaj = jsonObject.getString("Mesaj");


                int id = jsonObject.getInt("ID");

                // An ID of -1 means the account was not created; any other value counts as
                // success.
                if (id == -1) {
                    sneaker.error("Kullanıcı hesabınız oluşturulamadı.");
                    return;
                }


                try {
                    // Reuses the entry dialog passed to the constructor and replaces its content,
                    // so the confirmation appears where the entry fields were.
                    View hesapOlusturuldu = inflater.inflate(R.layout.eposta_dogrulama_dijitalkasa, container, false);
                    dialog.setContentView(hesapOlusturuldu);
                    hesapOlusturuldu.findViewById(R.id.tamam).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new Cikis(getActivity());
                        }
                    });
                    // Set before backAction so a back press on the confirmation closes every
                    // dialog in the flow.
                    kayitOlusturuldu = true;
                    backAction(hesapOlusturuldu);

                } catch (Exception e) {
                    sneaker.error("Abonelik bilgileriniz oluşturulamadı.");
                }


            } catch (JSONException e) {
                // Reached when the response is not JSON or lacks "Mesaj" or "ID".
                sneaker.error(mesaj);
            }

        }
    }

    /**
     * Empties the five text fields; the birth date label and dogumTarihiData keep their values.
     */
    public void hesapBilgileriTemizle() {
        KullaniciAdi.setText("");
        adSoyad.setText("");
        cepTelefonu.getText().clear();
        email.setText("");
        adres.setText("");
    }

    /**
     * Binds the form views and their handlers; it must run after view is inflated, which is why
     * onCreateView calls it immediately.
     */
    public void hesapOlusturInit() {

        KullaniciAdi = view.findViewById(R.id.KullaniciAdi);
        adSoyad = view.findViewById(R.id.adSoyad);
        cepTelefonu = view.findViewById(R.id.cepTelefonu);
        dogumTarihi = view.findViewById(R.id.dogumTarihi);
        email = view.findViewById(R.id.email);
        adres = view.findViewById(R.id.adres);
        kullaniciAdiDegistir = view.findViewById(R.id.kullaniciAdiDegistir);
        kvkk_test = view.findViewById(R.id.kvkk_test);

        // The phone check below relies on this mask: "(###) ### ## ##" is exactly 15 characters
        // long.
        cepTelefonu.addTextChangedListener(new MaskWatcher("(###) ### ## ##"));

        hesapBilgileriTemizle();

        kullaniciAdiDegistir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this fragment's dialog, returning to whatever screen opened it.
                getDialog().dismiss();
            }
        });

        view.findViewById(R.id.dogumTarihi_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sneaker.info(null, getString(R.string.age_limit_dijitalkasa), false);
            }
        });

        dogumTarihi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                int yil = c.get(Calendar.YEAR);
                int ay = c.get(Calendar.MONTH);
                int gun = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {

                        month = month + 1; // Ay 0'dan başlar

                        // Age check against today's date. Example: 18 years' difference, current
                        // month index 4 (so ay + 1 = 5), picked month 6 gives 5 < 6, so the person
                        // is under 18 and only a warning is shown.
                        if (yil - year < 18 || (yil - year == 18 && (ay + 1 < month || (ay + 1 == month && gun < dayOfMonth)))) {
                            sneaker.warning(getString(R.string.age_limit_dijitalkasa));
                        } else {

                            // Builds a zero-padded "dd.MM.yyyy" string; for example, day 7 and
                            // month index 2 (month 3 after the +1) give "07.03." followed by the
                            // year.
                            dogumTarihiData = (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth) + "." + (month < 10 ? "0" + month : month) + "." + year;
                            dogumTarihi.setText(dogumTarihiData);
                        }

                    }
                };
                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DatePickerTheme, listener, yil, ay, gun);
                // Limits the picker to today or earlier, so future dates cannot be chosen; the age
                // rule above still applies.
                datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.alert_ok), datePickerDialog);
                datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.alert_cancel), datePickerDialog);
                datePickerDialog.show();

            }
        });


        // API 24 and above take the explicit compact HTML mode; older versions use the
        // single-argument fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            kvkk_test.setText(Html.fromHtml(getString(R.string.dijitalkasa_login_footer_text), Html.FROM_HTML_MODE_COMPACT));
        } else {
            kvkk_test.setText(Html.fromHtml(getString(R.string.dijitalkasa_login_footer_text)));
        }
        kvkk_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PDFViewer newFragment = new PDFViewer("kvkk_dijitalkasa.pdf");
                newFragment.show(getActivity().getSupportFragmentManager(), "");
            }
        });

        view.findViewById(R.id.login_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                Functions.getInstance(getActivity()).HideKeyboard(view1);

                // Checks run in order and stop at the first failure, so exactly one error message
                // is shown per press.
                if (KullaniciAdi.getText().toString().equals("")) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_missing), getString(R.string.tc_no_enter)));
                } else if (KullaniciAdi.getText().toString().length() != 11) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_missing), getString(R.string.tc_no_enter)));
                } else if (Functions.getInstance(getActivity()).TcKimlikKontrol(KullaniciAdi.getText().toString()) == false) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_error), getString(R.string.tc_no_enter)));
                } else if (adSoyad.getText().toString().equals("")) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_missing), getString(R.string.fullname_placeholder)));
                } else if (Functions.getInstance(getActivity()).wordCount(adSoyad.getText().toString()) < 2) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_missing), getString(R.string.fullname_placeholder)));
                } else if (cepTelefonu.getText().toString().equals("")) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_missing), getString(R.string.create_new_account_gsm)));
                } else if (cepTelefonu.getText().toString().length() != 15) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_error), getString(R.string.create_new_account_gsm)));
                } else if (dogumTarihiData.equals("")) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_missing), getString(R.string.create_new_account_date_of_birth)));
                } else if (email.getText().toString().equals("")) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_missing), getString(R.string.email_placeholder)));
                } else if (Functions.getInstance(getActivity()).validateEmail(email.getText().toString()) == false) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_error), getString(R.string.email_placeholder)));
                } else if (adres.getText().toString().equals("")) {
                    sneaker.error(String.format(getString(R.string.please_enter_your_data_missing), getString(R.string.address_placeholder)));
                } else {


                    //Sonrakı İslem
                    adSoyadData = adSoyad.getText().toString();
                    // These snapshots are what later tasks send, so edits made after this point
                    // are not seen by the rest of the flow.
                    kullaniciAdiData = KullaniciAdi.getText().toString();
                    emailData = email.getText().toString();
                    cepTelefonuData = cepTelefonu.getText().toString();
                    adresData = adres.getText().toString();

                    // Starts the chain: the registered-user check leads to the server lookup, then
                    // the SMS dialog.
                    new KullaniciKayitliMi(kullaniciAdiData).execute();

                }
            }
        });

        view.findViewById(R.id.back_act).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                getDialog().dismiss();
            }
        });

        view.findViewById(R.id.sss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (!SSS_Dialog.getInstance().isAdded())
                    SSS_Dialog.getInstance().show(getFragmentManager(), "SSS");
            }
        });


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the full-screen style before the dialog is created; setStyle has effect only
        // when called before that point.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    /**
     * Saves the inflater and container for the later dialogs, inflates the form and a sneaker
     * bound to it, wires the form, and makes the root view consume back-key releases.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.container = container;
        this.inflater = inflater;
        view = inflater.inflate(R.layout.hesap_olustur_dijitalkasa, container, false);
        sneaker = new Sneaker(getActivity(), view);
        hesapOlusturInit();
        view.setOnKeyListener((v, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_UP
                    && keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });
        return this.view;
    }


    @Override
    public void onStart() {

        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog, hence the guard before
        // forcing a full-screen window.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        try {
            // Runs on every start, so returning to this fragment empties the typed fields;
            // exceptions are swallowed, for example when the views are not yet bound.
            hesapBilgileriTemizle();
        }catch (Exception e){

        }

    }

    /**
     * Cancels any running countdown, sends a new SMS code and starts a fresh 120-second countdown
     * ticking every second; send-again and smsDogrulamaInit both go through here.
     */
    public void setTimer() {
        if (timer != null) {
            timer.cancel();
        }
        new IsBankasiDogrulamaSMSGonder().execute();
        // Example tick: about 119999 ms remaining formats as 119 seconds, because toSeconds
        // truncates.
        timer = new CountDownTimer(120000, 1000) {
            public void onTick(long millisUntilFinished) {

                try {
                    // Writes to the smsTimer field, so after the SMS dialog is rebuilt the
                    // countdown updates the newest dialog's label.
                    smsTimer.setText(String.format(getString(R.string.timer_text), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                } catch (Exception e) {
                    // On failure the same update is tried once more; if that also fails, the
                    // original exception is logged, and it is logged again after the inner block.
                    try {
                        smsTimer.setText(String.format(getString(R.string.timer_text), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)));
                    } catch (Exception f) {

                        Log.i("süre hatası", e.toString());
                    }

                    Log.i("süre hatası", e.toString());
                }
            }

            @Override
            public void onFinish() {
                // On expiry, code entry stops counting (the continue handler checks
                // timerIsContinue) and the send-again button replaces continue.
                timerIsContinue = false;
                smsTimer.setVisibility(View.GONE);
                smsDialog.findViewById(R.id.send_again).setVisibility(View.VISIBLE);
                smsDialog.findViewById(R.id.login_continue).setVisibility(View.GONE);
                timer.cancel();
            }
        }.start();
    }

    /**
     * Builds the full-screen SMS dialog, sends a code and starts the timer unless a countdown is
     * already running, and checks the typed code against the last confirmed one.
     */
    public void smsDogrulamaInit() {

        smsDialog = new Dialog(getContext(), R.style.FullDialogTheme);
        smsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View smsView = inflater.inflate(R.layout.sms_dogrulama_dijitalkasa, container, false);
        smsDialog.setContentView(smsView);
        Window window = smsDialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        smsDialog.show();
        // Messages now go to the SMS dialog until the entry dialog replaces the sneaker again.
        sneaker = new Sneaker(getActivity(), smsView);


        smsTimer = smsDialog.findViewById(R.id.timer);
        gsmKod = smsDialog.findViewById(R.id.gsmKod);

        // If the dialog was closed with its back button while the countdown ran, reopening it
        // reuses the running timer and the already-sent code.
        if (!timerIsContinue) {
            setTimer();
        }
        timerIsContinue = true;

        smsDialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only hides the SMS dialog; the timer keeps running and timerIsContinue stays
                // true.
                smsDialog.dismiss();
            }
        });
        smsDialog.findViewById(R.id.login_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                Functions.getInstance(getActivity()).HideKeyboard(view1);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(smsView.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);

                // After expiry, presses do nothing until send-again restarts the timer.
                if (timerIsContinue) {

                    // The code must be non-empty and equal the value stored after the send
                    // succeeded; on a match the timer stops and the entry dialog opens.
                    if (!gsmKod.getText().toString().equals("") && gsmKod.getText().toString().equals(gonderilenGsmKod)) {

                        timer.cancel();

                        Functions.getInstance(getActivity()).HideKeyboard(view1);

                        kimlikDogrulamaInit();

                    } else {
                        sneaker.warning(getString(R.string.enter_valid_code));
                    }
                }
            }
        });
        smsDialog.findViewById(R.id.send_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Sets timerIsContinue first, so reopening the dialog during the new countdown
                // does not send a second code.
                timerIsContinue = true;
                setTimer();
                smsTimer.setVisibility(View.VISIBLE);
                smsDialog.findViewById(R.id.send_again).setVisibility(View.GONE);
                smsDialog.findViewById(R.id.login_continue).setVisibility(View.VISIBLE);
            }
        });


        smsDialog.findViewById(R.id.sss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                if (!SSS_Dialog.getInstance().isAdded())
                    SSS_Dialog.getInstance().show(getFragmentManager(), "SSS");
            }
        });


    }


    /**
     * Creates a six-character code on the device and asks the service to text it; the code is
     * accepted for comparison only if the service reports success.
     */
    public class IsBankasiDogrulamaSMSGonder extends AsyncTask<String, Void, String> {

        private String response;

        private CircularProgress cp;
        private String signup_country_code_text;
        private String signup_gsm_text;
        private String random = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The country code is fixed to "90"; the masked phone is stripped of parentheses and
            // spaces, so "(###) ### ## ##" becomes ten digits.
            signup_country_code_text = "90";
            signup_gsm_text = cepTelefonu.getText().toString().replace("(", "").replace(")", "").replace(" ", "");
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
            // Generated on the UI thread before the request, so the value sent and the value
            // stored afterwards are the same string.
            random = Functions.getInstance(getActivity()).generateRandomPassword(6, false, false, true, false);
        }

        @Override
        public String doInBackground(String... string) {

            // Body layout by position: code~country code~digits~uppercased language.
            String data = random + "~" + signup_country_code_text + "~" + signup_gsm_text + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            String url = getString(R.string.protocol) + getString(R.string.domain) + "/DASMainMobileServices/Service.svc/IsBankasiDogrulamaSMSGonder";
            response = WebRequest.getInstance().makeWebServiceCall(url, data);

            return response;
        }

        @Override
        public void onPostExecute(String result) {

            try {
                JSONObject json = new JSONObject(result);
                boolean sonuc = json.getBoolean("Sonuc");
                // If "Sonuc" is false, gonderilenGsmKod keeps its previous value, so only an
                // earlier successfully sent code (or none) can match.
                if (sonuc) {
                    gonderilenGsmKod = random;
                    // When the domain resource equals one specific host name, the code is also
                    // shown as a toast.
                    if (getString(R.string.domain).equals("test-server.example")){
                        Toast.makeText(getActivity().getApplicationContext(), "" + gonderilenGsmKod, Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                sneaker.error(getString(R.string.user_registration_service_failed));
            }

            // The progress indicator is dismissed after the response is handled, including the
            // failure path.
            if (cp.isShowing()) cp.DismissCircularProgress();

        }
    }


    /**
     * Asks the SMS endpoint held by ServiceUrls to send a code generated server-side, and stores
     * the returned text with its quotes removed as the expected code.
     */
    public class SmsGonder extends AsyncTask<String, Void, String> {

        private String response;

        private CircularProgress cp;
        private String signup_country_code_text;
        private String signup_gsm_text;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            signup_country_code_text = "90";
            signup_gsm_text = cepTelefonu.getText().toString().replace("(", "").replace(")", "").replace(" ", "");
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        public String doInBackground(String... string) {

            // Here the first value is the app_type resource rather than a locally made code.
            String data = getString(R.string.app_type) + "~" + signup_country_code_text + "~" + signup_gsm_text + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            String url = ServiceUrls.getInstance().getSMSGonder();
            String result = WebRequest.getInstance().makeWebServiceCall(url, data);
            response = result;

            return response;
        }

        @Override
        public void onPostExecute(String result) {
            // A null or empty response leaves the previous expected code untouched and shows an
            // error.
            if (response == null || response.equals("")) {
                sneaker.error(getString(R.string.user_registration_service_failed));
            } else {
                // The response is used directly as the code once its double-quote characters are
                // removed, e.g. a JSON string response "\"123456\"" becomes 123456.
                gonderilenGsmKod = response.replace("\"", "");
            }
            if (cp.isShowing()) cp.DismissCircularProgress();
        }
    }


    /**
     * Looks up the address of the server that handles new users, stores it in ServiceUrls, and
     * only then opens the SMS dialog.
     */
    public class DASMainKurumBilgileriOzetGetir extends AsyncTask<String, Void, String> {

        private CircularProgress cp;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();

        }

        @Override
        protected String doInBackground(String... string) {

            String apptype = getString(R.string.app_type);

            // The app_type resource is encoded with the shared encryptToBase64 helper and followed
            // by "~" and the uppercased language.
            String data = Functions.getInstance(getActivity()).encryptToBase64(apptype) + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            String url = getString(R.string.protocol) + getString(R.string.domain) + "/DASMainMobileServices/Service.svc/DASMainKurumBilgileriOzetGetir";
            String result = WebRequest.getInstance().makeWebServiceCall(url, data);
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty response only warns; an empty or missing address field shows nothing and
            // does not advance the flow.
            if (result.equals("")) {

                sneaker.warning(getString(R.string.user_registration_service_failed));

            } else {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String routing_ip = jsonObject.getString("YeniKullaniciTanimlacakSunucuAdresi");

                    // Protocol and routing address are both stored in the ServiceUrls singleton
                    // before the SMS step, so later calls that read ServiceUrls use this server.
                    if (routing_ip != null && !routing_ip.equals("")) {
                        ServiceUrls.getInstance().setProtocol(getString(R.string.protocol));
                        ServiceUrls.getInstance().setRouting_ip(routing_ip);
                        smsDogrulamaInit();
                    }
                } catch (JSONException e) {
                    sneaker.error(getString(R.string.user_registration_service_failed));
                }
            }

            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }
        }
    }


    /**
     * Checks whether the entered user name already has a serving-server address; an empty answer
     * means not registered, which lets the flow continue.
     */
    public class KullaniciKayitliMi extends AsyncTask<String, Void, String> {

        private CircularProgress cp;
        private String kullaniciAdi;

        public KullaniciKayitliMi(String kullaniciAdi) {
            this.kullaniciAdi = kullaniciAdi;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();

        }

        @Override
        protected String doInBackground(String... string) {

            String data = this.kullaniciAdi;

            // Stored in private preferences under "tcKimlik" so KrediKartiDogrulama can read it
            // later; this runs on the background thread with an asynchronous apply.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("tcKimlik", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("tcKimlik", kullaniciAdi);
            editor.apply();

            String url = getString(R.string.protocol) + getString(R.string.domain) + "/" + "DASMainMobileServices/Service.svc/KullanicininHizmetAlacagiServerAdresiniGetir";
            String result = WebRequest.getInstance().makeWebServiceCall(url, data);

            // Removes any two-quote pairs, so a JSON empty-string response "\"\"" becomes "",
            // which onPostExecute reads as no existing account.
            return result.replace("\"\"", "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }

            // Any non-empty answer, including unexpected text, is treated as already registered.
            if (!result.equals("")) { // Kullanıcı kontrolü için
                sneaker.error("Kullanıcı zaten kayıtlı");
            } else {
                Functions.getInstance(getActivity()).HideKeyboard();
                new DASMainKurumBilgileriOzetGetir().execute();
            }
        }
    }


    /**
     * Sends the three entered parts together with the stored user name for remote checking, and
     * starts account creation when the check succeeds.
     */
    public class KrediKartiDogrulama extends AsyncTask<String, Void, String> {

        private CircularProgress cp;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();

        }

        @Override
        protected String doInBackground(String... string) {

            // Joins the first part and the star-free middle part, then adds "/" + last part + "/"
            // + the user name saved by KullaniciKayitliMi; for example "1234" and "56**" give
            // "123456/...".
            String dial = ilkDort.getText().toString() + besAlti.getText().toString().replace("*", "") + "/" + sonDort.getText().toString() + "/" +
                    getContext().getSharedPreferences("tcKimlik", Context.MODE_PRIVATE).getString("tcKimlik", "");
            // Only the joined value is passed through encryptToBase64; the language suffix after
            // "~" is added in plain form.
            String data = Functions.getInstance(getActivity()).encryptToBase64(dial) + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            String url = getString(R.string.protocol) + getString(R.string.domain) + "/" + "DasMainMobileServices/Service.svc/IsBankasiKullaniciDogrulama";
            String result = WebRequest.getInstance().makeWebServiceCall(url, data);


            return result.replace("\"\"", "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (cp.isShowing()) {
                cp.DismissCircularProgress();
            }

            // An empty result, including a bare "\"\"" response, is reported as a failed call.
            if (result.equals("")) {

                sneaker.error(getString(R.string.service_call_failed));

            } else {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Compares the string form of "Sonuc"; org.json's getString converts a boolean
                    // true to "true", so both the boolean and the text value pass.
                    boolean sonuc = jsonObject.getString("Sonuc").equals("true");

                    if (sonuc) {
                        sneaker.success(getString(R.string.kimlik_dogrulama_basarili));
                        // Passes the entry dialog, so the account-creation task replaces its
                        // content with the confirmation screen.
                        new IsBankasiKullaniciTanimlaEmailIle(kimlikDialog).execute();
                    } else {
                        sneaker.error(getString(R.string.kimlik_dogrulama_basarisiz));
                    }

                } catch (JSONException e) {
                    sneaker.error(getString(R.string.service_call_failed));
                }

            }


        }
    }

}
