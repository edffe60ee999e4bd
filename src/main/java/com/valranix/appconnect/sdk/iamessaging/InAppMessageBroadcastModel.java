package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.goal.GoalPayloadItem;
import com.valranix.appconnect.sdk.network.models.InAppMessageContent;
import com.valranix.appconnect.sdk.network.models.InAppMessageCustomContent;
import com.valranix.appconnect.sdk.network.models.InAppMessageInboxConfig;

import java.util.List;

import org.jetbrains.annotations.Contract;

/**
 * An in-app message that has been shown or handed to the app, as broadcast to the inbox and goal
 * clients. Exactly one of the native and the custom content is set.
 */
public final class InAppMessageBroadcastModel {

    @NonNull
    private final String messageId;
    @NonNull
    private final String triggerEventName;
    @Nullable
    private final InAppMessageContent nativeContent;
    @Nullable
    private final InAppMessageCustomContent customContent;
    @Nullable
    private final InAppMessageInboxConfig inboxConfig;
    @Nullable
    private final List<GoalPayloadItem> goalPayloadItems;

    /**
     * The rule that exactly one content is set is not checked here; callers must keep it. The list
     * is stored as given, not copied.
     */
    InAppMessageBroadcastModel(@NonNull String messageId,
                               @NonNull String triggerEventName,
                               @Nullable InAppMessageContent nativeContent,
                               @Nullable InAppMessageCustomContent customContent,
                               @Nullable InAppMessageInboxConfig inboxConfig,
                               @Nullable List<GoalPayloadItem> goalPayloadItems) {
        this.messageId = messageId;
        this.triggerEventName = triggerEventName;
        this.nativeContent = nativeContent;
        this.customContent = customContent;
        this.inboxConfig = inboxConfig;
        this.goalPayloadItems = goalPayloadItems;
    }

    @NonNull
    @Contract(pure = true)
    public final String getMessageId() {
        return messageId;
    }

    /**
     * Name of the event that triggered the message.
     */
    @NonNull
    @Contract(pure = true)
    public final String getTriggerEventName() {
        return triggerEventName;
    }

    /**
     * Content of a message shown by the SDK's own layout, or handled by the app; null for custom
     * (HTML) content.
     */
    @Nullable
    @Contract(pure = true)
    public final InAppMessageContent getNativeContent() {
        return nativeContent;
    }

    @Nullable
    @Contract(pure = true)
    public final InAppMessageCustomContent getCustomContent() {
        // Content shown as an HTML page in a web view. It is null when native content is set.
        return customContent;
    }

    @Nullable
    @Contract(pure = true)
    public final InAppMessageInboxConfig getInboxConfig() {
        // Inbox settings sent with the message, or null when the message has none.
        return inboxConfig;
    }

    /**
     * Goal conversion rules of the message, null when it has none.
     */
    @Nullable
    @Contract(pure = true)
    public final List<GoalPayloadItem> getGoalPayloadItems() {
        return goalPayloadItems;
    }

    @NonNull
    @Override
    public final String toString() {
        // Only the ids and the kind of content are printed, never the content itself.
        return "InAppMessageBroadcastModel{messageId='" + messageId
                + "', triggerEventName='" + triggerEventName
                + "', custom=" + (customContent != null) + '}';
    }
}
