/*
 * Success callback for adding the fetched geofences to the device. It reads the latitude and
 * longitude held by the registering service for its log line, then reports a successful worker
 * result through the completer it was given.
 */
package com.valranix.appconnect.sdk.location;

import androidx.work.ListenableWorker;

import com.valranix.appconnect.sdk.location.concurrent.CallbackToFutureAdapter;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Runs after fetched geofences were added to the device, and ends the worker with success.
 */
final class GeofencesAddedListener implements OnSuccessListener {
	private GeofenceRegistrationJobService service;
	private CallbackToFutureAdapter.Completer completer;

	GeofencesAddedListener(GeofenceRegistrationJobService service, CallbackToFutureAdapter.Completer completer) {
		this.service = service;
		this.completer = completer;
	}

	@Override
	public final void onSuccess(Object o) {
		ConnectLog.getInstance()
			.verbose("Geofences have been successfully added for coordinates: "
				+ service.latitude + "-" + service.longitude);

		// The worker's result is delivered only through this completer, so this call is what ends
		// the pending work with success.
		completer.set(ListenableWorker.Result.success());
	}
}
