/*
 * Runs a charter-booking form in two modes, per trip or per day, chosen by the subclass through
 * getType. Each input flows into one shared TravelCondition. Station searches come back through
 * onActivityResult, and times, day counts and bus types come from picker dialogs. Text watchers
 * and result handlers call refreshSubmitState, which copies view text into the condition and
 * enables the submit button. The per-day path uses CheckStatus to enable the select-car button,
 * then rentCheckDepartTime and showRentTripDepartTimeCheckSuccess. Successful steps post
 * TYPE_SHANTOU_CLEAN_INPUT, which onNotify turns into doCleanInput to reset the form.
 */
package net.welnobex.ydbus.module.shantou.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.DBUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.model.entity.Invoice;
import net.welnobex.model.entity.LocationInfo;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.AppBaseFragment;
import net.welnobex.ydbus.bean.apibean.shantou.BusType;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.bean.apibean.shantou.ShanTouBus;
import net.welnobex.ydbus.bean.shuttlebus.TravelByDayInfo;
import net.welnobex.ydbus.bus.EventType;
import net.welnobex.ydbus.module.shantou.day.TravelCarByDayActivity;
import net.welnobex.ydbus.module.shantou.fragment.dialog.BusPickDialog;
import net.welnobex.ydbus.module.shantou.fragment.dialog.ClientCountPickDialog;
import net.welnobex.ydbus.module.shantou.fragment.dialog.TimePickerDialog;
import net.welnobex.ydbus.module.shantou.invoice.InvoiceActivity;
import net.welnobex.ydbus.module.shantou.middle.MiddleStationActivity;
import net.welnobex.ydbus.module.shantou.order.STOrderActivity;
import net.welnobex.ydbus.module.shantou.search.ShanTouSearchActivity;
import net.welnobex.ydbus.utils.DateTimeUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.TravelItemView;

import org.greenrobot.eventbus.EventBus;

/**
 * 包车
 */
public abstract class BaseTravelFragment extends AppBaseFragment<TravelContract.ITravelView, TravelContract.ITravelPresenter> implements TravelContract.ITravelView {
    /**
     * sdf formats the text shown in the date items. sdf2 gives the dash-separated form stored in
     * mCondition.departureTime and mCondition.returnTime, so one picked instant is kept in two
     * formats.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * getType returns one of these two values. initView uses it to choose the visible input
     * layout, and refreshSubmitState uses it to choose which fields are required.
     */
    public static final int TYPE_BY_COUNT = 1;
    public static final int TYPE_BY_DAY = 2;
    @BindView(R.id.tv_shantou_off_date)
    TravelItemView mOffDateView;
    @BindView(R.id.tv_shantou_back_date)
    TravelItemView mBackDateView;
    @BindView(R.id.tv_shantou_client_count)
    TravelItemView mClientCountView;
    @BindView(R.id.tv_shantou_bus_type)
    TravelItemView mBusTypeView;
    @BindView(R.id.tv_shantou_contact)
    TravelItemView mContactView;
    @BindView(R.id.tv_shantou_phone)
    TravelItemView mPhoneView;
    @BindView(R.id.btn_shantou_invoice)
    TextView mInvoiceView;
    @BindView(R.id.btn_shantou_submit)
    TextView mSubmitView;
    @BindView(R.id.btn_type_round)
    TextView mTypeRoundView;
    @BindView(R.id.btn_type_single)
    TextView mTypeSignalView;

    //按次包车 数据输入布局
    @BindView(R.id.layout_by_count)
    View layoutByCount;
    //按天包车 数据输入布局
    @BindView(R.id.layout_by_day)
    View layoutByDay;

    @BindView(R.id.start_location)
    TravelItemView mStartStationView;

    @BindView(R.id.end_location)
    TravelItemView mEndStationView;

    @BindView(R.id.tv_middle_station)
    TextView mMiddleStationView;
    @BindView(R.id.layout_shantou_route_type)
    View mLayoutRouteType;

