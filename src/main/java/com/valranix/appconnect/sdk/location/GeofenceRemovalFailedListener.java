package com.valranix.appconnect.sdk.location;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.util.ConnectLog;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Runs when removing the app geofences failed, so the fetched fences are not re-added.
 */
final class GeofenceRemovalFailedListener implements OnFailureListener {
	private GeofenceRegistrationJobService service;

	/**
	 * No completer is passed in, so this listener cannot change the worker result.
	 */
	GeofenceRemovalFailedListener(GeofenceRegistrationJobService service) {
		this.service = service;
	}

	@Override
	public final void onFailure(@NonNull Exception e) {
		// The worker result was already set to failure when adding failed, so this only drops
		// the held fences and logs.
		service.geofences = null;
		ConnectLog.getInstance()
			.error("Geofences couldn't been removed to add new ones", e);
	}
}
