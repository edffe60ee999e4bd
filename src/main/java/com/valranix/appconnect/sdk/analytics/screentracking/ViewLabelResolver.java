/*
 * Chooses a display label for an activity. A non-empty viewLabel from its AppConnectView
 * annotation wins, then an entry keyed by its canonical class name in a properties mapping file,
 * and otherwise the result is null.
 */
package com.valranix.appconnect.sdk.analytics.screentracking;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.util.PropertyUtil;
import com.valranix.appconnect.sdk.util.TextUtils;

import java.util.Properties;

final class ViewLabelResolver
{
    private final Properties properties;

    ViewLabelResolver(String nameMappingFile)
    {
        // Without a mapping file name an empty Properties object is used, so every lookup misses.
        if (TextUtils.isEmpty(nameMappingFile))
        {
            properties = new Properties();
        }
        else
        {
            properties = PropertyUtil.loadPropertyFile(ApplicationContextProvider.getInstance().getApplication(),
                                                       nameMappingFile);
        }
    }

    @Nullable
    final String resolveViewLabel(Activity activity)
    {

        final AppConnectView annotation = activity.getClass().getAnnotation(AppConnectView.class);

        if (annotation != null && !TextUtils.isEmpty(annotation.viewLabel()))
        {
            return annotation.viewLabel();
        }

        final String activityCanonicalName = activity.getClass().getCanonicalName();

        // The mapped value is returned as is, and classes with no mapping get null.
        if (properties.containsKey(activityCanonicalName))
        {
            return properties.getProperty(activityCanonicalName);
        }

        return null;
    }
}
