/*
 * Binds BookingTicketActivity's view fields and its onClick handler to the views of the inflated
 * layout, and releases them again. The one-argument constructor uses the window's decor view as
 * the search root; the two-argument one looks up each id, casts it to the field's type and wraps
 * onClick in debouncing listeners for the notice text, the agree layout and the voice button.
 * Those three clickable views are also kept in private fields, so unbind can detach their
 * listeners after it has nulled the activity's fields. unbind works only once; a second call
 * throws IllegalStateException.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view.OpenedTicketView;
import net.welnobex.ydbus.module.carpool.module.smallbus.ticket.view.OverdueTicketView;

public class BookingTicketActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind and nulled there, which is how a repeated unbind is detected.
     */
    private BookingTicketActivity target;

    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View viewTicketAgeeLy;
    private View viewBtnVoice;
    private View viewTicketDetailNotice;

    @UiThread
    public BookingTicketActivity_ViewBinding(BookingTicketActivity target) {
        // The decor view is the root of the whole window, so every id in the activity's content
        // view can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BookingTicketActivity_ViewBinding(final BookingTicketActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the layout or the view is not of the requested class;
        // the quoted field name ends up in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTicketBusNo = Utils.findRequiredViewAsType(source, R.id.ticket_bus_no, "field 'mTicketBusNo'", TextView.class);
        target.mOnStationArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_on_station_time, "field 'mOnStationArriveTime'", TextView.class);
        target.mOnStationView = Utils.findRequiredViewAsType(source, R.id.tv_on_station, "field 'mOnStationView'", TextView.class);
        target.mAllCost = Utils.findRequiredViewAsType(source, R.id.tv_all_cost, "field 'mAllCost'", TextView.class);
        target.mBusColorPointView = Utils.findRequiredViewAsType(source, R.id.tv_driver_color_point, "field 'mBusColorPointView'", TextView.class);
        target.mBusColorView = Utils.findRequiredViewAsType(source, R.id.tv_driver_color, "field 'mBusColorView'", TextView.class);
        target.mStartTime = Utils.findRequiredViewAsType(source, R.id.tv_ticket_start_time, "field 'mStartTime'", TextView.class);
        target.mOffStationArriveTime = Utils.findRequiredViewAsType(source, R.id.tv_off_station_time, "field 'mOffStationArriveTime'", TextView.class);
        target.mOffStationView = Utils.findRequiredViewAsType(source, R.id.tv_off_station, "field 'mOffStationView'", TextView.class);
        target.mOpenedTicketView = Utils.findRequiredViewAsType(source, R.id.opened_ticket_view, "field 'mOpenedTicketView'", OpenedTicketView.class);
        target.mOverdueTicketView = Utils.findRequiredViewAsType(source, R.id.overdue_ticket_view, "field 'mOverdueTicketView'", OverdueTicketView.class);
        // This view is both a field and a click target, so it is found once, cast for the field
        // and then kept for unbinding.
        view = Utils.findRequiredView(source, R.id.ticket_detail_notice, "field 'mTicketDetailNotice' and method 'onClick'");
        target.mTicketDetailNotice = Utils.castView(view, R.id.ticket_detail_notice, "field 'mTicketDetailNotice'", TextView.class);
        viewTicketDetailNotice = view;
        // The debouncing listener filters rapid repeated clicks before forwarding to the
        // activity's single onClick, which switches on the view id.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTicketDriverName = Utils.findRequiredViewAsType(source, R.id.ticket_driver_name, "field 'mTicketDriverName'", TextView.class);
        target.mTicketPassengerNum = Utils.findRequiredViewAsType(source, R.id.tv_ticket_passenger_num, "field 'mTicketPassengerNum'", TextView.class);
        // mLayoutTip is declared as a plain View, so no cast is needed.
        target.mLayoutTip = Utils.findRequiredView(source, R.id.layout_tip, "field 'mLayoutTip'");
        target.mDriverNameView = Utils.findRequiredViewAsType(source, R.id.tv_driver_name, "field 'mDriverNameView'", TextView.class);
        target.mTvAgree = Utils.findRequiredViewAsType(source, R.id.ticket_agee_tv, "field 'mTvAgree'", TextView.class);
        target.mTvAgreeDesc = Utils.findRequiredViewAsType(source, R.id.ticket_agee_desc_tv, "field 'mTvAgreeDesc'", TextView.class);
        target.mTvAgreeGray = Utils.findRequiredViewAsType(source, R.id.ticket_agee_gray_tv, "field 'mTvAgreeGray'", TextView.class);
        target.mICCardTv = Utils.findRequiredViewAsType(source, R.id.ic_card_desc, "field 'mICCardTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ticket_agee_ly, "field 'mAgreeLy' and method 'onClick'");
        target.mAgreeLy = view;
        viewTicketAgeeLy = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The voice button has no field in the activity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.btn_voice, "method 'onClick'");
        viewBtnVoice = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookingTicketActivity target = this.target;
        // Guards against a second unbind after the bindings were cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call hits the guard above.
        this.target = null;

        target.mToolbar = null;
        target.mTicketBusNo = null;
        target.mOnStationArriveTime = null;
        target.mOnStationView = null;
        target.mAllCost = null;
        target.mBusColorPointView = null;
        target.mBusColorView = null;
        target.mStartTime = null;
        target.mOffStationArriveTime = null;
        target.mOffStationView = null;
        target.mOpenedTicketView = null;
        target.mOverdueTicketView = null;
        target.mTicketDetailNotice = null;
        target.mTicketDriverName = null;
        target.mTicketPassengerNum = null;
        target.mLayoutTip = null;
        target.mDriverNameView = null;
        target.mTvAgree = null;
        target.mTvAgreeDesc = null;
        target.mTvAgreeGray = null;
        target.mICCardTv = null;
        target.mAgreeLy = null;

        // The anonymous listeners capture the activity, so removing them stops these views from
        // keeping it reachable.
        viewTicketDetailNotice.setOnClickListener(null);
        viewTicketDetailNotice = null;
        viewTicketAgeeLy.setOnClickListener(null);
        viewTicketAgeeLy = null;
        viewBtnVoice.setOnClickListener(null);
        viewBtnVoice = null;
    }
}
