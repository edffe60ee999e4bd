/*
 * Keeps at most one analytics session in memory and announces each start and expiry to
 * SessionStateSubscriber callbacks. It listens to the application state tracker only while it has
 * subscribers. On foreground (state 0) it reloads the stored session, then resumes it or expires
 * it and starts a new one. On background (state 2) it persists the id, start time and pause time.
 * A separate observer on the event-collecting-disabled flag expires the session when collecting
 * turns off.
 */
package com.valranix.appconnect.sdk.analytics.session;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.analytics.state.ApplicationStateSubscriber;
import com.valranix.appconnect.sdk.network.models.ClientSession;
import com.valranix.appconnect.sdk.util.DateTimeUtil;
import com.valranix.appconnect.sdk.util.subscription.Subscriber;

import java.util.ArrayList;
import java.util.UUID;

import org.jetbrains.annotations.Contract;

final class SessionManager implements AppConnectSessionStateController, ApplicationStateSubscriber {

    private static volatile SessionManager instance;
    private final SessionInformationContainer sessionInformation;
    /**
     * Stays -1 until the tracker delivers a state; 1 is the tracker's intermediate state before
     * the delayed switch to background.
     */
    private int applicationState = -1;
    private ArrayList<SessionStateSubscriber> subscribers;
    private String sessionId;
    private long sessionStartTime;
    private long sessionStopTime;
    private long sessionDuration;
    private SessionDependencies dependencies;

