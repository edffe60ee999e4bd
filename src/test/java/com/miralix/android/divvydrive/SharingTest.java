/*
 * Robolectric tests of sharing between two users of one organisation, from log-in: files sent with
 * a message, folders shared with rights, share information edited or removed, and the public
 * folders of another user. Each test seeds ServerState, often with the share and send helpers that
 * write shares straight into it, then logs in and walks the drawer, the sharing hub and the dialog
 * fragments, polling with waitUntil and waitFor until the server's maps or the shown rows match.
 * onAnotherPhone drops the first user's saved session and settings so a second log-in starts fresh
 * in the same test. The shown and shownDialog helpers search the activity's fragments and their
 * children for a shown instance.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaPaylas.DasKullanicilarFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaPaylas.DosyaPaylasFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.ui.KlasorPaylasFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.ui.KlasorPaylasimBilgileriFragment;
import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.fragments.PublicFoldersFragment;
import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.fragments.PublicFoldersOfUserFragment;
import com.miralix.android.divvydrive.Ortak_Klasuf6rler_Sayfasu131.fragments.SubPublicFoldersFragment;
import com.miralix.android.divvydrive.PaylasilanKlasorler.PaylasilanKlasorlerFragment;
import com.miralix.android.divvydrive.Paylasim_Menusu.PaylasimMainMenu;
import com.miralix.android.divvydrive.Paylasim_Sayfasi.Fragment_BanaPaylasilan;
import com.miralix.android.divvydrive.Paylasim_Sayfasi.Fragment_BenimPaylastiklarim;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import divvyserver.ServerState;

/**
 * Sharing with other users of the organisation, from log-in: one user shares a file or a folder,
 * and the other, logged in on their own phone, finds it through the same screens.
 */
@Config(qualifiers = "w411dp-h1200dp")
public class SharingTest extends AppTest {
    /**
     * Both users are created before every test; ayse is the sharer in most tests and mehmet the
     * receiver.
     */
    private ServerState.User ayse, mehmet;
    private MainActivity main;

    @Before
    public void arrange() {
        // The chosen-users list is a static field, so it would otherwise carry one test's choice
        // into the next.
        DasKullanicilarFragment.secilenKullanicilar = null;
        // The first and last names are what the screens show, e.g. "Ayşe Kaya" and "Mehmet Demir".
        ayse = state.addUser("ayse", "gizli1", "Ayşe", "Kaya", "ayse@example.com", "");
        mehmet = state.addUser("mehmet", "gizli2", "Mehmet", "Demir", "mehmet@example.com", "");
    }

    @Test
    public void aSharedFileIsInTheSharersHubAndInTheReceiversHub() throws Exception {
        ServerState.StoredFile rapor = state.addFile(ayse.specialFolderId, ayse.id, "rapor.pdf", new byte[2048]);
        logIn("ayse", "gizli1");
        rowAction("rapor.pdf", R.id.share);

        DosyaPaylasFragment share = waitFor("the share dialog", () -> shownDialog(DosyaPaylasFragment.class));
        assertEquals("rapor.pdf", ((TextView) share.getView().findViewById(R.id.paylasilandosyaadi)).getText().toString());
        tap(share.getView().findViewById(R.id.autoCompleteTextView));
        DasKullanicilarFragment users = waitFor("the user picker", () -> shownDialog(DasKullanicilarFragment.class));
        ((androidx.appcompat.widget.SearchView) users.getView().findViewById(R.id.kullanici_sw)).setQuery("mehm", true);
        ListView list = users.getView().findViewById(R.id.listview);
        waitUntil("mehmet in the results", () -> list.getChildCount() == 1 && shows(list.getChildAt(0), "Mehmet Demir"));
        // The single result is at position 0, so its child view and position agree.
        list.performItemClick(list.getChildAt(0), 0, 0);
        tap(users.getView().findViewById(R.id.kaydet));
        // The form shows the count of chosen users, so "1 " marks mehmet as chosen.
        waitUntil("one user chosen", () -> shows(share.getView(), "1 "));
        type(share.getView(), R.id.paylasimmesaji, "Son hali ekte");
        tap(share.getView().findViewById(R.id.share_tv));

        // Sharing makes two server records: the share and a notification for the receiver.
        waitUntil("the share and its notification on the server", () -> state.fileShares.size() == 1 && state.notifications.size() == 1);
        ServerState.FileShare sent = state.fileShares.get(0);
        assertEquals(rapor.id, sent.fileId);
        assertEquals(ayse.id, sent.fromUserId);
        assertEquals(mehmet.id, sent.toUserId);
        assertEquals("Son hali ekte", sent.message);
        assertEquals(1, state.notifications.size());
        assertEquals(mehmet.id, state.notifications.get(0).toUserId);

        View mine = openHub(R.id.benim_paylastiklarim, Fragment_BenimPaylastiklarim.class);
        waitUntil("the file in my shares", () -> shows(mine, "rapor.pdf") && shows(mine, "Mehmet Demir"));

        // The receiver logs in on a fresh start, so the hub lists are fetched anew for them.
        onAnotherPhone();
        logIn("mehmet", "gizli2");
        View theirs = openHub(R.id.bana_paylasinlar, Fragment_BanaPaylasilan.class);
        waitUntil("the file shared with them", () -> shows(theirs, "rapor.pdf") && shows(theirs, "Ayşe Kaya") && shows(theirs, "Son hali ekte"));
        // The share counts as read once the receiver's list has fetched it.
        assertTrue("read once listed", sent.read > 0);
    }

