/*
 * Lets a rider choose the return leg of a school-line trip: a schedule, a boarding and an
 * alighting stop, and travel dates on a month calendar, then posts the choice on the EventBus and
 * closes. initData reads the outbound stops, the outbound dates and any earlier return choice from
 * SchoolTicketMemoryCache, then asks the presenter for the line's ticket info. showLineSuccess
 * picks a schedule and draws its calendar, then requests a reverse-station match; matchLineSuccess
 * or matchLineFailed then settles the stops through initOnOffStation. Shared state is the
 * ticketStatus flags on the ShuttleCalendar objects held in mCalendarsByMonth: initTickets sets
 * them, the calendar adapter shows them, and updatePriceView, checkConfirmButton and confirm read
 * them. The confirm button is enabled only when a date is selected and both stops are set.
 */
package net.welnobex.ydbus.module.schoolline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ReverseStation;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.Station;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.common.contract.BuyReturnTicketContract;
import net.welnobex.ydbus.module.common.presenter.BuyReturnTicketPresenter;
import net.welnobex.ydbus.module.schoolline.adapter.SchoolCalendarAdapter;
import net.welnobex.ydbus.module.schoolline.bean.CalendarByMonthBean;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.search.result.BusClassesAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.StationSelectDialog;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as the view side of BuyReturnTicketContract; the presenter built in initPresenter calls
 * back into showLineSuccess, showLineFailed, showError, matchLineSuccess and matchLineFailed.
 */
public class SchoolBuyReturnTicketActivity extends AppBaseActivity<BuyReturnTicketContract.IBuyReturnTicketView, BuyReturnTicketContract.IBuyReturnTicketPresenter> implements BuyReturnTicketContract.IBuyReturnTicketView {

