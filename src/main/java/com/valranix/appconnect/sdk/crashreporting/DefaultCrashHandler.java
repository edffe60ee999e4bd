/*
 * Logs every uncaught exception and then hands it on to the default handler that was installed
 * before, adding to the earlier crash behaviour instead of replacing it.
 */
package com.valranix.appconnect.sdk.crashreporting;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.util.ConnectLog;

final class DefaultCrashHandler
        implements AppConnectCrashReporting {

    private final Thread.UncaughtExceptionHandler defaultHandler;

    DefaultCrashHandler() {
        // The previous handler must be captured before this one is installed, or it would refer
        // back to this object.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public final void uncaughtException(final @NonNull Thread thread,
                                        final @NonNull Throwable throwable) {
        ConnectLog.getInstance().error("Application has crashed! (" + thread.toString() + ")", throwable);
        this.defaultHandler.uncaughtException(thread, throwable);
    }

}
