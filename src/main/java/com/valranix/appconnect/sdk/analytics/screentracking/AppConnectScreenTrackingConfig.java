package com.valranix.appconnect.sdk.analytics.screentracking;

import org.jetbrains.annotations.Contract;

/**
 * Screen tracking configuration implementation.
 */
public final class AppConnectScreenTrackingConfig
{

    /**
     * Stays null until it is set. Null or empty means no mapping file is loaded and labels come
     * only from annotations.
     */
    private String activityNameMappingFile;
    private boolean enabled;
    private boolean defaultActivityTrackingEnabled;

    /**
     * Constructs configuration with default settings.
     */
    public AppConnectScreenTrackingConfig()
    {
        enabled = true;
        defaultActivityTrackingEnabled = true;
    }

    /**
     * Returns the file name which contains the mapping information of activity's
     * cannonical name and the view label.
     *
     * @return the file name which contains the mapping information
     */
    @Contract(pure = true)
    public final String getActivityNameMappingFile()
    {
        return activityNameMappingFile;
    }

    /**
     * Returns true if default activity tracking is enabled; otherwise returns false.
     *
     * @return true if default activity tracking is enabled; otherwise returns false.
     */
    @Contract(pure = true)
    public final boolean isDefaultActivityTrackingEnabled()
    {
        return defaultActivityTrackingEnabled;
    }

    /**
     * Returns the screen tracking state.
     *
     * @return the screen tracking state.
     */
    @Contract(pure = true)
    public final boolean isEnabled()
    {
        return enabled;
    }

    /**
     * Sets the file name which contains the mapping information of activity's cannonical name
     * and the view label.
     *
     * @param activityNameMappingFile the file name which contains the mapping information.
     *
     * @return this instance of {@link AppConnectScreenTrackingConfig}.
     */
    @Contract("_ -> this")
    public final AppConnectScreenTrackingConfig setActivityNameMappingFile(String activityNameMappingFile)
    {
        this.activityNameMappingFile = activityNameMappingFile;
        return this;
    }

    /**
     * Enables/disables default activity tracking by library.
     *
     * @param defaultActivityTrackingEnabled the default activity tracking enabled state.
     *
     * @return this instance of {@link AppConnectScreenTrackingConfig}.
     */
    @Contract("_ -> this")
    public final AppConnectScreenTrackingConfig setDefaultActivityTrackingEnabled(boolean defaultActivityTrackingEnabled)
    {
        this.defaultActivityTrackingEnabled = defaultActivityTrackingEnabled;
        return this;
    }

    /**
     * Sets the screen tracking state.
     *
     * @param enabled the screen tracking state.
     *
     * @return this instance of {@link AppConnectScreenTrackingConfig}
     */
    @Contract("_ -> this")
    public final AppConnectScreenTrackingConfig setEnabled(boolean enabled)
    {
        this.enabled = enabled;
        return this;
    }
}
