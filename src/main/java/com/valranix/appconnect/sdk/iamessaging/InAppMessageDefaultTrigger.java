package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.network.models.InAppMessageTrigger;
import com.valranix.appconnect.sdk.util.Logger;

/**
 * EVERY_TIME trigger: every matching event shows the message, and nothing is recorded.
 */
final class InAppMessageDefaultTrigger extends AbstractTriggerMatcher {

    InAppMessageDefaultTrigger(@NonNull final InAppMessageTrigger trigger,
                               @NonNull final InAppMessagingPreferences store,
                               @NonNull final Logger logger) {
        // Only the base matching applies, with no override of evaluate, so no record is read or
        // written and every match returns true.
        super(trigger, store, logger);
    }
}
