// Stand-in for the Android Permissions library's com.nabinbhandari.android.permissions.Permissions: checks runtime permissions and reports the outcome to a handler.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Checks whether the app holds every requested permission and calls the handler with the result:
 * {@link PermissionHandler#onGranted()} when all are held, else
 * {@link PermissionHandler#onDenied(Context, ArrayList)} with the missing ones. Nothing is asked
 * of the user here; the rationale is only carried for the caller's sake.
 */
public class Permissions {

    private Permissions() {
    }

    /**
     * @param rationale shown by the library when asking; unused because nothing is asked.
     * @param options   request options; null takes the defaults.
     */
    public static void check(Context context, String[] permissions, String rationale, Options options,
                             PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }

    /**
     * Options for a permission request; the callers always pass null.
     */
    public static class Options {
    }
}
