package com.valranix.appconnect.sdk.iamessaging;

import com.valranix.appconnect.sdk.core.ClientConfig;

/**
 * Configuration of in-app messaging. It starts enabled; disabling it at run time clears the
 * scheduled messages, and enabling it fetches them again for the running session.
 */
public final class AppConnectInAppMessagingConfig extends ClientConfig {

    public AppConnectInAppMessagingConfig() {
        // Passing true makes in-app messaging start enabled.
        super(true);
    }

    /**
     * Overridden only to return this type, so calls on the config can be chained.
     */
    @Override
    public final AppConnectInAppMessagingConfig setEnabled(final boolean enabled) {
        super.setEnabled(enabled);
        return this;
    }
}
