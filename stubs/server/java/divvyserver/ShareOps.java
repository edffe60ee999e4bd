// Stand-in for the app's server: sharing files and folders with other users of the organisation.
package divvyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import divvyserver.ServerState.FileShare;
import divvyserver.ServerState.Folder;
import divvyserver.ServerState.FolderShare;
import divvyserver.ServerState.StoredFile;
import divvyserver.ServerState.User;

/**
 * Files sent to users (DosyaPaylas, the sharing hub's two lists) and folders shared inside the
 * organisation (KlasoruKurumIciPaylas and its forms, the folders shared with the user). A folder's
 * shares make its sharedWith, which FolderOps reads (ServerState.canSee). Each share notifies its
 * receivers.
 */
public class ShareOps {

    /** The file rights of a folder share, in the order KlasoruKurumIciPaylas sends them from field 6. */
    static final String[] FILE_RIGHTS = {"DosyaEkleme", "DosyaAcma", "DosyaGuncelleme", "DosyaSilme", "DosyaTasima",
            "DosyaKopyalama", "DosyaAdiniListeleyebilme", "DosyaMetaDataBilgileriniGuncelleme", "DosyaGecmisiniGorebilme",
            "DosyaMetaDataBilgileriniGorebilme", "DosyaVersiyonlariniGorebilme"};
    /** The folder rights, from field 17. */
    static final String[] FOLDER_RIGHTS = {"KlasorEkleme", "KlasorAdiniDegistirme", "KlasorTasima", "KlasorSilme",
            "KlasorKopyalama", "KlasorMetaBilgileriniGorebilme", "KlasorGecmisiniGorebilme", "KlasoruGorebilenKullanicilariListeleyebilme"};
    static final String SUB_FOLDERS = "AltKlasorlerdePaylasilsinMi", ADD_USERS = "KlasorPaylasilanKullaniciEkleyebilsinMi",
            OWN_RIGHTS = "KullaniciYetkileriGecerliOlsunMu";

    private final ServerState state;
    private final FolderOps folders;

    public ShareOps(ServerState state) {
        this.state = state;
        this.folders = new FolderOps(state);
    }

    public void register(DivvyServer s) {
        s.user("DASKullanicilariniOzetListesiGetir", this::kullanicilariGetir);
        s.user("DosyaPaylas", this::dosyaPaylas);
        s.user("PaylastigimDosyalariGetir", r -> dosyaPaylasimlari(r, true));
        s.user("PaylasilanDosyalariGetir", r -> dosyaPaylasimlari(r, false));
        s.user("KlasoruKurumIciPaylas", this::klasoruPaylas);
        s.user("KlasorKurumIciPaylasimListeGetir", this::paylasimListeGetir);
        s.user("KlasorKurumIciPaylasimGetir", this::paylasimGetir);
        s.user("KlasoruKurumIciPaylasGuncelle", this::paylasimGuncelle);
        s.user("KlasoruKurumIciPaylasSil", this::paylasimSil);
        s.user("KurumIciPaylasimlaPaylasilanKlasoreKullaniciEkle", this::kullaniciEkle);
        s.user("KlasorKurumIciPaylasimKullanicilariSil", this::kullaniciSil);
        s.user("KurumIciPaylasimlaKullaniciyaPaylasilanKlasorListesiGetir", this::banaPaylasilanKlasorler);
        s.user("KurumIciPaylasimKlasoruVeAltKlasorleriGetir", this::paylasimKlasoruGetir);
        s.user("KlasorDosyaSayilariniGetir", this::dosyaSayilari);
        s.user("AltKlasorSemasiniYetkilereGoreGetirOzelPaylasimKlasoru", this::ozelPaylasimKlasorleri);
    }

    // ---- users and files

