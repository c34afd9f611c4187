/*
 * Shows the detail screen for one rental order passed in the launching Intent. initData reads the
 * order and asks the presenter for its detail. The result arrives in showOrderDetail, which picks
 * the trip rows by rent type and trip type, then picks a status label and a status helper. Each
 * helper fills the bus, payment, invoice and refund sections by inflating one row layout per
 * entry, and toggles sections and bottom buttons. mCondition is shared by the detail, cancel and
 * station calls and carries the rentOrderId set in initData, so initData must run before any
 * button click reaches the presenter.
 */
package net.welnobex.ydbus.module.shantou.order.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.bean.apibean.shantou.PayInfo;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.bean.apibean.shantou.STOrderDetail;
import net.welnobex.ydbus.bean.apibean.shantou.ShanTouBus;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.module.shantou.middle.MiddleStationActivity;
import net.welnobex.ydbus.module.shantou.order.STOrderActivity;
import net.welnobex.ydbus.module.shantou.order.STOrderStatusEnum;
import net.welnobex.ydbus.module.shantou.pay.STPayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayUtils;
import net.welnobex.ydbus.utils.ColorUtils;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

public class STOrderDetailActivity extends AppBaseActivity<STOrderDetailContract.ISTOrderDetailView, STOrderDetailContract.ISTOrderDetailPresenter> implements STOrderDetailContract.ISTOrderDetailView {
    /**
     * Order summary read from the Intent. Most shown fields (times, stations, status, tradeType,
     * passenger count) come from here rather than from the detail; showOrderDetail copies
     * hasIntermediateSite into it.
     */
    private STOrder mOrder;
    /**
     * Set at the start of showOrderDetail before any status helper runs; the helpers read
     * busInfoList, payInfo, invoice and refundInfo from it.
     */
    private STOrderDetail mOrderDetail;
    /**
     * Holds the simple class name, "STOrderDetailActivity".
     */
    String currentPage = getClass().getSimpleName();
    /**
     * Request object reused by orderDetail, queryStation and cancel; only rentOrderId is filled,
     * in initData.
     */
    private STOrderDetailCondition mCondition = new STOrderDetailCondition();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_order_status)
    TextView mStatusView;
    @BindView(R.id.tv_order_time)
    TextView mTimeView;
    @BindView(R.id.iv_type)
    ImageView mTypeView;
    @BindView(R.id.tv_departure_time)
    TextView mDepartureTimeView;
    @BindView(R.id.tv_back_time)
    TextView mBackTimeView;
    @BindView(R.id.tv_on_station)
    TextView mOnStationView;
    @BindView(R.id.tv_off_station)
    TextView mOffStationView;
    @BindView(R.id.view_bus)
    LinearLayout mBusView;
    @BindView(R.id.layout_invoice)
    View mLayoutInvoice;
    @BindView(R.id.view_invoice)
    LinearLayout mInvoiceView;
    @BindView(R.id.view_refund)
    LinearLayout mRefundView;
    @BindView(R.id.view_pay)
    LinearLayout mPayView;
    @BindView(R.id.layout_pay)
    LinearLayout mLayoutPay;
    @BindView(R.id.layout_refund)
    LinearLayout mLayoutRefund;
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.btn_order_cancel)
    TextView mCancelBtn;
    @BindView(R.id.btn_order_pay)
    TextView mPayBtn;
    @BindView(R.id.view_btn_divide)
    View mDivideView;
    @BindView(R.id.btn_middle_station)
    TextView mMiddleStationView;


    /**
     * The order goes in under the key "data", the same key initData reads back with
     * getSerializableExtra, so both must change together.
     */
    public static void launch(Context context, STOrder order) {
        Intent intent = new Intent(context, STOrderDetailActivity.class);
        intent.putExtra("data", order);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shantou_activity_order_detail_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected STOrderDetailContract.ISTOrderDetailPresenter initPresenter() {
        // Presenter gets the base class lifecycle provider and handler.
        return new STOrderDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "订单详情";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mOrder = (STOrder) getIntent().getSerializableExtra("data");
        // The progress dialog opened here is closed by whichever view callback comes back:
        // showOrderDetail, showError or showActionFailed.
        showProcessDialog();
        // Copying the id here is what lets the later cancel and station calls, which reuse
        // mCondition, target this order.
        mCondition.rentOrderId = mOrder.rentOrderId;
        mPresenter.orderDetail(mCondition);
    }

    @OnClick({R.id.btn_middle_station, R.id.btn_order_cancel, R.id.btn_order_pay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_middle_station:
                showProcessDialog();
                // The answer comes back in showStationSuccess, which opens the station screen.
                mPresenter.queryStation(mCondition);
                break;
            case R.id.btn_order_cancel:
                doCancel();
                break;
            case R.id.btn_order_pay:
                // swithH5Pay picks between the H5 payment flow and the native pay screen.
                if (mOrder.swithH5Pay) {
                    // Builds the H5 payment request from the order summary: companyId is left
                    // empty, the numeric rentOrderId becomes a string (123 becomes "123"), and the
                    // deposit pay deadline is the end time.
                    PayTicketOrder order = new PayTicketOrder();
                    order.cityId = mOrder.cityId;
                    order.companyId = "";
                    order.orderId = String.valueOf(mOrder.rentOrderId);
                    order.bizType = mOrder.bizType;
                    order.paySatus = mOrder.status;
                    order.endTime = mOrder.depositPayDeadline;
                    PayUtils.H5Pay(STOrderDetailActivity.this, order);
                } else {
                    STPayActivity.launch(STOrderDetailActivity.this, mOrder);
                }
                break;
        }
    }

    @Override
    public void showOrderDetail(STOrderDetail data) {
        dismissProcessDialog();
        mOrderDetail = data;

        // hasIntermediateSite is refreshed from the detail, and the station button follows it; the
        // rentType 1 branch below may hide it again.
        mOrder.hasIntermediateSite = data.rentOrder.hasIntermediateSite;
        if(mOrder.hasIntermediateSite){
            mMiddleStationView.setVisibility(View.VISIBLE);
        }else {
            mMiddleStationView.setVisibility(View.GONE);
        }

        mTimeView.setText("下单时间：" + mOrder.createTime);
        // rentType 1 shows the day icon, the departure time and the day count, and forces the
        // station button hidden even when the order has intermediate sites, because this runs
        // after the check above.
        if (mOrder.rentType == 1) {
            mMiddleStationView.setVisibility(View.GONE);
            mTypeView.setImageResource(R.drawable.ic_shantou_order_type_day);
            mDepartureTimeView.setText("出发：" + mOrder.departureTime);
            mBackTimeView.setText("天数：" + NumberUtils.formatDouble(mOrder.days) + "天");
        }
        // rentType 2 splits by tripType: 1 shows departure only and clears the second line, 2 also
        // shows the return time. Other rentType or tripType values leave the icon and time rows as
        // the layout defines them.
        if (mOrder.rentType == 2) {
            if (mOrder.tripType == 1) {
                mTypeView.setImageResource(R.drawable.ic_shantou_order_type_single);
                mDepartureTimeView.setText("出发：" + mOrder.departureTime);
                mBackTimeView.setText("");
            }
            if (mOrder.tripType == 2) {
                mTypeView.setImageResource(R.drawable.ic_shantou_order_type_round);
                mDepartureTimeView.setText("出发：" + mOrder.departureTime);
                mBackTimeView.setText("返程：" + mOrder.returnTime);
            }
        }

        mOnStationView.setText(mOrder.originName);
        mOffStationView.setText(mOrder.destinationName);
        // Each status is tested on its own. Confirming and the two unpaid states get red text;
        // paid, canceled and completed get gray. A status matching none of the six leaves the
        // label and all sections as laid out.
        if (mOrder.status == STOrderStatusEnum.CONFIRMING.getStatus()) {
            mStatusView.setText("待确认");
            mStatusView.setTextColor(ColorUtils.getFontRed());
            setConfirmingView();
        }
        if (mOrder.status == STOrderStatusEnum.UNPAID_DEPOSIT.getStatus()) {
            mStatusView.setText("待支付预付款");
            mStatusView.setTextColor(ColorUtils.getFontRed());
            setUnPaidDepositView();
        }
        if (mOrder.status == STOrderStatusEnum.UNPAID_FINAL.getStatus()) {
            mStatusView.setText("待支付尾款");
            mStatusView.setTextColor(ColorUtils.getFontRed());
            setUnPaidFinalView();
        }
        if (mOrder.status == STOrderStatusEnum.PAID.getStatus()) {
            mStatusView.setText("支付完成");
            mStatusView.setTextColor(ColorUtils.getFontGray());
            setCompleteAndCancelView();
        }
        if (mOrder.status == STOrderStatusEnum.CANCELED.getStatus()) {
            mStatusView.setText("已取消");
            mStatusView.setTextColor(ColorUtils.getFontGray());
            setCompleteAndCancelView();
        }
        if (mOrder.status == STOrderStatusEnum.COMPLETED.getStatus()) {
            mStatusView.setText("已完成");
            mStatusView.setTextColor(ColorUtils.getFontGray());
            setCompleteAndCancelView();
        }
    }

    /**
     * While awaiting confirmation, only the bus rows and the cancel button are shown; the pay,
     * invoice and refund sections and the pay button are hidden.
     */
    private void setConfirmingView() {
        setUnPaidBusView();
        mLayoutPay.setVisibility(View.GONE);
        mLayoutInvoice.setVisibility(View.GONE);
        mLayoutRefund.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.VISIBLE);
        mDivideView.setVisibility(View.GONE);
        mPayBtn.setVisibility(View.GONE);
    }

    /**
     * Adds one passenger row, then one row per bus type. With two bus types the size is 3: row 0
     * is the passenger count, rows 1 and 2 use list.get(0) and list.get(1). A null or empty list
     * gives only the passenger row; rentOrderBus itself must be non-null.
     */
    private void setUnPaidBusView() {
        int size = 1;
        List<ShanTouBus> list = mOrderDetail.rentOrderBus.busInfoList;
        if (ValidateUtils.isNotEmptyList(list)) {
            size = size + list.size();
        }

        for (int i = 0; i < size; i++) {
            // Inflating with a null parent means the layout params set below are the ones the row
            // uses; each row is 30dp tall, converted to pixels with dp2px.
            View tmp = LayoutInflater.from(STOrderDetailActivity.this).inflate(R.layout.module_shantou_pay_item_bus, null);
            TextView tvTitle = tmp.findViewById(R.id.tv_title);
            TextView tvDesc = tmp.findViewById(R.id.tv_desc);
            if (i == 0) {
                tvTitle.setText("用车人数");
                tvDesc.setText(mOrder.passengerNum + "人");
            } else {
                ShanTouBus shanTouBus = list.get(i - 1);
                tvTitle.setText(shanTouBus.rentBusTypeDesc);
                tvDesc.setText(shanTouBus.busNum + "辆");
            }
            // Rows are appended without clearing mBusView first, so each container expects this to
            // run once per screen.
            tmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(App.Instance(), 30)));
            mBusView.addView(tmp);
        }
    }

    /**
     * Adds the unpaid bus rows, then payment rows: total, deposit due in red, and the deposit
     * deadline. Invoice and refund sections are hidden. Cancel button visibility is not set here
     * and stays as the layout defines it.
     */
    private void setUnPaidDepositView() {
        setUnPaidBusView();

        // With tradeType 2, size 2 stops the loop before index 2, so only total and deposit due
        // are shown. The pay button and its divider are also hidden below.
        int size = 3;
        if (mOrder.tradeType == 2) {
            //tradeType 为 2 时不显示预付款支付截止时间
            size = 2;
        }
        for (int i = 0; i < size; i++) {
            View tmp = LayoutInflater.from(STOrderDetailActivity.this).inflate(R.layout.module_shantou_pay_item_bus, null);
            TextView tvTitle = tmp.findViewById(R.id.tv_title);
            TextView tvDesc = tmp.findViewById(R.id.tv_desc);
            if (i == 0) {
                tvTitle.setText("总价");
                tvDesc.setText(NumberUtils.formatDouble(mOrderDetail.payInfo.getOrderPrice()) + "元");
            }
            if (i == 1) {
                tvTitle.setText("待付预付款");
                tvDesc.setText(NumberUtils.formatDouble(mOrderDetail.payInfo.getNeedPayPrice()) + "元");
                tvDesc.setTextColor(ColorUtils.getFontRed());
            }
            if (i == 2) {
                tvTitle.setText("预付款支付截止时间");
                tvDesc.setText(mOrderDetail.payInfo.depositPayDeadline);
            }
            tmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(App.Instance(), 30)));
            mPayView.addView(tmp);
        }

        mLayoutInvoice.setVisibility(View.GONE);
        mLayoutRefund.setVisibility(View.GONE);

        if (mOrder.tradeType == 2) {
            mPayBtn.setVisibility(View.GONE);
            mDivideView.setVisibility(View.GONE);
        }
    }

    /**
     * For the final payment, bus rows use the paid style, which can show driver details. Five
     * payment rows follow: total, deposit already paid (getRealPrice), payment method, payment
     * time and the remaining amount in red. Only the pay button stays in the bottom bar.
     */
    private void setUnPaidFinalView() {
        setPaidBusView();
        int size = 5;

        for (int i = 0; i < size; i++) {
            View tmp = LayoutInflater.from(STOrderDetailActivity.this).inflate(R.layout.module_shantou_pay_item_bus, null);
            TextView tvTitle = tmp.findViewById(R.id.tv_title);
            TextView tvDesc = tmp.findViewById(R.id.tv_desc);
            if (i == 0) {
                tvTitle.setText("总价");
                tvDesc.setText(NumberUtils.formatDouble(mOrderDetail.payInfo.getOrderPrice()) + "元");
            }
            if (i == 1) {
                tvTitle.setText("已付预付款");
                tvDesc.setText(NumberUtils.formatDouble(mOrderDetail.payInfo.getRealPrice()) + "元");
            }
            if (i == 2) {
                tvTitle.setText("支付方式");
                tvDesc.setText(mOrderDetail.payInfo.paymentTypeDisplay);
            }
            if (i == 3) {
                tvTitle.setText("支付时间");
                tvDesc.setText(mOrderDetail.payInfo.payTime);
            }
            if (i == 4) {
                tvTitle.setText("待付尾款");
                tvDesc.setText(NumberUtils.formatDouble(mOrderDetail.payInfo.getNeedPayPrice()) + "元");
                tvDesc.setTextColor(ColorUtils.getFontRed());
            }
            tmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(App.Instance(), 30)));
            mPayView.addView(tmp);
        }

        mLayoutInvoice.setVisibility(View.GONE);
        mLayoutRefund.setVisibility(View.GONE);
        mCancelBtn.setVisibility(View.GONE);
        mDivideView.setVisibility(View.GONE);
        mPayBtn.setVisibility(View.VISIBLE);

        // For tradeType 2 the whole bottom bar is hidden, so no payment can start from this
        // screen.
        if (mOrder.tradeType == 2) {
            mLayoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Same row counting as setUnPaidBusView. A bus with a non-empty busNo shows its type with the
     * plate number and the driver name and phone; one without shows the type and the vehicle
     * count.
     */
    private void setPaidBusView() {
        int size = 1;
        List<ShanTouBus> list = mOrderDetail.rentOrderBus.busInfoList;
        if (ValidateUtils.isNotEmptyList(list)) {
            size = size + list.size();
        }

        for (int i = 0; i < size; i++) {
            View tmp = LayoutInflater.from(STOrderDetailActivity.this).inflate(R.layout.module_shantou_pay_item_bus, null);
            TextView tvTitle = tmp.findViewById(R.id.tv_title);
            TextView tvDesc = tmp.findViewById(R.id.tv_desc);
            if (i == 0) {
                tvTitle.setText("用车人数");
                tvDesc.setText(mOrder.passengerNum + "人");
            } else {
                ShanTouBus shanTouBus = list.get(i - 1);
                if (!TextUtils.isEmpty(shanTouBus.busNo)) {
                    tvTitle.setText(shanTouBus.rentBusTypeDesc + "(" + shanTouBus.busNo + ")");
                    tvDesc.setText("驾驶员：" + shanTouBus.driverName + "(" + shanTouBus.driverPhoneNum + ")");
                } else {
                    tvTitle.setText(shanTouBus.rentBusTypeDesc);
                    tvDesc.setText(shanTouBus.busNum + "辆");
                }
            }
            tmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(App.Instance(), 30)));
            mBusView.addView(tmp);
        }
    }

    /**
     * Shared by the paid, canceled and completed states. It always ends by hiding the bottom bar,
     * so no cancel or pay button is left in these states.
     */
    private void setCompleteAndCancelView() {
        setPaidBusView();

        //订单已支付或者已完成
        if (mOrder.status == STOrderStatusEnum.COMPLETED.getStatus() || mOrder.status == STOrderStatusEnum.PAID.getStatus()) {
            if (mOrderDetail.payInfo != null) {
                mLayoutPay.setVisibility(View.VISIBLE);
                for (int i = 0; i < 4; i++) {
                    View tmp = LayoutInflater.from(STOrderDetailActivity.this).inflate(R.layout.module_shantou_pay_item_bus, null);
                    TextView tvTitle = tmp.findViewById(R.id.tv_title);
                    TextView tvDesc = tmp.findViewById(R.id.tv_desc);
                    if (i == 0) {
                        tvTitle.setText("总价");
                        tvDesc.setText(NumberUtils.formatDouble(mOrder.getOrderPrice()) + "元");
                    }
                    if (i == 1) {
                        tvTitle.setText("支付金额");
                        tvDesc.setText(NumberUtils.formatDouble(mOrderDetail.payInfo.getRealPrice()) + "元");
                    }
                    if (i == 2) {
                        tvTitle.setText("支付方式");
                        tvDesc.setText(mOrderDetail.payInfo.paymentTypeDisplay);
                    }
                    if (i == 3) {
                        tvTitle.setText("支付完成时间");
                        tvDesc.setText(mOrderDetail.payInfo.payTime);
                    }
                    tmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(App.Instance(), 30)));
                    mPayView.addView(tmp);
                }
            } else {
                mLayoutPay.setVisibility(View.GONE);
            }
        }

        // A paid order shows neither invoice nor refund.
        if (mOrder.status == STOrderStatusEnum.PAID.getStatus()) {
            mLayoutInvoice.setVisibility(View.GONE);
            mLayoutRefund.setVisibility(View.GONE);
        }

        // A completed order hides refunds and shows the company name and taxpayer number when an
        // invoice exists; otherwise the invoice section is hidden.
        if (mOrder.status == STOrderStatusEnum.COMPLETED.getStatus()) {
            mLayoutRefund.setVisibility(View.GONE);
            if (mOrderDetail.invoice != null) {
                mLayoutInvoice.setVisibility(View.VISIBLE);
                for (int i = 0; i < 2; i++) {
                    View tmp = LayoutInflater.from(STOrderDetailActivity.this).inflate(R.layout.module_shantou_pay_item_bus, null);
                    TextView tvTitle = tmp.findViewById(R.id.tv_title);
                    TextView tvDesc = tmp.findViewById(R.id.tv_desc);
                    if (i == 0) {
                        tvTitle.setText("公司名称");
                        tvDesc.setText(mOrderDetail.invoice.companyName);
                    }
                    if (i == 1) {
                        tvTitle.setText("纳税人识别号");
                        tvDesc.setText(mOrderDetail.invoice.idenNumber);
                    }
                    tmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(App.Instance(), 30)));
                    mInvoiceView.addView(tmp);
                }
            } else {
                mLayoutInvoice.setVisibility(View.GONE);
            }
        }

        // Canceled: a payStatus of 1 hides the payment section, and any other value shows four
        // rows labelled as the deposit paid. A null payInfo also hides it. Refund amount, method
        // and time are shown only when refundInfo exists.
        if (mOrder.status == STOrderStatusEnum.CANCELED.getStatus()) {
            mLayoutInvoice.setVisibility(View.GONE);
            PayInfo payInfo = mOrderDetail.payInfo;
            if (payInfo != null) {
                if (payInfo.payStatus == 1) {
                    mLayoutPay.setVisibility(View.GONE);
                } else {
                    mLayoutPay.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 4; i++) {
                        View tmp = LayoutInflater.from(STOrderDetailActivity.this).inflate(R.layout.module_shantou_pay_item_bus, null);
                        TextView tvTitle = tmp.findViewById(R.id.tv_title);
                        TextView tvDesc = tmp.findViewById(R.id.tv_desc);
                        if (i == 0) {
                            tvTitle.setText("总价");
                            tvDesc.setText(NumberUtils.formatDouble(mOrder.getOrderPrice()) + "元");
                        }
                        if (i == 1) {
                            tvTitle.setText("已付预付款");
                            tvDesc.setText(NumberUtils.formatDouble(mOrderDetail.payInfo.getRealPrice()) + "元");
                        }
                        if (i == 2) {
                            tvTitle.setText("支付方式");
                            tvDesc.setText(mOrderDetail.payInfo.paymentTypeDisplay);
                        }
                        if (i == 3) {
                            tvTitle.setText("支付时间");
                            tvDesc.setText(mOrderDetail.payInfo.payTime);
                        }
                        tmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(App.Instance(), 30)));
                        mPayView.addView(tmp);
                    }
                }
            } else {
                mLayoutPay.setVisibility(View.GONE);
            }

            if (mOrderDetail.refundInfo != null) {
                mLayoutRefund.setVisibility(View.VISIBLE);
                for (int i = 0; i < 3; i++) {
                    View tmp = LayoutInflater.from(STOrderDetailActivity.this).inflate(R.layout.module_shantou_pay_item_bus, null);
                    TextView tvTitle = tmp.findViewById(R.id.tv_title);
                    TextView tvDesc = tmp.findViewById(R.id.tv_desc);
                    if (i == 0) {
                        tvTitle.setText("退款金额");
                        tvDesc.setText(NumberUtils.formatDouble(mOrderDetail.refundInfo.getRefundPrice()) + "元");
                    }
                    if (i == 1) {
                        tvTitle.setText("退款方式");
                        tvDesc.setText(mOrderDetail.refundInfo.refundTypeDisplay);
                    }
                    if (i == 2) {
                        tvTitle.setText("退款时间");
                        tvDesc.setText(mOrderDetail.refundInfo.refundTime);
                    }
                    tmp.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(App.Instance(), 30)));
                    mRefundView.addView(tmp);
                }
            } else {
                mLayoutRefund.setVisibility(View.GONE);
            }
        }

        // Runs for every status this helper handles, after the section logic above.
        mLayoutBottom.setVisibility(View.GONE);
    }

    /**
     * Cancelling always goes through the confirmation dialog first.
     */
    private void doCancel() {
        showCancelDialog();
    }

    private void showCancelDialog() {
        // The positive button ("再想想") only closes the dialog; only the negative button ("确认")
        // calls cancel. Its result reaches showCancelSuccess or showActionFailed.
        new MaterialDialog.Builder(STOrderDetailActivity.this)
                .title("提示")
                .content("是否确认取消订单？")
                .positiveText("再想想")
                .negativeText("确认").onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                showProcessDialog();
                mPresenter.cancel(mCondition);
            }
        }).show();
    }

    @Override
    public void showCancelSuccess() {
        dismissProcessDialog();
        toastMsg("订单取消成功");
        STOrderActivity.launch(STOrderDetailActivity.this);
    }

    @Override
    public void showError(String error) {
        dismissProcessDialog();
        toastMsg(error);
        finish();
    }

    @Override
    public void showActionFailed(String error) {
        dismissProcessDialog();
        toastMsg(error);
    }

    @Override
    public void showStationSuccess(List<MiddleStation> startStations, List<MiddleStation> endStations) {
        dismissProcessDialog();
        ArrayList<MiddleStation> returnList1 = new ArrayList<>();
        returnList1.addAll(startStations);
        ArrayList<MiddleStation> returnList2 = new ArrayList<>();
        returnList2.addAll(endStations);

        MiddleStation mMiddleStationBegin = null;
        MiddleStation mMiddleStationEnd = null;

        if (ValidateUtils.isNotEmptyList(returnList1) && returnList1.size() >= 2) {
            mMiddleStationBegin = returnList1.get(0);
            mMiddleStationEnd = returnList1.get(returnList1.size() - 1);
            returnList1.remove(0);
            returnList1.remove(returnList1.size() - 1);
        }

        // The return list loses its first and last entries the same way, but those entries are not
        // kept.
        if (ValidateUtils.isNotEmptyList(returnList2) && returnList2.size() >= 2) {
            returnList2.remove(0);
            returnList2.remove(returnList2.size() - 1);
        }

        // Any tripType other than 1 is passed on as 2, so the station screen only receives 1 or 2.
        int tripType = mOrder.tripType;
        if (tripType != 1){
            tripType = 2;
        }

        MiddleStationActivity.launch(STOrderDetailActivity.this, mMiddleStationBegin, mMiddleStationEnd, returnList1, returnList2, tripType, 4);
    }

}
