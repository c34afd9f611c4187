/*
 * Binds LineCollectActivity's views by id from a source view and wires the delete view's clicks to
 * onDeleteClick. Construction looks up each required view and fails with the quoted field
 * description if a view is missing or has the wrong type. unbind nulls those fields and detaches
 * the click listener, and it can run only once.
 */
package net.welnobex.ydbus.module.user.collect;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class LineCollectActivity_ViewBinding implements Unbinder {
  private LineCollectActivity target;

  private View deleteView;

  @UiThread
  public LineCollectActivity_ViewBinding(LineCollectActivity target) {
    // Without an explicit source, views are looked up from the window's decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LineCollectActivity_ViewBinding(final LineCollectActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
    View view = Utils.findRequiredView(source, R.id.delete, "field 'mDeleteView' and method 'onDeleteClick'");
    target.mDeleteView = Utils.castView(view, R.id.delete, "field 'mDeleteView'", TextView.class);
    deleteView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onDeleteClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LineCollectActivity target = this.target;
    // A second unbind fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
    target.mDeleteView = null;

    // deleteView is kept only so that its listener can be removed here.
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
