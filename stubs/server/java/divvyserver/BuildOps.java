// Stand-in for the app's server: the operations that only the organisation builds call (passive users, sign-up SMS).
package divvyserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import divvyserver.ServerState.User;

/**
 * Each operation reads its positional fields as the app builds them (see the body comment on each
 * method) and answers from the state.
 */
public class BuildOps {

    private final ServerState state;
    private final Random random = new Random();

    public BuildOps(ServerState state) {
        this.state = state;
    }

    public void register(DivvyServer s) {
        s.user("KullaniciPasifMi", this::kullaniciPasifMi);
        s.user("SMSGonder", this::smsGonder);
    }

    /** Body: userName(encrypted)~LANG. {Sonuc, Mesaj}: Sonuc true for a passive user. */
    Reply kullaniciPasifMi(Request r) throws Exception {
        User u = state.user(decrypt(r.field(0)));
        return Reply.json(Json.obj("Sonuc", u != null && u.passive, "Mesaj", u == null ? "Kullanıcı bulunamadı." : ""));
    }

    /** Body: appType~countryCode~phone~LANG. Sends a sign-up code to the phone; the reply is the code. */
    Reply smsGonder(Request r) {
        String phone = r.field(1) + r.field(2);
        if (r.field(2).isEmpty())
            return Reply.string("");
        String code = String.format("%06d", random.nextInt(1000000));
        state.signUpCodes.put(phone, code);
        return Reply.string(code);
    }

    /** The app's encryptToBase64 undone: AES/CBC with the app's key and IV, then Base64. */
    static String decrypt(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("YOUR_CRYPT_KEY".getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest)
            hex.append(String.format("%02x", b));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(fit(hex.substring(0, 32), 32), "AES"), new IvParameterSpec(fit("YOUR_CRYPT_IV", 16)));
        String base64 = new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
    }

    private static byte[] fit(String text, int length) {
        byte[] result = new byte[length];
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, result, 0, Math.min(bytes.length, length));
        return result;
    }
}
