/*
 * Stores one APM record unless the table already holds the APM storage limit from the SDK config.
 * If the limit is reached, the record is dropped, a debug message is logged and false goes to the
 * callback. Otherwise ApmRecordMapper turns the record into a JSON row before it is inserted.
 */
package com.valranix.appconnect.sdk.db.query.apm;

import com.valranix.appconnect.dao.APMRecordSchemaDBObject;
import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.apm.APMRecord;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.ConnectLog;

/**
 * Query for inserting specified apm record.
 */
public class InsertApmRecordQuery
        extends QueryRunnable<Boolean> {

    private final APMRecord record;

    /**
     * Construct the query.
     *
     * @param provider dao provider.
     * @param callback result callback.
     * @param record  apm record.
     */
    public InsertApmRecordQuery(AppConnectDaoProvider provider,
                                Callback<Boolean> callback,
                                APMRecord record) {
        super(provider, callback);
        this.record = record;
    }

    @Override
    protected Boolean query(AppConnectDaoProvider daoProvider) {
        // The check uses >=, so with a limit of 500 and 500 rows stored, the next record is
        // rejected. The count is read a second time only to build the log message.
        if (daoProvider.getApmRecordSchemaDBObjectDao().count() >= AppConnect.getConfig().getAPMConfig().getStorageLimit()) {
            ConnectLog.getInstance().debug(
                    "Storage limit exceeded for APM Database. Currently  "
                            + daoProvider.getApmRecordSchemaDBObjectDao().count()
                            + " records are stored. Record dropped.");

            // Nothing is evicted to make room; false tells the callback that this record was not
            // stored.
            return false;
        }

        APMRecordSchemaDBObject schemaDBObject = ApmRecordMapper.toSchemaObject(record);

        daoProvider
                .getApmRecordSchemaDBObjectDao()
                .insert(schemaDBObject);

        return true;
    }

}
