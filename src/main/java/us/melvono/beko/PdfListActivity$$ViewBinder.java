/*
 * Binds twelve views from a layout into the matching fields of a PdfListActivity and clears them
 * again. bind looks up each view by id in the given source and casts it to the field's declared
 * type. It then stores it straight into the activity's package-visible field. The description
 * string passed with each id names the field, so a failed lookup or cast reports which field could
 * not be bound. unbind sets the same twelve fields back to null, so it should run only after bind
 * on the same target.
 */
package us.melvono.beko;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Binder for PdfListActivity and its subclasses, called through ButterKnife.bind and
 * ButterKnife.unbind.
 */
public class PdfListActivity$$ViewBinder<T extends PdfListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: findRequiredView fails when the id is absent from source, and
   * castView fails when the view is not of the field's type. The recycler is bound first and the
   * clear button last.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) finder.castView(view, R.id.recycler, "field 'mRecycler'");
    view = finder.findRequiredView(source, R.id.header, "field 'mHeader'");
    target.mHeader = (RelativeLayout) finder.castView(view, R.id.header, "field 'mHeader'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'mTitleView'");
    target.mTitleView = (TextView) finder.castView(view, R.id.header_title, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.searchterm, "field 'mSearchTerm'");
    target.mSearchTerm = (EditText) finder.castView(view, R.id.searchterm, "field 'mSearchTerm'");
    view = finder.findRequiredView(source, R.id.search_icon, "field 'mSearchIcon'");
    target.mSearchIcon = (ImageView) finder.castView(view, R.id.search_icon, "field 'mSearchIcon'");
    view = finder.findRequiredView(source, R.id.segment1, "field 'mSegment1'");
    target.mSegment1 = (TextView) finder.castView(view, R.id.segment1, "field 'mSegment1'");
    view = finder.findRequiredView(source, R.id.segment2, "field 'mSegment2'");
    target.mSegment2 = (TextView) finder.castView(view, R.id.segment2, "field 'mSegment2'");
    view = finder.findRequiredView(source, R.id.segment3, "field 'mSegment3'");
    target.mSegment3 = (TextView) finder.castView(view, R.id.segment3, "field 'mSegment3'");
    view = finder.findRequiredView(source, R.id.segment4, "field 'mSegment4'");
    target.mSegment4 = (TextView) finder.castView(view, R.id.segment4, "field 'mSegment4'");
    view = finder.findRequiredView(source, R.id.home, "field 'mHomeButton'");
    target.mHomeButton = (TextView) finder.castView(view, R.id.home, "field 'mHomeButton'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailButton'");
    target.mEmailButton = (ImageView) finder.castView(view, R.id.email, "field 'mEmailButton'");
    view = finder.findRequiredView(source, R.id.clear, "field 'mClearButton'");
    target.mClearButton = (TextView) finder.castView(view, R.id.clear, "field 'mClearButton'");
  }

  /**
   * Releases each view reference so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecycler = null;
    target.mHeader = null;
    target.mTitleView = null;
    target.mSearchTerm = null;
    target.mSearchIcon = null;
    target.mSegment1 = null;
    target.mSegment2 = null;
    target.mSegment3 = null;
    target.mSegment4 = null;
    target.mHomeButton = null;
    target.mEmailButton = null;
    target.mClearButton = null;
  }
}
