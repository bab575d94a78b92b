/*
 * Robolectric tests of the splash screen's two paths. With the camera permission granted, setup
 * stores QR_CODE as the generation type and opens the shared database, and two seconds of
 * main-looper time later MainActivity starts and the splash finishes. Without the permission, the
 * splash requests the camera, and a denial shows a toast, opens this app's settings page and
 * finishes.
 */
package com.pelvevex.codescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;


import com.pelvevex.libs.utils.Utils;
import com.pelvevex.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void grantedCameraOpensMainAfterTwoSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission is granted before setup because setup decides which path runs.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("QR_CODE", Utils.getStringPref(app, "CODE_TYPE_GENERATION"));
        assertNotNull(Global.mDB);
        // Nothing has started yet, which shows the launch is delayed rather than done during
        // setup.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Moving the looper ahead by exactly 2000 ms is enough for the delayed start to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void refusedCameraOpensSettingsAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing was granted in this test, so setup must have requested the camera.
        assertEquals(Manifest.permission.CAMERA, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);

        // The result callback is called directly with a denial, in place of a user refusing the
        // system dialog.
        splash.onRequestPermissionsResult(10, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("Please allow all permissions", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The settings intent points at this app's own package through a package: URI.
        assertEquals("package:com.pelvevex.codescanner", next.getDataString());
        assertTrue(splash.isFinishing());
    }
}