    /**
     * Body: wholeTicket~organisationId~text~first~last~true~AdiSoyadi~AZ. The users of the caller's
     * organisation whose name or user name holds the text, by name, rows first to last (from 1).
     * {KullaniciListesiSonuc, ToplamKayitSayisi}.
     */
    Reply kullanicilariGetir(Request r) {
        User me = r.user();
        String text = r.field(2).trim().toLowerCase(FolderOps.TR);
        List<User> list = new ArrayList<>();
        for (User u : state.users.values())
            if (u.organisationId.equals(me.organisationId) && !u.passive
                    && (name(u).toLowerCase(FolderOps.TR).contains(text) || u.userName.toLowerCase(FolderOps.TR).contains(text)))
                list.add(u);
        list.sort(Comparator.comparing((User u) -> name(u).toLowerCase(FolderOps.TR)));
        int first = Math.max(1, (int) id(r.field(3))), last = (int) id(r.field(4));
        List<JsonObject> out = new ArrayList<>();
        for (int i = first - 1; i < list.size() && (last <= 0 || i < last); i++)
            out.add(userJson(list.get(i)));
        return Reply.json(Json.obj("KullaniciListesiSonuc", Json.array(out), "ToplamKayitSayisi", list.size()));
    }

    /**
     * Body: wholeTicket~param~fileId~[id, id]~message. Sends the file that the caller sees to each
     * user of the organisation; bare true, or false for an unseen file or no known receiver.
     */
    Reply dosyaPaylas(Request r) {
        User me = r.user();
        StoredFile file = state.files.get(id(r.field(2)));
        List<User> to = new ArrayList<>();
        for (String s : r.field(3).replaceAll("[\\[\\]\"]", "").split(","))
            if (state.users.get(id(s)) != null && state.users.get(id(s)).organisationId.equals(me.organisationId))
                to.add(state.users.get(id(s)));
        if (file == null || file.deleted || !state.canSee(me, state.folders.get(file.folderId)) || to.isEmpty())
            return Reply.bool(false);
        String message = String.join("~", r.fields.subList(Math.min(4, r.fields.size()), r.fields.size()));
        for (User u : to) {
            FileShare s = new FileShare();
            s.fileId = file.id;
            s.fromUserId = me.id;
            s.toUserId = u.id;
            s.message = message;
            state.fileShares.add(s);
            state.addNotification(me, u, file.name);
        }
        return Reply.bool(true);
    }

    /**
     * Body: wholeTicket~param~first~last~sid. The files the caller sent (mine) or received, newest
     * first, one entry a receiver: {DosyaPaylasimBilgileri, ToplamKayitSayisi}. Listing the
     * received ones marks them read.
     */
    Reply dosyaPaylasimlari(Request r, boolean mine) {
        User me = r.user();
        List<FileShare> list = new ArrayList<>();
        for (FileShare s : state.fileShares) {
            StoredFile f = state.files.get(s.fileId);
            if ((mine ? s.fromUserId : s.toUserId) == me.id && f != null && !f.deleted)
                list.add(0, s);
        }
        int first = Math.max(1, (int) id(r.field(2))), last = (int) id(r.field(3));
        List<JsonObject> out = new ArrayList<>();
        for (int i = first - 1; i < list.size() && (last <= 0 || i < last); i++) {
            FileShare s = list.get(i);
            if (!mine && s.read == 0)
                s.read = System.currentTimeMillis();
            JsonObject detail = Json.obj("Dosya", folders.fileJson(state.files.get(s.fileId), r.field(4)),
                    "OkumaTarihi", Json.date(s.read == 0 ? Json.MIN_DATE : s.read));
            out.add(Json.obj("PaylasimId", s.id,
                    mine ? "AliciKullanici" : "GondericiKullanici", userJson(state.users.get(mine ? s.toUserId : s.fromUserId)),
                    "PaylasimDetayBilgileri", Json.array(List.of(detail)),
                    "Mesaj", s.message,
                    "GondermeTarihi", Json.date(s.sent)));
        }
        return Reply.json(Json.obj("DosyaPaylasimBilgileri", Json.array(out), "ToplamKayitSayisi", list.size()));
    }

