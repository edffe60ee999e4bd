/*
 * Carries one language's text for an in-app message: the language, title, body text, a flag for
 * showing buttons and the button list. Instances arrive from JSON and are copied across Android
 * components as Parcelables, written and read in the order language, text, title, buttonsEnabled,
 * buttons.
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
public final class InAppMessageContent implements Parcelable {

    @RequiredField
    @Json(name = "language")
    @NonNull
    private String language;

    @RequiredField
    @Json(name = "text")
    @Nullable
    private String text;

    @RequiredField
    @Json(name = "title")
    @Nullable
    private String title;

    /**
     * Stored apart from the buttons list, so a message can carry buttons while this flag is false;
     * nothing here ties the two together.
     */
    @Json(name = "buttonsEnabled")
    private boolean buttonsEnabled;

    @Json(name = "buttons")
    @Nullable
    private List<AppConnectButton> buttons;

    private InAppMessageContent() {
    }

    @Contract(pure = true)
    @Nullable
    public List<AppConnectButton> getButtons() {
        return buttons;
    }

    @Contract(pure = true)
    @NonNull
    public String getLanguage() {
        return language;
    }

    @Contract(pure = true)
    @Nullable
    public String getText() {
        return text;
    }

    @Contract(pure = true)
    @Nullable
    public String getTitle() {
        return title;
    }

    @Contract(pure = true)
    public boolean isButtonsEnabled() {
        return buttonsEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.language);
        dest.writeString(this.text);
        dest.writeString(this.title);
        // Stored as one byte, 1 or 0; the constructor treats any non-zero byte as true.
        dest.writeByte(this.buttonsEnabled ? (byte) 1 : (byte) 0);
        // writeTypedList writes element data without class names, so reading must go through
        // AppConnectButton.CREATOR; a null list is marked with -1 and comes back null.
        dest.writeTypedList(this.buttons);
    }

    protected InAppMessageContent(Parcel in) {
        this.language = in.readString();
        this.text = in.readString();
        this.title = in.readString();
        this.buttonsEnabled = in.readByte() != 0;
        // Comes back as an ArrayList whatever List type was stored before writing.
        this.buttons = in.createTypedArrayList(AppConnectButton.CREATOR);
    }

    @Contract(pure = true)
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InAppMessageContent> CREATOR = new Parcelable.Creator<InAppMessageContent>() {
        @NotNull
        @Contract("_ -> new")
        @Override
        public InAppMessageContent createFromParcel(Parcel source) {
            return new InAppMessageContent(source);
        }

        @NotNull
        @Contract(pure = true, value = "_ -> new")
        @Override
        public InAppMessageContent[] newArray(int size) {
            return new InAppMessageContent[size];
        }
    };
}
