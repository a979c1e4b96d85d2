// Stand-in for the ThinkingData SDK's config (the SDK is not served): keeps the app id, the
// server and the mode it is given.
package cn.thinkingdata.analytics;

import android.content.Context;

public class TDConfig {
    public enum ModeEnum { NORMAL, DEBUG }

    public final String appId;
    public final String serverUrl;
    public ModeEnum mode = ModeEnum.NORMAL;
    public boolean mutiprocess;

    private TDConfig(String appId, String serverUrl) {
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        return new TDConfig(appId, serverUrl);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    public void setMutiprocess(boolean mutiprocess) {
        this.mutiprocess = mutiprocess;
    }
}
