/*
 * Holds an error identifier and message mapped from the JSON keys errorId and errorMessage; both
 * values are set in the constructor and are only read afterwards.
 */
package com.valranix.appconnect.sdk.network.error;

import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;

@NullSafe
public final class AppConnectError {
    @Json(name = "errorId")
    private int errorId;

    @Json(name = "errorMessage")
    private String errorMessage;

    /**
     * Neither argument is checked, so a null message is stored as given.
     */
    public AppConnectError(int errorId, String errorMessage) {
        this.errorId = errorId;
        this.errorMessage = errorMessage;
    }

    @Contract(pure = true)
    public final int getErrorId() {
        return this.errorId;
    }

    @Contract(pure = true)
    public final String getErrorMessage() {
        return this.errorMessage;
    }
}
