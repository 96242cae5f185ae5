/*
 * Syncs the sample catalogue, or rows written in its place, then opens the group screen for one
 * document type. The tests check the screen title, the group slots in title order with their file
 * counts and thumbnails, that slots with no group are hidden, and the intent a group tap starts.
 * Each row is tab-separated title, caption, file and thumbnail. A caption is either GROUP or type,
 * languages and group joined by bars.
 */
package us.melvono.beko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ManualsTest {
    /** Syncs the sample catalogue, or the rows given in its place, and opens the type's groups. */
    private static ManualsActivity open(String typeCode, String... rows) throws Exception {
        // startServers resets the data and singletons, so the sync below starts from the sample
        // catalogue unless rows replace it.
        Host.startServers();
        // The sync finishes before the activity is built, so the screen is created against the
        // loaded catalogue.
        Host.sync(rows);
        Intent intent = new Intent().putExtra(ManualsActivity.TYPE_CODE, typeCode);
        // setup runs create, start and resume, so the views are filled before the test reads them.
        return Robolectric.buildActivity(ManualsActivity.class, intent).setup().get();
    }

    private static String text(ManualsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void manualsShowTheirGroupsAndOpenAGroupsList() throws Exception {
        ManualsActivity manuals = open("MAN");
        assertEquals("Manuals", text(manuals, R.id.title));
        // Groups sort by title, so Dryers takes slot 1 and Washers slot 2, each showing how many
        // manuals it holds.
        assertEquals("Dryers", text(manuals, R.id.group1Title));
        assertEquals("1", text(manuals, R.id.group1Count));
        assertEquals("Washers", text(manuals, R.id.group2Title));
        assertEquals("2", text(manuals, R.id.group2Count));
        assertEquals(View.VISIBLE, manuals.findViewById(R.id.group2).getVisibility());
        // The sample manuals fall into two groups, so slot 3 onward stays hidden.
        assertEquals(View.GONE, manuals.findViewById(R.id.group3).getVisibility());
        // The synced thumbnail replaces the layout's placeholder shape.
        assertTrue(((ImageView) manuals.findViewById(R.id.group2Image)).getDrawable() instanceof BitmapDrawable);

        // A group tap starts the list screen for this type and group. The group name also becomes
        // the list's title.
        manuals.findViewById(R.id.group2).performClick();
        Intent list = shadowOf(manuals).getNextStartedActivity();
        assertEquals(PdfListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("MAN", list.getStringExtra(PdfListActivity.FILE_TYPE));
        assertEquals("Washers", list.getStringExtra(PdfListActivity.DOC_GROUP));
        assertEquals("Washers", list.getStringExtra(PdfListActivity.TITLE));
    }

    @Test
    public void drawingsHaveTheirOwnTitleAndGroups() throws Exception {
        ManualsActivity drawings = open("DRA");
        assertEquals("Technical Drawings", text(drawings, R.id.title));
        // Dishwashers holds a drawing but no manual, so the slots follow the type.
        assertEquals("Dishwashers", text(drawings, R.id.group1Title));
    }

    @Test
    public void groupsPastTheLastSlotAreLeftOut() throws Exception {
        // Seven groups, each holding one manual: row 2n is Group n and row 2n+1 is its manual.
        String[] rows = new String[14];
        for (int n = 0; n < 7; n++) {
            rows[2 * n] = "Group " + n + "\tGROUP\twashers.png\twashers.png";
            rows[2 * n + 1] = "Manual " + n + "\tMAN|EN|Group " + n + "\tdr200-manual.pdf\tdr200-manual.png";
        }
        ManualsActivity manuals = open("MAN", rows);
        // Titles sort as Group 0 to Group 6, so slots 1 to 6 take Group 0 to Group 5 and Group 6
        // has no slot.
        assertEquals("Group 5", text(manuals, R.id.group6Title));
        assertEquals(View.VISIBLE, manuals.findViewById(R.id.group6).getVisibility());
    }
}
