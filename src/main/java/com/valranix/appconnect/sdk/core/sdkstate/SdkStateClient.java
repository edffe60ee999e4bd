package com.valranix.appconnect.sdk.core.sdkstate;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Reports the state of the SDK and of the device to the backend: the first open of the
 * application and changes of the notification settings and device properties.
 */
public interface SdkStateClient {

    /**
     * Starts following the sessions; each session start reports what changed.
     */
    void init();

    /**
     * @return {@code true} once the first open event has been collected on this installation.
     */
    boolean isFirstOpenEventTriggered();

    /**
     * Sets the language the SDK works in.
     *
     * @param locale the new language.
     */
    void updateLanguageConfiguration(@NonNull Locale locale);
}
