/*
 * Shows one bus line as an electronic board: the line's name, times and fare, its stations in a
 * list, and live arrivals at a selected station. The line arrives as JSON in the launching intent,
 * and onPostCreate parses it and asks ElecLinePresenter for the line detail, which comes back
 * through showLineDetail. That method either starts a one-shot Baidu location fix or uses the
 * known position to pick a station through findNearestStationIndex and selectStation, which then
 * loads that station's buses. Arrivals return through showStationBuses and showRealTimeBuses and
 * are drawn in a brief or a detailed panel, and reminders are set through a bottom dialog whose
 * state is shared in remindPosition, remindChoice and dialogChoice.
 */
package net.welnobex.ydbus.module.elecboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.model.entity.RouteDesignDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.YdBusApplication;
import net.welnobex.ydbus.common.event.RemindConfirmEvent;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.presenter.ElecLinePresenter;
import net.welnobex.ydbus.module.elecboard.adapter.ELecLineAdapter;
import net.welnobex.ydbus.module.elecboard.adapter.RemindOptionAdapter;
import net.welnobex.ydbus.module.elecboard.view.ElecLineView;
import net.welnobex.ydbus.util.DensityUtils;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class ElecLineActivity extends BaseMvpActivity implements ElecLineView {

    /**
     * Intent extra that holds the line as JSON written by GsonUtils; launch and
     * launchFromRouteDesign write it and onPostCreate reads it.
     */
    private static final String KEY_BUS_LINE_DETAIL = "bus_line_detail";
    /**
     * Boolean extra set only by launchFromRouteDesign; when true the screen starts at the planned
     * boarding stop and the adapter is given the transfer point.
     */
    private static final String KEY_FROM_ROUTE_DESIGN = "from_route_design";

    @Bind(R.id.elec_line_tv_station)
    TextView mTvStation;
    @Bind(R.id.elec_line_tv_fare)
    TextView mTvFare;
    @Bind(R.id.elec_line_iv_favorite_type)
    ImageView mIvFavoriteType;
    @Bind(R.id.elec_line_tv_switch)
    TextView mTvSwitch;
    @Bind(R.id.elec_line_tv_map)
    TextView mTvMap;
    @Bind(R.id.elec_line_tv_ride)
    TextView mTvRide;
    @Bind(R.id.elec_line_tv_refresh)
    TextView mTvRefresh;
    @Bind(R.id.elec_button_container)
    LinearLayout mElecButtonContainer;
    @Bind(R.id.elec_line_station_list)
    RecyclerView mStationList;
    @Bind(R.id.elec_line_real_time_bus_container)
    LinearLayout mRealTimeBusContainer;

    /**
     * Line shown last by showLineDetail; it stays null until the presenter's first answer, so the
     * map, ride, favorite and schedule actions do nothing before then.
     */
    private BusLineDetail lineDetail;
    /**
     * lineId and direction come from the intent and identify the line in every presenter call;
     * direction is a code such as "01" or "02" that the switch button toggles.
     */
    private String lineId;
    private String direction;
    private LocationClient locationClient;

    /**
     * stations is the list from the last line detail; selectedStation and selectedIndex, a
     * zero-based position in that list, follow either the user's tap or the automatic choice.
     */
    private List<BusStation> stations;
    private BusStation selectedStation;
    private ELecLineAdapter adapter;
    /**
     * Last usable location fix; it stays null until the listener gets a position, and while it is
     * null showLineDetail starts locating.
     */
    private LatLng currentLatLng;
    private LinearLayoutManager layoutManager;

    //首次计算站点列表的高度
    private int stationItemHeight = -1;

    //是否显示简略的实时公交视图
    private boolean expanded = false;
    /**
     * Icon marking an active reminder in both bus panels; onPostCreate loads it and sets its
     * bounds to its minimum size, which setCompoundDrawables needs in order to draw it.
     */
    private Drawable alarmIcon;
    /**
     * Buses from the latest showRealTimeBuses call, kept so the panel can be redrawn when it is
     * toggled or the reminder changes.
     */
    private List<RealTimeBus> realTimeBuses;

    private Dialog remindDialog;
    /**
     * remindPosition is -1 when no reminder is shown; remindChoice is the option index passed to
     * the adapter's blink state, and dialogChoice is the option picked in the open dialog.
     */
    private int remindPosition = -1;
    private int remindChoice = 0;
    private int dialogChoice = 0;

    private int selectedIndex = 0;

    /**
     * One-shot listener: showLineDetail registers it when no position is known, and it picks a
     * station from the fix and then unregisters itself.
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Receive Location
            double latitude = -1;
            double longitude = -1;

            // Only these location types carry coordinates; for any other result latitude and
            // longitude keep -1, so currentLatLng keeps its old value, which may be null.
            switch (location.getLocType()) {
                case BDLocation.TypeGpsLocation:
                case BDLocation.TypeNetWorkLocation:
                case BDLocation.TypeOffLineLocation:
                case BDLocation.TypeCacheLocation:
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                    break;
            }
            if (latitude != -1 && longitude != -1) {
                currentLatLng = new LatLng(latitude, longitude);
            }
            // With stations loaded the choice is left to findNearestStationIndex, which even with
            // a null position still returns 0 or the index of a same-named station.
            if (StringUtils.isNotEmpty(stations)) {
                int index = findNearestStationIndex(currentLatLng);
                selectStation(index);
            }
            // Stopping here keeps this to a single fix per request; onDestroy repeats the stop and
            // unregister in case no fix ever arrived.
            locationClient.stop();
            locationClient.unRegisterLocationListener(this);
        }
    };

    /**
     * BaseMvpActivity takes its presenter from here; each call builds a new ElecLinePresenter.
     */
    @Override
    public BasePresenter getPresenter() {
        return createPresenter();
    }

    public ElecLinePresenter createPresenter() {
        return new ElecLinePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_line);
        // Binding has to follow setContentView because it looks the views up in the layout just
        // set, and initViews then uses those fields.
        ButterKnife.bind(this);

        initLocationClient();
        initViews();
    }

    /**
     * Asks for high-accuracy fixes in Baidu's bd09ll coordinate type, without address, description
     * or POI data; the client is only started later, in showLineDetail.
     */
    private void initLocationClient() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        locationClient = new LocationClient(this, option);
    }

    private void initViews() {
        layoutManager = new LinearLayoutManager(this);
        mStationList.setLayoutManager(layoutManager);
        adapter = new ELecLineAdapter();
        // A tap in the list makes that station the selection and loads its buses, without the
        // scrolling that selectStation does.
        adapter.setListener(new ELecLineAdapter.ElecLineListener() {

            @Override
            public void onStationSelected(BusStation station, int position) {
                selectedStation = station;
                selectedIndex = position;
                if (StringUtils.isNotEmpty(lineId) && StringUtils.isNotEmpty(direction)) {
                    ((ElecLinePresenter) getMvpPresenter()).loadStationBuses(selectedStation, lineId, direction);
                }
            }

            @Override
            public void onTransformClick(RouteDesignDetail detail) {
                // A transfer tap opens another instance of this screen for the next line, flagged
                // as route design, so that screen also starts at its own boarding stop.
                if (detail != null && StringUtils.isNotEmpty(detail.direction) && StringUtils.isNotEmpty(detail.lineId)) {
                    BusLineDetail busLineDetail = new BusLineDetail();
                    busLineDetail.lineId = detail.lineId;
                    busLineDetail.direction = detail.direction;
                    ElecLineActivity.launchFromRouteDesign(ElecLineActivity.this, busLineDetail);
                }
            }
        });
        mStationList.setAdapter(adapter);
        // expanded being true means the brief panel is showing; each tap flips the flag and
        // redraws the other panel from the stored buses.
        mRealTimeBusContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    expanded = false;
                    buildDetailedBusView(realTimeBuses);
                } else {
                    expanded = true;
                    buildSimpleBusView(realTimeBuses);
                }
            }
        });

        //切换上下行
        com.jakewharton.rxbinding.view.RxView.clicks(mTvSwitch).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            // throttleFirst lets the first tap through and drops further taps for 500 ms. Any
            // direction other than "01", null included, becomes "01", and selectedStation is kept
            // so findNearestStationIndex can pick the same-named stop in the new direction.
            @Override
            public void call(Void aVoid) {
                if ("01".equals(direction)) {
                    direction = "02";
                } else {
                    direction = "01";
                }
                if (StringUtils.isNotEmpty(lineId) && StringUtils.isNotEmpty(direction)) {
                    ((ElecLinePresenter) getMvpPresenter()).loadLineDetail(lineId, direction);
                }
            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(mTvRefresh).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // Refresh needs a selected station, so before the first selection the tap does
                // nothing.
                if (selectedStation != null && StringUtils.isNotEmpty(lineId) && StringUtils.isNotEmpty(direction)) {
                    ((ElecLinePresenter) getMvpPresenter()).loadStationBuses(selectedStation, lineId, direction);
                }
            }
        });
        com.jakewharton.rxbinding.view.RxView.clicks(mIvFavoriteType).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (lineDetail != null) {
                    // The dialog opens on the current type; a choice updates the icon at once,
                    // stores the type on lineDetail and has the presenter save the line through
                    // updateFavorite.
                    DialogUtils.showFavoriteTypeDialog(ElecLineActivity.this, new DialogUtils.FavoriteTypeListener() {
                        @Override
                        public void onFavoriteTypeSelected(int type) {
                            switch (type) {
                                case 1:
                                    //常用线路
                                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_normal);
                                    break;
                                case 2:
                                    //家的线路
                                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_home);
                                    break;
                                case 3:
                                    //公司的线路
                                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_company);
                                    break;
                                default:
                                    //非常用线路
                                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_none);
                                    break;
                            }
                            lineDetail.favoriteType = type;
                            ((ElecLinePresenter) getMvpPresenter()).updateFavorite(lineDetail);
                        }

                    }, lineDetail.favoriteType);
                }
            }
        });

        //点击地图
        com.jakewharton.rxbinding.view.RxView.clicks(mTvMap).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (lineDetail != null) {
                    ElecLineTrailActivity.start(ElecLineActivity.this, lineDetail);
                }
            }
        });
        //我要乘车
        com.jakewharton.rxbinding.view.RxView.clicks(mTvRide).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (lineDetail != null && selectedStation != null) {
                    ElecLineRideActivity.start(ElecLineActivity.this, lineDetail, selectedStation);
                }
            }
        });

    }

    /**
     * Maps a favorite type to its icon: 1, 2 and 3 each have their own icon and any other value, 0
     * or negative included, shows the none icon. The same mapping is repeated in the favorite
     * dialog callback and in showLineDetail.
     */
    @Override
    public void setFavoriteType(int favoriteType) {
        switch (favoriteType) {
            case 1:
                //常用线路
                mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_normal);
                break;
            case 2:
                //家的线路
                mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_home);
                break;
            case 3:
                //公司的线路
                mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_company);
                break;
            default:
                //非常用线路
                mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_none);
                break;
        }
    }

    /**
     * Reads the line only after onCreate has built the views. Without the extra the screen stays
     * empty; if parsing throws, the exception is swallowed and lineId stays null, so no load is
     * started.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        String busStr = getIntent().getStringExtra(KEY_BUS_LINE_DETAIL);
        if (StringUtils.isEmpty(busStr)) {
            return;
        }
        try {
            BusLineDetail line = GsonUtils.fromJson(busStr, BusLineDetail.class);
            lineId = line.lineId;
            direction = line.direction;

            alarmIcon = getResources().getDrawable(R.mipmap.icon_alarm_yellow);
            alarmIcon.setBounds(0, 0, alarmIcon.getMinimumWidth(), alarmIcon.getMinimumHeight());

            Drawable rModeDrawable = getResources().getDrawable(R.mipmap.icon_alarm_black);
            rModeDrawable.setBounds(0, 0, rModeDrawable.getMinimumWidth(), rModeDrawable.getMinimumHeight());
        } catch (Exception e) {
            // 解析失败时忽略
        }
        if (StringUtils.isNotEmpty(lineId) && StringUtils.isNotEmpty(direction)) {
            ((ElecLinePresenter) getMvpPresenter()).loadLineDetail(lineId, direction);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        ((ElecLinePresenter) getMvpPresenter()).checkFavoriteType(lineDetail);
    }

    /**
     * Coming back to the screen reloads the arrivals for the station already chosen; this pairs
     * with onPause, which calls the presenter's stopRefresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (StringUtils.isNotEmpty(lineId) && StringUtils.isNotEmpty(direction) && selectedStation != null) {
            ((ElecLinePresenter) getMvpPresenter()).loadStationBuses(selectedStation, lineId, direction);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ElecLinePresenter) getMvpPresenter()).stopRefresh();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to a
        // finished activity; the location client is stopped in case the one-shot fix never came.
        if (remindDialog != null && remindDialog.isShowing()) {
            remindDialog.dismiss();
        }
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    /**
     * Both launchers send the whole line as JSON, but onPostCreate reads back only lineId and
     * direction, so a detail holding just those two fields is enough, as onTransformClick shows.
     */
    public static void launch(Context context, BusLineDetail detail) {
        Intent intent = new Intent(context, ElecLineActivity.class);
        intent.putExtra(KEY_BUS_LINE_DETAIL, GsonUtils.toJson(detail));
        context.startActivity(intent);
    }

    public static void launchFromRouteDesign(Context context, BusLineDetail detail) {
        Intent intent = new Intent(context, ElecLineActivity.class);
        intent.putExtra(KEY_BUS_LINE_DETAIL, GsonUtils.toJson(detail));
        intent.putExtra(KEY_FROM_ROUTE_DESIGN, true);
        context.startActivity(intent);
    }

    /**
     * Marks the station, hands the list to the adapter, adds the transfer hint in route design
     * mode, loads the station's buses and scrolls to it. The index must lie within stations.
     */
    private void selectStation(int index) {
        BusStation station = stations.get(index);
        station.isSelected = true;
        adapter.setStations(stations, index, direction);
        boolean fromDesign = getIntent().getBooleanExtra(KEY_FROM_ROUTE_DESIGN, false);
        if (fromDesign) {
            showRouteDesignSegment();
        }
        ((ElecLinePresenter) getMvpPresenter()).loadStationBuses(station, lineId, direction);
        // The first call records the list's full height and later calls reuse it; scrolling with
        // half of it puts the station's top at the middle of the list, so a 900 px list gives an
        // offset of 450.
        if (stationItemHeight == -1) {
            stationItemHeight = mStationList.getBottom() - mStationList.getTop();
        }
        layoutManager.scrollToPositionWithOffset(index, stationItemHeight / 2);
        selectedStation = stations.get(index);
        selectedIndex = index;
    }

    /**
     * Prefers the first station whose name equals the current selection, which carries a choice
     * across direction switches and the route-design start. Otherwise it takes the station closest
     * to latLng, and ties go to the later index because of <=: distances 300, 120, 120 give 2.
     * With no name match and a null latLng it returns 0.
     */
    private int findNearestStationIndex(LatLng latLng) {
        int nearstIndex = 0;
        //寻找同名站点作为初始选中的站点
        int index = -1;
        if (selectedStation != null) {
            for (int i = 0; i < stations.size(); i++) {
                if (stations.get(i).stationName.equals(selectedStation.stationName)) {
                    index = i;
                    break;
                }
            }
        }
        //如果没有找到同名站点，直接选取最近站点
        if (index == -1) {
            if (latLng != null) {
                nearstIndex = 0;
                double distance = -1;
                for (int i = 0; i < stations.size(); i++) {
                    BusStation station = stations.get(i);
                    double temp = DistanceUtil.getDistance(new LatLng(station.lat, station.lng), latLng);
                    if (temp <= distance || distance == -1) {
                        nearstIndex = i;
                        distance = temp;
                    }
                }
            }
        } else {
            nearstIndex = index;
        }
        return nearstIndex;
    }

    /**
     * Fills the header and favorite icon, keeps the detail and its stations, then selects a
     * station: right away if a position is known, otherwise when the location listener gets its
     * fix.
     */
    @Override
    public void showLineDetail(BusLineDetail detail) {
        if (detail != null) {
            tvToolBarTitle.setText(detail.lineName);
            mTvStation.setText(detail.getStationStr());
            // The fare line joins only the parts that are present (start time, end time, fare and
            // org), each with its label and a separating space.
            StringBuilder sb = new StringBuilder();
            if (StringUtils.isNotEmpty(detail.startTime)) {
                sb.append("首 ").append(detail.startTime).append(" ");
            }
            if (StringUtils.isNotEmpty(detail.endTime)) {
                sb.append("末 ").append(detail.endTime).append(" ");
            }
            if (StringUtils.isNotEmpty(detail.fare)) {
                sb.append("票价").append(" ").append(detail.fare);
            }
            if (StringUtils.isNotEmpty(detail.org)) {
                sb.append(" ").append(detail.org);
            }
            mTvFare.setText(sb.toString());
            switch (detail.favoriteType) {
                case 1:
                    //常用线路
                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_normal);
                    break;
                case 2:
                    //家的线路
                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_home);
                    break;
                case 3:
                    //公司的线路
                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_company);
                    break;
                default:
                    //非常用线路
                    mIvFavoriteType.setImageResource(R.mipmap.icon_favorite_none);
                    break;
            }
            lineDetail = detail;
            stations = detail.busStations;
            // This has to run before findNearestStationIndex: it sets selectedStation to the
            // planned boarding stop, which the name match then picks.
            if (getIntent().getBooleanExtra(KEY_FROM_ROUTE_DESIGN, false)) {
                loadRouteDesignStart();
            }
            if (currentLatLng == null) {
                locationClient.registerLocationListener(locationListener);
                locationClient.start();
            } else {
                int index = findNearestStationIndex(currentLatLng);
                selectStation(index);
            }
        }
    }

    /**
     * Takes the first step of type "1" whose lineId and direction match this screen and uses its
     * startPoint as the selection; with no match, selectedStation is left as it was.
     */
    private void loadRouteDesignStart() {
        List<RouteDesignDetail> details = ((YdBusApplication) getApplication()).getRouteDesignResult().designDetails;
        if (StringUtils.isNotEmpty(details)) {
            for (RouteDesignDetail detail : details) {
                if (detail != null && "1".equals(detail.type) && lineId != null && lineId.equals(detail.lineId)
                        && direction != null && direction.equals(detail.direction)) {
                    selectedStation = detail.startPoint;
                    return;
                }
            }
        }
    }

    /**
     * Finds the matching step of type "1" as loadRouteDesignStart does, then the next later step
     * of type "1", and gives the adapter this step's endPoint together with that next step as the
     * transfer. If the matching step is the last of that type, nothing is set.
     */
    private void showRouteDesignSegment() {
        List<RouteDesignDetail> details = ((YdBusApplication) getApplication()).getRouteDesignResult().designDetails;
        if (StringUtils.isNotEmpty(details)) {
            for (int i = 0; i < details.size(); i++) {
                RouteDesignDetail detail = details.get(i);
                if (detail != null && "1".equals(detail.type) && lineId != null && lineId.equals(detail.lineId)
                        && direction != null && direction.equals(detail.direction)) {
                    for (int j = i + 1; j < details.size(); j++) {
                        RouteDesignDetail nextLine = details.get(j);
                        if ("1".equals(nextLine.type)) {
                            adapter.setTransformDetail(detail.endPoint, nextLine);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Once the adapter has the arrivals, the stored reminder for this line and direction is
     * reloaded so setRemindState can reapply the blink; lineDetail must already be set here.
     */
    @Override
    public void showStationBuses(List<RealTimeBus> buses, List<String> endStations) {
        adapter.setRealTimeInfo(buses, endStations);
        ((ElecLinePresenter) getMvpPresenter()).loadRemindState(lineDetail.getLineIdWithDir());
    }

    /**
     * Keeps the list and redraws whichever panel the expanded flag selects.
     */
    @Override
    public void showRealTimeBuses(List<RealTimeBus> buses) {
        realTimeBuses = buses;
        if (expanded) {
            buildSimpleBusView(realTimeBuses);
        } else {
            buildDetailedBusView(realTimeBuses);
        }
    }

    /**
     * remindChoice is updated only when the adapter exists, together with the adapter's blink
     * state.
     */
    @Override
    public void setRemindState(int position, int choice) {
        remindPosition = position;
        if (adapter != null) {
            adapter.setBlinkState(position, choice);
            remindChoice = choice;
        }
    }

    /**
     * Delivered through EventBus; a confirmed reminder is cleared from both the list and the
     * panel.
     */
    @Subscribe
    public void onRemindConfirmEvent(RemindConfirmEvent event) {
        clearRemind();
    }

    /**
     * Redraws the panel so the alarm icon matches the reminder, then moves the blink to the new
     * position.
     */
    @Override
    public void updateRemindPosition(int position) {
        remindPosition = position;
        if (expanded) {
            buildSimpleBusView(realTimeBuses);
        } else {
            buildDetailedBusView(realTimeBuses);
        }
        adapter.setBlinkState(remindPosition, remindChoice);
    }

    /**
     * Position -1 turns the blink off, and redrawing inflates a fresh panel, which drops the alarm
     * icon the old panel showed.
     */
    @Override
    public void clearRemind() {
        adapter.setBlinkState(-1, remindChoice);
        remindPosition = -1;
        if (expanded) {
            buildSimpleBusView(realTimeBuses);
        } else {
            buildDetailedBusView(realTimeBuses);
        }
    }

    /**
     * Replaces the panel with a freshly inflated detailed layout each time, since removeAllViews
     * drops the old one. It shows at most three buses with dividers between them, and when the
     * list is empty it shows a waiting item instead.
     */
    private void buildDetailedBusView(List<RealTimeBus> busList) {
        mRealTimeBusContainer.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.content_complete_real_time_bus, mRealTimeBusContainer, false);

        FrameLayout flRemind = (FrameLayout) view.findViewById(R.id.content_complete_fl_remind);
        TextView tvRemind = (TextView) view.findViewById(R.id.content_complete_tv_remind);
        // The alarm icon is set only while a reminder exists; otherwise the layout's own drawable
        // stays.
        if (remindPosition != -1) {
            tvRemind.setCompoundDrawables(alarmIcon, null, null, null);
        }

        FrameLayout flSame = (FrameLayout) view.findViewById(R.id.content_complete_fl_same_station_line);
        FrameLayout flSchedule = (FrameLayout) view.findViewById(R.id.content_complete_fl_schedule);

        bindScheduleClick(flSchedule);
        bindRemindClick(flRemind);
        bindStationClick(flSame);

        LinearLayout linearItems = (LinearLayout) view.findViewById(R.id.elec_line_real_time_bus_item_container);
        if (StringUtils.isEmpty(busList)) {
            View noBusView = createWaitingItem(linearItems);
            linearItems.addView(noBusView);
        } else {
            //第一趟车必须填充
            View first = createBusItem(busList.get(0), linearItems, 0);
            linearItems.addView(first);
            if (busList.size() >= 2) {
                linearItems.addView(createDivider());
                View second = createBusItem(busList.get(1), linearItems, 1);
                linearItems.addView(second);
            }
            if (busList.size() >= 3) {
                linearItems.addView(createDivider());
                View third = createBusItem(busList.get(2), linearItems, 2);
                linearItems.addView(third);
            }
        }
        mRealTimeBusContainer.addView(view);
    }

    /**
     * Opens the station screen for the selected station; before any selection the tap does
     * nothing.
     */
    private void bindStationClick(View flSame) {
        flSame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedStation != null) {
                    ElecStationActivity.start(ElecLineActivity.this, selectedStation);
                }
            }
        });
    }

    /**
     * Every tap builds a new dialog and stores it in remindDialog, which confirm, cancel and
     * onDestroy use to dismiss it.
     */
    private void bindRemindClick(View flRemind) {
        flRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置提醒dialog
                View view = View.inflate(ElecLineActivity.this, R.layout.dialog_remind_choose, null);
                setupRemindDialog(view);
                remindDialog = new Dialog(ElecLineActivity.this, R.style.BottomDialog);
                remindDialog.setCanceledOnTouchOutside(true);
                remindDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                Window dialogWindow = remindDialog.getWindow();
                // Full width and wrap-content height, with y set to the display height to push the
                // window down to the bottom edge.
                if (dialogWindow != null) {
                    dialogWindow.setWindowAnimations(R.style.PopwindowAnimation);
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    lp.x = 0;
                    lp.y = getWindowManager().getDefaultDisplay().getHeight();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    remindDialog.onWindowAttributesChanged(lp);
                }
                //恢复默认提醒选择
                dialogChoice = 0;
                // Each opening starts from option 0, so a pick made in a cancelled dialog does not
                // carry over.
                remindChoice = 0;

                remindDialog.show();
            }
        });
    }

    /**
     * A missing selection is replaced by an empty BusStation so the title can be set, and that
     * object then stays as selectedStation.
     */
    private void setupRemindDialog(View view) {
        //设置提醒dialog
        if (selectedStation == null) {
            selectedStation = new BusStation();
        }
        TextView station = (TextView) view.findViewById(R.id.dialog_remind_choose_tv_station);
        RecyclerView rvOptions = (RecyclerView) view.findViewById(R.id.dialog_remind_choose_rv_options);
        TextView tvConfirm = (TextView) view.findViewById(R.id.dialog_remind_choose_tv_confirm);
        TextView tvCancel = (TextView) view.findViewById(R.id.dialog_remind_choose_tv_cancel);

        station.setText(selectedStation.stationName);
        // Options come from R.array.remind_options in a three-column grid; the adapter gets the
        // one-based station number, so selectedIndex 4 shows as 5, and the current reminder
        // position.
        rvOptions.setLayoutManager(new GridLayoutManager(this, 3));
        final String[] options = getResources().getStringArray(R.array.remind_options);
        RemindOptionAdapter adapter = new RemindOptionAdapter(options);
        // A pick updates dialogChoice and remindChoice together.
        adapter.setOnOptionSelectListener(new RemindOptionAdapter.OnOptionSelectListener() {
            @Override
            public void onOptionSelected(int position) {
                dialogChoice = position;
                remindChoice = dialogChoice;
            }
        });
        adapter.setStationNumber(selectedIndex + 1);
        adapter.setRemindPosition(remindPosition);
        rvOptions.setAdapter(adapter);
        // Confirm closes the dialog; any option except the last then adds a reminder with the
        // option index and the selected station's index, and the last option cancels. With four
        // options, choices 0 to 2 add and 3 cancels.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
                //添加选择的提醒
                if (dialogChoice < options.length - 1) {
                    ((ElecLinePresenter) getMvpPresenter()).addRemind(lineDetail.getLineIdWithDir(), dialogChoice, selectedIndex);
                } else {
                    ((ElecLinePresenter) getMvpPresenter()).cancelRemind(lineDetail);
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (remindDialog != null && remindDialog.isShowing()) {
                    remindDialog.dismiss();
                }
            }
        });
    }

    /**
     * Vertical divider 1 px wide and 38.4 dp tall, centred between the bus items.
     */
    private View createDivider() {
        View divider = new View(this);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(1, DensityUtils.dp2px(this, 38.4f));
        dividerParams.gravity = Gravity.CENTER_VERTICAL;
        divider.setLayoutParams(dividerParams);
        divider.setBackgroundColor(getResources().getColor(R.color.new_divider_gray));
        return divider;
    }

    /**
     * Builds one detailed arrival item. distanceStations 0 shows the arrived text; otherwise the
     * minutes are distanceTime / 60 with integer division and a floor of 1, so 45 s shows 1 and
     * 150 s shows 2.
     */
    private View createBusItem(RealTimeBus bus, LinearLayout linearItems, int position) {
        View first = LayoutInflater.from(this).inflate(R.layout.content_complete_real_time_item, linearItems, false);
        TextView time = (TextView) first.findViewById(R.id.elec_line_simple_tv_time);
        TextView distance = (TextView) first.findViewById(R.id.elec_line_simple_tv_distance);
        if (bus.distanceStations == 0) {
            time.setText(R.string.has_arrive);
            time.setTextSize(18);
            time.setTextColor(getResources().getColor(R.color.text_orange_dark));
            distance.setVisibility(View.GONE);
        } else {
            int mins = bus.distanceTime / 60;
            if (mins == 0) {
                mins = 1;
            }
            time.setTextColor(getResources().getColor(R.color.text_orange_dark));
            time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.4f);
            String minuteStr = getString(R.string.minutes_args, mins);
            SpannableString minuteSpan = new SpannableString(minuteStr);
            // The last character, taken as the unit, is shrunk to 0.28 of the 36.4 dp number size;
            // buses after the first get a gray number and a black unit instead of orange.
            minuteSpan.setSpan(new RelativeSizeSpan(0.28f), minuteSpan.length() - 1, minuteSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (position != 0) {
                minuteSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_gray)), 0, minuteSpan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                minuteSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.new_text_primary_black)), minuteSpan.length() - 1, minuteSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            time.setText(minuteSpan);

            StringBuilder sb = new StringBuilder();
            // The text is the station count (or the near-arrival text for one station), a slash,
            // then the distance: above 1 km with one decimal, so 1530 m gives 1.5km; at or below
            // it in whole metres, so 1000 m gives 1000m and 850.7 m gives 850m.
            if (bus.distanceStations == 1) {
                sb.append(getString(R.string.will_arrive_in_time));
            } else {
                sb.append(getString(R.string.dis_by_station_count, bus.distanceStations));
            }
            sb.append("/");
            double distanceValue = bus.distance / 1000d;
            if (distanceValue > 1) {
                String s = new DecimalFormat("#.0").format(distanceValue);
                sb.append(s).append("km");
            } else {
                sb.append((int) bus.distance).append("m");
            }
            distance.setVisibility(View.VISIBLE);
            if (position == 0) {
                distance.setTextColor(getResources().getColor(R.color.text_orange_dark));
            } else {
                distance.setTextColor(getResources().getColor(R.color.new_text_primary_black));
            }
            distance.setText(sb.toString());
        }
        return first;
    }

    /**
     * Placeholder item for an empty bus list, shown in blue at 18 sp with the distance line
     * hidden.
     */
    private View createWaitingItem(LinearLayout linearItems) {
        View first = LayoutInflater.from(this).inflate(R.layout.content_complete_real_time_item, linearItems, false);
        TextView time = (TextView) first.findViewById(R.id.elec_line_simple_tv_time);
        TextView distance = (TextView) first.findViewById(R.id.elec_line_simple_tv_distance);
        time.setText(R.string.wait_for_start);
        time.setTextSize(18);
        time.setTextColor(getResources().getColor(R.color.elec_station_node_blue));
        distance.setVisibility(View.GONE);
        return first;
    }

    /**
     * Brief panel: only the first bus, drawn like the first detailed item with an orange number
     * and distance, plus icon buttons for the station, reminder and schedule actions.
     */
    private void buildSimpleBusView(List<RealTimeBus> busList) {
        mRealTimeBusContainer.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.content_simple_real_time_bus, mRealTimeBusContainer, false);
        View iv = view.findViewById(R.id.elec_line_simple_iv_same_station);
        ImageView ivRemind = (ImageView) view.findViewById(R.id.elec_line_simple_iv_remind);
        // As in the detailed panel, the alarm icon replaces the layout's image only while a
        // reminder is set.
        if (remindPosition != -1) {
            ivRemind.setImageDrawable(alarmIcon);
        }
        ImageView ivSchedule = (ImageView) view.findViewById(R.id.elec_line_simple_iv_schedule);

        bindScheduleClick(ivSchedule);
        bindRemindClick(ivRemind);
        bindStationClick(iv);


        TextView time = (TextView) view.findViewById(R.id.elec_line_simple_tv_time);
        TextView distance = (TextView) view.findViewById(R.id.elec_line_simple_tv_distance);
        if (StringUtils.isEmpty(busList)) {
            time.setText(R.string.wait_for_start);
            time.setTextSize(18);
            time.setTextColor(getResources().getColor(R.color.elec_station_node_blue));
            distance.setVisibility(View.GONE);
        } else {
            RealTimeBus bus = busList.get(0);
            if (bus.distanceStations == 0) {
                time.setText(R.string.has_arrive);
                time.setTextSize(18);
                time.setTextColor(getResources().getColor(R.color.text_orange_dark));
                distance.setVisibility(View.GONE);
            } else {
                int mins = bus.distanceTime / 60;
                if (mins == 0) {
                    mins = 1;
                }
                time.setTextColor(getResources().getColor(R.color.text_orange_dark));
                time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.4f);
                String minuteStr = getString(R.string.minutes_args, mins);
                SpannableString minuteSpan = new SpannableString(minuteStr);
                minuteSpan.setSpan(new RelativeSizeSpan(0.28f), minuteSpan.length() - 1, minuteSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                time.setText(minuteSpan);

                StringBuilder sb = new StringBuilder();
                if (bus.distanceStations == 1) {
                    sb.append(getString(R.string.will_arrive_in_time));
                } else {
                    sb.append(getString(R.string.dis_by_station_count, bus.distanceStations));
                }
                sb.append("/");
                double distanceValue = bus.distance / 1000d;
                if (distanceValue > 1) {
                    String s = new DecimalFormat("#.0").format(distanceValue);
                    sb.append(s).append("km");
                } else {
                    sb.append((int) bus.distance).append("m");
                }
                distance.setVisibility(View.VISIBLE);
                distance.setTextColor(getResources().getColor(R.color.text_orange_dark));
                distance.setText(sb.toString());
            }
        }
        mRealTimeBusContainer.addView(view);
    }

    /**
     * Opens the schedule for the chosen station and direction once the line detail, a station and
     * a direction are all known.
     */
    private void bindScheduleClick(View ivSchedule) {
        ivSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lineDetail != null && selectedStation != null && StringUtils.isNotEmpty(direction)) {
                    ElecScheduleActivity.start(ElecLineActivity.this, lineDetail, selectedStation, direction);
                }
            }
        });
    }
}
