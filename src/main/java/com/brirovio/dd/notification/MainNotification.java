/*
 * Posts notifications through the system NotificationManager from values collected in the nested
 * Builder, and keeps a static list of the ids it has shown. showNotification reads the builder
 * through its package-private static getters and records the id. On API 26 and later it also
 * creates a channel, then it calls notify. cancelNotification cancels only ids still in that list
 * and removes them from it.
 */
package com.brirovio.dd.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import com.brirovio.dd.R;

import java.util.ArrayList;
import java.util.List;

public class MainNotification {

    /**
     * Shared by all callers; it holds each shown id once and is not tied to any Context.
     */
    private static List<Integer> activeIds = new ArrayList<>();

    public static void cancelNotification(Context context, Integer id) {
        // The id is an Integer, so remove matches it by value rather than using it as an index.
        // Ids never shown here, or already cancelled, are ignored.
        if (activeIds.contains(id)) {
            activeIds.remove(id);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(id);
        }
    }
    public static void showNotification(Builder builder) {
        Context context = Builder.getContext(builder);
        int notifyId = Builder.getNotificationId(builder);
        // Showing an id that is already active does not add it to the list twice, and notify with
        // the same id replaces the visible notification.
        if (!activeIds.contains(notifyId)) {
            activeIds.add(notifyId);
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The vibration pattern waits 0 ms, vibrates 500 ms, pauses 1000 ms and then vibrates 1500
        // ms.
        android.app.Notification.Builder notification = new android.app.Notification.Builder(context)
                .setContentTitle(Builder.getTitle(builder))
                .setContentText(Builder.getContentText(builder))
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_round))
                .setVibrate(new long[]{0, 500, 1000, 1500})
                .setContentIntent(Builder.getContentIntent(builder))
                .setPriority(Notification.PRIORITY_HIGH)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSound(RingtoneManager.
                        getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                );
        // Channels and setChannelId exist only from API 26. The channel id is the package name, so
        // every notification from this class shares one channel named chat, and creating it again
        // on each call leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 设置通道 ID
            notification.setChannelId(context.getPackageName());
            NotificationChannel channel = new NotificationChannel(context.getPackageName(), "chat", NotificationManager.IMPORTANCE_DEFAULT);
            // 最后在notificationmanager中创建该通知渠道
            manager.createNotificationChannel(channel);
        }
        manager.notify(notifyId, notification.build());
    }

    public static class Builder {
        private Context context;
        private String title;
        private String contentText;
        private PendingIntent contentIntent;
        /**
         * Stays 0 if setNotificationId is never called, so all such notifications share id 0 and
         * replace one another.
         */
        private int notificationId;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * These static getters are package-private, so MainNotification can read the fields
         * without exposing them outside the package.
         */
        static PendingIntent getContentIntent(Builder builder) {
            return builder.contentIntent;
        }

        static String getTitle(Builder builder) {
            return builder.title;
        }

        static String getContentText(Builder builder) {
            return builder.contentText;
        }

        static Context getContext(Builder builder) {
            return builder.context;
        }

        static int getNotificationId(Builder builder) {
            return builder.notificationId;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setNotificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder setContentIntent(PendingIntent contentIntent) {
            this.contentIntent = contentIntent;
            return this;
        }

    }

}
