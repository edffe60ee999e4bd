/*
 * Handles an incoming deep link. It sets the locale and, for one configured kurum_id, reports the
 * launch to the analytics SDK. Links for password reset or password setup are forwarded to
 * SifreSifirlaActivity; any other link just closes this activity.
 */
package com.miralix.android.divvydrive;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.analytics.referrals.DeeplinkLaunchedEventBuilder;
import com.miralix.android.divvydrive.Utils.Functions;

import java.util.Locale;

public class DeepLinkActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Functions.getInstance(this).setLocale();

        // The launch event is collected only when the kurum_id string resource equals the literal
        // compared here.
        if (getString(R.string.kurum_id).equals("00000000-0000-0000-0000-000000000000")) {
            AppConnect.collectEvent(new DeeplinkLaunchedEventBuilder(getIntent()).build());
        }

        Uri data = this.getIntent().getData();
        // Lowercasing with Locale.ROOT makes the match case-insensitive. For example,
        // ".../SifreYenileme?..." matches, and the full URI text is passed on as the "data" extra.
        if (data.toString().toLowerCase(Locale.ROOT).contains("sifreyenileme") || data.toString().toLowerCase(Locale.ROOT).contains("sifrebelirleme")) {
            Intent intent = new Intent(DeepLinkActivity.this, SifreSifirlaActivity.class);
            intent.putExtra("data", data.toString());
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }
}
