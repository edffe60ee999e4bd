/*
 * Feeds a ListView one row per MailAccountModel from the list passed in, showing each account's
 * mail address.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.miralix.android.divvydrive.R;

import java.util.List;

public class MailAccountListAdapter extends BaseAdapter {

    private List<MailAccountModel> mailAccountList;
    private Activity activity;
    private LayoutInflater inflater;

    public MailAccountListAdapter(Activity activity, List<MailAccountModel> mailAccountList) {
        this.activity = activity;
        this.mailAccountList = mailAccountList;
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mailAccountList.size();
    }

    @Override
    public MailAccountModel getItem(int position) {
        return mailAccountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so a click cannot be told apart by id; MailAccountListFragment
        // uses the position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row from mail_account_item_row_layout and sets its text to the
        // address at that position.
        View vi = inflater.inflate(R.layout.mail_account_item_row_layout, null);
        TextView tv = (TextView) vi.findViewById(R.id.account_row_tv);
        tv.setText(mailAccountList.get(position).getMailAdresi());
        return vi;
    }
}
