package com.valranix.appconnect.sdk.snapshot;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.util.Logger;

/**
 * Looks up the implementation of a client in an optional module by class name, and falls back to
 * a default client when the module is missing.
 *
 * @param <T> Type of the client.
 */
class InterModuleClientBridge<T> {

    @NonNull
    private final T client;

    /**
     * The named class is loaded and instantiated once, here, through its no-argument constructor.
     *
     * @param fallbackClient Client used when the class cannot be loaded or instantiated.
     * @param className      Fully qualified name of the implementation.
     * @param logger         Logger instance.
     */
    @SuppressWarnings("unchecked")
    InterModuleClientBridge(@NonNull T fallbackClient,
                            @NonNull String className,
                            @NonNull Logger logger) {
        // Starts as the fallback, so any failure below leaves the fallback in place.
        T found = fallbackClient;
        try {
            // The cast is unchecked: a class of another type is not rejected here. A constructor
            // that is not accessible throws and is caught below.
            found = (T) Class.forName(className).getDeclaredConstructor().newInstance();
            logger.debug("Inter-module client found: " + className);
        } catch (ClassNotFoundException e) {
            logger.debug("Inter-module client is not on classpath, using default: " + className);
        } catch (Exception | LinkageError e) {
            logger.error("Inter-module client could not be created, using default: " + className);
        }
        this.client = found;
    }

    /**
     * @return the module's client, or the fallback client.
     */
    @NonNull
    T getClient() {
        return client;
    }
}
