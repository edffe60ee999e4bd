package com.valranix.appconnect.sdk.util.device;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.network.models.Device;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

/**
 * Identity and properties of this device, with the SDK language and the push token.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface AppConnectDeviceManager {

    /**
     * @return the device; the same instance on every call.
     */
    @NonNull
    Device getDevice();

    /**
     * @return the language code the SDK works in, e.g. "tr".
     */
    @NonNull
    String getLanguage();

    /**
     * Stores a new language and notifies the language subscribers.
     *
     * @param language language code.
     * @return {@code true} if the language changed.
     */
    boolean setLanguage(@NonNull String language);

    /**
     * @param subscriber receives the language code on every change.
     */
    void subscribeLanguageChanges(@NonNull Subscriber<String> subscriber);

    /**
     * Stops the updates for a subscriber that was given to subscribeLanguageChanges.
     */
    void unsubscribeLanguageChanges(@NonNull Subscriber<String> subscriber);

    /**
     * Stores a new push token on the device.
     *
     * @param pushToken the token.
     * @return {@code true} if the token changed.
     */
    boolean setPushToken(@NonNull String pushToken);

    /**
     * Removes the push token from the device.
     */
    void removePushToken();

    /**
     * @return ISO country code of the mobile network, or null when unknown.
     */
    @Nullable
    String getNetworkCountry();

    /**
     * @return name of the mobile network operator, or null when unknown.
     */
    @Nullable
    String getDeviceCarrier();

    /**
     * Manufacturer as the device reports it; never null.
     */
    @NonNull
    String getDeviceBrand();

    /**
     * Model name as the device reports it; never null.
     */
    @NonNull
    String getDeviceModel();

    /**
     * OS release as the device reports it, e.g. "14"; never null.
     */
    @NonNull
    String getDeviceOSVersion();

    /**
     * @return {@code true} if the smallest screen width is at least 600dp.
     */
    boolean isTablet();
}
