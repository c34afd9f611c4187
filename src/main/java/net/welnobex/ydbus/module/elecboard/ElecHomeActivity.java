/*
 * Locates the device, then shows nearby stations and favourite lines together in one list. Every
 * onResume shows a progress message and starts a location request. The listener stops the client
 * after its first result, asks SearchPresenter2 for nearby stations and favourite lines, and keeps
 * the coordinates in location. The presenter answers through showStations, showFavorites and
 * appendFavorites, which fill the adapter and switch the state view between state 0 and state 2.
 * The view for state 2 carries a refresh button that restarts location, and onPause tells the
 * presenter to stop refreshing.
 */
package net.welnobex.ydbus.module.elecboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.elecboard.adapter.ElecHomeAdapter;
import net.welnobex.ydbus.module.elecboard.view.ElecHomeView;
import net.welnobex.ydbus.module.search.presenter.SearchPresenter2;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.StateView;
import net.welnobex.ydbus.widget.decoration.DividerRecyclerItemDecoration;

/**
 * 电子站牌首页
 */
public class ElecHomeActivity extends BaseMvpActivity implements ElecHomeView {

    @Bind(R.id.elec_home_tv_map)    View mBtnNearBy;
    @Bind(R.id.elec_home_iv_favorite)    View mBtnFavorite;
    @Bind(R.id.elec_home_tv_search)    View mBtnSearch;
    @Bind(R.id.elec_home_tv_city)    View mBtnCity;
    @Bind(R.id.elec_home_state_view)    StateView mStateView;
    @Bind(R.id.elec_home_rv)    RecyclerView mRecyclerView;

    private LocationClient locationClient;
    /*** 站点列表 */
    private List<BusStation> stations;
    /*** 列表适配器 */
    private ElecHomeAdapter adapter;
    /*** 位置信息 */
    private LatLng location;

    /**
     * The rest of this class casts getPresenter() to SearchPresenter2, so this must keep returning
     * one.
     */
    @Override
    public BasePresenter createPresenter() {
        return createSearchPresenter();
    }

    public SearchPresenter2 createSearchPresenter() {
        return new SearchPresenter2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elec_home);
        ButterKnife.bind(this);
        initViews();

