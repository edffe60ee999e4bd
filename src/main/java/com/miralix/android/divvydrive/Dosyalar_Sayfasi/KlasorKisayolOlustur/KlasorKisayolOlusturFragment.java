/*
 * Shows a dialog that asks for a shortcut name for a folder and adds a shortcut to it through web
 * services, unless one already exists. The caller takes the shared instance from getInstance and
 * calls setParameter with the folder and a listener before the dialog starts. This order matters
 * because onStart calls init, which reads the folder name and wires the buttons. The create button
 * runs AddShortcuts, which fetches the user's shortcuts, checks them with kisayolVarMi for the
 * folder id and adds the shortcut if none is found. It then closes the dialog, shows a Sneaker
 * message and notifies the listener on success.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorKisayolOlustur;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class KlasorKisayolOlusturFragment extends DialogFragment {

    private EditText shortcut_name;
    /**
     * Single shared instance; it keeps the file and listener from the last setParameter call until
     * they are replaced.
     */
    private static KlasorKisayolOlusturFragment instance;
    private File_Folder file;
    private TextView create_tv, cancel_tv;
    private Sneaker sneaker;
    private CircularProgress cp;
    private KlasorKisayolOlusturListener klasorKisayolOlusturListener;

    public static KlasorKisayolOlusturFragment getInstance() {
        if (instance == null) {
            instance = new KlasorKisayolOlusturFragment();
        }
        return instance;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Called from onStart, so it runs every time the dialog starts: it resets the text to the
     * folder name, reapplies the character filter and reattaches both click listeners. file must
     * already be set through setParameter, otherwise getAdi throws.
     */
    public void init() {

        shortcut_name.setText(file.getAdi());
        shortcut_name.setFilters(new InputFilter[]{Functions.getInstance(getActivity()).illegalCharacterFilter});

        this.getDialog().show();
        this.getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        create_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // A name made only of spaces is rejected with an info message; otherwise the
                    // raw text, spaces included, is passed to the task.
                    if (shortcut_name.getText().toString().replaceAll(" ", "").length() != 0 && !shortcut_name.getText().toString().equals("")) {
                        new AddShortcuts(shortcut_name.getText().toString()).execute();
                    } else {
                        sneaker.info(getString(R.string.should_enter_shortcut_name));
                    }
                } catch (Exception ex) {
                    Log.i("", ex.toString());
                }
            }
        });

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    //Fragment oluşturulurken çağırılıyor
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog);
    }

    //Layout set edilirken çağırılıyor.
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.shortcut_name_dialog_layout, container, false);
        this.shortcut_name = (EditText) view.findViewById(R.id.shortcut_name);
        this.create_tv = (TextView) view.findViewById(R.id.create_tv);
        this.cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        sneaker = new Sneaker(getActivity(), view);
        return view;
    }

    //Aktivity resume olduğunda çağırılıyor.
    @Override
    public void onResume() {
        super.onResume();
        // Reports this dialog to AppConnectController by its class name on each resume.
        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "KlasorKisayolOlusturFragment");
    }

    //Dialog Oluşturuldu.
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            // Sizes the window to its content; getDialog() is null when the fragment is not shown
            // as a dialog, hence the check.
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        init();
    }

    public void setParameter(File_Folder file, KlasorKisayolOlusturListener klasorKisayolOlusturListener) {
        this.file = file;
        this.klasorKisayolOlusturListener = klasorKisayolOlusturListener;
    }
    //AddShortcuts
    public class AddShortcuts extends AsyncTask<String, Void, String> {
        /**
         * user_id and folder_referance are filled in doInBackground, and kisayolKontrolResponse
         * keeps the raw reply of the shortcut list call.
         */
        private String kisayolKontrolResponse, user_id, folder_referance, shortcut_name;

        public AddShortcuts(String shortcut_name) {
            kisayolKontrolResponse = "";
            this.user_id = "";
            this.folder_referance = "";
            this.shortcut_name = "";
            // A null name falls back to the folder's own name.
            if (shortcut_name != null && shortcut_name != "") {
                this.shortcut_name = shortcut_name;
            } else {
                this.shortcut_name = file.getAdi();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        /**
         * Makes up to two blocking calls. First it fetches the shortcut list with ticket~userId.
         * Only if that reply is non-empty and has no entry for this folder id does it make the add
         * call with ticket~userId~folderId~name~language. It returns the add reply, "mevcut" when
         * the folder already has a shortcut, or "" when the list call returned nothing.
         */
        @Override
        protected String doInBackground(String... strings) {
            String addshortcutResponse = "";
            String parametre_kisa = "";
            user_id = Ticket.getInstance(getActivity()).getKullaniciId();
            folder_referance = file.getId();
            parametre_kisa = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + user_id;
            kisayolKontrolResponse = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKisaYollarimiGetir_url(), parametre_kisa);
            if (!kisayolKontrolResponse.equals("")) {
                if (!kisayolVarMi(kisayolKontrolResponse, folder_referance)) {
                    // The device language is sent upper-cased with Locale.ROOT; for example, "tr"
                    // becomes "TR" and "en" becomes "EN".
                    String parametre = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + user_id + "~" + folder_referance + "~" + shortcut_name + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
                    addshortcutResponse = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKisaYolEkle_url(), parametre);
                    return addshortcutResponse;
                } else {
                    return "mevcut";
                }
            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // getDialog() returns null if no dialog exists by the time the task finishes, so the
            // dismiss is guarded.
            if (getDialog() != null) {
                getDialog().dismiss();
            }
            if (cp.isShowing()) {
                cp.DismissCircularProgress();

            }
            // Only the exact reply "true" counts as success and calls the listener, which must
            // have been set through setParameter. "mevcut" maps to the already-exists message, and
            // anything else, including "", maps to the generic error.
            if (result.equals("true")) {
                sneaker.success(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.shortcut_success_message));
                klasorKisayolOlusturListener.onSuccess();
            } else if (result.equals("mevcut")) {
                sneaker.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.have_shortcut_error_message));
            } else {
                sneaker.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.shortcut_error_message));
            }
        }
    }
    /**
     * Parses the reply as a JSON array and returns true at the first object whose KlasorSemaRef
     * equals folder_referance; for example, [{"KlasorSemaRef":"42"}] with "42" returns true. Any
     * parse error or missing key is swallowed and gives false, so doInBackground then goes on to
     * add the shortcut.
     */
    public boolean kisayolVarMi(String shortcutJsonResponse, String folder_referance) {
        try {
            JSONArray array = new JSONArray(shortcutJsonResponse);
            for (int i=0; i<array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String currentFolderReferance = object.getString("KlasorSemaRef");
                if (folder_referance.equals(currentFolderReferance)) {
                    return true;
                }
            }
        } catch (Exception ex) {}

        return false;
    }

    /**
     * Callback for a successful add; onPostExecute calls onSuccess only when the service replied
     * "true".
     */
    public interface KlasorKisayolOlusturListener {
        void onSuccess();
    }
}
