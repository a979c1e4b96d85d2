/*
 * Stores each key and value passed to putProperty in one static map and logs the pair at debug
 * level under the nf_common_lib tag.
 */
package base;

import com.nf.adapter.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

import utils.DebugLog;

/**
 * A manager module; its properties go into one map shared by all of them.
 */
public class BaseManager extends BaseAdapter {
    /**
     * This is a static HashMap with no synchronization. A repeated key overwrites the earlier
     * value for every manager, and null keys and values are accepted.
     */
    private static final Map<String, Object> properties = new HashMap<>();

    public static void putProperty(String key, Object value) {
        properties.put(key, value);
        DebugLog.debug("nf_common_lib", "putProperty ", key, "=", value);
    }
}
