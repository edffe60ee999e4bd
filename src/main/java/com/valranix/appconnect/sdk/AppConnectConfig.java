package com.valranix.appconnect.sdk;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.analytics.screentracking.AppConnectScreenTrackingConfig;
import com.valranix.appconnect.sdk.apm.AppConnectAPMConfig;
import com.valranix.appconnect.sdk.iamessaging.AppConnectInAppMessagingConfig;
import com.valranix.appconnect.sdk.inbox.AppConnectInboxConfig;
import com.valranix.appconnect.sdk.location.AppConnectGeofencingConfig;
import com.valranix.appconnect.sdk.network.networkconfig.AppConnectNetworkConfig;
import com.valranix.appconnect.sdk.notifications.AppConnectNotificationConfig;
import com.valranix.appconnect.sdk.push.AppConnectPushConfig;
import com.valranix.appconnect.sdk.snapshot.AppConnectSnapshotConfig;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;
import com.valranix.appconnect.sdk.util.subscription.ObservableField;

import java.util.Locale;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * App Connect SDK general and provider specific configuration class.
 */
public final class AppConnectConfig {

    /**
     * Volatile so a config replaced by init() on one thread is seen by readers on other threads;
     * the field is only ever null before the first init() call.
     */
    private static volatile AppConnectConfig instance;

    /**
     * SdkKey of the appitem.
     */
    private final String sdkKey;

    /**
     * Url of the server.
     */
    private String serverUrl;

    /**
     * Framework where we run.
     */
    @Nullable
    private String framework;

    /**
     * Configuration for push notifications.
     */
    private AppConnectPushConfig pushConfig;

    /**
     * Configuration for apm.
     */
    private AppConnectAPMConfig apmConfig;

    /**
     * Configurations for screen tracking.
     */
    private AppConnectScreenTrackingConfig screenTrackingConfig;

    /**
     * Configuration for geofencing.
     */
    private AppConnectGeofencingConfig geofencingConfig;

    /**
     * Network related configurations.
     */
    private AppConnectNetworkConfig networkConfig;

    /**
     * Notification channel related configurations.
     */
    private AppConnectNotificationConfig notificationConfig;

    /**
     * Configuration for in-app messaging.
     */
    private AppConnectInAppMessagingConfig inAppMessagingConfig;

    /**
     * Configuration for inbox.
     */
    private AppConnectInboxConfig inboxConfig;

    /**
     * Configuration for snapshot.
     */
    private AppConnectSnapshotConfig snapshotConfig;

    /**
     * State field that represent collecting session and event states.
     */
    private ObservableField<Boolean> eventCollectingDisabledState = new ObservableField<>(false);

    /**
     * Number of events to be stored.
     */
    private int eventStorageLimit = 5000;

    /**
     * Number of events to send on each dispatch.
     */
    private int eventDispatchLimit = 15;

    /*
     * OS based values
     */

    /**
     * Device manager, used for the current device language.
     */
    private AppConnectDeviceManager deviceManager;

    /*
     * OTHERS
     */

    /**
     * Session drop duration in milliseconds.
     */
    private int sessionDropDuration = 15000;

    /**
     * Private constructor.
     * @param sdkKey sdk key (appitem)
     */
    private AppConnectConfig(final String sdkKey) {
        // Push, geofencing, APM and snapshot configs always start non-null; inbox, in-app
        // messaging, network, notification and screen tracking configs stay null until their
        // setters run.
        this.sdkKey = sdkKey;
        this.pushConfig = new AppConnectPushConfig();
        this.geofencingConfig = new AppConnectGeofencingConfig();
        this.apmConfig = new AppConnectAPMConfig();
        this.snapshotConfig = new AppConnectSnapshotConfig();
    }

    /**
     * Initializes the singleton instance of AppConnectConfig class with given sdkKey.
     *
     * Must be called before SDK initialization.
     *
     * @param sdkKey sdkKey is the token that binds the SDK to your mobile app in environment
     */
    static void init(final String sdkKey) {
        // Each call replaces the whole instance, so every value set on the previous config
        // (limits, server url, framework, device manager) is lost.
        instance = new AppConnectConfig(sdkKey);
    }

