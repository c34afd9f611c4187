/*
 * Shows one shuttle group-buy for a school line and lets the user join it with a single passenger
 * and a pair of stops. initData reads the intent extras into mCondition and the stop fields, then
 * asks the presenter for passengers and the city's group rule. onResume asks for the group itself,
 * and showGroupSuccess fills mShuttleGroupDetail, the chosen schedule's stops and calendar, the
 * price, progress and countdown. Stop dialogs, passenger picks and results from other pages change
 * the shared fields, and each change calls checkBuyButton. Pay runs doCreateOrder, then
 * showWarritDialog, showCreateOrderDialog and createOrder, and the presenter's pre-query answer
 * opens the payment page.
 */
package net.welnobex.ydbus.module.schoolline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.dialog.IDialog;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.core.utils.ImageLoader;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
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
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.schoolline.bean.CalendarByMonthBean;
import net.welnobex.ydbus.module.shuttle.ShuttleUtil;
import net.welnobex.ydbus.module.shuttle.bus.enums.GroupOrderStatusEnum;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupCalendarAdapter;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupCondition;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupContract;
import net.welnobex.ydbus.module.shuttle.bus.group.GroupPresenter;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity2;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.ShuttleBuyTicketCondition;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.TicketPassengerAdapter;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.StationSelectDialog;
import net.welnobex.ydbus.module.shuttle.user.passenger.ShuttlePassengerActivity;
import net.welnobex.ydbus.module.taxi.logic.Dialogs;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DistanceUitl;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.TimeUtil;
import net.welnobex.ydbus.utils.ToastUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.DividerGridItemDecoration;

/**
 * 校园定制班车拼团页面
 */
