package com.galrovia.wh;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrovia.wh.service.JniService;
import com.nf.ad.AdInfo;
import com.nf.pay.GooglePayService;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import v6.AdManager;
import y6.PluginManager;

/** toPay, getBilling, showAd, checkAd and closeAd through the billing and ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PayAdsTest {
    /**
     * Counts answers of either kind, to show that a call got no answer at all.
     */
    private static int pays() {
        return Host.calls("paySuccess").size() + Host.calls("payFail").size();
    }

    /**
     * Formats one onAdState payload: position 2, tag bonus and state show give "2 bonus show". An
     * empty tag leaves two spaces.
     */
    private static String adState(int index) throws Exception {
        JSONObject state = new JSONObject(Host.calls("onAdState").get(index));
        return state.getInt("position") + " " + state.getString("tag") + " " + state.getString("state");
    }

    @Test
    public void billingAnswersTheCatalogue() throws Exception {
        Host.start();
        assertEquals("1|0.99|0;2|4.99|0;", JniService.getBilling());
    }

    @Test
    public void payAnswersUnpaidUnlessMarkedPaid() throws Exception {
        Host.start();
        JniService.toPay(1, 5);
        Host.idle();
        assertEquals(1, Host.calls("payFail").size());

        GooglePayService.markPaid(2);
        JniService.toPay(2, 5);
        Host.idle();
        assertEquals(1, Host.calls("paySuccess").size());

        // Id 77 is not in the catalogue, so it fails even though it was marked paid.
        GooglePayService.markPaid(77);
        JniService.toPay(77, 5);
        Host.idle();
        assertEquals(2, Host.calls("payFail").size());
    }

    @Test
    public void modeOnePaysOnlyOnTheFirstAndSecondChannel() throws Exception {
        Host.start();
        // In mode 1, channel 3 gives neither answer, while channels 1 and 2 answer as usual.
        PluginManager.getInstance().getPayHelper().mode = 1;
        JniService.toPay(1, 3);
        Host.idle();
        assertEquals(0, pays());

        GooglePayService.markPaid(2);
        JniService.toPay(1, 1);
        JniService.toPay(2, 2);
        Host.idle();
        assertEquals(1, Host.calls("payFail").size());
        assertEquals(1, Host.calls("paySuccess").size());
    }

    @Test
    public void showAdReportsShowRewardAndClose() throws Exception {
        Host.start();
        assertTrue(JniService.checkAd(2, "bonus"));
        JniService.showAd(2, "bonus");
        JniService.closeAd(1);
        Host.idle();

        assertEquals("2 bonus show", adState(0));
        assertEquals("2 bonus close", adState(1));
        // closeAd reports position 1 with an empty tag.
        assertEquals("1  close", adState(2));
        List<String> rewards = Host.calls("OnVideoAdReward");
        assertEquals(2, new JSONObject(rewards.get(0)).getInt("position"));
        assertEquals("bonus", new JSONObject(rewards.get(0)).getString("tag"));

        JniService.showAd(1, "between");
        Host.idle();
        // Showing position 1 adds no reward; only position 2 paid one.
        assertEquals(1, Host.calls("OnVideoAdReward").size());
    }

    @Test
    public void levelEndShowsTheInterstitial() throws Exception {
        Host.start();
        // A level_end statistic shows the interstitial at position 1, tagged level_end.
        JniService.onStatistics("level_end", "{\"level\":\"4\"}", 1);
        Host.idle();
        assertEquals(asList("1 level_end show", "1 level_end close"), asList(adState(0), adState(1)));
    }

    @Test
    public void failedAdStateForwardIsReported() throws Exception {
        Host.start();
        // The listener catches the exception from toString. It logs the method name followed
        // directly by the message.
        AdManager.getAdListener().AdStatusListen(new AdInfo(1, "t", "show") {
            @Override
            public String toString() {
                throw new IllegalStateException("bad ad info");
            }
        });
        assertTrue(ShadowLog.getLogsForTag("FBCrashlytics").get(0).msg.contains("AdStatusListenbad ad info"));
    }
}
