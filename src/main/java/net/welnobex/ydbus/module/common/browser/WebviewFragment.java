/*
 * Hosts a JavaScript-enabled WebView that loads the URL passed to newInstance. It decides, link by
 * link, whether a page opens in the WebView, in an external app or in an in-app activity, and it
 * passes payment and share results back to the page. onViewCreated runs initWebView before
 * getAndLoadUrl, so the first page already has the client, the chrome client and the "native"
 * JavaScript interface. The fragment is registered on the default bus between onCreateView and
 * onDestroyView. A share posts LaunchOuterEvent, which this same fragment handles by showing
 * progress; the share result, a payment result or onStart hides it again.
 */
package net.welnobex.ydbus.module.common.browser;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mdroid.lib.core.utils.Toost;

import java.util.HashMap;
import java.util.Map;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.LaunchOuterEvent;
import net.welnobex.ydbus.bus.event.PayResultEvent;
import net.welnobex.ydbus.bus.event.ShareWebEvent;
import net.welnobex.ydbus.bus.event.WXShareEvent;
import net.welnobex.ydbus.bus.event.ZFBPayResultEvent;
import net.welnobex.ydbus.jsinterface.PayEventInterface;
import net.welnobex.ydbus.module.base.BaseFragmentMvpPresenter;
import net.welnobex.ydbus.module.base.BaseLazyLoadFragment;
import net.welnobex.ydbus.module.charter.SubmitCharteredBusActivity;
import net.welnobex.ydbus.module.intercity.InterCityActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.utils.WXUtils;

import org.greenrobot.eventbus.Subscribe;

public class WebviewFragment extends BaseLazyLoadFragment {
    private static final String TAG = "WebviewFragment";

