/*
 * Connects UserRouteDetailActivity's layout to its fields and click handlers. bind looks up each
 * view by id inside source, casts it to the field's type and stores it on the target. It also
 * attaches debouncing listeners that forward four clicks to the activity's handler methods, and
 * unbind later clears the view fields. bind needs the layout already inflated, which the activity
 * ensures by calling setContentView before ButterKnife.bind.
 */
package net.welnobex.ydbus.module.riding;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;

import net.welnobex.ydbus.R;

/**
 * Generic over T so the fields are assigned directly on the target; this only works while those
 * fields stay non-private and in the same package.
 */
public class UserRouteDetailActivity$$ViewBinder<T extends UserRouteDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails when its id is absent from source, and the description string
   * names the field or method in that failure. A layout missing any of these ids therefore stops
   * binding at that view.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each click listener captures target rather than view,
    // so reassigning it does not affect listeners already set.
    View view;
    view = finder.findRequiredView(source, R.id.startStationNameView, "field 'mStartStationNameView'");
    target.mStartStationNameView = finder.castView(view, R.id.startStationNameView, "field 'mStartStationNameView'");
    view = finder.findRequiredView(source, R.id.endStationNameView, "field 'mEndStationNameView'");
    target.mEndStationNameView = finder.castView(view, R.id.endStationNameView, "field 'mEndStationNameView'");
    view = finder.findRequiredView(source, R.id.arrivalTimeView, "field 'mArrivalTimeView'");
    target.mArrivalTimeView = finder.castView(view, R.id.arrivalTimeView, "field 'mArrivalTimeView'");
    view = finder.findRequiredView(source, R.id.routeTypeView, "field 'mRouteTypeView'");
    target.mRouteTypeView = finder.castView(view, R.id.routeTypeView, "field 'mRouteTypeView'");
    view = finder.findRequiredView(source, R.id.routeCostView, "field 'mRouteCostView'");
    target.mRouteCostView = finder.castView(view, R.id.routeCostView, "field 'mRouteCostView'");
    view = finder.findRequiredView(source, R.id.finalPriceView, "field 'mFinalPriceView'");
    target.mFinalPriceView = finder.castView(view, R.id.finalPriceView, "field 'mFinalPriceView'");
    view = finder.findRequiredView(source, R.id.scaleMapButton, "field 'scaleMapButton' and method 'onScaleMapButtonClicl'");
    target.scaleMapButton = finder.castView(view, R.id.scaleMapButton, "field 'scaleMapButton'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap runs the
    // handler once; the other three listeners behave the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScaleMapButtonClicl();
      }
    });
    view = finder.findRequiredView(source, R.id.expandImageArrow, "field 'expandImage'");
    target.expandImage = finder.castView(view, R.id.expandImageArrow, "field 'expandImage'");
    view = finder.findRequiredView(source, R.id.stationsListFLag, "field 'stationsListFLag'");
    target.stationsListFLag = finder.castView(view, R.id.stationsListFLag, "field 'stationsListFLag'");
    view = finder.findRequiredView(source, R.id.routeStationsRecyclerView, "field 'routeStationsRecyclerView'");
    target.routeStationsRecyclerView = finder.castView(view, R.id.routeStationsRecyclerView, "field 'routeStationsRecyclerView'");
    view = finder.findRequiredView(source, R.id.expandView, "field 'expandView' and method 'onExpandViewClick'");
    // expandView is declared as a plain View, so the found view is stored without a cast.
    target.expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onExpandViewClick();
      }
    });
    view = finder.findRequiredView(source, R.id.other_mode_container, "field 'mOtherModeContainer'");
    target.mOtherModeContainer = finder.castView(view, R.id.other_mode_container, "field 'mOtherModeContainer'");
    view = finder.findRequiredView(source, R.id.shuttle_mode_container, "field 'mShuttleModeContainer'");
    target.mShuttleModeContainer = finder.castView(view, R.id.shuttle_mode_container, "field 'mShuttleModeContainer'");
    view = finder.findRequiredView(source, R.id.user_route_detail_ll_busnolist, "field 'mShuttleBusNoList'");
    target.mShuttleBusNoList = finder.castView(view, R.id.user_route_detail_ll_busnolist, "field 'mShuttleBusNoList'");
    view = finder.findRequiredView(source, R.id.tv_shuttle_mode_miles, "field 'mTvShuttleModeMiles'");
    target.mTvShuttleModeMiles = finder.castView(view, R.id.tv_shuttle_mode_miles, "field 'mTvShuttleModeMiles'");
    view = finder.findRequiredView(source, R.id.user_route_tv_line_type, "field 'mTvLineType'");
    target.mTvLineType = finder.castView(view, R.id.user_route_tv_line_type, "field 'mTvLineType'");
    view = finder.findRequiredView(source, R.id.user_route_tv_line_no, "field 'mTvLineNo'");
    target.mTvLineNo = finder.castView(view, R.id.user_route_tv_line_no, "field 'mTvLineNo'");
    view = finder.findRequiredView(source, R.id.toolbar_guide, "field 'mTvGuide' and method 'onGuideClick'");
    target.mTvGuide = finder.castView(view, R.id.toolbar_guide, "field 'mTvGuide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGuideClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.mapView, "field 'mapView'");
    // ticketButton has no field, only a click handler, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ticketButton, "method 'onTicketButtonClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTicketButtonClick();
      }
    });
  }

  /**
   * Nulls each of the 19 view fields so the activity stops referencing its views; the click
   * listeners set in bind stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.mStartStationNameView = null;
    target.mEndStationNameView = null;
    target.mArrivalTimeView = null;
    target.mRouteTypeView = null;
    target.mRouteCostView = null;
    target.mFinalPriceView = null;
    target.scaleMapButton = null;
    target.expandImage = null;
    target.stationsListFLag = null;
    target.routeStationsRecyclerView = null;
    target.expandView = null;
    target.mOtherModeContainer = null;
    target.mShuttleModeContainer = null;
    target.mShuttleBusNoList = null;
    target.mTvShuttleModeMiles = null;
    target.mTvLineType = null;
    target.mTvLineNo = null;
    target.mTvGuide = null;
    target.mapView = null;
  }
}
