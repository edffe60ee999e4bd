package com.valranix.appconnect.sdk.goal;

import androidx.annotation.RestrictTo;

/**
 * Client that tracks the goals (conversion rules) received with push notifications and in-app
 * messages, and collects a goalAchieved event when a matching conversion event is collected.
 * It works through its subscriptions alone, so it has no methods of its own.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface GoalClient {
}
