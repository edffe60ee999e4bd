/*
 * Robolectric tests that drive the app's link features through its real screens against an
 * in-memory server state inherited from AppTest. Before each test, arrange seeds one user with one
 * file. Each test logs in, opens dialogs and taps views, picking up each new dialog with
 * ShadowDialog.getLatestDialog, then checks both what the screen shows and the records and request
 * counts the server state kept. The private helpers give the shared paths: opening the link
 * dialog, making a link, opening the hub's pages, and seeding links straight into the state.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.miralix.android.divvydrive.Paylasim_Menusu.PaylasimMainMenu;
import com.suke.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

import divvyserver.LinkOps.UploadLink;
import divvyserver.MailOps.DownloadLink;
import divvyserver.ServerState;

/**
 * Links, from log-in: a file or a folder shared by a link from its action menu (to the share sheet
 * or by mail), the links of the sharing hub's lists, where a link is deactivated, and the hub's
 * upload-request links.
 */
@Config(qualifiers = "w411dp-h1200dp")
public class LinksTest extends AppTest {
    /**
     * The user every test logs in as; rebuilt before each test by arrange.
     */
    private ServerState.User ayse;
    /**
     * Her one file, which sits in her special folder and so lists on the first page after login.
     */
    private ServerState.StoredFile rapor;

    /**
     * Runs before every test, so each one starts with exactly one user and one file of 2048 zero
     * bytes.
     */
    @Before
    public void arrange() {
        // A fresh process has not gone back within the sharing hub.
        PaylasimMainMenu.is_back_action = false;
        ayse = state.addUser("ayse", "gizli1", "Ayşe", "Kaya", "ayse@example.com", "5551112233");
        rapor = state.addFile(ayse.specialFolderId, ayse.id, "rapor.pdf", new byte[2048]);
    }

    /**
     * With no mail address and no extra settings, creating the link opens the share sheet instead
     * of sending mail.
     */
    @Test
    public void aFileLinkGoesToTheShareSheetAndShowsInTheLinkList() {
        MainActivity main = logInAsAyse();
        Dialog dialog = openLinkDialog(main, "rapor.pdf");
        tap(dialog.findViewById(R.id.create_link_tv));

        Intent chooser = shareSheet(main);
        // One tap must store exactly one link, which is then read back from the state's map.
        assertEquals(1, state.downloadLinks.size());
        DownloadLink link = state.downloadLinks.values().iterator().next();
        assertEquals(rapor.id, link.fileId);
        assertEquals(Integer.MAX_VALUE, link.downloadLimit);
        // Integer division floors to whole days: a link made 365 days ahead is a little under 365
        // days away when checked, so it counts as 364. The range 363 to 366 absorbs that flooring
        // and leap years.
        long days = (link.validUntil - System.currentTimeMillis()) / (24L * 60 * 60 * 1000);
        assertTrue("valid for about a year: " + days, days >= 363 && days <= 366);
        // The chooser wraps the real send intent, whose text must be the stored link's URL.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link.url, send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.url.endsWith("/" + link.id));

        // The link list is a different screen from the share sheet, and it must show this link as
        // its only row.
        ListView list = openLinks(main, R.id.menu_link);
        waitUntil("the link's row", () -> shows(list, "rapor.pdf"));
        assertEquals(1, list.getCount());
    }

