// Stand-in for the ad library's ad state record (ad services can't be had here).
package com.nf.ad;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfo {
    public final int position;
    public final String tag;
    public final String state;

    public AdInfo(int position, String tag, String state) {
        this.position = position;
        this.tag = tag;
        this.state = state;
    }

    /** JSON of position, tag and state. */
    @Override
    public String toString() {
        try {
            return new JSONObject().put("position", position).put("tag", tag).put("state", state).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
