/*
 * Background query that finds goal rows whose conversion event equals the given name and whose
 * expiration date is later than the given date, and returns only their payload strings. GoalDao
 * creates it with a callback and hands it, together with the DAO provider, to a database thread
 * pool through the QueryRunnable base.
 */
package com.valranix.appconnect.sdk.goal.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.dao.GoalSchemaDBObject;
import com.valranix.appconnect.dao.GoalSchemaDBObjectDao;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.Converter;
import com.valranix.appconnect.sdk.util.CollectionUtil;

import java.util.Date;
import java.util.List;

final class FetchActivePayloadsQuery extends QueryRunnable {

    @NonNull
    private String conversionEvent;

    @NonNull
    private Date expirationDate;

    /**
     * expirationDate is the cutoff date, not a goal's own expiry. GoalDao passes its lastCheckDate
     * here.
     */
    FetchActivePayloadsQuery(@NonNull AppConnectDaoProvider daoProvider,
                             @NonNull Callback<List<String>> callback,
                             @NonNull String conversionEvent,
                             @NonNull Date expirationDate) {
        super(daoProvider, callback);
        this.conversionEvent = conversionEvent;
        this.expirationDate = expirationDate;
    }

    @Override
    protected Object query(AppConnectDaoProvider daoProvider) {

        final GoalSchemaDBObjectDao dao = daoProvider.getGoalSchemaDbObjectDao();

        // Both where clauses must hold. Because the date test is strictly greater-than, a goal
        // that expires exactly at expirationDate is not returned. Each matching row is then mapped
        // to its payload, and other columns are dropped.
        return CollectionUtil.convert(
                dao.queryBuilder()
                        .where(GoalSchemaDBObjectDao.Properties.ConversionEvent.eq(conversionEvent))
                        .where(GoalSchemaDBObjectDao.Properties.Expiration_date.gt(expirationDate))
                        .build()
                        .list()
                ,
                new Converter() {
                    @Nullable
                    @Override
                    public Object convert(@NonNull Object value) {
                        return ((GoalSchemaDBObject) value).getPayload();
                    }
                }
        );
    }
}
