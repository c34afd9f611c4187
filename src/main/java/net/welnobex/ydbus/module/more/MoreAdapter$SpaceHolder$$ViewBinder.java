/*
 * Binds a SpaceHolder row by finding the adapter_more_tv view and casting it into the holder's
 * text field; unbind sets that field back to null.
 */
package net.welnobex.ydbus.module.more;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MoreAdapter$SpaceHolder$$ViewBinder<T extends net.welnobex.ydbus.module.more.MoreAdapter.SpaceHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adapter_more_tv, "field 'mAdapterMoreTv'");
    target.mAdapterMoreTv = finder.castView(view, R.id.adapter_more_tv, "field 'mAdapterMoreTv'");
  }

  @Override public void unbind(T target) {
    target.mAdapterMoreTv = null;
  }
}
