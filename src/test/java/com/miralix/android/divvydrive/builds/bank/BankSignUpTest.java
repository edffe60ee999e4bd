/*
 * Robolectric tests that drive the bank build's sign-up and password-reset flows through the real
 * screens against the shared server state, then check the user record that results. Each test
 * seeds a bank customer and launches the log-in screen. It fills forms with the type and click
 * helpers and polls with waitFor and waitUntil until the server or the UI reaches the expected
 * step. For bank sign-in, the authorisation id comes from the address the WebView loaded. The test
 * registers the customer's sign-in under that id with the server state, then hands the redirect to
 * the page's WebViewClient. The static form singleton is cleared before every test so each one
 * starts from a fresh fragment.
 */
package com.miralix.android.divvydrive.builds.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import com.miralix.android.divvydrive.AppTest;
import com.miralix.android.divvydrive.DeepLinkActivity;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.SifreSifirlaActivity;
import com.miralix.android.divvydrive.IsBankasi.EmailIleKayit.EmailIleKayitFragment;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IsBankasiLoginActivity;
import com.miralix.android.divvydrive.IsBankasi.IsBankasiApi.IsBankasiLoginController;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import divvyserver.ServerState;

/**
 * Sign-up in the bank's build: by e-mail (the bank confirms the card, the user sets the password
 * through the mailed link) and through the bank's sign-in page, whose redirect the test delivers
 * to the page's WebView as the browser would.
 */
@Config(application = SdkEventsTest.FreshStart.class)
public class BankSignUpTest extends AppTest {

