package com.valranix.appconnect.sdk.db;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.apm.APMRecord;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.goal.db.GoalDao;
import com.valranix.appconnect.sdk.goal.db.GoalDataDBI;
import com.valranix.appconnect.sdk.inbox.InboxDataDBI;
import com.valranix.appconnect.sdk.inbox.query.InboxDao;
import com.valranix.greendao.AbstractDao;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Contract;

/**
 * <p>
 * Project specific database manager class.
 * </p>
 * Connects itself with the stores and manages the operations about them.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectDatabase {

    /**
     * Singleton instance
     */
    @Nullable
    private static volatile AppConnectDatabase instance;

    private final Handler mainHandler;
    private final AppConnectDaoProvider daoProvider;
    private final AppConnectDataDBI<Event> eventStore;
    private final AppConnectDataDBI<APMRecord> apmStore;
    private final InboxDataDBI inboxDao;
    private final GoalDataDBI goalDao;

    /**
     * Holds one executor per DAO class, so queries on the same table run in submission order while
     * different tables run in parallel.
     */
    private Map<Class<? extends AbstractDao>, ExecutorService> threadPoolExecutors = new ConcurrentHashMap<>();

    /**
     * Initialize database with new {@link AppConnectDaoProvider}
     * and new stores; {@link EventDataStore} and {@link ApmDataStore}
     */
    private AppConnectDatabase() {
        // Bound to the main looper so query callbacks can be posted to the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        // All stores share this provider, and through it a single database session.
        this.daoProvider = new AppConnectDaoProvider();
        this.eventStore = new EventDataStore(daoProvider);
        this.apmStore = new ApmDataStore(daoProvider);
        this.inboxDao = new InboxDao(daoProvider);
        this.goalDao = new GoalDao(daoProvider);
    }

    /**
     * @return singleton instance of {@link AppConnectDatabase}
     */
    public static AppConnectDatabase getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (AppConnectDatabase.class) {
                if (instance == null) {
                    instance = new AppConnectDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * For internal usage only.
     * <p>
     * This method returns the {@link Handler} on the UI thread
     * that gets attached to the main {@link android.os.Looper}.
     *
     * @return {@link #mainHandler}
     */
    @Contract(pure = true)
    @NonNull
    Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Use this to manipulate Application Performance Monitoring records.
     *
     * @return apmStore instance.
     */
    @Contract(pure = true)
    public final synchronized AppConnectDataDBI<APMRecord> getAPMDB() {
        return apmStore;
    }

    /**
     * Use this to manipulate Event records.
     *
     * @return eventStore instance.
     */
    @Contract(pure = true)
    public final synchronized AppConnectDataDBI<Event> getEventDB() {
        return eventStore;
    }

    /**
     * Use this to manipulate Goal records.
     *
     * @return goalStore instance.
     */
    @Contract(pure = true)
    @NonNull
    public final GoalDataDBI getGoalDao() {
        return goalDao;
    }

    /**
     * Use this to manipulate Inbox records.
     *
     * @return inboxStore instance.
     */
    @Contract(pure = true)
    public final synchronized InboxDataDBI getInboxDB() {
        return inboxDao;
    }

    /**
     * <p>
     * Creates new {@link ExecutorService}, if not previously defined, and returns it, or
     * returns previously thread pool executor to make a new query to database.
     * </p>
     *
     * @param objectDao the corresponding object class.
     * @return corresponding ExecutorService for that object
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @SuppressWarnings("rawtypes")
    @NonNull
    public final ExecutorService getThreadPoolExecutorFor(final @NonNull Class<? extends AbstractDao> objectDao) {
        // The get and put are separate steps, so concurrent first calls for one class can create
        // two executors; one is overwritten and its queued tasks still run, but not in order with
        // the other.
        if (threadPoolExecutors.get(objectDao) == null) {
            threadPoolExecutors.put(objectDao,
                    /*
                     * IMPORTANT: Keep the corePoolSize of this {@code threadPoolExecutor} 1 to provide
                     * a serialized usage! Don't change!
                     */
                    new ThreadPoolExecutor(
                            1, 1,
                            1L, TimeUnit.SECONDS,
                            new LinkedBlockingQueue<Runnable>()));
        }
        return threadPoolExecutors.get(objectDao);
    }

}
