package com.valranix.appconnect.sdk.inbox;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.core.user.AppConnectUserManagerProvider;
import com.valranix.appconnect.sdk.db.AppConnectDatabase;
import com.valranix.appconnect.sdk.iamessaging.AppConnectInAppMessagingProvider;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.time.SystemCurrentTimeProvider;

/**
 * Inbox client wired to the process-wide singletons.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppConnectInboxClient extends InboxManager {

    /**
     * Creating it subscribes to push and in-app messages at once when the config is enabled.
     *
     * @param inboxConfig {@link AppConnectInboxConfig}.
     */
    public AppConnectInboxClient(AppConnectInboxConfig inboxConfig) {
        // Every argument comes from a process-wide accessor, so all instances share the push
        // client, inbox database, user manager and in-app broadcast; time is the system clock.
        super(
                inboxConfig,
                AppConnect.getPushClient(),
                AppConnectDatabase.getInstance().getInboxDB(),
                new SystemCurrentTimeProvider(),
                AppConnectUserManagerProvider.getManager(),
                AppConnectInAppMessagingProvider.getInAppMessagingBroadcast(),
                ConnectLog.getInstance()
        );
    }
}
