/*
 * Turns a geofence broadcast from Play services location into a scheduled background job.
 * onReceive parses the GeofencingEvent and stops on an event error or on any transition other than
 * enter or exit. It then logs a readable summary built by describeTransition, collects the request
 * ids of the triggering geofences and schedules a GeofenceTransitionJobService job. The job's
 * input carries the transition type and those ids. The receiver does no network work itself;
 * fetching push events is left to the job.
 */
package com.valranix.appconnect.sdk.location;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.scheduler.AppConnectJobSchedulerProvider;
import com.valranix.appconnect.sdk.scheduler.Job;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectGeofenceBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Builds a log line from the transition name and the comma-separated request ids. For example,
	 * an enter on fences "a" and "b" gives "Entered into geofence area: a, b". The default text
	 * appears only for a transition that onReceive has not already filtered out.
	 */
	@NonNull
	private String describeTransition(final int geofenceTransition,
										@NonNull final List<Geofence> triggeringGeofences) {

		final String transitionStr;

		switch (geofenceTransition) {
			case Geofence.GEOFENCE_TRANSITION_ENTER: {
				transitionStr = "Entered into geofence area";
				break;
			}
			case Geofence.GEOFENCE_TRANSITION_EXIT: {
				transitionStr = "Exit from geofence area";
				break;
			}
			default: {
				transitionStr = "Unkown geofence transition";
			}
		}

		List<String> geofenceIds = new ArrayList<>();
		for (final Geofence geofence : triggeringGeofences) {
			geofenceIds.add(geofence.getRequestId());
		}

		final String triggeringGeofencesIdsString = TextUtils.join(", ", geofenceIds);

		return transitionStr + ": " + triggeringGeofencesIdsString;

	}

	@Override
	public void onReceive(@NonNull final Context context, @NonNull final Intent intent) {

		ConnectLog.getInstance()
					.verbose("GeofenceBroadcastReceiver#onReceive() triggered.");

		final GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

		// if there is an error, skip the push-events.
		if (geofencingEvent.hasError()) {
			// The error code is turned into readable text only for the log, and no job is
			// scheduled for a failed event.
			final String errorMessage = GeofenceStatusCodes
				.getStatusCodeString(geofencingEvent.getErrorCode());

			ConnectLog.getInstance()
						.verbose("GeofenceBroadcastReceiver event has error. Skipping action"
							+ errorMessage);

			return;
		}

		// only enter and exit transitions are handled
		final int geofenceTransition = geofencingEvent.getGeofenceTransition();
		// Dwell and any other transition value stop here, so the job only ever receives enter or
		// exit.
		if (geofenceTransition != Geofence.GEOFENCE_TRANSITION_ENTER
			&& geofenceTransition != Geofence.GEOFENCE_TRANSITION_EXIT) {

			ConnectLog.getInstance()
						.error("Unknown geo-fence transition received :" + geofenceTransition);

			return;
		}

		ConnectLog.getInstance()
					.verbose("GeofenceBroadcastReceiver#onReceive() received enter or exit " +
						"transition");

		final String geofenceTransitionDetails = describeTransition(
			geofenceTransition,
			geofencingEvent.getTriggeringGeofences());

		ConnectLog.getInstance()
					.verbose(
						"GeofenceBroadcastReceiver#onReceive() transition details: " +
							geofenceTransitionDetails);

		//schedule job if enter into or exit from an area is detected.
		GeofencingEvent event = GeofencingEvent.fromIntent(intent);
		// The request ids are copied in the order the event lists the triggering geofences, and
		// createInputData joins them into one string for the job.
		final String[] geofenceIds = new String[event.getTriggeringGeofences()
														.size()];
		for (int i = 0; i < geofenceIds.length; i++) {
			geofenceIds[i] = event.getTriggeringGeofences()
									.get(i)
									.getRequestId();
		}

		ConnectLog.getInstance()
					.verbose(
						"GeofenceBroadcastReceiver#onReceive() " +
							"Scheduling a GeofenceTransitionJobService job. request ids = " +
							Arrays.toString(geofenceIds));

		// The job is tagged with GeofenceTransitionJobService.TAG. It receives the transition type
		// read from the event again, which the check above has limited to enter or exit.
		AppConnectJobSchedulerProvider.getJobScheduler().
			schedule(
				new Job.Builder()
					.setService(GeofenceTransitionJobService.class)
					.setExtras(GeofenceTransitionJobService.createInputData(
						event.getGeofenceTransition(),
						geofenceIds
					))
					.setTag(GeofenceTransitionJobService.TAG)
					.setExistingWorkPolicy(0)
					.setConstraints(2)
					.build()
			);

		ConnectLog.getInstance().verbose(geofenceTransitionDetails);
	}
}
