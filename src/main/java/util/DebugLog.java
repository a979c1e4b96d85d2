/*
 * Debug and error logging helpers that take a tag, plus a conversion from int to text.
 */
package util;

import android.util.Log;

public class DebugLog {
    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printAll(String tag, String... parts) {
        // The parts are joined with no separator, and a null part becomes the text null.
        Log.d(tag, String.join("", parts));
    }

    public static void printError(String tag, Exception e) {
        // A null exception message is logged as the text null, and the stack trace is logged with
        // it.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }

    public static String toText(int value) {
        return String.valueOf(value);
    }
}
