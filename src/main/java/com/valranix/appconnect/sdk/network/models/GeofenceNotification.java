/*
 * Adapts a geofence push payload, filled from the JSON keys pushId, scheduleId and message, to the
 * AppConnectNotification contract. Title, body, image, action type, action URL and attributes are
 * all read through the nested PushMessage, while the two ids come from this object's own fields.
 * The request code is computed on each call from both ids by NotificationIdUtil. The object also
 * moves between Android components as a Parcelable, written and read in the fixed order pushId,
 * scheduleId, message.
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

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * GeofenceNotification model class for pushes sent by the Appconnect geofencing system.
 */
@NullSafe
public final class GeofenceNotification implements AppConnectNotification {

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
     * GeofenceNotification Message details.
     */
    @RequiredField
    @Json(name = "message")
    private PushMessage message = PushMessage.EMPTY;


    private GeofenceNotification() {
        // ...should be instantiated within Moshi (or similar libs).
    }

    @Contract(pure = true)
    @Nullable
    @Override
    public String getActionType() {
        return message.getActionType();
    }

    @Contract(pure = true)
    @Nullable
    @Override
    public String getActionUrl() {
        return message.getActionTargetUrl();
    }

    @Contract(pure = true)
    @Nullable
    @Override
    public Map<String, String> getAttributes() {
        // Not null while message is set, because PushMessage.getParameters substitutes a new empty
        // HashMap when no parameters were parsed; in that case writing to the returned map changes
        // nothing stored.
        return message.getParameters();
    }

    @Contract(pure = true)
    @NonNull
    @Override
    public String getContentBody() {
        return message.getText();
    }

    /**
     * {@inheritDoc}.
     *
     * @return Always "null".
     */
    @Contract(pure = true)
    @Nullable
    @Override
    public List<AppConnectNotificationButton> getButtons() {
        return null;
    }

    @Contract(pure = true)
    @NonNull
    @Override
    public String getContentTitle() {
        return message.getTitle();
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
        return message.getImageUrl();
    }

    @Contract(pure = true)
    @Override
    public int getRequestCode() {
        // Delegates to NotificationIdUtil with both ids and a new SystemCurrentTimeProvider made
        // on every call; either id may be null when the payload omitted it.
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
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        // This field order is the wire format: the Parcel constructor must read pushId,
        // scheduleId, message in exactly this sequence, or values land in the wrong fields.
        dest.writeString(this.pushId);
        dest.writeString(this.scheduleId);
        dest.writeParcelable(this.message, flags);
    }

    protected GeofenceNotification(@NotNull Parcel in) {
        this.pushId = in.readString();
        this.scheduleId = in.readString();
        // Replaces the EMPTY default from the field initializer; PushMessage's class loader is
        // passed so the nested Parcelable class can be resolved while reading.
        this.message = in.readParcelable(PushMessage.class.getClassLoader());
    }

    @NotNull
    public static final Parcelable.Creator<GeofenceNotification> CREATOR = new Parcelable.Creator<GeofenceNotification>() {
        @Contract("_ -> new")
        @NotNull
        public final GeofenceNotification createFromParcel(Parcel source) {
            return new GeofenceNotification(source);
        }

        @Contract(pure = true, value = "_ -> new")
        @NotNull
        public final GeofenceNotification[] newArray(int size) {
            // Lets Parcel allocate arrays of this type, with every slot starting as null.
            return new GeofenceNotification[size];
        }
    };


}
