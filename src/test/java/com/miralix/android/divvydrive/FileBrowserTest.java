/*
 * Drives the main screen's file listing through the app's own interface against the server records
 * held in state. Each test seeds users, folders and files into state, logs in, waits for the
 * listing, then checks what is shown and what the server recorded. The user ayse is made before
 * every test by arrange, so each test hangs its content off her special folder, which the listing
 * opens at after log-in. Listings, thumbnails and the quota arrive from background requests, so
 * each check polls until its rows or text appear instead of reading them at once.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import divvyserver.ServerState;

/**
 * The main screen's file browser, from log-in: the private area ("Duvar") and the shared-group
 * area ("Ortak"), a new folder, search from the toolbar and the quota in the drawer. The screen is
 * a tall phone's, so that every row of a listing is on it.
 */
@Config(qualifiers = "w411dp-h1200dp")
public class FileBrowserTest extends AppTest {
    /**
     * Made fresh before each test; its specialFolderId is the folder whose content the listing
     * shows right after log-in.
     */
    private ServerState.User ayse;

    @Before
    public void arrange() {
        ayse = state.addUser("ayse", "gizli1", "Ayşe", "Kaya", "ayse@example.com", "5551112233");
    }

    @Test
    public void browseShowsTheServersFoldersAndFilesAndGoesBack() {
        ServerState.Folder belgeler = state.addFolder(ayse.specialFolderId, ayse.id, "Belgeler");
        state.addFolder(ayse.specialFolderId, ayse.id, "Arşiv");
        state.addFile(ayse.specialFolderId, ayse.id, "notlar.txt", "alışveriş".getBytes());
        state.addFile(ayse.specialFolderId, ayse.id, "tatil.png", png(640, 480));
        state.addFolder(belgeler.id, ayse.id, "Faturalar");
        state.addFile(belgeler.id, ayse.id, "rapor.pdf", new byte[2048]);
        // Another user's folder is seeded too, so that the root listing shows only her own items
        // and none of Mehmetin's.
        ServerState.User other = state.addUser("mehmet", "m1");
        state.addFolder(other.specialFolderId, other.id, "Mehmetin");

        MainActivity main = logInAsAyse();
        waitForRows(main, "Arşiv", "Belgeler", "notlar.txt", "tatil.png");
        // Only tatil.png is a picture, so exactly one ThumbnailGoster request is expected once the
        // listing is drawn.
        waitUntil("the picture's thumbnail to be fetched", () -> state.requestCount("ThumbnailGoster") == 1);

        tap(row(main, "Belgeler"));
        waitForRows(main, "Faturalar", "rapor.pdf");
        assertEquals("Belgeler", ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        // 2048 bytes are shown as 2048 / 1024 = 2 KB, with two decimals and a comma as the decimal
        // separator.
        assertEquals("2,00 KB", text(row(main, "rapor.pdf"), R.id.s_size_tv));

        // Back from a subfolder returns to the parent's listing instead of leaving the screen.
        main.onBackPressed();
        waitForRows(main, "Arşiv", "Belgeler", "notlar.txt", "tatil.png");
    }

    @Test
    public void newFolderAppearsInTheListAndOnTheServerAndAnEmptyOrSlashedNameIsRefused() {
        MainActivity main = logInAsAyse();
        waitForRows(main);

        // The add button opens a chooser dialog and its new-folder item opens a second dialog for
        // the name, so the latest dialog is read again after each tap.
        tap(main.findViewById(R.id.fab));
        Dialog add = ShadowDialog.getLatestDialog();
        tap(add.findViewById(R.id.new_folder));
        Dialog name = ShadowDialog.getLatestDialog();
        assertTrue(name.isShowing());
        // Confirming with an empty name must neither close the dialog nor send anything to the
        // server.
        tap(name.findViewById(R.id.t_olustur));
        assertTrue("the name dialog stays open", name.isShowing());
        assertRequests(state, "AltKlasorEkle", 0);
        type(name.getWindow().getDecorView(), R.id.t_edittext, "Proje/ler");
        assertEquals("a pasted name with a slash is refused", "", text(name.getWindow().getDecorView(), R.id.t_edittext));

        type(name.getWindow().getDecorView(), R.id.t_edittext, "Projeler");
        tap(name.findViewById(R.id.t_olustur));
        waitForRows(main, "Projeler");
        // Scans every folder on the server and keeps the last one named Projeler; null here means
        // the create request never arrived.
        ServerState.Folder made = null;
        for (ServerState.Folder f : state.folders.values())
            if (f.name.equals("Projeler"))
                made = f;
        assertNotNull(made);
        // The new folder goes into the folder being shown, which here is her root.
        assertEquals(ayse.specialFolderId, made.parentId);
        assertEquals(ayse.id, made.ownerId);
    }

    @Test
    public void searchFromTheToolbarShowsTheMatches() {
        ServerState.Folder belgeler = state.addFolder(ayse.specialFolderId, ayse.id, "Belgeler");
        state.addFile(belgeler.id, ayse.id, "Rapor 2024.pdf", new byte[10]);
        state.addFile(ayse.specialFolderId, ayse.id, "yillik-rapor.docx", new byte[10]);
        state.addFile(ayse.specialFolderId, ayse.id, "fatura.pdf", new byte[10]);
        ServerState.User other = state.addUser("mehmet", "m1");
        state.addFile(other.specialFolderId, other.id, "gizli rapor.txt", new byte[10]);

        MainActivity main = logInAsAyse();
        waitForRows(main, "Belgeler", "fatura.pdf", "yillik-rapor.docx");
        // Submitting the query runs the search at once, and the matches appear in a list whose id
        // is android.R.id.list.
        MainActivity.toolbar_searchview.setQuery("rapor", true);

        // Returns null until the result list is shown and holds both matches, so the wait ends
        // only on the full result.
        ListView results = waitFor("the search results", () -> {
            View list = main.findViewById(android.R.id.list);
            return list != null && list.isShown() && ((ListView) list).getCount() == 2 ? (ListView) list : null;
        });
        List<String> names = new ArrayList<>();
        for (int i = 0; i < results.getCount(); i++)
            names.add(((File_Folder) results.getItemAtPosition(i)).getAdi());
        // Rapor 2024.pdf lies in a subfolder and starts with a capital letter, so the search
        // reaches below the root and ignores case, while fatura.pdf and the other user's gizli
        // rapor.txt stay out.
        assertEquals(Arrays.asList("Rapor 2024.pdf", "yillik-rapor.docx"), names);
    }

    @Test
    public void sharedGroupAreaFromTheDrawerListsItsFolders() {
        ServerState.Folder muhasebe = state.addGroupFolder("Muhasebe");
        state.addGroupFolder("Proje Ekibi");
        // A subfolder with owner id 0 inside the group folder, expected once that group folder is
        // opened.
        state.addFolder(muhasebe.id, 0, "2024");

        MainActivity main = logInAsAyse();
        waitForRows(main);
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // Runs the drawer item's action the way a tap on it does.
        drawer.getMenu().performIdentifierAction(R.id.nav_ortakgruplar, 0);

        waitForRows(main, "Muhasebe", "Proje Ekibi");
        tap(row(main, "Muhasebe"));
        waitForRows(main, "2024");
    }

    @Test
    public void theDrawersFilesItemListsTheFilesWithTheAddButton() {
        state.addFile(ayse.specialFolderId, ayse.id, "notlar.txt", new byte[3]);
        MainActivity main = logInAsAyse();
        waitForRows(main, "notlar.txt");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        // The files item is chosen while that listing is already open; it must still show the list
        // and bring back the add button.
        drawer.getMenu().performIdentifierAction(R.id.nav_duvarim, 0);

        waitForRows(main, "notlar.txt");
        assertTrue(MainActivity.fab.isOrWillBeShown());
    }

    @Test
    public void drawerShowsTheQuotaThatTheServerComputes() {
        ayse.quotaMb = 10;
        // Worked quota: 10 MB allowed, 1 MB from video.mp4 plus 1.5 MB (3 × 512 × 1024 bytes) from
        // yedek.zip gives 2.5 MB used, so 7,50 MB free and % 25.
        state.addFile(ayse.specialFolderId, ayse.id, "video.mp4", new byte[1024 * 1024]);

        MainActivity main = logInAsAyse();
        waitForRows(main, "video.mp4");
        // Added after the listing has loaded; a drawer still using the figures from before this
        // file would read 9,00 MB and % 10 instead.
        state.addFile(ayse.specialFolderId, ayse.id, "yedek.zip", new byte[3 * 512 * 1024]);
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);

        String free = "7,50 MB " + main.getString(R.string.quota_empty_info);
        // Polled because the quota text is filled in only after a background request.
        waitUntil("the quota", () -> free.equals(text(main.getWindow().getDecorView(), R.id.kota_kullanim)));
        assertEquals("% 25", text(main.getWindow().getDecorView(), R.id.kota_yuzde));
    }

}
