/*
 * Binds a ticket-booking activity's toolbar, labels and tappable rows to fields of that activity.
 * Clicks on the confirm button and on the four selection rows all go to the activity's single
 * onClick. The binding keeps the five clickable widgets so that unbind can clear the activity's
 * fields and detach their listeners. Call it once after the layout is in place, and unbind it
 * exactly once.
 */
package net.welnobex.ydbus.module.appoint;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * Stores the activity until unbind, plus the five clickable widgets whose listeners unbind
 * removes.
 */
public class AppointBuyTicketActivity_ViewBinding implements Unbinder {
    private AppointBuyTicketActivity target;

    private View view7f0901e5;

    private View view7f09080e;

    private View view7f09078f;

    private View view7f090825;

    private View view7f0907a3;

    /**
     * Uses the window's decor view as the root to search. The activity's content must already be
     * set, or the first required lookup throws.
     */
    @UiThread
    public AppointBuyTicketActivity_ViewBinding(AppointBuyTicketActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppointBuyTicketActivity_ViewBinding(final AppointBuyTicketActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTvLineName = Utils.findRequiredViewAsType(source, R.id.tv_line_name, "field 'mTvLineName'", TextView.class);
        target.mTvStartName = Utils.findRequiredViewAsType(source, R.id.tv_start_station, "field 'mTvStartName'", TextView.class);
        target.mTvEndName = Utils.findRequiredViewAsType(source, R.id.tv_end_station, "field 'mTvEndName'", TextView.class);
        target.mTvUpStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_up_station, "field 'mTvUpStation'", TextView.class);
        target.mTvUpStationTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_up_time, "field 'mTvUpStationTime'", TextView.class);
        target.mTvDownStationTime = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_time, "field 'mTvDownStationTime'", TextView.class);
        target.mTvDownStation = Utils.findRequiredViewAsType(source, R.id.buy_ticket_tv_down_station, "field 'mTvDownStation'", TextView.class);
        target.mTvTopPrice = Utils.findRequiredViewAsType(source, R.id.tv_top_price, "field 'mTvTopPrice'", TextView.class);
        target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        target.mTvTicketNum = Utils.findRequiredViewAsType(source, R.id.tv_ticket_count, "field 'mTvTicketNum'", TextView.class);
        target.mTvStartEndTime = Utils.findRequiredViewAsType(source, R.id.tv_start_end_time, "field 'mTvStartEndTime'", TextView.class);
        target.mTvClientCount = Utils.findRequiredViewAsType(source, R.id.tv_client_count, "field 'mTvClientCount'", TextView.class);
        target.mTBuyTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTBuyTime'", TextView.class);
        // The confirm button is both a typed field and a click source; the widget is also saved in
        // view7f0901e5 for unbind.
        View view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mTvConfirm' and method 'onClick'");
        target.mTvConfirm = Utils.castView(view, R.id.btn_confirm, "field 'mTvConfirm'", TextView.class);
        view7f0901e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two tip layouts are plain Views with no listener; they are only filled into fields
        // here.
        target.mLayoutStartStationTips = Utils.findRequiredView(source, R.id.layout_start_station_tips, "field 'mLayoutStartStationTips'");
        target.mLayoutEndStationTips = Utils.findRequiredView(source, R.id.layout_end_station_tips, "field 'mLayoutEndStationTips'");
        // The start-station, passenger, time and end-station rows below are bound only for clicks
        // and give the activity no field. Their only references are kept here.
        view = Utils.findRequiredView(source, R.id.layout_start_station, "method 'onClick'");
        view7f09080e = view;
        // All five debouncing listeners forward to the same onClick, so the activity tells which
        // row was tapped from the View argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_client, "method 'onClick'");
        view7f09078f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_time, "method 'onClick'");
        view7f090825 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_end_station, "method 'onClick'");
        view7f0907a3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Throws if called after an earlier unbind, because target is nulled on the first call.
     */
    @Override
    @CallSuper
    public void unbind() {
        AppointBuyTicketActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resets every activity field filled in the constructor.
        target.mToolbar = null;
        target.mTvLineName = null;
        target.mTvStartName = null;
        target.mTvEndName = null;
        target.mTvUpStation = null;
        target.mTvUpStationTime = null;
        target.mTvDownStationTime = null;
        target.mTvDownStation = null;
        target.mTvTopPrice = null;
        target.mTvPrice = null;
        target.mTvTicketNum = null;
        target.mTvStartEndTime = null;
        target.mTvClientCount = null;
        target.mTBuyTime = null;
        target.mTvConfirm = null;
        target.mLayoutStartStationTips = null;
        target.mLayoutEndStationTips = null;

        // Removes each listener, because each one holds the activity; then drops the widget
        // reference.
        view7f0901e5.setOnClickListener(null);
        view7f0901e5 = null;
        view7f09080e.setOnClickListener(null);
        view7f09080e = null;
        view7f09078f.setOnClickListener(null);
        view7f09078f = null;
        view7f090825.setOnClickListener(null);
        view7f090825 = null;
        view7f0907a3.setOnClickListener(null);
        view7f0907a3 = null;
    }
}
