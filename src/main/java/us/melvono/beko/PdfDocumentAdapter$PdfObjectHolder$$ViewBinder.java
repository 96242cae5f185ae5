/*
 * Fills a PdfObjectHolder's view fields. bind looks up the icon, title and check views in the row
 * and casts each one to its field's type; each view is required, so a missing one makes
 * ButterKnife throw. unbind clears the same three fields.
 */
package us.melvono.beko;

import android.view.View;

import butterknife.ButterKnife;

public class PdfDocumentAdapter$PdfObjectHolder$$ViewBinder<T extends us.melvono.beko.PdfDocumentAdapter.PdfObjectHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'pdfIconView'");
    target.pdfIconView = finder.castView(view, R.id.icon, "field 'pdfIconView'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.check, "field 'pdfCheckBox'");
    target.pdfCheckBox = finder.castView(view, R.id.check, "field 'pdfCheckBox'");
  }

  @Override public void unbind(T target) {
    target.pdfIconView = null;
    target.titleView = null;
    target.pdfCheckBox = null;
  }
}
