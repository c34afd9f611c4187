/*
 * Loads bus data for a map screen and pushes each result to an ELecNearMapView. Every public
 * method builds an RxJava chain that works on the io scheduler, delivers through
 * PausedHandlerScheduler on the presenter's mHandler, and ends at the lifecycle's ON_DESTROY
 * event. Each callback checks getView() before touching the view. Recommended and favorite lines
 * are filled in by updateLineStaticInfo, which fetches station lists and writes them into the same
 * BusLineDetail objects. The station and single-line real-time requests share two Disposable
 * fields, so starting either one cancels both pending requests.
 */
package net.welnobex.ydbus.module.transport.map;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.request.ListBusLineTrailRequest;
import net.welnobex.ydbus.api.response.BusLineTrailResponse;
import net.welnobex.ydbus.api.response.ListLineBusResponse;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.api.response.RecommendLineResponse;
import net.welnobex.ydbus.api.response.SearchNearbyStationResponse;
import net.welnobex.ydbus.api.response.StaticLineInfoResponse;
import net.welnobex.ydbus.api.response.ThroughStationBusResponse;
import net.welnobex.ydbus.module.base.BaseFragmentMvpPresenter;
import net.welnobex.ydbus.utils.BusDbDao;

@Deprecated
public class ElecNearMapPresenter extends BaseFragmentMvpPresenter<ELecNearMapView> {

    /**
     * Kept only so loadPassStationLine and loadRealTimeInfo can dispose them; each of those
     * methods disposes both fields before starting its own request, so at most one station or line
     * real-time request is live at a time.
     */
    private Disposable mPassStationSubscribe;//通过站点请求
    private Disposable mLineRealTImeSubscribe;//单线路实时公交请求

