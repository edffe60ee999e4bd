/*
 * Takes delayed screenshots of tracked screens and uploads them as PNG files. Each request posts
 * one task to the main thread. When the delay ends, the task resolves the screen to a view, checks
 * that the view has been laid out, draws it into a bitmap, compresses it and sends it as a
 * multipart upload. The handler is the only shared state. Each task keeps just a weak reference to
 * its screen and its own event id, so overlapping requests stay independent.
 */
package com.valranix.appconnect.sdk.remote.snapshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.network.AppConnectServiceProvider;
import com.valranix.appconnect.sdk.network.callbacks.AppConnectCallBack;
import com.valranix.appconnect.sdk.network.error.AppConnectError;
import com.valranix.appconnect.sdk.network.error.AppConnectRetrofitError;
import com.valranix.appconnect.sdk.network.snapshot.CollectSnapshotsResponseModel;
import com.valranix.appconnect.sdk.snapshot.SnapshotClient;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.okhttp3.MediaType;
import com.valranix.okhttp3.MultipartBody;
import com.valranix.okhttp3.RequestBody;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

/**
 * Snapshot module's client, loaded by name by the bridging snapshot client. After the configured
 * latency it draws the tracked screen into a PNG and uploads it under the id of its view event.
 *
 * @hide
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class SnapshotRemoteClientImpl implements SnapshotClient {

    /**
     * The handler is bound to the main looper, so drawing happens on the UI thread, which view
     * access needs, whatever thread asked for the snapshot.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void collectSnapshot(@NonNull Activity activity, @NonNull String eventId) {
        collectLater(activity, eventId);
    }

    @Override
    public void collectSnapshot(@NonNull Object fragment, @NonNull String eventId) {
        collectLater(fragment, eventId);
    }

    /**
     * The screen is held weakly while waiting, so a screen closed meanwhile is not kept nor drawn.
     */
    private void collectLater(@NonNull Object screen, @NonNull final String eventId) {
        final WeakReference<Object> screenRef = new WeakReference<>(screen);
        // The delay is read from the global config each time a request is made. A config change
        // therefore affects only requests made after it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the screen has been collected, get() returns null. viewOf then yields null,
                // because null matches no instanceof check.
                final View view = viewOf(screenRef.get());
                // A view of zero width or height would make Bitmap.createBitmap throw. Such views
                // are skipped instead, which covers screens that have not yet been laid out.
                if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                    ConnectLog.getInstance().debug("No laid out view to snapshot for view event " + eventId);
                    return;
                }
                // The event id names the file, so event "abc" is uploaded as "abc.png".
                upload(eventId + ".png", draw(view));
            }
        }, AppConnect.getConfig().getAppConnectSnapshotConfig().getLatency());
    }

    @Nullable
    private static View viewOf(@Nullable Object screen) {
        if (screen instanceof Activity) {
            // The decor view is the window's root, so the image covers the whole window and not
            // only the content area.
            return ((Activity) screen).getWindow().getDecorView();
        }
        // A fragment whose view has not been created, or has been destroyed, returns null here and
        // is skipped.
        if (screen instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) screen).getView();
        }
        if (screen instanceof android.app.Fragment) {
            return ((android.app.Fragment) screen).getView();
        }
        // A view passed directly as the tracked object is drawn as is, and any other type gives
        // null.
        return screen instanceof View ? (View) screen : null;
    }

    @NonNull
    private static byte[] draw(@NonNull View view) {
        // ARGB_8888 uses four bytes per pixel, so a 1080 by 1920 view briefly takes about 8.3 MB.
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // The bitmap is recycled only after compressing, when the PNG bytes are already in the
        // stream, so its pixel memory is freed before the upload.
        bitmap.recycle();
        return out.toByteArray();
    }

    private static void upload(@NonNull final String fileName, @NonNull byte[] png) {
        // The form field is named "file", and the file name is sent both in the part and as the
        // call's first argument.
        final MultipartBody.Part part = MultipartBody.Part.createFormData("file", fileName,
                RequestBody.create(MediaType.parse("image/png"), png));
        // The call is enqueued to run asynchronously. Either kind of failure is only logged, with
        // no retry, so a failed snapshot is lost.
        AppConnectServiceProvider.getInstance()
                .getSnapshotService()
                .collectSnapshots(fileName, part)
                .enqueue(new AppConnectCallBack<CollectSnapshotsResponseModel>() {
                    @Override
                    protected void onErrorResponse(AppConnectError error) {
                        ConnectLog.getInstance().error("Snapshot " + fileName + " could not be sent", error);
                    }

                    @Override
                    protected void onErrorResponse(AppConnectRetrofitError error) {
                        ConnectLog.getInstance().error("Snapshot " + fileName + " could not be sent", error);
                    }

                    @Override
                    protected void onResponse(CollectSnapshotsResponseModel response) {
                        ConnectLog.getInstance().verbose("Snapshot " + fileName + " has been sent");
                    }
                });
    }
}
