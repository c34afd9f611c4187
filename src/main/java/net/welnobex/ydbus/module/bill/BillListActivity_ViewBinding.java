/*
 * Finds the activity's views in its layout, stores them in the annotated fields and routes clicks
 * on the next button, the select-all icon and the select-all label to the activity's onClick. The
 * constructor must run after the layout is inflated, because each lookup requires its view to
 * exist. unbind reverses this by nulling the fields and detaching the three listeners, and it may
 * be called only once.
 */
package net.welnobex.ydbus.module.bill;

import android.view.View;
import android.widget.ImageView;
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

public class BillListActivity_ViewBinding implements Unbinder {
  private BillListActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewBillNext;

  private View viewBillAllSelect;

  private View viewBillAllSelectLable;

  @UiThread
  public BillListActivity_ViewBinding(BillListActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BillListActivity_ViewBinding(final BillListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBillResult = Utils.findRequiredViewAsType(source, R.id.bill_select_result, "field 'mBillResult'", TextView.class);
    // One lookup serves both the field and the click handler, and the description names both in
    // any error about a missing view.
    view = Utils.findRequiredView(source, R.id.bill_next, "field 'mBillNextBnt' and method 'onClick'");
    target.mBillNextBnt = Utils.castView(view, R.id.bill_next, "field 'mBillNextBnt'", TextView.class);
    viewBillNext = view;
    // Each click is wrapped in ButterKnife's debouncing listener, which drops repeated rapid
    // clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bill_all_select, "field 'mBillAllSelecttImg' and method 'onClick'");
    target.mBillAllSelecttImg = Utils.castView(view, R.id.bill_all_select, "field 'mBillAllSelecttImg'", ImageView.class);
    viewBillAllSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    // The label has no field on the activity, so it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.bill_all_select_lable, "method 'onClick'");
    viewBillAllSelectLable = view;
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
    BillListActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;
    target.mBillResult = null;
    target.mBillNextBnt = null;
    target.mBillAllSelecttImg = null;
    target.mRefreshLayout = null;

    // Removing the listeners stops the views from keeping a reference to the activity after
    // unbind.
    viewBillNext.setOnClickListener(null);
    viewBillNext = null;
    viewBillAllSelect.setOnClickListener(null);
    viewBillAllSelect = null;
    viewBillAllSelectLable.setOnClickListener(null);
    viewBillAllSelectLable = null;
  }
}
