/*
 * Creates the library's goal tracker by passing GoalTracker the SDK's shared instances: the core
 * event client, the push client, the JSON converter, the goal DAO from the database, the in-app
 * messaging broadcast and the logger. It also passes new instances of the Base64/GZIP string
 * converter, the default goal event collector and the system time provider.
 */
package com.valranix.appconnect.sdk.goal;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.AppConnectCoreProvider;
import com.valranix.appconnect.sdk.db.AppConnectDatabase;
import com.valranix.appconnect.sdk.iamessaging.AppConnectInAppMessagingProvider;
import com.valranix.appconnect.sdk.network.AppConnectJsonConverter;
import com.valranix.appconnect.sdk.util.Base64GZIPToStringConverter;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.time.SystemCurrentTimeProvider;

/**
 *
 * A client that is used for tracking goals which is received
 * from in-app message and push-notification.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectGoalClient
        extends GoalTracker {

    public AppConnectGoalClient() {
        // Constructing this object immediately starts all of GoalTracker's subscriptions, the
        // conversion-event name fetch and the purge of expired goals.
        super(
                AppConnectCoreProvider.getCoreClient(),
                AppConnect.getPushClient(),
                AppConnectJsonConverter.getInstance(),
                AppConnectDatabase.getInstance().getGoalDao(),
                new Base64GZIPToStringConverter(),
                new DefaultGoalEventCollector(),
                new SystemCurrentTimeProvider(),
                AppConnectInAppMessagingProvider.getInAppMessagingBroadcast(),
                ConnectLog.getInstance()
        );

    }

}