    @Test
    public void aFileSharedWithMeOpensAndASecondTapOffersTheCopyOnThePhone() throws Exception {
        allowStorageAndTheFileProvider();
        ServerState.StoredFile list = state.addFile(ayse.specialFolderId, ayse.id, "alis-veris.txt", "süt, ekmek".getBytes("UTF-8"));
        send(list, mehmet);
        logIn("mehmet", "gizli2");
        openHub(R.id.bana_paylasinlar, Fragment_BanaPaylasilan.class);

        // The first tap downloads the file and opens it through the file provider.
        tapFirstRow(listOf(Fragment_BanaPaylasilan.class), "alis-veris.txt");
        assertEquals(FileProvider.getUriForFile(main, AUTHORITY, downloaded(list)), nextView(main).getData());
        assertArrayEquals(list.bytes, Files.readAllBytes(downloaded(list).toPath()));

        tapFirstRow(listOf(Fragment_BanaPaylasilan.class), "alis-veris.txt");
        // On the second tap the app asks about the copy on the phone; the negative button opens
        // that copy.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(FileProvider.getUriForFile(main, AUTHORITY, downloaded(list)), nextView(main).getData());
        // A single parts download shows the second open used the copy instead of fetching again.
        assertRequests(state, "DosyaParcalariniIndir", 1);
    }

    @Test
    public void myOwnSharedFileThatIsNotOnThePhoneIsDownloadedAndOpened() throws Exception {
        allowStorageAndTheFileProvider();
        ServerState.StoredFile draft = state.addFile(ayse.specialFolderId, ayse.id, "sunum-taslak.txt", "1. Giriş".getBytes("UTF-8"));
        send(draft, mehmet);
        logIn("ayse", "gizli1");
        openHub(R.id.benim_paylastiklarim, Fragment_BenimPaylastiklarim.class);

        // The sharer's own file is not on the phone yet, so the tap has to download it before
        // opening it.
        tapFirstRow(listOf(Fragment_BenimPaylastiklarim.class), "sunum-taslak.txt");

        assertEquals(FileProvider.getUriForFile(main, AUTHORITY, downloaded(draft)), nextView(main).getData());
        assertArrayEquals(draft.bytes, Files.readAllBytes(downloaded(draft).toPath()));
    }

