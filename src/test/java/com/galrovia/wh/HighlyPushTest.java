/*
 * Follows a local push from scheduling to relaunch. JniService.localNotify arms one AlarmManager
 * alarm whose intent carries the message as extras, keyed by string resources. Firing that alarm
 * posts notification 1, and through a PendingIntent that notification opens the HighlyActivity
 * banner. The banner counts shows and closes in PrefsUtil, arms the alarm again when an interval
 * is present, and on a tap starts AppActivity with a push tag that becomes the notify message. The
 * helpers read the shadows of the system AlarmManager and NotificationManager of the one
 * Application.
 */
package com.galrovia.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.TextView;

import com.galrovia.wh.activity.AppActivity;
import com.galrovia.wh.service.JniService;
import com.melvirex.highly.HighlyActivity;
import com.melvirex.highly.R;
import com.nf.notification.NFNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowInstrumentation;

import util.PrefsUtil;

/** localNotify schedules the alarm, the alarm posts the push, the banner shows, re-arms and relaunches. */
@RunWith(RobolectricTestRunner.class)
public class HighlyPushTest {
    /**
     * The Application Robolectric makes for this test; every system service and string key below
     * is read through it.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Extras are keyed by string resources, so the key is resolved with getString rather than
     * written as a literal.
     */
    private String extra(Intent intent, int key) {
        return intent.getStringExtra(context.getString(key));
    }

    /**
     * The intent saved in the PendingIntent of the earliest alarm. This throws if no alarm is
     * scheduled.
     */
    private Intent alarmIntent() {
        return shadowOf(alarms().peekNextScheduledAlarm().operation).getSavedIntent();
    }

