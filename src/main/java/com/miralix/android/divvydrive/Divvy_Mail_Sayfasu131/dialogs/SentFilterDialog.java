package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.dialogs;

import android.app.Activity;

import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.SentFragment;

/**
 * Date filter of the sent mail. The chosen range goes into SentFragment, which then reloads from
 * page 1.
 */
public class SentFilterDialog extends MailFilterDialog {

    /**
     * One dialog per process; getInstance replaces it when the activity or fragment differs.
     */
    private static SentFilterDialog sentFilterDialog;
    private final Activity activity;
    private final SentFragment sent_fragment;

    private SentFilterDialog(Activity activity, SentFragment sent_fragment) {
        super(activity);
        this.activity = activity;
        this.sent_fragment = sent_fragment;
    }

    /**
     * Keeps one dialog while the activity and the fragment stay the same, and builds a new one
     * when either changes.
     */
    public static SentFilterDialog getInstance(Activity activity, SentFragment sent_fragment) {
        // Compared by identity, so a recreated activity or fragment gets a new dialog bound to it.
        if (sentFilterDialog == null || sentFilterDialog.activity != activity || sentFilterDialog.sent_fragment != sent_fragment) {
            sentFilterDialog = new SentFilterDialog(activity, sent_fragment);
        }
        return sentFilterDialog;
    }

    @Override
    long getStartDate() {
        return sent_fragment.getFilter_start_date();
    }

    @Override
    long getEndDate() {
        return sent_fragment.getFilter_end_date();
    }

    @Override
    void applyFilter(long start_date, long end_date) {
        // Both bounds are stored before the reload starts; 0 in either means that side is open.
        sent_fragment.setFilter_start_date(start_date);
        sent_fragment.setFilter_end_date(end_date);
        sent_fragment.setFilteredList();
    }
}
