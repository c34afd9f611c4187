/*
 * Shows an unpaid airport-shuttle order, lets the user pick a payment channel, hands off to the
 * WeChat or Alipay SDK, then polls the order until a ticket is issued. initData reads the order id
 * from the launching intent and asks the presenter for the order. The presenter answers through
 * the IPayView callbacks: showOrderSuccess either fills the route and price views or, once the
 * status is confirm, opens the ticket list. Paying runs from the pay button to the type dialog,
 * then applyPayOrder, then showApplyPayOrderSuccess, which launches the chosen SDK. WeChat results
 * arrive as a PayResultEvent and Alipay results as a handler message to processMessage. Success
 * either way opens the issuing dialog and starts launchOrderDetailInfo, whose ticks share
 * pollCount with showOrderSuccess.
 */
package net.welnobex.ydbus.module.airport.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.UIUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.Payment;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.OrderDetailResponse;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.airport.AirportOrder;
import net.welnobex.ydbus.bean.apibean.airport.PayOrder;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.PayResultEvent;
import net.welnobex.ydbus.keeper.PayPageKeeper;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.airport.dialog.AirportHintDialog;
import net.welnobex.ydbus.module.airport.dialog.AirportHintYNDialog;
import net.welnobex.ydbus.module.airport.dialog.AirportOrderProcessDialog;
import net.welnobex.ydbus.module.airport.dialog.AirportPayTypeDialog;
import net.welnobex.ydbus.module.airport.ticketlist.UserTicketsActivity;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The IPayView methods are how the presenter reports back into this screen; Constant is
 * implemented to inherit its members.
 */
public class PayActivity extends AppBaseActivity<PayContract.IPayView, PayContract.IPayPresenter> implements PayContract.IPayView, Constant {

    public static final String CREATE_ORDER_TIME = "create_order_time";

    public static final int REQUSET_PAY = 10;
    /**
     * Created only by showPaySuccessDialog and null until a payment succeeds, so every dismissal
     * below checks it for null first.
     */
    private AirportOrderProcessDialog airportOrderProcessDialog;
    /**
     * Separator used by getAliptResultCode to split the Alipay result string into fields.
     */
    public static final String ALIPAY_SEPERATER = ";";
    /**
     * Message.what tag that routes the Alipay result from its worker thread to processMessage.
     */
    private static final int ALIPAY_SDK_FLAG = 1;
    private OrderDetailResponse.UserOrderDetail mUserOrderDetail;


