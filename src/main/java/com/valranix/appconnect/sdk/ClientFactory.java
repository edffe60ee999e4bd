/*
 * Builds the SDK's feature clients from one AppConnectConfig plus collaborators fetched once in
 * the constructor. The constructor pulls the core client, session controller, device and package
 * managers and context provider from static accessors; ApplicationContextProvider.getInstance
 * throws IllegalStateException unless its init ran first. Each create method hands the same stored
 * objects to a new client, so clients from one factory share them. The snapshot client is chosen
 * between a working and a no-op version from config and the running package name.
 */
package com.valranix.appconnect.sdk;

import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateController;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateControllerProvider;
import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.core.sdkstate.AppConnectSdkStateClient;
import com.valranix.appconnect.sdk.core.sdkstate.SdkStateClient;
import com.valranix.appconnect.sdk.inbox.AppConnectInboxClient;
import com.valranix.appconnect.sdk.inbox.AppConnectInboxConfig;
import com.valranix.appconnect.sdk.inbox.InboxClient;
import com.valranix.appconnect.sdk.network.models.DeviceProperty;
import com.valranix.appconnect.sdk.push.AppConnectPushClient;
import com.valranix.appconnect.sdk.push.PushClient;
import com.valranix.appconnect.sdk.snapshot.AppConnectNoOpSnapshotClient;
import com.valranix.appconnect.sdk.snapshot.AppConnectSnapshotClient;
import com.valranix.appconnect.sdk.snapshot.AppConnectSnapshotConfig;
import com.valranix.appconnect.sdk.snapshot.SnapshotClient;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManager;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManagerProvider;

/**
 * Generates appropriate AppConnect client instance based on given config.
 */
final class ClientFactory {

    private AppConnectConfig config;
    private AppConnectCore coreClient;
    private AppConnectSessionStateController sessionStateController;
    private AppConnectDeviceManager deviceManager;
    private ApplicationContextProvider contextProvider;
    private AppConnectPackageManager packageManager;
    private DeviceProperty deviceProperty;

    /**
     * Constructor.
     *
     * @param config configuration instance
     */
    ClientFactory(final AppConnectConfig config) {
        this.config = config;
        this.coreClient = AppConnect.getCoreClient();
        this.sessionStateController = AppConnectSessionStateControllerProvider.getSessionController();
        this.deviceManager = AppConnectDeviceManagerProvider.getDeviceManager();
        this.contextProvider = ApplicationContextProvider.getInstance();
        this.packageManager = AppConnectPackageManagerProvider.getPackageManager();
        // Built once from the device and package managers; every sdk state client this factory
        // creates shares this one object.
        this.deviceProperty = DeviceProperty.buildFromDeviceHelper(deviceManager, packageManager);
    }

    /**
     * Creates sdk state client instance.
     *
     * @return instance
     */
    final SdkStateClient createSdkStateClient() {
        return new AppConnectSdkStateClient(
                coreClient,
                contextProvider,
                sessionStateController,
                deviceProperty);
    }

    /**
     * Creates push client instance.
     *
     * @return instance
     */
    final PushClient createPushClient() {
        return new AppConnectPushClient(contextProvider, coreClient, deviceManager);
    }

    /**
     * Creates inbox client instance.
     *
     * @return instance
     */
    final InboxClient createInboxClient() {
        // Read at call time, not in the constructor, so an inbox config set through
        // setAppConnectInboxConfig before this call is the one used; it can be null if never set,
        // since AppConnectConfig's constructor does not create one.
        final AppConnectInboxConfig config = this.config.getAppConnectInboxConfig();
        return new AppConnectInboxClient(config);
    }

    /**
     * Creates snapshot client instance.
     *
     * @return instance
     */
    final SnapshotClient createSnapshotClient() {
        AppConnectSnapshotConfig snapshotConfig = this.config.getAppConnectSnapshotConfig();
        // Both must hold: snapshots enabled and the app's package listed, e.g. enabled with
        // allowed list ["a.b"] and package "a.c" yields the no-op client; && skips the list lookup
        // when disabled.
        boolean isEnabled = snapshotConfig.isEnabled()
                && snapshotConfig.getAllowedPackageNames().contains(packageManager.getAppPackageName());

        // Callers always get a SnapshotClient, so they need no null check.
        return isEnabled
                ? new AppConnectSnapshotClient()
                : new AppConnectNoOpSnapshotClient();
    }
}
