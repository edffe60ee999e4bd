/*
 * Builds the library's crash reporter; each create() returns a new DefaultCrashHandler, whose
 * constructor installs it as the process-wide uncaught-exception handler.
 */
package com.valranix.appconnect.sdk.crashreporting;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectCrashReportFactory {

    private AppConnectCrashReportFactory() {
    }

    @Contract(" -> new")
    public static @NotNull AppConnectCrashReporting create() {
        return new DefaultCrashHandler();
    }

}
