/*
 * A bottom panel for confirming a trip, where the user picks one of up to three ride types:
 * big-station carpool (code 1), pool (code 2) and tailored/special (code 3). It shows each type's
 * price and coupon, the departure time, the passenger count and the call-car button. The host
 * calls init first, then setBusinessType to choose which tabs exist, then setCheckOperation or
 * setCarTypeView, getDefaultSelectedTab and initPrice. initPrice stores the price response and
 * replays a tab click, which leads to one of setBigStationType, setPoolStationType or setTailored;
 * each of these restyles all three tabs from the shared priceRes and tipsForBigStation. The
 * listener owns the selected car type and the match condition, and this view reads both back on
 * every render.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.base.AppBrowseActivity;
import net.welnobex.ydbus.module.carpool.base.SmallBusUrl;
import net.welnobex.ydbus.module.carpool.base.StateViewLayout;
import net.welnobex.ydbus.module.carpool.bean.apibean.CarTypeConfig;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTimePick;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.ConfirmBusPriceBean;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.SmallBusOperationTime;
import net.welnobex.ydbus.module.carpool.module.citypool.listener.OnOperationTimeListener;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.ClientCountPickDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.SmallBusAppointTimePickDialog;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.utils.SpanUtils;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.station.StationImageActivity;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.utils.AnimationUtil;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.carpool.utils.TimeUtil;

/**
 * Its constructors inflate nothing, so every bound view stays null until init runs.
 */
