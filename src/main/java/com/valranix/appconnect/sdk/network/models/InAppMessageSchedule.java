/*
 * Holds the end of an in-app message's schedule as the raw string from the JSON key end, without
 * date parsing, and carries it across Android components as a Parcelable.
 */
package com.valranix.appconnect.sdk.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@NullSafe
public final class InAppMessageSchedule implements Parcelable {

    @Json(name = "end")
    private String endDate;

    private InAppMessageSchedule() {

    }

    public String getEndDate() {
        return endDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.endDate);
    }

    protected InAppMessageSchedule(Parcel in) {
        // Reads the one string written by writeToParcel; null stays null.
        this.endDate = in.readString();
    }

    @Contract(pure = true)
    @Override
    public int describeContents() {
        return 0;
    }

    @NotNull
    public static final Parcelable.Creator<InAppMessageSchedule> CREATOR = new Parcelable.Creator<InAppMessageSchedule>() {
        @NotNull
        @Contract("_ -> new")
        @Override
        public InAppMessageSchedule createFromParcel(Parcel source) {
            return new InAppMessageSchedule(source);
        }

        @NotNull
        @Contract(pure = true, value = "_ -> new")
        @Override
        public InAppMessageSchedule[] newArray(int size) {
            return new InAppMessageSchedule[size];
        }
    };
}
