/*
 * Reads the host app's label, version name, version code and package name once, in the
 * constructor, and serves them through getters, while the SDK version is a fixed string. Each
 * package lookup asks the platform PackageManager for the app's own PackageInfo with no flags. On
 * NameNotFoundException it falls back to an empty string or zero and writes a debug log, so a
 * failed lookup gives a default instead of an exception.
 */
package com.valranix.appconnect.sdk.util.packaging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.util.ConnectLog;

final class AppConnectPackageManagerImpl implements AppConnectPackageManager {

    private final Context context;

    private final String appName;

    private final String appVersionName;

    private final int appVersionCode;

    private final String appPackageName;

    AppConnectPackageManagerImpl(final Context context) {
        // The context must be assigned first because every load method reads it. All fields are
        // final, so later package updates are not seen by an existing instance.
        this.context = context;

        this.appVersionName = this.loadVersionName();
        this.appVersionCode = this.loadVersionCode();
        this.appPackageName = this.loadPackageName();

        // The label comes from ApplicationInfo rather than PackageInfo, so it has no
        // NameNotFoundException fallback. String.valueOf turns the CharSequence label into a
        // String.
        this.appName = String.valueOf(this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()));
    }

    private String loadVersionName() {
        String versionName;
        try {
            final PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            ConnectLog.getInstance().debug("Could not retrieve app version.");
        }

        return versionName;
    }

    private int loadVersionCode() {
        int versionCode;
        try {
            final PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
            ConnectLog.getInstance().debug("Could not retrieve app version code.");
        }

        return versionCode;
    }

    private String loadPackageName() {
        String packageName;
        try {
            final PackageInfo pInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
            packageName = pInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            packageName = "";
            ConnectLog.getInstance().debug("Could not retrieve app package name.");
        }

        return packageName;
    }

    @Override
    @NonNull
    public final String getAppName() {
        return this.appName;
    }

    @Override
    @NonNull
    public final String getAppPackageName() {
        return this.appPackageName;
    }

    @Override
    public final int getAppVersionCode() {
        return this.appVersionCode;
    }

    @Override
    @NonNull
    public final String getAppVersionName() {
        return this.appVersionName;
    }

    @Override
    @NonNull
    public final String getAppConnectSdkVersion() {
        // This is a constant, not read from package metadata, so it must be changed here when the
        // SDK version changes.
        return "1.9.2";
    }
}
