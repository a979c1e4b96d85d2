/*
 * Parses JSON text into a RegionConfig; malformed text, or text whose top level is not an object,
 * throws JSONException.
 */
package config;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser {
    public static RegionConfig parse(String json) throws JSONException {
        return new RegionConfig(new JSONObject(json));
    }
}
