/*
 * Model of one push notification button. Moshi fills it from an entry of the buttons list, and it
 * is carried inside intents as a Parcelable. Only buttonId is checked as required, so text, action
 * and actionURI may be null even though getButtonId and getText carry no nullability mark.
 * Parceling writes four strings in a fixed order that the Parcel constructor reads back in the
 * same order.
 */
package com.valranix.appconnect.sdk.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Button of a push notification, read from the "buttons" payload entry.
 */
@NullSafe
public final class PushNotificationButton implements AppConnectNotificationButton {

    /**
     * A button with no id fails the null check for the whole payload, because the buttons are
     * nested inside the NullSafe PushNotification.
     */
    @RequiredField
    @Json(name = "buttonId")
    private String buttonId;

    @Json(name = "text")
    private String text;

    @Json(name = "action")
    private String action;

    @Json(name = "actionURI")
    private String actionURI;

    private PushNotificationButton() {
        // ...should be instantiated within Moshi (or similar libs).
    }

    @Contract(pure = true)
    @Override
    public final String getAction() {
        return action;
    }

    @Contract(pure = true)
    @Override
    public final String getActionURI() {
        return actionURI;
    }

    @Contract(pure = true)
    @Override
    public final String getButtonId() {
        return buttonId;
    }

    @Contract(pure = true)
    @Override
    public final String getText() {
        return text;
    }

    @Override
    public final String toString() {
        return "PushNotificationButton{buttonId='" + buttonId + "', text='" + text
                + "', action='" + action + "', actionURI='" + actionURI + "'}";
    }

    @Contract(pure = true)
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(@NotNull Parcel dest, int flags) {
        // Order is buttonId, text, action, actionURI. Adding a field means adding it at the same
        // position both here and in the Parcel constructor, or later fields are read into the
        // wrong slots.
        dest.writeString(this.buttonId);
        dest.writeString(this.text);
        dest.writeString(this.action);
        dest.writeString(this.actionURI);
    }

    protected PushNotificationButton(@NotNull Parcel in) {
        this.buttonId = in.readString();
        this.text = in.readString();
        this.action = in.readString();
        this.actionURI = in.readString();
    }

    /**
     * PushNotification passes this creator to createTypedArrayList, which rebuilds each button of
     * its list from the parcel.
     */
    @NotNull
    public static final Parcelable.Creator<PushNotificationButton> CREATOR = new Parcelable.Creator<PushNotificationButton>() {
        @Contract("_ -> new")
        @NotNull
        @Override
        public final PushNotificationButton createFromParcel(Parcel source) {
            return new PushNotificationButton(source);
        }

        @Contract(pure = true, value = "_ -> new")
        @NotNull
        @Override
        public final PushNotificationButton[] newArray(int size) {
            return new PushNotificationButton[size];
        }
    };
}
