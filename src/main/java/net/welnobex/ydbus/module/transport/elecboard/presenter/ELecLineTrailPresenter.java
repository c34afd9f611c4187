/*
 * Drives the line detail screen: it loads a line's static station info, its drawn trail and its
 * live buses, and it saves favourite types. Each load does its work on the io scheduler and
 * delivers to the view through a scheduler built from the presenter's paused handler, checking
 * first that the view is still attached. The isTransBus and isParkBus flags pick which store or
 * request variant is used, so feeder, park and ordinary lines are kept apart. The three loads are
 * independent and may be called in any order.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.request.ListBusLineTrailRequest;
import net.welnobex.ydbus.api.response.BusLineTrailResponse;
import net.welnobex.ydbus.api.response.ListLineBusResponse;
import net.welnobex.ydbus.api.response.StaticLineInfoResponse;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecLineTrailView;
import net.welnobex.ydbus.utils.BusDbDao;

public class ELecLineTrailPresenter extends BaseMvpPresenter<ElecLineTrailView> {
    public ELecLineTrailPresenter(LifecycleProvider<Lifecycle.Event>
                                          lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Shows progress first; the success handler hides it once a non-null response arrives for an
     * attached view, and the error handler hides it too.
     */
    public void loadLineStaticInfo(final String lineId, final String direction,
                                   final boolean isTransBus, final boolean isParkBus) {
        if (isViewAttached() && getView() != null) {
            getView().showProgress();
        }
        BusLineModel.getsInstance().getStaticLineInfo(lineId, direction, isTransBus, isParkBus)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<StaticLineInfoResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<StaticLineInfoResponse>() {
                    @Override
                    public void accept(StaticLineInfoResponse staticLineInfoResponse) {
                        if (!isViewAttached() || getView() == null || staticLineInfoResponse == null) {
                            return;
                        }
                        getView().hideProgress();
                        // Only 200 and 301 are acted on; any other status just leaves the progress
                        // hidden.
                        switch (staticLineInfoResponse.status) {
                            case 200:
                                BusLineDetail busLineDetail = staticLineInfoResponse.data;
                                if(null == busLineDetail){
                                    return;
                                }
                                // The detail is stamped with the requested line and direction
                                // before it is stored, so the stored stations are keyed by what
                                // was asked for.
                                busLineDetail.lineId = lineId;
                                busLineDetail.direction = direction;
                                // isTransBus is tested first, so a line flagged as both feeder and
                                // park is stored as a feeder line.
                                if(isTransBus) {
                                    BusLineModel.getsInstance().updateFeederLineStations(busLineDetail);
                                }else if(isParkBus){
                                    BusLineModel.getsInstance().updateParkBusLineStations(busLineDetail);
                                }else {
                                    BusLineModel.getsInstance().updateLineStations(busLineDetail);
                                }
                                getView().onLineStaticInfoLoad(busLineDetail);
                                break;
                            case 301:
                                getView().toastMessage(R.string.line_not_found);
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()||getView() == null) {
                            return;
                        }
                        getView().hideProgress();
                    }
                });
    }

    public void loadLineTrailInfo(final String lineId, final String direction, final boolean isTransBus, final boolean isParkBus) {
        // Tries the local store first, then the network. Concat subscribes to the network source
        // only after the local one completes, the filter keeps OK responses, and first() takes the
        // earliest of them and ends the stream. So a cached OK trail means the network source is
        // never subscribed. If neither source yields an OK response, first() emits the fresh
        // BusLineTrailResponse given as its default.
        Observable.concat(
                Observable.create(new ObservableOnSubscribe<BusLineTrailResponse>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<BusLineTrailResponse> e) throws Exception {
                        BusDbDao dao = BusDbDao.getInstance();
                        BaseResponse trailResponse;
                        // Park is tested before feeder here, the reverse of loadLineStaticInfo, so
                        // a line flagged as both reads the park-bus trail.
                        if(isParkBus){
                            trailResponse = dao.loadParkBusLocalTrail(lineId, direction);
                        }else if (isTransBus){
                            trailResponse = dao.loadFeederLocalTrail(lineId, direction);
                        }else {
                             trailResponse = dao.loadLocalTrail(lineId, direction);
                        }
                        // RxJava 2 rejects null items, so a missing local trail becomes an empty
                        // response with status 2000, which the filter then judges.
                        if (null == trailResponse) {
                            trailResponse = new BusLineTrailResponse();
                            trailResponse.status = 2000;
                        }
                        ((Emitter) e).onNext(trailResponse);
                        // Completing here is what lets concat move on to the network source. An
                        // exception thrown in this block goes straight to the error consumer, and
                        // the network is never tried.
                        e.onComplete();
                    }
                }),
                Api.getBusService().loadLineTrail(new ListBusLineTrailRequest(lineId, direction,
                        isTransBus, isParkBus).toMap())
                        .map(new Function<BusLineTrailResponse, BusLineTrailResponse>() {
                            @Override
                            public BusLineTrailResponse apply(@NonNull BusLineTrailResponse busLineTrailResponse) throws Exception {
                                // Only OK network responses for ordinary lines are written to the
                                // local store, so a failed fetch never replaces a cached trail.
                                if (busLineTrailResponse.isResponseOK() && !isTransBus && !isParkBus) {
                                    BusDbDao.getInstance().insertOrUpdateLineTrail(busLineTrailResponse, lineId, direction);
                                }
                                return busLineTrailResponse;
                            }
                        })
        ).filter(new Predicate<BusLineTrailResponse>() {
            @Override
            public boolean test(@NonNull BusLineTrailResponse busLineTrailResponse) throws Exception {
                return busLineTrailResponse.isResponseOK();
            }
        }).first(new BusLineTrailResponse())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BusLineTrailResponse>() {
                    @Override
                    public void accept(BusLineTrailResponse busLineTrailResponse) {
                        if (!isViewAttached() || getView() == null || busLineTrailResponse == null) {
                            return;
                        }
                        // Any status other than 200 shows the get_line_trail toast; a 200 response
                        // with null data is dropped silently.
                        if (busLineTrailResponse.status != 200) {
                            getView().toastMessage(R.string.get_line_trail);
                        } else if (null != busLineTrailResponse.data) {
                            getView().onBusLineTrailLoad(busLineTrailResponse.data.stations,
                                    busLineTrailResponse.data.routeNodes);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        // Errors from either source, local or network, end in the same toast as a
                        // non-200 response.
                        getView().toastMessage(R.string.get_line_trail);
                    }
                });
    }

    /**
     * One-shot fetch of live buses and per-node traffic for the line as seen from stationId. The
     * view is told only when the status is 200 and data is non-null; failures and other statuses
     * are dropped without telling the view.
     */
    public void loadRealTimeBus(String lineId, String direction, String stationId,
                                boolean isTransBus, boolean isParkBus) {
        BusStationModel
                .getsInstance()
                .getLineRealTimeBus(stationId, lineId, direction, isTransBus, isParkBus)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<ListLineBusResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ListLineBusResponse>() {
                    @Override
                    public void accept(ListLineBusResponse listLineBusResponse) {
                        if (null != listLineBusResponse && null != getView()
                                && isViewAttached() && listLineBusResponse.status == 200 &&
                                null != listLineBusResponse.data) {
                            getView().onRealTimeBusLoad(listLineBusResponse
                                    .data.realTimeBuses, listLineBusResponse.data.nodeTraffics);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * 保存收藏
     *
     * @param busLineDetail 线路详情
     */
    public void saveFaoriteType(BusLineDetail busLineDetail) {
        // Always uses the ordinary favourite store, whatever kind of line the detail belongs to;
        // ELecStationPresenter.saveFavoriteType is the variant that sends feeder lines elsewhere.
        BusLineModel.getsInstance().saveFavoriteType(busLineDetail);
    }
}
