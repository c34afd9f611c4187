/*
 * Lets the user pick the return leg of a round-trip shuttle ticket: a departure time, a boarding
 * stop, an alighting stop and one or more travel dates. The opening state comes from
 * SchoolTicketMemoryCache, which holds the outbound stops, the outbound dates and any earlier
 * return choice. The presenter loads the line detail into showLineSuccess, which fills the header,
 * chooses a schedule and its calendar, then asks the presenter for matching return stops;
 * matchLineSuccess or matchLineFailed then settles the stops through initOnOffStation. The
 * selection lives in the isSelected flags of the schedule and calendar items and in mOnStation and
 * mOffStation. confirm packs these into a ShuttleBuyTicketCondition, posts it on EventBus and
 * closes the page.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ReverseStation;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.apibean.shuttle.Station;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.common.contract.BuyReturnTicketContract;
import net.welnobex.ydbus.module.common.presenter.BuyReturnTicketPresenter;
import net.welnobex.ydbus.module.schoolline.SchoolTicketMemoryCache;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.search.result.BusClassesAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.StationSelectDialog;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.EventBus;

public class ShuttleBuyReturnTicketActivity
        extends AppBaseActivity<BuyReturnTicketContract.IBuyReturnTicketView, BuyReturnTicketContract.IBuyReturnTicketPresenter>
        implements BuyReturnTicketContract.IBuyReturnTicketView {

    /**
     * Request code that launch passes to startActivityForResult; the chosen ticket goes back
     * through the EventBus post in confirm, not through a result intent.
     */
    public static final int REQUEST_CODE = 100;
    @BindView(R.id.tv_line_desc)
    TextView lineDesc;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.linear_exchange_normal)
    LinearLayout linearExchangeNormal;
    @BindView(R.id.classes_recyclerView)
    RecyclerView mClassRecyclerView;
    @BindView(R.id.ticket_line_no)
    TextView tvLineNo;
    @BindView(R.id.original_price)
    TextView originPrice;
    @BindView(R.id.tv_start_station)
    TextView tvOnStation;
    @BindView(R.id.tv_end_station)
    TextView tvOffStation;
    @BindView(R.id.tv_fav_price)
    TextView tvFavPrice;
    @BindView(R.id.buy_ticket_ll_week_label)
    LinearLayout mLlWeekLabel;
    @BindView(R.id.buy_ticket_tv_month)
    TextView mTvMonth;
    @BindView(R.id.buy_ticket_list)
    RecyclerView mList;
    @BindView(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation;
    @BindView(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation;
    @BindView(R.id.buy_ticket_tv_down_time)
    TextView mTvDownTime;
    @BindView(R.id.buy_ticket_up_time)
    TextView mUpTime;
    @BindView(R.id.tv_ticket_count)
    TextView mTicketCountView;
    @BindView(R.id.btn_confirm)
    TextView mConfirmView;
    @BindView(R.id.btn_cancel)
    TextView mCancelView;
    @BindView(R.id.layout_start_station_tips)
    View mLayoutStartStationTips;
    @BindView(R.id.layout_end_station_tips)
    View mLayoutEndStationTips;
    @BindView(R.id.layout_scheduler)
    LinearLayout mLayoutSchedule;
    /**
     * Outbound dates from the cache. initStartAndEndTimeStamp sorts this list in place, and
     * initView hands it to the ticket adapter.
     */
    private ArrayList<ShuttleCalendar> mTicketBuyTimes;
    private BusClassesAdapter mClassesAdapter;
    private List<ShuttleSchedule> mShuttleSchedules = new ArrayList<>();
    /**
     * Schedule whose calendar and stop lists are shown now. It is set in showLineSuccess and in
     * the class click listener; updateLineTimeCost, initTickets and confirm read it.
     */
    private ShuttleSchedule curShuttleScheduleNormal;
    /**
     * Time of the chosen schedule. It is seeded from the earlier return choice so that
     * showLineSuccess can preselect the same schedule when the page is reopened.
     */
    private String mClassTime;
    private TicketPurchaseAdapter mTicketAdapter;
    private long startTimeStamp;
    private long endTimeStamp;
    /**
     * List the ticket grid adapter was built with. The isSelected flags on its items are the date
     * selection that confirm, updatePriceView, checkConfirmButton and updateMonth read.
     */
    private List<ShuttleCalendar> mTicketTimes = new ArrayList<>();
    private List<ShuttleStop> mOnStations = new ArrayList<>();
    private List<ShuttleStop> mOffStations = new ArrayList<>();
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;
    /**
     * Query for the line detail. It carries the line id and the outbound stops, and
     * showLineSuccess later reads those stops to build the match request.
     */
    private ShuttleBuyTicketCondition mCondition = new ShuttleBuyTicketCondition();
    private ShuttleLineDetail mLineDetail;
    private boolean isNormal = true;
    /**
     * Request for the return stops that match the outbound trip. The line id is fixed in initData,
     * and the stop ids are rewritten from mCondition in showLineSuccess before the query is sent.
     */
    private Station matchStation;
    /**
     * Full stop list of the chosen schedule. setOnLayout compares stops against its first entry,
     * and matchLineSuccess compares against its first and last entries.
     */
    private List<ShuttleStop> mCurrentStations;
    /**
     * Earlier return choice from the cache. When it is non-null, its stops override any server
     * match and its dates are selected again by initTickets.
     */
    private ShuttleBuyTicketCondition lastCondition;
    private CenterDialog dialog;
    private boolean isShowDialog = false;

    public static void launch(Activity activity, String lineId) {
        Intent intent = new Intent(activity, ShuttleBuyReturnTicketActivity.class);
        intent.putExtra("line_id", lineId);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_buy_return_ticket;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected String getPageTitle() {
        return "选择返程车票";
    }

    /**
     * Reads the cache before initView runs, because initView hands mTicketBuyTimes to the ticket
     * adapter. The line query is sent only after the views exist, since its callbacks fill them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        String lineId = getIntent().getStringExtra("line_id");
        SchoolTicketMemoryCache cache = SchoolTicketMemoryCache.getInstance();
        ShuttleStop onStation = cache.onStation;
        ShuttleStop offStation = cache.offStation;
        mTicketBuyTimes = cache.selectedDates;
        lastCondition = cache.reverseCondition;

        // Restoring the earlier schedule time lets showLineSuccess find and select that schedule
        // again.
        if (lastCondition != null) {
            mClassTime = lastCondition.scheduleTime;
        }

        initStartAndEndTimeStamp();

        mCondition.linedId = lineId;
        mCondition.onStop = onStation;
        mCondition.offStop = offStation;
        initView();
        showProcessDialog(true);
        mPresenter.queryLineTicketInfo(mCondition);

        //选择匹配站点
        matchStation = new Station();
        // The stop ids set here are placeholders; showLineSuccess overwrites them from mCondition
        // before it sends the match query.
        matchStation.lineId = lineId;
        if (null != onStation)
            matchStation.onStopId = onStation.stopId;
        if (null != offStation) {
            matchStation.offStopId = offStation.stopId;
        }
    }

    /**
     * Swaps each chosen stop for the instance with the same stopId in the current schedule's list,
     * so the arrival time shown comes from this schedule. If no instance matches, the old object
     * stays and its views are not refreshed. A null on stop defaults to the first boarding stop. A
     * null off stop gets no default, and its views are left untouched.
     */
    private void initOnOffStation() {

        if (mOnStation != null) {
            for (ShuttleStop stop : mOnStations) {
                if (mOnStation.stopId.equals(stop.stopId)) {
                    mOnStation = stop;
                    setOnLayout(mOnStation);
                    break;
                }
            }
        } else {
            if (mOnStations != null && mOnStations.size() > 0) {
                mOnStation = mOnStations.get(0);
                setOnLayout(mOnStation);
            }
        }

        if (mOffStation != null) {

            for (ShuttleStop stop : mOffStations) {
                if (mOffStation.stopId.equals(stop.stopId)) {
                    mOffStation = stop;
                    setOffLayout(mOffStation);
                    break;
                }
            }
        }
    }

    /**
     * Sorts the outbound dates by parsed timestamp, then keeps the first and last as the range
     * bounds. An empty list leaves both bounds at 0, and a null list returns before any sorting.
     */
    private void initStartAndEndTimeStamp() {
        if (mTicketBuyTimes == null)
            return;

        Collections.sort(mTicketBuyTimes, new Comparator<ShuttleCalendar>() {
            @Override
            public int compare(ShuttleCalendar date1, ShuttleCalendar date2) {
                // The long difference is reduced to -1, 0 or 1 instead of being cast to int. A
                // millisecond gap of more than about 24.8 days would overflow an int and flip the
                // order.
                long diff = DateTimeUtils.parseTimestamp(date1.date) - DateTimeUtils.parseTimestamp(date2.date);

                if (diff > 0) {
                    return 1;
                } else if (diff < 0) {
                    return -1;
                }

                return 0;
            }
        });

        if (mTicketBuyTimes.size() != 0) {
            startTimeStamp = DateTimeUtils.parseTimestamp(mTicketBuyTimes.get(0).date);
            endTimeStamp = DateTimeUtils.parseTimestamp(mTicketBuyTimes.get(mTicketBuyTimes.size() - 1).date);
        }
    }

    private void initView() {

        // Builds one equal-width column per weekday label by giving each view width 0 and weight
        // 1. These columns line up with the 7-span grid created below.
        String[] weekday = getResources().getStringArray(R.array.week_label);

        for (String aWeekday : weekday) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView tv_date = (TextView) view.findViewById(R.id.tv_date);
            tv_date.setText(aWeekday);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(layoutParams);
            mLlWeekLabel.addView(view);
        }
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mClassRecyclerView.setLayoutManager(linearLayoutManager);
        mClassRecyclerView.setNestedScrollingEnabled(false);

        mClassesAdapter = new BusClassesAdapter(mShuttleSchedules);
        DrawableDivider divider = new DrawableDivider(mClassesAdapter);

        mClassRecyclerView.addItemDecoration(divider);
        mClassRecyclerView.setAdapter(mClassesAdapter);
        // Tapping the schedule that is already selected does nothing. Tapping another one moves
        // the single selection flag, swaps in that schedule's stop lists and calendar, and redoes
        // the stops, dates, month label and time text.
        mClassesAdapter.setOnRecyclerViewItemChildClickListener((adapter, view, position) -> {

            if (mShuttleSchedules.get(position).isSelected)
                return;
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
            initOnOffStation();

            mTicketAdapter.resetData(curShuttleScheduleNormal.calendar);
            if (curShuttleScheduleNormal.calendar == null || curShuttleScheduleNormal.calendar.size() == 0) {

                // INVISIBLE rather than GONE keeps the label row's height when the schedule has no
                // dates.
                mLlWeekLabel.setVisibility(View.INVISIBLE);
            } else {
                mLlWeekLabel.setVisibility(View.VISIBLE);
            }
            // initTickets must run before updateMonth, because the month label follows the first
            // date that initTickets selects.
            initTickets();
            updateMonth();
            updateLineTimeCost();

        });

        // Seven spans give one grid column per weekday label.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);


        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        mList.setLayoutManager(gridLayoutManager);
        mList.setNestedScrollingEnabled(false);

        mTicketAdapter = new TicketPurchaseAdapter(mTicketTimes);
        mTicketAdapter.setTickeTimes(mTicketBuyTimes);
        mTicketAdapter.setOnRecyclerViewItemClickListener((view, position) -> {

            //选中一个则代表其他为非选中
            if (mLineDetail.passengerRegistration == 1) {
                for (ShuttleCalendar ticket : mTicketTimes) {
                    ticket.isSelected = false;
                }
            }

            mTicketTimes.get(position).isSelected = !mTicketTimes.get(position).isSelected;
            mTicketAdapter.notifyDataSetChanged();
            updatePriceView();
            checkConfirmButton();
            updateMonth();
        });

        View emptyView = LayoutInflater.from(this).inflate(R.layout.module_shuttle_buy_ticket_empty, null);
        mTicketAdapter.setEmptyView(emptyView);
        mList.setAdapter(mTicketAdapter);
    }

    @Override
    protected BuyReturnTicketContract.IBuyReturnTicketPresenter initPresenter() {
        return new BuyReturnTicketPresenter(mLifecycleProvider, getHandler());
    }

    /**
     * Confirm goes through the validation in checkTicket. Line detail opens only after the line
     * has loaded.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_confirm, R.id.layout_start_station, R.id.layout_end_station, R.id.tv_LineDetail})
    public void onClick(View view) {
        switch (view.getId()) {
            //确认
            case R.id.btn_confirm:
                checkTicket();
                break;
            //取消
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.layout_start_station:
                showUpStationDialog();
                break;
            case R.id.layout_end_station:
                showOffStationDialog();
                break;
            case R.id.tv_LineDetail:
                if (null != mLineDetail) {
                    ShuttleLineDetailActivity2.launch(this, mLineDetail.lineBaseInfo.lineId, null, null, false,false);
                }
                break;
        }
    }

    //检查必要的条件
    private void checkTicket() {
        String onStation = mTvUpStation.getText().toString();
        String offStation = mTvDownStation.getText().toString();

        if (TextUtils.isEmpty(onStation)) {
            toastMsg("请选择上车点位置");
            showOnStationTips();
            return;
        }

        if (TextUtils.isEmpty(offStation)) {
            toastMsg("请选择下车点位置");
            showOffStationTips();
            return;
        }
        //先弹dialog, 然后再confirm
        if (DBUtils.read("key_buy_return_ticket_dialog", false)) {
            confirm();
        } else {
            showDialog();
        }
    }

    private void showDialog() {
        // The dialog is not cancelable, so only its two buttons can close it.
        dialog = new CenterDialog.Builder(this)
                .setContentView(R.layout.dialog_shuttle_buy_return)
                .setCancelable(false)
                .build().show();
        final CheckBox checkBox = (CheckBox) dialog.getDialog().findViewById(R.id.check_box);
        View btn_cancel = dialog.getDialog().findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(v -> dismissDialog());

        View btn_confirm = dialog.getDialog().findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(v -> {
            //勾选后不再弹出提示
            if (checkBox.isChecked()) {
                // The flag is written only when the box is ticked. Without it, the dialog appears
                // on every confirmation.
                DBUtils.write("key_buy_return_ticket_dialog", true);
            }
            // confirm runs before dismissDialog, and confirm also finishes the activity.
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
     * Builds a fresh condition from the chosen schedule, the stops and the selected dates. The
     * previous page receives it through the EventBus event.
     */
    private void confirm() {

        //将选择结果发送给上一页
        ShuttleBuyTicketCondition condition = new ShuttleBuyTicketCondition();
        condition.linedId = curShuttleScheduleNormal.lineId;
        condition.offStop = mOffStation;
        condition.onStop = mOnStation;
        condition.scheduleTime = curShuttleScheduleNormal.time;
        condition.lineName = mLineDetail.lineBaseInfo.lineName;

        // Joins the selected schedule ids with commas and then drops the trailing comma. For
        // example, ids 11 and 12 give "11,12," and then "11,12". At least one date must be
        // selected, and the confirm button is enabled only in that case.
        StringBuilder builder = new StringBuilder();
        List<ShuttleCalendar> tickets = new ArrayList<>();
        for (ShuttleCalendar calendar : mTicketTimes) {
            if (calendar.isSelected) {
                builder.append(calendar.scheduleId);
                builder.append(",");
                tickets.add(calendar);
            }
        }
        condition.ticketCalendars = tickets;
        condition.scheduleIdStr = builder.deleteCharAt(builder.length() - 1).toString();

        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_BUY_REVERSE_TICKET, condition));
        finish();
    }

    /**
     * Offers the current schedule's boarding stops with the current choice marked. A pick updates
     * the on stop and its views, and sets mCondition.type to 1.
     */
    private void showUpStationDialog() {

        StationSelectDialog dialog = new StationSelectDialog(this, mOnStations, mOnStation, true, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop stop) {
                mOnStation = stop;
                setOnLayout(mOnStation);

                mCondition.offStop = stop;
                mCondition.type = 1;

            }
        });
        dialog.show();
    }

    /**
     * Offers the current schedule's alighting stops. A pick updates the off stop and its views,
     * and sets mCondition.type to 1.
     */
    private void showOffStationDialog() {
        StationSelectDialog dialog = new StationSelectDialog(this, mOffStations, mOffStation, false, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop stop) {
                mOffStation = stop;
                setOffLayout(mOffStation);

                mCondition.onStop = stop;
                mCondition.type = 1;
            }
        });
        dialog.show();
    }

    @Override
    public void showLineSuccess(ShuttleLineDetail detail) {
        dismissProcessDialog();

        //设置tag卡或者二维码
        mTicketAdapter.setCheckTicketType(detail.checkTicketType);

        linearExchangeNormal.setVisibility(View.VISIBLE);
        mLineDetail = detail;
        tvLineNo.setText(detail.lineBaseInfo.lineName);
        // Prices are divided by 100 before formatting. For example, an originPrice of 1250 becomes
        // 12.5 and is shown struck through, followed by the currency unit.
        String originPriceT = StringUtils.formatDouble2(detail.lineBaseInfo.originPrice / 100.0);
        originPrice.setText(new SpanUtils(ShuttleBuyReturnTicketActivity.this).
                append(originPriceT)
                .setStrikethrough()
                .append("元")
                .create());

        tvOnStation.setText(detail.lineBaseInfo.startStationName);
        tvOffStation.setText(detail.lineBaseInfo.endStationName);
        // A roundTripDiscountPrice of 0 means there is no round-trip discount, so the regular
        // price is used. For example, a discount of 0 with a price of 800 shows 8.0 before
        // formatting.
        double favPrice = detail.lineBaseInfo.roundTripDiscountPrice == 0 ? detail.lineBaseInfo.price : detail.lineBaseInfo.roundTripDiscountPrice;
        favPrice = favPrice / 100.0;

        tvFavPrice.setText(StringUtils.formatDouble2(favPrice));

        //只有一班的时候不显示时间栏
        if (detail.scheduleList.size() <= 1) {
            mLayoutSchedule.setVisibility(View.GONE);
        }

        // Falls back to the first schedule when mClassTime is empty or no schedule time equals it.
        // scheduleList must not be empty here.
        int index = 0;
        //查找默认选择的校车,根据当前选中的校车的班次时间去比较
        if (!TextUtils.isEmpty(mClassTime)) {
            for (int i = 0; i < detail.scheduleList.size(); i++) {
                if (detail.scheduleList.get(i).time.equals(mClassTime)) {
                    index = i;
                    break;
                }
            }
        }

        curShuttleScheduleNormal = detail.scheduleList.get(index);
        curShuttleScheduleNormal.isSelected = true;
        mCurrentStations = curShuttleScheduleNormal.lineStopDetailInfo;
        mOnStations = curShuttleScheduleNormal.onStopDetailInfo;
        mOffStations = curShuttleScheduleNormal.offStopDetailInfo;
        updateLineTimeCost();
        mClassTime = curShuttleScheduleNormal.time;

        // First sets the month label from the first date of the first schedule.
        if (!ValidateUtils.isEmptyList(detail.scheduleList)) {
            ShuttleSchedule schedule = detail.scheduleList.get(0);
            if (schedule != null && schedule.calendar != null) {
                for (ShuttleCalendar calendar : schedule.calendar) {
                    mTvMonth.setText(calendar.getYearAndMonth());
                    break;
                }
            }
        }

        // Then replaces the label with the month of the first date in the chosen schedule whose
        // inventory is above -1, when such a date exists.
        if (detail.scheduleList.get(index).calendar != null) {
            for (ShuttleCalendar calendar : detail.scheduleList.get(index).calendar) {
                if (calendar.inventory > -1) {
                    mTvMonth.setText(calendar.getYearAndMonth());
                    break;
                }
            }
        }

        mClassesAdapter.resetData(detail.scheduleList);
        mTicketAdapter.resetData(curShuttleScheduleNormal.calendar);
        if (curShuttleScheduleNormal.calendar == null || curShuttleScheduleNormal.calendar.size() == 0) {

            mLlWeekLabel.setVisibility(View.INVISIBLE);
        } else {
            mLlWeekLabel.setVisibility(View.VISIBLE);
        }

        // initTickets works on mTicketTimes, the list the ticket adapter was built with, so it
        // runs after resetData.
        initTickets();

        //查询匹配的返程站点
        matchStation.onStopId = mCondition.onStop.stopId;
        matchStation.offStopId = mCondition.offStop.stopId;
        mPresenter.queryMatchReverseLineStation(matchStation);
    }

    //update line distance and time
    private void updateLineTimeCost() {
        ShuttleLine line = mLineDetail.lineBaseInfo;

        if (!TextUtils.isEmpty(line.busModel)) {
            lineDesc.setText(line.getLineModel() + "/" + line.busModel + " • " +
                    DistanceUitl.getDistance(line.mileage) + " • " + "预计耗时"
                    + curShuttleScheduleNormal.timeCost + "分钟");
        } else {
            lineDesc.setText(line.getLineModel() + " • " +
                    DistanceUitl.getDistance(line.mileage) + " • " + "预计耗时"
                    + curShuttleScheduleNormal.timeCost + "分钟");
        }
    }

    /**
     * Both failure callbacks only close the progress dialog. The page stays without line data.
     */
    @Override
    public void showLineFailed(String msg) {
        dismissProcessDialog();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
    }

    @Override
    public void matchLineSuccess(ReverseStation reverseStation) {

        if (reverseStation.offLineStopDetailInfo != null) {
            for (ShuttleStop stop : mOffStations) {
                if (stop.stopId.equals(reverseStation.offLineStopDetailInfo.stopId)) {
                    mOffStation = reverseStation.offLineStopDetailInfo;
                    break;
                }
            }
        }

        if (reverseStation.onLineStopDetailInfo != null) {
            for (ShuttleStop stop : mOnStations) {
                if (stop.stopId.equals(reverseStation.onLineStopDetailInfo.stopId)) {
                    mOnStation = reverseStation.onLineStopDetailInfo;
                    break;
                }
            }
        }

        if (mOffStation != null) {
            if (mOffStation.stopId.equals(mCurrentStations.get(0).stopId)) {
                mOffStation = null;
            }
        }
        if (mOnStation != null) {
            if (mOnStation.stopId.equals(mCurrentStations.get(mCurrentStations.size() - 1).stopId)) {
                mOnStation = null;
            }
        }

        // An earlier return choice beats the server match, even when the earlier stop is null.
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


    /**
     * Enables confirm when at least one date is selected. Stops are not checked here; checkTicket
     * checks them.
     */
    private void checkConfirmButton() {
        boolean enable = false;
        //循环查找是否有选择的
        for (ShuttleCalendar calendar : mTicketTimes) {
            if (calendar.isSelected) {
                enable = true;
                break;
            }
        }

        if (enable) {
            mConfirmView.setEnabled(true);
        } else {
            mConfirmView.setEnabled(false);
        }
    }

    /**
     * Shows the number of selected days. For example, three selected dates display "已选3天".
     */
    private void updatePriceView() {
        int count = 0;
        for (int i = 0; i < mTicketTimes.size(); i++) {
            if (mTicketTimes.get(i).isSelected)
                count++;
        }
        mTicketCountView.setText("已选" + count + "天");
    }

    /**
     * The route's first stop shows a plain arrival time, and any other stop shows it prefixed with
     * "预计" (estimated). Callers always pass mOnStation, so the text is read from that field.
     */
    private void setOnLayout(ShuttleStop stop) {
        if (stop == null) {
            mTvUpStation.setText("");
            mUpTime.setText("");
        } else {
            ShuttleStop mStation = mCurrentStations.get(0);
            if (stop.stopId.equals(mStation.stopId)) {
                mUpTime.setText(mOnStation.getArrivalTime());
            } else {
                mUpTime.setText("预计" + " " + mOnStation.getArrivalTime());
            }

            mTvUpStation.setText(mOnStation.stopName);
        }
        checkConfirmButton();
    }

    /**
     * An alighting time is always shown as an estimate. A null stop clears both fields.
     */
    private void setOffLayout(ShuttleStop stop) {
        if (stop == null) {
            mTvDownStation.setText("");
            mTvDownTime.setText("");
        } else {
            mTvDownStation.setText(mOffStation.stopName);
            mTvDownTime.setText("预计" + " " + mOffStation.getArrivalTime());
        }
        checkConfirmButton();
    }


    /**
     * Clears every date flag, then restores the selection. With an earlier choice for the same
     * schedule time, each earlier date that matches a current date string is selected again. With
     * an earlier choice for a different schedule, nothing is selected. Without an earlier choice,
     * the first date with inventory above 0 is selected. For example, inventories 0, 3, 5 select
     * only the second date.
     */
    private void initTickets() {

        //先全部置为未选择
        for (ShuttleCalendar calendar : mTicketTimes) {
            calendar.isSelected = false;
        }

        if (lastCondition != null && lastCondition.ticketCalendars != null && curShuttleScheduleNormal != null) {

            //如果是同一班车的情况， 判断上次选择内容是选中，然后默认
            if (lastCondition.scheduleTime.equals(curShuttleScheduleNormal.time)) {
                for (ShuttleCalendar lastCal : lastCondition.ticketCalendars) {
                    for (ShuttleCalendar currentCal : mTicketTimes) {
                        if (lastCal.date.equals(currentCal.date)) {
                            currentCal.isSelected = true;
                            break;
                        }
                    }
                }
            }
        } else {
            for (ShuttleCalendar schedule : mTicketTimes) {
                if (schedule.inventory > 0) {
                    schedule.isSelected = true;
                    break;
                }
            }
        }

        mTicketAdapter.notifyDataSetChanged();
        updatePriceView();
        checkConfirmButton();
    }

    /**
     * Shows the month of the first selected date. When nothing is selected, or the list is empty,
     * the current label stays.
     */
    private void updateMonth() {
        if (ValidateUtils.isEmptyList(mTicketTimes)) {
            return;
        }
        for (ShuttleCalendar date : mTicketTimes) {
            if (date.isSelected) {
                mTvMonth.setText(date.getYearAndMonth());
                break;
            }
        }

    }


    /**
     * The tip is shown for 2000 ms, and then a runnable posted on the page handler hides it.
     */
    private void showOnStationTips() {
        mLayoutStartStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mLayoutStartStationTips.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Same two-second tip as above, for the alighting stop.
     */
    private void showOffStationTips() {
        mLayoutEndStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mLayoutEndStationTips.setVisibility(View.GONE);
            }
        }, 2000);
    }


    private ShuttleStop minCalculateLineDistance(ShuttleStop currentStation, List<ShuttleStop> stops) {

        ShuttleStop matchStation = stops.get(0);

        LatLng stationLatLng = new LatLng(currentStation.lat, currentStation.lng);

        float minDistance = AMapUtils.calculateLineDistance(stationLatLng, new LatLng(stops.get(0).lat, stops.get(0).lng));

        //找到距离最近的点位
        for (ShuttleStop stop : mCurrentStations) {
            float distance = AMapUtils.calculateLineDistance(stationLatLng, new LatLng(stop.lat, stop.lng));
            if (distance < minDistance) {
                minDistance = distance;
                matchStation = stop;
            }
        }

        if (minDistance <= 500) {
            return matchStation;
        }

        return null;
    }
}
