// Stand-in for the app's server: browsing folders and files, new folders, search by name and thumbnails.
package divvyserver;

import com.google.gson.JsonObject;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

import divvyserver.ServerState.Folder;
import divvyserver.ServerState.StoredFile;
import divvyserver.ServerState.User;

/**
 * Each operation reads its positional fields as the app builds them (see the body comment on each
 * method) and answers from the state. A user sees a folder, and what it holds, when it lies in the
 * user's own area, in a folder shared with the user, or in the shared-group area ("Ortak") of the
 * user's organisation (ServerState.canSee).
 */
public class FolderOps {

    /** DosyaTempID of a file that has no thumbnail. */
    static final String NO_TEMP_ID = "00000000-0000-0000-0000-000000000000";
    /** Longest side of a thumbnail in pixels. */
    static final int THUMBNAIL_SIZE = 256;
    static final Locale TR = new Locale("tr", "TR");

    private final ServerState state;

    public FolderOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("AltKlasorSemasiniYetkilereGoreGetir", this::altKlasorSemasiniGetir);
        s.user("TekKlasorSemasiniYetkilereGoreGetir", this::tekKlasorSemasiniGetir);
        s.user("AktifKlasorunDosyaListesiniGetir", this::dosyaListesiniGetir);
        s.user("AltKlasorEkle", this::altKlasorEkle);
        s.user("DosyaAra", this::dosyaAra);
        s.register("MedyaShowApi/api/Resim", "ThumbnailGoster", this::thumbnailGoster);
    }

    /**
     * Body: wholeTicket~userId~folderId~page~pageSize. The sub-folders of the folder that the user
     * sees, by name; folder -1 (or 0) is the top: the user's own folder and the organisation's
     * shared-group folders. {KlasorSema}; an empty list for a folder the user does not see.
     */
    Reply altKlasorSemasiniGetir(Request r) {
        User u = r.user();
        long parent = id(r.field(2));
        List<Folder> list = new ArrayList<>();
        if (parent <= 0 || canSee(u, state.folders.get(parent)))
            for (Folder f : state.folders.values())
                if (f.parentId == Math.max(parent, 0) && canSee(u, f))
                    list.add(f);
        list.sort(Comparator.comparing((Folder f) -> f.name.toLowerCase(TR)).thenComparingLong(f -> f.id));
        int total = list.size(), page = Math.max(1, (int) id(r.field(3))), size = (int) id(r.field(4));
        if (size > 0)
            list = list.subList(Math.min(list.size(), (page - 1) * size), Math.min(list.size(), page * size));
        List<JsonObject> out = new ArrayList<>();
        for (Folder f : list)
            out.add(folderJson(u, f));
        return Reply.json(Json.obj("KlasorSema", Json.array(out), "ToplamKayitSayisi", total));
    }

    /** Body: wholeTicket~userId~folderId~LANG. One folder with its parent's name; null when not seen. */
    Reply tekKlasorSemasiniGetir(Request r) {
        User u = r.user();
        Folder f = state.folders.get(id(r.field(2)));
        if (!canSee(u, f))
            return Reply.text("null");
        return Reply.json(folderJson(u, f));
    }

    /**
     * Body: wholeTicket~userId~folderId~... with, in the browser's form, the request id last
     * (~~true~1~1000000~false~~0~false~requestId). The files of the folder, by name, with the
     * thumbnail address for pictures. {DosyaListesi}.
     */
    Reply dosyaListesiniGetir(Request r) {
        User u = r.user();
        Folder folder = state.folders.get(id(r.field(2)));
        List<JsonObject> out = new ArrayList<>();
        if (canSee(u, folder)) {
            String sid = r.fields.size() > 11 ? r.field(11) : UUID.randomUUID().toString();
            for (StoredFile f : sortedFiles(folder.id, null))
                out.add(fileJson(f, sid));
        }
        return Reply.json(Json.obj("DosyaListesi", Json.array(out), "ToplamKayitSayisi", out.size()));
    }

    /**
     * Body: wholeTicket~schemaJSON~parentId~name. Makes the folder and answers its id as a bare
     * number; bare false when the parent is not seen, the user may not add folders, the name is
     * empty or holds a character the app refuses, or a folder of that name is already there.
     */
    Reply altKlasorEkle(Request r) {
        User u = r.user();
        Folder parent = state.folders.get(id(r.field(2)));
        String name = r.field(3).trim();
        if (!canSee(u, parent) || !right(u, "KlasorEkleme") || name.isEmpty() || name.matches(".*[\\\\/:*?\"<>|].*"))
            return Reply.bool(false);
        for (Folder f : state.folders.values())
            if (f.parentId == parent.id && !f.deleted && f.name.equalsIgnoreCase(name))
                return Reply.bool(false);
        Folder f = state.addFolder(parent.id, u.id, name);
        parent.modified = f.created;
        return Reply.text(Long.toString(f.id));
    }

    /**
     * Body: wholeTicket~userId~text. The files whose names hold the text (without regard to case)
     * in every folder the user sees, as a bare list.
     */
    Reply dosyaAra(Request r) {
        User u = r.user();
        String text = r.field(2).trim().toLowerCase(TR);
        List<JsonObject> out = new ArrayList<>();
        if (!text.isEmpty()) {
            String sid = UUID.randomUUID().toString();
            for (StoredFile f : sortedFiles(-1, text))
                if (canSee(u, state.folders.get(f.folderId)))
                    out.add(fileJson(f, sid));
        }
        return Reply.json(Json.array(out));
    }

    /** Query: sid (the listing's request id), tid (the file's DosyaTempID). A small JPEG of the picture. */
    Reply thumbnailGoster(Request r) throws IOException {
        StoredFile file = null;
        for (StoredFile f : state.files.values())
            if (!f.deleted && f.guid.equalsIgnoreCase(r.param("tid")))
                file = f;
        BufferedImage image = file == null ? null : ImageIO.read(new ByteArrayInputStream(file.bytes));
        if (image == null)
            return Reply.status(404);
        double scale = Math.min(1.0, (double) THUMBNAIL_SIZE / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) Math.round(image.getWidth() * scale)), h = Math.max(1, (int) Math.round(image.getHeight() * scale));
        BufferedImage thumb = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumb.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, w, h, java.awt.Color.WHITE, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(thumb, "jpg", out);
        return new Reply(200, "image/jpeg", out.toByteArray());
    }

    // ---- replies

    /**
     * A folder as the app's parsers read it: KlasorSema entries and TekKlasorSemasi, with its
     * parent's name when the user sees the parent. Renaming, moving and deleting are refused on the
     * top folders (the user's own and the group folders); sending (adding) and reading (opening)
     * files are the rights that the user has in the folder (fileRight).
     */
    JsonObject folderJson(User u, Folder f) {
        boolean top = f.parentId == 0;
        User owner = state.users.get(f.ownerId);
        Folder parent = state.folders.get(f.parentId);
        return Json.obj(
                "ID", f.id,
                "KlasorAdi", f.name,
                "UstID", f.parentId,
                "UstKlasorAdi", parent != null && canSee(u, parent) ? parent.name : "",
                "GrupRef", state.topFolder(f).id,
                "KullaniciRef", f.ownerId,
                "OlusturanKullanici", owner == null ? "" : owner.fullName().isEmpty() ? owner.userName : owner.fullName(),
                "Silindi", f.deleted,
                "PaylasildiMi", !f.sharedWith.isEmpty(),
                "OlusturmaTarihi", Json.date(f.created),
                "Tarih", Json.date(f.created),
                "IslemZamani", Json.date(f.modified),
                "KlasorYetkileri", Json.obj(
                        "DosyaGuncelleme", right(u, "DosyaEkleme"),
                        "DosyaEkleme", right(u, "DosyaEkleme"),
                        "DosyaAcma", true,
                        "DosyaGonderme", fileRight(u, f, "DosyaEkleme"),
                        "DosyaOkuma", fileRight(u, f, "DosyaAcma"),
                        "DosyaSilme", right(u, "DosyaSilme"),
                        "DosyaTasima", right(u, "DosyaTasima"),
                        "LinkleDosyaPaylasimi", right(u, "LinkleDosyaPaylasimi"),
                        "KlasorAdiniDegistirme", !top && right(u, "KlasorAdiniDegistirme"),
                        "KlasorEkleme", right(u, "KlasorEkleme"),
                        "KlasorSilme", !top && right(u, "KlasorSilme"),
                        "KlasorTasima", !top && right(u, "KlasorTasima")));
    }

    /**
     * A file as the app's parsers read it (DosyaListesi entries and search results); pictures get
     * their DosyaTempID and the thumbnail address for the listing's request id, other files a null
     * ThumbnailYolu (which the app reads as "null": not a picture to show, a file to download); the
     * large thumbnail is the same one. DosyaHash is the MD5 of the bytes, ServerAdi the owner's service.
     */
    JsonObject fileJson(StoredFile f, String sid) {
        String type = type(f.name);
        boolean picture = type.matches("jpg|jpeg|png|bmp|gif");
        String tempId = picture ? f.guid : NO_TEMP_ID;
        String thumbnail = picture ? mediaServer() + "/MedyaShowApi/api/Resim/ThumbnailGoster?sid=" + sid + "&tid=" + tempId : null;
        User owner = state.users.get(f.ownerId);
        return Json.obj(
                "ID", f.id,
                "DosyaAdi", f.name,
                "DosyaTuru", type,
                "Boyut", size(f.bytes.length),
                "GercekBoyut", f.bytes.length,
                "Versiyon", state.versionOf(f),
                "KlasorRef", f.folderId,
                "KullaniciRef", f.ownerId,
                "OlusturanKullanici", owner == null ? "" : owner.fullName().isEmpty() ? owner.userName : owner.fullName(),
                "DosyaKilitliMi", state.fileLocks.containsKey(f.id),
                "IndexBilgisiGirildiMi", false,
                "Tarih", Json.date(f.created),
                "GuncellemeTarihi", Json.date(f.modified),
                "Guid", f.guid,
                "DosyaTempID", tempId,
                "DosyaHash", SyncOps.md5(f.bytes),
                "ServerAdi", owner == null || owner.server == null ? state.selfAddress : owner.server,
                "ThumbnailYolu", thumbnail,
                "ThumbnailBuyukYolu", thumbnail);
    }

    // ---- helpers

    private boolean canSee(User u, Folder f) {
        return f != null && state.canSee(u, f);
    }

    /**
     * A file right of the user in the folder: the user's own (KullaniciYetkileri) in their area and
     * the group area, else what the share of the folder, or of the nearest one above it, gives them.
     */
    private boolean fileRight(User u, Folder f, String name) {
        for (; f != null; f = f.parentId == 0 ? null : state.folders.get(f.parentId)) {
            if (f.ownerId == u.id || u.organisationId.equals(state.groupFolders.get(f.id)))
                return right(u, name);
            for (ServerState.FolderShare s : state.folderShares.values())
                if (s.folderId == f.id && s.userIds.contains(u.id))
                    return s.flags.getOrDefault(name, false);
        }
        return false;
    }

    /** Live files of the folder (any folder for -1) whose lower-case names hold the text (any for null), by name. */
    private List<StoredFile> sortedFiles(long folderId, String text) {
        List<StoredFile> list = new ArrayList<>();
        for (StoredFile f : state.files.values())
            if (!f.deleted && (folderId < 0 || f.folderId == folderId) && (text == null || f.name.toLowerCase(TR).contains(text)))
                list.add(f);
        list.sort(Comparator.comparing((StoredFile f) -> f.name.toLowerCase(TR)).thenComparingLong(f -> f.id));
        return list;
    }

    /** A right of the user (KullaniciYetkileri); one that the user's record does not name is granted. */
    static boolean right(User u, String name) {
        return u.rights.getOrDefault(name, true);
    }

    private String mediaServer() {
        String media = state.organisation().mediaServer;
        return media != null ? media : "https://" + state.selfAddress;
    }

    /** The extension in lower case without the dot, "" for none. */
    static String type(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    /** "512 B", "12,50 KB", "3,20 MB", as the server words sizes. */
    static String size(long bytes) {
        if (bytes < 1024)
            return bytes + " B";
        if (bytes < 1024 * 1024)
            return String.format(TR, "%.2f KB", bytes / 1024.0);
        return LoginOps.size(bytes / (1024.0 * 1024.0));
    }

    private static long id(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
