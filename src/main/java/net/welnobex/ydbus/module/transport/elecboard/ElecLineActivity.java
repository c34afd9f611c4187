/*
 * Shows one bus line's stops and live arrivals for a chosen stop, as an electronic stop board with
 * reminder, favorite, direction-switch and navigation actions. The intent extra is read in
 * onPostCreate and line info is requested from the presenter; onLineStaticInfoLoad then either
 * starts one location fix or picks a stop at once. In both cases setBusStationAdapterData marks
 * the stop and asks for real-time data. The presenter answers through the ElecLineView callbacks,
 * which update the list adapter and redraw the arrival panel. Shared fields hold the selected
 * stop, direction, last bus list and reminder index, so every callback and click reads the latest
 * selection.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.elecboardentity.Traffic;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.model.entity.RouteNode;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bus.event.ConfirmRemindEvent;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.carpool.utils.NaviUtil;
import net.welnobex.ydbus.module.transport.elecboard.adapter.ELecLineAdapter;
import net.welnobex.ydbus.module.transport.elecboard.adapter.RemindStationOptionsAdapter;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecLinePresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecLineView;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.DimensionUtils;
import net.welnobex.ydbus.utils.ValidateUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * @description 电子站牌路线
 */
@Deprecated
public class ElecLineActivity extends BaseMvpActivity<ElecLinePresenter> implements ElecLineView {
    /**
     * Intent key for the serialized BusLineDetail that onPostCreate reads to get the line id and
     * direction.
     */
    public static final String BUS_LINE_DETAIL = "bus_line_detail";
    /**
     * Intent flag; when true, the chosen stop and transfer markers come from the route plan held
     * by App instead of only the user's position.
     */
    public static final String FROM_ROUTE_DESIGN = "from_route_design";
    private static final String TAG = "ElecLineActivity";
    @BindView(R.id.elec_line_tv_map)
    TextView mTvMap;
    @BindView(R.id.elec_line_tv_ride)
    TextView mTvRide;
    @BindView(R.id.elec_line_tv_refresh)
    TextView mTvRefresh;
    @BindView(R.id.elec_line_tv_switch)
    TextView mTvSwitch;
    @BindView(R.id.elec_button_container)
    LinearLayout mElecButtonContainer;
    @BindView(R.id.elec_line_station_list)
    RecyclerView mStationList;
    @BindView(R.id.elec_line_real_time_bus_container)
    LinearLayout mRealTimeBusContainer;
    @BindView(R.id.elec_line_tv_fare)
    TextView mTvFare;
    @BindView(R.id.elec_line_tv_station)
    TextView mTvStation;
    @BindView(R.id.elec_line_iv_favorite_type)
    ImageView mIvFavoriteType;
    private LinearLayoutManager mLayoutManager;
    private ELecLineAdapter mLineAdapter;
    private BusLineDetail mBusLineDetail;
    private List<BusStation> mBusStations;
    private List<RealTimeBus> mRealTimeBuses;
    private String mLineId;
    private String mDirection;
    /**
     * Height of the station list in pixels, measured once on first use; -1 means not yet measured.
     */
    private int mStationListHeight = -1;
    private BusStation currentSelectStation;
    /**
     * False shows the full panel with up to three buses; true shows the simple panel with only the
     * nearest bus. Clicking the panel flips it.
     */
    private boolean currentIsSimple = false;
    private Drawable mYellowAlarm;
    private Dialog mRemindOptionDialog;
    //当前提醒的站点索引
    private int currentRemindIndex = -1;

