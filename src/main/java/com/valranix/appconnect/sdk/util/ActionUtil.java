package com.valranix.appconnect.sdk.util;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManager;
import com.valranix.appconnect.sdk.util.packaging.AppConnectPackageManagerProvider;

/**
 * Util class for actions.
 */
public final class ActionUtil {

    private ActionUtil() {
        // Utility class, prevent initialization.
    }

    /**
     * Creates Intent to open URL or deep link.
     *
     * @param dataUrl String URL or deep link.
     *
     * @return {@link Intent}.
     */
    @NonNull
    public static Intent getActionViewIntent(final String dataUrl) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context in performNotificationAction, which has no activity task to join.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(dataUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Creates action intent for notification.
     *
     * @param actionType String action type.
     * @param dataUrl    String URL or deep link to open.
     *
     * @return An {@link Intent} or null.
     */
    @Nullable
    public static Intent getNotificationActionIntent(final String actionType, @NonNull final String dataUrl) {

        Intent actionIntent = null;

        // Switching on a String throws NullPointerException when actionType is null, so callers
        // must pass a non-null type.
        switch (actionType) {
            case "GO_TO_URL":
            case "GO_TO_DEEPLINK":
                // An empty URL yields no intent, so GO_TO_URL and GO_TO_DEEPLINK do nothing rather
                // than launching a view with no data.
                if (!TextUtils.isEmpty(dataUrl)) {
                    actionIntent = getActionViewIntent(dataUrl);
                }
                break;
            case "OPEN_APP":
                actionIntent = getOpenAppIntent(ApplicationContextProvider.getInstance(), AppConnectPackageManagerProvider.getPackageManager());
                break;
            // NOTHING and any unknown type return null, and performNotificationAction treats null
            // as "no action".
            case "NOTHING":
            default:
                break;
        }

        return actionIntent;
    }

    /**
     * Creates an {@link Intent} to open application.
     *
     * @param contextProvider {@link ApplicationContextProvider}.
     * @param packageManager  {@link AppConnectPackageManager}.
     *
     * @return an {@link Intent} or null
     */
    @Nullable
    public static Intent getOpenAppIntent(@NonNull final ApplicationContextProvider contextProvider, @NonNull final AppConnectPackageManager packageManager) {
        final Intent openAppIntent = contextProvider.getContext().getPackageManager().getLaunchIntentForPackage(packageManager.getAppPackageName());
        // The package manager returns null when the package has no launcher activity; that null is
        // passed on to the caller.
        if (openAppIntent == null) {
            return null;
        } else {
            // SINGLE_TOP reuses the launcher activity when it is already on top instead of
            // stacking a copy.
            openAppIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            return openAppIntent;
        }
    }

    /**
     * Performs action with type and URL.
     *
     * @param actionType String action type.
     * @param dataUrl    String URL to open.
     */
    public static void performNotificationAction(final String actionType, final String dataUrl) {
        final Intent actionIntent = getNotificationActionIntent(actionType, dataUrl);
        if (actionIntent != null) {
            try {
                // Any failure, for example no activity able to handle the URL, is logged and not
                // rethrown, so a notification action never crashes the caller.
                ApplicationContextProvider.getInstance().getApplication().startActivity(actionIntent);
            } catch (Exception e) {
                ConnectLog.getInstance().error("Unable to perform action with type " + actionType + " and url : " + dataUrl, e);
            }
        }
    }
}
