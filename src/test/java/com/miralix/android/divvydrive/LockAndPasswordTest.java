package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.App_Lock_Page.LockScreenActivity;
import com.miralix.android.divvydrive.App_Lock_Page.LockScreenFragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.SettingsFragment;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreYonetimiFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.security.Permission;

/**
 * App lock, change of password and log-out, through the settings screens and the drawer of the
 * main screen.
 */
public class LockAndPasswordTest extends AppTest {

    /**
     * Each test stands for a fresh start of the app's process: besides what AppTest clears, the
     * keeper's lock settings and the flags that an earlier test in this JVM left behind are dropped.
     */
    @Before
    public void freshProcess() throws Exception {
        Field keychainLock = SifreYonetimiFragment.class.getDeclaredField("is_locked_pref");
        keychainLock.setAccessible(true);
        keychainLock.set(null, null);
        LockScreenActivity.isUnlockedAct = false;
        MainActivity.isExit = false;
        SettingsFragment.setting_frags = null;
    }

    @Test
    public void aPinSetInTheSettingsLocksTheAppWhenItComesBack() {
        MainActivity main = logIn();
        setPin(main, "2468");
        LockScreenActivity lock = comeBack(main);
        View pad = pinPad(lock);
        pressDigits(pad, "1357");
        assertTrue(shows(pad, lock.getString(R.string.mismatch_login_error)));
        assertFalse(lock.isFinishing());
        pressDigits(pad, "2468");
        assertTrue(lock.isFinishing());
        follow(lock, MainActivity.class);
    }

