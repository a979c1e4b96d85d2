/*
 * Holds process-wide singletons in static fields: a name-to-plugin map, an enabled flag, string
 * lookups in the app's resources, and lifecycle flags for background time. Each getter returns the
 * same object every time, so all callers share its state. Config reads through the context that
 * init stores, which GameApplication.onCreate supplies before any activity starts.
 */
package core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import utils.DebugLog;

/**
 * The modules' registry, their settings, the app's config strings and the process lifecycle state.
 */
public class PluginManager {
    private static Context context;
    private static final Registry registry = new Registry();
    private static final Settings settings = new Settings();
    private static final Config config = new Config();
    private static final LifecycleState lifecycleState = new LifecycleState();

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Registry getRegistry() {
        return registry;
    }

    public static Settings getSettings() {
        return settings;
    }

    public static Config getConfig() {
        return config;
    }

    public static LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public static class Registry {
        private final Map<String, Object> plugins = new HashMap<>();

        public void register(String name, Object plugin) {
            // Registering a second plugin under the same name replaces the first, and the HashMap
            // has no synchronization.
            plugins.put(name, plugin);
        }
    }

    public static class Settings {
        private boolean enabled;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    public static class Config {
        /**
         * The app's string resource of that name, null when there is none.
         */
        public String getString(String key) {
            // getIdentifier returns 0 when no string resource has this name, and that maps to
            // null. init must have run first, or context is null and this throws
            // NullPointerException.
            int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
            return id == 0 ? null : context.getString(id);
        }
    }

    public static class LifecycleState {
        /**
         * This flag is false until setPauseIgnored is called.
         */
        private boolean pauseIgnored;
        private long backgroundDuration;

        public boolean isPauseIgnored() {
            return pauseIgnored;
        }

        public void setPauseIgnored(boolean pauseIgnored) {
            this.pauseIgnored = pauseIgnored;
        }

        public void reportBackgroundDuration(long millis) {
            // Only the latest report is kept; each call overwrites the previous duration before
            // logging it at debug level.
            backgroundDuration = millis;
            DebugLog.log("nf_common_lib", "background duration ms: " + backgroundDuration);
        }
    }
}
