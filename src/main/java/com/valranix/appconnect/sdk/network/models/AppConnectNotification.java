/*
 * Declares the read-only, Parcelable view of a push notification; buttons, notificationId and
 * scheduleId are the only getters marked nullable, so callers must check those three.
 */
package com.valranix.appconnect.sdk.network.models;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public interface AppConnectNotification extends Parcelable {

    String getActionType();

    String getActionUrl();

    Map<String, String> getAttributes();

    @Nullable
    List<? extends AppConnectNotificationButton> getButtons();

    String getContentBody();

    String getContentTitle();

    @Nullable
    String getNotificationId();

    String getNotificationImageUrl();

    int getRequestCode();

    @Nullable
    String getScheduleId();
}