    //已经设置的提醒站数
    private int mRemindStationNum = 0;
    /**
     * Index in the reminder option grid picked in the dialog; reset to 0 each time the dialog
     * opens.
     */
    private int currentSelectOption = 0;
    /**
     * Position of the selected stop in mBusStations; the dialog and addStationRemind use it as the
     * reminder stop.
     */
    private int currentSelectIndex = 0;
    /**
     * Last good location fix, or null until one arrives; a failed fix never clears an earlier
     * value.
     */
    private LatLng mLatLng;
    private AMapLocationClient mLocationClient;
    /**
     * Handle to the pending delivery of a location result, kept so a newer result or onDestroy can
     * cancel it.
     */
    private Disposable mSubscribe;
    /**
     * Handles one location result, then shuts location down, so each startLocation gives at most
     * one stop selection.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // Drops any earlier result still queued so only the newest fix picks the stop.
            if (mSubscribe != null && !mSubscribe.isDisposed()) {
                mSubscribe.dispose();
            }
            // Moves the result onto the scheduler built from the activity's handler, so the views
            // and lists are touched there.
            mSubscribe = Observable.just(aMapLocation)
                    .observeOn(PausedHandlerScheduler.from(getHandler()))
                    .subscribe(new Consumer<AMapLocation>() {
                        @Override
                        public void accept(AMapLocation bdLocation) throws Exception {
                            double latitude = -1;
                            double longitude = -1;

                            // A nonzero error code means no usable position; the -1 pair below
                            // then leaves mLatLng as it was.
                            if (bdLocation.getErrorCode() != 0) {
                                latitude = -1.0;
                                longitude = -1.0;
                            } else {
                                latitude = bdLocation.getLatitude();
                                longitude = bdLocation.getLongitude();
                            }

                            if (latitude != -1 && longitude != -1) {
                                mLatLng = new LatLng(latitude, longitude);
                            }

                            // Stations arrive with the line info; without them there is nothing to
                            // pick, but location is still stopped below.
                            if (ValidateUtils.isNotEmptyList(mBusStations)) {
                                // With mLatLng still null, this falls back to a stop matched by
                                // name, or else to index 0.
                                int index = getMinDistanceStationIndex(mLatLng);
                                setBusStationAdapterData(index);
                            }

                            // Stopping and unregistering makes this a one-shot fix;
                            // onLineStaticInfoLoad registers the listener again before the next
                            // startLocation.
                            AMapLocationOptionFactory.detach(mLocationClient);
                            mLocationClient.stopLocation();
                            mLocationClient.unRegisterLocationListener(mLocationListener);

                        }
                    });

        }
    };

    /**
     * Makes the stop at index the current one: marks it in the adapter, requests its live buses,
     * scrolls to it and saves it as the line's waiting stop. Callers must pass an index inside
     * mBusStations.
     */
    private void setBusStationAdapterData(int index) {
        BusStation busStation = mBusStations.get(index);
        busStation.isSelected = true;
        mLineAdapter.setBusStations(mBusStations, index, mDirection);
        // Transfer markers are only drawn when the page was opened from a route plan.
        if (getIntent().getBooleanExtra(FROM_ROUTE_DESIGN, false)) {
            setAdapterTransfromInfo();
        }

        //第一次获取到公交实时信息
        getPresenter().loadRealTimeInfo(busStation, mLineId, mDirection, false, false);

        //移动到中间位置
        if (mStationListHeight == -1) {
            // Measured from the laid-out bounds; if the list has no layout yet this gives 0 and
            // stays cached.
            mStationListHeight = mStationList.getBottom() - mStationList.getTop();
        }
        // The offset is half the list height, so the stop sits near the middle; for an 800 px list
        // the row is placed 400 px below the top.
        mLayoutManager.scrollToPositionWithOffset(index, mStationListHeight / 2);
        //设置默认提醒站点

        currentSelectStation = mBusStations.get(index);
        currentSelectIndex = index;
        //添加保存记录数
        mBusLineDetail.lineId = mLineId;
        // The record saved below takes its line and direction from the fields, which the switch
        // button may have changed since the extra was read.
        mBusLineDetail.direction = mDirection;
        //每次进来都要存一遍数据库，防止出现BusLineDetail由上个activity传入时
        //而没有设置固定站点逻辑的情况
        mBusLineDetail.favoriteType = BusLineModel.getsInstance().getFavoriteType(mBusLineDetail);
        mBusLineDetail.waitStationName = currentSelectStation.stationName;
        mBusLineDetail.waitStation = currentSelectStation;
        BusLineModel.getsInstance().saveAddLineOpenTimes(mBusLineDetail);
    }

    /**
     * Presenter callback with the stop index that has a reminder and the number of stops set, or
     * -1 when there is none.
     */
    @Override
    public void onHasSetRemindStationLoad(int currentSelectIndex, int remindStationNum) {
        currentRemindIndex = currentSelectIndex;
        // The adapter exists from onCreate, so this is skipped only if the callback comes before
        // initView.
        if (mLineAdapter != null) {
            mLineAdapter.setRemindIndex(currentSelectIndex, remindStationNum);
            this.mRemindStationNum = remindStationNum;
        }
    }

    /**
     * Clears the reminder mark in the list and redraws the panel; the new panel starts with its
     * default alarm icon because currentRemindIndex is now -1.
     */
    @Override
    public void onDeleteRemindSuccess() {
        mLineAdapter.setRemindIndex(-1, mRemindStationNum);
        currentRemindIndex = -1;

        // Redraws in whichever mode the user last chose, using the cached buses, so nothing is
        // fetched again.
        if (currentIsSimple) {
            setSimpleRealTimeContent(mRealTimeBuses);
        } else {
            setCompleteRealTimeContent(mRealTimeBuses);
        }
    }

    /**
     * Caches the buses so panel toggles, reminder changes and deletes can redraw without a new
     * request.
     */
    @Override
    public void onCanWaitRealBusHandled(List<RealTimeBus> liveBuses) {
        mRealTimeBuses = liveBuses;
        if (currentIsSimple) {
            setSimpleRealTimeContent(liveBuses);
        } else {
            setCompleteRealTimeContent(liveBuses);
        }
    }

    @Override
    @NonNull
    public ElecLinePresenter createPresenter() {
        // The presenter gets the lifecycle provider and handler so its requests follow this
        // activity's lifecycle and post results on its thread.
        return new ElecLinePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_line);
        ButterKnife.bind(this);
        // The location client must exist before line info can arrive, since onLineStaticInfoLoad
        // starts it.
        setupLocationClient();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Dismissing first keeps a dialog window from outliving the activity.
        if (mRemindOptionDialog != null && mRemindOptionDialog.isShowing()) {
            mRemindOptionDialog.dismiss();
        }

        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        super.onDestroy();
        // Unregister, stop, then destroy, and null the field so no later code uses a released
        // client.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }

