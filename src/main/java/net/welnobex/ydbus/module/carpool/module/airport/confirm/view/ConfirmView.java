/*
 * Shows the airport carpool confirmation panel: the boarding and drop-off stations, vehicle info,
 * passenger count, distance and time, and the price lines. A confirm tap becomes a CarPoolBody
 * that opens the carpooling screen. Each constructor ends in init(Context), which inflates the
 * layout and wires the click handlers. The host must then call init(activity, presenter,
 * condition) before any click or setter that reads mActivity or mCondition. That
 * CarpoolConfirmCondition is shared with the host, and this view writes the passenger count and
 * the built body back into it. setOffStation decides which price placeholders to show and whether
 * confirming is enabled.
 */
package net.welnobex.ydbus.module.carpool.module.airport.confirm.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.dialog.CenterDialog;
import com.mdroid.lib.core.view.viewpager.AutoScrollViewPager;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.carpool.base.UrlConstant;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarDescribe;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarPoolCostDetail;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.airport.carpooling.CarpoolingActivity;
import net.welnobex.ydbus.module.carpool.module.airport.confirm.CarpoolConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.airport.confirm.CarpoolConfirmCondition;
import net.welnobex.ydbus.module.carpool.module.airport.confirm.CarpoolConfirmContract;
import net.welnobex.ydbus.module.carpool.module.airport.confirm.ImageAdapter;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.dialog.AirportClientCountPickDialog;
import net.welnobex.ydbus.module.carpool.network.airport.body.CarPoolBody;
import net.welnobex.ydbus.module.carpool.utils.Actions;
import net.welnobex.ydbus.module.carpool.utils.NumberUtils;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;
import net.welnobex.ydbus.module.user.login.LoginActivity;

/**
 * 拼车 - 呼叫拼车
 */
public class ConfirmView extends FrameLayout {
    /**
     * Set only by the public init(activity, presenter, condition); login, web pages, mode
     * switching and screen launching all go through it.
     */
    private CarpoolConfirmActivity mActivity;
    private CarpoolConfirmContract.ICarpoolConfirmPresenter mPresenter;
    /*乘客人数*/
    private TextView mClientCountView;
    /*显示选人点击*/
    public FrameLayout mBtnClient;
    /*距离，费用*/
    private TextView mDistanceCostView;
    /*原价，折后价*/
    private TextView mNetPriceView, mPriceView;
    /*上车点*/
    private TextView mOnStationView;
    /*下车点*/
    private TextView mOffStationView;
    /*车辆信息*/
    private TextView tvCarDesc;
    /* 乘车须知*/
    private TextView mBtnProtocol;
    /*拼车专车view*/
    private LottieAnimationView ivPc;
    private LottieAnimationView ivZc;
    /*确定*/
    private TextView tvConfirm;
    /*车牌*/
    private TextView tvCarName;
    /*底部提示语*/
    private TextView tvBottomTips;
    /*搜索的下车位置是否在运营范围内的 提示*/
    private TextView tvSearchOffStationWarning;
    /**
     * Public so the host can reach it; its enabled state, set in setOffStation, decides whether
     * confirming is possible.
     */
    public RelativeLayout mConfirmLayout;
    private ImageView ivBus;
    /**
     * Shared with the host; this view writes passengerNum, adultNum and body into it, and reads
     * carpoolMode, offStation and maxPassengerNum from it.
     */
    private CarpoolConfirmCondition mCondition;
    private Context mContext;
    /**
     * Optional outside listener, told the new count after a pick from the count dialog.
     */
    private AirportClientCountPickDialog.OnCountListener mListener;
    /*车辆信息*/
    private CarDescribe mCar;
    /*费用规则详情*/
    private CarPoolCostDetail costDetailRes;
    /*上车点*/
    private ServiceArea onStation;
    /*下车点*/
    private Station offStation;

    /**
     * Chains through the two-argument constructor to the three-argument one, so every construction
     * path reaches init(Context).
     */
    public ConfirmView(@NonNull Context context) {
        this(context, null);
    }


