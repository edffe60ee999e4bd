package com.valranix.appconnect.sdk.core.user;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Keeps the customer id of the current user between launches.
 */
interface UserDataContainer {

    /**
     * @return the stored customer id, or null if none is stored.
     */
    @Nullable
    String getCustomerId();

    /**
     * After this call getCustomerId returns null until a new id is set.
     */
    void removeCustomerId();

    void setCustomerId(@NonNull String customerId);
}
