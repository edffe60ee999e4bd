package com.valranix.appconnect.sdk.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.VisibleForTesting;

import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.MapUtils;
import com.valranix.moshi.JsonDataException;
import com.valranix.moshi.JsonReader;
import com.valranix.moshi.JsonWriter;
import com.valranix.moshi.Moshi;
import com.valranix.moshi.Types;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Custom JSON converter
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectJsonConverter {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built converter to
     * other threads.
     */
    private static volatile AppConnectJsonConverter instance;

    /**
     * One Moshi per converter, carrying the SDK's Date, BigDecimal, push button list and Object
     * adapters.
     */
    private final Moshi moshi = new MoshiProvider().getMoshi();

    @VisibleForTesting
    AppConnectJsonConverter() {
        // intentionally empty
    }

    /**
     * Returns the {@link AppConnectJsonConverter} singleton instance
     */
    public static AppConnectJsonConverter getInstance() {

        // Checked outside the lock so later calls skip synchronization; the inner check stops two
        // racing threads from both constructing.
        if (instance == null) {
            synchronized (AppConnectJsonConverter.class) {
                if (instance == null) {
                    instance = new AppConnectJsonConverter();
                }
            }
        }

        return instance;
    }

    /**
     * Converts Json to Object
     */
    @Nullable
    public final <T> T fromJson(String json, Class<T> type) {
        try {
            // Malformed JSON surfaces as IOException and yields null; a null or empty string is
            // left to Moshi.
            return moshi.adapter(type).fromJson(json);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Converts Map to Object
     */
    public final <T> T fromMap(@NonNull Map<String, String> map, Class<T> type) {
        return fromMap(map, type, false);
    }

    /**
     * Converts object to Json
     */
    @NonNull
    public final String toJson(Object object) {
        // Uses the runtime class, so generic type arguments of collections are not available to
        // Moshi here; a null object throws.
        return moshi.adapter((Type) object.getClass()).toJson(object);
    }

    /**
     * Converts Json to Object
     */
    @Nullable
    public final Object fromJson(String json, @NonNull Type type) {
        try {
            return moshi.adapter(type).fromJson(json);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Converts Map to Object
     *
     * @param map   that consists of key/value data to convert object
     * @param type  type of the desired object
     * @param clean if true, removes entries of map mapping to keys of type fields
     * @return converted object or an {@code null} if it couldn't be converted
     */
    public final <T> T fromMap(@NonNull Map<String, String> map, Class<T> type, boolean clean) {
        // The map is first serialized to JSON so the target class's field names and @Json names
        // drive the mapping. All values stay strings, so non-string fields rely on Moshi's lenient
        // coercion.
        String json = moshi.adapter(Types.newParameterizedType(Map.class, String.class, String.class))
                .toJson(map);
        T object = null;
        try {
            object = moshi.adapter(type).fromJson(json);
        } catch (IOException | JsonDataException e) {
            e.printStackTrace();
            return null;
        }

        // Cleaning happens only after a successful parse, so a failed conversion leaves the
        // caller's map untouched. Only fields declared directly on the type are removed, not
        // inherited ones, and keys are Java field names rather than @Json names.
        if (clean) {
            List<String> keyList = new ArrayList<>();
            for (Field field : type.getDeclaredFields()) {
                keyList.add(field.getName());
            }
            MapUtils.removeKeys(map, keyList);
        }

        return object;
    }

    /**
     * Converts Object to Json
     */
    public final <T> void toJson(JsonWriter writer, T object, Class<T> type) {
        try {
            moshi.adapter(type).toJson(writer, object);
        } catch (IOException e) {
            // Failures are logged and swallowed, so the writer may hold a partially written value.
            ConnectLog.getInstance().error("Json conversion failed.", e);
        }
    }

    /**
     * Reads one value from the current reader position; on IOException returns null with the
     * reader position left wherever parsing stopped.
     */
    @Nullable
    public final <T> T fromJson(JsonReader jsonReader, Class<T> type) {
        try {
            return moshi.adapter(type).fromJson(jsonReader);
        } catch (IOException e) {
            return null;
        }
    }
}
