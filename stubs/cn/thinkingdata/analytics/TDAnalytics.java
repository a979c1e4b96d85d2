// Stand-in for the ThinkingData analytics SDK (not served). It keeps super and dynamic super
// properties, queues each track and user record, and on flush counts the queue as sent: each record
// is logged and kept in `sent` for a run to read. Nothing goes over the network.
package cn.thinkingdata.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TDAnalytics {
    public interface DynamicSuperPropertiesProvider {
        JSONObject getDynamicSuperProperties();
    }

    public static final List<JSONObject> sent = new ArrayList<>();
    /** What the last init, enableAutoTrack and trackFragmentAppViewScreen calls set. */
    public static TDConfig config;
    public static int autoTrackTypes;
    public static boolean fragmentViewTracking;

    private static final List<JSONObject> queue = new ArrayList<>();
    private static final JSONObject superProperties = new JSONObject();
    private static DynamicSuperPropertiesProvider dynamicProvider;
    private static String deviceId;
    private static boolean logEnabled;

    public static void init(TDConfig tdConfig) {
        config = tdConfig;
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
    }

    public static void track(String eventName) {
        track(eventName, null);
    }

    /** The event's properties over the dynamic super properties over the super properties. */
    public static void track(String eventName, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(all, superProperties);
        if (dynamicProvider != null) {
            merge(all, dynamicProvider.getDynamicSuperProperties());
        }
        merge(all, properties);
        enqueue("track", eventName, all);
    }

    public static void setSuperProperties(JSONObject properties) {
        merge(superProperties, properties);
    }

    public static void setDynamicSuperProperties(DynamicSuperPropertiesProvider provider) {
        dynamicProvider = provider;
    }

    public static void userSet(JSONObject properties) {
        enqueue("user_set", null, properties);
    }

    public static void userSetOnce(JSONObject properties) {
        enqueue("user_setOnce", null, properties);
    }

    public static void userAdd(JSONObject properties) {
        enqueue("user_add", null, properties);
    }

    /**
     * In this stub, enableAutoTrack only stores the types. The ThinkingData SDK then records the
     * chosen app events, such as app start and end, by itself; here no such event ever reaches the
     * queue or sent.
     */
    public static void enableAutoTrack(int types) {
        autoTrackTypes = types;
    }

    public static void trackFragmentAppViewScreen() {
        fragmentViewTracking = true;
    }

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static String getLocalRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static void flush() {
        for (JSONObject record : queue) {
            Log.i("ThinkingData", "sent to " + (config == null ? null : config.serverUrl) + ": " + record);
            sent.add(record);
        }
        queue.clear();
    }

    private static void enqueue(String type, String eventName, JSONObject properties) {
        try {
            JSONObject record = new JSONObject();
            record.put("type", type);
            record.putOpt("event", eventName);
            record.put("properties", new JSONObject(properties == null ? "{}" : properties.toString()));
            if (logEnabled) {
                Log.d("ThinkingData", "queued: " + record);
            }
            queue.add(record);
        } catch (JSONException e) {
            Log.e("ThinkingData", "record dropped", e);
        }
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) {
            return;
        }
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                into.put(key, from.get(key));
            }
        } catch (JSONException e) {
            Log.e("ThinkingData", "merge failed", e);
        }
    }
}
