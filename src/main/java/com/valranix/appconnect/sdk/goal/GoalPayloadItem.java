/*
 * Holds one goal definition as it arrives in conversion rules. It carries the conversion event
 * name, the conversion window, the goal id, the names of event attributes to report and the
 * attribute conditions. The Moshi @Json annotations map these fields to short JSON keys. The
 * Parcelable methods write and read the fields in one fixed order.
 */
package com.valranix.appconnect.sdk.goal;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RestrictTo;

import com.valranix.moshi.Json;

import java.util.List;

/**
 * Model for goal action attribute.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GoalPayloadItem implements Parcelable {

    /**
     * The creator is what Android uses to rebuild items from a parcel, including items inside
     * typed lists.
     */
    public static final Creator<GoalPayloadItem> CREATOR = new Creator<GoalPayloadItem>() {
        @Override
        public GoalPayloadItem createFromParcel(Parcel source) {
            return new GoalPayloadItem(source);
        }

        @Override
        public GoalPayloadItem[] newArray(int size) {
            return new GoalPayloadItem[size];
        }
    };

    @Json(name = "cen")
    private String conversionEvent;

    /**
     * GoalTracker adds this value to the current time in milliseconds to get the expiry; 3600000
     * gives an expiry one hour after the goal is stored.
     */
    @Json(name = "cwd")
    private long conversionWindow;

    @Json(name = "gid")
    private String goalId;

    /**
     * Attribute names whose values are reported with goalAchieved, in this order; missing
     * attributes are reported as null.
     */
    @Json(name = "params")
    private List<String> params;

    /**
     * Every condition must hold for an event to achieve the goal; null or empty means any event
     * with the conversion name qualifies.
     */
    @Json(name = "ac")
    private List<GoalCondition> conditions;

    /**
     * Fields must be read in the same order writeToParcel writes them, so changing one method
     * means changing the other.
     */
    protected GoalPayloadItem(Parcel in) {
        conversionEvent = in.readString();
        conversionWindow = in.readLong();
        goalId = in.readString();
        params = in.createStringArrayList();
        // The list is rebuilt with GoalCondition's creator, matching the writeTypedList call used
        // when writing.
        conditions = in.createTypedArrayList(GoalCondition.CREATOR);
    }

    final String getConversionEvent() {
        return conversionEvent;
    }

    final long getConversionWindow() {
        return conversionWindow;
    }

    final String getGoalId() {
        return goalId;
    }

    final List<String> getParams() {
        return params;
    }

    public List<GoalCondition> getConditions() {
        return conditions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(conversionEvent);
        dest.writeLong(conversionWindow);
        dest.writeString(goalId);
        dest.writeStringList(params);
        dest.writeTypedList(conditions);
    }
}
