/*
 * Shows the booking-confirmation panel for a carpool trip: the fare, coupon state, estimated
 * distance, passenger count, departure time, or an error layout when the trip check fails. A host
 * first calls initView to inflate the layout, bind the views and register an
 * OnConfirmTripListener. It then pushes data in with initPrice, setConfirmError or setConfirmOk
 * and the other setters. Clicks arrive through onViewClicked and are handed to the listener,
 * except the fee-detail button, which builds a query URL from the stored price result and the
 * listener's match condition and opens it in AppBrowseActivity. A shared isGetPriceFail flag turns
 * the coupon, confirm and fee-detail clicks into a failure toast.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.appoint.dialog.AppointBingBusNoDialog;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ApiConfirmResult;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.utils.ToastUtils;

/**
 * The constructors only call super, so nothing is inflated and no bound field is set until
 * initView runs; every setter here therefore needs initView first.
 */
public class BookingConfirmTravelView extends FrameLayout {

    @BindView(R.id.tv_discount_coupon)
    TextView mCouponCountTv;
    @BindView(R.id.confirm_one_price)
    TextView mPriceTv;
    @BindView(R.id.tv_people_nums)
    TextView tvPeopleNums;
    @BindView(R.id.tv_appoint_time)
    TextView tvTimePing;
    @BindView(R.id.tv_error_desc)
    TextView tvErrorDesc;
    @BindView(R.id.layout_error_ly)
    View mErrorLy;
    @BindView(R.id.layout_normal)
    View mNormalLy;
    @BindView(R.id.confirm_transparent_normal)
    View mTransparentNormalLy;
    @BindView(R.id.confirm_error_ok)
    TextView mErrorOk;
    @BindView(R.id.confirm_distance_tv)
    TextView mTvDistance;

    private AppointBingBusNoDialog mAppointBingBusNoDialog;
    /**
     * Set only by initView; every click branch uses it without a null check.
     */
    private OnConfirmTripListener onConfirmTripListener;
    private Context mContext;
    /**
     * Relative page path; goAppBrowseAct puts SmallBusUrl.H5_HOST in front of it and appends the
     * query string.
     */
    String URL = "uplus-h5/uplus-detail-of-fee.html";
    /**
     * Switched on by setBusinessType(1) and never switched back in this class; it makes the
     * fee-detail URL send rideType "1" instead of "2".
     */
    private boolean isOnlyBigStationCarpool = false;
    /**
     * Latest result given to initPrice, null before that or after initPrice(null); the fee-detail
     * click and the distance URL parameter read it.
     */
    private ConfirmBusPriceBean priceRes;
    /**
     * When true, the coupon, confirm and fee-detail clicks show a toast and stop; initView clears
     * it, and getPriceFial or setConfirmError without an error code sets it.
     */
    private boolean isGetPriceFail = false;
    private int mTotalPassanger = 1;

    @OnClick({R.id.confirm_error_ok, R.id.iv_back, R.id.tv_discount_coupon, R.id.fee_price_detail, R.id.iv_location, R.id.confirm_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_discount_coupon:
                if (checkGetPrice()) return;
                // Choosing a coupon needs a logged-in user; otherwise the listener is asked to
                // open login and no coupon screen is shown.
                if (!Actions.isLogin()) {
                    onConfirmTripListener.toLogin();
                    return;
                }
                onConfirmTripListener.selectCoupon();
                break;
            case R.id.confirm_ok:
                if (checkGetPrice()) return;
                doCall();
                break;
            case R.id.confirm_error_ok:
                onConfirmTripListener.onClickOffStation();
                break;
            case R.id.iv_back:
                onConfirmTripListener.toOriginalStationState();
                break;
            case R.id.iv_location:
                onConfirmTripListener.location();
                break;
            case R.id.fee_price_detail:
                // The null check comes before the price check, so with no stored result the click
                // does nothing, not even the toast.
                if (priceRes == null) return;
                if (checkGetPrice()) return;
                // Car type is lowered by one to form orderType, and orderAppointment is always 1
                // from here; a car type of 2 sends orderType=1.
                goAppBrowseAct(priceRes.getSysStationPrice().getFinalPrice(),
                        priceRes.getSysStationPrice().getFixedPrice(),
                        priceRes.getSysStationPrice().getCouponReducePrice(), "预约拼车",
                        priceRes.getSysStationPrice().getUsableCouponCount(), onConfirmTripListener.getCarType() - 1,
                        onConfirmTripListener.getMatchCondition().passengerNum,
                        priceRes.getSysStationPrice().getChildrenFee(),
                        priceRes.getSysStationPrice().getAdultFee(),
                        1,
                        priceRes.getSysStationPrice().getBeforeAppointmentPrice(),
                        priceRes.getSysStationPrice().getPerChildrenFee());
                break;
        }
    }

