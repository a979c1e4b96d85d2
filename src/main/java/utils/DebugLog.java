/*
 * Builds each message by appending every part in order with no separator, then logs it at the
 * chosen level.
 */
package utils;

import android.util.Log;

import org.json.JSONObject;

/**
 * Logs its arguments joined, under the module's tag.
 */
public class DebugLog {
    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // StringBuilder.append(Object) writes a null part as the text null, so the parts
            // "putProperty ", "k", "=", null log as "putProperty k=null".
            sb.append(part);
        }
        return sb.toString();
    }

    public static void debug(String tag, Object... parts) {
        Log.d(tag, join(parts));
    }

    public static void info(String tag, Object... parts) {
        Log.i(tag, join(parts));
    }

    public static void warn(String tag, Object... parts) {
        Log.w(tag, join(parts));
    }

    public static void error(String tag, Object... parts) {
        Log.e(tag, join(parts));
    }

    /**
     * Unlike the other methods, this takes one ready-made String and logs it at debug level.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static String toJson(JSONObject json) {
        // A null object gives the text null rather than throwing.
        return String.valueOf(json);
    }
}
