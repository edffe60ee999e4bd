package com.valranix.appconnect.sdk.network.snapshot;

import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.network.NullSafe;

/**
 * Response of a snapshot upload; it carries only the success flag and the error.
 */
@NullSafe
public final class CollectSnapshotsResponseModel extends BaseResponseModel {

    /**
     * Private because instances come only from JSON deserialization.
     */
    private CollectSnapshotsResponseModel() {
    }
}
