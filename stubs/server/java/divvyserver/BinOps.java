// Stand-in for the app's server: the recycle bin (list, restore, delete for good, empty), file deletion and the file history.
package divvyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import divvyserver.ServerState.Folder;
import divvyserver.ServerState.HistoryEntry;
import divvyserver.ServerState.StoredFile;
import divvyserver.ServerState.User;

/**
 * Deleting a file or folder only sets its deleted flag: it is then in its owner's recycle bin
 * (a folder's contents go with it, hidden under it). Restoring clears the flag, and puts the item
 * into the owner's special folder when the folder it was in is gone, in the bin or no longer seen. Deleting
 * for good and emptying the bin remove the items, a folder with everything under it. Each operation
 * acts on the ticket's user's own items only; file actions are recorded in the state's history.
 */
public class BinOps {

    private final ServerState state;

    public BinOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("SilinenDosyaKlasorleriGetir", this::silinenDosyaKlasorleriGetir);
        s.user("SilinenKlasorleriGetir", this::silinenKlasorleriGetir);
        s.user("SilinenDosyalariGetir", this::silinenDosyalariGetir);
        s.user("SilinenDosyayiGeriYukle", this::silinenDosyayiGeriYukle);
        s.user("SilinenKlasoruGeriYukle", this::silinenKlasoruGeriYukle);
        s.user("GeriDonusumdekiKlasoruKaliciSil", this::klasoruKaliciSil);
        s.user("GeriDonusumKutusunuBosalt", this::geriDonusumKutusunuBosalt);
        s.user("DosyaSil", this::dosyaSil);
        s.user("DosyaGecmisListesiGetirDetayli", this::dosyaGecmisListesiGetirDetayli);
        s.user("DasKullanicilariniOzetGetir", this::dasKullanicilariniOzetGetir);
    }

    /**
     * Body: ticket~schema~first~last~sortField~sortType~requestId (first and last 1-based, inclusive;
     * sortField Adi, Boyut, Tur or Tarih; sortType AZ or ZA). The bin's folders, then its files, each
     * sorted, with the totals.
     */
    Reply silinenDosyaKlasorleriGetir(Request r) {
        User u = r.user();
        List<Folder> folders = deletedFolders(u);
        List<StoredFile> files = deletedFiles(u);
        boolean desc = "ZA".equalsIgnoreCase(r.field(5).trim());
        Comparator<Folder> byFolder = Comparator.comparing(f -> f.name.toLowerCase(Locale.ROOT));
        Comparator<StoredFile> byFile;
        switch (r.field(4).trim()) {
            case "Boyut":
                byFile = Comparator.comparingLong(f -> f.bytes.length);
                break;
            case "Tur":
                byFile = Comparator.comparing(f -> FolderOps.type(f.name));
                break;
            case "Tarih":
                byFile = Comparator.comparingLong(f -> f.modified);
                byFolder = Comparator.comparingLong(f -> f.modified);
                break;
            default:
                byFile = Comparator.comparing(f -> f.name.toLowerCase(Locale.ROOT));
        }
        folders.sort(desc ? byFolder.reversed() : byFolder);
        files.sort(desc ? byFile.reversed() : byFile);
        List<JsonObject> items = new ArrayList<>();
        for (Folder f : folders)
            items.add(folderItem(f));
        for (StoredFile f : files)
            items.add(fileItem(f));
        JsonObject o = Json.obj("DosyaKlasorListesi", page(items, r.field(2), r.field(3)));
        o.addProperty("ToplamDosyaSayisi", files.size());
        o.addProperty("ToplamKlasorSayisi", folders.size());
        return Reply.json(o);
    }

    /** Body: ticket~schema~first~last~pageSize. The bin's folders by name, with their total. */
    Reply silinenKlasorleriGetir(Request r) {
        List<Folder> folders = deletedFolders(r.user());
        folders.sort(Comparator.comparing(f -> f.name.toLowerCase(Locale.ROOT)));
        List<JsonObject> items = new ArrayList<>();
        for (Folder f : folders)
            items.add(folderItem(f));
        return Reply.json(Json.obj("DosyaKlasorListesi", page(items, r.field(2), r.field(3)), "ToplamKayitSayisi", "" + items.size()));
    }

    /** Body: ticket~schema~first~last~dd-MM-yyyy. The bin's files deleted on or after the day (all when the day is unreadable). */
    Reply silinenDosyalariGetir(Request r) {
        long since;
        try {
            since = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT).parse(r.field(4).trim()).getTime();
        } catch (ParseException e) {
            since = Long.MIN_VALUE;
        }
        List<JsonObject> items = new ArrayList<>();
        for (StoredFile f : deletedFiles(r.user()))
            if (deletedAt(f) >= since)
                items.add(fileItem(f));
        return Reply.json(Json.obj("DosyaKlasorListesi", page(items, r.field(2), r.field(3))));
    }

    /** Body: ticket~schema~fileId. False when the user has no such file in the bin. */
    Reply silinenDosyayiGeriYukle(Request r) {
        User u = r.user();
        StoredFile f = state.files.get(number(r.field(2)));
        if (f == null || f.ownerId != u.id || !f.deleted)
            return Reply.bool(false);
        f.deleted = false;
        Folder in = state.folders.get(f.folderId);
        if (in == null || !state.canSee(u, in))
            f.folderId = u.specialFolderId;
        state.addHistory(u.id, f, ServerState.HISTORY_RESTORED);
        return Reply.bool(true);
    }

    /** Body: ticket~schema~folderId~LANG. False when the user has no such folder in the bin. */
    Reply silinenKlasoruGeriYukle(Request r) {
        User u = r.user();
        Folder f = state.folders.get(number(r.field(2)));
        if (f == null || f.ownerId != u.id || !f.deleted)
            return Reply.bool(false);
        f.deleted = false;
        Folder parent = state.folders.get(f.parentId);
        if (parent == null || !state.canSee(u, parent))
            f.parentId = u.specialFolderId;
        return Reply.bool(true);
    }

    /** Body: ticket~schema~folderId~LANG. Removes a folder of the bin with all under it; false when there is none. */
    Reply klasoruKaliciSil(Request r) {
        User u = r.user();
        Folder f = state.folders.get(number(r.field(2)));
        if (f == null || f.ownerId != u.id || !f.deleted)
            return Reply.bool(false);
        removeFolder(u, f);
        return Reply.bool(true);
    }

    /** Body: ticket~schema~userId~LANG. Removes everything in the user's bin: {Sonuc, Mesaj}. */
    Reply geriDonusumKutusunuBosalt(Request r) {
        User u = r.user();
        for (Folder f : deletedFolders(u))
            if (state.folders.containsKey(f.id))
                removeFolder(u, f);
        for (StoredFile f : deletedFiles(u))
            removeFile(u, f);
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", ""));
    }

    /**
     * Body: ticket~schema~["id",...]~LANG~forGood~allVersions (the history list sends only the first
     * three: not for good). Moves the files into the bin, or removes them for good. The empty JSON
     * string on success, else the reason.
     */
    Reply dosyaSil(Request r) {
        User u = r.user();
        if (!FolderOps.right(u, "DosyaSilme"))
            return Reply.string("Dosya silme yetkiniz yok.");
        boolean forGood = "true".equalsIgnoreCase(r.field(4).trim());
        // The versions list sends allVersions false: one version goes, not the file.
        if ("false".equalsIgnoreCase(r.field(5).trim()))
            return FileActionOps.versiyonSil(state, r);
        List<StoredFile> files = new ArrayList<>();
        JsonArray ids;
        try {
            ids = JsonParser.parseString(r.field(2)).getAsJsonArray();
        } catch (RuntimeException e) {
            return Reply.string("Dosya bulunamadı.");
        }
        for (int i = 0; i < ids.size(); i++) {
            StoredFile f = state.files.get(number(ids.get(i).getAsString()));
            if (f == null || f.ownerId != u.id || (f.deleted && !forGood))
                return Reply.string("Dosya bulunamadı.");
            files.add(f);
        }
        for (StoredFile f : files) {
            if (forGood) {
                removeFile(u, f);
            } else {
                f.deleted = true;
                state.addHistory(u.id, f, ServerState.HISTORY_DELETED);
            }
        }
        return Reply.string("");
    }

    /** Body: ticket~userId~first~last~sessionId. The user's actions on files, newest first. */
    Reply dosyaGecmisListesiGetirDetayli(Request r) {
        List<JsonObject> items = new ArrayList<>();
        for (HistoryEntry h : state.historyOf(r.user().id))
            items.add(Json.obj("DosyaMetaData", fileMeta(h.file), "IslemTipi", h.type, "IslemTarihi", Json.date(h.time)));
        return Reply.json(page(items, r.field(2), r.field(3)));
    }

    /** Body: ticket~organisationGuid~10~20. The organisation's users (none for another organisation than the user's). */
    Reply dasKullanicilariniOzetGetir(Request r) {
        User u = r.user();
        List<JsonObject> out = new ArrayList<>();
        if (u.organisationId.equalsIgnoreCase(r.field(1).trim()))
            for (User o : state.users.values())
                if (o.organisationId.equals(u.organisationId))
                    out.add(Json.obj("ID", "" + o.id, "KullaniciAdi", o.userName, "AdiSoyadi", o.fullName().isEmpty() ? o.userName : o.fullName()));
        return Reply.json(Json.array(out));
    }

    // ---- the bin's contents

    /** The user's folders in the bin (not those that are only under a deleted folder). */
    private List<Folder> deletedFolders(User u) {
        List<Folder> out = new ArrayList<>();
        for (Folder f : state.folders.values())
            if (f.ownerId == u.id && f.deleted)
                out.add(f);
        return out;
    }

    private List<StoredFile> deletedFiles(User u) {
        List<StoredFile> out = new ArrayList<>();
        for (StoredFile f : state.files.values())
            if (f.ownerId == u.id && f.deleted)
                out.add(f);
        return out;
    }

    /** When the file last went into the bin, by its history; 0 when no deletion is recorded. */
    private long deletedAt(StoredFile f) {
        long at = 0;
        for (HistoryEntry h : state.history)
            if (h.file == f && h.type == ServerState.HISTORY_DELETED)
                at = h.time;
        return at;
    }

    private void removeFolder(User u, Folder folder) {
        for (Folder child : new ArrayList<>(state.folders.values()))
            if (child.parentId == folder.id)
                removeFolder(u, child);
        for (StoredFile f : new ArrayList<>(state.files.values()))
            if (f.folderId == folder.id)
                removeFile(u, f);
        state.folders.remove(folder.id);
        state.shortcuts.values().removeIf(s -> s.folderId == folder.id);
    }

    private void removeFile(User u, StoredFile f) {
        state.files.remove(f.id);
        state.addHistory(u.id, f, ServerState.HISTORY_DELETED_FOR_GOOD);
    }

    // ---- replies

    private JsonObject folderItem(Folder f) {
        return Json.obj("DosyaKlasorTur", 1, "KlasorSema", Json.obj("ID", "" + f.id, "KlasorAdi", f.name, "Silindi", f.deleted,
                "UstID", "" + f.parentId, "OlusturmaTarihi", Json.date(f.created)));
    }

    private static JsonObject fileItem(StoredFile f) {
        return Json.obj("DosyaKlasorTur", 0, "DosyaMetaData", fileMeta(f));
    }

    /** A file's DosyaMetaData as the lists read it. */
    static JsonObject fileMeta(StoredFile f) {
        return Json.obj("ID", "" + f.id, "DosyaAdi", f.name, "DosyaTuru", FolderOps.type(f.name), "Boyut", FolderOps.size(f.bytes.length),
                "GercekBoyut", f.bytes.length, "Versiyon", "1", "DosyaKilitliMi", false, "KlasorRef", "" + f.folderId,
                "IndexBilgisiGirildiMi", false, "Tarih", Json.date(f.created), "DosyaTempID", FolderOps.NO_TEMP_ID, "ThumbnailYolu", "");
    }

    /** Items first..last (1-based, inclusive) of the list. */
    private static JsonArray page(List<JsonObject> items, String first, String last) {
        int from = Math.max(0, (int) number(first) - 1);
        long to = Math.min(items.size(), Math.max(from, number(last) <= 0 ? items.size() : number(last)));
        return Json.array(from >= items.size() ? List.of() : items.subList(from, (int) to));
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
