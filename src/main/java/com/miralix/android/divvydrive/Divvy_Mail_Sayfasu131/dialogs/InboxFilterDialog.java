package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.dialogs;

import android.app.Activity;

import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.InboxFragment;

/**
 * Date filter of the inbox. The chosen range goes into InboxFragment, which then reloads from page
 * 1.
 */
public class InboxFilterDialog extends MailFilterDialog {

    /**
     * One dialog per process; getInstance replaces it when the activity or fragment differs.
     */
    private static InboxFilterDialog inboxFilterDialog;
    private final Activity activity;
    private final InboxFragment inbox_fragment;

    private InboxFilterDialog(Activity activity, InboxFragment inbox_fragment) {
        super(activity);
        this.activity = activity;
        this.inbox_fragment = inbox_fragment;
    }

    /**
     * Keeps one dialog while the activity and the fragment stay the same, and builds a new one
     * when either changes.
     */
    public static InboxFilterDialog getInstance(Activity activity, InboxFragment inbox_fragment) {
        // Compared by identity, so a recreated activity or fragment gets a new dialog bound to it.
        if (inboxFilterDialog == null || inboxFilterDialog.activity != activity || inboxFilterDialog.inbox_fragment != inbox_fragment) {
            inboxFilterDialog = new InboxFilterDialog(activity, inbox_fragment);
        }
        return inboxFilterDialog;
    }

    @Override
    long getStartDate() {
        return inbox_fragment.getFilter_start_date();
    }

    @Override
    long getEndDate() {
        return inbox_fragment.getFilter_end_date();
    }

    @Override
    void applyFilter(long start_date, long end_date) {
        // Both bounds are stored before the reload starts; 0 in either means that side is open.
        inbox_fragment.setFilter_start_date(start_date);
        inbox_fragment.setFilter_end_date(end_date);
        inbox_fragment.setFilteredList();
    }
}
