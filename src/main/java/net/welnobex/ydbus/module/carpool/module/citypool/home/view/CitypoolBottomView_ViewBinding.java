/*
 * Wires CitypoolBottomView's annotated fields and click handler to the views of its inflated
 * layout. The constructor looks up each required id under the source view, checks the view's type
 * and stores it in the target's field. For the five clickable ids it also keeps the view and
 * installs a debouncing listener that forwards to onViewClicked. unbind reverses all of this: it
 * nulls every field, detaches each listener and clears the target, so it can succeed only once.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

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

public class CitypoolBottomView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a second call.
   */
  private CitypoolBottomView target;

  /**
   * Each clickable view is kept in its own field so that unbind can remove its listener after the
   * target's fields have been cleared.
   */
  private View viewIvCall;

  private View viewRelayoutWechat;

  private View viewRelayoutWechatCicle;

  private View viewTvCancel;

  private View viewTvRecall;

  /**
   * Passes the view as both the target and the root to search.
   */
  @UiThread
  public CitypoolBottomView_ViewBinding(CitypoolBottomView target) {
    this(target, target);
  }

  @UiThread
  public CitypoolBottomView_ViewBinding(final CitypoolBottomView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has a
    // different type, so the layout must contain every bound id.
    target.layout_driver = Utils.findRequiredViewAsType(source, R.id.layout_driver, "field 'layout_driver'", RelativeLayout.class);
    target.layout_station = Utils.findRequiredViewAsType(source, R.id.layout_station, "field 'layout_station'", RelativeLayout.class);
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.tvCarNums = Utils.findRequiredViewAsType(source, R.id.tv_car_nums, "field 'tvCarNums'", TextView.class);
    // Clickable views are found first and then cast, so the lookup error can name both the field
    // and the click method.
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onViewClicked'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    viewIvCall = view;
    // The debouncing listener ignores a repeat click that arrives before the main thread has
    // finished with the previous one, so a fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.relayoutCancelRule = Utils.findRequiredViewAsType(source, R.id.relayout_cancel_rule, "field 'relayoutCancelRule'", RelativeLayout.class);
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
    target.tvNoFault = Utils.findRequiredViewAsType(source, R.id.tv_no_fault, "field 'tvNoFault'", TextView.class);
    target.tvFault = Utils.findRequiredViewAsType(source, R.id.tv_fault, "field 'tvFault'", TextView.class);
    target.relayoutForUserContent = Utils.findRequiredViewAsType(source, R.id.relayout_for_user_content, "field 'relayoutForUserContent'", RelativeLayout.class);
    target.relayoutCancel = Utils.findRequiredViewAsType(source, R.id.relayout_cancel, "field 'relayoutCancel'", RelativeLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relayout_wechat, "field 'relayoutWechat' and method 'onViewClicked'");
    target.relayoutWechat = Utils.castView(view, R.id.relayout_wechat, "field 'relayoutWechat'", RelativeLayout.class);
    viewRelayoutWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.relayout_wechat_cicle, "field 'relayoutWechatCicle' and method 'onViewClicked'");
    target.relayoutWechatCicle = Utils.castView(view, R.id.relayout_wechat_cicle, "field 'relayoutWechatCicle'", RelativeLayout.class);
    viewRelayoutWechatCicle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.relayoutFinish = Utils.findRequiredViewAsType(source, R.id.relayout_finish, "field 'relayoutFinish'", RelativeLayout.class);
    target.ivDriver = Utils.findRequiredViewAsType(source, R.id.iv_driver, "field 'ivDriver'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mCarpoolTypeView = Utils.findRequiredViewAsType(source, R.id.tv_carpool_type, "field 'mCarpoolTypeView'", TextView.class);
    target.mClientCountView = Utils.findRequiredViewAsType(source, R.id.tv_client_count, "field 'mClientCountView'", TextView.class);
    target.ivShow = Utils.findRequiredViewAsType(source, R.id.iv_show, "field 'ivShow'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitleSub = Utils.findRequiredViewAsType(source, R.id.tv_title_sub, "field 'tvTitleSub'", TextView.class);
    target.tvShareTips = Utils.findRequiredViewAsType(source, R.id.tv_share_tips, "field 'tvShareTips'", TextView.class);
    target.relayoutShare = Utils.findRequiredViewAsType(source, R.id.relayout_share, "field 'relayoutShare'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_recall, "field 'tv_recall' and method 'onViewClicked'");
    target.tv_recall = Utils.castView(view, R.id.tv_recall, "field 'tv_recall'", TextView.class);
    viewTvRecall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CitypoolBottomView target = this.target;
    // A second unbind throws here instead of working on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any CitypoolBottomView method that reads a bound field gets null, so no panel
    // update may run after unbind.
    target.layout_driver = null;
    target.layout_station = null;
    target.tvDriverName = null;
    target.tvCarNums = null;
    target.ivCall = null;
    target.relayoutCancelRule = null;
    target.tvUserType = null;
    target.tvNoFault = null;
    target.tvFault = null;
    target.relayoutForUserContent = null;
    target.relayoutCancel = null;
    target.tvPrice = null;
    target.relayoutWechat = null;
    target.relayoutWechatCicle = null;
    target.relayoutFinish = null;
    target.ivDriver = null;
    target.tvCancel = null;
    target.mCarpoolTypeView = null;
    target.mClientCountView = null;
    target.ivShow = null;
    target.tvTitle = null;
    target.tvTitleSub = null;
    target.tvShareTips = null;
    target.relayoutShare = null;
    target.tv_recall = null;

    // Detaching the listeners means the views no longer hold the target through the listener
    // objects.
    viewIvCall.setOnClickListener(null);
    viewIvCall = null;
    viewRelayoutWechat.setOnClickListener(null);
    viewRelayoutWechat = null;
    viewRelayoutWechatCicle.setOnClickListener(null);
    viewRelayoutWechatCicle = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewTvRecall.setOnClickListener(null);
    viewTvRecall = null;
  }
}
