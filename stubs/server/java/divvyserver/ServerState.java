// Stand-in for the app's server: the in-memory state that every operation reads and writes.
package divvyserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Organisations, users, folders, files, logo records (contracts and intro slides), tickets, login
 * records and SMS codes, all in memory. Fields are public so tests can arrange and inspect them;
 * the methods that change several things at once are synchronized on this object, and handlers
 * run under the same lock (see DivvyServer).
 */
public class ServerState {

    /** Logo record types (the app's DriveResimTuru codes); contracts are type 7, Android intro slides 18, 21, 24. */
    public static final String[] LOGO_TYPES = {"", "AnaSayfaSlider", "LoginLogo", "LoginButon", "DriveNavBar",
            "DestekSirketLogo", "YardimPDFDosyasi_TR", "KullaniciSozlesmesiPDFDosyasi_TR", "YardimPDFDosyasi_EN",
            "YardimPDFDosyasi_DE", "KullaniciSozlesmesiPDFDosyasi_EN", "KullaniciSozlesmesiPDFDosyasi_DE",
            "DivvyTransferLogo", "favicon", "MedyaShowLogo", "DivvySearchLogo", "Web_TanitimDokumani_TR",
            "IOS_TanitimDokumani_TR", "ANDROID_TanitimDokumani_TR", "Web_TanitimDokumani_EN", "IOS_TanitimDokumani_EN",
            "ANDROID_TanitimDokumani_EN", "Web_TanitimDokumani_DE", "IOS_TanitimDokumani_DE", "ANDROID_TanitimDokumani_DE"};
    public static final int CONTRACT_TYPE = 7;
    public static final int SLIDE_TYPE_TR = 18;

    public static class Organisation {
        public String id = UUID.randomUUID().toString().toUpperCase();
        public String name = "Divvy";
        public String productName = "DivvyDrive";
        public String modulePrefix = "DD";
        public boolean smsLogin;
        public String forcedVersion = "5.0.0.0";
        public String infoVersion = "5.0.0.0";
        public String playStoreLink = "https://play.google.com/store/apps/details?id=com.miralix.android.arabicadrive";
        /** host[:port] where new users are defined; null means this server. */
        public String newUserServer;
        /** Media server address (protocol + host); null means this server. */
        public String mediaServer;
        public String supportEmail = "destek@example.com";
        public String supportPhone = "";
    }

    public static class User {
        public long id;
        public String userName, password, name = "", surname = "", email = "", phone = "", address = "", title = "";
        public String organisationId;
        /** Base64 profile picture, "" for none. */
        public String picture = "";
        /** The app's user type (Tip); 2 reads contracts by id from the main service. */
        public int type = 1;
        public boolean blocked, frozen, passive, smsLogin;
        /** Total quota in MB; 0 or less is unlimited. */
        public double quotaMb = 5120;
        /** host[:port] of the user's service; null means this server. */
        public String server;
        public long specialFolderId;
        public int failedAttempts;
        public long lastLogin, previousLogin;
        /** KullaniciYetkileri: right name to granted. */
        public final Map<String, Boolean> rights = new LinkedHashMap<>();

        public String fullName() {
            return (name + " " + surname).trim();
        }
    }

    public static class Folder {
        public long id, parentId, ownerId;
        public String name;
        public long created = System.currentTimeMillis(), modified = created;
        public boolean deleted;
        /** Ids of users this folder is shared with inside the organisation. */
        public final List<Long> sharedWith = new ArrayList<>();
    }

    public static class StoredFile {
        public long id, folderId, ownerId;
        public String name, guid = UUID.randomUUID().toString();
        public byte[] bytes = new byte[0];
        public long created = System.currentTimeMillis(), modified = created;
        public boolean deleted;
    }

    /** A logo record: contracts (type 7) and intro slides are both kept as these. */
    public static class Logo {
        public int id, type, order, version = 1;
        public String organisationId, title = "", description = "", fileName = "", language = "TR";
        /** HTML for contracts, base64 image for slides. */
        public String content = "";
        public boolean published = true;
    }

    public static class Acceptance {
        public String id, userName;
        public long userId;
        public int logoId;
        public long time;
    }

    public static class Session {
        public String ticket;
        public long userId, created;
    }

    public static class LoginRecord {
        public String id = UUID.randomUUID().toString();
        public long userId, time;
        /** HataliGirisTip code: 0 wrong password, 2 blocked. */
        public int type;
        public String client = "Android";
        public boolean shown;
    }

    public static class SmsCode {
        public String guid, code;
        public long userId, sent;
        public boolean used;
    }

    public static class LoggedRequest {
        public final String service, op, body;

        LoggedRequest(String service, String op, String body) {
            this.service = service;
            this.op = op;
            this.body = body;
        }
    }

    public final Map<String, Organisation> organisations = new LinkedHashMap<>();
    public final Map<Long, User> users = new LinkedHashMap<>();
    public final Map<Long, Folder> folders = new LinkedHashMap<>();
    public final Map<Long, StoredFile> files = new LinkedHashMap<>();
    public final Map<Integer, Logo> logos = new LinkedHashMap<>();
    public final List<Acceptance> acceptances = new ArrayList<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    public final List<LoginRecord> failedLogins = new ArrayList<>();
    public final List<LoginRecord> successfulLogins = new ArrayList<>();
    public final Map<String, SmsCode> smsCodes = new LinkedHashMap<>();
    private final List<LoggedRequest> requestLog = Collections.synchronizedList(new ArrayList<>());

