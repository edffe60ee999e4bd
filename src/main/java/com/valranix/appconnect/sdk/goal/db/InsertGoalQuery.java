/*
 * Background write that stores one goal row keyed by pushIdSchId, first removing any earlier row
 * with the same key. It returns Boolean.TRUE to the QueryRunnable base once both steps have run.
 */
package com.valranix.appconnect.sdk.goal.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.dao.GoalSchemaDBObject;
import com.valranix.appconnect.dao.GoalSchemaDBObjectDao;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;

import java.util.Date;

final class InsertGoalQuery extends QueryRunnable {

    @NonNull
    private String pushIdSchId;

    @NonNull
    private String conversionEvent;

    @NonNull
    private Date expirationDate;

    @NonNull
    private String payload;

    InsertGoalQuery(@NonNull AppConnectDaoProvider daoProvider,
                    @Nullable Callback<Boolean> callback,
                    @NonNull String pushIdSchId,
                    @NonNull String conversionEvent,
                    @NonNull Date expirationDate,
                    @NonNull String payload) {
        super(daoProvider, callback);
        this.pushIdSchId = pushIdSchId;
        this.conversionEvent = conversionEvent;
        this.expirationDate = expirationDate;
        this.payload = payload;
    }

    @Override
    protected Boolean query(AppConnectDaoProvider daoProvider) {
        // Deleting every row with this pushIdSchId before inserting means that re-inserting a goal
        // through this path leaves a single row for that key, carrying the newest conversion
        // event, expiry and payload.
        final GoalSchemaDBObjectDao dao = daoProvider.getGoalSchemaDbObjectDao();

        //remove old goal
        dao.queryBuilder()
                .where(GoalSchemaDBObjectDao.Properties.PushIdSchId.eq(pushIdSchId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        //insert new goal
        dao.insert(new GoalSchemaDBObject(
                pushIdSchId,
                conversionEvent,
                expirationDate,
                payload,
                null
        ));

        // TRUE is returned whenever neither step throws. A failing delete or insert propagates as
        // an exception instead of producing FALSE.
        return Boolean.TRUE;
    }
}
