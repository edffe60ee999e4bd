// Stand-in for the app's server: the user's outside mail accounts, and the folders and messages it reads and sends for them.
package divvyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import divvyserver.ServerState.User;

/**
 * The app's server logs in to a user's outside mail servers for it. The outside mail world is
 * kept in ServerState.mailboxes: each mailbox has an address, a password, the hosts that serve it
 * and its folders of messages. A user's accounts (ServerState.mailAccounts) hold the incoming and
 * outgoing credentials; every operation on an account logs in to its mailbox with them, as the
 * real server does, so an account whose credentials no longer fit reads nothing and sends nothing.
 * Folder types are the app's clsMailEnum codes (4 inbox, 6 sent, 7 deleted...).
 */
public class MailAccountOps {

    public static final int INBOX = 4, DRAFTS = 2, SPAM = 5, SENT = 6, TRASH = 7;

    /** A mailbox of an outside mail server. */
    public static class Mailbox {
        public String address, password, incomingHost, outgoingHost;
        /** Folders by full name, in the order they were made. */
        public final Map<String, Folder> folders = new LinkedHashMap<>();

        /** The first folder of the type, or null. */
        public Folder folder(int type) {
            for (Folder f : folders.values())
                if (f.type != null && f.type == type)
                    return f;
            return null;
        }

        public Folder addFolder(String parent, String name, Integer type) {
            Folder f = new Folder();
            f.parent = parent;
            f.name = name;
            f.fullName = parent == null ? name : parent + "/" + name;
            f.type = type;
            folders.put(f.fullName, f);
            return f;
        }
    }

    public static class Folder {
        public String fullName, name, parent;
        /** clsMailEnum code, or null for a folder of the user's own. */
        public Integer type;
        public final List<Message> messages = new ArrayList<>();

        public Message message(String id) {
            for (Message m : messages)
                if (m.id.equals(id))
                    return m;
            return null;
        }
    }

    public static class Message {
        public String id, fromName = "", from = "", subject = "", text = "", html = "";
        public final List<String> to = new ArrayList<>(), cc = new ArrayList<>(), bcc = new ArrayList<>();
        public long time = System.currentTimeMillis();
        public boolean flagged, seen;
        public final Map<String, byte[]> attachments = new LinkedHashMap<>();
    }

    /** A user's account of a mailbox: incoming (IMAP 0, POP3 1) and outgoing (SMTP) settings. */
    public static class Account {
        public String id = UUID.randomUUID().toString(), address = "";
        public long userId;
        public int type;
        public String inHost = "", inUser = "", inPassword = "", outHost = "", outUser = "", outPassword = "";
        public int inPort, outPort;
        public boolean inSsl, outSsl, main;
    }

    private static final AtomicLong messageIds = new AtomicLong(1);
    private final ServerState state;

