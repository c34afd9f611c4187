/*
 * Renders the trip confirmation panel of the small-bus booking screen: price, coupons, passenger
 * count, departure time, distance, a bound bus number, and an error state that replaces the normal
 * layout when the trip check fails. A host calls initView first, which inflates one of two layouts
 * and binds the views. It then feeds data through setConfirmType, setGoNow, setCarTypeView or
 * setTimeCheckOperation, setAppointment and initPrice. User taps arrive in onViewClicked, which
 * opens pickers and dialogs locally and reports choices back through OnConfirmTripListener. The
 * text of the departure-time label also serves as state: several methods compare it with fixed
 * strings to decide whether a time is still unchosen or departure is immediate.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.buried.BuriedConfirmTrip;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.appoint.dialog.AppointBingBusNoDialog;
import net.welnobex.ydbus.module.appoint.dialog.AppointTimePickSelectDialog2;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.localbean.BusNoListBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.PassengerSelectDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.shuttle.bus.line.SharedPreferenceUtils;
import net.welnobex.ydbus.utils.ToastUtils;

public class ConfirmTravelView extends FrameLayout {
    public final static String ORIGINAL_NO_STATION = "起点附近无站点";
    public final static String DESTINATION_NO_STATION = "终点附近无站点";

    /**
     * Relative page path for the fee breakdown; goAppBrowseAct appends it to SmallBusUrl.H5_HOST
     * and then adds the query string.
     */
    String URL = "uplus-h5/uplus-detail-of-fee.html";

    /**
     * True for dedicated-car mode. It selects the shuttle price over the system-station price and
     * gates the bus-number row and the passenger limit. Only setConfirmType changes it.
     */
    private boolean mIsSpecali;
    /**
     * Set by setGoNow; when true, setAppointment lets its goNow argument choose between immediate
     * departure and asking for a time.
     */
    private boolean mIsGoNow;

    /**
     * Set by getPriceFial, or by setConfirmError on a null or zero result, and cleared by
     * initView. While it is true, checkGetPrice blocks the passenger, coupon, price and confirm
     * taps.
     */
    private boolean isGetPriceFail = false;


    /**
     * Number of days passed to the time picker dialog.
     */
    private static final int DAY_SELECTION_MAX_COUNT = 10;
    /**
     * Whether the trip is booked ahead; when true, the confirm tap requires a chosen departure
     * time before matching.
     */
    private boolean isAppointment;
    /**
     * Passenger total shown in the label; reset to 1 on a carpool type switch and sent with the
     * passenger-click event.
     */
    private int mTotalPassanger = 1;
    private Station mOnStation;
    private Station mOffStation;

    @BindView(R.id.confirm_one_price)
    TextView mPriceTv;
    @BindView(R.id.confirm_one_price_des)
    TextView mPriceDesTv;
    @BindView(R.id.tv_people_nums)
    TextView tvPeopleNums;
    @BindView(R.id.tv_discount_coupon)
    TextView mCouponCountTv;
    @BindView(R.id.confirm_distance_tv)
    TextView mTvDistance;
    @BindView(R.id.tv_appoint_time)
    TextView tvTimePing;
    @BindView(R.id.img_appoint_arrow)
    View mAppointArrowImg;
    @BindView(R.id.confirm_appoint_lable)
    View mAppointLable;
    @BindView(R.id.travel_no_select_time_red)
    View mNoSelectRed;

    @BindView(R.id.layout_normal)
    View mNormalLy;
    @BindView(R.id.confirm_transparent_normal)
    View mTransparentNormalLy;
    @BindView(R.id.layout_error_ly)
    View mErrorLy;
    @BindView(R.id.tv_error_desc)
    TextView tvErrorDesc;
    @BindView(R.id.confirm_error_ok)
    TextView mErrorOk;

    @BindView(R.id.bus_no_ly)
    View mBusNoLy;
    @BindView(R.id.tv_bus_no)
    TextView mTvBusNo;
    /**
     * Looked up by hand rather than bound by annotation because only the dedicated-car layout has
     * this view. It stays null with the plain layout, which is why setConfirmType checks it.
     */
    TextView mConfirmTypeTv;
    @BindView(R.id.iv_car_pool)
    ImageView imageViewCar;

    private Context mContext;

    /**
     * Operation settings for the area. The time picker and the fee detail read it without a null
     * check, so it must be set before they are used; showCountPickDialog instead returns early
     * when it is missing.
     */
    private CheckOperation mCheckOperation;
    private OnConfirmTripListener onConfirmTripListener;
    private CarpoolTypeChangeDialog mCarpoolTypeChangeDialog;

    /**
     * 是否仅大站拼车（决定费用明细中的 rideType）
     */
    private boolean isOnlyBigStationCarpool = false;


    /**
     * Departure time last picked in the dialog. It is passed back to the picker so the picker
     * opens on the previous choice, and setAppointTimeView sends it to the listener.
     */
    private OperationAppointTime mOperationTimePick;

    /**
     * Last price response from initPrice. The fee detail tap and the type-switch coupon refresh
     * both read it and skip their work when it is null.
     */
    private ConfirmBusPriceBean priceRes;

    /**
     * Kept so setListData can push bus-number results into the dialog after it is created.
     */
    private AppointBingBusNoDialog mAppointBingBusNoDialog;
    private AppointBingBusNoDialog.OnReQueryBusBoLisent mBingBusNoLisen;

    public ConfirmTravelView(@NonNull Context context) {
        this(context, null);
    }

    public ConfirmTravelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmTravelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Must run before any other method, because the views are bound by ButterKnife.bind at its
     * end. With isOpenSpeciCarpool, the second layout adds a tap target that opens
     * CarpoolTypeChangeDialog; without it, the type switch and mConfirmTypeTv do not exist.
     */
    public void initView(Context context, boolean isOpenSpeciCarpool, OnConfirmTripListener listener) {
        mContext = context;
        onConfirmTripListener = listener;

        if (isOpenSpeciCarpool) {
            View.inflate(context, R.layout.module_smallbus_layout_confirm_travel2, this);
            mConfirmTypeTv = findViewById(R.id.confirm_type_tv);
            findViewById(R.id.carpool_type_change_ly).setOnClickListener(view -> {
                mCarpoolTypeChangeDialog = new CarpoolTypeChangeDialog(mContext, mIsSpecali, isType -> {
                    // Choosing the current type again does nothing. A real switch resets the
                    // passenger count to 1 and the bus number to its placeholder. It then shows
                    // the usable coupon count from the chosen type's price: shuttle for dedicated
                    // car, system-station otherwise. mIsSpecali itself is left unchanged here.
                    if (isType != mIsSpecali) {
                        mTotalPassanger = 1;
                        tvPeopleNums.setText("1人乘车");
                        mTvBusNo.setText("指定车辆");
                        if (priceRes != null && isType) {
                            setTvDiscountCoupon(priceRes.getShuttlePrice().getUsableCouponCount());
                        } else if (priceRes != null) {
                            setTvDiscountCoupon(priceRes.getSysStationPrice().getUsableCouponCount());
                        }
                        onConfirmTripListener.onCarpoolTypeChange(isType);
                    }
                });
            });
        } else {
            View.inflate(context, R.layout.module_smallbus_layout_confirm_travel, this);
        }
        // Binding comes after the inflate so the annotated fields resolve against the layout that
        // was just added.
        ButterKnife.bind(this);
        isGetPriceFail = false;
    }

    /**
     * The bus-number row shows only when it is requested and dedicated-car mode is on; every other
     * case hides it.
     */
    public void showBusNoView(boolean isShow) {
        if (isShow && mIsSpecali) {
            mBusNoLy.setVisibility(View.VISIBLE);
        } else {
            mBusNoLy.setVisibility(View.GONE);
        }
    }

    public void getPriceFial(boolean isFail) {
        isGetPriceFail = isFail;
    }

    /**
     * 获取价格失败返回true
     *
     * @return true：获取失败 false：获取成功
     */
    private boolean checkGetPrice() {
        // Shows the failure toast as a side effect, so callers only need to return when this is
        // true.
        if (isGetPriceFail) {
            ToastUtils.showToastSys(mContext, "获取价格失败");
            return true;
        }
        return false;
    }

    @OnClick({R.id.iv_location, R.id.appoint_ping_ly, R.id.relayout_people_nums, R.id.confirm_ok, R.id.fee_price_detail,
            R.id.confirm_one_price, R.id.confirm_passenger_notice,
            R.id.tv_discount_coupon, R.id.bus_no_ly, R.id.confirm_error_ok, 2131298080})
    public void onViewClicked(View view) {
        // Shared entry for all bound tap targets. The price, passenger, coupon and confirm taps
        // first pass checkGetPrice, so none of them proceeds while the last price request is
        // marked failed.
        switch (view.getId()) {
            case R.id.relayout_people_nums:
                if (checkGetPrice()) {
                    return;
                }
                // Opening the passenger picker hides the red marker; no method in this class makes
                // it visible again.
                mNoSelectRed.setVisibility(GONE);
                BuriedConfirmTrip.upLoadPassangerClick(mTotalPassanger);
                showCountPickDialog();
                break;
            case R.id.fee_price_detail:
            // Both the fee link and the price text open the breakdown page, which needs a price
            // response and mCheckOperation. orderType is the listener's car type minus one.
            // orderAppointment is 1 when isAppointment finds the label reading 现在出发 and 2
            // otherwise.
            case R.id.confirm_one_price:
                if (priceRes == null) {
                    return;
                }

                if (checkGetPrice()) {
                    return;
                }

                if (mIsSpecali) {
                    goAppBrowseAct(priceRes.getShuttlePrice().getFinalPrice(),
                            priceRes.getShuttlePrice().getFixedPrice(),
                            priceRes.getShuttlePrice().getCouponReducePrice(),
                            mCheckOperation.getSpecialName(),
                            priceRes.getShuttlePrice().getUsableCouponCount(),
                            onConfirmTripListener.getCarType() - 1,
                            onConfirmTripListener.getMatchCondition().passengerNum,
                            priceRes.getShuttlePrice().getChildrenFee(),
                            priceRes.getShuttlePrice().getAdultFee(),
                            isAppointment() ? 1 : 2,
                            priceRes.getShuttlePrice().getBeforeAppointmentPrice(),
                            priceRes.getShuttlePrice().getPerChildrenFee()
                    );
                } else {
                    goAppBrowseAct(priceRes.getSysStationPrice().getFinalPrice(),
                            priceRes.getSysStationPrice().getFixedPrice(),
                            priceRes.getSysStationPrice().getCouponReducePrice(),
                            mCheckOperation.getSysName(),
                            priceRes.getSysStationPrice().getUsableCouponCount(),
                            onConfirmTripListener.getCarType() - 1,
                            onConfirmTripListener.getMatchCondition().passengerNum,
                            priceRes.getSysStationPrice().getChildrenFee(),
                            priceRes.getSysStationPrice().getAdultFee(),
                            isAppointment() ? 1 : 2,
                            priceRes.getSysStationPrice().getBeforeAppointmentPrice(),
                            priceRes.getSysStationPrice().getPerChildrenFee()
                    );
                }
                break;
            case R.id.confirm_passenger_notice:
                Actions.goWeb(mContext, "乘车须知", UrlConstant.H5_CARPOOL_NOTICE);
                break;
            case R.id.iv_location:
                onConfirmTripListener.location();
                break;
            case R.id.tv_discount_coupon: {
                if (checkGetPrice()) {
                    return;
                }
                // Coupons need a signed-in user; otherwise the listener is asked to log in and
                // coupon selection is skipped.
                if (!Actions.isLogin()) {
                    onConfirmTripListener.toLogin();
                    return;
                }
                onConfirmTripListener.selectCoupon();
                break;
            }
            case R.id.appoint_ping_ly:
                // setAppointment shows the arrow only for booked-ahead trips, so its visibility
                // decides whether the time row reacts to taps.
                if (mAppointArrowImg.getVisibility() != View.VISIBLE) {
                    return;
                }
                showSelectAppointTime();
                break;
            case R.id.confirm_ok:
                if (checkGetPrice()) {
                    return;
                }
                // For a booked-ahead trip, any of the three placeholder labels means no time has
                // been chosen, so the picker opens instead of matching. The extra toast appears
                // only if the picker really opened, because showSelectAppointTime already shows
                // its own toast when no times exist.
                if (isAppointment) {
                    String txt = tvTimePing.getText().toString();
                    if ("选择出发时间".equals(txt) || "选择时间".equals(txt) || "请选择".equals(txt)) {
                        boolean canFinish = showSelectAppointTime();
                        if (canFinish) {
                            ToastUtils.showToast(mContext, "请选择出发时间");
                        }
                        return;
                    }
                }
                doCall();
                break;
            case R.id.bus_no_ly:
                showBingBusBNoDialog();
                break;
            case R.id.confirm_error_ok:
                // The button text set by setConfirmError decides what to edit. For example, 修改上车点
                // contains 上车 and gives on-station with index 1, 修改途径点2 gives index 3, and a plain
                // 修改途径点 gives 2. 修改下车点 and 返回 fall through to index 4. The 途径点1 and 途径点2 checks
                // must stay before the bare 途径点 check, or they would never match.
                boolean isOnStation = true;
                int trackIdx = 2;
                String errorTxt = mErrorOk.getText().toString();
                if (errorTxt.contains("上车")) {
                    isOnStation = true;
                    trackIdx = 1;
                } else if (errorTxt.contains("途径点1")) {
                    isOnStation = false;
                    trackIdx = 2;
                } else if (errorTxt.contains("途径点2")) {
                    isOnStation = false;
                    trackIdx = 3;
                } else if (errorTxt.contains("途径点")) {
                    isOnStation = false;
                    trackIdx = 2;
                } else {
                    isOnStation = false;
                    trackIdx = 4;
                }

                onConfirmTripListener.onClickOffStation(isOnStation, trackIdx);

                break;
        }
    }

    private void doCall() {
        // Matching is left entirely to the host.
        onConfirmTripListener.matchCar();
    }

    public String getPrice(double price) {
        // getPrice and getCouponPrice both format through NumberUtils.formatDouble2.
        return NumberUtils.formatDouble2(price);
    }

    public String getCouponPrice(double price) {
        return NumberUtils.formatDouble2(price);
    }


    /**
     * 预约状态
     */

    public void setAppointment(boolean appointment, boolean goNow) {
        LogUtils.e("setAppointment", "isSpecaliAppointment=" + appointment + ", isGoNow = " + goNow);
        // Stores the booking flag and resets the time label. When the trip is not booked ahead,
        // the label reads 现在出发 and the arrow is hidden, which also disables the time row tap. The
        // other flags read here, mIsSpecali and mIsGoNow, must already be set through
        // setConfirmType and setGoNow.
        this.isAppointment = appointment;
        if (!appointment) {
            tvTimePing.setText("现在出发");
            mAppointLable.setVisibility(GONE);
            mAppointArrowImg.setVisibility(GONE);
            return;
        }
        if (mIsSpecali) {
            mAppointLable.setVisibility(VISIBLE);
        } else {
            mAppointLable.setVisibility(GONE);
        }
        // Immediate departure is offered only when mIsGoNow is on and goNow asks for it; in every
        // other booked-ahead case the label asks for a time.
        if (mIsGoNow) {
            if (goNow) {
                tvTimePing.setText("现在出发");
            } else {
                tvTimePing.setText("选择出发时间");
            }
        } else {
            tvTimePing.setText("选择出发时间");
        }
        mAppointArrowImg.setVisibility(VISIBLE);
    }

    /**
     * Turns the current state into a label and an order type, 1 for immediate and 2 for scheduled
     * departure, then always hands the pick, possibly null, to the listener. The dedicated-car
     * branch and the plain branch follow the same steps.
     */
    public void setAppointTimeView(boolean isSpecaliAppointment) {
        LogUtils.e("setAppointTimeView", "isSpecali = " + mIsSpecali + "  isAppointment = " + isAppointment + " goNow = " + isSpecaliAppointment);
        if (!mIsSpecali) {
            if (!isAppointment) {
                tvTimePing.setText("现在出发");
                mOperationTimePick = null;
                onConfirmTripListener.setOrderType(1);
            } else if (mOperationTimePick == null || mOperationTimePick.pickTimeSecond == null || mOperationTimePick.type != 2) {
                mOperationTimePick = null;
                if (isSpecaliAppointment) {
                    tvTimePing.setText("现在出发");
                } else {
                    tvTimePing.setText("选择出发时间");
                }
                onConfirmTripListener.setOrderType(isSpecaliAppointment ? 1 : 2);
            } else {
                String dateStr = TimeUtil.getFormatDate(mOperationTimePick.pickTimeSecond.timestamp);
                String startTimeStr = TimeUtil.getFormatTimeHHmm(mOperationTimePick.pickTimeSecond.timestamp);
                // The shown window is ten minutes wide: 10*60*1000 ms is added to a millisecond
                // timestamp, so a pick at 08:00 reads the date, then 08:00~08:10出发.
                String endTimeStr = TimeUtil.getFormatTimeHHmm(mOperationTimePick.pickTimeSecond.timestamp + (10 * 60 * 1000L));
                tvTimePing.setText(dateStr + " " + startTimeStr + "~" + endTimeStr + "出发");
                onConfirmTripListener.setOrderType(2);
            }
            onConfirmTripListener.setAppointTime(mOperationTimePick);
            return;
        }
        if (!isAppointment) {
            mOperationTimePick = null;
            tvTimePing.setText("现在出发");
            onConfirmTripListener.setOrderType(1);
        } else if (mOperationTimePick == null || mOperationTimePick.pickTimeSecond == null || mOperationTimePick.type != 2) {
            mOperationTimePick = null;
            if (isSpecaliAppointment) {
                tvTimePing.setText("现在出发");
            } else {
                tvTimePing.setText("选择出发时间");
            }
            onConfirmTripListener.setOrderType(isSpecaliAppointment ? 1 : 2);
        } else {
            String dateStr = TimeUtil.getFormatDate(mOperationTimePick.pickTimeSecond.timestamp);
            String startTimeStr = TimeUtil.getFormatTimeHHmm(mOperationTimePick.pickTimeSecond.timestamp);
            String endTimeStr = TimeUtil.getFormatTimeHHmm(mOperationTimePick.pickTimeSecond.timestamp + (10 * 60 * 1000L));
            tvTimePing.setText(dateStr + " " + startTimeStr + "~" + endTimeStr + "出发");
            onConfirmTripListener.setOrderType(2);
        }
        onConfirmTripListener.setAppointTime(mOperationTimePick);
    }

    private boolean isAppointment() {
        // True when the label reads 现在出发; onViewClicked maps that to orderAppointment 1 for the
        // fee page.
        return "现在出发".equals(tvTimePing.getText().toString());
    }

    public boolean showSelectAppointTime() {
        boolean isNowTime = "现在出发".equals(tvTimePing.getText().toString());
        // Returns false after a toast when the area has no reservable times, and true once the
        // picker is shown. The picker receives the previous pick, the day limit, the earliest
        // appointment time, whether the label currently means immediate departure, and both
        // stations. Its result goes through setAppointTimeView(true).
        if (mCheckOperation.getSpecialReserveTime() == null || mCheckOperation.getSpecialReserveTime().isEmpty()) {
            ToastUtils.showToastCenter(mContext, "没有可预约时间");
            return false;
        }

        AppointTimePickSelectDialog2 timePickSelectDialog = new AppointTimePickSelectDialog2(mContext, mCheckOperation.getSpecialReserveTime(),
                mOperationTimePick, true, mIsGoNow,
                DAY_SELECTION_MAX_COUNT, mCheckOperation.appointmentEarliestTime, isNowTime,
                mOnStation, mOffStation);
        // In dedicated-car mode outside its operating hours, the picker also shows the special
        // tip.
        if (mIsSpecali && !mCheckOperation.specialDuringOperationTime) {
            timePickSelectDialog.showSpecialTip();
        }
        timePickSelectDialog.setOnTimeListener(operationTimeSingle -> {
            this.mOperationTimePick = operationTimeSingle;
            setAppointTimeView(true);
        });
        timePickSelectDialog.show();

        return true;
    }

    /**
     * 提示重新选择出发时间
     */
    public void setselectTimeAgain() {
        // 请选择 is one of the placeholder labels the confirm tap treats as no time chosen, so this
        // forces a new pick before matching.
        tvTimePing.setText("请选择");
    }


    public void setPassengerTv(int num) {
        // Sets the count without notifying the listener, unlike the passenger picker callback.
        mTotalPassanger = num;
        tvPeopleNums.setText(num + "人乘车");
    }

    private void setDistanceTv(int distance) {
        // The distance is split with integer division: m holds the whole thousands and km the next
        // two digits. For example, 12345 gives m 12 and km 34, shown as 12.34; 1050 gives 1 and 5,
        // padded to 1.05; 1000 gives 1.0. Zero or a negative value hides the view.
        if (distance > 0) {
            mTvDistance.setVisibility(VISIBLE);
            int m = distance / 1000;
            int km = (distance % 1000) / 10;
            String kmStr;
            if (m > 0) {
                kmStr = m + "";
            } else {
                kmStr = 0 + "";
            }
            kmStr += ".";
            if (km > 0) {
                kmStr += (km < 10 ? "0" : "") + km;
            } else {
                kmStr += 0;
            }
            kmStr = " " + kmStr + " ";

            String msg = "预估全程";
            // Only the number, wrapped in spaces, is set to 16sp, bold and dark; the surrounding
            // words get no styling from this builder.
            SpannableStringBuilder msgBuilder = new SpanUtils(mContext)
                    .append(msg)
                    .append(kmStr).setFontSize(16, true).setBold()
                    .setForegroundColor(mContext.getResources().getColor(R.color.FF222222))
                    .append("公里")
                    .create();
            mTvDistance.setText(msgBuilder);

        } else {
            mTvDistance.setVisibility(GONE);
        }
    }

    private void setPrices(String finalPrice) {
        mPriceTv.setText("" + finalPrice);
    }

    private void showBingBusBNoDialog() {
        // A label still showing the 指定车辆 placeholder is passed as empty, so the dialog starts with
        // no plate; the dialog is kept in a field for setListData.
        String text = mTvBusNo.getText().toString();
        if (text.contains("指定车辆")) {
            text = "";
        }
        mAppointBingBusNoDialog = new AppointBingBusNoDialog(mContext, text, mBingBusNoLisen);

    }

    public void setBingBusNoLisent(AppointBingBusNoDialog.OnReQueryBusBoLisent onReQueryBusBoLisent) {
        mBingBusNoLisen = onReQueryBusBoLisent;
    }

    public void setListData(List<BusNoListBean> listData) {
        // Ignored until a bus-number dialog has been created.
        if (mAppointBingBusNoDialog != null) {
            mAppointBingBusNoDialog.setListData(listData);
        }
    }

    public void setBusNoText(String busNo) {
        // Null or empty restores the 指定车辆 placeholder, which showBingBusBNoDialog treats as no
        // plate.
        if (TextUtils.isEmpty(busNo)) {
            mTvBusNo.setText("指定车辆");
        } else {
            mTvBusNo.setText(busNo);
        }
    }

    public void setBusinessType(int rideType) {
        // rideType 1 sets the big-station-only flag, so the fee page gets rideType=1 instead of 2;
        // other values leave the flag as it was.
        if (rideType == 1) {
            isOnlyBigStationCarpool = true;
        }
    }


    public void initPrice(ConfirmBusPriceBean bean) {
        // Stores the response even when it is null; a null bean leaves all labels unchanged. The
        // price and coupon text come from the shuttle price in dedicated-car mode and from the
        // system-station price otherwise.
        priceRes = bean;
        String price = null;
        if (priceRes != null) {
            if (mIsSpecali) {
                price = getPrice(priceRes.getShuttlePrice().getFinalPrice());
                // 如果优惠券金额为0，显示优惠券张数
                if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                    setTvDiscountCoupon(priceRes.getShuttlePrice().getUsableCouponCount());
                } else {
                    setCouponCount(priceRes.getShuttlePrice().getCouponReducePrice());
                }
            } else {
                price = getPrice(priceRes.getSysStationPrice().getFinalPrice());
                // 如果优惠券金额为0，显示优惠券张数
                if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                    setTvDiscountCoupon(priceRes.getSysStationPrice().getUsableCouponCount());
                } else {
                    setCouponCount(priceRes.getSysStationPrice().getCouponReducePrice());
                }
            }
            // Without road info, the previous distance label stays as it was.
            if (priceRes.getRoadInfo() != null) {
                setDistanceTv(priceRes.getRoadInfo().distance);
            }
            setPrices(price);
            // The payment name is used only outside dedicated-car mode, matching payShowName in
            // the fee page URL.
            if (mCheckOperation != null && mCheckOperation.payShowName != null && !mIsSpecali) {
                mPriceDesTv.setText(mCheckOperation.payShowName);
            }
        }
    }

    public void setTimeCheckOperation(String serviceStartTime, String serviceEndTime, int appoinmentDay, int appointmentEarliestTime) {
        // Creates the settings object on first use and fills only the time fields, keeping any
        // fields set earlier. A later setCarTypeView replaces the whole object and discards these
        // values.
        if (mCheckOperation == null) mCheckOperation = new CheckOperation();
        mCheckOperation.startOperationTime = serviceStartTime;
        mCheckOperation.appointmentEarliestTime = appointmentEarliestTime;
        mCheckOperation.endOperationTime = serviceEndTime;
        mCheckOperation.appointmentDay = appoinmentDay;
    }

    public void setTimeCheckOperation(List<String> specialServiceTime, int appoinmentDay, int appointmentEarliestTime) {
        // Same as the other overload, but with a list of service times instead of a start and an
        // end.
        if (mCheckOperation == null) mCheckOperation = new CheckOperation();
        mCheckOperation.specialServiceTimeList = specialServiceTime;
        mCheckOperation.appointmentEarliestTime = appointmentEarliestTime;
        mCheckOperation.appointmentDay = appoinmentDay;
    }


    public void setCarTypeView(CheckOperation checkOperation) {
        mCheckOperation = checkOperation;
    }

    private void showCountPickDialog() {
        // Does nothing until mCheckOperation is set. The upper limit comes from getPassengerNum in
        // dedicated-car mode and from maxPassengerNum otherwise. The dialog opens on the adult and
        // child counts held in the listener's match condition.
        if (mCheckOperation == null) return;
        int maxNum = 1;
        if (mIsSpecali) {
            maxNum = mCheckOperation.getPassengerNum();
        } else {
            maxNum = mCheckOperation.maxPassengerNum();
        }

        PassengerSelectDialog passengerSelectDialog = new PassengerSelectDialog(mContext, maxNum,
                onConfirmTripListener.getMatchCondition().adultNum, onConfirmTripListener.getMatchCondition().childrenNum, true,
                mCheckOperation.childrenHeight, mCheckOperation.childrenSelection, mCheckOperation.childrenBuyTicket);
        passengerSelectDialog.setListener(count -> {
            // A pick updates the shown total, passes the split counts to the host and marks the
            // choice as made by the user.
            mTotalPassanger = count.getTotalCount();
            tvPeopleNums.setText(count.getTotalCount() + "人乘车");
            onConfirmTripListener.changePeopleNums(count);
            onConfirmTripListener.setUserHadSelected(true);
        });
        passengerSelectDialog.show();
    }

    public void setOnOffStation(Station station, Station station1, boolean onStation, boolean offStation) {
        // Stores both stations for the time picker. When either flag is set, the boarding
        // station's area number is saved under on_station_area_no, so station must be non-null
        // then. A change dialog is also built, naming the alighting station if offStation is set
        // and the boarding station otherwise; its action asks the host to edit the alighting
        // point, index 4.
        mOnStation = station;
        mOffStation = station1;
        if (onStation || offStation) {
            SharedPreferenceUtils.setParam(mContext, "on_station_area_no", station.getAreaNo());
            String str_on = mOnStation.stationName;
            if (offStation) {
                str_on = station1.stationName;
            }
            new CarpoolStationChangeDialog(mContext, str_on,
                    onStation, () -> onConfirmTripListener.onClickOffStation(false, 4));
        }
    }

    public void setCouponCount(double price) {
        // Zero leaves the coupon view unchanged; initPrice relies on this by showing the coupon
        // count instead when the reduction is 0. Otherwise the view shows 优惠券 followed by the
        // formatted reduction with a minus sign and 元, with the amount in the main color.
        if (price == 0) return;
        mCouponCountTv.setEnabled(true);
        SpanUtils builder = new SpanUtils(mContext)
                .append("优惠券").setFontSize(13, true)
                .append("-" + getPrice(price) + "元").setFontSize(12, true)
                .setForegroundColor(getResources().getColor(R.color.main_color_normal));
        mCouponCountTv.setText(builder.create());
    }

    public void setTvDiscountCoupon(int count) {
        // The span starts at 3, the length of 优惠券, so for count 2 the text 优惠券2张 is dark with 2张
        // in blue. Zero or fewer shows 暂无优惠券 in grey.
        if (count > 0) {
            String str = "优惠券" + count + "张";
            mCouponCountTv.setTextColor(0xff222222);
            SpannableString sb = new SpannableString(str);
            sb.setSpan(new ForegroundColorSpan(0xff1b6fff), 3, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
            mCouponCountTv.setText(sb);
        } else {
            mCouponCountTv.setTextColor(0xff999999);
            mCouponCountTv.setText("暂无优惠券");
        }
    }

    public void goAppBrowseAct(double finalPrice, double fixedPrice, double couponReducePrice, String carpoolName,
                               int usableCouponCount, int orderType, int passengerNum, Double childrenFee, Double adultFee,
                               int orderAppointment, Double beforeAppointmentPrice, Double perChildrenFee) {
        // Builds the fee breakdown URL from host, page path and query values. Doubles are appended
        // with Java's default formatting, so 12 becomes 12.0, while couponReducePrice goes through
        // getCouponPrice. Optional values are added only when present: couponReducePrice above 0,
        // non-null fees, payShowName outside dedicated-car mode, and distance when road info
        // exists.
        String scheme = SmallBusUrl.H5_HOST;
        String type1 = isOnlyBigStationCarpool ? "1" : "2";
        StringBuilder url = new StringBuilder();
        url.append(scheme);
        url.append(URL);
        url.append("?finalPrice=");
        url.append(finalPrice);
        url.append("&fixedPrice=");
        url.append(fixedPrice);
        if (couponReducePrice > 0) {
            url.append("&couponReducePrice=");
            url.append(getCouponPrice(couponReducePrice));
        }
        url.append("&carpoolName=");
        url.append(carpoolName);
        url.append("&usableCouponCount=");
        url.append(usableCouponCount);
        url.append("&orderType=");
        url.append(orderType);
        url.append("&passengerNum=");
        url.append(passengerNum);
        url.append("&cityId=");
        // City, coordinates, passenger split and station ids are read from the listener at call
        // time, so they reflect the host's current match condition.
        url.append(onConfirmTripListener.getCity().cityId);
        url.append("&rideType=");
        url.append(type1);
        url.append("&startLat=");
        url.append(onConfirmTripListener.getMatchCondition().startLat1);
        url.append("&startLng=");
        url.append(onConfirmTripListener.getMatchCondition().startLng1);
        url.append("&adultNum=");
        url.append(onConfirmTripListener.getMatchCondition().adultNum);
        url.append("&childrenNum=");
        url.append(onConfirmTripListener.getMatchCondition().childrenNum);
        if (childrenFee != null) {
            url.append("&childrenFee=");
            url.append(childrenFee);
        }
        if (adultFee != null) {
            url.append("&adultFee=");
            url.append(adultFee);
        }

        if (perChildrenFee != null) {
            url.append("&perChildrenFee=");
            url.append(perChildrenFee);
        }

        if (beforeAppointmentPrice != null) {
            url.append("&beforeAppointmentPrice=");
            url.append(beforeAppointmentPrice);
        }
        url.append("&orderAppointment=");
        url.append(orderAppointment);
        if (mCheckOperation != null
                && mCheckOperation.payShowName != null
                && !mIsSpecali) {
            url.append("&payShowName=");
            url.append(mCheckOperation.payShowName);
        }
        url.append("&startStationId=");
        url.append(onConfirmTripListener.getMatchCondition().startStationId);
        url.append("&endStationId=");
        url.append(onConfirmTripListener.getMatchCondition().endStationId);
        if (priceRes != null
                && priceRes.getRoadInfo() != null) {
            url.append("&distance=");
            url.append(priceRes.getRoadInfo().distance);
        }
        Log.d("ConfirmTravelView", "goAppBrowseAct: " + url.toString());
        AppBrowseActivity.launch(mContext, "费用明细", url.toString());
    }

    public void setConfirmError(ApiConfirmResult res) {
        // A null result or code 0 only marks the price as failed and keeps the normal layout. Any
        // other code swaps in the error layout, sets the button to 修改下车点 by default, and writes a
        // message. Each message's highlight uses fixed character offsets, so rewording a message
        // means redoing its offsets.
        if (res == null || res.resultCode == 0) {
            getPriceFial(true);
            return;
        }
        mErrorLy.setVisibility(View.VISIBLE);
        mNormalLy.setVisibility(GONE);
        mTransparentNormalLy.setVisibility(GONE);
        LogUtils.e("ConfirmTravelView", "resultCode = " + res.resultCode + "  resultMsg = " + res.resultMsg);
        mErrorOk.setText("修改下车点");
        switch (res.resultCode) {
            case 1:
                String s1 = "上车点不在运营区域内，请重新选择";
                SpannableString ss = new SpannableString(s1);
                ss.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss);
                mErrorOk.setText("修改上车点");
                break;
            case 2:
                String s2 = "下车点不在运营区域内，请重新选择";
                SpannableString ss2 = new SpannableString(s2);
                ss2.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss2);
                break;
            case 3:
                String s3 = "起终点不在同一运营区域内，请重新选择";
                SpannableString ss3 = new SpannableString(s3);
                ss3.setSpan(new ForegroundColorSpan(0xFFFF5C32), 3, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss3);
                break;
            case 4:
                String s4 = "该区域不支持专车";
                SpannableString ss4 = new SpannableString(s4);
                ss4.setSpan(new ForegroundColorSpan(0xFFFF5C32), 3, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss4);

                // A result flagged isFromBugAgain gets a 返回 button, which the error tap routes
                // like the alighting case, index 4.
                if (res.isFromBugAgain) {
                    mErrorOk.setText("返回");
                }
                break;
            case 5:
                String s5 = "该区域不在运营时间(" + res.startTime + "~" + res.endTime + ")";
                SpannableString ss5 = new SpannableString(s5);
                // Offset 9 is the opening bracket, so the bracket and the start~end time range are
                // highlighted.
                ss5.setSpan(new ForegroundColorSpan(0xFFFF5C32), 9, s5.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss5);
                break;
            case 6:
                String s6 = "上下车点距离过近，请重新选择";
                SpannableString ss6 = new SpannableString(s6);
                ss6.setSpan(new ForegroundColorSpan(0xFFFF5C32), 4, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss6);
                break;
            case 7:
                String s7 = "上下车点位置相同，请重新选择";
                SpannableString ss7 = new SpannableString(s7);
                ss7.setSpan(new ForegroundColorSpan(0xFFFF5C32), 4, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss7);
                break;

            case 8:
                String s8 = "终点附近无可用下车点，请重新选择";
                SpannableString ss8 = new SpannableString(s8);
                ss8.setSpan(new ForegroundColorSpan(0xFFFF5C32), 4, 10, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss8);
                break;
            case 9:
                String s9 = "该区域已暂停运营";
                SpannableString ss9 = new SpannableString(s9);
                ss9.setSpan(new ForegroundColorSpan(0xFFFF5C32), 4, 8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss9);
                break;
            case 11:
                String s11 = "无法选择该站点作为下车点，请重新选择";
                SpannableString ss11 = new SpannableString(s11);
                ss11.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, 12, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss11);
                break;
            case 13:
                String s13 = "途径点" + res.errorTrackIdx;
                String s13_2 =  "不在同一运营区域内，请重新选择";
                SpannableString ss13 = new SpannableString(s13 + s13_2);
                // The highlight starts right after 途径点 and the index, and its 9 characters cover
                // 不在同一运营区域内. The button text carries the index so the error tap can route to that
                // point.
                ss13.setSpan(new ForegroundColorSpan(0xFFFF5C32), s13.length() ,s13.length() + 9, Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss13);
                mErrorOk.setText("修改途径点" + res.errorTrackIdx);
                break;
            case 14:
                String s14 = "途径点需为";
                String s14_2 ="可以站点";
                SpannableString ss14 = new SpannableString(s14 + s14_2);
                // Offset 5 is the length of 途径点需为, so only the trailing four characters are
                // highlighted.
                ss14.setSpan(new ForegroundColorSpan(0xFFFF5C32), 5, s14_2.length() + s14.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);//设置文本前景色
                tvErrorDesc.setText(ss14);
                mErrorOk.setText("修改途径点");
                break;
            default:
                // Codes without a case of their own, including 10 and 12, show the server message
                // unchanged.
                tvErrorDesc.setText(res.resultMsg);
                break;

        }
    }

    public void setConfirmOk() {
        // Undoes setConfirmError by hiding the error layout and restoring both normal layouts.
        mErrorLy.setVisibility(GONE);
        mNormalLy.setVisibility(VISIBLE);
        mTransparentNormalLy.setVisibility(VISIBLE);
    }

    public void setGoNow(boolean isGoNow) {
        this.mIsGoNow = isGoNow;
    }

    public void setConfirmType(boolean isSpecali) {
        // Must be called before price, picker and time methods can act on the new type. The type
        // label and car image change only in the dedicated-car layout.
        this.mIsSpecali = isSpecali;
        if (mConfirmTypeTv != null) {
            if (isSpecali) {
                mConfirmTypeTv.setText("专车");
                imageViewCar.setImageResource(R.drawable.ic_carpooling_default2);
            } else {
                mConfirmTypeTv.setText("拼车");
                imageViewCar.setImageResource(R.drawable.ic_carpooling_default);
            }
        }
    }

    /**
     * Host callbacks. getMatchCondition is read for passenger counts, coordinates and station ids,
     * and getCarType minus one becomes the fee page orderType.
     */
    public interface OnConfirmTripListener {
        MatchCondition getMatchCondition();

        void selectCoupon();

        void setOrderType(int txt);

        void setAppointTime(OperationAppointTime s);

        void setUserHadSelected(boolean b);

        void changePeopleNums(PeopleCount peopleCount);

        void location();

        void matchCar();

        void toLogin();

        void setIsOnStation(boolean b);

        void onClickOffStation(boolean isOnStation, int trackIdx);

        OperationCity getCity();

        int getCarType();

        void toOriginalStationState();

        void onCarpoolTypeChange(boolean isSpecali);
    }
}