    /**
     * ButterKnife binding made in onCreateView; it is released in onDestroyView.
     */
    private Unbinder mBind;

    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.webfragment_webview)
    WebView webView;
    private static final String WEB_URL = "web_url";

    /**
     * Icon sent with a WeChat share. resizeIcon fills it from the page icon, and onShareWebEvent
     * falls back to the logo drawable while it is still null.
     */
    private Bitmap mBitmapCopy;

    /**
     * Installed by initWebView. It decides how links and key events are handled inside the
     * WebView.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {


        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {

            if (s.contains("https://wx.tenpay.com")) {

            }

            return super.shouldInterceptRequest(webView, s);
        }

        // Any SSL error cancels the load, so a page with a certificate problem is not shown.
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            sslErrorHandler.cancel();
        }

        // Returning true for the back key keeps the WebView from acting on it, leaving back
        // handling to the host and handleOnBackPress.
        @Override
        public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent event) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return super.shouldOverrideKeyEvent(webView, event);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
        }

        // Returns true in almost every case, so the WebView never follows a link on its own. Pages
        // reach it only through the explicit loadUrl calls below. The one exception is when the
        // fragment is detached, where false lets the WebView load the URL itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A weixin pay link is handed to whatever app handles it. If no app can start it, the
            // exception from startActivity turns into a toast.
            if (url.startsWith("weixin://wap/pay?")) {

                //微信支付
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toost.show("当前手机没有安装微信");
                }
                return true;
            }

            //微信H5支付
            if (url.contains("https://wx.tenpay.com")) {
                // A wx.tenpay.com link is reloaded inside this WebView with an extra Referer
                // header rather than opened outside.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "http://m.busapp.example");
                view.loadUrl(url, extraHeaders);
                return true;
            }

            // Every remaining URL goes through an ACTION_VIEW intent. It is used first to ask
            // whether any installed activity handles the URL.
            Uri uri = Uri.parse(url);
            // 如果是跳转浏览器
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            if (getActivity() == null) {
                return false;
            }
            PackageManager pm = getActivity().getPackageManager();
            // MATCH_DEFAULT_ONLY limits the lookup to activities that accept the DEFAULT category,
            // which are the ones startActivity can reach for this implicit intent.
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // The ydbus links below are routed only when some activity resolves that scheme;
            // otherwise control falls to the isOwnH5Url branch.
            if (info != null) {
                // 自己的scheme
                if (url.startsWith("ydbus")) {
                    Uri uri1 = Uri.parse(url);
                    String path = uri1.getPath();
                    if ("/bc".equals(path)) {
                        //包车
                        SubmitCharteredBusActivity.launch(getActivity());
                    } else if ("/xlxq".equals(path)) {
                        //线路详情
                        String lineId = uri1.getQueryParameter("line_id");
                        String lineType = uri1.getQueryParameter("line_type");
                        LineDetailActivity.launch(getActivity(), lineId, lineType);
                    } else if ("/cjxl".equals(path)) {
                        //城际线路
                        InterCityActivity.launch(getActivity());
                    } else if ("/dzzp".equals(path)) {
                        //电子站牌
                        ElecHomeActivity.launch(getActivity());
                    }
                }else{
                    // An own-site H5 link whose default handler is a package with "browser" in its
                    // name stays in this WebView. Any other resolved link opens in the external
                    // app.
                    if (SystemUtil.isOwnH5Url(url) && info.activityInfo != null && info.activityInfo.packageName != null && info.activityInfo.packageName.contains("browser")) {
                        view.loadUrl(url);
                    } else {
                        Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW);
                        intent1.setData(Uri.parse(url));
                        startActivity(intent1);
                    }
                }
            } else if (SystemUtil.isOwnH5Url(url)) {
                // When no activity resolves the URL, only own-site H5 links are loaded here; any
                // other link is dropped.
                view.loadUrl(url);
            }
            return true;
        }
    };

    /**
     * This fragment has no presenter.
     */
    @Override
    protected BaseFragmentMvpPresenter createPresenter() {
        return null;
    }

    /**
     * Goes back one page in the WebView if possible, and otherwise finishes the host activity;
     * getActivity must not be null when it is called.
     */
    public void handleOnBackPress() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        mBind = ButterKnife.bind(this, rootView);
        // Registers for the @Subscribe handlers below, which stay active until onDestroyView
        // unregisters them.
        BusProvider.getDefaultBus().register(this);
        return rootView;
    }

    /**
     * The WebView is destroyed before ButterKnife unbinds the view fields. WXUtils.destoryContext
     * pairs with the ensureContext call in onShareWebEvent.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
        }
        if (mBind != null) {
            mBind.unbind();
        }
        BusProvider.getDefaultBus().unregister(this);
        WXUtils.destoryContext();
    }

    /**
     * Receives the LaunchOuterEvent that onShareWebEvent posts, and blocks with a progress dialog
     * until the share result or onStart hides it.
     */
    @Subscribe
    public void onLaunchOutEvent(LaunchOuterEvent event) {
        showProgress("请等待...", false);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Subscribe
    public void onShareResult(WXShareEvent event) {
        hideProgress();
        // An errCode of 0 from the share response counts as success; any other value shows the
        // failure message.
        if (event.getBaseResp().errCode == 0) {
            toastMessage(R.string.share_success);
        } else {
            toastMessage(R.string.share_fail);
        }
    }

    /**
     * Shares the current page URL and the activity title with the icon. It does so only if the
     * fragment has arguments, both texts are non-empty and an icon bitmap exists.
     */
    @Subscribe
    public void onShareWebEvent(ShareWebEvent event) {
        BusProvider.getDefaultBus().post(new LaunchOuterEvent());
        WXUtils.ensureContext(getActivity());
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A page without an icon leaves mBitmapCopy null, so the logo resource is decoded once
            // and kept.
            if (mBitmapCopy == null) {
                mBitmapCopy = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            }
            String url = webView.getUrl();
            String title = getActivity().getTitle().toString();
            if (ValidateUtils.isNotEmptyText(url) && ValidateUtils.isNotEmptyText(title) && mBitmapCopy != null) {
                WXUtils.shareToWx(url, title, mBitmapCopy);
            }

        }
    }

    /**
     * Coming back from an external app such as the share target restarts the fragment; hiding here
     * clears a progress dialog whose result event never arrived.
     */
    @Override
    public void onStart() {
        super.onStart();
        hideProgress();
    }

    /**
     * The settings, clients and the JavaScript interface must be installed before the first
     * loadUrl, or the first page would run without them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
        getAndLoadUrl();
    }

    @Subscribe
    public void onWXPayResult(PayResultEvent event) {
        hideProgress();
        try {
            // Calls the page's paySuccessCallback with 0 as the first argument and the response
            // errCode as the second. Any exception from the call is ignored.
            webView.loadUrl("javascript:paySuccessCallback(0," + event.mResp.errCode + ")");
        } catch (Exception e) {
        }
    }

    @Subscribe
    public void onZFBPayResult(ZFBPayResultEvent event) {
        hideProgress();
        try {
            // Same callback, with 1 as the first argument to mark a ZFBPayResultEvent, followed by
            // its result code.
            webView.loadUrl("javascript:paySuccessCallback(1," + event.getAliResultCode() + ")");
        } catch (Exception e) {
        }
    }

    /**
     * Clears the history first, so back navigation cannot return to a page from before this URL.
     * An empty or missing web_url loads nothing.
     */
    private void getAndLoadUrl() {
        webView.clearHistory();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String url = bundle.getString(WEB_URL);
            if (ValidateUtils.isNotEmptyText(url)) {
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Configures JavaScript, DOM storage, zoom and layout. It appends "/ydbus" to the default user
     * agent, so pages can detect this app.
     */
    private void initWebView() {

        WebSettings settings = webView.getSettings();
        //支持js
        settings.setJavaScriptEnabled(true);
        //设置是否支持缩放
        settings.setSupportZoom(true);
        //设置是否启用应用缓存
        settings.setAppCacheEnabled(false);
        //设置是否启用DomStorage缓存: 当前为开启
        settings.setDomStorageEnabled(true);
        //设置是否使用宽视口
        settings.setUseWideViewPort(true);
        //显示缩放控件并支持双击缩放
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(true);
        //设置布局模式
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);
        settings.setUserAgentString(settings.getUserAgentString().concat("/ydbus"));
        Log.d(TAG, "initWebView: "+settings.getUserAgentString());
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(mWebViewClient);
        webView.setWebChromeClient(new UWebChromeClient(mProgressBar));
        // Exposes PayEventInterface to page scripts as the global object "native".
        webView.addJavascriptInterface(new PayEventInterface(getActivity()), "native");
    }

    /**
     * Shows load progress in the bar and updates the host's title and the share icon.
     */
    private class UWebChromeClient extends WebChromeClient {
        private ProgressBar mProgressBar;

        /**
         * Leaves mProgressBar null, in which case onProgressChanged falls back to the default
         * WebChromeClient behaviour.
         */
        public UWebChromeClient() {

        }

        public UWebChromeClient(ProgressBar progressBar) {
            mProgressBar = progressBar;
        }

        /**
         * Below 100 the bar is shown and updated; at 100 it is hidden. For example, progress 40
         * shows the bar at 40, and 100 hides it until the next load reports less.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                if (newProgress < 100) {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                } else {
                    mProgressBar.setVisibility(View.GONE);
                }
            } else {
                super.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
            resizeIcon(bitmap);
        }

        /**
         * The page title becomes the activity title only when the host is a WebBrowserActivity;
         * onShareWebEvent later reads that title.
         */
        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            if (getActivity() instanceof WebBrowserActivity) {
                getActivity().setTitle(s);
            }
        }
    }

    /**
     * Keeps an immutable copy of the page icon. A copy of 32768 bytes or more is scaled to 12 by
     * 12; for example, a 100 by 100 ARGB_8888 icon takes 40000 bytes and is scaled.
     */
    private void resizeIcon(Bitmap bitmap) {
        mBitmapCopy = bitmap.copy(bitmap.getConfig(), false);
        if (mBitmapCopy.getByteCount() >= 32768L) {
            mBitmapCopy = Bitmap.createScaledBitmap(mBitmapCopy, 12, 12, false);
        }
    }

    /**
     * The URL is stored in the arguments bundle, so getAndLoadUrl can read it back after the
     * fragment is recreated.
     */
    public static WebviewFragment newInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(WEB_URL, url);
        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
