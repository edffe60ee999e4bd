package com.valranix.appconnect.sdk.snapshot;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

/**
 * AppConnect snapshot module config.
 */
public class AppConnectSnapshotConfig {

    /**
     * Off unless set, because a new config starts with false.
     */
    private boolean enabled;

    @NonNull
    private List<String> allowedPackageNames;

    private int latency;

    /**
     * Package-private default with no allowed packages.
     */
    AppConnectSnapshotConfig() {
        this(new String[0]);
    }

    /**
     * Creates a config with the given allowed package names.
     */
    public AppConnectSnapshotConfig(@NonNull String... allowedPackageNames) {
        // Fixed-size list backed by the given array; adding or removing entries throws.
        this.allowedPackageNames = Arrays.asList(allowedPackageNames);
        // Default wait before a snapshot is one and a half seconds.
        this.latency = 1500; //ms
    }

    @NonNull
    public List<String> getAllowedPackageNames() {
        return allowedPackageNames;
    }

    /**
     * Some views may animate the data load process on screen open, this can give issues while
     * snapshotting. This property let us wait for loading animations and data set process to be completed.
     *
     * @return latency in ms
     */
    public int getLatency() {
        return latency;
    }

    /**
     * Returns whether tracking ScreenView events with snapshot is enabled or not.
     *
     * @return true if enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets whether tracking ScreenView events with snapshot is enabled or not.
     *
     * @param enabled Boolean value specifying enabled.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets whether tracking ScreenView events with snapshot is enabled or not.
     *
     * @param enabled Boolean value specifying enabled.
     * @return Self instance.
     */
    @NonNull
    public AppConnectSnapshotConfig withEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Sets the latency duration in which AppConnect will wait before dispatching a snapshot.
     *
     * @param latency Number of milliseconds to wait before taking a snapshot.
     * @return Self instance.
     */
    public AppConnectSnapshotConfig withLatency(int latency) {
        // No range check; zero or negative values are stored as given.
        this.latency = latency;
        return this;
    }
}
