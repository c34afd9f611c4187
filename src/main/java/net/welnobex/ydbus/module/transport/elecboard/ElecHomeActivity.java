/*
 * Start screen that takes a location fix and then shows favorite lines and nearby stations in one
 * list. onCreate binds the views and builds the location client, and the requestLocation override
 * starts that client. The fix goes through mLocationListener to the main thread, where the
 * presenter searches for stations near it and loads favorite lines, and then location stops. The
 * presenter answers through onLocalLineLoad, onStationSearched and onRealTimeBusLoaded. These
 * share mBusLineDetails, mStationList and mLatLng to choose between the list and the StateView's
 * state 2.
 */
package net.welnobex.ydbus.module.transport.elecboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.IssuedEvent;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.module.base.BaseMvpActivity;
import net.welnobex.ydbus.module.transport.elecboard.adapter.ElecHomeAdapter;
import net.welnobex.ydbus.module.transport.elecboard.favorite.TransportFavoriteActivity;
import net.welnobex.ydbus.module.transport.elecboard.presenter.ElecHomePresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecHomeView;
import net.welnobex.ydbus.module.transport.elecboardnew.line.ElecLineNewActivity;
import net.welnobex.ydbus.utils.AMapLocationOptionFactory;
import net.welnobex.ydbus.utils.DialogUitls;
import net.welnobex.ydbus.utils.ValidateUtils;
import net.welnobex.ydbus.widget.StateView;
import net.welnobex.ydbus.widget.itemdecoration.ElecHomeItemDecoration;

public class ElecHomeActivity extends BaseMvpActivity<ElecHomePresenter> implements ElecHomeView {
	@BindView(R.id.elec_home_tv_map)
	View mBtnNearBy;
	@BindView(R.id.elec_home_iv_favorite)
	View mBtnFavorite;
	@BindView(R.id.elec_home_tv_search)
	View mBtnSearch;
	@BindView(R.id.elec_home_tv_city)
	View mBtnCity;
	@BindView(R.id.elec_home_state_view)
	StateView mStateView;
	@BindView(R.id.elec_home_rv)
	RecyclerView mRecyclerView;
	private ElecHomeAdapter mElecHomeAdapter;

