/*
 * Fetches geofences near a given location from the AppConnect backend and registers them with the
 * Play services geofencing client, inside a WorkManager worker whose result is a future. startWork
 * reads the coordinates, takes the pending intent from LocationUpdateManager and sends the
 * request, and every callback path ends the future through the completer. The fetched list and the
 * pending intent stay in fields because the added and removed listeners receive the worker itself
 * and read them from there. When registration fails with too many geofences, the fences for this
 * pending intent are removed and GeofencesRemovedListener retries the registration.
 */
package com.valranix.appconnect.sdk.location;

import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.R;
import com.valranix.appconnect.sdk.location.concurrent.CallbackToFutureAdapter;
import com.valranix.appconnect.sdk.network.AppConnectServiceProvider;
import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.network.callbacks.AppConnectCallBack;
import com.valranix.appconnect.sdk.network.error.AppConnectError;
import com.valranix.appconnect.sdk.network.error.AppConnectRetrofitError;
import com.valranix.appconnect.sdk.network.models.AppConnectGeofence;
import com.valranix.appconnect.sdk.network.push.NearbyGeofencesResponseModel;
import com.valranix.appconnect.sdk.util.AppConnectResourceRepository;
import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.List;

public class GeofenceRegistrationJobService extends ListenableWorker {

	public static final String TAG = "GeofenceRegistrationJobService";

	/**
	 * These input keys are written by createInputData and read by startWork.
	 */
	public static final String KEY_LOCATION_LAT = "fence.location.lat";
	public static final String KEY_LOCATION_LONG = "fence.location.long";
	/**
	 * Holds the last list fetched from the backend. GeofencesRemovedListener reads it for the
	 * retry and then sets it back to null.
	 */
	List<AppConnectGeofence> geofences;
	/**
	 * Pending intent passed to the geofencing client, fired on geofence transitions.
	 */
	PendingIntent pendingIntent;
	/**
	 * Latitude used to fetch nearby geofences.
	 */
	double latitude;
	/**
	 * Longitude used to fetch nearby geofences.
	 */
	double longitude;

	public GeofenceRegistrationJobService(@NonNull Context context,
											@NonNull WorkerParameters params) {
		super(context, params);
	}

