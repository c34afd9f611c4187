/*
 * Runs the city carpool home screen: a map centred on the user, a bottom search panel and a
 * pickup/drop-off pin view, all kept in step with a presenter through one shared
 * CitypoolCondition. When the camera stops, onCameraChangeFinish copies the map centre into the
 * condition and asks for the current city and an operation check. showCheckOperationSuccess then
 * updates the panels and, inside the service range, searches nearby places, whose results feed the
 * pickup station. Start and end addresses come in as event-bus events; an end address builds a
 * Match and opens the confirm screen. The flags isReset and canRequest, plus the first-run flags,
 * decide whether a camera stop or a location fix starts queries or moves the camera.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home;

import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.mdroid.lib.core.eventbus.EventBusEvent;
import com.mdroid.lib.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import net.welnobex.ydbus.R;
import net.welnobex.ydbus.base.Actions;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.keeper.UserKeeper;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.apibean.HomeEvent;
import net.welnobex.ydbus.module.carpool.bean.apibean.Match;
import net.welnobex.ydbus.module.carpool.bean.apibean.PeopleCount;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CitypoolInitBean;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTime;
import net.welnobex.ydbus.module.carpool.bean.localbean.LocationInfo;
import net.welnobex.ydbus.module.carpool.bus.EventType;
import net.welnobex.ydbus.module.carpool.module.citypool.home.route.CitypoolRouteActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.LocationView;
import net.welnobex.ydbus.module.carpool.module.citypool.home.view.SearchView;
import net.welnobex.ydbus.module.carpool.module.citypool.match.CitypoolConfirmActivity;
import net.welnobex.ydbus.module.carpool.module.citypool.match.CitypoolWaitActivity;
import net.welnobex.ydbus.module.carpool.module.main.ad.AdFragment;
import net.welnobex.ydbus.module.carpool.module.me.more.SuggestionActivity;
import net.welnobex.ydbus.module.carpool.module.me.route.SmallBusUserRouteActivity;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.utils.SpanUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Relies on inherited state (mPresenter, mAMap, mStationOperation, mRankerOverlay,
 * mCurCameraLatLng) and on the overlay helpers of CitypoolLocationFragment; mStationOperation
 * decides whether results apply to the pickup (ORIGINAL) or the drop-off (DESTINATION).
 */
public class CitypoolFragment extends CitypoolLocationFragment<CitypoolContract.ICitypoolView, CitypoolContract.ICitypoolPresenter> implements CitypoolContract.ICitypoolView{

    @BindView(R.id.map)
    TextureMapView mMapView;

    @BindView(R.id.layout_main_bottom)
    SearchView mBottomView;

    @BindView(R.id.bg_tips)
    RelativeLayout bg_tips;

    @BindView(R.id.iv_cur_location)
    TextView mCurLocationView;

    @BindView(R.id.location_view)
    LocationView mLocationView;

    @BindView(R.id.tv_on_title)
    TextView iv_tips;

    /**
     * Held from initData so that initView can hand it to the map view's onCreate.
     */
    private Bundle mSavedInstanceState;

    /**
     * Read from the "city" argument; it may be null, and cityId then falls back to mCurrentCity.
     */
    private OperationCity mSelectedCity;
    private OperationCity mCurrentCity;
    /**
     * Created lazily on the first accepted fix in onLocationChanged, then refreshed in place and
     * handed to the bottom panel.
     */
    private LocationInfo mLocationInfo;
    //是否可以请求位置信息
    public boolean canRequest = true;
    //是否可见，调用加载数据方法
    private boolean mIsVisible;

    /**
     * Set by setStartLocation or a successful place search; setEndLocation and
     * showSearchStationSuccess read its fields, so a start must exist before either runs.
     */
    private Address mStartAddress;
    private Address mEndAddress;


    /**
     * Pickup and drop-off choices; clear() nulls both, and setEndLocation only opens the confirm
     * screen when the pickup is non-null.
     */
    private Station mOnStation;
    private Station mOffStation;

    /**
     * Last device fix with positive coordinates; stays null until onMyLocationChange accepts one,
     * and the recentre paths skip the camera move while it is null.
     */
    private LatLng mCurLatLng;


