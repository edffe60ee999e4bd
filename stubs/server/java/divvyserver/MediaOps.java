// Stand-in for the app's server: the user's media (photos, videos, audio) and the media service that streams them.
package divvyserver;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import divvyserver.ServerState.Folder;
import divvyserver.ServerState.MediaTemp;
import divvyserver.ServerState.StoredFile;
import divvyserver.ServerState.User;

/**
 * A file's media type comes from its extension, as the app reads it (photo, video, audio).
 * TumMultiMedyaGetir lists the media files the user can see, pictures with the DosyaTempID that
 * FolderOps' ThumbnailGoster serves; DosyaMedyaBuyukTempIDGetir gives a file a temp id for one
 * session. The media service's paths (MedyaShowApi/api/...?sid=...&tid=...) serve a file's bytes
 * only for a temp id issued to that session; they take no ticket, as the app's image and player
 * loaders send none.
 */
public class MediaOps {

    /** TumMultiMedyaGetir's type codes as the app sends them; any other code lists every media file. */
    static final int PHOTOS = 0, VIDEOS = 1, AUDIO = 2;

    private final ServerState state;

    public MediaOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("TumMultiMedyaGetir", this::tumMultiMedyaGetir);
        s.user("DosyaMedyaBuyukTempIDGetir", this::dosyaMedyaBuyukTempIDGetir);
        s.register("MedyaShowApi/api/Resim", "ResimGoster", r -> serve(r, "ResimGoster"));
        s.register("MedyaShowApi/api/Video", "VideoOynat", r -> serve(r, "VideoOynat"));
        s.register("MedyaShowApi/api/Ses", "SesOynat", r -> serve(r, "SesOynat"));
    }

    /**
     * Body: ticket~param~type~first~last~list~sessionID, first and last 1-based and inclusive (the
     * list, empty from every caller, is not read). {"DosyaListesi": [...], "ToplamKayitSayisi": n},
     * newest first; the app builds the thumbnail address from the DosyaTempID and the sessionID.
     */
    Reply tumMultiMedyaGetir(Request r) {
        User u = r.user();
        int type = number(r.field(2), -1);
        List<StoredFile> found = new ArrayList<>();
        for (StoredFile f : state.files.values()) {
            String kind = mediaType(f.name);
            boolean wanted = type == PHOTOS ? kind.equals("Fotoğraf") : type == VIDEOS ? kind.equals("Video")
                    : type == AUDIO ? kind.equals("Ses") : !kind.isEmpty();
            if (wanted && visible(u, f))
                found.add(f);
        }
        found.sort((a, b) -> a.modified != b.modified ? Long.compare(b.modified, a.modified) : Long.compare(b.id, a.id));
        int from = Math.min(found.size(), Math.max(0, number(r.field(3), 1) - 1));
        int to = Math.max(from, Math.min(found.size(), number(r.field(4), found.size())));
        List<JsonObject> out = new ArrayList<>();
        for (StoredFile f : found.subList(from, to))
            out.add(Json.obj("ID", "" + f.id, "DosyaAdi", f.name, "DosyaTuru", FolderOps.type(f.name), "Boyut", FolderOps.size(f.bytes.length),
                    "GercekBoyut", f.bytes.length, "Tarih", new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.ROOT).format(new Date(f.modified)),
                    "KlasorRef", "" + f.folderId, "DosyaTempID", mediaType(f.name).equals("Fotoğraf") ? f.guid : FolderOps.NO_TEMP_ID));
        return Reply.json(Json.obj("DosyaListesi", Json.array(out), "ToplamKayitSayisi", found.size()));
    }

    /** Body: ticket~fileId~sessionID~LANG~GUID. The temp id as a JSON string; the empty GUID for a file the user cannot see. */
    Reply dosyaMedyaBuyukTempIDGetir(Request r) {
        User u = r.user();
        StoredFile f = r.field(1).trim().matches("\\d+") ? state.files.get(Long.parseLong(r.field(1).trim())) : null;
        if (f == null || !visible(u, f))
            return Reply.string(FolderOps.NO_TEMP_ID);
        return Reply.string(state.mediaTempId(f, r.field(2)).id);
    }

    /** Query: sid, tid. The file's bytes with its content type; 404 for a temp id not issued to the session. */
    Reply serve(Request r, String op) {
        MediaTemp t = state.mediaTemps.get(r.param("tid").trim());
        StoredFile f = t == null || !t.sessionId.equals(r.param("sid").trim()) ? null : state.files.get(t.fileId);
        if (f == null || f.deleted)
            return Reply.status(404);
        t.served.add(op);
        return new Reply(200, contentType(f.name), f.bytes);
    }

    /** Files outside the recycle bin in folders that the user sees. */
    private boolean visible(User u, StoredFile f) {
        Folder folder = state.folders.get(f.folderId);
        return !f.deleted && folder != null && state.canSee(u, folder);
    }

    /** "Fotoğraf", "Video", "Ses" or "" for the extensions the app tells apart. */
    static String mediaType(String name) {
        switch (FolderOps.type(name)) {
            case "jpg": case "jpeg": case "png": case "bmp": case "gif": case "heic": case "tif": case "psd":
                return "Fotoğraf";
            case "3gp": case "mpg": case "mpeg": case "mpe": case "mp4": case "avi": case "mov":
                return "Video";
            case "mp3": case "m4a":
                return "Ses";
            default:
                return "";
        }
    }

    private static String contentType(String name) {
        switch (FolderOps.type(name)) {
            case "jpg": case "jpeg": return "image/jpeg";
            case "png": return "image/png";
            case "gif": return "image/gif";
            case "bmp": return "image/bmp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mov": return "video/quicktime";
            case "mp3": return "audio/mpeg";
            case "m4a": return "audio/mp4";
            default: return "application/octet-stream";
        }
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