    /**
     * Returns the singleton instance.
     *
     * @return AppConnectConfig singleton instance
     * @throws IllegalStateException when config is not initialized
     */
    static AppConnectConfig getInstance() {
        // Fails fast instead of returning null, so callers never have to null-check the singleton.
        if (instance == null) {
            throw new IllegalStateException("Must call init() first");
        }
        return instance;
    }

    /**
     * Stores device manager instance for later use.
     *
     * @param instance device manager instance.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    final void setDeviceManager(final AppConnectDeviceManager instance) {
        // getLanguage() dereferences this field, so it must be set before any language lookup.
        this.deviceManager = instance;
    }

    /**
     * Returns the apm specific configuration object.
     *
     *  @return apm config object.
     */
    @Contract(pure = true)
    public final AppConnectAPMConfig getAPMConfig() {
        return apmConfig;
    }

    /**
     * Returns the inbox config object.
     *
     * @return inbox config object
     */
    @Contract(pure = true)
    public final AppConnectInboxConfig getAppConnectInboxConfig() {
        // Null until setAppConnectInboxConfig() is called; the constructor does not create a
        // default.
        return inboxConfig;
    }

    /**
     * Returns the snapshot config object.
     *
     * @return snapshot config object
     */
    @Contract(pure = true)
    public final AppConnectSnapshotConfig getAppConnectSnapshotConfig() {
        // Not null by default, but setAppConnectSnapshotConfig() accepts any value, including
        // null.
        return snapshotConfig;
    }

    /**
     * Returns the event collecting observable field. When set to true, session and event
     * will not send to server, but memory cached will be kept.
     *
     * @return collection state disabled/enabled field
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Contract(pure = true)
    public final ObservableField<Boolean> getEventCollectingDisabled() {
        // The same field instance is returned on every call, so subscribers registered on it see
        // later setEventCollectingDisabled() changes.
        return eventCollectingDisabledState;
    }

    /**
     * Returns event dispatch limit.
     *
     * @return event dispatch limit
     */
    @Contract(pure = true)
    public final int getEventDispatchLimit() {
        return eventDispatchLimit;
    }

    /**
     * Returns event storage limit.
     *
     * @return event storage limit
     */
    @Contract(pure = true)
    public final int getEventStorageLimit() {
        return eventStorageLimit;
    }

    /**
     * Returns the currently used framework name.
     *
     * @return name of the framework.
     */
    @Nullable
    @Contract(pure = true)
    public final String getFramework() {
        return framework;
    }

    /**
     * Returns the geofencing config.
     *
     * @return geofencing config object
     */
    @Contract(pure = true)
    public final AppConnectGeofencingConfig getGeofencingConfig() {
        return geofencingConfig;
    }

    /**
     * Returns the in-app messaging config object.
     *
     * @return in-app messaging config object
     */
    @Contract(pure = true)
    public final AppConnectInAppMessagingConfig getInAppMessagingConfig() {
        // Null until setInAppMessagingConfig() is called.
        return inAppMessagingConfig;
    }

    /**
     * Returns the last updated device language.
     *
     * @return current device language
     */
    @Contract(" -> new")
    @NotNull
    public final Locale getLanguage() {
        // Throws NullPointerException when setDeviceManager() has not run yet; a new Locale is
        // built on every call from the manager's language value.
        return new Locale(deviceManager.getLanguage());
    }

    /**
     * Returns http and network related configurations.
     *
     * @return network configurations.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    @Contract(pure = true)
    public final AppConnectNetworkConfig getNetworkConfig() {
        // Null until setNetworkConfig() is called.
        return networkConfig;
    }

    /**
     * Returns notification related configurations.
     */
    @Contract(pure = true)
    public final AppConnectNotificationConfig getNotificationConfig() {
        // Null until setNotificationConfig() is called.
        return notificationConfig;
    }

    /**
     * Returns the push notification specific configuration object.
     *
     * @return push config object.
     */
    @Contract(pure = true)
    public final AppConnectPushConfig getPushConfig() {
        return pushConfig;
    }

    /**
     * Returns the screen tracking config.
     *
     * @return screen tracking config object
     */
    @Contract(pure = true)
    public final AppConnectScreenTrackingConfig getScreenTrackingConfig() {
        // Null until setScreenTrackingConfig() is called.
        return screenTrackingConfig;
    }

