package com.valranix.appconnect.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;
import androidx.annotation.RestrictTo;
import androidx.annotation.UiThread;

import com.valranix.appconnect.sdk.analytics.screentracking.AppConnectScreenTrackerProvider;
import com.valranix.appconnect.sdk.analytics.screentracking.AppConnectScreenTrackingConfig;
import com.valranix.appconnect.sdk.analytics.screentracking.ScreenTrackerClient;
import com.valranix.appconnect.sdk.apm.APMClient;
import com.valranix.appconnect.sdk.apm.AppConnectAPMConfig;
import com.valranix.appconnect.sdk.apm.AppConnectApmClient;
import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.core.AppConnectCoreProvider;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.core.sdkstate.SdkStateClient;
import com.valranix.appconnect.sdk.core.user.User;
import com.valranix.appconnect.sdk.crashreporting.AppConnectCrashReportFactory;
import com.valranix.appconnect.sdk.goal.AppConnectGoalClient;
import com.valranix.appconnect.sdk.iamessaging.AppConnectInAppMessagingConfig;
import com.valranix.appconnect.sdk.iamessaging.AppConnectInAppMessagingProvider;
import com.valranix.appconnect.sdk.iamessaging.InAppMessagingClient;
import com.valranix.appconnect.sdk.inbox.AppConnectInboxConfig;
import com.valranix.appconnect.sdk.inbox.InboxClient;
import com.valranix.appconnect.sdk.location.AppConnectGeofencing;
import com.valranix.appconnect.sdk.location.AppConnectGeofencingFactory;
import com.valranix.appconnect.sdk.network.AppConnectServiceProvider;
import com.valranix.appconnect.sdk.network.networkconfig.AppConnectNetworkConfig;
import com.valranix.appconnect.sdk.notifications.AppConnectNotificationConfig;
import com.valranix.appconnect.sdk.push.PushClient;
import com.valranix.appconnect.sdk.scheduler.WorkManagerJobScheduler;
import com.valranix.appconnect.sdk.snapshot.AppConnectSnapshotConfig;
import com.valranix.appconnect.sdk.snapshot.SnapshotClient;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManagerProvider;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Contract;

