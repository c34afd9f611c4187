/*
 * Binds ShuttleBusRealTimeActivity's view fields and click handlers to views found by id. The
 * constructor looks up each required view in the source view, which the one-argument form takes
 * from the activity's window, and assigns it to the matching field. It also attaches debounced
 * click listeners to five views, all sending taps to target.onClick. Those five views are kept
 * here so that unbind() can detach their listeners. unbind() also nulls every bound field and may
 * run only once per binding.
 */
package net.welnobex.ydbus.module.shuttle.bus.line;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.shuttle.map.UdianMapView;

public class ShuttleBusRealTimeActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run, which is how a second call is detected.
   */
  private ShuttleBusRealTimeActivity target;

  /**
   * This and the other view fields below exist only so unbind() can remove the click listeners set
   * in the constructor.
   */
  private View viewShowLight;

  private View viewShowLocal;

  private View viewRefresh;

  private View viewReturnImg;

  private View viewShowOnMap;

  @UiThread
  public ShuttleBusRealTimeActivity_ViewBinding(ShuttleBusRealTimeActivity target) {
    // Uses the window's decor view as the root, so every id below must be in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleBusRealTimeActivity_ViewBinding(final ShuttleBusRealTimeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view has another type,
    // and the quoted text names the field in that message.
    target.mTvBusTime = Utils.findRequiredViewAsType(source, R.id.tv_line_bus_time, "field 'mTvBusTime'", TextView.class);
    target.mTvBusNO = Utils.findRequiredViewAsType(source, R.id.line_detail_bus_no, "field 'mTvBusNO'", TextView.class);
    target.mTvBusStart = Utils.findRequiredViewAsType(source, R.id.tv_line_bus_start_station, "field 'mTvBusStart'", TextView.class);
    target.mTvBusEnd = Utils.findRequiredViewAsType(source, R.id.tv_line_bus_end_station, "field 'mTvBusEnd'", TextView.class);
    target.mAlarmDescView = Utils.findRequiredViewAsType(source, R.id.tv_alarm_bell, "field 'mAlarmDescView'", TextView.class);
    target.mBusTimeArrive = Utils.findRequiredViewAsType(source, R.id.bus_time_arrive, "field 'mBusTimeArrive'", TextView.class);
    target.mBusTimeUnit = Utils.findRequiredViewAsType(source, R.id.bus_time_unit, "field 'mBusTimeUnit'", TextView.class);
    target.mBusWillBeArrive = Utils.findRequiredViewAsType(source, R.id.bus_will_be_arrive, "field 'mBusWillBeArrive'", TextView.class);
    target.mBusGpsIcon = Utils.findRequiredViewAsType(source, R.id.bus_gps_icon, "field 'mBusGpsIcon'", ImageView.class);
    // This view is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and stored for unbinding.
    view = Utils.findRequiredView(source, R.id.bus_real_time_show_light, "field 'mLightIcon' and method 'onClick'");
    target.mLightIcon = Utils.castView(view, R.id.bus_real_time_show_light, "field 'mLightIcon'", ImageView.class);
    viewShowLight = view;
    // The debouncing listener ignores further taps until it is re-enabled after the first, so
    // rapid repeated taps reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five views call the same target.onClick, so that method must branch on the id of p0.
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.time_real_routeStationsRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mMapView'", UdianMapView.class);
    // These two fields are typed as plain View, so no cast or type check is done.
    target.mBusStationLy = Utils.findRequiredView(source, R.id.bus_station_ly, "field 'mBusStationLy'");
    target.mBusWaitLy = Utils.findRequiredView(source, R.id.bus_waiting_ly, "field 'mBusWaitLy'");
    target.tvBusGPS = Utils.findRequiredViewAsType(source, R.id.bus_gps_tv, "field 'tvBusGPS'", TextView.class);
    target.tvWillStarTime = Utils.findRequiredViewAsType(source, R.id.bus_nostart_tv, "field 'tvWillStarTime'", TextView.class);
    target.designNestedScrollView = Utils.findRequiredViewAsType(source, R.id.design_bus_paths_bottom_sheet, "field 'designNestedScrollView'", NestedScrollView.class);
    target.mRightBntLy = Utils.findRequiredView(source, R.id.eat_right_bnt_ly, "field 'mRightBntLy'");
    // The next four views get a click handler but no field on the target.
    view = Utils.findRequiredView(source, R.id.bus_real_time_show_local, "method 'onClick'");
    viewShowLocal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.line_bus_real_time_refresh, "method 'onClick'");
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bus_real_time_return_img, "method 'onClick'");
    viewReturnImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bus_real_time_show_onmap, "method 'onClick'");
    viewShowOnMap = view;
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
    ShuttleBusRealTimeActivity target = this.target;
    // A second unbind() fails here instead of dereferencing the cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, and any use of these fields
    // after unbind() sees null.
    target.mTvBusTime = null;
    target.mTvBusNO = null;
    target.mTvBusStart = null;
    target.mTvBusEnd = null;
    target.mAlarmDescView = null;
    target.mBusTimeArrive = null;
    target.mBusTimeUnit = null;
    target.mBusWillBeArrive = null;
    target.mBusGpsIcon = null;
    target.mLightIcon = null;
    target.mRecyclerView = null;
    target.mMapView = null;
    target.mBusStationLy = null;
    target.mBusWaitLy = null;
    target.tvBusGPS = null;
    target.tvWillStarTime = null;
    target.designNestedScrollView = null;
    target.mRightBntLy = null;

    // The listeners hold the target, so removing them stops the views from keeping the activity
    // reachable.
    viewShowLight.setOnClickListener(null);
    viewShowLight = null;
    viewShowLocal.setOnClickListener(null);
    viewShowLocal = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewReturnImg.setOnClickListener(null);
    viewReturnImg = null;
    viewShowOnMap.setOnClickListener(null);
    viewShowOnMap = null;
  }
}
