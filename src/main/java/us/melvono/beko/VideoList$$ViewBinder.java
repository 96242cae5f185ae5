/*
 * ButterKnife binder for VideoList, run by ButterKnife.bind(this) in its onCreate: bind finds each
 * view by id under source, casts it to the type of the matching field and stores it, and unbind
 * sets the same eleven fields back to null. Because findRequiredView is used for every view, a
 * layout missing any of these ids makes binding fail instead of leaving a field null. The quoted
 * field names only label the failure message.
 */
package us.melvono.beko;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

public class VideoList$$ViewBinder<T extends VideoList>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecycler'");
        // castView assigns to the field's declared type, so a view of another class under this id
        // fails here.
        target.mRecycler = finder.castView(view, R.id.recycler_view, "field 'mRecycler'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'pBar'");
        target.pBar = finder.castView(view, R.id.progress_bar, "field 'pBar'");
        view = finder.findRequiredView(source, R.id.searchterm, "field 'mSearchTerm'");
        target.mSearchTerm = finder.castView(view, R.id.searchterm, "field 'mSearchTerm'");
        view = finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIcon'");
        target.mSearchIcon = finder.castView(view, R.id.search_icon, "field 'mSearchIcon'");
        view = finder.findRequiredView(source, R.id.home, "field 'mHome'");
        target.mHome = finder.castView(view, R.id.home, "field 'mHome'");
        view = finder.findRequiredView(source, R.id.email, "field 'mEmailButton'");
        target.mEmailButton = finder.castView(view, R.id.email, "field 'mEmailButton'");
        view = finder.findRequiredView(source, R.id.clear, "field 'mClearButton'");
        target.mClearButton = finder.castView(view, R.id.clear, "field 'mClearButton'");
        // segment1 fills mEnglishButton and segment4 fills mSpanishButton; the two middle segments
        // are bound too, although VideoList hides them.
        view = finder.findRequiredView(source, R.id.segment1, "field 'mEnglishButton'");
        target.mEnglishButton = finder.castView(view, R.id.segment1, "field 'mEnglishButton'");
        view = finder.findRequiredView(source, R.id.segment2, "field 'mSegment2'");
        target.mSegment2 = finder.castView(view, R.id.segment2, "field 'mSegment2'");
        view = finder.findRequiredView(source, R.id.segment3, "field 'mSegment3'");
        target.mSegment3 = finder.castView(view, R.id.segment3, "field 'mSegment3'");
        view = finder.findRequiredView(source, R.id.segment4, "field 'mSpanishButton'");
        target.mSpanishButton = finder.castView(view, R.id.segment4, "field 'mSpanishButton'");
    }

    /**
     * Must clear exactly the fields bind sets, so the target holds no views after unbinding.
     */
    @Override public void unbind(T target) {
        target.mRecycler = null;
        target.pBar = null;
        target.mSearchTerm = null;
        target.mSearchIcon = null;
        target.mHome = null;
        target.mEmailButton = null;
        target.mClearButton = null;
        target.mEnglishButton = null;
        target.mSegment2 = null;
        target.mSegment3 = null;
        target.mSpanishButton = null;
    }
}
