/*
 * Finds the four views that ElecScheduleActivity uses by their ids and stores them in the
 * activity's package-visible fields. unbind clears those fields again.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecScheduleActivity_ViewBinding implements Unbinder {
  private ElecScheduleActivity target;

  /**
   * Uses the window's decor view as the root in which the views are looked up.
   */
  @UiThread
  public ElecScheduleActivity_ViewBinding(ElecScheduleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecScheduleActivity_ViewBinding(ElecScheduleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or has the wrong type. The quoted field
    // name is used in that error message.
    target.mScheduleRv = Utils.findRequiredViewAsType(source, R.id.elec_schedule_rv, "field 'mScheduleRv'", RecyclerView.class);
    target.mTvStationName = Utils.findRequiredViewAsType(source, R.id.elec_schedule_tv_station_name, "field 'mTvStationName'", TextView.class);
    target.mTvStartName = Utils.findRequiredViewAsType(source, R.id.elec_line_start_station, "field 'mTvStartName'", TextView.class);
    target.mTvEndName = Utils.findRequiredViewAsType(source, R.id.elec_line_end_station, "field 'mTvEndName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is set to null before the fields are cleared, so a second unbind call throws instead
    // of running again.
    ElecScheduleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScheduleRv = null;
    target.mTvStationName = null;
    target.mTvStartName = null;
    target.mTvEndName = null;
  }
}
