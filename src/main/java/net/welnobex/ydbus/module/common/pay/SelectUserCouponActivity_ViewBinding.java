/*
 * Looks up the toolbar, recycler view and state layout by id, assigns them to the activity's
 * fields, and clears those fields again on unbind.
 */
package net.welnobex.ydbus.module.common.pay;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class SelectUserCouponActivity_ViewBinding implements Unbinder {
  private SelectUserCouponActivity target;

  @UiThread
  public SelectUserCouponActivity_ViewBinding(SelectUserCouponActivity target) {
    // Uses the window's decor view as the root, so all three ids must be present in the activity's
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUserCouponActivity_ViewBinding(SelectUserCouponActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, and names
    // the field in the message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_user_coupon_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserCouponActivity target = this.target;
    // A second unbind fails fast because target was already set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mStateViewLayout = null;
  }
}
