package com.valranix.appconnect.sdk.iamessaging;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.network.models.InAppMessageTrigger;

/**
 * Decides, for one trigger of a message, whether an event shows the message.
 */
interface InAppMessageTriggerCondition {

    /**
     * Subclasses use its event name as part of the key of the shown records.
     */
    InAppMessageTrigger getTrigger();

    /**
     * @param event      the collected event
     * @param keyTriple  session id, customer id and device id at the time of the event
     * @param messageId  id of the message the trigger belongs to
     * @return true if the message is to be shown for this event
     */
    boolean evaluate(Event event, RecordKeyTriple keyTriple, String messageId);
}
