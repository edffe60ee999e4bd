/*
 * Gates a once-per-session trigger in three steps: the inherited evaluate check must pass, a
 * session id is taken from the key triple or else from the provider, and the store is asked for a
 * record keyed by that session, the triple's secondary key, the message id and the trigger event
 * name. A missing record is written and the message shows; a found record blocks it.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.network.models.InAppMessageTrigger;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.TextUtils;

/**
 * ONCE_PER_SESSION trigger: the message is shown at most once in each session, for the first
 * matching event. Without a started session nothing is shown.
 */
final class UniqueTriggerHandler extends AbstractTriggerMatcher {

    @NonNull
    private final MessageIdProvider sessionIdProvider;
    @NonNull
    private final Logger logger;

    UniqueTriggerHandler(@NonNull final InAppMessageTrigger trigger,
                         @NonNull final InAppMessagingPreferences store,
                         @NonNull final MessageIdProvider sessionIdProvider,
                         @NonNull final Logger logger) {
        super(trigger, store, logger);
        this.sessionIdProvider = sessionIdProvider;
        this.logger = logger;
    }

    @Override
    public final boolean evaluate(final Event event,
                                  final RecordKeyTriple keyTriple,
                                  final String messageId) {
        // Running the inherited check first means an event that fails it never writes a record, so
        // it cannot use up the session's one showing.
        if (!super.evaluate(event, keyTriple, messageId)) {
            return false;
        }
        // The session of the event is preferred; the current session is the fallback.
        String sessionId = keyTriple.getPrimary();
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = sessionIdProvider.getId();
        }
        if (TextUtils.isEmpty(sessionId)) {
            logger.debug("No session for a once per session In-App message. skipping. id=" + messageId);
            return false;
        }
        final String eventName = getTrigger().getEventName();
        // Example: the first matching event in session S finds no record, saves one and returns
        // true; a second matching event in S finds it and returns false, while a new session
        // returns true again.
        if (getStore().hasRecord(sessionId, keyTriple.getSecondary(), messageId, eventName)) {
            logger.debug("In-App message was already shown in this session. id=" + messageId);
            return false;
        }
        getStore().saveRecord(sessionId, keyTriple.getSecondary(), messageId, eventName);
        return true;
    }
}
