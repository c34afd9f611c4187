/*
 * Attaches a UserRoutePaidViewHolder to its route row. bind looks up eight text views by id, casts
 * each to its field's type and assigns it. It fails with the quoted field description when a view
 * is missing or of the wrong type. unbind sets every field back to null, so the holder no longer
 * refers to the row's views. Each lookup stands alone, so the order of the statements has no
 * effect.
 */
package net.welnobex.ydbus.module.user.adapter;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserRouteAdapter$UserRoutePaidViewHolder$$ViewBinder<T extends UserRouteAdapter.UserRoutePaidViewHolder>
        implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view handed to ButterKnife.bind in the holder's constructor, and finder
   * resolves ids against it.
   */
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mStartStationNameView = finder.castView(finder.findRequiredView(source, R.id.startStationNameView, "field 'mStartStationNameView'"), R.id.startStationNameView, "field 'mStartStationNameView'");
    target.mEndStationNameView = finder.castView(finder.findRequiredView(source, R.id.endStationNameView, "field 'mEndStationNameView'"), R.id.endStationNameView, "field 'mEndStationNameView'");
    target.mArrivalTimeView = finder.castView(finder.findRequiredView(source, R.id.arrivalTimeView, "field 'mArrivalTimeView'"), R.id.arrivalTimeView, "field 'mArrivalTimeView'");
    target.mRouteTypeView = finder.castView(finder.findRequiredView(source, R.id.routeTypeView, "field 'mRouteTypeView'"), R.id.routeTypeView, "field 'mRouteTypeView'");
    target.mRouteCostView = finder.castView(finder.findRequiredView(source, R.id.routeCostView, "field 'mRouteCostView'"), R.id.routeCostView, "field 'mRouteCostView'");
    target.mFinalPriceView = finder.castView(finder.findRequiredView(source, R.id.finalPriceView, "field 'mFinalPriceView'"), R.id.finalPriceView, "field 'mFinalPriceView'");
    target.mTvLineType = finder.castView(finder.findRequiredView(source, R.id.user_route_tv_line_type, "field 'mTvLineType'"), R.id.user_route_tv_line_type, "field 'mTvLineType'");
    target.mTvLineNo = finder.castView(finder.findRequiredView(source, R.id.user_route_tv_line_no, "field 'mTvLineNo'"), R.id.user_route_tv_line_no, "field 'mTvLineNo'");
  }

  @Override public void unbind(T target) {
    target.mStartStationNameView = null;
    target.mEndStationNameView = null;
    target.mArrivalTimeView = null;
    target.mRouteTypeView = null;
    target.mRouteCostView = null;
    target.mFinalPriceView = null;
    target.mTvLineType = null;
    target.mTvLineNo = null;
  }
}
