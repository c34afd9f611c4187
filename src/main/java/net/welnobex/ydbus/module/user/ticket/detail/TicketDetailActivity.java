/*
 * Shows the detail screen for one bus ticket and drives its actions through a presenter. initData
 * reads the DayRouteTicketInfo extra, fills the shared mCondition and asks the presenter for the
 * ticket. showTicketSuccess stores it in mPrintTicket and calls initView, which renders either the
 * szt card layout or the normal layout (slide-to-open pickup code or QR code). Refund, cancel
 * reservation, alter, give and open each follow the same pattern: confirm in a dialog if needed,
 * show the progress dialog, then pass mCondition to the presenter. The result callbacks dismiss
 * the progress dialog and then either finish the screen or call initView again to re-render.
 */
package net.welnobex.ydbus.module.user.ticket.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.DriverEntity;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.module.user.ticket.TicketUitls;
import net.welnobex.ydbus.module.user.ticket.detail.view.CheckTicketView;
import net.welnobex.ydbus.module.user.ticket.dialog.AlterTicketDialog;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 车票详情界面
 */
@Deprecated
public class TicketDetailActivity extends AppBaseActivity<TicketDetailContract.ITicketDetailView, TicketDetailContract.ITicketDetailPresenter> implements TicketDetailContract.ITicketDetailView {

    /**
     * Hosts the page title set by requestBaseInit and the give button that initData adds on the
     * right.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * 页面状态控制view
     */
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    /**
     * 车票已检logo
     */
    @BindView(R.id.ticket_img_checked)
    ImageView mTicketCheckedImg;

    /**
     * 车票过期logo
     */
    @BindView(R.id.ticket_img_expired)
    ImageView mTicketExpiredImg;
    /**
     * 车票标记
     */
    @BindView(R.id.ticket_flag)
    TextView mTicketFlag;

    /**
     * 交通卡车票布局
     */
    @BindView(R.id.layout_szt_ticket)
    FrameLayout mSZTTicketLayout;

    /**
     * 普通车票布局
     */
    @BindView(R.id.layout_normal_ticket)
    FrameLayout mNormalTicketLayout;

    /**
     * 起始站
     */
    @BindView(R.id.ticket_start_station)
    TextView mTicketStartStation;

    /**
     * 终点站
     */
    @BindView(R.id.ticket_end_station)
    TextView mTicketEndStation;

    /**
     * 发车日期
     */
    @BindView(R.id.ticket_start_date)
    TextView mTicketStartDate;

    /**
     * 发车时间
     */
    @BindView(R.id.ticket_start_time)
    TextView mTicketStartTime;

    /**
     * 车牌号码
     */
    @BindView(R.id.ticket_bus_no)
    TextView mTicketBusNo;

    /**
     * 司机姓名
     */
    @BindView(R.id.ticket_driver_name)
    TextView mTicketDriverName;

    /**
     * 线路信息
     */
    @BindView(R.id.ticket_line_no)
    TextView mTicketLineNo;

    /**
     * 交通卡车票日期
     */
    @BindView(R.id.adapter_user_ticket_szt_date)
    TextView mTicketSztDate;

    /**
     * 交通卡卡号
     */
    @BindView(R.id.ticket_szt_card)
    TextView mSZTCardNum;

    /**
     * 二维码布局
     */
    @BindView(R.id.adapter_user_ticket_rl_qrcode)
    RelativeLayout mTicketQrcodeLayout;

    /**
     * 二维码图片
     */
    @BindView(R.id.adapter_user_ticket_iv_qr_code)
    ImageView mTicketIvQrCode;

    /**
     * 验票码容器
     */
    @BindView(R.id.adapter_user_ticket_fl_valid_area)
    RelativeLayout mTicketFlValidArea;

    /**
     * 提票码
     */
    @BindView(R.id.ticket_validate_code)
    TextView mTicketValidateCode;

    /**
     * 提票码背景
     */
    @BindView(R.id.adapter_user_ticket_validarea_bg)
    View mTicketValidateBg;

