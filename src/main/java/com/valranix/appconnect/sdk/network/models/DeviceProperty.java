/*
 * Gathers app, device, locale and SDK details as fifteen strings for the server.
 * buildFromDeviceHelper hands the device and package managers, plus the framework from the global
 * AppConnect configuration, to DevicePropertyBuilder, which calls the public constructor.
 * Instances are then only read, through the getters and hashCode.
 */
package com.valranix.appconnect.sdk.network.models;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.annotations.MapProperty;
import com.valranix.appconnect.sdk.network.NullSafe;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManager;
import com.valranix.moshi.Json;

import org.jetbrains.annotations.Contract;

@NullSafe
public final class DeviceProperty {
    /**
     * Each field carries the same key for MapProperty and for JSON, so both mappings name the data
     * alike.
     */
    @MapProperty("appPackageName")
    @Json(name = "appPackageName")
    private String appPackageName;

    @MapProperty("appVersionCode")
    @Json(name = "appVersionCode")
    private String appVersionCode;

    @MapProperty("appVersionName")
    @Json(name = "appVersionName")
    private String appVersionName;

    @MapProperty("carrier")
    @Json(name = "carrier")
    private String carrier;

    @MapProperty("country")
    @Json(name = "country")
    private String country;

    @MapProperty("deviceBrand")
    @Json(name = "deviceBrand")
    private String deviceBrand;

    @MapProperty("deviceCategory")
    @Json(name = "deviceCategory")
    private String deviceCategory;

    @MapProperty("deviceId")
    @Json(name = "deviceId")
    private String deviceId;

    @MapProperty("deviceModel")
    @Json(name = "deviceModel")
    private String deviceModel;

    @MapProperty("framework")
    @Json(name = "framework")
    private String framework;

    @MapProperty("language")
    @Json(name = "language")
    private String language;

    @MapProperty("osVersion")
    @Json(name = "osVersion")
    private String osVersion;

    @MapProperty("platform")
    @Json(name = "platform")
    private String platform;

    @MapProperty("sdkVersion")
    @Json(name = "sdkVersion")
    private String sdkVersion;

    @MapProperty("timezone")
    @Json(name = "timezone")
    private String timezone;

    /**
     * For reflective creation during JSON parsing.
     */
    private DeviceProperty() {
    }

    /**
     * The framework is read from the AppConnect configuration at call time, so the result reflects
     * whatever configuration is active then.
     */
    public static DeviceProperty buildFromDeviceHelper(AppConnectDeviceManager appConnectDeviceManager, AppConnectPackageManager appConnectPackageManager) {
        return new DevicePropertyBuilder(appConnectDeviceManager, appConnectPackageManager, AppConnect.getConfig().getFramework())
            .build();
    }

    @Contract(pure = true)
    public final String getAppPackageName() {
        return this.appPackageName;
    }

    @Contract(pure = true)
    public final String getAppVersionCode() {
        return this.appVersionCode;
    }

    @Contract(pure = true)
    public final String getAppVersionName() {
        return this.appVersionName;
    }

    @Contract(pure = true)
    public final String getCarrier() {
        return this.carrier;
    }

    @Contract(pure = true)
    public final String getCountry() {
        return this.country;
    }

    @Contract(pure = true)
    public final String getDeviceBrand() {
        return this.deviceBrand;
    }

    @Contract(pure = true)
    public final String getDeviceCategory() {
        return this.deviceCategory;
    }

    @Contract(pure = true)
    public final String getDeviceId() {
        return this.deviceId;
    }

    @Contract(pure = true)
    public final String getDeviceModel() {
        return this.deviceModel;
    }

    @Contract(pure = true)
    public final String getLanguage() {
        return this.language;
    }

    @Contract(pure = true)
    public final String getOsVersion() {
        return this.osVersion;
    }

    @Contract(pure = true)
    public final String getPlatform() {
        return this.platform;
    }

    @Contract(pure = true)
    public final String getSdkVersion() {
        return this.sdkVersion;
    }

    @Contract(pure = true)
    public final String getTimezone() {
        return this.timezone;
    }

    /**
     * Combines all fifteen fields in constructor order with the usual multiply-by-31 scheme,
     * counting a null field as 0 and letting int overflow wrap around. Example: if only framework
     * is set, the result is just framework.hashCode(), because every earlier step stays 0; if only
     * deviceId is set, its hash is multiplied by 31 fourteen times. A new field needs one more
     * step here, or the hash ignores it.
     */
    public final int hashCode() {
        String value = this.deviceId;
        int hashCode = (value != null ? value.hashCode() : 0) * 31;
        value = this.timezone;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.language;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.country;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.appVersionName;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.appVersionCode;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.appPackageName;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.platform;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.deviceCategory;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.deviceBrand;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.deviceModel;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.osVersion;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.sdkVersion;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.carrier;
        hashCode = (hashCode + (value != null ? value.hashCode() : 0)) * 31;
        value = this.framework;
        return hashCode + (value != null ? value.hashCode() : 0);
    }

    /**
     * All fifteen parameters are Strings, so the compiler cannot catch arguments passed in the
     * wrong position; callers must follow this exact order, as DevicePropertyBuilder does.
     */
    public DeviceProperty(String deviceId, String timezone, String language, String country, String appVersionName, String appVersionCode, String appPackageName, String platform, String deviceCategory, String deviceBrand, String deviceModel, String osVersion, String sdkVersion, String carrier, String framework) {
        this.deviceId = deviceId;
        this.timezone = timezone;
        this.language = language;
        this.country = country;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.appPackageName = appPackageName;
        this.platform = platform;
        this.deviceCategory = deviceCategory;
        this.deviceBrand = deviceBrand;
        this.deviceModel = deviceModel;
        this.osVersion = osVersion;
        this.sdkVersion = sdkVersion;
        this.carrier = carrier;
        this.framework = framework;
    }
}
