package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.valranix.appconnect.sdk.goal.GoalPayloadItem;
import com.valranix.appconnect.sdk.network.models.InAppMessageContent;
import com.valranix.appconnect.sdk.network.models.InAppMessageCustomContent;
import com.valranix.appconnect.sdk.network.models.InAppMessageInboxConfig;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.DateTimeUtil;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;
import com.valranix.appconnect.sdk.util.subscription.SubscriptionManager;

import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the in-app messages shown in this process by message id and broadcasts each added message
 * to the subscribers. Every tracker shares the same messages and subscribers, so a message added
 * through a displayer's own tracker reaches the subscribers of the manager's tracker.
 */
final class InAppMessageTracker implements InboxManager {

    /**
     * Static, like the map below, so every tracker instance broadcasts to the same subscribers.
     */
    private static final SubscriptionManager<InAppMessageBroadcastModel> subscriptions =
            new SubscriptionManager<>();

    /**
     * Guarded by its own lock; the displayers run on the main thread, the script interface of the
     * web views on a background thread.
     */
    private static final Map<String, InAppMessageBroadcastModel> messages = new LinkedHashMap<>();

    @Override
    public final void subscribe(Subscriber<InAppMessageBroadcastModel> subscriber) {
        subscriptions.subscribe(subscriber);
    }

    @Override
    public final void unsubscribe(Subscriber<InAppMessageBroadcastModel> subscriber) {
        subscriptions.unSubscribe(subscriber);
    }

    @Override
    public final void deleteInboxMessage(@NonNull String messageID) {
        final InAppMessageBroadcastModel removed;
        // Removing an id that is not kept returns null and only changes the log line.
        synchronized (messages) {
            removed = messages.remove(messageID);
        }
        ConnectLog.getInstance().verbose("In-App message dismissed. id=" + messageID
                + (removed == null ? " (not in inbox)" : ""));
    }

    /**
     * Called when a button of a shown message is clicked: the message is done with and leaves
     * the inbox. The first argument is the message id, the second the id of the button.
     */
    @Override
    public final void removeInboxMessageByEvent(@NonNull String messageID, @NonNull String buttonId) {
        // The click event is collected even when the message was no longer kept.
        synchronized (messages) {
            messages.remove(messageID);
        }
        AppConnect.collectEvent(EventBuilder.newBuilder("inAppMessageButtonClick")
                .addAttributes("inappMessageId", messageID).addAttributes("buttonId", buttonId).build());
        ConnectLog.getInstance().verbose("In-App message removed by action. id=" + messageID
                + " buttonId=" + buttonId);
    }

    @Override
    public final void addInboxMessage(@NonNull String messageID,
                                      @NonNull String eventName,
                                      @NonNull InAppMessageContent imageContent,
                                      @Nullable InAppMessageInboxConfig inboxConfig,
                                      @Nullable List<GoalPayloadItem> conversionRules) {
        // A native message has no custom content; the custom variant below passes null for the
        // native content instead.
        add(new InAppMessageBroadcastModel(messageID, eventName, imageContent, null,
                inboxConfig, conversionRules));
    }

    @Override
    public final void addInboxCustomMessage(@NonNull String messageID,
                                            @NonNull String eventName,
                                            @NonNull InAppMessageCustomContent imageContent,
                                            @Nullable InAppMessageInboxConfig inboxConfig,
                                            @Nullable List<GoalPayloadItem> conversionRules) {
        add(new InAppMessageBroadcastModel(messageID, eventName, null, imageContent,
                inboxConfig, conversionRules));
    }

    /**
     * Collects an event that the page of a custom message sent, with its attributes.
     */
    @Override
    public final void trackInboxEvent(@NonNull String event,
                                      @NonNull String inboxID,
                                      @Nullable Map<String, Object> params) {
        // The event name comes from the page as given; null params give an event without
        // attributes. The inbox id only goes to the log.
        final EventBuilder builder = EventBuilder.newBuilder(event);
        if (params != null) {
            for (Map.Entry<String, Object> param : params.entrySet()) {
                builder.addAttributes(param.getKey(), param.getValue());
            }
        }
        ConnectLog.getInstance().verbose("In-App message tracked an event. id=" + inboxID
                + " event=" + event);
        AppConnect.collectEvent(builder.build());
    }

    /**
     * With the inbox disabled every kept message is dropped; otherwise only the expired ones.
     */
    @Override
    public final void refreshInbox(boolean isInboxEnabled, String userId, String appKey) {
        // One timestamp for the whole pass, so every message is judged against the same instant.
        final Date now = new Date();
        int removed = 0;
        synchronized (messages) {
            final Iterator<InAppMessageBroadcastModel> iterator = messages.values().iterator();
            while (iterator.hasNext()) {
                final InAppMessageBroadcastModel model = iterator.next();
                if (!isInboxEnabled || isExpired(model.getInboxConfig(), now)) {
                    // Entries are dropped through the iterator, as removing from the map while
                    // walking it would throw ConcurrentModificationException.
                    iterator.remove();
                    removed++;
                }
            }
        }
        ConnectLog.getInstance().verbose("In-App inbox refreshed for " + userId + "/" + appKey
                + ". removed messages: " + removed);
    }

    private static boolean isExpired(@Nullable InAppMessageInboxConfig config, @NonNull Date now) {
        // No config, no expiration time or an unparseable one means the message never expires.
        if (config == null || config.getExpirationTime() == null) {
            return false;
        }
        final Date expiration = DateTimeUtil.parse(config.getExpirationTime());
        // after() is strict, so a message whose expiration equals now is still kept.
        return expiration != null && now.after(expiration);
    }

    private void add(@NonNull InAppMessageBroadcastModel model) {
        synchronized (messages) {
            // A message with an id already kept replaces the old entry and keeps its insertion
            // position; subscribers are notified again.
            messages.put(model.getMessageId(), model);
        }
        // Notified after the lock is released, so other threads are not held up while subscribers
        // run.
        subscriptions.notifySubscribers(model);
    }
}
