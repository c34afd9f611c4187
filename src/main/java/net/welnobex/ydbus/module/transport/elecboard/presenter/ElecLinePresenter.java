/*
 * Drives a line detail screen. It sets, queries and deletes a boarding reminder that the server
 * stores under this device's MiPush registration id. It also loads the line's static info and its
 * trail (local store first, then network), polls real-time buses every 15 seconds, and reads or
 * saves the line's favorite type. Most entry points take isTransBus and isParkBus flags, which
 * pick the ordinary, feeder or park-bus variant of a model or DAO call. Network work is subscribed
 * on the io scheduler and delivered through a scheduler built from mHandler. Most chains end at
 * ON_DESTROY, while the polling chain is held in mSubscribe and stopped by onPause or by a non-200
 * status.
 */
package net.welnobex.ydbus.module.transport.elecboard.presenter;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.model.entity.BusLineDetail;
import net.welnobex.model.entity.BusStation;
import net.welnobex.model.entity.RealTimeBus;
import net.welnobex.ydbus.R;
import net.welnobex.ydbus.api.Api;
import net.welnobex.ydbus.api.BaseResponse;
import net.welnobex.ydbus.api.model.BusLineModel;
import net.welnobex.ydbus.api.model.BusStationModel;
import net.welnobex.ydbus.api.request.AddStationRemindRequest;
import net.welnobex.ydbus.api.request.DeleteRemindRequest;
import net.welnobex.ydbus.api.request.GetHasSetRemindStationRequest;
import net.welnobex.ydbus.api.request.ListBusLineTrailRequest;
import net.welnobex.ydbus.api.response.BusLineTrailResponse;
import net.welnobex.ydbus.api.response.GetHasSetRemindResponse;
import net.welnobex.ydbus.api.response.ListLineBusResponse;
import net.welnobex.ydbus.api.response.StaticLineInfoResponse;
import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.module.base.BaseMvpPresenter;
import net.welnobex.ydbus.module.transport.elecboard.view.ElecLineView;
import net.welnobex.ydbus.utils.BusDbDao;

public class ElecLinePresenter extends BaseMvpPresenter<ElecLineView> {

    /**
     * Handle to the current polling chain from loadRealTimeInfo. Each call replaces it after
     * disposing the previous one, so at most one poll loop from this presenter is live at a time.
     */
    private Disposable mSubscribe;

