/*
 * Declares the collaborators the core implementation reaches through getters: event and user
 * managers, screen tracker, device manager, event database, session controller, application state
 * tracker and APM client. The core calls a getter at each use and does not keep the result.
 */
package com.valranix.appconnect.sdk.core;

import com.valranix.appconnect.sdk.analytics.screentracking.ScreenTrackerClient;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateController;
import com.valranix.appconnect.sdk.analytics.state.AppConnectApplicationStateTracker;
import com.valranix.appconnect.sdk.apm.APMClient;
import com.valranix.appconnect.sdk.core.event.AppConnectEventManager;
import com.valranix.appconnect.sdk.core.user.AppConnectUserManager;
import com.valranix.appconnect.sdk.db.AppConnectDataDBI;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;

interface AppConnectCoreDependencies {

    AppConnectEventManager getEventManager();

    AppConnectUserManager getUserManager();

    ScreenTrackerClient getScreenTracker();

    AppConnectDeviceManager getDeviceManager();

    /**
     * Raw type, so no record type is fixed here; the core inserts Event objects into it with an
     * Object callback.
     */
    AppConnectDataDBI getEventDB();

    AppConnectSessionStateController getSessionStateController();

    AppConnectApplicationStateTracker getApplicationStateTracker();

    APMClient getAPMClient();
}
