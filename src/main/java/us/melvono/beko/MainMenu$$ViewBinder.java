/*
 * Connects MainMenu's fields to views in its layout. bind looks up each id in source with
 * findRequiredView, which throws when a required view is absent; the quoted field name in each
 * call only labels that error. The six menu tiles are stored as plain Views, while the badges and
 * two buttons go through castView to become TextViews. unbind sets all fourteen fields back to
 * null so the activity no longer holds its views. MainMenu.onCreate calls ButterKnife.bind right
 * after setContentView, so the ids exist when bind runs.
 */
package us.melvono.beko;

import android.view.View;

import butterknife.ButterKnife;

public class MainMenu$$ViewBinder<T extends MainMenu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed at once by its assignment, so the single local view is reused for
    // every id.
    view = finder.findRequiredView(source, R.id.menu_videos, "field 'videos'");
    target.videos = view;
    view = finder.findRequiredView(source, R.id.menu_manuals, "field 'manuals'");
    target.manuals = view;
    view = finder.findRequiredView(source, R.id.menu_brochures, "field 'brochures'");
    target.brochures = view;
    view = finder.findRequiredView(source, R.id.menu_flyers, "field 'flyers'");
    target.flyers = view;
    view = finder.findRequiredView(source, R.id.menu_presentations, "field 'presentations'");
    target.presentations = view;
    view = finder.findRequiredView(source, R.id.menu_pricebooks, "field 'pricebooks'");
    target.pricebooks = view;
    view = finder.findRequiredView(source, R.id.video_badge, "field 'videoBadge'");
    // castView returns the field's type, so the assignment checks that the view is a TextView.
    target.videoBadge = finder.castView(view, R.id.video_badge, "field 'videoBadge'");
    view = finder.findRequiredView(source, R.id.manual_badge, "field 'manualBadge'");
    target.manualBadge = finder.castView(view, R.id.manual_badge, "field 'manualBadge'");
    view = finder.findRequiredView(source, R.id.brochure_badge, "field 'brochureBadge'");
    target.brochureBadge = finder.castView(view, R.id.brochure_badge, "field 'brochureBadge'");
    // The flyer_badge view is stored in drawingBadge, and the label names the field rather than
    // the id.
    view = finder.findRequiredView(source, R.id.flyer_badge, "field 'drawingBadge'");
    target.drawingBadge = finder.castView(view, R.id.flyer_badge, "field 'drawingBadge'");
    view = finder.findRequiredView(source, R.id.presentation_badge, "field 'presentationBadge'");
    target.presentationBadge = finder.castView(view, R.id.presentation_badge, "field 'presentationBadge'");
    view = finder.findRequiredView(source, R.id.pricebook_badge, "field 'pricebookBadge'");
    target.pricebookBadge = finder.castView(view, R.id.pricebook_badge, "field 'pricebookBadge'");
    view = finder.findRequiredView(source, R.id.resources, "field 'resourceButton'");
    target.resourceButton = finder.castView(view, R.id.resources, "field 'resourceButton'");
    view = finder.findRequiredView(source, R.id.infographic, "field 'infoGraphicButton'");
    target.infoGraphicButton = finder.castView(view, R.id.infographic, "field 'infoGraphicButton'");
  }

  /**
   * Only the target's fields are cleared; the views themselves are not touched.
   */
  @Override public void unbind(T target) {
    target.videos = null;
    target.manuals = null;
    target.brochures = null;
    target.flyers = null;
    target.presentations = null;
    target.pricebooks = null;
    target.videoBadge = null;
    target.manualBadge = null;
    target.brochureBadge = null;
    target.drawingBadge = null;
    target.presentationBadge = null;
    target.pricebookBadge = null;
    target.resourceButton = null;
    target.infoGraphicButton = null;
  }
}