    /**
     * Set from the invoice screen's result (request 300) and copied into mCondition.invoice;
     * doCleanInput sets both back to null.
     */
    protected Invoice mInvoice;
    /**
     * Rebuilt by the bus-pick listener and given to mCondition.busTypeList as the same list
     * object, so clearing it in doCleanInput also empties the list the condition holds.
     */
    private List<BusType> mBusTypes = new ArrayList<>();
    /**
     * Shared request state filled by every handler in this class and passed whole to the presenter
     * for queryBuses, submit and rentCheckDepartTime.
     */
    private TravelCondition mCondition = new TravelCondition();
    /**
     * Replaced by the lists returned for request 400 and then shared with mCondition; doCleanInput
     * clears them in place, which empties the condition's lists too.
     */
    private ArrayList<MiddleStation> mDepartureMiddleStations = new ArrayList<>();
    private ArrayList<MiddleStation> mReturnMiddleStations = new ArrayList<>();
    /**
     * The per-trip start search (request 100) and the per-day start search (request 500) both
     * overwrite this field and mCondition.startStation.
     */
    private MiddleStation mStartStation;
    private MiddleStation mEndStation;

    @BindView(R.id.itemView_dayCount)
    TravelItemView itemViewDayCount;//按天包车 包车天数

    @BindView(R.id.itemView_startTime)
    TravelItemView itemViewStartTime;//按天包车 使用时间

    @BindView(R.id.itemView_startStop)
    TravelItemView itemViewStatStop;//按天包车 出发站点

    @BindView(R.id.btn_select_car)
    TextView btnSelectCar;//按天包车 选择车辆
    /**
     * Filled from a TYPE_RENT_LEAST_TIME event in onNotify. While it is empty, startSelectCar
     * stops with a "no vehicles" toast and showDayTimeDialog opens at the current time.
     */
    private String leastDepartTime;//按天包车 最早可出发时间

    @Override
    protected int getContentView() {
        return R.layout.layout_shantou_main_content;
    }

