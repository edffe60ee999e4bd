/*
 * Checks the bank build's start-up and its two-step log-in against the server state. The SDK must
 * be initialised at launch, and the ID number is checked for a passive user before the password
 * panel appears. The main menu must carry the build's titles and visibility. The @After step
 * clears the WorkManager instance that the SDK's start leaves in a static field, so each test's
 * new application can initialise it again.
 */
package com.miralix.android.divvydrive.builds.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.view.View;

import com.google.android.material.navigation.NavigationView;
import com.miralix.android.divvydrive.AppTest;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.valranix.appconnect.sdk.AppConnect;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.Field;

/**
 * The bank's build (src/bank/res): the app starts the analytics SDK, its log-in screen asks for the
 * ID number first and the password next, and the main screen shows the build's menu.
 */
public class BankBuildTest extends AppTest {
    /** The SDK initialises WorkManager once a start; Robolectric starts the Application again for each test. */
    @After
    public void forgetWorkManager() throws Exception {
        // The private static field is reached by its name; if the library has no field of that
        // name, getDeclaredField throws and the teardown fails.
        Field instance = androidx.work.impl.WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        // A null target is allowed because the field is static; setting it to null leaves no
        // instance from this test's application.
        instance.set(null, null);
    }

    @Test
    public void startsTheSdkAndLogsInWithTheIdNumberThenThePassword() {
        state.addUser("10000000146", "Demo123!");
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        assertTrue("the SDK is initialised", AppConnect.isInitialized());
        // The decor view is returned only once login_continue exists, so the typing below waits
        // until the first step is inflated.
        View root = waitFor("the ID number step", () -> login.findViewById(R.id.login_continue) != null ? login.getWindow().getDecorView() : null);
        type(root, R.id.KullaniciAdi, "10000000146");
        click(root, R.id.login_continue);
        waitUntil("the password step", () -> login.findViewById(R.id.login_panel_linear_2).isShown());
        // Exactly one KullaniciPasifMi request shows the continue tap asked the server about the
        // account once before the password step.
        assertRequests(state, "KullaniciPasifMi", 1);
        type(root, R.id.KullaniciSifre, "Demo123!");
        click(root, R.id.login_action_button);
        MainActivity main = follow(login, MainActivity.class);

        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals(main.getString(R.string.menu_files_dijitalkasa), menu.findItem(R.id.nav_duvarim).getTitle().toString());
        // The notes title is the organisation's modulePrefix, a space, then the my_notes string; a
        // prefix P and a string N give "P N".
        assertEquals(state.organisation().modulePrefix + " " + main.getString(R.string.my_notes), menu.findItem(R.id.divvy_note).getTitle().toString());
        assertFalse(menu.findItem(R.id.nav_kisayollar).isVisible());
        assertFalse(menu.findItem(R.id.divvy_mail).isVisible());
        assertTrue(menu.findItem(R.id.paylasim).isVisible());
    }

    @Test
    public void aPassiveUserIsStoppedAtTheIdNumber() {
        // passive is set before the launch, so the first server check already sees it.
        state.addUser("10000000146", "Demo123!").passive = true;
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        View root = waitFor("the ID number step", () -> login.findViewById(R.id.login_continue) != null ? login.getWindow().getDecorView() : null);
        type(root, R.id.KullaniciAdi, "10000000146");
        click(root, R.id.login_continue);
        waitUntil("the refusal", () -> shows(login, login.getString(R.string.the_user_not_active_for_support)));
        // The password panel stays hidden, so a passive user never reaches the password step.
        assertFalse(login.findViewById(R.id.login_panel_linear_2).isShown());
    }
}
