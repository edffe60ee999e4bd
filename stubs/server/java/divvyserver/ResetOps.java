// Stand-in for the app's server: forgotten passwords and the password links that the server mails.
package divvyserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import divvyserver.ServerState.OneTimeTicket;
import divvyserver.ServerState.User;

/**
 * A forgotten password mails a reset link with a one-time ticket (ServerState.mailPasswordLink);
 * the app checks the ticket, sets the new password with it and, for a set-password link,
 * activates the user. New passwords and the user name in the reply travel as the app's
 * Functions.encryptToBase64 writes them: base64 of the text, then AES/CBC with the app's key.
 */
public class ResetOps {

    private static final String KEY = "YOUR_CRYPT_KEY", IV = "YOUR_CRYPT_IV";

    private final ServerState state;

    public ResetOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("SifreHatirlatSonucBool", this::sifreHatirlatSonucBool);
        s.user("OzelTicketGecerliMi", this::ozelTicketGecerliMi);
        s.user("SifreDegistirOzelTicketIle", this::sifreDegistirOzelTicketIle);
        s.user("KullaniciyiAktiveEt", this::kullaniciyiAktiveEt);
    }

    /** Body: userName~schemaJSON~email. Mails a reset link when the address is the user's; {Sonuc, Mesaj}. */
    Reply sifreHatirlatSonucBool(Request r) {
        User u = state.user(r.field(0));
        String email = r.field(r.fields.size() - 1).trim();
        if (u == null || u.email.isEmpty() || !u.email.equalsIgnoreCase(email))
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Kullanıcı adı ve e-posta adresi eşleşmiyor."));
        state.mailPasswordLink(u, ServerState.TICKET_RESET);
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", "Şifre yenileme bağlantısı e-posta adresinize gönderildi."));
    }

    /** Body: guid~LANG. Bare true while the ticket is unused and not expired. */
    Reply ozelTicketGecerliMi(Request r) {
        return Reply.bool(state.validTicket(r.field(0)) != null);
    }

    /**
     * Body: guid~encryptedPassword~LANG. Sets the ticket's user's password; {Sonuc, Mesaj: the
     * encrypted user name}. A reset ticket is then used up; a set-password ticket waits for
     * KullaniciyiAktiveEt.
     */
    Reply sifreDegistirOzelTicketIle(Request r) throws Exception {
        OneTimeTicket t = state.validTicket(r.field(0));
        String password = t == null ? "" : decrypt(r.field(1));
        if (t == null || password.isEmpty())
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Bağlantı geçersiz ya da süresi dolmuş."));
        User u = state.user(t.userId);
        u.password = password;
        u.failedAttempts = 0;
        t.passwordSet = true;
        t.used = t.type != ServerState.TICKET_SET_PASSWORD;
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", encrypt(u.userName)));
    }

    /** Body: guid~LANG. Activates the user of a set-password ticket whose password is set; {Sonuc, Mesaj}. */
    Reply kullaniciyiAktiveEt(Request r) {
        OneTimeTicket t = state.validTicket(r.field(0));
        if (t == null || t.type != ServerState.TICKET_SET_PASSWORD || !t.passwordSet)
            return Reply.json(Json.obj("Sonuc", false, "Mesaj", "Hesap etkinleştirilemedi."));
        state.user(t.userId).passive = false;
        t.used = true;
        return Reply.json(Json.obj("Sonuc", true, "Mesaj", ""));
    }

    // ---- the app's text encryption

    /** The text of an encrypted value, "" when it does not decrypt. */
    static String decrypt(String value) {
        try {
            byte[] base64 = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(value.trim()));
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    static String encrypt(String text) throws Exception {
        byte[] base64 = Base64.getEncoder().encode(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(base64));
    }

    /** AES/CBC/PKCS5: the key is the first 32 hex digits of SHA-256 of KEY, the IV's text zero-padded to 16 bytes. */
    private static Cipher cipher(int mode) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        byte[] iv = new byte[16];
        byte[] ivText = IV.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(ivText, 0, iv, 0, Math.min(ivText.length, iv.length));
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(hex.substring(0, 32).getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return c;
    }
}
