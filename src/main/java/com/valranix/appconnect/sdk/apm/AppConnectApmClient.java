/*
 * Wires DefaultAPMClient with the APM store from the database singleton, the shared ConnectLog, a
 * DataDispatcher driven by ApmDispatcherDependencyProvider, and a selective subscription manager.
 */
package com.valranix.appconnect.sdk.apm;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.core.event.DataDispatcher;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.db.AppConnectDatabase;
import com.valranix.appconnect.sdk.network.engage.CollectEventsResponseModel;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.subscription.SelectiveSubscriptionManager;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectApmClient extends DefaultAPMClient {
    /**
     * Creates {@link AppConnectApmClient} instance.
     */
    public AppConnectApmClient() {
        // Database and logger are shared singletons, while each new client gets its own dispatcher
        // and subscription manager.
        super(AppConnectDatabase.getInstance().getAPMDB(),
                ConnectLog.getInstance(),
                new DataDispatcher<APMRecord, CollectEventsResponseModel>(new ApmDispatcherDependencyProvider()),
                new SelectiveSubscriptionManager<>());
    }
}
