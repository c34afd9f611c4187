/*
 * Pays the deposit needed to open SZT payment, by WeChat Pay or Alipay. On start it reads the
 * deposit amount, selects WeChat and asks the presenter whether SZT is already open.
 * showSZTSuccess then either stores the deposit and closes the screen or adopts the server amount
 * as the fee. Pay stays disabled until the protocol is ticked; open then creates an order, and
 * showOpenSuccess starts the payment app named in the response. WeChat results arrive as
 * PayResultEvent and Alipay results as handler message 1, and a success from either calls confirm
 * again. mCondition holds the fee, IP and payment type sent with each request.
 */
package net.welnobex.ydbus.module.user.szt;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.ConfirmSZTResult;
import net.welnobex.ydbus.bean.apibean.DepositPayment;
import net.welnobex.ydbus.bus.event.PayResultEvent;
import net.welnobex.ydbus.keeper.PayPageKeeper;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.utils.NetWorkUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

public class DepositActivity extends AppBaseActivity<DepositContract.IDepositView, DepositContract.IDepositPresenter> implements DepositContract.IDepositView {

    @BindView(R.id.toolbar) Toolbar mToolbar;

    @BindView(R.id.pay) TextView mPay;
    @BindView(R.id.protocol) ImageView mProtocol;
    @BindView(R.id.pay_way_wechat_state) ImageView mPayWayWechatState;
    @BindView(R.id.pay_way_alipay_state) ImageView mPayWayAlipayState;

    /**
     * Created on the first WeChat payment and reused afterwards.
     */
    private IWXAPI msgApi;

    /**
     * Amount from the launching Intent's deposit extra, 0 when absent; later server amounts go
     * into mCondition.fee, not here.
     */
    private float mDeposit = 0;

    /**
     * Shared request state: fee, client IP and the chosen payment type, sent to both confirm and
     * open.
     */
    private DepositCondition mCondition = new DepositCondition();

    /**
     * Splits the Alipay result on semicolons and reads the number between the braces of the
     * resultStatus part; for example resultStatus={9000};memo={} gives 9000. Returns -1 when no
     * part starts with resultStatus, and processMessage handles that as a failure.
     */
    private int getAliptResultCode(String result){
        String[] split = result.split(";");
        int code=-1;
        for(String s:split){
            if(s.startsWith("resultStatus")){
                String substring = s.substring(s.indexOf("{") + 1, s.indexOf("}"));
                code = Integer.parseInt(substring);
            }
        }
        return code;
    }

