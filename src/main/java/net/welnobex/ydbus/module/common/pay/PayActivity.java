/*
 * Drives the order payment screen. It loads an order through the presenter and shows its route,
 * ticket days, price and the payment methods the server lists. The user picks one method and an
 * optional coupon, then submits. The answer arrives in onPrePaySuccess, which either starts the
 * WeChat or Alipay SDK or goes straight to loading the order detail. SDK results come back through
 * the @Subscribe method or a handler message, and the payment paths end by opening
 * UserOrderDetailActivity and finishing with RESULT_OK. Shared state (mUserOrder,
 * mUserOrderDetail, paymentType, currentCoupon) is read by the click handlers, presenter callbacks
 * and a 15-minute countdown that closes the page on timeout.
 */
package net.welnobex.ydbus.module.common.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.garsavik.bus.ui.OpenFacePay;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.ActivityUtil;
import com.mdroid.lib.core.utils.UIUtil;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.Payment;
import net.welnobex.model.entity.Ticket;
import net.welnobex.model.entity.TicketDayInfo;
import net.welnobex.model.table.OrderItem;
import net.welnobex.model.table.PaymentType;
import net.welnobex.model.table.UserCoupon;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.OrderDetailResponse;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.PermissionActivity;
import net.welnobex.ydbus.bus.event.PayResultEvent;
import net.welnobex.ydbus.keeper.PayPageKeeper;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.longline.ticket.detail.TicketDetailLonglineActivity;
import net.welnobex.ydbus.module.user.order.detail.OrderTicketDayAdapter;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.module.user.szt.DepositActivity;
import net.welnobex.ydbus.module.user.szt.bind.BindSZCardActivity;
import net.welnobex.ydbus.module.user.szt.manager.ManagerCardActivity;
import net.welnobex.ydbus.module.user.ticket.detail.multi.TicketDetailNewActivity;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * View side of the pay contract. The presenter built in initPresenter does the requests and
 * answers through the IPayView methods below, which close the process dialog that the requesting
 * code opened.
 */
public class PayActivity extends PermissionActivity<PayContract.IPayView, PayContract.IPayPresenter> implements PayContract.IPayView, Constant {

