/*
 * Fills the bottom panel for a cancelled trip: the request time, the start and end names, a line
 * saying who cancelled, and, where it applies, a fee. setData must run first with a non-null
 * status. passengerCancel or driverCancel then sets the heading and decides whether to show the
 * fee row. driverCancel also reads the activity set by init(TaxiRouteActivity). The cancel-rule
 * row opens the rules page in the in-app browser.
 */
package net.welnobex.ydbus.module.taxi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBrowseActivity;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.module.taxi.TaxiRouteActivity;
import net.welnobex.ydbus.module.taxi.bean.CancelTrip;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.logic.StringUtil;
import net.welnobex.ydbus.utils.StringUtils;

/**
 * 行程取消 或者 服务结束
 */
public class TripCancelBottomView extends FrameLayout {

    TextView tv_trip_end_time;
    TextView tv_on_station;
    TextView tv_off_station;
    RelativeLayout relayout_cancel_rule;
    TextView tv_user_type;




    Context mContext;
    RelativeLayout relayout_for_user_content;
    TextView tv_pay_price;
    TaxiRouteActivity taxiRouteActivity;

    public void init(TaxiRouteActivity taxiRouteActivity) {
        this.taxiRouteActivity = taxiRouteActivity;

    }

    public TripCancelBottomView(@NonNull Context context) {
        this(context, null);
    }

    public TripCancelBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Set only by setData. passengerCancel reads its pay info, so it must be set before that call.
     */
    PassengerStatus passengerStatus;

    /**
     * Can be null. Both cancel methods check it before reading whether the passenger is
     * responsible or what the fee is.
     */
    CancelTrip  cancelTrip;

    /**
     * A null status returns at once, without storing either argument, so cancelTrip also keeps its
     * earlier value.
     */
    public void setData(PassengerStatus status , CancelTrip cancelTrip) {
        if (status == null ) {
            return;
        }
        passengerStatus = status;
        this.cancelTrip  = cancelTrip;
        // Despite the view's name, it shows the call request's creation time, formatted by
        // StringUtils.
        tv_trip_end_time.setText(StringUtils.formatTimeStampToStandard(status.getCallRequestCreateTime()));
        tv_on_station.setText(status.getStartName());
        tv_off_station.setText(status.getEndName());

    }

    public void passengerCancel() {
        tv_user_type.setText("您已取消订单");
        // The fee row appears when the cancel record marks responsibility or the status has pay
        // info. The amount comes from the cancel record whenever that record exists. For example,
        // a record that is not responsible plus pay info still shows the record's fee, and no
        // record plus pay info shows the pay price.
        if ((this.cancelTrip!=null &&this.cancelTrip.isResponsible()) ||passengerStatus.getPayInfo()!=null) {
            relayout_for_user_content.setVisibility(VISIBLE);
            if(this.cancelTrip!=null){
                tv_pay_price.setText(StringUtil.fenToYuan(this.cancelTrip.getFee()));
            }else{
                tv_pay_price.setText(StringUtil.fenToYuan(passengerStatus.getPayInfo().getPrice()));
            }

        } else {
            // INVISIBLE hides the fee row but keeps its space, so the layout does not shift.
            relayout_for_user_content.setVisibility(INVISIBLE);
        }
    }

    /**
     * Shows the fee only when the cancel record marks responsibility. The amount is the pay price
     * from the activity's current status, not the cancel record's fee, so init must have run and
     * that status must carry pay info.
     */
    public void driverCancel() {
        tv_user_type.setText("司机取消订单");
        if (this.cancelTrip!=null &&this.cancelTrip.isResponsible()) {
            relayout_for_user_content.setVisibility(VISIBLE);
            tv_pay_price.setText(StringUtil.fenToYuan( taxiRouteActivity.passengerStatus.getPayInfo().getPrice()));
        } else {
            relayout_for_user_content.setVisibility(INVISIBLE);
        }
    }

    public TripCancelBottomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Attaches layout_trip_end under this view, so the lookups below find its children.
        inflate(context, R.layout.layout_trip_end, this);

        tv_trip_end_time = findViewById(R.id.tv_trip_end_time);
        tv_on_station = findViewById(R.id.tv_on_station);
        tv_off_station = findViewById(R.id.tv_off_station);
        relayout_cancel_rule = findViewById(R.id.relayout_cancel_rule);
        tv_user_type = findViewById(R.id.tv_user_type);
        relayout_for_user_content = findViewById(R.id.relayout_for_user_content);
        tv_pay_price = findViewById(R.id.tv_pay_price);
        relayout_cancel_rule.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppBrowseActivity.launch(mContext, "取消规则", Constants.HOST_TAXI_H5_CANCEL_RULE);
            }
        });


    }
}
