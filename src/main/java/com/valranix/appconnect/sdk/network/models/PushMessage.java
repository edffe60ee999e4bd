package com.valranix.appconnect.sdk.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.moshi.Json;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * PushMessage model class for Appconnect message notifications.
 */
@NullSafe
public final class PushMessage implements Parcelable {

    /**
     * A shared default with every field null, used where no message was set. Nothing in this class
     * changes it.
     */
    static final transient PushMessage EMPTY = new PushMessage();

    /**
     * Title of the notification.
     */
    @RequiredField
    @Json(name = "title")
    private String title;

    /**
     * Body content of the notification.
     */
    @RequiredField
    @Json(name = "text")
    private String text;

    /**
     * Notification action parameters.
     */
    @Json(name = "parameters")
    private Map<String, String> parameters;

    @Json(name = "actionType")
    private String actionType;

    @Json(name = "actionTargetUrl")
    private String actionTargetUrl;

    @Json(name = "imageUrl")
    private String imageUrl;

    /**
     * The deserializer and the EMPTY constant build instances through this private constructor.
     */
    private PushMessage() {
        // ...should be instantiated within Moshi (or similar libs).
    }

    /**
     * Returns the push message action type.
     *
     * @return Action type.
     */
    @Contract(pure = true)
    @Nullable
    public String getActionType() {
        return actionType;
    }

    /**
     * Returns the push message action target url.
     *
     * @return Action target url.
     */
    @Contract(pure = true)
    @Nullable
    public String getActionTargetUrl() {
        return actionTargetUrl;
    }

    /**
     * Returns the push message attributes map, or an empty map if none is set.
     *
     * @return Attributes map.
     */
    @Contract(pure = true)
    public Map<String, String> getParameters() {
        // When parameters are unset, each call returns a new empty map, so changes to it are not
        // kept.
        return parameters != null ? parameters : new HashMap<>();
    }

    /**
     * Returns the push message image url.
     *
     * @return Image url.
     */
    @Contract(pure = true)
    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the push message body content.
     *
     * @return Body content.
     */
    @Contract(pure = true)
    @NonNull
    public String getText() {
        return text;
    }

    /**
     * Returns the push message title.
     *
     * @return Title.
     */
    @Contract(pure = true)
    @NonNull
    public String getTitle() {
        return title;
    }

    @Contract(pure = true)
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeString(this.title);
        dest.writeString(this.text);
        // A HashMap copy is written because writeSerializable needs a Serializable object and the
        // read side casts to HashMap. A null map is written as an empty one.
        dest.writeSerializable(this.parameters != null
                ? new HashMap<>(this.parameters)
                : new HashMap<>());
        dest.writeString(this.actionType);
        dest.writeString(this.actionTargetUrl);
        dest.writeString(this.imageUrl);
    }

    protected PushMessage(Parcel in) {
        this.title = in.readString();
        this.text = in.readString();

        // The unchecked cast holds because writeToParcel always writes a HashMap. After a round
        // trip, parameters is never null.
        this.parameters = (HashMap<String, String>) in.readSerializable();

        this.actionType = in.readString();
        this.actionTargetUrl = in.readString();
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
        @NotNull
        @Contract("_ -> new")
        @Override
        public PushMessage createFromParcel(Parcel source) {
            return new PushMessage(source);
        }

        @NotNull
        @Contract(pure = true, value = "_ -> new")
        @Override
        public PushMessage[] newArray(int size) {
            return new PushMessage[size];
        }
    };
}
