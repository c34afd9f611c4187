/*
 * Connects a CityHistoryViewHolder to the header views found by id under the source view, and
 * detaches them again on unbind. The constructor fills the current-location view, its change
 * button and the three history views. unbind clears the same fields.
 */
package net.welnobex.ydbus.module.city;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class CitySelectedActivity$CityHistoryViewHolder_ViewBinding implements Unbinder {
  private CitySelectedActivity.CityHistoryViewHolder target;

  @UiThread
  public CitySelectedActivity$CityHistoryViewHolder_ViewBinding(
      CitySelectedActivity.CityHistoryViewHolder target, View source) {
    this.target = target;

    target.curLocationView = Utils.findRequiredViewAsType(source, R.id.tv_cur_location, "field 'curLocationView'", TextView.class);
    target.curLocationChangeView = Utils.findRequiredViewAsType(source, R.id.tv_cur_loca_change, "field 'curLocationChangeView'", TextView.class);
    // The list keeps the order of the three ids, so index 0 is tv_history_1;
    // showHistoryCitySuccess reads the list by that index, one view per history entry.
    target.tvCityHistoryList = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_history_1, "field 'tvCityHistoryList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_history_2, "field 'tvCityHistoryList'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_history_3, "field 'tvCityHistoryList'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CitySelectedActivity.CityHistoryViewHolder target = this.target;
    // The first unbind clears target, so any later call fails here instead of nulling fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.curLocationView = null;
    target.curLocationChangeView = null;
    target.tvCityHistoryList = null;
  }
}
