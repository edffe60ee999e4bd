// Stand-in for the app's server: archive groups, archive types (tags), their drop-down options and the folders a group holds.
package divvyserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import divvyserver.ServerState.ArchiveGroup;
import divvyserver.ServerState.ArchiveGroupType;
import divvyserver.ServerState.ArchiveType;
import divvyserver.ServerState.Folder;
import divvyserver.ServerState.LookUpRef;
import divvyserver.ServerState.User;

/**
 * Each operation reads its positional fields as the archive screens build them (see the body
 * comment on each method) and answers from the state. Every user sees only the groups and types
 * that they own; changes answer {"Sonuc": bool, "Mesaj": text}.
 */
public class ArchiveOps {

    /** ArsivTipleriEnum.atAcilirListe: the type whose values come from its look-up references. */
    static final int DROP_DOWN = 8;

    private final ServerState state;

    public ArchiveOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("ArsivGruplariListesiGetir", this::gruplariListesiGetir);
        s.user("ArsivGruplariKaydet", this::gruplariKaydet);
        s.user("ArsivGruplariGuncelle", this::gruplariGuncelle);
        s.user("ArsivGruplariSil", this::gruplariSil);
        s.user("ArsivGruplariArsivTipleriKaydet", this::grupTipiKaydet);
        s.user("ArsivGruplariArsivTipleriGuncelle", this::grupTipiGuncelle);
        s.user("ArsivGruplariArsivTipleriSil", this::grupTipiSil);
        s.user("ArsivGrubuElemanlariniGetir", this::grubuElemanlariniGetir);
        s.user("ArsivGrupbununKlasorleriniGetir", this::grubununKlasorleriniGetir);
        s.user("ArsivTipleriListesiGetir", this::tipleriListesiGetir);
        s.user("ArsivTipleriKaydet", this::tipleriKaydet);
        s.user("ArsivTipleriGuncelle", this::tipleriGuncelle);
        s.user("ArsivTipleriSil", this::tipleriSil);
        s.user("ArsivLookUpReferansListesiGetir", this::lookUpListesiGetir);
        s.user("ArsivLookUpReferansKaydet", this::lookUpKaydet);
        s.user("ArsivLookUpReferansGuncelle", this::lookUpGuncelle);
        s.user("ArsivLookUpReferansSil", this::lookUpSil);
    }

    // ---- groups

    /** Body: ticket~LANG. The user's groups. */
    Reply gruplariListesiGetir(Request r) {
        User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (ArchiveGroup g : state.archiveGroups.values())
            if (g.ownerId == u.id)
                out.add(groupJson(g));
        return Reply.json(Json.array(out));
    }

    /** Body: ticket~name~LANG. A name must be given and not be taken by another group of the user. */
    Reply gruplariKaydet(Request r) {
        User u = r.user();
        String name = r.field(1).trim();
        if (name.isEmpty())
            return result(false, "Arşiv grubu adı boş olamaz.");
        if (state.archiveGroup(u.id, name) != null)
            return result(false, "Bu adla bir arşiv grubu var.");
        state.addArchiveGroup(u.id, name);
        return result(true, "");
    }

    /** Body: ticket~name~groupId~LANG. */
    Reply gruplariGuncelle(Request r) {
        User u = r.user();
        ArchiveGroup g = group(u, r.field(2));
        String name = r.field(1).trim();
        if (g == null)
            return result(false, "Arşiv grubu bulunamadı.");
        if (name.isEmpty())
            return result(false, "Arşiv grubu adı boş olamaz.");
        ArchiveGroup same = state.archiveGroup(u.id, name);
        if (same != null && same != g)
            return result(false, "Bu adla bir arşiv grubu var.");
        g.name = name;
        return result(true, "");
    }

    /** Body: ticket~groupId~LANG. Removes the group with the types placed in it; its folders stay. */
    Reply gruplariSil(Request r) {
        ArchiveGroup g = group(r.user(), r.field(1));
        if (g == null)
            return result(false, "Arşiv grubu bulunamadı.");
        state.archiveGroups.remove(g.id);
        state.archiveGroupTypes.values().removeIf(gt -> gt.groupId.equals(g.id));
        return result(true, "");
    }

    // ---- archive types placed in groups

    /** Body: ticket~groupId~typeId~order~required~LANG. A type is placed once in a group. */
    Reply grupTipiKaydet(Request r) {
        User u = r.user();
        ArchiveGroup g = group(u, r.field(1));
        ArchiveType t = type(u, r.field(2));
        Integer order = number(r.field(3));
        if (g == null || t == null)
            return result(false, "Arşiv grubu ya da etiketi bulunamadı.");
        if (order == null)
            return result(false, "Sıra no bir sayı olmalı.");
        for (ArchiveGroupType gt : state.typesOfGroup(g.id))
            if (gt.typeId.equals(t.id))
                return result(false, "Bu etiket grupta zaten var.");
        ArchiveGroupType gt = new ArchiveGroupType();
        gt.groupId = g.id;
        gt.typeId = t.id;
        gt.order = order;
        gt.required = Boolean.parseBoolean(r.field(4));
        state.archiveGroupTypes.put(gt.id, gt);
        return result(true, "");
    }

    /** Body: ticket~linkId~groupId~typeId~order~required~LANG. */
    Reply grupTipiGuncelle(Request r) {
        User u = r.user();
        ArchiveGroupType gt = state.archiveGroupTypes.get(r.field(1));
        ArchiveGroup g = group(u, r.field(2));
        ArchiveType t = type(u, r.field(3));
        Integer order = number(r.field(4));
        if (gt == null || g == null || t == null || !gt.groupId.equals(g.id))
            return result(false, "Arşiv grubu ya da etiketi bulunamadı.");
        if (order == null)
            return result(false, "Sıra no bir sayı olmalı.");
        for (ArchiveGroupType other : state.typesOfGroup(g.id))
            if (other != gt && other.typeId.equals(t.id))
                return result(false, "Bu etiket grupta zaten var.");
        gt.typeId = t.id;
        gt.order = order;
        gt.required = Boolean.parseBoolean(r.field(5));
        return result(true, "");
    }

    /** Body: ticket~linkId~LANG. */
    Reply grupTipiSil(Request r) {
        User u = r.user();
        ArchiveGroupType gt = state.archiveGroupTypes.get(r.field(1));
        if (gt == null || group(u, gt.groupId) == null)
            return result(false, "Kayıt bulunamadı.");
        state.archiveGroupTypes.remove(gt.id);
        return result(true, "");
    }

    /** Body: ticket~groupId. The types placed in the group by order; ID is the placement's id. */
    Reply grubuElemanlariniGetir(Request r) {
        User u = r.user();
        ArchiveGroup g = group(u, r.field(1));
        List<JsonObject> out = new ArrayList<>();
        if (g != null)
            for (ArchiveGroupType gt : state.typesOfGroup(g.id)) {
                ArchiveType t = state.archiveTypes.get(gt.typeId);
                JsonObject o = typeJson(t);
                o.addProperty("ID", gt.id);
                o.addProperty("ArsivTipleriRef", t.id);
                o.addProperty("SiraNo", gt.order);
                o.addProperty("ZorunluMu", gt.required);
                o.add("ArsivGrubu", groupJson(g));
                out.add(o);
            }
        return Reply.json(Json.array(out));
    }

    /** Body: ticket~groupId~LANG. The folders filed under the group, the deleted ones left out. */
    Reply grubununKlasorleriniGetir(Request r) {
        ArchiveGroup g = group(r.user(), r.field(1));
        List<JsonObject> out = new ArrayList<>();
        if (g != null)
            for (long id : g.folderIds) {
                Folder f = state.folders.get(id);
                if (f == null || f.deleted)
                    continue;
                Folder parent = state.folders.get(f.parentId);
                out.add(Json.obj("ID", "" + f.id, "KlasorAdi", f.name, "UstID", "" + f.parentId,
                        "UstKlasorAdi", parent == null ? "" : parent.name, "ArsivGruplariRef", g.id,
                        "KaydiOlusturanKullaniciRef", f.ownerId, "OlusturmaTarihi", Json.date(f.created),
                        "IslemZamani", Json.date(f.modified), "Silindi", false, "PaylasildiMi", !f.sharedWith.isEmpty()));
            }
        return Reply.json(Json.array(out));
    }

    // ---- archive types

    /** Body: ticket~LANG. The user's archive types with the options of the drop-down ones. */
    Reply tipleriListesiGetir(Request r) {
        User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (ArchiveType t : state.archiveTypes.values())
            if (t.ownerId == u.id)
                out.add(typeJson(t));
        return Reply.json(Json.array(out));
    }

    /** Body: ticket~typeCode~title~LANG. */
    Reply tipleriKaydet(Request r) {
        User u = r.user();
        Integer code = number(r.field(1));
        String title = r.field(2).trim();
        if (code == null || code < 1 || code > DROP_DOWN)
            return result(false, "Geçersiz etiket tipi.");
        if (title.isEmpty())
            return result(false, "Etiket adı boş olamaz.");
        state.addArchiveType(u.id, title, code);
        return result(true, "");
    }

    /** Body: ticket~typeCode~title~active~typeId~LANG. */
    Reply tipleriGuncelle(Request r) {
        ArchiveType t = type(r.user(), r.field(4));
        Integer code = number(r.field(1));
        String title = r.field(2).trim();
        if (t == null)
            return result(false, "Etiket bulunamadı.");
        if (code == null || code < 1 || code > DROP_DOWN)
            return result(false, "Geçersiz etiket tipi.");
        if (title.isEmpty())
            return result(false, "Etiket adı boş olamaz.");
        t.type = code;
        t.title = title;
        t.active = Boolean.parseBoolean(r.field(3));
        return result(true, "");
    }

    /** Body: ticket~typeId~LANG. Removes the type, its places in groups and its options. */
    Reply tipleriSil(Request r) {
        ArchiveType t = type(r.user(), r.field(1));
        if (t == null)
            return result(false, "Etiket bulunamadı.");
        state.archiveTypes.remove(t.id);
        state.archiveGroupTypes.values().removeIf(gt -> gt.typeId.equals(t.id));
        state.lookUpRefs.values().removeIf(l -> l.typeId.equals(t.id));
        return result(true, "");
    }

    // ---- drop-down options (look-up references)

    /** Body: ticket~typeId~LANG. */
    Reply lookUpListesiGetir(Request r) {
        ArchiveType t = type(r.user(), r.field(1));
        return Reply.json(Json.array(t == null ? new ArrayList<>() : options(t)));
    }

    /** Body: ticket~typeId~value~LANG. Only a drop-down type takes options. */
    Reply lookUpKaydet(Request r) {
        ArchiveType t = type(r.user(), r.field(1));
        String value = r.field(2).trim();
        if (t == null || t.type != DROP_DOWN)
            return result(false, "Açılır liste etiketi bulunamadı.");
        if (value.isEmpty())
            return result(false, "Seçenek boş olamaz.");
        LookUpRef l = new LookUpRef();
        l.typeId = t.id;
        l.value = value;
        state.lookUpRefs.put(l.id, l);
        return result(true, "");
    }

    /** Body: ticket~optionId~typeId~value~LANG. */
    Reply lookUpGuncelle(Request r) {
        LookUpRef l = option(r, r.field(1), r.field(2));
        String value = r.field(3).trim();
        if (l == null)
            return result(false, "Seçenek bulunamadı.");
        if (value.isEmpty())
            return result(false, "Seçenek boş olamaz.");
        l.value = value;
        return result(true, "");
    }

    /** Body: ticket~optionId~typeId~LANG. */
    Reply lookUpSil(Request r) {
        LookUpRef l = option(r, r.field(1), r.field(2));
        if (l == null)
            return result(false, "Seçenek bulunamadı.");
        state.lookUpRefs.remove(l.id);
        return result(true, "");
    }

    // ---- helpers

    private ArchiveGroup group(User u, String id) {
        ArchiveGroup g = state.archiveGroups.get(id.trim());
        return g != null && g.ownerId == u.id ? g : null;
    }

    private ArchiveType type(User u, String id) {
        ArchiveType t = state.archiveTypes.get(id.trim());
        return t != null && t.ownerId == u.id ? t : null;
    }

    /** The option of the user's type, or null. */
    private LookUpRef option(Request r, String id, String typeId) {
        ArchiveType t = type(r.user(), typeId);
        LookUpRef l = state.lookUpRefs.get(id.trim());
        return t != null && l != null && l.typeId.equals(t.id) ? l : null;
    }

    private List<JsonObject> options(ArchiveType t) {
        List<JsonObject> out = new ArrayList<>();
        for (LookUpRef l : state.lookUpRefs.values())
            if (l.typeId.equals(t.id))
                out.add(Json.obj("ID", l.id, "ArsivTipRef", l.typeId, "Deger", l.value));
        return out;
    }

    private static Integer number(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject groupJson(ArchiveGroup g) {
        return Json.obj("ArsivGrupID", g.id, "ArsivGrupAdi", g.name, "KullaniciId", g.ownerId);
    }

    private JsonObject typeJson(ArchiveType t) {
        JsonObject o = Json.obj("ID", t.id, "ArsivTipleriRef", t.id, "Baslik", t.title, "Tipi", "" + t.type,
                "AktifMi", t.active, "KullaniciId", "" + t.ownerId);
        if (t.type == DROP_DOWN)
            o.add("AcilirListeSecenekleri", Json.array(options(t)));
        return o;
    }

    private static Reply result(boolean ok, String message) {
        return Reply.json(Json.obj("Sonuc", ok, "Mesaj", message));
    }
}
