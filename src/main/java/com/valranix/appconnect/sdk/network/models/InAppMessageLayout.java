/*
 * Wraps one optional string read from the JSON key clientType, with no interpretation of its
 * value, and lets it cross Android components as a Parcelable.
 */
package com.valranix.appconnect.sdk.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@NullSafe
public final class InAppMessageLayout implements Parcelable {

    @Json(name = "clientType")
    private String clientType;

    private InAppMessageLayout() {
    }

    @Contract(pure = true)
    public String getClientType() {
        return clientType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written, so the Parcel constructor reads exactly one string back; a null
        // clientType is written and restored as null.
        dest.writeString(this.clientType);
    }

    protected InAppMessageLayout(Parcel in) {
        this.clientType = in.readString();
    }

    @Contract(pure = true)
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InAppMessageLayout> CREATOR = new Parcelable.Creator<InAppMessageLayout>() {
        @NotNull
        @Contract("_ -> new")
        @Override
        public InAppMessageLayout createFromParcel(Parcel source) {
            return new InAppMessageLayout(source);
        }

        @NotNull
        @Contract(pure = true, value = "_ -> new")
        @Override
        public InAppMessageLayout[] newArray(int size) {
            // Lets Parcel allocate arrays of this type, with every slot starting as null.
            return new InAppMessageLayout[size];
        }
    };
}
