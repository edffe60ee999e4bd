package com.valranix.appconnect.sdk.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A {@link LinkedHashMap} holding at most a given number of entries; putting a new key into a
 * full map evicts the least recently used entry.
 *
 * @param <K> type of the keys.
 * @param <V> type of the values.
 */
public class LruLinkedHashMap<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    /**
     * @param maxSize the largest number of entries kept.
     */
    public LruLinkedHashMap(final int maxSize) {
        // true selects access order: get() also moves an entry to the end, so the eldest entry is
        // the least recently used one.
        super(16, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(final Map.Entry<K, V> eldest) {
        // Runs after each insertion and removes at most one entry. A maxSize of 0 or less keeps
        // the map empty.
        return size() > maxSize;
    }
}
