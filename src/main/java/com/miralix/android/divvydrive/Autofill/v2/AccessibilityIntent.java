/*
 * Shows the saved passwords passed in the "returnList" extra as a list. Each entry is split into a
 * name, an encrypted user name and an encrypted password, and the last two are decrypted through
 * Functions. Tapping a row finishes the activity and writes that row's user name and password into
 * KeyboardData through KeyboardDataBuilder. It then commits them and notifies
 * MyAccessibilityService.
 */
package com.miralix.android.divvydrive.Autofill.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Autofill.v2.data.AccessibilityIntentAdapter;
import com.miralix.android.divvydrive.Autofill.v2.kbbridge.KeyboardData;
import com.miralix.android.divvydrive.Autofill.v2.kbbridge.KeyboardDataBuilder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreClass;
import com.miralix.android.divvydrive.Utils.Functions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  Kayitli sifreleri listeler; secilen kayit klavye verisi olarak iletilir.
 */

public class AccessibilityIntent extends AppCompatActivity {
    private RecyclerView recyclerview;

    /**
     * Reads a static int field by name from the given class, such as an R.mipmap entry; the
     * argument to getInt is ignored for static fields. Any failure, including an unknown name,
     * returns -1.
     */
    public static int getResId(String resName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(resName);
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String queryString = data.getStringExtra("ExtraQueryString");
        String entryId = data.getStringExtra("ExtraEntryId");
        JSONObject jsonData = null;

        try {
            jsonData = new JSONObject(data.getStringExtra("ExtraEntryOutputData"));
            String dataString = jsonData.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.autofill_accessibility_layout);
        setTitle(getString(R.string.application_name) + " Şifreler");

        ImageView imgView=findViewById(R.id.icon);
        // The icon's resource name comes from a string resource and is resolved by reflection at
        // runtime.
        imgView.setImageResource(getResId( getString(R.string.app_icon), R.mipmap.class));

        TextView textView=findViewById(R.id.baslik);
        textView.setText(getString(R.string.application_name) + " Şifreler");

        Intent intent=getIntent();
        // The "returnList" extra must be present, because the loop below iterates over it
        // directly.
        List<String> stringList= intent.getStringArrayListExtra("returnList");

        List<SifreClass> sifreList = new ArrayList<>();

        for(String tekilSifre : stringList)
        {
            SifreClass sifreClass = new SifreClass();

            // The "~~~~~~" separator splits each entry, so "Mail~~~~~~abc~~~~~~def" gives name
            // "Mail" and encrypted parts "abc" and "def". Each entry needs at least three parts.
            String[] sifreler =  tekilSifre.split("~~~~~~");

            sifreClass.setSfrAdi(sifreler[0] );
            sifreClass.setKullaniciAdi( Functions.getInstance( this ).decryptToBase64( sifreler[1] ) );
            sifreClass.setSfr(Functions.getInstance( this ).decryptToBase64( sifreler[2]  ));

            sifreList.add(sifreClass);
        }

        setAccessibilityPassword(sifreList);
    }
    public void setAccessibilityPassword( final List<SifreClass> returnList) {

        RecyclerView recyclerview=(RecyclerView) findViewById(R.id.recyclerView);

        final AccessibilityIntentAdapter.CustomItemClickListener listener = new AccessibilityIntentAdapter.CustomItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

                  // finish only schedules the activity to close, so the rest of this listener
                  // still runs.
                  finish();

                // The static entry id and name are set to the same fixed placeholder before the
                // new data is built.
                KeyboardData.entryId = "untitled";
                KeyboardData.entryName = "untitled";

                SifreClass datamodel = returnList.get(position);
                KeyboardDataBuilder data = new KeyboardDataBuilder();


                KeyboardDataBuilder builder = new KeyboardDataBuilder();
                // Adds the user name under an e-mail label and then the password, passing each
                // value as both of the last two arguments.
                builder.addString("E-Posta",datamodel.getKullaniciAdi(),datamodel.getKullaniciAdi());
                builder.addString("Şifre",datamodel.getSfr(),datamodel.getSfr());

                // The builder is committed before NotifyNewData is called with a fixed domain
                // string.
                builder.commit();

                MyAccessibilityService.NotifyNewData("hepsiburada.com");



            }
        };

        RecyclerView.Adapter recylerViewAdapter = new AccessibilityIntentAdapter(AccessibilityIntent.this, returnList, listener);
        recyclerview.setAdapter(recylerViewAdapter);
        recylerViewAdapter.notifyDataSetChanged();

        LinearLayoutManager layoutManager = new LinearLayoutManager(AccessibilityIntent.this);
        // A vertical LinearLayoutManager is attached after the adapter, so rows are laid out top
        // to bottom.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
    }
}
