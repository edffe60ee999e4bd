package com.valranix.appconnect.sdk.network.engage;

import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.network.NullSafe;

/**
 * Response of an event or APM record batch; it carries only the success flag and the error.
 */
@NullSafe
public final class CollectEventsResponseModel extends BaseResponseModel {

    /**
     * Private because instances come only from JSON deserialization.
     */
    private CollectEventsResponseModel() {
    }
}
