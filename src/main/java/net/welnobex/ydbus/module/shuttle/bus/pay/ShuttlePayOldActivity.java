/*
 * Shows one shuttle order for payment: it loads the order by the id in the intent, fills in line,
 * ticket and price details, and lets the user pick WeChat or Alipay, change the coupon, pay or
 * cancel. Every request goes to the presenter with the one shared mCondition, which gathers the
 * order id, coupon id, line id, creation time and payment type as the screen learns them. Payment
 * runs in stages: pay fetches payment data, showPayment hands it to the chosen SDK or confirms at
 * once, and the Alipay result, a successful WeChat result or a return after launching WeChat then
 * triggers confirmPay, whose answer in showConfirmSuccess decides the outcome. A countdown from
 * the order's creation time closes the screen when it runs out.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.pay.PayModule;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 班车订单支付
 */

public class ShuttlePayOldActivity extends AppBaseActivity<ShuttlePayContract.IShuttlePayView, ShuttlePayContract.IShuttlePayPresenter>
        implements ShuttlePayContract.IShuttlePayView, Constant {
    /**
     * Request code used by launch, so the calling activity can recognise this screen's RESULT_OK
     * after a payment or another completed action.
     */
    public static final int REQUEST_PAY = 10;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.startStationNameView)
    TextView mStartStationNameView;
    @BindView(R.id.endStationNameView)
    TextView mEndStationNameView;
    @BindView(R.id.payButton)
    TextView payButton;
    @BindView(R.id.totalPriceView)
    TextView totalPriceView;
    @BindView(R.id.totalDaysView)
    TextView totalDaysView;
    @BindView(R.id.ticket_total_price)
    TextView ticketTotalPrice;
    @BindView(R.id.pay_way_coupon_label)
    TextView mCouponLabelView;
    @BindView(R.id.origin_price)
    TextView mOriginalPrice;
    @BindView(R.id.pay_way_wechat_root)
    RelativeLayout wechatRootView;
    @BindView(R.id.pay_way_alipay_root)
    RelativeLayout alipayRootView;
    @BindView(R.id.pay_way_wechat_state)
    ImageView wechatStateView;
    @BindView(R.id.pay_way_alipay_state)
    ImageView alipayStateView;
    @BindView(R.id.order_detail_recycle_view_day)
    RecyclerView mRecyclerViewOrderDay;
    @BindView(R.id.origin_price_divide)
    TextView mOriginPriceDivide;
    @BindView(R.id.totalPriceLabel)
    TextView mTotalPriceLabel;
    @BindView(R.id.pay_way_root)
    LinearLayout mLlPayWayRoot;
    @BindView(R.id.order_detail_tv_no_ticket)
    TextView mTvNotHaveTicket;
    @BindView(R.id.order_line_no)
    TextView orderLineNo;
    @BindView(R.id.order_pay_start_time)
    TextView orderPayStartTime;

    private ShuttleOrderTicketOldAdapter mOrderTicketAdapter;
    private List<ShuttleTicket> mTickets = new ArrayList<>(0);
    private String mOrderId;
    private ShuttleOrder mUserOrder;
    /**
     * Passed to every presenter call; the order id is set in initData, while the coupon id, line
     * id and creation time are filled in only once showOrderSuccess runs.
     */
    private ShuttlePayCondition mCondition = new ShuttlePayCondition();
    private MaterialDialog mPayDialog;
    private PayModule mPayModule = new PayModule(this);
    /**
     * Set when the WeChat app has been launched, so that onResume asks the server for the payment
     * result on return.
     */
    private boolean isLaunchWX = false;
    /**
     * Pre-discount order price in yuan, kept only for the coupon picker.
     */
    private double mTotalPrice;

    /**
     * Stores the order id under the key that initData reads back, and starts the screen for a
     * result under REQUEST_PAY.
     */
    public static void launch(Activity context, String orderId) {
        Intent intent = new Intent(context, ShuttlePayOldActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected String getPageTitle() {
        return "支付订单";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_old_order_pay;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ToolBarUtils.updateTitleText(UIUtil.setCenterTitle(mToolbar, getPageTitle()));
        mToolbar.setNavigationIcon(R.drawable.ic_back_indicator);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // An empty id leaves nothing to load, so the screen closes at once; otherwise the query's
        // answer arrives in showOrderSuccess or showOrderFailed.
        mOrderId = getIntent().getStringExtra("orderId");
        mCondition.orderId = mOrderId;
        if (!ValidateUtils.isEmptyText(mOrderId)) {
            showProcessDialog();
            mPresenter.queryOrder(mCondition);
        } else {
            toastMsg("获取订单信息失败");
            finish();
        }

        wechatRootView.setVisibility(View.VISIBLE);
        alipayRootView.setVisibility(View.VISIBLE);
        // Goes through the click handler to select WeChat by default, which sets the payment type
        // to 1 before the user touches anything.
        wechatRootView.performClick();

        // Tickets scroll horizontally; the adapter starts on the empty list and is refilled from
        // the order in showOrderSuccess.
        mRecyclerViewOrderDay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mOrderTicketAdapter = new ShuttleOrderTicketOldAdapter(mTickets);
        mRecyclerViewOrderDay.addItemDecoration(new DrawableDivider(mOrderTicketAdapter));
        mRecyclerViewOrderDay.setAdapter(mOrderTicketAdapter);
    }

    @Override
    protected ShuttlePayContract.IShuttlePayPresenter initPresenter() {
        return new ShuttlePayPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showOrderSuccess(ShuttleOrder order) {
        dismissProcessDialog();
        mUserOrder = order;

        // These ids go into the shared condition so that later coupon, pay and cancel requests
        // send them.
        mCondition.userCouponId = order.userCouponId;
        mCondition.lineId = order.lineInfo.lineId;
        orderLineNo.setText(order.lineInfo.lineName);
        //线路
        mStartStationNameView.setText(order.lineInfo.startStationName);
        mEndStationNameView.setText(order.lineInfo.endStationName);

        if (TextUtils.isEmpty(order.lineInfo.getBusModel())) {
            orderPayStartTime.setText("班次 " + order.lineInfo.scheduleTime);
        } else {
            orderPayStartTime.setText("班次 " + order.lineInfo.scheduleTime + "  •  " + order.lineInfo.getBusModel());
        }

        // Sums passengers across all tickets, e.g. tickets with 2 and 1 passengers give a count of
        // 3.
        int count = 0;
        for (ShuttleTicket ticket : order.ticketList) {
            count += ticket.passengerNum;
        }
        totalDaysView.setText(StringUtils.getString(R.string.ticket_count, count));
        // Prices arrive in fen and are divided by 100 before formatting, so an orderPrice of 1250
        // becomes 12.5 yuan.
        ticketTotalPrice.setText("¥" + NumberUtils.formatDouble2(mUserOrder.orderPrice * 1d / 100) + "元");

        // 票据信息
        mOrderTicketAdapter.resetData(order.ticketList);

        String couponDiscount = "";
        // A coupon already on the order is shown by its discount; e.g. a type 1 couponPrice of 500
        // becomes 5 before 元 and the type description, and type 2 shows the discount value with 折.
        // Without a coupon the usable ones are fetched, and the label is set later in
        // onUserCouponsGotSuccess.
        if (order.userCouponId > 0) {
            if (order.couponType == 1) {// 满减
                couponDiscount = NumberUtils.formatDouble(order.couponPrice * 1d / 100) + "元" + order.couponTypeDesc;
            }
            if (order.couponType == 2) {// 打折
                couponDiscount = order.disCount + "折" + order.couponTypeDesc;
            }
            if (order.couponType == 3) {// 立减
                couponDiscount = NumberUtils.formatDouble(order.couponPrice * 1d / 100) + "元" + order.couponTypeDesc;
            }
            mCouponLabelView.setText(couponDiscount);
            mCouponLabelView.setTextColor(getResources().getColor(R.color.white));
            mCouponLabelView.setBackgroundResource(R.drawable.ic_pay_coupon);
            mOriginalPrice.setVisibility(View.VISIBLE);
        } else {
            mOriginalPrice.setVisibility(View.GONE);
            mPresenter.listUsableCoupon(mCondition);
        }
        setPriceView();
        // Stored before countDown so the countdown request carries the order's creation time.
        mCondition.createTime = order.createTime;
        mPresenter.countDown(mCondition);
        dismissProcessDialog();
    }

    @Override
    public void showOrderFailed(String msg) {
        toastMsg("获取订单信息失败");
        finish();
    }

    /**
     * The displayed total is realPrice, whereas mTotalPrice holds orderPrice. Both are converted
     * from fen by dividing by 100, e.g. 3000 becomes 30.0.
     */
    private void setPriceView() {
        mOriginalPrice.setText("优惠券抵扣" + NumberUtils.formatDouble2(mUserOrder.preferentialAmount * 1d / 100) + "元");
        mTotalPriceLabel.setText("总计：");
        mTotalPrice = mUserOrder.orderPrice / 100d;
        totalPriceView.setText(NumberUtils.formatDouble2(mUserOrder.realPrice * 1d / 100));
    }

    @Override
    public void showPayment(STPayment model) {
        // Type 0 needs no third-party payment and is confirmed at once; type 1 opens WeChat and
        // type 2 opens Alipay, whose results come back to confirmPay.
        if (model.paymentType == 0) {
            mPresenter.confirmPay(mCondition);
        }
        if (model.paymentType == 1) {//微信支付
            weakUpWxPay(model);
        }
        if (model.paymentType == 2) {//支付宝支付
            weakUpAlipay(model);
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, which is why it runs off the main thread; the
     * progress dialog closes as soon as the thread starts, not when payment ends.
     */
    private void weakUpAlipay(final STPayment model) {
        final String alipayStr = model.aliPayStr;
        // 在子线程中调起支付宝，结果交给 processMessage
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ShuttlePayOldActivity.this);
                String msg = alipay.pay(alipayStr, true);
                Message message = new Message();
                message.what = ALIPAY_SDK_FLAG;
                message.obj = msg;
                getHandler().sendMessage(message);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        dismissProcessDialog();
    }

    /**
     * When the WeChat launch succeeds the dialog stays open and the flag marks that a result is
     * expected; when it fails the dialog is closed and nothing else happens.
     */
    private void weakUpWxPay(STPayment model) {
        if (mPayModule.doWechatPayH5(model)) {
            isLaunchWX = true;
        } else {
            dismissProcessDialog();
        }
    }

    /**
     * Tag on the handler message that carries the Alipay result back to processMessage.
     */
    private static final int ALIPAY_SDK_FLAG = 1;

    @Override
    protected void processMessage(Message msg) {
        super.processMessage(msg);
        // The Alipay result string is not read here; the server's answer to confirmPay, delivered
        // to showConfirmSuccess, decides success or failure.
        if (msg.what == ALIPAY_SDK_FLAG) {
            mPresenter.confirmPay(mCondition);
        }
    }

    /**
     * Splits the result on semicolons and reads the number between the braces of the part starting
     * with resultStatus, e.g. resultStatus={42};memo={} gives 42. It returns -1 when no such part
     * exists, and a later matching part overwrites an earlier one.
     */
    private int getAliptResultCode(String resultStatus) {
        int resultCode = -1;
        String[] strArray = resultStatus.split(ALIPAY_SEPERATER);

        for (String str : strArray) {
            if (str.startsWith("resultStatus")) {
                resultCode = Integer.parseInt(str.substring(str.indexOf("{") + 1, str.indexOf("}")));
            }
        }
        return resultCode;
    }

    public static final String ALIPAY_SEPERATER = ";";

    @Override
    public void showConfirmSuccess(ShuttleOrder order) {
        dismissProcessDialog();
        // Only payStatus 1 counts as paid: the ticket screen opens and RESULT_OK goes back to the
        // caller before this screen closes. Any other status only shows a failure toast and keeps
        // the screen open.
        if (order.payStatus == 1) {
            toastMsg("支付成功");
            ShuttleTicketActivity.launch(this, order.orderId);
            setResult(RESULT_OK);
            finish();
        } else {
            toastMsg("支付失败");
        }
    }

    @Override
    public void showActionFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showActionSuccess(String msg) {
        // Any success reported here ends the screen with RESULT_OK.
        dismissProcessDialog();
        toastMsg(msg);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onUserCouponsGotSuccess(List<ShuttleCoupon> models, List<ShuttleCoupon> invalaCoupons) {
        // With usable coupons the label shows their count on the coupon background, e.g. 2张可用优惠券;
        // with none it turns gray on white.
        if (ValidateUtils.isNotEmptyList(models)) {
            mCouponLabelView.setBackgroundResource(R.drawable.ic_pay_coupon);
            mCouponLabelView.setText(models.size() + "张可用优惠券");
            mCouponLabelView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mCouponLabelView.setBackgroundResource(R.color.white);
            mCouponLabelView.setText("无可用优惠券");
            mCouponLabelView.setTextColor(getResources().getColor(R.color.new_text_gray));
        }
    }

    @Override
    public void showCountDown(int time) {
        // Time is in seconds, so 125 shows as 2 minutes and 5 seconds; zero or less means the
        // payment window has run out and the screen closes.
        if (time > 0) {
            int minute = time / 60;
            int second = time % 60;
            payButton.setText(getString(R.string.pay_count_down, minute, second));
        } else {
            toastMsg(R.string.order_time_out_of_range);
            dismissProcessDialog();
            finish();
        }
    }

    @Override
    public void showCountFailed(String msg) {
        // A failed countdown is simply requested again with the same condition.
        mPresenter.countDown(mCondition);
    }

    @Override
    public void showSubmitOrderSuccess(ShuttleOrder order){

    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(msg))
            toastMsg(msg);
    }

    @Subscribe
    @Override
    public void onNotify(final EventBusEvent event) {
        super.onNotify(event);
        // Only pay events are handled; the extra is cast to a WeChat BaseResp and handed to
        // processPay through the activity's handler instead of inside the subscriber.
        if (event.getType() == EventType.TYPE_PAY) {
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    BaseResp resp = (BaseResp) event.getExtra();
                    processPay(resp);
                }
            });
        }
    }

    private void processPay(BaseResp resp) {
        // Clearing the flag first stops a later onResume from confirming the same payment again.
        // In the WeChat SDK errCode 0 is success and -2 is the user's cancel, and only success
        // triggers confirmPay.
        isLaunchWX = false;
        if (resp.errCode == 0) {
            mPresenter.confirmPay(mCondition);
        } else if (resp.errCode == -2) {
            dismissProcessDialog();
            toastMsg("支付取消");
        } else {
            dismissProcessDialog();
            toastMsg("支付失败");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a return from WeChat when no result event has cleared the flag: the server is
        // asked for the outcome, and clearing the flag keeps this to once per launch.
        if (isLaunchWX) {
            isLaunchWX = false;
            mPresenter.confirmPay(mCondition);
        }
    }

    @OnClick({R.id.payButton, R.id.pay_way_wechat_root, R.id.pay_way_alipay_root, R.id.pay_way_coupon_root})
    public void onClick(View view) {
        switch (view.getId()) {
            // 支付
            case R.id.payButton:
                // The progress dialog stays up until the payment path or an error callback
                // dismisses it.
                showProcessDialog();
                mPresenter.pay(mCondition);
                break;
            // For example, an orderPrice of 3000 fen over 3 schedules gives mTotalPrice 30.0 and a
            // per-schedule price of 30.0 * 100 / 3 = 1000 fen; the choice comes back in
            // onActivityResult.
            case R.id.pay_way_coupon_root:
                // Passes the current coupon id and one schedule's pre-discount price in fen (the picker
                // multiplies it by the schedule count) so the selection screen can judge which coupons apply.
                SelectShuttleCouponActivity.launch(this, mUserOrder.lineInfo.lineId, mUserOrder.orderId,
                        "orderIdBuy", mUserOrder.userCouponId, mUserOrder.passengerNum, mTotalPrice * 100 / mUserOrder.scheduleNum, mUserOrder.scheduleNum);
                break;
            case R.id.pay_way_wechat_root:
                setPayType("wechat");
                break;
            case R.id.pay_way_alipay_root:
                setPayType("alipay");
                break;
            default:
                break;
        }
    }

    /**
     * Both options are cleared first so only one stays selected; the chosen one sets paymentType
     * to 1 for WeChat or 2 for Alipay, and an unknown type keeps the previous paymentType.
     */
    private void setPayType(String type) {
        wechatRootView.setSelected(false);
        alipayRootView.setSelected(false);
        switch (type) {
            case "wechat":
                mCondition.paymentType = 1;
                wechatRootView.setSelected(true);
                break;
            case "alipay":
                mCondition.paymentType = 2;
                alipayRootView.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择有效的优惠券
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            // A returned coupon replaces the condition's coupon id and is applied; a null coupon
            // means none was chosen, so the current one is unbound instead.
            ShuttleCoupon coupon = (ShuttleCoupon) data.getSerializableExtra("data");
            if (coupon != null) {
                mCondition.userCouponId = coupon.userCouponId;
                showProcessDialog();
                mPresenter.useCoupon(mCondition);
            } else {
                showProcessDialog();
                mPresenter.untieCoupon(mCondition);
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the dialog cannot be dismissed without a button,
        // and only confirming sends cancelOrder.
        showConfirmCancel();
    }

    private void showConfirmCancel() {
        new MaterialDialog.Builder(this)
                .title("取消订单")
                .content("未完成支付，您确定要取消订单吗?")
                .cancelable(false)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        //提交取消订单请求
                        showProcessDialog();
                        mPresenter.cancelOrder(mCondition);
                    }
                }).negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }
}
