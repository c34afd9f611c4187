/*
 * Wires CitypoolFragment to its layout. The constructor looks up the bottom search view, the map,
 * the location view, the tip views and two buttons from source, and stores them in the fragment's
 * fields. Clicks on four of these views go to the fragment's single onClick. unbind reverses this
 * by clearing the fragment fields and click listeners, and it may be called only once per binding.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.TextureMapView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.LocationView;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.SearchView;

public class CitypoolFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CitypoolFragment target;

  /**
   * These view references are kept only so unbind can remove their click listeners; the feedback
   * and route buttons have no fragment field, so these are the only handles on them.
   */
  private View viewIvCurLocation;

  private View viewBgTips;

  private View viewBtnSmallbusFeedback;

  private View viewBtnSmallbusRoute;

  @UiThread
  public CitypoolFragment_ViewBinding(final CitypoolFragment target, View source) {
    this.target = target;

    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.layout_main_bottom, "field 'mBottomView'", SearchView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", TextureMapView.class);
    // A required lookup throws if the id is absent from source, so a layout missing any of these
    // views fails here instead of later with a null field.
    View view = Utils.findRequiredView(source, R.id.iv_cur_location, "field 'mCurLocationView' and method 'onClick'");
    target.mCurLocationView = Utils.castView(view, R.id.iv_cur_location, "field 'mCurLocationView'", TextView.class);
    viewIvCurLocation = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.location_view, "field 'mLocationView'", LocationView.class);
    view = Utils.findRequiredView(source, R.id.bg_tips, "field 'bg_tips' and method 'onClick'");
    target.bg_tips = Utils.castView(view, R.id.bg_tips, "field 'bg_tips'", RelativeLayout.class);
    viewBgTips = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.tv_on_title, "field 'iv_tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_smallbus_feedback, "method 'onClick'");
    viewBtnSmallbusFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_smallbus_route, "method 'onClick'");
    viewBtnSmallbusRoute = view;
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
    CitypoolFragment target = this.target;
    // Guards against a second call, which would otherwise fail on the view references already
    // nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBottomView = null;
    target.mMapView = null;
    target.mCurLocationView = null;
    target.mLocationView = null;
    target.bg_tips = null;
    target.iv_tips = null;

    viewIvCurLocation.setOnClickListener(null);
    viewIvCurLocation = null;
    viewBgTips.setOnClickListener(null);
    viewBgTips = null;
    viewBtnSmallbusFeedback.setOnClickListener(null);
    viewBtnSmallbusFeedback = null;
    viewBtnSmallbusRoute.setOnClickListener(null);
    viewBtnSmallbusRoute = null;
  }
}
