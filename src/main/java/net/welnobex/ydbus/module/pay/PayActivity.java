/*
 * Shows an order awaiting payment, lets the user pick a coupon and a pay way, and drives payment
 * through PayPresenter. The order arrives as JSON in the start intent or saved state and is bound
 * to views in onPostCreate. A CountDownTask started in each onResume shows the remaining time on
 * the pay button and closes the page when it runs out. Pressing pay asks the presenter for a
 * Payment, and onPaymentCreated either submits it directly or hands it to the WeChat or Alipay
 * SDK. Their results come back through PayResultEvent or payHandler and lead to submitPayment,
 * which ends in onOrderPaid or onOrderLoadFailed.
 */
package net.welnobex.ydbus.module.pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Payment;
import net.welnobex.model.table.UserCoupon;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.bus.event.PayResultEvent;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.user.UserOrderDetailActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.user.PayStateManager;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.HashUtils;
import net.welnobex.ydbus.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements PayView so the presenter's callbacks land here; every presenter call casts
 * getPresenter() to PayPresenter, which createPresenter supplies.
 */
public class PayActivity extends BaseMvpActivity implements PayView {
    private static final String TAG = PayActivity.class.getSimpleName();

    @Bind(R.id.startStationNameView)
    TextView startStationNameView;
    @Bind(R.id.endStationNameView)
    TextView endStationNameView;
    @Bind(R.id.arrivalTimeView)
    TextView arrivalTimeView;
    @Bind(R.id.orderItemRecyclerView)
    RecyclerView orderItemRecyclerView;
    @Bind(R.id.totalDaysView)
    TextView totalDaysView;
    @Bind(R.id.totalPriceView)
    TextView totalPriceView;
    @Bind(R.id.pay_way_coupon_root)
    RelativeLayout couponRootView;
    @Bind(R.id.pay_way_wechat_root)
    RelativeLayout wechatRootView;

    /**
     * Order being paid, null until onPostCreate restores it; handlers such as onPayButtonClick,
     * onCouponRootClick and applyCoupon read it directly.
     */
    private UserOrder order;

    @Bind(R.id.pay_way_wechat_state)
    ImageView wechatStateView;
    @Bind(R.id.pay_way_alipay_root)
    RelativeLayout alipayRootView;
    @Bind(R.id.pay_way_alipay_state)
    ImageView alipayStateView;
    @Bind(R.id.pay_way_enterprise_root)
    RelativeLayout enterPriseRoot;
    @Bind(R.id.payButton)
    Button payButton;
    @Bind(R.id.pay_way_coupon_label)
    TextView couponLabelView;
    private OrderItemAdapter orderItemAdapter;
    private int payType = -1;
    /**
     * Result dialog shared by showPayResultDialog and showPayError; onOrderPaid and
     * onOrderLoadFailed dismiss it before leaving the page.
     */
    private MaterialDialog dialog;
    /**
     * Coupon applied to the order, null when none. It is set from order.couponId on bind or from
     * the coupon chooser, and its userCouponId is sent with createPayment.
     */
    private UserCoupon coupon;

    //pay result
    private Payment payment;
    /**
     * set once a wechat pay request has been sent, so the pay result dialog is shown when the page resumes.
     */
    private boolean wechatPaySent = false;
    /**
     * Pay way sent to createPayment, one of "wechat", "alipay" or "enterprise".
     * updatePayWaySelection chooses the first value and the pay way click handlers change it.
     */
    private String payWay;

    @Bind(R.id.pay_order_route_info_intercity_container)
    LinearLayout mLlInterCityRoute;  //城际路线

    @Bind(R.id.pry_order_route_info_container)
    LinearLayout mLlOrderRouteInfo;  //常规路线和微水循环路线

    @Bind(R.id.pay_order_route_info_intercity_tv_starttime)
    TextView mTvInterCityStartTime;

    @Bind(R.id.pay_order_route_info_intercity_tv_end_time)
    TextView mTvInterCityEndTime;

