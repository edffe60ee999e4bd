/*
 * Creates a new AppConnectGeofencing on each call, backed by GeofencingClientImpl built from the
 * application context provider and the shared logger; the private constructor keeps the class from
 * being instantiated.
 */
package com.valranix.appconnect.sdk.location;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.util.ConnectLog;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectGeofencingFactory {

	private AppConnectGeofencingFactory() {
	}

	@Contract(" -> new")
	@NotNull
	public static AppConnectGeofencing create() {
		return new GeofencingClientImpl(
			ApplicationContextProvider.getInstance(),
			ConnectLog.getInstance());
	}
}
