/*
 * Binds the views of TripPayBottomView by id into its fields. It wires six of them to
 * onViewClicked through debouncing listeners, which ignore rapid repeat taps. unbind sets every
 * field to null and removes each listener it installed.
 */
package net.welnobex.ydbus.module.taxi.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class TripPayBottomView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private TripPayBottomView target;

  /**
   * These six fields keep the clickable views themselves, so unbind can detach their listeners
   * after the target's fields are set to null.
   */
  private View view2131297076;

  private View view2131297703;

  private View view2131297707;

  private View view2131297155;

  private View view2131297091;

  private View view2131297751;

  @UiThread
  public TripPayBottomView_ViewBinding(TripPayBottomView target) {
    // The view itself is the lookup root, so its layout must already be inflated, as the
    // constructor's init does before binding.
    this(target, target);
  }

  @UiThread
  public TripPayBottomView_ViewBinding(final TripPayBottomView target, View source) {
    this.target = target;

    // Reused for each clickable view, because each view's raw reference is stored and given a
    // listener before the next lookup.
    View view;
    target.tvTripEndTime = Utils.findRequiredViewAsType(source, R.id.tv_trip_end_time, "field 'tvTripEndTime'", TextView.class);
    // Clickable views are found first and then cast, so the uncast reference is kept for the
    // listener; views that are not clicked use the single find-and-cast call.
    view = Utils.findRequiredView(source, R.id.iv_quit, "field 'ivQuit' and method 'onViewClicked'");
    target.ivQuit = Utils.castView(view, R.id.iv_quit, "field 'ivQuit'", ImageView.class);
    view2131297076 = view;
    // Forwards to onViewClicked, which calls the activity's finish routine for iv_quit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvOnStation = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'tvOnStation'", TextView.class);
    target.tvOffStation = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'tvOffStation'", TextView.class);
    // Clicks on tv_cancel_rule reach a branch of onViewClicked that does nothing further.
    view = Utils.findRequiredView(source, R.id.tv_cancel_rule, "field 'tvCancelRule' and method 'onViewClicked'");
    target.tvCancelRule = Utils.castView(view, R.id.tv_cancel_rule, "field 'tvCancelRule'", TextView.class);
    view2131297703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvCancelcontentTips = Utils.findRequiredViewAsType(source, R.id.tv_cancelcontent_tips, "field 'tvCancelcontentTips'", TextView.class);
    target.tvCancelPrice = Utils.findRequiredViewAsType(source, R.id.tv_cancel_price, "field 'tvCancelPrice'", TextView.class);
    target.relayoutCancelRule = Utils.findRequiredViewAsType(source, R.id.relayout_cancel_rule, "field 'relayoutCancelRule'", RelativeLayout.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tvPayPrice'", TextView.class);
    // Clicks on tv_charge_detail also reach a branch with no further action.
    view = Utils.findRequiredView(source, R.id.tv_charge_detail, "field 'tvChargeDetail' and method 'onViewClicked'");
    target.tvChargeDetail = Utils.castView(view, R.id.tv_charge_detail, "field 'tvChargeDetail'", TextView.class);
    view2131297707 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutPayDetail = Utils.findRequiredViewAsType(source, R.id.layout_pay_detail, "field 'layoutPayDetail'", RelativeLayout.class);
    target.ivWechatState = Utils.findRequiredViewAsType(source, R.id.iv_wechat_state, "field 'ivWechatState'", ImageView.class);
    // Clicks reach the branch that selects the WeChat icon and deselects the Alipay one.
    view = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layoutWechat' and method 'onViewClicked'");
    target.layoutWechat = Utils.castView(view, R.id.layout_wechat, "field 'layoutWechat'", RelativeLayout.class);
    view2131297155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAlipayState = Utils.findRequiredViewAsType(source, R.id.iv_alipay_state, "field 'ivAlipayState'", ImageView.class);
    // Clicks reach the branch that selects the Alipay icon and deselects the WeChat one.
    view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay' and method 'onViewClicked'");
    target.layoutAlipay = Utils.castView(view, R.id.layout_alipay, "field 'layoutAlipay'", RelativeLayout.class);
    view2131297091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Clicks on tv_pay reach the branch that calls doPay.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    view2131297751 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TripPayBottomView target = this.target;
    // Calling unbind twice throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTripEndTime = null;
    target.ivQuit = null;
    target.tvOnStation = null;
    target.tvOffStation = null;
    target.tvCancelRule = null;
    target.tvCancelcontentTips = null;
    target.tvCancelPrice = null;
    target.relayoutCancelRule = null;
    target.tvPayPrice = null;
    target.tvChargeDetail = null;
    target.layoutPayDetail = null;
    target.ivWechatState = null;
    target.layoutWechat = null;
    target.ivAlipayState = null;
    target.layoutAlipay = null;
    target.tvPay = null;

    // Each anonymous listener holds the final target, so removing the listeners drops those
    // references along with the stored views.
    view2131297076.setOnClickListener(null);
    view2131297076 = null;
    view2131297703.setOnClickListener(null);
    view2131297703 = null;
    view2131297707.setOnClickListener(null);
    view2131297707 = null;
    view2131297155.setOnClickListener(null);
    view2131297155 = null;
    view2131297091.setOnClickListener(null);
    view2131297091 = null;
    view2131297751.setOnClickListener(null);
    view2131297751 = null;
  }
}
