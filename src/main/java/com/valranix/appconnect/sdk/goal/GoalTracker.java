/*
 * Tracks goals attached to push notifications and in-app messages. When one arrives, its goal
 * definitions are stored with an expiry. Any event whose name is a stored conversion event is then
 * checked against active goals, and goalAchieved events are emitted for the goals it meets. The
 * constructor subscribes to in-app display broadcasts and push messages, buffers events until the
 * conversion names load, replays the buffered events that match those names, and then subscribes
 * to those names only. After each batch of goal inserts, EventResubscriber reloads the names, and
 * expired goals are purged once at construction.
 */
package com.valranix.appconnect.sdk.goal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.goal.db.GoalDataDBI;
import com.valranix.appconnect.sdk.iamessaging.InAppMessageBroadcastModel;
import com.valranix.appconnect.sdk.iamessaging.InAppMessagingBroadcastSubscriber;
import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;
import com.valranix.appconnect.sdk.network.models.PushNotification;
import com.valranix.appconnect.sdk.push.PushClient;
import com.valranix.appconnect.sdk.push.PushNotificationSubscriber;
import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.Converter;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;
import com.valranix.moshi.Types;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * Base class for tracking push and in-app goals.
 * (conversion rules and goal actions).
 *
 * @see AppConnectGoalClient
 */
