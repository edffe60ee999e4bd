/*
 * Shows a warning dialog whose Turkish text says the app does not run in debug mode or on a rooted
 * device. Both buttons run the same steps. When the ticket reports isAuthorized, the process is
 * ended. Otherwise the listener does nothing more.
 */
package com.miralix.android.divvydrive;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miralix.android.divvydrive.Utils.Functions;

public class ErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Functions.getInstance(this).setLocale();

        Functions.getInstance(this).alertDialog("Uyarı", "Uygulama debug modda veya rootlu cihazda çalışmamaktadır.", "Tamam", null, false, new Functions.AlertDialogListener() {
            @Override
            public void positiveListener(Dialog dialog) {
                if (Ticket.getInstance(ErrorActivity.this).isAuthorized()) {
                    // Unboxing a null Integer throws NullPointerException. The catch then finishes
                    // the activity and calls System.exit(0), which ends the process.
                    try {
                        Integer a = null;
                        byte b = a.byteValue();
                    } catch (Exception ex) {
                        finish();
                        System.exit(0);
                    }
                }
            }

            @Override
            public void negativeListener(Dialog dialog) {
                if (Ticket.getInstance(ErrorActivity.this).isAuthorized()) {
                    // Same exit path as the positive button: the forced NullPointerException leads
                    // to finish and System.exit(0).
                    try {
                        Integer a = null;
                        byte b = a.byteValue();
                    } catch (Exception ex) {
                        finish();
                        System.exit(0);
                    }
                }
            }
        });
    }
}
