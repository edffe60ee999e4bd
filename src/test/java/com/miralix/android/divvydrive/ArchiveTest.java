/*
 * Drives the archive screens of MainActivity through their dialogs, then checks both the server
 * state and what the groups list shows. Data a test needs is put into state only after archiveUser
 * has logged in, because the user's id comes from that login; openArchive then waits for the
 * groups list to be bound, so the screen's first fetch sees that data. Rows are found by their
 * title text, and each dialog by a view it holds, scanning Robolectric's shown dialogs from newest
 * to oldest. The main and user fields link the helpers within one test.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Arsiv.ArsivEtiketleri.ArsivEtiketleriFragment;
import com.miralix.android.divvydrive.Arsiv.ArsivGruplari.ArsivGruplariFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import divvyserver.ServerState;

/**
 * The archive screens, reached from the drawer's arsiv item after log-in: the groups list with its
 * add/rename/delete actions, the archive types placed in a group, the folders a group holds, and
 * the tags screen that the groups screen's menu opens.
 */
public class ArchiveTest extends AppTest {
    /**
     * Set by the first archiveUser call of a test and read by every later state call that needs
     * the owner's id.
     */
    private ServerState.User user;
    /**
     * Null until archiveUser logs in; that null check is what makes the login happen only once per
     * test.
     */
    private MainActivity main;

    @Test
    public void addedGroupIsListed() {
        openArchive();
        // The fab is expected to open a dialog holding archive_name; dialogWith waits for it.
        tap(MainActivity.fab);
        Dialog add = dialogWith(R.id.archive_name);
        type(add.getWindow().getDecorView(), R.id.archive_name, "Faturalar");
        click(add.getWindow().getDecorView(), R.id.archive_save);
        waitUntil("the new group on the list", () -> listed("Faturalar"));
        // Exactly one group on the server shows that the single save sent one add and no
        // duplicate.
        assertEquals(1, state.archiveGroups.size());
        assertNotNull(state.archiveGroup(user.id, "Faturalar"));
    }

    @Test
    public void renamedGroupIsListedUnderItsNewName() {
        // archiveUser() is evaluated before addArchiveGroup runs, so the login comes first and the
        // group exists before openArchive fetches the list.
        ServerState.ArchiveGroup g = state.addArchiveGroup(archiveUser().id, "Eski Ad");
        openArchive();
        groupSheet("Eski Ad");
        click(sheet(), R.id.rename);
        Dialog rename = dialogWith(R.id.archive_name);
        // The rename dialog is expected to start with the group's current name filled in.
        assertEquals("Eski Ad", ((TextView) rename.findViewById(R.id.archive_name)).getText().toString());
        type(rename.getWindow().getDecorView(), R.id.archive_name, "Yeni Ad");
        click(rename.getWindow().getDecorView(), R.id.archive_save);
        waitUntil("the new name on the list", () -> listed("Yeni Ad"));
        // g is the server's own object, so its name field shows the rename reached the server and
        // not only the list.
        assertEquals("Yeni Ad", g.name);
        assertFalse(listed("Eski Ad"));
    }

    @Test
    public void deletedGroupLeavesServerAndList() {
        state.addArchiveGroup(archiveUser().id, "Gecici");
        // A second group is kept to check that the delete removes only the chosen group, both on
        // the server and on screen.
        ServerState.ArchiveGroup kept = state.addArchiveGroup(user.id, "Kalici");
        openArchive();
        groupSheet("Gecici");
        click(sheet(), R.id.delete);
        waitUntil("the group to leave the list", () -> !listed("Gecici"));
        assertEquals(1, state.archiveGroups.size());
        assertTrue(state.archiveGroups.containsKey(kept.id));
        assertTrue(listed("Kalici"));
    }

    @Test
    public void archiveTypeAddedToAGroupIsListedWithIt() {
        ServerState.ArchiveGroup g = state.addArchiveGroup(archiveUser().id, "Personel");
        // Two types are offered. Spinner position 1 is expected to pick the second one added, as
        // the check on birth.id below proves.
        state.addArchiveType(user.id, "Sicil No", 2);
        ServerState.ArchiveType birth = state.addArchiveType(user.id, "Dogum Tarihi", 4);
        openArchive();
        groupSheet("Personel");
        click(sheet(), R.id.attach_archive_tag);
        // Before saving, the dialog's spinner1 is set to position 1, siraNo gets 3 and zorunluMu
        // is tapped; these arrive on the server as typeId, order 3 and required.
        Dialog attach = dialogWith(R.id.siraNo);
        ((Spinner) attach.findViewById(R.id.spinner1)).setSelection(1);
        type(attach.getWindow().getDecorView(), R.id.siraNo, "3");
        tap(attach.findViewById(R.id.zorunluMu));
        click(attach.getWindow().getDecorView(), R.id.archive_save);
        // The save is answered asynchronously, so the test waits on the server state instead of
        // asserting at once.
        waitUntil("the type to be placed in the group", () -> !state.typesOfGroup(g.id).isEmpty());
        ServerState.ArchiveGroupType placed = state.typesOfGroup(g.id).get(0);
        assertEquals(birth.id, placed.typeId);
        assertEquals(3, placed.order);
        assertTrue(placed.required);

        // The sheet is opened again from the row to reach the group's types list.
        groupSheet("Personel");
        click(sheet(), R.id.get_archive_tag);
        Dialog types = dialogWith(R.id.back);
        waitUntil("the group's types", () -> shows(types.getWindow().getDecorView(), "Dogum Tarihi"));
        // Only the type placed in the group is listed, not every type the user owns.
        assertFalse(shows(types.getWindow().getDecorView(), "Sicil No"));
    }

