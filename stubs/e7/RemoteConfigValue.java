// Stand-in for a Firebase Remote Config value (Firebase can't be had here).
package e7;

public class RemoteConfigValue {
    private final String value;

    public RemoteConfigValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
