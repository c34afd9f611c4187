/*
 * Shows a bottom dialog holding a WebView that loads the H5 payment page for a PayTicketOrder,
 * then reacts to how the payment ends. show() starts loading, and the dialog becomes visible in
 * onPageFinished only if no load error was seen. The page calls back through PayEventInterface,
 * which is exposed as "native". WeChat and Alipay outcomes arrive as events on the bus this object
 * registers with in its constructor, while bank results arrive by direct call. On success,
 * doOperation notifies the listener and may open a follow-up screen chosen by business type;
 * dismiss() unregisters from the bus, after which no further events are handled.
 */
package net.welnobex.ydbus.module.shuttle.bus.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mdroid.lib.core.dialog.BottomDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.Toost;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.localbean.PayResp;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shantou.day.order.TravelOrderActivity;
import net.welnobex.ydbus.module.shantou.order.STOrderActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.success.ShuttlePaySuccessActivity;
import net.welnobex.ydbus.widget.BaseWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayH5WebDialog {

    /**
     * 用来判断是否有页面错误，如果有错误则不显示dialog
     */
    private boolean isError = false;

    private Activity mActivity;
    private final BottomDialog mBottomDialog;
    private BaseWebView mWebView;

    private OnShowListener onShowListener;
    private OnDismissListener onDismissListener;
    private OnPayResultListener onPayResultListener;
    /**
     * Public so that PayEventInterface can read its city and order. When it is null, doOperation
     * does nothing.
     */
    public PayTicketOrder mPayTicketOrder;
    private String CACHE_KEY = "key_pay_cache";
    private long CACHE_TIME = DateUtils.DAY_IN_MILLIS * 7;

    /**
     * Defaults to WeChat until the page reports a type through onInvokePayType. Every listener
     * callback receives this value.
     */
    private int mPayType = PayTypeEnum.TYPE_WECHAT.getType();

    /**
     * 默认false
     */
    private boolean isCallBack = false;

    /**
     * Registering here means every dialog must reach dismiss() to leave the bus.
     */
    public PayH5WebDialog(@NonNull final Activity activity, PayTicketOrder payTicketOrder) {
        BusProvider.getDefaultBus().register(this);
        mActivity = activity;
        this.mPayTicketOrder = payTicketOrder;
        mBottomDialog = new BottomDialog.Builder(activity)
                .setContentView(R.layout.dialog_pay_webview_layout)
                .setHeader(R.layout.dialog_picker_pay_header)
                .setCancelable(false)
                .setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(DialogPlus dialog) {
                        if (onShowListener != null)
                            onShowListener.onShow(dialog);
                    }
                })
                .build();
        final DialogPlus dialogPlus = mBottomDialog.getDialog();
        mWebView = (BaseWebView) dialogPlus.findViewById(R.id.webview);
        dialogPlus.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, which also unregisters from the bus, before the listener and
                // activity are told.
                dismiss();
                if (onDismissListener != null)
                    onDismissListener.onDismiss(dialogPlus);
                if (null != activity) {
                    if (activity instanceof ShuttlePayActivity) {
                        ((ShuttlePayActivity) activity).closeDialog();
                    }
                }
            }
        });
        initWebView();
    }

    private void doOperation() {
        if (mPayTicketOrder != null) {
            // The success listener is called before any of the checks below, so it fires even when
            // navigation is skipped.
            doPaySuccess(0);
            // When the caller has set callback mode, it handles what comes next, so only the
            // listener is notified.
            if (isCallBack) {
                return;
            }
            // If the order does not ask to close the page, the user stays where they are.
            if (!mPayTicketOrder.isClosePage) {
                return;
            }
            int i = mPayTicketOrder.bizType;
            if (i == BizTypeEnum.SHUTTLE_BUS.getType() || i == BizTypeEnum.SPELL_BUS.getType()) {
                // 跳转到支付成功页
                ShuttlePaySuccessActivity.launch(mActivity, mPayTicketOrder);
            }

            if (i == BizTypeEnum.SHUTTLE_LONG_LINE.getType()) {
                ShuttlePaySuccessActivity.launch(mActivity, mPayTicketOrder);
            }
            if (i == BizTypeEnum.RENT_BUS.getType()) {
                TravelOrderActivity.launch(mActivity);
            }
            if (i == BizTypeEnum.BUSINESS_CHARTER_BUS.getType()) {
                STOrderActivity.launch(mActivity);
            }
            // City carpool posts event 8000 on the EventBus default instance and returns without
            // finishing the activity. Small bus also returns.
            if (i == BizTypeEnum.CITY_CARPOOL.getType()) {
                EventBus.getDefault().post(
                        new EventBusEvent(8000));
                return;
            }
            if (i == BizTypeEnum.SMALL_BUS.getType()) {
                return;
            }
            // Every other type, including those that launched a screen above, finishes the
            // activity. For example, RENT_BUS opens TravelOrderActivity and then finishes.
            if (null != mActivity) {
                mActivity.finish();
            }
        }
    }

    /**
     * 是否需要自定义 URL Scheme 处理
     *
     * @param failingUrl 当前 Url
     * @return 是: url 不为空且不是 http、https、about、javascript 或 data 则返回 true, 其他情况返回 false
     */
    private boolean handleOuterScheme(String failingUrl) {
        // A null or empty URL is left to the WebView.
        if (TextUtils.isEmpty(failingUrl)) {
            return false;
        }
        String lowerUrl = failingUrl.toLowerCase();
        if (lowerUrl.startsWith("http://")
                || lowerUrl.startsWith("https://")
                || lowerUrl.startsWith("about:")
                || lowerUrl.startsWith("javascript:")
                || lowerUrl.startsWith("data:")) {
            return false;
        }

        // With no live activity nothing is launched, yet true is still returned, so the load is
        // dropped.
        if (mActivity != null && !mActivity.isFinishing()) {
            try {
                Intent intent;
                if (lowerUrl.startsWith("intent://")) {
                    intent = Intent.parseUri(failingUrl, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(failingUrl));
                }
                mActivity.startActivity(intent);
            } catch (Exception e) {
                if (lowerUrl.startsWith("weixin://")) {
                    Toost.show("未安装微信或微信版本过低，请升级微信后重试");
                } else if (lowerUrl.startsWith("alipay")) {
                    Toost.show("未安装支付宝或支付宝版本过低，请升级后重试");
                } else {
                    Toost.show("未找到可打开该链接的应用");
                }
            }
        }
        // True for every non-web scheme, so the WebView never tries to load such a URL itself.
        return true;
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        if (null != mWebView) {
            final WebSettings webSettings = mWebView.getSettings();
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setSupportZoom(true);
            final String cacheDirPath = App.Instance().getCacheDir().getAbsolutePath() + "/cache/";
            webSettings.setDatabasePath(cacheDirPath);
            webSettings.setAppCachePath(cacheDirPath);
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
            webSettings.setAppCacheEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            final String ua = webSettings.getUserAgentString();
            // The page receives the default user agent with "/ydbus" appended.
            webSettings.setUserAgentString(ua.concat("/ydbus"));
            // The page reaches PayEventInterface under the name "native", e.g.
            // native.onInvokeAlipay(json).
            mWebView.addJavascriptInterface(new PayEventInterface(mActivity, this), "native");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    // Skips showing when the activity is finishing.
                    if (mActivity.isFinishing()) {
                        return;
                    }
                    // Shows the dialog only after a load with no error. The flag is reset
                    // afterwards either way, so the next load starts clean.
                    if (!isError) {
                        mBottomDialog.show();
                        int w = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        int h = View.MeasureSpec.makeMeasureSpec(0,
                                View.MeasureSpec.UNSPECIFIED);
                        //重新测量
                        view.measure(w, h);
                    }
                    isError = false;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // This overload fires for subresource failures as well, so any failing request
                    // keeps the dialog hidden for that load.
                    isError = true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    //证书错误时中止加载
                    handler.cancel();
                }

                @Nullable
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return super.shouldInterceptRequest(view, url);
                }

                // Older overload. Both overloads route through handleOuterScheme, and a true
                // result stops the WebView from loading the URL.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return handleOuterScheme(url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (request != null && request.getUrl() != null) {
                        final String url = request.getUrl().toString();
                        return handleOuterScheme(url);
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * errCode 0 counts as success and -2 as cancel; anything else is a failure. The dialog is
     * dismissed in every case.
     */
    private void processPay(BaseResp resp) {
        if (0 == resp.errCode) {
            Toost.show("支付成功");
            doOperation();
        } else if (-2 == resp.errCode) {
            Toost.show("支付取消");
            doPayFailed("支付取消");
        } else {
            Toost.show("支付失败");
            doPayFailed("支付失败");
        }
        dismiss();
    }

    /**
     * Always unregisters from the bus, but closes the dialog view only while the activity is not
     * finishing.
     */
    public void dismiss() {
        BusProvider.getDefaultBus().unregister(this);
        if (null != mBottomDialog && !mActivity.isFinishing()) {
            mBottomDialog.getDialog().dismiss();
        }
    }

    /**
     * Runs on the main thread. TYPE_PAY carries a BaseResp, and TYPE_ZFB_PAY carries the int from
     * ZFBResultHandler: 9000 is success, 6001 is cancel, and anything else, including -1, is
     * failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doNotify(EventBusEvent event) {
        if (event.getType() == EventType.TYPE_PAY) {
            BaseResp resp = (BaseResp) event.getExtra();
            processPay(resp);
        }

        if (event.getType() == EventType.TYPE_ZFB_PAY) {
            int resultCode = (int) event.getExtra();
            if (resultCode == 9000) {
                doOperation();
                Toost.show("支付成功");
            } else if (6001 == resultCode) {
                Toost.show("支付取消");
                doPayFailed("支付取消");
            } else {
                Toost.show("支付失败");
                doPayFailed("支付失败");
            }
            dismiss();
        }
    }

    /**
     * Reports the current mPayType together with the given message.
     */
    public void doPayFailed(String msg) {
        if (null != onPayResultListener)
            onPayResultListener.onPayFailed(mPayType, msg);
    }

    public void doPaySuccess(int type) {
        LogUtils.d("doPaySuccess", "doPaySuccess----");
        if (null != onPayResultListener)
            onPayResultListener.onPaySuccess(mPayType, 0);
    }

    /**
     * errCode 0 counts as success and 1 as failure. Any other code, or a null resp, gives no toast
     * or listener call, but the dialog is still dismissed.
     */
    public void onInvokePayResp(
            PayResp resp) {
        if (null != resp) {
            if (0 == resp.errCode) {
                Toost.show("支付成功");
                doOperation();
                // Closes the view directly; the dismiss() call below still runs to unregister from
                // the bus.
                mBottomDialog.getDialog().dismiss();
            } else if (1 == resp.errCode) {
                Toost.show("支付失败");
                doPayFailed("支付失败");
            }
        }
        dismiss();
    }

    /**
     * Stores the type for later callbacks and forwards it to the listener's onPayType.
     */
    public void onInvokePayType(int payType) {
        mPayType = payType;
        if (null != onPayResultListener)
            onPayResultListener.onPayType(mPayType);
    }

    /**
     * When true, doOperation stops right after notifying success and leaves navigation to the
     * caller.
     */
    public void setCallBack(boolean isCallBack) {
        this.isCallBack = isCallBack;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void setOnPayResultListener(OnPayResultListener onPayResultListener) {
        this.onPayResultListener = onPayResultListener;
    }

    public void setOnShowListener(final OnShowListener onShowListener) {
        this.onShowListener = onShowListener;
    }

    /**
     * Only starts loading the URL from PayUtils. The dialog appears later, in onPageFinished, and
     * a failed load leaves it hidden.
     */
    public void show() {
        final String payUrl = PayUtils.buildPayH5Url(mPayTicketOrder);
        LogUtils.d("buildPayH5Urlpay", "payUrl = " + payUrl);
        mWebView.loadUrl(payUrl);
    }
}
