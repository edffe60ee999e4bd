/*
 * Groups the logger, config, event store and dispatcher that EventManagerImpl fetches through
 * these getters each time it needs one.
 */
package com.valranix.appconnect.sdk.core.event;

import com.valranix.appconnect.sdk.AppConnectConfig;
import com.valranix.appconnect.sdk.db.AppConnectDataDBI;
import com.valranix.appconnect.sdk.util.Logger;

interface EventManagerDependencies {
    Logger getLogger();

    AppConnectConfig getConfig();

    AppConnectDataDBI<Event> getEventDatabase();

    AppConnectDataDispatcher getEventDispatcher();
}