        // The client is only created here. It is started in onResume, which runs after onCreate.
        initLocationClient();

    }

    /**
     * 初始化定位客户端
     */
    private void initLocationClient() {
        LocationClientOption option = new LocationClientOption();
        // High-accuracy mode with bd09ll coordinates. Address, description and POI list are turned
        // off because only latitude and longitude are read from each result.
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(false);
        locationClient = new LocationClient(this, option);
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        // 周边
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnNearBy).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onClick((Void) o);
            }

            // All four buttons here take only the first tap in each 2-second window, so a double
            // tap opens just one screen.
            public void onClick(Void aVoid) {
                ElecNearbyStationActivity.start(ElecHomeActivity.this);
            }
        });
        // 收藏
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnFavorite).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onClick((Void) o);
            }

            public void onClick(Void aVoid) {
                ElecFavoriteActivity.start(ElecHomeActivity.this);
            }
        });
        // 查找
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnSearch).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onClick((Void) o);
            }

            public void onClick(Void aVoid) {
                ElecSearchActivity.launch((Context) ElecHomeActivity.this);

            }
        });
        // 刷新定位
        View btnRefreshLocation = mStateView.getStateView(2);
        // The refresh button sits inside the view that the state view uses for state 2. If that
        // state has no view, no refresh handler is attached.
        if (btnRefreshLocation != null) {
            com.jakewharton.rxbinding.view.RxView.clicks(btnRefreshLocation.findViewById(R.id.elec_home_btn_refresh)).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new rx.functions.Action1() {
                @Override
                public void call(Object o) {
                    onClick((Void) o);
                }

                public void onClick(Void aVoid) {
                    // The listener is registered again because onReceiveLocation unregisters it
                    // after every result.
                    locationClient.registerLocationListener(locationListener);
                    locationClient.start();
                }
            });
        }
        // 切换地点
        com.jakewharton.rxbinding.view.RxView.clicks(mBtnCity).throttleFirst(2L, TimeUnit.SECONDS).subscribe(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                onClick((Void) o);
            }

            public void onClick(Void aVoid) {
                // Changing city only shows a message; no other city can be chosen.
                toastMessage(R.string.city_is_limit_in_shenzhen);
            }
        });
        // 列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerRecyclerItemDecoration());
        adapter = new ElecHomeAdapter();
        adapter.setListener(new ElecHomeAdapter.OnLineClickListener() {
            @Override
            public void onFavoriteTypeClick(final BusLineDetail line) {
                DialogUtils.showFavoriteTypeDialog(ElecHomeActivity.this, new DialogUtils.FavoriteTypeListener() {
                    @Override
                    public void onSelected(int type) {
                        // Here the category is saved and the row is updated in place, with no
                        // reload of the list.
                        line.favoriteType = type;
                        ((SearchPresenter2) getPresenter()).saveFavorite(line);
                        adapter.updateLine(line);
                    }
                }, line.favoriteType);
            }

            @Override
            public void onLineClick(BusLineDetail line) {
                ElecLineActivity.launch(ElecHomeActivity.this, line);
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The progress message is hidden on the first location result, whether or not that result
        // has a fix.
        showProgress(R.string.get_location_ing);
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stop();
            locationClient.unRegisterLocationListener(locationListener);
        }
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            hideProgress();
            // -1 marks a missing position. Only GPS, network, offline and cached result types copy
            // the coordinates; any other type leaves both at -1.
            double latitude = -1;
            double longitude = -1;
            switch (bdLocation.getLocType()) {
                case BDLocation.TypeGpsLocation:
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    break;
                case BDLocation.TypeNetWorkLocation:
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    break;
                case BDLocation.TypeOffLineLocation:
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    break;
                case BDLocation.TypeCacheLocation:
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();
                    break;
            }
            // Nearby stations are requested only with a fix, and otherwise a failure message is
            // shown. Favourite lines are requested in either case.
            if (longitude != -1 && latitude != -1) {
                ((SearchPresenter2) getPresenter()).loadNearbyStations(latitude, longitude);
            } else {
                toastMessage(R.string.get_location_fail);
            }
            ((SearchPresenter2) getPresenter()).loadFavoriteLines();
            // 保存地址信息
            location = new LatLng(latitude, longitude);
            // 停止定位
            if (locationClient != null) {
                // Stopping and unregistering after the first result makes each start a one-shot
                // request. location is kept even when it holds -1,-1.
                locationClient.stop();
                locationClient.unRegisterLocationListener(this);
            }
        }
    };

    /**
     * 启动方法
     * @param context 上下文
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ElecHomeActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void showStations(List<BusStation> stations) {
        this.stations = stations;
        // State 2 appears only when both the stations and the favourites held so far are empty.
        // favorites starts as an empty list, so this check works before any favourites arrive.
        if (StringUtils.isEmpty(this.stations) && StringUtils.isEmpty(favorites)) {
            mStateView.setViewState(2);
        } else {
            adapter.setStations(this.stations);
            mStateView.setViewState(0);
        }
    }

    @Override
    public void showEmptyState() {
    }
    @Override
    protected void onPause() {
        super.onPause();
        ((SearchPresenter2) getPresenter()).stopRefresh();
    }

    /*** 存放收藏列表数据 */
    private List<BusLineDetail> favorites = new ArrayList<>();
    /**
     * 展示收藏的线路
     * @param favorites 收藏的线路
     */
    @Override
    public void showFavorites(final List<BusLineDetail> favorites) {
        // An empty result never clears earlier favourites from the adapter. It only switches to
        // state 2 when stations is also empty.
        if (StringUtils.isNotEmpty(favorites)) {

            this.favorites = favorites;
            mStateView.setViewState(0);
            // location is whatever the last result stored, including -1,-1 after a failed fix. The
            // same list and location are then passed to the real-time bus request.
            adapter.setLinesAndLocation(this.favorites, location);
            if (StringUtils.isNotEmpty(this.favorites)) {
                ((SearchPresenter2) getPresenter()).loadRealTimeBuses(this.favorites, location);
            }
        } else {
            if (StringUtils.isEmpty(favorites) && StringUtils.isEmpty(stations)) {
                mStateView.setViewState(2);

            }
        }
    }

    @Override
    public void appendFavorites(List<BusLineDetail> favorites) {
        // Real-time results only update the adapter's rows; the favorites field keeps the list
        // from showFavorites.
        adapter.updateRealTimeBuses(favorites);
    }
}
