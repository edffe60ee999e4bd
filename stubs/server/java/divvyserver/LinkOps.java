// Stand-in for the app's server: download links to files and folders (made, listed, mailed and deactivated).
package divvyserver;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import divvyserver.MailOps.DownloadLink;
import divvyserver.ServerState.Folder;
import divvyserver.ServerState.StoredFile;
import divvyserver.ServerState.User;

/**
 * The links are ServerState.downloadLinks, which MailOps' DosyaIndirmeLinkiKaydet also fills (with
 * a number of hours); DosyaIndirmeLinkiKaydetDate takes the expiry as the date the user picked. A
 * link belongs to the owner of its file (or folder, for KlasorIndirmeLinkiKaydet's); a deactivated
 * link stays on the server, inactive, and is no longer listed. Upload-request links
 * (DosyaYuklemeLinki*) are ServerState.uploadLinks, kept the same way.
 */
public class LinkOps {

    /** The date and time that the app's date and time pickers give. */
    static final String PICKED_DATE = "dd/MM/yyyy HH:mm";

    private final ServerState state;
    private final FolderOps folders;

    public LinkOps(ServerState state) {
        this.state = state;
        this.folders = new FolderOps(state);
    }

    public void register(DivvyServer s) {
        s.user("DosyaIndirmeLinkiKaydetDate", this::dosyaLinkiKaydetDate);
        s.user("DosyaIndirmeLinkiMailAt", this::dosyaLinkiMailAt);
        s.user("DosyaIndirmeLinkleriGetir", this::dosyaLinkleriGetir);
        s.user("DosyaIndirmeLinkiPasiflestir", this::dosyaLinkiPasiflestir);
        s.user("KlasorIndirmeLinkiKaydet", this::klasorLinkiKaydet);
        s.user("KlasorIndirmeLinkiMailAt", this::dosyaLinkiMailAt);
        s.user("KlasorIndirmeLinkleriGetir", this::klasorLinkleriGetir);
        s.user("DosyaYuklemeLinkiKaydet", this::yuklemeLinkiKaydet);
        s.user("DosyaYuklemeLinkleriGetir", this::yuklemeLinkleriGetir);
        s.user("DosyaYuklemeLinkiMailAt", this::yuklemeLinkiMailAt);
        s.user("DosyaYuklemeLinkiPasiflestir", this::yuklemeLinkiPasiflestir);
    }

    /** An upload-request link (ServerState.uploadLinks): others upload into its folder until it expires. */
    public static class UploadLink {
        public String id, url, category, password;
        public long ownerId, folderId, uses, maxBytes, maxFiles, validUntil, created = System.currentTimeMillis();
        public boolean active = true;
        /** Each DosyaYuklemeLinkiMailAt's addresses, as the app sent them. */
        public final List<String> mailedTo = new ArrayList<>();
    }

    /**
     * Body: ticket~param~fileId~expiry (dd/MM/yyyy HH:mm)~password~downloads~linkId~linkUrl~
     * notifyMe~email~language. False for another's file, a used link id, a past or unreadable
     * expiry or a limit below one.
     */
    Reply dosyaLinkiKaydetDate(Request r) {
        User u = r.user();
        StoredFile f = file(r.field(2));
        String id = r.field(6).trim();
        long validUntil = picked(r.field(3));
        long limit = number(r.field(5));
        if (f == null || f.ownerId != u.id || id.isEmpty() || state.downloadLinks.containsKey(id)
                || validUntil <= System.currentTimeMillis() || limit < 1)
            return Reply.bool(false);
        DownloadLink l = new DownloadLink();
        l.id = id;
        l.fileId = f.id;
        l.url = r.field(7);
        l.downloadsLeft = l.downloadLimit = limit;
        l.validUntil = validUntil;
        l.password = r.field(4);
        state.downloadLinks.put(id, l);
        return Reply.bool(true);
    }

    /**
     * Body: ticket~param~linkId~addresses (";"-separated)~message, for a file's or a folder's link.
     * Records the addresses on the user's active link; false for another's or an inactive link, or an address without "@".
     */
    Reply dosyaLinkiMailAt(Request r) {
        DownloadLink l = ownLink(r.user(), r.field(2));
        String addresses = r.field(3).trim();
        if (l == null || !l.active || !mailable(addresses))
            return Reply.bool(false);
        l.mailedTo.add(addresses);
        return Reply.bool(true);
    }

