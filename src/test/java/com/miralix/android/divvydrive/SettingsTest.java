/*
 * Drives the app under Robolectric against the `ServerState` held in `state` from `AppTest`. Each
 * test seeds users, files, contracts, log-in records, notifications, questions or slides there,
 * logs in from the log-in form, then reaches a screen through the drawer, the drawer's header, or
 * rows inside settings and help. Screens are found with `shown`, awaited with `waitUntil` and
 * `waitFor`, and checked by the text they show. Effects on the server are checked on the seeded
 * records themselves and on counted requests. The private helpers pick drawer items through the
 * activity's listener, tap list rows with real touch events and search a view tree for an exact
 * text.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Hakkinda_Fragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.HesapAyarlari_Fragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.HesapBilgileri_Fragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.RootFragment12;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.SettingsFragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.UyeBilgileri_Fragment;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.Yardim_Fragment;
import com.miralix.android.divvydrive.Bildirimler_Sayfasi.Fragment_Bildirimler;
import com.miralix.android.divvydrive.Hatali_Giris.HataliGirisFragment;
import com.miralix.android.divvydrive.SSS_Sayfasi.SSS_Dialog;
import com.miralix.android.divvydrive.TanitimSayfasi.TanitimSayfasi_Dialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Base64;
import java.util.Calendar;
import java.util.Locale;

import divvyserver.ServerState;

/**
 * Settings and its rows, the profile, the log-in history, notifications, the FAQ and the intro
 * slides, each reached from the log-in form as a user reaches it.
 */
