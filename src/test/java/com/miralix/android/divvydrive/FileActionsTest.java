/*
 * Exercises the action menus of the browser rows under Robolectric. Each test adds folders and
 * files for one user to the server state, logs in, opens a row's menu with choose or action, works
 * the dialog that appears, and then checks the server objects, the request counts and the row
 * names. action finds the dialog an option opened by looking past the menu in the shown dialogs
 * and skipping CircularProgress spinners; chooseFolder opens a folder in the move/copy picker and
 * waits for its new listing request. Some tests change the server state while the app runs, inside
 * synchronized (state), to make the server refuse a request or hold its answer.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.miralix.android.divvydrive.Utils.CircularProgress;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import divvyserver.ServerState;

/**
 * The actions on a file or folder of the main screen's browser, each from the row's action menu
 * (the bottom sheet of a file, the action sheet of a folder) through the screen it opens, checked
 * on what the stand-in server then holds and on what the list shows.
 */
@Config(qualifiers = "w411dp-h1200dp")
public class FileActionsTest extends AppTest {
    /**
     * Created before each test; every test logs in as this user and files things under its special
     * folder.
     */
    private ServerState.User ayse;

    @Before
    public void arrange() {
        ayse = state.addUser("ayse", "gizli1", "Ayşe", "Kaya", "ayse@example.com", "5551112233");
    }

    @Test
    public void renameAFileKeepsItsExtensionAndAnEmptyNameIsRefused() {
        ServerState.StoredFile rapor = state.addFile(ayse.specialFolderId, ayse.id, "rapor.pdf", new byte[10]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "rapor.pdf");

        Dialog rename = action(main, "rapor.pdf", R.id.rename);
        // A name of only spaces must be refused in the app: the dialog stays open and no rename
        // request reaches the server.
        type(rename.getWindow().getDecorView(), R.id.yeniklasoradi, "  ");
        tap(rename.findViewById(R.id.change_folder_name_tv));
        assertTrue("the dialog stays open", rename.isShowing());
        assertRequests(state, "DosyaAdiDegistir", 0);

        // The typed name has no extension; the saved name gets .pdf back, as rapor.name shows.
        type(rename.getWindow().getDecorView(), R.id.yeniklasoradi, "yillik rapor");
        tap(rename.findViewById(R.id.change_folder_name_tv));
        waitForRows(main, "yillik rapor.pdf");
        assertEquals("yillik rapor.pdf", rapor.name);
    }

    @Test
    public void renameAFolder() {
        ServerState.Folder eski = state.addFolder(ayse.specialFolderId, ayse.id, "Eski");
        MainActivity main = logInAsAyse();
        waitForRows(main, "Eski");

        // Folders have their own sheet, whose rename option is yeniden_adlandir rather than the
        // file sheet's rename.
        Dialog rename = action(main, "Eski", R.id.yeniden_adlandir);
        type(rename.getWindow().getDecorView(), R.id.yeniklasoradi, "Yeni");
        tap(rename.findViewById(R.id.change_folder_name_tv));
        waitForRows(main, "Yeni");
        assertEquals("Yeni", eski.name);
    }

    @Test
    public void moveAFileIntoAFolderChosenInThePicker() {
        ServerState.Folder arsiv = state.addFolder(ayse.specialFolderId, ayse.id, "Arşiv");
        ServerState.StoredFile notlar = state.addFile(ayse.specialFolderId, ayse.id, "notlar.txt", new byte[3]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "Arşiv", "notlar.txt");

        moveInPicker(main, "notlar.txt", "Arşiv");
        // After the move only the folder is left in the root listing.
        waitForRows(main, "Arşiv");
        assertEquals(arsiv.id, notlar.folderId);
    }

