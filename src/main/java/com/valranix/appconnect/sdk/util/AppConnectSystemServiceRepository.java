/*
 * Supplies Android system services to the library by looking them up through the injected
 * ApplicationContextProvider, which keeps the lookup apart from the code that uses the service.
 */
package com.valranix.appconnect.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.ApplicationContextProvider;

/**
 * Represents a SystemServiceRepository. Gets required instances separate from the required usage.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectSystemServiceRepository implements SystemServiceRepository {

    private ApplicationContextProvider contextProvider;

    public AppConnectSystemServiceRepository(final ApplicationContextProvider contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Nullable
    @Override
    public TelephonyManager getTelephonyManager() {
        // The Context is fetched again on every call rather than stored, and getSystemService may
        // return null, hence the Nullable result.
        return (TelephonyManager) contextProvider.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

}