public class ConfirmTripView extends FrameLayout {
    /**
     * This constant and the next are the only values this class puts into tipsForBigStation; they
     * are shown in place of the big-station price.
     */
    public static final String ORIGINAL_NO_STATION = "起点附近无站点";
    public static final String DESTINATION_NO_STATION = "终点附近无站点";
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.tv_big_station_fixed_price)
    TextView tvBigStationFixedPrice;
    @BindView(R.id.iv_big_station_arrows)
    ImageView ivBigStationArrows;
    @BindView(R.id.layout_item_big_station)
    RelativeLayout layoutItemBigStation;
    @BindView(R.id.tv_price_pool)
    TextView tvPricePool;
    @BindView(R.id.iv_pool_arrows)
    ImageView ivPoolArrows;
    @BindView(R.id.layout_item_pool)
    RelativeLayout layoutItemPool;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.relayout_price_big_station)
    RelativeLayout relayoutPriceBigStation;
    @BindView(R.id.view_big_station)
    View viewBigStation;
    @BindView(R.id.iv_type_big_station)
    ImageView ivTypeBigStation;
    @BindView(R.id.tv_type_big_station)
    TextView tvTypeBigStation;
    @BindView(R.id.iv_big_station)
    ImageView ivCarBigStation;
    @BindView(R.id.tv_discount_coupon)
    TextView tvDiscountCoupon;
    @BindView(R.id.relayout_discount_coupon)
    RelativeLayout relayoutDiscountCoupon;
    @BindView(R.id.linlayout_choice)
    LinearLayout linlayoutChoice;
    @BindView(R.id.relayout_price_pool)
    RelativeLayout relayoutPricePool;
    @BindView(R.id.tv_choice_time)
    TextView tvChoiceTime;
    @BindView(R.id.relayout_price_tailored)
    RelativeLayout relayoutPriceTailored;
    @BindView(R.id.tv_people_nums)
    TextView tvPeopleNums;
    @BindView(R.id.relayout_people_nums)
    RelativeLayout relayoutPeopleNums;
    @BindView(R.id.layout_item_tailored)
    RelativeLayout layoutItemTailored;
    @BindView(R.id.relayout_go_time)
    RelativeLayout relayoutGoTime;
    @BindView(R.id.tv_tips_station)
    TextView tvTipsStation;
    @BindView(R.id.tv_type_pool)
    TextView tvTypePool;
    @BindView(R.id.linear_car_type)
    LinearLayout linearCarType;
    @BindView(R.id.iv_car_pool)
    ImageView ivCarPool;
    @BindView(R.id.view_pool)
    View viewPool;
    @BindView(R.id.tv_price_tailored)
    TextView tvPriceTailored;
    @BindView(R.id.iv_tailored_arrows)
    ImageView ivTailoredArrows;
    @BindView(R.id.tv_type_tailored)
    TextView tvTypeTailored;
    @BindView(R.id.iv_car_tailored)
    ImageView ivCarTailored;
    @BindView(R.id.tv_choicestation_callcar)
    TextView tvChoicestationCallcar;
    @BindView(R.id.view_tailored)
    View viewTailored;

    /**
     * These labels are paired by index with appointTime; init wraps them as listTimes.
     */
    public String[] times = {"现在出发", "5分钟内出发", "10分钟内出发"};
    public int[] appointTime = {1, 5, 10};
    @BindView(R.id.layout_special)
    RelativeLayout mSpecialLayout;
    @BindView(R.id.layout_carpool)
    RelativeLayout mCarpoolLayout;
    @BindView(R.id.layout_big_carpool)
    RelativeLayout mBigCarpoolLayout;
    @BindView(R.id.layout_no_carpool)
    View mLayoutNoCarpool;
    @BindView(R.id.layout_normal)
    View mLayoutNormal;
    @BindView(R.id.tv_big_station_coupon)
    TextView tvBigStationCoupon;
    @BindView(R.id.tv_pool_coupon)
    TextView tvPoolCoupon;
    @BindView(R.id.tv_tailored_coupon)
    TextView tvTailoredCoupon;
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
    @BindView(R.id.layout_station_tips)
    View mLayoutStationTips;
    @BindView(R.id.view_line)
    View viewLine;
    @BindView(R.id.view_divider1)
    View viewDivider1;
    @BindView(R.id.view_divider2)
    View viewDivider2;
    @BindView(R.id.tips_view)
    AboardTipView mTipView;
    /**
     * Stays null while both ends have stations. Once it holds one of the two constants, the
     * big-station price text is replaced by it, price details are blocked and the call button is
     * disabled. getDefaultSelectedTab never clears it, so a later call where both ends have
     * stations keeps the old tip.
     */
    public String tipsForBigStation;
    @BindView(R.id.tv_more_cheap)
    TextView mMoreCheapView;
    @BindView(R.id.tv_no_desc)
    TextView mNoDescView;
    @BindView(R.id.state_layout)
    StateViewLayout stateLayout;

    /**
     * Holds the '#'-separated business codes from setBusinessType; stays null until that method
     * gets non-empty input.
     */
    private String types[];
    private Context mContext;
    /**
     * Every render and click path calls this listener without a null check, so init must come
     * before any of them.
     */
    private OnConfirmTripListener onConfirmTripListener;
    /**
     * Set true only when the business type is exactly "1". It switches the fee page's rideType to
     * "1", fixes the big-station label and keeps the back arrow hidden. setBusinessType never sets
     * it back to false.
     */
    private boolean isOnlyBigStationCarpool = false;
    /**
     * True when any business code equals "1". getDefaultSelectedTab uses it to decide whether the
     * "more cheap" badge may appear.
     */
    private boolean isBigCarpool;
    /**
     * False means the user is picking the boarding station, true means the alighting station. The
     * first big-station tab selection flips it, and so do the call button and the back arrow.
     */
    public boolean currSelectedOffBigStaion;
    /**
     * Last station named in the station tip. The check-station button opens it, and it is still
     * null if setTvTipsStation has not run.
     */
    private Station mStation;

    /**
     * 为选择车型设置的默认数据
     */
    private CheckOperation mCheckOperation;
    /**
     * Last departure-time pick, handed back to the time dialog as its preselection.
     */
    private OperationTimePick mOperationTimePick;
    /**
     * Lets the automatic switch to the alighting state happen only on the first big-station
     * selection; nothing in this class sets it back to true.
     */
    private boolean isFirst = true;
    /**
     * Width used to animate the people-count row in and out. For example, on a 1080 px screen with
     * density 3, 150 dp is 450 px, giving (1080 - 450) / 3 = 210.
     */
    private int mLayoutPeopleNumWidth;

    public ConfirmTripView(@NonNull Context context) {
        this(context, null);
    }

    public ConfirmTripView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Nothing is inflated or bound here; the host must call init before using the view.
     */
    public ConfirmTripView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 初始化
     *
     * @param listener
     */
    public void init(Context context, OnConfirmTripListener listener) {
        this.mContext = context;
        this.onConfirmTripListener = listener;
        // Inflates the layout as children of this FrameLayout. ButterKnife.bind must come after
        // it, because bind looks up the child ids, and binding first would leave the fields
        // unresolved.
        inflate(context, R.layout.module_smallbus_layout_confirm_trip, this);
        ButterKnife.bind(this);
        // Arrays.asList returns a fixed-size list backed by the times array.
        listTimes = Arrays.asList(times);
        // Computed once from the screen width. Unless init runs again, a later change in screen
        // width does not update it.
        mLayoutPeopleNumWidth = (AndroidUtils.getScreenWidth(mContext) - AndroidUtils.dp2px(mContext, 150)) / 3;
    }

    public boolean isOnlyBigStationCarpool() {
        return isOnlyBigStationCarpool;
    }

    /**
     * 返回默认选项  因为默认选项可能是大站点或者拼车
     *
     * @param onStationBean
     * @param offStationBean
     */
    public void getDefaultSelectedTab(SmallBusStationBean onStationBean, SmallBusStationBean offStationBean) {
        // Stored because setTvChoiceStationOrCallCar later reads offStationBeanList to choose the
        // disabled button text.
        this.onStationBeanList = onStationBean;
        this.offStationBeanList = offStationBean;
        // Both beans must be non-null: toString is called on them here before any check.
        Log.e("ConfirmTripView", "getDefaultSelectedTab:" + onStationBean.toString() + "~~~~~offStationBeanList:" + offStationBean.toString());
        if (onStationBean.isHasStations() && offStationBean.isHasStations()) {
            //附近有大站点  终点也有大站点
            //只处理多业务的情况
            if (isBigCarpool && types.length > 1) {
                //多业务情况 需要设置优惠最多
                mMoreCheapView.setVisibility(View.VISIBLE);
            }

        } else {
            // A station near the start means only the destination lacks one; otherwise the start
            // tip wins, even when both ends lack stations.
            if (onStationBean.isHasStations()) {
                //附近有大站点  终点没有大站点
                tipsForBigStation = DESTINATION_NO_STATION;
            } else {
                //附近没有大站点
                tipsForBigStation = ORIGINAL_NO_STATION;
            }
            // With big-station as the only business, no other tab can stand in, so the whole panel
            // switches to the no-carpool layout and the listener is told state 1.
            if (isOnlyBigStationCarpool) {
                //只有大站点业务 展示无站点样式
                setLayoutNoCarpool();
                mTipView.setVisibility(View.GONE);
                onConfirmTripListener.toOriginalStationState(1);

            }
        }
    }

    int selectedTime;//选择出发时间  默认第一个

    /**
     * Formats the same way as getPrice; both delegate to NumberUtils.formatDouble.
     */
    public String getCouponPrice(double coupon) {
        return NumberUtils.formatDouble(coupon);
    }

    public String getPrice(double price) {
        return NumberUtils.formatDouble(price);
    }

    /**
     * Rewrites the people label from the listener's current passengerNum, so the label follows the
     * match condition rather than any locally held count.
     */
    public void initAttachData() {
        tvPeopleNums.setText(onConfirmTripListener.getMatchCondition().passengerNum + "人乘坐");
    }


    /**
     * Splits the codes and shows one tab per code found. For example, "1#3" gives ["1","3"]: the
     * big-station and special tabs show, pool is hidden with divider1, and because pool is missing
     * while big-station and special exist, the car type becomes 3. Null or empty input returns
     * early and keeps the previous tab state.
     */
    public void setBusinessType(String businessType) {
        if (TextUtils.isEmpty(businessType)) {
            return;
        }
        types = businessType.split("#");
        // Reset so that a repeated call with a new code list does not keep an earlier true.
        isBigCarpool = false;
        for (String string : types) {
            if (string.equals("1")) {
                isBigCarpool = true;
            }
        }
        if (isBigCarpool) {
            mBigCarpoolLayout.setVisibility(View.VISIBLE);
        } else {
            mBigCarpoolLayout.setVisibility(View.GONE);
            // divider1 is hidden when either the big-station or the pool tab is missing; it can
            // also be hidden by the pool check below.
            viewDivider1.setVisibility(GONE);
        }
        boolean isPool = false;
        for (String string : types) {
            if (string.equals("2")) {
                isPool = true;
            }
        }
        if (isPool) {
            mCarpoolLayout.setVisibility(View.VISIBLE);
        } else {
            mCarpoolLayout.setVisibility(View.GONE);
            viewDivider1.setVisibility(GONE);
        }
        boolean isSpecial = false;
        for (String string : types) {
            if (string.equals("3")) {
                isSpecial = true;
            }
        }
        if (isSpecial) {
            mSpecialLayout.setVisibility(View.VISIBLE);
        } else {
            mSpecialLayout.setVisibility(View.GONE);
            // divider2 belongs next to the special tab, so only that tab's absence hides it here.
            viewDivider2.setVisibility(GONE);
        }

        // A big-station plus special combination defaults to the special type (3), not
        // big-station.
        if (isBigCarpool && !isPool && isSpecial) {
            //只有大站点和专车  大站点 1 拼车  2  专车 3
            onConfirmTripListener.setCarType(3);
        }
        // With a single code, both dividers go and the car type is fixed to that code. Only code
        // "1" also marks big-station-only mode. Codes other than 1, 2 and 3 match none of the
        // checks, so a lone "4" hides all three tabs.
        if (types.length == 1 && types[0].equals("1")) {
            viewDivider1.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
            isOnlyBigStationCarpool = true;
            onConfirmTripListener.setCarType(1);
        }
        if (types.length == 1 && types[0].equals("2")) {
            viewDivider1.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
            onConfirmTripListener.setCarType(2);
        }
        if (types.length == 1 && types[0].equals("3")) {
            viewDivider1.setVisibility(GONE);
            viewDivider2.setVisibility(GONE);
            onConfirmTripListener.setCarType(3);
        }

    }

    /**
     * ButterKnife routes these clicks here, and initPrice also calls this method directly with a
     * tab view to re-render the panel after prices arrive.
     */
    @OnClick({R.id.layout_item_big_station, R.id.layout_item_pool, R.id.iv_back, R.id.relayout_price_big_station, R.id.relayout_discount_coupon, R.id.view_big_station, R.id.relayout_price_pool, R.id.relayout_price_tailored, R.id.iv_type_big_station, R.id.btn_check_station, R.id.relayout_go_time, R.id.layout_item_tailored, R.id.iv_location, R.id.relayout_people_nums, R.id.tv_choicestation_callcar})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                onConfirmTripListener.location();
                break;
            case R.id.iv_type_big_station:
                showTips();
                break;
            // Tapping the big-station tab or its dimming overlay both select the big-station type.
            case R.id.layout_item_big_station:
            case R.id.view_big_station:
                onConfirmTripListener.toOriginalStationState(1);
                // The listener is told the new state before the tabs are restyled;
                // setBigStationType reads the car type back from the listener.
                setBigStationType();
                // On the first selection only, the state flips to the alighting station. With
                // recommendation enabled this happens in every mode; without it, only in
                // big-station-only mode. setTvChoiceStationOrCallCar already ran inside
                // setBigStationType, so it runs again here to show the flipped state.
                if (App.getInstance().isEnableRecommendStation()) {
                    //可以推荐上车点
                    if (isFirst) {
                        isFirst = false;
                        //默认选中第一个 上车
                        currSelectedOffBigStaion = !currSelectedOffBigStaion;
                        setTvChoiceStationOrCallCar();
                    }
                } else {
                    if (isOnlyBigStationCarpool) {
                        if (isFirst) {
                            isFirst = false;
                            //默认选中第一个 上车
                            currSelectedOffBigStaion = !currSelectedOffBigStaion;
                            setTvChoiceStationOrCallCar();
                        }
                    }
                }
                break;
            case R.id.layout_item_pool:
                onConfirmTripListener.toOriginalStationState(2);
                setPoolStationType();
                break;
            case R.id.layout_item_tailored:
                onConfirmTripListener.toOriginalStationState(3);
                setTailored();
                break;
            case R.id.iv_back:
                //返回上车点的状态
                currSelectedOffBigStaion = false;
                onConfirmTripListener.toOriginalStationState(1);
                ivBack.setVisibility(View.GONE);
                setTvChoiceStationOrCallCar();
                break;
            case R.id.relayout_discount_coupon:
                // Coupon selection needs a logged-in user; otherwise the listener is asked to log
                // in and nothing else happens.
                if (!Actions.isLogin()) {
                    onConfirmTripListener.toLogin();
                    return;
                }
                onConfirmTripListener.selectCoupon();
                break;
            case R.id.relayout_price_big_station:
                // A non-empty tip means one end has no station, so the fare page is not opened.
                if (!TextUtils.isEmpty(tipsForBigStation)) {
                    //附近无站点时不可查看车费说明
                    return;
                }
                if (priceRes == null) return;
                // orderType is the car type minus one, so types 1, 2 and 3 become 0, 1 and 2.
                // mCheckOperation must already be set by setCheckOperation or setCarTypeView,
                // because its name is read here.
                goAppBrowseAct(priceRes.getSysStationPrice().getFinalPrice(), priceRes.getSysStationPrice().getFixedPrice(), priceRes.getSysStationPrice().getCouponReducePrice(), mCheckOperation.getSysName(), priceRes.getSysStationPrice().getUsableCouponCount(), onConfirmTripListener.getCarType() - 1, onConfirmTripListener.getMatchCondition().passengerNum);
                break;
            case R.id.relayout_price_pool:
                if (priceRes == null) return;
                // Same as the big-station case, but uses the pool price block and the pool name.
                goAppBrowseAct(priceRes.getPoiStationPrice().getFinalPrice(), priceRes.getPoiStationPrice().getFixedPrice(), priceRes.getPoiStationPrice().getCouponReducePrice(), mCheckOperation.getPoiName(), priceRes.getPoiStationPrice().getUsableCouponCount(), onConfirmTripListener.getCarType() - 1, onConfirmTripListener.getMatchCondition().passengerNum);
                break;
            case R.id.relayout_price_tailored:
                if (priceRes == null) return;
                // Same as the big-station case, but uses the shuttle price block and the special
                // name.
                goAppBrowseAct(priceRes.getShuttlePrice().getFinalPrice(), priceRes.getShuttlePrice().getFixedPrice(), priceRes.getShuttlePrice().getCouponReducePrice(), mCheckOperation.getSpecialName(), priceRes.getShuttlePrice().getUsableCouponCount(), onConfirmTripListener.getCarType() - 1, onConfirmTripListener.getMatchCondition().passengerNum);
                break;
            case R.id.tv_choicestation_callcar:
                //如果选择大站点 针对上下车类型
                if (onConfirmTripListener.getCarType() == 1) {
                    if (!currSelectedOffBigStaion) {
                        //选择上车点
                        currSelectedOffBigStaion = !currSelectedOffBigStaion;
                        setTvChoiceStationOrCallCar();
                        return;
                    }
                }
                //直接走
                doCall();
                break;
            case R.id.relayout_go_time:
                showSelectAppointTime();
                break;
            case R.id.relayout_people_nums:
                showCountPickDialog();
                break;
            case R.id.btn_check_station:
                // Opens the image of the station last named by setTvTipsStation; mStation is null
                // if that method has not run.
                StationImageActivity.launch(mContext, mStation);
                break;
            default:
                break;
        }
    }

    /**
     * Renders the panel with the tailored tab selected. Its title grows to 18 dp and its price to
     * 20, the other two shrink, the unselected tabs get a white overlay at 0.45 alpha, only the
     * tailored price row stays clickable and its underline turns red. It also hides the station
     * tips and collapses the people-count row.
     */
    private void setTailored() {
        setTvChoiceStationOrCallCar();
        if (priceRes != null) {
            // A zero reduction shows the number of usable coupons; a non-zero one shows the amount
            // deducted. With no price yet, the row shows that no coupon is available.
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                setTvDiscountCoupon(priceRes.getShuttlePrice().getUsableCouponCount());
            } else {
                setCouponView(priceRes.getShuttlePrice().getCouponReducePrice());
            }
        } else {
            setTvDiscountCoupon(0);
        }
        // Only divider2 is restyled in this branch; divider1 keeps whatever background the last
        // render gave it.
        viewDivider2.setBackgroundResource(R.drawable.smallbus_item_divider_right_left);
        //定制车
        tvTypeBigStation.setEnabled(false);
        viewBigStation.setVisibility(VISIBLE);
        viewBigStation.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewBigStation.setAlpha(0.45f);
        viewPool.setVisibility(View.VISIBLE);
        viewPool.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewPool.setAlpha(0.45f);
        viewTailored.setVisibility(GONE);

        tvTypeBigStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeBigStation.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));
        // An unselected big-station tab shows its price in black, or the no-station tip in gray.
        if (TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            // Shows "-" until initPrice supplies a price response.
            String priceSysStation = "-";
            if (priceRes != null) {
                priceSysStation = getPrice(priceRes.getSysStationPrice().getFinalPrice());
            }
            SpanUtils span = new SpanUtils(mContext)
                    .append("  一口价 ")
                    .setFontSize(9, true)
                    .append(priceSysStation)
                    .setFontSize(18, true)
                    .append(" 元")
                    .setFontSize(9, true);
            tvBigStationFixedPrice.setText(span.create());
        } else {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            tvBigStationFixedPrice.setText(tipsForBigStation);
        }
        // Hidden first and decided again further down, so the later block sets the final
        // visibility.
        tvBigStationCoupon.setVisibility(GONE);

        tvTypePool.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypePool.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));
        String priceSmall = "-";
        if (priceRes != null) {
            priceSmall = getPrice(priceRes.getPoiStationPrice().getFinalPrice());
        }
        SpanUtils spanPool = new SpanUtils(mContext)
                .append("  一口价 ")
                .setFontSize(9, true)
                .append(priceSmall)
                .setFontSize(18, true)
                .append(" 元")
                .setFontSize(9, true);
        tvPricePool.setText(spanPool.create());

        // The tailored tab is the selected one, so its title gets the larger size and no padding.
        tvTypeTailored.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTypeTailored.setPadding(0, 0, 0, 0);
        String priceTailored = "-";
        if (priceRes != null) {
            priceTailored = getPrice(priceRes.getShuttlePrice().getFinalPrice());
        }
        SpanUtils spanTailored = new SpanUtils(mContext)
                .append("  一口价 ")
                .setFontSize(10, true)
                .append(priceTailored)
                .setFontSize(20, true)
                .append(" 元")
                .setFontSize(10, true);
        tvPriceTailored.setText(spanTailored.create());

        // The coupon line appears only for a non-zero reduction; with no prices it stays hidden.
        if (priceRes != null) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                tvTailoredCoupon.setVisibility(GONE);
            } else {
                tvTailoredCoupon.setVisibility(View.VISIBLE);
                SpanUtils spanTailoredCoupon = new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(10, true)
                        .append(getPrice(priceRes.getShuttlePrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(10, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(10, true);
                tvTailoredCoupon.setText(spanTailoredCoupon.create());
            }
        } else {
            tvTailoredCoupon.setVisibility(GONE);
        }
        // The big-station coupon line can show only when both ends have stations, a price is known
        // and its reduction is non-zero.
        if (TextUtils.isEmpty(tipsForBigStation)) {
            if (priceRes != null) {
                if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                    tvBigStationCoupon.setVisibility(GONE);
                } else {
                    tvBigStationCoupon.setVisibility(View.VISIBLE);
                    SpanUtils spanBigCoupon = new SpanUtils(mContext)
                            .append("券已抵")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(9, true)
                            .append(getPrice(priceRes.getSysStationPrice().getCouponReducePrice()))
                            .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                            .setFontSize(9, true)
                            .append("元")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(9, true);
                    tvBigStationCoupon.setText(spanBigCoupon.create());
                }
            } else {
                tvBigStationCoupon.setVisibility(GONE);
            }
        } else {
            tvBigStationCoupon.setVisibility(GONE);
        }

        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0) {
                tvPoolCoupon.setVisibility(GONE);
            } else {
                tvPoolCoupon.setVisibility(View.VISIBLE);
                SpanUtils spanPoolCoupon = new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true)
                        .append(String.valueOf(priceRes.getPoiStationPrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true);
                tvPoolCoupon.setText(spanPoolCoupon.create());
            }
        } else {
            tvPoolCoupon.setVisibility(GONE);
        }
        // New params replace any earlier rules, so the arrow is placed right of the tailored price
        // with a 10 dp top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_price_tailored);
        params.setMargins(0, AndroidUtils.dp2px(mContext, 10), 0, 0);
        ivTailoredArrows.setLayoutParams(params);

        // Exactly one of the three price arrows stays visible: the one for the selected tab.
        ivTailoredArrows.setVisibility(View.VISIBLE);
        ivBigStationArrows.setVisibility(View.GONE);
        ivPoolArrows.setVisibility(View.GONE);

        //设置点击效果
        relayoutPricePool.setClickable(false);
        relayoutPriceTailored.setClickable(true);
        relayoutPriceBigStation.setClickable(false);
        viewBottomRedBigStation.setVisibility(View.GONE);
        viewBottomGrayBigStation.setVisibility(View.VISIBLE);
        viewBottomRedPool.setVisibility(View.GONE);
        viewBottomGrayPool.setVisibility(View.VISIBLE);
        viewBottomRedTailored.setVisibility(View.VISIBLE);
        viewBottomGrayTailored.setVisibility(View.GONE);
        //不可以推荐上车点
        mTipView.setVisibility(View.GONE);
        viewLine.setVisibility(View.GONE);
        // The station tips slide out over 50 dp, and the people-count row collapses using the
        // width from init.
        AnimationUtil.disappear(mLayoutStationTips, AndroidUtils.dp2px(App.Instance(), 50));
        AnimationUtil.disappearByWidth(relayoutPeopleNums, mLayoutPeopleNumWidth);
    }

    /**
     * Builds the fare-detail page address as H5_HOST + URL + query and opens it in the in-app
     * browser. For example, finalPrice 12.5 and fixedPrice 15.0 produce
     * "?finalPrice=12.5&fixedPrice=15.0". The coupon amount is added only when positive; city and
     * coordinates come from the listener at call time.
     */
    public void goAppBrowseAct(double finalPrice, double fixedPrice, double couponReducePrice, String carpoolName, int usableCouponCount, int orderType, int passengerNum) {
        // The ride type is "1" only in big-station-only mode; every other mode reports "2".
        String carpoolType = isOnlyBigStationCarpool ? "1" : "2";
        StringBuilder builder = new StringBuilder();
        builder.append(SmallBusUrl.H5_HOST).append(URL).append("?")
                .append("finalPrice=").append(finalPrice)
                .append("&fixedPrice=").append(fixedPrice);
        // A zero or negative reduction leaves the parameter out entirely.
        if (couponReducePrice > 0)
            builder.append("&couponReducePrice=").append(getCouponPrice(couponReducePrice));
        builder.append("&carpoolName=").append(carpoolName)
                .append("&usableCouponCount=").append(usableCouponCount)
                .append("&orderType=").append(orderType)
                .append("&passengerNum=").append(passengerNum)
                .append("&cityId=").append(onConfirmTripListener.getCity().cityId)
                .append("&rideType=").append(carpoolType);
        // Coordinates and passenger split are read from the current match condition, so they
        // reflect the latest choices in the people dialog.
        builder.append("&startLat=").append(onConfirmTripListener.getMatchCondition().startLat1)
                .append("&startLng=").append(onConfirmTripListener.getMatchCondition().startLng1)
                .append("&adultNum=").append(onConfirmTripListener.getMatchCondition().adultNum)
                .append("&childrenNum=").append(onConfirmTripListener.getMatchCondition().childrenNum);
        Log.d("ConfirmTripView","goAppBrowseAct: "+builder.toString());
        AppBrowseActivity.launch(mContext, "车费说明", builder.toString());
    }

    /**
     * Relative page path, appended right after SmallBusUrl.H5_HOST.
     */
    String URL = "uplus-h5/uplus-detail-of-fee.html";

    /**
     * Matching is left wholly to the listener; this view only triggers it.
     */
    private void doCall() {
        onConfirmTripListener.matchCar();
    }

    /**
     * 选择大站点乘车
     */
    private void setBigStationType() {
        // Of the three render methods, only this one enables the big-station title.
        tvTypeBigStation.setEnabled(true);
        setTvChoiceStationOrCallCar();
        if (priceRes != null) {
            if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                setTvDiscountCoupon(priceRes.getSysStationPrice().getUsableCouponCount());
            } else {
                setCouponView(priceRes.getSysStationPrice().getCouponReducePrice());
            }
        } else {
            setTvDiscountCoupon(0);
        }
        // Both dividers use the left_right background when big-station is selected; pool and
        // tailored flip one of them.
        viewDivider1.setBackgroundResource(R.drawable.smallbus_item_divider_left_right);
        viewDivider2.setBackgroundResource(R.drawable.smallbus_item_divider_left_right);
        viewBigStation.setVisibility(GONE);
        viewPool.setVisibility(View.VISIBLE);
        viewPool.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewPool.setAlpha(0.45f);
        viewTailored.setVisibility(View.VISIBLE);
        viewTailored.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewTailored.setAlpha(0.45f);

        // The selected tab gets an 18 dp title and no padding; the unselected ones get 14 dp with
        // 2 dp padding.
        tvTypeBigStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTypeBigStation.setPadding(0, 0, 0, 0);
        // In big-station-only mode the title is replaced by a fixed label and the info icon is
        // hidden. setCarTypeView writes the same title, so whichever of the two runs last decides
        // the text.
        if (isOnlyBigStationCarpool) {
            tvTypeBigStation.setText("站点拼车");
            ivTypeBigStation.setVisibility(View.GONE);
        }
        // The arrow is re-anchored beside the big-station price with a 10 dp top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_big_station_fixed_price);
        params.setMargins(0, AndroidUtils.dp2px(mContext, 10), 0, 0);
        ivBigStationArrows.setLayoutParams(params);

        ivBigStationArrows.setVisibility(View.VISIBLE);
        ivPoolArrows.setVisibility(View.GONE);
        ivTailoredArrows.setVisibility(View.GONE);
        // The price, its coupon line and the arrow appear only when both ends have stations;
        // otherwise the gray tip replaces the price and the arrow is hidden.
        if (TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            String priceSysStation = "-";
            // This branch repeats the "-" default already set one line up, so the text stays "-"
            // until prices arrive.
            if (priceRes == null) {
                priceSysStation = "-";
            } else {
                priceSysStation = getPrice(priceRes.getSysStationPrice().getFinalPrice());
            }
            SpanUtils span = new SpanUtils(mContext)
                    .append("  一口价 ")
                    .setFontSize(10, true)
                    .append(priceSysStation)
                    .setFontSize(20, true)
                    .append(" 元")
                    .setFontSize(10, true);
            tvBigStationFixedPrice.setText(span.create());
            if (priceRes != null) {
                if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                    tvBigStationCoupon.setVisibility(GONE);
                } else {
                    tvBigStationCoupon.setVisibility(View.VISIBLE);
                    SpanUtils spanBigCoupon = new SpanUtils(mContext)
                            .append("券已抵")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(10, true)
                            .append(getPrice(priceRes.getSysStationPrice().getCouponReducePrice()))
                            .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                            .setFontSize(10, true)
                            .append("元")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(10, true);
                    tvBigStationCoupon.setText(spanBigCoupon.create());
                }
            } else {
                tvBigStationCoupon.setVisibility(GONE);
            }
            ivBigStationArrows.setVisibility(View.VISIBLE);
        } else {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            tvBigStationFixedPrice.setText(tipsForBigStation);
            ivBigStationArrows.setVisibility(View.GONE);
        }
        // The pool coupon line is shown only for a non-zero reduction.
        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0) {
                tvPoolCoupon.setVisibility(GONE);
            } else {
                tvPoolCoupon.setVisibility(View.VISIBLE);
                SpanUtils spanPoolCoupon = new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true)
                        .append(String.valueOf(priceRes.getPoiStationPrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true);
                tvPoolCoupon.setText(spanPoolCoupon.create());
            }
        } else {
            tvPoolCoupon.setVisibility(GONE);
        }
        // The tailored coupon line follows the same rule, with its amount formatted through
        // getCouponPrice.
        if (priceRes != null) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                tvTailoredCoupon.setVisibility(GONE);
            } else {
                tvTailoredCoupon.setVisibility(View.VISIBLE);
                SpanUtils spanTailoredCoupon = new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true)
                        .append(getCouponPrice(priceRes.getShuttlePrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true);
                tvTailoredCoupon.setText(spanTailoredCoupon.create());
            }
        } else {
            tvTailoredCoupon.setVisibility(GONE);
        }

        // Pool is unselected here, so it gets the smaller title and the 9/18 dp price sizes.
        tvTypePool.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypePool.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));
        String pricePool = "-";
        if (priceRes != null) {
            pricePool = getPrice(priceRes.getPoiStationPrice().getFinalPrice());
        }
        SpanUtils spanPool = new SpanUtils(mContext)
                .append("  一口价 ")
                .setFontSize(9, true)
                .append(pricePool)
                .setFontSize(18, true)
                .append(" 元")
                .setFontSize(9, true);
        tvPricePool.setText(spanPool.create());

        tvTypeTailored.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeTailored.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));
        String priceTailored = "-";
        if (priceRes != null) {
            priceTailored = getPrice(priceRes.getShuttlePrice().getFinalPrice());
        }
        SpanUtils spanTailored = new SpanUtils(mContext)
                .append("  一口价 ")
                .setFontSize(9, true)
                .append(priceTailored)
                .setFontSize(18, true)
                .append(" 元")
                .setFontSize(9, true);
        tvPriceTailored.setText(spanTailored.create());
        //设置点击效果
        relayoutPricePool.setClickable(false);
        relayoutPriceTailored.setClickable(false);
        relayoutPriceBigStation.setClickable(true);
        viewBottomRedBigStation.setVisibility(View.VISIBLE);
        viewBottomGrayBigStation.setVisibility(View.GONE);
        viewBottomRedPool.setVisibility(View.GONE);
        viewBottomGrayPool.setVisibility(View.VISIBLE);
        viewBottomRedTailored.setVisibility(View.GONE);
        viewBottomGrayTailored.setVisibility(View.VISIBLE);

        // The recommendation tip needs both the app setting and stations at both ends.
        if (App.getInstance().isEnableRecommendStation()) {
            if (TextUtils.isEmpty(tipsForBigStation)) {
                //可以推荐上车点 显示  否则隐藏
                mTipView.setVisibility(View.VISIBLE);
            } else {
                mTipView.setVisibility(View.GONE);
            }
        } else {
            mTipView.setVisibility(View.GONE);
        }

        // The divider line is shown only in the big-station render; the other two hide it.
        viewLine.setVisibility(View.VISIBLE);
        // The people row is shown only when coming back from a hidden state, such as after the
        // tailored render, so the width animation is not replayed on every render. It is skipped
        // when the width is 0.
        if (relayoutPeopleNums.getVisibility() != View.VISIBLE) {
            relayoutPeopleNums.setVisibility(View.VISIBLE);
            if (mLayoutPeopleNumWidth > 0) {
                AnimationUtil.showByWidth(relayoutPeopleNums, mLayoutPeopleNumWidth);
            }
        }
    }

    /**
     * Renders the panel with the pool tab selected: pool gets the large title and price, the
     * others are dimmed, only the pool price row is clickable and its underline turns red. It also
     * hides the station tips and recommendation tip and restores the people row.
     */
    public void setPoolStationType() {
        setTvChoiceStationOrCallCar();
        // The coupon row reflects the pool price: the deducted amount when non-zero, otherwise the
        // usable coupon count.
        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0) {
                setTvDiscountCoupon(priceRes.getPoiStationPrice().getUsableCouponCount());
            } else {
                setCouponView(priceRes.getPoiStationPrice().getCouponReducePrice());
            }
        } else {
            setTvDiscountCoupon(0);
        }
        tvTypeBigStation.setEnabled(false);
        // Pool in the middle flips divider1 to right_left and keeps divider2 as left_right.
        viewDivider1.setBackgroundResource(R.drawable.smallbus_item_divider_right_left);
        viewDivider2.setBackgroundResource(R.drawable.smallbus_item_divider_left_right);
        viewBigStation.setVisibility(VISIBLE);
        viewBigStation.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewBigStation.setAlpha(0.45f);
        viewPool.setVisibility(GONE);
        viewTailored.setVisibility(View.VISIBLE);
        viewTailored.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        viewTailored.setAlpha(0.45f);
        tvTypeBigStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeBigStation.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));

        tvTypePool.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        tvTypePool.setPadding(0, 0, 0, 0);
        String priceSmall = "-";
        if (priceRes != null) {
            priceSmall = getPrice(priceRes.getPoiStationPrice().getFinalPrice());
        }
        SpanUtils spanPool = new SpanUtils(mContext)
                .append("  一口价 ")
                .setFontSize(10, true)
                .append(priceSmall)
                .setFontSize(20, true)
                .append(" 元")
                .setFontSize(10, true);
        tvPricePool.setText(spanPool.create());

        // The unselected big-station tab shows its smaller price, or the gray tip when a station
        // is missing.
        if (TextUtils.isEmpty(tipsForBigStation)) {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.text_primary_black));
            String priceSysStation = "-";
            if (priceRes != null) {
                priceSysStation = getPrice(priceRes.getSysStationPrice().getFinalPrice());
            }
            SpanUtils span = new SpanUtils(mContext)
                    .append("  一口价 ")
                    .setFontSize(9, true)
                    .append(priceSysStation)
                    .setFontSize(18, true)
                    .append(" 元")
                    .setFontSize(9, true);
            tvBigStationFixedPrice.setText(span.create());
        } else {
            tvBigStationFixedPrice.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
            tvBigStationFixedPrice.setText(tipsForBigStation);
        }
        // Hidden here and decided again by the later station block.
        tvBigStationCoupon.setVisibility(GONE);

        // The coupon line on the selected pool tab uses the larger 10 dp size.
        if (priceRes != null) {
            if (priceRes.getPoiStationPrice().getCouponReducePrice() == 0) {
                tvPoolCoupon.setVisibility(GONE);
            } else {
                tvPoolCoupon.setVisibility(View.VISIBLE);
                SpanUtils spanPoolCoupon = new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(10, true)
                        .append(String.valueOf(priceRes.getPoiStationPrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(10, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(10, true);
                tvPoolCoupon.setText(spanPoolCoupon.create());
            }
        } else {
            tvPoolCoupon.setVisibility(GONE);
        }
        if (priceRes != null) {
            if (priceRes.getShuttlePrice().getCouponReducePrice() == 0) {
                tvTailoredCoupon.setVisibility(GONE);
            } else {
                tvTailoredCoupon.setVisibility(View.VISIBLE);
                SpanUtils spanTailoredCoupon = new SpanUtils(mContext)
                        .append("券已抵")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true)
                        .append(getPrice(priceRes.getShuttlePrice().getCouponReducePrice()))
                        .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                        .setFontSize(9, true)
                        .append("元")
                        .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                        .setFontSize(9, true);
                tvTailoredCoupon.setText(spanTailoredCoupon.create());
            }
        } else {
            tvTailoredCoupon.setVisibility(GONE);
        }

        // Same rule as elsewhere: the big-station coupon line needs stations at both ends and a
        // non-zero reduction.
        if (TextUtils.isEmpty(tipsForBigStation)) {
            if (priceRes != null) {
                if (priceRes.getSysStationPrice().getCouponReducePrice() == 0) {
                    tvBigStationCoupon.setVisibility(GONE);
                } else {
                    tvBigStationCoupon.setVisibility(View.VISIBLE);
                    SpanUtils spanBigCoupon = new SpanUtils(mContext)
                            .append("券已抵")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(9, true)
                            .append(getPrice(priceRes.getSysStationPrice().getCouponReducePrice()))
                            .setForegroundColor(mContext.getResources().getColor(R.color.red_FF5C32))
                            .setFontSize(9, true)
                            .append("元")
                            .setForegroundColor(mContext.getResources().getColor(R.color.gray_999999))
                            .setFontSize(9, true);
                    tvBigStationCoupon.setText(spanBigCoupon.create());
                }
            } else {
                tvBigStationCoupon.setVisibility(GONE);
            }
        } else {
            tvBigStationCoupon.setVisibility(GONE);
        }
        tvTypeTailored.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tvTypeTailored.setPadding(0, AndroidUtils.dp2px(mContext, 2), 0, AndroidUtils.dp2px(mContext, 2));
        String priceTailored = "-";
        if (priceRes != null) {
            priceTailored = getPrice(priceRes.getShuttlePrice().getFinalPrice());
        }
        SpanUtils spanTailored = new SpanUtils(mContext)
                .append("  一口价 ")
                .setFontSize(9, true)
                .append(priceTailored)
                .setFontSize(18, true)
                .append(" 元")
                .setFontSize(9, true);
        tvPriceTailored.setText(spanTailored.create());
        // The arrow is re-anchored beside the pool price with a 10 dp top margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.tv_price_pool);
        params.setMargins(0, AndroidUtils.dp2px(mContext, 10), 0, 0);
        ivPoolArrows.setLayoutParams(params);

        ivPoolArrows.setVisibility(View.VISIBLE);
        ivBigStationArrows.setVisibility(View.GONE);
        ivTailoredArrows.setVisibility(View.GONE);
        //设置点击效果
        relayoutPricePool.setClickable(true);
        relayoutPriceTailored.setClickable(false);
        relayoutPriceBigStation.setClickable(false);
        viewBottomRedBigStation.setVisibility(View.GONE);
        viewBottomGrayBigStation.setVisibility(View.VISIBLE);
        viewBottomRedPool.setVisibility(View.VISIBLE);
        viewBottomGrayPool.setVisibility(View.GONE);
        viewBottomRedTailored.setVisibility(View.GONE);
        viewBottomGrayTailored.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.GONE);
        // The station tips slide out over 50 dp, as in the tailored render.
        AnimationUtil.disappear(mLayoutStationTips, AndroidUtils.dp2px(App.Instance(), 50));
        mTipView.setVisibility(GONE);

        // The row comes back only if it was hidden, and the animation runs only when the width is
        // positive.
        if (relayoutPeopleNums.getVisibility() != View.VISIBLE) {
            relayoutPeopleNums.setVisibility(View.VISIBLE);
            if (mLayoutPeopleNumWidth > 0) {
                AnimationUtil.showByWidth(relayoutPeopleNums, mLayoutPeopleNumWidth);
            }
        }
    }

    /**
     * Filled in init from times; not read anywhere in this class.
     */
    List<String> listTimes;

    /**
     * 设置出发时间的显示
     */
    public void setAppointTimeView(int type, OperationTimePick pick) {
        mOperationTimePick = pick;
        if (type == 1) {
            tvChoiceTime.setText("现在出发");
            onConfirmTripListener.setOrderType(1);
        } else {
            if (pick != null) {
                String startT = pick.startTime;
                String endT = pick.endTime;
                String date = TimeUtil.getFormatDate(pick.startDate);
                tvChoiceTime.setText(date + " " + startT + " - " + endT);
            } else {
                tvChoiceTime.setText("预约时间");
            }
            onConfirmTripListener.setOrderType(2);
        }
        onConfirmTripListener.setAppointTime(pick);
    }

    /**
     * Contract with the host screen. The host owns the car type (1 big-station, 2 pool, 3
     * special), the match condition, station choices and navigation; this view only reads and
     * forwards them.
     */
    public interface OnConfirmTripListener {
        OperationCity getCity();//获取城市信息
        void selectCoupon();//选择优惠劵

        void matchCar();//去匹配车

        void location();//定位

        Station selectedOnBigStation();//选择上车大站点

        Station selectedOffBigStation();//下车大站点

        /**
         * Receives the same 1/2/3 codes as the tabs; the big-station paths also send 1 to return
         * to the boarding state.
         */
        void toOriginalStationState(int state);//回到原来状态

        void setAppointTime(OperationTimePick pick);//设置预约时间

        void setOrderType(int type);//设置时间类型

        MatchCondition getMatchCondition();//获取用户选择条件

        void changePeopleNums(PeopleCount peopleCount);//改变乘车人数

        void toLogin();//跳转登录

        /**
         * Takes the same 1/2/3 codes; setBusinessType calls it when the business mix decides a
         * default.
         */
        void setCarType(int carType);

        int getCarType();//获取选择车辆类型

        /**
         * Called after the user confirms a passenger count in the dialog.
         */
        void setUserHadSelected(boolean isSelected);//设置是否手动选择过类型

        void setIsOnStation(boolean isOnStation);

        void toOffStationState();//切换下车站状态
    }

    /**
     * 选择大站点上下车 tab文字提示
     *
     * @param isOnStation
     */
    public void setTvTipsStation(boolean isOnStation) {
        if (mLayoutStationTips.getVisibility() == GONE) {
            AnimationUtil.show(mLayoutStationTips, AndroidUtils.dp2px(App.Instance(), 50));
        }
        if (isOnStation) {
            tvTipsStation.setText(new SpanUtils(mContext).append("请到 ").append(onConfirmTripListener.selectedOnBigStation().stationName).setForegroundColor(getResources().getColor(R.color.blue_26BC12)).append(" 上车").create());
            mStation = onConfirmTripListener.selectedOnBigStation();
        } else {
            tvTipsStation.setText(new SpanUtils(mContext).append("请到 ").append(onConfirmTripListener.selectedOffBigStation().stationName).setForegroundColor(getResources().getColor(R.color.red_FF5C32)).append(" 下车").create());
            mStation = onConfirmTripListener.selectedOffBigStation();
        }
        // The size is set after the text so it applies to the whole new span.
        tvTipsStation.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    }

    /**
     * Applies the optional remote logo and name to each tab. A null config block, or an empty
     * image or name, leaves the layout's default for that part. The operation is stored even when
     * null, and later clicks read it.
     */
    public void setCarTypeView(CheckOperation checkOperation) {
        this.mCheckOperation = checkOperation;
        if (checkOperation != null) {

            CarTypeConfig sysConfig = checkOperation.sysStaionConfig;
            if (sysConfig != null) {
                //大站点展示logo，选车方式
                //若图片不为空  则加载图片
                if (!TextUtils.isEmpty(sysConfig.imageUrl)) {
                    // The bundled selected-state drawable is passed along with the remote image
                    // address.
                    ImageLoader.loadImage(ivCarBigStation, R.drawable.ic_big_station_selected, sysConfig.imageUrl);
                }
                //如果文字不为空 设置文字
                if (!TextUtils.isEmpty(sysConfig.name)) {
                    tvTypeBigStation.setText(sysConfig.name);
                    // The no-station message is built from the big-station name, so it updates
                    // only when that name is non-empty.
                    mNoDescView.setText("抱歉，附近无站点，不可使用" + sysConfig.name);
                }
            }
            CarTypeConfig poiConfig = checkOperation.poiStaionConfig;
            if (poiConfig != null) {
                if (!TextUtils.isEmpty(poiConfig.imageUrl)) {
                    ImageLoader.loadImage(ivCarPool, R.drawable.ic_pool_selected, poiConfig.imageUrl);
                }
                if (!TextUtils.isEmpty(poiConfig.name)) {
                    tvTypePool.setText(poiConfig.name);
                }
            }
            CarTypeConfig specialConfig = checkOperation.specialStaionConfig;
            if (specialConfig != null) {
                if (!TextUtils.isEmpty(specialConfig.imageUrl)) {
                    ImageLoader.loadImage(ivCarTailored, R.drawable.ic_tailored_selected, specialConfig.imageUrl);
                }
                if (!TextUtils.isEmpty(specialConfig.name)) {
                    tvTypeTailored.setText(specialConfig.name);
                }
            }
        }
    }

    /**
     * 显示乘车时间选择
     */
    public void showSelectAppointTime() {
        SmallBusOperationTime time = new SmallBusOperationTime();
        time.startTime = mCheckOperation.startOperationTime;
        time.endTime = mCheckOperation.endOperationTime;
        time.type = onConfirmTripListener.getMatchCondition().orderAppointment;
        SmallBusAppointTimePickDialog pickDialog = new SmallBusAppointTimePickDialog(mContext, time, mOperationTimePick, 2);
        pickDialog.setOnTimeListener(new OnOperationTimeListener() {
            @Override
            public void onTime(OperationTimePick timePick) {
                setAppointTimeView(timePick.type, timePick);
            }
        });
        pickDialog.show();
    }

    /**
     * 选择乘车人数
     */
    private void showCountPickDialog() {
        ClientCountPickDialog pickDialog = new ClientCountPickDialog(mContext, mCheckOperation.getPassengerNum(), onConfirmTripListener.getMatchCondition().adultNum, onConfirmTripListener.getMatchCondition().childrenNum, true, mCheckOperation.childrenBuyTicket);
        pickDialog.setListener(new ClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(PeopleCount count) {
                tvPeopleNums.setText(count.getTotalCount() + "人乘坐");
                onConfirmTripListener.changePeopleNums(count);
                onConfirmTripListener.setUserHadSelected(true);
                initAttachData();
            }
        });
        pickDialog.show();
    }

    /**
     * 显示大站点说明弹窗
     */
    public void showTips() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.module_smallbus_layout_dialog_confirm_big_station, null, false);
        CenterDialog.Builder builder = new CenterDialog.Builder(mContext);
        builder.setContentView(view).build().show();
    }


    /**
     * Sets the call button and back arrow from the car type and station state. Pool and special
     * always get an enabled "call now" button. Big-station with stations shows "choose alighting
     * station" while boarding and "call now" while alighting; in the alighting case it also tells
     * the listener. Without stations the button is disabled, and its text depends on whether the
     * destination has stations.
     */
    public void setTvChoiceStationOrCallCar() {
        //根据车型设置叫车按钮
        if (onConfirmTripListener.getCarType() == 2) {
            ivBack.setVisibility(View.GONE);
            tvChoicestationCallcar.setEnabled(true);
            tvChoicestationCallcar.setText("立即叫车");
            tvChoicestationCallcar.setSelected(true);
            return;
        } else if (onConfirmTripListener.getCarType() == 3) {
            ivBack.setVisibility(View.GONE);
            tvChoicestationCallcar.setEnabled(true);
            tvChoicestationCallcar.setText("立即叫车");
            tvChoicestationCallcar.setSelected(true);
            return;
        }

        //大站点
        if (TextUtils.isEmpty(tipsForBigStation)) {
            //可以选择站点
            tvChoicestationCallcar.setSelected(true);
            tvChoicestationCallcar.setEnabled(true);
            // In the alighting state the back arrow appears unless the mode is big-station-only,
            // and the recommendation setting below overrides it to hidden.
            if (currSelectedOffBigStaion) {
                //现在是下车状态
                if (!isOnlyBigStationCarpool) {
                    ivBack.setVisibility(View.VISIBLE);
                }
                if (App.getInstance().isEnableRecommendStation()) {
                    ivBack.setVisibility(View.GONE);
                }
                // Each time this branch renders, the listener is switched to the alighting
                // station.
                onConfirmTripListener.toOffStationState();
                onConfirmTripListener.setIsOnStation(false);
                tvChoicestationCallcar.setText("立即叫车");
            } else {
                //上车状态
                ivBack.setVisibility(View.GONE);
                tvChoicestationCallcar.setText("选择下车站点");
            }

        } else {
            //不可选择站点
            ivBack.setVisibility(View.GONE);
            tvChoicestationCallcar.setSelected(false);
            tvChoicestationCallcar.setEnabled(false);
            // This branch runs only when tipsForBigStation is non-empty, which
            // getDefaultSelectedTab sets together with offStationBeanList.
            if (offStationBeanList.isHasStations()) {
                //下车可选择大站点 上车不可选择大站点
                tvChoicestationCallcar.setText("选择下车站点");
            } else {
                tvChoicestationCallcar.setText("立即叫车");
            }
        }
    }

    /**
     * Station availability at the start and destination, set by getDefaultSelectedTab.
     */
    SmallBusStationBean onStationBeanList;
    SmallBusStationBean offStationBeanList;

    /**
     * Zero coupons shows a gray "none available" note; any other count shows the count with its
     * unit in the main color. The row is enabled in both cases, so tapping it still leads to the
     * coupon or login flow.
     */
    public void setTvDiscountCoupon(int couponCount) {
        if (couponCount == 0) {
            relayoutDiscountCoupon.setEnabled(true);
            SpanUtils span = new SpanUtils(mContext)
                    .append("优惠券  ")
                    .setFontSize(13, true)
                    .append("无可用")
                    .setFontSize(12, true)
                    .setForegroundColor(getResources().getColor(R.color.gray_adadad));
            tvDiscountCoupon.setText(span.create());
        } else {
            relayoutDiscountCoupon.setEnabled(true);
            SpanUtils span = new SpanUtils(mContext)
                    .append("优惠券  ")
                    .setFontSize(13, true)
                    .append(couponCount + "张")
                    .setFontSize(12, true)
                    .setForegroundColor(getResources().getColor(R.color.main_color_normal));
            tvDiscountCoupon.setText(span.create());
        }
    }

    /**
     * Null until initPrice runs; every render shows "-" prices and hides coupon lines while it is
     * null, and the price-detail clicks return early.
     */
    ConfirmBusPriceBean priceRes;

    /**
     * A zero amount returns early and keeps the row's previous text, so callers show the coupon
     * count instead in that case. A non-zero amount is shown as "- " plus the formatted amount
     * plus the currency unit.
     */
    public void setCouponView(double realCouponPrice) {
        if (realCouponPrice == 0) {
            return;
        }
        relayoutDiscountCoupon.setEnabled(true);
        SpanUtils span = new SpanUtils(mContext)
                .append("优惠券  ")
                .setFontSize(13, true)
                .append("- " + getPrice(realCouponPrice) + "元")
                .setFontSize(12, true)
                .setForegroundColor(getResources().getColor(R.color.main_color_normal));
        tvDiscountCoupon.setText(span.create());
    }

    /**
     * Stores the prices, then replays a tab click for the listener's current car type: 1 goes to
     * big-station, 3 to tailored, and any other value to pool. Going through onViewClicked also
     * notifies the listener and may use up the one-time switch to the alighting state.
     */
    public void initPrice(ConfirmBusPriceBean res) {
        priceRes = res;
        //判断是站点、定制专车还是拼车
        if (onConfirmTripListener.getCarType() == 1) {
            onViewClicked(layoutItemBigStation);
        } else if (onConfirmTripListener.getCarType() == 3) {
            //定制专车
            onViewClicked(layoutItemTailored);
        } else {
            onViewClicked(layoutItemPool);
        }
        // Runs after the render, so the button ends up selected even where
        // setTvChoiceStationOrCallCar had deselected it for a missing station.
        tvChoicestationCallcar.setSelected(true);
        // Refreshes the passenger label from the match condition after the render.
        initAttachData();
    }

    /**
     * 设置为无拼车的样式
     */
    public void setLayoutNoCarpool() {
        mLayoutNoCarpool.setVisibility(View.VISIBLE);
        mLayoutNormal.setVisibility(View.GONE);
    }

    /**
     * 设置为正常展示的样式
     */
    public void setLayoutNormal() {
        mLayoutNoCarpool.setVisibility(View.GONE);
        mLayoutNormal.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the operation used by the dialogs and fare clicks, and shows the departure-time row
     * only when appointments are supported. The operation must be non-null.
     */
    public void setCheckOperation(CheckOperation operation) {
        this.mCheckOperation = operation;
        if (operation.isSupportAppointment()) {
            relayoutGoTime.setVisibility(VISIBLE);
        } else {
            //不支持预约
            relayoutGoTime.setVisibility(GONE);
        }
    }
}
