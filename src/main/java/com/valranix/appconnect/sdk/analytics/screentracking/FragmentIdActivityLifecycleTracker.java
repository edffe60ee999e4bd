/*
 * Attaches a fragment id callback to every FragmentActivity as it is created, so its fragments,
 * nested ones included, are registered in a shared ViewIdRegistry. Each callback is kept in a
 * weakly keyed map under its activity and is unregistered from the same fragment manager when that
 * activity is destroyed. Activities of other types are ignored, and the remaining lifecycle events
 * do nothing.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.WeakHashMap;

public class FragmentIdActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks
{
    private final ViewIdRegistry<Fragment> viewIdRegistry;

    /**
     * Created on the first onActivityCreated; weak keys let destroyed activities be collected
     * without removing them explicitly.
     */
    private WeakHashMap<Activity, FragmentManager.FragmentLifecycleCallbacks> fragmentCallbacks = null;

    FragmentIdActivityLifecycleTracker(ViewIdRegistry<Fragment> viewIdRegistry)
    {
        this(null, viewIdRegistry);
    }

    @Override
    public void onActivityCreated(@Nullable
                                  Activity activity, Bundle savedInstanceState)
    {
        // Because the map is created lazily, onActivityDestroyed must handle a null map.
        if (fragmentCallbacks == null)
        {
            fragmentCallbacks = new WeakHashMap<Activity, FragmentManager.FragmentLifecycleCallbacks>();
        }

        if (activity instanceof FragmentActivity)
        {
            final FragmentViewIdLifecycleCallback callback = new FragmentViewIdLifecycleCallback(viewIdRegistry);
            // The callback is stored before it is registered; passing true also covers child
            // fragment managers, so nested fragments get ids.
            fragmentCallbacks.put(activity, callback);
            ((FragmentActivity) activity).getSupportFragmentManager()
                                         .registerFragmentLifecycleCallbacks(callback, true);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        if (activity instanceof FragmentActivity && fragmentCallbacks != null)
        {
            // Fetches the exact callback instance registered at creation, because unregistering
            // works on that instance.
            final FragmentManager.FragmentLifecycleCallbacks callback = fragmentCallbacks.get(activity);
            ((FragmentActivity) activity).getSupportFragmentManager()
                                         .unregisterFragmentLifecycleCallbacks(callback);
        }
    }

    private FragmentIdActivityLifecycleTracker(@Nullable
                                               WeakHashMap<Activity, FragmentManager.FragmentLifecycleCallbacks> fragmentCallbacks,
                                               @NonNull
                                               ViewIdRegistry<Fragment> fragmentIds)
    {
        viewIdRegistry = fragmentIds;
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {

    }
}
