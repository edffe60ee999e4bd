// Stand-in for the Android Permissions library's com.nabinbhandari.android.permissions.PermissionHandler: the callback of a permission check.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

public abstract class PermissionHandler {

    /**
     * Called when every requested permission is held.
     */
    public abstract void onGranted();

    /**
     * Called with the permissions that are not held; by default tells the user so in a toast.
     */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
    }
}
