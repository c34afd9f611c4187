/*
 * Runs the on-board ticket screen: the rider enters or scans a bus plate, gets a boarding stop
 * from the current location, picks a drop-off stop, adjusts passengers and coupon, then submits.
 * On start, checkOperation decides whether a verification code is needed and whether the boarding
 * stop may be changed, and a nearest-station or POI search then fills mOnStation. Picking a
 * drop-off stop runs checkStartEndStation and then queryCarPool, whose price lands in res;
 * setCommit enables the confirm button only once res, the plate and the code are all valid.
 * Submitting calls patchTicketCallBus, which either confirms at once or opens a payment dialog
 * whose result or dismissal calls confirm, and a confirmed ticket then starts queryTicketResult.
 * Presenter results come back through the view callbacks, and mCondition is the request object
 * these steps fill in.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.base.Status;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.recyclerview.BaseRecyclerViewAdapter;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.OnShowListener;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.ClickUtils;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.base.AppBaseActivity;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.PayTicketOrder;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCoupon;
import net.welnobex.ydbus.buried.BuriedAddTicket;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.listener.OnPayResultListener;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.bean.apibean.CallBusRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoArea;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.dialog.AccountAbnormalDialog;
import net.welnobex.ydbus.module.carpool.dialog.AddTicketResultDialog;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.me.coupon.UserSelectCouponActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.PassengerSelectDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.route.SmallBusRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.scan.ScanActivity;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayH5WebDialog;
import net.welnobex.ydbus.module.shuttle.bus.pay.PayTypeEnum;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;
import net.welnobex.ydbus.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * Serves as the MVP view for AddTickettContract and as the POI-search listener for
 * GaoDeSearchUtil, so results from both the presenter and the map search come back through its
 * callbacks.
 */
