/*
 * Acts as a pass-through screen: onCreate inflates its layout, then finishes itself and opens the
 * Giris_Sayfasi activity with transitions suppressed.
 */
package com.miralix.android.divvydrive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class LinkActivity extends AppCompatActivity {
    private Sneaker sneaker;
    private String param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link);
        sneaker = new Sneaker(this);

        getIntent().getData();

        Intent intent = new Intent(LinkActivity.this,Giris_Sayfasi.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Finishing before startActivity, and passing 0,0 to overridePendingTransition on both
        // sides, suppresses the exit and enter animations together with
        // FLAG_ACTIVITY_NO_ANIMATION.
        this.finish();
        this.overridePendingTransition(0,0);
        startActivity(intent);
        this.overridePendingTransition(0,0);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Called for every view inflated, from setContentView on, before the sneaker exists;
        // nothing sets param yet.
        if (param != null)
            sneaker.warning(param);
        return super.onCreateView(name, context, attrs);
    }
}
