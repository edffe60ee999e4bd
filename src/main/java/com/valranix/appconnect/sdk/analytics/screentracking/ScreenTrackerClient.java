package com.valranix.appconnect.sdk.analytics.screentracking;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Client interface for tracking {@link Activity}, {@link android.app.Fragment},
 * {@link androidx.fragment.app.Fragment} and any {@link View}.
 * The client provides methods for viewStarted and viewStopped which corresponds
 * a {@link Activity}, {@link android.app.Fragment}, {@link androidx.fragment.app.Fragment}
 * or a {@link View}. The client also provides additional methods for getting
 * the other collected information from the tracker.
 */
public interface ScreenTrackerClient
{
    /**
     * Returns the last {@link Activity} which started tracking and has not yet stopped.
     *
     * @return last {@link Activity} which started tracking and has not yet stopped
     */
    @Nullable
    Activity getCurrentActivity();

    /**
     * Returns the last {@link View} / {@link Activity} / {@link android.app.Fragment}
     * id which started tracking and has not yet stopped.
     *
     * @return last {@link View} / {@link Activity} / {@link android.app.Fragment}
     * id which started tracking and has not yet stopped
     */
    @Nullable
    String getLastVisibleViewId();

    /**
     * Returns the last {@link View} / {@link Activity} / {@link android.app.Fragment}
     * id which started tracking and had not yet stopped before the application goes into background.
     *
     * @return last {@link View} / {@link Activity} / {@link android.app.Fragment}
     * id which started tracking and had not yet stopped before the application goes into background
     */
    @Nullable
    String getLastVisibleViewIdBeforeBackground();

    /**
     * Returns the last {@link View} / {@link Activity} / {@link android.app.Fragment}
     * label which started tracking and has not yet stopped.
     *
     * @return last {@link View} / {@link Activity} / {@link android.app.Fragment}
     * label which started tracking and has not yet stopped
     */
    @Nullable
    String getLastVisibleViewLabel();

    /**
     * Notifies the library that a {@link Activity} will start tracking.
     * <p>
     * Each tracked {@link Activity} must be stopped with
     * {@link ScreenTrackerClient#viewStopped(Activity, String)} method.
     *
     * @param activity The {@link Activity} which will be tracked.
     * @param label    A label for the activity.
     */
    void viewStarted(@NonNull Activity activity, @NonNull String label);

    /**
     * Notifies the library that a {@link View} will start tracking.
     * <p>
     * Each tracked {@link View} must be stopped with
     * {@link ScreenTrackerClient#viewStopped(View, String)} method.
     *
     * @param view  The {@link View} which will be tracked.
     * @param label A label for the view.
     */
    void viewStarted(@NonNull View view, @NonNull String label);

    /**
     * Notifies the library that a {@link android.app.Fragment} will start tracking.
     * <p>
     * Each tracked {@link android.app.Fragment} must be stopped with
     * {@link ScreenTrackerClient#viewStopped(android.app.Fragment, String)} method.
     *
     * @param fragment The {@link android.app.Fragment} which will be tracked.
     * @param label    A label for the fragment.
     */
    void viewStarted(@NonNull android.app.Fragment fragment, @NonNull String label);

    /**
     * Notifies the library that a {@link androidx.fragment.app.Fragment} will start tracking.
     * <p>
     * Each tracked {@link androidx.fragment.app.Fragment} must be stopped with
     * {@link ScreenTrackerClient#viewStopped(androidx.fragment.app.Fragment, String)} method.
     *
     * @param fragment The {@link androidx.fragment.app.Fragment} which will be tracked.
     * @param label    A label for the fragment.
     */
    void viewStarted(@NonNull androidx.fragment.app.Fragment fragment, @NonNull String label);

    /**
     * Notifies the library that a {@link Activity} will stop tracking.
     * <p>
     * Each tracked {@link Activity} must be stopped with this method.
     *
     * @param activity The {@link Activity} which will be stopped.
     * @param label    A label for the activity.
     */
    void viewStopped(@NonNull Activity activity, @NonNull String label);

    /**
     * Notifies the library that a {@link View} will stop tracking.
     * <p>
     * Each tracked {@link View} must be stopped with this method.
     *
     * @param view  The {@link View} which will be stopped.
     * @param label A label for the view.
     */
    void viewStopped(@NonNull View view, @NonNull String label);

    /**
     * Notifies the library that a {@link android.app.Fragment} will stop tracking.
     * <p>
     * Each tracked {@link android.app.Fragment} must be stopped with this method.
     *
     * @param fragment The {@link android.app.Fragment} which will be stopped.
     * @param label    A label for the fragment.
     */
    void viewStopped(@NonNull android.app.Fragment fragment, @NonNull String label);

    /**
     * Notifies the library that a {@link androidx.fragment.app.Fragment} will stop tracking.
     * <p>
     * Each tracked {@link androidx.fragment.app.Fragment} must be stopped with this method.
     *
     * @param fragment The {@link androidx.fragment.app.Fragment} which will be stopped.
     * @param label    A label for the fragment.
     */
    void viewStopped(@NonNull androidx.fragment.app.Fragment fragment, @NonNull String label);

}
