/*
 * Persists, in its own preferences file, which message and event combinations have been recorded
 * for a user and app key. saveRecord stores true under a key built by joining the four values with
 * "|", and hasRecord reads it back, defaulting to false. Construction first runs
 * OutdatedRecordMigrator over the file, so older string-valued entries are rewritten into this
 * boolean form before any lookup.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.util.AppConnectPreferences;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.TextUtils;

final class InAppMessagingPreferences extends AppConnectPreferences {

    private static final String FILE_NAME = "d00f2ab234da504e9f903e14d65f6828f37845c6";

    InAppMessagingPreferences(AppConnectSharedPreferencesProvider preferencesProvider,
                              Logger logger) {
        super(preferencesProvider);

        new OutdatedRecordMigrator(this, logger).migrateOutdatedRecords();
    }


    final void saveRecord(@Nullable String userId,
                          @Nullable String appKey,
                          @Nullable String messageId,
                          @NonNull String eventName) {

        // apply() writes to disk asynchronously, but a later read in this process already sees the
        // new value.
        getPreferences().edit()
                .putBoolean(buildKey(userId, appKey, messageId, eventName), true)
                .apply();
    }

    final boolean hasRecord(@Nullable String userId,
                            @Nullable String appKey,
                            @Nullable String messageId,
                            @NonNull String eventName) {

        final String key = buildKey(userId, appKey, messageId, eventName);

        // An empty joined key is never looked up and reads as not recorded.
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        return getPreferences().getBoolean(key, false);
    }

    private static String buildKey(@NonNull String... values) {
        return TextUtils.join("|", true, values);
    }

    @Override
    protected final String getFileName() {
        return FILE_NAME;
    }
}
