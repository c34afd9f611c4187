/*
 * A FrameLayout panel for confirming a city bus trip. It shows the departure time window,
 * passenger count, price and coupon state, and hands trip actions to an OnCityConfirmTripListener.
 * initView must run first because it inflates the layout and binds the views and click handlers.
 * setCarTypeView or setAppointment supply the CheckOperation that the time and passenger dialogs
 * need, and initPrice clears the price-failure flag that otherwise blocks confirming.
 * SetJudgeStationError sets a station-error state that blocks time selection and confirmation
 * until setConfirmOk or setShowJudgStationError(false) clears it.
 */
package net.welnobex.ydbus.module.citybus.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.appoint.OperationAppointTime;
import net.welnobex.ydbus.module.appoint.dialog.AppointTimePickSelectDialog;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;
import net.welnobex.ydbus.module.citybus.CityChangeAddressActivity;
import net.welnobex.ydbus.module.citybus.CityPassengerSelectDialog;
import net.welnobex.ydbus.module.citybus.bean.ConfirmPriceBean;
import net.welnobex.ydbus.module.citybus.module.BuriedCityBusConfirm;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ToastUtils;

public class CityConfirmTravelView extends FrameLayout {
    /**
     * Neither text contains 上车点, so passing either one to SetJudgeStationError takes the drop-off
     * branch.
     */
    public static final String ORIGINAL_NO_STATION = "起点附近无站点";//error信息
    public static final String DESTINATION_NO_STATION = "终点附近无站点";//error信息
    /**
     * The label of this button decides in onViewClicked whether the error refers to the boarding
     * station, by checking for 上车.
     */
    @BindView(R.id.confirm_error_ok)
    TextView mErrorOk;
    @BindView(R.id.tv_discount_coupon)
    TextView mCouponCountTv;
    @BindView(R.id.confirm_one_price)
    TextView mPriceTv;
    @BindView(R.id.confirm_transparent_normal)
    View mTransparentNormalLy;
    @BindView(R.id.layout_normal)
    View mNormalLy;
    @BindView(R.id.layout_error_ly)
    View mErrorLy;

    @BindView(R.id.tv_time_now)
    TextView tvTimeNow;
    @BindView(R.id.tv_people_nums)
    TextView tvPeopleNums;
    @BindView(R.id.tv_error_desc)
    TextView tvErrorDesc;
    @BindView(R.id.confirm_type_tv)
    TextView mConfirmTypeTv;

    private OnCityConfirmTripListener onConfirmTripListener;
    private Context mContext;

    /**
     * Relative page path that goAppBrowseAct appends to SmallBusUrl.H5_HOST.
     */
    String URL = "uplus-h5/intercity-carpool-detail-of-fee.html";

    private CheckOperation mCheckOperation;
    private OperationAppointTime mOperationTimePick;
    /**
     * Starts at 1, is replaced by the passenger dialog's choice, and is reported in the pay click
     * event.
     */
    private int mSelectPassenger = 1;

    /**
     * Starts true, so confirm and price detail are refused with a toast; only setPrices sets it
     * false, and only initView sets it back to true.
     */
    private boolean isGetPriceFail=true;
    /**
     * While true, showSelectAppointTime returns early; together with a non-empty mErrorComte it
     * makes confirm and time taps re-show the error dialog.
     */
    private boolean isShowJudgStationError = false;
    private String mErrorComte = "";
    private ConfirmPriceBean priceRes;
    private String mBizName;

    public CityConfirmTravelView(@NonNull Context context) {
        this(context, null);
    }

    public CityConfirmTravelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CityConfirmTravelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Resets both flags so a reused view starts blocked on price and with no station error.
     */
    public void initView(Context mContext, OnCityConfirmTripListener onConfirmTripListener) {
        this.mContext = mContext;
        this.onConfirmTripListener = onConfirmTripListener;
        View view = inflate(mContext, R.layout.city_layout_confirm_travel, this);
        ButterKnife.bind(view);
        isGetPriceFail = true;
        isShowJudgStationError = false;
    }

