/*
 * Connects ShopOrderActivity's annotated fields and click handlers to the views inside a source
 * view. The constructor looks up seven views and stores them in the activity's fields. It then
 * attaches a debouncing click listener to three views, and each listener forwards to
 * target.onClick. unbind reverses this by nulling the fields and detaching the listeners, and it
 * may run only once.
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

public class ShopOrderActivity_ViewBinding implements Unbinder {
  private ShopOrderActivity target;

  /**
   * The three clickable views are kept here only so that unbind can detach their listeners.
   */
  private View viewBackFinishBtn;

  private View viewBtnCancelOrder;

  private View viewDetailPayLy;

  @UiThread
  public ShopOrderActivity_ViewBinding(ShopOrderActivity target) {
    // With no explicit source, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopOrderActivity_ViewBinding(final ShopOrderActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, so a
    // layout change fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.shop_list_order, "field 'mRecyclerView'", RecyclerView.class);
    target.mOrdersTimeView = Utils.findRequiredViewAsType(source, R.id.order_times, "field 'mOrdersTimeView'", TextView.class);
    target.mOrdersLineView = Utils.findRequiredViewAsType(source, R.id.order_line, "field 'mOrdersLineView'", TextView.class);
    target.mOnshationeView = Utils.findRequiredViewAsType(source, R.id.order_station_on, "field 'mOnshationeView'", TextView.class);
    target.mOffshationeView = Utils.findRequiredViewAsType(source, R.id.order_station_off, "field 'mOffshationeView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'mPriceView'", TextView.class);
    target.mPayTimeBnt = Utils.findRequiredViewAsType(source, R.id.detail_pay_time, "field 'mPayTimeBnt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_finish_btn, "method 'onClick'");
    viewBackFinishBtn = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, which sit alongside the
    // activity's own ClickUtils checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel_order, "method 'onClick'");
    viewBtnCancelOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_pay_ly, "method 'onClick'");
    viewDetailPayLy = view;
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
    ShopOrderActivity target = this.target;
    // A second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mOrdersTimeView = null;
    target.mOrdersLineView = null;
    target.mOnshationeView = null;
    target.mOffshationeView = null;
    target.mPriceView = null;
    target.mPayTimeBnt = null;

    // Clearing the listeners drops the views' references to the activity after unbinding.
    viewBackFinishBtn.setOnClickListener(null);
    viewBackFinishBtn = null;
    viewBtnCancelOrder.setOnClickListener(null);
    viewBtnCancelOrder = null;
    viewDetailPayLy.setOnClickListener(null);
    viewDetailPayLy = null;
  }
}
