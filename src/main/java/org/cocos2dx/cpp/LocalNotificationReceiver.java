/*
 * Shows one notification when a scheduled broadcast arrives. The intent's extras give the
 * notification id and the message, and the app name becomes the title. On Android 8 or later a
 * default-importance channel is created before building. The id serves twice, as the PendingIntent
 * request code and as the notify id. So each id keeps its own tap intent, and a later broadcast
 * with the same id replaces that notification rather than adding a second one.
 */
package org.cocos2dx.cpp;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import jp.whrp.pbattle.R;

/**
 * Receives the alarm set by AppActivity.showLocalNotification and shows its message, under the
 * notification id given there; tapping the notification opens the game.
 */
public class LocalNotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "local_notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without this extra falls back to id 0, so all such broadcasts share one
        // notification.
        int notificationId = intent.getIntExtra("notification_id", 0);
        String message = intent.getStringExtra("message");
        String title = context.getString(R.string.app_name);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 a notification shows only through a channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, new Intent(context, AppActivity.class), 0);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(notificationId, builder.build());
    }
}
