/*
 * Holds one goal condition: a key, an operator and a list of string values. It is read from JSON
 * under the short names "ky", "op" and "vl", with key and operator marked as required fields, and
 * it is passed between Android components as a Parcelable.
 */
package com.valranix.appconnect.sdk.goal;

import android.os.Parcel;
import android.os.Parcelable;

import com.valranix.appconnect.sdk.network.RequiredField;
import com.valranix.moshi.Json;

import java.util.List;

final class GoalCondition implements Parcelable {

    @Json(name = "ky")
    @RequiredField
    private String key;

    @Json(name = "op")
    @RequiredField
    private String operator;

    @Json(name = "vl")
    private List<String> values;

    /**
     * Reads the fields in the same order that writeToParcel writes them: key, operator, then
     * values. Changing one order without the other would misread the parcel.
     */
    protected GoalCondition(Parcel in) {
        key = in.readString();
        operator = in.readString();
        values = in.createStringArrayList();
    }

    String getKey() {
        return key;
    }

    String getOperator() {
        return operator;
    }

    List<String> getValues() {
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(operator);
        dest.writeStringList(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel through the protected constructor.
     */
    public static final Creator<GoalCondition> CREATOR = new Creator<GoalCondition>() {
        @Override
        public GoalCondition createFromParcel(Parcel in) {
            return new GoalCondition(in);
        }

        @Override
        public GoalCondition[] newArray(int size) {
            return new GoalCondition[size];
        }
    };
}
