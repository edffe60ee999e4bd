package com.valranix.appconnect.sdk.apm;

import org.jetbrains.annotations.Contract;

/**
 * Configuration class for APM module.
 */
public final class AppConnectAPMConfig {
    /**
     * Flag indicating whether APM module is enabled or not.
     */
    private boolean enabled;

    /**
     * The maximum number of APM records kept in the storage.
     */
    private int storageLimit = 5000;

    /**
     * The number of APM records dispatched in batch.
     */
    private int dispatchLimit = 15;

    /**
     * @return the number of APM records dispatched in batch
     */
    @Contract(pure = true)
    public final int getDispatchLimit() {
        return dispatchLimit;
    }

    /**
     * @return the maximum number of APM records kept in the storage
     */
    @Contract(pure = true)
    public final int getStorageLimit() {
        return storageLimit;
    }

    /**
     * @return a flag indicating whether APM module is enabled or not
     */
    @Contract(pure = true)
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the number of APM records dispatched in batch.
     *
     * @param dispatchLimit
     */
    public final void setDispatchLimit(final int dispatchLimit) {
        this.dispatchLimit = dispatchLimit;
    }

    /**
     * Sets value of the flag indicating whether APM module is enabled or not.
     *
     * @param enabled
     */
    public final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Sets the maximum number of APM records kept in the storage.
     *
     * @param storageLimit
     */
    public final void setStorageLimit(final int storageLimit) {
        this.storageLimit = storageLimit;
    }

    /**
     * Sets the number of APM records dispatched in batch.
     *
     * @param dispatchLimit
     *
     * @return {@link AppConnectAPMConfig} instance
     */
    @Contract("_ -> this")
    public final AppConnectAPMConfig withDispatchLimit(final int dispatchLimit) {
        // Fluent variants delegate to the setters and return the same instance, so calls can be
        // chained.
        setDispatchLimit(dispatchLimit);
        return this;
    }

    /**
     * Sets value of the flag indicating whether APM module is enabled or not.
     *
     * @param enabled
     *
     * @return {@link AppConnectAPMConfig} instance
     */
    @Contract("_ -> this")
    public final AppConnectAPMConfig withEnabled(final boolean enabled) {
        setEnabled(enabled);
        return this;
    }

    /**
     * Sets the maximum number of APM records kept in the storage.
     *
     * @param storageLimit
     *
     * @return {@link AppConnectAPMConfig} instance
     */
    @Contract("_ -> this")
    public final AppConnectAPMConfig withStorageLimit(final int storageLimit) {
        setStorageLimit(storageLimit);
        return this;
    }
}