    /**
     * Returns true after showing a toast when no price has been loaded, telling the caller to
     * stop.
     */
    private boolean checkGetPrice(){
        if (isGetPriceFail){
            ToastUtils.showToastSys(mContext,"获取价格失败");
            return true;
        }
        return false;
    }

    /**
     * On confirm, the pay event is uploaded before any check; then station error, chosen time and
     * loaded price are checked in that order, and only a pass on all three calls matchCar.
     */
    @OnClick({R.id.confirm_one_price,R.id.fee_price_detail, R.id.iv_location, R.id.select_time_ly, R.id.confirm_ok, R.id.confirm_error_ok, R.id.relayout_people_nums, R.id.tv_discount_coupon,R.id.confirm_passenger_notice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confirm_ok:
                String startName = mOnStation.stationName;
                String startCoord = mOnStation.lng + "," + mOnStation.lat;
                String endName = mOffStation.stationName;
                String endCoord = mOffStation.lng + "," + mOffStation.lat;
                int passenger = mSelectPassenger;
                // A coupon counts as selected only when the match condition's userCouponId is
                // positive.
                boolean hasCouponSelected = onConfirmTripListener.getMatchCondition().userCouponId > 0;
                // With no price loaded, both reported prices are 0.
                float originalPrice = priceRes == null ? 0 : priceRes.fixedPrice;
                float couponPrice = priceRes == null ? 0 : priceRes.finalPrice;
                BuriedCityBusConfirm.upLoadClickPay(BuriedCityBusConfirm.getPayParam(startName,
                        startCoord, endName, endCoord, 0, passenger, hasCouponSelected, originalPrice, couponPrice));

                if (isShowJudgStationError&&!TextUtils.isEmpty(mErrorComte)) {
                    SetJudgeStationError(mErrorComte);
                    return;
                }
                //判断时间是否已经选择
                if (tvTimeNow.getText().toString().contains("出发时间")) {
                    // Opens the time picker instead of matching; true also uploads the time click
                    // event.
                    showSelectAppointTime(true);
                    return;
                }

                if (checkGetPrice()){
                    return;
                }

                domatchCar();
                break;
            case R.id.fee_price_detail:
            case R.id.confirm_one_price:
                // A null price returns silently here, before checkGetPrice could show its toast.
                if (this.priceRes == null) return;
                if (checkGetPrice()){
                    return;
                }
                // The passenger count comes from the listener's match condition, not from
                // mSelectPassenger, and the order type is fixed at 0.
                goAppBrowseAct(priceRes.finalPrice, priceRes.fixedPrice, priceRes.couponReducePrice,
                        "拼车", priceRes.usableCouponCount, 0,
                        onConfirmTripListener.getMatchCondition().passengerNum);
                break;
            case R.id.iv_location:
                onConfirmTripListener.location();
                break;
            case R.id.select_time_ly:
                BuriedCityBusConfirm.upLoadClickTime();
                if (isShowJudgStationError&&!TextUtils.isEmpty(mErrorComte)) {
                    SetJudgeStationError(mErrorComte);
                    return;
                }
                showSelectAppointTime(false);
                break;
            case R.id.relayout_people_nums:
                BuriedCityBusConfirm.upLoadClickPassenger();
                showCountPickDialog();
                break;
            case R.id.tv_discount_coupon:
                BuriedCityBusConfirm.upLoadClickCoupon();
                // Without login the coupon tap does nothing beyond the upload.
                if (!Actions.isLogin(mContext)) return;
                onConfirmTripListener.selectCoupon();
                break;
            case R.id.confirm_error_ok:
                // True when the error button's text mentions boarding (上车).
                boolean onClickType = mErrorOk.getText().toString().contains("上车");
                onConfirmTripListener.onClickOffStation(onClickType);
                break;
            case R.id.confirm_passenger_notice:
                // Appends the operation's areaNo as the areaId query parameter of the notice page.
                Actions.goWeb(mContext, "乘车须知", UrlConstant.H5_CITYBUS_NOTICE+"?areaId="+mCheckOperation.areaNo);
                break;
        }
    }

