// Stand-in for the app's server: the backup check of the device sync.
package divvyserver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import divvyserver.ServerState.Folder;
import divvyserver.ServerState.StoredFile;
import divvyserver.ServerState.User;

/**
 * The device sync asks whether each of its files is already backed up before it queues it.
 */
public class SyncOps {

    private final ServerState state;

    public SyncOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("DosyaMevcutMu", this::dosyaMevcutMu);
    }

    /**
     * Body: wholeTicket~userId~fileName~folderId~size~md5~userName~fullName~ip~mac~deviceName.
     * True when a live file of that name, size and MD5 is in the folder and the user sees it.
     */
    Reply dosyaMevcutMu(Request r) {
        User u = r.user();
        String name = r.field(2), md5 = r.field(5);
        long folderId, size;
        try {
            folderId = Long.parseLong(r.field(3));
            size = Long.parseLong(r.field(4));
        } catch (NumberFormatException e) {
            return Reply.bool(false);
        }
        synchronized (state) {
            Folder folder = state.folders.get(folderId);
            if (folder == null || !state.canSee(u, folder))
                return Reply.bool(false);
            for (StoredFile f : state.files.values())
                if (!f.deleted && f.folderId == folderId && f.name.equals(name) && f.bytes.length == size && md5(f.bytes).equalsIgnoreCase(md5))
                    return Reply.bool(true);
        }
        return Reply.bool(false);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