    @Bind(R.id.pay_order_route_info_intercity_tv_start_city)
    TextView mTvInterCityStartCity;

    @Bind(R.id.pay_order_route_info_intercity_tv_end_city)
    TextView mTvInterCityEndCity;

    @Bind(R.id.pay_order_route_info_intercity_tv_start_station)
    TextView mTvInterCityStartStation;

    @Bind(R.id.pay_order_route_info_intercity_tv_end_station)
    TextView mTvInterCityEndStation;

    @Bind(R.id.pay_way_tv_enterprise_name)
    TextView mTvPayWayEnterPriseName;

    /**
     * Created with no app id; payWithWechat registers the id before each request.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    // alipay result handler
    private Handler payHandler = new Handler() {

        // Acts only on what = 1, the code payWithAlipay sends with the string returned by
        // PayTask.pay. The result dialog is shown first, then the parsed status decides: 9000 and
        // any status not listed submit the payment for confirmation. Each listed failure status
        // shows its own message in a retry dialog, and a result without a resultStatus part parses
        // to -1 and gives the internal error message.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showPayResultDialog(payment);
                    int resultStatus = parseResultStatus((String) msg.obj);
                    switch (resultStatus){
                        case 9000:
                            submitPayment(payment);
                        break;
                        case 4000:
                            showPayError(getString(R.string.order_pay_fail));
                            break;
                        case 6001:
                            showPayError(getString(R.string.user_cancel_at_pay));
                            break;
                        case 6002:
                            showPayError(getString(R.string.network_error_at_pay));
                            break;
                        case 8000:
                            showPayError(getString(R.string.order_is_process));
                            break;
                        case -1:
                            showPayError(getString(R.string.inner_error));
                            break;
                        default:
                            submitPayment(payment);
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    public BasePresenter createPresenter() {
        return createPayPresenter();
    }

    /**
     * Splits on ';', finds the part starting with resultStatus and parses the text between its
     * braces. For example "resultStatus={6001};memo={x}" gives 6001. With no matching part the
     * result is -1, and if several parts match, the last one wins. Non-numeric text between the
     * braces makes parseInt throw.
     */
    private int parseResultStatus(String result) {
        String[] parts = result.split(";");
        int status = -1;
        for (String part : parts) {
            if (part.startsWith("resultStatus")) {
                status = Integer.parseInt(part.substring(part.indexOf("{") + 1, part.indexOf("}")));
            }
        }
        return status;
    }

