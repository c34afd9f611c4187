/*
 * Binds the three views an ElecStationActivity needs by looking up their ids and casting them to
 * the field types. unbind() sets those fields to null again.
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

public class ElecStationActivity_ViewBinding implements Unbinder {
  private ElecStationActivity target;

  @UiThread
  public ElecStationActivity_ViewBinding(ElecStationActivity target) {
    // Searches the window's decor view, so any view in the activity's whole window hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ElecStationActivity_ViewBinding(ElecStationActivity target, View source) {
    this.target = target;

    target.mTvLikeStation = Utils.findRequiredViewAsType(source, R.id.elec_bus_station_like_station, "field 'mTvLikeStation'", TextView.class);
    target.mTvInputEnd = Utils.findRequiredViewAsType(source, R.id.elec_bus_station_tv_input_end, "field 'mTvInputEnd'", TextView.class);
    target.mRvRelevanteLine = Utils.findRequiredViewAsType(source, R.id.elec_bus_station_rv, "field 'mRvRelevanteLine'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ElecStationActivity target = this.target;
    // The target is cleared on the first unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLikeStation = null;
    target.mTvInputEnd = null;
    target.mRvRelevanteLine = null;
  }
}
