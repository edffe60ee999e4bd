package com.valranix.appconnect.sdk.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

/**
 * Derives notification ids.
 */
public final class NotificationIdUtil {

    private NotificationIdUtil() {
        // Utility class, prevent initialization.
    }

    /**
     * The same push and schedule ids always give the same id, so a repeated push replaces its
     * notification. With neither id, the id comes from the current time.
     *
     * @param pushId       push id, may be null.
     * @param scheduleId   schedule id, may be null.
     * @param timeProvider clock used when both ids are missing.
     * @return the notification id.
     */
    public static int generateNotificationId(@Nullable final String pushId,
                                             @Nullable final String scheduleId,
                                             @NonNull final CurrentTimeProvider timeProvider) {
        if (TextUtils.isEmpty(pushId) && TextUtils.isEmpty(scheduleId)) {
            // The modulo keeps the value within int range before the cast. For example, 3000000000
            // % 2147483647 = 852516353.
            return (int) (timeProvider.getTimeInMillis() % Integer.MAX_VALUE);
        }
        // String.valueOf writes a null id as "null", so pushId "a" with no scheduleId hashes
        // "a|null". The result can be negative.
        return (String.valueOf(pushId) + "|" + String.valueOf(scheduleId)).hashCode();
    }
}
