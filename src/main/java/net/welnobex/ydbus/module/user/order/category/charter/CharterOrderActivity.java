/*
 * Shows one charter order's detail and runs its payment, sharing and support actions. launch
 * passes the Charter as JSON, onPostCreate parses it and asks the presenter for the detail, and
 * onCharterDetailLoad swaps in a fragment chosen by the charter's status. Fragments post bus
 * events for share, pay, detail, agreement and go-to-ride, which this activity turns into
 * presenter calls or dialogs. Payment goes from a bottom method dialog to a presenter prepayment
 * request, then to the Alipay SDK on a worker thread or the WeChat SDK, whose results return
 * through mAlipayHandler or a PayResultEvent. After each payment outcome the detail is reloaded so
 * the shown fragment follows the server status.
 */
package net.welnobex.ydbus.module.user.order.category.charter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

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
import net.welnobex.ydbus.api.request.CharterPaymentRequest;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancelLoginEvent;
import net.welnobex.ydbus.bus.event.CharterPayEvent;
import net.welnobex.ydbus.bus.event.ClickCharterDetailEvent;
import net.welnobex.ydbus.bus.event.ClickGoToRideEvent;
import net.welnobex.ydbus.bus.event.GetAgreementEvent;
import net.welnobex.ydbus.bus.event.PayResultEvent;
import net.welnobex.ydbus.bus.event.ShareCharterEvent;
import net.welnobex.ydbus.bus.event.WXShareEvent;
import net.welnobex.ydbus.keeper.PayPageKeeper;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.order.category.charter.fragment.CheckFailFragment;
import net.welnobex.ydbus.module.user.order.category.charter.fragment.CheckingCharterFragment;
import net.welnobex.ydbus.module.user.order.category.charter.fragment.FinishCharterFragment;
import net.welnobex.ydbus.module.user.order.category.charter.fragment.ProcessingFragment;
import net.welnobex.ydbus.module.user.order.category.charter.fragment.UnPayFragment;
import net.welnobex.ydbus.module.user.order.category.charter.fragment.UnPrePayFregment;
import net.welnobex.ydbus.module.user.order.category.charter.presenter.CharterOrderPresenter;
import net.welnobex.ydbus.module.user.order.category.charter.view.CharterOrderView;
import net.welnobex.ydbus.module.user.route.RouteActivity;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.NetWorkUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

