package com.valranix.appconnect.sdk.network;

import com.valranix.appconnect.sdk.network.error.AppConnectError;
import com.valranix.moshi.Json;

/**
 * A base model, that is used for every server response. Gives error and isSuccess fields.
 */
@NullSafe
public abstract class BaseResponseModel {
    /**
     * The server marks success explicitly; a missing field leaves it false.
     */
    @Json(name = "success")
    private boolean success;

    /**
     * Stays null when the response carries no error object.
     */
    @Json(name = "error")
    private AppConnectError error;

    protected BaseResponseModel() {
        // intentionally empty
    }

    public AppConnectError getError() {
        return error;
    }

    public boolean isSuccess() {
        return success;
    }
}
