/*
 * Links the fragment's state layout, refresh layout and recycler view fields to their views by id,
 * and each lookup fails if the view is missing or has the wrong type. unbind sets those fields to
 * null and drops the target, so the fields must not be used after it runs. A second unbind throws
 * IllegalStateException.
 */
package net.welnobex.ydbus.module.holiday.result;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class HolidaySearchLineFragment_ViewBinding implements Unbinder {
  private HolidaySearchLineFragment target;

  @UiThread
  public HolidaySearchLineFragment_ViewBinding(HolidaySearchLineFragment target, View source) {
    this.target = target;

    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mHolidayRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_hioliday_line, "field 'mHolidayRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HolidaySearchLineFragment target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateViewLayout = null;
    target.mRefreshLayout = null;
    target.mHolidayRecyclerView = null;
  }
}
