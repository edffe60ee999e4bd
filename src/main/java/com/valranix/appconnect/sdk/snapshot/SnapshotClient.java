package com.valranix.appconnect.sdk.snapshot;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * Internal client that takes snapshots of tracked screens for the ScreenView events.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SnapshotClient {

    /**
     * Takes a snapshot of an activity.
     *
     * @param activity Activity on screen.
     * @param eventId  Id of the view event the snapshot belongs to.
     */
    void collectSnapshot(@NonNull Activity activity, @NonNull String eventId);

    /**
     * Takes a snapshot of a fragment or any other tracked view object.
     *
     * @param fragment Tracked view object.
     * @param eventId  Id of the view event the snapshot belongs to.
     */
    void collectSnapshot(@NonNull Object fragment, @NonNull String eventId);
}
