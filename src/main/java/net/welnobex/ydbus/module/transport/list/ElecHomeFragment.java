/*
 * Shows the home list of favorite lines and nearby stations, with live bus positions and a ride
 * hint bar. A refresh starts in fetchLocationData, which sets state 3, asks for the ride state
 * over the event bus and requests a location. onLocationRequested stores the fix, searches nearby
 * stations and then loads favorites, and onLocalLineLoad starts the presenter's 15-second poll
 * with the stored fix. Station and favorite results may arrive in either order, so each handler
 * checks both mStationList and mBusLineDetails before showing empty state 2. Polling stops on
 * onStop, when the page is hidden, or when there are no favorites.
 */
package net.welnobex.ydbus.module.transport.list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.bus.BusProvider;
import net.welnobex.ydbus.bus.event.CancleRideEvent;
import net.welnobex.ydbus.bus.event.GetLocationEvent;
import net.welnobex.ydbus.bus.event.HasSetRideEvent;
import net.welnobex.ydbus.bus.event.HasSetRideResponse;
import net.welnobex.ydbus.bus.event.RefreshRideEvent;
import net.welnobex.ydbus.module.base.BaseLazyLoadFragment;
import net.welnobex.ydbus.module.home.HomeActivity;
import net.welnobex.ydbus.module.transport.elecboard.ElecLineRideActivity;
import net.welnobex.ydbus.module.transport.elecboard.adapter.ElecHomeAdapter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecHomeView;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.service.LocationService;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.StringUtils;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.StateView;
import net.welnobex.ydbus.widget.itemdecoration.ElecHomeItemDecoration;

import org.greenrobot.eventbus.Subscribe;

@Deprecated
public class ElecHomeFragment extends BaseLazyLoadFragment<ElecFragmentHomePresenter> implements ElecHomeView {

