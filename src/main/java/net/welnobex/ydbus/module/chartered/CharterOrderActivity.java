/*
 * Shows one charter order and drives its payment. The charter arrives as JSON in the launching
 * intent, its id is passed to CharterCheckingPresenter to load, and showCharter swaps in a
 * fragment picked by the order's status string. A ChargeCheckoutEvent opens a bottom dialog of pay
 * ways; the choice becomes a CharterPaymentRequest when that dialog is dismissed, and
 * handlePayment routes the resulting Payment to WeChat, Alipay or an immediate success. Alipay
 * results come back as a Handler message and WeChat results as a PayResultEvent, and both paths
 * reload the order so the shown fragment follows the server's status. The isPrepay flag set by the
 * pay-way dialog later decides which success message appears.
 */
package net.welnobex.ydbus.module.chartered;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.Charter;
import net.welnobex.model.entity.Payment;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.YdBusApplication;
import net.welnobex.ydbus.api.request.CharterPaymentRequest;
import net.welnobex.ydbus.bus.EventBus;
import net.welnobex.ydbus.bus.event.AgreementEvent;
import net.welnobex.ydbus.bus.event.AlterCancelEvent;
import net.welnobex.ydbus.bus.event.ChargeCheckoutEvent;
import net.welnobex.ydbus.bus.event.GoRideEvent;
import net.welnobex.ydbus.bus.event.PayResultEvent;
import net.welnobex.ydbus.bus.event.PriceDetailEvent;
import net.welnobex.ydbus.bus.event.ShareClickEvent;
import net.welnobex.ydbus.bus.event.WXShareEvent;
import net.welnobex.ydbus.keeper.PayPageKeeper;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.chartered.fragment.CheckFailFragment;
import net.welnobex.ydbus.module.chartered.fragment.CheckingCharterFragment;
import net.welnobex.ydbus.module.chartered.fragment.FinishCharterFragment;
import net.welnobex.ydbus.module.chartered.fragment.ProcessingFragment;
import net.welnobex.ydbus.module.chartered.fragment.UnPayFragment;
import net.welnobex.ydbus.module.chartered.fragment.UnPrePayFregment;
import net.welnobex.ydbus.module.chartered.presenter.CharterCheckingPresenter;
import net.welnobex.ydbus.module.chartered.view.CharterOrderView;
import net.welnobex.ydbus.module.trip.TripActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.user.PayStateManager;
import net.welnobex.ydbus.user.UserManager;
import net.welnobex.ydbus.util.BitmapUtils;
import net.welnobex.ydbus.util.HashUtils;
import net.welnobex.ydbus.util.IdUtils;
import net.welnobex.ydbus.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class CharterOrderActivity extends BaseMvpActivity implements CharterOrderView {
    @Override
    public BasePresenter getPresenter() {
        // Narrows the base class's presenter to BasePresenter; the charter calls below instead
        // cast getMvpPresenter() to CharterCheckingPresenter.
        return (BasePresenter) super.getPresenter();
    }

    /**
     * Latest known order: set from the intent in onPostCreate, replaced on each showCharter, and
     * its charterId is used for every reload.
     */
    private Charter charter;

    /**
     * Serializes the charter to JSON under the "charter_order" extra, the same key onPostCreate
     * reads and showCharter reuses for fragment arguments.
     */
    public static void start2(Activity activity, Charter charter) {
        activity.startActivity(new Intent(activity, CharterOrderActivity.class)
                .putExtra("charter_order", GsonUtils.toJson(charter)));
    }

    /**
     * The presenter is always a new CharterCheckingPresenter typed to this view, which is why the
     * many casts of getMvpPresenter() to that class hold.
     */
    public CharterCheckingPresenter<CharterOrderView> createPresenter() {
        return new CharterCheckingPresenter<>();
    }

    /**
     * Created with no app id, so registerApp is called before each payment or share request
     * instead of once here.
     */
    final IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);

    /**
     * Created on the thread that builds the activity, so it handles messages on the main thread;
     * the Alipay worker thread posts its result here to touch the UI.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only payByAlipay sends what == 1, carrying the raw result string from
                // PayTask.pay.
                case 1: {
                    hideProgress();
                    String rawResult = (String) msg.obj;
                    // A result with no "resultStatus" segment yields -1, which falls into the
                    // inside_error toast.
                    int retCode = parseResultStatus(rawResult);
                    switch (retCode) {
                        case -1:
                            toastMessage(R.string.inside_error);
                            break;
                        // Any status code not listed here shows no toast but still triggers the
                        // reload below.
                        case 9000://Success
                            showPaySuccessDialog();
                            break;
                        case 4000://Fail
                            toastMessage(R.string.charter_order_pay_fail);
                            break;
                        case 6002://Network
                            toastMessage(R.string.network_error);
                            break;
                        case 6001://user cancel
                            toastMessage(R.string.user_cancel_at_charter_pay);
                            break;
                        case 8000://Paying
                            toastMessage(R.string.order_is_process);
                            break;
                    }
                    // Reloads the order whatever the outcome, so the status fragment reflects the
                    // server after success, failure or cancel.
                    if (charter != null) {
                        ((CharterCheckingPresenter) getMvpPresenter()).loadCharter(charter.charterId);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charter_order);
        // Runs the generated ViewBinder, which attaches the debounced click on the contact-service
        // view to onContactServiceClick.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The JSON written by start2; an empty extra shows an error and finishes the activity.
        String order = getIntent().getStringExtra("charter_order");
        if (StringUtils.isEmpty(order)) {
            toastMessage(R.string.inner_error);
            finish();
        }
        charter = GsonUtils.fromJson(order, Charter.class);
        // The first load of the order happens here, after onCreate has bound the views.
        if (charter != null) {
            ((CharterCheckingPresenter) getMvpPresenter()).loadCharter(charter.charterId);
        }
    }

    @Override
    public void showCharter(final Charter charter) {
        // Stores the fresh copy so later reloads, payments and prepay checks use the newest order.
        this.charter = charter;
        // Posted to the UI thread because the fragment change must run there, whichever thread
        // delivers this callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // commitAllowingStateLoss below lets the swap go through even if the activity has
                // already saved its state, where a plain commit would throw.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = null;
                if (StringUtils.isEmpty(charter.status)) {
                    toastMessage(R.string.inside_error);
                } else {
                    // Maps each status string to one fragment; "paid" and "complete" share the
                    // finished view, and any other status leaves fragment null so the current
                    // content stays.
                    switch (charter.status) {
                        case "processing":
                            fragment = new ProcessingFragment();
                            break;
                        case "paid":
                        case "complete":
                            fragment = new FinishCharterFragment();
                            break;
                        case "unpaid":
                            fragment = new UnPayFragment();
                            break;
                        case "check_fail":
                            fragment = new CheckFailFragment();
                            break;
                        case "checking":
                            fragment = new CheckingCharterFragment();
                            break;
                        case "unprepaid":
                            fragment = new UnPrePayFregment();
                            break;
                    }
                    if (fragment != null) {
                        // Each fragment gets the whole charter as JSON under the same
                        // "charter_order" key used by the launching intent.
                        Bundle args = new Bundle();
                        args.putString("charter_order", GsonUtils.toJson(charter));
                        fragment.setArguments(args);
                        // replace drops whatever fragment was in the container, so only one status
                        // view is ever shown there.
                        transaction.replace(R.id.charter_order_content_container, fragment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        });

    }

    @Override
    public void handlePayment(Payment payment) {
        // A missing payment or type is treated as an internal error and nothing is attempted.
        if (payment == null || StringUtils.isEmpty(payment.paymentType)) {
            toastMessage(R.string.inside_error);
            return;
        }
        // Types other than the four matched here are ignored without any message.
        if (payment.paymentType.equals("wechat")) {
            payByWechat(payment);
        } else if (payment.paymentType.equals("alipay")) {
            payByAlipay(payment);
        } else if (payment.paymentType.equals("enterprise")) {
            // Enterprise payment needs no outside app, so it is shown as paid right away and the
            // order reloaded to pick up the new status.
            showPaySuccessDialog();
            if (charter != null) {
                ((CharterCheckingPresenter) getMvpPresenter()).loadCharter(charter.charterId);
            }
        } else if (payment.paymentType.equals("none")) {
            // "none" means nothing is owed; unlike the enterprise branch this reload has no null
            // check on charter.
            showPaySuccessDialog();
            ((CharterCheckingPresenter) getMvpPresenter()).loadCharter(charter.charterId);
        }
    }

    private void payByAlipay(Payment payment) {
        // Hidden again by the handler when the result message arrives.
        showProgress();
        final String alipayStr = payment.alipayStr;
        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread rather than
        // the UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CharterOrderActivity.this);
                String result = alipay.pay(alipayStr, true);
                // Hands the result string back to the main-thread handler, which parses it and
                // reloads the order.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Splits the result on ";" and reads the number in braces of the segment starting with
     * "resultStatus"; for "resultStatus={9000};memo={};result={...}" it returns 9000, and with no
     * such segment it stays -1.
     */
    private int parseResultStatus(String result) {
        String[] str = result.split(";");
        int retCode = -1;
        for (String s : str) {
            if (s.startsWith("resultStatus")) {
                // Text between the first "{" and first "}" is parsed as an int; a later matching
                // segment would overwrite an earlier one.
                retCode = Integer.parseInt(s.substring(s.indexOf("{") + 1, s.indexOf("}")));
            }
        }
        return retCode;
    }

    /**
     * WeChat pay results arrive as this event rather than a callback; progress is hidden first
     * whatever the event carries.
     */
    @Subscribe
    public void onPayResultEvent(PayResultEvent event) {
        hideProgress();
        // Acts only on results tagged with the charter-order page type, the same constant
        // payByWechat records after sending its request, so results meant for other pages are
        // ignored.
        if (event.payPageTYpe == PayPageKeeper.TYPE_CHARTER_ORDER) {
            if (event.mResp != null) {

                // Error codes other than these three show no message; the order is still reloaded
                // below.
                switch (event.mResp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL: {
                        toastMessage(R.string.user_cancel_at_charter_pay);
                        break;
                    }
                    case BaseResp.ErrCode.ERR_COMM:
                        toastMessage(R.string.wexin_inside_error);
                        break;
                    case BaseResp.ErrCode.ERR_OK://Pay success
                        showPaySuccessDialog();
                        break;
                }
            }
            // Reloading is inside the page-type check, so events for other pages cause no reload
            // here.
            if (charter != null) {
                ((CharterCheckingPresenter) getMvpPresenter()).loadCharter(charter.charterId);
            }
        }
    }

    private void payByWechat(Payment payment) {
        // The progress shown here is hidden only in onPayResultEvent.
        showProgress();
        // Registration, an installed app and a high enough reported API level must all pass, in
        // that order, before a pay request is built; each failure shows its own toast.
        if (wxApi.registerApp("YOUR_WECHAT_APP_ID")) {
            if (wxApi.isWXAppInstalled()) {
                // The threshold is compared against getWXAppSupportAPI; older clients get the
                // not-supported toast instead of a request.
                if (wxApi.getWXAppSupportAPI() >= 570425345) {
                    showProgress();

                    PayReq request = new PayReq();
                    request.appId = "YOUR_WECHAT_APP_ID";
                    request.partnerId = "YOUR_WECHAT_PARTNER_ID";
                    request.prepayId = payment.wechatPrepayId;
                    // Fixed package value; buildSign signs the same literal, and the two must
                    // match for the signature to fit the request.
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = payment.wechatNonceStr;
                    // Seconds since the epoch, for example 1234567 ms becomes "1234"; the same
                    // string is passed to buildSign so the signed and sent timestamps agree.
                    request.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                    request.sign = buildSign(payment, request.timeStamp);
                    // sendReq only hands the request to the WeChat app; the outcome returns later
                    // as a PayResultEvent.
                    wxApi.sendReq(request);
                    // Records this page as the payment source so the later result can be matched
                    // by onPayResultEvent's page-type check.
                    PayStateManager.getInstance().setPayFrom(PayPageKeeper.TYPE_CHARTER_ORDER);
                } else {
                    toastMessage(R.string.message_is_not_supply_pay);
                }

            } else {
                toastMessage(R.string.message_not_install_wechat);
            }
        } else {
            toastMessage(R.string.wexin_inside_error);
        }

    }

    /**
     * Builds the string to sign from the same fields set on the PayReq, keys in alphabetical order
     * from appid to timestamp, then appends the key field last.
     */
    private String buildSign(Payment payment, String timeStamp) {
        StringBuilder builder = new StringBuilder();
        builder.append("appid").append("=").append("YOUR_WECHAT_APP_ID");
        builder.append("&").append("noncestr").append("=").append(payment.wechatNonceStr);
        builder.append("&").append("package").append("=").append("Sign=WXPay");
        builder.append("&").append("partnerid").append("=").append("YOUR_WECHAT_PARTNER_ID");
        builder.append("&").append("prepayid").append("=").append(payment.wechatPrepayId);
        builder.append("&").append("timestamp").append("=").append(timeStamp);
        builder.append("&").append("key").append("=").append("YOUR_WECHAT_API_KEY");
        // The hash is upper-cased; if HashUtils returns null the signature becomes an empty
        // string.
        String sign = HashUtils.hash(builder.toString());
        return sign == null ? "" : sign.toUpperCase();
    }

    @Override
    public void onApplyPaymentFail() {
        toastMessage(R.string.apply_charter_payment_fail);
    }

    @Override
    public void showCallDialog(final String phone) {
        // Shows the number and opens the dialer with it only when the user taps call; ACTION_DIAL
        // fills in the number without placing the call.
        new MaterialDialog.Builder(this).title(R.string.tips)
                .content(phone)
                .positiveText(R.string.call).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                startActivity(intent);
                dialog.dismiss();
            }
        }).negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).cancelable(true).canceledOnTouchOutside(true).show();
    }

    @Override
    public void showDutyDialog(String data) {
        // The dialog's custom view holds a WebView; data is loaded into it as a URL after the
        // dialog is shown.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_web_agree, null);
        new MaterialDialog.Builder(this)
                .title(R.string.duty_annote)
                .customView(view, true)
                .positiveText(R.string.i_have_know_about_that)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();

        WebView webView = ((WebView) view.findViewById(R.id.dialog_web_view));
        webView.loadUrl(data);
    }

    /**
     * send website link to wechat friend
     */
    @Override
    public void shareWebpage(String link, String title, String description) {
        // Same three checks as payByWechat, but the installed-app test comes before registration
        // here.
        if (wxApi.isWXAppInstalled()) {
            if (wxApi.registerApp("YOUR_WECHAT_APP_ID")) {
                if (wxApi.getWXAppSupportAPI() >= 570425345) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = link;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = description;

                    // Thumbnail comes from the bundled asset; if opening it throws, the mipmap
                    // copy of the same image is decoded instead.
                    Bitmap thumb;
                    try (InputStream in = getAssets().open("img_share.png")) {
                        thumb = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                        thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.img_share);
                    }
                    // The decoded bitmap is converted to bytes because the message carries
                    // thumbnail data as a byte array.
                    msg.thumbData = BitmapUtils.bitmapToBytes(thumb);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Gives a tag like "webpage" plus the current millis, so each share request
                    // has its own transaction value.
                    req.transaction = createTransaction("webpage");
                    req.message = msg;
                    // Targets a single chat session rather than other share scenes.
                    req.scene = SendMessageToWX.Req.WXSceneSession;//Send to friends
                    wxApi.sendReq(req);
                } else {
                    toastMessage(R.string.message_is_not_supply_pay);
                }

            } else {
                toastMessage(R.string.wexin_inside_error);
            }
        } else {
            toastMessage(R.string.message_not_install_wechat);
        }

    }

    /**
     * A null type gives only the millisecond time as a string; otherwise the type is used as a
     * prefix.
     */
    private String createTransaction(final String type) {
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }

    @Subscribe
    public void onWXShareEvent(WXShareEvent event) {
        // Any code other than ERR_OK, including a user cancel, is reported as a failed share.
        if (event.getResp().errCode == BaseResp.ErrCode.ERR_OK) {
            toastMessage(R.string.share_success);
        } else {
            toastMessage(R.string.share_fail);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the result of the login screen opened for a token error; other request
        // codes are left to the superclass.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            // reload the order on success, otherwise broadcast the cancellation
            if (resultCode == RESULT_OK) {
                if (charter != null) {
                    ((CharterCheckingPresenter) getMvpPresenter()).loadCharter(charter.charterId);
                }
            } else if (resultCode == RESULT_CANCELED) {
                EventBus.getInstance().post(new AlterCancelEvent());
            }
        }
    }

    @Subscribe
    public void onPayEvent(ChargeCheckoutEvent event) {
        // Uses the charter carried by the event, not the field, to build the payment request.
        showPayWayDialog(event.getPayType(), event.getCharter());
    }

    @Subscribe
    public void onClickGoToRide(GoRideEvent event) {

        // Opens the trip screen; nothing about the order is passed along.
        TripActivity.launch(this);
    }


    @Subscribe
    public void onClickDetailEvent(PriceDetailEvent event) {
        // A fixed informational dialog with one confirm button; it takes nothing from the event.
        new MaterialDialog.Builder(this).title(R.string.tips)
                .content(R.string.charter_detail_label)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .positiveText(R.string.confirm)
                .show();
    }

    @Subscribe
    public void onAgreementEvent(AgreementEvent event) {
        ((CharterCheckingPresenter) getMvpPresenter()).loadAgreement();
    }

    @Subscribe
    public void onShareClick(ShareClickEvent event) {
        ((CharterCheckingPresenter) getMvpPresenter()).loadShareInfo(event.getShareContent());
    }

    @OnClick(R.id.charter_order_tv_contact_service)
    public void onContactServiceClick() {
        ((CharterCheckingPresenter) getMvpPresenter()).loadServicePhone();
    }

    /**
     * Set each time the pay-way dialog opens and read later by showPaySuccessDialog, so the
     * success message follows the most recent payType.
     */
    private boolean isPrepay = false;

    private void showPayWayDialog(String payType, final Charter charter) {
        // Only the exact string "prepay" sets the flag; any other value, including null, clears
        // it.
        isPrepay = "prepay".equals(payType);

        // A fresh dialog and request per call, so a choice from an earlier dialog never carries
        // into this one.
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_select_charter_pay_way, null);
        dialog.setContentView(dialogView);
        final LinearLayout wx = (LinearLayout) dialogView.findViewById(R.id.dialog_select_charter_pay_wx);
        LinearLayout zfb = (LinearLayout) dialogView.findViewById(R.id.dialog_select_charter_pay_zfb);
        LinearLayout qiye = (LinearLayout) dialogView.findViewById(R.id.dialog_select_charter_pay_qiye);

        final CharterPaymentRequest request = new CharterPaymentRequest();
        String tipStr = null;

        // The enterprise option stays hidden unless the charter says enterprise payment can be
        // used.
        int qiyeVisibility = View.GONE;
        if (charter.canUseEnterprise != null && charter.canUseEnterprise) {
            // Only "yes" marks the option selected with no tip; every other status still shows the
            // option but stores a reason that blocks choosing it.
            switch (charter.enterPriseStatus) {
                case "yes":
                    qiye.setSelected(true);
                    qiyeVisibility = View.VISIBLE;
                    break;
                case "enterprise_balance_not_enough":
                    qiye.setSelected(false);
                    tipStr = getString(R.string.company_rest_money_not_enough);
                    qiyeVisibility = View.VISIBLE;
                    break;
                case "enterprise_quota_not_enough":
                    qiye.setSelected(false);
                    tipStr = getString(R.string.personal_limit);
                    qiyeVisibility = View.VISIBLE;
                    break;
                default:
                    qiye.setSelected(false);
                    tipStr = getString(R.string.unknow_reason);
                    qiyeVisibility = View.VISIBLE;
                    break;
            }
        }
        qiye.setVisibility(qiyeVisibility);

        // Copied into a final local so the click listener below can read it.
        final String reason = tipStr;
        qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // With a stored reason the tap shows it and sets no payment type, so the dismiss
                // handler sends nothing.
                if (reason != null) {
                    toastMessage(reason);
                } else {
                    request.setPaypemtType("enterprise");
                }
            }
        });

        // Alipay and WeChat taps always set their type before dismissing, so the dismiss handler
        // proceeds.
        zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.setPaypemtType("alipay");
                dialog.dismiss();
            }
        });

        wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request.setPaypemtType("wechat");
                dialog.dismiss();
            }
        });

        // The request is sent from dismissal, which also fires on back or an outside tap; sending
        // only happens when a type was chosen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (request.paypemtType != null) {
                    request.setCharterId(charter.charterId);
                    request.setCouponId("");
                    // A new id is made for every payment request.
                    request.setCreateId(IdUtils.createId(true));
                    request.setOs("android");
                    request.setPayType(payType);
                    // A logged-out user gets an error toast and no request; the login check comes
                    // just before the user id is read.
                    if (!UserManager.getInstance().isLogin()) {
                        toastMessage(R.string.unknow_error);
                        return;
                    }
                    // The presenter's answer is expected through handlePayment on success or
                    // onApplyPaymentFail on failure, both implemented above.
                    request.setUserId(UserManager.getInstance().getUserId());
                    request.setVersion("1.7.0");
                    ((CharterCheckingPresenter) getMvpPresenter()).applyPayment(request);
                }
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // 设置弹出动画
        if (window != null) {
            window.setWindowAnimations(R.style.PopwindowAnimation);
            // 设置对话框大小
            WindowManager.LayoutParams lp = window.getAttributes();
            // Setting y to the full display height pushes the dialog against the bottom edge, and
            // the full-width, content-high size below makes it a bottom sheet.
            lp.x = 0;
            lp.y = ((WindowManager) YdBusApplication.getInstance()
                    .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // Applies the changed attributes to the dialog's window before it is shown.
            dialog.onWindowAttributesChanged(lp);
        }
        dialog.show();
    };

    private void showPaySuccessDialog(){
        // A prepaid order gets a dialog listing the items below; any other payment gets only a
        // short toast.
        if (isPrepay){
            new MaterialDialog.Builder(this)
                    .title(R.string.order_pay_success)
                    .items(new CharSequence[]{
                            "您可以",
                            "联系司机确认包车信息",
                            "将分享码分享给同行朋友",
                            "进入乘车页面查看行程及车辆实时位置"
                    })
                    .positiveText(R.string.i_have_know_about_that)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }else {
            toastMessage(R.string.prompt_order_pay_success);
        }
    }
}