    /**
     * Value of Message.what for the message that carries the Alipay result string from the
     * background pay thread to processMessage.
     */
    private static final int ALIPAY_SDK_FLAG = 1;
    /**
     * Request code used by launch; the caller gets RESULT_OK back from the order-detail,
     * cancel-success and cancel-error paths.
     */
    public static final int REQUSET_PAY = 10;
    public static final String CREATE_ORDER_TIME = "create_order_time";

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.pay_way_wechat_root)
    RelativeLayout wechatRootView;
    @BindView(R.id.pay_way_wechat_state)
    ImageView wechatStateView;
    @BindView(R.id.pay_way_alipay_root)
    RelativeLayout alipayRootView;
    @BindView(R.id.pay_way_alipay_state)
    ImageView alipayStateView;
    @BindView(R.id.pay_way_coupon_root)
    RelativeLayout couponRootView;
    @BindView(R.id.pay_way_coupon_desc)
    TextView mCouponDescView;
    @BindView(R.id.pay_way_coupon_label)
    TextView couponLabelView;
    @BindView(R.id.pay_way_enterprise_root)
    RelativeLayout enterPriseRoot;
    @BindView(R.id.pay_way_tv_enterprise_name)
    TextView mTvPayWayEnterPriseName;
    @BindView(R.id.pay_way_tv_enterprise_reason)
    TextView mEnterpriseReson;
    @BindView(R.id.ic_enterprise_select)
    ImageView icEnterpriseSelect;
    @BindView(R.id.pay_szt_container)
    FrameLayout mFlSZTContainer;

    @BindView(R.id.tv_face_reason)
    TextView mFaceReasonView;
    @BindView(R.id.pay_way_face_root)
    RelativeLayout mFaceRoot;
    @BindView(R.id.ic_face_select)
    ImageView mFaceSelectView;
    @BindView(R.id.payButton)
    TextView payButton;
    @BindView(R.id.ticket_total_price)
    TextView ticketTotalPrice;
    @BindView(R.id.origin_price)
    TextView mOriginalPrice;
    @BindView(R.id.origin_price_divide)
    TextView mOriginPriceDivide;
    @BindView(R.id.totalPriceLabel)
    TextView mTotalPriceLabel;
    @BindView(R.id.totalPriceView)
    TextView totalPriceView;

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
    @BindView(R.id.szt_hint)
    LinearLayout sztHint;

    //没有车票
    @BindView(R.id.order_detail_tv_no_ticket)
    TextView mTvNotHaveTicket;
    @BindView(R.id.order_detail_recycle_view_day)
    RecyclerView mRecyclerViewOrderDay;

    @BindView(R.id.pay_way_root)
    LinearLayout mLlPayWayRoot;


    private String mOrderId;
    private String mRouteId;

    /**
     * Created anew for each WeChat payment, using the app id picked by that payment's shroff
     * account.
     */
    private IWXAPI msgApi;
    /**
     * Set once a WeChat request has been sent; from then on every onResume shows the pay-finished
     * dialog, so the user has a way to the order detail even without a result event.
     */
    private boolean hasLaunchWX = false;

    /**
     * Given to the day adapter, and read by position in the item click handler.
     */
    private List<TicketDayInfo> mTicketDayInfos = new ArrayList<>(0);
    private OrderTicketDayAdapter mOrderTicketAdapter;

    private UserOrder mUserOrder;
    /**
     * Current selection, one of "wechat", "alipay", "enterprise", "szt" or "facePay". It is set
     * only through setPayType and is sent as-is to the presenter on pay click.
     */
    private String paymentType;
    /**
     * Payment from the last prepay. The Alipay, WeChat and pay-dialog paths read this field later,
     * when they load the order detail.
     */
    private Payment mPayment;
    /**
     * Pay-finished dialog, kept so it is never stacked twice and can be dismissed once the detail
     * page opens.
     */
    private MaterialDialog mPayDialog;

    private List<UserCoupon> mCoupons = new ArrayList<>();
    /**
     * Coupon the user picked, or one rebuilt from the order's couponId in initUserOrderInfo. Its
     * userCouponId is what the pay click sends.
     */
    private UserCoupon currentCoupon;

    /**
     * Starts true so the first onResume, which follows initData's own query, skips the order
     * refresh.
     */
    private boolean isFirst = true;
    /**
     * Remaining milliseconds. It survives across resumes and is recomputed from the order's
     * creation time only when it is zero or less.
     */
    private long mCountDownTime = 0;
    private Disposable mCountDownDisposable;
    /**
     * True when the order's payment types include "coupon"; setPayType re-enables the coupon row
     * for WeChat or Alipay only while this holds.
     */
    private boolean mIsSupportCoupon = true;
    /**
     * Moment the order response was received. The countdown compares it with the creation date to
     * find how much of the 15 minutes is gone.
     */
    private long mRespnseTime;
    private OrderDetailResponse.UserOrderDetail mUserOrderDetail;
    public static final String ALIPAY_SEPERATER = ";";


    public static BaseResp mBaseResp;
    /**
     * Built lazily in showCamera and set back to null in onDestroy.
     */
    public static OpenFacePay mOpenFacePay;

    /**
     * Builds the enterprise label with a reason in brackets. The two known reason codes map to
     * their own strings; anything else, "unknow" included, maps to the unknown-reason text. From
     * index 4 to the end the text is drawn at 70% size, which assumes the label fills the first
     * four characters.
     */
    private CharSequence buildEnterPriseText(String reason) {

        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.payment_type_enterprise));
        builder.append("(");

        switch (reason) {
            case "enterprise_balance_not_enough":
                builder.append(getString(R.string.company_rest_money_not_enough));
                break;
            case "enterprise_quota_not_enough":
                builder.append(getString(R.string.personal_limit));
                break;
            case "unknow":
            default:
                builder.append(getString(R.string.unknow_reason));
                break;
        }

        builder.append(")");

        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new RelativeSizeSpan(0.7f), 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Opens the page for a result with REQUSET_PAY. The order travels as a Serializable extra, and
     * responseTime is the reference moment used by the countdown.
     */
    public static void launch(Activity activity, UserOrder userOrder, long responseTime) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("extra_user_order", userOrder);
        intent.putExtra("extra_user_order_response_time", responseTime);
        activity.startActivityForResult(intent, REQUSET_PAY);
    }

    @Override
    protected PayContract.IPayPresenter initPresenter() {
        // Passes the lifecycle provider and this activity's handler to the presenter.
        return new PayPresenter(mLifecycleProvider, getHandler());
    }


    @Override
    protected int getContentView() {
        return R.layout.activity_order_pay;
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
    protected void initData(Bundle bundle) {
        ToolBarUtils.updateTitleText(UIUtil.setCenterTitle(mToolbar, getPageTitle()));
        mToolbar.setNavigationIcon(R.drawable.ic_back_indicator);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A missing order ends the page at once. Otherwise queryOrder answers in showOrder, which
        // fills the rest of the screen.
        mUserOrder = (UserOrder) getIntent().getSerializableExtra("extra_user_order");
        // Falls back to the current time both when the extra is absent and when it was passed as
        // 0, so the countdown always has a reference time.
        mRespnseTime = getIntent().getLongExtra("extra_user_order_response_time", System.currentTimeMillis());
        if (mRespnseTime == 0) {
            mRespnseTime = System.currentTimeMillis();
        }
        // Strikes through the original-price text, although setPriceView hides that view.
        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        if (mUserOrder != null) {
            showProcessDialog();
            // The price is sent as text; for example, an orderPrice of 12.5 is sent as "12.5".
            mPresenter.queryOrder(mUserOrder.orderId, mUserOrder.routeId, String.valueOf(mUserOrder.orderPrice));
        } else {
            ToastUtils.showToastCenter(this, "获取订单信息失败");
            finish();
        }
        //初始化订单信息
        mRecyclerViewOrderDay.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mOrderTicketAdapter = new OrderTicketDayAdapter(mTicketDayInfos);
        mRecyclerViewOrderDay.addItemDecoration(new DrawableDivider(mOrderTicketAdapter));
        mOrderTicketAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Builds the ticket key from the clicked day's ticket id plus the order and route
                // ids stored by initUserOrderInfo. An id that has not been set yet keeps the new
                // object's default.
                TicketDayInfo ticketDayInfo = mTicketDayInfos.get(position);
                DayRouteTicketInfo ticketInfo = new DayRouteTicketInfo();
                ticketInfo.ticketPrintId = ticketDayInfo.ticketId;
                if (mOrderId != null) {
                    ticketInfo.orderId = mOrderId;
                }
                if (mRouteId != null) {
                    ticketInfo.routeId = mRouteId;
                }
                // Intercity orders open the long-line ticket detail and others open the general
                // one. Both are opened as coming from an order.
                if (mUserOrder != null && mUserOrder.lineType.equals("intercity")) {
                    TicketDetailLonglineActivity.launchWithLinePlanId(PayActivity.this, ticketInfo, TicketDetailLonglineActivity.FROM_ORDER);
                } else {
                    TicketDetailNewActivity.launchWithLinePlanId(PayActivity.this, ticketInfo, TicketDetailNewActivity.FROM_ORDER);
                }
            }
        });
        mRecyclerViewOrderDay.setAdapter(mOrderTicketAdapter);

    }


    @Override
    public void onUserCouponsGotSuccess(List<UserCoupon> coupons) {
        // A null list leaves mCoupons unchanged and shows a count of zero.
        if (coupons != null) {
            mCoupons = coupons;
            initCouponView(coupons.size());
        } else {
            initCouponView(0);
        }

    }

    @Override
    public void onPrePaySuccess(Payment payment) {
        dismissProcessDialog();
        // A null payment leaves the page as it is, with the process dialog already closed.
        if (payment == null) return;

        mPayment = payment;
        if ("szt".equals(paymentType)) {
            ToastUtils.showToastCenter(this, "预约成功");
            payment.orderId = payment.sztOrderId;
            launchOrderDetailInfo(payment);
        } else if ("facePay".equals(paymentType)) {
            ToastUtils.showToastCenter(this, "预约成功");
            payment.orderId = payment.sztOrderId;
            launchOrderDetailInfo(payment);
        } else {
            if (!ValidateUtils.isEmptyText(payment.paymentType)) {
                if (payment.paymentType.equals("none")) {
                    ToastUtils.showToastCenter(this, "使用优惠券支付成功");
                    launchOrderDetailInfo(payment);
                } else if (payment.paymentType.equals("wechat")) {
                    weakUpWxPay(payment);
                } else if (payment.paymentType.equals("alipay")) {
                    weakUpAlipay(payment);
                } else if (payment.paymentType.equals("enterprise")) {
                    ToastUtils.showToastCenter(this, "使用企业支付成功");
                    launchOrderDetailInfo(payment);
                }
            } else {
                ToastUtils.showToastCenter(this, "内部错误，-1");
            }
        }
    }

    @Override
    protected void processMessage(Message message) {
        super.processMessage(message);
        switch (message.what) {
            case ALIPAY_SDK_FLAG:
                showPayDialog(mPayment);
                String result = (String) message.obj;
                int code = getAliptResultCode(result);
                switch (code) {
                    case 4000:
                        showMessageDialog(getString(R.string.order_pay_fail));
                        break;
                    case 8000:
                        showMessageDialog(getString(R.string.order_is_process));
                        break;
                    case 6001:
                        showMessageDialog(getString(R.string.user_cancel_at_pay));
                        break;
                    case 6002:
                        showMessageDialog(getString(R.string.network_error_at_pay));
                        break;
                    case 9000:
                        launchOrderDetailInfo(mPayment);
                        break;
                    case -1:
                        showMessageDialog(getString(R.string.inner_error));
                        break;
                    default:
                        launchOrderDetailInfo(mPayment);
                        break;
                }
                break;

            default:
                break;
        }
    }

    private void showMessageDialog(String messageInfo) {
        // Without window focus it returns and leaves any pay dialog in place. Otherwise it
        // replaces that dialog with a message whose button reloads the order detail for mPayment.
        if (!hasWindowFocus()) return;

        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.dismiss();
        }

        DialogUitls.showMessageDialog(messageInfo, this, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProcessDialog(true);
                mPresenter.loadOrderDetail(mPayment);
            }
        });
    }

    //判断 支付宝支付结果中的支付状态标志位是多少
    private int getAliptResultCode(String str) {
        // Splits on ";" and reads the number between the first "{" and "}" of each piece that
        // starts with "resultStatus"; for example, "resultStatus={9000}" gives 9000. A later
        // matching piece overwrites an earlier one. With no match the code stays -1, which
        // processMessage reports as an inner error.
        int code = -1;
        for (String s : str.split(ALIPAY_SEPERATER)) {
            if (s.startsWith("resultStatus")) {
                String target = s.substring(s.indexOf("{") + 1, s.indexOf("}"));
                code = Integer.parseInt(target);
            }
        }
        return code;
    }

    private void showPayDialog(final Payment paymentInfo) {
        // Shows at most one non-cancelable dialog at a time. Both buttons, "finished" and "have a
        // problem", dismiss it and load the order detail, so the outcome is always read from the
        // detail page.
        if (mPayDialog != null && mPayDialog.isShowing()) return;

        mPayDialog = DialogUitls.showDisableCancleDialog(this, R.string.pay_finish, R.string.have_problem, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                launchOrderDetailInfo(paymentInfo);
            }
        }, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                launchOrderDetailInfo(paymentInfo);
            }
        });
    }

    private void launchOrderDetailInfo(Payment payMent) {
        // Opens the process dialog and asks the presenter for the payment's order detail. The
        // answer arrives in onOrderDetailLoaded or onOrderDetailFailed; both open the detail page
        // and finish.
        showProcessDialog(true);
        mPresenter.loadOrderDetail(payMent);
    }

    @Override
    public void updateOrder(OrderDetailResponse.UserOrderDetail userOrderDetail) {
        dismissProcessDialog();
        mUserOrder = userOrderDetail.order;
        mUserOrderDetail = userOrderDetail;
        updateSZTPay();
    }

    @Override
    public void updateOrderFailed(String error) {
        // A failed refresh shows the error and closes the page without setting a result.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
        finish();
    }

    @Override
    public void onApplyCouponSuccess(UserOrder userOrder) {
        dismissProcessDialog();
        // Copies the server's recalculated coupon and price fields into the existing order object
        // instead of replacing it, so its other fields stay. The total is then redrawn.
        mUserOrder.couponPrice = userOrder.couponPrice;
        mUserOrder.couponId = userOrder.couponId;
        mUserOrder.realPrice = userOrder.realPrice;
        mUserOrder.orderPrice = userOrder.orderPrice;
        mUserOrder.couponName = userOrder.couponName;
        setPriceView();

        // A null currentCoupon, as after untying, shows the count of available coupons; otherwise
        // the label shows the coupon name and its deduction.
        if (currentCoupon == null) {
            if (mCoupons.size() != 0) {
                couponLabelView.setVisibility(View.VISIBLE);
                couponLabelView.setText(mCoupons.size() + "张优惠券可用");
            } else {
                // With no coupons only the text changes; a label that is hidden stays hidden.
                couponLabelView.setText(mCoupons.size() + "张优惠券可用");
            }
        } else {
            couponLabelView.setVisibility(View.VISIBLE);
            couponLabelView.setText(userOrder.couponName + "抵扣" + mUserOrder.getCouponPrice() + "元");
        }
    }

    @Override
    public void onPrePayError() {
        // Replaces the plain process dialog with showProcessDialog(true). If there is an order,
        // its detail is loaded by id, so a failed prepay still reaches the detail page through
        // onOrderDetailLoaded.
        dismissProcessDialog();
        showProcessDialog(true);
        if (mUserOrder != null)
            mPresenter.loadOrderDetailByOrderId(mUserOrder.orderId);

    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // Back never closes the page directly. It only opens the cancel confirmation, and the page
        // finishes after the cancel request returns.
        showConfirmCancle();
    }

    @Override
    public void onOrderDetailLoaded(UserOrder userOrder) {
        dismissProcessDialog();
        // Only orderId is taken from the loaded order; the rest of the local order is what the
        // detail page receives.
        mUserOrder.orderId = userOrder.orderId;
        Intent intent = new Intent(PayActivity.this, UserOrderDetailActivity.class);
        intent.putExtra("extra_user_order", mUserOrder);
        startActivity(intent);
        if (mPayDialog != null) {
            mPayDialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onOrderDetailFailed() {
        // Even on failure the detail page opens with the local order, and the caller gets
        // RESULT_OK.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "加载订单详情失败");
        Intent intent = new Intent(PayActivity.this, UserOrderDetailActivity.class);
        intent.putExtra("extra_user_order", mUserOrder);
        startActivity(intent);
        if (mPayDialog != null) {
            mPayDialog.dismiss();
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelSuccess() {
        dismissProcessDialog();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCancelError() {
        // A failed cancel also returns RESULT_OK and closes the page after the toast.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "取消失败，请重试");
        setResult(RESULT_OK);
        finish();
    }

    private void weakUpAlipay(Payment paymentInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result
        // string is posted to the handler under ALIPAY_SDK_FLAG and handled by processMessage on
        // the UI thread.
        final String aliPayStr = paymentInfo.alipayStr;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(aliPayStr, true);

                Message msg = new Message();
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void weakUpWxPay(Payment paymentInfo) {
        // The shroff account is stored on App, and PayUtils uses it to choose both the app id and
        // the partner id for this request.
        App.getInstance().setShroffAccount(paymentInfo.shroffAccount);
        msgApi = WXAPIFactory.createWXAPI(this, PayUtils.getWechatAppId(paymentInfo.shroffAccount), true);
        int version = msgApi.getWXAppSupportAPI();
        // 微信支付所需的最低 SDK 版本
        if (version >= 570425345) {
            showProcessDialog(false);
            // The prepay id, nonce, timestamp and signature all come from the server's Payment.
            // packageValue is the fixed value the WeChat SDK takes for app payments.
            PayReq payRequest = new PayReq();
            payRequest.appId = PayUtils.getWechatAppId(paymentInfo.shroffAccount);
            payRequest.partnerId = PayUtils.getWechatPartenerId(paymentInfo.shroffAccount);
            payRequest.prepayId = paymentInfo.wechatPrepayId;
            payRequest.packageValue = "Sign=WXPay";
            payRequest.nonceStr = paymentInfo.wechatNonceStr;
            payRequest.timeStamp = paymentInfo.timestamp;
            payRequest.sign = paymentInfo.wechatSign;
            msgApi.sendReq(payRequest);
            // Marks the pay page as 1, the same value onPayResultEvent checks in the event's
            // payPageTYpe.
            PayPageKeeper.getInstanc().setPayPage(1);
            hasLaunchWX = true;
        } else {
            ToastUtils.showToastCenter(this, "当前微信版本不支持");
        }
    }

    @Subscribe
    public void onPayResultEvent(PayResultEvent payResultEvent) {
        dismissProcessDialog();
        showPayDialog(mPayment);
        BaseResp baseResp = payResultEvent.mResp;
        if (payResultEvent.payPageTYpe == 1) {
            if (baseResp.errCode == 0) {
                if (mPayDialog != null) {
                    mPayDialog.dismiss();
                }
                launchOrderDetailInfo(mPayment);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.REQUEST_CODE_CHOOSE_USERCOUPON && resultCode == RESULT_OK) {
            UserCoupon userCoupon = (UserCoupon) data.getSerializableExtra("extra_user_coupon_json");
            setCouponInfo(userCoupon);
        } else if (requestCode == Constant.REQUEST_CODE_CHOOSE_USERCOUPON && resultCode == RESULT_CANCELED) {
            setCouponInfo(null);
        }
    }


    /**
     * Shows a row for each payment type in paymentTypeList and preselects one. setPayType is
     * called in the order alipay, wechat, then an available enterprise, so the last one found
     * wins; for example, a list with alipay and wechat ends with "wechat" selected. The SZT and
     * face-pay rows are then built from the same list.
     */
    private void initPaywayState() {

        if (mUserOrder == null) {
            dismissProcessDialog();
            ToastUtils.showToastCenter(this, "订单错误...");
            return;
        }
        boolean hasWechat = false;
        boolean hasAlipay = false;
        boolean hasCoupon = false;
        boolean hasFacePay = false;


        for (PaymentType type : mUserOrderDetail.paymentTypeList) {
            if (type.paymentType.equals("coupon")) {
                hasCoupon = true;
                break;
            }
        }

        mIsSupportCoupon = hasCoupon;

        // When "coupon" is missing, the row stays visible but disabled, with its description shown
        // and the count label hidden.
        if (hasCoupon) {
            couponRootView.setVisibility(View.VISIBLE);
        } else {
            couponRootView.setVisibility(View.VISIBLE);
            couponRootView.setEnabled(false);
            mCouponDescView.setVisibility(View.VISIBLE);
            couponLabelView.setVisibility(View.GONE);
        }
        for (PaymentType type : mUserOrderDetail.paymentTypeList) {
            if (type.paymentType.equals("alipay")) {
                hasAlipay = true;
                break;
            }
        }

        if (hasAlipay) {
            alipayRootView.setVisibility(View.VISIBLE);
            setPayType("alipay");
        } else {
            alipayRootView.setVisibility(View.GONE);
        }

        for (PaymentType type : mUserOrderDetail.paymentTypeList) {
            if (type.paymentType.equals("wechat")) {
                hasWechat = true;
                break;
            }
        }
        if (hasWechat) {
            wechatRootView.setVisibility(View.VISIBLE);
            setPayType("wechat");
        } else {
            wechatRootView.setVisibility(View.GONE);
        }

        PaymentType enterPriseType = null;
        for (PaymentType payType : mUserOrderDetail.paymentTypeList) {
            if (payType.paymentType.equals("enterprise")) {
                enterPriseType = payType;
                break;
            }
        }

        if (enterPriseType != null) {
            enterPriseRoot.setVisibility(View.VISIBLE);
            if (enterPriseType.isAvailable) {
                enterPriseRoot.setEnabled(true);
                setPayType("enterprise");
                mEnterpriseReson.setText("");
            } else {
                // An enterprise entry that is listed but unavailable selects "wechat", shows the
                // server's reason, disables the pay button and resets its text.
                setPayType("wechat");
                enterPriseRoot.setEnabled(false);
                mEnterpriseReson.setText(enterPriseType.reason);
                payButton.setEnabled(false);
                // Stops the timer so it no longer rewrites the button text. countDown also refuses
                // to start a new timer while this enterprise state holds.
                if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
                    mCountDownDisposable.dispose();
                }
                payButton.setText("支付");
                payButton.setTextColor(getResources().getColor(R.color.white));
            }

        } else {
            enterPriseRoot.setVisibility(View.GONE);
        }
        // updateSZTPay may reselect the current type after it rebuilds its section.
        updateSZTPay();

        for (PaymentType type : mUserOrderDetail.paymentTypeList) {
            if (type.paymentType.equals("facePay")) {
                hasFacePay = true;
                break;
            }
        }
        if (hasFacePay) {
            mFaceRoot.setVisibility(View.VISIBLE);
        } else {
            mFaceRoot.setVisibility(View.GONE);
        }
        updateFacePay();
    }

    private void initCouponView(int couponCount) {
        // A count of zero changes only the text and leaves visibility alone; any other count also
        // makes the label visible.
        if (couponCount == 0) {
            couponLabelView.setText("可用优惠券" + couponCount + "张");
        } else {
            couponLabelView.setVisibility(View.VISIBLE);
            couponLabelView.setText("可用优惠券" + couponCount + "张");
        }
    }


    private void initUserOrderInfo(UserOrder userOrder) {
        // Fills the header, ticket days and price, and stores the ids that ticket clicks use.
        // Payment rows are set up first, so the selection is settled before the coupon label and
        // price are drawn.
        if (userOrder == null) return;

        mOrderId = userOrder.orderId;
        mRouteId = userOrder.routeId;

        initPaywayState();

        orderLineNo.setText(userOrder.getLineNoStr());
        mStartStationNameView.setText(userOrder.startStationName);
        mEndStationNameView.setText(userOrder.endStationName);


        StringBuilder sb = new StringBuilder();
        // 显示出发时间
        sb.append("班次 ").append(StringUtils.getHHmmFromDate(userOrder.startTime));
        // A "quality" mode adds one seat per person; any other non-empty mode adds no seat limit;
        // an empty mode adds nothing. For a 08:30 start in "quality" mode the text is "班次 08:30 •
        // 一人一座".
        if (!TextUtils.isEmpty(userOrder.lineMode)) {
            if ("quality".equals(userOrder.lineMode)) {
                sb.append(" • ").append("一人一座");
            } else {
                sb.append(" • ").append("不限座位");
            }
        }

        orderPayStartTime.setText(sb);
        // getTotalDays returns text that is parsed here; a non-numeric value throws
        // NumberFormatException.
        totalDaysView.setText(StringUtils.getString(R.string.ticket_count, Integer.parseInt(userOrder.getTotalDays())));
        ticketTotalPrice.setText("¥" + mUserOrder.orderPrice + "元");
        if (!TextUtils.isEmpty(userOrder.couponId)) {
            // The deduction is derived from the two prices; for example, orderPrice 20.0 and
            // realPrice 15.5 give a couponPrice of 4.5. currentCoupon is rebuilt with only
            // userCouponId, so a pay click sends the coupon already on the order.
            mUserOrder.couponPrice = mUserOrder.orderPrice - mUserOrder.realPrice;
            couponLabelView.setText(mUserOrder.couponName + "抵扣" + userOrder.getCouponPrice() + "元");
            couponLabelView.setVisibility(View.VISIBLE);
            currentCoupon = new UserCoupon();
            currentCoupon.userCouponId = userOrder.couponId;
        }
        //初始化车票数据
        if ("cancel".equals(userOrder.orderStatus)) {
            // A cancelled order shows the no-ticket text whatever items it has.
            mRecyclerViewOrderDay.setVisibility(View.GONE);
            mTvNotHaveTicket.setVisibility(View.VISIBLE);
        } else {
            // facetOrderItemList is dereferenced here, so it must not be null.
            if (userOrder.facetOrderItemList.size() > 0) {
                processUserOrderItem(userOrder.facetOrderItemList);
                mRecyclerViewOrderDay.setVisibility(View.VISIBLE);
                mTvNotHaveTicket.setVisibility(View.GONE);
            } else {
                mRecyclerViewOrderDay.setVisibility(View.GONE);
                mTvNotHaveTicket.setVisibility(View.VISIBLE);
            }
        }

        setPriceView();
        dismissProcessDialog();
    }

    private void setPriceView() {
        // Hides the original price and divider and always shows the real price with two decimals.
        // For example, 15.5 gives "15.50" and 0 gives "0.00"; "##0.00" keeps at least one integer
        // digit.
        mOriginalPrice.setVisibility(View.GONE);
        mOriginPriceDivide.setVisibility(View.GONE);
        mTotalPriceLabel.setText("总计：");
        totalPriceView.setText(new DecimalFormat("##0.00").format(mUserOrder.realPrice));
    }

    private void processUserOrderItem(List<OrderItem> orderItems) {
        // Makes one TicketDayInfo for each item that has a ticket and skips the others. The day
        // comes from parsing ticketTime, and state display is switched off. A null or empty list
        // returns before the adapter is touched, so the previous days stay.
        if (ValidateUtils.isEmptyList(orderItems)) return;
        List<TicketDayInfo> mData = new ArrayList<>();

        for (int i = 0; i < orderItems.size(); i++) {
            OrderItem orderItem = orderItems.get(i);
            Ticket ticket = orderItem.ticket;

            if (ticket != null) {
                String ticketTime = ticket.ticketTime;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateTimeUtils.formatyyyyMMddHHmm2Time(ticketTime));
                int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                TicketDayInfo info = new TicketDayInfo();
                info.ticketDay = calendar.getTime();
                info.isAlter = ticket.isAlter;
                if (ticket != null) {
                    info.state = ticket.status;
                    info.ticketId = ticket.ticketPrintId;
                }
                info.isExpired = ticket.isExpired;
                info.ticketSize = ticket.ticketSize;
                info.isShowState = false;
                mData.add(info);
            }
        }
        mOrderTicketAdapter.resetData(mData);
    }


    @OnClick(R.id.pay_way_wechat_root)
    public void onWechatRootClick() {
        setPayType("wechat");
    }

    @OnClick(R.id.pay_way_alipay_root)
    public void onAlipayRootClick() {
        setPayType("alipay");
    }

    @OnClick(R.id.pay_way_coupon_root)
    public void onCouponRootClick() {
        // Makes the onResume after the picker skip the order refresh; the picker's answer is
        // applied in onActivityResult instead.
        isFirst = true;
        // Sends the route, total price and order id, plus the current coupon id only when a coupon
        // is selected.
        Intent intent = new Intent(getApplicationContext(), SelectUserCouponActivity.class);
        intent.putExtra("extra_user_order_line_id", mUserOrder.routeId);
        intent.putExtra("extra_user_order_total_price", mUserOrder.orderPrice);
        intent.putExtra("extra_user_order_id", mUserOrder.orderId);
        if (currentCoupon != null) {
            intent.putExtra("extra_payacitvity_currentcoupon_id", currentCoupon.userCouponId);
        }
        startActivityForResult(intent, Constant.REQUEST_CODE_CHOOSE_USERCOUPON);
    }

    @OnClick(R.id.pay_way_enterprise_root)
    public void onEnterPriseClick() {
        // Enterprise cannot be combined with a coupon. Any coupon is untied first, and setPayType
        // then disables the coupon row.
        setCouponInfo(null);
        setPayType("enterprise");
    }


    private void updateSZTPay() {
        // Rebuilds the SZT container on each call, removing old views and the click listener so
        // repeated calls do not stack. Without an "szt" entry the container stays empty. A card
        // that is not opened gets a prompt linking to DepositActivity, and an available one gets a
        // selectable row. Otherwise the reason code picks a layout.
        mFlSZTContainer.removeAllViews();
        mFlSZTContainer.setOnClickListener(null);
        PaymentType sztType = null;
        if (mUserOrderDetail != null && mUserOrderDetail.paymentTypeList != null) {
            for (PaymentType type : mUserOrderDetail.paymentTypeList) {
                if (type.paymentType.equals("szt")) {
                    sztType = type;
                    break;
                }
            }
        }
        if (sztType == null) {
            return;
        }

        if (!sztType.isOpenSZT) {
            View v = LayoutInflater.from(this).inflate(R.layout.pay_szt_statu_not_open, mFlSZTContainer, false);
            TextView textView = (TextView) v.findViewById(R.id.pay_szt_go_open);
            CharSequence ss = textView.getText();
            SpannableString spannableString = new SpannableString(ss);
            // Colours the characters from index 5 to the end of the layout's own text in primary
            // blue.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 5, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PayActivity.this, DepositActivity.class);
                    startActivity(intent);
                }
            });
            mFlSZTContainer.addView(v);
        } else {
            if (sztType.isAvailable) {
                View v = LayoutInflater.from(this).inflate(R.layout.pay_szt_status_can_use, mFlSZTContainer, false);
                mFlSZTContainer.addView(v);
                v.setSelected(false);
                mFlSZTContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing SZT first unties a coupon that has a couponId, because
                        // setPayType("szt") disables the coupon row.
                        if (currentCoupon != null
                                && !TextUtils.isEmpty(currentCoupon.couponId)) {
                            setCouponInfo(null);
                            setPayType("szt");
                        } else {
                            setPayType("szt");
                        }
                    }
                });
                // The new child was added unselected. Reapplying the current selection lets
                // ViewGroup.setSelected pass the container's state down to it again. An empty
                // paymentType is ignored by setPayType.
                setPayType(paymentType);
            } else if (sztType.sztReasonType != null) {
                // A reason code without a case here leaves the container empty.
                switch (sztType.sztReasonType) {
                    case "out_of_range":
                        handleOutOfRange();
                        break;
                    case "dealing":
                        handleDealing();
                        break;
                    case "line_plan_completed":
                        handleLineCompleted();
                        break;
                    case "not_allow_buy_multi":
                        handleMultiPay();
                        break;
                    case "over_date":
                        handleOverDate();
                        break;
                    case "preordain_only_once":
                        handlePreordainOnlyOnce();
                        break;
                    case "preordain_too_much":
                        handleOverCount();
                        break;
                    case "unbind":
                        handleUnBind();
                        break;
                }
            }
        }
    }

    private void handleOutOfRange() {
        View v = LayoutInflater.from(this).inflate(R.layout.pay_szt_out_of_range, mFlSZTContainer, false);
        mFlSZTContainer.addView(v);
    }

    private void handleDealing() {
        View v = LayoutInflater.from(this).inflate(R.layout.pay_szt_dealing, mFlSZTContainer, false);
        TextView goDealing = v.findViewById(R.id.pay_szt_dealing_go_dealing);
        goDealing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity.this, ManagerCardActivity.class);
                ActivityUtil.startActivity(PayActivity.this, intent);
            }
        });

        mFlSZTContainer.addView(v);
    }

    /**
     * Reuses the over-date layout and replaces its description text; handleMultiPay and
     * handleOverCount do the same with their own text.
     */
    private void handleLineCompleted() {
        View v = LayoutInflater.from(this).inflate(R.layout.pay_szt_over_date, mFlSZTContainer, false);
        TextView desc = v.findViewById(R.id.desc);
        desc.setText("有已完成班次");
        mFlSZTContainer.addView(v);
    }

    private void handleMultiPay() {
        View v = LayoutInflater.from(this).inflate(R.layout.pay_szt_over_date, mFlSZTContainer, false);
        TextView desc = v.findViewById(R.id.desc);
        desc.setText("不支持多人预约");
        mFlSZTContainer.addView(v);
    }

    /**
     * Keeps the over-date layout's own description text.
     */
    private void handleOverDate() {
        View v = LayoutInflater.from(this).inflate(R.layout.pay_szt_over_date, mFlSZTContainer, false);
        mFlSZTContainer.addView(v);
    }

    private void handlePreordainOnlyOnce() {
        View v = LayoutInflater.from(this).inflate(R.layout.pay_szt_preordain_only_once, mFlSZTContainer, false);
        mFlSZTContainer.addView(v);
    }

    private void handleOverCount() {
        View v = LayoutInflater.from(this).inflate(R.layout.pay_szt_over_date, mFlSZTContainer, false);
        TextView desc = v.findViewById(R.id.desc);
        desc.setText("超出可预约票数");
        mFlSZTContainer.addView(v);
    }

    private void handleUnBind() {
        View v = LayoutInflater.from(this).inflate(R.layout.pay_szt_unbind, mFlSZTContainer, false);
        TextView goBind = v.findViewById(R.id.pay_szt_go_bind);
        goBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayActivity.this, BindSZCardActivity.class);
                intent.putExtra("from", PayActivity.class.getCanonicalName());
                ActivityUtil.startActivity(PayActivity.this, intent);
            }
        });
        mFlSZTContainer.addView(v);
    }


    private void updateFacePay() {
        // Sets the face-pay row's state; its visibility is set in initPaywayState. When
        // unavailable, the row is disabled, the server's reason is shown and the selection mark is
        // hidden. When available, the row is enabled with a fixed hint.
        PaymentType mPayFaceType = null;
        if (mUserOrderDetail != null && mUserOrderDetail.paymentTypeList != null) {
            for (PaymentType type : mUserOrderDetail.paymentTypeList) {
                if (type.paymentType.equals("facePay")) {
                    mPayFaceType = type;
                    break;
                }
            }
        }
        if (mPayFaceType == null) {
            return;
        }
        if (!mPayFaceType.isAvailable) {
            mFaceRoot.setEnabled(false);
            mFaceReasonView.setText(mPayFaceType.reason);
            mFaceSelectView.setVisibility(View.GONE);
        } else {
            mFaceRoot.setEnabled(true);
            mFaceReasonView.setText("预约后上车刷脸");
            mFaceSelectView.setVisibility(View.VISIBLE);
        }
    }


    private void setPayType(String payType) {
        // Stores the type, clears every selection and the SZT hint, then selects the one matching
        // row. The coupon row is enabled again only for wechat or alipay while mIsSupportCoupon
        // holds, and is disabled for the other three. A non-empty unknown value is stored but
        // selects nothing.
        if (ValidateUtils.isEmptyText(payType)) return;
        paymentType = payType;

        wechatRootView.setSelected(false);
        alipayRootView.setSelected(false);
        enterPriseRoot.setSelected(false);
        mFlSZTContainer.setSelected(false);
        sztHint.setVisibility(View.GONE);
        mFaceRoot.setSelected(false);
        switch (payType) {
            case "wechat":
                wechatRootView.setSelected(true);
                if (mIsSupportCoupon) {
                    couponRootView.setEnabled(true);
                }
                break;
            case "alipay":
                alipayRootView.setSelected(true);
                if (mIsSupportCoupon) {
                    couponRootView.setEnabled(true);
                }
                break;
            case "enterprise":
                enterPriseRoot.setSelected(true);
                couponRootView.setEnabled(false);
                break;
            case "szt":
                sztHint.setVisibility(View.VISIBLE);
                mFlSZTContainer.setSelected(true);
                couponRootView.setEnabled(false);
                break;
            case "facePay":
                mFaceRoot.setSelected(true);
                couponRootView.setEnabled(false);
                break;
        }
    }


    private void setCouponInfo(UserCoupon coupon) {
        // Updates the local couponId and currentCoupon before the server answers, then asks the
        // presenter to apply the coupon or, for null, untie it. The applied prices arrive in
        // onApplyCouponSuccess.
        String couponId = null;
        if (coupon != null) {
            couponId = coupon.userCouponId;
            mUserOrder.couponId = couponId;

        } else {
            mUserOrder.couponId = null;
        }
        currentCoupon = coupon;
        showProcessDialog();
        if (coupon != null) {
            mPresenter.orderApplyCoupon(couponId, mUserOrder.orderId);
        } else {
            mPresenter.orderUntieCoupon(mUserOrder.orderId);
        }
    }

    @OnClick(R.id.pay_way_face_root)
    public void onFaceRootClick() {
        // Goes through showCameraWithCheck, which leads to showCamera.
        showCameraWithCheck();
    }


    @Override
    public void showCamera() {
        // One OpenFacePay is kept in a static field until this page is destroyed.
        if (mOpenFacePay == null) {
            mOpenFacePay = OpenFacePay.builder.build(getApplication(), this);
        }
        // Each call registers callbacks on the shared instance again and checks face-pay status
        // for the stored phone number. Only a successful check selects "facePay", after untying a
        // coupon that has a couponId.
        mOpenFacePay.setAppID("YOUR_WECHAT_APP_ID")
                .addWxEntityCallBack(new OpenFacePay.IWxEnterCallBack() {

                    @Override
                    public BaseResp onResp() {
                        return null;
                    }
                })
                .checkOpenState(PayActivity.this, UserKeeper.getInstance().getPhoneNum(), new OpenFacePay.IOpenStateCallback() {
                    @Override
                    public void onResponse(boolean isSuccess, String facePayId) {
                        if (isSuccess) {
                            if (currentCoupon != null
                                    && !TextUtils.isEmpty(currentCoupon.couponId)) {
                                setCouponInfo(null);
                                setPayType("facePay");
                            } else {
                                setPayType("facePay");
                            }
                        }
                    }
                });
    }

    @Override
    public void showError(int messageRes) {
        // Closes the process dialog and shows the resource text as a centred toast.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, getResources().getString(messageRes));
    }


    @Override
    public void showError(String string) {
        dismissProcessDialog();
        // An empty message only closes the dialog.
        if (!TextUtils.isEmpty(string)) {
            ToastUtils.showToastCenter(this, string);
        }
    }

    @Override
    public void showOrder(OrderDetailResponse.UserOrderDetail orderDetail, List<UserCoupon> coupons) {
        mUserOrder = orderDetail.order;
        mUserOrderDetail = orderDetail;
        if (coupons != null) {
            mCoupons = coupons;
            initCouponView(coupons.size());
        } else {
            initCouponView(0);
        }
        initUserOrderInfo(mUserOrder);
    }

    @OnClick(R.id.payButton)
    public void onPayButtonClick() {
        // Sends the order, the selected coupon id (or null) and paymentType. The answer comes to
        // onPrePaySuccess or onPrePayError.
        showProcessDialog();
        String couponId = currentCoupon == null ? null : currentCoupon.userCouponId;
        mPresenter.applyOrderPaymentAsync(mUserOrder, couponId, paymentType);
    }

    @Override
    protected void onResume() {
        // After a WeChat launch, every return shows the pay-finished dialog. countDown runs on
        // each resume but keeps one live timer. From the second resume on, the order is refreshed
        // and the answer comes to updateOrder.
        super.onResume();
        if (hasLaunchWX) {
            showPayDialog(mPayment);
        }
        countDown();

        if (!isFirst && mUserOrder != null) {

            mPresenter.updateOrder(mUserOrder.orderId);
        }
        isFirst = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownDisposable != null && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
        // Clears the shared face-pay instance so the next page builds its own.
        mOpenFacePay = null;
    }

    private void countDown() {
        // While an enterprise entry is listed but unavailable, the button is greyed and no timer
        // starts. If mUserOrderDetail is still null this check is skipped, and the timer starts
        // from the creation date of the order passed in the intent.
        if (mUserOrderDetail != null && mUserOrderDetail.paymentTypeList != null) {
            PaymentType enterPriseType = null;
            for (PaymentType payType : mUserOrderDetail.paymentTypeList) {
                if (payType.paymentType.equals("enterprise")) {
                    enterPriseType = payType;
                    break;
                }
            }
            if (enterPriseType != null
                    && !enterPriseType.isAvailable) {
                payButton.setText("支 付");
                payButton.setTextColor(getResources().getColor(R.color.new_text_gray));
                return;
            }
        }
        // A live timer is kept as is, not restarted.
        if (mCountDownDisposable != null &&
                !mCountDownDisposable.isDisposed()) return;

        long orderCreateTimeStamp = DateTimeUtils.formatyyyyMMddHHmm2Time(mUserOrder.createDate);

        // If the response time is below the creation stamp, it is multiplied by 1000 once; for
        // example, 1,700,000,000 becomes 1,700,000,000,000. This keeps the elapsed time from going
        // negative.
        if ((mRespnseTime - orderCreateTimeStamp) < 0) {
            mRespnseTime = mRespnseTime * 1000;
        }
        // Fifteen minutes is 900,000 ms, minus the time already elapsed. For example, an order
        // created 4 minutes before the response leaves 660,000 ms. A positive value left over from
        // an earlier resume is reused unchanged.
        if (mCountDownTime <= 0) {
            mCountDownTime = (1000 * 60 * 15) - (mRespnseTime - orderCreateTimeStamp);
        }


        if (mCountDownTime <= 0) {
            // Time already used up: the page shows a toast and closes without starting a timer.
            mCountDownTime = 0;
            ToastUtils.showToastCenter(this, "支付超时");
            dismissProcessDialog();
            finish();
        } else {
            // The interval first fires at 0, so the first tick takes 1000 at once: 660,000 becomes
            // 659,000. The stream is bound to ON_DESTROY.
            mCountDownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            mCountDownTime = mCountDownTime - 1000;

                            if (mCountDownTime <= 0) {
                                ToastUtils.showToastCenter(PayActivity.this, "支付超时");
                                dismissProcessDialog();
                                finish();
                            } else {
                                // For example, 659,000 ms is 659 s, which is 10 min 59 s. SZT and
                                // face pay use the reservation text; the other types use the pay
                                // text.
                                int totalSeconds = (int) (mCountDownTime / 1000);
                                int minutes = totalSeconds / 60;
                                int seconds = totalSeconds % 60;
                                if ("szt".equals(paymentType)) {
                                    payButton.setText(getString(R.string.yu_yue_args, minutes, seconds));
                                } else if ("facePay".equals(paymentType)) {
                                    payButton.setText(getString(R.string.yu_yue_args, minutes, seconds));
                                } else {
                                    payButton.setText(getString(R.string.pay_count_down, minutes, seconds));
                                }
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // An error in the timer stream closes the page.
                            finish();
                        }
                    });
        }
    }

    private void showConfirmCancle() {
        // Non-cancelable confirmation. Exit asks the presenter to cancel the order, which answers
        // in onCancelSuccess or onCancelError; both finish with RESULT_OK. The negative button
        // only closes the dialog.
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.will_cancel_order_after_back)
                .cancelable(false)
                .positiveText(R.string.exit)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.cancelOrder(mUserOrder);
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

}