    public void setAppointTimeView() {
        if (mOperationTimePick != null) {
            String timeFormat = TimeUtil.getFormatDate(mOperationTimePick.pickTimeSecond.timestamp);
            String startTime = TimeUtil.getFormatTimeHHmm(mOperationTimePick.pickTimeSecond.timestamp);
            // intervalTime is in minutes, so it is turned into milliseconds: a pick at 08:00 with
            // intervalTime 30 adds 1,800,000 ms, giving the label "<date> 08:00~08:30出发".
            long endTimestamp = mOperationTimePick.pickTimeSecond.timestamp + mCheckOperation.intervalTime * 60 * 1000;
            String endTime = TimeUtil.getFormatTimeHHmm(endTimestamp);
            tvTimeNow.setText(timeFormat + " " + startTime + "~" + endTime + "出发");
            // The start string takes its date from the pick timestamp and the end string from the
            // end of the window, so a window past midnight carries the next date.
            onConfirmTripListener.setAppointTime(TimeUtil.getTimeYYYYMMdd(mOperationTimePick.pickTimeSecond.timestamp) + " " + startTime,
                    TimeUtil.getTimeYYYYMMdd(endTimestamp) + " " + endTime);
        } else {
            // This placeholder is what the confirm handler detects as "no time chosen yet".
            tvTimeNow.setText("出发时间");
        }
    }

    private void domatchCar() {
        onConfirmTripListener.matchCar();
    }

    /**
     * Stores the config read by the time and passenger dialogs and by the notice link.
     */
    public void setCarTypeView(CheckOperation mCheckOperation) {
        this.mCheckOperation = mCheckOperation;
    }

    private void showCountPickDialog() {
        // With no operation config, no dialog opens.
        if (mCheckOperation == null) return;
        // Offers up to the configured passenger number, with the current choice preselected.
        CityPassengerSelectDialog selectCountDialog = new CityPassengerSelectDialog(mContext, mCheckOperation.getPassengerNum(), mSelectPassenger);
        selectCountDialog.setListener(count -> {
            mSelectPassenger = count;
            tvPeopleNums.setText(count + "人乘车");
            onConfirmTripListener.changePeopleNums(count);
        });
        selectCountDialog.show();
    }

    public void showSelectAppointTime(boolean isUpload) {
        if (isUpload) {
            BuriedCityBusConfirm.upLoadClickTime();
        }
        // The event has already been uploaded when this check suppresses the dialog during a
        // station error.
        if (isShowJudgStationError) {
            return;
        }
        if (mCheckOperation == null) return;
        AppointTimePickSelectDialog appointTimePickSelectDialog;
        // An empty slot list selects the range form built from the start and end operation times;
        // otherwise the explicit slots are offered.
        if (mCheckOperation.operationTimeList.isEmpty()) {
            appointTimePickSelectDialog = new AppointTimePickSelectDialog(mContext, mCheckOperation.appointmentDay,
                    mCheckOperation.startOperationTime,
                    mCheckOperation.endOperationTime,
                    mOperationTimePick, true, mCheckOperation.intervalTime, 10, true, mCheckOperation.getPickupTimeInterval());
        } else {
            appointTimePickSelectDialog = new AppointTimePickSelectDialog(mContext, mCheckOperation.appointmentDay, mCheckOperation.operationTimeList,
                    mOperationTimePick, true, mCheckOperation.intervalTime, 10, true, mCheckOperation.getPickupTimeInterval());
        }
        // The chosen time replaces the stored pick, then the label and the listener's appointment
        // times are refreshed.
        appointTimePickSelectDialog.setOnTimeListener(operationAppointTime -> {
            mOperationTimePick = operationAppointTime;
            setAppointTimeView();
        });
        appointTimePickSelectDialog.show();
    }

    /**
     * Fills the range form of the config, creating it if absent; operationTimeList is left as it
     * is, and showSelectAppointTime uses the range only when that list is empty.
     */
    public void setAppointment(String startTime, String stopTime, int appointmentDay, int passengerNum, int intervalTime) {
        if (mCheckOperation == null) {
            mCheckOperation = new CheckOperation();
        }
        mCheckOperation.startOperationTime = startTime;
        mCheckOperation.endOperationTime = stopTime;
        mCheckOperation.appointmentDay = appointmentDay;
        mCheckOperation.passengerNum = passengerNum;
        mCheckOperation.intervalTime = intervalTime;
    }

