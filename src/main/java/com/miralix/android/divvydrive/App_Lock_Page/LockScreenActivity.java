package com.miralix.android.divvydrive.App_Lock_Page;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.ServiceUrls;

/**
 * Hosts LockScreenFragment when the app comes back with app lock on. Giris_Sayfasi and
 * MainActivity start it (with the extra "place_of_run" 0) and finish themselves;
 * the fragment checks the PIN stored by LockPassword_Fragment and this activity then opens the app
 * again.
 */
public class LockScreenActivity extends AppCompatActivity implements LockScreenFragment.LockScreenListener {

    private static final String LOCK_FRAGMENT_TAG = "lock_screen";

    /**
     * True once the user has unlocked; Giris_Sayfasi reads it on resume and clears it when it
     * leaves the foreground.
     */
    public static boolean isUnlockedAct = false;
    private static LockScreenActivity instance = null;
    /** The lock screen on display, so a second start while it shows does not stack another. */
    private static LockScreenActivity shown = null;

    /**
     * Callers use the instance for its class and the unlock flag; it is not the activity on
     * screen.
     */
    public static LockScreenActivity getInstance()
    {
        if (instance == null)
            instance = new LockScreenActivity();

        return instance;
    }

    public boolean isUnlockedAct()
    {
        return isUnlockedAct;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Giris_Sayfasi starts the lock screen and then pauses, which starts it once more.
        if (shown != null && shown != this && !shown.isFinishing()) {
            finish();
            return;
        }
        // Recorded before the fragment is shown; onDestroy clears it only while it still points at
        // this activity.
        shown = this;

        // After a recreate the fragment manager restores the dialog under its tag, so the restored
        // dialog only gets this activity as its listener and no second dialog is shown.
        Fragment restored = getSupportFragmentManager().findFragmentByTag(LOCK_FRAGMENT_TAG);
        if (restored instanceof LockScreenFragment) {
            ((LockScreenFragment) restored).setListener(this);
        } else {
            LockScreenFragment lockScreenFragment = LockScreenFragment.getInstance();
            // A fragment left over from an earlier lock screen cannot be shown twice.
            if (lockScreenFragment.isAdded()) {
                lockScreenFragment.deleteInstance();
                lockScreenFragment = LockScreenFragment.getInstance();
            }
            lockScreenFragment.setListener(this);
            lockScreenFragment.show(getSupportFragmentManager(), LOCK_FRAGMENT_TAG);
        }
    }

    @Override
    public void successListener(boolean ssc) {
        // Kept in a static field so it outlives this activity; a false result also clears an
        // earlier unlock.
        isUnlockedAct = ssc;
        Fragment lockScreenFragment = getSupportFragmentManager().findFragmentByTag(LOCK_FRAGMENT_TAG);
        // Dropping the fragment keeps a later lock screen from finding it already added.
        if (lockScreenFragment instanceof LockScreenFragment)
            ((LockScreenFragment) lockScreenFragment).deleteInstance();

        if (ssc) {
            // When the app is still open beneath the lock screen it shows again; otherwise the
            // files screen opens while the session lasts, and the log-in screen when it is gone.
            if (isTaskRoot()) {
                Intent intent;
                // A non-empty routing address is taken as an open session.
                if (ServiceUrls.getRouting_ip() != null && !ServiceUrls.getRouting_ip().equals(""))
                    intent = new Intent(this, MainActivity.class);
                else
                    intent = new Intent(this, Giris_Sayfasi.class);
                startActivity(intent);
            }
            finish();
        } else {
            // Closing the lock screen leaves the app locked.
            finishAffinity();
        }
    }

    @Override
    public void onBackPressed() {
        // Back must not get past the lock screen.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A duplicate that finished in onCreate leaves the recorded lock screen in place.
        if (shown == this)
            shown = null;
    }
}
