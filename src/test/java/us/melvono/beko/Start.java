/*
 * Runs the start-up path once and asserts nothing: it waits for the splash's request, answers it
 * with a grant, builds the main menu from the intent the splash started and prints the six badge
 * texts.
 */
package us.melvono.beko;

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

import java.time.Duration;

/**
 * The README's start: launches the launcher against the replacement servers, grants its storage
 * request as the device would, opens the main menu it asks for and prints the menu's counts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Host.startServers();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // 1.5 s is just past the splash's delay; StartTest finds no request yet at 1.4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        // Granting at the application as well keeps later permission checks in line with the
        // result sent back.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_GRANTED}));
        // MainMenu is built from the intent the splash started, so whatever that intent carries
        // reaches it.
        final MainMenu menu = Robolectric.buildActivity(MainMenu.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Waits only for the manual and video badges, and the idleUntil result is not checked, so
        // the other badges print as they stand at that moment.
        Host.idleUntil(() -> menu.manualBadge.length() > 0 && menu.videoBadge.length() > 0);
        System.out.println("Main menu: Videos " + menu.videoBadge.getText() + ", Manuals " + menu.manualBadge.getText()
                + ", Brochures " + menu.brochureBadge.getText() + ", Technical Drawings " + menu.drawingBadge.getText()
                + ", Presentations " + menu.presentationBadge.getText() + ", Price Books " + menu.pricebookBadge.getText());
    }
}
