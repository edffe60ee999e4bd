/*
 * Collects the values for a DeviceProperty from the device manager, the package manager, the JVM
 * default time zone and a framework name given at construction. build reads every source again on
 * each call, so two calls can give different results if the device state changed in between.
 */
package com.valranix.appconnect.sdk.network.models;

import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManager;

import java.util.TimeZone;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class DevicePropertyBuilder {
    private final AppConnectDeviceManager deviceManager;

    @Nullable
    private String framework;

    private final AppConnectPackageManager packageManager;

    /**
     * Package-private, so only code in this package creates builders; a null framework is passed
     * through unchanged.
     */
    DevicePropertyBuilder(AppConnectDeviceManager appConnectDeviceManager, AppConnectPackageManager appConnectPackageManager, @Nullable String framework) {
        this.deviceManager = appConnectDeviceManager;
        this.packageManager = appConnectPackageManager;
        this.framework = framework;
    }

    @NotNull
    @Contract(" -> new")
    public final DeviceProperty build() {
        // Arguments follow DeviceProperty's constructor order. The platform is always ANDROID, the
        // category is TABLET when isTablet is true and PHONE otherwise, and the numeric version
        // code becomes text through String.valueOf, so 42 becomes "42"; the time zone is the ID of
        // the default zone.
        return new DeviceProperty(this.deviceManager.getDevice().getDeviceId(), TimeZone.getDefault().getID(), this.deviceManager.getLanguage(), this.deviceManager.getNetworkCountry(), this.packageManager.getAppVersionName(), String.valueOf(this.packageManager.getAppVersionCode()), this.packageManager.getAppPackageName(), "ANDROID", this.deviceManager.isTablet() ? "TABLET" : "PHONE", this.deviceManager.getDeviceBrand(), this.deviceManager.getDeviceModel(), this.deviceManager.getDeviceOSVersion(), this.packageManager.getAppConnectSdkVersion(), this.deviceManager.getDeviceCarrier(), this.framework);
    }
}
