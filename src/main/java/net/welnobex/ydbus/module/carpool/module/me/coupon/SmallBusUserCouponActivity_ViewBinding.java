/*
 * Copies four views from a view tree into a SmallBusUserCouponActivity's fields and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the tree, so it
 * must run after the content view is set. Each lookup uses findRequiredViewAsType, which throws if
 * the id is missing from the layout or the view has another type.
 */
package net.welnobex.ydbus.module.carpool.module.me.coupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;

public class SmallBusUserCouponActivity_ViewBinding implements Unbinder {
  private SmallBusUserCouponActivity target;

  @UiThread
  public SmallBusUserCouponActivity_ViewBinding(SmallBusUserCouponActivity target) {
    // Searches the whole window, so these ids must be present in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SmallBusUserCouponActivity_ViewBinding(SmallBusUserCouponActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.userCouponsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallBusUserCouponActivity target = this.target;
    // target is nulled before the fields, so unbind works only once and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
  }
}
