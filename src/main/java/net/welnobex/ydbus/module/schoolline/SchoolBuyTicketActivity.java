/*
 * Drives the school-line ticket purchase screen. The user picks a run, boarding and drop-off
 * stops, one passenger and days in a monthly calendar, and can add a return trip. On start it asks
 * the presenter for passengers and line data. The presenter calls back into showLineSuccess and
 * showPassengerSuccess, which fill the shared fields: the selected schedule, its stop lists,
 * mCalendarsByMonth and mCondition. Confirming validates these fields and may show the
 * check-method, no-refund and agreement dialogs before createOrder, whose result opens the payment
 * screen. The return-trip choice comes back as an event into reverseCondition, which feeds the
 * button state, the total and the order.
 */
package net.welnobex.ydbus.module.schoolline;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLineReverseDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.dialog.TimeNoEnoughDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.SchoolNoticsDialog;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.schoolline.adapter.SchoolCalendarAdapter;
import net.welnobex.ydbus.module.schoolline.bean.CalendarByMonthBean;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.search.result.BusClassesAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.TicketPassengerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.StationSelectDialog;
import net.welnobex.ydbus.module.shuttle.user.passenger.ShuttlePassengerActivity;
import net.welnobex.ydbus.module.shuttle.user.passenger.edit.ShuttlePassengerEditActivity;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration;

/**
 * 学生点位购票
 */
@SuppressLint("NonConstantResourceId")
public class SchoolBuyTicketActivity extends AppBaseActivity<SchoolBuyTicketContract.IBuyTicketView, SchoolBuyTicketContract.IBuyTicketPresenter> implements SchoolBuyTicketContract.IBuyTicketView {


    /**
     * Views bound by ButterKnife in onCreate; every one is null until bind runs there, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.classes_recyclerView)
    RecyclerView mClassRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.buy_ticket_month_desc)
    TextView mTvMonthDesc;
    @BindView(R.id.buy_ticket_up_time)
    TextView mUpTime;
    @BindView(R.id.buy_ticket_tv_down_time)
    TextView mTvDownTime;
    @BindView(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation;
    @BindView(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation;
    @BindView(R.id.buy_ticket_tv_month)
    TextView mTvMonth;
    @BindView(R.id.layout_start_station_tips)
    View mLayoutStartStationTips;
    @BindView(R.id.layout_end_station_tips)
    View mLayoutEndStationTips;
    @BindView(R.id.layout_add_passenger)
    View mAddPassengerView;
    @BindView(R.id.buy_ticket_ll_week_label)
    LinearLayout mLlWeekLabel;
    @BindView(R.id.buy_ticket_list)
    RecyclerView mTickCalendarRecyclerView;
    @BindView(R.id.layout_scheduler)
    LinearLayout mLayoutSchedule;
    @BindView(R.id.tv_line_no)
    TextView tvLineName;
    @BindView(R.id.passenger_recyclerView)
    RecyclerView passengerRecycleView;
    @BindView(R.id.tv_ticket_count)
    TextView mTicketCountView;
    @BindView(R.id.tv_off_station)
    TextView tvOffStation;
    @BindView(R.id.tv_on_station)
    TextView tvOnStation;
    @BindView(R.id.tv_select_days)
    TextView tvSelectDays;
    @BindView(R.id.passenger_select_ly)
    View mSelectPassengerLyView;
    @BindView(R.id.btn_confirm)
    TextView mConfirmView;
    @BindView(R.id.favorite_rv)
    View favoriteRv;
    @BindView(R.id.select_reverse_layout)
    View selectReverseLayout;
    @BindView(R.id.iv_delete_reverse)
    ImageView ivDeleteReverse;
    @BindView(R.id.return_ticket_view)
    View mReturnTicketView;
    @BindView(R.id.return_ticket_tv)
    TextView mReturnTicketTv;
    @BindView(R.id.tv_line_notic_lable)
    TextView mTvNoticLable;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    /**
     * Passenger currently chosen for the order; its ID is mirrored into mCondition.passengerIds
     * wherever it is set.
     */
    private ShuttlePassenger mPassenger;

    /**
     * Return-trip purchase delivered by the TYPE_BUY_REVERSE_TICKET event; null means no return
     * trip, which unSelectReverseTicket restores.
     */
    private ShuttleBuyTicketCondition reverseCondition;

    /**
     * Month pages of the selected period ticket. queryCreateTime, setPrices and byReturnTicket
     * read ticketStatus on every day in every page, not just the month on screen.
     */
    private List<CalendarByMonthBean> mCalendarsByMonth;

    private SchoolCalendarAdapter mTicketAdapter;

    /**
     * At most four passengers are kept here; the passenger adapter is built on this same list, so
     * changes show after notifyDataSetChanged.
     */
    private List<ShuttlePassenger> mPassengerList = new ArrayList<>();

    /**
     * Line ID from the launching intent; also used in the refund-rule link and the days-short
     * dialog.
     */
    private String mLineId;

    private ShuttleLineDetail mLineDetail;

    /**
     * All stops of the selected schedule; mOnStations and mOffStations hold only the stops offered
     * for boarding and for alighting.
     */
    private List<ShuttleStop> mCurrentStations;
    private List<ShuttleStop> mOnStations = new ArrayList<>();
    private List<ShuttleStop> mOffStations = new ArrayList<>();

    /**
     * Chosen stops; they start from the intent and are replaced by the matching objects of the
     * current schedule in initOnOffStation.
     */
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;

    private TicketPassengerAdapter passengerAdapter;
    private boolean mIsFromRefundPage = false;

    /**
     * Order request that collects line, stops, period, passenger and schedule IDs as the user
     * edits, and is passed whole to createOrder.
     */
    private ShuttleBuyTicketCondition mCondition = new ShuttleBuyTicketCondition();

    /**
     * Runs shown in the horizontal list; the adapter holds this list until showLineSuccess resets
     * it with the filtered schedules.
     */
    private List<ShuttleSchedule> mShuttleSchedules = new ArrayList<>();
    private BusClassesAdapter mClassesAdapter;

    /**
     * 购票须知弹窗
     */
    private SchoolNoticsDialog mSchoolNoticsDialog;
    /**
     * The selected run; its stop lists and first period ticket drive the stop pickers, calendar
     * and price.
     */
    private ShuttleSchedule curShuttleScheduleNormal;
    /**
     * Period ticket whose discount price is used in setPrices; prices stay blank while this is
     * null.
     */
    private PeriodTicket mPeriodTicket;
    /**
     * opIdx of the requested or selected run; -1 means none was passed, so showLineSuccess falls
     * back to the first run.
     */
    private int opIdx = -1;
    /**
     * Day list given to the calendar adapter at construction; later months are shown through
     * resetData.
     */
    private List<ShuttleCalendar> mCalendarList = new ArrayList<ShuttleCalendar>();
    private TextView toolBarRightView;


    /**
     * Starts the screen. initData reads line_id, on_station, off_station and class_id, and the
     * stops must be Serializable ShuttleStop values. A class_id of -1 leaves the run choice to
     * showLineSuccess.
     */
    public static void launch(Context context, String lineId, ShuttleStop onStop, ShuttleStop offStop, String scheduleTime, int opId) {
        Intent intent = new Intent(context, SchoolBuyTicketActivity.class);
        intent.putExtra("line_id", lineId);
        intent.putExtra("on_station", onStop);
        intent.putExtra("off_station", offStop);
        intent.putExtra("class_time", scheduleTime);
        intent.putExtra("class_id", opId);
        context.startActivity(intent);
    }

