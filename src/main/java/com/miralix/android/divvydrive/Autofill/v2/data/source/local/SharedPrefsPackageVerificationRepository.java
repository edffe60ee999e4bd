/*
 * putPackageSignatures reads the package's current fingerprint through SecurityHelper. It then
 * compares that fingerprint with the one stored under the package name. The first fingerprint seen
 * is trusted and stored, and any later call passes only while the package stays signed the same
 * way.
 */
package com.miralix.android.divvydrive.Autofill.v2.data.source.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.miralix.android.divvydrive.Autofill.v2.data.source.PackageVerificationDataSource;
import com.miralix.android.divvydrive.Autofill.v2.util.SecurityHelper;
import com.miralix.android.divvydrive.Autofill.v2.util.Util;

/**
 * Keeps the signing fingerprint of each package in shared preferences, keyed by package name, so
 * an app replaced by one with another signature is refused.
 */
public class SharedPrefsPackageVerificationRepository implements PackageVerificationDataSource {

    private static final String SHARED_PREF_KEY = "com.miralix.android.divvydrive.autofill"
            + ".datasource.PackageVerificationDataSource";
    private static PackageVerificationDataSource sInstance;

    private final SharedPreferences mSharedPrefs;
    private final Context mContext;

    private SharedPrefsPackageVerificationRepository(Context context) {
        // The application context is held so the singleton keeps no activity alive.
        mContext = context.getApplicationContext();
        mSharedPrefs = mContext.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
    }

    public static PackageVerificationDataSource getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPrefsPackageVerificationRepository(context);
        }
        return sInstance;
    }

    @Override
    public boolean putPackageSignatures(String packageName) {
        String hash;
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            hash = SecurityHelper.getFingerprint(packageInfo, packageName);
            Util.logd("Hash for %s: %s", packageName, hash);
        } catch (Exception e) {
            Util.logw("Error getting hash for %s: %s", packageName, e);
            // An unreadable package is refused and nothing is stored for it.
            return false;
        }

        String stored = mSharedPrefs.getString(packageName, null);
        // No stored value means the package has never been seen.
        if (stored == null) {
            // apply writes to disk in the background, but the in-memory preferences see the value
            // at once, so a second call in the same process compares against it.
            mSharedPrefs.edit().putString(packageName, hash).apply();
            return true;
        }
        // The stored fingerprint is not replaced on a mismatch, so the package stays refused on
        // every later call.
        if (!stored.equals(hash)) {
            Util.logw("Hash mismatch for %s: stored %s, current %s", packageName, stored, hash);
            return false;
        }
        return true;
    }
}
