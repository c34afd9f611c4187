/*
 * Connects the fragment's layout to its code: it looks up two views for the fragment's fields and
 * fifteen clickable views, and gives each a listener that forwards to the fragment's single
 * onClick. The constructor runs once per inflated layout. unbind undoes all of it in one pass.
 * Each clickable view is also kept in a field of this object so that its listener can be removed
 * later.
 */
package net.welnobex.ydbus.module.index;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class MyHomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses a null value here to detect that it
   * has already run.
   */
  private MyHomeFragment target;

  /**
   * Kept only so unbind can detach each listener; none of these fields is read anywhere else.
   */
  private View viewHomeTvLogin;
  private View viewHomeHeaderIcon;
  private View viewMyOrders;
  private View viewMyCoupons;
  private View viewMyAddress;
  private View viewMyCard;
  private View viewMyCode;
  private View viewMySevicers;
  private View viewMyFeedback;
  private View viewMyProtocol;
  private View viewMyPrivacy;
  private View viewMyShopOrder;
  private View viewMyGuideTobus;
  private View viewMyRefund;
  private View viewMyRealName;

  @UiThread
  public MyHomeFragment_ViewBinding(final MyHomeFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.home_tv_login, "field 'mTvLogin' and method 'onClick'");
    // castView throws if the found view is not a TextView, so a layout change to this id's type
    // fails here at bind time.
    target.mTvLogin = Utils.castView(view, R.id.home_tv_login, "field 'mTvLogin'", TextView.class);
    viewHomeTvLogin = view;
    // The debouncing listener drops a click that arrives before the previous click's posted reset
    // has run, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_header_icon, "field 'mImgHeader' and method 'onClick'");
    target.mImgHeader = Utils.castView(view, R.id.home_header_icon, "field 'mImgHeader'", ImageView.class);
    viewHomeHeaderIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on, views only receive a listener; the fragment keeps no field for them.
    view = Utils.findRequiredView(source, R.id.my_orders, "method 'onClick'");
    viewMyOrders = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_coupons, "method 'onClick'");
    viewMyCoupons = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_address, "method 'onClick'");
    viewMyAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_card, "method 'onClick'");
    viewMyCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_code, "method 'onClick'");
    viewMyCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_sevicers, "method 'onClick'");
    viewMySevicers = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_feedback, "method 'onClick'");
    viewMyFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_protocol, "method 'onClick'");
    viewMyProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_privacy, "method 'onClick'");
    viewMyPrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_shop_order, "method 'onClick'");
    viewMyShopOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_guide_tobus, "method 'onClick'");
    viewMyGuideTobus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_refund, "method 'onClick'");
    viewMyRefund = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_real_name, "method 'onClick'");
    viewMyRealName = view;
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
    MyHomeFragment target = this.target;
    // A second call to unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so the guard above trips even if a later step
    // fails.
    this.target = null;

    // Clears the fragment's references so it no longer holds views from a destroyed layout.
    target.mTvLogin = null;
    target.mImgHeader = null;

    // Each listener is an anonymous class that captures target, so it is removed before the view
    // reference is dropped. Otherwise a view that outlives the binding would keep the fragment
    // reachable.
    viewHomeTvLogin.setOnClickListener(null);
    viewHomeTvLogin = null;
    viewHomeHeaderIcon.setOnClickListener(null);
    viewHomeHeaderIcon = null;
    viewMyOrders.setOnClickListener(null);
    viewMyOrders = null;
    viewMyCoupons.setOnClickListener(null);
    viewMyCoupons = null;
    viewMyAddress.setOnClickListener(null);
    viewMyAddress = null;
    viewMyCard.setOnClickListener(null);
    viewMyCard = null;
    viewMyCode.setOnClickListener(null);
    viewMyCode = null;
    viewMySevicers.setOnClickListener(null);
    viewMySevicers = null;
    viewMyFeedback.setOnClickListener(null);
    viewMyFeedback = null;
    viewMyProtocol.setOnClickListener(null);
    viewMyProtocol = null;
    viewMyPrivacy.setOnClickListener(null);
    viewMyPrivacy = null;
    viewMyShopOrder.setOnClickListener(null);
    viewMyShopOrder = null;
    viewMyGuideTobus.setOnClickListener(null);
    viewMyGuideTobus = null;
    viewMyRefund.setOnClickListener(null);
    viewMyRefund = null;
    viewMyRealName.setOnClickListener(null);
    viewMyRealName = null;
  }
}
