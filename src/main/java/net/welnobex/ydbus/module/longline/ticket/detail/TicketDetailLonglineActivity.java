package net.welnobex.ydbus.module.longline.ticket.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.CanOpenTicketResult;
import net.welnobex.ydbus.bean.apibean.TicketDetail;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.module.longline.alter.LonglineAlterTicketActivity;
import net.welnobex.ydbus.module.longline.refund.LongLineRefundTicketActivity;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.module.user.ticket.TicketUitls;
import net.welnobex.ydbus.module.user.ticket.detail.SztTipsAdapter;
import net.welnobex.ydbus.module.user.ticket.detail.TicketDetailCondition;
import net.welnobex.ydbus.module.user.ticket.detail.view.CheckTicketView;
import net.welnobex.ydbus.tts.SystemTTS;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 长途(城际)车票详情: the ticket with its passengers, the check code or QR code, the Shenzhen Tong
 * reservation, and the ways out to refund, change and the trip's line.
 */
public class TicketDetailLonglineActivity extends AppBaseActivity<TicketDetailLonglineContract.ITicketDetailLonglineView, TicketDetailLonglineContract.ITicketDetailLonglinePresenter> implements TicketDetailLonglineContract.ITicketDetailLonglineView {
    public static final int TICKET_DETAIL_TO_ALTER = 1;
    public static final int TICKET_DETAIL_TO_REFUND = 2;
    public static final String KEY_DATA_LINE_PLAN_ID = "key_data_line_plan_id";
    public static final int FROM_ORDER = 10;              //从订单页面进入
    public static final int FROM_HOME_TODAY_TICKER = 11;      //从首页-今日行程车票进入

    ImageView sztTicketCheckAreaImg;
    TextView sztTicketNoCheckHint;
    Toolbar mToolbar;
    StateViewLayout mStateView;
    LinearLayout mMainLayout;
    TextView mTicketFlag;
    TextView bottomHintText;
    TextView mSztHelp;
    TextView mHelp;
    TextView mTicketStartStation;
    TextView mTicketEndStation;
    TextView mTicketStartTime;
    TextView mTicketStartDate;
    TextView mTicketBusNo;
    TextView mShowLineDetailView;
    TextView mTicketDriverName;
    ImageView mTicketIvQrCode;
    LinearLayout mTicketQRShare;
    RelativeLayout mTicketQrcodeLayout;
    View mTicketValidateBg;
    TextView mTicketValidateCode;
    RelativeLayout mTicketFlValidArea;
    RelativeLayout mTicketValidateCodeLayout;
    CheckTicketView mOpenTicketView;
    ImageView mTicketExpiredImg;
    ImageView mTicketCheckedImg;
    FrameLayout mNormalTicketLayout;
    TextView mTicketSztDate;
    FrameLayout mSZTTicketLayout;
    View mLayoutBottom;
    View mOperationLayout;
    TextView mCancelReserved;
    TextView mAlterTicket;
    TextView mRefundTicket;
    TextView userTicketDetailTicketNum;
    TextView userTicketDetailHint;
    TextView startStationTime;
    TextView endStationTime;
    RelativeLayout voiceTicketCheckLayout;
    RelativeLayout sztVoiceTicketCheckLayout;
    LinearLayout passengerContainerLayout;

    private final TicketDetailCondition mCondition = new TicketDetailCondition();
    private DayRouteTicketInfo mRouteTicketInfo;
    private TicketDetail mTicketDetail;
    private TextView sendTicketTv;
    private ObjectAnimator mAnimator;

    public static void launchWithLinePlanId(@NonNull Context context, @NonNull DayRouteTicketInfo dayRouteTicketInfo, int fromType) {
        launchWithLinePlanIdAndRequestCode(context, dayRouteTicketInfo, 0, fromType);
    }

    public static void launchWithLinePlanId(@NonNull Context context, @NonNull String linePlanId, int fromType) {
        Intent intent = new Intent(context, TicketDetailLonglineActivity.class);
        intent.putExtra(KEY_DATA_LINE_PLAN_ID, linePlanId);
        intent.putExtra("from", fromType);
        context.startActivity(intent);
    }

