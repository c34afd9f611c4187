/*
 * Connects the ticket purchase activity to its layout. bind looks up each view by resource id in
 * source, casts it to the field's type and stores it on the target. Three of those views also get
 * click listeners that call the activity's onSubmitClick, onSelectDateClick and
 * onSelectStationClick handlers. unbind later clears the same fields. The view fields and handler
 * methods must stay reachable from this package, because they are read and written directly.
 */
package net.welnobex.ydbus.module.intercity;

import android.view.View;

import butterknife.ButterKnife;

import net.welnobex.ydbus.R;

/**
 * T can be the activity or any subclass of it, so one binder serves both; every assignment below
 * writes straight into the target's fields.
 */
public class BuyInterCityTicketActivity$$ViewBinder<T extends net.welnobex.ydbus.module.intercity.BuyInterCityTicketActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each setOnClickListener call must come directly
        // after the findRequiredView for its own view; moving a call would attach the listener to
        // the wrong view.
        View view;
        // The description string is used only in the error ButterKnife raises when this id is
        // missing or the cast fails. It names both the field and the handler because both depend
        // on this one view.
        view = finder.findRequiredView(source, R.id.buy_inter_city_btn_submit, "field 'mBuyInterCityBtnSubmit' and method 'onSubmitClick'");
        target.mBuyInterCityBtnSubmit = finder.castView(view, R.id.buy_inter_city_btn_submit, "field 'mBuyInterCityBtnSubmit'");
        // The debouncing listener ignores quick repeat taps, so one tap on submit starts at most
        // one order request. The View argument is not passed on, because the handler takes no
        // parameters.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onSubmitClick();
            }
        });
        view = finder.findRequiredView(source, R.id.buy_inter_city_tv_totalprice, "field 'mBuyInterCityTvTotalprice'");
        target.mBuyInterCityTvTotalprice = finder.castView(view, R.id.buy_inter_city_tv_totalprice, "field 'mBuyInterCityTvTotalprice'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_submit_container, "field 'mBuyInterCitySubmitContainer'");
        target.mBuyInterCitySubmitContainer = finder.castView(view, R.id.buy_inter_city_submit_container, "field 'mBuyInterCitySubmitContainer'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_tv_select_date, "field 'mBuyInterCityTvSelectDate'");
        target.mBuyInterCityTvSelectDate = finder.castView(view, R.id.buy_inter_city_tv_select_date, "field 'mBuyInterCityTvSelectDate'");
        // The date row is both stored as a field and wired to onSelectDateClick, which reopens the
        // date picker.
        view = finder.findRequiredView(source, R.id.buy_inter_city_ll_select_date, "field 'mBuyInterCityLlSelectDate' and method 'onSelectDateClick'");
        target.mBuyInterCityLlSelectDate = finder.castView(view, R.id.buy_inter_city_ll_select_date, "field 'mBuyInterCityLlSelectDate'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onSelectDateClick();
            }
        });
        view = finder.findRequiredView(source, R.id.buy_inter_city_tv_start_city, "field 'mBuyInterCityTvStartCity'");
        target.mBuyInterCityTvStartCity = finder.castView(view, R.id.buy_inter_city_tv_start_city, "field 'mBuyInterCityTvStartCity'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_select_line_plan, "field 'mBuyInterCitySelectLinePlan'");
        target.mBuyInterCitySelectLinePlan = finder.castView(view, R.id.buy_inter_city_select_line_plan, "field 'mBuyInterCitySelectLinePlan'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_tv_end_city, "field 'mBuyInterCityTvEndCity'");
        target.mBuyInterCityTvEndCity = finder.castView(view, R.id.buy_inter_city_tv_end_city, "field 'mBuyInterCityTvEndCity'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_tv_start_station, "field 'mBuyInterCityTvStartStation'");
        target.mBuyInterCityTvStartStation = finder.castView(view, R.id.buy_inter_city_tv_start_station, "field 'mBuyInterCityTvStartStation'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_tv_end_station, "field 'mBuyInterCityTvEndStation'");
        target.mBuyInterCityTvEndStation = finder.castView(view, R.id.buy_inter_city_tv_end_station, "field 'mBuyInterCityTvEndStation'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_tv_can_endores, "field 'mBuyInterCityTvCanEndores'");
        target.mBuyInterCityTvCanEndores = finder.castView(view, R.id.buy_inter_city_tv_can_endores, "field 'mBuyInterCityTvCanEndores'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_tv_ticket_price, "field 'mBuyInterCityTvTicketPrice'");
        target.mBuyInterCityTvTicketPrice = finder.castView(view, R.id.buy_inter_city_tv_ticket_price, "field 'mBuyInterCityTvTicketPrice'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_fl_line_plan_list, "field 'mBuyInterCityFlLinePlanList'");
        target.mBuyInterCityFlLinePlanList = finder.castView(view, R.id.buy_inter_city_fl_line_plan_list, "field 'mBuyInterCityFlLinePlanList'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_tv_select_info, "field 'mBuyInterCityTvSelectInfo'");
        target.mBuyInterCityTvSelectInfo = finder.castView(view, R.id.buy_inter_city_tv_select_info, "field 'mBuyInterCityTvSelectInfo'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_sc_count, "field 'mBuyInterCityScCount'");
        target.mBuyInterCityScCount = finder.castView(view, R.id.buy_inter_city_sc_count, "field 'mBuyInterCityScCount'");
        view = finder.findRequiredView(source, R.id.buy_inter_city_tv_total_ticket, "field 'mBuyInterCityTvTotalTicket'");
        target.mBuyInterCityTvTotalTicket = finder.castView(view, R.id.buy_inter_city_tv_total_ticket, "field 'mBuyInterCityTvTotalTicket'");
        // The station row works the same way: it is stored and wired to onSelectStationClick,
        // which opens the station picker for the selected trip.
        view = finder.findRequiredView(source, R.id.buy_inter_city_ll_station_list, "field 'mBuyInterCityLlStationList' and method 'onSelectStationClick'");
        target.mBuyInterCityLlStationList = finder.castView(view, R.id.buy_inter_city_ll_station_list, "field 'mBuyInterCityLlStationList'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onSelectStationClick();
            }
        });
    }

    /**
     * Only the seventeen view fields set in bind are cleared here. The click listeners stay
     * attached to their views.
     */
    @Override
    public void unbind(T target) {
        target.mBuyInterCityBtnSubmit = null;
        target.mBuyInterCityTvTotalprice = null;
        target.mBuyInterCitySubmitContainer = null;
        target.mBuyInterCityTvSelectDate = null;
        target.mBuyInterCityLlSelectDate = null;
        target.mBuyInterCityTvStartCity = null;
        target.mBuyInterCitySelectLinePlan = null;
        target.mBuyInterCityTvEndCity = null;
        target.mBuyInterCityTvStartStation = null;
        target.mBuyInterCityTvEndStation = null;
        target.mBuyInterCityTvCanEndores = null;
        target.mBuyInterCityTvTicketPrice = null;
        target.mBuyInterCityFlLinePlanList = null;
        target.mBuyInterCityTvSelectInfo = null;
        target.mBuyInterCityScCount = null;
        target.mBuyInterCityTvTotalTicket = null;
        target.mBuyInterCityLlStationList = null;
    }
}
