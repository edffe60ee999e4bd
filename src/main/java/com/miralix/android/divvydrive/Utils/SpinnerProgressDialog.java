package com.miralix.android.divvydrive.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal spinner with a message, used by the mail screens while attachments are uploaded,
 * deleted or linked.
 */
public class SpinnerProgressDialog {
    private final Context context;
    private Dialog dialog;
    private TextView messageView;

    public SpinnerProgressDialog(Context context) {
        this.context = context;
    }

    public void showDialog(final String message) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing())
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    show(message);
                }
            });
        } else {
            show(message);
        }
    }

    public void hideDialog() {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });
        } else {
            hide();
        }
    }

    private void show(String message) {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(context));
            messageView = new TextView(context);
            messageView.setPadding(padding, 0, 0, 0);
            layout.addView(messageView);
            dialog.setContentView(layout);
        }
        messageView.setText(message);
        try {
            if (!dialog.isShowing())
                dialog.show();
        } catch (RuntimeException e) {
            // The window of the activity is already gone.
        }
    }

    private void hide() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        } catch (RuntimeException e) {
            // The window of the activity is already gone.
        }
    }
}