    /** Wrong passwords in a row after which a user is blocked; 0 or less never blocks. */
    public int maxFailedLogins = 5;
    /** host:port of this server, set by DivvyServer.start. */
    public String selfAddress = "localhost";

    private final AtomicLong userIds = new AtomicLong(1), folderIds = new AtomicLong(1000), fileIds = new AtomicLong(100000);
    private final AtomicInteger logoIds = new AtomicInteger(1);
    private final SecureRandom random = new SecureRandom();
    private final Organisation defaultOrganisation;

    public ServerState() {
        defaultOrganisation = new Organisation();
        organisations.put(defaultOrganisation.id, defaultOrganisation);
    }

    public Organisation organisation() {
        return defaultOrganisation;
    }

    public Organisation organisation(String id) {
        Organisation o = id == null ? null : organisations.get(id);
        return o != null ? o : defaultOrganisation;
    }

    /** Sets the version below which the app must update (AndroidZorlamaVersiyonu). */
    public synchronized void setForcedVersion(String version) {
        defaultOrganisation.forcedVersion = version;
    }

    /** Sets the informational version (AndroidBilgilendirmeVersiyonu). */
    public synchronized void setInfoVersion(String version) {
        defaultOrganisation.infoVersion = version;
    }

    // ---- users

    /** Adds a user of the default organisation, with a special folder of its own and every right. */
    public synchronized User addUser(String userName, String password) {
        User u = new User();
        u.id = userIds.getAndIncrement();
        u.userName = userName;
        u.password = password;
        u.organisationId = defaultOrganisation.id;
        for (String r : new String[]{"DosyaEkleme", "DosyaSilme", "DosyaTasima", "DosyaKopyalama", "DosyaGecmisiniGorebilme",
                "DosyaVersiyonlariniGorebilme", "DosyaMetaDataBilgileriniGorebilme", "KlasorAdiniDegistirme", "KlasorTasima",
                "KlasorSilme", "KlasorMetaBilgileriniGorebilme", "KlasoruGorebilenKullanicilariListeleyebilme",
                "KurumIciDosyaPaylasimi", "LinkleDosyaPaylasimi"})
            u.rights.put(r, true);
        users.put(u.id, u);
        u.specialFolderId = addFolder(0, u.id, userName).id;
        return u;
    }

    public synchronized User addUser(String userName, String password, String name, String surname, String email, String phone) {
        User u = addUser(userName, password);
        u.name = name;
        u.surname = surname;
        u.email = email;
        u.phone = phone;
        return u;
    }

