/*
 * Binds SmallBusFinishBottomView's fields to views found by id in a source view, and routes five
 * clickable views to the target's onViewClicked. The constructor looks up each required view and
 * stores it on the target. For clickable views it also keeps its own reference, so unbind can
 * later remove the listener. unbind clears the target fields and those listeners, and a second
 * call fails.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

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

public class SmallBusFinishBottomView_ViewBinding implements Unbinder {
  private SmallBusFinishBottomView target;

  /**
   * These number-named fields hold the five clickable views, so unbind can detach their listeners
   * after the target's fields are nulled.
   */
  private View view2131298034;

  private View view2131299844;

  private View view2131299025;

  private View view2131298192;

  private View view2131298219;

  @UiThread
  public SmallBusFinishBottomView_ViewBinding(SmallBusFinishBottomView target) {
    // With one argument, the target is also the view searched. This fits a view that inflated its
    // layout into itself.
    this(target, target);
  }

  @UiThread
  public SmallBusFinishBottomView_ViewBinding(final SmallBusFinishBottomView target, View source) {
    this.target = target;

    View view;
    target.tvDriverName = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'tvDriverName'", TextView.class);
    target.tvCarNums = Utils.findRequiredViewAsType(source, R.id.tv_car_nums, "field 'tvCarNums'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onViewClicked'");
    target.ivCall = Utils.castView(view, R.id.iv_call, "field 'ivCall'", ImageView.class);
    view2131298034 = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivDriver = Utils.findRequiredViewAsType(source, R.id.iv_driver, "field 'ivDriver'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.relayout_share, "field 'relayoutShare' and method 'onViewClicked'");
    target.relayoutShare = Utils.castView(view, R.id.relayout_share, "field 'relayoutShare'", RelativeLayout.class);
    view2131299025 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLayoutDriver = Utils.findRequiredView(source, R.id.layout_driver, "field 'mLayoutDriver'");
    view = Utils.findRequiredView(source, R.id.tv_free, "field 'tvFree' and method 'onViewClicked'");
    target.tvFree = Utils.castView(view, R.id.tv_free, "field 'tvFree'", TextView.class);
    view2131299844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvComplaint = Utils.findRequiredViewAsType(source, R.id.tv_complaint, "field 'tvComplaint'", TextView.class);
    target.tvEvaluation = Utils.findRequiredViewAsType(source, R.id.tv_evaluation, "field 'tvEvaluation'", TextView.class);
    target.tvStartStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvStartStation'", TextView.class);
    target.tvEndStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tvEndStation'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // layout_complaint and layout_evaluation have no field on the target. Only the listener
    // reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.layout_complaint, "method 'onViewClicked'");
    view2131298192 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_evaluation, "method 'onViewClicked'");
    view2131298219 = view;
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
    SmallBusFinishBottomView target = this.target;
    // Clearing target first makes a second call fail with IllegalStateException instead of
    // touching views that are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDriverName = null;
    target.tvCarNums = null;
    target.ivCall = null;
    target.ivDriver = null;
    target.relayoutShare = null;
    target.mLayoutDriver = null;
    target.tvFree = null;
    target.tvComplaint = null;
    target.tvEvaluation = null;
    target.tvStartStation = null;
    target.tvEndStation = null;
    target.tvDate = null;

    // Removing the listeners means the clickable views no longer hold a reference back to the
    // target through the anonymous listeners.
    view2131298034.setOnClickListener(null);
    view2131298034 = null;
    view2131299025.setOnClickListener(null);
    view2131299025 = null;
    view2131299844.setOnClickListener(null);
    view2131299844 = null;
    view2131298192.setOnClickListener(null);
    view2131298192 = null;
    view2131298219.setOnClickListener(null);
    view2131298219 = null;
  }
}
