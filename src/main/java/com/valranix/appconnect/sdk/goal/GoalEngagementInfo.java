/*
 * Groups the engagement type, engagement id, schedule id and notification payload item that a goal
 * refers to. The fields are set only through the constructor shown, and they are written to and
 * read from JSON under keys equal to their own names.
 */
package com.valranix.appconnect.sdk.goal;

import com.valranix.moshi.Json;

class GoalEngagementInfo {
    @Json(name = "engagementType")
    private String engagementType;

    @Json(name = "engagementId")
    private String engagementId;

    @Json(name = "scheduleId")
    private String scheduleId;

    @Json(name = "notificationPayloadItem")
    private GoalPayloadItem notificationPayloadItem;

    /**
     * No argument is checked, so any of them, including the schedule id, may be null.
     */
    GoalEngagementInfo(String engagementType, String engagementId, String scheduleId, GoalPayloadItem notificationPayloadItem) {
        this.engagementType = engagementType;
        this.engagementId = engagementId;
        this.scheduleId = scheduleId;
        this.notificationPayloadItem = notificationPayloadItem;
    }

    String getEngagementType() {
        return engagementType;
    }

    String getEngagementId() {
        return engagementId;
    }

    String getScheduleId() {
        return scheduleId;
    }

    GoalPayloadItem getNotificationPayloadItem() {
        return notificationPayloadItem;
    }
}