    @BindView(R.id.elec_home_rv)
    RecyclerView mElecHomeRv;
    @BindView(R.id.elec_home_state_view)
    StateView mElecHomeStateView;
    @BindView(R.id.main_search_elec_refresh)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.elec_home_ride_hint)
    TextView mTvRideHint;
    private ElecHomeAdapter mElecHomeAdapter;
    private Unbinder mBind;
    /**
     * Last favorite list from the presenter; onStationSearched reads it to decide the empty state.
     */
    private List<BusLineDetail> mBusLineDetails;
    /**
     * Last nearby station list; onLocalLineLoad reads it for the same empty-state decision.
     */
    private List<BusStation> mStationList;
    /**
     * Line and boarding station of the current ride, taken from the latest HasSetRideResponse that
     * reports a ride. Both stay null until such a response arrives, and the hint tap passes them
     * on as they are.
     */
    private BusLineDetail mBusLineDetail;
    private BusStation mOnStation;

    /**
     * Last location fix. It is null until the first successful location and is kept when a later
     * request fails, so setupLine and polling may use an older or null value.
     */
    private LatLng mLatLng;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ride hint stays hidden until a HasSetRideResponse reports a ride.
        mTvRideHint.setVisibility(View.INVISIBLE);
        mTvRideHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ElecLineRideActivity.launch(getActivity(), mBusLineDetail, mOnStation);
            }
        });
        mElecHomeRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pull-to-refresh is enabled only while the list sits at the top. An offset of 0
                // enables it and any positive offset disables it, so scrolling back up does not
                // start a refresh partway.
                int offset = recyclerView.computeVerticalScrollOffset();
                mRefreshLayout.setEnabled(offset <= 0);
            }
        });
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A manual refresh reloads both the location-driven data and the activity banner.
                fetchLocationData();
                getPresenter().loadActivity();
            }
        });

        // 状态 2 的视图中带有刷新按钮
        View errorView = mElecHomeStateView.getView(2);
        if (errorView != null) {
            // throttleFirst passes the first click and drops any further click within the next 2
            // seconds.
            RxView.clicks(errorView.findViewById(R.id.elec_home_btn_refresh)).throttleFirst(2, TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object aVoid) {
                            fetchLocationData();
                        }
                    });
        }

        mElecHomeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mElecHomeRv.addItemDecoration(new ElecHomeItemDecoration());
        mElecHomeAdapter = new ElecHomeAdapter();
        mElecHomeAdapter.setOnItemClickListener(new ElecHomeAdapter.OnItemClickListener() {
            @Override
            public void onFavoriteLineClick(BusLineDetail lineDetail) {
                ElecLineNewActivity.launch(getActivity(), lineDetail);
            }

            @Override
            public void onFavoriteTypeClick(final BusLineDetail lineDetail) {
                DialogUitls.showChangeFavoirteDialog(getActivity(), new DialogUitls.OnTypeSelectListener() {
                    @Override
                    public void onTypeChange(int favoriteType) {
                        // The type is written to the object first, so the presenter saves the new
                        // value and the adapter redraws the same instance.
                        lineDetail.favoriteType = favoriteType;
                        getPresenter().saveLineDetailType(lineDetail);
                        mElecHomeAdapter.notifyTypeChange(lineDetail);
                    }
                }, lineDetail.favoriteType);
            }
        });
        mElecHomeRv.setAdapter(mElecHomeAdapter);
        // Loads now only when already visible; otherwise onVisiableToUser or onResume starts the
        // first load.
        if (isVisiableToUser) {
            fetchLocationData();
        }
    }

    private void fetchLocationData() {
        // During a swipe refresh the spinner already shows progress, so state 3 is set only when
        // no refresh is running.
        if (!mRefreshLayout.isRefreshing()) mElecHomeStateView.setViewState(3);
        // The answer comes back as a HasSetRideResponse in onSetRideEvent.
        BusProvider.getDefaultBus().post(new HasSetRideEvent());
        // The result arrives as a GetLocationEvent in onLocationRequested, matched against this
        // class's simple name.
        LocationService.requestLocation(getActivity(), getClass(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_elec_home, container, false);
        mBind = ButterKnife.bind(this, view);
        // Registration here pairs with the unregister in onDestroyView, so bus handlers run only
        // while the views are bound.
        BusProvider.getDefaultBus().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchLocationData();
    }

    @Override
    protected ElecFragmentHomePresenter createPresenter() {
        return new ElecFragmentHomePresenter(mLifecycleProvider, getHandler());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind, the bound view fields are null.
        mBind.unbind();
        BusProvider.getDefaultBus().unregister(this);
    }

    @Override
    public void hideProgress() {
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * The host activity must be a HomeActivity; the cast fails otherwise.
     */
    @Override
    public void onActivityLoad(IssuedEvent event) {
        ((HomeActivity) getActivity()).onActivityLoad(event);
    }

    @Override
    public void onInVisiableToUser() {
        // Hiding the page stops the real-time poll.
        getPresenter().onPause();
    }

    /**
     * 本地历史线路加载成功
     *
     * @param lineDetails 本次历史线路列表
     */
    @Override
    public void onLocalLineLoad(List<BusLineDetail> lineDetails) {
        // Stored before the empty check, so onStationSearched also sees an empty favorite list.
        mBusLineDetails = lineDetails;
        if (ValidateUtils.isNotEmptyList(lineDetails)) {
            mElecHomeStateView.setViewState(0);
            mElecHomeAdapter.setupLine(mBusLineDetails, mLatLng);
            if (ValidateUtils.isNotEmptyList(mBusLineDetails)) {
                // Polls with the fix that onLocationRequested stored before it started
                // loadFavoriteLine.
                getPresenter().updateRealTimeInfo(mBusLineDetails, mLatLng);
            }
        } else {
            // With no favorites, the adapter still gets the empty list and the poll stops. State 2
            // shows only if the last station search was empty too.
            mElecHomeAdapter.setupLine(lineDetails, mLatLng);
            getPresenter().onPause();
            if (ValidateUtils.isEmptyList(mStationList)) {
                mElecHomeStateView.setViewState(2);
            }
        }
    }

    @Subscribe
    public void onLocationRequested(GetLocationEvent locationEvent) {
        // The event is handled only when its class name equals this class's simple name; location
        // results addressed to other names are ignored.
        if (locationEvent.getClazz() != null && locationEvent.getClazz().equals(getClass().getSimpleName())) {
            if (locationEvent.isSuccess()) {
                AMapLocation locationResult = locationEvent.getLocationResult();
                if (locationResult != null) {
                    // A fix starts the station search; a failed or empty result only stops the
                    // refresh spinner.
                    mLatLng = new LatLng(locationResult.getLatitude(), locationResult.getLongitude());
                    getPresenter().searchNearbyStation(locationResult.getLatitude(), locationResult.getLongitude());
                } else {
                    hideProgress();
                }
            } else {
                hideProgress();
            }
            // Favorites load whether or not the location succeeded.
            getPresenter().loadFavoriteLine();
        }
    }

    /**
     * 实时公交加载成功
     *
     * @param result 最新的实时线路
     */
    @Override
    public void onRealTimeBusLoaded(List<BusLineDetail> result) {
        mElecHomeAdapter.setupRealTimeBus(result);
    }

    @Subscribe
    public void onSetRideEvent(HasSetRideResponse hasSetResponse) {
        // When a ride is set, the hint shows, the ride's line and station are kept for the tap
        // handler, and a RefreshRideEvent is posted. Otherwise the hint hides.
        if (hasSetResponse.isHasSet()) {
            mTvRideHint.setVisibility(View.VISIBLE);
            mBusLineDetail = hasSetResponse.getBusLineDetail();
            mOnStation = hasSetResponse.getOnStation();
            BusProvider.getDefaultBus().post(new RefreshRideEvent());
        } else {
            mTvRideHint.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Left empty, so a failed search changes nothing on screen; the presenter has already shown a
     * toast for network errors.
     */
    @Override
    public void onStationSearchError() {
    }

    @Override
    public void onStationSearched(List<BusStation> nearbyStationList) {
        mStationList = nearbyStationList;
        // Empty state 2 shows only when both stations and favorites are empty. For example, no
        // stations with three favorites still passes the empty station list to the adapter and
        // shows state 0.
        if (ValidateUtils.isEmptyList(nearbyStationList) && ValidateUtils.isEmptyList(mBusLineDetails)) {
            mElecHomeStateView.setViewState(2);
        } else {
            mElecHomeAdapter.setupStation(mStationList);
            mElecHomeStateView.setViewState(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the fragment also stops polling.
        getPresenter().onPause();
    }

    @Subscribe
    public void onTakeBusResponse(TakeBusResponse takeBusResponse) {
        if (takeBusResponse != null) {
            // Only statuses 200 and 305 update the hint; all others are ignored.
            switch (takeBusResponse.status) {
                case 200:
                case 305:
                    processTakeBusResponse(takeBusResponse, takeBusResponse.status);
                    break;
            }
        }
    }

    private void processTakeBusResponse(TakeBusResponse takeBusResponse, int status) {
        TakeBusResponse.Body data = takeBusResponse.data;
        if (data != null) {
            // The hint reads as the time cost, then " · ", then the remaining station count with
            // the station label. Three left stations give "<time> · 3" followed by that label; a
            // null leftStationList ends the text after the separator.
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(StringUtils.getTimeCostMin(data.timeCost));
            stringBuilder.append(" · ");
            List<String> leftStationList = data.leftStationList;
            if (leftStationList != null) {
                stringBuilder.append(leftStationList.size());
                stringBuilder.append(getActivity().getString(R.string.station));
            }
            mTvRideHint.setText(stringBuilder.toString());
            // The reminder toast needs status 200 and a visible page, so a 305 response never
            // shows it.
            if (data.shouldRemid && status == 200 && isVisiableToUser) {
                toastMessage(R.string.you_have_reach_the_end_station);
            }
            // Reaching the station hides the hint and posts CancleRideEvent(0).
            if (data.hasReachStation) {
                mTvRideHint.setVisibility(View.INVISIBLE);
                BusProvider.getDefaultBus().post(new CancleRideEvent(0));
            }
        }
    }

    @Override
    public void onVisiableToUser() {
        fetchLocationData();
    }

    /**
     * Empty override with no super call, so visibility hints passed here change nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

    }
}
