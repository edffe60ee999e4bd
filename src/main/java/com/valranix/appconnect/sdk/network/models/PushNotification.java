/*
 * Model of an AppConnect push payload. Moshi fills it from the payload fields, and it is passed
 * between components as a Parcelable. The raw payload map is not set by parsing: the attributes
 * field is transient, so the caller must supply it afterwards through setAttributes. Title and
 * text are the only required fields, which is why their getters are marked non-null. Every other
 * field, including the buttons list, may be null.
 */
package com.valranix.appconnect.sdk.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.appconnect.sdk.util.NotificationIdUtil;
import com.valranix.appconnect.sdk.util.time.SystemCurrentTimeProvider;
import com.valranix.moshi.Json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * PushNotification model class for Appconnect push payloads. Every payload value arrives as a
 * string; the buttons entry is a string that holds a JSON array.
 */
@NullSafe
public final class PushNotification implements AppConnectNotification {

    /**
     * Unique notification id.
     */
    @Json(name = "pushId")
    private String pushId;

    /**
     * Scheduler id.
     */
    @Json(name = "scheduleId")
    private String scheduleId;

    /**
     * A payload without a title or text fails conversion, rather than producing a notification
     * with a null heading or body.
     */
    @RequiredField
    @Json(name = "title")
    private String title;

    @RequiredField
    @Json(name = "text")
    private String text;

    @Json(name = "actionType")
    private String actionType;

    @Json(name = "actionTargetUrl")
    private String actionTargetUrl;

    @Json(name = "imageUrl")
    private String imageUrl;

    @Json(name = "buttons")
    private List<PushNotificationButton> buttons;

    /**
     * Base64 gzip text of the goal conversion rules.
     */
    @Json(name = "cnrules")
    private String conversionRules;

    /**
     * "true" when the push is to be kept in the inbox.
     */
    @Json(name = "store")
    private String store;

    /**
     * "Connect" for pushes sent by AppConnect.
     */
    @Json(name = "source")
    private String source;

    /**
     * Kept as the raw payload string; nothing in this class parses it into a date.
     */
    @Json(name = "expTime")
    private String expirationTime;

    @Json(name = "customerId")
    private String customerId;

    /**
     * The whole payload, set after parsing; transient so the JSON adapter and the null check
     * leave it alone.
     */
    private transient Map<String, String> attributes;

    /**
     * Instances come from the JSON adapter or from the Parcel constructor below. No public way
     * exists to build one.
     */
    private PushNotification() {
        // ...should be instantiated within Moshi (or similar libs).
    }

    @Contract(pure = true)
    @Nullable
    @Override
    public String getActionType() {
        return actionType;
    }

    @Contract(pure = true)
    @Nullable
    @Override
    public String getActionUrl() {
        return actionTargetUrl;
    }

    @Contract(pure = true)
    @Nullable
    @Override
    public Map<String, String> getAttributes() {
        // Null after parsing until setAttributes is called. After a Parcel round trip it is never
        // null: an unset map comes back as an empty HashMap.
        return attributes;
    }

    public void setAttributes(@Nullable Map<String, String> attributes) {
        this.attributes = attributes;
    }

    @Contract(pure = true)
    @Nullable
    @Override
    public List<PushNotificationButton> getButtons() {
        return buttons;
    }

    @Contract(pure = true)
    @NonNull
    @Override
    public String getContentBody() {
        return text;
    }

    @Contract(pure = true)
    @NonNull
    @Override
    public String getContentTitle() {
        return title;
    }

    @Contract(pure = true)
    @Nullable
    @Override
    public String getNotificationId() {
        return pushId;
    }

    @Contract(pure = true)
    @Nullable
    @Override
    public String getNotificationImageUrl() {
        return imageUrl;
    }

    @Contract(pure = true)
    @Override
    public int getRequestCode() {
        // Each call builds the code from pushId and scheduleId with a newly created
        // SystemCurrentTimeProvider, so the value is computed on each call and never stored.
        return NotificationIdUtil.generateNotificationId(
                pushId,
                scheduleId,
                new SystemCurrentTimeProvider()
        );
    }

    @Contract(pure = true)
    @Nullable
    @Override
    public String getScheduleId() {
        return scheduleId;
    }

    @Contract(pure = true)
    @Nullable
    public String getConversionRules() {
        return conversionRules;
    }

    @Contract(pure = true)
    @Nullable
    public String getStore() {
        return store;
    }

    @Contract(pure = true)
    @Nullable
    public String getSource() {
        return source;
    }

    @Contract(pure = true)
    @Nullable
    public String getExpirationTime() {
        return expirationTime;
    }

    @Contract(pure = true)
    @Nullable
    public String getCustomerId() {
        return customerId;
    }

    @NotNull
    @Override
    public String toString() {
        // conversionRules and attributes are left out of this string.
        return "PushNotification{pushId='" + pushId + "', scheduleId='" + scheduleId
                + "', title='" + title + "', text='" + text + "', actionType='" + actionType
                + "', actionTargetUrl='" + actionTargetUrl + "', imageUrl='" + imageUrl
                + "', buttons=" + buttons + ", store='" + store + "', source='" + source
                + "', expirationTime='" + expirationTime + "', customerId='" + customerId + "'}";
    }

    @Contract(pure = true)
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor. Attributes are written
     * as a HashMap copy, an empty one when unset.
     */
    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        dest.writeString(this.pushId);
        dest.writeString(this.scheduleId);
        dest.writeString(this.title);
        dest.writeString(this.text);
        dest.writeString(this.actionType);
        dest.writeString(this.actionTargetUrl);
        dest.writeString(this.imageUrl);
        // Each button is written through its own writeToParcel. PushNotificationButton therefore
        // has to keep its write order and read order in step as well.
        dest.writeTypedList(this.buttons);
        dest.writeString(this.conversionRules);
        dest.writeString(this.store);
        dest.writeString(this.source);
        dest.writeString(this.expirationTime);
        dest.writeString(this.customerId);
        // writeSerializable needs a Serializable value and Map itself is not one, so the map is
        // copied into a HashMap. Writing an empty map instead of null keeps the cast in the reader
        // from ever seeing null.
        dest.writeSerializable(this.attributes != null
                ? new HashMap<>(this.attributes)
                : new HashMap<String, String>());
    }

    @SuppressWarnings("unchecked")
    protected PushNotification(@NotNull Parcel in) {
        this.pushId = in.readString();
        this.scheduleId = in.readString();
        this.title = in.readString();
        this.text = in.readString();
        this.actionType = in.readString();
        this.actionTargetUrl = in.readString();
        this.imageUrl = in.readString();
        // A list written as null reads back as null.
        final ArrayList<PushNotificationButton> buttonList = in.createTypedArrayList(PushNotificationButton.CREATOR);
        this.buttons = buttonList;
        this.conversionRules = in.readString();
        this.store = in.readString();
        this.source = in.readString();
        this.expirationTime = in.readString();
        this.customerId = in.readString();
        // Unchecked cast that holds only because writeToParcel always writes a HashMap of strings
        // in this position.
        this.attributes = (HashMap<String, String>) in.readSerializable();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds the object from
     * a Parcel, so the name and modifiers must stay as they are.
     */
    @NotNull
    public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
        @Contract("_ -> new")
        @NotNull
        @Override
        public final PushNotification createFromParcel(Parcel source) {
            return new PushNotification(source);
        }

        @Contract(pure = true, value = "_ -> new")
        @NotNull
        @Override
        public final PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };
}
