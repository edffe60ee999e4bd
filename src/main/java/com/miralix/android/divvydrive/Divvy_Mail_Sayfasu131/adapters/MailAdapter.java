/*
 * Supplies mail rows showing date, an address and subject for the inbox or sent list. The
 * constructor stores the hosting fragment, and getView checks its type to choose which address to
 * show: the sender for InboxFragment, or the recipient addresses for SentFragment. getDateString
 * turns a date string holding milliseconds in parentheses into display text.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.InboxFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.SentFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailObject;
import com.miralix.android.divvydrive.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MailAdapter extends BaseAdapter {
    private Activity activity;
    private List<DivvyMailObject> divvy_mail_list;
    private LayoutInflater layoutInflater;
    private Fragment frag;


    public MailAdapter(Activity activity, List<DivvyMailObject> items, Fragment frag) {
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.divvy_mail_list = items;
        this.frag = frag;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return divvy_mail_list != null ? divvy_mail_list.size() : 0;
    }

    public String getDateString(String dateObject) {
        // Null, empty and the literal text "null" all give an empty date.
        if (dateObject == null || dateObject.equals("") || dateObject.equals("null"))
            return "";
        // the milliseconds value sits between the parentheses
        String d = dateObject.substring(dateObject.indexOf('(') + 1, dateObject.indexOf(')'));

        // The pattern has two spaces between date and time and uses the device's default time
        // zone. For example, (0) formats to 01.01.1970  00:00 in UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy  HH:mm");
        String dateString = simpleDateFormat.format(new Date(Long.parseLong(d)));
        return dateString;
    }

    @Override
    public Object getItem(int location) {
        return divvy_mail_list.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = layoutInflater.inflate(R.layout.mail_row, null);

        TextView date_tv = convertView.findViewById(R.id.date_tv);
        TextView gonderici_eposta_tv = convertView.findViewById(R.id.email_tv);
        TextView konu_tv = convertView.findViewById(R.id.subject_tv);

        DivvyMailObject mailListesi = divvy_mail_list.get(position);

        date_tv.setText(getDateString(mailListesi.getTarih()));
        // For any other fragment type the address view keeps its inflated default text.
        if (frag instanceof InboxFragment) {
            gonderici_eposta_tv.setText(mailListesi.getGondericiEMailAdresi());
        } else if (frag instanceof SentFragment) {
            gonderici_eposta_tv.setText(mailListesi.getAliciMailAdresleri());
        }
        konu_tv.setText(mailListesi.getKonu());

        return convertView;
    }
}
