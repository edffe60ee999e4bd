package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.miralix.android.divvydrive.R;

/**
 * Send options of a new mail (reply link, notify me, link validity, password, download limit and
 * mail language). The views are ready right after construction, since NewMailFragment looks them
 * up before the dialog is first shown; it also wires the switches and buttons.
 */
public class OptionsDialogs extends Dialog {

    /**
     * themeResId 0 gives the context's default dialog theme.
     */
    public OptionsDialogs(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.send_options_dialog_layout);

        // The language is read back by its text, so the entries are the two strings that
        // NewMailFragment compares with; Turkish comes first and is the default.
        Spinner language_spinner = (Spinner) findViewById(R.id.language_spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item,
                new String[]{context.getString(R.string.email_language_tr), context.getString(R.string.email_language_en)});
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The spinner starts at position 0, the Turkish entry.
        language_spinner.setAdapter(adapter);

        // The inputs of the options start hidden; the switches show them when turned on.
        findViewById(R.id.day_num_text_input).setVisibility(View.GONE);
        findViewById(R.id.type_pass).setVisibility(View.GONE);
        findViewById(R.id.retype_pass).setVisibility(View.GONE);
        findViewById(R.id.down_limit_til).setVisibility(View.GONE);
    }
}
