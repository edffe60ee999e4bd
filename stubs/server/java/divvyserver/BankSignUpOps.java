// Stand-in for the app's server: the bank build's sign-up, by e-mail and through the bank's sign-in, whose part the stand-in plays.
package divvyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import divvyserver.ServerState.BankCustomer;
import divvyserver.ServerState.BankAuthorisation;
import divvyserver.ServerState.User;

/**
 * Each operation reads its positional fields as the app builds them (see the body comment on each
 * method) and answers from the state: the bank's customers and the authorisation ids that the app
 * takes to the bank's sign-in page.
 */
public class BankSignUpOps {

    static final String EXPIRED = "İşlem yetkinizin süresi doldu. Lütfen İş Bankası ile yeniden giriş yapın.";

    private final ServerState state;
    /** Id numbers whose card the bank has confirmed (IsBankasiKullaniciDogrulama), which may sign up by e-mail. */
    private final Set<String> verified = new HashSet<>();

    public BankSignUpOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.main("IsBankasiDogrulamaSMSGonder", this::dogrulamaSMSGonder);
        s.main("IsBankasiKullaniciDogrulama", this::kullaniciDogrulama);
        s.main("IsBankasiKullaniciTanimlaEmailIle", this::kullaniciTanimlaEmailIle);
        s.main("IBIslemBaslamaKoduUret", this::islemBaslamaKoduUret);
        s.main("IsBankasiKullaniciBilgileriGetir", this::kullaniciBilgileriGetir);
        s.user("IsBankasiKullaniciTanimla", this::kullaniciTanimla);
        s.user("IsBankasiSifreBelirle", this::sifreBelirle);
    }

    // ---- sign-up by e-mail

    /** Body: code~countryCode~phone~LANG. Sends the app's code to the phone by SMS; {Sonuc, Mesaj}. */
    Reply dogrulamaSMSGonder(Request r) {
        String phone = r.field(1) + r.field(2);
        if (r.field(0).isEmpty() || r.field(2).isEmpty())
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Telefon numarası eksik."));
        state.signUpCodes.put(phone, r.field(0));
        state.message("SMS to " + phone + ": " + r.field(0));
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", ""));
    }

    /**
     * Body: encrypted "first six card digits/last four/id number"~LANG. {Sonuc, Mesaj}: Sonuc true when the bank
     * has a customer of that id number whose card has those digits.
     */
    Reply kullaniciDogrulama(Request r) {
        String[] parts = ResetOps.decrypt(r.field(0)).split("/");
        BankCustomer c = parts.length == 3 ? state.bankCustomers.get(parts[2]) : null;
        boolean ok = c != null && parts[0].length() == 6 && parts[1].length() == 4
                && c.cardNumber.startsWith(parts[0]) && c.cardNumber.endsWith(parts[1]);
        if (ok)
            verified.add(c.idNumber);
        // The app strips every "" from the reply before reading it, so no field may be empty.
        return Reply.json(Json.obj("Sonuc", ok, "Mesaj", ok ? "Kimlik doğrulandı." : "Kart bilgileri doğrulanamadı."));
    }

    /**
     * Body: fullName~idNumber~email~LANG~mac~device~phone~birthDate~address~ip. Defines a passive
     * user named by the id number, whose card the bank confirmed, and mails a link to set the
     * password; {ID, Mesaj}, ID -1 when the user exists or is not confirmed.
     */
    Reply kullaniciTanimlaEmailIle(Request r) {
        String idNumber = r.field(1).trim();
        if (state.user(idNumber) != null)
            return Reply.json(Json.obj("ID", -1, "Mesaj", "Kullanıcı zaten kayıtlı."));
        if (!verified.contains(idNumber))
            return Reply.json(Json.obj("ID", -1, "Mesaj", "Kimlik doğrulanmadı."));
        String fullName = r.field(0).trim();
        int space = fullName.lastIndexOf(' ');
        User u = state.addUser(idNumber, "", space < 0 ? fullName : fullName.substring(0, space),
                space < 0 ? "" : fullName.substring(space + 1), r.field(2).trim(), r.field(6).replaceAll("[^0-9]", ""));
        u.address = r.field(8);
        u.passive = true;
        verified.remove(idNumber);
        state.mailPasswordLink(u, ServerState.TICKET_SET_PASSWORD);
        return Reply.json(Json.obj("ID", u.id, "Mesaj", ""));
    }

    // ---- sign-up through the bank's sign-in

    /** Body: the app's random id. A new authorisation id, in force for bankAuthorisationValidMs, as a JSON string. */
    Reply islemBaslamaKoduUret(Request r) {
        BankAuthorisation a = new BankAuthorisation();
        a.id = UUID.randomUUID().toString().toLowerCase(Locale.ROOT);
        state.bankAuthorisations.put(a.id, a);
        return Reply.string(a.id);
    }

    /**
     * Body: authorisation id. The bank's details of the customer who signed in under it, with
     * KullaniciKayitliMi; {"data": null} when the id is unknown, unused or expired.
     */
    Reply kullaniciBilgileriGetir(Request r) {
        BankCustomer c = state.bankCustomerOf(r.body);
        if (c == null)
            return Reply.json(Json.obj("data", JsonNull.INSTANCE, "Mesaj", EXPIRED));
        JsonArray emails = new JsonArray();
        if (c.email != null && !c.email.isEmpty())
            emails.add(c.email);
        JsonArray phones = new JsonArray();
        if (c.phone != null && !c.phone.isEmpty())
            phones.add(Json.obj("country_code", c.countryCode, "number", c.phone));
        return Reply.json(Json.obj("data", Json.obj(
                "id_number", c.idNumber,
                "full_name", c.fullName,
                "email_addresses", emails,
                "phone_numbers", phones,
                "member_status", c.member,
                "KullaniciKayitliMi", state.user(c.idNumber) != null)));
    }

    /**
     * Body: authorisationId~encryptedPassword~ip~mac~device~LANG~false. Defines the customer who
     * signed in under the id, while it is in force, as a user with that password; {Sonuc, Mesaj}.
     */
    Reply kullaniciTanimla(Request r) {
        BankCustomer c = state.bankCustomerOf(r.field(0));
        if (c == null)
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", EXPIRED));
        String password = ResetOps.decrypt(r.field(1));
        if (password.isEmpty() || state.user(c.idNumber) != null)
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Kullanıcı tanımlanamadı."));
        int space = c.fullName.lastIndexOf(' ');
        state.addUser(c.idNumber, password, space < 0 ? c.fullName : c.fullName.substring(0, space),
                space < 0 ? "" : c.fullName.substring(space + 1), c.email, c.phone);
        state.bankAuthorisations.remove(r.field(0).trim());
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", ""));
    }

    /**
     * Body: authorisationId~encryptedPassword~LANG~false. Sets the password of the user whom the
     * customer who signed in under the id, while it is in force, is; {Sonuc, Mesaj}.
     */
    Reply sifreBelirle(Request r) {
        BankCustomer c = state.bankCustomerOf(r.field(0));
        if (c == null)
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", EXPIRED));
        User u = state.user(c.idNumber);
        String password = ResetOps.decrypt(r.field(1));
        if (u == null || password.isEmpty())
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Şifre belirlenemedi."));
        u.password = password;
        u.failedAttempts = 0;
        state.bankAuthorisations.remove(r.field(0).trim());
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", ""));
    }
}
