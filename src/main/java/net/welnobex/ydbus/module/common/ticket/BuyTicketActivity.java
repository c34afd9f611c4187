/*
 * Runs the ticket-purchase screen for one line. It checks the launch extras and the login, asks
 * the presenter for the line's ticket data, and renders the calendar of days, the departure-time
 * chips, the boarding and alighting stations, the monthly-ticket strip and, on intercity lines,
 * the passenger chips. After the query returns, onTicketQuery calls initTickets, which auto-clicks
 * the first buyable day; onItemClick then enables that day's chips and clicks the first, and
 * onClick runs selectTime to pick the LinePlan, default stations and price. Selection lives in
 * shared fields (mTicketTimes flags, mPosition, mCurrentLinePlan, currentLineMonthPlan,
 * preDayTicketCount, mSelectMinCanBuyTicketNum), and every price or pay-button refresh reads them,
 * so they must be updated before the refresh runs. pay() checks stations, passengers and the
 * 30-minute departure window, then passes the chosen plans to the presenter's createOrder, whose
 * callbacks open payment or the unpaid order.
 */
package net.welnobex.ydbus.module.common.ticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding3.view.RxView;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.view.recyclerView.flexibledivider.DrawableDivider;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener;

import io.reactivex.functions.Consumer;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import net.welnobex.model.DateTimeUtils;
import net.welnobex.model.entity.LinePlan;
import net.welnobex.model.entity.RouteStation;
import net.welnobex.model.table.Route;
import net.welnobex.model.table.UserOrder;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.QueryTicketResponse;
import net.welnobex.ydbus.api.response.QueryTicketResponse.Body;
import net.welnobex.ydbus.api.response.QueryTicketResponse.LineMonthPlan;
import net.welnobex.ydbus.api.response.QueryTicketResponse.TimeLinePlan;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.response.LonglinePassenger;
import net.welnobex.ydbus.bean.localbean.TicketClass;
import net.welnobex.ydbus.bean.localbean.TicketTime;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.base.Constant;
import net.welnobex.ydbus.module.common.browser.WebBrowserActivity;
import net.welnobex.ydbus.module.common.pay.PayActivity;
import net.welnobex.ydbus.module.common.ticket.dialog.SeatTypeInstructionDialog;
import net.welnobex.ydbus.module.common.ticket.dialog.StationSelectDialog;
import net.welnobex.ydbus.module.longline.passenger.PassengerActivity;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.module.user.order.detail.UserOrderDetailActivity;
import net.welnobex.ydbus.utils.CommonUtils;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.FlowLayout;
import net.welnobex.ydbus.widget.SelectCountView;
import net.welnobex.ydbus.widget.SelectCountView.OnCountChangeListener;

/**
 * Serves as the presenter's view and as click listener for both the calendar adapter (onItemClick)
 * and the departure and passenger chips (onClick); onClick tells the two kinds of chip apart by
 * the type of the chip's tag.
 */
public class BuyTicketActivity extends AppBaseActivity<BuyTicketContract.IBuyTicketView, BuyTicketContract.IBuyTicketPresenter> implements BuyTicketContract.IBuyTicketView, Constant, OnClickListener, OnRecyclerViewItemClickListener {


    @BindView(R.id.startStationNameView)
    TextView startStationNameView;

    @BindView(R.id.endStationNameView)
    TextView endStationNameView;


    /**
     * Holds one chip per departure time, built by addTimeClass; updateTicketClass and onClick cast
     * its children to TextView and match them by their shown text.
     */
    @BindView(R.id.buy_ticket_fl_lineplan)
    FlowLayout mFlLineplan;


    @BindView(R.id.buy_ticket_ll_select_count)
    LinearLayout mLlSelectCount;


    @BindView(R.id.buy_ticket_select_count)
    SelectCountView mSelectCount;


    @BindView(R.id.buy_ticket_tv_month)
    TextView mTvMonth;

    @BindView(R.id.buy_ticket_ll_week_label)
    LinearLayout mLlWeekLabel;

    @BindView(R.id.buy_ticket_list)
    RecyclerView mList; // 日历列表

    @BindView(R.id.buy_ticket_tv_line_name)
    TextView mTvLineName; // 线路名称

    @BindView(R.id.buy_ticket_tv_line_type)
    TextView mTvLineType; // 线路类型

    @BindView(R.id.buy_ticket_tv_end_station)
    TextView mTvEndStation; // 终点站

    @BindView(R.id.buy_ticket_tv_start_station)
    TextView mTvStartStation; // 起点站

    @BindView(R.id.buy_ticket_tv_price)
    TextView mTvPrice; // 单张票价格