    /**
     * Two links are made so the test can show that deactivating one leaves the other.
     */
    @Test
    public void aDeactivatedLinkLeavesTheListAndIsInactiveOnTheServer() {
        state.addFile(ayse.specialFolderId, ayse.id, "tablo.xls", new byte[10]);
        MainActivity main = logInAsAyse();
        // An empty address string means no mail is sent; makeLink returns only after the link is
        // stored and its dialog has closed.
        makeLink(main, "rapor.pdf", "");
        makeLink(main, "tablo.xls", "");
        DownloadLink raporLink = linkOf(rapor);

        ListView list = openLinks(main, R.id.menu_link);
        waitUntil("both links", () -> list.getCount() == 2 && shows(list, "rapor.pdf") && shows(list, "tablo.xls"));
        // Row's action menu, then its delete entry, then the confirm button of the dialog that
        // follows; each step uses whatever dialog opened last.
        tap(rowOf(list, "rapor.pdf").findViewById(R.id.detay));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.l_delete_link_id));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_tv));

        waitUntil("the row to go", () -> list.getCount() == 1 && !shows(list, "rapor.pdf"));
        // The link object is the one held in the state map, so its active flag shows the
        // server-side change directly.
        assertFalse(raporLink.active);
        assertTrue(linkOf(state.files.values().stream().filter(f -> f.name.equals("tablo.xls")).findFirst().get()).active);

        // Listed again, the server no longer gives it.
        ListView again = openLinks(main, R.id.menu_link);
        // A count of 2 proves a second fetch happened, one for each time the list was opened, so
        // the single row comes from the server and not from the screen's old contents.
        waitUntil("the list again", () -> state.requestCount("DosyaIndirmeLinkleriGetir") == 2 && again.getCount() == 1);
        assertTrue(shows(again, "tablo.xls"));
    }

    /**
     * A non-empty address field takes the mail path rather than the share sheet.
     */
    @Test
    public void aLinkMailedIsRecordedWithItsAddresses() {
        MainActivity main = logInAsAyse();
        makeLink(main, "rapor.pdf", "ali@example.com, veli@example.org");

        waitUntil("the mail", () -> state.requestCount("DosyaIndirmeLinkiMailAt") == 1);
        DownloadLink link = linkOf(rapor);
        waitUntil("the success message", () -> shows(main, main.getString(R.string.upload_request_mail_success)));
        // The two addresses, typed with a comma and a space, arrive as one entry joined by a
        // semicolon.
        assertEquals(Collections.singletonList("ali@example.com;veli@example.org"), link.mailedTo);
        assertTrue(link.active);
    }

    /**
     * The check happens in the app: neither the save request nor the mail request reaches the
     * server.
     */
    @Test
    public void aWrongMailAddressIsRefusedBeforeAnyLinkIsMade() {
        MainActivity main = logInAsAyse();
        Dialog dialog = openLinkDialog(main, "rapor.pdf");
        type(dialog.getWindow().getDecorView(), R.id.edMail, "ali@example");
        tap(dialog.findViewById(R.id.create_link_tv));

        // The dialog stays open with a warning, so the user can correct the address.
        waitUntil("the warning", () -> shows(dialog.getWindow().getDecorView(), main.getString(R.string.invalid_email_empty)));
        assertTrue(dialog.isShowing());
        assertRequests(state, "DosyaIndirmeLinkiKaydet", 0);
        assertRequests(state, "DosyaIndirmeLinkiMailAt", 0);
        assertTrue(state.downloadLinks.isEmpty());
    }

    /**
     * With extra settings on and a download limit typed in, a missing end date blocks saving until
     * a date is filled in.
     */
    @Test
    public void aFolderLinkWithExtraSettingsAndNoEndDateWarnsUntilADateIsPicked() throws Exception {
        state.addFolder(ayse.specialFolderId, ayse.id, "Belgeler");
        aShareTarget();
        MainActivity main = logInAsAyse();
        Dialog dialog = openLinkDialog(main, "Belgeler");
        View shown = dialog.getWindow().getDecorView();
        ((CompoundButton) dialog.findViewById(R.id.ek_ayarlar)).setChecked(true);
        // This limit is the value checked on the stored link at the end of the test.
        type(shown, R.id.indirebilmesayisi, "3");
        tap(dialog.findViewById(R.id.create_link_tv));

        waitUntil("the warning", () -> shows(shown, main.getString(R.string.should_enter_download_time)));
        assertTrue(dialog.isShowing());
        assertRequests(state, "KlasorIndirmeLinkiKaydet", 0);

        // Fills the date and time fields directly rather than going through the picker widgets.
        pickADateInAWeek(dialog);
        tap(dialog.findViewById(R.id.create_link_tv));
        waitUntil("the link", () -> state.downloadLinks.size() == 1);
        assertEquals(3, state.downloadLinks.values().iterator().next().downloadLimit);
    }

    /**
     * Same rule for upload requests: with the end-date switch on, saving waits for a date.
     */
    @Test
    public void anUploadRequestLinkWithTheEndDateSwitchedOnAndNoDateWarnsUntilADateIsPicked() throws Exception {
        aShareTarget();
        MainActivity main = logInAsAyse();
        openUploadRequests(main);
        tap(main.findViewById(R.id.new_req_id));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog.getWindow().getDecorView();
        ((SwitchButton) dialog.findViewById(R.id.ek_ayarlar)).toggle(false);
        ((SwitchButton) dialog.findViewById(R.id.tarih_ek_ayar)).toggle(false);
        // Both switches have been toggled just above and no date is filled, so this tap must be
        // refused.
        tap(dialog.findViewById(R.id.create_id));

        waitUntil("the warning", () -> shows(shown, main.getString(R.string.should_enter_upload_time)));
        assertTrue(dialog.isShowing());
        assertRequests(state, "DosyaYuklemeLinkiKaydet", 0);

        pickADateInAWeek(dialog);
        tap(dialog.findViewById(R.id.create_id));
        waitUntil("the link", () -> state.uploadLinks.size() == 1);
    }

    /** What the date and time pickers write: a week from now at noon. */
    private static void pickADateInAWeek(Dialog dialog) {
        // Adding to DAY_OF_MONTH rolls into the next month or year when needed.
        Calendar day = Calendar.getInstance();
        // The Locale.ROOT formatter below writes plain digits in the day/month/year order the
        // field takes.
        day.add(Calendar.DAY_OF_MONTH, 7);
        ((TextView) dialog.findViewById(R.id.selectDate)).setText(new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT).format(day.getTime()));
        ((TextView) dialog.findViewById(R.id.selectTime)).setText("12:00");
    }

    /**
     * Folder links seeded straight into the state, not made through the app, must still show up on
     * the folder links page.
     */
    @Test
    public void theFolderLinkListShowsTheServersFolderLinksAndDeactivatesOne() {
        DownloadLink belgeler = folderLink(state.addFolder(ayse.specialFolderId, ayse.id, "Belgeler"));
        folderLink(state.addFolder(ayse.specialFolderId, ayse.id, "Arşiv"));
        MainActivity main = logInAsAyse();
        // Waits for the file list after login so the drawer is used only once the main screen has
        // loaded.
        waitForRow(main, "rapor.pdf");

        ListView list = openLinks(main, R.id.menu_link_klasor);
        waitUntil("both folders", () -> list.getCount() == 2 && shows(list, "Belgeler") && shows(list, "Arşiv"));
        tap(rowOf(list, "Belgeler").findViewById(R.id.detay));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.l_delete_link_id));
        // Confirms the deactivation in the last dialog shown.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_tv));

        waitUntil("the row to go", () -> list.getCount() == 1 && !shows(list, "Belgeler"));
        assertFalse(belgeler.active);
    }

    /**
     * Same flow as for a file, but started from a folder's own row.
     */
    @Test
    public void aFolderLinkFromTheFoldersMenuGoesToTheShareSheetAndShowsInTheFolderLinkList() throws Exception {
        ServerState.Folder belgeler = state.addFolder(ayse.specialFolderId, ayse.id, "Belgeler");
        aShareTarget();
        MainActivity main = logInAsAyse();
        waitForRow(main, "Belgeler");
        tap(row(main, "Belgeler").findViewById(R.id.detay));
        // The link entry of the folder's action menu opens the link dialog, which must name the
        // folder.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sendlink));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shows(dialog.getWindow().getDecorView(), "Belgeler"));
        tap(dialog.findViewById(R.id.create_link_tv));

        Intent chooser = shareSheet(main);
        assertEquals(1, state.downloadLinks.size());
        DownloadLink link = state.downloadLinks.values().iterator().next();
        // A folder link records the folder's id, not a file id.
        assertEquals(belgeler.id, link.folderId);
        assertEquals(Integer.MAX_VALUE, link.downloadLimit);
        assertEquals(link.url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.url.endsWith("/" + link.id));

        ListView list = openLinks(main, R.id.menu_link_klasor);
        waitUntil("the folder's row", () -> list.getCount() == 1 && shows(list, "Belgeler"));
    }

    @Test
    public void anUploadRequestLinkGoesToTheShareSheetAndShowsInItsList() throws Exception {
        aShareTarget();
        MainActivity main = logInAsAyse();
        ListView list = openUploadRequests(main);
        // Waiting for one fetch ensures the empty list is the server's answer and not the page
        // before loading.
        waitUntil("the empty list", () -> state.requestCount("DosyaYuklemeLinkleriGetir") == 1 && list.getCount() == 0);
        tap(main.findViewById(R.id.new_req_id));
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.getWindow().getDecorView(), R.id.category_et, "Faturalar");
        type(dialog.getWindow().getDecorView(), R.id.totalFileSizeEt, "3000");
        tap(dialog.findViewById(R.id.create_id));

        Intent chooser = shareSheet(main);
        assertEquals(1, state.uploadLinks.size());
        UploadLink link = state.uploadLinks.values().iterator().next();
        assertEquals("Faturalar", link.category);
        // The size limit is typed in megabytes and sent in bytes, past what an int holds.
        assertEquals(3000L * 1024 * 1024, link.maxBytes);
        // Outside the one organisation that picks a folder, the app sends folder 0: the user's own.
        assertEquals(ayse.specialFolderId, link.folderId);
        // Left at its defaults, the request is valid for exactly one day from creation.
        assertEquals(24L * 60 * 60 * 1000, link.validUntil - link.created);
        assertEquals(link.url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.url.endsWith("/" + link.id));

        ListView again = openUploadRequests(main);
        // The refreshed page must list the new request, its row including the text "kaldı".
        waitUntil("the link's row", () -> again.getCount() == 1 && shows(again, "kaldı"));
    }

    /**
     * Removing one request from its row's action menu must leave the other active.
     */
    @Test
    public void aDeactivatedUploadRequestLinkLeavesTheListAndIsInactiveOnTheServer() {
        // Different lengths give each row its own text to tell them apart.
        UploadLink twoDays = uploadLink(2), fiveDays = uploadLink(5);
        MainActivity main = logInAsAyse();
        ListView list = openUploadRequests(main);
        // Each row's text carries its own day count, 2 or 5, which is how rows are found.
        waitUntil("both links", () -> list.getCount() == 2 && shows(list, "2 gün kaldı") && shows(list, "5 gün kaldı"));
        tap(rowOf(list, "2 gün kaldı").findViewById(R.id.detay));
        // The remove entry acts at once; no confirm dialog follows it, unlike the download links.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.remove));

        waitUntil("the row to go", () -> list.getCount() == 1 && !shows(list, "2 gün kaldı"));
        assertFalse(twoDays.active);
        assertTrue(fiveDays.active);
    }

    /** Ayşe's upload link to her own folder, valid for the days and an hour more. */
    private UploadLink uploadLink(int days) {
        // A random UUID keeps ids unique across links made in one test.
        UploadLink l = new UploadLink();
        l.id = java.util.UUID.randomUUID().toString();
        l.url = "https://example.com/App/Upload/" + l.id;
        l.category = "";
        l.ownerId = ayse.id;
        l.folderId = ayse.specialFolderId;
        // Example with days = 2: 2 × 24 + 1 = 49 hours after creation. The extra hour keeps more
        // than 48 hours left while the test runs, so a count in whole days still comes to 2.
        l.validUntil = l.created + (days * 24L + 1) * 60 * 60 * 1000;
        // Put straight into the state, so the app sees it only by fetching the list.
        state.uploadLinks.put(l.id, l);
        return l;
    }

    /** Another app that takes shared text, as a phone has: the app leaves itself out of its share sheet. */
    private static void aShareTarget() throws Exception {
        // The package and activity names are made up; only the filter below matters.
        ComponentName messages = new ComponentName("com.example.messages", "com.example.messages.Share");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Does nothing if the activity is already registered, so repeat calls within a test do no
        // harm.
        pm.addActivityIfNotPresent(messages);
        // Matches plain-text ACTION_SEND, the kind of intent the share sheet wraps.
        IntentFilter text = new IntentFilter(Intent.ACTION_SEND);
        text.addCategory(Intent.CATEGORY_DEFAULT);
        text.addDataType("text/plain");
        pm.addIntentFilterForActivity(messages, text);
    }

    private Intent shareSheet(MainActivity main) {
        // Returns the next intent the activity started whose action is ACTION_CHOOSER.
        return nextStarted("the share sheet", main, i -> Intent.ACTION_CHOOSER.equals(i.getAction()));
    }

    /**
     * Seeds an active folder link straight into the state, to test listing without going through
     * the app.
     */
    private DownloadLink folderLink(ServerState.Folder folder) {
        DownloadLink l = new DownloadLink();
        l.id = java.util.UUID.randomUUID().toString();
        l.folderId = folder.id;
        l.url = "https://example.com/App/Download/" + l.id;
        // Chained assignment: both the limit and the count left start at 5.
        l.downloadsLeft = l.downloadLimit = 5;
        // Valid for one day from now.
        l.validUntil = System.currentTimeMillis() + 24L * 60 * 60 * 1000;
        state.downloadLinks.put(l.id, l);
        return l;
    }

    /** The file's action menu, then its "send link" row; returns the link dialog. */
    private Dialog openLinkDialog(MainActivity main, String name) {
        // The row must be on screen before its action button can be tapped.
        waitForRow(main, name);
        tap(row(main, name).findViewById(R.id.detay));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sendlink));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms the dialog picked up is the link dialog for this item and not the action menu
        // it came from.
        assertTrue(shows(dialog.getWindow().getDecorView(), name));
        return dialog;
    }

    /** Makes a link to the file without extra settings, mailed to the addresses if any. */
    private void makeLink(MainActivity main, String name, String addresses) {
        // The count before the tap lets the wait below spot exactly one new link.
        int before = state.downloadLinks.size();
        Dialog dialog = openLinkDialog(main, name);
        type(dialog.getWindow().getDecorView(), R.id.edMail, addresses);
        tap(dialog.findViewById(R.id.create_link_tv));
        // Waiting for the dialog to close as well means the next getLatestDialog call cannot pick
        // up this stale dialog.
        waitUntil("the link of " + name, () -> state.downloadLinks.size() == before + 1 && !dialog.isShowing());
    }

    /** The drawer's sharing hub, then its page of the row (file links, folder links). */
    private ListView openLinks(MainActivity main, int row) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Fires the drawer's sharing hub entry directly, without opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.paylasim, 0);
        // Then clicks the hub's entry for the requested page.
        click(main.getWindow().getDecorView(), row);
        // The lambda gives null until android.R.id.list is a ListView that is shown, so a hidden
        // list from an earlier page is not taken.
        return waitFor("the link list", () -> {
            View l = main.findViewById(android.R.id.list);
            return l instanceof ListView && l.isShown() ? (ListView) l : null;
        });
    }

    /** The drawer's sharing hub, then its upload requests page. */
    private ListView openUploadRequests(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.paylasim, 0);
        click(main.getWindow().getDecorView(), R.id.yukleme_istekleri);
        // The new request button, once shown, marks the upload requests page as loaded.
        View button = waitFor("the new request button", () -> {
            View b = main.findViewById(R.id.new_req_id);
            return b != null && b.isShown() ? b : null;
        });
        // The search starts from the button's parent, so the list returned sits on the same page
        // as the button.
        return ((View) button.getParent()).findViewById(android.R.id.list);
    }

    /**
     * Returns the first stored link whose file id matches. If none does, it fails and lists every
     * link id in the state.
     */
    private DownloadLink linkOf(ServerState.StoredFile f) {
        for (DownloadLink l : state.downloadLinks.values())
            if (l.fileId == f.id)
                return l;
        throw new AssertionError("no link to " + f.name + " in " + Arrays.toString(state.downloadLinks.keySet().toArray()));
    }

    /**
     * Searches only the rows the list has laid out, not every item in its adapter.
     */
    private static View rowOf(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), name))
                return list.getChildAt(i);
        // No visible row shows the name, so the test fails here with that name in the message.
        throw new AssertionError("no row " + name);
    }
}
