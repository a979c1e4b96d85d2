/*
 * Answers string lookups over a parsed JSON object, giving null for a null or absent key.
 */
package config;

import org.json.JSONObject;

/**
 * A flat JSON object of region or cluster names to values.
 */
public class RegionConfig {
    private final JSONObject values;

    RegionConfig(JSONObject values) {
        this.values = values;
    }

    public String getValue(String key) {
        // optString converts non-string values, so a number 1 comes back as "1".
        return key != null && values.has(key) ? values.optString(key) : null;
    }
}
