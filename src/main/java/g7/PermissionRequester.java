/*
 * Stores a listener per request code, starts the system request, and when the activity forwards
 * the answer, gives that listener 1 or 0 once and then forgets it.
 */
package g7;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;

import x6.PermissionResultListener;

/**
 * Asks the system for one permission; the activity forwards the answer to onRequestPermissionsResult.
 */
public class PermissionRequester {
    private static final SparseArray<PermissionResultListener> listeners = new SparseArray<>();

    public static void request(Activity activity, int requestCode, String permission, PermissionResultListener listener) {
        // A second request with the same code before an answer arrives replaces the first
        // listener, and the first listener then never gets a result.
        listeners.put(requestCode, listener);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        PermissionResultListener listener = listeners.get(requestCode);
        if (listener != null) {
            // The listener is removed before it is called, so a repeated result for this code is
            // ignored.
            listeners.remove(requestCode);
            // Android delivers an empty grantResults when the request is cancelled, and that
            // counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            listener.onResult(granted ? 1 : 0);
        }
    }
}
