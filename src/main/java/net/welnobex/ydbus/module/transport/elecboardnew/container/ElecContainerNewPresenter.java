/*
 * Loads the data for the electronic stop board screen: activity info, favourite and history lines,
 * nearby stations, the lines through a station, and real-time bus positions polled every 15
 * seconds. Most loads do their work on the io scheduler and deliver on the paused-handler
 * scheduler; the one-shot loads are also cut off at ON_DESTROY. The only shared state is the
 * polling subscription. loadRealTimeInfo replaces any running poll, and onPause or a non-success
 * status disposes it. loadHistoryLine calls updateLineStaticInfo for lines with no stored station
 * data, and that method saves the fetched stations to the table for the given business type.
 */
package net.welnobex.ydbus.module.transport.elecboardnew.container;

import androidx.lifecycle.Lifecycle;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.GsonUtils;
import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.response.ListRealTimeInfoResponse;
import net.welnobex.ydbus.api.response.SearchNearbyStationResponse;
import net.welnobex.ydbus.api.response.StaticLineInfoResponse;
import net.welnobex.ydbus.api.response.ThroughStationBusResponse;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.response.ActivityResult;
import net.welnobex.ydbus.bean.localbean.BaseCondition;
import net.welnobex.ydbus.enums.BizTypeEnum;
import net.welnobex.ydbus.module.base.BaseFragmentMvpPresenter;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

/**
 * 功能：电子站牌新页面
 * 类名：ElecContainerNewPresenter
 */
public class ElecContainerNewPresenter extends BaseFragmentMvpPresenter<ElecContainerNewView> {
    /**
     * Current real-time polling subscription: null before the first poll and right after a restart
     * clears it, and possibly already disposed after onPause or a stop status.
     */
    private Disposable mIntervalSubscription;

    public ElecContainerNewPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * The polling callbacks use this to read the field at the moment the status arrives, so they
     * dispose the subscription that is current at that time.
     */
    static Disposable getIntervalSubscription(ElecContainerNewPresenter presenter) {
        return presenter.mIntervalSubscription;
    }

