/*
 * Shows the detail screen for one bus ticket and drives every action a rider can take on it:
 * opening (checking) the ticket, cancelling a reservation, gifting, paying a fare by WeChat or
 * Alipay, sharing the code, and reading the check code aloud. The screen acts as the view of a
 * presenter. Each action fills the shared `mCondition` request object and calls the presenter, and
 * the results come back through the `show*` callbacks. Most callbacks end by reloading the ticket
 * or by re-running `initView`. `initView` picks one of four layouts from `checkTicketType` (szt,
 * facePay, identifycode, qrcode). `mTicketDetail` is null until the first load succeeds, and
 * almost every click handler reads it.
 */
package net.welnobex.ydbus.module.user.ticket.detail.multi;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.Payment;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.CanOpenTicketResult;
import net.welnobex.ydbus.bean.apibean.TicketDetail;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.keeper.PayPageKeeper;
import net.welnobex.ydbus.module.common.pay.PayUtils;
import net.welnobex.ydbus.module.user.order.detail.alter.AlterTicketNewActivity;
import net.welnobex.ydbus.module.user.order.detail.refund.multi.RefundTicketNewActivity;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.module.user.ticket.TicketUitls;
import net.welnobex.ydbus.module.user.ticket.detail.FaceTipsAdapter;
import net.welnobex.ydbus.module.user.ticket.detail.SztTipsAdapter;
import net.welnobex.ydbus.module.user.ticket.detail.TicketDetailCondition;
import net.welnobex.ydbus.module.user.ticket.detail.TipsAdapter;
import net.welnobex.ydbus.module.user.ticket.detail.view.CheckTicketView;
import net.welnobex.ydbus.tts.SystemTTS;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the contract's view interface. The presenter is built in `initPresenter`, and every
 * server response reaches the screen through the overridden `show*` methods.
 */
public class TicketDetailNewActivity extends AppBaseActivity<TicketDetailNewContract.ITicketDetailNewView, TicketDetailNewContract.ITicketDetailNewPresenter> implements TicketDetailNewContract.ITicketDetailNewView {
    /**
     * Value of `Message.what` that the Alipay worker thread posts to the handler, so
     * `processMessage` can pick out the payment result from other messages.
     */
    private static final int ALIPAY_SDK_FLAG = 1;
    /**
     * Separator that `getAliptResultCode` uses to cut the Alipay result string into key and value
     * segments.
     */
    private static final String ALIPAY_SEPERATER = ";";
    /**
     * Request codes passed to the alter and refund screens. `onActivityResult` matches on them to
     * know that the ticket changed and must be reloaded.
     */
    public static final int TICKET_DETAIL_TO_ALTER = 1;
    public static final int TICKET_DETAIL_TO_REFUND = 2;
    /**
     * Marks why the ticket is being loaded. The after-alter/refund value makes `showTicketError`
     * finish without a toast, and `showTicketSuccessV2` resets the field to normal.
     */
    public static final int TICKET_QUERY_TYPE_NORMAL = 3;
    public static final int TICKET_QUERY_TYPE_FROM_ALTER_REFUND = 4;
    /**
     * The one request object reused by every presenter call. Each action overwrites only the
     * fields it needs (`ticketPrintId`, `orderId`, `paymentType`, `linePlanId`), so values left by
     * an earlier action carry into later requests.
     */
    private final TicketDetailCondition mCondition = new TicketDetailCondition();
    private boolean seatLayoutExpand = false;
    private int ticketQueryType = TICKET_QUERY_TYPE_NORMAL;
    /**
     * Number of riders on this ticket, set by `setRidePeopleLayout`. When it is above 1, the
     * spoken check text gets the headcount appended.
     */
    private int ticketNum = 0;
    /**
     * Gates the toolbar gift button. Refreshed from each loaded ticket and from each open-ticket
     * result.
     */
    private boolean canGive = true;


    /**
     * Extra key used only by the launch overload that takes a bare linePlanId. `initData` reads it
     * with "" as the default.
     */
    public static final String KEY_DATA_LINE_PLAN_ID = "key_data_line_plan_id";

