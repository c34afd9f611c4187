/*
 * Runs the carpool ticket purchase screen: the user picks a date from a seven-column calendar, a
 * departure class on that date, boarding and alighting stops, a rider count, an optional return
 * trip and an optional coupon, then submits an order. initData reads the launch extras and asks
 * the presenter for the line detail and, when logged in, the user's coupons. The presenter answers
 * through the view callbacks below: showLineDetailSuccess picks a default date and class, and
 * showOrderSuccess leads on to payment. Each selection updates the shared outbound order request
 * mCondition and calls updatePriceView. That method reads the selected class's calendar, so a
 * class must be chosen before it runs. When a return trip is set, the price shown comes from the
 * server's queryPrice answer rather than the local sum.
 */
package net.welnobex.ydbus.module.hongkong.ticket;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.base.ConfigParameter;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCalendar;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.hongkong.bean.ReverseTripLineDetail;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteSchedule;
import net.welnobex.ydbus.module.hongkong.bean.TripLineDetail;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.SelectShuttleCouponActivity;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayCondition;
import net.welnobex.ydbus.module.shuttle.bus.pay.ShuttlePayOldActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.ShuttleTicketActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.ClientCountPickDialog;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.StationSelectDialog;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.SystemUtil;
import net.welnobex.ydbus.utils.ToolBarUtils;
import net.welnobex.ydbus.widget.GuideDialog;

/**
 * 拼车购票
 */
public class BuySpellCarTicketActivity extends AppBaseActivity<BuySpellCarTicketContract.IBuySpellCarTicketView, BuySpellCarTicketContract.IBuySpellCarTicketPresenter> implements BuySpellCarTicketContract.IBuySpellCarTicketView {

    /**
     * Views bound by ButterKnife from the layout returned by getContentView; they can be used once
     * initData runs.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolBar;
    @BindView(R.id.iv_return)
    ImageView ivReturn;
    @BindView(R.id.progress)
    View progressLayout;
    /**
     * Toolbar button that opens the rider notice page; it stays hidden until showPassengerNotice
     * reports the value 1.
     */
    private TextView toolBarRightView;
    /**
     * Row of seven weekday labels laid out above the seven-column date grid so the columns line
     * up.
     */
    @BindView(R.id.week_label)
    LinearLayout mLlWeekLabel;
    /**
     * Date grid, fed by mTicketAdapter; clicking a cell selects a TouristRouteSchedule and its
     * first class with inventory.
     */
    @BindView(R.id.buy_ticket_list)
    RecyclerView mListView;
    /**
     * Horizontal list of departure classes for the selected date, fed by mClassAdapter.
     */
    @BindView(R.id.classes_list)
    RecyclerView mClassListView;
    /**
     * Button for adding a return trip; it is shown while no return trip is set and swapped with
     * reverseStationLayout when one is.
     */
    @BindView(R.id.buy_reverse_layout)
    View buyReverseLayout;
    /**
     * Summary of the chosen return trip; onNotify shows it and deleteReverseTicket hides it again.
     */
    @BindView(R.id.reverse_station_layout)
    View reverseStationLayout;

    /**
     * Coupon row; canUseCouponText enables or disables it, which decides whether tapping it opens
     * the coupon picker.
     */
    @BindView(R.id.pay_way_coupon_root)
    View couponLayout;
    @BindView(R.id.pay_way_coupon_label)
    TextView mCouponLabelView;//使用的优惠券抵扣的金额


