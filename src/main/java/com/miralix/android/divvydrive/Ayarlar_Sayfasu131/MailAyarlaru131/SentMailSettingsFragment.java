/*
 * Shows the outgoing-server form and keeps it in step with the static fields in both directions.
 * onViewCreated first writes the static values into the views, then overwrites them with the
 * stored account's values when one was passed in, and only then attaches listeners. From then on
 * every edit is copied straight back into the statics. sentMailPort_et is static too, and
 * setDefaultSentServerPort writes through it. For that reason the method has an effect only after
 * a view has been created.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.R;

/**
 * Holds the outgoing (SMTP) server settings in static fields, as ReceivedMailSettingsFragment does
 * for the incoming server, so MailSettingsFragment can read them when it saves the account.
 */
public class SentMailSettingsFragment extends Fragment {

    public static String sentServerAddress = "";
    public static int sentServerPort;
    public static EditText sentMailPort_et;
    public static String email = "";
    public static String sfrpw = "";
    public static boolean ssl;
    private SwitchCompat ssl_cb;
    private MailAccountModel account_model;

    /**
     * The fragment is marked ValidFragment because of this non-default constructor. When the
     * system recreates the fragment it calls the no-argument constructor, so account_model is null
     * and only the static values are shown.
     */
    @SuppressLint("ValidFragment")
    public SentMailSettingsFragment(MailAccountModel account_model) {
        this.account_model = account_model;
    }

    /**
     * Used when the fragment is recreated. account_model stays null, so no account values are
     * applied.
     */
    public SentMailSettingsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu below would not be called for this fragment.
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides whatever the activity already put in the menu, then adds only the default
        // action-bar items.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sent_mail_settings_layout, null);
    }

    /**
     * Fills the standard SMTP port for the SSL setting: 465 with SSL, 587 without.
     */
    public static void setDefaultSentServerPort() {
        if (ssl) {
            sentMailPort_et.setText("465");
        } else {
            sentMailPort_et.setText("587");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EditText sentServerAddress_et = (EditText) view.findViewById(R.id.sentMailHost);
        // An empty or null static value leaves the field with the layout's own text.
        if (sentServerAddress != null && !sentServerAddress.equals("")) {
            sentServerAddress_et.setText(sentServerAddress);
        }

        sentMailPort_et = (EditText) view.findViewById(R.id.sentMailPort);
        // A port of 0 counts as unset, so the field keeps its layout text.
        if (sentServerPort != 0) {
            sentMailPort_et.setText(String.valueOf(sentServerPort));
        }

        ssl_cb = (SwitchCompat) view.findViewById(R.id.sentSsl);
        // This runs before the checked-change listener exists, so restoring the switch does not
        // reset the typed port to its default.
        ssl_cb.setChecked(ssl);

        EditText email_et = (EditText) view.findViewById(R.id.sentMailUsername);
        if (email != null && !email.equals("")) {
            email_et.setText(email);
        }

        EditText email_password_et = (EditText) view.findViewById(R.id.sentMailPassword);
        if (sfrpw != null && !sfrpw.equals("")) {
            email_password_et.setText(sfrpw);
        }

        // The account's stored values replace the static ones, so editing an account shows them.
        if (account_model != null) {
            initViewsDefaults(sentServerAddress_et, sentMailPort_et, ssl_cb, email_et, email_password_et);
        }

        // Listeners come last, so the setText calls above do not write back to the static fields.
        paramChangeListeners(sentServerAddress_et, sentMailPort_et, ssl_cb, email_et, email_password_et);
    }

    public void initViewsDefaults(EditText sentServerAddress_et,
                                  EditText sentMailPort_et,
                                  SwitchCompat ssl_cb,
                                  EditText email_et,
                                  EditText email_password_et) {

        // A null value, or a port of 0 or below, leaves both the field and its static as they
        // were. So an account with no stored port keeps the port shown from the static field.
        String g_host = account_model.getGidenHost();
        if (g_host != null) {
            sentServerAddress_et.setText(g_host);
            sentServerAddress = g_host;
        }

        int g_port = account_model.getGidenPort();
        if (g_port > 0) {
            sentMailPort_et.setText(String.valueOf(g_port));
            sentServerPort = g_port;
        }

        Boolean g_is_ssl = account_model.getGidenSsl();
        if (g_is_ssl != null) {
            // This is set before paramChangeListeners runs, so it does not fire the SSL listener
            // and the account's stored port is not replaced by 465 or 587.
            ssl_cb.setChecked(g_is_ssl);
            ssl = g_is_ssl;
        }

        String g_kullanici_adi = account_model.getGidenKullaniciAdi();
        if (g_kullanici_adi != null) {
            email_et.setText(g_kullanici_adi);
            email = g_kullanici_adi;
        }

        String g_sifre = account_model.getGidenSifre();
        if (g_sifre != null) {
            email_password_et.setText(g_sifre);
            sfrpw = g_sifre;
        }
    }

    public void paramChangeListeners(EditText sentServerAddress_et,
                                     EditText sentMailPort_et,
                                     SwitchCompat ssl_cb,
                                     EditText email_et,
                                     EditText email_password_et) {

        sentServerAddress_et.addTextChangedListener(new FieldWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // charSequence is the whole new text of the field, not only the part that changed.
                sentServerAddress = String.valueOf(charSequence);
            }
        });

        sentMailPort_et.addTextChangedListener(new FieldWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // "587" becomes 587. Empty text, letters or a number too large for an int
                    // throw, and the port becomes 0.
                    sentServerPort = Integer.parseInt(charSequence.toString());
                } catch (NumberFormatException e) {
                    // empty or non-numeric input means no port set
                    sentServerPort = 0;
                }
            }
        });

        // The new port goes through the port field's watcher. For example, switching SSL on sets
        // ssl to true, the field text becomes "465", and the watcher parses it so sentServerPort
        // becomes 465.
        ssl_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ssl = b;
                // Changing SSL replaces the typed port with the default for the new setting.
                setDefaultSentServerPort();
            }
        });

        email_et.addTextChangedListener(new FieldWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                email = String.valueOf(charSequence);
            }
        });

        email_password_et.addTextChangedListener(new FieldWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                sfrpw = String.valueOf(charSequence);
            }
        });
    }

    /**
     * Text watcher that only reacts to onTextChanged.
     */
    private abstract static class FieldWatcher implements TextWatcher {
        /**
         * Both methods are empty on purpose, because each watcher above needs only onTextChanged.
         */
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }
}