    @Test
    public void aSharedFolderIsAmongTheFoldersSharedWithTheReceiver() throws Exception {
        ServerState.Folder projeler = state.addFolder(ayse.specialFolderId, ayse.id, "Projeler");
        state.addFolder(projeler.id, ayse.id, "Taslaklar");
        state.addFile(projeler.id, ayse.id, "plan.txt", "ilk adim".getBytes());
        logIn("ayse", "gizli1");
        rowAction("Projeler", R.id.klasor_paylas);

        KlasorPaylasFragment share = waitFor("the folder share dialog", () -> shownDialog(KlasorPaylasFragment.class));
        View form = share.getView();
        ((androidx.appcompat.widget.SearchView) form.findViewById(R.id.searchView)).setQuery("mehm", false);
        RecyclerView results = form.findViewById(R.id.kullaniciAramaSonuclari);
        waitUntil("mehmet in the results", () -> results.isShown() && results.getChildCount() == 1 && shows(results.getChildAt(0), "Mehmet Demir"));
        tap(results.getChildAt(0));
        RecyclerView chosen = form.findViewById(R.id.paylasilanKullanicilar);
        waitUntil("mehmet chosen", () -> chosen.getChildCount() == 1 && shows(chosen.getChildAt(0), "Mehmet Demir"));
        // The two switches are expected to turn on AltKlasorlerdePaylasilsinMi and DosyaAcma,
        // while KlasorSilme stays false, as asserted below.
        tap(form.findViewById(R.id.altKlasorDahilMi_sw));
        tap(form.findViewById(R.id.dosya_sw));
        // The listing count before sharing, so the reload after the share can be told from the
        // first listing.
        int listings = state.requestCount("AltKlasorSemasiniYetkilereGoreGetir");
        tap(form.findViewById(R.id.paylas));

        waitUntil("the share on the server", () -> state.folderShares.size() == 1);
        ServerState.FolderShare made = state.folderShares.values().iterator().next();
        assertEquals(projeler.id, made.folderId);
        assertEquals(List.of(mehmet.id), made.userIds);
        assertTrue(made.flags.get("AltKlasorlerdePaylasilsinMi"));
        assertTrue(made.flags.get("DosyaAcma"));
        assertEquals(false, made.flags.get("KlasorSilme"));
        // The folder's sharedWith list is updated along with the share record.
        assertEquals(List.of(mehmet.id), projeler.sharedWith);
        waitUntil("the list reloaded", () -> state.requestCount("AltKlasorSemasiniYetkilereGoreGetir") > listings && !spinning());

        onAnotherPhone();
        logIn("mehmet", "gizli2");
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_paylasilanklasorler, 0);
        // The message's row names are read once, when waitUntil is called, not when it times out.
        waitUntil("the folder shared with them, showing " + rowNames(main), () -> shown(PaylasilanKlasorlerFragment.class) != null && rowNames(main).equals(List.of("Projeler")));
        tap(row(main, "Projeler"));
        // Opening the shared folder lists its sub-folder before its file.
        waitUntil("what the folder holds, showing " + rowNames(main), () -> rowNames(main).equals(List.of("Taslaklar", "plan.txt")));
    }

    @Test
    public void inAFolderSharedWithMeSubFoldersOpenBackReturnsOneLevelAtATimeAndFilesOpen() throws Exception {
        allowStorageAndTheFileProvider();
        ServerState.Folder design = state.addFolder(ayse.specialFolderId, ayse.id, "Tasarım Dosyaları");
        ServerState.Folder logos = state.addFolder(design.id, ayse.id, "Logolar");
        ServerState.Folder old = state.addFolder(logos.id, ayse.id, "Eski");
        state.addFile(old.id, ayse.id, "eski-logo.pdf", new byte[64]);
        state.addFile(logos.id, ayse.id, "logo-rehberi.pdf", new byte[512]);
        ServerState.StoredFile palette = state.addFile(design.id, ayse.id, "renk-paleti.txt", "#1A73E8".getBytes("UTF-8"));
        // The share is made straight on the server, with the rights to see sub-folders and open
        // files.
        share(design, mehmet, "AltKlasorlerdePaylasilsinMi", "DosyaAcma");
        logIn("mehmet", "gizli2");
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_paylasilanklasorler, 0);
        waitForRow(main, "Tasarım Dosyaları");
        tap(row(main, "Tasarım Dosyaları"));
        waitUntil("the shared folder's content, showing " + rowNames(main), () -> rowNames(main).equals(List.of("Logolar", "renk-paleti.txt")));

        tap(row(main, "Logolar"));
        waitUntil("the sub-folder's content, showing " + rowNames(main), () -> rowNames(main).equals(List.of("Eski", "logo-rehberi.pdf")));
        tap(row(main, "Eski"));
        waitUntil("the sub-sub-folder's content, showing " + rowNames(main), () -> rowNames(main).equals(List.of("eski-logo.pdf")));
        // Back returns one level at a time.
        pressBack();
        waitUntil("the sub-folder's content again, showing " + rowNames(main), () -> rowNames(main).equals(List.of("Eski", "logo-rehberi.pdf")));
        pressBack();
        waitUntil("the shared folder's content again, showing " + rowNames(main), () -> rowNames(main).equals(List.of("Logolar", "renk-paleti.txt")));

        tap(row(main, "renk-paleti.txt"));
        // A file in a shared folder is downloaded and opened through the file provider.
        assertEquals(FileProvider.getUriForFile(main, AUTHORITY, downloaded(palette)), nextView(main).getData());
        assertArrayEquals(palette.bytes, Files.readAllBytes(downloaded(palette).toPath()));
    }

    @Test
    public void removingAShareFromItsInformationEndsItOnTheServer() {
        ServerState.Folder projeler = state.addFolder(ayse.specialFolderId, ayse.id, "Projeler");
        share(projeler, mehmet);
        logIn("ayse", "gizli1");
        RecyclerView shares = shareInformation("Projeler");

        // The share's row counts its users, e.g. "1 " plus the user string.
        waitUntil("the share's row", () -> shares.getChildCount() == 1 && shows(shares.getChildAt(0), "1 " + main.getString(R.string.user)));
        tap(shares.getChildAt(0).findViewById(R.id.detay));
        choose(R.string.shared_folders_remove);

        // The second listing request is the reload after the removal; the list must then be empty.
        waitUntil("the share gone from the list", () -> state.requestCount("KlasorKurumIciPaylasimListeGetir") == 2 && !spinning() && shares.getChildCount() == 0);
        assertTrue(state.folderShares.isEmpty());
        assertTrue(projeler.sharedWith.isEmpty());
    }

    @Test
    public void changingASharesUsersHandsTheFolderToTheNewOnes() {
        ServerState.User zeynep = state.addUser("zeynep", "gizli3", "Zeynep", "Ak", "zeynep@example.com", "");
        ServerState.Folder projeler = state.addFolder(ayse.specialFolderId, ayse.id, "Projeler");
        ServerState.FolderShare given = share(projeler, mehmet, "DosyaAcma");
        logIn("ayse", "gizli1");
        RecyclerView shares = shareInformation("Projeler");
        waitUntil("the share's row", () -> shares.getChildCount() == 1 && !spinning());
        tap(shares.getChildAt(0).findViewById(R.id.detay));
        choose(R.string.shared_folders_edit);

        KlasorPaylasFragment edit = waitFor("the share's form", () -> shownDialog(KlasorPaylasFragment.class));
        View form = edit.getView();
        RecyclerView chosen = form.findViewById(R.id.paylasilanKullanicilar);
        waitUntil("mehmet chosen", () -> chosen.getChildCount() == 1 && shows(chosen.getChildAt(0), "Mehmet Demir"));
        // Tapping a chosen user removes them, so zeynep ends up the only one.
        tap(chosen.getChildAt(0));
        ((androidx.appcompat.widget.SearchView) form.findViewById(R.id.searchView)).setQuery("zeyn", false);
        RecyclerView results = form.findViewById(R.id.kullaniciAramaSonuclari);
        waitUntil("zeynep in the results", () -> results.isShown() && results.getChildCount() == 1 && shows(results.getChildAt(0), "Zeynep Ak"));
        tap(results.getChildAt(0));
        waitUntil("zeynep alone chosen", () -> chosen.getChildCount() == 1 && shows(chosen.getChildAt(0), "Zeynep Ak"));
        tap(form.findViewById(R.id.paylas));

        waitUntil("the users changed on the server", () -> given.userIds.equals(List.of(zeynep.id)));
        waitUntil("the form closed", () -> shownDialog(KlasorPaylasFragment.class) == null);
        assertEquals(List.of(zeynep.id), projeler.sharedWith);
        // Changing the users keeps the share's file right.
        assertTrue("the file right kept", given.flags.get("DosyaAcma"));
        // The newest notification goes to the user who was added.
        assertEquals(zeynep.id, state.notifications.get(state.notifications.size() - 1).toUserId);
    }

    @Test
    public void theOtherUserFindsWhatTheOwnerPutInTheirPublicFolder() {
        // The owner's own root folder is shared, which makes it one of her public folders.
        ServerState.Folder own = state.folders.get(ayse.specialFolderId);
        state.addFolder(own.id, ayse.id, "Projeler");
        state.addFile(own.id, ayse.id, "rapor.pdf", new byte[2048]);
        share(own, mehmet, "DosyaEkleme", "DosyaAcma");
        logIn("mehmet", "gizli2");
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
        // The public folders item is shown once something is shared with this user.
        assertTrue(MainActivity.navigationView.getMenu().findItem(R.id.paylasilan_klasorler).isVisible());
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.paylasilan_klasorler, 0);

        ListView sharers = waitFor("the public folders", () -> listOf(PublicFoldersFragment.class));
        waitUntil("the sharer, showing " + listed(sharers), () -> listed(sharers).equals(List.of("A", "Ayşe Kaya")));
        // Row 0 is the letter header, so the sharer is child 1, passed as both position and id.
        sharers.performItemClick(sharers.getChildAt(1), 1, 1);
        ListView folders = waitFor("the sharer's folders", () -> listOf(PublicFoldersOfUserFragment.class));
        // The shared root is listed under the owner's username.
        waitUntil("the shared folder, showing " + listed(folders), () -> listed(folders).equals(List.of("A", "ayse")));
        folders.performItemClick(folders.getChildAt(1), 1, 1);
        ListView content = waitFor("the folder's content", () -> listOf(SubPublicFoldersFragment.class));
        waitUntil("its sub-folder and file, showing " + listed(content), () -> listed(content).equals(List.of("P", "Projeler", "R", "rapor.pdf")));
    }

    @Test
    public void theSharersFoldersTurnedWithThePhoneBeforeTheirReplyGiveWayToTheFilesRoot() {
        share(state.folders.get(ayse.specialFolderId), mehmet, "DosyaAcma");
        logIn("mehmet", "gizli2");
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.paylasilan_klasorler, 0);
        ListView sharers = waitFor("the public folders", () -> listOf(PublicFoldersFragment.class));
        waitUntil("the sharer", () -> listed(sharers).equals(List.of("A", "Ayşe Kaya")));
        // The sharer's folders are requested while the server is held, and the activity is
        // recreated before any reply can arrive.
        synchronized (state) {
            sharers.performItemClick(sharers.getChildAt(1), 1, 1);
            waitFor("the sharer's folders", () -> listOf(PublicFoldersOfUserFragment.class));
            // controllers holds the activity controllers; the one running main is recreated and
            // main points to the new activity.
            for (org.robolectric.android.controller.ActivityController<?> c : controllers)
                if (c.get() == main)
                    main = (MainActivity) c.recreate().get();
        }
        // After recreation the files root takes the place of the sharer's folders screen.
        waitFor("the files root in its place", () -> shown(com.miralix.android.divvydrive.Dosyalar_Sayfasi.RootFragment1.class));
        afterBackgroundWork();
    }

    // ---- steps

    /** A share of the folder with the user, made by its owner, that gives the named rights. */
    private ServerState.FolderShare share(ServerState.Folder folder, ServerState.User with, String... rights) {
        // Builds the share the way the server would store it: the owner, one user and each named
        // right set to true.
        ServerState.FolderShare s = new ServerState.FolderShare();
        s.folderId = folder.id;
        s.ownerId = folder.ownerId;
        s.userIds.add(with.id);
        for (String right : rights)
            s.flags.put(right, true);
        state.folderShares.put(s.id, s);
        // syncSharedWith updates the folders' sharedWith lists from the stored shares.
        state.syncSharedWith();
        return s;
    }

    /** The file as its owner sends it to the user with DosyaPaylas. */
    private void send(ServerState.StoredFile file, ServerState.User to) {
        // Sends without a message or a notification, so only the share record exists.
        ServerState.FileShare s = new ServerState.FileShare();
        s.fileId = file.id;
        s.fromUserId = file.ownerId;
        s.toUserId = to.id;
        state.fileShares.add(s);
    }

    /** Taps the list's first row once it shows the name. */
    private void tapFirstRow(ListView list, String name) {
        waitUntil(name + " listed", () -> list.getChildCount() > 0 && shows(list.getChildAt(0), name));
        // The position's item id is passed, as a real tap would pass it.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
    }

    /** Opens the actions of the file's or folder's row with its detail button and taps the action. */
    private void rowAction(String name, int action) {
        waitForRow(main, name);
        tap(row(main, name).findViewById(R.id.detay));
        // The latest dialog is taken as the row's action sheet once it shows.
        tap(waitFor("the actions of " + name, ShadowDialog::getLatestDialog).findViewById(action));
    }

    /** The list of a folder's shares, opened from the folder's actions. */
    private RecyclerView shareInformation(String folder) {
        rowAction(folder, R.id.klasor_paylasim_bilgileri);
        KlasorPaylasimBilgileriFragment info = waitFor("the share information", () -> shownDialog(KlasorPaylasimBilgileriFragment.class));
        return info.getView().findViewById(R.id.recyclerView);
    }

    /** Picks the item of that title in the share's menu. */
    private void choose(int title) {
        android.widget.PopupMenu menu = waitFor("the share's menu", org.robolectric.shadows.ShadowPopupMenu::getLatestPopupMenu);
        // The titles are compared with the string resource; every item with that title is clicked,
        // since the loop does not stop at the first.
        for (int i = 0; i < menu.getMenu().size(); i++)
            if (menu.getMenu().getItem(i).getTitle().equals(main.getString(title)))
                org.robolectric.Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(i));
    }

    /** The list of the list fragment of the class once shown. */
    private ListView listOf(Class<? extends androidx.fragment.app.ListFragment> cls) {
        // Null until the fragment is shown, so it can be used inside waitFor.
        androidx.fragment.app.ListFragment f = shown(cls);
        return f == null ? null : f.getListView();
    }

    /** The public folder lists' rows: letter headers, folder, file and sharer names. */
    private static List<String> listed(ListView list) {
        List<String> names = new ArrayList<>();
        // Each row can add several texts, one for each of the three views it has.
        for (int i = 0; i < list.getChildCount(); i++)
            for (int id : new int[]{R.id.s_tv, R.id.folder_name_tv, R.id.item_name_tv})
                if (list.getChildAt(i).findViewById(id) != null)
                    names.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return names;
    }

    private void logIn(String user, String password) {
        main = logInAs(user, password);
    }

    /** Opens the drawer's paylasim item, taps the hub's row and returns the list it opens. */
    private View openHub(int rowId, Class<? extends Fragment> cls) {
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.paylasim, 0);
        PaylasimMainMenu hub = waitFor("the sharing hub", () -> shown(PaylasimMainMenu.class));
        // click taps the hub row with the given id, which opens the list.
        click(hub.getView(), rowId);
        return waitFor("the hub's list", () -> {
            Fragment f = shown(cls);
            return f == null ? null : f.getView();
        });
    }

    /**
     * The receiver's own phone: the app's saved session and settings are gone, so it starts at the
     * log-in form.
     */
    private void onAnotherPhone() throws Exception {
        // Ends the last run, starts a new process, resets the static choice and clears saved
        // settings, so the next log-in sees none of them.
        forgetTheLastRun();
        startAsANewProcess();
        DasKullanicilarFragment.secilenKullanicilar = null;
        clearSavedSettings();
    }

    /** Whether a progress spinner of the app is showing. */
    private static boolean spinning() {
        // The spinner list is static and null until a spinner has been made.
        if (com.miralix.android.divvydrive.Utils.CircularProgress.spinner_dialog_list != null)
            for (Dialog d : com.miralix.android.divvydrive.Utils.CircularProgress.spinner_dialog_list)
                if (d.isShowing())
                    return true;
        return false;
    }

    private <T extends Fragment> T shown(Class<T> cls) {
        // shownIn searches the activity's fragment manager for a shown fragment of the class.
        return shownIn(main.getSupportFragmentManager(), cls);
    }

    private void pressBack() {
        // A down event followed by an up event makes one full back press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A dialog fragment of the class shown by the activity or by one of its fragments. */
    private <T extends DialogFragment> T shownDialog(Class<T> cls) {
        return shownDialog(main.getSupportFragmentManager(), cls);
    }

    private static <T extends DialogFragment> T shownDialog(FragmentManager fm, Class<T> cls) {
        // The manager itself is searched first, then the children of each added fragment, depth
        // first, until one is found.
        T found = shownIn(fm, cls);
        for (Fragment f : fm.getFragments())
            if (found == null && f.isAdded())
                found = shownDialog(f.getChildFragmentManager(), cls);
        return found;
    }
}