    /** 网络请求数据封装 **/
    private CitypoolCondition mCondition = new CitypoolCondition();

    /**
     * Removed in onDestroy when it has been set.
     */
    public Polygon polygon;
    /**
     * True until the first camera stop, which records the zoom and still runs the queries instead
     * of taking the zoom-changed early return.
     */
    private boolean isFirst = true;
    /**
     * Cleared in initView when the selected city differs from the current one, so the first device
     * fix does not pull the camera away from the chosen city.
     */
    public boolean isFirstLocation = true; //第一次定位
    private boolean isFirstOnLocationChanged = true;
    /**
     * Every programmatic camera jump sets this first; onCameraChangeFinish clears it and runs the
     * queries even when the jump changed the zoom.
     */
    private boolean isReset = false;//防止mapStatusChangedListener调用变成重新获取数据
    private boolean isUseSelected = false; //地图是否手动移动过

    /**
     * Replaced by each station search result and emptied by clear().
     */
    private List<Station> mNearestStations = new ArrayList<>();

    /**
     * Zoom seen at the last camera stop; a different zoom at the next stop counts as a pinch and
     * suppresses the queries.
     */
    private float mCurrentZoom = 0;//地图等级
    public int PIXEL = 100;

    /**
     * FIFO of pending home-event ads, shown one at a time by showAd.
     */
    private LinkedBlockingQueue<HomeEvent> mQueue = new LinkedBlockingQueue<>();//事件队列
    /**
     * After the first current-city result, service areas are requested again only when the city id
     * changes.
     */
    private boolean isFirstSelectedCity = false;

    /**
     * Recentre target zoom; it flips between 16.8 and 17.2 so that consecutive resets never ask
     * for the same camera position.
     */
    private float mZoom = 16;//默认缩放等级

