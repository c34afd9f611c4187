/*
 * Binds ShuttleCouponActivity's five view fields and sends clicks on the exchange, instructions
 * and overflow-icon views to its single onClick, which branches on view id. Each clickable view is
 * stored in its own field so unbind can remove its listener. Lookups search the decor view by
 * default and throw if a required id is absent or has the wrong type, so layout mistakes show up
 * when binding.
 */
package net.welnobex.ydbus.module.shuttle.user.coupon;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class ShuttleCouponActivity_ViewBinding implements Unbinder {
  private ShuttleCouponActivity target;

  private View viewCouponExchange;

  private View viewCouponInstructions;

  private View viewCouponThreePointImg;

  @UiThread
  public ShuttleCouponActivity_ViewBinding(ShuttleCouponActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleCouponActivity_ViewBinding(final ShuttleCouponActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    // mCouponLy is a plain View, so no type check is applied beyond presence.
    target.mCouponLy = Utils.findRequiredView(source, R.id.coupon_three_point_show_ly, "field 'mCouponLy'");
    // One local is reused for the three click targets, and each is saved to its field before the
    // next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.coupon_exchange, "method 'onClick'");
    viewCouponExchange = view;
    // Debouncing drops repeat taps arriving before the previous tap is handled, so a quick double
    // tap opens the exchange dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_instructions, "method 'onClick'");
    viewCouponInstructions = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_three_point_img, "method 'onClick'");
    viewCouponThreePointImg = view;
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
    ShuttleCouponActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be released even if the activity object is still
    // referenced.
    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
    target.mCouponLy = null;

    // Each listener holds the activity through target, so detaching all three releases it.
    viewCouponExchange.setOnClickListener(null);
    viewCouponExchange = null;
    viewCouponInstructions.setOnClickListener(null);
    viewCouponInstructions = null;
    viewCouponThreePointImg.setOnClickListener(null);
    viewCouponThreePointImg = null;
  }
}
