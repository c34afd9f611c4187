/*
 * Lets a passenger choose the return leg of a tourist shuttle trip: a travel day, a departure on
 * that day, boarding and alighting stops, and a passenger count. The choice is handed back through
 * EventBus. launch packs the line detail, the outbound stops, any earlier choice and a flag into
 * the Intent. initData unpacks them with boarding and alighting swapped and calls
 * showLineDetailSuccess, which shows the price, preselects the first day and departure with stock
 * (or restores the earlier choice) and calls matchOnOffStation. The click listeners and stop
 * dialogs then update the shared selection fields, which checkTicket and confirm read to build a
 * BuyTicketCondition.
 */
package net.welnobex.ydbus.module.hongkong.ticket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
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
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleLine;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSchedule;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleStop;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.hongkong.bean.ReverseTripLineDetail;
import net.welnobex.ydbus.module.hongkong.bean.TouristRouteSchedule;
import net.welnobex.ydbus.module.shuttle.bus.line.ShuttleLineDetailActivity;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.ClientCountPickDialog;
import net.welnobex.ydbus.module.shuttle.bus.ticket.buy.dialog.StationSelectDialog;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToolBarUtils;

import org.greenrobot.eventbus.EventBus;

public class BuySpellCarReturnTicketActivity extends AppBaseActivity<BuySpellCarTicketContract.IBuySpellCarTicketView, BuySpellCarTicketContract.IBuySpellCarTicketPresenter> {

    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    @BindView(R.id.tv_month)
    TextView tvMonth;
    @BindView(R.id.ticket_line_no)
    TextView tvLineNo;
    @BindView(R.id.tv_start_station)
    TextView tvOnStation;
    @BindView(R.id.tv_end_station)
    TextView tvOffStation;
    @BindView(R.id.tv_price)
    TextView tvPrice;

    @BindView(R.id.week_label)
    LinearLayout mLlWeekLabel;
    @BindView(R.id.buy_ticket_list)
    RecyclerView mListView;
    /**
     * Day grid adapter, built over mTicketTimes and later refilled through resetData with the
     * line's day list.
     */
    private TourTicketAdapter mTicketAdapter;
    @BindView(R.id.classes_list)
    RecyclerView mClassListView;
    /**
     * Departure strip adapter, built over mShuttleSchedules and refilled with the selected day's
     * scheduleInfoList.
     */
    private BuySpellCarClassAdapter mClassAdapter;

    @BindView(R.id.layout_client)
    RelativeLayout layoutClient;
    @BindView(R.id.tv_client_count)
    TextView mClientView;

    @BindView(R.id.buy_ticket_tv_up_station)
    TextView mTvUpStation;
    @BindView(R.id.buy_ticket_tv_down_station)
    TextView mTvDownStation;
    @BindView(R.id.buy_ticket_tv_down_time)
    TextView mTvDownTime;
    @BindView(R.id.buy_ticket_up_time)
    TextView mUpTime;

    @BindView(R.id.btn_confirm)
    TextView mConfirmView;


    /**
     * Set by showLineDetailSuccess; the toolbar button and confirm both read it, so neither works
     * before that call.
     */
    private ReverseTripLineDetail lineDetail;
    /**
     * Selected travel day; stays null when no day in the list has totalInventory above zero.
     */
    private TouristRouteSchedule mCurrentTouristRouteSchedule;
    //当前天包车班次
    private ShuttleSchedule mcurrentShuttleSchedule;
    /**
     * Every stop of the selected departure in route order, used for seqNo comparisons; null until
     * a departure with stock is chosen, and both stop dialogs do nothing while it is null.
     */
    private List<ShuttleStop> mCurrentStations;
    //包车班次
    private List<ShuttleSchedule> mShuttleSchedules = new ArrayList<>();
    //游玩天次
    private List<TouristRouteSchedule> mTicketTimes = new ArrayList<>();