    @BindView(R.id.buy_ticket_up_time)
    TextView mUpTime;
    @BindView(R.id.buy_ticket_tv_down_time)
    TextView mTvDownTime;
    @BindView(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation;
    @BindView(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation;
    @BindView(R.id.btn_confirm)
    TextView mConfirmView;
    /**
     * Shows the rider count chosen in the count dialog.
     */
    @BindView(R.id.tv_client_count)
    TextView mClientView;
    /**
     * Shows the ticket count, which includes the return trip's riders when one is set.
     */
    @BindView(R.id.tv_ticket_count)
    TextView mTicketCountView;
    @BindView(R.id.tv_month)
    TextView tvMonth;

    @BindView(R.id.layout_client)
    RelativeLayout layoutClient;

    @BindView(R.id.tv_select_days)
    TextView tvTimeAndDays;
    @BindView(R.id.iv_station)
    ImageView ivStation;

    @BindView(R.id.tv_on_station)
    TextView tvOnStation;
    @BindView(R.id.tv_off_station)
    TextView tvOffStation;
    /**
     * Price label written only through textPrice, either as a struck-out original price with a
     * discounted price or as a single total.
     */
    @BindView(R.id.tv_price)
    TextView tvPrice;
    /**
     * Backing list handed to the date adapter; the date click handler reads the tapped schedule
     * from it by position.
     */
    private List<TouristRouteSchedule> mTicketTimes = new ArrayList<>();
    /**
     * 可以上车以及下车的站点信息
     */
    private List<ShuttleStop> mOnStations = new ArrayList<>();
    /**
     * Stops allowed for alighting on the selected class; initOnOffStation only shows a preset
     * alighting stop if its stopId is in this list.
     */
    private List<ShuttleStop> mOffStations = new ArrayList<>();


    /**
     * Backing list handed to the class adapter; the class click handler reads the tapped class
     * from it by position.
     */
    private List<ShuttleSchedule> mShuttleSchedules = new ArrayList<>();

    /**
     * 选中的日期
     */
    private TouristRouteSchedule mCurrentTouristRouteSchedule;
    /**
     * 选中的时间
     */
    private ShuttleSchedule mcurrentShuttleSchedule;

    /**
     * Adapters are created once in initGlobalView and refilled with resetData when the line detail
     * arrives or the date changes.
     */
    private TourTicketAdapter mTicketAdapter;
    private BuySpellCarClassAdapter mClassAdapter;

    /**
     * Riders for the outbound trip, starting at 1; it multiplies the unit price in updatePriceView
     * and becomes mCondition.passengerNum.
     */
    private int mClientCount = 1;
    /**
     * 当前班次的站点信息
     */
    private List<ShuttleStop> mCurrentStations;
    /**
     * Total in yuan. It is written by updatePriceView from the local sum and by
     * showQueryPriceSuccess from the server price, and read when the coupon picker is opened for a
     * return trip.
     */
    private double mTotalPrice;

    /**
     * 选中的上下车站
     */
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;
    /**
     * Outbound order request built up step by step; a userCouponId of "0" means no coupon is
     * chosen.
     */
    private BuyTicketCondition mCondition = new BuyTicketCondition();

    /**
     * No Status object is supplied for this screen.
     */
    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    /**
     * Coupons the user can use, from the last coupon query; after a coupon is cleared, the count
     * label is rebuilt from its size, and null or empty means the row is disabled.
     */
    private List<ShuttleCoupon> mUserCoupons;
    //初次初始化上下站
    private boolean isInitOnOffStation = false;
    //发车班次时间
    private String mClassTime;
    /**
     * Line detail from the presenter. It stays null until showLineDetailSuccess, so the
     * return-trip buttons do nothing before then.
     */
    private TripLineDetail lineDetail;


    /**
     * Return-trip request received through onNotify. Null means a one-way purchase. While it is
     * set, updatePriceView also asks the server for the combined price and createReverseOrder
     * receives it.
     */
    private BuyTicketCondition reverseCondition;

    /**
     * Entry point of the screen: it shows the loading overlay and dialog, which stay up until
     * showLineDetailSuccess or showLineDetailFailed hides them, builds the views and starts the
     * two requests.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        progressLayout.setVisibility(View.VISIBLE);
        showProcessDialog();
        initView();
        // These extras use the keys written by launch; both stop extras must be non-null because
        // their stopIds are read below.
        String lineId = getIntent().getStringExtra("line_id");
        isInitOnOffStation = getIntent().getBooleanExtra("key_tourist_init_onoffstation", false);
        mOnStation = (ShuttleStop) getIntent().getSerializableExtra("on_station");
        mOffStation = (ShuttleStop) getIntent().getSerializableExtra("off_station");
        mCondition.onStop = mOnStation;
        mCondition.offStop = mOffStation;
        mCondition.linedId = lineId;
        // "0" marks no coupon, matching how deleteReverseTicket, onNotify and the coupon result
        // clear the selection.
        mCondition.userCouponId = "0";
        mClassTime = getIntent().getStringExtra("class_time");
        // The line detail is requested for the given stops and answered through
        // showLineDetailSuccess or showLineDetailFailed.
        mPresenter.getLineDetail(lineId, mOnStation.stopId, mOffStation.stopId);
        // Coupons are only fetched for a logged-in user; otherwise mUserCoupons stays null and the
        // coupon row is never enabled by a query result.
        if (UserKeeper.getInstance().isLogin()) {
            mPresenter.queryAppCouponList(lineId);
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.module_buy_spell_car_ticket_main_ui;
    }

    @Override
    protected BuySpellCarTicketContract.IBuySpellCarTicketPresenter initPresenter() {
        return new BuySpellCarPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected String getPageTitle() {
        return "购票";
    }

    /**
     * The return-trip summary starts hidden; showLineDetailSuccess decides whether the add-return
     * button is shown.
     */
    private void initView() {
        initGlobalView();
        reverseStationLayout.setVisibility(View.GONE);
    }


    private void initGlobalView() {
        requestBaseInit(mToolBar, getPageTitle());
        // The notice URL is built when the button is tapped, so it uses the bizType that
        // showLineDetailSuccess stores in mCondition.
        toolBarRightView = ToolBarUtils.addBtn2ToolbarRight(mToolBar, LayoutInflater.from(this), "乘车须知");
        toolBarRightView.setTextColor(getResources().getColor(R.color.main_color_normal));
        toolBarRightView.setOnClickListener(view -> SystemUtil.goWeb(this, "乘车须知", ConfigParameter.H5_SHUTTLE_PASSENGER_NOTICE + "?bizType=" + mCondition.bizType + "&cityId=" + mCondition.getCityId()));
        toolBarRightView.setVisibility(View.GONE);
        // Each weekday label gets width 0 and weight 1, so the seven labels share the row equally
        // and sit over the seven grid columns.
        String[] weekData = getResources().getStringArray(R.array.week_label);
        for (String weekData1 : weekData) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView mTvDateView = view.findViewById(R.id.tv_date);
            mTvDateView.setText(weekData1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(params);
            mLlWeekLabel.addView(view);
        }
        // Seven spans per row make the date grid read as a calendar under the weekday labels.
        GridLayoutManager manager = new GridLayoutManager(this, 7);
        manager.setAutoMeasureEnabled(true);
        manager.setSmoothScrollbarEnabled(true);
        mListView.setLayoutManager(manager);
        mListView.setNestedScrollingEnabled(false);
        mTicketAdapter = new TourTicketAdapter(mTicketTimes);
        // Shown by the date adapter when there are no dates to list.
        View view = LayoutInflater.from(this).inflate(R.layout.module_shuttle_buy_ticket_empty, null);
        mTicketAdapter.setEmptyView(view);
        mListView.setAdapter(mTicketAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        linearLayoutManager.setAutoMeasureEnabled(true);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        mClassListView.setLayoutManager(linearLayoutManager);
        mClassListView.setNestedScrollingEnabled(false);
        mClassAdapter = new BuySpellCarClassAdapter(mShuttleSchedules);
        mClassListView.setAdapter(mClassAdapter);
        // Date click: clears every date's selection flag, marks the tapped date, then selects that
        // date's first class with inventory above 0. If no class on the date has inventory, the
        // previously selected class and its stop lists stay in place while the class list shows
        // the new date's classes.
        mTicketAdapter.setOnRecyclerViewItemClickListener((itemView, position) -> {
            for (TouristRouteSchedule item : mTicketTimes) {
                item.isSelected = false;
            }
            mCurrentTouristRouteSchedule = mTicketTimes.get(position);
            mCurrentTouristRouteSchedule.isSelected = true;
            mTicketAdapter.notifyDataSetChanged();
            // Clearing every class flag first keeps a class selected on an earlier visit from
            // still showing as selected.
            for (ShuttleSchedule item : mCurrentTouristRouteSchedule.scheduleInfoList) {
                item.isSelected = false;
            }
            for (ShuttleSchedule item : mCurrentTouristRouteSchedule.scheduleInfoList) {
                if (item.touristRouteCalendar.inventory > 0) {
                    mOffStations = item.offStopDetailInfo;
                    mOnStations = item.onStopDetailInfo;
                    mCurrentStations = item.lineStopDetailInfo;
                    item.isSelected = true;
                    mcurrentShuttleSchedule = item;
                    tickAndClassInitCurrentOnOffStation();
                    break;
                }
            }
            // The class list is refilled with the new date's classes after the flags have been
            // set, so the default class shows as selected.
            mClassAdapter.resetData(mCurrentTouristRouteSchedule.scheduleInfoList);
        });
        // Class click: selects the tapped class, swaps in its stop lists and re-maps the chosen
        // stops onto them before repricing.
        mClassAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                for (ShuttleSchedule item : mShuttleSchedules) {
                    item.isSelected = false;
                }
                mcurrentShuttleSchedule = mShuttleSchedules.get(position);
                mcurrentShuttleSchedule.isSelected = true;
                mOffStations = mcurrentShuttleSchedule.offStopDetailInfo;
                mOnStations = mcurrentShuttleSchedule.onStopDetailInfo;
                mCurrentStations = mcurrentShuttleSchedule.lineStopDetailInfo;
                mClassAdapter.notifyDataSetChanged();
                tickAndClassInitCurrentOnOffStation();
            }
        });
    }

