/*
 * Shows the detail of a bus ticket and lets the user open, gift, share, alter, refund or cancel
 * it. initData builds the shared TicketDetailCondition from the launching Intent and asks the
 * presenter for the ticket. The presenter answers through the ITicketDetailView callbacks, which
 * either redraw the screen through initView or start a fresh getTicketDetail. mCondition is one
 * request object reused by every presenter call, so each action writes its own ticketPrintId,
 * orderId or alter fields into it first. The layout branches on checkTicketType: "identifycode"
 * and "qrcode" draw the normal layout, and "szt" draws the card layout.
 */
package net.welnobex.ydbus.module.user.ticket.detail.multi;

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
import android.text.TextUtils;
import android.util.TypedValue;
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
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.AlterTicketInfo;
import net.welnobex.model.entity.DayRouteTicketInfo;
import net.welnobex.model.entity.PrintTicket;
import net.welnobex.model.entity.TicketInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.TicketDetail;
import net.welnobex.ydbus.bean.apibean.TicketShare;
import net.welnobex.ydbus.dialog.share.ShareModel;
import net.welnobex.ydbus.dialog.share.SocialShareDialog;
import net.welnobex.ydbus.module.user.order.detail.alter.AlterTicketNewActivity;
import net.welnobex.ydbus.module.user.order.detail.refund.multi.RefundTicketNewActivity;
import net.welnobex.ydbus.module.user.route.detail.TicketLineDetailActivity;
import net.welnobex.ydbus.module.user.ticket.TicketUitls;
import net.welnobex.ydbus.module.user.ticket.detail.SztTipsAdapter;
import net.welnobex.ydbus.module.user.ticket.detail.TicketDetailCondition;
import net.welnobex.ydbus.module.user.ticket.detail.TipsAdapter;
import net.welnobex.ydbus.module.user.ticket.detail.view.CheckTicketView;
import net.welnobex.ydbus.module.user.ticket.dialog.AlterTicketDialog;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.FlowLayout;

/**
 * Implements the view side of TicketMultiDetailContract; the presenter it creates drives every
 * callback below, and all screen state lives in the fields of this activity.
 */
@Deprecated
public class TicketMultiDetailActivity extends AppBaseActivity<TicketMultiDetailContract.ITicketDetailView, TicketMultiDetailContract.ITicketDetailPresenter> implements TicketMultiDetailContract.ITicketDetailView {

    /**
     * Intent extra holding a bare line plan id; launchWithLinePlanId(Context, String, int) writes
     * it, and initData reads it with an empty default when the "data" extra is absent.
     */
    public static final String KEY_DATA_LINE_PLAN_ID = "key_data_line_plan_id";
    /**
     * Values for the "from" extra, which defaults to 0 when missing; FROM_ORDER hides the gift
     * button and the bottom bar, and FROM_HOME_TODAY_TICKER makes the query use the line plan id
     * instead of the print id.
     */
    public static final int FROM_ORDER = 10;
    public static final int FROM_HOME_TODAY_TICKER = 11;
    public static final int FROM_HOME_NONE_TODAY_TICKER = 12;
    /**
     * Request codes for the alter and refund screens; 1 and 1 << 1 = 2 are distinct, so
     * onActivityResult can tell which screen returned.
     */
    public static final int TICKET_DETAIL_TO_ALTER = 1;
    public static final int TICKET_DETAIL_TO_REFUND = TICKET_DETAIL_TO_ALTER << 1;
    /**
     * Values for ticketQueryType; the second marks a reload started after an alter or refund
     * returned, so that showTicketError closes the screen without a toast.
     */
    public static final int TICKET_QUERY_TYPE_NORMAL = 3;
    public static final int TICKET_QUERY_TYPE_FROM_ALTER_REFUND = 4;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**********************
     * sectionOne
     ***********************/
    @BindView(R.id.ticket_start_station)
    TextView mTicketStartStation;
    @BindView(R.id.ticket_end_station)
    TextView mTicketEndStation;
    @BindView(R.id.ticket_line_no)
    TextView mTicketLineNo;
    @BindView(R.id.ticket_start_time)
    TextView mTicketStartTime;
    @BindView(R.id.ticket_start_date)
    TextView mTicketStartDate;
    @BindView(R.id.ticket_bus_no)
    TextView mTicketBusNo;
    @BindView(R.id.ticket_driver_name)
    TextView mTicketDriverName;
    @BindView(R.id.ticket_flag)
    TextView mTicketFlag;
    @BindView(R.id.adapter_user_ticket_rl_qrcode)
    RelativeLayout mTicketQrcodeLayout;

    @BindView(R.id.adapter_user_ticket_ll_share)
    LinearLayout mTicketQRShare;
    @BindView(R.id.ticket_validate_code)
    TextView mTicketValidateCode;
    @BindView(R.id.ticket_img_checked)
    ImageView mTicketCheckedImg;
    @BindView(R.id.ticket_img_expired)
    ImageView mTicketExpiredImg;
    @BindView(R.id.adapter_user_ticket_iv_qr_code)
    ImageView mTicketIvQrCode;
    @BindView(R.id.adapter_user_ticket_fl_valid_area)
    RelativeLayout mTicketFlValidArea;
    @BindView(R.id.adapter_user_ticket_validarea_bg)
    View mTicketValidateBg;
    @BindView(R.id.layout_ticket_validate_code)
    RelativeLayout mTicketValidateCodeLayout;
    @BindView(R.id.open_ticket_view)
    CheckTicketView mOpenTicketView;
    @BindView(R.id.layout_normal_ticket)
    FrameLayout mNormalTicketLayout;
    @BindView(R.id.layout_main)
    LinearLayout mMainLayout;

