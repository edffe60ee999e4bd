/*
 * Rewrites in-app registry records stored in an older format. Each entry whose value is a String
 * is removed and replaced by a boolean true entry whose key is the old key, a "|" and the old
 * value. For example, key "a|b" with value "c" becomes "a|b|c" set to true. Entries of any other
 * value type are left alone, so running it again changes nothing already migrated.
 */
package com.valranix.appconnect.sdk.iamessaging;

import com.valranix.appconnect.sdk.util.AppConnectPreferences;
import com.valranix.appconnect.sdk.util.Logger;

import java.util.Map;

final class OutdatedRecordMigrator {

    private AppConnectPreferences preferences;
    private Logger logger;

    OutdatedRecordMigrator(AppConnectPreferences preferences,
                           Logger logger) {
        this.preferences = preferences;
        this.logger = logger;
    }

    final void migrateOutdatedRecords() {

        final Map<String, ?> entries = preferences.getPreferences().getAll();

        for (Map.Entry<String, ?> entry : entries.entrySet()) {

            if (!(entry.getValue() instanceof String)) {
                continue;
            }

            final String oldKey = entry.getKey();
            final String newKey = oldKey + "|" + entry.getValue();

            logger.verbose(String.format("An outdated in-app registry record is found. key: %1s value %2s. Migrating to: %3s",
                    oldKey, entry.getValue(), newKey));

            preferences.getPreferences()
                    .edit()
                    .remove(oldKey)
                    .putBoolean(newKey, true)
                    .apply();
        }
    }
}
