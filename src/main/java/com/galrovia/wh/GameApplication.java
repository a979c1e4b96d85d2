/*
 * Android calls this onCreate once per process, before any activity is created, so all four static
 * context holders are filled before any of them is read.
 */
package com.galrovia.wh;

import android.app.Application;

/**
 * Hands the application context to the helpers that read resources or prefs without one, since
 * HighlyActivity can start in a fresh process before AppActivity.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        utils.AppInfo.init(this);
        o7.AppInfo.init(this);
        util.PrefsUtil.init(this);
        core.PluginManager.init(this);
    }
}
