/*
 * Looks up the coupon-selection screen's views by id, stores them in the target activity's fields,
 * and sends taps on the confirm view to the activity's onClick. The constructor must run once
 * after the layout is set. unbind then clears every field and the listener, and may be called only
 * once.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class SelectShuttleCouponActivity_ViewBinding implements Unbinder {
  private SelectShuttleCouponActivity target;

  /**
   * Kept here, not on the activity, so unbind can remove the click listener it was given.
   */
  private View couponOkView;

  @UiThread
  public SelectShuttleCouponActivity_ViewBinding(SelectShuttleCouponActivity target) {
    // Searches from the window's decor view, so any view in the activity's whole hierarchy can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectShuttleCouponActivity_ViewBinding(final SelectShuttleCouponActivity target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tvCouponPrice'", TextView.class);
    target.tvCouponUnit = Utils.findRequiredViewAsType(source, R.id.tv_coupon_unit, "field 'tvCouponUnit'", TextView.class);
    target.tvCouponUnit2 = Utils.findRequiredViewAsType(source, R.id.tv_coupon_unit2, "field 'tvCouponUnit2'", TextView.class);
    target.tvCouponType = Utils.findRequiredViewAsType(source, R.id.tv_coupon_count, "field 'tvCouponType'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.select_user_coupon_recycle_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    // Untyped lookups accept a view of any class.
    target.bottomCouponLy = Utils.findRequiredView(source, R.id.coupon_bottom_layout, "field 'bottomCouponLy'");
    target.bottomLine = Utils.findRequiredView(source, R.id.line_bottom, "field 'bottomLine'");
    couponOkView = Utils.findRequiredView(source, R.id.coupon_ok, "method 'onClick'");
    couponOkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectShuttleCouponActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvCouponPrice = null;
    target.tvCouponUnit = null;
    target.tvCouponUnit2 = null;
    target.tvCouponType = null;
    target.mRecyclerView = null;
    target.mStateViewLayout = null;
    target.bottomCouponLy = null;
    target.bottomLine = null;

    // Dropping the listener releases the anonymous class that holds the activity.
    couponOkView.setOnClickListener(null);
    couponOkView = null;
  }
}