    /**
     * 加载活动
     */
    public void loadActivity(){
        // BaseCondition supplies the token and user id for the request.
        BaseCondition base = new BaseCondition();
        Api.getAuthService().getActivity(base.token, base.userId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ActivityResult>>() {
                    @Override
                    public void accept(ApiResult<ActivityResult> response) throws Exception {
                        // The view gets exactly one onActivityLoad: the activity on success, and
                        // null on a non-success result or an error.
                        if (response.isSuccess()){
                            getView().onActivityLoad(response.data.activity);
                        }else{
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

    /**
     * just() carries typeNormal into map so the database read runs on io. bizType picks the store:
     * FEEDER_BUS reads feeder lines, FEEDER_PARK reads park lines, and any other value reads
     * ordinary lines.
     */
    public void loadCollectLine(final int typeNormal, final int bizType){
        Observable.just(typeNormal)
                .subscribeOn(Schedulers.io())
                .map(new Function<Integer, List<BusLineDetail>>() {
                    @Override
                    public List<BusLineDetail> apply(@NonNull Integer typeNormal) throws Exception {
                        if(bizType == BizTypeEnum.FEEDER_BUS.getType()) {
                            return BusLineModel.getsInstance().loadSpercialtypeFavoriteFeederLine(typeNormal);
                        }else if(bizType == BizTypeEnum.FEEDER_PARK.getType()){
                            return BusLineModel.getsInstance().loadSpercialtypeFavoriteParkLine(typeNormal);
                        }
                        return BusLineModel.getsInstance().loadSpercialtypeFavoriteLine(typeNormal);
                    }
                })
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<BusLineDetail>>() {
                    @Override
                    public void accept(@NonNull List<BusLineDetail> busLineDetails) throws Exception {
                        mView.onLoadCollectLine(busLineDetails);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On any failure the view still gets a callback, with an empty list
                        // instead of an error.
                        mView.onLoadCollectLine(new ArrayList<BusLineDetail>(0));
                    }
                });
    }

    /**
     * The history lists are read synchronously on the calling thread. Only the station-fill loop
     * below runs on io.
     */
    public void loadHistoryLine(final int bizType) {
        final List<BusLineDetail> lineDetails = new ArrayList<>();
        // Same bizType split as loadCollectLine: park, feeder, or ordinary history.
        if(bizType == BizTypeEnum.FEEDER_PARK.getType()){
            lineDetails.addAll(BusLineModel.getsInstance().loadFavoriteParkBusLineByTimes());
        }else if(bizType == BizTypeEnum.FEEDER_BUS.getType()){
            lineDetails.addAll(BusLineModel.getsInstance().loadFavoriteFeederLineByTimes());
        }else{
            lineDetails.addAll(BusLineModel.getsInstance().loadFavoriteLineByTimes());
        }
        Observable.create(new ObservableOnSubscribe<List<BusLineDetail>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<BusLineDetail>> emitter) throws Exception {
                //加载站点
                for (int i = 0; i < lineDetails.size(); i++) {
                    BusLineDetail temp = lineDetails.get(i);
                    // Only lines without serialized station bytes are fetched, so lines that
                    // already hold bytes cost no request.
                    if (temp.busStationListStr == null) {
                        updateLineStaticInfo(temp,bizType);
                    }
                }
                // The list is emitted once and no completion is signalled; the ON_DESTROY binding
                // ends the stream.
                emitter.onNext(lineDetails);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<BusLineDetail>>() {
                    @Override
                    public void accept(List<BusLineDetail> busLineDetailList) {
                        // The success path checks both attachment and null, but the error path
                        // checks only for null.
                        if (isViewAttached() && getView() != null) {
                            getView().onHistoryLineLoad(busLineDetailList);
                            getView().hideProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (getView() != null) {
                            getView().toastMessage(ExceptionUtil.getMessage(throwable));
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * Starts or restarts real-time polling for the given lines; the two flags are passed as they
     * stand to the station query.
     */
    public void loadRealTimeInfo(final List<BusLineDetail> throughLineList,
                                 boolean isFeederBus,boolean isParkBus) {
        // Poll period in seconds. With interval(0, time) the ticks come at 0, 15, 30 s and so on,
        // so the first query goes out at once.
        final int time = 15;
        // Disposing the old poll first keeps at most one poll running after each call.
        if(mIntervalSubscription != null && !mIntervalSubscription.isDisposed()){
            mIntervalSubscription.dispose();
            mIntervalSubscription = null;
        }
        // The poll is not bound to the lifecycle here; it is kept in the field and passed to
        // addSubscribe, and onPause disposes it.
        addSubscribe(
                mIntervalSubscription = Observable.interval(0,time, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .concatMap(new Function<Long, Observable<ListRealTimeInfoResponse>>() {
                            @Override
                            public Observable<ListRealTimeInfoResponse> apply(Long aLong) {
                                // concatMap keeps the replies in tick order, so a reply slower
                                // than 15 s delays the request from the next tick.
                                return BusStationModel.getsInstance().queryRealTimeByStation(throughLineList,isFeederBus,isParkBus);
                            }
                        })
                        .observeOn(PausedHandlerScheduler.from(mHandler))
                        .subscribe(new Consumer<ListRealTimeInfoResponse>() {
                            @Override
                            public void accept(ListRealTimeInfoResponse listRealTimeInfoResponse) {
                                // On status 200 the list goes to the view only if at least one
                                // entry has a lineId. For example, three entries that all have a
                                // null lineId are dropped, and polling goes on.
                                switch (listRealTimeInfoResponse.status) {
                                    case 200:   // 成功
                                        // A 200 with no data skips this tick without stopping the
                                        // poll.
                                        if (null == listRealTimeInfoResponse.data) {
                                            break;
                                        }
                                        List<BusLineDetail> list = listRealTimeInfoResponse.data.busLineDetails;
                                        if (ValidateUtils.isNotEmptyList(list)) {
                                            boolean allEmpty = true;
                                            for (BusLineDetail busLineDetail : list) {
                                                if (busLineDetail.lineId != null) {
                                                    allEmpty = false;
                                                }
                                            }
                                            if (!allEmpty) {
                                                mView.onRealTimeBusLoaded(list);
                                            }
                                        }
                                        break;
                                    // Statuses 303 and 304 show a message and stop polling; any
                                    // other status besides 200 stops it with no message.
                                    case 303:   // 当前线路不支持实时
                                        getView().toastMessage(R.string.line_is_not_real_time);
                                        getIntervalSubscription(ElecContainerNewPresenter.this).dispose();
                                        break;
                                    case 304:   // 当前线路没有在途车
                                        getView().toastMessage(R.string.current_line_not_have_alive_bus);
                                        getIntervalSubscription(ElecContainerNewPresenter.this).dispose();
                                        break;
                                    default:
                                        getIntervalSubscription(ElecContainerNewPresenter.this).dispose();
                                        break;
                                }
                            }
                        }, new Consumer<Throwable>() {
                            // An error ends the interval stream, so polling stops after one failed
                            // query until loadRealTimeInfo is called again.
                            @Override
                            public void accept(Throwable throwable) {
                                getView().toastMessage(ExceptionUtil.getMessage(throwable));
                            }
                        })
        );
    }

    /**
     * Does nothing for a null station. bizType becomes two flags: FEEDER_BUS sets the feeder flag
     * and FEEDER_PARK sets the park flag.
     */
    public void loadThroughStationBus(final BusStation busStation, int bizType) {
        if (busStation == null) {
            return;
        }
        boolean isPark = bizType == BizTypeEnum.FEEDER_PARK.getType();
        LogUtils.d("loadThroughStationBus","bizType = " + bizType + "  " + isPark);
        Observable<ThroughStationBusResponse> observable = BusLineModel.getsInstance()
                .loadThroughStationLine(busStation, bizType == BizTypeEnum.FEEDER_BUS.getType(), isPark);
        // If the model returns no observable, the method returns without any view callback.
        if (observable == null) {
            return;
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ThroughStationBusResponse>() {
                    @Override
                    public void accept(ThroughStationBusResponse throughStationBusResponse) {
                        // Responses that arrive after the view detaches, and null responses, are
                        // ignored.
                        if (!isViewAttached() || getView() == null || throughStationBusResponse == null) {
                            return;
                        }
                        // 200 with data passes the station and both line lists to the view, 401
                        // shows a user error, and other statuses are ignored.
                        switch (throughStationBusResponse.status) {
                            case 200:
                                if (throughStationBusResponse.data != null) {
                                    getView().onPassStationLineLoad(busStation, throughStationBusResponse.data.throughLineList, throughStationBusResponse.data.transLineList);
                                }
                                break;
                            case 401:   // 无效
                                getView().toastMessage(R.string.user_error);
                                break;
                            default:
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (isViewAttached() && getView() != null) {
                            getView().toastMessage(ExceptionUtil.getMessage(throwable));
                        }
                    }
                });
    }

    /**
     * The reference is kept after disposal; loadRealTimeInfo checks isDisposed, so a later restart
     * still works.
     */
    public void onPause(){
        if(mIntervalSubscription != null && !mIntervalSubscription.isDisposed()){
            mIntervalSubscription.dispose();
        }
    }

    /**
     * 保存线路收藏类型
     * @param busLineDetail
     */
    public void saveLineDetailType(BusLineDetail busLineDetail){
        BusLineModel.getsInstance().saveFavoriteType(busLineDetail);
    }

    public void searchNearbyStation(double lat, double lng,boolean isTransBus,boolean isParkBus) {
        BusStationModel.getsInstance().getNearByStation(lat, lng,isTransBus,isParkBus)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<SearchNearbyStationResponse>() {
                    @Override
                    public void accept(SearchNearbyStationResponse nearbyStationResponse) {
                        if (!isViewAttached() || getView() == null || nearbyStationResponse == null) {
                            return;
                        }
                        // 200 delivers the station list, 400 and 401 show a message, and any other
                        // status reports a search error.
                        switch (nearbyStationResponse.status) {
                            case 200:   // 请求成功
                                getView().onStationSearched(nearbyStationResponse.data.nearbyStationList);
                                break;
                            case 400:   // 参数错误
                                getView().toastMessage(R.string.params_error);
                                break;
                            case 401:
                                getView().toastMessage("非法用户");
                                break;
                            default:    // 未知错误
                                getView().onStationSearchError();
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A thrown error shows a network message and also reports a search error,
                        // so the view can leave its loading state.
                        if (!isViewAttached() || getView() == null) {
                            return;
                        }
                        getView().toastMessage(R.string.network_error);
                        getView().onStationSearchError();

                    }
                });
    }

    /**
     * 从接口拉取线路的站点信息并保存
     *
     * @param lineDetail
     */
    public void updateLineStaticInfo(final BusLineDetail lineDetail,final int bizType) {
        // Does nothing for a null line. Otherwise it fetches the line's stations and saves them
        // into the store that matches bizType.
        if (lineDetail == null)
            return;

        // No schedulers are set here, so the callback runs on whatever thread getStaticLineInfo
        // delivers on.
        addSubscribe(BusLineModel.getsInstance().getStaticLineInfo(lineDetail).subscribe(new Consumer<StaticLineInfoResponse>() {
            @Override
            public void accept(StaticLineInfoResponse staticLineInfoResponse) {
                if (staticLineInfoResponse == null || staticLineInfoResponse.data == null)
                    return;
                // The stations are serialized to JSON and then to UTF-8 bytes. If that throws, the
                // bytes stay null and the line is still saved, so the next history load fetches it
                // again.
                byte[] tempBusStationListArr = null;
                try {
                    tempBusStationListArr = GsonUtils.toJson(staticLineInfoResponse.data.busStations)
                            .getBytes("utf-8");
                } catch (Exception e) {
                }
                lineDetail.busStationListStr = tempBusStationListArr;
                // Both the byte form and the list are set on the shared object before it is saved,
                // so callers that hold this instance see the stations too.
                lineDetail.busStations = staticLineInfoResponse.data.busStations;
                // Same split as the loaders: feeder, park, or the ordinary line table.
                if(bizType == BizTypeEnum.FEEDER_BUS.getType()) {
                    BusLineModel.getsInstance().updateFeederLineStations(lineDetail);
                }else if(bizType == BizTypeEnum.FEEDER_PARK.getType()){
                    BusLineModel.getsInstance().updateParkBusLineStations(lineDetail);
                }else{
                    BusLineModel.getsInstance().updateLineStations(lineDetail);
                }
            }
        }, new Consumer<Throwable>() {
            // Failures are ignored, which leaves busStationListStr null, so a later
            // loadHistoryLine retries the fetch.
            @Override
            public void accept(Throwable throwable) {
            }
        }));
    }

}
