/*
 * Stores EventSchemaDBObject entities in the Event table: a nullable TEXT PAYLOAD column at index
 * 0 and an autoincrement _id key at index 1. The static createTable and dropTable methods run raw
 * SQL. bindValues fills a prepared statement from an entity, and readEntity and readKey rebuild an
 * entity or its key from a cursor row starting at a given column offset. updateKeyAfterInsert
 * writes the row id SQLite assigned back into the entity, so getKey sees it afterwards.
 */
package com.valranix.appconnect.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valranix.greendao.AbstractDao;
import com.valranix.greendao.Property;
import com.valranix.greendao.internal.DaoConfig;

/**
 * Maps EventSchemaDBObject to the Event table. Column indexes 0 to 1 in Properties, createTable,
 * bindValues and readEntity must stay in step.
 */
public class EventSchemaDBObjectDao extends AbstractDao<EventSchemaDBObject, Long> {

    public static final String TABLENAME = "Event";

    public static class Properties {
        public final static Property Payload = new Property(0, String.class, "payload", false, "PAYLOAD");
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
    }


    public EventSchemaDBObjectDao(DaoConfig config) {
        super(config);
    }

    public EventSchemaDBObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only on request, and it turns a repeated create into a no-op.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Event\" (" + //
                "\"PAYLOAD\" TEXT," + // 0: payload
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 1: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Event\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, EventSchemaDBObject entity) {
        // Statement parameters start at 1, one above the column index: payload is 1 and id is 2.
        // Clearing first means a null field, which is not bound below, is written as NULL instead
        // of keeping an earlier binding. A NULL id makes SQLite pick a new row id.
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
    public Long getKey(EventSchemaDBObject entity) {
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
    public EventSchemaDBObject readEntity(Cursor cursor, int offset) {
        EventSchemaDBObject entity = new EventSchemaDBObject( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // payload
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, EventSchemaDBObject entity, int offset) {
        entity.setPayload(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    @Override
    protected Long updateKeyAfterInsert(EventSchemaDBObject entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in column 1, after the payload, so it is read from offset plus 1.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

}
