/*
 * Creates and drops the whole four-table schema, and hands out sessions over one database. The
 * constructor registers each of the four DAO classes with the base master. newSession passes the
 * resulting per-DAO config map to a new DaoSession, so a DAO class left out of registration has no
 * config there. SCHEMA_VERSION goes both to the base master and to SQLiteOpenHelper.
 */
package com.valranix.appconnect.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.valranix.greendao.AbstractDaoMaster;
import com.valranix.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        EventSchemaDBObjectDao.createTable(db, ifNotExists);
        APMRecordSchemaDBObjectDao.createTable(db, ifNotExists);
        InboxSchemaDBObjectDao.createTable(db, ifNotExists);
        GoalSchemaDBObjectDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        EventSchemaDBObjectDao.dropTable(db, ifExists);
        APMRecordSchemaDBObjectDao.dropTable(db, ifExists);
        InboxSchemaDBObjectDao.dropTable(db, ifExists);
        GoalSchemaDBObjectDao.dropTable(db, ifExists);
    }
    
    /**
     * Being abstract, it leaves onUpgrade, which SQLiteOpenHelper requires, to subclasses. Nothing
     * here handles a move away from version 4.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // SQLiteOpenHelper calls this only when the database is first created, so the plain
            // CREATE TABLE without IF NOT EXISTS cannot collide with an existing table.
            createAllTables(db, false);
        }
    }
    
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(EventSchemaDBObjectDao.class);
        registerDaoClass(APMRecordSchemaDBObjectDao.class);
        registerDaoClass(InboxSchemaDBObjectDao.class);
        registerDaoClass(GoalSchemaDBObjectDao.class);
    }
    
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