	/**
	 * Every button stream keeps only the first click within 2 seconds, so a double tap opens one
	 * screen.
	 */
	private void initView() {
		RxView.clicks(mBtnNearBy)
				.throttleFirst(2, TimeUnit.SECONDS)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object aVoid) {
						ElecNearbyStationActivity.launch(ElecHomeActivity.this);
					}
				});
		RxView.clicks(mBtnFavorite)
				.throttleFirst(2, TimeUnit.SECONDS)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(@NonNull Object o) throws Exception {
						TransportFavoriteActivity.launch(ElecHomeActivity.this);
					}
				});
		RxView.clicks(mBtnSearch)
				.throttleFirst(2, TimeUnit.SECONDS)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object aVoid) {
						ElecSearchActivity.launch(ElecHomeActivity.this);
					}
				});
		// The refresh button lives in the StateView's view for state 2. If that view is absent, no
		// refresh handler is set.
		View errorView = mStateView.getView(2);
		if (errorView != null) {
			RxView.clicks(errorView.findViewById(R.id.elec_home_btn_refresh))
					.throttleFirst(2, TimeUnit.SECONDS)
					.subscribe(new Consumer<Object>() {
						@Override
						public void accept(Object aVoid) {
							// Unregistering first keeps the listener from being added twice,
							// because a fix removes it but an earlier run may still hold it. A new
							// fix then reruns the station search and the favorite load.
							if (mLocationClient != null) {
								mLocationClient.unRegisterLocationListener(mLocationListener);
								mLocationClient.setLocationListener(mLocationListener);
								mLocationClient.startLocation();
							}
						}
					});
		}
		RxView.clicks(mBtnCity)
				.throttleFirst(2, TimeUnit.SECONDS)
				.subscribe(new Consumer<Object>() {
					@Override
					public void accept(Object aVoid) {
						// The city button only shows a toast, and no city can be picked here.
						toastMessage(R.string.city_is_limit_in_shenzhen);
					}
				});
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new ElecHomeItemDecoration());
		mElecHomeAdapter = new ElecHomeAdapter();
		mElecHomeAdapter.setOnItemClickListener(new ElecHomeAdapter.OnItemClickListener() {
			@Override
			public void onFavoriteLineClick(BusLineDetail lineDetail) {
				//点击收藏线路，进入线路页面
				ElecLineNewActivity.launch(ElecHomeActivity.this, lineDetail);
			}

			@Override
			public void onFavoriteTypeClick(final BusLineDetail lineDetail) {
				//更换线路收藏类型
				DialogUitls.showChangeFavoirteDialog(ElecHomeActivity.this, new DialogUitls.OnTypeSelectListener() {
					@Override
					public void onTypeChange(int type) {
						// The new type is set on the row's object and saved by the presenter. The
						// adapter is told of that one row instead of the whole list being
						// reloaded.
						lineDetail.favoriteType = type;
						getPresenter().saveLineDetailType(lineDetail);
						mElecHomeAdapter.notifyTypeChange(lineDetail);
					}
				}, lineDetail.favoriteType);
			}
		});
		mRecyclerView.setAdapter(mElecHomeAdapter);
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, ElecHomeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_elec_home);
		ButterKnife.bind(this);
		initView();
		// The town-code flag is false for this screen's location option.
		initLocationClient(false);
	}

	private AMapLocationClient mLocationClient;
	/**
	 * Holds the pending main-thread delivery of the latest fix, so a newer fix or onDestroy can
	 * cancel it.
	 */
	private Disposable mSubscribe;
	/**
	 * Location of the last fix, or (-1, -1) after a failed one. It is passed with the lines to the
	 * adapter and to the real-time lookup.
	 */
	private LatLng mLatLng;

	/**
	 * Builds the client once, and later calls do nothing. Any exception is printed and swallowed,
	 * so mLocationClient may stay null, and every use below checks for that. The option gets 3 *
	 * 1000 = 3000 and the flag, and AMapLocationOptionFactory.attach is then applied to the
	 * client.
	 */
	private void initLocationClient(boolean needTownCodeTemp) {
		if (mLocationClient == null) {
			try {
				mLocationClient = new AMapLocationClient(this);
				AMapLocationClientOption option = AMapLocationOptionFactory.continuousOption(3 * 1000, needTownCodeTemp);
				mLocationClient.setLocationListener(mLocationListener);
				mLocationClient.setLocationOption(option);
				AMapLocationOptionFactory.attach(mLocationClient);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private AMapLocationListener mLocationListener = new AMapLocationListener() {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Disposing the previous delivery means only the newest fix is handled if fixes come
			// faster than the main thread takes them.
			if (mSubscribe != null && !mSubscribe.isDisposed()) {
				mSubscribe.dispose();
			}
			mSubscribe = Observable.just(amapLocation)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Consumer<AMapLocation>() {
						@Override
						public void accept(AMapLocation aMapLocation) {
							hideProgress();
							// Any non-zero error code makes both coordinates -1, which leads to
							// the failure toast and skips the station search. Favorite lines still
							// load either way.
							double latitude = aMapLocation.getErrorCode() == 0 ? aMapLocation.getLatitude() : -1;
							double longitude = aMapLocation.getErrorCode() == 0 ? aMapLocation.getLongitude() : -1;
							if (longitude == -1 || latitude == -1) {
								toastMessage(R.string.get_location_fail);
							} else {
								getPresenter().searchNearbyStation(latitude,longitude);
							}
							getPresenter().loadFavoriteLine();
							// Stored even after a failure, so the adapter and the real-time lookup
							// then receive (-1, -1).
							mLatLng = new LatLng(latitude, longitude);
							// Location stops after this single fix and the listener is removed.
							// requestLocation or the refresh button must add it again to get
							// another fix.
							if (mLocationClient != null) {
								AMapLocationOptionFactory.detach(mLocationClient);
								mLocationClient.stopLocation();
								mLocationClient.unRegisterLocationListener(mLocationListener);
							}
						}
					}, new Consumer<Throwable>() {
						@Override
						public void accept(@NonNull Throwable throwable) throws Exception {
						}
					});
		}
	};
	/**
	 * Stations from the last search. Compared with mBusLineDetails so that state 2 shows only when
	 * both lists are empty.
	 */
	private List<BusStation> mStationList;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a fix still waiting for the main thread, so it does not reach the presenter or
		// the views after destroy.
		if (mSubscribe != null && !mSubscribe.isDisposed()) {
			mSubscribe.dispose();
		}
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.unRegisterLocationListener(mLocationListener);
		}
	}

	@Override
	protected void requestLocation() {
		super.requestLocation();
		// The progress shown here is hidden in the listener when the fix arrives.
		showProgress(R.string.get_location_ing);
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(mLocationListener);
			mLocationClient.setLocationListener(mLocationListener);
			mLocationClient.startLocation();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// requestLocationWithCheck is the base class's entry point. This screen's requestLocation
		// override is what restarts the client.
		requestLocationWithCheck();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The presenter's onPause is tied to onStop here. It is also called when no favorite lines
		// remain.
		getPresenter().onPause();
	}

	/**
	 * Starts empty so that onStationSearched can check it before any lines arrive. onLocalLineLoad
	 * replaces it as a whole.
	 */
	private List<BusLineDetail> mBusLineDetails = new ArrayList<>();

	@Override
	public void onLocalLineLoad(List<BusLineDetail> result) {
		// The result replaces the stored lines. A non-empty one shows state 0 and asks for
		// real-time data near mLatLng.
		mBusLineDetails = result;
		if (ValidateUtils.isNotEmptyList(result)) {
			mStateView.setViewState(0);
			mElecHomeAdapter.setupLine(mBusLineDetails, mLatLng);
			if (ValidateUtils.isNotEmptyList(mBusLineDetails)) {
				getPresenter().updateRealTimeInfo(mBusLineDetails, mLatLng);
			}
		} else {
			// An empty result clears the adapter's lines and calls the presenter's onPause, with
			// no real-time lookup. State 2 appears only if no stations were found either.
			mElecHomeAdapter.setupLine(result, mLatLng);
			getPresenter().onPause();
			if (ValidateUtils.isEmptyList(result) && ValidateUtils.isEmptyList(mStationList)) {
				mStateView.setViewState(2);
			}
		}
	}

	@Override
	public void onRealTimeBusLoaded(List<BusLineDetail> result) {
		//实时公交返回了
		mElecHomeAdapter.setupRealTimeBus(result);
	}

	@Override
	public void onStationSearched(List<BusStation> nearbyStationList) {
		mStationList = nearbyStationList;
		// Mirrors onLocalLineLoad, so whichever result comes second decides the state. For
		// example, zero stations arriving after two favorite lines keeps state 0 rather than 2.
		if (ValidateUtils.isEmptyList(nearbyStationList) && ValidateUtils.isEmptyList(mBusLineDetails)) {
			mStateView.setViewState(2);
		} else {
			mElecHomeAdapter.setupStation(mStationList);
			mStateView.setViewState(0);
		}
	}

	/**
	 * A search error leaves the current list and state unchanged.
	 */
	@Override
	public void onStationSearchError() {
	}

	/**
	 * Issued events are ignored on this screen.
	 */
	@Override
	public void onActivityLoad(IssuedEvent issuedEvent) {
	}

	@androidx.annotation.NonNull
	@Override
	public ElecHomePresenter createPresenter() {
		return new ElecHomePresenter(mLifecycleProvider, getHandler());
	}
}
