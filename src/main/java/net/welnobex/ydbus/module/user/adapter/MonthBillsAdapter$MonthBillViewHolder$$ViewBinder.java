/*
 * Connects a month bill row holder to five text views of its row: the month flag, the total, and
 * the quality, express and shuttle amounts. bind finds and casts each view by layout id, and
 * unbind sets each field back to null.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MonthBillsAdapter$MonthBillViewHolder$$ViewBinder<T extends MonthBillsAdapter.MonthBillViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the row, and the quoted field name is put into
    // that error.
    view = finder.findRequiredView(source, R.id.month_bill_item_month_flag, "field 'mMonthFlag'");
    target.mMonthFlag = finder.castView(view, R.id.month_bill_item_month_flag, "field 'mMonthFlag'");
    view = finder.findRequiredView(source, R.id.month_bill_item_money_total, "field 'mMoneyTotal'");
    target.mMoneyTotal = finder.castView(view, R.id.month_bill_item_money_total, "field 'mMoneyTotal'");
    view = finder.findRequiredView(source, R.id.month_bill_item_quality_bill, "field 'mQualityBill'");
    target.mQualityBill = finder.castView(view, R.id.month_bill_item_quality_bill, "field 'mQualityBill'");
    view = finder.findRequiredView(source, R.id.month_bill_item_express_bill, "field 'mExpressBill'");
    target.mExpressBill = finder.castView(view, R.id.month_bill_item_express_bill, "field 'mExpressBill'");
    view = finder.findRequiredView(source, R.id.month_bill_item_shuttle_bill, "field 'mShuttleBill'");
    target.mShuttleBill = finder.castView(view, R.id.month_bill_item_shuttle_bill, "field 'mShuttleBill'");
  }

  @Override public void unbind(T target) {
    target.mMonthFlag = null;
    target.mMoneyTotal = null;
    target.mQualityBill = null;
    target.mExpressBill = null;
    target.mShuttleBill = null;
  }
}