    // ---- folder shares

    /**
     * Body: wholeTicket~folderId~ownerId~subFolders~end~start~11 file rights~8 folder rights~addUsers~
     * users JSON~ownRights~LANG. Shares the caller's folder with the users; the share's id as a JSON
     * string, or an empty body when the folder is not the caller's or no user is given.
     */
    Reply klasoruPaylas(Request r) {
        User me = r.user();
        Folder folder = state.folders.get(id(r.field(1)));
        if (folder == null || folder.deleted || folder.ownerId != me.id)
            return Reply.text("");
        FolderShare s = new FolderShare();
        s.folderId = folder.id;
        s.ownerId = me.id;
        s.flags.put(SUB_FOLDERS, bool(r.field(3)));
        for (int i = 0; i < FILE_RIGHTS.length; i++)
            s.flags.put(FILE_RIGHTS[i], bool(r.field(6 + i)));
        for (int i = 0; i < FOLDER_RIGHTS.length; i++)
            s.flags.put(FOLDER_RIGHTS[i], bool(r.field(17 + i)));
        s.flags.put(ADD_USERS, bool(r.field(25)));
        s.flags.put(OWN_RIGHTS, bool(r.field(27)));
        addUsers(me, s, userIds(JsonParser.parseString(r.field(26).isEmpty() ? "[]" : r.field(26)).getAsJsonArray()));
        if (s.userIds.isEmpty())
            return Reply.text("");
        state.folderShares.put(s.id, s);
        state.syncSharedWith();
        return Reply.string(s.id);
    }

    /** Body: wholeTicket~folderId. The shares of the folder, when it is the caller's, as a bare list. */
    Reply paylasimListeGetir(Request r) {
        User me = r.user();
        List<JsonObject> out = new ArrayList<>();
        for (FolderShare s : state.folderShares.values())
            if (s.folderId == id(r.field(1)) && s.ownerId == me.id)
                out.add(shareJson(s));
        return Reply.json(Json.array(out));
    }

    /** Body: wholeTicket~shareId~withSharer. The share, for its owner or one of its users; null otherwise. */
    Reply paylasimGetir(Request r) {
        FolderShare s = state.folderShares.get(r.field(1).trim());
        User me = r.user();
        return s == null || (s.ownerId != me.id && !s.userIds.contains(me.id)) ? Reply.text("null") : Reply.json(shareJson(s));
    }

    /**
     * Body: wholeTicket~shareJSON~LANG. Sets the share's rights and users from the record (the
     * app's clsKlasorKurumIciPaylasim); a share needs at least one user. {Sonuc, Mesaj}.
     */
    Reply paylasimGuncelle(Request r) {
        User me = r.user();
        JsonObject o = Json.parseObject(r.field(1));
        FolderShare s = o == null ? null : state.folderShares.get(Json.str(o, "ID"));
        if (s == null || s.ownerId != me.id)
            return result(false, "Paylaşım bulunamadı.");
        List<Long> ids = userIds(o.has("PaylasilanKullaniciListesi") && o.get("PaylasilanKullaniciListesi").isJsonArray()
                ? o.getAsJsonArray("PaylasilanKullaniciListesi") : new JsonArray());
        if (ids.isEmpty())
            return result(false, "En az bir kullanıcı seçilmelidir.");
        for (String flag : new ArrayList<>(s.flags.keySet()))
            if (o.has(flag))
                s.flags.put(flag, o.get(flag).getAsBoolean());
        List<Long> before = new ArrayList<>(s.userIds);
        s.userIds.clear();
        for (Long id : ids)
            if (before.contains(id))
                s.userIds.add(id);
        addUsers(me, s, ids);
        state.syncSharedWith();
        return result(true, "");
    }

