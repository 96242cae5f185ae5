/*
 * Robolectric tests of the launcher's storage-permission step. answerStorageRequest pins the
 * splash's delay between 1.4 and 1.5 s, checks that it asks for READ_EXTERNAL_STORAGE and feeds a
 * result back; two tests then check where a grant or a denial leads. Further tests cover
 * recreating the splash before the delay ends and PermissionUtil.verifyPermissions.
 */
package us.melvono.beko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Lets the splash wait out its 1.5 s and answers the storage request as the device would. */
    private static SplashActivity answerStorageRequest(int result) {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        // Nothing is requested at 1.4 s and the request exists 0.1 s later, so the delay lies in
        // between.
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);
        // The permission request is also recorded as a started activity; clearing it lets
        // getNextStartedActivity in the tests see only what the result starts.
        shadowOf(splash).clearNextStartedActivities();
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {result}));
        return splash;
    }

    @Test
    public void grantedOpensMainMenuAndClosesTheLauncher() {
        SplashActivity splash = answerStorageRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals(MainMenu.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedClosesTheLauncherOnly() {
        SplashActivity splash = answerStorageRequest(PackageManager.PERMISSION_DENIED);
        // On denial nothing is started; the splash only finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void turningTheDeviceBeforeTheRequestLetsTheNewScreenAsk() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Recreating at 1 s, before the request, still leaves the new splash to ask once its own
        // delay has run out.
        splash.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotNull(shadowOf(splash.get()).getNextStartedActivityForResult());
    }

    @Test
    public void onlyAllGrantedResultsCountAsGranted() {
        // An empty result array counts as not granted, as does a single denial among grants.
        assertFalse(PermissionUtil.verifyPermissions(new int[0]));
        assertFalse(PermissionUtil.verifyPermissions(new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertTrue(PermissionUtil.verifyPermissions(new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}));
    }
}