    @Test
    public void typeOfAGroupIsRemovedAfterItsEditWasCancelled() {
        ServerState.ArchiveGroup g = state.addArchiveGroup(archiveUser().id, "Personel");
        state.addArchiveType(user.id, "Sicil No", 2);
        ServerState.ArchiveType birth = state.addArchiveType(user.id, "Dogum Tarihi", 4);
        // The type is placed straight into the server state, not through the attach dialog, so the
        // group's list starts with exactly one row and index 0 below is that row.
        ServerState.ArchiveGroupType placed = new ServerState.ArchiveGroupType();
        placed.groupId = g.id;
        placed.typeId = birth.id;
        placed.order = 1;
        state.archiveGroupTypes.put(placed.id, placed);
        openArchive();
        groupSheet("Personel");
        click(sheet(), R.id.get_archive_tag);
        Dialog types = dialogWith(R.id.back);
        waitUntil("the group's types", () -> shows(types.getWindow().getDecorView(), "Dogum Tarihi"));
        ViewGroup rows = types.findViewById(R.id.recycler_view);

        // the user opens the type's edit dialog and cancels it, then removes the type
        tap(rows.getChildAt(0).findViewById(R.id.more));
        // The more button opens a menu dialog holding duzenle; tapping duzenle opens the edit
        // dialog, found by its siraNo field, which is then cancelled.
        click(dialogWith(R.id.duzenle).getWindow().getDecorView(), R.id.duzenle);
        click(dialogWith(R.id.siraNo).getWindow().getDecorView(), R.id.cancel);
        // The row is taken again at index 0, since the cancelled edit leaves the one type in the
        // list.
        tap(rows.getChildAt(0).findViewById(R.id.more));
        click(dialogWith(R.id.duzenle).getWindow().getDecorView(), R.id.delete);
        // The removal must still reach the server after an edit was cancelled; the wait ends once
        // the group has no types left.
        waitUntil("the type to leave the group", () -> state.typesOfGroup(g.id).isEmpty());
    }

    @Test
    public void folderFiledUnderAGroupIsFoundThroughIt() {
        ServerState.ArchiveGroup g = state.addArchiveGroup(archiveUser().id, "Hukuk");
        // A second group and an unfiled folder check that only the folders listed in g.folderIds
        // are shown.
        state.addArchiveGroup(user.id, "Muhasebe");
        ServerState.Folder contracts = state.addFolder(user.specialFolderId, user.id, "Sozlesmeler");
        state.addFolder(user.specialFolderId, user.id, "Tatil");
        ServerState.Folder old = state.addFolder(user.specialFolderId, user.id, "Eski Davalar");
        old.deleted = true;
        // No screen of the app files a folder under a group, so the server holds it already.
        g.folderIds.add(contracts.id);
        // The deleted folder is filed in the group as well, and the check below expects it to stay
        // hidden.
        g.folderIds.add(old.id);
        openArchive();
        groupSheet("Hukuk");
        click(sheet(), R.id.get_folders);
        Dialog folders = dialogWith(R.id.back);
        waitUntil("the group's folder", () -> shows(folders.getWindow().getDecorView(), "Sozlesmeler"));
        assertFalse(shows(folders.getWindow().getDecorView(), "Tatil"));
        assertFalse(shows(folders.getWindow().getDecorView(), "Eski Davalar"));
    }

