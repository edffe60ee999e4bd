package com.miralix.android.divvydrive.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A modal spinner shown over the screen while a request runs. Every dialog that is shown is also
 * kept in spinner_dialog_list, so that log-out and leaving the main screen can close any left
 * open (see MainActivity.DismissSpinnerDialogs).
 */
public class CircularProgress {
    public static List<Dialog> spinner_dialog_list;
    private static CircularProgress shared;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    public CircularProgress(Context context) {
        this.context = context;
    }

    /**
     * The spinner that screens share for the given context: the same object as long as the
     * context stays the same.
     */
    public static CircularProgress getInstance(Context context) {
        if (shared == null || shared.context != context)
            shared = new CircularProgress(context);
        return shared;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void ShowCircularProgress() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (context == null || isShowing())
                    return;
                if (context instanceof Activity && ((Activity) context).isFinishing())
                    return;
                if (dialog == null)
                    dialog = createDialog();
                try {
                    dialog.show();
                } catch (RuntimeException e) {
                    // The window of the activity is already gone.
                    return;
                }
                if (spinner_dialog_list == null)
                    spinner_dialog_list = new ArrayList<>();
                if (!spinner_dialog_list.contains(dialog))
                    spinner_dialog_list.add(dialog);
            }
        });
    }

    public void DismissCircularProgress() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog == null)
                    return;
                try {
                    if (dialog.isShowing())
                        dialog.dismiss();
                } catch (RuntimeException e) {
                    // The window of the activity is already gone.
                }
                if (spinner_dialog_list != null)
                    spinner_dialog_list.remove(dialog);
            }
        });
    }

    private Dialog createDialog() {
        Dialog progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        FrameLayout layout = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressDialog.setContentView(layout);
        if (progressDialog.getWindow() != null)
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return progressDialog;
    }

    /**
     * Tasks call show and dismiss from their own threads too; the dialog is only touched on the
     * main thread.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            mainHandler.post(runnable);
    }
}