    public static void launchWithLinePlanIdAndRequestCode(@NonNull Context context, @NonNull DayRouteTicketInfo dayRouteTicketInfo, int requestCode, int fromType) {
        Intent intent = new Intent(context, TicketDetailLonglineActivity.class);
        intent.putExtra("data", dayRouteTicketInfo);
        intent.putExtra("from", fromType);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, null);
    }

    @Override
    protected TicketDetailLonglineContract.ITicketDetailLonglinePresenter initPresenter() {
        return new TicketDetailLonglinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_longline_ticket_detail;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "车票";
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        sendTicketTv = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "赠票");
        sendTicketTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTicketDetail == null) {
                    return;
                }
                if (!mTicketDetail.canGive) {
                    ToastUtils.showToastCenter(TicketDetailLonglineActivity.this, mTicketDetail.cannotGiveReason);
                } else {
                    showProcessDialog();
                    mPresenter.share(mCondition);
                }
            }
        });
        int from = getIntent().getIntExtra("from", 0);
        mRouteTicketInfo = (DayRouteTicketInfo) getIntent().getSerializableExtra("data");
        // The today-ticket entry queries by plan id, every other entry by the ticket's print id.
        if (from == FROM_HOME_TODAY_TICKER) {
            mCondition.linePlanId = mRouteTicketInfo != null ? mRouteTicketInfo.linePlanId
                    : getIntent().getStringExtra(KEY_DATA_LINE_PLAN_ID);
            mCondition.ticketPrintId = "";
        } else if (mRouteTicketInfo != null) {
            mCondition.linePlanId = "";
            mCondition.ticketPrintId = mRouteTicketInfo.ticketPrintId;
            mCondition.orderId = mRouteTicketInfo.orderId;
        }
        if (from == FROM_ORDER) {
            sendTicketTv.setVisibility(View.GONE);
        }
        mPresenter.getTicketDetail(mCondition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == TICKET_DETAIL_TO_ALTER || requestCode == TICKET_DETAIL_TO_REFUND)) {
            mPresenter.getTicketDetail(mCondition);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adapter_user_ticket_ll_share:
                shareQRcode();
                break;
            case R.id.help:
            case R.id.szt_help:
                if (mTicketDetail != null) {
                    showTips("szt".equals(mTicketDetail.checkTicketType));
                }
                break;
            case R.id.show_line_detail:
                if (mRouteTicketInfo != null) {
                    TicketLineDetailActivity.launch(this, mRouteTicketInfo);
                } else if (mTicketDetail != null) {
                    DayRouteTicketInfo info = new DayRouteTicketInfo();
                    info.linePlanId = mTicketDetail.linePlanId;
                    info.ticketPrintId = mTicketDetail.ticketPrintId;
                    info.routeId = mTicketDetail.lineId;
                    info.lineType = mTicketDetail.lineType;
                    TicketLineDetailActivity.launch(this, info);
                }
                break;
            case R.id.cancel_reserved:
                if (mTicketDetail != null) {
                    doCancelReservation();
                }
                break;
            case R.id.refund_ticket:
                if (mTicketDetail != null) {
                    LongLineRefundTicketActivity.launch(this, this, TICKET_DETAIL_TO_REFUND, "", mTicketDetail.ticketId);
                }
                break;
            case R.id.alter_ticket:
                if (mTicketDetail != null) {
                    LonglineAlterTicketActivity.launch(this, this, TICKET_DETAIL_TO_ALTER, "", mTicketDetail.ticketId);
                }
                break;
            case R.id.voice_ticket_check_layout:
            case R.id.szt_voice_ticket_check_layout:
                doVoiceTicketCheck();
                break;
            default:
                break;
        }
    }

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
                .show();
    }

    /**
     * Speaks the check code one character at a time, with the rider count when there are several.
     */
    private void doVoiceTicketCheck() {
        if (mTicketDetail == null || TextUtils.isEmpty(mTicketDetail.identifyCode)) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < mTicketDetail.identifyCode.length(); i++) {
            text.append(mTicketDetail.identifyCode.charAt(i)).append(",");
        }
        int riders = passengerContainerLayout.getChildCount();
        if (riders > 1) {
            text.append(riders).append("人");
        }
        SystemTTS.getInstance(this).SpeakText(text.toString());
    }

    private void showTips(boolean szt) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("乘车须知")
                .customView(R.layout.module_dialog_user_ticket_tips, true)
                .build();
        RecyclerView recyclerView = dialog.getCustomView().findViewById(R.id.recyclerView);
        List<String> keys = new ArrayList<>();
        for (int i = szt ? 1 : 0; i < 4; i++) {
            keys.add("" + i);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(szt ? new SztTipsAdapter(keys) : new LonglineTipsAdapter(keys));
        dialog.show();
    }

    private void shareQRcode() {
        mMainLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = mMainLayout.getDrawingCache();
        SocialShareDialog shareDialog = new SocialShareDialog(this);
        shareDialog.remove("朋友圈");
        shareDialog.remove("QQ");
        shareDialog.remove("复制链接");
        ShareModel shareModel = new ShareModel();
        shareModel.setBitmap(bitmap);
        shareModel.setShareType(2);
        shareDialog.setShareModel(shareModel);
        shareDialog.show();
    }

    private void initView() {
        if (mTicketDetail.onStation != null) {
            mTicketStartStation.setText(mTicketDetail.onStation.stationName);
            startStationTime.setText(mTicketDetail.onStation.arriveTime);
        }
        if (mTicketDetail.offStation != null) {
            mTicketEndStation.setText(mTicketDetail.offStation.stationName);
            endStationTime.setText(mTicketDetail.offStation.arriveTime);
        }
        mTicketStartTime.setText("班次" + mTicketDetail.ticketTime);
        String[] date = mTicketDetail.ticketDate.split("-");
        mTicketStartDate.setText(date[0] + "年" + date[1] + "月" + date[2] + "日");
        mTicketDriverName.setText(mTicketDetail.driverName);
        mTicketBusNo.setText(mTicketDetail.busNo);
        mTicketFlag.setVisibility(mTicketDetail.isOtherGive ? View.VISIBLE : View.GONE);
        mAlterTicket.setEnabled(mTicketDetail.canAlter);
        mRefundTicket.setEnabled(mTicketDetail.canRefund);
        mCancelReserved.setEnabled(mTicketDetail.canCancelReservation);

        passengerContainerLayout.removeAllViews();
        if (ValidateUtils.isNotEmptyList(mTicketDetail.ticketPrintUserList)) {
            for (TicketDetail.Passenger passenger : mTicketDetail.ticketPrintUserList) {
                TextView row = new TextView(this);
                row.setText(passenger.contactName + "  " + passenger.contactIdNo);
                passengerContainerLayout.addView(row);
            }
        }
        userTicketDetailTicketNum.setText(Math.max(1, passengerContainerLayout.getChildCount()) + "张");

        stopAnimation();
        if ("szt".equals(mTicketDetail.checkTicketType)) {
            mHelp.setVisibility(View.GONE);
            mSztHelp.setVisibility(View.VISIBLE);
            mNormalTicketLayout.setVisibility(View.GONE);
            mSZTTicketLayout.setVisibility(View.VISIBLE);
            mOperationLayout.setVisibility(View.GONE);
            mCancelReserved.setVisibility(View.VISIBLE);
            sendTicketTv.setVisibility(View.GONE);
            userTicketDetailHint.setText("上车时主动出示给司机验票");
            bottomHintText.setText("上车时请用已绑定的深圳通刷卡支付车票");
            mTicketSztDate.setText(mTicketDetail.identifyCode);
            mPresenter.getCanOpenTicket(mTicketDetail.ticketPrintId);
        } else {
            mHelp.setVisibility(View.VISIBLE);
            mSztHelp.setVisibility(View.GONE);
            mNormalTicketLayout.setVisibility(View.VISIBLE);
            mSZTTicketLayout.setVisibility(View.GONE);
            mOperationLayout.setVisibility(View.VISIBLE);
            mCancelReserved.setVisibility(View.GONE);
            userTicketDetailHint.setText("验票后将无法退票");
            bottomHintText.setText("每月可全额退票3次，超限将收取20%违约金");
            setNormalTicket();
        }
    }

    private void setNormalTicket() {
        mTicketCheckedImg.setVisibility(View.GONE);
        mTicketExpiredImg.setVisibility(mTicketDetail.isTicketExpried() ? View.VISIBLE : View.GONE);
        if ("qrcode".equals(mTicketDetail.checkTicketType)) {
            mTicketQrcodeLayout.setVisibility(View.VISIBLE);
            mTicketFlValidArea.setVisibility(View.GONE);
            voiceTicketCheckLayout.setVisibility(View.GONE);
            mOpenTicketView.setVisibility(View.GONE);
            Bitmap qrCode = TicketUitls.generateQRCode(mTicketDetail.qrCode, mTicketDetail.ticketPrintId,
                    mTicketDetail.linePlanId, mTicketDetail.ticketDate, "001");
            mTicketIvQrCode.setImageDrawable(qrCode == null ? new ColorDrawable() : new BitmapDrawable(getResources(), qrCode));
            return;
        }
        mTicketQrcodeLayout.setVisibility(View.GONE);
        if ("opened".equals(mTicketDetail.status)) {
            mTicketFlValidArea.setVisibility(View.VISIBLE);
            voiceTicketCheckLayout.setVisibility(View.VISIBLE);
            mOpenTicketView.setVisibility(View.GONE);
            mTicketValidateCode.setText(mTicketDetail.identifyCode);
            mTicketValidateCode.setTextColor(Color.WHITE);
            int color = CommonUtils.getColor(R.color.divider_gray);
            if (!mTicketDetail.isTicketExpried()) {
                try {
                    color = Color.parseColor(mTicketDetail.colorStr);
                } catch (Exception e) {
                    color = Color.argb(0, 0, 0, 0);
                }
                startAnimation();
            }
            mTicketValidateBg.setBackgroundDrawable(TicketUitls.getShapeDrawableByColor(color));
        } else {
            mTicketFlValidArea.setVisibility(mTicketDetail.isTicketExpried() ? View.VISIBLE : View.GONE);
            voiceTicketCheckLayout.setVisibility(View.GONE);
            mTicketValidateBg.setBackgroundDrawable(TicketUitls.getShapeDrawableByColor(CommonUtils.getColor(R.color.divider_gray)));
            mTicketValidateCode.setText(StringUtils.getString(R.string.valid_area));
            mTicketValidateCode.setTextColor(CommonUtils.getColor(R.color.valid_code_color_disable));
            if (mTicketDetail.isTicketExpried()) {
                mOpenTicketView.setVisibility(View.GONE);
            } else {
                mOpenTicketView.setVisibility(View.VISIBLE);
                mOpenTicketView.reset();
                mOpenTicketView.setListener(new CheckTicketView.OnStateListener() {
                    @Override
                    public void onEnd() {
                        mCondition.ticketPrintId = mTicketDetail.ticketPrintId;
                        if (DBUtils.read("is_check_ticket", true)) {
                            mPresenter.checkCanOpenTicket(mCondition);
                        } else {
                            showProcessDialog();
                            mPresenter.openTicket(mCondition);
                        }
                    }
                });
            }
        }
    }

    private void startAnimation() {
        mTicketValidateCode.measure(0, 0);
        int offset = (DimensionUtils.getScreenWidth() - DimensionUtils.dip2px(App.Instance(), 71.04f)
                - mTicketValidateCode.getMeasuredWidth()) / 2;
        mAnimator = ObjectAnimator.ofFloat(mTicketValidateCode, "translationX", 0, -offset, 0, offset, 0);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopAnimation();
        super.onDestroy();
    }

    @Override
    public void showTicketSuccessV2(List<TicketDetail> ticketDetails) {
        dismissProcessDialog();
        mStateView.switchStatus(Status.STATUS_NORMAL);
        if (ValidateUtils.isEmptyList(ticketDetails) || ticketDetails.get(0) == null) {
            finish();
            return;
        }
        mTicketDetail = ticketDetails.get(0);
        mCondition.ticketPrintId = mTicketDetail.ticketPrintId;
        mCondition.orderId = mTicketDetail.orderId;
        initView();
    }

    @Override
    public void showTicketError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void showOperationSuccess(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void showOperationError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showShareSuccess(TicketShare ticketShare) {
        dismissProcessDialog();
        SocialShareDialog shareDialog = new SocialShareDialog(this, "赠送");
        ShareModel shareModel = new ShareModel();
        shareModel.setShareAction("giveTicket");
        shareModel.setTitle(ticketShare.title);
        shareModel.setContent(ticketShare.desc);
        shareModel.setShareUrl(ticketShare.url);
        shareDialog.setShareModel(shareModel);
        shareDialog.show();
    }

    @Override
    public void showCanOpenTicketSuccess(CanOpenTicketResult result) {
        boolean open = result != null && result.canOpenTicket;
        bottomHintText.setText("如无法乘车请及时取消预约或补票");
        mTicketSztDate.setVisibility(open ? View.VISIBLE : View.GONE);
        sztVoiceTicketCheckLayout.setVisibility(open ? View.VISIBLE : View.GONE);
        sztTicketCheckAreaImg.setVisibility(open ? View.GONE : View.VISIBLE);
        sztTicketNoCheckHint.setVisibility(open ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCheckTicketOpen(boolean canOpenTicket, String openTime) {
        dismissProcessDialog();
        if (canOpenTicket) {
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
                            mPresenter.openTicket(mCondition);
                        }
                    })
                    .negativeText(R.string.cancel)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            initView();
                        }
                    })
                    .checkBoxPromptRes(R.string.not_warm_anymore, false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            DBUtils.write("is_check_ticket", !isChecked);
                        }
                    })
                    .show();
        } else {
            if (ValidateUtils.isNotEmptyText(openTime)) {
                ToastUtils.showToastCenter(this, getString(R.string.can_not_open_ticket_now, openTime));
            }
            initView();
        }
    }

    @Override
    public void showCheckTicketOpenFailed(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        initView();
    }

    @Override
    public void showOpenTicketSuccess(TicketDetail ticketDetail) {
        dismissProcessDialog();
        mPresenter.getTicketDetail(mCondition);
    }

    @Override
    public void showOpenTicketFail(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        initView();
    }

    @Override
    public void showOpenTicketForbidden(TicketDetail ticketDetail) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, getString(R.string.can_not_open_ticket_now,
                ticketDetail == null ? "" : ticketDetail.openCodeTime));
        initView();
    }
}
