/*
 * Holds one instance of each of the four DAOs for a single session and hands them out through
 * getters. For each DAO, the constructor copies its config from the master's map, gives the copy
 * its own identity scope of the requested type, builds the DAO on that copy and registers it under
 * its entity class. clear empties all four identity scopes at once.
 */
package com.valranix.appconnect.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import com.valranix.greendao.AbstractDao;
import com.valranix.greendao.AbstractDaoSession;
import com.valranix.greendao.identityscope.IdentityScopeType;
import com.valranix.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see com.valranix.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig eventSchemaDBObjectDaoConfig;
    private final DaoConfig aPMRecordSchemaDBObjectDaoConfig;
    private final DaoConfig inboxSchemaDBObjectDaoConfig;
    private final DaoConfig goalSchemaDBObjectDaoConfig;

    private final EventSchemaDBObjectDao eventSchemaDBObjectDao;
    private final APMRecordSchemaDBObjectDao aPMRecordSchemaDBObjectDao;
    private final InboxSchemaDBObjectDao inboxSchemaDBObjectDao;
    private final GoalSchemaDBObjectDao goalSchemaDBObjectDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from those of other sessions made
        // from the same master. If a DAO class is missing from the map, get returns null and the
        // clone call throws a NullPointerException.
        eventSchemaDBObjectDaoConfig = daoConfigMap.get(EventSchemaDBObjectDao.class).clone();
        eventSchemaDBObjectDaoConfig.initIdentityScope(type);

        aPMRecordSchemaDBObjectDaoConfig = daoConfigMap.get(APMRecordSchemaDBObjectDao.class).clone();
        aPMRecordSchemaDBObjectDaoConfig.initIdentityScope(type);

        inboxSchemaDBObjectDaoConfig = daoConfigMap.get(InboxSchemaDBObjectDao.class).clone();
        inboxSchemaDBObjectDaoConfig.initIdentityScope(type);

        goalSchemaDBObjectDaoConfig = daoConfigMap.get(GoalSchemaDBObjectDao.class).clone();
        goalSchemaDBObjectDaoConfig.initIdentityScope(type);

        // Each config has received its identity scope before the DAO is built from it.
        eventSchemaDBObjectDao = new EventSchemaDBObjectDao(eventSchemaDBObjectDaoConfig, this);
        aPMRecordSchemaDBObjectDao = new APMRecordSchemaDBObjectDao(aPMRecordSchemaDBObjectDaoConfig, this);
        inboxSchemaDBObjectDao = new InboxSchemaDBObjectDao(inboxSchemaDBObjectDaoConfig, this);
        goalSchemaDBObjectDao = new GoalSchemaDBObjectDao(goalSchemaDBObjectDaoConfig, this);

        registerDao(EventSchemaDBObject.class, eventSchemaDBObjectDao);
        registerDao(APMRecordSchemaDBObject.class, aPMRecordSchemaDBObjectDao);
        registerDao(InboxSchemaDBObject.class, inboxSchemaDBObjectDao);
        registerDao(GoalSchemaDBObject.class, goalSchemaDBObjectDao);
    }
    
    /**
     * Only the in-memory identity scopes are emptied; rows in the database stay as they are.
     */
    public void clear() {
        eventSchemaDBObjectDaoConfig.getIdentityScope().clear();
        aPMRecordSchemaDBObjectDaoConfig.getIdentityScope().clear();
        inboxSchemaDBObjectDaoConfig.getIdentityScope().clear();
        goalSchemaDBObjectDaoConfig.getIdentityScope().clear();
    }

    public EventSchemaDBObjectDao getEventSchemaDBObjectDao() {
        return eventSchemaDBObjectDao;
    }

    public APMRecordSchemaDBObjectDao getAPMRecordSchemaDBObjectDao() {
        return aPMRecordSchemaDBObjectDao;
    }

    public InboxSchemaDBObjectDao getInboxSchemaDBObjectDao() {
        return inboxSchemaDBObjectDao;
    }

    public GoalSchemaDBObjectDao getGoalSchemaDBObjectDao() {
        return goalSchemaDBObjectDao;
    }

}