    /**
     * Re-maps the chosen stops onto the stop objects of the newly selected class by matching stop
     * names, so the shown arrival times are that class's times. For example, a user boarding at a
     * stop on the 08:00 class who switches to 09:00 gets the 09:00 class's entry for that stop. A
     * stop whose name is not found keeps its old object.
     */
    private void tickAndClassInitCurrentOnOffStation() {
        for (ShuttleStop item : mCurrentStations) {
            if (item.stopName.equals(mOnStation.stopName)) {
                mOnStation = item;
                mCondition.onStop = item;
            }
            if (item.stopName.equals(mOffStation.stopName)) {
                mOffStation = item;
                mCondition.offStop = item;
            }
        }
        // Labels are only refilled when the caller asked for preset stops or the user has already
        // picked one, so untouched stop fields stay blank.
        if (isInitOnOffStation || !TextUtils.isEmpty(mTvUpStation.getText().toString()) || !TextUtils.isEmpty(mTvDownStation.getText().toString())) {
            initOnOffStation();
        }
        // Requires mcurrentShuttleSchedule to be set, which both click handlers do before calling
        // this method.
        updatePriceView();
    }

    /**
     * Shows the chosen stops only if their stopIds appear in the selected class's boarding or
     * alighting list, replacing them with that list's object; a stop not allowed there leaves its
     * label unchanged.
     */
    private void initOnOffStation() {
        if (mOnStation != null) {
            for (ShuttleStop item : mOnStations) {
                if (mOnStation.stopId.equals(item.stopId)) {
                    mOnStation = item;
                    setOnLayout(mOnStation);
                    break;
                }
            }
        }
        if (mOffStation != null) {
            for (ShuttleStop item : mOffStations) {
                if (mOffStation.stopId.equals(item.stopId)) {
                    mOffStation = item;
                    setOffLayout(mOffStation);
                    break;
                }
            }
        }
    }


