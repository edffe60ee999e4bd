package com.valranix.appconnect.sdk.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

/**
 * Implementation of {@link DelayedTaskExecutor} interface.
 */
public class MainLooperDelayedTaskExecutor implements DelayedTaskExecutor {

    private Handler handler;

    public MainLooperDelayedTaskExecutor() {
        // The handler is bound to the main looper, so tasks run on the UI thread whichever thread
        // posts them.
        this(new Handler(Looper.getMainLooper()));
    }

    private MainLooperDelayedTaskExecutor(@NonNull final Handler handler) {
        this.handler = handler;
    }

    /**
     * Posts the {@link Runnable} to the <mark>main thread</mark> to be run after the specified delayInSeconds.
     *
     * @param task        the task to run after the given delayInSeconds.
     * @param delayInSeconds delayInSeconds of the {@link Runnable} in second.
     *
     * @return true if the {@link Runnable} was successfully queued.
     */
    @Override
    public boolean run(final Runnable task, final long delayInSeconds) {
        // Seconds are converted to milliseconds, so 5 becomes 5000 ms. postDelayed returns false
        // if the looper is quitting.
        return handler.postDelayed(task, TimeUnit.SECONDS.toMillis(delayInSeconds));
    }
}
