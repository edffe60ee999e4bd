/*
 * Receives the stored goal payload strings found for one event. For each payload whose attribute
 * conditions the event satisfies, it hands a goalAchieved event to the tracker's collector. Each
 * payload is parsed into GoalEngagementInfo, and a payload that parses to null or has no goal item
 * is logged and skipped. Conditions are checked in order with the in-app messaging operators
 * against the event's attributes. The tracker's logger, JSON converter and collector are read
 * directly from its package-private fields.
 */
package com.valranix.appconnect.sdk.goal;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.iamessaging.conditions.EventOperand;
import com.valranix.appconnect.sdk.iamessaging.conditions.InAppCoreOperator;
import com.valranix.appconnect.sdk.iamessaging.conditions.ListOperand;
import com.valranix.appconnect.sdk.iamessaging.conditions.operators.InAppOperatorFactory;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Checks the stored goal payloads against an event and collects goalAchieved events for matching goals.
 */
final class GoalAchievedCallback
        implements Callback<List<String>> {

    private GoalTracker tracker;

    private Event event;

    GoalAchievedCallback(GoalTracker tracker, Event event) {
        this.tracker = tracker;
        this.event = event;
    }

    /**
     * Each record is handled on its own, so a bad or non-matching payload only skips that goal and
     * the loop moves on to the next one.
     */
    public final void onComplete(List<String> records) {
        tracker.logger.debug("Found " + records.size()
                + " goal record(s) in database. Invalid records will be ignored.");

        for (String record : records) {
            tracker.logger.debug("Processing goal payload: " + record);

            final GoalEngagementInfo goalEngagementInfo = tracker.jsonConverter.fromJson(
                    record,
                    GoalEngagementInfo.class
            );

            // Both the parsed object and its payload item are needed, because the conditions,
            // params and goal id all come from the item.
            if (goalEngagementInfo == null || goalEngagementInfo.getNotificationPayloadItem() == null) {
                tracker.logger.error("GoalDBPayload is null for eventName =" + event.getEventName());
                continue;
            }

            tracker.logger.debug("Checking event attributes for goal "
                    + goalEngagementInfo.getNotificationPayloadItem().getGoalId());
            // A goal whose conditions fail is skipped; it does not stop the remaining goals from
            // being checked against the same event.
            if (!isEventSuitableForGoal(
                    tracker,
                    event,
                    goalEngagementInfo.getNotificationPayloadItem().getConditions())) {
                tracker.logger.debug("Goal client ignoring the event due to attributes are not matched. "
                        + "Switching to next goal (if exist). goalId:"
                        + goalEngagementInfo.getNotificationPayloadItem().getGoalId()
                        +" eventName:"+event.getEventName());
                continue;
            }
            tracker.logger.debug("Attributes are matched. Excreting goalAchieved attributes");

            final List<String> params = goalEngagementInfo.getNotificationPayloadItem().getParams();
            final List<Object> paramValues = new ArrayList<>();

            // Parameter values are looked up by name in the event's attributes, in the order of
            // params. For params [price, sku] and attributes {price=9.99}, the values are [9.99,
            // null]. A missing attribute gives null in its slot rather than being dropped, so
            // positions stay aligned with params. If either the attributes or params are null, the
            // value array is empty.
            final Map<String, Object> attributes = event.getAttributes();
            if (attributes != null && params != null) {
                for (final String paramName : params) {
                    paramValues.add(attributes.get(paramName));
                }
            }

            String engagementType = goalEngagementInfo.getEngagementType();
            String engagementId = goalEngagementInfo.getEngagementId();
            String scheduleId = goalEngagementInfo.getScheduleId();
            String goalId = goalEngagementInfo.getNotificationPayloadItem().getGoalId();
            String goalConversionEventName = goalEngagementInfo.getNotificationPayloadItem().getConversionEvent();
            Object[] paramValuesArray = paramValues.toArray();

            tracker.logger.debug("Collecting goalAchieved event "
                    + engagementType+", "
                    + engagementId+", "
                    + scheduleId+", "
                    + goalId+", "
                    + goalConversionEventName+", "
                    + Arrays.toString(paramValuesArray));

            // The engagement type, ids and goal come from the stored payload rather than from the
            // event; only the parameter values come from the event.
            tracker
                    .goalEventCollector
                    .collectGoalAchievedEvent(
                            engagementType,
                            engagementId,
                            scheduleId,
                            goalId,
                            goalConversionEventName,
                            paramValuesArray
                    );
        }
    }

    /**
     * Combines conditions with AND: a null or empty list passes. Otherwise the method returns
     * false at the first condition whose key the event lacks, whose operator name the factory
     * cannot create, or whose evaluation fails.
     */
    private  static boolean isEventSuitableForGoal(GoalTracker tracker, final Event event,
                                               final List<GoalCondition> goalConditions) {
        if (CollectionUtil.isEmpty(goalConditions)) {
            tracker.logger.debug("Checking event for goal."
                    + " conditions is empty. The event is suitable for goal.");
            return true;
        }

        for (final GoalCondition goalCondition : goalConditions) {
            // The operand wraps the event's attributes; findOperandValueForKey reports whether the
            // condition's key is present among them.
            EventOperand operand = new EventOperand(event.getAttributes());

            if (!operand.findOperandValueForKey(goalCondition.getKey())) {
                tracker.logger.debug("Event has not attribute. Goal achieved event is skipping. key:"
                        + goalCondition.getKey());
                return false;
            }

            final InAppCoreOperator operator = InAppOperatorFactory.create(goalCondition.getOperator());

            // An unrecognised operator makes the whole goal fail rather than skipping just that
            // condition.
            if (operator == null) {
                tracker.logger.debug("Unknown goal operator. skipping. operator:"
                        + goalCondition.getOperator());
                return false;
            }

            // The condition's allowed values are wrapped as a list operand, and the operator
            // compares the event's attribute value against them.
            if (!operator.evaluate(operand, new ListOperand(goalCondition.getValues()))) {
                return false;
            }
        }

        return true;
    }
}
