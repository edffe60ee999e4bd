/*
 * Deletes a given batch of APM records. It gathers each record's primary key in list order and
 * removes them all through one transactional DAO call, then reports true. The keys must come from
 * the records' database rows, as ApmRecordMapper.toRecords sets them when records are fetched.
 */
package com.valranix.appconnect.sdk.db.query.apm;

import com.valranix.appconnect.sdk.apm.APMRecord;
import com.valranix.appconnect.sdk.db.AppConnectDaoProvider;
import com.valranix.appconnect.sdk.db.QueryRunnable;
import com.valranix.appconnect.sdk.util.Callback;

import java.util.List;

/**
 * Query for deleting provided records from the database.
 */
public class DeleteApmRecordsQuery
        extends QueryRunnable<Boolean> {

    private final List<APMRecord> records;

    /**
     * Construct the query.
     *
     * @param provider dao provider.
     * @param callback result callback.
     * @param records apm records.
     */
    public DeleteApmRecordsQuery(AppConnectDaoProvider provider,
                                 Callback<Boolean> callback,
                                 List<APMRecord> records) {
        super(provider, callback);
        this.records = records;
    }

    @Override
    protected Boolean query(AppConnectDaoProvider daoProvider) {
        final int size = records.size();

        // The array is as long as the list, so an empty list gives an empty key array.
        final Long[] recordKeys = new Long[size];

        for (int i = 0; i < size; i++) {
            recordKeys[i] = records.get(i).getRecordPK();
        }

        daoProvider
                .getApmRecordSchemaDBObjectDao()
                .deleteByKeyInTx(recordKeys);

        // True is returned whenever the delete call completes without throwing; it does not say
        // how many rows matched the keys.
        return true;
    }

}
