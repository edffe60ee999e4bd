/*
 * Shows the first mail settings page, a spinner for the account type and a field for the e-mail
 * address. The user's choices are kept in public static fields, so they survive a rebuilt view and
 * other settings screens can read them. onViewCreated fills the adapter, restores the saved static
 * choice, lets a passed MailAccountModel override it, and only then attaches listeners.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.R;

public class CommonFragment extends Fragment {

    private static CommonFragment commonFragment;
    private MailAccountModel account_model;

    /**
     * Spinner text of the last choice, or "" when the placeholder row is picked; onViewCreated
     * matches it against "IMAP" and "POP3".
     */
    public static String accountType = "";
    /**
     * -1 until a protocol is chosen, then the AccountType number: 0 for IMAP, 1 for POP3.
     */
    public static int accountTypeEnumVal = -1;
    public static String email = "";

    public CommonFragment() {
    }

    public CommonFragment(MailAccountModel account_model) {
        this.account_model = account_model;
    }

    /**
     * Only the first call builds the fragment, so the model passed on later calls is ignored and
     * the first model stays in use.
     */
    public static CommonFragment getInstance(MailAccountModel account_model) {
        if (commonFragment == null) {
            commonFragment = new CommonFragment(account_model);
        }
        return commonFragment;
    }

    /**
     * Builds a fresh adapter over the mail_array resource and returns the row whose text equals
     * val, or -1 when no row matches, as ArrayAdapter.getPosition does.
     */
    public int getSpinnerItemPos(String val) {

        // Spinner Drop down elements
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.mail_array, android.R.layout.simple_spinner_item);
        return adapter.getPosition(val);
    }

    public void initViewsDefaults(Spinner spinner, EditText email_et) {

        String email = account_model.getMailAdresi();

        if (email != null) {
            email_et.setText(email);
        }

        // tip indexes AccountType.values(), so when not negative it must be 0 or 1; for example, 1
        // looks up "POP3" among the spinner rows.
        int tip = account_model.getGelenHesapTipi();

        if (tip > -1) {
            spinner.setSelection(getSpinnerItemPos(String.valueOf(AccountType.values()[tip])));
        }

        // A null address resets the spinner to the first row, even when tip chose a protocol
        // above.
        if (email == null) {
            spinner.setSelection(0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_common_settings_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        super.onViewCreated(view, savedInstanceState);

        // Spinner element
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);

        // Spinner Drop down elements
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.mail_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // Restores the spinner from the static string saved by the item listener; rows are 0
        // placeholder, 1 IMAP, 2 POP3, the same order the listener below assumes.
        if (accountType.equals("Hesap Tipi")) {
            spinner.setSelection(0);
        }

        if (accountType.equals("IMAP")) {
            spinner.setSelection(1);
            accountTypeEnumVal = AccountType.IMAP.getNumParam();
        } else {
            if (accountType.equals("POP3")) {
                spinner.setSelection(2);
                accountTypeEnumVal = AccountType.POP3.getNumParam();
            }
        }

        final EditText email_et = (EditText) view.findViewById(R.id.receivedMailUsername);

        // Shows the address typed earlier, which the text watcher kept in the static field.
        if (!email.equals("")) {
            email_et.setText(email);
        }

        // Init values
        if (account_model != null) {
            // Runs after the static restore, so the model's type and address win over the saved
            // values.
            initViewsDefaults(spinner, email_et);
        }

        // Param edit listeners
        paramChangeListeners(spinner, email_et);
    }

    public void paramChangeListeners(Spinner spinner, EditText email_et) {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // Row 0 clears only the string; accountTypeEnumVal and
                // ReceivedMailSettingsFragment.accountType keep their previous values.
                if (position == 0) {
                    accountType = "";
                } else if (position == 1) {
                    accountType = "IMAP";
                    // The chained assignment stores the same number, 0 here, in both static
                    // fields.
                    ReceivedMailSettingsFragment.accountType = accountTypeEnumVal = AccountType.IMAP.getNumParam();
                } else if (position == 2) {
                    accountType = "POP3";
                    ReceivedMailSettingsFragment.accountType = accountTypeEnumVal = AccountType.POP3.getNumParam();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        email_et.addTextChangedListener(new TextWatcher() {

            // Updates the shared address on every keystroke, so it is current whenever the view is
            // rebuilt or another screen reads it.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                email = String.valueOf(s); // Alınan e-posta adresini ver
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
