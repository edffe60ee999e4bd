// Stand-in for the app's server: the operations of the log-in sequence, contracts, intro slides, SMS check and quota.
package divvyserver;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import divvyserver.ServerState.LoginRecord;
import divvyserver.ServerState.Logo;
import divvyserver.ServerState.Organisation;
import divvyserver.ServerState.SmsCode;
import divvyserver.ServerState.User;

/**
 * Each operation reads its positional fields as the app builds them (see the body comment on each
 * method) and answers from the state.
 */
public class LoginOps {

    /** How long a log-in SMS code stays valid. */
    static final long SMS_VALID_MS = 3 * 60 * 1000;

    private final ServerState state;

    public LoginOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.main("DASMainKurumBilgileriOzetGetir", this::kurumBilgileriOzetGetir);
        s.main("KullanicininHizmetAlacagiServerAdresiniGetir", this::hizmetAlacagiServerAdresiniGetir);
        s.main("LogolarListesiGetirDisaridan", this::logolarListesiGetirDisaridan);
        s.main("LogolarTekKayitGetirDisaridan", this::logolarTekKayitGetirDisaridan);
        s.main("LogolarTekKayitGetirIDIle", this::logolarTekKayitGetirIDIle);
        s.user("LogolarTekKayitGetirIDIle", this::logolarTekKayitGetirIDIle);
        s.user("KullaniciAdiSifreDogruMuParam", this::kullaniciAdiSifreDogruMuParam);
        s.user("KullaniciBilgileriGetir", this::kullaniciBilgileriGetir);
        s.user("OzelKlasoruGetir", this::ozelKlasoruGetir);
        s.user("MedyaShowKuruluServisAdresiGetir", this::medyaShowKuruluServisAdresiGetir);
        s.user("KullaniciyaPaylasilanOzelKlasorVarMi", this::kullaniciyaPaylasilanOzelKlasorVarMi);
        s.user("KullanicininKurumIDGuidGetir", this::kurumIDGuidGetir);
        s.user("KullanicininSozlesmeListesiniGetir", this::sozlesmeListesiniGetir);
        s.user("SozlemeOnaylariKaydet", this::sozlemeOnaylariKaydet);
        s.user("KullaniciSozlesmesiGetir", this::kullaniciSozlesmesiGetir);
        s.user("LogolarTekKayitGetir", this::logolarTekKayitGetir);
        s.user("GirisSMSGonder", this::girisSMSGonder);
        s.user("GirisSMSGecerliMi", this::girisSMSGecerliMi);
        s.user("KullanicininSonHataliGirisKaydiniGetir", this::sonHataliGirisKaydiniGetir);
        s.user("HataliGirisListesiGetir", this::hataliGirisListesiGetir);
        s.user("KotaBilgileriGetir", this::kotaBilgileriGetir);
    }

    // ---- main service

    /** Body: appType(encrypted)~LANG. The organisation summary with the device versions. */
    Reply kurumBilgileriOzetGetir(Request r) {
        return Reply.json(organisationJson(state.organisation()));
    }

    /** Body: user name. The user's service host[:port] as a JSON string, "" for an unknown user. */
    Reply hizmetAlacagiServerAdresiniGetir(Request r) {
        User u = state.user(r.body);
        return Reply.string(u == null ? "" : u.server != null ? u.server : state.selfAddress);
    }

    /** Body: appType~DriveResimTuru~LANG~version. Published records of that type, without their files. */
    Reply logolarListesiGetirDisaridan(Request r) {
        int type = ServerState.logoType(r.field(1));
        List<Logo> list = new ArrayList<>();
        for (Logo l : state.logos.values())
            if (l.type == type && l.published && l.organisationId.equals(state.organisation().id))
                list.add(l);
        list.sort(Comparator.comparingInt(l -> l.order));
        List<JsonObject> out = new ArrayList<>();
        for (Logo l : list) {
            JsonObject o = logoJson(l, "");
            o.addProperty("Dosya", "");
            out.add(o);
        }
        return Reply.json(Json.array(out));
    }

    /** Body: appType~id~DriveResimTuru~LANG. One record with its file (base64 image). */
    Reply logolarTekKayitGetirDisaridan(Request r) {
        Logo l = logo(r.field(1));
        int type = ServerState.logoType(r.field(2));
        if (l == null || (type > 0 && l.type != type))
            return Reply.text("null");
        return Reply.json(logoJson(l, ""));
    }

    /** Body: id~LANG. One record, its file URL-encoded. */
    Reply logolarTekKayitGetirIDIle(Request r) {
        Logo l = logo(r.field(0));
        return l == null ? Reply.text("null") : Reply.json(encoded(logoJson(l, "")));
    }

    // ---- user's service: log-in

    /**
     * Body: user~password~schemaJSON[~LANG~false]. The whole ticket: a fresh ticket for the right
     * password, KullaniciId -1 for an unknown user or a wrong password, -401 for a blocked user.
     * maxFailedLogins wrong passwords in a row block the user.
     */
    Reply kullaniciAdiSifreDogruMuParam(Request r) {
        String name = r.field(0);
        User u = state.user(name);
        if (u == null)
            return Reply.json(ticketJson(name, -1, ""));
        if (u.blocked) {
            state.recordFailedLogin(u, 2);
            return Reply.json(ticketJson(u.userName, -401, ""));
        }
        if (!u.password.equals(password(r))) {
            state.recordFailedLogin(u, 0);
            u.failedAttempts++;
            if (state.maxFailedLogins > 0 && u.failedAttempts >= state.maxFailedLogins)
                u.blocked = true;
            return Reply.json(ticketJson(u.userName, -1, ""));
        }
        u.failedAttempts = 0;
        u.previousLogin = u.lastLogin;
        u.lastLogin = System.currentTimeMillis();
        LoginRecord ok = new LoginRecord();
        ok.userId = u.id;
        ok.time = u.lastLogin;
        ok.shown = true;
        state.successfulLogins.add(ok);
        return Reply.json(ticketJson(u.userName, u.id, state.openSession(u)));
    }

    /** Body: wholeTicket~KullaniciId. The ticket's user with the organisation and the user's rights. */
    Reply kullaniciBilgileriGetir(Request r) {
        User u = r.user();
        Organisation org = state.organisation(u.organisationId);
        JsonObject orgJson = organisationJson(org);
        orgJson.addProperty("GiristeSMSKontroluOlsunMu", org.smsLogin || u.smsLogin);
        JsonObject rights = new JsonObject();
        u.rights.forEach(rights::addProperty);
        return Reply.json(Json.obj(
                "ID", u.id,
                "KullaniciAdi", u.userName,
                "Adi", u.name,
                "Soyadi", u.surname,
                "AdiSoyadi", u.fullName(),
                "Unvani", u.title,
                "EMail", u.email,
                "Telefon", u.phone,
                "Adres", u.address,
                "Resim", u.picture,
                "ErisimZamani", Json.date(u.previousLogin > 0 ? u.previousLogin : u.lastLogin),
                "Tip", u.type,
                "AktifMi", !u.passive,
                "HesapDondurulduMu", u.frozen,
                "KurumRef", org.id,
                "OzelKlasorID", u.specialFolderId,
                "DASMainKurumBilgileri", orgJson,
                "KullaniciYetkileri", rights));
    }

    /** Body: wholeTicket~KullaniciId. The user's own top folder. */
    Reply ozelKlasoruGetir(Request r) {
        User u = r.user();
        ServerState.Folder f = state.folders.get(u.specialFolderId);
        return Reply.json(Json.obj("ID", f.id, "KlasorAdi", f.name, "UstID", f.parentId));
    }

    /** Body: empty. The media server address. */
    Reply medyaShowKuruluServisAdresiGetir(Request r) {
        Organisation org = state.organisation();
        return Reply.json(Json.obj("Data", org.mediaServer != null ? org.mediaServer : "https://" + state.selfAddress));
    }

    /** Body: wholeTicket~KullaniciId. Bare true when another user shares a folder with this one. */
    Reply kullaniciyaPaylasilanOzelKlasorVarMi(Request r) {
        return Reply.bool(state.hasFolderSharedWith(r.user().id));
    }

    /** Body: wholeTicket. The user's organisation id as a JSON string. */
    Reply kurumIDGuidGetir(Request r) {
        return Reply.string(r.user().organisationId);
    }

    // ---- contracts

    /**
     * Body: wholeTicket~KurumId~userName~type(7)~LANG. The organisation's contracts of that type;
     * KullaniciAdi is the accepting user's name for an accepted one and "" for one awaiting
     * acceptance (the app shows the published ones with an empty name).
     */
    Reply sozlesmeListesiniGetir(Request r) {
        User u = r.user();
        int type = ServerState.logoType(r.field(3));
        List<JsonObject> out = new ArrayList<>();
        for (Logo l : state.logos.values()) {
            if (l.type != (type > 0 ? type : ServerState.CONTRACT_TYPE) || !l.organisationId.equals(u.organisationId))
                continue;
            ServerState.Acceptance a = state.acceptance(u.id, l.id);
            out.add(logoJson(l, a == null ? "" : a.userName));
        }
        return Reply.json(Json.array(out));
    }

    /**
     * Body: wholeTicket~{ExtensionData, ID, KullaniciAdi, LogolarRef, Tarih}~LANG. Records the
     * acceptance; {Sonuc, Mesaj}.
     */
    Reply sozlemeOnaylariKaydet(Request r) {
        User u = r.user();
        JsonObject o = Json.parseObject(r.field(1));
        Logo l = o == null ? null : logo(Json.str(o, "LogolarRef"));
        if (l == null || l.type != ServerState.CONTRACT_TYPE)
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Sözleşme bulunamadı."));
        if (state.acceptance(u.id, l.id) == null)
            state.accept(u, l.id, Json.str(o, "ID"), Json.str(o, "KullaniciAdi"),
                    Json.parseDate(Json.str(o, "Tarih"), System.currentTimeMillis()));
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", ""));
    }

    /** Body: wholeTicket~id~LANG. The contract's text in Dosya. */
    Reply kullaniciSozlesmesiGetir(Request r) {
        r.user();
        Logo l = logo(r.field(1));
        return l == null ? Reply.text("null") : Reply.json(Json.obj("ID", l.id, "Baslik", l.title, "Dosya", l.content));
    }

    /** Body: wholeTicket~kurumRef~id~type~LANG. One record, its file URL-encoded. */
    Reply logolarTekKayitGetir(Request r) {
        User u = r.user();
        Logo l = logo(r.field(2));
        if (l == null || !l.organisationId.equals(u.organisationId))
            return Reply.text("null");
        ServerState.Acceptance a = state.acceptance(u.id, l.id);
        return Reply.json(encoded(logoJson(l, a == null ? "" : a.userName)));
    }

    // ---- SMS check at log-in

    /** Body: wholeTicket~LANG. Sends a code to the user's phone (kept in the state); {Guid}. */
    Reply girisSMSGonder(Request r) {
        User u = r.user();
        if (u.phone.isEmpty())
            return Reply.json(Json.obj("Guid", "", "Sonuc", false, "Mesaj", "Telefon numarası yok."));
        SmsCode c = state.newSmsCode(u);
        return Reply.json(Json.obj("Guid", c.guid, "Sonuc", true, "Mesaj", ""));
    }

    /** Body: wholeTicket~guid~code~LANG. {Sonuc, Mesaj}; a code is good once, within SMS_VALID_MS. */
    Reply girisSMSGecerliMi(Request r) {
        User u = r.user();
        SmsCode c = state.smsCodes.get(r.field(1));
        if (c == null || c.userId != u.id || c.used)
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Doğrulama kodu bulunamadı."));
        if (System.currentTimeMillis() - c.sent > SMS_VALID_MS)
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Doğrulama kodunun süresi doldu."));
        if (!c.code.equals(r.field(2).trim()))
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Doğrulama kodu hatalı."));
        c.used = true;
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", ""));
    }

    // ---- failed logins and quota

    /**
     * Body: wholeTicket~LANG. The latest failed log-in not yet reported, marked as reported now;
     * with none, a record dated .NET's minimum date (year 0001), which the app ignores.
     */
    Reply sonHataliGirisKaydiniGetir(Request r) {
        User u = r.user();
        LoginRecord last = null;
        for (LoginRecord f : state.failedLogins(u.id))
            if (!f.shown)
                last = f;
        if (last == null)
            return Reply.json(Json.obj("ID", "00000000-0000-0000-0000-000000000000", "Tarih", Json.date(Json.MIN_DATE),
                    "Tip", 0, "ClientTuru", "", "GosterildiMi", true));
        for (LoginRecord f : state.failedLogins(u.id))
            f.shown = true;
        return Reply.json(loginJson(last, false));
    }

    /** Body: wholeTicket~LANG. Every failed log-in of the user, newest first. */
    Reply hataliGirisListesiGetir(Request r) {
        List<LoginRecord> list = state.failedLogins(r.user().id);
        List<JsonObject> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--)
            out.add(loginJson(list.get(i), list.get(i).shown));
        return Reply.json(Json.array(out));
    }

    /** Body: wholeTicket~schemaJSON. Quota in MB from the bytes of the user's files. */
    Reply kotaBilgileriGetir(Request r) {
        User u = r.user();
        double used = state.usedBytes(u.id) / (1024.0 * 1024.0);
        boolean unlimited = u.quotaMb <= 0;
        double free = unlimited ? 0 : Math.max(0, u.quotaMb - used);
        int percent = unlimited ? 0 : (int) Math.min(100, Math.round(used * 100 / u.quotaMb));
        return Reply.json(Json.obj(
                "ToplamKota", unlimited ? 0 : u.quotaMb,
                "ToplamKotaAciklama", unlimited ? "Limitsiz" : size(u.quotaMb),
                "KullanilanKota", used,
                "KullanilanKotaAciklama", size(used),
                "BosKota", free,
                "BosKotaAciklama", unlimited ? "Limitsiz" : size(free),
                "Yuzde", Integer.toString(percent)));
    }

    // ---- helpers

    private Logo logo(String id) {
        try {
            return state.logos.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Field 1, or every field up to the schema JSON when the password itself holds a "~". */
    private static String password(Request r) {
        for (int i = 2; i < r.fields.size(); i++)
            if (r.field(i).startsWith("{"))
                return String.join("~", r.fields.subList(1, i));
        return r.field(1);
    }

    static JsonObject ticketJson(String userName, long id, String ticket) {
        return Json.obj("KullaniciAdi", userName, "KullaniciId", id, "Ticket", ticket);
    }

    JsonObject organisationJson(Organisation org) {
        return Json.obj(
                "ID", org.id,
                "KurumAdi", org.name,
                "UrunAdi", org.productName,
                "ModulOnEki", org.modulePrefix,
                "GiristeSMSKontroluOlsunMu", org.smsLogin,
                "GooglePlayStoreLink", org.playStoreLink,
                "AppStoreLink", "",
                "DestekEmailAdresi", org.supportEmail,
                "DestekTelefonNo", org.supportPhone,
                "MainMedyaShowAdresi", org.mediaServer != null ? org.mediaServer : "https://" + state.selfAddress,
                "SifremiUmuttumGorunsunMu", true,
                "KullaniciSozlesmesiGorunsunMu", true,
                "DemoHesabiAcilabilsinMi", false,
                "YeniKullaniciTanimlacakSunucuAdresi", org.newUserServer != null ? org.newUserServer : state.selfAddress,
                "CihazVersiyonlari", Json.obj(
                        "AndroidZorlamaVersiyonu", org.forcedVersion,
                        "AndroidBilgilendirmeVersiyonu", org.infoVersion));
    }

    /** A logo record as the app's list parser reads it ("Vesiyon" is the server's spelling). */
    static JsonObject logoJson(Logo l, String userName) {
        return Json.obj(
                "ID", l.id,
                "Baslik", l.title,
                "Aciklama", l.description,
                "Dosya", l.content,
                "DosyaAdi", l.fileName,
                "SiraNo", l.order,
                "YayinlansinMi", l.published,
                "KullaniciAdi", userName,
                "Tur", l.type,
                "Vesiyon", l.version,
                "KurumRef", l.organisationId,
                "Dil", l.language);
    }

    private static JsonObject encoded(JsonObject logo) {
        logo.addProperty("Dosya", URLEncoder.encode(Json.str(logo, "Dosya"), StandardCharsets.UTF_8));
        return logo;
    }

    private static JsonObject loginJson(LoginRecord f, boolean shown) {
        return Json.obj("ID", f.id, "Tarih", Json.date(f.time), "Tip", f.type, "ClientTuru", f.client, "GosterildiMi", shown);
    }

    /** "512 MB" or "4,50 GB", as the server words sizes. */
    static String size(double mb) {
        Locale tr = new Locale("tr", "TR");
        return mb >= 1024 ? String.format(tr, "%.2f GB", mb / 1024) : String.format(tr, "%.2f MB", mb);
    }
}
