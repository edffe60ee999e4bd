package com.valranix.appconnect.sdk.network.models;

import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * A button shown as an action of a notification. It travels inside the button click intent, so it
 * is Parcelable.
 */
public interface AppConnectNotificationButton extends Parcelable {

    /**
     * One of OPEN_APP, GO_TO_DEEPLINK, GO_TO_URL, NOTHING or CUSTOM.
     */
    @Nullable
    String getAction();

    /**
     * Null is allowed, so callers must check it before opening any link.
     */
    @Nullable
    String getActionURI();

    String getButtonId();

    String getText();
}
