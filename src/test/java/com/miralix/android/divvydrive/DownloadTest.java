/*
 * Logs in as the user created in arrange, then downloads or opens that user's files through a
 * browser row or through the drawer's downloads page. Checks compare the bytes on disk at
 * downloaded(file) with the bytes the server holds, and count requests by name to show how often
 * the app fetched pieces or file details. Several tests change a file's server bytes after a first
 * download, so a second fetch, or its absence, shows in the file on disk.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import divvyserver.ServerState;

/**
 * Downloading and opening a file of the file browser, and the downloads page of the drawer. The
 * download folder is the one that CommonFeaturesController gives for the user who logged in; a file
 * opens through the app's FileProvider.
 */
@Config(qualifiers = "w411dp-h1200dp")
public class DownloadTest extends AppTest {
    /**
     * Created before each test; every file a test adds is placed in this user's special folder.
     */
    private ServerState.User ayse;

    @Before
    public void arrange() throws Exception {
        // Storage and the FileProvider are set up before the user is added and before any test
        // logs in.
        allowStorageAndTheFileProvider();
        ayse = state.addUser("ayse", "gizli1", "Ayşe", "Kaya", "ayse@example.com", "5551112233");
    }

    @Test
    public void downloadFromTheActionMenuFetchesEveryPieceIntoTheDownloadFolder() throws Exception {
        // One MiB plus 123 bytes, which the check below expects to arrive in two piece requests.
        byte[] bytes = new byte[1024 * 1024 + 123];
        // A fixed seed gives the same bytes on every run.
        new Random(8).nextBytes(bytes);
        ServerState.StoredFile report = state.addFile(ayse.specialFolderId, ayse.id, "rapor.pdf", bytes);
        MainActivity main = logInAsAyse();

        download(main, "rapor.pdf");

        waitForTheSuccessMessage(main);
        File file = downloaded(report);
        // Two DosyaParcalariniIndir requests for this size, and a single DosyaBilgileriGetir
        // request for the file's details.
        assertRequests(state, "DosyaParcalariniIndir", 2);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        assertRequests(state, "DosyaBilgileriGetir", 1);
    }

    @Test
    public void aSecondDownloadFromTheMenuIsRefusedAndTheFirstCopyKeepsItsBytes() throws Exception {
        ServerState.StoredFile budget = state.addFile(ayse.specialFolderId, ayse.id, "butce-2026.xls", "Kira: 15.000 TL".getBytes("UTF-8"));
        MainActivity main = logInAsAyse();
        download(main, "butce-2026.xls");
        waitForTheSuccessMessage(main);
        // The server copy changes after the first download, so any second fetch would show in the
        // bytes on disk.
        budget.bytes = "Aidat: 1.200 TL".getBytes("UTF-8");

        download(main, "butce-2026.xls");

        String refused = main.getString(R.string.file_already_downloaded);
        waitUntil("the already-downloaded warning", () -> shows(main, refused));
        // Still one piece request: the second download is refused before anything is fetched, and
        // the first copy keeps the old text.
        assertRequests(state, "DosyaParcalariniIndir", 1);
        assertEquals("Kira: 15.000 TL", new String(Files.readAllBytes(downloaded(budget).toPath()), "UTF-8"));
    }

    @Test
    public void openingAFileDownloadsItAndHandsItToAViewerThroughTheFileProvider() throws Exception {
        byte[] bytes = "alışveriş listesi".getBytes("UTF-8");
        ServerState.StoredFile notes = state.addFile(ayse.specialFolderId, ayse.id, "notlar.txt", bytes);
        MainActivity main = logInAsAyse();
        waitForRow(main, "notlar.txt");

        // Tapping the row itself, not its detail button, downloads the file and then opens it.
        tap(row(main, "notlar.txt"));

        Intent view = nextView(main);
        assertEquals("text/plain", view.getType());
        // The URI comes from the app's FileProvider authority for the downloaded file, and the
        // intent grants the viewer read access to it.
        assertEquals(FileProvider.getUriForFile(main, AUTHORITY, downloaded(notes)), view.getData());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertArrayEquals(bytes, Files.readAllBytes(downloaded(notes).toPath()));
    }