    /**
     * Both arguments go unchanged to BaseFragmentMvpPresenter; the chains below use its mHandler
     * and mLifecycleProvider.
     */
    public ElecNearMapPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * 获取推荐路线
     */
    public void fetchRecommendLine(LatLng latLng) {
        // A null location makes the call a no-op, and the view gets no failure callback.
        if (latLng == null) return;
        BusLineModel.getsInstance()
                .getRecommendLine(latLng)
                .flatMap(new Function<RecommendLineResponse, Observable<RecommendLineResponse>>() {
                    @Override
                    public Observable<RecommendLineResponse> apply(RecommendLineResponse recommendLineResponse) {
                        if (recommendLineResponse != null && recommendLineResponse.status == 200) {
                            // An exception here, for example from a null data or passLineList, is
                            // turned by RxJava into onError and ends in the same failure callback.
                            for (BusLineDetail detail : recommendLineResponse.data.passLineList) {
                                updateLineStaticInfo(detail);
                            }
                            return Observable.just(recommendLineResponse);
                        }
                        return Observable.error(new Exception("错误的响应"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<RecommendLineResponse>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull RecommendLineResponse recommendLineResponse) throws Exception {
                        if (getView() == null) {
                            return;
                        }
                        if (recommendLineResponse != null) {
                            if (recommendLineResponse.status != 200) {
                                getView().onRecommendLineLoadFail();
                                getView().toastMessage(recommendLineResponse.msg);
                                return;
                            }
                            // The view receives the same BusLineDetail objects that the pending
                            // updateLineStaticInfo calls will later change.
                            getView().onRecommendLineLoad(recommendLineResponse.data.passLineList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        if (getView() == null) {
                            return;
                        }
                        // Every error, including a response the flatMap rejected, shows as a load
                        // failure without a toast.
                        getView().onRecommendLineLoadFail();
                    }
                });
    }

    /**
     * 获取收藏线路
     * 按浏览次数排序
     */
    public void loadFavoirteLine() {
        // The favorite list is read synchronously on the calling thread, before the Observable
        // exists; only the station fill-in below runs on io.
        final List<BusLineDetail> lineDetails = BusLineModel.getsInstance().loadFavoriteLineByTimes();
        Observable.create(new ObservableOnSubscribe<List<BusLineDetail>>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<List<BusLineDetail>> e) throws Exception {
                for (int i = 0; i < lineDetails.size(); i++) {
                    BusLineDetail detail = lineDetails.get(i);
                    // Only lines whose serialized station list is still null get a fetch, so lines
                    // filled by an earlier call are skipped. The list is emitted at once, without
                    // waiting for these fetches to finish.
                    if (detail.busStationListStr == null) {
                        updateLineStaticInfo(detail);
                    }
                }
                e.onNext(lineDetails);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<BusLineDetail>>() {
                    @Override
                    public void accept(List<BusLineDetail> lineDetails) {
                        if (isViewAttached() && getView() != null)
                            getView().onLocalLineLoad(lineDetails);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped, so on failure the view gets no local-line callback at
                    // all.
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * 获取线路轨迹，先取本地缓存，没有再从网络加载
     */
    public void loadLineTrail(final BusLineDetail busLineDetail) {
        // concat subscribes to the network source only after the local one completes and only
        // while items are still wanted. Because first() stops at the first response that passes
        // the filter, a usable cached trail means no network call. Example: a cached trail that
        // passes isResponseOK is emitted and the request is never made; with no cache, the
        // status-2000 response goes to the filter, and the network is tried only if it fails.
        Observable.concat(
                Observable.create(new ObservableOnSubscribe<BusLineTrailResponse>() {
                    @Override
                    public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<BusLineTrailResponse> emitter) throws Exception {
                        BaseResponse localTrail = BusDbDao.getInstance().loadLocalTrail(busLineDetail.lineId, busLineDetail.direction);
                        // A null from BusDbDao cannot be emitted, since RxJava 2 rejects null
                        // items. An empty BusLineTrailResponse with status 2000 is sent instead
                        // and left to the filter.
                        if (localTrail == null) {
                            localTrail = new BusLineTrailResponse();
                            localTrail.status = 2000;
                        }
                        // The cast assumes the stored trail is a BusLineTrailResponse; any other
                        // BaseResponse type throws ClassCastException, which goes to the empty
                        // error consumer.
                        emitter.onNext((BusLineTrailResponse) localTrail);
                        emitter.onComplete();
                    }
                }),
                Api.getBusService()
                        .loadLineTrail(new ListBusLineTrailRequest(busLineDetail.lineId, busLineDetail.direction).toMap())
                        .map(new Function<BusLineTrailResponse, BusLineTrailResponse>() {
                            @Override
                            public BusLineTrailResponse apply(@io.reactivex.annotations.NonNull BusLineTrailResponse busLineTrailResponse) throws Exception {
                                // Only responses that pass isResponseOK are saved, keyed by lineId
                                // and direction, so the next call can be served from the local
                                // branch.
                                if (busLineTrailResponse.isResponseOK()) {
                                    BusDbDao.getInstance().insertOrUpdateLineTrail(busLineTrailResponse, busLineDetail.lineId, busLineDetail.direction);
                                }
                                return busLineTrailResponse;
                            }
                        }))
                .filter(new Predicate<BusLineTrailResponse>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull BusLineTrailResponse busLineTrailResponse) throws Exception {
                        return busLineTrailResponse.isResponseOK();
                    }
                })
                .first(new BusLineTrailResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BusLineTrailResponse>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull BusLineTrailResponse busLineTrailResponse) throws Exception {
                        // Only status-200 results reach onLineTrailLoad. Anything else, such as
                        // the default from first() when its status differs, is dropped silently.
                        if (getView() != null && busLineTrailResponse != null && busLineTrailResponse.status == 200) {
                            getView().onLineTrailLoad(busLineTrailResponse.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Failures from either source, the cast or the database write are dropped
                    // without telling the view.
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 获取附近站点
     */
    public void loadNearbyStation(double latitude, double longitude) {
        BusStationModel.getsInstance()
                .getNearByStation(latitude, longitude, String.valueOf(1500))
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<SearchNearbyStationResponse>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull SearchNearbyStationResponse searchNearbyStationResponse) throws Exception {
                        if (getView() == null) return;
                        // Unlike the other loaders, both a non-200 response and a thrown error end
                        // only in the same toast; onNearbyStationLoad is never called on failure.
                        if (searchNearbyStationResponse != null && searchNearbyStationResponse.status == 200) {
                            getView().onNearbyStationLoad(searchNearbyStationResponse.data.nearbyStationList);
                        } else {
                            getView().toastMessage("获取附近站点失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        if (getView() != null)
                            getView().toastMessage("获取附近站点失败");
                    }
                });
    }

    /**
     * 获取经过站点的线路和实时公交
     *
     * @param station 站点信息
     */
    public void loadPassStationLine(final BusStation station, final LatLng latLng, boolean isTransBus, boolean isParkBus) {
        // Both pending requests are cancelled before the null check, so a call with a null station
        // or latLng still stops any earlier station or line real-time load.
        if (mPassStationSubscribe != null && !mPassStationSubscribe.isDisposed()) {
            mPassStationSubscribe.dispose();
        }
        if (mLineRealTImeSubscribe != null && !mLineRealTImeSubscribe.isDisposed()) {
            mLineRealTImeSubscribe.dispose();
        }
        if (station == null || latLng == null)
            return;

        // Two requests in sequence. First it fetches the lines through the station, passing the
        // isTransBus and isParkBus flags to the model; then it fetches real-time data for those
        // lines at this station.
        mPassStationSubscribe = BusLineModel.getsInstance()
                .loadThroughStationLine(station, isTransBus, isParkBus)
                .flatMap(new Function<ThroughStationBusResponse, Observable<ListRealTimeInfoResponse>>() {
                    @Override
                    public Observable<ListRealTimeInfoResponse> apply(ThroughStationBusResponse response) {
                        // A non-200 status becomes an IOException so the error consumer reports
                        // it. A null response would throw here, and RxJava routes that to onError
                        // as well.
                        if (response.status == 200) {
                            return BusStationModel.getsInstance().queryRealTimeByStation(response.data.throughLineList, station);
                        } else {
                            return Observable.error(new IOException());
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListRealTimeInfoResponse>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull ListRealTimeInfoResponse response) throws Exception {
                        if (getView() == null) {
                            return;
                        }
                        if (response != null && response.status == 200) {
                            getView().onNearByRealTimeLoad(response.data.busLineDetails, station);
                        } else {
                            // Failure uses the same callback with a null list, so
                            // onNearByRealTimeLoad must accept null lines. The clicked station is
                            // passed back in every case.
                            getView().onNearByRealTimeLoad(null, station);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        if (getView() != null)
                            getView().onNearByRealTimeLoad(null, station);
                    }
                });

    }

    /**
     * 加载经过当前站点的公交的实时信息
     */
    public void loadRealTimeInfo(BusLineDetail busLineDetail, int currentStationIndex) {

        // Mirrors loadPassStationLine: both pending requests are cancelled first, so an older
        // station request stops delivering once a single line is chosen.
        if (mLineRealTImeSubscribe != null && !mLineRealTImeSubscribe.isDisposed())
            mLineRealTImeSubscribe.dispose();

        if (mPassStationSubscribe != null && !mPassStationSubscribe.isDisposed())
            mPassStationSubscribe.dispose();
        // busStations must be non-null and currentStationIndex must lie within it. Otherwise get
        // throws on the calling thread before any request starts; for example, index 3 on a
        // three-station list throws IndexOutOfBoundsException. The null check below covers only a
        // null entry.
        BusStation currentStation = busLineDetail.busStations.get(currentStationIndex);
        if (currentStation == null)
            return;

        // The request is keyed by the chosen station's id together with the line's lineId and
        // direction.
        mLineRealTImeSubscribe =
                BusStationModel.getsInstance()
                        .getLineRealTimeBus(currentStation.stationdId, busLineDetail.lineId, busLineDetail.direction)
                        .subscribeOn(Schedulers.io())
                        .observeOn(PausedHandlerScheduler.from(mHandler))
                        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .subscribe(new Consumer<ListLineBusResponse>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull ListLineBusResponse listLineBusResponse) throws Exception {
                                if (getView() == null) {
                                    return;
                                }
                                // A non-200 response and a thrown error both end in
                                // onRealTimeInfoLoadFail.
                                if (listLineBusResponse != null && listLineBusResponse.status == 200) {
                                    getView().onRealTimeInfoLoad(listLineBusResponse.data.realTimeBuses);
                                } else {
                                    getView().onRealTimeInfoLoadFail();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                                if (getView() != null)
                                    getView().onRealTimeInfoLoadFail();
                            }
                        });
    }

    /**
     * 更新单条线路详情
     */
    private void updateLineStaticInfo(final BusLineDetail detail) {
        // A null detail is ignored. The fetch runs as its own subscription, separate from the
        // caller's chain, and changes detail on mHandler's thread, so callers get no signal when
        // it completes.
        if (detail != null) {
            BusLineModel.getsInstance()
                    .getStaticLineInfo(detail)
                    .subscribeOn(Schedulers.io())
                    .observeOn(PausedHandlerScheduler.from(mHandler))
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<StaticLineInfoResponse>() {
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull StaticLineInfoResponse staticLineInfoResponse) throws Exception {
                            if (staticLineInfoResponse != null && staticLineInfoResponse.data != null) {
                                byte[] buffer = null;
                                try {
                                    // Serializes the station list to JSON and encodes it as UTF-8
                                    // bytes. If that throws, buffer stays null, busStationListStr
                                    // becomes null, and loadFavoirteLine will fetch this line
                                    // again on its next run.
                                    buffer = GsonUtils.toJson(staticLineInfoResponse.data.busStations).getBytes("utf-8");
                                } catch (Exception e) {

                                }
                                // Both the byte form and the parsed list are set on the shared
                                // detail before updateLineStations stores it; the view may already
                                // hold this same object.
                                detail.busStationListStr = buffer;
                                detail.busStations = staticLineInfoResponse.data.busStations;
                                BusLineModel.getsInstance().updateLineStations(detail);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        // Errors leave detail unchanged. A favorite line whose busStationListStr
                        // was null stays null and is fetched again on the next loadFavoirteLine.
                        @Override
                        public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                        }
                    });
        }
    }
}
