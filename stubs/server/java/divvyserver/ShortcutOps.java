// Stand-in for the app's server: the user's shortcuts to folders (list, add, delete).
package divvyserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import divvyserver.ServerState.Folder;
import divvyserver.ServerState.Shortcut;
import divvyserver.ServerState.User;

/**
 * A shortcut names a folder that its user sees (ServerState.canSee). Each operation acts on the
 * ticket's user's shortcuts only; shortcuts to folders the user no longer sees (in the recycle bin,
 * no longer shared) are not listed.
 */
public class ShortcutOps {

    private final ServerState state;

    public ShortcutOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("KisaYollarimiGetir", this::kisaYollarimiGetir);
        s.user("KisaYolEkle", this::kisaYolEkle);
        s.user("KisaYolSil", this::kisaYolSil);
    }

    /** Body: ticket~userId. [{ID, KisaYolAdi, KlasorSemaRef, KullaniciRef}] in the order they were added. */
    Reply kisaYollarimiGetir(Request r) {
        User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (Shortcut s : state.shortcuts.values()) {
            Folder f = state.folders.get(s.folderId);
            if (s.userId == u.id && f != null && state.canSee(u, f))
                out.add(Json.obj("ID", s.id, "KisaYolAdi", s.name, "KlasorSemaRef", s.folderId, "KullaniciRef", s.userId));
        }
        return Reply.json(Json.array(out));
    }

    /** Body: ticket~userId~folderId~name~LANG. False for a folder the user cannot see, or one that already has the user's shortcut. */
    Reply kisaYolEkle(Request r) {
        User u = r.user();
        Folder f = state.folders.get(number(r.field(2)));
        String name = r.field(3).trim();
        if (f == null || !state.canSee(u, f) || name.isEmpty())
            return Reply.bool(false);
        for (Shortcut s : state.shortcuts.values())
            if (s.userId == u.id && s.folderId == f.id)
                return Reply.bool(false);
        state.addShortcut(u.id, f.id, name);
        return Reply.bool(true);
    }

    /** Body: ticket~shortcutId~LANG. False when the user has no such shortcut. */
    Reply kisaYolSil(Request r) {
        User u = r.user();
        Shortcut s = state.shortcuts.get(number(r.field(1)));
        if (s == null || s.userId != u.id)
            return Reply.bool(false);
        state.shortcuts.remove(s.id);
        return Reply.bool(true);
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
