/*
 * Two callbacks: item clicks pass the view and a position, while menu clicks pass only the view.
 */
package com.miralix.android.divvydrive.DivvyMail.helpers;

import android.view.View;

public interface CustomItemClickListener {

    public abstract void onItemClick(View v, int position);
    public abstract void onItemMenuClick(View v);
}
