/*
 * Shows one group-buy shuttle offer and lets the user join it for a single passenger. Intent
 * extras from launch seed the group id, the stops and the class time. onResume asks the presenter
 * to query with mCondition, and showGroupSuccess then fills the line, calendar, progress, price
 * and status layouts from the returned ShuttleGroupInfo and starts a countdown in seconds. The
 * stop pickers and the pay button share mOnStation, mOffStation and mShuttleGroupDetail. The pay
 * path runs doCreateOrder, a confirm dialog, createOrder and a pre-query whose result opens the
 * pay page, while a successful quit and some payment results query again so the page re-renders
 * from server data.
 */
package net.welnobex.ydbus.module.shuttle.bus.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.StateViewLayout;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.GroupOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleGroupInfo;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShare;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleShareCondition;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.shuttlebus.GroupRule;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.GroupOrderStatusEnum;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.StationSelectDialog;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.TimeUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * Acts as the view side of GroupContract: it forwards user actions to the presenter built in
 * initPresenter and renders whatever the presenter hands back through the show* and get*
 * callbacks.
 */
public class GroupActivity extends AppBaseActivity<GroupContract.IGroupView, GroupContract.IGroupPresenter>
        implements GroupContract.IGroupView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.state_layout)
    StateViewLayout mStateView;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.tv_ticketName)
    TextView tvTicketName;
    @BindView(R.id.iv_group_state)
    ImageView ivGroupState;

    @BindView(R.id.layout_station)
    View layoutStation;

    @BindView(R.id.bottom_layout_group_normal)
    View layoutGroupNormal;
    @BindView(R.id.bottom_layout_group_over)
    View layoutGroupOver;
    @BindView(R.id.bottom_layout_grouping)
    View layoutGrouping;
    @BindView(R.id.bottom_layout_group_success)
    View layoutGroupSuccess;
    @BindView(R.id.bottom_layout_group_fail)
    View layoutGroupFail;

    @BindView(R.id.ticket_line_no)
    TextView mLineNoView;
    @BindView(R.id.tv_line_price)
    TextView mLinePriceView;
    @BindView(R.id.tv_start_station)
    TextView mStartView;
    @BindView(R.id.tv_end_station)
    TextView mEndView;
    @BindView(R.id.tv_line_desc)
    TextView mLineDescView;
    @BindView(R.id.layout_start_station)
    RelativeLayout mLayoutStartStation;
    @BindView(R.id.layout_end_station)
    RelativeLayout mLayoutEndStation;
    @BindView(R.id.tv_up_station)
    TextView mOnView;
    @BindView(R.id.tv_down_station)
    TextView mOffView;
    @BindView(R.id.tv_ticket_up_time)
    TextView mOnTimeView;
    @BindView(R.id.tv_ticket_down_time)
    TextView mOffTimeView;
    @BindView(R.id.iv_car_image)
    ImageView mCarImage;
    @BindView(R.id.pb_group)
    ProgressBar mGroupProgressBar;
    @BindView(R.id.tv_group_passenger)
    TextView mGroupPassengerView;
    @BindView(R.id.tv_group_day)
    TextView tvGroupDay;
    @BindView(R.id.tv_group_hour)
    TextView tvHour;
    @BindView(R.id.tv_group_min)
    TextView tvMin;
    @BindView(R.id.tv_group_second)
    TextView tvSecond;

    @BindView(R.id.btn_pay)
    TextView mBtnPayView;

    @BindView(R.id.buy_ticket_list)
    RecyclerView mTickCalendarRecyclerView;
    @BindView(R.id.buy_ticket_ll_week_label)
    LinearLayout mLlWeekLabel;
    @BindView(R.id.tv_month)
    TextView tvMoth;

    /**
     * At most one timer is kept; startDownTimer cancels the previous one before creating another,
     * and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Request key shared by query, quit and share. lineGroupId comes from the intent and is
     * overwritten from each response; lineId, onStop, offStop and orderId are filled in as the
     * page progresses.
     */
    private GroupCondition mCondition = new GroupCondition();
    /**
     * Null until the first showGroupSuccess; checkBuyButton, the toolbar button and both countdown
     * paths test for null. Its remainTime is decremented in place by the countdown.
     */
    private ShuttleGroupInfo mShuttleGroupDetail;
    /**
     * Start from the intent extras (either may be null), then get replaced by the matching stop of
     * the chosen schedule, by a dialog pick, or by the server's stops once the user has joined.
     */
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;
    //拼团规则
    private String mGroupRule;
    //拼团车次的开班时间
    private String mClassTime;

    private GroupCalendarAdapter calendarAdapter;

    /**
     * Empty until showGroupSuccess swaps in the stop lists of the chosen schedule; the pickers
     * filter mOnStations and mOffStations.
     */
    private List<ShuttleStop> mCurrentStations = new ArrayList<>();
    private List<ShuttleStop> mOnStations = new ArrayList<>();
    private List<ShuttleStop> mOffStations = new ArrayList<>();
    private List<ShuttleCalendar> shuttleCalendars = new ArrayList<>();
    /**
     * Filled by createOrder and passed as-is to ShuttlePayActivity in
     * showMultiLinePreQuerySuccess, so the same object must still hold the order data when the
     * pre-query returns.
     */
    ShuttleBuyTicketCondition mBuyTicketCondition = new ShuttleBuyTicketCondition();

    /**
     * Set in showGroupSuccess; createOrder reads its calendar and time, so it must run after a
     * group has loaded.
     */
    private ShuttleSchedule mCurrentShuttleSchedule;

    /**
     * The pay button is enabled only when a group is loaded, both stops are set, and groupStatus
     * is not 2, the status switchStatus marks with the sell-over icon. For example, with both
     * stops picked and groupStatus 1 it is enabled; with groupStatus 2 it stays disabled.
     */
    private void checkBuyButton() {
        if (mShuttleGroupDetail == null) {
            mBtnPayView.setEnabled(false);
            return;
        }
        if (mOnStation != null && mOffStation != null
                && !(mShuttleGroupDetail.groupStatus == 2)) {
            mBtnPayView.setEnabled(true);
        } else {
            mBtnPayView.setEnabled(false);
        }
    }

    /**
     * Builds the order from the calendar days flagged isGroup == 1. With flagged scheduleIds 11
     * and 12, the builder holds "11,12," and the trimmed result is "11,12". If no day is flagged,
     * it returns without sending any request.
     */
    private void createOrder() {
        StringBuilder str = new StringBuilder();
        for (ShuttleCalendar calendar : mCurrentShuttleSchedule.calendar) {
            if (calendar.isGroup == 1) {
                str.append(calendar.scheduleId).append(",");
            }
        }
        String scheduleIdStr = "";
        // Drops the trailing comma left by the loop.
        if (!TextUtils.isEmpty(str.toString())) {
            scheduleIdStr = str.toString().substring(0, str.toString().length() - 1);
        }
        if (TextUtils.isEmpty(scheduleIdStr)) {
            return;
        }

        // Group orders are fixed at one passenger with coupon id "0"; comFromGroup = 1 tags the
        // request as coming from this page.
        mBuyTicketCondition.passengerNum = 1;
        mBuyTicketCondition.userCouponId = "0";
        mBuyTicketCondition.onStop = mOnStation;
        mBuyTicketCondition.offStop = mOffStation;
        mBuyTicketCondition.linedId = mShuttleGroupDetail.lineBaseInfo.lineId;
        mBuyTicketCondition.scheduleIdStr = scheduleIdStr;
        mBuyTicketCondition.scheduleTime = mCurrentShuttleSchedule.time;
        mBuyTicketCondition.comFromGroup = 1;
        mPresenter.createReverseMultiLinePreQuery(mBuyTicketCondition, null);

    }

    /**
     * Checks both stops before showing the confirm dialog; the toasts cover taps that reach here
     * while a stop is still missing.
     */
    private void doCreateOrder() {
        if (mOnStation == null) {
            toastMsg("请选择上车点");
            return;
        }
        if (mOffStation == null) {
            toastMsg("请选择下车点");
            return;
        }
        showCreateOrderDialog();
    }

    /**
     * Resolves the stops passed in by stopId against the current schedule's stop list, so the
     * shown arrival times come from this schedule. A missing on-stop defaults to the first stop,
     * while the off-stop gets no default. If no stopId matches, the old object is kept and its row
     * is not redrawn.
     */
    private void initOnOffStation() {
        if (mOnStation != null) {
            for (ShuttleStop stop : mCurrentStations) {
                if (mOnStation.stopId.equals(stop.stopId)) {
                    mOnStation = stop;
                    mCondition.onStop = stop;
                    setOnLayout(stop);
                    break;
                }
            }
        } else if (mCurrentStations != null && mCurrentStations.size() > 0) {
            mOnStation = mCurrentStations.get(0);
            setOnLayout(mOnStation);
        }
        if (mOffStation != null) {
            for (ShuttleStop stop : mCurrentStations) {
                if (mOffStation.stopId.equals(stop.stopId)) {
                    mOffStation = stop;
                    mCondition.offStop = stop;
                    setOffLayout(stop);
                    break;
                }
            }
        }
    }

    /**
     * The extra keys here are the ones initData and onNewIntent read back. CLEAR_TOP with
     * SINGLE_TOP makes an instance already on the stack receive onNewIntent instead of a new page
     * being created. The stops are read back with getSerializableExtra.
     */
    public static void launch(Context context, String lineGroupId, ShuttleStop onStation, ShuttleStop offStation, String classTime) {
        Intent intent = new Intent(context, GroupActivity.class);
        intent.putExtra("group_id", lineGroupId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("class_time", classTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Adds a toolbar button that opens the line detail with the current stops and schedule index.
     * It builds a week-label row and a 7-column calendar grid beneath it, and ends with
     * checkBuyButton, which disables paying until a group has loaded.
     */
    private void initView() {
        TextView rightBtn = ToolBarUtils.addBtn2ToolbarRight(mToolbar,LayoutInflater.from(this),"查看线路");
        rightBtn.setTextColor(getResources().getColor(R.color.main_color_normal));
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the first query result are ignored, since lineBaseInfo would not
                // exist yet.
                if (mShuttleGroupDetail == null) {
                    return;
                }
                int selectedScheduleIndex = selectScheduleListIndex(mShuttleGroupDetail.lineBaseInfo);
                ShuttleLineDetailActivity2.launch(GroupActivity.this,
                        mCondition.lineId,
                        mOnStation,
                        mOffStation,
                        selectedScheduleIndex
                );
            }
        });
        // Each label gets width 0 and weight 1, so the row splits its width evenly into columns
        // that line up with the grid below.
        for (String s : getResources().getStringArray(R.array.week_label)) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvDate.setGravity(Gravity.CENTER);
            tvDate.setText(s);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1F;
            params.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);
            mLlWeekLabel.addView(view);
        }

        // Seven columns match the seven week labels. Nested scrolling is off so the calendar
        // scrolls together with the page.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(false);
        mTickCalendarRecyclerView.setLayoutManager(gridLayoutManager);
        mTickCalendarRecyclerView.setNestedScrollingEnabled(false);
        // The adapter starts on the empty shuttleCalendars list; showGroupSuccess later supplies
        // real days through resetData.
        calendarAdapter = new GroupCalendarAdapter(shuttleCalendars);

        mTickCalendarRecyclerView.setAdapter(calendarAdapter);

        checkBuyButton();

    }

    //获取从那个车次进来的，便于查看线路按钮使用
    private int selectScheduleListIndex(ShuttleLine shuttleLine) {

        if (shuttleLine.scheduleList == null
                || shuttleLine.scheduleList.size() == 0) {
            return -1;
        }

        int selectIndex = shuttleLine.scheduleList.get(0).opIdx;

        if (shuttleLine.scheduleList.size() > 0) {
            for (int i = 0; i < shuttleLine.scheduleList.size(); i++) {
                ShuttleSchedule lineSchedule = shuttleLine.scheduleList.get(i);
                if (lineSchedule.isSelected) {
                    selectIndex = lineSchedule.opIdx;
                }
            }
        }

        return selectIndex;
    }

    /**
     * One countdown step: remainTime counts seconds, drops by one per call, is clamped at 0, and
     * is redrawn.
     */
    private void setDownText() {
        if (mShuttleGroupDetail != null) {
            mShuttleGroupDetail.remainTime -= 1;
            if (mShuttleGroupDetail.remainTime <= 0) {
                mShuttleGroupDetail.remainTime = 0;
            }
            setViewTime(mShuttleGroupDetail.remainTime, 0L);
        }
    }

    /**
     * The description reads as model, then distance, then time cost taken from the first entry of
     * tempLine.scheduleList, so that list must not be empty. When busModel is non-empty it is
     * inserted after the model, separated by "/".
     */
    private void setLineView(ShuttleGroupInfo tempLine) {
        mLineNoView.setText(tempLine.lineBaseInfo.lineName);
        mStartView.setText(tempLine.lineBaseInfo.startStationName);
        mEndView.setText(tempLine.lineBaseInfo.endStationName);
        mLinePriceView.setText(tempLine.lineBaseInfo.getPrice() + "元");

        String lineNumber = tempLine.lineBaseInfo.getLineModel();
        String lineDescription = tempLine.lineBaseInfo.busModel;
        int distance = tempLine.lineBaseInfo.mileage;
        int usedTime = tempLine.scheduleList.get(0).timeCost;
        if (TextUtils.isEmpty(lineDescription)) {
            mLineDescView.setText(lineNumber + " • " + DistanceUitl.getDistance(distance) + " • 预计耗时" + usedTime + "分钟");

        } else {
            mLineDescView.setText(lineNumber + "/" + lineDescription + " • " + DistanceUitl.getDistance(distance) + " • 预计耗时" + usedTime + "分钟");
        }
    }

    /**
     * The parameter decides only the null case; the text is read from mOffStation. Every caller
     * assigns mOffStation to the same stop first. A null stop blanks both text views.
     */
    private void setOffLayout(ShuttleStop offStation) {
        if (offStation == null) {
            mOffView.setText("");
            mOffTimeView.setText("");
            return;
        }

        mOffView.setText(mOffStation.stopName);
        mOffTimeView.setText("预计 " + mOffStation.getArrivalTime());
    }

    /**
     * Mirrors setOffLayout: the null check uses the argument, and the text comes from mOnStation,
     * which every caller has already set to that stop.
     */
    private void setOnLayout(ShuttleStop onStation) {
        if (onStation == null) {
            mOnView.setText("");
            mOnTimeView.setText("");
            return;
        }
        mOnTimeView.setText("预计 " + mOnStation.getArrivalTime());
        mOnView.setText(mOnStation.stopName);
    }

    /**
     * Both callers pass 0 as the second argument, so seconds is remainTime. The long is cast to
     * int, then split into days, hours, minutes and seconds by TimeUtil.
     */
    private void setViewTime(long mills, long mills2) {

        int seconds = (int) (mills - mills2);
        Log.d("setViewTime", mills + "   2mills = " + mills2 + "  2seconds = " + seconds);

        int day = TimeUtil.getDay(seconds);
        tvGroupDay.setText(day + "天");

        int hours = TimeUtil.getHours(seconds);
        // Pads to two digits: 0 shows as "00", 7 as "07", and 12 as "12". Negative values fall
        // through to the last branch unpadded.
        if (hours == 0) {
            tvHour.setText("00");
        } else if (hours > 0 && hours < 10) {
            tvHour.setText("0" + hours);
        } else {
            tvHour.setText(hours + "");
        }

        int minutes = TimeUtil.getMinutes(seconds);
        if (minutes == 0) {
            tvMin.setText("00");
        } else if (minutes > 0 && minutes < 10) {
            tvMin.setText("0" + minutes);
        } else {
            tvMin.setText(minutes + "");
        }

        int second = TimeUtil.getSeconds(seconds);
        if (second == 0) {
            tvSecond.setText("00");
        } else if (second > 0 && second < 10) {
            tvSecond.setText("0" + second);
        } else {
            tvSecond.setText(second + "");
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps. Confirm dismisses it before calling
     * createOrder. The rule text replaces the layout's default only when getGroupRuleSuccess has
     * stored a non-empty rule.
     */
    private void showCreateOrderDialog() {
        CenterDialog dialog = new CenterDialog.Builder(this)
                .setContentView(R.layout.dialog_shuttle_buy_group)
                .setCancelable(false)
                .build()
                .show();
        dialog.getDialog().findViewById(R.id.btn_cancel)
                .setOnClickListener((v) -> dialog.getDialog().dismiss());

        dialog.getDialog().findViewById(R.id.btn_confirm)
                .setOnClickListener((v) -> {
                    dialog.getDialog().dismiss();
                    createOrder();
                });
        TextView textView = (TextView) dialog.getDialog().findViewById(R.id.tv_rule);
        if (mGroupRule != null && !mGroupRule.isEmpty()) {
            textView.setText(mGroupRule);
        }
    }

    /**
     * Offers only stops whose seqNo is after the chosen on-stop; for example, with the on-stop at
     * seqNo 3, stops 4 and later are listed. An empty result shows a toast instead of the dialog.
     * A pick updates the field, the row, mCondition and the pay button.
     */
    private void showOffStationDialog() {
        List<ShuttleStop> list = new ArrayList<ShuttleStop>();
        for (ShuttleStop stop : mOffStations) {
            if (mOnStation != null) {
                if (stop.seqNo > mOnStation.seqNo) {
                    list.add(stop);
                }
            } else {
                list.add(stop);
            }
        }
        if (ValidateUtils.isEmptyList(list)) {
            toastMsg("无可用的下车点");
            return;
        }
        StationSelectDialog dialog = new StationSelectDialog(this, list, mOffStation, false, true);

        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop shuttleStop) {
                mOffStation = shuttleStop;
                setOffLayout(mOffStation);
                mCondition.offStop = shuttleStop;
                checkBuyButton();
            }
        });
        dialog.show();
    }

    /**
     * Confirming shows a progress dialog and calls quit with mCondition. That dialog is dismissed
     * later by showGroupSuccess, after showQuitSuccess re-queries, or by showError.
     */
    private void showQuitDialog() {
        CenterDialog.create(this, true,
                "退出拼团", "您确定要退出拼团吗？", "取消",
                new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                    }
                }, "确定", new IDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        dialog.dismiss();
                        showProcessDialog();
                        mPresenter.quit(mCondition);
                    }
                })
                .show();
    }

    /**
     * The reverse filter: only stops before the chosen off-stop by seqNo are offered, so the
     * on-stop always comes before the off-stop.
     */
    private void showUpStationDialog() {
        List<ShuttleStop> list = new ArrayList<ShuttleStop>();
        for (ShuttleStop stop : mOnStations) {
            if (mOffStation != null) {
                if (stop.seqNo < mOffStation.seqNo) {
                    list.add(stop);
                }
            } else {
                list.add(stop);
            }
        }
        if (ValidateUtils.isEmptyList(list)) {
            toastMsg("无可用的上车点");
            return;
        }
        StationSelectDialog dialog = new StationSelectDialog(this, list, mOnStation, true, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop shuttleStop) {
                mOnStation = shuttleStop;
                setOnLayout(mOnStation);
                mCondition.onStop = shuttleStop;
                checkBuyButton();
            }
        });
        dialog.show();
    }

    /**
     * The argument is in seconds and is multiplied by 1000 for the timer. Any running timer is
     * cancelled first, so two timers never decrement remainTime together. A value of 0 or less
     * only draws the clamped time once. Each tick and onFinish decrement remainTime by one second
     * rather than using millisUntilFinished.
     */
    private void startDownTimer(long toMills) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (toMills <= 0) {
            setDownText();
            return;
        }
        countDownTimer = new CountDownTimer(toMills * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                setDownText();
            }

            @Override
            public void onFinish() {
                setDownText();
            }
        };
        countDownTimer.start();
    }

    /**
     * groupStatus values 1 to 4 each pick a state icon, and any other value hides it. The normal
     * bottom layout is then shown by default, and each later block that matches overrides the
     * earlier ones, so the SUCCESS and FAILED checks at the end win. For example, groupStatus 3
     * with actJoined SUCCESS skips the first block and ends on the success layout. Every
     * non-normal layout also hides the station rows.
     */
    private void switchStatus(int groupStatus, int actJoined) {
        ivGroupState.setVisibility(View.VISIBLE);
        layoutStation.setVisibility(View.VISIBLE);
        switch (groupStatus) {
            case 4:
                ivGroupState.setImageResource(R.drawable.icon_group_refund);
                break;
            case 1:
                ivGroupState.setImageResource(R.drawable.icon_group_sucess);
                break;
            case 2:
                ivGroupState.setImageResource(R.drawable.icon_group_sell_over);
                break;
            case 3:
                ivGroupState.setImageResource(R.drawable.icon_group_end);
                break;
            default:
                ivGroupState.setVisibility(View.GONE);
        }
        layoutGroupNormal.setVisibility(View.VISIBLE);
        layoutGroupOver.setVisibility(View.GONE);
        layoutGrouping.setVisibility(View.GONE);
        layoutGroupFail.setVisibility(View.GONE);
        layoutGroupSuccess.setVisibility(View.GONE);

        // An ended group, or a join still in CHECKING, shows the over layout unless the join
        // already has a final SUCCESS or FAILED status.
        if (groupStatus == 3 || actJoined == GroupOrderStatusEnum.CHECKING.getStatus()) {
            if (actJoined != GroupOrderStatusEnum.SUCCESS.getStatus() && actJoined != GroupOrderStatusEnum.FAILED.getStatus()) {
                layoutGroupNormal.setVisibility(View.GONE);
                layoutGroupOver.setVisibility(View.VISIBLE);
                layoutGrouping.setVisibility(View.GONE);
                layoutGroupFail.setVisibility(View.GONE);
                layoutGroupSuccess.setVisibility(View.GONE);
                layoutStation.setVisibility(View.GONE);
            }
        }
        // A successful group where the user has paid shows the in-progress layout.
        if (groupStatus == 1 && actJoined == GroupOrderStatusEnum.PAID.getStatus()) {
            layoutGroupNormal.setVisibility(View.GONE);
            layoutGroupOver.setVisibility(View.GONE);
            layoutGrouping.setVisibility(View.VISIBLE);
            layoutGroupFail.setVisibility(View.GONE);
            layoutGroupSuccess.setVisibility(View.GONE);
            layoutStation.setVisibility(View.GONE);
        }
        if (actJoined == GroupOrderStatusEnum.FAILED.getStatus()) {
            layoutGroupNormal.setVisibility(View.GONE);
            layoutGroupOver.setVisibility(View.GONE);
            layoutGrouping.setVisibility(View.GONE);
            layoutGroupFail.setVisibility(View.VISIBLE);
            layoutGroupSuccess.setVisibility(View.GONE);
            layoutStation.setVisibility(View.GONE);
        }
        if (actJoined == GroupOrderStatusEnum.SUCCESS.getStatus()) {
            layoutGroupNormal.setVisibility(View.GONE);
            layoutGroupOver.setVisibility(View.GONE);
            layoutGrouping.setVisibility(View.GONE);
            layoutGroupFail.setVisibility(View.GONE);
            layoutGroupSuccess.setVisibility(View.VISIBLE);
            layoutStation.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_activity_group_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        // Initial status for the base class; initData switches the state view to normal right
        // away, so content shows while the query runs.
        return Status.STATUS_LOADING;
    }

    //拼团规则
    @Override
    public void getGroupRuleError(String errorMessage) {

    }

    @Override
    public void getGroupRuleSuccess(GroupRule result) {
        // Only a non-empty rule is stored, so an empty reply never blanks an earlier rule.
        if (result != null) {
            if (result.groupRule != null && !result.groupRule.isEmpty()) {
                mGroupRule = result.groupRule;
            }
        }
    }

    @Override
    protected String getPageTitle() {
        return "拼团";
    }

    /**
     * Extras are read before initView so later callbacks see the seeded stops. The group is not
     * queried here; onResume does that. The rule is requested only when a city is cached under
     * "operation_city".
     */
    @Override
    protected void initData(Bundle aSavedState) {
        requestBaseInit(mToolbar, getPageTitle());
        mStateView.switchStatus(Status.STATUS_NORMAL);

        mCondition.lineGroupId = getIntent().getStringExtra("group_id");

        mOnStation = (ShuttleStop) getIntent().getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) getIntent().getSerializableExtra("off_station");
        mClassTime = getIntent().getStringExtra("class_time");
        initView();
        OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
        if (operationCity != null) {
            mPresenter.getGroupRule(operationCity.cityId);
        }

    }

    @Override
    protected GroupContract.IGroupPresenter initPresenter() {
        return new GroupPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * One handler for all bound buttons. Station taps open the filtered pickers, the pay button
     * runs doCreateOrder, and share sends the group id with type "group" to the presenter.
     */
    @OnClick({R.id.btn_pay, R.id.share_friend, R.id.quit_group, R.id.btn_buy_ticket,
            R.id.layout_end_station, R.id.layout_start_station, R.id.layout_client})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.quit_group:
                showQuitDialog();
                break;
            case R.id.btn_buy_ticket:
                ShuttleLineDetailActivity2.launch(this, mCondition.lineId, null, null, true, false, true);
                break;
            case R.id.layout_start_station:
                showUpStationDialog();
                break;
            case R.id.layout_end_station:
                showOffStationDialog();
                break;
            case R.id.layout_client:
                toastMsg("仅可购买1人乘坐的拼团车票");
                break;
            case R.id.btn_pay:
                doCreateOrder();
                break;
            case R.id.share_friend:
                ShuttleShareCondition condition = new ShuttleShareCondition();
                condition.lineGroupId = String.valueOf(mCondition.lineGroupId);
                condition.type = "group";
                mPresenter.share(condition);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep writing to the views of a destroyed page.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Queries on every return to the foreground, so the page reloads after the pay page closes or
     * after onNewIntent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.query(mCondition);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // launch reuses this page for another group; onResume then queries the group and stops read here.
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new group.
        setIntent(intent);
        mCondition.lineGroupId = intent.getStringExtra("group_id");
        mOnStation = (ShuttleStop) intent.getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) intent.getSerializableExtra("off_station");
        mClassTime = intent.getStringExtra("class_time");
    }

    @Override
    public void showConfirmSuccess(GroupOrder data) {
        // Status 1 keeps the progress dialog up and re-queries; showGroupSuccess dismisses it once
        // the new data arrives.
        if (data.status == 1) {
            toastMsg("支付成功");
            showProcessDialog();
            mPresenter.query(mCondition);
        } else {
            dismissProcessDialog();
            toastMsg("支付失败");
        }
    }

    /**
     * Decrements the same remainTime that startDownTimer's ticks decrement, clamps it at 0, and
     * redraws on the UI thread because the callback may arrive on another thread.
     */
    @Override
    public void showCountDown(Long aLong) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mShuttleGroupDetail != null) {
                    mShuttleGroupDetail.remainTime -= 1;
                    if (mShuttleGroupDetail.remainTime <= 0) {
                        mShuttleGroupDetail.remainTime = 0;
                    }
                    setViewTime(mShuttleGroupDetail.remainTime, 0L);
                }
            }
        });
    }

    @Override
    public void showError(String message) {
        // Closes any progress dialog left open by quit, pay or order calls before showing the
        // message.
        dismissProcessDialog();
        toastMsg(message);
    }

    @Override
    public void showPayment(STPayment data) {
        // Confirms the payment using only the order id from the payment data.
        ShuttlePayCondition condition = new ShuttlePayCondition();
        condition.orderId = data.orderId;
        mPresenter.confirmPay(condition);
    }

    /**
     * Renders a query result: it stores the group, rewrites lineGroupId and lineId, then draws the
     * line, status, calendar, stops, progress, price and countdown in that order.
     */
    @Override
    public void showGroupSuccess(ShuttleGroupInfo tempLine) {
        dismissProcessDialog();
        mShuttleGroupDetail = tempLine;
        mCondition.lineGroupId = tempLine.lineGroupId + "";

        mStateView.switchStatus(Status.STATUS_NORMAL);

        mCondition.lineId = tempLine.lineBaseInfo.lineId;
        tvTicketName.setText(tempLine.ticketName);

        ImageLoader.loadImage(mCarImage, R.drawable.bg_shuttle_custom_line_bg, tempLine.lineBaseInfo.busTypeImg);
        setLineView(tempLine);
        //拼团状态
        switchStatus(tempLine.groupStatus, tempLine.actJoined);
        checkBuyButton();

        int originPrice = 0;
        int index = 0;

        // Picks the last schedule whose time equals mClassTime, else index 0. For example, times
        // 07:30 and 08:00 with mClassTime 08:00 give index 1. scheduleLists must not be empty.
        if (!TextUtils.isEmpty(mClassTime)) {
            for (int i = 0; i < tempLine.scheduleLists.size(); i++) {
                if (tempLine.scheduleLists.get(i).time.equals(mClassTime)) {
                    index = i;
                }
            }
        }

        mCurrentShuttleSchedule = tempLine.scheduleLists.get(index);
        mCurrentStations = tempLine.scheduleLists.get(index).lineStopDetailInfo;
        mOnStations = tempLine.scheduleLists.get(index).onStopDetailInfo;
        mOffStations = tempLine.scheduleLists.get(index).offStopDetailInfo;
        //日历
        calendarAdapter.setGroupStatus(tempLine.groupStatus);
        List<ShuttleCalendar> calendarList = tempLine.scheduleLists.get(index).calendar;
        calendarAdapter.resetData(calendarList);
        if (calendarList != null && calendarList.size() > 0) {
            tvMoth.setText(calendarList.get(0).getMonth2() + "月");
        }

        initOnOffStation();
        // Both station rows are locked first and unlocked below only while actJoined is at most
        // PREPARED.
        mLayoutStartStation.setEnabled(false);
        mLayoutEndStation.setEnabled(false);
        //拼团人数及进度条
        mGroupProgressBar.setMax(tempLine.successNum);
        mGroupProgressBar.setProgress(tempLine.joinedNum);
        mGroupPassengerView.setText("已拼" + tempLine.joinedNum + "人 / " + tempLine.successNum + "人");
        mGroupProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_group_progressbar));
        if (tempLine.actJoined <= GroupOrderStatusEnum.PREPARED.getStatus()) {
            mLayoutStartStation.setEnabled(true);
            mLayoutEndStation.setEnabled(true);
        }
        // Once the user has joined beyond PREPARED, the server's stops replace whatever
        // initOnOffStation chose.
        if (tempLine.actJoined > GroupOrderStatusEnum.PREPARED.getStatus()) {
            mOnStation = tempLine.onStop;
            mOffStation = tempLine.offStop;
            if (mOnStation != null) {
                setOnLayout(mOnStation);
            }
            if (mOffStation != null) {
                setOffLayout(mOffStation);
            }
        }
        //价格
        for (ShuttleCalendar calendar : tempLine.scheduleLists.get(index).calendar) {
            if (calendar.isGroup == 1) {
                originPrice += calendar.originPrice;
            }
        }
        String price = StringUtils.formatDouble2(originPrice / 100.0);
        String finalPrice = StringUtils.formatDouble2(tempLine.groupPrice / 100.0);
        if (originPrice > 0 && originPrice > tempLine.groupPrice) {
            textPrice(price, finalPrice);
        } else {
            textPrice("", finalPrice);
        }
        // A remainTime of 0 still calls startDownTimer, which draws a zeroed clock once; a
        // negative value leaves the clock unchanged.
        if (mShuttleGroupDetail != null) {
            if (mShuttleGroupDetail.remainTime >= 0) {
                startDownTimer(mShuttleGroupDetail.remainTime);
            }
        }
    }

    /**
     * Opens the pay page with the pre-query response and the same mBuyTicketCondition that
     * createOrder filled.
     */
    @Override
    public void showMultiLinePreQuerySuccess(ShuttleOrder alipayPayCreateOrderResponse) {
        dismissProcessDialog();
        ShuttlePayActivity.launch(this, alipayPayCreateOrderResponse, mBuyTicketCondition, null, false);
    }

    @Override
    public void showOrderSuccess(GroupOrder data) {
        dismissProcessDialog();
        // Stores the order id for later queries. Only paymentType 0 is treated as paid here and
        // triggers a re-query.
        mCondition.orderId = data.orderId;
        if (data.paymentType == 0) {
            toastMsg("支付成功");
            showProcessDialog();
            mPresenter.query(mCondition);
        }
    }

    /**
     * With an original price, the text is the group label plus price, a space, then the original
     * label plus price. For s1 30.00 and s2 24.00, the group part has 10 characters. Gray runs
     * from index 11 to the end, the strike covers 14 to 19 (just the digits 30.00), and blue, bold
     * and 1.5 times size cover 4 to 9 (just 24.00). Without an original price, the 3-character
     * total label is followed by blue from index 3 and 1.5 times size up to, but not including,
     * the final character.
     */
    private void textPrice(String s1, String s2) {
        SpannableString price = null;
        if (!TextUtils.isEmpty(s1)) {
            String originPrice = "原价:" + s1 + "元";
            String groupPrice = "拼团价:" + s2 + "元";
            String fullPrice = groupPrice + " " + originPrice;
            price = new SpannableString(fullPrice);
            price.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_999999)), groupPrice.length() + 1, fullPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setSpan(new StrikethroughSpan(), groupPrice.length() + 4, fullPrice.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 4, groupPrice.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setSpan(new StyleSpan(Typeface.BOLD), 4, groupPrice.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setSpan(new RelativeSizeSpan(1.5f), 4, groupPrice.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String totalPrice = "共计:" + s2 + "元";
            price = new SpannableString(totalPrice);
            price.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 3, totalPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.setSpan(new RelativeSizeSpan(1.5f), 3, totalPrice.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrice.setText(price);
    }

    @Override
    public void showShareFailed(String message) {
        toastMsg(message);
        dismissProcessDialog();
    }

    @Override
    public void showShareSuccess(ShuttleShare data) {
        dismissProcessDialog();
        ShuttleUtil.share(this, data);
    }

    @Override
    public void showQuitSuccess() {
        // Reloads so switchStatus redraws the page after leaving the group.
        mPresenter.query(mCondition);
    }

    @Override
    public void showPassengerSuccess(List<ShuttlePassenger> details) {
    }

    @Override
    public void showSubmitOrderSuccess(ShuttleOrder submitOrderResponse) {
        // A zero or negative real price is paid right away with paymentType 1 and the order's
        // coupon; otherwise the pay page opens for this order id.
        if (submitOrderResponse.realPrice <= 0) {
            ShuttlePayCondition condition = new ShuttlePayCondition();
            condition.orderId = submitOrderResponse.orderId;
            condition.paymentType = 1;
            condition.userCouponId = submitOrderResponse.userCouponId;
            mPresenter.pay(condition);
        } else {
            ShuttlePayActivity.launch(this, submitOrderResponse.orderId);
        }
    }

    @Override
    public void showConfirmSuccess(ShuttleOrder data) {
        // payStatus 1 opens the ticket page and closes this one; any other status only shows a
        // toast.
        if (data.payStatus == 1) {
            toastMsg("支付成功");
            ShuttleTicketActivity.launch(this, data.orderId);
            finish();
        } else {
            toastMsg("支付失败");
        }
    }

    @Override
    public void showGroupFailed(String errorMessage) {
        // Closes the page, since it cannot render without a group.
        toastMsg(errorMessage);
        finish();
    }
}
