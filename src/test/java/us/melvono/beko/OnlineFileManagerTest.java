/*
 * Each test writes its own catalogue rows, lets Host sync them through the manager, then queries
 * the loaded records. The tests cover how a caption splits into type, languages and group, which
 * records are kept, where thumbnails land on disk, and how the filter, count, group and language
 * queries treat case and order. The last test removes the catalogue so the run fails, then checks
 * that nothing is delivered or cached.
 */
package us.melvono.beko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The rules the catalogue rests on, against a catalogue the media replacement serves six a page. */
@RunWith(RobolectricTestRunner.class)
public class OnlineFileManagerTest {
    /**
     * Resets the data and singletons before syncing, so a test sees only the rows it passes.
     */
    private static OnlineFileManager syncCatalogue(String... rows) throws Exception {
        Host.startServers();
        return Host.sync(rows);
    }

    private static List<String> titles(List<FileClass> files) {
        List<String> titles = new ArrayList<>();
        for (FileClass file : files) {
            titles.add(file.title);
        }
        return titles;
    }

    @Test
    public void captionsGiveTypeLanguagesAndGroupAcrossThreePages() throws Exception {
        // Fourteen rows at six a page give pages of 6, 6 and 2, so Last Page is loaded only if the
        // third page was fetched.
        OnlineFileManager manager = syncCatalogue(
                "Ovens\tGROUP\tdryers.png\twashers.png",
                "Cooktops\tGROUP\tdishwashers.png\twashers.png",
                "Oven Manual\tMAN|EN,FR|Ovens\toven.pdf\twashers.png",
                "oven guide\tman|PT|Ovens\tguide.pdf\twashers.png",
                "Broken\tBRO\tbroken.pdf\twashers.png",
                "Lost\tMAN|EN|Ovens\tlost.pdf\twashers.png",
                "Flyer\tBRO|ES\tflyer.pdf\tlaundry-es.png",
                "Unknown\tBRO|DE\tunknown.pdf\twashers.png",
                "alpha\tGROUP\twashers.png\twashers.png",
                "Alpha Manual\tMAN|ES|alpha\talpha.pdf\twashers.png",
                "Filler 1\tPRI|EN\tf1.pdf\twashers.png",
                "Filler 2\tPRI|EN\tf2.pdf\twashers.png",
                "Gone\tPRI|EN\tgone.pdf\tgone.png",
                "Last Page\tAPP|EN\tapp.pdf\twashers.png");

        // Page 3 arrived; a record without languages is dropped alone, and Lost after it is kept.
        assertEquals(Arrays.asList("Last Page"), titles(manager.filesFilteredByType("APP")));
        // Type codes match ignoring case, so the man record counts with MAN, in catalogue order.
        // Broken, BRO without languages, is not among any of them.
        assertEquals(Arrays.asList("Oven Manual", "oven guide", "Lost", "Alpha Manual"), titles(manager.filesFilteredByType("MAN")));
        // A thumbnail the server lacks leaves no empty file behind, so a later sync fetches it.
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // washers.png is named by many rows but lands as one file under its own name, with
        // content.
        assertTrue(new File(files, "washers.png").length() > 0);
        assertFalse(new File(files, "gone.png").exists());
        // The first GROUP record is Ovens. For a group, the third column, not the fourth, becomes
        // its thumbnail, and thumbnailFileName returns that URL's last path segment.
        FileClass group = manager.filesFilteredByType("GROUP").get(0);
        assertTrue(group.thumbnail_url.endsWith("/dryers.png"));
        assertEquals("dryers.png", manager.thumbnailFileName(group));
        // Flyer is the first BRO kept. Its caption has no third part, so groupCode stays null. For
        // a document, the third column is the source and the fourth the thumbnail.
        FileClass flyer = manager.filesFilteredByType("BRO").get(0);
        assertEquals("ES", flyer.languages);
        assertNull(flyer.groupCode);
        assertTrue(flyer.source_url.endsWith("/flyer.pdf"));
        assertTrue(flyer.thumbnail_url.endsWith("/laundry-es.png"));
    }

    @Test
    public void filtersGroupsAndLanguages() throws Exception {
        OnlineFileManager manager = syncCatalogue(
                "Ovens\tGROUP\tdryers.png\twashers.png",
                "Cooktops\tGROUP\tdishwashers.png\twashers.png",
                "alpha\tGROUP\twashers.png\twashers.png",
                "Oven Manual\tMAN|EN,FR|Ovens\toven.pdf\twashers.png",
                "oven guide\tMAN|PT|ovens\tguide.pdf\twashers.png",
                "Alpha Manual\tMAN|ES|alpha\talpha.pdf\twashers.png",
                "Flyer\tBRO|ES\tflyer.pdf\tlaundry-es.png",
                "Unknown\tBRO|DE\tunknown.pdf\twashers.png");

        // Group names match ignoring case, so oven guide, filed under ovens, appears under Ovens.
        // A null argument applies no filter.
        assertEquals(Arrays.asList("Oven Manual", "oven guide"), titles(manager.filesFilteredByType("MAN", "Ovens", null, null)));
        // The third argument matches titles ignoring case: GUIDE finds oven guide only.
        assertEquals(Arrays.asList("oven guide"), titles(manager.filesFilteredByType("MAN", "Ovens", "GUIDE", null)));
        // The fourth matches any one of a record's comma-separated languages: FR picks Oven Manual
        // out of EN,FR.
        assertEquals(Arrays.asList("Oven Manual"), titles(manager.filesFilteredByType("MAN", "Ovens", null, "FR")));
        // Counts come back as strings, and both type and group ignore case: man counts all three
        // manuals.
        assertEquals("2", manager.fileCountByType("MAN", "ovens"));
        assertEquals("3", manager.fileCountByType("man"));
        // Only groups holding files of the type, sorted by title ignoring case.
        assertEquals(Arrays.asList("alpha", "Ovens"), titles(manager.getGroupsWithFiles("MAN")));
        // The languages of all records in the list, split at commas, each listed once and sorted:
        // EN,FR plus PT plus ES gives EN, ES, FR, PT.
        assertEquals(Arrays.asList("EN", "ES", "FR", "PT"), manager.getLanguages(manager.filesFilteredByType("MAN")));
        // DE is absent although Unknown carries it, so that record is not among the loaded BRO
        // files.
        assertEquals(Arrays.asList("ES"), manager.getLanguages(manager.filesFilteredByType("BRO")));
    }

    @Test
    public void aFailedPageEndsTheRunWithoutResults() throws Exception {
        Host.startServers();
        // Without the catalogue file, the server cannot serve the first page.
        Files.delete(Host.data.resolve("catalogue.tsv"));
        OnlineFileManager manager = OnlineFileManager.getInstance(RuntimeEnvironment.getApplication());
        AtomicBoolean called = new AtomicBoolean();
        manager.callback = files -> called.set(true);
        manager.getFiles();
        // Waits on the request task rather than on the callback, which must never run here.
        assertTrue(Host.idleUntilSynced());
        assertFalse(called.get());
        // A failed run writes no cached list either.
        assertFalse(manager.localFilesListExists());
    }
}