    /** Body: wholeTicket~userId~shareId~LANG. Ends the caller's share. {Sonuc, Mesaj}. */
    Reply paylasimSil(Request r) {
        FolderShare s = state.folderShares.get(r.field(2).trim());
        if (s == null || s.ownerId != r.user().id)
            return result(false, "Paylaşım bulunamadı.");
        state.folderShares.remove(s.id);
        state.syncSharedWith();
        return result(true, "");
    }

    /**
     * Body: wholeTicket~shareId~[userId, ...]~LANG. Adds users to a share, by its owner or by a
     * user that the share lets add users. {Sonuc, Mesaj}.
     */
    Reply kullaniciEkle(Request r) {
        User me = r.user();
        FolderShare s = state.folderShares.get(r.field(1).trim());
        if (s == null || !(s.ownerId == me.id || s.userIds.contains(me.id) && s.flags.getOrDefault(ADD_USERS, false)))
            return result(false, "Paylaşım bulunamadı.");
        addUsers(me, s, userIds(JsonParser.parseString(r.field(2).isEmpty() ? "[]" : r.field(2)).getAsJsonArray()));
        state.syncSharedWith();
        return result(true, "");
    }

    /** Body: wholeTicket~shareId~userId~LANG. Takes the user off the owner's share. {Sonuc, Mesaj}. */
    Reply kullaniciSil(Request r) {
        FolderShare s = state.folderShares.get(r.field(1).trim());
        if (s == null || s.ownerId != r.user().id || !s.userIds.remove((Long) id(r.field(2))))
            return result(false, "Paylaşım bulunamadı.");
        state.syncSharedWith();
        return result(true, "");
    }

    /**
     * Body: wholeTicket~userId~LANG. The folders that others share with the caller, by name, one
     * entry a share, as the app's File_Folder fields: id is the share, klasorRef the folder.
     */
    Reply banaPaylasilanKlasorler(Request r) {
        User me = r.user();
        List<FolderShare> list = new ArrayList<>();
        for (FolderShare s : state.folderShares.values())
            if (s.userIds.contains(me.id) && state.folders.get(s.folderId) != null && !state.folders.get(s.folderId).deleted)
                list.add(s);
        list.sort(Comparator.comparing((FolderShare s) -> state.folders.get(s.folderId).name.toLowerCase(FolderOps.TR)));
        List<JsonObject> out = new ArrayList<>();
        for (FolderShare s : list) {
            Folder f = state.folders.get(s.folderId);
            JsonObject o = Json.obj("id", s.id, "klasorRef", String.valueOf(f.id), "ustId", String.valueOf(f.parentId),
                    "grupRef", String.valueOf(state.topFolder(f).id), "Adi", f.name, "dosyaTuru", "",
                    "tarih", Json.date(s.created), "dosyaMi", false, "paylasildiMi", true, "silindi", false);
            for (String right : new String[]{"DosyaGuncelleme", "DosyaEkleme", "DosyaAcma", "DosyaSilme", "DosyaTasima", "KlasorAdiniDegistirme", "KlasorEkleme", "KlasorSilme", "KlasorTasima"})
                o.addProperty(Character.toLowerCase(right.charAt(0)) + right.substring(1), s.flags.getOrDefault(right, false));
            out.add(o);
        }
        return Reply.json(Json.array(out));
    }

    /**
     * Body: wholeTicket~shareId~folderId~page~size~Adi~AZ. The sub-folders of a folder of the share
     * (the shared one, or one below it when the share takes in sub-folders), by name:
     * {KlasorKurumIciPaylasimID, KlasorSema}; null when the caller is not a user of the share.
     */
    Reply paylasimKlasoruGetir(Request r) {
        User me = r.user();
        FolderShare s = state.folderShares.get(r.field(1).trim());
        Folder folder = state.folders.get(id(r.field(2)));
        if (s == null || folder == null || !s.userIds.contains(me.id) || !inShare(s, folder))
            return Reply.text("null");
        List<Folder> list = new ArrayList<>();
        if (s.flags.getOrDefault(SUB_FOLDERS, false))
            for (Folder f : state.folders.values())
                if (f.parentId == folder.id && !f.deleted)
                    list.add(f);
        list.sort(Comparator.comparing((Folder f) -> f.name.toLowerCase(FolderOps.TR)).thenComparingLong(f -> f.id));
        List<JsonObject> out = new ArrayList<>();
        for (Folder f : list)
            out.add(folders.folderJson(me, f));
        return Reply.json(Json.obj("KlasorKurumIciPaylasimID", s.id, "KlasorSema", Json.array(out), "ToplamKayitSayisi", out.size()));
    }

