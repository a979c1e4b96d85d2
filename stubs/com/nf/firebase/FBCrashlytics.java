// Stand-in for Firebase Crashlytics and Analytics (Firebase can't be had here): the event logger
// and the crash reports only log what comes, under the tags FirebaseAnalytics and FBCrashlytics.
package com.nf.firebase;

import android.app.Activity;
import android.util.Log;

import com.nf.event.NFEvent;
import com.nf.notification.NFNotification;

import y6.PluginManager;

public class FBCrashlytics {
    private static final FBCrashlytics instance = new FBCrashlytics();

    public static void init(Activity activity, boolean debug) {
        PluginManager.setEventLogger((event, bundle) ->
                Log.i("FirebaseAnalytics", "logEvent " + event + " " + bundle.getBundle()));
        NFNotification.Subscribe("postCatchedException", instance, "onReport");
        NFNotification.Subscribe("Firebase_Data_Log", instance, "onReport");
    }

    private void onReport(NFEvent event) {
        Log.e("FBCrashlytics", event.mType + ": " + event.getObject(0));
    }
}
