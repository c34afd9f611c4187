/*
 * Hosts a WebView page that the static launch helpers describe through Intent extras: the URL,
 * share metadata, an analytics type, a web type and an optional pay order. initData reads the
 * extras back, builds the toolbar, and initWebView configures the view and loads the URL by GET or
 * POST. mWebViewClient routes in-page links: pay and non-web schemes go to external apps, and
 * ydbus-scheme paths open in-app screens. Payment results arrive through EventBus subscriptions
 * and a JavaScript bridge; on success doOperation may open an order screen before the activity
 * finishes. Back presses pass through onBack, which may redirect home or ask before leaving a pay
 * page.
 */
package net.welnobex.ydbus.module.common.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.Toost;
import com.mdroid.lib.core.utils.UIUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseBrowseActivity;
import net.welnobex.ydbus.base.Constants;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.localbean.PayResp;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.bus.event.PayResultEvent;
import net.welnobex.ydbus.bus.event.ZFBPayResultEvent;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.jsinterface.PayEventInterface;
import net.welnobex.ydbus.module.charter.SubmitCharteredBusActivity;
import net.welnobex.ydbus.module.home.HomNewActivity;
import net.welnobex.ydbus.module.intercity.InterCityActivity;
import net.welnobex.ydbus.module.shantou.order.STOrderActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecHomeActivity;
import net.welnobex.ydbus.module.user.route.detail.LineDetailActivity;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleOrderBody;
import net.welnobex.ydbus.utils.Analysis;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.widget.BaseWebView;

import org.greenrobot.eventbus.Subscribe;

/**
 * The INotify contract is met by onNotify, and the PayEventInterface.HandleDestory contract lets
 * this activity be handed to the JavaScript bridge in initWebView.
 */
