// Stand-in for the app's server: mail between the users of an organisation (inbox, sent box, send).
package divvyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import divvyserver.ServerState.Folder;
import divvyserver.ServerState.StoredFile;
import divvyserver.ServerState.User;

/**
 * A sent mail is kept once (ServerState.divvyMails): in the sender's sent box and in the inbox of
 * each user of the sender's organisation whose e-mail address is among the receivers. Lists answer
 * {"DivvyMailListesi": [...], "ToplamKayitSayisi": n}, newest first, with the record as the app
 * sent it and the server's Tarih. Attachments are uploaded into the sender's folders, linked for
 * download, and read by the mail's receivers through those links.
 */
public class MailOps {

    /** One sent mail: the record the app sent, its sender and the users it reached. */
    public static class Mail {
        public String id;
        public long senderId, time;
        public JsonObject record;
        public final List<Long> receiverIds = new ArrayList<>();

        public String message() {
            return Json.str(record, "Mesaj");
        }
    }

    /**
     * A download link to a file, as DosyaIndirmeLinkiKaydet keeps it; LinkOps lists, mails and
     * deactivates these.
     */
    public static class DownloadLink {
        public String id, url, password;
        public long fileId, downloadsLeft, validUntil, downloadLimit, created = System.currentTimeMillis();
        public boolean active = true;
        /** A folder's link (KlasorIndirmeLinkiKaydet) has the folder here and no fileId. */
        public long folderId;
        public boolean subfolders;
        /** Each DosyaIndirmeLinkiMailAt's addresses, as the app sent them. */
        public final List<String> mailedTo = new ArrayList<>();
    }

    private final ServerState state;
    private final AtomicLong uploads = new AtomicLong();

