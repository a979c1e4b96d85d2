/*
 * Turns the alarm broadcast built by HighlyPushManager into output the user sees: a regular
 * notification that opens the app, preceded by a full-screen intent that brings up HighlyActivity.
 * Both activity intents copy the interval, title, content, button and sub text extras from the
 * alarm, so the banner can re-arm the next alarm with the same values when closed. The launch
 * intent also carries push tag 2, so the app can tell it was opened from the notification.
 */
package com.melvirex.highly;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import util.DebugLog;

public class PushAlarmReceiver extends BroadcastReceiver {
    /**
     * Channel id shared by both posts; on Android 8 and later the channel is created with high
     * importance before each post.
     */
    protected final String PushChannelId = "push_highly";

    private void notification(Context context, Intent intent) {
        // From Android 13, without POST_NOTIFICATIONS nothing is posted, and the alarm is not
        // re-armed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        if (notificationManager.areNotificationsEnabled()) {
            // Removes the previous post under id 1 before the new pair goes out under the same id.
            notificationManager.cancel(1);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists keeps the importance the user set, so
            // repeating this on each alarm leaves user changes in place.
            NotificationChannel channel = new NotificationChannel(PushChannelId,
                    "System", NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }

        String notificationTitle = intent.getStringExtra(context.getString(R.string.highly_key_title));
        String notificationContent = intent.getStringExtra(context.getString(R.string.highly_key_content));
        DebugLog.print("nf_common_push_highly_lib", "PushAlarmReceiver notification notificationTitle:" + notificationTitle);
        // -1 when the alarm carried no interval, in which case HighlyActivity will not re-arm on
        // close.
        int second = intent.getIntExtra(context.getString(R.string.highly_key_interval), -1);
        int contentIntentRequestCode = 233;
        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        notificationIntent.putExtra(context.getString(R.string.highly_key_interval), second);
        notificationIntent.putExtra(context.getString(R.string.highly_key_title), notificationTitle);
        notificationIntent.putExtra(context.getString(R.string.highly_key_content), notificationContent);
        notificationIntent.putExtra(context.getString(R.string.highly_key_button),
                intent.getStringExtra(context.getString(R.string.highly_key_button)));
        notificationIntent.putExtra(context.getString(R.string.highly_key_sub_text),
                intent.getStringExtra(context.getString(R.string.highly_key_sub_text)));

        // NEW_TASK with CLEAR_TASK starts the launch activity in a fresh task, replacing whatever
        // the app had open.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationIntent.putExtra(context.getString(R.string.highly_key_push_tag), 2);
        int largeIconRes = R.drawable.highly_large_icon;
        Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), largeIconRes);
        int smallIconRes = R.drawable.highly_small_icon;
        int notifyColor = Color.parseColor("#0972EE");

        // Request codes 233 here and 99106 below give each activity PendingIntent its own slot,
        // and FLAG_UPDATE_CURRENT refreshes its extras from the latest alarm.
        PendingIntent contentIntent = PendingIntent.getActivity(context, contentIntentRequestCode, notificationIntent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(context,PushChannelId)
                .setSmallIcon(smallIconRes)
                .setColor(notifyColor)
                .setContentTitle(notificationTitle)
                .setContentText(notificationContent)
                .setContentIntent(contentIntent)
                .setPriority(3)
                .setLargeIcon(largeIcon)
                .setAutoCancel(true)
                .build();

        Intent highlyIntent = new Intent(context, HighlyActivity.class);
        highlyIntent.putExtra(context.getString(R.string.highly_key_interval), second);
        highlyIntent.putExtra(context.getString(R.string.highly_key_title), notificationTitle);
        highlyIntent.putExtra(context.getString(R.string.highly_key_content), notificationContent);
        highlyIntent.putExtra(context.getString(R.string.highly_key_button), intent.getStringExtra(context.getString(R.string.highly_key_button)));
        highlyIntent.putExtra(context.getString(R.string.highly_key_sub_text), intent.getStringExtra(context.getString(R.string.highly_key_sub_text)));
        highlyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        int highlyRequestCode =99106;
        PendingIntent fullScreenIntent;
        // Android 12 and later need an explicit mutability flag, so the immutable form is chosen
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            fullScreenIntent =  PendingIntent.getActivity(context, highlyRequestCode, highlyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }else{
            fullScreenIntent =  PendingIntent.getActivity(context, highlyRequestCode, highlyIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Posted first to launch HighlyActivity via the full-screen intent, then replaced by the regular notification under the same id.
        Notification notification_fake = new NotificationCompat.Builder(context,PushChannelId)
                .setSmallIcon(smallIconRes)
                .setColor(notifyColor)
                .setCategory(Notification.CATEGORY_SYSTEM)
                .setFullScreenIntent(fullScreenIntent, true)
                .setAutoCancel(false)
                .build();

        // Swapping these two calls would leave the full-screen stub as the visible notification
        // instead of the tappable one.
        notificationManager.notify(1, notification_fake);
        notificationManager.notify(1, notification);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.print("nf_common_push_highly_lib", "PushAlarmReceiver onReceive.");
        notification(context, intent);
    }
}