    /**
     * Finishes the screen from an action posted to the handler rather than directly.
     */
    private void next() {

        getHandler().sendAction(new Runnable() {
            @Override public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("from", HomNewActivity.class.getCanonicalName());
                finish();
            }
        });
    }

    /**
     * PayTask.pay is run on a new thread, off the UI thread. Its result string comes back as
     * message 1 and is read in processMessage.
     */
    private void weakUpAlipay(final DepositPayment deposit) {
        final String alipayStr = deposit.alipayStr;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(DepositActivity.this);
                String result = alipay.pay(alipayStr, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void  weakUpWxPay(DepositPayment orderParameterData) {
        App.getInstance().setShroffAccount(0);
        if (msgApi == null) {
            msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        }
        // The request is sent only when the installed WeChat reports a supported API level of at
        // least this threshold; otherwise the user is told payment is not supported.
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            PayReq req = new PayReq();
            req.appId = "YOUR_WECHAT_APP_ID";
            req.partnerId = "YOUR_WECHAT_PARTNER_ID";
            req.prepayId = orderParameterData.wechatPrepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = orderParameterData.nonceStr;
            req.timeStamp = orderParameterData.timestamp;
            req.sign = orderParameterData.sign;
            // A false return is handled here; a request that was sent is answered later through
            // onPayResultEvent.
            if (!msgApi.sendReq(req)) {
                toastMsg(R.string.wexin_pay_fail_tip);
                dismissProcessDialog();
            }
            // Page marker 1, the same value onPayResultEvent requires of payPageTYpe before it
            // acts on an event.
            PayPageKeeper.getInstanc().setPayPage(1);
        } else {
            toastMsg(R.string.message_is_not_supply_pay);
            dismissProcessDialog();
        }
    }

    @Override protected int getContentView() {
        return R.layout.module_szt_ui_deposit;
    }

    @Override protected Status getCurrentStatus() {
        return null;
    }

    @Override protected String getPageTitle() {
        return "开通深圳通支付";
    }

    @Override protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        // Example: a deposit extra of 20 shows 支付20.0元押金 and sends fee "20.0", since the float is
        // turned into text.
        mDeposit = getIntent().getFloatExtra("deposit", 0.0f);
        mPayWayWechatState.setSelected(true);
        // Pay stays disabled until the protocol checkbox is selected in onClick.
        mPay.setEnabled(false);
        mPay.setText(String.format("支付%s元押金", String.valueOf(mDeposit)));
        mCondition.paymentType = "wechat";
        mCondition.createdIp = NetWorkUtils.getIPAddress(true);
        mCondition.fee = mDeposit + "";
        showProcessDialog();
        // The progress dialog shown here is dismissed in showSZTSuccess or showSZTError.
        mPresenter.confirm(mCondition);

    }

    @Override public DepositContract.IDepositPresenter initPresenter() {
        return new DepositPresenter(mLifecycleProvider, getHandler());
    }

    @OnClick({R.id.accept, R.id.pay, R.id.protocol, R.id.pay_way_wechat_root, R.id.pay_way_alipay_root, R.id.read_protocol})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accept:
            case R.id.protocol:
                // The accept row and the checkbox both toggle acceptance, and the pay button's
                // enabled state follows it.
                mProtocol.setSelected(!mProtocol.isSelected());
                mPay.setEnabled(mProtocol.isSelected());
                break;
            case R.id.pay:
                showProcessDialog();
                // Sends the current mCondition, including whichever payment type was picked last.
                mPresenter.open(mCondition);
                break;
            case R.id.read_protocol:
                WebBrowserActivity.launchForUrl(this, ConfigParameter.H5_SZT_USER_NOTICE, false);
                break;
            case R.id.pay_way_alipay_root:
                // Only the request field and the two indicators change here; the order itself is
                // created later, on pay.
                mCondition.paymentType = "alipay";
                mPayWayWechatState.setSelected(false);
                mPayWayAlipayState.setSelected(true);
                break;
            case R.id.pay_way_wechat_root:
                mCondition.paymentType = "wechat";
                mPayWayWechatState.setSelected(true);
                mPayWayAlipayState.setSelected(false);
                break;
            default:
                break;

        }
    }

    @Subscribe
    public void onPayResultEvent(PayResultEvent event) {
        // Dismissed before the page check, so the dialog closes even for events that are not meant
        // for this page.
        dismissProcessDialog();
        BaseResp resp = event.mResp;
        // Any code other than success or cancel is a failure. After success confirm runs again to
        // refresh the open state.
        if (event.payPageTYpe == 1) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK://支付成功
                    toastMsg("支付成功");
                    mPresenter.confirm(mCondition);
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL://取消支付
                    toastMsg("未支付");
                    break;
                default://支付失败
                    toastMsg("支付失败");
                    break;
            }
        }
    }

    @Override protected void processMessage(Message message) {
        super.processMessage(message);
        switch (message.what) {
            // Message 1 carries the Alipay result string sent by weakUpAlipay.
            case 1:
                String result = (String) message.obj;
                int code=getAliptResultCode(result);
                switch (code){
                    // 9000 is handled as success and 6001 as a cancellation. Any other code,
                    // including -1 from a result without resultStatus, is handled as a failure.
                    case 9000:
                        toastMsg("支付成功");
                        // The reply to confirm decides whether the screen closes.
                        mPresenter.confirm(mCondition);
                        break;
                    case 6001:
                        dismissProcessDialog();
                        toastMsg("支付取消");
                        break;
                    default:
                        dismissProcessDialog();
                        toastMsg("支付失败");
                        break;
                }
                break;
        }
    }

    @Override public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override public void showOpenSuccess(DepositPayment deposit) {
        dismissProcessDialog();
        // The branch uses paymentType from the server response, not the one in mCondition; any
        // other value does nothing once the dialog is dismissed.
        if (deposit == null || ValidateUtils.isEmptyText(deposit.paymentType)) {
            toastMsg(R.string.inside_error);
            return;
        }
        if (deposit.paymentType.equals("wechat")) {
            weakUpWxPay(deposit);
        } else if (deposit.paymentType.equals("alipay")) {
            weakUpAlipay(deposit);
        }
    }

    /**
     * Unlike showError, a confirm failure also closes the screen.
     */
    @Override public void showSZTError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        finish();
    }

    @Override public void showSZTSuccess(ConfirmSZTResult sztResult) {
        dismissProcessDialog();
        // When isOpenSZT is true, the deposit is stored under the key deposit and the screen
        // finishes through next.
        if (sztResult.isOpenSZT) {
            DBUtils.write("deposit", sztResult.deposit);
            next();
        } else {
            // When SZT is not open yet, the server's deposit replaces the Intent amount in both
            // the next open request and the button text.
            mCondition.fee = String.valueOf(sztResult.deposit);
            mPay.setText(String.format("支付%s元押金", String.valueOf(sztResult.deposit)));
        }
    }
}
