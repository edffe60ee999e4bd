/*
 * Reads and writes one boolean flag, whether geofencing is enabled, in the preferences file named
 * by getFileName. A missing value reads as false, so geofencing counts as off until it is set.
 */
package com.valranix.appconnect.sdk.location;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.util.AppConnectPreferences;

/**
 * Keeps the location state (whether geofencing is enabled) in shared preferences.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class LocationStatePreferences extends
	AppConnectPreferences implements LocationStateContainer {

	/**
	 * @param preferencesProvider Instance of {@link AppConnectSharedPreferencesProvider}.
	 */
	LocationStatePreferences(@NonNull
								final AppConnectSharedPreferencesProvider preferencesProvider) {
		super(preferencesProvider);
	}

	@Override
	public boolean isGeofenceEnabled() {
		return getPreferences()
			.getBoolean(
				"aa3ce5f1a0b2914bfec0a8d97dd2582d4ec74139",
				false);
	}

	@Override
	public void setGeofenceEnabled(final boolean isEnabled) {
		// The getter and the setter must use the same key. apply writes to disk in the background,
		// while the in-memory value changes at once.
		getPreferences()
			.edit()
			.putBoolean(
				"aa3ce5f1a0b2914bfec0a8d97dd2582d4ec74139",
				isEnabled)
			.apply();
	}

	@NonNull
	@Override
	protected String getFileName() {
		return "10038190f12d5a70d10ce48df697702ad9127872";
	}
}
