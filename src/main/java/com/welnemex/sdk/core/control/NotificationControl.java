/*
 * Posts one local notification per call and creates the notification channel on first use on
 * Android O and later. Each call takes a fresh id from a static counter starting at 1000, so new
 * notifications stack instead of replacing earlier ones. The content intent is set only when the
 * package has a launch intent.
 */
package com.welnemex.sdk.core.control;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.black.tools.log.BlackLog;

/**
 * Local notifications posted by the game. Tapping one opens the app's launch activity.
 */
public class NotificationControl {
    private static final String TAG = "NotificationControl";
    private static final String CHANNEL_ID = "sdk_local_notification";
    /**
     * Incremented on every notify attempt, even one that throws, and back at 1000 after the
     * process restarts.
     */
    private static int notificationId = 1000;

    /**
     * @return false when nothing could be posted (no context, notifications switched off)
     */
    public static boolean sendNotification(Context context, int smallIconResId, String title, String body) {
        if (context == null) {
            return false;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (!manager.areNotificationsEnabled()) {
            BlackLog.showLogW(TAG, "sendNotification -> notifications are disabled");
            return false;
        }
        // Channels exist only from API 26; the channel is created once, named after the app label,
        // and later calls find it and skip creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getApplicationInfo().loadLabel(context.getPackageManager()),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(smallIconResId != 0 ? smallIconResId : context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_IMMUTABLE exists only from API 23; with request code 0 and FLAG_UPDATE_CURRENT,
            // every notification shares one PendingIntent.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, flags));
        }
        // notify can throw SecurityException, which is logged and returned as false instead of
        // being propagated.
        try {
            manager.notify(notificationId++, builder.build());
            return true;
        } catch (SecurityException e) {
            BlackLog.showLogE(TAG, "sendNotification -> " + e);
            return false;
        }
    }
}
