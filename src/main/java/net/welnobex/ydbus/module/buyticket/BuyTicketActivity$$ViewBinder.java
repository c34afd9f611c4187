/*
 * Connects the buy-ticket activity's view fields to the views in its inflated layout. bind() looks
 * up each view by resource id with findRequiredView and casts it to the field's type with
 * castView, then stores it on the target. unbind() clears the same fields. The activity calls
 * ButterKnife.bind right after setContentView, so every id looked up here must exist in
 * activity_buy_ticket by then.
 */
package net.welnobex.ydbus.module.buyticket;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

public class BuyTicketActivity$$ViewBinder<T extends BuyTicketActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fills the target's fields in one pass, reusing the local view for each lookup. The quoted
   * field name is passed only so a failed lookup or cast can say which field it was for.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup throws instead of returning null when the id is absent from source, so the
    // activity never holds a null field after binding.
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_month, "field 'mTvMonth'");
    // castView converts the found view to the field's declared type (here TextView); if the layout
    // uses an incompatible widget, binding fails at this point rather than later in the activity.
    target.mTvMonth = finder.castView(view, R.id.buy_ticket_tv_month, "field 'mTvMonth'");
    view = finder.findRequiredView(source, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'");
    target.mLlWeekLabel = finder.castView(view, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'");
    view = finder.findRequiredView(source, R.id.buy_ticket_list, "field 'mList'");
    target.mList = finder.castView(view, R.id.buy_ticket_list, "field 'mList'");
    view = finder.findRequiredView(source, R.id.buy_ticket_fl_lineplan, "field 'mFlLineplan'");
    target.mFlLineplan = finder.castView(view, R.id.buy_ticket_fl_lineplan, "field 'mFlLineplan'");
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_start_station, "field 'mTvStartStation'");
    target.mTvStartStation = finder.castView(view, R.id.buy_ticket_tv_start_station, "field 'mTvStartStation'");
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_end_station, "field 'mTvEndStation'");
    target.mTvEndStation = finder.castView(view, R.id.buy_ticket_tv_end_station, "field 'mTvEndStation'");
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_line_name, "field 'mTvLineName'");
    target.mTvLineName = finder.castView(view, R.id.buy_ticket_tv_line_name, "field 'mTvLineName'");
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_line_type, "field 'mTvLineType'");
    target.mTvLineType = finder.castView(view, R.id.buy_ticket_tv_line_type, "field 'mTvLineType'");
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_price, "field 'mTvPrice'");
    target.mTvPrice = finder.castView(view, R.id.buy_ticket_tv_price, "field 'mTvPrice'");
    view = finder.findRequiredView(source, R.id.buy_ticket_select_count, "field 'mSelectCount'");
    target.mSelectCount = finder.castView(view, R.id.buy_ticket_select_count, "field 'mSelectCount'");
    view = finder.findRequiredView(source, R.id.buy_ticket_ll_select_count, "field 'mLlSelectCount'");
    target.mLlSelectCount = finder.castView(view, R.id.buy_ticket_ll_select_count, "field 'mLlSelectCount'");
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'");
    target.mTvUpStation = finder.castView(view, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'");
    view = finder.findRequiredView(source, R.id.buy_ticket_up_time, "field 'mUpTime'");
    target.mUpTime = finder.castView(view, R.id.buy_ticket_up_time, "field 'mUpTime'");
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'");
    target.mTvDownStation = finder.castView(view, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'");
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'");
    target.mTvDownTime = finder.castView(view, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'");
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_order_info, "field 'mTvOrderInfo'");
    target.mTvOrderInfo = finder.castView(view, R.id.buy_ticket_tv_order_info, "field 'mTvOrderInfo'");
    view = finder.findRequiredView(source, R.id.buy_ticket_tv_go_pay, "field 'mTvGoPay'");
    target.mTvGoPay = finder.castView(view, R.id.buy_ticket_tv_go_pay, "field 'mTvGoPay'");
  }

  /**
   * Nulls exactly the fields assigned in bind so the target no longer references the view tree; a
   * field added to bind must be added here too.
   */
  @Override public void unbind(T target) {
    target.mTvMonth = null;
    target.mLlWeekLabel = null;
    target.mList = null;
    target.mFlLineplan = null;
    target.mTvStartStation = null;
    target.mTvEndStation = null;
    target.mTvLineName = null;
    target.mTvLineType = null;
    target.mTvPrice = null;
    target.mSelectCount = null;
    target.mLlSelectCount = null;
    target.mTvUpStation = null;
    target.mUpTime = null;
    target.mTvDownStation = null;
    target.mTvDownTime = null;
    target.mTvOrderInfo = null;
    target.mTvGoPay = null;
  }
}
