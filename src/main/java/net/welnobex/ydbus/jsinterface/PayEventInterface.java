/*
 * Bridges JavaScript in a hosted web page to native actions of its Activity: sharing, navigation,
 * login state and payment through the WeChat and Alipay SDKs. JSON strings from the page are
 * parsed with the app's Gson and turned into share dialogs, activity launches or payment requests.
 * Alipay payments run PayTask on a new background thread, and the raw result string goes as a
 * message to ZFBResultHandler, which parses the resultStatus code and posts a ZFBPayResultEvent on
 * the event bus. Before handing off to an outside app, the payment methods post a
 * LaunchOuterEvent. onDestory clears the Activity and WeChat API references, and many methods
 * check for that and return early.
 */
package net.welnobex.ydbus.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.localbean.PayResp;
import net.welnobex.ydbus.bean.localbean.User;
import net.welnobex.ydbus.bean.shuttlebus.ShareContent;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.LaunchOuterEvent;
import net.welnobex.ydbus.bus.event.ZFBPayResultEvent;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.keeper.PayPageKeeper;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.pay.PayModule;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.wallet.coupon.UserCouponsActivity;
import net.welnobex.ydbus.utils.MD5Utils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;

public class PayEventInterface {

    /**
     * Message "what" value shared by both Alipay runnables and handleMessage, so a result message
     * is recognised.
     */
    private static final int ALIPAY_SDK_FLAG = 1;
    /**
     * Separator between the key segments of the Alipay result string.
     */
    public static final String ALIPAY_SEPERATER = ";";


    /**
     * Host Activity; set to null by onDestory, so methods reading it later must tolerate null.
     */
    private Activity context;

    private IWXAPI msgApi;
    private PayModule mPayModule;

    private ZFBResultHandler mZFBResultHandler;

    /**
     * Static nested class holding only a weak reference, so pending messages do not keep this
     * interface, and through it the Activity, alive.
     */
    private static class ZFBResultHandler extends Handler {

        //内部使用弱引用，预防内存泄漏
        private WeakReference<PayEventInterface> mEventInterfaceWeakReference;

        public ZFBResultHandler(PayEventInterface eventInterface) {
            mEventInterfaceWeakReference = new WeakReference<PayEventInterface>(eventInterface);
        }

        /**
         * Example: "resultStatus={1234};memo={}" splits into two segments, the first starts with
         * resultStatus, and the text between its braces parses to 1234. Returns -1 when no segment
         * starts with resultStatus.
         */
        private int getAliptResultCode(String aliptResultStr) {
            String[] stateArray = aliptResultStr.split(ALIPAY_SEPERATER);//解析
            int aliptResultCode = -1;
            for (String state : stateArray) {

                if (state.startsWith("resultStatus")) {
                    aliptResultCode = Integer.parseInt(state.substring(state.indexOf("{") + 1, state.indexOf("}")));
                }
            }
            return aliptResultCode;
        }


        @Override
        public void handleMessage(Message msg) {

            // Only ALIPAY_SDK_FLAG is handled; other message types are ignored.
            switch (msg.what) {
                case ALIPAY_SDK_FLAG: {
                    // The result is parsed even when the interface has been collected, but it is
                    // delivered only when the reference is still alive.
                    PayEventInterface pei = mEventInterfaceWeakReference.get();
                    int aliptResultCode = getAliptResultCode((String) msg.obj);

                    //主线程尝试引用回调的对象
                    if (pei != null) {
                        pei.onZFBCallBack(aliptResultCode);
                    }

                    break;
                }
            }
        }
    }