    @Test
    public void dropDownTagAddedOnTheTagsScreenIsListedWithItsOption() {
        openArchive();
        // The archive_tag item is only in the toolbar menu once the groups screen has set it up,
        // so the test waits for it before performing it.
        waitUntil("the groups screen's menu", () -> MainActivity.toolbar.getMenu().findItem(R.id.archive_tag) != null);
        MainActivity.toolbar.getMenu().performIdentifierAction(R.id.archive_tag, 0);
        // The fragment is only returned once it is added and has a view; a null answer makes
        // waitFor keep polling.
        ArsivEtiketleriFragment tags = waitFor("the tags screen", () -> {
            ArsivEtiketleriFragment f = ArsivEtiketleriFragment.getInstance();
            return f.isAdded() && f.getView() != null ? f : null;
        });
        click(tags.getView(), R.id.add_tag);
        // Spinner position 7 is chosen before saving; the assert on proje.type shows it is saved
        // as type 8, and the row text then pairs the name with that type's label.
        Dialog add = dialogWith(R.id.arhive_tag_name);
        ((Spinner) add.findViewById(R.id.spinner1)).setSelection(7);
        type(add.getWindow().getDecorView(), R.id.arhive_tag_name, "Proje");
        click(add.getWindow().getDecorView(), R.id.archive_save);
        waitUntil("the new tag on the tags screen", () -> shows(tags.getView(), "Proje - Açılır Liste"));
        assertEquals(1, state.archiveTypes.size());
        ServerState.ArchiveType proje = state.archiveTypes.values().iterator().next();
        assertEquals(8, proje.type);

        // A drop-down tag takes its options from its look-up references.
        View row = waitFor("the tag's row", () -> {
            ViewGroup list = tags.getView().findViewById(R.id.recycler_view);
            return list.getChildCount() > 0 ? list.getChildAt(0) : null;
        });
        // The row's detay button opens a menu dialog, and its acilir_liste item opens the options
        // dialog holding secenek_ekle.
        tap(row.findViewById(R.id.detay));
        click(dialogWith(R.id.acilir_liste).getWindow().getDecorView(), R.id.acilir_liste);
        Dialog options = dialogWith(R.id.secenek_ekle);
        type(options.getWindow().getDecorView(), R.id.secenek_ekle, "Ankara");
        click(options.getWindow().getDecorView(), R.id.archive_save);
        waitUntil("the new option in the list", () -> shows(options.findViewById(R.id.recyclerView), "Ankara"));
        // One look-up reference, tied to the new tag's id.
        assertEquals(1, state.lookUpRefs.size());
        assertEquals(proje.id, state.lookUpRefs.values().iterator().next().typeId);
    }

    @Test
    public void groupWithABlankNameIsRefusedByTheApp() {
        openArchive();
        tap(MainActivity.fab);
        Dialog add = dialogWith(R.id.archive_name);
        // A name of spaces alone, which the app is expected to treat as blank.
        type(add.getWindow().getDecorView(), R.id.archive_name, "   ");
        click(add.getWindow().getDecorView(), R.id.archive_save);
        // The warning text is looked for anywhere in the activity's window.
        waitUntil("the blank-name warning", () -> shows(main.getWindow().getDecorView(), main.getString(R.string.empty_archive_name)));
        assertTrue(add.isShowing());
        // No save request reached the server at all, so the refusal happens in the app and not on
        // the server.
        assertRequests(state, "ArsivGruplariKaydet", 0);
        assertTrue(state.archiveGroups.isEmpty());
    }

    // ---- helpers

    /** Logs in through the form (once a test); the user whose archive the test arranges. */
    private ServerState.User archiveUser() {
        if (main == null) {
            main = super.logIn();
            // The user named demo is read from state after the form login.
            user = state.user("demo");
        }
        return user;
    }

    /** Opens the drawer's arsiv item as the drawer does, once the list of groups is on screen. */
    private void openArchive() {
        archiveUser();
        // The drawer item must be visible for this user before it is performed.
        assertTrue("the arsiv item is shown", MainActivity.navigationView.getMenu().findItem(R.id.arsiv).isVisible());
        // performIdentifierAction runs the item's handler as a tap would, without opening the
        // drawer.
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.arsiv, 0);
        // Waits for the content frame to hold the groups fragment with a view whose list has an
        // adapter, so later row lookups search a bound list.
        waitUntil("the groups screen", () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            return f instanceof ArsivGruplariFragment && f.getView() != null
                    && ((RecyclerView) f.getView().findViewById(R.id.recycler_view)).getAdapter() != null;
        });
    }

    /**
     * The list of whatever fragment is in the content frame; it only points at the groups list
     * while the groups screen is shown.
     */
    private View groupsList() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.recycler_view);
    }

    private boolean listed(String name) {
        return shows(groupsList(), name);
    }

    /** Taps the detail button of the group's row, which opens the group's bottom sheet. */
    private void groupSheet(String name) {
        // waitFor retries while rowOf returns null, so rows the adapter binds late are still
        // found.
        View row = waitFor("the row of " + name, () -> rowOf((ViewGroup) groupsList(), name));
        tap(row.findViewById(R.id.detay));
    }

    /**
     * Searches only the rows the list has laid out; a row off screen is not found, and the null
     * answer lets waitFor keep polling.
     */
    private static View rowOf(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.arsivAdi);
            // Rows without an arsivAdi view are skipped; contentEquals compares with the
            // CharSequence as it stands.
            if (title != null && name.contentEquals(title.getText()))
                return row;
        }
        return null;
    }

    /**
     * The group's bottom sheet is the dialog holding get_folders; it is looked up afresh on each
     * call.
     */
    private View sheet() {
        return dialogWith(R.id.get_folders).getWindow().getDecorView();
    }

    /** The latest shown dialog that holds the view. */
    private Dialog dialogWith(int id) {
        return waitFor("a dialog with view " + id, () -> {
            // Walks from the newest shown dialog down, so when a sheet and a dialog it opened are
            // both showing and both hold the view, the newer one wins; dialogs no longer showing
            // are skipped.
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int i = shown.size() - 1; i >= 0; i--)
                if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null)
                    return shown.get(i);
            return null;
        });
    }
}
