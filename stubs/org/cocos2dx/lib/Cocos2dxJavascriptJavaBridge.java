// Stand-in for the Cocos2d-x JS engine bridge: no JS runs; each script is logged and kept in
// `scripts` for a run to read.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> scripts = new ArrayList<>();

    /**
     * Cocos2d-x runs the script in its JS engine; this stub only logs and stores it.
     */
    public static void evalString(String script) {
        Log.i("Cocos2dxJavascriptJavaBridge", script);
        scripts.add(script);
    }
}
