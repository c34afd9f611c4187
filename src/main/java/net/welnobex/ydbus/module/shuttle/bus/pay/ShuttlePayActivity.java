/*
 * Shows a shuttle-bus order before payment and drives its payment through to the order's next
 * screen. It starts either from an unsaved order passed in by the ticket-buying flow or from an
 * order id that it queries through the presenter. It then renders the outbound and return trips,
 * prices and coupons. Submitting either creates the order or pays for the existing one, through
 * native WeChat or Alipay, an H5 payment dialog or a face-pay check. Each successful payment
 * result leads to `confirmPay`, and a confirmed paid order is routed by its business type in
 * `doOperation`. `mCondition` is the shared request state passed to every presenter call, so it
 * must be filled before the calls that read it.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.garsavik.bus.ui.OpenFacePay;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.base.PermissionActivity;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleTicket;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.pay.PayModule;
import net.welnobex.ydbus.module.shantou.day.order.TravelOrderActivity;
import net.welnobex.ydbus.module.shantou.order.STOrderActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.success.ShuttlePaySuccessActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付界面
 */

public class ShuttlePayActivity extends PermissionActivity<ShuttlePayContract.IShuttlePayView, ShuttlePayContract.IShuttlePayPresenter> implements ShuttlePayContract.IShuttlePayView, Constant {

    /**
     * Face-pay state read by `h5Pay`. It is true only while the face-pay check callback is
     * running, so H5 payments started any other way send false.
     */
    public boolean openSztFace = false;

