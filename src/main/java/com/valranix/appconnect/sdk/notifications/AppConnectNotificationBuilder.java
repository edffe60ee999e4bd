/*
 * Turns an AppConnectNotification into a posted system notification and records that it was
 * received. showNotification picks an event collector by whether the notification has an id, logs
 * the received event and tells the push client on the calling thread. It then moves to a new
 * background thread to resolve the icons, create the channel on Android 8+, and optionally
 * download a big picture. It attaches PendingIntents from NotificationIntentBuilder for tap,
 * dismiss and each button, all aimed at AppConnectNotificationReceiver, and posts the notification
 * under the notification's request code.
 */
package com.valranix.appconnect.sdk.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.valranix.appconnect.sdk.AppConnect;
import com.valranix.appconnect.sdk.ApplicationContextProvider;
import com.valranix.appconnect.sdk.network.AppConnectServiceProvider;
import com.valranix.appconnect.sdk.network.models.AppConnectNotification;
import com.valranix.appconnect.sdk.network.models.AppConnectNotificationButton;
import com.valranix.appconnect.sdk.network.models.PushNotification;
import com.valranix.appconnect.sdk.util.AppConnectResourceRepository;
import com.valranix.appconnect.sdk.util.ConnectLog;
import com.valranix.appconnect.sdk.util.TextUtils;
import com.valranix.okhttp3.ResponseBody;
import com.valranix.retrofit2.Response;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

public final class AppConnectNotificationBuilder {

    private AppConnectNotificationBuilder() {

    }

    /**
     * Fetches the image with a blocking execute(), so it must run off the main thread, as
     * showNotification's executor ensures. Returns the decoded bitmap, or null when the response
     * is not successful, the request throws IOException, or BitmapFactory cannot decode the bytes;
     * the first two cases log the URL and the last does not.
     */
    private static Bitmap loadNotificationImage(String imageUrl) {

        try {

            final Response<ResponseBody> imageRequestResponse =
                    AppConnectServiceProvider.getInstance().getCommonService()
                            .retrieveImageData(imageUrl)
                            .execute();

            if (imageRequestResponse.isSuccessful()) {

                final ResponseBody responseBody = imageRequestResponse.body();
                return BitmapFactory.decodeStream(responseBody.byteStream());
            } else {

                ConnectLog.getInstance().error("Unable to load notification Image from:"
                        + imageUrl + "\n Received status code:" + imageRequestResponse.code());
            }
        } catch (final IOException e) {

            ConnectLog.getInstance().error("Unable to load notification Image from:" + imageUrl, e);
        }

        return null;
    }