    public MailAccountOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("MailHesaplariGetir", this::hesaplariGetir);
        s.user("MailHesaplariGetirTekKayit", this::hesaplariGetirTekKayit);
        s.user("MailHesabiKaydet", this::hesabiKaydet);
        s.user("MailHesabiGuncelle", this::hesabiGuncelle);
        s.user("MailHesabiSil", this::hesabiSil);
        s.user("MailGirisTest", this::girisTest);
        s.user("MailKlasorBilgileriGetir", this::klasorBilgileriGetir);
        s.user("GetirMailOzetBilgileri", this::ozetBilgileri);
        s.user("GetirMailIcerigi", this::icerigi);
        s.user("MailIcerigiDetayGetir", this::icerigiDetay);
        s.user("GetirDosyaEki", this::dosyaEki);
        s.user("MailGonder", this::gonder);
        s.user("MailSil", this::sil);
        s.user("MailKlasoruneTasi", this::tasi);
        s.user("BayrakliBilgisiDuzenle", r -> mark(r, true));
        s.user("GorulduBilgisiDuzenle", r -> mark(r, false));
    }

    // ---- the outside mail world, as tests arrange it

    /** Adds a mailbox with the usual folders: inbox, sent, drafts, spam and deleted. */
    public static Mailbox addMailbox(ServerState state, String address, String password, String incomingHost, String outgoingHost) {
        Mailbox b = new Mailbox();
        b.address = address;
        b.password = password;
        b.incomingHost = incomingHost;
        b.outgoingHost = outgoingHost;
        b.addFolder(null, "INBOX", INBOX);
        b.addFolder(null, "Sent", SENT);
        b.addFolder(null, "Drafts", DRAFTS);
        b.addFolder(null, "Junk", SPAM);
        b.addFolder(null, "Trash", TRASH);
        synchronized (state) {
            state.mailboxes.put(address.toLowerCase(Locale.ROOT), b);
        }
        return b;
    }

    /** Puts a new message into the folder. */
    public static Message addMessage(Folder f, String fromName, String from, String to, String subject, String text) {
        Message m = new Message();
        m.id = String.valueOf(messageIds.getAndIncrement());
        m.fromName = fromName;
        m.from = from;
        m.to.add(to);
        m.subject = subject;
        m.text = text;
        f.messages.add(m);
        return m;
    }

    /** The accounts of the user, in the order they were added. */
    public static List<Account> accountsOf(ServerState state, long userId) {
        List<Account> out = new ArrayList<>();
        synchronized (state) {
            for (Account a : state.mailAccounts.values())
                if (a.userId == userId)
                    out.add(a);
        }
        return out;
    }

    // ---- accounts

    /** Body: ticket~userId[~LANG]. Each account with the keys of both screens that read the list. */
    Reply hesaplariGetir(Request r) {
        List<JsonObject> out = new ArrayList<>();
        for (Account a : accountsOf(state, r.user().id))
            out.add(json(a));
        return Reply.json(Json.array(out));
    }

    /** Body: ticket~accountId~LANG. The account, or null. */
    Reply hesaplariGetirTekKayit(Request r) {
        Account a = own(r, r.field(1));
        return a == null ? Reply.text("null") : Reply.json(json(a));
    }

    /**
     * Body: ticket~userId~address~inUser~inPassword~inHost~inPort~inSsl~type~outUser~outPassword~
     * outHost~outPort~outSsl. Logs in first and refuses the account when either server refuses
     * its credentials. The app reads the answer of both this and MailHesabiGuncelle from the key
     * MailHesabiGuncelleResult.
     */
    Reply hesabiKaydet(Request r) {
        User u = r.user();
        Account a = new Account();
        a.userId = u.id;
        read(a, r, 2);
        if (loginError(a) != null)
            return result(false);
        a.main = accountsOf(state, u.id).isEmpty();
        state.mailAccounts.put(a.id, a);
        return result(true);
    }

    /** Body: ticket~accountId~userId~ then the fields of MailHesabiKaydet from the address on. */
    Reply hesabiGuncelle(Request r) {
        Account old = own(r, r.field(1));
        if (old == null)
            return result(false);
        Account a = new Account();
        read(a, r, 3);
        if (loginError(a) != null)
            return result(false);
        a.id = old.id;
        a.userId = old.userId;
        a.main = old.main;
        state.mailAccounts.put(a.id, a);
        return result(true);
    }

    /** Body: ticket~accountId[~LANG]. The main mark passes to the next account of the user. */
    Reply hesabiSil(Request r) {
        Account a = own(r, r.field(1));
        if (a == null)
            return sonuc(false);
        state.mailAccounts.remove(a.id);
        List<Account> rest = accountsOf(state, a.userId);
        if (a.main && !rest.isEmpty())
            rest.get(0).main = true;
        return sonuc(true);
    }

    /** Body: ticket~accountId~LANG. Logs in to both servers with the stored credentials. */
    Reply girisTest(Request r) {
        Account a = own(r, r.field(1));
        String error = a == null ? "Mail hesabı bulunamadı" : loginError(a);
        return Reply.json(Json.obj("Sonuc", error == null, "Mesaj", error == null ? "" : error));
    }

    // ---- folders and messages

    /** Body: ticket~accountId~countsIncluded~LANG. {MailKlasorBilgiler: [...]}, empty when the log-in fails. */
    Reply klasorBilgileriGetir(Request r) {
        Mailbox b = mailbox(own(r, r.field(1)));
        boolean counts = Boolean.parseBoolean(r.field(2).trim());
        List<JsonObject> out = new ArrayList<>();
        if (b != null)
            for (Folder f : b.folders.values()) {
                int unseen = 0;
                for (Message m : f.messages)
                    if (!m.seen)
                        unseen++;
                boolean children = false;
                for (Folder c : b.folders.values())
                    children |= f.fullName.equals(c.parent);
                Folder parent = f.parent == null ? null : b.folders.get(f.parent);
                out.add(Json.obj("KlasorTamAdi", f.fullName, "KlasorAdi", f.name, "UstKlasorTamAdi", f.parent,
                        "UstKlasorAdi", parent == null ? null : parent.name, "UstKlasorVar", parent != null, "AltKasorVar", children,
                        "MailOrtakDosyasi", f.type != null, "MailOrtakDosyaTipi", f.type == null ? null : String.valueOf(f.type),
                        "ToplamMailSayisi", counts ? f.messages.size() : 0, "GoruntulenmemisMailSayisi", counts ? unseen : 0));
            }
        return Reply.json(Json.obj("MailKlasorBilgiler", Json.array(out)));
    }

    /**
     * Body: ticket~accountId~folder~start~end~search~MailAramaTipi~MailSiralamaTipi~LANG. The
     * messages from start up to end (exclusive) of those whose subject, sender or text holds the
     * search text ("" or "null" for all) and that fit the filter, newest or oldest first.
     */
    Reply ozetBilgileri(Request r) {
        Folder f = folder(r, r.field(1), r.field(2));
        List<Message> found = new ArrayList<>();
        String search = r.field(5).trim().equals("null") ? "" : r.field(5).trim().toLowerCase(Locale.ROOT);
        String filter = r.field(6).trim();
        if (f != null)
            for (Message m : f.messages) {
                String text = (m.subject + " " + m.fromName + " " + m.from + " " + plain(m)).toLowerCase(Locale.ROOT);
                boolean fits = filter.equals("Goruntulenenler") ? m.seen : filter.equals("Goruntulenmeyenler") ? !m.seen
                        : filter.equals("Bayraklilar") ? m.flagged : !filter.equals("Bayraksizlar") || !m.flagged;
                if (fits && text.contains(search))
                    found.add(m);
            }
        found.sort((a, b) -> Long.compare(b.time, a.time));
        if (r.field(7).trim().equals("OnceEskiler"))
            Collections.reverse(found);
        int from = Math.min(found.size(), Math.max(0, number(r.field(3), 0)));
        int to = Math.max(from, Math.min(found.size(), number(r.field(4), found.size())));
        List<JsonObject> out = new ArrayList<>();
        for (Message m : found.subList(from, to)) {
            String preview = plain(m);
            out.add(Json.obj("MailID", m.id, "GonderenAdi", m.fromName, "GonderenMail", m.from, "GonderilenAdi", "",
                    "GonderilenMail", String.join(", ", m.to), "Konu", m.subject,
                    "OnizlemeMetni", preview.length() > 100 ? preview.substring(0, 100) : preview, "GonderimTarihi", Json.date(m.time),
                    "DosyaEkiVar", !m.attachments.isEmpty(), "Bayrakli", m.flagged, "Goruldu", m.seen));
        }
        return Reply.json(Json.obj("ToplamMailSayisi", found.size(), "MailOzetBilgileriList", Json.array(out)));
    }

    /** Body: ticket~accountId~folder~mailId~LANG. {MailIcerik: {...}}; reading does not mark the mail seen. */
    Reply icerigi(Request r) {
        Folder f = folder(r, r.field(1), r.field(2));
        Message m = f == null ? null : f.message(r.field(3).trim());
        if (m == null)
            return Reply.json(Json.obj("MailIcerik", null));
        JsonArray attachments = new JsonArray();
        for (Map.Entry<String, byte[]> e : m.attachments.entrySet())
            attachments.add(Json.obj("Name", e.getKey(), "Size", e.getValue().length, "Kodlama", "base64"));
        int index = f.messages.indexOf(m);
        return Reply.json(Json.obj("MailIcerik", Json.obj("MailID", m.id, "Index", index, "Konu", m.subject,
                "GonderenAdi", m.fromName, "GonderenMail", m.from, "GonderilenAdi", "", "GonderilenMail", String.join(", ", m.to),
                "CC", String.join(", ", m.cc), "CCName", "", "BCC", String.join(", ", m.bcc), "BCCName", "",
                "Date", Json.date(m.time), "TextBody", m.text, "HtmlBody", m.html, "Bayrakli", m.flagged, "Goruldu", m.seen,
                "DosyaEkleri", attachments)));
    }

    /** Body: ticket~accountId~folder~mailId~LANG. The ids of the mails before and after it, newest first, and the folder's count. */
    Reply icerigiDetay(Request r) {
        Folder f = folder(r, r.field(1), r.field(2));
        List<Message> sorted = f == null ? new ArrayList<>() : new ArrayList<>(f.messages);
        sorted.sort((a, b) -> Long.compare(b.time, a.time));
        int i = f == null ? -1 : sorted.indexOf(f.message(r.field(3).trim()));
        return Reply.json(Json.obj("OncekiMailID", i > 0 ? sorted.get(i - 1).id : null,
                "SonrakiMailID", i >= 0 && i + 1 < sorted.size() ? sorted.get(i + 1).id : null, "ToplamMailSayisi", sorted.size()));
    }

    /** Body: ticket~accountId~folder~mailId~attachmentName~LANG. The attachment's bytes, 404 when there is none. */
    Reply dosyaEki(Request r) {
        Folder f = folder(r, r.field(1), r.field(2));
        Message m = f == null ? null : f.message(r.field(3).trim());
        byte[] bytes = m == null ? null : m.attachments.get(r.field(4));
        return bytes == null ? Reply.status(404) : Reply.bytes(bytes);
    }

    /**
     * Body: ticket~accountId~clsMailGonder JSON~LANG. Sends through the account's outgoing server:
     * a copy goes into the inbox of every recipient whose mailbox the store holds, and one into
     * the sender's sent folder. False without a recipient or when the outgoing server refuses.
     */
    Reply gonder(Request r) {
        Account a = own(r, r.field(1));
        JsonObject o = Json.parseObject(r.field(2));
        if (a == null || o == null || outgoing(a) == null)
            return sonuc(false);
        Set<String> recipients = new LinkedHashSet<>();
        List<List<String>> lists = new ArrayList<>();
        for (String key : new String[]{"GonderilenMail", "GonderilenCC", "GonderilenBCC"}) {
            List<String> list = strings(o.get(key));
            lists.add(list);
            recipients.addAll(list);
        }
        if (recipients.isEmpty())
            return sonuc(false);
        Message sent = new Message();
        sent.fromName = Json.str(o, "GonderenAdi");
        sent.from = a.address;
        sent.to.addAll(lists.get(0));
        sent.cc.addAll(lists.get(1));
        sent.bcc.addAll(lists.get(2));
        sent.subject = Json.str(o, "Konu");
        sent.html = Json.str(o, "IcerikMetni");
        for (String to : recipients) {
            Mailbox box = state.mailboxes.get(to.trim().toLowerCase(Locale.ROOT));
            if (box != null && box.folder(INBOX) != null)
                box.folder(INBOX).messages.add(copy(sent, false));
        }
        Mailbox own = state.mailboxes.get(a.address.toLowerCase(Locale.ROOT));
        if (own != null && own.folder(SENT) != null)
            own.folder(SENT).messages.add(copy(sent, true));
        return sonuc(true);
    }

    /** Body: ticket~accountId~folder~[ids]~LANG. Moves the mails to the deleted folder, or drops them when they are there already. */
    Reply sil(Request r) {
        Mailbox b = mailbox(own(r, r.field(1)));
        Folder f = b == null ? null : b.folders.get(r.field(2));
        List<Message> found = messages(f, r.field(3));
        if (found.isEmpty())
            return sonuc(false);
        Folder trash = b.folder(TRASH);
        f.messages.removeAll(found);
        if (trash != null && trash != f)
            trash.messages.addAll(found);
        return sonuc(true);
    }

    /** Body: ticket~accountId~source~(empty)~[ids]~target~LANG. */
    Reply tasi(Request r) {
        Mailbox b = mailbox(own(r, r.field(1)));
        Folder from = b == null ? null : b.folders.get(r.field(2));
        Folder to = b == null ? null : b.folders.get(r.field(5));
        List<Message> found = messages(from, r.field(4));
        if (to == null || found.isEmpty() || to == from)
            return sonuc(false);
        from.messages.removeAll(found);
        to.messages.addAll(found);
        return sonuc(true);
    }

    /** Body: ticket~accountId~folder~[ids]~true|false~LANG. Sets the flag or the seen mark of the mails. */
    Reply mark(Request r, boolean flag) {
        List<Message> found = messages(folder(r, r.field(1), r.field(2)), r.field(3));
        boolean value = Boolean.parseBoolean(r.field(4).trim());
        for (Message m : found)
            if (flag)
                m.flagged = value;
            else
                m.seen = value;
        return sonuc(!found.isEmpty());
    }

    // ---- helpers

    private Account own(Request r, String id) {
        User u = r.user();
        Account a = state.mailAccounts.get(id.trim());
        return a != null && a.userId == u.id ? a : null;
    }

    /** The mailbox that the account's incoming credentials open, or null. */
    private Mailbox mailbox(Account a) {
        Mailbox b = a == null ? null : state.mailboxes.get(a.inUser.trim().toLowerCase(Locale.ROOT));
        return b != null && b.password.equals(a.inPassword) && b.incomingHost.equalsIgnoreCase(a.inHost.trim()) ? b : null;
    }

    /** The mailbox that the account's outgoing credentials open, or null. */
    private Mailbox outgoing(Account a) {
        Mailbox b = state.mailboxes.get(a.outUser.trim().toLowerCase(Locale.ROOT));
        return b != null && b.password.equals(a.outPassword) && b.outgoingHost.equalsIgnoreCase(a.outHost.trim()) ? b : null;
    }

    /** Why the servers refuse the account's credentials, or null when both accept them. */
    private String loginError(Account a) {
        if (mailbox(a) == null)
            return "Gelen posta sunucusuna giriş yapılamadı";
        if (outgoing(a) == null)
            return "Giden posta sunucusuna giriş yapılamadı";
        return null;
    }

    private Folder folder(Request r, String accountId, String fullName) {
        Mailbox b = mailbox(own(r, accountId));
        return b == null ? null : b.folders.get(fullName);
    }

    /** The folder's messages named in a list such as ["12", "15"] or [12]. */
    private static List<Message> messages(Folder f, String list) {
        List<Message> out = new ArrayList<>();
        if (f == null)
            return out;
        for (String id : list.replaceAll("^\\s*\\[|\\]\\s*$", "").split(","))
            if (f.message(id.trim().replace("\"", "")) != null)
                out.add(f.message(id.trim().replace("\"", "")));
        return out;
    }

    private static void read(Account a, Request r, int i) {
        a.address = r.field(i).trim();
        a.inUser = r.field(i + 1).trim();
        a.inPassword = r.field(i + 2);
        a.inHost = r.field(i + 3).trim();
        a.inPort = number(r.field(i + 4), 0);
        a.inSsl = Boolean.parseBoolean(r.field(i + 5).trim());
        a.type = Math.max(0, number(r.field(i + 6), 0));
        a.outUser = r.field(i + 7).trim();
        a.outPassword = r.field(i + 8);
        a.outHost = r.field(i + 9).trim();
        a.outPort = number(r.field(i + 10), 0);
        a.outSsl = Boolean.parseBoolean(r.field(i + 11).trim());
    }

    private static JsonObject json(Account a) {
        return Json.obj("ID", a.id, "Id", a.id, "KullaniciID", "" + a.userId, "KullaniciId", a.userId, "MailAdresi", a.address,
                "KullaniciAdi", a.inUser, "Sifre", a.inPassword, "AktifMi", true, "AnaHesapMi", a.main,
                "IMAPServer", a.inHost, "IMAPPort", "" + a.inPort, "IMAPSSL", a.inSsl, "SMTPServer", a.outHost, "SMTPPort", a.outPort,
                "SMTPSSL", a.outSsl, "GelenHesapTipi", a.type, "GelenHost", a.inHost, "GelenPort", a.inPort, "GelenSsl", a.inSsl,
                "GelenKullaniciAdi", a.inUser, "GelenSifre", a.inPassword, "GidenHost", a.outHost, "GidenPort", a.outPort,
                "GidenSsl", a.outSsl, "GidenKullaniciAdi", a.outUser, "GidenSifre", a.outPassword);
    }

    private static Message copy(Message m, boolean seen) {
        Message c = new Message();
        c.id = String.valueOf(messageIds.getAndIncrement());
        c.fromName = m.fromName;
        c.from = m.from;
        c.to.addAll(m.to);
        c.cc.addAll(m.cc);
        c.bcc.addAll(m.bcc);
        c.subject = m.subject;
        c.text = m.text;
        c.html = m.html;
        c.time = m.time;
        c.seen = seen;
        return c;
    }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray())
            for (JsonElement s : e.getAsJsonArray())
                if (s.isJsonPrimitive() && !s.getAsString().trim().isEmpty())
                    out.add(s.getAsString().trim());
        return out;
    }

    private static String plain(Message m) {
        return m.html.isEmpty() ? m.text : m.html.replaceAll("<[^>]*>", " ").replace("&nbsp;", " ").replaceAll("\\s+", " ").trim();
    }

    private static Reply sonuc(boolean ok) {
        return Reply.json(Json.obj("Sonuc", ok));
    }

    private static Reply result(boolean ok) {
        return Reply.json(Json.obj("MailHesabiGuncelleResult", ok));
    }

    private static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
