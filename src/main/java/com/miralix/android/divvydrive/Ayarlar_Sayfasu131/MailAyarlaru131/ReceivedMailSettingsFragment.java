/*
 * Shows and records the incoming-server settings (host, port, SSL, user name and password) for the
 * mail account being edited. The values live in public static fields, so MailSettingsFragment can
 * read them when saving and they outlast recreation of this page. onViewCreated first restores the
 * fields from those statics, then overwrites them from the account model when one is given, and
 * finally attaches listeners that copy each edit back into the statics. The port field is exposed
 * statically as well, so the parent and the SSL switch can replace it with the protocol default.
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

public class ReceivedMailSettingsFragment extends Fragment{

    private static ReceivedMailSettingsFragment receivedMailSettingsFragment;
    public static String receivedServerAddress = "";
    /**
     * Zero means no port; a zero port leaves the field unfilled when the view is created.
     */
    public static int receivedServerPort;
    /**
     * Null until this page's view is first created; the parent checks it before filling defaults.
     */
    public static  EditText receivedMailPort_et;
    public static  String email = "";
    public static  String sfrpw = "";
    public static boolean ssl;
    public static int accountType;
    private SwitchCompat ssl_cb;
    private MailAccountModel account_model;

    /**
     * Reuses the cached instance unless the model is a different object, compared by reference.
     */
    public static ReceivedMailSettingsFragment getInstance(MailAccountModel account_model) {
        if (receivedMailSettingsFragment == null || receivedMailSettingsFragment.account_model != account_model) {
            receivedMailSettingsFragment = new ReceivedMailSettingsFragment(account_model);
        }
        return receivedMailSettingsFragment;
    }

    /**
     * A fragment the framework recreates goes through the no-argument constructor, leaving
     * account_model null, so initViewsDefaults then does nothing.
     */
    @SuppressLint("ValidFragment")
    public ReceivedMailSettingsFragment(MailAccountModel account_model) {
        this.account_model = account_model;
    }

    public ReceivedMailSettingsFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.received_mail_settings_layout, null);

    }

    /**
     * IMAP gives 993 with SSL or 143 without; POP3 gives 995 or 110; any other type leaves the
     * field as it is. The port field must already exist. setText fires the port watcher, which
     * updates receivedServerPort.
     */
    public static void setDefaultReceivedServerPort() {

        if (CommonFragment.accountType == "IMAP") {
            if (ssl == true) {
                receivedMailPort_et.setText("993");
            } else {
                receivedMailPort_et.setText("143");
            }

        } else if (CommonFragment.accountType == "POP3") {
            if (ssl == true) {
                receivedMailPort_et.setText("995");
            } else {
                receivedMailPort_et.setText("110");
            }
        }
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        EditText receivedServerAddress_et = (EditText) view.findViewById(R.id.receivedMailHost);
        // Only non-empty values are restored, so empty fields keep what the layout gives them.
        if (receivedServerAddress.equals("") == false) {
            receivedServerAddress_et.setText(receivedServerAddress);
        }

        receivedMailPort_et = (EditText) view.findViewById(R.id.receivedMailPort);
        if (receivedServerPort != 0) {
            receivedMailPort_et.setText(String.valueOf(receivedServerPort));
        }

        ssl_cb = (SwitchCompat) view.findViewById(R.id.receivedSsl);

        // The switch is set before its listener is attached below, so restoring it does not reset
        // the port.
        ssl_cb.setChecked(ssl);

        EditText email_et = (EditText) view.findViewById(R.id.receivedMailUsername);
        if (email.equals("") == false) {
            email_et.setText(email);
        }

        EditText email_password_et = (EditText) view.findViewById(R.id.receivedMailPassword);
        if (sfrpw.equals("") == false) {
            email_password_et.setText(sfrpw);
        }

        // Account values override what was restored from the statics.
        initViewsDefaults(receivedServerAddress_et, receivedMailPort_et, ssl_cb, email_et, email_password_et);

        // Listeners are attached last, so the setText and setChecked calls above do not fire them.
        paramChangeListeners(receivedServerAddress_et, receivedMailPort_et, ssl_cb, email_et, email_password_et);
    }

    public void initViewsDefaults(EditText receivedServerAddress_et,
                                  EditText receivedMailPort_et,
                                  SwitchCompat ssl_cb,
                                  EditText email_et,
                                  EditText email_password_et) {

        // A new account keeps whatever the statics already hold.
        if (account_model == null) {
            return;
        }

        String g_host = account_model.getGelenHost();
        if (g_host != null) {
            receivedServerAddress_et.setText(g_host);
            receivedServerAddress = g_host;
        }

        int g_port = account_model.getGelenPort();
        // A port of zero or less counts as unset and is skipped.
        if (g_port > 0) {
            receivedMailPort_et.setText(String.valueOf(g_port));
            receivedServerPort = g_port;
        }

        // A null Boolean means the model has no SSL value, so the switch is left unchanged.
        Boolean g_is_ssl = account_model.getGelenSsl();
        if (g_is_ssl != null) {
            ssl_cb.setChecked(g_is_ssl);
            ssl = g_is_ssl;
        }

        String g_kullanıcı_adı = account_model.getGelenKullaniciAdi();
        if (g_kullanıcı_adı != null) {
            email_et.setText(g_kullanıcı_adı);
            email = g_kullanıcı_adı;
        }

        String g_sifre = account_model.getGelenSifre();
        if (g_sifre != null) {
            email_password_et.setText(g_sifre);
            sfrpw = g_sifre;
        }
    }


    public void paramChangeListeners(EditText receivedServerAddress_et,
                                     EditText receivedMailPort_et,
                                     SwitchCompat ssl_cb,
                                     EditText email_et,
                                     EditText email_password_et) {

        receivedServerAddress_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                receivedServerAddress = String.valueOf(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        receivedMailPort_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Example: "993" gives 993, while "" or "99a" throw and fall back to 0.
                    receivedServerPort = Integer.parseInt(charSequence.toString());
                } catch (NumberFormatException e) {
                    // empty or non-numeric input means no port set
                    receivedServerPort = 0;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        ssl_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                ssl = b;
                // Turning SSL on for IMAP writes "993", replacing any port typed before.
                setDefaultReceivedServerPort();//refresh port depending on ssl check status;
            }
        });

        email_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                email = String.valueOf(charSequence);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        email_password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                sfrpw = String.valueOf(charSequence);

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }
}
