package com.valranix.appconnect.sdk.core.event;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.annotations.MapProperty;
import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.appconnect.sdk.network.models.ClientSession;
import com.valranix.appconnect.sdk.network.models.Device;
import com.valranix.appconnect.sdk.network.models.DeviceProperty;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;
import com.valranix.moshi.Json;

import java.util.Map;
import java.util.UUID;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

/**
 * Event is a class for storing custom action information that triggered
 * by users on the client application.
 */
@NullSafe
public class Event {

    /**
     * Unique event identifier
     */
    @RequiredField
    @MapProperty("eventId")
    @Json(name = "eventId")
    private String eventId = UUID.randomUUID().toString();

    /**
     * Unique ID of the device that event occurred
     */
    @RequiredField
    @MapProperty("deviceId")
    @Json(name = "deviceId")
    private String deviceId;

    /**
     * Read from the user manager when the event is built. It may be null if no customer is set.
     */
    @MapProperty("customerId")
    @Json(name = "customerId")
    private String customerId;

    /**
     * Information of the device that created event
     */
    @MapProperty("deviceProperty")
    @Json(name = "deviceProperty")
    private DeviceProperty deviceProperty;

    /**
     * Event name
     */
    @MapProperty("eventName")
    @RequiredField
    @Json(name = "eventName")
    private String eventName;

    @MapProperty("clientSession")
    @Json(name = "clientSession")
    private ClientSession clientSession;

    /**
     * Clients event's creation date.
     */
    @RequiredField
    @MapProperty("clientCreationDate")
    @Json(name = "clientCreationDate")
    private String clientCreationDate;

    /**
     * Attributes that can be added to event.
     */
    @MapProperty("attributes")
    @Json(name = "attributes")
    private Map<String, Object> attributes;

    /**
     * Used only for clients database
     */
    private transient Long eventPk;
    /**
     * Transient, like eventPk, so it is never serialized into the event payload.
     */
    private transient Subscriber<Event> onReadySubscriber;

    /**
     * Constructor method.
     *
     * @param builder Constructor builder
     */
    protected Event(final EventBuilder builder) {
        this.eventName = builder.getEventName();
        this.deviceProperty = builder.getDeviceProperty();
        this.clientSession = builder.getClientSession();
        this.clientCreationDate = builder.getClientCreationDate();
        this.attributes = builder.getAttributes();
        // The device id is taken at build time. If it is empty, the event is not ready until the
        // device publishes an id.
        Device device = AppConnectDeviceManagerProvider.getDeviceManager().getDevice();
        this.deviceId = device.getDeviceId();
        this.customerId = AppConnect.getCoreClient().getUserManager().getCustomerId();


        // Wait and update deviceIds for the user identifications.
        if (TextUtils.isEmpty(deviceId)) {
            // The subscription holds a reference to this event until the device reports a non-empty
            // id.
            device.addOnDeviceUpdatedSubscription(new Subscriber<Device>() {
                @Override
                public void onNext(Device item) {
                    if (!TextUtils.isEmpty(item.getDeviceId())) {
                        Event.this.deviceId = item.getDeviceId();
                        // Removed after the first non-empty id, so later device updates do not
                        // change this event.
                        item.removeOnDeviceUpdatedSubscription(this);
                        // The field is read once into a local so the null check and the call use
                        // the same subscriber.
                        Subscriber<Event> readySubscriber = onReadySubscriber;
                        // Check if ready state subscription is available.
                        if (readySubscriber != null) {
                            // Publish an update with this.
                            readySubscriber.onNext(Event.this);
                        }
                    }
                }
            });
        }
    }

    /**
     * @return Attributes that are added to the event.
     */
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * @return Event's clients creation date
     */
    @RestrictTo(LIBRARY)
    public String getClientCreationDate() {
        return clientCreationDate;
    }

    /**
     * @return Client session the event occurred in.
     */
    public ClientSession getClientSession() {
        return clientSession;
    }

    /**
     * @return Customer ID value of the logged in user.
     */
    public String getCustomerId() {
        return this.customerId;
    }

    /**
     * {@link Device#getDeviceId()}
     *
     * @return Unique ID of the device that event occurred
     */
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * @return Information of the device that created event
     */
    @RestrictTo(LIBRARY)
    public DeviceProperty getDeviceProperty() {
        return deviceProperty;
    }

    /**
     * @return Unique event identifier
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * @return Event name
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * @return Event's primary key for Event identification on the dispatching process
     */
    public Long getEventPk() {
        return eventPk;
    }

    /**
     * Check if the event is has enough information to be dispatched.
     */
    public boolean isReady() {
        // Only the device id decides readiness. An event without one must wait for the device
        // update above.
        return !TextUtils.isEmpty(deviceId);
    }

    /**
     * Used to assign stored pk to recently queried event.
     *
     * @param eventPk Stored database primary key
     */
    public void setEventPk(final Long eventPk) {
        this.eventPk = eventPk;
    }

    /**
     * Sets an subscriber to receive update event for ready state.
     */
    public void setOnEventReadySubscriber(final Subscriber<Event> onEventReadySubscriber) {
        this.onReadySubscriber = onEventReadySubscriber;
    }

    @Override
    public String toString() {
        return "Event{" +
                "eventId=" + eventId +
                ", deviceId='" + deviceId + '\'' +
                ", eventName='" + eventName + '\'' +
                ", clientCreationDate='" + clientCreationDate + '\'' +
                ", attributes=" + attributes +
                '}';
    }
}
