// Stand-in for the Singular SDK's deep-link result (Singular can't be had here): its text is the
// deep link.
package e7;

public class SingularData {
    private final String deepLink;

    public SingularData(String deepLink) {
        this.deepLink = deepLink;
    }

    @Override
    public String toString() {
        return deepLink;
    }
}
