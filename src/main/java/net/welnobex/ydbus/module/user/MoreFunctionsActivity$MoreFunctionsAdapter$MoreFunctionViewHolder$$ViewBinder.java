/*
 * Binds one row of the functions list: the title TextView and the divider, both looked up in the
 * row view passed as source.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MoreFunctionsActivity$MoreFunctionsAdapter$MoreFunctionViewHolder$$ViewBinder<T extends MoreFunctionsActivity.MoreFunctionsAdapter.MoreFunctionViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.functionName, "field 'functionNameView'");
    target.functionNameView = finder.castView(view, R.id.functionName, "field 'functionNameView'");
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    // The divider is kept as a plain View, so no cast is needed.
    target.divider = view;
  }

  @Override public void unbind(T target) {
    target.functionNameView = null;
    target.divider = null;
  }
}
