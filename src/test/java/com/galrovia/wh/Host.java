/*
 * Shared by the tests to start the host as a new process would. Each launch clears two JniService
 * statics, the scripts recorded by the JS bridge and the analytics records kept as sent. It then
 * runs AppActivity through its full setup and drains the main looper. calls() then turns the
 * recorded scripts back into the payloads the host sent to the game.
 */
package com.galrovia.wh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.galrovia.wh.activity.AppActivity;
import com.galrovia.wh.service.JniService;

import cn.thinkingdata.analytics.TDAnalytics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a run: Robolectric keeps statics between tests, so each launch starts as a
 * fresh process would (no JniService yet), then launches AppActivity and lets the main looper run.
 */
public final class Host {
    private Host() {
    }

    /**
     * Sets the private statics instance and app to null by reflection. This throws
     * NoSuchFieldException if either field is missing. Clearing scripts and sent keeps one test's
     * answers from reaching the next.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        for (String name : new String[]{"instance", "app"}) {
            Field field = JniService.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        TDAnalytics.sent.clear();
    }

    public static ActivityController<AppActivity> launch(Intent intent) throws ReflectiveOperationException {
        freshProcess();
        // setup() creates, starts, resumes and shows the activity. The idle after it runs work
        // that was posted during those steps.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        idle();
        return controller;
    }

    public static AppActivity start() throws ReflectiveOperationException {
        return launch(null).get();
    }

    /** Runs body as on an older device: only Build.VERSION.SDK_INT reads sdk; the runtime stays SDK 35. */
    public static void onSdk(int sdk, ThrowingRunnable body) throws Throwable {
        // The saved value is restored in finally, so a failing body does not leave a lowered
        // SDK_INT for later tests.
        int runtime = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        try {
            body.run();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", runtime);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The payloads of the scripts that called PlatformMgr.<method>. */
    public static List<String> calls(String method) {
        List<String> payloads = new ArrayList<>();
        // Removes the prefix and the last three characters, so the script PlatformMgr.echo(`x`);
        // yields x.
        String prefix = "PlatformMgr." + method + "(`";
        for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
            if (script.startsWith(prefix)) {
                payloads.add(script.substring(prefix.length(), script.length() - 3));
            }
        }
        return payloads;
    }
}
