package com.valranix.appconnect.sdk.util;

/**
 * Scheduler for delayed tasks.
 */
public interface DelayedTaskExecutor {

    /**
     * Posts the {@link Runnable} to be run after the specified delayInSeconds.
     *
     * @param task        the task to run after the given delayInSeconds.
     * @param delayInSeconds delayInSeconds time in second.
     *
     * @return true if the {@code task} was successfully queued.
     */
    boolean run(final Runnable task, final long delayInSeconds);

}
