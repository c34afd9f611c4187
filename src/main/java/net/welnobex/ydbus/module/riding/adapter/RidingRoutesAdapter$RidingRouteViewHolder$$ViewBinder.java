/*
 * Binds the ten TextView fields of the holder shared by day-route and pending-route rows to the
 * views with matching ids in the row layout, and clears them again. bind runs once per holder,
 * from its constructor. It looks up each required id under the root view, then casts the view to
 * TextView. unbind nulls the same fields in the same order.
 */
package net.welnobex.ydbus.module.riding.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

/**
 * Every field is package-visible in the holder, which lets this class assign it directly without
 * reflection.
 */
public class RidingRoutesAdapter$RidingRouteViewHolder$$ViewBinder<T extends RidingRoutesAdapter.RidingRouteViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A lookup fails as soon as an id is absent from the inflated row, and the quoted description
   * names the field. So the row layout must keep all ten ids, including the date, week and
   * ticket-state views.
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
    view = finder.findRequiredView(source, R.id.riding_line_tv_line_mode, "field 'mRidingTvLineMode'");
    target.mRidingTvLineMode = finder.castView(view, R.id.riding_line_tv_line_mode, "field 'mRidingTvLineMode'");
    // This id carries a different prefix from the rest, but it still has to be present in this
    // same row layout for the lookup to succeed.
    view = finder.findRequiredView(source, R.id.user_route_tv_line_no, "field 'mRidingTvLineNo'");
    target.mRidingTvLineNo = finder.castView(view, R.id.user_route_tv_line_no, "field 'mRidingTvLineNo'");
  }

  /**
   * After this runs the holder's fields are null, so bindRouteInfo can no longer be called on it.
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
