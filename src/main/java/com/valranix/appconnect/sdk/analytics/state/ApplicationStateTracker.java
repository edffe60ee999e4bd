package com.valranix.appconnect.sdk.analytics.state;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnectActivityLifecycleSubscriber;
import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.iamessaging.InAppMessageActivity;
import com.valranix.appconnect.sdk.iamessaging.InAppMessageCustomActivity;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.ResourceRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Contract;

/**
 * Helper class to track application state for being able to detect when the application is active or not.
 *
 * @see ApplicationStateSubscriber
 */
public final class ApplicationStateTracker implements Application.ActivityLifecycleCallbacks, AppConnectApplicationStateTracker {

    /**
     * Activities in this set do not count towards foreground or background, so showing an in-app
     * message does not change application state.
     */
    private static final Set<String> ignoredActivities;

    static {
        Set<String> activities = new HashSet<>();
        activities.add(InAppMessageActivity.class.getCanonicalName());
        activities.add(InAppMessageCustomActivity.class.getCanonicalName());
        ignoredActivities = Collections.unmodifiableSet(activities);
    }

    private static ApplicationStateTracker instance;
    private int currentState;

    private int startedActivityCount = 0;
    private ArrayList<ApplicationStateSubscriber> subscribers;
    private Handler handler;
    private Runnable stopRunnable;
    private ResourceRepository resourceRepository;
    private KillStateMonitor killStateMonitor;

    private ApplicationStateTracker(@NonNull AppConnectActivityLifecycleSubscriber subscriber,
                                    @NonNull ResourceRepository resourceRepository) {
        this.resourceRepository = resourceRepository;
        // Handler with no looper argument binds to the constructing thread's looper, so the
        // instance must be created on a thread with a looper.
        this.handler = new Handler();
        this.subscribers = new ArrayList<>();
        currentState = -1;
        killStateMonitor = new KillStateMonitor(this, subscriber);

        subscriber.subscribeActivityLifecycle(this);
    }

    /**
     * Creates or retrieves singleton instance of the class.
     *
     * @return singleton instance of the class.
     */
    public static ApplicationStateTracker getInstance() {
        // Lazy singleton without locking; it is expected to be called from one thread.
        if (instance == null) {
            instance = new ApplicationStateTracker(
                    ApplicationContextProvider.getInstance(),
                    ApplicationContextProvider.getInstance().getResourceRepository());
        }

        return instance;
    }

    @Override
    @Contract(pure = true)
    public int getCurrentState() {
        return currentState;
    }

    @Override
    public boolean isKilled() {
        return killStateMonitor.isKilled();
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (ignoredActivities.contains(activity.getClass().getCanonicalName())) {
            return;
        }

        // Counts started activities, so switching between the app's own activities never reaches
        // zero and causes no state change.
        if (++startedActivityCount > 0) {
            if (currentState != 0) {
                // From state 1 no foreground notification is sent, because the background
                // notification was never sent either; the pending switch is simply cancelled.
                if (currentState == 2 || currentState == -1) {
                    notifyStateChanged(0);
                }

                currentState = 0;
                handler.removeCallbacks(stopRunnable);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (ignoredActivities.contains(activity.getClass().getCanonicalName())) {
            return;
        }

        startedActivityCount = Math.max(0, startedActivityCount - 1);

        // Uses <= 0 rather than == 0, so an unmatched stop still moves the app towards background.
        if (startedActivityCount <= 0) {
            if (currentState == 0) {
                // Intermediate state until the delayed switch to background
                currentState = 1;

                stopRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (currentState == 1) {
                            notifyStateChanged(2);
                            currentState = 2;
                        }
                    }
                };

                // Background is reported only after the system long-animation time, so a brief
                // activity change with a gap between stop and start does not count as
                // backgrounding.
                handler.postDelayed(stopRunnable, resourceRepository.getInteger(
                        android.R.integer.config_longAnimTime));
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Allows callers to subscribe application state changes.
     *
     * <p><strong>NOTE:</strong>NEVER forget to unsubscribe when you are done with state retrieval.
     *
     * @param subscriber state changes subscriber.
     * @see #subscribeToApplicationState(ApplicationStateSubscriber, boolean)
     */
    @Override
    public void subscribeToApplicationState(@NonNull ApplicationStateSubscriber subscriber) {
        subscribeToApplicationState(subscriber, false);
    }

    /**
     * Allows callers to unsubscribe from application state changes.
     *
     * @param subscriber state changes subscriber to unsubscribe.
     * @return true if subscriber has been deleted, otherwise false.
     */
    @Override
    public boolean unsubscribeFromApplicationState(@NonNull ApplicationStateSubscriber subscriber) {
        return subscribers.remove(subscriber);
    }

    /**
     * Allows callers to subscribe application state changes with first notification of current state.
     *
     * <p><strong>NOTE:</strong>NEVER forget to unsubscribe when you are done with state retrieval.
     *
     * @param subscriber    state changes subscriber.
     * @param notifyCurrent should first notification of current state be active.
     * @see #unsubscribeFromApplicationState(ApplicationStateSubscriber)
     */
    @Override
    public void subscribeToApplicationState(@NonNull ApplicationStateSubscriber subscriber, boolean notifyCurrent) {
        if (subscribers.contains(subscriber)) {
            ConnectLog.getInstance().error("You already have a subscription with this subscriber !");
            return;
        }

        subscribers.add(subscriber);

        if (notifyCurrent) {
            // The current state may be -1 if no activity has started yet.
            subscriber.onApplicationStateChanged(currentState);
        }
    }

    private void notifyStateChanged(int state) {
        String message = state == 0
                ? "Application came to Foreground" : "Application went to Background";

        ConnectLog.getInstance()
                .debug(message);

        for (ApplicationStateSubscriber subscriber : new ArrayList<>(subscribers)) {
            subscriber.onApplicationStateChanged(state);
        }
    }
}
