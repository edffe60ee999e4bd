/*
 * Describes custom content for one language of an in-app message: a URL, a location string and a
 * display duration besides the language. Values are stored as parsed and returned unchanged, with
 * no URL parsing or range check on the duration here. Parcel writes and reads follow the order
 * language, url, location, displayDuration.
 */
package com.valranix.appconnect.sdk.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@NullSafe
public final class InAppMessageCustomContent implements Parcelable {

    @RequiredField
    @Json(name = "language")
    @NonNull
    private String language;

    @RequiredField
    @Json(name = "url")
    @NonNull
    private String url;

    @RequiredField
    @Json(name = "location")
    @NonNull
    private String location;

    /**
     * Has no initializer, so a payload without displayDuration leaves 0; its unit is not defined
     * in this class.
     */
    @Json(name = "displayDuration")
    private int displayDuration;

    private InAppMessageCustomContent() {
    }

    @Contract(pure = true)
    public int getDisplayDuration() {
        return displayDuration;
    }

    @Contract(pure = true)
    @NonNull
    public String getLanguage() {
        return language;
    }

    @Contract(pure = true)
    @NonNull
    public String getLocation() {
        return location;
    }

    @Contract(pure = true)
    @NonNull
    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.language);
        dest.writeString(this.url);
        dest.writeString(this.location);
        // Written as a plain int after the three strings, so the constructor must read it last,
        // after the same three readString calls.
        dest.writeInt(this.displayDuration);
    }

    protected InAppMessageCustomContent(Parcel in) {
        this.language = in.readString();
        this.url = in.readString();
        this.location = in.readString();
        this.displayDuration = in.readInt();
    }

    @Contract(pure = true)
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InAppMessageCustomContent> CREATOR = new Parcelable.Creator<InAppMessageCustomContent>() {
        @NotNull
        @Contract("_ -> new")
        @Override
        public InAppMessageCustomContent createFromParcel(Parcel source) {
            return new InAppMessageCustomContent(source);
        }

        @NotNull
        @Contract(pure = true, value = "_ -> new")
        @Override
        public InAppMessageCustomContent[] newArray(int size) {
            return new InAppMessageCustomContent[size];
        }
    };
}