public class SchoolGroupActivity extends AppBaseActivity<GroupContract.IGroupView, GroupContract.IGroupPresenter> implements GroupContract.IGroupView {
    /**
     * Hidden by switchStatus whenever the group is over, in progress, failed or succeeded, so
     * stops can only be seen and changed in the normal state.
     */
    @BindView(R.id.layout_station)//上下车点View
    View layoutStation;
    @BindView(R.id.ticket_line_no)//线路名称
    TextView mLineNoView;
    @BindView(R.id.tv_up_station)//上车点名称
    TextView mOnView;
    @BindView(R.id.tv_down_station)//下车点名称
    TextView mOffView;
    @BindView(R.id.tv_start_station)//起点站名称
    TextView mStartView;
    @BindView(R.id.tv_end_station)//终点站名称
    TextView mEndView;
    @BindView(R.id.tv_line_desc)//线路描述:预计耗时xx分钟
    TextView mLineDescView;
    @BindView(R.id.tv_ticket_up_time)//上车点时间
    TextView mOnTimeView;
    @BindView(R.id.tv_ticket_down_time)//下车点时间
    TextView mOffTimeView;
    @BindView(R.id.tv_line_price)
    TextView mLinePriceView;//线路价格
    /**
     * showPassengerSuccess shows exactly one of this view and mSelectPassengerLyView, and
     * showGroupSuccess hides both once groupStatus is above 0.
     */
    @BindView(R.id.layout_add_passenger)//添加乘车人View 和 已选乘车人View需要互斥
    View mAddPassengerView;
    @BindView(R.id.passenger_select_ly)//乘车人已选View
    View mSelectPassengerLyView;
    @BindView(R.id.passenger_recyclerView)
    RecyclerView passengerRecycleView;
    @BindView(R.id.buy_ticket_list)
    RecyclerView mTickCalendarRecyclerView;
    @BindView(R.id.tv_group_passenger)
    TextView mGroupPassengerView;//拼团人数说明
    @BindView(R.id.pb_group)//拼团进度条
            ProgressBar mGroupProgressBar;
    @BindView(R.id.buy_ticket_ll_week_label)//星期标签
            LinearLayout mLlWeekLabel;
    @BindView(R.id.state_layout)//状态框架
            StateViewLayout mStateView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.btn_pay)//立即支付
            TextView mBtnPayView;
    /**
     * The one passenger that the pay checks use. Grid taps and onActivityResult set it, and
     * checkBuyButton and showWarritDialog read it. createOrder instead takes the passenger id from
     * the first entry in mPassengerList whose isSelected is set.
     */
    private ShuttlePassenger mPassenger;//乘车人
    private TicketPassengerAdapter passengerAdapter;//乘车人适配器
    /**
     * Backing data for the passenger grid. onActivityResult and updateSelectedPassenger cut it to
     * at most 4 entries, and showPassengerSuccess refills it through comparePassengerSelect.
     */
    private List<ShuttlePassenger> mPassengerList = new ArrayList<>();//乘车人列表
    /**
     * Request state shared by querySchoolGroup and quit. lineGroupId comes from the intent and is
     * then replaced by the id in each group response. passengerNum is only ever 0 or 1 and works
     * as the "a passenger is chosen" flag that doCreateOrder and checkBuyButton test.
     */
    private GroupCondition mCondition = new GroupCondition();//拼团请求条件
    /**
     * Null until the first showGroupSuccess, so click handlers and checkBuyButton return early or
     * disable pay while it is null. Both countdown paths decrement its remainTime in place.
     */
    private ShuttleGroupInfo mShuttleGroupDetail;//拼团详情
    /**
     * Filled from the intent, then swapped for the matching stop object of the chosen schedule in
     * initOnOffStation. It is replaced by the server's stop once the user has joined, or set by
     * the stop dialog.
     */
    private ShuttleStop mOnStation;//上车站

    private ShuttleStop mOffStation;//下车站
    /**
     * Departure time from the intent. showGroupSuccess uses it to pick which entry of
     * scheduleLists to show.
     */
    private String mClassTime;//发车时间
    /**
     * Set in showGroupSuccess. createOrder sends its time as the order's scheduleTime.
     */
    private ShuttleSchedule mCurrentShuttleSchedule;//当前班次时间
    /**
     * Every stop of the chosen schedule. initOnOffStation resolves intent stops against it by
     * stopId.
     */
    private List<ShuttleStop> mCurrentStations = new ArrayList<>();//当前站点

    /**
     * Candidate boarding and alighting stops for the two dialogs. showGroupSuccess replaces both
     * lists with the chosen schedule's lists.
     */
    private List<ShuttleStop> mOnStations = new ArrayList<>();//上车点
    private List<ShuttleStop> mOffStations = new ArrayList<>();//下车点
    /**
     * The empty starting list handed to the calendar adapter. showGroupSuccess later loads the
     * real days with resetData.
     */
    private List<ShuttleCalendar> shuttleCalendars = new ArrayList<>();
    /**
     * Stays null when the rule request fails or returns an empty rule, and then the confirm dialog
     * keeps its layout text.
     */
    private String mGroupRule;//拼团规则
    /**
     * At most one timer runs at a time. startDownTimer and onDestroy cancel the old one and clear
     * the field.
     */
    private CountDownTimer countDownTimer;

    @BindView(R.id.iv_group_state)
    ImageView ivGroupState;
    @BindView(R.id.bottom_layout_group_normal)
    View layoutGroupNormal;
    @BindView(R.id.bottom_layout_group_over)
    View layoutGroupOver;
    @BindView(R.id.bottom_layout_grouping)
    View layoutGrouping;
    @BindView(R.id.bottom_layout_group_fail)
    View layoutGroupFail;
    @BindView(R.id.bottom_layout_group_success)
    View layoutGroupSuccess;
    @BindView(R.id.tv_group_day)
    TextView tvGroupDay;
    @BindView(R.id.tv_group_hour)
    TextView tvHour;
    @BindView(R.id.tv_group_min)
    TextView tvMin;
    @BindView(R.id.tv_group_second)
    TextView tvSecond;


    @BindView(R.id.iv_car_image)
    ImageView mCarImage;
    @BindView(R.id.tv_ticketName)
    TextView tvTicketName;
    @BindView(R.id.layout_start_station)
    RelativeLayout mLayoutStartStation;
    @BindView(R.id.layout_end_station)
    RelativeLayout mLayoutEndStation;
    /**
     * Months of the chosen schedule. createOrder gathers schedule ids from every month, the month
     * dialog shows them all, and an empty or null list keeps pay disabled.
     */
    private List<CalendarByMonthBean> mCalendarByMonthList;
    private GroupCalendarAdapter calendarAdapter;

    @BindView(R.id.tv_month)
    TextView tvMoth;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Filled in createOrder and handed unchanged to the payment page in
     * showMultiLinePreQuerySuccess, so both steps must use this same instance.
     */
    ShuttleBuyTicketCondition mBuyTicketCondition = new ShuttleBuyTicketCondition();


    /**
     * CLEAR_TOP together with SINGLE_TOP makes Android reuse an instance already in the task and
     * deliver the extras to onNewIntent. Without these flags a new page would start.
     */
    public static void launch(Context context, String shuttleGroupId, ShuttleStop onShuttleStop, ShuttleStop offShuttleStop,
                              String classTime) {
        Intent intent = new Intent(context, SchoolGroupActivity.class);
        intent.putExtra("group_id", shuttleGroupId);
        intent.putExtra("on_station", onShuttleStop);
        intent.putExtra("off_station", offShuttleStop);
        intent.putExtra("class_time", classTime);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Also dismisses any progress dialog, so a failed request does not leave the spinner on
     * screen.
     */
    @Override
    public void showError(String error) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, error);
    }

    @Override
    protected GroupContract.IGroupPresenter initPresenter() {
        return new GroupPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected int getContentView() {
        return R.layout.school_activity_group_ui;
    }

    @Override
    protected String getPageTitle() {
        return "拼团";
    }

    /**
     * initData switches the state view to normal straight away. The loading state returned here is
     * therefore replaced before the group arrives.
     */
    @Override
    protected Status getCurrentStatus() {
        return Status.STATUS_LOADING;
    }

    /**
     * The extras must be read before initView and the presenter calls, because later callbacks
     * read those fields. passengerNum starts at 0, so pay stays off until a passenger is picked.
     * The group itself is requested in onResume, which runs after this.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        requestBaseInit(mToolbar, getPageTitle());
        mStateView.switchStatus(Status.STATUS_NORMAL);

        mCondition.lineGroupId = getIntent().getStringExtra("group_id");
        mOnStation = (ShuttleStop) getIntent().getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) getIntent().getSerializableExtra("off_station");
        mClassTime = getIntent().getStringExtra("class_time");
        mCondition.passengerNum = 0;
        initView();

        mPresenter.queryPassenger();
        // The group rule is requested only when a city is stored under "operation_city". Otherwise
        // mGroupRule stays null.
        OperationCity city = (OperationCity) DBUtils.read("operation_city");
        if (city != null) {
            mPresenter.getGroupRule(city.cityId);
        }
    }

    /**
     * Sets up a four-column passenger grid, which matches the cap of four passengers, so all of
     * them fit in one row.
     */
    private void initPassengerView() {
        passengerAdapter = new TicketPassengerAdapter(mPassengerList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setAutoMeasureEnabled(true);
        manager.setSmoothScrollbarEnabled(true);
        passengerRecycleView.setLayoutManager(manager);
        // Nested scrolling is turned off so the grid takes its full height inside the page's own
        // scrolling instead of scrolling by itself.
        passengerRecycleView.setNestedScrollingEnabled(false);
        passengerRecycleView.setAdapter(passengerAdapter);
        Drawable divider = ResourcesCompat.getDrawable(App.Instance().getResources(), R.color.white, App.Instance().getTheme());
        passengerRecycleView.addItemDecoration(new DividerGridItemDecoration(divider, divider, 0, 10, 4));
        // 单选乘车人
        passengerAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Single choice: every entry is cleared first, then only the tapped one is marked.
                // passengerNum becomes 1, and checkBuyButton re-checks pay with the new
                // mPassenger.
                for (ShuttlePassenger passenger : mPassengerList) {
                    passenger.isSelected = false;
                }
                mCondition.passengerNum = 1;
                ShuttlePassenger pp = mPassengerList.get(position);
                pp.isSelected = true;
                mPassenger = pp;
                passengerAdapter.notifyDataSetChanged();
                checkBuyButton();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, and the code assumes data is non-null then. Request
        // code 1001 brings back one passenger, and ShuttlePassengerActivity.REQUEST_CODE brings
        // back a list.
        if (resultCode == Activity.RESULT_OK) {
            //添加乘车人
            if (requestCode == 1001) {
                ShuttlePassenger passenger = (ShuttlePassenger) data.getSerializableExtra("data");
                if (passenger == null) return;
                mCondition.passengerNum = 1;
                boolean isExist = false;
                // Clears every entry and re-marks the one whose passengerId matches, copying the
                // returned name, face image, remark and id card into it. mPassenger becomes the
                // returned object, not the grid entry.
                for (ShuttlePassenger pp : mPassengerList) {
                    pp.isSelected = false;
                    if (pp.passengerId.equals(passenger.passengerId)) {
                        pp.isSelected = true;
                        isExist = true;
                        pp.faceImgUrl = passenger.faceImgUrl;
                        pp.name = passenger.name;
                        pp.remark = passenger.remark;
                        pp.idCard = passenger.idCard;
                        pp.idCardType = passenger.idCardType;
                        mPassenger = passenger;
                    }
                }
                if (!isExist) {
                    // The passenger grid holds at most 4 entries, one row of the 4-column grid. A
                    // new passenger drops the last one and is put at the front, selected.
                    if (mPassengerList.size() >= 4)
                        mPassengerList.remove(mPassengerList.size() - 1);
                    // A new passenger goes in at the front, so the grid shows the most recently
                    // added passenger first.
                    passenger.isSelected = true;
                    mPassengerList.add(0, passenger);
                    mPassenger = passenger;
                }
                passengerAdapter.notifyDataSetChanged();
                //选择乘车人
            } else if (requestCode == ShuttlePassengerActivity.REQUEST_CODE) {
                // For a list result, the first passenger returned becomes the chosen one, and
                // updateSelectedPassenger then merges the list into the grid.
                if (data.getSerializableExtra("data") != null) {
                    List<ShuttlePassenger> passengers = (List<ShuttlePassenger>) data.getSerializableExtra
                            ("data");
                    if (passengers != null && passengers.size() > 0) {
                        mCondition.passengerNum = 1;
                        mPassenger = passengers.get(0);
                        updateSelectedPassenger(passengers);
                    }
                }
                // When the passenger page reports a deletion, the passenger list is fetched again
                // so removed people leave the grid.
                if (data.getBooleanExtra("data_delect", false)) {
                    mPresenter.queryPassenger();//有删除乘车人的情况 再次刷新乘车人接口
                }
            }
        }
    }

    /**
     * 同步界面上选中的乘车人
     */
    private void updateSelectedPassenger(List<ShuttlePassenger> passengers) {
        // Marks the grid entry matching the first returned passenger and copies its details over,
        // and clears every other entry. The copied fields must stay the same as in
        // onActivityResult's request code 1001 branch.
        for (ShuttlePassenger pp : mPassengerList) {
            if (pp.passengerId.equals(passengers.get(0).passengerId)) {
                ShuttlePassenger selected = passengers.get(0);
                mPassenger = selected;
                pp.isSelected = true;
                pp.faceImgUrl = selected.faceImgUrl;
                pp.name = selected.name;
                pp.remark = selected.remark;
                pp.idCard = selected.idCard;
                pp.idCardType = selected.idCardType;
            } else pp.isSelected = false;
        }
        // Returned passengers not already in the grid are collected with add(0, ...), which
        // reverses their order. Example: grid [A,B,C] and returned [D,E] give newPassengers [E,D],
        // the grid becomes [E,D,A,B,C], and trimming leaves [E,D,A,B].
        List<ShuttlePassenger> newPassengers = new ArrayList<>();
        for (ShuttlePassenger passenger : passengers) {
            boolean passengerExist = false;
            for (ShuttlePassenger selectPassenger : mPassengerList) {
                if (passenger.passengerId.equals(selectPassenger.passengerId)) passengerExist = true;
            }
            if (!passengerExist) newPassengers.add(0, passenger);
        }
        if (newPassengers.size() > 0) mPassengerList.addAll(0, newPassengers);
        // Removes from the end down to index 4, so at most four passengers remain.
        if (mPassengerList.size() > 4)
            for (int i = mPassengerList.size() - 1; i > 3; i--) {
                mPassengerList.remove(i);
            }
        passengerAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty rule keeps any earlier value instead of clearing it.
     */
    @Override
    public void getGroupRuleSuccess(GroupRule groupRule) {
        if (groupRule != null && groupRule.groupRule != null && !groupRule.groupRule.isEmpty()) {
            mGroupRule = groupRule.groupRule;
        }
    }

    @Override
    public void getGroupRuleError(String message) {

    }


    /**
     * isFastClick drops quick repeat taps, so a double tap cannot, for example, start two orders.
     */
    @OnClick({R.id.layout_start_station, R.id.layout_end_station, R.id.layout_add_passenger, R.id.quit_group,
            R.id.share_friend, R.id.tv_select_passenger, R.id.select_monthly, R.id.btn_pay,R.id.btn_buy_ticket})
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) return;
        switch (v.getId()) {
            case R.id.layout_start_station:
                //显示上车点
                showUpStationDialog();
                break;
            case R.id.layout_end_station:
                //显示下车点
                showOffStationDialog();
                break;
            case R.id.layout_add_passenger:
            case R.id.tv_select_passenger:
                //添加乘客/选择乘车人
                addMorePassenger();
                break;
            case R.id.quit_group:
                //退出拼团
                showQuitDialog();
                break;
            case R.id.share_friend:
                //分享好友
                ShuttleShareCondition condition = new ShuttleShareCondition();
                // The share request needs the group id and the fixed type "group". The presenter
                // answers with showShareSuccess or showShareFailed.
                condition.lineGroupId = String.valueOf(mCondition.lineGroupId);
                condition.type = "group";
                mPresenter.share(condition);
                break;
            case R.id.btn_buy_ticket: //我要约车
                // 跳转到单独预约
                ShuttleLineDetailActivity2.launch(SchoolGroupActivity.this, mCondition.lineId, null, null, true, false, true);
                // The "book separately" button opens line detail using lineId from the last group
                // response, with null stops. Before the first response, lineId is whatever
                // GroupCondition starts with.
                break;
            case R.id.select_monthly:
            	  //查看拼团日期
                if (mShuttleGroupDetail == null) break;
                // Shows all months of mCalendarByMonthList with the current groupStatus. It does
                // nothing until a group has loaded.
                DialogUitls.showSelectMonth(this, mShuttleGroupDetail.ticketName, mCalendarByMonthList, mShuttleGroupDetail.groupStatus, false);
                break;
            case R.id.btn_pay:
                // Pay first needs the shuttle login check from the base class, then runs
                // doCreateOrder's field checks.
                if (isShuttleLogin()) {
                    doCreateOrder();
                }
                break;
        }
    }

    /**
     * 创建订单需要传递的参数
     */
    private void createOrder() {
        // Runs only from the confirm button of showCreateOrderDialog, so doCreateOrder's checks
        // have already passed and mShuttleGroupDetail is set. It returns without any message when
        // there are no months or no group days.
        StringBuilder builder = new StringBuilder();
        if (ValidateUtils.isEmptyList(mCalendarByMonthList)) return;
        for (CalendarByMonthBean monthList : mCalendarByMonthList) {
            for (ShuttleCalendar calendar : monthList.calendar) {
                // Only calendar days with isGroup == 1 are ordered, and their scheduleIds are
                // joined with commas across all months.
                if (calendar.isGroup == 1) {
                    //选中的日期
                    builder.append(calendar.scheduleId);
                    builder.append(",");
                }
            }
        }
        String ids = "";
        // Drops the trailing comma. Example: ids 11 and 12 build "11,12," and become "11,12".
        if (!TextUtils.isEmpty(builder.toString())) {
            ids = builder.toString().substring(0, builder.toString().length() - 1);
        }
        if (TextUtils.isEmpty(ids)) return;
        // Takes the first grid entry marked selected. If none is marked, passengerIds keeps
        // whatever value it had before.
        if (mPassengerList.size() > 0) {
            for (int i = 0; i < mPassengerList.size(); i++) {
                boolean selected = mPassengerList.get(i).isSelected;
                if (selected) {
                    mBuyTicketCondition.passengerIds = mPassengerList.get(i).passengerId;
                    break;
                }
            }
        }
        // The group order is always for one passenger with coupon "0", and comFromGroup = 1 tags
        // it as coming from a group. The answer arrives in showMultiLinePreQuerySuccess.
        mBuyTicketCondition.passengerNum = 1;
        mBuyTicketCondition.userCouponId = "0";
        mBuyTicketCondition.onStop = mOnStation;
        mBuyTicketCondition.offStop = mOffStation;
        mBuyTicketCondition.linedId = mShuttleGroupDetail.lineBaseInfo.lineId;
        mBuyTicketCondition.scheduleIdStr = ids;
        mBuyTicketCondition.scheduleTime = mCurrentShuttleSchedule.time;
        mBuyTicketCondition.comFromGroup = 1;
        mPresenter.createReverseMultiLinePreQuery(mBuyTicketCondition, null);
    }
    /**
     * 点击立即支付需要判断的条件
     */
    private void doCreateOrder() {
        // The checks run in a fixed order and the first failure shows its toast and stops:
        // boarding stop, alighting stop, a loaded passenger list, a chosen passenger, then a
        // non-empty calendar. mShuttleGroupDetail is used without a null check at the end; pay is
        // only enabled after it is set.
        if (mOnStation == null) {
            ToastUtils.showToastCenter(this, "请选择上车点");
            return;
        }
        if (mOffStation == null) {
            ToastUtils.showToastCenter(this, "请选择下车点");
            return;
        }
        if (mPassengerList.size() <= 0) {
            ToastUtils.showToastCenter(this, "请添加乘车人");
            return;
        }
        if (mCondition.passengerNum < 1) {
            ToastUtils.showToastCenter(this, "请选择乘车人");
            return;
        }
        if (ValidateUtils.isEmptyList(mCalendarByMonthList)) {
            ToastUtils.showToastCenter(this, "请刷新购票日期");
            return;
        }
        showWarritDialog(mShuttleGroupDetail.lineBaseInfo);
    }

    /**
     * 根据index选择发车时间
     */
    private int selectScheduleListIndex(ShuttleLine shuttleLine) {
        // Returns the opIdx field of the last schedule marked isSelected, otherwise that of the
        // first schedule, and -1 when there are none. The result is an opIdx value, not a list
        // position. Example: opIdx values [5,7,9] with the second selected return 7.
        if (shuttleLine.scheduleList == null || shuttleLine.scheduleList.size() == 0) {
            return -1;
        }
        int opIdx = shuttleLine.scheduleList.get(0).opIdx;
        List<ShuttleSchedule> scheduleList = shuttleLine.scheduleList;
        if (scheduleList.size() > 0) {
            for (int index = 0; index < scheduleList.size(); index++) {
                ShuttleSchedule shuttleSchedule = scheduleList.get(index);
                if (shuttleSchedule.isSelected)
                    opIdx = shuttleSchedule.opIdx;
            }
        }
        return opIdx;
    }

    /**
     * 需要校验的数据
     */
    private void showWarritDialog(ShuttleLine shuttleLine) {
        // Passenger checks apply only when the line exists and passengerRegistration == 1.
        // Otherwise the order dialog opens straight away.
        if (shuttleLine == null || mShuttleGroupDetail.passengerRegistration != 1) {
            //无需乘车人登记 直接生成订单
            showCreateOrderDialog();
            return;
        }
        int type = 0;
        Integer checkShuttleFace = shuttleLine.checkFace;
        Integer checkShuttleIc = shuttleLine.checkIcNfc;
        Integer checkShuttleQcode = shuttleLine.checkPassengerQrCode;

        // Only the first missing credential counts: face (faceImgStatus null or not 2), then IC
        // card (empty nfcCard), then QR code (empty qrcodeStr). With no mPassenger, type stays 0
        // and no prompt is shown.
        if (checkShuttleFace != null && checkShuttleFace == 1 && mPassenger != null
                && (mPassenger.faceImgStatus == null || mPassenger.faceImgStatus != 2)) {
            type = 1;
        } else if (checkShuttleIc != null && checkShuttleIc == 1 && mPassenger != null
                && TextUtils.isEmpty(mPassenger.nfcCard)) {
            type = 2;
        } else if (checkShuttleQcode != null && checkShuttleQcode == 1 && mPassenger != null
                && TextUtils.isEmpty(mPassenger.qrcodeStr)) {
            type = 3;
        }
        String content = "";
        switch (type) {
            case 0:
                //直接生成订单
                showCreateOrderDialog();
                return;
            case 1:
                content = "当前线路可进行人脸验票，是否上传人脸图片";
                break;
            case 2:
                content = "当前线路可进行IC卡验票，是否上传IC卡";
                break;
            case 3:
                content = "当前线路可进行二维码验票，是否生成二维码";
                break;
        }
        if (type > 0) {
            // The prompt does not block the order. The first listener goes on to the order dialog,
            // and the second opens the passenger page so the missing item can be added.
            new Dialogs().showCommonDialog(this,
                    "温馨提示",
                    new SpanUtils(this)
                            .append(content)
                            .create(),
                    "是",
                    "否",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCreateOrderDialog();
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addMorePassenger();
                        }
                    });
        } else showCreateOrderDialog();
    }

    /**
     * 生成订单
     */
    private void showCreateOrderDialog() {
        // The dialog cannot be cancelled by tapping outside or pressing back, so it closes only
        // through its two buttons. Confirm dismisses it first, then builds the order.
        CenterDialog centerDialog = new CenterDialog.Builder(this).setContentView(R.layout.dialog_shuttle_buy_group).setCancelable(false).build()
                .show();
        centerDialog.getDialog().findViewById(R.id.btn_cancel).setOnClickListener((View v) -> {
            centerDialog.getDialog().dismiss();
        });
        centerDialog.getDialog().findViewById(R.id.btn_confirm).setOnClickListener((View v) -> {
            centerDialog.getDialog().dismiss();
            createOrder();
        });
        // Shows the rule from getGroupRuleSuccess when one arrived. Otherwise the layout's own
        // text stays.
        TextView tvRule = (TextView) centerDialog.getDialog().findViewById(R.id.tv_rule);
        if (mGroupRule != null && !mGroupRule.isEmpty()) {
            tvRule.setText(mGroupRule);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks, which would otherwise update views of a destroyed page.
        if (countDownTimer != null) {
            //取消倒计时
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The group is requested on every resume, including the return from passenger, payment or
        // detail pages, so status, stops and countdown are refreshed each time.
        mPresenter.querySchoolGroup(mCondition);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // launch reuses this page for another group; onResume then queries the group and stops read here.
        super.onNewIntent(intent);
        // Replacing the intent makes later getIntent calls see the new extras and not the ones
        // from the first launch.
        setIntent(intent);
        mCondition.lineGroupId = intent.getStringExtra("group_id");
        mOnStation = (ShuttleStop) intent.getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) intent.getSerializableExtra("off_station");
        mClassTime = intent.getStringExtra("class_time");
    }

    /**
     * 根据当前选择更新支付按钮是否可用
     */
    private void checkBuyButton() {
        // Pay is enabled only when all of these hold: the group is loaded, both stops are set,
        // groupStatus is not 2, and a passenger is chosen. On face-check lines, mPassenger must
        // also have a face image URL, and there must be at least one calendar month.
        if (mShuttleGroupDetail == null) {
            mBtnPayView.setEnabled(false);
            return;
        }
        if (mOnStation == null || mOffStation == null || mShuttleGroupDetail.groupStatus == 2 || mCondition.passengerNum <= 0) {
            mBtnPayView.setEnabled(false);
        } else {
            if (mShuttleGroupDetail.lineBaseInfo.supportFaceCheck == 1) {
                if (mPassenger == null || TextUtils.isEmpty(mPassenger.faceImgUrl)) {
                    mBtnPayView.setEnabled(false);
                    return;
                }
            }

            if (!ValidateUtils.isEmptyList(mCalendarByMonthList)) {
                mBtnPayView.setEnabled(true);
            } else {
                mBtnPayView.setEnabled(false);
            }
        }
    }

    /**
     * After quitting, the group is fetched again so the bottom bar and stops show the new join
     * state.
     */
    @Override
    public void showQuitSuccess() {
        mPresenter.querySchoolGroup(mCondition);
    }

    @Override
    public void showOrderSuccess(GroupOrder line) {
        dismissProcessDialog();
        // The order id is kept in mCondition for later requests. Only paymentType 0 counts as paid
        // here and triggers a refresh. Other types just close the progress dialog.
        mCondition.orderId = line.orderId;
        if (line.paymentType == 0) {
            ToastUtils.showToastCenter(this, "支付成功");
            showProcessDialog();
            mPresenter.querySchoolGroup(mCondition);
        }
    }

    @Override
    public void showShareFailed(String msg) {
        ToastUtils.showToastCenter(this, msg);
        dismissProcessDialog();
    }

    /**
     * Closes the progress dialog before handing the share data to ShuttleUtil.
     */
    @Override
    public void showShareSuccess(ShuttleShare share) {
        dismissProcessDialog();
        ShuttleUtil.share(this, share);
    }

    @Override
    public void showGroupSuccess(ShuttleGroupInfo data) {
        dismissProcessDialog();
        // A null group closes the page, because every view below depends on it.
        if (data == null) {
            finish();
            return;
        }
        mShuttleGroupDetail = data;
        // Stores the server id as a string so later querySchoolGroup and quit calls use the id the
        // server returned.
        mCondition.lineGroupId = data.lineGroupId + "";
        mStateView.switchStatus(Status.STATUS_NORMAL);
        mCondition.lineId = data.lineBaseInfo.lineId;
        tvTicketName.setText(data.ticketName);
        // Any exception from image loading is ignored so that a bad bus image does not stop the
        // rest of the page from being filled.
        try {
            //设置车辆图片
            ImageLoader.loadImage(mCarImage, R.drawable.bg_shuttle_custom_line_bg, data.lineBaseInfo.busTypeImg);
        } catch (Exception e) {
        }
        setLineView(data);
        // The state icons and bottom bar are set before the schedule is chosen. checkBuyButton
        // runs here with mCalendarByMonthList as it was before this response.
        switchStatus(data.groupStatus, data.actJoined);
        checkBuyButton();
        int dx = 0;
        // Picks the last schedule whose time equals mClassTime, or index 0 when there is no match
        // or no time. Example: times ["07:00","07:30"] with "07:30" give index 1. scheduleLists
        // must not be empty.
        if (!TextUtils.isEmpty(mClassTime)) {
            for (int i = 0; i < data.scheduleLists.size(); i++) {
                if (data.scheduleLists.get(i).time.equals(mClassTime)) {
                    dx = i;
                }
            }
        }
        mCurrentShuttleSchedule = data.scheduleLists.get(dx);
        mCurrentStations = data.scheduleLists.get(dx).lineStopDetailInfo;
        mOnStations = data.scheduleLists.get(dx).onStopDetailInfo;
        mOffStations = data.scheduleLists.get(dx).offStopDetailInfo;
        //设置月份
       calendarAdapter.setGroupStatus(data.groupStatus);
        // Fills both the local and the field. Only the first month's days go into the grid, while
        // all months stay available to createOrder and the month dialog.
        List<CalendarByMonthBean> scheduleList = mCalendarByMonthList = data.scheduleLists.get(dx).calendarByMonth;
        if (scheduleList != null && scheduleList.size() > 0) {
            CalendarByMonthBean monthBean = scheduleList.get(0);
            List<ShuttleCalendar> calendarList = monthBean.calendar;
            calendarAdapter.resetData(calendarList);
            if (calendarList != null && calendarList.size() > 0)
                tvMoth.setText(monthBean.getSpiMonth());
        }
        initOnOffStation();
        // Stops start out locked and are unlocked below only while actJoined is at or below
        // PREPARED, so joined users cannot change them.
        mLayoutStartStation.setEnabled(false);
        mLayoutEndStation.setEnabled(false);
        //设置拼团进度
        mGroupProgressBar.setMax(data.successNum);
        // The bar's maximum is the number of people needed. Example: 3 joined of 5 fills it to 3/5
        // and shows "已拼3人 / 5人".
        mGroupProgressBar.setProgress(data.joinedNum);
        mGroupPassengerView.setText("已拼" + data.joinedNum + "人" + " / " + data.successNum + "人");
        mGroupProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_group_progressbar));
        //未参团时 上下车点能切换
        if (data.actJoined <= GroupOrderStatusEnum.PREPARED.getStatus()) {
            mLayoutStartStation.setEnabled(true);
            mLayoutEndStation.setEnabled(true);
        }
        //已参团时 显示已选的上下车点
        if (data.actJoined > GroupOrderStatusEnum.PREPARED.getStatus()) {
            // Once joined, the stops the server has on record replace any chosen locally.
            mOnStation = data.onStop;
            mOffStation = data.offStop;
            if (data.onStop != null)
                setOnLayout(data.onStop);
            if (data.offStop != null)
                setOffLayout(data.offStop);
        }
        //拼团页面的显示价格
        int originPrice = 0;
        // Adds up originPrice over the group days (isGroup == 1) as the crossed-out total. Both it
        // and groupPrice are divided by 100.0 for display. Example: three days of 500 give 1500,
        // shown as 15.0 before formatting.
        for (ShuttleCalendar scheduleLists : data.scheduleLists.get(dx).calendar) {
            if (scheduleLists.isGroup == 1)
                originPrice += scheduleLists.originPrice;
        }
        String group1 = StringUtils.formatDouble2(originPrice / 100.0);
        String group2 = StringUtils.formatDouble2(data.groupPrice / 100.0);
        // 打印
        LogUtils.d("gruopprice", "originPrice = " + originPrice + "    groupPrice = " + data.groupPrice);
        // The original price is struck through only when it is positive and above the group price.
        // Otherwise only the group price is shown.
        if (originPrice > 0 && originPrice > data.groupPrice) {
            //需要设置中划线
            textPrice(group1, group2);
        } else {
            textPrice("", group2);
        }
        // A remainTime of 0 still renders a zero countdown once, because startDownTimer draws it
        // and starts no timer.
        if (mShuttleGroupDetail != null && mShuttleGroupDetail.remainTime >= 0)
            startDownTimer(mShuttleGroupDetail.remainTime);

        // From groupStatus 1 upward both passenger views are hidden, whatever showPassengerSuccess
        // set.
        if (mShuttleGroupDetail != null && mShuttleGroupDetail.groupStatus > 0) {
            //已经支付隐藏乘车人
            mSelectPassengerLyView.setVisibility(View.GONE);
            mAddPassengerView.setVisibility(View.GONE);
        }
    }

    /**
     * 拼团超时倒计时
     *
     * @param m 剩余秒数
     */
    private void startDownTimer(long m) {
        // Any running timer is cancelled first so that two timers never decrement remainTime
        // together.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // For zero or less, the current value is drawn once and no timer starts.
        if (m <= 0) {
            setDownText();
            return;
        }
        // Runs for m seconds with a tick each second. Every tick and the final onFinish decrement
        // mShuttleGroupDetail.remainTime by one and ignore millisUntilFinished. Example: m = 3
        // gives a 3000 ms timer.
        countDownTimer = new CountDownTimer(m * 1000, 1000) {
            @Override
            public void onTick(long l) {
                setDownText();
            }

            @Override
            public void onFinish() {
                setDownText();
            }
        }.start();
    }

    /**
     * Counts down from the stored remainTime, never below 0, and redraws it. It does nothing when
     * no group is loaded.
     */
    private void setDownText() {
        if (mShuttleGroupDetail != null) {
            mShuttleGroupDetail.remainTime--;
            if (mShuttleGroupDetail.remainTime <= 0) mShuttleGroupDetail.remainTime = 0;
            setViewTime(mShuttleGroupDetail.remainTime, 0);
        }
    }

    /**
     * 根据拼团的状态修改下面的显示
     */
    private void switchStatus(int groupStatus, int actJoined) {
        // groupStatus 1 to 4 each pick a state icon, and any other value hides the icon.
        ivGroupState.setVisibility(View.VISIBLE);
        layoutStation.setVisibility(View.VISIBLE);
        switch (groupStatus) {
            case 1:
                ivGroupState.setImageResource(R.drawable.icon_group_sucess);
                break;
            case 2:
                ivGroupState.setImageResource(R.drawable.icon_group_sell_over);
                break;
            case 3:
                ivGroupState.setImageResource(R.drawable.icon_group_end);
                break;
            case 4:
                ivGroupState.setImageResource(R.drawable.icon_group_refund);
                break;
            default:
                ivGroupState.setVisibility(View.GONE);
                break;
        }


        // Starts from the normal bar with stops shown. The checks below each hide every bar except
        // their own, so when several match, the last one wins.
        layoutGroupNormal.setVisibility(View.VISIBLE);
        layoutGroupOver.setVisibility(View.GONE);
        layoutGrouping.setVisibility(View.GONE);
        layoutGroupFail.setVisibility(View.GONE);
        layoutGroupSuccess.setVisibility(View.GONE);
        // The "over" bar appears for groupStatus 3 or actJoined CHECKING, unless actJoined is
        // SUCCESS or FAILED, which the later checks handle. Example: groupStatus 3 with SUCCESS
        // skips this block and ends on the success bar.
        if (groupStatus == 3 || actJoined == GroupOrderStatusEnum.CHECKING.getStatus()) {//拼团结束
            if (actJoined == GroupOrderStatusEnum.SUCCESS.getStatus() || actJoined == GroupOrderStatusEnum.FAILED.getStatus()) {//已成团 || 已退款
            } else {
                layoutGroupNormal.setVisibility(View.GONE);
                layoutGroupOver.setVisibility(View.VISIBLE);
                layoutGrouping.setVisibility(View.GONE);
                layoutGroupFail.setVisibility(View.GONE);
                layoutGroupSuccess.setVisibility(View.GONE);
                layoutStation.setVisibility(View.GONE);
            }
        }
        // The "in progress" bar needs both groupStatus 1 and a PAID join.
        if (groupStatus == 1 && actJoined == GroupOrderStatusEnum.PAID.getStatus()) {//拼团中
            layoutGroupNormal.setVisibility(View.GONE);
            layoutGroupOver.setVisibility(View.GONE);
            layoutGrouping.setVisibility(View.VISIBLE);
            layoutGroupFail.setVisibility(View.GONE);
            layoutGroupSuccess.setVisibility(View.GONE);
            layoutStation.setVisibility(View.GONE);
        }


        // FAILED and SUCCESS depend only on actJoined and override any groupStatus, so they are
        // checked last.
        if (actJoined == GroupOrderStatusEnum.FAILED.getStatus()) {//已退款
            layoutGroupNormal.setVisibility(View.GONE);
            layoutGroupOver.setVisibility(View.GONE);
            layoutGrouping.setVisibility(View.GONE);
            layoutGroupFail.setVisibility(View.VISIBLE);
            layoutGroupSuccess.setVisibility(View.GONE);
            layoutStation.setVisibility(View.GONE);
        }
        if (actJoined == GroupOrderStatusEnum.SUCCESS.getStatus()) {//已成团
            layoutGroupNormal.setVisibility(View.GONE);
            layoutGroupOver.setVisibility(View.GONE);
            layoutGrouping.setVisibility(View.GONE);
            layoutGroupFail.setVisibility(View.GONE);
            layoutGroupSuccess.setVisibility(View.VISIBLE);
            layoutStation.setVisibility(View.GONE);
        }
    }

    /**
     * @param originPrice 原价
     * @param price       拼团价
     */
    private void textPrice(String originPrice, String price) {
        // The offsets depend on the label lengths: "拼团价:" is 4 characters and "原价:" is 3. Changing
        // a label means changing these numbers too.
        SpannableString pricString = null;

        if (!TextUtils.isEmpty(originPrice)) {
            //有原价需要设置中划线
            String origin = "原价:" + originPrice + "元";
            // Example: price "12.00" makes group "拼团价:12.00元", 10 characters long. The blue, bold,
            // 1.5x span covers 4 to 9, which is just "12.00" without "元".
            String group = "拼团价:" + price + "元";
            String mergeString = group + " " + origin;
            pricString = new SpannableString(mergeString);
            // The gray span starts after the space, at the start of the original-price part.
            // Example: origin "15.00" makes a 20-character string. The strikethrough then covers
            // 14 to 19, which is "15.00" without "原价:" or "元".
            pricString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_999999)), group
                    .length() + 1, mergeString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pricString.setSpan(new StrikethroughSpan(), group.length() + 4, mergeString.length() - 1, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            pricString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 4,
                    group.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pricString.setSpan(new StyleSpan(Typeface.BOLD), 4, group.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pricString.setSpan(new RelativeSizeSpan((float) 1.5), 4, group.length() - 1, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // With no original price, only the group price gets the blue, bold, larger style.
            String group = "拼团价:" + price + "元";
            pricString = new SpannableString(group);
            pricString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 4,
                    group.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pricString.setSpan(new StyleSpan(Typeface.BOLD), 4, group.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            pricString.setSpan(new RelativeSizeSpan((float) 1.5), 4, group.length() - 1, Spanned
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvPrice.setText(pricString);
    }

    /**
     * A tick from the presenter. It moves the same remainTime counter as setDownText, working from
     * that field and not from d, and runs on the UI thread because it changes views.
     */
    @Override
    public void showCountDown(Long d) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mShuttleGroupDetail != null) {
                    mShuttleGroupDetail.remainTime--;
                    if (mShuttleGroupDetail.remainTime <= 0)
                        mShuttleGroupDetail.remainTime = 0;
                    setViewTime(mShuttleGroupDetail.remainTime, 0);
                }
            }
        });
    }

    /**
     * Without a group the page has nothing to show, so it reports the message and closes.
     */
    @Override
    public void showGroupFailed(String message) {
        ToastUtils.showToastCenter(this, message);
        finish();
    }

    @Override
    public void showConfirmSuccess(GroupOrder line) {
        // status 1 counts as paid and starts a refresh with a progress dialog, and any other
        // status reports failure.
        if (line.status == 1) {
            ToastUtils.showToastCenter(this, "支付成功");
            showProcessDialog();
            mPresenter.querySchoolGroup(mCondition);
        } else {
            dismissProcessDialog();
            ToastUtils.showToastCenter(this, "支付失败");
        }
    }
    /**
     * 显示剩余的天、时、分、秒
     *
     * @param r 基准秒数
     * @param c 需减去的秒数
     */
    private void setViewTime(long r, long c) {
        // The time in seconds is r minus c, cast to int. Every caller in this class passes c = 0.
        int v = (int) (r - c);
        Log.d("setViewTime", "" + r + "   2mills = " + c + "  2seconds = " + v);

        int Day = TimeUtil.getDay(v);
        tvGroupDay.setText(Day + "天");
        //小时
        int Hour = TimeUtil.getHours(v);
        // Hours, minutes and seconds are padded to two digits. Example: 7 gives "07", 0 gives
        // "00", 12 gives "12". Days are shown without padding.
        if (Hour == 0) tvHour.setText("00");
        else if (Hour > 0 && Hour < 10) {
            tvHour.setText("0" + Hour);
        } else tvHour.setText("" + Hour);
        //分
        int Minute = TimeUtil.getMinutes(v);
        if (Minute == 0) tvMin.setText("00");
        else if (Minute > 0 && Minute < 10) {
            tvMin.setText("0" + Minute);
        } else tvMin.setText("" + Minute);

        //秒
        int Second = TimeUtil.getSeconds(v);
        if (Second == 0) tvSecond.setText("00");
        else if (Second > 0 && Second < 10) {
            tvSecond.setText("0" + Second);
        } else tvSecond.setText("" + Second);
    }

    /**
     * 切换上下车点
     */
    private void setOnLayout(ShuttleStop stop) {
        // A null stop clears both texts. Otherwise the text is read from mOnStation, and every
        // caller passes mOnStation or the value just assigned to it.
        if (stop == null) {
            mOnView.setText("");
            mOnTimeView.setText("");
        } else {
            mOnTimeView.setText("预计 " + mOnStation.getArrivalTime());
            mOnView.setText(mOnStation.stopName);
        }
    }

    /**
     * Same as setOnLayout, but for the alighting stop and reading mOffStation.
     */
    private void setOffLayout(ShuttleStop stop) {
        if (stop == null) {
            mOffView.setText("");
            mOffTimeView.setText("");
        } else {
            mOffView.setText(mOffStation.stopName);
            mOffTimeView.setText("预计 " + mOffStation.getArrivalTime());
        }
    }

    /**
     * 线路上部分显示
     */
    private void setLineView(ShuttleGroupInfo shuttleData) {
        // lineBaseInfo must be present. The trip time comes from the first entry of scheduleList,
        // which is a different list from scheduleLists and must not be empty.
        mLineNoView.setText(shuttleData.lineBaseInfo.lineName);
        mStartView.setText(shuttleData.lineBaseInfo.startStationName);
        mEndView.setText(shuttleData.lineBaseInfo.endStationName);
        mLinePriceView.setText(shuttleData.lineBaseInfo.getPrice() + "元");
        ShuttleLine lineBaseInfo = shuttleData.lineBaseInfo;
        List<ShuttleSchedule> scheduleList = shuttleData.scheduleList;
        int timeCost = scheduleList.get(0).timeCost;
        // The bus model is added after "/" only when the line has one.
        if (TextUtils.isEmpty(lineBaseInfo.busModel)) {
            mLineDescView.setText(lineBaseInfo.getLineModel() + " • " + DistanceUitl.getDistance(lineBaseInfo.mileage) + " • 预计耗时" + timeCost + "分钟");
        } else {
            mLineDescView.setText(lineBaseInfo.getLineModel() + "/" + lineBaseInfo.busModel + " • " + DistanceUitl.getDistance(lineBaseInfo.mileage) + " • 预计耗时" + timeCost + "分钟");
        }
    }

    /**
     * 将上下车点同步为当前班次的站点
     */
    private void initOnOffStation() {
        // Replaces the intent stop with the chosen schedule's object that has the same stopId, so
        // the shown times belong to that schedule. Without a match the old object stays, and the
        // view and mCondition are not updated.
        if (mOnStation != null) {
            for (ShuttleStop station : mCurrentStations) {
                if (mOnStation.stopId.equals(station.stopId)) {
                    mOnStation = station;
                    mCondition.onStop = mOnStation;
                    setOnLayout(mOnStation);
                    break;
                }
            }
        } else {
            // With no boarding stop given, the schedule's first stop is used by default.
            // mCondition.onStop is not set in this case.
            if (mCurrentStations != null && mCurrentStations.size() > 0) {
                mOnStation = mCurrentStations.get(0);
                setOnLayout(mOnStation);
            }
        }

        // The alighting stop has no default and is only resolved when one was given.
        if (mOffStation != null) {
            for (ShuttleStop station : mCurrentStations) {
                if (mOffStation.stopId.equals(station.stopId)) {
                    mOffStation = station;
                    mCondition.offStop = station;
                    setOffLayout(mOffStation);
                    break;
                }
            }
        }
    }

    /**
     * 初始化
     */
    private void initView() {
        //查看线路
        TextView detail = ToolBarUtils.addBtn2ToolbarRight(mToolbar, LayoutInflater.from(this), "查看线路");
        // The toolbar "view line" button passes the opIdx from selectScheduleListIndex and the
        // current stops. It does nothing before the group loads.
        detail.setTextColor(getResources().getColor(R.color.main_color_normal));
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShuttleGroupDetail == null) return;
                int scheduleListIndex = selectScheduleListIndex(mShuttleGroupDetail.lineBaseInfo);
                ShuttleLineDetailActivity2.launch(SchoolGroupActivity.this, mCondition.lineId, mOnStation, mOffStation,
                        scheduleListIndex,3);
            }
        });
        //选择时间
        String[] weeks = getResources().getStringArray(R.array.week_label);
        // One equal-weight label per entry of week_label, placed above the seven-column calendar
        // grid.
        for (String week : weeks) {
            View tv = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView textView = (TextView) tv.findViewById(R.id.tv_date);
            textView.setGravity(Gravity.CENTER);
            textView.setText(week);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                    (0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER_VERTICAL;
            tv.setLayoutParams(params);
            mLlWeekLabel.addView(tv);
        }
        initPassengerView();
        // Seven columns, one per weekday, so each calendar row matches the labels above it.
        GridLayoutManager manager = new GridLayoutManager(this, 7);
        manager.setAutoMeasureEnabled(true);
        manager.setSmoothScrollbarEnabled(false);
        mTickCalendarRecyclerView.setLayoutManager(manager);
        mTickCalendarRecyclerView.setNestedScrollingEnabled(false);
        calendarAdapter = new GroupCalendarAdapter(shuttleCalendars);
        mTickCalendarRecyclerView.setAdapter(calendarAdapter);
        // Pay starts disabled, and only checkBuyButton turns it on.
        mBtnPayView.setEnabled(false);
    }

    /**
     * 显示下车点选择框
     */
    private void showOffStationDialog() {
        // Offers only alighting stops after the boarding stop. Example: a boarding stop with seqNo
        // 3 leaves stops with seqNo 4 and higher. With no boarding stop, all of them are offered.
        List<ShuttleStop> offStations = new ArrayList<>();
        for (ShuttleStop station : mOffStations) {
            if (mOnStation != null) {
                if (station.seqNo > mOnStation.seqNo) offStations.add(station);
            } else {
                offStations.add(station);
            }
        }
        if (ValidateUtils.isEmptyList(offStations)) {
            ToastUtils.showToastCenter(this, "无可用的下车点");
            return;
        }
        // Picking a stop updates the field, the label and mCondition, then re-checks pay.
        StationSelectDialog dialog = new StationSelectDialog(this, offStations, mOffStation, false, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop station) {
                mOffStation = station;
                setOffLayout(mOffStation);
                mCondition.offStop = station;
                checkBuyButton();
            }
        });
        dialog.show();
    }

    /**
     * 显示上车点选择框
     */
    private void showUpStationDialog() {
        // Mirrors the alighting dialog: only stops with a seqNo below the alighting stop are
        // offered, or all of them when none is set.
        List<ShuttleStop> upStations = new ArrayList<>();
        for (ShuttleStop station : mOnStations) {
            if (mOffStation != null) {
                if (station.seqNo < mOffStation.seqNo) upStations.add(station);
            } else {
                upStations.add(station);
            }
        }
        if (ValidateUtils.isEmptyList(upStations)) {
            ToastUtils.showToastCenter(this, "无可用的上车点");
            return;
        }
        StationSelectDialog dialog = new StationSelectDialog(this, upStations, mOnStation, true, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop station) {
                mOnStation = station;
                setOnLayout(mOnStation);
                mCondition.onStop = station;
                checkBuyButton();
            }
        });
        dialog.show();
    }

    /**
     * 退出拼团的dialog
     */
    private void showQuitDialog() {
        CenterDialog
                .create(this,
                        true,
                        "退出拼团",
                        "您确定要退出拼团吗？",
                        "取消",
                        new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View v) {
                                dialog.dismiss();
                            }
                        },
                        "确定",
                        new IDialog.OnClickListener() {
                            @Override
                            public void onClick(DialogPlus dialog, View v) {
                                // Confirm shows progress and asks the presenter to quit. Success
                                // comes back as showQuitSuccess, which fetches the group again.
                                dialog.dismiss();
                                SchoolGroupActivity.this.showProcessDialog();
                                mPresenter.quit(mCondition);
                            }
                        })
                .show();
    }

    /**
     * 添加乘车人
     */
    private void addMorePassenger() {
        // Passes the currently marked passengers to the passenger page. Nothing opens before the
        // group loads, because the page needs the line's supportFaceCheck flag. The result comes
        // back in onActivityResult.
        ArrayList<ShuttlePassenger> passengers = new ArrayList<>();
        for (ShuttlePassenger p : mPassengerList) {
            if (p.isSelected) passengers.add(p);
        }
        if (mShuttleGroupDetail != null)
            ShuttlePassengerActivity.launch(this, passengers, 1, mShuttleGroupDetail.lineBaseInfo.supportFaceCheck);
    }

    @Override
    public void showPassengerSuccess(List<ShuttlePassenger> passengers) {
        // An empty result shows only the "add passenger" view and leaves the grid list as it is.
        if (passengers == null || passengers.size() == 0) {
            mSelectPassengerLyView.setVisibility(View.GONE);
            mAddPassengerView.setVisibility(View.VISIBLE);
            return;
        }
        mAddPassengerView.setVisibility(View.GONE);
        mSelectPassengerLyView.setVisibility(View.VISIBLE);
        // Keeps only the first four, the same cap used everywhere for the grid. subList is a view
        // of the response list.
        if (passengers.size() > 4) {
            passengers = passengers.subList(0, 4);
        }
        // Selection marks are copied from the old entries before the adapter gets the new list.
        comparePassengerSelect(mPassengerList, passengers);
        passengerAdapter.resetData(passengers);
    }

    private void comparePassengerSelect(List<ShuttlePassenger> selectList, List<ShuttlePassenger> resetList) {
        // Copies isSelected from old entries with the same passengerId onto the new ones, then
        // replaces the old list's contents. Does nothing when selectList is null or empty.
        if (selectList != null && !selectList.isEmpty()) {
            for (ShuttlePassenger pp : resetList) {
                for (ShuttlePassenger cc : selectList) {
                    if (cc.passengerId.equals(pp.passengerId)) {
                        pp.isSelected = cc.isSelected;
                        break;
                    }
                }
            }
            selectList.clear();
            selectList.addAll(resetList);
        }
    }

    @Override
    public void showConfirmSuccess(ShuttleOrder shuttleOrder) {
        // payStatus 1 opens the ticket page for the order and closes this page. Any other value
        // only reports failure.
        if (shuttleOrder.payStatus == 1) {
            ToastUtils.showToastCenter(this, "支付成功");
            ShuttleTicketActivity.launch(this, shuttleOrder.orderId);
            this.finish();
        } else {
            ToastUtils.showToastCenter(this, "支付失败");
        }
    }

    @Override
    public void showSubmitOrderSuccess(ShuttleOrder shuttleOrder) {
        // An order costing 0 or less is paid at once with paymentType 1 and the order's coupon.
        // Otherwise the online payment page opens.
        if (shuttleOrder.realPrice <= 0) {
            ShuttlePayCondition condition = new ShuttlePayCondition();
            condition.orderId = shuttleOrder.orderId;
            condition.paymentType = 1;
            condition.userCouponId = shuttleOrder.userCouponId;
            mPresenter.pay(condition);
        } else
            //跳转到线上支付页面
            ShuttlePayActivity.launch(this, shuttleOrder.orderId);

    }

    @Override
    public void showPayment(STPayment data) {
        ShuttlePayCondition condition = new ShuttlePayCondition();
        // Confirms payment for the returned order id, and the result arrives in
        // showConfirmSuccess.
        condition.orderId = data.orderId;
        //确认支付
        mPresenter.confirmPay(condition);
    }

    @Override
    public void showMultiLinePreQuerySuccess(ShuttleOrder data) {
        dismissProcessDialog();
        // Hands the pre-query result together with the same mBuyTicketCondition that createOrder
        // filled to the payment page.
        ShuttlePayActivity.launch(this, data, mBuyTicketCondition,null, false);
    }

}
