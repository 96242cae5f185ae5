/*
 * Binds ManualsActivity's home button by id, casting it to a TextView, and clears the field again
 * in unbind.
 */
package us.melvono.beko;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class ManualsActivity$$ViewBinder<T extends ManualsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.home, "field 'mHomeButton'");
    target.mHomeButton = (TextView) finder.castView(view, R.id.home, "field 'mHomeButton'");
  }

  @Override public void unbind(T target) {
    target.mHomeButton = null;
  }
}
