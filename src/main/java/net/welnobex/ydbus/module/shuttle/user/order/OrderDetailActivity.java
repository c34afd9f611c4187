/*
 * Shows one shuttle order's details and lets the user pay, cancel, copy the order number or open a
 * trip's ticket page. initData reads the biz type and order number from the launch intent, and
 * refresh asks the presenter for the detail. The presenter answers through the view callbacks:
 * showOrderDetailSuccess fills the screen, stores the order in mOrder and fires a second query.
 * That query's result, mUserOrder, is what h5Pay needs to build a payment request. Pay, cancel and
 * ticket actions all read mOrder, so they only work after a detail load has succeeded; action and
 * payment results reload the page through refresh, as does returning to the activity.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shuttle.OrderBean;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTravel;
import net.welnobex.ydbus.dialog.CommontDialog;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.appoint.AppointTicketDetailActivity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.module.smallbus.appoint.SmallBusAppointActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.citybus.CityBusTicketDetailActivity;
import net.welnobex.ydbus.module.shantou.line.RentRouteActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.ticket.detail.ShuttleTicketDetailActivity;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelCondition;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class OrderDetailActivity extends AppBaseActivity<OrderContract.IOrderView, OrderContract.IOrderPresenter> implements OrderContract.IOrderView, BaseRecyclerViewAdapter.OnLoadingMoreListener, BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.state_layout)
    StateViewLayout stateViewLayout;

    @BindView(R.id.order_status)
    TextView mOrderStatus;
    @BindView(R.id.order_status_des)
    TextView mOrderStatusDes;
    @BindView(R.id.order_number)
    TextView mOrderNumber;
    @BindView(R.id.order_time)
    TextView mOrderTime;
    @BindView(R.id.order_pay_lable)
    TextView mOrderLable;
    @BindView(R.id.detail_pay_time)
    TextView mPayTime;
    @BindView(R.id.order_price)
    TextView mOrderPrice;
    @BindView(R.id.order_total_price)
    TextView mOrderTotalPrice;
    @BindView(R.id.order_trip_recyclerview)
    RecyclerView mTripRecyclerView;
    @BindView(R.id.order_return_recyclerview)
    RecyclerView mReturnRecyclerView;

    @BindView(R.id.order_return_ly)
    View mReturnLy;

    @BindView(R.id.add_ticket_lable)
    View mAddTicketLableTv;

    @BindView(R.id.add_ticket_lable2)
    View mAddTicketLableTv2;

    /**
     * Reused for every ticket query from a bizType 3 trip; only its ticketId is rewritten before
     * each call.
     */
    private TravelCondition mCondition = new TravelCondition();

    /**
     * Trip list from the last successful load; onItemClick looks items up here by adapter
     * position, so it must stay the same list that was given to the trip adapter.
     */
    private List<ShuttleTravel> mTripDetailList;
    @BindView(R.id.order_pay_bottom_layout)
    View mPayBottomLy;

    @BindView(R.id.detail_pay_bottomline)
    View mPayBottomLine;

    /**
     * Both are read once from the intent in initData and reused for every detail reload; bizType
     * becomes 0 when the extra is missing.
     */
    private int bizType;
    private String orderNo;
    /**
     * Set by showOrderDetailSuccess and null until then; the countdown cancel, the cancel button,
     * the pay confirmation and the bizType 3 check all dereference it.
     */
    private OrderBean mOrder;

    /**
     * Filled asynchronously by onWillPayDetailSuccess after queryOrder; h5Pay treats null as not
     * yet loaded.
     */
    private ShuttleOrder mUserOrder;

    /**
     * The extra keys written here must match the ones read in initData.
     */
    public static void launch(Context context, int bizType, String orderNo) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("Key_bizType", bizType);
        intent.putExtra("Key_orderNo", orderNo);
        context.startActivity(intent);

    }


    @Override
    protected int getContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        bizType = getIntent().getIntExtra("Key_bizType", 0);
        orderNo = getIntent().getStringExtra("Key_orderNo");
        // initView runs first so the refresh listener and state layout are ready before refresh
        // starts the request.
        initView();
        refresh();
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "订单详情";
    }

    @Override
    protected OrderPresenter initPresenter() {
        return new OrderPresenter(mLifecycleProvider, getHandler());
    }

    private void initView() {
        requestBaseInit(mToolBar, getPageTitle());
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        // Pull-to-refresh reloads the same order without the blocking progress dialog that refresh
        // shows.
        swipeRefreshLayout.setOnRefreshListener(() -> mPresenter.QueryOrderDetail(bizType, orderNo));
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        // Kept off until the first detail load succeeds, so a pull cannot start before the page
        // has data; showOrderDetailSuccess turns it on.
        swipeRefreshLayout.setEnabled(false);
    }

    private void refresh() {
        // Hides the status text and pay bar until setStatusDecsText decides, from the new data,
        // whether they belong.
        mOrderStatusDes.setVisibility(View.GONE);
        mPayBottomLy.setVisibility(View.GONE);
        mPayBottomLine.setVisibility(View.GONE);
        this.showProcessDialog(true);
        mPresenter.QueryOrderDetail(bizType, orderNo);
    }

    /**
     * 倒计时
     */
    @Override
    public void showCountDown(int seconds) {
        // Example: seconds = 125 gives minute 2 and second 5, shown as (剩余02分05秒); the "00"
        // pattern pads each part to two digits.
        if (seconds > 0) {
            int minute = seconds / 60;
            int second = seconds % 60;
            NumberFormat df = new DecimalFormat("00");
            mPayTime.setText("(剩余" + df.format(minute) + "分" + df.format(second) + "秒)");
        } else {
            // When the count reaches zero or below, the order is cancelled with code 9, unlike the
            // code 0 sent for a cancel the user confirms; the resulting action callback then
            // reloads the page.
            mPresenter.cancelOrder(mOrder.centerOrderId, 9);
        }
    }

    @Override
    public void showCountFailed(String reason) {

    }

    @Override
    public void showOrderListSuccess(List<OrderBean> data) {

    }

    @Override
    public void showOrderDetailSuccess(OrderBean data) {
        this.dismissProcessDialog();
        mOrder = data;
        // Starts the query whose result lands in onWillPayDetailSuccess; mOrder is assigned first
        // because later callbacks read it.
        mPresenter.queryOrder(data.centerOrderId);
        stateViewLayout.switchStatus(Status.STATUS_NORMAL);
        swipeRefreshLayout.setEnabled(true);
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        // Both extra labels and the trip adapter's right-hand indicator follow uplusSubOrder: for
        // such orders the labels are shown and the indicator is hidden.
        mAddTicketLableTv.setVisibility(data.uplusSubOrder ? View.VISIBLE : View.GONE);
        mAddTicketLableTv2.setVisibility(data.uplusSubOrder ? View.VISIBLE : View.GONE);
        // payFlag 1 labels the amount as actually paid; any other value labels it as the amount
        // due.
        mOrderLable.setText(data.payFlag == 1 ? "实付款:" : "应付款:");
        mOrderStatus.setText(data.statusDesc);
        // The order time string also serves as the start of the 15-minute payment window.
        setStatusDecsText(data.status, TimeUtil.getMills(data.orderTimeStr));
        mOrderNumber.setText(data.orderNo);
        mOrderTime.setText(data.orderTimeStr);
        mOrderPrice.setText("￥" + NumberUtils.formatDouble2(data.totalPrice));
        mOrderTotalPrice.setText(NumberUtils.formatDouble2(data.actualPaid));
        // With a null or empty trip list, the previous adapter and mTripDetailList are left as
        // they were.
        if (data.tripDetailList != null && data.tripDetailList.size() > 0) {
            mTripDetailList = data.tripDetailList;
            // Clears the flag on the first trip only; the divider below is built from the same
            // adapter.
            data.tripDetailList.get(0).isShowLine = false;
            // Vertical scrolling is turned off for this list's layout manager; the return list
            // below does the same.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mTripRecyclerView.setLayoutManager(layoutManager);
            OrderTripAdapter adapter = new OrderTripAdapter(data.tripDetailList);
            adapter.setShowRight(!data.uplusSubOrder);
            // Drops the divider added by an earlier load so repeated refreshes do not stack
            // dividers.
            if (mTripRecyclerView.getItemDecorationCount() > 0) mTripRecyclerView.removeItemDecorationAt(0);
            mTripRecyclerView.addItemDecoration(new DrawableDivider(adapter));
            mTripRecyclerView.setAdapter(adapter);

            // Item clicks go to onItemClick, which indexes the mTripDetailList set above.
            adapter.setOnRecyclerViewItemClickListener(this);
        }

        // The refund section is shown only when the list has entries and hidden otherwise.
        if (data.refundResList != null && data.refundResList.size() > 0) {
            mReturnLy.setVisibility(View.VISIBLE);
            data.refundResList.get(0).isShowLine = false;
            LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            mReturnRecyclerView.setLayoutManager(layoutManager);
            OrderReturnAdapter adapter = new OrderReturnAdapter(data.refundResList);
            if (mReturnRecyclerView.getItemDecorationCount() > 0) mReturnRecyclerView.removeItemDecorationAt(0);
            mReturnRecyclerView.addItemDecoration(new DrawableDivider(adapter));
            mReturnRecyclerView.setAdapter(adapter);
        } else {
            mReturnLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void showActionSuccess(String mess) {
        this.dismissProcessDialog();
        ToastUtils.showToastCenter(this, mess);
        // Both outcomes reload the detail so the shown status matches the server after the action.
        refresh();
    }

    @Override
    public void showActionFailed(String reason) {
        this.dismissProcessDialog();
        ToastUtils.showToastCenter(this, reason);
        refresh();
    }

    @Override
    public void showError(String message) {
        this.dismissProcessDialog();
        ToolBarUtils.stopRefresh(swipeRefreshLayout);
        // Tapping the error view retries with a full refresh.
        stateViewLayout.switchStatus(Status.STATUS_ERROR);
        stateViewLayout.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
    }


    private void setStatusDecsText(int status, long payTime) {
        LogUtils.d("setStatusDecsText", "status  --- " + status);
        // Resets all three views first, so a status other than 0 or 9 leaves them hidden.
        mOrderStatusDes.setVisibility(View.GONE);
        mPayBottomLy.setVisibility(View.GONE);
        mPayBottomLine.setVisibility(View.GONE);
        switch (status) {
            case 0:
                mOrderStatusDes.setVisibility(View.VISIBLE);
                mPayBottomLine.setVisibility(View.VISIBLE);
                mOrderStatusDes.setText("请在15分钟内完成支付，超时系统会自动取消订单。");
                // Seconds left in the 900-second window: an order placed 300 s ago gives 900 - 300
                // = 600, so the pay bar is shown and the presenter counts down. At 900 s or more
                // the bar stays hidden and only the notice and line show.
                long time = 60 * 15 - (int) ((System.currentTimeMillis() - payTime) / 1000);
                if (time > 0) {
                    mPayBottomLy.setVisibility(View.VISIBLE);
                    // The presenter reports each tick through showCountDown.
                    mPresenter.countDown(payTime);
                }
                break;
            case 9:
                mOrderStatusDes.setVisibility(View.VISIBLE);
                mOrderStatusDes.setText("支付超时系统取消");
                break;

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity comes back to the front, for example after a launched
        // ticket page or payment screen.
        refresh();
    }

    @OnClick({R.id.order_copy, R.id.detail_pay_ly, R.id.detail_cancel_order})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_copy:
                // Copies the text currently shown, which showOrderDetailSuccess set from the order
                // number.
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cmb.setPrimaryClip(ClipData.newPlainText(null, mOrderNumber.getText().toString()));
                ToastUtils.showToastCenter(this, "复制成功");
                break;
            case R.id.detail_pay_ly:
                h5Pay();
                break;
            case R.id.detail_cancel_order:
                // Cancelling passes the center order id, not the orderNo from the intent.
                showConfirmCancel(mOrder.centerOrderId);
                break;
        }
    }

    @Override
    public void onWillPayDetailSuccess(ShuttleOrder data) {
        mUserOrder = data;
    }

    private void h5Pay() {
        // Rapid repeat taps are ignored.
        if (ClickUtils.isFastClick()) return;
        // Without the pay detail, the tap only re-requests it and returns; the user has to tap
        // again once onWillPayDetailSuccess has stored it.
        if (mUserOrder == null) {
            mPresenter.queryOrder(mOrder.centerOrderId);
            return;
        }
        // Builds the payment request entirely from mUserOrder; companyId and orderId are converted
        // to strings.
        PayTicketOrder order = new PayTicketOrder();
        order.cityId = mUserOrder.cityId;
        order.companyId = String.valueOf(mUserOrder.companyId);
        order.orderId = String.valueOf(mUserOrder.orderId);
        order.bizType = mUserOrder.bizType;
        order.couponId = mUserOrder.userCouponId;
        order.ticketType = mUserOrder.ticketType;
        order.maxReserveDays = mUserOrder.maxReserveDays;
        order.scheduleTime = mUserOrder.scheduleTime;
        order.passengerNum = mUserOrder.passengerNum;
        order.scheduleNum = mUserOrder.scheduleNum;
        order.existReservedOrder = mUserOrder.existReservedOrder;
        order.returnTraffic = mUserOrder.returnTraffic;
        order.cityName = mUserOrder.cityName;
        order.returnSztFace = mUserOrder.returnSztFace;
        order.lineId = mUserOrder.lineInfo.lineId;
        PayH5WebDialog dialog = new PayH5WebDialog(this, order);
        dialog.setCallBack(true);
        dialog.setOnPayResultListener(new OnPayResultListener() {
            @Override
            public void onPaySuccess(int payType, int ticketId) {
                // A successful payment is confirmed with the server, and the answer arrives in
                // showConfirmSuccess.
                if (!ClickUtils.isFastClick())
                    mPresenter.confirmPay(mOrder.centerOrderId);
            }

            @Override
            public void onPayFailed(int payType, String reason) {

            }

            @Override
            public void onPayType(int payType) {

            }

        });
        dialog.show();

    }

    /**
     * The parameter shadows the orderNo field and holds the center order id passed from onClick.
     */
    private void showConfirmCancel(String orderNo) {
        CommontDialog dialog = new CommontDialog(this, "取消订单", "再想想", "确定取消", "你正在进行订单取消操作，请确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog();
                // Code 0 marks a cancel the user confirmed; the result reloads the page through
                // the action callbacks.
                mPresenter.cancelOrder(orderNo, 0);
            }
        });
    }

    @Override
    public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {

    }

    @Override
    public void requestMoreData() {
        // Reloads the same order rather than fetching a further page.
        showProcessDialog(true);
        mPresenter.QueryOrderDetail(bizType, orderNo);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (mTripDetailList == null || mTripDetailList.size() <= 0) {
            return;
        }
        ShuttleTravel shuttleTravel = mTripDetailList.get(position);

        // Trips with status 0 or 10 open nothing; other statuses are routed by bizType, and
        // unlisted types do nothing.
        if (shuttleTravel.status != 0 && shuttleTravel.status != 10) {
            switch (shuttleTravel.bizType) {
                case 1:
                case 12:
                case 18:
                    ShuttleTicketDetailActivity.launch(this, shuttleTravel.ticketId);
                    break;
                case 17:
                    // Rental routes open only for statuses 1 to 4 and 9.
                    if (shuttleTravel.status == 1
                            || shuttleTravel.status == 2
                            || shuttleTravel.status == 3
                            || shuttleTravel.status == 4
                            || shuttleTravel.status == 9) {
                        RentRouteActivity.launch(this, shuttleTravel.ticketId);
                    }
                    break;
                case 19:
                    AppointTicketDetailActivity.launch(this, shuttleTravel.ticketId);
                    break;
                case 3:
                    // Sub-orders of this type do not open ticket details.
                    if (mOrder.uplusSubOrder) {
                        return;
                    }
                    this.showProcessDialog(true);
                    mCondition.ticketId = shuttleTravel.ticketId;
                    // The ticket result comes back in showTicketSuccess or showTicketFailed, both
                    // of which dismiss the progress dialog shown here.
                    mPresenter.queryTicket(mCondition);
                    break;
                case 23:
                    // The ticket id is narrowed to int for this screen.
                    CityBusTicketDetailActivity.launch(this, (int) shuttleTravel.ticketId);
                    break;
            }
            LogUtils.d("onItemChildClick", "---  onItemClick");
        }

    }

    @Override
    public void showTicketSuccess(Ticket ticket) {
        this.dismissProcessDialog();
        // orderAppointment 1 opens the route screen with true. A value of 2 opens the appointment
        // screen when appointmentOrderRideStatus is 1, and the route screen with false otherwise.
        // Any other value only closes the progress dialog.
        if (ticket.orderAppointment == 1) {
            SmallBusRouteActivity.launch(this, ticket.ticketId, true, 0);
        }
        if (ticket.orderAppointment == 2) {
            if (ticket.appointmentOrderRideStatus == 1) {
                SmallBusAppointActivity.launch(this, ticket);
            } else {
                SmallBusRouteActivity.launch(this, ticket.ticketId, false, 0);
            }
        }
    }

    @Override
    public void showTicketFailed(String reason) {
        this.dismissProcessDialog();
        ToastUtils.showToastCenter(this, reason);
    }

    @Override
    public void showConfirmSuccess(ShuttleOrder data) {
        this.dismissProcessDialog();
        // Only payStatus 1 counts as paid and triggers a reload; any other value shows the failure
        // toast and leaves the page as it is.
        if (data.payStatus == 1) {
            ToastUtils.showToastCenter(this, "支付成功");
            refresh();
        } else {
            ToastUtils.showToastCenter(this, "支付失败");
        }
    }
}
