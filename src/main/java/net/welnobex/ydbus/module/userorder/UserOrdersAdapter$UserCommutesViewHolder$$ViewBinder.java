/*
 * Fills the nine text-view fields of a commute or line order row from the row's view tree and
 * clears them on `unbind`. The holder's `bindOrder` writes to every one of these fields, so all
 * nine ids must be present in the row layout that the holder is inflated from.
 */
package net.welnobex.ydbus.module.userorder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class UserOrdersAdapter$UserCommutesViewHolder$$ViewBinder<T extends UserOrdersAdapter.UserCommutesViewHolder>
		implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// The same lookup is repeated for each field: find the view, then cast it. The quoted
		// string names the target field in the finder's error when a view is absent.
		View view;
		view = finder.findRequiredView(source, R.id.startStationNameView, "field 'mStartStationNameView'");
		view = finder.castView(view, R.id.startStationNameView, "field 'mStartStationNameView'");
		target.mStartStationNameView = (TextView) view;
		view = finder.findRequiredView(source, R.id.endStationNameView, "field 'mEndStationNameView'");
		view = finder.castView(view, R.id.endStationNameView, "field 'mEndStationNameView'");
		target.mEndStationNameView = (TextView) view;
		view = finder.findRequiredView(source, R.id.arrivalTimeView, "field 'mArrivalTimeView'");
		view = finder.castView(view, R.id.arrivalTimeView, "field 'mArrivalTimeView'");
		target.mArrivalTimeView = (TextView) view;
		view = finder.findRequiredView(source, R.id.orderTimeView, "field 'mOrderTimeView'");
		view = finder.castView(view, R.id.orderTimeView, "field 'mOrderTimeView'");
		target.mOrderTimeView = (TextView) view;
		view = finder.findRequiredView(source, R.id.orderStateView, "field 'mOrderStateView'");
		view = finder.castView(view, R.id.orderStateView, "field 'mOrderStateView'");
		target.mOrderStateView = (TextView) view;
		view = finder.findRequiredView(source, R.id.orderPriceView, "field 'mOrderPriceView'");
		view = finder.castView(view, R.id.orderPriceView, "field 'mOrderPriceView'");
		target.mOrderPriceView = (TextView) view;
		view = finder.findRequiredView(source, R.id.orderRefundState, "field 'mOrderRefundState'");
		view = finder.castView(view, R.id.orderRefundState, "field 'mOrderRefundState'");
		target.mOrderRefundState = (TextView) view;
		// The line-mode and line-number views are required in the same way as the others, even
		// though `bindOrder` may hide the line-mode view. The holder cannot be created from a
		// layout that lacks either view.
		view = finder.findRequiredView(source, R.id.order_tv_line_mode, "field 'mTvLineMode'");
		view = finder.castView(view, R.id.order_tv_line_mode, "field 'mTvLineMode'");
		target.mTvLineMode = (TextView) view;
		view = finder.findRequiredView(source, R.id.user_route_tv_line_no, "field 'mTvLineNo'");
		view = finder.castView(view, R.id.user_route_tv_line_no, "field 'mTvLineNo'");
		target.mTvLineNo = (TextView) view;
	}

	@Override
	public void unbind(T target) {
		// Sets all nine references to null, mirroring `bind` field by field.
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
