package com.valranix.appconnect.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.Map;
import java.util.Queue;

import org.jetbrains.annotations.Contract;

/**
 * Util class for maps.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MapUtils {

    private MapUtils() {
        // Utility class, prevent initialization.
    }

    /**
     * Iterates value of keys that associated with given key. Returns the first non-null result.
     *
     * @param map    map to iterate.
     * @param keyKey key to iterate.
     *
     * @return object associated with key(s)
     */
    @Nullable
    public static Object deepGet(@NonNull final Map<?, ?> map, @NonNull final Object keyKey) {
        // The search is depth-first in the map's iteration order. A direct key match wins over
        // nested maps only if it comes earlier in that order.
        Object result = null;
        for (final Map.Entry<?, ?> entry : map.entrySet()) {
            // A null key in the map throws NullPointerException here.
            if (entry.getKey().equals(keyKey)) {
                // A matching key whose value is null stops the search and returns null, even if a
                // nested map holds the key.
                result = entry.getValue();
                break;
            }
            if (entry.getValue() instanceof Map) {
                result = deepGet(((Map<?, ?>) entry.getValue()), keyKey);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Iterates from map with keys. Provided for iterating nested maps in the format of a.b.c.d etc.
     * Each polled key selects a value; while keys remain, the value is converted to the next map.
     *
     * @param map         data source.
     * @param keys        keys of the map
     * @param keyRegistry converts a found value to the next map to search.
     * @param <KEY>       type of key.
     * @param <VALUE>     type of value ({@link Object})
     *
     * @return {@link Object}.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public static <KEY, VALUE> Object flattenGet(
            @NonNull Map<KEY, VALUE> map,
            @NonNull final Queue<KEY> keys,
            @NonNull final Converter<Object, Map<KEY, Object>> keyRegistry) {
        while (true) {
            // The queue is consumed as the method runs: it is empty on success and partly drained
            // on early failure. An empty queue at the start polls a null key.
            final VALUE findValue = map.get(keys.poll()); // Gets next key
            if (findValue == null) {
                return null;
            } // Returns null if there is no value for the key
            // With keys [a, b] the method returns map[a][b], where map[a] is first passed through
            // keyRegistry.
            if (keys.isEmpty()) {
                return findValue;
            }// Returns the result if no keys remain
            final Map<KEY, Object> converted = keyRegistry.convert(findValue); // Translates object to map
            if (converted == null) {
                return null;
            } // Returns null if the value cannot be converted to a map
            map = (Map<KEY, VALUE>) converted;
        }
    }

    /**
     * Adds all items of given {@code srcMap} to {@code destMap} by converting them according to given {@code converter}.
     * Entries converted to null or to an entry with a null value are skipped.
     *
     * @param srcMap    source map.
     * @param destMap   destination map.
     * @param converter converter to convert entries to put into destination.
     * @param <SRCKEY>  type of keys in source.
     * @param <SRCVAL>  type of values in source.
     * @param <DSTKEY>  type of keys in destination.
     * @param <DSTVAL>  type of values in destination.
     *
     * @return {@code destMap}.
     */
    @Contract("_, _, _ -> param2")
    public static <SRCKEY, SRCVAL, DSTKEY, DSTVAL> Map<DSTKEY, DSTVAL> putAll(
            @NonNull final Map<SRCKEY, SRCVAL> srcMap,
            @NonNull final Map<DSTKEY, DSTVAL> destMap,
            @NonNull final Converter<Map.Entry<SRCKEY, SRCVAL>, Map.Entry<DSTKEY, DSTVAL>> converter) {
        for (Map.Entry<SRCKEY, SRCVAL> srcEntry : srcMap.entrySet()) {
            Map.Entry<DSTKEY, DSTVAL> srcToDest = converter.convert(srcEntry);
            // Null entries and null values are skipped, so no null value is ever put into destMap;
            // a later entry with the same key overwrites an earlier one.
            if (srcToDest != null && srcToDest.getValue() != null) {
                destMap.put(srcToDest.getKey(), srcToDest.getValue());
            }
        }
        return destMap;
    }

    /**
     * Removes all given keys from the {@link Map}.
     *
     * @param map  the source {@link Map}
     * @param keys the {@link Iterable} of keys to remove.
     * @param <K>  type of the keys in the map.
     * @param <V>  type of the values in the map.
     */
    public static <K, V> void removeKeys(Map<K, V> map, Iterable<K> keys) {
        for (K key : keys) {
            map.remove(key);
        }
    }
}