    /**
     * Static, so the face-pay object outlives any one instance of this screen. `showCamera` builds
     * it only when it is null.
     */
    public static OpenFacePay mOpenFacePay;
    public static BaseResp mBaseResp;
    @BindView(R.id.pay_way_root)
    View payWayLayout;
    @BindView(R.id.pay_way_wechat_root)
    RelativeLayout wechatRootView;
    @BindView(R.id.pay_way_alipay_root)
    RelativeLayout alipayRootView;
    @BindView(R.id.pay_way_coupon_root)
    View couponRootLayout;
    @BindView(R.id.pay_way_coupon_label)
    TextView mCouponLabelView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.order_detail_recycle_view_day)
    RecyclerView mRecyclerViewOrderDay;
    @BindView(R.id.order_detail_tv_no_ticket)
    TextView mTvNotHaveTicket;
    @BindView(R.id.reverse_layout)
    View reverseLayout;
    //正向订单数据展示
    @BindView(R.id.order_line_no)
    TextView orderLineNo;
    @BindView(R.id.startStationNameView)
    TextView mStartStationNameView;
    @BindView(R.id.endStationNameView)
    TextView mEndStationNameView;
    @BindView(R.id.order_pay_start_time)
    TextView orderPayStartTime;
    @BindView(R.id.totalDaysView)
    TextView totalDaysView;
    @BindView(R.id.ticket_total_price)
    TextView ticketTotalPrice;
    @BindView(R.id.buy_ticket_person_num)
    TextView ticketPersonNum;

    //自由上下车层
    private List<ShuttleTicket> mTickets = new ArrayList<>(0);
    /**
     * Adapter for the outbound ticket strip. It is built on `mTickets` and later refilled through
     * `resetData`.
     */
    private ShuttleOrderTicketAdapter mOrderTicketAdapter;
    //自由上下车往返
    private List<ShuttleTicket> mReverseTickets = new ArrayList<>(0);
    private ShuttleOrderTicketAdapter mReverseOrderTicketAdapter;
    /**
     * Trip conditions chosen on the buying screen. They are null when the screen is opened by
     * order id, so every use below is guarded or sits on the new-order path.
     */
    private ShuttleBuyTicketCondition goContidion;
    private ShuttleBuyTicketCondition backCondition;


    //整体总的priceView
    @BindView(R.id.coupon_price_layout)
    View couponPriceLayout;
    @BindView(R.id.tv_coupon_price)
    TextView tvCouponPrice;
    @BindView(R.id.tv_real_price)
    TextView tvRealPrice;
    @BindView(R.id.total_price)
    TextView tvTotalPrice;


    //订单票数
    private int orderNum;
    @BindView(R.id.payButton)
    TextView payButton;
    /**
     * Request state sent to every presenter call: order id, stop ids, line id, coupon id, payment
     * type, create time and the second-pay and make-up flags.
     */
    private ShuttlePayCondition mCondition = new ShuttlePayCondition();
    /**
     * Order passed in from the buying flow. It is null when the screen is opened by order id, and
     * its presence marks the new-order path in `showOrderSuccess` and `setPriceView` callers.
     */
    private ShuttleOrder mShuttleOrder;
    /**
     * Order currently shown. It is set by `showOrderSuccess` and replaced by
     * `showSubmitOrderSuccess`, and an empty `orderId` on it means the order has not been created
     * on the server yet.
     */
    private ShuttleOrder mUserOrder;
    /**
     * Order id from the intent. A non-empty value means an existing order was opened, which
     * disables coupon choice and starts the countdown from the order's own create time.
     */
    private String mOrderId;
    /**
     * Coupons that passed the checks in `onUserCouponsGotSuccess`, sorted so that index 0 is the
     * default pick.
     */
    private List<ShuttleCoupon> shuttleCoupons;

    //逆向订单数据展示
    @BindView(R.id.reverse_order_line_no)
    TextView tvReverseOrderLineNO;
    @BindView(R.id.reverseStartStationNameView)
    TextView tvReverseStartStationName;
    @BindView(R.id.reverseEndStationNameView)
    TextView tvReverseEndStationName;
    @BindView(R.id.reverse_ticket_total_price)
    TextView tvReverseTotalPrice;
    @BindView(R.id.reverse_order_pay_start_time)
    TextView tvReverseOrderPayStartTime;
    @BindView(R.id.reverseTotalDaysView)
    TextView tvReverseTotalDaysView;
    @BindView(R.id.reverse_ticket_person_num)
    TextView reverseTicketPersonNum;
    @BindView(R.id.reverse_ticket_label)
    TextView tvReverseTicketLabel;
    @BindView(R.id.reverse_order_detail_recycle_view_day)
    RecyclerView reverseRecycleView;
    //请求支付的请求码
    public static final int REQUEST_PAY = 234;
    /**
     * Whether the buying flow allows a coupon on this order. When false, the coupon row is
     * disabled and no coupon list is requested.
     */
    private boolean isUseCoupon = false;

    /// 支付管理类
    private PayModule mPayModule = new PayModule(this);
    //乘车人数和车票总价
    private int mPassengerNum;
    /**
     * Sum of `actualPay` over the outbound tickets, in cents (it is divided by 100 for display and
     * for coupon limits).
     */
    private int mTotalPrice = 0;
    /**
     * Set once the order exists and native payment was chosen. It makes the pay button call
     * `mPresenter.pay` instead of creating an order.
     */
    private boolean isUseNativePayment = false;
    /**
     * Business type of the loaded or created order. `doOperation` uses it to pick the screen that
     * follows a successful payment.
     */
    private int bizType;
    /**
     * Caller tag taken from the intent's "from" extra. It is passed unchanged to
     * `ShuttlePaySuccessActivity`.
     */
    private int mFrom;


    /**
     * Opens an existing order by id with a "from" tag of 0.
     */
    public static void launch(Activity context, String orderId) {
        launch(context, orderId, 0);
    }

    /**
     * shuttle业务的跳转
     *
     * @param context
     * @param orderId
     * @param from
     */
    public static void launch(Activity context, String orderId, int from) {
        // Every launch variant uses `startActivityForResult` with `REQUEST_PAY`. Because `finish`
        // always sets `RESULT_OK`, the caller sees OK however the screen closed.
        Intent intent = new Intent(context, ShuttlePayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        context.startActivityForResult(intent, REQUEST_PAY);
    }

    /**
     * 通用跳转
     *
     * @param context
     * @param orderId
     * @param isOrderSecondPay
     * @param centerTripId
     * @param isMakeUp
     */
    public static void launch(Activity context, String orderId, boolean isOrderSecondPay, String centerTripId, boolean isMakeUp) {
        // Used for second payments and make-up tickets. `initData` copies these three extras into
        // `mCondition`, and `isTrafficCard` mirrors the second-pay flag.
        Intent intent = new Intent(context, ShuttlePayActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("key_order_second_pay", isOrderSecondPay);
        intent.putExtra("key_center_trip_id", centerTripId);
        intent.putExtra("key_traffic_make_up", isMakeUp);
        context.startActivityForResult(intent, REQUEST_PAY);
    }

    /**
     * New-order entry with a "from" tag of 0.
     */
    public static void launch(Activity context, ShuttleOrder shuttleOrder, ShuttleBuyTicketCondition goCondition, ShuttleBuyTicketCondition backCondition, boolean isUseCoupon) {
        launch(context, shuttleOrder, goCondition, backCondition, isUseCoupon, 0);
    }

    /**
     * 提交订单支付（分为新的自由上下车的订单，普通的bus订单和start bus订单）
     *
     * @param context
     * @param shuttleOrder
     * @param goCondition
     * @param backCondition
     * @param isUseCoupon
     * @param from
     */
    public static void launch(Activity context, ShuttleOrder shuttleOrder, ShuttleBuyTicketCondition goCondition, ShuttleBuyTicketCondition backCondition, boolean isUseCoupon, int from) {
        // Both conditions and the order must be Serializable because `initData` reads them back
        // with `getSerializableExtra`.
        Intent intent = new Intent(context, ShuttlePayActivity.class);
        intent.putExtra("data", shuttleOrder);
        intent.putExtra("key_go_buy_ticket_condition", goCondition);
        intent.putExtra("key_back_buy_ticket_condition", backCondition);
        intent.putExtra("key_can_use_coupon", isUseCoupon);//是否可用优惠券
        intent.putExtra("from", from);
        context.startActivityForResult(intent, REQUEST_PAY);
    }

    /**
     * `msg.what` used to route the Alipay result from the pay thread back to `processMessage` on
     * the handler.
     */
    private static final int ALIPAY_SDK_FLAG = 1;
    public static final String ALIPAY_SEPERATER = ";";

    @Override
    protected ShuttlePayContract.IShuttlePayPresenter initPresenter() {
        // The presenter gets this screen's handler, so its results reach the view callbacks
        // through the same handler that Alipay results use.
        return new ShuttlePayPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "订单详情";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_order_pay;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views and adapters must exist first, because `showOrderSuccess` may run synchronously
        // below and fills them.
        initView();
        mOrderId = getIntent().getStringExtra("orderId");
        mCondition.orderId = mOrderId;
        //订单二次支付
        mCondition.isOrderSecondPay = getIntent().getBooleanExtra("key_order_second_pay", false);
        //订单行程id
        mCondition.centerTripId = getIntent().getStringExtra("key_center_trip_id");
        //异常行程支付
        mCondition.isTrafficCard = mCondition.isOrderSecondPay;
        //是否补票
        mCondition.isMakeUp = getIntent().getBooleanExtra("key_traffic_make_up", false);
        //去的dialog叶面
        goContidion = (ShuttleBuyTicketCondition) getIntent().getSerializableExtra("key_go_buy_ticket_condition");
        //返回的dialog页面
        backCondition = (ShuttleBuyTicketCondition) getIntent().getSerializableExtra("key_back_buy_ticket_condition");
        //订单信息的传递
        mShuttleOrder = (ShuttleOrder) getIntent().getSerializableExtra("data");
        //是否能够使用优惠券
        isUseCoupon = getIntent().getBooleanExtra("key_can_use_coupon", false);
        // The "from" extra defaults to 0 when the caller did not set it.
        mFrom = getIntent().getIntExtra("from", 0);
        //请求订单详情
        if (mShuttleOrder == null && ValidateUtils.isEmptyText(mOrderId)) {
            // Without either a passed order or an order id there is nothing to show, so the screen
            // closes at once.
            finish();
            return;
        }
        // A passed order is rendered directly; otherwise the order is fetched and the presenter
        // answers through `showOrderSuccess` or `showOrderFailed`.
        if (mShuttleOrder == null) {
            showProcessDialog();
            mPresenter.queryOrder(mCondition);
        } else {
            showOrderSuccess(mShuttleOrder);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 returns the coupon pick. A null "data" coupon means the user chose to
        // use no coupon.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            //如果使用不使用优惠券
            ShuttleCoupon coupon = (ShuttleCoupon) data.getSerializableExtra("data");
            if (coupon != null) {
                mCondition.userCouponId = coupon.userCouponId;
                setCouponLabel(coupon);
                // Prices are recomputed only while the order does not exist yet. After creation
                // the server's prices stand and the coupon row is disabled.
                if (ValidateUtils.isEmptyText(mUserOrder.orderId)) {
                    displayPrice(coupon);
                }
            } else {
                //不使用优惠券
                mCondition.userCouponId = 0;
                setCouponLabelLayout(shuttleCoupons);
                if (ValidateUtils.isEmptyText(mUserOrder.orderId)) {
                    setPriceView(mShuttleOrder);

                    // Shows the order's own discount row again, except for coupon type 3, whose
                    // amount is never shown as a discount.
                    if (mShuttleOrder.preferentialAmount > 0 && mShuttleOrder.couponType != 3) {
                        tvCouponPrice.setText("-" + NumberUtils.formatDouble2(mShuttleOrder.preferentialAmount * 1.0 / 100) + "元");
                        couponPriceLayout.setVisibility(View.VISIBLE);
                    } else {
                        tvCouponPrice.setText(NumberUtils.formatDouble2(mShuttleOrder.preferentialAmount * 1.0 / 100) + "元");
                        couponPriceLayout.setVisibility(View.GONE);
                    }
                }
            }


        }
    }

    /**
     * Computes the price after a coupon without touching `mUserOrder`. It copies the order through
     * a Gson round trip, edits the copy and hands the copy to `setPriceView`. Prices are in cents.
     */
    private void displayPrice(ShuttleCoupon coupon) {
        String couponString = App.getAppGson().toJson(mUserOrder, ShuttleOrder.class);
        TypeToken<ShuttleOrder> couponTypeToken = new TypeToken<ShuttleOrder>() {
        };
        //realPrice代表优惠之后的价格,couponPrice代表优惠了的金额
        ShuttleOrder cpThis = App.getAppGson().fromJson(couponString, couponTypeToken.getType());
        double preferPrice = 0;//得到所优惠的价格
        // Types 1 and 4 subtract a fixed amount and type 2 a discount share. Type 3 replaces the
        // payable price with the coupon price and leaves the discount at 0.
        switch (coupon.couponType) {
            case 1:
                preferPrice = coupon.couponPrice;
                break;
            case 2:
                int prices = mUserOrder.realPrice;
                // `disCount` is in tenths of the full price. For example, a `realPrice` of 2000
                // with a `disCount` of 8 gives 2000 − 2000 × 8 / 10 = 400 cents off.
                preferPrice = prices - prices * coupon.disCount / 10.0;
                break;
            case 3:
                cpThis.realPrice = ((int) coupon.couponPrice);
                break;
            case 4:
                preferPrice = coupon.couponPrice;
                break;
        }
        //判断优惠之后是否没钱,为实付款
        int couponPrice = 0;
        if (coupon.couponType != 3) {
            int realMoney = cpThis.realPrice;//代表实付款
            // The discount is capped at the payable amount. With 400 off a `realPrice` of 300, the
            // discount becomes 300 and the amount to pay becomes 0.
            if (preferPrice > realMoney) {
                couponPrice = mUserOrder.realPrice;
                cpThis.realPrice = 0;
            } else {
                // A fractional discount is truncated by the int cast, so 333.3 becomes 333.
                couponPrice = ((int) preferPrice);
                cpThis.realPrice = realMoney - couponPrice;
            }
        }
        cpThis.preferentialAmount = couponPrice;
        setPriceView(cpThis);
    }


    private void initView() {
        // Toolbar back goes through `onBackPressed`, so the cancel and traffic prompts apply to it
        // too.
        ToolBarUtils.updateTitleText(UIUtil.setCenterTitle(mToolbar, getPageTitle()));
        mToolbar.setNavigationIcon(R.drawable.ic_back_indicator);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Both ticket strips scroll horizontally, and each adapter wraps the list field it was
        // built with.
        mRecyclerViewOrderDay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mOrderTicketAdapter = new ShuttleOrderTicketAdapter(mTickets);
        mRecyclerViewOrderDay.addItemDecoration(new DrawableDivider(mOrderTicketAdapter));
        mRecyclerViewOrderDay.setAdapter(mOrderTicketAdapter);
        reverseRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mReverseOrderTicketAdapter = new ShuttleOrderTicketAdapter(mReverseTickets);
        reverseRecycleView.addItemDecoration(new DrawableDivider(mReverseOrderTicketAdapter));
        reverseRecycleView.setAdapter(mReverseOrderTicketAdapter);

        // `throttleFirst` ignores further taps for 2 seconds after each accepted one, so a double
        // tap cannot submit twice.
        RxView.clicks(payButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        submit();
                    }
                });
    }

    @Override
    protected void processMessage(Message msg) {
        super.processMessage(msg);
        switch (msg.what) {
            case ALIPAY_SDK_FLAG:
                // Alipay's result string arrives from the pay thread in `weakUpAlipay`. Code 9000
                // is success and 6001 is user cancel; any other code, including -1 when no status
                // was found, counts as failure.
                int resultCode = getAliPayResultCode((String) msg.obj);
                if (resultCode == 9000) {
                    Toost.show("支付成功");
                    // `isFastClick` keeps repeated success signals from confirming the payment
                    // twice in quick succession.
                    if (!ClickUtils.isFastClick()) {
                        mPresenter.confirmPay(mCondition);
                    }
                } else if (6001 == resultCode) {
                    Toost.show("支付取消");
                } else {
                    Toost.show("支付失败");
                }
                break;
        }
    }


    /**
     * Splits the result at each ";" and reads the number between the braces of the part that
     * starts with "resultStatus". For example, "resultStatus={9000};memo={}" gives 9000. The value
     * stays -1 when no such part exists, and a non-numeric value between the braces throws
     * `NumberFormatException`.
     */
    private int getAliPayResultCode(String resultJson) {
        int resultCode = -1;
        String[] results = resultJson.split(ALIPAY_SEPERATER);
        for (String result : results) {
            if (result.startsWith("resultStatus")) {
                resultCode = Integer.parseInt(result.substring(result.indexOf("{") + 1,
                        result.indexOf("}")));
            }
        }
        return resultCode;
    }


    /**
     * Runs once the order is paid. It builds the ticket summary passed to the success screen,
     * opens the screen for the business type, and closes this one.
     */
    private void doOperation() {
        PayTicketOrder payTicketOrder = new PayTicketOrder();
        payTicketOrder.orderId = mUserOrder.orderId;
        payTicketOrder.bizType = bizType;
        // The passed order's line wins when present, because on the new-order path it carries the
        // line the user chose.
        payTicketOrder.lineId = mShuttleOrder != null ? mShuttleOrder.lineInfo.lineId : mUserOrder.lineInfo.lineId;
        payTicketOrder.onStopId = mCondition.onStopId;
        payTicketOrder.offStopId = mCondition.offStopId;
        if (goContidion != null) {
            payTicketOrder.offStop = goContidion.offStop;
            payTicketOrder.onStop = goContidion.onStop;
        }
        // RENT_BUS is not part of the else-if chain below, so it finishes right after
        // TravelOrderActivity.
        if (bizType == BizTypeEnum.RENT_BUS.getType()) {
            TravelOrderActivity.launch(this);
            finish();
            return;
        }
        //城市拼车
        if (bizType == BizTypeEnum.CITY_CARPOOL.getType()) {
            // City carpool posts event 8000 and then continues into the chain below like any other
            // type.
            EventBus.getDefault().post(new EventBusEvent(8000));
        }
        if (bizType == BizTypeEnum.SHUTTLE_BUS.getType()) {
            //普通中巴
            ShuttlePaySuccessActivity.launch(this, payTicketOrder, mFrom);
        } else if (bizType == BizTypeEnum.SHUTTLE_LONG_LINE.getType()) {
            //starbus
            ShuttlePaySuccessActivity.launch(this, payTicketOrder, mFrom);
        } else if (bizType == BizTypeEnum.BUSINESS_CHARTER_BUS.getType()) {
            //商务包车
            STOrderActivity.launch(this);
        } else {
            //自由上下车
            ShuttlePaySuccessActivity.launch(this, payTicketOrder, mFrom);
        }
        // Closing here returns `RESULT_OK` to the caller through the overridden `finish`.
        finish();
    }

    /**
     * Starts payment in an H5 dialog. It copies the current order's fields, the stop and line ids
     * from `mCondition`, and the face-pay flag as it is at this moment into a `PayTicketOrder`.
     */
    private void h5Pay() {
        PayTicketOrder payTicketOrder = new PayTicketOrder();
        payTicketOrder.cityId = mUserOrder.cityId;
        payTicketOrder.companyId = String.valueOf(mUserOrder.companyId);
        payTicketOrder.orderId = String.valueOf(mUserOrder.orderId);
        payTicketOrder.bizType = mUserOrder.bizType;
        payTicketOrder.offStopId = mCondition.offStopId;
        payTicketOrder.onStopId = mCondition.onStopId;
        payTicketOrder.couponId = mUserOrder.userCouponId;
        payTicketOrder.ticketType = mUserOrder.ticketType;
        payTicketOrder.maxReserveDays = mUserOrder.maxReserveDays;
        payTicketOrder.scheduleTime = mUserOrder.scheduleTime;
        payTicketOrder.passengerNum = mUserOrder.passengerNum;
        payTicketOrder.scheduleNum = mUserOrder.scheduleNum;
        payTicketOrder.existReservedOrder = mUserOrder.existReservedOrder;
        payTicketOrder.returnTraffic = mUserOrder.returnTraffic;
        payTicketOrder.cityId = mUserOrder.cityId;
        payTicketOrder.cityName = mUserOrder.cityName;
        payTicketOrder.returnSztFace = mUserOrder.returnSztFace;
        payTicketOrder.openSztFace = openSztFace;



        // `mCondition.lineId` is set in `showOrderSuccess`, so this must run after an order was
        // shown.
        payTicketOrder.lineId = mCondition.lineId;

        if (goContidion != null) {
            payTicketOrder.onStop = goContidion.onStop;
            payTicketOrder.offStop = goContidion.offStop;
        }
        PayH5WebDialog dialog = new PayH5WebDialog(ShuttlePayActivity.this, payTicketOrder);
        dialog.setCallBack(true);
        dialog.setOnPayResultListener(new OnPayResultListener() {
            @Override
            public void onPayType(int payType) {
            }

            @Override
            public void onPaySuccess(int payType, int payPrice) {
                // Only the success callback acts. It asks the server to confirm, and the answer
                // comes back through `showConfirmSuccess`.
                if (!ClickUtils.isFastClick()) {
                    mPresenter.confirmPay(mCondition);
                }
            }

            @Override
            public void onPayFailed(int payType, String msg) {
            }
        });
        dialog.show();
    }


    /**
     * 设置支付类型
     *
     * @param payType
     */
    private void setPayType(String payType) {
        // Both options are cleared first, so at most one stays selected. An unknown string leaves
        // none selected and `paymentType` unchanged.
        wechatRootView.setSelected(false);
        alipayRootView.setSelected(false);
        switch (payType) {
            case "wechat":
                // `paymentType` 1 is WeChat and 2 is Alipay, the same codes `showPayment` switches
                // on.
                mCondition.paymentType = 1;
                wechatRootView.setSelected(true);
                break;
            case "alipay":
                mCondition.paymentType = 2;
                alipayRootView.setSelected(true);
                break;
        }
    }


    /**
     * 展示优惠券个数和使用的优惠券
     *
     * @param couponList
     */
    private void setCouponLabelLayout(List<ShuttleCoupon> couponList) {
        // With coupons it shows their count on the coupon background; with a null or empty list it
        // shows the "no coupon" text in grey on white.
        if (ValidateUtils.isNotEmptyList(couponList)) {
            mCouponLabelView.setBackgroundResource(R.drawable.ic_pay_coupon);
            mCouponLabelView.setText(couponList.size() + "张可用优惠券");
            mCouponLabelView.setTextColor(getResources().getColor(R.color.white));
        } else {
            mCouponLabelView.setBackgroundResource(R.color.white);
            mCouponLabelView.setText("无可用优惠券");
            mCouponLabelView.setTextColor(getResources().getColor(R.color.new_text_gray));
        }
    }


    private void setCouponLabel(ShuttleCoupon coupon) {
        String couponPriceStr;
        // Type 2 shows its `disCount` with "折", and every other type shows `couponPrice` in yuan.
        // For example, a `couponPrice` of 500 shows as 5 元 plus the type description.
        if (coupon.couponType == 2) {
            couponPriceStr = coupon.disCount + "折" + coupon.couponTypeDesc;
        } else {
            couponPriceStr = NumberUtils.formatDouble(coupon.couponPrice * 1.0 / 100) + "元"
                    + coupon.couponTypeDesc;
        }
        mCouponLabelView.setText(couponPriceStr);
        mCouponLabelView.setTextColor(getResources().getColor(R.color.white));
        mCouponLabelView.setBackgroundResource(R.drawable.ic_pay_coupon);
    }

    /**
     * Normalizes the coupon fields from the server into the ones this screen reads: amounts into
     * `couponPrice` in cents and the discount into `disCount`. For example, a `discountPrice` of 5
     * becomes a `couponPrice` of 500. Other types are left unchanged.
     */
    private void setCouponExchange(ShuttleCoupon cupon) {
        switch (cupon.couponType) {
            case 1:
                cupon.couponPrice = (cupon.discountPrice * 100);
                break;
            case 2:
                cupon.disCount = cupon.discount;
                break;
            case 3:
                cupon.couponPrice = (cupon.experience * 100);
                break;
            case 4:
                cupon.couponPrice = (cupon.randomPrice * 100);
                break;
        }
    }

    /**
     * The default back action runs only in the last branch; the other two ask first through a
     * dialog.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Second-pay and make-up orders get the traffic prompt. An order that exists on the server
        // gets the cancel-order prompt.
        if (mCondition.isTrafficCard) {
            showTrafficConfirmCancel();
        } else if (mUserOrder != null && !ValidateUtils.isEmptyText(mUserOrder.orderId)) {
            showConfirmCancel();
        } else {
            super.onBackPressed();
        }
    }


    @OnClick({R.id.pay_way_wechat_root, R.id.pay_way_alipay_root, R.id.pay_way_coupon_root, R.id.pay_refund_rule})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pay_way_wechat_root:
                setPayType("wechat");
                break;
            case R.id.pay_way_alipay_root:
                setPayType("alipay");
                break;
            case R.id.pay_way_coupon_root:
                // The coupon picker gets the line, the passenger count and the average price per
                // ticket. For example, 3000 cents over 3 tickets gives 1000.0.
                String mLineId = mUserOrder.lineInfo != null ? mUserOrder.lineInfo.lineId : mShuttleOrder.lineInfo.lineId;
                SelectShuttleCouponActivity.launch(this, mLineId, null, "normal", mCondition.userCouponId, mPassengerNum
                        , mTotalPrice * 1.0 / orderNum, orderNum);
                break;
            case R.id.pay_refund_rule:
                String refundTicketRuleUrl;
                String title;
                ShuttleLine lineInfo = mShuttleOrder != null ? mShuttleOrder.lineInfo : mUserOrder.lineInfo;
                // Line mode 9 opens one fixed guide page with no title. Other lines open the
                // refund-rule page with the line id, the line name and the city id appended as
                // query parameters.
                if (lineInfo.mode == 9) {
                    refundTicketRuleUrl = ConfigParameter.H5_school_SHUTTLE_GUIDE;
                    SystemUtil.goWeb(this, "", refundTicketRuleUrl);
                } else {
                    title = "退票规则";
                    String lineId = lineInfo.lineId;
                    refundTicketRuleUrl = ConfigParameter.H5_SHUTTLE_REFUND_RULE + "?lineId=" + lineId + "&lineName=" + lineInfo.lineName + "&cityId=" + mUserOrder.cityId;
                    SystemUtil.goWeb(this, title, refundTicketRuleUrl);
                }
                break;
        }
    }

    @Override
    public void onNotify(final EventBusEvent event) {
        super.onNotify(event);
        if (event.getType() == EventType.TYPE_PAY) {
            // The payment response is handed to the handler, so `processPay` and the UI updates it
            // triggers run there and not on the thread that posted the event.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    BaseResp event1 = (BaseResp) event.getExtra();
                    processPay(event1);
                }
            });
        }
        // The face-pay event starts the camera permission check on the base class.
        if (event.getType() == EventType.TYPE_SZT_FACE_PAY) {
            showCameraWithCheck();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static face-pay object, so a later instance builds a fresh one bound to
        // itself.
        mOpenFacePay = null;
    }

    @Override
    public void onUserCouponsGotSuccess(List<ShuttleCoupon> available, List<ShuttleCoupon> inavailable) {
        List<ShuttleCoupon> newAvailable = new ArrayList<>();
        List<ShuttleCoupon> newInavailable = new ArrayList<>();
        for (ShuttleCoupon coupon : available) {
            //进行优惠券类型转换，封装到字段bean的
            setCouponExchange(coupon);
            // A `passengerNumLimit` of 0 means no limit; otherwise the limit must be at least the
            // passenger count. For example, a limit of 2 with 3 passengers is invalid.
            boolean valid = coupon.passengerNumLimit == 0 ||
                    (coupon.passengerNumLimit > 0 &&
                            coupon.passengerNumLimit >= mPassengerNum);

            //使用优惠券最低要求价格
            if (coupon.limitPrice <= mTotalPrice / 100.0 && valid) {
                //免支付体验券
                if (coupon.couponType == 3 && (mPassengerNum > 1 ||
                        orderNum > 1 ||
                        mTotalPrice / 100.0 < coupon.experience)) {
                    // `canused` is 3 for a coupon that cannot be used and 4 for one that can.
                    coupon.canused = 3;
                    newInavailable.add(coupon);
                } else {
                    coupon.canused = 4;
                    newAvailable.add(coupon);
                }
            } else {
                coupon.canused = 3;
                newInavailable.add(coupon);
            }
        }
        shuttleCoupons = newAvailable;
        setCouponLabelLayout(newAvailable);
        // With no usable coupon the label already reads "no coupon" and the prices stay as they
        // are.
        if (!ValidateUtils.isNotEmptyList(shuttleCoupons)) return;
        //默认显示使用时限最近并且优惠最大的优惠券 START
        //按截至时间排序,如果截至时间相同说明是同一批优惠券应按优惠金额大小排序
        Collections.sort(shuttleCoupons, new Comparator<ShuttleCoupon>() {
            @Override
            public int compare(ShuttleCoupon o1, ShuttleCoupon o2) {
                long t1 = DateTimeUtils.parseTimeStamp(DateTimeUtils.format_YYYYMMDD_POINT, o1.expiredTime);
                long t2 = DateTimeUtils.parseTimeStamp(DateTimeUtils.format_YYYYMMDD_POINT, o2.expiredTime);

                if (t1 < t2)
                    return -1;
                else if (t1 > t2)
                    return 1;
                else if (t1 == t2) {
                    if (o1.couponPrice < o2.couponPrice)
                        return 1;
                    else if (o1.couponPrice > o2.couponPrice)
                        return -1;
                    else
                        return 0;
                }
                return 0;
            }
        });
        // The first coupon after sorting becomes the default choice and is applied to the
        // displayed prices straight away.
        ShuttleCoupon coupon = shuttleCoupons.get(0);
        mCondition.userCouponId = coupon.userCouponId;
        setCouponLabel(coupon);
        LogUtils.d("couponPriceLayout", "onUserCouponsGotSuccess -- ");
        //显示价格
        displayPrice(coupon);

    }

    @Override
    public void showActionFailed(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void showActionSuccess(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        finish();
    }


    @Override
    public void showCamera() {
        super.showCamera();
        // The face-pay instance is static and kept until this screen is destroyed.
        if (mOpenFacePay == null) {
            // Built only when null. It is static, so it can be reused across calls on this screen
            // until `onDestroy` clears it.
            mOpenFacePay = OpenFacePay.builder.build(getApplication(), this);
        }
        mOpenFacePay.setAppID("YOUR_WECHAT_APP_ID").
                addWxEntityCallBack(new OpenFacePay.IWxEnterCallBack() {
                    @Override
                    public BaseResp onResp() {
                        return null;
                    }
                }).
                checkOpenState(this, UserKeeper.getInstance().getPhoneNum(), new OpenFacePay.IOpenStateCallback() {
                    @Override
                    public void onResponse(boolean b, String s) {
                        // Sets the flag only for the duration of the `h5Pay` call, which copies it
                        // into the payment request, then resets it.
                        openSztFace = b;
                        h5Pay();
                        openSztFace = false;
                    }
                });
    }


    /**
     * pay支付回调
     *
     * @param resp
     */
    private void processPay(BaseResp resp) {
        // WeChat's response code: OK leads to a server confirmation, user cancel only shows a
        // toast, and any other code is reported as failure.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) { // 成功
            Toost.show("支付成功");
            if (!ClickUtils.isFastClick()) {
                mPresenter.confirmPay(mCondition);
            }
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) { // 取消
            Toost.show("支付取消");
        } else { // 失败
            Toost.show("支付失败");
        }
    }

    /**
     * 重新查询订单状态
     */
    public void closeDialog() {
        // Re-queries the current order, whose result comes back through `showOrderSuccess` or
        // `showOrderFailed`. `mUserOrder` must already be set.
        mCondition.orderId = mUserOrder.orderId;
        mPresenter.queryOrder(mCondition);
    }


    private void showConfirmCancel() {
        new MaterialDialog.Builder(this)
                .title("取消订单")
                .content("未完成支付，您确定要取消订单吗?")
                .cancelable(false)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@androidx.annotation.NonNull MaterialDialog dialog, @androidx.annotation.NonNull DialogAction which) {
                        // Cancelling shows the progress dialog, and the presenter's answer closes
                        // the screen through `showActionSuccess` or `showActionFailed`.
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.cancelOrder(mCondition);
                    }
                })
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@androidx.annotation.NonNull MaterialDialog dialog, @androidx.annotation.NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void finish() {
        // The result is set on every close, so the caller always receives `RESULT_OK`.
        setResult(RESULT_OK);
        super.finish();
    }


    private void showTrafficConfirmCancel() {
        // The make-up flag picks the wording; confirming only closes the screen and does not
        // cancel anything.
        String message = mCondition.isMakeUp ? "您尚未完成补票，请完成补票后继续使用" : "您尚未完成线上支付，乘车时请主动完成线下支付";
        new MaterialDialog.Builder(this)
                .title("温馨提示")
                .content(message)
                .cancelable(false)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@androidx.annotation.NonNull MaterialDialog dialog, @androidx.annotation.NonNull DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .negativeText("取消")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@androidx.annotation.NonNull MaterialDialog dialog, @androidx.annotation.NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The pay button has three paths. With native payment it pays the existing order. Without an
     * order yet it creates one, then continues in `showSubmitOrderSuccess`. With an existing order
     * set for H5 it opens the H5 dialog. Otherwise nothing happens.
     */
    private void submit() {
        //如果使用原生支付
        if (isUseNativePayment) {
            // The id and coupon come from the server order, so a coupon changed locally after
            // creation is not sent.
            mCondition.orderId = mUserOrder.orderId;
            mCondition.userCouponId = mUserOrder.userCouponId;
            mPresenter.pay(mCondition);
            return;
        }
        if (ValidateUtils.isEmptyText(mUserOrder.orderId)) {
            if (isUseCoupon) {
                // The chosen coupon id goes to the create request only when coupons are allowed;
                // `goContidion` is non-null on this path because it came with the passed order.
                goContidion.userCouponId = String.valueOf(mCondition.userCouponId);
            }
            showProcessDialog();
            mPresenter.createReverseOrder(goContidion, backCondition);
        } else {
            if (mUserOrder.swithH5Pay) {
                h5Pay();
            }
        }
    }

    @Override
    public void showSubmitOrderSuccess(ShuttleOrder order) {

        dismissProcessDialog();
        mUserOrder = order;
        bizType = order.bizType;
        couponRootLayout.setEnabled(false);
        mCondition.orderId = order.orderId;
        // The countdown is measured from this device time, since the new order's create time is
        // not read here.
        mCondition.createTime = System.currentTimeMillis();
        mCondition.userCouponId = order.userCouponId;
        ToastUtils.showToastCenter(this, "订单提交成功");
        if (!ValidateUtils.isEmptyText(order.orderId)) {
            mPresenter.countDown(mCondition);
        }
        dismissProcessDialog();
        if (order.realPrice <= 0) {
            // This local request shadows the field, so the `mCondition` field keeps the order id
            // and coupon set above for later calls such as `confirmPay`.
            ShuttlePayCondition mCondition = new ShuttlePayCondition();
            mCondition.orderId = order.orderId;
            // A zero or negative `realPrice` is submitted with `paymentType` 1 and no payment
            // selection; the presenter's `showPayment` then handles whatever `paymentType` the
            // server returns.
            mCondition.paymentType = 1;
            mCondition.userCouponId = order.userCouponId;
            mPresenter.pay(mCondition);
        } else {
            if (order.swithH5Pay) {
                h5Pay();
            } else {
                // Native payment shows the WeChat and Alipay choices, and the next pay-button tap
                // goes through the native branch of `submit`.
                isUseNativePayment = true;
                payWayLayout.setVisibility(View.VISIBLE);
                payButton.setText("立即支付");
            }

        }
    }


    @Override
    public void showOrderSuccess(ShuttleOrder shuttleOrder) {
        dismissProcessDialog();

        mCondition.orderId = shuttleOrder.orderId;
        //订单刷新跳转优惠券使用的有lineid，没选中车次选择eticket之前的是没有的，因此需要设置一下ticket
        if (mShuttleOrder == null) {
            // A queried order carries its own stop ids. On the new-order path they come from the
            // outbound condition.
            mCondition.onStopId = shuttleOrder.onStopId;
            mCondition.offStopId = shuttleOrder.offStopId;
        } else {
            mCondition.onStopId = goContidion.onStop.stopId;
            mCondition.offStopId = goContidion.offStop.stopId;

        }
        mUserOrder = shuttleOrder;
        bizType = shuttleOrder.bizType;
        // `payStatus` 1 means already paid, so nothing is rendered and the next screen opens.
        if (shuttleOrder.payStatus == 1) {
            doOperation();
            return;
        }
        //去的ticket信息
        ShuttleLine shuttleLine = shuttleOrder.lineInfo;
        mCondition.lineId = shuttleLine.lineId;
        //text控件的属性设置
        orderLineNo.setText(shuttleLine.lineName);
        // A line name longer than 3 characters narrows the start-station view to 100dp so both fit
        // on one row; shorter names allow 170dp.
        if (shuttleOrder.lineInfo.lineName.length() > 3) {
            mStartStationNameView.setMaxWidth(AndroidUtils.dp2px(this, 100));
        } else {
            mStartStationNameView.setMaxWidth(AndroidUtils.dp2px(this, 170));
        }
        mStartStationNameView.setText(shuttleOrder.lineInfo.startStationName);
        mEndStationNameView.setText(shuttleOrder.lineInfo.endStationName);

        int totalPrice = 0;
        for (ShuttleTicket ticket : shuttleOrder.ticketList) {
            // The passenger count is taken from the last ticket in the list, while `actualPay` is
            // summed over all tickets. For example, two tickets at 1000 cents give 2000, which
            // shows as "20.00元".
            mPassengerNum = ticket.passengerNum;
            totalPrice += ticket.actualPay;
        }
        mTotalPrice = totalPrice;
        // Ticket count used by coupon checks and by the average-price split for the coupon picker.
        // An empty list leaves it 0.
        orderNum = shuttleOrder.ticketList.size();
        ticketPersonNum.setText(mPassengerNum + "人乘坐");
        orderPayStartTime.setText("班次 " + shuttleOrder.lineInfo.scheduleTime);
        totalDaysView.setText(StringUtils.getString(R.string.ticket_count, shuttleOrder.ticketList.size()));
        String total = NumberUtils.formatDouble2(totalPrice * 1.0 / 100) + "元";
        ticketTotalPrice.setText(total);
        // A period ticket type collapses the list into one package entry. It spans the first to
        // the last ticket's time, and its `passengerNum` holds the number of tickets, not riders.
        if (shuttleOrder.goTicketTypeHasPeriod) {
            List<ShuttleTicket> shuttleTickets = new ArrayList<>();
            long startPeriodTime = shuttleOrder.ticketList.get(0).ticketTime;
            long endPeriodTime = shuttleOrder.ticketList.get(shuttleOrder.ticketList.size() - 1).ticketTime;
            ShuttleTicket mShuttleTicket = new ShuttleTicket();
            mShuttleTicket.passengerNum = shuttleOrder.ticketList.size();
            mShuttleTicket.isPackage = true;
            mShuttleTicket.ticketTime = startPeriodTime;
            mShuttleTicket.ticketEndTime = endPeriodTime;
            shuttleTickets.add(mShuttleTicket);
            mOrderTicketAdapter.setMakeUp(mCondition.isMakeUp);
            mOrderTicketAdapter.resetData(shuttleTickets);
        } else {
            mOrderTicketAdapter.setMakeUp(mCondition.isMakeUp);
            mOrderTicketAdapter.resetData(shuttleOrder.ticketList);
        }

        //回程的ticket信息
        if (shuttleOrder.reverselineInfo == null) {
            reverseLayout.setVisibility(View.GONE);
        } else {
            //回程票显示
            reverseLayout.setVisibility(View.VISIBLE);
            tvReverseOrderLineNO.setText(shuttleOrder.reverselineInfo.lineName);
            tvReverseStartStationName.setText(shuttleOrder.reverselineInfo.startStationName);
            tvReverseEndStationName.setText(shuttleOrder.reverselineInfo.endStationName);

            int reversePersonCount = 0;
            int reverseTotalPrice = 0;
            for (ShuttleTicket shuttleTicket : shuttleOrder.reverseTicketList) {
                reversePersonCount = shuttleTicket.passengerNum;
                reverseTotalPrice += shuttleTicket.actualPay;
            }

            reverseTicketPersonNum.setText(reversePersonCount + "人乘坐");
            tvReverseOrderPayStartTime.setText("班次 " + shuttleOrder.reverselineInfo.scheduleTime);
            tvReverseTotalDaysView.setText(StringUtils.getString(R.string.ticket_count, shuttleOrder.reverseTicketList.size()));
            tvReverseTotalPrice.setText(NumberUtils.formatDouble2(reverseTotalPrice * 1.0 / 100) + "元");


            if (shuttleOrder.reverseTicketTypeHasPeroid) {
                List<ShuttleTicket> shuttleTickets = new ArrayList<>();
                long startPeriodTime = shuttleOrder.reverseTicketList.get(0).ticketTime;
                long endPeriodTime = shuttleOrder.reverseTicketList.get(shuttleOrder.reverseTicketList.size() - 1).ticketTime;
                ShuttleTicket mShuttleTicket = new ShuttleTicket();
                mShuttleTicket.isPackage = true;
                mShuttleTicket.ticketTime = startPeriodTime;
                mShuttleTicket.ticketEndTime = endPeriodTime;
                mShuttleTicket.passengerNum = shuttleOrder.reverseTicketList.size();
                shuttleTickets.add(mShuttleTicket);
                mReverseOrderTicketAdapter.setMakeUp(mCondition.isMakeUp);
                mReverseOrderTicketAdapter.resetData(shuttleTickets);
            } else {
                mReverseOrderTicketAdapter.setMakeUp(mCondition.isMakeUp);
                mReverseOrderTicketAdapter.resetData(shuttleOrder.reverseTicketList);
            }
        }

        setPriceView(shuttleOrder);

        // Coupons disabled: the row is locked and shows "no coupon". On the new-order path the
        // coupon list is fetched instead, and its answer comes back through
        // `onUserCouponsGotSuccess`.
        if (!isUseCoupon) {
            couponRootLayout.setEnabled(false);
            mCouponLabelView.setBackgroundResource(R.color.white);
            mCouponLabelView.setText("无可用优惠券");
            mCouponLabelView.setTextColor(getResources().getColor(R.color.new_text_gray));
        } else if (mShuttleOrder != null && ValidateUtils.isEmptyText(mUserOrder.orderId)) {
            //order不为nul,并且orderID为空,说明还未生成订单,所以可以使用优惠券
            couponRootLayout.setEnabled(true);
            mPresenter.queryAppCouponList(mCondition.lineId);
        }

        //已支付订单显示用户优惠券
        if (!TextUtils.isEmpty(mOrderId)) {
            // An existing order that used a coupon shows that coupon with the same wording as
            // `setCouponLabel`, and its id is kept for later pay requests.
            if (shuttleOrder.userCouponId > 0) {
                String couponPriceStr;
                if (shuttleOrder.couponType == 2) {
                    couponPriceStr = shuttleOrder.disCount + "折" + shuttleOrder.couponTypeDesc;
                } else {
                    couponPriceStr = NumberUtils.formatDouble(shuttleOrder.couponPrice * 1.0 / 100) + "元"
                            + shuttleOrder.couponTypeDesc;
                }
                mCouponLabelView.setText(couponPriceStr);

                mCouponLabelView.setTextColor(getResources().getColor(R.color.white));
                mCouponLabelView.setBackgroundResource(R.drawable.ic_pay_coupon);
                mCondition.userCouponId = shuttleOrder.userCouponId;
            }
            couponRootLayout.setEnabled(false);
        }

        if (!ValidateUtils.isEmptyText(mOrderId)) {
            // For an existing order the countdown runs from the server's create time; for a new
            // order it starts after `showSubmitOrderSuccess`.
            mCondition.createTime = shuttleOrder.createTime;
            mPresenter.countDown(mCondition);
        }

        //在拉起h5支付的同时，为了应付h5异常，需要进行判断轮询订单状态
        if (ValidateUtils.isEmptyText(mOrderId) || mUserOrder.swithH5Pay) {
            // A new order, or one set for H5 payment, hides the payment choices. Only an existing
            // order without H5 shows them and uses native payment.
            isUseNativePayment = false;
            payWayLayout.setVisibility(View.GONE);
        } else {
            isUseNativePayment = true;
            payButton.setText("立即支付");
            payWayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the price area from an order in cents. It shows the discount row, the total, and the
     * payable amount with its number part highlighted.
     */
    private void setPriceView(ShuttleOrder order) {
        // The discount row appears only for a positive amount from a coupon type other than 3.
        if (order.preferentialAmount > 0 && order.couponType != 3) {

            tvCouponPrice.setText("-" + NumberUtils.formatDouble2(order.preferentialAmount * 1.0 / 100) + "元");
            couponPriceLayout.setVisibility(View.VISIBLE);
        } else {
            tvCouponPrice.setText(NumberUtils.formatDouble2(order.preferentialAmount * 1.0 / 100) + "元");
            couponPriceLayout.setVisibility(View.GONE);
        }
        tvTotalPrice.setText("" + NumberUtils.formatDouble2(order.orderPrice * 1.0 / 100));
        // Group orders, marked by the outbound condition or by a positive line group id, show the
        // payable price as the total instead of the order price.
        if ((goContidion != null && goContidion.comFromGroup == 1) || order.lineGroupId > 0) {
            //代表拼团过来的
            tvTotalPrice.setText("" + NumberUtils.formatDouble2(order.realPrice * 1.0 / 100));
        }
        String valuePrice = NumberUtils.formatDouble2(order.realPrice * 1.0 / 100) + "元";
        String realMoneyStr = "实付款：" + valuePrice;
        SpannableString spannableString = new SpannableString(realMoneyStr);
        //"实付款："占4个字符，金额从下标4开始
        spannableString.setSpan(new ForegroundColorSpan(0xff1b6fff), 4, 4 - 1 + valuePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(24, true), 4, 4 - 1 + valuePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, 4 - 1 + valuePrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvRealPrice.setText(spannableString);
    }


    @Override
    public void showOrderFailed(String msg) {
        ToastUtils.showToastCenter(this, "获取订单信息失败");
        finish();
    }

    @Override
    public void showPayment(STPayment payment) {
        // Acts on the payment type the server returned. With 0 (balance) nothing more is needed,
        // so the payment is confirmed at once. Types 1 and 2 hand off to WeChat and Alipay, and
        // any other value is ignored.
        switch (payment.paymentType) {
            case 0: // 余额支付
                if (!ClickUtils.isFastClick()) {
                    mPresenter.confirmPay(mCondition);
                }
                break;
            case 2:
                weakUpAlipay(payment);
                break;
            case 1:
                weakUpWxPay(payment);
                break;
        }
    }


    /**
     * 唤起支付宝支付
     *
     * @param payment
     */
    private void weakUpAlipay(STPayment payment) {
        // The Alipay SDK's `pay` call blocks until the user finishes, so it runs on a new thread
        // and its result string is posted to the handler as `ALIPAY_SDK_FLAG`.
        final String orderInfo = payment.aliPayStr;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ShuttlePayActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = result;
                ShuttlePayActivity.this.getHandler().sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        dismissProcessDialog();
    }

    /**
     * 唤起微信支付
     *
     * @param payment
     */
    private void weakUpWxPay(STPayment payment) {
        // When the WeChat call reports that it is pending, the progress dialog stays up until the
        // response arrives through `onNotify`; otherwise it is dismissed here.
        boolean isPending = mPayModule.doWechatPayH5(payment);
        if (!isPending) {
            dismissProcessDialog();
        }
    }


    @Override
    public void showCountDown(int timer) {
        // The timer is in seconds and split into minutes and seconds for the button. For example,
        // 125 shows as 2 minutes 5 seconds. Zero or below means the order has expired, so the
        // screen closes.
        if (timer > 0) {
            int min = timer / 60;
            int sec = timer % 60;
            payButton.setText(getString(R.string.pay_count_down, min, sec));
        } else {
            ToastUtils.showToastCenter(this, "订单已取消请重新下单");
            dismissProcessDialog();
            finish();
        }
    }

    @Override
    public void showCountFailed(String msg) {
        // A failed countdown request is retried with the same request each time it fails.
        mPresenter.countDown(mCondition);
    }

    @Override
    public void showConfirmSuccess(ShuttleOrder order) {
        dismissProcessDialog();
        // Only a confirmed `payStatus` of 1 moves on to the next screen; any other status shows a
        // failure toast and keeps the screen open for another try.
        if (order.payStatus == 1) {
            ToastUtils.showToastCenter(this, "支付成功");
            doOperation();
        } else {
            ToastUtils.showToastCenter(this, "支付失败");
        }
    }

    @Override
    public void showError(String errorMsg) {
        dismissProcessDialog();
        // The progress dialog is always dismissed, and a toast is shown only when the message is
        // non-empty.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showToastCenter(this, errorMsg);
        }

    }
}
