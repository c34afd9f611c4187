/*
 * Looks up the pay screen's toolbar, payment-way rows, bus panel and text views in the layout and
 * stores them in the activity's fields, then routes clicks on the WeChat row, the Alipay row and
 * the pay button to the activity's single onClick. Each lookup throws an exception naming the
 * field when the id is absent or of the wrong type. unbind reverses this once: it nulls the fields
 * and detaches the three listeners.
 */
package net.welnobex.ydbus.module.shantou.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class STPayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here is how a second unbind call is detected and rejected.
   */
  private STPayActivity target;

  /**
   * Held apart from the activity's fields so unbind can still reach the clickable views and detach
   * their listeners after those fields are nulled; the pay button has no activity field, so its
   * reference lives only here.
   */
  private View wechatPayRootView;

  private View aliPayRootView;

  private View payButtonView;

  @UiThread
  public STPayActivity_ViewBinding(STPayActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public STPayActivity_ViewBinding(final STPayActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.pay_way_wechat_root, "field 'mLayoutWechatPay' and method 'onClick'");
    target.mLayoutWechatPay = Utils.castView(view, R.id.pay_way_wechat_root, "field 'mLayoutWechatPay'", RelativeLayout.class);
    wechatPayRootView = view;
    // All three listeners call the same onClick, so the activity must tell the sources apart by
    // the clicked view; the debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_way_alipay_root, "field 'mLayoutAliPay' and method 'onClick'");
    target.mLayoutAliPay = Utils.castView(view, R.id.pay_way_alipay_root, "field 'mLayoutAliPay'", RelativeLayout.class);
    aliPayRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLayoutBus = Utils.findRequiredViewAsType(source, R.id.layout_bus, "field 'mLayoutBus'", LinearLayout.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleView'", TextView.class);
    target.mPriceTitleView = Utils.findRequiredViewAsType(source, R.id.tv_price_title, "field 'mPriceTitleView'", TextView.class);
    target.mOnView = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'mOnView'", TextView.class);
    target.mOffView = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'mOffView'", TextView.class);
    target.mOrderPriceView = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'mOrderPriceView'", TextView.class);
    target.mPriceView = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mPriceView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onClick'");
    payButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    STPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLayoutWechatPay = null;
    target.mLayoutAliPay = null;
    target.mLayoutBus = null;
    target.mTitleView = null;
    target.mPriceTitleView = null;
    target.mOnView = null;
    target.mOffView = null;
    target.mOrderPriceView = null;
    target.mPriceView = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views stop
    // referencing it.
    wechatPayRootView.setOnClickListener(null);
    wechatPayRootView = null;
    aliPayRootView.setOnClickListener(null);
    aliPayRootView = null;
    payButtonView.setOnClickListener(null);
    payButtonView = null;
  }
}
