package com.valranix.appconnect.sdk;

/**
 * Thrown when an SDK call needs {@link AppConnect.Builder#build()} to have run first.
 */
public final class AppConnectNotInitializedException extends RuntimeException {

    public AppConnectNotInitializedException() {
        // Unchecked, so callers need not declare it; the message names the call required first.
        super("AppConnect is not initialized. Call AppConnect.Builder.build() first.");
    }
}
