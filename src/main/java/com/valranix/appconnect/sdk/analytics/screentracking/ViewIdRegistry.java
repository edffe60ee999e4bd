/*
 * Maps tracked objects to integer ids in a weakly keyed map, so objects no longer referenced drop
 * out. registerView reuses a known id, restores one from a saved-state bundle, or falls back to
 * the object's hash code. saveViewId writes the id back to a bundle under the same key.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.valranix.appconnect.sdk.util.Logger;

import java.util.Map;
import java.util.WeakHashMap;

final class ViewIdRegistry<T>
{
    private final WeakHashMap<T, Integer> idMap;
    private final Logger logger;

    ViewIdRegistry(@NonNull Logger logger)
    {
        this(logger, new WeakHashMap<T, Integer>());
    }

    final int getViewId(T view)
    {
        Integer id = idMap.get(view);

        if (id == null)
        {
            logger.error("Cant find an id for " + view.getClass().getSimpleName());
            // 0 stands for an unknown object and is returned after the error is logged.
            return 0;
        }

        return id;
    }

    final void saveViewId(T view, Bundle savedInstanceState)
    {
        final Integer id = idMap.get(view);

        if (id != null)
        {
            savedInstanceState.putInt("appconnect.customviewtracker.id", id);
        }
    }

    private ViewIdRegistry(@NonNull Logger logger,
                           @NonNull WeakHashMap<T, Integer> idMap)
    {
        this.idMap = idMap;
        this.logger = logger;
    }

    final void registerView(T view, Bundle savedInstanceState)
    {
        Integer viewId = idMap.get(view);

        if (viewId == null)
        {
            viewId = savedInstanceState == null ? null : (Integer) savedInstanceState.get("appconnect.customviewtracker.id");
        }

        if (viewId == null)
        {
            viewId = view.hashCode();
            idMap.put(view, viewId);
        }

        // Finds the first entry holding this id; if it belongs to another object, that entry is
        // replaced so the id points at this view. For example, if old instance A maps to 42 and
        // new instance B restores 42, A is removed and B maps to 42.
        T existingViewId = null;

        for (Map.Entry<T, Integer> customViewIdEntry : idMap.entrySet())
        {
            if (viewId.equals(customViewIdEntry.getValue()))
            {
                existingViewId = customViewIdEntry.getKey();
                break;
            }
        }

        if (existingViewId != view)
        {
            idMap.remove(existingViewId);
            idMap.put(view, viewId);
        }
    }
}