    /**
     * Single handler for every clickable part of the form, dispatched on the view id.
     */
    @OnClick({R.id.btn_confirm, R.id.layout_client, R.id.layout_start_station, R.id.layout_end_station, R.id.pay_way_coupon_root, R.id.buy_reverse_layout, R.id.reverse_station_layout, R.id.iv_delete})
    public void onClick(View view) {
        int i = view.getId();
        // Tells the return-ticket screen whether both outbound stops are already filled in; it is
        // only computed for the add-return button.
        boolean hasOrderTicket = false;
        if (i == R.id.btn_confirm) {
            checkTicket();
            //选择优惠券
        } else if (i == R.id.pay_way_coupon_root) {
            if (mcurrentShuttleSchedule == null) {
                toastMsg("请选择班次");
                return;
            }

            // Converts the stored coupon id back to a number for the picker; "0" gives 0, meaning
            // nothing is preselected.
            int userCoupinId = 0;
            if (!TextUtils.isEmpty(mCondition.userCouponId)) {
                userCoupinId = Integer.parseInt(mCondition.userCouponId);
            }
            // The picker takes one ticket's price in fen and multiplies it by the ticket count; mTotalPrice is every
            // rider's total in yuan. One-way trips pass the class price before any coupon.
            if (isShuttleLogin()) {
                // The lineId comes from lineDetail, so this branch needs the line detail to have
                // loaded.
                SelectShuttleCouponActivity.launch(this, lineDetail.lineBaseInfo.lineId, null, "normal", userCoupinId, mCondition.passengerNum, reverseCondition == null ? mcurrentShuttleSchedule.touristRouteCalendar.price : mTotalPrice * 100 / mClientCount, mClientCount);
            }
        } else if (i == R.id.buy_reverse_layout) {
            // Checks the stop labels rather than the stop objects, because the objects can be set
            // from the launch extras before any label is shown.
            hasOrderTicket = !TextUtils.isEmpty(mTvUpStation.getText().toString()) && !TextUtils.isEmpty(mTvDownStation.getText().toString());
            if (lineDetail != null) {
                if (lineDetail.reverseLineBaseInfo != null) {
                    BuySpellCarReturnTicketActivity.launch(this, lineDetail.reverseLineBaseInfo, mOnStation, mOffStation, null, hasOrderTicket);
                }
            }
        } else if (i == R.id.layout_client) {
            if (mcurrentShuttleSchedule == null) {
                toastMsg("请选择班次");
            } else {
                showClientDialog();
            }
            //选择下车地点
        } else if (i == R.id.layout_end_station) {
            showOffStationDialog();
            //选择上车地点
        } else if (i == R.id.layout_start_station) {
            showUpStationDialog();
        } else if (i == R.id.iv_delete) {
            // Removes the return trip and reverts the pricing to one-way.
            deleteReverseTicket();
        } else if (i == R.id.reverse_station_layout) {
            // Reopens the return-ticket screen with the current return request so it can be
            // edited; false is passed for the filled-stops flag here.
            if (lineDetail != null) {
                if (lineDetail.reverseLineBaseInfo != null) {
                    BuySpellCarReturnTicketActivity.launch(this, lineDetail.reverseLineBaseInfo, mOnStation, mOffStation, reverseCondition, false);
                }
            }
        }
    }

    /**
     * Drops the return trip and the chosen coupon, which was picked against the combined price,
     * and restores the coupon row from mUserCoupons. updatePriceView then stops after the local
     * sum because reverseCondition is null.
     */
    private void deleteReverseTicket() {
        reverseCondition = null;
        shuttleCoupon = null;
        mCondition.userCouponId = "0";
        reverseStationLayout.setVisibility(View.GONE);
        buyReverseLayout.setVisibility(View.VISIBLE);
        if (mUserCoupons != null && mUserCoupons.size() != 0) {
            mCouponLabelView.setText("可用优惠券" + mUserCoupons.size() + "张");
            canUseCouponText(true);
        } else {
            canUseCouponText(false);
        }
        updatePriceView();
    }

    /**
     * true restyles the label as a badge and enables the row while keeping the text the caller
     * set; false also overwrites the text with the no-coupon message and disables the row.
     */
    private void canUseCouponText(boolean canDiscount) {
        if (canDiscount) {
            mCouponLabelView.setBackground(getResources().getDrawable(R.drawable.ic_pay_coupon));
            mCouponLabelView.setTextColor(getResources().getColor(R.color.white));
            couponLayout.setEnabled(true);
        } else {
            mCouponLabelView.setBackground(null);
            mCouponLabelView.setTextColor(Color.parseColor("#FF999999"));
            mCouponLabelView.setText("无可用优惠券");
            couponLayout.setEnabled(false);
        }
    }

    /**
     * Checks that both stops are shown, then copies the latest stop, rider and class values into
     * mCondition just before the order is created, since other paths may have left older values
     * there. reverseCondition is passed as is and is null for a one-way order.
     */
    private void checkTicket() {
        if (TextUtils.isEmpty(mTvUpStation.getText().toString())) {
            toastMsg("请选择上车点位置");
            return;
        }
        if (TextUtils.isEmpty(mTvDownStation.getText().toString())) {
            toastMsg("请选择下车点位置");
            return;
        }
        mCondition.onStop = mOnStation;
        mCondition.offStop = mOffStation;
        mCondition.passengerNum = mClientCount;
        mCondition.scheduleIdStr = mcurrentShuttleSchedule.scheduleId;
        mCondition.scheduleTime = mcurrentShuttleSchedule.time;
        // The created order comes back through showOrderSuccess.
        mPresenter.createReverseOrder(mCondition, reverseCondition);
    }

    /**
     * Chosen coupon, or null for none; updatePriceView subtracts its couponPrice in fen from the
     * local sum.
     */
    private ShuttleCoupon shuttleCoupon;