    /**
     * One handler for six views, dispatched by view ID; the purchase path begins only at
     * btn_confirm and only when isShuttleLogin passes.
     */
    @OnClick({R.id.tv_select_passenger, R.id.buy_ticket_select_month, R.id.btn_confirm, R.id.layout_add_passenger, R.id.layout_start_station, R.id.layout_end_station})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_ticket_select_month:
                DialogUitls.showSelectMonth(this, mTvMonthDesc.getText().toString(), mCalendarsByMonth, -1, false);
                break;
            case R.id.btn_confirm:
                if (isShuttleLogin()) {
                    queryCreateTime();
                }
                break;
            case R.id.layout_add_passenger:
                // mLineDetail is only set in showLineSuccess, so this branch needs line data to
                // have loaded first.
                ShuttlePassengerEditActivity.launch(this, null, mLineDetail.lineBaseInfo.supportFaceCheck);
                break;
            case R.id.tv_select_passenger:
                addMorePassenger();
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
     * Passes the passengers selected now plus the line's per-day purchaser limit and face-check
     * flag to the picker. The picker's answer comes back in onActivityResult under
     * ShuttlePassengerActivity.REQUEST_CODE.
     */
    private void addMorePassenger() {
        ArrayList<ShuttlePassenger> list = new ArrayList<>();
        for (ShuttlePassenger shuttlePassenger : mPassengerList) {
            if (shuttlePassenger.isSelected) {
                list.add(shuttlePassenger);
            }
        }
        if (mLineDetail != null) {
            ShuttleLine oldShuttleLine = mLineDetail.lineBaseInfo;
            if (oldShuttleLine != null) {
                ShuttlePassengerActivity.launch(this, list, oldShuttleLine.ticketPurchasersLimitPerDay, oldShuttleLine.supportFaceCheck);
            }
        }
    }

    /**
     * Candidate drop-off stops: those with a seqNo above the given boarding stop and a stopType
     * other than 1. Example: boarding at seqNo 2 among stops 1 to 4 gives stops 3 and 4, unless
     * one of them is type 1.
     */
    private List<ShuttleStop> getMoreThanOnStation(ShuttleStop onStation) {
        List<ShuttleStop> stops = new ArrayList<>();

        if (ValidateUtils.isEmptyList(mCurrentStations)) {
            return stops;
        }
        for (ShuttleStop stop : mCurrentStations) {
            if (stop.seqNo > onStation.seqNo && stop.stopType != 1) {
                stops.add(stop);
            }
        }
        return stops;
    }

    /**
     * Mirror of getMoreThanOnStation: stops with a seqNo below the drop-off stop and a stopType
     * other than 2, used to guess a boarding stop.
     */
    private List<ShuttleStop> getLessThanOffStation(ShuttleStop offStation) {
        List<ShuttleStop> stops = new ArrayList<>();

        if (ValidateUtils.isEmptyList(mCurrentStations)) {
            return stops;
        }
        for (ShuttleStop stop : mCurrentStations) {
            if (stop.seqNo < offStation.seqNo && stop.stopType != 2) {
                stops.add(stop);
            }
        }
        return stops;
    }

