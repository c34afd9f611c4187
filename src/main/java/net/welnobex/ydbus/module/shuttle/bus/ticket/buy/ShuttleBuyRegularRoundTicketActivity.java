/*
 * Runs the screen for buying a round-trip period ticket on a shuttle line. The user picks an
 * outbound and a return schedule, boarding and alighting stops for each direction, and one ticket
 * type offered on both schedules, and the screen then turns these into two order conditions for
 * the presenter. initData reads the launch extras and asks the presenter for the line.
 * showLineSuccess picks default schedules, builds the shared ticket list, refreshes calendar,
 * price and stops, and asks for matching return stops, which matchLineSuccess fills in. Every
 * selection change ends in checkButton, and the confirm path runs through pay to the presenter's
 * pre-query and then to the payment screen.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicketCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ReverseStation;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePeriodLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.Station;
import net.welnobex.ydbus.dialog.TimeNoEnoughDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.ScheduleSelectDialog;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.StationSelectDialog;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * View side of the regular-ticket contract: the presenter calls back into the show and match
 * methods below, and those callbacks change the shared selection fields.
 */
public class ShuttleBuyRegularRoundTicketActivity extends AppBaseActivity<ShuttleBuyRegularTicketContract.IShuttleBuyRegularTicketView, ShuttleBuyRegularTicketContract.IShuttleBuyRegularTicketPresenter> implements ShuttleBuyRegularTicketContract.IShuttleBuyRegularTicketView {

    /**
     * Storage key that createOrder reads with a default of false; when it holds true the tips
     * dialog is skipped and pay runs at once.
     */
    public static final String ALREADY_SHOW_REGULAR_ROUND = "already_show_regular_round_ticket";