    /** The sign-up form is a singleton that would keep the last test's activity. */
    @Before
    public void forgetTheSignUpForm() throws Exception {
        // The field is static, so reflection with a null target resets it; otherwise
        // fillTheSignUpForm's getInstance call could hand back a fragment tied to an earlier
        // test's destroyed activity.
        Field instance = EmailIleKayitFragment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void signsUpByEmailSetsThePasswordThroughTheMailAndLogsIn() {
        // A valid identity number whose odd-place digits times seven fall below the even-place sum.
        state.addBankCustomer("19090909018", "Ayşe Kaya", "ayse@example.com", "5551112233", "4543601234567890");
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        Dialog sms = fillTheSignUpForm(login, "19090909018");
        // The server stores the code under the number with the 90 prefix added to the ten digits
        // typed in the form, so the test reads the code it would have sent rather than guessing
        // it.
        String code = waitFor("the SMS code", () -> state.signUpCodes.get("905551112233"));
        type(sms.getWindow().getDecorView(), R.id.gsmKod, code);
        click(sms.getWindow().getDecorView(), R.id.login_continue);

        // The card step is found as whichever shown dialog holds the first_four field, because it
        // is not the same dialog as the SMS step.
        Dialog card = waitFor("the card step", () -> shownDialogWith(R.id.first_four));
        View cardView = card.getWindow().getDecorView();
        // The three pieces must match the seeded card 4543601234567890: first four 4543, digits
        // five and six 60, last four 7890.
        type(cardView, R.id.first_four, "4543");
        type(cardView, R.id.five_six, "60");
        type(cardView, R.id.last_four, "7890");
        click(cardView, R.id.login_continue);
        // The card dialog switches to the e-mail step in place, so the test waits for its confirm
        // button to be visible instead of looking for a new dialog.
        waitUntil("the e-mail step", () -> card.findViewById(R.id.tamam) != null && card.findViewById(R.id.tamam).isShown());

        ServerState.User user = state.user("19090909018");
        // Only the first name is expected here, taken from "Ayşe Kaya". The user stays passive
        // until the password is set through the mailed link.
        assertEquals("Ayşe", user.name);
        assertEquals("5551112233", user.phone);
        assertEquals("Kadıköy, İstanbul", user.address);
        assertTrue(user.passive);
        // The mailed link is opened as a browsable VIEW intent, as a browser would, and
        // DeepLinkActivity must route it on to the password screen.
        SifreSifirlaActivity set = follow(launch(DeepLinkActivity.class, new Intent(Intent.ACTION_VIEW,
                Uri.parse(state.lastMailedLink("ayse@example.com"))).addCategory(Intent.CATEGORY_BROWSABLE)), SifreSifirlaActivity.class);
        waitUntil("the new-password form", () -> set.findViewById(R.id.olustur_button) != null);
        submitNewPassword(set, "Ilk.Sifre1");
        // After the password is set, the flow must pass through the log-in screen into
        // MainActivity, and only then is the user expected to be active.
        follow(follow(set, Giris_Sayfasi.class), MainActivity.class);
        assertFalse(user.passive);
        assertEquals("Ilk.Sifre1", user.password);
    }

    @Test
    public void aWrongSmsCodeIsRefused() {
        state.addBankCustomer("10000000146", "Ayşe Kaya", "ayse@example.com", "5551112233", "4543601234567890");
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        Dialog sms = fillTheSignUpForm(login, "10000000146");
        String code = waitFor("the SMS code", () -> state.signUpCodes.get("905551112233"));
        // The wrong code always differs from the real one: 111111 is typed if the real code
        // happens to be 000000, otherwise 000000.
        type(sms.getWindow().getDecorView(), R.id.gsmKod, code.equals("000000") ? "111111" : "000000");
        click(sms.getWindow().getDecorView(), R.id.login_continue);

        waitUntil("the refusal", () -> shows(sms.getWindow().getDecorView(), login.getString(R.string.enter_valid_code)));
        assertNull(shownDialogWith(R.id.first_four));
        // A refused code must stop the flow before the bank's user check is called and before any
        // user record exists.
        assertEquals(0, state.requestCount("IsBankasiKullaniciDogrulama"));
        assertNull(state.user("10000000146"));
    }

    @Test
    public void aNewCustomerComesBackFromTheBankSetsAPasswordAndLogsIn() {
        state.addBankCustomer("10000000146", "Ayşe Kaya", "ayse@example.com", "5551112233", "4543601234567890");
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        IsBankasiLoginActivity back = signInAtTheBank(login, "10000000146");
        waitUntil("the password form", () -> back.findViewById(R.id.olustur_button) != null);
        submitNewPassword(back, "Ilk.Sifre1");

        Giris_Sayfasi again = follow(back, Giris_Sayfasi.class);
        waitUntil("the sign-up message", () -> shows(again, again.getString(R.string.signup_success)));
        assertEquals("Ilk.Sifre1", state.user("10000000146").password);
        assertEquals("ayse@example.com", state.user("10000000146").email);
        follow(again, MainActivity.class);
    }

    @Test
    public void afterTheAuthorisationExpiresTheUserIsAskedToSignInAtTheBankAgain() {
        state.addBankCustomer("10000000146", "Ayşe Kaya", "ayse@example.com", "5551112233", "4543601234567890");
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        IsBankasiLoginActivity back = signInAtTheBank(login, "10000000146");
        waitUntil("the password form", () -> back.findViewById(R.id.olustur_button) != null);
        // Each stored authorisation is moved back by the validity window plus one second. The
        // server then sees it as expired when the password is submitted, even though the bank
        // sign-in itself succeeded.
        for (ServerState.BankAuthorisation a : state.bankAuthorisations.values())
            a.created -= state.bankAuthorisationValidMs + 1000;
        submitNewPassword(back, "Ilk.Sifre1");

        Giris_Sayfasi again = follow(back, Giris_Sayfasi.class);
        waitUntil("the request to sign in at the bank again", () -> shows(again, "İş Bankası ile yeniden giriş"));
        assertNull(state.user("10000000146"));
    }

    @Test
    public void aForgottenPasswordIsSetAgainThroughTheBank() {
        ServerState.User user = state.addUser("10000000146", "Eski.Sifre1", "Ayşe", "Kaya", "ayse@example.com", "5551112233");
        state.addBankCustomer("10000000146", "Ayşe Kaya", "ayse@example.com", "5551112233", "4543601234567890");
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        // The ID-number step is ready once login_continue exists. The decor view is returned so
        // clicks reach views in the whole window.
        View start = waitFor("the ID number step", () -> login.findViewById(R.id.login_continue) != null ? login.getWindow().getDecorView() : null);
        type(start, R.id.KullaniciAdi, "10000000146");
        click(start, R.id.login_continue);
        // The forgot-password link is clicked only after the identity number has been submitted
        // with continue.
        click(start, R.id.forgotPassword);
        waitUntil("the forgot-password choices", () -> login.findViewById(R.id.forgot_password_with_isbank) != null);
        // The operation "sifre" travels in the page's state parameter and in the redirect, in
        // place of "yeni" for a new sign-up.
        IsBankasiLoginActivity back = signInAtTheBank(login, R.id.forgot_password_with_isbank, "sifre", "10000000146");
        waitUntil("the new-password form", () -> back.findViewById(R.id.olustur_button) != null);
        submitNewPassword(back, "Yeni.Sifre1");

        follow(follow(back, Giris_Sayfasi.class), MainActivity.class);
        assertEquals("Yeni.Sifre1", user.password);
    }

    // ---- helpers

    /** Opens the sign-up form from the log-in screen, fills it and goes on to the SMS step. */
    private Dialog fillTheSignUpForm(Giris_Sayfasi login, String identityNumber) {
        View start = waitFor("the log-in screen", () -> login.findViewById(R.id.signup_with_email) != null ? login.getWindow().getDecorView() : null);
        click(start, R.id.signup_with_email);
        EmailIleKayitFragment form = EmailIleKayitFragment.getInstance();
        View root = waitFor("the sign-up form", () -> form.getView() != null && form.getView().isShown() ? form.getView() : null);
        type(root, R.id.KullaniciAdi, identityNumber);
        type(root, R.id.adSoyad, "Ayşe Kaya");
        type(root, R.id.cepTelefonu, "5551112233");
        type(root, R.id.email, "ayse@example.com");
        type(root, R.id.adres, "Kadıköy, İstanbul");
        click(root, R.id.dogumTarihi);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, and the field must show 15.05.1990.
        date.updateDate(1990, 4, 15);
        tap(date.getButton(DatePickerDialog.BUTTON_POSITIVE));
        assertEquals("15.05.1990", ((android.widget.TextView) root.findViewById(R.id.dogumTarihi)).getText().toString());
        click(root, R.id.login_continue);
        return waitFor("the SMS step", () -> shownDialogWith(R.id.gsmKod));
    }

    /** The shown dialog that holds the view, or null. */
    private static Dialog shownDialogWith(int id) {
        // Robolectric's list also keeps dialogs that were later dismissed, so isShowing filters
        // those out before the view lookup.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(id) != null)
                return d;
        return null;
    }

    /**
     * Opens the bank's page from the log-in screen; the customer signs in there under the
     * authorisation id that the page's address carries, and the bank redirects to the app's scheme.
     */
    private IsBankasiLoginActivity signInAtTheBank(Giris_Sayfasi login, String idNumber) {
        // A new sign-up uses the sign-up-with-bank button and the operation "yeni".
        return signInAtTheBank(login, R.id.signup_with_isbankasi, "yeni", idNumber);
    }

    private IsBankasiLoginActivity signInAtTheBank(Giris_Sayfasi login, int button, String operation, String idNumber) {
        View start = waitFor("the bank's button", () -> login.findViewById(button) != null ? login.getWindow().getDecorView() : null);
        click(start, button);
        // The controller's static instance appears only once the bank's page has been created, so
        // the wait polls it until the WebView exists.
        WebView page = waitFor("the bank's page", () -> IsBankasiLoginController.instance != null ? IsBankasiLoginController.instance.webView : null);
        // The state parameter is URL-decoded and then Base64-decoded into dot-separated parts.
        // Part 1 is the authorisation id and part 2 is the operation, which must match the flow
        // that was started.
        String stateParam = URLDecoder.decode(Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("state"), StandardCharsets.UTF_8);
        String[] parts = new String(Base64.decode(stateParam, Base64.DEFAULT), StandardCharsets.UTF_8).split("\\.");
        assertEquals(operation, parts[2]);
        assertTrue("the bank knows the authorisation id", state.bankSignIn(parts[1], idNumber));
        // A true return means the app's client handled the app-scheme redirect itself rather than
        // loading it. The redirect reports success together with the same id and operation.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "dijitalkasa://isbankkayit?sonuc=true&id=" + parts[1] + "&islem=" + operation));
        // The redirect handling must start IsBankasiLoginActivity from the log-in screen, and the
        // callers go on to use that activity's password form.
        return follow(login, IsBankasiLoginActivity.class);
    }
}
