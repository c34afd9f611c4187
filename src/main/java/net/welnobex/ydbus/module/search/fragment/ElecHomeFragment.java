/*
 * Shows nearby stations and lines with live bus data, driven by the device location. loadData
 * shows progress, posts a refresh request and asks LocationService for a fix tagged with this
 * class; onLocationRequested accepts only matching events and hands the coordinates to
 * SearchPresenter2, while the view callbacks showStations, showLines and appendLines fill the
 * adapter. The state view goes to 3 while loading, 0 with content and 2 when both lines and
 * stations are empty. Ride events arriving on the app event bus set up a hint with time and
 * remaining stops, and hide it when the ride ends. Bus registration lasts from onCreateView to
 * onDestroyView.
 */
package net.welnobex.ydbus.module.search.fragment;

import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.response.TakeBusResponse;
import net.welnobex.ydbus.bus.AppEventBus;
import net.welnobex.ydbus.bus.event.LineSelectedEvent;
import net.welnobex.ydbus.bus.event.LocationEvent;
import net.welnobex.ydbus.bus.event.RefreshRequestEvent;
import net.welnobex.ydbus.bus.event.RideCancelEvent;
import net.welnobex.ydbus.bus.event.RideStartedEvent;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.ElecLineActivity;
import net.welnobex.ydbus.module.elecboard.ElecLineRideActivity;
import net.welnobex.ydbus.module.elecboard.adapter.ElecHomeAdapter;
import net.welnobex.ydbus.module.elecboard.view.ElecHomeView;
import net.welnobex.ydbus.module.search.presenter.SearchPresenter2;
import net.welnobex.ydbus.service.LocationService;
import net.welnobex.ydbus.util.DialogUtils;
import net.welnobex.ydbus.util.FormatUtils;
import net.welnobex.ydbus.util.StringUtils;
import net.welnobex.ydbus.widget.StateView;
import net.welnobex.ydbus.widget.decoration.ListItemDecoration;

import org.greenrobot.eventbus.Subscribe;

public class ElecHomeFragment extends SearchBaseFragment implements ElecHomeView {

	@Bind(R.id.elec_home_rv)
	RecyclerView             mElecHomeRv;
	@Bind(R.id.elec_home_state_view)
	StateView                mElecHomeStateView;
	@Bind(R.id.main_search_elec_refresh)
	SwipeRefreshLayout       mRefreshLayout;
	@Bind(R.id.elec_home_ride_hint)
	TextView mTvRideHint;

	private ElecHomeAdapter  adapter;
	/**
	 * Holds the last non-empty line list, since showLines stores only non-empty results; null
	 * before the first one.
	 */
	private List<BusLineDetail> lines;
	/**
	 * Holds the last station list, stored even when it is empty or null.
	 */
	private List<BusStation> stations;
	/**
	 * Position from the latest fix; null until the first fix that has a location, and passed with
	 * the lines to the adapter and to the real-time request.
	 */
	private LatLng           location;
	/**
	 * Line and station taken from the latest selected LineSelectedEvent and used when the hint is
	 * tapped; both are null before such an event.
	 */
	private BusLineDetail    rideLine;
	private BusStation rideStation;

	@Override
	protected BasePresenter createPresenter() {
		return createPresenter2();
	}