    /**
     * Starts the ticket-issue poll. interval(0, 5) ticks at once and then every 5 s, and the 50 s
     * timer ends the stream, so ticks 0 to 9 (at 0 to 45 s) are the ones sure to arrive;
     * showOrderSuccess treats tick 9 as the last.
     */
    private void launchOrderDetailInfo() {
        // Disposing any earlier poll keeps a single polling stream alive, for example if a second
        // success result arrives.
        if (mSubscribe != null && !mSubscribe.isDisposed()) mSubscribe.dispose();
        // poll the order every 5 seconds for up to 50 seconds
        mSubscribe = Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(Observable.timer(50, TimeUnit.SECONDS))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Recorded so showOrderSuccess can tell which tick its answer belongs to;
                        // only the value 9 triggers the final refund/correction check.
                        pollCount = aLong.intValue();
                        mPresenter.getOrderById(orderId);
                    }
                });
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.totalDaysView)
    TextView totalDaysView;
    @BindView(R.id.origin_price)
    TextView mOriginalPrice;
    @BindView(R.id.totalPriceView)
    TextView totalPriceView;
    @BindView(R.id.totalPriceLabel)
    TextView mTotalPriceLabel;
    @BindView(R.id.origin_price_divide)
    TextView mOriginPriceDivide;

    /**
     * Compares realPrice with totalPrice. When they differ, the struck-through original price and
     * its divider are shown, and the label switches to the discount label. For example, totalPrice
     * 100 and realPrice 80 show 100 struck out and 80 as the amount to pay. Otherwise only
     * realPrice is shown under the total label. Both values are formatted by
     * StringUtils.formatPrice.
     */
    private void setPriceView(AirportOrder airportOrder) {
        if (airportOrder.realPrice != airportOrder.totalPrice) {
            mOriginalPrice.setVisibility(View.VISIBLE);
            mOriginPriceDivide.setVisibility(View.VISIBLE);
            mOriginalPrice.setText("原价：" + StringUtils.formatPrice(airportOrder.totalPrice) + "元");
            mTotalPriceLabel.setText("优惠价：");
            totalPriceView.setText(StringUtils.formatPrice(airportOrder.realPrice));
        } else {
            mOriginalPrice.setVisibility(View.GONE);
            mOriginPriceDivide.setVisibility(View.GONE);
            mTotalPriceLabel.setText("合计：");
            totalPriceView.setText(StringUtils.formatPrice(airportOrder.realPrice));
        }
    }


    @BindView(R.id.payButton)
    TextView payButton;
    private String orderId;

    /**
     * Stores the order id under the extra key that initData reads back; an empty or missing id
     * makes the screen close itself straight away.
     */
    public static void launch(Activity context, String orderId) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("extra_airport_order_id", orderId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_order_pay_airport;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "支付订单";
    }

    @Override
    protected PayContract.IPayPresenter initPresenter() {
        // The presenter gets this screen's lifecycle provider and the handler from getHandler(),
        // the same method weakUpAlipay posts its result through.
        return new PayPresenter(this.mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //设置title
        ToolBarUtils.updateTitleText(UIUtil.setCenterTitle(mToolbar, getPageTitle()));
        mToolbar.setNavigationIcon(R.drawable.ic_back_indicator);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The strike-through is set once here, so setPriceView only has to toggle visibility and
        // text.
        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        orderId = getIntent().getStringExtra("extra_airport_order_id");
        // Without an id there is nothing to load, so the screen shows a toast and closes.
        if (!TextUtils.isEmpty(orderId)) {
            showProcessDialog();
            // Resets pollCount so this first load is not mistaken for poll tick 9 in
            // showOrderSuccess.
            pollCount = 0;
            mPresenter.getOrderById(orderId);
        } else {
            ToastUtils.showToastCenter(this, "获取订单信息失败");
            finish();
        }
    }

    @BindView(R.id.pry_order_route_info_container)
    LinearLayout mLlOrderRouteInfo;
    @BindView(R.id.airport_order_pay_start_station)
    TextView airportOrderPayStartStation;
    @BindView(R.id.airport_order_pay_end_station)
    TextView airportOrderPayEndStation;
    @BindView(R.id.airport_order_pay_up_station)
    TextView airportOrderPayUpStation;
    @BindView(R.id.airport_order_pay_down_station)
    TextView airportOrderPayDownStation;
    @BindView(R.id.airport_order_pay_ticket_date)
    TextView airportOrderPayTicketDate;
    @BindView(R.id.airport_order_pay_line_hint)
    TextView airportOrderPayLineHint;
    @BindView(R.id.airport_order_pay_ticket_price)
    TextView airportOrderPayTicketPrice;
    @BindView(R.id.airport_order_pay_ticket_num)
    TextView airportOrderPayTicketNum;

    private MaterialDialog mPayDialog;


    /**
     * Skips super, which the lint suppression permits; the screen closes only through finish() in
     * the leave button of the dialog. The toolbar back arrow also lands here.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        // ask the user to confirm leaving before payment
        showConfirmCancle();
    }

    private void showConfirmCancle() {
        // The continue listener is empty, so choosing it leaves the screen as it is.
        new AirportHintYNDialog(this, R.drawable.icon_airport_dialog_exclamation, "确认放弃付款？", "继续支付", "确认离开", new AirportHintYNDialog.OnYSendBackListener() {
            @Override
            public void onYSendBack() {

            }
        }, new AirportHintYNDialog.OnNSendBackListener() {
            @Override
            public void onNSendBack() {
                finish();
            }
        }).show();
    }


    @OnClick(R.id.airport_order_pay_buy_rule_layout)
    public void onBuyRuleClick() {
        WebBrowserActivity.launchForUrl(this, ConfigParameter.H5_AIRPORT_TICKET_PURCHASE_RULE, false);
    }


    /**
     * Status strings compared in showOrderSuccess: unpaid fills the page, confirm leads to the
     * ticket list, and refunded or correction end the poll with a notice.
     */
    public static final String STATUS_UNPAID = "unpaid";
    public static final String STATUS_PAID = "paid";
    public static final String STATUS_CANCLE = "cancle";
    public static final String STATUS_CONFIRM = "confirm";
    public static final String STATUS_REFUNDED = "refunded";
    public static final String STATUS_CORRECTION = "correction";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus and stops any running poll, so no tick calls the
        // presenter after the screen is gone.
        BusProvider.getDefaultBus().unregister(this);
        if (mSubscribe != null && !mSubscribe.isDisposed()) mSubscribe.dispose();
    }

    @OnClick(R.id.payButton)
    public void onPayButtonClick() {
        // The chosen payType string goes straight to applyPayOrder; showApplyPayOrderSuccess later
        // branches on the returned paymentType, either wechat or alipay.
        new AirportPayTypeDialog(this, new AirportPayTypeDialog.OnSendBackListener() {
            @Override
            public void onSendBack(String payType) {
                showProcessDialog();
                mPresenter.applyPayOrder(orderId, payType);
            }
        }).show();
    }

    /**
     * WeChat API handle, created anew for each payment in weakUpWxPay.
     */
    private IWXAPI msgApi;

    private boolean hasLaunchWX = false;

    /**
     * Copies the server's payment fields into a Payment and picks the SDK by paymentType. A null
     * order, or any type other than wechat or alipay, only dismisses the progress dialog.
     */
    @Override
    public void showApplyPayOrderSuccess(PayOrder payOrder) {
        dismissProcessDialog();
        if (payOrder == null) return;
        Payment payment = new Payment();
        if (payOrder.paymentType.equals("wechat")) {
            payment.shroffAccount = payOrder.shroffAccount;
            payment.wechatPrepayId = payOrder.wechatPrepayId;
            payment.wechatNonceStr = payOrder.nonceStr;
            payment.timestamp = payOrder.timestamp;
            payment.wechatSign = payOrder.sign;
            weakUpWxPay(payment);
        } else if (payOrder.paymentType.equals("alipay")) {
            payment.alipayStr = payOrder.alipayStr;
            weakUpAlipay(payment);
        }
    }

    @Override
    public void showApplyPayOrderFailed() {

    }


    /**
     * Handles WeChat results. Only payPageTYpe 1, the value weakUpWxPay stores in PayPageKeeper,
     * is acted on. errCode 0 starts ticket polling; -1 and -2 show the failure dialog; any other
     * code only dismisses the progress dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(PayResultEvent event) {
        dismissProcessDialog();
        BaseResp mResp = event.mResp;
        if (event.payPageTYpe == 1) {
            switch (mResp.errCode) {
                case 0:
                    if (mPayDialog != null) {
                        mPayDialog.dismiss();
                    }
                    showPaySuccessDialog();
                    break;
                case -1:
                    showPayFailedDialog();
                    break;
                case -2:
                    showPayFailedDialog();
                    break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the shroff account on the App singleton and builds the API for the app id PayUtils
     * derives from that account. It then sends a PayReq made of the server-signed fields plus a
     * fixed packageValue. If the installed WeChat reports an API level below the threshold, only a
     * toast is shown.
     */
    private void weakUpWxPay(Payment payment) {
        App.getInstance()
                .setShroffAccount(payment.shroffAccount);
        msgApi = WXAPIFactory.createWXAPI(this, PayUtils.getWechatAppId(payment.shroffAccount), true);
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            showProcessDialog(false);
            PayReq req = new PayReq();
            req.appId = PayUtils.getWechatAppId(payment.shroffAccount);
            req.partnerId = PayUtils.getWechatPartenerId(payment.shroffAccount);
            req.prepayId = payment.wechatPrepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payment.wechatNonceStr;
            req.timeStamp = payment.timestamp;
            req.sign = payment.wechatSign;
            msgApi.sendReq(req);
            // Records page 1 as the pending pay page, the value onPayResultEvent checks for.
            PayPageKeeper.getInstanc()
                    .setPayPage(1);
            hasLaunchWX = true;
        } else {
            ToastUtils.showToastCenter(this, "当前微信版本不支持");
        }
    }

    /**
     * An empty message only dismisses the dialog, with no toast.
     */
    @Override
    public void showError(String error) {
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.showToastCenter(this, error);
        }
    }

    @Override
    public void showError(int resId) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, getResources().getString(resId));
    }

    private Disposable mSubscribe;
    private int pollCount = 0;

    /**
     * Handles both the first load and every poll tick. For unpaid, it fills the route, date,
     * per-ticket price, headcount and totals. For confirm, it saves linePlan.schNode in the ydbus
     * preferences under the user id plus airport_latest_choose_station, closes the progress dialog
     * and opens the ticket list. A null order shows a toast and closes the screen.
     */
    @Override
    public void showOrderSuccess(AirportOrder airportOrder) {
        dismissProcessDialog();
        if (airportOrder != null) {
            if (airportOrder.status.equals(STATUS_UNPAID)) {
                airportOrderPayStartStation.setText(airportOrder.linePlan.schLineStartName);
                airportOrderPayEndStation.setText(airportOrder.linePlan.schLineEndName);
                airportOrderPayUpStation.setText(airportOrder.linePlan.schStationName);
                airportOrderPayDownStation.setText(airportOrder.linePlan.schNodeName);
                airportOrderPayTicketDate.setText("乘车日期: " + airportOrder.linePlan.schDate);
                airportOrderPayLineHint.setText("流水发车，行驶时间约" + airportOrder.linePlan.schRunTime + "分钟");
                airportOrderPayTicketPrice.setText("¥" + StringUtils.formatPrice(airportOrder.linePlan.schPrice));
                airportOrderPayTicketNum.setText(airportOrder.ticketNum + "人");
                totalDaysView.setText(StringUtils.getString(R.string.ticket_count, airportOrder.ticketNum));
                setPriceView(airportOrder);
            } else if (airportOrder.status.equals(STATUS_CONFIRM)) {
                getSharedPreferences("ydbus", Context.MODE_PRIVATE).edit().putString(UserKeeper.getInstance().getUserId() + "airport_latest_choose_station", airportOrder.linePlan.schNode).apply();
                if (airportOrderProcessDialog != null) {
                    airportOrderProcessDialog.dismiss();
                }
                finish();
                UserTicketsActivity.launch(PayActivity.this);
            }
            // Checked whatever the status; at tick 9 no further ticks follow, so a refunded or
            // correction order gets one final notice whose button closes the screen.
            if (pollCount == 9) {
                if (airportOrder.status.equals(STATUS_REFUNDED) || airportOrder.status.equals(STATUS_CORRECTION)) {
                    if (airportOrderProcessDialog != null) {
                        airportOrderProcessDialog.dismiss();
                    }
                    new AirportHintDialog(this, R.drawable.icon_airport_dialog_exclamation, "未获取有效车票，请以实际出票为准！若出票失败，会自动退款。", "我知道了", new AirportHintDialog.OnSendBackListener() {
                        @Override
                        public void onSendBack() {
                            finish();
                        }
                    }).show();
                }
            }
        } else {
            if (airportOrderProcessDialog != null) {
                airportOrderProcessDialog.dismiss();
            }
            ToastUtils.showToastCenter(this, "获取订单信息失败");
            finish();
        }
    }


    /**
     * Splits the result on ';' and parses the text between braces in the field starting with
     * resultStatus. For example, resultStatus={9000};memo={} gives 9000. If no such field exists,
     * it returns -1; Integer.parseInt throws on non-numeric text.
     */
    private int getAliptResultCode(String aliptResult) {
        String[] result = aliptResult.split(ALIPAY_SEPERATER);
        int code = -1;
        for (String field : result) {
            if (field.startsWith("resultStatus")) {
                int end = field.indexOf("}");
                int start = field.indexOf("{");
                String text = field.substring(start + 1, end);
                code = Integer.parseInt(text);
            }
        }
        return code;
    }

    @Override
    protected void processMessage(Message msg) {
        super.processMessage(msg);
        // Only Alipay results carry this flag: code 9000 starts ticket polling and any other code
        // shows the failure dialog.
        if (msg.what == ALIPAY_SDK_FLAG) {
            if (getAliptResultCode((String) msg.obj) == 9000) {
                showPaySuccessDialog();
            } else {
                showPayFailedDialog();
            }
        }
    }

    /**
     * PayTask.pay blocks, so it runs on a new thread. Its result string is posted to the handler
     * with ALIPAY_SDK_FLAG, which brings it back to processMessage on the handler's thread.
     */
    private void weakUpAlipay(Payment payment) {
        //start the ali pay
        final String alipayStr = payment.alipayStr;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(alipayStr, true);
                Message msg = new Message();
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The continue button does nothing; the other button only calls finish() and sends no request.
     */
    private void showPayFailedDialog() {
        new AirportHintYNDialog(this, R.drawable.icon_airport_dialog_exclamation, "支付失败！", "继续支付", "取消订单", new AirportHintYNDialog.OnYSendBackListener() {
            @Override
            public void onYSendBack() {

            }
        }, new AirportHintYNDialog.OnNSendBackListener() {
            @Override
            public void onNSendBack() {
                finish();
            }
        }).show();
    }

    /**
     * Puts a new issuing-ticket dialog in airportOrderProcessDialog and starts polling. The dialog
     * stays up until showOrderSuccess sees confirm, reaches the final-tick notice, or gets a null
     * order.
     */
    private void showPaySuccessDialog() {
        airportOrderProcessDialog = AirportOrderProcessDialog.create(this);
        airportOrderProcessDialog.content("出票中，请稍后");
        airportOrderProcessDialog.show();
        launchOrderDetailInfo();
    }
}
