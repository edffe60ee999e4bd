package com.valranix.appconnect.sdk.analytics.screentracking;

import androidx.annotation.Nullable;

/**
 * Keeps the id of the last visible view when the app went to background.
 */
interface ScreenTrackingStorage
{
    @Nullable
    String getLastViewId();

    /**
     * A null id means no view is remembered.
     */
    void setLastViewId(@Nullable String lastViewId);
}
