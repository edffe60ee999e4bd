/*
 * Accepts APM records and drops them when APM is disabled in the config or when the record's
 * attributes lack the "sch" or "ht" key. A record that passes is first announced to subscribers
 * registered for its event name, then inserted into the APM database. The shared insert callback
 * logs the outcome and, on success, asks the dispatcher to decide heuristically whether stored
 * records should be sent. Subscribe and unsubscribe calls pass straight to the selective
 * subscription manager.
 */
package com.valranix.appconnect.sdk.apm;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.event.DataDispatcher;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.db.AppConnectDataDBI;
import com.valranix.appconnect.sdk.network.engage.CollectEventsResponseModel;
import com.valranix.appconnect.sdk.util.Callback;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.subscription.SelectiveSubscriptionManager;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

import java.util.List;

class DefaultAPMClient implements APMClient {

    @NonNull
    private SelectiveSubscriptionManager<Subscriber<Event>, Event, String> subscriptionManager;

    private final Logger logger;

    private final AppConnectDataDBI<APMRecord> apmDatabase;

    private final DataDispatcher<APMRecord, CollectEventsResponseModel> dispatcher;

    /**
     * Callback to handle db insert operation results.
     */
    private final Callback<Boolean> callback = new Callback<Boolean>() {
        // One instance serves every insert: a true result leads to a dispatch check, while a false
        // result is only logged and the dispatcher is not touched.
        @Override
        public final void onComplete(Boolean result) {
            if (result) {
                logger.debug("New apm record has been processed");
                dispatcher.heuristicCheckForDispatch(null);
            } else {
                logger.error("Failed to process apm record");
            }
        }
    };

    DefaultAPMClient(@NonNull AppConnectDataDBI<APMRecord> apmRecordDB,
                     @NonNull Logger logger,
                     @NonNull DataDispatcher<APMRecord, CollectEventsResponseModel> dispatcher,
                     @NonNull SelectiveSubscriptionManager<Subscriber<Event>, Event, String> subscriptionManager) {
        this.apmDatabase = apmRecordDB;
        this.logger = logger;
        this.dispatcher = dispatcher;
        this.subscriptionManager = subscriptionManager;
    }

    @Override
    public void collectAPMRecord(@NonNull APMRecord record) {
        // The config is read on every call, so turning APM off takes effect for the next record
        // without rebuilding the client.
        if (!AppConnect.getConfig().getAPMConfig().isEnabled()) return;

        // Both the scheme ("sch") and the host ("ht") attributes are required, and the scheme is
        // checked first; a missing key drops the record before subscribers hear of it or anything
        // is stored.
        if (!record.getAttributes().containsKey("sch")) {
            logger.error("SCHEME not found for given apm event. Please check apm builder url parameter. " +
                    "Event will be dropped.", record);
            return;
        }
        if (!record.getAttributes().containsKey("ht")) {
            logger.error("HOST not found for given apm event. Please check apm builder url parameter. " +
                    "Event will be dropped.", record);
            return;
        }
        logger.debug("Scheduling apm event to be processed", record);

        // Subscribers are notified before the insert starts, so they receive the record even if
        // the database write later reports failure.
        subscriptionManager.notifySubscribers(record.getEventName(), record);

        // The result of the insert arrives through the callback field above; this method does not
        // wait for it.
        apmDatabase.insert(record, callback);
    }

    @Override
    public void subscribeToEvents(Subscriber<Event> subscriber, List<String> events) {
        subscriptionManager.subscribe(subscriber, events);
    }

    @Override
    public void unsubscribeFromEvents(Subscriber<Event> subscriber) {
        subscriptionManager.unsubscribe(subscriber);
    }
}
