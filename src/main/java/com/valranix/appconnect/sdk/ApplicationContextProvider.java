package com.valranix.appconnect.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.util.AppConnectResourceRepository;
import com.valranix.appconnect.sdk.util.ResourceRepository;

import java.io.File;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.Contract;

/**
 * Class that provides application context and related services.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ApplicationContextProvider implements
        AppConnectActivityLifecycleSubscriber,
        AppConnectSharedPreferencesProvider {

    /**
     * Single instance of the provider.
     */
    private static ApplicationContextProvider instance;

    /**
     * Weak reference to the application class.
     * Bypasses memory leak caused by holding application references.
     */
    private final WeakReference<Application> applicationRef;

    /**
     * Notification manager class.
     */
    private final AppConnectNotificationManagerCompat notificationManager;

    /**
     * Private constructor.
     *
     * @param application application instance
     */
    private ApplicationContextProvider(final Application application) {
        // The application is held weakly, so every getter below that calls getApplication() can
        // throw NullPointerException once it has been collected.
        this.applicationRef = new WeakReference<>(application);
        // Built from getContext(), which needs applicationRef assigned first; swapping these two
        // lines would dereference a null reference.
        this.notificationManager = new AppConnectNotificationManagerCompat(getContext());
    }

    /**
     * Initializes the {@link ApplicationContextProvider} instance.
     *
     * @param application application instance
     */
    static void init(final Application application) {
        // Not synchronized or volatile; a second call replaces the provider and its notification
        // manager.
        instance = new ApplicationContextProvider(application);
    }

    /**
     * Returns the singleton instance of {@link ApplicationContextProvider} class.
     *
     * This class provides context and other related classes.
     *
     * @return {@link ApplicationContextProvider} instance
     * @throws IllegalStateException if {@link ApplicationContextProvider} is not initialized
     */
    public static ApplicationContextProvider getInstance() {
        // Fails fast with IllegalStateException instead of handing out null before init().
        if (instance == null) {
            throw new IllegalStateException("Must call init() first");
        }
        return instance;
    }

    /**
     * @return the application
     */
    public final Application getApplication() {
        return applicationRef.get();
    }

    /**
     * @return the application cache directory
     */
    public final File getCacheDirectory() {
        return getApplication().getCacheDir();
    }

    /**
     * @return the application context
     */
    public final Context getContext() {
        return getApplication().getApplicationContext();
    }

    /**
     * Returns the {@link AppConnectNotificationManagerCompat} instance.
     *
     * @return the {@link AppConnectNotificationManagerCompat} instance
     */
    @Contract(pure = true)
    public final AppConnectNotificationManagerCompat getNotificationManager() {
        return notificationManager;
    }

    /**
     * @return the {@link ResourceRepository} instance
     */
    public final ResourceRepository getResourceRepository() {
        return AppConnectResourceRepository.getInstance();
    }

    /**
     * @param name The shared preferences name.
     * @return the shared preferences instance with given name for application context data storage
     */
    @Override
    public final SharedPreferences getSharedPreferences(final String name) {
        // MODE_PRIVATE keeps the preference file readable only by this app.
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public final void subscribeActivityLifecycle(final Application.ActivityLifecycleCallbacks lifecycleCallbacks) {
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public final void unsubscribeActivityLifecycle(final Application.ActivityLifecycleCallbacks lifecycleCallbacks) {
        getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