    /**
     * Returns sdkKey of the appitem.
     *
     * @return sdkKey of the appitem
     */
    @Contract(pure = true)
    public final String getSdkKey() {
        return sdkKey;
    }

    /**
     * Returns the server url.
     *
     * @return server url
     */
    @Contract(pure = true)
    public final String getServerUrl() {
        // Null until setServerUrl() is called.
        return serverUrl;
    }

    /**
     * Returns the session drop duration.
     *
     * @return session drop duration in milliseconds
     */
    @Contract(pure = true)
    public final int getSessionDropDuration() {
        return sessionDropDuration;
    }

    /**
     * Returns if stats event collection is allowed or not.
     *
     * @return true, if not allowed, otherwise false
     */
    public final boolean isEventCollectingDisabled() {
        // Unboxes the observable value, so this would throw if the field were ever set to a null
        // Boolean; it starts as false.
        return eventCollectingDisabledState.getValue();
    }

    /**
     * Updates with given config object.
     *
     * @param apmConfig apm config object
     */
    public final void setAPMConfig(final AppConnectAPMConfig apmConfig) {
        this.apmConfig = apmConfig;
    }

    /**
     * Updates with given config object.
     *
     * @param inboxConfig inbox config object
     */
    public final void setAppConnectInboxConfig(final AppConnectInboxConfig inboxConfig) {
        this.inboxConfig = inboxConfig;
    }

    /**
     * Updates with given config object.
     *
     * @param snapshotConfig snapshot config object
     */
    public final void setAppConnectSnapshotConfig(final AppConnectSnapshotConfig snapshotConfig) {
        this.snapshotConfig = snapshotConfig;
    }

    /**
     * Disables given events to send to server.
     *
     * @param disabled true to stop sending, otherwise false
     */
    public final void setEventCollectingDisabled(final boolean disabled) {
        // Goes through the observable field rather than a plain flag so subscribers are notified
        // of the change.
        this.eventCollectingDisabledState.setValue(disabled);
    }

    /**
     * Sets event dispatch limit and updates with given new value.
     *
     * @param limit new event storage limit for dispatching
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setEventDispatchLimit(final int limit)  {
        // Zero and negative values are silently ignored, keeping the previous limit (default 15).
        if (limit > 0) {
            this.eventDispatchLimit = limit;
        }
    }

    /**
     * Sets event storage limit and updates with given new value.
     *
     * @param limit new event storage limit
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setEventStorageLimit(final int limit)  {
        // Zero and negative values are silently ignored, keeping the previous limit (default
        // 5000).
        if (limit > 0) {
            this.eventStorageLimit = limit;
        }
    }

    /**
     * Stores currently used framework.
     *
     * @param framework framework name.
     */
    final void setFramework(@Nullable final String framework) {
        this.framework = framework;
    }

    /**
     * Updates with given config object.
     *
     * @param config in-app messaging config object
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setInAppMessagingConfig(final AppConnectInAppMessagingConfig config) {
        this.inAppMessagingConfig = config;
    }

    /**
     * Stores given network configurations.
     *
     * @param config configurations.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setNetworkConfig(final AppConnectNetworkConfig config) {
        this.networkConfig = config;
    }

    /**
     * Sets and stores given notification related configurations.
     *
     * @param config configurations.
     */
    public final void setNotificationConfig(final AppConnectNotificationConfig config) {
        this.notificationConfig = config;
    }

    /**
     * Updates with given config object.
     *
     * @param screenTrackingConfig screen tracking config
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void setScreenTrackingConfig(final AppConnectScreenTrackingConfig screenTrackingConfig) {
        this.screenTrackingConfig = screenTrackingConfig;
    }

    /**
     * Sets the session drop duration.
     *
     * @param duration session drop duration in milliseconds
     */
    public final void setSessionDropDuration(final int duration) {
        // Zero is accepted here, unlike the event limits; negative durations are ignored without a
        // log line.
        if (duration >= 0) {
            sessionDropDuration = duration;
            ConnectLog.getInstance().debug("Session drop duration updated to " + duration);
        }
    }

    /**
     * Stores given url for later use.
     *
     * @param url server url
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    final void setServerUrl(final String url) {
        this.serverUrl = url;
    }
}