public class WebBrowserActivity extends AppBaseBrowseActivity implements PayEventInterface.HandleDestory,
        EventBusEvent.INotify {

  private static final String EXTRA_TITLE_RESOURCE_ID = "extra_title_resource_id";
  public static final String EXTRA_WEB_URL_INFO = "extra_web_url";
  public static final String EXTRA_WEB_PAY_ORDER = "extra_web_pay_order";
  public static final String EXTRA_WEB_TYPE = "extra_web_type";
  /**
   * Types 10 to 13 travel in EXTRA_WEB_TYPE into mType and pick an analytics event in getEventID,
   * while 20 and 21 are compared against mWebType, which comes from the separate "web_type" extra.
   */
  public static final int TYPE_DRAWER_AD = 10;        //侧边广告
  public static final int TYPE_MAIN_AD = 11;              //主页广告
  public static final int TYPE_BANNER = 12;           //banner广告
  public static final int TYPE_MESSAGE = 13;          //消息
  public static final int TYPE_NEW_USE = 20;            //使用说明
  public static final int TYPE_AD_REDIRECT = 21;        //启动页广告
  /**
   * Empty values are replaced by mUrl the first time showShare runs, and the replacement is kept
   * in this field.
   */
  public String mShareUrl;            //分享的URL
  private String mShareTitle;
  private String mShareImageUrl;
  private String mContent;
  private ImageView mShare;
  /**
   * Defaults to true when the extra is missing; it sets the visibility of the right toolbar button
   * and changes the option list in showShare.
   */
  private boolean mIsShare = true;
  /**
   * A non-null order marks a payment session: it changes the page tag, lets doOperation navigate
   * after a successful payment, and lets onBack show the leave or cancel dialogs.
   */
  private PayTicketOrder mPayTicketOrder;
  private PayEventInterface mPayEventInterface;
  private ImageView mToolbarFinishView;
  private TextView mTitleView;
  //统计页面停留时间所需要的
  private int mType = 0;
  /**
   * Both timestamps are in whole seconds, not milliseconds, because onResume and onPause divide
   * currentTimeMillis by 1000.
   */
  private long mStartTime;
  private long mEndTime;
  /**
   * Read from "web_type" with a default of 0, so pages launched without it get the normal toolbar
   * and back handling.
   */
  private int mWebType;
  //请求类型，post或normal
  private String requestType = "normal";
  /**
   * Thumbnail for sharing, taken from the page favicon in resizeIcon, or decoded from the logo
   * resource when no icon has arrived.
   */
  private Bitmap mBitmapCopy;

  public static void lanuchForPayment() {

  }

  public static void launch(Context context, int titleRes) {
    context.startActivity(new Intent(context, WebBrowserActivity.class)
        .putExtra(EXTRA_TITLE_RESOURCE_ID, titleRes));
  }

  /**
   * Marks the request as "post" and passes the raw body under "data", which initWebView hands to
   * postUrl; the share button is hidden.
   */
  public static void launchForPostUrl(Context context, String url, byte[] data) {
    Intent intent = new Intent(context, WebBrowserActivity.class);
    intent.putExtra(EXTRA_WEB_URL_INFO, url);
    intent.putExtra("share", false);
    intent.putExtra("key_request_type", "post");
    intent.putExtra("data", data);
    context.startActivity(intent);
  }

  /**
   * Shares by default, matching the default that initData uses when the "share" extra is absent.
   */
  public static void launchForUrl(Context context, String url) {
    launchForUrl(context, url, true);
  }

  public static void launchForUrl(Context context, String url, boolean isShare) {
    Intent intent = new Intent(context, WebBrowserActivity.class);
    intent.putExtra(EXTRA_WEB_URL_INFO, url);
    intent.putExtra("share", isShare);
    context.startActivity(intent);
  }

  public static void launchForUrl(Context context, String url, String title, boolean isShare) {
    Intent intent = new Intent(context, WebBrowserActivity.class);
    intent.putExtra(EXTRA_WEB_URL_INFO, url);
    intent.putExtra("web_title", title);
    intent.putExtra("share", isShare);
    context.startActivity(intent);
  }

  /**
   * The value is stored under "web_type", not EXTRA_WEB_TYPE, so it drives mWebType (toolbar and
   * back behaviour) and leaves the analytics type mType at 0.
   */
  public static void launchForUrl(Context context, String url, int http_type) {
    Intent intent = new Intent(context, WebBrowserActivity.class);
    intent.putExtra(EXTRA_WEB_URL_INFO, url);
    intent.putExtra("web_type", http_type);
    context.startActivity(intent);
  }

  /**
   * The order is read back in initData with getSerializable and cast to PayTicketOrder, so the
   * page behaves as a payment page.
   */
  public static void launchForUrl(Context context, String url, PayTicketOrder payOrder, boolean
      isShare) {
    Intent intent = new Intent(context, WebBrowserActivity.class);
    intent.putExtra(EXTRA_WEB_URL_INFO, url);
    intent.putExtra(EXTRA_WEB_PAY_ORDER, payOrder);
    intent.putExtra("share", isShare);
    context.startActivity(intent);
  }

  /**
   * FLAG_ACTIVITY_NEW_TASK lets this be started from a non-activity context; type lands in
   * EXTRA_WEB_TYPE and so selects the stay-time analytics event.
   */
  public static void launchForUrl(Context context, String url, String shareUrl, String title, String
      content, int type, String shareImageUrl, boolean isShowShare) {
    Intent intent = new Intent(context, WebBrowserActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra(EXTRA_WEB_URL_INFO, url);
    intent.putExtra(EXTRA_WEB_TYPE, type);
    intent.putExtra("share_url", shareUrl);
    intent.putExtra("share_title", title);
    intent.putExtra("share_content", content);
    intent.putExtra("share", isShowShare);
    intent.putExtra("key_share_image", shareImageUrl);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // A single space is the placeholder title; initData replaces it with the "web_title" extra,
    // which getString returns as null when that key is absent.
    mTitle = " ";
  }

  /**
   * Finishes only when onBack returns false; otherwise onBack has already started a dialog or the
   * home redirect.
   */
  public void doFinish() {
    if (onBack()) {
      return;
    }
    finish();
  }

  /**
   * Any type outside 10 to 13, including the default 0, yields null, and onPause then skips
   * reporting stay time.
   */
  public String getEventID(int type) {
    switch (type) {
      case TYPE_DRAWER_AD:
        return "time_drawer_ad_stay";
      case TYPE_MAIN_AD:
        return "time_mian_ad_stay";
      case TYPE_BANNER:
        return "time_banner_stay";
      case TYPE_MESSAGE:
        return "time_message_stay";
      default:
        return null;
    }
  }

  @Override
  public String getPageTag() {
    // A page opened with a pay order reports the fixed tag "payPage"; every other page reports the
    // class name.
    if (mPayTicketOrder != null) {
      return "payPage";
    }
    return this.getClass().getName();
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // When there are no extras, every field keeps its initializer: share on, request type
    // "normal", web type 0 and the placeholder title.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      mUrl = bundle.getString(EXTRA_WEB_URL_INFO);
      mType = bundle.getInt(EXTRA_WEB_TYPE, 0);
      mIsShare = bundle.getBoolean("share", true);
      mShareUrl = bundle.getString("share_url");
      mShareTitle = bundle.getString("share_title");
      mContent = bundle.getString("share_content");
      mWebType = bundle.getInt("web_type");
      mPayTicketOrder = (PayTicketOrder) bundle.getSerializable(EXTRA_WEB_PAY_ORDER);
      mShareImageUrl = bundle.getString("key_share_image", null);
      requestType = bundle.getString("key_request_type", "normal");
      mTitle = bundle.getString("web_title");
    }
    mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
    mWebView = (BaseWebView) findViewById(R.id.webview);
    mToolbar = (Toolbar) findViewById(R.id.toolbar);
    mTitleView = setToolbarTitle(mToolbar, mTitle, mWebType);
    // On the usage-guide page the right button becomes a close icon that runs doFinish instead of
    // opening the share dialog; it still follows mIsShare for visibility.
    if (mWebType == TYPE_NEW_USE) {
      mShare = ToolBarUtils.addBtn2ToolbarRight(mToolbar, R.drawable.ic_login_delete);
      mShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          doFinish();
        }
      });
    } else {
      mShare = ToolBarUtils.addBtn2ToolbarRight(mToolbar, R.drawable.icon_share);
      mShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          showShare();
        }
      });
    }
    if (mIsShare) {
      mShare.setVisibility(View.VISIBLE);
    } else {
      mShare.setVisibility(View.GONE);
    }
    // Must run after mWebView and mProgressBar are found, because it configures that view and
    // passes the bar to the chrome client.
    initWebView();
  }

  @Override
  public void onBackPressed() {
    // The usage-guide page leaves through doFinish; other pages give onBack the first chance to
    // intercept before the default handling.
    if (mWebType == TYPE_NEW_USE) {
      doFinish();
    } else {
      if (onBack()) {
        return;
      }
      super.onBackPressed();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    BusProvider.getDefaultBus().unregister(this);
  }

  /**
   * errCode 0 shows a success toast, runs doOperation and closes; 1 shows a failure toast; any
   * other code, or a null response, does nothing.
   */
  public void onInvokePayResp(PayResp payResp) {
    if (payResp != null) {
      if (payResp.errCode == 0) {
        //支付成功
        ToastUtils.showToastCenter(this, "支付成功");
        doOperation();
        finish();
      } else if (payResp.errCode == 1) {
        //支付失败
        ToastUtils.showToastCenter(this, "支付失败");
      }
    }
  }

  @Override
  @Subscribe
  public void onNotify(final EventBusEvent event) {
    // A login event reloads the current page, and this check runs before the pay check, so both
    // can act on separate events.
    if (mWebView != null && event.getType() == EventType.TYPE_LOGIN) {
      mWebView.reload();
    }
    if (event.getType() == EventType.TYPE_PAY) {
      // The pay result is handled inside a runnable passed to the activity's handler; the event
      // extra is cast to BaseResp and passed to processPay.
      getHandler().sendAction(new Runnable() {
        @Override
        public void run() {
          BaseResp resp = (BaseResp) event.getExtra();
          processPay(resp);
        }
      });
    }

  }

  @Override
  public void onPause() {
    // Stay time is end minus start in seconds; for example, resuming at 1000 and pausing at 1045
    // reports 45 under the event id chosen by mType.
    mEndTime = System.currentTimeMillis() / 1000;
    if (!TextUtils.isEmpty(this.getEventID(mType))) {
      int time = (int) (mEndTime - mStartTime);
      Analysis.onEventValue(this, this.getEventID(mType), new HashMap<String, String>(), time);
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    mStartTime = System.currentTimeMillis() / 1000;
  }

  @Subscribe
  public void onWXPayResult(PayResultEvent event) {
    try {
      // Passes 0 as the first argument of the page's paySuccessCallback and concatenates the
      // result text into the script; any exception from the call is swallowed.
      mWebView.loadUrl("javascript:paySuccessCallback(0," + event.mResp + ")");
    } catch (Exception e) {

    }
  }

  @Subscribe
  public void onZFBPayResult(ZFBPayResultEvent event) {
    // Code 9000 is handled as success, 6001 as cancel, and anything else as failure; the
    // JavaScript callback with 1 and the code runs in every case, including after finish() on
    // success.
    if (event.getAliResultCode() == 9000) {
      //成功
      ToastUtils.showToastCenter(this, "支付成功");
      doOperation();
      finish();
    } else if (6001 == event.getAliResultCode()) {
      ToastUtils.showToastCenter(this, "支付取消");
    } else {
      ToastUtils.showToastCenter(this, "支付失败");
    }
    try {
      mWebView.loadUrl("javascript:paySuccessCallback(1," + event.getAliResultCode() + ")");
    } catch (Exception e) {

    }
  }

  protected TextView setToolbarTitle(@NonNull Toolbar toolBar, @NonNull String title, int
      webType) {
    // Centres the title; the back arrow is added only for pages other than the usage guide, and it
    // steps back through web history before falling back to doFinish.
    TextView mTextVIew = UIUtil.setCenterTitle(toolBar, title);
    ToolBarUtils.updateTitleText(mTextVIew);
    if (webType != TYPE_NEW_USE) {

      toolBar.setNavigationIcon(R.drawable.ic_back_indicator);
      toolBar.setNavigationOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mWebView.canGoBack()) {
            mWebView.goBack();
          } else {
            doFinish();
          }
        }
      });
    }
    // The separate finish button calls finish() directly and so skips the onBack dialogs;
    // onProgressChanged decides when it is shown.
    mToolbarFinishView = (ImageView) findViewById(R.id.toolbar_finish_btn);
    mToolbarFinishView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    return mTextVIew;
  }

  /**
   * Missing share fields get fallbacks: the title falls back to mTitle, the content to a single
   * space, and the URL to mUrl, and these values are written back to the fields.
   */
  public void showShare() {
    SocialShareDialog dialog = new SocialShareDialog(this);
    ShareModel shareModel = new ShareModel();
    if (TextUtils.isEmpty(mShareTitle)) {
      mShareTitle = mTitle;
    }

    if (TextUtils.isEmpty(mContent)) {
      mContent = " ";
    }

    if (TextUtils.isEmpty(mShareUrl)) {
      mShareUrl = mUrl;
    }

    //初始化分享参数
    shareModel.setTitle(mShareTitle);
    shareModel.setContent(mContent);
    shareModel.setShareUrl(mShareUrl);
    // Decodes the logo only when no page icon has been stored.
    if (mBitmapCopy == null) {
      mBitmapCopy = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
    }

    // A share image URL takes priority over the bitmap; the bitmap is used only when the URL is
    // empty.
    if (!TextUtils.isEmpty(mShareImageUrl)) { //分享的图片url
      shareModel.setImageUrl(mShareImageUrl);
    } else if (mBitmapCopy != null) { //分享的图片
      shareModel.setBitmap(mBitmapCopy);
    }

    dialog.setShareModel(shareModel);
    // Without sharing enabled, the copy-link entry is removed and one more share type is added
    // before the dialog is shown.
    if (!mIsShare) {
      dialog.remove("复制链接");
      dialog.addShareTpye("微博");
    }
    dialog.show();
  }

  /**
   * Does nothing without a pay order; small bus, airport carpool, city carpool and appointment bus
   * orders return without navigating, business charter opens STOrderActivity, and every other biz
   * type opens the ticket page for orderId.
   */
  private void doOperation() {
    //支付成功之后跳转到相应订单页面
    if (mPayTicketOrder != null) {
      int bizType = mPayTicketOrder.bizType;
      if (bizType == BizTypeEnum.SMALL_BUS.getType()) {
        return;
      }
      if (bizType == BizTypeEnum.AIRPORT_CARPOOL.getType()) {
        //机场拼车

        return;
      }

      if (bizType == BizTypeEnum.CITY_CARPOOL.getType()) {
        //城际拼车

        return;
      }
      if (bizType == BizTypeEnum.APPOINT_BUS.getType()) {
        //约租车
        return;
      }
      if (bizType == BizTypeEnum.BUSINESS_CHARTER_BUS.getType()) {
        STOrderActivity.launch(this);
        return;
      }
      //支付成功，跳转到车票页
      ShuttleTicketActivity.launch(this, mPayTicketOrder.orderId);
    }
  }

  /**
   * Unlike onInvokePayResp, -2 is treated as cancel here and every non-zero code other than -2 as
   * failure; only errCode 0 navigates and finishes.
   */
  private void processPay(BaseResp resp) {
    if (resp.errCode == 0) {
      //支付成功
      ToastUtils.showToastCenter(this, "支付成功");
      doOperation();
      finish();
    } else if (resp.errCode == -2) {
      //取消支付
      ToastUtils.showToastCenter(this, "支付取消");
    } else {
      //支付失败
      ToastUtils.showToastCenter(this, "支付失败");
    }
  }

  /**
   * Chrome client that drives the progress bar, answers geolocation prompts, and passes page icons
   * and titles back to the activity.
   */
  private class UWebChromeClient extends WebChromeClient {


    private ProgressBar mProgressBar;

    public UWebChromeClient(ProgressBar progressBar) {
      mProgressBar = progressBar;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback
        callback) {
      // The dialog cannot be dismissed without a choice; the third invoke argument is false, so
      // the decision is not retained and the page will prompt again next time.
      new MaterialDialog.Builder(WebBrowserActivity.this).title("提示")
          .content(origin + " 请求获取您的位置信息")
          .cancelable(false)
          .positiveText("允许")
          .onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              dialog.dismiss();
              callback.invoke(origin, true, false);
            }
          })
          .negativeText("拒绝")
          .onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              dialog.dismiss();
              callback.invoke(origin, false, false);
            }
          })
          .show();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
      return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      // Without a bar the default progress handling runs and nothing else is updated.
      if (mProgressBar == null) {
        super.onProgressChanged(view, newProgress);
        return;
      }
      // Below 100 the bar is shown and updated; at 100 it is hidden and the finish button is shown
      // only when there is history, for example after following a link to a second page.
      if (newProgress < 100) {
        if (mProgressBar.getVisibility() == View.GONE) {
          mProgressBar.setVisibility(View.VISIBLE);
        }
        mProgressBar.setProgress(newProgress);
      } else {
        mProgressBar.setVisibility(View.GONE);
        if (mWebView.canGoBack()) {
          mToolbarFinishView.setVisibility(View.VISIBLE);
        } else {
          mToolbarFinishView.setVisibility(View.GONE);
        }
      }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
      super.onReceivedIcon(view, icon);
      // The favicon is copied and possibly shrunk by resizeIcon, so it can later serve as the
      // share thumbnail.
      resizeIcon(icon);
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
      super.onReceivedTitle(webView, s);
      // The toolbar text is replaced only when it is blank or still shows something starting with
      // "http", while mTitle is updated on every callback and later feeds the share title
      // fallback.
      if (mTitleView != null && TextUtils.isEmpty(mTitleView.getText()
          .toString().trim()) || mTitleView.getText().toString()
          .startsWith("http")) {
        mTitleView.setText(s);
      }
      mTitle = s;
    }


  }

  /**
   * Decides which URLs the WebView loads itself and which are handed to other apps or in-app
   * screens.
   */
  private WebViewClient mWebViewClient = new WebViewClient() {
    @Override
    public void onPageFinished(WebView webView, String s) {

    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
      super.onPageStarted(webView, s, bitmap);
    }


    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                WebResourceError webResourceError) {
      super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
      // Any certificate error cancels the load instead of proceeding.
      handler.cancel();  //证书无效时不加载
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {

      if (s.contains("https://wx.tenpay.com")) {
      }
      return super.shouldInterceptRequest(webView, s);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      Log.d("lgq", "shouldOverrideUrlLoading: " + url);
      if (url.startsWith("weixin://wap/pay?")) {
        try {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          startActivity(intent);
          if (mWebView != null) {
            mWebView.goBack();
          }
        } catch (Exception e) {
          Toost.show("当前手机没有安装微信");
        }
        return true;
      }

      // Returning false lets the WebView load wx.tenpay.com URLs itself.
      if (url.contains("https://wx.tenpay.com")) {
        return false;
      } else {
        Log.d("lgq", "shouldOverrideUrlLoading: a" + url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(uri);

        // A non-null result means some app can handle the URL; when nothing can, the URL is loaded
        // in this WebView instead.
        if (getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
          //判断是否属于ydbus的scheme
          if (url.startsWith("ydbus")) {

            Uri parse = Uri.parse(url);
            String path = parse.getPath();

            if ("/bc".equals(path)) {

              //bc 包车
              SubmitCharteredBusActivity.launch(WebBrowserActivity.this);

            } else if ("/xlxq".equals(path)) {
              //线路详情
              String lineId = parse.getQueryParameter("line_id");
              String lineType = parse.getQueryParameter("line_type");
              LineDetailActivity.launch(WebBrowserActivity.this, lineId, lineType);

            } else if ("/cjxl".equals(path)) {

              //城际线路
              InterCityActivity.launch(WebBrowserActivity.this);

            } else if ("/dzzp".equals(path)) {
              //电子站牌主页
              ElecHomeActivity.launch(WebBrowserActivity.this);

            }else if ("/cmbCallBack".equals(path)){

              // The cmbCallBack path is dispatched again as a VIEW intent for the same URL.
              Intent cmIntent = new Intent(Intent.ACTION_VIEW);
              cmIntent.setData(Uri.parse(url));
              startActivity(cmIntent);
            }

          } else if (url.startsWith("http://") || url.startsWith("https://")) {
            // Web URLs that another app could open are still loaded inside this WebView; other
            // schemes go to the external app.
            view.loadUrl(url);
          } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
          }

        } else {

          view.loadUrl(url);
        }
      }

      // Every URL that reaches this point counts as handled here, so the WebView does not load it
      // on its own.
      return true;
    }
  };


  private void initWebView() {

    if (mWebView != null) {
      WebSettings webSettings = mWebView.getSettings();
      // Caching is turned off and JavaScript is enabled; the "native" bridge and the javascript:
      // pay callbacks depend on JavaScript.
      webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不取缓存.
      webSettings.setJavaScriptEnabled(true);
      webSettings.setSupportZoom(true);
      webSettings.setAppCacheEnabled(false);
      webSettings.setGeolocationEnabled(true);
      webSettings.setDomStorageEnabled(true);
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW); //https页面不加载http内容
      webSettings.setJavaScriptCanOpenWindowsAutomatically(true); //允许js打开新的窗口

      webSettings.setGeolocationEnabled(true);
      webSettings.setUseWideViewPort(true);
      webSettings.setBuiltInZoomControls(true);//触摸屏缩放按钮
      webSettings.setDisplayZoomControls(true);
      webSettings.setDatabaseEnabled(true);

      webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      webSettings.setLoadWithOverviewMode(true);

      final String ua = webSettings.getUserAgentString();
      // "/ydbus" is appended directly to the default user agent, with no space in between, so
      // pages can detect this app.
      webSettings.setUserAgentString(ua.concat("/ydbus"));

      mWebView.setWebViewClient(mWebViewClient);
      mWebView.setWebChromeClient(new UWebChromeClient(mProgressBar));

      mPayEventInterface = new PayEventInterface(this);
      // Exposes the bridge to page scripts as the global "native"; the activity is passed in as
      // the HandleDestory callback.
      mWebView.addJavascriptInterface(mPayEventInterface, "native");
      // POST pages send the "data" byte array from the launch intent as the request body; all
      // other pages use a plain loadUrl.
      if ("post".equals(requestType)) {
        //post请求
        Intent intent = getIntent();
        byte[] postData = intent.getByteArrayExtra("data");
        mWebView.postUrl(mUrl, postData);
      } else {
        mWebView.loadUrl(mUrl);
      }
    }
  }

  /**
   * The bitmap is copied as immutable, and a copy of 32768 bytes or more is scaled to 12x12; for
   * example, a 64x64 ARGB_8888 icon is 16384 bytes and kept, while 128x128 is 65536 bytes and
   * shrunk.
   */
  private void resizeIcon(Bitmap bitmap) {
    mBitmapCopy = bitmap.copy(bitmap.getConfig(), false);
    //图片不小于32K时缩小
    if (mBitmapCopy.getByteCount() >= 1024 * 32) {
      mBitmapCopy = Bitmap.createScaledBitmap(mBitmapCopy, 12, 12, false);
    }
    if (mBitmapCopy == null) {
      mBitmapCopy = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
    }
  }

  /**
   * The launch-ad page goes home instead of back; on the H5 pay URL with an order, shuttle and
   * spell bus orders ask to cancel, and rent bus orders warn about leaving; everything else
   * returns false.
   */
  private boolean onBack() {
    if (mWebType == TYPE_AD_REDIRECT) {
      jumpToHome();
      return true;
    }
    if (mUrl != null && mUrl.contains(Constants.H5_PAY)) {
      if (mPayTicketOrder != null) {
        int bizType = mPayTicketOrder.bizType;
        if (bizType == BizTypeEnum.SHUTTLE_BUS.getType() || bizType == BizTypeEnum.SPELL_BUS.getType()) {
          showConfirmCancel();
          return true;
        } else if (bizType == BizTypeEnum.RENT_BUS.getType()) {
          showCancelPay(mPayTicketOrder);
          return true;
        }

      }
    }

    return false;
  }

  /**
   * Starts the home screen, finishes this page, and fades between the two.
   */
  private void jumpToHome() {
    Intent intent = new Intent(this, HomNewActivity.class);
    startActivity(intent);
    finish();
    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
  }



  /**
   * 弹出取消支付提示
   */
  private void showCancelPay(final PayTicketOrder order) {
    // The message depends on paySatus: 3 includes the order's endTime, 4 uses a fixed text, and
    // any other value leaves the content empty. Continuing only closes the dialog, while leaving
    // finishes without cancelling the order.
    String content = "";
    if (order.paySatus == 3) {
      content = "离开页面将中断支付，您的支付截止时间是" + order.endTime + "，为免订单失效，请及时完成支付。";
    } else if (order.paySatus == 4) {
      content = "离开页面将中断支付，为免影响个人信用，请及时完成支付。";
    }
    new MaterialDialog.Builder(this).title("提示")
        .content(content)
        .cancelable(false)
        .positiveText("继续支付")
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .negativeText("暂不支付")
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
            finish();
          }
        })
        .show();
  }

  /**
   * 确认取消订单
   */
  private void showConfirmCancel() {
    // Reached only from onBack when mPayTicketOrder is set; confirming sends the cancel request
    // for its orderId, and declining only closes the dialog.
    new MaterialDialog.Builder(this).title("取消订单")
        .content("未完成支付，您确定要取消订单吗?")
        .cancelable(false)
        .positiveText("确定")
        .onPositive(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
            cancelOrder(mPayTicketOrder.orderId);
          }
        })
        .negativeText("取消")
        .onNegative(new MaterialDialog.SingleButtonCallback() {
          @Override
          public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
            dialog.dismiss();
          }
        })
        .show();
  }

  /**
   * The request runs on the io scheduler and delivers its result on the activity handler until
   * ON_DESTROY; both a success and a server-side failure finish the page, while a network error
   * only shows a toast and stays.
   */
  public void cancelOrder(String orderId) {
    ShuttleOrderBody body = new ShuttleOrderBody();
    body.orderId = orderId;
    ShuttleApi.getOrderApi().cancelOrder(body)
        .subscribeOn(Schedulers.io())
        .onBackpressureDrop()
        .observeOn(PausedHandlerScheduler.from(getHandler()))
        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
        .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
          @Override
          public void accept(ApiResult<ShuttleOrder> shuttleOrderApiResult) throws Exception {
            if (shuttleOrderApiResult.isSuccess()) {
              ToastUtils.showToastCenter(WebBrowserActivity.this, "订单已取消");
            } else {
              ToastUtils.showToastCenter(WebBrowserActivity.this, shuttleOrderApiResult.msg);
            }
            finish();

          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            ToastUtils.showToastCenter(WebBrowserActivity.this, "网络异常，请稍后重试");
          }
        });
  }

}