    private SessionManager(@NonNull final SessionDependencies dependencies) {
        this.dependencies = dependencies;
        subscribers = new ArrayList<>();
        sessionInformation = this.dependencies.getSessionInformationContainer();

        final SessionManager manager = this;

        // Re-enabling collection starts a session only when none is active and the last known
        // state is foreground or intermediate.
        this.dependencies.getEventCollectingDisabled().subscribe(new Subscriber<Boolean>() {
            @Override
            public void onNext(Boolean value) {
                if (value) {
                    manager.expireSession();
                } else if (!manager.isSessionActive() && (manager.applicationState == 0
                        || manager.applicationState == 1)) {
                    manager.startSession();
                }
            }
        });
    }

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to the
     * unlocked first check, and the locked second check stops two threads each creating one.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager(
                            new DefaultSessionDependencies(ApplicationContextProvider.getInstance())
                    );
                }
            }
        }
        return instance;
    }

    @Override
    public ClientSession getStartedClientSession() {
        // With no active session this returns null, so a notifyCurrent subscriber can receive
        // onSessionExpired(null).
        if (sessionId == null) {
            return null;
        }

        return new ClientSession.Builder(sessionId)
                .withStartDateTime(DateTimeUtil.convertEpochToDate(sessionStartTime))
                .build();
    }

    @Override
    public void onApplicationStateChanged(int state) {
        final int previousState = applicationState;
        applicationState = state;

        switch (applicationState) {
            case 0:
                if (previousState == 1 && isSessionActive()) {
                    // The app never reached background, so the in-memory session is still current.
                    dependencies.getLogger().debug("Session Continued", getStartedClientSession());
                    break;
                }
                // The in-memory session is replaced by what was stored at the last background, so
                // a session survives a process restart; absent values come back as the store's
                // defaults.
                sessionStartTime = sessionInformation.getSessionStartTime();
                sessionId = sessionInformation.getSessionId();

                long lastSessionPauseTime = sessionInformation.getSessionPauseTime();
                long differenceTime = dependencies.getCurrentTimeMillis() - lastSessionPauseTime;

                if (lastSessionPauseTime == -1) {
                    // A pause time of -1 means no session was stored before, so always start a
                    // new session in that case.
                    startSession();
                } else if (dependencies.getApplicationStateTracker().isKilled()) {
                    // isKilled is true after a launch whose first activity had no saved instance
                    // state, so the stored session is closed even inside the drop window.
                    expireSession();
                    startSession();
                } else if (differenceTime > 0 && differenceTime > dependencies.getSessionDropDuration()) {
                    expireSession();
                    startSession();
                } else if (sessionId != null) {
                    dependencies.getLogger().debug("Session Continued", getStartedClientSession());
                }

                break;
            case 2:
                // Persisting here lets the next foreground, even in a new process, resume or
                // expire this session; state 1 is not handled, so a quick return keeps the session
                // without touching storage.
                if (isSessionActive()) {
                    sessionInformation.putSessionId(sessionId);
                    sessionInformation.putSessionStartTime(sessionStartTime);
                    sessionInformation.putSessionPauseTime(dependencies.getCurrentTimeMillis());
                } else {
                    dependencies.getLogger().verbose("Session is not active. Skipping to store session information");
                }
        }
    }

    @Override
    public void subscribeSessionStateChanges(@NonNull SessionStateSubscriber subscriber) {
        subscribeSessionStateChanges(subscriber, false);
    }

    @Override
    public boolean unsubscribeSessionStateChanges(@NonNull SessionStateSubscriber subscriber) {
        boolean removed = subscribers.remove(subscriber);

        // Detaching once the last subscriber leaves means later state changes are not processed
        // until someone subscribes again.
        if (removed && subscribers.isEmpty()) {
            dependencies.getApplicationStateTracker().unsubscribeFromApplicationState(this);
        }

        return removed;
    }

    @Override
    public void subscribeSessionStateChanges(@NonNull SessionStateSubscriber subscriber, boolean notifyCurrent) {
        if (subscribers.contains(subscriber)) {
            dependencies.getLogger().error("You already have a subscription with this subscriber !");
            return;
        }

        subscribers.add(subscriber);

        // If there is no previous subscriber, we need to retrieve application state
        // because we need to start a session if a user has already subscribed.
        if (subscribers.size() == 1) {
            // The tracker calls onApplicationStateChanged synchronously with its current state, so
            // a first subscription made in the foreground starts or resumes a session at once.
            dependencies.getApplicationStateTracker().subscribeToApplicationState(this, true);
        }

        if (notifyCurrent) {
            notifySubscriber(subscriber, getStartedClientSession(), !isSessionActive());
        }
    }

    private void startSession() {
        if (dependencies.getEventCollectingDisabled().getValue()) {
            return;
        }

        sessionStartTime = dependencies.getCurrentTimeMillis();
        sessionStopTime = 0;
        sessionDuration = 0;
        sessionId = UUID.randomUUID().toString();

        ClientSession session = getStartedClientSession();
        dependencies.getLogger().debug("Session Started:", session);

        notifySubscribers(session, false);
    }

    private void expireSession() {
        // With no active session there is nothing to report, so the collecting-flag observer may
        // call this repeatedly.
        if (!isSessionActive()) {
            return;
        }

        long lastPauseTime = sessionInformation.getSessionPauseTime();
        if (lastPauseTime == -1) {
            sessionStopTime = dependencies.getCurrentTimeMillis();
        } else {
            // Note: Before expiring the session, session stopTime is set to lastPauseTime which
            // has the date time of the last time the app went to background.
            sessionStopTime = lastPauseTime;
        }

        // Example: a session started at 5000 and last paused at 65000 gives 60000 ms; time spent
        // in the background after the pause is not counted.
        sessionDuration = sessionStopTime - sessionStartTime;

        ClientSession session = new ClientSession.Builder(sessionId)
                .withStartDateTime(DateTimeUtil.convertEpochToDate(sessionStartTime))
                .withDuration(sessionDuration)
                .withStopDateTime(DateTimeUtil.convertEpochToDate(sessionStopTime))
                .build();

        // Nulling the id before notifying means subscribers see no active session. The cleared
        // store makes the next foreground find pause time -1 and start fresh.
        sessionId = null;

        // Clear the session information from the local storage.
        sessionInformation.clearSession();

        dependencies.getLogger().debug("Session Expired:", session);
        notifySubscribers(session, true);
    }

    @Contract(pure = true)
    private boolean isSessionActive() {
        return sessionId != null;
    }

    /**
     * Callbacks run over a copy of the list, so a subscriber may subscribe or unsubscribe inside a
     * callback.
     */
    private void notifySubscribers(ClientSession session, boolean expired) {
        for (SessionStateSubscriber subscriber : new ArrayList<>(subscribers)) {
            notifySubscriber(subscriber, session, expired);
        }
    }

    private static void notifySubscriber(@NonNull SessionStateSubscriber subscriber,
                                         ClientSession session,
                                         boolean expired) {
        if (expired) {
            subscriber.onSessionExpired(session);
        } else {
            subscriber.onSessionStart(session);
        }
    }
}
