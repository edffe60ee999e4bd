/*
 * Feeds the inbox store from two sources, push notifications and in-app message broadcasts, and
 * offers read, delete, query and subscription calls on it. The constructor ties both feeds to the
 * inbox enabled flag: while it is enabled, this object listens to the push client and the
 * broadcast subscriber, and when it is disabled it stops listening. Each accepted message becomes
 * an InboxMessage and goes to the data store. The store's callbacks reach three subscription
 * managers, one each for created messages, updated messages and primary keys of deleted rows. Push
 * interactions change status through updateStatus, which finds rows by the combined push id, and
 * getMessages limits results by the current customer id.
 */
package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.valranix.appconnect.sdk.core.user.AppConnectUserManager;
import com.valranix.appconnect.sdk.iamessaging.InAppMessageBroadcastModel;
import com.valranix.appconnect.sdk.iamessaging.InAppMessagingBroadcastSubscriber;
import com.valranix.appconnect.sdk.network.models.InAppMessageInboxConfig;
import com.valranix.appconnect.sdk.network.models.PushNotification;
import com.valranix.appconnect.sdk.push.PushClient;
import com.valranix.appconnect.sdk.push.PushNotificationSubscriber;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.DateTimeUtil;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;
import com.valranix.appconnect.sdk.util.subscription.SubscriptionManager;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Manager which manages the insertion of received App Connect push notifications and in-app
 * messages in the inbox, also can be queried by a query object to provide list of inbox messages.
 * Subscribers can be registered to be notified of created, updated and deleted messages.
 */
    /*package*/ class InboxManager implements InboxClient, PushNotificationSubscriber,
        Subscriber<InAppMessageBroadcastModel> {

    /**
     * Persistent store behind the inbox; results come back through callbacks, not return values.
     */
    @NonNull
    private final InboxDataDBI dataDb;
    /**
     * Source of the current time for received dates and expiry checks, also handed to selects so
     * expired rows are filtered against the same clock.
     */
    @NonNull
    private final CurrentTimeProvider timeProvider;
    @NonNull
    private final AppConnectUserManager userManager;
    @NonNull
    private final PushClient pushClient;
    @NonNull
    private final Logger logger;
    /**
     * Told about each newly inserted message; for pushes only when the message belongs to the
     * current customer or to no customer.
     */
    @NonNull
    private SubscriptionManager<InboxMessage> createSubscriptions;
    /**
     * Told after a push open, button click or dismiss changes a stored message's status, if that
     * message belongs to the current customer or to none.
     */
    @NonNull
    private SubscriptionManager<InboxMessage> updateSubscriptions;
    /**
     * Receives primary keys of rows removed during insertion, both those evicted by the storage
     * limit and those replaced because they share the new message's inbox id.
     */
    @NonNull
    private SubscriptionManager<Long> deleteSubscriptions;
    @NonNull
    private final AppConnectInboxConfig inboxConfig;
    @NonNull
    private final InAppMessagingBroadcastSubscriber broadcastSubscriber;

    /**
     * Constructs a new instance of the {@link InboxManager} with a given database and
     * an infrastructure config.
     *
     * @param inboxConfig {@link AppConnectInboxConfig}.
     * @param pushClient Push Client.
     * @param dataDb Database handler class.
     * @param timeProvider Current time provider.
     * @param userManager User manager Client.
     * @param broadcastSubscriber broadcast subscriber Client.
     * @param logger Logger.
     */
    /*package*/ InboxManager(@NonNull AppConnectInboxConfig inboxConfig,
                             @NonNull PushClient pushClient,
                             @NonNull InboxDataDBI dataDb,
                             @NonNull CurrentTimeProvider timeProvider,
                             @NonNull AppConnectUserManager userManager,
                             @NonNull InAppMessagingBroadcastSubscriber broadcastSubscriber,
                             @NonNull Logger logger) {
        this.inboxConfig = inboxConfig;
        this.pushClient = pushClient;
        this.dataDb = dataDb;
        this.timeProvider = timeProvider;
        this.userManager = userManager;
        this.broadcastSubscriber = broadcastSubscriber;
        this.logger = logger;
        this.createSubscriptions = new SubscriptionManager<>();
        this.updateSubscriptions = new SubscriptionManager<>();
        this.deleteSubscriptions = new SubscriptionManager<>();
        // The anonymous subscriber needs this instance to register it as the push and broadcast
        // listener.
        final InboxManager manager = this;
        Subscriber<Boolean> configSubscriber = new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean item) {
                // true attaches this manager to both feeds; false detaches it, so no push or
                // in-app message reaches the inbox while it is disabled.
                if (item) {
                    manager.pushClient.subscribePushMessages(manager);
                    manager.broadcastSubscriber.subscribe(manager);
                } else {
                    manager.pushClient.unsubscribePushMessages(manager);
                    manager.broadcastSubscriber.unsubscribe(manager);
                }
            }
        };
        this.inboxConfig.addEnabledStateSubscriber(configSubscriber);
        // Applies the current enabled state right away, so the feeds match it without waiting for
        // a change.
        configSubscriber.onNext(this.inboxConfig.isEnabled());
    }

    @Override
    public void deleteMessage(long id, @Nullable final Callback<Boolean> callback) {
        // Wraps the single id in a list so that both delete calls share one store path.
        dataDb.deleteByPrimaryKey(Collections.singletonList(id), callback);
    }

    @Override
    public void deleteMessages(@NonNull List<Long> ids, @Nullable Callback<Boolean> callback) {
        dataDb.deleteByPrimaryKey(ids, callback);
    }


    @Override
    public void getMessages(@NonNull Callback<List<InboxMessage>> callback) {
        // Runs the general query with a builder left at its defaults.
        getMessages(new InboxQuery.Builder().build(), callback);
    }

    /**
     * A button click counts as reading the message; buttonId plays no part.
     */
    @Override
    public void onPushMessageButtonClick(@Nullable String notificationId, @Nullable String scheduleId, @NonNull String buttonId) {
        updateStatus(notificationId, scheduleId, "READ");
    }

    @Override
    public void onPushMessageDismiss(@Nullable String notificationId, @Nullable String scheduleId) {
        updateStatus(notificationId, scheduleId, "DISMISSED");
    }

    @Override
    public void onPushMessageOpen(@Nullable String notificationId, @Nullable String scheduleId) {
        updateStatus(notificationId, scheduleId, "READ");
    }

    @Override
    public void onPushMessageReceive(@NonNull PushNotification notification) {
        // All four must hold: store is exactly the string "true", source is exactly "Connect", the
        // expiration time is absent or not yet passed, and the notification id is non-empty.
        boolean storePush = "true".equals(notification.getStore());
        boolean isConnect = "Connect".equals(notification.getSource());
        boolean notExpired = !isExpired(notification.getExpirationTime());
        boolean hasInboxId = !TextUtils.isEmpty(notification.getNotificationId());

        boolean shouldStore = storePush && notExpired && isConnect && hasInboxId;
        if (!shouldStore) {
            logger.debug(String.format("Inbox received a invalid push. skipping. pushId=%s store=%s expTime=%s",
                    notification.getNotificationId(), notification.getStore(), notification.getExpirationTime()));
            return;
        }

        Date receivedAt = new Date(timeProvider.getTimeInMillis());
        // The inbox id joins notification id and schedule id, so the same notification under
        // another schedule is a separate entry; the primary key is null until the store assigns
        // one, and a new push starts as UNREAD.
        InboxMessage inboxMessage = new InboxMessage(
                null,
                PushIdHelper.buildPushId(notification.getNotificationId(),
                        notification.getScheduleId()),
                "PUSH-MESSAGE",
                receivedAt,
                DateTimeUtil.parse(notification.getExpirationTime()),
                notification.getCustomerId(),
                new InboxPayloadWrapper(notification),
                "UNREAD"
        );

        // Pushes for another customer are still stored, but no subscriber hears about the insert
        // or about rows it evicts or replaces.
        boolean shouldFireCallbacks = isBelongingToCustomer(inboxMessage);

        // The first callback reports rows evicted by the storage limit and the second reports rows
        // replaced for sharing this inbox id; delete subscribers receive both as deletions.
        dataDb.insertNewMessage(inboxMessage,
                shouldFireCallbacks ? deleteSubscriptions.<Long>createListNotifierCallback() : null,
                shouldFireCallbacks ? deleteSubscriptions.<Long>createListNotifierCallback() : null,
                shouldFireCallbacks ? createSubscriptions.<InboxMessage>createNullSafeNotifierCallback() : null
        );
    }

    @Override
    public void onNext(InAppMessageBroadcastModel model) {
        InAppMessageInboxConfig inboxConfig = model.getInboxConfig();
        // A missing inbox config fails both checks, so inboxConfig is known to be non-null when
        // its expiration time is parsed below.
        boolean storePush = inboxConfig != null && inboxConfig.isStore();
        boolean notExpired = inboxConfig != null && !isExpired(inboxConfig.getExpirationTime());
        boolean hasMessage = model.getNativeContent() != null;
        boolean shouldStore = storePush && notExpired && hasMessage;
        if (!shouldStore) {
            logger.debug(String.format("Inbox received a invalid inAppMessage. skipping. inboxId=%s",
                    model.getMessageId()));
            return;
        }
        // In-app messages carry no customer of their own, so they get the current user's id; when
        // that is null the message is stored as anonymous.
        String customerId = userManager.getCustomerId();
        Date receivedAt = new Date(timeProvider.getTimeInMillis());
        Date expirationTime = DateTimeUtil.parse(inboxConfig.getExpirationTime());
        InAppInboxModel inAppInboxModel = new InAppInboxModel(
                model.getMessageId(),
                model.getNativeContent(),
                model.getTriggerEventName());

        // The message id is used directly as the inbox id, and the message is stored already READ.
        InboxMessage inboxMessage = new InboxMessage(
                null,
                model.getMessageId(),
                "INAPP-MESSAGE",
                receivedAt,
                expirationTime,
                customerId,
                new InboxPayloadWrapper(inAppInboxModel),
                "READ");
        // Callbacks always fire here, because the customer id was just taken from the current
        // user.
        dataDb.insertNewMessage(inboxMessage,
                deleteSubscriptions.<Long>createListNotifierCallback(),
                deleteSubscriptions.<Long>createListNotifierCallback(),
                createSubscriptions.<InboxMessage>createNullSafeNotifierCallback()
        );
    }

    @Override
    public void readMessage(long id, @Nullable final Callback<InboxMessage> callback) {
        // StatusUpdateFilter returns null for rows already READ or DISMISSED and marks the rest
        // READ, so a dismissed message is not turned to READ here.
        dataDb.update(id, new StatusUpdateFilter("READ"), callback);
    }

    @Override
    public void readMessage(@NonNull List<Long> ids, @Nullable final Callback<List<InboxMessage>> callback) {
        dataDb.updateByPrimaryKeys(ids, new StatusUpdateFilter("READ"), callback);
    }

    @Override
    public void subscribeToCreateMessages(Subscriber<InboxMessage> subscriber) {
        createSubscriptions.subscribe(subscriber);
    }

    @Override
    public void subscribeToDeleteMessages(Subscriber<Long> subscriber) {
        deleteSubscriptions.subscribe(subscriber);
    }

    @Override
    public void subscribeToUpdateMessages(Subscriber<InboxMessage> subscriber) {
        updateSubscriptions.subscribe(subscriber);
    }

    @Override
    public void unsubscribeToCreateMessages(Subscriber<InboxMessage> subscriber) {
        createSubscriptions.unSubscribe(subscriber);
    }

    @Override
    public void unsubscribeToDeleteMessages(Subscriber<Long> subscriber) {
        deleteSubscriptions.unSubscribe(subscriber);
    }

    @Override
    public void unsubscribeToUpdateMessages(Subscriber<InboxMessage> subscriber) {
        updateSubscriptions.unSubscribe(subscriber);
    }

    @Override
    public void getMessages(@NonNull InboxQuery query, @NonNull Callback<List<InboxMessage>> callback) {
        // The current customer id, possibly null, decides which rows the select may return.
        String customerId = userManager.getCustomerId();
        dataDb.select(query, customerId, timeProvider, callback);
    }

    /**
     * Rebuilds the stored inbox id from the push ids; a null notification id gives a null id, and
     * the update is then skipped with an error log.
     */
    private void updateStatus(@Nullable String notificationId, @Nullable String scheduleId, String status) {
        String inboxId = PushIdHelper.buildPushId(notificationId, scheduleId);
        if (inboxId == null) {
            logger.error("pushId is null. can't update inbox status");
            return;
        }
        final InboxManager manager = this;
        // StatusConverter sets the status unconditionally, so unlike readMessage this can turn a
        // READ message into DISMISSED or the reverse.
        dataDb.update(inboxId, new StatusConverter(status), new Callback<InboxMessage>() {
            @Override
            public void onComplete(InboxMessage result) {
                // null means no row matched the inbox id; status changes on other customers'
                // messages are saved but not announced.
                if (result == null || !manager.isBelongingToCustomer(result)) {
                    return;
                }
                manager.updateSubscriptions.notifySubscribers(result);
            }
        });
    }

    private boolean isExpired(String expirationTime) {
        // A null expiration never expires; otherwise a message is expired only once now is
        // strictly after the parsed date, so now equal to the expiry still counts as valid.
        return expirationTime != null &&
                new Date(this.timeProvider.getTimeInMillis()).after(DateTimeUtil.parse(expirationTime));
    }

    private boolean isBelongingToCustomer(InboxMessage message) {
        // A message with no customer id belongs to everyone; otherwise the ids must match, and
        // ObjectsCompat.equals gives false, not an exception, when the current customer id is
        // null.
        return message.getCustomerId() == null ||
                ObjectsCompat.equals(message.getCustomerId(), this.userManager.getCustomerId());
    }
}
