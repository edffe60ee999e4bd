/*
 * The input data carries a transition type and the request ids of the triggering geofences, joined
 * into one string. startWork splits the ids back out, sends one push-event request per id and
 * shows the returned notifications. Every request sets its own index in completedIndices, whether
 * it succeeds, fails or returns nothing. The callback that sets the last bit completes the future
 * with success, so an error in a single request never fails the work. createInputData and
 * joinRequestIds build the input that startWork reads.
 */
package com.valranix.appconnect.sdk.location;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.valranix.appconnect.sdk.location.concurrent.CallbackToFutureAdapter;
import com.valranix.appconnect.sdk.network.AppConnectServiceProvider;
import com.valranix.appconnect.sdk.network.BaseResponseModel;
import com.valranix.appconnect.sdk.network.callbacks.AppConnectCallBack;
import com.valranix.appconnect.sdk.network.converter.NullSafetyChecker;
import com.valranix.appconnect.sdk.network.error.AppConnectError;
import com.valranix.appconnect.sdk.network.error.AppConnectRetrofitError;
import com.valranix.appconnect.sdk.network.models.GeofenceNotification;
import com.valranix.appconnect.sdk.network.push.PushEventsByGeofenceResponseModel;
import com.valranix.appconnect.sdk.notifications.AppConnectNotificationBuilder;
import com.valranix.appconnect.sdk.util.CollectionUtil;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;
import com.google.android.gms.location.Geofence;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.BitSet;
import java.util.List;

/**
 * Fetches the push events for detected geofence transitions (enter and exit) and shows them
 * as notifications.
 */
public class GeofenceTransitionJobService extends ListenableWorker {

	static final String TAG = "GeofenceTransitionJobService";

	/**
	 * The transition type is stored under this key and read with -1 when it is missing.
	 */
	private static final String KEY_TRANSITION_TYPE = "fence.transition.type";

	private static final String KEY_TRANSITION_REQUEST_IDS = "fence.transition.ids";

	/**
	 * Used to catch the end of request and return the result of AsyncRequest.
	 */
	BitSet completedIndices;

	public GeofenceTransitionJobService(@NonNull Context context,
											@NonNull WorkerParameters params) {
		super(context, params);
	}

