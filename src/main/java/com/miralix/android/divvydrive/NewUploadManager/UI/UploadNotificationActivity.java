/*
 * Opens Giris_Sayfasi as soon as it is created and finishes itself, so its own screen never shows
 * and it leaves nothing on the back stack.
 */
package com.miralix.android.divvydrive.NewUploadManager.UI;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.miralix.android.divvydrive.Giris_Sayfasi;

public class UploadNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = new Intent(UploadNotificationActivity.this, Giris_Sayfasi.class);
        startActivity(i);
        finish();
    }


}
