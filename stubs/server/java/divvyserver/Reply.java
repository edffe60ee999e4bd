// Stand-in for the app's server: one reply of an operation.
package divvyserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

/** Status, content type and bytes; JSON, bare true/false, JSON strings or raw bytes. */
public class Reply {

    public final int status;
    public final String contentType;
    public final byte[] bytes;

    public Reply(int status, String contentType, byte[] bytes) {
        this.status = status;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public static Reply json(JsonElement e) {
        return text(e.toString());
    }

    /** A JSON string, e.g. "localhost:8443" with its quotes. */
    public static Reply string(String s) {
        return json(new JsonPrimitive(s));
    }

    /** A bare true or false. */
    public static Reply bool(boolean b) {
        return text(Boolean.toString(b));
    }

    public static Reply text(String s) {
        return new Reply(200, "application/json; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply bytes(byte[] b) {
        return new Reply(200, "application/octet-stream", b);
    }

    public static Reply status(int status) {
        return new Reply(status, "text/plain; charset=utf-8", new byte[0]);
    }
}
