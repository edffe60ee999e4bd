/*
 * Follows activity lifecycle callbacks to time how long each activity is shown and to pick the
 * current activity. Each created activity gets a TrackedActivityView in an ordered list, found
 * later by the activity's hash code. That hash is written into the saved-instance bundle so a
 * recreated activity can be reattached to its existing entry. Starting an activity stops the most
 * recent other active entry and starts its own. Stopping one either stops it or, in certain app
 * states, freezes it and persists its exit time through ActivityTrackerStorage, so the next start
 * thaws it instead; session expiry clears that time.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateController;
import com.valranix.appconnect.sdk.analytics.session.SessionStateSubscriber;
import com.valranix.appconnect.sdk.analytics.state.AppConnectApplicationStateTracker;
import com.valranix.appconnect.sdk.iamessaging.InAppMessageActivity;
import com.valranix.appconnect.sdk.iamessaging.InAppMessageCustomActivity;
import com.valranix.appconnect.sdk.network.models.ClientSession;
import com.valranix.appconnect.sdk.snapshot.SnapshotClient;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.time.CurrentTimeProvider;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

final class ActivityScreenTracker implements ActivityTracker, SessionStateSubscriber
{

    /**
     * Holds the canonical names of the in-app message activities. Every lifecycle callback returns
     * early for these, so they never get an entry or affect timing. Subclasses have other names
     * and are not excluded.
     */
    private static final Set<String> excludedActivities;

    /**
     * Entries are kept in creation order, and this order decides which active entry
     * getCurrentActivity and findLastTrackedActivity pick.
     */
    private List<TrackedActivityView> trackedViews;

    private final ViewLabelResolver viewLabelResolver;
    private final CurrentTimeProvider timeProvider;
    private final AppConnectScreenTrackingConfig config;

    /**
     * Optional; when it is null, freeze and thaw happen with no notification.
     */
    private ActivityTrackerViewFreezeCallback freezeCallback;
    private AppConnectApplicationStateTracker appStateTracker;
    private ScreenEventCollector eventSender;
    private ActivityTrackerStorage storage;
    private SnapshotClient snapshotClient;
    private Logger logger;

    static
    {
        final HashSet<String> excludedSet = new HashSet<String>();
        excludedSet.add(InAppMessageActivity.class.getCanonicalName());
        excludedSet.add(InAppMessageCustomActivity.class.getCanonicalName());
        excludedActivities = Collections.unmodifiableSet(excludedSet);
    }

    ActivityScreenTracker(@NonNull
                          final AppConnectScreenTrackingConfig config,
                          @NonNull
                          final ScreenEventCollector eventSender,
                          @NonNull
                          final CurrentTimeProvider timeProvider,
                          @NonNull
                          final ActivityTrackerStorage storage,
                          @NonNull
                          AppConnectApplicationStateTracker appStateTracker,
                          @NonNull
                          AppConnectSessionStateController sessionController,
                          @NonNull
                          SnapshotClient snapshotClient,
                          @NonNull
                          Logger logger)
    {
        this.trackedViews = new LinkedList<TrackedActivityView>();
        this.config = config;
        this.eventSender = eventSender;
        this.timeProvider = timeProvider;
        this.storage = storage;
        this.viewLabelResolver = new ViewLabelResolver(config.getActivityNameMappingFile());
        this.appStateTracker = appStateTracker;
        this.snapshotClient = snapshotClient;
        this.logger = logger;
        // Subscribes itself so that onSessionExpired can clear the persisted frozen exit time.
        sessionController.subscribeSessionStateChanges(this);
    }

    @Nullable
    private TrackedActivityView findTrackedViewById(int id)
    {
        for (TrackedActivityView trackedView : trackedViews)
        {
            if (trackedView.getActivityHash() == id)
            {
                return trackedView;
            }
        }

        return null;
    }

    private static boolean isExcludedActivity(Activity activity)
    {
        return excludedActivities.contains(activity.getClass()
                                                   .getCanonicalName());
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        if (isExcludedActivity(activity))
        {
            return;
        }

        // A null bundle means a fresh activity, so a new entry is created; otherwise the entry
        // saved under the bundle key is reused.
        if (savedInstanceState == null)
        {
            // The annotation can only switch tracking off: if the config default is off, the
            // annotation cannot turn it on. For example, default on with enabled() false gives a
            // disabled entry, and the entry is still added carrying that flag.
            boolean enabled = config.isDefaultActivityTrackingEnabled();

            if (enabled)
            {
                final AppConnectView annotation = activity.getClass().getAnnotation(AppConnectView.class);
                if (annotation != null && !annotation.enabled())
                {
                    enabled = false;
                }
            }

            TrackedViewKey key = new TrackedViewKey(activity, viewLabelResolver.resolveViewLabel(activity));

            trackedViews.add(new TrackedActivityView(activity,
                                                     key,
                                                     eventSender,
                                                     timeProvider,
                                                     snapshotClient,
                                                     enabled));
        }
        else
        {
            // Looks up the hash that onActivitySaveInstanceState stored for the previous instance
            // and points that entry at the new activity object.
            TrackedActivityView trackedView = findTrackedViewById(savedInstanceState.getInt("O0Yny43gmK"));

            if (trackedView != null)
            {
                trackedView.setActivity(activity);
            }
            else
            {
                logger.error("Can't find previous instance of activity : " + activity.getClass().getCanonicalName());
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity)
    {
        if (isExcludedActivity(activity))
        {
            return;
        }

        // An entry is dropped only when its activity is finishing. Destruction for recreation
        // keeps the entry so onActivityCreated can find it by the saved hash, and with no match
        // remove(null) changes nothing.
        if (activity.isFinishing())
        {
            trackedViews.remove(findTrackedView(activity));
        }
    }

    @Override
    public final void onActivityPaused(Activity activity)
    {

    }

    @Override
    public final void onActivityResumed(Activity activity)
    {
        if (isExcludedActivity(activity))
        {
            return;
        }

        final TrackedActivityView trackedView = findTrackedView(activity);

        // Only an inactive entry is started, so a resume right after onActivityStarted does not
        // restart timing.
        if (trackedView != null && !trackedView.isActive())
        {
            trackedView.start();
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        if (isExcludedActivity(activity))
        {
            return;
        }

        // Stores this instance's hash code, which the recreated instance will look up.
        outState.putInt("O0Yny43gmK", activity.hashCode());
    }

    @Override
    public final void onActivityStarted(Activity activity)
    {
        if (isExcludedActivity(activity))
        {
            return;
        }

        final TrackedActivityView trackedView = findTrackedView(activity);

        if (trackedView != null)
        {
            // A stored exit time, not this entry's own state, selects the thaw path. The entry
            // resumes timing without a fresh start, the stored time is cleared so it is used only
            // once, and the callback is told.
            if (storage.hasExitTimeOfFrozenActivity())
            {
                trackedView.thaw();

                storage.removeExitTimeOfFrozenActivity();

                if (freezeCallback != null)
                {
                    freezeCallback.onThaw(activity);
                }
            }
            else
            {
                // On a normal start, the last other active entry is stopped first, so moving
                // between activities keeps one of them timed at a time.
                final TrackedActivityView lastTrackedActivity = findLastTrackedActivity(trackedView);

                if (lastTrackedActivity != null)
                {
                    lastTrackedActivity.stop();
                }

                if (!trackedView.isActive())
                {
                    trackedView.start();
                }
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity)
    {
        if (isExcludedActivity(activity))
        {
            return;
        }

        final TrackedActivityView trackedView = findTrackedView(activity);

        if (trackedView != null && trackedView.isActive())
        {
            int appState = appStateTracker.getCurrentState();

            // When the app state tracker reports state 1 or 2, the view is frozen instead of
            // stopped and its exit time is persisted, so the next onActivityStarted takes the thaw
            // path. Any other state stops the view at once.
            if (appState == 1 || appState == 2)
            {
                logger.debug("Application goes to background. Postponing viewStop event" + trackedView.getActivityHash());

                trackedView.freeze();

                storage.setExitTimeOfFrozenActivity(trackedView.getExitTime());

                if (freezeCallback != null)
                {
                    freezeCallback.onFreeze(activity);
                }
            }
            else
            {
                trackedView.stop();
            }
        }
    }

    @Override
    public final void onSessionStart(ClientSession session)
    {

    }

    @Override
    public final void onSessionExpired(ClientSession oldSession)
    {
        logger.debug("Session expired. Clear frozen activity information.");

        // Without this, a start in the new session would thaw a view frozen in the old session
        // instead of starting it.
        storage.removeExitTimeOfFrozenActivity();
    }

    @Override
    @Nullable
    public final Activity getCurrentActivity()
    {
        // Returns the first active entry in list order, or null when no entry is active.
        for (TrackedActivityView trackedView : trackedViews)
        {
            if (trackedView.isActive())
            {
                return trackedView.getActivity();
            }
        }

        return null;
    }

    @Nullable
    private TrackedActivityView findTrackedView(Activity activity)
    {
        return findTrackedViewById(activity.hashCode());
    }

    // Returns the last active tracked view in the list other than the given one.
    @Nullable
    private TrackedActivityView findLastTrackedActivity(TrackedActivityView currentTrackedView)
    {
        TrackedActivityView lastTrackedView = null;

        for (TrackedActivityView trackedView : trackedViews)
        {
            if (trackedView != currentTrackedView && trackedView.isActive())
            {
                lastTrackedView = trackedView;
            }
        }

        return lastTrackedView;
    }

    /**
     * Returns this so calls can be chained.
     */
    final ActivityScreenTracker setFreezeCallback(ActivityTrackerViewFreezeCallback freezeCallback)
    {
        this.freezeCallback = freezeCallback;
        return this;
    }
}