    /**
     * 分享二维码
     */
    @BindView(R.id.adapter_user_ticket_ll_share)
    LinearLayout mTicketQRShare;

    @BindView(R.id.layout_ticket_validate_code)
    RelativeLayout mTicketValidateCodeLayout;
    /**
     * 打开车票view
     */
    @BindView(R.id.open_ticket_view)
    CheckTicketView mOpenTicketView;
    /**
     * 查看线路详情
     */
    @BindView(R.id.show_line_detail)
    TextView mShowLineDetailView;
    /**
     * 底部布局
     */
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;
    /**
     * 操作布局
     */
    @BindView(R.id.operation_layout)
    View mOperationLayout;
    /**
     * Enabled state is reset from PrintTicket.canRefund on every initView; a tap goes through the
     * doRefundTicket confirmation.
     */
    @BindView(R.id.refund_ticket)
    TextView mRefundTicket;
    /**
     * Enabled state follows PrintTicket.canAlter; a tap loads the alter candidates first and asks
     * for confirmation only after one is picked.
     */
    @BindView(R.id.alter_ticket)
    TextView mAlterTicket;
    /**
     * Enabled state follows canCancelReservation; setSztTicket makes it visible and
     * setNormalTicket hides it, so only szt tickets show it.
     */
    @BindView(R.id.cancel_reserved)
    TextView mCancelReserved;
    /**
     * 绘制提票码动画
     */
    private ObjectAnimator mAnimator;

    /**
     * 传入的线路车票信息
     */
    private DayRouteTicketInfo mRouteTicketInfo;
    /**
     * 详情界面的主布局
     */
    @BindView(R.id.layout_main)
    LinearLayout mMainLayout;
    /**
     * 从订单跳转过来
     */
    public static final int FROM_ORDER = 10;
    /**
     * 标示跳转过来的界面
     */
    private int mFrom;
    /**
     * Shown only for non-szt tickets; initView toggles it together with mHelp and mSztHelp.
     */
    @BindView(R.id.check_tips)
    TextView mCheckTips;
    /**
     * Shares its click case with mSztHelp; the dialog shown depends on checkTicketType, not on
     * which view was tapped.
     */
    @BindView(R.id.help)
    TextView mHelp;
    /**
     * Visible only when the loaded ticket's checkTicketType is "szt".
     */
    @BindView(R.id.szt_help)
    TextView mSztHelp;
    /**
     * Ticket being displayed: null until showTicketSuccess and replaced by showOpenTicketSuccess.
     * initView and its helpers dereference it without a check, so they run only after it is set;
     * the click handlers test it for null first.
     */
    private PrintTicket mPrintTicket;
    /**
     * Single parameter object passed to every presenter call and filled step by step: ids from the
     * intent, orderId and refundPrice after load, alter choices before alterTicket. Because it is
     * shared, each request carries whatever earlier steps left in it.
     */
    private TicketDetailCondition mCondition = new TicketDetailCondition();


    /**
     * 快速跳转的接口
     *
     * @param context       上下文关系
     * @param ticketLineDay 车票数据
     */
    public static void launchWithLinePlanId(Context context, DayRouteTicketInfo ticketLineDay) {
        // Uses from 0, which is not FROM_ORDER, so the give button and bottom bar stay visible;
        // the request code is 0.
        launchWithLinePlanId(context, ticketLineDay, 0, 0);
    }

    /**
     * 快速跳转的接口
     *
     * @param context       上下文关系
     * @param ticketLineDay 车票数据
     * @param from          上层界面
     */
    public static void launchWithLinePlanId(Context context, DayRouteTicketInfo ticketLineDay, int from) {
        // Same as the full overload with request code 0.
        launchWithLinePlanId(context, ticketLineDay, from, 0);
    }

