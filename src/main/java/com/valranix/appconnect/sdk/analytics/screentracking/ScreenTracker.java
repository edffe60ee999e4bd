/*
 * Keeps a record for each custom-tracked activity, fragment of either fragment API, or plain view,
 * and starts or stops that record when the app reports the view as shown or hidden. Records live
 * in a SparseArray keyed by the integer id that CustomViewStorage gives for the object. An
 * ActivityScreenTracker is built alongside and gets this object as its freeze callback; onFreeze
 * freezes the active records and onThaw thaws the inactive ones. A subscription to core
 * "viewStart" events keeps the latest such event. The last visible view id and label are read from
 * it, and the id is persisted to storage when the app goes to the background.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import android.app.Activity;
import android.app.Fragment;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.valranix.appconnect.sdk.AppConnectActivityLifecycleSubscriber;
import com.valranix.appconnect.sdk.analytics.state.AppConnectApplicationStateTracker;
import com.valranix.appconnect.sdk.analytics.state.ApplicationStateSubscriber;
import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.snapshot.SnapshotClient;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

import java.util.Collections;

final class ScreenTracker implements ActivityTrackerViewFreezeCallback,
        ScreenTrackerClient,
        ApplicationStateSubscriber {

    /**
     * Process-wide instance returned by create, typed as the client interface.
     */
    private static ScreenTrackerClient instance;

    private final AppConnectScreenTrackingConfig config;

    private final ActivityTracker activityProvider;

    /**
     * Records currently kept, keyed by the id from viewIdProvider; an entry is put on start and
     * removed on stop.
     */
    private final SparseArray<CustomTrackedView> trackedViews;

    private final CurrentTimeProvider timeProvider;

    private final SnapshotClient snapshotClient;

    private final CustomViewStorage viewIdProvider;

    private final ScreenEventCollector eventCollector;

    private final ScreenTrackingStorage storage;

    /**
     * Latest "viewStart" event delivered by the core subscription; null until the first one
     * arrives.
     */
    @Nullable
    private Event lastViewStartEvent;

    private final Logger logger;

    /**
     * Only the first call builds anything; later calls return the same instance and ignore the
     * dependencies passed to them. The activity-level tracker is built first because the
     * constructor registers itself as its freeze callback and subscribes it to the activity
     * lifecycle.
     */
    static ScreenTrackerClient create(@NonNull ScreenTrackingDependencies dependencies) {
        if (instance == null) {

            final ActivityScreenTracker activityScreenTracker = new ActivityScreenTracker(
                    dependencies.getConfig(), dependencies.createEventCollector(),
                    dependencies.getTimeProvider(),
                    (new ActivityTrackerPreferences(dependencies.getSharedPreferencesProvider())),
                    dependencies.getApplicationStateTracker(),
                    dependencies.getSessionStateController(), dependencies.getSnapshotClient(),
                    dependencies.getLogger());

            instance = new ScreenTracker(
                    dependencies.getConfig(),
                    activityScreenTracker,
                    new SparseArray<CustomTrackedView>(),
                    dependencies.createEventCollector(),
                    new ScreenTrackingPreferences(dependencies.getSharedPreferencesProvider()),
                    dependencies.getTimeProvider(),
                    dependencies.getSnapshotClient(),
                    new CustomViewStorage(dependencies.getLogger()),
                    dependencies.getActivityLifecycleSubscriber(),
                    dependencies.getCoreClient(),
                    dependencies.getApplicationStateTracker(),
                    dependencies.getLogger());
        }
        return instance;
    }

    @VisibleForTesting
    private ScreenTracker(@NonNull AppConnectScreenTrackingConfig config,
                          @NonNull ActivityScreenTracker activityScreenTracker,
                          @NonNull SparseArray<CustomTrackedView> trackedViews,
                          @NonNull ScreenEventCollector eventCollector,
                          @NonNull ScreenTrackingStorage storage,
                          @NonNull CurrentTimeProvider timeProvider,
                          @NonNull SnapshotClient snapshotClient,
                          @NonNull CustomViewStorage viewIdProvider,
                          @NonNull AppConnectActivityLifecycleSubscriber subscriber,
                          @NonNull AppConnectCore core,
                          @NonNull AppConnectApplicationStateTracker tracker,
                          @NonNull Logger logger) {

        this.config = config;
        this.activityProvider = activityScreenTracker;
        this.trackedViews = trackedViews;
        this.eventCollector = eventCollector;
        this.storage = storage;
        this.timeProvider = timeProvider;
        this.snapshotClient = snapshotClient;
        this.viewIdProvider = viewIdProvider;
        this.logger = logger;

        // Lets the activity tracker call onFreeze and onThaw on this object.
        activityScreenTracker.setFreezeCallback(this);

        subscriber.subscribeActivityLifecycle(activityScreenTracker);
        // The fragment-id tracker is handed the fragment id collection of the same
        // CustomViewStorage that trackView and untrackView query for ids.
        subscriber.subscribeActivityLifecycle(
                new FragmentIdActivityLifecycleTracker(viewIdProvider.getFragmentIds()));

        // Inside the anonymous subscriber, this refers to the subscriber, so the alias is needed
        // to reach lastViewStartEvent.
        final ScreenTracker self = this;

        core.subscribeToEvents(Collections.singletonList("viewStart"),
                new Subscriber() {
                    @Override
                    public final void onNext(Object item) {
                        // Only "viewStart" was subscribed, so each item is cast to Event and
                        // replaces the previous one; only the latest is kept.
                        Event event = (Event) item;
                        self.lastViewStartEvent = event;
                    }
                });

        tracker.subscribeToApplicationState(this, true);
    }

    @Override
    public final void viewStarted(@NonNull Activity activity, @NonNull String viewLabel) {
        trackView(activity, viewLabel);
    }

    @Override
    public final void viewStopped(@NonNull Activity activity, @NonNull String viewLabel) {
        untrackView(activity, viewLabel);
    }

    @Override
    public final void viewStarted(@NonNull Fragment fragment, @NonNull String viewLabel) {
        trackView(fragment, viewLabel);
    }

    @Override
    public final void viewStopped(@NonNull Fragment fragment, @NonNull String viewLabel) {
        untrackView(fragment, viewLabel);
    }

    @Override
    public final void viewStarted(@NonNull androidx.fragment.app.Fragment fragment,
                                  @NonNull String viewLabel) {
        trackView(fragment, viewLabel);
    }

    @Override
    public final void viewStopped(@NonNull androidx.fragment.app.Fragment fragment,
                                  @NonNull String viewLabel) {
        untrackView(fragment, viewLabel);
    }

    @Override
    public final void viewStarted(@NonNull View view, @NonNull String viewLabel) {
        trackView(view, viewLabel);
    }

    @Override
    public final void viewStopped(@NonNull View view, @NonNull String viewLabel) {
        untrackView(view, viewLabel);
    }

    /**
     * Does nothing while tracking is disabled in config. A new record gets a TrackedViewKey built
     * from the object and label. An existing inactive record, such as one frozen during an
     * activity transition, is reused. An already active record makes the call a no-op, so a second
     * start for a view already showing neither calls start again nor takes another snapshot.
     */
    private void trackView(Object view, String viewLabel) {
        if (!config.isEnabled()) {
            return;
        }

        int id = viewIdProvider.getViewId(view);

        CustomTrackedView trackedView = trackedViews.get(id);
        if (trackedView == null) {
            TrackedViewKey lKey = new TrackedViewKey(
                    view, viewLabel);

            trackedView = new CustomTrackedView(
                    lKey,
                    eventCollector, timeProvider, id);

        }

        if (trackedView.isActive()) {
            return;
        }
        // The record is put under its own id before it starts, so untrackView and the freeze and
        // thaw loops can find it.
        trackedViews.put(trackedView.getId(), trackedView);
        trackedView.start();
        // A snapshot is requested after each start that goes through, keyed by the record's view
        // id.
        snapshotClient.collectSnapshot(view, trackedView.getViewId());
    }

    /**
     * Unlike trackView, this runs even while tracking is disabled, so records made earlier are
     * still removed; the disabled flag only suppresses the missing-record log.
     */
    private void untrackView(Object view, String viewLabel) {
        int id = viewIdProvider.getViewId(view);
        CustomTrackedView trackedView = trackedViews.get(id);
        if (trackedView == null) {
            if (config.isEnabled()) {
                logger.error("Can't find a previously tracked with viewLabel = " + viewLabel);
            }
            return;
        }

        // An entry frozen during an activity transition reports inactive; it is removed and its
        // stop is reported with the time it was frozen, so a later thaw does not resume it.
        if (!trackedView.isActive()) {
            trackedViews.remove(id);
            trackedView.reportStop();
            return;
        }

        // Removing before stop means a repeated stop for the same view finds no record and only
        // logs.
        trackedViews.remove(id);

        trackedView.stop();
    }

    @Override
    public final Activity getCurrentActivity() {
        return activityProvider.getCurrentActivity();
    }

    @Nullable
    @Override
    public final String getLastVisibleViewId() {
        // Copying the field to a local makes the null check and the attribute read use the same
        // event even if the subscriber replaces it in between.
        Event event = lastViewStartEvent;
        if (event == null) {
            return null;
        }
        return (String) event.getAttributes().get("viewId");
    }

    @Nullable
    @Override
    public final String getLastVisibleViewIdBeforeBackground() {
        // Reads the id persisted by onApplicationStateChanged through the
        // shared-preferences-backed storage, so it can outlive lastViewStartEvent, which is held
        // only in memory.
        return this.storage.getLastViewId();
    }

    @Nullable
    @Override
    public final String getLastVisibleViewLabel() {
        Event event = lastViewStartEvent;
        if (event == null) {
            return null;
        }
        return (String) event.getAttributes().get("viewLabel");
    }

    @Override
    public final void onApplicationStateChanged(int newState) {
        // 2: the application went to the background
        if (newState == 2) {
            Event event = lastViewStartEvent;
            if (event != null) {
                // Any other state is ignored; if no view start has been seen yet, storage keeps
                // its previous value.
                storage.setLastViewId((String) event.getAttributes().get("viewId"));
            }
        }
    }

    @Override
    public final void onFreeze(Activity stoppedActivity) {
        // Only active records are frozen, and onThaw thaws every inactive one, frozen or not. With
        // record A active and record B inactive, a freeze calls freeze on A alone, and the next
        // thaw calls thaw on both A and B.
        for (int i = 0; i < trackedViews.size(); i++) {
            CustomTrackedView view = trackedViews.valueAt(i);
            if (view.isActive()) {
                view.freeze();
            }
        }
    }

    @Override
    public final void onThaw(Activity startedActivity) {
        for (int i = 0; i < trackedViews.size(); i++) {
            CustomTrackedView view = trackedViews.valueAt(i);
            if (!view.isActive()) {
                view.thaw();
            }
        }
    }
}
