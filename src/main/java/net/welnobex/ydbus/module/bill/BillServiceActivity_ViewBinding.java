/*
 * Binds the toolbar and grid of BillServiceActivity from its layout and routes clicks on the
 * history view to the activity's onClick through a debouncing listener. unbind nulls both fields
 * and detaches that listener, and a second unbind throws.
 */
package net.welnobex.ydbus.module.bill;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

public class BillServiceActivity_ViewBinding implements Unbinder {
  private BillServiceActivity target;

  /**
   * The history view is kept only so unbind can remove its listener, because it has no field on
   * the activity.
   */
  private View viewBillHistory;

  @UiThread
  public BillServiceActivity_ViewBinding(BillServiceActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillServiceActivity_ViewBinding(final BillServiceActivity target, View source) {
    this.target = target;

    View view;
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.bill_gridview, "field 'mGridView'", GridView.class);
    // The history view is required in the layout, so a layout without it fails here.
    view = Utils.findRequiredView(source, R.id.bill_history_tv, "method 'onClick'");
    viewBillHistory = view;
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
    BillServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolBar = null;
    target.mGridView = null;

    // Removing the listener stops the view from keeping a reference to the activity after unbind.
    viewBillHistory.setOnClickListener(null);
    viewBillHistory = null;
  }
}
