/*
 * Base class for lifecycle-driven modules: init keeps the activity for subclasses, and the resume,
 * pause and destroy hooks do nothing until a subclass overrides them.
 */
package com.nf.adapter;

import android.app.Activity;

import utils.DebugLog;

/**
 * An SDK module driven by the host activity: init after its onCreate, then its resume, pause and
 * destroy.
 */
public class BaseAdapter {
    protected Activity mActivity;

    protected void LogVersionName(String tag, String buildConfigClassName) {
        try {
            // The static VERSION_NAME field is read by reflection. A missing class, a missing
            // field or a failed access lands in the catch and is logged rather than thrown.
            Object version = Class.forName(buildConfigClassName).getField("VERSION_NAME").get(null);
            DebugLog.info(tag, "version:", version);
        } catch (Exception e) {
            DebugLog.info(tag, buildConfigClassName, " has no VERSION_NAME");
        }
    }

    public void init(Activity activity) {
        mActivity = activity;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
