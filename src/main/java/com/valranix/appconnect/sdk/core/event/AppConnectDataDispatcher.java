package com.valranix.appconnect.sdk.core.event;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.Callback;

import static androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP;

/**
 * Receives the signals that may lead to sending stored data to the backend.
 */
@RestrictTo(LIBRARY_GROUP)
public interface AppConnectDataDispatcher {

    /**
     * Schedules a dispatch, keeping a pending one, when enough data is stored.
     */
    void heuristicCheckForDispatch(@Nullable Callback<Boolean> callback);

    /**
     * Schedules a dispatch, keeping a pending one, when any data is stored.
     */
    void softImmediateDispatch();

    /**
     * Schedules a dispatch at once, replacing a pending one.
     */
    void tryDispatchImmediately(@Nullable Callback<Boolean> callback);
}
