package com.valranix.appconnect.sdk.goal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Collects the event that reports an achieved goal.
 */
interface GoalEventCollector {

    /**
     * Collects and dispatches a goalAchieved event.
     *
     * @param engagementTypeName  "PUSH" or "INAPP".
     * @param engagementId        Id of the push notification or in-app message.
     * @param scheduleId          Schedule id of the push, or null.
     * @param goalId              Id of the achieved goal.
     * @param conversionEventName Name of the event that achieved the goal.
     * @param payloads            Values of the goal params taken from the event attributes.
     */
    void collectGoalAchievedEvent(@NonNull String engagementTypeName,
                                  @NonNull String engagementId,
                                  @Nullable String scheduleId,
                                  @NonNull String goalId,
                                  @NonNull String conversionEventName,
                                  @Nullable Object... payloads);
}
