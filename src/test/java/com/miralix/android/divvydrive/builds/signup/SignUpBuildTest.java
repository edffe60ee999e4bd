/*
 * Runs the sign-up dialog of this build's log-in screen against the shared server state. signUp
 * opens the dialog, fills in a name, phone number and e-mail, ticks the consent box and sends the
 * form. The server state then either records one SMS code keyed by phone number, or records none
 * and the screen shows an error toast when it already knows the e-mail. The same register button
 * then submits the six digits that typeCode places one per box.
 */
package com.miralix.android.divvydrive.builds.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.miralix.android.divvydrive.AppTest;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The build whose users sign themselves up (src/signup/res): the sign-up form checks that the e-mail
 * address is new, has the server send a code by SMS to the phone, and takes only that code.
 */
public class SignUpBuildTest extends AppTest {
    @Test
    public void aNewUserGetsTheCodeBySmsAndOnlyThatCodeIsTaken() {
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        View form = signUp(login).getWindow().getDecorView();

        // The supplier gives null until a code has been recorded, and the first code it finds is
        // what waitFor hands back.
        String code = waitFor("the SMS code", () -> state.signUpCodes.values().stream().findFirst().orElse(null));
        assertEquals(1, state.signUpCodes.size());
        // The typed 5551234567 is keyed as 905551234567, which is the local number with 90 put in
        // front.
        assertEquals("sent to the Turkish phone", "905551234567", state.signUpCodes.keySet().iterator().next());
        assertRequests(state, "DASMainKurumBilgileriOzetGetir", 2);

        // This always picks a code other than the real one: if the code were 000000 the wrong one
        // is 111111, and otherwise it is 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        typeCode(form, wrong);
        click(form, R.id.register);
        assertEquals(login.getString(R.string.burak_drive_incorrect_code), ShadowToast.getTextOfLatestToast());

        // The toasts are cleared so that the null check below sees only toasts raised after the
        // right code is entered.
        ShadowToast.reset();
        typeCode(form, code);
        click(form, R.id.register);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aKnownEmailAddressGetsNoCode() {
        state.addUser("ada@example.com", "Demo123!");
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        signUp(login);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals(login.getString(R.string.error_registered_email_address), ShadowToast.getTextOfLatestToast());
        assertEquals(0, state.signUpCodes.size());
    }

    /** The log-in screen's sign-up button, then the form filled in for Ada Demir and sent; returns its dialog. */
    private Dialog signUp(Giris_Sayfasi login) {
        waitUntil("the sign-up button", () -> login.findViewById(R.id.sign_up) != null && login.findViewById(R.id.sign_up).isShown());
        click(login.getWindow().getDecorView(), R.id.sign_up);
        // Only a dialog holding the register button counts, so an earlier dialog is not mistaken
        // for the form.
        Dialog dialog = waitFor("the sign-up form", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.register) != null ? ShadowDialog.getLatestDialog() : null);
        View form = dialog.getWindow().getDecorView();
        type(form, R.id.adSoyad, "Ada Demir");
        type(form, R.id.gsm, "5551234567");
        type(form, R.id.email, "ada@example.com");
        ((CheckBox) dialog.findViewById(R.id.readAndAccept)).setChecked(true);
        click(form, R.id.register);
        return dialog;
    }

    private void typeCode(View form, String code) {
        int[] ids = {R.id.firstNumber, R.id.secondNumber, R.id.thirdNumber, R.id.fourthNumber, R.id.fifthNumber, R.id.sixthNumber};
        // Each box gets one character, so the code needs at least six characters: 482913 puts 4 in
        // the first box and 3 in the sixth.
        for (int i = 0; i < ids.length; i++)
            type(form, ids[i], code.substring(i, i + 1));
    }
}
