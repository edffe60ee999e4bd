/*
 * Stores a yetkiID string and its expiry time in the private "ISBANKASI_KAYIT" preferences,
 * through one shared instance. A stored id lasts 15 minutes. gecerliMi reports true only while a
 * nonzero expiry lies in the future, and otherwise wipes both values. The fields only mirror the
 * values last read, while the preferences hold the real state.
 */
package com.miralix.android.divvydrive.IsBankasi.IsBankasiApi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.concurrent.TimeUnit;

public class IBYetkiID {
    private String yetkiID = "";
    private long gecerlilikZamani = 0L;

    public static IBYetkiID instance;

    public static IBYetkiID getInstance() {
        if (instance == null)
            instance = new IBYetkiID();

        return instance;
    }

    public boolean gecerliMi(Activity activity) {
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("ISBANKASI_KAYIT", Context.MODE_PRIVATE);
        // A missing key reads as -1, which is never later than now, so it is treated as expired
        // and cleared.
        gecerlilikZamani = sharedPreferences.getLong("GecerlilikZamani", -1);
        Long now = System.currentTimeMillis();
        Log.i("gecerlilikZamani",""+gecerlilikZamani);
        Log.i("now",""+now);

        // Example: with the id set at time t, the expiry is t + 900000 ms, so a check at t +
        // 899999 returns true and one at t + 900000 clears the values.
        if(gecerlilikZamani != 0 && gecerlilikZamani>now)
            return true;

        temizle(activity);
        return false;
    }

    public String getYetkiID(Activity activity) {
        SharedPreferences sharedPreferences = activity.getApplicationContext().getSharedPreferences("ISBANKASI_KAYIT", Context.MODE_PRIVATE);
        yetkiID = sharedPreferences.getString("YetkiID", "");
        return yetkiID;
    }

    public void setYetkiID(Activity activity, String yetkiID) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("ISBANKASI_KAYIT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("YetkiID", yetkiID);
        Long gecerlilikZamani = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(15);
        // An empty id is stored with expiry 0, so gecerliMi reports false right away.
        Long gecerlilikZamani2 = (yetkiID.equals("")) ? 0 : gecerlilikZamani;
        editor.putLong("GecerlilikZamani", gecerlilikZamani2);
        // commit writes synchronously, so a read right after this call sees the new values.
        editor.commit();
    }

    public void temizle(Activity activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("ISBANKASI_KAYIT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("YetkiID", "");
        editor.putLong("GecerlilikZamani", 0);
        editor.commit();
    }

    /**
     * Unlike the Activity overload, this one always stores now plus 15 minutes, even for an empty
     * id. A call with an Activity argument picks the Activity overload, since it is the more
     * specific one.
     */
    public void setYetkiID(Context context, String yetkiID) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("ISBANKASI_KAYIT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("YetkiID", yetkiID);
        Long gecerlilikZamani = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(15);
        editor.putLong("GecerlilikZamani", gecerlilikZamani);
        editor.commit();
    }


}
