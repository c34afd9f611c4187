/*
 * Looks up the month label, total label and detail list of MonthBillDetailActivity by id and casts
 * each into its field. unbind nulls all three. No click listeners are attached.
 */
package net.welnobex.ydbus.module.user;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MonthBillDetailActivity$$ViewBinder<T extends MonthBillDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bill_detail_tv_month, "field 'mBillDetailTvMonth'");
    target.mBillDetailTvMonth = finder.castView(view, R.id.bill_detail_tv_month, "field 'mBillDetailTvMonth'");
    view = finder.findRequiredView(source, R.id.bill_detail_tv_total_money, "field 'mBillDetailTvTotalMoney'");
    target.mBillDetailTvTotalMoney = finder.castView(view, R.id.bill_detail_tv_total_money, "field 'mBillDetailTvTotalMoney'");
    // castView casts to the field's declared type, RecyclerView here, so a view of another type at
    // this id fails at bind.
    view = finder.findRequiredView(source, R.id.bill_detail_recycle_view, "field 'mBillDetailRecycleView'");
    target.mBillDetailRecycleView = finder.castView(view, R.id.bill_detail_recycle_view, "field 'mBillDetailRecycleView'");
  }

  @Override public void unbind(T target) {
    target.mBillDetailTvMonth = null;
    target.mBillDetailTvTotalMoney = null;
    target.mBillDetailRecycleView = null;
  }
}