    /**
     * Returns without doing anything unless the condition, its carpoolInfo and a non-empty
     * onStationServiceInfoBo list all exist. The first entry of that list is the boarding point.
     * The drop-off values are read from mCondition.offStation with no null check, so it must
     * already be set.
     */
    private void confirmCalling() {
        if (mCondition == null) {
            return;
        }
        if (mCondition.carpoolInfo == null) {
            return;
        }
        if (mCondition.carpoolInfo.onStationServiceInfoBo == null) {
            return;
        }
        if (ValidateUtils.isEmptyList(mCondition.carpoolInfo.onStationServiceInfoBo)) {
            return;
        }
        CarPoolBody body = new CarPoolBody();
        body.airportStationId = mCondition.carpoolInfo.onStationServiceInfoBo.get(0).stationId;
        body.carpoolType = mCondition.carpoolType;
        body.passengerNum = mCondition.passengerNum;
        // The start time is the current wall-clock time in milliseconds, so the ride is requested
        // for now.
        body.startTime = System.currentTimeMillis();
        body.startPointLat = mCondition.carpoolInfo.onStationServiceInfoBo.get(0).latitude;
        body.startPointLng = mCondition.carpoolInfo.onStationServiceInfoBo.get(0).longitude;
        body.startPointName = mCondition.carpoolInfo.onStationServiceInfoBo.get(0).stationName;
        body.endPointLat = mCondition.offStation.lat;
        body.endPointLng = mCondition.offStation.lng;
        body.endPointName = mCondition.offStation.stationName;
        body.offAreaId = mCondition.carpoolInfo.areaId;
        body.cityId = mCondition.offStation.cityId;
        body.carpoolMode = mCondition.carpoolMode;
        // Stores the request in the shared condition so the host can see exactly what was sent.
        mCondition.body = body;
        /*从确认页到拼车中页*/
        CarpoolingActivity.launch(mActivity, body);
        // Finishing after the launch keeps this screen out of the back stack; calling
        // overridePendingTransition right after finish applies these animations to that
        // transition.
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.slide_in_right_activity, R.anim.fade_out_center);
    }

    public ConfirmView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfirmView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout with this FrameLayout as its parent, which is why the findViewById calls
     * that follow find the children here. It then attaches every click handler.
     */
    private void init(Context context) {
        this.mContext = context;
        inflate(context, R.layout.module_airport_view_confirm, this);
        mClientCountView = findViewById(R.id.tv_carpool_client);
        mBtnClient = findViewById(R.id.btn_carpool_client);
        mDistanceCostView = findViewById(R.id.tv_carpool_distance_cost);
        mPriceView = findViewById(R.id.tv_carpool_price);
        mNetPriceView = findViewById(R.id.tv_carpool_net_price);
        mOnStationView = findViewById(R.id.tv_search_on_station);
        mOffStationView = findViewById(R.id.tv_search_off_station);
        tvCarDesc = findViewById(R.id.tv_car_desc);
        mBtnProtocol = findViewById(R.id.btn_carpool_protocol);
        ivPc = findViewById(R.id.iv_pc);
        ivZc = findViewById(R.id.iv_zc);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCarName = findViewById(R.id.tv_car_name);
        tvBottomTips = findViewById(R.id.tv_bottom_tips);
        tvSearchOffStationWarning = findViewById(R.id.tv_search_off_station_warning);
        mConfirmLayout = findViewById(R.id.layout_confirm);
        ivBus = findViewById(R.id.iv_bus);
        /*显示大图*/
        findViewById(R.id.bus_layout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCar == null) {
                    return;
                }
                if (ValidateUtils.isEmptyList(mCar.carImgUrls)) {
                    return;
                }
                // Only the first image URL is passed (subList(0, 1)), so the dialog shows a single
                // page even when the car has several images.
                showImageDialog(mCar.carImgUrls.subList(0, 1), 0);
            }
        });
        mConfirmLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user is sent to login with request code 1000, and the confirm is
                // not retried here afterwards.
                if (Actions.isLogin()) {
                    confirmCalling();
                } else {
                    LoginActivity.launch4Login(mActivity, 1000);
                }
            }
        });
        // throttleFirst lets only the first tap through in each 1000 ms window, so rapid taps open
        // a single dialog. Delivery happens on the main thread because the handler builds a
        // dialog.
        RxView.clicks(mBtnClient).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) {
                        showCountPickDialog();
                    }
                });
        mBtnProtocol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Actions.goWeb(mActivity, "乘车须知", UrlConstant.H5_CARPOOL_NOTICE);
            }
        });
        // ivPc and ivZc act as one toggle. Tapping ivPc switches to mode 0 and shows ivZc in its
        // place, so the icon on screen is always the mode the user can switch to. The tips and the
        // confirm text follow the mode.
        ivPc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.setCarpoolMode(0);
                ivZc.setVisibility(View.VISIBLE);
                ivPc.setVisibility(View.GONE);
                tvBottomTips.setText("先拼成 后支付");
                tvConfirm.setText("呼叫拼车");
            }
        });
        ivZc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.setCarpoolMode(1);
                ivZc.setVisibility(View.GONE);
                ivPc.setVisibility(View.VISIBLE);
                tvBottomTips.setText("点对点直达 无需绕路");
                tvConfirm.setText("呼叫专车");
            }
        });
        // Opens the fee detail page only when a cost detail is present. This matches the ">"
        // marker that setPrice and setSpecialPrice append under the same condition.
        mPriceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (costDetailRes != null) {
                    Actions.goWeb(mActivity, "价格明细", UrlConstant.H5_CARPOOL_FEE_DETAIL + costDetailRes.getUrlParams());
                }
            }
        });

    }

    /**
     * 选人
     */
    private void showCountPickDialog() {
        // A maximum of 0 means there is nothing to pick, so no dialog is shown. mCondition must be
        // non-null here.
        if (mCondition.maxPassengerNum == 0) {
            return;
        }
        AirportClientCountPickDialog dialog = new AirportClientCountPickDialog(mActivity,
                mCondition.passengerNum, mCondition.maxPassengerNum);
        dialog.setListener(new AirportClientCountPickDialog.OnCountListener() {
            @Override
            public void onCountListener(int count) {
                // The condition and the label are updated before the outside listener runs, so
                // that listener already sees the new count.
                mCondition.passengerNum = count;
                setClientCount(count);
                if (mListener != null) {
                    mListener.onCountListener(count);
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds a centred dialog with an image pager at curIndex. Auto-scroll is stopped so the user
     * pages by hand.
     */
    private void showImageDialog(List<String> images, int curIndex) {
        DialogPlus plus = new CenterDialog.Builder(mContext)
                .setContentView(R.layout.module_airport_dialog_bus_image)
                .build()
                .getDialog();
        AutoScrollViewPager viewPager = (AutoScrollViewPager) plus.findViewById(R.id.view_pager);
        plus.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (plus.isShowing()) {
                    plus.dismiss();
                }
            }
        });
        viewPager.setAdapter(new ImageAdapter(mContext, images));
        viewPager.setCurrentItem(curIndex);
        viewPager.stopAutoScroll();
        if (!plus.isShowing()) {
            plus.show();
        }
    }

    /**
     * Must be called before any user interaction; the click handlers and several setters use these
     * fields without null checks.
     */
    public void init(CarpoolConfirmActivity activity,
                     CarpoolConfirmContract.ICarpoolConfirmPresenter presenter, CarpoolConfirmCondition condition) {
        mActivity = activity;
        mPresenter = presenter;
        mCondition = condition;
    }


    /**
     * A null car is ignored and the previous one is kept. A blank name or description leaves the
     * earlier text in place. The image is loaded through the application context, so the load is
     * not tied to this view's host.
     */
    public void setCar(CarDescribe car) {
        if (car == null) {
            return;
        }
        mCar = car;
        if (ValidateUtils.isNotEmptyText(car.carDescribe)) {
            tvCarDesc.setText(car.carDescribe);
        }
        if (ValidateUtils.isNotEmptyText(car.carName)) {
            tvCarName.setText(car.carName);
        }
        if (ValidateUtils.isNotEmptyList(car.carImgUrls)) {
            Glide.with(App.Instance()).load(car.carImgUrls.get(0)).into(ivBus);
        }

    }

    /**
     * Every passenger is counted as an adult: passengerNum and adultNum get the same value.
     */
    public void setClientCount(int peopleCount) {
        mCondition.passengerNum = peopleCount;
        mCondition.adultNum = peopleCount;
        mClientCountView.setText(peopleCount + "人乘坐");
    }

    /**
     * Passing null disables the price tap at once, but the ">" marker changes only when setPrice
     * or setSpecialPrice runs again.
     */
    public void setCostDetail(CarPoolCostDetail costDetailRes) {
        this.costDetailRes = costDetailRes;
    }


    /**
     * Example: distance 12.5 and time 30 give "全程12.5公里,预计30分钟到达". The blue span runs from 2 to
     * length("全程12.5") = 6, which covers "12.5". A whole-number distance is printed with its
     * decimal, as in "12.0".
     */
    public void setDistanceAndCost(double distance, int time) {
        StringBuilder builder = new StringBuilder();
        if (distance > 0) {
            builder.append("全程" + distance + "公里");
        }
        if (time > 0) {
            if (distance > 0) {
                builder.append(",");
            }
            builder.append("预计" + time + "分钟到达");
        }
        SpannableString spannableString = new SpannableString(builder.toString());
        if (distance > 0) {
            spannableString.setSpan(new ForegroundColorSpan(0xff1b6fff),
                    2,
                    ("全程" + distance).length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (time > 0) {
            if (distance > 0) {
                // The time span starts at length("全程12.5公里,预计") = 11 and ends at 13, covering
                // "30". The offsets are rebuilt from the same pieces that were appended, so they
                // stay aligned with the text.
                spannableString.setSpan(new ForegroundColorSpan(0xff1b6fff),
                        ("全程" + distance + "公里,预计").length(),
                        ("全程" + distance + "公里,预计" + time).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // With no distance the text starts "预计", so the digits of the time begin at index
                // 2.
                spannableString.setSpan(new ForegroundColorSpan(0xff1b6fff),
                        2,
                        ("预计" + time).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The text is empty only when both distance and time are ≤ 0, which is the out-of-area
        // case passed in by setOffStation.
        if (ValidateUtils.isNotEmptyText(builder.toString())) {
            mDistanceCostView.setText(spannableString);
        } else {
            mDistanceCostView.setText("不在运营范围");

        }


    }

    /*隐藏原价*/
    public void setEmptyNetPrice() {
        // Hides the original-price line and clears it, so any later setOriginalPrice call has to
        // make it visible again.
        mNetPriceView.setVisibility(GONE);
        mNetPriceView.setText("");
    }

    public void setListener(AirportClientCountPickDialog.OnCountListener listener) {
        mListener = listener;
    }

    /*计算结果为0/未运营的时候*/
    public void setNotInOperationPrice(double v) {
        StringBuilder builder = new StringBuilder();
        builder.append("拼车特惠：")
                .append("-")
                .append(" 元");
        SpannableString spannableString = new SpannableString(builder.toString());
        // Index 5 is just past the five-character label "拼车特惠：", so the range 5–6 colours and
        // strikes only the "-" placeholder.
        spannableString.setSpan(new ForegroundColorSpan(0xffff5c32),
                5,
                6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置删除线
        spannableString.setSpan(new StrikethroughSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setStrikeThruText(true);
            }
        }, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceView.setText(spannableString);
    }

    /**
     * The station is read with no null check. Inside the operating area the warning is made
     * INVISIBLE, which keeps its layout space, and confirming is enabled only during operating
     * time.
     */
    public void setOffStation(Station station) {
        offStation = station;
        mOffStationView.setText(station.stationName);
        if (station.inOperationArea) {
            tvSearchOffStationWarning.setVisibility(INVISIBLE);
            if (!station.duringOperationTime) {
                mConfirmLayout.setEnabled(false);
            } else {
                mConfirmLayout.setEnabled(true);
            }
        } else {
            // Outside the area the distance, the cost detail and the price lines are reset to
            // placeholders for the current mode, and confirming is disabled.
            tvSearchOffStationWarning.setVisibility(VISIBLE);
            tvSearchOffStationWarning.setText("（不在营运范围内）");
            setDistanceAndCost(0, 0);
            setCostDetail(null);
            if (mCondition.carpoolMode == 0) {
                setNotInOperationPrice(0);
                // In carpool mode with a single passenger the original-price line is hidden.
                // Otherwise it shows a struck-out "-".
                if (mCondition.passengerNum == 1) {
                    setEmptyNetPrice();
                } else {
                    setOriginalNotOperationPrice(0);
                }
            }
            if (mCondition.carpoolMode == 1) {
                setSpecialNotInOperationPrice(0);
                setOriginalNotOperationPrice(0);
            }


            mConfirmLayout.setEnabled(false);
        }
    }

    /**
     * Shows only the first start station; startStationList must be non-empty when onStation is
     * non-null.
     */
    public void setOnStation(ServiceArea onStation) {
        this.onStation = onStation;
        if (onStation != null) {
            mOnStationView.setText(onStation.startStationList.get(0).startStationName);
        }
    }

    /*原价：-
     * */
    public void setOriginalNotOperationPrice(double value) {
        // Makes the line visible and strikes through the whole "原价：- 元" text, from 0 to its full
        // length.
        mNetPriceView.setVisibility(VISIBLE);
        NumberUtils.formatDouble(value);
        StringBuilder builder = new StringBuilder();
        builder.append("原价：");
        builder.append("-");
        builder.append(" 元");
        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new StrikethroughSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setStrikeThruText(true);
            }
        }, 0, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNetPriceView.setText(spannableString);
    }

    public void setOriginalPrice(double value) {
        mNetPriceView.setVisibility(VISIBLE);
        // The value is formatted by NumberUtils, and the whole "原价：… 元" line is struck through to
        // mark it as the pre-discount price.
        String originalPrice = NumberUtils.formatDouble(value);
        StringBuilder builder = new StringBuilder();
        builder.append("原价：");
        builder.append(originalPrice);
        builder.append(" 元");
        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new StrikethroughSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setStrikeThruText(true);
            }
        }, 0, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mNetPriceView.setText(spannableString);
    }

    /*拼车特惠的价格*/
    public void setPrice(double price) {
        /*拼车*/
        String showPrice = NumberUtils.formatDouble(price);
        StringBuilder builder = new StringBuilder();
        builder.append("拼车特惠：");
        builder.append(showPrice);
        builder.append(" 元 ");
        if (costDetailRes != null) {
            builder.append(">");
        }
        SpannableString spannableString = new SpannableString(builder.toString());
        // The label "拼车特惠：" is five characters long, so the price starts at index 5. For example,
        // a formatted "35.5" is coloured over 5–9.
        spannableString.setSpan(new ForegroundColorSpan(0xffff5c32),
                5,
                showPrice.length() + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The same range is enlarged to 24; the true argument makes the size density-independent.
        spannableString.setSpan(new AbsoluteSizeSpan(24, true),
                5,
                showPrice.length() + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceView.setText(spannableString);
    }

    public void setSpecialNotInOperationPrice(double v) {
        StringBuilder builder = new StringBuilder();
        builder.append("专车特惠：")
                .append("-")
                .append(" 元");
        SpannableString spannableString = new SpannableString(builder.toString());
        // The label "专车特惠：" is also five characters, so the range 5–6 again covers just the "-"
        // placeholder.
        spannableString.setSpan(new ForegroundColorSpan(0xffff5c32),
                5,
                6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置删除线
        spannableString.setSpan(new StrikethroughSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setStrikeThruText(true);
            }
        }, 5, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceView.setText(spannableString);
    }

    public void setSpecialPrice(double price) {
        // Same layout as setPrice under the private-car label: the price begins at index 5 and
        // gets the colour and size spans, and ">" appears only when a cost detail exists.
        String showPrice = NumberUtils.formatDouble(price);
        StringBuilder builder = new StringBuilder();
        builder.append("专车特惠：");
        builder.append(showPrice);
        builder.append(" 元 ");
        if (costDetailRes != null) {
            builder.append(">");
        }
        SpannableString spannableString = new SpannableString(builder.toString());
        spannableString.setSpan(new ForegroundColorSpan(0xffff5c32),
                5,
                showPrice.length() + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(24, true),
                5,
                showPrice.length() + 5,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPriceView.setText(spannableString);
    }
}
