/*
 * Gives integer ids for custom tracked objects by sending each object to the registry for its
 * type: androidx fragments, platform fragments or plain views. The ids come from whatever
 * registers objects into those registries, and an unknown type or an unregistered object yields 0.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.Fragment;

import com.valranix.appconnect.sdk.util.Logger;

final class CustomViewStorage
{

    private Logger logger;

    private final ViewIdRegistry<Fragment> fragmentIds;
    private final ViewIdRegistry<android.app.Fragment> platformFragmentIds;
    private final ViewIdRegistry<View> viewIds;

    CustomViewStorage(@NonNull Logger logger)
    {
        this(logger, new ViewIdRegistry<Fragment>(logger), new ViewIdRegistry<android.app.Fragment>(logger), new ViewIdRegistry<View>(logger));
    }

    final int getViewId(Object view)
    {
        // The three types belong to separate class hierarchies, so the order of these checks does
        // not change the result.
        if (view instanceof Fragment)
        {
            return fragmentIds.getViewId((Fragment) view);
        }
        else if (view instanceof android.app.Fragment)
        {
            return platformFragmentIds.getViewId((android.app.Fragment) view);
        }
        else if (view instanceof View)
        {
            return viewIds.getViewId((View) view);
        }

        logger.error("Unknown type for CustomViewStorage");

        // A registry also returns 0 for an unregistered object, so callers cannot tell the two
        // cases apart.
        return 0;
    }

    @VisibleForTesting
    private CustomViewStorage(@NonNull Logger logger,
                              @NonNull ViewIdRegistry<Fragment> fragmentIds,
                              @NonNull ViewIdRegistry<android.app.Fragment> platformFragmentIds,
                              @NonNull ViewIdRegistry<View> viewIds)
    {
        this.logger = logger;
        this.fragmentIds = fragmentIds;
        this.platformFragmentIds = platformFragmentIds;
        this.viewIds = viewIds;
    }

    /**
     * Exposes the androidx fragment registry so it can be shared with code that registers
     * fragments into the same instance this class reads.
     */
    final ViewIdRegistry<Fragment> getFragmentIds()
    {
        return fragmentIds;
    }
}
