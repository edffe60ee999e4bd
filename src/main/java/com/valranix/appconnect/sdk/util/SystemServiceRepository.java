package com.valranix.appconnect.sdk.util;

import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Gives access to the system services that the SDK reads.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface SystemServiceRepository {

    /**
     * @return the telephony manager, or null when the device has no telephony service.
     */
    @Nullable
    TelephonyManager getTelephonyManager();
}