	@Override
	public ListenableFuture<Result> startWork() {

		ConnectLog.getInstance()
					.verbose("Geofence registration job service started.");

		// A missing key reads as 0, so work enqueued without createInputData queries around
		// latitude 0, longitude 0.
		final Data inputData = getInputData();

		// read locations of device.
		latitude = inputData.getDouble(KEY_LOCATION_LAT, 0d);
		longitude = inputData.getDouble(KEY_LOCATION_LONG, 0d);

		// Kept so the anonymous callbacks can reach the worker's fields.
		final GeofenceRegistrationJobService jobService = this;

		// pending intent which is responsible for broadcast geo-fence enter/exit actions of
		// device.
		pendingIntent = LocationUpdateManager.getGeofencePendingIntent();

		// fetch nearby geo-fences and register them if any exist.
		return CallbackToFutureAdapter.getFuture(
			new CallbackToFutureAdapter.Resolver<Result>() {
				// Runs once when the future is created and only starts the request. The future
				// stays pending until one of the callbacks below calls completer.set.
				@Nullable
				@Override
				public Object attachCompleter(@NonNull
												final CallbackToFutureAdapter.Completer<Result>
													completer) {
					// The number of geofences requested comes from the integer resource
					// appConnect_geofences_size_per_location_change.
					AppConnectServiceProvider
						.getInstance()
						.getGeofencingService()
						.getNearbyGeofences(
							jobService.latitude,
							jobService.longitude,
							AppConnectResourceRepository
								.getInstance()
								.getInteger(R.integer
									.appConnect_geofences_size_per_location_change)
						)
						.enqueue(
							new AppConnectCallBack() {
								// A failure reported as AppConnectRetrofitError ends the work as a
								// failure, the same as the AppConnectError case below.
								@Override
								protected void onErrorResponse(
										AppConnectRetrofitError appConnectRetrofitError) {

									ConnectLog.getInstance().error(""
										+ "Could not fetch new geofences for coordinates " +
										": "
										+ jobService.latitude + "-" + jobService.longitude,
											appConnectRetrofitError
									);

									completer.set(Result.failure());
								}

							@Override
							protected void onResponse(
								BaseResponseModel baseResponseModel) {

								// The callback delivers a base model, and for this request it must
								// be a NearbyGeofencesResponseModel for the cast to hold.
								final NearbyGeofencesResponseModel responseModel =
									(NearbyGeofencesResponseModel) baseResponseModel;

								ConnectLog.getInstance()
											.verbose("Nearby geofences fetched");

								// Stored on the worker so the removal path can reach the same list
								// after this callback returns.
								jobService.geofences = responseModel.getNearbyGeofences();

								final List<AppConnectGeofence> geofences =
									jobService.geofences;

								// An empty result completes the future as a success, since
								// there is nothing to register.
								if (CollectionUtil.isEmpty(geofences)) {
									ConnectLog.getInstance()
												.verbose("AppConnect received no "
													+ "geofences for this area.");

									completer.set(Result.success());
									return;
								}

								// log each geo-fence details.
								final String geoFencesStr = geofences.toString();

								ConnectLog.getInstance()
											.verbose("AppConnect received following "
												+ "geofences:\n" + geoFencesStr);

								LocationUpdateManager.getInstance();
								// Each fetched fence becomes a platform circle that watches both
								// enter and exit, kept in the same order.
								final ArrayList<Geofence> platformGeofences =
									jobService.toPlatformGeofences(geofences);

								final GeofencingRequest.Builder builder =
									new GeofencingRequest.Builder();

								// An initial trigger of 0 sets none of the enter, exit or dwell
								// flags, so adding the fences does not fire a transition for
								// fences the device is already inside.
								builder.setInitialTrigger(0);

								builder.addGeofences(platformGeofences);

								// build a request object which  will be passed into
								// geofence service to register fetched geofences to the
								// client.
								final GeofencingRequest geofencingRequest = builder.build();

								// Fences are registered against the worker's pending intent. On
								// success the worker and completer go to GeofencesAddedListener,
								// and on failure the handler below runs.
								final PendingIntent pendingIntent = jobService.pendingIntent;

								// get location provider of device and add request to it.
								LocationServices.getGeofencingClient(
									ApplicationContextProvider
										.getInstance()
										.getContext()
								)
									.addGeofences(geofencingRequest, pendingIntent)
									.addOnSuccessListener(
										new GeofencesAddedListener(
											jobService, completer))
									.addOnFailureListener(new OnFailureListener() {

										@Override
										public void onFailure(@NonNull Exception e) {

											// The cast assumes the task failed with an
											// ApiException, whose status code is a
											// GeofenceStatusCodes value.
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
												if (jobService.geofences != null
													&& !jobService.geofences
																			.isEmpty()) {

													ConnectLog.getInstance()
																.error("There are too many "
																	+ "registered geofences. " +
																	"Trying to remove all " +
																	"app-" +
																	"connect fences and add " +
																	"new ones");

													// Removes the geofences registered with this
													// worker's pending intent. On success
													// GeofencesRemovedListener re-adds the stored list;
													// on failure GeofenceRemovalFailedListener receives
													// the worker.
													LocationUpdateManager.getInstance()
										.removeGeofences(jobService.pendingIntent)
														.addOnSuccessListener(
															new GeofencesRemovedListener(
																jobService, completer))
														.addOnFailureListener(
														new GeofenceRemovalFailedListener(
														jobService));
												}
											}

											// The failure result is set right after the removal
											// starts, so the removal and the re-add finish only
											// after this handler has returned.
											completer.set(Result.failure());
										}
									});
							}

							@Override
							protected void onErrorResponse(
									final AppConnectError error) {

								ConnectLog.getInstance()
											.error("Could not fetch new geofences for "
													+ "coordinates " + ": "
													+ jobService.latitude + "-" +
													jobService.longitude,
												error);

								// A backend error also ends the work as a failure and is logged
								// together with the requested coordinates.
								completer.set(Result.failure());
							}
						});

					return "GeoFence Registration job service";
				}
			});
	}

	/**
	 * Builds this worker's input; the keys must match the ones read in startWork.
	 */
	static Data createInputData(final double latitude, final double longitude) {
		final Data.Builder builder = new Data.Builder();
		builder.putDouble(KEY_LOCATION_LAT, latitude);
		builder.putDouble(KEY_LOCATION_LONG, longitude);
		return builder.build();
	}

	/**
	 * Maps each backend fence to a platform Geofence with the same id, centre and radius, watching
	 * enter and exit and never expiring. The id is what AppConnectGeofenceBroadcastReceiver later
	 * reads back as the request id. For example, fence "a" at 52.5, 13.4 with radius 100 becomes a
	 * 100 metre circle around that point with request id "a".
	 */
	@NonNull
	static ArrayList<Geofence> toPlatformGeofences(
			@NonNull final List<AppConnectGeofence> geofences) {

		final ArrayList<Geofence> platformGeofences = new ArrayList<>();

		for (final AppConnectGeofence f : geofences) {

			platformGeofences.add(
				new Geofence.Builder()
					.setRequestId(f.getGeofenceId())
					.setCircularRegion(
						f.getLatitude(),
						f.getLongitude(),
						f.getRadius()
					)
					.setTransitionTypes(
						Geofence.GEOFENCE_TRANSITION_ENTER
							| Geofence.GEOFENCE_TRANSITION_EXIT
					)
					.setExpirationDuration(Geofence.NEVER_EXPIRE)
					.build());
		}

		return platformGeofences;
	}
}
