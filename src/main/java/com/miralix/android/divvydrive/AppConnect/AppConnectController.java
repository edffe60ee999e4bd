package com.miralix.android.divvydrive.AppConnect;

import android.app.Activity;
import android.util.Log;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.AppConnectNotInitializedException;
import com.valranix.appconnect.sdk.analytics.screentracking.ScreenTrackerClient;
import com.valranix.appconnect.sdk.apm.APMClient;
import com.valranix.appconnect.sdk.apm.APMRecord;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.core.event.EventBuilder;

/**
 * Hands the app's screen, dialog and custom events and its APM records on to the AppConnect SDK.
 * The SDK is started only in the bank organisation build (DivvyDriveApp); in every other build,
 * and before the SDK has started, the calls do nothing.
 */
public class AppConnectController {
    private static final String TAG = "AppConnectController";
    /**
     * Created lazily without locking; the controller has no fields, so any instance made behaves
     * the same.
     */
    private static AppConnectController instance;

    private AppConnectController() {
    }

    public static AppConnectController getInstance() {
        if (instance == null)
            instance = new AppConnectController();
        return instance;
    }

    /**
     * Every public call checks this first, so nothing is collected before the SDK has started.
     */
    private boolean isActive() {
        return AppConnect.isInitialized();
    }

    /**
     * A screen (activity or fragment shown in it) came to the foreground under the given label.
     */
    public void viewStarted(Activity activity, String label) {
        // The SDK call can still throw AppConnectNotInitializedException; it is logged at info
        // level and the event is dropped.
        if (!isActive() || activity == null)
            return;
        try {
            ScreenTrackerClient screenTracker = AppConnect.getScreenTracker();
            // A null tracker skips the call without error.
            if (screenTracker != null)
                screenTracker.viewStarted(activity, label);
        } catch (AppConnectNotInitializedException e) {
            Log.i(TAG, e.toString());
        }
    }

    /**
     * The screen with the given label left the foreground.
     */
    public void viewStopped(Activity activity, String label) {
        if (!isActive() || activity == null)
            return;
        try {
            ScreenTrackerClient screenTracker = AppConnect.getScreenTracker();
            if (screenTracker != null)
                screenTracker.viewStopped(activity, label);
        } catch (AppConnectNotInitializedException e) {
            Log.i(TAG, e.toString());
        }
    }

    /**
     * A dialog fragment was shown over the activity: collected as a "DialogFragment" event with
     * the dialog's name.
     */
    public void dialogFragmentEvent(Activity activity, String dialogName) {
        if (!isActive() || activity == null)
            return;
        // The screen attribute is the activity's simple class name, so every dialog shown over one
        // activity class gets the same value.
        customEvent(activity, new EventBuilder("DialogFragment")
                .addAttributes("name", dialogName)
                .addAttributes("screen", activity.getClass().getSimpleName())
                .build());
    }

    /**
     * Unlike the screen calls, this accepts a null activity; only the event must be non-null.
     */
    public void customEvent(Activity activity, Event event) {
        if (!isActive() || event == null)
            return;
        try {
            AppConnect.collectEvent(event);
        } catch (AppConnectNotInitializedException e) {
            Log.i(TAG, e.toString());
        }
    }

    public void collectAPMRecord(APMRecord record) {
        if (!isActive() || record == null)
            return;
        try {
            APMClient apmClient = AppConnect.getAPMClient();
            if (apmClient != null)
                apmClient.collectAPMRecord(record);
        } catch (AppConnectNotInitializedException e) {
            Log.i(TAG, e.toString());
        }
    }
}
