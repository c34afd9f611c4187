/*
 * Feeds an ElecHomeView with favourite lines from local storage, their station lists, live bus
 * information and nearby stops. loadFavoriteLine reads the favourites, starts station-list fetches
 * through updateLineStaticInfo for lines that lack one, and passes the list to the view.
 * updateRealTimeInfo keeps one 15-second polling stream in mIntervalSubscription, which each call
 * replaces and which onPause or a non-200 status disposes. One-shot requests are bound to
 * ON_DESTROY through mLifecycleProvider, while the polling and station-info streams go through
 * addSubscribe.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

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

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.api.response.SearchNearbyStationResponse;
import net.welnobex.ydbus.api.response.StaticLineInfoResponse;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecHomeView;
import net.welnobex.ydbus.utils.ValidateUtils;

public class ElecHomePresenter extends BaseMvpPresenter<ElecHomeView>{

    public ElecHomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }
    /**
     * Current real-time polling stream; it is null before the first poll and right after a new
     * call clears the old one.
     */
    private Disposable mIntervalSubscription;

    /**
     * Persists the line's favourite type through BusLineModel; no view update follows.
     */
    public void saveLineDetailType(BusLineDetail lineDetail) {
        BusLineModel.getsInstance().saveFavoriteType(lineDetail);
    }

    public void loadFavoriteLine() {
        // The favourites are read on the calling thread, before the stream is created; only the
        // fill-in loop below runs on the io scheduler.
        final List<BusLineDetail> lineDetails = BusLineModel.getsInstance().loadFavoriteLineByTimes();

        Observable.create(new ObservableOnSubscribe<List<BusLineDetail>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BusLineDetail>> e) throws Exception {
                for (int i = 0; i < lineDetails.size(); i++) {
                    BusLineDetail detail=lineDetails.get(i);
                    // A null busStationListStr marks a line whose stations were never stored, and
                    // updateLineStaticInfo sets it, so a later load skips that line. Each fetch
                    // runs on its own, and the list is emitted without waiting for them.
                    if(detail.busStationListStr==null){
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
                        // The view gets the list first and then hides progress; the error path
                        // only hides progress.
                        if (isViewAttached() && getView() != null) {
                            getView().onLocalLineLoad(lineDetails);
                            getView().hideProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().hideProgress();
                        }
                    }
                });

    }

    /**
     * Stops live polling only, and one-shot requests keep running. The field is not cleared here,
     * so a later updateRealTimeInfo finds it disposed and simply starts a new poll.
     */
    public void onPause(){
        if (mIntervalSubscription != null && !mIntervalSubscription.isDisposed()) {
            mIntervalSubscription.dispose();
        }
    }


    public void updateLineStaticInfo(BusLineDetail detail){
        // A null detail is ignored. Failures of the station request are dropped without notice and
        // leave busStationListStr null, so a later loadFavoriteLine tries that line again.
        if(detail!=null){
            addSubscribe(BusLineModel.getsInstance().getStaticLineInfo(detail)
                    .subscribe(new Consumer<StaticLineInfoResponse>() {
                        @Override
                        public void accept(StaticLineInfoResponse response) {
                            if(response!=null&&response.data!=null) {
                                byte[] buf  = null;
                                try{
                                    // The stations are kept twice, as the UTF-8 bytes of their
                                    // JSON and as the parsed list. If serialising throws, buf
                                    // stays null and the detail is saved with busStations set but
                                    // busStationListStr still null.
                                    buf = GsonUtils.toJson(response.data.busStations).getBytes("utf-8");
                                }catch (Exception e){

                                }
                                detail.busStationListStr=buf;
                                detail.busStations=response.data.busStations;
                                BusLineModel.getsInstance().updateLineStations(detail);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                        }
                    })
            );
        }
    }
    /**
     * 定时刷新实时巴士信息
     */
    public void updateRealTimeInfo(final List<BusLineDetail> lineDetails, final LatLng latLng) {
        //定时器还在运行，则停止
        if (mIntervalSubscription != null && !mIntervalSubscription.isDisposed()) {
            // The old timer is disposed and cleared before the new one is assigned, so its
            // remaining ticks never reach the view.
            mIntervalSubscription.dispose();
            mIntervalSubscription = null;
        }
        // Polls at once and then every 15 seconds, always with the lineDetails and latLng given
        // here; a new location needs a new call.
        addSubscribe(mIntervalSubscription = Observable.interval(0, 15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Observable<ListRealTimeInfoResponse>>() {
                    @Override
                    public Observable<ListRealTimeInfoResponse> apply(Long aLong) {
                        return BusStationModel.getsInstance().getRealTimeInfo(lineDetails, latLng)
                                .onErrorResumeNext(Observable.<ListRealTimeInfoResponse>empty());
                    }
                })
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ListRealTimeInfoResponse>() {
                    @Override
                    public void accept(ListRealTimeInfoResponse response) {
                        if (!isViewAttached() || response == null || getView() == null) {
                            return;
                        }
                        // Only status 200 keeps polling. For example, a 500 goes to default and
                        // stops polling without any message, while 303 and 304 show a toast first
                        // and then stop.
                        switch (response.status) {
                            case HttpURLConnection.HTTP_OK:
                               // A 200 without data or with an empty list leaves the view
                               // unchanged.
                               if (null == response.data) {
                                   break;
                               }
                               List<BusLineDetail> details = response.data.busLineDetails;
                                if(ValidateUtils.isNotEmptyList(details)) {
                                    getView().onRealTimeBusLoaded(details);
                                }
                                break;
                            case 303: //当前线路未提供实时报站信息
                                getView().toastMessage(R.string.line_is_not_real_time);
                                mIntervalSubscription.dispose();
                                break;
                            case HttpURLConnection.HTTP_NOT_MODIFIED: //当前线路周围无存活巴士
                                getView().toastMessage(R.string.current_line_not_have_alive_bus);
                                mIntervalSubscription.dispose();
                                break;
                            default:
                                mIntervalSubscription.dispose();
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    // A failed request is skipped inside flatMap and polling goes on with the next
                    // tick. Only other errors reach here and end the interval.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /**
     * 搜索附近巴士站
     */
    public void searchNearbyStation(double lat, double lng) {
        // One-shot search bound to ON_DESTROY; it is not stored, so onPause does not cancel it.
        BusStationModel.getsInstance().getNearByStation(lat, lng)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<SearchNearbyStationResponse>() {
                    @Override
                    public void accept(SearchNearbyStationResponse response) {
                        if (!isViewAttached() || getView() == null || response == null) {
                            return;
                        }
                        switch (response.status) {
                            case HttpURLConnection.HTTP_OK:
                                getView().onStationSearched(response.data.nearbyStationList);
                                break;
                            // Statuses 400 and 401 show a message but do not call
                            // onStationSearchError. Any other non-200 status calls it without a
                            // message, and a network failure does both.
                            case HttpURLConnection.HTTP_BAD_REQUEST:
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
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        getView().toastMessage(R.string.network_error);
                        getView().onStationSearchError();
                    }
                });
    }


}
