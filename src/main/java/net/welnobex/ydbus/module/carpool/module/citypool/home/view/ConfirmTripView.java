/*
 * Renders a trip-confirmation panel with three ride options (big-station carpool, pool and
 * tailored) side by side, with fixed prices, coupon deductions, passenger count, departure window,
 * thank-you fee and chosen driver, then asks the host activity to match a car. The host is the
 * inflating context itself, cast to CitypoolConfirmActivity, so the view reads and writes the
 * host's carType and condition directly. setBusinessType decides which columns exist and may set
 * carType. getDefaultSelectedTab fills tipsForBigStation when a side lacks stations. initPrice
 * stores the price response and replays a click on the tab matching carType. That click path is
 * the same one user taps take: one of three render methods redraws all three columns from priceRes
 * and tipsForBigStation, highlighting one. Dialog callbacks update pickStartTime, pickEndTime,
 * mCarpoolFee or the host's passenger count, and doCall checks location, login and time before
 * calling matchCar.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.utils.AndroidUtils;
import com.mdroid.lib.core.utils.ImageLoader;

import java.util.Arrays;
import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;
import net.welnobex.ydbus.module.carpool.bean.apibean.CarTypeConfig;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CarpoolFee;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CityCarpoolDriver;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTime;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTimePick;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.module.citypool.home.dialog.CityCarpoolFeeDialog;
import net.welnobex.ydbus.module.carpool.module.citypool.home.dialog.CitypoolClientCountPickDialog;
import net.welnobex.ydbus.module.carpool.module.citypool.home.driver.DriverChoiceActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.listener.OnCarpoolFeeListener;
import net.welnobex.ydbus.module.carpool.module.citypool.listener.OnOperationTimeListener;
import net.welnobex.ydbus.module.carpool.module.citypool.match.CitypoolConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.match.dialog.StartTimePickDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.module.carpool.utils.ColorUtils;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.user.login.LoginActivity;
import net.welnobex.ydbus.utils.ToolBarUtils;

public class ConfirmTripView extends FrameLayout {

    /**
     * When non-empty, the origin or the destination has no nearby station: the big-station column
     * then shows this gray text instead of a price and hides its coupon label and arrow. Empty or
     * null means normal pricing. Only getDefaultSelectedTab writes it here, and it never clears
     * it.
     */
    public String tipsForBigStation;

    /**
     * The two messages getDefaultSelectedTab can store in tipsForBigStation, one for a missing
     * origin station and one for a missing destination station.
     */
    public static final String ORIGINAL_NO_STATION = "起点附近无站点";
    public static final String DESTINATION_NO_STATION = "终点附近无站点";
    
    /**
     * True once setBusinessType has seen code "1"; getDefaultSelectedTab tests it before reading
     * types.length, which is what keeps a null types from being read.
     */
    private boolean isBigCarpool;
    /**
     * The ride-type codes split on "#" by setBusinessType; stays null if that method never
     * receives a non-empty string.
     */
    private String[] types;

    @BindView(R.id.iv_big_station)
    ImageView ivCarBigStation;
    @BindView(R.id.iv_car_pool)
    ImageView ivCarPool;
    @BindView(R.id.iv_car_tailored)
    ImageView ivCarTailored;
    /**
     * White overlays at 0.45 alpha that dim the two unselected columns; the selected column's
     * overlay is set to GONE by the render method for that tab.
     */
    @BindView(R.id.view_big_station)
    View viewBigStation;
    @BindView(R.id.view_pool)
    View viewPool;
    @BindView(R.id.view_tailored)
    View viewTailored;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    /**
     * Pickup tip shown only under the big-station tab, and only when recommended stations are
     * enabled and tipsForBigStation is empty.
     */
    @BindView(R.id.tips_view)
    AboardTipView mTipView;

    @BindView(R.id.view_divider1)
    View viewDivider1;

    @BindView(R.id.view_divider2)
    View viewDivider2;
    @BindView(R.id.tv_tips_station)
    TextView tvTipsStation;

    @BindView(R.id.linear_car_type)
    LinearLayout linearCarType;
    @BindView(R.id.linlayout_choice)
    LinearLayout linlayoutChoice;
    @BindView(R.id.state_layout)
    StateViewLayout stateLayout;


    /**
     * Only the selected column's arrow is visible; each render method re-anchors it to the right
     * of that column's price text.
     */
    @BindView(R.id.iv_big_station_arrows)
    ImageView ivBigStationArrows;
    @BindView(R.id.iv_pool_arrows)
    ImageView ivPoolArrows;
    @BindView(R.id.iv_tailored_arrows)
    ImageView ivTailoredArrows;

    /**
     * Red and gray bars under each column; each render method leaves exactly one red bar visible,
     * under the selected column.
     */
    @BindView(R.id.view_bottom_red_big_station)
    View viewBottomRedBigStation;
    @BindView(R.id.view_bottom_gray_big_station)
    View viewBottomGrayBigStation;
    @BindView(R.id.view_bottom_red_pool)
    View viewBottomRedPool;
    @BindView(R.id.view_bottom_gray_pool)
    View viewBottomGrayPool;
    @BindView(R.id.view_bottom_red_tailored)
    View viewBottomRedTailored;
    @BindView(R.id.view_bottom_gray_tailored)
    View viewBottomGrayTailored;

    @BindView(R.id.layout_item_big_station)
    RelativeLayout layoutItemBigStation;
    @BindView(R.id.layout_item_pool)
    RelativeLayout layoutItemPool;
    @BindView(R.id.layout_item_tailored)
    RelativeLayout layoutItemTailored;
    
    /**
     * Only the selected column's price row is made clickable; clicks on the pool and tailored rows
     * open the fare explanation page.
     */
    @BindView(R.id.relayout_price_big_station)
    RelativeLayout relayoutPriceBigStation;
    @BindView(R.id.relayout_price_pool)
    RelativeLayout relayoutPricePool;
    @BindView(R.id.relayout_price_tailored)
    RelativeLayout relayoutPriceTailored;

    @BindView(R.id.tv_big_station_coupon)
    TextView tvBigStationCoupon;
    @BindView(R.id.tv_pool_coupon)
    TextView tvPoolCoupon;
    @BindView(R.id.tv_tailored_coupon)
    TextView tvTailoredCoupon;
    @BindView(R.id.tv_big_station_fixed_price)
    TextView tvBigStationFixedPrice;
    @BindView(R.id.tv_choicestation_callcar)
    TextView tvChoicestationCallcar;

    @BindView(R.id.tv_more_cheap)
    TextView mMoreCheapView;
    @BindView(R.id.tv_choice_time)
    TextView tvChoiceTime;
    @BindView(R.id.tv_discount_coupon)
    TextView tvDiscountCoupon;
    @BindView(R.id.tv_price_pool)
    TextView tvPricePool;
    @BindView(R.id.tv_price_tailored)
    TextView tvPriceTailored;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.tv_type_big_station)
    TextView tvTypeBigStation;
    @BindView(R.id.iv_type_big_station)
    ImageView ivTypeBigStation;
    @BindView(R.id.tv_type_pool)
    TextView tvTypePool;
    @BindView(R.id.tv_type_tailored)
    TextView tvTypeTailored;

    @BindView(R.id.relayout_discount_coupon)
    RelativeLayout relayoutDiscountCoupon;

    @BindView(R.id.tv_people_nums)
    TextView tvPeopleNums;
    @BindView(R.id.layout_big_carpool)
    RelativeLayout mBigCarpoolLayout;
    @BindView(R.id.layout_carpool)
    RelativeLayout mCarpoolLayout;
    @BindView(R.id.layout_special)
    RelativeLayout mSpecialLayout;


    /**
     * Passenger-count row; it expands to mLayoutPeopleNumWidth under the pool and big-station tabs
     * and collapses under the tailored tab.
     */
    @BindView(R.id.relayout_people_nums)
    RelativeLayout relayoutPeopleNums;

    /**
     * Parallel to appointTime by index; init wraps times in listTimes, a fixed-size list backed by
     * this same array.
     */
    public String[] times = {"现在出发", "5分钟内出发", "10分钟内出发"};
    List<String> listTimes;
    public int[] appointTime = {1, 5, 10};
    int selectedTime;

    @BindView(R.id.tv_no_desc)
    TextView mNoDescView;

    @BindView(R.id.layout_station_tips)
    View mLayoutStationTips;
    @BindView(R.id.layout_normal)
    View mLayoutNormal;
    @BindView(R.id.layout_no_carpool)
    View mLayoutNoCarpool;    //无拼单

    /**
     * Starts false. The first big-station selection (under the conditions in onViewClicked) flips
     * it to true, and in carType 1 the first press of the call button only sets it to true and
     * returns, so that press does not reach doCall. The back button resets it to false.
     */
    public boolean currSelectedOffBigStaion;
    @BindView(R.id.tv_driver_name)
    TextView mDriverNameView;
    private Context mContext;

    /**
     * One third of the screen width left after subtracting 150dp. Example: 1080px at density 3
     * gives 150dp = 450px, so (1080 - 450) / 3 = 210px. Show animations are skipped if this is not
     * positive.
     */
    private int mLayoutPeopleNumWidth;

    /**
     * Handed to StartTimePickDialog each time it opens; null until setOperationTime is called.
     */
    private OperationTime operationTime;
    //开始时间和结束时间
    private String pickStartTime;
    /**
     * Both times come from the time dialog as TimeUtil.getTimeYYYYMMddHHmmss strings, or from the
     * public setters; doCall stops with a message while either one is empty.
     */
    private String pickEndTime;

    /**
     * Set to true only in setBusinessType, when the codes are exactly the single value "1";
     * nothing here sets it back to false.
     */
    private boolean isOnlyBigStationCarpool = false;     //仅大站拼车

    /**
     * Same object as mContext, cast in init; all host calls (location, matchCar, carType,
     * getCondition) go through it.
     */
    private CitypoolConfirmActivity mHomeActivity;
    /**
     * Last fee chosen in the fee dialog, passed back in as the dialog's starting value when it
     * reopens; null until the first choice.
     */
    private CarpoolFee mCarpoolFee;

    /**
     * Price response from initPrice. Every render method shows "-" and hides coupon labels while
     * it is null, and the price-row clicks return early.
     */
    ConfirmBusPriceBean priceRes;
    private CheckOperation mCheckOperation;
    /**
     * Kept by getDefaultSelectedTab, which reads isHasStations on each to decide
     * tipsForBigStation.
     */
    SmallBusStationBean onStationBeanList;
    SmallBusStationBean offStationBeanList;

    private Station mStation;
    /**
     * Boarding and alighting stations from setStationInfo. The pool and tailored price-row clicks
     * read their lat and lng directly, so these must be set before either row can be clicked.
     */
    private Station mOnStation;
    private Station mOffStation;

    /**
     * Relative page path that goAppBrowseAct appends to SmallBusUrl.H5_HOST.
     */
    String URL = "uplus-h5/citycarpool-detail-of-fee.html";

    public ConfirmTripView(@NonNull Context context) {
        this(context, null);
    }

    public ConfirmTripView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance runs init exactly once, after the
     * FrameLayout is set up.
     */
    public ConfirmTripView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The cast below throws ClassCastException for any context that is not a
     * CitypoolConfirmActivity, wrapper contexts included. Inflation has to come before
     * ButterKnife.bind, because binding looks the ids up among the children that were just added.
     */
    void init(Context context) {
        mContext = context;
        mHomeActivity = (CitypoolConfirmActivity) context;
        View.inflate(context, R.layout.module_citypool_layout_confirm_trip, this);
        ButterKnife.bind(this);
        listTimes = Arrays.asList(times);
        // Computed once here, so a later change in screen width does not update it.
        mLayoutPeopleNumWidth = (AndroidUtils.getScreenWidth(mContext) - AndroidUtils.dp2px(mContext, 150f)) / 3;
    }


    /**
     * One handler for every listed id. initPrice also calls it directly with the tab layouts to
     * draw the initial state, so a programmatic selection follows the same path as a tap.
     */
    @OnClick({R.id.iv_back,
            R.id.layout_item_big_station, R.id.layout_item_pool, R.id.layout_item_tailored,
            R.id.iv_location, R.id.relayout_people_nums, R.id.tv_choicestation_callcar,
            R.id.relayout_price_tailored, R.id.relayout_price_pool, R.id.relayout_price_big_station,
            R.id.relayout_go_time, R.id.view_big_station, R.id.iv_type_big_station, R.id.layout_driver, R.id.relayout_discount_coupon})
    public void onViewClicked(View view) {
        
        switch (view.getId()) {
            // Location handling is left entirely to the host.
            case R.id.iv_location:
                mHomeActivity.location();
                break;

            // Tells the host the mode is 1 before redrawing the columns. The isFirst block runs at
            // most once per view, and this includes the call initPrice makes. It flips
            // currSelectedOffBigStaion from false to true when recommended stations are enabled,
            // or when only big-station carpool exists, so a later press of the call button goes
            // straight to doCall.
            case R.id.layout_item_big_station:
            case R.id.view_big_station:
                mHomeActivity.toOriginalStationState(1);
                setBigStationType();
                //启用推荐上车点才会显示tip
                if (App.getInstance().isEnableRecommendStation()) {
                    if (isFirst) {
                        isFirst = false;
                        currSelectedOffBigStaion = !currSelectedOffBigStaion;
                        setTvChoiceStationOrCallCar();
                    }
                } else {
                    if (isOnlyBigStationCarpool) {
                        if (isFirst) {
                            isFirst = false;
                            currSelectedOffBigStaion = !currSelectedOffBigStaion;
                            setTvChoiceStationOrCallCar();
                        }
                    }
                }
                break;
            // The 1, 2 and 3 passed to toOriginalStationState match the codes setBusinessType uses
            // for carType: big station, pool, tailored.
            case R.id.layout_item_pool:
                mHomeActivity.toOriginalStationState(2);
                setPoolStationType();
                break;
            case R.id.layout_item_tailored:
                mHomeActivity.toOriginalStationState(3);
                setTailored();
                break;
            // Resets the flag and returns the host to mode 1, but does not redraw the columns, so
            // the selected tab visuals stay as they were.
            case R.id.iv_back:
                currSelectedOffBigStaion = false;
                mHomeActivity.toOriginalStationState(1);
                ivBack.setVisibility(GONE);
                setTvChoiceStationOrCallCar();
                break;
            // Passes the host's current driver choice as the starting selection.
            case R.id.layout_driver: //指定司机
                DriverChoiceActivity.launch(mHomeActivity, mHomeActivity.getCondition().driver);
                break;
            case R.id.relayout_discount_coupon: //选择用车时间
                showTimeDialog();
                break;
            case R.id.relayout_go_time: //感谢费
                showSelectAppointTime();
                break;
            case R.id.iv_type_big_station:
                showTips();
                break;
            // In carType 1, a press while the flag is false only sets it to true and returns; the
            // next press reaches doCall. setTvChoiceStationOrCallCar writes the same label either
            // way, so the text does not change between the two presses.
            case R.id.tv_choicestation_callcar: // 选择车型/叫车

                //大站拼车下需要特殊处理
                if (mHomeActivity.carType == 1) {
                    if (!currSelectedOffBigStaion) {
                        currSelectedOffBigStaion = !currSelectedOffBigStaion;
                        setTvChoiceStationOrCallCar();
                        return;
                    }
                }

                doCall();

                break;
            case R.id.relayout_people_nums: //选择人数

                showCountPickDialog();
                break;

            case R.id.relayout_price_big_station:

                if (TextUtils.isEmpty(tipsForBigStation)) {
                    return;
                }
                break;

            // Sends order type 2 with the shuttle price name for the tailored row, while the pool
            // row below sends 1; these values differ from the carType codes. priceRes.thanksFee
            // goes on to goAppBrowseAct, which divides it by 100.
            case R.id.relayout_price_tailored:
                if (priceRes == null ) {
                    return;
                }
                String cpName = priceRes.getShuttlePrice().carpoolName;
                goAppBrowseAct(2,cpName,mOnStation.lat, mOnStation.lng, mOffStation.lat, mOffStation.lng, mHomeActivity.getCondition().passengerNum, priceRes.thanksFee);

                break;
            case R.id.relayout_price_pool:

                if (priceRes == null ) {
                    return;
                }
                cpName = priceRes.getPoiStationPrice().carpoolName;
                goAppBrowseAct(1,cpName, mOnStation.lat, mOnStation.lng, mOffStation.lat, mOffStation.lng, mHomeActivity.getCondition().passengerNum, priceRes.thanksFee);

                break;

            default:
                break;

        }
    }

    /**
     * Builds the fee-page URL by joining the query parameters as strings. The thank-you fee is
     * scaled by 1/100 before formatting: for example, thankfee 250 gives 2.5, which is then passed
     * to NumberUtils.formatDouble. The page opens titled with the fare-explanation caption.
     */
    public void goAppBrowseAct(int type, String carpoolName, double startLat, double startLng, double endLat, double endLng, int passengerNum, int thankfee) {
        String path = SmallBusUrl.H5_HOST + URL + "?orderType=" + type + "&carpoolName=" + carpoolName + "&startLat=" + startLat + "&startLng=" + startLng + "&orderType=" + type+ "&endLat=" + endLat + "&endLng=" + endLng + "&passengerNum=" + passengerNum + "&thanksFee=" +NumberUtils.formatDouble(thankfee * 1.0 / 100.0);
        Log.d("ConfirmTripView", "goAppBrowseAct: " + path);
        AppBrowseActivity.launch(mContext, "车费说明", path);
    }
    
    /**
     * Consumed by the first big-station selection and never reset, so the flag flip in
     * onViewClicked happens at most once for each view instance.
     */
    private boolean isFirst = true;

    /**
     * The checks run in order and stop at the first that fails: location, then login
     * (LoginActivity is launched for the result with request code 1005), then a chosen departure
     * window. Only when all pass does the host's matchCar run.
     */
    private void doCall() {
        if (!mHomeActivity.isLocationEnable()) {
            return;
        }
        if (!Actions.isLogin()) {
                LoginActivity.launch4Login(mHomeActivity, 1005);
                return;
        }
        if (TextUtils.isEmpty(pickStartTime) || TextUtils.isEmpty(pickEndTime)) {
            mHomeActivity.showMsg("请选择时间");
            return;
        }
        mHomeActivity.matchCar();
    }

    /**
     * 创建出发时间选择器
     */
    private void showTimeDialog() {
        // A new dialog is built on every open; it gets operationTime as it stands, null if
        // setOperationTime was never called.
        StartTimePickDialog startTimePickDialog = new StartTimePickDialog(mContext, operationTime);
        startTimePickDialog.setOnTimeListener(new OnOperationTimeListener() {
            @Override
            public void onTime(OperationTimePick operationTimePick) {
                pickStartTime = TimeUtil.getTimeYYYYMMddHHmmss(operationTimePick.startTimeMills);
                pickEndTime = TimeUtil.getTimeYYYYMMddHHmmss(operationTimePick.endTimeMills);
                tvDiscountCoupon.setText(TimeUtil.getFormatDate(operationTimePick.startDate) + " " + operationTimePick.startTime + "-" + operationTimePick.endTime + " 出发");
            }
        });
        startTimePickDialog.show();
    }

    /**
     * 设置拼单
     */
    public void setPoolStationType() {

        // Redraws every column with pool as the selected one. The selected column uses 18dp titles
        // and 10/20/10 price spans; unselected columns use 14dp titles with 2dp vertical padding
        // and 9/18/9 spans.
        setTvChoiceStationOrCallCar();

        // The summary coupon area gets the usable-coupon count when no deduction applies, and the
        // deduction amount otherwise.
        if (priceRes != null ) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0 ) {
                setTvDiscountCoupon(priceRes.getPoiStationPrice().getUsableCouponCount());
            } else {
                setCouponView(priceRes.getPoiStationPrice().getCouponReducePrice());
            }
        } else {
            setTvDiscountCoupon(0);
        }

        // The big-station title stays enabled only while that tab is selected; setBigStationType
        // turns it back on.
        tvTypeBigStation.setEnabled(false);
        viewDivider1.setBackgroundResource(R.drawable.smallbus_item_divider_right_left);
        viewDivider2.setBackgroundResource(R.drawable.smallbus_item_divider_left_right);
        viewBigStation.setVisibility(VISIBLE);
        viewBigStation.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewBigStation.setAlpha(0.45f);
        viewPool.setVisibility(GONE);
        viewTailored.setVisibility(VISIBLE);
        viewTailored.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewTailored.setAlpha(0.45f);

        tvTypeBigStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeBigStation.setPadding(0, AndroidUtils.dp2px(mContext, 2f), 0, AndroidUtils.dp2px(mContext, 2f));

        tvTypePool.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTypePool.setPadding(0, 0, 0, 0);
        //一口价
        String cpPrice = priceRes == null ? "-" : getPrice(priceRes.getPoiStationPrice().getFinalPrice());
        SpanUtils sp = new SpanUtils(mContext)
                .append("  一口价 ").setFontSize(10, true)
                .append(cpPrice)
                .setFontSize(20, true)
                .append(" 元").setFontSize(10, true);
        tvPricePool.setText(sp.create());

        //根据大站拼车接口返回
        if (TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            String bigStationText = priceRes == null ? "-" : getPrice(priceRes.getSysStationPrice().getFinalPrice());
            tvBigStationFixedPrice.setText(new SpanUtils(mContext)
                    .append("  一口价 ").setFontSize(9, true)
                    .append(bigStationText).setFontSize(18, true)
                    .append(" 元").setFontSize(9, true).create());
        } else {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            tvBigStationFixedPrice.setText(tipsForBigStation);
        }
        // Hidden first; the block further down may make it visible again when there are no tips
        // and a deduction exists.
        tvBigStationCoupon.setVisibility(GONE);
        //拼单券已抵
        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0 ) {
                tvPoolCoupon.setVisibility(GONE);
            } else {
                String couponMsg = String.valueOf(priceRes.getPoiStationPrice().getCouponReducePrice());
                tvPoolCoupon.setVisibility(VISIBLE);
                tvPoolCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(10, true)
                        .append(couponMsg)
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(10, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(10, true).create());
            }

        } else {
            tvPoolCoupon.setVisibility(GONE);
        }
        //定制专线
        tvTypeTailored.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeTailored.setPadding(0, AndroidUtils.dp2px(mContext, 2f), 0, AndroidUtils.dp2px(mContext, 2f));
        String specialTxt = priceRes != null ? getPrice(priceRes.getShuttlePrice().getFinalPrice()) : "-";
        tvPriceTailored.setText(new SpanUtils(mContext)
                .append("  一口价 ").setFontSize(9, true)
                .append(specialTxt).setFontSize(18, true)
                .append(" 元").setFontSize(9, true).create());
        //定制专线券已抵
        if (priceRes != null) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                tvTailoredCoupon.setVisibility(GONE);
            } else {
                String couponMsg = getPrice(priceRes.getShuttlePrice().getCouponReducePrice());
                tvTailoredCoupon.setVisibility(VISIBLE);
                tvTailoredCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true)
                        .append(couponMsg)
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true).create());
            }
        } else {
            tvTailoredCoupon.setVisibility(GONE);
        }
        //大站拼车券已抵
        if (!TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationCoupon.setVisibility(GONE);
        } else {
            if (priceRes != null) {
                if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                    tvBigStationCoupon.setVisibility(GONE);
                } else {
                    String couponMsg = getPrice(priceRes.getSysStationPrice().getCouponReducePrice());
                    tvBigStationCoupon.setVisibility(VISIBLE);
                    tvBigStationCoupon.setText(new SpanUtils(mContext)
                            .append("券已抵")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(9, true)
                            .append(couponMsg)
                            .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                            .setFontSize(9, true)
                            .append("元")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(9, true).create());
                }
            } else {
                tvBigStationCoupon.setVisibility(GONE);
            }
        }
        //点击箭头
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.tv_price_pool);
        layoutParams1.setMargins(0, AndroidUtils.dp2px(mContext, 10f), 0, 0); //left, top, right, bottom
        ivPoolArrows.setLayoutParams(layoutParams1);
        ivPoolArrows.setVisibility(VISIBLE);
        ivBigStationArrows.setVisibility(GONE);
        ivTailoredArrows.setVisibility(GONE);
        //点击响应
        relayoutPricePool.setClickable(true);
        relayoutPriceTailored.setClickable(false);
        relayoutPriceBigStation.setClickable(false);

        //下方选中状态
        viewBottomRedBigStation.setVisibility(GONE);
        viewBottomGrayBigStation.setVisibility(VISIBLE);
        viewBottomRedPool.setVisibility(VISIBLE);
        viewBottomGrayPool.setVisibility(GONE);
        viewBottomRedTailored.setVisibility(GONE);
        viewBottomGrayTailored.setVisibility(VISIBLE);

        mTipView.setVisibility(GONE);
        viewLine.setVisibility(VISIBLE);

        //人数显示
        if (relayoutPeopleNums.getVisibility() == VISIBLE) return;
        relayoutPeopleNums.setVisibility(VISIBLE);
        if (mLayoutPeopleNumWidth > 0) AnimationUtil.showByWidth(relayoutPeopleNums, mLayoutPeopleNumWidth);
    }

    /**
     * 大站拼单
     * 设置大站拼车
     */
    private void setBigStationType() {

        // Enabled before anything else so the title reads as selected. The setEnabled(false) calls
        // in the other two tabs undo this.
        tvTypeBigStation.setEnabled(true);
        setTvChoiceStationOrCallCar();

        if (priceRes != null ) {
            if (priceRes.getSysStationPrice().getCouponReducePrice() == 0 ) {
                setTvDiscountCoupon(priceRes.getSysStationPrice().getUsableCouponCount());
            } else {
                setCouponView(priceRes.getSysStationPrice().getCouponReducePrice());
            }
        } else {
            setTvDiscountCoupon(0);
        }

        viewDivider1.setBackgroundResource(R.drawable.smallbus_item_divider_left_right);
        viewDivider2.setBackgroundResource(R.drawable.smallbus_item_divider_left_right);
        viewBigStation.setVisibility(GONE);
        viewPool.setVisibility(VISIBLE);
        viewPool.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewPool.setAlpha(0.45f);
        viewTailored.setVisibility(VISIBLE);
        viewTailored.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewTailored.setAlpha(0.45f);

        tvTypeBigStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTypeBigStation.setPadding(0, 0, 0, 0);
        //仅大站拼车
        if (isOnlyBigStationCarpool) {
            tvTypeBigStation.setText("站点拼车");
            ivTypeBigStation.setVisibility(GONE);
        }
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.tv_big_station_fixed_price);
        layoutParams1.setMargins(0, AndroidUtils.dp2px(mContext, 10f), 0, 0); //left, top, right, bottom
        ivBigStationArrows.setLayoutParams(layoutParams1);
        ivBigStationArrows.setVisibility(VISIBLE);
        ivPoolArrows.setVisibility(GONE);
        ivTailoredArrows.setVisibility(GONE);

        //一口价
        //根据大站拼车接口返回
        if (TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            String bigStationText = priceRes == null ? "-" : getPrice(priceRes.getSysStationPrice().getFinalPrice());
            SpanUtils sp = new SpanUtils(mContext)
                    .append("  一口价 ").setFontSize(10, true)
                    .append(bigStationText)
                    .setFontSize(20, true)
                    .append(" 元").setFontSize(10, true);
            tvBigStationFixedPrice.setText(sp.create());
            //大站券已抵
            if (priceRes != null) {
                if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                    tvBigStationCoupon.setVisibility(GONE);
                } else {
                    String couponMsg = getPrice(priceRes.getSysStationPrice().getCouponReducePrice());
                    tvBigStationCoupon.setVisibility(VISIBLE);
                    tvBigStationCoupon.setText(new SpanUtils(mContext)
                            .append("券已抵")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(10, true)
                            .append(couponMsg)
                            .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                            .setFontSize(10, true)
                            .append("元")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(10, true)
                            .create());
                }

            } else {
                tvBigStationCoupon.setVisibility(GONE);
            }
            ivBigStationArrows.setVisibility(VISIBLE);
        } else {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            tvBigStationFixedPrice.setText(tipsForBigStation);
            ivBigStationArrows.setVisibility(GONE);
        }
        //拼单券已抵
        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0) {
                tvPoolCoupon.setVisibility(GONE);
            } else {
                String couponMsg = String.valueOf(priceRes.getPoiStationPrice().getCouponReducePrice());
                tvPoolCoupon.setVisibility(VISIBLE);
                tvPoolCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true)
                        .append(couponMsg)
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true).create());
            }
        } else {
            tvPoolCoupon.setVisibility(GONE);
        }
        //拼单
        tvTypePool.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypePool.setPadding(0, AndroidUtils.dp2px(mContext, 2f), 0, AndroidUtils.dp2px(mContext, 2f));
        String cpPrice = priceRes == null ? "-" : getPrice(priceRes.getPoiStationPrice().getFinalPrice());
        tvPricePool.setText(new SpanUtils(mContext)
                .append("  一口价 ").setFontSize(9, true)
                .append(cpPrice).setFontSize(18, true)
                .append(" 元").setFontSize(9, true).create());
        //定制专线
        tvTypeTailored.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeTailored.setPadding(0, AndroidUtils.dp2px(mContext, 2f), 0, AndroidUtils.dp2px(mContext, 2f));
        String specialTxt = priceRes != null ? getPrice(priceRes.getShuttlePrice().getFinalPrice()) : "-";
        tvPriceTailored.setText(new SpanUtils(mContext)
                .append("  一口价 ").setFontSize(9, true)
                .append(specialTxt).setFontSize(18, true)
                .append(" 元").setFontSize(9, true).create());
        //定制专线券已抵
        if (priceRes != null) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                tvTailoredCoupon.setVisibility(GONE);
            } else {
                String couponMsg = getPrice(priceRes.getShuttlePrice().getCouponReducePrice());
                tvTailoredCoupon.setVisibility(VISIBLE);
                tvTailoredCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true)
                        .append(couponMsg)
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true).create());
            }

        } else {
            tvTailoredCoupon.setVisibility(GONE);
        }

        //点击响应
        relayoutPricePool.setClickable(false);
        relayoutPriceTailored.setClickable(false);
        relayoutPriceBigStation.setClickable(true);

        //下方选中状态适配
        viewBottomRedBigStation.setVisibility(VISIBLE);
        viewBottomGrayBigStation.setVisibility(GONE);
        viewBottomRedPool.setVisibility(GONE);
        viewBottomGrayPool.setVisibility(VISIBLE);
        viewBottomRedTailored.setVisibility(GONE);
        viewBottomGrayTailored.setVisibility(VISIBLE);

        //启用推荐上车点才会显示
        if (App.getInstance().isEnableRecommendStation()) {
            if (TextUtils.isEmpty(tipsForBigStation)) {
                mTipView.setVisibility(VISIBLE);
            } else {
                mTipView.setVisibility(GONE);
            }
        } else {
            mTipView.setVisibility(GONE);
        }
        viewLine.setVisibility(VISIBLE);

        //人数显示
        if (relayoutPeopleNums.getVisibility() == VISIBLE) return;
        relayoutPeopleNums.setVisibility(VISIBLE);
        if (mLayoutPeopleNumWidth > 0) AnimationUtil.showByWidth(relayoutPeopleNums, mLayoutPeopleNumWidth);
    }

    /**
     * Formats an amount with NumberUtils.formatDouble; the price and coupon texts built with it
     * inherit that format.
     */
    public String getPrice(double price) {
        return NumberUtils.formatDouble(price);
    }

    public String getCouponPrice(double price) {
        return NumberUtils.formatDouble(price);
    }

    /**
     * 定制专线
     * 设置专车
     */
    private void setTailored() {
        setTvChoiceStationOrCallCar();

        if (priceRes != null ) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0 ) {
                setTvDiscountCoupon(priceRes.getShuttlePrice().getUsableCouponCount());
            } else {
                setCouponView(priceRes.getShuttlePrice().getCouponReducePrice());
            }
        } else {
            setTvDiscountCoupon(0);
        }

        viewDivider2.setBackgroundResource(R.drawable.smallbus_item_divider_right_left);
        tvTypeBigStation.setEnabled(false);
        viewBigStation.setVisibility(VISIBLE);
        viewBigStation.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewBigStation.setAlpha(0.45f);
        viewPool.setVisibility(VISIBLE);
        viewPool.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewPool.setAlpha(0.45f);
        viewTailored.setVisibility(GONE);

        //标题
        tvTypeBigStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeBigStation.setPadding(0, AndroidUtils.dp2px(mContext, 2f), 0, AndroidUtils.dp2px(mContext, 2f));
        //一口价
        if (TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            String bigStationText = priceRes == null ? "-" : getPrice(priceRes.getSysStationPrice().getFinalPrice());
            tvBigStationFixedPrice.setText(new SpanUtils(mContext)
                    .append("  一口价 ").setFontSize(9, true)
                    .append(bigStationText).setFontSize(18, true)
                    .append(" 元").setFontSize(9, true).create());
        } else {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            tvBigStationFixedPrice.setText(tipsForBigStation);
        }
        //券已抵
        tvBigStationCoupon.setVisibility(GONE);

        //拼单
        tvTypePool.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypePool.setPadding(0, AndroidUtils.dp2px(mContext, 2f), 0, AndroidUtils.dp2px(mContext, 2f));
        String cpPrice = priceRes == null ? "-" : getPrice(priceRes.getPoiStationPrice().getFinalPrice());
        tvPricePool.setText(new SpanUtils(mContext)
                .append("  一口价 ").setFontSize(9, true)
                .append(cpPrice).setFontSize(18, true)
                .append(" 元").setFontSize(9, true).create());

        //定制专线
        tvTypeTailored.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTypeTailored.setPadding(0, 0, 0, 0);

        //一口价
        String specialTxt = priceRes != null ? getPrice(priceRes.getShuttlePrice().getFinalPrice()) : "-";
        SpanUtils sp = new SpanUtils(mContext)
                .append("  一口价 ").setFontSize(10, true)
                .append(specialTxt)
                .setFontSize(20, true)
                .append(" 元").setFontSize(10, true);
        tvPriceTailored.setText(sp.create());
        //定制专线券已抵
        if (priceRes != null) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                tvTailoredCoupon.setVisibility(GONE);
            } else {
                String couponMsg = getPrice(priceRes.getShuttlePrice().getCouponReducePrice());
                tvTailoredCoupon.setVisibility(VISIBLE);

                tvTailoredCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(10, true)
                        .append(couponMsg)
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(10, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(10, true).create());
            }
        } else {
            tvTailoredCoupon.setVisibility(GONE);
        }

        //大站拼车券已抵
        if (!TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationCoupon.setVisibility(GONE);
        } else {
            if (priceRes != null) {
                if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                    tvBigStationCoupon.setVisibility(GONE);
                } else {
                    String couponMsg = getPrice(priceRes.getSysStationPrice().getCouponReducePrice());
                    tvBigStationCoupon.setVisibility(VISIBLE);

                    tvBigStationCoupon.setText(new SpanUtils(mContext)
                            .append("券已抵")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(9, true)
                            .append(couponMsg)
                            .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                            .setFontSize(9, true)
                            .append("元")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(9, true).create());
                }
            } else {
                tvBigStationCoupon.setVisibility(GONE);
            }
        }

        //拼单券已抵
        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0) {
                tvPoolCoupon.setVisibility(GONE);
            } else {
                String couponMsg = String.valueOf(priceRes.getPoiStationPrice().getCouponReducePrice());
                tvPoolCoupon.setVisibility(VISIBLE);
                tvPoolCoupon.setText(new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true)
                        .append(couponMsg)
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true).create());
            }
        } else {
            tvPoolCoupon.setVisibility(GONE);
        }

        //点击箭头调整
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.tv_price_tailored);
        layoutParams1.setMargins(0, AndroidUtils.dp2px(mContext, 10f), 0, 0); //left, top, right, bottom
        ivTailoredArrows.setLayoutParams(layoutParams1);
        ivTailoredArrows.setVisibility(VISIBLE);
        ivBigStationArrows.setVisibility(GONE);
        ivPoolArrows.setVisibility(GONE);


        //点击响应
        relayoutPricePool.setClickable(false);
        relayoutPriceTailored.setClickable(true);
        relayoutPriceBigStation.setClickable(false);

        //下方选中状态适配
        viewBottomRedBigStation.setVisibility(GONE);
        viewBottomGrayBigStation.setVisibility(VISIBLE);
        viewBottomRedPool.setVisibility(GONE);
        viewBottomGrayPool.setVisibility(VISIBLE);
        viewBottomRedTailored.setVisibility(VISIBLE);
        viewBottomGrayTailored.setVisibility(GONE);

        //拼车Tip
        mTipView.setVisibility(GONE);
        viewLine.setVisibility(GONE);
        //人数隐藏
        AnimationUtil.disappearByWidth(relayoutPeopleNums, mLayoutPeopleNumWidth);
    }

    /**
     * Despite its name, selects no tab: it stores the beans and sets tipsForBigStation. Both beans
     * must be non-null, because the log line calls toString on them. If only the destination lacks
     * stations the destination message is used; in every other missing case, including both sides,
     * the origin message is used. When both sides have stations, any earlier message is left as it
     * was.
     */
    public void getDefaultSelectedTab(SmallBusStationBean onStationBeanList, SmallBusStationBean offStationBeanList) {
        this.onStationBeanList = onStationBeanList;
        this.offStationBeanList = offStationBeanList;

        Log.e("ConfirmTripView", "getDefaultSelectedTab:" + onStationBeanList.toString() + "~~~~~" + "offStationBeanList:" + offStationBeanList.toString());
        //起终点有一个没站点
        if (!onStationBeanList.isHasStations() || !offStationBeanList.isHasStations()) {

            //站点描述
            if (onStationBeanList.isHasStations()) {
                this.tipsForBigStation = DESTINATION_NO_STATION;
            } else {
                this.tipsForBigStation = ORIGINAL_NO_STATION;
            }

            // With only big-station carpool and a missing station, nothing can be booked: the
            // no-carpool layout replaces the normal one and the host goes back to mode 1.
            if (isOnlyBigStationCarpool) {
                setLayoutNoCarpool();
                mTipView.setVisibility(GONE);
                mHomeActivity.toOriginalStationState(1);
            }
        } else {
            // The more-cheap hint appears only when both ends have stations, code "1" is present
            // and there is more than one code. It is never hidden here.
            if (isBigCarpool && types.length > 1) {
                mMoreCheapView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * priceRes must be stored before the simulated click, because the render method reached from
     * that click reads it. carType 1 selects big station, 3 selects tailored, and any other value
     * selects pool.
     */
    public void initPrice(ConfirmBusPriceBean ConfirmBusPriceBean) {
        this.priceRes = ConfirmBusPriceBean;
        if (mHomeActivity.carType == 1) {
            onViewClicked(layoutItemBigStation);
        } else if (mHomeActivity.carType == 3) {
            onViewClicked(layoutItemTailored);
        } else {
            onViewClicked(layoutItemPool);
        }
        // Marks the call button selected once prices are available; the button is not deselected
        // anywhere else in this class.
        tvChoicestationCallcar.setSelected(true);
        initAttachData();
    }

    public void initAttachData() {
        // The label is read back from the host's condition, so it shows whatever count the host
        // holds rather than a value cached in this view.
        tvPeopleNums.setText(mHomeActivity.getCondition().passengerNum + "人乘坐");
        if (mHomeActivity.getCondition().estimateArrivalLevel == -1) {
        } else if (mHomeActivity.getCondition().estimateArrivalLevel == 0) {
        } else {
        }
    }

    /**
     * Opens the time dialog 200ms later. new Handler() binds to the calling thread's Looper, so
     * this must be called on a thread that has one, such as the main thread.
     */
    public void show() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showTimeDialog();
            }
        }, 200);
    }

    /**
     * 用车说明
     */
    public void showTips() {

        // Inflated with a null parent and attachToRoot false, then shown as the content of a
        // centered dialog.
        View mContentView = LayoutInflater.from(this.mContext).inflate(R.layout.module_smallbus_layout_dialog_confirm_big_station, null, false);

        new CenterDialog.Builder(this.mContext).setContentView(mContentView).build().show();
    }

    public boolean isOnlyBigStationCarpool() {
        return isOnlyBigStationCarpool;
    }

    /**
     * This and setLayoutNormal toggle the same pair of views, so exactly one of the no-carpool and
     * normal layouts is visible after either call.
     */
    public void setLayoutNoCarpool() {
        mLayoutNoCarpool.setVisibility(View.VISIBLE);
        mLayoutNormal.setVisibility(View.GONE);
    }

    public void setLayoutNormal() {
        mLayoutNoCarpool.setVisibility(View.GONE);
        mLayoutNormal.setVisibility(View.VISIBLE);
    }


    /**
     * Takes effect the next time the time dialog opens; a dialog already showing keeps the value
     * it was built with.
     */
    public void setOperationTime(OperationTime operationTime) {
        this.operationTime = operationTime;
    }

    public String getPickStartTime() {
        return pickStartTime;
    }

    public String getPickEndTime() {
        return pickEndTime;
    }

    /**
     * Lets the host preset a window so doCall can pass its time check without the dialog being
     * opened.
     */
    public void setPickEndTime(String pickEndTime) {
        this.pickEndTime = pickEndTime;
    }

    public void setPickStartTime(String pickStartTime) {
        this.pickStartTime = pickStartTime;
    }

    public void setTvTipsStation(boolean b) {

    }

    /**
     * Writes the same fixed booking label on every call, whatever the value of
     * currSelectedOffBigStaion.
     */
    public void setTvChoiceStationOrCallCar() {
        tvChoicestationCallcar.setText("立即预约");
    }

    /**
     * 人数选择
     */
    private void showCountPickDialog() {
        // The dialog opens at the host's current passenger count. The callback has the host apply
        // the new count, refreshes the label from the host's condition, and records that the user
        // made a choice.
        CitypoolClientCountPickDialog dialog = new CitypoolClientCountPickDialog(mContext, mHomeActivity.getCondition().passengerNum);
        dialog.setListener(new CitypoolClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(int count) {
                mHomeActivity.changePeopleNums(count);
                tvPeopleNums.setText(mHomeActivity.getCondition().passengerNum + "人乘坐");
                mHomeActivity.userHadSelected = true;
                initAttachData();
            }
        });
        dialog.show();
    }

    /**
     * 指定司机
     */
    public void setDriverView(CityCarpoolDriver driver) {
        // A non-null driver shows a "assign this driver" caption in black with a dark arrow; null
        // restores the gray placeholder and gray arrow.
        if (driver != null) {
            mDriverNameView.setText("指定" + driver.driverName + "接单");
            mDriverNameView.setTextColor(ColorUtils.getFontBlack());
            ToolBarUtils.setDrawableRight(mDriverNameView, R.drawable.ic_confirm_arrows);
        } else {
            mDriverNameView.setText("指定司机");
            mDriverNameView.setTextColor(ColorUtils.getFontSecondGray());
            ToolBarUtils.setDrawableRight(mDriverNameView, R.drawable.ic_confirm_arrows_gray);

        }
    }

    /**
     * 感谢费
     */
    public void setThankFeeView(int thankFee) {
        // Zero or a negative fee shows the gray placeholder. Otherwise the integer is shown as
        // whole yuan: for example, 5 gives "5元感谢费" in black.
        if (thankFee <= 0) {
            tvChoiceTime.setText("感谢费");
            tvChoiceTime.setTextColor(ColorUtils.getFontGray());
        } else {
            tvChoiceTime.setText(thankFee + "元感谢费");
            tvChoiceTime.setTextColor(ColorUtils.getFontBlack());
        }
    }

    /**
     * 感谢费
     */
    private void showSelectAppointTime() {
        // The fee dialog opens at the last chosen fee. On a choice it closes itself, keeps the
        // choice for the next open, and forwards it to the host's addThankFee.
        final CityCarpoolFeeDialog dialog = new CityCarpoolFeeDialog(mContext, mCarpoolFee);
        dialog.setListener(new OnCarpoolFeeListener() {
            @Override
            public void onCarpoolFee(CarpoolFee carpoolFee) {
                dialog.dismiss();
                mCarpoolFee = carpoolFee;
                mHomeActivity.addThankFee(mCarpoolFee);
            }
        });
        dialog.show();
    }

    /**
     * 设置车型
     */
    public void setCarTypeView(CheckOperation checkOperation) {
        // The argument is stored even when null, and then nothing else changes. Each config is
        // optional: the image loads only when a URL is given, together with the local
        // selected-state drawable, and the name replaces the layout's title only when non-empty.
        this.mCheckOperation = checkOperation;
        if (checkOperation == null) {
            return;
        }
        CarTypeConfig poiStaionConfig = checkOperation.poiStaionConfig;
        if (poiStaionConfig != null) {
            if (!TextUtils.isEmpty(poiStaionConfig.imageUrl))
                ImageLoader.loadImage(ivCarPool, R.drawable.ic_pool_selected, poiStaionConfig.imageUrl);
            if (!TextUtils.isEmpty(poiStaionConfig.name))
                tvTypePool.setText(poiStaionConfig.name);
        }

        CarTypeConfig specialStaionConfig = checkOperation.specialStaionConfig;
        if (specialStaionConfig != null) {
            if (!TextUtils.isEmpty(specialStaionConfig.imageUrl))
                ImageLoader.loadImage(ivCarTailored, R.drawable.ic_tailored_selected, specialStaionConfig.imageUrl);
            if (!TextUtils.isEmpty(specialStaionConfig.name))
                tvTypeTailored.setText(specialStaionConfig.name);
        }
    }

    public void setTvDiscountCoupon(int times) {
    }

    public void setCouponView(double couponReducePrice) {
    }

    public void setBusinessType(String RideType) {
        // Null or empty input returns at once, leaving types null and all column visibility as it
        // was.
        if (TextUtils.isEmpty(RideType)) return;
        //1：大站  2：城际 3：定制
        types = RideType.split("#");
        // The big-carpool layout is shown only when the codes include 1.
        isBigCarpool = Arrays.asList(types).contains("1");
        mBigCarpoolLayout.setVisibility(isBigCarpool ? View.VISIBLE : View.GONE);

        // A hidden pool column also hides divider1, and a hidden tailored column below hides
        // divider2, so no divider is left next to a missing column.
        boolean isExistCarpool = false;// 是否存在拼车
        for (String type : types) {
            if (type.equals("2")) {
                isExistCarpool = true;
            }
        }
        if (isExistCarpool) {
            mCarpoolLayout.setVisibility(View.VISIBLE);
        } else {
            mCarpoolLayout.setVisibility(View.GONE);
            viewDivider1.setVisibility(GONE);
        }

        boolean isExistSpecial = false;// 是否存在定制专线
        for (String type : types) {
            if (type.equals("3")) {
                isExistSpecial = true;
            }
        }
        if (isExistSpecial) {
            mSpecialLayout.setVisibility(View.VISIBLE);
        } else {
            mSpecialLayout.setVisibility(View.GONE);
            viewDivider2.setVisibility(GONE);
        }

        // Example "1#3": big station and tailored shown, pool and divider1 hidden, and carType
        // forced to 3 so the tailored tab starts selected. With "2#3", carType is left as it was.
        if (isBigCarpool && !isExistCarpool && isExistSpecial) {
            mHomeActivity.carType = 3;
        }

        // The single-code rules below need exactly one element: "1#1" has two, so it sets neither
        // isOnlyBigStationCarpool nor carType. Codes are matched exactly, so surrounding spaces
        // stop any match.
        if (types.length == 1 && types[0].equals("1")) {
            viewDivider1.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
            //仅大站
            isOnlyBigStationCarpool = true;
            mHomeActivity.carType = 1;
        }

        if (types.length == 1 && types[0].equals("2")) {
            viewDivider1.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
            mHomeActivity.carType = 2;
        }

        if (types.length == 1 && types[0].equals("3")) {
            viewDivider1.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
            mHomeActivity.carType = 3;
        }

    }


    /**
     * Provides the coordinates that the pool and tailored price rows put into the fare-page URL.
     */
    public void setStationInfo(Station onStation, Station offStation) {
        this.mOnStation = onStation;
        this.mOffStation = offStation;
    }
}
