/*
 * Keeps a reference to the Activity it is constructed with.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131;

import android.app.Activity;

public class LockSaveScreen {

    private Activity activity;

    public LockSaveScreen(Activity act){

        activity = act;
    }
}
