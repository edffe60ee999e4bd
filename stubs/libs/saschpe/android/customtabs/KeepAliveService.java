// Stand-in for the android-customtabs library's saschpe.android.customtabs.KeepAliveService: the service a browser binds to keep the app alive behind a Custom Tab.
package saschpe.android.customtabs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Does nothing but accept the binding; being bound is what keeps the app's process alive.
 */
public class KeepAliveService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
