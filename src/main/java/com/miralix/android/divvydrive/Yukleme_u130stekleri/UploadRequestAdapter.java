/*
 * Turns a list of Upload records into rows of upload_request_row, each showing the creation date
 * and a Turkish countdown to the last-download date. getView computes the remaining time by
 * comparing that date with the current minute and picks weeks, days, hours or minutes. It falls
 * back to an expired message or the absolute end date when no countdown applies. Taps on the
 * detail icon and on the row body go to the CustomClickListener with the row position.
 * CopyClipboard copies an item's link by position.
 */
package com.miralix.android.divvydrive.Yukleme_u130stekleri;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Utils.DateStringFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class UploadRequestAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Upload> upload_requests;
    private LayoutInflater layoutInflater;
    /**
     * Overwritten on every getView call, so it holds the item of the row drawn last, not a
     * selected item.
     */
    private Upload upload;
    private Sneaker sneaker;

    private CustomClickListener listener;

    /**
     * detailClick fires from the detay icon and itemClick from the request_rl layout; i is the
     * list position.
     */
    public interface CustomClickListener {
        void detailClick(View view, int i);

        void itemClick(View view, int i);
    }

    /**
     * Formats epoch milliseconds as yyyy-MM-dd HH:mm in the device's default time zone.
     */
    private String getDate(long milliSeconds) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(milliSeconds);
        return DateFormat.format("yyyy-MM-dd HH:mm", calendar).toString();
    }

    public UploadRequestAdapter(Activity activity, ArrayList<Upload> upload_requests, CustomClickListener customClickListener) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.layoutInflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        this.activity = activity;
        this.upload_requests = upload_requests;
        this.sneaker = new Sneaker(activity);
        this.listener = customClickListener;
    }

    /**
     * Puts the link of the item at position on the clipboard as plain text labelled copy_link; an
     * out-of-range position throws from ArrayList.get.
     */
    public void CopyClipboard(int position) {
        ((ClipboardManager) this.activity.getBaseContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("copy_link", this.upload_requests.get(position).getLink()));
    }

    public int getCount() {
        return this.upload_requests.size();
    }

    public Object getItem(int position) {
        return this.upload_requests.get(position);
    }

    /**
     * The position doubles as the id, so ids shift when the list changes.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        String remainingDate = "";
        // A fresh row is built on each call, so text and listeners never carry over from a
        // recycled view.
        convertView = this.layoutInflater.inflate(R.layout.upload_request_row, null);
        String str = "";
        TextView created_date = (TextView) convertView.findViewById(R.id.olusturma_tarihi);
        TextView remaining_date = (TextView) convertView.findViewById(R.id.kalan_sure);
        RelativeLayout rl_copy = (RelativeLayout) convertView.findViewById(R.id.request_rl);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.detay);
        // Raises the icon above its siblings so it is drawn on top and gets touches before the
        // copy layout.
        imageView.bringToFront();
        this.upload = this.upload_requests.get(position);
        String create_date = CommonFeaturesController.getCommonFeaturesInstance().createStringDate(this.upload.getCreated_date());
        String group = CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(this.upload.getLast_download(), "dd.MM.yyyy HH:mm");
        String groupFormat = CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(this.upload.getLast_download());
        // Both the end date and now are cut to minute precision with one pattern, so the
        // difference is whole minutes.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        String currentDate = sdf.format(new Date());
        try {
            // Example: 9 days 3 hours gives days=9, shown as 9/7=1 "hafta"; 5 hours 20 minutes
            // gives days=0, hours=5, "5 saat"; 45 minutes gives "45 dakika". Zero or negative
            // differences leave str empty.
            long difference = sdf.parse(groupFormat).getTime() - sdf.parse(currentDate).getTime();
            if (difference > 0) {
                String valueOf = String.valueOf(TimeUnit.DAYS.convert(difference, TimeUnit.MILLISECONDS));
                int days = Integer.parseInt(valueOf);
                int hours = Integer.parseInt("" + TimeUnit.HOURS.convert(difference, TimeUnit.MILLISECONDS));
                int minutes = Integer.parseInt("" + TimeUnit.MINUTES.convert(difference, TimeUnit.MILLISECONDS));
                if (days > 0) {
                    // Integer division means 8 to 13 days all read as one week, while exactly 7
                    // days still reads in days.
                    if (days > 7) {
                        remainingDate = (days / 7) + " hafta kaldı";
                    } else {
                        remainingDate = days + " gün kaldı";
                    }
                    str = remainingDate;
                } else {
                    // hours and minutes are totals, not remainders, so this branch covers under 24
                    // hours.
                    if (days < 1 && hours > 0) {
                        remainingDate = hours + " saat kaldı";
                    } else if (minutes > 0 && hours < 1) {
                        remainingDate = minutes + " dakika kaldı";
                    }
                    str = remainingDate;
                }
            }
        } catch (Exception e) {
        }
        // A parse failure in the try leaves str empty. DateCompare false overrides any countdown
        // with the expired text; otherwise the countdown is kept, or the absolute end date is
        // shown when none was computed.
        if (!new DateStringFormat().DateCompare(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(this.upload.getLast_download(), "dd.MM.yyyy HH:mm")).booleanValue()) {
            str = "Süre sona erdi";
        } else if (!str.equals("")) {
            str = "" + str;
        } else {
            str = group + " tarihinde sona erecek";
        }

        // The anonymous listeners capture the final position so each row reports its own index.
        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.detailClick(v, position);
            }
        });

        rl_copy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.itemClick(v, position);
            }
        });
        created_date.setText(create_date + " tarihinde oluşturuldu");
        remaining_date.setText(str);
        return convertView;
    }
}
