/*
 * Backs the station screen: it loads likeStations for a station, loads the lines that pass through
 * it, runs a real-time arrival board that refreshes every 15 seconds, and saves favourite types.
 * The one-shot loads are bound to ON_DESTROY, while the polling stream is kept in
 * mIntervalSubscription and registered through addSubscribe. loadRealTimeInfo replaces any running
 * poll, bindOnPause stops it, and the poll's own subscriber stops it when the server answers with
 * any status but 200. The flags isTranbus, isTransbus and isParkBus choose the feeder or park
 * variant of each model call.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.LikeStationResponse;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.api.response.ThroughStationBusResponse;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecStationView;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 站点界面的Presenter
 */

public class ELecStationPresenter extends BaseMvpPresenter<ElecStationView> {
    public ELecStationPresenter(LifecycleProvider<Lifecycle.Event>
                                        lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Lets the anonymous subscriber in loadRealTimeInfo read the field at call time, so it acts on
     * the current poll handle rather than on a captured copy.
     */
    static Disposable getIntervalSubscription(ELecStationPresenter presenter) {
        return presenter.mIntervalSubscription;
    }

    public void loadLikedStation(BusStation busStation, boolean isTranbus) {
        BusStationModel.getsInstance().loadLikedStation(busStation, isTranbus)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<LikeStationResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<LikeStationResponse>() {
                    @Override
                    public void accept(LikeStationResponse likeStationResponse) {
                        if (!isViewAttached() || getView() == null || likeStationResponse == null) {
                            return;
                        }
                        getView().hideProgress();
                        // Any non-200 status is shown as having no like stations; a 200 with null
                        // data does nothing beyond hiding progress.
                        if (likeStationResponse.status != 200) {
                            getView().toastMessage(R.string.donot_have_like_station);
                        } else if (null != likeStationResponse.data) {
                            getView().onLikeStationLoad(likeStationResponse.data.likeStations);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        getView().toastMessage(R.string.network_error);
                        getView().hideProgress();
                    }
                });
    }

    /**
     * Handle of the running 15-second poll. It is null before the first poll and after a replace,
     * and it is left set, though disposed, by bindOnPause.
     */
    private Disposable mIntervalSubscription;

    /**
     * 每15秒轮询一次站点的实时到站信息
     */
    public void loadRealTimeInfo(final List<BusLineDetail> lineDetails, final BusStation busStation, final boolean isTransbus, final boolean isParkBus) {
        // Stops any earlier poll first, so only one poll per presenter delivers to the view, even
        // when this is called again with other lines or a different station.
        if (mIntervalSubscription != null && !mIntervalSubscription.isDisposed()) {
            mIntervalSubscription.dispose();
            mIntervalSubscription = null;
        }

        // interval(0, 15 s) ticks at once and then every 15 seconds. Each tick starts a query
        // through flatMap, so slow queries can overlap and their answers can arrive out of order.
        addSubscribe(mIntervalSubscription = Observable.interval(0, 15, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Observable<ListRealTimeInfoResponse>>() {
                    @Override
                    public Observable<ListRealTimeInfoResponse> apply(Long aLong) {
                        // A failed query becomes an empty stream, which drops that tick's result
                        // but keeps the interval running; without this, one network error would
                        // end the poll.
                        return BusStationModel.getsInstance().queryRealTimeByStation(lineDetails, busStation, isTransbus, isParkBus)
                                .onErrorResumeNext(Observable.<ListRealTimeInfoResponse>empty());
                    }
                })
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ListRealTimeInfoResponse>() {
                    @Override
                    public void accept(ListRealTimeInfoResponse listRealTimeInfoResponse) {
                        if (!isViewAttached() || listRealTimeInfoResponse == null || getView() == null) {
                            return;
                        }
                        // Example: answers of 200, 200 and 304 give two board updates, then the
                        // no-live-bus toast and no more ticks. A 200 with null data or an empty
                        // list changes nothing, and polling goes on. A 303 or 304 shows a toast
                        // and stops polling; any other status stops polling with no message.
                        switch (listRealTimeInfoResponse.status) {
                            case 200:
                                if (null == listRealTimeInfoResponse.data) {
                                    break;
                                }
                                List<BusLineDetail> lineDetails = listRealTimeInfoResponse.data.busLineDetails;
                                if (ValidateUtils.isNotEmptyList(listRealTimeInfoResponse.data.busLineDetails)) {
                                    getView().onRealTimeBusLoaded(lineDetails);
                                }
                                break;
                            case 303:
                                getView().toastMessage(R.string.line_is_not_real_time);
                                getIntervalSubscription(ELecStationPresenter.this).dispose();
                                break;
                            case 304:
                                getView().toastMessage(R.string.current_line_not_have_alive_bus);
                                getIntervalSubscription(ELecStationPresenter.this).dispose();
                                break;
                            default:
                                getIntervalSubscription(ELecStationPresenter.this).dispose();
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                }));
    }

    /**
     * Disposes without clearing the field, so a later loadRealTimeInfo sees a disposed handle and
     * starts a fresh poll. Nothing restarts polling on its own.
     */
    public void bindOnPause() {
        if (mIntervalSubscription != null && !mIntervalSubscription.isDisposed()) {
            mIntervalSubscription.dispose();
        }
    }

    /**
     * 加载当前站点下的线路信息
     */
    public void loadThroughStationBus(final BusStation busStation, boolean isTranbus, boolean isParkbus) {
        // A null station, or a model that returns no observable, ends the call without any view
        // callback.
        if (null == busStation) {
            return;
        }
        Observable<ThroughStationBusResponse> observable = BusLineModel.getsInstance().loadThroughStationLine(busStation, isTranbus, isParkbus);
        if (null == observable) {
            return;
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ThroughStationBusResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ThroughStationBusResponse>() {
                    @Override
                    public void accept(ThroughStationBusResponse throughStationBusResponse) {
                        if (!isViewAttached() || getView() == null || throughStationBusResponse == null) {
                            return;
                        }
                        switch (throughStationBusResponse.status) {
                            case 200:
                                if (null != throughStationBusResponse.data) {
                                    BusStationModel model = BusStationModel.getsInstance();
                                    // queryFavoriteType runs on the paused handler's scheduler
                                    // here, after observeOn, before the through lines reach the
                                    // view. The transfer lines are passed on as they came.
                                    List<BusLineDetail> busLineDetails = model.queryFavoriteType(throughStationBusResponse.data.throughLineList);
                                    getView().onPassStationLineLoad(busLineDetails,
                                            throughStationBusResponse.data.transLineList);
                                }
                                break;
                            case 401:
                                getView().toastMessage(R.string.user_error);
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
                    }
                });

    }

    /**
     * Only isTransbus is checked, so park-bus lines go to the ordinary favourite store.
     */
    public void saveFavoriteType(BusLineDetail busLineDetail, boolean isTransbus) {
        if (isTransbus) {
            BusLineModel.getsInstance().saveFeederFavoriteType(busLineDetail);
        } else {
            BusLineModel.getsInstance().saveFavoriteType(busLineDetail);
        }
    }
}
