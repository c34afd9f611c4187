/*
 * Shows the details of one user order and the actions allowed on it. The order read from the
 * launching intent is only a seed: each onStart asks the presenter to reload it, and setupOrder
 * renders the result, including a bottom fragment chosen from the order's status. That fragment's
 * actions call back into public methods here, which either open dialogs or ask the presenter for
 * refund, alter, cancel or fare-adjustment data. Payment results return on two paths: WeChat
 * through a PayResultEvent on the event bus, and Alipay through a handler message posted from a
 * worker thread. Both paths reload the order on success.
 */
package net.welnobex.ydbus.module.user.order.detail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.Payment;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.RefundTicketInfo;
import net.welnobex.model.entity.TicketDayInfo;
import net.welnobex.model.table.OrderItem;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.RefundTicketContainer;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancelLoginEvent;
import net.welnobex.ydbus.bus.event.PayResultEvent;
import net.welnobex.ydbus.keeper.PayPageKeeper;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.pay.PayUtils;
import net.welnobex.ydbus.module.longline.alter.LonglineAlterTicketActivity;
import net.welnobex.ydbus.module.longline.refund.LongLineRefundTicketActivity;
import net.welnobex.ydbus.module.longline.ticket.detail.TicketDetailLonglineActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.order.detail.alter.AlterTicketNewActivity;
import net.welnobex.ydbus.module.user.order.detail.refund.multi.RefundTicketNewActivity;
import net.welnobex.ydbus.module.user.order.detail.status.BuyAgainFragment;
import net.welnobex.ydbus.module.user.order.detail.status.CancleFragment;
import net.welnobex.ydbus.module.user.order.detail.status.PaidFragment;
import net.welnobex.ydbus.module.user.order.detail.status.PreordainFragment;
import net.welnobex.ydbus.module.user.order.detail.status.UnPaidFragment;
import net.welnobex.ydbus.module.user.order.detail.status.VernifyFailFragment;
import net.welnobex.ydbus.module.user.ticket.detail.multi.TicketDetailNewActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.OrderDetailItemView;

import org.greenrobot.eventbus.Subscribe;

/**
 * View side of the order-detail contract. The presenter answers requests by calling the overridden
 * view methods below, such as setupOrder, onAlterTikcetsLoaded, onRefundTicketInfoLoaded_V2,
 * onApplyFareAdjustmentSuccess and onCloseActivity.
 */
public class UserOrderDetailActivity extends AppBaseActivity<UserOrderDetailContract.IUserOrderDetailView, UserOrderDetailContract.IUserOrderDetailPresenter> implements UserOrderDetailContract.IUserOrderDetailView, Constant {

    /**
     * Copied from the last order passed to setupOrder and null until then. The ticket-day click
     * handler adds them to DayRouteTicketInfo only when set.
     */
    private String mOrderId;
    private String mRouteId;

