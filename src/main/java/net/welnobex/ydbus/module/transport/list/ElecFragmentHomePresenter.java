/*
 * Drives the home screen of favorite lines and nearby stations. It loads the activity banner, the
 * saved favorite lines, the nearby stations and live bus positions, and hands each result to the
 * ElecHomeView. Network and storage work runs on the io scheduler, and results come back through
 * the scheduler built from the handler given at construction. One-shot loads end at the
 * lifecycle's ON_DESTROY event, while the real-time poll is held in mIntervalSubscription so
 * onPause or a new updateRealTimeInfo call can stop it. loadFavoriteLine calls
 * updateLineStaticInfo for lines with no stored station bytes, which fills those line objects in
 * place.
 */
package net.welnobex.ydbus.module.transport.list;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.api.response.SearchNearbyStationResponse;
import net.welnobex.ydbus.api.response.StaticLineInfoResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.response.ActivityResult;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.base.BaseFragmentMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecHomeView;
import net.welnobex.ydbus.utils.ValidateUtils;

@Deprecated
public class ElecFragmentHomePresenter extends BaseFragmentMvpPresenter<ElecHomeView> {

    /**
     * Handle of the current 15-second real-time poll. Each updateRealTimeInfo call replaces it,
     * and onPause or any non-200 status disposes it.
     */
    private Disposable mIntervalSubscription;