    /**
     * Fills the slot-list form; the start and end operation times are left unchanged.
     */
    public void setAppointment(List<String> operationTimeList, int appointmentDay, int passengerNum, int intervalTime) {
        if (mCheckOperation == null) {
            mCheckOperation = new CheckOperation();
        }
        mCheckOperation.operationTimeList = operationTimeList;
        mCheckOperation.appointmentDay = appointmentDay;
        mCheckOperation.passengerNum = passengerNum;
        mCheckOperation.intervalTime = intervalTime;
    }

    /**
     * Stores the error and raises the flag. Text containing 上车点 labels the dialog "上" and opens
     * CityChangeAddressActivity for the boarding station. Any other text labels it "下" and opens
     * it for the drop-off station.
     */
    public void SetJudgeStationError(String error) {
        this.mErrorComte = error;
        isShowJudgStationError = true;
        String msg = "下";
        if (!error.isEmpty()&&error.contains("上车点")) {
            msg = "上";
        }
        String msg1 = msg;
        DialogUitls.showSelectStationError(getContext(), msg, "修改" + msg1 + "车点", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!error.isEmpty()&&error.contains("上车点")){
                    CityChangeAddressActivity.launch(mContext, mOnStation);
                }else {
                    CityChangeAddressActivity.launch(mContext, mOffStation);
                }
            }
        });
    }

    public void setShowJudgStationError(boolean showJudgStationError) {
        isShowJudgStationError = showJudgStationError;
    }

    /**
     * Clears the flag and swaps back to the normal layouts; mErrorComte is kept, but the click
     * checks need the flag as well, so it no longer blocks.
     */
    public void setConfirmOk() {
        isShowJudgStationError = false;
        mErrorLy.setVisibility(GONE);
        mNormalLy.setVisibility(VISIBLE);
        mTransparentNormalLy.setVisibility(VISIBLE);
    }

    public void setmOffStation(Station mOffStation) {
        this.mOffStation = mOffStation;
    }

    public void setmOnStation(Station mOnStation) {
        this.mOnStation = mOnStation;
    }

    /**
     * Read for the pay event and the change-address launch; they must be set before confirm or the
     * error dialog is used.
     */
    private Station mOnStation;
    private Station mOffStation;


    /**
     * 设置优惠券抵扣金额
     */
    public void setCouponCount(double realCouponPrice) {
        //若通过价格计算出的优惠卷金额为0，则说明不可用
        if (realCouponPrice == 0) return;
        // For a non-zero amount the coupon text becomes the hint followed by "- X元", with X
        // formatted by NumberUtils.formatDouble2 and colored in the main color.
        mCouponCountTv.setEnabled(true);
        String couponHint = "优惠券  ";
        mCouponCountTv.setText(new SpanUtils(mContext)
                .append(couponHint).setFontSize(13, true)
                .append("- " + getPrice(realCouponPrice) + "元").setFontSize(12, true).setForegroundColor(getResources().getColor(R.color.main_color_normal))
                .create());
    }


    /**
     * The bean is stored even when null, but only a non-null bean updates the views and marks the
     * price as loaded. A zero coupon reduction shows the usable coupon count; otherwise the
     * reduction amount is shown.
     */
    public void initPrice(ConfirmPriceBean priceRes) {
        this.priceRes = priceRes;
        if (priceRes != null) {
            String price = getPrice(priceRes.finalPrice);
            if (priceRes.couponReducePrice == 0) {
                //后台返回优惠卷数量时，即可初始化数据
                setTvDiscountCoupon(priceRes.usableCouponCount);
            } else {
                setCouponCount(priceRes.couponReducePrice);
            }
            setPrices(price);
        }
    }

    private String getPrice(double price) {
        return NumberUtils.formatDouble2(price);
    }

    private void setPrices(String price) {
        // The only place that marks the price as loaded, which unblocks confirm and price detail.
        isGetPriceFail = false;
        mPriceTv.setText("" + price);
    }

    /**
     * 跳转到费用明细界面
     *
     * @param bizName 业务类型名称（包车/拼车）
     */
    public void goAppBrowseAct(double finalPrice, double fixedPrice, double couponReducePrice,
                               String bizName, int usableCouponCount,
                               int chooseCouponType, int passengerNum) {
        String url;
        StringBuilder sb = new StringBuilder();
        // The query string is host plus path, then finalPrice and fixedPrice; couponReducePrice is
        // added only when positive.
        sb.append(SmallBusUrl.H5_HOST)
                .append(URL)
                .append("?finalPrice=").append(finalPrice)
                .append("&fixedPrice=").append(fixedPrice);
        if (couponReducePrice > 0) {
            sb.append("&couponReducePrice=").append(getCouponPrice(couponReducePrice));
        }
        // The remaining parameters come from the listener's match condition and from priceRes,
        // which the click path has already checked for null.
        url = sb.append("&carpoolName=").append(bizName)
                .append("&usableCouponCount=").append(usableCouponCount)
                .append("&orderType=").append(chooseCouponType)
                .append("&passengerNum=").append(passengerNum)
                .append("&cityId=").append(onConfirmTripListener.getMatchCondition().cityId)
                .append("&calculatePriceType=").append(priceRes.calculatePriceType)
                .append("&startTime=").append(priceRes.startTime)
                .append("&startLat=").append(onConfirmTripListener.getMatchCondition().startLat1)
                .append("&startLng=").append(onConfirmTripListener.getMatchCondition().startLng1)
                .append("&endLat=").append(onConfirmTripListener.getMatchCondition().endLat)
                .append("&endLng=").append(onConfirmTripListener.getMatchCondition().endLng)
                .append("&startStationId=").append(onConfirmTripListener.getMatchCondition().startStationId)
                .append("&endStationId=").append(onConfirmTripListener.getMatchCondition().endStationId).toString();
        AppBrowseActivity.launch(mContext, "费用明细", url);
    }

    /**
     * 获取优惠卷金额
     **/
    private String getCouponPrice(double couponReducePrice) {
        return NumberUtils.formatDouble2(couponReducePrice);
    }

    public void setBizName(String bizName) {
        this.mBizName = bizName;
        // The name is stored in every case, but the label changes only for non-empty text once
        // views are bound.
        if (!TextUtils.isEmpty(mBizName) && mConfirmTypeTv != null) {
            mConfirmTypeTv.setText(bizName);
        }
    }

    public void setTvDiscountCoupon(int usableCouponCount) {
        // Zero or a negative count shows the grey "no coupons available" text instead.
        if (usableCouponCount > 0) {
            String str = "优惠券" + usableCouponCount + "张";
            mCouponCountTv.setTextColor(0xff222222);
            SpannableString span = new SpannableString(str);
            // 优惠券 is three characters, so the span starts at index 3 and colors the count and 张:
            // for 2 the text is 优惠券2张, length 5, and the span covers 3..5, which is "2张".
            span.setSpan(new ForegroundColorSpan(0xff1b6fff), 3, str.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mCouponCountTv.setText(span);
        } else {
            mCouponCountTv.setTextColor(0xff999999);
            mCouponCountTv.setText("暂无可用优惠券");
        }
    }


    /**
     * Implemented by the host screen; getMatchCondition is read for the coupon flag, the
     * price-detail passenger count and the fee page parameters.
     */
    public interface OnCityConfirmTripListener {
        void location();

        void matchCar();

        void changePeopleNums(int selectCount);

        void selectCoupon();

        MatchCondition getMatchCondition();

        /**
         * Receives true when the error button refers to the boarding station.
         */
        void onClickOffStation(boolean onClickType);

        /**
         * Each argument is a date string from TimeUtil.getTimeYYYYMMdd plus a space and an HH:mm
         * time, built from the pick and from the end of the interval.
         */
        void setAppointTime(String startTime, String stopTime);
    }

}
