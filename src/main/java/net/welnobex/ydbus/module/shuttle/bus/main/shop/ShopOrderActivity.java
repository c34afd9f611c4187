/*
 * Shows a pending shop order and drives its payment within a 15-minute window. The order id from
 * the launching intent is sent to the presenter, and the detail it returns is drawn into the views
 * by setData. setData also keeps the detail in mOrdersDetail, which h5Pay and the pay-result
 * listener read later. setData then either starts the presenter's countdown and opens the H5 pay
 * dialog at once, or cancels the order if the window has already passed. A reported payment
 * success is confirmed with a server status query before the success page opens. A countdown that
 * reaches zero cancels the order, as does confirming the cancel dialog.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.TranslucentStatusCompat;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.dialog.CommontDialog;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.bus.main.adapter.CommitOrderRecycleAdapter;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsOrdersDetailResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsRoderDetailBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.QuryPayOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 待支付订单倒计时
 **/
public class ShopOrderActivity extends AppBaseActivity<ShopOrdersContract.IView, ShopOrdersContract.IPresenter> implements ShopOrdersContract.IView {

    @BindView(R.id.shop_list_order)
    RecyclerView mRecyclerView;
    @BindView(R.id.order_times)
    TextView mOrdersTimeView;
    @BindView(R.id.order_line)
    TextView mOrdersLineView;
    @BindView(R.id.order_station_on)
    TextView mOnshationeView;
    @BindView(R.id.order_station_off)
    TextView mOffshationeView;
    @BindView(R.id.order_total_price)
    TextView mPriceView;
    @BindView(R.id.detail_pay_time)
    TextView mPayTimeBnt;

    private CommitOrderRecycleAdapter mTypeRecycleAdapter;
    private long mGoodsOrderId;
    private GoodsOrdersDetailResultBean mOrdersDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TranslucentStatusCompat.requestTranslucentStatus(this);
        super.onCreate(savedInstanceState);
        ToolBarUtils.requestStatusBarLight(this, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected ShopOrdersContract.IPresenter initPresenter() {
        return new ShopOrdersPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.shop_order_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Falls back to 0 when the extra is missing; launch always puts it under the same
        // "orderId" key.
        mGoodsOrderId = getIntent().getLongExtra("orderId", 0);

        showProcessDialog(true);
        mPresenter.queryGoodesDetail(mGoodsOrderId);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @OnClick({R.id.back_finish_btn, R.id.detail_pay_ly, R.id.btn_cancel_order})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_finish_btn:
                finish();
                break;
            case R.id.detail_pay_ly:
                // The spinner shown here must be dismissed by h5Pay itself on each early return,
                // because no network call follows in those cases.
                showProcessDialog();
                h5Pay();
                break;
            case R.id.btn_cancel_order:
                CancelOrderDialog();
                break;
        }
    }

