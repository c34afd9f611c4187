/*
 * Shows a cancelled appointment: the departure window, the boarding and drop-off stations with
 * optional aliases, and a cancellation reason chosen from the ticket's ride status. The layout is
 * inflated and its views bound in the constructor, so setView can be called any time after
 * construction. The rules button opens a web page of cancellation rules, scoped to the area of the
 * last ticket passed to setView.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.appoint.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

/**
 * 功能：取消预约
 */

public class AppointingCancelView extends FrameLayout {
    private Context mContext;
    @BindView(R.id.tv_order_date)
    TextView mDateView;
    @BindView(R.id.tv_on_station)
    TextView mOnStationView;
    @BindView(R.id.tv_on_station_alias)
    TextView mOnStationAliasView;
    @BindView(R.id.tv_off_station)
    TextView mOffStationView;
    @BindView(R.id.tv_off_station_alias)
    TextView mOffStationAliasView;
    @BindView(R.id.tv_cancel_reason)
    TextView mReasonView;

    /**
     * The last ticket given to setView, kept only to build the rules page address; it is null
     * until then, or after setView(null).
     */
    private Ticket mTicket;

    public AppointingCancelView(@NonNull Context context) {
        this(context, null);
    }

    public AppointingCancelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointingCancelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, and binding must follow inflation because the bound views exist
     * only in the inflated layout.
     */
    private void init(Context context) {
        mContext = context;
        View.inflate(context, R.layout.module_smallbus_layout_appoint_matching_cancel, this);
        ButterKnife.bind(this);
    }

    /**
     * The id check repeats the binding, which only routes the rules button to this method.
     */
    @OnClick(R.id.btn_show_rule)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_show_rule) {
            if (mTicket != null) {
                // With a ticket, its areaNo is appended as a query parameter, for example areaNo
                // 12 gives the base address followed by ?areaNo=12; without a ticket, the base
                // address is opened as is.
                AppBrowseActivity.launch(mContext, "取消规则", UrlConstant.H5_CANCEL_RULE + "?areaNo=" + mTicket.areaNo);
            } else {
                AppBrowseActivity.launch(mContext, "取消规则", UrlConstant.H5_CANCEL_RULE);
            }
        }
    }

    /**
     * 设置行程数据
     */
    public void setView(Ticket ticket) {
        mTicket = ticket;
        // A null ticket clears mTicket but leaves every view's text as it was.
        if (ticket != null) {
            long time1 = TimeUtil.getMills(ticket.chooseEarliestTime);
            long time2 = TimeUtil.getMills(ticket.chooseLatestTime);
            String srtDate = TimeUtil.getFormatMMdd(time1);
            String strTime = TimeUtil.getFormatTimeHHmm(time1) + "-" + TimeUtil.getFormatTimeHHmm(time2);

            mDateView.setText(srtDate + strTime);
            mOnStationView.setText(ticket.onStation.getStationName());
            // Aliases are hidden when null or empty and made visible otherwise, so reusing the
            // view for another ticket resets their visibility.
            if (TextUtils.isEmpty(ticket.onStation.getAlias())) {
                mOnStationAliasView.setVisibility(View.GONE);
            } else {
                mOnStationAliasView.setVisibility(View.VISIBLE);
                mOnStationAliasView.setText(ticket.onStation.getAlias());
            }
            mOffStationView.setText(ticket.offStation.getStationName());
            if (TextUtils.isEmpty(ticket.offStation.getAlias())) {
                mOffStationAliasView.setVisibility(View.GONE);
            } else {
                mOffStationAliasView.setVisibility(View.VISIBLE);
                mOffStationAliasView.setText(ticket.offStation.getAlias());
            }
            // Statuses 4 and 10 are cancellations by the rider; 5, 7 and 9 are system
            // cancellations because no vehicle was booked; 12 is a system cancellation because no
            // vehicle was allocated. Any other status leaves the reason text unchanged, which may
            // still show the reason from an earlier ticket.
            if (ticket.appointmentOrderRideStatus == 4) {
                mReasonView.setText("预约中，您取消订单");
            }
            if (ticket.appointmentOrderRideStatus == 5) {
                mReasonView.setText("未预约到车辆，系统取消订单");
            }
            if (ticket.appointmentOrderRideStatus == 7) {
                mReasonView.setText("未预约到车辆，系统取消订单");
            }
            if (ticket.appointmentOrderRideStatus == 9) {
                mReasonView.setText("未预约到车辆，系统取消订单");
            }
            if (ticket.appointmentOrderRideStatus == 10) {
                mReasonView.setText("您已取消预约订单");
            }
            if (ticket.appointmentOrderRideStatus == 12) {
                mReasonView.setText("未分配到车辆，系统取消订单");
            }
        }
    }
}