    /**
     * Request code that launch passes to startActivityForResult; the chosen tickets themselves
     * reach other screens through the event posted in confirm.
     */
    public static final int REQUEST_CODE = 100;
    /**
     * Request code that onActivityResult treats as the month picker returning a month index.
     */
    private static final int REQUEST_SELECT_MONTH = 0x65;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_cancel)
    TextView mCancelView;
    @BindView(R.id.btn_confirm)
    TextView mConfirmView;
    @BindView(R.id.tv_ticket_price)
    TextView mTicketPriceView;
    @BindView(R.id.buy_ticket_list)
    RecyclerView mTicketCalendarRv;
    @BindView(R.id.buy_ticket_select_month)
    View mSelectMonthLayout;
    @BindView(R.id.buy_ticket_ll_week_label)
    LinearLayout mLlWeekLabel;
    @BindView(R.id.classes_recyclerView)
    RecyclerView mClassRecyclerView;
    @BindView(R.id.buy_ticket_tv_month)
    TextView mTvMonth;
    @BindView(R.id.tv_ticket_count)
    TextView mTicketCountView;
    @BindView(R.id.buy_ticket_month_desc)
    TextView mTvMonthDesc;
    @BindView(R.id.layout_scheduler)
    LinearLayout mLayoutSchedule;
    @BindView(R.id.ticket_line_no)
    TextView tvLineNo;
    @BindView(R.id.tv_start_station)
    TextView tvOnStation;
    @BindView(R.id.tv_end_station)
    TextView tvOffStation;
    @BindView(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation;
    @BindView(R.id.buy_ticket_up_time)
    TextView mUpTime;
    @BindView(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation;
    @BindView(R.id.buy_ticket_tv_down_time)
    TextView mTvDownTime;
    @BindView(R.id.layout_start_station_tips)
    View mLayoutStartStationTips;
    @BindView(R.id.layout_end_station_tips)
    View mLayoutEndStationTips;

    private SchoolCalendarAdapter mTicketAdapter;
    private BusClassesAdapter mClassesAdapter;
    private List<ShuttleSchedule> mShuttleSchedules = new ArrayList<>();
    private ShuttleLineDetail mLineDetail;
    /**
     * Schedule whose calendar and stops are on screen; set by showLineSuccess and by a tap in the
     * schedule list, and read by initTickets and confirm.
     */
    private ShuttleSchedule curShuttleScheduleNormal;
    /**
     * All stops of the selected schedule in line order; index 0 is the first stop and the last
     * index is the terminal, which the stop dialogs and matchLineSuccess rely on.
     */
    private List<ShuttleStop> mCurrentStations;
    private PeriodTicket mPeriodTicket;
    private int mCurrentMonthIndex = 0;
    private String mClassTime;
    private List<ShuttleStop> mOnStations = new ArrayList<>();
    private List<ShuttleStop> mOffStations = new ArrayList<>();
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;
    private ShuttleBuyTicketCondition mCondition = new ShuttleBuyTicketCondition();
    /**
     * Null whenever the selected schedule has no period ticket, so every loop over it checks for
     * null first.
     */
    private List<CalendarByMonthBean> mCalendarsByMonth;
    private CenterDialog dialog;
    private ArrayList<ShuttleCalendar> mTicketBuyTimes;
    /**
     * Earlier return choice from the cache; when present it takes priority over stop matching and
     * its dates are restored once.
     */
    private ShuttleBuyTicketCondition lastCondition;
    /**
     * Becomes true after the earlier dates are restored, so later month switches don't wipe the
     * rider's newer picks.
     */
    private boolean mLastChoiceRestored = false;
    /**
     * Stops of the outbound trip; the return trip is matched to board where the outbound trip
     * alights and to alight where it boards.
     */
    private ShuttleStop mOriginalOnStation;
    private ShuttleStop mOriginalOffStation;

    /**
     * Earliest and latest of the cached outbound dates; both stay 0 when no dates are cached.
     */
    private long startTimeStamp;
    private long endTimeStamp;

    private boolean isShowDialog = false;

    /**
     * The line id travels as the "line_id" extra that initData reads back.
     */
    public static void launch(Activity activity, String lineId) {
        Intent intent = new Intent(activity, SchoolBuyReturnTicketActivity.class);
        intent.putExtra("line_id", lineId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_buy_return_ticket2;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "选择返程车票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Cached values are read before the query is sent because showLineSuccess uses mClassTime
        // to choose the schedule.
        requestBaseInit(mToolbar, getPageTitle());
        String lineId = getIntent().getStringExtra("line_id");
        SchoolTicketMemoryCache memoryCache = SchoolTicketMemoryCache.getInstance();
        mOriginalOnStation = memoryCache.onStation;
        mOriginalOffStation = memoryCache.offStation;
        mTicketBuyTimes = memoryCache.selectedDates;
        lastCondition = memoryCache.reverseCondition;
        if (lastCondition != null) {
            // Seeds the schedule choice with the time of the earlier return choice.
            mClassTime = lastCondition.scheduleTime;
        }
        initStartAndEndTimeStamp();
        mCondition.linedId = lineId;
        // The condition starts in outbound orientation (onStop is the outbound boarding stop); the
        // stop dialogs later replace these fields in the same orientation.
        mCondition.onStop = mOriginalOnStation;
        mCondition.offStop = mOriginalOffStation;
        initView();
        showProcessDialog(true);
        mPresenter.querySchoolLineTicketInfo(mCondition);
        // matchStation is read again in showLineSuccess, which overwrites its stop ids before
        // sending the match request.
        matchStation = new Station();
        matchStation.lineId = lineId;
        if (mOriginalOnStation != null) {
            matchStation.onStopId = mOriginalOnStation.stopId;
        }
        if (mOriginalOffStation != null) {
            matchStation.offStopId = mOriginalOffStation.stopId;
        }
    }

    /**
     * mTicketBuyTimes is the cache's own list, so this sort reorders the cached dates in place.
     */
    private void initStartAndEndTimeStamp() {
        if (mTicketBuyTimes == null) return;
        // Sorts by parsed timestamp, ascending; for example, dates parsing to 300, 100, 200 become
        // 100, 200, 300, giving start 100 and end 300.
        Collections.sort(mTicketBuyTimes, (t1, t2) -> Long.compare(DateTimeUtils.parseTimestamp(t1.date), DateTimeUtils.parseTimestamp(t2.date)));
        if (mTicketBuyTimes.size() != 0) {
            startTimeStamp = DateTimeUtils.parseTimestamp(mTicketBuyTimes.get(0).date);
            endTimeStamp = DateTimeUtils.parseTimestamp(mTicketBuyTimes.get(mTicketBuyTimes.size() - 1).date);
        }
    }

    /**
     * Builds the weekday header row and sets up the schedule strip and the seven-column calendar
     * grid.
     */
    private void initView() {
        String[] labels = getResources().getStringArray(R.array.week_label);
        for (String week : labels) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView tvDate = view.findViewById(R.id.tv_date);
            tvDate.setText(week);
            // Zero width with weight 1 gives each weekday label an equal share of the row, lining
            // the labels up over the grid columns.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(layoutParams);
            mLlWeekLabel.addView(view);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mClassRecyclerView.setLayoutManager(linearLayoutManager);
        mClassRecyclerView.setNestedScrollingEnabled(false);
        mClassesAdapter = new BusClassesAdapter(mShuttleSchedules);
        mClassRecyclerView.addItemDecoration(new DrawableDivider(mClassesAdapter));
        mClassRecyclerView.setAdapter(mClassesAdapter);
        // Switching schedule reloads its stop lists, keeps or remaps the chosen stops, and
        // rebuilds the calendar from that schedule's first period ticket.
        mClassesAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, position) -> {
            // Tapping the schedule that is already selected is ignored, so the calendar and the
            // selected dates are not rebuilt.
            if (mShuttleSchedules.get(position).isSelected) {
                return;
            }
            curShuttleScheduleNormal = mShuttleSchedules.get(position);

            for (ShuttleSchedule shuttleSchedule : mShuttleSchedules) {
                shuttleSchedule.isSelected = false;
            }
            mClassTime = curShuttleScheduleNormal.time;
            curShuttleScheduleNormal.isSelected = true;
            mClassesAdapter.notifyDataSetChanged();

            mCurrentStations = curShuttleScheduleNormal.lineStopDetailInfo;
            mOnStations = curShuttleScheduleNormal.onStopDetailInfo;
            mOffStations = curShuttleScheduleNormal.offStopDetailInfo;
            // A chosen stop whose id also exists in the new schedule is swapped for that
            // schedule's instance, so arrival times refresh; a stop with no match is kept as it
            // was.
            initOnOffStation();

            // A schedule with no period tickets gets an empty calendar; with mCalendarsByMonth
            // null, initTickets and updateMonth do nothing and confirm is disabled.
            if (curShuttleScheduleNormal.periodTicketList == null || curShuttleScheduleNormal.periodTicketList.isEmpty()) {
                mCalendarsByMonth = null;
                mTvMonthDesc.setText("");
                mTvMonth.setText("");
                mTicketAdapter.resetData(new ArrayList<>());
                return;
            }
            mPeriodTicket = curShuttleScheduleNormal.periodTicketList.get(0);
            mCalendarsByMonth = mPeriodTicket.periodTicketCalendarsByMonth;
            mCondition.setPeriodId(mPeriodTicket.getId());

            mTvMonthDesc.setText(mPeriodTicket.getName());
            // Opens on the month matching the current month, or on the first month if none does;
            // for months 9, 10, 11 and current month 10 the index is 1, and for current month 12
            // it is 0.
            int curMoth = TimeUtil.currentMoth();
            mCurrentMonthIndex = 0;
            for (int i = 0; i < mCalendarsByMonth.size(); i++) {
                if (mCalendarsByMonth.get(i).getMonth() == curMoth) {
                    mCurrentMonthIndex = i;
                    break;
                }
            }
            initTickets(mCurrentMonthIndex);
        });
        // Seven columns, one per weekday, so the blank cells added by detailCalendData push the
        // first date under its weekday.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mTicketCalendarRv.setLayoutManager(gridLayoutManager);
        mTicketCalendarRv.setNestedScrollingEnabled(false);
        mTicketAdapter = new SchoolCalendarAdapter(new ArrayList<>(), false);
        mTicketCalendarRv.setAdapter(mTicketAdapter);
        // The empty view appears whenever the adapter is reset with an empty list, as for a
        // schedule without period tickets.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.module_shuttle_buy_ticket_empty, null);
        mTicketAdapter.setEmptyView(emptyView);
    }

    /**
     * Shows one month of the grid, applies the default or restored date selection across all
     * months, then refreshes the count, price, confirm button and month label.
     */
    private void initTickets(int monthIndex) {
        // Out-of-range or missing months are ignored, leaving the grid unchanged.
        if (mCalendarsByMonth == null || monthIndex >= mCalendarsByMonth.size()) return;
        mCurrentMonthIndex = monthIndex;
        List<ShuttleCalendar> periodTicketCalendars = mCalendarsByMonth.get(monthIndex).periodTicketCalendars;
        // Padding goes into a copy so the month's own list never holds blank cells; padding in
        // place would add another set of blanks on every call.
        ArrayList<ShuttleCalendar> fillZeroData = new ArrayList<>(periodTicketCalendars);
        detailCalendData(fillZeroData);
        //设置上回选中的日期状态为已选择
        //如果相同行程班次则按照设置已经选择状态
        if (lastCondition != null && lastCondition.ticketCalendars != null && curShuttleScheduleNormal != null && lastCondition.scheduleTime.equals(curShuttleScheduleNormal.time)) {
            if (!mLastChoiceRestored) {
                mLastChoiceRestored = true;
                //重置选择状态
                for (CalendarByMonthBean calendarByMonthBean : mCalendarsByMonth) {
                    for (ShuttleCalendar shuttleCalendar : calendarByMonthBean.periodTicketCalendars) {
                        // All months are cleared first so only the earlier dates end up selected.
                        shuttleCalendar.ticketStatus = 0;
                    }
                }
                for (ShuttleCalendar calendar : lastCondition.ticketCalendars) {
                    for (CalendarByMonthBean calendarByMonthBean : mCalendarsByMonth) {
                        for (ShuttleCalendar shuttleCalendar : calendarByMonthBean.periodTicketCalendars) {
                            // Dates are matched by string equality across every month; calendar
                            // cells with a null date are skipped.
                            if (shuttleCalendar.date != null && shuttleCalendar.date.equals(calendar.date)) {
                                shuttleCalendar.ticketStatus = 1;
                            }
                        }
                    }
                }
            }
        } else {
            //设置第一个可选日期
            boolean hasSet = false;
            for (CalendarByMonthBean calendarByMonthBean : mCalendarsByMonth) {
                for (ShuttleCalendar shuttleCalendar : calendarByMonthBean.periodTicketCalendars) {
                    if (shuttleCalendar.inventory > 0) {
                        shuttleCalendar.ticketStatus = 1;
                        hasSet = true;
                        break;
                    }
                }
                if (hasSet) {
                    break;
                }
            }
        }
        // The grid cells are the same objects as in mCalendarsByMonth, so the flags set above show
        // up in the adapter.
        mTicketAdapter.resetData(fillZeroData);
        updatePriceView();
        checkConfirmButton();
        updateMonth();
    }

    /**
     * Enables confirm only when some day in any month has status 1 or 3 and both stops are chosen.
     */
    private void checkConfirmButton() {
        boolean hasSelect = false;
        if (mCalendarsByMonth != null) {
            for (CalendarByMonthBean calendarByMonthBean : mCalendarsByMonth) {
                for (ShuttleCalendar shuttleCalendar : calendarByMonthBean.periodTicketCalendars) {
                    if (shuttleCalendar.ticketStatus == 1 || shuttleCalendar.ticketStatus == 3) {
                        hasSelect = true;
                        break;
                    }
                }
                if (hasSelect) {
                    break;
                }
            }
        }
        mConfirmView.setEnabled(hasSelect && mOnStation != null && mOffStation != null);
    }

    /**
     * 补全数据
     */
    private void detailCalendData(List<ShuttleCalendar> calendars) {
        // Inserts one blank cell per weekday before the first date; if the first day's
        // getDayofWeek is 3, three blanks are added and that day lands in the fourth column. An
        // empty month is left as is.
        if (calendars.isEmpty()) return;
        //第一天的周几
        int dayofWeek = calendars.get(0).getDayofWeek();
        for (int i = 0; i < dayofWeek; i++) {
            calendars.add(0, new ShuttleCalendar());
        }
    }

    /**
     * Shows the label of the current month index, or does nothing when there are no months.
     */
    private void updateMonth() {
        if (mCalendarsByMonth == null || mCurrentMonthIndex >= mCalendarsByMonth.size()) return;
        CalendarByMonthBean calendarByMonthBean = mCalendarsByMonth.get(mCurrentMonthIndex);
        mTvMonth.setText(calendarByMonthBean.getSpiMonthYYMM());
    }

    /**
     * Counts days with status 1 or 3 across all months for the ticket count and shows the total
     * price; it is reached only from initTickets after mPeriodTicket has been set.
     */
    private void updatePriceView() {
        int ticketCount = 0;
        if (mCalendarsByMonth != null) {
            for (CalendarByMonthBean calendarByMonthBean : mCalendarsByMonth) {
                for (ShuttleCalendar shuttleCalendar : calendarByMonthBean.periodTicketCalendars) {
                    if (shuttleCalendar.ticketStatus == 1 || shuttleCalendar.ticketStatus == 3) {
                        ticketCount++;
                    }
                }
            }
        }
        mTicketCountView.setText("返程票：已选" + ticketCount + "张");
        // The discount price is divided by 100 and multiplied by the passenger count, and the
        // count of selected days is not used; a price of 1250 with 2 passengers gives 25.00.
        totalPrice = mPeriodTicket.getDiscountPrice() / 100.00 * mCondition.passengerNum;
        String content = "总价：" + StringUtils.formatDouble2(totalPrice) + "元";
        SpannableString spannableString = new SpannableString(content);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // Start index 3 skips the three-character "总价：" prefix, and the end of length minus 1
        // leaves out the trailing "元", so only the number is bold, blue and doubled in size.
        spannableString.setSpan(styleSpan, 3, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = getResources().getColor(R.color.blue_1B6FFF);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        spannableString.setSpan(colorSpan, 3, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.0f);
        spannableString.setSpan(sizeSpan, 3, content.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTicketPriceView.setText(spannableString);
    }

    /**
     * Set by updatePriceView and copied into the condition that confirm posts.
     */
    private double totalPrice = 0.00;

    /**
     * Routes toolbar and button clicks; the month picker opens only after a schedule with period
     * tickets has loaded.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_confirm, R.id.buy_ticket_select_month, R.id.layout_start_station, R.id.layout_end_station, R.id.tv_LineDetail})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_LineDetail:
                if (mLineDetail != null)
                    ShuttleLineDetailActivity2.launch(this, mLineDetail.lineBaseInfo.lineId, null, null, false, false);
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_confirm:
                checkTicket();
                break;
            case R.id.buy_ticket_select_month:
                if (mCalendarsByMonth != null) {
                    // The picker gets the period name, every month and the current index; the
                    // chosen index comes back in onActivityResult.
                    DialogUitls.showSelectMonth(this, mTvMonthDesc.getText().toString(), mCalendarsByMonth, mCurrentMonthIndex, false);
                }
                break;
            case R.id.layout_start_station:
                showUpStationDialog();
                break;
            case R.id.layout_end_station:
                showOffStationDialog();
                break;
        }
    }

    /**
     * Collects every day with status 1 or 3 from all months into a new condition, posts it as
     * TYPE_BUY_REVERSE_TICKET and finishes; it relies on showLineSuccess having set mLineDetail
     * and the schedule.
     */
    private void confirm() {
        ShuttleBuyTicketCondition shuttleBuyTicketCondition = new ShuttleBuyTicketCondition();
        shuttleBuyTicketCondition.linedId = curShuttleScheduleNormal.lineId;
        shuttleBuyTicketCondition.offStop = mOffStation;
        shuttleBuyTicketCondition.onStop = mOnStation;
        shuttleBuyTicketCondition.scheduleTime = curShuttleScheduleNormal.time;
        shuttleBuyTicketCondition.lineName = (mLineDetail.lineBaseInfo.lineName);
        shuttleBuyTicketCondition.setPeriodId(mCondition.getPeriodId());
        StringBuilder sbScheduleId = new StringBuilder();
        List<ShuttleCalendar> ticketCalendars = new ArrayList<>();
        if (mCalendarsByMonth != null) {
            for (CalendarByMonthBean calendarByMonthBean : mCalendarsByMonth) {
                for (ShuttleCalendar shuttleCalendar : calendarByMonthBean.periodTicketCalendars) {
                    //预选中的要加上
                    if (shuttleCalendar.ticketStatus == 1 || shuttleCalendar.ticketStatus == 3) {
                        sbScheduleId.append(shuttleCalendar.scheduleId).append(",");
                        ticketCalendars.add(shuttleCalendar);
                    }
                }
            }
        }

        // Drops the trailing comma; schedule ids 11 and 12 give "11,12," and then "11,12". With no
        // selected days the string stays empty.
        int sbSize = sbScheduleId.length();
        if (sbSize > 0) {
            sbScheduleId.deleteCharAt(sbSize - 1);
        }
        shuttleBuyTicketCondition.ticketCalendars = ticketCalendars;
        shuttleBuyTicketCondition.scheduleIdStr = sbScheduleId.toString();
        shuttleBuyTicketCondition.setTotalPrice(totalPrice);
        //发送一个事件
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_BUY_REVERSE_TICKET, shuttleBuyTicketCondition));
        finish();
    }

    /**
     * Checks the text shown in the stop views rather than the stop fields, pointing the rider at
     * the missing stop with a toast and a tip.
     */
    private void checkTicket() {
        String up = mTvUpStation.getText().toString();
        String down = mTvDownStation.getText().toString();
        if (TextUtils.isEmpty(up)) {
            toastMsg("请选择上车点位置");
            showOnStationTips();
            return;
        }
        if (TextUtils.isEmpty(down)) {
            toastMsg("请选择下车点位置");
            showOffStationTips();
            return;
        }
        // The notice dialog appears until the rider ticks its checkbox once; after that the stored
        // flag sends confirm straight through.
        if (!DBUtils.read("key_buy_return_ticket_dialog", Boolean.FALSE).booleanValue()) {
            showDialog();
        } else {
            confirm();
        }
    }

    /**
     * The dialog can't be dismissed by back or an outside tap, so it closes only through its own
     * two buttons.
     */
    private void showDialog() {
        dialog = new CenterDialog.Builder(SchoolBuyReturnTicketActivity.this)
                .setContentView(R.layout.dialog_shuttle_buy_return)
                .setCancelable(false).build().show();
        CheckBox checkBox = (CheckBox) dialog.getDialog().findViewById(R.id.check_box);
        View cancel = dialog.getDialog().findViewById(R.id.btn_cancel);
        View confirm = dialog.getDialog().findViewById(R.id.btn_confirm);
        cancel.setOnClickListener(v -> dismissDialog());
        confirm.setOnClickListener(v -> {
            // The flag is written only when the box is ticked and the rider confirms; cancelling
            // stores nothing.
            if (checkBox.isChecked()) {
                DBUtils.write("key_buy_return_ticket_dialog", Boolean.TRUE);
            }
            confirm();
            dismissDialog();
        });
    }

    private void dismissDialog() {
        if (dialog != null && dialog.getDialog().isShowing()) {
            dialog.getDialog().dismiss();
        }
    }

    /**
     * Offers boarding stops; once an alighting stop is set, the list holds every stop of the line
     * before it, otherwise the schedule's boarding list.
     */
    private void showUpStationDialog() {
        List<ShuttleStop> stops = new ArrayList<>();
        if (mOffStation != null) {
            for (ShuttleStop shuttleStop : mCurrentStations) {
                // For example, with the alighting stop at seqNo 5, only stops with seqNo 1 to 4
                // are offered.
                if (shuttleStop.seqNo < mOffStation.seqNo) {
                    stops.add(shuttleStop);
                }
            }
        } else {
            stops.addAll(mOnStations);
        }

        StationSelectDialog selectDialog = new StationSelectDialog(this, stops, mOnStation, true, true);
        selectDialog.setListener(station -> {
            mOnStation = station;
            setOnLayout(station);
            // The boarding stop is stored as mCondition.offStop, matching the outbound orientation
            // the condition was given in initData; showLineSuccess reads these fields for
            // matching.
            mCondition.offStop = station;
            mCondition.type = 1;
        });
        selectDialog.show();
    }

    /**
     * The texts come from mOnStation, not the argument, so callers must set the field first, as
     * both callers do.
     */
    private void setOnLayout(ShuttleStop station) {
        if (station == null) {
            mTvUpStation.setText("");
            mUpTime.setText("");
        } else {
            //首站不显示"预计"
            ShuttleStop onStop = mCurrentStations.get(0);
            // The line's first stop shows its time without the "预计" (estimated) prefix; every
            // other stop shows it.
            if (station.stopId.equals(onStop.stopId)) {
                mUpTime.setText(mOnStation.getArrivalTime());
            } else {
                mUpTime.setText("预计" + " " + mOnStation.getArrivalTime());
            }
            mTvUpStation.setText(mOnStation.stopName);
        }
        checkConfirmButton();
    }

    /**
     * The tip hides itself 2000 ms after it is shown, through the base activity's handler.
     */
    private void showOnStationTips() {
        mLayoutStartStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(() -> {
            mLayoutStartStationTips.setVisibility(View.GONE);
        }, 2000);
    }

    private void showOffStationTips() {
        mLayoutEndStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(() -> {
            mLayoutEndStationTips.setVisibility(View.GONE);
        }, 2000);
    }

    /**
     * Mirror of showUpStationDialog: with a boarding stop set, offers only later stops in line
     * order, otherwise the schedule's alighting list.
     */
    private void showOffStationDialog() {
        List<ShuttleStop> stops = new ArrayList<>();
        if (mOnStation != null) {
            for (ShuttleStop shuttleStop : mCurrentStations) {
                if (shuttleStop.seqNo > mOnStation.seqNo) {
                    stops.add(shuttleStop);
                }
            }
        } else {
            stops.addAll(mOffStations);
        }
        StationSelectDialog selectDialog = new StationSelectDialog(this, stops, mOffStation, false, true);
        selectDialog.setListener(station -> {
            mOffStation = station;
            setOffLayout(station);
            // The alighting stop goes into mCondition.onStop, keeping the condition in outbound
            // orientation.
            mCondition.onStop = station;
            mCondition.type = 1;
        });
        selectDialog.show();
    }

    /**
     * Alighting times always carry the "预计" prefix, and like setOnLayout it reads the field, not
     * the argument.
     */
    private void setOffLayout(ShuttleStop station) {
        if (station == null) {
            mTvDownStation.setText("");
            mTvDownTime.setText("");
        } else {
            mTvDownStation.setText(mOffStation.stopName);
            mTvDownTime.setText("预计 " + mOffStation.getArrivalTime());
        }
        checkConfirmButton();
    }

    @Override
    public void showError(String errMsg) {
        dismissProcessDialog();
    }

    @Override
    public void showLineFailed(String errorMsg) {
        dismissProcessDialog();
    }

    /**
     * 匹配行程的站点
     */
    private Station matchStation;

    @Override
    public void showLineSuccess(ShuttleLineDetail shuttleLineDetail) {
        dismissProcessDialog();
        mLineDetail = shuttleLineDetail;
        /**班次信息*/
        tvLineNo.setText(shuttleLineDetail.lineBaseInfo.lineName);
        tvOnStation.setText(shuttleLineDetail.lineBaseInfo.startStationName);
        tvOffStation.setText(shuttleLineDetail.lineBaseInfo.endStationName);
        // The schedule strip is hidden when the line has one schedule or none.
        if (shuttleLineDetail.scheduleList.size() <= 1) {
            mLayoutSchedule.setVisibility(View.GONE);
        }

        int index = 0;
        if (!TextUtils.isEmpty(mClassTime)) {
            for (int i = 0; i < shuttleLineDetail.scheduleList.size(); i++) {
                if (shuttleLineDetail.scheduleList.get(i).time.equals(mClassTime)) {
                    index = i;
                    break;
                }
            }
        }
        // Index 0 is the default when mClassTime is empty or matches no schedule.
        curShuttleScheduleNormal = shuttleLineDetail.scheduleList.get(index);
        curShuttleScheduleNormal.isSelected = true;
        mCurrentStations = curShuttleScheduleNormal.lineStopDetailInfo;
        mOnStations = curShuttleScheduleNormal.onStopDetailInfo;
        mOffStations = curShuttleScheduleNormal.offStopDetailInfo;
        mClassTime = curShuttleScheduleNormal.time;

        List<PeriodTicket> periodTickets = curShuttleScheduleNormal.periodTicketList;
        if (periodTickets == null || periodTickets.isEmpty()) {
            mCalendarsByMonth = null;
            mTvMonthDesc.setText("");
            mTvMonth.setText("");
            mTicketAdapter.resetData(new ArrayList<>());
        } else {
            mPeriodTicket = periodTickets.get(0);
            mCalendarsByMonth = mPeriodTicket.periodTicketCalendarsByMonth;
            mCondition.setPeriodId(mPeriodTicket.getId());

            mTvMonthDesc.setText(mPeriodTicket.getName());
            int curMoth = TimeUtil.currentMoth();
            mCurrentMonthIndex = 0;
            for (int i = 0; i < mCalendarsByMonth.size(); i++) {
                if (mCalendarsByMonth.get(i).getMonth() == curMoth) {
                    mCurrentMonthIndex = i;
                    break;
                }
            }
            mTvMonth.setText(mCalendarsByMonth.get(mCurrentMonthIndex).getSpiMonthYYMM());
            initTickets(mCurrentMonthIndex);
        }
        // The strip is filled after the chosen schedule has been flagged, so it shows as selected.
        mClassesAdapter.resetData(shuttleLineDetail.scheduleList);
        // Matching uses the stops mCondition holds now, which are the outbound stops from initData
        // unless a stop dialog has already replaced them.
        matchStation.onStopId = mCondition.onStop.stopId;
        matchStation.offStopId = mCondition.offStop.stopId;
        mPresenter.queryMatchReverseLineStation(matchStation);
    }

    /**
     * Settles the boarding and alighting stops against the selected schedule's lists, then
     * refreshes the stop views and the confirm button.
     */
    private void initOnOffStation() {
        //匹配回来的站点跟缓存的站点
        if (lastCondition == null) {
            // Without an earlier return choice, the boarding stop defaults to the stop where the
            // outbound trip alighted, if this schedule offers it.
            if (mOnStation == null && mOriginalOffStation != null && mOnStations != null) {
                for (ShuttleStop shuttleStop : mOnStations) {
                    if (mOriginalOffStation.stopId.equals(shuttleStop.stopId)) {
                        mOnStation = shuttleStop;
                        //选中上车地点跟下车地点应该一样
                        setOnLayout(mOnStation);
                        break;
                    }
                }
            }
            // Likewise, the alighting stop defaults to the outbound boarding stop, if this
            // schedule offers it.
            if (mOffStation == null && mOriginalOnStation != null && mOffStations != null) {
                for (ShuttleStop shuttleStop : mOffStations) {
                    if (mOriginalOnStation.stopId.equals(shuttleStop.stopId)) {
                        mOffStation = shuttleStop;
                        //选中上车地点跟下车地点应该一样
                        setOffLayout(mOffStation);
                        break;
                    }
                }
            }
        }
        // An existing boarding stop is replaced by the list's instance with the same id; if none
        // is found, it is kept unchanged and no view is refreshed.
        if (mOnStation != null) {
            for (ShuttleStop shuttleStop : mOnStations) {
                if (mOnStation.stopId.equals(shuttleStop.stopId)) {
                    mOnStation = shuttleStop;
                    setOnLayout(mOnStation);
                    break;
                }
            }
        } else if (mOnStations != null && mOnStations.size() > 0) {
            mOnStation = mOnStations.get(0);
            setOnLayout(mOnStation);
        }
        if (mOffStation != null) {
            for (ShuttleStop shuttleStop : mOffStations) {
                if (mOffStation.stopId.equals(shuttleStop.stopId)) {
                    mOffStation = shuttleStop;
                    setOffLayout(mOffStation);
                    break;
                }
            }
        }
    }

    @Override
    public void matchLineSuccess(ReverseStation reverseStation) {
        if (reverseStation.offLineStopDetailInfo != null) {
            for (ShuttleStop shuttleStop : mOffStations) {
                if (shuttleStop.stopId.equals(reverseStation.offLineStopDetailInfo.stopId)) {
                    mOffStation = reverseStation.offLineStopDetailInfo;
                    break;
                }
            }
        }
        if (reverseStation.onLineStopDetailInfo != null) {
            for (ShuttleStop shuttleStop : mOnStations) {
                if (shuttleStop.stopId.equals(reverseStation.onLineStopDetailInfo.stopId)) {
                    mOnStation = reverseStation.onLineStopDetailInfo;
                    break;
                }
            }
        }
        // An alighting stop at the line's first stop, or a boarding stop at its terminal, is
        // cleared, since neither leaves a ride in that direction.
        if (mOffStation != null && mOffStation.stopId.equals(mCurrentStations.get(0).stopId)) {
            mOffStation = null;
        }
        if (mOnStation != null && mOnStation.stopId.equals(mCurrentStations.get(mCurrentStations.size() - 1).stopId)) {
            mOnStation = null;
        }
        //匹配回来的站点跟缓存的站点
        if (lastCondition != null) {
            mOnStation = lastCondition.onStop;
            mOffStation = lastCondition.offStop;
        }
        initOnOffStation();
    }

    @Override
    public void matchLineFailed(String msg) {
        if (lastCondition != null) {
            mOnStation = lastCondition.onStop;
            mOffStation = lastCondition.offStop;
        }
        initOnOffStation();
    }

    @Override
    protected BuyReturnTicketContract.IBuyReturnTicketPresenter initPresenter() {
        return new BuyReturnTicketPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_SELECT_MONTH:
                // A missing extra falls back to the current index, which leaves the grid as it is;
                // a different index redraws that month.
                int selectMonth = data.getIntExtra("selected_month_index", mCurrentMonthIndex);
                if (selectMonth != mCurrentMonthIndex) {
                    initTickets(selectMonth);
                }
                break;
        }
    }
}
