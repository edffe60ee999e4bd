/*
 * Fills a list view with one row per MailAccountModel, showing only its mail address. The inflater
 * is fetched once in the constructor, and the list is kept by reference rather than copied, so
 * changes to the caller's list appear once the view refreshes.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131.MailAccountModel;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class DivvyMailAccountListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<MailAccountModel> mailAccountList;

    public DivvyMailAccountListAdapter(Activity activity, List<MailAccountModel> mailAccountList) {
        this.activity = activity;
        this.mailAccountList = mailAccountList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mailAccountList.size();
    }

    @Override
    public MailAccountModel getItem(int i) {
        return mailAccountList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row on each call and ignores the passed view, so no row state carries
        // over between positions.
        view = inflater.inflate(R.layout.mail_account_item_row_layout, null);
        TextView mail = view.findViewById(R.id.account_row_tv);
        mail.setText(mailAccountList.get(i).getMailAdresi());
        return view;
    }

}
