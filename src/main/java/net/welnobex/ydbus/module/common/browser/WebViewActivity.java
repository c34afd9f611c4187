/*
 * Activity that shows one URL in a BaseWebView under a title bar, started through launch with the
 * title and URL as intent extras. onCreate reads both extras and loads the page. The system back
 * key and the title bar's finish button both step back through the web history before closing. The
 * pause, resume and destroy callbacks are passed on to the web view.
 */
package net.welnobex.ydbus.module.common.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.widget.BaseWebView;

public class WebViewActivity extends Activity {

    /**
     * Intent extra keys; launch writes them and onCreate reads them back, so the two must stay the
     * same.
     */
    private static String EXTRA_WEB_URL_INFO = "extra_web_url";
    private static String EXTRA_WEB_URL_Title = "extra_web_title";
    protected String mUrl;
    protected String mTitle;
    protected BaseWebView mWebView;
    protected TextView mTitleView;

    /**
     * 启动入口
     *
     * @param title   标题名称
     */
    public static void launch(Context context, String title, String url) {
        // Either extra may be null; onCreate then shows an empty title and passes a null URL to
        // loadUrl.
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_WEB_URL_INFO, url);
        intent.putExtra(EXTRA_WEB_URL_Title, title);
        context.startActivity(intent);
    }

    /**
     * Moves back one page while the web view has history, and closes the activity only on the
     * first page.
     */
    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_browse_ui);
        //动态修改状态栏字体颜色
        ToolBarUtils.requestStatusBarLight(this, true);
        // The window resizes for the soft keyboard and starts with the keyboard hidden, so page
        // inputs stay visible when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        mUrl = getIntent().getStringExtra(EXTRA_WEB_URL_INFO);
        mTitle = getIntent().getStringExtra(EXTRA_WEB_URL_Title);

        mWebView = findViewById(R.id.webview);
        mTitleView = (TextView) findViewById(R.id.web_title);
        mTitleView.setText(mTitle);
        // The layout is expected to hold the web view; if findViewById returns null, nothing is
        // loaded.
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
        // Does the same as onBackPressed, but does not check mWebView for null.
        findViewById(R.id.web_finish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed before super.onDestroy and the field is cleared, so the
        // lifecycle callbacks below skip it afterwards.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        mTitleView = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        // The web view is resumed before the activity's own onResume, and paused only after
        // super.onPause.
        if (mWebView != null) {
            mWebView.onResume();
        }
        super.onResume();
    }
}
