/*
 * Continues registration after the geofences tied to the worker's pending intent have been removed
 * because the device had too many. onSuccess takes the list the worker fetched, clears the
 * worker's field and adds the same fences again with the same pending intent. It passes the worker
 * and completer on to GeofencesAddedListener, or to another round of removal. The add and failure
 * handling mirror the worker's own registration code.
 */
package com.valranix.appconnect.sdk.location;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.location.concurrent.CallbackToFutureAdapter;
import com.valranix.appconnect.sdk.network.models.AppConnectGeofence;
import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import android.app.PendingIntent;

import java.util.ArrayList;
import java.util.List;

final class GeofencesRemovedListener implements OnSuccessListener {
	/**
	 * The worker supplies both the fence list and the pending intent. The completer belongs to the
	 * worker's future and is passed on unchanged to the next listener.
	 */
	private GeofenceRegistrationJobService service;
	private CallbackToFutureAdapter.Completer completer;

	GeofencesRemovedListener(GeofenceRegistrationJobService service, CallbackToFutureAdapter.Completer completer) {
		this.service = service;
		this.completer = completer;
	}

	@Override
	public final void onSuccess(Object o) {
		// Read before the field is cleared, because this local list is what gets re-added.
		final List<AppConnectGeofence> geofences =
			service.geofences;

		// Clearing the stored list stops another removal attempt if adding fails again
		service.geofences = null;
		ConnectLog.getInstance()
			.debug("Geofences has been successfully removed, trying to add again");

		// With no stored fences there is nothing to add, so this returns without setting the
		// completer.
		if (CollectionUtil.isEmpty(geofences)) {
			ConnectLog.getInstance()
				.verbose("AppConnect received no "
					+ "geofences for this area.");

			return;
		}

		// log each geo-fence details.
		final String geoFencesStr = geofences.toString();

		ConnectLog.getInstance()
			.verbose("AppConnect received following "
				+ "geofences:\n" + geoFencesStr);

		LocationUpdateManager.getInstance();
		final ArrayList<Geofence> platformGeofences =
			GeofenceRegistrationJobService.toPlatformGeofences(geofences);

		final GeofencingRequest.Builder builder =
			new GeofencingRequest.Builder();

		// Uses the same request setup as the worker: no initial trigger flags and the fences in
		// fetched order.
		builder.setInitialTrigger(0);

		builder.addGeofences(platformGeofences);

		// build a request object which  will be passed into
		// geofence service to register fetched geofences to the
		// client.
		final GeofencingRequest geofencingRequest = builder.build();

		// Reusing the worker's pending intent sends the transitions of the re-added fences to the
		// same receiver as before.
		final PendingIntent pendingIntent = service.pendingIntent;

		// get location provider of device and add request to it.
		LocationServices.getGeofencingClient(
			ApplicationContextProvider
				.getInstance()
				.getContext()
		)
			.addGeofences(geofencingRequest, pendingIntent)
			.addOnSuccessListener(
				new GeofencesAddedListener(
					service, completer))
			.addOnFailureListener(new OnFailureListener() {

				@Override
				public void onFailure(@NonNull Exception e) {

					ApiException apiException = ((ApiException) e);

					final int errorCode =
						apiException.getStatusCode();

					final String message = GeofenceStatusCodes.
						getStatusCodeString(errorCode);

					ConnectLog.getInstance()
						.error(
							"Geofences couldn't been "
								+ "added. Failed with code" +
								errorCode + " due to " +
								message);

											/*
											Try to remove all app-connect geofences in case
											geo-fencing limit is exceed on device.
											 */
					if (errorCode == GeofenceStatusCodes
						.GEOFENCE_TOO_MANY_GEOFENCES) {
						// onSuccess cleared this field, so on a second too-many failure this check
						// fails. No further removal starts unless the worker stored a new list in
						// between.
						if (service.geofences != null
							&& !service.geofences
							.isEmpty()) {

							ConnectLog.getInstance()
								.error("There are too many "
									+ "registered geofences. " +
									"Trying to remove all " +
									"app-" +
									"connect fences and add " +
									"new ones");

							LocationUpdateManager.getInstance()
								.removeGeofences(service.pendingIntent)
								.addOnSuccessListener(
									new GeofencesRemovedListener(
										service, completer))
								.addOnFailureListener(
									new GeofenceRemovalFailedListener(
										service));
						}
					}

					// The retry ends as a failure on any add error, whether or not a removal was
					// started.
					completer.set(ListenableWorker.Result.failure());
				}
			});

	}
}
