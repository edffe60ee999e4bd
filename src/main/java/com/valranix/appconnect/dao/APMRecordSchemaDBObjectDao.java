/*
 * Stores APMRecordSchemaDBObject entities in the APMRecord table, which has a nullable TEXT
 * PAYLOAD column at index 0 and an autoincrement _id key at index 1. createTable and dropTable run
 * raw SQL on the database they are given. bindValues writes an entity's fields into a prepared
 * statement, while both readEntity methods and readKey read a cursor row starting at a column
 * offset the caller supplies. After an insert, updateKeyAfterInsert copies the new row id into the
 * entity, so getKey then returns it.
 */
package com.valranix.appconnect.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valranix.greendao.AbstractDao;
import com.valranix.greendao.Property;
import com.valranix.greendao.internal.DaoConfig;

/**
 * Maps APMRecordSchemaDBObject to the APMRecord table. Column indexes 0 to 1 in Properties, createTable,
 * bindValues and readEntity must stay in step.
 */
public class APMRecordSchemaDBObjectDao extends AbstractDao<APMRecordSchemaDBObject, Long> {

    public static final String TABLENAME = "APMRecord";

    public static class Properties {
        public final static Property Payload = new Property(0, String.class, "payload", false, "PAYLOAD");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
    }


    public APMRecordSchemaDBObjectDao(DaoConfig config) {
        super(config);
    }

    public APMRecordSchemaDBObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APMRecord\" (" + //
                "\"PAYLOAD\" TEXT," + // 0: payload
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 1: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APMRecord\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, APMRecordSchemaDBObject entity) {
        // SQLite parameters are 1-based, so column 0 binds to parameter 1 and column 1 to
        // parameter 2. Bindings are cleared first so that a field skipped below because it is null
        // goes in as NULL, not as the value left from the previous row. A NULL _id lets SQLite
        // assign the next row id.
        stmt.clearBindings();
 
        String payload = entity.getPayload();
        if (payload != null) {
            stmt.bindString(1, payload);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
    }

    @Override
    public Long getKey(APMRecordSchemaDBObject entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public APMRecordSchemaDBObject readEntity(Cursor cursor, int offset) {
        APMRecordSchemaDBObject entity = new APMRecordSchemaDBObject( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // payload
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, APMRecordSchemaDBObject entity, int offset) {
        entity.setPayload(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(APMRecordSchemaDBObject entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only column 1, the key, so the key can be had without building an entity.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

}
