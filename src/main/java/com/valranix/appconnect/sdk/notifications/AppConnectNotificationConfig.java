package com.valranix.appconnect.sdk.notifications;

import android.app.NotificationManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.R;

import org.jetbrains.annotations.Contract;

/**
 * Configuration of notifications.
 */

public final class AppConnectNotificationConfig {

    /**
     * Defaults point to the SDK's own drawables; the builder falls back to the app icon when a
     * resource cannot be loaded or decoded.
     */
    @DrawableRes
    private int smallNotificationIcon = R.drawable.appConnect_notification_small_icon;

    @DrawableRes
    private int largeNotificationIcon = R.drawable.appConnect_notification_large_icon;

    /**
     * The channel id is used both to create the channel on Android O and later and to build every
     * notification, so changing it after notifications were posted creates a second channel.
     */
    private String defaultNotificationChannelId = "default";

    private String defaultNotificationChannelName = "Default";

    /**
     * Importance is applied only when a channel is first created; changing it later does not
     * affect a channel that already exists with this id.
     */
    private int defaultNotificationChannelImportance = NotificationManager.IMPORTANCE_DEFAULT;

    /**
     * Null unless the app sets one; when it is null, CUSTOM button actions are ignored.
     */
    private OnCustomNotificationActionListener onCustomNotificationActionListener;

    /**
     * Set the notification channel id for each notifications
     */
    public final void setDefaultNotificationChannelId(final String defaultNotificationChannelId) {

        this.defaultNotificationChannelId = defaultNotificationChannelId;
    }

    /**
     * Get the notification channel id for each notifications
     */
    @Contract(pure = true)
    public final String getDefaultNotificationChannelId() {

        return defaultNotificationChannelId;
    }

    /**
     * Set the notification channel name for each notifications
     */
    public final void setDefaultNotificationChannelName(
            final String defaultNotificationChannelName) {

        this.defaultNotificationChannelName = defaultNotificationChannelName;
    }

    /**
     * Get the notification channel name for each notifications
     */

    @Contract(pure = true)
    public final String getDefaultNotificationChannelName() {

        return defaultNotificationChannelName;
    }

    /**
     * Set the notification channel importance for each notifications
     */

    public final void setDefaultNotificationChannelImportance(
            final int defaultNotificationChannelImportance) {

        this.defaultNotificationChannelImportance = defaultNotificationChannelImportance;
    }

    /**
     * Get the notification channel importance for each notifications
     */
    @Contract(pure = true)
    public final int getDefaultNotificationChannelImportance() {

        return defaultNotificationChannelImportance;
    }

    /**
     * Set the listener that receives custom notification button actions
     */
    public final void setOnCustomNotificationActionListener(
            final OnCustomNotificationActionListener onCustomNotificationActionListener) {

        this.onCustomNotificationActionListener = onCustomNotificationActionListener;
    }

    /**
     * Get the listener that receives custom notification button actions
     */
    @Nullable
    @Contract(pure = true)
    public final OnCustomNotificationActionListener getOnCustomNotificationActionListener() {

        return onCustomNotificationActionListener;
    }

    /**
     * Set the small icon resource
     */
    public final void setSmallNotificationIcon(@DrawableRes final int smallNotificationIcon) {

        this.smallNotificationIcon = smallNotificationIcon;
    }

    /**
     * Get the small icon resource
     */
    @DrawableRes
    @Contract(pure = true)
    public final int getSmallNotificationIcon() {

        return smallNotificationIcon;
    }

    /**
     * Set the large icon resource
     */
    public final void setLargeNotificationIcon(@DrawableRes final int largeNotificationIcon) {

        this.largeNotificationIcon = largeNotificationIcon;
    }

    /**
     * Get the large icon resource
     */
    @DrawableRes
    @Contract(pure = true)
    public final int getLargeNotificationIcon() {

        return largeNotificationIcon;
    }
}
