/*
 * Checks the server-address dialog on this build's log-in screen. A typed address switches the app
 * to that server, is kept after a log-in and is used again on the next start, while an empty
 * address changes nothing. openAddressDialog launches the screen, waits for the address switch,
 * taps it and waits for the dialog. Each test then fills in the dialog it gets from Robolectric's
 * latest dialog.
 */
package com.miralix.android.divvydrive.builds.ownserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.miralix.android.divvydrive.AppTest;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The build whose log-in screen takes another server address (src/ownserver/res): its domain is the
 * public address, which the test JVM maps to the stand-in on port 443 (target/ownserver/hosts), but
 * the app pins that address's certificate, so only the typed address reaches the stand-in.
 */
public class OwnServerBuildTest extends AppTest {
    @Test
    public void logsInAtTheTypedServerAddressAndKeepsIt() {
        state.addUser("demo", "demo123");
        Giris_Sayfasi login = openAddressDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The address is typed without a scheme. The protocol spinner below supplies the scheme,
        // and the switch text shows that its second entry gives https.
        type(dialog.getWindow().getDecorView(), R.id.ip_et, "localhost:" + PORT);
        ((Spinner) dialog.findViewById(R.id.protocol_sp)).setSelection(1);
        click(dialog.getWindow().getDecorView(), R.id.create_id);
        Switch address = login.findViewById(R.id.protocol_sw);
        assertTrue(address.isChecked());
        assertEquals("https://localhost:" + PORT, address.getText().toString());

        View root = login.getWindow().getDecorView();
        type(root, R.id.KullaniciAdi, "demo");
        type(root, R.id.KullaniciSifre, "demo123");
        click(root, R.id.login_action_button);
        follow(login, MainActivity.class);
        // Only the host and port are stored, without the scheme that the switch shows.
        assertEquals("localhost:" + PORT, login.getSharedPreferences("EXTERNAL_IP_PREF", Context.MODE_PRIVATE).getString("EXTARNAL_IP", ""));

        // the next start logs in again at the kept address
        Giris_Sayfasi next = launch(Giris_Sayfasi.class, null);
        // Nothing is typed this time, because the new screen is expected to reach MainActivity by
        // itself using the kept address.
        follow(next, MainActivity.class);
        // Two log-in requests in all: the typed one, and the automatic one on the second start.
        assertRequests(state, "KullaniciAdiSifreDogruMuParam", 2);
    }

    @Test
    public void anEmptyAddressIsRefused() {
        Giris_Sayfasi login = openAddressDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.ip_et, "");
        click(dialog.getWindow().getDecorView(), R.id.create_id);
        Switch address = login.findViewById(R.id.protocol_sw);
        assertFalse(address.isChecked());
        assertEquals(login.getString(R.string.login_ip_placeholder), address.getText().toString());
    }

    private Giris_Sayfasi openAddressDialog() {
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        waitUntil("the log-in form", () -> login.findViewById(R.id.protocol_sw) != null && login.findViewById(R.id.protocol_sw).isShown());
        // The form is expected to have made exactly one DASMainKurumBilgileriOzetGetir request by
        // the time it shows.
        assertRequests(state, "DASMainKurumBilgileriOzetGetir", 1);
        click(login.getWindow().getDecorView(), R.id.protocol_sw);
        // getLatestDialog gives null until a dialog has been shown, hence the null check before
        // looking for the address field.
        waitUntil("the address dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ip_et) != null);
        return login;
    }
}
