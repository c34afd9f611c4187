/*
 * Binds the signal icon and the three text views of a schedule row to the holder's fields by
 * resource id, and nulls them again on unbind. unbind is allowed once: after the target is
 * cleared, a second call throws IllegalStateException.
 */
package net.welnobex.ydbus.module.transport.elecboard.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ElecScheduleAdapter$ScheduleHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; null after unbind.
   */
  private ElecScheduleAdapter.ScheduleHolder target;

  @UiThread
  public ElecScheduleAdapter$ScheduleHolder_ViewBinding(ElecScheduleAdapter.ScheduleHolder target,
      View source) {
    this.target = target;

    // Throws if a layout id is missing or the view has another type, so the row layout must
    // contain all four ids.
    target.ivSignal = Utils.findRequiredViewAsType(source, R.id.adapter_schedule_iv_signal, "field 'ivSignal'", ImageView.class);
    target.tvRealTime = Utils.findRequiredViewAsType(source, R.id.adapter_schedule_tv_real_time, "field 'tvRealTime'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.adapter_schedule_tv_time, "field 'tvTime'", TextView.class);
    target.tvBusNo = Utils.findRequiredViewAsType(source, R.id.adapter_schedule_tv_bus_no, "field 'tvBusNo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecScheduleAdapter.ScheduleHolder target = this.target;
    // A null target means the bindings were already cleared by an earlier call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSignal = null;
    target.tvRealTime = null;
    target.tvTime = null;
    target.tvBusNo = null;
  }
}
