/*
 * Binds the activity's six view fields by id and clears them again. The one-argument constructor
 * looks the views up in the window's decor view. Each lookup fails with an error naming the field
 * if the id is missing or the view has another type. unbind nulls the fields and may run only
 * once.
 */
package net.welnobex.ydbus.module.user.wallet.bill.detail;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;

public class MonthBillDetailActivity_ViewBinding implements Unbinder {
  private MonthBillDetailActivity target;

  @UiThread
  public MonthBillDetailActivity_ViewBinding(MonthBillDetailActivity target) {
    // Uses the whole window as the lookup root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthBillDetailActivity_ViewBinding(MonthBillDetailActivity target, View source) {
    this.target = target;

    target.mBillDetailTvMonth = Utils.findRequiredViewAsType(source, R.id.bill_detail_tv_month, "field 'mBillDetailTvMonth'", TextView.class);
    target.mBillDetailTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.bill_detail_tv_total_money, "field 'mBillDetailTvTotalMoney'", TextView.class);
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.bill_detail_recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateView'", StateViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthBillDetailActivity target = this.target;
    // A second unbind throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBillDetailTvMonth = null;
    target.mBillDetailTvTotalMoney = null;
    target.mRecycleView = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mStateView = null;
  }
}
