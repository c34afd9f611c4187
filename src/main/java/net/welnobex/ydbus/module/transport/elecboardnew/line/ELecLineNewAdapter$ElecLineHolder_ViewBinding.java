/*
 * Binds each view field of an ElecLineHolder to the matching view inside a station row, and later
 * clears those references. The constructor looks up every id under the given source view and
 * assigns the result to the holder. unbind sets the same fields back to null and drops the holder
 * reference. Both methods share the target field, so unbind can succeed only once per instance; a
 * second call throws.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.line;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ELecLineNewAdapter$ElecLineHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this instance fills; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  private ELecLineNewAdapter.ElecLineHolder target;

  /**
   * Must run on the UI thread. Utils.findRequiredView and findRequiredViewAsType search under
   * source by id and throw, with the quoted field description in the message, when the view is
   * missing or is not of the requested class.
   */
  @UiThread
  public ELecLineNewAdapter$ElecLineHolder_ViewBinding(ELecLineNewAdapter.ElecLineHolder target, View source) {
    this.target = target;

    // Fields declared as plain View (this one, the two side rects and the four car layouts) are
    // fetched without a type check. All the others are cast to the class their holder field
    // declares.
    target.mIvRect = Utils.findRequiredView(source, R.id.adapter_bus_line_iv_rect, "field 'mIvRect'");
    target.mIvRunBus = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_iv_run_bus, "field 'mIvRunBus'", ImageView.class);
    target.mTvBusRunCount = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_tv_bus_run_count, "field 'mTvBusRunCount'", TextView.class);
    target.mRunningContainer = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_running_container, "field 'mRunningContainer'", LinearLayout.class);
    target.mStationNode = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_station_node, "field 'mStationNode'", ElecStationNodeNewView.class);
    target.mIvStationBus = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_iv_station_bus, "field 'mIvStationBus'", ImageView.class);
    target.mTvCarNum1 = Utils.findRequiredViewAsType(source, R.id.item_car_num1, "field 'mTvCarNum1'", TextView.class);
    target.mTvCarNum4 = Utils.findRequiredViewAsType(source, R.id.item_car_num4, "field 'mTvCarNum4'", TextView.class);
    target.mTvBusStationCount = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_tv_bus_station_count, "field 'mTvBusStationCount'", TextView.class);
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_tv_station_name, "field 'mTvStationName'", TextView.class);
    target.mStationContainer = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_station_container, "field 'mStationContainer'", LinearLayout.class);
    // The class passed here must match the field's declared type in the holder, which is
    // ImageView. A different class would make the lookup throw at bind time.
    target.mTvTransformInfo = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_tv_transform, "field 'mTvTransformInfo'", ImageView.class);
    target.adapterBusLineSelectImage = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_select_image, "field 'adapterBusLineSelectImage'", ImageView.class);
    target.adapterBusLineLeftLayout = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_left_layout, "field 'adapterBusLineLeftLayout'", LinearLayout.class);
    target.mImgSelect = Utils.findRequiredViewAsType(source, R.id.adapter_bus_station_select, "field 'mImgSelect'", ImageView.class);
    target.adapterBusLineLeftRect = Utils.findRequiredView(source, R.id.adapter_bus_line_left_rect, "field 'adapterBusLineLeftRect'");
    target.adapterBusLineRightRect = Utils.findRequiredView(source, R.id.adapter_bus_line_right_rect, "field 'adapterBusLineRightRect'");
    target.adapterBusLineRightLayout = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_right_layout, "field 'adapterBusLineRightLayout'", LinearLayout.class);
    target.adapterBusLineStationContainerLayout = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_station_container_layout, "field 'adapterBusLineStationContainerLayout'", FrameLayout.class);
    target.mCarlLy1 = Utils.findRequiredView(source, R.id.item_car_ly1, "field 'mCarlLy1'");
    target.mCarlLy2 = Utils.findRequiredView(source, R.id.item_car_ly2, "field 'mCarlLy2'");
    target.mCarlLy3 = Utils.findRequiredView(source, R.id.item_car_ly3, "field 'mCarlLy3'");
    target.mCarlLy4 = Utils.findRequiredView(source, R.id.item_car_ly4, "field 'mCarlLy4'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ELecLineNewAdapter.ElecLineHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields assigned in the constructor. A field added to one list must be
    // added to the other, or the holder keeps a stale view reference.
    target.mIvRect = null;
    target.mIvRunBus = null;
    target.mTvBusRunCount = null;
    target.mRunningContainer = null;
    target.mStationNode = null;
    target.mIvStationBus = null;
    target.mTvCarNum1 = null;
    target.mTvCarNum4 = null;
    target.mTvBusStationCount = null;
    target.mTvStationName = null;
    target.mStationContainer = null;
    target.mTvTransformInfo = null;
    target.adapterBusLineSelectImage = null;
    target.adapterBusLineLeftLayout = null;
    target.mImgSelect = null;
    target.adapterBusLineLeftRect = null;
    target.adapterBusLineRightRect = null;
    target.adapterBusLineRightLayout = null;
    target.adapterBusLineStationContainerLayout = null;
    target.mCarlLy1 = null;
    target.mCarlLy2 = null;
    target.mCarlLy3 = null;
    target.mCarlLy4 = null;
  }
}
