/*
 * Calls JniService.onStatistics with an event name, a JSON object of string values and a numeric
 * type, then checks the records in TDAnalytics.sent, each with type, event and properties fields.
 * The types used are 1 and 0 for named events, 2 for values carried by later events, and 3, 5 and
 * 4 for user_set, user_setOnce and user_add. Type 9 is checked only for sending no track record.
 * Further tests check how parseValue types strings and the server, app id and auto-track setup
 * that Host.start leads to.
 */
package com.galrovia.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.galrovia.wh.service.JniService;
import com.nf.shushu.ShuShuManager;

import cn.thinkingdata.analytics.TDAnalytics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** JniService.onStatistics through ShuShuManager to the ThinkingData stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Collects, in send order, the properties object of every record whose type field equals the
     * given name, so get(1) below means the second such record.
     */
    private static List<JSONObject> sent(String type) throws JSONException {
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : TDAnalytics.sent) {
            if (record.getString("type").equals(type)) {
                records.add(record.getJSONObject("properties"));
            }
        }
        return records;
    }

    @Test
    public void trackWithParamsIsSentOnceWithTypedValuesAndLogged() throws Exception {
        Host.start();
        // The single record asserted below shows that the repeated start still gives one delivery
        // per push, not two.
        Host.start(); // AppActivity created again: ShuShuManager subscribes again
        JniService.onStatistics("level_start", "{\"level\":\"3\",\"mode\":\"hard\"}", 1);

        // A count of 1 assumes TDAnalytics.sent holds nothing from an earlier test.
        assertEquals(1, TDAnalytics.sent.size());
        JSONObject record = TDAnalytics.sent.get(0);
        assertEquals("level_start", record.getString("event"));
        // The string "3" must arrive as Integer 3, because assertEquals uses equals and the int 3
        // boxes to Integer; "hard" stays a string.
        assertEquals(3, record.getJSONObject("properties").get("level"));
        assertEquals("hard", record.getJSONObject("properties").get("mode"));
        // The event name is also logged under the FirebaseAnalytics tag, which Robolectric's
        // ShadowLog reads back.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("level_start"));
    }

    @Test
    public void superPropertiesGoWithLaterEvents() throws Exception {
        Host.start();
        // An empty name with type 2 sets a value instead of sending an event, and "true" becomes a
        // Boolean.
        JniService.onStatistics("", "{\"vip\":\"true\"}", 2);
        JniService.onStatistics("shop_open", "", 0);

        // The later track record carries vip even though its own params string was empty.
        assertEquals(true, sent("track").get(0).get("vip"));
    }

    @Test
    public void userSetAndSetOnceResendAllKeysButAddOnlyItsOwn() throws Exception {
        Host.start();
        JniService.onStatistics("", "{\"coins\":\"5\"}", 3);
        JniService.onStatistics("", "{\"gems\":\"2\"}", 3);
        JniService.onStatistics("", "{\"first\":\"a\"}", 5);
        JniService.onStatistics("", "{\"since\":\"b\"}", 5);
        JniService.onStatistics("", "{\"wins\":\"1\"}", 4);
        JniService.onStatistics("", "{\"losses\":\"1\"}", 4);
        JniService.onStatistics("ignored", "{\"x\":\"1\"}", 9);

        // The second user_set record holds both coins and gems, so each set call sends every key
        // set so far.
        JSONObject set = sent("user_set").get(1);
        assertEquals(5, set.get("coins"));
        assertEquals(2, set.get("gems"));
        JSONObject setOnce = sent("user_setOnce").get(1);
        assertTrue(setOnce.has("first") && setOnce.has("since"));
        List<JSONObject> add = sent("user_add");
        // The second user_add record has no wins, so add sends only the keys from its own call.
        assertFalse(add.get(1).has("wins"));
        assertEquals(1, add.get(1).get("losses"));
        assertTrue(sent("track").isEmpty());
    }

    @Test
    public void malformedParamsThrowBeforeAnythingIsSent() throws Exception {
        Host.start();
        // "{level" is not valid JSON. The exception propagates out of onStatistics, and the size
        // check below shows no record was added before the throw.
        assertThrows(JSONException.class, () -> JniService.onStatistics("level_start", "{level", 1));
        JniService.onStatistics("bare", "", 1);

        assertEquals(1, TDAnalytics.sent.size());
        assertEquals("bare", TDAnalytics.sent.get(0).getString("event"));
    }

    @Test
    public void parseValueTypesNumbersAndBooleans() {
        ShuShuManager manager = ShuShuManager.getInstance();
        // Both arguments are boxed objects, so each whole number must come back as exactly
        // Integer, and 1.5 as Double.
        assertEquals(12, manager.parseValue("12"));
        assertEquals(-4, manager.parseValue("-4"));
        assertEquals(1.5, manager.parseValue("1.5"));
        // 12345678901 is above Integer.MAX_VALUE (2147483647), so it comes back as Double
        // 1.2345678901E10 instead of Integer or Long.
        assertEquals(12345678901.0, manager.parseValue("12345678901"));
        assertEquals(true, manager.parseValue("true"));
        // Two dots fail the numeric form, so the text is kept. "TRUE" is also kept, so only
        // lowercase true becomes a Boolean.
        assertEquals("1.2.3", manager.parseValue("1.2.3"));
        assertEquals("TRUE", manager.parseValue("TRUE"));
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void initSdkPicksTheServerOfTheRegionsCluster() throws Exception {
        Host.start();
        assertEquals("http://127.0.0.1:8992", TDAnalytics.config.serverUrl);
    }

    @Test
    public void initSdkFallsBackToTheDefaultServerAndSetsUp() throws Exception {
        Host.start();
        // Without that qualifier, the default server is expected.
        assertEquals("http://127.0.0.1:8991", TDAnalytics.config.serverUrl);
        assertEquals("local-app", TDAnalytics.config.appId);
        assertEquals(63, TDAnalytics.autoTrackTypes);
        assertTrue(TDAnalytics.fragmentViewTracking);
        // ShuShuManager must hand out the same device id that TDAnalytics reports.
        assertEquals(TDAnalytics.getDeviceId(), ShuShuManager.getInstance().getDeviceId());
    }
}
