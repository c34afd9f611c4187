/*
 * Binds MoreActivity's recycler view: bind finds the view with the more_recyeler_view id in the
 * source and casts it into the activity's field, and unbind sets that field back to null.
 */
package net.welnobex.ydbus.module.more;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MoreActivity$$ViewBinder<T extends net.welnobex.ydbus.module.more.MoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the layout lacks the id.
    view = finder.findRequiredView(source, R.id.more_recyeler_view, "field 'mMoreRecyelerView'");
    target.mMoreRecyelerView = finder.castView(view, R.id.more_recyeler_view, "field 'mMoreRecyelerView'");
  }

  @Override public void unbind(T target) {
    target.mMoreRecyelerView = null;
  }
}
