package com.miralix.android.divvydrive.Autofill.v2.kbbridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the values of one entry and publishes them together to {@link KeyboardData}, so the
 * service never sees half an entry.
 */
public class KeyboardDataBuilder {

    private final List<KeyboardData.StringForTyping> availableFields = new ArrayList<>();

    public void addString(String key, String displayName, String valueToType) {
        KeyboardData.StringForTyping stringToType = new KeyboardData.StringForTyping();
        stringToType.key = key;
        stringToType.displayName = displayName;
        stringToType.value = valueToType;
        availableFields.add(stringToType);
    }

    /**
     * Replaces the data held in KeyboardData with the values added here, in their order.
     */
    public void commit() {
        // Copies the list, so later addString calls on this builder do not change what has been
        // published. Only the fields are replaced; entryId and entryName are left as they are.
        KeyboardData.availableFields = new ArrayList<>(availableFields);
    }
}
