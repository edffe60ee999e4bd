/*
 * Holds one in-app message definition as parsed from JSON: its id, default language, triggers,
 * per-language contents or custom contents, an optional schedule, inbox settings and conversion
 * rules. Getters return the stored arrays and objects directly, not copies, so callers share them
 * with this instance. The same data moves between Android components as a Parcelable;
 * writeToParcel and the Parcel constructor walk the nine fields in one shared order, and each
 * nested type is rebuilt through its own CREATOR or class loader.
 */
package com.valranix.appconnect.sdk.network.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.goal.GoalPayloadItem;
import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@NullSafe
public final class InAppMessage implements Parcelable {

    @RequiredField
    @Json(name = "inappMessageId")
    @NonNull
    private String inappMessageId;

    @RequiredField
    @Json(name = "defaultLanguage")
    @NonNull
    private String defaultLanguage;

    /**
     * Has no initializer, so it stays false unless the JSON sets it.
     */
    @Json(name = "handledOutsideSDK")
    private boolean handledOutsideSDK;

    @RequiredField
    @Json(name = "triggers")
    @NonNull
    private InAppMessageTrigger[] triggers;

    @Json(name = "contents")
    @Nullable
    private InAppMessageContent[] contents;

    @Json(name = "customContents")
    @Nullable
    private InAppMessageCustomContent[] customContents;

    @Json(name = "schedule")
    @Nullable
    private InAppMessageSchedule schedule;

    @Json(name = "inboxConfig")
    @Nullable
    private InAppMessageInboxConfig inboxConfig;

    @Json(name = "cnrules")
    @Nullable
    private GoalPayloadItem[] conversionRules;

    private InAppMessage() {
    }

    @Contract(pure = true)
    @Nullable
    public InAppMessageContent[] getContents() {
        return contents;
    }

    @Nullable
    public GoalPayloadItem[] getConversionRules() {
        return conversionRules;
    }

    @Contract(pure = true)
    @Nullable
    public InAppMessageCustomContent[] getCustomContents() {
        return customContents;
    }

    @Contract(pure = true)
    @NonNull
    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    @Contract(pure = true)
    @NonNull
    public String getInappMessageId() {
        return inappMessageId;
    }

    @Contract(pure = true)
    @Nullable
    public InAppMessageInboxConfig getInboxConfig() {
        return inboxConfig;
    }

    @Contract(pure = true)
    @Nullable
    public InAppMessageSchedule getSchedule() {
        return schedule;
    }

    @Contract(pure = true)
    @NonNull
    public InAppMessageTrigger[] getTriggers() {
        return triggers;
    }

    @Contract(pure = true)
    public boolean isHandledOutsideSDK() {
        return handledOutsideSDK;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inappMessageId);
        dest.writeString(this.defaultLanguage);
        // The flag is written as one byte, 1 or 0, and the constructor reads any non-zero byte
        // back as true.
        dest.writeByte(this.handledOutsideSDK ? (byte) 1 : (byte) 0);
        // writeTypedArray writes a length before the elements, -1 for a null array, so the
        // optional arrays come back null rather than empty when they were absent.
        dest.writeTypedArray(this.triggers, flags);
        dest.writeTypedArray(this.contents, flags);
        dest.writeTypedArray(this.customContents, flags);
        // Written together with their class name so readParcelable can rebuild them through the
        // matching class loader; a null value stays null.
        dest.writeParcelable(this.schedule, flags);
        dest.writeParcelable(this.inboxConfig, flags);
        dest.writeTypedArray(this.conversionRules, flags);
    }

    protected InAppMessage(Parcel in) {
        this.inappMessageId = in.readString();
        this.defaultLanguage = in.readString();
        this.handledOutsideSDK = in.readByte() != 0;
        // Each array is rebuilt through its element type's CREATOR, which reads fields in that
        // class's own writeToParcel order.
        this.triggers = in.createTypedArray(InAppMessageTrigger.CREATOR);
        this.contents = in.createTypedArray(InAppMessageContent.CREATOR);
        this.customContents = in.createTypedArray(InAppMessageCustomContent.CREATOR);
        this.schedule = in.readParcelable(InAppMessageSchedule.class.getClassLoader());
        this.inboxConfig = in.readParcelable(InAppMessageInboxConfig.class.getClassLoader());
        this.conversionRules = in.createTypedArray(GoalPayloadItem.CREATOR);
    }

    @Contract(pure = true)
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InAppMessage> CREATOR = new Parcelable.Creator<InAppMessage>() {
        @Override
        @NotNull
        @Contract("_ -> new")
        public InAppMessage createFromParcel(Parcel source) {
            return new InAppMessage(source);
        }

        @Override
        @NotNull
        @Contract(pure = true, value = "_ -> new")
        public InAppMessage[] newArray(int size) {
            return new InAppMessage[size];
        }
    };
}
