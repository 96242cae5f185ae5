/*
 * Binds a grid row's ImageView and TextView by id into a VideoObjectHolder when its constructor
 * calls ButterKnife.bind(this, view); unbind clears both fields, and a row lacking either id makes
 * binding fail.
 */
package us.melvono.beko;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class VideoList$VideoObjectHolder$$ViewBinder<T extends VideoList.VideoObjectHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageView, "field 'ytImageView'");
        target.ytImageView = finder.castView(view, R.id.imageView, "field 'ytImageView'");
        view = finder.findRequiredView(source, R.id.title, "field 'ytTitleView'");
        target.ytTitleView = finder.castView(view, R.id.title, "field 'ytTitleView'");
    }

    @Override public void unbind(T target) {
        target.ytImageView = null;
        target.ytTitleView = null;
    }
}
