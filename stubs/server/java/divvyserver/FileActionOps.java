// Stand-in for the app's server: the actions on one file or folder (rename, move, copy, delete,
// write lock, history, versions and who sees a folder; a folder's counts are ShareOps's).
package divvyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import divvyserver.ServerState.FileLock;
import divvyserver.ServerState.FileVersion;
import divvyserver.ServerState.Folder;
import divvyserver.ServerState.StoredFile;
import divvyserver.ServerState.User;

/**
 * Each operation reads its positional fields as the app builds them (see the body comment on each
 * method) and answers from the state. A user acts on what the user sees (ServerState.canSee) and
 * as the user's rights allow; a file that another user has locked against writing is not renamed
 * or moved. Deleting puts a folder in the recycle bin (its deleted flag); deleting for good removes
 * it. Files are deleted by BinOps's DosyaSil, which hands the versions list's deletes here
 * (versiyonSil). An older version is named by "fileId-number" in the versions list.
 */
public class FileActionOps {

    /** DosyaIslemTipleri codes recorded here besides ServerState's HISTORY_ ones. */
    static final int HISTORY_COPIED = 6, HISTORY_MOVED = 7, HISTORY_ADDED_BY_COPY = 8;
    /** Characters that the app refuses in a name. */
    private static final String ILLEGAL = ".*[\\\\/:*?\"<>|].*";

    private final ServerState state;

