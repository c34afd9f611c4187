/*
 * Shows the end-of-trip summary for a rental trip and lets the rider pay or respond to the fee.
 * setTicket chooses between two layouts: a plain one with mileage and service time, and an
 * overspend one that lists each extra fee with a bold, enlarged total. The pay button and the two
 * response buttons call back into the RentRouteActivity and presenter supplied through the public
 * init, which must run before any of these taps. The view also consumes every touch that reaches
 * it.
 */
package net.welnobex.ydbus.module.shantou.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripDetail;
import net.welnobex.ydbus.bean.apibean.shantou.RentTripExtraFee;
import net.welnobex.ydbus.module.shantou.line.RentRouteActivity;
import net.welnobex.ydbus.module.shantou.line.RentRouteCondition;
import net.welnobex.ydbus.module.shantou.line.RentRouteContract;
import net.welnobex.ydbus.utils.NumberUtils;

public class TripOverView extends FrameLayout {
    @BindView(R.id.ll_normal_layout)
    View llNormalLayout; //正常的Layout
    @BindView(R.id.tv_driver_distance)
    TextView tvDriverDistance; //行程里程
    @BindView(R.id.tv_service_hours)
    TextView tvServiceHours; //本次服务时间
    @BindView(R.id.ll_overspend_layout)
    View llOverspendLayout;  //超消费（乘车费用、其他费用）
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.rl_mileage_exceeded)
    View layoutMileageExceeded; //超出里程费用
    @BindView(R.id.tv_title_mileage_exceeded)
    TextView tvTitleMileageExceeded; //超出里程费用标题
    @BindView(R.id.tv_mileage_exceeded)
    TextView tvMileageExceeded; //超出里程费用费用
    @BindView(R.id.rl_air_toll)
    View layoutAirToll; //空驶费layout
    @BindView(R.id.tv_title_air_toll)
    TextView tvTitleAirToll; //空驶费标题
    @BindView(R.id.tv_air_toll)
    TextView tvAirToll; //空驶费金额
    @BindView(R.id.rl_extra_duration)
    View layoutExtraDuration;//超时服务费layout
    @BindView(R.id.tv_title_overtime_service_fee)
    TextView tvTitleOvertimeServiceFee; //超时服务费标题
    @BindView(R.id.tv_overtime_service_fee)
    TextView tvOvertimeServiceFee; //超时服务费
    @BindView(R.id.rl_room_fee)
    View layoutRoomFee; //房费layout
    @BindView(R.id.tv_room_fee)
    TextView tvRoomFee;  //房费
    @BindView(R.id.rl_other_fee)
    View layoutOtherFee; //其他费layout
    @BindView(R.id.tv_title_other_fee)
    TextView tvTitleOtherFee; //其他费标题
    @BindView(R.id.tv_other_fee)
    TextView tvOtherFee; //其他费
    @BindView(R.id.tv_total_fee)
    TextView tvTotalFee; //总费用
    @BindView(R.id.tv_go_pay)
    TextView tvGoPay; //去支付

    /**
     * Kept for the resource lookup that colours the total in setTicket.
     */
    private Context mContext;
    /**
     * The last detail passed to setTicket; the pay click sends this value, which is still null if
     * no ticket has been set.
     */
    private RentTripDetail rentTripDetail;
    private RentRouteActivity rentRouteActivity;
    private RentRouteContract.IRentRoutePresenter mPresenter;

    /**
     * Shared condition object that onClick changes before each end-operation request.
     */
    private RentRouteCondition mCondition;
    /**
     * Overload of the private init(Context) that the constructor does not call, so the host must
     * call it, or the click handlers will use null fields.
     */
    public void init(RentRouteActivity _activity, RentRouteContract.IRentRoutePresenter _presenter,RentRouteCondition _condition){
        rentRouteActivity = _activity;
        mPresenter = _presenter;
        mCondition = _condition;
    }

    public TripOverView(@NonNull Context context) {
        this(context, null);
    }

    public TripOverView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripOverView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resolves to the private init(Context), not the public three-argument one.
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(context, R.layout.module_rent_layout_trip_over, this);
        ButterKnife.bind(this);
        // throttleFirst lets the first tap through and drops any further taps within the next 2
        // seconds, so a burst of taps leads to one pay call.
        RxView.clicks(tvGoPay).throttleFirst(2,TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                rentRouteActivity.pay(rentTripDetail);
            }
        });
    }

    @OnClick({R.id.tv_define,R.id.tv_fee_wrong})
    public void onClick(View view){
        // Both buttons follow the same steps and differ only in the endOperation value written
        // into the shared condition; the progress dialog is shown before the presenter request.
        switch(view.getId()){
            case R.id.tv_define:
                mCondition.endOperation = 2;
                rentRouteActivity.showProcessDialog();
                mPresenter.rentEndOperate(mCondition);
                break;
            case R.id.tv_fee_wrong: //费用有误
                mCondition.endOperation = 1;
                rentRouteActivity.showProcessDialog();
                mPresenter.rentEndOperate(mCondition);
                break;
        }

    }

    /**
     * Returning true consumes every touch that reaches this view, so touches do not fall through
     * to views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setTicket(RentTripDetail detail) {
        // The detail is stored before the null check, so paying still has it when no fee breakdown
        // exists; with a null breakdown the layouts and texts keep their earlier state.
        rentTripDetail = detail;
        RentTripExtraFee rentTripExtraFee = rentTripDetail.rentTripExtraFee;
        if(rentTripExtraFee == null){
            return;
        }
        //有额外的费用，显示超消费的layout
        if(rentTripExtraFee.hasExtraFee){
            llOverspendLayout.setVisibility(View.VISIBLE);
            llNormalLayout.setVisibility(View.GONE);

            //服务时间
            int hours = rentTripExtraFee.totalDuration / 60;
            // totalDuration is taken as minutes: 90 splits into 1 hour 30 minutes, and a value
            // under 60 shows minutes only.
            int minutes = rentTripExtraFee.totalDuration % 60;
            String strTime = "";
            if (hours > 0) {
                //服务时间只取 整数部分
                strTime = hours + "小时" + minutes + "分钟";
            } else {
                strTime = minutes + "分钟";
            }
            //tips描述
            String tips = "服务里程：" + rentTripExtraFee.totalMileage + "公里 / 服务时间：" + strTime;
            // The tips line adds totalMileage as it is, without the NumberUtils formatting used in
            // the normal branch.
            tvTips.setText(tips);

            //超出里程费用
            if (rentTripExtraFee.extraMileageFee > 0.0) {
                // Each fee row is shown only when its fee is above zero, but its title and amount
                // are written either way.
                layoutMileageExceeded.setVisibility(View.VISIBLE);
            } else {
                layoutMileageExceeded.setVisibility(View.GONE);
            }
            String extraMileage = NumberUtils.formatDouble(rentTripExtraFee.extraMileage);
            tvTitleMileageExceeded.setText("超出里程费用（"+extraMileage+"公里)");
            tvMileageExceeded.setText(NumberUtils.formatDouble(rentTripExtraFee.extraMileageFee) + "元");

            //空驶费
            if (rentTripExtraFee.extraWayBackFee > 0.0) {
                layoutAirToll.setVisibility(View.VISIBLE);
            } else {
                layoutAirToll.setVisibility(View.GONE);
            }
            String wayBack = NumberUtils.formatDouble(rentTripExtraFee.wayBackMileage);
            tvTitleAirToll.setText("空驶费（"+wayBack+"公里)");
            tvAirToll.setText(NumberUtils.formatDouble(rentTripExtraFee.extraWayBackFee) + "元");

            //超时服务费
            if (rentTripExtraFee.extraDurationFee > 0.0) {
                layoutExtraDuration.setVisibility(View.VISIBLE);
            } else {
                layoutExtraDuration.setVisibility(View.GONE);
            }

            tvTitleOvertimeServiceFee.setText("超时服务费（"+rentTripExtraFee.extraDuration+"分钟)");
            tvOvertimeServiceFee.setText(NumberUtils.formatDouble(rentTripExtraFee.extraDurationFee) + "元");
            //房费
            if (rentTripExtraFee.extraRoomFee > 0.0) {
                layoutRoomFee.setVisibility(View.VISIBLE);
            } else {
                layoutRoomFee.setVisibility(View.GONE);
            }
            tvRoomFee.setText(NumberUtils.formatDouble(rentTripExtraFee.extraRoomFee) + "元");
            //其他费用
            if (rentTripExtraFee.extraOtherFee > 0.0) {
                layoutOtherFee.setVisibility(View.VISIBLE);
            } else {
                layoutOtherFee.setVisibility(View.GONE);
            }

            tvTitleOtherFee.setText("其他费用（路桥、停车等）");
            tvOtherFee.setText(NumberUtils.formatDouble(rentTripExtraFee.extraOtherFee) + "元");


            // The label before the amount is three characters long, so spans from index 3 to
            // length - 1 cover just the amount and leave the trailing currency character plain;
            // "总计:12.5元" has length 8 and styles "12.5" at 3 to 7.
            String text = "总计:" + NumberUtils.formatDouble(rentTripExtraFee.extraTotalFee) + "元";
            SpannableString styledText = new SpannableString(text);
            // The amount is drawn at twice the surrounding size, in bold, and in the colour from
            // resources.
            styledText.setSpan(new RelativeSizeSpan(2f), 3, text.length() - 1, 0);
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 3, text.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.blue_FF1B6FFF)), 3, text.length() - 1, 0);

            tvTotalFee.setText(styledText);


        }else{
            llOverspendLayout.setVisibility(View.GONE);
            llNormalLayout.setVisibility(View.VISIBLE);

            // The normal layout shows only total mileage and service time; the extra-fee rows keep
            // their last texts but their container is hidden.
            tvDriverDistance.setText(NumberUtils.formatDouble(rentTripExtraFee.totalMileage) + "公里");

            //服务时间
            int h = rentTripExtraFee.totalDuration / 60;
            int m = rentTripExtraFee.totalDuration % 60;

            String service_duration = "";
            if (h > 0) {
                service_duration = h + "小时" + m + "分钟";
            } else {
                service_duration = m + "分钟";
            }
            tvServiceHours.setText(service_duration);
        }
    }
}
