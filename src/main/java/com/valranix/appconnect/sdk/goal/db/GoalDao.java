/*
 * Library-internal entry point for goal storage. Each GoalDataDBI method wraps its arguments in a
 * QueryRunnable subclass and hands it to a thread pool, so calls return before the database work
 * is done and results arrive through the callback. An insert replaces any goal with the same
 * pushIdSchId, fetches filter by conversion event and expiry, and expired goals are removed only
 * when removeExpiredGoals is called.
 */
package com.valranix.appconnect.sdk.goal.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.AppConnectDatabase;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;

import java.util.Date;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GoalDao implements GoalDataDBI {

    private final AppConnectDaoProvider daoProvider;

    public GoalDao(AppConnectDaoProvider daoProvider) {
        this.daoProvider = daoProvider;
    }

    /**
     * The executor is chosen by the class of the inbox DAO, so goal queries run on whatever pool
     * AppConnectDatabase keeps for that class.
     */
    private <T> void runQuery(QueryRunnable<T> queryRunnable) {
        AppConnectDatabase.getInstance()
                .getThreadPoolExecutorFor(daoProvider.getInboxSchemaDbObjectDao().getClass())
                .execute(queryRunnable);
    }

    @Override
    public void fetchActivePayloadsForEvent(@NonNull String conversionEvent,
                                            @NonNull Date lastCheckDate,
                                            @NonNull Callback<List<String>> callback) {
        // lastCheckDate becomes the query's cutoff, so only goals that expire after it are
        // returned.
        runQuery(new FetchActivePayloadsQuery(daoProvider, callback, conversionEvent, lastCheckDate));
    }

    @Override
    public void fetchConversionEventNames(@NonNull Callback<List<String>> callback) {
        runQuery(new GetConversionEventNamesQuery(daoProvider, callback));
    }

    @Override
    public void insertGoal(@NonNull String pushIdSchId,
                           @NonNull String conversionEvent,
                           @NonNull Date expirationDate,
                           @NonNull String payload,
                           @NonNull Callback<Boolean> callback) {
        runQuery(new InsertGoalQuery(daoProvider, callback, pushIdSchId, conversionEvent, expirationDate, payload));
    }

    @Override
    public void removeExpiredGoals(@NonNull Date lastCheckDate,
                                   @Nullable Callback<Boolean> callback) {
        // A goal whose expiration equals lastCheckDate is neither deleted here, because the test
        // is strictly less-than, nor returned by fetchActivePayloadsForEvent, because that test is
        // strictly greater-than.
        runQuery(new RemoveExpiredGoalsQuery(daoProvider, callback, lastCheckDate));
    }
}
