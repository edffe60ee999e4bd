/*
 * Holds one in-app message for the inbox as an object the JSON converter reads and writes field by
 * field; the package-private constructor limits creation to inbox code, and the getters give
 * read-only access.
 */
package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.network.models.InAppMessageContent;
import com.valranix.moshi.Json;

/**
 * Inbox payload of an in-app message: its id, its content in the current language and the event
 * that triggered it.
 */
public class InAppInboxModel {

    /**
     * The JSON names fix the stored format: renaming a Java field is harmless, but changing a name
     * here leaves earlier saved payloads without a value for that field.
     */
    @Json(name = "messageId")
    private String messageId;

    @Json(name = "nativeContent")
    private InAppMessageContent nativeContent;

    /**
     * Null when the trigger event name is unknown, so readers must check it before use.
     */
    @Json(name = "triggerEventName")
    @Nullable
    private String triggerEventName;

    InAppInboxModel(String messageId,
                    InAppMessageContent nativeContent,
                    @Nullable String triggerEventName) {
        this.messageId = messageId;
        this.nativeContent = nativeContent;
        this.triggerEventName = triggerEventName;
    }

    public String getMessageId() {
        return messageId;
    }

    public InAppMessageContent getNativeContent() {
        return nativeContent;
    }

    @Nullable
    public String getTriggerEventName() {
        return triggerEventName;
    }
}
