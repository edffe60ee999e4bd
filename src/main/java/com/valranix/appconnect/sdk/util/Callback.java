package com.valranix.appconnect.sdk.util;

/**
 * Receives the result of an asynchronous operation.
 *
 * @param <T> type of the result.
 */
public interface Callback<T> {

    /**
     * Called once the operation has finished.
     *
     * @param result the result, which may be null.
     */
    void onComplete(T result);
}
