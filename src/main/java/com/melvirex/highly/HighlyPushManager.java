/*
 * Schedules, cancels and inspects the single alarm that drives the highly push cycle, and follows
 * the host activity's lifecycle as a shared adapter. init stores the activity, strips the push tag
 * from its launch intent, clears posted notifications and subscribes to the LocalNotification
 * channel, where a ShareText event carries JSON that becomes an alarm through schedulePush. When
 * the alarm fires, PushAlarmReceiver gets the broadcast built by getPendingIntent. onResume
 * cancels the pending alarm once init has set the activity, so a scheduled push only fires if the
 * app has not come back to the foreground first.
 */
package com.melvirex.highly;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationManagerCompat;

import com.nf.adapter.BaseAdapter;
import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import java.util.Objects;

import util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class HighlyPushManager extends BaseAdapter {
    @SuppressLint("StaticFieldLeak")
    private static HighlyPushManager instance;

    /**
     * Every call builds the same broadcast identity (PushAlarmReceiver component, fixed action,
     * default category, request code 0), and PendingIntent matching ignores extras, so at most one
     * such alarm is pending: scheduling again replaces it, FLAG_UPDATE_CURRENT swaps in the new
     * extras, and cancelHighlyPush matches it while passing null fields.
     */
    private static PendingIntent getPendingIntent(Context context, int second, String title, String content, String btnTitle, String contentText) {
        Intent intent = new Intent(context, PushAlarmReceiver.class);
        intent.setAction("android.intent.action.push.alarm");
        intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Extras are attached only when a title is present; the cancel path passes a null title,
        // so its intent carries none.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(context.getString(R.string.highly_key_interval), second);
            intent.putExtra(context.getString(R.string.highly_key_title), title);
            intent.putExtra(context.getString(R.string.highly_key_content), content);
            intent.putExtra(context.getString(R.string.highly_key_button), btnTitle);
            intent.putExtra(context.getString(R.string.highly_key_sub_text), contentText);
        }
        // Android 12 (S) and later require an explicit mutability flag, so the immutable form is
        // chosen there and the mutable one below it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) : PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void scheduleHighlyPush(Context context, int second, String title, String content, String btnTitle, String contentText) {
        DebugLog.printAll("nf_common_push_highly_lib", "highlyPushManager openHighlyPush second:", DebugLog.toText(second));
        if (context != null) {
            AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            if (alarmMgr != null) {
                // The trigger is wall-clock now plus second times 1000 as a long, so 600 sets it
                // 600000 ms ahead with no int overflow for large values; RTC_WAKEUP with
                // allow-while-idle lets it fire during Doze, and zero or a negative second gives a
                // time already due.
                AlarmManagerCompat.setAndAllowWhileIdle(alarmMgr, AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + second * 1000L,
                        getPendingIntent(context, second, title, content, btnTitle, contentText));
            }
        }
    }

    /**
     * Lazily creates the shared instance on first call; onLocalNotification and onResume route
     * through it rather than through this.
     */
    public static HighlyPushManager getInstance() {
        if (instance == null) {
            instance = new HighlyPushManager();
        }
        return instance;
    }

    public HighlyPushManager() {
        LogVersionName("nf_common_push_highly_lib", "com.melvirex.highly.BuildConfig");
    }

    /**
     * Only type ShareText schedules anything; LogEvent is accepted and ignored. If notifications
     * are off, the settings screen opens first, then the payload is parsed:
     * {"title":"A","content":"B","time_long":60,"btnTitle":"Go"} arms an alarm 60 s out with B as
     * both content and sub text. A missing key or bad JSON is logged and nothing is scheduled.
     */
    private void onLocalNotification(NFEvent event) {
        if (event != null) {
            if (Objects.equals(event.mType, "ShareText")) {
                try {
                    if (mActivity != null && !notificationsEnabled(mActivity)) {
                        openNotificationSettings(mActivity);
                    }

                    String result = event.getString();
                    DebugLog.printAll("nf_common_push_highly_lib", "onLocalNotification=", result);
                    JSONObject jsonObj = new JSONObject(result);
                    String title = jsonObj.getString("title");
                    String content = jsonObj.getString("content");
                    int second = jsonObj.getInt("time_long");
                    String btnTitle = jsonObj.getString("btnTitle");
                    getInstance().schedulePush(second, title, content, btnTitle, content);
                } catch (JSONException exception) {
                    DebugLog.printError("nf_common_push_highly_lib", exception);
                }

            } else if (Objects.equals(event.mType, "LogEvent")) {
            }
        }
    }


    public void cancelHighlyPush(Context context) {
        if (context != null) {
            DebugLog.print("nf_common_push_highly_lib", "HighlyPushManager cancelHighlyPush.");
            AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
            if (alarmMgr != null) {
                DebugLog.print("nf_common_push_highly_lib", "HighlyPushManager cancelHighlyPush2.");
                // Passing -1 and nulls builds an intent that still matches the scheduled one, so
                // this cancels whichever alarm is pending.
                alarmMgr.cancel(getPendingIntent(context, -1, null, null, null, null));
            }
        }
    }

    /**
     * Returns the push tag from the activity's launch intent: 1 after a tap on the HighlyActivity
     * banner, 2 after a tap on the regular notification, and -1 when the extra is absent or the
     * intent is null.
     */
    public int getStartIntentValue(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return -1;
        } else {
            int push_tag = intent.getIntExtra(activity.getString(R.string.highly_key_push_tag), -1);
            DebugLog.print("nf_common_push_highly_lib", "HighlyPushManager getStartIntentValue push_tag:" + push_tag);
            return push_tag;
        }
    }

    public boolean notificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void schedulePush(int second, String title, String content, String btnTitle, String contentText) {
        // Depends on init having stored mActivity; the application context is handed on so the
        // alarm does not hold the activity.
        scheduleHighlyPush(mActivity.getApplicationContext(), second, title, content, btnTitle, contentText);
    }

    public void removeStartIntentValue(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent != null) {
            String label = activity.getString(R.string.highly_key_push_tag);
            DebugLog.printAll("nf_common_push_highly_lib", "HighlyPushManager removeStartIntentValue ", label);
            intent.removeExtra(label);
        }
    }

    public void openNotificationSettings(Context context) {
        DebugLog.print("nf_common_push_highly_lib", "HighlyPushManager SetSystemNotification.");
        Intent localIntent;
        // Tries the per-app notification settings screen with package and uid extras; if starting
        // it throws, falls back to the app details screen, addressed by a package: URI.
        try {
            localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            localIntent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            localIntent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            localIntent.putExtra("app_package", context.getPackageName());
            localIntent.putExtra("app_uid", context.getApplicationInfo().uid);
            context.startActivity(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
            localIntent = new Intent();
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(localIntent);
        }
    }

    @Override
    public void init(Activity activity) {
        mActivity = activity;

        // The tag is logged, removed, then logged again, so later reads of this same launch intent
        // return -1.
        DebugLog.print("nf_common_push_highly_lib", "init push_tag1:" + getStartIntentValue(activity));
        removeStartIntentValue(mActivity);
        DebugLog.print("nf_common_push_highly_lib", "init push_tag2:" + getStartIntentValue(mActivity));
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mActivity);
        // Clears every notification the app has posted, including the id 1 notification from
        // PushAlarmReceiver, when the host starts.
        if (notificationManager.areNotificationsEnabled()) {
            notificationManager.cancelAll();
        }

        // Registers onLocalNotification, named as a string, as this instance's handler for the
        // LocalNotification channel.
        NFNotification.Subscribe("LocalNotification", this, "onLocalNotification");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.print("nf_common_push_highly_lib", "HighlyPushManager onResume.");
        if (mActivity != null) {
            DebugLog.print("nf_common_push_highly_lib", "HighlyPushManager onResume2.");
            // Returning to the foreground drops the pending alarm; the cycle resumes only when
            // something calls scheduleHighlyPush again.
            getInstance().cancelHighlyPush(mActivity.getApplicationContext());
        }
    }
}
