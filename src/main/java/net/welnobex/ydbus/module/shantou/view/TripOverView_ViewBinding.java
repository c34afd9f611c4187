/*
 * Binds the views of a TripOverView to its fields and wires two of them to its onClick handler.
 * The constructor looks each view up by id in a source view and assigns it to a field of the
 * target. It gives the two clickable views debounced listeners that forward to target.onClick.
 * unbind reverses this: it nulls every field and removes both listeners, and may run only once per
 * binding.
 */
package net.welnobex.ydbus.module.shantou.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class TripOverView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fields; set to null by unbind, which marks the binding as
   * cleared.
   */
  private TripOverView target;

  /**
   * Kept only so unbind can detach its click listener later.
   */
  private View tvDefine;

  /**
   * Kept only so unbind can detach its click listener later.
   */
  private View tvFeeWrong;

  @UiThread
  public TripOverView_ViewBinding(TripOverView target) {
    // The target view serves as its own lookup root, so every id below must be inside the
    // TripOverView's own hierarchy.
    this(target, target);
  }

  @UiThread
  public TripOverView_ViewBinding(final TripOverView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and puts the quoted description in
    // the message; none of these lookups can leave a field null.
    target.llOverspendLayout = Utils.findRequiredView(source, R.id.ll_overspend_layout, "field 'llOverspendLayout'");
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.layoutMileageExceeded = Utils.findRequiredView(source, R.id.rl_mileage_exceeded, "field 'layoutMileageExceeded'");
    target.tvTitleMileageExceeded = Utils.findRequiredViewAsType(source, R.id.tv_title_mileage_exceeded, "field 'tvTitleMileageExceeded'", TextView.class);
    target.tvMileageExceeded = Utils.findRequiredViewAsType(source, R.id.tv_mileage_exceeded, "field 'tvMileageExceeded'", TextView.class);
    target.layoutAirToll = Utils.findRequiredView(source, R.id.rl_air_toll, "field 'layoutAirToll'");
    target.tvTitleAirToll = Utils.findRequiredViewAsType(source, R.id.tv_title_air_toll, "field 'tvTitleAirToll'", TextView.class);
    target.tvAirToll = Utils.findRequiredViewAsType(source, R.id.tv_air_toll, "field 'tvAirToll'", TextView.class);
    target.layoutExtraDuration = Utils.findRequiredView(source, R.id.rl_extra_duration, "field 'layoutExtraDuration'");
    target.tvTitleOvertimeServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_title_overtime_service_fee, "field 'tvTitleOvertimeServiceFee'", TextView.class);
    target.tvOvertimeServiceFee = Utils.findRequiredViewAsType(source, R.id.tv_overtime_service_fee, "field 'tvOvertimeServiceFee'", TextView.class);
    target.layoutRoomFee = Utils.findRequiredView(source, R.id.rl_room_fee, "field 'layoutRoomFee'");
    target.tvRoomFee = Utils.findRequiredViewAsType(source, R.id.tv_room_fee, "field 'tvRoomFee'", TextView.class);
    target.layoutOtherFee = Utils.findRequiredView(source, R.id.rl_other_fee, "field 'layoutOtherFee'");
    target.tvTitleOtherFee = Utils.findRequiredViewAsType(source, R.id.tv_title_other_fee, "field 'tvTitleOtherFee'", TextView.class);
    target.tvOtherFee = Utils.findRequiredViewAsType(source, R.id.tv_other_fee, "field 'tvOtherFee'", TextView.class);
    target.tvTotalFee = Utils.findRequiredViewAsType(source, R.id.tv_total_fee, "field 'tvTotalFee'", TextView.class);
    target.tvGoPay = Utils.findRequiredViewAsType(source, R.id.tv_go_pay, "field 'tvGoPay'", TextView.class);
    target.llNormalLayout = Utils.findRequiredView(source, R.id.ll_normal_layout, "field 'llNormalLayout'");
    target.tvDriverDistance = Utils.findRequiredViewAsType(source, R.id.tv_driver_distance, "field 'tvDriverDistance'", TextView.class);
    target.tvServiceHours = Utils.findRequiredViewAsType(source, R.id.tv_service_hours, "field 'tvServiceHours'", TextView.class);
    // The description names the method because this view is looked up only to receive a click
    // listener, not to fill a field.
    view = Utils.findRequiredView(source, R.id.tv_define, "method 'onClick'");
    tvDefine = view;
    // The debouncing listener swallows a rapid second tap, so onClick does not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views call the same onClick with the tapped view, so the handler must
        // tell them apart by the view it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fee_wrong, "method 'onClick'");
    tvFeeWrong = view;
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
    TripOverView target = this.target;
    // A second unbind call finds the target already null and throws, so callers must unbind
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call fails at the check above instead of nulling
    // fields again.
    this.target = null;

    target.llOverspendLayout = null;
    target.tvTips = null;
    target.layoutMileageExceeded = null;
    target.tvTitleMileageExceeded = null;
    target.tvMileageExceeded = null;
    target.layoutAirToll = null;
    target.tvTitleAirToll = null;
    target.tvAirToll = null;
    target.layoutExtraDuration = null;
    target.tvTitleOvertimeServiceFee = null;
    target.tvOvertimeServiceFee = null;
    target.layoutRoomFee = null;
    target.tvRoomFee = null;
    target.layoutOtherFee = null;
    target.tvTitleOtherFee = null;
    target.tvOtherFee = null;
    target.tvTotalFee = null;
    target.tvGoPay = null;
    target.llNormalLayout = null;
    target.tvDriverDistance = null;
    target.tvServiceHours = null;

    // Removing the listeners drops the anonymous listeners, which capture the target, so the views
    // no longer hold a reference to it.
    tvDefine.setOnClickListener(null);
    tvDefine = null;
    tvFeeWrong.setOnClickListener(null);
    tvFeeWrong = null;
  }
}
