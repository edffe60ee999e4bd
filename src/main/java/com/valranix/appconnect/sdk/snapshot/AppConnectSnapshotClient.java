package com.valranix.appconnect.sdk.snapshot;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.ConnectLog;

/**
 * Snapshot client used when snapshots are enabled; it forwards to the snapshot module when that
 * module is on the classpath.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectSnapshotClient extends BridgingSnapshotClient {

    public AppConnectSnapshotClient() {
        // Passes the shared ConnectLog instance to the bridging superclass as its logger.
        super(ConnectLog.getInstance());
    }
}
