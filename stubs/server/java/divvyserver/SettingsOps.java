// Stand-in for the app's server: the operations of the settings screens: profile, last log-in, notifications and FAQ.
package divvyserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import divvyserver.ServerState.LoginRecord;
import divvyserver.ServerState.Notice;
import divvyserver.ServerState.Question;
import divvyserver.ServerState.User;

/**
 * Each operation reads its positional fields as the app builds them (see the body comment on each
 * method) and answers from the state.
 */
public class SettingsOps {

    private final ServerState state;

    public SettingsOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("KullanicininSonBasariliGirisKaydiniGetir", this::sonBasariliGirisKaydiniGetir);
        s.user("ProfilResmiDegistir", this::profilResmiDegistir);
        s.user("GelenBildirimleriGetir", this::gelenBildirimleriGetir);
        s.user("BildirimOkundu", this::bildirimOkundu);
        s.main("SikcaSorulanSorularListesiGetir", this::sikcaSorulanSorularListesiGetir);
    }

    /**
     * Body: wholeTicket~LANG. The user's log-in before the current one (the current one when it is
     * the first), as a log-in record; dated .NET's minimum date when there is none.
     */
    Reply sonBasariliGirisKaydiniGetir(Request r) {
        User u = r.user();
        List<LoginRecord> mine = new ArrayList<>();
        for (LoginRecord l : state.successfulLogins)
            if (l.userId == u.id)
                mine.add(l);
        mine.sort(Comparator.comparingLong(l -> l.time));
        LoginRecord last = mine.isEmpty() ? null : mine.get(Math.max(0, mine.size() - 2));
        return Reply.json(Json.obj(
                "ID", last == null ? "00000000-0000-0000-0000-000000000000" : last.id,
                "Tarih", Json.date(last == null ? Json.MIN_DATE : last.time),
                "Tip", 0,
                "ClientTuru", last == null ? "" : last.client,
                "GosterildiMi", true));
    }

    /**
     * Body: wholeTicket~schemaJSON~picture, the picture a data URI ("data:image/jpeg;base64,...")
     * or empty to remove it. Stores it as the user's Resim; bare true.
     */
    Reply profilResmiDegistir(Request r) {
        User u = r.user();
        String picture = r.field(r.fields.size() - 1).trim();
        if (r.fields.size() < 3 || (!picture.isEmpty() && !picture.contains(",")))
            return Reply.bool(false);
        u.picture = picture;
        return Reply.bool(true);
    }

    /** Body: wholeTicket~KullaniciId. {GelenBildirimler: [...]} for the user, newest first. */
    Reply gelenBildirimleriGetir(Request r) {
        User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (int i = state.notifications.size() - 1; i >= 0; i--) {
            Notice n = state.notifications.get(i);
            if (n.toUserId != u.id)
                continue;
            User from = state.user(n.fromUserId);
            out.add(Json.obj(
                    "ID", n.id,
                    "SiraNo", n.order,
                    "Mesaj", n.message,
                    "OkunduMu", n.read,
                    "GondermeTarihi", Json.date(n.time),
                    "Gonderen", Json.obj(
                            "ID", from.id,
                            "AdiSoyadi", from.fullName().isEmpty() ? from.userName : from.fullName(),
                            "KullaniciAdi", from.userName,
                            "EMail", from.email,
                            "KurumRef", from.organisationId,
                            "Resim", from.picture)));
        }
        return Reply.json(Json.obj("GelenBildirimler", Json.array(out)));
    }

    /** Body: wholeTicket~notification id. Marks the user's own notification read; bare true or false. */
    Reply bildirimOkundu(Request r) {
        User u = r.user();
        for (Notice n : state.notifications)
            if (n.id.equals(r.field(1).trim()) && n.toUserId == u.id) {
                n.read = true;
                return Reply.bool(true);
            }
        return Reply.bool(false);
    }

    /** Body: emptyGuid~appType(encrypted)~LANG. The questions in their order: [{ID, SiraNo, Soru, Cevap}]. */
    Reply sikcaSorulanSorularListesiGetir(Request r) {
        List<Question> list = new ArrayList<>(state.questions);
        list.sort(Comparator.comparingInt(q -> q.order));
        List<JsonObject> out = new ArrayList<>();
        for (Question q : list)
            out.add(Json.obj("ID", q.id, "SiraNo", q.order, "Soru", q.question, "Cevap", q.answer));
        return Reply.json(Json.array(out));
    }
}
