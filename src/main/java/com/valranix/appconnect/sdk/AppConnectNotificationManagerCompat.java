package com.valranix.appconnect.sdk;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.app.NotificationManagerCompat;

import com.valranix.appconnect.sdk.core.sdkstate.NotificationChannelSettings;
import com.valranix.appconnect.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper around the notification managers for querying notification state and channels.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectNotificationManagerCompat {

    /**
     * Compat class for querying notification metadata.
     */
    @NonNull
    private NotificationManagerCompat notificationManagerCompat;
    
    /**
     * Notification manager.
     */
    @NonNull
    private NotificationManager notificationManager;

    /**
     * Constructor.
     *
     * @param context  The context of an activity or an application
     */
    AppConnectNotificationManagerCompat(@NonNull final Context context) {
        this.notificationManagerCompat = NotificationManagerCompat.from(context);
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns whether notifications are enabled for this application.
     *
     * @return
     * - {@code true} if notifications are enabled
     * - {@code false} if notifications are not enabled
     */
    public final boolean areNotificationsEnabled() {
        return notificationManagerCompat.areNotificationsEnabled();
    }

    /**
     * Returns notification channels list that has been already set up.
     *
     * @return notification channels list
     */
    @Nullable
    public final List<NotificationChannelSettings> getChannels() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }

        // Channels exist only from API 26 (O); below that, null is returned above rather than an
        // empty list.
        List<NotificationChannel> channelList =  notificationManager.getNotificationChannels();

        // An empty or null channel list also yields null, so callers treat "no channels" and
        // "unsupported" the same way.
        if (CollectionUtil.isEmpty(channelList)) {
            return null;
        }

        List<NotificationChannelSettings> resultList = new ArrayList<>();

        for (NotificationChannel notificationChannel : channelList) {
            // A channel counts as enabled unless its importance is IMPORTANCE_NONE; String.valueOf
            // turns a null name into the text "null".
            resultList.add(
                    new NotificationChannelSettings(
                            notificationChannel.getId(),
                            String.valueOf(notificationChannel.getName()),
                            notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE
                        )
            );
        }

        // Order follows the platform's channel list; nothing is filtered or deduplicated.
        return resultList;
    }
}
