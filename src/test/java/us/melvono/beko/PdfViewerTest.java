/*
 * Follows the intents that open the PDF viewer from a list thumbnail, from the main menu's
 * infographic button and for a local file. Each viewer is built from its intent and checked for
 * its title and for the text its document view shows, the file name and its page count. The
 * infographic test also resyncs a cut-down catalogue to check that the button then starts nothing.
 */
package us.melvono.beko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerTest {
    /** Opens the viewer the activity asked for and waits until it shows a document. */
    private static MyPdfViewerActivity viewerStartedBy(Activity activity) throws Exception {
        // Consumes the next started intent, so call this once per viewer the activity started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPdfViewerActivity.class.getName(), intent.getComponent().getClassName());
        MyPdfViewerActivity viewer = Robolectric.buildActivity(MyPdfViewerActivity.class, intent).setup().get();
        // The viewer may download first, so this waits until its document view shows text.
        assertTrue(Host.idleUntil(() -> shown(viewer).length() > 0));
        return viewer;
    }

    private static String shown(MyPdfViewerActivity viewer) {
        // The document view is the content frame's first child and reads as text here.
        ViewGroup content = viewer.findViewById(android.R.id.content);
        return ((TextView) content.getChildAt(0)).getText().toString();
    }

    @Test
    public void aThumbnailOpensItsDocument() throws Exception {
        Host.startServers();
        Host.sync();
        // Lists the manuals of the Dryers group, whose first card is the DR-200 manual.
        Intent intent = new Intent().putExtra(PdfListActivity.FILE_TYPE, "MAN").putExtra(PdfListActivity.DOC_GROUP, "Dryers");
        PdfListActivity list = Robolectric.buildActivity(PdfListActivity.class, intent).setup().get();
        Host.idleUntil(() -> list.mRecycler.getChildCount() > 0);
        // The icon on the card, not the card itself, starts the viewer.
        list.mRecycler.getChildAt(0).findViewById(R.id.icon).performClick();

        MyPdfViewerActivity viewer = viewerStartedBy(list);
        assertEquals("Dryer DR-200 Manual", viewer.getTitle().toString());
        assertEquals("dr200-manual.pdf\n2 pages", shown(viewer));
        // The download is saved in the files directory under the URL's last path segment.
        assertTrue(new File(viewer.getFilesDir(), "dr200-manual.pdf").exists());
    }

    @Test
    public void theInfographicButtonOpensTheFirstInfographicOnly() throws Exception {
        Host.startServers();
        MainMenu menu = Robolectric.setupActivity(MainMenu.class);
        // Waits for the sync that the menu starts on its own.
        assertTrue(Host.idleUntil(() -> menu.manualBadge.length() > 0));
        menu.infoGraphicButton.performClick();
        assertEquals("energy-infographic.pdf\n1 page", shown(viewerStartedBy(menu)));

        Path catalogue = Host.data.resolve("catalogue.tsv");
        // Keeps only the first four catalogue rows, which leaves no manual and no infographic.
        Files.write(catalogue, Files.readAllLines(catalogue).subList(0, 4));
        MainMenu without = Robolectric.setupActivity(MainMenu.class);
        // The new menu's own resync must finish before its badge and button reflect the cut-down
        // catalogue.
        assertTrue(Host.idleUntilSynced());
        assertEquals("0", without.manualBadge.getText().toString());
        without.infoGraphicButton.performClick();
        assertNull(shadowOf(without).getNextStartedActivity());
    }

    @Test
    public void aLocalFileOpensUnderItsShareableName() throws Exception {
        Host.startServers();
        // The copy sits in the cache directory, outside the files directory the viewer downloads
        // into.
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "copy.pdf");
        Files.copy(Paths.get("stubs/data/files/wm100-manual-en.pdf"), local.toPath());
        Activity host = Robolectric.setupActivity(Activity.class);
        Utility.showPdfFile(host, local.getPath(), "WM-100 Manual.pdf");

        MyPdfViewerActivity viewer = viewerStartedBy(host);
        assertEquals("WM-100 Manual.pdf", viewer.getTitle().toString());
        // The view shows the local file's own name, while the title uses the shareable name passed
        // in.
        assertEquals("copy.pdf\n2 pages", shown(viewer));
    }
}
