// Stand-in for the app's server: one request as the operations see it.
package divvyserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app posts a raw body of positional fields joined by "~" (not URL-encoded); fields that are
 * JSON (the whole ticket, the schema, records) are kept whole even when their text holds a "~".
 * Retrofit calls also carry query parameters and raw bytes.
 */
public class Request {

    /** Thrown for a missing or unknown ticket; the server answers 401. */
    public static class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Unauthorized(String message) {
            super(message);
        }
    }

    public final String method, service, op;
    public final byte[] bytes;
    public final String body;
    public final List<String> fields;
    public final Map<String, String> query;
    /** Request headers, names in lower case (first value of each); set by the server. */
    public Map<String, String> headers = new LinkedHashMap<>();
    /** The path as sent (case kept, e.g. for ids in it); set by the server. */
    public String path = "";
    private final ServerState state;

    public Request(ServerState state, String method, String service, String op, String rawQuery, byte[] bytes) {
        this.state = state;
        this.method = method;
        this.service = service;
        this.op = op;
        this.bytes = bytes;
        this.body = new String(bytes, StandardCharsets.UTF_8);
        this.fields = Collections.unmodifiableList(split(body));
        this.query = parseQuery(rawQuery);
    }

    /** Field i of the body, "" when there are fewer fields. */
    public String field(int i) {
        return i < fields.size() ? fields.get(i) : "";
    }

    /** The query parameter, matched without case, or "". */
    public String param(String name) {
        for (Map.Entry<String, String> e : query.entrySet())
            if (e.getKey().equalsIgnoreCase(name))
                return e.getValue();
        return "";
    }

    /** The user of the ticket in the first field (a whole-ticket JSON or a bare ticket GUID). */
    public ServerState.User user() {
        return userOfTicket(field(0));
    }

    /** The user of a whole-ticket JSON or bare ticket GUID; Unauthorized when unknown. */
    public ServerState.User userOfTicket(String ticket) {
        String guid = ticket.trim();
        if (guid.startsWith("{")) {
            JsonObject o = Json.parseObject(guid);
            guid = Json.str(o, "Ticket");
        }
        ServerState.User u = state.userOfTicket(guid);
        if (u == null)
            throw new Unauthorized("no valid ticket in " + op);
        return u;
    }

    /** Splits on "~" outside JSON values that start a field. */
    public static List<String> split(String body) {
        List<String> out = new ArrayList<>();
        if (body.isEmpty())
            return out;
        StringBuilder cur = new StringBuilder();
        int depth = 0;
        boolean inString = false, escaped = false, json = false;
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            if (cur.length() == 0 && depth == 0)
                json = c == '{' || c == '[';
            if (json && depth > 0 && inString) {
                if (escaped)
                    escaped = false;
                else if (c == '\\')
                    escaped = true;
                else if (c == '"')
                    inString = false;
            } else if (json && c == '"' && depth > 0) {
                inString = true;
            } else if (json && (c == '{' || c == '[')) {
                depth++;
            } else if (json && (c == '}' || c == ']')) {
                depth = Math.max(0, depth - 1);
            } else if (c == '~' && depth == 0) {
                out.add(cur.toString());
                cur.setLength(0);
                json = false;
                continue;
            }
            cur.append(c);
        }
        out.add(cur.toString());
        return out;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty())
            return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }
}
