/*
 * Supplies the in-app messaging code with its collaborators by forwarding to the SDK's static
 * entry points and holders: AppConnect, the various providers, ConnectLog and
 * ApplicationContextProvider. Nothing is cached here, so the accessors return whatever those
 * holders give at the time of the call. The methods marked as returning new objects build a fresh
 * executor, tracker, displayer or File on every call. Callers that need one shared instance must
 * keep the result themselves.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateController;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateControllerProvider;
import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.core.ClientConfig;
import com.valranix.appconnect.sdk.core.user.AppConnectUserManager;
import com.valranix.appconnect.sdk.core.user.AppConnectUserManagerProvider;
import com.valranix.appconnect.sdk.network.AppConnectServiceProvider;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.DelayedTaskExecutor;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.MainLooperDelayedTaskExecutor;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManagerProvider;

import java.io.File;

import org.jetbrains.annotations.Contract;

final class AppConnectDependencyProvider implements AppConnectInAppDependencies {
    @NonNull
    @Override
    public AppConnectCore getCore() {
        return AppConnect.getCoreClient();
    }

    @NonNull
    @Override
    public ClientConfig getClientConfig() {
        // Returns only the in-app messaging part of the SDK configuration, not the whole config.
        return AppConnect.getConfig().getInAppMessagingConfig();
    }

    @NonNull
    @Override
    public AppConnectSessionStateController getSessionStateController() {
        return AppConnectSessionStateControllerProvider.getSessionController();
    }

    @NonNull
    @Override
    public AppConnectInAppMessageService getInAppMessageService() {
        return AppConnectServiceProvider.getInstance().getInAppMessagingService();
    }

    @NonNull
    @Override
    public AppConnectDeviceManager getDeviceManager() {
        return AppConnectDeviceManagerProvider.getDeviceManager();
    }

    @NonNull
    @Override
    public Logger getLogger() {
        return ConnectLog.getInstance();
    }

    @NonNull
    @Override
    @Contract(" -> new")
    public DelayedTaskExecutor getTaskExecutor() {
        // A new executor on each call; tasks posted to one instance are not tied to those of
        // another.
        return new MainLooperDelayedTaskExecutor();
    }

    @NonNull
    @Contract(pure = true, value = " -> new")
    @Override
    public InboxManager getInboxManager() {
        // Each call yields a distinct InAppMessageTracker, so two callers do not get the same
        // object.
        return new InAppMessageTracker();
    }

    @NonNull
    @Override
    public AppConnectSharedPreferencesProvider getPreferencesProvider() {
        return ApplicationContextProvider.getInstance();
    }

    @NonNull
    @Override
    public AppConnectUserManager getUserManager() {
        return AppConnectUserManagerProvider.getManager();
    }

    @NonNull
    @Override
    @Contract(pure = true, value = " -> new")
    public File getCacheDirectory2() {
        // Builds a fixed subdirectory path under the app cache directory on each call. The File is
        // only a path, and nothing here creates the directory. WebViewLoader looks up cached
        // message files inside it.
        return new File(ApplicationContextProvider.getInstance().getCacheDirectory(), "connect/262cf6cb98c17a1a2f6eabe45f41e9aded6cd800");
    }

    @Contract(pure = true, value = " -> new")
    @Override
    public InAppMessageDisplayer getDefaultDisplayer() {
        return new ActivityInAppMessageDisplayer();
    }

    @Contract(pure = true, value = " -> new")
    @Override
    public InAppMessageDisplayer getFullScreenDisplayer() {
        return new CustomActivityDisplay();
    }

    @Contract(pure = true, value = " -> new")
    @Override
    public InAppMessageDisplayer getBannerDisplayer() {
        // The banner displayer receives its own fresh tracker rather than one shared with
        // getInboxManager callers.
        return new BannerDisplay(new InAppMessageTracker());
    }

    @Override
    public Boolean isInboxEnabled() {
        // Returns a boxed Boolean read from the inbox config at call time.
        return AppConnect.getConfig().getAppConnectInboxConfig().isEnabled();
    }

    @Override
    public String getUserId() {
        // Goes through getUserManager, so the customer id is read again on every call.
        return getUserManager().getCustomerId();
    }

    @Override
    public String getAppKey() {
        return AppConnect.getConfig().getSdkKey();
    }
}