    /** The user with this user name, ignoring case, or null. */
    public synchronized User user(String userName) {
        for (User u : users.values())
            if (u.userName.equalsIgnoreCase(userName == null ? "" : userName.trim()))
                return u;
        return null;
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    // ---- tickets

    /** Opens a session for the user and returns its ticket GUID. */
    public synchronized String openSession(User u) {
        Session s = new Session();
        s.ticket = UUID.randomUUID().toString();
        s.userId = u.id;
        s.created = System.currentTimeMillis();
        sessions.put(s.ticket, s);
        return s.ticket;
    }

    /** The user of a ticket GUID, or null for an unknown ticket. */
    public synchronized User userOfTicket(String ticket) {
        Session s = ticket == null ? null : sessions.get(ticket.trim());
        return s == null ? null : users.get(s.userId);
    }

    // ---- folders and files

    public synchronized Folder addFolder(long parentId, long ownerId, String name) {
        Folder f = new Folder();
        f.id = folderIds.getAndIncrement();
        f.parentId = parentId;
        f.ownerId = ownerId;
        f.name = name;
        folders.put(f.id, f);
        return f;
    }

    public synchronized StoredFile addFile(long folderId, long ownerId, String name, byte[] bytes) {
        StoredFile f = new StoredFile();
        f.id = fileIds.getAndIncrement();
        f.folderId = folderId;
        f.ownerId = ownerId;
        f.name = name;
        f.bytes = bytes;
        files.put(f.id, f);
        return f;
    }

    /** Bytes of every file the user owns, the recycle bin included. */
    public synchronized long usedBytes(long userId) {
        long sum = 0;
        for (StoredFile f : files.values())
            if (f.ownerId == userId)
                sum += f.bytes.length;
        return sum;
    }

    public synchronized boolean hasFolderSharedWith(long userId) {
        for (Folder f : folders.values())
            if (!f.deleted && f.ownerId != userId && f.sharedWith.contains(userId))
                return true;
        return false;
    }

    // ---- logo records: contracts and intro slides

    public synchronized Logo addLogo(int type, String title, String description, String content) {
        Logo l = new Logo();
        l.id = logoIds.getAndIncrement();
        l.type = type;
        l.organisationId = defaultOrganisation.id;
        l.title = title;
        l.description = description;
        l.content = content;
        l.order = l.id;
        logos.put(l.id, l);
        return l;
    }

    /** Adds a published contract (logo type 7) whose text is the given HTML. */
    public synchronized Logo addContract(String title, String html) {
        Logo l = addLogo(CONTRACT_TYPE, title, title, html);
        l.fileName = title + ".html";
        return l;
    }

    /** Adds an Android intro slide for Turkish (logo type 18) with the given image. */
    public synchronized Logo addSlide(String title, String description, byte[] image) {
        Logo l = addLogo(SLIDE_TYPE_TR, title, description, java.util.Base64.getEncoder().encodeToString(image));
        l.fileName = title + ".png";
        return l;
    }

    /** The type code of a DriveResimTuru name or number, or -1. */
    public static int logoType(String value) {
        for (int i = 1; i < LOGO_TYPES.length; i++)
            if (LOGO_TYPES[i].equalsIgnoreCase(value.trim()))
                return i;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public synchronized Acceptance acceptance(long userId, int logoId) {
        for (Acceptance a : acceptances)
            if (a.userId == userId && a.logoId == logoId)
                return a;
        return null;
    }

    public synchronized Acceptance accept(User u, int logoId, String id, String userName, long time) {
        Acceptance a = new Acceptance();
        a.id = id == null || id.isEmpty() ? UUID.randomUUID().toString() : id;
        a.userId = u.id;
        a.userName = userName == null || userName.isEmpty() ? u.userName : userName;
        a.logoId = logoId;
        a.time = time;
        acceptances.add(a);
        return a;
    }

    /** Published contracts of the user's organisation that the user has not accepted yet. */
    public synchronized List<Logo> pendingContracts(User u) {
        List<Logo> out = new ArrayList<>();
        for (Logo l : logos.values())
            if (l.type == CONTRACT_TYPE && l.published && l.organisationId.equals(u.organisationId) && acceptance(u.id, l.id) == null)
                out.add(l);
        return out;
    }

    // ---- logins and SMS codes

    public synchronized LoginRecord recordFailedLogin(User u, int type) {
        LoginRecord r = new LoginRecord();
        r.userId = u.id;
        r.time = System.currentTimeMillis();
        r.type = type;
        failedLogins.add(r);
        return r;
    }

    public synchronized List<LoginRecord> failedLogins(long userId) {
        List<LoginRecord> out = new ArrayList<>();
        for (LoginRecord r : failedLogins)
            if (r.userId == userId)
                out.add(r);
        return out;
    }

    public synchronized SmsCode newSmsCode(User u) {
        SmsCode c = new SmsCode();
        c.guid = UUID.randomUUID().toString();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.userId = u.id;
        c.sent = System.currentTimeMillis();
        smsCodes.put(c.guid, c);
        message("SMS to " + u.phone + ": " + c.code);
        return c;
    }

    /** The last SMS code sent to the user, or null: what the user would read on the phone. */
    public synchronized String lastSmsCode(String userName) {
        User u = user(userName);
        String code = null;
        for (SmsCode c : smsCodes.values())
            if (u != null && c.userId == u.id)
                code = c.code;
        return code;
    }

    // ---- request log

    void log(String service, String op, String body) {
        requestLog.add(new LoggedRequest(service, op, body));
    }

    /** Names of the operations received, in order. */
    public List<String> requests() {
        List<String> out = new ArrayList<>();
        synchronized (requestLog) {
            for (LoggedRequest r : requestLog)
                out.add(r.op);
        }
        return out;
    }

    public List<LoggedRequest> requestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** How many times the operation was received (name compared without case). */
    public int requestCount(String op) {
        int n = 0;
        for (String r : requests())
            if (r.equalsIgnoreCase(op))
                n++;
        return n;
    }

    /** The body of the last request for the operation, or null. */
    public String lastBody(String op) {
        String body = null;
        for (LoggedRequest r : requestLog())
            if (r.op.equalsIgnoreCase(op))
                body = r.body;
        return body;
    }

    public void clearRequests() {
        requestLog.clear();
    }

    // ---- seeding

    /**
     * Reads a users file: one record a line, "key=value" pairs split by ";", "#" starts a comment.
     * A line starting with user= adds a user (keys user, password, name, surname, email, phone,
     * address, title, type, quotaMb, blocked, frozen, sms); a line starting with contract= adds a
     * contract (keys contract = title, text = HTML, published); a line starting with slide= adds a
     * Turkish Android intro slide (keys slide = title, text = description, image = path of an image).
     * A line starting with folder= adds a folder (keys folder = path of names split by "/", owner =
     * user name, group = true for the organisation's shared-group area; the path starts in the
     * owner's own folder, or with a group folder, and missing folders on it are made); a line
     * starting with file= adds a file the same way (keys file = path ending with the file name,
     * owner, group, text = its content, or source = path of a file to read it from).
     */
    public synchronized void load(Path file) throws IOException {
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8))
            addLine(line);
    }

