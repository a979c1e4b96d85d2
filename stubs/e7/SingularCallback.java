// Stand-in for the Singular SDK's deep-link callback (Singular can't be had here).
package e7;

public interface SingularCallback {
    void onResult(SingularData data);
}
