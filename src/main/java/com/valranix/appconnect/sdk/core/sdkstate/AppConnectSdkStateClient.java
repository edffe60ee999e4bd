/*
 * Reacts to session starts from the session state controller once init has subscribed it. Each
 * start first reports the one-time first open, then builds a text signature of the notification
 * settings and device properties. A settings event is collected only when that signature differs
 * from the one stored in SdkStatePreferences. Those preferences are the only state this class
 * keeps across launches, and updateLanguageConfiguration simply hands the locale to the core
 * client.
 */
package com.valranix.appconnect.sdk.core.sdkstate;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnectNotificationManagerCompat;
import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateController;
import com.valranix.appconnect.sdk.analytics.session.SessionStateSubscriber;
import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;
import com.valranix.appconnect.sdk.network.models.ClientSession;
import com.valranix.appconnect.sdk.network.models.DeviceProperty;
import com.valranix.appconnect.sdk.util.ConnectLog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * On every session start: collects "firstOpen" once per installation, then collects
 * "device.update.settings" when the notification settings or the device properties differ from
 * the last reported ones.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectSdkStateClient implements SdkStateClient, SessionStateSubscriber {

    @NonNull
    private final AppConnectCore coreClient;
    @NonNull
    private final ApplicationContextProvider contextProvider;
    @NonNull
    private final AppConnectSessionStateController sessionStateController;
    @NonNull
    private final DeviceProperty deviceProperty;
    @NonNull
    private final SdkStatePreferences preferences;

    /**
     * The context provider also serves as the preferences provider for the stored first open flag
     * and settings signature.
     */
    public AppConnectSdkStateClient(@NonNull final AppConnectCore coreClient,
                                    @NonNull final ApplicationContextProvider contextProvider,
                                    @NonNull final AppConnectSessionStateController sessionStateController,
                                    @NonNull final DeviceProperty deviceProperty) {
        this.coreClient = coreClient;
        this.contextProvider = contextProvider;
        this.sessionStateController = sessionStateController;
        this.deviceProperty = deviceProperty;
        this.preferences = new SdkStatePreferences(contextProvider);
    }

    @Override
    public final void init() {
        // notifyCurrent: a session that is already running counts as started.
        sessionStateController.subscribeSessionStateChanges(this, true);
    }

    @Override
    public final boolean isFirstOpenEventTriggered() {
        return preferences.isFirstOpenTriggered();
    }

    @Override
    public final void updateLanguageConfiguration(@NonNull final Locale locale) {
        coreClient.updateLanguage(locale);
    }

    @Override
    public final void onSessionStart(final ClientSession session) {
        // The flag is written only after the event has been handed to the core client. If
        // collectEvent throws, the flag stays false and the next session start tries again.
        if (!preferences.isFirstOpenTriggered()) {
            coreClient.collectEvent(EventBuilder.newBuilder("firstOpen").build());
            preferences.setFirstOpenTriggered();
        }
        // Runs on every session start, not only the first, so a changed notification or device
        // setting is picked up at the next session.
        reportSettingsIfChanged();
    }

    @Override
    public final void onSessionExpired(final ClientSession session) {
        // Nothing to report when a session ends.
    }

    private void reportSettingsIfChanged() {
        final AppConnectNotificationManagerCompat notificationManager = contextProvider.getNotificationManager();
        final List<NotificationChannelSettings> channels = notificationManager.getChannels();

        // LinkedHashMap keeps the insertion order, so the attributes are added to the event as
        // notificationsEnabled, notificationChannels, deviceProperty.
        final Map<String, Object> settings = new LinkedHashMap<>();
        settings.put("notificationsEnabled", notificationManager.areNotificationsEnabled());
        settings.put("notificationChannels", channels);
        settings.put("deviceProperty", deviceProperty);

        // A text signature of the reported values; any change in them is reported again.
        final String serialized = notificationManager.areNotificationsEnabled()
                + "|" + channels
                + "|" + AppConnectJsonConverter.getInstance().toJson(deviceProperty);
        // The signature is never null. A stored value of null, as on the first run, therefore
        // never matches, and the first call always reports.
        if (serialized.equals(preferences.getLastReportedSettings())) {
            ConnectLog.getInstance().verbose("Device settings unchanged, nothing to report");
            return;
        }

        final EventBuilder builder = EventBuilder.newBuilder("device.update.settings");
        for (Map.Entry<String, Object> setting : settings.entrySet()) {
            builder.addAttributes(setting.getKey(), setting.getValue());
        }
        coreClient.collectEvent(builder.build());
        // The signature is stored only after the event is collected, so a remembered signature
        // always belongs to settings that were actually reported.
        preferences.setLastReportedSettings(serialized);
    }
}
