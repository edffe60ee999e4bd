// Stand-in for the app's server: uploads in pieces (a file record, its pieces, then publishing them as one file).
package divvyserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import divvyserver.ServerState.Folder;
import divvyserver.ServerState.StoredFile;
import divvyserver.ServerState.User;

/**
 * An upload starts with a file record (DosyaMetaDataKaydiOlusturHashsiz) that names the folder,
 * the file name, its size and how many pieces will follow; each piece is then stored under the
 * record and answered with its MD5 (upper-case hex), and publishing joins the pieces in order into
 * the file. A file whose name is already in the folder gets the new bytes, and its older bytes are
 * kept as a version. Both the record and publishing refuse, with KotaHataKodu 1, a file that would
 * take the user past the quota; a refused file leaves nothing on the server.
 */
public class UploadOps {

    /** KotaHataKodu of a file that does not fit in the user's quota. */
    static final int QUOTA_EXCEEDED = 1;
    static final String NO_ID = "00000000-0000-0000-0000-000000000000";

    /** A file record waiting for its pieces. */
    static class Pending {
        String id = UUID.randomUUID().toString().toUpperCase(Locale.ROOT);
        long userId, folderId, size;
        String name;
        int parts;
        final Map<Integer, byte[]> pieces = new TreeMap<>();
        boolean published;
    }

    private final ServerState state;
    /** File records by their upper-case id. */
    private final Map<String, Pending> pending = new LinkedHashMap<>();

