/*
 * Binds the ten TextView fields of an evaluation-row holder to the views with matching ids inside
 * that row, and clears them again. bind looks up each id under the source view and casts it to
 * TextView. unbind sets the same ten fields back to null. The ids are the same as those for the
 * route-row holder, because the adapter inflates one row layout for both holders.
 */
package net.welnobex.ydbus.module.riding.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

/**
 * The type bound lets this one binder fill the holder class or any subclass of it, writing
 * straight into its package-visible fields.
 */
public class RidingRoutesAdapter$EvaluateViewHolder$$ViewBinder<T extends RidingRoutesAdapter.EvaluateViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view handed to ButterKnife.bind in the holder's constructor. Every lookup
   * searches only below it, so a layout missing any of these ids fails when the holder is created,
   * not later when a row is bound. The quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.riding_line_tv_start_station, "field 'mRidingLineTvStartStation'");
    target.mRidingLineTvStartStation = finder.castView(view, R.id.riding_line_tv_start_station, "field 'mRidingLineTvStartStation'");
    view = finder.findRequiredView(source, R.id.riding_line_tv_end_station, "field 'mRidingLineTvEndStation'");
    target.mRidingLineTvEndStation = finder.castView(view, R.id.riding_line_tv_end_station, "field 'mRidingLineTvEndStation'");
    view = finder.findRequiredView(source, R.id.adapter_riding_line_tv_starttime, "field 'mAdapterRidingLineTvStarttime'");
    target.mAdapterRidingLineTvStarttime = finder.castView(view, R.id.adapter_riding_line_tv_starttime, "field 'mAdapterRidingLineTvStarttime'");
    view = finder.findRequiredView(source, R.id.riding_line_tv_bus_type, "field 'mRidingLineTvBusType'");
    target.mRidingLineTvBusType = finder.castView(view, R.id.riding_line_tv_bus_type, "field 'mRidingLineTvBusType'");
    view = finder.findRequiredView(source, R.id.riding_line_tv_costtime, "field 'mRidingLineTvCosttime'");
    target.mRidingLineTvCosttime = finder.castView(view, R.id.riding_line_tv_costtime, "field 'mRidingLineTvCosttime'");
    view = finder.findRequiredView(source, R.id.riding_line_tv_start_date, "field 'mRidingLineTvStartDate'");
    target.mRidingLineTvStartDate = finder.castView(view, R.id.riding_line_tv_start_date, "field 'mRidingLineTvStartDate'");
    view = finder.findRequiredView(source, R.id.riding_line_tv_start_week, "field 'mRidingLineTvStartWeek'");
    target.mRidingLineTvStartWeek = finder.castView(view, R.id.riding_line_tv_start_week, "field 'mRidingLineTvStartWeek'");
    view = finder.findRequiredView(source, R.id.riding_line_tv_ticket_state, "field 'mRidingLineTvTicketState'");
    target.mRidingLineTvTicketState = finder.castView(view, R.id.riding_line_tv_ticket_state, "field 'mRidingLineTvTicketState'");
    // The line-mode field takes the line_mode id and the line-number field takes
    // user_route_tv_line_no. Changing either id in the layout means changing the holder's
    // annotation as well.
    view = finder.findRequiredView(source, R.id.riding_line_tv_line_mode, "field 'mRidingTvLineMode'");
    target.mRidingTvLineMode = finder.castView(view, R.id.riding_line_tv_line_mode, "field 'mRidingTvLineMode'");
    view = finder.findRequiredView(source, R.id.user_route_tv_line_no, "field 'mRidingTvLineNo'");
    target.mRidingTvLineNo = finder.castView(view, R.id.user_route_tv_line_no, "field 'mRidingTvLineNo'");
  }

  /**
   * Every field that bind set is cleared here. Any bind method of the holder that runs afterwards
   * would find null fields.
   */
  @Override public void unbind(T target) {
    target.mRidingLineTvStartStation = null;
    target.mRidingLineTvEndStation = null;
    target.mAdapterRidingLineTvStarttime = null;
    target.mRidingLineTvBusType = null;
    target.mRidingLineTvCosttime = null;
    target.mRidingLineTvStartDate = null;
    target.mRidingLineTvStartWeek = null;
    target.mRidingLineTvTicketState = null;
    target.mRidingTvLineMode = null;
    target.mRidingTvLineNo = null;
  }
}