    @Test
    public void moveAFolderIntoAnother() {
        ServerState.Folder arsiv = state.addFolder(ayse.specialFolderId, ayse.id, "Arşiv");
        ServerState.Folder faturalar = state.addFolder(ayse.specialFolderId, ayse.id, "Faturalar");
        MainActivity main = logInAsAyse();
        waitForRows(main, "Arşiv", "Faturalar");

        moveInPicker(main, "Faturalar", "Arşiv");
        waitForRows(main, "Arşiv");
        // A moved folder records its new place in parentId, while a moved file records it in
        // folderId.
        assertEquals(arsiv.id, faturalar.parentId);
    }

    @Test
    public void aMoveThatTheServerRefusesIsReportedAndTheFileStays() {
        ServerState.Folder eski = state.addFolder(ayse.specialFolderId, ayse.id, "Eski");
        state.addFile(eski.id, ayse.id, "notlar.txt", new byte[1]);
        ServerState.StoredFile notlar = state.addFile(ayse.specialFolderId, ayse.id, "notlar.txt", new byte[3]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "Eski", "notlar.txt");

        // the name is taken in the chosen folder, so the server refuses the move
        Dialog picker = moveInPicker(main, "notlar.txt", "Eski");
        waitUntil("the refusal", () -> shows(main, main.getString(R.string.not_success)));
        assertTrue("the picker stays for another try", picker.isShowing());
        // The file's server object keeps its old folder after the refusal.
        assertEquals(ayse.specialFolderId, notlar.folderId);
    }

    @Test
    public void copyAFileIntoAFolder() {
        ServerState.Folder arsiv = state.addFolder(ayse.specialFolderId, ayse.id, "Arşiv");
        state.addFile(ayse.specialFolderId, ayse.id, "notlar.txt", "liste".getBytes());
        MainActivity main = logInAsAyse();
        waitForRows(main, "Arşiv", "notlar.txt");

        Dialog picker = action(main, "notlar.txt", R.id.copy);
        chooseFolder(picker, "Arşiv");
        // while the copy right is taken away the server refuses, and the picker stays for another try
        synchronized (state) {
            ayse.rights.put("DosyaKopyalama", false);
        }
        tap(picker.findViewById(R.id.copy_action_tv));
        waitUntil("the refusal", () -> shows(main, main.getString(R.string.not_success)));
        assertTrue(picker.isShowing());
        // No copy reached the chosen folder while the right was taken away.
        assertNull(fileNamed("notlar.txt", arsiv.id));
        synchronized (state) {
            ayse.rights.remove("DosyaKopyalama");
        }
        tap(picker.findViewById(R.id.copy_action_tv));
        // Two copy requests in all, the refused one and this one; the picker is expected to close
        // only after the copy succeeds.
        waitUntil("the copy", () -> state.requestCount("DosyaKopyala") == 2 && !picker.isShowing());
        ServerState.StoredFile copy = fileNamed("notlar.txt", arsiv.id);
        assertNotNull(copy);
        assertArrayEquals("liste".getBytes(), copy.bytes);
        assertNotNull("the original stays", fileNamed("notlar.txt", ayse.specialFolderId));

        // Opening the folder shows the copy in its own listing.
        tap(row(main, "Arşiv"));
        waitForRows(main, "notlar.txt");
    }

