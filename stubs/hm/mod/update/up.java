// Stand-in for the in-app update module: does nothing.
package hm.mod.update;

import android.app.Activity;

public class up {
    public static void process(Activity activity) {
    }
}