class GoalTracker
        implements GoalClient, InAppMessageSubscriber.InAppMessageDisplayCallback,
        PushNotificationSubscriber, Subscriber<Event> {

    /**
     * These fields are package-private because EventResubscriber and GoalAchievedCallback read
     * them directly.
     */
    final AppConnectCore core;

    final AppConnectJsonConverter jsonConverter;

    final GoalEventCollector goalEventCollector;

    final Logger logger;

    private final GoalDataDBI goalDao;

    /**
     * Decodes a push's encoded conversion rules into the JSON text that is then parsed into goal
     * items.
     */
    private final Converter<String, String> base64Converter;

    private final CurrentTimeProvider timeProvider;

    /**
     * Filled by the buffering subscriber and emptied by the name-fetch callback after replay.
     */
    private final ArrayList<Event> collectedEvents;

    // Buffers events that arrive before the conversion event names are loaded
    private Subscriber<Event> eventSubscriber = new Subscriber<Event>() {
        @Override
        public void onNext(Event event) {
            collectedEvents.add(event);
        }
    };

    GoalTracker(@NonNull AppConnectCore core,
                @NonNull PushClient pushClient,
                @NonNull AppConnectJsonConverter jsonConverter,
                @NonNull GoalDataDBI goalDao,
                @NonNull Converter<String, String> goalRecordConverter,
                @NonNull GoalEventCollector goalEventCollector,
                @NonNull CurrentTimeProvider timeProvider,
                @NonNull InAppMessagingBroadcastSubscriber inAppMessagingBroadcast,
                @NonNull Logger logger) {
        this.core = core;
        this.jsonConverter = jsonConverter;
        this.goalDao = goalDao;
        this.base64Converter = goalRecordConverter;
        this.goalEventCollector = goalEventCollector;
        this.timeProvider = timeProvider;
        this.logger = logger;
        this.collectedEvents = new ArrayList<>();

        inAppMessagingBroadcast.subscribe(
                new InAppMessageSubscriber(this)
        );

        // The buffering subscriber is registered before the names are fetched, so events received
        // while the fetch is pending are kept in collectedEvents.
        this.core.subscribeToEvents(new ArrayList<>(), eventSubscriber);

        this.logger.debug("Subscribing to push messages to insert new goals.");
        pushClient.subscribePushMessages(this);

        this.logger.debug("Subscribing to events to capture goals");
        // Buffered events are filtered by the fetched names and passed to onNext. For example, a
        // buffered purchase event is still checked if purchase is a conversion event, while events
        // with other names are discarded. The buffering subscriber is then removed, the buffer is
        // cleared and the tracker subscribes under the names.
        goalDao.fetchConversionEventNames(conversionEvents -> {
            for (Event collectedEvent : collectedEvents) {
                if (conversionEvents.contains(collectedEvent.getEventName())) {
                    onNext(collectedEvent);
                }
            }

            core
                    .unsubscribeFromEvents(eventSubscriber);

            collectedEvents.clear();

            this.core.subscribeToEvents(conversionEvents, this);
        });

        this.logger.debug("Clearing expired goal records from db");
        // The cutoff comes from the injected time provider, the same clock used to compute
        // expiries on insert. Goals that have expired by now are removed, and no callback is
        // supplied.
        final Date goalExpirationDate = new Date();
        goalExpirationDate.setTime(timeProvider.getTimeInMillis());
        goalDao.removeExpiredGoals(goalExpirationDate, null);

    }

    @Override
    public void onInAppMessageDisplayed(InAppMessageBroadcastModel model) {
        logger.debug("Goal Client detected an in-app. inAppId=" + model);
        // In-app messages carry no schedule id, so null is stored for it.
        insertGoals(model.getMessageId(),
                null,
                "INAPP",
                model.getGoalPayloadItems());
    }

    @Override
    public void onPushMessageReceive(@NonNull PushNotification notification) {
        logger.debug("Goal Client detected a push. pushId=" + notification.getNotificationId());

        // A push without conversion rules stores no goals and leaves the event subscription
        // unchanged.
        if (TextUtils.isEmpty(notification.getConversionRules())) {
            logger.debug("Any conversion rules is not defined for this notification "
                    + notification.getNotificationId());
            return;
        }

        logger.debug("Goal Client extracting conversion rules from base64");
        final String decodedConversionRules = base64Converter.convert(
                notification.getConversionRules());

        // An empty decode result stops processing, so no goals are stored for that push.
        if (TextUtils.isEmpty(decodedConversionRules)) {
            logger.error("Enable to decode conversion rule: " + notification.getConversionRules());
            return;
        }

        // The rules are parsed as a JSON array of goal items; an empty or null result is rejected
        // by insertGoals.
        List<GoalPayloadItem> goalPayloadDBS = (List<GoalPayloadItem>) jsonConverter.fromJson(
                decodedConversionRules,
                Types.newParameterizedType(
                        List.class, GoalPayloadItem.class)
        );

        insertGoals(
                notification.getNotificationId(),
                notification.getScheduleId(),
                "PUSH",
                goalPayloadDBS);
    }

    @Override
    public void onPushMessageOpen(
            @Nullable String notificationId,
            @Nullable String scheduleId) {
        //nothing to do for goal client
    }

    @Override
    public void onPushMessageDismiss(
            @Nullable String notificationId,
            @Nullable String scheduleId) {
        //nothing to do for goal client
    }

    @Override
    public void onPushMessageButtonClick(
            @Nullable String notificationId,
            @Nullable String scheduleId,
            @NonNull String buttonId) {
        //nothing to do for goal client
    }

    /**
     * First rejects an empty goal list or a missing engagement id. For each item it then sets the
     * expiry to now plus the conversion window; now 1000000 with window 3600000 gives 4600000. It
     * wraps the item with the engagement data, serialises it, and stores it under its goal id and
     * conversion event.
     */
    private void insertGoals(@Nullable final String engagementId,
                             @Nullable final String scheduleId,
                             @NonNull final String engagementType,
                             @Nullable final List<GoalPayloadItem> goalList) {
        if (CollectionUtil.isEmpty(goalList)) {
            logger.error("Goal conversion rule attribute have empty or null"
                    + " array. No action required");
            return;
        }

        if (TextUtils.isEmpty(engagementId)) {
            logger.error("Goal received without engagementId. Skipping goal operations.");
            return;
        }

        logger.debug("Goal Client will insert " + goalList.size() + " goal record(s).");
        for (GoalPayloadItem goalItem : goalList) {
            final Date goalExpirationDate = new Date();
            goalExpirationDate.setTime(timeProvider.getTimeInMillis()
                    + goalItem.getConversionWindow());

            GoalEngagementInfo goalEngagementInfo = new GoalEngagementInfo(
                    engagementType,
                    engagementId,
                    scheduleId,
                    goalItem);

            String goalJson = jsonConverter.toJson(goalEngagementInfo);

            logger.debug("Inserting goal record to database."
                    + " goalId=" + goalItem.getGoalId()
                    + ", conversionEvent=" + goalItem.getConversionEvent()
                    + ", expirationDate=" + goalExpirationDate
                    + ", payload=" + goalJson);

            // The check comes after the JSON is built, but a goal without an id is never stored;
            // the remaining items are still processed.
            if (TextUtils.isEmpty(goalItem.getGoalId())) {
                logger.error("Received a goal without goalId. Dropping");
                continue;
            }

            goalDao.insertGoal(
                    goalItem.getGoalId(),
                    goalItem.getConversionEvent(),
                    goalExpirationDate,
                    goalJson,
                    null
            );
        }

        logger.debug("Goal client changed conversion events."
                + "Restarting event subscription to track new event names");

        // Names are fetched again after the loop even if every item was dropped, because stored
        // conversion events may have changed.
        goalDao.fetchConversionEventNames(new EventResubscriber(this));
    }

    @Override
    public void onNext(@NonNull Event event) {
        logger.debug("Goal client detected an event ( " + event.getEventName() + ", "
                + event.getEventId() + " )."
                + " Checking database to send a goalAchieved event if necessary");

        // Only payloads still active at this time, for this event's name, are fetched;
        // GoalAchievedCallback does the condition matching and emits the goalAchieved events.
        final Date now = new Date();
        now.setTime(timeProvider.getTimeInMillis());

        goalDao.fetchActivePayloadsForEvent(
                event.getEventName(),
                now,
                new GoalAchievedCallback(GoalTracker.this, event)
        );
    }
}
