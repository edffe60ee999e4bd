/*
 * Builds a push inbox id by appending the schedule id, if any, to the notification id: "n1" and
 * "s7" give "n1s7", "n1" alone gives "n1", and a null notification id gives null.
 */
package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.Nullable;

import org.jetbrains.annotations.Contract;

class PushIdHelper {
    @Contract("null, _ -> null; !null, _ -> !null")
    @Nullable
    static String buildPushId(@Nullable String notificationId, @Nullable String scheduleId) {
        return notificationId == null ? null : notificationId + (scheduleId != null ? scheduleId : "");
    }
}
