/*
 * Decides whether an incoming event fires one in-app message trigger. The event name must equal
 * the trigger's, and each condition in the trigger's attribute and device-property lists must hold
 * against the matching part of the event. Both lists are merged into one map, each condition
 * tagged with its source. Each entry is then checked in turn: the event must carry the condition's
 * key, the operator must resolve through InAppOperatorFactory, and the operator must accept the
 * event value against the condition's value list. The first failing condition stops the loop and
 * the result is false, while a trigger with no conditions matches on its name alone.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.iamessaging.conditions.EventOperand;
import com.valranix.appconnect.sdk.iamessaging.conditions.InAppCoreOperator;
import com.valranix.appconnect.sdk.iamessaging.conditions.ListOperand;
import com.valranix.appconnect.sdk.iamessaging.conditions.operators.InAppOperatorFactory;
import com.valranix.appconnect.sdk.network.models.InAppMessageCondition;
import com.valranix.appconnect.sdk.network.models.InAppMessageTrigger;
import com.valranix.appconnect.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

abstract class AbstractTriggerMatcher implements InAppMessageTriggerCondition {
    @NonNull
    private final InAppMessageTrigger trigger;
    @NonNull
    private final InAppMessagingPreferences store;
    @NonNull
    private final Logger logger;

    AbstractTriggerMatcher(@NonNull final InAppMessageTrigger trigger,
                           @NonNull final InAppMessagingPreferences store,
                           @NonNull final Logger logger) {
        this.trigger = trigger;
        this.store = store;
        this.logger = logger;
    }

    @Override
    public final InAppMessageTrigger getTrigger() {
        return trigger;
    }

    @Override
    public boolean evaluate(final Event event,
                               final RecordKeyTriple keyTriple,
                               final String messageId) {
        // The name is compared first, so conditions are never looked at for an event of another
        // name; that case falls through to return false.
        if (getTrigger().getEventName().equals(event.getEventName())) {
            boolean allConditionsMatch = true;
            // Merge all conditions to evaluate in one loop
            final Map<InAppMessageCondition, String> conditionsToEvaluate = new HashMap<>();
            // Either list may be null, and a null list adds nothing to the map.
            if (getTrigger().getAttributeConditions() != null) {
                for (final InAppMessageCondition attributeCondition : getTrigger().getAttributeConditions()) {
                    conditionsToEvaluate.put(attributeCondition, "attribute");
                }
            }
            if (getTrigger().getDeviceConditions() != null) {
                for (final InAppMessageCondition deviceCondition : getTrigger().getDeviceConditions()) {
                    // Conditions that are equal under the condition's equals collapse into one map
                    // entry, and the device tag wins because it is put last. HashMap iteration
                    // order is not the list order, but since all must pass, order only changes
                    // which debug line is logged.
                    conditionsToEvaluate.put(deviceCondition, "deviceProperty");
                }
            }
            if (!conditionsToEvaluate.isEmpty()) {
                for (final Map.Entry<InAppMessageCondition, String> item : conditionsToEvaluate.entrySet()) {
                    EventOperand operand;
                    // The tag picks which event map the operand reads from, either the event
                    // attributes or the device properties.
                    switch (item.getValue()) {
                        case "attribute" -> operand = new EventOperand(event.getAttributes());
                        case "deviceProperty" -> operand = new EventOperand(event.getDeviceProperty());
                        default -> {
                            logger.debug("Unknown condition type. In-App message skipping. condtionType=" + item.getValue());
                            operand = null;
                            allConditionsMatch = false;
                        }
                    }
                    // check if event has given key
                    final InAppMessageCondition condition = item.getKey();
                    // The allConditionsMatch guard short-circuits before the operand is used, so
                    // the null operand from the default branch is never dereferenced. Example: for
                    // event "purchase" whose attributes lack the condition key "price",
                    // findOperandValueForKey returns false and the trigger fails here.
                    if (allConditionsMatch && !operand.findOperandValueForKey(condition.getKey())) {
                        logger.debug("Event has not attribute. In-App message skipping. key:" + condition.getKey());
                        allConditionsMatch = false;
                    }
                    if (allConditionsMatch) {
                        // initialize ListOperand with condition values
                        ListOperand listOperand = new ListOperand(condition.getValues());
                        // create operator for the condition
                        final InAppCoreOperator coreOperator = InAppOperatorFactory.create(condition.getOperator());
                        if (coreOperator == null) {
                            logger.debug("Unknown in-app operator. skipping. operator:" + condition.getOperator());
                            allConditionsMatch = false;
                        } else if (!coreOperator.evaluate(operand, listOperand)) {
                            allConditionsMatch = false;
                        }
                    }
                    // Stops at the first failure, since one false condition already decides the
                    // result.
                    if (!allConditionsMatch) {
                        break;
                    }
                }
            } else {
                logger.debug("Checking event for In-App message. 'attributeConditions' and 'deviceConditions' is empty. The event is suitable.");
            }
            return allConditionsMatch;
        }
        return false;
    }

    /**
     * Gives package code the preferences store passed at construction.
     */
    @NonNull
    final InAppMessagingPreferences getStore() {
        return store;
    }
}