    /**
     * 快速跳转的接口
     *
     * @param context       上下文关系
     * @param ticketLineDay 车票数据
     * @param from          上层界面
     * @param requestCode   请求码
     */
    public static void launchWithLinePlanId(Context context, DayRouteTicketInfo ticketLineDay, int from, int requestCode) {
        Intent intent = new Intent(context, TicketDetailActivity.class);
        // Stored as a Serializable extra under "data"; initData reads it back with
        // getSerializableExtra.
        intent.putExtra("data", ticketLineDay);
        intent.putExtra("from", from);
        // With CLEAR_TOP, if this activity already exists in the task, the activities above it are
        // cleared instead of stacking another detail screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Casts context to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException. Because finish always sets RESULT_OK, the caller receives RESULT_OK
        // with this requestCode.
        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, null);
    }

    @Override
    protected TicketDetailContract.ITicketDetailPresenter initPresenter() {
        return new TicketDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.module_user_ticket_detail_ui;
    }


    @Override
    protected Status getCurrentStatus() {
        // The base starts in the loading state; initData switches to normal straight away, and the
        // presenter's progress dialog covers the load.
        return Status.STATUS_LOADING;
    }

    @Override
    protected String getPageTitle() {
        return "车票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the toolbar first so the give button below can be attached to it.
        requestBaseInit(mToolbar, getPageTitle());
        mStateView.switchStatus(Status.STATUS_NORMAL);
        // Adds the "赠票" (give ticket) text button; it is hidden later when the screen was opened
        // from an order.
        View mRightBtn = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "赠票");
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps are ignored until showTicketSuccess has loaded a ticket.
                if (mPrintTicket == null) {
                    return;
                }

                // The server-side canGive flag blocks giving and shows its cannotGiveReason text
                // as a toast instead.
                if (!mPrintTicket.canGive) {
                    ToastUtils.showToastCenter(TicketDetailActivity.this, mPrintTicket.cannotGiveReason);
                    return;
                }

                // Refreshes ticketPrintId from the loaded ticket before sharing; the result
                // arrives in showShareSuccess.
                mCondition.ticketPrintId = mPrintTicket.ticketPrintId;
                showProcessDialog();
                mPresenter.share(mCondition);
            }
        });
        // Defaults to 0 when no "from" extra exists, which behaves like a normal launch.
        mFrom = getIntent().getIntExtra("from", 0);
        mRouteTicketInfo = (DayRouteTicketInfo) getIntent().getSerializableExtra("data");
        // Without the data extra, mCondition keeps its default ids and the load is still
        // requested.
        if (mRouteTicketInfo != null) {
            mCondition.linePlanId = mRouteTicketInfo.linePlanId;
            mCondition.ticketPrintId = mRouteTicketInfo.ticketPrintId;
        }
        // Starts the load; the result comes back through showTicketSuccess or showTicketError.
        mPresenter.getValidTicket(mCondition);
        // When opened from an order, the give button is hidden here, and initView also hides the
        // bottom layout.
        if (mFrom == FROM_ORDER) {
            mRightBtn.setVisibility(View.GONE);
        }

    }

    @OnClick(value = {R.id.adapter_user_ticket_ll_share, R.id.show_line_detail, R.id.refund_ticket, R.id.cancel_reserved, R.id.alter_ticket, R.id.szt_help, R.id.help})
    public void onClick(View view) {
        // Single handler for all views bound in the annotation; unknown ids fall through and do
        // nothing.
        switch (view.getId()) {
            case R.id.adapter_user_ticket_ll_share:
                shareQRcode();
                break;
            case R.id.szt_help:
            case R.id.help:
                // Does nothing before the ticket is loaded. Szt tickets get the three-item tips
                // dialog; every other type gets the four-item one.
                if (mPrintTicket != null) {
                    if (mPrintTicket.checkTicketType.equals("szt")) {
                        showSztTips();
                    } else {
                        showTips();
                    }
                }

                break;
            case R.id.show_line_detail:
                if (mRouteTicketInfo != null) {
                    // Passes the intent's route data, not the loaded PrintTicket, so this works
                    // only when an extra was supplied.
                    TicketLineDetailActivity.launch(this, mRouteTicketInfo);
                }
                break;
            case R.id.refund_ticket:
                doRefundTicket();
                break;
            case R.id.cancel_reserved:
                doCancelReservation();
                break;
            case R.id.alter_ticket:
                // Shows progress right away because the candidate list is loaded first;
                // showAlterTicketsSuccess then opens the picker.
                showProcessDialog();
                mPresenter.loadAlterTicketData(mCondition);
                break;
        }
    }

    /**
     * 取消预约
     */
    private void doCancelReservation() {
        // Asks for confirmation; only the positive button sends cancelPreordain, with the current
        // mCondition.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否取消预约?")
                .positiveText("是")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.cancelPreordain(mCondition);
                    }
                })
                .negativeText("否")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 退票
     */
    private void doRefundTicket() {
        // The refund request relies on orderId and refundPrice, which showTicketSuccess copied
        // into mCondition.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否退票?")
                .positiveText("我要退票")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.refundTicket(mCondition);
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
     * Renders every view from mPrintTicket and is called again after each open or check attempt.
     * It is written to be re-run, so each branch sets visibility both ways instead of assuming the
     * initial layout state.
     */
    private void initView() {
        RouteStation onStation = mPrintTicket.onStation;
        // A null station leaves the previous text in place rather than clearing it.
        if (onStation != null) {
            mTicketStartStation.setText(onStation.stationName);
        }
        RouteStation offStation = mPrintTicket.offStation;
        if (offStation != null) {
            mTicketEndStation.setText(offStation.stationName);
        }
        mTicketLineNo.setText(mPrintTicket.lineNo);
        mTicketStartTime.setText(mPrintTicket.getStartTime());
        mTicketStartDate.setText(mPrintTicket.getStartDate());
        List<DriverEntity> busDriverList = mPrintTicket.busDriverList;
        // Only the first driver entry is shown; its bus number is trimmed before display.
        if (busDriverList != null && busDriverList.size() > 0) {
            mTicketBusNo.setText(mPrintTicket.busDriverList.get(0).busNo.trim());
            mTicketDriverName.setText(mPrintTicket.busDriverList.get(0).driver);
        } else {
            // Clears both fields so a re-render after the list empties does not keep stale values.
            mTicketDriverName.setText("");
            mTicketBusNo.setText("");
        }
        mAlterTicket.setEnabled(mPrintTicket.canAlter);
        mRefundTicket.setEnabled(mPrintTicket.canRefund);
        mCancelReserved.setEnabled(mPrintTicket.canCancelReservation);
        if (mPrintTicket.isOtherGive) {
            mTicketFlag.setVisibility(View.VISIBLE);
        } else {
            mTicketFlag.setVisibility(View.GONE);
        }
        // Cancels any running animator before rendering, because starAnimation overwrites
        // mAnimator and would otherwise leave the old one running.
        stopAnimation();
        // Szt tickets use the card layout and szt help; every other type goes through
        // setNormalTicket.
        if (mPrintTicket.checkTicketType.equals("szt")) {
            mCheckTips.setVisibility(View.GONE);
            mHelp.setVisibility(View.GONE);
            mSztHelp.setVisibility(View.VISIBLE);
            setSztTicket();
        } else {
            mCheckTips.setVisibility(View.VISIBLE);
            mHelp.setVisibility(View.VISIBLE);
            mSztHelp.setVisibility(View.GONE);
            setNormalTicket();
        }
        // Opened from an order: hides the whole bottom layout regardless of the ticket type.
        if (mFrom == FROM_ORDER) {
            mLayoutBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 设置普通车票
     */
    private void setNormalTicket() {
        // Shows the normal layout and its operation bar, and hides the szt card and
        // cancel-reservation button.
        mNormalTicketLayout.setVisibility(View.VISIBLE);
        mSZTTicketLayout.setVisibility(View.GONE);
        mOperationLayout.setVisibility(View.VISIBLE);
        mCancelReserved.setVisibility(View.GONE);
        // Both stamps are set independently, so a ticket can show the checked and the expired
        // stamp at once.
        if (mPrintTicket.isChecked()) {
            mTicketCheckedImg.setVisibility(View.VISIBLE);
        } else {
            mTicketCheckedImg.setVisibility(View.GONE);
        }
        if (mPrintTicket.isTicketExpried()) {
            mTicketExpiredImg.setVisibility(View.VISIBLE);
        } else {
            mTicketExpiredImg.setVisibility(View.GONE);
        }
        // identifycode tickets hide the QR area and start with the code area hidden; the ticket
        // status then decides what appears.
        if ("identifycode".equals(mPrintTicket.checkTicketType)) {
            mTicketQrcodeLayout.setVisibility(View.GONE);
            mTicketFlValidArea.setVisibility(View.GONE);
            // Unused ticket: the code area gets a grey background, placeholder text and a disabled
            // text color until the ticket is opened.
            if ("unused".equals(mPrintTicket.status)) {
                Drawable drawable = TicketUitls.getShapeDrawableByColor(CommonUtils.getColor(R.color.divider_gray));
                mTicketValidateBg.setBackgroundDrawable(drawable);
                mTicketValidateCode.setText(StringUtils.getString(R.string.valid_area));
                mTicketValidateCode.setTextColor(CommonUtils.getColor(R.color.valid_code_color_disable));
                // An expired unused ticket shows only the grey placeholder area and no slide
                // control, so it can no longer be opened.
                if (mPrintTicket.isTicketExpried()) {
                    mTicketFlValidArea.setVisibility(View.VISIBLE);
                    mOpenTicketView.setVisibility(View.GONE);
                } else {
                    mOpenTicketView.setVisibility(View.VISIBLE);
                    // reset returns the slide control to its start before a new listener is
                    // attached, which lets initView re-arm it after a failed attempt.
                    mOpenTicketView.reset();
                    mOpenTicketView.setListener(new CheckTicketView.OnStateListener() {
                        @Override
                        public void onEnd() {
                            // Reads the stored flag with a default of true. While it is true, the
                            // presenter first checks whether opening is allowed and the warning in
                            // showCheckTicketOpen appears; once the user ticks "don't remind", it
                            // becomes false and the ticket opens directly.
                            if (DBUtils.read("is_check_ticket", Boolean.TRUE).booleanValue()) {
                                mCondition.ticketPrintId = mPrintTicket.ticketPrintId;
                                mPresenter.checkCanOpenTicket(mCondition);
                            } else {
                                mCondition.ticketPrintId = mPrintTicket.ticketPrintId;
                                mPresenter.openTicket(mCondition);
                            }
                        }
                    });
                }
            } else if ("opened".equals(mPrintTicket.status)) {
                mTicketFlValidArea.setVisibility(View.VISIBLE);
                mOpenTicketView.setVisibility(View.GONE);
                // Starts as fully transparent; if colorStr cannot be parsed the exception is
                // swallowed and this transparent value stays. For example, "#FF8800" would give an
                // orange background instead.
                int color = Color.argb(0, 0, 0, 0);
                try {
                    color = Color.parseColor(mPrintTicket.colorStr);
                } catch (Exception e) {
                }
                mTicketValidateCode.setText(mPrintTicket.identifyCode);
                mTicketValidateCode.setTextColor(Color.WHITE);
                // starAnimation itself skips expired or checked tickets, so this call is harmless
                // for them.
                starAnimation();
                // The ticket's own color is used only while it is not expired; an expired opened
                // ticket falls back to grey.
                if (!mPrintTicket.isTicketExpried()) {
                    Drawable drawable = TicketUitls.getShapeDrawableByColor(color);
                    mTicketValidateBg.setBackgroundDrawable(drawable);
                } else {
                    Drawable drawable = TicketUitls.getShapeDrawableByColor(CommonUtils.getColor(R.color.divider_gray));
                    mTicketValidateBg.setBackgroundDrawable(drawable);
                }
                // Sharing the code screenshot is offered only for a live opened ticket. Other
                // statuses match neither branch and leave these views as they were.
                if (mPrintTicket.isChecked() || mPrintTicket.isTicketExpried()) {
                    mTicketQRShare.setVisibility(View.GONE);
                } else {
                    mTicketQRShare.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // QR tickets show only the QR area; the bitmap is built from the ticket's code string,
            // ids and time.
            if ("qrcode".equals(mPrintTicket.checkTicketType)) {

                mTicketQrcodeLayout.setVisibility(View.VISIBLE);

                mTicketFlValidArea.setVisibility(View.GONE);

                mOpenTicketView.setVisibility(View.GONE);

                Bitmap mBmp = TicketUitls.generateQRCode(mPrintTicket.QRCodeStr, mPrintTicket.ticketPrintId, mPrintTicket.linePlanId, mPrintTicket.ticketTime, "001");

                // A null bitmap becomes an empty ColorDrawable, which replaces any earlier image
                // instead of keeping it.
                Drawable drawable = mBmp == null ? new ColorDrawable() : new BitmapDrawable(mBmp);

                mTicketIvQrCode.setImageDrawable(drawable);
            }
        }

    }

    /**
     * 设置交通卡车票
     */
    private void setSztTicket() {
        // Shows the card layout, hides the operation bar and shows the cancel-reservation button.
        mNormalTicketLayout.setVisibility(View.GONE);
        mSZTTicketLayout.setVisibility(View.VISIBLE);
        mOperationLayout.setVisibility(View.GONE);
        mCancelReserved.setVisibility(View.VISIBLE);
        // Date is shown as month and day joined by a dot, taken from PrintTicket's getMonth and
        // getDayStr.
        mTicketSztDate.setText(mPrintTicket.getMonth() + "." + mPrintTicket.getDayStr());
        List<String> SZTCardList = mPrintTicket.SZTCardList;

        String sztNum = "";
        // Joins the card numbers with "  |  " and no separator after the last one; for example,
        // ["A","B","C"] gives "A  |  B  |  C". If the list check fails, the text becomes "".
        if (ValidateUtils.isNotEmptyList(SZTCardList)) {
            for (int j = 0; j < SZTCardList.size(); j++) {
                if (j == SZTCardList.size() - 1) {
                    sztNum = sztNum + SZTCardList.get(j);
                } else {
                    sztNum = sztNum + SZTCardList.get(j) + "  |  ";
                }

            }
        }
        mSZTCardNum.setText(sztNum);
    }

    /**
     * 分享二维码
     */
    private void shareQRcode() {
        // Captures the main layout through its drawing cache, so the shared image is what is
        // currently on screen, including the pickup code.
        mMainLayout.setDrawingCacheEnabled(true);
        mMainLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        Bitmap bitmap = mMainLayout.getDrawingCache();


        SocialShareDialog dialog = new SocialShareDialog(this);
        // Removes three channels from the share dialog before it is shown.
        dialog.remove("朋友圈");
        dialog.remove("QQ");
        dialog.remove("复制链接");
        ShareModel model = new ShareModel();
        // The share payload is the captured bitmap, not a link; compare showShareSuccess, which
        // shares a URL.
        model.setBitmap(bitmap);
        model.setShareType(2);
        dialog.setShareModel(model);
        dialog.show();
    }

    /**
     * 改签按钮的点击事件
     *
     * @param alterTicketInfos 可以进行改签车次信息条目
     */
    private void doAlterTicket(List<AlterTicketInfo> alterTicketInfos) {
        // The picker shows the candidates returned by loadAlterTicketData; picking one leads to a
        // second confirmation and does not alter the ticket directly.
        AlterTicketDialog alterTicketDialog = new AlterTicketDialog(this, alterTicketInfos);
        alterTicketDialog.setListener(new AlterTicketDialog.OnAlterConfirmListener() {
            @Override
            public void onConfirm(AlterTicketInfo alterTicketInfo, TicketInfo ticketInfo) {
                showConfirmAlterTicket(alterTicketInfo, ticketInfo);
            }
        });
        alterTicketDialog.show();
    }

    /**
     * 确认改签车票
     *
     * @param alterTicketInfo alterTicketInfo
     * @param ticketInfo      ticketInfo
     */
    private void showConfirmAlterTicket(final AlterTicketInfo alterTicketInfo, final TicketInfo ticketInfo) {
        // Not cancelable, so the user must choose. On confirmation, the chosen alter and ticket
        // info are stored in mCondition just before alterTicket reads them.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否改签?")
                .cancelable(false)
                .positiveText("我要改签")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        mCondition.alterTicketInfo = alterTicketInfo;
                        mCondition.ticketInfo = ticketInfo;
                        mPresenter.alterTicket(mCondition);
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
     * 乘车必知提示
     */
    private void showSztTips() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("乘车必知")
                .customView(R.layout.module_dialog_user_ticket_tips, true)
                .build();
        // The tips layout must contain a RecyclerView with id recyclerView; the cast and
        // getCustomView assume it exists.
        RecyclerView recyclerView = (RecyclerView) dialog.getCustomView().findViewById(R.id.recyclerView);
        List<String> params = new ArrayList<>();
        // Builds the keys "1" to "3", one per szt tip item handled by SztTipsAdapter.
        for (int i = 1; i < 4; i++) {
            params.add("" + i);
        }
        SztTipsAdapter mAdapter = new SztTipsAdapter(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        dialog.show();
    }

    /**
     * 乘车必知提示
     */
    private void showTips() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title("乘车必知")
                .customView(R.layout.module_dialog_user_ticket_tips, true)
                .build();
        RecyclerView recyclerView = (RecyclerView) dialog.getCustomView().findViewById(R.id.recyclerView);
        List<String> params = new ArrayList<>();
        // Builds the keys "1" to "4" for the four general tips in TipsAdapter.
        for (int i = 1; i < 5; i++) {
            params.add("" + i);
        }
        TipsAdapter mAdapter = new TipsAdapter(params);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        dialog.show();
    }

    @Override
    public void finish() {
        // Every exit, including error paths, reports RESULT_OK, so the launching screen can always
        // refresh.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The animator repeats forever, so it is cancelled here to stop it from running on a
        // destroyed view.
        stopAnimation();
        super.onDestroy();
    }

    /**
     * 提票码动画
     */
    private void starAnimation() {
        // Only a live ticket (not expired, not checked) gets the sliding code.
        if (!mPrintTicket.isTicketExpried() && !mPrintTicket.isChecked()) {
            //测量宽度
            mTicketValidateCode.measure(0, 0);
            int codeWidth = mTicketValidateCode.getMeasuredWidth();
            // delValue is half the free horizontal space: the screen width minus 71.04dp of
            // padding minus the code width. For example, a 1080px screen with 213px of padding and
            // a 300px code gives (1080-213-300)/2 = 283.
            int delValue = (DimensionUtils.getScreenWidth() - DimensionUtils.dip2px(App.Instance(), 71.04f) - codeWidth) / 2;
            // The keyframes slide the code left by delValue, back, right by delValue, and back.
            // Over 3000ms that is 750ms per leg, linear, restarting endlessly.
            mAnimator = ObjectAnimator.ofFloat(mTicketValidateCode, "translationX", 0, -delValue, 0, delValue, 0);
            mAnimator.setDuration(3000);
            mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mAnimator.setRepeatMode(ObjectAnimator.RESTART);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.start();
        }
    }

    /**
     * 结束动画
     */
    private void stopAnimation() {
        // Nulling the field makes repeated calls harmless and lets starAnimation build a new one.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * 获取车票数据成功回调
     *
     * @param printTickets 车辆票务信息
     */
    @Override
    public void showTicketSuccess(List<PrintTicket> printTickets) {
        // Only the first ticket in the list is used; a null entry closes the screen with a toast.
        dismissProcessDialog();
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mPrintTicket = printTickets.get(0);
        if (mPrintTicket == null) {
            ToastUtils.showToastCenter(this, "获取车票信息失败");
            finish();
            return;
        }
        // Copies the ids and refund amount into mCondition, so later refund, cancel and open
        // requests target this ticket.
        mCondition.ticketPrintId = mPrintTicket.ticketPrintId;
        mCondition.orderId = mPrintTicket.orderId;
        mCondition.refundPrice = mPrintTicket.getRefundPrice();
        initView();
    }

    /**
     * 获取车票数据失败回调
     *
     * @param error 错误提示
     */
    @Override
    public void showTicketError(String error) {
        // Load failure closes the screen, and the finish override still returns RESULT_OK.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
        finish();
    }

    @Override
    public void showOperationSuccess(String msg) {
        // A completed refund, cancellation or alteration closes the screen so the caller can
        // reload.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
        finish();
    }

    @Override
    public void showOperationError(String error) {
        // The operation failed: the screen stays open with the ticket as it was.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    /**
     * 分享回调成功
     *
     * @param ticketShare ticketShare
     */
    @Override
    public void showShareSuccess(TicketShare ticketShare) {
        // Builds the give dialog from the server's title, description and URL under the
        // "giveTicket" action.
        dismissProcessDialog();
        SocialShareDialog dialog = new SocialShareDialog(this, "赠送");
        ShareModel model = new ShareModel();
        model.setShareAction("giveTicket");
        model.setTitle(ticketShare.title);
        model.setContent(ticketShare.desc);
        model.setShareUrl(ticketShare.url);
        dialog.setShareModel(model);
        dialog.show();
    }

    /**
     * 获取可改签车次成功后回调
     *
     * @param alterTicketInfos 可以进行改签的车次信息
     */
    @Override
    public void showAlterTicketsSuccess(List<AlterTicketInfo> alterTicketInfos) {
        // Hides progress before opening the alter picker with the loaded candidates.
        dismissProcessDialog();
        doAlterTicket(alterTicketInfos);
    }

    /**
     * 是否可以开启车票
     *
     * @param canOpenTicket 是否可以打开车票
     * @param openTime      可以打开车票的时间点
     */
    @Override
    public void showCheckTicketOpen(boolean canOpenTicket, String openTime) {
        dismissProcessDialog();
        // When opening is allowed, a non-cancelable warning appears; confirming opens the ticket,
        // and cancelling calls initView, which resets the slide control.
        if (canOpenTicket) {
            new MaterialDialog.Builder(TicketDetailActivity.this)
                    .title(R.string.tips)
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
                    .content(R.string.open_ticket_will_not_refund)
                    .checkBoxPromptRes(R.string.not_warm_anymore, false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Writes the inverse of the checkbox as soon as it is toggled, even if
                            // the user then cancels. Ticked stores false, so the next slide opens
                            // without this check.
                            DBUtils.write("is_check_ticket", !isChecked);
                        }
                    })
                    .cancelable(false)
                    .show();
        } else {
            // When opening is refused, a dialog shows openTime only if it is non-empty. Its
            // dismiss listener calls initView whichever way the dialog closes.
            if (ValidateUtils.isNotEmptyText(openTime)) {
                new MaterialDialog.Builder(TicketDetailActivity.this)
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
     * 查询是否可以开启车票请求失败
     *
     * @param error error
     */
    @Override
    public void showCheckTicketOpenFailed(String error) {
        // The check request failed: initView re-renders, and setNormalTicket resets the slide
        // control for another try.
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
        initView();
    }

    /**
     * 显示开票失败
     *
     * @param error 提示
     */
    @Override
    public void showOpenTicketFail(String error) {
        // Re-renders from the unchanged mPrintTicket so the slide control returns to its start.
        dismissProcessDialog();
        ToastUtils.showToastCenter(TicketDetailActivity.this, error);
        initView();
    }

    /**
     * 开启票根被制止
     *
     * @param ticket 当前车次的PrintTicket
     */
    @Override
    public void showOpenTicketForbidden(PrintTicket ticket) {
        // Shows the ticket's openCodeTime. On dismiss it re-renders from the stored mPrintTicket,
        // not from the ticket passed in.
        dismissProcessDialog();
        new MaterialDialog.Builder(TicketDetailActivity.this)
                .title(R.string.tips)
                .cancelable(true)
                .content(R.string.can_not_open_ticket_now, ticket.openCodeTime)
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

    /**
     * 开启票根成功
     *
     * @param ticket 当前车次的PrintTicket
     */
    @Override
    public void showOpenTicketSuccess(PrintTicket ticket) {
        // Replaces the stored ticket with the opened one, so initView now takes the opened branch
        // with the code and animation.
        dismissProcessDialog();
        mPrintTicket = ticket;
        initView();
    }

}
