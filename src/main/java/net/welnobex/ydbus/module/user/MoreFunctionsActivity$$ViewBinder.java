/*
 * Binds the function list and version label of MoreFunctionsActivity by id and clears both fields
 * on unbind. No listener is attached here, because row clicks are handled by the adapter.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MoreFunctionsActivity$$ViewBinder<T extends MoreFunctionsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moreFunctionsRecyclerView, "field 'moreFunctionsRecyclerView'");
    target.moreFunctionsRecyclerView = finder.castView(view, R.id.moreFunctionsRecyclerView, "field 'moreFunctionsRecyclerView'");
    view = finder.findRequiredView(source, R.id.versionName, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.versionName, "field 'versionName'");
  }

  /**
   * Clears both references so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.moreFunctionsRecyclerView = null;
    target.versionName = null;
  }
}
