/*
 * Exercises the log-in screen against the server state that each test arranges: a known user
 * reaching MainActivity, a wrong password, empty fields, saved credentials at the next start, a
 * contract awaiting acceptance, a forced update and an unreachable server. The tests drive
 * Giris_Sayfasi through helpers inherited from AppTest. They then check what the screen shows and
 * which requests the server counted, so a check can prove that the app never asked the server at
 * all.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import divvyserver.ServerState;

public class LoginTest extends AppTest {
    @Test
    public void knownUserLogsInToTheMainScreen() {
        MainActivity main = logIn();
        assertNotNull(main);
        // Uses at least one rather than exactly one, so the check holds however often the app
        // repeats these calls during the log-in.
        assertTrue(state.requestCount("KullaniciAdiSifreDogruMuParam") >= 1);
        assertTrue(state.requestCount("KullaniciBilgileriGetir") >= 1);
    }

    @Test
    public void wrongPasswordShowsTheAppsMessageAndKeepsTheForm() {
        // The user is added by hand and submitLogin is called directly because logIn() would carry
        // the form on to the main screen.
        state.addUser("demo", "demo123");
        Giris_Sayfasi login = submitLogin("demo", "wrong");
        String message = login.getString(R.string.mismatch_login_error_login);
        waitUntil("the wrong-password message", () -> shows(login, message));
        assertNotNull(login.findViewById(R.id.login_action_button));
        // No activity was started from the log-in screen, so the app stayed on the form after the
        // refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
        // The server recorded exactly one failed attempt, the single submit above.
        assertEquals(1, state.failedLogins.size());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutCallingTheServer() {
        state.addUser("demo", "demo123");
        // The user name is left empty while the password is valid, so only the empty-user check
        // can stop the submit.
        Giris_Sayfasi login = submitLogin("", "demo123");
        waitUntil("the empty-user message", () -> shows(login, login.getString(R.string.username_field_empty_error_message)));
        View root = login.getWindow().getDecorView();
        type(root, R.id.KullaniciAdi, "demo");
        // The password is then cleared after the user name is filled, which reaches the second of
        // the two empty-field checks.
        type(root, R.id.KullaniciSifre, "");
        click(root, R.id.login_action_button);
        waitUntil("the empty-password message", () -> shows(login, login.getString(R.string.password_field_empty_error_message)));
        // Neither the server-address lookup nor the credential check was requested, so both
        // empty-field checks run on the device before any network call.
        assertEquals(0, state.requestCount("KullanicininHizmetAlacagiServerAdresiniGetir"));
        assertEquals(0, state.requestCount("KullaniciAdiSifreDogruMuParam"));
    }

    @Test
    public void savedCredentialsLogInAtTheNextStartWithoutTheForm() {
        logIn();
        // Drops the counts from the first log-in, so the assertion below counts only the requests
        // made by the relaunch.
        state.clearRequests();
        Giris_Sayfasi again = launch(Giris_Sayfasi.class, null);
        follow(again, MainActivity.class);
        assertTrue(state.requestCount("KullaniciAdiSifreDogruMuParam") >= 1);
    }

    @Test
    public void aContractAwaitingAcceptanceIsShownAndAcceptingItGoesOn() {
        ServerState.User user = state.addUser("demo", "demo123");
        ServerState.Logo contract = state.addContract("Kullanim Sozlesmesi", "<p>Kosullar</p>");
        Giris_Sayfasi login = submitLogin("demo", "demo123");
        Fragment dialog = waitFor("the contracts dialog", () -> {
            // The contracts dialog is looked up under an empty tag; the lambda returns null until
            // its view holds the accept button.
            Fragment f = login.getSupportFragmentManager().findFragmentByTag("");
            return f != null && f.getView() != null && f.getView().findViewById(R.id.onaylaButton) != null ? f : null;
        });
        // The tick box is found by walking the dialog's view tree rather than by an id.
        CheckBox tick = waitFor("the contract's tick box", () -> findCheckBox(dialog.getView()));
        tick.performClick();
        click(dialog.getView(), R.id.onaylaButton);
        follow(login, MainActivity.class);
        // An acceptance record exists for exactly this user and contract pair.
        assertNotNull(state.acceptance(user.id, contract.id));
    }

    @Test
    public void aForcedUpdateStopsTheApp() {
        state.addUser("demo", "demo123");
        // Newer than the app's 5.0.2.4 part by part, though its digits joined (5010) are fewer.
        state.setForcedVersion("5.0.10");
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        Dialog dialog = waitFor("the update dialog", ShadowDialog::getLatestDialog);
        // The title resource holds a {0} placeholder, which is filled with the application's name
        // so the text matches what the dialog shows.
        String title = login.getString(R.string.new_version_required_title).replace("{0}", login.getString(R.string.application_name));
        waitUntil("the update message", () -> shows(dialog.getWindow().getDecorView(), title));
        assertFalse(dialog.isShowing() && dialog.getWindow().getDecorView().findViewById(R.id.login_action_button) != null);
        assertEquals(0, state.requestCount("KullaniciAdiSifreDogruMuParam"));
        assertNull(login.findViewById(R.id.login_action_button));
    }

    @Test
    public void theLogInFormShowsWhenTheServerCannotBeReached() {
        // The server is stopped before the launch, so every request the app makes fails.
        server.stop();
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        waitFor("the log-in form", () -> login.findViewById(R.id.login_action_button));
    }

    /**
     * A depth-first search that returns the first CheckBox in child order, or null when the tree
     * holds none.
     */
    private static CheckBox findCheckBox(View v) {
        if (v instanceof CheckBox)
            return (CheckBox) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                CheckBox c = findCheckBox(((android.view.ViewGroup) v).getChildAt(i));
                if (c != null)
                    return c;
            }
        return null;
    }
}
