package com.miralix.android.divvydrive.Autofill.v2.data.source;

/**
 * Result of an asynchronous data request: either the data or a message why there is none.
 */
public interface DataCallback<T> {

    void onLoaded(T data);

    /**
     * msg is a format string for values, as the Util log methods take it.
     */
    void onDataNotAvailable(String msg, Object... values);
}
