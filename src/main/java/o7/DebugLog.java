/*
 * Logs one message at error level under the fixed tag nf_common_lib.
 */
package o7;

import android.util.Log;

public class DebugLog {
    public static void e(String msg) {
        Log.e("nf_common_lib", msg);
    }
}