    /**
     * Body: ticket~param~firstRow~lastRow~language~requestId (rows from 1). The user's active
     * links, newest first: {"LinklePaylasimBilgileri": [...], "ToplamKayitSayisi": n}, each with
     * its file in "Dosyalar".
     */
    Reply dosyaLinkleriGetir(Request r) {
        User u = r.user();
        List<DownloadLink> found = new ArrayList<>();
        for (DownloadLink l : state.downloadLinks.values()) {
            StoredFile f = state.files.get(l.fileId);
            if (l.active && f != null && !f.deleted && f.ownerId == u.id)
                found.add(0, l);
        }
        return page(found, r, r.field(5));
    }

    /**
     * Body: ticket~param~folderId~subfolders~expiry (dd/MM/yyyy HH:mm)~password~downloads~linkId~
     * linkUrl~notifyMe~email~language. False for a folder that is not the user's, a used link id,
     * a past or unreadable expiry or a limit below one.
     */
    Reply klasorLinkiKaydet(Request r) {
        User u = r.user();
        Folder f = state.folders.get(number(r.field(2)));
        String id = r.field(7).trim();
        long validUntil = picked(r.field(4));
        // Without the extra settings the app sends no limit: any number of downloads.
        long limit = r.field(6).trim().isEmpty() ? Integer.MAX_VALUE : number(r.field(6));
        if (f == null || f.deleted || f.ownerId != u.id || id.isEmpty() || state.downloadLinks.containsKey(id)
                || validUntil <= System.currentTimeMillis() || limit < 1)
            return Reply.bool(false);
        DownloadLink l = new DownloadLink();
        l.id = id;
        l.folderId = f.id;
        l.subfolders = Boolean.parseBoolean(r.field(3).trim());
        l.url = r.field(8);
        l.downloadsLeft = l.downloadLimit = limit;
        l.validUntil = validUntil;
        l.password = r.field(5);
        state.downloadLinks.put(id, l);
        return Reply.bool(true);
    }

    /** Body: ticket~param~firstRow~lastRow~pageSize~language. The user's active folder links, as dosyaLinkleriGetir's. */
    Reply klasorLinkleriGetir(Request r) {
        User u = r.user();
        List<DownloadLink> found = new ArrayList<>();
        for (DownloadLink l : state.downloadLinks.values()) {
            Folder f = state.folders.get(l.folderId);
            if (l.active && f != null && !f.deleted && f.ownerId == u.id)
                found.add(0, l);
        }
        return page(found, r, "");
    }

    /** The links of the body's rows; each link's file (or folder) is the one entry of its "Dosyalar". */
    private Reply page(List<DownloadLink> found, Request r, String sid) {
        int from = (int) Math.max(1, number(r.field(2))), to = (int) Math.min(found.size(), number(r.field(3)));
        List<JsonObject> page = new ArrayList<>();
        for (int i = from - 1; i < to; i++) {
            DownloadLink l = found.get(i);
            List<JsonObject> files = new ArrayList<>();
            Folder folder = state.folders.get(l.folderId);
            files.add(l.folderId > 0
                    ? Json.obj("ID", folder.id, "DosyaAdi", folder.name, "DosyaTuru", "", "Boyut", "", "KlasorRef", folder.parentId, "DosyaTempID", FolderOps.NO_TEMP_ID)
                    : folders.fileJson(state.files.get(l.fileId), sid));
            page.add(Json.obj(
                    "Dosyalar", Json.array(files),
                    "LinkId", l.id,
                    "IndirebilmeSayisi", l.downloadLimit,
                    "KalanIndirebilmeSayisi", l.downloadsLeft,
                    "IndirebilmeSuresi", Math.max(0, (l.validUntil - l.created) / (60 * 60 * 1000)),
                    "IndirmeSifresi", l.password == null ? "" : l.password,
                    "SonIndirmeZamani", Json.date(l.validUntil),
                    "LinkOlusturmaTarihi", Json.date(l.created),
                    "Ticket", l.url));
        }
        return Reply.json(Json.obj("LinklePaylasimBilgileri", Json.array(page), "ToplamKayitSayisi", found.size()));
    }

    /** Body: ticket~param~linkId. Deactivates the user's link: "true"; an empty body for another's. */
    Reply dosyaLinkiPasiflestir(Request r) {
        DownloadLink l = ownLink(r.user(), r.field(2));
        if (l == null)
            return Reply.text("");
        l.active = false;
        return Reply.bool(true);
    }

