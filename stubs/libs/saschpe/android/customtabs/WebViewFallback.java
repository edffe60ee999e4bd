// Stand-in for the android-customtabs library's saschpe.android.customtabs.WebViewFallback: opens the URL with an ACTION_VIEW intent.
package saschpe.android.customtabs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebViewFallback implements CustomTabsHelper.CustomTabFallback {

    @Override
    public void openUri(Context context, Uri uri) {
        // Hands the URI to any app that handles ACTION_VIEW, unlike the library, which opens its
        // own WebView activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
