/*
 * Lazily created singleton whose Init adds the push manager to the lifecycle-driven adapters and
 * attaches one observer to the whole process lifecycle.
 */
package n0;

import android.app.Activity;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.melvirex.highly.HighlyPushManager;
import com.nf.service.NFLifecycleObserver;

import y6.PluginManager;

/**
 * Registers the SDK modules that the host activity drives, and the background timer on the
 * process lifecycle.
 */
public class SdkInitializer {
    private static SdkInitializer instance;
    private final NFLifecycleObserver lifecycleObserver = new NFLifecycleObserver();

    public static SdkInitializer getInstance() {
        // The instance is created on the first call and kept for the process, so lifecycleObserver
        // is the same object across every Init.
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    /**
     * Runs on every host onCreate; the adapter and the observer are each kept once.
     */
    public void Init(Activity activity) {
        PluginManager.getInstance().addAdapter(HighlyPushManager.getInstance());
        // Lifecycle ignores an observer that is already registered, and the LinkedHashSet in
        // y6.PluginManager drops a repeated adapter. That is how repeated Init calls leave one of
        // each.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
    }
}
