/*
 * Callback that PermissionRequester calls once for each answered request.
 */
package x6;

public interface PermissionResultListener {
    /**
     * 1 when the permission was granted, else 0.
     */
    void onResult(int code);
}
