package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.miralix.android.divvydrive.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date range picker shared by the inbox and sent filters. Dates are held as epoch milliseconds of
 * the chosen day's midnight in the device's time zone; 0 stands for no bound, as the mail lists
 * expect. Tamam hands the range to the list, Temizle clears both bounds and reloads.
 */
abstract class MailFilterDialog extends Dialog {

    /**
     * Working copies only. The list's range changes only when Tamam or Temizle calls applyFilter.
     */
    private long start_date, end_date;
    private final TextView start_date_tv, end_date_tv;

    MailFilterDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mail_filter_dialog);

        start_date_tv = (TextView) findViewById(R.id.start_date_tv);
        end_date_tv = (TextView) findViewById(R.id.end_date_tv);
        // An unset bound shows as empty text, so the hints name the fields.
        start_date_tv.setHint("Başlangıç tarihi");
        end_date_tv.setHint("Bitiş tarihi");

        start_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(true);
            }
        });

        end_date_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate(false);
            }
        });

        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is checked only when both bounds are set; an open side always passes.
                // Equal dates pass.
                if (start_date != 0 && end_date != 0 && start_date > end_date) {
                    Toast.makeText(getContext(), "Başlangıç tarihi bitiş tarihinden sonra olamaz.", Toast.LENGTH_SHORT).show();
                    return;
                }
                dismiss();
                applyFilter(start_date, end_date);
            }
        });

        findViewById(R.id.clear_filter_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The local fields are left alone here, since the next show() reads the range from
                // the list again.
                applyFilter(0, 0);
            }
        });

        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dates picked before cancelling are dropped, because show() reloads them from the
                // list.
                dismiss();
            }
        });
    }

    /**
     * Starts from the range the list uses now, so a reopened dialog shows the current filter.
     */
    @Override
    public void show() {
        start_date = getStartDate();
        end_date = getEndDate();
        showDates();
        super.show();
    }

    abstract long getStartDate();

    abstract long getEndDate();

    /**
     * Stores the range in the list fragment and reloads it from page 1.
     */
    abstract void applyFilter(long start_date, long end_date);

    private void pickDate(final boolean is_start) {
        // An unset bound opens the picker at today.
        Calendar calendar = Calendar.getInstance();
        long current = is_start ? start_date : end_date;
        if (current != 0) {
            calendar.setTimeInMillis(current);
        }

        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes the time fields, so the stored value is local midnight of the
                // picked day. The month from DatePicker is 0-based, as Calendar.set expects.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                if (is_start) {
                    start_date = picked.getTimeInMillis();
                } else {
                    end_date = picked.getTimeInMillis();
                }
                showDates();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showDates() {
        // Formats in the default time zone, the one the dates were built in, so the picked day is
        // shown back.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        start_date_tv.setText(start_date == 0 ? "" : sdf.format(new Date(start_date)));
        end_date_tv.setText(end_date == 0 ? "" : sdf.format(new Date(end_date)));
    }
}
