/*
 * Lazily creates the single event DataDispatcher built on EventDispatchDependencies. It uses
 * double-checked locking on the EventDispatchDependencies class so that concurrent first callers
 * share one instance.
 */
package com.valranix.appconnect.sdk.core.event;

/**
 * Provides the event data dispatcher instance.
 */
final class DataDispatcherProvider {

    private static volatile AppConnectDataDispatcher dispatcher = null;

    static AppConnectDataDispatcher getDispatcher() {
        if (dispatcher == null) {
            synchronized (EventDispatchDependencies.class) {
                if (dispatcher == null) {
                    dispatcher = new DataDispatcher<>(new EventDispatchDependencies());
                }
            }
        }
        return dispatcher;
    }
}
