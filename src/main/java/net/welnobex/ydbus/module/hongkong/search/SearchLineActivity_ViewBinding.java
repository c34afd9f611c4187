/*
 * Binds the four @BindView fields of SearchLineActivity to their views by id and clears them on
 * unbind. Each lookup is required, so a layout lacking any of these ids fails at bind time instead
 * of leaving a null field.
 */
package net.welnobex.ydbus.module.hongkong.search;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class SearchLineActivity_ViewBinding implements Unbinder {
  private SearchLineActivity target;

  @UiThread
  public SearchLineActivity_ViewBinding(SearchLineActivity target) {
    // With no view given, lookups run against the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchLineActivity_ViewBinding(SearchLineActivity target, View source) {
    this.target = target;

    target.addressRouteRecyclerView = Utils.findRequiredViewAsType(source, R.id.route_search_list, "field 'addressRouteRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.stateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateViewLayout'", StateViewLayout.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchLineActivity target = this.target;
    // A binding can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressRouteRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.stateViewLayout = null;
    target.mToolBar = null;
  }
}
