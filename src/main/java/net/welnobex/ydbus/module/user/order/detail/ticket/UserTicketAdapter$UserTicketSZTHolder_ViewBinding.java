package net.welnobex.ydbus.module.user.order.detail.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.welnobex.ydbus.R;

/**
 * Binds the views of UserTicketAdapter.UserTicketSZTHolder.
 */
public class UserTicketAdapter$UserTicketSZTHolder_ViewBinding implements Unbinder {
    private UserTicketAdapter.UserTicketSZTHolder target;

    @UiThread
    public UserTicketAdapter$UserTicketSZTHolder_ViewBinding(final UserTicketAdapter.UserTicketSZTHolder target, View source) {
        this.target = target;
        target.mTvTicketNo = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_label_ticket_no, "field 'mTvTicketNo'", TextView.class);
        target.mTvStartDate = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_start_date, "field 'mTvStartDate'", TextView.class);
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_start_time, "field 'mTvStartTime'", TextView.class);
        target.mTvStartStation = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_start_station, "field 'mTvStartStation'", TextView.class);
        target.mTvEndStation = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_end_station, "field 'mTvEndStation'", TextView.class);
        target.mTvCostTime = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_cost_time, "field 'mTvCostTime'", TextView.class);
        target.mTvCostMile = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_cost_mile, "field 'mTvCostMile'", TextView.class);
        target.mTvTicketNum = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_ticket_num, "field 'mTvTicketNum'", TextView.class);
        target.mIvFlagTime = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_iv_flag_time, "field 'mIvFlagTime'", ImageView.class);
        target.mRlSingleBus = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_rl_single_bus, "field 'mRlSingleBus'", RelativeLayout.class);
        target.mTvBusNo = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_bus_no, "field 'mTvBusNo'", TextView.class);
        target.mTvDriverName = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_driver_name, "field 'mTvDriverName'", TextView.class);
        target.mIvShowAllBus = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_iv_show_all_bus, "field 'mIvShowAllBus'", ImageView.class);
        target.mTvBusType = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_tv_bus_type, "field 'mTvBusType'", TextView.class);
        target.mLlMutiBus = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_ll_muti_bus, "field 'mLlMutiBus'", RelativeLayout.class);
        target.mTvSZTDate = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_szt_date, "field 'mTvSZTDate'", TextView.class);
        target.mIvTagChecked = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_iv_tag_checked, "field 'mIvTagChecked'", ImageView.class);
        target.mLLSZTCardNumContainer = Utils.findRequiredViewAsType(source, R.id.adapter_user_ticket_szt_card_num, "field 'mLLSZTCardNumContainer'", LinearLayout.class);
        target.mStationLayout = Utils.findRequiredViewAsType(source, R.id.station_layout, "field 'mStationLayout'", RelativeLayout.class);
        target.mShowRoute = Utils.findRequiredViewAsType(source, R.id.show_route, "field 'mShowRoute'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserTicketAdapter.UserTicketSZTHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvTicketNo = null;
        target.mTvStartDate = null;
        target.mTvStartTime = null;
        target.mTvStartStation = null;
        target.mTvEndStation = null;
        target.mTvCostTime = null;
        target.mTvCostMile = null;
        target.mTvTicketNum = null;
        target.mIvFlagTime = null;
        target.mRlSingleBus = null;
        target.mTvBusNo = null;
        target.mTvDriverName = null;
        target.mIvShowAllBus = null;
        target.mTvBusType = null;
        target.mLlMutiBus = null;
        target.mTvSZTDate = null;
        target.mIvTagChecked = null;
        target.mLLSZTCardNumContainer = null;
        target.mStationLayout = null;
        target.mShowRoute = null;
    }
}
