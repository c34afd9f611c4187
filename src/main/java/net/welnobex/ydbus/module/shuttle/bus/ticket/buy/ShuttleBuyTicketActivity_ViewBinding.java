/*
 * Connects the shuttle ticket-purchase activity to its layout using the ButterKnife library. The
 * constructor looks up every view by id, stores each in a field on the activity, and attaches a
 * listener to thirteen of them. Each listener forwards the tap to the activity's single onClick
 * method. The binding keeps the activity and the clickable views so that unbind can later null the
 * activity's fields and remove the listeners. Build the binding only after the activity's content
 * view is set, and call unbind no more than once.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * Implements Unbinder so the owner can release every binding with a single unbind call. The
 * binding is only valid between construction and that call.
 */
public class ShuttleBuyTicketActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind sets it to null. A null value here marks the bindings
     * as cleared, and unbind checks this to reject a second call.
     */
    private ShuttleBuyTicketActivity target;

    /**
     * Each clickable view is kept here so unbind can remove its listener. For the delete-reverse,
     * select-passenger and coupon views, these fields are the only references, because the
     * activity has no field for them.
     */
    private View confirmClickView;
    private View startStationClickView;
    private View endStationClickView;
    private View clientClickView;
    private View restartChoiceClickView;
    private View favoriteClickView;
    private View regularDaysClickView;
    private View regularRoundTripClickView;
    private View selectReverseClickView;
    private View addPassengerClickView;
    private View deleteReverseClickView;
    private View selectPassengerClickView;
    private View couponClickView;

    /**
     * Convenience constructor for binding inside an activity.
     */
    @UiThread
    public ShuttleBuyTicketActivity_ViewBinding(ShuttleBuyTicketActivity target) {
        // Searches the whole window through the decor view. If the content view has not been
        // inflated yet, the required lookups below find nothing and throw.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup here is required: an id missing from the layout throws IllegalStateException,
     * with the quoted description naming the field or method. Any layout variant shown by this
     * activity must therefore contain every id used below.
     */
    @UiThread
    public ShuttleBuyTicketActivity_ViewBinding(final ShuttleBuyTicketActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType also casts the view to the given class. If the view in the layout
        // has a different type, the cast fails with an exception rather than assigning a wrong
        // object.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mChangeDescView = Utils.findRequiredViewAsType(source, R.id.tv_change_desc, "field 'mChangeDescView'", TextView.class);
        target.mLayoutSchedule = Utils.findRequiredViewAsType(source, R.id.layout_scheduler, "field 'mLayoutSchedule'", LinearLayout.class);
        target.mTvMonth = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_month, "field 'mTvMonth'", TextView.class);
        target.mLlWeekLabel = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_week_label, "field 'mLlWeekLabel'", LinearLayout.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.buy_ticket_list, "field 'mList'", RecyclerView.class);
        target.mClassRecyclerView = Utils.findRequiredViewAsType(source, R.id.classes_recyclerView, "field 'mClassRecyclerView'", RecyclerView.class);
        target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'", TextView.class);
        target.mUpTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time, "field 'mUpTime'", TextView.class);
        target.mTvDownStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'", TextView.class);
        target.mTvDownTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownTime'", TextView.class);
        target.mTicketCountView = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'mTicketCountView'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        // Clickable views are found once and kept in a local field. The same view is then cast and
        // stored on the activity, so both references point to one object. The description names
        // both the field and the method so a lookup failure points at both.
        confirmClickView = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmView' and method 'onClick'");
        target.mConfirmView = Utils.castView(confirmClickView, R.id.btn_confirm, "field 'mConfirmView'", TextView.class);
        // DebouncingOnClickListener drops a tap that arrives before the main thread resets its
        // flag. Its flag is shared by every such listener, so two fast taps on different bound
        // views also count as one.
        confirmClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every listener in this class forwards to this one onClick(View), so the activity
                // tells the sources apart by the view passed in. For example, a tap on btn_confirm
                // calls doClick with the confirm view, which becomes target.onClick(confirm view).
                target.onClick(p0);
            }
        });
        // The start-station and end-station layouts follow the same find, cast, store and listen
        // pattern as the confirm button. Here the cast is to RelativeLayout.
        startStationClickView = Utils.findRequiredView(source, R.id.layout_start_station, "field 'mLayoutStartStation' and method 'onClick'");
        target.mLayoutStartStation = Utils.castView(startStationClickView, R.id.layout_start_station, "field 'mLayoutStartStation'", RelativeLayout.class);
        startStationClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        endStationClickView = Utils.findRequiredView(source, R.id.layout_end_station, "field 'mLayoutEndStation' and method 'onClick'");
        target.mLayoutEndStation = Utils.castView(endStationClickView, R.id.layout_end_station, "field 'mLayoutEndStation'", RelativeLayout.class);
        endStationClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The station tips are bound as plain View with no cast, so their layout element can be of
        // any view type.
        target.mLayoutStartStationTips = Utils.findRequiredView(source, R.id.layout_start_station_tips, "field 'mLayoutStartStationTips'");
        target.mLayoutEndStationTips = Utils.findRequiredView(source, R.id.layout_end_station_tips, "field 'mLayoutEndStationTips'");
        target.mClientView = Utils.findRequiredViewAsType(source, R.id.tv_client_count, "field 'mClientView'", TextView.class);
        // The client layout is clickable, while the count text above it is bound without a
        // listener.
        clientClickView = Utils.findRequiredView(source, R.id.layout_client, "field 'layoutClient' and method 'onClick'");
        target.layoutClient = Utils.castView(clientClickView, R.id.layout_client, "field 'layoutClient'", RelativeLayout.class);
        clientClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutStations = Utils.findRequiredViewAsType(source, R.id.layout_stations, "field 'layoutStations'", LinearLayout.class);
        target.linearExchangeNormal = Utils.findRequiredViewAsType(source, R.id.linear_exchange_normal, "field 'linearExchangeNormal'", LinearLayout.class);
        target.linearExchangeSpecial = Utils.findRequiredViewAsType(source, R.id.linear_exchange_special, "field 'linearExchangeSpecial'", LinearLayout.class);
        target.tvTitleSpecial = Utils.findRequiredViewAsType(source, R.id.tv_title_special, "field 'tvTitleSpecial'", TextView.class);
        target.tvFinalPriceSpecial = Utils.findRequiredViewAsType(source, R.id.tv_final_price_special, "field 'tvFinalPriceSpecial'", TextView.class);
        target.tvOriginPriceSpecial = Utils.findRequiredViewAsType(source, R.id.tv_origin_price_special, "field 'tvOriginPriceSpecial'", TextView.class);
        // The restart-choice text is the only clickable view in the second group of views whose
        // names end in "Special".
        restartChoiceClickView = Utils.findRequiredView(source, R.id.tv_restart_choice, "field 'tvRestartChoice' and method 'onClick'");
        target.tvRestartChoice = Utils.castView(restartChoiceClickView, R.id.tv_restart_choice, "field 'tvRestartChoice'", TextView.class);
        restartChoiceClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.classesRecyclerViewSpecial = Utils.findRequiredViewAsType(source, R.id.classes_recyclerView_special, "field 'classesRecyclerViewSpecial'", RecyclerView.class);
        target.layoutSchedulerSpecial = Utils.findRequiredViewAsType(source, R.id.layout_scheduler_special, "field 'layoutSchedulerSpecial'", LinearLayout.class);
        target.buyTicketTvMonthSpecial = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_month_special, "field 'buyTicketTvMonthSpecial'", TextView.class);
        target.buyTicketLlWeekLabelSpecial = Utils.findRequiredViewAsType(source, R.id.buy_ticket_ll_week_label_special, "field 'buyTicketLlWeekLabelSpecial'", LinearLayout.class);
        target.buyTicketListSpecial = Utils.findRequiredViewAsType(source, R.id.buy_ticket_list_special, "field 'buyTicketListSpecial'", RecyclerView.class);
        target.tvStateSpecial = Utils.findRequiredViewAsType(source, R.id.tv_state_special, "field 'tvStateSpecial'", TextView.class);
        target.tvOnStation = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'tvOnStation'", TextView.class);
        target.tvOffStation = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'tvOffStation'", TextView.class);
        target.tvTimeAndDays = Utils.findRequiredViewAsType(source, R.id.tv_select_days, "field 'tvTimeAndDays'", TextView.class);
        // The favorite view is stored without a cast, so the field and the listener share the
        // plain View found by id.
        favoriteClickView = Utils.findRequiredView(source, R.id.favorite_rv, "field 'favoriteLayout' and method 'onClick'");
        target.favoriteLayout = favoriteClickView;
        favoriteClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The regular-days and round-trip layouts are also stored as plain View. Their text views,
        // bound right after each one, get no listener.
        regularDaysClickView = Utils.findRequiredView(source, R.id.layout_regular_days, "field 'regularDaysLayout' and method 'onClick'");
        target.regularDaysLayout = regularDaysClickView;
        regularDaysClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvRegularDays = Utils.findRequiredViewAsType(source, R.id.tv_regular_days, "field 'tvRegularDays'", TextView.class);
        regularRoundTripClickView = Utils.findRequiredView(source, R.id.layout_regular_round_trip, "field 'regularRoundTripLayout' and method 'onClick'");
        target.regularRoundTripLayout = regularRoundTripClickView;
        regularRoundTripClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvRegularRoundTrip = Utils.findRequiredViewAsType(source, R.id.tv_regular_round_trip, "field 'tvRegularRoundTrip'", TextView.class);
        // The select-reverse layout is stored uncast and routed to onClick like the others.
        selectReverseClickView = Utils.findRequiredView(source, R.id.select_reverse_layout, "field 'selectReverseLayout' and method 'onClick'");
        target.selectReverseLayout = selectReverseClickView;
        selectReverseClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvLineName = Utils.findRequiredViewAsType(source, R.id.tv_line_name, "field 'tvLineName'", TextView.class);
        target.tvStartStation = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'tvStartStation'", TextView.class);
        target.tvEndStation = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'tvEndStation'", TextView.class);
        // The price view is bound as plain View with no listener. The separate top-price and
        // reverse-price text views are cast to TextView.
        target.priceView = Utils.findRequiredView(source, R.id.tv_price_view, "field 'priceView'");
        target.tvTopPrice = Utils.findRequiredViewAsType(source, R.id.tv_top_price, "field 'tvTopPrice'", TextView.class);
        target.layoutDateTitle = Utils.findRequiredView(source, R.id.layout_date_title, "field 'layoutDateTitle'");
        target.tvReversePrice = Utils.findRequiredViewAsType(source, R.id.tv_reverse_price, "field 'tvReversePrice'", TextView.class);
        // Only the add-passenger layout is clickable in the passenger area. The passenger list and
        // the notice text views bound after it have no listeners.
        addPassengerClickView = Utils.findRequiredView(source, R.id.layout_add_passenger, "field 'mAddPassengerView' and method 'onClick'");
        target.mAddPassengerView = addPassengerClickView;
        addPassengerClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.passengerRecycleView = Utils.findRequiredViewAsType(source, R.id.passenger_recyclerView, "field 'passengerRecycleView'", RecyclerView.class);
        target.mTvBuyArlm = Utils.findRequiredViewAsType(source, R.id.tv_bug_arlm, "field 'mTvBuyArlm'", TextView.class);
        target.mTvNoticLable = Utils.findRequiredViewAsType(source, R.id.tv_line_notic_lable, "field 'mTvNoticLable'", TextView.class);
        // The passenger-select, stop-ticket-time and return-ticket containers are bound as plain
        // View. Their inner text views are cast to TextView.
        target.mSelectPassengerLyView = Utils.findRequiredView(source, R.id.passenger_select_ly, "field 'mSelectPassengerLyView'");
        target.mStopTicketTimeView = Utils.findRequiredView(source, R.id.ll_stop_ticket_time, "field 'mStopTicketTimeView'");
        target.mStopTicketTimeTextView = Utils.findRequiredViewAsType(source, R.id.tv_stop_ticket_time, "field 'mStopTicketTimeTextView'", TextView.class);
        target.mReturnTicketView = Utils.findRequiredView(source, R.id.return_ticket_view, "field 'mReturnTicketView'");
        target.mReturnTicketTv = Utils.findRequiredViewAsType(source, R.id.return_ticket_tv, "field 'mReturnTicketTv'", TextView.class);
        // This view and the next two get a listener but no activity field, as their descriptions
        // name only the method. Their lookups are still required and throw if the id is absent.
        deleteReverseClickView = Utils.findRequiredView(source, R.id.iv_delete_reverse, "method 'onClick'");
        deleteReverseClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        selectPassengerClickView = Utils.findRequiredView(source, R.id.tv_select_passenger, "method 'onClick'");
        selectPassengerClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        couponClickView = Utils.findRequiredView(source, R.id.buy_ticket_coupon_ly, "method 'onClick'");
        couponClickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Releases all bindings. The target is read and checked first, then set to null, so a repeated
     * call fails at the check instead of clearing twice. After this the activity's view fields are
     * null, and its code must not touch them.
     */
    @Override
    @CallSuper
    public void unbind() {
        ShuttleBuyTicketActivity target = this.target;
        // A second unbind call ends here with an exception rather than clearing nothing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every activity field assigned in the constructor is set to null here. Adding a new
        // binding needs a matching line in this list, or that view stays referenced after unbind.
        target.mToolbar = null;
        target.mChangeDescView = null;
        target.mLayoutSchedule = null;
        target.mTvMonth = null;
        target.mLlWeekLabel = null;
        target.mList = null;
        target.mClassRecyclerView = null;
        target.mTvUpStation = null;
        target.mUpTime = null;
        target.mTvDownStation = null;
        target.mTvDownTime = null;
        target.mTicketCountView = null;
        target.tvPrice = null;
        target.mConfirmView = null;
        target.mLayoutStartStation = null;
        target.mLayoutEndStation = null;
        target.mLayoutStartStationTips = null;
        target.mLayoutEndStationTips = null;
        target.mClientView = null;
        target.layoutClient = null;
        target.layoutStations = null;
        target.linearExchangeNormal = null;
        target.linearExchangeSpecial = null;
        target.tvTitleSpecial = null;
        target.tvFinalPriceSpecial = null;
        target.tvOriginPriceSpecial = null;
        target.tvRestartChoice = null;
        target.classesRecyclerViewSpecial = null;
        target.layoutSchedulerSpecial = null;
        target.buyTicketTvMonthSpecial = null;
        target.buyTicketLlWeekLabelSpecial = null;
        target.buyTicketListSpecial = null;
        target.tvStateSpecial = null;
        target.tvOnStation = null;
        target.tvOffStation = null;
        target.tvTimeAndDays = null;
        target.favoriteLayout = null;
        target.regularDaysLayout = null;
        target.tvRegularDays = null;
        target.regularRoundTripLayout = null;
        target.tvRegularRoundTrip = null;
        target.selectReverseLayout = null;
        target.tvLineName = null;
        target.tvStartStation = null;
        target.tvEndStation = null;
        target.priceView = null;
        target.tvTopPrice = null;
        target.layoutDateTitle = null;
        target.tvReversePrice = null;
        target.mAddPassengerView = null;
        target.passengerRecycleView = null;
        target.mTvBuyArlm = null;
        target.mTvNoticLable = null;
        target.mSelectPassengerLyView = null;
        target.mStopTicketTimeView = null;
        target.mStopTicketTimeTextView = null;
        target.mReturnTicketView = null;
        target.mReturnTicketTv = null;

        // Each anonymous listener captured the target activity. Removing them lets the activity be
        // collected even if a view outlives it. The field is then set to null, which also makes a
        // later unbind fail only at the target check.
        confirmClickView.setOnClickListener(null);
        confirmClickView = null;
        startStationClickView.setOnClickListener(null);
        startStationClickView = null;
        endStationClickView.setOnClickListener(null);
        endStationClickView = null;
        clientClickView.setOnClickListener(null);
        clientClickView = null;
        restartChoiceClickView.setOnClickListener(null);
        restartChoiceClickView = null;
        favoriteClickView.setOnClickListener(null);
        favoriteClickView = null;
        regularDaysClickView.setOnClickListener(null);
        regularDaysClickView = null;
        regularRoundTripClickView.setOnClickListener(null);
        regularRoundTripClickView = null;
        selectReverseClickView.setOnClickListener(null);
        selectReverseClickView = null;
        addPassengerClickView.setOnClickListener(null);
        addPassengerClickView = null;
        deleteReverseClickView.setOnClickListener(null);
        deleteReverseClickView = null;
        selectPassengerClickView.setOnClickListener(null);
        selectPassengerClickView = null;
        couponClickView.setOnClickListener(null);
        couponClickView = null;
    }
}
