/*
 * A fragment lifecycle callback that keeps a ViewIdRegistry current. It registers the fragment at
 * several lifecycle points and writes its id into the saved state, so a recreated fragment gets
 * the same id back.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentViewIdLifecycleCallback extends FragmentManager.FragmentLifecycleCallbacks
{
    private ViewIdRegistry<Fragment> viewIdRegistry;

    FragmentViewIdLifecycleCallback(ViewIdRegistry<Fragment> viewIdRegistry)
    {
        this.viewIdRegistry = viewIdRegistry;
    }

    @Override
    public void onFragmentActivityCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState)
    {
        // Registering again at later stages keeps the id already mapped to this fragment, so the
        // repeated calls do not change it.
        viewIdRegistry.registerView(f, savedInstanceState);
    }

    @Override
    public void onFragmentCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState)
    {
        viewIdRegistry.registerView(f, savedInstanceState);
    }

    @Override
    public void onFragmentPreCreated(FragmentManager fm, Fragment f, Bundle savedInstanceState)
    {
        // The earliest of the hooks used here, and it already receives the saved bundle that holds
        // a previous id.
        viewIdRegistry.registerView(f, savedInstanceState);
    }

    @Override
    public void onFragmentSaveInstanceState(FragmentManager fm, Fragment f, Bundle outState)
    {
        // The id is written before super so it becomes part of outState.
        viewIdRegistry.saveViewId(f, outState);
        super.onFragmentSaveInstanceState(fm, f, outState);
    }

    @Override
    public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle savedInstanceState)
    {
        viewIdRegistry.registerView(f, savedInstanceState);
    }
}
