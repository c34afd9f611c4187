/*
 * Connects a bill detail row holder to the six text views of its layout. bind finds each view by
 * layout id in the source and casts it to the field's type, in the order the fields are declared.
 * unbind sets every field back to null so the holder no longer keeps the views.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class MonthBillDetailAdapter$MonthBillDetailViewHolder$$ViewBinder<T extends MonthBillDetailAdapter.MonthBillDetailViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the row; the quoted field name is put into
    // that error so the missing view can be traced to its field.
    view = finder.findRequiredView(source, R.id.bill_detail_adapter_tv_station, "field 'mBillDetailAdapterTvStation'");
    target.mBillDetailAdapterTvStation = finder.castView(view, R.id.bill_detail_adapter_tv_station, "field 'mBillDetailAdapterTvStation'");
    view = finder.findRequiredView(source, R.id.bill_detail_adapter_tv_monty, "field 'mBillDetailAdapterTvMonty'");
    target.mBillDetailAdapterTvMonty = finder.castView(view, R.id.bill_detail_adapter_tv_monty, "field 'mBillDetailAdapterTvMonty'");
    view = finder.findRequiredView(source, R.id.bill_detail_adapter_tv_line_model, "field 'mBillDetailAdapterTvLineModel'");
    target.mBillDetailAdapterTvLineModel = finder.castView(view, R.id.bill_detail_adapter_tv_line_model, "field 'mBillDetailAdapterTvLineModel'");
    view = finder.findRequiredView(source, R.id.bill_detail_adapter_tv_handle_time, "field 'mBillDetailAdapterTvHandleTime'");
    target.mBillDetailAdapterTvHandleTime = finder.castView(view, R.id.bill_detail_adapter_tv_handle_time, "field 'mBillDetailAdapterTvHandleTime'");
    view = finder.findRequiredView(source, R.id.bill_detail_adapter_tv_type, "field 'mBillDetailAdapterTvType'");
    target.mBillDetailAdapterTvType = finder.castView(view, R.id.bill_detail_adapter_tv_type, "field 'mBillDetailAdapterTvType'");
    view = finder.findRequiredView(source, R.id.bill_detail_adapter_tv_paytype, "field 'mBillDetailAdapterTvPayType'");
    target.mBillDetailAdapterTvPayType = finder.castView(view, R.id.bill_detail_adapter_tv_paytype, "field 'mBillDetailAdapterTvPayType'");
  }

  /**
   * After this call the holder's text views are null, so the holder cannot be bound to a record
   * again until bind runs once more.
   */
  @Override public void unbind(T target) {
    target.mBillDetailAdapterTvStation = null;
    target.mBillDetailAdapterTvMonty = null;
    target.mBillDetailAdapterTvLineModel = null;
    target.mBillDetailAdapterTvHandleTime = null;
    target.mBillDetailAdapterTvType = null;
    target.mBillDetailAdapterTvPayType = null;
  }
}
