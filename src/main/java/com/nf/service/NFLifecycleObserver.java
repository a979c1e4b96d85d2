/*
 * Measures how long the app stays paused. onPause records the time and sets a flag, unless the
 * plugin lifecycle state says pauses are ignored. The next onResume turns the gap into a duration
 * and reports it back to that state. The other callbacks only log or call the interface defaults.
 */
package com.nf.service;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import utils.DebugLog;

import core.PluginManager;

public class NFLifecycleObserver implements DefaultLifecycleObserver {

    long pauseTimeMillis = 0;
    long resumeTimeMillis = 0;
    boolean paused = false;

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DebugLog.log("nf_common_lib", "LifecycleObserver onDestroy");
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DebugLog.log("nf_common_lib", "LifecycleObserver onPause");
        if (!PluginManager.getLifecycleState().isPauseIgnored()) {
            pauseTimeMillis = System.currentTimeMillis();
            paused = true;
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DebugLog.log("nf_common_lib", "LifecycleObserver onResume");
        // Only a recorded pause counts: a pause at 10000 ms and a resume at 13500 ms reports 3500.
        // The flag is cleared on every resume, so an ignored pause followed by a resume reports
        // nothing.
        if (paused) {
            resumeTimeMillis = System.currentTimeMillis();
            // time spent between the recorded pause and this resume
            long elapsedTimeMillis = resumeTimeMillis - pauseTimeMillis;
            PluginManager.getLifecycleState().reportBackgroundDuration(elapsedTimeMillis);
            pauseTimeMillis = 0;
        }
        paused = false;
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DebugLog.log("nf_common_lib", "LifecycleObserver onStart");
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