	@NonNull
	@Override
	public ListenableFuture<Result> startWork() {
		ConnectLog.getInstance().verbose("Geofence transition job service started.");
		// Any value other than enter, including the missing-key -1, is handled as an exit:
		// "ON_EXIT" is sent and exit notifications are shown.
		final int transitionType = getInputData().getInt(KEY_TRANSITION_TYPE, -1);
		final String ids = getInputData().getString(KEY_TRANSITION_REQUEST_IDS);
		final String[] requestIds;

		// A null or empty id string gives no requests at all.
		if (TextUtils.isEmpty(ids)) {
			requestIds = new String[0];
		} else {
			// joinRequestIds ends every id with the separator, so ["a","b"] is stored as
			// "a-;-b-;-". String.split drops the trailing empty string and returns ["a","b"]. The
			// round trip holds only for ids that do not themselves contain "-;-".
			requestIds = ids.split("-;-");
		}

		// Holds one bit per request. Completion compares the number of set bits with
		// requestIds.length, and setting the same index twice counts only once.
		completedIndices = new BitSet(requestIds.length);

		final GeofenceTransitionJobService service = this;
		return CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<Result>() {
			@Nullable
			@Override
			public Object attachCompleter(@NonNull final CallbackToFutureAdapter.Completer<Result> completer) {

				for (int i = 0; i < requestIds.length; i++) {
					// A final copy of the loop index that the callbacks capture, so each one marks
					// its own request.
					final int currentIndex = i;

					// Each request sends one geofence id, the device id, the transition as
					// "ON_ENTER" or "ON_EXIT", and the device language.
					AppConnectServiceProvider
						.getInstance()
						.getGeofencingService()
						.getPushEventForGeofence(
							requestIds[i],
							AppConnectDeviceManagerProvider.getDeviceManager().getDevice()
															.getDeviceId(),
							transitionType == Geofence.GEOFENCE_TRANSITION_ENTER
								? "ON_ENTER" : "ON_EXIT",
							AppConnectDeviceManagerProvider.getDeviceManager().getLanguage())
						.enqueue(new AppConnectCallBack() {
							@Override
							protected void onErrorResponse(final AppConnectRetrofitError appConnectRetrofitError) {
								ConnectLog.getInstance().error("Caught an exception while" +
									" fetching push events for geofence", appConnectRetrofitError);
								// An error still marks this request as done, and the work still
								// ends as success once all requests are done.
								service.completedIndices.set(currentIndex);

								if (service.completedIndices.cardinality() == requestIds.length) {
									completer.set(Result.success());
								}
							}

							@Override
							protected void onResponse(final BaseResponseModel abstractResponseModel) {
								PushEventsByGeofenceResponseModel responseModel = (PushEventsByGeofenceResponseModel) abstractResponseModel;

								ConnectLog.getInstance()
											.verbose("Push events has been fetched successfully");

								// Only the list that matches the transition is used; the other
								// list in the response is ignored.
								final //detail transitions.
									List<GeofenceNotification> pushEvents = transitionType ==
									Geofence.GEOFENCE_TRANSITION_ENTER
									? responseModel.getEnterNotifications()
									: responseModel.getExitNotifications();

								// if there is no push events to show then skip.
								if (CollectionUtil.isEmpty(pushEvents)) {
									ConnectLog.getInstance()
												.verbose("There is no transitions. Skipping" +
													".");

									// A response with no notifications still counts as done.
									service.completedIndices.set(currentIndex);

									if (service.completedIndices.cardinality() == requestIds.length) {
										completer.set(Result.success());
									}
									return;
								}

								// generate notification(s) for each push event.
								for (GeofenceNotification notification :
									pushEvents) {
									// A notification whose fields fail the check is logged at
									// debug level and skipped, while the others in the list are
									// still shown.
									try {
										NullSafetyChecker
											.checkObjectFieldRequirements(notification);
									} catch (IllegalStateException e) {
										ConnectLog.getInstance().debug(
											"Received geo-fence payload.\n" +
												" Payload is not compatible with AppConnect. " +
												e.getMessage());

										continue;
									}

									AppConnectNotificationBuilder.showNotification(notification);
								}

								service.completedIndices.set(currentIndex);

								// Callbacks may finish in any order. With three ids answered as
								// index 2, then 0, then 1, the count reaches 3 only on the last
								// answer, and the future completes there.
								if (service.completedIndices.cardinality() == requestIds.length) {
									completer.set(Result.success());
								}
							}

							@Override
							protected void onErrorResponse(final AppConnectError appConnectError) {
								ConnectLog.getInstance().error("Caught an exception while" +
									" fetching push events for geofence", appConnectError);
								service.completedIndices.set(currentIndex);

								if (service.completedIndices.cardinality() == requestIds.length) {
									completer.set(Result.success());
								}
							}
						});
				}

				return "GeoFence transition job service";
			}
		});
	}

	static Data createInputData(final int geofenceTransitionType,
	                                         @NonNull final String[] requestIds) {
		final Data.Builder builder = new Data.Builder();
		builder.putInt(KEY_TRANSITION_TYPE, geofenceTransitionType);
		builder.putString(KEY_TRANSITION_REQUEST_IDS, joinRequestIds(requestIds));
		return builder.build();
	}

	/**
	 * Appends the separator after every id, including the last, so ["a","b"] gives "a-;-b-;-". An
	 * empty array gives an empty string, which startWork reads as no ids.
	 */
	@NonNull
	private static String joinRequestIds(@NonNull final String[] requestIds) {
		final StringBuilder builder = new StringBuilder();

		for (final String requestId : requestIds) {
			builder.append(requestId);
			builder.append("-;-");
		}

		return builder.toString();
	}
}
