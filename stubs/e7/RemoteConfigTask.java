// Stand-in for a completed Firebase Remote Config fetch (Firebase can't be had here): its text is
// JSON of key -> value.
package e7;

import java.util.Map;

import org.json.JSONObject;

public class RemoteConfigTask<T> {
    private final Map<String, T> values;

    public RemoteConfigTask(Map<String, T> values) {
        this.values = values;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, T> entry : values.entrySet()) {
            try {
                json.put(entry.getKey(), String.valueOf(entry.getValue()));
            } catch (Exception e) {
                // a null key is left out
            }
        }
        return json.toString();
    }
}
