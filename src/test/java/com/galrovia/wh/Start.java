/*
 * Asserts nothing: it runs the launch and appLaunched, waits 2100 ms of looper time so the delayed
 * deep-link answer has arrived, and prints every script that reached the JS engine.
 */
package com.galrovia.wh;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrovia.wh.service.JniService;

import java.time.Duration;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric launches AppActivity, the game's script calls appLaunched once it is up,
 * and each script that reached the JS engine is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Host.start();
        JniService.appLaunched();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        for (String script : Cocos2dxJavascriptJavaBridge.scripts) {
            System.out.println(script);
        }
    }
}