    /**
     * show the error in a dialog whose button checks the payment again.
     *
     * @param message the error message displayed in the dialog
     */
    private void showPayError(String message) {
        // Shows nothing unless the activity window has focus. Any open result dialog is dismissed
        // first, so only the retry dialog remains, and its button sends the stored payment for
        // confirmation again.
        if (hasWindowFocus()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            DialogUtils.showRetryDialog(message, PayActivity.this, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress();
                    ((PayPresenter) getPresenter()).confirmPayment(payment);
                }
            });
        }
    }

    /**
     * The order travels as JSON under extra_user_order, the same key that onPostCreate reads and
     * onSaveInstanceState writes. orderResponseTime later feeds the countdown.
     */
    public static void start(Context context, UserOrder order, long orderResponseTime) {
        context.startActivity(new Intent(context, PayActivity.class)
                .putExtra("extra_user_order", GsonUtils.toJson(order))
                .putExtra("extra_user_order_response_time", orderResponseTime));
    }

    public PayPresenter createPayPresenter() {
        return new PayPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        initRecyclerView();
    }

    /**
     * Resets the coupon label to 0 and clears all three pay way rows before choosing a default.
     * The enterprise row is visible only when canUseEnterprise is true, and it is enabled and
     * selected only when enterPriseStatus is "yes". Every other case selects wechat.
     */
    private void updatePayWaySelection() {
        couponLabelView.setText(getString(R.string.have_deduction_money, String.valueOf(0)));
        wechatRootView.setSelected(false);
        alipayRootView.setSelected(false);
        enterPriseRoot.setSelected(false);
        enterPriseRoot.setEnabled(false);
        if (order.canUseEnterprise != null && order.canUseEnterprise) {
            enterPriseRoot.setVisibility(View.VISIBLE);
            if (order.enterPriseStatus != null) {
                switch (order.enterPriseStatus) {
                    case "yes":
                        enterPriseRoot.setEnabled(true);
                        enterPriseRoot.setSelected(true);
                        payWay = "enterprise";
                        break;
                    default:
                        enterPriseRoot.setEnabled(false);
                        wechatRootView.setSelected(true);
                        payWay = "wechat";
                        // For any status other than "yes", the disabled enterprise row shows why
                        // it cannot be used.
                        mTvPayWayEnterPriseName.setText(buildEnterpriseLabel(order.enterPriseStatus));
                        break;
                }
            } else {
                enterPriseRoot.setEnabled(false);
                wechatRootView.setSelected(true);
                payWay = "wechat";
            }
        } else {
            enterPriseRoot.setVisibility(View.GONE);
            wechatRootView.setSelected(true);
            payWay = "wechat";
        }
    }

    /**
     * Appends the reason in parentheses after the enterprise label; any unrecognised status,
     * "unknow" included, gives the unknown reason text. Characters from index 4 to the end are
     * drawn at 70% of the normal size.
     */
    private CharSequence buildEnterpriseLabel(String enterPriseStatus) {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.payment_type_enterprise));
        builder.append("(");
        switch (enterPriseStatus) {
            case "enterprise_quota_not_enough":
                builder.append(getString(R.string.personal_limit));
                break;
            case "enterprise_balance_not_enough":
                builder.append(getString(R.string.company_rest_money_not_enough));
                break;
            case "unknow":
            default:
                builder.append(getString(R.string.unknow_reason));
                break;
        }
        builder.append(")");
        SpannableString enterprisePromptLabel = new SpannableString(builder.toString());
        enterprisePromptLabel.setSpan(
                new RelativeSizeSpan(0.7f),
                4,
                enterprisePromptLabel.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return enterprisePromptLabel;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initRecyclerView() {
        orderItemRecyclerView.setHasFixedSize(true);
        orderItemRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        orderItemRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 2dp bottom gap after every row but the last. With three items, positions
                // 0 and 1 get the gap and position 2 does not.
                if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = DensityUtils.dpToPx(getApplicationContext(), 2.0F);
                }
            }
        });
        orderItemAdapter = new OrderItemAdapter();
        orderItemRecyclerView.setAdapter(orderItemAdapter);
    }

    /**
     * Reads the order only after the views are bound. The intent extra wins, and saved state is
     * used only when that extra is missing or empty. A missing response time falls back to now, so
     * the countdown then measures the order's age up to this moment.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String orderJson = getIntent().getStringExtra("extra_user_order");
        orderResponseTime = getIntent().getLongExtra("extra_user_order_response_time", System.currentTimeMillis());
        if (StringUtils.isNotEmpty(orderJson)) {
            order = GsonUtils.fromJson(orderJson, UserOrder.class);
        }
        if (savedInstanceState != null && order == null) {
            String orderJson2 = savedInstanceState.getString("extra_user_order");
            if (StringUtils.isNotEmpty(orderJson2)) {
                order = GsonUtils.fromJson(orderJson2, UserOrder.class);
            }
        }
        // With no order, the views stay unbound and no pay way default is set.
        if (order != null) {
            bindOrder(order);
        }
    }

    /**
     * Sets the pay way defaults first. It then fills either the intercity route block or the
     * regular block and hides the other one.
     */
    private void bindOrder(UserOrder order) {
        updatePayWaySelection();
        if ("intercity".equals(order.lineType)) { //城际路线
            mLlInterCityRoute.setVisibility(View.VISIBLE);
            mLlOrderRouteInfo.setVisibility(View.GONE);
            mTvInterCityStartTime.setText(FormatUtils.formatTime(order.startTime));
            mTvInterCityEndTime.setText(FormatUtils.formatTime(order.arriveTime));
            mTvInterCityStartCity.setText(order.startCity);
            mTvInterCityEndCity.setText(order.endCity);
            mTvInterCityStartStation.setText(order.startStationName);
            mTvInterCityEndStation.setText(order.endStationName);
        } else {
            mLlInterCityRoute.setVisibility(View.GONE);
            mLlOrderRouteInfo.setVisibility(View.VISIBLE);
            startStationNameView.setText(order.startStationName);  //发车站
            endStationNameView.setText(order.endStationName);   //下车站
            if ("shuttle".equals(order.lineType)) {
                // Shuttle lines show the order's run time text instead of a formatted start time.
                arrivalTimeView.setText(order.getShuttleRunTime());
            } else {
                arrivalTimeView.setText(
                        FormatUtils.formatTime(order.startTime));
            }
        }
        // getTotalDays must return an integer string, because parseInt throws otherwise.
        totalDaysView.setText(FormatUtils.formatString(R.string.ticket_count, Integer.parseInt(order.getTotalDays())));
        // The pattern ##0 prints no fraction digits and at least one integer digit, so 12.6 shows
        // as 13 and 0.4 as 0.
        totalPriceView.setText(getString(R.string.price_plus_money, new DecimalFormat("##0").format(order.realPrice)));

        if (StringUtils.isNotEmptyList(order.orderItemList)) {
            orderItemAdapter.setItems(order.orderItemList);
        }
        // A coupon already on the order is shown and kept as a UserCoupon holding only its id, so
        // the next createPayment call sends it.
        if (order.couponId != null) {
            couponLabelView.setText(getString(R.string.have_deduction_money, String.valueOf(order.getCouponPrice())));
            coupon = new UserCoupon();
            coupon.userCouponId = order.couponId;
        }
    }

    private CountDownTask countDownTask;
    private long orderResponseTime;

    /**
     * Runs from every onResume and starts a fresh task each time. Nothing starts when the order
     * has no creation date.
     */
    private void startCountDown() {
        if (order.createDate != null) {
            long createDate = DateTimeUtils.formatyyyyMMddHHmm2Time(order.createDate);
            countDownTask = new CountDownTask();
            countDownTask.cancelled = false;
            countDownTask.execute(createDate, orderResponseTime);
        }
    }

    /**
     * Ticks once a second on a background thread and shows the minutes and seconds left on the pay
     * button. The cancelled flag, set in onPause, stops the loop and also stops onPostExecute from
     * reporting a timeout.
     */
    public class CountDownTask extends AsyncTask<Long, Long, Void> {
        private boolean cancelled = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Long... params) {
            long remaining = 0;
            // A stored create_order_time takes precedence and is measured against the current
            // clock. Otherwise the order's age is the gap between the response time and the
            // creation date that startCountDown passes in.
            SharedPreferences prefs = getSharedPreferences("ydbus", Context.MODE_PRIVATE);
            long createOrderTime = prefs.getLong("create_order_time", -1);
            if (createOrderTime == -1) {
                long createDateTime = params[0];
                long orderResponseTime = params[1];
                // The pay window is 15 minutes, or 900000 ms. If the response came 120000 ms after
                // creation, 900000 - 120000 = 780000 ms remain.
                remaining = 15 * 60 * 1000 - (orderResponseTime - createDateTime);
                //检查是否超时
                if (remaining <= 0) { // 过期的订单
                    return null;
                }
            } else {
                remaining = 15 * 60 * 1000 - (System.currentTimeMillis() - createOrderTime);
            }
            // Each pass subtracts a second and then sleeps before publishing, so from 780000 the
            // first update shows 779000.
            while (cancelled == false && remaining > 0) {
                remaining = remaining - 1000;
                try {
                    Thread.sleep(1000);
                    publishProgress(remaining);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    toastMessage(R.string.inside_error);
                    finish();
                    break;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Reached when time runs out without a pause; a cancelled task ends silently, leaving
            // the page to the next onResume.
            if (!cancelled) {//当前用户没有进行其他操作，倒计时后结束
                toastMessage(R.string.order_time_out_of_range);//超时
                finish();
            }
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            super.onProgressUpdate(values);
            // For example, 779000 ms gives c = 779, m = 12 and s = 59, which fill the
            // pay_count_down string.
            int c = (int) (values[0] / 1000);
            int m = c / 60;
            int s = c % 60;
            payButton.setText(getString(R.string.pay_count_down, m, s));
        }
    }

    /**
     * Stopping the task here, paired with the new task in onResume, keeps only one countdown
     * updating the button.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTask != null) {
            countDownTask.cancelled = true;
        }
    }

    /**
     * Called after a coupon change. It shows the updated real price and the price of the coupon
     * now held, or 0 when there is none.
     */
    @Override
    public void onOrderUpdated(UserOrder updatedOrder) {
        totalPriceView.setText(getString(R.string.price_plus_money, new DecimalFormat("##0").format(updatedOrder.realPrice)));
        String couponLabel = "0";
        if (coupon != null) {
            couponLabel = coupon.getCouponPrice();
        }
        couponLabelView.setText(getString(R.string.have_deduction_money, couponLabel));
    }

    /**
     * Stores the payment for later confirmation, then dispatches on paymentType. "none" and
     * "enterprise" go straight to confirmation with a toast, and "wechat" and "alipay" open the
     * matching SDK. Any other type only hides the progress indicator.
     */
    @Override
    public void onPaymentCreated(Payment payment) {
        hideProgress();
        this.payment = payment;
        if (payment == null || StringUtils.isEmpty(payment.paymentType)) {
            toastMessage(R.string.inside_error);
            return;
        }
        if (payment.paymentType.equals("none")) {
            toastMessage(R.string.use_coupon_success);
            submitPayment(payment);
        } else if (payment.paymentType.equals("wechat")) {
            payWithWechat(payment);
        } else if (payment.paymentType.equals("alipay")) {
            payWithAlipay(payment);
        } else if (payment.paymentType.equals("enterprise")) {
            toastMessage(R.string.use_enterprise_success);
            submitPayment(payment);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once a WeChat request has been sent, returning to the page brings up the result dialog,
        // from which the user can ask for confirmation.
        if (wechatPaySent) {
            showPayResultDialog(payment);
        }
        startCountDown();
    }

    /**
     * call alipay sdk pay on a background thread, the result is delivered
     * to {@link #payHandler}.
     */
    private void payWithAlipay(Payment payment) {
        final String orderInfo = payment.alipayStr;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay blocks until the Alipay flow ends. Its result is handed to
                // payHandler as what = 1, the only code handleMessage acts on.
                PayTask alipay = new PayTask(PayActivity.this);
                // set isShowPayLoading to true, the sdk will show
                // a loading dialog when waiting for pay result.
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Handles WeChat results posted on the event bus and always shows the result dialog. Only
     * payPageTYpe 1 is examined, and there only ERR_OK dismisses the dialog and submits the
     * payment. Cancel, communication and other errors leave the dialog for the user to act on.
     */
    @Subscribe
    public void onPayResultEvent(PayResultEvent event) {
        hideProgress();
        showPayResultDialog(this.payment);
        BaseResp resp = event.mResp;
        if (event.payPageTYpe == 1) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    submitPayment(payment);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    break;
                case BaseResp.ErrCode.ERR_COMM:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * request wechat to pay.
     *
     * @param payment wechat pay parameters
     */
    private void payWithWechat(Payment payment) {

        // Registration, an installed WeChat app and a supported API level are checked in turn.
        // Each failure gives its own toast, and no request is sent.
        boolean registerSucc = wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (registerSucc) {
            if (wxApi.isWXAppInstalled()) {
                if (wxApi.getWXAppSupportAPI() >= com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                    showProgress(false);
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                    request.prepayId = payment.wechatPrepayId;
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = payment.wechatNonceStr;
                    // The timestamp is in seconds and is passed to buildWechatSign, so the signed
                    // value matches the request field.
                    request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                    request.sign = buildWechatSign(payment, request.timeStamp);
                    wxApi.sendReq(request);
                    // Marks the pending request as type 1 in PayStateManager and sets
                    // wechatPaySent, which makes onResume show the result dialog.
                    PayStateManager.getInstance().setRequestType(1);
                    wechatPaySent = true;
                } else {
                    toastMessage(R.string.message_is_not_supply_pay);
                }
            } else {
                //未安装微信
                toastMessage(R.string.message_not_install_wechat);
            }
        } else {
            toastMessage(R.string.wexin_inside_error);
        }
    }

    /**
     * when the result of pay can't be known, for any reason,
     * show a dialog whose two buttons both reload the pay result.
     *
     * @param payment the payment to reload
     */
    private void showPayResultDialog(final Payment payment) {
        // Builds a new dialog only when none is showing, so the several callers do not stack
        // dialogs. Both buttons dismiss it and submit the payment for confirmation.
        if (dialog == null || dialog.isShowing() == false) {
            dialog = DialogUtils.showConfirmDialog(PayActivity.this,
                    R.string.pay_finish,
                    R.string.have_problem,
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            submitPayment(payment);
                        }
                    }, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            submitPayment(payment);
                        }
                    });
        }
    }

    /**
     * Opens the detail page with the locally held order, dismisses the result dialog and finishes,
     * so the user does not stay on a page whose payment state is unknown.
     */
    @Override
    public void onOrderLoadFailed() {
        hideProgress();
        toastMessage(R.string.load_order_detail_fail);
        Intent intent = new Intent(PayActivity.this, UserOrderDetailActivity.class);
        intent.putExtra("extra_user_order", GsonUtils.toJson(order));
        startActivity(intent);
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    /**
     * Uses the paid order from the presenter rather than the local field, so the detail page shows
     * the confirmed state.
     */
    @Override
    public void onOrderPaid(UserOrder order) {
        hideProgress();

        Intent intent = new Intent(PayActivity.this, UserOrderDetailActivity.class);
        intent.putExtra("extra_user_order", GsonUtils.toJson(order));
        startActivity(intent);
        if (dialog != null) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void reloadPayment() {
        // Hiding before showing resets the progress indicator, and then the order is reloaded by
        // id when one is held.
        hideProgress();
        showProgress();
        if (order != null) {
            ((PayPresenter) getPresenter()).loadOrder(order.orderId);
        }
    }

    /**
     * Common path to the presenter's confirmation. It is used by both SDK result paths, the result
     * dialog and payments that need no SDK.
     */
    private void submitPayment(Payment payment) {
        showProgress();
        ((PayPresenter) getPresenter()).confirmPayment(payment);
    }

    /*
     * generate wechat pay signature
     */
    private String buildWechatSign(Payment payment, String timestamp) {
        StringBuilder builder = new StringBuilder();
        builder.append("appid").append("=").append("YOUR_WECHAT_APP_ID");
        builder.append("&").append("noncestr").append("=").append(payment.wechatNonceStr);
        builder.append("&").append("package").append("=").append("Sign=WXPay");
        builder.append("&").append("partnerid").append("=").append("YOUR_WECHAT_PARTNER_ID");
        builder.append("&").append("prepayid").append("=").append(payment.wechatPrepayId);
        builder.append("&").append("timestamp").append("=").append(timestamp);
        builder.append("&").append("key").append("=").append("YOUR_WECHAT_API_KEY");

        String sign = HashUtils.digest(builder.toString());
        if (sign != null) {
            sign = sign.toUpperCase();
        } else {
            sign = "";
        }
        return sign;
    }

    /**
     * Sends the current order, coupon id (null when none) and chosen pay way; the presenter
     * answers through onPaymentCreated.
     */
    @OnClick(R.id.payButton)
    public void onPayButtonClick() {
        String couponId = coupon == null ? null : coupon.userCouponId;
        ((PayPresenter) getPresenter()).createPayment(order, couponId, payWay);
    }

    /**
     * Both the presenter's back request and the system back key lead to the same exit
     * confirmation.
     */
    @Override
    public void onBackRequested() {
        showExitDialog();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * The dialog is not cancelable, so it closes only through its buttons. Exit asks the presenter
     * to cancel the order, while cancel just closes the dialog.
     */
    private void showExitDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.will_cancel_order_after_back)
                .cancelable(false)
                .positiveText(R.string.exit)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        ((PayPresenter) getPresenter()).cancelOrder(order);
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser returns the coupon as JSON; it is parsed and applied so the order is
        // recomputed with it.
        if (requestCode == Constant.REQUEST_CODE_CHOOSE_USERCOUPON && resultCode == RESULT_OK) {
            String userCouponString = data.getStringExtra("extra_user_coupon_json");
            UserCoupon userCoupon = GsonUtils.fromJson(userCouponString, UserCoupon.class);
            applyCoupon(userCoupon);
        } else if (requestCode == Constant.REQUEST_CODE_CHOOSE_USERCOUPON && resultCode == RESULT_CANCELED) {
            // A cancelled chooser clears the coupon through applyCoupon(null).
            applyCoupon(null);
        }

        // After a login triggered by a token error, cancelling posts AlterCancelEvent. Success
        // repeats createPayment with the same coupon and pay way.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_CANCELED) {
                BusProvider.getInstance().post(new AlterCancelEvent());
            } else if (resultCode == RESULT_OK) {
                String couponId = coupon != null ? coupon.userCouponId : null;
                ((PayPresenter) getPresenter()).createPayment(order, couponId, payWay);
            }
        }
    }

    /**
     * Asks the presenter to recompute the order with the new coupon id, or null to remove it, and
     * only then stores the coupon. onOrderUpdated later shows that coupon's price.
     */
    private void applyCoupon(UserCoupon userCoupon) {
        String couponId = userCoupon != null ? userCoupon.userCouponId : null;
        ((PayPresenter) getPresenter()).changeCoupon(couponId, order.orderId);
        coupon = userCoupon;
    }

    /**
     * Each pay way click sets payWay and selects only its own row; a disabled enterprise row takes
     * no clicks.
     */
    @OnClick(R.id.pay_way_alipay_root)
    public void onAlipayRootClick() {
        payWay = "alipay";
        alipayRootView.setSelected(true);
        wechatRootView.setSelected(false);
        enterPriseRoot.setSelected(false);
    }

    @OnClick(R.id.pay_way_wechat_root)
    public void onWechatRootClick() {
        payWay = "wechat";
        wechatRootView.setSelected(true);
        alipayRootView.setSelected(false);
        enterPriseRoot.setSelected(false);
    }

    @OnClick(R.id.pay_way_enterprise_root)
    public void onEnterPriseClick() {
        payWay = "enterprise";
        wechatRootView.setSelected(false);
        alipayRootView.setSelected(false);
        enterPriseRoot.setSelected(true);
    }

    @OnClick(R.id.pay_way_coupon_root)
    public void onCouponRootClick() {
        // Passes the route id, the order price and any current coupon id so the chooser can show
        // which coupons fit. The answer arrives in onActivityResult.
        Intent intent = new Intent(getApplicationContext(), SelectUserCouponActivity.class);
        intent.putExtra("extra_user_order_line_id", order.routeId);
        intent.putExtra("extra_user_order_total_price", order.orderPrice);
        if (coupon != null) {
            intent.putExtra("extra_payacitvity_currentcoupon_id", coupon.userCouponId);
        }
        startActivityForResult(intent, Constant.REQUEST_CODE_CHOOSE_USERCOUPON);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the intent extra, so onPostCreate can restore the order when
        // the extra is missing.
        if (order != null) {
            outState.putString("extra_user_order", GsonUtils.toJson(order));
        }
    }
}
