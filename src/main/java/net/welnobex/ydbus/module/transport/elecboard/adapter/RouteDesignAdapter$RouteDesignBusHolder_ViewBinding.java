/*
 * Wires the bus row holder's fields to the views of an inflated row, and later releases them. The
 * constructor looks up each required id under the given root view, casting where a specific widget
 * type is needed. It stores the holder so that unbind can null every field it set. unbind may run
 * once per binding: a second call finds the stored holder already null and throws.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class RouteDesignAdapter$RouteDesignBusHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets it to null, which is how a repeat call is
   * detected.
   */
  private RouteDesignAdapter.RouteDesignBusHolder target;

  @UiThread
  public RouteDesignAdapter$RouteDesignBusHolder_ViewBinding(
      RouteDesignAdapter.RouteDesignBusHolder target, View source) {
    this.target = target;

    // Each lookup is required, so an id that is absent from the row layout fails here, with the
    // quoted field description in the message, instead of leaving a null field.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.design_detail_bus_tv_name, "field 'mTvName'", TextView.class);
    target.mTvStartName = Utils.findRequiredViewAsType(source, R.id.design_detail_bus_tv_start_name, "field 'mTvStartName'", TextView.class);
    target.mImgBus = Utils.findRequiredViewAsType(source, R.id.design_detail_bus_img, "field 'mImgBus'", ImageView.class);
    target.mStationsToggle = Utils.findRequiredViewAsType(source, R.id.design_detail_bus_stations_toggle, "field 'mStationsToggle'", TextView.class);
    target.mTvEndStation = Utils.findRequiredViewAsType(source, R.id.design_detail_bus_tv_end_station, "field 'mTvEndStation'", TextView.class);
    target.mLlPassStations = Utils.findRequiredViewAsType(source, R.id.design_detail_bus_pass_container, "field 'mLlPassStations'", LinearLayout.class);
    target.mTvRealTimeInfo = Utils.findRequiredViewAsType(source, R.id.design_detail_bus_tv_realtime_info, "field 'mTvRealTimeInfo'", TextView.class);
    // The five line views are only given visibility and background colour, so they stay plain View
    // with no cast.
    target.mLineView1 = Utils.findRequiredView(source, R.id.design_detail_line1, "field 'mLineView1'");
    target.mLineView2 = Utils.findRequiredView(source, R.id.design_detail_line2, "field 'mLineView2'");
    target.mLineView3 = Utils.findRequiredView(source, R.id.design_detail_line3, "field 'mLineView3'");
    target.mLineView4 = Utils.findRequiredView(source, R.id.design_detail_line4, "field 'mLineView4'");
    target.mLineView5 = Utils.findRequiredView(source, R.id.design_detail_line5, "field 'mLineView5'");
    target.mPoint1 = Utils.findRequiredViewAsType(source, R.id.design_detail_point_img1, "field 'mPoint1'", ImageView.class);
    target.mPoint2 = Utils.findRequiredViewAsType(source, R.id.design_detail_point_img2, "field 'mPoint2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouteDesignAdapter.RouteDesignBusHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding counts as released even though the holder object
    // itself lives on.
    this.target = null;

    target.mTvName = null;
    target.mTvStartName = null;
    target.mImgBus = null;
    target.mStationsToggle = null;
    target.mTvEndStation = null;
    target.mLlPassStations = null;
    target.mTvRealTimeInfo = null;
    target.mLineView1 = null;
    target.mLineView2 = null;
    target.mLineView3 = null;
    target.mLineView4 = null;
    target.mLineView5 = null;
    target.mPoint1 = null;
    target.mPoint2 = null;
  }
}