    /**
     * An EventBus event handled the same way as a successful reminder delete.
     */
    @Subscribe
    public void onRemindConfirmEvent(ConfirmRemindEvent event) {
        onDeleteRemindSuccess();
    }

    @Override
    public void onRemindSetSucess(int currentSelectIndex) {
        currentRemindIndex = currentSelectIndex;

        if (currentIsSimple) {
            setSimpleRealTimeContent(mRealTimeBuses);
        } else {
            setCompleteRealTimeContent(mRealTimeBuses);
        }
        mLineAdapter.setRemindIndex(currentRemindIndex, mRemindStationNum);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Handled in the base class before the favorite state is refreshed.
        requestLocationWithCheck();
        //每次进入页面都要刷新当前是否有保存记录
        getPresenter().refreshFavoriteType(mBusLineDetail, false, false);

    }

    /**
     * Builds a 1 px wide, 38.4 dp tall gray line, centered vertically, placed between bus items in
     * the full panel.
     */
    private View getHoriDivider() {
        View divider = new View(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                1,
                DimensionUtils.dip2px(this, 38.4f));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        divider.setLayoutParams(layoutParams);

        divider.setBackgroundColor(getResources().getColor(R.color.new_divider_gray));

        return divider;
    }

    /**
     * Picks the stop to select. A stop whose name equals currentSelectStation wins first, which
     * keeps the same stop after a direction switch or a route-plan start point. Otherwise it is
     * the stop nearest latLng, or 0 when there is no location.
     */
    private int getMinDistanceStationIndex(LatLng latLng) {
        int minDistanceIndex = 0;
        int selectIndex = -1;
        if (currentSelectStation != null) {
            for (int i = 0; i < mBusStations.size(); i++) {
                // The first name match wins; stops are compared only by stationName.
                if (mBusStations.get(i).stationName.equals(currentSelectStation.stationName)) {
                    selectIndex = i;
                    break;
                }
            }
        }
        if (selectIndex == -1) {
            if (latLng == null) return minDistanceIndex;

            // -1 means no distance yet, so the first stop is always taken as the starting best.
            double distance = -1;
            for (int i = 0; i < mBusStations.size(); i++) {
                BusStation busStation = mBusStations.get(i);
                double n = NaviUtil.getDistance(busStation.lat, busStation.lng,
                        latLng.latitude, latLng.longitude);

                // Only a strictly larger distance is skipped, so ties go to the later stop.
                // Distances 300, 120, 120, 500 give index 2.
                if (n > distance && distance > -1) {
                    continue;
                }
                minDistanceIndex = i;
                distance = n;
            }
            return minDistanceIndex;
        }

        return selectIndex;
    }

    /**
     * Builds one row of the full panel for a bus. pos 0 is the nearest bus and is drawn in orange;
     * later rows use gray and black.
     */
    private View getRealTimeItem(RealTimeBus realTimeBus, LinearLayout parent, int pos) {
        View view =  LayoutInflater.from(this)
                .inflate(R.layout.content_complete_real_time_item, parent, false);
        TextView tvTime = (TextView) view.findViewById(R.id.elec_line_simple_tv_time);
        TextView tvDistance = (TextView) view.findViewById(R.id.elec_line_simple_tv_distance);

        // Zero stops away means the bus is at the stop, so only the arrived text is shown.
        if (realTimeBus.distanceStations == 0) {
            tvTime.setText(R.string.has_arrive);
            tvTime.setTextSize(18f);
            tvTime.setTextColor(getResources().getColor(R.color.text_orange_dark));

            tvDistance.setVisibility(View.GONE);
        } else {
            // Seconds are turned into whole minutes rounded down, with at least 1. 45 s gives 1,
            // and 150 s gives 2.
            int time = realTimeBus.distanceTime / 60;
            if (time == 0) {
                time = 1;
            }
            //当前最近一班车surface_00
            tvTime.setTextColor(getResources().getColor(R.color.text_orange_dark));
            tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.4f);

            String timeStr = getString(R.string.minutes_args, time);
            SpannableString spannableString = new SpannableString(timeStr);
            // Shrinks only the final character of the minutes text to 0.28 of its size.
            spannableString.setSpan(new RelativeSizeSpan(0.28f), spannableString.length() - 1,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (pos != 0) {
                // For later buses, all but the last character is gray and the last is black.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_gray)),
                        0, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black)),
                        spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvTime.setText(spannableString);

            StringBuilder builder = new StringBuilder();
            // One stop away uses a fixed phrase; any other count is put into the count template.
            if (realTimeBus.distanceStations == 1) {
                String text = getString(R.string.will_arrive_in_time);
                builder.append(text);
            } else {
                String text = getString(R.string.dis_by_station_count, realTimeBus.distanceStations);
                builder.append(text);
            }

            builder.append("/");

            // At 1000 or more it shows kilometres with one decimal: 1530 becomes "1.5km" and 1000
            // becomes "1.0km". Less than that shows whole metres, so 850 becomes "850m".
            double calDistance = realTimeBus.distance * 1.0 / 1000;
            if (calDistance >= 1) {
                DecimalFormat decimalFormat = new DecimalFormat("#.0");
                builder.append(decimalFormat.format(calDistance));
                builder.append("km");
            } else {
                builder.append((int) realTimeBus.distance);
                builder.append("m");
            }
            tvDistance.setVisibility(View.VISIBLE);
            if (pos == 0) {
                tvDistance.setTextColor(getResources().getColor(R.color.text_orange_dark));
            } else {
                tvDistance.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            }
            tvDistance.setText(builder.toString());
        }

