// Stand-in for the app's server: downloading files, piece by piece (DownloadManager) or whole in one request.
package divvyserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import divvyserver.ServerState.StoredFile;
import divvyserver.ServerState.User;

/**
 * A file is served in pieces of PIECE_SIZE bytes, as many as the app counts from its GercekBoyut;
 * each piece has an id of its own, derived from the file's guid and the piece's place. A user may
 * download a live file that lies in a folder the user sees (ServerState.canSee), and, where the request
 * says it was shared with the user, a file that another user sent to the user (DosyaPaylas).
 */
public class DownloadOps {

    /** Bytes of a piece: the app counts a file's pieces by whole MiB. */
    static final int PIECE_SIZE = 1024 * 1024;

    private final ServerState state;
    /** Serves the attachments of the mail that a user received (MailOps.mailEkiIndir). */
    private final MailOps mail;

    public DownloadOps(ServerState state, MailOps mail) {
        this.state = state;
        this.mail = mail;
    }

    public void register(DivvyServer s) {
        s.user("DosyaBilgileriGetir", this::dosyaBilgileriGetir);
        s.user("DosyaParcalariniIndir", this::dosyaParcalariniIndir);
        s.user("DownloadFile", this::downloadFile);
    }

    /**
     * Body: wholeTicket~userId~fileId~LANG~sharedWithMe. The file's record with its pieces in order,
     * {DosyaParcalari:[{ID, SiraNo, Boyut}], ...}; bare null for a file the user does not see.
     */
    Reply dosyaBilgileriGetir(Request r) {
        StoredFile f = visibleFile(r.user(), r.field(2), r.field(4));
        if (f == null)
            return Reply.text("null");
        List<JsonObject> pieces = new ArrayList<>();
        for (int i = 0; i < pieceCount(f); i++)
            pieces.add(Json.obj("ID", pieceId(f, i), "SiraNo", i + 1, "Boyut", piece(f, i).length));
        return Reply.json(Json.obj(
                "ID", f.id,
                "DosyaAdi", f.name,
                "DosyaTuru", FolderOps.type(f.name),
                "Boyut", FolderOps.size(f.bytes.length),
                "GercekBoyut", f.bytes.length,
                "KlasorRef", f.folderId,
                "Guid", f.guid,
                "TekParcaMi", pieces.size() == 1,
                "Tarih", Json.date(f.created),
                "IslemZamani", Json.date(f.modified),
                "DosyaParcalari", Json.array(pieces)));
    }

    /**
     * Body: wholeTicket~userId~fileId~pieceId~lastPiece~myDivvyDriveParam~LANG~sharedWithMe. The
     * piece's raw bytes; 404 for a file the user does not see or a piece that is not the file's.
     */
    Reply dosyaParcalariniIndir(Request r) {
        StoredFile f = visibleFile(r.user(), r.field(2), r.field(7));
        if (f != null)
            for (int i = 0; i < pieceCount(f); i++)
                if (pieceId(f, i).equalsIgnoreCase(r.field(3).trim()))
                    return Reply.bytes(piece(f, i));
        return Reply.status(404);
    }

    /**
     * Body: wholeTicket~file~userName~fullName~userId~IP~MAC~deviceName~fileName, the file by its
     * ID (shortcuts, history, sharing) or by its guid (mail attachments). The whole file's bytes
     * when it lies in a folder the user sees; otherwise it may be an attachment of a mail that the
     * user received (MailOps), or 404.
     */
    Reply downloadFile(Request r) {
        User u = r.user();
        String id = r.field(1).trim();
        StoredFile f = visibleFile(u, id);
        if (f == null)
            for (StoredFile g : state.files.values())
                if (g.guid.equalsIgnoreCase(id))
                    f = visibleFile(u, Long.toString(g.id));
        return f != null ? Reply.bytes(f.bytes) : mail.mailEkiIndir(r);
    }

    // ---- helpers

    /** The file as visibleFile(u, id), or, when sharedWithMe is "true", a live file that was sent to u. */
    private StoredFile visibleFile(User u, String id, String sharedWithMe) {
        StoredFile f = visibleFile(u, id);
        if (f == null && Boolean.parseBoolean(sharedWithMe.trim()))
            for (ServerState.FileShare s : state.fileShares) {
                StoredFile g = state.files.get(s.fileId);
                if (s.toUserId == u.id && g != null && !g.deleted && id.trim().equals(Long.toString(g.id)))
                    f = g;
            }
        return f;
    }

    private StoredFile visibleFile(User u, String id) {
        StoredFile f;
        try {
            f = state.files.get(Long.parseLong(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        return f != null && !f.deleted && state.canSee(u, state.folders.get(f.folderId)) ? f : null;
    }

    static int pieceCount(StoredFile f) {
        return (f.bytes.length + PIECE_SIZE - 1) / PIECE_SIZE;
    }

    static byte[] piece(StoredFile f, int i) {
        return Arrays.copyOfRange(f.bytes, i * PIECE_SIZE, Math.min(f.bytes.length, (i + 1) * PIECE_SIZE));
    }

    static String pieceId(StoredFile f, int i) {
        return UUID.nameUUIDFromBytes((f.guid + "/" + i).getBytes(StandardCharsets.UTF_8)).toString().toUpperCase();
    }
}
