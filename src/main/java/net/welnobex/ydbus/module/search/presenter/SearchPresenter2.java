package net.welnobex.ydbus.module.search.presenter;

import com.baidu.mapapi.model.LatLng;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.api.response.SearchNearbyStationResponse;
import net.welnobex.ydbus.module.base.BasePresenter;
import net.welnobex.ydbus.module.elecboard.view.ElecHomeView;

/**
 * Real-time bus home: nearby stations, favourite and recent lines, and their buses every 15 s.
 */
public class SearchPresenter2 extends BasePresenter<ElecHomeView> {
    private Disposable mRealTime;
    private boolean mFavorites;
    private final CompositeDisposable mRequests = new CompositeDisposable();

    public void loadNearby(double latitude, double longitude) {
        loadNearbyStations(latitude, longitude);
        mRequests.add(BusLineModel.getsInstance().loadAllFavoriteLineAndRecent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BusLineDetail>>() {
                    @Override
                    public void accept(List<BusLineDetail> lines) {
                        if (hasView()) {
                            getView().hideProgress();
                            getView().showLines(lines);
                        }
                    }
                }, ignore()));
    }

    public void loadNearbyStations(double latitude, double longitude) {
        mRequests.add(BusStationModel.getsInstance().getNearByStation(latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchNearbyStationResponse>() {
                    @Override
                    public void accept(SearchNearbyStationResponse response) {
                        if (!hasView()) {
                            return;
                        }
                        if (response.status == 200 && response.data != null) {
                            getView().showStations(response.data.nearbyStationList);
                        } else {
                            getView().onNoData();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                }));
    }

    public void loadFavoriteLines() {
        mFavorites = true;
        mRequests.add(BusLineModel.getsInstance().loadAllFavoriteLineAndRecent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BusLineDetail>>() {
                    @Override
                    public void accept(List<BusLineDetail> lines) {
                        if (hasView()) {
                            getView().showFavorites(lines);
                        }
                    }
                }, ignore()));
    }

    public void loadRealTimeBuses(final List<BusLineDetail> lines, LatLng location) {
        stopRefresh();
        final com.amap.api.maps.model.LatLng origin = location == null ? null
                : new com.amap.api.maps.model.LatLng(location.latitude, location.longitude);
        mRequests.add(mRealTime = Observable.interval(0, 15, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Observable<ListRealTimeInfoResponse>>() {
                    @Override
                    public Observable<ListRealTimeInfoResponse> apply(Long tick) {
                        // A failed request is skipped, and the next tick asks again.
                        return BusStationModel.getsInstance().getRealTimeInfo(lines, origin)
                                .onErrorResumeNext(Observable.<ListRealTimeInfoResponse>empty());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListRealTimeInfoResponse>() {
                    @Override
                    public void accept(ListRealTimeInfoResponse response) {
                        if (!hasView() || response.status != 200 || response.data == null) {
                            return;
                        }
                        if (mFavorites) {
                            getView().appendFavorites(response.data.busLineDetails);
                        } else {
                            getView().appendLines(response.data.busLineDetails);
                        }
                    }
                }, ignore()));
    }

    public void saveFavorite(BusLineDetail line) {
        BusLineModel.getsInstance().saveFavoriteType(line);
    }

    public void updateFavoriteType(BusLineDetail line) {
        BusLineModel.getsInstance().saveFavoriteType(line);
    }

    public void onLocationHandled() {
    }

    public void stopRefresh() {
        if (mRealTime != null && !mRealTime.isDisposed()) {
            mRealTime.dispose();
        }
    }

    public void cancelRequests() {
        mRequests.clear();
    }

    @Override
    public void detachView(boolean retainInstance) {
        mRequests.clear();
        super.detachView(retainInstance);
    }

    private static Consumer<Throwable> ignore() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        };
    }
}
