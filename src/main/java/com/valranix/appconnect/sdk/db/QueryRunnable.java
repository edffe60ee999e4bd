package com.valranix.appconnect.sdk.db;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.Callback;

import org.jetbrains.annotations.Nullable;

/**
 * Creates a runnable to run database query.
 *
 * @param <T> Type which will be used at query's response to return.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class QueryRunnable<T> implements Runnable {

    @Nullable
    private final Callback<T> callback;

    @NonNull
    private final AppConnectDaoProvider daoProvider;

    public QueryRunnable(@NonNull AppConnectDaoProvider daoProvider, @Nullable Callback<T> callback) {
        this.callback = callback;
        this.daoProvider = daoProvider;
    }

    @Override
    public void run() {
        // Runs on the executor thread; the result is captured before posting so the callback
        // receives exactly this value.
        final T result = query(daoProvider);

        /*
         * The callback's onComplete method is always delivered on the UI thread.
         */
        AppConnectDatabase.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // The callback is optional, and a null one still costs a post to the main handler.
                if (callback != null) {
                    callback.onComplete(result);
                }
            }
        });
    }

    /**
     * Runs the query on the calling thread with no callback; callers must not be on the UI thread.
     */
    public T runSync() {
        return query(daoProvider);
    }

    /**
     * Called on a worker thread; the returned value, possibly null, is what the callback receives.
     */
    protected abstract T query(AppConnectDaoProvider provider);

}
