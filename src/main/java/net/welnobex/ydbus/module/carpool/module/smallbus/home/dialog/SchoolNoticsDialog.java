/*
 * Shows an HTML agreement in a bottom-sheet WebView with a confirm button that stays disabled
 * through a per-second countdown. The constructor wraps the given body in styled HTML and loads
 * it. show() disables the confirm button, starts the countdown and opens the dialog. Each tick
 * lowers downTimes and redraws the button label; at zero, setDownText enables the button and stops
 * the timer. Both buttons cancel the timer before dismissing, and only confirm calls the listener.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.widget.BaseWebView;

public class SchoolNoticsDialog {

    private final TextView mOkView;
    private final TextView mCancelView;
    private final BaseWebView mBaseWebView;
    private Dialog mBottomDialog;
    private String htmlString;
    /**
     * Holds the live timer so that destroyDownTime can cancel it from either button or from the
     * end of the countdown.
     */
    private CountDownTimer countDownTimer;
    private int downTimes;

    public interface OnClickListener {
        void onClickListener();
    }

    private OnClickListener mListener;

    public SchoolNoticsDialog(Context mContext, int mConsumerAgreementTime, String mConsumerAgreement) {
        htmlString = mConsumerAgreement;
        // This is one above the configured seconds because Android's CountDownTimer calls onTick
        // right after start, and that first tick decrements. With 5 configured, the label shows
        // (6s) and then (5s) at once.
        downTimes = mConsumerAgreementTime + 1;

        // 生成 Dialog 对象
        mBottomDialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_has_reder_ui, null);

        //调用 mBottomDialog.setContentView() 方法设置 View 对象
        mBottomDialog.setContentView(contentView);
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        params.width = mContext.getResources().getDisplayMetrics().widthPixels;

        contentView.setLayoutParams(params);
        Window window = mBottomDialog.getWindow();

        // 设置弹窗位于屏幕底部
        window.setGravity(Gravity.BOTTOM);

        // 设置弹窗进入和退出的动画效果
        window.setWindowAnimations(R.style.BottomDialog_Animation);

        // 底部确定操作
        mOkView = (TextView) contentView.findViewById(R.id.dialog_ok);

        mCancelView = (TextView) contentView.findViewById(R.id.dialog_cancel);

        mBaseWebView = (BaseWebView) contentView.findViewById(R.id.dialog_webview);
        // A transparent background lets the dialog's own background show behind the page.
        mBaseWebView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
        String htmlData = getHtmlData(htmlString);
        initWebView(htmlData);

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timer is stopped before dismissing so that no tick updates a closed dialog;
                // cancel does not call the listener.
                destroyDownTime();
                mBottomDialog.dismiss();
            }
        });

        mOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                destroyDownTime();
                mBottomDialog.dismiss();
                if (mListener != null) {
                    mListener.onClickListener();
                }
            }
        });
    }

    private void destroyDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Wraps the body in a page with a device-width, non-scalable viewport and with CSS for 24px
     * side padding, 14px text, 16px headings and images capped at the page width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>*{margin:0px,padding:0px}" +
                "html{padding:0px;} body{ padding:0px;margin:0px;padding-left: 24px;padding-right: 24px;padding-top: 13px;padding-bottom: 13px;word-wrap:break-word;font-size:14px;} " +
                "p{margin:0;font-size:14px;color:#222222;line-height:26px;} " +
                "img{padding:0px,margin:0px;max-width:100%; width:auto; height:auto;} " +
                "h1,h2,h3,h4,h5{font-family: PingFangSC, PingFang SC;font-weight: 600;font-size: 16px;color: #222222;line-height: 25px;text-align: left;font-style: normal;}" +
                "table{width:100%;}" +
                "</style></head>";
        return head + "<body>" + bodyHTML + "</body></html>";
    }

    private void initWebView(String mHtmlData) {
        // Returning true consumes every touch, so the page cannot be scrolled, zoomed or tapped
        // inside the dialog.
        mBaseWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBaseWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once the content has loaded, the view is measured again with unbounded specs,
                // against the content's full size.
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书错误时不继续加载
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any link opens in this same WebView and not in another app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = mBaseWebView.getSettings();
        settings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        if (mBaseWebView.isHardwareAccelerated()) {
            mBaseWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        settings.setLoadsImagesAutomatically(true);
        String contentEncoding = "utf-8"; //设置默认的字符编码
        settings.setDefaultTextEncodingName(contentEncoding); //设置默认的字符编码
        // The HTML is Base64-encoded before loadData, because raw loadData content treats
        // characters such as '#' and '%' specially. On failure only a log line is written and the
        // page stays blank.
        try {
            byte[] dataEnd = mHtmlData.getBytes("UTF-8");
            String encode64 = Base64.encodeToString(dataEnd, Base64.DEFAULT);
            mBaseWebView.loadData(encode64, "text/html; charset=utf-8", "base64");
        } catch (Exception e) {
            Log.e("loadDataerror", e.getMessage() + "");
        }
    }

    private void setDownText() {
        // At zero or below, the button is enabled with its plain label and the timer is stopped;
        // above zero, the label shows the seconds left.
        if (downTimes <= 0) {
            mOkView.setEnabled(true);
            mOkView.setText("我已阅读并同意协议");
            destroyDownTime();
        } else {
            mOkView.setText("我已阅读并同意协议(" + downTimes + "s)");
        }
    }

    private void startDownTimer() {
        // The label is drawn once before the timer starts, and any earlier timer is cancelled so
        // that two never run at once.
        setDownText();
        destroyDownTime();
        // The timer's length is the current epoch milliseconds, far longer than any countdown
        // here. In practice it ends through destroyDownTime when downTimes reaches zero, and
        // onFinish only redraws.
        countDownTimer = new CountDownTimer(System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                downTimes--;
                setDownText();
            }

            @Override
            public void onFinish() {
                setDownText();
            }
        };
        countDownTimer.start();
    }

    public void setListener(OnClickListener mListener) {
        this.mListener = mListener;
    }

    public void show() {
        // downTimes is not reset here, so a second show after the countdown has ended enables the
        // button at once.
        mOkView.setEnabled(false);
        startDownTimer();
        mBottomDialog.show();
    }
}
