package com.valranix.appconnect.sdk.util;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.network.error.AppConnectError;
import com.valranix.appconnect.sdk.network.error.AppConnectRetrofitError;

/**
 * Logging contract of the SDK; {@link ConnectLog} is the implementation used everywhere.
 * The variants taking an object append a short description of that object to the message.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface Logger {

    void debug(String message);

    void debug(String message, Object object);

    void error(String message);

    void error(String message, Throwable throwable);

    void error(String message, @Nullable AppConnectError appConnectError);

    void error(String message, @Nullable AppConnectRetrofitError retrofitError);

    /**
     * Java picks the overload at compile time, so a Throwable or SDK error that is typed as Object
     * at the call site ends up here rather than in its own variant.
     */
    void error(String message, Object object);

    /**
     * Logs a message that is to stand out in the log.
     *
     * @param message message of the error.
     */
    void fatalError(String message);

    void verbose(String message);

    void verbose(String message, Object object);
}
