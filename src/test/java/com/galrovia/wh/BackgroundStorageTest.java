/*
 * Checks through Robolectric what the host does when the app goes to the background and when the
 * game's script asks to save an image. The first test reads the durations the host logs under the
 * nf_common_lib tag. The other tests write a small JPEG into a temporary folder, then check the
 * file's first bytes and count the media-scan broadcasts after each save. Every launch goes
 * through Host, which resets the JniService statics first. Host.onSdk lowers Build.VERSION.SDK_INT
 * to P to reach the path that asks for the storage permission.
 */
package com.galrovia.wh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.galrovia.wh.activity.AppActivity;
import com.galrovia.wh.service.JniService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import core.PluginManager;

/**
 * NFLifecycleObserver times the background; saveTextureToLocal rewrites the image as PNG. Real
 * image coding needs Robolectric's native graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundStorageTest {
    /**
     * A new folder is made for each test and deleted after it, so the fixed name shot.jpg can be
     * created once in every test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keeps only what follows the prefix, in log order, so the message "background duration ms:
     * 5000" yields "5000". Other messages under the same tag are skipped.
     */
    private static List<String> reported() {
        List<String> durations = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("nf_common_lib")) {
            if (item.msg.startsWith("background duration ms: ")) {
                durations.add(item.msg.substring("background duration ms: ".length()));
            }
        }
        return durations;
    }

    /**
     * The ignore flag stays set through the pause and the first 700 ms only. It is cleared before
     * the timed wait, so the next call starts unflagged. The test expects exactly millis to be
     * reported (5000, not 5700), so the 700 ms step is not counted.
     */
    private static void background(ActivityController<AppActivity> app, PluginManager.LifecycleState state,
                                   boolean ignored, long millis) {
        state.setPauseIgnored(ignored);
        app.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        state.setPauseIgnored(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        app.start().resume();
        Host.idle();
    }

    /**
     * The startup provider, the host's part, takes effect once per Robolectric sandbox, and the
     * observer's wall clock is Robolectric's only where its package is instrumented: a sandbox of
     * its own.
     */
    @Test
    @Config(instrumentedPackages = "com.nf.service")
    public void backgroundTimeIsReportedUnlessThePauseIsIgnored() throws Exception {
        // Runs the androidx.startup initializers for this sandbox, under the authority given here.
        Robolectric.setupContentProvider(InitializationProvider.class,
                "com.find.differences.girls.hidden.spot.an.androidx-startup");
        ActivityController<AppActivity> app = Host.launch(null);
        // A launch alone logs no duration; only a return from the background does.
        assertTrue(reported().isEmpty());

        PluginManager.LifecycleState state = PluginManager.getLifecycleState();
        background(app, state, false, 5000);
        assertEquals(List.of("5000"), reported());

        // The pause was flagged as ignored, so no second entry is added and the list is still only
        // the first 5000.
        background(app, state, true, 3000);
        assertEquals(List.of("5000"), reported());
    }

    /**
     * A 4×4 all-red bitmap saved as JPEG at quality 90. It is real JPEG data only because the
     * class runs with native graphics.
     */
    private File jpeg() throws Exception {
        File file = folder.newFile("shot.jpg");
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Reads at most four bytes. A PNG rewrite starts 0x89 'P' 'N' 'G', while the JPEG written by
     * jpeg() starts differently.
     */
    private static byte[] head(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return in.readNBytes(4);
        }
    }

    /**
     * Counts every scan broadcast the application has sent since the test began, so callers
     * compare totals before and after a save.
     */
    private static int scans(AppActivity app) {
        int count = 0;
        for (Intent intent : shadowOf(app.getApplication()).getBroadcastIntents()) {
            count += Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void grantedSaveRewritesAsPngAndScans() throws Exception {
        AppActivity app = Host.start();
        // Granting storage up front keeps the save from asking for the permission, whatever the
        // SDK level.
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = jpeg();

        assertTrue(JniService.saveTextureToLocal(file.getPath()));
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head(file));
        assertEquals(1, scans(app));
        // The parent folder "missing" does not exist, so the save fails and returns false.
        assertFalse(JniService.saveTextureToLocal(new File(folder.getRoot(), "missing/shot.png").getPath()));
        File text = folder.newFile("note.txt");
        Files.writeString(text.toPath(), "not an image");
        // A file that is not an image is refused, and the next line checks that its content is
        // left as it was.
        assertFalse(JniService.saveTextureToLocal(text.getPath()));
        assertEquals("not an image", Files.readString(text.toPath()));
    }

    @Test
    public void notGrantedSavesAtOnceFromQElseAfterTheAnswer() throws Throwable {
        File file = jpeg();
        AppActivity app = Host.start();
        // At the runtime SDK, with no grant at all, the save succeeds at once and no permission
        // request is recorded.
        assertTrue(JniService.saveTextureToLocal(file.getPath()));
        assertNull(shadowOf(app).getLastRequestedPermission());
        assertEquals(1, scans(app));

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            AppActivity old = Host.start();
            // With SDK_INT at P, the save returns false and sends no scan, and it asks for storage
            // with request code 99003. Only a granted answer to that request performs the save and
            // adds one scan; a denied answer adds none.
            Host.onSdk(Build.VERSION_CODES.P, () -> {
                int before = scans(old);
                assertFalse(JniService.saveTextureToLocal(file.getPath()));
                assertEquals(before, scans(old));
                assertEquals(99003, shadowOf(old).getLastRequestedPermission().requestCode);
                old.onRequestPermissionsResult(99003, permissions, new int[]{answer});
                int saves = answer == PackageManager.PERMISSION_GRANTED ? 1 : 0;
                assertEquals(before + saves, scans(old));
            });
        }
    }
}