    public static void showNotification(@NotNull final AppConnectNotification notification) {

        final String notificationId = notification.getNotificationId();
        final String scheduleId = notification.getScheduleId();

        ConnectLog.getInstance().verbose("Scheduling an event to show a notification if id is exist");

        // A notification without an id gets the no-op collector, so received, open, dismiss and
        // click events are recorded only for notifications that carry one.
        final NotificationReceiverEventCollector notificationReceiverEventCollector =
                notificationId == null
                        ? new NoOpNotificationReceiverEventCollector()
                        : new NotificationEventCollector(notificationId, scheduleId);

        // This runs on the calling thread before any background work, so the received event is
        // already collected by the time the notification is built.
        notificationReceiverEventCollector.collectNotificationReceivedEvent();


        if (notification instanceof PushNotification) {

            AppConnect.getPushClient().notifyPushMessageReceived((PushNotification) notification);
        }

        final Context context = ApplicationContextProvider.getInstance().getContext();

        // A fresh single-thread executor does the build because loading the big picture makes a
        // blocking network call, which Android forbids on the main thread.
        Executors.newSingleThreadExecutor().execute(() -> {

            ConnectLog.getInstance().verbose("Switched to new executor");

            // This one value is the OS id passed to notify() and the base request code of every
            // PendingIntent below; posting again with the same value replaces the shown
            // notification.
            final int notificationNotificationId = notification.getRequestCode();

            final AppConnectNotificationConfig notificationConfig =
                    AppConnect.getConfig().getNotificationConfig();

            Bitmap largeNotificationIcon = BitmapFactory.decodeResource(context.getResources(),
                    notificationConfig.getLargeNotificationIcon());

            // decodeResource returns null when the configured resource cannot be decoded as a
            // bitmap, so the app's launcher icon is tried instead.
            if(largeNotificationIcon == null) {

                final int appIcon = context.getApplicationInfo().icon;
                largeNotificationIcon = BitmapFactory.decodeResource(context.getResources(), appIcon);
                ConnectLog.getInstance().verbose("You can set large notification icon to be used on notification, check documentation");
            }

            Drawable smallNotificationDrawable = null;

            // A missing small icon resource is only logged; the drawable stays null, and
            // setSmallIcon below then uses the app icon.
            try {
                smallNotificationDrawable = AppConnectResourceRepository.getInstance().getDrawable(notificationConfig.getSmallNotificationIcon());
            } catch (Resources.NotFoundException exception) {
                ConnectLog.getInstance().error("You should set small notification icon to be used on notification !", exception);
            }

            // Channels exist only from Android 8 (API 26). Creating the channel before notify()
            // makes sure the channel id given to the builder exists; creating it again on later
            // calls is allowed by the platform.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                final NotificationChannel notificationChannel =
                        new NotificationChannel(notificationConfig.getDefaultNotificationChannelId(),
                                notificationConfig.getDefaultNotificationChannelName(),
                                notificationConfig.getDefaultNotificationChannelImportance());

                final NotificationManager notificationManager =
                        (NotificationManager) ApplicationContextProvider
                                .getInstance()
                                .getContext()
                                .getSystemService(Context.NOTIFICATION_SERVICE);

                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Open and delete intents share one request code but differ by action, which keeps
            // their PendingIntents distinct. setAutoCancel removes the notification once it is
            // tapped.
            final NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, notificationConfig.getDefaultNotificationChannelId())
                            .setAutoCancel(true)
                            .setContentIntent(
                                    new NotificationIntentBuilder(
                                            ApplicationContextProvider.getInstance(),
                                            AppConnectNotificationReceiver.ACTION_PUSH_OPEN,
                                            notification,
                                            notificationNotificationId)
                                            .build())
                            .setDeleteIntent(new NotificationIntentBuilder(
                                    ApplicationContextProvider.getInstance(),
                                    AppConnectNotificationReceiver.ACTION_PUSH_DELETE,
                                    notification,
                                    notificationNotificationId).build())
                            .setContentText(notification.getContentBody())
                            .setContentTitle(notification.getContentTitle())
                            .setSmallIcon(smallNotificationDrawable == null
                                    ? context.getApplicationInfo().icon
                                    : notificationConfig.getSmallNotificationIcon());

            final NotificationCompat.Style style;

            // An image URL selects the picture layout. An empty URL, or a download that yields no
            // bitmap, falls back to the big text layout with the configured large icon.
            if (!TextUtils.isEmpty(notification.getNotificationImageUrl())) {

                final Bitmap bigPictureBitmap =
                        AppConnectNotificationBuilder.loadNotificationImage(
                                notification.getNotificationImageUrl());

                if (bigPictureBitmap == null) {

                    final NotificationCompat.BigTextStyle bigTextStyle =
                            new NotificationCompat.BigTextStyle();

                    bigTextStyle.setBigContentTitle(notification.getContentTitle())
                            .bigText(notification.getContentBody());

                    style = bigTextStyle;

                    notificationBuilder.setLargeIcon(largeNotificationIcon);
                } else {

                    final NotificationCompat.BigPictureStyle bigPictureStyle =
                            new NotificationCompat.BigPictureStyle();

                    bigPictureStyle.bigPicture(bigPictureBitmap)
                            .bigLargeIcon(largeNotificationIcon)
                            .setBigContentTitle(notification.getContentTitle());

                    style = bigPictureStyle;

                    // Collapsed, the downloaded picture shows as the large icon; expanded,
                    // bigLargeIcon shows the configured icon instead. Max priority and public
                    // visibility are set only for picture notifications.
                    notificationBuilder.setLargeIcon(bigPictureBitmap);
                    notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                }
            } else {

                final NotificationCompat.BigTextStyle bigTextStyle =
                        new NotificationCompat.BigTextStyle();

                bigTextStyle.setBigContentTitle(notification.getContentTitle())
                        .bigText(notification.getContentBody());

                style = bigTextStyle;

                notificationBuilder.setLargeIcon(largeNotificationIcon);
            }

            notificationBuilder.setStyle(style);

            List<? extends AppConnectNotificationButton> buttons = notification.getButtons();

            //if notification contain button then add action to action builder with notification id.
            if (buttons != null) {

                // The index i goes into setButton, and build() adds it to the request code: with
                // request code 40 and three buttons, the PendingIntents use 40, 41 and 42.
                // setOsNotificationId lets the receiver cancel this notification after a click.
                // Action icon 0 means the button has no icon.
                for (int i = 0; i < buttons.size(); i++) {

                    final AppConnectNotificationButton button = buttons.get(i);
                    notificationBuilder.addAction(0, button.getText(),
                            new NotificationIntentBuilder(ApplicationContextProvider.getInstance(),
                                    AppConnectNotificationReceiver.ACTION_PUSH_BUTTON_CLICK,
                                    notification, notificationNotificationId)
                                    .setButton(button, i).setOsNotificationId(notificationNotificationId)
                                    .build());
                }
            }

            final NotificationManagerCompat notificationManagerCompat =
                    NotificationManagerCompat.from(context);

            notificationManagerCompat.notify(notificationNotificationId, notificationBuilder.build());
        });
    }
}