    @BindView(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation; // 上车站点

    @BindView(R.id.buy_ticket_up_time)
    TextView mUpTime;

    @BindView(R.id.layout_start_station)
    RelativeLayout mLayoutStartStation;

    @BindView(R.id.layout_start_station_tips)
    View mLayoutStartStationTips;

    @BindView(R.id.layout_end_station_tips)
    View mLayoutEndStationTips;

    @BindView(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation; // 下车站点

    @BindView(R.id.buy_ticket_tv_down_time)
    TextView mTvDownTime;

    @BindView(R.id.layout_end_station)
    RelativeLayout mLayoutEndStation;


    @BindView(R.id.buy_ticket_tv_order_info)
    TextView mTvOrderInfo; // 订单总价

    @BindView(R.id.buy_ticket_tv_go_pay)
    TextView mTvGoPay; // 前往支付按钮

    @BindView(R.id.tv_line_no)
    TextView tvLineNo;  // 线路 编号

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    // 底部空白view
    @BindView(R.id.bottom_space_view)
    View bottomSpaceView;

    @BindView(R.id.long_line_passenger_layout)
    View passengerLayout;//乘车人


    /**
     * Chip i here lines up with passengerList index i, and the passenger branch of onClick relies
     * on that when it toggles a selection.
     */
    @BindView(R.id.long_line_passenger_flow)
    FlowLayout passengerFlow;

    @BindView(R.id.long_line_passenger_line_view)
    View longlinePassengerLineView;// 乘车人分割线

    @BindView(R.id.buy_ticket_people_num_hint)
    TextView buyTicketPeopleNumHint;

    @BindView(R.id.month_ticket_layout)
    View monthTicketLayout;

    @BindView(R.id.month_ticket_recyclerView)
    RecyclerView monthTicketRecycleView;//月票

    private MonthTicketAdapter monthTicketAdapter;

    /**
     * The month item click handler reads this list by the adapter position it receives.
     */
    private List<LineMonthPlan> monthTickets = new ArrayList<>();

    //已选月票
    private LineMonthPlan currentLineMonthPlan;


    private TicketPurchaseAdapter mTicketAdapter;

    /**
     * The calendar's day list, handed to the adapter when it is built; its isSelected and
     * ticketCount flags are the selection state that pricing, order building and the hint logic
     * read.
     */
    private List<TicketTime> mTicketTimes = new ArrayList<>();

    /**
     * Optional extra, null when the launcher didn't supply one; it is passed unchanged to
     * loadLineTicketInfo and createOrder.
     */
    private String mChannelId;

    private String mLineId; // 线路 ID

    private LinePlan mCurrentLinePlan; // 当前选择的班次
    private RouteStation mOnStation;  // 上车站点
    private RouteStation mOffStation; // 下车站点
    /**
     * Holds the chip's shown text, which the 30-minute warning dialogs insert into their message.
     */
    private String mStartTime; // 当前选择班次的开始时间

    private List<RouteStation> mCurrentStations; // 当前选择班次时间对应条件(日期、开始时间、结束时间)下的站点信息
    private Route mLine; // 线路信息

    /**
     * selectTime and getSelectedInterCityLinePlan read the day at this index, so onItemClick sets
     * it before it enables that day's chips.
     */
    private int mPosition = 0; // 当前点击定制班次在 RecyclerView 中的位置

    private static final String LINE_ID = "line_id"; // 线路ID

    private boolean mIsFromRefundPage = false; // 用户是否从退票页面进入
    // 长途相关===========================================
    private String contactIds;//长途乘车人contactId
    /**
     * On intercity lines this equals the number of selected passengers and is recounted whenever a
     * passenger chip changes; on other lines it follows the count stepper.
     */
    private int preDayTicketCount = 1;//每日购票张数
    /**
     * Starts at 5, which acts as the per-purchase ceiling. updateTicketLeft lowers it only to the
     * inventory of a selected day's plan marked "shortage"; for example, shortages of 4 and 2
     * seats leave 2.
     */
    private int mSelectMinCanBuyTicketNum = 5;// 所选日期范围中的【班次剩余票数】的最小值
    /**
     * True only when updateTicketLeft lowered the limit; the stepper shows the red shortage hint
     * only while this is set.
     */
    private boolean mSelectMinCanBuyTicketNum_has_change = false; // 上面变量是否有变化
    private boolean passengerLayoutExpand = false;//是否展开乘车人
    private List<LonglinePassenger> passengerList = new ArrayList<>();
    private static int TICKET_TYPE_SINGLE = 0;//单日购票类型
    private static int TICKET_TYPE_MULTI = 1;//多日购票类型
    /**
     * Set in onTicketQuery from allowBuyMultiple; in multi mode setTicketLeftHintStatus may turn a
     * red hint back to normal.
     */
    private int ticketTpye = TICKET_TYPE_SINGLE;//当前购票类型
    /**
     * Chooses which pay() branch runs, and whether a day tap toggles that day (multi) or replaces
     * the selection (single).
     */
    private boolean mCanMultiSelectDate;//是否可选多日

    // 查票返回数据
    private QueryTicketResponse.Body responseData;
    //区别于月票 单程车票的明显提醒
    private int mTicketLeftHintStatus = 1; // 0 red , 1 black , 2 all_single_ticket_limit_red

    /**
     * 跳转至线路班次页面
     */
    public static void launch(Context context, String lineId) {
        // Each launch overload writes extras under the keys that initData reads back; any extra
        // left out arrives there as null.
        Intent intent = new Intent(context, BuyTicketActivity.class);
        intent.putExtra(LINE_ID, lineId);
        context.startActivity(intent);
    }

    public static void launch(Context context, String lineId, String channelId) {
        Intent intent = new Intent(context, BuyTicketActivity.class);
        intent.putExtra(LINE_ID, lineId);
        intent.putExtra("channel_id", channelId);
        context.startActivity(intent);
    }

    public static void launch(Context context, String lineId,
                              RouteStation onStation, RouteStation offStation) {
        Intent intent = new Intent(context, BuyTicketActivity.class);
        intent.putExtra(LINE_ID, lineId);
        // RouteStation goes in as a Serializable extra; initData casts it back, and onTicketQuery
        // swaps it for the matching entry from the server's station list.
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        context.startActivity(intent);
    }

    public static void launch(Context context, String lineId,
                              RouteStation onStation, RouteStation offStation, String channelId) {
        Intent intent = new Intent(context, BuyTicketActivity.class);
        intent.putExtra(LINE_ID, lineId);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("channel_id", channelId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_buy_ticket;
    }

    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_NORMAL;
    }

    @Override
    protected BuyTicketContract.IBuyTicketPresenter initPresenter() {
        // The presenter receives the lifecycle provider and the activity handler; its results come
        // back through the IBuyTicketView methods this class implements.
        return new BuyTicketPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "购票";
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mChannelId = getIntent().getStringExtra("channel_id");
        mLineId = getIntent().getStringExtra(LINE_ID);
        mOnStation = (RouteStation) getIntent().getSerializableExtra("on_station");
        mOffStation = (RouteStation) getIntent().getSerializableExtra("off_station");

        // initView must run before initLoadInventory, because the query callback fills the
        // adapters and the chip rows that initView sets up.
        initView();
        initStationHintSize();
        initLoadInventory();
    }

    private void initView() {
        // Spacing is given in dp and converted to pixels for the screen density.
        mFlLineplan.setHorizontalSpacing(DimensionUtils.dip2px(this, 11.52f));
        mFlLineplan.setVerticalSpacing(DimensionUtils.dip2px(this, 11.52f));
        passengerFlow.setHorizontalSpacing(DimensionUtils.dip2px(this, 8f));
        passengerFlow.setVerticalSpacing(DimensionUtils.dip2px(this, 9f));
        Resources resources = getResources();
        String[] labels = resources.getStringArray(R.array.week_label);

        // Adds one equal-weight label for each entry of week_label, so the labels share the row
        // width evenly.
        for (String label : labels) {
            TextView textView = new TextView(this);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(resources.getColor(R.color.new_text_primary_black));
            textView.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight = 1f;
            textView.setLayoutParams(layoutParams);
            textView.setText(label);
            mLlWeekLabel.addView(textView);
        }

        // Seven columns, so each day cell falls under its weekday label.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        mList.setLayoutManager(layoutManager);
        mTicketAdapter = new TicketPurchaseAdapter(mTicketTimes);
        mTicketAdapter.setOnRecyclerViewItemClickListener(this);
        mList.setAdapter(mTicketAdapter);

        // Keeps the stepper count in preDayTicketCount and applies it either to the selected
        // monthly plan or to every selected day.
        mSelectCount.setOnCountChangeListener(new OnCountChangeListener() {
            @Override
            public void onCountChange(int newCount) {
                // 选择票数改变时回调
                preDayTicketCount = newCount;
                //月票
                if (currentLineMonthPlan != null) {
                    updateMonthPriceView();
                } else {
                    // No days are loaded yet, so there is nothing to price.
                    if (mTicketTimes.size() == 0) {
                        return;
                    }
                    // Every selected day gets the same count; for example, three selected days
                    // with a count of 2 are priced as six tickets in updatePriceView.
                    for (TicketTime time : mTicketTimes) {
                        if (time.isSelected) {
                            time.ticketCount = newCount;
                        }
                    }
                    // The red hint appears only when the count exceeds a lowered shortage limit;
                    // with the default limit of 5 and no shortage it stays normal. This runs
                    // before updatePriceView because that method reads mTicketLeftHintStatus to
                    // decide the pay button.
                    if (newCount > mSelectMinCanBuyTicketNum && mSelectMinCanBuyTicketNum_has_change) {
                        setTicketLeftHintStatus(0);
                    } else {
                        setTicketLeftHintStatus(1);
                    }
                    mTicketAdapter.notifyDataSetChanged();
                    // Skipped until a departure chip has set mCurrentLinePlan.
                    if (mCurrentLinePlan != null) {
                        updatePriceView(mCurrentLinePlan.price, newCount);
                    }
                }

            }
        });

        mLayoutStartStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpStationDialog();
            }
        });
        mLayoutEndStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOffStationDialog();
            }
        });

        // 前往支付按钮点击事件
        RxView.clicks(mTvGoPay).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // throttleFirst passes only the first tap in each one-second window, so a quick
                // double tap calls pay() once.
                pay();
            }
        });

        //月票日历
        LinearLayoutManager monthLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        monthTicketRecycleView.setLayoutManager(monthLayoutManager);
        monthTicketAdapter = new MonthTicketAdapter(monthTickets);
        monthTicketRecycleView.addItemDecoration(new DrawableDivider(monthTicketAdapter));
        monthTicketRecycleView.setAdapter(monthTicketAdapter);
        monthTicketAdapter.setOnRecyclerViewItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A monthly plan whose every day is "shortage" is refused with a sold-out toast; a
                // single day with any other status is enough to continue.
                boolean isAllShortage = true;
                for (LinePlan linePlan : monthTickets.get(position).monthLinePlanList) {
                    if (!"shortage".equals(linePlan.inventoryStatus)) {
                        isAllShortage = false;
                        break;
                    }
                }
                if (isAllShortage) {
                    ToastUtils.showToastCenter(BuyTicketActivity.this, monthTickets.get(position).monthTicketName + "已售罄");
                    return;
                }
                // In the same way, if every day is already "buy", the user holds all of them and
                // the plan is refused.
                boolean isAllBuy = true;
                for (LinePlan linePlan : monthTickets.get(position).monthLinePlanList) {
                    if (!"buy".equals(linePlan.inventoryStatus)) {
                        isAllBuy = false;
                        break;
                    }
                }
                if (isAllBuy) {
                    ToastUtils.showToastCenter(BuyTicketActivity.this, "您已购买车票");
                    return;
                }
                // Monthly plans are single-choice: all are cleared before the tapped one is marked
                // and stored in currentLineMonthPlan.
                for (LineMonthPlan linePlan : monthTickets) {
                    linePlan.isSelected = false;
                }
                LineMonthPlan plan = monthTickets.get(position);
                if (!plan.isSelected) {
                    plan.isSelected = true;
                    currentLineMonthPlan = plan;
                    updateMonthSelectCountView();
                }
                monthTicketAdapter.notifyDataSetChanged();

                // Choosing a monthly plan deselects every calendar day, so day tickets and the
                // monthly ticket are never priced together; onItemClick clears
                // currentLineMonthPlan for the opposite direction.
                for (TicketTime ticketTime : mTicketTimes) {
                    ticketTime.isSelected = false;
                }
                mTicketAdapter.notifyDataSetChanged();
                // Runs last so that it prices the plan just stored.
                updateMonthPriceView();
            }
        });
    }

    /**
     * 初始化站点文字大小
     */
    private void initStationHintSize() {
        // 上车站点点位提示
        SpannableString ss1 = new SpannableString("选择上车站点");
        // The size is 14 with dip set to true, so the hint size is in density-independent pixels.
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(14, true);
        ss1.setSpan(ass1, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvUpStation.setHint(new SpannedString(ss1));

        // 下车站点点位提示
        SpannableString ss2 = new SpannableString("选择下车站点");
        AbsoluteSizeSpan ass2 = new AbsoluteSizeSpan(14, true);
        ss2.setSpan(ass2, 0, ss2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvDownStation.setHint(new SpannedString(ss2));
    }

    /**
     * 重置订单总价并加载线路余票信息
     */
    private void initLoadInventory() {
        // Shows a zero total before anything is loaded; this also reruns after a successful
        // payment, clearing the previous total.
        String price = StringUtils.formatDouble2(0.0);
        String totalPriceStr = getString(R.string.buy_ticket_total_price, 0, price);
        SpannableString ss = new SpannableString(totalPriceStr);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2f);
        // The colour covers everything after the first space in the formatted text, and the 2x
        // size covers exactly the price digits after the full-width colon. Both offsets depend on
        // the buy_ticket_total_price format containing those characters.
        ss.setSpan(foregroundColorSpan, totalPriceStr.indexOf(" ") + 1, totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(relativeSizeSpan, totalPriceStr.indexOf("：") + 1, totalPriceStr.indexOf("：") + 1 + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvOrderInfo.setText(ss);

        // Without a line ID there is nothing to query, so the screen closes.
        if (ValidateUtils.isEmptyText(mLineId)) {
            ToastUtils.showToastCenter(this, "线路ID为空");
            finish();
            return;
        }

        UserKeeper userKeeper = UserKeeper.getInstance();
        // When the user is not logged in, the screen closes and the login screen opens, since the
        // query needs the user ID.
        if (!userKeeper.isLogin()) {
            ToastUtils.showToastCenter(this, "请先登录");
            finish();
            LoginActivity.launch(this);
            return;
        }

        // The progress dialog stays up until onTicketQuery, onTicketQueryNotFound or
        // onTicketQueryError dismisses it.
        showProcessDialog();
        mPresenter.loadLineTicketInfo(mLineId, userKeeper.getUserId(), mChannelId);
    }

    /**
     * 添加线路平班类型
     */
    private void addTimeClass(List<TimeLinePlan> classTimes) {
        // An empty plan list ends the flow with the no-plan dialog, which finishes the activity.
        if (ValidateUtils.isEmptyList(classTimes)) {
            showNotLinePlanDialog();
            return;
        }

        List<String> times = new ArrayList<>();
        // Null entries, and entries without a start time, produce no chip.
        for (TimeLinePlan classTime : classTimes) {
            if (classTime == null) {
                continue;
            }
            if (classTime.startTime != null) {
                times.add(classTime.startTime);
            }
        }

        // Old chips are removed, so a reload after payment doesn't duplicate them.
        mFlLineplan.removeAllViews();
        for (String time : times) {
            TextView textView = new TextView(this);
            // The chip shows only the time of day, while its tag keeps the full startTime.
            // updateTicketClass and selectTime match on the shown text, and onClick matches
            // monthly tickets on the tag.
            textView.setText(StringUtils.getHHmmFromDate(time));

            // The rows map enabled and selected to white, enabled and unselected to black, and
            // disabled to grey; the order matters because ColorStateList uses the first matching
            // row.
            int[][] states = new int[][]{
                    {android.R.attr.state_enabled, android.R.attr.state_selected},
                    {android.R.attr.state_enabled, -android.R.attr.state_selected},
                    {-android.R.attr.state_enabled, -android.R.attr.state_selected}
            };

            int[] colors = new int[]{
                    getResources().getColor(R.color.white),
                    getResources().getColor(R.color.new_text_primary_black),
                    Color.parseColor("#c5c5c5")
            };
            ColorStateList list = new ColorStateList(states, colors);

            textView.setTextColor(list);

            // The background follows selection only: blue when selected, light grey otherwise.
            StateListDrawable drawable = new StateListDrawable();
            Drawable d1 = CommonUtils.genarateRectDrawable(getResources().getColor(R.color.new_primary_blue), 9.6f);
            drawable.addState(new int[]{android.R.attr.state_selected}, d1);
            Drawable d2 = CommonUtils.genarateRectDrawable(Color.parseColor("#ededed"), 9.6f);
            drawable.addState(new int[]{-android.R.attr.state_selected}, d2);

            textView.setBackgroundDrawable(drawable);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_route_des_20));
            textView.setLayoutParams(new ViewGroup.LayoutParams(DimensionUtils.dip2px(this, 43.2f), DimensionUtils.dip2px(this, 19.2f)));

            textView.setGravity(Gravity.CENTER);

            // Chips start disabled; updateTicketClass enables only the times that the chosen day
            // offers.
            textView.setEnabled(false);
            textView.setSelected(false);
            textView.setTag(time);
            // Clicks go to this activity's onClick, which treats a String tag as a departure chip.
            textView.setOnClickListener(this);

            mFlLineplan.addView(textView);
        }
    }

    @Override
    public void onCreateOrderSuccess(UserOrder order, String serverTime) {

        dismissProcessDialog();


        // Records the order's creation time from the device clock under create_order_time in the
        // "ydbus" preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("ydbus", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.putLong("create_order_time", System.currentTimeMillis());
        editor.apply();

        long longTime = 0;

        // The server time arrives either as formatted date text (containing '-' or '年') or as
        // epoch milliseconds; any other text makes Long.parseLong throw NumberFormatException.
        if (serverTime.contains("-") || serverTime.contains("年")) {

            longTime = DateTimeUtils.formatyyyyMMddHHmm2Time(serverTime);
        } else {
            longTime = Long.parseLong(serverTime);
        }
        // Payment opens only when an order came back; PayActivity receives the server time
        // converted to milliseconds.
        if (order != null) {
            PayActivity.launch(this, order, longTime);
        }
    }

    @OnClick(R.id.buy_ticket_tv_check_refund_protocol)
    public void refundProtocol() {
        mIsFromRefundPage = true;
        WebBrowserActivity.launchForUrl(this, ConfigParameter.H5_REFUND_RULE, false);
    }

    @Override
    public void onTicketQuery(Body body, List<TicketTime> ticketTimes) {
        // Stored even when null; onClick and updateMonthSelectCountView read it later.
        responseData = body;
        dismissProcessDialog();
        // A null body closes the screen.
        if (body == null) {
            finish();
            return;
        }

        if (ValidateUtils.isEmptyList(body.timeList)) {
            showNotLinePlanDialog();
            return;
        }
        // The month heading uses the first day's date in milliseconds; initTickets later
        // overwrites it with the month of the day it auto-selects.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月", Locale.getDefault());

        // 设置当前月份
        mTvMonth.setText(sdf.format(new Date(ticketTimes.get(0).date)));
        // 设置线路信息
        mLine = body.line;
        tvLineNo.setText(mLine.getLineNoStr());
        startStationNameView.setText(mLine.startStationName);
        endStationNameView.setText(mLine.endStationName);
        mTvLineName.setText(mLine.lineNo);
        // Any lineMode other than "quality" shows the express label.
        int type = "quality".equals(mLine.lineMode) ? R.string.label_line_type_quality : R.string.label_line_type_express;
        mTvLineType.setText(getString(type));
        mTvLineType.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SeatTypeInstructionDialog dialog = new SeatTypeInstructionDialog(BuyTicketActivity.this);
                dialog.show();
            }
        });
        mTvStartStation.setText(mLine.startStationName);
        mTvEndStation.setText(mLine.endStationName);
        // This block sets hint status 2 when multiple counts aren't allowed. The allowBuyMultiple
        // block below always decides ticketTpye and shows the stepper afterwards, so only the hint
        // text from this block remains.
        if (!body.canMultiSelectCount) {
            mLlSelectCount.setVisibility(View.GONE);
            ticketTpye = TICKET_TYPE_SINGLE;
            setTicketLeftHintStatus(2);
        } else {
            mLlSelectCount.setVisibility(View.VISIBLE);
            mSelectCount.setButtonEnable(false);
            ticketTpye = TICKET_TYPE_MULTI;
        }
        // When allowBuyMultiple is 0, the stepper is fixed through the three-argument call with 1;
        // any other value leaves the stepper disabled until a day is chosen.
        if (body.line.allowBuyMultiple == 0) {
            ticketTpye = TICKET_TYPE_SINGLE;
            mLlSelectCount.setVisibility(View.VISIBLE);
            mSelectCount.setButtonEnable(false, false, 1);
        } else {
            ticketTpye = TICKET_TYPE_MULTI;
            mLlSelectCount.setVisibility(View.VISIBLE);
            mSelectCount.setButtonEnable(false);
        }

        // Intercity lines are bought per passenger, so the stepper and monthly tickets are hidden
        // and the passenger list is fetched instead.
        if (mLine.lineType.equals("intercity")) {//城际
            passengerLayout.setVisibility(View.VISIBLE); // 显示乘车人
            mLlSelectCount.setVisibility(View.GONE); // 隐藏选择票数
            mPresenter.getPassengerList();//乘车人
            monthTicketLayout.setVisibility(View.GONE);
        } else {
            passengerLayout.setVisibility(View.GONE);
            monthTicketLayout.setVisibility(View.VISIBLE);
        }

        // 根据线路信息更新
        mCurrentStations = body.timeList.get(0).stationList;
        // Until a departure is chosen, stations come from the first departure. A station passed in
        // the launch intent is replaced by the entry this list reports equal, so later equality
        // checks and shown fields use the server's data; if nothing matches, the passed object is
        // kept but not shown.
        if (mOnStation != null) {
            for (RouteStation station : mCurrentStations) {
                if (mOnStation.equals(station)) {
                    mOnStation = station;
                    setOnLayout(station);
                    break;
                }
            }
        }

        if (mOffStation != null) {
            for (RouteStation station : mCurrentStations) {
                if (mOffStation.equals(station)) {
                    mOffStation = station;
                    setOffLayout(station);
                    break;
                }
            }
        }

        // Must be set before initTickets, which takes both its search rule and onItemClick's
        // behaviour from it.
        mCanMultiSelectDate = body.canMultiSelectDate;

        mTicketAdapter.setCanMultiSelectCount(body.canMultiSelectCount);
        mTicketAdapter.setCanMultiSelectDate(body.canMultiSelectDate);
        mTicketAdapter.resetData(ticketTimes);

        // Chips are built before initTickets because selecting a day enables them and clicks one.
        addTimeClass(body.timeList);
        initTickets();

        // 月票  当前线路票型(初始选中时间)
        if (!ValidateUtils.isEmptyList(body.timeList)) {
            // Monthly tickets start from the first departure's list, and choosing a chip swaps in
            // that departure's list. On non-intercity lines the strip is hidden when this first
            // list is empty.
            monthTicketAdapter.resetData(body.timeList.get(0).lineMonthlyList);
            if (!mLine.lineType.equals("intercity") && ValidateUtils.isEmptyList(body.timeList.get(0).lineMonthlyList)) {
                monthTicketLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onTicketQueryNotFound() {
        dismissProcessDialog();

        showNotLinePlanDialog();
    }

    @Override
    public void onTicketQueryError(String msg) {
        dismissProcessDialog();

        ToastUtils.showToastCenter(this, msg);

        // A query error closes the screen after the toast.
        finish();
    }

    /**
     * 提示暂无班次了
     */
    private void showNotLinePlanDialog() {
        // The dialog can't be cancelled, so the only way out is the button, which also finishes
        // the activity.
        new MaterialDialog.Builder(this).title(R.string.tips).content(R.string.donot_find_any_line_plan).cancelable(false).positiveText(R.string.confirm).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    /**
     * 设置标签
     */
    private void setOnLayout(RouteStation station) {
        // Null clears both fields; otherwise the text comes from mOnStation, and every caller
        // assigns that field before the call.
        if (station == null) {
            mTvUpStation.setText("");
            mUpTime.setText("");
        } else {
            mTvUpStation.setText(mOnStation.stationName);
            mUpTime.setText(mOnStation.arriveTime);
        }
    }

    /**
     * 设置标签
     */
    private void setOffLayout(RouteStation station) {
        // Same rule as setOnLayout, reading mOffStation.
        if (station == null) {
            mTvDownStation.setText("");
            mTvDownTime.setText("");
        } else {
            mTvDownStation.setText(mOffStation.stationName);
            mTvDownTime.setText(mOffStation.arriveTime);
        }
    }


    private void reset() {
        // In single-date mode only the day at mPosition stays selected, overriding the toggle done
        // in onItemClick.
        for (int i = 0; i < mTicketTimes.size(); i++) {
            if (i == mPosition) {
                mTicketTimes.get(i).isSelected = true;
            } else {
                mTicketTimes.get(i).isSelected = false;
            }
        }
    }

    /**
     * 初始化查票信息，显示可以买票的那天
     */
    private void initTickets() {
        // Picks the first day to preselect; -1 means no day is buyable, and then nothing is
        // selected.
        int position = -1;
        if (!mCanMultiSelectDate) {
            // Single-date rule: the first day whose first valid plan has inventory above zero (see
            // ticketLeftCount).
            for (int i = 0; i < mTicketTimes.size(); i++) {
                int inventory = ticketLeftCount(i);
                if (inventory > 0) {
                    position = i;
                    break;
                }
            }
        } else {
            // Multi-date rule: the first day whose first plan isn't already bought ("buy") and
            // still has inventory.
            for (int i = 0; i < mTicketTimes.size(); i++) {
                TicketTime ticketTime = mTicketTimes.get(i);
                List<LinePlan> plans = ticketTime.linePlans;
                if (plans != null && plans.size() > 0) {
                    LinePlan linePlan = ticketTime.linePlans.get(0);
                    if (!"buy".equals(linePlan.inventoryStatus) && linePlan.inventory > 0) {
                        position = i;
                        break;
                    }
                }
            }
        }
        if (position > -1) {
            // A null view is accepted because onItemClick uses only the position.
            onItemClick(null, position);
            SimpleDateFormat sdf = new SimpleDateFormat("MM月", Locale.getDefault());
            mTvMonth.setText(sdf.format(new Date(mTicketTimes.get(position).date)));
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A completed payment reloads the inventory, so remaining seats and "buy" statuses
        // refresh.
        if (requestCode == PayActivity.REQUSET_PAY && resultCode == Activity.RESULT_OK) {
            initLoadInventory();
        }
        if (requestCode == Constant.REQUEST_CODE_BUY_TICKET_TO_PASSENGER) {
            // The passenger screen returns the whole list with its selection flags, and the count
            // and contactIds are rebuilt from it; for example, riders 7 and 9 selected give a
            // count of 2 and "7,9," with a trailing comma. When no data comes back, the list is
            // fetched again.
            if (mLine.lineType.equals("intercity") && resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    passengerList.clear();
                    passengerList.addAll((List<LonglinePassenger>) data.getSerializableExtra("extra_data"));
                    preDayTicketCount = 0;
                    StringBuilder passengers = new StringBuilder();
                    for (LonglinePassenger passenger : passengerList) {
                        if (passenger.isSelected) {
                            preDayTicketCount++;
                            passengers.append(passenger.riderId).append(",");
                        }
                    }
                    contactIds = passengers.toString();
                    // The count and the pay button follow the number of selected passengers; zero
                    // disables paying.
                    mSelectCount.setButtonEnable(true, preDayTicketCount);
                    if (preDayTicketCount > 0) {
                        mTvGoPay.setEnabled(true);
                    } else {
                        mTvGoPay.setEnabled(false);
                    }
                    setPassengerFlow(passengerList, passengerLayoutExpand);
                } else {
                    mPresenter.getPassengerList();
                }
            }
        }
    }

    /**
     * 显示选择上/下车站点Dialog
     */
    private void showSelectStationDialog(final boolean upStation) {
        if (mCurrentStations == null) {
            return;
        }

        final Dialog dialog = new Dialog(BuyTicketActivity.this, R.style.BottomDialog);
        View layout = LayoutInflater.from(BuyTicketActivity.this).inflate(R.layout.dialog_buy_ticket_select_station, null);
        TextView cancle = (TextView) layout.findViewById(R.id.dialog_select_station_cancle);
        TextView title = (TextView) layout.findViewById(R.id.dialog_select_station_title);
        LinearLayout rgStations = (LinearLayout) layout.findViewById(R.id.dialog_select_station_stations);

        List<RouteStation> newstations = new ArrayList<>();

        for (RouteStation station : mCurrentStations) {
            if (upStation) {
                if ("on".equals(station.stationType)) {
                    newstations.add(station);
                }
            } else {
                if ("off".equals(station.stationType)) {
                    newstations.add(station);
                }
            }
        }
        for (final RouteStation station : newstations) {
            View sV = LayoutInflater.from(BuyTicketActivity.this).inflate(R.layout.item_select_station, null);
            ImageView mImageView = (ImageView) sV.findViewById(R.id.item_selected_iv);
            TextView sV_station = (TextView) sV.findViewById(R.id.item_selected_tv_name);
            TextView sV_time = (TextView) sV.findViewById(R.id.item_selected_tv_time);
            sV_station.setText(station.stationName);
            sV_time.setText(station.arriveTime);
            if (upStation) {
                if (station.equals(mOnStation)) {
                    sV.setSelected(true);
                }
            } else {
                if (station.equals(mOffStation)) {
                    sV.setSelected(true);
                }
            }
            sV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (upStation) {
                        mOnStation = station;
                        setOnLayout(mOnStation);
                    } else {
                        mOffStation = station;
                        setOffLayout(mOffStation);
                    }
                    dialog.dismiss();
                }
            });
            rgStations.addView(sV);
        }

            cancle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            if (upStation) {
                title.setText("设置上车站");
            } else {
                title.setText("设置下车站");
            }

            dialog.setCanceledOnTouchOutside(true); // 外部点击取消
            // 设置window属性
            dialog.setCancelable(true);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.PopwindowAnimation); // 添加动画
                WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
                lp.x = 0; // 新位置X坐标
                lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT; // 宽度
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度
                dialog.onWindowAttributesChanged(lp);
            }
        dialog.show();
    }


    @Override
    public void onOrderDetailLoaded(UserOrder userOrder) {
        dismissProcessDialog();
        Intent intent = new Intent(BuyTicketActivity.this, UserOrderDetailActivity.class);
        intent.putExtra("extra_user_order", userOrder);
        startActivity(intent);
    }

    @Override
    public void onCreateForbidden() {
        dismissProcessDialog();
        DialogUitls.showMessageWithCancleButton(R.string.have_a_unpaid_order, R.string.cancel,
                R.string.go_to_pay, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProcessDialog();
                        mPresenter.loadUnPaidOrder();
                    }
                }, this);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, msg);
    }

    @Override
    public void showError(int resId) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, getResources().getString(resId));
    }

    @Override
    public void onItemClick(View view, int position) {
        // A day tap always drops the monthly plan, so pricing switches back to days.
        currentLineMonthPlan = null;
        // Toggles the tapped day; in single-date mode reset() below then leaves it as the only
        // selected day.
        updateTicketLeftHintByRecyclerView(position);
        // Set before updateTicketClass, because the chip click it triggers reads mPosition in
        // selectTime.
        mPosition = position;
        if (!mCanMultiSelectDate) {
            // 日历日期点击反馈
            reset();
        }
        mTicketAdapter.notifyDataSetChanged();

        // 添加定制班次
        updateTicketClass(mTicketTimes.get(position).ticketClasses);

        // Multi-date mode prices the set of selected days and clears any monthly selection in the
        // strip.
        if (mCanMultiSelectDate) {
            updateCommuteTicketTime();
            for (LineMonthPlan linePlan : monthTickets) {
                linePlan.isSelected = false;
            }
            monthTicketAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns one plan per selected day, the first in that day's list; days without plans are
     * skipped. pay() uses the size to detect that no day is selected.
     */
    private List<LinePlan> getSelectedCommuteLinePlan() {
        List<LinePlan> linePlans = new ArrayList<>();
        for (TicketTime ticketTime : mTicketTimes) {
            if (ticketTime.isSelected) {
                List<LinePlan> plans = ticketTime.linePlans;
                if (plans != null && plans.size() > 0) {
                    //通勤暂时任意班次关联到对应日期
                    linePlans.add(ticketTime.linePlans.get(0));
                }
            }
        }
        return linePlans;
    }

    /**
     * Repeats the current plan once per ticket on the day at mPosition; for example, a ticketCount
     * of 3 gives three copies of the same LinePlan. The list is empty while no plan is chosen.
     */
    private List<LinePlan> getSelectedInterCityLinePlan() {
        List<LinePlan> linePlans = new ArrayList<>();
        for (int i = 0; i < mTicketTimes.get(mPosition).ticketCount; i++) {
            if (mCurrentLinePlan != null) {
                linePlans.add(mCurrentLinePlan);
            }
        }
        return linePlans;
    }

    /**
     * Called from a departure chip click, with the chip text and mPosition.
     */
    private void selectTime(String time, int position) {
        // 选择开始时间
        mCurrentLinePlan = getCurrentLinePlan(time, position);
        // A time with no matching plan on this day leaves the rest of the state unchanged.
        if (mCurrentLinePlan == null) {
            return;
        }


        //每次选择班次清空上下站点
        if (!mCanMultiSelectDate) {
            // In single-date mode each departure change clears both stations, since each departure
            // carries its own station list; multi-date mode keeps them.
            mOnStation = null;
            setOnLayout(null);
            mOffStation = null;
            setOffLayout(null);
        }


        // Finds the chosen departure's class on this day and takes its station list for the
        // station pickers.
        for (TicketClass tc : mTicketTimes.get(position).ticketClasses) {
            if (tc.startTimes.equals(time)) {
                mCurrentStations = tc.stationList; // 当前选定开始时间班次对应的站点数据列表
                if (mCurrentStations != null) {
                    if (mOnStation == null) {
                        int count = 0;
                        RouteStation onStation = null;
                        for (RouteStation station : mCurrentStations) {
                            if ("on".equals(station.stationType)) {
                                count++;
                                onStation = station;
                            }
                        }
                        // A boarding stop is picked automatically only when exactly one "on"
                        // station exists, and it is taken as that "on" entry.
                        if (count == 1) {
                            mOnStation = onStation;
                            setOnLayout(mOnStation);
                        }
                    }

                    // The same rule for alighting: a station is chosen automatically only when
                    // exactly one "off" station exists, and index then points to that station.
                    if (mOffStation == null) {
                        int count = 0;
                        for (RouteStation station : mCurrentStations) {
                            if ("off".equals(station.stationType)) count++;
                        }
                        int index = 0;
                        for (int i = 0; i < mCurrentStations.size(); i++) {
                            if ("off".equals(mCurrentStations.get(i).stationType)) {
                                index = i;
                                break;
                            }
                        }
                        if (count == 1) {
                            mOffStation = mCurrentStations.get(index);
                            setOffLayout(mOffStation);
                        }
                    }
                }
            }
        }

        // The per-ticket price is the line's ticketPrice, coloured from offset 3 to the end of the
        // formatted text.
        String priceStr = getString(R.string.price_plus_args, StringUtils.formatDouble2(mLine.ticketPrice));
        SpannableString spanStr = new SpannableString(priceStr);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue));
        spanStr.setSpan(foregroundColorSpan, 3, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvPrice.setText(spanStr);

        // The total is refreshed for the day at position.
        TicketTime selectedTime = mTicketTimes.get(position);
        updatePriceView(mCurrentLinePlan.price, selectedTime.ticketCount);
    }

    /**
     * Chips are reset first, then enabled when their shown time matches one of the day's classes.
     * The first match is clicked, which runs onClick and selectTime, so a day tap ends with a
     * departure chosen whenever any chip matches; chips with no match stay disabled.
     */
    private void updateTicketClass(List<TicketClass> tcs) {
        boolean hasSelect = false;
        int count = mFlLineplan.getChildCount();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) mFlLineplan.getChildAt(i);
            textView.setEnabled(false);
            textView.setSelected(false);

            String str = textView.getText().toString();

            for (TicketClass tc : tcs) {
                if (tc.startTimes.equals(str)) {
                    textView.setEnabled(true);
                    if (!hasSelect) {
                        // performClick goes through onClick, which returns early for an already
                        // selected chip; that can't happen here because every chip was just
                        // deselected.
                        textView.performClick();
                        hasSelect = true;
                    }
                }
            }
        }
    }

    /**
     * Matches the chip time against each plan's start time; null plans are skipped, and no match
     * gives null.
     */
    private LinePlan getCurrentLinePlan(String time, int position) {
        for (LinePlan lp : mTicketTimes.get(position).linePlans) {
            if (lp == null) {
                continue;
            }
            if (time.equals(lp.getlinePlanStartTime())) {
                return lp;
            }
        }
        return null;
    }

    /**
     * Multi-date day orders, monthly plans and passenger-based single-date orders each have their
     * own checks. Both branches require the two stations, and a missing one shows its tip for two
     * seconds.
     */
    private void pay() {
        if (mCanMultiSelectDate) {
            if (mOnStation == null || TextUtils.isEmpty(mOnStation.stationId)) {
                ToastUtils.showToastCenter(BuyTicketActivity.this, "请选择上车点位置");
                showOnStationTips();
                return;
            }

            if (mOffStation == null || TextUtils.isEmpty(mOffStation.stationId)) {
                ToastUtils.showToastCenter(BuyTicketActivity.this, "请选择下车点位置");
                showOffStationTips();
                return;
            }


            // Monthly orders skip the 30-minute warning and send the plan's month; day orders send
            // an empty month.
            if (currentLineMonthPlan != null) {
                showProcessDialog();
                mPresenter.createOrder(currentLineMonthPlan.monthLinePlanList, mOnStation.stationId, mOffStation.stationId, mLine.routeId, mChannelId, preDayTicketCount, contactIds, currentLineMonthPlan.month);
            } else {
                if (getSelectedCommuteLinePlan().size() <= 0) {
                    ToastUtils.showToastCenter(BuyTicketActivity.this, "请先选择一个班次");
                    return;
                }
                // The warning is judged on the first selected day's plan only.
                String linePlanTime = getSelectedCommuteLinePlan().get(0).linePlanTime;

                // Times are parsed as yyyy-MM-dd HH:mm:ss in the default time zone; a parse
                // failure leaves the date null, and then no warning is shown.
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date linePlanTimeDate = null;
                try {
                    linePlanTimeDate = df.parse(linePlanTime);
                } catch (ParseException ignored) {
                }
                boolean hasEarlyThirtyMinutes = false;
                if (linePlanTimeDate != null) {
                    long leftTime = linePlanTimeDate.getTime() - System.currentTimeMillis();
                    // 30 * 60 * 1000 is 1,800,000 ms; a departure that has already passed also
                    // counts, since its leftTime is negative.
                    hasEarlyThirtyMinutes = leftTime < 30 * 60 * 1000;
                }
                // The "不再提示" checkbox in the warning dialog writes this flag; once it is set, the
                // warning is skipped.
                boolean isNoTipsChecked = DBUtils.read("buy_ticket_not_tips", false);
                if (hasEarlyThirtyMinutes && !isNoTipsChecked) {
                    confirmPayCommute();
                } else {
                    showProcessDialog();
                    mPresenter.createOrder(getSelectedCommuteLinePlan(), mOnStation.stationId, mOffStation.stationId, mLine.routeId, mChannelId, preDayTicketCount, contactIds, "");
                }
            }
        } else {
            if (mOnStation == null || TextUtils.isEmpty(mOnStation.stationId)) {
                ToastUtils.showToastCenter(BuyTicketActivity.this, "请选择上车点位置");
                showOnStationTips();
                return;
            }

            if (mOffStation == null || TextUtils.isEmpty(mOffStation.stationId)) {
                ToastUtils.showToastCenter(BuyTicketActivity.this, "请选择下车点位置");
                showOffStationTips();
                return;
            }
            // This branch orders per passenger, so at least one rider must be picked.
            if (TextUtils.isEmpty(contactIds)) {
                ToastUtils.showToastCenter(BuyTicketActivity.this, "请选择乘车人");
                return;
            }
            if (getSelectedInterCityLinePlan().size() <= 0) {
                ToastUtils.showToastCenter(BuyTicketActivity.this, "请先选择一个班次");
                return;
            }
            String linePlanTime = getSelectedInterCityLinePlan().get(0).linePlanTime;

            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date linePlanTimeDate = null;
            try {
                linePlanTimeDate = df.parse(linePlanTime);
            } catch (ParseException ignored) {
            }
            boolean hasEarlyThirtyMinutes = false;
            if (linePlanTimeDate != null) {
                long leftTime = linePlanTimeDate.getTime() - System.currentTimeMillis();
                hasEarlyThirtyMinutes = leftTime < 30 * 60 * 1000;
            }
            boolean isNoTipsChecked = DBUtils.read("buy_ticket_not_tips", false);
            if (hasEarlyThirtyMinutes && !isNoTipsChecked) {
                confirmPayInterCity();
            } else {
                showProcessDialog();
                // Uses the plan's lineId here, while the commute branch sends mLine.routeId.
                mPresenter.createOrder(getSelectedInterCityLinePlan(), mOnStation.stationId, mOffStation.stationId, mCurrentLinePlan.lineId, mChannelId, preDayTicketCount, contactIds, "");
            }
        }
    }

    private void confirmPayInterCity() {
        // The spans use fixed offsets: with a five-character time such as 08:30, 11–16 covers the
        // time and 27–31 covers "30分钟".
        String text = "亲！您所选购中，今天（" + mStartTime + "）的票，距发车时间不到30分钟，注意，不支持退改签哦！";
        SpannableString spa = new SpannableString(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
        spa.setSpan(fcs, 11, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
        spa.setSpan(fcs2, 27, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Confirming creates the same order that pay() would; cancelling creates nothing. The
        // checkbox writes its state as soon as it changes, even if the dialog is then cancelled.
        new MaterialDialog.Builder(this).checkBoxPrompt("不再提示", false, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DBUtils.write("buy_ticket_not_tips", b);
            }
        }).title("友情提示").content(spa).positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                showProcessDialog();
                mPresenter.createOrder(getSelectedInterCityLinePlan(), mOnStation.stationId, mOffStation.stationId, mCurrentLinePlan.lineId, mChannelId, preDayTicketCount, contactIds, "");
            }
        }).negativeText("取消").show();
    }

    /**
     * Same dialog as confirmPayInterCity, but confirming orders the selected commute days with
     * mLine.routeId.
     */
    private void confirmPayCommute() {
        String text = "亲！您所选购中，今天（" + mStartTime + "）的票，距发车时间不到30分钟，注意，不支持退改签哦！";
        SpannableString spa = new SpannableString(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
        spa.setSpan(fcs, 11, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan fcs2 = new ForegroundColorSpan(getResources().getColor(R.color.main_color_normal));
        spa.setSpan(fcs2, 27, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        new MaterialDialog.Builder(this).checkBoxPrompt("不再提示", false, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DBUtils.write("buy_ticket_not_tips", b);
            }
        }).title("友情提示").content(spa).positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                showProcessDialog();
                mPresenter.createOrder(getSelectedCommuteLinePlan(), mOnStation.stationId, mOffStation.stationId, mLine.routeId, mChannelId, preDayTicketCount, contactIds, "");
            }
        }).negativeText("取消").show();
    }

    /**
     * 切换点击日期的选中状态
     */
    private void updateTicketLeftHintByRecyclerView(int position) {

        mTicketTimes.get(position).isSelected = !mTicketTimes.get(position).isSelected;
    }

    /**
     * 点击班次或乘车人 进行选择
     */
    @Override
    public void onClick(View view) {
        // Departure chips carry a String tag and passenger chips a LonglinePassenger tag;
        // placeholder slots and the expand button are given no tag.
        Object tag = view.getTag();

        if (tag instanceof String) {
            // Tapping the current departure again does nothing.
            if (view.isSelected()) {
                // 当前已经被选择了
                return;
            }
            // Recomputes the shortage limit for this time before the chips and the stepper use it.
            updateTicketLeft(((String) tag));
            if (mLine.lineType.equals("intercity")) {
                // On intercity lines a departure change clears the passengers, resetting the count
                // and contactIds.
                clearPassengerFlow();
            }
            int count = mFlLineplan.getChildCount();
            for (int i = 0; i < count; i++) {
                TextView textView1 = (TextView) mFlLineplan.getChildAt(i);
                textView1.setSelected(false);
            }
            view.setSelected(true);

            mStartTime = ((TextView) view).getText().toString();

            selectTime(mStartTime, mPosition);
            // Multi mode refreshes the stepper's maximum from the new limit.
            if (ticketTpye == TICKET_TYPE_MULTI) {
                updateSelectCountView();
            }
            // The monthly tickets follow the chosen departure. This compares against the chip's
            // raw tag, not its displayed text.
            for (TimeLinePlan timeLinePlan : responseData.timeList) {
                if (tag.equals(timeLinePlan.startTime)) {
                    monthTicketAdapter.resetData(timeLinePlan.lineMonthlyList);
                }
            }
        }
        if (tag instanceof LonglinePassenger) {
            // Counts the selected passengers to enforce the limit.
            int signCount = 0;
            for (LonglinePassenger passenger : passengerList) {
                if (passenger.isSelected) {
                    signCount++;
                }
            }
            // Selecting one passenger more than the limit is refused: below 5 with a shortage
            // toast, at 5 with a dialog saying that is the most per purchase. Deselecting is
            // always allowed. For example, with 3 seats left, a fourth passenger is refused.
            if (signCount == mSelectMinCanBuyTicketNum && !view.isSelected()) {
                if (mSelectMinCanBuyTicketNum < 5) {
                    // 余票不足
                    ToastUtils.showToastCenter(this, "余票不足");
                    return;
                }
                String content = "一次最多购买" + mSelectMinCanBuyTicketNum + "张票，可以分批购买！";
                new MaterialDialog.Builder(this).title(R.string.tips).content(content).positiveText("确定").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).cancelable(true).canceledOnTouchOutside(true).show();
            } else {
                LonglinePassenger longlinePassenger = (LonglinePassenger) tag;
                view.setSelected(!view.isSelected());

                // Toggles the tapped passenger's flag in passengerList, then recounts from the
                // chip views, with chip i mapped to passengerList index i.
                StringBuilder ids = new StringBuilder();
                preDayTicketCount = 0;
                int count = passengerFlow.getChildCount();
                for (int i = 0; i < count; i++) {
                    if (i < passengerList.size() && passengerList.get(i).riderId.equals(longlinePassenger.riderId)) {//已选择的
                        passengerList.get(i).isSelected = !passengerList.get(i).isSelected;
                    }
                    if (passengerFlow.getChildAt(i).isSelected()) {
                        preDayTicketCount++;
                        ids.append(passengerList.get(i).riderId).append(",");
                    }
                }
                // contactIds ends with a comma, for example "7,9,".
                contactIds = ids.toString();
                mSelectCount.setButtonEnable(true, preDayTicketCount);
                if (preDayTicketCount > 0) {
                    mTvGoPay.setEnabled(true);
                } else {
                    mTvGoPay.setEnabled(false);
                }
            }
        }
    }

    /**
     * 当前选择日期中，可买票数最少的票数
     */
    private void updateTicketLeft(String startTime) {
        // Resets to the ceiling of 5, then scans only selected days, and within them only plans
        // whose linePlanTime contains this start time text.
        mSelectMinCanBuyTicketNum = 5;
        mSelectMinCanBuyTicketNum_has_change = false;
        for (TicketTime ticketTime : mTicketTimes) {
            if (!ticketTime.isSelected) continue;
            for (LinePlan linePlan : ticketTime.linePlans) {
                if (linePlan.linePlanTime.contains(startTime)) {
                    // Plans not marked "shortage" never lower the limit, however small their
                    // inventory.
                    if ("shortage".equals(linePlan.inventoryStatus)) {
                        if (mSelectMinCanBuyTicketNum > linePlan.inventory) {
                            mSelectMinCanBuyTicketNum = linePlan.inventory;
                            mSelectMinCanBuyTicketNum_has_change = true;
                        }

                    }

                }
            }
        }
    }

    /**
     * 是否显示余票不足字样
     *
     * @param status 1--显示正常提示文字；0--显示红色余票不足提示文字；2--显示单张限购多张
     */
    private void setTicketLeftHintStatus(int status) {
        // Counts the selected days for the multi-mode rule below.
        int selectedTicketTimeCount = 0;
        for (int i = 0; i < mTicketTimes.size(); i++) {
            if (mTicketTimes.get(i).isSelected) {
                selectedTicketTimeCount++;
            }
        }
        //判断多天是否超过单日的剩余票
        if (ticketTpye == TICKET_TYPE_SINGLE) {
            //单日已判断
        } else {
            // In multi mode a red hint goes back to normal when fewer than two days are selected
            // and the count is within the limit; for example, one day, a count of 3 and a limit of
            // 5 give status 1.
            if (selectedTicketTimeCount < 2 && preDayTicketCount <= mSelectMinCanBuyTicketNum) {
                status = 1;
            }
        }

        if (status == 0) {
            String left = "乘坐人数(余票不足)";
            SpannableString spa = new SpannableString(left);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.new_red));
            // The red colour and 0.85x size start at offset 4, after the four-character label
            // "乘坐人数", so only the note in brackets is styled.
            spa.setSpan(fcs, 4, spa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan rss = new RelativeSizeSpan(0.85f);
            spa.setSpan(rss, 4, spa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            buyTicketPeopleNumHint.setText(spa);

        } else if (status == 1) {
            String left = "乘坐人数";
            buyTicketPeopleNumHint.setText(left);

        } else if (status == 2) {
            String left = "乘坐人数(一人限购一张)";
            SpannableString spa = new SpannableString(left);
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.new_red));
            spa.setSpan(fcs, 4, spa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            RelativeSizeSpan rss = new RelativeSizeSpan(0.85f);
            spa.setSpan(rss, 4, spa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            buyTicketPeopleNumHint.setText(spa);
        }
        // Stored for updatePriceView, which disables paying while the status is 0.
        mTicketLeftHintStatus = status;
    }

    /**
     * 按已选日期和每日票数更新订单总价及支付按钮状态
     */
    private void updatePriceView(double currentLinePlan, int ticketCount) {

        // The total is preDayTicketCount times each selected day's first plan price; for example,
        // two days at 5.00 with a count of 3 give 30.00 and a ticket count of 6.
        double totalPrice = 0;
        int selectedDay = 0;
        for (int i = 0; i < mTicketTimes.size(); i++) {
            if (mTicketTimes.get(i).isSelected) {
                selectedDay++;
                totalPrice = totalPrice + preDayTicketCount * mTicketTimes.get(i).linePlans.get(0).price;
            }
        }

        String price = StringUtils.formatDouble2(totalPrice);

        // 票价时间
        String totalPriceStr = getString(R.string.buy_ticket_total_price, selectedDay * preDayTicketCount, price);
        SpannableString ss = new SpannableString(totalPriceStr);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2f);
        ss.setSpan(foregroundColorSpan, totalPriceStr.indexOf(" ") + 1, totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(relativeSizeSpan, totalPriceStr.indexOf("：") + 1, totalPriceStr.indexOf("：") + 1 + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvOrderInfo.setText(ss);

        // Paying needs at least one day, no red hint, and a count within the shortage limit.
        if (selectedDay == 0) {
            mTvGoPay.setEnabled(false);
        } else {
            if (mTicketLeftHintStatus == 0) {
                mTvGoPay.setEnabled(false);
            } else {
                if (preDayTicketCount > mSelectMinCanBuyTicketNum) {
                    mTvGoPay.setEnabled(false);
                } else {
                    mTvGoPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * 通勤选择多日提示余票
     */
    private void updateCommuteTicketTime() {
        int selectedDay = 0;
        for (TicketTime ticketTime : mTicketTimes) {
            if (ticketTime.isSelected) {
                selectedDay++;
            }
        }
        // With no day selected the total shows zero, and updatePriceView disables paying.
        if (selectedDay <= 0) {
            // 票价时间
            updatePriceView(0, 0);
            int count = mFlLineplan.getChildCount();
            for (int i = 0; i < count; i++) {
            }
            return;
        }
        double oneTicketPrice = mTicketTimes.get(mPosition).linePlans.get(0).price;
        updatePriceView(oneTicketPrice, selectedDay);

    }

    /**
     * 设置乘车人
     *
     * @param isExpand      是否是展开状态
     */
    private void setPassengerFlow(final List<LonglinePassenger> passengerList, boolean isExpand) {
        // An empty list hides the flow and its divider.
        if (ValidateUtils.isEmptyList(passengerList)) {
            longlinePassengerLineView.setVisibility(View.GONE);
            passengerFlow.setVisibility(View.GONE);
            return;
        }
        longlinePassengerLineView.setVisibility(View.VISIBLE);
        passengerFlow.setVisibility(View.VISIBLE);
        passengerFlow.removeAllViews();

        List<LonglinePassenger> dataList = new ArrayList<>();
        boolean isNeedImageButton = false;
        // Under five passengers, all are shown with no toggle button.
        if (passengerList.size() < 5) {
            isNeedImageButton = false;
            dataList.addAll(passengerList);
        } else {
            isNeedImageButton = true;
            if (isExpand) {//全部展开
                dataList.addAll(passengerList);
                // When expanded, the list is padded with null slots to fill the last row of four,
                // then one more null for the button; for example, 6 passengers give 6 + 2 + 1 = 9
                // slots. When the size is a multiple of four, a full row of 4 placeholders is
                // added.
                int addCount = 4 - passengerList.size() % 4;
                for (int i = addCount; i > 0; i--) {
                    dataList.add(null);//占位　ｉｍａｇｅｂｕｔｔｏｎ
                }
                dataList.add(null);//占位
            } else {//收起
                // When collapsed, the first four passengers are shown plus the button slot.
                dataList.addAll(passengerList.subList(0, 4));
                dataList.add(null);//占位
            }
        }

        for (int i = 0; i < dataList.size(); i++) {
            LonglinePassenger data = dataList.get(i);
            // With five or more passengers the last slot becomes the expand/collapse button, which
            // flips passengerLayoutExpand and rebuilds the flow.
            if (isNeedImageButton && i == dataList.size() - 1) {
                ImageView button = new ImageView(this);
                button.setLayoutParams(new ViewGroup.LayoutParams(DimensionUtils.dip2px(this, 20f), DimensionUtils.dip2px(this, 27f)));
                button.setScaleType(ImageView.ScaleType.CENTER);
                if (isExpand) {
                    button.setImageResource(R.drawable.icon_bug_long_line_ticket_passenger_up);
                } else {
                    button.setImageResource(R.drawable.icon_bug_long_line_ticket_passenger_down);
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        passengerLayoutExpand = !passengerLayoutExpand;
                        setPassengerFlow(passengerList, passengerLayoutExpand);
                    }
                });
                passengerFlow.addView(button);
            } else {
                TextView textView = new TextView(this);
                // Enabled and selected gives white, enabled and unselected gives grey text, and
                // disabled gives light grey.
                int[][] states = new int[][]{
                        {android.R.attr.state_enabled, android.R.attr.state_selected},
                        {android.R.attr.state_enabled, -android.R.attr.state_selected},
                        {-android.R.attr.state_enabled, -android.R.attr.state_selected}
                };

                int[] colors = new int[]{
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.new_text_gray),
                        Color.parseColor("#c5c5c5")
                };
                ColorStateList list = new ColorStateList(states, colors);

                textView.setTextColor(list);

                StateListDrawable drawable = new StateListDrawable();
                Drawable d1 = CommonUtils.genarateRectDrawable(getResources().getColor(R.color.new_primary_blue), 3f);
                drawable.addState(new int[]{android.R.attr.state_selected}, d1);
                Drawable d2 = CommonUtils.getDrawable(R.drawable.bg_button_gray_border3);
                drawable.addState(new int[]{-android.R.attr.state_selected}, d2);
                Drawable d3 = CommonUtils.genarateRectDrawable(getResources().getColor(R.color.white), 3f);
                drawable.addState(new int[]{-android.R.attr.state_enabled}, d3);

                textView.setBackgroundDrawable(drawable);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_14));
                textView.setLayoutParams(new ViewGroup.LayoutParams(DimensionUtils.dip2px(this, 70f), DimensionUtils.dip2px(this, 27f)));

                textView.setGravity(Gravity.CENTER);
                // Placeholder slots lose their background and are disabled, so they fill the grid
                // without taking clicks.
                if (data == null || TextUtils.isEmpty(data.contactName)) {
                    textView.setText("");
                    textView.setBackgroundDrawable(null);
                    textView.setEnabled(false);
                } else {
                    textView.setText(data.contactName);
                    textView.setTag(data);
                    textView.setEnabled(true);
                    textView.setOnClickListener(BuyTicketActivity.this);
                    // The chip's selection mirrors the passenger's isSelected flag, so it survives
                    // a rebuild on expand or collapse.
                    if (data.isSelected) {
                        textView.setSelected(true);
                    } else {
                        textView.setSelected(false);
                    }
                }
                passengerFlow.addView(textView);
            }
        }
    }

    @OnClick(R.id.long_line_passenger_add_passenger)
    public void addLonglinePassenger() {
        // The passenger screen receives the current list and the shortage limit; its result comes
        // back through onActivityResult.
        PassengerActivity.launchForResult(this, passengerList, mSelectMinCanBuyTicketNum);
    }

    @Override
    public void showPassengerListSuccess(List<LonglinePassenger> list) {
        passengerList.clear();
        passengerList.addAll(list);
        // A freshly loaded list resets the count to zero.
        preDayTicketCount = 0;
        mSelectCount.setButtonEnable(true, preDayTicketCount);
        setPassengerFlow(list, passengerLayoutExpand);
    }

    private void updateMonthPriceView() {
        double totalPrice = 0;
        // The monthly total is preDayTicketCount times the price of each day in the plan; for
        // example, 20 days at 6.00 with a count of 1 give 120.00 for 20 tickets.
        for (int i = 0; i < currentLineMonthPlan.monthLinePlanList.size(); i++) {
            totalPrice = totalPrice + preDayTicketCount * currentLineMonthPlan.monthLinePlanList.get(i).price;
        }
        String price = StringUtils.formatDouble2(totalPrice);

        // 票价时间
        String totalPriceStr = getString(R.string.buy_ticket_total_price, preDayTicketCount * currentLineMonthPlan.monthLinePlanList.size(), price);
        SpannableString ss = new SpannableString(totalPriceStr);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue));
        RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(2f);
        ss.setSpan(foregroundColorSpan, totalPriceStr.indexOf(" ") + 1, totalPriceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(relativeSizeSpan, totalPriceStr.indexOf("：") + 1, totalPriceStr.indexOf("：") + 1 + price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvOrderInfo.setText(ss);

        // Paying is off when the count exceeds the limit or the total is zero or less, as happens
        // with a count of 0.
        if (currentLineMonthPlan == null || preDayTicketCount > mSelectMinCanBuyTicketNum || totalPrice <= 0) {
            mTvGoPay.setEnabled(false);
        } else {
            mTvGoPay.setEnabled(true);
        }
    }

    private void updateMonthSelectCountView() {
        if (currentLineMonthPlan != null) {
            // Lines with allowBuyMultiple 0 get the same fixed stepper as in onTicketQuery; other
            // lines cap the stepper at the shortage limit.
            if (responseData.line.allowBuyMultiple == 0) {
                mSelectCount.setButtonEnable(false, false, 1);
            } else {
                mSelectCount.setMaxCount(mSelectMinCanBuyTicketNum);
                mSelectCount.setButtonEnable(true, preDayTicketCount);
            }
        }
    }

    private void updateSelectCountView() {
        int selectedCount = 0;
        for (int i = 0; i < mTicketTimes.size(); i++) {
            if (mTicketTimes.get(i).isSelected) {
                selectedCount++;
            }
        }
        // With no day selected the stepper is disabled; otherwise its maximum is the shortage
        // limit.
        if (selectedCount == 0) {
            mSelectCount.setButtonEnable(false);
        } else {
            mSelectCount.setMaxCount(mSelectMinCanBuyTicketNum);
            mSelectCount.setButtonEnable(true, preDayTicketCount);
        }
    }

    /**
     * 返回该日第一个有效班次的余票数
     */
    private int ticketLeftCount(int position) {
        // Only the first plan that is non-null and has a linePlanTime is counted, and the loop
        // stops after it; a day without plans gives 0.
        int count = 0;
        List<LinePlan> linePlans = mTicketTimes.get(position).linePlans;
        if (linePlans == null || linePlans.size() == 0) {
            return 0;
        } else {
            for (LinePlan plan : linePlans) {
                if (plan == null || plan.linePlanTime == null) {
                    continue;
                }
                count = count + plan.inventory;
                break;
            }
        }
        return count;
    }

    /**
     * Both the chip views and the list flags are cleared, so the two stay in step.
     */
    private void clearPassengerFlow() {
        int count = passengerFlow.getChildCount();
        for (int i = 0; i < count; i++) {
            passengerFlow.getChildAt(i).setSelected(false);
        }
        for (int i = 0; i < passengerList.size(); i++) {
            passengerList.get(i).isSelected = false;
        }
        preDayTicketCount = 0;
        contactIds = "";
    }

    //展示上车点位置引导
    private void showOnStationTips() {
        // The tip hides itself after 2000 ms through the activity handler.
        mLayoutStartStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mLayoutStartStationTips.setVisibility(View.GONE);
            }
        }, 2000);
    }

    //展示下车点位置引导
    private void showOffStationTips() {

        mLayoutEndStationTips.setVisibility(View.VISIBLE);
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                mLayoutEndStationTips.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Only stations typed "on" are offered, and the current choice is passed in so the dialog can
     * mark it; nothing happens before any stations are loaded.
     */
    private void showUpStationDialog() {
        if (mCurrentStations == null) {
            return;
        }

        ArrayList<RouteStation> newstations = new ArrayList<>();
        for (RouteStation station : mCurrentStations) {
            if ("on".equals(station.stationType)) {
                newstations.add(station);
            }
        }

        StationSelectDialog dialog = new StationSelectDialog(this, newstations, mOnStation, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(RouteStation station) {
                mOnStation = station;
                setOnLayout(mOnStation);
            }
        });
        dialog.show();
    }

    /**
     * Same as showUpStationDialog, for stations typed "off" and the alighting choice.
     */
    private void showOffStationDialog() {
        if (mCurrentStations == null) {
            return;
        }

        ArrayList<RouteStation> newstations = new ArrayList<>();
        for (RouteStation station : mCurrentStations) {
            if ("off".equals(station.stationType)) {
                newstations.add(station);
            }
        }

        StationSelectDialog dialog = new StationSelectDialog(this, newstations, mOffStation, false);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(RouteStation station) {
                mOffStation = station;
                setOffLayout(mOffStation);
            }
        });
        dialog.show();
    }
}