    /** Body: wholeTicket~userId~folderId~LANG. Files, their bytes and sub-folders below a folder the caller sees. */
    Reply dosyaSayilari(Request r) {
        User me = r.user();
        Folder folder = state.folders.get(id(r.field(2)));
        if (folder == null || !state.canSee(me, folder))
            return Reply.text("null");
        long[] counts = new long[3];
        count(folder.id, counts);
        return Reply.json(Json.obj("DosyaSayisi", counts[0], "DosyaBoyutu", counts[1], "KlasorSayisi", counts[2]));
    }

    /**
     * Body: wholeTicket~userId~sharerName~topFolderId~page~size. The folders that others share with
     * the caller out of their own areas (the public folders). Without a sharer name, one entry a
     * sharer: their own folder, named after them; with one, that sharer's shared folders, by name
     * (the folder id that the app sends then is the sharer entry's UstID, 0: the sharer's whole area).
     * Each entry carries the sharer's service address and a clsTicket naming the sharer, whose
     * Ticket is the caller's own (this server holds both): the app browses the folders under it,
     * with the rights that the shares give the caller. {KlasorSema, ToplamKayitSayisi}.
     */
    Reply ozelPaylasimKlasorleri(Request r) {
        User me = r.user();
        String sharer = r.field(2).trim();
        List<Folder> list = new ArrayList<>();
        for (FolderShare s : state.folderShares.values()) {
            User owner = state.users.get(s.ownerId);
            Folder f = owner == null ? null : state.folders.get(sharer.isEmpty() ? owner.specialFolderId : s.folderId);
            if (f != null && s.userIds.contains(me.id) && state.canSee(me, state.folders.get(s.folderId)) && !list.contains(f)
                    && (sharer.isEmpty() || owner.userName.equalsIgnoreCase(sharer)))
                list.add(f);
        }
        list.sort(Comparator.comparing((Folder f) -> entryName(f, sharer).toLowerCase(FolderOps.TR)));
        int total = list.size(), page = Math.max(1, (int) id(r.field(4))), size = (int) id(r.field(5));
        if (size > 0)
            list = list.subList(Math.min(total, (page - 1) * size), Math.min(total, page * size));
        String guid = r.field(0).trim().startsWith("{") ? Json.str(Json.parseObject(r.field(0)), "Ticket") : r.field(0).trim();
        List<JsonObject> out = new ArrayList<>();
        for (Folder f : list) {
            User owner = state.users.get(f.ownerId);
            Folder parent = state.folders.get(f.parentId);
            out.add(Json.obj("ID", f.id, "UstID", f.parentId, "KlasorAdi", entryName(f, sharer),
                    "UstKlasorAdi", parent != null && state.canSee(me, parent) ? parent.name : "",
                    "HizmetAlinacakSunucuAdresi", owner.server != null ? owner.server : state.selfAddress,
                    "clsTicket", Json.obj("Ticket", guid, "KullaniciId", owner.id, "KullaniciAdi", owner.userName)));
        }
        return Reply.json(Json.obj("KlasorSema", Json.array(out), "ToplamKayitSayisi", total));
    }

    // ---- helpers

    /** The sharer's name for their own folder in the list of sharers, else the folder's name. */
    private String entryName(Folder f, String sharer) {
        return sharer.isEmpty() ? name(state.users.get(f.ownerId)) : f.name;
    }

