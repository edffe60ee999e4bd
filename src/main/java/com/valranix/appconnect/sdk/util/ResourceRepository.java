/*
 * Library-restricted interface declaring lookups of application resource values by numeric id, one
 * method per value kind, plus a string lookup that also takes format arguments.
 */
package com.valranix.appconnect.sdk.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.RestrictTo;

/**
 * Gives access to the application resources by id.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface ResourceRepository {

    boolean getBoolean(int id);

    int getColor(int id);

    float getDimension(int id);

    Drawable getDrawable(int id);

    float getFloat(int id);

    int getInteger(int id);

    String getString(int id);

    String[] getStringArray(int id);

    String getString(int resId, Object... formatArgs);
}
