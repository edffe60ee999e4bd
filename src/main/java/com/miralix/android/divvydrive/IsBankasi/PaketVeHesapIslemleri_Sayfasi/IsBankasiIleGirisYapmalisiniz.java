/*
 * Prompts for the IsBankasiLoginController login and opens it. Every constructor needs an Activity
 * that is also a FragmentActivity, because the cast supplies the fragment manager used to show the
 * login. The first constructor opens the login directly. The others first show a warning dialog
 * with a message, falling back to a string resource when the message is null. Continuing from the
 * dialog calls openApi, and cancelling dismisses it and forwards onCancel to the listener when one
 * was given.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IsBankasiLoginController;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Functions;

public class IsBankasiIleGirisYapmalisiniz {

    private Activity activity;
    private FragmentActivity context;
    private IsBankasiLoginController.IsBankasiLoginListener listener;

    /**
     * The first constructor leaves this empty, so calling isBankasiIleLogin on such an instance
     * shows a dialog with no message text.
     */
    private String messageContent = "";

    public IsBankasiIleGirisYapmalisiniz(Activity activity, IsBankasiLoginController.IsBankasiLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
        // Throws ClassCastException here when the Activity is not a FragmentActivity, before any
        // dialog or login is shown.
        context = (FragmentActivity) activity;
        openApi();
    }

    /**
     * No listener is stored here, so tapping cancel only dismisses the dialog.
     */
    public IsBankasiIleGirisYapmalisiniz(Activity activity, String messageContent) {
        this.activity = activity;
        context = (FragmentActivity) activity;

        // A null message falls back to the default resource text, but an empty string is kept and
        // shown as an empty message.
        if (messageContent != null) {
            this.messageContent = messageContent;
        } else {
            this.messageContent = activity.getString(R.string.you_must_login_with_isbankasi_content);
        }
        // The constructor immediately shows the dialog, so creating the object is enough to prompt
        // the user.
        isBankasiIleLogin(activity.getString(R.string.alert_cancel), activity.getString(R.string.continue_title));
    }

    public IsBankasiIleGirisYapmalisiniz(Activity activity, String messageContent, IsBankasiLoginController.IsBankasiLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
        context = (FragmentActivity) activity;

        if (messageContent != null) {
            this.messageContent = messageContent;
        } else {
            this.messageContent = activity.getString(R.string.you_must_login_with_isbankasi_content);
        }
        isBankasiIleLogin(activity.getString(R.string.alert_cancel), activity.getString(R.string.continue_title));
    }

    /**
     * The button texts are passed straight to isBankasiIleLogin in the same order; no default text
     * is used here.
     */
    public IsBankasiIleGirisYapmalisiniz(Activity activity, String messageContent, String positiveButtonText, String negativeButtonText, IsBankasiLoginController.IsBankasiLoginListener listener) {
        this.activity = activity;
        this.listener = listener;
        context = (FragmentActivity) activity;

        if (messageContent != null) {
            this.messageContent = messageContent;
        } else {
            this.messageContent = activity.getString(R.string.you_must_login_with_isbankasi_content);
        }
        isBankasiIleLogin(positiveButtonText, negativeButtonText);
    }

    public void isBankasiIleLogin(String positiveButtonText, String negativeButtonText) {
        Functions.getInstance(activity).alertDialog(activity.getString(R.string.warning_title), messageContent, negativeButtonText, positiveButtonText, false, new Functions.AlertDialogListener() {
            @Override
            public void negativeListener(Dialog dialog) {
                dialog.dismiss();
                // The null check matters because the two-argument message constructor never sets a
                // listener.
                if (listener != null) listener.onCancel();
            }

            @Override
            public void positiveListener(Dialog dialog) {
                openApi();
                dialog.dismiss();
            }
        });
    }

    public void openApi() {
        // deleteInstance runs before the isAdded check, so the check, setParameter and show all go
        // through getInstance again afterwards.
        IsBankasiLoginController.getInstance().deleteInstance();
        // Showing only when not already added avoids adding the same dialog fragment twice under
        // the "paket" tag.
        if (!IsBankasiLoginController.getInstance().isAdded()) {
            IsBankasiLoginController.getInstance().setParameter(activity, "paket", listener);
            IsBankasiLoginController.getInstance().show(context.getSupportFragmentManager(), "paket");
        }
    }
}
