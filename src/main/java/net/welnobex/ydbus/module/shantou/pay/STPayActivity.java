/*
 * Pays for an order that is launched with a serialized STOrder extra. initData preselects WeChat
 * and asks the presenter for pay info. showPayInfoSuccess then fills in the deposit or
 * final-payment labels, rentPayType and one row per bus type. The pay button calls presenter.pay,
 * and showPayment starts either WeChat through PayModule or Alipay on a worker thread. A WeChat
 * result arrives as an EventBus event or when onResume sees isLaunchWX. An Alipay result comes
 * back as a handler message. Each success path calls presenter.confirm, whose showOrder compares
 * the order's status before and after to decide whether payment took effect.
 */
package net.welnobex.ydbus.module.shantou.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.bean.apibean.shantou.STOrderPay;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shantou.ShanTouBus;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.pay.PayModule;
import net.welnobex.ydbus.module.shantou.order.STOrderActivity;
import net.welnobex.ydbus.module.shantou.order.STOrderStatusEnum;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

public class STPayActivity extends AppBaseActivity<STPayContract.ISTPayView, STPayContract.ISTPayPresenter> implements STPayContract.ISTPayView {
    /**
     * The what value marking the Alipay result posted from the worker thread. processMessage
     * matches on it.
     */
    private static final int ALIPAY_SDK_FLAG = 1;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.tv_price_title)
    TextView mPriceTitleView;
    @BindView(R.id.tv_price)
    TextView mPriceView;
    @BindView(R.id.tv_off_station)
    TextView mOffView;
    @BindView(R.id.tv_on_station)
    TextView mOnView;
    @BindView(R.id.layout_bus)
    LinearLayout mLayoutBus;
    @BindView(R.id.tv_order_price)
    TextView mOrderPriceView;
    @BindView(R.id.pay_way_alipay_root)
    RelativeLayout mLayoutAliPay;
    @BindView(R.id.pay_way_wechat_root)
    RelativeLayout mLayoutWechatPay;

    private STPayCondition mCondition = new STPayCondition();
    /**
     * Set only after PayModule reports a successful WeChat launch. It is cleared by onResume or
     * processPay, whichever runs first.
     */
    private boolean isLaunchWX ;
    private STOrder mOrder;
    private STOrderPay mStOrderPay;
    /**
     * Built with this activity at field initialisation, before onCreate runs.
     */
    private PayModule mPayModule = new PayModule(this);

    public static void launch(Context context, STOrder order) {
        Intent intent = new Intent(context, STPayActivity.class);
        // Stored under "data", the key initData reads back with getSerializableExtra.
        intent.putExtra("data", order);
        context.startActivity(intent);
    }

    /**
     * Static entry point the EventBus handler uses to route a WeChat response into processPay.
     */
    static void handlePayResult(STPayActivity activity, BaseResp resp) {
        activity.processPay(resp);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shantou_activity_pay_ui;
    }


    @Override
    protected String getPageTitle() {
        return "支付";
    }


    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mOrder = (STOrder) getIntent().getSerializableExtra("data");
        // Without an order, no pay-info request is made. mOrder stays null, so doFinish just
        // closes the screen.
        if (mOrder == null) {
            toastMsg("获取订单信息失败");
            return;
        }
        mCondition.rentOrderId = mOrder.rentOrderId;
        // WeChat is preselected. paymentType 1 is the same code onClick and showPayment use for
        // WeChat.
        mLayoutWechatPay.setSelected(true);
        mCondition.paymentType = 1;
        showProcessDialog();
        mPresenter.queryPayInfo(mCondition);

    }

    /**
     * Splits the Alipay result on ';', takes the segment starting with resultStatus and parses the
     * text between its first '{' and '}'. For example, "resultStatus={9000};memo={}" gives 9000.
     * It returns -1 when no such segment exists, and the last matching segment wins.
     */
    private int getAliptResultCode(String result) {
        String[] resultParams = result.split(";");
        int resultCode = -1;
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                resultCode = Integer.parseInt(resultParam.substring(resultParam.indexOf("{") + 1, resultParam.indexOf("}")));
            }
        }
        return resultCode;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Back goes through doFinish, so an unpaid order gets the leave-confirmation dialog
        // instead of the default back behaviour.
        doFinish();
    }

    @Override
    protected void doFinish() {
        // Before pay info has arrived there is no deadline or stage to warn about, so the screen
        // closes at once.
        if (mOrder == null || mStOrderPay == null) {
            finish();
            return;
        }
        // A deposit-stage order gets a message that includes the deposit deadline. The next line
        // replaces it for a final-payment order, and any other status leaves the content empty.
        String msg = mOrder.status == STOrderStatusEnum.UNPAID_DEPOSIT.getStatus() ? "离开页面将中断支付。您的支付截止时间是" + mStOrderPay.depositPayDeadline + "，为免订单失效，请及时完成支付。" : "";
        msg = mOrder.status == STOrderStatusEnum.UNPAID_FINAL.getStatus() ? "离开页面将中断支付，为免影响个人信用，请及时完成支付。" : msg;
        new MaterialDialog.Builder(this).title("提示")
                .content(msg)
                .positiveText("继续支付").negativeText("暂不支付")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        finish();
                    }
                }).show();
    }

    @OnClick({R.id.btn_pay, R.id.pay_way_alipay_root, R.id.pay_way_wechat_root})
    public void onClick(View v) {
        // The two pay-way rows are mutually exclusive: each selects itself, clears the other and
        // sets paymentType to 1 (WeChat) or 2 (Alipay).
        switch (v.getId()) {
            case R.id.pay_way_wechat_root:
                mLayoutWechatPay.setSelected(true);
                mLayoutAliPay.setSelected(false);
                mCondition.paymentType = 1;
                break;
            case R.id.pay_way_alipay_root:
                mLayoutWechatPay.setSelected(false);
                mLayoutAliPay.setSelected(true);
                mCondition.paymentType = 2;
                break;
            case R.id.btn_pay:
                // The progress dialog stays up until a payment or confirm callback dismisses it.
                showProcessDialog();
                mPresenter.pay(mCondition);
                break;
        }
    }

    @Subscribe
    @Override
    public void onNotify(final EventBusEvent event) {
        super.onNotify(event);
        // WeChat pay result event
        if (event.getType() == EventType.TYPE_PAY) {
            // The response is run through the activity's handler rather than directly on the
            // EventBus delivery thread.
            getHandler().sendAction(new Runnable() {
                @Override
                public void run() {
                    BaseResp resp = (BaseResp) event.getExtra();
                    STPayActivity.handlePayResult(STPayActivity.this, resp);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before confirm, so returning from WeChat triggers at most one
        // confirm per launch. If the pay event is handled first, processPay clears the flag and
        // this confirm is skipped.
        if(isLaunchWX){
            isLaunchWX = false ;
            mPresenter.confirm(mCondition);
        }
    }

    private void processPay(BaseResp resp) {
        isLaunchWX = false ;
        // These are WeChat BaseResp codes: 0 means success, -2 means the user cancelled, and
        // anything else is treated as failure.
        switch (resp.errCode) {
            case 0: {
                // The progress dialog is left showing; the confirm callbacks showOrder and
                // showOrderFailed dismiss it.
                mPresenter.confirm(mCondition);
                break;
            }
            case -2: {
                dismissProcessDialog();
                toastMsg("支付取消");
                break;
            }
            default:
                dismissProcessDialog();
                toastMsg("支付失败");
                break;

        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result string
     * is posted back to the handler as an ALIPAY_SDK_FLAG message.
     */
    private void weakUpAlipay(STPayment payment) {
        final String alipayStr = payment.aliPayStr;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(STPayActivity.this);
                String result = alipay.pay(alipayStr, true);

                Message msg = new Message();
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    protected void processMessage(Message msg) {
        super.processMessage(msg);
        switch (msg.what) {
            case ALIPAY_SDK_FLAG:
                String r = (String) msg.obj;
                int resultCode = getAliptResultCode(r);
                // Only Alipay's success status 9000 leads to confirm. Any other code, including -1
                // from a result with no resultStatus segment, is reported as failure.
                if (resultCode == 9000) {
                    mPresenter.confirm(mCondition);
                } else {
                    dismissProcessDialog();
                    toastMsg("支付失败");
                }
                break;
        }
    }

    @Override
    protected STPayContract.ISTPayPresenter initPresenter() {
        return new STPayPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        // Any error from the presenter closes the page after showing the message.
        this.finish();
    }

    @Override
    public void showOrder(STOrder order) {
        dismissProcessDialog();
        // mOrder.status holds the stage set from pay info before paying. Paying a deposit should
        // move the order to UNPAID_FINAL, and paying the final amount should move it to PAID. Any
        // other new status is reported as failure.
        if (mOrder.status == STOrderStatusEnum.UNPAID_DEPOSIT.getStatus()) {
            if (order.status == STOrderStatusEnum.UNPAID_FINAL.getStatus()) {
                toastMsg("支付成功");
                goListOrder();
            } else {
                toastMsg("支付失败");
            }
        }
        if (mOrder.status == STOrderStatusEnum.UNPAID_FINAL.getStatus()) {
            if (order.status == STOrderStatusEnum.PAID.getStatus()) {
                toastMsg("支付成功");
                goListOrder();
            } else {
                toastMsg("支付失败");
            }
        }
    }

    private void goListOrder() {
        STOrderActivity.launch(this);
    }

    @Override
    public void showOrderFailed() {
        // Even when the confirm lookup fails, the user is taken to the order list.
        dismissProcessDialog();
        goListOrder();
    }

    @Override
    public void showPayInfoSuccess(STOrderPay pay) {
        mStOrderPay = pay;
        // The server's status replaces the launch-time one, so doFinish and showOrder judge the
        // current payment stage.
        mOrder.status = pay.status ;
        dismissProcessDialog();
        // A deposit-stage order sends rentPayType 1 and a final-stage order sends 2. Any other
        // status keeps the layout's labels and leaves rentPayType unchanged.
        if (pay.status == STOrderStatusEnum.UNPAID_DEPOSIT.getStatus()) {
            mTitleView.setText("预付款支付信息");
            mPriceTitleView.setText("预付款金额");
            mCondition.rentPayType = 1;
        }
        if (pay.status == STOrderStatusEnum.UNPAID_FINAL.getStatus()) {
            mTitleView.setText("尾款支付信息");
            mPriceTitleView.setText("尾款金额");
            mCondition.rentPayType = 2;
        }
        mOnView.setText(pay.originName);
        mOffView.setText(pay.destinationName);
        mPriceView.setText(NumberUtils.formatDouble2(pay.getPrice()) + "元");
        mOrderPriceView.setText(NumberUtils.formatDouble2(pay.getPrice()));

        // One row is added per bus type, appended to whatever mLayoutBus already holds.
        if (ValidateUtils.isNotEmptyList(pay.busInfoList)) {
            for (ShanTouBus bus : pay.busInfoList) {
                // The row is inflated with no parent, so its root layout attributes are ignored.
                // Its size is set explicitly below as full width and 30dp high.
                View v = LayoutInflater.from(this).inflate(R.layout.module_shantou_pay_item_bus, null);
                TextView title = v.findViewById(R.id.tv_title);
                TextView desc = v.findViewById(R.id.tv_desc);
                title.setText(bus.rentBusTypeDesc);
                desc.setText(bus.busNum + "辆");
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(App.Instance(), 30.0F)));
                mLayoutBus.addView(v);
            }
        }
    }

    @Override
    public void showPayment(STPayment payment) {
        // A WeChat launch that PayModule rejects dismisses the progress dialog. A successful one
        // sets isLaunchWX so onResume can confirm.
        if (payment.paymentType == 1) {
            if (mPayModule.doWechatPay(payment)) {
                isLaunchWX = true ;
            }else{
                dismissProcessDialog();
            }
        }
        if (payment.paymentType == 2) {
            // For Alipay the dialog stays up until processMessage handles the result.
            weakUpAlipay(payment);
        }
    }

    @Override
    public void showPaymentFailed(String msg) {
        // The dialog is dismissed so the user can pick another method and retry.
        toastMsg(msg);
        dismissProcessDialog();
    }
}
