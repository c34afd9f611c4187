/*
 * Binds the views of a TripPayBottomSheet's layout into the sheet's fields and sends clicks on six
 * of them to the sheet's one onViewClicked handler. The two-argument constructor looks up each
 * view by id under a root view and casts it to the field's type. For each clickable view it also
 * keeps its own reference, so the listener can be removed later. unbind is meant to run once after
 * construction: it nulls the sheet's fields and detaches the six click listeners, and a second
 * call throws.
 */
package net.welnobex.ydbus.module.taxi.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class TripPayBottomSheet_ViewBinding implements Unbinder {
  /**
   * The bound sheet; unbind sets it to null, and that null is how a repeated unbind is detected.
   */
  private TripPayBottomSheet target;

  /**
   * Each of these six View fields holds one clickable view, kept only so unbind can clear its
   * click listener after the sheet's own fields have been nulled.
   */
  private View ivQuitView;

  private View tvCancelRuleView;

  private View tvChargeDetailView;

  private View layoutWechatView;

  private View layoutAlipayView;

  private View tvPayView;

  /**
   * Uses the sheet's window decor view as the search root, so the sheet must already have a window
   * whose content holds every bound id.
   */
  @UiThread
  public TripPayBottomSheet_ViewBinding(TripPayBottomSheet target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TripPayBottomSheet_ViewBinding(final TripPayBottomSheet target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing or the view has
    // another class, so dropping or retyping any of these views in the layout breaks construction.
    target.tvTripEndTime = Utils.findRequiredViewAsType(source, R.id.tv_trip_end_time, "field 'tvTripEndTime'", TextView.class);
    View view;
    // Clickable views go through findRequiredView and then castView, so the same View object can
    // be stored for listener removal; the text names both the field and the handler for the error
    // message.
    view = Utils.findRequiredView(source, R.id.iv_quit, "field 'ivQuit' and method 'onViewClicked'");
    target.ivQuit = Utils.castView(view, R.id.iv_quit, "field 'ivQuit'", ImageView.class);
    ivQuitView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a fast double
    // tap on the quit icon reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call this same handler with the clicked view, so onViewClicked
        // has to tell them apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.tvOnStation = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'tvOnStation'", TextView.class);
    target.tvOffStation = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'tvOffStation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel_rule, "field 'tvCancelRule' and method 'onViewClicked'");
    target.tvCancelRule = Utils.castView(view, R.id.tv_cancel_rule, "field 'tvCancelRule'", TextView.class);
    tvCancelRuleView = view;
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
    view = Utils.findRequiredView(source, R.id.tv_charge_detail, "field 'tvChargeDetail' and method 'onViewClicked'");
    target.tvChargeDetail = Utils.castView(view, R.id.tv_charge_detail, "field 'tvChargeDetail'", TextView.class);
    tvChargeDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutPayDetail = Utils.findRequiredViewAsType(source, R.id.layout_pay_detail, "field 'layoutPayDetail'", RelativeLayout.class);
    target.ivWechatState = Utils.findRequiredViewAsType(source, R.id.iv_wechat_state, "field 'ivWechatState'", ImageView.class);
    // The whole layoutWechat row is the click target, while ivWechatState, bound just before it,
    // is only an image with no listener; the alipay pair below follows the same pattern.
    view = Utils.findRequiredView(source, R.id.layout_wechat, "field 'layoutWechat' and method 'onViewClicked'");
    target.layoutWechat = Utils.castView(view, R.id.layout_wechat, "field 'layoutWechat'", RelativeLayout.class);
    layoutWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivAlipayState = Utils.findRequiredViewAsType(source, R.id.iv_alipay_state, "field 'ivAlipayState'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay' and method 'onViewClicked'");
    target.layoutAlipay = Utils.castView(view, R.id.layout_alipay, "field 'layoutAlipay'", RelativeLayout.class);
    layoutAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    tvPayView = view;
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
    TripPayBottomSheet target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this point any sheet code that reads these fields sees null.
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

    // Each listener is cleared before its stored view is dropped; the anonymous listeners capture
    // the sheet, so a view that stayed alive would otherwise keep the sheet reachable.
    ivQuitView.setOnClickListener(null);
    ivQuitView = null;
    tvCancelRuleView.setOnClickListener(null);
    tvCancelRuleView = null;
    tvChargeDetailView.setOnClickListener(null);
    tvChargeDetailView = null;
    layoutWechatView.setOnClickListener(null);
    layoutWechatView = null;
    layoutAlipayView.setOnClickListener(null);
    layoutAlipayView = null;
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
