/*
 * Converts APM records to database rows and back. Each record is serialised to JSON with the
 * shared converter, and the record's primary key is stored next to the payload.
 * InsertApmRecordQuery uses toSchemaObject before inserting, and toRecords rebuilds records from
 * fetched rows.
 */
package com.valranix.appconnect.sdk.db.query.apm;

import com.valranix.appconnect.dao.APMRecordSchemaDBObject;
import com.valranix.appconnect.sdk.apm.APMRecord;
import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Mapper class for mapping {@link APMRecord} to {@link APMRecordSchemaDBObject} and back.
 */
final class ApmRecordMapper {

    public static APMRecordSchemaDBObject toSchemaObject(APMRecord apmRecord) {
        return new APMRecordSchemaDBObject(AppConnectJsonConverter.getInstance().toJson(apmRecord), apmRecord.getRecordPK());
    }

    public static List<APMRecord> toRecords(List<APMRecordSchemaDBObject> apmRecordSchemaDBObjectList) {
        // The list is sized to the row count because every row produces exactly one record.
        final List<APMRecord> apmRecordList = new ArrayList<>(apmRecordSchemaDBObjectList.size());

        final AppConnectJsonConverter converter = AppConnectJsonConverter.getInstance();

        for (APMRecordSchemaDBObject apmRecordSchemaDBObject : apmRecordSchemaDBObjectList) {
            // After parsing, the row id is copied onto the record as its primary key, so the
            // record returned holds the key that DeleteApmRecordsQuery later reads to delete it.
            final APMRecord apmRecord = converter.fromJson(apmRecordSchemaDBObject.getPayload(), APMRecord.class);
            apmRecord.setRecordPK(apmRecordSchemaDBObject.getId());

            apmRecordList.add(apmRecord);
        }

        return apmRecordList;
    }

}
