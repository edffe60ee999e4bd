/*
 * Persists the device id, push token and language through the preferences of its base class, and
 * mirrors them in one Device object built at construction. The constructor reads the stored
 * values, creates and saves a random id when none exists, and falls back to the default locale's
 * language. Each setter writes the preference first and then updates the Device. The network,
 * brand, model, version and tablet getters read live system values and keep nothing.
 */
package com.valranix.appconnect.sdk.util.device;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.network.models.Device;
import com.valranix.appconnect.sdk.util.AppConnectPreferences;
import com.valranix.appconnect.sdk.util.AppConnectSystemServiceRepository;
import com.valranix.appconnect.sdk.util.SystemServiceRepository;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.subscription.ObservableField;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

import java.util.Locale;
import java.util.UUID;

/**
 * Keeps the device id, the push token and the language in a preferences file of their own. The
 * device id is a random UUID made on the first run and kept from then on.
 */
final class AppConnectDeviceManagerImpl extends AppConnectPreferences implements AppConnectDeviceManager {

    /**
     * These keys name the stored values read back in the constructor; renaming one drops its
     * stored value, so for the device id a new UUID would be made.
     */
    private static final String KEY_DEVICE_ID = "deviceId";
    private static final String KEY_PUSH_TOKEN = "pushToken";
    private static final String KEY_LANGUAGE = "language";

    @NonNull
    private final Context context;

    @NonNull
    private final SystemServiceRepository systemServiceRepository;

    @NonNull
    private final Device device;

    @NonNull
    private final ObservableField<String> language;

    AppConnectDeviceManagerImpl(@NonNull final ApplicationContextProvider contextProvider) {
        super(contextProvider);
        this.context = contextProvider.getContext();
        this.systemServiceRepository = new AppConnectSystemServiceRepository(contextProvider);

        // A missing or empty id gets a new random UUID, saved at once so that later instances load
        // the same id instead of making another.
        String deviceId = getPreferences().getString(KEY_DEVICE_ID, null);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            getPreferences().edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }

        // The default-locale fallback is not saved, so until setLanguage stores a code, each
        // construction takes the locale's language anew, e.g. "en".
        final String storedLanguage = getPreferences().getString(KEY_LANGUAGE, null);
        this.language = new ObservableField<>(TextUtils.isEmpty(storedLanguage)
                ? Locale.getDefault().getLanguage()
                : storedLanguage);

        // The language field must exist before this call because the Device takes its current
        // value; the push token is null when none was stored.
        this.device = new Device(deviceId,
                getPreferences().getString(KEY_PUSH_TOKEN, null),
                "ANDROID",
                this.language.getValue());
    }

    @Override
    protected final String getFileName() {
        return "appconnect.device";
    }

    @NonNull
    @Override
    public final Device getDevice() {
        return device;
    }

    @NonNull
    @Override
    public final String getLanguage() {
        return language.getValue();
    }

    /**
     * Synchronized with setPushToken and removePushToken on this instance. An empty code or an
     * unchanged one returns false and leaves everything untouched: with "tr" stored,
     * setLanguage("tr") gives false, while setLanguage("en") stores "en", updates the Device and
     * returns true.
     */
    @Override
    public final synchronized boolean setLanguage(@NonNull final String language) {
        if (TextUtils.isEmpty(language) || language.equals(this.language.getValue())) {
            return false;
        }
        getPreferences().edit().putString(KEY_LANGUAGE, language).apply();
        device.setLanguageCode(language);
        // Notifies the subscribers after the device has the new code.
        this.language.setValue(language);
        return true;
    }

    @Override
    public final void subscribeLanguageChanges(@NonNull final Subscriber<String> subscriber) {
        language.subscribe(subscriber);
    }

    @Override
    public final void unsubscribeLanguageChanges(@NonNull final Subscriber<String> subscriber) {
        language.unSubscribe(subscriber);
    }

    @Override
    public final synchronized boolean setPushToken(@NonNull final String pushToken) {
        // The Device is compared rather than the preferences; with no stored token its token is
        // null, so any non-empty token counts as a change.
        if (TextUtils.isEmpty(pushToken) || pushToken.equals(device.getPushToken())) {
            return false;
        }
        getPreferences().edit().putString(KEY_PUSH_TOKEN, pushToken).apply();
        device.setPushToken(pushToken);
        return true;
    }

    @Override
    public final synchronized void removePushToken() {
        // Runs even when no token is stored; afterwards the Device reports a null token.
        getPreferences().edit().remove(KEY_PUSH_TOKEN).apply();
        device.setPushToken(null);
    }

    @Nullable
    @Override
    public final String getNetworkCountry() {
        final TelephonyManager telephonyManager = systemServiceRepository.getTelephonyManager();
        if (telephonyManager == null) {
            return null;
        }
        final String country = telephonyManager.getNetworkCountryIso();
        // Locale.ENGLISH keeps upper-casing independent of the device locale, e.g. "tr" always
        // becomes "TR" (a Turkish locale would map "i" to a dotted capital). An empty value
        // becomes null, as does a missing telephony service.
        return TextUtils.isEmpty(country) ? null : country.toUpperCase(Locale.ENGLISH);
    }

    @Nullable
    @Override
    public final String getDeviceCarrier() {
        final TelephonyManager telephonyManager = systemServiceRepository.getTelephonyManager();
        if (telephonyManager == null) {
            return null;
        }
        final String carrier = telephonyManager.getNetworkOperatorName();
        // An empty operator name is mapped to null so that callers see a single "unknown" value.
        return TextUtils.isEmpty(carrier) ? null : carrier;
    }

    @NonNull
    @Override
    public final String getDeviceBrand() {
        // String.valueOf turns a null field into the text "null", which keeps the method's
        // non-null result.
        return String.valueOf(Build.MANUFACTURER);
    }

    @NonNull
    @Override
    public final String getDeviceModel() {
        return String.valueOf(Build.MODEL);
    }

    @NonNull
    @Override
    public final String getDeviceOSVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    @Override
    public final boolean isTablet() {
        final Configuration configuration = context.getResources().getConfiguration();
        // A phone reporting 411dp gives false; 600dp or more, e.g. 800dp, gives true.
        return configuration.smallestScreenWidthDp >= 600;
    }
}