    public UploadOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("DosyaMetaDataKaydiOlusturHashsiz", this::metaDataKaydiOlustur);
        s.user("UploadFileParcaliHashsizStream", this::parcaStream);
        s.user("UploadFileParcaliHashsiz", this::parcaHex);
        s.user("UploadFileParcaliHashsizbase64", this::parcaBase64);
        s.user("ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol", this::yayinlaKotaKontrol);
        s.user("ParcaliDosyalariYayinlaVeLoglaHashsiz", this::yayinla);
    }

    /**
     * Body: ticket~userId~folderId~fileName~size~false~~pieceCount~pieceSize~LANG. The user must see
     * the folder and may add files, and the size must fit in what is left of the quota.
     */
    Reply metaDataKaydiOlustur(Request r) {
        User u = r.user();
        Folder folder = folder(u, r.field(2));
        String name = r.field(3).trim();
        long size = parseLong(r.field(4));
        int parts = (int) parseLong(r.field(7));
        if (folder == null)
            return record(NO_ID, "", "Klasör bulunamadı.", 0);
        if (name.isEmpty() || size <= 0 || parts <= 0)
            return record(NO_ID, "", "Dosya bilgileri eksik.", 0);
        String quota = quotaError(u, folder.id, name, size);
        if (quota != null)
            return record(NO_ID, "", quota, QUOTA_EXCEEDED);
        Pending p = new Pending();
        p.userId = u.id;
        p.folderId = folder.id;
        p.name = name;
        p.size = size;
        p.parts = parts;
        pending.put(p.id, p);
        return record(p.id, "", "", 0);
    }

    /** Query: ticket, dosyaMetaDataID, herbirParcaninBoyutuByte, dosyaParcaSiraNo, parcaHash; body: the piece's bytes. */
    Reply parcaStream(Request r) {
        User u = r.userOfTicket(r.param("ticket"));
        return storePiece(u, r.param("dosyaMetaDataID"), r.param("dosyaParcaSiraNo"), r.param("herbirParcaninBoyutuByte"), r.bytes);
    }

    /** Body: metaDataId~pieceNo~pieceSize~hash~ticket~bytes as hex pairs joined by "-". */
    Reply parcaHex(Request r) {
        User u = r.userOfTicket(r.field(4));
        String hex = r.field(5).replace("-", "");
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++)
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return storePiece(u, r.field(0), r.field(1), r.field(2), bytes);
    }

    /** Body: metaDataId~pieceNo~pieceSize~hash~ticket~bytes in base64. */
    Reply parcaBase64(Request r) {
        User u = r.userOfTicket(r.field(4));
        return storePiece(u, r.field(0), r.field(1), r.field(2), Base64.getMimeDecoder().decode(r.field(5)));
    }

    /** Body: ticket~metaDataId~schema~~false~LANG. Checks the quota again before the file is made. */
    Reply yayinlaKotaKontrol(Request r) {
        User u = r.user();
        Pending p = own(u, r.field(1));
        if (p == null)
            return record(NO_ID, "", "Dosya kaydı bulunamadı.", 0);
        if (!p.published) {
            String quota = quotaError(u, p.folderId, p.name, p.size);
            if (quota != null) {
                pending.remove(p.id);
                return record(NO_ID, "", quota, QUOTA_EXCEEDED);
            }
        }
        StoredFile f = publish(p);
        return f == null ? record(NO_ID, "", "Dosyanın bütün parçaları yüklenmedi.", 0) : record(p.id, f.guid, "", 0);
    }

    /** Body: device~userName~userName~userId~metaDataId~phoneIP~~mac~ticket. Answers the file's GUID, or the empty GUID. */
    Reply yayinla(Request r) {
        User u = r.userOfTicket(r.field(8));
        Pending p = own(u, r.field(4));
        StoredFile f = p == null ? null : publish(p);
        return Reply.string(f == null ? NO_ID : f.guid);
    }

    // ---- helpers

    private Reply storePiece(User u, String metaDataId, String pieceNo, String pieceSize, byte[] bytes) {
        Pending p = own(u, metaDataId);
        int no = (int) parseLong(pieceNo);
        if (p == null || p.published || no < 0 || no >= p.parts)
            return Reply.status(400);
        if (parseLong(pieceSize) != bytes.length)
            return Reply.status(400);
        p.pieces.put(no, bytes);
        JsonObject o = new JsonObject();
        o.addProperty("dosyaParcaSiraNo", no);
        o.addProperty("Hash", md5(bytes));
        return Reply.json(o);
    }

    /**
     * Joins the pieces into the file (once; later calls answer the same file), or null while a
     * piece is missing or the joined size differs from the record's.
     */
    private StoredFile publish(Pending p) {
        if (p.published)
            return existing(p.folderId, p.name);
        if (p.pieces.size() != p.parts)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] piece : p.pieces.values())
            out.writeBytes(piece);
        byte[] bytes = out.toByteArray();
        if (bytes.length != p.size)
            return null;
        StoredFile f = existing(p.folderId, p.name);
        if (f == null) {
            f = state.addFile(p.folderId, p.userId, p.name, bytes);
        } else {
            state.addVersion(f);
            f.bytes = bytes;
            f.modified = System.currentTimeMillis();
        }
        p.published = true;
        p.pieces.clear();
        return f;
    }

    /** The quota message when the file would take the user past the quota (a file it replaces counts as freed), else null. */
    private String quotaError(User u, long folderId, String name, long size) {
        if (u.quotaMb <= 0)
            return null;
        long quota = (long) (u.quotaMb * 1024 * 1024);
        StoredFile old = existing(folderId, name);
        long used = state.usedBytes(u.id) - (old != null && old.ownerId == u.id ? old.bytes.length : 0);
        if (used + size <= quota)
            return null;
        return String.format(Locale.ROOT, "Kotanız yetersiz: dosya %.2f MB, kalan kota %.2f MB.", size / 1048576.0, Math.max(0, quota - used) / 1048576.0);
    }

    private StoredFile existing(long folderId, String name) {
        for (StoredFile f : state.files.values())
            if (!f.deleted && f.folderId == folderId && f.name.equals(name))
                return f;
        return null;
    }

    private Folder folder(User u, String id) {
        Folder f = state.folders.get(parseLong(id));
        return f != null && state.canSee(u, f) && FolderOps.right(u, "DosyaEkleme") ? f : null;
    }

    private Pending own(User u, String metaDataId) {
        Pending p = pending.get(metaDataId.trim().toUpperCase(Locale.ROOT));
        return p != null && p.userId == u.id ? p : null;
    }

    private static Reply record(String id, String guid, String error, int quotaCode) {
        JsonObject o = new JsonObject();
        o.addProperty("DosyaMetaDataID", id);
        o.addProperty("Guid", guid);
        o.addProperty("Hata", error);
        o.addProperty("KotaHataKodu", quotaCode);
        o.addProperty("TempID", "");
        return Reply.json(o);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
                hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
