/*
 * Declares fields for a footer layout, its status text, a context and a static instance, but no
 * methods use them.
 */
package com.miralix.android.divvydrive.NewUploadManager.UI;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FooterProgressBar {
    private RelativeLayout upload_footer_bar;
    private static FooterProgressBar instance;
    private Context context;
    private TextView upload_footer_bar_status;

}
