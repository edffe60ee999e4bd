/*
 * Describes when an in-app message fires: the event name to match, a display frequency, a delay
 * and two optional lists of conditions on attributes and on the device. Values come from JSON and
 * are copied across Android components as Parcelables. The parcel order is eventName, delay,
 * displayFrequency, then the two condition lists, which differs from the field declaration order,
 * so both parcel methods must be changed together.
 */
package com.valranix.appconnect.sdk.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.moshi.Json;

import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@NullSafe
public final class InAppMessageTrigger implements Parcelable {

    @RequiredField
    @Json(name = "eventName")
    @NonNull
    private String eventName;

    @Json(name = "displayFrequency")
    @Nullable
    private String displayFrequency = "EVERY_TIME";

    /**
     * Has no initializer, so a missing delay reads as 0; no unit is set in this class.
     */
    @Json(name = "delay")
    private int delay;

    @Json(name = "attributeConditions")
    @Nullable
    private List<InAppMessageCondition> attributeConditions;

    @Json(name = "deviceConditions")
    @Nullable
    private List<InAppMessageCondition> deviceConditions;

    private InAppMessageTrigger() {
    }

    @Contract(pure = true)
    @Nullable
    public List<InAppMessageCondition> getAttributeConditions() {
        return attributeConditions;
    }

    @Contract(pure = true)
    public int getDelay() {
        return delay;
    }

    @Contract(pure = true)
    @Nullable
    public List<InAppMessageCondition> getDeviceConditions() {
        return deviceConditions;
    }

    @Contract(pure = true)
    @Nullable
    public String getDisplayFrequency() {
        return displayFrequency;
    }

    @Contract(pure = true)
    @NonNull
    public String getEventName() {
        return eventName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventName);
        dest.writeInt(this.delay);
        dest.writeString(this.displayFrequency);
        // Both lists use InAppMessageCondition's own write order; a null list is written as -1 and
        // comes back null, not empty.
        dest.writeTypedList(this.attributeConditions);
        dest.writeTypedList(this.deviceConditions);
    }

    protected InAppMessageTrigger(Parcel in) {
        this.eventName = in.readString();
        this.delay = in.readInt();
        this.displayFrequency = in.readString();
        this.attributeConditions = in.createTypedArrayList(InAppMessageCondition.CREATOR);
        this.deviceConditions = in.createTypedArrayList(InAppMessageCondition.CREATOR);
    }

    @Contract(pure = true)
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InAppMessageTrigger> CREATOR = new Parcelable.Creator<InAppMessageTrigger>() {
        @NotNull
        @Contract("_ -> new")
        @Override
        public InAppMessageTrigger createFromParcel(Parcel source) {
            return new InAppMessageTrigger(source);
        }

        @NotNull
        @Contract(pure = true, value = "_ -> new")
        @Override
        public InAppMessageTrigger[] newArray(int size) {
            return new InAppMessageTrigger[size];
        }
    };
}
