// Stand-in for the app's server: the password keeper's entries (KeyChain*).
package divvyserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import divvyserver.ServerState.User;

/**
 * Each user's keeper entries, kept in ServerState.keyChain. The app encrypts Url, KullaniciAdi and
 * Sfr on the device, so the server keeps them as they come; it only stamps the id, owner and date.
 */
public class KeyChainOps {

    public static class Entry {
        public String id, name, url, userName, password, description;
        public long userId, time;
        public boolean autoLogin;
    }

    private final ServerState state;

    public KeyChainOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("KeyChainListesiGetir", this::listesiGetir);
        s.user("KeyChainGetir", this::getir);
        s.user("KeyChainEkle", this::ekle);
        s.user("KeyChainGuncelle", this::guncelle);
        s.user("KeyChainSil", this::sil);
    }

    /** The user's entries, oldest first. */
    public static List<Entry> entries(ServerState state, long userId) {
        List<Entry> out = new ArrayList<>();
        synchronized (state) {
            for (Entry e : state.keyChain.values())
                if (e.userId == userId)
                    out.add(e);
        }
        return out;
    }

    /** Body: wholeTicket~KullaniciId~LANG. {KeyChainListesi: [entry...]} of the ticket's user. */
    Reply listesiGetir(Request r) {
        User u = r.user();
        List<JsonObject> list = new ArrayList<>();
        for (Entry e : entries(state, u.id))
            list.add(json(e));
        return Reply.json(Json.obj("KeyChainListesi", Json.array(list)));
    }

    /** Body: wholeTicket~KullaniciId~id~LANG. One entry of the user, or null. */
    Reply getir(Request r) {
        Entry e = own(r.user(), r.field(2));
        return e == null ? Reply.text("null") : Reply.json(json(e));
    }

    /** Body: wholeTicket~entryJSON~LANG. Saves a new entry for the ticket's user; the new id. */
    Reply ekle(Request r) {
        User u = r.user();
        JsonObject o = Json.parseObject(r.field(1));
        if (o == null || Json.str(o, "SfrAdi").trim().isEmpty())
            return Reply.bool(false);
        Entry e = new Entry();
        e.id = UUID.randomUUID().toString();
        e.userId = u.id;
        read(e, o);
        state.keyChain.put(e.id, e);
        return Reply.string(e.id);
    }

    /** Body: wholeTicket~entryJSON~LANG. Changes the user's entry of that ID; bare true or false. */
    Reply guncelle(Request r) {
        JsonObject o = Json.parseObject(r.field(1));
        Entry e = o == null ? null : own(r.user(), Json.str(o, "ID"));
        if (e == null || Json.str(o, "SfrAdi").trim().isEmpty())
            return Reply.bool(false);
        read(e, o);
        return Reply.bool(true);
    }

    /** Body: wholeTicket~id~KullaniciId~LANG. Removes the user's entry; bare true or false. */
    Reply sil(Request r) {
        Entry e = own(r.user(), r.field(1));
        if (e == null)
            return Reply.bool(false);
        state.keyChain.remove(e.id);
        return Reply.bool(true);
    }

    private Entry own(User u, String id) {
        Entry e = state.keyChain.get(id);
        return e != null && e.userId == u.id ? e : null;
    }

    private static void read(Entry e, JsonObject o) {
        e.name = Json.str(o, "SfrAdi");
        e.url = Json.str(o, "Url");
        e.userName = Json.str(o, "KullaniciAdi");
        e.password = Json.str(o, "Sfr");
        e.description = Json.str(o, "Aciklama");
        e.autoLogin = "true".equals(Json.str(o, "OtomatikGiris"));
        e.time = System.currentTimeMillis();
    }

    private static JsonObject json(Entry e) {
        return Json.obj(
                "ID", e.id,
                "KullaniciRef", String.valueOf(e.userId),
                "SfrAdi", e.name,
                "Url", e.url,
                "KullaniciAdi", e.userName,
                "Sfr", e.password,
                "Aciklama", e.description,
                "OtomatikGiris", e.autoLogin,
                "Tarih", Json.date(e.time));
    }
}
