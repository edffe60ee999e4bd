/*
 * Builds a "goalAchieved" event from an engagement's identifiers, the matched conversion event
 * name and any extra payloads. It records the event through AppConnect and then asks the core
 * client to dispatch pending events right away.
 */
package com.valranix.appconnect.sdk.goal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.event.EventBuilder;

final class DefaultGoalEventCollector implements GoalEventCollector {

    @Override
    public void collectGoalAchievedEvent(@NonNull String engagementTypeName,
                                         @NonNull String engagementId,
                                         @Nullable String scheduleId,
                                         @NonNull String goalId,
                                         @NonNull String conversionEventName,
                                         @Nullable Object... payloads) {

        final EventBuilder eventBuilder = new EventBuilder("goalAchieved");
        eventBuilder.addAttributes("ent", engagementTypeName);
        eventBuilder.addAttributes("eid", engagementId);

        // The schedule id is optional. When it is null, the "schid" attribute is left out instead
        // of being added with no value.
        if (scheduleId != null) {
            eventBuilder.addAttributes("schid", scheduleId);
        }

        eventBuilder.addAttributes("gid", goalId);
        eventBuilder.addAttributes("cen", conversionEventName);

        if (payloads != null) {
            for (int index = 0; index < payloads.length; index++) {
                // Payload attributes are numbered from one, so two payloads become "p1" and "p2".
                // A null varargs array adds no payload attributes.
                final int payloadNumber = index + 1;
                eventBuilder.addAttributes("p" + payloadNumber, payloads[index]);
            }
        }

        // The event is collected before dispatch is requested, so it is already recorded when
        // dispatchEvents runs.
        AppConnect.collectEvent(eventBuilder.build());

        // dispatch event to server
        AppConnect.getCoreClient().dispatchEvents();
    }

}
