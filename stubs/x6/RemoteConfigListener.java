// Stand-in for the Firebase Remote Config listener (Firebase can't be had here).
package x6;

import e7.RemoteConfigTask;
import e7.RemoteConfigValue;

public interface RemoteConfigListener {
    void onComplete(RemoteConfigTask<RemoteConfigValue> task);
}