    private void count(long folderId, long[] counts) {
        for (StoredFile f : state.files.values())
            if (f.folderId == folderId && !f.deleted) {
                counts[0]++;
                counts[1] += f.bytes.length;
            }
        for (Folder f : state.folders.values())
            if (f.parentId == folderId && !f.deleted) {
                counts[2]++;
                count(f.id, counts);
            }
    }

    /** The shared folder itself, or one below it when the share takes in sub-folders. */
    private boolean inShare(FolderShare s, Folder f) {
        if (f.deleted)
            return false;
        if (f.id == s.folderId)
            return true;
        return s.flags.getOrDefault(SUB_FOLDERS, false) && f.parentId != 0 && state.folders.containsKey(f.parentId)
                && inShare(s, state.folders.get(f.parentId));
    }

    /** Adds the users of the sharer's organisation (not the sharer) that the share lacks, and notifies them. */
    private void addUsers(User sharer, FolderShare s, List<Long> ids) {
        Folder f = state.folders.get(s.folderId);
        for (Long id : ids) {
            User u = state.users.get(id);
            if (u != null && u.id != sharer.id && u.organisationId.equals(sharer.organisationId) && !s.userIds.contains(id)) {
                s.userIds.add(id);
                state.addNotification(sharer, u, f.name);
            }
        }
    }

    /** The IDs of a list of user records (clsKullaniciOzet, by ID) or of bare IDs. */
    private static List<Long> userIds(JsonArray a) {
        List<Long> out = new ArrayList<>();
        for (JsonElement e : a) {
            long id = id(e.isJsonObject() ? Json.str(e.getAsJsonObject(), "ID") : e.getAsString());
            if (id > 0 && !out.contains(id))
                out.add(id);
        }
        return out;
    }

    /** A share as the app's clsKlasorKurumIciPaylasim. */
    private JsonObject shareJson(FolderShare s) {
        Folder f = state.folders.get(s.folderId);
        List<JsonObject> users = new ArrayList<>();
        for (Long id : s.userIds)
            users.add(userJson(state.users.get(id)));
        JsonObject o = Json.obj("ID", s.id, "KullaniciRef", String.valueOf(s.ownerId), "KlasorSemaRef", String.valueOf(s.folderId),
                "KlasorAdi", f == null ? "" : f.name, "PaylasanKullanici", userJson(state.users.get(s.ownerId)),
                "PaylasilanKullaniciListesi", Json.array(users), "AktifMi", true,
                "PaylasimTarihi", Json.date(s.created), "SonErisimZamani", Json.date(s.lastAccess == 0 ? Json.MIN_DATE : s.lastAccess));
        for (java.util.Map.Entry<String, Boolean> e : s.flags.entrySet())
            o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    /** A user as the app's user summaries read one (clsKullaniciOzet, the sharing lists). */
    private JsonObject userJson(User u) {
        if (u == null)
            return Json.obj("ID", "0", "KullaniciAdi", "", "AdiSoyadi", "", "EMail", "", "KurumRef", "", "Resim", "");
        return Json.obj("ID", String.valueOf(u.id), "KullaniciId", String.valueOf(u.id), "KullaniciAdi", u.userName,
                "AdiSoyadi", name(u), "Unvani", u.title, "EMail", u.email, "Telefon", u.phone, "Adres", u.address,
                "KurumRef", u.organisationId, "Resim", u.picture, "Tip", u.type, "HesapDondurulduMu", u.frozen);
    }

    private static String name(User u) {
        return u.fullName().isEmpty() ? u.userName : u.fullName();
    }

    private static Reply result(boolean ok, String message) {
        return Reply.json(Json.obj("Sonuc", ok, "Mesaj", message));
    }

    private static boolean bool(String s) {
        return Boolean.parseBoolean(s.trim());
    }

    private static long id(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
