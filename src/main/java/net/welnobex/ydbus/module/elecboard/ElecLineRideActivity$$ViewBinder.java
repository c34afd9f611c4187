/*
 * Attaches the ride screen's views to an ElecLineRideActivity instance by resource id and clears
 * those references again. bind looks up each required view from the source through the finder and
 * casts it to the type of its field. unbind nulls the same eleven fields so that the activity no
 * longer holds the view tree.
 */
package net.welnobex.ydbus.module.elecboard;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class ElecLineRideActivity$$ViewBinder<T extends net.welnobex.ydbus.module.elecboard.ElecLineRideActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a layout that lacks any of these ids makes
   * binding throw instead of leaving a null field. The quoted field text only labels that error.
   * castView then converts the view to the field's declared type, and it fails if the layout holds
   * a view of another class under that id.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.elec_line_ride_iv_bg, "field 'mIvBg'");
    target.mIvBg = finder.castView(view, R.id.elec_line_ride_iv_bg, "field 'mIvBg'");
    view = finder.findRequiredView(source, R.id.elec_line_ride_iv_car, "field 'mIvCar'");
    target.mIvCar = finder.castView(view, R.id.elec_line_ride_iv_car, "field 'mIvCar'");
    view = finder.findRequiredView(source, R.id.elec_line_ride_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.elec_line_ride_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.elec_line_ride_tv_line_no, "field 'mTvLineNo'");
    target.mTvLineNo = finder.castView(view, R.id.elec_line_ride_tv_line_no, "field 'mTvLineNo'");
    view = finder.findRequiredView(source, R.id.elec_line_ride_tv_cancle_remind, "field 'mTvCancleRemind'");
    target.mTvCancleRemind = finder.castView(view, R.id.elec_line_ride_tv_cancle_remind, "field 'mTvCancleRemind'");
    view = finder.findRequiredView(source, R.id.elec_line_ride_tv_off_station, "field 'mTvOffStation'");
    target.mTvOffStation = finder.castView(view, R.id.elec_line_ride_tv_off_station, "field 'mTvOffStation'");
    view = finder.findRequiredView(source, R.id.elec_line_ride_ll_next_station, "field 'mLlNextStation'");
    target.mLlNextStation = finder.castView(view, R.id.elec_line_ride_ll_next_station, "field 'mLlNextStation'");
    view = finder.findRequiredView(source, R.id.elec_line_ride_tv_minute, "field 'mTvMinute'");
    target.mTvMinute = finder.castView(view, R.id.elec_line_ride_tv_minute, "field 'mTvMinute'");
    view = finder.findRequiredView(source, R.id.elec_line_ride_tv_real_time_info, "field 'mTvRealTimeInfo'");
    target.mTvRealTimeInfo = finder.castView(view, R.id.elec_line_ride_tv_real_time_info, "field 'mTvRealTimeInfo'");
    view = finder.findRequiredView(source, R.id.elec_line_ride_iv_horn, "field 'mIvHorn'");
    target.mIvHorn = finder.castView(view, R.id.elec_line_ride_iv_horn, "field 'mIvHorn'");
    view = finder.findRequiredView(source, R.id.elec_line_ride_ll_reach, "field 'mLLReach'");
    target.mLLReach = finder.castView(view, R.id.elec_line_ride_ll_reach, "field 'mLLReach'");
  }

  /**
   * This must mirror bind: each field assigned there is set to null here, so a new binding needs a
   * matching clearing line.
   */
  @Override
  public void unbind(T target) {
    target.mIvBg = null;
    target.mIvCar = null;
    target.mIvBack = null;
    target.mTvLineNo = null;
    target.mTvCancleRemind = null;
    target.mTvOffStation = null;
    target.mLlNextStation = null;
    target.mTvMinute = null;
    target.mTvRealTimeInfo = null;
    target.mIvHorn = null;
    target.mLLReach = null;
  }
}