    /**
     * Builds the near-departure warning with a tappable refund-rule link appended. The warning
     * sentence is exactly 39 characters, so the spans from index 39 to the end cover only the link
     * text.
     */
    private SpannableString getRuleSpannable() {
        String text = new StringBuilder()
                .append("您所选购的班次距开车时间很近了，购买后取消订单将会收取手续费，确定继续购票吗？")
                .append("查看退票规则").toString();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_1B6FFF)), 39, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Opens the refund-rule web page with the line ID, line name and city ID as query
        // parameters; it reads mLineDetail, so it needs line data loaded.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                SystemUtil.goWeb(SchoolBuyTicketActivity.this, "退票规则",
                        ConfigParameter.H5_SHUTTLE_REFUND_RULE + "?lineId=" + mLineId
                                + "&lineName=" + mLineDetail.lineBaseInfo.lineName
                                + "&cityId=" + mCondition.cityId);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        }, 39, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 39, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Handles two events: a return-trip purchase (which may be null, clearing it) and an edited
     * passenger whose new details are copied into the local list.
     */
    @Override
    public void doNotify(EventBusEvent eventBusEvent) {
        if (eventBusEvent.getType() == EventType.TYPE_BUY_REVERSE_TICKET) {
            reverseCondition = (ShuttleBuyTicketCondition) eventBusEvent.getExtra();
            // Button state is recomputed first because a union-sale line can only be confirmed
            // once a return line ID is present.
            setComfirmBntShow();
            if (reverseCondition == null) {
                unSelectReverseTicket();
            } else {
                favoriteRv.setVisibility(View.VISIBLE);
                tvOnStation.setText(reverseCondition.lineName + " " + reverseCondition.onStop.stopName);
                tvOffStation.setText(reverseCondition.offStop.stopName);
                int size = 0;
                if (reverseCondition.ticketCalendars != null) {
                    size = reverseCondition.ticketCalendars.size();
                }
                tvSelectDays.setText(reverseCondition.scheduleTime + " 已选" + size + "天");
                // Choosing a return trip resets the coupon ID on the outbound condition to "0".
                mCondition.userCouponId = "0";
            }
            setPrices();
        } else if (eventBusEvent.getType() == EventType.TYPE_EDIT_PASSENGER_TICKET) {
            // Matches by passengerId and copies the edited name, ID and identity fields; if the
            // edited passenger was the selected one, the passenger count is set back to 1.
            ShuttlePassenger shuttlePassenger = (ShuttlePassenger) eventBusEvent.getExtra();
            if (shuttlePassenger != null) {
                for (ShuttlePassenger passenger : mPassengerList) {
                    if (shuttlePassenger.passengerId.equals(passenger.passengerId)) {
                        if (passenger.isSelected) mCondition.passengerNum = 1;
                        passenger.idCardType = shuttlePassenger.idCardType;
                        passenger.name = shuttlePassenger.name;
                        passenger.identity = shuttlePassenger.identity;
                        passenger.idCard = shuttlePassenger.idCard;
                        passengerAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected SchoolBuyTicketContract.IBuyTicketPresenter initPresenter() {
        return new SchoolBuyTicketPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.school_bus_activity_buy_ticket_ui;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Leaves the screen whenever it resumes without a logged-in user, including after returning
     * from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!Actions.isLogin(this)) {
            finish();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (!mIsFromRefundPage) {
            mIsFromRefundPage = false;
        }
    }

    @Override
    protected String getPageTitle() {
        return "购票";
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }


    /**
     * Sets up the toolbar, reads the intent, builds the lists and then starts the two loads. The
     * first query is sent with type 0, while the stop pickers later re-query with type 1.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());

        toolBarRightView = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "乘车须知");
        toolBarRightView.setTextColor(getResources().getColor(R.color.main_color_normal));
        toolBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.goWeb(SchoolBuyTicketActivity.this, "", ConfigParameter.H5_school_SHUTTLE_GUIDE);
            }
        });

        // Values from launch; either stop may be null, and showLineSuccess then tries to infer it.
        mLineId = getIntent().getStringExtra("line_id");
        mOnStation = (ShuttleStop) getIntent().getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) getIntent().getSerializableExtra("off_station");
        opIdx = getIntent().getIntExtra("class_id", -1);
        initPassengerView(mPassengerList);

        initView();
        mCondition.linedId = mLineId;
        mCondition.onStop = mOnStation;
        mCondition.offStop = mOffStation;
        mCondition.type = 0;
        mCondition.passengerNum = 0;

        // The progress dialog opened here is closed by showLineSuccess, showLineFailed or
        // showError.
        showProcessDialog(true);
        mPresenter.queryPassenger();
        mPresenter.queryLineTicketInfo(mCondition);// 获取所有的班次信息
    }

    /**
     * 乘车人
     */
    private void initPassengerView(List<ShuttlePassenger> simpleList) {
        // Four-column passenger grid with single selection: tapping a passenger clears every flag,
        // selects that one and sets passengerNum to 1.
        passengerAdapter = new TicketPassengerAdapter(simpleList);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setAutoMeasureEnabled(true);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        passengerRecycleView.setLayoutManager(gridLayoutManager);
        passengerRecycleView.setNestedScrollingEnabled(false);
        passengerRecycleView.setAdapter(passengerAdapter);
        Drawable draw1 = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        passengerRecycleView.addItemDecoration(new DividerGridItemDecoration(draw1, draw1, 0, 10, 4));
        passengerAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                for (ShuttlePassenger temp : mPassengerList) {
                    temp.isSelected = false;
                }

                // passengerNum is only ever 0 or 1 on this screen; queryCreateTime rejects 0 and
                // setPrices multiplies only when it is above 1.
                mCondition.passengerNum = 1;
                ShuttlePassenger passenger = mPassengerList.get(position);
                passenger.isSelected = true;
                mPassenger = passenger;
                mCondition.passengerIds = mPassenger.passengerId;
                passengerAdapter.notifyDataSetChanged();

                setComfirmBntShow();
                setPrices();

            }
        });
    }

    /**
     * Builds the weekday header, the run list, the seven-column calendar and the return-trip
     * controls, then resets the return-trip state.
     */
    private void initView() {

        String[] weekLables = getResources().getStringArray(R.array.week_label);
        // Each weekday label gets weight 1 and zero width, so all labels share the row evenly to
        // match the seven calendar columns.
        for (String fiveWeek : weekLables) {
            View headView = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView textView = headView.findViewById(R.id.tv_date);
            textView.setText(fiveWeek);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            headView.setLayoutParams(layoutParams);
            mLlWeekLabel.addView(headView);

            View headView2 = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView textView2 = headView2.findViewById(R.id.tv_date);
            textView2.setText(fiveWeek);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams2.weight = 1;
            layoutParams2.gravity = Gravity.CENTER_VERTICAL;
            headView2.setLayoutParams(layoutParams2);
        }

        // Runs scroll horizontally; a tap on a run child view goes through the listener below
        // rather than a plain item click.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mClassRecyclerView.setLayoutManager(linearLayoutManager);
        mClassRecyclerView.setNestedScrollingEnabled(false);
        mClassesAdapter = new BusClassesAdapter(mShuttleSchedules);
        mClassRecyclerView.addItemDecoration(new DrawableDivider(mClassesAdapter));
        mClassRecyclerView.setAdapter(mClassesAdapter);

        mClassesAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                LogUtils.d("SchoolBuyTicketActivity", "lineId=" + mShuttleSchedules.get(position)
                        .lineId + "  opIdx = " + mShuttleSchedules.get(position).opIdx
                );
                // A tap on the run that is already selected does nothing, so the calendar and
                // stops are not rebuilt.
                if (mShuttleSchedules.get(position).isSelected) {
                    return;
                }
                // scheduleBuyStatus 1 shows the suspended-run toast; status 2 shows the date sales
                // open, formatted from yyyy-MM-dd to month-day.
                if (mShuttleSchedules.get(position).scheduleBuyStatus == 1) {
                    ToastUtils.showToastCenter(SchoolBuyTicketActivity.this, "很抱歉，该班次临时停运");
                    return;
                }
                // This check reads the period tickets of the run selected before the tap; only
                // when it has some does the tapped run get a status-2 check and become selected.
                if (curShuttleScheduleNormal.periodTicketList != null && curShuttleScheduleNormal.periodTicketList.size() > 0) {
                    if (mShuttleSchedules.get(position).scheduleBuyStatus == 2) {
                        String date1 = DateTimeUtils.formatTime(DateTimeUtils.format_YYYY_MM_DD, DateTimeUtils.MM_DD, mShuttleSchedules.get(position).scheduleNearestSaleDate);
                        String s = "该班次" + date1 + "开始售票";
                        ToastUtils.showToastCenter(SchoolBuyTicketActivity.this, s);
                        return;
                    }

                    // Moves the selection: every run is cleared and the tapped one is flagged, its
                    // opIdx kept, and its stop lists become the picker sources.
                    curShuttleScheduleNormal = mShuttleSchedules.get(position);
                    for (ShuttleSchedule temp : mShuttleSchedules) temp.isSelected = false;
                    opIdx = curShuttleScheduleNormal.opIdx;
                    curShuttleScheduleNormal.isSelected = true;
                    mClassesAdapter.notifyDataSetChanged();
                    mCurrentStations = curShuttleScheduleNormal.lineStopDetailInfo;
                    mOnStations = curShuttleScheduleNormal.onStopDetailInfo;
                    mOffStations = curShuttleScheduleNormal.offStopDetailInfo;

                    // Month page shown after switching; it stays 0 unless a page matches the
                    // current month, and with no break the last matching page wins.
                    int position1 = 0; //默认为第一个
                    int currentMoth = TimeUtil.currentMoth();


                    if (curShuttleScheduleNormal.periodTicketList != null && curShuttleScheduleNormal.periodTicketList.size() > 0) {
                        PeriodTicket periodTicket = curShuttleScheduleNormal.periodTicketList.get(0);
                        mPeriodTicket = periodTicket;
                        mCondition.setPeriodId(periodTicket.getId());
                        mCalendarsByMonth = periodTicket.periodTicketCalendarsByMonth;
                        // Calendars come from the run's first period ticket only, which also sets
                        // the period ID on the order.
                        for (int j = 0; j < mCalendarsByMonth.size(); j++) {
                            CalendarByMonthBean calendarByMonthBean = mCalendarsByMonth.get(j);
                            LogUtils.d("mothNAme", currentMoth + "    mothNAme ----  " + calendarByMonthBean.getMonth());
                            if (currentMoth == calendarByMonthBean.getMonth()) {
                                position1 = j;
                            }
                        }
                    }

                    // Order matters: stops are re-bound to the new run before the calendar and
                    // price are refreshed.
                    initOnOffStation();
                    initTickets(position1);
                    setPrices();

                } else {
                    ToastUtils.showToastCenter(SchoolBuyTicketActivity.this, "很抱歉，该班次临时停运");
                }

            }
        });

        // Seven columns, one per weekday; detailCalendData pads the front of each month so the
        // first date lands under its weekday.
        GridLayoutManager gridlayoutManager = new GridLayoutManager(this, 7);
        gridlayoutManager.setAutoMeasureEnabled(true);
        gridlayoutManager.setSmoothScrollbarEnabled(true);
        mTickCalendarRecyclerView.setLayoutManager(gridlayoutManager);
        mTickCalendarRecyclerView.setNestedScrollingEnabled(false);

        mTicketAdapter = new SchoolCalendarAdapter(mCalendarList, false);
        mTickCalendarRecyclerView.setAdapter(mTicketAdapter);
        // Shown by the adapter when there are no days to list.
        View empty = LayoutInflater.from(this).inflate(R.layout.module_shuttle_buy_ticket_empty, null);
        mTicketAdapter.setEmptyView(empty);

        // Both the "add return trip" entry and the chosen-return summary open the return picker.
        selectReverseLayout.setOnClickListener(v -> {
            byReturnTicket();
        });
        favoriteRv.setOnClickListener(v -> byReturnTicket());

        ivDeleteReverse.setOnClickListener(v -> unSelectReverseTicket());
        // Starts with no return trip; at this point mLineDetail is still null, so the entry stays
        // hidden until showLineSuccess calls this again.
        unSelectReverseTicket();
    }

    /**
     * Gathers every day marked for purchase (ticketStatus 1) and the candidate return line IDs,
     * caches the outbound choice and opens the return picker. Nothing happens before line data has
     * loaded.
     */
    private void byReturnTicket() {
        if (mLineDetail == null) {
            return;
        }
        ArrayList<ShuttleCalendar> selectCalendars = new ArrayList<>();

        if (mCalendarsByMonth != null) {
            for (CalendarByMonthBean bean : mCalendarsByMonth) {
                List<ShuttleCalendar> periodTicketCalendars = bean.periodTicketCalendars;
                for (ShuttleCalendar calendar : periodTicketCalendars) {
                    if (calendar.ticketStatus == 1) selectCalendars.add(calendar);
                }
            }
        }

        ArrayList<String> returnLineIds = new ArrayList<>();

        // Union-sale lines may only return on their union lines, and with none there is nothing to
        // open. Other lines offer the reverse line first, then any union lines.
        if (mLineDetail.unionSale == 1) {
            if (mLineDetail.unionLineIds != null && !mLineDetail.unionLineIds.isEmpty()) {
                returnLineIds.addAll(mLineDetail.unionLineIds);
            } else {
                return;
            }
        } else {
            if (mLineDetail.reverseLineBaseInfo != null && mLineDetail.reverseLineBaseInfo.lineBaseInfo != null) {
                returnLineIds.add(mLineDetail.reverseLineBaseInfo.lineBaseInfo.lineId);
            }
            if (mLineDetail.unionLineIds != null && !mLineDetail.unionLineIds.isEmpty()) {
                returnLineIds.addAll(mLineDetail.unionLineIds);
            }
        }
        // Stops, chosen days and any current return choice go through the shared cache rather than
        // the intent.
        SchoolTicketMemoryCache.getInstance().set(mOnStation, mOffStation, selectCalendars, reverseCondition);
        // Exactly one return line opens its purchase screen directly; otherwise a chooser opens
        // with the currently chosen return line ID, or "" when there is none. Example: a reverse
        // line plus two union lines gives three IDs, so the chooser opens.
        if (returnLineIds.size() == 1) {
            SchoolBuyReturnTicketActivity.launch(this, returnLineIds.get(0));
        } else {
            SchoolSelectReturnTicketActivity.launch(this, returnLineIds, reverseCondition == null ? "" : reverseCondition.linedId);
        }
    }

    /**
     * Drops the return choice, then recomputes the button and total. The "add return trip" entry
     * is shown only when the line has a reverse line or any union line.
     */
    private void unSelectReverseTicket() {
        reverseCondition = null;
        setComfirmBntShow();
        favoriteRv.setVisibility(View.GONE);
        if (mLineDetail != null && (mLineDetail.reverseLineBaseInfo != null && mLineDetail.reverseLineBaseInfo.lineBaseInfo != null || mLineDetail.unionLineIds != null && !mLineDetail.unionLineIds.isEmpty())) {
            selectReverseLayout.setVisibility(View.VISIBLE);
        } else {
            selectReverseLayout.setVisibility(View.GONE);
        }
        setPrices();
    }


    /**
     * 校验购票信息并汇总所选日期的班次
     */
    private void queryCreateTime() {
        // Checks run in order: boarding stop, drop-off stop, passenger, calendar. The first
        // failure shows a toast and stops; the two stop failures also flash the matching tip.
        if (mOnStation == null) {
            ToastUtils.showToastCenter(this, "请选择上车点位置");
            showOnStationTips();
            return;
        }
        if (mOffStation == null) {
            ToastUtils.showToastCenter(this, "请选择下车点位置");
            showOffStationTips();
            return;
        }
        if (mCondition.passengerNum < 1) {
            ToastUtils.showToastCenter(this, "请选择乘车人");
            return;
        }

        if (ValidateUtils.isEmptyList(mCalendarsByMonth)) {
            ToastUtils.showToastCenter(this, "请刷新购票日期");
            return;
        }

        // Days with ticketStatus 1 or 3 are sent as a comma-joined list of schedule IDs, walking
        // all months in order. Example: IDs 11 and 12 give "11,12"; with none it is "".
        StringBuilder stringBuilder = new StringBuilder();
        for (CalendarByMonthBean calendarByMonthBean : mCalendarsByMonth) {
            List<ShuttleCalendar> shuttleCalendarList = calendarByMonthBean.periodTicketCalendars;
            for (ShuttleCalendar shuttleCalendar : shuttleCalendarList) {
                if (shuttleCalendar.ticketStatus == 1 || shuttleCalendar.ticketStatus == 3) {
                    //购票
                    stringBuilder.append(shuttleCalendar.scheduleId);
                    stringBuilder.append(",");
                }
            }
        }
        String scheduleIdStr = stringBuilder.length() < 1 ? "" : stringBuilder.deleteCharAt(stringBuilder.length() - 1).toString();
        mCondition.scheduleIdStr = scheduleIdStr;
        // The time of the flagged run becomes the order's schedule time; if several were flagged
        // the last one wins.
        for (ShuttleSchedule schedule : mShuttleSchedules) {
            if (schedule.isSelected) {
                mCondition.scheduleTime = schedule.time;
            }
        }

        // Leads into the check-method prompt, then buyTicket, the no-refund dialog, the agreement
        // dialog and createOrder.
        showWarritDialog(mLineDetail.lineBaseInfo);

    }

    /**
     * The button needs loaded calendar months. Union-sale lines also need a return condition with
     * a non-empty line ID; other lines need nothing more. Example: a union-sale line with no
     * return chosen stays disabled.
     */
    private void setComfirmBntShow() {
        if (!ValidateUtils.isEmptyList(mCalendarsByMonth)) {
            if (mLineDetail != null && mLineDetail.unionSale == 1) {
                // 联票 (只有当选择了联票时才可以)
                if (reverseCondition == null || TextUtils.isEmpty(reverseCondition.linedId))
                    mConfirmView.setEnabled(false);
                else
                    mConfirmView.setEnabled(true);
            } else {
                // 非联票 任何时候都可以
                mConfirmView.setEnabled(true);
            }
        } else mConfirmView.setEnabled(false);
    }

    /**
     * 显示下车点位信息
     */
    private void setOffLayout(ShuttleStop offStation) {
        // The null check uses the argument, but the text is read from the mOffStation field; every
        // shown caller passes that same field.
        if (offStation == null) {
            mTvDownStation.setText("");
            mTvDownTime.setText("");
        } else {
            mTvDownStation.setText(mOffStation.stopName);
            mTvDownTime.setText("预计 " + mOffStation.getArrivalTime());
        }
    }

    /**
     * 显示上车点位置
     */
    private void setOnLayout(ShuttleStop onStation) {
        if (onStation == null) {
            mTvUpStation.setText("");
            mUpTime.setText("");
        } else {
            mUpTime.setText("预计 " + mOnStation.getArrivalTime());
            mTvUpStation.setText(mOnStation.stopName);
        }
    }


    /**
     * Shows the boarding-stop hint and hides it again after two seconds through the activity
     * handler.
     */
    private void showOnStationTips() {
        mLayoutStartStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mLayoutStartStationTips.setVisibility(View.GONE);
            }
        }, 2000L);
    }

    private void showOffStationTips() {
        mLayoutEndStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mLayoutEndStationTips.setVisibility(View.GONE);
            }
        }, 2000L);

    }

    /**
     * Offers boarding stops that come before the chosen drop-off stop. With no drop-off stop, or
     * one whose seqNo is 0, every boarding stop is offered.
     */
    private void showUpStationDialog() {
        List<ShuttleStop> newStations = new ArrayList<>();
        for (ShuttleStop item : mOnStations) {
            if (mOffStation == null || mOffStation.seqNo == 0) {
                newStations.add(item);
                continue;
            }
            if (item.seqNo < mOffStation.seqNo) {
                newStations.add(item);
            }
        }
        StationSelectDialog dialog = new StationSelectDialog(this, newStations, mOnStation, true, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop model) {
                // A new stop is shown at once and the line is queried again with type 1, so runs,
                // calendars and prices arrive fresh in showLineSuccess.
                mOnStation = model;
                setOnLayout(mOnStation);
                mCondition.onStop = model;
                mCondition.type = 1;
                showProcessDialog(true);
                mPresenter.queryLineTicketInfo(mCondition);
            }
        });
        dialog.show();
    }

    /**
     * Offers drop-off stops after the chosen boarding stop, or all of them when none is chosen,
     * then re-queries the same way as the boarding picker.
     */
    private void showOffStationDialog() {

        List<ShuttleStop> newStations = new ArrayList<>();
        for (ShuttleStop item : mOffStations) {
            if (mOnStation == null) {
                newStations.add(item);
                continue;
            }
            if (item.seqNo > mOnStation.seqNo) {
                newStations.add(item);
            }
        }
        StationSelectDialog dialog = new StationSelectDialog(this, newStations, mOffStation, false, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop model) {
                mOffStation = model;
                setOffLayout(mOffStation);
                mCondition.offStop = model;
                mCondition.type = 1;
                showProcessDialog(true);
                mPresenter.queryLineTicketInfo(mCondition);
            }
        });
        dialog.show();
    }


    /**
     * Result of confirmPay; a payStatus of 1 closes the screen, any other value only shows the
     * failure toast.
     */
    @Override
    public void showConfirmSuccess(ShuttleOrder shuttleOrder) {
        dismissProcessDialog();
        if (shuttleOrder.payStatus == 1) {
            ToastUtils.showToastCenter(this, "支付成功");
            finish();
        } else {
            ToastUtils.showToastCenter(this, "支付失败");
        }

    }


    @Override
    public void showError(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    @Override
    public void showLineFailed(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);

    }

    /**
     * Main load callback. It records the line detail, shows the union-sale note and check methods,
     * drops runs without period tickets, and picks a run. It then binds stops, months and
     * calendar, and finally resets the return choice.
     */
    @Override
    public void showLineSuccess(ShuttleLineDetail data) {
        dismissProcessDialog();
        mLineDetail = data;
        if (data.unionSale == 1) {
            mReturnTicketView.setVisibility(View.VISIBLE);
            SpannableString returnStr = new SpannableString("注: 该线路为往返联售线路，往返程需一并购买，无法单独出票。");
            // In the note, indices 7 to 13 cover the six characters naming the round-trip union
            // sale, which are drawn in orange.
            returnStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4C14")), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mReturnTicketTv.setText(returnStr);
        } else {
            mReturnTicketView.setVisibility(View.GONE);
        }

        // bizType is copied onto the order condition from the line info.
        mCondition.bizType = data.lineBaseInfo.bizType;

        tvLineName.setText(data.lineBaseInfo.lineName);
        // With no runs the run section is hidden and none of the calendar, stop or price setup
        // below happens.
        if (data.scheduleList == null || data.scheduleList.size() == 0) {
            mLayoutSchedule.setVisibility(View.GONE);
        } else {
            setSupportLable(data.lineBaseInfo);//验票方式
            int position = 0;
            //过滤掉PeriodTicketList为空的班次
            data.scheduleList = data.scheduleList.stream().filter(v ->
                    v.periodTicketList != null && !v.periodTicketList.isEmpty()
            ).collect(Collectors.toList());
            // Every run lacked period tickets, so the section is hidden and the rest of setup is
            // skipped.
            if (data.scheduleList.isEmpty()) {
                mLayoutSchedule.setVisibility(View.GONE);
                return;
            }
            //过滤后只剩一个班次则直接选中，否则选中传入的opIdx对应的班次
            if (data.scheduleList.size() == 1) {
                // A single run is always chosen. Otherwise the run whose opIdx equals the
                // requested one is chosen, and if none matches, position stays 0.
                opIdx = data.scheduleList.get(0).opIdx;
                data.scheduleList.get(0).isSelected = true;
            } else if (opIdx != -1) {
                for (int i = 0; i < data.scheduleList.size(); i++) {
                    ShuttleSchedule shuttleSchedule = data.scheduleList.get(i);
                    if (shuttleSchedule.opIdx == opIdx) {
                        shuttleSchedule.isSelected = true;
                        position = i;
                        break;
                    }
                }
            }
            // Flags the run at position even on the fallback path, so exactly one run is selected
            // when opIdx was -1 or not found.
            data.scheduleList.get(position).isSelected = true;
            curShuttleScheduleNormal = data.scheduleList.get(position);
            mCurrentStations = curShuttleScheduleNormal.lineStopDetailInfo;
            mOnStations = curShuttleScheduleNormal.onStopDetailInfo;
            mOffStations = curShuttleScheduleNormal.offStopDetailInfo;

            //初始化起点终点
            initOnOffStationWithStationEmpty();
            // Stops are first inferred when missing, then replaced by the matching objects of this
            // run so their arrival times belong to the chosen run.
            initOnOffStation();

            opIdx = data.scheduleList.get(position).opIdx;
            int monthPosition = 0;
            int currentMoth = TimeUtil.currentMoth();

            int monthIndex = 0;//默认当前月

            // The period name on the month label comes from the first run's first period ticket,
            // even when another run is selected.
            if (!ValidateUtils.isEmptyList(data.scheduleList)) {
                ShuttleSchedule shuttleSchedule = data.scheduleList.get(0);
                if (shuttleSchedule != null) {
                    List<PeriodTicket> periodTicketList = shuttleSchedule.periodTicketList;
                    if (periodTicketList != null) {
                        PeriodTicket periodTicket = periodTicketList.get(0);
                        mTvMonthDesc.setText(periodTicket.getName());
                    }
                }
            }
            // Resetting the adapter shows the filtered list; scrolling brings the chosen run into
            // view.
            mClassesAdapter.resetData(data.scheduleList);
            mClassRecyclerView.scrollToPosition(position);

            List<PeriodTicket> periodTicketList = data.scheduleList.get(position).periodTicketList;
            if (!ValidateUtils.isEmptyList(periodTicketList)) {
                PeriodTicket periodTicket = periodTicketList.get(0);
                mPeriodTicket = periodTicket;
                mCalendarsByMonth = periodTicket.periodTicketCalendarsByMonth;
                mCondition.setPeriodId(periodTicket.getId());

                // Picks the month page equal to the current month; with no match it stays on page
                // 0. Example: pages for months 3, 4 and 5 with current month 4 give index 1.
                for (int j = 0; j < mCalendarsByMonth.size(); j++) {
                    CalendarByMonthBean calendarByMonthBean = mCalendarsByMonth.get(j);
                    LogUtils.d("mothNAme", currentMoth + "   mothNAme ----  " + calendarByMonthBean.getMonth());
                    if (currentMoth == calendarByMonthBean.getMonth()) {
                        monthPosition = j;
                    }
                }

                monthIndex = monthPosition;
                // The chosen month is shown and the total is computed from all months before the
                // calendar is filled.
                String spiMonthYYMM = mCalendarsByMonth.get(monthPosition).getSpiMonthYYMM();
                mTvMonth.setText(spiMonthYYMM);
                setPrices();
            }
            // 展示日期
            initTickets(monthIndex);
            // 初始化反向
            unSelectReverseTicket();
        }
    }

    /**
     * 用当前班次的站点数据刷新已选的上下车点
     */
    private void initOnOffStation() {
        // Replaces the stored stops with the objects of the same stopId in mCurrentStations, so
        // names and times follow the current run. A stop missing from the run is left as it is.
        if (mOnStation != null) {
            for (ShuttleStop stop : mCurrentStations) {
                if (mOnStation.stopId.equals(stop.stopId)) {
                    mOnStation = stop;
                    setOnLayout(stop);
                    break;
                }
            }
        } else if (mCurrentStations != null && mCurrentStations.size() > 0) {
            // Without a boarding stop, the run's first stop is taken; the drop-off stop has no
            // such default.
            mOnStation = mCurrentStations.get(0);
            setOnLayout(mOnStation);
        }
        // The condition's boarding stop is filled only when empty, so a stop chosen in the picker
        // is not overwritten.
        if (mCondition.onStop == null) {
            mCondition.onStop = mOnStation;
        }
        if (mOffStation != null) {
            for (ShuttleStop stop : mCurrentStations) {
                if (mOffStation.stopId.equals(stop.stopId)) {
                    mOffStation = stop;
                    setOffLayout(stop);
                    break;
                }
            }
        }
    }

    /**
     * Fills at most one missing stop. A given boarding stop yields a drop-off stop when exactly
     * one stop qualifies after it, and a given drop-off stop yields a boarding stop the same way.
     * With neither, each side is taken only if its list has exactly one stop.
     */
    private void initOnOffStationWithStationEmpty() {

        if (mOnStation != null || mOffStation != null) {
            //起点站优先级高于目的地
            if (mOnStation != null && mOffStation == null) {
                List<ShuttleStop> offStations = getMoreThanOnStation(mOnStation);
                if (offStations.size() == 1) {
                    mOffStation = offStations.get(0);
                }
            } else if (mOnStation == null && mOffStation != null) {
                List<ShuttleStop> offStations = getLessThanOffStation(mOffStation);
                if (offStations.size() == 1) {
                    mOnStation = offStations.get(0);
                }
            }
        } else {
            if (mOnStations.size() == 1) {
                mOnStation = mOnStations.get(0);
            }
            if (mOffStations.size() == 1) {
                mOffStation = mOffStations.get(0);
            }
        }
        // Writes both stops to the condition, including null when nothing could be inferred.
        mCondition.offStop = mOffStation;
        mCondition.onStop = mOnStation;
    }

    /**
     * 展示指定月份的日历数据
     */
    private void initTickets(int position) {
        // Shows one month page; a missing or empty month leaves the calendar unchanged.
        if (ValidateUtils.isEmptyList(mCalendarsByMonth)) {
            return;
        }

        // The month's own list is padded in place, so the blank cells stay in mCalendarsByMonth
        // for the other loops that walk it.
        List<ShuttleCalendar> shuttleCalendars = mCalendarsByMonth.get(position).periodTicketCalendars;

        if (ValidateUtils.isEmptyList(shuttleCalendars)) {
            return;
        }

        //在月初补空白格子，使日期与星期列对齐
        detailCalendData(shuttleCalendars);

        if (ValidateUtils.isEmptyList(shuttleCalendars)) {
            return;
        }
        mTicketAdapter.resetData(shuttleCalendars);
    }


    /**
     * 通过屏蔽几个格子
     */
    private List<ShuttleCalendar> detailCalendData(List<ShuttleCalendar> listCalendars) {
        // getDayofWeek of the first day gives the number of blank cells put in front. Example: a
        // value of 3 inserts three empty ShuttleCalendar objects, moving day one to the fourth
        // column.
        int week = listCalendars.get(0).getDayofWeek();
        for (int i = 0; i < week; i++) {
            ShuttleCalendar calendar = new ShuttleCalendar();
            listCalendars.add(0, calendar);
        }
        return listCalendars;
    }

    /**
     * Order created: it sends the order, this condition and any return condition to the payment
     * screen. The last argument is false when a return trip is included and true otherwise.
     */
    @Override
    public void showOrderSuccess(ShuttleOrder order) {
        dismissProcessDialog();
        // An order whose line mode is 0 is sent on with mode 9.
        if (order != null && order.lineInfo != null && order.lineInfo.mode == 0) {
            order.lineInfo.mode = 9;
        }
        // The return condition is flagged as a period-ticket return before it goes to payment.
        if (reverseCondition != null) {
            // 存在返程票时标记为返程月票
            reverseCondition.isReversePeriodTicket = true;
            ShuttlePayActivity.launch(this, order, mCondition, reverseCondition, false);
        } else {
            ShuttlePayActivity.launch(this, order, mCondition, reverseCondition, true);
        }
    }


    @Override
    public void showPassengerSuccess(List<ShuttlePassenger> data) {

        // With no passengers, the confirm button is disabled, the selection is cleared and the
        // add-passenger entry replaces the grid.
        if (data == null || data.size() == 0) {
            mConfirmView.setEnabled(false);
            mPassengerList.clear();
            mPassenger = null;
            mCondition.passengerNum = 0;
            mSelectPassengerLyView.setVisibility(View.GONE);
            mAddPassengerView.setVisibility(View.VISIBLE);

        } else {
            mAddPassengerView.setVisibility(View.GONE);
            mSelectPassengerLyView.setVisibility(View.VISIBLE);

            // Only the first four passengers are kept, matching the four-column grid.
            if (data.size() > 4) {
                data = data.subList(0, 4);
            }
            // Selection flags are carried over by passengerId before the adapter gets the new
            // list.
            comparePassengerSelect(mPassengerList, data);

            passengerAdapter.resetData(data);

        }
    }

    /**
     * Copies each old isSelected onto the new passenger with the same passengerId, then makes the
     * new list the content of passengers. When passengers is empty nothing is copied or replaced.
     */
    private void comparePassengerSelect(List<ShuttlePassenger> passengers, List<ShuttlePassenger> newPassengers) {
        if (passengers != null && !passengers.isEmpty()) {
            for (ShuttlePassenger newPassenger : newPassengers) {
                for (ShuttlePassenger passenger : passengers) {
                    if (passenger.passengerId.equals(newPassenger.passengerId)) {
                        newPassenger.isSelected = passenger.isSelected;
                        break;
                    }
                }
            }
            passengers.clear();
            passengers.addAll(newPassengers);
        }
    }

    /**
     * Payment info arrives: its order ID is wrapped and passed to confirmPay, whose result comes
     * back in showConfirmSuccess.
     */
    @Override
    public void showPayment(STPayment stPayment) {
        ShuttlePayCondition shuttlePayCondition = new ShuttlePayCondition();
        shuttlePayCondition.orderId = stPayment.orderId;
        mPresenter.confirmPay(shuttlePayCondition);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; data is read without a null check, so these screens
        // must return an intent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ShuttlePassengerEditActivity.REQUEST_CODE) {

                // A passenger came back from the edit screen. Every listed passenger is deselected
                // and the one with the same passengerId is updated and selected; if none matches,
                // the new one is added at the front.
                if (data.getSerializableExtra("data") != null) {
                    ShuttlePassenger newPassager = (ShuttlePassenger) data.getSerializableExtra("data");
                    if (newPassager == null) {
                        return;
                    }
                    mCondition.passengerNum = 1;
                    boolean exist = false;
                    for (ShuttlePassenger item : mPassengerList) {
                        item.isSelected = false;
                        if (item.passengerId.equals(newPassager.passengerId)) {
                            item.isSelected = true;
                            item.faceImgUrl = newPassager.faceImgUrl;
                            item.name = newPassager.name;
                            item.remark = newPassager.remark;
                            item.idCard = newPassager.idCard;
                            item.idCardType = newPassager.idCardType;
                            mPassenger = newPassager;
                            mCondition.passengerIds = newPassager.passengerId;
                            exist = true;
                        }
                    }

                    if (!exist) {
                        newPassager.isSelected = true;
                        // Keeps the list at four: with four already present the last is dropped
                        // before the new one is inserted. Example: four passengers become three,
                        // then four again with the new one first.
                        if (mPassengerList.size() >= 4) {
                            mPassengerList.remove(mPassengerList.size() - 1);
                        }
                        if (mPassengerList.size() == 0) {
                            mPassenger = newPassager;
                        }

                        mAddPassengerView.setVisibility(View.GONE);
                        mSelectPassengerLyView.setVisibility(View.VISIBLE);
                        mPassengerList.add(0, newPassager);
                        mPassenger = newPassager;
                        mCondition.passengerIds = newPassager.passengerId;
                    }
                    passengerAdapter.notifyDataSetChanged();
                    setComfirmBntShow();
                }
            } else if (requestCode == ShuttlePassengerActivity.REQUEST_CODE) {// 多人选择

                // Passengers chosen in the picker; the first one becomes the passenger for the
                // order.
                if (data.getSerializableExtra("data") != null) {
                    List<ShuttlePassenger> newPassagers = (List<ShuttlePassenger>) data.getSerializableExtra("data");
                    if (newPassagers != null && newPassagers.size() > 0) {
                        mCondition.passengerNum = 1;
                        mPassenger = newPassagers.get(0);
                        mCondition.passengerIds = mPassenger.passengerId;
                        updateSelectedPassenger(newPassagers);
                    }
                    setComfirmBntShow();
                }

                // The picker sets data_delect to ask for a reload of the passenger list from the
                // presenter.
                boolean inReFresh = data.getBooleanExtra("data_delect", false);
                LogUtils.d("onBackPressedds", "inReFresh = " + inReFresh);
                if (inReFresh) {
                    mPresenter.queryPassenger();
                }

            }

        }
    }


    /**
     * Selects the listed passenger whose ID matches the first chosen one and deselects the rest,
     * then puts chosen passengers not yet listed at the front. Finally it trims the list to four
     * from the end.
     */
    private void updateSelectedPassenger(List<ShuttlePassenger> selectedPassenagers) {
        for (ShuttlePassenger passenger : mPassengerList) {
            if (passenger.passengerId.equals(selectedPassenagers.get(0).passengerId)) {
                passenger.isSelected = true;

                // Details are copied from mPassenger, so the caller has to set it to the first
                // chosen passenger before calling.
                passenger.faceImgUrl = mPassenger.faceImgUrl;
                passenger.name = mPassenger.name;
                passenger.remark = mPassenger.remark;
                passenger.idCard = mPassenger.idCard;
                passenger.idCardType = mPassenger.idCardType;
            } else {
                passenger.isSelected = false;
            }
        }
        // 添加选中的人
        List<ShuttlePassenger> shuttlePassengers = new ArrayList<>();
        for (ShuttlePassenger newPassenager : selectedPassenagers) {
            boolean isExist = false;
            for (ShuttlePassenger item : mPassengerList) {
                if (newPassenager.passengerId.equals(item.passengerId)) {
                    isExist = true;
                }
            }
            if (!isExist) {
                // Inserting each at index 0 reverses their order. Example: new passengers A then B
                // end up as B, A ahead of the existing ones.
                shuttlePassengers.add(0, newPassenager);
            }
        }


        if (shuttlePassengers.size() > 0) {
            mPassengerList.addAll(0, shuttlePassengers);
        }
        // Removes from the back until four remain, so passengers just added at the front are kept.
        if (mPassengerList.size() > 4) {
            // 从最后开始删除
            for (int i = mPassengerList.size() - 1; i > 3; i--) {
                mPassengerList.remove(i);
            }
        }
        passengerAdapter.notifyDataSetChanged();

    }

    // 设置价格
    private void setPrices() {
        // Totals only once a period ticket and calendar months exist; otherwise the count and
        // price views are left as they are.
        if (mPeriodTicket != null) {
            if (mCalendarsByMonth == null || mCalendarsByMonth.isEmpty()) {
                return;
            }
            int count = 0;
            // Counts days in ticketStatus 1 across all months; the loop in queryCreateTime also
            // sends status 3 days, but those are not counted here.
            for (CalendarByMonthBean calendarByMonthBean : mCalendarsByMonth) {
                List<ShuttleCalendar> shuttleCalendarList = calendarByMonthBean.periodTicketCalendars;
                for (ShuttleCalendar shuttleCalendar : shuttleCalendarList) {
                    if (shuttleCalendar.ticketStatus == 1) {
                        //购票
                        count++;
                    }
                }
            }
            // Return-trip day count and total come from the return condition when it has
            // calendars, and are zero otherwise.
            int reverseCount = 0;
            double rPrice = 0;
            if (reverseCondition != null && reverseCondition.ticketCalendars != null) {
                reverseCount = reverseCondition.ticketCalendars.size();
                rPrice = reverseCondition.getTotalPrice();
            }

            mTicketCountView.setText("已选 " + (reverseCount + count) + " 张");
            // The discount price is divided by 100 and formatted to two decimals. Example: 1250
            // with passengerNum 1 and no return gives "12.50".
            double price = mPeriodTicket.getDiscountPrice() / 100.0;
            int passengerNum = mCondition.passengerNum;
            // Only above one passenger is the price multiplied by passengers and days and the
            // return total by passengers. Example: 1250, 2 passengers and 3 days would give 75.00.
            if (passengerNum > 1) {
                price = price * passengerNum * count;
                rPrice *= passengerNum;
            }
            textPrice(StringUtils.formatDouble2(price + rPrice));
        }
    }

    /**
     * "总价:" has three characters, so the spans run from index 3 to just before the final "元",
     * making only the amount bold, blue and double size. Example: "总价:12.50元" styles "12.50".
     */
    private void textPrice(String str) {
        String temp = "总价:" + str + "元";
        SpannableString spannableString = new SpannableString(temp);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, temp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_1B6FFF)), 3, temp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(2f), 3, temp.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spannableString);

    }

    private void showWarritDialog(ShuttleLine lineBaseInfo) {
        // Without registration required (passengerRegistration not 1), or without line info, the
        // purchase goes straight on.
        if (lineBaseInfo == null || mLineDetail.passengerRegistration != 1) {
            buyTicket();
            return;
        }
        String warritMsg = "";
        int type = 0;
        // Only the first missing method is asked about: face image, then IC/NFC card, then QR
        // code. Face is asked when faceImgStatus is null or not 2; the card and QR checks ask when
        // the passenger's value is empty.
        if (lineBaseInfo.checkFace != null && lineBaseInfo.checkFace == 1 && (mPassenger != null && (mPassenger.faceImgStatus == null || mPassenger.faceImgStatus != 2))) {
            //人脸
            warritMsg = "当前线路可进行人脸验票，是否上传人脸图片";
            type = 1;
        } else if (lineBaseInfo.checkIcNfc != null && lineBaseInfo.checkIcNfc == 1 && mPassenger != null && TextUtils.isEmpty(mPassenger.nfcCard)) {
            //ic
            warritMsg = "当前线路可进行IC卡验票，是否上传IC卡";
            type = 2;
        } else if (lineBaseInfo.checkPassengerQrCode != null && lineBaseInfo.checkPassengerQrCode == 1 && mPassenger != null && TextUtils.isEmpty(mPassenger.qrcodeStr)) {
            //二维码
            warritMsg = "当前线路可进行二维码验票，是否生成二维码";
            type = 3;
        }
        int finalType = type;
        // "是" continues the purchase and "否" opens the passenger picker; with nothing missing the
        // purchase continues with no prompt.
        if (finalType > 0) {
            new Dialogs().showCommonDialog(this, "温馨提示", new SpanUtils(this).append(warritMsg).create(), "是", "否", v -> {
                buyTicket();
            }, v -> {
                addMorePassenger();
            });
        } else {
            buyTicket();
        }

    }

    private void buyTicket() {
        // The no-refund reminder shows unless the user ticked "don't show again" or the line
        // allows student refunds (enableStudentRefund 1).
        if (!DBUtils.read("key_buy_return_ticket_dialog", Boolean.FALSE) && mLineDetail.enableStudentRefund != 1) {
            showDialog();
        } else {
            // When a payment agreement exists its dialog places the order, so the direct call is
            // skipped.
            if (showReaderProcice()) return;
            createOrder();
        }
    }

    /**
     * 购票后不能退票的提醒弹窗
     */
    private void showDialog() {
        // A non-cancelable dialog; confirming stores the checkbox choice before going on to the
        // agreement or the order.
        CenterDialog dialog = new CenterDialog.Builder(this).setContentView(R.layout.dialog_shuttle_buy_return).setCancelable(false).build().show();
        CheckBox checkBox = (CheckBox) dialog.getDialog().findViewById(R.id.check_box);
        TextView content = (TextView) dialog.getDialog().findViewById(R.id.dilog_content);
        TextView title = (TextView) dialog.getDialog().findViewById(R.id.dialog_title);
        title.setText("购票提醒");
        content.setText("该车票购买后不能退票，确认继续购票吗？");

        dialog.getDialog().findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.getDialog().dismiss());
        dialog.getDialog().findViewById(R.id.btn_confirm)
                .setOnClickListener(v -> {
                    // The flag is written only when ticked, so an unticked confirm shows the
                    // reminder again next time.
                    if (checkBox.isChecked()) DBUtils.write("key_buy_return_ticket_dialog", Boolean.TRUE);
                    dialog.getDialog().dismiss();
                    if (showReaderProcice()) return;
                    createOrder();
                });
    }

    /**
     * 判断有么有天数不够的状况
     */
    public void showPayTips(String day) {
        // Closes the progress dialog and builds the days-short dialog; its button places the order
        // anyway.
        dismissProcessDialog();
        TimeNoEnoughDialog disDialog = new TimeNoEnoughDialog(this, "" + mLineId, mLineDetail.lineBaseInfo.lineName, 1, day, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });

    }

    private void createOrder() {
        showProcessDialog();
        // Fills any missing stop on the condition from the selected stops before ordering.
        if (mCondition.onStop == null) mCondition.onStop = mOnStation; // 做一层兼容
        if (mCondition.offStop == null) mCondition.offStop = mOffStation;
        // The return order uses the same passenger count as the outbound one.
        if (reverseCondition != null) reverseCondition.passengerNum = mCondition.passengerNum;
        mPresenter.createOrder(mCondition, reverseCondition);
    }

    private boolean showReaderProcice() {
        // Returns false with no agreement text. Otherwise it shows the agreement for showSeconds
        // and returns true, and the dialog's listener places the order.
        if (TextUtils.isEmpty(mLineDetail.paymentAgreement)) return false;
        mSchoolNoticsDialog = new SchoolNoticsDialog(this, mLineDetail.showSeconds, mLineDetail.paymentAgreement);
        mSchoolNoticsDialog.setListener(() -> createOrder());
        mSchoolNoticsDialog.show();
        return true;
    }

    /**
     * 显示线路支持的验票类型
     *
     * @param lineBaseInfo 线路信息
     */
    private void setSupportLable(ShuttleLine lineBaseInfo) {
        if (lineBaseInfo == null) {
            return;
        }
        // "支持: " is four characters long, so a length above four means at least one method was
        // added. The trailing "、" is cut before the suffix. Example: QR only gives "支持: 二维码 验票，…".
        String checkerStr = "支持: ";
        if (lineBaseInfo.checkPassengerQrCode != null && lineBaseInfo.checkPassengerQrCode == 1) {
            checkerStr = checkerStr + "二维码、";
        }
        if (lineBaseInfo.checkFace != null && lineBaseInfo.checkFace == 1) {
            checkerStr = checkerStr + "人脸识别、";
        }
        if (lineBaseInfo.checkIcNfc != null && lineBaseInfo.checkIcNfc == 1) {
            checkerStr = checkerStr + "IC/NFC、";
        }

        // With no method enabled, the label is hidden.
        if (checkerStr.length() > 4) {
            checkerStr = checkerStr.substring(0, checkerStr.length() - 1);
            checkerStr = checkerStr + " 验票，注：乘车人信息需提前上传相关信息";
            mTvNoticLable.setText(checkerStr);
            mTvNoticLable.setVisibility(View.VISIBLE);
        } else {
            mTvNoticLable.setVisibility(View.GONE);
        }

    }

}
