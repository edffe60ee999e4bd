package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.network.models.InAppMessageTrigger;
import com.valranix.appconnect.sdk.util.Logger;

/**
 * ONCE_PER_EVENT trigger: the message is shown once for each customer and device, for the first
 * matching event; the record is kept in the preferences across sessions.
 */
final class InAppMessageFrequencyTrigger extends AbstractTriggerMatcher {

    @NonNull
    private final Logger logger;

    InAppMessageFrequencyTrigger(@NonNull final InAppMessageTrigger trigger,
                                 @NonNull final InAppMessagingPreferences store,
                                 @NonNull final Logger logger) {
        super(trigger, store, logger);
        this.logger = logger;
    }

    @Override
    public final boolean evaluate(final Event event,
                                  final RecordKeyTriple keyTriple,
                                  final String messageId) {
        // The base checks run first, so an event that does not match never reads or writes a
        // record.
        if (!super.evaluate(event, keyTriple, messageId)) {
            return false;
        }
        // customer id and device id scope the record
        final String customerId = keyTriple.getSecondary();
        final String deviceId = keyTriple.getTertiary();
        // The trigger's event name is part of the key, so each trigger of one message keeps its
        // own record.
        final String eventName = getTrigger().getEventName();
        if (getStore().hasRecord(customerId, deviceId, messageId, eventName)) {
            logger.debug("In-App message was already shown for this event. id=" + messageId);
            return false;
        }
        // The record is saved before true is returned, so only the first matching event gets true;
        // later ones find the record.
        getStore().saveRecord(customerId, deviceId, messageId, eventName);
        return true;
    }
}
