/*
 * Drives the main menu against the stub servers. On a first run the catalogue syncs behind a
 * progress dialog, then fills per-type badge counts and leaves the cached list and thumbnails in
 * the files directory. A later run reads its counts from that cache straight away and resyncs
 * without adding to them.
 */
package us.melvono.beko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Runs before every test, so each one starts from fresh sample data and without singletons
     * left over from an earlier test.
     */
    @Before
    public void servers() throws Exception {
        Host.startServers();
    }

    @Test
    public void firstRunSyncsBehindTheDialogAndShowsCountsPerType() throws Exception {
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        assertEquals("This license key is not valid.", ShadowToast.getTextOfLatestToast());
        // The manual and video badges signal that counts have arrived. idleUntil returns false
        // after about ten seconds, which fails the assertion rather than hanging.
        assertTrue(Host.idleUntil(() -> menu.manualBadge.length() > 0 && menu.videoBadge.length() > 0));

        // These counts come from the sample catalogue, served six records a page over three pages.
        assertEquals("3", menu.manualBadge.getText().toString());
        assertEquals("3", menu.brochureBadge.getText().toString());
        assertEquals("2", menu.drawingBadge.getText().toString());
        assertEquals("1", menu.presentationBadge.getText().toString());
        assertEquals("1", menu.pricebookBadge.getText().toString());
        assertEquals("4", menu.videoBadge.getText().toString());
        // Once the counts are in, the progress dialog has been dismissed.
        assertFalse(dialog.isShowing());
        // The sync caches the list and the thumbnails it fetched under their own file names.
        assertTrue(new File(menu.getFilesDir(), "onlineFiles.json").exists());
        assertTrue(new File(menu.getFilesDir(), "washers.png").exists());
        assertTrue(new File(menu.getFilesDir(), "laundry-en.png").exists());
    }

    @Test
    public void laterRunReadsTheCacheFirstAndSyncsWithoutDoubling() throws Exception {
        MainMenu first = Robolectric.setupActivity(MainMenu.class);
        assertTrue(Host.idleUntil(() -> first.manualBadge.length() > 0));
        // Counts come from onlineFiles.json in onCreate, before any page can arrive, with no dialog.
        MainMenu again = Robolectric.buildActivity(MainMenu.class).create().get();
        assertEquals("3", again.manualBadge.getText().toString());
        // The only dialog shown so far is the first run's, so the run from cache showed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // Waits for the resync's last request before checking that a count did not grow.
        assertTrue(Host.idleUntilSynced());
        // Page 3 holds the price book: a run that went on from the last one would count it twice.
        assertEquals("1", again.pricebookBadge.getText().toString());
    }
}
