/*
 * Binds a MoreHolder row: bind finds the text view and the divider by id in the row, casting only
 * the text view because the divider field is a plain View, and unbind nulls both fields.
 */
package net.welnobex.ydbus.module.more;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MoreAdapter$MoreHolder$$ViewBinder<T extends net.welnobex.ydbus.module.more.MoreAdapter.MoreHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_more_tv, "field 'mAdapterMoreTv'");
    target.mAdapterMoreTv = finder.castView(view, R.id.adapter_more_tv, "field 'mAdapterMoreTv'");
    view = finder.findRequiredView(source, R.id.adapter_more_divider, "field 'mAdapterMoreDivider'");
    target.mAdapterMoreDivider = view;
  }

  @Override public void unbind(T target) {
    target.mAdapterMoreTv = null;
    target.mAdapterMoreDivider = null;
  }
}
