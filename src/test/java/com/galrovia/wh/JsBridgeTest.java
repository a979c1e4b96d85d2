/*
 * Acts as the game's script: each test launches through Host, calls JniService statics, drains the
 * main looper and reads the answers with Host.calls. It covers the answers given at launch and the
 * deep link, which comes only after a delay. It also covers escaping of answers, the crash log
 * when no activity is present, remote-config defaults, locale and device answers, and the email
 * and notification-settings screens.
 */
package com.galrovia.wh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;

import com.galrovia.wh.activity.AppActivity;
import com.galrovia.wh.service.JniService;

import cn.thinkingdata.analytics.TDAnalytics;

import java.time.Duration;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Each JniService call the game's script makes, and its answer through evalString. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * The deep link must be missing at 1900 ms after appLaunched and present by 2100 ms. The first
     * payload is returned.
     */
    private static String deepLinkOf(Intent intent) throws Exception {
        Host.launch(intent);
        JniService.appLaunched();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(Host.calls("reciveDeepLinkInfo").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return Host.calls("reciveDeepLinkInfo").get(0);
    }

    @Test
    public void appLaunchedAnswersDeviceIdLanguageSkusThenDeepLink() throws Exception {
        // A launch with no intent data answers "unRevice".
        assertEquals("unRevice", deepLinkOf(null));
        assertEquals(asList(TDAnalytics.getDeviceId()), Host.calls("reciveDeviceId"));
        assertEquals(asList(Locale.getDefault().getLanguage()), Host.calls("reciveLanguage"));
        // The same catalogue string that getBilling returns.
        assertEquals(asList("1|0.99|0;2|4.99|0;"), Host.calls("sendSkuDetails"));
    }

    @Test
    public void deepLinkIsTheLaunchIntentsData() throws Exception {
        assertEquals("game://invite/a", deepLinkOf(new Intent(Intent.ACTION_VIEW, Uri.parse("game://invite/a"))));
        // The second launch answers b, so the deep link is read from the current launch intent
        // each time.
        assertEquals("game://invite/b", deepLinkOf(new Intent(Intent.ACTION_VIEW, Uri.parse("game://invite/b"))));
    }

    @Test
    public void answersEscapeTheTemplateLiteral() throws Exception {
        // A backtick, "${" and a backslash each get a leading backslash, so a`b${c}\d is sent as
        // a\`b\${c}\\d and stays intact inside the template literal.
        JniService.getInstance(Host.start()).JniJavaToJs("echo", "a`b${c}\\d");
        Host.idle();
        assertEquals(asList("a\\`b\\${c}\\\\d"), Host.calls("echo"));
    }

    @Test
    public void answerWithoutActivityIsReportedAsCrash() throws Exception {
        Host.start();
        // Clearing the statics after start leaves getInstance(null) with no activity. The answer
        // never runs, and a LogException entry is logged under the FBCrashlytics tag instead.
        Host.freshProcess();
        JniService.getInstance(null).JniJavaToJs("echo", "x");
        Host.idle();
        assertTrue(Host.calls("echo").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("FBCrashlytics").get(0).msg.startsWith("LogException: "));
    }

    @Test
    public void remoteMsgIsTheDefaultsOnceFetched() throws Exception {
        Host.start();
        JSONObject config = new JSONObject(JniService.getRemoteMsg());
        // Every config value is read back as a string, including numbers and booleans.
        assertEquals("3", config.getString("level_ad_interval"));
        assertEquals("true", config.getString("push_enabled"));
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void deviceAnswers() throws Exception {
        Host.start();
        // The fr-rFR qualifier sets the locale, which gives country FR.
        assertEquals("FR", JniService.getCountryCode());
        assertEquals("1.0.0", JniService.getVersion());
        JniService.shake(150);
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // shake passes its argument through as the vibration length in milliseconds.
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void emailAndNotificationSettingsOpenTheirScreens() throws Throwable {
        AppActivity app = Host.start();
        JniService.startEmailActivity("help@example.com", "Hi", "Body");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals(asList("help@example.com"), asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));

        JniService.verifyNotificationPermissions();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));

        // At the runtime SDK the answer follows the POST_NOTIFICATIONS grant. With SDK_INT below
        // 33 it is true even when denied.
        assertFalse(JniService.getNotificationEnabled());
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertTrue(JniService.getNotificationEnabled());
        shadowOf(app.getApplication()).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Host.onSdk(Build.VERSION_CODES.S_V2, () -> assertTrue(JniService.getNotificationEnabled()));
    }
}
