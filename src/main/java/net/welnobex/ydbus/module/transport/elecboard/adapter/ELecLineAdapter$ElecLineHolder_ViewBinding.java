/*
 * Binds the ten view fields of an ELecLineAdapter.ElecLineHolder to the child views of its row,
 * and clears them again. The constructor looks up each view by id in the given source view and
 * stores it on the target holder, and unbind then nulls those same fields. The holder is kept in a
 * field so that unbind can run only once, because a second call finds it null and throws.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.ElecStationNodeView;

public class ELecLineAdapter$ElecLineHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private ELecLineAdapter.ElecLineHolder target;

  @UiThread
  public ELecLineAdapter$ElecLineHolder_ViewBinding(ELecLineAdapter.ElecLineHolder target,
      View source) {
    this.target = target;

    // Each lookup is required, so a missing id makes ButterKnife throw with the quoted field name
    // in its message. mIvRect is stored as a plain View, and the others are checked against the
    // given class.
    target.mIvRect = Utils.findRequiredView(source, R.id.adapter_bus_line_iv_rect, "field 'mIvRect'");
    target.mIvRunBus = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_iv_run_bus, "field 'mIvRunBus'", ImageView.class);
    target.mTvBusRunCount = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_tv_bus_run_count, "field 'mTvBusRunCount'", TextView.class);
    target.mRunningContainer = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_running_container, "field 'mRunningContainer'", RelativeLayout.class);
    target.mStationNode = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_station_node, "field 'mStationNode'", ElecStationNodeView.class);
    target.mIvStationBus = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_iv_station_bus, "field 'mIvStationBus'", ImageView.class);
    target.mTvBusStationCount = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_tv_bus_station_count, "field 'mTvBusStationCount'", TextView.class);
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_tv_station_name, "field 'mTvStationName'", TextView.class);
    target.mStationContainer = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_station_container, "field 'mStationContainer'", RelativeLayout.class);
    target.mTvTransformInfo = Utils.findRequiredViewAsType(source, R.id.adapter_bus_line_tv_transform, "field 'mTvTransformInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ELecLineAdapter.ElecLineHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the check above instead of nulling the
    // fields again.
    this.target = null;

    target.mIvRect = null;
    target.mIvRunBus = null;
    target.mTvBusRunCount = null;
    target.mRunningContainer = null;
    target.mStationNode = null;
    target.mIvStationBus = null;
    target.mTvBusStationCount = null;
    target.mTvStationName = null;
    target.mStationContainer = null;
    target.mTvTransformInfo = null;
  }
}
