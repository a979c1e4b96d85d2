/*
 * Forwards to TDAnalytics.flush with no arguments or checks.
 */
package d7;

import cn.thinkingdata.analytics.TDAnalytics;

/**
 * Sends the analytics events queued so far.
 */
public class StatsFlusher {
    public static void flush() {
        TDAnalytics.flush();
    }
}