    @Test
    public void deleteAFilePutsItInTheRecycleBin() {
        ServerState.StoredFile eski = state.addFile(ayse.specialFolderId, ayse.id, "eski.docx", new byte[5]);
        state.addFile(ayse.specialFolderId, ayse.id, "yeni.docx", new byte[5]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "eski.docx", "yeni.docx");

        action(main, "eski.docx", R.id.delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_tv));
        waitForRows(main, "yeni.docx");
        // deleted is set but the file stays in state.files, so a plain delete sends it to the bin
        // and does not remove it.
        assertTrue(eski.deleted);
        assertTrue("still on the server, in the bin", state.files.containsKey(eski.id));
    }

    @Test
    public void deleteAFolderForGood() {
        ServerState.Folder gecici = state.addFolder(ayse.specialFolderId, ayse.id, "Geçici");
        ServerState.StoredFile icinde = state.addFile(gecici.id, ayse.id, "a.txt", new byte[1]);
        state.addFolder(ayse.specialFolderId, ayse.id, "Kalan");
        MainActivity main = logInAsAyse();
        waitForRows(main, "Geçici", "Kalan");

        // permanent_delete, unlike delete, is expected to remove the folder and the file inside it
        // from state altogether, as the checks below show.
        action(main, "Geçici", R.id.permanent_delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_tv));
        waitForRows(main, "Kalan");
        assertFalse(state.folders.containsKey(gecici.id));
        assertFalse(state.files.containsKey(icinde.id));
    }

    @Test
    public void moveTwoSelectedItemsAtOnce() {
        ServerState.Folder arsiv = state.addFolder(ayse.specialFolderId, ayse.id, "Arşiv");
        ServerState.Folder faturalar = state.addFolder(ayse.specialFolderId, ayse.id, "Faturalar");
        ServerState.StoredFile notlar = state.addFile(ayse.specialFolderId, ayse.id, "notlar.txt", new byte[3]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "Arşiv", "Faturalar", "notlar.txt");

        // A folder and a file are selected together, so the move carries both kinds of item.
        select(main, "Faturalar", "notlar.txt");
        // action_move belongs to the activity's selection bar, and the picker it opens is the
        // latest dialog.
        tap(main.findViewById(R.id.action_move));
        Dialog picker = ShadowDialog.getLatestDialog();
        chooseFolder(picker, "Arşiv");
        tap(picker.findViewById(R.id.move_action_tv));
        waitForRows(main, "Arşiv");
        assertEquals(arsiv.id, faturalar.parentId);
        assertEquals(arsiv.id, notlar.folderId);
        // One bulk request carries both items.
        assertRequests(state, "TopluKlasorDosyaTasi", 1);
    }

    /** The picker is one shared instance: a copy made before leaves no copy mode to a bulk move. */
    @Test
    public void aBulkMoveAfterACopyIsAMove() {
        ServerState.Folder arsiv = state.addFolder(ayse.specialFolderId, ayse.id, "Arşiv");
        ServerState.Folder faturalar = state.addFolder(ayse.specialFolderId, ayse.id, "Faturalar");
        ServerState.StoredFile notlar = state.addFile(ayse.specialFolderId, ayse.id, "notlar.txt", new byte[3]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "Arşiv", "Faturalar", "notlar.txt");
        Dialog copyPicker = action(main, "notlar.txt", R.id.copy);
        chooseFolder(copyPicker, "Faturalar");
        tap(copyPicker.findViewById(R.id.copy_action_tv));
        waitUntil("the copy", () -> state.requestCount("DosyaKopyala") == 1 && !copyPicker.isShowing());

        select(main, "Faturalar", "notlar.txt");
        tap(main.findViewById(R.id.action_move));
        Dialog picker = ShadowDialog.getLatestDialog();
        chooseFolder(picker, "Arşiv");
        // The move button is visible, so the shared picker has come back in move mode after the
        // earlier copy.
        assertTrue(picker.findViewById(R.id.move_action_tv).isShown());
        tap(picker.findViewById(R.id.move_action_tv));
        waitUntil("the move", () -> state.requestCount("TopluKlasorDosyaTasi") == 1);
        assertEquals(arsiv.id, faturalar.parentId);
        assertEquals(arsiv.id, notlar.folderId);
    }

    @Test
    public void deleteTwoSelectedItemsAtOnce() {
        ServerState.Folder eski = state.addFolder(ayse.specialFolderId, ayse.id, "Eski");
        ServerState.StoredFile taslak = state.addFile(ayse.specialFolderId, ayse.id, "taslak.txt", new byte[3]);
        state.addFile(ayse.specialFolderId, ayse.id, "son.txt", new byte[3]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "Eski", "son.txt", "taslak.txt");

        select(main, "Eski", "taslak.txt");
        tap(main.findViewById(R.id.action_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_tv));
        waitForRows(main, "son.txt");
        // Both the folder and the file are marked deleted, and only the untouched file stays
        // listed.
        assertTrue(eski.deleted);
        assertTrue(taslak.deleted);
    }

    @Test
    public void lockAFileThenUnlockIt() {
        ServerState.StoredFile sozlesme = state.addFile(ayse.specialFolderId, ayse.id, "sozlesme.pdf", new byte[5]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "sozlesme.pdf");
        // No lock icon is shown before the file is locked.
        assertFalse(row(main, "sozlesme.pdf").findViewById(R.id.isLocked).isShown());

        Dialog lock = action(main, "sozlesme.pdf", R.id.lock_file);
        type(lock.getWindow().getDecorView(), R.id.lock_file_content, "imzada");
        tap(lock.findViewById(R.id.lock_file_button));
        // A second listing request is needed, since the lock icon only appears once the folder is
        // fetched again after the lock.
        waitUntil("the lock icon", () -> state.requestCount("AltKlasorSemasiniYetkilereGoreGetir") > 1
                && rowNames(main).contains("sozlesme.pdf") && row(main, "sozlesme.pdf").findViewById(R.id.isLocked).isShown());
        ServerState.FileLock l = state.fileLocks.get(sozlesme.id);
        assertNotNull(l);
        assertEquals("imzada", l.note);
        assertEquals(ayse.id, l.userId);

        // The same option on a locked file opens the lock's details, filled from the server, and
        // its button now unlocks the file.
        Dialog info = action(main, "sozlesme.pdf", R.id.lock_file);
        View infoView = info.getWindow().getDecorView();
        waitUntil("the lock's details", () -> "imzada".equals(text(infoView, R.id.lock_file_content)));
        assertEquals("Ayşe Kaya", text(infoView, R.id.lock_file_fullname));
        // Taken before the unlock so the wait can tell that a new listing followed it.
        int listings = state.requestCount("AltKlasorSemasiniYetkilereGoreGetir");
        tap(info.findViewById(R.id.lock_file_button));
        // The wait also needs every CircularProgress spinner gone before the next menu is opened.
        waitUntil("the unlock and the list again", () -> state.requestCount("DosyaninYazmayaKarsiKilidiniAc") == 1 && !info.isShowing()
                && state.requestCount("AltKlasorSemasiniYetkilereGoreGetir") > listings
                && (CircularProgress.spinner_dialog_list == null || CircularProgress.spinner_dialog_list.isEmpty()));
        assertNull(state.fileLocks.get(sozlesme.id));

        // another user locks the file meanwhile, so the server refuses the next lock
        Dialog again = action(main, "sozlesme.pdf", R.id.lock_file);
        // The lock is put in after the dialog opens, so the dialog still offers to lock and the
        // refusal comes from the server.
        state.fileLocks.put(sozlesme.id, new ServerState.FileLock());
        tap(again.findViewById(R.id.lock_file_button));
        waitUntil("the refusal", () -> shows(main, main.getString(R.string.not_success)));
    }

    @Test
    public void propertiesOfAFileShowItsVersionAndOfAFolderItsCounts() {
        // One version is saved at 100 bytes, then the current bytes grow to 2048, so the
        // properties show version 2 and a size of 2048 / 1024 = 2,00 KB.
        ServerState.StoredFile plan = state.addFile(ayse.specialFolderId, ayse.id, "plan.txt", new byte[100]);
        state.addVersion(plan);
        plan.bytes = new byte[2048];
        ServerState.Folder proje = state.addFolder(ayse.specialFolderId, ayse.id, "Proje");
        ServerState.Folder alt = state.addFolder(proje.id, ayse.id, "Alt");
        // Proje holds one subfolder and, counting the file inside that subfolder, two files, which
        // is the text the counts check waits for.
        state.addFile(proje.id, ayse.id, "a.txt", new byte[1024]);
        state.addFile(alt.id, ayse.id, "b.txt", new byte[1024]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "Proje", "plan.txt");

        View file = action(main, "plan.txt", R.id.file_information).getWindow().getDecorView();
        assertEquals("plan.txt", text(file, R.id.dosyaAdi));
        assertEquals("2,00 KB", text(file, R.id.dosyaBoyutu));
        assertEquals("2", text(file, R.id.dosyaVersiyonu));
        // back closes the file's information before the folder's properties are opened.
        tap(file.findViewById(R.id.back));

        Dialog properties = action(main, "Proje", R.id.ozellikler_linear);
        View folder = properties.getWindow().getDecorView();
        assertEquals("Proje", text(folder, R.id.klasorAdi));
        // Built from the app's own string resources, so the check does not depend on the language
        // they are in.
        String counts = main.getString(R.string.folder_info_folder_count) + ":1, " + main.getString(R.string.folder_info_file_count) + ":2";
        waitUntil("the folder's counts", () -> counts.equals(text(folder, R.id.icerik)));
        properties.dismiss();

        // opened again and closed before the server, held meanwhile, answers
        int asked = state.requestCount("KlasorDosyaSayilariniGetir");
        // While this block holds the state's monitor, the dialog is opened and dismissed, and the
        // main looper is idled so the dismissal is handled while the answer is still pending.
        synchronized (state) {
            action(main, "Proje", R.id.ozellikler_linear).dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Once the block ends, the request is counted, showing it was sent even though its dialog
        // was gone.
        waitUntil("the counts asked again", () -> state.requestCount("KlasorDosyaSayilariniGetir") > asked);
        // The extra second of idle time lets the late answer arrive after the dialog was
        // dismissed; the test passes as long as nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void historyListsTheUploadAndTheRenameMadeFromTheMenu() {
        state.addFile(ayse.specialFolderId, ayse.id, "taslak.txt", new byte[5]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "taslak.txt");
        // The rename adds a second history entry after the upload.
        Dialog rename = action(main, "taslak.txt", R.id.rename);
        type(rename.getWindow().getDecorView(), R.id.yeniklasoradi, "son");
        tap(rename.findViewById(R.id.change_folder_name_tv));
        waitForRows(main, "son.txt");

        View history = action(main, "son.txt", R.id.history).getWindow().getDecorView();
        ListView list = history.findViewById(R.id.dosyaGecmisiListView);
        // A count of 3 means the header and both entries are in.
        waitUntil("the history", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Row 0 is the file's header.
        List<String> actions = new ArrayList<>();
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            // Each row is built straight from the adapter, so rows off screen are read too.
            View entry = list.getAdapter().getView(i, null, list);
            actions.add(text(entry, R.id.islemTipi));
            assertEquals("Ayşe Kaya", text(entry, R.id.kullaniciAdi));
        }
        // Oldest first: the upload, then the rename.
        assertEquals(Arrays.asList(main.getString(R.string.history_adding), main.getString(R.string.history_name_changed)), actions);
    }

    @Test
    public void versionsListNewestFirstAndOneVersionCanBeDeleted() {
        // Two saved versions hold v1 and v2 and the current bytes are v3, so the list shows
        // versions 3, 2 and 1, newest first.
        ServerState.StoredFile butce = state.addFile(ayse.specialFolderId, ayse.id, "butce.xlsx", "v1".getBytes());
        state.addVersion(butce);
        butce.bytes = "v2".getBytes();
        state.addVersion(butce);
        butce.bytes = "v3".getBytes();
        MainActivity main = logInAsAyse();
        waitForRows(main, "butce.xlsx");

        choose(main, "butce.xlsx", R.id.file_versions);
        String v = main.getString(R.string.file_version) + " ";
        waitForRows(main, v + 3, v + 2, v + 1);

        // Version 2 is deleted from its own row's menu and confirmed with create_tv.
        action(main, v + 2, R.id.delete);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.create_tv));
        // After the delete the browser returns to the folder, where the file has its single row
        // again.
        waitUntil("the file's row again", () -> state.requestCount("DosyaSil") == 1 && rowNames(main).equals(Arrays.asList("butce.xlsx")));
        // Only v1 remains as a saved version, while the current v3 bytes and the file itself stay.
        assertEquals(1, state.fileVersions.get(butce.id).size());
        assertArrayEquals("v1".getBytes(), state.fileVersions.get(butce.id).get(0).bytes);
        assertArrayEquals("v3".getBytes(), butce.bytes);
        assertFalse(butce.deleted);
    }

    @Test
    public void usersWhoSeeAFolderAreListed() {
        ServerState.Folder ortak = state.addFolder(ayse.specialFolderId, ayse.id, "Ortak İş");
        // The second user sees the folder through sharedWith and has a title set.
        ServerState.User mehmet = state.addUser("mehmet", "m1", "Mehmet", "Demir", "mehmet@example.com", "");
        mehmet.title = "Muhasebe";
        ortak.sharedWith.add(mehmet.id);
        // A third user without access, who must not be listed.
        state.addUser("zeynep", "z1", "Zeynep", "Ak", "zeynep@example.com", "");
        MainActivity main = logInAsAyse();
        waitForRows(main, "Ortak İş");

        choose(main, "Ortak İş", R.id.access_of_users);
        ListView users = waitFor("the list of users", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            ListView l = d.isShowing() ? d.findViewById(R.id.kullanicilar) : null;
            return l != null && l.getAdapter() != null ? l : null;
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < users.getAdapter().getCount(); i++)
            names.add(text(users.getAdapter().getView(i, null, users), R.id.kullanici_adisoyadi));
        // The owner comes first, then the user the folder is shared with; the user without access
        // is missing.
        assertEquals(Arrays.asList("Ayşe Kaya", "Mehmet Demir"), names);
        // Row 1 shows the title set on the shared user.
        assertEquals("Muhasebe", text(users.getAdapter().getView(1, null, users), R.id.kullanici_unvani));
    }

    @Test
    public void shortcutToAFolderFromItsMenu() {
        ServerState.Folder projeler = state.addFolder(ayse.specialFolderId, ayse.id, "Projeler");
        MainActivity main = logInAsAyse();
        waitForRows(main, "Projeler");

        Dialog name = action(main, "Projeler", R.id.kisayol_olustur);
        // The shortcut name starts as the folder's name.
        assertEquals("Projeler", text(name.getWindow().getDecorView(), R.id.shortcut_name));
        type(name.getWindow().getDecorView(), R.id.shortcut_name, "İşler");
        tap(name.findViewById(R.id.create_tv));
        waitUntil("the shortcut", () -> state.requestCount("KisaYolEkle") == 1 && !name.isShowing());
        assertEquals(1, state.shortcuts.size());
        ServerState.Shortcut s = state.shortcuts.values().iterator().next();
        assertEquals(projeler.id, s.folderId);
        assertEquals(ayse.id, s.userId);
        assertEquals("İşler", s.name);
    }

    @Test
    public void aPictureOpensInPlaceInTheMediaViewerFromTheServedBytes() {
        // png(4, 3) gives a picture 4 wide and 3 high, the size the viewer reports below.
        ServerState.StoredFile deniz = state.addFile(ayse.specialFolderId, ayse.id, "deniz.png", png(4, 3));
        state.addFile(ayse.specialFolderId, ayse.id, "orman.jpg", png(2, 2));
        state.addFolder(ayse.specialFolderId, ayse.id, "Belgeler");
        state.addFile(ayse.specialFolderId, ayse.id, "notlar.txt", new byte[3]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "Belgeler", "deniz.png", "notlar.txt", "orman.jpg");

        tap(row(main, "deniz.png"));
        View viewer = waitFor("the media viewer", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.medya_pager) != null ? d.getWindow().getDecorView() : null;
        });
        assertEquals("deniz.png", text(viewer, R.id.medya_title));
        // the viewer pages through the folder's pictures, not its folders and other files
        assertEquals(2, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.medya_pager)).getAdapter().getCount());
        SubsamplingScaleImageView image = shownPicture(viewer);
        assertEquals(4, image.getSWidth());
        assertEquals(3, image.getSHeight());
        // The picture's bytes come only through ResimGoster, and no piece download is made.
        assertEquals(Arrays.asList("ResimGoster"), servedOps(deniz));
        assertRequests(state, "DosyaParcalariniIndir", 0);
    }

    // ---- helpers

    /** Opens the row's action menu with its detail button, taps the option and returns the dialog it opens. */
    private Dialog action(MainActivity main, String name, int option) {
        Dialog menu = choose(main, name, option);
        return waitFor("the screen of the action", () -> {
            // The newest dialog shown since the menu, leaving out the spinners of its tasks.
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            Dialog found = null;
            // Starts just past the menu in the shown list, so the menu and older dialogs are never
            // returned; the last showing match wins.
            for (int i = shown.lastIndexOf(menu) + 1; i < shown.size(); i++) {
                Dialog d = shown.get(i);
                // spinner_dialog_list may still be null when no spinner has been made.
                if (d.isShowing() && (CircularProgress.spinner_dialog_list == null || !CircularProgress.spinner_dialog_list.contains(d)))
                    found = d;
            }
            return found;
        });
    }

    /** Opens the row's action menu with its detail button and taps the option; returns the menu. */
    private Dialog choose(MainActivity main, String name, int option) {
        tap(row(main, name).findViewById(R.id.detay));
        // The latest dialog is read without waiting; the assert fails the test at once if the
        // detail tap did not show a menu.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue("the action menu", menu.isShowing());
        tap(menu.findViewById(option));
        return menu;
    }

    /** Starts the selection with a long press on the first row and adds the others with clicks. */
    private void select(MainActivity main, String first, String... others) {
        // performLongClick returns true only when the long press was handled, which is what starts
        // the selection.
        assertTrue(row(main, first).performLongClick());
        for (String name : others) {
            // Idling the main looper before each tap lets the selection state settle before the
            // next row is added.
            shadowIdle();
            tap(row(main, name));
        }
        shadowIdle();
    }

    /** Opens the item's move picker, chooses the folder there and taps move; returns the picker. */
    private Dialog moveInPicker(MainActivity main, String name, String folder) {
        Dialog picker = action(main, name, R.id.move);
        chooseFolder(picker, folder);
        tap(picker.findViewById(R.id.move_action_tv));
        return picker;
    }

    /** In the move/copy picker, waits for the folder and opens it. */
    private void chooseFolder(Dialog picker, String name) {
        // The listing count before the tap lets the wait see the picker's own request for the
        // chosen folder.
        int before = state.requestCount("AltKlasorSemasiniYetkilereGoreGetir");
        ListView list = waitFor("the picker's folder " + name, () -> {
            ListView l = picker.findViewById(R.id.f_f_listview);
            return l != null && l.getAdapter() != null && position(l, name) >= 0 ? l : null;
        });
        int p = position(list, name);
        // The adapter's view for the position is passed in, with the position also used as the
        // item id.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
        // The picker's title must show the folder's name and its list must be bound again before
        // the caller acts.
        waitUntil("the picker to open " + name, () -> state.requestCount("AltKlasorSemasiniYetkilereGoreGetir") > before
                && name.equals(text(picker.getWindow().getDecorView(), R.id.m_page_dosyalar_tv)) && list.getAdapter() != null);
        shadowIdle();
    }

    /**
     * Matches the File_Folder name exactly; -1 when the adapter holds no such item.
     */
    private static int position(ListView l, String name) {
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (name.equals(((File_Folder) l.getAdapter().getItem(i)).getAdi()))
                return i;
        return -1;
    }

    private void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Only files not deleted count, so a binned file with the same name in the same folder is
     * skipped.
     */
    private ServerState.StoredFile fileNamed(String name, long folderId) {
        for (ServerState.StoredFile f : state.files.values())
            if (f.name.equals(name) && f.folderId == folderId && !f.deleted)
                return f;
        return null;
    }
}
