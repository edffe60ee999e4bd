/*
 * Holds a single condition parsed from JSON: a key, an operator and an optional list of string
 * values, kept as raw text with no checks here. It is Parcelable so it can travel inside an
 * InAppMessageTrigger's condition lists, and its write and read methods share the order key,
 * operator, values.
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
public class InAppMessageCondition implements Parcelable {

    @RequiredField
    @Json(name = "key")
    @NonNull
    private String key;

    @RequiredField
    @Json(name = "operator")
    @NonNull
    private String operator;

    @Json(name = "values")
    @Nullable
    private List<String> values;

    private InAppMessageCondition() {
    }

    @NonNull
    public String getKey() {
        return key;
    }

    @NonNull
    public String getOperator() {
        return operator;
    }

    @Nullable
    public List<String> getValues() {
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeString(this.operator);
        // A null values list is written with a -1 length and read back as null by
        // createStringArrayList; an empty list comes back empty.
        dest.writeStringList(this.values);
    }

    protected InAppMessageCondition(Parcel in) {
        this.key = in.readString();
        this.operator = in.readString();
        // Yields an ArrayList or null, whatever List type the JSON reader had stored.
        this.values = in.createStringArrayList();
    }

    public static final Parcelable.Creator<InAppMessageCondition> CREATOR = new Parcelable.Creator<InAppMessageCondition>() {
        @NotNull
        @Contract("_ -> new")
        @Override
        public InAppMessageCondition createFromParcel(Parcel source) {
            return new InAppMessageCondition(source);
        }

        @NotNull
        @Contract(pure = true, value = "_ -> new")
        @Override
        public InAppMessageCondition[] newArray(int size) {
            return new InAppMessageCondition[size];
        }
    };
}
