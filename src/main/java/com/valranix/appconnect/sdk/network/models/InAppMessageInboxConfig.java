/*
 * Holds whether an in-app message should be stored, plus an optional expiry time kept as the
 * unparsed string from the JSON key expTime. It crosses Android components as a Parcelable, flag
 * byte first and string second.
 */
package com.valranix.appconnect.sdk.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;

@NullSafe
public final class InAppMessageInboxConfig implements Parcelable {

    @Json(name = "store")
    private boolean store;

    @Json(name = "expTime")
    @Nullable
    private String expirationTime;

    private InAppMessageInboxConfig() {

    }

    @Contract(pure = true)
    @Nullable
    public String getExpirationTime() {
        return expirationTime;
    }

    @Contract(pure = true)
    public boolean isStore() {
        return store;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes as a byte, 1 for true, and is read back as true for any non-zero value; it
        // must stay before the string to match the constructor.
        dest.writeByte((byte) (store ? 1 : 0));
        dest.writeString(expirationTime);
    }

    protected InAppMessageInboxConfig(Parcel in) {
        this.store = in.readByte() != 0;
        this.expirationTime = in.readString();
    }

    public static final Parcelable.Creator<InAppMessageInboxConfig> CREATOR = new Parcelable.Creator<InAppMessageInboxConfig>() {
        @Override
        public InAppMessageInboxConfig createFromParcel(Parcel source) {
            return new InAppMessageInboxConfig(source);
        }

        @Override
        public InAppMessageInboxConfig[] newArray(int size) {
            return new InAppMessageInboxConfig[size];
        }
    };
}