public class CharterOrderActivity extends BaseMvpActivity<CharterOrderPresenter<CharterOrderView>> implements
        CharterOrderView {

    /**
     * Key used both for the intent extra and for each status fragment's arguments; the value is
     * always a Charter serialized to JSON.
     */
    public static final String CHARTER_ORDER = "charter_order";
    public static final int RESULE_CANCLE_CHARTER = 1234;
    /**
     * Tag for the message the Alipay pay thread sends, so mAlipayHandler handles only Alipay
     * results.
     */
    private static final int ALIPAY_SDK_FLAG = 1;
    /**
     * Separator that getAliptResultCode splits the Alipay result string on.
     */
    public static final String ALIPAY_SEPERATER = ";";

    /**
     * Starts as the charter parsed from the intent and is replaced by every loaded detail; its
     * charterId drives the reloads after payment and after re-login.
     */
    private Charter mIntentCharter;
    /**
     * Created in onCreate and shared by WeChat sharing and WeChat pay; both first check its
     * supported API level.
     */
    private IWXAPI msgApi;


    /**
     * Tags a WeChat request with the current time in milliseconds, e.g. type "webpage" at millis
     * 42 gives "webpage42"; a null type gives just "42".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on that
     * thread's looper; the pay thread sends here so the toasts, dialog and reload happen there
     * rather than on the worker.
     */
    private android.os.Handler mAlipayHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == ALIPAY_SDK_FLAG) {
                hideProgress();
                String result = (String) msg.obj;
                // A result with no resultStatus part gives -1 and is handled as an internal error.
                int resultCode = getAliptResultCode(result);
                switch (resultCode) {
                    case 6001:
                        toastMessage(R.string.user_cancel_at_charter_pay);
                        break;
                    case 6002:
                        toastMessage(R.string.network_error);
                        break;
                    case 4000:
                        toastMessage(R.string.charter_order_pay_fail);
                        break;
                    case 9000:
                        showPaySuccessDialog();
                        break;
                    case 8000:
                        toastMessage(R.string.order_is_process);
                        break;
                    case -1:
                        toastMessage(R.string.inside_error);
                    default:
                        break;
                }
                // Reloads whatever the outcome, including cancel, so the fragment reflects the
                // order state the server now holds.
                if (mIntentCharter != null) {
                    getPresenter().loadCharterDetail(mIntentCharter.charterId);
                }
            }
        }

    };

    /**
     * Splits the result on ";" and parses the text between the first "{" and first "}" of the part
     * starting with "resultStatus"; e.g. "resultStatus={9000};memo={}" gives 9000. A later
     * matching part overrides an earlier one, and non-numeric braces text makes Integer.parseInt
     * throw NumberFormatException.
     */
    private int getAliptResultCode(String result) {
        int code = -1;
        String[] results = result.split(ALIPAY_SEPERATER);
        for (String s : results) {
            if (s.startsWith("resultStatus")) {
                code = Integer.parseInt(s.substring(s.indexOf("{") + 1, s.indexOf("}")));
            }
        }
        return code;
    }


    @NonNull
    @Override
    public CharterOrderPresenter<CharterOrderView> createPresenter() {
        return new CharterOrderPresenter<CharterOrderView>(mLifecycleProvider, getHandler());
    }


    /**
     * Passes the charter as a JSON string rather than the object; onPostCreate parses it back with
     * the same GsonUtils.
     */
    public static void launch(Activity activity, Charter charter) {
        Intent intent = new Intent(activity, CharterOrderActivity.class);
        intent.putExtra(CHARTER_ORDER, GsonUtils.toJson(charter));
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any bus event can arrive, so share and pay handlers can rely on msgApi
        // being set.
        msgApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        setContentView(R.layout.activity_charter_order);
        // Binds the contact-service click to onContactServiceClick through
        // CharterOrderActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Reading the extra here, after onCreate, means the presenter from createPresenter is
        // available for the load below.
        String andExtra = getIntent().getStringExtra(CHARTER_ORDER);
        if (ValidateUtils.isEmptyText(andExtra)) {
            toastMessage(R.string.inner_error);
            finish();
        }
        mIntentCharter = GsonUtils.fromJson(andExtra, Charter.class);

        // Only the id of the passed charter is used; the full detail arrives later through
        // onCharterDetailLoad.
        if (mIntentCharter != null) {
            getPresenter().loadCharterDetail(mIntentCharter.charterId);
        }
    }

    @Override
    public void onServicePhoneLoaded(final String consumerHotline) {
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(consumerHotline)
                .positiveText(R.string.call).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                Intent contactsIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + consumerHotline));
                startActivity(contactsIntent);
                materialDialog.dismiss();
            }
        }).negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .cancelable(true)
                .canceledOnTouchOutside(true)
                .show();
    }

    @Override
    public void onAgreementLoad(String agreementUrl) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_web_agree, null);
        new MaterialDialog.Builder(this)
                .title(R.string.duty_annote)
                .customView(inflate, true)
                .positiveText(R.string.i_have_know_about_that)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .show();

        WebView mWebView = (WebView) inflate.findViewById(R.id.dialog_web_view);
        mWebView.loadUrl(agreementUrl);
    }

    @Override
    public void onCharterDetailLoad(final Charter charter) {
        // Stored before the UI work so later reloads use the freshest charterId even if the
        // fragment swap below returns early.
        mIntentCharter = charter;
        // runOnUiThread runs at once on the UI thread and posts otherwise, so this callback works
        // from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Fragment fragment = null;
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (ValidateUtils.isEmptyText(charter.status)) {
                    toastMessage(R.string.inside_error);
                    return;
                }
                // "complete" and "paid" share the finished fragment; any status not listed leaves
                // fragment null, and the current fragment stays on screen.
                switch (charter.status) {
                    case "checking":
                        fragment = new CheckingCharterFragment();
                        break;
                    case "check_fail":
                        fragment = new CheckFailFragment();
                        break;
                    case "unprepaid":
                        fragment = new UnPrePayFregment();
                        break;
                    case "unpaid":
                        fragment = new UnPayFragment();
                        break;
                    case "processing":
                        fragment = new ProcessingFragment();
                        break;
                    case "complete":
                    case "paid":
                        fragment = new FinishCharterFragment();
                        break;
                    default:
                        break;
                }
                if (fragment == null) return;
                Bundle bundle = new Bundle();
                // Each status fragment gets the loaded charter, not the one from the intent, under
                // the same key.
                bundle.putString(CHARTER_ORDER, GsonUtils.toJson(charter));
                fragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.charter_order_content_container, fragment);
                // commitAllowingStateLoss lets the swap still happen when the detail arrives after
                // state was saved, e.g. while the user is in a payment app.
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }

    @OnClick(R.id.charter_order_tv_contact_service)
    public void onContactServiceClick() {
        getPresenter().loadServicePhone();
    }


    @Subscribe
    public void onShareClick(ShareCharterEvent shareCharterEvent) {
        // The presenter answers with onGetShareUrlSuccess, which sends the link to WeChat.
        getPresenter().getShareUrl(shareCharterEvent.getShareCode());
    }

    @Override
    public void onGetShareUrlSuccess(final String shareUrl, final String title, final String desc) {
        // The same minimum API level is checked before WeChat pay; below it the user only gets a
        // toast.
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;

            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = desc;
            Bitmap thumb;

            // The thumbnail comes from the img_share.png asset, falling back to the img_share
            // drawable resource if the asset cannot be opened.
            try (InputStream in = getAssets().open("img_share.png")) {
                thumb = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                thumb = BitmapFactory.decodeResource(getResources(), R.drawable.img_share);
            }
            msg.thumbData = CommonUtils.Bitmap2Bytes(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // WXSceneSession sends the page to a WeChat chat.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            msgApi.sendReq(req);
        } else {
            toastMessage(R.string.message_is_not_supply_pay);
        }
    }

    @Subscribe
    public void onWXShareEvent(WXShareEvent wxShareEvent) {
        // Only ERR_OK counts as shared; cancel and every other code show the failure toast.
        if (wxShareEvent.getBaseResp().errCode == BaseResp.ErrCode.ERR_OK) {
            toastMessage(R.string.share_success);
        } else {
            toastMessage(R.string.share_fail);
        }
    }

    @Subscribe
    public void onClickDetailEvent(ClickCharterDetailEvent clickCharterDetailEvent) {
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .content(R.string.charter_detail_label)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .positiveText(R.string.confirm)
                .show();
    }


    @Subscribe
    public void onPayEvent(CharterPayEvent event) {
        showSelectPayWayDialog(event.getPayType(), event.getCharter());
    }

    /**
     * True when the last pay dialog was opened for "prepay"; showPaySuccessDialog reads it to
     * choose a next-steps dialog over a plain toast.
     */
    private boolean showGotoRideDialog = false;

    /**
     * Each method row only sets the payment type on the shared request and dismisses; the dismiss
     * listener then sends the request. A dismiss from back or an outside tap leaves the type null
     * and sends nothing.
     */
    private void showSelectPayWayDialog(final String payType, final Charter charter) {
        showGotoRideDialog = "prepay".equals(payType);
        final Dialog dialog = new Dialog(this, R.style.BottomDialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_select_charter_pay_way, null);
        dialog.setContentView(inflate);
        LinearLayout wxLayout = inflate.findViewById(R.id.dialog_select_charter_pay_wx);
        LinearLayout zfbLayout = inflate.findViewById(R.id.dialog_select_charter_pay_zfb);
        LinearLayout qiYeLayout = inflate.findViewById(R.id.dialog_select_charter_pay_qiye);
        final CharterPaymentRequest mRequest = new CharterPaymentRequest();
        Boolean canUseEnterprise = charter.canUseEnterprise;//可以使用企业支付
        String msg = null;
        // The enterprise row is shown only when canUseEnterprise is true, a null value counting as
        // false; its enterPriseStatus then picks selected or a reason message. The default case is
        // listed first but still matches only when no other case does.
        if (canUseEnterprise != null && canUseEnterprise) {
            qiYeLayout.setVisibility(View.VISIBLE);
            String status = charter.enterPriseStatus;
            switch (status) {
                case "yes":
                    qiYeLayout.setSelected(true);//可以使用
                    break;
                default:
                    qiYeLayout.setSelected(false);//不可以使用
                    msg = getString(R.string.unknow_reason);
                    break;
                case "enterprise_balance_not_enough":
                    qiYeLayout.setSelected(false);//不可以使用
                    msg = getString(R.string.company_rest_money_not_enough);
                    break;
                case "enterprise_quota_not_enough":
                    qiYeLayout.setSelected(false);//不可以使用
                    msg = getString(R.string.personal_limit);
                    break;
            }
        } else {
            qiYeLayout.setVisibility(View.GONE);
        }
        final String finalMsg = msg;
        qiYeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // With a reason set, the tap dismisses, shows the reason and leaves the type null,
                // so the dismiss listener sends no request.
                if (finalMsg != null) {
                    toastMessage(finalMsg);
                    return;
                }
                mRequest.setPaypemtType("enterprise");
            }
        });

        zfbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRequest.setPaypemtType("alipay");
                dialog.dismiss();
            }
        });
        wxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRequest.setPaypemtType("wechat");
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reached for every dismissal, so this null check is what separates a chosen
                // method from a cancel.
                if (mRequest.paypemtType == null) return;
                mRequest.setCharterId(charter.charterId);
                mRequest.setCouponId("");//本次不使用优惠券
                mRequest.setCreateId(NetWorkUtils.getIPAddress(true));
                mRequest.setOs("android");
                mRequest.setPayType(payType);
                // Login is checked only after the other fields are filled; a logged-out user gets
                // a toast and no request is sent.
                if (!UserKeeper.getInstance().isLogin()) {
                    toastMessage(R.string.unknow_error);
                    return;
                }
                mRequest.setUserId(UserKeeper.getInstance().getUserId());
                mRequest.setVersion("6.0.41");

                // The presenter replies with onPrePaySuccess or onPrePayError.
                getPresenter().getCharterPayment(mRequest);
            }
        });

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // Full-width, content-height window with the popup animation; x is 0 and y is set to the
        // display height.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.PopwindowAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            WindowManager windowManager = (WindowManager) App.Instance().getSystemService(WINDOW_SERVICE);
            lp.y = windowManager.getDefaultDisplay().getHeight();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.onWindowAttributesChanged(lp);
        }

        dialog.show();
    }

    @Override
    public void onPrePaySuccess(Payment payment) {
        if (payment != null && !ValidateUtils.isEmptyText(payment.paymentType)) {
            if (payment.paymentType.equals("wechat")) {
                weakUpWxPay(payment);
            } else if (payment.paymentType.equals("alipay")) {
                weakUpAlipay(payment);
            } else if (payment.paymentType.equals("enterprise")) {
                showPaySuccessDialog();
                if (mIntentCharter != null) {
                    getPresenter().loadCharterDetail(mIntentCharter.charterId);
                }
            } else if (payment.paymentType.equals("none")) {
                showPaySuccessDialog();
                getPresenter().loadCharterDetail(mIntentCharter.charterId);
            }
        } else {
            toastMessage(R.string.inside_error);
        }
    }

    @Override
    public void onPrePayError() {
        toastMessage(R.string.apply_charter_payment_fail);
    }


    private void weakUpAlipay(Payment payment) {
        // The progress shown here is hidden by mAlipayHandler once the pay thread reports back.
        showProgress();
        final String alipayStr = payment.alipayStr;
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and hands its
        // result string to mAlipayHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CharterOrderActivity.this);
                String result = alipay.pay(alipayStr, true);
                Message msg = new Message();
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = result;
                mAlipayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void weakUpWxPay(Payment payment) {
        App.getInstance().setShroffAccount(0);
        // Progress is shown only when a request is actually sent; onPayResultEvent hides it.
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            showProgress();
            PayReq req = new PayReq();
            req.appId = "WX_APP_ID_PLACEHOLDER";
            req.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
            // Prepay id, nonce, timestamp and signature all come from the server's prepayment
            // response.
            req.prepayId = payment.wechatPrepayId;
            req.packageValue = "Sign=WXPay";
            req.nonceStr = payment.wechatNonceStr;
            req.timeStamp = payment.timestamp;
            req.sign = payment.wechatSign;
            msgApi.sendReq(req);
            // This is the payPageTYpe that onPayResultEvent accepts.
            PayPageKeeper.getInstanc().setPayPage(PayPageKeeper.TYPE_CHARTER_ORDER);
        } else {
            toastMessage(R.string.message_is_not_supply_pay);
        }
    }

    @Subscribe
    public void onPayResultEvent(PayResultEvent event) {
        hideProgress();
        if (event.payPageTYpe == PayPageKeeper.TYPE_CHARTER_ORDER) {
            if (event.mResp != null) {
                switch (event.mResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        showPaySuccessDialog();
                        break;
                    // Codes other than OK, cancel and ERR_COMM show nothing but still reload the
                    // detail below.
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        toastMessage(R.string.user_cancel_at_charter_pay);
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        toastMessage(R.string.wexin_inside_error);
                        break;
                    default:
                        break;
                }
            }
            if (mIntentCharter != null) {
                getPresenter().loadCharterDetail(mIntentCharter.charterId);
            }
        }
    }

    /**
     * Prepayment success gets a dialog listing next steps; any other success gets only a toast.
     */
    private void showPaySuccessDialog() {
        if (showGotoRideDialog) {
            new MaterialDialog.Builder(this)
                    .title(R.string.order_pay_success)
                    .items("您可以", "联系司机确认包车信息", "将分享码分享给同行朋友", "进入乘车页面查看行程及车辆实时位置")
                    .positiveText(R.string.i_have_know_about_that)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            materialDialog.dismiss();
                        }
                    })
                    .show();
        } else {
            toastMessage(R.string.prompt_order_pay_success);
        }
    }


    @Subscribe
    public void onAgreementEvent(GetAgreementEvent getAgreementEvent) {
        // The presenter returns the URL through onAgreementLoad.
        getPresenter().loadAgreement();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request LOGIN_FOR_TOKEN_ERROR, RESULT_OK reloads the detail and a cancel posts
        // CancelLoginEvent.
        if (requestCode == LoginActivity.LOGIN_FOR_TOKEN_ERROR) {
            if (resultCode == RESULT_OK) {
                if (mIntentCharter != null) {
                    getPresenter().loadCharterDetail(mIntentCharter.charterId);
                }
            } else if (resultCode == RESULT_CANCELED) {
                BusProvider.getDefaultBus().post(new CancelLoginEvent());
            }
        }
    }


    @Subscribe
    public void onClickGoToRide(ClickGoToRideEvent event) {
        // Opens the route page on a ClickGoToRideEvent.
        RouteActivity.launch(this);
    }

}
