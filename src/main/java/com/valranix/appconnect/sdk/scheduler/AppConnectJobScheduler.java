/*
 * Hands a built Job to the backend that runs background work.
 */
package com.valranix.appconnect.sdk.scheduler;

public interface AppConnectJobScheduler {
    void schedule(Job job);
}
