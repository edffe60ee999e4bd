package com.valranix.appconnect.sdk.db;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import com.valranix.appconnect.dao.APMRecordSchemaDBObjectDao;
import com.valranix.appconnect.dao.DaoMaster;
import com.valranix.appconnect.dao.DaoSession;
import com.valranix.appconnect.dao.EventSchemaDBObjectDao;
import com.valranix.appconnect.dao.GoalSchemaDBObjectDao;
import com.valranix.appconnect.dao.InboxSchemaDBObjectDao;
import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.util.ConnectLog;

/**
 * <p>
 * Lets the users access the database.
 * It holds onto the single source of truth: the {@code SQLiteDatabase}'s writable database
 * all of the methods in this class require calls on a worker thread.
 * </p>
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectDaoProvider {

    /**
     * Created lazily on first use; every DAO returned by this provider shares this one session.
     */
    private DaoSession daoSession;

    /**
     * @return Database object which can be used to access the database.
     */
    @NonNull
    @WorkerThread
    private synchronized DaoSession getSession() {
        // The check is synchronized, so threads calling this together, such as the per-DAO
        // single-thread executors, all share the one session.
        if (daoSession == null) {
            // Opening the writable database may create or migrate the schema, which is why this
            // must run on a worker thread.
            final SQLiteDatabase db =
                    new SchemaOpenHelper(ApplicationContextProvider.getInstance().getContext(),
                            ConnectLog.getInstance()).getWritableDatabase();
            final DaoMaster mDaoMaster = new DaoMaster(db);
            daoSession = mDaoMaster.newSession();
        }
        return daoSession;
    }

    /**
     * @return APMRecordSchemaDBObjectDao object.
     */
    @NonNull
    @WorkerThread
    public APMRecordSchemaDBObjectDao getApmRecordSchemaDBObjectDao() {
        // Each DAO getter opens the database on first call, so even reading the DAO class for
        // executor lookup touches the disk once.
        return getSession().getAPMRecordSchemaDBObjectDao();
    }

    /**
     * @return EventSchemaDBObjectDao object.
     */
    @NonNull
    @WorkerThread
    public EventSchemaDBObjectDao getEventSchemaDbObjectDao() {
        return getSession().getEventSchemaDBObjectDao();
    }

    /**
     * @return GoalSchemaDBObjectDao object.
     */
    @NonNull
    @WorkerThread
    public GoalSchemaDBObjectDao getGoalSchemaDbObjectDao() {
        return getSession().getGoalSchemaDBObjectDao();
    }

    /**
     * @return InboxSchemaDBObjectDao object.
     */
    @NonNull
    @WorkerThread
    public InboxSchemaDBObjectDao getInboxSchemaDbObjectDao() {
        return getSession().getInboxSchemaDBObjectDao();
    }

}
