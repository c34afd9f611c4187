package net.welnobex.ydbus.module.airport;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.widget.AutoTextView;

/**
 * Finds the fragment's bound views in source and routes the clicks of its choosers and buttons to
 * onClick.
 */
public class AirportExpressFragment_ViewBinding implements Unbinder {
    private static final int[] CLICKS = {R.id.airport_express_choose_time, R.id.airport_express_choose_num,
            R.id.airport_express_choose_station, R.id.airport_express_my_ticket_btn, R.id.airport_express_contact_us_btn,
            R.id.airport_express_ticket_buy_btn, R.id.airport_express_buy_to_airport_btn};

    private AirportExpressFragment target;
    private final View[] clickViews = new View[CLICKS.length];

    @UiThread
    public AirportExpressFragment_ViewBinding(final AirportExpressFragment target, View source) {
        this.target = target;

        target.mStateViewLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'mStateViewLayout'", StateViewLayout.class);
        target.mLayoutEmergency = Utils.findRequiredView(source, R.id.emergency_container, "field 'mLayoutEmergency'");
        target.emergencyContent = Utils.findRequiredViewAsType(source, R.id.emergency_content, "field 'emergencyContent'", AutoTextView.class);
        target.emergencyMore = Utils.findRequiredViewAsType(source, R.id.emergency_more, "field 'emergencyMore'", ImageView.class);
        target.airportCurrentScheduleText = Utils.findRequiredViewAsType(source, R.id.airport_current_schedule_text, "field 'airportCurrentScheduleText'", TextView.class);
        target.airportTicketContainer = Utils.findRequiredViewAsType(source, R.id.airport_ticket_container, "field 'airportTicketContainer'", LinearLayout.class);
        target.airportExpressScrollview = Utils.findRequiredViewAsType(source, R.id.airport_express_scrollview, "field 'airportExpressScrollview'", ScrollView.class);
        target.airportExpressBottomLayout = Utils.findRequiredViewAsType(source, R.id.airport_express_bottom_layout, "field 'airportExpressBottomLayout'", LinearLayout.class);
        target.airportExpressChooseTime = Utils.findRequiredViewAsType(source, R.id.airport_express_choose_time, "field 'airportExpressChooseTime'", TextView.class);
        target.airportExpressChooseNum = Utils.findRequiredViewAsType(source, R.id.airport_express_choose_num, "field 'airportExpressChooseNum'", TextView.class);
        target.airportExpressChooseStation = Utils.findRequiredViewAsType(source, R.id.airport_express_choose_station, "field 'airportExpressChooseStation'", TextView.class);
        target.airportExpressTicketBuyBtn = Utils.findRequiredViewAsType(source, R.id.airport_express_ticket_buy_btn, "field 'airportExpressTicketBuyBtn'", TextView.class);
        for (int i = 0; i < CLICKS.length; i++) {
            clickViews[i] = Utils.findRequiredView(source, CLICKS[i], "method 'onClick'");
            clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        AirportExpressFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStateViewLayout = null;
        target.mLayoutEmergency = null;
        target.emergencyContent = null;
        target.emergencyMore = null;
        target.airportCurrentScheduleText = null;
        target.airportTicketContainer = null;
        target.airportExpressScrollview = null;
        target.airportExpressBottomLayout = null;
        target.airportExpressChooseTime = null;
        target.airportExpressChooseNum = null;
        target.airportExpressChooseStation = null;
        target.airportExpressTicketBuyBtn = null;
        for (int i = 0; i < clickViews.length; i++) {
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
