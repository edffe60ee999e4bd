/*
 * Maps InboxSchemaDBObject to the SQLite table "Inbox" for the AbstractDao base class. Column
 * order is fixed in four places: the Properties ordinals 0 to 7, the CREATE TABLE column list, the
 * bind indices 1 to 8 in bindValues, and the cursor offsets 0 to 7 in both readEntity methods.
 * Adding or reordering a field means changing all four together. Dates are written as
 * epoch-millisecond INTEGERs, and the _id column is an autoincrement primary key whose value is
 * copied back into the entity after insert.
 */
package com.valranix.appconnect.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valranix.greendao.AbstractDao;
import com.valranix.greendao.Property;
import com.valranix.greendao.internal.DaoConfig;

import java.util.Date;

public class InboxSchemaDBObjectDao extends AbstractDao<InboxSchemaDBObject, Long> {

    /**
     * createTable and dropTable hardcode the quoted name "Inbox" instead of using this constant,
     * so a rename must touch all three.
     */
    public static final String TABLENAME = "Inbox";

    /**
     * Each entry gives ordinal, Java type, property name, primary-key flag and column name; only
     * Id is flagged as key, and it maps to "_id".
     */
    public static class Properties {
        public final static Property InboxId = new Property(0, String.class, "inboxId", false, "INBOX_ID");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property ReceivedDate = new Property(2, java.util.Date.class, "receivedDate", false, "RECEIVED_DATE");
        public final static Property ExpirationDate = new Property(3, java.util.Date.class, "expirationDate", false, "EXPIRATION_DATE");
        public final static Property CustomerId = new Property(4, String.class, "customerId", false, "CUSTOMER_ID");
        public final static Property Payload = new Property(5, String.class, "payload", false, "PAYLOAD");
        public final static Property Status = new Property(6, String.class, "status", false, "STATUS");
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
    }


    public InboxSchemaDBObjectDao(DaoConfig config) {
        super(config);
    }

    public InboxSchemaDBObjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running createTable on a database that already has the table does
        // not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Inbox\" (" + //
                "\"INBOX_ID\" TEXT," + // 0: inboxId
                "\"TYPE\" TEXT," + // 1: type
                "\"RECEIVED_DATE\" INTEGER," + // 2: receivedDate
                "\"EXPIRATION_DATE\" INTEGER," + // 3: expirationDate
                "\"CUSTOMER_ID\" TEXT," + // 4: customerId
                "\"PAYLOAD\" TEXT," + // 5: payload
                "\"STATUS\" TEXT," + // 6: status
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 7: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Inbox\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InboxSchemaDBObject entity) {
        // The statement is reused across entities and a null field skips its bind, so without
        // clearing, a value left from the previous entity would stay in that slot instead of NULL.
        stmt.clearBindings();
 
        String inboxId = entity.getInboxId();
        if (inboxId != null) {
            // SQLite bind indices are 1-based, so ordinal n binds at n + 1; inboxId, ordinal 0,
            // binds at 1.
            stmt.bindString(1, inboxId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        java.util.Date receivedDate = entity.getReceivedDate();
        if (receivedDate != null) {
            stmt.bindLong(3, receivedDate.getTime());
        }
 
        java.util.Date expirationDate = entity.getExpirationDate();
        if (expirationDate != null) {
            stmt.bindLong(4, expirationDate.getTime());
        }
 
        String customerId = entity.getCustomerId();
        if (customerId != null) {
            stmt.bindString(5, customerId);
        }
 
        String payload = entity.getPayload();
        if (payload != null) {
            stmt.bindString(6, payload);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(7, status);
        }
 
        // When id is null, slot 8 stays NULL and SQLite assigns the next autoincrement value; a
        // non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
    }

    @Override
    public Long getKey(InboxSchemaDBObject entity) {
        // A null entity yields a null key rather than throwing.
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
    public InboxSchemaDBObject readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so column k is read at offset
        // + k. Each isNull check keeps SQL NULL as Java null instead of the 0 that getLong would
        // return; with offset 0, an _id of 42 at index 7 becomes Long 42.
        InboxSchemaDBObject entity = new InboxSchemaDBObject( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // inboxId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // receivedDate
            cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)), // expirationDate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customerId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // payload
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, InboxSchemaDBObject entity, int offset) {
        // Same mapping as the constructor-based readEntity, but it overwrites every field of an
        // existing instance, setting a field to null where its column is NULL.
        entity.setInboxId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReceivedDate(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setExpirationDate(cursor.isNull(offset + 3) ? null : new java.util.Date(cursor.getLong(offset + 3)));
        entity.setCustomerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPayload(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(InboxSchemaDBObject entity, long rowId) {
        // Because _id is declared INTEGER PRIMARY KEY, the rowid SQLite returns equals the _id
        // value, so writing it back keeps the entity's key in line with the stored row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at the same offset + 7 position that readEntity uses for id.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

}
