/*
 * Connects HolidayFragment's two @BindView fields to views found in the inflated layout, and
 * clears them again on unbind.
 */
package net.welnobex.ydbus.module.holiday;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.welnobex.ydbus.R;

public class HolidayFragment_ViewBinding implements Unbinder {
  private HolidayFragment target;

  @UiThread
  public HolidayFragment_ViewBinding(HolidayFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is absent or the
    // view has another type.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mHolidayRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_hioliday_line, "field 'mHolidayRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HolidayFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mHolidayRecyclerView = null;
  }
}
