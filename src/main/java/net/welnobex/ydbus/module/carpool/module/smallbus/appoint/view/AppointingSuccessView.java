/*
 * Shows a successful appointment: the time to be at the boarding point, the passenger counts with
 * the price, and the boarding and drop-off stations with optional aliases. The layout is inflated
 * and bound in the constructor. setView fills it from a Ticket, and the cancel button forwards its
 * click to the listener.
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
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.lisenter.OnCancelAppointListener;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

/**
 * 功能：预约成功
 */

public class AppointingSuccessView extends FrameLayout {
    private Context mContext;
    @BindView(R.id.tv_order_date)
    TextView mDateView;
    @BindView(R.id.tv_order_count)
    TextView mCountView;
    @BindView(R.id.tv_on_station)
    TextView mOnStationView;
    @BindView(R.id.tv_on_station_alias)
    TextView mOnStationAliasView;
    @BindView(R.id.tv_off_station)
    TextView mOffStationView;
    @BindView(R.id.tv_off_station_alias)
    TextView mOffStationAliasView;
    private OnCancelAppointListener listener;

    public AppointingSuccessView(@NonNull Context context) {
        this(context, null);
    }

    public AppointingSuccessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppointingSuccessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.module_smallbus_layout_appoint_matching_success, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_cancel)
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            if (listener != null) {
                listener.onCancelAppoint(v);
            }
        }
    }

    public void setListener(OnCancelAppointListener listener) {
        this.listener = listener;
    }

    /**
     * A null ticket leaves every view as it was; otherwise onStation and offStation are read
     * without checks and must be set.
     */
    public void setView(Ticket ticket) {
        if (ticket != null) {
            // The arrival line is written only when forecastStartTime is non-empty; when it is
            // empty, the date view keeps its earlier or layout text. The formatting calls read
            // getForecastStartTime rather than the raw field.
            if (!TextUtils.isEmpty(ticket.forecastStartTime)) {
                String srtDate= TimeUtil.getFormatDate(ticket.getForecastStartTime());
                String strTime = TimeUtil.getFormatTimeHHmm(ticket.getForecastStartTime());
                mDateView.setText("请在 " + srtDate + strTime + " 前到上车点");
            }
            // For example, 2 adults, 1 child and a price that formatDouble renders as 30 give
            // 成人2人，儿童1人  30元; with no children the child part is left out.
            StringBuilder builder = new StringBuilder();
            builder.append("成人").append(ticket.adultNum).append("人");
            if (ticket.childrenNum > 0) {
                builder.append("，儿童").append(ticket.childrenNum).append("人");
            }
            builder.append("  ").append(NumberUtils.formatDouble(ticket.realPrice)).append("元");
            mCountView.setText(builder.toString());
            mOnStationView.setText(ticket.onStation.getStationName());
            // Aliases are hidden when null or empty and shown otherwise, so a reused view resets
            // their visibility for each ticket.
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
        }
    }
}
