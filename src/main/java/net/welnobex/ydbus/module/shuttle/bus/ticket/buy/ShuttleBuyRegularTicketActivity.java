/*
 * Order page for multi-day shuttle tickets. It reads a schedule list, boarding and alighting
 * stops, line info, a preferred schedule time and a passenger id from the launching intent, then
 * lets the user pick a schedule, a ticket type and stops. showProcessData picks the first schedule
 * and ticket, and the schedule and ticket click listeners repeat the same steps. Each path ends by
 * refreshing stop labels, price text and the confirm button from shared fields:
 * currentShuttleSchedule, currentPeriodTicket, mOnStation and mOffStation. Confirming fills
 * mCondition and calls the presenter, whose callbacks open the payment screens or the ticket page.
 */
package net.welnobex.ydbus.module.shuttle.bus.ticket.buy;

import android.app.Activity;
import android.content.Intent;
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

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicket;
import net.welnobex.ydbus.bean.apibean.shuttle.PeriodTicketCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ReverseStation;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttlePeriodLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.dialog.TimeNoEnoughDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayOldActivity;
import net.welnobex.ydbus.module.shuttle.bus.search.result.BusClassesAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.StationSelectDialog;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;

/**
 * 多日票下单页面
 */
public class ShuttleBuyRegularTicketActivity extends AppBaseActivity<ShuttleBuyRegularTicketContract.IShuttleBuyRegularTicketView, ShuttleBuyRegularTicketContract.IShuttleBuyRegularTicketPresenter> implements ShuttleBuyRegularTicketContract.IShuttleBuyRegularTicketView {

    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.tv_line_no)
    TextView tvLineNo;
    @BindView(R.id.tv_ticket_count)
    TextView mTicketCountView;
    @BindView(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation;
    @BindView(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation;
    @BindView(R.id.buy_ticket_up_time)
    TextView mUpTime;
    @BindView(R.id.buy_ticket_tv_down_time)
    TextView mTvDownTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.buy_ticket_ll_week_label)
    LinearLayout mLlWeekLabel;
    @BindView(R.id.btn_confirm)
    TextView mConfirmView;
    @BindView(R.id.classes_recyclerView)
    RecyclerView mClassRecyclerView;
    @BindView(R.id.ticket_recyclerView)
    RecyclerView mTickRecyclerView;
    @BindView(R.id.buy_ticket_calendar)
    RecyclerView mTickCalendarRecyclerView;
    @BindView(R.id.buy_ticket_classe_lable)
    TextView tvClasseLable;
    @BindView(R.id.layout_scheduler)
    View mLayoutSchedule;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Preference key that createOrder reads through DBUtils to decide whether the pay tips dialog
     * comes before pay().
     */
    public static final String ALREADY_SHOW_SPEAL = "already_show_speal";
    /**
     * Order parameters shared across the page: bizType is set in initData, pay() fills the rest,
     * and showOrderSuccess reads linedId back from it.
     */
    private ShuttleBuyTicketCondition mCondition = new ShuttleBuyTicketCondition();//下单需要传的参数
    /**
     * Backing list given to the schedule adapter; the schedule click listener indexes it by
     * adapter position, so it must hold the same items the adapter shows.
     */
    private List<ShuttleSchedule> mShuttleSchedules = new ArrayList<>();//班次数据源
    /**
     * Backing list of the ticket-type adapter; the ticket click listener reads the clicked ticket
     * from it by position.
     */
    private List<PeriodTicket> periodTicketLists = new ArrayList<>();//票种数据源
    private List<PeriodTicketCalendar> mTicketSpecialTimes = new ArrayList<>();//日历数据源
    private BusClassesAdapter mClassesAdapter;
    private ShuttleRegularTicketAdapter mTicketAdapter;
    private TicketCalendarAdapter calendarAdapter;

    /**
     * Schedules passed in through the intent. showProcessData filters this same list object in
     * place, keeping only schedules that have tickets.
     */
    private List<ShuttleSchedule> mShuttleScheduleList;                         //班次-车票对象数据集合
    private ShuttleStop mOnStation;                                             //上车站点
    private ShuttleStop mOffStation;                                            //下车站点
    private ShuttleSchedule currentShuttleSchedule;                             //当前选择的班次时间对象(包含车票数据)
    private List<ShuttleStop> mCurrentStations;                                 //当前选择的班次线路所经过的站点集合
    private PeriodTicket currentPeriodTicket;                                   //当前选择的车票
    private ShuttleLine lineBaseInfo;                                           //线路基本-车牌号信息
    private String classTime;                                                   //当前选择的班次时间
    private TextView toolBarRightView;
    private String passengerId = "";

    /**
     * 打开详情界面
     */
    public static void launch(Activity mContext, ArrayList<ShuttleSchedule> shuttleScheduleList, ShuttleStop mOnStation, ShuttleStop mOffStation, ShuttleLine lineBaseInfo, String classTime, String passengerid) {
        // The extra keys here must match the ones initData reads back.
        Intent intent = new Intent(mContext, ShuttleBuyRegularTicketActivity.class);
        intent.putExtra("data", shuttleScheduleList);
        intent.putExtra("on_station", mOnStation);
        intent.putExtra("off_station", mOffStation);
        intent.putExtra("key_line_info", lineBaseInfo);
        intent.putExtra("class_time", classTime);
        intent.putExtra("key_passenger", passengerid);
        // Request code 234 is the same code onActivityResult checks on this page before closing
        // itself with RESULT_OK.
        mContext.startActivityForResult(intent, 234);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData(Bundle savedInstanceState) {
        mShuttleScheduleList = (List<ShuttleSchedule>) getIntent().getSerializableExtra("data");
        mOnStation = (ShuttleStop) getIntent().getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) getIntent().getSerializableExtra("off_station");
        lineBaseInfo = (ShuttleLine) getIntent().getSerializableExtra("key_line_info");
        classTime = getIntent().getStringExtra("class_time");
        passengerId = getIntent().getStringExtra("key_passenger");
        // initView must run before showProcessData, because showProcessData calls resetData on the
        // adapters that initView creates.
        initView();
        initAdapterListener();
        showProcessData();
        // bizType is set before the notice request and is later used in the passenger notice URL
        // built in initView's click handler.
        mCondition.bizType = lineBaseInfo.bizType;
        mPresenter.getPassengerNotice(mCondition);
    }

    private void initView() {
        requestBaseInit(mToolbar, getPageTitle());
        // The "乘车须知" button starts hidden; showPassengerNotice makes it visible only when the
        // server returns status 1.
        toolBarRightView = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "乘车须知");
        toolBarRightView.setTextColor(getResources().getColor(R.color.main_color_normal));
        toolBarRightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtil.goWeb(ShuttleBuyRegularTicketActivity.this, "乘车须知", ConfigParameter.H5_SHUTTLE_PASSENGER_NOTICE + "?bizType=" + mCondition.bizType + "&cityId=" + mCondition.getCityId());
            }
        });
        toolBarRightView.setVisibility(View.GONE);

        // Adds one header cell per week label. Each cell has width 0 and weight 1, so the labels
        // share the row evenly above the calendar grid.
        String[] weekLabel = getResources().getStringArray(R.array.week_label);
        for (int i = 0; i < weekLabel.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvDate.getPaint().setFakeBoldText(true);
            tvDate.setText(weekLabel[i]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);
            mLlWeekLabel.addView(view);
        }

        //班次recyclerView
        LinearLayoutManager classesLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        classesLayoutManager.setAutoMeasureEnabled(true);
        classesLayoutManager.setSmoothScrollbarEnabled(true);
        mClassRecyclerView.setLayoutManager(classesLayoutManager);
        mClassRecyclerView.setNestedScrollingEnabled(false);
        mClassesAdapter = new BusClassesAdapter(mShuttleSchedules);
        // Both adapters fall back to mode 0 when no line info was passed.
        mClassesAdapter.setMode(lineBaseInfo == null ? 0 : lineBaseInfo.mode);
        mClassRecyclerView.addItemDecoration(new DrawableDivider(mClassesAdapter));
        mClassRecyclerView.setAdapter(mClassesAdapter);

        //票种recyclerView
        LinearLayoutManager ticketLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mTickRecyclerView.setLayoutManager(ticketLayoutManager);
        mTicketAdapter = new ShuttleRegularTicketAdapter(periodTicketLists);
        mTicketAdapter.setMode(lineBaseInfo == null ? 0 : lineBaseInfo.mode);
        mTickRecyclerView.setAdapter(mTicketAdapter);
        mTickRecyclerView.addItemDecoration(new DrawableDivider(mTicketAdapter));

        //票种具体日期（日历）recyclerView
        GridLayoutManager calendarRecyclerViewGridLayoutManager = new GridLayoutManager(this, 7);
        calendarRecyclerViewGridLayoutManager.setAutoMeasureEnabled(true);
        calendarRecyclerViewGridLayoutManager.setSmoothScrollbarEnabled(true);
        mTickCalendarRecyclerView.setLayoutManager(calendarRecyclerViewGridLayoutManager);
        mTickCalendarRecyclerView.setNestedScrollingEnabled(false);
        calendarAdapter = new TicketCalendarAdapter(mTicketSpecialTimes);
        mTickCalendarRecyclerView.setAdapter(calendarAdapter);
        // For mode 10 the schedule label text is changed; the same mode also hides arrival times
        // in setOnLayout and setOffLayout.
        if (lineBaseInfo != null && lineBaseInfo.mode == 10) {
            tvClasseLable.setText("班次:");
        }
    }

    private void initAdapterListener() {
        // Schedule selection repeats the initial setup in showProcessData for the tapped schedule:
        // clear all flags, select one, pick its first ticket, then refresh the calendar, stops,
        // price and confirm button.
        mClassesAdapter.setOnRecyclerViewItemChildClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerViewAdapter adapter, View view, int position) {
                //班次选择事件监听
                for (ShuttleSchedule classes : mShuttleSchedules) {
                    classes.isSelected = false;
                }
                currentShuttleSchedule = mShuttleSchedules.get(position);
                currentShuttleSchedule.isSelected = true;
                mClassesAdapter.notifyDataSetChanged();
                //用新的班次更新其他的东西
                mCurrentStations = currentShuttleSchedule.lineStopDetailInfo;
                //判空处理
                if (currentShuttleSchedule.periodTicketList.isEmpty()) {
                    // With no tickets, the ticket list, calendar, price and confirm button keep
                    // showing the previous schedule's state.
                    return;
                }
                //默认选择第一个票种
                for (PeriodTicket ticket : currentShuttleSchedule.periodTicketList) {
                    ticket.isSelected = false;
                }
                currentPeriodTicket = currentShuttleSchedule.periodTicketList.get(0);
                currentPeriodTicket.isSelected = true;
                // Counting from 1, every even position gets period type 1. For three tickets only
                // the second is changed, and the first and third keep their own value.
                int i = 1;
                if (currentShuttleSchedule.periodTicketList != null) {
                    for (PeriodTicket ticket : currentShuttleSchedule.periodTicketList) {
                        if (i % 2 == 0) {
                            ticket.setPeriodType(1);
                        }
                        i++;
                    }
                    mTicketAdapter.resetData(currentShuttleSchedule.periodTicketList);
                }
                calendarAdapter.setSaleStatusAndPeriodType(currentPeriodTicket.getSaleStatus());
                calendarAdapter.resetData(currentPeriodTicket.getPeriodTicketCalendars());
                //切换班次后更新匹配对应的上下车地点
                initOnOffStation();
                updateTextPrice();
                updateDateConfirmView();
            }
        });
        // Ticket selection keeps the schedule and stops and only rebuilds the calendar, price and
        // confirm state for the tapped ticket.
        mTicketAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //票种选择事件监听
                for (PeriodTicket ticket : periodTicketLists) {
                    ticket.isSelected = false;
                }
                currentPeriodTicket = periodTicketLists.get(position);
                currentPeriodTicket.isSelected = true;
                mTicketAdapter.notifyDataSetChanged();
                // The calendar adapter needs the sale status before resetData, so the new days are
                // drawn with the current ticket's status.
                calendarAdapter.setSaleStatusAndPeriodType(currentPeriodTicket.getSaleStatus());
                calendarAdapter.resetData(currentPeriodTicket.getPeriodTicketCalendars());
                updateTextPrice();
                updateDateConfirmView();
            }
        });
    }

    /**
     * 更新该班次的上下车站点
     */
    private void initOnOffStation() {
        // Replaces each chosen stop with the stop of the same stopId in the current schedule's
        // stop list, so arrival times shown come from the selected schedule. If no stop matches,
        // the old stop and its labels stay unchanged.
        if (mOnStation != null) {
            for (ShuttleStop station : mCurrentStations) {
                if (mOnStation.stopId.equals(station.stopId)) {
                    mOnStation = station;
                    setOnLayout(mOnStation);
                    break;
                }
            }
        }
        if (mOffStation != null) {
            for (ShuttleStop station : mCurrentStations) {
                if (mOffStation.stopId.equals(station.stopId)) {
                    mOffStation = station;
                    setOffLayout(mOffStation);
                    break;
                }
            }
        }
    }

    /**
     * 当前页面初始数据的加载
     */
    private void showProcessData() {
        //设置线路数据
        tvLineNo.setText(lineBaseInfo.lineName);

        // Drops schedules without period tickets and clears every selection flag, then refills the
        // intent list in place, so later indexes refer to the filtered list.
        List<ShuttleSchedule> list = new ArrayList<>();
        for (ShuttleSchedule sh : mShuttleScheduleList) {
            if (!sh.periodTicketList.isEmpty()) {
                sh.isSelected = false;
                list.add(sh);
            }
        }

        mShuttleScheduleList.clear();
        mShuttleScheduleList.addAll(list);

        // Index 0 is kept when classTime is empty or matches no schedule. With times "07:30" and
        // "08:00" and classTime "08:00", index becomes 1.
        int index = 0;
        for (int i = 0; i < mShuttleScheduleList.size(); i++) {
            if (!TextUtils.isEmpty(classTime) && mShuttleScheduleList.get(i).time.equals(classTime)) {
                index = i;
                break;
            }
        }

        if (mShuttleScheduleList.get(index).calendar != null) {
            // Shows the year and month of the first calendar entry whose inventory is above -1.
            for (ShuttleCalendar sc : mShuttleScheduleList.get(index).calendar) {
                if (sc.inventory > -1) {
                    tvMonth.setText(sc.getYearAndMonth());
                    break;
                }
            }
        }

        //班次数据设置
        currentShuttleSchedule = mShuttleScheduleList.get(index);
        currentShuttleSchedule.isSelected = true;
        mCurrentStations = currentShuttleSchedule.lineStopDetailInfo;

        //班次只有一个及以下时隐藏班次选择
        if (mShuttleScheduleList.size() <= 1) {
            mLayoutSchedule.setVisibility(View.GONE);
        }

        initOnOffStation();

        mClassesAdapter.resetData(mShuttleScheduleList);

        //班次的车票可能为空
        if (currentShuttleSchedule.periodTicketList.isEmpty()) {
            return;
        }

        currentPeriodTicket = currentShuttleSchedule.periodTicketList.get(0);
        currentPeriodTicket.isSelected = true;
        int i = 1;
        if (currentShuttleSchedule.periodTicketList != null) {
            for (PeriodTicket ticket : currentShuttleSchedule.periodTicketList) {
                if (i % 2 == 0) {
                    ticket.setPeriodType(1);
                }
                i++;
            }
            mTicketAdapter.resetData(currentShuttleSchedule.periodTicketList);
        }
        calendarAdapter.setSaleStatusAndPeriodType(currentPeriodTicket.getSaleStatus());
        // The empty view is attached once here, so the calendar shows it whenever a ticket has no
        // calendar days.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.module_shuttle_buy_ticket_empty, null);
        calendarAdapter.setEmptyView(emptyView);
        calendarAdapter.resetData(currentPeriodTicket.getPeriodTicketCalendars());
        updateTextPrice();
        updateDateConfirmView();
    }

    /**
     * 设置上车点数据
     */
    private void setOnLayout(ShuttleStop onStation) {
        if (onStation == null) {
            mTvUpStation.setText("");
            mUpTime.setText("");
        } else {
            // The first stop of the schedule shows its arrival time as is, and any later stop gets
            // the "预计 " prefix. Mode 10 lines show no time at all.
            if (lineBaseInfo != null && lineBaseInfo.mode != 10) {
                ShuttleStop nearestStops = mCurrentStations.get(0);
                if (onStation.stopId.equals(nearestStops.stopId)) {
                    mUpTime.setText(mOnStation.getArrivalTime());
                } else {
                    mUpTime.setText("预计 " + mOnStation.getArrivalTime());
                }
            } else {
                mUpTime.setText("");
            }
            mTvUpStation.setText(mOnStation.stopName);
        }
    }

    /**
     * 设置下车点数据
     */
    private void setOffLayout(ShuttleStop offStation) {
        // The alighting time always carries the "预计 " prefix unless the line is mode 10, which
        // shows no time.
        if (offStation == null) {
            mTvDownStation.setText("");
            mTvDownTime.setText("");
        } else {
            mTvDownStation.setText(mOffStation.stopName);
            if (lineBaseInfo != null && lineBaseInfo.mode != 10) {
                mTvDownTime.setText("预计 " + mOffStation.getArrivalTime());
            } else {
                mTvDownTime.setText("");
            }
        }
    }

    /**
     * 更新票价信息
     */
    private void updateTextPrice() {
        // Prices come in cents and are divided by 100: discount 800 and origin 1000 give "8.00"
        // and "10.00", which are shown as both discount and original price. An origin of 0, or one
        // not above the discount, shows only the total.
        tvMonth.setText(currentPeriodTicket.getName() + "明细");
        if (currentPeriodTicket.getSaleStatus() == 1) {
            mTicketCountView.setText("已选择 " + currentPeriodTicket.getSelectedTicketNum() + " 张车票");
            float price = (float) currentPeriodTicket.getDiscountPrice() / 100;//售价
            float oldPrice = (float) currentPeriodTicket.getOriginPrice() / 100;//原价
            if (oldPrice <= 0 || (oldPrice > 0 && oldPrice <= price)) {
                textPrice("", NumberUtils.formatDouble2(price));
            } else {
                textPrice(NumberUtils.formatDouble2(oldPrice), NumberUtils.formatDouble2(price));
            }
        } else {
            // Tickets that are not on sale show zero tickets and a total of 0.00, and
            // updateDateConfirmView keeps the button disabled for them.
            mTicketCountView.setText("已选择 0 张车票");
            textPrice("", NumberUtils.formatDouble2(0d));
        }
    }

    /**
     * 更新确定订单按钮
     */
    private void updateDateConfirmView() {
        // The button turns on only when both stop labels have text, both stops are set, a ticket
        // is chosen and its sale status is 1.
        if (TextUtils.isEmpty(mTvUpStation.getText().toString())
                || TextUtils.isEmpty(mTvDownStation.getText().toString())
                || mOnStation == null
                || mOffStation == null
                || currentPeriodTicket == null
                || currentPeriodTicket.getSaleStatus() != 1) {
            mConfirmView.setEnabled(false);
        } else {
            mConfirmView.setEnabled(true);
        }
    }

    /**
     * An empty oldPrice chooses the single total layout. Otherwise it shows discount price and
     * original price side by side.
     */
    private void textPrice(String oldPrice, String price) {
        SpannableString spannableString;
        if (!TextUtils.isEmpty(oldPrice)) {
            String originalPriceText = "原价:" + oldPrice + "元";
            String discountPriceText = "优惠价:" + price + "元";
            String str = discountPriceText + "   " + originalPriceText;
            spannableString = new SpannableString(str);
            // Colours everything after the discount text, including the three separator spaces,
            // with the secondary font colour.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_block)), discountPriceText.length(), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The strikethrough starts after the three separator spaces and stops before the
            // trailing "元". With price "8.00" and old price "10.00", discountPriceText is
            // "优惠价:8.00元" (9 chars), str is 21 chars, and the span 12..20 covers "原价:10.00".
            spannableString.setSpan(new StrikethroughSpan(), discountPriceText.length() + 3, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //优惠价颜色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 4, discountPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //优惠价大小号
            spannableString.setSpan(new RelativeSizeSpan(1.4f), 4, discountPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //优惠价加粗
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 4, discountPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //优惠价标签颜色
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String str = "共计:" + price + "元";
            spannableString = new SpannableString(str);
            // "共计:" is three characters, so 3 up to length minus 1 covers the number. For
            // "共计:8.00元" (8 characters) the span is 3..7, which is "8.00".
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 3, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.4f), 3, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 3, str.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvPrice.setText(spannableString);
    }

    /**
     * 点击下单按钮
     */
    private void createOrder() {
        // If the stored flag is true, the order goes straight to pay(). Otherwise the tips dialog
        // runs pay() from its button callback.
        boolean alreadyShow = DBUtils.read(ALREADY_SHOW_SPEAL, false);
        if (alreadyShow) {
            pay();
        } else {
            showPayTips();
        }
    }

    @OnClick({R.id.layout_start_station, R.id.layout_end_station, R.id.btn_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_start_station:
                showUpStationDialog();
                break;
            case R.id.layout_end_station:
                showOffStationDialog();
                break;
            case R.id.btn_confirm:
                createOrder();
                break;
        }
    }

    public void showPayTips() {
        dismissProcessDialog();
        // The pay tips dialog receives the line id, the line name and its own fixed values, and
        // its click listener starts payment.
        new TimeNoEnoughDialog(this, lineBaseInfo.lineId + "", lineBaseInfo.lineName, 2, "30分钟", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
    }

    /**
     * 弹框展示上车站点列表
     */
    private void showUpStationDialog() {
        // Offers only stops with seqNo below the current alighting stop, so boarding always comes
        // before alighting. With alighting seqNo 5, stops 1 to 4 are listed.
        List<ShuttleStop> stationList = new ArrayList<>();
        for (ShuttleStop ss : mCurrentStations) {
            if (ss.seqNo < mOffStation.seqNo) {
                stationList.add(ss);
            }
        }
        // The last argument is true unless line info exists with mode 10, the same mode that hides
        // arrival times.
        StationSelectDialog dialog = new StationSelectDialog(ShuttleBuyRegularTicketActivity.this, stationList, mOnStation, true, lineBaseInfo == null ? true : (lineBaseInfo.mode != 10 ? true : false));
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop data) {
                mOnStation = data;
                setOnLayout(mOnStation);
                updateDateConfirmView();
            }
        });
        dialog.show();
    }

    /**
     * 弹框展示下车站点列表
     */
    private void showOffStationDialog() {
        List<ShuttleStop> stationList = new ArrayList<>();
        for (ShuttleStop ss : mCurrentStations) {
            // Offers only stops after the current boarding stop by seqNo, keeping the same order
            // rule as the boarding dialog.
            if (ss.seqNo > mOnStation.seqNo) {
                stationList.add(ss);
            }
        }
        StationSelectDialog dialog = new StationSelectDialog(ShuttleBuyRegularTicketActivity.this, stationList, mOffStation, false, lineBaseInfo == null ? true : (lineBaseInfo.mode != 10 ? true : false));
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop data) {
                mOffStation = data;
                setOffLayout(mOffStation);
                updateDateConfirmView();
            }
        });
        dialog.show();
    }

    private void pay() {
        //支付
        showProcessDialog();
        StringBuilder builder = new StringBuilder("");
        // Collects the schedule ids of calendar days with stock above zero, each followed by a
        // comma. Ids 11 and 12 give "11,12,", and sold-out days are left out.
        for (PeriodTicketCalendar periodTicketCalendar : currentPeriodTicket.getPeriodTicketCalendars()) {
            if (periodTicketCalendar.getInventory() > 0) {
                builder.append(periodTicketCalendar.getScheduleId()).append(",");
            }
        }
        mCondition.linedId = lineBaseInfo.lineId;
        mCondition.onStop = mOnStation;
        mCondition.offStop = mOffStation;
        mCondition.scheduleTime = currentShuttleSchedule.time;
        // Multi-day orders always carry one passenger, the id given by the launching intent.
        mCondition.passengerNum = 1;
        mCondition.passengerIds = passengerId;
        mCondition.setPeriodId(currentPeriodTicket.getId());
        // Mode 10 lines send an empty schedule id string instead of the collected ids.
        if (lineBaseInfo.mode == 10) {
            mCondition.scheduleIdStr = "";
        } else {
            mCondition.scheduleIdStr = builder.toString();
        }
        // The presenter answers through showMultiLinePreQuerySuccess, which opens the payment page
        // with this same condition.
        mPresenter.createReverseMultiLinePreQuery(mCondition, null);
    }

    @Override
    protected ShuttleBuyRegularTicketContract.IShuttleBuyRegularTicketPresenter initPresenter() {
        return new ShuttleBuyRegularTicketPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void showError(final String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showLineSuccess(ShuttlePeriodLineDetail linesDetail) {

    }

    @Override
    public void matchLineSuccess(ReverseStation reverseStation) {

    }

    @Override
    public void matchLineFailed(String msg) {

    }

    @Override
    public void showLineFailed(String msg) {

    }

    @Override
    public void showPayment(STPayment data) {
        // This local condition hides the field of the same name, so the order condition stays
        // unchanged. The presenter's confirmation arrives in showConfirmSuccess.
        ShuttlePayCondition mCondition = new ShuttlePayCondition();
        mCondition.orderId = data.orderId;
        mPresenter.confirmPay(mCondition);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, and the page stays open.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 234:
                // Passes success back to the screen that opened this page with the same request
                // code, then closes.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showConfirmSuccess(final ShuttleOrder data) {
        dismissProcessDialog();
        // Only payStatus 1 counts as paid. It opens the ticket page for the order and closes this
        // one, and any other status only shows a failure toast.
        if (data.payStatus == 1) {
            toastMsg("支付成功");
            //跳转到车票页面并关闭当前页面
            ShuttleTicketActivity.launch(this, data.orderId);
            finish();
        } else {
            toastMsg("支付失败");
        }
    }

    @Override
    public void showOrderSuccess(ShuttleOrder data) {
        dismissProcessDialog();
        /*不需要支付*/
        if (data.realPrice <= 0) {
            ShuttlePayCondition condition = new ShuttlePayCondition();
            condition.orderId = data.orderId;
            condition.paymentType = 1;
            condition.userCouponId = data.userCouponId;
            mPresenter.pay(condition);
            return;
        }
        // The order's swithH5Pay flag chooses web payment, built from order fields and the line id
        // stored by pay(). Otherwise it goes to the native payment activity.
        if (data.swithH5Pay) {
            PayTicketOrder order = new PayTicketOrder();
            order.cityId = data.cityId;
            order.companyId = String.valueOf(data.companyId);
            order.orderId = String.valueOf(data.orderId);
            order.bizType = data.bizType;
            order.lineId = mCondition.linedId;
            PayUtils.H5Pay(ShuttleBuyRegularTicketActivity.this, order);
        } else {
            /*进行原生支付*/
            ShuttlePayOldActivity.launch(this, data.orderId);
        }
    }

    @Override
    public void showMultiLinePreQuerySuccess(ShuttleOrder data) {
        dismissProcessDialog();
        // Hands both the pre-query result and the filled order condition to the payment page.
        ShuttlePayActivity.launch(this, data, mCondition, null, false);
    }

    @Override
    public void showPassengerNotice(Integer status) {
               /* 0 不显示 1显示*/
        if (status == null) {
            toolBarRightView.setVisibility(View.GONE);
            return;
        }
        switch (status) {
            case 0:
                toolBarRightView.setVisibility(View.GONE);
                break;
            case 1:
                toolBarRightView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected String getPageTitle() {
        return "多日票";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_shuttle_bus_activity_buy_regular_ticket;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

}