    /**
     * Returns true, after showing the failure toast, when the last price fetch failed; each caller
     * returns early on true.
     */
    private boolean checkGetPrice() {
        if (isGetPriceFail) {
            ToastUtils.showToastSys(mContext, "获取价格失败");
            return true;
        }
        return false;
    }

    private void doCall() {
        onConfirmTripListener.matchCar();
    }


    /**
     * 设置优惠券个数
     *
     * @param couns 优惠券个数
     */
    public void setTvDiscountCoupon(int couns) {
        // 有优惠券
        if (couns > 0) {
            // The count starts at index 3, after the three-character prefix, so the span from 3 to
            // the end colours the count and the unit; with 5 coupons the text is 优惠券5张 and indexes
            // 3 to 5 are coloured.
            String str = "优惠券" + couns + "张";
            mCouponCountTv.setTextColor(0xFF222222);
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(new ForegroundColorSpan(0xFF1B6FFF), 3, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mCouponCountTv.setText(spannableString);
        } else {
            // A count of zero or less shows the no-coupon text in a different text colour.
            mCouponCountTv.setTextColor(0xFF999999);
            mCouponCountTv.setText("暂无优惠券");
        }
    }

    /**
     * Callbacks the host supplies through initView; the view calls the click-related ones and
     * reads car type, city and match condition when it builds the fee-detail URL.
     */
    public interface OnConfirmTripListener {

        void onClickOffStation();

        void selectCoupon();

        void toLogin();

        void setIsOnStation(boolean isOnStation);

        void changePeopleNums(PeopleCount number);

        void matchCar();

        void setUserHadSelected(boolean hadSelected);

        void setOrderType(int pos);

        void location();

        int getCarType();

        OperationCity getCity();

        MatchCondition getMatchCondition();

        void toOriginalStationState();
    }

    public BookingConfirmTravelView(@NonNull Context context) {
        this(context, null);
    }

    public BookingConfirmTravelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookingConfirmTravelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run once before any other call: it stores the context and listener, inflates the layout
     * into this FrameLayout, binds the annotated fields and clears the price-failure flag.
     */
    public void initView(Context context, OnConfirmTripListener mOnConfirmTripListener) {
        mContext = context;
        onConfirmTripListener = mOnConfirmTripListener;
        View.inflate(context, R.layout.booking_confirm_travel, this);
        // Binding needs the inflated children, so it has to follow inflate; a required id missing
        // from the layout throws here.
        ButterKnife.bind(this);
        isGetPriceFail = false;
    }

    /**
     * Writes the distance at 1000 units per displayed kilometre: the whole part is distance/1000
     * and the fraction is the remainder divided by 10. For 12345 the text is " 12.34 ", for 1050
     * it is " 1.05 ", and for 2000 the zero fraction gives " 2.0 ".
     */
    private void setDistanceTv(int distance) {
        if (distance > 0) {
            mTvDistance.setVisibility(VISIBLE);
            int distanceInt = distance / 1000;
            int distanceDec = (distance % 1000) / 10;
            StringBuilder sb = new StringBuilder();
            sb.append(" ");
            if (distanceInt > 0) {
                sb.append(distanceInt);
            } else {
                sb.append("0");
            }
            // 显示两位小数
            if (distanceDec > 0) {
                // A fraction under 10 gets a leading zero, so a remainder of 50 gives 5 and shows
                // as .05, not .5.
                sb.append(".").append(distanceDec < 10 ? "0" + distanceDec : String.valueOf(distanceDec));
            } else {
                sb.append(".").append("0");
            }
            sb.append(" ");

            SpannableStringBuilder styledText = new SpanUtils(mContext)
                    .append("预估全程")
                    .append(sb.toString())
                    .setFontSize(16, true)
                    .setBold()
                    .setForegroundColor(mContext.getResources().getColor(R.color.FF222222))
                    .append("公里")
                    .create();
            mTvDistance.setText(styledText);
        } else {
            // Zero or a negative distance hides the row.
            mTvDistance.setVisibility(GONE);
        }
    }

    private void setPrices(String price) {
        mPriceTv.setText("" + price);
    }

    /**
     * Both price formatters call NumberUtils.formatDouble2; getPrice feeds the fare and the coupon
     * amount, and getCouponPrice feeds the couponReducePrice URL parameter.
     */
    public String getPrice(double price) {
        return NumberUtils.formatDouble2(price);
    }

    public String getCouponPrice(double price) {
        return NumberUtils.formatDouble2(price);
    }


    public void setPassengerTv(int num) {
        tvPeopleNums.setText(num + "人乘车");
    }

    public void setAppointTimeView(String arriveStartTime) {
        tvTimePing.setText(arriveStartTime + "出发");
    }


    /**
     * Only rideType 1 changes anything, and only toward true; any other value leaves an earlier
     * true in place.
     */
    public void setBusinessType(int rideType) {
        if (rideType == 1) { //大站快车
            isOnlyBigStationCarpool = true;
        }
    }

    /**
     * 根据不同错误展示不同提示
     *
     * @param data
     */
    public void setConfirmError(ApiConfirmResult data) {
        // A non-zero resultCode switches to the error layout and picks a message for that code;
        // each span's numbers are character indexes into its message. Null data or code 0 take the
        // else branch, which only sets the price-failure flag and leaves the layouts as they were.
        if (data != null && data.resultCode != 0) {
            mErrorLy.setVisibility(VISIBLE);
            mNormalLy.setVisibility(GONE);
            mTransparentNormalLy.setVisibility(GONE);
            LogUtils.e("lgq", "resultCode = " + data.resultCode + "  resultMsg = " + data.resultMsg);
            // The button label is reset to the default on every call, and cases 1, 13, 14 and case
            // 4 with isFromBugAgain replace it, so a label from an earlier error never stays.
            mErrorOk.setText("修改下车点");
            switch (data.resultCode) {
                //上车点不在运营区域
                case 1:
                    String msg = "上车点不在运营区域内，请重新选择";
                    SpannableString content = new SpannableString(msg);
                    content.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(content);
                    mErrorOk.setText("修改上车点");
                    break;
                //下车点不在运营区域
                case 2:
                    String msg1 = "下车点不在运营区域内，请重新选择";
                    SpannableString spannableString1 = new SpannableString(msg1);
                    spannableString1.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(spannableString1);
                    break;
                //起终点不在同一运营区域内
                case 3:
                    String msg3 = "起终点不在同一运营区域内，请重新选择";
                    SpannableString spannableString3 = new SpannableString(msg3);
                    spannableString3.setSpan(new ForegroundColorSpan(0xFFFF5C32), 3, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(spannableString3);
                    break;

                //该区域不支持专车
                case 4:
                    String msg4 = "该区域不支持专车";
                    SpannableString spannableString4 = new SpannableString(msg4);
                    spannableString4.setSpan(new ForegroundColorSpan(0xFFFF5C32), 3, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(spannableString4);
                    if (data.isFromBugAgain) {
                        mErrorOk.setText("返回");
                    }
                    break;

                //该区域不在运营时间
                case 5:
                    // The first nine characters are fixed, so index 9 is the opening bracket and
                    // the span colours the bracketed start~end range whatever its length.
                    String msg5 = "该区域不在运营时间(" + data.startTime + "~" + data.endTime + ")";
                    SpannableString spannableString5 = new SpannableString(msg5);
                    spannableString5.setSpan(new ForegroundColorSpan(0xFFFF5C32), 9, msg5.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(spannableString5);
                    break;

                //上下车点距离过近
                case 6:
                    String msg6 = "上下车点距离过近，请重新选择";
                    SpannableString spannableString6 = new SpannableString(msg6);
                    spannableString6.setSpan(new ForegroundColorSpan(0xFFFF5C32), 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(spannableString6);
                    break;

                //上下车点位置相同
                case 7:
                    String msg7 = "上下车点位置相同，请重新选择";
                    SpannableString spannableString7 = new SpannableString(msg7);
                    spannableString7.setSpan(new ForegroundColorSpan(0xFFFF5C32), 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(spannableString7);
                    break;
                //终点附近无可用下车点
                case 8:
                    String msg8 = "终点附近无可用下车点，请重新选择";
                    SpannableString spannableString8 = new SpannableString(msg8);
                    spannableString8.setSpan(new ForegroundColorSpan(0xFFFF5C32), 4, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(spannableString8);
                    break;
                //该区域已暂停运营
                case 9:
                    String msg9 = "该区域已暂停运营";
                    SpannableString spannableString9 = new SpannableString(msg9);
                    spannableString9.setSpan(new ForegroundColorSpan(0xFFFF5C32), 4, 8, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(spannableString9);
                    break;

                //无法选择该站点作为下车点
                case 11:
                    String msgEleven = "无法选择该站点作为下车点，请重新选择";
                    SpannableString spannableStringEleven = new SpannableString(msgEleven);
                    spannableStringEleven.setSpan(new ForegroundColorSpan(0xFFFF5C32), 0, 12, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(spannableStringEleven);
                    break;
                case 13:
                    // The coloured range begins right after the variable prefix; with
                    // errorTrackIdx 2 the prefix 途径点2 has length 4, and indexes 4 to 13 cover the
                    // next nine characters.
                    String s = "途径点" + data.errorTrackIdx;
                    String msg2 = s + "不在同一运营区域内，请重新选择";
                    SpannableString spannableString13 = new SpannableString(msg2);
                    spannableString13.setSpan(new ForegroundColorSpan(0xFFFF5C32), s.length(), s.length() + 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(spannableString13);
                    mErrorOk.setText("修改途径点" + data.errorTrackIdx);
                    break;

                case 14:
                    String msg14 = "途径点" + "需为" + "可以站点";
                    SpannableString sp = new SpannableString(msg14);
                    // Indexes 5 to 9 cover the last four characters of the nine-character message.
                    sp.setSpan(new ForegroundColorSpan(0xFFFF5C32), 5, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    tvErrorDesc.setText(sp);
                    mErrorOk.setText("修改途径点");
                    break;
                default:
                    // Codes with no case, such as 10 or 12, show the server's message unchanged.
                    tvErrorDesc.setText(data.resultMsg);
                    break;
            }


        }else {
            getPriceFial(true);
        }
    }

    /**
     * 价格获取失败
     * @param isGetPriceFail
     */
    public void getPriceFial(boolean isGetPriceFail){
        // setConfirmError passes true; passing false lets the blocked clicks through again.
        this.isGetPriceFail = isGetPriceFail;
    }

    /**
     * Shows the normal and transparent layouts and hides the error one; it leaves the
     * price-failure flag unchanged.
     */
    public void setConfirmOk() {
        mErrorLy.setVisibility(GONE);
        mNormalLy.setVisibility(VISIBLE);
        mTransparentNormalLy.setVisibility(VISIBLE);
    }

    /**
     * Shows the coupon deduction as -amount元 and enables the coupon row; a zero amount returns
     * early and keeps the earlier text.
     */
    public void setCouponCount(double realCouponPrice) {
        if (realCouponPrice == 0)
            return;
        mCouponCountTv.setEnabled(true);
        mCouponCountTv.setText(new SpanUtils(mContext).append("优惠券").setFontSize(13, true)
                .append("-" + getPrice(realCouponPrice) + "元")
                .setFontSize(12, true)
                .setForegroundColor(getResources().getColor(R.color.main_color_normal)).create());
    }

    // 跳转到费用明细
    public void goAppBrowseAct(double finalPrice, double fixedPrice, double couponReducePrice, String carpoolName, int usableCouponCount, int orderType, int passengerNum, Double childrenFee, Double adultFee, int orderAppointment, Double beforeAppointmentPrice, Double perChildrenFee) {
        // The URL is H5_HOST + URL + a query string; doubles other than the coupon reduction are
        // written with Java's default double text, and each nullable fee is left out when null.
        String rideType;
        if (isOnlyBigStationCarpool) { // 是否只支持大站快车
            rideType = "1";
        } else {
            rideType = "2";
        }

        StringBuilder urlStringBuilder = new StringBuilder();
        urlStringBuilder.append(SmallBusUrl.H5_HOST).append(URL).append("?finalPrice=").append(finalPrice).append("&fixedPrice=").append(fixedPrice);
        // The coupon reduction is sent only when positive, formatted by getCouponPrice.
        if (couponReducePrice > 0.00) {
            urlStringBuilder.append("&couponReducePrice=").append(getCouponPrice(couponReducePrice));
        }
        // The listener's getCity and getMatchCondition results are used without null checks, so
        // both must exist when the detail button is pressed.
        urlStringBuilder.append("&carpoolName=").append(carpoolName).append("&usableCouponCount=").append(usableCouponCount).
                append("&orderType=").append(orderType).
                append("&passengerNum=").append(passengerNum).append("&cityId=").append(onConfirmTripListener.getCity().cityId).append("&rideType=").append(rideType)
                .append("&startLat=").append(onConfirmTripListener.getMatchCondition().startLat1)
                .append("&startLng=").append(onConfirmTripListener.getMatchCondition().startLng1)
                .append("&adultNum=").append(onConfirmTripListener.getMatchCondition().adultNum)
                .append("&childrenNum=").append(onConfirmTripListener.getMatchCondition().childrenNum);

        if (childrenFee != null) {
            urlStringBuilder.append("&childrenFee=").append(childrenFee);
        }
        if (adultFee != null) {
            urlStringBuilder.append("&adultFee=").append(adultFee);
        }
        if (perChildrenFee != null) {
            urlStringBuilder.append("&perChildrenFee=").append(perChildrenFee);
        }
        if (beforeAppointmentPrice != null) {
            urlStringBuilder.append("&beforeAppointmentPrice=").append(beforeAppointmentPrice);
        }
        urlStringBuilder.append("&orderAppointment=").append(orderAppointment);

        urlStringBuilder.append("&startStationId=").append(onConfirmTripListener.getMatchCondition().startStationId);
        urlStringBuilder.append("&endStationId=").append(onConfirmTripListener.getMatchCondition().endStationId);

        // Distance is added only when a stored price result has road info.
        if (priceRes != null && priceRes.getRoadInfo() != null) {
            urlStringBuilder.append("&distance=").append(priceRes.getRoadInfo().distance);
        }

        String urlString = urlStringBuilder.toString();
        Log.d("lgq", "goAppBrowseAct: "+urlString);
        AppBrowseActivity.launch(mContext, "费用明细", urlString);
    }

    public void initPrice(ConfirmBusPriceBean priceRes) {
        // The result is stored before the null check, so passing null also clears the one the
        // fee-detail click would use, and then no text changes.
        this.priceRes = priceRes;
        // valid
        if (priceRes == null)
            return;

        String price = getPrice(priceRes.getSysStationPrice().getFinalPrice());  // 最终一口价
        // 优惠券减免后的价格
        if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) { //优惠券
            setTvDiscountCoupon(priceRes.getSysStationPrice().getUsableCouponCount());
        } else {
            setCouponCount(priceRes.getSysStationPrice().getCouponReducePrice());
        }

        // Without road info the distance row keeps whatever state it had.
        if (priceRes.getRoadInfo() != null) {
            setDistanceTv(priceRes.getRoadInfo().distance);
        }

        setPrices(price);
    }
}
