/*
 * Holds the application context set by init and reads the app's version name from the package
 * manager.
 */
package o7;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's package information, without a context being passed.
 */
public class AppInfo {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static String getVersionName() {
        try {
            // init must have run first; a null context throws NullPointerException here, which
            // this catch does not handle.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.e("getVersionName: " + e);
            // When the app's own package lookup fails, this returns an empty string rather than
            // null.
            return "";
        }
    }
}
