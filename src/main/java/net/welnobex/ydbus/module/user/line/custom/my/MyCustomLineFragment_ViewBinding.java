/*
 * Connects the fragment's four annotated view fields to views found by id in its layout, and
 * clears them again later. The constructor looks up each required view by id and type, and fails
 * with a message naming the field if a view is missing or has the wrong type. unbind nulls the
 * same four fields.
 */
package net.welnobex.ydbus.module.user.line.custom.my;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class MyCustomLineFragment_ViewBinding implements Unbinder {
  private MyCustomLineFragment target;

  @UiThread
  public MyCustomLineFragment_ViewBinding(MyCustomLineFragment target, View source) {
    this.target = target;

    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mHolidayRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_hioliday_line, "field 'mHolidayRecyclerView'", RecyclerView.class);
    target.submitNewLineBtn = Utils.findRequiredViewAsType(source, R.id.submit_new_line_btn, "field 'submitNewLineBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCustomLineFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding must be unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateViewLayout = null;
    target.mRefreshLayout = null;
    target.mHolidayRecyclerView = null;
    target.submitNewLineBtn = null;
  }
}
