/*
 * Connects the fragment's refresh layout and route list to views found by id in the given root,
 * and clears both again on unbind. A missing id, or a view of another type, makes
 * findRequiredViewAsType fail and name the field in its message.
 */
package net.welnobex.ydbus.module.holiday.line;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welnobex.ydbus.R;

public class HolidayLineFragment_ViewBinding implements Unbinder {
  private HolidayLineFragment target;

  @UiThread
  public HolidayLineFragment_ViewBinding(HolidayLineFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mHolidayRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_hioliday_line, "field 'mHolidayRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HolidayLineFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mHolidayRecyclerView = null;
  }
}
