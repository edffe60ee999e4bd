/*
 * Covers the account flows around logging in. These are a mailed reset link or set-password link
 * opened as Android would route it, an e-mail that is not the user's, and expired and unknown
 * tickets. They also cover the SMS code check, the loss and return of the network, and which links
 * the app's intent filters take. Links go through resolve, which asks the package manager for the
 * activity that matches a browsable VIEW intent, so the manifest's filters are checked along with
 * the screens. Outcomes are read from the server's state: stored passwords, tickets, SMS codes,
 * mails and per-operation request counts.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.UUID;

import divvyserver.ServerState;

public class PasswordResetTest extends AppTest {
    @Test
    public void aMailedResetLinkSetsTheNewPasswordWhichThenLogsIn() {
        // The user is added with an e-mail address so that a reset link can be mailed to it.
        ServerState.User user = state.addUser("demo", "demo123", "Demo", "User", "demo@example.com", "5551234567");
        askForReset("demo", "demo@example.com");
        // Polls until the server has recorded a mail with a link to that address.
        String link = waitFor("the mailed link", () -> state.lastMailedLink("demo@example.com"));

        // openLink asserts that DeepLinkActivity takes the link; the reset screen is the activity
        // it then starts.
        SifreSifirlaActivity reset = follow(openLink(link), SifreSifirlaActivity.class);
        waitUntil("the new-password form", () -> reset.findViewById(R.id.olustur_button) != null);
        submitNewPassword(reset, "Yeni.Sifre1");
        Giris_Sayfasi again = follow(reset, Giris_Sayfasi.class);
        // After the new password is sent the app returns to log-in and from there reaches the main
        // screen.
        follow(again, MainActivity.class);
        assertEquals("Yeni.Sifre1", user.password);
        // The ticket is the link's last path segment; for a link ending in /abc it is abc. Once
        // used, the server must no longer count it valid.
        assertNull("the link is used up", state.validTicket(link.substring(link.lastIndexOf('/') + 1)));
    }

    @Test
    public void aResetForAnEmailThatIsNotTheUsersShowsTheServersMessageAndMailsNothing() {
        state.addUser("demo", "demo123", "Demo", "User", "demo@example.com", "5551234567");
        Giris_Sayfasi login = askForReset("demo", "other@example.com");
        // The server's own message must replace the app's forgot-password text, and nothing is
        // mailed to the user's real address.
        waitUntil("the server's message", () -> shows(login, "Kullanıcı adı ve e-posta adresi eşleşmiyor."));
        assertFalse(shows(login, login.getString(R.string.forgot_password_text)));
        assertNull(state.lastMailedLink("demo@example.com"));
    }

    @Test
    public void aSetPasswordLinkSetsThePasswordAndActivatesTheUser() {
        // An empty password and the passive flag: the set-password link must fill in the one and
        // clear the other.
        ServerState.User user = state.addUser("yeni", "", "Yeni", "Kullanici", "yeni@example.com", "5551234567");
        user.passive = true;
        // Mails the link from the server side, without the app's forgot-password form.
        state.mailPasswordLink(user, ServerState.TICKET_SET_PASSWORD);
        SifreSifirlaActivity set = follow(openLink(state.lastMailedLink("yeni@example.com")), SifreSifirlaActivity.class);
        waitUntil("the new-password form", () -> set.findViewById(R.id.olustur_button) != null);
        submitNewPassword(set, "Ilk.Sifre1");
        follow(follow(set, Giris_Sayfasi.class), MainActivity.class);
        assertEquals("Ilk.Sifre1", user.password);
        assertFalse(user.passive);
        // Exactly one activation request is made.
        assertRequests(state, "KullaniciyiAktiveEt", 1);
    }

    @Test
    public void anExpiredOrUnknownTicketShowsTheAppsMessage() {
        ServerState.User user = state.addUser("demo", "demo123", "Demo", "User", "demo@example.com", "5551234567");
        ServerState.OneTimeTicket expired = state.mailPasswordLink(user, ServerState.TICKET_RESET);
        // Moves the creation time back by the whole validity window plus one second, so the ticket
        // is just past expiry: with a window of T ms, created becomes created minus T minus 1000.
        expired.created -= state.ticketValidMs + 1000;
        for (String link : new String[]{state.lastMailedLink("demo@example.com"),
                "https://" + state.selfAddress + "/sifreyenileme/" + UUID.randomUUID()}) {
            SifreSifirlaActivity reset = follow(openLink(link), SifreSifirlaActivity.class);
            waitUntil("the invalid-link message", () -> shows(reset, reset.getString(R.string.password_link_invalid)));
            assertNull(reset.findViewById(R.id.olustur_button));
        }
        // Each of the two links is checked once with the server, and no password change is tried.
        assertRequests(state, "OzelTicketGecerliMi", 2);
        assertRequests(state, "SifreDegistirOzelTicketIle", 0);
        assertEquals("demo123", user.password);
    }

    @Test
    public void theSmsCheckRefusesAWrongCodeAndLetsTheRightOneIn() {
        ServerState.User user = state.addUser("demo", "demo123", "Demo", "User", "demo@example.com", "5551234567");
        // With SMS log-in on for the organisation, a correct password leads to the SMS dialog
        // instead of the main screen.
        state.organisation().smsLogin = true;
        Giris_Sayfasi login = submitLogin("demo", "demo123");
        Fragment dialog = waitFor("the SMS dialog", () -> {
            // The dialog fragment is looked up by an empty tag.
            Fragment f = login.getSupportFragmentManager().findFragmentByTag("");
            return f instanceof SMSVerificationDialog && f.getView() != null ? f : null;
        });
        String code = waitFor("the SMS code", () -> state.lastSmsCode("demo"));

        // A wrong code is made by taking whichever of two fixed codes differs from the real one.
        type(dialog.getView(), R.id.gsmKod, code.equals("000000") ? "111111" : "000000");
        click(dialog.getView(), R.id.onayla);
        waitUntil("the wrong-code message", () -> shows(dialog.getView(), "Doğrulama kodu hatalı."));
        // No activity may start after the wrong code.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(dialog.getView(), R.id.gsmKod, code);
        click(dialog.getView(), R.id.onayla);
        follow(login, MainActivity.class);
        // After the right code, one of this user's codes is marked used.
        assertTrue(state.smsCodes.values().stream().anyMatch(c -> c.userId == user.id && c.used));
    }

    @Test
    public void losingTheNetworkShowsTheOfflineDialogUntilItReturns() {
        MainActivity main = logIn();
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        // Kept so that the same network can be restored; if none was active, a connected Wi-Fi
        // info is built instead.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // The connectivity broadcast, with EXTRA_NO_CONNECTIVITY set, tells the app that the
        // network is gone.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        Dialog offline = waitFor("the offline dialog", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The offline dialog is taken as the latest dialog that is showing and has an
            // accept_button.
            return d != null && d.isShowing() && d.findViewById(R.id.accept_button) != null ? d : null;
        });

        shadowOf(cm).setActiveNetworkInfo(online != null ? online
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A second broadcast, without the extra, reports the network back; the dialog must close
        // and the main screen stay open.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil("the offline dialog to go", () -> !offline.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aLinkIntoTheAppOpensTheLogInScreenAndOtherPagesOfTheHostStayInTheBrowser() {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("divvydrive://ac")).addCategory(Intent.CATEGORY_BROWSABLE);
        // The app's own link scheme must resolve to LinkActivity, which goes on to the log-in
        // screen.
        assertEquals(LinkActivity.class.getName(), resolve(view).activityInfo.name);
        Giris_Sayfasi login = follow(launch(LinkActivity.class, view), Giris_Sayfasi.class);
        waitUntil("the log-in form", () -> login.findViewById(R.id.login_action_button) != null);
        // Another path on the server's host must resolve to no activity, so such a link stays in
        // the browser.
        assertNull(resolve(new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + state.selfAddress + "/paylasim/abc"))
                .addCategory(Intent.CATEGORY_BROWSABLE)));
    }

    private static ResolveInfo resolve(Intent intent) {
        // Returns null when no activity's intent filter takes the intent.
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    }

    /** Opens a link as Android does: the activity whose intent filter takes the VIEW intent. */
    private DeepLinkActivity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = resolve(view);
        // Fails when no activity takes the link, or when a different activity does; otherwise
        // launches DeepLinkActivity with the same intent.
        assertNotNull("no activity takes " + link, target);
        assertEquals(DeepLinkActivity.class.getName(), target.activityInfo.name);
        return launch(DeepLinkActivity.class, view);
    }

    /** The log-in screen's "forgot password" form, filled in with the user name and e-mail and sent. */
    private Giris_Sayfasi askForReset(String userName, String email) {
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        waitUntil("the log-in form", () -> login.findViewById(R.id.login_action_button) != null);
        // The forgot-password form opens in the same window, so its fields are found from the
        // decor view.
        click(login.getWindow().getDecorView(), R.id.forgotPassword);
        View form = login.getWindow().getDecorView();
        type(form, R.id.KullaniciAdi, userName);
        type(form, R.id.epostaAdresi, email);
        click(form, R.id.sifre_sifirla_buton);
        return login;
    }
}
