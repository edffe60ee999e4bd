package com.miralix.android.divvydrive.Autofill.v2.util;

import android.util.Log;

/**
 * Logging for the autofill classes and the setting of how strictly web domains are checked.
 */
public final class Util {

    public static final String TAG = "DivvyAutofill";

    /**
     * Which web domains must prove with a Digital Asset Link that they belong to the app before
     * they are filled: none, log-in pages only, or all pages.
     */
    public enum DalCheckRequirement {Disabled, LoginOnly, AllUrls}

    /**
     * Throws even when called through reflection, so no instance can exist.
     */
    private Util() {
        throw new UnsupportedOperationException("Provides static methods only.");
    }

    public static void logd(String message, Object... params) {
        Log.d(TAG, format(message, params));
    }

    public static void logw(String message, Object... params) {
        Log.w(TAG, format(message, params));
    }

    public static void loge(String message, Object... params) {
        Log.e(TAG, format(message, params));
    }

    /**
     * Formats only when there are values, so a message with a stray '%' and no values is logged as
     * it is; a null message is logged as "null".
     */
    private static String format(String message, Object... params) {
        if (message == null) {
            return "null";
        }
        if (params == null || params.length == 0) {
            return message;
        }
        try {
            // A pattern that does not fit the values makes String.format throw, for example "%d"
            // with "x". In that case the raw pattern is logged instead of losing the line.
            return String.format(message, params);
        } catch (RuntimeException e) {
            return message;
        }
    }
}
