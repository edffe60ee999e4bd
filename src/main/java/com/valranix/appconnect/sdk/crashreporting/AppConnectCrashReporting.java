package com.valranix.appconnect.sdk.crashreporting;

import androidx.annotation.RestrictTo;

/**
 * Handler of uncaught exceptions installed by the SDK.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AppConnectCrashReporting extends Thread.UncaughtExceptionHandler {
}
