package com.valranix.appconnect.sdk.snapshot;

import androidx.annotation.RestrictTo;

/**
 * Snapshot client used when snapshots are disabled or this app is not allowed to take them.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectNoOpSnapshotClient extends NoOpSnapshotClient {
}
