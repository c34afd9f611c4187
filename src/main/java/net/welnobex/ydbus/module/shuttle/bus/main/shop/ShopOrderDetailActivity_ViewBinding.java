/*
 * Wires ShopOrderDetailActivity to its layout: each view field of the activity is filled from a
 * view found by id under a root view, and three clickable views send their clicks to the
 * activity's onClick. The constructor does all the binding at once. unbind undoes it by clearing
 * the activity's fields, removing the three click listeners and dropping its own references. A
 * cleared binding cannot be reused, and a second unbind throws.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShopOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private ShopOrderDetailActivity target;

  /**
   * Same view as the activity's mCodeShowTv, kept here so unbind can remove its click listener
   * after the activity field is cleared.
   */
  private View mCodeShowView;

  private View mBackFinishView;

  private View mOrderCopyView;

  @UiThread
  public ShopOrderDetailActivity_ViewBinding(ShopOrderDetailActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set on the
    // activity or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopOrderDetailActivity_ViewBinding(final ShopOrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field description if the id is missing under
    // source or the view is not of the given type, so a layout change surfaces at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.shop_list_order, "field 'mRecyclerView'", RecyclerView.class);
    target.mLinetatusTV = Utils.findRequiredViewAsType(source, R.id.line_status, "field 'mLinetatusTV'", TextView.class);
    target.mOrderStatusTV = Utils.findRequiredViewAsType(source, R.id.shop_detail_status, "field 'mOrderStatusTV'", TextView.class);
    target.mOrderTimeTV = Utils.findRequiredViewAsType(source, R.id.order_detail_times, "field 'mOrderTimeTV'", TextView.class);
    target.mOrdersLineView = Utils.findRequiredViewAsType(source, R.id.order_detail_line, "field 'mOrdersLineView'", TextView.class);
    target.mOnshationeView = Utils.findRequiredViewAsType(source, R.id.order_station_on, "field 'mOnshationeView'", TextView.class);
    target.mOffshationeView = Utils.findRequiredViewAsType(source, R.id.order_station_off, "field 'mOffshationeView'", TextView.class);
    target.mTotalPriceTV = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'mTotalPriceTV'", TextView.class);
    target.mCodeStausTv = Utils.findRequiredViewAsType(source, R.id.detail_code_status, "field 'mCodeStausTv'", TextView.class);
    target.mCodeTv = Utils.findRequiredViewAsType(source, R.id.order_detail_code, "field 'mCodeTv'", TextView.class);
    target.mOrderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'mOrderNumber'", TextView.class);
    target.mOrderCreatTimeTV = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'mOrderCreatTimeTV'", TextView.class);
    // This view is both a field and a click source, so it is found once as a plain View, then cast
    // for the field and also kept for the listener.
    view = Utils.findRequiredView(source, R.id.order_detail_show_code, "field 'mCodeShowTv' and method 'onClick'");
    target.mCodeShowTv = Utils.castView(view, R.id.order_detail_show_code, "field 'mCodeShowTv'", TextView.class);
    mCodeShowView = view;
    // The debouncing listener drops a click that follows another too closely, so a fast double tap
    // does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back and copy views are click sources only; the activity has no field for them, so only
    // this binding holds them.
    view = Utils.findRequiredView(source, R.id.back_finish_btn, "method 'onClick'");
    mBackFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_copy, "method 'onClick'");
    mOrderCopyView = view;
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
    ShopOrderDetailActivity target = this.target;
    // Fails loudly instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLinetatusTV = null;
    target.mOrderStatusTV = null;
    target.mOrderTimeTV = null;
    target.mOrdersLineView = null;
    target.mOnshationeView = null;
    target.mOffshationeView = null;
    target.mTotalPriceTV = null;
    target.mCodeStausTv = null;
    target.mCodeTv = null;
    target.mOrderNumber = null;
    target.mOrderCreatTimeTV = null;
    target.mCodeShowTv = null;

    // Removing listeners stops these views from keeping the activity reachable through the
    // anonymous listener classes.
    mCodeShowView.setOnClickListener(null);
    mCodeShowView = null;
    mBackFinishView.setOnClickListener(null);
    mBackFinishView = null;
    mOrderCopyView.setOnClickListener(null);
    mOrderCopyView = null;
  }
}
