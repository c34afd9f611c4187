/*
 * Binds the order-detail activity's views by ID into its fields and connects three buttons to the
 * activity's onClick. The middle-station, cancel and pay views are kept in fields so that unbind
 * can remove their listeners. The constructor assigns each field in turn, and
 * Utils.findRequiredView throws if an ID is missing from the layout. unbind nulls the target's
 * view fields, then detaches the three listeners. It can be called only once per binding.
 */
package net.welnobex.ydbus.module.shantou.order.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class STOrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses null here to detect a second unbind.
   */
  private STOrderDetailActivity target;

  /**
   * Kept only so unbind can remove the listener set on the middle-station button.
   */
  private View middleStationClickTarget;

  private View cancelClickTarget;

  private View payClickTarget;

  @UiThread
  public STOrderDetailActivity_ViewBinding(STOrderDetailActivity target) {
    // The window's decor view is used as the root, so every ID is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public STOrderDetailActivity_ViewBinding(final STOrderDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTypeView = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'mTypeView'", ImageView.class);
    target.mTimeView = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'mTimeView'", TextView.class);
    target.mStatusView = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'mStatusView'", TextView.class);
    target.mOnStationView = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'mOnStationView'", TextView.class);
    View view;
    // The description names both the field and the onClick method, so a missing view reports
    // everything that depended on it.
    view = Utils.findRequiredView(source, R.id.btn_middle_station, "field 'mMiddleStationView' and method 'onClick'");
    target.mMiddleStationView = Utils.castView(view, R.id.btn_middle_station, "field 'mMiddleStationView'", TextView.class);
    middleStationClickTarget = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a double tap produces one onClick
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mOffStationView = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'mOffStationView'", TextView.class);
    target.mDepartureTimeView = Utils.findRequiredViewAsType(source, R.id.tv_departure_time, "field 'mDepartureTimeView'", TextView.class);
    target.mBackTimeView = Utils.findRequiredViewAsType(source, R.id.tv_back_time, "field 'mBackTimeView'", TextView.class);
    target.mBusView = Utils.findRequiredViewAsType(source, R.id.view_bus, "field 'mBusView'", LinearLayout.class);
    target.mLayoutPay = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'mLayoutPay'", LinearLayout.class);
    target.mPayView = Utils.findRequiredViewAsType(source, R.id.view_pay, "field 'mPayView'", LinearLayout.class);
    // Bound as a plain View with no cast, so the layout may use any view type for this ID;
    // mDivideView and mLayoutBottom work the same way.
    target.mLayoutInvoice = Utils.findRequiredView(source, R.id.layout_invoice, "field 'mLayoutInvoice'");
    target.mInvoiceView = Utils.findRequiredViewAsType(source, R.id.view_invoice, "field 'mInvoiceView'", LinearLayout.class);
    target.mLayoutRefund = Utils.findRequiredViewAsType(source, R.id.layout_refund, "field 'mLayoutRefund'", LinearLayout.class);
    target.mRefundView = Utils.findRequiredViewAsType(source, R.id.view_refund, "field 'mRefundView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_order_cancel, "field 'mCancelBtn' and method 'onClick'");
    target.mCancelBtn = Utils.castView(view, R.id.btn_order_cancel, "field 'mCancelBtn'", TextView.class);
    cancelClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mDivideView = Utils.findRequiredView(source, R.id.view_btn_divide, "field 'mDivideView'");
    view = Utils.findRequiredView(source, R.id.btn_order_pay, "field 'mPayBtn' and method 'onClick'");
    target.mPayBtn = Utils.castView(view, R.id.btn_order_pay, "field 'mPayBtn'", TextView.class);
    payClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLayoutBottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    STOrderDetailActivity target = this.target;
    // A second unbind fails here instead of touching the cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a later unbind is rejected by the null check above.
    this.target = null;

    target.mToolbar = null;
    target.mTypeView = null;
    target.mTimeView = null;
    target.mStatusView = null;
    target.mOnStationView = null;
    target.mMiddleStationView = null;
    target.mOffStationView = null;
    target.mDepartureTimeView = null;
    target.mBackTimeView = null;
    target.mBusView = null;
    target.mLayoutPay = null;
    target.mPayView = null;
    target.mLayoutInvoice = null;
    target.mInvoiceView = null;
    target.mLayoutRefund = null;
    target.mRefundView = null;
    target.mCancelBtn = null;
    target.mDivideView = null;
    target.mPayBtn = null;
    target.mLayoutBottom = null;

    // The three click views are the same objects as mMiddleStationView, mCancelBtn and mPayBtn.
    // Dropping their listeners releases the anonymous classes that hold the activity.
    middleStationClickTarget.setOnClickListener(null);
    middleStationClickTarget = null;
    cancelClickTarget.setOnClickListener(null);
    cancelClickTarget = null;
    payClickTarget.setOnClickListener(null);
    payClickTarget = null;
  }
}