    /**
     * Fires the earliest alarm and drains the main looper so its receiver runs. It returns
     * notification id 1, or null when nothing was posted.
     */
    private Notification fireAlarm() {
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        Host.idle();
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void localNotifySchedulesOneAlarmThatResumeCancels() throws Exception {
        ActivityController<AppActivity> app = Host.launch(null);
        JniService.localNotify("Later", "Soon", 30, "go");
        JniService.localNotify("Hi", "Back", 60, "ok");

        // Two calls leave a single alarm, and it belongs to the second call (60 s, "Hi"), so a
        // later localNotify replaces the earlier one.
        assertEquals(1, alarms().getScheduledAlarms().size());
        // The trigger time is 60 × 1000 ms from now, allowing one second for the time taken in
        // between.
        assertEquals(60_000, alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 1000);
        Intent intent = alarmIntent();
        assertEquals("Hi", extra(intent, R.string.highly_key_title));
        assertEquals("Back", extra(intent, R.string.highly_key_content));
        assertEquals("ok", extra(intent, R.string.highly_key_button));
        // The sub text carries the content string "Back", not a separate value.
        assertEquals("Back", extra(intent, R.string.highly_key_sub_text));
        assertEquals(60, intent.getIntExtra(context.getString(R.string.highly_key_interval), -1));

        // Returning to the foreground cancels the pending alarm.
        app.pause().resume();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void payloadMissingAKeyOpensSettingsWhenOffAndSchedulesNothing() throws Exception {
        AppActivity app = Host.start();
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // This payload has no interval key. With notifications turned off, the call opens the
        // app's notification settings and arms nothing.
        NFNotification.PushData("LocalNotification", "ShareText", "{title:Hi, content:Back, btnTitle:ok}");

        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void alarmPostsThePushOnlyWithPermission() throws Throwable {
        Host.start();
        JniService.localNotify("Hi", "Back", 60, "ok");
        shadowOf(context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // At the runtime SDK, a denied POST_NOTIFICATIONS means the fired alarm posts nothing.
        assertNull(fireAlarm());
        JniService.localNotify("Hi", "Back", 60, "ok");
        // Below API 33, POST_NOTIFICATIONS is not a runtime permission, so the push is posted even
        // though it is still denied.
        Host.onSdk(Build.VERSION_CODES.S_V2, () -> assertNotNull(fireAlarm()));

        JniService.localNotify("Hi", "Back", 60, "ok");
        shadowOf(context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Notification push = fireAlarm();
        assertEquals("push_highly", push.getChannelId());
        assertEquals("Hi", push.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Back", push.extras.getString(Notification.EXTRA_TEXT));
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        // The notification's own tap opens AppActivity with push tag 2; the banner tap uses tag 1.
        assertEquals(2, tap.getIntExtra(context.getString(R.string.highly_key_push_tag), -1));
        // FLAG_NO_CREATE only returns a PendingIntent that already matches request code 99106 and
        // this HighlyActivity intent. Reading its saved intent therefore proves the push created
        // it, carrying the button text and interval.
        Intent banner = shadowOf(PendingIntent.getActivity(context, 99106, new Intent(context, HighlyActivity.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE)).getSavedIntent();
        assertEquals(HighlyActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("ok", extra(banner, R.string.highly_key_button));
        assertEquals(60, banner.getIntExtra(context.getString(R.string.highly_key_interval), -1));
    }

    /**
     * Builds the extras an alarm delivers. Leaving out the interval tests a close that must not
     * arm a new alarm.
     */
    private Intent bannerIntent(boolean withInterval) {
        Intent intent = new Intent(context, HighlyActivity.class);
        if (withInterval) {
            intent.putExtra(context.getString(R.string.highly_key_interval), 60);
        }
        return intent.putExtra(context.getString(R.string.highly_key_title), "Hi")
                .putExtra(context.getString(R.string.highly_key_content), "Back")
                .putExtra(context.getString(R.string.highly_key_button), "ok")
                .putExtra(context.getString(R.string.highly_key_sub_text), "Back");
    }

    @Test
    public void bannerShowsAndCloseCountsAndReArms() {
        HighlyActivity banner = Robolectric.buildActivity(HighlyActivity.class, bannerIntent(true)).setup().get();
        // The banner title comes from the highly_notify_title resource, not from the "Hi" extra.
        assertEquals(context.getString(R.string.highly_notify_title),
                ((TextView) banner.findViewById(R.id.highly_txt_title)).getText().toString());
        assertEquals("Back", ((TextView) banner.findViewById(R.id.highly_txt_content)).getText().toString());
        assertEquals("ok", ((TextView) banner.findViewById(R.id.highly_txt_button)).getText().toString());
        // Each banner shown adds one to the highly_push_show counter.
        assertEquals(1, PrefsUtil.getInt("highly_push_show", 0));

        // Closing finishes the banner, adds one to highly_push_close, and arms the alarm 60 s
        // ahead with the same content.
        banner.findViewById(R.id.highly_close_layout).performClick();
        assertTrue(banner.isFinishing());
        assertEquals(1, PrefsUtil.getInt("highly_push_close", 0));
        assertEquals(60_000, alarms().peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 1000);
        assertEquals("Back", extra(alarmIntent(), R.string.highly_key_content));

        HighlyActivity noInterval = Robolectric.buildActivity(HighlyActivity.class, bannerIntent(false)).setup().get();
        // Removes the alarm armed by the first close, so the final check sees only what the second
        // close arms.
        alarms().getNextScheduledAlarm();
        noInterval.findViewById(R.id.highly_close_layout).performClick();
        // The counter reaches 2 because the preferences keep their values across both banners
        // within this test.
        assertEquals(2, PrefsUtil.getInt("highly_push_close", 0));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    /** Robolectric records startActivities but not the AsUser form that TaskStackBuilder takes. */
    @Implements(Instrumentation.class)
    public static class RecordingInstrumentation extends ShadowInstrumentation {
        /**
         * Forwards to the recorded form and drops userId, so getNextStartedActivity sees the
         * intents. Returning 0 lets the start count as successful.
         */
        @Implementation
        protected int execStartActivitiesAsUser(Context who, IBinder thread, IBinder token, Activity target,
                                                Intent[] intents, Bundle options, int userId) {
            execStartActivities(who, thread, token, target, intents, options);
            return 0;
        }
    }

    @Test
    @Config(shadows = RecordingInstrumentation.class)
    public void bannerTapRelaunchesTheGameWithNotifyMsg() throws Exception {
        HighlyActivity banner = Robolectric.buildActivity(HighlyActivity.class, bannerIntent(true)).setup().get();
        // Tapping the content relaunches the game with push tag 1.
        banner.findViewById(R.id.highly_content_layout).performClick();
        Intent relaunch = shadowOf(banner).getNextStartedActivity();
        assertEquals(1, relaunch.getIntExtra(context.getString(R.string.highly_key_push_tag), -1));

        // Host.launch resets the statics and is destroyed again. The relaunch intent is then
        // delivered to a new AppActivity built directly, without another reset.
        Host.launch(null).destroy();
        Robolectric.buildActivity(AppActivity.class, relaunch).setup();
        assertEquals("1", JniService.getNotifyMsg());
        // setNotifyMsg with no argument clears the message to an empty string.
        JniService.setNotifyMsg();
        assertEquals("", JniService.getNotifyMsg());

        // Tag 2, the one the notification tap carries, leaves no notify message.
        Host.launch(relaunch.putExtra(context.getString(R.string.highly_key_push_tag), 2));
        assertEquals("", JniService.getNotifyMsg());
    }
}