/**
 * The main AppConnect class.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public final class AppConnect {
    /**
     * Key used for AppConnect notifications.
     */
    @Keep
    public static final String NOTIFICATION_KEY = "AppConnectNotificationKey";

    // Static clients set only by Builder.build(); the getters below throw until the SDK is
    // initialized.
    private static AppConnectCore coreClient;
    private static PushClient pushClient;
    private static ScreenTrackerClient screenTracker;
    private static InAppMessagingClient inAppMessagingClient;
    private static AppConnectGeofencing geofencingClient;
    private static APMClient apmClient;
    private static InboxClient inboxClient;
    private static SdkStateClient sdkStateClient;
    private static SnapshotClient snapshotClient;

    // Set partway through build(), before the other clients exist, so it can read true while some
    // clients are still null.
    private static boolean initialized;

    private AppConnect() {
    }

    /**
     * Checks if SDK is initialized.
     *
     * @throws AppConnectNotInitializedException if SDK needs to be initialized for the expected operation.
     */
    private static void checkInitialized() {
        // Every public SDK call except getConfig, isInitialized and the log settings goes through
        // here, and throws if build() has not run.
        if (!initialized) {
            throw new AppConnectNotInitializedException();
        }
    }

    /**
     * Clears the user.
     */
    public static void clearUser() {
        getCoreClient().getUserManager().clearUser();
    }

    /**
     * Collects the given {@link Event}.
     *
     * @param event The {@link Event} to be processed.
     */
    public static void collectEvent(final Event event) {
        getCoreClient().collectEvent(event);
    }

    /**
     * Disables GeoFencing for app.
     */
    public static void disableGeoFencing() {
        getGeofenceClient().disableGeoFencing();
    }

    /**
     * Disables push notifications for the user of this device's application.
     */
    public static void disablePush() {
        getPushClient().disable();
    }

    /**
     * Enables GeoFencing for app.
     */
    @RequiresPermission(allOf = {Manifest.permission.ACCESS_BACKGROUND_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION}, conditional = true)
    @TargetApi(29)
    public static void enableGeoFencing() {
        getGeofenceClient().enableGeoFencing();
    }

    /**
     * Enables push notifications for the user of this device's application.
     *
     * @return The value returned by the push client.
     */
    public static int enablePush() {
        // Returns the push client's value unchanged.
        return getPushClient().enable();
    }

    /**
     * Gets the {@link APMClient} instance.
     *
     * @return {@link APMClient} instance.
     */
    public static APMClient getAPMClient() {
        checkInitialized();

        return apmClient;
    }

    /**
     * Gets the {@link AppConnectConfig} used.
     *
     * @return {@link AppConnectConfig} used.
     */
    public static AppConnectConfig getConfig() {
        // Skips the initialized check, so this may run before build().
        return AppConnectConfig.getInstance();
    }

    /**
     * Gets the {@link AppConnectCore} instance.
     *
     * @return {@link AppConnectCore} instance.
     */
    public static AppConnectCore getCoreClient() {
        checkInitialized();

        return coreClient;
    }

    /**
     * Gets {@link AppConnectGeofencing} client instance.
     *
     * @return {@link AppConnectGeofencing} client instance.
     */
    public static AppConnectGeofencing getGeofenceClient() {
        checkInitialized();

        return geofencingClient;
    }

    /**
     * Returns instance of {@link InAppMessagingClient} to operate with In app messages.
     *
     * @return interface {@link InAppMessagingClient}
     */
    public static InAppMessagingClient getInAppMessaging() {
        checkInitialized();

        return inAppMessagingClient;
    }

    /**
     * Gets the inbox client.
     *
     * @return the {@link InboxClient}
     */
    public static InboxClient getInboxClient() {
        checkInitialized();

        return inboxClient;
    }

    /**
     * Returns instance of {@link PushClient}.
     *
     * @return Instance of {@link PushClient}.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static PushClient getPushClient() {
        checkInitialized();

        return pushClient;
    }

    /**
     * Gets the {@link ScreenTrackerClient} instance.
     *
     * @return {@link ScreenTrackerClient} instance.
     */
    public static ScreenTrackerClient getScreenTracker() {
        checkInitialized();

        return screenTracker;
    }

    /**
     * Gets the {@link SdkStateClient} instance.
     *
     * @return the {@link SdkStateClient} instance.
     */
    public static SdkStateClient getSdkStateClient() {
        checkInitialized();

        return sdkStateClient;
    }

    /**
     * Gets the {@link SnapshotClient} instance.
     *
     * @return the {@link SnapshotClient} instance.
     */
    public static SnapshotClient getSnapshotClient() {
        checkInitialized();

        return snapshotClient;
    }

    /**
     * Gets a value indicating whether initialized.
     *
     * @return {@code true} if AppConnect SDK is initialized; otherwise, {@code false}.
     */
    @Contract(pure = true)
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Sets the log level for debugging.
     *
     * @param level The log level.
     */
    public static void setLogLevel(final int level) {
        // Logging needs no initialization, so it can be set up before build().
        ConnectLog.getInstance().setLogLevel(level);
    }

    /**
     * Sets the push token for push notifications.
     *
     * @param token The push token to be set.
     */
    public static void setPushToken(@NonNull final String token) {
        getPushClient().setPushToken(token);
    }

    /**
     * Sets the user.
     *
     * @param user The {@link User} to be processed.
     */
    public static void setUser(final User user) {
        getCoreClient().getUserManager().setUser(user);
    }

    /**
     * Sets a value indicating whether connect should write its logs to file.
     * Be careful you are giving storage write permission to app before enabling this feature.
     *
     * @param canWrite {@code true} for enabling, {@code false} to disable writing logs to file.
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public static void setWriteLogsToFile(final boolean canWrite) {
        ConnectLog.getInstance().setWriteToFile(canWrite);
    }

    /**
     * Updates the language of the SDK.
     *
     * @param locale The new locale
     */
    public static void updateLanguage(final Locale locale) {
        getCoreClient().updateLanguage(locale);
    }

    /**
     * Updates the user with the given {@code int} value.
     *
     * @param key   The key of the value.
     * @param value The value to be processed.
     */
    public static void updateUser(@NonNull final String key, final int value) {
        getCoreClient().getUserManager().updateUser(key, value);
    }

    /**
     * Updates the user with the given {@code boolean} value.
     *
     * @param key   The key of the value.
     * @param value The value to be processed.
     */
    public static void updateUser(@NonNull final String key, final boolean value) {
        getCoreClient().getUserManager().updateUser(key, value);
    }

    /**
     * Updates the user with the given {@link Date} value.
     *
     * @param key   The key of the value.
     * @param value The value to be processed.
     */
    public static void updateUser(@NonNull final String key, final Date value) {
        getCoreClient().getUserManager().updateUser(key, value);
    }

    /**
     * Updates the user with the given {@link BigDecimal} value.
     *
     * @param key   The key of the value.
     * @param value The value to be processed.
     */
    public static void updateUser(@NonNull final String key, final BigDecimal value) {
        getCoreClient().getUserManager().updateUser(key, value);
    }

    /**
     * Updates the user with the given monetary value.
     *
     * @param key      The key of the value.
     * @param value    The {@link BigDecimal} which represents a monetary value.
     * @param currency The currency of the value.
     */
    public static void updateUser(@NonNull final String key, final BigDecimal value,
                                  @Nullable final String currency) {
        getCoreClient().getUserManager().updateUser(key, value, currency);
    }

    /**
     * Updates the user with the given {@link String} value.
     *
     * @param key   The key of the value.
     * @param value The value to be processed.
     */
    public static void updateUser(@NonNull final String key, final String value) {
        getCoreClient().getUserManager().updateUser(key, value);
    }

    /**
     * Updates the user with the given {@link Object} value.
     *
     * @param key   The key of the value.
     * @param value The value to be processed.
     */
    public static void updateUser(@NonNull final String key, final Object value) {
        getCoreClient().getUserManager().updateUser(key, value);
    }

    /**
     * Updates the user with the given {@link Map} of user properties.
     *
     * @param properties The {@link Map} of property keys to values.
     */
    public static void updateUser(final Map<String, ?> properties) {
        getCoreClient().getUserManager().updateUser(properties);
    }

    /**
     * Configuration class for initializing AppConnect SDK.
     */
    public static final class Builder {
        private final String sdkKey;
        private final Application application;

        private String url;
        @Nullable
        private String framework;
        private AppConnectNetworkConfig networkConfig;
        private AppConnectNotificationConfig notificationConfig;
        private AppConnectScreenTrackingConfig screenTrackingConfig;
        private AppConnectInAppMessagingConfig inAppMessagingConfig;
        private AppConnectAPMConfig apmConfig;
        private AppConnectSnapshotConfig snapshotConfig;
        private AppConnectInboxConfig inboxConfig;
        private boolean eventCollectingDisabled;
        /**
         * -1 means no value was set; it is passed on to the config unchanged.
         */
        private int eventStorageLimit = -1;
        private int eventDispatchLimit = -1;
        private int sessionDropDuration = -1;

        @NonNull
        private Locale language;

        /**
         * Constructs a new instance of {@link Builder}
         *
         * @param application The application.
         * @param sdkKey      The secret SDK key of AppConnect.
         */
        public Builder(Application application, String sdkKey) {
            this.application = application;
            this.sdkKey = sdkKey;
            this.networkConfig = new AppConnectNetworkConfig();
            this.notificationConfig = new AppConnectNotificationConfig();
            this.screenTrackingConfig = new AppConnectScreenTrackingConfig();
            this.inAppMessagingConfig = new AppConnectInAppMessagingConfig();
            this.apmConfig = new AppConnectAPMConfig();
            this.snapshotConfig = new AppConnectSnapshotConfig();
            this.inboxConfig = new AppConnectInboxConfig();
            // Defaults to the device locale if withLanguage is never called.
            this.language = Locale.getDefault();
        }

        @UiThread
        public final void build() {
            // A null or empty key is rejected before any global state is touched.
            if (TextUtils.isEmpty(sdkKey)) {
                throw new IllegalArgumentException("sdkKey cannot be " + "empty.");
            }

            // Clears earlier services, so calling build() again starts from a fresh service
            // provider.
            AppConnectServiceProvider.getInstance().clear();

            WorkManagerJobScheduler.init(application);
            ApplicationContextProvider.init(application);
            // The config must exist before getInstance() below and before any client reads it.
            AppConnectConfig.init(sdkKey);

            final AppConnectConfig config = AppConnectConfig.getInstance();

            config.setFramework(framework);
            config.setDeviceManager(AppConnectDeviceManagerProvider.getDeviceManager());
            config.setSessionDropDuration(sessionDropDuration);
            config.setServerUrl(url);
            config.setNetworkConfig(networkConfig);
            config.setEventCollectingDisabled(eventCollectingDisabled);
            config.setNotificationConfig(notificationConfig);
            config.setEventStorageLimit(eventStorageLimit);
            config.setEventDispatchLimit(eventDispatchLimit);
            config.setAPMConfig(apmConfig);

            // initialized is set right after the core client, since the clients created next may
            // call AppConnect getters that check it.
            coreClient = AppConnectCoreProvider.getCoreClient();
            initialized = true;

            final ClientFactory clientFactory = new ClientFactory(config);

            sdkStateClient = clientFactory.createSdkStateClient();
            sdkStateClient.init();
            // Runs after init() so the client already has state when the language is applied.
            sdkStateClient.updateLanguageConfiguration(language);

            apmClient = new AppConnectApmClient();
            pushClient = clientFactory.createPushClient();

            AppConnectCrashReportFactory.create();

            // Each feature's config is stored just before its client is made, so the client sees
            // the value from this builder.
            config.setAppConnectSnapshotConfig(snapshotConfig);
            snapshotClient = clientFactory.createSnapshotClient();

            config.setScreenTrackingConfig(screenTrackingConfig);
            screenTracker = AppConnectScreenTrackerProvider.getScreenTracker();

            config.setInAppMessagingConfig(inAppMessagingConfig);
            inAppMessagingClient = AppConnectInAppMessagingProvider.getInAppMessaging();
            geofencingClient = AppConnectGeofencingFactory.create();

            config.setAppConnectInboxConfig(inboxConfig);
            inboxClient = clientFactory.createInboxClient();

            // Only constructed; no reference to it is kept here.
            new AppConnectGoalClient();

            ConnectLog.getInstance()
                    .debug("AppConnect has been successfully initialized for "
                            + AppConnectPackageManagerProvider.getPackageManager().getAppName());
        }

        /**
         * Sets {@link AppConnectAPMConfig} for AppConnect SDK initialization.
         *
         * @param apmConfig The {@link AppConnectAPMConfig} instance to be used.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withAPMConfig(final AppConnectAPMConfig apmConfig) {
            this.apmConfig = apmConfig;
            return this;
        }

        /**
         * Disables event collecting.
         *
         * @param eventCollectingDisabled {@code true} for disabling. Default is {@code false}.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withEventCollectingDisabled(boolean eventCollectingDisabled) {
            this.eventCollectingDisabled = eventCollectingDisabled;
            return this;
        }

        /**
         * Sets the event dispatch count when dispatching is executing.
         *
         * @param eventDispatchCount The limit.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withEventDispatchLimit(int eventDispatchCount) {
            this.eventDispatchLimit = eventDispatchCount;
            return this;
        }

        /**
         * Sets event storing limit.
         *
         * @param storageLimit The limit.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withEventStorageLimit(int storageLimit) {
            this.eventStorageLimit = storageLimit;
            return this;
        }

        /**
         * Sets the framework the SDK is used from.
         *
         * @param framework The framework to be used.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withFramework(@Nullable String framework) {
            this.framework = framework;
            return this;
        }

        /**
         * Sets {@link AppConnectInAppMessagingConfig} for AppConnect SDK initialization.
         *
         * @param inAppMessagingConfig An instance of {@link AppConnectInAppMessagingConfig}.
         * @return Self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withInAppMessagingConfig(
                final AppConnectInAppMessagingConfig inAppMessagingConfig) {
            this.inAppMessagingConfig = inAppMessagingConfig;
            return this;
        }

        /**
         * Sets {@link AppConnectInboxConfig} for AppConnect SDK initialization.
         *
         * @param inboxConfig An instance of {@link AppConnectInboxConfig}
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withInboxConfig(
                AppConnectInboxConfig inboxConfig) {
            this.inboxConfig = inboxConfig;
            return this;
        }

        /**
         * Sets language of the SDK while SDK operates.
         *
         * @param language The language in locale format.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withLanguage(@NonNull Locale language) {
            this.language = language;
            return this;
        }

        /**
         * Sets {@link AppConnectNetworkConfig} for AppConnect SDK initialization.
         *
         * @param networkConfig The {@link AppConnectNetworkConfig} to be used as SDK configuration.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withNetworkConfig(final AppConnectNetworkConfig networkConfig) {
            this.networkConfig = networkConfig;
            return this;
        }

        /**
         * Sets {@link AppConnectNotificationConfig} for AppConnect SDK initialisation.
         *
         * @param notificationConfig The {@link AppConnectNotificationConfig} to be used as SDK
         *                           configuration.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withNotificationConfig(
                final AppConnectNotificationConfig notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        /**
         * Sets the {@link AppConnectScreenTrackingConfig} for AppConnect SDK initialization.
         *
         * @param screenTrackingConfig The {@link AppConnectScreenTrackingConfig} to be used as SDK
         *                             configuration.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withScreenTrackingConfig(
                final AppConnectScreenTrackingConfig screenTrackingConfig) {
            this.screenTrackingConfig = screenTrackingConfig;
            return this;
        }

        /**
         * Sets the session drop duration.
         *
         * @param durationInSeconds The session drop duration.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withSessionDropDuration(int durationInSeconds) {
            this.sessionDropDuration = durationInSeconds;
            return this;
        }

        /**
         * Sets the {@link AppConnectSnapshotConfig}
         *
         * @param snapshotConfig An instance of {@link AppConnectSnapshotConfig}.
         * @return self {@link Builder} instance for chain calls
         */
        @Contract("_ -> this")
        public final Builder withSnapshotConfig(AppConnectSnapshotConfig snapshotConfig) {
            this.snapshotConfig = snapshotConfig;
            return this;
        }

        /**
         * Sets the server URL of the AppConnect.
         *
         * @param url The AppConnect server URL.
         * @return self {@link Builder} instance for chain calls.
         */
        @Contract("_ -> this")
        public final Builder withUrl(String url) {
            this.url = url;
            return this;
        }
    }
}