	/**
	 * Declared as SearchPresenter2, the type that every cast of getPresenter in this class relies
	 * on.
	 */
	protected SearchPresenter2 createPresenter2() {
		return new SearchPresenter2();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_elec_home, container, false);
		ButterKnife.bind(this, view);
		//注册广播信息
		AppEventBus.getInstance().register(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Hidden until a selected ride arrives; INVISIBLE keeps the hint's space in the layout.
		mTvRideHint.setVisibility(View.INVISIBLE);
		mTvRideHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the stored ride line and station, which are still null if no selection
				// event has come.
				ElecLineRideActivity.start(getActivity(),rideLine,rideStation);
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
				int offset = recyclerView.computeVerticalScrollOffset();
				// Pull-to-refresh is enabled only at the top of the list (offset 0); scrolled down
				// by, say, 120 px, a downward drag scrolls the list instead of refreshing.
				mRefreshLayout.setEnabled(offset <= 0);
			}
		});
		mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.new_primary_blue));
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		// Only when the state view has a page for state 2 does its refresh button get wired,
		// allowing at most one retry per 2 seconds.
		View errorView = mElecHomeStateView.getStateView(2);
		if (errorView != null) {
			com.jakewharton.rxbinding.view.RxView.clicks(errorView.findViewById(R.id.elec_home_btn_refresh))
					.throttleFirst(2, TimeUnit.SECONDS)
					.subscribe(new rx.functions.Action1<Void>() {
						@Override
						public void call(Void aVoid) {
							loadData();
						}
					});
		}
		mElecHomeRv.setLayoutManager(new LinearLayoutManager(getActivity()));
		mElecHomeRv.addItemDecoration(new ListItemDecoration());
		adapter = new ElecHomeAdapter();
		adapter.setListener(new ElecHomeAdapter.OnLineClickListener() {
			@Override
			public void onFavoriteTypeClick(final BusLineDetail line) {
				//根据不同的favoriteType去修改
				DialogUtils.showFavoriteTypeDialog(getActivity(), new DialogUtils.FavoriteTypeListener() {
					@Override
					public void onFavoriteTypeSelected(int favoriteType) {
						// Changes the line object in place, then saves it through the presenter
						// and redraws its row in the adapter.
						line.favoriteType = favoriteType;
						((SearchPresenter2) getPresenter()).updateFavoriteType(line);
						adapter.updateLine(line);
					}
				}, line.favoriteType);
			}

			@Override
			public void onLineClick(BusLineDetail line) {
				ElecLineActivity.launch(getActivity(), line);
			}
		});
		mElecHomeRv.setAdapter(adapter);
		// isPageVisible comes from the superclass; when it is false nothing loads here, and
		// refresh or a pull loads the data later.
		if(isPageVisible){
			loadData();
		}
	}

	/**
	 * Cancels pending presenter requests every time the fragment stops.
	 */
	@Override
	public void onStop() {
		super.onStop();
		((SearchPresenter2) getPresenter()).cancelRequests();
	}

	@Override
	public void refresh() {
		loadData();
	}

	@Override
	public void stopRefresh() {
		((SearchPresenter2) getPresenter()).cancelRequests();
	}

	/**
	 * The empty body skips the superclass handling of visibility hints.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
	}

	/**
	 * During a pull the swipe indicator already shows, so the state view is switched to progress
	 * only when no refresh is running.
	 */
	protected void loadData() {
		//如果刷新控件没有在刷新中取出显示进度圈
		if (!mRefreshLayout.isRefreshing()) {
			mElecHomeStateView.setViewState(3);
		}
		AppEventBus.getInstance().post(new RefreshRequestEvent());
		// Requests a fix with this class as requester; onLocationRequested accepts only events
		// whose requester equals this class's simple name.
		LocationService.requestLocation(getActivity(), getClass(), 0);
	}

	@Subscribe
	public void onSetRideEvent(LineSelectedEvent event){
		// Only a selected event records the ride and posts RideStartedEvent; a deselection just
		// hides the hint and keeps the old line and station.
		if(event.isSelected()){
			mTvRideHint.setVisibility(View.VISIBLE);
			rideLine = event.getLine();
			rideStation = event.getStation();
			AppEventBus.getInstance().post(new RideStartedEvent());
		}else {
			mTvRideHint.setVisibility(View.INVISIBLE);
		}
	}

	@Subscribe
	public void onTakeBusResponse(TakeBusResponse response){
		if(response != null){
			// Only statuses 200 and 305 update the hint; a null response or any other status is
			// ignored.
			if(response.status == 200 || response.status == 305){
				showRideInfo(response, response.status);
			}
		}
	}

	/**
	 * Builds text such as "<time cost> · 3<station>" from the time cost and the number of
	 * remaining stations, leaving the count out when that list is null.
	 */
	private void showRideInfo(TakeBusResponse response, int status){
		TakeBusResponse.Body data = response.data;
		if(data != null){
			StringBuilder builder = new StringBuilder();
			//显示时间
			builder.append(FormatUtils.formatTimeCost(data.timeCost)).append(" · ");

			//显示站点数
			if(data.leftStationList != null){
				builder.append(data.leftStationList.size()).append(getActivity().getString(R.string.station));
			}
			mTvRideHint.setText(builder.toString());

			//提示用户下车
			if(data.shouldRemid && status == 200 && isPageVisible){
				toastMessage(R.string.you_have_reach_the_end_station);
			}
			//隐藏到底站
			if(data.hasReachStation){
				mTvRideHint.setVisibility(View.INVISIBLE);
				AppEventBus.getInstance().post(new RideCancelEvent());
			}
		}
	}

	@Subscribe
	public void onLocationRequested(LocationEvent event) {
		// Events for other requesters are ignored, as are events whose requester is null.
		if (event.getRequester() != null && event.getRequester().equals(getClass().getSimpleName())) {
			if (event.isSuccess()) {
				BDLocation location = event.getLocation();
				if (location != null) {
					// Stored before the request so that showLines can pass it to the adapter and
					// to the real-time lookup.
					this.location = new LatLng(location.getLatitude(), location.getLongitude());
					//请求当前站点和路线
					((SearchPresenter2) getPresenter()).loadNearby(location.getLatitude(), location.getLongitude());
				} else {
					hideProgress();
					// A failed fix leaves earlier data on screen (state 0) and falls to state 2
					// only when both lists are empty or null.
					mElecHomeStateView.setViewState(StringUtils.isEmpty(lines) && StringUtils.isEmpty(stations) ? 2 : 0);
					toastMessage(R.string.get_location_fail);
				}
			} else {
				hideProgress();
				mElecHomeStateView.setViewState(StringUtils.isEmpty(lines) && StringUtils.isEmpty(stations) ? 2 : 0);
				toastMessage(R.string.get_location_fail);
			}
			((SearchPresenter2) getPresenter()).onLocationHandled();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		//解绑广播
		AppEventBus.getInstance().unregister(this);
	}

	@Override
	public void showStations(List<BusStation> stations) {
		//保存站点信息
		this.stations = stations;
		// Both lists are checked, so an empty station result still shows content when lines were
		// loaded earlier; the adapter then gets the empty station list.
		if(StringUtils.isEmpty(this.stations) && StringUtils.isEmpty(lines)){
			//如果线路与站点都是空显示无数据
			mElecHomeStateView.setViewState(2);
		}else {
			//反之先显示站点数据
			adapter.setStations(stations);
			mElecHomeStateView.setViewState(0);
		}
	}

	@Override
	public void onNoData() {

	}

	@Override
	public void showLines(List<BusLineDetail> lines) {
		// An empty result leaves this.lines at its previous value, so older lines stay in the
		// adapter.
		if (StringUtils.isNotEmpty(lines)) {
			this.lines = lines;
			//有线路时显示内容
			mElecHomeStateView.setViewState(0);
			//更新数据
			adapter.setLinesAndLocation(this.lines, location);
			//请求加载所有的线路实时位置
			if (StringUtils.isNotEmpty(this.lines)) {
				((SearchPresenter2) getPresenter()).loadRealTimeBuses(this.lines, location);
			}
		}else {
			// The lines parameter is always empty in this branch, so only the stations decide
			// whether state 2 is shown.
			if(StringUtils.isEmpty(lines) && StringUtils.isEmpty(stations)){
				mElecHomeStateView.setViewState(2);
			}
		}
	}

	@Override
	public void hideProgress() {
		// Only stops the swipe indicator; the callers set the state view themselves.
		mRefreshLayout.setRefreshing(false);
	}

	@Override
	public void appendLines(List<BusLineDetail> lines) {
		// Passes the real-time result straight to the adapter; this.lines is not replaced.
		adapter.updateRealTimeBuses(lines);
	}
}