    @BindView(R.id.ticket_name)
    TextView mTvTicketName;
    @BindView(R.id.ticket_name_return)
    TextView mTvTicketNameReturn;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ticket_desc)
    TextView mTvTicketDesc;
    @BindView(R.id.ticket_desc_return)
    TextView mTvTicketDescReturn;
    @BindView(R.id.ticket_recyclerView)
    RecyclerView mTickRecyclerView;
    /**
     * Horizontal list of ticket types, first bound to the empty ticketList and later reset with
     * the merged round-trip copies.
     */
    private ShuttleRegularTicketAdapter mTicketAdapter;

    @BindView(R.id.buy_ticket_calendar)
    RecyclerView mTickCalendarRecyclerView;
    /**
     * Single calendar grid shared by both directions; leftCalendar and rightCalendar swap its data
     * to the selected ticket's outbound or return days.
     */
    private TicketCalendarAdapter calendarAdapter;

    @BindView(R.id.tv_indicator)
    View mIndicatorView;
    @BindView(R.id.tv_indicator_return)
    View mIndicatorViewReturn;

    @BindView(R.id.tv_ticket_count)
    TextView mTicketCountView;

    @BindView(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation;
    @BindView(R.id.buy_ticket_tv_down_station_return)
    TextView mTvDownStationReturn;
    @BindView(R.id.buy_ticket_tv_down_time)
    TextView mTvDownTime;
    @BindView(R.id.buy_ticket_tv_down_time_return)
    TextView mTvDownTimeReturn;

    @BindView(R.id.buy_ticket_up_time)
    TextView mUpTime;
    @BindView(R.id.buy_ticket_up_time_return)
    TextView mUpTimeReturn;
    @BindView(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation;
    @BindView(R.id.buy_ticket_tv_up_station_return)
    TextView mTvUpStationReturn;

    @BindView(R.id.btn_confirm)
    TextView mConfirmView;

    @BindView(R.id.tv_schedule_return)
    TextView mTvScheduleReturn;
    @BindView(R.id.tv_schedule)
    TextView mTvSchedule;
    @BindView(R.id.buy_ticket_ll_week_label)
    LinearLayout mLlWeekLabel;

    /**
     * Outbound schedules that offer at least one round-trip ticket; only these reach the schedule
     * dialog.
     */
    private List<ShuttleSchedule> mShuttleSchedules = new ArrayList<>();
    /**
     * Return schedules, filtered the same way as the outbound ones.
     */
    private List<ShuttleSchedule> mShuttleSchedulesReturn = new ArrayList<>();

    /**
     * Empty initial backing list for the ticket adapter, replaced through resetData once tickets
     * are known.
     */
    private List<PeriodTicket> ticketList = new ArrayList<>();
    /**
     * Merged round-trip copies with summed prices; row positions in the ticket adapter index into
     * this list.
     */
    private List<PeriodTicket> periodTicketListsResult = new ArrayList<>();
    /**
     * Round-trip ticket list of the current outbound schedule, held by reference. Calendars,
     * prices and pay read the per-direction values from here.
     */
    private List<PeriodTicket> periodTicketLists = new ArrayList<>();
    /**
     * The same for the current return schedule.
     */
    private List<PeriodTicket> periodTicketListsReturn = new ArrayList<>();
    private List<PeriodTicketCalendar> mTicketSpecialTimes = new ArrayList<>();

    /**
     * Boarding and alighting candidates of the current outbound schedule, offered only while the
     * opposite end is still unchosen.
     */
    private List<ShuttleStop> mOnStations = new ArrayList<>();
    private List<ShuttleStop> mOffStations = new ArrayList<>();

    private List<ShuttleStop> mOnStationsReturn = new ArrayList<>();
    private List<ShuttleStop> mOffStationsReturn = new ArrayList<>();

    /**
     * Full ordered stop list of the current outbound schedule. Its seqNo values drive the dialog
     * filters, and its first element marks the origin stop.
     */
    private List<ShuttleStop> mCurrentStations;
    private List<ShuttleStop> mCurrentStationsReturn;

    /**
     * Currently selected schedules and round-trip ticket. currentPeriodTicket is a merged copy, so
     * lookups against the per-direction lists compare ids, not references.
     */
    private ShuttleSchedule currentShuttleSchedule;
    private ShuttleSchedule currentShuttleScheduleReturn;
    private PeriodTicket currentPeriodTicket;


    /**
     * mCondition serves the line query, the passenger-notice query and the outbound order.
     * mConditionReverse carries only the return order.
     */
    private ShuttleBuyTicketCondition mCondition = new ShuttleBuyTicketCondition();
    private ShuttleBuyTicketCondition mConditionReverse = new ShuttleBuyTicketCondition();

    /**
     * Chosen stops, where null means unchosen and keeps confirm disabled. The outbound pair is
     * seeded from the launch extras; the return pair comes from matchLineSuccess or the dialogs.
     */
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;
    private ShuttleStop mOnStationReturn;
    private ShuttleStop mOffStationReturn;

    /**
     * Departure time from the launch extras, used only to preselect the outbound schedule.
     */
    private String classTime;
    private String lineId;

    private TextView toolBarRightView;
    @BindView(R.id.tv_line_no)
    TextView tvLineNo;
    @BindView(R.id.tv_line_no_return)
    TextView tvLineNoReturn;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Line detail kept from showLineSuccess; showPayTips and pay read line names and ids from it,
     * so it must be set before confirm.
     */
    private ShuttlePeriodLineDetail shuttlePeriodLineDetail;

    /**
     * Starts this screen for a result. The stop extras go in as Serializable, matching the
     * getSerializableExtra casts in initData.
     */
    public static void launch(Activity mContext, String lineId, ShuttleStop onStation, ShuttleStop offStation, String classTime) {
        Intent intent = new Intent(mContext, ShuttleBuyRegularRoundTicketActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("class_time", classTime);
        // Request code 234 is also the one onActivityResult here listens for, so a completed
        // purchase can be passed back up a chain of screens.
        mContext.startActivityForResult(intent, 234);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_buy_regular_round_ticket;
    }

    @Override
    protected Status getCurrentStatus() {
        // Supplies no page status to the base activity.
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "往返套票";
    }

    @Override
    protected void initData(Bundle args) {
        lineId = getIntent().getStringExtra("line_id");
        mOnStation = (ShuttleStop) getIntent().getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) getIntent().getSerializableExtra("off_station");
        classTime = getIntent().getStringExtra("class_time");
        // initView must run first, because initAdapterListener attaches to the ticket adapter that
        // initView creates.
        initView();
        initAdapterListener();
        mCondition.linedId = lineId;
        mCondition.onStop = mOnStation;
        mCondition.offStop = mOffStation;
        // Period id 0 means no ticket chosen yet; pay falls back to the same value when no
        // matching ticket is found.
        mCondition.setPeriodId(0);
        mPresenter.queryLineTicketInfo(mCondition);
    }

    private void initView() {
        // Sets up the toolbar, a hidden passenger-notice button, a week-label header, a horizontal
        // ticket list and a seven-column calendar grid.
        requestBaseInit(mToolbar, getPageTitle());
        toolBarRightView = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "乘车须知");
        toolBarRightView.setTextColor(getResources().getColor(R.color.main_color_normal));
        toolBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query string is assembled at click time, so it picks up the bizType that
                // showLineSuccess writes later.
                SystemUtil.goWeb(ShuttleBuyRegularRoundTicketActivity.this, "乘车须知", ConfigParameter.H5_SHUTTLE_PASSENGER_NOTICE + "?bizType=" + mCondition.bizType + "&cityId=" + mCondition.getCityId());
            }
        });
        // Stays hidden until showPassengerNotice receives 1.
        toolBarRightView.setVisibility(View.GONE);
        String[] web = getResources().getStringArray(R.array.week_label);
        // Adds one header cell per week label, so the header row lines up with the columns of the
        // calendar grid below.
        for (String tag : web) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView textView = view.findViewById(R.id.tv_date);
            textView.setText(tag);
            // Zero width with weight 1 splits the row evenly, e.g. seven labels each take one
            // seventh.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.weight = 1.0f;
            lp.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(lp);
            mLlWeekLabel.addView(view);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mTickRecyclerView.setLayoutManager(linearLayoutManager);
        mTicketAdapter = new ShuttleRegularTicketAdapter(ticketList);
        mTickRecyclerView.setAdapter(mTicketAdapter);
        mTickRecyclerView.addItemDecoration(new DrawableDivider(mTicketAdapter));
        // Seven columns, one per week label, so calendar entries fall under their weekday headers.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mTickCalendarRecyclerView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off and auto-measure is on, so the grid does not run a scroll of its
        // own and is sized to its content.
        mTickCalendarRecyclerView.setNestedScrollingEnabled(false);
        calendarAdapter = new TicketCalendarAdapter(mTicketSpecialTimes);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.module_shuttle_buy_ticket_empty, null);
        // Shown whenever the calendar data is empty, for example after leftCalendar resets it
        // because no ticket is selected.
        calendarAdapter.setEmptyView(emptyView);
        mTickCalendarRecyclerView.setAdapter(calendarAdapter);
    }

    private void initAdapterListener() {
        // Makes the tapped round-trip ticket the only selected one, then refreshes the calendar,
        // the price and the confirm button.
        mTicketAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Selection flags live on the merged copies only; the per-direction lists are left
                // untouched.
                for (PeriodTicket periodTicket : periodTicketListsResult) {
                    periodTicket.isSelected = false;
                }
                // position indexes periodTicketListsResult, since the adapter was last reset with
                // that list.
                currentPeriodTicket = periodTicketListsResult.get(position);
                currentPeriodTicket.isSelected = true;
                mTicketAdapter.notifyDataSetChanged();
                mTvTicketDesc.setText(currentPeriodTicket.getName() + "车票明细");
                mTvTicketDescReturn.setText(currentPeriodTicket.getName() + "车票明细");

                // Always switches to the outbound calendar, even if the return tab was showing.
                leftCalendar();
                updateTextPrice();
                checkButton();
            }
        });
    }

    @Override
    public void showLineSuccess(ShuttlePeriodLineDetail detail) {
        shuttlePeriodLineDetail = detail;
        mCondition.bizType = detail.lineBaseInfo.bizType;
        // Sent after bizType is stored, because the notice request and the notice link both read
        // it from mCondition.
        mPresenter.getPassengerNotice(mCondition);
        tvLineNo.getPaint().setFakeBoldText(true);
        tvLineNo.setText(detail.lineBaseInfo.lineName);
        tvLineNoReturn.getPaint().setFakeBoldText(true);
        tvLineNoReturn.setText(detail.reverseLineBaseInfo.lineName);
        mTvTicketName.setText(detail.lineBaseInfo.lineName + " (去程)");
        mTvTicketNameReturn.setText(detail.reverseLineBaseInfo.lineName + " (回程)");
        for (ShuttleSchedule shuttleSchedule : detail.scheduleList) {
            if (!ValidateUtils.isEmptyList(shuttleSchedule.goAndBackPeriodTikcetList))
                mShuttleSchedules.add(shuttleSchedule);
        }
        // Falls back to the first schedule when classTime is empty or unmatched. Example: times
        // "07:30","08:00" with classTime "08:00" give position 1.
        int classTimePosition = 0;
        if (!TextUtils.isEmpty(classTime)) {
            for (int i = 0; i < mShuttleSchedules.size(); i++) {
                if (mShuttleSchedules.get(i).time.equals(classTime)) {
                    classTimePosition = i;
                    break;
                }
            }
        }
        currentShuttleSchedule = mShuttleSchedules.get(classTimePosition);
        currentShuttleSchedule.isSelected = true;
        mCurrentStations = currentShuttleSchedule.lineStopDetailInfo;
        mOnStations = currentShuttleSchedule.onStopDetailInfo;
        mOffStations = currentShuttleSchedule.offStopDetailInfo;
        mTvSchedule.setText("班次时间" + currentShuttleSchedule.time);

        for (ShuttleSchedule shuttleSchedule : detail.reverseScheduleList) {
            if (!ValidateUtils.isEmptyList(shuttleSchedule.goAndBackPeriodTikcetList))
                mShuttleSchedulesReturn.add(shuttleSchedule);
        }
        // The return direction has no preset time, so its first eligible schedule is always the
        // default.
        currentShuttleScheduleReturn = mShuttleSchedulesReturn.get(0);
        currentShuttleScheduleReturn.isSelected = true;
        mCurrentStationsReturn = currentShuttleScheduleReturn.lineStopDetailInfo;
        mOnStationsReturn = currentShuttleScheduleReturn.onStopDetailInfo;
        mOffStationsReturn = currentShuttleScheduleReturn.offStopDetailInfo;
        mTvScheduleReturn.setText("班次时间" + currentShuttleScheduleReturn.time);

        // These references are what getGoAndBackPeriodTicketList intersects and what later lookups
        // by id search.
        periodTicketLists = currentShuttleSchedule.goAndBackPeriodTikcetList;
        periodTicketListsReturn = currentShuttleScheduleReturn.goAndBackPeriodTikcetList;

        // Must run before the calls below, since it sets currentPeriodTicket, which the calendar,
        // the price and checkButton all read.
        getGoAndBackPeriodTicketList();
        leftCalendar();
        updateTextPrice();
        // On the first pass only the outbound stops exist; the return stops are still null and are
        // skipped until matchLineSuccess.
        initOnOffStation();
        checkButton();
        // Asks for the return stops that correspond to the chosen outbound pair. Both launch stops
        // must be non-null here because their stopId is read.
        Station station = new Station();
        station.lineId = detail.lineBaseInfo.lineId;
        station.onStopId = mOnStation.stopId;
        station.offStopId = mOffStation.stopId;
        mPresenter.queryMatchReverseLineStation(station);
    }

    /**
     * Re-resolves each chosen stop by stopId in the current schedule's full stop list and redraws
     * it, so arrival times follow the selected schedule. A stop whose id is missing from the new
     * list keeps its old object and old text.
     */
    private void initOnOffStation() {
        if (mOnStation != null) {
            for (ShuttleStop shuttleStop : mCurrentStations) {
                if (mOnStation.stopId.equals(shuttleStop.stopId)) {
                    mOnStation = shuttleStop;
                    setOnLayout(mOnStation, false);
                    break;
                }
            }
        }
        if (mOnStationReturn != null) {
            for (ShuttleStop shuttleStop : mCurrentStationsReturn) {
                if (mOnStationReturn.stopId.equals(shuttleStop.stopId)) {
                    mOnStationReturn = shuttleStop;
                    setOnLayout(mOnStationReturn, true);
                    break;
                }
            }
        }
        if (mOffStation != null) {
            for (ShuttleStop shuttleStop : mCurrentStations) {
                if (mOffStation.stopId.equals(shuttleStop.stopId)) {
                    mOffStation = shuttleStop;
                    setOffLayout(mOffStation, false);
                    break;
                }
            }
        }
        if (mOffStationReturn != null) {
            for (ShuttleStop shuttleStop : mCurrentStationsReturn) {
                if (mOffStationReturn.stopId.equals(shuttleStop.stopId)) {
                    mOffStationReturn = shuttleStop;
                    setOffLayout(mOffStationReturn, true);
                    break;
                }
            }
        }
    }

    /**
     * Points the shared calendar at the outbound ticket whose id matches the current selection, or
     * empties it, then styles the outbound tab as active.
     */
    private void leftCalendar() {
        boolean hasSelectDay = false;
        for (PeriodTicket periodTicket : this.periodTicketLists) {
            // Ids are compared because currentPeriodTicket is a JSON copy, never the same object
            // as a list entry.
            if (currentPeriodTicket != null && periodTicket.getId() == currentPeriodTicket.getId()) {
                calendarAdapter.setSaleStatusAndPeriodType(periodTicket.getSaleStatus());
                calendarAdapter.resetData(periodTicket.getPeriodTicketCalendars());
                hasSelectDay = true;
                break;
            }
        }
        if (!hasSelectDay) {
            calendarAdapter.resetData(new ArrayList<PeriodTicketCalendar>());
        }
        mIndicatorView.setVisibility(View.VISIBLE);
        mIndicatorViewReturn.setVisibility(View.GONE);
        mTvTicketDescReturn.setTextColor(Color.parseColor("#ff666666"));
        mTvTicketNameReturn.setTextColor(Color.parseColor("#ff000000"));
        mTvTicketDesc.setTextColor(Color.parseColor("#ff1B6FFF"));
        mTvTicketName.setTextColor(Color.parseColor("#ff1B6FFF"));
    }

    /**
     * Return-direction twin of leftCalendar: it searches the return ticket list and styles the
     * return tab as active.
     */
    private void rightCalendar() {
        boolean hasSelectDay = false;
        for (PeriodTicket periodTicket : this.periodTicketListsReturn) {
            if (currentPeriodTicket != null && periodTicket.getId() == currentPeriodTicket.getId()) {
                calendarAdapter.setSaleStatusAndPeriodType(periodTicket.getSaleStatus());
                calendarAdapter.resetData(periodTicket.getPeriodTicketCalendars());
                hasSelectDay = true;
                break;
            }
        }
        if (!hasSelectDay) {
            calendarAdapter.resetData(new ArrayList<PeriodTicketCalendar>());
        }
        mIndicatorViewReturn.setVisibility(View.VISIBLE);
        mIndicatorView.setVisibility(View.GONE);
        mTvTicketDescReturn.setTextColor(Color.parseColor("#ff1B6FFF"));
        mTvTicketNameReturn.setTextColor(Color.parseColor("#ff1B6FFF"));
        mTvTicketDesc.setTextColor(Color.parseColor("#ff666666"));
        mTvTicketName.setTextColor(Color.parseColor("#ff000000"));
    }

    @OnClick({R.id.layout_start_station, R.id.layout_start_station_return, R.id.layout_end_station, R.id.layout_end_station_return, R.id.tv_schedule, R.id.tv_schedule_return, R.id.btn_confirm, R.id.layout_calendar_title_return, R.id.layout_calendar_title})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_start_station:
                showUpStationDialog(false);
                break;
            case R.id.layout_start_station_return:
                showUpStationDialog(true);
                break;
            case R.id.layout_end_station:
                showOffStationDialog(false);
                break;
            case R.id.layout_end_station_return:
                showOffStationDialog(true);
                break;
            case R.id.tv_schedule:
                showSelectScheduleDialog(false);
                break;
            case R.id.tv_schedule_return:
                showSelectScheduleDialog(true);
                break;
            case R.id.btn_confirm:
                createOrder();
                break;
            case R.id.layout_calendar_title_return:
                rightCalendar();
                break;
            case R.id.layout_calendar_title:
                leftCalendar();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 234:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Builds the round-trip ticket choices: only ticket ids present in both the outbound and
     * return schedule lists. A copy of an outbound ticket is added once per matching return entry,
     * so duplicate ids on the return side give duplicate rows, and the pair's sum written into the
     * copy leaves the outbound list's own prices for updateTextPrice.
     */
    private void getGoAndBackPeriodTicketList() {
        periodTicketListsResult.clear();
        for (PeriodTicket goTicket : periodTicketLists) {
            for (PeriodTicket backTicket : periodTicketListsReturn) {
                if (goTicket.getId() == backTicket.getId()) {
                    // The Gson round trip yields an independent PeriodTicket, so the selection
                    // flags and summed prices below never alter the schedule's objects.
                    periodTicketListsResult.add(GsonUtils.fromJson(GsonUtils.toJson(goTicket), PeriodTicket.class));
                }
            }
        }
        // With no common id the selection is cleared and the adapter emptied before returning.
        if (periodTicketListsResult.isEmpty()) {
            // With no ticket, leftCalendar empties the calendar, updateTextPrice shows zero and
            // checkButton disables confirm.
            currentPeriodTicket = null;
            mTicketAdapter.resetData(periodTicketListsResult);
            return;
        }
        // Each side's first id match is added. Example: outbound origin 3000, discount 2500 and
        // return origin 3000, discount 2500 give the copy origin 6000 and discount 5000, shown as
        // 60.00 and 50.00 after division by 100.
        for (PeriodTicket periodTicket : periodTicketListsResult) {
            int originPrice = 0, discountPrice = 0;
            for (PeriodTicket ticket : periodTicketLists) {
                if (periodTicket.getId() == ticket.getId()) {
                    originPrice = originPrice + ticket.getOriginPrice();
                    discountPrice = discountPrice + ticket.getDiscountPrice();
                    break;
                }
            }
            for (PeriodTicket ticket : periodTicketListsReturn) {
                if (periodTicket.getId() == ticket.getId()) {
                    originPrice = originPrice + ticket.getOriginPrice();
                    discountPrice = discountPrice + ticket.getDiscountPrice();
                    break;
                }
            }
            periodTicket.setOriginPrice(originPrice);
            // Only payType 0 takes the summed discount; any other payType keeps the outbound
            // discount price carried over by the copy.
            if (periodTicket.payType == 0)
                periodTicket.setDiscountPrice(discountPrice);
        }
        // The first shared ticket is preselected, so a schedule change always resets the ticket
        // choice to the first row.
        currentPeriodTicket = periodTicketListsResult.get(0);
        currentPeriodTicket.isSelected = true;
        mTicketAdapter.resetData(periodTicketListsResult);
        mTvTicketDesc.setText(currentPeriodTicket.getName() + "车票明细");
        mTvTicketDescReturn.setText(currentPeriodTicket.getName() + "车票明细");
    }

    /**
     * Enables confirm only when all four stops, a ticket, both schedules with non-empty round-trip
     * lists and a sale status of 1 are present. Any failed check disables it and returns.
     */
    private void checkButton() {
        if (mOnStation == null
                || mOffStation == null
                || mOnStationReturn == null
                || mOffStationReturn == null) {
            mConfirmView.setEnabled(false);
            return;
        }
        if (currentPeriodTicket == null) {
            mConfirmView.setEnabled(false);
            return;
        }
        if (currentShuttleSchedule == null
                || currentShuttleSchedule.goAndBackPeriodTikcetList.size() == 0) {
            mConfirmView.setEnabled(false);
            return;
        }
        if (currentShuttleScheduleReturn == null
                || currentShuttleScheduleReturn.goAndBackPeriodTikcetList.size() == 0) {
            mConfirmView.setEnabled(false);
            return;
        }
        // Sale status here is the merged copy's, which came from the outbound ticket through the
        // JSON copy.
        if (currentPeriodTicket.getSaleStatus() != 1) {
            mConfirmView.setEnabled(false);
            return;
        }
        mConfirmView.setEnabled(true);
    }

    /**
     * When an alighting stop is already chosen, boarding candidates are the stops with a smaller
     * seqNo, e.g. alighting seqNo 5 offers seqNo 1 to 4. Otherwise the schedule's boarding list is
     * offered. The picked stop is stored, drawn and re-checked.
     */
    private void showUpStationDialog(final boolean isReturn) {
        StationSelectDialog stationSelectDialog;
        List<ShuttleStop> showOnStations = new ArrayList<>();
        if (isReturn) {
            if (mOffStationReturn != null) {
                for (ShuttleStop stop : mCurrentStationsReturn) {
                    if (stop.seqNo < mOffStationReturn.seqNo)
                        showOnStations.add(stop);
                }
            } else {
                showOnStations.addAll(mOnStationsReturn);
            }
            stationSelectDialog = new StationSelectDialog(this, showOnStations, mOnStationReturn, true, true);
        } else {
            if (mOffStation != null) {
                for (ShuttleStop stop : mCurrentStations) {
                    if (stop.seqNo < mOffStation.seqNo)
                        showOnStations.add(stop);
                }
            } else {
                showOnStations.addAll(mOnStations);
            }
            stationSelectDialog = new StationSelectDialog(this, showOnStations, mOnStation, true, true);
        }
        stationSelectDialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop shuttleStop) {
                if (isReturn) {
                    mOnStationReturn = shuttleStop;
                    setOnLayout(mOnStationReturn, isReturn);
                } else {
                    mOnStation = shuttleStop;
                    setOnLayout(mOnStation, isReturn);
                }
                checkButton();
            }
        });
        stationSelectDialog.show();
    }

    /**
     * Mirror of the boarding dialog: with a boarding stop chosen, only stops with a larger seqNo
     * are offered, e.g. boarding seqNo 2 offers seqNo 3 onward. Otherwise the schedule's alighting
     * list is shown.
     */
    private void showOffStationDialog(final boolean isReturn) {
        StationSelectDialog stationSelectDialog;
        List<ShuttleStop> showOnStations = new ArrayList<>();
        if (isReturn) {
            if (mOnStationReturn != null) {
                for (ShuttleStop stop : mCurrentStationsReturn) {
                    if (stop.seqNo > mOnStationReturn.seqNo)
                        showOnStations.add(stop);
                }
            } else {
                showOnStations.addAll(mOffStationsReturn);
            }
            stationSelectDialog = new StationSelectDialog(this, showOnStations, mOffStationReturn, false, true);
        } else {
            if (mOnStation != null) {
                for (ShuttleStop stop : mCurrentStations) {
                    if (stop.seqNo > mOnStation.seqNo)
                        showOnStations.add(stop);
                }
            } else {
                showOnStations.addAll(mOffStations);
            }
            stationSelectDialog = new StationSelectDialog(this, showOnStations, mOffStation, false, true);
        }
        stationSelectDialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop shuttleStop) {
                if (isReturn) {
                    mOffStationReturn = shuttleStop;
                    setOffLayout(mOffStationReturn, isReturn);
                } else {
                    mOffStation = shuttleStop;
                    setOffLayout(mOffStation, isReturn);
                }
                checkButton();
            }
        });
        stationSelectDialog.show();
    }

    @Override
    public void matchLineFailed(String result) {
        dismissProcessDialog();
    }

    @Override
    public void matchLineSuccess(ReverseStation reverseStation) {
        ShuttleStop s = reverseStation.onLineStopDetailInfo;
        ShuttleStop sReverse = reverseStation.offLineStopDetailInfo;
        if (s != null) {
            for (ShuttleStop shuttleStop : mOnStationsReturn) {
                if (s.stopId.equals(shuttleStop.stopId)) {
                    mOnStationReturn = shuttleStop;
                    break;
                }
            }
        }
        if (sReverse != null) {
            for (ShuttleStop shuttleStop : mOffStationsReturn) {
                if (sReverse.stopId.equals(shuttleStop.stopId)) {
                    mOffStationReturn = shuttleStop;
                    break;
                }
            }
        }
        // Drops a boarding stop equal to the last stop of the full return list and an alighting
        // stop equal to its first, so the origin is never an alighting point and the terminal
        // never a boarding point.
        if (mCurrentStationsReturn != null && mCurrentStationsReturn.size() > 0) {
            if (mOnStationReturn != null)
                if (mOnStationReturn.stopId.equals(mCurrentStationsReturn.get(mCurrentStationsReturn.size() - 1).stopId)) {
                    mOnStationReturn = null;
                }
            if (mOffStationReturn != null)
                if (mOffStationReturn.stopId.equals(mCurrentStationsReturn.get(0).stopId)) {
                    mOffStationReturn = null;
                }
        }
        // Redraws the stops, which also re-resolves them against the full return stop list, and
        // re-checks confirm.
        initOnOffStation();
        checkButton();
    }

    /**
     * Clears both texts for null. Otherwise it prints the arrival time plainly at the schedule's
     * first stop and prefixed with "预计" at later stops.
     */
    private void setOnLayout(ShuttleStop shuttleStop, boolean isReturn) {
        if (shuttleStop == null) {
            if (isReturn) {
                mTvUpStationReturn.setText("");
                mUpTimeReturn.setText("");
            } else {
                mTvUpStation.setText("");
                mUpTime.setText("");
            }
        } else {
            if (isReturn) {
                ShuttleStop on = mCurrentStationsReturn.get(0);
                if (shuttleStop.stopId.equals(on.stopId)) {
                    // Text comes from the field, not the parameter, so callers assign
                    // mOnStationReturn or mOnStation before calling; every call here does.
                    mUpTimeReturn.setText(mOnStationReturn.getArrivalTime());
                } else {
                    mUpTimeReturn.setText("预计 " + mOnStationReturn.getArrivalTime());
                }
                mTvUpStationReturn.setText(mOnStationReturn.stopName);
            } else {
                ShuttleStop on = mCurrentStations.get(0);
                if (shuttleStop.stopId.equals(on.stopId)) {
                    mUpTime.setText(mOnStation.getArrivalTime());
                } else {
                    mUpTime.setText("预计 " + mOnStation.getArrivalTime());
                }
                mTvUpStation.setText(mOnStation.stopName);
            }
        }
    }

    /**
     * Clears the alighting texts for null, otherwise shows name and time always prefixed with
     * "预计". As in setOnLayout, callers set the field before calling.
     */
    private void setOffLayout(ShuttleStop shuttleStop, boolean isReturn) {
        if (shuttleStop == null) {
            if (isReturn) {
                mTvDownStationReturn.setText("");
                mTvDownTimeReturn.setText("");
            } else {
                mTvDownStation.setText("");
                mTvDownTime.setText("");
            }
        } else {
            if (isReturn) {
                mTvDownStationReturn.setText(mOffStationReturn.stopName);
                mTvDownTimeReturn.setText("预计 " + mOffStationReturn.getArrivalTime());
            } else {
                mTvDownStation.setText(mOffStation.stopName);
                mTvDownTime.setText("预计 " + mOffStation.getArrivalTime());
            }
        }
    }

    /**
     * Opens the schedule dialog for one direction. A pick moves the selection flag, repoints that
     * direction's stop and ticket lists, and rebuilds the shared tickets.
     */
    private void showSelectScheduleDialog(final boolean isReturn) {
        ScheduleSelectDialog selectDialog;
        if (isReturn) {
            selectDialog = new ScheduleSelectDialog(this, mShuttleSchedulesReturn, currentShuttleScheduleReturn);
        } else {
            selectDialog = new ScheduleSelectDialog(this, mShuttleSchedules, currentShuttleSchedule);
        }
        selectDialog.setListener(new ScheduleSelectDialog.OnScheduleListener() {
            @Override
            public void onScheduleListener(ShuttleSchedule shuttleSchedule) {
                if (isReturn) {
                    for (ShuttleSchedule shuttleSchedule1 : mShuttleSchedulesReturn) {
                        shuttleSchedule1.isSelected = false;
                    }
                    currentShuttleScheduleReturn = shuttleSchedule;
                    currentShuttleScheduleReturn.isSelected = true;
                    mCurrentStationsReturn = currentShuttleScheduleReturn.lineStopDetailInfo;
                    mOnStationsReturn = currentShuttleScheduleReturn.onStopDetailInfo;
                    mOffStationsReturn = currentShuttleScheduleReturn.offStopDetailInfo;
                    periodTicketListsReturn = currentShuttleScheduleReturn.goAndBackPeriodTikcetList;
                    mTvScheduleReturn.setText("班次时间" + currentShuttleScheduleReturn.time);
                } else {
                    for (ShuttleSchedule shuttleSchedule1 : mShuttleSchedules) {
                        shuttleSchedule1.isSelected = false;
                    }

                    currentShuttleSchedule = shuttleSchedule;
                    currentShuttleSchedule.isSelected = true;
                    mCurrentStations = currentShuttleSchedule.lineStopDetailInfo;
                    mOnStations = currentShuttleSchedule.onStopDetailInfo;
                    mOffStations = currentShuttleSchedule.offStopDetailInfo;
                    periodTicketLists = currentShuttleSchedule.goAndBackPeriodTikcetList;
                    mTvSchedule.setText("班次时间" + currentShuttleSchedule.time);
                }
                // Order matters: the ticket rebuild resets currentPeriodTicket before the
                // calendar, stops, price and button read it.
                getGoAndBackPeriodTicketList();
                leftCalendar();
                initOnOffStation();
                updateTextPrice();
                checkButton();
            }
        });
        selectDialog.show();
    }

    /**
     * Confirm goes straight to pay when the stored flag is true, and through the tips dialog
     * otherwise.
     */
    private void createOrder() {
        boolean hasShow = DBUtils.read(ALREADY_SHOW_REGULAR_ROUND, Boolean.FALSE);
        if (hasShow) {
            pay();
        } else {
            showPayTips();
        }
    }

    /**
     * Builds the tips dialog from the line id, the line name and a fixed "30分钟" text; confirming
     * it calls pay.
     */
    public void showPayTips() {
        dismissProcessDialog();
        String left = "" + lineId;
        String center = shuttlePeriodLineDetail.lineBaseInfo.lineName;
        String right = "30分钟";
        new TimeNoEnoughDialog(this, left, center, 3, right, v -> pay());
    }


    /**
     * Collects, for each direction, the schedule ids of calendar days with stock as a
     * comma-terminated string, e.g. days 11 and 12 give "11,12,". It then blocks already-bought
     * tickets and sends both conditions to the presenter.
     */
    private void pay() {
        StringBuilder idStr = new StringBuilder();
        PeriodTicket ticketData = null;
        // Searches the per-direction list, not the merged copy, because only those entries carry
        // that direction's calendar; currentPeriodTicket must be non-null here.
        for (PeriodTicket ticket : periodTicketLists) {
            if (ticket.getId() == currentPeriodTicket.getId()) {
                ticketData = ticket;
                break;
            }
        }
        if (ticketData != null) {
            for (PeriodTicketCalendar calendar : ticketData.getPeriodTicketCalendars()) {
                if (calendar.inventory > 0) {
                    idStr.append(calendar.getScheduleId());
                    idStr.append(",");
                }
            }
        }
        StringBuilder idStrReverse = new StringBuilder();
        PeriodTicket ticketDataReverse = null;
        for (PeriodTicket ticket : periodTicketListsReturn) {
            if (ticket.getId() == currentPeriodTicket.getId()) {
                ticketDataReverse = ticket;
                break;
            }
        }
        if (ticketDataReverse != null) {
            for (PeriodTicketCalendar calendar : ticketDataReverse.getPeriodTicketCalendars()) {
                if (calendar.inventory > 0) {
                    idStrReverse.append(calendar.getScheduleId());
                    idStrReverse.append(",");
                }
            }
        }

        // Sale status 3 on either side stops with a toast before the progress dialog opens, so
        // nothing is left to dismiss.
        if (ticketData != null && ticketData.getSaleStatus() == 3) {
            toastMsg("已购买" + currentShuttleSchedule.time + "的去程套票");
            return;
        }
        if (ticketDataReverse != null && ticketDataReverse.getSaleStatus() == 3) {
            toastMsg("已购买" + currentShuttleScheduleReturn.time + "的返程套票");
            return;
        }

        showProcessDialog();
        mCondition.onStop = mOnStation;
        mCondition.offStop = mOffStation;
        mCondition.scheduleTime = currentShuttleSchedule.time;
        // Round-trip purchases are always for a single passenger.
        mCondition.passengerNum = 1;
        if (ticketData != null) {
            mCondition.setPeriodId(ticketData.getId());
        } else {
            mCondition.setPeriodId(0);
        }
        // The outbound and return conditions carry different line ids, taken from the line and its
        // reverse line.
        mCondition.linedId = shuttlePeriodLineDetail.lineBaseInfo.lineId;
        mCondition.scheduleIdStr = idStr.toString();

        mConditionReverse.onStop = mOnStationReturn;
        mConditionReverse.offStop = mOffStationReturn;
        mConditionReverse.scheduleTime = currentShuttleScheduleReturn.time;
        mConditionReverse.passengerNum = 1;
        if (ticketDataReverse != null) {
            mConditionReverse.setPeriodId(ticketDataReverse.getId());
        } else {
            mConditionReverse.setPeriodId(0);
        }
        mConditionReverse.linedId = shuttlePeriodLineDetail.reverseLineBaseInfo.lineId;
        mConditionReverse.scheduleIdStr = idStrReverse.toString();
        // Flags the second condition as the return half of the round-trip order.
        mConditionReverse.isReversePeriodTicket = true;

        // The success reply arrives in showMultiLinePreQuerySuccess.
        mPresenter.createReverseMultiLinePreQuery(mCondition, mConditionReverse);
    }

    @Override
    public void showPayment(STPayment payment) {
        ShuttlePayCondition confirmPayCondition = new ShuttlePayCondition();
        confirmPayCondition.orderId = payment.orderId;
        mPresenter.confirmPay(confirmPayCondition);
    }

    @Override
    public void showConfirmSuccess(ShuttleOrder order) {
        dismissProcessDialog();
        if (order.payStatus == 1) {
            toastMsg("支付成功");
            ShuttleTicketActivity.launch(this, order.orderId);
            finish();
        } else {
            toastMsg("支付失败");
        }
    }

    @Override
    public void showLineFailed(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showMultiLinePreQuerySuccess(ShuttleOrder order) {
        dismissProcessDialog();
        ShuttlePayActivity.launch(this, order, mCondition, mConditionReverse, false);
    }

    @Override
    public void showOrderSuccess(ShuttleOrder order) {
        dismissProcessDialog();
        if (order.realPrice <= 0) {
            ShuttlePayCondition confirmPayCondition = new ShuttlePayCondition();
            confirmPayCondition.orderId = order.orderId;
            confirmPayCondition.paymentType = 1;
            confirmPayCondition.userCouponId = order.userCouponId;
            mPresenter.pay(confirmPayCondition);
        }
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showPassengerNotice(Integer passengerNotice) {
        if (passengerNotice == null || passengerNotice == 0) {
            toolBarRightView.setVisibility(View.GONE);
            return;
        }
        if (passengerNotice == 1) {
            toolBarRightView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected ShuttleBuyRegularTicketContract.IShuttleBuyRegularTicketPresenter initPresenter() {
        return new ShuttleBuyRegularTicketPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * 更新下方票价和已选张数
     */
    private void updateTextPrice() {
        int count = 0;
        int totalPrice = 0;
        int totalDiscountPrice = 0;
        // Sums the per-direction lists, not the merged copy, so the total is outbound plus return.
        // Example: 2500 plus 2500 gives a discount total of 5000, shown as 50.00.
        for (PeriodTicket ticket : periodTicketLists) {
            if (currentPeriodTicket != null && ticket.getId() == currentPeriodTicket.getId()) {
                count = count + ticket.getSelectedTicketNum();
                totalPrice = totalPrice + ticket.getOriginPrice();
                totalDiscountPrice = totalDiscountPrice + ticket.getDiscountPrice();
                break;
            }
        }

        for (PeriodTicket ticket : periodTicketListsReturn) {
            if (currentPeriodTicket != null && ticket.getId() == currentPeriodTicket.getId()) {
                count = count + ticket.getSelectedTicketNum();
                totalPrice = totalPrice + ticket.getOriginPrice();
                totalDiscountPrice = totalDiscountPrice + ticket.getDiscountPrice();
                break;
            }
        }

        // For payType 1 the sum is replaced by the merged copy's discount, which
        // getGoAndBackPeriodTicketList left as the outbound value.
        if (currentPeriodTicket != null && currentPeriodTicket.payType == 1) {
            totalDiscountPrice = currentPeriodTicket.getDiscountPrice();
        }
        // The count still reflects the selected ticket numbers even when the prices are zeroed
        // below.
        mTicketCountView.setText("已选择 " + count + " 张车票");

        // No ticket, or a sale status other than 1, shows a price of zero.
        if (currentPeriodTicket == null || currentPeriodTicket.getSaleStatus() != 1) {
            totalPrice = 0;
            totalDiscountPrice = 0;
        }

        // The original price is shown only when positive and above the discount. Example: 6000 and
        // 5000 give textPrice("60.00", "50.00"), while equal values fall through to the single
        // total.
        if (totalPrice > 0 && totalPrice > totalDiscountPrice) {
            textPrice(NumberUtils.formatDouble2((totalPrice * 1.0) / 100), NumberUtils.formatDouble2((totalDiscountPrice * 1.0) / 100));
        } else {
            textPrice("", NumberUtils.formatDouble2((totalDiscountPrice * 1.0) / 100));
        }
    }

    private void textPrice(String priceOriginPrice, String price) {
        SpannableString spannableString;
        if (!TextUtils.isEmpty(priceOriginPrice)) {
            String originalPriceText = "原价:" + priceOriginPrice + "元";
            String discountPriceText = "优惠价:" + price + "元";
            String str = discountPriceText + " / " + originalPriceText;
            spannableString = new SpannableString(str);
            // Greys the whole tail from " / " to the end; the strikethrough below then covers just
            // the original price within that tail.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_block)), discountPriceText.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Spans below index into the joined text. With price "25.00" and original "30.00",
            // discountPriceText is "优惠价:25.00元" (10 chars), so the strikethrough runs from
            // discountPriceText.length() + 3, the first char of "原价", up to but not including
            // the final "元".
            spannableString.setSpan(new StrikethroughSpan(), discountPriceText.length() + 3, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Start 4 skips the four characters of "优惠价:" and end discountPriceText.length() - 1
            // drops "元", so only the discounted number is blue, enlarged and bold.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 4, discountPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.4f), 4, discountPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 4, discountPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Indices 0 to 3 cover only the "优惠价" label, leaving the colon in the default color.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Single-price form. Index 3 skips the three characters of "共计:" and the end index
            // drops "元", e.g. in "共计:50.00元" only "50.00" is blue, bold and enlarged.
            String totalPriceText = "共计:" + price + "元";
            spannableString = new SpannableString(totalPriceText);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 3, totalPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, totalPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.4f), 3, totalPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, totalPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The styled text replaces whatever the price view held before.
        tvPrice.setText(spannableString);
    }
}