    /**
     * Of these source values, only `FROM_HOME_TODAY_TICKER` changes behaviour: `initData` then
     * looks the ticket up by linePlanId instead of ticketPrintId.
     */
    public static final int FROM_ORDER = 10;              //从订单页面进入
    public static final int FROM_HOME_TODAY_TICKER = 11;      //从首页-今日行程车票进入
    public static final int FROM_HOME_NONE_TODAY_TICKER = 12; //从首页-非今日行程车票进入

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.show_line_detail)
    TextView mShowLineDetailView;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.help)
    TextView mHelp;
    @BindView(R.id.szt_help)
    TextView mSztHelp;
    @BindView(R.id.btn_pay)
    TextView mPayView;
    @BindView(R.id.cancel_reserved)
    TextView mCancelReserved;

    @BindView(R.id.operation_layout)
    View mOperationLayout;//车票操作的根视图,包括提示语
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    @BindView(R.id.layout_main)
    LinearLayout mMainLayout;
    @BindView(R.id.ticket_start_date)
    TextView mTicketStartDate;
    @BindView(R.id.ticket_start_time)
    TextView mTicketStartTime;
    @BindView(R.id.adapter_user_ticket_rl_qrcode)
    RelativeLayout mTicketQrcodeLayout;
    @BindView(R.id.adapter_user_ticket_szt_date)
    TextView mTicketSztDate;
    @BindView(R.id.adapter_user_ticket_iv_qr_code)
    ImageView mTicketIvQrCode;
    @BindView(R.id.adapter_user_ticket_ll_share)
    LinearLayout mTicketQRShare;
    @BindView(R.id.ticket_start_station)
    TextView mTicketStartStation;
    @BindView(R.id.ticket_end_station)
    TextView mTicketEndStation;
    @BindView(R.id.adapter_user_ticket_fl_valid_area)
    RelativeLayout mTicketFlValidArea;
    @BindView(R.id.ticket_validate_code)
    TextView mTicketValidateCode;
    @BindView(R.id.layout_ticket_validate_code)
    RelativeLayout mTicketValidateCodeLayout;
    @BindView(R.id.adapter_user_ticket_validarea_bg)
    View mTicketValidateBg;
    @BindView(R.id.ticket_bus_no)
    TextView mTicketBusNo;
    @BindView(R.id.ticket_driver_name)
    TextView mTicketDriverName;
    @BindView(R.id.ticket_flag)
    TextView mTicketFlag;
    @BindView(R.id.refund_ticket)
    TextView mRefundTicket;
    @BindView(R.id.alter_ticket)
    TextView mAlterTicket;
    /**
     * Null when the screen was started with only a linePlanId. The line-detail click then builds a
     * substitute from `mTicketDetail`.
     */
    private DayRouteTicketInfo mRouteTicketInfo;
    /**
     * Stays null until `showTicketSuccessV2` runs, and is replaced on every reload.
     */
    private TicketDetail mTicketDetail;//车票详情
    private int mFrom;//车票来源：首页，订单
    @BindView(R.id.ticket_img_checked)
    ImageView mTicketCheckedImg;
    @BindView(R.id.ticket_img_expired)
    ImageView mTicketExpiredImg;

    @BindView(R.id.bottom_hint_text)
    TextView bottomHintText;
    @BindView(R.id.line_no)
    TextView line_no;



    /**
     * Holds whichever marquee animation is running, either on the check code or on the szt code.
     * `stopAnimation` cancels it before a new one starts, so only one runs at a time.
     */
    private ObjectAnimator mAnimator;
    /**
     * Toolbar "gift" button added in `initData`. It is shown for normal tickets and hidden for szt
     * and facePay tickets.
     */
    private TextView sendTicketTv;
    @BindView(R.id.open_ticket_view)
    CheckTicketView mOpenTicketView;
    @BindView(R.id.user_ticket_detail_hint)
    TextView userTicketDetailHint;
    @BindView(R.id.user_ticket_detail_ticket_num)
    TextView userTicketDetailTicketNum;



    @BindView(R.id.start_station_time)
    TextView startStationTime;//上车站时间
    @BindView(R.id.end_station_time)
    TextView endStationTime;//下车站时间
    @BindView(R.id.iv_car)
    ImageView ivCar;
    @BindView(R.id.szt_ticket_check_area_img)
    ImageView sztTicketCheckAreaImg;

    @BindView(R.id.face_ticket_check_area_img)
    ImageView faceTicketCheckAreaImg;
    @BindView(R.id.szt_ticket_no_check_hint)
    TextView sztTicketNoCheckHint;

    @BindView(R.id.layout_szt_operation)
    View mLayoutSztOperation;
    @BindView(R.id.layout_paid)
    View mLayoutPaid;
    @BindView(R.id.bottom_hint_layout)
    View mLayoutBottomHint;

    @BindView(R.id.layout_szt_ticket)
    FrameLayout mSZTTicketLayout;
    @BindView(R.id.layout_normal_ticket)
    FrameLayout mNormalTicketLayout;

    @BindView(R.id.voice_ticket_check_layout)
    RelativeLayout voiceTicketCheckLayout;
    @BindView(R.id.szt_voice_ticket_check_layout)
    RelativeLayout sztVoiceTicketCheckLayout;
    @BindView(R.id.tv_tips)
    TextView tv_tips;//一票一人提示

    private String canntGiveReason;
    private SoundPool mSoundPool;
    /**
     * Maps key 1 to the SoundPool id of the ticket-check chime. `doVoiceTicketCheck` plays that
     * id.
     */
    private HashMap<Integer, Integer> mSoundMap;
    /**
     * Created for each WeChat payment, with the app id that matches the payment's collecting
     * account.
     */
    private IWXAPI msgApi;



    private String mLinePlanId;



    @NonNull
    @Override
    protected TicketDetailNewContract.ITicketDetailNewPresenter initPresenter() {
        // The presenter receives this activity's handler. The same handler carries the Alipay
        // result from the worker thread back into `processMessage`.
        return new TicketDetailNewPresenter(mLifecycleProvider, getHandler());
    }


    @Override
    public void finish() {
        // Every exit reports `RESULT_OK`, so a caller that used `startActivityForResult` always
        // sees success and can refresh its own list.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected int getContentView() {
        return R.layout.module_user_ticket_detail_new;
    }


    @Override
    protected Status getCurrentStatus() {
        // The base class starts in the loading state, but `initData` switches to normal at once;
        // the progress dialog covers the actual loads.
        return Status.STATUS_LOADING;
    }


    @Override
    protected String getPageTitle() {
        return "车票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mStateView.switchStatus(Status.STATUS_NORMAL);
        requestBaseInitMarquee(mToolbar,"车票" );
        sendTicketTv = ToolBarUtils.addBtn2ToolbarRight(mToolbar,LayoutInflater.from(this),"赠票");
        // When gifting is disallowed, the button only toasts the server's reason; otherwise a
        // confirmation dialog comes before any request.
        sendTicketTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!canGive){//车票不允许赠送
                    ToastUtils.showToastCenter(TicketDetailNewActivity.this, mTicketDetail.cannotGiveReason);
                }else{
                    showSendTicketDialog();
                }
            }
        });


        // A missing "from" extra gives 0, which matches none of the `FROM_` constants and takes
        // the ticketPrintId path below when "data" is present.
        mFrom = getIntent().getIntExtra("from",0);
        mRouteTicketInfo = (DayRouteTicketInfo) getIntent().getSerializableExtra("data");
        Bundle extras = getIntent().getExtras();
        mLinePlanId = extras.getString(KEY_DATA_LINE_PLAN_ID, "");
        // Picks the lookup key. Entering from an order with ticket info queries by ticketPrintId
        // with linePlanId blanked. Entering from today's home trip queries by linePlanId, taken
        // from the ticket info or else from the extra, with ticketPrintId blanked. With neither,
        // the condition keeps its initial field values.
        if(mRouteTicketInfo != null && mFrom != FROM_HOME_TODAY_TICKER){
            mCondition.linePlanId = "";
            mCondition.ticketPrintId = mRouteTicketInfo.ticketPrintId;
        }
        if(mFrom == FROM_HOME_TODAY_TICKER){
            if(mRouteTicketInfo != null){
                mCondition.linePlanId = mRouteTicketInfo.linePlanId;
            }else {
                mCondition.linePlanId = mLinePlanId;
            }
            mCondition.ticketPrintId = "";

        }
        // First load. The result arrives in `showTicketSuccessV2` or `showTicketError`.
        mPresenter.getTicketDetail(mCondition);
        initPermission();
        initTicketCheckVoice();
        // Obtains the shared TTS instance up front. `onStop` stops its speech and `onDestroy`
        // destroys it.
        SystemTTS.getInstance(this);
    }

    private void initPermission(){
        String[] PERMISSION = new String[]{
                "android.permission.INTERNET",
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.MODIFY_AUDIO_SETTINGS",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.WRITE_SETTINGS",
                "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_WIFI_STATE",
                "android.permission.CHANGE_WIFI_STATE",
        };
        //收集尚未授予的权限
        List<String> array = new ArrayList<>();
        // Collects only the permissions not yet granted. Request code 123 is handled only by the
        // base call in `onRequestPermissionsResult`, so the answer does not change anything on
        // this screen.
        for (String permission : PERMISSION) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                array.add(permission);
            }
        }
        // When every permission is already granted, the list is empty and no request dialog
        // appears.
        String[] reqPermissionArray = new String[array.size()];
        if (!array.isEmpty()) {
            //请求权限方法
            ActivityCompat.requestPermissions(this, array.toArray(reqPermissionArray), 123);
        }

    }

    private void initTicketCheckVoice() {
        //初始化语音播报-验票
        mSoundPool = new SoundPool.Builder().setMaxStreams(1).build();
        mSoundMap = new HashMap<>();
        // Loads the chime into the pool and keeps its returned sound id under key 1.
        mSoundMap.put(1, mSoundPool.load(this, R.raw.ticket_check, 1));
    }

    //跳转到车票详情
    public static void launchWithLinePlanId(@NonNull Context context,@NonNull DayRouteTicketInfo dayRouteTicketInfo){
        // Plain launch with from type 0 and request code 0.
        launchWithLinePlanId(context,dayRouteTicketInfo,0,0);
    }

    //带请求码跳转到车票详情
    public static void launchWithLinePlanIdAndRequestCode(@NonNull Context context,@NonNull DayRouteTicketInfo dayRouteTicketInfo,int requestCode){
        // Like the plain launch, but with a caller-chosen request code so the caller's
        // `onActivityResult` can recognise this screen's `RESULT_OK`.
        launchWithLinePlanId(context,dayRouteTicketInfo,0,requestCode);
    }

    public static void launchWithLinePlanId(@NonNull Context context,@NonNull DayRouteTicketInfo dayRouteTicketInfo,int fromType){
        launchWithLinePlanId(context,dayRouteTicketInfo,fromType,0);
    }

    /**
     * Takes requestCode before fromType, unlike the four-argument overload it calls, which takes
     * fromType first. The arguments are passed in swapped order to match.
     */
    public static void launchWithLinePlanIdAndRequestCode(@NonNull Context context,@NonNull DayRouteTicketInfo dayRouteTicketInfo,int requestCode,int fromType){
        launchWithLinePlanId(context,dayRouteTicketInfo,fromType,requestCode);
    }

    /**
     * Sends no "data" extra, so `initData` has no ticket info. The linePlanId extra is used only
     * when fromType is `FROM_HOME_TODAY_TICKER`. The context must be an Activity because of the
     * cast below.
     */
    public static void launchWithLinePlanId(@NonNull Context context,@NonNull String linePlanId,int fromType){
        Intent mIntent = new Intent(context, TicketDetailNewActivity.class);
        mIntent.putExtra(KEY_DATA_LINE_PLAN_ID,linePlanId);
        mIntent.putExtra("from",fromType);
        // `CLEAR_TOP` brings an existing instance to the front and finishes the activities above
        // it, rather than stacking a second detail screen.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityCompat.startActivityForResult((Activity) context, mIntent, 0, null);
    }


    /**
     * 即日行程车票详情
     * */
    public static void launchWithLinePlanId(@NonNull Context context,@NonNull DayRouteTicketInfo dayRouteTicketInfo, int fromType,int requestCode) {
        // Passes the whole ticket info as a Serializable, which `initData` reads back from the
        // "data" extra.
        Intent mIntent = new Intent(context, TicketDetailNewActivity.class);
        mIntent.putExtra("data",dayRouteTicketInfo);
        mIntent.putExtra("from",fromType);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityCompat.startActivityForResult((Activity) context, mIntent, requestCode, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both alter and refund reload the same condition. Setting the query type first means that
        // a failed reload, for example after the ticket was refunded away, closes the screen
        // without an error toast.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TICKET_DETAIL_TO_ALTER://改签成功
                    ticketQueryType = TICKET_QUERY_TYPE_FROM_ALTER_REFUND;
                    mPresenter.getTicketDetail(mCondition);
                    break;
                case TICKET_DETAIL_TO_REFUND://退票成功
                    ticketQueryType = TICKET_QUERY_TYPE_FROM_ALTER_REFUND;
                    mPresenter.getTicketDetail(mCondition);
                    break;
            }
        }
    }
    @SuppressWarnings("SwitchIntDef")
    @OnClick(
            {R.id.alter_ticket,
             R.id.refund_ticket,
             R.id.cancel_reserved,
                    R.id.btn_pay,
             R.id.show_line_detail,
             R.id.help,
             R.id.szt_help,
             R.id.voice_ticket_check_layout,
                    R.id.szt_voice_ticket_check_layout,
                    R.id.adapter_user_ticket_ll_share
            })
    public void onClick(View v) {
        // Every bound view routes here. The ticket-dependent cases rely on `mTicketDetail` being
        // loaded.
        switch (v.getId()) {
            case R.id.btn_pay:
                showSelectPayWayDialog();
                break;
            case R.id.adapter_user_ticket_ll_share://二维码车票分享
                shareQRcode();
                break;
            case R.id.cancel_reserved:
                if (mTicketDetail != null) {
                    // Cancelling a reservation exists only for szt and facePay tickets; other
                    // check types ignore the tap.
                    if (mTicketDetail.checkTicketType.equals("szt")) {
                        doCancelReservation();
                    } else if (mTicketDetail.checkTicketType.equals("facePay")) {

                        doCancelFaceReservation();
                    }
                }
                break;
            case R.id.help:
            case R.id.szt_help:
                // Each check type has its own tips adapter; identifycode and qrcode share the
                // generic one.
                if (mTicketDetail != null) {
                    if (mTicketDetail.checkTicketType.equals("szt")) {
                        showSztTips();
                    } else if (mTicketDetail.checkTicketType.equals("facePay")) {
                        showFaceTips();
                    } else {
                        showTips();
                    }
                }
                break;
            case R.id.show_line_detail://查看班次
                if(mRouteTicketInfo != null) {
                    TicketLineDetailActivity.launch(this, mRouteTicketInfo);
                }else{
                    DayRouteTicketInfo dayRouteTicketInfo = new DayRouteTicketInfo();
                    dayRouteTicketInfo.linePlanId = mTicketDetail.linePlanId;//客运订单没有该值
                    dayRouteTicketInfo.ticketPrintId = mTicketDetail.ticketPrintId;
                    dayRouteTicketInfo.routeId = mTicketDetail.lineId;
                    dayRouteTicketInfo.lineType = mTicketDetail.lineType;
                    TicketLineDetailActivity.launch(this, dayRouteTicketInfo);
                }
                break;

            case R.id.refund_ticket://退票
                // Refund and alter both hand over the ticketId and a request code. Their success
                // comes back through `onActivityResult`, which reloads the ticket.
                RefundTicketNewActivity.launch(this, this, TICKET_DETAIL_TO_REFUND, "", mTicketDetail.ticketId);
                break;
            case R.id.alter_ticket://改签
                AlterTicketNewActivity.launch(this, this, TICKET_DETAIL_TO_ALTER, "", mTicketDetail.ticketId);
                break;
            case R.id.voice_ticket_check_layout:
                doVoiceTicketCheck();
                break;
            case R.id.szt_voice_ticket_check_layout:
                doSZTVoiceTicketCheck();
                break;
            default:
                break;
        }

    }

    /**
     * After the rider confirms, the print id and order id go into the condition.
     * `cancelFacePreordain` then reports back through `showOperationSuccess`, which closes the
     * screen, or through `showOperationError`.
     */
    private void doCancelFaceReservation() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否取消预约?")
                .positiveText("确认取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mCondition.ticketPrintId = mTicketDetail.ticketPrintId;
                        mCondition.orderId = mTicketDetail.orderId;
                        mPresenter.cancelFacePreordain(mCondition);
                    }
                })
                .negativeText("暂不")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void doSZTVoiceTicketCheck() {
        // Spoken text for szt tickets: the code spelled out, then "预约", plus the headcount when
        // there is more than one rider. For code "A12" with ticketNum 3, it speaks "A,1,2,预约3人".
        if (!TextUtils.isEmpty(mTicketDetail.identifyCode)) {
            String text0 = splitIdentifyCode();
            String text = "";
            if (ticketNum > 1) {
                text = text0 + "预约" + ticketNum+"人";
            } else {
                text = text0 + "预约";
            }


            SystemTTS.getInstance(this).SpeakText(text);
        }
    }

    /**
     * Plays the chime first and speaks the code 100 ms later, so the speech follows the chime.
     * Nothing happens when there is no identify code.
     */
    private void doVoiceTicketCheck() {
        if (!TextUtils.isEmpty(mTicketDetail.identifyCode)) {
            // The pool is released and nulled in `onDestroy`; this check then skips the chime but
            // still lets the speech run.
            if (mSoundPool != null && mSoundMap != null) {
                mSoundPool.play(mSoundMap.get(1), 1, 1, 0, 0, 1);
            }

            final String text0 = splitIdentifyCode();
            final String text;
            if (ticketNum > 1) {
                text = text0 + ticketNum+"人";
            } else {
                text = text0;
            }

            // Created on the UI thread, so the delayed speech also runs there.
            Handler handler = new Handler();

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    SystemTTS.getInstance(TicketDetailNewActivity.this).SpeakText(text);
                }
            };

            handler.postDelayed(runnable, 100);

        }
    }

    //将验证码逐字以逗号分隔，便于语音逐字播报
    private String splitIdentifyCode() {
        // Puts a comma after every character so TTS reads the digits one by one. For "385" it
        // returns "3,8,5," including the trailing comma; an empty code gives "".
        StringBuilder codeBui = new StringBuilder();
        for (int i = 0; i < mTicketDetail.identifyCode.length(); i++) {
            codeBui.append(mTicketDetail.identifyCode.charAt(i));
            codeBui.append(",");
        }
        return codeBui.toString();
    }

    /**
     * Same flow as the facePay cancel, but calls `cancelPreordain`. Success closes the screen
     * through `showOperationSuccess`.
     */
    private void doCancelReservation() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否取消预约?")
                .positiveText("确认取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mCondition.ticketPrintId = mTicketDetail.ticketPrintId;
                        mCondition.orderId = mTicketDetail.orderId;
                        mPresenter.cancelPreordain(mCondition);
                    }
                })
                .negativeText("暂不")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the rider must pick "确定" or "取消".
     * Gifting acts on the first giftable ticket among the unused ones, not necessarily on the
     * ticket on screen.
     */
    private void showSendTicketDialog() {
        new MaterialDialog.Builder(this)
                .title("温馨提示")
                .content("赠送的车票，赠送人和受赠人都不能进行退票或改签，确定要赠送车票吗？")
                .cancelable(false)
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        TicketDetail shareTicket = getShareTicket();
                        // With nothing giftable, the first non-giftable unused ticket's reason is
                        // toasted, if it has one, and no request is made.
                        if(shareTicket == null){

                            //没有可赠送的车票时，提示第一张不可赠送车票的原因
                            for (TicketDetail ticketDetail : mTicketDetail.unusedTicketList) {
                                if(!ticketDetail.canGive){
                                    shareTicket = ticketDetail;
                                    break;
                                }
                            }

                            if(shareTicket!= null && !TextUtils.isEmpty(shareTicket.cannotGiveReason)){
                                ToastUtils.showToastCenter(TicketDetailNewActivity.this, shareTicket.cannotGiveReason);
                            }
                            return;
                        }
                        // Points the condition at the chosen ticket before `share`. The share link
                        // comes back in `showShareSuccess`.
                        if(shareTicket.canGive){
                            mCondition.ticketPrintId = shareTicket.ticketPrintId;
                            showProcessDialog();
                            mPresenter.share(mCondition);
                        }else {
                            if(!TextUtils.isEmpty(shareTicket.cannotGiveReason)){
                                ToastUtils.showToastCenter(TicketDetailNewActivity.this, shareTicket.cannotGiveReason);
                            }

                        }

                    }
                })
                .negativeText("取消")
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the TTS engine, stops any marquee, and frees the sound pool. The pool is nulled
        // so `doVoiceTicketCheck` skips the chime afterwards.
        SystemTTS.getInstance(this).destroy();
        stopAnimation();
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @Subscribe
    @Override
    public void onNotify(final EventBusEvent event) {
        // The WeChat payment result arrives as an EventBus event whose extra is the SDK's
        // `BaseResp`. The event can be delivered off the main thread, so the handling is moved to
        // the UI thread before touching views.
        super.onNotify(event);
        if (event.getType() == EventType.TYPE_PAY) {//微信支付结果
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BaseResp response = (BaseResp) event.getExtra();
                    processPay(response);
                }
            });
        }
    }

    private void processPay(BaseResp response) {
        // Any code other than success or user cancel counts as failure. Only success re-queries
        // the ticket; the server state is the one shown.
        if (response.errCode == BaseResp.ErrCode.ERR_OK) {
            // The progress dialog stays up until the reload answers, at which point
            // `showTicketSuccessV2` or `showTicketError` dismisses it.
            ToastUtils.showToastCenter(TicketDetailNewActivity.this, "支付成功");
            showProcessDialog();
            mPresenter.getTicketDetail(mCondition);
        } else if (response.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            dismissProcessDialog();
            ToastUtils.showToastCenter(TicketDetailNewActivity.this, "支付取消");
        } else {
            dismissProcessDialog();
            ToastUtils.showToastCenter(TicketDetailNewActivity.this, "支付失败");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops speech whenever the screen is no longer visible, so a read-out does not continue
        // over another screen.
        SystemTTS.getInstance(this).stop();
    }

    @Override
    protected void processMessage(Message msg) {
        super.processMessage(msg);
        // Only the Alipay result is handled here, and other messages go to the base class. The
        // progress dialog from `weakAlipay` is dismissed first; on the 9000 branch a new one
        // covers the reload.
        if (msg.what == ALIPAY_SDK_FLAG) {//支付宝支付结果
            dismissProcessDialog();
            String result = (String) msg.obj;
            int resultCode = getAliptResultCode(result);
            // Each status code maps to its toast. 9000 is the only one that reloads the ticket,
            // and -1 is what the parser returns when no resultStatus segment is found.
            switch (resultCode) {
                case 9000:
                    //支付结果以服务器为准，重新查询车票详情
                    showProcessDialog();
                    ToastUtils.showToastCenter(TicketDetailNewActivity.this, getResources().getString(R.string.order_pay_success));
                    mPresenter.getTicketDetail(mCondition);
                    break;
                case 4000:
                    ToastUtils.showToastCenter(TicketDetailNewActivity.this, "订单支付失败");
                    break;
                case 6001:
                    ToastUtils.showToastCenter(TicketDetailNewActivity.this, "支付取消");
                    break;
                case 8000:
                    ToastUtils.showToastCenter(TicketDetailNewActivity.this, getString(R.string.order_is_process));
                    break;
                case 6002:
                    ToastUtils.showToastCenter(TicketDetailNewActivity.this, "网络连接出错了！");
                    break;
                case -1:
                    ToastUtils.showToastCenter(TicketDetailNewActivity.this, "未知错误");
                    break;
                default:
                    ToastUtils.showToastCenter(TicketDetailNewActivity.this, getResources().getString(R.string.unknow_error));
                    break;
            }
        }
    }

    /**
     * Splits on ";" and reads the number between the first "{" and "}" of the segment starting
     * with "resultStatus". For "resultStatus={6001};memo={}" it returns 6001. If several segments
     * match, the last one wins; a non-numeric value makes `parseInt` throw.
     */
    private int getAliptResultCode(String result) {
        int resultCode = -1;
        String[] keyAndValue = result.split(ALIPAY_SEPERATER);
        for (String str : keyAndValue) {
            if (str.startsWith("resultStatus")) {
                String code = str.substring(str.indexOf("{") + 1, str.indexOf("}"));
                resultCode = Integer.parseInt(code);
            }
        }
        return resultCode;
    }


    @Override
    public void showTicketSuccessV2(List<TicketDetail> ticketDetails) {
        // Only the first element of the list is shown, and a null first element closes the screen.
        // Storing its ticketPrintId in the condition makes later reloads and actions target this
        // exact ticket.
        dismissProcessDialog();
        ticketQueryType = TICKET_QUERY_TYPE_NORMAL;
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mTicketDetail = ticketDetails.get(0);
        if (mTicketDetail == null) {
            finish();
            return;
        }
        // Gift state is copied here because the toolbar button reads the field, not the detail.
        canGive = mTicketDetail.canGive;
        canntGiveReason = mTicketDetail.cannotGiveReason;
        mCondition.ticketPrintId = mTicketDetail.ticketPrintId;
        initView();
        checkOpenTicket();

    }

    //已有打开的车票且仍有未打开的车票时，提示是否全部打开
    private void checkOpenTicket() {
        // Prompts only while the ticket is still valid and some seats are already opened while
        // others are not. With 2 opened and 1 unused, the text reads "您有1张未打开的车票，是否全部打开", and
        // confirming opens every unused print id in one request.
        if (!mTicketDetail.isTicketExpried() && mTicketDetail.openTicketSeatList.size() != 0
                && mTicketDetail.unusedTicketSeatList.size() != 0) {
            String content = "您有" + mTicketDetail.unusedTicketSeatList.size() + "张未打开的车票，是否全部打开";
            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .customView(R.layout.dialog_ticket_detail_cocustom, false)
                    .title("提示")
                    .positiveText(R.string.ok)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            showProcessDialog();
                            mCondition.ticketPrintId = getTicketPrintId(mTicketDetail.unusedTicketList);
                            // When the unused list is empty, `getTicketPrintId` gives "" and no
                            // request is sent.
                            if (!TextUtils.isEmpty(mCondition.ticketPrintId)) {
                                mPresenter.openTicket(mCondition);
                            }
                        }
                    })
                    .negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .cancelable(false)
                    .show();
            // The message goes into the custom layout's text view after the dialog exists. The
            // window is then centred and shifted down by 150 px before being shown again so the
            // new attributes take effect.
            TextView contentView = (TextView) materialDialog.getCustomView().findViewById(R.id.dialog_ticket_detail_content);
            contentView.setText(content);
            Window window = materialDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attributes.y = 150;
            window.setAttributes(attributes);
            materialDialog.show();
        }
    }

    @Override
    public void showOperationSuccess(String message) {
        // Used for cancel-reservation results. Closing the screen reports `RESULT_OK` through
        // `finish`, which lets the previous page refresh.
        dismissProcessDialog();
        //成功之后设置上一页也刷新
        ToastUtils.showToastCenter(this, message);
        finish();
    }

    @Override
    public void showOperationError(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(TicketDetailNewActivity.this, message);
    }

    @Override
    public void showTicketError(String error) {
        dismissProcessDialog();
        // Any load failure closes the screen. The toast is shown only for a normal load, because
        // after an alter or refund the ticket may be gone on purpose.
        if (ticketQueryType != TICKET_QUERY_TYPE_FROM_ALTER_REFUND) {
            ticketQueryType = TICKET_QUERY_TYPE_NORMAL;
            ToastUtils.showToastCenter(this, error);
        }
        finish();
    }


    @Override
    public void showOpenTicketSuccess(TicketDetail ticketDetail) {
        // Updates the gift flags from the open result, reads the code aloud, then reloads so the
        // opened layout and the new code are shown.
        canGive = ticketDetail.canGive;
        canntGiveReason = ticketDetail.cannotGiveReason;
        dismissProcessDialog();
        doVoiceTicketCheck();

        mPresenter.getTicketDetail(mCondition);
    }

    @Override
    public void showOpenTicketForbidden(TicketDetail ticketDetail) {
        dismissProcessDialog();
        // Shows when the ticket may be opened, using `openCodeTime`. Whichever way the dialog
        // closes, `initView` re-renders so the slider returns to its start.
        new MaterialDialog.Builder(this)
                .title(R.string.tips)
                .cancelable(true)
                .content(R.string.can_not_open_ticket_now, ticketDetail.openCodeTime)
                .positiveText(R.string.confirm)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        initView();
                    }
                })
                .show();
    }


    @Override
    public void showCheckTicketOpenFailed(String error) {
        // A failed pre-open check is treated exactly like a failed open: a toast and a re-render.
        showOpenTicketFail(error);
    }

    @Override
    public void showOpenTicketFail(String reason) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(TicketDetailNewActivity.this, reason);
        // Re-rendering resets the slider, which the rider has already dragged to the end.
        initView();

    }

    @Override
    public void showPayment(Payment pay) {
        // A null payment only clears the dialog. Otherwise the payment type string picks the SDK,
        // and an unknown type only toasts.
        dismissProcessDialog();
        if (pay == null) {
            return;
        }

        if ("wechat".equals(pay.paymentType)) {
            weakWxPay(pay);
        } else if ("alipay".equals(pay.paymentType)) {
            weakAlipay(pay);
        } else {
            ToastUtils.showToastCenter(TicketDetailNewActivity.this, "错误的支付类型");
        }
    }

    /**
     * `PayTask.pay` blocks until the Alipay flow ends, so it runs on a new thread. Its raw result
     * string is posted to the handler with `ALIPAY_SDK_FLAG` and decoded in `processMessage`.
     */
    private void weakAlipay(Payment pay) {
        showProcessDialog();
        final String alipayStr = pay.alipayStr;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(TicketDetailNewActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(alipayStr, true);
                Message msg = new Message();
                msg.what = ALIPAY_SDK_FLAG;
                msg.obj = result;
                getHandler().sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void weakWxPay(Payment pay) {
        // The app id and partner id both come from the payment's collecting account, which is also
        // stored on the App instance before the request.
        App.getInstance().setShroffAccount(pay.shroffAccount);
        msgApi = WXAPIFactory.createWXAPI(TicketDetailNewActivity.this, PayUtils.getWechatAppId(pay.shroffAccount), true);

        //微信客户端需支持支付接口
        if (msgApi.getWXAppSupportAPI() >= 570425345) {
            showProcessDialog();
            final PayReq request = new PayReq();
            request.appId = PayUtils.getWechatAppId(pay.shroffAccount);
            request.partnerId = PayUtils.getWechatPartenerId(pay.shroffAccount);
            request.prepayId = pay.wechatPrepayId;
            // The package field is a fixed literal, while the prepay id, nonce, timestamp and
            // signature all come from the server's Payment. The result returns later through an
            // EventBus `TYPE_PAY` event to `processPay`.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = pay.wechatNonceStr;
            request.timeStamp = pay.timestamp;
            request.sign = pay.wechatSign;
            msgApi.sendReq(request);
            PayPageKeeper.getInstanc().setPayPage(0);
        } else {
            ToastUtils.showToastCenter(TicketDetailNewActivity.this, getResources().getString(R.string.message_is_not_supply_pay));
        }
    }


    @Override
    public void showShareSuccess(TicketShare share) {
        dismissProcessDialog();

        // Builds the gift share sheet from the server's title, description and link, tagged with
        // the "giveTicket" action.
        SocialShareDialog shareDialog = new SocialShareDialog(this, "赠送");
        ShareModel shareModel = new ShareModel();
        shareModel.setShareAction("giveTicket");
        shareModel.setTitle(share.title);
        shareModel.setContent(share.desc);
        shareModel.setShareUrl(share.url);
        shareDialog.setShareModel(shareModel);
        shareDialog.show();

    }

    //开票条件view显示
    @Override
    public void showCanOpenTicketSuccess(CanOpenTicketResult canOpenTicketResult) {
        // When opening is allowed, the check code and the voice button appear and the code gets a
        // marquee; facePay also shows a static face image. When it is not allowed, the code and
        // voice button hide, a hint appears, and a frame animation for the check type starts
        // instead. Both branches set the same bottom hint.
        if (canOpenTicketResult.canOpenTicket) {
            bottomHintText.setText("如无法乘车请及时取消预约或补票");
            mTicketSztDate.setVisibility(View.VISIBLE);
            sztVoiceTicketCheckLayout.setVisibility(View.VISIBLE);
            sztTicketCheckAreaImg.setVisibility(View.GONE);
            sztTicketNoCheckHint.setVisibility(View.GONE);

            if (mTicketDetail.checkTicketType.equals("szt")) {
                sztTicketCheckAreaImg.setVisibility(View.GONE);
                faceTicketCheckAreaImg.setVisibility(View.GONE);
            } else if (mTicketDetail.checkTicketType.equals("facePay")) {
                sztTicketCheckAreaImg.setVisibility(View.GONE);
                faceTicketCheckAreaImg.setVisibility(View.VISIBLE);
                faceTicketCheckAreaImg.setImageResource(R.drawable.bg_face_pay_ticket);
            }
            starSZTAnimation();
        } else {
            bottomHintText.setText("如无法乘车请及时取消预约或补票");
            mTicketSztDate.setVisibility(View.GONE);
            sztVoiceTicketCheckLayout.setVisibility(View.GONE);
            sztTicketNoCheckHint.setVisibility(View.VISIBLE);
            if (mTicketDetail.checkTicketType.equals("szt")) {
                sztTicketCheckAreaImg.setVisibility(View.VISIBLE);
                faceTicketCheckAreaImg.setVisibility(View.GONE);
                sztTicketCheckAreaImg.setImageResource(R.drawable.bg_animation_szt_ticket_check_area);
                // The cast assumes the drawable resource set just above is an animation list.
                AnimationDrawable anim = (AnimationDrawable) sztTicketCheckAreaImg.getDrawable();
                anim.start();
            } else if (mTicketDetail.checkTicketType.equals("facePay")) {
                sztTicketCheckAreaImg.setVisibility(View.GONE);
                faceTicketCheckAreaImg.setVisibility(View.VISIBLE);
                faceTicketCheckAreaImg.setImageResource(R.drawable.bg_animation_face_ticket_check_area);
                AnimationDrawable anim = (AnimationDrawable) faceTicketCheckAreaImg.getDrawable();
                anim.start();
            }
        }
    }


    @Override
    public void showCheckTicketOpen(boolean canOpen, String openTime) {
        // When opening is allowed, a warning explains that an opened ticket cannot be refunded.
        // Cancelling re-renders to reset the slider.
        dismissProcessDialog();
        if (canOpen) {
            new MaterialDialog.Builder(this)
                    .title(R.string.tips)
                    .cancelable(false)
                    .content(R.string.open_ticket_will_not_refund)
                    .positiveText(R.string.i_have_know_about_that)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            showProcessDialog();
                            mCondition.ticketPrintId = getTicketPrintId(mTicketDetail.unusedTicketList);
                            if (!TextUtils.isEmpty(mCondition.ticketPrintId)) {
                                mPresenter.openTicket(mCondition);
                            }
                        }
                    })
                    .negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            initView();
                        }
                    }).checkBoxPromptRes(R.string.not_warm_anymore, false, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking the box stores false under "is_check_ticket". The slider's `onEnd`
                    // reads the key with a default of true, so after ticking it skips this server
                    // check and opens directly.
                    DBUtils.write("is_check_ticket", !isChecked);//勾选后不再提示开票即验票
                }
            }).show();

        } else {

            // When opening is not allowed and no open time is given, no dialog is shown.
            if (ValidateUtils.isNotEmptyText(openTime)) {
                new MaterialDialog.Builder(this)
                        .title(R.string.tips)
                        .cancelable(true)
                        .content(R.string.can_not_open_ticket_now, openTime)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                mOpenTicketView.reset();
                            }
                        })
                        .dismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                initView();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Rebuilds the whole screen from `mTicketDetail`. It runs after each load and after dialogs
     * that must put the slider back.
     */
    private void initView() {
        //显示班次号
        line_no.setText(mTicketDetail.lineNo);

        if (!TextUtils.isEmpty(mTicketDetail.busTypeImg)) {
            ivCar.setVisibility(View.VISIBLE);
            Glide.with(this).load(mTicketDetail.busTypeImg).into(ivCar);
        } else {
            ivCar.setVisibility(View.GONE);
        }
        if (mTicketDetail.onStation != null) {
            mTicketStartStation.setText(mTicketDetail.onStation.stationName);
            startStationTime.setText(mTicketDetail.onStation.arriveTime);
        }
        if (mTicketDetail.offStation != null) {
            mTicketEndStation.setText(mTicketDetail.offStation.stationName);
            endStationTime.setText(mTicketDetail.offStation.arriveTime);
        }

        StringBuilder ticketTimeBui = new StringBuilder();
        ticketTimeBui.append("班次" + mTicketDetail.ticketTime);//设置时间

        if (!TextUtils.isEmpty(mTicketDetail.lineMode)) {
            if ("quality".equals(mTicketDetail.lineMode)) {
                ticketTimeBui.append(" • 一人一座");//座位模式
            } else {
                ticketTimeBui.append(" • 不限座位");//座位模式

            }
        }
        mTicketStartTime.setText(ticketTimeBui);//设置时间

        // `ticketDate` must split on "-" into at least three parts, for year, month and day; fewer
        // parts make the indexing throw.
        String[] _date = mTicketDetail.ticketDate.split("-");
        mTicketStartDate.setText(_date[0] + "年" + _date[1] + "月" + _date[2] + "日");
        mTicketDriverName.setText(mTicketDetail.driverName);
        mTicketBusNo.setText(mTicketDetail.busNo);

        // Enable states come directly from the server's flags; the views still receive clicks only
        // when enabled.
        mAlterTicket.setEnabled(mTicketDetail.canAlter);
        mRefundTicket.setEnabled(mTicketDetail.canRefund);
        mCancelReserved.setEnabled(mTicketDetail.canCancelReservation);


        if (mTicketDetail.isOtherGive) {//赠送车票
            mTicketFlag.setVisibility(View.VISIBLE);
        } else {
            mTicketFlag.setVisibility(View.GONE);
        }


        // Cancels the previous marquee before the type-specific setup may start a new one in the
        // shared animator field.
        stopAnimation();

        if (mTicketDetail.checkTicketType.equals("szt")) {//深圳通

            mHelp.setVisibility(View.GONE);
            mSztHelp.setVisibility(View.VISIBLE);
            // The szt layout, and with it the can-open query, is set up only when `ticketSize` is
            // exactly 1.
            if (mTicketDetail.ticketSize == 1) {
                setSztTicket();
                userTicketDetailHint.setText("上车时主动出示给司机验票");
            }
        } else if (mTicketDetail.checkTicketType.equals("facePay")) {//刷脸
            setFaceTicket();
            userTicketDetailHint.setText("上车时请在车载人脸识别设备前扫脸验票");
        } else {//非深圳通
            mHelp.setVisibility(View.VISIBLE);
            mSztHelp.setVisibility(View.GONE);
            setNormalTicket();
            userTicketDetailHint.setText("验票后将无法退票");
        }
        // The headcount is computed after the layout, so `ticketNum` is current before any later
        // voice read-out.
        setRidePeopleLayout();
    }

    /**
     * A repurchased ticket hides the hint and operations and shows the paid layout. Afterwards the
     * unconditional lines make cancel and pay visible and the operation layout gone in every case,
     * so for those views the later calls override the branch.
     */
    private void setFaceTicket() {//设置刷脸车票

        if (mTicketDetail.isRepurchase) {
            mLayoutBottomHint.setVisibility(View.GONE);
            mLayoutPaid.setVisibility(View.VISIBLE);
            mLayoutSztOperation.setVisibility(View.GONE);
            mOperationLayout.setVisibility(View.GONE);
        } else {
            mLayoutBottomHint.setVisibility(View.VISIBLE);
            mLayoutSztOperation.setVisibility(View.VISIBLE);
            mCancelReserved.setVisibility(View.VISIBLE);
            mPayView.setVisibility(View.VISIBLE);
        }
        tv_tips.setVisibility(View.INVISIBLE);
        sendTicketTv.setVisibility(View.GONE);
        mNormalTicketLayout.setVisibility(View.GONE);
        mSZTTicketLayout.setVisibility(View.VISIBLE);
        mOperationLayout.setVisibility(View.GONE);
        mCancelReserved.setVisibility(View.VISIBLE);
        mPayView.setVisibility(View.VISIBLE);
        mTicketDetail.ticketDate.split("-");
        //放置刷脸验票码
        mTicketSztDate.setText(mTicketDetail.identifyCode);
        // Asks the server whether the face ticket can be opened now; `showCanOpenTicketSuccess`
        // then finishes the layout.
        mPresenter.getCanOpenTicket(mTicketDetail.ticketPrintId);

    }

    /**
     * Normal tickets show the gift button and the refund and alter operations, and hide the
     * cancel-reservation button.
     */
    private void setNormalTicket() {//设置普通车票
        mNormalTicketLayout.setVisibility(View.VISIBLE);
        mSZTTicketLayout.setVisibility(View.GONE);
        mLayoutSztOperation.setVisibility(View.GONE);
        mOperationLayout.setVisibility(View.VISIBLE);
        sendTicketTv.setVisibility(View.VISIBLE);
        mCancelReserved.setVisibility(View.GONE);
        bottomHintText.setText("每月可全额退票3次，超限将收取20%违约金");

        mTicketCheckedImg.setVisibility(View.GONE);//验证码下方盾牌图标
        //车票失效图样
        if (mTicketDetail.isTicketExpried()) {
            mTicketExpiredImg.setVisibility(View.VISIBLE);
        } else {
            mTicketExpiredImg.setVisibility(View.GONE);
        }

        if ("identifycode".equals(mTicketDetail.checkTicketType)) {//验证码
            mTicketQrcodeLayout.setVisibility(View.GONE);
            mTicketFlValidArea.setVisibility(View.GONE);
            voiceTicketCheckLayout.setVisibility(View.GONE);


            // An unused ticket shows a grey placeholder. While still valid, it also offers the
            // slider; dragging it to the end starts the open flow.
            if ("unused".equals(mTicketDetail.status)) {
                //车票背景
                Drawable background = TicketUitls.getShapeDrawableByColor(CommonUtils.getColor(R.color.divider_gray));
                mTicketValidateBg.setBackgroundDrawable(background);
                mTicketValidateCode.setText(StringUtils.getString(R.string.valid_area));

                mTicketValidateCode.setTextColor(CommonUtils.getColor(R.color.valid_code_color_disable));

                if(this.mTicketDetail.isTicketExpried()){
                    mTicketFlValidArea.setVisibility(View.VISIBLE);
                    voiceTicketCheckLayout.setVisibility(View.INVISIBLE);
                    //车票滑动显示条的控件===>隐藏
                    mOpenTicketView.setVisibility(View.GONE);
                }else{
                    //车票滑动显示条的控件===>显示
                    mOpenTicketView.setVisibility(View.VISIBLE);
                    mOpenTicketView.reset();
                    mOpenTicketView.setListener(new CheckTicketView.OnStateListener() {
                        @Override
                        public void onEnd() {
                            // "is_check_ticket" defaults to true, which means first asking the
                            // server through `checkCanOpenTicket`, answered in
                            // `showCheckTicketOpen`. Once the rider ticks "don't remind", all
                            // unused print ids are opened at once.
                            boolean isCheckTicket = DBUtils.read("is_check_ticket", true);
                            if (isCheckTicket) {
                                mCondition.ticketPrintId = mTicketDetail.ticketPrintId;
                                mPresenter.checkCanOpenTicket(mCondition);
                            } else {
                                mCondition.ticketPrintId = getTicketPrintId(mTicketDetail.unusedTicketList);
                                if (!TextUtils.isEmpty(mCondition.ticketPrintId)) {
                                    mPresenter.openTicket(mCondition);
                                }
                            }
                        }
                    });
                }


            }else if(("opened".equals(mTicketDetail.status))){
                mTicketFlValidArea.setVisibility(View.VISIBLE);
                voiceTicketCheckLayout.setVisibility(View.VISIBLE);
                //车票滑动显示条的控件===>隐藏
                mOpenTicketView.setVisibility(View.GONE);

                // The colour starts fully transparent. If `colorStr` fails to parse, the exception
                // is swallowed and the check-code background stays transparent.
                int color = Color.argb(0, 0, 0, 0);
                try {
                    color = Color.parseColor(mTicketDetail.colorStr);
                } catch (Exception e) {
                }

                mTicketValidateCode.setText(mTicketDetail.identifyCode);
                tv_tips.setVisibility(View.INVISIBLE);

                mTicketValidateCode.setTextColor(Color.WHITE);
                starAnimation();


                // An expired opened ticket keeps its code but gets a grey background, and the
                // share button is hidden.
                if (!mTicketDetail.isTicketExpried()) {
                    Drawable background = TicketUitls.getShapeDrawableByColor(color);
                    mTicketValidateBg.setBackgroundDrawable(background);
                } else {
                    Drawable background = TicketUitls.getShapeDrawableByColor(CommonUtils.getColor(R.color.divider_gray));
                    mTicketValidateBg.setBackgroundDrawable(background);
                }

                if(mTicketDetail.isTicketExpried()){
                    mTicketQRShare.setVisibility(View.GONE);
                }else{
                    mTicketQRShare.setVisibility(View.VISIBLE);
                }
            }





        } else if ("qrcode".equals(mTicketDetail.checkTicketType)) {//二维码
            // A null QR bitmap becomes an empty `ColorDrawable`, so any previous image is cleared
            // instead of being left on screen.
            mTicketQrcodeLayout.setVisibility(View.VISIBLE);
            bottomHintText.setText("");
            mTicketFlValidArea.setVisibility(View.GONE);
            voiceTicketCheckLayout.setVisibility(View.GONE);
            //车票滑动显示条的控件===>隐藏
            mOpenTicketView.setVisibility(View.GONE);
            Drawable withQrCode = null;
            Bitmap qr_code;
            qr_code = TicketUitls.generateQRCode(mTicketDetail.qrCode, mTicketDetail.ticketPrintId, mTicketDetail.linePlanId, mTicketDetail.ticketDate, "001");
            if (qr_code == null) {
                withQrCode = new ColorDrawable();
            } else {
                withQrCode = new BitmapDrawable(qr_code);
            }
            mTicketIvQrCode.setImageDrawable(withQrCode);
        }
    }


    /**
     * Same visibility rules as the facePay setup, with the szt-specific bottom hint. The identify
     * code is shown in the szt field, and the can-open query that follows finishes the layout.
     */
    private void setSztTicket() {//深圳通车票
        if (mTicketDetail.isRepurchase) {
            mLayoutBottomHint.setVisibility(View.GONE);
            mLayoutPaid.setVisibility(View.VISIBLE);
            mLayoutSztOperation.setVisibility(View.GONE);
            mOperationLayout.setVisibility(View.GONE);
        } else {

            mLayoutBottomHint.setVisibility(View.VISIBLE);
            mLayoutSztOperation.setVisibility(View.VISIBLE);
            mCancelReserved.setVisibility(View.VISIBLE);
            mPayView.setVisibility(View.VISIBLE);
        }
        tv_tips.setVisibility(View.INVISIBLE);
        sendTicketTv.setVisibility(View.GONE);
        mNormalTicketLayout.setVisibility(View.GONE);
        mSZTTicketLayout.setVisibility(View.VISIBLE);
        mOperationLayout.setVisibility(View.GONE);
        bottomHintText.setText("上车时请用已绑定的深圳通刷卡支付车票");
        mTicketDetail.ticketDate.split("-");
        mTicketSztDate.setText(mTicketDetail.identifyCode);
        final List<String> numberList = mTicketDetail.sztCard;
        if (ValidateUtils.isNotEmptyList(numberList)) {
            StringBuilder combinNum = new StringBuilder();
            for (int i = 0; i < numberList.size(); i++) {
                if (i == numberList.size() - 1) {
                    combinNum.append(numberList.get(i));
                } else {
                    combinNum.append(numberList.get(i) + "  |  ");
                }
            }
        }
        mPresenter.getCanOpenTicket(mTicketDetail.ticketPrintId);//预约执行开票查询

    }


    /**
     * For qrcode tickets and for valid tickets of the other types, opened seats are counted once
     * any exist; otherwise unused seats are counted. With 2 opened and 3 unused, the screen shows
     * "2张". When both lists are empty, the text and `ticketNum` keep their previous values.
     */
    private void setRidePeopleLayout() {
        if (mTicketDetail.checkTicketType.equals("qrcode")) {//二维码
            if ((mTicketDetail.openTicketSeatList.size() == 0) && (mTicketDetail.unusedTicketSeatList.size() > 0)) {
                userTicketDetailTicketNum.setText(mTicketDetail.unusedTicketSeatList.size() + "张");
                ticketNum = mTicketDetail.unusedTicketSeatList.size();
            } else if ((mTicketDetail.openTicketSeatList.size() > 0) && (mTicketDetail.unusedTicketSeatList.size() > 0)) {
                userTicketDetailTicketNum.setText(mTicketDetail.openTicketSeatList.size() + "张");
                ticketNum = mTicketDetail.openTicketSeatList.size();
            } else if ((mTicketDetail.openTicketSeatList.size() > 0) && (mTicketDetail.unusedTicketSeatList.size() == 0)) {
                userTicketDetailTicketNum.setText(mTicketDetail.openTicketSeatList.size() + "张");
                ticketNum = mTicketDetail.openTicketSeatList.size();
            }
        } else {//国标验证码
            // An expired ticket counts opened and unused seats together, so 1 opened and 2 unused
            // gives "3张".
            if (mTicketDetail.isTicketExpried()) {
                List<Object> list = new ArrayList<>();
                if (ValidateUtils.isNotEmptyList(mTicketDetail.openTicketSeatList)) {
                    list.addAll(mTicketDetail.openTicketSeatList);
                }
                if (ValidateUtils.isNotEmptyList(mTicketDetail.unusedTicketSeatList)) {
                    list.addAll(mTicketDetail.unusedTicketSeatList);
                }
                if (ValidateUtils.isNotEmptyList(list)) {
                    userTicketDetailTicketNum.setText(list.size() + "张");
                    ticketNum = list.size();
                } else {
                    userTicketDetailTicketNum.setText(0 + "张");
                    ticketNum = 0;
                }
            } else {
                if ((mTicketDetail.openTicketSeatList.size() == 0) && (mTicketDetail.unusedTicketSeatList.size() > 0)) {
                    userTicketDetailTicketNum.setText(mTicketDetail.unusedTicketSeatList.size() + "张");
                    ticketNum = mTicketDetail.unusedTicketSeatList.size();
                } else if ((mTicketDetail.openTicketSeatList.size() > 0) && (mTicketDetail.unusedTicketSeatList.size() > 0)) {
                    userTicketDetailTicketNum.setText(mTicketDetail.openTicketSeatList.size() + "张");
                    ticketNum = mTicketDetail.openTicketSeatList.size();
                } else if ((mTicketDetail.openTicketSeatList.size() > 0) && (mTicketDetail.unusedTicketSeatList.size() == 0)) {
                    userTicketDetailTicketNum.setText(mTicketDetail.openTicketSeatList.size() + "张");
                    ticketNum = mTicketDetail.openTicketSeatList.size();
                }

            }
        }
    }

    //以逗号拼接车票打印号，列表为空时返回空串
    private String getTicketPrintId(List<TicketDetail> ticketDetails) {
        // Joins the print ids with commas and drops the last comma, so ["a","b"] becomes "a,b". An
        // empty list returns "", and callers use that to skip the open request.
        if (ticketDetails.size() > 0) {
            StringBuilder idsBui = new StringBuilder();
            for (TicketDetail item : ticketDetails) {
                idsBui.append(item.ticketPrintId);
                idsBui.append(",");
            }
            return idsBui.toString().substring(0, idsBui.length() - 1);//移除最后一个逗号
        }
        return "";
    }

    /**
     * Shares a screenshot of the main layout taken from its drawing cache, using share type 2 with
     * three channels removed.
     */
    private void shareQRcode() {
        mMainLayout.setDrawingCacheEnabled(true);
        mMainLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        Bitmap bitmap = mMainLayout.getDrawingCache();

        SocialShareDialog shareDialog = new SocialShareDialog(TicketDetailNewActivity.this);
        shareDialog.remove("朋友圈");
        shareDialog.remove("QQ");
        shareDialog.remove("复制链接");
        ShareModel shareModel = new ShareModel();
        shareModel.setBitmap(bitmap);
        shareModel.setShareType(2);
        shareDialog.setShareModel(shareModel);
        shareDialog.show();
    }


    private void showTips() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title("乘车须知")
                .customView(R.layout.module_dialog_user_ticket_tips, true)
                .build();
        View view = materialDialog.getCustomView();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // Three item strings "1" to "3" are passed to the adapter, one per tip row.
        List<String> data = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            data.add("" + i);
        }
        TipsAdapter tipsAdapter = new TipsAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(TicketDetailNewActivity.this));
        recyclerView.setAdapter(tipsAdapter);
        materialDialog.show();
    }

    private void showFaceTips() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title("乘车须知")
                .customView(R.layout.module_dialog_user_ticket_tips, true)
                .build();
        View view = materialDialog.getCustomView();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        List<String> data = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            data.add("" + i);
        }
        FaceTipsAdapter faceTipsAdapter = new FaceTipsAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(TicketDetailNewActivity.this));
        recyclerView.setAdapter(faceTipsAdapter);
        materialDialog.show();
    }


    private void showSztTips() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title("乘车须知")
                .customView(R.layout.module_dialog_user_ticket_tips, true)
                .build();
        View view = materialDialog.getCustomView();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        List<String> data = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            data.add("" + i);
        }
        SztTipsAdapter sztTipsAdapter = new SztTipsAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(TicketDetailNewActivity.this));
        recyclerView.setAdapter(sztTipsAdapter);
        materialDialog.show();
    }

    private void starAnimation() {
        // No marquee on an expired ticket.
        if (mTicketDetail.isTicketExpried()) {
            return;
        }

        //屏幕卷动的宽度
        //1-measure
        mTicketValidateCode.measure(0, 0);
        // `measure(0, 0)` measures with no size limits, giving the text's natural width before
        // layout.
        int textWidth = mTicketValidateCode.getMeasuredWidth();
        // The swing is half the width left over beside the text. With a 1080 px screen, 71.04 dp
        // at about 213 px and text 300 px wide, it is (1080 − 213 − 300) / 2 = 283 px. The text
        // moves 0 → −283 → 0 → 283 → 0 every 3 s, forever, at constant speed.
        int scrollOffset = (DimensionUtils.getScreenWidth() - DimensionUtils.dip2px(App.Instance(), 71.04f) - textWidth) / 2;
        mAnimator = ObjectAnimator.ofFloat(mTicketValidateCode, "translationX", 0, -scrollOffset, 0, scrollOffset, 0);
        mAnimator.setDuration(3000);
        //3-无限循环
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        //4-从头重新开始
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        //5-匀速
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    private void starSZTAnimation() {
        if (mTicketDetail.isTicketExpried()) {
            return;
        }

        //屏幕卷动的宽度
        //1-measure
        mTicketSztDate.measure(0, 0);
        int textWidth = mTicketSztDate.getMeasuredWidth();
        // Same swing calculation as `starAnimation`, applied to the szt code view. It writes the
        // same `mAnimator` field, which `initView` cancels on the next render.
        int scrollOffset = (DimensionUtils.getScreenWidth() - DimensionUtils.dip2px(App.Instance(), 71.04f) - textWidth) / 2;
        mAnimator = ObjectAnimator.ofFloat(mTicketSztDate, "translationX", 0, -scrollOffset, 0, scrollOffset, 0);
        mAnimator.setDuration(3000);
        //3-无限循环
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        //4-从头重新开始
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        //5-匀速
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    private void stopAnimation() {
        // Nulling the field lets a later `stopAnimation` call do nothing.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }


    @Nullable
    private TicketDetail getShareTicket() {
        if(mTicketDetail == null){
            return null;
        }
        List<TicketDetail> unusedTicketList = mTicketDetail.unusedTicketList;
        if (unusedTicketList == null) {
            return null;
        }
        for (TicketDetail ticketDetail : unusedTicketList) {
            if (ticketDetail.canGive) {
                return ticketDetail;
            }
        }
        return null;
    }
    private void showSelectPayWayDialog() {
        // Bottom sheet with WeChat and Alipay choices. Both close the sheet before placing the
        // order.
        View payBottomSheetView = LayoutInflater.from(this).inflate(R.layout.dialog_select_szt_pay_way, null, false);
        final Dialog payTypeSelectDialog = new Dialog(this, R.style.BottomDialog);
        payTypeSelectDialog.setContentView(payBottomSheetView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View wechatPay = payBottomSheetView.findViewById(R.id.weixin);
        View alipay = payBottomSheetView.findViewById(R.id.zfb);

        wechatPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeSelectDialog.dismiss();
                createOrder(true);
            }
        });

        alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payTypeSelectDialog.dismiss();
                createOrder(false);
            }
        });

        payTypeSelectDialog.setCancelable(true);
        payTypeSelectDialog.setCanceledOnTouchOutside(true);
        Window window = payTypeSelectDialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.PopwindowAnimation);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.x = 0;
            // Setting y to the screen height pushes the full-width, content-high sheet to the
            // bottom edge.
            attributes.y = getWindowManager().getDefaultDisplay().getHeight();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            payTypeSelectDialog.onWindowAttributesChanged(attributes);
        }
        payTypeSelectDialog.show();

    }

    private void createOrder(boolean isWechatPay) {//下单支付
        if (mTicketDetail == null) {
            return;
        }

        // Only the payment type and order id are changed on the shared condition. `payFare`
        // answers in `showPayment`, which dismisses the progress dialog and hands off to the
        // chosen SDK.
        String usePaymentType = isWechatPay ? "wechat" : "alipay";
        mCondition.paymentType = usePaymentType;
        mCondition.orderId = mTicketDetail.orderId;
        showProcessDialog();
        mPresenter.payFare(mCondition);
    }
}
