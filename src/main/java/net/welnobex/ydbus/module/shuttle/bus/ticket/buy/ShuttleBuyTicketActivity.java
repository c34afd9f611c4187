/*
 * Runs the ticket-buying screen for one shuttle line. It reads the line id, boarding and alighting
 * stops and a preferred schedule index from the launch intent, asks the presenter for the line
 * detail, and rebuilds schedules, stops, a seven-column date grid, passengers and prices when
 * showLineSuccess delivers it. Every user choice (schedule, dates, stops, rider count, registered
 * passengers) is written into the shared mCondition, and a return trip chosen on another screen
 * arrives by event into reverseCondition. updatePriceView recomputes the ticket count and total
 * from the selected date entries after each change. Confirming runs validation, optional
 * duplicate-purchase and check-in prompts, a server time check answered in showCreateTime, and
 * finally pay(), which submits both conditions so showMultiLinePreQuerySuccess can open the
 * payment screen.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.garsavik.bus.util.ToastUtils;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicketCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttCheckRefundResultBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.dialog.CommontDialog;
import net.welnobex.ydbus.dialog.TimeNoEnoughDialog;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.schoolline.SchoolTicketMemoryCache;
import net.welnobex.ydbus.module.shlc.BuriedShlcUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.SelectShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayOldActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.BusClassesAdapter;
import net.welnobex.ydbus.module.shuttle.bus.search.result.BusClassesSpecialAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.BuriedLineBuy;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.ClientCountPickDialog;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.StationSelectDialog;
import net.welnobex.ydbus.module.shuttle.user.passenger.ShuttlePassengerActivity;
import net.welnobex.ydbus.module.shuttle.user.passenger.edit.ShuttlePassengerEditActivity;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration;

/**
 * Description ：班车  购票页面
 */
