/*
 * Holds the device identity sent to the server and lets library code watch it for changes. Setting
 * the device id or the push token passes the whole Device to every registered Subscriber, while
 * setLanguageCode changes its value without notice. The subscriber list is created on the first
 * registration and dropped again when its last entry is removed.
 */
package com.valranix.appconnect.sdk.network.models;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.annotation.RestrictTo.Scope;

import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;
import com.valranix.moshi.Json;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.Contract;

public final class Device {
    @Json(name = "deviceId")
    @Nullable
    private String deviceId;

    @Json(name = "deviceType")
    @Nullable
    private String deviceType;

    @Json(name = "languageCode")
    @Nullable
    private String languageCode;

    @Json(name = "pushToken")
    @Nullable
    private String pushToken;

    private List<Subscriber> subscribers;

    private Device() {
    }

    private void notifySubscribers() {
        if (!CollectionUtil.isEmpty(this.subscribers)) {
            // Iterating over a copy lets a subscriber add or remove subscriptions inside onNext
            // without breaking this loop; such changes apply from the next notification.
            // Subscribers are called in registration order on the calling thread.
            List arrayList = new ArrayList(this.subscribers.size());
            arrayList.addAll(this.subscribers);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ((Subscriber) it.next()).onNext(this);
            }
        }
    }

    @RestrictTo({Scope.LIBRARY})
    public final void addOnDeviceUpdatedSubscription(Subscriber<Device> subscriber) {
        // The list is created lazily, so a Device with no subscribers holds null here.
        if (this.subscribers == null) {
            this.subscribers = new ArrayList<>();
        }
        // Duplicates are not filtered, so a subscriber added twice is notified twice per change.
        this.subscribers.add(subscriber);
    }

    @Contract(pure = true)
    public final String getDeviceId() {
        return this.deviceId;
    }

    @Contract(pure = true)
    public final String getDeviceType() {
        return this.deviceType;
    }

    @Contract(pure = true)
    public final String getLanguageCode() {
        return this.languageCode;
    }

    @Contract(pure = true)
    @Nullable
    public final String getPushToken() {
        return this.pushToken;
    }

    @RestrictTo({Scope.LIBRARY})
    public final void removeOnDeviceUpdatedSubscription(Subscriber<Device> subscriber) {
        // Requires an earlier addOnDeviceUpdatedSubscription, since subscribers is null otherwise
        // and this line throws NullPointerException; each call removes only one matching entry.
        this.subscribers.remove(subscriber);
        // Resetting to null makes the emptied state match the never-used state that the lazy
        // creation in addOnDeviceUpdatedSubscription expects.
        if (this.subscribers.isEmpty()) {
            this.subscribers = null;
        }
    }

    @RestrictTo({Scope.LIBRARY})
    public final void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        notifySubscribers();
    }

    @RestrictTo({Scope.LIBRARY})
    public final void setLanguageCode(String languageCode) {
        // Unlike the other two setters, this one does not notify subscribers.
        this.languageCode = languageCode;
    }

    public final void setPushToken(String pushToken) {
        this.pushToken = pushToken;
        notifySubscribers();
    }

    public Device(String deviceId, String pushToken, String deviceType, String languageCode) {
        this.deviceId = deviceId;
        this.pushToken = pushToken;
        this.deviceType = deviceType;
        this.languageCode = languageCode;
    }
}
