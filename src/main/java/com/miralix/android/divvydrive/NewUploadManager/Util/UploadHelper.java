/*
 * Collects upload helpers: size and Base64 formatting, lookups of a file id in pause and cancel id
 * lists, ordering files by size, starting UploadService, and posting its progress notification.
 * updateNotification creates the notification manager and builder on its first call and keeps them
 * in static fields that later calls only update, so title, text and progress carry over between
 * calls. Foreground updates and stopForeground go through the UploadService given to
 * setUploadService, which must be called before them.
 */
package com.miralix.android.divvydrive.NewUploadManager.Util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.common.collect.ComparisonChain;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadLocalFile;
import com.miralix.android.divvydrive.NewUploadManager.Service.UploadService;
import com.miralix.android.divvydrive.NewUploadManager.UI.UploadNotificationActivity;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UploadHelper {
    /**
     * Used as the notification channel id on Android O and later.
     */
    private static String NOTIFICATION_MANAGER_ID = "0";
    /**
     * Id for ordinary notify calls; startForeground uses 1, so the two paths post under different
     * ids.
     */
    private static int NOTIFICATION_MANAGER_COMPAT_ID = 0;
    public static NotificationManagerCompat notificationManagerCompat;
    public static NotificationManager notification_manager;
    public static Notification.Builder builder;
    public static NotificationCompat.Builder backupBuilder;
    private static UploadHelper instance;
    private UploadService uploadService;

    public static UploadHelper getInstance() {
        if (instance == null)
            instance = new UploadHelper();

        return instance;
    }

    /**
     * Returns sizes below 1000 unchanged, otherwise scales by powers of 1000: exp is the floor of
     * log base 1000, picking k, M, G, T, P or E. Example: 1500 gives exp 1, so 1500/1000 prints as
     * 1.50 kB; 999 prints as 999 B. The decimal separator follows the default locale.
     */
    public static String getStringSizeLengthFile(long size) {

        if (size < 1000) {
            return size + " B";
        }

        int exp = (int) (Math.log(size) / Math.log(1000));
        String pre = ("" + "kMGTPE".charAt(exp - 1));
        return String.format("%.2f %sB", size / Math.pow(1000, exp), pre);
    }

    public static String bytesToBase64(byte[] encBytes) {
        String hashed;
        // Both encoders use the standard alphabet, but android.util.Base64 with DEFAULT wraps
        // lines every 76 characters and ends with a newline, while the java.util encoder adds no
        // line breaks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            hashed = Base64.getEncoder().encodeToString(encBytes);
        } else {
            hashed = android.util.Base64.encodeToString(encBytes, android.util.Base64.DEFAULT);
        }
        return hashed;
    }

    /**
     * Linear scan returning true at the first id equal to the file's id; an empty list gives
     * false. The file's id is the receiver of equals, so a null id throws.
     */
    public boolean duraklatilacakMi(List<String> durdurulacaklar, UploadLocalFile uploadLocalFile) {
        for (String id : durdurulacaklar) {
            if (uploadLocalFile.getId().equals(id)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same scan as duraklatilacakMi, run against the cancel list.
     */
    public boolean iptalEdilecekMi(List<String> iptalEdilecekler, UploadLocalFile uplaodLoc) {
        for (String id : iptalEdilecekler) {
            if (uplaodLoc.getId().equals(id)) {
                return true;
            }
        }

        return false;
    }

    public void setUploadService(UploadService u) {
        uploadService = u;
    }

    /**
     * Sorts the given list in place by getDosyaBoyutu, ascending, and returns that same list; null
     * or empty input returns a new empty list instead.
     */
    public List<UploadLocalFile> sirala(List<UploadLocalFile> liste) {
        if (liste != null && liste.size() > 0) {
            Collections.sort(liste, new Comparator<UploadLocalFile>() {
                @Override
                public int compare(UploadLocalFile fileRealm1, UploadLocalFile fileRealm2) {
                    return ComparisonChain.start()
                            .compare(fileRealm1.getDosyaBoyutu(), fileRealm2.getDosyaBoyutu()).result();
                }
            });

            return liste;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * On O and later a service started with startForegroundService must call startForeground
     * within a short time or the system raises an error.
     */
    public void startUploadService(Context context) {
        Intent myService = new Intent(context, UploadService.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(myService);
        } else {
            context.startService(myService);
        }
    }

    /**
     * Passing true also removes the foreground notification.
     */
    public void stopForeground() {
        uploadService.stopForeground(true);
    }

    public void updateNotification(int linear_desc, int linear_count, String notification_title, String sonradanEklenenDosya, Context context, boolean foreground) {

        // linear_desc is the progress and linear_count the maximum passed to setProgress. Equal
        // values mean done: both become 0, and setProgress(0, 0, false) removes the bar. Example:
        // 3 of 5 shows a bar at 3/5, while 5 of 5 clears it.
        if (linear_desc == linear_count) {
            linear_desc = 0;
            linear_count = 0;

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // First call on O and later: creates the low-importance channel with vibration off and
            // builds the shared builder; later calls take the else branch.
            if (notification_manager == null) {

                final Intent intent = new Intent(context, UploadNotificationActivity.class);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PendingIntent.getActivity(context, 0, intent, 0);

                notification_manager = context.getSystemService(NotificationManager.class);
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_MANAGER_ID, "Yedekleme", NotificationManager.IMPORTANCE_LOW);
                channel.enableVibration(false);
                notification_manager.createNotificationChannel(channel);

                // getIdentifier resolves the drawable named by the app_logo string in the given
                // package at run time, and yields 0 when no such resource exists.
                int resource_ico = context.getResources().getIdentifier(context.getString(R.string.app_logo), "drawable", "com.miralix.android.arabicadrive");
                backupBuilder = new NotificationCompat.Builder(context, NOTIFICATION_MANAGER_ID)
                        .setContentTitle(notification_title)
                        .setContentText(sonradanEklenenDosya)
                        .setProgress(linear_count, linear_desc, false)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setSound(null)
                        .setSmallIcon(resource_ico);

            } else {
                backupBuilder.setContentText(sonradanEklenenDosya)
                        .setContentTitle(notification_title)
                        .setOngoing(true)
                        .setProgress(linear_count, linear_desc, false);
                // Because of the reset above, the values are equal here only when the caller
                // reported completion; the notification then becomes dismissible and is removed
                // when tapped.
                if (linear_desc == linear_count) {
                    backupBuilder.setAutoCancel(true)
                            .setOngoing(false);

                }
            }
            // Foreground mode hands the notification to startForeground with id 1 on the service
            // from setUploadService; otherwise it is posted with id 0.
            if (foreground) {
                uploadService.startForeground(1, backupBuilder.build());

            } else {
                notification_manager.notify(NOTIFICATION_MANAGER_COMPAT_ID, backupBuilder.build());
            }

        } else {
            // Before O there are no channels: the compat manager and a Notification.Builder are
            // created once, with defaults cleared, no sound, a zero vibration pattern and minimum
            // priority.
            if (notificationManagerCompat == null) {
                PendingIntent.getActivity(context, 0, new Intent(context, Giris_Sayfasi.class), PendingIntent.FLAG_UPDATE_CURRENT);
                builder = new Notification.Builder(context);


                builder.setDefaults(0);


                notificationManagerCompat = NotificationManagerCompat.from(context);
                int resource_ico = context.getResources().getIdentifier(context.getString(R.string.app_logo), "drawable", "com.miralix.android.arabicadrive");
                builder.setSmallIcon(resource_ico)
                        .setContentTitle(notification_title)
                        .setContentText(sonradanEklenenDosya)
                        .setProgress(linear_count, linear_desc, false)
                        .setAutoCancel(false)
                        .setOngoing(true)
                        .setSound(null)
                        .setVibrate(new long[]{0})
                        .setPriority(Notification.PRIORITY_MIN);

            } else {
                builder.setContentText(sonradanEklenenDosya)
                        .setContentTitle(notification_title)
                        .setOngoing(true)
                        .setSound(null)
                        .setVibrate(new long[]{0})
                        .setPriority(Notification.PRIORITY_MIN)
                        .setProgress(linear_count, linear_desc, false);
                // Same completion handling as in the O branch.
                if (linear_desc == linear_count) {
                    builder.setAutoCancel(true)
                            .setOngoing(false);

                }

            }
            // Same choice between startForeground and a plain notify as in the O branch.
            if (foreground) {
                uploadService.startForeground(1, builder.build());

            } else {
                notificationManagerCompat.notify(NOTIFICATION_MANAGER_COMPAT_ID, builder.build());
            }
        }
    }

}
