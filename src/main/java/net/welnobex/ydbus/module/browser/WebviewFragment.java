/*
 * Shows a page in a WebView, loading the URL stored under "web_url" in the fragment arguments once
 * the view exists. Link clicks are routed: app-scheme links open matching screens, links a browser
 * package would handle or that nothing handles load in place, and others go to the resolved
 * external app. Back presses arrive from the host activity and walk the web history before
 * finishing it, and the WebView is torn down when the view is destroyed. The host must implement
 * BackPressHandler.
 */
package net.welnobex.ydbus.module.browser;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.chartered.SubmitCharteredBusActivity;
import net.welnobex.ydbus.module.customroute.RidingRouteDetailActivity;
import net.welnobex.ydbus.module.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.intercity.InterCityRouteActivity;
import net.welnobex.ydbus.module.search.fragment.SearchBaseFragment;

public class WebviewFragment extends SearchBaseFragment {

    /**
     * Set by the view binder during ButterKnife.bind in onCreateView and set to null by
     * ButterKnife.unbind in onDestroyView.
     */
    @Bind(R.id.webfragment_webview)
    WebView webView;

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles are forwarded only when the host is WebBrowserActivity, whose onTitleChanged
            // then shows them in the toolbar.
            if (getActivity() instanceof WebBrowserActivity) {
                getActivity().setTitle(title);
            }
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //根据能否解析到处理该链接的Activity决定跳转方式
            Uri uri = Uri.parse(url);
            PackageManager pm = getActivity().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            // With MATCH_DEFAULT_ONLY this is null when no activity accepts an ACTION_VIEW intent
            // for the URL.
            ResolveInfo resolveInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo != null) {
                if (url.startsWith("ydbus")) {
                    //应用专用协议处理
                    Uri ydbusUri = Uri.parse(url);
                    String feature = ydbusUri.getPath();
                    if ("/bc".equals(feature)) {
                        //包车
                        SubmitCharteredBusActivity.start(getActivity());
                    } else if ("/xlxq".equals(feature)) {
                        //线路详情
                        String targetLineId = ydbusUri.getQueryParameter("line_id");
                        // getQueryParameter gives null for a missing parameter, and that null is
                        // passed on unchanged.
                        String line_type = ydbusUri.getQueryParameter("line_type");

                        RidingRouteDetailActivity.startById(getActivity(), targetLineId, line_type);
                    } else if ("/cjxl".equals(feature)) {
                        //城际线路
                        InterCityRouteActivity.start(getActivity());
                    } else if ("/dzzp".equals(feature)) {
                        //电子站牌
                        ElecHomeActivity.start(getActivity());
                    }
                } else if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null && resolveInfo.activityInfo.packageName.contains("browser")) {
                    // A package name containing "browser" keeps the link inside this WebView
                    // instead of leaving the app.
                    view.loadUrl(url);
                } else {
                    Intent requestIntent = new Intent("android.intent.action.VIEW");
                    requestIntent.setData(Uri.parse(url));
                    startActivity(requestIntent);
                }
            } else {
                view.loadUrl(url);
            }
            // Returning true for every URL stops the WebView from loading on its own; each branch
            // above loads the page itself or hands it off.
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the request, so pages with certificate errors do not load.
            handler.cancel();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (url.contains("https://wx.tenpay.com")) {
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Returning true keeps the WebView from acting on the back key; back navigation
                // comes only through handleBackPress.
                return true;
            } else {
                return super.shouldOverrideKeyEvent(view, event);
            }
        }
    };


    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, view);

        // Checked after binding; without such a host, handleBackPress would never be called.
        if (!(getActivity() instanceof BackPressHandler)) {
            throw new IllegalStateException("the host activity must handle his back press event yo this fragment");
        }

        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Settings and clients are applied before the first load so they take effect on the
        // initial page.
        configureWebView();
        loadInitialUrl();
    }


    @Override
    public void resumeWebView() {
        webView.onResume();
    }


    @Override
    public void pauseWebView() {
        webView.onPause();
    }


    private void loadInitialUrl() {
        // Clearing first makes the loaded page the oldest history entry, so a back press from it
        // finishes the activity.
        webView.clearHistory();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String targetUrl = bundle.getString("web_url");
            // Skips loading when StringUtils does not report the URL as non-empty, leaving the
            // WebView blank.
            if (!StringUtils.isNotEmpty(targetUrl)) {
                return;
            }

            webView.loadUrl(targetUrl);
        }
    }


    private void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        // 禁用应用缓存
        webSettings.setAppCacheEnabled(false);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);

        // 设置自适应屏幕，两者合用
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDomStorageEnabled(true); // localStorage storage
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Hardware layers on KitKat and newer, software layers below.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
    }


    /**
     * 释放WebView资源
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            if (webView != null) {
                // The WebView is blanked and detached before destroy; any exception is swallowed
                // so ButterKnife.unbind still runs.
                webView.loadUrl("about:blank");
                webView.removeAllViews();
                webView.setVisibility(View.GONE);
                webView.destroy();
            }
        } catch (Exception e) {
            //Ignored
        }

        ButterKnife.unbind(this);
    }

    public static WebviewFragment newInstance(String targetUrl) {
        Bundle args = new Bundle();
        // The key must match the one loadInitialUrl reads.
        args.putString("web_url", targetUrl);

        WebviewFragment fragment = new WebviewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public void handleBackPress() {
        // When the history has no earlier entry, the host activity is closed instead.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            getActivity().finish();
        }
    }
}