    public ElecLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * 添加上车提醒：提醒的站点下标与提前站数，按推送 id 保存在服务端
     */
    public void addStationRemind(String lineId, int currentSelectOption, final int currentSelectIndex,boolean isTransBus,boolean isParkBus){
        // Index and option are sent as strings, so station index 3 with option 2 sends "3" and
        // "2", under the REMIND_TYPE_STATION reminder type.
        AddStationRemindRequest request = new AddStationRemindRequest(getPushId(), lineId, AddStationRemindRequest.REMIND_TYPE_STATION,
                String.valueOf(currentSelectIndex), String.valueOf(currentSelectOption), isTransBus, isParkBus);
        Api.getLineService().addStationArriveRemindSync(request.toMap()).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<BaseResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        // The view hears back only on an OK response, and a non-OK response
                        // produces no callback at all. The index handed back is the one captured
                        // from the call, not read from the response.
                        if(isViewAttached() && getView()!=null && response!=null && response.isResponseOK()){
                            getView().onRemindSetSucess(currentSelectIndex);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                });
    }

    /**
     * 查询本线路已设置的上车提醒
     */
    public void loadHasRemindSetStation(String lineIdWithDir,boolean isTransBus,boolean isParkBus){
        // deleteRemind sends busLineDetail.getLineIdWithDir() in the same field, so this lookup
        // finds that reminder only when callers pass the same value.
        GetHasSetRemindStationRequest request = new GetHasSetRemindStationRequest(getPushId(), lineIdWithDir, isTransBus, isParkBus);
        Api.getLineService().getHasSetRemindStationSync(request.toMap()).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<GetHasSetRemindResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<GetHasSetRemindResponse>() {
                    @Override
                    public void accept(GetHasSetRemindResponse response) {
                        // Only a 200 with data reports a reminder; 404 means none is set.
                        if(isViewAttached() && getView()!=null && response!=null && response.isResponseOK() && response.data!=null){
                            getView().onHasSetRemindStationLoad(response.data.stationIndex, response.data.getRemindStationNum());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped here: no toast appears and the view keeps whatever
                    // reminder state it already shows.
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    /**
     * 删除本线路的上车提醒
     */
    public void deleteRemind(BusLineDetail busLineDetail,boolean isTransBus,boolean isParkBus){
        DeleteRemindRequest request = new DeleteRemindRequest(getPushId(), busLineDetail.getLineIdWithDir(), isTransBus, isParkBus);
        Api.getLineService().deleteRemindSync(request.toMap()).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<BaseResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) {
                        // Only an OK response calls onDeleteRemindSuccess; errors go to
                        // handleAPIServerError, as in addStationRemind.
                        if(isViewAttached() && getView()!=null && response!=null && response.isResponseOK()){
                            getView().onDeleteRemindSuccess();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleAPIServerError(throwable);
                    }
                });
    }

    /**
     * 推送注册 id：提醒按它保存，到站时也推送给它
     */
    private String getPushId() {
        // Every reminder request calls this afresh, so the id read at request time is the one sent
        // to the server.
        return MiPushClient.getRegId(App.getInstance().getApplication());
    }


    /**
     * 加载线路静态信息
     */
    public void loadLineStaticInfo(String lineId,String direction,boolean isTransBus,boolean isParkBus) {
        // The spinner shown here is hidden in both the success and error consumers, once a
        // non-null response or an error arrives.
        if(isViewAttached() && getView()!=null){
            getView().showProgress();
        }
        BusLineModel.getsInstance().getStaticLineInfo(lineId,direction,isTransBus,isParkBus).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.<StaticLineInfoResponse>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<StaticLineInfoResponse>() {
                    @Override
                    public void accept(StaticLineInfoResponse response) {
                        if(isViewAttached() && getView()!=null) {
                            if(response!=null){
                                getView().hideProgress();
                                switch(response.status) {
                                    case 200:
                                        BusLineDetail busLine = response.data;
                                        if(busLine==null){
                                            return;
                                        }
                                        // The ids from the call overwrite whatever the response
                                        // carries. The favorite lookup, the station update and the
                                        // view therefore all see the caller's lineId and
                                        // direction.
                                        busLine.lineId = lineId;
                                        busLine.direction = direction;
                                        // Park-bus is tested before feeder, so a call with both
                                        // flags true uses the park-bus variant here and in the
                                        // station update that follows.
                                        busLine.favoriteType = isParkBus ? BusLineModel.getsInstance().getParkBusFavoriteType(busLine) :
                                                isTransBus ? BusLineModel.getsInstance().getFeederFavoriteType(busLine) :
                                                BusLineModel.getsInstance().getFavoriteType(busLine);
                                        if(isParkBus){
                                            BusLineModel.getsInstance().updateParkBusLineStations(busLine);
                                        }else if(isTransBus) {
                                            BusLineModel.getsInstance().updateFeederLineStations(busLine);
                                        }else{
                                            BusLineModel.getsInstance().updateLineStations(busLine);
                                        }
                                        getView().onLineStaticInfoLoad(busLine);
                                        break;
                                    // 301 toasts that the line was not found; any other non-200
                                    // status only hides the spinner.
                                    case 301:
                                        getView().toastMessage(R.string.line_not_found);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(isViewAttached() && getView()!=null){
                            getView().hideProgress();
                        }
                    }
                });
    }

    /**
     * 加载线路轨迹，优先使用本地缓存
     */
    public void loadLineTrailInfo(final String lineId,final String direction,final boolean isTransBus,final boolean isParkBus) {
        // Local source: on subscribe it reads the stored trail for the chosen line type, emits one
        // response and completes.
        Observable<BusLineTrailResponse> cacheObservable = Observable.create(new ObservableOnSubscribe<BusLineTrailResponse>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<BusLineTrailResponse> e) throws Exception {
                BaseResponse data;
                if(isParkBus){
                    data = BusDbDao.getInstance().loadParkBusLocalTrail(lineId,direction);
                }else if(isTransBus){
                    data = BusDbDao.getInstance().loadFeederLocalTrail(lineId,direction);
                }else {
                    data = BusDbDao.getInstance().loadLocalTrail(lineId, direction);
                }
                // When nothing is stored, an empty response with status 2000 is emitted instead,
                // so this source never completes without an item.
                if(data==null){
                    data = new BusLineTrailResponse();
                    data.status = 2000;
                }
                ((Emitter) e).onNext(data);
                e.onComplete();
            }
        });

        // Network source. Only responses for ordinary lines that pass isResponseOK are written
        // back to the local store, so a failed fetch never overwrites a cached trail.
        Observable<BusLineTrailResponse> netWorkObservable = Api.getBusService().loadLineTrail(new ListBusLineTrailRequest(lineId, direction,isTransBus,isParkBus).toMap())
                .map(new Function<BusLineTrailResponse, BusLineTrailResponse>() {
                    @Override
                    public BusLineTrailResponse apply(@NonNull BusLineTrailResponse busLineTrailResponse) throws Exception {
                        if (busLineTrailResponse.isResponseOK() && !isTransBus && !isParkBus) {
                            BusDbDao.getInstance().insertOrUpdateLineTrail(busLineTrailResponse, lineId, direction);
                        }
                        return busLineTrailResponse;
                    }
                });

        // concat subscribes to the network source only after the local one completes, and first
        // stops at the first response that passes isResponseOK. A cached trail that passes
        // therefore ends the chain before any request is made, and the network is tried only when
        // the cached item fails the check. If neither passes, first emits a new empty
        // BusLineTrailResponse, whose status then picks the branch below.
        Observable.concat(cacheObservable,netWorkObservable)
                .filter(new Predicate<BusLineTrailResponse>() {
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
                    public void accept(BusLineTrailResponse lineTrailResponse) {
                        if(isViewAttached() && getView()!=null){
                            if(lineTrailResponse!=null) {
                                // Status 200 hands the stations and route nodes to the view; any
                                // other status, like an error, shows the trail-load toast.
                                switch (lineTrailResponse.status) {
                                    case 200:
                                        if(lineTrailResponse.data!=null){
                                            getView().onBusLineTrailLoad(lineTrailResponse.data.stations,lineTrailResponse.data.routeNodes);
                                        }
                                        break;
                                    default:
                                        getView().toastMessage(R.string.get_line_trail);
                                        break;
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(isViewAttached() && getView()!=null) {
                            getView().toastMessage(R.string.get_line_trail);
                        }
                    }
                });

    }

    /**
     * 订阅实时巴士信息
     */
    public void loadRealTimeInfo(final BusStation station,final String lineId,final String direction,final boolean isTransBus,final boolean isParkBus) {
        // Any earlier poll loop is disposed first, so repeated calls for another station do not
        // leave two loops updating the view.
        if (mSubscribe != null && !mSubscribe.isDisposed()) {
            mSubscribe.dispose();
        }
        if(isViewAttached() && getView()!=null){
            getView().showProgress();
        }
        // interval(0, 15, SECONDS) ticks at once and then at 15 s, 30 s and so on, and each tick
        // starts a request through flatMap. flatMap merges the replies, so a slow reply can arrive
        // after a later one. An error from any request terminates the whole chain, and polling
        // stops until this method is called again.
        addSubscribe(mSubscribe = Observable.interval(0,15, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .flatMap(new Function<Long, Observable<ListLineBusResponse>>() {
                    @Override
                    public Observable<ListLineBusResponse> apply(Long aLong) {
                        return BusStationModel.getsInstance().getLineRealTimeBus(station.stationdId, lineId, direction,isTransBus,isParkBus);
                    }
                }).observeOn(PausedHandlerScheduler.from(mHandler))
                .subscribe(new Consumer<ListLineBusResponse>() {
                    @Override
                    public void accept(ListLineBusResponse response) {
                        if(isViewAttached() && getView()!=null){
                            if(response!=null){
                                getView().hideProgress();
                                switch(response.status) {
                                    case 200:
                                        if(response.data!=null) {
                                            // The unfiltered list goes to onRealTimeBusLoad with
                                            // the traffic colors and node traffic. The same list,
                                            // after removePassBus, goes to
                                            // onCanWaitRealBusHandled.
                                            getView().onRealTimeBusLoad(response.data.realTimeBuses,response.data.trafficColors,response.data.nodeTraffics);

                                            List<RealTimeBus> data = BusLineModel.getsInstance().removePassBus(response.data.realTimeBuses);
                                            getView().onCanWaitRealBusHandled(data);
                                        }
                                        break;
                                    case 303:
                                        getView().toastMessage(R.string.line_is_not_real_time);
                                        // mSubscribe is read from the field, so this disposes
                                        // whichever loop is current. Statuses 303, 304 and any
                                        // other non-200 status all stop polling.
                                        mSubscribe.dispose();
                                        break;
                                    case 304:
                                        // An empty list is sent before the toast, so the
                                        // waiting-bus list is replaced rather than left showing
                                        // the last result.
                                        getView().onCanWaitRealBusHandled(new ArrayList<RealTimeBus>(0));
                                        getView().toastMessage(R.string.current_line_not_have_alive_bus);
                                        mSubscribe.dispose();
                                        break;
                                    default:
                                        mSubscribe.dispose();
                                        break;
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if(isViewAttached() && getView()!=null){
                            getView().hideProgress();
                        }
                    }
                }));
    }

    /**
     * Stops polling while paused. Only loadRealTimeInfo starts a new loop, so polling resumes only
     * when it is called again.
     */
    public void onPause() {
        if(mSubscribe!=null){
            mSubscribe.dispose();
        }
    }

    /**
     * Uses the same park, then feeder, then ordinary choice as loadLineStaticInfo. It calls
     * getView without the attached check, so it must run only while a view is attached.
     */
    public void refreshFavoriteType(BusLineDetail busLine,boolean isTransBus,boolean isParkBus) {
        int favoriteType = isParkBus ? BusLineModel.getsInstance().getParkBusFavoriteType(busLine) :
                isTransBus ? BusLineModel.getsInstance().getFeederFavoriteType(busLine) :
                        BusLineModel.getsInstance().getFavoriteType(busLine);
        getView().onFavoriteTypeLoad(favoriteType);
    }

    /**
     * Feeder is tested before park-bus here, the reverse of the other methods, so a call with both
     * flags true saves the feeder favorite type.
     */
    public void saveFavpriteType(BusLineDetail busLine,boolean isTransBus,boolean isParkBus) {
        if(isTransBus) {
            BusLineModel.getsInstance().saveFeederFavoriteType(busLine);
        }else if(isParkBus){
            BusLineModel.getsInstance().saveParkBusFavoriteType(busLine);
        }else{
            BusLineModel.getsInstance().saveFavoriteType(busLine);
        }
    }
}
