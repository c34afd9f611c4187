/*
 * Fills the nine TextView fields of an order row holder by looking each one up by id in the row
 * view and casting it, and clears all nine in unbind. The last argument of each call names the
 * field, so a failed lookup is reported against that field.
 */
package net.welnobex.ydbus.module.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserOrdersAdapter$UserOrdersViewHolder$$ViewBinder<T extends UserOrdersAdapter.UserOrdersViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView does not return null: a row layout lacking any of these ids makes binding
    // fail at that lookup. All nine ids must exist in the layout the holder is built from.
    view = finder.findRequiredView(source, R.id.startStationNameView, "field 'mStartStationNameView'");
    target.mStartStationNameView = finder.castView(view, R.id.startStationNameView, "field 'mStartStationNameView'");
    view = finder.findRequiredView(source, R.id.endStationNameView, "field 'mEndStationNameView'");
    target.mEndStationNameView = finder.castView(view, R.id.endStationNameView, "field 'mEndStationNameView'");
    view = finder.findRequiredView(source, R.id.arrivalTimeView, "field 'mArrivalTimeView'");
    target.mArrivalTimeView = finder.castView(view, R.id.arrivalTimeView, "field 'mArrivalTimeView'");
    view = finder.findRequiredView(source, R.id.orderTimeView, "field 'mOrderTimeView'");
    target.mOrderTimeView = finder.castView(view, R.id.orderTimeView, "field 'mOrderTimeView'");
    view = finder.findRequiredView(source, R.id.orderStateView, "field 'mOrderStateView'");
    target.mOrderStateView = finder.castView(view, R.id.orderStateView, "field 'mOrderStateView'");
    view = finder.findRequiredView(source, R.id.orderPriceView, "field 'mOrderPriceView'");
    target.mOrderPriceView = finder.castView(view, R.id.orderPriceView, "field 'mOrderPriceView'");
    view = finder.findRequiredView(source, R.id.orderRefundState, "field 'mOrderRefundState'");
    target.mOrderRefundState = finder.castView(view, R.id.orderRefundState, "field 'mOrderRefundState'");
    view = finder.findRequiredView(source, R.id.order_tv_line_mode, "field 'mTvLineMode'");
    target.mTvLineMode = finder.castView(view, R.id.order_tv_line_mode, "field 'mTvLineMode'");
    view = finder.findRequiredView(source, R.id.user_route_tv_line_no, "field 'mTvLineNo'");
    target.mTvLineNo = finder.castView(view, R.id.user_route_tv_line_no, "field 'mTvLineNo'");
  }

  /**
   * Dropping the references stops the holder from keeping the row's views, and this list must stay
   * in step with the fields set in bind.
   */
  @Override public void unbind(T target) {
    target.mStartStationNameView = null;
    target.mEndStationNameView = null;
    target.mArrivalTimeView = null;
    target.mOrderTimeView = null;
    target.mOrderStateView = null;
    target.mOrderPriceView = null;
    target.mOrderRefundState = null;
    target.mTvLineMode = null;
    target.mTvLineNo = null;
  }
}
