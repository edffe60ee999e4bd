// Stand-in for the app's server: the user's notes (list, search, write, edit, delete).
package divvyserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import divvyserver.ServerState.Note;
import divvyserver.ServerState.User;

/**
 * Each operation acts on the notes of the ticket's user only; the body's fields are read as the
 * app builds them (see the comment on each method). Lists answer {"Notlar": [...]}, newest first.
 */
public class NotesOps {

    private final ServerState state;

    public NotesOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("NotlarListesiGetir", this::notlarListesiGetir);
        s.user("NotAra", this::notAra);
        s.user("NotlarKaydet", this::notlarKaydet);
        s.user("NotlarGuncelle", this::notlarGuncelle);
        s.user("NotlarSil", this::notlarSil);
    }

    /** Body: ticket~userId~offset~limit~LANG. */
    Reply notlarListesiGetir(Request r) {
        return list(state.notesOf(r.user().id), r.field(2), r.field(3));
    }

    /** Body: ticket~userId~text~offset~limit~LANG. Notes whose title or text (without tags) holds the text, ignoring case. */
    Reply notAra(Request r) {
        String text = r.field(2).toLowerCase(Locale.ROOT);
        List<Note> found = new ArrayList<>();
        for (Note n : state.notesOf(r.user().id))
            if (n.title.toLowerCase(Locale.ROOT).contains(text) || plain(n.content).toLowerCase(Locale.ROOT).contains(text))
                found.add(n);
        return list(found, r.field(3), r.field(4));
    }

    /** Body: ticket~userId~title~content~LANG. The new note's ID. */
    Reply notlarKaydet(Request r) {
        return Reply.string(state.addNote(r.user().id, r.field(2), r.field(3)).id);
    }

    /** Body: ticket~userId~noteId~title~content~LANG. False when the user has no such note. */
    Reply notlarGuncelle(Request r) {
        Note n = own(r.user(), r.field(2));
        if (n == null)
            return Reply.bool(false);
        n.title = r.field(3);
        n.content = r.field(4);
        n.time = System.currentTimeMillis();
        return Reply.bool(true);
    }

    /** Body: ticket~userId~noteId~LANG. False when the user has no such note. */
    Reply notlarSil(Request r) {
        Note n = own(r.user(), r.field(2));
        if (n == null)
            return Reply.bool(false);
        state.notes.remove(n.id);
        return Reply.bool(true);
    }

    private Note own(User u, String id) {
        Note n = state.notes.get(id);
        return n != null && n.userId == u.id ? n : null;
    }

    private static Reply list(List<Note> notes, String offset, String limit) {
        int from = Math.min(notes.size(), Math.max(0, number(offset, 0)));
        int to = (int) Math.min(notes.size(), (long) from + Math.max(0, number(limit, notes.size())));
        List<JsonObject> out = new ArrayList<>();
        for (Note n : notes.subList(from, to))
            out.add(Json.obj("ID", n.id, "Baslik", n.title, "KullaniciRef", "" + n.userId, "NotIcerik", n.content,
                    "Tarih", Json.date(n.time)));
        return Reply.json(Json.obj("Notlar", Json.array(out)));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String plain(String html) {
        return html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ");
    }
}