    @Test
    public void tenWrongPinsLogTheUserOut() {
        MainActivity main = logIn();
        setPin(main, "2468");
        LockScreenActivity lock = comeBack(main);
        View pad = pinPad(lock);
        for (int i = 1; i < 10; i++)
            pressDigits(pad, "1111");
        assertFalse(lock.isFinishing());
        withoutExit(() -> pressDigits(pad, "1111"));
        // Cikis: the user's data is gone and the log-in screen is started as the process ends.
        assertTrue(lock.isFinishing());
        assertEquals(Giris_Sayfasi.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", lock.getSharedPreferences("user_login_cache", 0).getString("SFRPW", ""));
        assertEquals("", lock.getSharedPreferences("LoginData", 0).getString("Wholeticket", ""));
    }

    @Test
    public void changedPasswordIsStoredByTheServerAndLogsIn() {
        MainActivity main = logIn();
        changePassword(main, "demo123", "Yeni.Sifre42");
        waitUntil("the password change", () -> state.requestCount("SifreDegistir") == 1 && main.findViewById(R.id.apply_changes_id) == null);
        assertEquals("Yeni.Sifre42", state.user("demo").password);

        Giris_Sayfasi login = logOut(main);
        follow(submitLogin(login, "demo", "Yeni.Sifre42"), MainActivity.class);
    }

    @Test
    public void aChangedPasswordIsKeptWhenTheFormIsLeftBeforeTheReply() {
        MainActivity main = logIn();
        synchronized (state) {
            changePassword(main, "demo123", "Yeni.Sifre42");
            main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.hakkinda));
        }
        waitUntil("the password change", () -> state.requestCount("SifreDegistir") == 1);
        afterBackgroundWork();
        assertEquals("Yeni.Sifre42", main.getSharedPreferences("user_login_cache", 0).getString("SFRPW", ""));
    }

    @Test
    public void aNewPasswordNeedsALowerCaseLetterAndMayBeLong() {
        MainActivity main = logIn();
        changePassword(main, "demo123", "YENI.SIFRE42");
        afterBackgroundWork();
        assertEquals("no lower-case letter", 0, state.requestCount("SifreDegistir"));

        changePassword(main, "demo123", "Yeni.Sifre.Uzun.42");
        waitUntil("the password change", () -> state.requestCount("SifreDegistir") == 1);
        waitUntil("the new password stored", () -> "Yeni.Sifre.Uzun.42".equals(state.user("demo").password));
    }

    @Test
    public void theServerRefusesAWrongOldPassword() {
        MainActivity main = logIn();
        // Changed elsewhere since this log-in: the password that the app holds is no longer right.
        state.user("demo").password = "Elsewhere.9";
        changePassword(main, "demo123", "Yeni.Sifre42");
        waitUntil("the refused change", () -> state.requestCount("SifreDegistir") == 1);
        afterBackgroundWork();
        assertEquals("Elsewhere.9", state.user("demo").password);
        assertEquals("demo123", main.getSharedPreferences("user_login_cache", 0).getString("SFRPW", ""));
        assertNotNull("the form stays", main.findViewById(R.id.apply_changes_id));
    }

    @Test
    public void logOutShowsTheLogInForm() throws Exception {
        MainActivity main = logIn();
        java.io.File kept = new java.io.File(main.getFilesDir(), "kept.txt");
        java.nio.file.Files.write(kept.toPath(), "the user's data".getBytes());
        Giris_Sayfasi login = logOut(main);
        waitUntil("the log-in form", () -> login.findViewById(R.id.login_action_button) != null
                && login.findViewById(R.id.login_action_button).isShown());
        assertEquals("", ((TextView) login.findViewById(R.id.KullaniciSifre)).getText().toString());
        assertEquals("", login.getSharedPreferences("user_login_cache", 0).getString("SFRPW", ""));
        assertFalse("the app's files are removed", kept.exists());
    }

    // ---- helpers

    /**
     * Settings, account settings, security, log-in settings: turns on the app lock and sets the
     * PIN, then turns on the password manager's lock too (with it off, LockScreenFragment hides
     * the PIN pad and asks for the account password instead).
     */
    private void setPin(MainActivity main, String pin) {
        openSecuritySettings(main);
        click(main.getWindow().getDecorView(), R.id.giris_ayarlari_row);
        View settings = waitFor("the app lock settings", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag("LockPassword");
            return f != null ? f.getView() : null;
        });
        tap(settings.findViewById(R.id.lock_page_switch_id));
        click(settings, R.id.kaydet);
        View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pressDigits(pad, pin);
        assertTrue(shows(pad, main.getString(R.string.enter_lock_new_pin_repeat)));
        pressDigits(pad, pin);
        click(pad, R.id.login_with_password);
        tap(settings.findViewById(R.id.open_keychain_password));
        click(settings, R.id.kaydet);
        assertTrue(Giris_Sayfasi.getInstance().getIsAppLockEnabled(main));
        assertTrue(SifreYonetimiFragment.getIsAppLockEnabled(main));
    }

    /**
     * The user leaves the app and comes back: the lock screen stands in for the main screen. This phone
     * has no fingerprint, so the lock screen shows its PIN pad at once.
     */
    private LockScreenActivity comeBack(MainActivity main) {
        Shadow.<ShadowBiometricManager>extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class)).setCanAuthenticate(false);
        for (ActivityController<? extends Activity> c : controllers)
            if (c.get() == main)
                c.pause().stop();
        return follow(main, LockScreenActivity.class);
    }

    private View pinPad(LockScreenActivity lock) {
        return waitFor("the PIN pad", () -> {
            Fragment f = lock.getSupportFragmentManager().findFragmentByTag("lock_screen");
            return f != null && f.getView() != null && f.getView().findViewById(R.id.btn1).isShown() ? f.getView() : null;
        });
    }

    /** Drawer item ayarlar, then the account settings row, then the security settings row. */
    private void openSecuritySettings(MainActivity main) {
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.ayarlar));
        View root = main.getWindow().getDecorView();
        click(root, R.id.profile_row);
        click(root, R.id.security_settings_row);
        waitFor("the security settings", () -> main.findViewById(R.id.giris_ayarlari_row));
    }

    /** The security settings' change-password form, filled in with the old and the new password and sent. */
    private void changePassword(MainActivity main, String old, String password) {
        openSecuritySettings(main);
        click(main.getWindow().getDecorView(), R.id.sifre_degistir_row);
        View form = waitFor("the change-password form", () -> main.findViewById(R.id.apply_changes_id));
        View root = main.getWindow().getDecorView();
        type(root, R.id.available_password_id, old);
        type(root, R.id.new_password_id, password);
        type(root, R.id.new_repeat_password_id, password);
        tap(form);
    }

    private void pressDigits(View pad, String digits) {
        int[] keys = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (char c : digits.toCharArray())
            click(pad, keys[c - '0']);
    }

    /**
     * The drawer's log-out item and its confirmation. The app ends its process once the log-in
     * screen is started; the test's process refuses that and goes on.
     */
    private Giris_Sayfasi logOut(MainActivity main) {
        main.onNavigationItemSelected(MainActivity.navigationView.getMenu().findItem(R.id.nav_cikis));
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.create_tv);
        withoutExit(() -> tap(confirm));
        return follow(main, Giris_Sayfasi.class);
    }

    /**
     * Runs the step that ends the app's process (log-out calls System.exit once the log-in screen
     * is started); the test's process refuses the exit and goes on.
     */
    @SuppressWarnings("removal")
    private static void withoutExit(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
        } catch (SecurityException exit) {
            // the process would end here
        } finally {
            System.setSecurityManager(before);
        }
    }
}