public class AddTickettActivity extends AppBaseActivity<AddTickettContract.IAddTicketthView, AddTickettContract.IAddTickettPresenter> implements AddTickettContract.IAddTicketthView, GaoDeSearchUtil.StationSearchLisent {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.add_ticket_bus_start_address)
    TextView mTvStart;
    @BindView(R.id.add_ticket_bus_end_address)
    TextView mTvEnd;
    @BindView(R.id.input_add_ticket_bus)
    EditText mTicketBusNo;
    /**
     * Read from the launch intent, or 0 when absent, and only handed to PassengerSelectDialog; the
     * count actually sent to the server is kept in mCondition.passengerNum.
     */
    private int mPassengerNum;
    /**
     * When null or at coordinates 0,0, initData shows the location error and returns before any
     * search or listener setup.
     */
    private OperationCity mSelectedCity;
    @BindView(R.id.tv_arlm)
    TextView mAlrm;

    @BindView(R.id.input_add_ticket_bus_code)
    EditText mEdtCode;

    @BindView(R.id.add_ticket_verify_code_ll)
    View mVerifyCodeLy;
    @BindView(R.id.add_ticket_verify_code_tips)
    TextView mVerifyCodeTips;
    @BindView(R.id.add_ticket_ok)
    TextView mTicketOk; //按钮

    @BindView(R.id.add_ticket_people)
    TextView mTvPeopleNum; //上车人数

    @BindView(R.id.add_ticket_coupon)
    TextView mTvTiciketCoupon; //优惠卷
    @BindView(R.id.add_ticket_bottom_money)
    TextView mTvTiciketMoney;//底部价格
    @BindView(R.id.addticket_price_layout) //底部价格
            View mPriceLy;

    /**
     * Shared request object that each step fills in (city, user, stops, passengers, coupon, plate,
     * code and ids) and passes to the presenter calls.
     */
    private MatchCondition mCondition = new MatchCondition();
    /**
     * Latest price result; null until the first successful queryCarPool, and setCommit,
     * selectCoupon and gotoTicketDetail all require it.
     */
    public ConfirmBusPriceBean res;
    private GaoDeSearchUtil mGodeSearch;
    /**
     * Set by the payment dialog's onPayType and read in its dismiss listener to choose whether
     * dismissal should trigger confirm.
     */
    private boolean isLaunchWX;
    private Station mOnStation; //上车点
    private Station mOffStation; //下车点
    /**
     * Set only in showConfirmSuccess when the ticket status is 1; its ticketId is used for the
     * result query, the refund and the route screen.
     */
    private Ticket mTicket;

    /**
     * Copied into mCondition.tabPosition by queryCarPool.
     */
    public int carType = 1;

    @BindView(R.id.add_ticket_bus_start_station)
    TextView mStartStatus;//上车点状态

    @BindView(R.id.add_ticket_bus_start_address_arrow)
    View mArrow;

    @BindView(R.id.end_station_erro) //上下车点错误信息
            TextView mEndStaionErro;
    /**
     * Set only when a plate is picked from the dropdown; offStationAddress refuses to open until
     * it is set with a non-zero id.
     */
    private BusNoListBean mBusNoListBean;
    /**
     * Set just before the plate field is changed in code, so the text watcher skips the keyword
     * search for that one change and then clears it.
     */
    private boolean isSelectedBusNo = false; //是否选择了车牌号
    /**
     * Last result of checkOperation; read later for the area number and for the child options of
     * the passenger dialog.
     */
    private CheckOperation mCheckOperation;
    /**
     * Time the ticket-result query started, used by onTicketResultFailure to measure the 10-second
     * window.
     */
    private long startQueryTime;
    /**
     * Only the value 1 allows the rider to change the boarding stop by hand; any other value locks
     * it.
     */
    private int isEnableOptionalStation = 0;
    private int trackStatus;
    /**
     * True until the rider taps the boarding stop, so the first automatic stop shows the
     * auto-located hint.
     */
    private boolean isFirst = true;
    /**
     * When true, stops come from map POI search and are forced to stationType 2 instead of coming
     * from the station list.
     */
    private boolean isAnyPoint = false; //区域停靠点开关
    private int areaId; //区域停靠点id
    /**
     * Dropdown of matching plates shown under the plate field; reused while showing and rebuilt
     * otherwise.
     */
    private PopupWindow mPopupWindow;
    private String supportAppointment;//是否支持预约
    private RecyclerView mRecyclerView;
    private BusNoAdapter mBusNoAdapter;
    /**
     * Taken from checkOperation and passed on to PassengerSelectDialog.
     */
    private double childrenHeight = 0;
    /**
     * Stops handed to the map picker; putStation keeps at most one entry per stationLable.
     */
    private List<Station> mListStation = new ArrayList<>();
    // 1 表示补票无需验证码
    private int patchVerifyType = 2;


    /**
     * The extra keys here must match those read in initData; a missing key falls back to the
     * default used there.
     */
    public static void launch(Context context, int passengerNum, OperationCity city, boolean isAnyPoint, int areaId, String supportAppointment) {
        Intent intent = new Intent(context, AddTickettActivity.class);
        intent.putExtra("key_smallbus_PassengerNum", passengerNum);
        intent.putExtra("city", city);
        intent.putExtra("key_operation", isAnyPoint);
        intent.putExtra("key_area_id", areaId);
        intent.putExtra("key_support_appointment", supportAppointment);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.module_smallbus_activity_add_ticket;

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets up the toolbar with the page title.
        requestBaseInit(mToolbar, getPageTitle());
        mPassengerNum = getIntent().getIntExtra("key_smallbus_PassengerNum", 0);
        mSelectedCity = (OperationCity) getIntent().getSerializableExtra("city");
        isAnyPoint = getIntent().getBooleanExtra("key_operation", false);
        areaId = getIntent().getIntExtra("key_area_id", 0);
        supportAppointment = getIntent().getStringExtra("key_support_appointment");
        // Normalized to an empty string so later reads never see null.
        if (supportAppointment == null) {
            supportAppointment = "";
        }
        isFirst = true;
        // If the city or the app location is missing, the exception is caught and the mCondition
        // fields keep their defaults; a missing city is handled just below.
        try {
            mCondition.cityId = mSelectedCity.cityId;
            mCondition.uid = UserKeeper.getInstance().getUserId();
            mCondition.lat = App.getInstance().getLatLng().latitude;
            mCondition.lng = App.getInstance().getLatLng().longitude;
        } catch (Exception e) {

        }

        LogUtils.d("AddTickettActivity", "getLatLng: " + App.getInstance().getLatLng());

        // Returning here also skips the text watchers and the search helper setup below, so on
        // this path the plate field triggers no lookup.
        if (mSelectedCity == null || (mSelectedCity.lat == 0 && mSelectedCity.lng == 0)) {
            setNoGPS("上车点获取失败，请检查定位是否开启");
            return;
        }

        LatLng latLng = App.getInstance().getLatLng();
        // checkOperation runs only with a known location; its result arrives in
        // showCheckOperationSuccess or onCheckOperationSuccessFail.
        if (latLng != null) {
            mPresenter.checkOperation(latLng.latitude, latLng.longitude);
        }

        mTicketBusNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit closes the open dropdown; a new search result reopens it through
                // onSearchBusNoSuccess.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
                // A trimmed plate of two or more characters typed by hand starts a keyword search,
                // for example "A1" searches and "A" does not; an empty field goes back to the
                // normal small, non-bold style.
                if (mTicketBusNo.getText().toString().trim().length() > 1 && !isSelectedBusNo) {
                    mPresenter.doGetBuListByKeyword(mTicketBusNo.getText().toString(), mCondition.cityId + "");
                } else if (mTicketBusNo.getText().toString().trim().length() < 1) {
                    mTicketBusNo.setTextSize(18);
                    mTicketBusNo.getPaint().setFakeBoldText(false);

                }
                // Cleared after each change, so only the one programmatic setText that follows a
                // pick is skipped.
                isSelectedBusNo = false;

                // Re-checks the confirm button after every plate edit.
                setCommit();
            }
        });

        mEdtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the confirm button after every code edit.
                setCommit();
            }
        });


        // Helper for the map POI search; results come back through onPoiSearched.
        mGodeSearch = new GaoDeSearchUtil();
        mGodeSearch.setLisent(this);
    }


    /**
     * Copies both stops, the passenger count, city and car type into mCondition and asks the
     * presenter for a price, which returns through showQueryCarPoolSuccess or
     * showQueryCarPoolFailed.
     */
    public void queryCarPool() {

        // The sys* coordinates fall back to 0 for a missing stop, but the fields further down read
        // both stops directly, so both must be set before this is called.
        if (mOnStation != null) {
            mCondition.sysStartLat = mOnStation.lat;
            mCondition.sysStartLng = mOnStation.lng;
        } else {
            mCondition.sysStartLat = 0;
            mCondition.sysStartLng = 0;
        }

        if (mOffStation != null) {
            mCondition.sysEndLat = mOffStation.lat;
            mCondition.sysEndLng = mOffStation.lng;
        } else {
            mCondition.sysEndLat = 0;
            mCondition.sysEndLng = 0;
        }

        mCondition.startStationId = mOnStation.stationId;
        mCondition.startStationType = mOnStation.stationType;
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;

        mCondition.endStationId = mOffStation.stationId;
        mCondition.endStationType = mOffStation.stationType;
        mCondition.endLat = mOffStation.lat;
        mCondition.endLng = mOffStation.lng;

        // A passenger count of 0 is sent as 1.
        mCondition.passengerNum = mCondition.passengerNum == 0 ? 1 : mCondition.passengerNum;
        mCondition.cityId = mSelectedCity.cityId;
        mCondition.tabPosition = carType;

        mPresenter.queryCarPool(mCondition);
    }

    /**
     * Marks the confirm button selected only when the code rule passes, the trimmed plate is
     * longer than 4 characters, a price exists and no stop error is shown; for example, a
     * 3-character code with patchVerifyType 2, or the plate "ABCD", leaves it unselected.
     */
    private void setCommit() {
        String yzm = mEdtCode.getText().toString().trim();
        boolean isCanCommit = false;
        if (patchVerifyType == 1) {
            isCanCommit = true;
        } else if (yzm.length() >= 4) {
            isCanCommit = true;
        }
        String busno = mTicketBusNo.getText().toString().trim();

        if (isCanCommit && busno.length() > 4 && res != null && mEndStaionErro.getVisibility() != View.VISIBLE) {
            mTicketOk.setSelected(true);
        } else {
            mTicketOk.setSelected(false);
        }
    }

    /**
     * Shows the arrow and enables the boarding-stop field only when isEnableOptionalStation is 1.
     */
    private void checkChangeOnStation() {
        if (isEnableOptionalStation != 1) {
            mArrow.setVisibility(View.GONE);
            mTvStart.setEnabled(false);
        } else {
            mTvStart.setEnabled(true);
            mArrow.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports a page start on each resume; onDestroy reports the exit.
        BuriedAddTicket.upLoadStartPage(this);
    }

    @Override
    protected void onDestroy() {
        BuriedAddTicket.upLoadQuitPage(this);
        super.onDestroy();
    }

    @OnClick({R.id.add_ticket_bottom_money_detail, R.id.add_ticket_bus_end_address
            , R.id.add_ticket_bus_start_address, R.id.add_ticket_scan,
            R.id.add_ticket_ok
            , R.id.add_ticket_people_ly,
            R.id.add_ticket_coupon_ly
    })
    public void onClick(View view) {
        // Routes each tap; the scan, confirm, passenger and coupon actions are guarded against
        // fast repeated taps.
        switch (view.getId()) {
            case R.id.add_ticket_coupon_ly:
                selectCoupon();
                break;
            case R.id.add_ticket_people_ly:
                showCountPickDialog();
                break;
            case R.id.add_ticket_bottom_money_detail:
                gotoTicketDetail();
                break;
            case R.id.add_ticket_bus_end_address:
                //下车点
                offStationAddress();
                break;
            case R.id.add_ticket_bus_start_address:
                //上车点
                isFirst = false;
                oStationAddress();
                break;
            case R.id.add_ticket_scan:
                //扫一扫唤起
                if (ClickUtils.isFastClick()) {
                    return;
                }
                ScanActivity.launch(this, 0L);
                break;
            case R.id.add_ticket_ok:
                //确定补票
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // The selected state carries all of setCommit's checks, so a deselected button
                // ignores taps.
                if (!mTicketOk.isSelected()) {
                    return;
                }
                String busNo = mTicketBusNo.getText().toString();
                if (TextUtils.isEmpty(busNo)) {
                    ToastUtils.showToastCenter(this, "车牌号不能为空!");
                    return;
                }

                String verifyCode = "";
                // A code is read and required only when patchVerifyType is not 1; otherwise an
                // empty code is sent.
                if (patchVerifyType != 1) {
                    verifyCode = mEdtCode.getText().toString();
                    if (TextUtils.isEmpty(verifyCode)) {
                        ToastUtils.showToastCenter(this, "验证码不能为空!");
                        return;
                    }
                }

                // In station mode, the same stop id for boarding and drop-off is refused and shown
                // as an error, which also keeps setCommit from reselecting the button.
                if (!isAnyPoint && mOffStation.stationId == mOnStation.stationId) {
                    mEndStaionErro.setVisibility(View.VISIBLE);
                    mEndStaionErro.setText("起终点在同一上车点，请重新选择.");
                    return;
                }

                // The progress dialog is closed in onPatchTicketCallBusSuccess or
                // onPatchTicketCallBusFail.
                showProcessDialog("正在补票中");
                // These order flags are fixed values for an on-board ticket; only the code, plate
                // and user id vary.
                mCondition.appType = 1;
                mCondition.orderType = 0;
                mCondition.paymentType = 1;
                mCondition.orderAppointment = 1;
                mCondition.verificationCode = verifyCode;
                mCondition.busNo = busNo;
                mCondition.uid = UserKeeper.getInstance().getUserId();
                mPresenter.patchTicketCallBus(mCondition);

                break;
        }
    }

    /**
     * Shows the message in orange in the boarding-stop field and enables it with its arrow, hiding
     * the status line.
     */
    private void setNoGPS(String msg) {
        mStartStatus.setVisibility(View.GONE); //gone
        mTvStart.setTextColor(getResources().getColor(R.color.orange_FF5C32));
        mTvStart.setText(msg);
        mTvStart.setEnabled(true);
        mArrow.setVisibility(View.VISIBLE);
    }


    /**
     * Marks the current boarding stop with label 1 and opens the map picker with request code 299,
     * which onBackResult handles as the boarding stop.
     */
    private void oStationAddress() {
        if (mOnStation != null) {
            mOnStation.stationLable = 1;
            mOnStation.isCanChange = true;
            putStation(mOnStation);
        }
        SelectAddressMapActivity.launch(this, mListStation, mSelectedCity, 299, isAnyPoint, isAnyPoint, 1, true, 0);
    }

    @SuppressLint("CheckResult")
    private void offStationAddress() {

        // A drop-off stop can only be chosen after a plate has been picked from the dropdown; a
        // typed or scanned plate alone does not set mBusNoListBean.
        if (mBusNoListBean == null || mBusNoListBean.getId() == 0) {
            ToastUtils.showToastCenter(this, "请输入车牌号");
            return;
        }

        if (mOffStation != null) {
            mOffStation.stationLable = 4;
            mOffStation.isCanChange = true;
            putStation(mOffStation);
        }
        // Stores a flag in preferences before opening the picker with label 4 and request code
        // 300, which onBackResult handles as the drop-off stop.
        SharedPreferenceUtils.setParam(AddTickettActivity.this, "from_add_ticket", 1);
        SelectAddressMapActivity.launch(this, mListStation, mSelectedCity, 300, isAnyPoint, isAnyPoint, 4, true, 0);
    }

    /**
     * Removes every entry with the same label before adding, walking backwards so removal does not
     * skip items; with labels [1, 4], putting a label-4 stop leaves [1, new].
     */
    private void putStation(Station station) {
        for (int i = mListStation.size() - 1; i >= 0; i--) {
            Station old = mListStation.get(i);
            if (old.stationLable == station.stationLable) {
                mListStation.remove(i);
            }
        }
        mListStation.add(station);
    }

    /**
     * Hands the event to the activity handler with sendAction rather than handling it inline, so
     * onBackResult runs through that handler.
     */
    @Override
    public void doNotify(final EventBusEvent event) {
        LogUtils.d("doNotify", "AddTickettActivity  type = " + event.getType());
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                onBackResult(event);
            }
        });
    }

    //开启区域停靠点
    @SuppressLint("CheckResult")
    private void getBusArea(int busId) {
        // Fetches the bus area on an IO thread, delivers the result through the handler scheduler
        // and stops at ON_DESTROY; only a changed area number re-runs the nearest-station search
        // and is saved to preferences.
        SmallBusApi.getBusApi().getBusArea(busId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<BusNoArea>>() {
                    @Override
                    public void accept(ApiResult<BusNoArea> busNoAreaApiResult) throws Exception {
                        if (busNoAreaApiResult.isSuccess()) {
                            int areaNo = busNoAreaApiResult.data.getAreaNo();
                            //把当前查询到的区域停靠好和之前记录的区域停靠点,进行匹配
                            if (mCheckOperation != null && mCheckOperation.areaNo != areaNo) {
                                mCheckOperation.areaNo = areaNo;
                                mCondition.setAreaNo(areaNo);
                                mPresenter.searchNeareastStation(mCondition);
                                SharedPreferenceUtils.setParam(AddTickettActivity.this, "on_station_area_no" , areaNo);
                            }
                        } else {
                            ToastUtils.showToastCenter(AddTickettActivity.this, busNoAreaApiResult.getMessage());
                        }
                    }
                });
    }

    /**
     * Events without an extra are handled only when they come from closing the coupon picker: the
     * coupon is cleared and the price requested again.
     */
    private void onBackResult(EventBusEvent event) {
        if (event == null || event.getExtra() == null) {
            if (event.getType() == EventType.TYPE_SELECT_COUPON) {
                //关闭优惠券弹窗回调
                showProcessDialog("正在加载");
                mCondition.userCouponId = 0;
                mPresenter.queryCarPool(mCondition);
            }
            return;
        }

        switch (event.getType()) {
            // Request code 299 from oStationAddress carries the chosen boarding stop.
            case 299://上车点
                mOnStation = (Station) event.getExtra();

                // In any-point mode a picked stop is always sent as stationType 2.
                if (mOnStation != null && isAnyPoint) {
                    mOnStation.stationType = 2;
                }
                setOnStationData();
                break;
            // Request code 300 from offStationAddress carries the chosen drop-off stop.
            case 300://下车点
                mOffStation = (Station) event.getExtra();

                if (mOffStation != null && isAnyPoint) {
                    mOffStation.stationType = 2;
                }

                mCondition.endLat = mOffStation.lat;
                mCondition.endLng = mOffStation.lng;
                mCondition.endName = mOffStation.stationName;

                mCondition.endStationId = mOffStation.stationId;
                mCondition.endStationType = mOffStation.stationType;

                // A new drop-off stop resets the coupon and the passenger split to one adult, and
                // the labels to match.
                mCondition.userCouponId = 0;
                mCondition.passengerNum = 1; //默认是1个人`
                mCondition.adultNum = 1; //默认是一个人
                mCondition.childrenNum = 0; //默认是0个孩子


                mTvEnd.setText(mOffStation.stationName);
                mTvPeopleNum.setText("1人");
                mTvTiciketCoupon.setText("");


                // The stop pair is checked only when both stops exist; the result arrives in
                // checkStartEndStationSuccess or checkStartEndStationFail.
                if (mOnStation == null || mOffStation == null) {
                    return;
                }

                showProcessDialog("正在加载");
                mPresenter.checkStartEndStation(mOnStation, mOffStation);
                break;
            case EventType.TYPE_SELECT_COUPON:  //用户选择的优惠券
                // Reprices with the chosen coupon id; showQueryCarPoolSuccess then shows the
                // reduction.
                ShuttleCoupon coupon = (ShuttleCoupon) event.getExtra();
                showProcessDialog("正在加载");
                mCondition.userCouponId = coupon.userCouponId;
                mPresenter.queryCarPool(mCondition);
                break;
            case EventType.TYPE_SCAN_RESULT:  //补票车牌号
                // Set first so the text watcher does not start a search for the scanned plate.
                isSelectedBusNo = true;
                //补票窗口的返回,暂时认为是车牌号
                String paltNum = (String) event.getExtra();

                mTicketBusNo.setTextSize(22);
                mTicketBusNo.getPaint().setFakeBoldText(true);
                mTicketBusNo.setText(paltNum);
                break;
        }
    }

    //重置上车点状态
    private void reSetStationSatues() {
        // Clears the boarding stop and asks the rider to pick one by hand, with the field enabled.
        mStartStatus.setVisibility(View.VISIBLE);
        mTvStart.setTextColor(getResources().getColor(R.color.gray_999999));
        mTvStart.setText("");
        mTvStart.setHint("请手动选取上车点");
        mTvStart.setEnabled(true);
        mArrow.setVisibility(View.VISIBLE);
        mStartStatus.setTextColor(getResources().getColor(R.color.orange_FF5C32));
        mStartStatus.setText("上车点获取失败，请手动选择");
    }


    /**
     * Copies the boarding stop into mCondition and shows it as "我在: " plus the name; for the name
     * "A站" the string has 6 characters, with characters 0 to 2 dark and characters 3 to 6 (space
     * and name) green and bold.
     */
    private void setOnStationData() {
        mCondition.startLat = mOnStation.lat;
        mCondition.startLng = mOnStation.lng;

        mCondition.startStationId = mOnStation.stationId;
        mCondition.startName = mOnStation.stationName;
        mCondition.startStationType = mOnStation.stationType;

        String valueString = "我在: " + mOnStation.stationName;
        SpannableString spannableString = new SpannableString(valueString);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray_222222)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green_03B57E)), 3, valueString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 3, valueString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvStart.setText(spannableString);
        mStartStatus.setTextColor(getResources().getColor(R.color.gray_999999));
        // The auto-located hint shows on the first fill or whenever manual change is disabled; a
        // later manual pick hides it.
        if (isFirst || !(isEnableOptionalStation == 1)) {
            isFirst = false;
            mStartStatus.setVisibility(View.VISIBLE);
            mStartStatus.setText("已根据您当前定位自动获取最近上车点");
        } else {
            mStartStatus.setVisibility(View.GONE); //gone
        }
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation checkOperation) {

        // Stores the operation check and applies its settings before the stop search, since
        // setCommit and checkChangeOnStation read them.
        mCheckOperation = checkOperation;

        patchVerifyType = mCheckOperation.patchVerifyType;
        // A value of 1 hides the code row and its tips; any other value shows them.
        if (patchVerifyType == 1) {
            mVerifyCodeLy.setVisibility(View.GONE);
            mVerifyCodeTips.setVisibility(View.GONE);
        } else {
            mVerifyCodeLy.setVisibility(View.VISIBLE);
            mVerifyCodeTips.setVisibility(View.VISIBLE);
        }
        setCommit();

        isEnableOptionalStation = mCheckOperation.isEnableOptionalStation;
        trackStatus = mCheckOperation.trackStatus;
        childrenHeight = mCheckOperation.childrenHeight;

        checkChangeOnStation();
        // Only an operating area starts the stop search: any-point mode uses the POI search around
        // the current location, station mode uses the nearest-station search for the area number.
        if (mCheckOperation.isOperateStatus()) {

            mCondition.rideType = "1";
            if (isAnyPoint) {
                //点对点
                if (ClickUtils.isFastClick()) {
                    return;
                }
                //用高德搜索当前城市的附近可用上车点  停靠点类型 3上车点
                mGodeSearch.searchPoiByKey(mSelectedCity.cityName, mCondition.lat, mCondition.lng, 3);
            } else {
                //站点
                mCondition.setAreaNo(mCheckOperation.areaNo);
                mPresenter.searchNeareastStation(mCondition);
            }

        }
    }

    /**
     * Shows the server message in the stop error line, which blocks setCommit, and resets the
     * count, coupon and price.
     */
    @Override
    public void checkStartEndStationFail(String message) {
        dismissProcessDialog();
        mEndStaionErro.setVisibility(View.VISIBLE);
        mEndStaionErro.setText("" + message);
        resetData();
    }

    @Override
    public void checkStartEndStationSuccess() {
        mEndStaionErro.setVisibility(View.GONE);
        queryCarPool();
    }

    /**
     * Restores one passenger with no coupon, hides the price and deselects the confirm button.
     */
    private void resetData() {
        mCondition.passengerNum = 1; //默认是1个人`
        mCondition.adultNum = 0; //默认是0个人
        mCondition.childrenNum = 0; //默认是0个孩子
        mCondition.userCouponId = 0;

        mTvPeopleNum.setText("" + mCondition.passengerNum + "人");
        mTvTiciketCoupon.setText("");

        mTicketOk.setSelected(false);

        mTvTiciketMoney.setText("0.0");
        mPriceLy.setVisibility(View.GONE);
    }

    @Override
    public void showConfirmFailure(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, message);

    }

    @Override
    public void showConfirmSuccess(Ticket ticket) {
        // A ticket with status 1 starts the result query and its timer; any other status, or a
        // null ticket, closes the progress dialog with a message.
        if (ticket != null) {
            if (ticket.ticketStatus == 1) {
                mTicket = ticket;
                startQueryTime = System.currentTimeMillis();
                mPresenter.queryTicketResult(mTicket.ticketId);
            } else {
                dismissProcessDialog();
                ToastUtils.showToastCenter(AddTickettActivity.this, "支付失败");
            }
        } else {
            dismissProcessDialog();
            ToastUtils.showToastCenter(AddTickettActivity.this, "支付取消");
        }
    }


    @Override
    public void showError(String message) {
        dismissProcessDialog();
    }

    @Override
    public void showNotInOperation() {
        // With manual change enabled the rider is asked to pick a stop; otherwise the field shows
        // an error.
        dismissProcessDialog();
        if (isEnableOptionalStation == 1) {
            reSetStationSatues();
        } else {
            setNoGPS("上车点获取失败，请稍后再试");
        }
    }

    @Override
    public void showQueryCarPoolFailed(String message) {
        dismissProcessDialog();
        ToastUtils.showToastCenter(this, "不在运营区域！");

    }

    @Override
    public void showQueryCarPoolSuccess(ConfirmBusPriceBean response) {
        // Stores the price, which allows setCommit, selectCoupon and gotoTicketDetail to proceed.
        dismissProcessDialog();
        res = response;
        int usableCouponCount = res.getSysStationPrice().getUsableCouponCount();
        // With coupons available, a chosen coupon shows its reduction, such as "-3.0元", otherwise
        // the count of usable coupons, such as "2张"; with none the label is blank.
        if (usableCouponCount > 0) {
            //优惠券张数
            if (mCondition.userCouponId > 0 && res.getSysStationPrice() != null) {
                mTvTiciketCoupon.setText("-" + res.getSysStationPrice().getCouponReducePrice() + "元");
            } else {
                mTvTiciketCoupon.setText(usableCouponCount + "张");
            }
        } else {
            mTvTiciketCoupon.setText("");
        }
        mPriceLy.setVisibility(View.VISIBLE);
        // The final price is shown through NumberUtils.formatDouble2.
        mTvTiciketMoney.setText("" + NumberUtils.formatDouble2(res.getSysStationPrice().getFinalPrice()));
        setCommit();

    }

    @Override
    public void showSearchStationSuccess(List<Station> stationList) {


        // The first returned station becomes the boarding stop and the field is locked; an empty
        // result falls back the same way as showSearchLocationFailed.
        if (stationList != null && stationList.size() > 0) {
            mOnStation = stationList.get(0);
            setOnStationData();
            mTvStart.setEnabled(false);
            mArrow.setVisibility(View.GONE);
        } else {
            if (isEnableOptionalStation == 1) {
                //没有查到相关信息.如果不是第一次进入,及默认选择最近上车点,那么需要提示用户去选取上车点
                reSetStationSatues();
            } else {
                //如果不可选择,只能选择系统推荐附近上车点,获取失败后,提示用户开启定位.
                setNoGPS("上车点获取失败，请稍后再试");
            }
        }
    }

    @Override
    public void showSearchLocationFailed(String error) {
        dismissProcessDialog();
        if (isEnableOptionalStation == 1) {
            reSetStationSatues();
        } else {
            setNoGPS("上车点获取失败，请稍后再试");
        }
    }

    @Override
    public void onPoiSearched(List<Station> poiResult) {
        // A null POI result leaves the screen unchanged.
        if (poiResult == null) {
            return;
        }
        Log.d("searchPoiByKey", "poiResult = " + poiResult.size());
        if (poiResult.size() > 0) {
            // The first POI becomes the boarding stop, as stationType 2, and the field is locked.
            mOnStation = poiResult.get(0);
            Log.d("searchPoiByKey", "mOnStation = " + mOnStation.toString());
            mOnStation.stationType = 2;
            setOnStationData();
            mTvStart.setEnabled(false);
            mArrow.setVisibility(View.GONE);
        } else if (isEnableOptionalStation == 1) {
            reSetStationSatues();
        } else {
            setNoGPS("上车点获取失败，请稍后再试");
        }
    }


    private void showSelectBusNoListDialog(final List<BusNoListBean> buses) {

        // While the dropdown is showing, only its height and data are updated, and an empty list
        // closes it.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            if (mBusNoAdapter != null) {
                if (mRecyclerView != null) {
                    ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
                    // The height shows at most three 40dp rows plus 20dp; five plates give 3 × 40
                    // + 20 = 140dp, and two plates give 2 × 40 + 20 = 100dp.
                    if (buses.size() > 3) {
                        layoutParams.height = AndroidUtils.dp2px(getApplicationContext(), 40) * 3 + AndroidUtils.dp2px(getApplicationContext(), 20);
                    } else {
                        layoutParams.height = buses.size() * AndroidUtils.dp2px(getApplicationContext(), 40) + AndroidUtils.dp2px(getApplicationContext(), 20);
                    }
                    mRecyclerView.setLayoutParams(layoutParams);
                }
                mBusNoAdapter.resetData(buses);
            }

            if (ValidateUtils.isEmptyList(buses)) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
            return;
        }

        // An empty list with no dropdown open shows nothing.
        if (ValidateUtils.isEmptyList(buses)) {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            return;
        }

        mPopupWindow = new PopupWindow(AddTickettActivity.this);
        final View view = View.inflate(AddTickettActivity.this, R.layout.pop_uplus_window_bus_no, null);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        //数据源
        mBusNoAdapter = new BusNoAdapter(buses);
        //设置点击监听
        mBusNoAdapter.setOnRecyclerViewItemClickListener(new BaseRecyclerViewAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                mPopupWindow.dismiss();
                isSelectedBusNo = true;

                // Picking a plate of at most 8 characters fills the field in bold, stores the bus
                // and fetches its area; a longer plate shows an invalid-plate message.
                String plateNo = buses.get(position).getBusNo();
                if (!TextUtils.isEmpty(plateNo)) {
                    if (plateNo.length() <= 8) {
                        mTicketBusNo.setTextSize(22);
                        mTicketBusNo.getPaint().setFakeBoldText(true);
                        mTicketBusNo.setText(plateNo);
                        mBusNoListBean = buses.get(position);
                        getBusArea(mBusNoListBean.getId());
                    } else {
                        ToastUtils.showToastCenter(AddTickettActivity.this, "输入的车牌无效，请重新输入");
                    }
                }
            }
        });

        //设置布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(AddTickettActivity.this));
        mRecyclerView.setAdapter(mBusNoAdapter);
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        // Same rule as the update path, but with 15dp padding: three or more visible rows give 3 ×
        // 40 + 15 = 135dp.
        if (buses.size() > 3) {
            layoutParams.height = AndroidUtils.dp2px(getApplicationContext(), 40) * 3 + AndroidUtils.dp2px(getApplicationContext(), 15);
        } else {
            layoutParams.height = buses.size() * AndroidUtils.dp2px(getApplicationContext(), 40) + AndroidUtils.dp2px(getApplicationContext(), 15);
        }
        mRecyclerView.setLayoutParams(layoutParams);

        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置内容视图
        mPopupWindow.setContentView(view);
        //设置是否获取焦点,默认为false,设置为false后,mPopupWindow内的EditText无法输入
        mPopupWindow.setFocusable(false);
        //设置mPopupWindow内是否可以点击
        mPopupWindow.setTouchable(true);
        //设置mPopupWindow外是否可以点击
        mPopupWindow.setOutsideTouchable(false);
        //设置mPopupWindow的背景
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        //在mTicketBusNo下方显示mPopupWindow,x轴向左偏移20dp
        mPopupWindow.showAsDropDown(mTicketBusNo, AndroidUtils.dp2px(AddTickettActivity.this, -20), 0);
    }


    @Override
    public void onTicketResultSuccess() {
        // Opens the route screen for the ticket and closes this screen.
        dismissProcessDialog();
        if (mTicket == null) {
            return;
        }

        SmallBusRouteActivity.launch(this, mTicket.ticketId, false, 0);
        finish();
    }

    @Override
    public void onTicketResultFailure(int code, String msg) {
        // Failures within 10 seconds of startQueryTime are ignored; after that the query is
        // stopped, a refund is requested and a dialog leads to AddTicketFailActivity.
        if (System.currentTimeMillis() - startQueryTime >= 10000) {
            dismissProcessDialog();
            mPresenter.stopQuery();
            mPresenter.refund(mTicket.ticketId);
            //如果是行程上有冲突订单，那么点击之后直接跳入冲突页面。调用新页面
            if (code == 300020) {
                DialogUitls.showOneBntDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddTicketFailActivity.launch(AddTickettActivity.this);
                        finish();
                    }
                }, "温馨提示", "由于订单在行程上与司机已有的订单产生冲突，补票未成功，票款将于3日内自动退回。");
            } else {
                DialogUitls.showOneBntDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        AddTicketFailActivity.launch(AddTickettActivity.this);
                        finish();
                    }
                }, "温馨提示", msg);

            }
        }
    }

    @Override
    public void onCheckOperationSuccessFail() {
        // Locks the boarding stop and shows the location error when the operation check fails.
        isEnableOptionalStation = 0;
        mTvStart.setEnabled(false);
        setNoGPS("上车点获取失败，请检查定位是否开启");
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> areaList) {

    }

    @Override
    public void onSearchBusNoSuccess(List<BusNoListBean> beans) {

        // Opens or updates the plate dropdown with the search results.
        showSelectBusNoListDialog(beans);
    }

    @Override
    public void onPatchTicketCallBusSuccess(final CallBusRes callBusRes) {
        dismissProcessDialog();

        // A null response shows a price error; the codes 500025, 10097, 10098 and any other code
        // except 1 each end the submit here.
        if (callBusRes == null) {
            ToastUtils.showToastCenter(AddTickettActivity.this, "价格获取异常");
            return;
        }
//        500025 补票失败
        if (callBusRes.getCode() == 500025) {
            //错误提示弹窗
            DialogUitls.showOneBntDialog(AddTickettActivity.this, null, "补票失败", callBusRes.getTips(), "好的");
            return;
        }
//        10097 补票账户异常
        if (callBusRes.getCode() == 10097) {
            AccountAbnormalDialog.show(AddTickettActivity.this);
            return;
        }
//        10098 补票提交失败
        if (callBusRes.getCode() == 10098) {

            AddTicketResultDialog dialog = new AddTicketResultDialog(AddTickettActivity.this, callBusRes.getTips());
            return;
        }

        if (callBusRes.getCode() != 1) {
            ToastUtils.showToastCenter(AddTickettActivity.this, callBusRes.getTips());
            return;
        }

        Log.d("qhg", callBusRes.toString());
        // Stores the request, ticket and city ids in mCondition, since confirm sends them.
        mCondition.requestId = callBusRes.getRequestId();
        mCondition.ticketId = callBusRes.getTicketId();
        mCondition.cityId = callBusRes.cityId;

        // An order that is already paid, or has payment type 0, skips the payment dialog and
        // confirms at once.
        if (callBusRes.isHasPaid() || callBusRes.getPaymentType() == 0) {

            showProcessDialog("正在获取补票结果");
            mPresenter.confirm(mCondition);

        } else {

            PayTicketOrder order = new PayTicketOrder();
            order.bizType = callBusRes.bizType;
            order.cityId = callBusRes.cityId;
            order.companyId = String.valueOf(callBusRes.companyId);
            order.orderId = callBusRes.orderId;
            order.orderNo = callBusRes.orderNo;
            order.payCenterSign = callBusRes.payCenterSign;
            order.appId = "YOUR_WECHAT_APP_ID";
            // The ticket price is scaled by 100 and rounded to the nearest whole cent, so a
            // price of 12.5 becomes 1250.
            order.totalAmount = Math.round(callBusRes.getTicketPrice() * 100);
            order.body = callBusRes.body;

            final PayH5WebDialog payDialog = new PayH5WebDialog(AddTickettActivity.this, order);
            // A one-element array lets the inner listeners record that payment succeeded, so the
            // dismiss listener does not call confirm a second time.
            final boolean[] h5Confirmed = {false};

            payDialog.setOnPayResultListener(new OnPayResultListener() {
                @Override
                public void onPaySuccess(int payType, int errCode) {
                    Log.d("lgq", "onPaySuccess: a");
                    h5Confirmed[0] = true;
                    showProcessDialog("正在获取补票结果");
                    mPresenter.confirm(mCondition);
                }

                @Override
                public void onPayFailed(int payType, String error) {
                    Log.d("lgq", "onPayFailed: " + error);
                }

                @Override
                public void onPayType(int payType) {
                    // Only the WeChat type sets isLaunchWX; every other type clears it.
                    if (payType == PayTypeEnum.TYPE_ALIPAY.getType()) {
                        isLaunchWX = false;
                    } else if (payType == PayTypeEnum.TYPE_WECHAT.getType()) {
                        isLaunchWX = true;
                    } else {
                        isLaunchWX = false;
                    }
                }

            });
            payDialog.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogPlus dialog) {
                }
            });

            payDialog.setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss(DialogPlus dialog) {
                    // 未拉起微信支付时, 关闭弹窗即查询补票结果
                    if (!isLaunchWX && !h5Confirmed[0]) {
                        showProcessDialog("正在获取补票结果");
                        mPresenter.confirm(mCondition);
                    }
                    isLaunchWX = false;
                }
            });
            payDialog.show();
        }
    }

    @Override
    public void onPatchTicketCallBusFail(String message) {
        dismissProcessDialog();
    }


    private void showCountPickDialog() {

        if (ClickUtils.isFastClick()) {
            return;
        }
        // Without an operation check, the child options fall back to 1 for childrenSelection and 0
        // for childrenBuyTicket.
        final PassengerSelectDialog dialog = new PassengerSelectDialog(this, mPassengerNum, mCondition.adultNum, mCondition.childrenNum, true, childrenHeight, mCheckOperation != null ? mCheckOperation.childrenSelection : 1, mCheckOperation != null ? mCheckOperation.childrenBuyTicket : 0);
        dialog.setListener(new PassengerSelectDialog.OnCountListener() {
            @Override
            public void onCountListener(PeopleCount peopleCount) {
                // A new count drops the coupon; the price is requested again only when a drop-off
                // stop with a positive id is set.
                mCondition.passengerNum = peopleCount.getTotalCount();
                mCondition.adultNum = peopleCount.adultCount;
                mCondition.childrenNum = peopleCount.childCount;
                //人数改变了,原有优惠券作废
                mCondition.userCouponId = 0;

                mTvPeopleNum.setText(mCondition.passengerNum + "人");
                if (mOffStation != null && mOffStation.stationId > 0) {
                    showProcessDialog("正在加载");
                    queryCarPool();
                }
            }
        });
        dialog.show();
    }

    public void selectCoupon() {

        if (ClickUtils.isFastClick()) {
            return;
        }

        // Builds the coupon query from the current request; without a price the coupon picker does
        // not open and a message is shown.
        mCondition.bizType = BizTypeEnum.SMALL_BUS.getType();

        Match match = new Match();
        match.requestId = mCondition.requestId;
        match.passengerNum = mCondition.passengerNum;
        match.bizType = BizTypeEnum.SMALL_BUS.getType();
        match.cityId = mCondition.cityId;
        match.userCouponId = mCondition.userCouponId;
        match.onStation = mOnStation;
        match.isV2 = true;

        if (res != null) {
            match.ticketPrice = res.getSysStationPrice().getFixedPrice();
        } else {
            ToastUtils.showToastCenter(AddTickettActivity.this, "无优惠券");
            return;
        }

        UserSelectCouponActivity.launch(AddTickettActivity.this, match);
    }

    /**
     * Builds the fee-detail page URL from the current price and request; optional fees are added
     * only when non-null and the coupon reduction only when positive.
     */
    private void gotoTicketDetail() {
        if (res == null) {
            return;
        }
        if (ClickUtils.isFastClick()) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append(SmallBusUrl.H5_HOST).append("uplus-h5/uplus-detail-of-fee.html");
        builder.append("?finalPrice=").append(res.getSysStationPrice().getFinalPrice());
        builder.append("&fixedPrice=").append(res.getSysStationPrice().getFixedPrice());
        if (res.getSysStationPrice().getCouponReducePrice() > 0) {
            builder.append("&couponReducePrice=").append(res.getSysStationPrice().getCouponReducePrice());
        }
        // The carpool name is URL-encoded with the one-argument URLEncoder.encode, while the
        // numeric values are appended as they are.
        builder.append("&carpoolName=").append(URLEncoder.encode(res.getSysStationPrice().carpoolName));
        builder.append("&usableCouponCount=").append(res.getSysStationPrice().getUsableCouponCount());
        builder.append("&orderType=").append(0);
        builder.append("&passengerNum=").append(mCondition.passengerNum);
        builder.append("&cityId=").append(mCondition.cityId);
        builder.append("&rideType=").append("1");
        builder.append("&startLat=").append(mCondition.startLat);
        builder.append("&startLng=").append(mCondition.startLng);

        builder.append("&adultNum=").append(mCondition.adultNum);
        builder.append("&childrenNum=").append(mCondition.childrenNum);

        if (res.getSysStationPrice().getChildrenFee() != null) {
            builder.append("&childrenFee=").append(res.getSysStationPrice().getChildrenFee());
        }

        if (res.getSysStationPrice().getAdultFee() != null) {
            builder.append("&adultFee=").append(res.getSysStationPrice().getAdultFee());
        }

        if (res.getSysStationPrice().getPerChildrenFee() != null) {
            builder.append("&perChildrenFee=").append(res.getSysStationPrice().getPerChildrenFee());
        }

        if (res.getSysStationPrice().getBeforeAppointmentPrice() != null) {
            builder.append("&beforeAppointmentPrice=").append(res.getSysStationPrice().getBeforeAppointmentPrice());
        }

        builder.append("&orderAppointment=").append(1);

        // Stop ids come from mTicket, which is set only in showConfirmSuccess, so before that they
        // are left out of the URL.
        if (mTicket != null && mTicket.onStation != null) {
            builder.append("&startStationId=").append(mTicket.onStation.stationId);
        }

        if (mTicket != null && mTicket.offStation != null) {
            builder.append("&endStationId=").append(mTicket.offStation.stationId);
        }


        String url = builder.toString();
        Log.d("qhg", "goAppBrowseAct: " + url);
        AppBrowseActivity.launch(this, "费用明细", url);

    }

    @Override
    public void onRefundSuccess() {
        dismissProcessDialog();
    }

    @Override
    public void onRefundFail(String message) {
        dismissProcessDialog();
    }

    @Override
    protected String getPageTitle() {
        return "上车补票";
    }

    @Override
    protected Status getCurrentStatus() {
        return null;
    }

    @Override
    protected AddTickettContract.IAddTickettPresenter initPresenter() {
        // The presenter gets the lifecycle provider and the activity handler.
        return new AddTickettPresenter(mLifecycleProvider, getHandler());
    }
}
