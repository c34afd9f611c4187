/*
 * Receives calls from the payment web page through the JavaScript bridge and turns them into
 * native actions for the owning PayH5WebDialog. Card and face-pay choices post events or open
 * pages and then close the dialog. Bank results are forwarded to the dialog on the main thread,
 * and WeChat pay goes through PayModule. Alipay runs on a worker thread, and its raw result is
 * handed to ZFBResultHandler, which reduces it to a status code and posts a TYPE_ZFB_PAY event
 * that the dialog subscribes to.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.google.gson.reflect.TypeToken;
import com.mdroid.lib.core.eventbus.EventBusEvent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.localbean.PayResp;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.pay.PayModule;

import org.greenrobot.eventbus.EventBus;

/**
 * 和h5结合的接口类
 */
public class PayEventInterface {

    /**
     * The dialog's mPayTicketOrder must be non-null for the card and face-pay actions to run. The
     * dialog is also the receiver of pay type and bank results.
     */
    private PayH5WebDialog mdialog;
    private Activity activity;
    private PayModule mPayModule;
    private ZFBResultHandler mZFBResultHandler;

    /**
     * Tags Alipay result messages; handleMessage ignores messages with any other what value.
     */
    private static final int ALIPAY_SDK_FLAG = 1;
    /**
     * Splits the raw Alipay result string into key segments for getAliptResultCode.
     */
    public static final String ALIPAY_SEPERATER = ";";

    public PayEventInterface(Activity activity, PayH5WebDialog dialog) {
        this.mdialog = dialog;
        this.activity = activity;
        this.mPayModule = new PayModule(activity);
        this.mZFBResultHandler = new ZFBResultHandler(this);
    }

    /**
     * Bridge methods run on a WebView thread, not the UI thread, so view work such as dismissing
     * is posted to the main Looper.
     */
    private void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void dismissDialogOnMainThread() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mdialog.dismiss();
            }
        });
    }

    /**
     * 选择听泗通
     *
     * @param response JSON 参数
     */
    @JavascriptInterface
    public void addStzFacePay(String response) {
        Map elements = App.getAppGson().fromJson(response, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        // Acts only when both the dialog and its order exist. It posts the face-pay event on the
        // EventBus default instance, not on BusProvider.
        if (null != mdialog && null != mdialog.mPayTicketOrder) {
            EventBus.getDefault().post(new EventType(EventType.TYPE_SZT_FACE_PAY));
            dismissDialogOnMainThread();
        }
    }

    /**
     * 打开添加交通卡页面
     *
     * @param response JSON 参数，可带 tradeChannelId
     */
    @JavascriptInterface
    public void addTrafficCard(String response) {
        Map elements = App.getAppGson().fromJson(response, new TypeToken<HashMap<String, Integer>>() {
        }.getType());
        if (null != mdialog && null != mdialog.mPayTicketOrder) {
            // Builds the query from the token, platform, city id and city name. tradeChannelId is
            // appended only when the JSON carries it, e.g. {"tradeChannelId":3} adds
            // "&tradeChannelId=3".
            String url = Constants.H5_ADD_TRAFFIC_CARD + "?token=" + UserKeeper.getInstance().getToken() +
                    "&platform=android" + "&cityId=" + mdialog.mPayTicketOrder.cityId + "&cityName=" +
                    mdialog.mPayTicketOrder.cityName + (null != elements && elements.containsKey("tradeChannelId") ? "&tradeChannelId=" + elements.get("tradeChannelId") : "");
            WebBrowserActivity.launchForUrl(activity, url, false);
            dismissDialogOnMainThread();
        }
    }

    /**
     * Finishes the hosting activity; the dialog is not dismissed here.
     */
    @JavascriptInterface
    public void onBack() {
        if (null != activity) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void onInvokeAlipay(final String response) {
        // Records the pay type before the activity check, so listeners see Alipay even when the
        // method returns early.
        mdialog.onInvokePayType(PayTypeEnum.TYPE_ALIPAY.getType());
        if (null == activity) {
            return;
        }
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (activity != null && mZFBResultHandler != null) {
                        STPayment payment = App.getAppGson().fromJson(response, STPayment.class);
                        // PayTask.pay blocks until the user finishes, which is why this runs on
                        // the thread started below rather than on the bridge thread.
                        PayTask alipay = new PayTask(activity);
                        String result = alipay.pay(payment.alipayStr, true);
                        Message msg = new Message();
                        msg.what = ALIPAY_SDK_FLAG;
                        msg.obj = result;
                        mZFBResultHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any exception, such as a response that cannot be parsed, still sends an
                    // empty result. It parses to -1, which the dialog reports as a failure.
                    mZFBResultHandler.sendMessage(mZFBResultHandler.obtainMessage(ALIPAY_SDK_FLAG, ""));
                }
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @JavascriptInterface
    public void onInvokePayResp(final String response) {
        // Parsing happens on the bridge thread; the dialog calls are posted to the main thread
        // because they show toasts and dismiss views.
        final PayResp resp = App.getAppGson().fromJson(response, PayResp.class);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mdialog.onInvokePayType(PayTypeEnum.TYPE_BANK.getType());
                mdialog.onInvokePayResp(resp);
            }
        });
    }

    @JavascriptInterface
    public void onInvokeWepay(final String response) {
        // Called directly on the bridge thread. The launch result is only logged, and the payment
        // outcome is not read here.
        mdialog.onInvokePayType(PayTypeEnum.TYPE_WECHAT.getType());
        final STPayment wepay = App.getAppGson().fromJson(response, STPayment.class);
        boolean result = mPayModule.doWechatPayH5(wepay);
        LogUtils.d("onInvokeWepay", "js调用微信支付，调起结果 isSuccess = " + result);
    }

    /**
     * Bound to the Looper of the thread that constructs it. It keeps only a weak reference, so it
     * does not keep the interface reachable, and it posts only while the interface still exists.
     */
    private static class ZFBResultHandler extends Handler {
        private WeakReference<PayEventInterface> mEventInterfaceWeakReference;

        public ZFBResultHandler(PayEventInterface eventInterface) {
            mEventInterfaceWeakReference = new WeakReference<PayEventInterface>(eventInterface);
        }


        /**
         * Takes the digits between the braces of the segment that starts with "resultStatus". For
         * example, "resultStatus={9000};memo={}" gives 9000. It returns -1 when no segment
         * matches, and a later matching segment overrides an earlier one.
         */
        private int getAliptResultCode(String resultEntity) {
            int resultCode = -1;
            String[] result = resultEntity.split(ALIPAY_SEPERATER);
            for (String s : result) {
                if (s.startsWith("resultStatus")) {
                    resultCode = Integer.parseInt(s.substring(s.indexOf("{") + 1, s.indexOf("}")));
                }
            }
            return resultCode;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALIPAY_SDK_FLAG) {
                PayEventInterface eventInterface = mEventInterfaceWeakReference.get();
                String resp = (String) msg.obj;
                // The event goes to the BusProvider default bus, which the dialog registers with
                // in its constructor.
                int resultCode = getAliptResultCode(resp);
                if (null != eventInterface) {
                    BusProvider.getDefaultBus().post(
                            new EventBusEvent(EventType.TYPE_ZFB_PAY, resultCode));
                }
            }
        }
    }
}