    /**
     * The dialog's confirm listener is the only path from the cancel button to cancelOrders.
     */
    private void CancelOrderDialog() {
        new CommontDialog(this, "温馨提示", "不了", "取消订单", "确定要取消订单吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOrders();
            }
        });
    }


    private void cancelOrders() {
        showProcessDialog(true);
        mPresenter.cancelOrder(mGoodsOrderId);
    }


    /**
     * Builds the pay request from mOrdersDetail and the current city, then shows the H5 payment
     * dialog. It returns early while the detail is not loaded or on a rapid repeat call.
     */
    private void h5Pay() {
        if (ClickUtils.isFastClick()) {
            dismissProcessDialog();
            return;
        }
        if (mOrdersDetail == null) {
            dismissProcessDialog();
            return;
        }

        OperationCity operationCity = App.getInstance().getCurrentCity();

        // Apart from ids taken from the loaded detail and the city, every field gets a fixed
        // value: ticketType 2, coupon 0, zero counts, an empty schedule time and all flags false.
        PayTicketOrder order = new PayTicketOrder();
        order.cityId = operationCity.cityId;
        order.companyId = String.valueOf(mOrdersDetail.companyId);
        // The pay dialog uses centerOrderId, not the goodsOrderId sent by the launcher. The later
        // status query uses the same id.
        order.orderId = mOrdersDetail.centerOrderId;
        order.bizType = mOrdersDetail.bizType;
        order.couponId = 0;
        order.ticketType = 2;
        order.maxReserveDays = 0;
        order.scheduleTime = "";
        order.passengerNum = 0;
        order.scheduleNum = 0;
        order.existReservedOrder = false;
        order.returnTraffic = false;
        order.cityName = operationCity.cityName;
        order.returnSztFace = false;
        // lineId is filled with the line name, as the field stands.
        order.lineId = mOrdersDetail.lineName;

        PayH5WebDialog payH5WebDialog = new PayH5WebDialog(this, order);
        payH5WebDialog.setCallBack(true);
        payH5WebDialog.setOnPayResultListener(new OnPayResultListener() {
            @Override
            public void onPayType(int payType) {
            }

            @Override
            public void onPaySuccess(int paytype, int code) {
                // Skips a second success callback that arrives in quick succession, so the status
                // query is not sent twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Payment is not treated as done until onPayStatusQuerySuccess sees payStatus 1.
                mPresenter.quryPayStatusQuery(mOrdersDetail.centerOrderId);
            }

            @Override
            public void onPayFailed(int paytype, String msg) {
            }
        });
        payH5WebDialog.show();
    }

    public static void launch(Context context, long orderId) {
        Intent intent = new Intent(context, ShopOrderActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    @Override
    protected String getPageTitle() {
        return "提交订单";
    }

    @Override
    public void onError(String errorMessage) {
        dismissProcessDialog();
        showToast(errorMessage);
    }

    @Override
    public void onGoodeDetailSuccess(GoodsOrdersDetailResultBean data) {
        dismissProcessDialog();

        setData(data);
    }

    @Override
    public void onGoodeDetailFail(String errorMessage) {
        dismissProcessDialog();
    }

    private void setData(GoodsOrdersDetailResultBean data) {

        // Returning on null leaves mOrdersDetail unset, so pay clicks then do nothing.
        if (data == null)
            return;

        mOrdersDetail = data;

        mOrdersTimeView.setText(data.ticketTimeStr);
        mOrdersLineView.setText(data.lineName);
        mOnshationeView.setText(data.getOnStation());
        mOffshationeView.setText(data.getOffStation());
        // The fee is divided as a double, so fractional amounts are kept: 1250 becomes 12.5 before
        // formatting.
        String formatPricr = NumberUtils.formatDouble2(data.totalFee * 1.0 / 100.0);
        mPriceView.setText(formatPricr);

        List<GoodsRoderDetailBean> numberItem = data.goodsOrderDetailItemResList;
        // The adapter is only installed for a non-empty item list; otherwise the list stays blank.
        if (numberItem != null && numberItem.size() > 0) {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(RecyclerView.VERTICAL);
            mRecyclerView.setLayoutManager(manager);
            mTypeRecycleAdapter = new CommitOrderRecycleAdapter(data.goodsOrderDetailItemResList);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setAdapter(mTypeRecycleAdapter);
        }

        // orderTime must be a numeric string, or parseLong throws NumberFormatException.
        long createTime = Long.parseLong(data.orderTime);
        long currentTime = System.currentTimeMillis();
        // Seconds left in a 900-second window, counted from the order time in milliseconds. An
        // order placed 600000 ms ago gives 900 - 600 = 300, so the countdown starts.
        int countdown = 900 - (int) ((currentTime - Long.parseLong(data.orderTime)) / 1000);
        if (countdown > 0) {
            // 支付倒计时15分钟
            mPresenter.countDown(createTime);
        } else {
            // An expired order is cancelled, and the return stops the pay dialog from opening.
            cancelOrders();
            return;
        }

        // 进入时直接调用H5支付
        h5Pay();
    }


    @Override
    public void onPayStatusQuerySuccess(QuryPayOrdersResultBean data) {
        dismissProcessDialog();
        // Any payStatus other than 1 counts as failed, and the user stays on this screen.
        if (data.payStatus == 1) {
            showToast("支付成功");
            ShopOrderPaySucessfulActivity.launch(this, mOrdersDetail);
            finish();
        } else {
            showToast("支付失败");
        }
    }

    @Override
    public void onPayStatusQueryFail(String errorMessage) {
        dismissProcessDialog();
        showToast(errorMessage);
    }

    @Override
    public void showCountDown(int second) {
        LogUtils.d("showCountDown", "倒计时 --- " + second);

        if (second > 0) {
            // 125 seconds gives minute 2 and scend 5, shown as "(02分05秒)".
            int minute = second / 60;
            int scend = second % 60;
            NumberFormat decimalFormat = new DecimalFormat("00");//不足2位时以0补足
            mPayTimeBnt.setText("(" + decimalFormat.format(minute) + "分" + decimalFormat.format(scend) + "秒)");
        } else {
            // Reaching zero, or a negative value, cancels the order through the same path as the
            // cancel dialog.
            cancelOrders();
        }
    }

    @Override
    public void onCancelOrderSuccess(String data) {
        dismissProcessDialog();
        // The server's message is shown before the screen closes.
        showToast(data);
        finish();
    }
}
