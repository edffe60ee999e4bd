/*
 * Background query that reads every goal row, with no filter, and returns the conversion event
 * name of each row. GoalDao.fetchConversionEventNames runs it on a database thread pool.
 */
package com.valranix.appconnect.sdk.goal.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.dao.GoalSchemaDBObject;
import com.valranix.appconnect.dao.GoalSchemaDBObjectDao;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.Converter;

final class GetConversionEventNamesQuery extends QueryRunnable {

    GetConversionEventNamesQuery(@NonNull AppConnectDaoProvider daoProvider,
                                 @Nullable Callback callback) {
        super(daoProvider, callback);
    }

    @Override
    protected Object query(AppConnectDaoProvider daoProvider) {

        final GoalSchemaDBObjectDao dao = daoProvider.getGoalSchemaDbObjectDao();

        // Names are mapped one per row, so two goals on the same conversion event give that name
        // twice. Expiration dates are not considered.
        return CollectionUtil.convert(
                dao.queryBuilder().build().list(),
                new Converter() {
                    @Nullable
                    @Override
                    public Object convert(@NonNull Object value) {
                        return ((GoalSchemaDBObject) value).getConversionEvent();
                    }
                }
        );
    }


}
