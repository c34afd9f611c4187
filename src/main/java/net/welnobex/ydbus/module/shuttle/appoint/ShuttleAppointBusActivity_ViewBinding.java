/*
 * Connects a ShuttleAppointBusActivity to its layout. The constructor finds three required views
 * by id and stores them in the activity's fields. It also gives the finish button a debounced
 * click listener that forwards to the activity's onClick. unbind reverses all of this and can run
 * only once per binding.
 */
package net.welnobex.ydbus.module.shuttle.appoint;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class ShuttleAppointBusActivity_ViewBinding implements Unbinder {
  private ShuttleAppointBusActivity target;

  private View finishButtonView;

  @UiThread
  public ShuttleAppointBusActivity_ViewBinding(ShuttleAppointBusActivity target) {
    // Uses the window's decor view as the root for the view lookups, so the activity's content
    // must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShuttleAppointBusActivity_ViewBinding(final ShuttleAppointBusActivity target, View source) {
    this.target = target;

    target.mTitleTV = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mTitleTV'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecommendRecyclerView = Utils.findRequiredViewAsType(source, R.id.line_recycler_view, "field 'mRecommendRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_finish_btn, "method 'onClick'");
    finishButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShuttleAppointBusActivity target = this.target;
    // A second unbind finds target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTV = null;
    target.mRefreshLayout = null;
    target.mRecommendRecyclerView = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // button.
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
  }
}
