// Stand-in for Firebase's com.google.firebase.crashlytics.FirebaseCrashlytics: the crash-reporting service, with no reporting backend here.
package com.google.firebase.crashlytics;

/**
 * The process-wide crash-reporting instance. The app only fetches it (which, in the real
 * service, starts reporting); there is no server here to send reports to.
 */
public class FirebaseCrashlytics {

    private static FirebaseCrashlytics instance;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }
}