    @Test
    public void aFileOpenedBeforeOpensFromThePhoneOrIsFetchedAfreshFromTheCloud() throws Exception {
        ServerState.StoredFile notes = state.addFile(ayse.specialFolderId, ayse.id, "notlar.txt", "süt, ekmek".getBytes("UTF-8"));
        MainActivity main = logInAsAyse();
        waitForRow(main, "notlar.txt");
        tap(row(main, "notlar.txt"));
        nextView(main);
        // The latest dialog after the open holds cancel_upload_tv; tapping it closes the dialog
        // before the row is tapped again.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_upload_tv));
        // New server bytes make the two choices below tell apart: the phone copy keeps "süt,
        // ekmek", while a fresh fetch brings the longer text.
        notes.bytes = "süt, ekmek, peynir, zeytin".getBytes("UTF-8");

        tap(row(main, "notlar.txt"));
        // The negative button opens the copy already on the phone, so the piece requests stay at
        // one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(FileProvider.getUriForFile(main, AUTHORITY, downloaded(notes)), nextView(main).getData());
        assertRequests(state, "DosyaParcalariniIndir", 1);
        assertEquals("süt, ekmek", new String(Files.readAllBytes(downloaded(notes).toPath()), "UTF-8"));

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel_upload_tv));
        tap(row(main, "notlar.txt"));
        // The positive button fetches the file again, raising the piece requests to two and
        // replacing the copy on disk with the new bytes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        nextView(main);
        assertRequests(state, "DosyaParcalariniIndir", 2);
        assertArrayEquals(notes.bytes, Files.readAllBytes(downloaded(notes).toPath()));
    }

    @Test
    public void downloadsPageListsTheDownloadedFileAndOpensIt() throws Exception {
        byte[] bytes = new byte[2048];
        new Random(3).nextBytes(bytes);
        ServerState.StoredFile table = state.addFile(ayse.specialFolderId, ayse.id, "butce-2026.xls", bytes);
        MainActivity main = logInAsAyse();
        download(main, "butce-2026.xls");
        waitForTheSuccessMessage(main);

        // openDownloads only returns once the list shows this file.
        ListView list = openDownloads(main, "butce-2026.xls");
        tapRow(list, "butce-2026.xls");

        Intent view = nextView(main);
        // The .xls name is sent to the viewer with this MIME type.
        assertEquals("application/vnd.ms-excel", view.getType());
        assertEquals(FileProvider.getUriForFile(main, AUTHORITY, downloaded(table)), view.getData());
    }

    @Test
    public void eachSearchOfTheDownloadsPageShowsTheFilesThatMatchItAndTheirRowsOpenThem() throws Exception {
        ServerState.StoredFile report = state.addFile(ayse.specialFolderId, ayse.id, "rapor.pdf", new byte[100]);
        ServerState.StoredFile table = state.addFile(ayse.specialFolderId, ayse.id, "tablo.xls", new byte[200]);
        MainActivity main = logInAsAyse();
        download(main, "tablo.xls");
        waitForTheSuccessMessage(main);
        // The report was downloaded before.
        Files.write(downloaded(report).toPath(), report.bytes);
        ListView list = openDownloads(main, "rapor.pdf");

        // setQuery with submit set to true runs the page's search on the text.
        MainActivity.toolbar_searchview.setQuery("tablo", true);
        // Each search must both show its match and hide the other file.
        waitUntil("the table alone", () -> shows(list, "tablo.xls") && !shows(list, "rapor.pdf"));
        MainActivity.toolbar_searchview.setQuery("rapor", true);
        waitUntil("the report alone", () -> shows(list, "rapor.pdf") && !shows(list, "tablo.xls"));
        tapRow(list, "rapor.pdf");

        assertEquals(FileProvider.getUriForFile(main, AUTHORITY, downloaded(report)), nextView(main).getData());
    }

    /** The drawer's downloads page, once its list shows the file. */
    private ListView openDownloads(MainActivity main, String name) {
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.indirilenler, 0);
        // Waits until the list exists, is shown and holds the file, since the page may fill it
        // after the drawer action returns.
        return waitFor("the downloads list", () -> {
            ListView l = main.findViewById(R.id.download_lv);
            return l != null && l.isShown() && shows(l, name) ? l : null;
        });
    }

    private static void tapRow(ListView list, String name) {
        // The last laid-out child that shows the name is used.
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++)
            if (shows(list.getChildAt(i), name))
                row = list.getChildAt(i);
        // performItemClick gets the row's adapter position and item id, as a real tap on it would.
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
    }

    /** Opens the row's action menu with its detail button and chooses download. */
    private void download(MainActivity main, String name) {
        waitForRow(main, name);
        tap(row(main, name).findViewById(R.id.detay));
        // The latest dialog is read without waiting, so the detail tap is expected to show the
        // sheet at once.
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(sheet.findViewById(R.id.download));
    }

    private void waitForTheSuccessMessage(MainActivity main) {
        // The success text is looked for anywhere in the activity.
        String done = main.getString(R.string.file_download_success);
        waitUntil("the download to finish", () -> shows(main, done));
    }

}
