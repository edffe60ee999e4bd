/*
 * Gathers every collaborator the in-app messaging manager needs behind one interface, so the
 * manager takes all of them from a single provider object. Getters marked non-null must return a
 * value, while the three displayers, the inbox flag, the user id and the app key carry no such
 * marking. The manager reads the displayers when a triggered message is delivered, and the last
 * three when it refreshes the inbox.
 */
package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnectSharedPreferencesProvider;
import com.valranix.appconnect.sdk.analytics.session.AppConnectSessionStateController;
import com.valranix.appconnect.sdk.core.AppConnectCore;
import com.valranix.appconnect.sdk.core.ClientConfig;
import com.valranix.appconnect.sdk.core.user.AppConnectUserManager;
import com.valranix.appconnect.sdk.util.DelayedTaskExecutor;
import com.valranix.appconnect.sdk.util.Logger;
import com.valranix.appconnect.sdk.util.device.AppConnectDeviceManager;

import java.io.File;

@RestrictTo(RestrictTo.Scope.LIBRARY)
interface AppConnectInAppDependencies {

    @NonNull
    AppConnectCore getCore();

    @NonNull
    ClientConfig getClientConfig();

    @NonNull
    AppConnectSessionStateController getSessionStateController();

    @NonNull
    AppConnectInAppMessageService getInAppMessageService();

    @NonNull
    AppConnectDeviceManager getDeviceManager();

    @NonNull
    Logger getLogger();

    @NonNull
    DelayedTaskExecutor getTaskExecutor();

    @NonNull
    InboxManager getInboxManager();

    @NonNull
    AppConnectSharedPreferencesProvider getPreferencesProvider();

    @NonNull
    AppConnectUserManager getUserManager();

    @NonNull
    File getCacheDirectory2();

    InAppMessageDisplayer getDefaultDisplayer();

    InAppMessageDisplayer getFullScreenDisplayer();

    InAppMessageDisplayer getBannerDisplayer();

    /**
     * Boxed Boolean, which the manager passes together with getUserId and getAppKey to
     * InboxManager.refreshInbox.
     */
    Boolean isInboxEnabled();

    String getUserId();

    String getAppKey();
}
