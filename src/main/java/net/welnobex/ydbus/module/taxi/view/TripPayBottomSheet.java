/*
 * Bottom sheet for a finished or cancelled taxi trip. It shows either a payment panel or a
 * cancellation-fee panel, chosen by the pay info's funds type. It must be built with a
 * TaxiRouteActivity context, which it casts and then uses for prices, links, payment and closing.
 * setData stores the status, selects WeChat as the payment choice the first time, fills in the
 * trip fields and switches panels. Every tap goes to onViewClicked: the pay button passes a
 * channel code to the activity, and the close icon makes the activity finish.
 */
package net.welnobex.ydbus.module.taxi.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mdroid.lib.core.utils.DBUtils;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBrowseActivity;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.taxi.TaxiRouteActivity;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.logic.SpanUtils;
import net.welnobex.ydbus.module.taxi.logic.StringUtil;

public class TripPayBottomSheet extends BottomSheetDialog {

    TaxiRouteActivity taxiRouteActivity;
    @BindView(R.id.iv_quit)
    ImageView ivQuit;
    @BindView(R.id.tv_trip_end_time)
    TextView tvTripEndTime;
    @BindView(R.id.tv_on_station)
    TextView tvOnStation;
    @BindView(R.id.tv_off_station)
    TextView tvOffStation;
    @BindView(R.id.tv_charge_detail)
    TextView tvChargeDetail;
    @BindView(R.id.tv_pay_price)
    TextView tvPayPrice;
    @BindView(R.id.iv_wechat_state)
    ImageView ivWechatState;
    @BindView(R.id.layout_wechat)
    RelativeLayout layoutWechat;
    @BindView(R.id.iv_alipay_state)
    ImageView ivAlipayState;
    @BindView(R.id.layout_alipay)
    RelativeLayout layoutAlipay;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.layout_pay_detail)
    RelativeLayout layoutPayDetail;
    @BindView(R.id.tv_cancel_rule)
    TextView tvCancelRule;
    @BindView(R.id.tv_cancel_price)
    TextView tvCancelPrice;
    @BindView(R.id.tv_cancelcontent_tips)
    TextView tvCancelcontentTips;
    @BindView(R.id.relayout_cancel_rule)
    RelativeLayout relayoutCancelRule;

    /**
     * Set by setData. The fee-detail link reads its order id, so setData must run before that tap.
     */
    PassengerStatus payStatus;


    public TripPayBottomSheet(@NonNull Context context) {
        // A theme of 0 lets BottomSheetDialog pick its default theme.
        this(context, 0);
    }


    /**
     * The content view has to be set before ButterKnife.bind, or the bound ids would not be found.
     * Back presses and outside taps do not dismiss the sheet.
     */
    private void createView() {
        setContentView(getLayoutInflater().inflate(R.layout.layout_pay_bottom, null));
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        ButterKnife.bind(this);
    }

    /**
     * Cancellation panel: it hides the payment details and shows the fee, styled like the car-pool
     * price, with its description. It reads the activity's passengerStatus, not payStatus.
     */
    public void initCancelStatus() {
        layoutPayDetail.setVisibility(View.GONE);
        relayoutCancelRule.setVisibility(View.VISIBLE);


        SpanUtils spanUtils = new SpanUtils(taxiRouteActivity);
        tvCancelPrice.setText(spanUtils.append(StringUtil.fenToYuan(taxiRouteActivity.passengerStatus.getPayInfo().getPrice()))
                .setFontSize(25, true)
                .setForegroundColor(taxiRouteActivity.getResources().getColor(R.color.new_primary_blue))
                .append("元").create());




        tvCancelcontentTips.setText(StringUtil.getNoNullContent(taxiRouteActivity.passengerStatus.getPayInfo().getFeeDesc()));
    }

    /**
     * Payment panel: it hides the cancel-rule section and shows the amount due in a larger size
     * than the cancellation fee.
     */
    public void initPayStatus() {

        relayoutCancelRule.setVisibility(View.GONE);
        layoutPayDetail.setVisibility(View.VISIBLE);
        SpanUtils spanUtils = new SpanUtils(taxiRouteActivity);
        tvPayPrice.setText(spanUtils.append(StringUtil.fenToYuan(taxiRouteActivity.passengerStatus.getPayInfo().getPrice()))
                .setFontSize(30, true)
                .setForegroundColor(taxiRouteActivity.getResources().getColor(R.color.new_primary_blue))
                .append("元").create());
    }

    @OnClick({R.id.iv_quit, R.id.layout_alipay, R.id.layout_wechat, R.id.tv_pay,
            R.id.tv_charge_detail, R.id.tv_cancel_rule
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_quit:
                if (taxiRouteActivity == null) {
                    return;
                }
                // Sets the activity's clear flag before it sends its result and finishes. If the
                // activity is null, the tap is ignored.
                taxiRouteActivity.clear = true;
                taxiRouteActivity.sentArgumentAndFinish();

                break;
            case R.id.layout_alipay:
                // The two payment choices are kept exclusive by always selecting one and
                // deselecting the other.
                ivWechatState.setSelected(false);
                ivAlipayState.setSelected(true);
                break;
            case R.id.layout_wechat:
                ivWechatState.setSelected(true);
                ivAlipayState.setSelected(false);
                break;
            case R.id.tv_cancel_rule:
                // Uses city id 3 when nothing is stored under "operation_city", and the stored
                // city's id otherwise.
                int cityId = 3;
                OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
                if (operationCity != null) {
                    cityId = operationCity.cityId;
                }
                String url = Constants.HOST_TAXI_H5_CANCEL_RULE + "?cityId=" + cityId;
                AppBrowseActivity.launch(taxiRouteActivity, "取消规则", url);
                break;
            case R.id.tv_pay:
                doPay();
                break;
            case R.id.tv_charge_detail:
                // Needs payStatus from setData. For example, order id 57 gives the fee-detail base
                // followed by "?taxiOrderId=57".
                AppBrowseActivity.launch(taxiRouteActivity, "费用明细", Constants.H5_TAXI_DETAIL_OF_FEE + "?taxiOrderId=" + payStatus.getTaxiOrderId());
                break;
        }
    }

    /**
     * Channel code 1 when WeChat is selected, and 2 in every other case, including when Alipay is
     * selected and when neither is.
     */
    private void doPay() {
        if (ivWechatState.isSelected()) {
            taxiRouteActivity.doPay(1);
        } else {
            taxiRouteActivity.doPay(2);

        }


    }

    /**
     * A null status is ignored. Otherwise the status must carry pay info, because its funds type
     * is read without a check.
     */
    public void setData(PassengerStatus status) {
        if (status == null) {
            return;
        }
        this.payStatus = status;
        // WeChat is the choice until the rider picks Alipay; the status polls that call this again
        // keep the rider's pick.
        if (!ivAlipayState.isSelected()) {
            ivWechatState.setSelected(true);
        }
        // The time shown is the call request's creation time, formatted by StringUtil.
        tvTripEndTime.setText(StringUtil.getDateFormat(status.getCallRequestCreateTime()));
        tvOnStation.setText(StringUtil.getNoNullContent(status.getStartName()));
        tvOffStation.setText(StringUtil.getNoNullContent(status.getEndName()));
        int fundsType = status.getPayInfo().getFundsType();
        // A funds type of 1 opens the payment panel. Any other value, for example 2, opens the
        // cancellation panel.
        if (fundsType == 1) {
            initPayStatus();
        } else {
            initCancelStatus();

        }



    }

    /**
     * The content view is built before the cast. Any context that is not a TaxiRouteActivity makes
     * the cast throw ClassCastException.
     */
    public TripPayBottomSheet(@NonNull Context context, int theme) {
        super(context, theme);
        createView();
        taxiRouteActivity = (TaxiRouteActivity) context;
    }


}