    /**
     * Handles the coupon picker's result under request code 1000. A null "data" extra means the
     * user chose no coupon, so the selection is cleared and the count of available coupons is
     * shown again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            shuttleCoupon = (ShuttleCoupon) data.getSerializableExtra("data");
            if (shuttleCoupon != null) {
                mCondition.userCouponId = String.valueOf(shuttleCoupon.userCouponId);
                setPayWayCouponLabel(shuttleCoupon);
                canUseCouponText(true);
            } else {
                // The price is recomputed only when a class is selected, because updatePriceView
                // reads its calendar.
                shuttleCoupon = null;
                mCondition.userCouponId = "0";
                if (mUserCoupons == null || mUserCoupons.size() == 0) {
                    canUseCouponText(false);
                } else {
                    mCouponLabelView.setText("可用优惠券" + mUserCoupons.size() + "张");
                    canUseCouponText(true);
                }
            }
            if (mcurrentShuttleSchedule != null) {
                updatePriceView();
            }


        }
    }

    /**
     * 设置优惠券抵用金额
     */
    private void setPayWayCouponLabel(ShuttleCoupon shuttleCoupon) {
        // Builds the coupon label for types 1, 2 and 3; any other type leaves the label empty. For
        // types 1 and 3, couponPrice is in fen, so 500 becomes 5.0 before formatting with the yuan
        // suffix.
        String couponStr = "";
        if (shuttleCoupon.couponType == 1) {
            couponStr = NumberUtils.formatDouble(shuttleCoupon.couponPrice * 1.0 / 100) + "元" + shuttleCoupon.couponTypeDesc;
        }
        if (shuttleCoupon.couponType == 2) {
            // Type 2 shows the disCount value followed by the discount suffix.
            couponStr = shuttleCoupon.disCount + "折" + shuttleCoupon.couponTypeDesc;
        }
        if (shuttleCoupon.couponType == 3) {
            couponStr = NumberUtils.formatDouble(shuttleCoupon.couponPrice * 1.0 / 100) + "元" + shuttleCoupon.couponTypeDesc;
        }
        mCouponLabelView.setText(couponStr);
    }