    /**********************
     * sectionSztCode
     ***********************/
    @BindView(R.id.layout_szt_ticket)
    FrameLayout mSZTTicketLayout;
    @BindView(R.id.adapter_user_ticket_szt_date)
    TextView mTicketSztDate;
    @BindView(R.id.ticket_szt_card)
    TextView mSZTCardNum;

    /**********************
     * sectionTwo
     ***********************/
    @BindView(R.id.alter_ticket)
    TextView mAlterTicket;
    @BindView(R.id.refund_ticket)
    TextView mRefundTicket;
    @BindView(R.id.cancel_reserved)
    TextView mCancelReserved;
    @BindView(R.id.operation_layout)
    View mOperationLayout;
    @BindView(R.id.check_tips)
    TextView mCheckTips;
    @BindView(R.id.help)
    TextView mHelp;
    @BindView(R.id.layout_bottom)
    View mLayoutBottom;

    @BindView(R.id.szt_help)
    TextView mSztHelp;
    /**
     * Kept so stopAnimation can cancel the running animator before a redraw and in onDestroy; null
     * whenever no animation runs.
     */
    private ObjectAnimator mAnimator;
    @BindView(R.id.state_layout)
    StateViewLayout mStateView;

    /**
     * Copy of the "from" extra, read again in initView and initData to hide controls for
     * FROM_ORDER.
     */
    private int mFrom;

    /**
     * Null until the first showTicketSuccessV2; initView and the renderers it calls read it
     * without a null check, so they may only run after a successful load.
     */
    private TicketDetail mTicketDetail;
    /**
     * The "data" extra, which may be null when launched with a bare line plan id; the line-detail
     * click checks for that.
     */
    private DayRouteTicketInfo mRouteTicketInfo;
    private String mLinePlanId;
    /**
     * Single request object passed to every presenter call; fields written for one call stay set
     * for the next one unless overwritten.
     */
    private TicketDetailCondition mCondition = new TicketDetailCondition();

    @BindView(R.id.user_ticket_detail_hint)
    TextView userTicketDetailHint;
    @BindView(R.id.user_ticket_detail_seats_layout)
    FlowLayout userTicketDetailSeatsLayout;
    @BindView(R.id.user_ticket_detail_ticket_num)
    TextView userTicketDetailTicketNum;
    @BindView(R.id.show_line_detail)
    TextView mShowLineDetailView;

    private boolean seatLayoutExpand = false;//默认折叠
    /**
     * Starts as NORMAL; onActivityResult switches it and both load callbacks reset it.
     */
    private int ticketQueryType = TICKET_QUERY_TYPE_NORMAL;

    @Override
    protected String getPageTitle() {
        return "车票";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_user_ticket_detail_multi;
    }

    @Override
    protected Status getCurrentStatus() {
        // The state view starts in loading, and initData switches it to normal at once.
        return Status.STATUS_LOADING;
    }