    /**
     * Stops allowed for boarding and alighting on the current departure; matchOnOffStation falls
     * back to element 0 of each when no stop matches by stopId.
     */
    private List<ShuttleStop> mOnStations = new ArrayList<>();
    private List<ShuttleStop> mOffStations = new ArrayList<>();

    /**
     * Chosen stops, matched by stopId rather than by identity, and replaced by the equal-id object
     * from the current departure whenever one is found.
     */
    private ShuttleStop mOnStation;
    private ShuttleStop mOffStation;

    /**
     * Starts at one passenger and changes only through the count dialog.
     */
    private int mClientCount = 1;
    /**
     * Held so dismissDialog can close the return-ticket notice from either of its buttons.
     */
    private CenterDialog dialog;
    /**
     * Earlier choice passed in when editing; when non-null, showLineDetailSuccess restores its
     * day, time and stops, and the stop labels are filled at once.
     */
    private BuyTicketCondition lastCondition;
    private boolean isShowBuyPageStation;

    /**
     * Cancel closes the page without posting anything; confirm goes through checkTicket rather
     * than straight to confirm.
     */
    @OnClick({R.id.btn_cancel, R.id.layout_start_station, R.id.layout_end_station, R.id.btn_confirm, R.id.layout_client})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.layout_start_station: {
                showUpStationDialog();
            }
            break;
            case R.id.layout_end_station: {
                showOffStationDialog();
            }
            break;
            case R.id.btn_confirm: {
                checkTicket();
            }
            break;
            case R.id.layout_client: {
                showClientDialog();
            }
            break;
            default:
                break;
        }
    }

    private void initView() {
        initGlobalView();

    }

    @Override
    protected String getPageTitle() {
        return "选择返程票";
    }

    @Override
    protected int getContentView() {
        return R.layout.module_buy_spell_car_return_ticket_main_ui;
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected BuySpellCarTicketContract.IBuySpellCarTicketPresenter initPresenter() {
        return new BuySpellCarPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        // This local shadows the field; the field is only assigned inside showLineDetailSuccess.
        ReverseTripLineDetail lineDetail = (ReverseTripLineDetail) getIntent().getSerializableExtra("data");
        //返程：去程的上车点为返程的下车点，去程的下车点为返程的上车点
        mOffStation = (ShuttleStop) getIntent().getSerializableExtra("on_station");
        mOnStation = (ShuttleStop) getIntent().getSerializableExtra("off_station");
        // Absent extras give null here, which means a fresh selection rather than an edit.
        lastCondition = (BuyTicketCondition) getIntent().getSerializableExtra("key_condition");
        isShowBuyPageStation = getIntent().getBooleanExtra("key_tourist_show_page_station", false);
        // Must run after initView, because it feeds the adapters created in initGlobalView.
        showLineDetailSuccess(lineDetail);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initGlobalView() {
        requestBaseInit(mToolBar, getPageTitle());
        // The button opens the line detail page for lineId and ignores taps until lineDetail has
        // been set.
        TextView text = ToolBarUtils.addBtn2ToolbarRight(mToolBar, LayoutInflater.from(this), "线路详情");
        text.setTextColor(getResources().getColor(R.color.main_color_normal));
        text.setOnClickListener(v -> {
            if (lineDetail != null) {
                ShuttleLineDetailActivity.launch(this, lineDetail.lineBaseInfo.lineId, null, null, false, true);
            }
        });
        text.setTextSize(13f);

        // One equal-weight header per weekday label, so each column lines up with the seven-column
        // date grid below.
        String[] weeks = getResources().getStringArray(R.array.week_label);
        for (String week : weeks) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_buy_ticket_date, null);
            TextView tvWeek = itemView.findViewById(R.id.tv_date);
            tvWeek.setText(week);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.gravity = Gravity.CENTER_VERTICAL;
            itemView.setLayoutParams(params);
            mLlWeekLabel.addView(itemView);
        }
        // Seven columns so each day cell falls under its weekday header.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 7);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSmoothScrollbarEnabled(true);
        mListView.setLayoutManager(layoutManager);
        mListView.setNestedScrollingEnabled(false);
        mTicketAdapter = new TourTicketAdapter(mTicketTimes);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.module_shuttle_buy_ticket_empty, null);
        mTicketAdapter.setEmptyView(emptyView);
        mListView.setAdapter(mTicketAdapter);

        // Departures of the selected day scroll horizontally in one row.
        LinearLayoutManager classLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        classLayoutManager.setAutoMeasureEnabled(true);
        classLayoutManager.setSmoothScrollbarEnabled(true);
        mClassListView.setLayoutManager(classLayoutManager);
        mClassListView.setNestedScrollingEnabled(false);
        mClassAdapter = new BuySpellCarClassAdapter(mShuttleSchedules);
        mClassListView.setAdapter(mClassAdapter);


        // Picking a day clears every day's flag, marks the clicked one and reselects a departure,
        // so the flags in the list always show a single day.
        mTicketAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            for (TouristRouteSchedule s : mTicketTimes) {
                s.isSelected = false;
            }
            mCurrentTouristRouteSchedule = mTicketTimes.get(position);
            mCurrentTouristRouteSchedule.isSelected = true;
            mTicketAdapter.notifyDataSetChanged();
            for (ShuttleSchedule schedule : mCurrentTouristRouteSchedule.scheduleInfoList) {
                schedule.isSelected = false;
            }

            // Cleared first so that, if no departure of the new day has inventory, nothing from
            // the previous day stays selected; the stop dialogs then do nothing and confirm asks
            // for a departure.
            mcurrentShuttleSchedule = null;
            mCurrentStations = null;
            //选中第一个有余票的班次
            for (ShuttleSchedule schedule : mCurrentTouristRouteSchedule.scheduleInfoList) {
                if (schedule.touristRouteCalendar.inventory <= 0) {
                    continue;
                }
                mOffStations = schedule.offStopDetailInfo;
                mOnStations = schedule.onStopDetailInfo;
                mCurrentStations = schedule.lineStopDetailInfo;
                //这样点一次更新一次哦
                schedule.isSelected = true;
                mcurrentShuttleSchedule = schedule;
                matchOnOffStation();
                break;
            }

            // Reloads the strip with the new day's departures, including any that are sold out.
            mClassAdapter.resetData(mCurrentTouristRouteSchedule.scheduleInfoList);
        });
        // Unlike the day click, this does not check inventory, so a sold-out departure can be
        // chosen here.
        mClassAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                for (ShuttleSchedule s : mShuttleSchedules) {
                    s.isSelected = false;
                }
                mcurrentShuttleSchedule = mShuttleSchedules.get(position);
                mcurrentShuttleSchedule.isSelected = true;
                mOffStations = mcurrentShuttleSchedule.offStopDetailInfo;
                mOnStations = mcurrentShuttleSchedule.onStopDetailInfo;
                mCurrentStations = mcurrentShuttleSchedule.lineStopDetailInfo;

                mClassAdapter.notifyDataSetChanged();
                matchOnOffStation();
            }
        });
    }

    /**
     * 匹配上下站点
     */
    //todo 下站不能在上站之前
    private void matchOnOffStation() {
        // Rebinds the kept stops to the current departure. For example, a stored boarding stop
        // with stopId "A" is swapped for the "A" object in mCurrentStations; if "A" is absent,
        // element 0 of mOnStations is used instead.
        boolean hasMatchOnStation = false;
        boolean hasMatchOffStation = false;
        if (mOnStation != null) {
            for (ShuttleStop stop : mCurrentStations) {
                //上去的那站
                if (stop.stopId.equals(mOnStation.stopId)) {
                    mOnStation = stop;
                    hasMatchOnStation = true;
                    break;
                }
            }
        }
        if (mOffStation != null) {
            for (ShuttleStop stop : mCurrentStations) {

                if (stop.stopId.equals(mOffStation.stopId)) {
                    mOffStation = stop;
                    hasMatchOffStation = true;
                    break;
                }
            }
        }
        //自动设置站点
        if (!hasMatchOnStation) {
            mOnStation = mOnStations.get(0);
        }
        if (!hasMatchOffStation) {
            mOffStation = mOffStations.get(0);
        }
        // Nobody can board at the final stop, so a boarding stop whose seqNo equals the last
        // stop's seqNo is reset to the first stop; for example, with seqNos 1 to 5, a boarding
        // stop at 5 becomes 1.
        if (mOnStation.seqNo == mCurrentStations.get(mCurrentStations.size() - 1).seqNo) {
            mOnStation = mCurrentStations.get(0);
        }

        // Mirror rule: alighting at the first stop is replaced by the last stop.
        if (mOffStation.seqNo == mCurrentStations.get(0).seqNo) {
            mOffStation = mCurrentStations.get(mCurrentStations.size() - 1);
        }
        // On a fresh open with no earlier choice, the labels stay empty here, so the user must
        // pick both stops before checkTicket lets them through.
        if (lastCondition != null || !TextUtils.isEmpty(mTvUpStation.getText().toString()) || !TextUtils.isEmpty(mTvDownStation.getText().toString())) {
            initOnOffStation();
        }
    }


    @SuppressLint("SetTextI18n")
    void showLineDetailSuccess(ReverseTripLineDetail lineDetail) {
        this.lineDetail = lineDetail;
        String lineName = lineDetail.lineBaseInfo.lineName;
        tvLineNo.setText(lineName);
        tvOnStation.setText(lineDetail.lineBaseInfo.startStationName);
        tvOffStation.setText(lineDetail.lineBaseInfo.endStationName);

        //返程折扣价为 0 时使用普通票价
        double originPrice = lineDetail.lineBaseInfo.originPrice;
        // A round-trip discount of 0 falls back to the ordinary price. All amounts are divided by
        // 100 below; for example, originPrice 1500 with price 1200 shows 15.00 struck through and
        // 12.00 as the offer.
        double price = lineDetail.lineBaseInfo.roundTripDiscountPrice == 0 ? lineDetail.lineBaseInfo.price : lineDetail.lineBaseInfo.roundTripDiscountPrice;

        SpannableString spannablePrice;
        // With no original price, or one that is not above the charged price, only the single
        // price is shown.
        if (originPrice <= 0 || originPrice <= price) {
            spannablePrice = getPriceSpannable("", NumberUtils.formatDouble2(price * 1.0 / 100));

        } else {
            double originPriceResult = originPrice * 1.0 / 100;
            double priceResult = price * 1.0 / 100;
            spannablePrice = getPriceSpannable(NumberUtils.formatDouble2(originPriceResult), NumberUtils.formatDouble2(priceResult));
        }

        tvPrice.setText(spannablePrice);


        //todo 没有游玩天次怎么处理
        if (lineDetail.touristRouteScheduleList == null || lineDetail.touristRouteScheduleList.size() == 0) {
            return;
        }
        // The month label is taken from the first day in the list, whichever day ends up selected.
        tvMonth.setText(lineDetail.touristRouteScheduleList.get(0).getMonthAndDay());
        //选中第一个有余票的游玩天次
        for (TouristRouteSchedule ticketTime : lineDetail.touristRouteScheduleList) {
            if (ticketTime.totalInventory > 0) {
                mCurrentTouristRouteSchedule = ticketTime;
                ticketTime.isSelected = true;
                break;
            }
        }
        mTicketAdapter.resetData(lineDetail.touristRouteScheduleList);
        // The loop stops at the first day with stock, so inventory is non-zero exactly when some
        // day has stock; when none does, nothing is preselected and matchOnOffStation is not
        // called.
        int inventory = 0;
        for (TouristRouteSchedule ticketTime : lineDetail.touristRouteScheduleList) {
            if (ticketTime.totalInventory > 0) {
                inventory += ticketTime.totalInventory;
                break;
            }
        }
        if (inventory == 0) {
            return;
        }
        if (mCurrentTouristRouteSchedule != null && mCurrentTouristRouteSchedule.scheduleInfoList != null) {
            //自动选中班次
            for (ShuttleSchedule schedule : mCurrentTouristRouteSchedule.scheduleInfoList) {
                // Picks the first departure of that day that still has seats, as the day click
                // does.
                if (schedule.touristRouteCalendar.inventory <= 0) {
                    continue;
                }
                //这样点一次更新一次哦
                schedule.isSelected = true;
                mcurrentShuttleSchedule = schedule;
                mCurrentStations = schedule.lineStopDetailInfo;
                mOnStations = schedule.onStopDetailInfo;
                mOffStations = schedule.offStopDetailInfo;
                break;
            }
            mClassAdapter.resetData(mCurrentTouristRouteSchedule.scheduleInfoList);
        }

        //如果是修改票的情况
        if (lastCondition != null) {
            // Days are matched by date; if none matches, mCurrentTouristRouteSchedule keeps the
            // automatic pick, but every day's flag has been cleared.
            for (TouristRouteSchedule ticketTime : lineDetail.touristRouteScheduleList) {
                ticketTime.isSelected = false;
                if (ticketTime.date.equals(lastCondition.touristRouteSchedule.date)) {
                    mCurrentTouristRouteSchedule = ticketTime;
                    ticketTime.isSelected = true;
                }
            }
            for (ShuttleSchedule schedule : mCurrentTouristRouteSchedule.scheduleInfoList) {
                schedule.isSelected = false;
                // Departures are matched by their time string, and a match overrides the automatic
                // departure chosen above.
                if (lastCondition.scheduleTime.equals(schedule.time)) {
                    //这样点一次更新一次哦
                    schedule.isSelected = true;
                    mcurrentShuttleSchedule = schedule;
                    mCurrentStations = schedule.lineStopDetailInfo;
                    mOnStations = schedule.onStopDetailInfo;
                    mOffStations = schedule.offStopDetailInfo;
                }
            }
            mTicketAdapter.resetData(lineDetail.touristRouteScheduleList);
            mClassAdapter.resetData(mCurrentTouristRouteSchedule.scheduleInfoList);
            // The stored stops are only starting points; matchOnOffStation rebinds them by stopId
            // to the restored departure's stop objects.
            mOnStation = lastCondition.onStop;
            mOffStation = lastCondition.offStop;
        }
        matchOnOffStation();
    }

    /**
     * For example, with original "15.00" and price "12.00", originStr is "原价:15.00元" (9 chars);
     * the strike covers 3 to 8 ("15.00"), positions 10 to 13 hold "优惠价:", and the blue span starts
     * at 14 and covers "12.00元".
     */
    private SpannableString getPriceSpannable(String OriginPrice, String price) {
        String string = price + "元";
        SpannableString spannableString;
        if (!TextUtils.isEmpty(OriginPrice)) {
            String originStr = "原价:" + OriginPrice + "元";
            String priceStr = "优惠价:" + price + "元";

            String totalString = originStr + " " + priceStr;
            spannableString = new SpannableString(totalString);
            // This span reaches 4 characters past originStr, and the later span from
            // originStr.length() + 1 recolours that same "优惠价:" part.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_block)), 0, originStr.length() + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan(), 3, originStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), originStr.length() + 5, totalString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black)), originStr.length() + 1, originStr.length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannableString = new SpannableString(string);
            // The single-price form is coloured blue as a whole.
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_primary_blue)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


        return spannableString;
    }

    /**
     * The extra keys must match those read in initData; onStation and offStation are passed in
     * outbound terms and are swapped there.
     */
    public static void launch(Activity mContext, ReverseTripLineDetail lineDetail, ShuttleStop onStation, ShuttleStop offStation, BuyTicketCondition lastCondition, boolean isShowBuyPageStation) {
        Intent intent = new Intent(mContext, BuySpellCarReturnTicketActivity.class);
        intent.putExtra("data", lineDetail);
        intent.putExtra("on_station", onStation);
        intent.putExtra("off_station", offStation);
        intent.putExtra("key_condition", lastCondition);
        intent.putExtra("key_tourist_show_page_station", isShowBuyPageStation);
        mContext.startActivity(intent);
    }


    private void showClientDialog() {
        // Starts the picker at the current count and also passes 5; the result is shown as "N人乘坐".
        ClientCountPickDialog dialog = new ClientCountPickDialog(this, mClientCount, 5);
        dialog.setListener(new ClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(int selected) {
                mClientCount = selected;
                mClientView.setText(selected + "人乘坐");
            }
        });
        dialog.show();
    }

    private void showUpStationDialog() {
        if (mCurrentStations == null) return;
        // Only stops before the alighting stop are offered; for example, with alighting at seqNo
        // 4, stops 1 to 3 are listed. This relies on mOffStation being set whenever
        // mCurrentStations is.
        List<ShuttleStop> stations = new ArrayList<>();
        for (ShuttleStop station : mCurrentStations) {
            if (station.seqNo < mOffStation.seqNo) {
                stations.add(station);
            }
        }
        StationSelectDialog dialog = new StationSelectDialog(this, stations, mOnStation, true, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop station) {
                mOnStation = station;
                setOnLayout(mOnStation);
                updateDateConfirmView();
            }
        });
        dialog.show();
    }

    private void showOffStationDialog() {
        if (mCurrentStations == null) return;
        List<ShuttleStop> stations = new ArrayList<>();
        for (ShuttleStop station : mCurrentStations) {
            // Only stops after the boarding stop are offered, the mirror of the boarding filter.
            if (station.seqNo > mOnStation.seqNo) {
                stations.add(station);
            }
        }
        StationSelectDialog dialog = new StationSelectDialog(this, stations, mOffStation, false, true);
        dialog.setListener(new StationSelectDialog.OnStationListener() {
            @Override
            public void onStationListener(ShuttleStop station) {
                mOffStation = station;
                setOffLayout(mOffStation);
                updateDateConfirmView();
            }
        });
        dialog.show();
    }

    /**
     * Confirm is enabled only when both labels show text and both stop fields are non-null.
     */
    private void updateDateConfirmView() {
        if (TextUtils.isEmpty(mTvUpStation.getText().toString())) {
            mConfirmView.setEnabled(false);
        } else if (TextUtils.isEmpty(mTvDownStation.getText().toString())) {
            mConfirmView.setEnabled(false);
        } else if (mOnStation == null) {
            mConfirmView.setEnabled(false);
        } else if (mOffStation == null) {
            mConfirmView.setEnabled(false);
        } else {
            mConfirmView.setEnabled(true);
        }
    }

    private void setOffLayout(ShuttleStop offStation) {
        if (offStation == null) {
            mTvDownStation.setText("");
            mTvDownTime.setText("");
        } else {
            // Reads the field rather than the parameter; every caller passes mOffStation itself,
            // so the two are the same.
            mTvDownStation.setText(mOffStation.stopName);
            mTvDownTime.setText("预计 " + mOffStation.getArrivalTime());
        }
    }

    private void setOnLayout(ShuttleStop onStation) {
        if (onStation == null) {
            mTvUpStation.setText("");
            mUpTime.setText("");
        } else {
            // The departure's first stop shows its time plainly, while any other stop gets the
            // "预计" prefix; this needs mCurrentStations to be non-null.
            ShuttleStop firstStop = mCurrentStations.get(0);
            if (onStation.stopId.equals(firstStop.stopId)) {
                mUpTime.setText(mOnStation.getArrivalTime());
            } else {
                mUpTime.setText("预计 " + mOnStation.getArrivalTime());
            }

            mTvUpStation.setText(mOnStation.stopName);
        }
    }

    private void checkTicket() {
        String startText = mTvUpStation.getText().toString();
        String endText = mTvDownStation.getText().toString();
        // Validation uses the displayed labels, not the stop fields, so stops set but never
        // rendered still count as unchosen.
        if (TextUtils.isEmpty(startText)) {
            toastMsg("请选择上车点位置");
            return;
        }
        if (TextUtils.isEmpty(endText)) {
            toastMsg("请选择下车点位置");
            return;
        }
        // The notice dialog appears on every confirm until its checkbox is ticked, which stores
        // TRUE under this key; the default is FALSE.
        if (!DBUtils.read("key_buy_spell_car_return_ticket_dialog", Boolean.FALSE).booleanValue()) {
            showDialog();
            return;
        }
        confirm();
    }

    private void confirm() {
        // Reached with no departure when the selected day had no departure with seats.
        if (mcurrentShuttleSchedule == null) {
            toastMsg("请选择班次");
            return;
        }
        BuyTicketCondition condition = new BuyTicketCondition();
        ShuttleLine shuttleLine = lineDetail.lineBaseInfo;
        condition.linedId = shuttleLine.lineId;
        condition.lineName = shuttleLine.lineName;
        condition.offStop = mOffStation;
        condition.onStop = mOnStation;
        condition.scheduleTime = mcurrentShuttleSchedule.time;
        condition.passengerNum = mClientCount;
        condition.scheduleIdStr = mcurrentShuttleSchedule.scheduleId;
        condition.shuttleSchedule = mcurrentShuttleSchedule;
        condition.touristRouteSchedule = mCurrentTouristRouteSchedule;
        // The choice goes back to the subscribers of this event type, and the page closes straight
        // away.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_BUY_SEPLL_CAR_TICKET, condition));
        finish();
    }

    private void showDialog() {
        // The dialog is not cancelable, so only its two buttons close it; cancel just dismisses
        // without buying.
        dialog = new CenterDialog.Builder(this)
                .setContentView(R.layout.dialog_shuttle_buy_return)
                .setCancelable(false)
                .build().show();
        CheckBox checkBox = (CheckBox) dialog.getDialog().findViewById(R.id.check_box);
        dialog.getDialog().findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismissDialog();
        });
        dialog.getDialog().findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The flag is stored only when the box is ticked at confirm time; confirm also
            // finishes the page.
            if (checkBox.isChecked()) {
                DBUtils.write("key_buy_spell_car_return_ticket_dialog", Boolean.TRUE);
            }
            confirm();
            dismissDialog();
        });
    }

    private void dismissDialog() {
        // Checks isShowing so a second dismiss after confirm has no effect.
        if (dialog != null && dialog.getDialog().isShowing()) {
            dialog.getDialog().dismiss();
        }
    }

    private void initOnOffStation() {
        if (mOnStation != null) {
            // Draws each label only when the stop is in the current departure's own boarding or
            // alighting list, so a stop outside those lists stays unrendered and checkTicket will
            // reject it.
            for (ShuttleStop stop : mOnStations) {
                if (mOnStation.stopId.equals(stop.stopId)) {
                    mOnStation = stop;
                    setOnLayout(mOnStation);
                    updateDateConfirmView();
                    break;
                }
            }
        }
        if (mOffStation != null) {
            for (ShuttleStop stop : mOffStations) {
                if (mOffStation.stopId.equals(stop.stopId)) {
                    mOffStation = stop;
                    setOffLayout(mOffStation);
                    updateDateConfirmView();
                    break;
                }
            }
        }
    }
}
