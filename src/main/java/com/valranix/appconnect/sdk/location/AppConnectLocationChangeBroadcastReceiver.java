package com.valranix.appconnect.sdk.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.google.android.gms.location.LocationResult;

/**
 * Receives the location updates requested by {@link LocationUpdateManager} and passes the last
 * location on to its subscribers.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectLocationChangeBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Creates the pending intent that delivers location updates to this receiver.
	 */
	@NonNull
	static PendingIntent newIntent() {
		final Context context = ApplicationContextProvider.getInstance().getContext();
		// The fixed request code with FLAG_UPDATE_CURRENT yields the same PendingIntent each time,
		// so a new request replaces the old one. FLAG_MUTABLE lets location services add the
		// result extras.
		return PendingIntent.getBroadcast(context, 481404,
			new Intent(context, AppConnectLocationChangeBroadcastReceiver.class),
			PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
	}

	@Override
	public void onReceive(@NonNull final Context context, @NonNull final Intent intent) {
		// Intents without a location result, such as availability changes, are ignored.
		if (!LocationResult.hasResult(intent)) {
			return;
		}

		final LocationResult result = LocationResult.extractResult(intent);
		// extractResult may return null and a result may hold no location; either way subscribers
		// are not notified.
		final Location location = result == null ? null : result.getLastLocation();
		if (location == null) {
			ConnectLog.getInstance().verbose("Location update received without a location.");
			return;
		}

		LocationUpdateManager.getInstance().onLocationChanged(location);
	}
}