public class SettingsTest extends AppTest {

    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    @Test
    public void settingsOpenFromTheDrawerAndTheHeaderAndEachRowOpensItsScreen() throws Exception {
        // The full name and e-mail given here are the texts the profile screen is later expected
        // to show.
        ServerState.User u = state.addUser("demo", "demo123", "Ayse", "Yilmaz", "ayse@example.com", "5551112233");
        // With a 100 MB quota, the 25 MB file below fills 25 percent, which the quota screen must
        // show as "% 25 ".
        u.quotaMb = 100;
        // 25 * 1024 * 1024 bytes of zeros is exactly 25 MB, so the percentage comes out whole with
        // no rounding.
        state.addFile(u.specialFolderId, u.id, "big.bin", new byte[25 * 1024 * 1024]);
        // Accepting the contract gives the about screen a server contract to list under its title.
        state.accept(u, state.addContract("Gizlilik Politikasi", "<p>Gizlilik</p>").id, null, null, System.currentTimeMillis());
        MainActivity main = logInAs("demo", "demo123");

        // Settings is opened through the navigation listener, as the drawer would open it.
        drawer(main, R.id.ayarlar);
        tap(shown(main, SettingsFragment.class).getView().findViewById(R.id.profile_row));
        // The account information row lives inside `HesapAyarlari_Fragment`, which the profile row
        // opens first.
        click(shown(main, HesapAyarlari_Fragment.class).getView(), R.id.account_information_row);
        View profile = shown(main, UyeBilgileri_Fragment.class).getView();
        // The details arrive from the server after the screen shows, so the check waits for them
        // instead of asserting at once.
        waitUntil("the profile's details", () -> shows(profile, "Ayse Yilmaz") && shows(profile, "ayse@example.com"));

        // The drawer's header opens the same settings inside RootFragment12.
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Tapping the header's `profile_header` must lead to the same `SettingsFragment`, here
        // hosted inside `RootFragment12`.
        tap(nav.getHeaderView(0).findViewById(R.id.profile_header));
        shown(main, RootFragment12.class);
        tap(shown(main, SettingsFragment.class).getView().findViewById(R.id.kota_row));
        View quota = shown(main, HesapBilgileri_Fragment.class).getView();
        // The expected text keeps its spaces on both sides, so "% 250" or "%25" would not match.
        assertTrue(shows(quota, "% 25 "));

        drawer(main, R.id.ayarlar);
        tap(shown(main, SettingsFragment.class).getView().findViewById(R.id.yardim_row));
        View help = shown(main, Yardim_Fragment.class).getView();
        // The help rows are checked by the localized FAQ string, so the test follows the app's
        // string resources.
        waitUntil("the help rows", () -> shows(help, main.getString(R.string.sss)));

        drawer(main, R.id.ayarlar);
        tap(shown(main, SettingsFragment.class).getView().findViewById(R.id.hakkinda_row));
        View about = shown(main, Hakkinda_Fragment.class).getView();
        // The about screen loads contracts from the server, so the one accepted above must appear
        // by its title.
        waitUntil("the server's contracts", () -> shows(about, "Gizlilik Politikasi"));

        drawer(main, R.id.ayarlar);
        // Drains any activity started earlier, so the next read returns only what the legal row
        // starts.
        shadowOf(main).getNextStartedActivity();
        tap(shown(main, SettingsFragment.class).getView().findViewById(R.id.legal_row));
        // The legal row is expected to start a viewer directly, with no chooser or dialog in
        // between.
        Intent pdf = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("application/pdf", pdf.getType());
        // The intent's data is a file path, so the copy can be read back from disk.
        File copy = new File(pdf.getData().getPath());
        assertEquals("legal.pdf", copy.getName());
        try (InputStream asset = main.getAssets().open("legal.pdf")) {
            byte[] bytes = asset.readAllBytes();
            // ISO-8859-1 maps each byte to one character, so the binary PDF turns into a string
            // without failing on bytes that are not valid text.
            assertTrue(new String(bytes, "ISO-8859-1").contains("(Legal)"));
            // The file handed to the viewer must match the bundled asset byte for byte.
            assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));
        }
    }

    @Test
    public void theProfileShowsTheServersDetailsAndLastLogInAndStoresANewPhoto() throws Exception {
        ServerState.User u = state.addUser("demo", "demo123", "Ayse", "Yilmaz", "ayse@example.com", "5551112233");
        // The title is a third detail that the profile must show next to the name.
        u.title = "Muhasebe";
        Calendar earlier = Calendar.getInstance();
        earlier.set(2026, Calendar.MARCH, 5, 9, 45);
        ServerState.LoginRecord before = new ServerState.LoginRecord();
        before.userId = u.id;
        before.time = earlier.getTimeInMillis();
        // A successful log-in recorded before this session; the profile's last log-in is expected
        // to show this record's time, not the current log-in.
        state.successfulLogins.add(before);
        MainActivity main = logInAs("demo", "demo123");

        drawer(main, R.id.ayarlar);
        tap(shown(main, SettingsFragment.class).getView().findViewById(R.id.profile_row));
        click(shown(main, HesapAyarlari_Fragment.class).getView(), R.id.account_information_row);
        UyeBilgileri_Fragment profile = shown(main, UyeBilgileri_Fragment.class);
        // The expected text uses the same pattern and default locale that the screen is asserted
        // to show.
        String lastLogIn = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(earlier.getTime());
        waitUntil("the details and the last log-in", () -> shows(profile.getView(), "Ayse Yilmaz")
                && shows(profile.getView(), "Muhasebe") && shows(profile.getView(), lastLogIn));

        // The user picks a picture from the gallery.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The gallery pick needs a media store row; its DATA column gives the file path behind the
        // picked uri.
        Uri picked = main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (Cursor c = main.getContentResolver().query(picked, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            File picture = new File(c.getString(0));
            picture.getParentFile().mkdirs();
            // The PNG bytes are written at that path, so the app reads a real image when it opens
            // the picked uri.
            Files.write(picture.toPath(), PNG);
        }
        // Storage permissions are granted before the pick, since the picture is read from external
        // storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(profile.getView(), R.id.p_change_profile_id);
        // Changing the photo first opens an options dialog; `u_pic_vid` is the row inside it that
        // leads to the gallery.
        Dialog options = ShadowDialog.getLatestDialog();
        click(options.findViewById(android.R.id.content), R.id.u_pic_vid);
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Returns the picked uri to the activity, as the gallery would.
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // The upload is asynchronous; the server's picture field stays empty until it arrives.
        waitUntil("the server to store the picture", () -> !u.picture.isEmpty());
        String sent = Base64.getEncoder().encodeToString(PNG);
        // The server holds the unchanged PNG bytes as base64 behind a jpeg data-URI prefix, so no
        // re-encoding happens on the way.
        assertEquals("data:image/jpeg;base64," + sent, u.picture);
        // The next start logs in with the saved credentials and takes the picture from the server.
        main.getSharedPreferences("UsrBilgileri", 0).edit().clear().commit();
        // Clears the request log, so the count below covers only the new start.
        state.clearRequests();
        // With the preferences cleared, the log-in page starts again and is followed to
        // `MainActivity`, which loads the user's details anew.
        MainActivity again = follow(launch(Giris_Sayfasi.class, null), MainActivity.class);
        assertTrue(state.requestCount("KullaniciBilgileriGetir") >= 1);
        // The greedy regex drops everything up to the last comma, which strips a data-URI prefix
        // if one is stored; base64 has no commas, so a bare value stays as it is.
        assertEquals(sent, again.getSharedPreferences("UsrBilgileri", 0).getString("Resim", "").replaceFirst("^.*,", ""));
    }

    @Test
    public void aFailedLogInShowsInTheBannerAndInTheHistory() {
        state.addUser("demo", "demo123");
        // A wrong password, so the server records exactly one failed log-in.
        submitLogin("demo", "yanlis");
        waitUntil("the failed log-in on the server", () -> state.failedLogins.size() == 1);
        long failed = state.failedLogins.get(0).time;

        MainActivity main = logInAs("demo", "demo123");
        String when = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(failed);
        waitUntil("the banner of the failed log-in", () -> shows(main.getWindow().getDecorView(), when));
        // The server's failed-log-in record is marked shown once the banner has been displayed.
        assertTrue(state.failedLogins.get(0).shown);

        drawer(main, R.id.ayarlar);
        tap(shown(main, SettingsFragment.class).getView().findViewById(R.id.profile_row));
        click(shown(main, HesapAyarlari_Fragment.class).getView(), R.id.hataliGirisler);
        View history = shown(main, HataliGirisFragment.class).getView();
        waitUntil("the history list", () -> shows(history, when));
        // The history lists exactly the one failed attempt.
        assertEquals(1, ((ListView) history.findViewById(R.id.list)).getAdapter().getCount());
    }

    @Test
    public void aShareByAnotherUserIsANotificationAndOpeningItMarksItRead() {
        ServerState.User me = state.addUser("demo", "demo123");
        ServerState.User ali = state.addUser("ali", "ali123", "Ali", "Kaya", "ali@example.com", "");
        // The notice goes from the second user to the logged-in one, so it appears in the
        // logged-in user's notifications.
        ServerState.Notice notice = state.addNotification(ali, me, "Ali Kaya sizinle Raporlar klasorunu paylasti.");
        MainActivity main = logInAs("demo", "demo123");

        drawer(main, R.id.bildirimler);
        View list = shown(main, Fragment_Bildirimler.class).getView();
        waitUntil("the notification", () -> shows(list, "Raporlar klasorunu") && shows(list, "Ali Kaya"));
        // A touch on row 0 opens the notification, which is what marks it read.
        tapRow(list.findViewById(R.id.bildirimler_listview), 0);
        waitUntil("the notification to be read on the server", () -> notice.read);
        // The read request's body ends with the notice id after its last `~`; the greedy regex
        // strips everything up to there.
        assertEquals(notice.id, state.lastBody("BildirimOkundu").replaceFirst("^.*~", ""));
    }

    @Test
    public void theFaqListsTheServersQuestions() {
        state.addUser("demo", "demo123");
        state.addQuestion("Dosyami nasil paylasirim?", "Dosyaya uzun basip Paylas'i secin.");
        state.addQuestion("Kotam dolarsa ne olur?", "Yeni dosya yukleyemezsiniz.");
        MainActivity main = logInAs("demo", "demo123");

        drawer(main, R.id.yardim);
        View help = shown(main, Yardim_Fragment.class).getView();
        tap(waitFor("the FAQ row", () -> findText(help, main.getString(R.string.sss))));
        // `waitFor` retries until the dialog singleton is resumed, then returns it.
        DialogFragment faq = waitFor("the FAQ", () -> SSS_Dialog.getInstance().isResumed() ? SSS_Dialog.getInstance() : null);
        waitUntil("the server's questions", () -> shows(faq.getView(), "Dosyami nasil paylasirim?")
                && shows(faq.getView(), "Kotam dolarsa ne olur?"));
        // Exactly one FAQ request is made, however many questions it lists.
        assertEquals(1, state.requestCount("SikcaSorulanSorularListesiGetir"));
    }

    @Test
    public void theIntroSlidesPageThroughTheServersImagesAtFirstStartAndFromHelp() {
        state.addUser("demo", "demo123");
        state.addSlide("Hos geldiniz", "Dosyalariniz her yerde", PNG);
        state.addSlide("Paylasin", "Klasorleri ekibinizle paylasin", PNG);

        // The first start shows the slides before the log-in form.
        Giris_Sayfasi login = launch(Giris_Sayfasi.class, null);
        // On first start the slides show before the form, so the pager is awaited by the first
        // slide's title.
        ViewPager first = waitFor("the slides at first start", () -> {
            ViewPager p = login.findViewById(R.id.sliderViewPager);
            return p != null && shows(p, "Hos geldiniz") ? p : null;
        });
        // Both server slides become pages.
        assertEquals(2, first.getAdapter().getCount());
        first.setCurrentItem(1);
        waitUntil("the second slide", () -> shows(first, "Klasorleri ekibinizle paylasin"));
        click(login.getWindow().getDecorView(), R.id.gotologin);
        // Returns the decor view once the log-in button exists, that is, once the slides have
        // given way to the form.
        View form = waitFor("the log-in form", () -> login.findViewById(R.id.login_action_button) != null ? login.getWindow().getDecorView() : null);
        type(form, R.id.KullaniciAdi, "demo");
        type(form, R.id.KullaniciSifre, "demo123");
        click(form, R.id.login_action_button);
        MainActivity main = follow(login, MainActivity.class);

        // Help's explore row shows them again.
        state.clearRequests();
        drawer(main, R.id.yardim);
        View help = shown(main, Yardim_Fragment.class).getView();
        tap(waitFor("the slides row", () -> findText(help, main.getString(R.string.help_explore))));
        DialogFragment slides = waitFor("the slides", () -> TanitimSayfasi_Dialog.getInstance().isResumed() ? TanitimSayfasi_Dialog.getInstance() : null);
        ViewPager pager = slides.getView().findViewById(R.id.sliderViewPager);
        waitUntil("the first slide", () -> pager.getAdapter() != null && shows(pager, "Hos geldiniz"));
        assertEquals(2, pager.getAdapter().getCount());
        // Counted since `clearRequests`: two slide-image requests for the two slides shown again
        // from help.
        assertEquals(2, state.requestCount("LogolarTekKayitGetirDisaridan"));
        pager.setCurrentItem(1);
        waitUntil("the second slide", () -> shows(pager, "Klasorleri ekibinizle paylasin"));
    }

    // ---- helpers

    /** Picks a drawer item as the drawer does: through the activity's navigation listener. */
    private void drawer(MainActivity main, int item) {
        // Drawer items are looked up in the navigation view's menu by id.
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Calls the listener directly, without opening the drawer.
        main.onNavigationItemSelected(nav.getMenu().findItem(item));
        // Runs the pending main-looper work, so the fragment transaction commits before the caller
        // looks for the fragment.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on a list's row, at the row's place in the list. */
    private void tapRow(ListView list, int position) {
        // A `ListView` holds children only for its visible rows, so the child index is the
        // position minus the first visible position. For example, position 3 with first visible 2
        // gives child 1.
        View row = waitFor("row " + position, () -> list.getChildAt(position - list.getFirstVisiblePosition()));
        long t = SystemClock.uptimeMillis();
        // The touch lands at the vertical middle of the row, in the list's own coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        // Down and up at the same point, 50 ms apart, count as a tap rather than a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, y, 0));
        // Advances the looper 500 ms, so the callbacks the list posts after the up event have run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static TextView findText(View v, String text) {
        // Hidden views and their whole subtrees are skipped, so only text a user could see is
        // found.
        if (v == null || !v.isShown())
            return null;
        // The match is exact; `String.valueOf` turns null text into the string "null" instead of
        // throwing.
        if (v instanceof TextView && String.valueOf(((TextView) v).getText()).equals(text))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth-first search in child order; the first match is returned.
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
