/*
 * Builds the whole view in its constructor from the given mail, so the dialog is complete before
 * show is called. After that, the user can only download a listed file through
 * MailDownloadFileAdapter or close the dialog.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.adapters.MailDownloadFileAdapter;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.SentFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailFile;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailObject;
import com.miralix.android.divvydrive.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Shows one mail: subject, the other party, date, message and the attached files, each of which
 * can be downloaded from its row. A mail opened from SentFragment shows its recipients, any other
 * shows its sender.
 */
public class MailDetailDialog extends Dialog {

    /**
     * fragment is only tested for its type. Any other fragment, including null, gives the sender
     * view, because instanceof is false for null.
     */
    public MailDetailDialog(Activity activity, int themeResId, DivvyMailObject mail, Fragment fragment) {
        super(activity, themeResId);
        setContentView(R.layout.mail_detail_dialog);

        boolean is_sent = fragment instanceof SentFragment;

        ((TextView) findViewById(R.id.subject_tv)).setText(mail.getKonu());
        ((TextView) findViewById(R.id.email_label_tv)).setText(is_sent ? "Kime:" : "Kimden:");
        ((TextView) findViewById(R.id.email_tv)).setText(is_sent ? mail.getAliciMailAdresleri() : mail.getGondericiEMailAdresi());
        ((TextView) findViewById(R.id.date_tv)).setText(getDateString(mail.getTarih()));
        ((TextView) findViewById(R.id.message_tv)).setText(mail.getMesaj());

        // With no attachments (a null or empty list) the list view is removed from the layout
        // instead of leaving an empty area.
        ListView files_lv = (ListView) findViewById(R.id.files_lv);
        List<DivvyMailFile> files = mail.getDivvyMailDosyalar_list();
        if (files != null && files.size() > 0) {
            files_lv.setAdapter(new MailDownloadFileAdapter(activity, files));
        } else {
            files_lv.setVisibility(View.GONE);
        }

        findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Formats "/Date(ms)/" text as the mail rows do; anything else is shown as it is.
     */
    private String getDateString(String date) {
        // Null gives empty text. Text with no '(' is returned unchanged, and so is text whose ')'
        // is missing (indexOf gives -1) or comes before the '('.
        if (date == null || date.indexOf('(') < 0 || date.indexOf(')') < date.indexOf('(')) {
            return date == null ? "" : date;
        }
        try {
            // Takes the characters between the first '(' and the first ')'. For example,
            // "/Date(1500)/" yields 1500 ms. A suffix such as "/Date(1500+0300)/" fails
            // Long.parseLong and falls to the catch, so the raw text is shown.
            long millis = Long.parseLong(date.substring(date.indexOf('(') + 1, date.indexOf(')')));
            // SimpleDateFormat uses the device's default time zone and locale here, so the same
            // mail can show different times on differently set devices.
            return new SimpleDateFormat("dd.MM.yyyy  HH:mm").format(new Date(millis));
        } catch (NumberFormatException e) {
            return date;
        }
    }
}
