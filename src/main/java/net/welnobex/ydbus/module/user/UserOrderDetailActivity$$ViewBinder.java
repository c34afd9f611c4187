/*
 * Binds each of the sixteen view fields of a UserOrderDetailActivity to the view with the matching
 * resource id in the given source, and clears the same sixteen fields again on unbind. Each bind
 * step asks the finder for a required view by id and casts it to the field's type. The quoted
 * field description is the text ButterKnife puts in its error when the view is absent or of
 * another type. bind must run after the activity's layout is set and before any field is read; the
 * activity does this in onCreate.
 */
package net.welnobex.ydbus.module.user;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.OrderDetailItemView;

/**
 * The type parameter lets the same binder fill fields of UserOrderDetailActivity or any subclass
 * of it, since every assignment goes through target.
 */
public class UserOrderDetailActivity$$ViewBinder<T extends UserOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Lookup and cast are two steps: findRequiredView fails if the id is missing, and castView
        // fails if the view found is not a TextView.
        target.mStartStationNameView = (TextView) finder.castView(finder.findRequiredView(
                source, R.id.startStationNameView, "field 'mStartStationNameView'"), R.id.startStationNameView, "field 'mStartStationNameView'");
        target.mEndStationNameView = (TextView) finder.castView(finder.findRequiredView(
                source, R.id.endStationNameView, "field 'mEndStationNameView'"), R.id.endStationNameView, "field 'mEndStationNameView'");
        // The four order-detail rows use the project's OrderDetailItemView, so the layout must
        // declare those ids with that custom view class.
        target.mOrderDetailNum = (OrderDetailItemView) finder.castView(finder.findRequiredView(
                source, R.id.orderDetailNum, "field 'mOrderDetailNum'"), R.id.orderDetailNum, "field 'mOrderDetailNum'");
        target.mOrderDetailPrice = (OrderDetailItemView) finder.castView(finder.findRequiredView(
                source, R.id.orderDetailPrice, "field 'mOrderDetailPrice'"), R.id.orderDetailPrice, "field 'mOrderDetailPrice'");
        target.mOrderDetailPayWay = (OrderDetailItemView) finder.castView(finder.findRequiredView(
                source, R.id.orderDetailPayWay, "field 'mOrderDetailPayWay'"), R.id.orderDetailPayWay, "field 'mOrderDetailPayWay'");
        target.mOrderDetailCreateTime = (OrderDetailItemView) finder.castView(finder.findRequiredView(
                source, R.id.orderDetailCreateTime, "field 'mOrderDetailCreateTime'"), R.id.orderDetailCreateTime, "field 'mOrderDetailCreateTime'");
        target.mTvCostTime = (TextView) finder.castView(finder.findRequiredView(
                source, R.id.order_detail_tv_line_costtime, "field 'mTvCostTime'"), R.id.order_detail_tv_line_costtime, "field 'mTvCostTime'");
        target.mTVLineMile = (TextView) finder.castView(finder.findRequiredView(
                source, R.id.order_detail_tv_line_mile, "field 'mTVLineMile'"), R.id.order_detail_tv_line_mile, "field 'mTVLineMile'");
        // The ticket-day list is bound here but gets its layout manager and adapter later, in the
        // activity's own setup code.
        target.mRecyclerViewOrderDay = (RecyclerView) finder.castView(finder.findRequiredView(
                source, R.id.order_detail_recycle_view_day, "field 'mRecyclerViewOrderDay'"), R.id.order_detail_recycle_view_day, "field 'mRecyclerViewOrderDay'");
        target.mRlRefundInfoContainer = (RelativeLayout) finder.castView(finder.findRequiredView(
                source, R.id.order_detail_refund_info_container, "field 'mRlRefundInfoContainer'"), R.id.order_detail_refund_info_container, "field 'mRlRefundInfoContainer'");
        target.mTvRefundInfoCount = (TextView) finder.castView(finder.findRequiredView(
                source, R.id.order_detail_refund_info_count, "field 'mTvRefundInfoCount'"), R.id.order_detail_refund_info_count, "field 'mTvRefundInfoCount'");
        target.mIvDetailState = (ImageView) finder.castView(finder.findRequiredView(
                source, R.id.order_detail_refund_info_detail_state, "field 'mIvDetailState'"), R.id.order_detail_refund_info_detail_state, "field 'mIvDetailState'");
        target.mRVRefundDetail = (RecyclerView) finder.castView(finder.findRequiredView(
                source, R.id.order_detail_refund_info_detail, "field 'mRVRefundDetail'"), R.id.order_detail_refund_info_detail, "field 'mRVRefundDetail'");
        target.mRlRefundInfoContainerParent = (LinearLayout) finder.castView(finder.findRequiredView(
                source, R.id.order_detail_refund_info_container_parent, "field 'mRlRefundInfoContainerParent'"), R.id.order_detail_refund_info_container_parent, "field 'mRlRefundInfoContainerParent'");
        // The bottom FrameLayout is the container into which the activity swaps a status-specific
        // fragment.
        target.mBottomContainer = (FrameLayout) finder.castView(finder.findRequiredView(
                source, R.id.order_detail_bottom_container, "field 'mBottomContainer'"), R.id.order_detail_bottom_container, "field 'mBottomContainer'");
        target.mTvNotHaveTicket = (TextView) finder.castView(finder.findRequiredView(
                source, R.id.order_detail_tv_no_ticket, "field 'mTvNotHaveTicket'"), R.id.order_detail_tv_no_ticket, "field 'mTvNotHaveTicket'");
    }

    /**
     * Nulls every field set in bind so the views are not kept after the target is unbound; any
     * field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.mStartStationNameView = null;
        target.mEndStationNameView = null;
        target.mOrderDetailNum = null;
        target.mOrderDetailPrice = null;
        target.mOrderDetailPayWay = null;
        target.mOrderDetailCreateTime = null;
        target.mTvCostTime = null;
        target.mTVLineMile = null;
        target.mRecyclerViewOrderDay = null;
        target.mRlRefundInfoContainer = null;
        target.mTvRefundInfoCount = null;
        target.mIvDetailState = null;
        target.mRVRefundDetail = null;
        target.mRlRefundInfoContainerParent = null;
        target.mBottomContainer = null;
        target.mTvNotHaveTicket = null;
    }
}