        return view;
    }

    /**
     * Row shown in the full panel when no live bus is reported, in the same layout as a bus row.
     */
    private View getWaitForSendItem(LinearLayout parent) {
        View view =  LayoutInflater.from(this)
                .inflate(R.layout.content_complete_real_time_item, parent, false);
        TextView tvTime = (TextView) view.findViewById(R.id.elec_line_simple_tv_time);
        TextView tvDistance = (TextView) view.findViewById(R.id.elec_line_simple_tv_distance);
        tvTime.setText(R.string.wait_for_start);
        tvTime.setTextSize(18f);
        tvTime.setTextColor(getResources().getColor(R.color.elec_station_node_blue));
        tvDistance.setVisibility(View.GONE);

        return view;
    }

    /**
     * Fills the reminder dialog: the stop name, a three-column grid of options from
     * R.array.remind_options, and confirm and cancel buttons.
     */
    private void initDialogContentView(View contentView) {
        if (currentSelectStation == null) {
            // An empty stop stands in when none is selected, so the name lookup below does not
            // dereference null.
            currentSelectStation = new BusStation();
        }

        TextView tvStation = (TextView) contentView.findViewById(R.id.dialog_remind_choose_tv_station);
        RecyclerView rvOptions = (RecyclerView) contentView.findViewById(R.id.dialog_remind_choose_rv_options);
        TextView tvConfirm = (TextView) contentView.findViewById(R.id.dialog_remind_choose_tv_confirm);
        TextView tvCancel = (TextView) contentView.findViewById(R.id.dialog_remind_choose_tv_cancel);

        tvStation.setText(currentSelectStation.stationName);
        rvOptions.setLayoutManager(new GridLayoutManager(this, 3));
        final String[] optionsStr = getResources().getStringArray(R.array.remind_options);
        RemindStationOptionsAdapter adapter = new RemindStationOptionsAdapter(optionsStr);

        adapter.setOnOptionSelectListener(new RemindStationOptionsAdapter.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(int option) {
                currentSelectOption = option;
                // The picked option is also kept as the reminder stop count that onRemindSetSucess
                // sends to the list.
                mRemindStationNum = currentSelectOption;
            }
        });

        // The adapter gets the selected index plus one; a stop at index 4 passes 5.
        adapter.setEnableRemindStation(currentSelectIndex + 1);
        adapter.setHasSetRemindIndex(currentRemindIndex);
        rvOptions.setAdapter(adapter);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemindOptionDialog != null && mRemindOptionDialog.isShowing()) {
                    mRemindOptionDialog.dismiss();
                }

                // Every option but the last adds a reminder at the selected stop; the last option
                // deletes it. With four options, 0 to 2 add and 3 deletes.
                if (currentSelectOption < optionsStr.length - 1) {
                    getPresenter().addStationRemind(mBusLineDetail.getLineIdWithDir(),
                            currentSelectOption,
                            currentSelectIndex,
                            false, false
                    );
                } else {
                    getPresenter().deleteRemind(mBusLineDetail, false, false);
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRemindOptionDialog != null && mRemindOptionDialog.isShowing()) {
                    mRemindOptionDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sets up the list, the panel toggle and the throttled buttons. throttleFirst keeps only the
     * first click in each 500 ms.
     */
    private void initView() {
        mLayoutManager = new LinearLayoutManager(this);
        mStationList.setLayoutManager(mLayoutManager);
        mLineAdapter = new ELecLineAdapter();
        mLineAdapter.setOnItemClickListener(new ELecLineAdapter.OnItemClickListener() {
            @Override
            public void onStationClick(BusStation station, int pos) {
                currentSelectStation = station;
                currentSelectIndex = pos;
                mBusLineDetail.lineId = mLineId;
                mBusLineDetail.direction = mDirection;

                mBusLineDetail.favoriteType = BusLineModel.getsInstance().getFavoriteType(mBusLineDetail);
                mBusLineDetail.waitStationName = currentSelectStation.stationName;
                mBusLineDetail.waitStation = currentSelectStation;
                BusLineModel.getsInstance().saveAddLineOpenTimes(mBusLineDetail);
                if (ValidateUtils.isNotEmptyText(mLineId) && ValidateUtils.isNotEmptyText(mDirection)) {
                    getPresenter().loadRealTimeInfo(currentSelectStation, mLineId, mDirection, false, false);
                }
            }

            @Override
            public void onStationTransformClick(RouteDesignDetail designDetail) {
                if (designDetail != null
                        && ValidateUtils.isNotEmptyText(designDetail.direction)
                        && ValidateUtils.isNotEmptyText(designDetail.lineId)) {
                    BusLineDetail busLineDetail = new BusLineDetail();
                    busLineDetail.lineId = designDetail.lineId;
                    busLineDetail.direction = designDetail.direction;
                    launchFromRouteDesign(ElecLineActivity.this, busLineDetail);
                }
            }
        });
        mStationList.setAdapter(mLineAdapter);

        //设置精简态和详细态的切换
        mRealTimeBusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentIsSimple) {
                    currentIsSimple = false;
                    setCompleteRealTimeContent(mRealTimeBuses);
                } else {
                    currentIsSimple = true;
                    setSimpleRealTimeContent(mRealTimeBuses);
                }
            }
        });

        //反向交换逻辑
        RxView.clicks(mTvSwitch).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // Flips "01" and "02"; any other value becomes "01". The stop list is then
                        // loaded again, and onLineStaticInfoLoad keeps the stop with the same name
                        // if the reverse list has one.
                        if ("01".equals(mDirection)) {
                            mDirection = "02";
                        } else {
                            mDirection = "01";
                        }

                        if (ValidateUtils.isNotEmptyText(mLineId) && ValidateUtils.isNotEmptyText(mDirection)) {
                            getPresenter().loadLineStaticInfo(mLineId, mDirection, false, false);
                        }
                    }
                });

        //刷新按钮
        RxView.clicks(mTvRefresh).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // Refresh only works once a stop is selected and the line id and direction
                        // are known.
                        if (currentSelectStation != null
                                && ValidateUtils.isNotEmptyText(mLineId)
                                && ValidateUtils.isNotEmptyText(mDirection)) {
                            getPresenter().loadRealTimeInfo(currentSelectStation, mLineId, mDirection, false, false);
                        }
                    }
                });

        //设置/取消路线常用
        RxView.clicks(mIvFavoriteType).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (mBusLineDetail == null) return;
                        DialogUitls.showChangeFavoirteDialog(ElecLineActivity.this,
                                new DialogUitls.OnTypeSelectListener() {
                                    @Override
                                    public void onTypeChange(int type) {
                                        // Types 1 to 3 each have their own selected icon; any
                                        // other value shows the plain icon.
                                        switch (type) {
                                            case 1:
                                                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite_slected);
                                                break;
                                            case 2:
                                                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite_home_selected);
                                                break;
                                            case 3:
                                                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite_office_selected);
                                                break;
                                            default:
                                                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite);
                                                break;
                                        }
                                        //设置详情页类型
                                        mBusLineDetail.favoriteType = type;
                                        //设置换乘站的waitStation
                                        if (currentSelectStation != null) {
                                            // The selected stop is stored as its name and as UTF-8
                                            // JSON bytes with the favorite.
                                            mBusLineDetail.waitStationName = currentSelectStation.stationName;
                                            try {
                                                mBusLineDetail.waitStationStr = GsonUtils.toJson(currentSelectStation).getBytes("utf-8");
                                            } catch (UnsupportedEncodingException e) {
                                            }
                                        }
                                        //由于很多进入不是获取到所有信息，可以通过loadLineStaticInfo有可能只是短暂
                                        //进入，所以没有获取到所有信息,总之不管，就是调用一次接口替换
                                        getPresenter().saveFavpriteType(mBusLineDetail, false, false);
                                    }
                                }, mBusLineDetail.favoriteType);
                    }
                });

        //地图界面轨迹
        RxView.clicks(mTvMap).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Both buttons need line info loaded; riding also needs a selected stop.
                        if (mBusLineDetail == null) return;
                        ElecLineTrailActivity.launch(ElecLineActivity.this, mBusLineDetail);
                    }
                });

        RxView.clicks(mTvRide).throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if ( mBusLineDetail== null || currentSelectStation == null) return;
                        ElecLineRideActivity.launch(ElecLineActivity.this,
                                mBusLineDetail,
                                currentSelectStation);
                    }
                });
    }

    /**
     * Finds the first route-plan step of type "1" on this line and direction, then the next type
     * "1" step after it. It passes the first step's end point and that next step to the adapter as
     * the transfer. If no later step exists, nothing is set.
     */
    private void setAdapterTransfromInfo() {
        List<RouteDesignDetail> designDetails = App.getInstance().getDesignTransformInfo().designDetails;
        if (ValidateUtils.isNotEmptyList(designDetails)) {
            for (int i = 0; i < designDetails.size(); i++) {
                RouteDesignDetail beginDetail = designDetails.get(i);
                if (beginDetail != null
                        && "1".equals(beginDetail.type)
                        && mLineId != null && mLineId.equals(beginDetail.lineId)
                        && mDirection != null && mDirection.equals(beginDetail.direction)) {
                    // The outer index is moved on from here; the break after this loop ends the
                    // outer loop too, so only the first matching step is used.
                    for (i = i + 1; i < designDetails.size(); i++) {
                        RouteDesignDetail endDetail = designDetails.get(i);
                        if ("1".equals(endDetail.type)) {
                            mLineAdapter.setTransFormInfo(beginDetail.endPoint, endDetail);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Makes the start point of the first matching route-plan step the selected stop, so
     * getMinDistanceStationIndex finds it by name.
     */
    private void setWaitStation() {
        List<RouteDesignDetail> designDetails = App.getInstance().getDesignTransformInfo().designDetails;
        if (ValidateUtils.isNotEmptyList(designDetails)) {
            for (RouteDesignDetail designDetail : designDetails) {
                if (designDetail != null
                        && "1".equals(designDetail.type)
                        && mLineId != null && mLineId.equals(designDetail.lineId)
                        && mDirection != null && mDirection.equals(designDetail.direction)) {
                    currentSelectStation = designDetail.startPoint;
                    break;
                }
            }
        }
    }

    /**
     * Creates the client only once. If creation throws, mLocationClient stays null and stops are
     * picked without a location.
     */
    private void setupLocationClient() {
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(this);
                AMapLocationClientOption continuousOption = AMapLocationOptionFactory
                        .continuousOption(1000, true);
                mLocationClient.setLocationListener(mLocationListener);
                mLocationClient.setLocationOption(continuousOption);
                AMapLocationOptionFactory.attach(mLocationClient);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the line info: fills the header, fare text and favorite icon, caches the stops, then
     * picks a stop now or after one location fix.
     */
    @Override
    public void onLineStaticInfoLoad(BusLineDetail busLineDetail) {
        if (busLineDetail == null) return;

        //设置界面
        tvToolBarTitle.setText(busLineDetail.lineName);
        mTvStation.setText(busLineDetail.getStationStr());

        // Builds text such as "首 06:00 末 22:00 票价 2" and adds the org after a space; an empty part
        // is left out with its label.
        StringBuilder fareStr = new StringBuilder();
        if (ValidateUtils.isNotEmptyText(busLineDetail.startTime)) {
            fareStr.append("首");
            fareStr.append(" ");
            fareStr.append(busLineDetail.startTime);
            fareStr.append(" ");
        }
        if (ValidateUtils.isNotEmptyText(busLineDetail.endTime)) {
            fareStr.append("末");
            fareStr.append(" ");
            fareStr.append(busLineDetail.endTime);
            fareStr.append(" ");
        }
        if (ValidateUtils.isNotEmptyText(busLineDetail.fare)) {
            fareStr.append("票价");
            fareStr.append(" ");
            fareStr.append(busLineDetail.fare);
        }
        if (ValidateUtils.isNotEmptyText(busLineDetail.org)) {
            fareStr.append(" ");
            fareStr.append(busLineDetail.org);
        }

        mTvFare.setText(fareStr.toString());

        switch (busLineDetail.favoriteType) {
            case 1:
                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite_slected);
                break;
            case 2:
                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite_home_selected);
                break;
            case 3:
                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite_office_selected);
                break;
            default:
                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite);
                break;
        }

        //缓存数据
        mBusLineDetail = busLineDetail;
        mBusStations = busLineDetail.busStations;

        //根据站点信息设置站点
        //设置换乘站的waitStation
        if (getIntent().getBooleanExtra(FROM_ROUTE_DESIGN, false)) {
            // Setting the route-plan start stop here lets the name match in
            // getMinDistanceStationIndex win over distance.
            setWaitStation();
        }

        //尚无定位时先定位，否则直接选取最近的站点
        if (mLatLng == null && mLocationClient != null) {
            // The listener is registered again because the last handled fix unregistered it.
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.startLocation();
        } else {
            // Used when a fix already exists or there is no client; with no fix, the stop comes
            // from the name match or index 0.
            int index = getMinDistanceStationIndex(mLatLng);
            setBusStationAdapterData(index);
        }
    }

    /**
     * Replaces the panel with the simple view: the nearest bus only, plus schedule, reminder and
     * same-stop buttons whose listeners are bound again for each new view.
     */
    private void setSimpleRealTimeContent(List<RealTimeBus> liveBuses) {
        mRealTimeBusContainer.removeAllViews();

        View contentView;
        contentView = LayoutInflater.from(this)
                .inflate(R.layout.content_simple_real_time_bus, mRealTimeBusContainer, false);
        View tvSameStation = contentView.findViewById(R.id.elec_line_simple_iv_same_station);
        ImageView ivRemind = (ImageView) contentView.findViewById(R.id.elec_line_simple_iv_remind);
        if (currentRemindIndex != -1) {
            ivRemind.setImageDrawable(mYellowAlarm);
        }
        ImageView ivSchedule = contentView.findViewById((R.id.elec_line_simple_iv_schedule));
        setClickSchedule(ivSchedule);
        setClickRemind(ivRemind);
        setSameStationLine(tvSameStation);

        TextView tvTime = (TextView) contentView.findViewById(R.id.elec_line_simple_tv_time);
        TextView tvDistance = (TextView) contentView.findViewById(R.id.elec_line_simple_tv_distance);

        //判断是否有实时车辆信息
        if (ValidateUtils.isEmptyList(liveBuses)) {
            tvTime.setText(R.string.wait_for_start);
            tvTime.setTextSize(18f);
            tvTime.setTextColor(getResources().getColor(R.color.elec_station_node_blue));

            tvDistance.setVisibility(View.GONE);
        } else {
            RealTimeBus realTimeBus = liveBuses.get(0);
            if (realTimeBus.distanceStations == 0) {
                tvTime.setText(R.string.has_arrive);
                tvTime.setTextSize(18f);
                tvTime.setTextColor(getResources().getColor(R.color.text_orange_dark));

                tvDistance.setVisibility(View.GONE);
            } else {
                // The minutes and distance text follow the same rules as in getRealTimeItem, but
                // always in orange.
                int time = realTimeBus.distanceTime / 60;
                if (time == 0) {
                    time = 1;
                }
                //当前最近一班车surface_00
                tvTime.setTextColor(getResources().getColor(R.color.text_orange_dark));
                tvTime.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.4f);

                String timeStr = getString(R.string.minutes_args, time);
                SpannableString spannableString = new SpannableString(timeStr);
                spannableString.setSpan(new RelativeSizeSpan(0.28f), spannableString.length() - 1,
                        spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTime.setText(spannableString);

                StringBuilder builder = new StringBuilder();
                if (realTimeBus.distanceStations == 1) {
                    String text = getString(R.string.will_arrive_in_time);
                    builder.append(text);
                } else {
                    String text = getString(R.string.dis_by_station_count, realTimeBus.distanceStations);
                    builder.append(text);
                }

                builder.append("/");

                double calDistance = realTimeBus.distance * 1.0 / 1000;
                if (calDistance >= 1) {//大于1km
                    DecimalFormat decimalFormat = new DecimalFormat("#.0");
                    builder.append(decimalFormat.format(calDistance));
                    builder.append("km");
                } else {
                    builder.append((int) realTimeBus.distance);
                    builder.append("m");
                }

                tvDistance.setVisibility(View.VISIBLE);

                tvDistance.setTextColor(getResources().getColor(R.color.text_orange_dark));
                tvDistance.setText(builder.toString());
            }
        }

        mRealTimeBusContainer.addView(contentView);
    }

    /**
     * Opens the timetable only when the line, the selected stop and a direction are all known.
     */
    private void setClickSchedule(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBusLineDetail != null && currentSelectStation != null
                        && ValidateUtils.isNotEmptyText(mDirection)) {
                    ElecScheduleActivity.launch(ElecLineActivity.this,
                            mBusLineDetail,
                            currentSelectStation,
                            mDirection);
                }
            }
        });
    }

    /**
     * Each click builds a new dialog, so mRemindOptionDialog always points to the one shown last.
     */
    private void setClickRemind(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View contentView = View.inflate(ElecLineActivity.this,
                        R.layout.dialog_remind_choose, null);
                initDialogContentView(contentView);
                mRemindOptionDialog = new Dialog(ElecLineActivity.this, R.style.BottomDialog);
                mRemindOptionDialog.setCanceledOnTouchOutside(true);
                mRemindOptionDialog.setContentView(contentView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                Window window = mRemindOptionDialog.getWindow();
                if (window != null) {
                    window.setWindowAnimations(R.style.PopwindowAnimation);
                    WindowManager.LayoutParams lp = window.getAttributes();
                    lp.x = 0;
                    // Dialog距离底部的距离
                    lp.y = getWindowManager().getDefaultDisplay().getHeight();
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    // 屏幕高度自适应
                    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    mRemindOptionDialog.onWindowAttributesChanged(lp);
                }

                // Cleared before showing, so confirming without a pick uses option 0.
                currentSelectOption = 0;
                mRemindStationNum = 0;

                mRemindOptionDialog.show();
            }
        });
    }

    /**
     * Opens the page for the lines at the selected stop; nothing happens if no stop is selected.
     */
    private void setSameStationLine(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentSelectStation != null) {
                    ElecStationActivity.launch(ElecLineActivity.this, currentSelectStation);
                }
            }
        });
    }

    /**
     * Replaces the panel with the full view: up to three buses from the list, with dividers
     * between them, or the wait-for-start row when it is empty.
     */
    private void setCompleteRealTimeContent(List<RealTimeBus> liveBuses) {
        mRealTimeBusContainer.removeAllViews();

        View contentView;
        contentView = LayoutInflater.from(this)
                .inflate(R.layout.content_complete_real_time_bus, mRealTimeBusContainer, false);

        FrameLayout elRemind = contentView.findViewById(R.id.content_complete_fl_remind);
        TextView tvRemind = contentView.findViewById(R.id.content_complete_tv_remind);
        if (currentRemindIndex != -1) {
            // setCompoundDrawables uses the drawable's own bounds, which onPostCreate sets for
            // mYellowAlarm.
            tvRemind.setCompoundDrawables(mYellowAlarm, null, null, null);
        }

        FrameLayout elSameStation = contentView.findViewById(R.id.content_complete_fl_same_station_line);
        FrameLayout elSchedule = contentView.findViewById(R.id.content_complete_fl_schedule);

        setClickSchedule(elSchedule);
        setClickRemind(elRemind);
        setSameStationLine(elSameStation);

        LinearLayout parentContent = (LinearLayout) contentView.findViewById(R.id.elec_line_real_time_bus_item_container);
        if (ValidateUtils.isEmptyList(liveBuses)) {
            parentContent.addView(getWaitForSendItem(parentContent));
        } else {

            RealTimeBus realTimeBus = liveBuses.get(0);
            parentContent.addView(getRealTimeItem(realTimeBus, parentContent, 0));

            // Only the first three buses are shown; any more in the list are left out.
            if (liveBuses.size() >= 2) {
                parentContent.addView(getHoriDivider());

                RealTimeBus realTimeBus1 = liveBuses.get(1);
                parentContent.addView(getRealTimeItem(realTimeBus1, parentContent, 1));
            }

            if (liveBuses.size() >= 3) {
                parentContent.addView(getHoriDivider());

                RealTimeBus realTimeBus2 = liveBuses.get(2);
                parentContent.addView(getRealTimeItem(realTimeBus2, parentContent, 2));
            }

        }

        mRealTimeBusContainer.addView(contentView);
    }

    /**
     * Passes the buses and per-stop distances to the list, then asks which stop has a reminder;
     * the answer comes back through onHasSetRemindStationLoad.
     */
    @Override
    public void onRealTimeBusLoad(List<RealTimeBus> data, List<String> matchCurrentNodeDistances, List<Traffic> traffics) {
        mLineAdapter.setRealTimeBus(data, matchCurrentNodeDistances);
        //拉取提醒信息
        getPresenter().loadHasRemindSetStation(mBusLineDetail.getLineIdWithDir(), false, false);
    }

    @Override
    public void onBusLineTrailLoad(List<BusStation> busStations, List<RouteNode> routeNodes) {

    }

    /**
     * Shows the icon for the loaded favorite type and stores it, so the favorite dialog opens with
     * the current type.
     */
    @Override
    public void onFavoriteTypeLoad(int type) {
        switch (type) {
            case 1:
                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite_slected);
                break;
            case 2:
                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite_home_selected);
                break;
            case 3:
                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite_office_selected);
                break;
            default:
                mIvFavoriteType.setImageResource(R.drawable.icon_trans_favorite);
                break;
        }
        if (mBusLineDetail != null) {
            mBusLineDetail.favoriteType = type;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the presenter about the pause after the base class has handled it.
        getPresenter().onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            BusLineDetail busLineDetail = (BusLineDetail) getIntent().getSerializableExtra(BUS_LINE_DETAIL);
            mLineId = busLineDetail.lineId;
            mDirection = busLineDetail.direction;
            mYellowAlarm = getResources().getDrawable(R.drawable.icon_alarm_yellow);
            // Bounds are needed so the yellow icon can be drawn with setCompoundDrawables in the
            // full panel.
            mYellowAlarm.setBounds(0, 0, mYellowAlarm.getMinimumWidth(), mYellowAlarm.getMinimumHeight());

            Drawable drawable = getResources().getDrawable(R.drawable.icon_alarm_black);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        } catch (Exception e) {
        }

        // Starts the chain that leads to onLineStaticInfoLoad.
        if (ValidateUtils.isNotEmptyText(mLineId) && ValidateUtils.isNotEmptyText(mDirection)) {
            getPresenter().loadLineStaticInfo(mLineId, mDirection, false, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume no stop is selected yet, so only later resumes fetch live buses
        // again.
        if (ValidateUtils.isNotEmptyText(mLineId) && ValidateUtils.isNotEmptyText(mDirection)
                && currentSelectStation != null) {
            getPresenter().loadRealTimeInfo(currentSelectStation, mLineId, mDirection, false, false);
        }
    }

    /**
     * Opens the page for a line; the line detail is sent as a Serializable extra.
     */
    public static void launch(Context context, BusLineDetail busLineDetail) {
        Intent intent = new Intent(context, ElecLineActivity.class);
        intent.putExtra(BUS_LINE_DETAIL, busLineDetail);
        context.startActivity(intent);
    }

    public static void launchFromRouteDesign(Context context, BusLineDetail busLineDetail) {
        Intent intent = new Intent(context, ElecLineActivity.class);
        intent.putExtra(BUS_LINE_DETAIL, busLineDetail);
        // The literal key matches FROM_ROUTE_DESIGN, so this page treats it as opened from a route
        // plan.
        intent.putExtra("from_route_design", true);
        context.startActivity(intent);
    }

    @Override
    protected void requestLocation() {
        super.requestLocation();
    }
}