    /**
     * 显示选择乘车人数对话框
     */
    private void showClientDialog() {
        //人数
        ClientCountPickDialog countPickDialog = new ClientCountPickDialog(this, mClientCount, 60);
        // The picked count replaces mClientCount, updates the label and reprices.
        countPickDialog.setListener(new ClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(int result) {
                mClientCount = result;
                mClientView.setText(mClientCount + "人乘坐");
                updatePriceView();
            }
        });
        countPickDialog.show();
    }

    /**
     * 显示下车地点选择对话框
     */
    private void showOffStationDialog() {
        // Returns silently until a class has supplied its stop list.
        if (mCurrentStations == null) {
            return;
        }
        List<ShuttleStop> stations = new ArrayList<>();
        // Offers only stops with a higher seqNo than the boarding stop, so alighting comes after
        // boarding; with boarding at seqNo 2 of stops 1 to 5, stops 3, 4 and 5 are offered.
        // mOnStation must be non-null here.
        for (ShuttleStop item : mCurrentStations) {
            if (item.seqNo > mOnStation.seqNo) {
                stations.add(item);
            }
        }
        StationSelectDialog stationDialog = new StationSelectDialog(this, stations, mOffStation, false, true);
        stationDialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop result) {
                mOffStation = result;
                mCondition.offStop = mOffStation;
                setOffLayout(mOffStation);
                // Only the confirm button state is refreshed after a stop is picked.
                updateDateConfirmView();
            }
        });
        stationDialog.show();
    }

    /**
     * Mirror of showOffStationDialog: offers stops with a lower seqNo than the alighting stop, so
     * mOffStation must be non-null.
     */
    private void showUpStationDialog() {
        if (mCurrentStations == null) {
            return;
        }
        List<ShuttleStop> stations = new ArrayList<>();
        for (ShuttleStop item : mCurrentStations) {
            if (item.seqNo < mOffStation.seqNo) {
                stations.add(item);
            }
        }
        StationSelectDialog stationDialog = new StationSelectDialog(this, stations, mOnStation, true, true);
        stationDialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop result) {
                mOnStation = result;
                mCondition.onStop = mOnStation;
                setOnLayout(mOnStation);
                updateDateConfirmView();
            }
        });
        stationDialog.show();
    }

    /**
     * A null stop clears both boarding labels; otherwise the label text is taken from mOnStation.
     */
    private void setOnLayout(ShuttleStop result) {
        if (result == null) {
            mTvUpStation.setText("");
            mUpTime.setText("");
        } else {
            // The first stop of the class's route shows its time plain, and every later stop is
            // prefixed as an estimated time.
            if (result.stopId.equals(mCurrentStations.get(0).stopId)) {
                mUpTime.setText(mOnStation.getArrivalTime());
            } else {
                mUpTime.setText("预计 " + mOnStation.getArrivalTime());
            }
            mTvUpStation.setText(mOnStation.stopName);
        }
    }

    /**
     * A null stop clears both alighting labels; a set one shows the stop name and its time, always
     * prefixed as estimated.
     */
    private void setOffLayout(ShuttleStop result) {
        if (result == null) {
            mTvDownStation.setText("");
            mTvDownTime.setText("");
        } else {
            mTvDownStation.setText(mOffStation.stopName);
            mTvDownTime.setText("预计 " + mOffStation.getArrivalTime());
        }
    }

    /**
     * The confirm button is enabled only when both stop labels have text and both stop objects are
     * set.
     */
    private void updateDateConfirmView() {
        if (TextUtils.isEmpty(mTvUpStation.getText().toString()) || TextUtils.isEmpty(mTvDownStation.getText().toString()) || mOnStation == null || mOffStation == null) {
            mConfirmView.setEnabled(false);
        } else {
            mConfirmView.setEnabled(true);
        }
    }

    /**
     * Computes the outbound price locally in fen and shows it in yuan. For example, price 1500 and
     * originPrice 2000 with 2 riders and a 500 coupon give priceSum 3000 - 500 = 2500 and
     * discountSum 4000. mTotalPrice becomes 25.0, and since 4000 > 2500 the 40.00 original is
     * shown struck out beside 25.00.
     */
    private void updatePriceView() {

        // mcurrentShuttleSchedule must be set before this line; every caller reaches it after a
        // class is selected.
        ShuttleCalendar shuttleCalendar = mcurrentShuttleSchedule.touristRouteCalendar;
        double priceSum = shuttleCalendar.price * mClientCount;
        double discountSum = shuttleCalendar.originPrice * mClientCount;
        if (shuttleCoupon != null) {
            priceSum = priceSum - shuttleCoupon.couponPrice;
            // A coupon larger than the fare gives 0 rather than a negative total.
            if (priceSum < 0) {
                priceSum = 0;
            }
        }

        // A return trip only counts when its request carries a selected class.
        boolean isReverse = !(reverseCondition == null || reverseCondition.shuttleSchedule == null);
        if (isReverse) {
            mTicketCountView.setText("已选择" + (mClientCount + reverseCondition.passengerNum) + "张车票");
        } else {
            mTicketCountView.setText("已选择" + mClientCount + "张车票");
        }
        mTotalPrice = priceSum / 100;
        String discountSumStr = StringUtils.formatDouble2(discountSum / 100);
        String priceSumStr = StringUtils.formatDouble2(mTotalPrice);
        // The original price is only shown when it is positive and higher than the payable sum.
        if (discountSum > 0 && discountSum > priceSum) {
            textPrice(discountSumStr, priceSumStr);
        } else {
            textPrice("", priceSumStr);
        }
        updateDateConfirmView();
        // One-way purchases keep the local price; with a return trip the request is refreshed and
        // the server price replaces it in showQueryPriceSuccess.
        if (reverseCondition == null) {
            return;
        }
        mCondition.passengerNum = mClientCount;
        mCondition.scheduleIdStr = mcurrentShuttleSchedule.scheduleId;
        mCondition.scheduleTime = mcurrentShuttleSchedule.time;
        mCondition.offStop = mOffStation;
        mCondition.onStop = mOnStation;
        if (reverseCondition != null) {
            mPresenter.queryPrice(mCondition, reverseCondition);
        }
    }

    /**
     * Any presenter error closes the progress dialog and shows the message.
     */
    @Override
    public void showError(String message) {
        dismissProcessDialog();
        toastMsg(message);
    }

    /**
     * Unlike showError, this also removes the loading overlay, which otherwise covers the form.
     */
    @Override
    public void showLineDetailFailed(String message) {
        dismissProcessDialog();
        progressLayout.setVisibility(View.GONE);
        toastMsg(message);
    }


    /**
     * Routes a created order to payment.
     */
    @Override
    public void showOrderSuccess(ShuttleOrder order) {
        dismissProcessDialog();
        // A zero or negative payable amount is paid at once with payment type 1 and the order's
        // coupon; no payment page opens.
        if (order.realPrice <= 0) {//0元的订单直接支付
            ShuttlePayCondition condition = new ShuttlePayCondition();
            condition.orderId = order.orderId;
            condition.paymentType = 1;
            condition.userCouponId = order.userCouponId;
            mPresenter.pay(condition);
            return;
        }

        // Web payment or the native pay screen is chosen by the flag the server set on the order.
        if (order.swithH5Pay) {
            PayTicketOrder payTicketOrder = new PayTicketOrder();
            payTicketOrder.cityId = order.cityId;
            payTicketOrder.companyId = String.valueOf(order.companyId);
            payTicketOrder.orderId = order.orderId;
            payTicketOrder.bizType = order.bizType;
            PayUtils.H5Pay(this, payTicketOrder);
        } else {
            ShuttlePayOldActivity.launch(this, order.orderId);
        }

    }

    /**
     * A payStatus of 1 opens the bought ticket and closes this screen; any other status only
     * reports failure.
     */
    @Override
    public void showConfirmSuccess(ShuttleOrder data) {
        dismissProcessDialog();
        if (data.payStatus == 1) {
            toastMsg("支付成功");
            ShuttleTicketActivity.launch(this, data.orderId);
            finish();
        } else {
            toastMsg("支付失败");
        }
    }

    /**
     * Shows the combined outbound and return price from the server, given in fen. For example,
     * orderPrice 6000 and realPrice 4500 show 60.00 struck out beside 45.00, and mTotalPrice
     * becomes 45.0.
     */
    @Override
    public void showQueryPriceSuccess(ShuttleOrder data) {
        double originPrice = data.orderPrice;
        double realPrice = data.realPrice;
        realPrice = realPrice / 100;
        String originPriceStr = StringUtils.formatDouble2(originPrice / 100);
        mTotalPrice = realPrice;
        String realPriceStr = StringUtils.formatDouble2(mTotalPrice);
        // Both values are compared in fen before conversion, matching the rule in updatePriceView.
        if (originPrice > 0 && originPrice > data.realPrice) {
            textPrice(originPriceStr, realPriceStr);
        } else {
            textPrice("", realPriceStr);
        }
    }

    /**
     * 设置价格文字
     *
     * @param originPriceStr 原价
     * @param realPriceStr   实际价格
     */
    private void textPrice(String originPriceStr, String realPriceStr) {
        // An empty original price selects the single-total layout below.
        if (!TextUtils.isEmpty(originPriceStr)) {
            String originPriceString = "原价:" + originPriceStr + "元";
            String realPriceString = "优惠价:" + realPriceStr + "元";
            String realLabel = originPriceString + " / " + realPriceString;
            SpannableString spannableString = new SpannableString(realLabel);

            //设置原价的颜色
            ForegroundColorSpan oss = new ForegroundColorSpan(getResources().getColor(R.color.font_block)); // 原价颜色
            spannableString.setSpan(oss, 0, originPriceString.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //对原价 添加一个删除线
            StrikethroughSpan stp = new StrikethroughSpan();
            // The strike-through starts after the three-character original price prefix and stops
            // before the trailing unit character, so only the amount is struck out; for "40.00"
            // the label is 9 characters long and indices 3 to 7 are struck.
            spannableString.setSpan(stp, 3, originPriceString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置优惠价的样式
            ForegroundColorSpan primarySpan = new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)); // 设置字体颜色
            // Adding 7 skips the three-character separator and the four-character discounted price
            // prefix, landing on the first digit of the discounted amount.
            spannableString.setSpan(primarySpan, originPriceString.length() + 7, realLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //相对原文本字体大小为2倍
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan((float) 2.0);
            // Ending one character early leaves the trailing unit character at normal size.
            spannableString.setSpan(sizeSpan, originPriceString.length() + 7, realLabel.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //设置这部分内容的文字颜色
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black));
            spannableString.setSpan(foregroundColorSpan, originPriceString.length() + 2, originPriceString.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spannableString);
        } else {
            // The three-character prefix puts the amount at index 3, where the colour and size
            // spans start; the size span again leaves the trailing unit character unscaled.
            String realPriceString = "共计:" + realPriceStr + "元";
            SpannableString spannableString = new SpannableString(realPriceString);
            //设置价格的样式
            ForegroundColorSpan primarySpan = new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)); // 设置字体颜色
            spannableString.setSpan(primarySpan, 3, realPriceString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            //相对原文本字体大小为2倍
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan((float) 2.0);
            spannableString.setSpan(sizeSpan, 3, realPriceString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPrice.setText(spannableString);
        }

    }

    /**
     * Sets up the form from the line detail. It stores bizType for the notice URL, shows the
     * add-return button only if a reverse line exists, chooses the offer icon, selects the first
     * date with inventory and then a class, re-maps the launch stops onto that class, and prices
     * the result.
     */
    @Override
    public void showLineDetailSuccess(TripLineDetail data) {
        dismissProcessDialog();
        mCondition.bizType = data.lineBaseInfo.bizType;
        progressLayout.setVisibility(View.GONE);
        reverseStationLayout.setVisibility(View.GONE);
        if (data.reverseLineBaseInfo != null) {
            buyReverseLayout.setVisibility(View.VISIBLE);
        } else {
            buyReverseLayout.setVisibility(View.GONE);
        }
        // The guide dialog appears once; the persisted flag keeps it from showing again.
        if (!DBUtils.read("key_buy_spell_car_guid_dialog", false)) {
            //初始化guide
            GuideDialog guideDialog = new GuideDialog(this);
            guideDialog.show();
            DBUtils.write("key_buy_spell_car_guid_dialog", true);

        }

        lineDetail = data;
        if (data.hasReverseCoupon) {
            ivReturn.setImageResource(R.drawable.icon_offer);
            ivStation.setImageResource(R.drawable.icon_offer);
        } else {
            ivReturn.setImageResource(R.drawable.icon_offer_ticket);
            ivStation.setImageResource(R.drawable.icon_offer_ticket);
        }
        //设置班次的时间的数据
        List<TouristRouteSchedule> touristRouteScheduleList = data.touristRouteScheduleList;
        // With no dates the method returns early, leaving no class selected and the price label
        // untouched.
        if (touristRouteScheduleList == null || touristRouteScheduleList.size() == 0) {
            return;
        }

        // The month label comes from the first listed date, whether or not that date has
        // inventory.
        String monthAndDay = data.touristRouteScheduleList.get(0).getMonthAndDay();

        tvMonth.setText(monthAndDay);
        // Selects the first date whose total inventory is above 0; if none has any,
        // mCurrentTouristRouteSchedule stays as it was.
        for (TouristRouteSchedule item : data.touristRouteScheduleList) {
            if (item.totalInventory > 0) {
                item.isSelected = true;
                mCurrentTouristRouteSchedule = item;
                break;
            }
        }
        mTicketAdapter.resetData(data.touristRouteScheduleList);
        // Stops at the first date with inventory, so this holds that date's count; 0 means no date
        // has stock and the class setup is skipped.
        int totalInventory = 0;
        for (TouristRouteSchedule item : data.touristRouteScheduleList) {
            if (item.totalInventory > 0) {
                totalInventory += item.totalInventory;
                break;//找到第一个有库存的日期即可
            }
        }
        if (totalInventory == 0) {
            return;
        }
        //初始化乘车时间
        if (mCurrentTouristRouteSchedule != null && mCurrentTouristRouteSchedule.scheduleInfoList != null) {
            boolean isSelected = false;
            // With no class_time extra, the first class with inventory is chosen.
            if (TextUtils.isEmpty(mClassTime)) {
                for (ShuttleSchedule item : mCurrentTouristRouteSchedule.scheduleInfoList) {
                    if (item.touristRouteCalendar.inventory <= 0) {
                        continue;
                    }
                    //默认选择第一个有库存的班次
                    mCurrentStations = item.lineStopDetailInfo;
                    mOnStations = item.onStopDetailInfo;
                    mOffStations = item.offStopDetailInfo;
                    item.isSelected = true;
                    isSelected = true;
                    mcurrentShuttleSchedule = item;
                    break;
                }
            } else {
                // With a class_time extra, the class with that exact time is preferred if it has
                // inventory; otherwise the first class with inventory is used. For example, a
                // sold-out "09:30" class falls back to the earliest class that still has seats.
                for (ShuttleSchedule item : mCurrentTouristRouteSchedule.scheduleInfoList) {
                    if (item.touristRouteCalendar.inventory <= 0) {
                        continue;
                    }
                    if (item.time.equals(mClassTime)) {
                        mCurrentStations = item.lineStopDetailInfo;
                        mOnStations = item.onStopDetailInfo;
                        mOffStations = item.offStopDetailInfo;
                        item.isSelected = true;
                        isSelected = true;
                        mcurrentShuttleSchedule = item;
                        break;
                    }

                }
                if (!isSelected) {
                    for (ShuttleSchedule item : mCurrentTouristRouteSchedule.scheduleInfoList) {
                        if (item.touristRouteCalendar.inventory <= 0) {
                            continue;
                        }
                        //默认选择第一个有库存的班次
                        mCurrentStations = item.lineStopDetailInfo;
                        mOnStations = item.onStopDetailInfo;
                        mOffStations = item.offStopDetailInfo;
                        item.isSelected = true;
                        isSelected = true;
                        mcurrentShuttleSchedule = item;
                        break;
                    }
                }
            }
            // The class list is refilled after the flags are set so the chosen class shows as
            // selected.
            mClassAdapter.resetData(mCurrentTouristRouteSchedule.scheduleInfoList);

            // Stop labels are filled only when a boarding stop came from the launch extras.
            if (mOnStation != null) {
                setOnLayout(mOnStation);
                setOffLayout(mOffStation);
                updateDateConfirmView();
            }
        }
        // Re-maps the launch stops onto the chosen class's stop objects by name, as
        // tickAndClassInitCurrentOnOffStation does, so their arrival times belong to that class.
        for (ShuttleStop item : mCurrentStations) {
            if (item.stopName.equals(mOnStation.stopName)) {
                mOnStation = item;
            }
            if (item.stopName.equals(mOffStation.stopName)) {
                mOffStation = item;
            }
        }
        // When preset stops were requested, they are checked against the class's allowed boarding
        // and alighting lists before being shown.
        if (isInitOnOffStation) {
            initOnOffStation();
        }
        // The final stop objects go into the order request before the first price calculation.
        mCondition.linedId = data.lineBaseInfo.lineId;
        mCondition.onStop = mOnStation;
        mCondition.offStop = mOffStation;
        updatePriceView();
    }


    /**
     * null or 0 hides the notice button and 1 shows it; any other value leaves it as it is.
     */
    @Override
    public void showPassengerNotice(Integer show) {
        if (show == null || show == 0) {
            toolBarRightView.setVisibility(View.GONE);
        } else if (show == 1) {
            toolBarRightView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forwards the payment result's orderId to confirmPay, whose answer arrives in
     * showConfirmSuccess.
     */
    @Override
    public void showPayment(STPayment data) {
        ShuttlePayCondition condition = new ShuttlePayCondition();
        condition.orderId = data.orderId;
        mPresenter.confirmPay(condition);
    }

    /**
     * Reacts only to the event for a completed return-ticket choice, whose extra is the return
     * request. The return summary replaces the add button, the coupon selection is cleared and the
     * coupon row is disabled because the combined price changes, and updatePriceView then asks the
     * server for the new total.
     */
    @Override
    public void onNotify(EventBusEvent event) {
        // 返程车票选择完成
        if (event.getType() != EventType.TYPE_BUY_SEPLL_CAR_TICKET) {
            return;
        }
        // From here on reverseCondition is non-null, so updatePriceView and checkTicket treat the
        // purchase as a round trip.
        reverseStationLayout.setVisibility(View.VISIBLE);
        buyReverseLayout.setVisibility(View.GONE);
        reverseCondition = (BuyTicketCondition) event.getExtra();
        tvOnStation.setText(reverseCondition.lineName + " " + reverseCondition.onStop.stopName);
        tvOffStation.setText(reverseCondition.offStop.stopName);
        tvTimeAndDays.setText(reverseCondition.touristRouteSchedule.date + "·" + reverseCondition.scheduleTime + "·" + reverseCondition.passengerNum + "人乘坐");
        shuttleCoupon = null;
        mCondition.userCouponId = "0";
        canUseCouponText(false);
        // Runs after reverseCondition is set, so the server price query is issued.
        updatePriceView();
    }

    /**
     * Stores the usable coupons and resets any chosen coupon, so a fresh list never keeps a stale
     * selection.
     */
    @Override
    public void onUserCouponsGotSuccess(List<ShuttleCoupon> mCanUseCoupons, List<ShuttleCoupon> mNotUseCoupons) {
        List<ShuttleCoupon> mAllCoupons = new ArrayList<>();
        mUserCoupons=mCanUseCoupons;
        shuttleCoupon = null;
        mCondition.userCouponId = "0";
        // An empty usable list disables the coupon row; otherwise the row shows the number of
        // usable coupons.
        if (mCanUseCoupons.size() == 0) {
            canUseCouponText(false);
        } else {
            mCouponLabelView.setText("可用优惠券" + mUserCoupons.size() + "张");
            canUseCouponText(true);
        }

    }

    /**
     * Starts this screen with the extras initData reads. onStation and offStation must be
     * non-null, classTime may be null to select the first class with inventory, and
     * isInitOnOffStation controls whether the given stops are checked against the class's allowed
     * stop lists.
     */
    public static void launch(Activity mActivity, String lineId, ShuttleStop onStation, ShuttleStop offStation, String classTime, boolean isInitOnOffStation) {
        Intent mIntent = new Intent(mActivity, BuySpellCarTicketActivity.class);
        mIntent.putExtra("line_id", lineId);
        mIntent.putExtra("on_station", onStation);
        mIntent.putExtra("off_station", offStation);
        mIntent.putExtra("class_time", classTime);
        mIntent.putExtra("key_tourist_init_onoffstation", isInitOnOffStation);
        mActivity.startActivity(mIntent);
    }
}
