// Stand-in for Firebase Remote Config (Firebase can't be had here): no fetch; the given defaults
// XML (defaultsMap/entry/key/value) is the config, and the listener gets it on the main looper.
package com.nf.firebase;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import e7.RemoteConfigTask;
import e7.RemoteConfigValue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import x6.RemoteConfigListener;

public class FirebaseManager {
    public static void fetchRemoteConfig(Activity activity, int defaultsXml, final RemoteConfigListener listener) {
        final Map<String, RemoteConfigValue> values = new LinkedHashMap<>();
        try (XmlResourceParser parser = activity.getResources().getXml(defaultsXml)) {
            String tag = null;
            String key = null;
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (type == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (type == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (type == XmlPullParser.TEXT && "value".equals(tag)) {
                    values.put(key, new RemoteConfigValue(parser.getText().trim()));
                }
            }
        } catch (Exception e) {
            Log.e("FirebaseRemoteConfig", "defaults not read", e);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new RemoteConfigTask<>(values)));
    }
}
