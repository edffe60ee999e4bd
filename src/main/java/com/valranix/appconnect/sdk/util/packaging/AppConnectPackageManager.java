package com.valranix.appconnect.sdk.util.packaging;

import androidx.annotation.NonNull;

/**
 * Metadata of the host application and of the SDK.
 */
public interface AppConnectPackageManager {

    @NonNull
    String getAppName();

    @NonNull
    String getAppPackageName();

    /**
     * Integer version code, as distinct from the version name text.
     */
    int getAppVersionCode();

    @NonNull
    String getAppVersionName();

    @NonNull
    String getAppConnectSdkVersion();
}
