/*
 * Describes one button of a message, filled from JSON by field name and passed between Android
 * components as a Parcelable. The JSON side sets fields directly, while the parcel side depends on
 * writeToParcel and the Parcel constructor agreeing on field order. CREATOR is the entry point
 * Android uses to rebuild a button from a parcel.
 */
package com.valranix.appconnect.sdk.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@NullSafe
public final class AppConnectButton implements Parcelable {

    @NotNull
    public static final Parcelable.Creator<AppConnectButton> CREATOR = new Parcelable.Creator() {
        @Override
        @Contract("_ -> new")
        @NotNull
        public final AppConnectButton createFromParcel(@NotNull Parcel parcel) {
            return new AppConnectButton(parcel);
        }

        @Override
        @Contract(pure = true, value = "_ -> new")
        @NotNull
        public final AppConnectButton[] newArray(int i) {
            return new AppConnectButton[i];
        }
    };

    @Json(name = "action")
    private String action;

    @Json(name = "actionURI")
    private String actionURI;

    @Json(name = "backgroundColor")
    private String backgroundColor;

    /**
     * buttonId is the only field marked required; the other six may be absent in JSON.
     */
    @RequiredField
    @Json(name = "buttonId")
    private String buttonId;

    @Json(name = "text")
    private String text;

    @Json(name = "textColor")
    private String textColor;

    @Json(name = "textToCopy")
    private String textToCopy;

    /**
     * No-argument constructor for reflective creation during JSON parsing; it sets no field.
     */
    private AppConnectButton() {
    }

    @Contract(pure = true)
    public final String getAction() {
        return this.action;
    }

    @Contract(pure = true)
    public final String getActionURI() {
        return this.actionURI;
    }

    @Contract(pure = true)
    public final String getBackgroundColor() {
        return this.backgroundColor;
    }

    @Contract(pure = true)
    public final String getButtonId() {
        return this.buttonId;
    }

    @Contract(pure = true)
    public final String getText() {
        return this.text;
    }

    @Contract(pure = true)
    public final String getTextColor() {
        return this.textColor;
    }

    @Contract(pure = true)
    public final String getTextToCopy() {
        return this.textToCopy;
    }

    @Override
    public final void writeToParcel(@NotNull Parcel parcel, int i) {
        // The write order is buttonId, text, action, actionURI, textColor, backgroundColor,
        // textToCopy, and it must match the read order in the Parcel constructor exactly; adding
        // or swapping a field on one side only shifts every later value into the wrong field. Null
        // strings are written too, so they come back as null.
        parcel.writeString(this.buttonId);
        parcel.writeString(this.text);
        parcel.writeString(this.action);
        parcel.writeString(this.actionURI);
        parcel.writeString(this.textColor);
        parcel.writeString(this.backgroundColor);
        parcel.writeString(this.textToCopy);
    }

    @Override
    @Contract(pure = true)
    public final int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    protected AppConnectButton(@NotNull Parcel parcel) {
        // Reads in the same order that writeToParcel wrote.
        this.buttonId = parcel.readString();
        this.text = parcel.readString();
        this.action = parcel.readString();
        this.actionURI = parcel.readString();
        this.textColor = parcel.readString();
        this.backgroundColor = parcel.readString();
        this.textToCopy = parcel.readString();
    }
}
