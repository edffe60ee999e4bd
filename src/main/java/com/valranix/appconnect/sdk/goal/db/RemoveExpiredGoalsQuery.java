/*
 * Background delete that removes every goal row whose expiration date is strictly before the given
 * date, then returns Boolean.TRUE. GoalDao.removeExpiredGoals runs it on a database thread pool.
 */
package com.valranix.appconnect.sdk.goal.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.dao.GoalSchemaDBObjectDao;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;

import java.util.Date;

final class RemoveExpiredGoalsQuery extends QueryRunnable {

    @NonNull
    private Date expirationDate;

    RemoveExpiredGoalsQuery(@NonNull AppConnectDaoProvider daoProvider,
                            @Nullable Callback<Boolean> callback,
                            @NonNull Date expirationDate) {
        super(daoProvider, callback);
        this.expirationDate = expirationDate;
    }

    @Override
    protected Boolean query(AppConnectDaoProvider daoProvider) {

        final GoalSchemaDBObjectDao dao = daoProvider.getGoalSchemaDbObjectDao();

        // Rows are deleted in bulk without first being loaded, and entity objects that are already
        // loaded are not detached. Cached GoalSchemaDBObject instances may therefore still
        // describe deleted rows.
        dao.queryBuilder()
                .where(GoalSchemaDBObjectDao.Properties.Expiration_date.lt(expirationDate))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();

        // The result does not report how many rows were removed, so zero matches still gives TRUE.
        return Boolean.TRUE;
    }
}
