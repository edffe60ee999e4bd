package com.valranix.appconnect.sdk.core.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateControllerProvider;
import com.valranix.appconnect.sdk.core.AttributeManipulator;
import com.valranix.appconnect.sdk.network.models.ClientSession;
import com.valranix.appconnect.sdk.network.models.DeviceProperty;
import com.valranix.appconnect.sdk.util.AttributeBuilderPattern;
import com.valranix.appconnect.sdk.util.DateTimeUtil;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManagerProvider;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

/**
 * EventBuilder class provides a builder for creating an Event instance.
 * eventName is mandatory and will be taken as an constructor parameter.
 */
public class EventBuilder implements AttributeBuilderPattern<EventBuilder> {

    /**
     * Mandatory fields that need to be used by the SDK.
     */
    private String eventName;
    /**
     * Created lazily as a LinkedHashMap, so attributes keep insertion order. The map stays null if
     * no attribute is ever added.
     */
    private Map<String, Object> attributes;
    private ClientSession clientSession;
    private AttributeManipulator manipulator;
    private DeviceProperty deviceProperty;
    private String clientCreationDate;

    /**
     * Constructor for the class.
     *
     * @param eventName Event name mandatory field
     */
    public EventBuilder(@NonNull final String eventName) {
        this.eventName = eventName;
    }

    /**
     * Static factory for EventBuilder
     *
     * @param eventName Name of the built event
     */
    @NotNull
    @Contract(pure = true, value = "_ -> new")
    public static EventBuilder newBuilder(@NonNull final String eventName) {
        return new EventBuilder(eventName);
    }

    /**
     * Creates a new Event object with the current time as its creation date.
     *
     * @return Event object
     */
    public Event build() {
        String clientCreationDate = DateTimeUtil
                .convertEpochToDate(System.currentTimeMillis());
        return build(clientCreationDate);
    }

    /**
     * Event attributes that can be added to the event builder by the developer.
     *
     * @return Event attributes
     */
    public Map<String, Object> getAttributes() {
        return attributes;
    }

    /**
     * Event's clients creation date information.
     *
     * @return Event's client's creation date information.
     */
    public String getClientCreationDate() {
        return clientCreationDate;
    }

    /**
     * @return Client session information.
     */
    public ClientSession getClientSession() {
        return clientSession;
    }

    /**
     * Device property information.
     *
     * @return DeviceProperty getter
     */
    public DeviceProperty getDeviceProperty() {
        return deviceProperty;
    }

    /**
     * Event name
     *
     * @return Event name
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * Sets and event specific client session. This affects Event creations time session.
     * Session remains unchanged after it has been set.
     *
     * @param clientSession Session information to be attached to the event.
     * @return This builder instance to let this function called in a callable chain.
     */
    @RestrictTo(LIBRARY)
    public EventBuilder setClientSession(final ClientSession clientSession) {
        this.clientSession = clientSession;
        return this;
    }


    /**
     * Manipulator is triggered before the event will be constructed and it may change
     * attributes of the event.
     */
    protected void setManipulator(AttributeManipulator manipulator) {
        this.manipulator = manipulator;
    }

    /**
     * Add an attribute to the event.
     *
     * @param key   Key value of the attribute
     * @param value Value of the attribute
     * @return EventBuilder object
     */
    @Override
    public EventBuilder addAttributes(@NonNull final String key,
                                      final Object value) {
        if (attributes == null) {
            attributes = new LinkedHashMap<>();
        }

        // Adding an existing key overwrites the earlier value.
        attributes.put(key, value);

        return this;
    }

    /**
     * Add boolean attribute to the event.
     *
     * @param key   Key value of the attribute
     * @param value Value of the attribute
     * @return EventBuilder object
     */
    @Override
    public EventBuilder addBoolean(@NonNull String key, boolean value) {
        return addAttributes(key, value);
    }

    /**
     * Add Date attribute to the event.
     *
     * @param key Key value of the attribute
     * @param date Date value of the attribute
     * @return EventBuilder object
     */
    @Override
    public EventBuilder addDate(@NonNull String key, Date date) {
        // Dates are stored as formatted strings, not as Date objects.
        return addAttributes(key, DateTimeUtil.format(date));
    }

    /**
     * Add integer attribute to the event.
     *
     * @param key Key value of the attribute
     * @param value Value of the attribute
     * @return EventBuilder object
     */
    @Override
    public EventBuilder addInt(@NonNull String key, int value) {
        return addAttributes(key, value);
    }

    /**
     * Creates a new Event object with the given creation date.
     *
     * @return Event object
     */
    @RestrictTo(LIBRARY)
    public Event build(String clientCreationDate) {
        final DeviceProperty deviceProperty = DeviceProperty.buildFromDeviceHelper(
                AppConnectDeviceManagerProvider.getDeviceManager(),
                AppConnectPackageManagerProvider.getPackageManager());
        // An explicitly set session wins. Otherwise the currently started session is taken at
        // build time.
        ClientSession clientSession = this.clientSession == null
                ? AppConnectSessionStateControllerProvider.getSessionController()
                .getStartedClientSession()
                : this.clientSession;
        if (manipulator != null) {
            // The manipulator's result replaces the map, and it may receive null when no
            // attributes were added. Building twice runs it again on the already changed map.
            attributes = manipulator.manipulate(attributes);
        }

        // Atomic build affect.
        this.deviceProperty = deviceProperty;
        this.clientSession = clientSession;
        this.clientCreationDate = clientCreationDate;

        // Event takes the builder's attribute map by reference. Adding attributes after build also
        // changes the built event.
        return new Event(this);
    }

    /**
     * Adds amount to the event attributes.
     *
     * @param key    Key value of the attribute
     * @param amount Value of the attribute
     * @return EventBuilder object
     */
    @Override
    public EventBuilder addAmount(@NonNull String key, BigDecimal amount) {
        return addAmount(key, amount, null);
    }

    /**
     * Adds amount to the event attributes.
     *
     * @param key      Key value of the attribute
     * @param amount   Amount of the attribute
     * @param currency Currency of the amount of the attribute
     * @return EventBuilder object
     */
    @Override
    public EventBuilder addAmount(@NonNull String key, BigDecimal amount, @Nullable String currency) {
        // The amount is stored as an Amount object with a "currency" and an "amount" field. The
        // currency is null when none is given.
        return addAttributes(key, new Amount(amount, currency));
    }
}
