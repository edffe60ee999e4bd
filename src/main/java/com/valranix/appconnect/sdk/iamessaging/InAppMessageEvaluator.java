/*
 * Pairs one in-app message with a handler per trigger and answers which of its triggers a given
 * event fires. Handlers are built once, at construction, from each trigger's display frequency. A
 * trigger whose frequency is empty or not one of the three known values gets no handler and so
 * never matches. For each event, every handler is first checked against the message schedule's end
 * date. It is then asked to evaluate the event with a session, customer and device key plus the
 * message id, and the triggers of handlers that pass are returned in handler order.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.core.user.AppConnectUserManager;
import com.valranix.appconnect.sdk.network.models.InAppMessage;
import com.valranix.appconnect.sdk.network.models.InAppMessageSchedule;
import com.valranix.appconnect.sdk.network.models.InAppMessageTrigger;
import com.valranix.appconnect.sdk.util.DateTimeUtil;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.Contract;

final class InAppMessageEvaluator {
    private MessageIdProvider sessionController;
    private AppConnectUserManager userManager;
    private AppConnectDeviceManager deviceManager;
    private InAppMessage message;
    private InAppMessagingPreferences store;
    private List<InAppMessageTriggerCondition> triggerHandlers;
    private Logger logger;

    private InAppMessageEvaluator(final InAppMessage message,
                                  final AppConnectSharedPreferencesProvider preferencesProvider,
                                  final MessageIdProvider sessionController,
                                  final AppConnectUserManager userManager,
                                  final AppConnectDeviceManager deviceManager,
                                  final Logger logger) {
        triggerHandlers = Collections.emptyList();
        this.message = message;
        // Each evaluator wraps the shared preferences provider in its own
        // InAppMessagingPreferences instance, which is passed to all of its trigger handlers.
        store = new InAppMessagingPreferences(preferencesProvider, logger);
        this.sessionController = sessionController;
        this.userManager = userManager;
        this.deviceManager = deviceManager;
        this.logger = logger;
        // precache trigger handlers
        buildTriggerHandlers();
    }

    /**
     * Builds one evaluator per message, in list order, all sharing the same providers and logger.
     */
    static List<InAppMessageEvaluator> createForMessages(final List<InAppMessage> messages,
                                                         final AppConnectSharedPreferencesProvider preferencesProvider,
                                                         final MessageIdProvider sessionController,
                                                         final AppConnectUserManager userManager,
                                                         final AppConnectDeviceManager deviceManager,
                                                         final Logger logger) {
        // A null list gives an empty immutable list rather than an exception.
        if (messages == null) {
            return Collections.emptyList();
        }

        final List<InAppMessageEvaluator> evaluators = new ArrayList<>(messages.size());
        for (final InAppMessage message : messages) {
            evaluators.add(new InAppMessageEvaluator(message, preferencesProvider, sessionController, userManager, deviceManager, logger));
        }

        return evaluators;
    }

    private void buildTriggerHandlers() {
        // The triggers array must be non-null, because its length sizes the list. The list may end
        // up shorter: for three triggers with frequencies EVERY_TIME, "" and ONCE_PER_EVENT, only
        // two handlers are added.
        triggerHandlers = new ArrayList<>(message.getTriggers().length);
        for (final InAppMessageTrigger trigger : message.getTriggers()) {
            // check if display frequency supports custom display modes
            if (!TextUtils.isEmpty(trigger.getDisplayFrequency())) {
                switch (trigger.getDisplayFrequency()) {
                    case "EVERY_TIME" -> triggerHandlers.add(new InAppMessageDefaultTrigger(trigger, store, logger));
                    // Only the once-per-session handler receives the session controller.
                    case "ONCE_PER_SESSION" -> triggerHandlers.add(new UniqueTriggerHandler(trigger, store, sessionController, logger));
                    case "ONCE_PER_EVENT" -> triggerHandlers.add(new InAppMessageFrequencyTrigger(trigger, store, logger));
                }
            }
        }
    }

    @NonNull
    final List<InAppMessageTrigger> getTriggersForEvent(Event event) {
        List<InAppMessageTrigger> matchedTriggers = new LinkedList<>();
        for (final InAppMessageTriggerCondition handler : triggerHandlers) {
            // check schedule if it is available
            boolean passTriggerFilter = true;
            final String clientCreationDate = event.getClientCreationDate();
            final InAppMessageSchedule schedule = message.getSchedule();
            if (schedule != null && message.getSchedule().getEndDate() != null) {
                final Date eventDate = DateTimeUtil.parse(clientCreationDate);
                final Date endDate = DateTimeUtil.parse(message.getSchedule().getEndDate());
                // An event date that parses to null blocks every trigger. An end date that parses
                // to null leaves the filter open.
                if (eventDate == null) {
                    passTriggerFilter = false;
                } else if (endDate != null) {
                    // The comparison is strict: an event stamped exactly at the end date is
                    // excluded.
                    passTriggerFilter = eventDate.before(endDate);
                }
            }
            // evaluate trigger for given event
            if (passTriggerFilter && handler.evaluate(event,
                    new RecordKeyTriple(sessionController.getId(),
                            userManager.getCustomerId(),
                            deviceManager.getDevice() != null ? deviceManager.getDevice().getDeviceId() : null),
                    message.getInappMessageId())) {
                // Collects the handler's trigger, not the handler itself, so callers receive the
                // server-side trigger models.
                matchedTriggers.add(handler.getTrigger());
            }
        }
        return matchedTriggers;
    }

    @Contract(pure = true)
    final InAppMessage getMessage() {
        return message;
    }
}