    @Override
    protected String getPageTitle() {
        return null;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected TravelPresenter initPresenter() {
        return new TravelPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        // Per-trip mode sets rentType 2 and defaults to a round trip (tripType 2, round button
        // selected), matching what the round-trip click handler sets. Per-day mode leaves both
        // fields at their TravelCondition defaults.
        if (getType() == TYPE_BY_COUNT) {
            layoutByCount.setVisibility(View.VISIBLE);
            layoutByDay.setVisibility(View.GONE);
            mCondition.rentType = 2;
            mCondition.tripType = 2;
            mLayoutRouteType.setVisibility(View.VISIBLE);
            mMiddleStationView.setVisibility(View.VISIBLE);
            mTypeRoundView.setSelected(true);
        }
        if (getType() == TYPE_BY_DAY) {
            layoutByDay.setVisibility(View.VISIBLE);
            layoutByCount.setVisibility(View.GONE);
        }
        // The passenger-count watcher makes sure refreshSubmitState can parse the text with
        // Integer.valueOf without overflow.
        mClientCountView.setInputType(InputType.TYPE_CLASS_NUMBER);
        mClientCountView.getContentView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text longer than 18 characters is rejected before Long.parseLong runs, so the
                // long parse cannot overflow. Larger values are checked against the int range:
                // "3000000000" is above 2147483647, so the content is reset to "1" and the method
                // returns without refreshing.
                if (!TextUtils.isEmpty(s.toString()) && (s.length() > 18 || Long.parseLong(s.toString()) > Integer.MAX_VALUE)) {
                    mClientCountView.setContent("1");
                    return;
                }
                refreshSubmitState();
            }
        });

        // The contact and phone watchers only re-run the submit check, because both fields are
        // required there.
        mContactView.getContentView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });
        mPhoneView.getContentView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSubmitState();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lgq", "onActivityResult: " + requestCode);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                Address address = (Address) data.getSerializableExtra("data");
                mStartStationView.setContent(address.name);
                mStartStation = new MiddleStation();
                mStartStation.lat = address.lat;
                mStartStation.lng = address.lng;
                mStartStation.name = address.name;
                // A start station gets serialNum 0. The end station built for request 200 sets no
                // serialNum.
                mStartStation.serialNum = 0;
                mCondition.startStation = mStartStation;
                refreshSubmitState();
            }
            if (requestCode == 200) {
                Address address = (Address) data.getSerializableExtra("data");
                mEndStationView.setContent(address.name);
                mEndStation = new MiddleStation();
                mEndStation.lat = address.lat;
                mEndStation.lng = address.lng;
                mEndStation.name = address.name;
                mCondition.endStation = mEndStation;
                refreshSubmitState();
            }
            if (requestCode == 300) {
                mInvoice = (Invoice) data.getSerializableExtra("data");
                mInvoiceView.setSelected(true);
                mCondition.invoice = mInvoice;
            }
            if (requestCode == 400) {
                // Both lists come from the same result. If either has entries the label reads
                // "已添加中间站点"; otherwise it returns to "添加中间站点".
                mDepartureMiddleStations = (ArrayList<MiddleStation>) data.getSerializableExtra("departure_station");
                mCondition.departureStationList = mDepartureMiddleStations;
                mReturnMiddleStations = (ArrayList<MiddleStation>) data.getSerializableExtra("return_station");
                mCondition.returnStationList = mReturnMiddleStations;
                if (ValidateUtils.isNotEmptyList(mDepartureMiddleStations) || ValidateUtils.isNotEmptyList(mReturnMiddleStations)) {
                    mMiddleStationView.setText("已添加中间站点");
                } else {
                    mMiddleStationView.setText("添加中间站点");
                }
            }
            // The per-day start station uses the same fields as the per-trip one, but refreshes
            // the select-car button through CheckStatus rather than the submit button.
            if (requestCode == 500) {//出发站点 500
                Address address = (Address) data.getSerializableExtra("data");
                itemViewStatStop.setContent(address.name);
                mStartStation = new MiddleStation();
                mStartStation.lat = address.lat;
                mStartStation.lng = address.lng;
                mStartStation.name = address.name;
                mStartStation.serialNum = 0;
                mCondition.startStation = mStartStation;
                CheckStatus();
            }
        }
    }


    @OnClick({
            R.id.start_location,
            R.id.end_location,
            R.id.tv_middle_station,
            R.id.tv_shantou_off_date,
            R.id.tv_shantou_back_date,
            R.id.btn_type_round,
            R.id.btn_type_single,
            R.id.tv_shantou_bus_type,
            R.id.btn_shantou_invoice,
            R.id.btn_shantou_submit,

            //按天包车
            R.id.itemView_startStop,
            R.id.itemView_startTime,
            R.id.itemView_dayCount,
            R.id.btn_select_car

    })
    public void onClick(View view) {
        // One Butter Knife handler serves both modes. The per-trip ids open searches or pickers or
        // toggle the trip type, and the per-day ids lead toward startSelectCar.
        switch (view.getId()) {
            case R.id.start_location://出发站点/长途区域 点击
                doStartStation();
                break;
            case R.id.end_location:
                doEndStation();
                break;
            case R.id.tv_middle_station:
                doMiddleStation();
                break;
            case R.id.tv_shantou_off_date://出发时间
                showOffTimeDialog();
                break;
            case R.id.tv_shantou_back_date://返程时间
                showBackTimeDialog();
                break;
            // Choosing a round trip shows the return-date item and sets tripType 2. Single sets
            // tripType 1 and hides it. Both refresh, because refreshSubmitState requires a return
            // time only for a round trip.
            case R.id.btn_type_round://双程
                mTypeSignalView.setSelected(false);
                mTypeRoundView.setSelected(true);
                mBackDateView.setVisibility(View.VISIBLE);
                mCondition.tripType = 2;
                refreshSubmitState();
                break;
            case R.id.btn_type_single://单程
                mTypeSignalView.setSelected(true);
                mTypeRoundView.setSelected(false);
                mBackDateView.setVisibility(View.GONE);
                mCondition.tripType = 1;
                refreshSubmitState();
                break;
            case R.id.tv_shantou_bus_type:
                // The list of buses comes back asynchronously through showBuses, which opens the
                // pick dialog.
                mPresenter.queryBuses(mCondition);
                break;
            case R.id.btn_shantou_invoice:
                doInvoice();
                break;
            case R.id.btn_shantou_submit:
                submit();
                break;

            case R.id.itemView_startStop:
                doDayStartStation();
                break;
            case R.id.itemView_startTime:
                showDayTimeDialog();
                break;
            case R.id.itemView_dayCount:
                showDayBusUseTimeDialog();
                break;

            case R.id.btn_select_car:
                startSelectCar();
                break;
        }
    }

    /**
     * 下一步
     */
    private void startSelectCar() {
        // The steps are: require a shuttle login, require the earliest-departure time from the
        // event, convert the shown start time into the condition's departTime, and ask the
        // presenter to check it. On success the presenter calls
        // showRentTripDepartTimeCheckSuccess.
        if (!isShuttleLogin()) {
            return;
        }
        if (ValidateUtils.isEmptyText(leastDepartTime)) {
            toastMsg("所选时间繁忙，暂无可用车辆");
            return;
        }
        String timeStamp = DateTimeUtils.formatTime(DateTimeUtils.format_DATE, DateTimeUtils.format_YYYY_MM__DD_HH_MM, itemViewStartTime.getContent());
        mCondition.departTime = timeStamp;
        mCondition.leastDepartTime = this.leastDepartTime;
        mPresenter.rentCheckDepartTime(mCondition);

    }

    private void submit() {
        if (!isShuttleLogin()) {
            return;
        }
        // Only the phone format is checked here; the other required fields are enforced by
        // refreshSubmitState enabling the button.
        if (!ValidateUtils.isValidMobile(mPhoneView.getContent())) {
            toastMsg("请输入正确的手机号码");
            return;
        }
        // The progress dialog is dismissed in showSubmitSuccess or showError.
        showProcessDialog();
        mPresenter.submit(mCondition);
    }

    private void doMiddleStation() {
        if (TextUtils.isEmpty(mStartStationView.getContent().toString())) {
            toastMsg("请选择出发点");
            return;
        }

        if (TextUtils.isEmpty(mEndStationView.getContent().toString())) {
            toastMsg("请选择到达点");
            return;
        }
        // The trip type is read from the button states. The round check comes last, so it wins if
        // both buttons were selected.
        int tripType = 2;
        if (mTypeSignalView.isSelected()) {
            tripType = 1;
        }
        if (mTypeRoundView.isSelected()) {
            tripType = 2;
        }
        MiddleStationActivity.launch(this, mStartStation, mEndStation, mDepartureMiddleStations, mReturnMiddleStations, tripType, 3);
    }

    private void doInvoice() {
        InvoiceActivity.launch(this, mInvoice);
    }

    private void showOffTimeDialog() {
        TimePickerDialog dialog = new TimePickerDialog(mActivity, "设置去程时间");
        dialog.setLisenter(new TimePickerDialog.IDateListener() {
            @Override
            public void onDate(long mills) {
                // A past pick is moved up to the current time rather than rejected. It must still
                // be strictly before any return time already set; backMills 0 means no return time
                // is set, so that check is skipped.
                if (mills < System.currentTimeMillis()) {
                    mills = System.currentTimeMillis();
                }
                if (mCondition.backMills > 0 && mills >= mCondition.backMills) {
                    toastMsg("请设置正确的出发时间");
                    return;
                }
                mCondition.offMills = mills;
                mOffDateView.setContent(sdf.format(new Date(mills)));
                mCondition.departureTime = sdf2.format(new Date(mills));
                refreshSubmitState();
            }
        });
        dialog.show();
    }

    private void showBackTimeDialog() {
        TimePickerDialog dialog = new TimePickerDialog(mActivity, "设置返程时间");
        dialog.setLisenter(new TimePickerDialog.IDateListener() {
            @Override
            public void onDate(long mills) {
                // A past return time is rejected outright. It must also be strictly after
                // offMills; with no departure set (0), that second check passes for any time
                // already past the first check.
                if (mills < System.currentTimeMillis()) {
                    toastMsg("请设置正确的返程时间");
                    return;
                }
                if (mills <= mCondition.offMills) {
                    toastMsg("请设置正确的返程时间");
                    return;
                }
                mCondition.backMills = mills;
                mBackDateView.setContent(sdf.format(new Date(mills)));
                mCondition.returnTime = sdf2.format(new Date(mills));
                refreshSubmitState();
            }
        });
        dialog.show();
    }

    @Override
    public void onNotify(final EventBusEvent event) {
        // Cleaning touches views, so it is posted with runOnUiThread. The earliest-departure value
        // is just stored for later reads.
        int type = event.getType();
        if (type == EventType.TYPE_SHANTOU_CLEAN_INPUT) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doCleanInput();
                }
            });
        }
        if (type == EventType.TYPE_RENT_LEAST_TIME) {
            this.leastDepartTime = (String) event.getExtra();
        }
    }

    private void doStartStation() {
        // The start and end searches both start from the cached "locationifo" object and differ
        // only in request code, which onActivityResult uses to tell them apart.
        ShanTouSearchActivity.launch(this, (LocationInfo) DBUtils.read("locationifo"), 100);
    }

    private void doEndStation() {
        ShanTouSearchActivity.launch(this, (LocationInfo) DBUtils.read("locationifo"), 200);
    }

    @Override
    public void showBuses(List<ShanTouBus> buses) {
        dismissProcessDialog();
        showBusTypeDialog(buses);
    }

    @Override
    public void showError(String msg) {
        dismissProcessDialog();
        toastMsg(msg);
    }

    @Override
    public void showSubmitSuccess() {
        // The clean-input event posted here is the one onNotify handles to reset this form; the
        // order list screen opens afterwards.
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_SHANTOU_CLEAN_INPUT));
        dismissProcessDialog();
        toastMsg("提交成功");
        STOrderActivity.launch(mActivity);
    }

    private void showBusTypeDialog(List<ShanTouBus> buses) {
        BusPickDialog dialog = new BusPickDialog(mActivity, buses);
        dialog.setListener(new BusPickDialog.IBusPickListener() {
            @Override
            public void onBusPick(List<ShanTouBus> busList) {
                // An empty pick keeps the previous bus selection. Otherwise mBusTypes is rebuilt
                // and the label joins the entries, for example two picks show as "A 2辆，B 1辆".
                if (ValidateUtils.isEmptyList(busList)) return;
                mBusTypes.clear();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < busList.size(); i++) {
                    ShanTouBus shanTouBus = busList.get(i);
                    sb.append(shanTouBus.busTypeDesc).append(" ").append(shanTouBus.count).append("辆");
                    if (i != busList.size() - 1) {
                        sb.append("，");
                    }
                    BusType busType = new BusType();
                    busType.busTypeId = shanTouBus.busTypeId;
                    busType.busNum = shanTouBus.count;
                    mBusTypes.add(busType);
                }
                mBusTypeView.setContent(sb.toString());
                mCondition.busTypeList = mBusTypes;
            }
        });
        dialog.show();

    }

    /**
     * Besides deciding whether submit is enabled, this copies names, counts and contacts from the
     * views into mCondition, so the condition is only current after a call. Per-day mode also
     * needs days, and the return time is required only for a per-trip round trip.
     */
    private void refreshSubmitState() {
        //判断包车天数 入参
        boolean enable = true;
        if (getType() == TYPE_BY_DAY && TextUtils.isEmpty(mCondition.days)) {
            enable = false;
        }
        //出发站点
        mCondition.startName = mStartStationView.getContent();
        if (TextUtils.isEmpty(mCondition.startName)) enable = false;
        //目的站点
        mCondition.endName = mEndStationView.getContent();
        if (TextUtils.isEmpty(mCondition.endName)) enable = false;
        //出发时间
        String departureTime = mOffDateView.getContent();
        if (TextUtils.isEmpty(departureTime)) enable = false;
        //返回时间
        String returnTime = mBackDateView.getContent();
        if (getType() == TYPE_BY_COUNT && mTypeRoundView.isSelected() && TextUtils.isEmpty(returnTime))
            enable = false;
        //乘客数量
        if (TextUtils.isEmpty(mClientCountView.getContent())) {
            enable = false;
        } else {
            // Parsing here depends on the passenger watcher having capped the text to the int
            // range.
            mCondition.passengerNum = Integer.valueOf(mClientCountView.getContent());
        }
        //车型信息
        mCondition.busTypeDesc = mBusTypeView.getContent();
        //联系人
        mCondition.contactName = mContactView.getContent();
        if (TextUtils.isEmpty(mCondition.contactName)) enable = false;
        //联系电话
        mCondition.contactNumber = mPhoneView.getContent();
        if (TextUtils.isEmpty(mCondition.contactNumber)) enable = false;

        mSubmitView.setEnabled(enable);
    }

    //判断按天包车 的时候 包车天数 使用日期是否选择了
    private void CheckStatus() {

        // The per-day select-car button is enabled only when the start stop, start time and day
        // count are all filled in.
        String startStop = itemViewStatStop.getContent();
        String startTime = itemViewStartTime.getContent();
        String dayCount = itemViewDayCount.getContent();

        if (ValidateUtils.isEmptyText(startStop)
                || ValidateUtils.isEmptyText(startTime)
                || ValidateUtils.isEmptyText(dayCount)
        ) {
            btnSelectCar.setEnabled(false);
        } else {
            btnSelectCar.setEnabled(true);
        }
    }

    //清空数据
    private void doCleanInput() {
        //按天 包车
        itemViewStatStop.setContent("");
        itemViewStartTime.setContent("");
        itemViewDayCount.setContent("");
        itemViewDayCount.setContent("");
        mCondition.days = "";

        //按次 包车
        mTypeRoundView.performClick();
        mStartStationView.setContent("");
        mStartStation = null;
        mEndStationView.setContent("");
        mEndStation = null;
        mMiddleStationView.setText("添加中间站点");
        // The middle-station lists are cleared in place instead of replaced, so mCondition's
        // references to them become empty too.
        if (ValidateUtils.isNotEmptyList(mDepartureMiddleStations)) {
            mDepartureMiddleStations.clear();
        }
        if (ValidateUtils.isNotEmptyList(mReturnMiddleStations)) {
            mReturnMiddleStations.clear();
        }
        mOffDateView.setContent("");
        mCondition.offMills = 0L;
        mBackDateView.setContent("");
        mCondition.backMills = 0L;
        mClientCountView.setContent("");
        mCondition.passengerNum = 0;
        mBusTypeView.setContent("");
        if (ValidateUtils.isNotEmptyList(mBusTypes)) {
            mBusTypes.clear();
        }
        mContactView.setContent("");
        mPhoneView.setContent("");
        mInvoiceView.setSelected(false);
        mInvoice = null;
        mCondition.invoice = null;
        // Both checks run last, after every field is empty, so the submit and select-car buttons
        // end up disabled.
        refreshSubmitState();
        CheckStatus();
    }


    //----------------------------------------------------------------------------------------------
    //                 按天包车
    //----------------------------------------------------------------------------------------------

    //请求跳转到提交页面
    @Override
    public void showRentTripDepartTimeCheckSuccess() {
        // The next screen gets the start station, the start time as shown (sdf format) and the raw
        // day count. The clean event is posted after the launch, so these values are read before
        // doCleanInput empties them.
        TravelByDayInfo travelByDayInfo = new TravelByDayInfo();
        travelByDayInfo.station = mStartStation;
        travelByDayInfo.time = itemViewStartTime.getContent();
        travelByDayInfo.days = mCondition.days;
        TravelCarByDayActivity.launch(getContext(), travelByDayInfo);
        EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_SHANTOU_CLEAN_INPUT));
    }

    //出发站点 点击
    private void doDayStartStation() {

        ShanTouSearchActivity.launch(this, (LocationInfo) DBUtils.read("locationifo"), 500);

    }

    //使用时间 点击
    private void showDayTimeDialog() {
        // The picker opens at leastDepartTime when one is known, otherwise at the current time.
        // The chosen time is only displayed here; startSelectCar checks it later through
        // rentCheckDepartTime.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(leastDepartTime)) {
            calendar.setTimeInMillis(DateTimeUtils.parseTimeStamp(DateTimeUtils.format_YYYY_MM__DD_HH_MM, leastDepartTime));
        }

        TimePickerDialog dialog = new TimePickerDialog(mActivity, "选择出发时间", calendar);
        dialog.setLisenter(new TimePickerDialog.IDateListener() {
            @Override
            public void onDate(long mills) {
                itemViewStartTime.setContent(sdf.format(new Date(mills)));
                CheckStatus();
            }


        });
        dialog.show();
    }


    //包车天数 点击
    private void showDayBusUseTimeDialog() {
        // The dialog starts at "1". A pick of "3" shows "3天" while mCondition.days keeps the bare
        // "3" that refreshSubmitState and the next screen read.
        ClientCountPickDialog dialog = new ClientCountPickDialog(mActivity, "1");
        dialog.setListener(new ClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(String number) {
                itemViewDayCount.setContent(number + "天");
                mCondition.days = number;
                CheckStatus();
            }
        });
        dialog.show();

    }

    /**
     * Subclasses return TYPE_BY_COUNT or TYPE_BY_DAY. The value is read in initView and on every
     * refreshSubmitState.
     */
    public abstract int getType();

}
