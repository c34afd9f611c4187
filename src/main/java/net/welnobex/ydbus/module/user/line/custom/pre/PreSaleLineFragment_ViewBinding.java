/*
 * Butter Knife binding for the fragment. The constructor looks up the state layout, refresh layout
 * and list in source by id, and writes them into the fragment's fields. A missing view or a view
 * of the wrong type throws. unbind nulls those fields and drops the target, and a second unbind
 * throws IllegalStateException.
 */
package net.welnobex.ydbus.module.user.line.custom.pre;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class PreSaleLineFragment_ViewBinding implements Unbinder {
  private PreSaleLineFragment target;

  @UiThread
  public PreSaleLineFragment_ViewBinding(PreSaleLineFragment target, View source) {
    this.target = target;

    target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_hioliday_line, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PreSaleLineFragment target = this.target;
    // The target is cleared before the fields, so unbind can succeed only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateViewLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
