package com.valranix.appconnect.sdk.goal.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.Callback;

import java.util.Date;
import java.util.List;

/**
 * Database interface of goal records. Every method runs asynchronously and reports through its
 * callback on the UI thread.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface GoalDataDBI {

    /**
     * Fetches the payloads of goals for the conversion event that expire after the given date.
     */
    void fetchActivePayloadsForEvent(@NonNull String conversionEvent,
                                     @NonNull Date lastCheckDate,
                                     @NonNull Callback<List<String>> callback);

    /**
     * Fetches the conversion event names of all stored goals.
     */
    void fetchConversionEventNames(@NonNull Callback<List<String>> callback);

    /**
     * Stores a goal, replacing any goal stored under the same key.
     */
    void insertGoal(@NonNull String pushIdSchId,
                    @NonNull String conversionEvent,
                    @NonNull Date expirationDate,
                    @NonNull String payload,
                    @Nullable Callback<Boolean> callback);

    /**
     * Removes the goals that expire before the given date.
     */
    void removeExpiredGoals(@NonNull Date lastCheckDate, @Nullable Callback<Boolean> callback);
}
