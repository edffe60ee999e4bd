/*
 * Builds and runs one inbox select from an InboxQuery, the current customer id and the clock, and
 * returns the matching rows converted to InboxMessage. Conditions added by separate where calls
 * combine with AND, so each optional filter narrows the result.
 */
package com.valranix.appconnect.sdk.inbox.query;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.dao.InboxSchemaDBObject;
import com.valranix.appconnect.dao.InboxSchemaDBObjectDao;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.inbox.InboxMessage;
import com.valranix.appconnect.sdk.inbox.InboxQuery;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;
import com.valranix.greendao.query.QueryBuilder;
import com.valranix.greendao.query.WhereCondition;

import java.util.Date;
import java.util.List;

final class SelectMessagesQuery extends QueryRunnable<List<InboxMessage>> {

    @NonNull
    private final InboxQuery query;

    @Nullable
    private String customerId;

    @NonNull
    private CurrentTimeProvider timeProvider;

    SelectMessagesQuery(@NonNull AppConnectDaoProvider AppConnectDaoProvider,
                        @NonNull InboxQuery query,
                        @Nullable String customerId,
                        @NonNull CurrentTimeProvider timeProvider,
                        @Nullable Callback<List<InboxMessage>> callback) {
        super(AppConnectDaoProvider, callback);
        this.query = query;
        this.customerId = customerId;
        this.timeProvider = timeProvider;
    }

    @Override
    protected List<InboxMessage> query(AppConnectDaoProvider appConnectDaoProvider) {

        QueryBuilder<InboxSchemaDBObject> queryBuilder = appConnectDaoProvider.getInboxSchemaDbObjectDao().queryBuilder();

        if (query.getType() != null) {
            queryBuilder.where(InboxSchemaDBObjectDao.Properties.Type.eq(query.getType()));
        }

        // Both date bounds are exclusive, so a message received exactly at from or at to is left
        // out.
        if (query.getFrom() != null) {
            queryBuilder.where(InboxSchemaDBObjectDao.Properties.ReceivedDate.gt(query.getFrom()));
        }
        if (query.getTo() != null) {
            queryBuilder.where(InboxSchemaDBObjectDao.Properties.ReceivedDate.lt(query.getTo()));
        }

        WhereCondition anonymousMessageCondition = InboxSchemaDBObjectDao.Properties.CustomerId.isNull();
        WhereCondition customerMessageCondition = InboxSchemaDBObjectDao.Properties.CustomerId.eq(this.customerId);

        boolean queryAnonymous = query.anonymous();

        // When customerId is empty per TextUtils, only anonymous rows (null customer) match. With
        // a customer id, the anonymous flag widens the match to anonymous rows plus that
        // customer's rows; without the flag only that customer's rows match. For example, customer
        // "c1" with the flag set gets rows for null and "c1" but never for "c2".
        if (TextUtils.isEmpty(this.customerId)) {
            queryBuilder.where(anonymousMessageCondition);
        } else if (queryAnonymous) {
            queryBuilder.whereOr(anonymousMessageCondition, customerMessageCondition);
        } else {
            queryBuilder.where(customerMessageCondition);
        }

        if (query.getStatus() != null) {
            queryBuilder.where(InboxSchemaDBObjectDao.Properties.Status.eq(query.getStatus()));
        }

        // Expired rows are always dropped: the expiration must be later than now or absent.
        queryBuilder.whereOr(InboxSchemaDBObjectDao.Properties.ExpirationDate.gt(new Date(timeProvider.getTimeInMillis())),
                InboxSchemaDBObjectDao.Properties.ExpirationDate.isNull());

        List<InboxSchemaDBObject> result = queryBuilder.list();
        return CollectionUtil.convert(result, InboxConverters.toInboxMessage);
    }

}
