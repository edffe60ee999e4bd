/*
 * Resolves Android resources by ID for the library through a lazily created singleton that holds
 * no state of its own. Every getter asks ApplicationContextProvider for the current Context on
 * each call, so values come from whatever context the provider holds at that moment, and the
 * provider must already have one before any getter runs.
 */
package com.valranix.appconnect.sdk.util;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import androidx.annotation.ArrayRes;
import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntegerRes;
import androidx.annotation.RestrictTo;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.valranix.appconnect.sdk.ApplicationContextProvider;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AppConnectResourceRepository implements ResourceRepository {
    private static AppConnectResourceRepository instance;

    private AppConnectResourceRepository() {

    }

    /**
     * Creates the single instance on the first call and returns that same instance on every later
     * call.
     */
    public static AppConnectResourceRepository getInstance() {
        if (instance == null) {
            instance = new AppConnectResourceRepository();
        }
        return instance;
    }

    @Override
    public final boolean getBoolean(final int id) {
        return ApplicationContextProvider.getInstance().getContext().getResources().getBoolean(id);
    }

    @Override
    @ColorInt
    public final int getColor(@ColorRes final int id) {
        // ContextCompat chooses the color lookup that matches the running platform version, so
        // callers need no version check of their own.
        return ContextCompat.getColor(ApplicationContextProvider.getInstance().getContext(), id);
    }

    @Override
    public final float getDimension(@DimenRes final int id) {
        return ApplicationContextProvider.getInstance().getContext().getResources().getDimension(id);
    }

    @Override
    public final Drawable getDrawable(@DrawableRes final int id) {
        // Only releases above LOLLIPOP take the themed Resources call; LOLLIPOP itself and older
        // releases go through ContextCompat, which resolves the drawable on those versions.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            return ApplicationContextProvider.getInstance().getContext().getResources().getDrawable(id, ApplicationContextProvider.getInstance().getContext().getTheme());
        } else {
            return ContextCompat.getDrawable(ApplicationContextProvider.getInstance().getContext(), id);
        }
    }

    @Override
    public final float getFloat(@DimenRes final int id) {
        TypedValue typedValue = new TypedValue();
        // Passing true resolves resource references, so an entry that points at another resource
        // yields the final value, which getFloat then reads as a raw float.
        ApplicationContextProvider.getInstance().getContext().getResources().getValue(id, typedValue, true);
        return typedValue.getFloat();
    }

    @Override
    public final int getInteger(@IntegerRes final int id) {
        return ApplicationContextProvider.getInstance().getContext().getResources().getInteger(id);
    }

    @Override
    public final String getString(@StringRes final int id) {
        return ApplicationContextProvider.getInstance().getContext().getString(id);
    }

    @Override
    public final String[] getStringArray(@ArrayRes final int id) {
        return ApplicationContextProvider.getInstance().getContext().getResources().getStringArray(id);
    }

    @Override
    public final String getString(@StringRes final int resId, final Object... formatArgs) {
        // The formatArgs fill the resource's format specifiers; for example, a resource "%1$d
        // items" with the argument 3 gives "3 items".
        return ApplicationContextProvider.getInstance().getContext().getString(resId, formatArgs);
    }

}
