/*
 * Reads and writes ints in one private preferences file named after the package, through a context
 * set by init.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own SharedPreferences, without a context being passed.
 */
public class PrefsUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    private static SharedPreferences prefs() {
        // The file is looked up on every call; for package a.b it is named a.b_prefs.
        return context.getSharedPreferences(context.getPackageName() + "_prefs", Context.MODE_PRIVATE);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        // apply writes to disk asynchronously, but a getInt right after it already sees the new
        // value.
        prefs().edit().putInt(key, value).apply();
    }
}
