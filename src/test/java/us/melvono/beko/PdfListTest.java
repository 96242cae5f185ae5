/*
 * Opens the document list for a type over the synced sample catalogue. The tests check the
 * language segments and the stored choice, title search, emailing the links of selected cards, a
 * selection kept through card recycling, card width against the grid column, and the header and
 * card layout for presentations.
 */
package us.melvono.beko;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PdfListTest {
    /**
     * Every test starts from a freshly synced sample catalogue. Tests that pass rows sync again on
     * top of it.
     */
    @Before
    public void catalogue() throws Exception {
        Host.startServers();
        Host.sync();
    }

    private static PdfListActivity open(String typeCode) {
        // Opens the list with the title List and without a group extra.
        Intent intent = new Intent().putExtra(PdfListActivity.FILE_TYPE, typeCode).putExtra(PdfListActivity.TITLE, "List");
        PdfListActivity list = Robolectric.buildActivity(PdfListActivity.class, intent).setup().get();
        // Idling runs work posted during setup before the test reads the views.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static View item(PdfListActivity list, int position) throws Exception {
        // getChildAt counts laid-out children, which lines up with adapter positions only while
        // the list sits at its top.
        assertTrue(Host.idleUntil(() -> list.mRecycler.getChildCount() > position));
        return list.mRecycler.getChildAt(position);
    }

    /** Taps the middle of a view as a finger would, through the window, so a view on top takes it. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Takes the centre in window coordinates, e.g. a 100 by 40 view at (10, 200) is tapped at
        // (60, 220).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Down then up at the same time and place makes a tap with no movement.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // A click fires from a runnable posted on the up event, so idling is needed before results
        // show.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void languageSegmentsFilterAndTheChoiceIsKept() {
        PdfListActivity list = open("BRO");
        assertEquals("List", list.mTitleView.getText().toString());
        // The sample brochures give Spanish in segment 2 and French in segment 4, with segment 3
        // hidden.
        assertEquals("Spanish", list.mSegment2.getText().toString());
        assertEquals(View.GONE, list.mSegment3.getVisibility());
        assertEquals("French", list.mSegment4.getText().toString());
        // Black text marks the chosen segment, white the others. The first segment starts out
        // chosen and shows one brochure.
        assertEquals(Color.BLACK, list.mSegment1.getCurrentTextColor());
        assertEquals(1, list.pdfDocAdapter.getItemCount());

        list.mSegment4.performClick();
        assertEquals(Color.BLACK, list.mSegment4.getCurrentTextColor());
        assertEquals(Color.WHITE, list.mSegment1.getCurrentTextColor());
        // The choice is saved as a language code under language in the filters preferences.
        assertEquals("FR", list.getSharedPreferences("filters", Context.MODE_PRIVATE).getString("language", null));
        assertEquals(1, list.pdfDocAdapter.getItemCount());

        // A new list reads the saved code, so it opens on French.
        PdfListActivity again = open("BRO");
        assertEquals("FR", again.selectedLanguage);
        assertEquals(Color.BLACK, again.mSegment4.getCurrentTextColor());
    }

    @Test
    public void listsWithoutEnglishStartOnALanguageTheyHave() throws Exception {
        // No English rows here: brochures start on ES, and the only price book, in PT, is still
        // listed.
        Host.sync("Folleto\tBRO|ES\tlaundry-es.pdf\tlaundry-es.png",
                "Brochure\tBRO|FR\tkitchen-fr.pdf\tkitchen-fr.png",
                "Tabela\tPRI|PT\tpricebook-2026.pdf\tpricebook-2026.png");
        PdfListActivity brochures = open("BRO");
        assertEquals("ES", brochures.selectedLanguage);
        assertEquals(1, brochures.pdfDocAdapter.getItemCount());
        assertEquals(1, open("PRI").pdfDocAdapter.getItemCount());
    }

    @Test
    public void searchFiltersByTitleAndClearingRestores() {
        PdfListActivity list = open("MAN");
        // Two manuals are listed. dryer matches one title ignoring case, and clearing the text
        // brings both back.
        assertEquals(2, list.pdfDocAdapter.getItemCount());
        list.mSearchTerm.setText("dryer");
        assertEquals(1, list.pdfDocAdapter.getItemCount());
        // The search icon hides while the field has text and returns once it is empty.
        assertEquals(View.GONE, list.mSearchIcon.getVisibility());
        list.mSearchTerm.setText("");
        assertEquals(2, list.pdfDocAdapter.getItemCount());
        assertEquals(View.VISIBLE, list.mSearchIcon.getVisibility());
    }

    @Test
    public void tappingTheEmailWordEmailsSelectedLinksAndClearingLeavesAnAlert() throws Exception {
        PdfListActivity list = open("MAN");
        ((CheckBox) item(list, 0).findViewById(R.id.check)).setChecked(true);
        ((CheckBox) item(list, 1).findViewById(R.id.check)).setChecked(true);
        View word = list.findViewById(R.id.email_label);
        // The label is tapped through the window rather than clicked directly, so the touch goes
        // where the layout routes it.
        tap(word);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        // The started intent is a chooser, and the email intent travels inside it as EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("BEKO Documents", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = email.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The body holds each selected file's server URL, checked by path.
        assertTrue(body, body.contains("/files/wm100-manual-en.pdf") && body.contains("/files/dr200-manual.pdf"));

        // Clearing empties the selection, so the next tap starts nothing and shows an alert titled
        // select_alert_title instead.
        list.mClearButton.performClick();
        tap(word);
        assertNull(shadowOf(list).getNextStartedActivity());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(list.getString(R.string.select_alert_title), shadowOf(alert).getTitle().toString());
    }

    @Test
    public void aCardScrolledAwayAndBackIsDeselectedByOneTap() throws Exception {
        // Eighteen brochures sharing one file make a list long enough that scrolling to the end
        // recycles the first card.
        String[] rows = new String[18];
        for (int n = 0; n < rows.length; n++) {
            rows[n] = "Brochure " + n + "\tBRO|EN\tlaundry-en.pdf\tlaundry-en.png";
        }
        Host.sync(rows);
        PdfListActivity list = open("BRO");
        ((CheckBox) item(list, 0).findViewById(R.id.check)).setChecked(true);
        // Scrolls to the end and back, waiting each time until a holder exists at that position.
        for (int position : new int[] {17, 0}) {
            list.mRecycler.scrollToPosition(position);
            assertTrue(Host.idleUntil(() -> list.mRecycler.findViewHolderForAdapterPosition(position) != null));
        }
        CheckBox check = list.mRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.check);
        // The rebound card still shows the selection, and one uncheck empties the adapter's
        // selected set.
        assertTrue(check.isChecked());
        check.setChecked(false);
        assertEquals(0, list.pdfDocAdapter.getSelectedDocuments().size());
    }

    @Test
    public void eachCardFitsItsColumn() throws Exception {
        PdfListActivity list = open("MAN");
        View card = item(list, 1);
        RecyclerView.LayoutManager grid = list.mRecycler.getLayoutManager();
        // Each column gets an even share of the recycler's width, e.g. 1080 over 3 per row gives
        // 360.
        int column = list.mRecycler.getWidth() / list.itemsPerRow;
        int used = grid.getLeftDecorationWidth(card) + list.mCardWidth + grid.getRightDecorationWidth(card);
        // Card width plus left and right decoration must fit the column, losing less than
        // itemsPerRow pixels to rounding.
        assertTrue(used + " of " + column, used <= column && used > column - list.itemsPerRow);
    }

    @Test
    public void oneLanguageShrinksTheHeaderAndPresentationsUseTheirLayout() throws Exception {
        PdfListActivity list = open("PRE");
        // PRE has one language in the sample, so the header shrinks to 72.
        assertEquals(72, list.mHeader.getLayoutParams().height);
        // Presentation cards use a FrameLayout, with their title view kept invisible.
        assertTrue(item(list, 0) instanceof FrameLayout);
        assertEquals(View.INVISIBLE, item(list, 0).findViewById(R.id.title).getVisibility());
    }
}
