/*
 * Sets up app-wide services when the process starts and keeps static references to the Application
 * object and to an Activity chosen elsewhere. onCreate first records the instance, then starts
 * Firebase Analytics, Realm, Firebase and Crashlytics for every build. Only when the
 * application_name resource matches one build name does it also configure the AppConnect SDK and
 * Adjust, choosing the endpoint, key and Adjust environment from the domain resource. Adjust then
 * receives resume and pause events from every activity through a registered lifecycle callback.
 * This class never sets the current Activity itself, so getCurrentActivity returns null until some
 * other code calls setCurrentActivity.
 */
package com.miralix.android.divvydrive.Application;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.analytics.screentracking.AppConnectScreenTrackingConfig;
import com.valranix.appconnect.sdk.apm.AppConnectAPMConfig;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.miralix.android.divvydrive.R;

import io.realm.Realm;

public class DivvyDriveApp extends Application {
    private static DivvyDriveApp instance;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Static, so it outlives any single activity; it stays null until setCurrentActivity is
     * called.
     */
    private static Activity currentActivity;


    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Returns the instance field, which is assigned in onCreate; a call before that creates a
     * plain object that the system has not attached to a context.
     */
    public static DivvyDriveApp getInstance(){
        if(instance == null){
            instance = new DivvyDriveApp();
        }
        return instance;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other step, so getInstance returns this system-created object
        // instead of building a detached one.
        instance = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Realm.init has to run before any Realm instance is opened anywhere in the app.
        Realm.init(this);
        FirebaseApp.initializeApp(this);

        FirebaseCrashlytics.getInstance();
        // The analytics and attribution setup below runs only for the build whose application_name
        // resource equals this name; other builds finish after Crashlytics.
        if(getString(R.string.application_name).equals("Dijital Kasa")) {
            // Init AppConnect here
            String endpoint = null;
            String SDKKey = null;
            // When the domain resource equals neither compared domain, both endpoint and SDKKey
            // stay null and are passed to the builder as null.
            if (getString(R.string.domain).equals("sandbox-domain.example")) {
                endpoint = "https://api.dataroid.com";
                SDKKey = "SANDBOX_SDK_KEY_PLACEHOLDER";
            } else if (getString(R.string.domain).equals("live-domain.example")) {
                endpoint = "https://analytics.customer.example";
                SDKKey = "PRODUCTION_SDK_KEY_PLACEHOLDER";
            }
            AppConnectScreenTrackingConfig screenTrackingConfig = new AppConnectScreenTrackingConfig();
            screenTrackingConfig.setEnabled(true);
            screenTrackingConfig.setDefaultActivityTrackingEnabled(true);
            screenTrackingConfig.setActivityNameMappingFile("AppConnect-DijitalKasa-Mapping.properties");

            AppConnectAPMConfig apmConfig = new AppConnectAPMConfig();
            apmConfig.setEnabled(true);
            apmConfig.setDispatchLimit(15);
            apmConfig.setStorageLimit(1000);

                    // The builder only collects settings; they are applied when build() is called
                    // below.
                    AppConnect.Builder builder = new AppConnect.Builder(this, SDKKey)
                    .withUrl(endpoint)
                    .withScreenTrackingConfig(screenTrackingConfig)
                    .withAPMConfig(apmConfig);
            AppConnect.Builder finalBuilder = builder;
            finalBuilder.build();
            AppConnect.setLogLevel(1);

            // The sandbox environment is used only for the exact sandbox domain. Any other domain,
            // including one that matched neither branch above, gets the production environment.
            String sdkAdjust = getString(R.string.domain).equals("sandbox-domain.example") ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;

            AdjustConfig config = new AdjustConfig(this, "ADJUST_APP_TOKEN_PLACEHOLDER",sdkAdjust);

            // change the log level
            config.setLogLevel(LogLevel.VERBOSE);
            Adjust.onCreate(config);
            // Adjust learns of each activity's resume and pause through this callback object,
            // which is registered once for the whole application.
            registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
            int permissionCheck = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The early return skips only the file-logging switch, which is the last step, so a
            // missing storage permission leaves the rest of the setup in place.
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            AppConnect.setWriteLogsToFile(true);
        }

    }

    /**
     * Forwards only resume and pause to Adjust; the other lifecycle events are deliberately left
     * empty.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(@NonNull Activity activity) {}

        @Override
        public void onActivityStopped(@NonNull Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {}

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {}
    }

    /**
     * An instance method that writes the shared static field, so the value becomes visible
     * everywhere through the static getter.
     */
    public void setCurrentActivity(Activity currentActivity) {
        DivvyDriveApp.currentActivity = currentActivity;
    }
}
