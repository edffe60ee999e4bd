/*
 * Robolectric tests that drive the app from log-in through the drawer's recycle bin and recent
 * activity items and the bottom menu's shortcuts, against the in-process ServerState whose maps,
 * flags and request counts each test seeds first and asserts on at the end. The app answers on
 * background work, so every step polls with waitUntil or waitFor instead of asserting at once.
 * Screens are found by the fragments actually shown and rows by the text they display, not by
 * adapter positions. logInAsUser sets main and user, which open, shown and rowMenu read, so it has
 * to run before them.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.Gecmis_Sayfasi.Fragment_GecmisListesi;
import com.miralix.android.divvydrive.Gecmis_Sayfasi.MoveFragmentInOlderFileList;
import com.miralix.android.divvydrive.Kisayollar_Sayfasi.UserDeckFragment;
import com.miralix.android.divvydrive.SilinenDosyalar_Sayfasi.Fragment_SilinenDosyalarListesi;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import divvyserver.ServerState;

/**
 * The recycle bin (drawer's silinendosyalar), the recent activity list (drawer's gecmis) and the
 * shortcuts (bottom menu's kisayollar), each reached after log-in as a user reaches it. A tall
 * screen, so that every row of the lists is laid out.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class RecycleBinHistoryShortcutsTest extends AppTest {

    /**
     * The logged-in activity; shown walks its fragment manager, so it must be set before any
     * screen is looked up.
     */
    private MainActivity main;
    /**
     * The server record of the logged-in account; its specialFolderId is the root folder every
     * test seeds into.
     */
    private ServerState.User user;

    @Test
    public void theBinRestoresAnItemDeletesOneForGoodAndIsEmptied() {
        logInAsUser();
        ServerState.StoredFile report = state.addFile(user.specialFolderId, user.id, "rapor.pdf", new byte[2048]);
        ServerState.StoredFile photo = state.addFile(user.specialFolderId, user.id, "tatil.jpg", new byte[10]);
        ServerState.Folder old = state.addFolder(user.specialFolderId, user.id, "Eski");
        ServerState.StoredFile inOld = state.addFile(old.id, user.id, "icinde.txt", new byte[5]);
        ServerState.StoredFile kept = state.addFile(user.specialFolderId, user.id, "kalan.txt", new byte[5]);
        // Only these three are flagged; inOld sits inside a deleted folder and kept stays live, so
        // the bin should list exactly three rows.
        report.deleted = photo.deleted = old.deleted = true;

        Fragment_SilinenDosyalarListesi bin = open(R.id.silinendosyalar, Fragment_SilinenDosyalarListesi.class);
        // The expected order puts the folder before the files, and the files by name.
        waitUntil("the bin's items", () -> rowNames(binList(bin), R.id.kalan_sure).equals(List.of("Eski", "rapor.pdf", "tatil.jpg")));

        // Menu item 0 restores the file, which must leave the bin and lose its deleted flag on the
        // server.
        rowMenu(bin, "rapor.pdf", 0);
        waitUntil("the restored file gone from the bin", () -> !rowNames(binList(bin), R.id.kalan_sure).contains("rapor.pdf"));
        assertFalse(report.deleted);
        assertEquals(user.specialFolderId, report.folderId);

        // Menu item 1 deletes for good, which first asks in a dialog naming the item.
        rowMenu(bin, "Eski", 1);
        Dialog confirm = waitFor("the delete question", ShadowDialog::getLatestDialog);
        assertTrue(shows(confirm.getWindow().getDecorView(), "Eski"));
        tap(confirm.findViewById(R.id.create_tv));
        // Deleting a folder for good also removes the file it held from the server's file map.
        waitUntil("the folder removed on the server", () -> !state.folders.containsKey(old.id));
        assertFalse(state.files.containsKey(inOld.id));
        waitUntil("the folder gone from the bin", () -> rowNames(binList(bin), R.id.kalan_sure).equals(List.of("tatil.jpg")));

        // The toolbar's delete action empties the whole bin after a question.
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.delete, 0);
        String question = main.getString(R.string.is_clear_trash_bin);
        // The filter on the question's text keeps waitFor from returning the earlier delete
        // dialog, which may still be the latest one.
        Dialog empty = waitFor("the empty-bin question", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), question) ? ShadowDialog.getLatestDialog() : null);
        tap(empty.findViewById(R.id.create_tv));
        waitUntil("the bin emptied on the server", () -> !state.files.containsKey(photo.id));
        waitUntil("the empty bin shown", () -> bin.getView().findViewById(R.id.emptyTrash).isShown());
        // Emptying removes only deleted items: the restored report and the never-deleted kept file
        // must survive it.
        assertTrue(state.files.containsKey(report.id));
        assertTrue(state.files.containsKey(kept.id));
    }

    @Test
    public void aFileDeletedInTheBrowserGoesIntoTheBin() {
        // The files are seeded before log-in, so the browser's first listing already holds them;
        // this account replaces logInAsUser's demo one.
        user = state.addUser("cop", "cop123");
        ServerState.StoredFile report = state.addFile(user.specialFolderId, user.id, "rapor.pdf", new byte[2048]);
        state.addFile(user.specialFolderId, user.id, "kalan.txt", new byte[5]);
        main = logInAs("cop", "cop123");
        // Waits until the browser lists exactly both files, so the later comparison starts from a
        // known list.
        ViewGroup browser = waitFor("the browser's rows", () -> {
            Fragment_Folders folders = shown(Fragment_Folders.class);
            ViewGroup list = folders == null ? null : folders.getView().findViewById(R.id.recycler_view);
            return list != null && rowNames(list, R.id.kalan_sure).equals(List.of("kalan.txt", "rapor.pdf")) ? list : null;
        });

        tap(row(browser, R.id.kalan_sure, "rapor.pdf").findViewById(R.id.detay));
        View sheet = waitFor("the file's sheet", () -> {
            // The file's action sheet is a child fragment of the browser tagged
            // BottomSheetFragment; its view is null until it has been created.
            Fragment f = shown(Fragment_Folders.class).getChildFragmentManager().findFragmentByTag("BottomSheetFragment");
            return f != null && f.getView() != null ? f.getView() : null;
        });
        tap(sheet.findViewById(R.id.delete));
        Dialog confirm = waitFor("the delete question", () -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "rapor.pdf") ? ShadowDialog.getLatestDialog() : null);
        tap(confirm.findViewById(R.id.create_tv));
        // Deleting from the browser only flags the file: it stays in the server's map, as the next
        // assertion checks.
        waitUntil("the file in the bin on the server", () -> report.deleted);
        assertTrue(state.files.containsKey(report.id));
        waitUntil("the file gone from the browser", () -> rowNames(browser, R.id.kalan_sure).equals(List.of("kalan.txt")));

        // open reads MainActivity.navigationView, and logInAs does not wait for it.
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
        Fragment_SilinenDosyalarListesi bin = open(R.id.silinendosyalar, Fragment_SilinenDosyalarListesi.class);
        waitUntil("the file in the bin", () -> rowNames(binList(bin), R.id.kalan_sure).equals(List.of("rapor.pdf")));
    }

    @Test
    public void scrollingTheBinToItsEndShowsTheItemsPastTheFirstPage() {
        logInAsUser();
        List<String> names = new ArrayList<>();
        // 60 items, more than one page of 50; the two-digit format keeps name order equal to
        // number order, e.g. dosya09 before dosya10.
        for (int i = 1; i <= 60; i++) {
            String name = String.format("dosya%02d.txt", i);
            state.addFile(user.specialFolderId, user.id, name, new byte[1]).deleted = true;
            names.add(name);
        }

        Fragment_SilinenDosyalarListesi bin = open(R.id.silinendosyalar, Fragment_SilinenDosyalarListesi.class);
        RecyclerView list = (RecyclerView) binList(bin);
        waitUntil("the bin's first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        // Scrolling to position 49, the last row of the first page, is what should make the bin
        // fetch the next page.
        list.scrollToPosition(49);
        waitUntil("more than the first page", () -> list.getAdapter().getItemCount() > 50);
        List<String> listed = new ArrayList<>();
        // deleted_files is read instead of the rows, since a RecyclerView lays out only the rows
        // on screen; all 60 names must come back in order.
        for (File_Folder f : bin.deleted_files)
            listed.add(f.getAdi());
        assertEquals(names, listed);
    }

    @Test
    public void recentActivityListsTheUsersActionsNewestFirst() {
        logInAsUser();
        ServerState.StoredFile contract = state.addFile(user.specialFolderId, user.id, "sozlesme.docx", new byte[100]);
        ServerState.StoredFile notes = state.addFile(user.specialFolderId, user.id, "notlar.txt", new byte[3]);
        state.addHistory(user.id, contract, ServerState.HISTORY_ADDED);
        state.addHistory(user.id, notes, ServerState.HISTORY_DELETED);
        ServerState.User other = state.addUser("diger", "diger123");
        // Another user's action is seeded so the list can be shown to hold only the logged-in
        // user's own actions.
        state.addHistory(other.id, state.addFile(other.specialFolderId, other.id, "baskasinin.pdf", new byte[1]), ServerState.HISTORY_ADDED);

        Fragment_GecmisListesi history = open(R.id.gecmis, Fragment_GecmisListesi.class);
        ViewGroup list = history.getView().findViewById(R.id.recyclerViewGecmis);
        waitUntil("the actions", () -> rowNames(list, R.id.g_filename_tv).equals(List.of("notlar.txt", "sozlesme.docx")));
        // The action type shows in g_size_tv: deletion for notlar.txt and addition for
        // sozlesme.docx, newest first.
        assertEquals(List.of(main.getString(R.string.gecmis_DosyaSilme), main.getString(R.string.gecmis_Ekleme)), rowNames(list, R.id.g_size_tv));
        // The summary request's body is split on tildes; its second field must carry the user's
        // organisation id.
        assertEquals(user.organisationId, state.lastBody("DasKullanicilariniOzetGetir").split("~")[1]);
    }

    @Test
    public void aRecentActivityRowShowsItsFilesActionSheetWhoseDeleteSendsTheFileToTheBin() {
        logInAsUser();
        ServerState.StoredFile offer = state.addFile(user.specialFolderId, user.id, "teklif-2026.docx", new byte[40]);
        ServerState.StoredFile notes = state.addFile(user.specialFolderId, user.id, "notlar.txt", new byte[3]);
        state.addHistory(user.id, offer, ServerState.HISTORY_ADDED);
        state.addHistory(user.id, notes, ServerState.HISTORY_ADDED);

        Dialog sheet = historySheet("teklif-2026.docx");
        for (int entry : new int[]{R.id.share, R.id.sendlink, R.id.download, R.id.move, R.id.delete, R.id.cancel})
            assertTrue(sheet.findViewById(entry).isShown());
        tap(sheet.findViewById(R.id.delete));
        AlertDialog question = waitFor("the delete question", ShadowAlertDialog::getLatestAlertDialog);
        // The question's negative button is the one that goes on with the delete here.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        waitUntil("the file in the bin", () -> offer.deleted);
        // Only the tapped row's file goes to the bin.
        assertFalse(notes.deleted);
    }

    @Test
    public void theSheetsMoveShowsTheFoldersAndTheChosenOneReceivesTheFile() {
        logInAsUser();
        ServerState.Folder archive = state.addFolder(user.specialFolderId, user.id, "Arsiv");
        ServerState.StoredFile offer = state.addFile(user.specialFolderId, user.id, "teklif-2026.docx", new byte[40]);
        state.addHistory(user.id, offer, ServerState.HISTORY_ADDED);

        tap(historySheet("teklif-2026.docx").findViewById(R.id.move));
        MoveFragmentInOlderFileList move = waitFor("the move screen", () -> shown(MoveFragmentInOlderFileList.class));
        ListView folders = move.getView().findViewById(R.id.f_f_listview);
        // The move list starts at the user's root, shown as "demo", and the target folder is
        // opened inside it.
        tapRow(folders, R.id.textView, "demo");
        tapRow(folders, R.id.textView, "Arsiv");
        // The move button is waited on until it is enabled by the choice, since a tap on a
        // disabled view does nothing.
        waitUntil("the move allowed", () -> move.getView().findViewById(R.id.move_action_tv).isEnabled());
        tap(move.getView().findViewById(R.id.move_action_tv));

        waitUntil("the file in the chosen folder", () -> offer.folderId == archive.id);
        waitUntil("the move screen closed", () -> shown(MoveFragmentInOlderFileList.class) == null);
    }

    @Test
    public void aFileDownloadedTwiceFromRecentActivityHoldsItsContentOnce() throws Exception {
        logInAsUser();
        ServerState.StoredFile offer = state.addFile(user.specialFolderId, user.id, "teklif.txt", "ilk teklif".getBytes());
        state.addHistory(user.id, offer, ServerState.HISTORY_ADDED);

        for (int i = 1; i <= 2; i++) {
            // A final copy of the loop counter, so the lambda can capture it.
            final int downloads = i;
            tap(historySheet("teklif.txt").findViewById(R.id.download));
            // Each round waits for its own request and for the progress dialog to close before the
            // next tap.
            waitUntil("download " + i + " done", () -> state.requestCount("DownloadFile") == downloads
                    && ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        }
        // After two downloads the local file must equal the content once, not twice.
        org.junit.Assert.assertArrayEquals(offer.bytes, java.nio.file.Files.readAllBytes(downloaded(offer).toPath()));
    }

    @Test
    public void aDownloadCancelledInRecentActivityLeavesTheNextOneWhole() throws Exception {
        logInAsUser();
        ServerState.StoredFile offer = state.addFile(user.specialFolderId, user.id, "teklif.txt", "ilk teklif".getBytes());
        state.addHistory(user.id, offer, ServerState.HISTORY_ADDED);
        Fragment_GecmisListesi history = open(R.id.gecmis, Fragment_GecmisListesi.class);

        Dialog sheet = rowSheet(history, "teklif.txt");
        // Tapping download and its cancel while holding state's lock means any server code that
        // also locks state waits until the cancel has been tapped.
        synchronized (state) {
            tap(sheet.findViewById(R.id.download));
            AlertDialog progress = waitFor("the download's progress", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
                    ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
            // The progress dialog's positive button cancels the download.
            tap(progress.getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // The cancelled request still reaches the server once, which is when the lock above has
        // been released.
        waitUntil("the cancelled download", () -> state.requestCount("DownloadFile") == 1);

        tap(rowSheet(history, "teklif.txt").findViewById(R.id.download));
        waitUntil("the next download done", () -> state.requestCount("DownloadFile") == 2
                && ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        // The second download must hold the whole content, not the cancelled one's leftovers.
        org.junit.Assert.assertArrayEquals(offer.bytes, java.nio.file.Files.readAllBytes(downloaded(offer).toPath()));
    }

    /** Opens the recent activity, taps the row of the file and returns the action sheet it shows. */
    private Dialog historySheet(String name) {
        return rowSheet(open(R.id.gecmis, Fragment_GecmisListesi.class), name);
    }

    /** Taps the row of the file in the recent activity and returns the action sheet it shows. */
    private Dialog rowSheet(Fragment_GecmisListesi history, String name) {
        ViewGroup list = history.getView().findViewById(R.id.recyclerViewGecmis);
        tap(row(list, R.id.g_filename_tv, name));
        // The latest dialog can also be a progress dialog, so only a showing dialog with the
        // sendlink entry counts as the action sheet.
        return waitFor("the row's action sheet", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.sendlink) != null ? d : null;
        });
    }

    @Test
    public void aShortcutOpensItsFolderAndIsDeleted() {
        logInAsUser();
        ServerState.Folder projects = state.addFolder(user.specialFolderId, user.id, "Projeler");
        ServerState.Folder archive = state.addFolder(user.specialFolderId, user.id, "Arsiv");
        state.addShortcut(user.id, projects.id, "Projeler");
        ServerState.Shortcut toArchive = state.addShortcut(user.id, archive.id, "Arsiv");
        state.addFolder(projects.id, user.id, "Taslaklar");
        state.addFile(projects.id, user.id, "plan.txt", new byte[7]);

        tap(waitFor("the bottom menu's shortcuts item", () -> main.findViewById(R.id.kisayollar)));
        UserDeckFragment deck = waitFor("the shortcuts screen", () -> shown(UserDeckFragment.class));
        ListView list = deck.getView().findViewById(R.id.user_deck_list);
        // The list mixes letter headers with shortcut names; both appear in the same text view.
        waitUntil("the shortcuts", () -> rowNames(list, R.id.user_deck_line_tv).equals(List.of("A", "Arsiv", "P", "Projeler")));

        tap(row(list, R.id.user_deck_line_tv, "Arsiv").findViewById(R.id.shortcut_detail_action));
        Dialog sheet = waitFor("the shortcut's sheet", ShadowDialog::getLatestDialog);
        assertEquals("Arsiv", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        tap(sheet.findViewById(R.id.delete));
        // The sheet's delete removes the shortcut on the server, while the folder it points to
        // stays, as checked next.
        waitUntil("the shortcut deleted on the server", () -> !state.shortcuts.containsKey(toArchive.id));
        waitUntil("the shortcut gone from the list", () -> !rowNames(list, R.id.user_deck_line_tv).contains("Arsiv"));
        assertTrue(state.folders.containsKey(archive.id));

        tapRow(list, R.id.user_deck_line_tv, "Projeler");
        // Tapping a shortcut shows the folder's contents in the same list.
        waitUntil("the folder's contents", () -> rowNames(list, R.id.user_deck_line_tv).equals(List.of("plan.txt", "Taslaklar")));
    }

    @Test
    public void aShortcutFileIsOpenedOnlyOnceItsDownloadIsWhole() {
        logInAsUser();
        ServerState.Folder projects = state.addFolder(user.specialFolderId, user.id, "Projeler");
        state.addShortcut(user.id, projects.id, "Projeler");
        state.addFile(projects.id, user.id, "plan.txt", "plan".getBytes());
        ServerState.StoredFile report = state.addFile(projects.id, user.id, "rapor.txt", "rapor".getBytes());
        tap(waitFor("the bottom menu's shortcuts item", () -> main.findViewById(R.id.kisayollar)));
        ListView list = waitFor("the shortcuts screen", () -> shown(UserDeckFragment.class)).getView().findViewById(R.id.user_deck_list);
        tapRow(list, R.id.user_deck_line_tv, "Projeler");
        // Waits for the row before taking the lock, so the listing is not held back by it.
        row(list, R.id.user_deck_line_tv, "plan.txt");
        synchronized (state) {
            tapRow(list, R.id.user_deck_line_tv, "plan.txt");
            // p_cancel is the cancel control of the shortcut's download, tapped while the server
            // is held so the download cannot finish first.
            tap(UserDeckFragment.p_cancel);
        }
        waitUntil("the cancelled download", () -> state.requestCount("DownloadFile") == 1);
        // Lets the cancelled background task end before the next tap.
        afterBackgroundWork();

        tapRow(list, R.id.user_deck_line_tv, "plan.txt");
        android.content.Intent opened = waitFor("plan.txt opened", () -> shadowOf(main).getNextStartedActivity());
        assertTrue(opened.getData().toString().endsWith("plan.txt"));
        // A second request proves the cancelled partial file was not opened or reused.
        assertEquals("fetched again after the cancel", 2, state.requestCount("DownloadFile"));
        synchronized (state) {
            // Removing the file on the server makes its download fail; the lock keeps the server
            // from reading the map while it changes.
            state.files.remove(report.id);
        }
        tapRow(list, R.id.user_deck_line_tv, "rapor.txt");
        waitUntil("the refused download", () -> state.requestCount("DownloadFile") == 3);
        afterBackgroundWork();
        // A failed download must not open anything.
        org.junit.Assert.assertNull("nothing is opened", shadowOf(main).getNextStartedActivity());
    }

    private void logInAsUser() {
        // logIn with no arguments signs in the demo account, whose record is read next.
        main = logIn();
        user = state.user("demo");
        // open uses the drawer's navigationView, so its creation is waited on here.
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
    }

    /** Opens the drawer's item as a tap on it does, and waits for its screen. */
    private <T extends Fragment> T open(int item, Class<T> screen) {
        // performIdentifierAction selects the item as a tap on it would.
        MainActivity.navigationView.getMenu().performIdentifierAction(item, 0);
        return waitFor(screen.getSimpleName(), () -> shown(screen));
    }

    private <T extends Fragment> T shown(Class<T> screen) {
        // Only fragments with a shown view count, so screens left in the back stack with hidden
        // views are skipped; the first match found wins.
        for (Fragment f : all(main.getSupportFragmentManager().getFragments()))
            if (screen.isInstance(f) && f.getView() != null && f.getView().isShown())
                return screen.cast(f);
        return null;
    }

    /**
     * Depth first: each fragment is followed by all its children, but child managers are read only
     * from added fragments.
     */
    private static List<Fragment> all(List<Fragment> fragments) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fragments) {
            out.add(f);
            if (f.isAdded())
                out.addAll(all(f.getChildFragmentManager().getFragments()));
        }
        return out;
    }

    private static ViewGroup binList(Fragment_SilinenDosyalarListesi bin) {
        return bin.getView().findViewById(R.id.recycler_view);
    }

    /** Taps the detail button of the bin's row and chooses the item of its menu (0 restore, 1 delete for good). */
    private void rowMenu(Fragment_SilinenDosyalarListesi bin, String name, int choice) {
        tap(row(binList(bin), R.id.kalan_sure, name).findViewById(R.id.detay));
        PopupMenu popup = waitFor("the row menu", ShadowPopupMenu::getLatestPopupMenu);
        // The popup's listener is called directly with the chosen item, as a tap on it would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(choice));
    }

    /** The texts of the shown rows' text view, in order. */
    private static List<String> rowNames(ViewGroup list, int text) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(text);
            // Only shown rows count, and rows without the text view, such as headers, are skipped;
            // this is why the screen is tall.
            if (t != null && list.getChildAt(i).isShown())
                out.add(t.getText().toString());
        }
        return out;
    }

    /** Taps the list's row whose text view shows the name, once it is listed. */
    private void tapRow(ListView list, int text, String name) {
        View row = row(list, text, name);
        // The row's child index plus the first visible position gives its adapter position, e.g.
        // child 2 with position 3 first visible is item 5.
        list.performItemClick(row, list.indexOfChild(row) + list.getFirstVisiblePosition(), 0);
    }

    private View row(ViewGroup list, int text, String name) {
        // Polls until a child shows exactly the name; unlike rowNames it does not check that the
        // row is shown.
        return waitFor("the row of " + name, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(text);
                if (t != null && t.getText().toString().equals(name))
                    return list.getChildAt(i);
            }
            return null;
        });
    }
}