    public PayEventInterface(Activity context) {
        this.context = context;

        // The third argument enables signature checking in the WeChat SDK.
        msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);

        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // this constructor must run on a thread that has one (normally the UI thread) or Handler
        // throws.
        mZFBResultHandler = new ZFBResultHandler(this);
        mPayModule = new PayModule(context);
    }

    public interface HandleDestory {

    }


    /**
     * Builds the pay signature: key=value pairs in alphabetical key order joined by "&", the pay
     * key appended last, then MD5 hashed and uppercased. Returns "" when MD5Utils returns null.
     * launchWxPay passes the same prepay id, nonce and timestamp it puts in the PayReq, so the
     * hashed values match the ones sent.
     */
    private String processSign(String outmersh, String nonceStr, String timeStamp) {

        //签名成字符串
        StringBuilder sb = new StringBuilder();
        sb.append("appid=").append("YOUR_WECHAT_APP_ID").append("&")

                .append("noncestr=").append(nonceStr).append("&")

                .append("package=Sign=WXPay").append("&")

                .append("partnerid").append("=").append("YOUR_WECHAT_PARTNER_ID").append("&")

                .append("prepayid=").append(outmersh).append("&")

                .append("timestamp=").append(timeStamp).append("&")

                .append("key=").append("YOUR_WECHAT_PAY_KEY");


        String signStr = sb.toString();

        String md5Signstr = MD5Utils.md5(signStr);
        if (md5Signstr != null) {
            return md5Signstr.toUpperCase();
        }

        return "";

    }

    @JavascriptInterface
    public void onShare() {
        if (context == null) {
            return;
        }
        // Sharing is delegated only when the host is a WebBrowserActivity; other hosts ignore the
        // call.
        if (context instanceof WebBrowserActivity) {
            ((WebBrowserActivity) context).showShare();
        }
    }


    @JavascriptInterface
    public void doJumpPage(String content) {
        // The page supplies a JSON ShareContent, and SystemUtil decides what to launch from it.
        ShareContent shareContent = App.getAppGson().fromJson(content, ShareContent.class);
        SystemUtil.processLaunchOuterEvent(context, shareContent);
    }

    @JavascriptInterface
    public void onJSShare(String shareStr) {
        ShuttleShare shuttleShare = App.getAppGson().fromJson(shareStr, ShuttleShare.class);

        // The dialog is built but not shown; one of its share actions is called directly below.
        ShareModel dialogShareModel = new ShareModel();
        dialogShareModel.setTitle(shuttleShare.title);
        dialogShareModel.setContent(shuttleShare.content);
        dialogShareModel.setShareUrl(shuttleShare.url);
        SocialShareDialog dialog = new SocialShareDialog(context);
        dialog.setShareModel(dialogShareModel);
        // The type strings are compared exactly and are mutually exclusive, so at most one action
        // runs; an unknown type does nothing.
        if (shuttleShare.type.equals("WX")) {
            //微信好友
            dialog.doShareWechatFriends();
        }
        if (shuttleShare.type.equals("WX_CIRCLE")) {
            //微信朋友圈
            dialog.doShareWechatMoments();
        }
        if (shuttleShare.type.equals("QQ")) {
            //QQ
            dialog.doShareQQ();
        }
        if (shuttleShare.type.equals("COPY")) {
            //copy
            dialog.doCopyLink();
        }
    }


    @JavascriptInterface
    public void weakupLogin() {

        //唤起登陆页面
        if (context == null) {
            return;
        }
        LoginActivity.launch(context);
    }

    @JavascriptInterface
    public void onBack() {
        if (context == null) {
            return;
        }
        context.finish();
    }

    @JavascriptInterface
    public void setShareUrl(String shareUrl) {
        if (context == null) {
            return;
        }
        // Stored on the activity so its own share action uses the URL the page supplied.
        if (context instanceof WebBrowserActivity) {
            ((WebBrowserActivity) context).mShareUrl = shareUrl;
        }

    }

    /**
     * 宿主执行支付
     *
     * @param alipayStr
     */

    @JavascriptInterface
    public void onInvokeAlipay(String alipayStr) {
        // Parsed before the null check; the order string used is the alipayStr field of this
        // STPayment.
        final STPayment payment = App.getAppGson().fromJson(alipayStr, STPayment.class);

        if (context == null) {
            return;
        }
        //通知前往外部App

        BusProvider.getDefaultBus().post(new LaunchOuterEvent());


        //唤起支付宝支付
        Runnable payTask = new Runnable() {
            @Override
            public void run() {

                if (context == null) {
                    return;
                }

                if (mZFBResultHandler == null) {
                    return;
                }

                // PayTask.pay blocks until the user finishes, which is why this runs on its own
                // thread; true asks the SDK to show its loading UI.
                PayTask alipay = new PayTask(context);

                Message msg = new Message();
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = alipay.pay(payment.alipayStr, true);
                // Moves the result string to the handler's thread for parsing and event posting.
                mZFBResultHandler.sendMessage(msg);

            }

        };

        Thread payThread = new Thread(payTask);
        payThread.start();

    }




    /*
    * 以下获取认证信息使用
    *
    * */

    @JavascriptInterface
    public String isLogin() {
        UserKeeper keeper = UserKeeper.getInstance();
        // Returns a JSON string of userId, token and account name when logged in, and an empty
        // string otherwise so the page can test for emptiness.
        if (keeper.isLogin()) {
            //返回token + phoneNum + userId

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("userId", keeper.getUserId());
            jsonObject.addProperty("token", keeper.getToken());
            jsonObject.addProperty("phoneNum", keeper.getAccountName());

            return jsonObject.toString();

        } else {
            return "";
        }
    }


    @JavascriptInterface
    public User onCheckLogin() {
        UserKeeper keeper = UserKeeper.getInstance();

        // When logged out a fresh User with unset fields is returned instead of null.
        if (keeper.isLogin()) {
            User user = new User();
            user.userId = keeper.getUserId();
            user.token = keeper.getToken();
            return user;
        } else {

            return new User();
        }
    }


    /**
     * 宿主执行支付
     *
     * @param stPayment
     */

    @JavascriptInterface
    public void onInvokeWepay(String stPayment) {
        final STPayment payment = App.getAppGson().fromJson(stPayment, STPayment.class);

        if (mPayModule != null) {
            // Delegates the whole WeChat H5 flow to PayModule.
            mPayModule.doWechatPayH5(payment);
        }
    }


    @JavascriptInterface
    public void onInvokePayResp(String payResp) {
        PayResp payResp1 = App.getAppGson().fromJson(payResp, PayResp.class);

        if (context == null) {
            return;
        }
        if (context instanceof WebBrowserActivity) {

            // JavascriptInterface methods run on a WebView background thread, so the activity
            // callback is moved to the UI thread.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WebBrowserActivity) context).onInvokePayResp(payResp1);
                }
            });
        }
    }


    @JavascriptInterface
    public void launchWxPay(String outmersh, String nonceStr) {

        if (context == null) {

            return;
        }
        // msgApi is null after onDestory.
        if (msgApi == null) {

            return;
        }
        BusProvider.getDefaultBus().post(new LaunchOuterEvent());

        //判断所支持版本API >=
        if (msgApi.getWXAppSupportAPI() >= 570425345) {

            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID";
            payReq.partnerId = "YOUR_WECHAT_PARTNER_ID";
            payReq.prepayId = outmersh;
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = nonceStr;
            // Seconds, not milliseconds: 12345678 ms divided by 1000 gives "12345".
            payReq.timeStamp = String.valueOf(System.currentTimeMillis() / 1000L);
            payReq.sign = processSign(outmersh, nonceStr, payReq.timeStamp);

            msgApi.sendReq(payReq);
            // Recorded only on the path where the request was sent, not on the toast path.
            PayPageKeeper.getInstanc().setPayPage(3);
        } else {

            if (context != null) {

                ToastUtils.showToast(context, R.string.message_is_not_supply_pay);

            }

        }

    }


    @JavascriptInterface
    public void launchZFB(final String payOrder) {
        if (context == null) {
            return;
        }

        BusProvider.getDefaultBus().post(new LaunchOuterEvent());

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Re-checked on the worker thread because onDestory may have run since the thread
                // was started.
                if (context == null) {
                    return;
                }

                if (mZFBResultHandler == null) {
                    return;
                }
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(payOrder, true);

                Message msg = new Message();
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = result;
                mZFBResultHandler.sendMessage(msg);

            }
        };

        new Thread(payRunnable).start();


    }

    @JavascriptInterface
    public void goHome() {
        Intent intent = new Intent(context, HomNewActivity.class);
        // CLEAR_TOP finishes activities above an existing HomNewActivity in the task, and NEW_TASK
        // lets the start succeed from any context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }


    // 通过事件总线把支付宝支付结果通知宿主页面
    private void onZFBCallBack(int zfbCallBackCode) {
        BusProvider.getDefaultBus().post(new ZFBPayResultEvent(zfbCallBackCode));
    }


    /**
     * Not exposed to JavaScript; the host calls it on teardown. mZFBResultHandler and mPayModule
     * stay set, so a payment already in PayTask.pay still sends its result to the handler.
     */
    public void onDestory() {
        context = null;
        msgApi = null;
    }


    @JavascriptInterface
    public void goCoupon() {
        // Logged-in users go to their coupons; others are sent to login with request code 1000.
        if (UserKeeper.getInstance().isLogin()) {
            UserCouponsActivity.launch(context);
        } else {
            LoginActivity.launch4Login(context, 1000);
        }
    }

    @JavascriptInterface
    public void addTrafficCardSuccess() {
        // Finishes only when the host is a WebBrowserActivity; with a null context the instanceof
        // test fails and nothing happens.
        if (context instanceof WebBrowserActivity) {
            ((WebBrowserActivity) context).finish();
        }
    }

}
