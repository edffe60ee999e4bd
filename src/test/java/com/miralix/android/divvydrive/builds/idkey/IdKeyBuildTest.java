/*
 * Drives this build's log-in screen through both of its panels and checks that each log-in reaches
 * MainActivity. Each test first registers a user in the shared server state. openPanel then
 * launches the screen, waits for the choice of panels, taps one panel's button and waits for the
 * log-in panel. After that the test types the credentials and taps log-in.
 */
package com.miralix.android.divvydrive.builds.idkey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.miralix.android.divvydrive.AppTest;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;

import org.junit.Test;

/**
 * The build with two log-in panels (src/idkey/res): a personal log-in, and one with an ID number
 * and a key that the screen groups as ####-####-####-####.
 */
public class IdKeyBuildTest extends AppTest {
    @Test
    public void logsInWithTheIdNumberAndTheKey() {
        // The user is registered with the dashed key, which is the form the key field shows once
        // the bare digits are typed below.
        state.addUser("10000000146", "1234-5678-9012-3456");
        Giris_Sayfasi login = openPanel(R.id.mebbis_login_action_button);
        View root = login.getWindow().getDecorView();
        type(root, R.id.KullaniciAdi, "10000000146");
        type(root, R.id.KullaniciSifre, "1234567890123456");
        // Typing the sixteen bare digits reads back as 1234-5678-9012-3456, so the field puts a
        // dash after each block of four as the user types.
        assertEquals("1234-5678-9012-3456", ((EditText) login.findViewById(R.id.KullaniciSifre)).getText().toString());
        click(root, R.id.login_action_button);
        follow(login, MainActivity.class);
    }

    @Test
    public void logsInWithThePersonalPanel() {
        state.addUser("demo", "demo123");
        Giris_Sayfasi login = openPanel(R.id.bireysel_login_action_button);
        View root = login.getWindow().getDecorView();
        type(root, R.id.KullaniciAdi, "demo");
        type(root, R.id.KullaniciSifre, "demo123");
        click(root, R.id.login_action_button);
        follow(login, MainActivity.class);
    }

    private Giris_Sayfasi openPanel(int button) {
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        // The panel may not be in the view tree yet, so the lookup is checked for null before
        // isShown is called.
        waitUntil("the choice of panels", () -> login.findViewById(R.id.meb_login_panel_linear) != null && login.findViewById(R.id.meb_login_panel_linear).isShown());
        assertTrue(login.findViewById(R.id.back_tv).isShown());
        click(login.getWindow().getDecorView(), button);
        waitUntil("the log-in panel", () -> login.findViewById(R.id.login_panel_linear).isShown());
        return login;
    }
}
