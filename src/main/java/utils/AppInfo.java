/*
 * Reads bool and integer resources through the application context stored by init.
 */
package utils;

import android.content.Context;

/**
 * Reads the app's resources without a context being passed.
 */
public class AppInfo {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static boolean getBoolean(String name) {
        int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
        // A missing bool resource gives false, the same result as one set to false.
        return id != 0 && context.getResources().getBoolean(id);
    }

    public static int getInt(int resId) {
        // This takes an id, not a name, so an unknown id throws Resources.NotFoundException
        // instead of returning a default.
        return context.getResources().getInteger(resId);
    }
}