    /** Adds one record in the users file format; blank and comment lines are ignored. */
    public synchronized void addLine(String line) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#"))
            return;
        Map<String, String> kv = new LinkedHashMap<>();
        for (String part : line.split(";")) {
            int eq = part.indexOf('=');
            if (eq > 0)
                kv.put(part.substring(0, eq).trim().toLowerCase(), part.substring(eq + 1).trim());
        }
        if (kv.containsKey("contract")) {
            Logo l = addContract(kv.get("contract"), kv.getOrDefault("text", ""));
            l.published = !"false".equalsIgnoreCase(kv.get("published"));
            return;
        }
        if (kv.containsKey("slide")) {
            try {
                addSlide(kv.get("slide"), kv.getOrDefault("text", ""), Files.readAllBytes(Path.of(kv.getOrDefault("image", ""))));
            } catch (IOException e) {
                throw new IllegalArgumentException("slide image not readable: " + line, e);
            }
            return;
        }
        if (kv.containsKey("folder") || kv.containsKey("file")) {
            addPathLine(kv, line);
            return;
        }
        if (!kv.containsKey("user"))
            throw new IllegalArgumentException("neither user=, contract=, slide=, folder= nor file=: " + line);
        User u = addUser(kv.get("user"), kv.getOrDefault("password", ""));
        u.name = kv.getOrDefault("name", u.name);
        u.surname = kv.getOrDefault("surname", u.surname);
        u.email = kv.getOrDefault("email", u.email);
        u.phone = kv.getOrDefault("phone", u.phone);
        u.address = kv.getOrDefault("address", u.address);
        u.title = kv.getOrDefault("title", u.title);
        u.type = Integer.parseInt(kv.getOrDefault("type", "" + u.type));
        u.quotaMb = Double.parseDouble(kv.getOrDefault("quotamb", "" + u.quotaMb));
        u.blocked = Boolean.parseBoolean(kv.getOrDefault("blocked", "false"));
        u.frozen = Boolean.parseBoolean(kv.getOrDefault("frozen", "false"));
        u.smsLogin = Boolean.parseBoolean(kv.getOrDefault("sms", "false"));
    }

    // ---- notes (NotesOps)

    public static class Note {
        public String id = UUID.randomUUID().toString().toUpperCase();
        public long userId;
        public String title = "", content = "";
        public long time = System.currentTimeMillis();
    }

    /** Every user's notes by ID, in the order they were written. */
    public final Map<String, Note> notes = new LinkedHashMap<>();

    public synchronized Note addNote(long userId, String title, String content) {
        Note n = new Note();
        n.userId = userId;
        n.title = title;
        n.content = content;
        notes.put(n.id, n);
        return n;
    }

    /** The user's notes, newest first. */
    public synchronized List<Note> notesOf(long userId) {
        List<Note> out = new ArrayList<>();
        for (Note n : notes.values())
            if (n.userId == userId)
                out.add(0, n);
        return out;
    }

    // ---- password links (forgot password, set password) and the messages the server would send

    /** A one-time ticket of a mailed link; type is the app's OzelTicketTur (0 reset, 1 set password). */
    public static class OneTimeTicket {
        public String guid;
        public long userId, created;
        public int type;
        public boolean passwordSet, used;
    }

    /** A mail the server would send: the address and the link it carries. */
    public static class Mail {
        public String to, subject, link;
    }

    public static final int TICKET_RESET = 0, TICKET_SET_PASSWORD = 1;
    /** How long a mailed link stays valid. */
    public long ticketValidMs = 24 * 60 * 60 * 1000L;
    /** Prints the SMS codes and mails to stdout, since the server sends neither (-Ddivvyserver.messages=true). */
    public boolean printMessages = Boolean.getBoolean("divvyserver.messages");
    public final Map<String, OneTimeTicket> oneTimeTickets = new LinkedHashMap<>();
    public final List<Mail> mails = new ArrayList<>();

    /** Makes a ticket for the user and mails its link (https://this server/sifreyenileme or sifrebelirleme/guid). */
    public synchronized OneTimeTicket mailPasswordLink(User u, int type) {
        OneTimeTicket t = new OneTimeTicket();
        t.guid = UUID.randomUUID().toString();
        t.userId = u.id;
        t.type = type;
        t.created = System.currentTimeMillis();
        oneTimeTickets.put(t.guid, t);
        Mail m = new Mail();
        m.to = u.email;
        m.subject = type == TICKET_SET_PASSWORD ? "Şifre belirleme" : "Şifre yenileme";
        m.link = "https://" + selfAddress + (type == TICKET_SET_PASSWORD ? "/sifrebelirleme/" : "/sifreyenileme/") + t.guid;
        mails.add(m);
        message("mail to " + m.to + ": " + m.subject + " " + m.link);
        return t;
    }

    /** The ticket of the guid while it is unused and within ticketValidMs, or null. */
    public synchronized OneTimeTicket validTicket(String guid) {
        OneTimeTicket t = guid == null ? null : oneTimeTickets.get(guid.trim());
        return t == null || t.used || System.currentTimeMillis() - t.created > ticketValidMs ? null : t;
    }

    /** The link of the last mail to the address (ignoring case), or null: what the user would open. */
    public synchronized String lastMailedLink(String email) {
        String link = null;
        for (Mail m : mails)
            if (m.to.equalsIgnoreCase(email))
                link = m.link;
        return link;
    }

    void message(String text) {
        if (printMessages)
            System.out.println("divvyserver: " + text);
    }

    // ---- password keeper (KeyChainOps): each user's entries by id, in the order they were added

    public final Map<String, KeyChainOps.Entry> keyChain = new LinkedHashMap<>();

    // ---- archive groups, archive types (tags), their look-up references and the folders a group holds (ArchiveOps)

    public static class ArchiveGroup {
        public String id = UUID.randomUUID().toString();
        public String name;
        public long ownerId;
        /** Folders filed under the group (a folder's ArsivGruplariRef). */
        public final List<Long> folderIds = new ArrayList<>();
    }

    public static class ArchiveType {
        public String id = UUID.randomUUID().toString();
        public String title;
        /** ArsivTipleriEnum code, 1 to 8 (8 is a drop-down list). */
        public int type;
        public boolean active = true;
        public long ownerId;
    }

    /** An archive type placed in a group, with its order and whether it is required there. */
    public static class ArchiveGroupType {
        public String id = UUID.randomUUID().toString();
        public String groupId, typeId;
        public int order;
        public boolean required;
    }

    /** One option of a drop-down archive type. */
    public static class LookUpRef {
        public String id = UUID.randomUUID().toString();
        public String typeId, value;
    }

    public final Map<String, ArchiveGroup> archiveGroups = new LinkedHashMap<>();
    public final Map<String, ArchiveType> archiveTypes = new LinkedHashMap<>();
    public final Map<String, ArchiveGroupType> archiveGroupTypes = new LinkedHashMap<>();
    public final Map<String, LookUpRef> lookUpRefs = new LinkedHashMap<>();

    public synchronized ArchiveGroup addArchiveGroup(long ownerId, String name) {
        ArchiveGroup g = new ArchiveGroup();
        g.ownerId = ownerId;
        g.name = name;
        archiveGroups.put(g.id, g);
        return g;
    }

    /** The user's group with this name, or null. */
    public synchronized ArchiveGroup archiveGroup(long ownerId, String name) {
        for (ArchiveGroup g : archiveGroups.values())
            if (g.ownerId == ownerId && g.name.equals(name))
                return g;
        return null;
    }

    public synchronized ArchiveType addArchiveType(long ownerId, String title, int type) {
        ArchiveType t = new ArchiveType();
        t.ownerId = ownerId;
        t.title = title;
        t.type = type;
        archiveTypes.put(t.id, t);
        return t;
    }

    /** The archive types placed in the group, by their order. */
    public synchronized List<ArchiveGroupType> typesOfGroup(String groupId) {
        List<ArchiveGroupType> out = new ArrayList<>();
        for (ArchiveGroupType gt : archiveGroupTypes.values())
            if (gt.groupId.equals(groupId))
                out.add(gt);
        out.sort((a, b) -> Integer.compare(a.order, b.order));
        return out;
    }

    // ---- folder browsing (FolderOps): the shared-group area and who sees what

    /** Top folders of the shared-group area ("Ortak"): folder id to the id of its organisation. */
    public final Map<Long, String> groupFolders = new LinkedHashMap<>();

    /** Adds a top folder to the shared-group area of the default organisation; owner 0 is the organisation. */
    public synchronized Folder addGroupFolder(String name) {
        Folder f = addFolder(0, 0, name);
        groupFolders.put(f.id, defaultOrganisation.id);
        return f;
    }

    /** The top folder above the folder (the folder itself when it is one). */
    public synchronized Folder topFolder(Folder f) {
        while (f.parentId != 0 && folders.containsKey(f.parentId))
            f = folders.get(f.parentId);
        return f;
    }

    /**
     * True when the folder and those above it are not deleted and one of them is the user's own,
     * is shared with the user, or is a group folder of the user's organisation.
     */
    public synchronized boolean canSee(User u, Folder f) {
        boolean granted = false;
        for (; f != null; f = f.parentId == 0 ? null : folders.get(f.parentId)) {
            if (f.deleted)
                return false;
            granted |= f.ownerId == u.id || f.sharedWith.contains(u.id) || u.organisationId.equals(groupFolders.get(f.id));
        }
        return granted;
    }

    /** A folder= or file= line of the users file (see load). */
    private void addPathLine(Map<String, String> kv, String line) {
        boolean isFile = kv.containsKey("file");
        String[] names = kv.get(isFile ? "file" : "folder").split("/");
        User owner = kv.containsKey("owner") ? user(kv.get("owner")) : null;
        boolean group = Boolean.parseBoolean(kv.getOrDefault("group", "false"));
        if (owner == null && (!group || isFile))
            throw new IllegalArgumentException("no such owner: " + line);
        long ownerId = owner == null ? 0 : owner.id;
        Folder parent = group ? null : folders.get(owner.specialFolderId);
        for (int i = 0; i < names.length - (isFile ? 1 : 0); i++) {
            Folder next = null;
            for (Folder f : folders.values())
                if (!f.deleted && f.name.equals(names[i].trim()) && (parent == null ? groupFolders.containsKey(f.id) : f.parentId == parent.id))
                    next = f;
            if (next == null)
                next = parent == null ? addGroupFolder(names[i].trim()) : addFolder(parent.id, ownerId, names[i].trim());
            parent = next;
        }
        if (!isFile)
            return;
        if (parent == null)
            throw new IllegalArgumentException("a file needs a folder: " + line);
        try {
            byte[] bytes = kv.containsKey("source") ? Files.readAllBytes(Path.of(kv.get("source")))
                    : kv.getOrDefault("text", "").getBytes(StandardCharsets.UTF_8);
            addFile(parent.id, ownerId, names[names.length - 1].trim(), bytes);
        } catch (IOException e) {
            throw new IllegalArgumentException("file source not readable: " + line, e);
        }
    }

    // ---- organisation builds (BuildOps)

    /** Sign-up codes sent by SMS: country code + phone number to the last code sent there. */
    public final Map<String, String> signUpCodes = new LinkedHashMap<>();
    // ---- internal mail (MailOps): every sent mail, in the order sent

    public final List<MailOps.Mail> divvyMails = new ArrayList<>();
    /** Download links by their id (DosyaIndirmeLinkiKaydet). */
    public final Map<String, MailOps.DownloadLink> downloadLinks = new LinkedHashMap<>();
    /** Bytes sent to FileUpload, by the number that their check-in names. */
    public final Map<String, byte[]> pendingUploads = new LinkedHashMap<>();

    // ---- settings: profile, notifications and FAQ (SettingsOps)

    /** A notification to a user, e.g. that another user shared something with them. */
    public static class Notice {
        public String id = UUID.randomUUID().toString();
        public long fromUserId, toUserId, time = System.currentTimeMillis();
        public int order;
        public String message = "";
        public boolean read;
    }

    /** A frequently asked question of the main service (SikcaSorulanSorularListesiGetir). */
    public static class Question {
        public int id, order;
        public String question = "", answer = "";
    }

    public final List<Notice> notifications = new ArrayList<>();
    public final List<Question> questions = new ArrayList<>();

    /** Notifies the receiver that the sender did something for them; sharing ops call this. */
    public synchronized Notice addNotification(User from, User to, String message) {
        Notice n = new Notice();
        n.fromUserId = from.id;
        n.toUserId = to.id;
        n.message = message;
        n.order = notifications.size() + 1;
        notifications.add(n);
        return n;
    }

    public synchronized Question addQuestion(String question, String answer) {
        Question q = new Question();
        q.id = questions.size() + 1;
        q.order = q.id;
        q.question = question;
        q.answer = answer;
        questions.add(q);
        return q;
    }

    // ---- media (MediaOps): temp ids under which the media service serves a file to one session

    public static class MediaTemp {
        public String id = UUID.randomUUID().toString(), sessionId;
        public long fileId;
        /** The media service's operations that served the file under this id, in order. */
        public final List<String> served = new ArrayList<>();
    }

    public final Map<String, MediaTemp> mediaTemps = new LinkedHashMap<>();

    /** The temp id of the file for the session, made on first use. */
    public synchronized MediaTemp mediaTempId(StoredFile f, String sessionId) {
        for (MediaTemp t : mediaTemps.values())
            if (t.fileId == f.id && t.sessionId.equals(sessionId))
                return t;
        MediaTemp t = new MediaTemp();
        t.fileId = f.id;
        t.sessionId = sessionId;
        mediaTemps.put(t.id, t);
        return t;
    }

    // ---- outside mail (MailAccountOps): the mailboxes of outside mail servers by address (lower case), and users' accounts of them by id

    public final Map<String, MailAccountOps.Mailbox> mailboxes = new LinkedHashMap<>();
    public final Map<String, MailAccountOps.Account> mailAccounts = new LinkedHashMap<>();

    // ---- file history (BinOps lists it; every operation that acts on a file records it) and shortcuts (ShortcutOps)

    /** One action of a user on a file; type is the app's DosyaIslemTipleri code. */
    public static class HistoryEntry {
        public long userId;
        public StoredFile file;
        public int type;
        public long time = System.currentTimeMillis();
    }

    /** DosyaIslemTipleri codes: added, deleted (into the bin), restored, renamed, deleted for good. */
    public static final int HISTORY_ADDED = 0, HISTORY_DELETED = 2, HISTORY_RESTORED = 4, HISTORY_RENAMED = 14,
            HISTORY_DELETED_FOR_GOOD = 16;

    /** Every action on a file, oldest first. */
    public final List<HistoryEntry> history = new ArrayList<>();

    /** Records that the user did the action (a HISTORY_ code) on the file. */
    public synchronized HistoryEntry addHistory(long userId, StoredFile file, int type) {
        HistoryEntry h = new HistoryEntry();
        h.userId = userId;
        h.file = file;
        h.type = type;
        history.add(h);
        return h;
    }

    /** The user's actions, newest first. */
    public synchronized List<HistoryEntry> historyOf(long userId) {
        List<HistoryEntry> out = new ArrayList<>();
        for (HistoryEntry h : history)
            if (h.userId == userId)
                out.add(0, h);
        return out;
    }

    /** A user's shortcut (KisaYol) to a folder. */
    public static class Shortcut {
        public long id, userId, folderId;
        public String name;
    }

    public final Map<Long, Shortcut> shortcuts = new LinkedHashMap<>();
    private final AtomicLong shortcutIds = new AtomicLong(1);

    public synchronized Shortcut addShortcut(long userId, long folderId, String name) {
        Shortcut s = new Shortcut();
        s.id = shortcutIds.getAndIncrement();
        s.userId = userId;
        s.folderId = folderId;
        s.name = name;
        shortcuts.put(s.id, s);
        return s;
    }
    // ---- analytics collector (CollectorOps): what the SDK sent, in the order received

    /** One event or APM record as sent, with the SDK headers of its request. */
    public static class Collected {
        public com.google.gson.JsonObject item;
        public String sdkKey, sdkVersion, platform;

        public String name() {
            return item.has("eventName") ? item.get("eventName").getAsString() : "";
        }

        public com.google.gson.JsonObject attributes() {
            return item.has("attributes") && item.get("attributes").isJsonObject() ? item.getAsJsonObject("attributes") : new com.google.gson.JsonObject();
        }
    }

    public final List<Collected> collectedEvents = Collections.synchronizedList(new ArrayList<>());
    public final List<Collected> collectedApmRecords = Collections.synchronizedList(new ArrayList<>());

    /** The collected events of that name. */
    public List<Collected> collected(String eventName) {
        List<Collected> out = new ArrayList<>();
        synchronized (collectedEvents) {
            for (Collected c : collectedEvents)
                if (c.name().equals(eventName))
                    out.add(c);
        }
        return out;
    }

    // ---- file versions (UploadOps): an upload over a name already in the folder keeps the older bytes

    public static class FileVersion {
        public long fileId;
        /** 1 for the first bytes the file had, counting up. */
        public int number;
        public byte[] bytes;
        public long modified;
    }

    /** Older versions of each file by the file's id, oldest first. */
    public final Map<Long, List<FileVersion>> fileVersions = new LinkedHashMap<>();

    /** Keeps the file's current bytes as its next older version. */
    public synchronized FileVersion addVersion(StoredFile f) {
        List<FileVersion> list = fileVersions.computeIfAbsent(f.id, k -> new ArrayList<>());
        FileVersion v = new FileVersion();
        v.fileId = f.id;
        v.number = list.size() + 1;
        v.bytes = f.bytes;
        v.modified = f.modified;
        list.add(v);
        return v;
    }

    // ---- sharing with other users (ShareOps): files sent to users and folders shared inside the organisation

    /** A file that one user sent to another, with the sender's message (DosyaPaylas). */
    public static class FileShare {
        public String id = UUID.randomUUID().toString();
        public long fileId, fromUserId, toUserId, sent = System.currentTimeMillis(), read;
        public String message = "";
    }

    /**
     * A folder shared inside the organisation (KlasoruKurumIciPaylas): its users and the rights they
     * get there, kept as the app's record fields (DosyaEkleme, KlasorSilme, AltKlasorlerdePaylasilsinMi...).
     */
    public static class FolderShare {
        public String id = UUID.randomUUID().toString();
        public long folderId, ownerId, created = System.currentTimeMillis(), lastAccess;
        public final List<Long> userIds = new ArrayList<>();
        public final Map<String, Boolean> flags = new LinkedHashMap<>();
    }

    public final List<FileShare> fileShares = new ArrayList<>();
    public final Map<String, FolderShare> folderShares = new LinkedHashMap<>();

    /** Sets each folder's sharedWith to the users of its shares. */
    public synchronized void syncSharedWith() {
        for (Folder f : folders.values())
            f.sharedWith.clear();
        for (FolderShare s : folderShares.values()) {
            Folder f = folders.get(s.folderId);
            if (f != null)
                for (Long id : s.userIds)
                    if (!f.sharedWith.contains(id))
                        f.sharedWith.add(id);
        }
    }

    // ---- bank packages, subscriptions and receipts (BankAccountOps): a chosen package stays unpaid
    // until a test's own call to markPaid; no operation pays one

    public static class Product {
        public String code, name, sizeLabel, price;
        public int quotaMb;
    }

    public static class Subscription {
        public long id, userId, start = System.currentTimeMillis();
        public String productCode;
        /** False once cancelled; the user's active record is the last active one. */
        public boolean active = true, paid;
        /** The paying bank account, "0" for none. */
        public String bankAccountId = "0";
    }

    public static class Receipt {
        public long id, subscriptionId, time;
        public String productCode, amount;
    }

    /** The packages on sale, in the order added. */
    public final List<Product> products = new ArrayList<>();
    public final List<Subscription> subscriptions = new ArrayList<>();
    public final List<Receipt> receipts = new ArrayList<>();
    /** The masked card each user stored for card payment, by user id. */
    public final Map<Long, String> cards = new LinkedHashMap<>();
    private long nextSubscriptionId = 1, nextReceiptId = 1;

    public synchronized Product addProduct(String code, String name, String sizeLabel, int quotaMb, String price) {
        Product p = new Product();
        p.code = code;
        p.name = name;
        p.sizeLabel = sizeLabel;
        p.quotaMb = quotaMb;
        p.price = price;
        products.add(p);
        return p;
    }

    public synchronized Product product(String code) {
        for (Product p : products)
            if (p.code.equals(code) || p.sizeLabel.equals(code))
                return p;
        return null;
    }

    /** Starts an unpaid subscription of the user to the product; an earlier active one stays until this one is paid. */
    public synchronized Subscription subscribe(User u, String productCode) {
        Subscription s = new Subscription();
        s.id = nextSubscriptionId++;
        s.userId = u.id;
        s.productCode = productCode;
        subscriptions.add(s);
        return s;
    }

    /** The user's current subscription: the last active paid one, else the last active one; null for none. */
    public synchronized Subscription subscription(long userId) {
        Subscription current = null;
        for (Subscription s : subscriptions)
            if (s.userId == userId && s.active && (s.paid || current == null || !current.paid))
                current = s;
        return current;
    }

    /** The user's active subscriptions not paid yet. */
    public synchronized List<Subscription> unpaid(long userId) {
        List<Subscription> out = new ArrayList<>();
        for (Subscription s : subscriptions)
            if (s.userId == userId && s.active && !s.paid)
                out.add(s);
        return out;
    }

    /**
     * Billing, for tests only: records the payment of the subscription, ends the user's other
     * active ones, grows the user's quota to the product's and writes a receipt.
     */
    public synchronized Receipt markPaid(Subscription paidOne) {
        for (Subscription s : subscriptions)
            if (s.userId == paidOne.userId && s != paidOne)
                s.active = false;
        paidOne.paid = true;
        Product p = product(paidOne.productCode);
        user(paidOne.userId).quotaMb = p.quotaMb;
        Receipt r = new Receipt();
        r.id = nextReceiptId++;
        r.subscriptionId = paidOne.id;
        r.time = System.currentTimeMillis();
        r.productCode = p.code;
        r.amount = p.price;
        receipts.add(r);
        return r;
    }

    // ---- file actions (FileActionOps): write locks; versions and history are those above

    /** A lock against writing: who set it, when, and the note given. */
    public static class FileLock {
        public long userId, time;
        public String note = "";
    }

    /** Locked files: file id to its lock. */
    public final Map<Long, FileLock> fileLocks = new LinkedHashMap<>();

    /** The number of the file's current version: one past its newest older version, 1 with none. */
    public synchronized int versionOf(StoredFile f) {
        List<FileVersion> old = fileVersions.get(f.id);
        return old == null || old.isEmpty() ? 1 : old.get(old.size() - 1).number + 1;
    }

    // ---- the bank build's sign-up (BankSignUpOps): the bank's customers and the authorisations of its sign-in

    /** A customer as the bank's sign-in service knows them; phone is the number without the country code. */
    public static class BankCustomer {
        public String idNumber, fullName, email, countryCode = "90", phone, cardNumber;
        public boolean member = true;
    }

    /** An authorisation id (the app's IBYetkiID): when it was made and who signed in at the bank under it. */
    public static class BankAuthorisation {
        public String id, customerIdNumber;
        public long created = System.currentTimeMillis();
    }

    public final Map<String, BankCustomer> bankCustomers = new LinkedHashMap<>();
    public final Map<String, BankAuthorisation> bankAuthorisations = new LinkedHashMap<>();
    /** How long an authorisation id stays in force. */
    public long bankAuthorisationValidMs = 15 * 60 * 1000L;

    public synchronized BankCustomer addBankCustomer(String idNumber, String fullName, String email, String phone, String cardNumber) {
        BankCustomer c = new BankCustomer();
        c.idNumber = idNumber;
        c.fullName = fullName;
        c.email = email;
        c.phone = phone;
        c.cardNumber = cardNumber;
        bankCustomers.put(idNumber, c);
        return c;
    }

    /** The customer signs in at the bank's page under the authorisation id; false for an unknown id or customer. */
    public synchronized boolean bankSignIn(String authorisationId, String idNumber) {
        BankAuthorisation a = bankAuthorisations.get(authorisationId);
        if (a == null || !bankCustomers.containsKey(idNumber))
            return false;
        a.customerIdNumber = idNumber;
        return true;
    }

    /** The customer who signed in under the id while it is in force, or null. */
    public synchronized BankCustomer bankCustomerOf(String authorisationId) {
        BankAuthorisation a = authorisationId == null ? null : bankAuthorisations.get(authorisationId.trim());
        if (a == null || a.customerIdNumber == null || System.currentTimeMillis() - a.created > bankAuthorisationValidMs)
            return null;
        return bankCustomers.get(a.customerIdNumber);
    }

    // ---- analytics collector's engagement (CollectorEngageOps): in-app messages that it serves to the SDK

    /** In-app messages as the SDK's InAppMessage reads them, in the order served. */
    public final List<com.google.gson.JsonObject> inAppMessages = Collections.synchronizedList(new ArrayList<>());

    // ---- upload-request links (LinkOps): by link id

    public final Map<String, LinkOps.UploadLink> uploadLinks = new LinkedHashMap<>();

    // ---- analytics collector's geofences and snapshots (CollectorGeofenceOps, CollectorSnapshotOps)

    /** A geofence of the collector, with the notifications (as the SDK's GeofenceNotification reads them) of its enter and exit. */
    public static class Geofence {
        public String id, name;
        public double latitude, longitude;
        public float radius;
        public final List<com.google.gson.JsonObject> enterNotifications = new ArrayList<>(), exitNotifications = new ArrayList<>();
    }

    /** A transition that a device reported: "ON_ENTER" or "ON_EXIT". */
    public static class GeofenceTransition {
        public String geofenceId, deviceId, transitionType, language;
    }

    public final List<Geofence> geofences = Collections.synchronizedList(new ArrayList<>());
    public final List<GeofenceTransition> geofenceTransitions = Collections.synchronizedList(new ArrayList<>());
    /** Screen snapshots by the file name they were sent under. */
    public final Map<String, byte[]> snapshots = Collections.synchronizedMap(new LinkedHashMap<>());
}
