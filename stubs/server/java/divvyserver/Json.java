// Stand-in for the app's server: small JSON helpers over gson for the replies.
package divvyserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

/** Builds reply objects in the server's style: PascalCase keys and dates as "/Date(ms)/". */
public final class Json {

    /** .NET's DateTime.MinValue as the server sends it for "no date". */
    public static final long MIN_DATE = -62135596800000L;

    private Json() {
    }

    /** An object from key, value pairs; values may be String, Number, Boolean, JsonElement or null. */
    public static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2)
            o.add((String) keyValues[i], value(keyValues[i + 1]));
        return o;
    }

    public static JsonArray array(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items)
            a.add(e);
        return a;
    }

    public static JsonElement value(Object v) {
        if (v == null)
            return JsonNull.INSTANCE;
        if (v instanceof JsonElement)
            return (JsonElement) v;
        if (v instanceof Number)
            return new JsonPrimitive((Number) v);
        if (v instanceof Boolean)
            return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }

    public static String date(long millis) {
        return "/Date(" + millis + ")/";
    }

    /** Millis of a "/Date(ms)/" or "/Date(ms+0300)/" value, or the fallback when it is not one. */
    public static long parseDate(String value, long fallback) {
        if (value == null || !value.startsWith("/Date("))
            return fallback;
        String ms = value.substring(6, value.indexOf(')'));
        int zone = Math.max(ms.lastIndexOf('+'), ms.lastIndexOf('-'));
        if (zone > 0)
            ms = ms.substring(0, zone);
        try {
            return Long.parseLong(ms);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The object in a text, or null when the text is not a JSON object. */
    public static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A member as a string ("" when missing or null). */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