    @BindView(R.id.order_detail_refund_info_container)
    RelativeLayout mRlRefundInfoContainer;
    @BindView(R.id.order_detail_refund_info_container_parent)
    LinearLayout mRlRefundInfoContainerParent;
    @BindView(R.id.order_detail_ll_szt_warming)
    LinearLayout mLLSZTWarming;
    @BindView(R.id.order_detail_refund_info_detail)
    RecyclerView mRVRefundDetail;
    @BindView(R.id.order_detail_recycle_view_day)
    RecyclerView mRecyclerViewOrderDay;
    @BindView(R.id.order_detail_bottom_container)
    FrameLayout mBottomContainer;
    @BindView(R.id.order_line_no)
    TextView orderLineNo;
    @BindView(R.id.order_detail_discount_coupon)
    OrderDetailItemView orderDetailDiscountCoupon;
    @BindView(R.id.order_detail_money)
    OrderDetailItemView orderDetailMoney;
    @BindView(R.id.orderDetailPayTime)
    OrderDetailItemView orderDetailPayTime;
    @BindView(R.id.orderDetailNum)
    OrderDetailItemView mOrderDetailNum;
    @BindView(R.id.orderDetailCreateTime)
    OrderDetailItemView mOrderDetailCreateTime;
    @BindView(R.id.orderDetailPrice)
    OrderDetailItemView mOrderDetailPrice;
    @BindView(R.id.orderDetailPayWay)
    OrderDetailItemView mOrderDetailPayWay;
    @BindView(R.id.start_time)
    TextView mStartTime;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.startStationNameView)
    TextView mStartStationNameView;
    @BindView(R.id.endStationNameView)
    TextView mEndStationNameView;
    @BindView(R.id.order_detail_tv_no_ticket)
    TextView mTvNotHaveTicket;
    @BindView(R.id.order_detail_tv_szt_warming)
    TextView mTvSZTWarming;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.order_detail_refund_info_detail_state)
    ImageView mIvDetailState;
    @BindView(R.id.order_detail_refund_info_count)
    TextView mTvRefundInfoCount;
    @BindView(R.id.order_detail_ticket_num)
    OrderDetailItemView orderDetailTicketNum;
    /**
     * Starts as the intent extra "extra_user_order". It is then replaced by every order given to
     * setupOrder, so later actions always use the most recently loaded state.
     */
    private UserOrder mUserOrder;
    private OrderTicketDayAdapter mOrderTicketAdapter;
    /**
     * The list handed to the day adapter when it is built. The item click handler looks up the
     * clicked position in it.
     */
    private List<TicketDayInfo> mTicketDayInfos = new ArrayList<>(0);
    /**
     * Countdown base passed to UnPaidFragment. It comes from the presenter on a normal load, or
     * from the current local time after a cancelled reservation.
     */
    private String mBaseCountDownTime;

    /**
     * Message.what used by the Alipay worker thread, so processMessage can tell its result apart
     * from other handler messages.
     */
    private final static int ALIPAY_SDK_FLAG = 1;

    /**
     * Created anew for each WeChat payment in weakWxPay, using the app id that belongs to the
     * payment's shroffAccount.
     */
    private IWXAPI msgApi;

    private static final String TAG = "UserOrderDetailActivity";
    /**
     * Alipay result strings are split on this character into key segments before resultStatus is
     * searched for.
     */
    private static final String ALIPAY_SEPERATER = ";";

    /**
     * Picks the cancel dialog by order type. The two flag checks are independent, so each flag
     * that is set shows its own dialog, and an order with neither flag does nothing.
     */
    public void cancelPreordain() {
        if (mUserOrder == null) {
            return;
        }
        if (mUserOrder.isSztOrder)
            doCancelReservation();
        if (mUserOrder.facePayOrder) {
            doCancelFaceReservation();
        }
    }

    /**
     * Asks for confirmation before cancelling a face-pay reservation. It sends the order id and
     * the ticketId of the first entry of facetOrderItemList, so that list must not be empty. The
     * progress dialog stays up until a presenter callback dismisses it.
     */
    private void doCancelFaceReservation() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否取消预约?")
                .positiveText("确认取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.cancelFacePreordain(mUserOrder.orderId, mUserOrder.facetOrderItemList.get(0).ticketId);
                    }
                })
                .negativeText("暂不")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Same confirmation flow as the face-pay variant, but for SZT reservations, calling
     * presenter.cancelPreordain with the first item's ticketId.
     */
    private void doCancelReservation() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否取消预约?")
                .positiveText("确认取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.cancelPreordain(mUserOrder.orderId, mUserOrder.facetOrderItemList.get(0).ticketId);
                    }
                })
                .negativeText("暂不")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Every exit through finish reports RESULT_OK to the caller, including the early finish when
     * the intent carried no order.
     */
    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_order_detail;
    }

    @Override
    protected String getPageTitle() {
        return "订单详情";
    }

    /**
     * Only builds the toolbar, the help button and the day list here. The order itself is loaded
     * in onStart, so it is also refreshed whenever the page becomes visible again.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        TextView rightBtn = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "帮助");
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goWeb("常见问题", ConfigParameter.H5_COMMOM_QUESTION, false);
            }
        });
        rightBtn.setTextSize(13);
        initView();
    }

    /**
     * Only the url reaches WebBrowserActivity; it is launched with false as its flag.
     */
    private void goWeb(String title, String url, boolean rightbtn) {
        WebBrowserActivity.launchForUrl(UserOrderDetailActivity.this, url, false);
    }

    /**
     * Needs a Serializable UserOrder under "extra_user_order". Without it the page shows a toast
     * and closes right away, before onStart can try a load.
     */
    private void initView() {
        mUserOrder = (UserOrder) getIntent().getSerializableExtra("extra_user_order");
        if (mUserOrder != null) {
            if (mUserOrder.onStation != null)
                mStartStationNameView.setText(mUserOrder.onStation.stationName);
            if (mUserOrder.offStation != null)
                mEndStationNameView.setText(mUserOrder.offStation.stationName);

            //显示该单号下包含的车票订单，以日的粒度显示
            mRecyclerViewOrderDay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mOrderTicketAdapter = new OrderTicketDayAdapter(mTicketDayInfos);
            mRecyclerViewOrderDay.addItemDecoration(new DrawableDivider(mOrderTicketAdapter));
            mOrderTicketAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Builds the ticket-detail request from the clicked day's ticketId (stored as
                    // ticketPrintId). The order and route ids are added only once a load has set
                    // them.
                    TicketDayInfo dayInfo = mTicketDayInfos.get(position);
                    DayRouteTicketInfo ticketInfo = new DayRouteTicketInfo();
                    ticketInfo.ticketPrintId = dayInfo.ticketId;
                    if (mOrderId != null) {
                        ticketInfo.orderId = mOrderId;
                    }
                    if (mRouteId != null) {
                        ticketInfo.routeId = mRouteId;
                    }
                    // lineType must be non-null when an order is present. The value "intercity"
                    // opens the long-line ticket detail. Both launches pass FROM_ORDER.
                    if (mUserOrder != null && mUserOrder.lineType.equals("intercity"))
                        TicketDetailLonglineActivity.launchWithLinePlanId(UserOrderDetailActivity.this, ticketInfo, TicketDetailLonglineActivity.FROM_ORDER);
                    else
                        TicketDetailNewActivity.launchWithLinePlanId(UserOrderDetailActivity.this, ticketInfo, TicketDetailNewActivity.FROM_ORDER);
                }
            });
            mRecyclerViewOrderDay.setAdapter(mOrderTicketAdapter);

        } else {
            //进入这里说明出现了非常严重的问题，Activity的跳转不应该有任何障碍的
            ToastUtils.showToastCenter(this, "获取订单信息失败");
            finish();
        }
    }

    /**
     * Shows the progress dialog, then requests a fresh order. setupOrder or showError dismisses
     * the dialog when the presenter answers.
     */
    private void loadUserOrderDetail() {
        showProcessDialog();
        mPresenter.loadOrderDetail(mUserOrder);
    }

    /**
     * Turns each order item that has a ticket into one day entry. The entry carries the ticket's
     * time, alter flag, status, print id, expiry and size. For example, three items where one has
     * a null ticket give two entries. A null or empty list returns early, so the adapter keeps
     * whatever it showed before.
     */
    private void processUserOrderItem(List<OrderItem> orderItems) {
        if (ValidateUtils.isEmptyList(orderItems)) {
            return;
        }
        List<TicketDayInfo> ticketDayInfos = new ArrayList<>();
        for (int i = 0; i < orderItems.size(); i++) {
            OrderItem orderItem = orderItems.get(i);
            if (orderItem.ticket == null) {
                continue;
            }
            String ticketDate = orderItem.ticket.ticketTime;
            Calendar calendar = Calendar.getInstance();
            // ticketTime is parsed into epoch millis, and ticketDay becomes that exact instant
            // taken from the Calendar.
            long ticketDateMillis = DateTimeUtils.formatyyyyMMddHHmm2Time(ticketDate);
            calendar.setTimeInMillis(ticketDateMillis);
            Calendar.getInstance();
            calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            TicketDayInfo ticketDayInfo = new TicketDayInfo();
            ticketDayInfo.ticketDay = calendar.getTime();
            ticketDayInfo.isAlter = orderItem.ticket.isAlter;
            if (orderItem.ticket != null) {
                ticketDayInfo.state = orderItem.ticket.status;
                ticketDayInfo.ticketId = orderItem.ticket.ticketPrintId;
            }
            ticketDayInfo.isExpired = orderItem.ticket.isExpired;
            ticketDayInfo.ticketSize = orderItem.ticket.ticketSize;
            ticketDayInfos.add(ticketDayInfo);
        }
        // Replaces the adapter contents with the freshly built entries instead of appending to
        // them.
        mOrderTicketAdapter.resetData(ticketDayInfos);
    }

    /**
     * Cancels the whole order through the presenter. The progress dialog is dismissed by whichever
     * callback answers.
     */
    public void onCancleClick() {
        if (mUserOrder == null) {
            return;
        }
        showProcessDialog();
        mPresenter.cancelOrder(mUserOrder.orderId);
    }

    /**
     * When the unpaid countdown ends, reloading picks up the server-side status, which then
     * selects a different bottom fragment.
     */
    public void onCountDownFinish() {
        loadUserOrderDetail();
    }

    /**
     * Opens the payment-method sheet. The user's choice goes on to createOrder.
     */
    public void onlineBuyTicket() {
        showSelectPayWayDialog();
    }

    /**
     * Chooses the flow from the two permission flags. If both are true, a sheet lets the user
     * pick. If only refund is allowed, refund info loads directly, and if only alter is allowed,
     * alter info loads directly. If neither is allowed, a toast is shown. For example,
     * canAlterTicket=false and canRefundTicket=true goes straight to loadRefundTicketInfo.
     */
    public void onRefundClick() {
        if (mUserOrder == null) {
            return;
        }
        if (mUserOrder.canAlterTicket && mUserOrder.canRefundTicket) {
            showSelectRefundAlterDialog();
        } else if (mUserOrder.canRefundTicket) {
            showProcessDialog();
            mPresenter.loadRefundTicketInfo(mUserOrder);
        } else if (mUserOrder.canAlterTicket) {
            showProcessDialog();
            mPresenter.loadAlterTicketInfo(mUserOrder);
        } else {
            ToastUtils.showToastCenter(this, getResources().getString(R.string.this_order_cannot_refund_or_alter));
        }
    }

    /**
     * An empty or null list only shows a toast. Otherwise hasContact decides the screen: "yes"
     * opens the long-line alter page and any other value opens AlterTicketNewActivity. hasContact
     * must be non-null because equals is called on it.
     */
    @Override
    public void onAlterTikcetsLoaded(List<PrintTicket> ticketDtoList) {
        dismissProcessDialog();
        if (ValidateUtils.isEmptyList(ticketDtoList)) {
            ToastUtils.showToastCenter(this, getResources().getString(R.string.alter_ticket_not_found));
        } else {
            if (mUserOrder.hasContact.equals("yes")) {
                LonglineAlterTicketActivity.launch(this, mUserOrder.orderId, mUserOrder.facetOrderItemList.get(0).ticketId);

            } else {
                AlterTicketNewActivity.launch(this, mUserOrder.orderId, mUserOrder.facetOrderItemList.get(0).ticketId);
            }
        }
    }

    @Override
    public void onRefundTicketInfoLoaded(List<RefundTicketInfo> refundTicketInfos) {
    }

    /**
     * A null list only dismisses the dialog, and an empty list shows a message dialog. A non-empty
     * list opens the refund page picked by hasContact, in the same way as the alter flow, passing
     * the first item's ticketId.
     */
    @Override
    public void onRefundTicketInfoLoaded_V2(List<RefundTicketContainer> refundTicketInfoContainers) {
        dismissProcessDialog();
        if (refundTicketInfoContainers != null) {
            if (refundTicketInfoContainers.size() == 0) {
                DialogUitls.showMessageDialog(R.string.refund_ticket_not_found, UserOrderDetailActivity.this);
            } else {
                if (mUserOrder.hasContact.equals("yes")) {
                    LongLineRefundTicketActivity.launch(this, mUserOrder.orderId, mUserOrder.facetOrderItemList.get(0).ticketId);

                } else {
                    RefundTicketNewActivity.launch(UserOrderDetailActivity.this, mUserOrder.orderId, mUserOrder.facetOrderItemList.get(0).ticketId);

                }

            }
        }
    }

    /**
     * Sends the payment to an SDK by its type. "wechat" and "alipay" are the same strings
     * createOrder sends, and any other type only shows a toast. A null payment is ignored once the
     * dialog is dismissed.
     */
    @Override
    public void onApplyFareAdjustmentSuccess(Payment payment) {
        dismissProcessDialog();
        if (payment == null) {
            return;
        }
        if ("wechat".equals(payment.paymentType)) {
            weakWxPay(payment);
        } else {
            if ("alipay".equals(payment.paymentType)) {
                weakAlipay(payment);
            } else {
                ToastUtils.showToastCenter(this, "错误的支付类型");
            }
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result string
     * is posted to the activity handler as ALIPAY_SDK_FLAG, and processMessage dismisses the
     * progress dialog shown here.
     */
    private void weakAlipay(final Payment payment) {
        showProcessDialog();
        final String alipayStr = payment.alipayStr;
        Runnable alipayRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(UserOrderDetailActivity.this);
                //调用支付接口，获取支付结果
                String result = alipay.pay(alipayStr, true);
                Message msg = new Message();
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread discountThread = new Thread(alipayRunnable);
        discountThread.start();
    }

    /**
     * The shroffAccount is stored on App and also selects the WeChat app id and partner id. If the
     * installed client reports an API level below the threshold, the method returns before any
     * progress dialog is shown. Otherwise it sends a PayReq built from the payment's prepay id,
     * nonce, timestamp and signature, with the fixed package value the WeChat SDK expects.
     */
    private void weakWxPay(Payment payment) {
        App.getInstance().setShroffAccount(payment.shroffAccount);
        msgApi = WXAPIFactory.createWXAPI(this, PayUtils.getWechatAppId(payment.shroffAccount), true);
        // 微信客户端支持支付的最低 API 版本
        if (msgApi.getWXAppSupportAPI() < 570425345) {
            ToastUtils.showToastCenter(this, getResources().getString(R.string.message_is_not_supply_pay));
            return;
        }
        showProcessDialog();
        PayReq payReq = new PayReq();
        payReq.appId = PayUtils.getWechatAppId(payment.shroffAccount);
        payReq.partnerId = PayUtils.getWechatPartenerId(payment.shroffAccount);
        payReq.prepayId = payment.wechatPrepayId;
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = payment.wechatNonceStr;
        payReq.timeStamp = payment.timestamp;
        payReq.sign = payment.wechatSign;
        msgApi.sendReq(payReq);
        // Records this page as the payer, so onWxPaySuccess handles only PayResultEvents that
        // carry TYPE_ORDER_DETAIL.
        PayPageKeeper.getInstanc().setPayPage(PayPageKeeper.TYPE_ORDER_DETAIL);
    }

    /**
     * Reads resultStatus from the Alipay result. It splits on ';', takes the segment starting with
     * "resultStatus" and parses the text between its first '{' and '}'. For example,
     * "resultStatus={9000};memo={};result={}" returns 9000. It returns -1 when no such segment
     * exists, and non-numeric text inside the braces makes parseInt throw.
     */
    private int getAliptResultCode(String result) {
        String[] split = result.split(ALIPAY_SEPERATER);
        int code = -1;
        for (String str : split) {
            if (str.startsWith("resultStatus")) {
                code = Integer.parseInt(str.substring(str.indexOf("{") + 1, str.indexOf("}")));
            }
        }
        return code;
    }

    /**
     * Runs on the handler's thread. super is called first so base-class messages are still
     * handled, and only ALIPAY_SDK_FLAG is processed here.
     */
    @Override
    protected void processMessage(Message msg) {
        super.processMessage(msg);
        if (ALIPAY_SDK_FLAG == msg.what) {
            dismissProcessDialog();
            String message = (String) msg.obj;
            int status = getAliptResultCode(message);
            switch (status) {
                case 9000:
                    // 判断resultStatus 为“9000”则代表支付成功，就可以显示支付结果是支付成功了
                    ToastUtils.showToastCenter(this, getResources().getString(R.string.order_pay_success));
                    // A successful payment reloads the order without showing the progress dialog
                    // again, so the new paid status replaces the bottom fragment.
                    mPresenter.loadOrderDetail(mUserOrder);

                    break;
                case 4000:
                    ToastUtils.showToastCenter(this, "订单支付失败");

                    break;
                case 6001:
                    ToastUtils.showToastCenter(this, "您中途取消了可订单");
                    break;
                case 6002:
                    ToastUtils.showToastCenter(this, "网络连接出错了！");
                    break;
                case 8000:
                    // 判断resultStatus 为“8000”则代表可能有未知的支付结果的发生
                    ToastUtils.showToastCenter(this, getString(R.string.order_is_process));
                    break;
                // -1 is the value getAliptResultCode returns when the result had no resultStatus
                // segment.
                case -1:
                    ToastUtils.showToastCenter(this, "未知错误");
                    break;
                default:
                    ToastUtils.showToastCenter(this, getResources().getString(R.string.unknow_error));
                    break;
            }
        }
    }


    /**
     * Renders a loaded order. Fields are read from userOrder throughout, so callers pass a
     * non-null order. Station names fall back to startStationName and endStationName when the
     * station objects are null. The bottom fragment is rebuilt before the price rows, the ticket
     * list, refund records and the verification warning are filled in.
     */
    @Override
    public void setupOrder(UserOrder userOrder, String baseCountDownTime) {
        dismissProcessDialog();
        if (userOrder != null) {
            mOrderId = userOrder.orderId;
            mRouteId = userOrder.routeId;
        }


        Log.i("订单状态",userOrder.orderStatus);
        dismissProcessDialog();
        mUserOrder = userOrder;
        if (mUserOrder.onStation != null) {
            mStartStationNameView.setText(mUserOrder.onStation.stationName);
        } else {
            mStartStationNameView.setText(mUserOrder.startStationName);
        }
        if (mUserOrder.offStation != null) {
            mEndStationNameView.setText(mUserOrder.offStation.stationName);
        } else {
            mEndStationNameView.setText(mUserOrder.endStationName);
        }
        // Builds the departure label from "班次 " and the HH:mm text from StringUtils. If that text
        // is "08:30" and lineMode is "quality", the label reads "班次 08:30 • 一人一座". Any other
        // non-empty mode adds " • 不限座位", and an empty mode adds no suffix.
        StringBuilder startTime = new StringBuilder();
        startTime.append("班次 ");
        startTime.append(StringUtils.getHHmmFromDate(userOrder.startTime));
        if (!TextUtils.isEmpty(userOrder.lineMode)) {
            if ("quality".equals(userOrder.lineMode))
                startTime.append(" • 一人一座");
            else
                startTime.append(" • 不限座位");
        }
        mStartTime.setText(startTime);
        orderLineNo.setText(userOrder.getLineNoStr());
        mBaseCountDownTime = baseCountDownTime;

        // Clears the container's views before setUpBottomButton posts the replacing fragment
        // transaction.
        mBottomContainer.removeAllViews();
        setUpBottomButton();
        orderDetailTicketNum.setOrderDetailItemLabel("车票： " + userOrder.ticketNum + "张");
        orderDetailTicketNum.setItemValueText("车票总价： ¥" + StringUtils.formatDouble2(userOrder.orderPrice));
        // The coupon row is visible either way. Without a coupon it shows "优惠券" and "¥0.00". With
        // a coupon it shows the coupon's name and "-¥" followed by couponMoney as it stands, while
        // other amounts go through formatDouble2.
        if (TextUtils.isEmpty(userOrder.couponName)) {
            orderDetailDiscountCoupon.setVisibility(View.VISIBLE);
            orderDetailDiscountCoupon.setOrderDetailItemLabel("优惠券");
            orderDetailDiscountCoupon.setItemValueText("¥0.00");
        } else {
            orderDetailDiscountCoupon.setOrderDetailItemLabel(userOrder.couponName);
            orderDetailDiscountCoupon.setItemValueText("-¥" + userOrder.couponMoney);
            orderDetailDiscountCoupon.setVisibility(View.VISIBLE);
        }
        orderDetailMoney.setItemValueText("¥" + StringUtils.formatDouble2(userOrder.realPrice));
        // The payment-time row is hidden while paymentTime is empty, so an unpaid order shows no
        // blank row.
        if (TextUtils.isEmpty(userOrder.paymentTime)) {
            orderDetailPayTime.setVisibility(View.GONE);
        } else {
            orderDetailPayTime.setItemValueText(userOrder.paymentTime);
            orderDetailPayTime.setVisibility(View.VISIBLE);
        }
        mOrderDetailNum.setItemValueText(userOrder.orderNo);
        mOrderDetailCreateTime.setItemValueText(userOrder.createDate);
        mOrderDetailPrice.setItemValueText("¥" + userOrder.getRealPriceStr());
        mOrderDetailPayWay.setItemValueText(UserOrder.getPaymentTypeCN(getApplicationContext(), userOrder.paymentType));
        // A cancelled order always shows the no-ticket text, even if it still has items. For other
        // orders the day list appears only when facetOrderItemList is non-empty, and that list
        // must not be null here.
        if ("cancel".equals(userOrder.orderStatus)) {
            //如果是取消的订单则
            mRecyclerViewOrderDay.setVisibility(View.GONE);
            mTvNotHaveTicket.setVisibility(View.VISIBLE);
        } else {
            if (userOrder.facetOrderItemList.size() > 0) {
                processUserOrderItem(userOrder.facetOrderItemList);
                mRecyclerViewOrderDay.setVisibility(View.VISIBLE);
                mTvNotHaveTicket.setVisibility(View.GONE);
            } else {
                mRecyclerViewOrderDay.setVisibility(View.GONE);
                mTvNotHaveTicket.setVisibility(View.VISIBLE);
            }
        }
        // The refund section is only made visible, with its count and list, when the order has
        // refund records.
        setUpRefundInfo(userOrder);
        // The warning is hidden first and shown again only for the verifying or verify-failed
        // statuses of SZT or face-pay orders, so a reload after the status changes clears it.
        mLLSZTWarming.setVisibility(View.GONE);
        if (mUserOrder.isSZTOrder() || mUserOrder.isFacePayOrder()) {
            String sztOrderStatus = mUserOrder.getSZTOrderStatus();
            if (sztOrderStatus != null) {
                if ("verifying".equals(sztOrderStatus) || "facepayverifying".equals(sztOrderStatus)) {
                    mLLSZTWarming.setVisibility(View.VISIBLE);
                    setVerifingWarning();
                } else if ("verifyFail".equals(sztOrderStatus) || "facepayverifyFail".equals(sztOrderStatus)) {
                    mLLSZTWarming.setVisibility(View.VISIBLE);
                    setVerifyFailedWarning();
                }
            }
        }
    }

    /**
     * Appends the phone number to the message and makes only that range clickable and coloured.
     * The span covers start.length() up to start.length() plus phone.length(). LinkMovementMethod
     * is needed for the ClickableSpan to receive taps, and updateDrawState turns the underline off
     * while keeping the colour span.
     */
    private void setVerifingWarning() {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        CharSequence start = "支付结果数据由深圳通提供，支付结果确认中，请耐心等候。如有疑问，请联系";
        CharSequence phone = "400-000-0000";
        spanStr.append(start);
        spanStr.append(phone);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showCallDialog();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start.length(), start.length() + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.main_color_normal)),
                start.length(), start.length() + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvSZTWarming.setMovementMethod(LinkMovementMethod.getInstance());
        mTvSZTWarming.setText(spanStr);
    }

    /**
     * Same layout as the verifying warning, with the text for an unconfirmed payment. Tapping the
     * number opens the same call dialog.
     */
    private void setVerifyFailedWarning() {
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        CharSequence start = "未能查询到您的支付记录，为免影响您的信用记录，请及时补票。如有疑问，请联系";
        CharSequence phone = "400-000-0000";
        spanStr.append(start);
        spanStr.append(phone);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showCallDialog();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, start.length(), start.length() + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(App.Instance().getResources().getColor(R.color.main_color_normal)),
                start.length(), start.length() + phone.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvSZTWarming.setMovementMethod(LinkMovementMethod.getInstance());
        mTvSZTWarming.setText(spanStr);
    }

    /**
     * Asks for confirmation before SystemUtil.callService dials the number. The negative button
     * only closes the dialog.
     */
    private void showCallDialog() {
        new MaterialDialog.Builder(this)
                .content("400-000-0000")
                .contentGravity(GravityEnum.CENTER)
                .positiveText("呼叫")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        SystemUtil.callService(UserOrderDetailActivity.this, "400-000-0000");
                    }
                })
                .negativeText("取消")
                .show();
    }

    /**
     * Fills the refund section with a count string built from the number of refund records and a
     * vertical RefundDetailAdapter list. Nothing changes when the list is empty.
     */
    private void setUpRefundInfo(UserOrder userOrder) {
        if (ValidateUtils.isNotEmptyList(userOrder.refundOrderList)) {
            mTvRefundInfoCount.setText(getString(R.string.refund_count, userOrder.refundOrderList.size()));
            mRlRefundInfoContainerParent.setVisibility(View.VISIBLE);
            mRVRefundDetail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mRVRefundDetail.setAdapter(new RefundDetailAdapter(userOrder.refundOrderList));
        }
    }

    /**
     * Chooses the bottom action fragment. SZT orders switch on the SZT status, face-pay orders
     * switch on the "facepay"-prefixed statuses, and other orders switch on orderStatus. A paid
     * order gets PaidFragment only if it can still be refunded or altered, and otherwise gets
     * BuyAgainFragment. The fragment is tagged "BOTTOM" for onStop. commitAllowingStateLoss lets a
     * load that finishes after the state is saved still commit without throwing.
     */
    private void setUpBottomButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //配置底部按钮的状态以及文字
                String orderStatus = mUserOrder.orderStatus;
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                Fragment bottomFragment = null;
                if (mUserOrder.isSZTOrder()) {
                    String sztOrderStatus = mUserOrder.getSZTOrderStatus();
                    if (sztOrderStatus != null) {
                        switch (sztOrderStatus) {
                            case "preordain":
                                bottomFragment = PreordainFragment.newInstance(mUserOrder);
                                break;
                            case "repurchase":
                                bottomFragment = BuyAgainFragment.newInstance(mUserOrder);
                                break;
                            case "verifySucceed":
                                bottomFragment = BuyAgainFragment.newInstance(mUserOrder);
                                break;
                            case "verifyFail":
                                bottomFragment = VernifyFailFragment.newInstance(mUserOrder);
                                break;
                            case "cancle":
                                bottomFragment = BuyAgainFragment.newInstance(mUserOrder);
                                break;
                            default:
                                break;
                        }
                    }
                } else if (mUserOrder.isFacePayOrder()) {
                    String sztOrderStatus = mUserOrder.getSZTOrderStatus();
                    if (sztOrderStatus != null) {
                        switch (sztOrderStatus) {
                            case "facepaypreordain":
                                bottomFragment = PreordainFragment.newInstance(mUserOrder);
                                break;
                            case "facepayrepurchase":
                                bottomFragment = BuyAgainFragment.newInstance(mUserOrder);
                                break;
                            case "facepayverifyFail":
                                bottomFragment = VernifyFailFragment.newInstance(mUserOrder);
                                break;
                            case "facepayverifySucceed":
                                bottomFragment = BuyAgainFragment.newInstance(mUserOrder);
                                break;
                            case "cancle":
                                bottomFragment = BuyAgainFragment.newInstance(mUserOrder);
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    switch (orderStatus) {
                        case "paid":
                            if (mUserOrder.canAlterTicket || mUserOrder.canRefundTicket) {
                                bottomFragment = PaidFragment.newInstance(mUserOrder);
                            } else {
                                bottomFragment = BuyAgainFragment.newInstance(mUserOrder);
                            }
                            break;
                        case "unpaid":
                            bottomFragment = UnPaidFragment.newInstance(mUserOrder, mBaseCountDownTime);
                            break;
                        case "cancel":
                            bottomFragment = CancleFragment.newInstance(mUserOrder);
                            break;
                        default:
                            break;
                    }
                }
                // When no status matches, the transaction commits with nothing in it.
                if (bottomFragment != null) {
                    fragmentTransaction.replace(R.id.order_detail_bottom_container, bottomFragment, "BOTTOM");
                }
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code LOGIN_FOR_TOKEN_ERROR is handled. A cancel posts CancelLoginEvent on
        // the default bus, and OK reloads the order.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == Activity.RESULT_CANCELED) {
                BusProvider.getDefaultBus().post(new CancelLoginEvent());
            } else if (resultCode == Activity.RESULT_OK) {
                loadUserOrderDetail();
            }
        }
    }

    /**
     * Handles WeChat results delivered on the event bus, but only those marked with this page's
     * type. errCode 0 reloads the order, -1 and -2 show toasts, and any other code only dismisses
     * the progress dialog.
     */
    @Subscribe
    public void onWxPaySuccess(PayResultEvent event) {
        if (event.payPageTYpe == PayPageKeeper.TYPE_ORDER_DETAIL) {
            dismissProcessDialog();
            switch (event.mResp.errCode) {
                case 0:
                    ToastUtils.showToastCenter(this, getResources().getString(R.string.order_pay_success));
                    mPresenter.loadOrderDetail(mUserOrder);
                    break;
                case -1:
                    ToastUtils.showToastCenter(this, "您中途取消了支付");

                    break;
                case -2:
                    ToastUtils.showToastCenter(this, "哎呀！未知的错误发生了");
                    break;

            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the only way out is confirm, which leaves the page
     * through onBackPressed.
     */
    @Override
    public void onPayStatusLoadFail() {
        dismissProcessDialog();
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.get_pay_status_fail)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
                })
                .show();
    }

    /**
     * Reloads on every start, so returning from the refund, alter, ticket or payment screens shows
     * the current order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadUserOrderDetail();
    }

    /**
     * Stops the unpaid countdown while the page is not visible. The reload in onStart builds a new
     * fragment with a fresh countdown base.
     */
    @Override
    protected void onStop() {
        super.onStop();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("BOTTOM");
        if (fragment != null) {
            if (fragment instanceof UnPaidFragment) {
                ((UnPaidFragment) fragment).setCancleCountDown();
            }
        }
    }

    /**
     * Shows the error text and sets the state view's error view to retry the load with a progress
     * dialog. It does not switch the state view itself.
     */
    @Override
    public void showError(String error) {
        dismissProcessDialog();
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToastCenter(this, error);
        }
        mStateView.getErrorView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProcessDialog(true);
                mPresenter.loadOrderDetail(mUserOrder);
            }
        });

    }

    /**
     * Dismisses the progress dialog and shows a toast when the message is non-empty.
     */
    @Override
    public void showMsg(String error) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToastCenter(this, error);
        }
    }

    /**
     * Full-screen bottom sheet that offers refund or alter. Tapping the background or the cancel
     * button closes it. Refund shows the progress dialog before loading refund info, while alter
     * loads alter info without one. Each of the two buttons slides in from a corner.
     */
    private void showSelectRefundAlterDialog() {
        View inflate = View.inflate(this, R.layout.dialog_select_refund_alter, null);
        View cancle = (TextView) inflate.findViewById(R.id.dialog_select_refund_alter_btn_cancle);
        TextView refund = (TextView) inflate.findViewById(R.id.dialog_select_refund_alter_btn_refund);
        TextView alter = (TextView) inflate.findViewById(R.id.dialog_select_refund_alter_btn_alter);
        final Dialog shareDialog = new Dialog(this, R.style.BottomDialog);
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
            }
        });
        refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                showProcessDialog();
                mPresenter.loadRefundTicketInfo(mUserOrder);
            }
        });
        // post defers the animation until the button is attached. The refund button starts 66.24dp
        // right and 66.24dp down and slides linearly to its laid-out position over 300 ms.
        refund.post(new Runnable() {
            @Override
            public void run() {
                Context context = refund.getContext();
                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, DimensionUtils.dip2px(context, 66.24f), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, DimensionUtils.dip2px(context, 66.24f), Animation.ABSOLUTE, 0.0f);
                animation.setDuration(300);
                animation.setInterpolator(new LinearInterpolator());
                refund.startAnimation(animation);
            }
        });
        alter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                mPresenter.loadAlterTicketInfo(mUserOrder);
            }
        });
        // Mirror of the refund animation: the alter button starts 66.24dp left and 66.24dp down.
        alter.post(new Runnable() {
            @Override
            public void run() {
                Context context = refund.getContext();
                TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, -DimensionUtils.dip2px(context, 66.24f), Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, DimensionUtils.dip2px(context, 66.24f), Animation.ABSOLUTE, 0.0f);
                animation.setDuration(300);
                animation.setInterpolator(new LinearInterpolator());
                alter.startAnimation(animation);
            }
        });

        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window dialogWindow = shareDialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                // Sets y to the display height and the size to match parent, which places the
                // sheet at the bottom of the screen and lets it fill the width.
                lp.x = 0;
                lp.y = getWindowManager().getDefaultDisplay().getHeight();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                shareDialog.onWindowAttributesChanged(lp);
            }
        }
        shareDialog.show();
    }

    /**
     * Bottom sheet with a WeChat option and an Alipay option. Each closes the sheet before calling
     * createOrder. Unlike the refund sheet, it wraps its content height and uses
     * PopwindowAnimation for entry and exit.
     */
    private void showSelectPayWayDialog() {
        View inflate = View.inflate(this, R.layout.dialog_select_szt_pay_way, null);
        final Dialog shareDialog = new Dialog(this, R.style.BottomDialog);
        shareDialog.setContentView(inflate, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View wxView = inflate.findViewById(R.id.weixin);
        View zfbView = inflate.findViewById(R.id.zfb);
        wxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                createOrder(true);
            }
        });
        zfbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
                createOrder(false);
            }
        });
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = shareDialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setWindowAnimations(R.style.PopwindowAnimation);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.x = 0;
            lp.y = getWindowManager().getDefaultDisplay().getHeight();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            shareDialog.onWindowAttributesChanged(lp);
        }
        shareDialog.show();
    }

    /**
     * Asks the presenter for a fare-adjustment payment in the chosen method. The returned Payment
     * comes back through onApplyFareAdjustmentSuccess, which dispatches on the same "wechat" and
     * "alipay" strings.
     */
    private void createOrder(boolean isWx) {
        if (mUserOrder == null) {
            return;
        }
        String payMethod = isWx ? "wechat" : "alipay";
        showProcessDialog();
        mPresenter.onlineFareAdjustment(payMethod, mUserOrder.orderId);
    }

    /**
     * The caller is left with RESULT_OK, the last result set, which matches what finish() reports.
     */
    @Override
    public void onBackPressed() {
        setResult(2001, new Intent());
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
    }

    /**
     * Called once the order is cancelled. After a toast it leaves the page, so the caller sees
     * RESULT_OK.
     */
    @Override
    public void onCloseActivity() {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "订单已取消");
        onBackPressed();
    }

    /**
     * Shown when the order has no refunds left. The message comes from the_refund_times_is_gone.
     */
    @Override
    public void onRefundInfoFobidden() {
        dismissProcessDialog();
        DialogUitls.showMessageDialog(R.string.the_refund_times_is_gone, UserOrderDetailActivity.this);
    }

    /**
     * After a failed cancel, the toast is followed by a reload so the page shows the order's real
     * current status.
     */
    @Override
    public void onCancleOrderFail() {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, getResources().getString(R.string.cant_find_valid_order));
        loadUserOrderDetail();
    }

    /**
     * Renders the order returned by the cancel call directly instead of reloading. The countdown
     * base is the current local time, formatted as yyyy-MM-dd HH:mm:ss.
     */
    @Override
    public void onCancleOrderPreordainSuccess(UserOrder content) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "取消成功");
        setupOrder(content, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
    }

    /**
     * The presenter gets the same handler that processMessage reads, along with the lifecycle
     * provider.
     */
    @Override
    protected UserOrderDetailContract.IUserOrderDetailPresenter initPresenter() {
        return new UserOrderDetailPresenter(mLifecycleProvider, getHandler());
    }
}