    public FileActionOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("DosyaAdiDegistir", this::dosyaAdiDegistir);
        s.user("KlasorAdiniDegistir", this::klasorAdiniDegistir);
        s.user("DosyaTasi", this::dosyaTasi);
        s.user("KlasorTasi", this::klasorTasi);
        s.user("TopluKlasorDosyaTasi", this::topluKlasorDosyaTasi);
        s.user("DosyaKopyala", this::dosyaKopyala);
        s.user("KlasorSil", this::klasorSil);
        s.user("DosyayiYazmayaKarsiKilitle", this::kilitle);
        s.user("DosyaKilitBilgisiGetir", this::kilitBilgisi);
        s.user("DosyaninYazmayaKarsiKilidiniAc", this::kilidiAc);
        s.user("DosyaHistoryGetir", this::dosyaHistory);
        s.user("DosyaninVersiyonlariniGetir", this::versiyonlar);
        s.user("KlasoruGorebilenKullaniciListesiGetir", this::klasoruGorebilenler);
    }

    /**
     * Body: wholeTicket~userId~param~fileId~newName~folderId~LANG. The app sends the name without
     * its extension, which the file keeps. {Sonuc, Mesaj}.
     */
    Reply dosyaAdiDegistir(Request r) {
        User u = r.user();
        StoredFile f = file(u, r.field(3));
        String name = r.field(4).trim();
        String ext = f == null || f.name.indexOf('.') <= 0 ? "" : f.name.substring(f.name.lastIndexOf('.'));
        String refusal = f == null ? "Dosya bulunamadı" : !FolderOps.right(u, "DosyaEkleme") ? "Yetkiniz yok"
                : lockedByOther(u, f) ? "Dosya kilitli" : name.isEmpty() || name.matches(ILLEGAL) ? "Geçersiz dosya adı"
                : fileNamed(f.folderId, name + ext, f.id) != null ? "Bu isimde bir dosya var" : null;
        if (refusal != null)
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", refusal));
        f.name = name + ext;
        f.modified = System.currentTimeMillis();
        state.addHistory(u.id, f, ServerState.HISTORY_RENAMED);
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", ""));
    }

    /** Body: wholeTicket~param~folderId~newName. Bare true, or false when refused. */
    Reply klasorAdiniDegistir(Request r) {
        User u = r.user();
        Folder f = folder(u, r.field(2));
        String name = r.field(3).trim();
        if (f == null || f.parentId == 0 || !FolderOps.right(u, "KlasorAdiniDegistirme") || name.isEmpty() || name.matches(ILLEGAL)
                || folderNamed(f.parentId, name, f.id) != null)
            return Reply.bool(false);
        f.name = name;
        f.modified = System.currentTimeMillis();
        return Reply.bool(true);
    }

    /** Body: wholeTicket~param~targetFolderId~fileId. Bare true, or false when refused. */
    Reply dosyaTasi(Request r) {
        User u = r.user();
        return Reply.bool(moveFile(u, file(u, r.field(3)), folder(u, r.field(2))));
    }

    /** Body: wholeTicket~param~folderId~targetFolderId. Bare true, or false when refused. */
    Reply klasorTasi(Request r) {
        User u = r.user();
        return Reply.bool(moveFolder(u, folder(u, r.field(2)), folder(u, r.field(3))));
    }

    /**
     * Body: wholeTicket~param~targetFolderId~["fileId",..]~["folderId",..]~allVersions~LANG~shareJSON.
     * Moves what it can; {Sonuc, Mesaj} with Sonuc true when every item moved.
     */
    Reply topluKlasorDosyaTasi(Request r) {
        User u = r.user();
        Folder target = folder(u, r.field(2));
        boolean all = true;
        for (String id : ids(r.field(3)))
            all &= moveFile(u, file(u, id), target);
        for (String id : ids(r.field(4)))
            all &= moveFolder(u, folder(u, id), target);
        return Reply.json(Json.obj("Sonuc", all, "Mesaj", all ? "" : "Bazı öğeler taşınamadı"));
    }

    /**
     * Body: wholeTicket~param~targetFolderId~fileId~LANG~false~null. Copies the file's current
     * content into the folder, under "name - Kopya.ext" when the name is taken there; answers the
     * copy's id as a bare number, or false when refused.
     */
    Reply dosyaKopyala(Request r) {
        User u = r.user();
        StoredFile f = file(u, r.field(3));
        Folder target = folder(u, r.field(2));
        if (f == null || target == null || !FolderOps.right(u, "DosyaKopyalama") || !FolderOps.right(u, "DosyaEkleme"))
            return Reply.bool(false);
        String name = f.name;
        int dot = name.indexOf('.') > 0 ? name.lastIndexOf('.') : name.length();
        for (int i = 1; fileNamed(target.id, name, -1) != null; i++)
            name = f.name.substring(0, dot) + " - Kopya" + (i > 1 ? " (" + i + ")" : "") + f.name.substring(dot);
        StoredFile copy = state.addFile(target.id, u.id, name, f.bytes.clone());
        state.addHistory(u.id, f, HISTORY_COPIED);
        state.addHistory(u.id, copy, HISTORY_ADDED_BY_COPY);
        return Reply.text(Long.toString(copy.id));
    }

    /**
     * DosyaSil from the versions list (body: wholeTicket~param~["id"]~LANG~forGood~false): removes
     * that one version of a file the user may delete, an older one ("fileId-number") or the current
     * one (the file's id), whose place the newest older version then takes. "" (a JSON string) on
     * success, else the reason.
     */
    static Reply versiyonSil(ServerState state, Request r) {
        User u = r.user();
        for (String id : ids(r.field(2))) {
            String[] parts = id.split("-");
            StoredFile f = state.files.get(id(parts[0]));
            List<FileVersion> versions = f == null ? null : state.fileVersions.get(f.id);
            if (f == null || f.deleted || !state.canSee(u, state.folders.get(f.folderId)) || versions == null || versions.isEmpty())
                return Reply.string("Dosya bulunamadı.");
            if (!FolderOps.right(u, "DosyaSilme") || lockedByOther(state, u, f))
                return Reply.string("Dosya silme yetkiniz yok.");
            FileVersion old = versions.get(versions.size() - 1);
            for (FileVersion v : versions)
                if (parts.length > 1 && Integer.toString(v.number).equals(parts[1]))
                    old = v;
            if (parts.length == 1) {
                f.bytes = old.bytes;
                f.modified = old.modified;
            }
            versions.remove(old);
        }
        return Reply.string("");
    }

    /** Body: wholeTicket~param~folderId~LANG~forGood. "" (a JSON string) on success, else the reason. */
    Reply klasorSil(Request r) {
        User u = r.user();
        Folder f = folder(u, r.field(2));
        boolean forGood = Boolean.parseBoolean(r.field(4).trim());
        if (f == null)
            return Reply.string("Klasör bulunamadı");
        if (f.parentId == 0 || !FolderOps.right(u, "KlasorSilme"))
            return Reply.string("Yetkiniz yok");
        if (forGood) {
            removeForGood(f);
        } else {
            f.deleted = true;
            f.modified = System.currentTimeMillis();
        }
        return Reply.string("");
    }

    /** Body: wholeTicket~userId~fileId~folderId~note~LANG. Bare true, or false when already locked or not seen. */
    Reply kilitle(Request r) {
        User u = r.user();
        StoredFile f = file(u, r.field(2));
        if (f == null || state.fileLocks.containsKey(f.id) || !FolderOps.right(u, "DosyaEkleme"))
            return Reply.bool(false);
        FileLock l = new FileLock();
        l.userId = u.id;
        l.note = r.field(4);
        l.time = System.currentTimeMillis();
        state.fileLocks.put(f.id, l);
        return Reply.bool(true);
    }

    /** Body: wholeTicket~userId~fileId~folderId~LANG. Who locked the file, when and why; null when it is not locked. */
    Reply kilitBilgisi(Request r) {
        User u = r.user();
        StoredFile f = file(u, r.field(2));
        FileLock l = f == null ? null : state.fileLocks.get(f.id);
        if (l == null)
            return Reply.text("null");
        User by = state.users.get(l.userId);
        return Reply.json(Json.obj(
                "KilitleyenKullaniciAdi", by == null ? "" : by.userName,
                "KilitleyenKullaniciAdiSoyadi", by == null ? "" : by.fullName(),
                "Aciklama", l.note,
                "KilitlemeTarihi", Json.date(l.time)));
    }

    /** Body: wholeTicket~userId~fileId~folderId~LANG. Only the user who locked it unlocks; bare true or false. */
    Reply kilidiAc(Request r) {
        User u = r.user();
        StoredFile f = file(u, r.field(2));
        FileLock l = f == null ? null : state.fileLocks.get(f.id);
        if (l == null || l.userId != u.id)
            return Reply.bool(false);
        state.fileLocks.remove(f.id);
        return Reply.bool(true);
    }

    /**
     * Body: wholeTicket~fileId~userId. What was done to the file, oldest first: its upload, then
     * the actions recorded on it.
     */
    Reply dosyaHistory(Request r) {
        User u = r.user();
        StoredFile f = file(u, r.field(1));
        List<JsonObject> out = new ArrayList<>();
        if (f != null) {
            out.add(historyJson(f.ownerId, ServerState.HISTORY_ADDED, f.created));
            for (ServerState.HistoryEntry h : state.history)
                if (h.file.id == f.id && h.type != ServerState.HISTORY_ADDED)
                    out.add(historyJson(h.userId, h.type, h.time));
        }
        return Reply.json(Json.array(out));
    }

    /**
     * Body: wholeTicket~fileId. The file's versions, oldest first, the current one last (the app
     * turns the list round); an older version carries its own id.
     */
    Reply versiyonlar(Request r) {
        User u = r.user();
        StoredFile f = file(u, r.field(1));
        List<JsonObject> out = new ArrayList<>();
        if (f != null) {
            for (FileVersion v : state.fileVersions.getOrDefault(f.id, new ArrayList<>()))
                out.add(versionJson(f, f.id + "-" + v.number, v.number, v.bytes.length, v.modified));
            out.add(versionJson(f, Long.toString(f.id), state.versionOf(f), f.bytes.length, f.modified));
        }
        return Reply.json(Json.array(out));
    }

    /**
     * Body: wholeTicket~folderId. The users who see the folder: its owner, those it (or a folder
     * above it) is shared with, and for a group folder the organisation's users. {AdiSoyadi, Unvani,
     * EMail, Resim} each.
     */
    Reply klasoruGorebilenler(Request r) {
        User u = r.user();
        Folder f = folder(u, r.field(1));
        List<JsonObject> out = new ArrayList<>();
        if (f != null && FolderOps.right(u, "KlasoruGorebilenKullanicilariListeleyebilme"))
            for (User other : state.users.values())
                if (state.canSee(other, f))
                    out.add(Json.obj("AdiSoyadi", other.fullName().isEmpty() ? other.userName : other.fullName(),
                            "Unvani", other.title, "EMail", other.email, "Resim", other.picture));
        return Reply.json(Json.array(out));
    }

    // ---- changes

    private boolean moveFile(User u, StoredFile f, Folder target) {
        if (f == null || target == null || !FolderOps.right(u, "DosyaTasima") || lockedByOther(u, f)
                || f.folderId == target.id || fileNamed(target.id, f.name, f.id) != null)
            return false;
        f.folderId = target.id;
        f.modified = System.currentTimeMillis();
        state.addHistory(u.id, f, HISTORY_MOVED);
        return true;
    }

    /** Refused for a top folder, into itself or below itself, or onto a name taken in the target. */
    private boolean moveFolder(User u, Folder f, Folder target) {
        if (f == null || target == null || f.parentId == 0 || !FolderOps.right(u, "KlasorTasima")
                || f.parentId == target.id || folderNamed(target.id, f.name, f.id) != null)
            return false;
        for (Folder t = target; t != null; t = state.folders.get(t.parentId))
            if (t.id == f.id)
                return false;
        f.parentId = target.id;
        f.modified = System.currentTimeMillis();
        return true;
    }

    private void removeForGood(Folder top) {
        for (Folder f : new ArrayList<>(state.folders.values()))
            if (f.parentId == top.id)
                removeForGood(f);
        for (Iterator<StoredFile> it = state.files.values().iterator(); it.hasNext(); ) {
            StoredFile f = it.next();
            if (f.folderId == top.id) {
                it.remove();
                state.fileVersions.remove(f.id);
                state.fileLocks.remove(f.id);
            }
        }
        state.folders.remove(top.id);
        state.groupFolders.remove(top.id);
    }

    // ---- replies

    private JsonObject historyJson(long userId, int type, long time) {
        User by = state.users.get(userId);
        return Json.obj(
                "DosyaIslemTipi", type,
                "KullaniciAdi", by == null ? "" : by.userName,
                "KullaniciAdiSoyadi", by == null ? "" : by.fullName(),
                "IslemTarihi", Json.date(time),
                "IPAdresi", "127.0.0.1",
                "MACAdresi", "",
                "BilgisayarAdi", "",
                "Aciklama", "");
    }

    private JsonObject versionJson(StoredFile f, String id, int number, long bytes, long time) {
        return Json.obj(
                "ID", id,
                "Silindi", false,
                "DosyaAdi", f.name,
                "DosyaTuru", FolderOps.type(f.name),
                "Boyut", FolderOps.size(bytes),
                "GercekBoyut", bytes,
                "Versiyon", number,
                "KlasorRef", f.folderId,
                "Tarih", Json.date(time),
                "ThumbnailYolu", "null");
    }

    // ---- look-ups

    /** The live file of the id in a folder the user sees, or null. */
    private StoredFile file(User u, String id) {
        StoredFile f = state.files.get(id(id));
        return f != null && !f.deleted && state.canSee(u, state.folders.get(f.folderId)) ? f : null;
    }

    /** The folder of the id when the user sees it, or null. */
    private Folder folder(User u, String id) {
        Folder f = state.folders.get(id(id));
        return f != null && state.canSee(u, f) ? f : null;
    }

    private boolean lockedByOther(User u, StoredFile f) {
        return lockedByOther(state, u, f);
    }

    private static boolean lockedByOther(ServerState state, User u, StoredFile f) {
        FileLock l = state.fileLocks.get(f.id);
        return l != null && l.userId != u.id;
    }

    private StoredFile fileNamed(long folderId, String name, long except) {
        for (StoredFile f : state.files.values())
            if (f.folderId == folderId && !f.deleted && f.id != except && f.name.equalsIgnoreCase(name))
                return f;
        return null;
    }

    private Folder folderNamed(long parentId, String name, long except) {
        for (Folder f : state.folders.values())
            if (f.parentId == parentId && !f.deleted && f.id != except && f.name.equalsIgnoreCase(name))
                return f;
        return null;
    }

    /** The ids of a list field as the app writes it (["12", "34"]), or of a bare id. */
    private static List<String> ids(String field) {
        List<String> out = new ArrayList<>();
        String s = field.trim();
        if (!s.startsWith("[")) {
            if (!s.isEmpty())
                out.add(s);
            return out;
        }
        JsonArray a = JsonParser.parseString(s).getAsJsonArray();
        for (JsonElement e : a)
            out.add(e.getAsString());
        return out;
    }

    private static long id(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