    /**
     * Body: ticket~param~hours~category~linkId~linkUrl~uses~totalBytes~password~totalFiles~folderId
     * (the mail screen's links send only the first six; a missing number is no limit, folder 0 the
     * user's own folder). False for fewer than one hour, a used link id or a folder not the user's.
     */
    Reply yuklemeLinkiKaydet(Request r) {
        User u = r.user();
        long hours = number(r.field(2)), folderId = number(r.field(10));
        Folder f = state.folders.get(folderId == 0 ? u.specialFolderId : folderId);
        String id = r.field(4).trim();
        if (hours < 1 || id.isEmpty() || state.uploadLinks.containsKey(id) || f == null || f.deleted || f.ownerId != u.id)
            return Reply.bool(false);
        UploadLink l = new UploadLink();
        l.id = id;
        l.url = r.field(5);
        l.category = r.field(3);
        l.ownerId = u.id;
        l.folderId = f.id;
        l.validUntil = l.created + hours * 60 * 60 * 1000;
        l.uses = number(r.field(6));
        l.maxBytes = number(r.field(7));
        l.password = r.field(8);
        l.maxFiles = number(r.field(9));
        state.uploadLinks.put(id, l);
        return Reply.bool(true);
    }

    /**
     * Body: ticket~param~firstRow~lastRow~0 (rows from 1). The user's active upload links, expired
     * ones too, newest first: {"DosyaYuklemeLinkBilgileri": [...], "ToplamKayitSayisi": n}. No file
     * comes in through a link here (the upload page is the web site's), so "GelenDosyalar" is empty.
     */
    Reply yuklemeLinkleriGetir(Request r) {
        User u = r.user();
        List<UploadLink> found = new ArrayList<>();
        for (UploadLink l : state.uploadLinks.values())
            if (l.active && l.ownerId == u.id)
                found.add(0, l);
        int from = (int) Math.max(1, number(r.field(2))), to = (int) Math.min(found.size(), number(r.field(3)));
        List<JsonObject> page = new ArrayList<>();
        for (int i = from - 1; i < to; i++) {
            UploadLink l = found.get(i);
            page.add(Json.obj("Kategori", l.category, "YuklemeLink", l.url, "YuklemeLinkOlusturmaTarihi", Json.date(l.created),
                    "SonYuklemeZamani", Json.date(l.validUntil), "GelenDosyalar", Json.array(new ArrayList<JsonObject>())));
        }
        return Reply.json(Json.obj("DosyaYuklemeLinkBilgileri", Json.array(page), "ToplamKayitSayisi", found.size()));
    }

    /** Body: ticket~param~linkId~addresses (";"-separated)~message. As dosyaLinkiMailAt, for the user's upload link. */
    Reply yuklemeLinkiMailAt(Request r) {
        UploadLink l = state.uploadLinks.get(r.field(2).trim());
        String addresses = r.field(3).trim();
        if (l == null || l.ownerId != r.user().id || !l.active || !mailable(addresses))
            return Reply.bool(false);
        l.mailedTo.add(addresses);
        return Reply.bool(true);
    }

    /** Body: ticket~param~linkId. Deactivates the user's upload link: "true"; an empty body for another's. */
    Reply yuklemeLinkiPasiflestir(Request r) {
        UploadLink l = state.uploadLinks.get(r.field(2).trim());
        if (l == null || l.ownerId != r.user().id)
            return Reply.text("");
        l.active = false;
        return Reply.bool(true);
    }

    // ---- helpers

    /** Whether there are addresses and each has an "@". */
    private static boolean mailable(String addresses) {
        if (addresses.isEmpty())
            return false;
        for (String a : addresses.split("[;,]"))
            if (!a.trim().contains("@"))
                return false;
        return true;
    }

    private DownloadLink ownLink(User u, String id) {
        DownloadLink l = state.downloadLinks.get(id.trim());
        if (l != null && l.folderId > 0)
            return state.folders.get(l.folderId).ownerId == u.id ? l : null;
        StoredFile f = l == null ? null : state.files.get(l.fileId);
        return f != null && f.ownerId == u.id ? l : null;
    }

    /** The file of an ID (as the file browser sends it) or of a guid. */
    private StoredFile file(String idOrGuid) {
        for (StoredFile f : state.files.values())
            if (!f.deleted && (Long.toString(f.id).equals(idOrGuid.trim()) || f.guid.equalsIgnoreCase(idOrGuid.trim())))
                return f;
        return null;
    }

    /** Millis of a picked date and time, or -1 when it is not one. */
    static long picked(String value) {
        try {
            return new SimpleDateFormat(PICKED_DATE).parse(value.trim()).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