public class ShuttleBuyTicketActivity extends AppBaseActivity<ShuttleBuyTicketContract.IBuyTicketView, ShuttleBuyTicketContract.IBuyTicketPresenter>
        implements ShuttleBuyTicketContract.IBuyTicketView, BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener {
    /**
     * Preference key read in showCreateTime: when the stored flag is true, the pay tips dialog is
     * skipped and pay() runs at once. This class only reads the key, through DBUtils.read, and
     * never writes it.
     */
    public static final String ALREADY_SHOW = "already_show";
    public static final String ALREADY_SHOW_SPEAL = "already_show_speal";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_client_count)
    TextView mClientView;
    @BindView(R.id.btn_confirm)
    TextView mConfirmView;
    @BindView(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation;
    @BindView(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation;
    @BindView(R.id.buy_ticket_list)
    RecyclerView mList;
    @BindView(R.id.buy_ticket_ll_week_label)
    LinearLayout mLlWeekLabel;
    @BindView(R.id.tv_ticket_count)
    TextView mTicketCountView;
    @BindView(R.id.return_ticket_view)
    View mReturnTicketView;
    @BindView(R.id.return_ticket_tv)
    TextView mReturnTicketTv;
    /**
     * Price row that showLineSuccess hides only when the line mode is 11 and the line price is
     * zero or less.
     */
    @BindView(R.id.tv_price_view)
    View priceView;
    @BindView(R.id.buy_ticket_tv_month)
    TextView mTvMonth;
    /**
     * Weekday header above the ordinary date grid; hidden whenever the selected schedule has a
     * null or empty calendar, so no header shows over the adapter's empty view.
     */
    @BindView(R.id.layout_date_title)
    View layoutDateTitle;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Date entries of the current schedule as this activity reads them. Their isSelected flags
     * drive the ticket count, price, month label, the comma-joined schedule ids sent to the server
     * and the duplicate-purchase check.
     */
    private List<ShuttleCalendar> mTicketTimes = new ArrayList<>();
    /**
     * Period-ticket calendar shown in the special grid; isSpecialVehicleCrossing looks for its
     * first entry with ticket status 1 to find the chosen day.
     */
    List<PeriodTicketCalendar> mTicketSpecialTimes = new ArrayList<>();
    @BindView(R.id.tv_start_station)
    TextView tvStartStation;
    @BindView(R.id.tv_end_station)
    TextView tvEndStation;
    @BindView(R.id.tv_line_name)
    TextView tvLineName;
    @BindView(R.id.tv_top_price)
    TextView tvTopPrice;
    @BindView(R.id.tv_final_price_special)
    TextView tvFinalPriceSpecial;
    @BindView(R.id.tv_origin_price_special)
    TextView tvOriginPriceSpecial;
    @BindView(R.id.tv_title_special)
    TextView tvTitleSpecial;
    @BindView(R.id.tv_state_special)
    TextView tvStateSpecial;
    @BindView(R.id.tv_restart_choice)
    TextView tvRestartChoice;
    /**
     * Container for the ordinary ticket view; showLineSuccess and the restart-choice button make
     * it visible and hide the period-ticket container below.
     */
    @BindView(R.id.linear_exchange_normal)
    LinearLayout linearExchangeNormal;
    @BindView(R.id.linear_exchange_special)
    LinearLayout linearExchangeSpecial;
    @BindView(R.id.buy_ticket_up_time)
    TextView mUpTime;
    @BindView(R.id.buy_ticket_tv_down_time)
    TextView mTvDownTime;
    @BindView(R.id.layout_stations)
    LinearLayout layoutStations;
    @BindView(R.id.layout_scheduler_special)
    LinearLayout layoutSchedulerSpecial;
    @BindView(R.id.buy_ticket_ll_week_label_special)
    LinearLayout buyTicketLlWeekLabelSpecial;
    @BindView(R.id.buy_ticket_tv_month_special)
    TextView buyTicketTvMonthSpecial;
    @BindView(R.id.buy_ticket_list_special)
    RecyclerView buyTicketListSpecial;
    @BindView(R.id.tv_reverse_price)
    TextView tvReversePrice;
    @BindView(R.id.classes_recyclerView)
    RecyclerView mClassRecyclerView;
    @BindView(R.id.classes_recyclerView_special)
    RecyclerView classesRecyclerViewSpecial;
    @BindView(R.id.layout_client)
    RelativeLayout layoutClient;
    @BindView(R.id.select_reverse_layout)
    View selectReverseLayout;
    @BindView(R.id.favorite_rv)
    View favoriteLayout;
    @BindView(R.id.tv_on_station)
    TextView tvOnStation;
    @BindView(R.id.tv_off_station)
    TextView tvOffStation;
    @BindView(R.id.passenger_select_ly)
    View mSelectPassengerLyView;
    @BindView(R.id.layout_add_passenger)
    View mAddPassengerView;
    @BindView(R.id.passenger_recyclerView)
    RecyclerView passengerRecycleView;
    @BindView(R.id.layout_start_station)
    RelativeLayout mLayoutStartStation;
    @BindView(R.id.layout_end_station)
    RelativeLayout mLayoutEndStation;
    @BindView(R.id.layout_start_station_tips)
    View mLayoutStartStationTips;
    @BindView(R.id.layout_end_station_tips)
    View mLayoutEndStationTips;
    @BindView(R.id.layout_regular_days)
    View regularDaysLayout;
    @BindView(R.id.layout_regular_round_trip)
    View regularRoundTripLayout;
    /**
     * Shows the return trip's schedule time and how many days were picked for it, filled in
     * doNotify.
     */
    @BindView(R.id.tv_select_days)
    TextView tvTimeAndDays;
    @BindView(R.id.tv_regular_days)
    TextView tvRegularDays;
    @BindView(R.id.tv_regular_round_trip)
    TextView tvRegularRoundTrip;
    @BindView(R.id.layout_scheduler)
    LinearLayout mLayoutSchedule;
    /**
     * Refund-deadline notice filled by caculReturnTime; hidden when the line's refund window is
     * exactly 30 minutes.
     */
    @BindView(R.id.tv_bug_arlm)
    TextView mTvBuyArlm;
    /**
     * Stop-selling notice, visible only while isShowStopTicketTime reports that the selected
     * departure is inside the stop-selling window.
     */
    @BindView(R.id.ll_stop_ticket_time)
    View mStopTicketTimeView;
    @BindView(R.id.tv_stop_ticket_time)
    TextView mStopTicketTimeTextView;
    @BindView(R.id.tv_line_notic_lable)
    TextView mTvNoticLable;
    /**
     * Shows the selected schedule's stop-change description and is hidden when that text is empty.
     */
    @BindView(R.id.tv_change_desc)
    TextView mChangeDescView;

    private BusClassesAdapter mClassesAdapter;
    private TicketPurchaseAdapter mTicketAdapter;
    private ShuttleLineDetail mLineDetail;
    private TicketCalendarAdapter mTicketSpecialAdapter;
    /**
     * Total ticket count including return-trip tickets, recomputed in updatePriceView and passed
     * to the coupon screen.
     */
    private int mTicketNum;//总票数
    /**
     * Set only in showOrderSuccess from the order's real price; passed to the coupon screen, so it
     * holds 0 until an order has been created.
     */
    private double mTotalPrice;

    /**
     * Boarding and alighting candidates copied from the selected schedule; the stop dialogs filter
     * these by seqNo.
     */
    private List<ShuttleStop> mOnStations = new ArrayList<>();
    private List<ShuttleStop> mOffStations = new ArrayList<>();

    private boolean mIsFromRefundPage = false;
    /**
     * Rider count. When the line requires passenger registration it equals the number of selected
     * passengers and may be 0; otherwise it comes from the count dialog and starts at 1.
     * updatePriceView treats 0 as 1.
     */
    private int mClientCount = 1;
    /**
     * Every stop of the selected schedule. Stop objects are re-resolved against this list by
     * stopId so arrival times match the schedule, and it supplies the candidates for auto-filling
     * a missing stop.
     */
    private List<ShuttleStop> mCurrentStations;
    private String mLineId;
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;
    /**
     * Request object shared by every presenter call: line id, stops, passengers, schedule ids,
     * coupon and query type are all accumulated here.
     */
    private ShuttleBuyTicketCondition mCondition;
    /**
     * Same list instance handed to both class adapters in initView, so selection flags set in
     * either click listener are read back from here by the price, time and schedule-time logic.
     */
    private List<ShuttleSchedule> mShuttleSchedules;
    /**
     * Preferred schedule index; -1 means none, which makes showLineSuccess pick the first schedule
     * whose buy status is 0.
     */
    private int mOpIdx = -1;
    /**
     * Period ticket currently shown in the special view; the special class click looks up a ticket
     * with the same name in the newly tapped schedule.
     */
    private PeriodTicket curPeriodTicketList;
    private ShuttleSchedule curShuttleScheduleNormal;
    /**
     * Entry source. Value 1 switches the tracking calls to BuriedShlcUtils instead of
     * BuriedLineBuy, showLineSuccess sets it to 792 for mode-11 lines, and it is forwarded to the
     * payment screen.
     */
    private int mFrom;

    /**
     * Passenger list bound to passengerAdapter; the update paths keep it at no more than four
     * entries to fit the four-column grid.
     */
    private List<ShuttlePassenger> mPassengerList; //乘车人
    private TicketPassengerAdapter passengerAdapter;
    /**
     * Passenger treated as current; queryCreateTime requires it when registration is needed, and
     * showWarritDialog inspects its face, card and QR data.
     */
    private ShuttlePassenger mCurrentSelectedPassenger;
    /**
     * Ensures the line-based passenger setup runs only on the first successful line load, so
     * reloads after a stop change keep the user's passenger selection.
     */
    private boolean isInitPassengerView;
    private BusClassesSpecialAdapter mClassesSpecialAdapter;
    private TextView toolBarRightView;

    /**
     * The lists and condition are created here, before onCreate, so initView can hand the same
     * instances to the adapters and the presenter callbacks can write into them.
     */
    public ShuttleBuyTicketActivity() {
        mCondition = new ShuttleBuyTicketCondition();
        mShuttleSchedules = new ArrayList<>();
        mPassengerList = new ArrayList<>();
        isInitPassengerView = false;
    }

    /**
     * 跳转到该页面
     *
     * @param context 上下文
     * @param lineId  线路号
     */
    public static void launch(Context context, String lineId, ShuttleStop onStation, ShuttleStop offStation, String classTime, int classId) {
        // Delegates with from = 0, which selects the BuriedLineBuy tracking path and no special
        // source handling.
        ShuttleBuyTicketActivity.launch(context, lineId, onStation, offStation, classTime, classId,0);
    }

    /**
     * Extras are read back in initData under the same keys; the stops travel as Serializable
     * objects, and class_id and from fall back to -1 and 0 when absent.
     */
    public static void launch(Context context, String lineId, ShuttleStop onStation, ShuttleStop offStation, String classTime, int classId,int from) {
        Intent intent = new Intent(context, ShuttleBuyTicketActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("class_time", classTime);
        intent.putExtra("class_id", classId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    protected ShuttleBuyTicketContract.IBuyTicketPresenter initPresenter() {
        // The presenter gets the lifecycle provider and this activity's handler, so its callbacks
        // are delivered to the view methods below.
        return new ShuttleBuyTicketPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_buy_ticket;
    }

    @Override
    protected String getPageTitle() {
        return "购票";
    }

    @Override
    public String getPageTag() {
        return "shuttleBus/ticketPage";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The right-hand toolbar button starts hidden and is shown only after showPassengerNotice
        // receives 1.
        requestBaseInit(mToolbar, getPageTitle());
        toolBarRightView = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "乘车须知");

        toolBarRightView.setTextColor(getResources().getColor(R.color.main_color_normal));


        toolBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the guide page by line mode: 9 opens the school guide, 11 the appointment
                // guide with the city id, anything else the passenger notice with bizType and
                // cityId. It reads mLineDetail, which is filled by showLineSuccess.
                if (mLineDetail.lineBaseInfo.mode == 9) {
                    SystemUtil.goWeb(ShuttleBuyTicketActivity.this, "乘车指南", ConfigParameter.H5_school_SHUTTLE_GUIDE);
                } else if (mLineDetail.lineBaseInfo.mode == 11) {
                    SystemUtil.goWeb(ShuttleBuyTicketActivity.this, "乘车指南", ConfigParameter.H5_appoint_SHUTTLE_GUIDE + "?cityId=" + mCondition.cityId);
                } else {
                    SystemUtil.goWeb(ShuttleBuyTicketActivity.this, "乘车指南", ConfigParameter.H5_SHUTTLE_PASSENGER_NOTICE + "?bizType=" + mCondition.bizType + "&cityId=" + mCondition.getCityId());
                }
            }
        });
        toolBarRightView.setVisibility(View.GONE);
        // Intent extras seed the stops and preferred schedule; a missing class_id leaves mOpIdx at
        // -1 and a missing from leaves mFrom at 0.
        mLineId = getIntent().getStringExtra("line_id");
        mOnStation = (ShuttleStop) getIntent().getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) getIntent().getSerializableExtra("off_station");
        mOpIdx = getIntent().getIntExtra("class_id", -1);
        mFrom = getIntent().getIntExtra("from",0);
        // initView runs before the first query so the adapters and list managers exist when the
        // presenter's results arrive.
        initView();

        mCondition.linedId = mLineId;
        mCondition.onStop = mOnStation;
        mCondition.offStop = mOffStation;
        showProcessDialog(true);
        // Type 0 marks the initial load; stop changes and result 234 reload with type 1.
        mCondition.type = 0;
        mPresenter.queryLineTicketInfo(mCondition);

        //查询该用户是否订阅了这条线路
        mPresenter.updateSubscribeStatus(mCondition);

        // Binds passengerAdapter to mPassengerList; the ShuttleLineDetail overload later fills
        // that adapter with the line's passenger history.
        initPassengerView(mPassengerList);
        showNewGuide();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Only when no return trip is held does the return-trip picker's visibility get recomputed
        // on coming back to this screen; a chosen return trip survives the restart.
        if (reverseCondition == null) {
            unSelectReverseTicket();
        }
    }

    private void initView() {
        // Each weekday label is inflated twice, once for the ordinary header and once for the
        // period-ticket header, so both rows get one equal-weight cell per label aligned with the
        // seven-column grids.
        String[] strings = getResources().getStringArray(R.array.week_label);
        for (String string : strings) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView tvDate = view.findViewById(R.id.tv_date);
            tvDate.setText(string);
            // Width 0 with weight 1 splits the header row evenly among the labels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);
            mLlWeekLabel.addView(view);

            View viewSpecial = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView tvDateSpecial = viewSpecial.findViewById(R.id.tv_date);
            tvDateSpecial.setText(string);
            LinearLayout.LayoutParams paramsSpecial = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            paramsSpecial.weight = 1;
            paramsSpecial.gravity = Gravity.CENTER_VERTICAL;
            viewSpecial.setLayoutParams(paramsSpecial);
            buyTicketLlWeekLabelSpecial.addView(viewSpecial);
        }

        // 设定使用 LinearLayoutManager
        LinearLayoutManager lm = new LinearLayoutManager(ShuttleBuyTicketActivity.this, LinearLayoutManager.HORIZONTAL, false);
        lm.setAutoMeasureEnabled(true);
        lm.setSmoothScrollbarEnabled(true);
        // 设定 mClassRecyclerView 的布局管理器
        mClassRecyclerView.setLayoutManager(lm);
        mClassRecyclerView.setNestedScrollingEnabled(false);
        mClassesAdapter = new BusClassesAdapter(mShuttleSchedules);
        mClassRecyclerView.addItemDecoration(new DrawableDivider(mClassesAdapter));
        mClassRecyclerView.setAdapter(mClassesAdapter);

        // Ordinary schedule tap: rejects re-taps, temporarily suspended schedules (status 1) and
        // not-yet-on-sale schedules (status 2, toast shows the sale date as month-day), then
        // switches the selected schedule and rebuilds stops, dates and prices from it.
        mClassesAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter parent, View view, int position) {
                LogUtils.d("ShuttleBuyTicketActivity", "lineId=" + mShuttleSchedules.get(position).lineId + "  opIdx = " + mShuttleSchedules.get(position).opIdx);
                if (mShuttleSchedules.get(position).isSelected) {
                    return;
                }
                if (mShuttleSchedules.get(position).scheduleBuyStatus == 1) {
                    ToastUtils.show(ShuttleBuyTicketActivity.this, "很抱歉，该班次临时停运");
                    return;
                }
                if (mShuttleSchedules.get(position).scheduleBuyStatus == 2) {
                    String message = "该班次" + DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MM_DD, mShuttleSchedules.get(position).scheduleNearestSaleDate) + "开始售票";
                    ToastUtils.show(ShuttleBuyTicketActivity.this, message);
                    return;
                }
                curShuttleScheduleNormal = mShuttleSchedules.get(position);
                // Selection is kept exclusive: every schedule is cleared before the tapped one is
                // marked, so later loops that take the selected schedule see just one.
                for (ShuttleSchedule shuttleSchedule : mShuttleSchedules) {
                    shuttleSchedule.isSelected = false;
                }
                mOpIdx = curShuttleScheduleNormal.opIdx;
                curShuttleScheduleNormal.isSelected = true;
                mClassesAdapter.notifyDataSetChanged();
                setChangeDescView(curShuttleScheduleNormal.stopsChangeDesc);
                mCurrentStations = curShuttleScheduleNormal.lineStopDetailInfo;
                mOnStations = curShuttleScheduleNormal.onStopDetailInfo;//上车站点
                mOffStations = curShuttleScheduleNormal.offStopDetailInfo;
                initOnOffStation();
                // The old selection is captured before resetData replaces the dates, so days
                // already chosen under the previous schedule can be reselected on the new one.
                List<ShuttleCalendar> oldList = getoldSelectTime();
                mTicketAdapter.resetData(curShuttleScheduleNormal.calendar);
                if (curShuttleScheduleNormal.calendar == null || curShuttleScheduleNormal.calendar.size() == 0) {
                    layoutDateTitle.setVisibility(View.GONE);
                } else {
                    layoutDateTitle.setVisibility(View.VISIBLE);
                }
                // initTickets first picks the first buyable day; setOldTimeSelect then overrides
                // that with matching old days when the captured list is not empty.
                initTickets();
                setOldTimeSelect(oldList);
                updateMonth();
                processRegularView();
            }
        });
        // 设定使用 LinearLayoutManager
        LinearLayoutManager lm2 = new LinearLayoutManager(ShuttleBuyTicketActivity.this, LinearLayoutManager.HORIZONTAL, false);
        lm2.setAutoMeasureEnabled(true);
        lm2.setSmoothScrollbarEnabled(true);
        // 设定 classesRecyclerViewSpecial 的布局管理器
        classesRecyclerViewSpecial.setLayoutManager(lm2);
        classesRecyclerViewSpecial.setNestedScrollingEnabled(false);
        mClassesSpecialAdapter = new BusClassesSpecialAdapter(mShuttleSchedules);
        classesRecyclerViewSpecial.addItemDecoration(new DrawableDivider(mClassesSpecialAdapter));
        classesRecyclerViewSpecial.setAdapter(mClassesSpecialAdapter);

        // Period-ticket schedule tap: a schedule with no period tickets only shows a toast naming
        // the current ticket. Otherwise the ticket with the same name in the tapped schedule
        // becomes current; if none matches, curPeriodTicketList keeps the previous object.
        mClassesSpecialAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter parent, View view, int position) {
                if (mShuttleSchedules.get(position).isSelected) {
                    return;
                }
                final ShuttleSchedule shuttleSchedule = mShuttleSchedules.get(position);
                List<PeriodTicket> periodTicketList = mShuttleSchedules.get(position).periodTicketList;
                if (periodTicketList == null || mShuttleSchedules.get(position).periodTicketList.size() == 0) {
                    Toast.makeText(ShuttleBuyTicketActivity.this, shuttleSchedule.time + "的班次没有" + curPeriodTicketList.getName() + ",请重新选择车票", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (ShuttleSchedule mShuttleSchedule : mShuttleSchedules) {
                    mShuttleSchedule.isSelected = false;
                }
                for (PeriodTicket mPeriodTicket : mShuttleSchedules.get(position).periodTicketList) {
                    if (mPeriodTicket.getName().equals(curPeriodTicketList.getName())) {
                        curPeriodTicketList = mPeriodTicket;
                        break;
                    }
                }
                curShuttleScheduleNormal = shuttleSchedule;
                setChangeDescView(shuttleSchedule.stopsChangeDesc);
                shuttleSchedule.isSelected = true;
                // The schedule can be sold only when the current period ticket's sale status is 1.
                shuttleSchedule.isCanSell = curPeriodTicketList.getSaleStatus() == 1;
                mClassesSpecialAdapter.notifyDataSetChanged();
                updatePriceViewSpecial();
            }
        });
        // 设定使用 GridLayoutManager
        GridLayoutManager gm = new GridLayoutManager(ShuttleBuyTicketActivity.this, 7);
        gm.setAutoMeasureEnabled(true);
        gm.setSmoothScrollbarEnabled(true);
        mList.setLayoutManager(gm);
        mList.setNestedScrollingEnabled(false);
        mTicketAdapter = new TicketPurchaseAdapter(mTicketTimes);
        mTicketAdapter.setOnRecyclerViewItemClickListener(this);
        // Shown by the adapter when the selected schedule has no dates.
        View view = LayoutInflater.from(this).inflate(R.layout.module_shuttle_buy_ticket_empty, null);
        mTicketAdapter.setEmptyView(view);
        mList.setAdapter(mTicketAdapter);
        // 设定使用 GridLayoutManager
        GridLayoutManager gmSpecial = new GridLayoutManager(ShuttleBuyTicketActivity.this, 7);
        gmSpecial.setAutoMeasureEnabled(true);
        gmSpecial.setSmoothScrollbarEnabled(true);
        buyTicketListSpecial.setLayoutManager(gmSpecial);
        buyTicketListSpecial.setNestedScrollingEnabled(false);
        mTicketSpecialAdapter = new TicketCalendarAdapter(mTicketSpecialTimes);
        buyTicketListSpecial.setAdapter(mTicketSpecialAdapter);
    }

    private boolean isStationOk() {
        // Both a stop object and non-empty label text are required, so a stop that was cleared
        // from the layout counts as missing.
        if (null == mOnStation || TextUtils.isEmpty(mTvUpStation.getText().toString())) {
            ToastUtils.show(this, "请选择上车点");
            return false;
        }

        if (null == mOffStation || TextUtils.isEmpty(mTvDownStation.getText().toString())) {
            ToastUtils.show(this, "请选择下车点");
            return false;
        }
        return true;
    }

    /**
     * 查询购买班车时间
     **/
    private void queryCreateTime() {
        // Tracking is sent before any validation, so every confirm tap is recorded even when the
        // checks below stop it.
        if (mFrom == 1) {
            BuriedShlcUtils.upLoadClickBuy();
        } else {
            BuriedLineBuy.upLoadClickBuy();
        }
        // Missing stops show a toast plus a tip bubble that hides itself after two seconds.
        if (null == mOnStation || TextUtils.isEmpty(mTvUpStation.getText().toString())) {
            ToastUtils.show(this, "请选择上车点位置");
            showOnStationTips();
            return;
        }
        if (null == mOffStation || TextUtils.isEmpty(mTvDownStation.getText().toString())) {
            ToastUtils.show(this, "请选择下车点位置");
            showOffStationTips();
            return;
        }
        // Lines that require passenger registration cannot proceed without a current passenger.
        if (mLineDetail != null && mLineDetail.passengerRegistration == 1 && mCurrentSelectedPassenger == null) {//需要登记人
            ToastUtils.show(this, "请选择乘车人");
            return;
        }
        // For mode-11 lines, any selected passenger without a phone number blocks the purchase;
        // the dialog's action opens the passenger picker so the phone can be added.
        if (mLineDetail.lineBaseInfo.mode == 11) {
            int emptyPhoneCount = 0;
            for (ShuttlePassenger item : mPassengerList) {
                if (item.isSelected) {
                    if (item.phone == null || item.phone.isEmpty()) {
                        emptyPhoneCount++;
                    }
                }
            }
            if (emptyPhoneCount >= 1) {
                new CommontDialog(this, "温馨提示", "取消", "补充乘车人信息", "乘车人“手机号”：缺失，需补充乘车人手机", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addMorePassenger();
                    }
                });
                return;
            }
        }
        mCondition.passengerNum = mClientCount;

        // Joins the scheduleId of each selected date with commas: selected ids 101 and 102 give
        // "101,102"; no selection leaves the string empty.
        final StringBuilder tempScheduleIds = new StringBuilder();
        for (int i = 0; i < mTicketTimes.size(); i++) {
            if (mTicketTimes.get(i).isSelected) {
                tempScheduleIds.append(mTicketTimes.get(i).scheduleId).append(",");
            }
        }
        String scheduleIds = tempScheduleIds.length() >= 1 ? tempScheduleIds.deleteCharAt(tempScheduleIds.length() - 1).toString() : "";
        mCondition.scheduleIdStr = scheduleIds;

        // The loop has no break, so the last selected schedule wins; with exclusive selection that
        // is the single selected one.
        for (ShuttleSchedule shuttleSchedule : mShuttleSchedules) {
            if (shuttleSchedule.isSelected) {
                mCondition.scheduleTime = shuttleSchedule.time;
            }
        }
        //查看是否有重复购票
        final List<ShuttleCalendar> tempList = new ArrayList<>();
        for (int i = 0; i < mTicketTimes.size(); i++) {
            if (mTicketTimes.get(i).isSelected && mTicketTimes.get(i).status == 3) {
                tempList.add(mTicketTimes.get(i));
            }
        }
        if (ValidateUtils.isNotEmptyList(tempList)) {
            final StringBuilder builder = new StringBuilder();
            // Dates are joined with "、" and the question is appended after the last one, e.g. two
            // dates A and B give "A、B您已购票,确定重复购票吗？".
            for (int i = 0; i < tempList.size(); i++) {
                if (i == (tempList.size() - 1)) {
                    builder.append(tempList.get(i).getMonthAndDay() + "您已购票,确定重复购票吗？");
                } else {
                    builder.append(tempList.get(i).getMonthAndDay() + "、");
                }
            }
            // Not cancellable by outside taps; "再看看" only closes the dialog, while "我确定" continues
            // to the check-in prompt and purchase.
            CenterDialog.create(this, false, "温馨提示", builder.toString(), "再看看", new IDialog.OnClickListener() {
                @Override
                public void onClick(final DialogPlus dialogPlus, View view) {
                    dialogPlus.dismiss();
                }
            }, "我确定", new IDialog.OnClickListener() {
                @Override
                public void onClick(final DialogPlus dialogPlus, View view) {
                    dialogPlus.dismiss();
                    showWarritDialog(mLineDetail.lineBaseInfo);
                }
            }).show();
        } else {
            showWarritDialog(mLineDetail.lineBaseInfo);
        }
    }

    private void pay() {
        // Fills stops the condition may still lack, resets the period id to 0 for ordinary
        // tickets, copies the rider count into the return condition and rebuilds passenger ids
        // before submitting both conditions.
        showProcessDialog();
        if (null == mCondition.onStop) {
            mCondition.onStop = mOnStation;
        }
        if (null == mCondition.offStop) {
            mCondition.offStop = mOffStation;
        }
        mCondition.setPeriodId(0);
        if (null != reverseCondition) {
            reverseCondition.passengerNum = mClientCount;
        }
        if (mLineDetail != null) {
            setLongRoutePayCondition();
        }

        // reverseCondition may be null here, which means a one-way order.
        mPresenter.createReverseMultiLinePreQuery(mCondition, reverseCondition);
    }

    private void showOnStationTips() {
        mLayoutStartStationTips.setVisibility(View.VISIBLE);
        // The runnable re-checks the view before hiding it, 2000 ms after it was shown.
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (mLayoutStartStationTips != null) {
                    mLayoutStartStationTips.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    private void showOffStationTips() {
        mLayoutEndStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (mLayoutEndStationTips != null) {
                    mLayoutEndStationTips.setVisibility(View.GONE);
                }
            }
        }, 2000);
    }

    @Override
    public void showCreateTime(ShuttCheckRefundResultBean data) {
        // A server reply flagged as too close to departure shows the refund-rule warning;
        // otherwise the stored flag decides whether the pay tips dialog is shown before pay().
        dismissProcessDialog();
        if (data.timeNotEnough) {
            showBuyTips();
        } else {
            if (DBUtils.read(ALREADY_SHOW, false)) {
                pay();
            } else {
                showPayTips(data.getTime());
            }
        }
    }

    /**
     * 显示购票规则
     */
    private void showBuyTips() {
        // The confirm button proceeds to pay(); cancelling does nothing further.
        new CommontDialog(this, "温馨提示", "取消", "确定", getRuleSpannable(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    private SpannableString getRuleSpannable() {
        // The fixed warning prefix is 39 characters long, so offset 39 marks the start of the
        // trailing "查看退票规则" link text that the spans style.
        final StringBuilder msg = new StringBuilder();
        msg.append("您所选购的班次距开车时间很近了，购买后取消订单将会收取手续费，确定继续购票吗？");
        msg.append("查看退票规则");
        SpannableString spannableString = new SpannableString(msg.toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_1B6FFF));
        // EXCLUSIVE_INCLUSIVE lets the color and click span extend to text appended at the end.
        spannableString.setSpan(colorSpan, 39, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the refund-rule page with the line id, line name and city id as query
                // parameters; it reads mLineDetail, which is set once the line has loaded.
                SystemUtil.goWeb(ShuttleBuyTicketActivity.this, "退票规则", ConfigParameter.H5_SHUTTLE_REFUND_RULE + "?lineId=" + mLineId + "&lineName=" + mLineDetail.lineBaseInfo.lineName + "&cityId=" + mCondition.cityId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only underlining is set here, so the link's color comes from the foreground span
                // applied above.
                ds.setUnderlineText(true);
            }
        };

        spannableString.setSpan(clickableSpan, 39, msg.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);//粗体
        spannableString.setSpan(styleSpan, 39, msg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private SpannableString getPriceSpannable(String originPrice, String price) {
        // With an original price, e.g. "20.00" and "15.00", the text is "原价:20.00元 优惠价:15.00元":
        // the original amount is grey and struck through, the discount part is larger, and its
        // number is bold, blue and 19dp.
        SpannableString spannableString;
        if (!TextUtils.isEmpty(originPrice)) {
            String originText = "原价:" + originPrice + "元";
            String priceText = "优惠价:" + price + "元";
            String text = originText + " " + priceText;
            spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_block)), 0, originText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Offsets 3 to length-1 skip the "原价:" prefix and the trailing "元", so only the number
            // is struck through.
            spannableString.setSpan(new StrikethroughSpan(), 3, originText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_222222)), originText.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.1f), originText.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // originText.length()+5 skips the separating space and the four-character "优惠价:"
            // label, so the spans cover only the discount number.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), originText.length() + 5, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_1B6FFF)), originText.length() + 5, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(19, true), originText.length() + 5, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Without an original price, e.g. "15.00" gives "票价: 15.00 元"; styling starts at
            // offset 3, so the space before the number is included and the final "元" is left out.
            String text = "票价: " + price + " 元";
            spannableString = new SpannableString(text);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_222222)), 0, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_1B6FFF)), 3, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(19, true), 3, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    public void showPayTips(String days) {
        // Shows the time dialog with the line id and name and the days value from the server;
        // confirming goes straight to pay().
        dismissProcessDialog();
        new TimeNoEnoughDialog(this, mLineId + "", mLineDetail.lineBaseInfo.lineName, 1, days, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    @OnClick({R.id.btn_confirm, R.id.layout_start_station, R.id.layout_end_station, R.id.tv_restart_choice, R.id.layout_client, R.id.tv_select_passenger, R.id.layout_regular_days, R.id.layout_regular_round_trip, R.id.iv_delete_reverse, R.id.select_reverse_layout, R.id.favorite_rv, R.id.layout_add_passenger, R.id.buy_ticket_coupon_ly})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Purchase needs a logged-in user; if the selected departure is already inside the
                // stop-selling window a dialog replaces the purchase flow.
                if (isShuttleLogin()) {
                    boolean isShowStopTicketTime = isShowStopTicketTime();
                    if (isShowStopTicketTime) {
                        showStopTicketTime();
                        return;
                    }
                    queryCreateTime();
                }
                break;
            case R.id.select_reverse_layout:
            case R.id.favorite_rv:
                // Both the return-trip picker row and the chosen return-trip row open the return
                // ticket flow.
                if (isShuttleLogin()) {
                    byReturnTicket();
                }
                break;
            case R.id.layout_regular_days:
                if (isShuttleLogin()) {
                    goRegularDays();
                }
                break;
            case R.id.layout_regular_round_trip:
                if (isShuttleLogin()) {
                    if (!isStationOk()) {
                        return;
                    }
                    // Uses the selected schedule's time, so curShuttleScheduleNormal must have
                    // been set by a line load.
                    ShuttleBuyRegularRoundTicketActivity.launch(this, mLineDetail.lineBaseInfo.lineId, mOnStation, mOffStation, curShuttleScheduleNormal.time);
                }
                break;
            case R.id.layout_client:
                showClientDialog();
                break;
            case R.id.layout_start_station:
                showUpStationDialog();
                break;
            case R.id.layout_end_station:
                showOffStationDialog();
                break;
            case R.id.tv_select_passenger:
                addMorePassenger();
                break;
            case R.id.layout_add_passenger:
                // Opens the editor with no existing passenger, i.e. to create one; its result
                // comes back through onActivityResult.
                ShuttlePassengerEditActivity.launch(this, null, mLineDetail.lineBaseInfo.supportFaceCheck);
                break;
            case R.id.iv_delete_reverse:
                // Removing the return trip changes ticket count and enablement, so prices are
                // recomputed right away.
                unSelectReverseTicket();
                updatePriceView();
                break;
            case R.id.tv_restart_choice:
                // Returns from the period-ticket view to the ordinary view and reloads the line
                // with the current condition.
                linearExchangeSpecial.setVisibility(View.GONE);
                linearExchangeNormal.setVisibility(View.VISIBLE);
                showProcessDialog(true);
                mPresenter.queryLineTicketInfo(mCondition);
                break;
            case R.id.buy_ticket_coupon_ly:
                try {
                    // The current coupon id is parsed as an int; any exception from parsing or
                    // launching is swallowed, so in that case the coupon screen simply does not
                    // open.
                    SelectShuttleCouponActivity.launch(ShuttleBuyTicketActivity.this, mLineDetail.lineBaseInfo.lineId, null, "normal", Integer.parseInt(mCondition.userCouponId), mClientCount, mTotalPrice, mTicketNum);
                } catch (Exception e) {
                }

                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A date with zero inventory is not selectable; tapping it toggles a restock subscription
        // instead, changing the local flag first and then asking the presenter.
        ShuttleCalendar shuttleCalendar = mTicketTimes.get(position);
        if (shuttleCalendar.inventory == 0) {
            mCondition.subScheduleId = shuttleCalendar.scheduleId;
            if (shuttleCalendar.isSubscribe == 0) {
                // Subscribing needs both stops in the condition; the date is stored so
                // scheduleSubscribeSuccess can name it in the toast.
                if (mCondition.onStop == null || mCondition.offStop == null) {
                    ToastUtils.show(this, "请选择上下车站点");
                    return;
                }
                mCondition.subCalendar = shuttleCalendar;
                shuttleCalendar.isSubscribe = 1;
                mPresenter.subscribeSchedule(mCondition);
            } else {
                shuttleCalendar.isSubscribe = 0;
                mPresenter.unSubscribeSchedule(mCondition);
            }
            mTicketAdapter.notifyDataSetChanged();
            return;
        }
        // Toggling a buyable date recounts riders for registration lines, then refreshes the month
        // label and the price.
        shuttleCalendar.isSelected = !shuttleCalendar.isSelected;
        mTicketAdapter.notifyDataSetChanged();
        if (mLineDetail.passengerRegistration == 1) {
            updatePassengerClientCount();
        }
        updateMonth();
        updatePriceView();
    }

    private void updateMonth() {
        // The month label follows the first selected date; with nothing selected the previous text
        // stays.
        if (ValidateUtils.isEmptyList(mTicketTimes)) {
            return;
        }
        for (ShuttleCalendar calendar1 : mTicketTimes) {
            if (calendar1.isSelected) {
                mTvMonth.setText(calendar1.getYearAndMonth());
                break;
            }
        }
    }

    /**
     * Return-trip order condition; null means one-way. It is set by the reverse-ticket event and
     * cleared by unSelectReverseTicket and by changing the rider count.
     */
    private ShuttleBuyTicketCondition reverseCondition;

    @Override
    public void showLineSuccess(ShuttleLineDetail line) {
        dismissProcessDialog();

        // A null line only dismisses the progress dialog and leaves the screen as it was.
        if (line == null) {
            return;
        }
        this.mLineDetail = line;

        //支持联票
        if (line.unionSale == 1) {
            mReturnTicketView.setVisibility(View.VISIBLE);
            SpannableString spannableString = new SpannableString("注: 该线路为往返联售线路，往返程需一并购买，无法单独出票。");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF4C14"));

            spannableString.setSpan(colorSpan, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mReturnTicketTv.setText(spannableString);
        } else {
            mReturnTicketView.setVisibility(View.GONE);
        }

        mTicketAdapter.setCheckTicketType(line.checkTicketType);


        mCondition.bizType = line.lineBaseInfo.bizType;
        // The line's bizType must be in the condition before the notice query, and it is also used
        // by the guide URL.
        mPresenter.getPassengerNotice(mCondition);
        tvStartStation.setText(line.lineBaseInfo.startStationName);
        tvEndStation.setText(line.lineBaseInfo.endStationName);

        caculReturnTime(line.lineBaseInfo.refundTimeMinute);

        // Each line load drops any held return trip and recomputes whether the return-trip picker
        // is offered.
        unSelectReverseTicket();
        // Amounts are integers divided by 100 and shown with two decimals, e.g. 3000 becomes
        // "往返优惠价: 30.00元"; the span from offset 7 bolds the number but not "元".
        if (line.hasReverseCoupon && line.lineBaseInfo.roundTripDiscountPrice > 0) {
            tvReversePrice.setVisibility(View.VISIBLE);
            tvReversePrice.setText("往返优惠价: " + NumberUtils.formatDouble2(line.lineBaseInfo.roundTripDiscountPrice * 1.0 / 100) + "元");
            SpannableString spannableString = new SpannableString("往返优惠价: " + NumberUtils.formatDouble2(line.lineBaseInfo.roundTripDiscountPrice * 1.0 / 100) + "元");
            StyleSpan styleSpan = new StyleSpan(android.graphics.Typeface.BOLD);//粗体
            spannableString.setSpan(styleSpan, 7, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvReversePrice.setText(spannableString);
        } else {
            tvReversePrice.setVisibility(View.GONE);
        }

        tvLineName.setText(line.lineBaseInfo.lineName);
        // Mode-11 lines relabel the confirm button and switch mFrom to 792 for the later payment
        // screen.
        if (mLineDetail.lineBaseInfo.mode == 11) {
            mConfirmView.setText("预约");
            mFrom = 792;
        }

        double priceOriginPrice = line.lineBaseInfo.originPrice;
        double price = line.lineBaseInfo.price;
        SpannableString priceSpannable = null;
        // The strike-through form is used only when the original price is positive and above the
        // price, e.g. 2000 and 1500 show "原价:20.00元 优惠价:15.00元"; otherwise only the price is
        // shown.
        if (priceOriginPrice <= 0 || priceOriginPrice <= price) {
            priceSpannable = getPriceSpannable("", NumberUtils.formatDouble2(price * 1.0 / 100));
        } else {
            priceSpannable = getPriceSpannable(NumberUtils.formatDouble2(priceOriginPrice * 1.0 / 100), NumberUtils.formatDouble2(price * 1.0 / 100));
        }
        tvTopPrice.setText(priceSpannable);
        if (mLineDetail.lineBaseInfo.mode == 11 && (price <= 0)) {
            priceView.setVisibility(View.GONE);
        } else {
            priceView.setVisibility(View.VISIBLE);
        }

        List<ShuttleSchedule> shuttleSchedules = line.scheduleList;
        // With no schedules the method stops here, leaving stops, dates and prices from any
        // earlier load untouched.
        if (shuttleSchedules == null || shuttleSchedules.size() == 0) {
            return;
        }

        // The schedule to select is the one whose opIdx equals mOpIdx or, without a preference,
        // the first with buy status 0; if nothing matches, index 0 is used.
        int newIndex = 0;
        if (line.scheduleList.size() >= 1) {
            if (mOpIdx != -1) {
                for (int i = 0; i < line.scheduleList.size(); i++) {
                    ShuttleSchedule schedule = line.scheduleList.get(i);
                    if (schedule.opIdx == mOpIdx) {
                        newIndex = i;
                        schedule.isSelected = true;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < line.scheduleList.size(); i++) {
                    ShuttleSchedule schedule = line.scheduleList.get(i);
                    if (schedule.scheduleBuyStatus == 0) {//查找第一个能约的
                        schedule.isSelected = true;
                        newIndex = i;
                        break;
                    }
                }
            }

        } else {
            if (mFrom != 2) {
                mLayoutSchedule.setVisibility(View.GONE);
            }
            if (line.scheduleList.size() == 1) {
                mOpIdx = line.scheduleList.get(0).opIdx;
                line.scheduleList.get(0).isSelected = true;
            }
        }
        // The chosen schedule is marked selected even when neither search matched, so there is
        // always one selected schedule after a load.
        line.scheduleList.get(newIndex).isSelected = true;
        curShuttleScheduleNormal = line.scheduleList.get(newIndex);
        mCurrentStations = curShuttleScheduleNormal.lineStopDetailInfo;

        mOnStations = curShuttleScheduleNormal.onStopDetailInfo;//上车站点
        mOffStations = curShuttleScheduleNormal.offStopDetailInfo;
        // processRegularView needs curShuttleScheduleNormal; stops are then auto-filled when
        // missing and resolved to this schedule's stop objects, in that order.
        processRegularView();
        initOnOffStationWithStationEmpty();
        initOnOffStation();
        //保留选中下标
        mOpIdx = line.scheduleList.get(newIndex).opIdx;

        setChangeDescView(curShuttleScheduleNormal.stopsChangeDesc);
        // Passenger history is applied on the first load only, so later reloads keep the user's
        // passenger choices.
        if (!isInitPassengerView)
        {
            initPassengerView(line);
            isInitPassengerView = true;
        }


        // The month label first follows the first schedule's first date, then is overwritten below
        // by the selected schedule's first date with inventory above -1.
        if (!ValidateUtils.isEmptyList(line.scheduleList)) {
            ShuttleSchedule schedule = line.scheduleList.get(0);
            if (schedule != null && schedule.calendar != null) {
                Iterator iterator = schedule.calendar.iterator();
                while (iterator.hasNext()) {
                    ShuttleCalendar calendar = (ShuttleCalendar) iterator.next();
                    mTvMonth.setText(calendar.getYearAndMonth());
                    break;
                }
            }

        }

        linearExchangeNormal.setVisibility(View.VISIBLE);
        linearExchangeSpecial.setVisibility(View.GONE);

        mClassesAdapter.resetData(line.scheduleList);
        mClassRecyclerView.scrollToPosition(newIndex);

        ShuttleSchedule schedule = line.scheduleList.get(newIndex);

        if (schedule.calendar != null) {
            for (ShuttleCalendar calendar : schedule.calendar) {
                if (calendar.inventory > -1) {
                    mTvMonth.setText(calendar.getYearAndMonth());
                    break;
                }
            }
        }

        // Dates selected before this reload are carried over to matching days of the reloaded
        // calendar.
        List<ShuttleCalendar> oldList = getoldSelectTime();
        mTicketAdapter.resetData(line.scheduleList.get(newIndex).calendar);
        if (curShuttleScheduleNormal.calendar == null || curShuttleScheduleNormal.calendar.size() == 0) {
            layoutDateTitle.setVisibility(View.GONE);
        } else {
            layoutDateTitle.setVisibility(View.VISIBLE);
        }
        initTickets();
        setOldTimeSelect(oldList);
    }

    private void initTickets() {
        // Clears every selection, recomputes the rider count, then selects the first date with
        // inventory above 0 and status 0, e.g. of entries (inventory 0), (5, status 3), (5, status
        // 0) the third is chosen.
        for (ShuttleCalendar item : mTicketTimes) {
            item.isSelected = false;
        }
        if (mLineDetail.passengerRegistration == 1) {
            updatePassengerClientCount();
        } else {
            // Without passenger registration the rider count resets to 1 on each schedule change.
            mClientCount = 1;
        }
        //默认选中第一个有票且可购的日期
        for (ShuttleCalendar item : mTicketTimes) {
            if (item.inventory > 0 && item.status == 0) {
                item.isSelected = true;
                break;
            }
        }
        mClientView.setText(mClientCount + "人乘坐");
        mTicketAdapter.notifyDataSetChanged();
        updatePriceView();
    }

    private void processRegularView() {
        // Joins period ticket names with "; " and trims the trailing separator, e.g. names A and B
        // show "A; B"; the round-trip row does the same for the paired list and shows only when
        // hasPairPeriodTicket is set.
        List<PeriodTicket> periodTicketList = curShuttleScheduleNormal.periodTicketList;
        if (periodTicketList.isEmpty()) {
            regularDaysLayout.setVisibility(View.GONE);
        } else {
            StringBuilder sb = new StringBuilder();
            for (PeriodTicket periodTicket : periodTicketList) {
                sb.append(periodTicket.getName() + "; ");
            }
            regularDaysLayout.setVisibility(View.VISIBLE);
            if (sb.toString().length() > 2) {
                tvRegularDays.setText(sb.toString().substring(0, sb.toString().length() - 2));
            }

        }

        if (curShuttleScheduleNormal.hasPairPeriodTicket) {
            regularRoundTripLayout.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            List<PeriodTicket> goAndBackPeriodTikcetList = curShuttleScheduleNormal.goAndBackPeriodTikcetList;
            for (PeriodTicket periodTicket : goAndBackPeriodTikcetList) {
                sb.append(periodTicket.getName() + "; ");
            }
            if (sb.toString().length() > 2) {
                tvRegularRoundTrip.setText(sb.toString().substring(0, sb.toString().length() - 2));
            }
        } else {
            regularRoundTripLayout.setVisibility(View.GONE);
        }
    }

    private void setOldTimeSelect(List<ShuttleCalendar> oldList) {
        // Nothing happens when there is no old list or no current dates; an empty old list keeps
        // the default chosen by initTickets.
        if (null == oldList || mTicketTimes == null || mTicketTimes.size() == 0) {
            return;
        }
        if (oldList.size() > 0) {
            for (ShuttleCalendar item : mTicketTimes) {
                item.isSelected = false;
                for (ShuttleCalendar item2 : oldList) {
                    // Old selections are matched by day, and a day is reselected only if it still
                    // has inventory above 0; every other date ends up unselected.
                    if (item.getDay().equals(item2.getDay())) {
                        if (item.inventory > 0) {
                            LogUtils.d("setOldTimeSelect", " newDay=" + item.getDay() + " oldday = " + item2.getDay());
                            item.isSelected = true;//上次选中的
                        }
                    }
                }
            }
        }


        mTicketAdapter.notifyDataSetChanged();
        updatePriceView();
    }

    private void setChangeDescView(String stopsChangeDesc) {
        // Null or empty text hides the notice.
        if (TextUtils.isEmpty(stopsChangeDesc)) {
            mChangeDescView.setVisibility(View.GONE);
        } else {
            mChangeDescView.setVisibility(View.VISIBLE);
            mChangeDescView.setText(stopsChangeDesc);
        }
    }

    private void initOnOffStationWithStationEmpty() {
        //处理站点为空:1，一个站点满足条件，默认选上  2，两个或者以上站点，不默认选上
        if (mOnStation == null && mOffStation == null) {
            if (mOnStations.size() == 1) {
                mOnStation = mOnStations.get(0);
            }
            if (mOffStations.size() == 1) {
                mOffStation = mOffStations.get(0);
            }
        } else if (mOnStation != null && mOffStation == null) {
            List<ShuttleStop> moreThanOnStations = getMoreThanOnStation(mOnStation);
            if (moreThanOnStations.size() == 1) {
                mOffStation = moreThanOnStations.get(0);
            }
        } else if (mOnStation == null && mOffStation != null) {
            List<ShuttleStop> lessThanOffStations = getLessThanOffStation(mOffStation);
            if (lessThanOffStations.size() == 1) {
                mOnStation = lessThanOffStations.get(0);
            }
        }
        // Both stops are written back even when still null, so the condition always matches the
        // fields after this step.
        mCondition.offStop = mOffStation;
        mCondition.onStop = mOnStation;
    }

    private void initOnOffStation() {
        // A known boarding stop is replaced by the same stopId from the current schedule so its
        // arrival time is the schedule's; if no stopId matches, the old object and label stay.
        if (mOnStation != null) {
            for (int i = 0; i < mCurrentStations.size(); i++) {
                ShuttleStop busSiteBean = mCurrentStations.get(i);
                if (mOnStation.stopId.equals(busSiteBean.stopId)) {
                    mOnStation = busSiteBean;
                    setOnLayout(busSiteBean);
                    break;
                }
            }
        } else {
            // Without a boarding stop the first stop of the schedule becomes the default; the
            // alighting stop is never defaulted here.
            if (mCurrentStations != null && mCurrentStations.size() > 0) {
                mOnStation = mCurrentStations.get(0);
                setOnLayout(mOnStation);
            }
        }

        // The condition keeps any stop it already has; it is only filled when empty.
        if (null == mCondition.onStop) {
            mCondition.onStop = mOnStation;
        }

        if (mOffStation != null) {
            for (int i = 0; i < mCurrentStations.size(); i++) {
                ShuttleStop busSiteBean = mCurrentStations.get(i);
                if (mOffStation.stopId.equals(busSiteBean.stopId)) {
                    mOffStation = busSiteBean;
                    setOffLayout(busSiteBean);
                    break;
                }
            }
        }
    }


    @Override
    public void showMultiLinePreQuerySuccess(ShuttleOrder order) {
        // The boolean passed to the payment screen is true only for one-way orders, i.e. when no
        // return condition is held.
        dismissProcessDialog();
        if (null != reverseCondition) {
            ShuttlePayActivity.launch(this, order, mCondition, reverseCondition, false,mFrom);
        } else {
            ShuttlePayActivity.launch(this, order, mCondition, reverseCondition, true,mFrom);
        }
    }


    @Override
    public void showMultiLinePreQueryFailed(String msg, int code) {
        // Only three server codes get a dialog: 10015 asks to remove passengers, 130032 offers a
        // customer service call, and 130033 shows the stop-selling notice; any other failure just
        // closes the progress dialog.
        dismissProcessDialog();
        if (code == 10015) {
            DialogUitls.showOneCenterDialog(this, null, msg, new SpannableString("如需继续预约，请先移除部分乘车人"), "我知道了", true);
        } else if (code == 130032) {
            CenterDialog.create(this, false, "无法预约", "提示：" + msg, "联系客服", new IDialog.OnClickListener() {
                @Override
                public void onClick(final DialogPlus dialogPlus, View view) {
                    dialogPlus.dismiss();
                    net.welnobex.ydbus.utils.SystemUtil.callService(ShuttleBuyTicketActivity.this,"4000000000");
                }
            }, "我知道了", new IDialog.OnClickListener() {
                @Override
                public void onClick(final DialogPlus dialogPlus, View view) {
                    dialogPlus.dismiss();
                }
            }).show();
        }   else if (code == 130033) {
            showStopTicketTime();
        }
    }

    @Override
    public void onOrderDetailLoaded(UserOrder data) {
        // Opens the order detail screen with the loaded order passed as an extra.
        dismissProcessDialog();
        Intent intent = new Intent(this, UserOrderDetailActivity.class);
        intent.putExtra("extra_user_order", data);
        startActivity(intent);
    }

    @Override
    public void scheduleSubscribeSuccess() {
        // subCalendar was stored by onItemClick just before the subscribe request.
        ToastUtils.show(this, "您成功订阅了" + mCondition.subCalendar.getMYD() + "的车票提醒");
    }

    @Override
    public void scheduleUnSubscribeFail() {
        // The subscription flag was flipped locally before the request, so a failure reloads the
        // line to restore the server's state.
        mPresenter.queryLineTicketInfo(mCondition);
    }

    @Override
    public void showQueryPriceSuccess(ShuttleOrder data) {
        // Combined quote for a round trip; integer amounts are divided by 100 and shown with two
        // decimals, e.g. 4500 becomes "45.00".
        long orderPrice = data.orderPrice;
        long realPrice = data.realPrice;
        String origin_price = StringUtils.formatDouble2(orderPrice / 100.0);
        String final_price = StringUtils.formatDouble2(realPrice / 100.0);

        if (orderPrice > 0 && orderPrice > realPrice) {
            textPrice(origin_price, final_price);
        } else {
            textPrice("", final_price);
        }
    }

    @Override
    public void showConfirmSuccess(ShuttleOrder data) {
        dismissProcessDialog();
        // Only payStatus 1 counts as paid: the ticket screen opens and this screen closes; any
        // other status shows a failure toast.
        if (data.payStatus == 1) {
            ToastUtils.show(this, "支付成功");
            ShuttleTicketActivity.launch(this, data.orderId);
            finish();
        } else {
            ToastUtils.show(this, "支付失败");
        }
    }

    @Override
    public void showError(final int msgId) {
        dismissProcessDialog();
        ToastUtils.show(this, msgId);
    }

    @Override
    public void showLineFailed(String error) {
        // Without a line there is nothing to buy, so the screen closes after the error toast.
        dismissProcessDialog();
        ToastUtils.show(this, error);
        finish();
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.show(this, msg);
    }

    @Override
    public void showPayment(STPayment data) {
        // Confirms the payment of the returned order id through the presenter.
        ShuttlePayCondition condition = new ShuttlePayCondition();
        condition.orderId = data.orderId;
        mPresenter.confirmPay(condition);
    }

    @Override
    public void showPassengerNotice(Integer showPassengerNotice) {
        // Null or 0 hides the notice button and 1 shows it; any other value leaves it as it is.
        if (showPassengerNotice == null || showPassengerNotice == 0) {
            toolBarRightView.setVisibility(View.GONE);
        } else if (showPassengerNotice == 1) {
            toolBarRightView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUserCouponsGotSuccess(List<ShuttleCoupon> userDiscountPrices, List<ShuttleCoupon> unuseDiscountPrices) {

    }

    @Override
    public void showOrderSuccess(ShuttleOrder data) {
        dismissProcessDialog();
        // A real price of zero or less is settled directly with payment type 1 and the order's
        // coupon; otherwise the order's swithH5Pay flag chooses between web payment and the older
        // payment screen.
        mTotalPrice = data.realPrice;
        if (mTotalPrice <= 0) {//实付价格为0
            ShuttlePayCondition condition = new ShuttlePayCondition();
            condition.orderId = data.orderId;
            condition.paymentType = 1;
            condition.userCouponId = data.userCouponId;
            mPresenter.pay(condition);
        } else {
            if (data.swithH5Pay) {
                PayTicketOrder payTicketOrder = new PayTicketOrder();
                payTicketOrder.cityId = data.cityId;
                payTicketOrder.companyId = String.valueOf(data.companyId);
                payTicketOrder.orderId = data.orderId;
                payTicketOrder.bizType = data.bizType;
                payTicketOrder.lineId = mLineId;
                PayUtils.H5Pay(this, payTicketOrder);
            } else {
                ShuttlePayOldActivity.launch(this, data.orderId);
            }
        }
    }


    private void goRegularDays() {
        // The cast requires the line's scheduleList to be an ArrayList at runtime; the selected
        // passenger id, or an empty string, is passed on.
        if (!isStationOk()) {
            return;
        }
        ShuttleLineDetail curShuttleBus = mLineDetail;
        ArrayList<ShuttleSchedule> schedules = (ArrayList<ShuttleSchedule>) curShuttleBus.scheduleList;
        ShuttleBuyRegularTicketActivity.launch(this,
                schedules,
                mOnStation,
                mOffStation,
                mLineDetail.lineBaseInfo,
                curShuttleScheduleNormal.time, mCurrentSelectedPassenger == null ? "" : mCurrentSelectedPassenger.passengerId);
    }

    private void byReturnTicket() {
        // Collects the selected dates, builds the candidate return line ids and caches stops,
        // dates and the current return condition in the shared memory cache before launching.
        if (mLineDetail == null) {
            return;
        }
        final ArrayList<ShuttleCalendar> tempList = new ArrayList<>();
        for (int i = 0; i < mTicketTimes.size(); i++) {
            if (mTicketTimes.get(i).isSelected) {
                tempList.add(mTicketTimes.get(i));
            }
        }
        ArrayList<String> unionLineIds = new ArrayList<>();
        // Joint-sale lines offer only their union lines and do nothing when that list is empty;
        // other lines offer the reverse line first, followed by any union lines.
        if (mLineDetail.unionSale == 1) {
            if (mLineDetail.unionLineIds == null || mLineDetail.unionLineIds.isEmpty()) {
                return;
            }
            unionLineIds.addAll(mLineDetail.unionLineIds);
        } else {
            if (mLineDetail.reverseLineBaseInfo != null && mLineDetail.reverseLineBaseInfo.lineBaseInfo != null) {
                unionLineIds.add(mLineDetail.reverseLineBaseInfo.lineBaseInfo.lineId);
            }
            if (mLineDetail.unionLineIds != null && !mLineDetail.unionLineIds.isEmpty()) {
                unionLineIds.addAll(mLineDetail.unionLineIds);
            }

        }
        SchoolTicketMemoryCache.getInstance().set(mOnStation, mOffStation, tempList, reverseCondition);
        // A single candidate opens its buy screen directly; otherwise the selection screen opens
        // with the current return line, or an empty id, preselected.
        if (unionLineIds.size() == 1) {
            ShuttleBuyReturnTicketActivity.launch(this, unionLineIds.get(0));
        } else {
            ShuttleSelectReturnTicketActivity.launch(this, unionLineIds, reverseCondition != null ? reverseCondition.linedId : "");
        }

    }


    private void showUpStationDialog() {
        // Offers only boarding stops ordered before the alighting stop, e.g. with an alighting
        // seqNo of 5 only seqNo values below 5; with no alighting stop, or one with seqNo 0, every
        // boarding stop is offered.
        List<ShuttleStop> stations = new ArrayList<>();
        for (ShuttleStop item : mOnStations) {
            if (null == mOffStation || mOffStation.seqNo == 0) {
                stations.add(item);
            } else if (item.seqNo < mOffStation.seqNo) {
                stations.add(item);
            }
        }
        final StationSelectDialog dialog = new StationSelectDialog(this, stations, mOnStation, true, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop station) {
                // Choosing a stop reloads the line with type 1, and the reload keeps the selected
                // dates where the same days are still available.
                mOnStation = station;
                setOnLayout(mOnStation);
                mCondition.onStop = station;
                mCondition.type = 1;
                showProcessDialog(true);
                mPresenter.queryLineTicketInfo(mCondition);

            }
        });
        dialog.show();
    }

    private void showOffStationDialog() {
        // Offers only alighting stops whose seqNo is greater than the boarding stop's; all are
        // offered when no boarding stop is set.
        List<ShuttleStop> stations = new ArrayList<>();

        for (ShuttleStop item : mOffStations) {
            if (null == mOnStation) {
                stations.add(item);
            } else if (item.seqNo > mOnStation.seqNo) {
                stations.add(item);
            }

        }
        final StationSelectDialog dialog = new StationSelectDialog(this, stations, mOffStation, false, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop station) {
                mOffStation = station;
                setOffLayout(mOffStation);
                mCondition.offStop = station;
                mCondition.type = 1;
                showProcessDialog(true);
                mPresenter.queryLineTicketInfo(mCondition);
            }
        });
        dialog.show();
    }

    private List<ShuttleStop> getLessThanOffStation(ShuttleStop stop) {
        // Stops ordered before the given one whose stopType is not 2; empty when the schedule has
        // no stops.
        List<ShuttleStop> list = new ArrayList<>();
        if (ValidateUtils.isEmptyList(mCurrentStations)) {
            return list;
        }

        for (ShuttleStop item : mCurrentStations) {
            if (item.seqNo < stop.seqNo && item.stopType != 2) {
                list.add(item);
            }
        }
        return list;
    }

    private List<ShuttleStop> getMoreThanOnStation(ShuttleStop stop) {
        // Stops ordered after the given one whose stopType is not 1; empty when the schedule has
        // no stops.
        List<ShuttleStop> list = new ArrayList<>();
        if (ValidateUtils.isEmptyList(mCurrentStations)) {
            return list;
        }

        for (ShuttleStop item : mCurrentStations) {
            if (item.seqNo > stop.seqNo && item.stopType != 1) {
                list.add(item);
            }
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        // The exit-page tracking is sent before super.onDestroy, picking the tracker by mFrom just
        // like the other tracking calls.
        if (mFrom == 1) {
            BuriedShlcUtils.upLoadBuyEndPage(this);
        } else {
            BuriedLineBuy.upLoadQuitPage(this);
        }
        super.onDestroy();
    }

    /**
     * Results that are not OK are ignored. 234 clears the return ticket and reloads with type 1,
     * 1000 applies the chosen coupon (none: "0"), 1001 applies a passenger edited from the mode-11
     * dialog or adds a new one, and 10001 merges the picker's selection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
        {
            return;
        }
        // Clearing the return trip and reloading with type 1 keeps this screen consistent with
        // whatever was bought or cancelled on the other screen.
        if (requestCode == 234) {
            unSelectReverseTicket();
            mCondition.type = 1;
            mPresenter.queryLineTicketInfo(mCondition);
        }
        if (requestCode == 1000) {
            ShuttleCoupon coupon = (ShuttleCoupon) data.getSerializableExtra("data");
            // A null coupon stores "0"; the price is then recomputed, which requests a new quote
            // only when a return trip is held.
            mCondition.userCouponId = coupon == null ? "0" : String.valueOf(coupon.userCouponId);
            updatePriceView();
        }
        // For mode-11 lines an edited passenger only updates an existing entry and becomes
        // current; rider count and price are not recomputed in this branch.
        if (requestCode == ShuttlePassengerEditActivity.REQUEST_CODE && mLineDetail != null && mLineDetail.lineBaseInfo.mode == 11) {
            if (data.getSerializableExtra("data") != null) {
                ShuttlePassenger passenger = (ShuttlePassenger) data.getSerializableExtra("data");
                if (passenger != null) {
                    updateSelectedPassenger2(passenger);
                }
            }
        } else if (requestCode == ShuttlePassengerEditActivity.REQUEST_CODE) {
            if (data.getSerializableExtra("data") != null) {
                ShuttlePassenger passenger = (ShuttlePassenger) data.getSerializableExtra("data");
                if (passenger == null) {
                    return;
                }
                // Every passenger is deselected, and the edited one is selected and refreshed from
                // the returned data, so only the edited passenger stays selected.
                boolean isHadOldPassenger = false;
                for (ShuttlePassenger item : mPassengerList) {
                    item.isSelected = false;
                    if (passenger.passengerId.equals(item.passengerId)) {
                        isHadOldPassenger = true;
                        item.isSelected = true;
                        item.faceImgUrl = passenger.faceImgUrl;
                        item.name = passenger.name;
                        item.phone = passenger.phone;
                        item.remark = passenger.remark;
                        item.idCard = passenger.idCard;
                        item.idCardType = passenger.idCardType;
                        mCurrentSelectedPassenger = passenger;
                        mCondition.passengerIds = passenger.passengerId;

                    }
                }
                if (isHadOldPassenger == false) {
                    //不存在,添加
                    passenger.isSelected = true;
                    // An unknown passenger goes to the front; a full list of four first drops its
                    // last entry, so the grid stays at four.
                    if (mPassengerList.size() >= 4) {
                        mPassengerList.remove(mPassengerList.size() - 1);
                    }
                    mPassengerList.add(0, passenger);
                }

                mAddPassengerView.setVisibility(View.GONE);
                mSelectPassengerLyView.setVisibility(View.VISIBLE);
                passengerRecycleView.setVisibility(View.VISIBLE);
                mCurrentSelectedPassenger = passenger;
                passengerAdapter.notifyDataSetChanged();
                updatePassengerClientCount();
                mCondition.passengerNum = mClientCount;
                updatePriceView();
            }

        }
        if (requestCode == ShuttlePassengerActivity.REQUEST_CODE) {
            // An empty picker result clears the list only when it was a deletion and the list held
            // exactly one passenger; a non-empty result is merged and its first passenger becomes
            // current.
            final boolean isDelete = data.getBooleanExtra("data_delect", false);
            if (data.getSerializableExtra("data") != null) {
                ArrayList<ShuttlePassenger> passengers = (ArrayList<ShuttlePassenger>) data.getSerializableExtra("data");
                if (passengers == null || passengers.size() <= 0) {
                    if (isDelete) {
                        if (mPassengerList.size() == 1) {
                            mPassengerList.clear();
                            passengerAdapter.notifyDataSetChanged();
                            mCurrentSelectedPassenger = null;
                            mAddPassengerView.setVisibility(View.VISIBLE);
                            mSelectPassengerLyView.setVisibility(View.GONE);
                            passengerRecycleView.setVisibility(View.GONE);
                            updatePassengerClientCount();
                            return;
                        }
                    }
                } else {
                    mCurrentSelectedPassenger = passengers.get(0);
                    updateSelectedPassenger(passengers);
                    updatePassengerClientCount();
                    mCondition.passengerNum = mClientCount;
                    // Only the first passenger's id is stored here; setLongRoutePayCondition later
                    // rebuilds the full comma-joined list from the selections.
                    mCondition.passengerIds = mCurrentSelectedPassenger.passengerId;
                }
            }
            updatePriceView();
        }
    }

    private void initPassengerView(List<ShuttlePassenger> mShuttleBusBeans) {
        passengerAdapter = new TicketPassengerAdapter(mShuttleBusBeans);
        // Four columns match the four-passenger cap kept by the update paths.
        GridLayoutManager gm = new GridLayoutManager(this, 4);
        gm.setAutoMeasureEnabled(true);
        gm.setSmoothScrollbarEnabled(true);
        passengerRecycleView.setLayoutManager(gm);
        passengerRecycleView.setNestedScrollingEnabled(false);
        passengerRecycleView.setAdapter(passengerAdapter);
        Drawable drawable = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        passengerRecycleView.addItemDecoration(new DividerGridItemDecoration(drawable, drawable, 0, 10, 4));
        passengerAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final ShuttlePassenger passenger = mPassengerList.get(position);
                // On mode-11 lines a passenger without a phone cannot be selected; the dialog
                // opens the editor for that passenger instead.
                if (mLineDetail != null && mLineDetail.lineBaseInfo.mode == 11) {//预约模式
                    if (passenger.phone == null || passenger.phone.isEmpty()) {
                        new CommontDialog(ShuttleBuyTicketActivity.this, "温馨提示", "取消", "补充乘车人信息", "乘车人“手机号”：缺失，需补充乘车人手机", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShuttlePassengerEditActivity.launch(ShuttleBuyTicketActivity.this, passenger, 0, 11);
                            }
                        });
                        return;
                    }
                }
                passenger.isSelected = !passenger.isSelected;
                updatePassengerClientCount();
                if (mLineDetail != null && mLineDetail.lineBaseInfo != null) {
                    // A toggle that pushes the rider count over the per-day limit is undone, e.g.
                    // limit 2 with two selected: the third tap counts 3, shows the toast,
                    // deselects again and recounts 2.
                    if (mClientCount > mLineDetail.lineBaseInfo.ticketPurchasersLimitPerDay) {
                        ToastUtils.show(ShuttleBuyTicketActivity.this, "每人每班次限购" + mLineDetail.lineBaseInfo.ticketPurchasersLimitPerDay + "张车票");
                        passenger.isSelected = !passenger.isSelected;
                    }
                    updatePassengerClientCount();
                    setPassengerCheck(passenger);
                } else {
                    setPassengerCheck(passenger);
                }

                passengerAdapter.notifyDataSetChanged();

                updatePriceView();
            }
        });
    }

    private void setPassengerCheck(ShuttlePassenger passenger) {
        // When the toggled passenger was deselected, the current passenger becomes the last
        // still-selected entry in the list, or null when none remains.
        mCondition.passengerNum = mClientCount;
        if (passenger.isSelected) {
            mCurrentSelectedPassenger = passenger;
        } else {
            mCurrentSelectedPassenger = null;
            for (ShuttlePassenger item : mPassengerList) {
                if (item.isSelected) {
                    mCurrentSelectedPassenger = item;
                }
            }
        }
        if (mLineDetail != null) {
            setLongRoutePayCondition();
        } else {
            mCondition.passengerIds = "";
        }
    }

    private void initPassengerView(ShuttleLineDetail line) {
        // Without registration the rider-count picker is shown and the passenger grid hidden; with
        // it, the check-in label is set and either the add button or up to the first four history
        // entries are shown.
        if (line == null || line.passengerRegistration != 1) {//不需要登记
            mTvNoticLable.setVisibility(View.GONE);


            layoutClient.setVisibility(View.VISIBLE);
            mAddPassengerView.setVisibility(View.GONE);
            passengerRecycleView.setVisibility(View.GONE);
        } else {

            layoutClient.setVisibility(View.GONE);
            setSupportLable(line.lineBaseInfo);

            if (ValidateUtils.isEmptyList(line.passengerResList)) {//没有历史乘车人
                mSelectPassengerLyView.setVisibility(View.GONE);
                mAddPassengerView.setVisibility(View.VISIBLE);
                passengerRecycleView.setVisibility(View.GONE);
            } else {
                mAddPassengerView.setVisibility(View.GONE);
                mSelectPassengerLyView.setVisibility(View.VISIBLE);
                passengerRecycleView.setVisibility(View.VISIBLE);


                //只显示前4个


                List<ShuttlePassenger> lastTowPassengerList = new ArrayList<>();
                if (line.passengerResList.size() >= 4) {
                    lastTowPassengerList.addAll(line.passengerResList.subList(0, 4));
                } else {
                    lastTowPassengerList.addAll(line.passengerResList);
                }

                passengerAdapter.resetData(lastTowPassengerList);
            }
        }
    }

    /**
     * 显示该线路支持的验票方式
     */
    private void setSupportLable(ShuttleLine line) {
        if (line == null) {
            // The prefix "支持: " is 4 characters, so a longer string means at least one method was
            // added; e.g. QR and face give "支持: 二维码、人脸识别 验票，..." after the last "、" is dropped.
            return;
        }
        String support = "支持: ";
        if (line.checkPassengerQrCode != null && line.checkPassengerQrCode == 1) {
            support = support + "二维码、";
        }
        if (line.checkFace != null && line.checkFace == 1) {
            support = support + "人脸识别、";
        }
        if (line.checkIcNfc != null && line.checkIcNfc == 1) {
            support = support + "IC/NFC、";
        }
        if (support.length() > 4) {
            String label = support.substring(0, support.length() - 1) + " 验票，注：乘车人信息需提前上传相关信息";
            mTvNoticLable.setText(label);
            mTvNoticLable.setVisibility(View.VISIBLE);
        } else {
            mTvNoticLable.setVisibility(View.GONE);
        }
    }

    private void updatePriceViewSpecial() {
        // Period ticket amounts are integers divided by 100; the total line concatenates the raw
        // double, e.g. 1250 shows "总价：12.5元", while the top price uses two decimals.
        PeriodTicket ticket = curPeriodTicketList;
        double cash = ticket.getDiscountPrice() * 1.0 / 100;
        double totalPrice = ticket.getOriginPrice() * 1.0 / 100;
        String topPrice = NumberUtils.formatDouble2(ticket.getTicketDiscountPrice() * 1.0 / 100) + "元";
        SpannableStringBuilder originPrice = new SpanUtils(this)
                .append(NumberUtils.formatDouble2(ticket.getTicketOriginPrice() * 1.0 / 100))
                .setStrikethrough()
                .append("元")
                .create();
        if (ticket.getTicketOriginPrice() <= 0) {//表示没有origin
            tvTopPrice.setText(topPrice);
        } else {
            originPrice.append(topPrice);
            tvTopPrice.setText(originPrice);
        }

        tvFinalPriceSpecial.setText("总价：" + cash + "元");

        tvOriginPriceSpecial.setText(new SpanUtils(this).append(String.valueOf(totalPrice)).setStrikethrough().append("元").create());
        // The struck-through original total is shown only when it exceeds the payable total.
        if (cash >= totalPrice) {
            tvOriginPriceSpecial.setVisibility(View.GONE);
        } else {
            tvOriginPriceSpecial.setVisibility(View.VISIBLE);
        }
        tvTitleSpecial.setText(ticket.getName());

        curShuttleScheduleNormal.isSelected = true;
        curShuttleScheduleNormal.isCanSell = curPeriodTicketList.getSaleStatus() == 1;
        mClassesSpecialAdapter.resetData(mLineDetail.scheduleList);
        mTicketSpecialAdapter.setSaleStatusAndPeriodType(curPeriodTicketList.getSaleStatus());
        mTicketSpecialAdapter.resetData(mTicketSpecialTimes);

        if (curPeriodTicketList.getPeriodType() == 0) {
            //周票
            tvRestartChoice.setTextColor(getResources().getColor(R.color.blue_FF0964AB));
            tvRestartChoice.setBackgroundResource(R.drawable.bg_shuttle_restart_choice_week);
        } else {
            tvRestartChoice.setTextColor(getResources().getColor(R.color.orange_FFA53013));
            tvRestartChoice.setBackgroundResource(R.drawable.bg_shuttle_restart_choice_month);
        }
        // Sale status 1 means sellable and is styled blue for period type 0 and orange otherwise;
        // status 2 shows "售罄", any other status "已购", both in grey.
        if (ticket.getSaleStatus() == 1) {
            if (ticket.getPeriodType() == 0) {
                linearExchangeSpecial.setBackgroundResource(R.drawable.bg_ticket_content_week);
                tvFinalPriceSpecial.setTextColor(getResources().getColor(R.color.blue_FF0964AB));
                tvOriginPriceSpecial.setTextColor(getResources().getColor(R.color.blue_FF0964AB));
                tvTitleSpecial.setTextColor(getResources().getColor(R.color.blue_FF0964AB));
            } else {
                linearExchangeSpecial.setBackgroundResource(R.drawable.bg_ticket_content_month);
                tvFinalPriceSpecial.setTextColor(getResources().getColor(R.color.orange_FFA53013));
                tvOriginPriceSpecial.setTextColor(getResources().getColor(R.color.orange_FFA53013));
                tvTitleSpecial.setTextColor(getResources().getColor(R.color.orange_FFA53013));
            }
            tvStateSpecial.setVisibility(View.GONE);
        } else {
            if (ticket.getSaleStatus() == 2) {
                tvStateSpecial.setText("售罄");
            } else {
                tvStateSpecial.setText("已购");
            }
            tvStateSpecial.setVisibility(View.VISIBLE);
            linearExchangeSpecial.setBackgroundColor(getResources().getColor(R.color.gray_e4e4e4));
            tvFinalPriceSpecial.setTextColor(getResources().getColor(R.color.gray_999999));
            tvOriginPriceSpecial.setTextColor(getResources().getColor(R.color.gray_999999));
            tvTitleSpecial.setTextColor(getResources().getColor(R.color.gray_999999));
        }
        mTicketCountView.setText("已选择 " + ticket.getSelectedTicketNum() + " 张车票");


        setShowStopTicketTime();


        double origin_price;
        double final_price;

        // Prices shown at the bottom are zero unless the ticket is sellable; the original price is
        // passed only when it is positive and above the payable one.
        if (totalPrice > 0 && ticket.getSaleStatus() == 1) {
            origin_price = totalPrice;
            final_price = cash;
        } else if (ticket.getSaleStatus() == 1) {
            origin_price = 0;
            final_price = cash;
        } else {
            origin_price = 0;
            final_price = 0;
        }
        if (totalPrice > 0 && totalPrice > cash) {
            textPrice(String.valueOf(origin_price), String.valueOf(final_price));
        } else {
            textPrice("", String.valueOf(final_price));
        }
        // Confirm is enabled only for a sellable ticket, and on joint-sale lines only once a
        // return trip with a line id is held.
        if (ticket.getSaleStatus() == 1) {
            if (mLineDetail != null && mLineDetail.unionSale == 1) {
                if (reverseCondition != null && !TextUtils.isEmpty(reverseCondition.linedId)) {
                    mConfirmView.setEnabled(true);
                } else {
                    mConfirmView.setEnabled(false);
                }
            } else {
                mConfirmView.setEnabled(true);
            }
        } else {
            mConfirmView.setEnabled(false);
        }
    }

    private void updatePriceView() {
        // Each selected date contributes its price times the rider count, e.g. 2 riders and two
        // dates at 500 give 4 tickets and 2000, shown as "20.00".
        int count = mClientCount > 0 ? mClientCount : 1;
        int ticketNum = 0;

        double price = 0;
        double originPrice = 0;
        for (int i = 0; i < mTicketTimes.size(); i++) {
            ShuttleCalendar item = mTicketTimes.get(i);
            if (item.isSelected) {//选中的才计算
                ticketNum++;
                price += item.price * count;
                originPrice += item.originPrice * count;
            }
        }
        //联票有两张的情况
        if (null != reverseCondition && reverseCondition.ticketCalendars != null) {
            mTicketNum = ticketNum * count + reverseCondition.ticketCalendars.size() * count;
            mTicketCountView.setText("已选 " + (ticketNum * count + reverseCondition.ticketCalendars.size() * count) + " 张");
        } else {
            mTicketNum = ticketNum * count;
            mTicketCountView.setText("已选 " + ticketNum * count + " 张");
        }

        setShowStopTicketTime();

        String origin_price = StringUtils.formatDouble2(originPrice / 100.0);
        String final_price = StringUtils.formatDouble2(price / 100.0);
        // A positive original total above the real one is passed along with the final price;
        // otherwise only the final price is passed.
        if (originPrice > 0 && originPrice > price) {
            textPrice(origin_price, final_price);
        } else {
            textPrice("", final_price);
        }

        // No selected dates disables confirm; joint-sale lines also need a return trip with a line
        // id.
        if (ticketNum != 0) {
            if (mLineDetail == null || mLineDetail.unionSale != 1) {//没有联票功能，列表肯定能点
                mConfirmView.setEnabled(true);
            } else {
                if (reverseCondition == null || TextUtils.isEmpty(reverseCondition.linedId)) {
                    mConfirmView.setEnabled(false);
                } else {
                    mConfirmView.setEnabled(true);
                }

            }
        } else {
            mConfirmView.setEnabled(false);
        }
        // Only round trips ask the server for a combined quote; here no selection leaves
        // scheduleIdStr null rather than empty.
        if (reverseCondition == null) {
            return;
        }
        mCondition.passengerNum = mClientCount;
        final StringBuilder tempScheduleIds = new StringBuilder();
        for (int i = 0; i < mTicketTimes.size(); i++) {
            if (mTicketTimes.get(i).isSelected) {
                tempScheduleIds.append(mTicketTimes.get(i).scheduleId).append(",");
            }
        }
        String scheduleIds = tempScheduleIds.length() >= 1 ? tempScheduleIds.deleteCharAt(tempScheduleIds.length() - 1).toString() : null;
        mCondition.scheduleIdStr = scheduleIds;
        for (ShuttleSchedule shuttleSchedule : mShuttleSchedules) {
            if (shuttleSchedule.isSelected) {
                mCondition.scheduleTime = shuttleSchedule.time;
            }
        }
        mCondition.setPeriodId(0);
        mPresenter.queryPrice(mCondition, reverseCondition);
    }

    private void setShowStopTicketTime() {
        // mLineDetail must be loaded, since isShowStopTicketTime reads its stopTicketTime.
        if (isShowStopTicketTime()) {
            mStopTicketTimeView.setVisibility(View.VISIBLE);
            mStopTicketTimeTextView.setText(mLineDetail.stopTicketTime + "");
        } else {
            mStopTicketTimeView.setVisibility(View.GONE);
        }
    }

    private void setOnLayout(ShuttleStop onStation) {
        // Callers assign mOnStation before calling, so the labels read the field; a null argument
        // clears both labels.
        if (onStation == null) {
            mTvUpStation.setText("");
            mUpTime.setText("");
        } else {
            mUpTime.setText("预计 " + mOnStation.getArrivalTime());
            mTvUpStation.setText(mOnStation.stopName);
        }

    }

    private void setOffLayout(ShuttleStop station) {
        // Tracking is sent on every call with a flag telling whether an alighting stop is set;
        // mLineDetail must already be loaded here.
        if (mFrom == 1) {
            ShuttleLine ShuttleLine = mLineDetail.lineBaseInfo;
            BuriedShlcUtils.upLoadBuyStartPage(this, ShuttleLine.lineId, ShuttleLine.lineName, station != null);
        } else {
            ShuttleLine ShuttleLine = mLineDetail.lineBaseInfo;
            BuriedLineBuy.upLoadStartPage(this, ShuttleLine.lineId, ShuttleLine.lineName, station != null);
        }
        if (station == null) {
            mTvDownStation.setText("");
            mTvDownTime.setText("");
        } else {
            mTvDownStation.setText(mOffStation.stopName);
            mTvDownTime.setText("预计 " + mOffStation.getArrivalTime());
        }
    }

    private void updatePassengerClientCount() {
        // Counts selected passengers from zero, so with no selection the rider count becomes 0.
        mClientCount = 0;
        for (ShuttlePassenger item : mPassengerList) {
            if (item.isSelected) {
                mClientCount++;
            }
        }
    }

    private void updateSelectedPassenger(final List<ShuttlePassenger> passenger) {
        //1:更新已有乘车人
        for (ShuttlePassenger item : mPassengerList) {
            ShuttlePassenger selectedItem = null;
            boolean isContains = false;
            for (ShuttlePassenger item2 : passenger) {
                if (item.passengerId.equals(item2.passengerId)) {
                    isContains = true;
                    selectedItem = item2;
                }
            }
            if (isContains) {//更新item
                item.isSelected = true;
                item.faceImgUrl = selectedItem.faceImgUrl;
                item.name = selectedItem.name;
                item.phone = selectedItem.phone;
                item.remark = selectedItem.remark;
                item.idCard = selectedItem.idCard;
                item.idCardType = selectedItem.idCardType;
            } else {
                item.isSelected = false;
            }
        }
        //2:新乘车人添加在前面
        List<ShuttlePassenger> temp = new ArrayList<>();
        // New passengers are inserted at the front of a temporary list, so their order is
        // reversed: returned A and B become B, A ahead of the old entries.
        for (ShuttlePassenger item : passenger) {
            boolean isContains = false;
            for (ShuttlePassenger item2 : mPassengerList) {
                if (item.passengerId.equals(item2.passengerId)) {
                    isContains = true;
                }
            }
            if (!isContains) {
                temp.add(0, item);
            }
        }
        if (temp.size() > 0) {
            mPassengerList.addAll(0, temp);
        }
        //如果大于4个，移除末尾元素
        if (mPassengerList.size() > 4) {
            for (int i = mPassengerList.size() - 1; i > 3; i--) {
                mPassengerList.remove(i);
            }
        }
        passengerAdapter.notifyDataSetChanged();
    }

    private void updateSelectedPassenger2(final ShuttlePassenger passenger) {
        // Marks and refreshes the matching entry but leaves other selections as they are; the
        // passed object becomes current even when no entry matched.
        for (ShuttlePassenger item : mPassengerList) {
            ShuttlePassenger selectedItem = null;
            boolean isContains = false;
            if (item.passengerId.equals(passenger.passengerId)) {
                isContains = true;
                selectedItem = passenger;
            }
            if (isContains) {//更新item
                item.isSelected = true;
                item.faceImgUrl = selectedItem.faceImgUrl;
                item.name = selectedItem.name;
                item.phone = selectedItem.phone;
                item.remark = selectedItem.remark;
                item.idCard = selectedItem.idCard;
                item.idCardType = selectedItem.idCardType;
            }
        }
        mCurrentSelectedPassenger = passenger;

        passengerAdapter.notifyDataSetChanged();
    }

    private void textPrice(String origin, String final_price) {
        // "总价:" is 3 characters, so the spans cover only the number, e.g. "总价:30.00元" shows 30.00
        // bold, blue and twice the size.
        String price = "总价:" + final_price + "元";
        SpannableString spannableString = new SpannableString(price);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_1B6FFF)), 3, price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan((float) 2), 3, price.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spannableString);
    }

    private List<ShuttleCalendar> getoldSelectTime() {
        // Collects the current entries whose item type is 1; setOldTimeSelect matches them by day
        // after the next reload.
        List<ShuttleCalendar> results = new ArrayList<>();
        if (mTicketTimes.size() > 0) {
            for (ShuttleCalendar item : mTicketTimes) {
                if (item.getItemType() == 1) {
                    results.add(item);
                }
            }
            return results;
        }
        return results;
    }


    private void showClientDialog() {
        // The dialog is capped by the line's per-day purchase limit; picking a different count
        // drops the return trip, since its rider count would no longer match.
        if (mLineDetail == null || mLineDetail.lineBaseInfo == null) {
            return;
        }
        final ClientCountPickDialog dialog = new ClientCountPickDialog(this, mClientCount, mLineDetail.lineBaseInfo.ticketPurchasersLimitPerDay);
        dialog.setListener(new ClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(int count) {
                //联票选择数目不同，清空以往选中车票
                if (mClientCount != count) {
                    reverseCondition = null;
                    unSelectReverseTicket();
                }
                mClientCount = count;
                mClientView.setText(count + "人乘坐");
                updatePriceView();
            }
        });
        dialog.show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!mIsFromRefundPage) {
            mIsFromRefundPage = false;
        }
    }

    @Override
    public void doNotify(EventBusEvent eventBusEvent) {
        //联票选择结果
        if (eventBusEvent.getType() == EventType.TYPE_BUY_REVERSE_TICKET) {
            // A null extra means the return trip was cancelled; otherwise its rows are shown, e.g.
            // "07:30.已选3天", and the coupon resets to "0".
            reverseCondition = (ShuttleBuyTicketCondition) eventBusEvent.getExtra();
            if (reverseCondition == null) {//可能取消
                unSelectReverseTicket();
            } else {
                selectReverseLayout.setVisibility(View.VISIBLE);
                favoriteLayout.setVisibility(View.VISIBLE);
                mCondition.userCouponId = "0";//需要重置为没有使用优惠券
                tvOnStation.setText(reverseCondition.lineName + " " + reverseCondition.onStop.stopName);
                tvOffStation.setText(reverseCondition.offStop.stopName);
                tvTimeAndDays.setText(reverseCondition.scheduleTime + ".已选" + reverseCondition.ticketCalendars.size() + "天");
            }
            updatePriceView();
        }
        //乘车人信息变更
        if (eventBusEvent.getType() == EventType.TYPE_EDIT_PASSENGER_TICKET) {
            // A passenger edited elsewhere updates only the name, identity and ID card fields of
            // the matching entries.
            ShuttlePassenger passenger = (ShuttlePassenger) eventBusEvent.getExtra();
            if (passenger != null) {
                for (ShuttlePassenger item : mPassengerList) {
                    if (passenger.passengerId.equals(item.passengerId)) {
                        item.idCardType = passenger.idCardType;
                        item.name = passenger.name;
                        item.identity = passenger.identity;
                        item.idCard = passenger.idCard;
                        passengerAdapter.notifyDataSetChanged();
                    }
                }
            }


        }
    }

    private void unSelectReverseTicket() {
        // The picker row appears when the line has a reverse line or union lines; the chosen-trip
        // row is always hidden.
        reverseCondition = null;
        favoriteLayout.setVisibility(View.GONE);
        if (mLineDetail != null) {
            if (mLineDetail.reverseLineBaseInfo != null && mLineDetail.reverseLineBaseInfo.lineBaseInfo != null) {
                selectReverseLayout.setVisibility(View.VISIBLE);
            } else if (mLineDetail.unionLineIds != null && !mLineDetail.unionLineIds.isEmpty()) {
                selectReverseLayout.setVisibility(View.VISIBLE);
            } else {
                selectReverseLayout.setVisibility(View.GONE);
            }
        } else {
            selectReverseLayout.setVisibility(View.GONE);
        }
    }

    private void setLongRoutePayCondition() {
        // Selected passenger ids are joined with commas, e.g. "p1,p2"; with no registration or no
        // selection the ids are empty.
        if (mLineDetail.passengerRegistration == 1) {//支持多个登记人购票
            String passengerIds = "";
            for (ShuttlePassenger item : mPassengerList) {
                if (item.isSelected) {
                    passengerIds = passengerIds + item.passengerId + ",";
                }
            }
            if (passengerIds.length() > 1) {
                passengerIds = passengerIds.substring(0, passengerIds.length() - 1);
                mCondition.passengerIds = passengerIds;
            } else {
                mCondition.passengerIds = "";
            }

        } else {
            mCondition.passengerIds = "";
        }
    }

    private void caculReturnTime(long refundTimeMinute) {
        // A 30-minute window hides the notice; otherwise the minutes are split into days, hours
        // and minutes, e.g. 1500 gives 1天1时0分.
        if (refundTimeMinute == 30L) {
            mTvBuyArlm.setVisibility(View.GONE);
        } else {
            mTvBuyArlm.setVisibility(View.VISIBLE);
            long day = refundTimeMinute / (24 * 60);
            long hour = (refundTimeMinute - day * 24 * 60) / 60;
            long min = refundTimeMinute - day * 24 * 60 - hour * 60;
            String timeStr = String.format("本线路最晚可在首站发车前%s天%s时%s分 申请退票!", day, hour, min);
            mTvBuyArlm.setText(timeStr);
        }
    }

    public void addMorePassenger() {
        // Passes the selected passengers with the per-day limit, face-check support and line mode;
        // nothing opens until the line detail is loaded.
        ArrayList<ShuttlePassenger> mSelectedPassengerList = new ArrayList<>();
        for (ShuttlePassenger item : mPassengerList) {//当前选中的登记人信息
            if (item.isSelected) {
                mSelectedPassengerList.add(item);
            }
        }
        if (mLineDetail != null) {
            ShuttleLine lineBaseInfo = mLineDetail.lineBaseInfo;
            if (lineBaseInfo != null) {
                ShuttlePassengerActivity.launch(this, mSelectedPassengerList, lineBaseInfo.ticketPurchasersLimitPerDay, lineBaseInfo.supportFaceCheck, lineBaseInfo.mode);
            }
        }
    }

    /**
     * 该线路的询问校验
     */
    private void showWarritDialog(ShuttleLine lineBaseInfo) {
        // Without line info or registration the purchase proceeds directly; otherwise face, then
        // IC card, then QR code is checked, and the first method the line supports but the current
        // passenger lacks triggers a prompt.
        if (lineBaseInfo == null) {
            buyTicket();
            return;
        }
        if (mLineDetail.passengerRegistration != 1) {
            buyTicket();
            return;
        }
        String string = "";
        int checkType = 0;
        Integer checkPassengerQrCode = lineBaseInfo.checkPassengerQrCode;
        Integer checkFace = lineBaseInfo.checkFace;
        Integer checkIcNfc = lineBaseInfo.checkIcNfc;
        // Face data counts as present only when faceImgStatus is 2; a null status also triggers
        // the prompt.
        if ((checkFace != null && checkFace == 1) && mCurrentSelectedPassenger != null
                && (null == mCurrentSelectedPassenger.faceImgStatus || mCurrentSelectedPassenger.faceImgStatus != 2)) {
            checkType = 1;
        } else if ((checkIcNfc != null && checkIcNfc == 1) && (mCurrentSelectedPassenger != null && TextUtils.isEmpty(mCurrentSelectedPassenger.nfcCard))) {
            checkType = 2;
        } else if ((checkPassengerQrCode != null && checkPassengerQrCode == 1) && (mCurrentSelectedPassenger != null && TextUtils.isEmpty(mCurrentSelectedPassenger.qrcodeStr))) {
            checkType = 3;
        } else {
            checkType = 0;
        }
        switch (checkType) {
            case 1:
                string = "当前线路可进行人脸验票，是否上传人脸图片";
                break;
            case 2:
                string = "当前线路可进行IC卡验票，是否上传IC卡";
                break;
            case 3:
                string = "当前线路可进行二维码验票，是否生成二维码";
                break;
            default:
                break;
        }
        String title = "温馨提示";
        if (checkType > 0) {
            SpanUtils spanUtils = new SpanUtils(this);
            spanUtils.append(string);
            SpannableStringBuilder spannableStringBuilder = spanUtils.create();
            // "是" continues with the purchase, "否" opens the passenger picker so the missing data
            // can be added.
            new Dialogs().showCommonDialog(this, title, spannableStringBuilder, "是", "否", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    buyTicket();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addMorePassenger();
                }
            });
        } else {
            buyTicket();
        }
    }

    /**
     * 购票
     */
    private void buyTicket() {
        // If the boarding stop's time on the selected date has already passed, a warning is shown
        // first; otherwise the server's time check runs and replies through showCreateTime.
        if (isVehicleCrossing()) {
            showBuyTimeTips(mOnStation.stopName);
        } else {
            showProcessDialog();
            mPresenter.queryCreateTime(mCondition);
        }
    }

    /**
     * 周期票可售时，判断所选日期的上车时间是否已过
     */
    private boolean isSpecialVehicleCrossing() {
        // Only a sellable period ticket is checked; the first day with ticket status 1 is combined
        // with the boarding stop's time, and a time at or before now returns true.
        PeriodTicketCalendar selectCalendar = null;
        if (curPeriodTicketList.getSaleStatus() == 1) {
            for (PeriodTicketCalendar item : mTicketSpecialTimes) {
                if (item.getTicketStatus() == 1) {
                    selectCalendar = item;
                    break;
                }
            }
        }
        if (selectCalendar != null) {
            String dateStr = selectCalendar.date + " " + mOnStation.time;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long times = DateTimeUtils.parseTimeStamp(DateTimeUtils.format_YYYY_MM__DD_HH_MM, dateStr);
            if (times <= currentTime) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断所选班次的date + time ，是否和当前时间 相差1h
     *
     * @return
     */
    private boolean isClassCrossing() {
        // Combines the selected date with the schedule's time and returns true when departure is
        // less than one hour away; past departures also give true.
        boolean flag = false;
        ShuttleSchedule selectSchedule = null;
        for (ShuttleSchedule item : mShuttleSchedules) {
            if (item.isSelected) {
                selectSchedule = item;
                break;
            }
        }
        ShuttleCalendar selectCanlend = null;
        if (selectSchedule != null) {
            for (ShuttleCalendar item : selectSchedule.calendar) {
                if (item.isSelected) {
                    selectCanlend = item;
                    break;
                }
            }
        }
        if (selectCanlend != null) {
            String dateStr = selectCanlend.date + " " + selectSchedule.time;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long times = DateTimeUtils.parseTimeStamp(DateTimeUtils.format_YYYY_MM__DD_HH_MM, dateStr);
            long crossTime = times - currentTime;
            if (crossTime < (60 * 60 * 1000)) {
                flag = true;
            }
        }
        return flag;

    }

    //返回true时才显示停票时间
    private boolean isShowStopTicketTime() {
        // A stop-selling time of zero or less never shows the notice. Otherwise minutes to
        // departure are compared with it, e.g. departure in 25 minutes and a 30-minute window
        // gives true.
        if (mLineDetail.stopTicketTime <=0)//发车前0分钟停止购票 就是发车才停止购票，不用显示
        {
            return false;
        }
        boolean isStopTicketTime = false;
        ShuttleSchedule selectSchedule = null;
        for (ShuttleSchedule item : mShuttleSchedules) {
            if (item.isSelected) {
                selectSchedule = item;
                break;
            }
        }
        ShuttleCalendar selectCanlend = null;
        if (selectSchedule != null) {
            for (ShuttleCalendar item : selectSchedule.calendar) {
                if (item.isSelected) {
                    selectCanlend = item;
                    break;
                }
            }
        }
        if (selectCanlend != null) {
            String dateStr = selectCanlend.date + " " + selectSchedule.time;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long times = DateTimeUtils.parseTimeStamp(DateTimeUtils.format_YYYY_MM__DD_HH_MM, dateStr);
            double crossTime = (times - currentTime) / (1000.0 * 60);

            if (crossTime < mLineDetail.stopTicketTime) {
                isStopTicketTime = true;
            }
        }
        return isStopTicketTime;
    }



    private boolean isVehicleCrossing() {
        // Combines the selected date with the boarding stop's own time, so the check is per stop;
        // a time at or before now returns true.
        boolean flag = false;
        ShuttleSchedule selectSchedule = null;
        for (ShuttleSchedule item : mShuttleSchedules) {
            if (item.isSelected) {
                selectSchedule = item;
                break;
            }
        }
        ShuttleCalendar selectCanlend = null;
        if (selectSchedule != null) {
            for (ShuttleCalendar item : selectSchedule.calendar) {
                if (item.isSelected) {
                    selectCanlend = item;
                    break;
                }
            }
        }
        if (selectCanlend != null) {
            String dateStr = selectCanlend.date + " " + mOnStation.time;
            long currentTime = Calendar.getInstance().getTimeInMillis();
            long times = DateTimeUtils.parseTimeStamp(DateTimeUtils.format_YYYY_MM__DD_HH_MM, dateStr);
            if (times <= currentTime) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 显示停票时间
     */
    private void showStopTicketTime() {
        // Mode-11 lines show one message asking to book another schedule; other lines put the
        // minutes in the title and ask to choose another schedule.
        if (mLineDetail.lineBaseInfo.mode == 11) {
            String message = "发车前" + mLineDetail.stopTicketTime + "分钟内停止购票，请预约其他班次";
            DialogUitls.showOneCenterDialog(this, null, "温馨提示", new SpannableString(message), "我知道了", true);
        } else {
            String title = "发车前" + mLineDetail.stopTicketTime + "分钟内停止购票";
            String message = "请选择其他班次";
            DialogUitls.showOneCenterDialog(this, null, title, new SpannableString(message), "我知道了", true);
        }
    }

    /**
     * 显示购票时间提示
     *
     * @param station :
     */
    private void showBuyTimeTips(String station) {
        // Confirming proceeds to pay() despite the warning; cancelling stops the purchase.
        final CommontDialog dialog = new CommontDialog(this, "温馨提示", "取消", "确定", "系统检测到车辆已经离开" + station + "附近，您可能无法乘车到该车辆，是否继续购票？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DBUtils.read(ALREADY_SHOW, Boolean.FALSE);
                pay();
            }
        });
    }

    private void showNewGuide() {
        // Shows the guide page once for label "guide2"; it cannot be dismissed by tapping outside,
        // only by its button.
        GuidePage guidePage = GuidePage.newInstance().setLayoutRes(R.layout.new_guide_shuttle_buy_ticket,R.id.btn).setEverywhereCancelable(false);
        NewbieGuide.with(this)
                .setLabel("guide2")
                .addGuidePage(guidePage)
                .setShowCounts(1)
                .alwaysShow(false)
                .show();
    }
}
