/*
 * Connects the activity's toolbar and search fields to views found by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails when an id is absent or the view has another type, and names the field in its message.
 */
package net.welnobex.ydbus.module.holiday.line;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class HolidayLineActivity_ViewBinding implements Unbinder {
  private HolidayLineActivity target;

  @UiThread
  public HolidayLineActivity_ViewBinding(HolidayLineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HolidayLineActivity_ViewBinding(HolidayLineActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tVsearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tVsearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HolidayLineActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tVsearch = null;
  }
}
