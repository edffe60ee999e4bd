package com.valranix.appconnect.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Custom data structure to map {@code TYPE K} to a {@link Set} of {@code V}, so that values are not duplicated.
 *
 * @param <K> key type of map.
 * @param <V> value type of map.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SetMap<K, V> {

    private Map<K, Set<V>> map;

    public SetMap() {
        map = new HashMap<>();
    }

    /**
     * Whether this map has any mapping for given {@code key}.
     *
     * @param key key to check.
     *
     * @return true if it maps key to a {@link java.util.Set}, false otherwise.
     */
    public boolean containsKey(@Nullable final K key) {
        return map.containsKey(key);
    }

    /**
     * Returns the values for given {@code key}.
     *
     * @param key key to search.
     *
     * @return values for given {@code key}.
     */
    @NonNull
    public Set<V> get(@Nullable final K key) {
        // A mapped but empty set is reported the same as an absent key: both return an immutable
        // empty set, never null.
        Set<V> result = null;
        if (containsKey(key)) {
            result = map.get(key);
            if (result.isEmpty()) {
                result = null;
            }
        }
        if (result == null) {
            result = Collections.emptySet();
        }
        return result;
    }

    /**
     * Returns all keys which are associated with any value.
     *
     * @return all keys which are associated with any value.
     */
    public Set<K> getKeySet() {
        // This is the live key view, so removing a key through it removes the mapping.
        return map.keySet();
    }

    /**
     * Maps {@code key} to {@code value}.
     *
     * @param key   key to map.
     * @param value value to hold.
     */
    public void put(@NonNull final K key, @NonNull final V value) {
        final Set<V> set;
        if (map.containsKey(key)) {
            set = map.get(key);
        } else {
            // LinkedHashSet keeps values in insertion order and ignores duplicates.
            set = new LinkedHashSet<>();
        }
        set.add(value);
        map.put(key, set);
    }

    /**
     * Removes all values corresponding to the supplied {@code value} argument.
     * <p>
     * Keys associated with no value will be removed as well.
     *
     * @param value value to remove.
     */
    public void removeAllValues(final V value) {
        final Iterator<Map.Entry<K, Set<V>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            final Map.Entry<K, Set<V>> next = it.next();
            final Set<V> values = next.getValue();
            if (values.contains(value)) {
                values.remove(value);
            }
            if (values.isEmpty()) {
                // Keys left with no values are removed, so every remaining key keeps a non-empty
                // set.
                it.remove();
            }
        }
    }

    /**
     * Removes all values associated with the supplied {@code key} argument.
     *
     * @param key key to remove.
     */
    public void removeKey(final K key) {
        map.remove(key);
    }

    /**
     * Maps {@code key} to {@code values}.
     *
     * @param key    key to map.
     * @param values values to hold.
     */
    public void put(@NonNull final K key, @NonNull final Set<V> values) {
        // An empty input adds nothing and creates no key; null values are dropped, so a set of
        // only nulls creates no key either.
        if (values.isEmpty()) {
            return;
        }
        final Set<V> newSet;
        if (map.containsKey(key)) {
            newSet = map.get(key);
        } else {
            newSet = new LinkedHashSet<>();
        }
        for (V value : values) {
            if (value != null) {
                newSet.add(value);
            }
        }
        if (!newSet.isEmpty()) {
            map.put(key, newSet);
        }
    }

}