    @Override
    protected TicketMultiDetailContract.ITicketDetailPresenter initPresenter() {
        return new TicketMultiDetailPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handler to this activity's layout after the base
        // class has run its onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the toolbar, then shows the normal state straight away; the ticket views stay
        // empty until the first load succeeds.
        requestBaseInit(mToolbar, getPageTitle());
        mStateView.switchStatus(Status.STATUS_NORMAL);


        // Adds the gift button to the toolbar; it works from the ticket loaded into mTicketDetail
        // at click time, not at creation time.
        View view = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "赠票");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first unused ticket marked canGive; before the first load, or when
                // none qualifies, it shows the failure toast.
                TicketDetail ticketDetail = getShareTicket();
                if (ticketDetail == null) {
                    toastMsg("赠送失败！没有满足可赠送条件的车票！");
                    return;
                }
                if (ticketDetail.canGive) {
                    // The print id of the chosen ticket is written into the shared condition
                    // before share; showShareSuccess dismisses the progress dialog and opens the
                    // share sheet.
                    mCondition.ticketPrintId = ticketDetail.ticketPrintId;
                    showProcessDialog();
                    mPresenter.share(mCondition);
                } else {
                    toastMsg("赠送失败！没有满足可赠送条件的车票！");
                }
            }
        });

        // Missing extras give from 0 and a null route info, so neither branch below runs and the
        // condition keeps its defaults.
        mFrom = getIntent().getIntExtra("from", 0);
        mRouteTicketInfo = (DayRouteTicketInfo) getIntent().getSerializableExtra("data");
        mLinePlanId = getIntent().getExtras().getString(KEY_DATA_LINE_PLAN_ID, "");
        // For any source other than today's ticket, a passed route info queries by its print id,
        // and linePlanId is cleared so only the print id is used.
        if (mRouteTicketInfo != null && mFrom != FROM_HOME_TODAY_TICKER) {
            mCondition.linePlanId = "";
            mCondition.ticketPrintId = mRouteTicketInfo.ticketPrintId;
        }
        // A today's-ticket launch queries by line plan id, taken from the route info when present
        // and otherwise from the extra, and clears the print id.
        if (mFrom == FROM_HOME_TODAY_TICKER) {
            if (mRouteTicketInfo != null) {
                mCondition.linePlanId = mRouteTicketInfo.linePlanId;
            } else {
                mCondition.linePlanId = mLinePlanId;
            }
            mCondition.ticketPrintId = "";
        }


        // The reply arrives in showTicketSuccessV2 on success or showTicketError on failure.
        mPresenter.getTicketDetail(mCondition);
        // The gift button is created first and then hidden for order launches, so the click
        // handler exists but cannot be reached.
        if (mFrom == FROM_ORDER) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled alter or refund screen changes nothing here, so the current ticket stays on
        // screen.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Both cases mark the query as coming from alter or refund and reload with the same
            // condition, so the screen shows the ticket's new state.
            case TICKET_DETAIL_TO_ALTER:
                ticketQueryType = TICKET_QUERY_TYPE_FROM_ALTER_REFUND;
                mPresenter.getTicketDetail(mCondition);
                break;
            case TICKET_DETAIL_TO_REFUND:
                ticketQueryType = TICKET_QUERY_TYPE_FROM_ALTER_REFUND;
                mPresenter.getTicketDetail(mCondition);
                break;
            default:

                break;
        }
    }

    /**
     * Copies mTicketDetail into the views; runs after each successful load and again after failed
     * or declined open attempts, which restores the slider and the dialogs' side effects.
     */
    private void initView() {
        // Spacing for the seat grid that setRidePeopleLayout fills in at the end of this method.
        userTicketDetailSeatsLayout.setHorizontalSpacing(DimensionUtils.dip2px(this, 8));
        userTicketDetailSeatsLayout.setVerticalSpacing(DimensionUtils.dip2px(this, 7));

        // The station objects may be absent; in that case the station text is left unchanged.
        if (mTicketDetail.onStation != null)
            mTicketStartStation.setText(mTicketDetail.onStation.stationName);
        if (mTicketDetail.offStation != null)
            mTicketEndStation.setText(mTicketDetail.offStation.stationName);
        mTicketLineNo.setText(mTicketDetail.lineNo);
        mTicketStartTime.setText(mTicketDetail.ticketTime);
        mTicketStartDate.setText(mTicketDetail.ticketDate);
        mTicketDriverName.setText(mTicketDetail.driverName);
        mTicketBusNo.setText(mTicketDetail.busNo);
        // The enabled state of the alter, refund and cancel controls follows the server's
        // can-flags.
        mAlterTicket.setEnabled(mTicketDetail.canAlter);
        mRefundTicket.setEnabled(mTicketDetail.canRefund);
        mCancelReserved.setEnabled(mTicketDetail.canCancelReservation);

        if (mTicketDetail.isOtherGive)
            mTicketFlag.setVisibility(View.VISIBLE);
        else
            mTicketFlag.setVisibility(View.GONE);

        // Stops any running animator before the branch below may start a new one, so a redraw
        // never leaves two animators moving the same view.
        stopAnimation();

        // For "szt", the card layout is drawn only when ticketSize is 1; for other sizes neither
        // layout routine runs, and both layouts keep their previous visibility.
        if (mTicketDetail.checkTicketType.equals("szt")) {
            mCheckTips.setVisibility(View.GONE);
            mHelp.setVisibility(View.GONE);
            mSztHelp.setVisibility(View.VISIBLE);
            if (mTicketDetail.ticketSize == 1) {
                //只有一张票的时候才显示
                setSztTicket();
                userTicketDetailHint.setText("上车时主动出示给司机验票");
            }
        } else {
            mCheckTips.setVisibility(View.VISIBLE);
            mHelp.setVisibility(View.VISIBLE);
            mSztHelp.setVisibility(View.GONE);
            setNormalTicket();
            userTicketDetailHint.setText("验票后将无法退票");
        }

        // Order launches hide the bottom bar after the branch above, whatever it set.
        if (mFrom == FROM_ORDER) {
            mLayoutBottom.setVisibility(View.GONE);
        }
        // Seat numbers and the ticket count are drawn last, once the layout type is chosen.
        setRidePeopleLayout();
    }


    /**
     * 判断应该展示哪些车票
     */
    private void setRidePeopleLayout() {
        // Chooses which seat list to show and its count: with both lists non-empty the open seats
        // win, e.g. 2 open and 3 unused shows 2; if both are empty no case matches and the old
        // count stays.
        if (mTicketDetail.checkTicketType.equals("qrcode")) {
            if (mTicketDetail.openTicketSeatList.size() == 0 && mTicketDetail.unusedTicketSeatList.size() > 0) {
                userTicketDetailTicketNum.setText(mTicketDetail.unusedTicketSeatList.size() + "");
                setTicketSeatsView(mTicketDetail.unusedTicketSeatList, false);
            } else if (mTicketDetail.openTicketSeatList.size() > 0 && mTicketDetail.unusedTicketSeatList.size() > 0) {
                userTicketDetailTicketNum.setText(mTicketDetail.openTicketSeatList.size() + "");
                setTicketSeatsView(mTicketDetail.openTicketSeatList, false);
            } else if (mTicketDetail.openTicketSeatList.size() > 0 && mTicketDetail.unusedTicketSeatList.size() == 0) {
                userTicketDetailTicketNum.setText(mTicketDetail.openTicketSeatList.size() + "");
                setTicketSeatsView(mTicketDetail.openTicketSeatList, false);
            }
        } else {
            // Expired non-qrcode tickets show open and unused seats together and return before the
            // three-way choice.
            if (mTicketDetail.isTicketExpried()) {
                // Open seats go first; e.g. open [A] and unused [B, C] give three cells A, B, C
                // and a count of 3, while two empty lists give "0" and leave the grid as it was.
                List<String> integers = new ArrayList<>();
                if (ValidateUtils.isNotEmptyList(mTicketDetail.openTicketSeatList)) {
                    integers.addAll(mTicketDetail.openTicketSeatList);
                }
                if (ValidateUtils.isNotEmptyList(mTicketDetail.unusedTicketSeatList)) {
                    integers.addAll(mTicketDetail.unusedTicketSeatList);
                }
                if (ValidateUtils.isNotEmptyList(integers)) {
                    setTicketSeatsView(integers, false);
                    userTicketDetailTicketNum.setText(integers.size() + "");
                } else {
                    userTicketDetailTicketNum.setText("0");
                }
                return;
            }

            if (mTicketDetail.openTicketSeatList.size() == 0 && mTicketDetail.unusedTicketSeatList.size() > 0) {
                userTicketDetailTicketNum.setText(mTicketDetail.unusedTicketSeatList.size() + "");
                setTicketSeatsView(mTicketDetail.unusedTicketSeatList, false);
            } else if (mTicketDetail.openTicketSeatList.size() > 0 && mTicketDetail.unusedTicketSeatList.size() > 0) {
                userTicketDetailTicketNum.setText(mTicketDetail.openTicketSeatList.size() + "");
                setTicketSeatsView(mTicketDetail.openTicketSeatList, false);
            } else if (mTicketDetail.openTicketSeatList.size() > 0 && mTicketDetail.unusedTicketSeatList.size() == 0) {
                userTicketDetailTicketNum.setText(mTicketDetail.openTicketSeatList.size() + "");
                setTicketSeatsView(mTicketDetail.openTicketSeatList, false);
            }
        }
    }

    /**
     * Convenience launcher with from 0 and request code 0.
     */
    public static void launchWithLinePlanId(Context c, DayRouteTicketInfo dayRouteTicketInfo) {
        launchWithLinePlanId(c, dayRouteTicketInfo, 0, 0);
    }

    public static void launchWithLinePlanIdAndRequestCode(Context c, DayRouteTicketInfo dayRouteTicketInfo, int requestCode) {
        launchWithLinePlanId(c, dayRouteTicketInfo, 0, requestCode);
    }

    public static void launchWithLinePlanId(Context c, DayRouteTicketInfo dayRouteTicketInfo, int from) {
        launchWithLinePlanId(c, dayRouteTicketInfo, from, 0);
    }

    /**
     * The arguments go to the full launcher in the order (from, requestCode), the reverse of this
     * method's own parameter order.
     */
    public static void launchWithLinePlanIdAndRequestCode(Context c, DayRouteTicketInfo dayRouteTicketInfo, int requestCode, int from) {
        launchWithLinePlanId(c, dayRouteTicketInfo, from, requestCode);
    }

    /**
     * The Context is cast to Activity, so callers must pass an Activity; the result comes back
     * under request code 0.
     */
    public static void launchWithLinePlanId(Context c, String linePlanId, int from) {
        Intent intent = new Intent(c, TicketMultiDetailActivity.class);
        intent.putExtra(KEY_DATA_LINE_PLAN_ID, linePlanId);
        intent.putExtra("from", from);
        // With CLEAR_TOP, if this activity already runs in the task, the activities above it are
        // removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityCompat.startActivityForResult((Activity) c, intent, 0, null);
    }

    /**
     * Passes the route info as the "data" extra; initData then picks the query key from it and
     * from.
     */
    public static void launchWithLinePlanId(Context c, DayRouteTicketInfo dayRouteTicketInfo, int from, int requestCode) {
        Intent intent = new Intent(c, TicketMultiDetailActivity.class);
        intent.putExtra("data", dayRouteTicketInfo);
        intent.putExtra("from", from);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ActivityCompat.startActivityForResult((Activity) c, intent, requestCode, null);
    }


    /**********************
     * sectionOne
     ***********************/
    private void setNormalTicket() {
        mNormalTicketLayout.setVisibility(View.VISIBLE);
        mSZTTicketLayout.setVisibility(View.GONE);
        mOperationLayout.setVisibility(View.VISIBLE);
        mCancelReserved.setVisibility(View.GONE);

        // The expired stamp follows isTicketExpried; the checked stamp is hidden in every case
        // here.
        mTicketCheckedImg.setVisibility(View.GONE);
        if (mTicketDetail.isTicketExpried()) {
            mTicketExpiredImg.setVisibility(View.VISIBLE);

        } else
            mTicketExpiredImg.setVisibility(View.GONE);
        //设置验证码
        if ("identifycode".equals(mTicketDetail.checkTicketType)) {
            // Verification-code tickets hide the QR area; the code area appears only in the
            // branches below.
            mTicketQrcodeLayout.setVisibility(View.GONE);
            mTicketFlValidArea.setVisibility(View.GONE);

            // An unused ticket shows the placeholder text on a gray background in the disabled
            // color, and the slider is offered only while the ticket has not expired.
            if ("unused".equals(mTicketDetail.status)) { //待打开
                Drawable background = TicketUitls.getShapeDrawableByColor(CommonUtils.getColor(R.color.divider_gray));
                mTicketValidateBg.setBackgroundDrawable(background);

                mTicketValidateCode.setText(StringUtils.getString(R.string.valid_area));
                mTicketValidateCode.setTextColor(CommonUtils.getColor(R.color.valid_code_color_disable));

                if (mTicketDetail.isTicketExpried()) {
                    mTicketFlValidArea.setVisibility(View.VISIBLE);
                    mOpenTicketView.setVisibility(View.GONE);
                } else {
                    mOpenTicketView.setVisibility(View.VISIBLE);
                    // reset puts the slider back to its start before a new listener replaces the
                    // old one, so a redraw after a failed open lets the user slide again.
                    mOpenTicketView.reset();
                    mOpenTicketView.setListener(new CheckTicketView.OnStateListener() {
                        @Override
                        public void onEnd() {
                            // When DBUtils.read gives true for is_check_ticket, the server is asked
                            // first and the reply arrives in showCheckTicketOpen; otherwise every
                            // unused ticket is opened straight away.
                            if (DBUtils.read("is_check_ticket", Boolean.TRUE).booleanValue()) {//需要检测是否可以打开车票
                                // The check request carries the detail's own print id, while the
                                // direct open below joins the ids of all unused tickets.
                                mCondition.ticketPrintId = mTicketDetail.ticketPrintId;
                                mPresenter.checkCanOpenTicket(mCondition);
                            } else {
                                mCondition.ticketPrintId = getTicketPrintId(mTicketDetail.unusedTicketList);
                                // An empty unused list gives an empty id, and then no open request
                                // is sent.
                                if (!TextUtils.isEmpty(mCondition.ticketPrintId)) {
                                    mPresenter.openTicket(mCondition);
                                }
                            }
                        }
                    });
                }
            } else if ("opened".equals(mTicketDetail.status)) { //已打开
                // An opened ticket shows its identify code in white over the color the server
                // sent, with the code sliding back and forth.
                mTicketFlValidArea.setVisibility(View.VISIBLE);
                mOpenTicketView.setVisibility(View.GONE);

                // Fully transparent fallback, kept when colorStr cannot be parsed.
                int color = Color.argb(00, 00, 00, 00);
                try {
                    color = Color.parseColor(mTicketDetail.colorStr);
                } catch (Exception e) {

                }
                mTicketValidateCode.setText(mTicketDetail.identifyCode);
                mTicketValidateCode.setTextColor(Color.WHITE);

                // starAnimation returns at once for expired tickets, so only live codes move.
                starAnimation();

                // Expired opened tickets use the gray background instead of the server color, and
                // their share button is hidden below.
                if (!mTicketDetail.isTicketExpried()) {
                    Drawable background = TicketUitls.getShapeDrawableByColor(color);
                    mTicketValidateBg.setBackgroundDrawable(background);
                } else {
                    Drawable background = TicketUitls.getShapeDrawableByColor(CommonUtils.getColor(R.color.divider_gray));
                    mTicketValidateBg.setBackgroundDrawable(background);
                }
                if (mTicketDetail.isTicketExpried()) {
                    mTicketQRShare.setVisibility(View.GONE);
                } else {
                    mTicketQRShare.setVisibility(View.VISIBLE);
                }
            }
        } else if ("qrcode".equals(mTicketDetail.checkTicketType)) {
            // QR tickets show the generated code and hide the code area and the slider.
            mTicketQrcodeLayout.setVisibility(View.VISIBLE);
            mTicketFlValidArea.setVisibility(View.GONE);
            mOpenTicketView.setVisibility(View.GONE);
            Bitmap bitmap = TicketUitls.generateQRCode(mTicketDetail.qrCode, mTicketDetail.ticketPrintId,
                    mTicketDetail.linePlanId, mTicketDetail.ticketDate, "001");
            // A null bitmap from the generator gives an empty ColorDrawable, which clears any
            // previous QR image.
            Drawable drawable = bitmap == null ? new ColorDrawable() : new BitmapDrawable(bitmap);
            mTicketIvQrCode.setImageDrawable(drawable);
        }
    }

    private void setBusNoText(TextView textView, String busNo) {
        if (!TextUtils.isEmpty(busNo) && busNo.charAt(0) >= 'A' && busNo.charAt(0) <= 'Z') {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 25;
            textView.setLayoutParams(params);
        }
        textView.setText(busNo);
    }


    /**********************
     * sectionSztCode
     ***********************/
    private void setSztTicket() {
        mNormalTicketLayout.setVisibility(View.GONE);
        mSZTTicketLayout.setVisibility(View.VISIBLE);
        mOperationLayout.setVisibility(View.GONE);
        mCancelReserved.setVisibility(View.VISIBLE);

        // ticketDate must have at least three dash-separated parts; a value shaped a-b-c is shown
        // as "b.c".
        String date[] = mTicketDetail.ticketDate.split("-");
        mTicketSztDate.setText(date[1] + "." + date[2]);
        List<String> sztCard = mTicketDetail.sztCard;
        if (ValidateUtils.isNotEmptyList(sztCard)) {
            String card = "";
            // Joins the card numbers with "  |  " and no trailing separator, e.g. ["x", "y"] gives
            // "x  |  y"; an empty list clears the text.
            for (int i = 0; i < sztCard.size(); i++) {
                if (i == (sztCard.size() - 1)) {
                    card += sztCard.get(i);
                } else {
                    card = card + sztCard.get(i) + "  |  ";
                }
            }
            mSZTCardNum.setText(card);
        } else {
            mSZTCardNum.setText("");
        }

    }


    /*************************************
     * 事件监听
     ***********************************/
    @OnClick({R.id.adapter_user_ticket_ll_share, R.id.cancel_reserved, R.id.alter_ticket, R.id.refund_ticket, R.id.help, R.id.szt_help, R.id.show_line_detail})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adapter_user_ticket_ll_share:
                shareQRcode();
                break;
            case R.id.cancel_reserved: {
                doCancelReservation();
            }
            break;
            case R.id.alter_ticket:
                // Started for result with TICKET_DETAIL_TO_ALTER; onActivityResult reloads the
                // ticket when that screen returns OK.
                AlterTicketNewActivity.launch(this, this, TICKET_DETAIL_TO_ALTER, "", mTicketDetail.ticketId);
                break;
            case R.id.refund_ticket:
                RefundTicketNewActivity.launch(this, this, TICKET_DETAIL_TO_REFUND, "", mTicketDetail.ticketId);
                break;
            case R.id.help:
            // Both help buttons share one case; the tips shown depend on the loaded ticket type,
            // and nothing happens before the first load.
            case R.id.szt_help:
                if (mTicketDetail != null) {
                    if (mTicketDetail.checkTicketType.equals("szt"))
                        showSztTips();
                    else
                        showTips();
                }
                break;
            case R.id.show_line_detail:
                // Only launches that passed route info can open the line detail.
                if (mRouteTicketInfo != null) {
                    TicketLineDetailActivity.launch(this, mRouteTicketInfo);
                }
                break;
        }
    }

    /*************************************
     * 取消预约、退票、改签
     * <p>
     * ***********************************/
    private void doAlterTicket(List<AlterTicketInfo> alterTicketInfos) {
        AlterTicketDialog dialog = new AlterTicketDialog(this, alterTicketInfos);
        dialog.setListener(new AlterTicketDialog.OnAlterConfirmListener() {
            @Override
            public void onConfirm(AlterTicketInfo alterTicketInfo, TicketInfo ticketInfo) {
                showConfirmAlterTicket(alterTicketInfo, ticketInfo);
            }
        });
        dialog.show();
    }

    /**
     * The dialog cannot be cancelled, so one of its two buttons must close it.
     */
    private void showConfirmAlterTicket(final AlterTicketInfo alterTicketInfo, final TicketInfo ticketInfo) {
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
                        // Writes the chosen target and ticket into the shared condition just
                        // before alterTicket, so the request carries this choice.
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
     * Confirmation for cancelling a reservation; on yes, the print id and order id of the loaded
     * ticket go into the condition for cancelPreordain, and showOperationSuccess closes the
     * screen.
     */
    private void doCancelReservation() {
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("是否取消预约?")
                .positiveText("是")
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
                .negativeText("否")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void doRefundTicket() {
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

    /**********************
     * 有未打开的车票时提示全部打开
     ***********************/
    private void checkOpenTicket() {
        if (mTicketDetail.isTicketExpried()) {
            return;
        }

        // Example: 1 open and 2 unused seats pass this check and prompt about 2 tickets; 0 open or
        // 0 unused return without a dialog.
        if (mTicketDetail.openTicketSeatList.size() == 0 || mTicketDetail.unusedTicketSeatList.size() == 0) {
            return;
        }

        String unopenedNum = "您有" + mTicketDetail.unusedTicketSeatList.size() + "张未打开的车票，是否全部打开";
        MaterialDialog mDialog1 = new MaterialDialog.Builder(this)
                .customView(R.layout.dialog_ticket_detail_cocustom, false)
                .title("提示")
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        showProcessDialog();
                        // Sends the comma-joined ids of every unused ticket; showOpenTicketSuccess
                        // then reloads the detail.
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
                    }
                })
                .cancelable(false)
                .show();
        // The custom view is filled after the dialog is built, since its text views exist only
        // inside the dialog.
        TextView content = mDialog1.getCustomView().findViewById(R.id.dialog_ticket_detail_content);
        content.setText(unopenedNum);

        // Centres the dialog window and moves it 150 pixels along y from the centre, then shows it
        // again with the new attributes.
        Window window = mDialog1.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.y = 150;
        window.setAttributes(lp);
        mDialog1.show();
    }

    /**
     * Returns the first unused ticket with canGive set, or null when nothing is loaded, the list
     * is null or no ticket qualifies.
     */
    private TicketDetail getShareTicket() {
        if (mTicketDetail == null)
            return null;
        if (mTicketDetail.unusedTicketList == null)
            return null;
        for (TicketDetail ticketDetail : mTicketDetail.unusedTicketList) {
            if (ticketDetail.canGive) {
                return ticketDetail;
            }
        }
        return null;

    }

    /**
     * Joins the print ids with commas and drops the last comma, e.g. ids "a" and "b" give "a,b";
     * an empty list gives "", which the callers treat as nothing to open. The list itself must not
     * be null.
     */
    private String getTicketPrintId(List<TicketDetail> tickets) {
        String printId = "";
        if (tickets.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (TicketDetail detail : tickets) {
                stringBuilder.append(detail.ticketPrintId).append(",");
            }
            printId = stringBuilder.toString();
            printId = printId.substring(0, printId.length() - 1);
        }
        return printId;
    }


    /*************************************
     * Override
     ***********************************/
    @Override
    public void showTicketError(String msg) {
        // Both branches close the screen; a reload after alter or refund closes without a toast,
        // and any other failure shows the message first.
        dismissProcessDialog();
        if (ticketQueryType == TICKET_QUERY_TYPE_FROM_ALTER_REFUND) {//如果是从改签退票那边过来的，那么就直接关闭
            finish();

        } else {//直接退出
            ticketQueryType = TICKET_QUERY_TYPE_NORMAL;
            toastMsg(msg);
            finish();
        }
    }

    @Override
    public void showTicketSuccess(List<PrintTicket> tickets) {
    }

    @Override
    public void showTicketSuccessV2(List<TicketDetail> tickets) {
        // Resets the query type, so the next error is handled as a normal load.
        dismissProcessDialog();
        ticketQueryType = TICKET_QUERY_TYPE_NORMAL;
        mStateView.switchStatus(Status.STATUS_NORMAL);

        // Only the first ticket of the list is shown, so the list must not be empty; a null first
        // element closes the screen.
        mTicketDetail = tickets.get(0);
        if (mTicketDetail == null) {
            finish();
            return;
        }
        // Later reloads from open or alter/refund carry this ticket's print id in the condition.
        mCondition.ticketPrintId = mTicketDetail.ticketPrintId;
        initView();
        // The open-all prompt comes after the views are drawn, so it sits over the updated screen.
        checkOpenTicket();
    }

    @Override
    public void showAlterTicketsSuccess(List<AlterTicketInfo> alterTicketInfos) {
        // Shows the selection dialog for the alter targets the presenter returned.
        dismissProcessDialog();
        doAlterTicket(alterTicketInfos);
    }

    @Override
    public void showOperationError(String msg) {
        // The screen stays open so the user can retry.
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showOperationSuccess(String msg) {
        // A successful cancel or alter closes the screen, and the finish override reports
        // RESULT_OK.
        dismissProcessDialog();
        toastMsg(msg);
        finish();
    }

    @Override
    public void showCheckTicketOpen(boolean canOpen, String supplementTime) {
        dismissProcessDialog();
        // When opening is allowed, a warning dialog asks for confirmation; its checkbox changes
        // the stored flag, and cancelling redraws the screen to reset the slider.
        if (canOpen) {
            //校验成功弹出提示
            MaterialDialog checkOpenDialog = new MaterialDialog.Builder(this)
                    .title(R.string.tips)
                    .positiveText(R.string.i_have_know_about_that)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            showProcessDialog();
                            // Opens all unused tickets together, the same as the direct path in
                            // the slider listener.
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
                    })
                    .content(R.string.open_ticket_will_not_refund)
                    .checkBoxPromptRes(R.string.not_warm_anymore, false, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Passes the inverse of the checkbox to DBUtils.write under
                            // is_check_ticket, the same key the slider's onEnd tests.
                            DBUtils.write("is_check_ticket", !isChecked);
                        }
                    })
                    .cancelable(false)
                    .show();
            return;
        }
        // When opening is refused with a time, that time fills the message; confirming resets the
        // slider, and any dismissal redraws the screen.
        if (ValidateUtils.isNotEmptyText(supplementTime)) {
            new MaterialDialog.Builder(this)
                    .title(R.string.tips)
                    .cancelable(true)
                    .content(R.string.can_not_open_ticket_now, supplementTime)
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

    @Override
    public void showCheckTicketOpenFailed(String errorMsg) {
        dismissProcessDialog();
        toastMsg(errorMsg);
        // Redraws after the toast so the slider and views return to their pre-attempt state.
        initView();
    }

    @Override
    public void showOpenTicketSuccess(TicketDetail ticket) {
        dismissProcessDialog();
        // Reloads with the current condition, so the opened state and code come from the server.
        mPresenter.getTicketDetail(mCondition);
    }

    @Override
    public void showOpenTicketFail(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
        initView();
    }

    @Override
    public void showOpenTicketForbidden(TicketDetail ticket) {
        // Shows the ticket's openCodeTime in the refusal message; dismissing the dialog in any way
        // redraws the screen.
        dismissProcessDialog();
        new MaterialDialog.Builder(this)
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

    @Override
    public void showShareSuccess(TicketShare shareResults) {
        // Fills the share sheet with the title, description and url the server returned for the
        // gift action.
        dismissProcessDialog();
        SocialShareDialog dialog = new SocialShareDialog(this, "赠送");
        ShareModel shareModel = new ShareModel();
        shareModel.setShareAction("giveTicket");
        shareModel.setTitle(shareResults.title);
        shareModel.setContent(shareResults.desc);
        shareModel.setShareUrl(shareResults.url);
        dialog.setShareModel(shareModel);
        dialog.show();

    }

    @Override
    public void finish() {
        // Every exit, error paths included, reports RESULT_OK, so a caller that started this
        // screen for a result receives OK whatever happened here.
        this.setResult(RESULT_OK);
        super.finish();
    }

    /*****************************************
     * 乘车提示
     *****************************************/
    private void showTips() {
        // The dialog is built but not shown yet, so the list inside the custom view can be filled
        // first.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title("乘车必知")
                .customView(R.layout.module_dialog_user_ticket_tips, true)
                .build();

        RecyclerView recyclerView = materialDialog.getCustomView().findViewById(R.id.recyclerView);
        List<String> data = new ArrayList<>();
        // Four entries "1" to "4" are passed to TipsAdapter; the card variant below passes three.
        for (int i = 1; i < 5; i++) {
            data.add(i + "");
        }
        TipsAdapter adapter = new TipsAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        materialDialog.show();
    }

    private void showSztTips() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title("乘车必知")
                .customView(R.layout.module_dialog_user_ticket_tips, true)
                .build();

        RecyclerView recyclerView = materialDialog.getCustomView().findViewById(R.id.recyclerView);
        List<String> data = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            data.add(i + "");
        }
        SztTipsAdapter adapter = new SztTipsAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        materialDialog.show();
    }


    /*************************************
     * 动画效果
     ***********************************
     */
    private void starAnimation() {
        if (mTicketDetail.isTicketExpried()) {
            return;
        }
        // Measures with unspecified specs so the width is known even before layout.
        mTicketValidateCode.measure(0, 0);

        //验证码左右往返平移
        int viewWidth = mTicketValidateCode.getMeasuredWidth();
        // Half of the space left beside the code; e.g. a 1080 px screen, 213 px for the dp term
        // and a 300 px code give (1080 - 213 - 300) / 2 = 283 px of travel each way.
        int maxOffset = (DimensionUtils.getScreenWidth() - DimensionUtils.dip2px(App.Instance(), 71.04f) - viewWidth) / 2;
        // Keyframes 0, -max, 0, +max, 0 take one full swing per 3000 ms cycle, restarted forever
        // at a linear speed until stopAnimation cancels it.
        mAnimator = ObjectAnimator.ofFloat(mTicketValidateCode, "translationX", 0, -maxOffset, 0, maxOffset, 0);
        mAnimator.setDuration(3000);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }

    @Override
    protected void onDestroy() {
        // Cancels the infinite animator before the activity is torn down.
        stopAnimation();
        super.onDestroy();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Rebuilds the seat grid from scratch; lists under 7 show all seats, and longer ones show a
     * collapsed or an expanded view with a toggle cell at the end.
     */
    private void setTicketSeatsView(List<String> ticketSeats, boolean isExpand) {
        userTicketDetailSeatsLayout.removeAllViews();
        seatLayoutExpand = isExpand;

        // Same list reference, captured by the toggle listener so every rebuild starts from the
        // full list.
        final List<String> copyList = ticketSeats;
        boolean isChildWrap = false;
        List<String> seatSource = new ArrayList<>();

        if (copyList.size() < 7) {//如果长度小于7
            seatSource.addAll(copyList);
        } else {
            if (isExpand) {//如果可以展开
                seatSource.addAll(copyList);

                // Pads the expanded grid with blanks so the last one is the toggle; e.g. 8 seats
                // add 6 - 8 % 6 = 4 blanks for 12 cells, and 12 seats add 6 - 0 = 6 blanks, a full
                // extra row.
                int expandLeft = 6 - copyList.size() % 6;
                while (expandLeft > 0) {
                    seatSource.add("");
                    expandLeft--;
                }
            } else {
                // Collapsed view: the first five seats plus one blank that becomes the toggle, six
                // cells in all.
                seatSource.addAll(copyList.subList(0, 5));
                seatSource.add("");
            }
            isChildWrap = true;
        }

        for (int i = 0; i < seatSource.size(); i++) {
            TextView textView = new TextView(this);
            textView.setText(seatSource.get(i));
            textView.setTextColor(getResources().getColor(R.color.user_ticket_detail_seat_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_15));
            textView.setLayoutParams(new ViewGroup.LayoutParams(DimensionUtils.dip2px(this, 26.5f), DimensionUtils.dip2px(this, 26.5f)));
            textView.setGravity(Gravity.CENTER);
            // In a wrapped grid the last cell is the toggle; its arrow shows the current state,
            // and a click flips seatLayoutExpand and rebuilds.
            if (isChildWrap && i == seatSource.size() - 1) {//如果是折叠，并且是最后一个
                if (isExpand) {
                    textView.setBackgroundResource(R.drawable.icon_user_ticket_seat_up);
                } else {
                    textView.setBackgroundResource(R.drawable.icon_user_ticket_seat_down);
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        seatLayoutExpand = !seatLayoutExpand;
                        setTicketSeatsView(copyList, seatLayoutExpand);
                    }
                });


            } else {
                // Blank padding cells get no seat background, so they appear as empty space.
                if (!TextUtils.isEmpty(seatSource.get(i))) {
                    textView.setBackgroundResource(R.drawable.bg_user_ticket_detail_seat);
                }
            }

            userTicketDetailSeatsLayout.addView(textView);
        }
    }

    //分享车票截图
    private void shareQRcode() {
        // Captures the main layout from the drawing cache as the bitmap to share.
        mMainLayout.setDrawingCacheEnabled(true);
        mMainLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_AUTO);
        Bitmap bitmap = mMainLayout.getDrawingCache();
        SocialShareDialog dialog = new SocialShareDialog(this);
        // Removes three channels from the share dialog, then shares the bitmap with share type 2.
        dialog.remove("朋友圈");
        dialog.remove("QQ");
        dialog.remove("复制链接");

        ShareModel shareModel = new ShareModel();
        shareModel.setBitmap(bitmap);
        shareModel.setShareType(2);
        dialog.setShareModel(shareModel);
        dialog.show();
    }
}