    /**
     * If selectedCity is null, currentCity must be non-null, because initView then reads its
     * cityId.
     */
    public static Fragment newInstance(OperationCity selectedCity, OperationCity currentCity) {
        Fragment fragment = new CitypoolFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("city", selectedCity);
        bundle.putSerializable("current_city", currentCity);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True only when both cities are non-null and share a cityId; a null selected city gives
     * false, so neither location callback animates to the fix.
     */
    private boolean isLocationCity(OperationCity city1, OperationCity city2) {
        if (city1 != null && city2 != null && city1.cityId == city2.cityId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查询初始化
     */
    private void queryInit() {
        // setUserVisibleHint can fire at any point in the fragment's life, so a missing presenter
        // is skipped rather than dereferenced.
        if (mPresenter != null) {
            mPresenter.init(mCondition);
        }
    }


    /**
     * Only the first call after construction or clear() turns on the drop-off marker; clear()
     * re-arms it.
     */
    public void setOffTrue() {
        if (isSetOffTrueFirst) {
            mLocationView.setOff(true);
        }
        isSetOffTrueFirst = false;
    }


    /**
     * Logged-out users send nothing; the id is written into the shared condition so the presenter
     * reads it from there.
     */
    private void queryTicket(long requestId) {
        if (Actions.isLogin()) {
            if (mPresenter != null) {
                mCondition.requestId = requestId;
                mPresenter.queryTicket(mCondition);
            }
        }
    }


    @Override
    protected int getContentView() {
        return R.layout.module_citypool_fragment_main_ui;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The map view needs its onCreate before initMap and any camera or listener calls on
        // mAMap.
        mMapView.onCreate(mSavedInstanceState);
        initMap(mMapView);
        int with = AndroidUtils.getScreenWidth(mActivity) / 2;
        int height = AndroidUtils.dp2px(mActivity, 269);
        // Places the map's reference point at half the screen width and 269dp from the top.
        mAMap.setPointToCenter(with, height);

        mAMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Wipes any overlays drawn before the map finished loading.
                mAMap.clear();
            }
        });

        //触摸地图时标记为手动移动过
        mAMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                isUseSelected = true;
            }
        });

        // The panel gets this same mCondition instance, so passenger counts and similar edits made
        // there reach the presenter queries here.
        mBottomView.init(this, mPresenter,mCondition);
        mLocationView.init(this);

        if (getArguments() != null) {
            mSelectedCity = ((OperationCity) getArguments().getSerializable("city"));
            mCurrentCity = ((OperationCity) getArguments().getSerializable("current_city"));
            mCondition.currentCity = mCurrentCity;
            if(mSelectedCity != null){
                mCondition.cityId = mSelectedCity.cityId;
            }else{
                // With no selected city, mCurrentCity must be present or this line throws.
                mCondition.cityId = mCurrentCity.cityId;
            }
            Log.d("citybus","initView: mCondition.cityId = " + mCondition.cityId);

            //比较当前所在城市和选择的城市是不是同一个城市，如果不是同一个城市则跳转选择的城市
            if (mSelectedCity != null && !isLocationCity(mSelectedCity, mCurrentCity)) {
                isFirstLocation = false;
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mSelectedCity.lat, mSelectedCity.lng), 17));
            }
        }
    }


    private boolean isSetOffTrueFirst = true;

    @Override
    protected void lazyInitView(View parent) {


    }

    @Override
    protected CitypoolContract.ICitypoolPresenter initPresenter() {
        return new CitypoolPresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Locating stops while paused and restarts in onResume.
        deactivate();//停止定位
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        activate();//开始定位
        // Redraws the last service-area list, which may still be empty before the first area
        // result.
        drawServiceArea(mAreaList);

        // Logged-in users get a running-orders query whose result shows or hides the banner in
        // showRunningOrders; logged-out users simply have it hidden.
        if (UserKeeper.getInstance().isLogin()) {
            checkTriping();
        } else {
            bg_tips.setVisibility(View.GONE);
        }
    }

    private void checkTriping() {
        mPresenter.queryRunningOrders();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    //滑动位置停止的时候开始搜索周边数据
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The inherited handler runs on every stop, including those that return early below.
        onCameraFinish(cameraPosition);

        //当地图不是重置状态时
        if (!isReset) {
            //第一次记录当前缩放等级
            if (isFirst) {

                // Trace: first stop at zoom 16 records 16 and falls through to the queries; a
                // later stop at 17 without isReset records 17 and returns, and a pan at 17 then
                // runs the queries.
                mCurrentZoom = cameraPosition.zoom;
                isFirst = false;
            } else {
                //缩放等级发生变化时只记录新的等级，不做处理
                if (mCurrentZoom != cameraPosition.zoom) {
                    mCurrentZoom = cameraPosition.zoom;
                    return;
                }

            }
        } else {
            isReset = false;
        }

        // Both zoom fields now match the camera, so the next recentre picks its zoom from this
        // value.
        mZoom = mCurrentZoom = cameraPosition.zoom;
        mCurCameraLatLng = cameraPosition.target;
        // A caller that sets canRequest to false suppresses exactly one round of queries; that
        // stop only re-arms the flag and replays the breathe animation at the centre.
        if (canRequest) {
            mCondition.lat = mCurCameraLatLng.latitude;
            mCondition.lng = mCurCameraLatLng.longitude;
            // The current-city and operation-check results return through showCurrentCitySuccess
            // and showCheckOperationSuccess.
            mPresenter.queryCurrentCity(mCondition);
            mPresenter.checkOperation(mCondition);

        } else {
            canRequest = true;
            startBreatheAnimation(mAMap, mCurCameraLatLng);
        }
    }


    /**
     * Returns the screen to a fresh pickup state: overlays gone, gestures restored, start mode,
     * one passenger, no stations or end address, both pins in their pickup look, then service
     * areas redrawn and the camera recentred.
     */
    public void clear(){
        Log.d("devlog", "clear: ");
        remove();
        if (mAMap != null) {
            mAMap.clear();
        }
        setMapEnable();
        isSetOffTrueFirst = true;
        // Later operation-check and station results apply to the pickup again.
        mStationOperation = StationOperationEnum.ORIGINAL;
        mCondition.passengerNum = 1;
        mBottomView.reset();
        mOnStation = null;
        mOffStation = null;
        mEndAddress = null;
        mLocationView.setVisibility(View.VISIBLE);

        mLocationView.setOn(true);
        mLocationView.setOnDesc();
        mLocationView.setOff(false);
        mBottomView.setVisibility(View.VISIBLE);
        isUseSelected = false;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 500);

        //重新绘制服务区域
        drawServiceArea(mAreaList);
        // Stations are cleared after the redraw so the next search starts empty.
        mNearestStations.clear();

        //重置经纬度之后，在进行动画
        if (mCurLatLng != null) {
            // Gives a camera target just off the current zoom: from above 17 it goes to 16.8,
            // from any other value to 17.2. isReset makes the finishing callback run the queries
            // even though the zoom changed.
            mZoom = (mZoom > 17) ? 16.8f : 17.2f;
            isReset = true;
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mZoom));
        }

    }

    /**
     * Set when a start address arrives from search; cleared once nearby stations are drawn or the
     * point is out of range.
     */
    public boolean fromSearch;//附近数据是否从设置搜索获取
    /**
     * The latest service areas; setEndLocation casts this to ArrayList, so the presenter's list
     * has to be one.
     */
    private List<ServiceArea> mAreaList = new ArrayList<>();

    /**
     * Event work is posted through the fragment's handler instead of running inside the event
     * delivery; the type is copied to a final local for the Runnable.
     */
    @Override
    public void doNotify(EventBusEvent event) {
        super.doNotify(event);
        final int type = event.getType();
        getHandler().sendAction(new Runnable() {
            @Override
            public void run() {
                if (type == EventType.TYPE_RECOVERY_SMALL_BUS_MAIN) {
                    clear();
                }
                //选择起点携带地点信息数据跳转
                if (type == 101) {
                    mStationOperation = StationOperationEnum.ORIGINAL;
                    Address startAddress = ((Address) event.getExtra());
                    setStartLocation(startAddress);
                }

                //终点类型,传递终点地址数据
                if (type == 201) {
                    mStationOperation = StationOperationEnum.DESTINATION;
                    setOffTrue();
                    Address endAddress = (Address) event.getExtra();
                    setEndLocation(endAddress);
                }

                // Recentres like clear() but keeps the current selection.
                if (type == EventType.TYPE_RESET_MAP) {
                    if (mCurLatLng != null) {
                        mZoom = (mZoom > 17) ? 16.8f : 17.2f;
                        isReset = true;
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, mZoom));
                    }
                }
            }
        });
    }


    @OnClick({R.id.iv_cur_location, R.id.btn_smallbus_feedback, R.id.btn_smallbus_route, R.id.bg_tips})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_smallbus_feedback:
                //意见反馈
                if (Actions.isLogin(mActivity)) {
                    SuggestionActivity.launch(mActivity);
                }
                break;
            case R.id.btn_smallbus_route:
                //行程
                if (Actions.isLogin(mActivity)) {
                    SmallBusUserRouteActivity.launch(mActivity, 2);
                }
                break;

            case R.id.iv_cur_location:
                //回到中心点
                if (mCurLatLng != null) {
                    isReset = true;
                    mCondition.addressType = 0;
                    mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCurLatLng, 17.0f));
                } else {
                    mCondition.addressType = 0;
                    // With no fix yet, locating is restarted; onMyLocationChange then centres the
                    // map on the first fix.
                    activate();
                }
                break;
            case R.id.bg_tips:
                //判断是否已经登陆
                if (Actions.isLogin(mActivity)) {
                    // Several running orders open the trip list; exactly one fetches its ticket
                    // using its "id" value parsed as a long; the answer goes to showTicketSuccess
                    // or showTicketFailure.
                    if (mRunnings.size() > 1) {
                        SmallBusUserRouteActivity.launch(mActivity, 2);
                    } else if (mRunnings.size() == 1) {
                        queryTicket(Long.parseLong(mRunnings.get(0).get("id")));
                    }
                }

                break;
        }
    }

    //查询到行中订单信息
    private List<Map<String, String>> mRunnings;


    //运营时间
    private OperationTime operationTimeBean;

    //检查是否超出服务范围的结果
    private CheckOperation mCheckOperation;

    @Override
    public void onDestroy() {
        if(polygon != null){
            polygon.remove();
        }
        // Map teardown runs before super.onDestroy().
        onMapDestroy();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 marks a successful fix; any fix with latitude or longitude at or below
            // zero is also dropped.
            if (amapLocation.getErrorCode() == 0) {
                //定位成功回调信息，设置相关消息
                if (amapLocation.getLatitude() <= 0 || amapLocation.getLongitude() <= 0) {
                    return;
                }
                // On the first good fix the camera goes to it when the selected city is the
                // located one. The info is then skipped only if isFirstLocation is already false,
                // either because initView chose another city or because onMyLocationChange handled
                // a fix first.
                if (isFirstOnLocationChanged) {
                    isFirstOnLocationChanged = false;
                    if (isLocationCity(mSelectedCity, mCurrentCity)) {
                        mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(amapLocation.getLatitude(), amapLocation.getLongitude()), 17));
                    }
                    if (!isFirstLocation) {
                        return;
                    }

                }
                if (mLocationInfo == null) {
                    mLocationInfo = new LocationInfo();
                }
                mLocationInfo.lat = amapLocation.getLatitude();
                mLocationInfo.lng = amapLocation.getLongitude();
                // The AOI name becomes the place title and the full address its description.
                mLocationInfo.locationName = amapLocation.getAoiName();
                mLocationInfo.locationDesc = amapLocation.getAddress();
                mBottomView.setLocationInfo(mLocationInfo);
            }
        }
    }

    /**
     * Order matters: the view is destroyed and nulled, overlays and the location layer are turned
     * off, locating stops, and only then is mAMap nulled.
     */
    public void onMapDestroy() {
        Log.d("devlog", "onMapDestroy: ");
        //销毁时需要停止定位
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
        }
        if (mAMap != null) {
            mAMap.clear();
            mAMap.setMyLocationEnabled(false);
        }
        deactivate();
        mAMap = null;
    }

    /**
     * Each positive fix updates mCurLatLng, the shared condition and an app-wide copy; only the
     * first fix can move the camera, and only when the cities match.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location.getLatitude() <= 0 || location.getLongitude() <= 0) {
            return;
        }
        mCurLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        mCondition.latLng = mCurLatLng;
        LatLng mCurLatLng2 = new LatLng(mCurLatLng.latitude, mCurLatLng.longitude);
        App.getInstance().setLatLng(mCurLatLng2);
        if (isFirstLocation) {
            isFirstLocation = false;
            if (isLocationCity(mSelectedCity, mCurrentCity)) {
                mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 17));
            }
        }
    }

    @Override
    public void onStationClick(Station station) {
        //只处理类型为1的站点
        if (station.stationType != 1) {
            return;
        }
        mLocationView.setOn(true);
        mLocationView.setOnDesc();
        Log.e("devlog", "onStationClick" + station.toString());
        // The station's own operationEnum decides whether it becomes the pickup or the drop-off;
        // then an operation check runs at its coordinates.
        if (station.operationEnum == StationOperationEnum.ORIGINAL) {
            mBottomView.setOnStation(station);
            mOnStation = station;
            station.operationEnum = StationOperationEnum.ORIGINAL;
        }
        if (station.operationEnum == StationOperationEnum.DESTINATION) {
            mBottomView.setOffStation(station);
            mOffStation = station;
            station.operationEnum = StationOperationEnum.DESTINATION;
        }
        mCondition.lat = station.lat;
        mCondition.lng = station.lng;
        mPresenter.checkOperation(mCondition);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each time the fragment becomes visible the init config is requested again; onStart
        // repeats this when it restarts while visible.
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisible = isVisibleToUser;
        if (isVisibleToUser) {
            queryInit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mIsVisible) {
            queryInit();
        }
    }

    //设定条件搜索附近
    private void searchNearest() {
        // Queries around the condition's current lat/lng, which the last camera stop, start
        // address or clicked station wrote.
        mPresenter.queryLocation(mCondition);
    }

    @Override
    public void showCheckOperationSuccess(CheckOperation checkOperation) {
        // Shared through App so other screens read the same check, ride type, call type and
        // recommend flag.
        this.mCheckOperation = checkOperation;
        App.getInstance().setCheckOperation(checkOperation);
        // The current mode decides whether the result is applied as a start or an end check.
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mBottomView.checkStartOperation(checkOperation);

        }
        if (mStationOperation == StationOperationEnum.DESTINATION) {
            mBottomView.checkEndOperation(checkOperation);
        }
        mLocationView.setDescView(checkOperation, mBottomView.getOperationTimeType(), mBottomView.getOperationRangeType());
        mCondition.rideType = checkOperation.rideType;
        App.getInstance().setRideType(checkOperation.rideType);
        App.getInstance().setPassengerCallType(checkOperation.passengerCallType);
        App.getInstance().setIsEnableRecommendStation(checkOperation.isEnableRecommendStation);
        // Inside the range a nearby search follows; outside it the ranking overlay is emptied and
        // destroyed.
        if (checkOperation.inOperationRange)
            searchNearest();
        else {
            fromSearch = false;
            if (mRankerOverlay != null) {
                mRankerOverlay.restData(new ArrayList<>());
                mRankerOverlay.onDestroy();
            }
        }
    }

    @Override
    public void showError(String error) {
        // Any progress dialog is closed; an empty message shows no toast.
        dismissProcessDialog();
        if (!TextUtils.isEmpty(error)) {
            toastMsg(error);
        }
    }

    /**
     * Turns on all gestures, then turns rotate and tilt back off, hides zoom buttons and makes
     * pinch zoom keep the map centre fixed.
     */
    private void setMapEnable() {
        mAMap.getUiSettings().setAllGesturesEnabled(true);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setRotateGesturesEnabled(false);
        mAMap.getUiSettings().setTiltGesturesEnabled(false);
        mAMap.getUiSettings().setGestureScaleByMapCenter(true);
    }

    private void setMapDisable() {
        mAMap.getUiSettings().setAllGesturesEnabled(false);
    }

    @Override
    public void showInit(CitypoolInitBean initBean) {
        // Only the carpool config part of the init result is kept, in App.
        App.getInstance().setCityCarpoolConfigRes(initBean.cityCarpoolConfigRes);
    }

    @Override
    public void showTicketFailure(String error) {
        dismissProcessDialog();

    }

    /**
     * A null address is ignored. Otherwise the camera jumps at once to zoom 17 with isReset set,
     * so the next camera stop runs the queries too, and an operation check is also sent directly.
     */
    private void setStartLocation(Address address) {
        if (address == null) {
            return;
        }
        fromSearch = true;
        this.mStartAddress = address;
        mBottomView.setStartLocation(address);

        //将点击成功的地址信息解析成经纬度，再次检查地理位置是否超出服务范围
        mCondition.lat = address.lat;
        mCondition.lng = address.lng;
        isUseSelected = true;
        //设置地图位置
        if (mAMap != null) {
            isReset = true;
            //跳转到搜索成功的地址的位置
            mAMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(address.lat, address.lng), 17f));
        }
        mCondition.lat = address.lat;
        mCondition.lng = address.lng;
        mPresenter.checkOperation(mCondition);
    }

    @Override
    public void showOperationTimeSuccess(OperationTime operationTimeBean) {
        this.operationTimeBean = operationTimeBean;
    }

    @Override
    public void showRunningOrders(List<Map<String, String>> datas) {
        // Example: two running orders show "2个进行中" in orange followed by "的行程"; null or empty
        // hides the banner.
        mRunnings = datas;
        if (datas != null && datas.size() > 0) {
            SpanUtils spanUtils = new SpanUtils(mActivity);
            spanUtils.append(datas.size() + "个进行中");
            spanUtils.setForegroundColor(0xFFFF5C32);
            spanUtils.append("的行程");
            iv_tips.setText(spanUtils.create());
            bg_tips.setVisibility(View.VISIBLE);
        } else {
            bg_tips.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTicketSuccess(CitypoolTicket ticketBean) {
        // Status 0 opens the waiting screen; any other status opens the route details and posts
        // the recovery event, which doNotify answers with clear().
        if (ticketBean.status == 0) {
            CitypoolWaitActivity.launch(mActivity, ticketBean);
        } else {
            //跳转路线详情
            CitypoolRouteActivity.launch(mActivity, ticketBean, ticketBean.onPointRes, false);
            EventBus.getDefault().post(new EventBusEvent(EventType.TYPE_RECOVERY_SMALL_BUS_MAIN));
        }
    }

    @Override
    public void showEventSuccess(List<HomeEvent> homeEvent) {
        // Ad dialogs already showing are dismissed before the new events are queued.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof AdFragment) {
                ((AdFragment) fragment).dismiss();
            }
        }
        for (HomeEvent event : homeEvent) {
            mQueue.offer(event);
        }
        // Example: with three events, only the first is shown here; each dismissal calls showAd
        // for the next until the queue is empty.
        showAd();
    }

    private void showAd() {
        // poll returns null on an empty queue, which ends the chain.
        HomeEvent event = mQueue.poll();//弹出队列
        if (event != null) {
            AdFragment fragment = AdFragment.newInstance(event);
            fragment.setCancelable(true);
            fragment.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    showAd();
                }
            });
            fragment.show(getChildFragmentManager(), "0");
        }
    }

    @Override
    public void showCurrentCitySuccess(OperationCity city) {
        mCondition.city = city;
        App.getInstance().setCurrentCity(city);
        // A positive city id that differs from the condition's adopts the new id and requests its
        // service areas.
        if (city.cityId > 0 && city.cityId != mCondition.cityId) {
            mCondition.cityId = city.cityId;
            mPresenter.queryServiceArea(mCondition);
        }
        // The first result always requests the areas once, even when the id was unchanged.
        if (isFirstSelectedCity) {
            return;
        }
        mPresenter.queryServiceArea(mCondition);
        isFirstSelectedCity = true;
    }

    @Override
    public void showSearchStationSuccess(List<Station> stations) {
        // Results only matter in pickup mode; a drop-off-mode result is ignored.
        if (mStationOperation == StationOperationEnum.ORIGINAL) {
            mOnStation = new Station();
            mOnStation.lat = mStartAddress.lat;
            mOnStation.lng = mStartAddress.lng;
            mOnStation.stationName = mStartAddress.name;
            mOnStation.cityName = mStartAddress.cityName;
            //上车站点id等于地址的id
            mOnStation.stationId = mStartAddress.stationId;
            //系统站点类型为1，否则为3
            mOnStation.stationType = mStartAddress.systemStationTag ? 1 : 3;

            //先判断是否仅大站拼车，再判断是否配置了上车点推荐
            if (CheckOperation.isOnlyBigStationCarpool(App.getInstance().getRideType())) {
                //推荐上车点
                if (App.getInstance().isEnableRecommendStation()) {
                    if (mCheckOperation.isAvailable()) {
                        mLocationView.setOnDesc("在这里上车");
                        mBottomView.setOnStation(mOnStation);
                    }
                } else {
                    if (mCheckOperation.isAvailable()) {
                        mLocationView.setOnDesc("请拖动地图选择上车站点");
                        mBottomView.setOnlyBigCarpoolStation(mOnStation);
                    }
                }
            }
            else {
                //推荐
                if (App.getInstance().isEnableRecommendStation()) {

                    if (mCheckOperation.isAvailable()) {
                        mLocationView.setOnDesc("在这里上车");
                    }
                } else {
                    //是否在服务区域
                    if (mCheckOperation.isAvailable()) {
                        mLocationView.setOnDesc();
                    }
                }
                // Outside big-station-only mode the panel always gets the pickup, whatever the
                // check said.
                mBottomView.setOnStation(mOnStation);
            }

            mNearestStations.clear();
            mNearestStations.addAll(stations);
            if (stations.size() > 0) {
                Station item = stations.get(0);
                // Every returned station is marked as a pickup candidate before its marker is
                // drawn.
                for (Station station : stations) {
                    station.operationEnum = StationOperationEnum.ORIGINAL;
                }
            }
            addNearestStationMarkers(mAMap, stations, mStationOperation);
            startBreatheAnimation(mAMap, mCurCameraLatLng);
            fromSearch = false;
        }

    }

    /**
     * address must be non-null, unlike setStartLocation, and mStartAddress must already be set.
     */
    private void setEndLocation(Address address) {
        Log.d("devlog", "setEndLocation: ");
        this.mEndAddress = address;
        mBottomView.setEndLocation(address);
        mCondition.lat = address.lat;
        mCondition.lng = address.lng;
        mOffStation = new Station();
        mOffStation.cityName = address.cityName;
        mOffStation.lat = mEndAddress.lat;
        mOffStation.lng = mEndAddress.lng;
        mOffStation.stationName = mEndAddress.name;
        mOffStation.stationType =
                mEndAddress.systemStationTag ? 1 : 3;
        mOffStation.operationEnum = StationOperationEnum.DESTINATION;
        mOffStation.stationId = mEndAddress.stationId;
        Match match = new Match();
        match.startName = mStartAddress.name;
        match.endName = mEndAddress.name;
        if (mOnStation != null) {
            mOnStation.operationEnum = StationOperationEnum.ORIGINAL;
        }
        match.onStation = mOnStation;
        match.offStation = mOffStation;
        // A passenger count of 0 is sent as 1.
        match.passengerNum =
                mCondition.passengerNum != 0 ? mCondition.passengerNum : 1;
        match.adultNum = mCondition.adultNum;
        match.childNum = mCondition.childNum;
        // The drop-off was just created, so this branch depends on the pickup: without it the user
        // gets a toast and the screen is cleared.
        if (mOnStation != null && mOffStation != null) {
            CitypoolConfirmActivity.launch(mActivity, match,
                    (ArrayList<ServiceArea>) mAreaList, mCheckOperation, operationTimeBean);
            // After launching, the screen returns to pickup mode with the drop-off and passenger
            // counts reset but the pickup kept.
            mStationOperation = StationOperationEnum.ORIGINAL;
            mBottomView.resetOffStation();
            PeopleCount peopleCount = new PeopleCount();
            mBottomView.setClientCount(peopleCount);
            mBottomView.selectNowTake();
            mEndAddress = null;
            mOffStation = null;
        } else {
            toastMsg("站点信息返回有误，请重新再选择");
            clear();
        }
    }

    @Override
    public void showNotInOperation() {
        // Same clearing as the out-of-range branch of showCheckOperationSuccess.
        if (mRankerOverlay != null) {
            mRankerOverlay.restData(new ArrayList<>());
            mRankerOverlay.onDestroy();
        }
    }

    @Override
    public void showQueryServiceAreaSuccess(List<ServiceArea> areaList) {
        // Kept for redraws in onResume and clear() and for the confirm screen.
        mAreaList = areaList;
        drawServiceArea(areaList);
    }


    @Override
    public void showBusList(List<Bus> buses) {
        dismissProcessDialog();
        // A null list only closes the progress dialog.
        if (buses != null) {
            addMarkers(mAMap, buses);
        }
    }

    @Override
    public void showSearchLocationFailed(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            toastMsg(errorMsg);
        }
        // A failed search also clears the panel's pickup.
        mBottomView.setOnStation(null);
    }

    @Override
    public void showSearchLocationSuccess(List<Address> addresses) {
        if (addresses != null && addresses.size() != 0) {
            mLocationView.startAnim();
            //取第一条数据
            Address address = addresses.get(0);
            // Only the first address is used; its coordinates are replaced by the queried point so
            // the marker and pickup sit where the map centre was.
            addCurLocationMarker(new LatLng(mCondition.lat, mCondition.lng), address);
            address.lat = mCondition.lat;
            address.lng = mCondition.lng;
            // In drop-off mode only the marker is drawn; in pickup mode the address also becomes
            // mStartAddress and a new pickup station.
            if (mStationOperation == StationOperationEnum.ORIGINAL) {
                //保存起始位置经纬度
                mStartAddress = address;
                mOnStation = new Station();
                mOnStation.lat = mStartAddress.lat;
                mOnStation.lng = mStartAddress.lng;
                mOnStation.cityName = mStartAddress.cityName;
                mOnStation.stationName = mStartAddress.name;
                //上车站点id等于地址的id
                mOnStation.stationId = mStartAddress.stationId;
                mBottomView.setOnStation(mOnStation);
            }
        }
    }

}
