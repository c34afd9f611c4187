/*
 * Binds CompanyLineActivity's annotated view fields by looking up each id under a root view, and
 * routes clicks on the confirm, cancel and search views to its onClick. findRequiredView and
 * castView throw when an id is missing or has the wrong type, so the layout must contain all eight
 * ids. unbind nulls the target's fields and removes the three click listeners, and calling it a
 * second time throws.
 */
package net.welnobex.ydbus.module.company.line;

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

public class CompanyLineActivity_ViewBinding implements Unbinder {
  private CompanyLineActivity target;

  /**
   * Clickable views are kept here so unbind can remove their listeners after the target's fields
   * are nulled.
   */
  private View btnConfirmView;

  private View btnCancelView;

  private View searchLayoutView;

  @UiThread
  public CompanyLineActivity_ViewBinding(CompanyLineActivity target) {
    // Uses the window's decor view as root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompanyLineActivity_ViewBinding(final CompanyLineActivity target, View source) {
    this.target = target;

    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecycleView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.bottomLayout = Utils.findRequiredView(source, R.id.ll_bottom, "field 'bottomLayout'");
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.bottom_text, "field 'bottomText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    // The debouncing listener drops a click that arrives while an earlier click on any bound view
    // is still pending, which keeps repeated taps from sending duplicate requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_layout, "field 'searchLayout' and method 'onClick'");
    target.searchLayout = view;
    searchLayoutView = view;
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
    CompanyLineActivity target = this.target;
    // A cleared target marks the bindings as already released, which makes a second unbind an
    // error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mRecycleView = null;
    target.swipeRefreshLayout = null;
    target.bottomLayout = null;
    target.bottomText = null;
    target.btnConfirm = null;
    target.btnCancel = null;
    target.searchLayout = null;

    // Listeners are removed so the views no longer call back into the activity once bindings are
    // cleared.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
