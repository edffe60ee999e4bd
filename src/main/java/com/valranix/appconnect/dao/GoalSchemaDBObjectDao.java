/*
 * Stores GoalSchemaDBObject entities in the Goal table, which has five columns: push id,
 * conversion event, expiration date, payload and the autoincrement _id key last at index 4. The
 * expiration date is kept as an INTEGER of epoch milliseconds, converted with getTime on the way
 * in and with new Date on the way out. bindValues fills a prepared statement. The two readEntity
 * methods either build a new entity or refill an existing one from a cursor row at a given column
 * offset. updateKeyAfterInsert copies the assigned row id back into the entity.
 */
package com.valranix.appconnect.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valranix.greendao.AbstractDao;
import com.valranix.greendao.Property;
import com.valranix.greendao.internal.DaoConfig;

/**
 * Maps GoalSchemaDBObject to the Goal table. Column indexes 0 to 4 in Properties, createTable,
 * bindValues and readEntity must stay in step.
 */
public class GoalSchemaDBObjectDao extends AbstractDao<GoalSchemaDBObject, Long> {

    public static final String TABLENAME = "Goal";

    public static class Properties {
        public final static Property PushIdSchId = new Property(0, String.class, "pushIdSchId", false, "PUSH_ID_SCH_ID");
        public final static Property ConversionEvent = new Property(1, String.class, "conversionEvent", false, "CONVERSION_EVENT");
        public final static Property Expiration_date = new Property(2, java.util.Date.class, "expiration_date", false, "EXPIRATION_DATE");
        public final static Property Payload = new Property(3, String.class, "payload", false, "PAYLOAD");
        public final static Property Id = new Property(4, Long.class, "id", true, "_id");
    }


    public GoalSchemaDBObjectDao(DaoConfig config) {
        super(config);
    }

    public GoalSchemaDBObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Goal\" (" + //
                "\"PUSH_ID_SCH_ID\" TEXT," + // 0: pushIdSchId
                "\"CONVERSION_EVENT\" TEXT," + // 1: conversionEvent
                "\"EXPIRATION_DATE\" INTEGER," + // 2: expiration_date
                "\"PAYLOAD\" TEXT," + // 3: payload
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 4: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Goal\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GoalSchemaDBObject entity) {
        // Each column index n binds to parameter n plus 1, because SQLite parameters are 1-based.
        // For example, payload at column 3 binds to parameter 4, and id at column 4 binds to
        // parameter 5. Clearing first leaves every null field, which is skipped below, as NULL
        // rather than the previous row's value.
        stmt.clearBindings();
 
        String pushIdSchId = entity.getPushIdSchId();
        if (pushIdSchId != null) {
            stmt.bindString(1, pushIdSchId);
        }
 
        String conversionEvent = entity.getConversionEvent();
        if (conversionEvent != null) {
            stmt.bindString(2, conversionEvent);
        }
 
        java.util.Date expiration_date = entity.getExpiration_date();
        if (expiration_date != null) {
            // For example, a date 1500 ms after the epoch is stored as 1500, and readEntity turns
            // it back into new Date(1500).
            stmt.bindLong(3, expiration_date.getTime());
        }
 
        String payload = entity.getPayload();
        if (payload != null) {
            stmt.bindString(4, payload);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(5, id);
        }
    }

    @Override
    public Long getKey(GoalSchemaDBObject entity) {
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
    public GoalSchemaDBObject readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before it is read, so a missing value becomes a null
        // field instead of whatever the cursor would return for NULL.
        GoalSchemaDBObject entity = new GoalSchemaDBObject( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pushIdSchId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // conversionEvent
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // expiration_date
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // payload
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GoalSchemaDBObject entity, int offset) {
        entity.setPushIdSchId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setConversionEvent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExpiration_date(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setPayload(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(GoalSchemaDBObject entity, long rowId) {
        // Keeps the object in step with its new row, so getKey returns the assigned id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the last column, index 4, not column 0.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

}
