/*
 * Lazily created singleton that modules use to find one another. Ads and adapters live on the
 * instance, while the event logger and level-end handler are static and can be set before
 * getInstance. Each getter gives null until its setter or register has run, so callers must check.
 */
package y6;

import com.nf.ad.AdBase;
import com.nf.adapter.BaseAdapter;
import com.nf.util.NFBundle;

import f7.PayHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Where the SDK modules meet: the ads by name, the pay helper, the event logger, the level-end
 * handler and the adapters that follow the host activity's lifecycle.
 */
public class PluginManager {
    public interface EventLogger {
        void logEvent(String event, NFBundle bundle);
    }

    public interface LevelEndHandler {
        void onLevelEnd();
    }

    private static PluginManager instance;
    private static EventLogger eventLogger;
    private static LevelEndHandler levelEndHandler;
    private final Map<String, AdBase> ads = new HashMap<>();
    /**
     * The LinkedHashSet keeps insertion order, which is the order BaseGameActivity calls the
     * adapters in, and drops a duplicate judged by the adapter's equals.
     */
    private final Collection<BaseAdapter> adapters = new LinkedHashSet<>();
    private PayHelper payHelper;

    public static PluginManager getInstance() {
        if (instance == null) {
            instance = new PluginManager();
        }
        return instance;
    }

    public static EventLogger getEventLogger() {
        return eventLogger;
    }

    public static void setEventLogger(EventLogger logger) {
        eventLogger = logger;
    }

    public static LevelEndHandler getLevelEndHandler() {
        return levelEndHandler;
    }

    public static void setLevelEndHandler(LevelEndHandler handler) {
        levelEndHandler = handler;
    }

    public AdBase getAd(String name) {
        // A name that was never registered gives null, and a second registerAd with the same name
        // replaces the first ad.
        return ads.get(name);
    }

    public void registerAd(String name, AdBase ad) {
        ads.put(name, ad);
    }

    public PayHelper getPayHelper() {
        return payHelper;
    }

    public void setPayHelper(PayHelper helper) {
        payHelper = helper;
    }

    /**
     * Adding the same adapter again keeps it once.
     */
    public void addAdapter(BaseAdapter adapter) {
        adapters.add(adapter);
    }

    public Collection<BaseAdapter> getAdapters() {
        // This returns the live set, not a copy, so adding to it while BaseGameActivity is looping
        // over it can throw ConcurrentModificationException.
        return adapters;
    }
}