    public ElecFragmentHomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * 拉取活动信息
     */
    public void loadActivity() {
        // A fresh BaseCondition supplies the token and user id sent with the request.
        BaseCondition baseCondition = new BaseCondition();
        Api.getAuthService().getActivity(baseCondition.token, baseCondition.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ActivityResult>>() {
                    @Override
                    public void accept(ApiResult<ActivityResult> activityResultApiResult) throws Exception {
                        // A failure status reports null, and so does the error handler below, so
                        // the view gets a callback on every outcome.
                        if (activityResultApiResult.isSuccess()) {
                            getView().onActivityLoad(activityResultApiResult.data.activity);
                        } else {
                            getView().onActivityLoad(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().onActivityLoad(null);
                    }
                });
    }

    public void loadFavoriteLine() {
        // The favorites are read on the calling thread before the observable is built; only the
        // station fill-in loop runs on the io scheduler.
        final List<BusLineDetail> lineDetails = BusLineModel.getsInstance().loadFavoriteLineByTimes();
        Observable.create(new ObservableOnSubscribe<List<BusLineDetail>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BusLineDetail>> e) throws Exception {
                for (int i = 0; i < lineDetails.size(); i++) {
                    BusLineDetail busLineDetail = lineDetails.get(i);
                    // Null station bytes mark a line whose stations were never stored.
                    // updateLineStaticInfo writes the fetched stations into this same object, so
                    // the list emitted below carries any fill-ins that have already arrived.
                    if (busLineDetail.busStationListStr == null) {
                        updateLineStaticInfo(busLineDetail);
                    }
                }
                e.onNext(lineDetails);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<BusLineDetail>>() {
                    @Override
                    public void accept(List<BusLineDetail> lineDetails) {
                        // The view may have detached while the io work ran; hideProgress ends the
                        // pull-to-refresh indicator only when a view is present.
                        if (isViewAttached() && getView() != null) {
                            getView().onLocalLineLoad(lineDetails);
                            getView().hideProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Errors still end the progress indicator but leave the shown list
                        // unchanged.
                        if (getView() != null) {
                            getView().hideProgress();
                        }
                    }
                });
    }

    public void onPause() {
        // Stops only the real-time poll; the other requests keep running until ON_DESTROY.
        if (mIntervalSubscription != null && !mIntervalSubscription.isDisposed()) mIntervalSubscription.dispose();
    }

    public void saveLineDetailType(BusLineDetail lineDetail) {
        // Persists the favorite type the caller has already set on the line object.
        BusLineModel.getsInstance().saveFavoriteType(lineDetail);
    }

    public void searchNearbyStation(double latitude, double longitude) {
        BusStationModel.getsInstance()
                .getNearByStation(latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<SearchNearbyStationResponse>() {
                    @Override
                    public void accept(SearchNearbyStationResponse response) {
                        if (isViewAttached() && getView() != null && response != null) {
                            // Status 200 delivers the station list, 400 and 401 only show a
                            // message, and any other status becomes a search error. A null
                            // response or a detached view is dropped with no callback at all.
                            switch (response.status) {
                                case 200:
                                    getView().onStationSearched(response.data.nearbyStationList);
                                    break;
                                case 400:
                                    getView().toastMessage(R.string.params_error);
                                    break;
                                case 401:
                                    getView().toastMessage("非法用户");
                                    break;
                                default:
                                    getView().onStationSearchError();
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewAttached() && getView() != null) {
                            // Network failures show a toast and also fire the search-error
                            // callback, unlike statuses 400 and 401, which only show a message.
                            getView().toastMessage(R.string.network_error);
                            getView().onStationSearchError();
                        }
                    }
                });
    }

    /**
     * 查询线路详细信息并保存站点
     *
     * @param detail 需要补全站点的线路
     */
    public void updateLineStaticInfo(final BusLineDetail detail) {
        // A null line is ignored.
        if (detail != null) {
            addSubscribe(BusLineModel.getsInstance()
                    .getStaticLineInfo(detail)
                    .subscribe(new Consumer<StaticLineInfoResponse>() {
                        @Override
                        public void accept(StaticLineInfoResponse staticLineInfoResponse) {
                            if (staticLineInfoResponse != null && staticLineInfoResponse.data != null) {
                                // If serialization or encoding throws, the bytes stay null and
                                // null is stored. The line then still counts as unfilled, so
                                // loadFavoriteLine will request it again on the next load.
                                byte[] stationByte = null;
                                try {
                                    stationByte = GsonUtils.toJson(staticLineInfoResponse.data.busStations).getBytes("utf-8");
                                } catch (Exception e) {
                                }
                                detail.busStationListStr = stationByte;
                                // Both the UTF-8 JSON bytes and the parsed list are set before
                                // updateLineStations persists the line.
                                detail.busStations = staticLineInfoResponse.data.busStations;
                                BusLineModel.getsInstance().updateLineStations(detail);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {

                        }
                    }));
        }
    }

    /**
     * 查询当前线路实时位置
     *
     * @param busLineDetails 需要查询的线路
     */
    public void updateRealTimeInfo(final List<BusLineDetail> busLineDetails, final LatLng latLng) {
        // Any earlier poll is disposed first, so only one poll runs at a time.
        if (mIntervalSubscription != null && !mIntervalSubscription.isDisposed()) {
            mIntervalSubscription.dispose();
            mIntervalSubscription = null;
        }
        // interval(0, 15, SECONDS) ticks at once and then every 15 seconds, at 0 s, 15 s, 30 s and
        // so on, until disposed.
        addSubscribe(mIntervalSubscription = Observable.interval(0, 15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Observable<ListRealTimeInfoResponse>>() {
                    @Override
                    public Observable<ListRealTimeInfoResponse> apply(Long aLong) {
                        // Every tick reuses the list and location captured at call time. A new
                        // location takes effect only after calling this method again.
                        // A failed request is skipped, so polling goes on at the next tick.
                        return BusStationModel.getsInstance().getRealTimeInfo(busLineDetails, latLng)
                                .onErrorResumeNext(Observable.<ListRealTimeInfoResponse>empty());
                    }
                })
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ListRealTimeInfoResponse>() {
                    @Override
                    public void accept(ListRealTimeInfoResponse response) {
                        // A null response or a detached view skips this tick without stopping the
                        // poll.
                        if (isViewAttached() && response != null && getView() != null) {
                            switch (response.status) {
                                case 200:
                                    List<BusLineDetail> busLineDetails = response.data.busLineDetails;
                                    // An empty live list leaves the adapter's previous live data
                                    // as it is.
                                    if (ValidateUtils.isNotEmptyList(busLineDetails)) {
                                        getView().onRealTimeBusLoaded(busLineDetails);
                                    }
                                    break;
                                // Statuses 304 and 303 show a reason and end polling, and any
                                // other non-200 status ends it silently. Polling resumes only on
                                // the next updateRealTimeInfo call.
                                case 304:
                                    getView().toastMessage(R.string.current_line_not_have_alive_bus);
                                    mIntervalSubscription.dispose();
                                    break;
                                case 303:
                                    getView().toastMessage(R.string.line_is_not_real_time);
                                    mIntervalSubscription.dispose();
                                    break;
                                default:
                                    mIntervalSubscription.dispose();
                                    break;
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
    }
}
