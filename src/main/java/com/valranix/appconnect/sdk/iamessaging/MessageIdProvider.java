package com.valranix.appconnect.sdk.iamessaging;

import androidx.annotation.Nullable;

/**
 * Supplies the id of the current session, which scopes ONCE_PER_SESSION records.
 */
interface MessageIdProvider {

    /**
     * @return the current session id, or null when no session has started
     */
    @Nullable
    String getId();
}
