/*
 * Connects ComplaintProcessFragment's recyclerView and swipeRefreshLayout fields to views in a
 * layout, and clears them again. The constructor looks up R.id.recyclerView and
 * R.id.refresh_layout in source and fails if either is missing or has the wrong type. unbind nulls
 * both fields and works only once.
 */
package net.welnobex.ydbus.module.user.complaint;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ComplaintProcessFragment_ViewBinding implements Unbinder {
  private ComplaintProcessFragment target;

  @UiThread
  public ComplaintProcessFragment_ViewBinding(ComplaintProcessFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplaintProcessFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
