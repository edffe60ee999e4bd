/*
 * Drives the notes screen through its UI and checks the results against the server's note store.
 * Each test may seed notes for one user, then logs in, opens the screen from the drawer and acts
 * on the list or on the editor fragment. It then checks both the server's records and the row
 * titles that the RecyclerView lays out. The user is created lazily by addNote or openNotes, so
 * notes can be seeded before logging in. openNotes sets the main field that newNote and
 * shownEditor read. rowTitles reads only laid-out children, which is why a tall screen matters.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Divvy_Note_Sayfasi.Fragment_Note;
import com.miralix.android.divvydrive.Divvy_Note_Sayfasi.NoteEditActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import divvyserver.ServerState;

/**
 * The notes screen that the drawer's divvy_note item opens: list, search, write, edit and delete.
 * A tall screen, so that every row of the list is laid out.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class NotesTest extends AppTest {

    /**
     * Created on first use by addNote or openNotes, so that seeding and logging in use the same
     * user.
     */
    private ServerState.User user;
    /**
     * Set by openNotes; newNote and shownEditor look fragments up through it, so openNotes must
     * run first.
     */
    private MainActivity main;

    @Test
    public void aWrittenNoteIsSavedAndListed() {
        Fragment_Note notes = openNotes();
        NoteEditActivity editor = newNote();
        type(editor.getView(), R.id.note_baslik_et, "Alisveris");
        // The rich editor's body is set as HTML rather than typed; the server must then hold this
        // exact HTML.
        editor.getView().<jp.wasabeef.richeditor.RichEditor>findViewById(R.id.note_editor).setHtml("<b>Ekmek</b> ve sut");
        tap(editor.getView().findViewById(R.id.note_save_tv));

        // Saving reaches the server asynchronously, so the test polls until one note is stored.
        waitUntil("the note on the server", () -> state.notesOf(user.id).size() == 1);
        ServerState.Note saved = state.notesOf(user.id).get(0);
        assertEquals("Alisveris", saved.title);
        assertEquals("<b>Ekmek</b> ve sut", saved.content);
        waitUntil("the note in the list", () -> rowTitles(notes).contains("Alisveris"));
        // The row's preview shows the content as plain text, without the b tags.
        assertTrue(shows(notes.getView(), "Ekmek ve sut"));
        // Once the note is saved, the editor fragment is no longer added.
        assertFalse(editor.isAdded());
    }

    @Test
    public void aTappedNoteIsEdited() {
        ServerState.Note note = addNote("Toplanti", "<p>Saat 10</p>");
        Fragment_Note notes = openNotes();
        View row = waitFor("the note's row", () -> row(notes, "Toplanti"));
        // Tapping the row opens the editor on this note rather than on an empty one.
        tap(row);
        NoteEditActivity editor = waitFor("the note editor", this::shownEditor);
        assertEquals("Toplanti", ((TextView) editor.getView().findViewById(R.id.note_baslik_et)).getText().toString());
        type(editor.getView(), R.id.note_baslik_et, "Toplanti ertelendi");
        tap(editor.getView().findViewById(R.id.note_save_tv));

        waitUntil("the new title in the list", () -> rowTitles(notes).contains("Toplanti ertelendi"));
        // Editing must change the existing note, not add one: one note remains, its content is
        // kept, and no NotlarKaydet request was made.
        assertEquals(1, state.notesOf(user.id).size());
        assertEquals("Toplanti ertelendi", state.notes.get(note.id).title);
        assertEquals("<p>Saat 10</p>", state.notes.get(note.id).content);
        assertEquals(0, state.requestCount("NotlarKaydet"));
    }

    @Test
    public void aSearchListsOnlyTheMatchingNotes() {
        addNote("Kitaplar", "<p>Okunacaklar</p>");
        addNote("Tatil", "<p>Otel ve ucak biletleri</p>");
        Fragment_Note notes = openNotes();
        waitUntil("both notes", () -> rowTitles(notes).size() == 2);
        SearchView search = notes.getView().findViewById(R.id.search);
        // Submitting the query starts the search on the server, not only in the list.
        search.setQuery("ucak", true);

        waitUntil("only the matching note", () -> rowTitles(notes).equals(List.of("Tatil")));
        // The NotAra request body is split on the tilde, and its third field (index 2) must be the
        // query as typed.
        assertEquals("ucak", state.lastBody("NotAra").split("~")[2]);
    }

    @Test
    public void aNoteIsDeletedFromItsRowMenu() {
        ServerState.Note kept = addNote("Kalsin", "<p>bir</p>");
        addNote("Silinsin", "<p>iki</p>");
        Fragment_Note notes = openNotes();
        View row = waitFor("the note's row", () -> row(notes, "Silinsin"));
        // The row's detay view opens that row's popup menu.
        tap(row.findViewById(R.id.detay));
        PopupMenu popup = waitFor("the row menu", ShadowPopupMenu::getLatestPopupMenu);
        // The listener is called directly with the menu's second item, the one that leads to the
        // delete question.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(1));
        Dialog confirm = waitFor("the delete question", ShadowDialog::getLatestDialog);
        // The question names the note about to be deleted.
        assertTrue(shows(confirm.getWindow().getDecorView(), "Silinsin"));
        tap(confirm.findViewById(R.id.create_tv));

        waitUntil("the note gone from the list", () -> rowTitles(notes).equals(List.of("Kalsin")));
        // Only the kept note remains on the server, compared by equality with the object addNote
        // returned.
        assertEquals(List.of(kept), state.notesOf(user.id));
    }

    @Test
    public void anEmptyNoteIsRefusedWithoutCallingTheServer() {
        openNotes();
        NoteEditActivity editor = newNote();
        // Saves with neither a title nor a body.
        tap(editor.getView().findViewById(R.id.note_save_tv));

        // The app refuses with its own text: the editor stays added, no NotlarKaydet request is
        // made and the server holds no note.
        waitUntil("the empty-note warning", () -> shows(editor.getView(), "Not boş olamaz."));
        assertTrue(editor.isAdded());
        assertEquals(0, state.requestCount("NotlarKaydet"));
        assertTrue(state.notesOf(user.id).isEmpty());
    }

    /** Logs in and opens the drawer's notes item as a user's tap on it does. */
    private Fragment_Note openNotes() {
        // Creates the user only if addNote has not already done so.
        if (user == null)
            user = state.addUser("notlar", "notlar123");
        main = logInAs("notlar", "notlar123");
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
        MainActivity.navigationView.getMenu().performIdentifierAction(R.id.divvy_note, 0);
        // Several fragments can be present; the one taken is a Fragment_Note whose view exists and
        // is shown.
        return waitFor("the notes screen", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments())
                if (f instanceof Fragment_Note && f.getView() != null && f.getView().isShown())
                    return (Fragment_Note) f;
            return null;
        });
    }

    private NoteEditActivity newNote() {
        // The floating button opens the editor for a new note.
        tap(MainActivity.fab);
        return waitFor("the note editor", this::shownEditor);
    }

    /**
     * The editor is found among main's fragments as a NoteEditActivity with a created view; null
     * makes the caller's waitFor keep polling.
     */
    private NoteEditActivity shownEditor() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NoteEditActivity && f.getView() != null)
                return (NoteEditActivity) f;
        return null;
    }

    private ServerState.Note addNote(String title, String content) {
        if (user == null)
            user = state.addUser("notlar", "notlar123");
        // Seeds the note straight into the server's store, before or after logging in.
        return state.addNote(user.id, title, content);
    }

    /** Titles of the rows the list shows, in order; lets a second of the screen's time pass first. */
    private static List<String> rowTitles(Fragment_Note notes) {
        // Moves main-looper time on by one second on each call so pending list updates land before
        // the rows are read; since callers poll, every poll moves time on again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = notes.getView().findViewById(R.id.recycler_view);
        List<String> titles = new ArrayList<>();
        // Reads only the children that are currently laid out, in layout order.
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.baslik)).getText().toString());
        return titles;
    }

    private static View row(Fragment_Note notes, String title) {
        ViewGroup list = notes.getView().findViewById(R.id.recycler_view);
        // The title's index among the laid-out rows is also its child index, since both come from
        // the same children; -1 gives null so that a waitFor keeps polling.
        int index = rowTitles(notes).indexOf(title);
        return index < 0 ? null : list.getChildAt(index);
    }
}
