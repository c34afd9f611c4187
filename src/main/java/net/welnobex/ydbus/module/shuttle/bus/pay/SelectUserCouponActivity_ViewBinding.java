/*
 * Binds the coupon screen's toolbar, list and state layout by id onto its fields, and clears them
 * again on unbind. The one-argument constructor searches the window's decor view.
 * findRequiredViewAsType fails at bind time if an id is missing or has another view type.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class SelectUserCouponActivity_ViewBinding implements Unbinder {
  private SelectUserCouponActivity target;

  @UiThread
  public SelectUserCouponActivity_ViewBinding(SelectUserCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUserCouponActivity_ViewBinding(SelectUserCouponActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_user_coupon_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserCouponActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so the activity must not touch its views again.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mStateViewLayout = null;
  }
}