    public MailOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("DivvyGelenMailleriGetir", this::gelenMailler);
        s.user("DivvyGidenMailleriGetir", this::gidenMailler);
        s.user("DivvyMailGonder", this::mailGonder);
        // Attachments: the mail folder under the user's special folder (made with FolderOps'
        // AltKlasorEkle), the upload and its link; DownloadOps' DownloadFile hands a receiver's
        // download to mailEkiIndir.
        s.user("AltKlasorSemasiniYetkilereGoreGetirFiltreli", this::mailKlasoruAra);
        s.user("FileUpload", this::mailEkiYukle);
        s.user("FileUploadCheckInReturnGuid", this::mailEkiKaydet);
        s.user("DosyaIndirmeLinkiKaydet", this::mailEkiLinkiKaydet);
    }

    /** Body: ticket~param~firstRow~lastRow~startDay~endDay~text (rows from 1, days yyyy.MM.dd or ""). */
    Reply gelenMailler(Request r) throws ParseException {
        User u = r.user();
        List<Mail> found = new ArrayList<>();
        for (Mail m : state.divvyMails)
            if (m.receiverIds.contains(u.id))
                found.add(m);
        return page(found, r);
    }

    /** Body as gelenMailler's; the mail the user sent. */
    Reply gidenMailler(Request r) throws ParseException {
        User u = r.user();
        List<Mail> found = new ArrayList<>();
        for (Mail m : state.divvyMails)
            if (m.senderId == u.id)
                found.add(m);
        return page(found, r);
    }

    /**
     * Body: ticket~param~mail record. False for a record that is not JSON, has no receiver or
     * reuses a sent mail's Id; receivers outside the organisation are only listed in the record.
     */
    Reply mailGonder(Request r) {
        User u = r.user();
        JsonObject record = Json.parseObject(r.field(2));
        if (record == null)
            return Reply.bool(false);
        String id = Json.str(record, "Id");
        List<String> addresses = new ArrayList<>();
        for (String a : Json.str(record, "AliciMailAdresleri").split("[;,]"))
            if (!a.trim().isEmpty())
                addresses.add(a.trim());
        if (addresses.isEmpty() || id.isEmpty())
            return Reply.bool(false);
        for (Mail m : state.divvyMails)
            if (m.id.equalsIgnoreCase(id))
                return Reply.bool(false);
        Mail m = new Mail();
        m.id = id;
        m.senderId = u.id;
        m.time = System.currentTimeMillis();
        m.record = record;
        record.addProperty("Tarih", Json.date(m.time));
        record.addProperty("KullaniciRef", u.id);
        for (String a : addresses)
            for (User to : state.users.values())
                if (to.organisationId.equals(u.organisationId) && a.equalsIgnoreCase(to.email) && !m.receiverIds.contains(to.id))
                    m.receiverIds.add(to.id);
        state.divvyMails.add(m);
        return Reply.bool(true);
    }

    /** Body: ticket~userId~parentId~name. {"KlasorSema": [...]}: the parent's folders of that name that the user sees. */
    Reply mailKlasoruAra(Request r) {
        User u = r.user();
        List<JsonObject> found = new ArrayList<>();
        for (Folder f : state.folders.values())
            if (state.canSee(u, f) && String.valueOf(f.parentId).equals(r.field(2).trim()) && f.name.equalsIgnoreCase(r.field(3).trim()))
                found.add(Json.obj("ID", f.id, "KlasorAdi", f.name, "UstID", f.parentId));
        return Reply.json(Json.obj("KlasorSema", Json.array(found)));
    }

    /** Body: the file's raw bytes, no ticket. {"FileUploadResult": n}: the number that the check-in names. */
    Reply mailEkiYukle(Request r) {
        String number = Long.toString(uploads.incrementAndGet());
        state.pendingUploads.put(number, r.bytes);
        return Reply.json(Json.obj("FileUploadResult", number));
    }

    /**
     * Body: number~device~userName~fullName~userId~ip~fileName~folderId~mac~ticket. Files the
     * uploaded bytes in the folder; {"FileUploadCheckInReturnGuidResult": guid}, the empty guid
     * for an unknown number or a folder the user does not see.
     */
    Reply mailEkiKaydet(Request r) {
        User u = r.userOfTicket(r.field(9));
        byte[] bytes = state.pendingUploads.get(r.field(0).trim());
        Folder folder = state.folders.get(number(r.field(7), -1L));
        if (bytes == null || folder == null || !state.canSee(u, folder) || r.field(6).trim().isEmpty())
            return Reply.json(Json.obj("FileUploadCheckInReturnGuidResult", "00000000-0000-0000-0000-000000000000"));
        state.pendingUploads.remove(r.field(0).trim());
        return Reply.json(Json.obj("FileUploadCheckInReturnGuidResult", state.addFile(folder.id, u.id, r.field(6).trim(), bytes).guid));
    }

    /**
     * Body: ticket~param~fileGuid (or ID)~downloads~hours~password~linkId~linkUrl. Keeps the link to the
     * user's own file; false for another's file or a link id in use.
     */
    Reply mailEkiLinkiKaydet(Request r) {
        User u = r.user();
        StoredFile f = file(r.field(2));
        String id = r.field(6).trim();
        if (f == null || f.ownerId != u.id || id.isEmpty() || state.downloadLinks.containsKey(id))
            return Reply.bool(false);
        DownloadLink l = new DownloadLink();
        l.id = id;
        l.fileId = f.id;
        l.url = r.field(7);
        l.downloadsLeft = l.downloadLimit = number(r.field(3), 0L);
        l.validUntil = System.currentTimeMillis() + number(r.field(4), 0L) * 60 * 60 * 1000;
        l.password = r.field(5);
        state.downloadLinks.put(id, l);
        return Reply.bool(true);
    }

    /**
     * Body: ticket~fileGuid~userName~fullName~userId~ip~mac~device~fileName. The file's bytes for
     * its owner, or for a receiver of a mail that carries it with a live download link (one
     * download of the link's count spent); 404 otherwise.
     */
    Reply mailEkiIndir(Request r) {
        User u = r.user();
        StoredFile f = file(r.field(1));
        DownloadLink link = f == null || f.ownerId == u.id ? null : received(u, f);
        if (f == null || (f.ownerId != u.id && link == null))
            return Reply.status(404);
        if (link != null)
            link.downloadsLeft--;
        return Reply.bytes(f.bytes);
    }

    /** A live download link to the file, for the user's address, in a mail to the user; or null. */
    private DownloadLink received(User u, StoredFile f) {
        for (Mail m : state.divvyMails) {
            if (!m.receiverIds.contains(u.id) || !lists(m.record, "DivvyMailDosyalar", "DosyaMetaDataRef", f.guid))
                continue;
            JsonArray links = m.record.has("DivvyMailDownload") && m.record.get("DivvyMailDownload").isJsonArray()
                    ? m.record.getAsJsonArray("DivvyMailDownload") : new JsonArray();
            for (int i = 0; i < links.size(); i++) {
                JsonObject o = links.get(i).getAsJsonObject();
                DownloadLink l = state.downloadLinks.get(Json.str(o, "LinkRef"));
                if (l != null && l.active && l.fileId == f.id && Json.str(o, "AliciEMailAdresi").equalsIgnoreCase(u.email)
                        && l.validUntil > System.currentTimeMillis() && l.downloadsLeft > 0)
                    return l;
            }
        }
        return null;
    }

    private static boolean lists(JsonObject record, String array, String key, String value) {
        if (!record.has(array) || !record.get(array).isJsonArray())
            return false;
        for (int i = 0; i < record.getAsJsonArray(array).size(); i++)
            if (Json.str(record.getAsJsonArray(array).get(i).getAsJsonObject(), key).equalsIgnoreCase(value))
                return true;
        return false;
    }

    /** The file of a guid (a mail attachment) or of an ID (the file browser's link dialog). */
    private StoredFile file(String guid) {
        for (StoredFile f : state.files.values())
            if (!f.deleted && (f.guid.equalsIgnoreCase(guid.trim()) || Long.toString(f.id).equals(guid.trim())))
                return f;
        return null;
    }

    /** The mails within the body's days and text, newest first, cut to its rows. */
    private static Reply page(List<Mail> mails, Request r) throws ParseException {
        long start = day(r.field(4), 0), end = day(r.field(5), 1);
        String text = r.field(6).trim().toLowerCase(Locale.ROOT);
        List<Mail> found = new ArrayList<>();
        for (Mail m : mails)
            if ((start < 0 || m.time >= start) && (end < 0 || m.time < end) && (text.isEmpty() || matches(m, text)))
                found.add(0, m);
        int from = Math.max(1, number(r.field(2), 1)), to = Math.min(found.size(), number(r.field(3), found.size()));
        JsonArray list = new JsonArray();
        for (int i = from - 1; i < to; i++)
            list.add(found.get(i).record);
        return Reply.json(Json.obj("DivvyMailListesi", list, "ToplamKayitSayisi", found.size()));
    }

    private static boolean matches(Mail m, String text) {
        for (String key : new String[]{"Konu", "Mesaj", "GondericiEMailAdresi", "AliciMailAdresleri"})
            if (Json.str(m.record, key).toLowerCase(Locale.ROOT).contains(text))
                return true;
        return false;
    }

    /** Millis at the start of the day (yyyy.MM.dd) plus daysAfter days, or -1 for no day. */
    private static long day(String value, int daysAfter) throws ParseException {
        if (value.trim().isEmpty())
            return -1;
        return new SimpleDateFormat("yyyy.MM.dd").parse(value.trim()).getTime() + daysAfter * 24L * 60 * 60 * 1000;
    }

    private static long number(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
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
