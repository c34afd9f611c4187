/*
 * Copies ten views of a UserSelectCouponActivity into its fields and routes clicks on the OK
 * button to its onClick. The one-argument constructor searches the window's decor view, and each
 * required lookup throws if an id is missing or has the wrong type. unbind nulls the fields,
 * removes the click listener and may run only once.
 */
package net.welnobex.ydbus.module.carpool.module.me.coupon;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;

public class UserSelectCouponActivity_ViewBinding implements Unbinder {
  private UserSelectCouponActivity target;

  /**
   * Holds the OK button so unbind can remove the listener it was given.
   */
  private View view7f090335;

  @UiThread
  public UserSelectCouponActivity_ViewBinding(UserSelectCouponActivity target) {
    // Uses the whole window as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSelectCouponActivity_ViewBinding(final UserSelectCouponActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.userCouponsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.tvCouponUnit = Utils.findRequiredViewAsType(source, R.id.tv_coupon_unit, "field 'tvCouponUnit'", TextView.class);
    target.tvCouponUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_coupon_unit2, "field 'tvCouponUnit2'", TextView.class);
    // The view with id tv_coupon_count is stored in the field tvCouponType.
    target.tvCouponType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'tvCouponType'", TextView.class);
    target.bottomCouponLy = Utils.findRequiredView(source, R.id.coupon_bottom_layout, "field 'bottomCouponLy'");
    target.bottomLine = Utils.findRequiredView(source, R.id.line_bottom, "field 'bottomLine'");
    view = Utils.findRequiredView(source, R.id.coupon_ok, "method 'onClick'");
    view7f090335 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSelectCouponActivity target = this.target;
    // target is cleared before the fields, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
    target.tvCouponPrice = null;
    target.tvCouponUnit = null;
    target.tvCouponUnit2 = null;
    target.tvCouponType = null;
    target.bottomCouponLy = null;
    target.bottomLine = null;

    // Removes the listener so the button no longer refers to the activity after unbinding.
    view7f090335.setOnClickListener(null);
    view7f090335 = null;
  }
}
