/*
 * Drives the city bus home screen. Each query method starts an RxJava request on the io scheduler,
 * delivers results through a scheduler built from mHandler, and ends the stream at a lifecycle
 * event through mLifecycleProvider. Successful ApiResult data is pushed to mView callbacks, and
 * most non-success results are dropped, while the operation-range and station queries report
 * failures. The nearby-bus poll and the two station lookups keep their Disposable in fields, so a
 * new call cancels the previous one, and destroy() cancels both. Only the in-progress order query
 * is bound to ON_PAUSE instead of ON_DESTROY.
 */
package net.welnobex.ydbus.module.citybus.module;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.HomeBannerBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.module.carpool.bean.apibean.Bus;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.smallbusbean.AssignStationResult;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.citybus.bean.CityBusOrderBean;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class CityBusPresenter extends CityBusContract.ICityBusPresenter {

    /**
     * The fields mLifecycleProvider, mHandler and mView used below are not declared in this class,
     * so they are inherited from the base presenter that receives both arguments here.
     */
    public CityBusPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                            PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Cancels the two subscriptions held in fields; every other query ends only through its
     * lifecycle binding.
     */
    @Override
    protected void destroy() {
        disposableSearchBus();
        disposableSearchNearestAddress();
    }

    /**
     * Subscription of the nearby-bus poll started by queryNearByBusList; it is null until the
     * first call.
     */
    private Disposable mNearstBusDisposable;
    /**
     * One slot shared by queryPoiStationList and queryStationList, so starting either lookup
     * cancels whichever one is still in flight.
     */
    private Disposable mSearchNearestDisposable;

    /**
     * Disposes the current poll if it is still live; a null or already disposed field is left
     * alone, so repeated calls do nothing extra.
     */
    public void disposableSearchBus(){
        if (mNearstBusDisposable != null && !mNearstBusDisposable.isDisposed()) {
            mNearstBusDisposable.dispose();
        }
    }

    /**
     * Uses the same guard as disposableSearchBus for the station slot. The field is not cleared,
     * so it keeps pointing at the disposed subscription until the next lookup replaces it.
     */
    public void disposableSearchNearestAddress(){
        if (mSearchNearestDisposable != null && !mSearchNearestDisposable.isDisposed())
            mSearchNearestDisposable.dispose();
    }

    /**
     * Loads the service areas of condition.cityId. Only a successful result reaches mView; a
     * non-success result gets no callback, and an error is only logged.
     */
    @Override
    public void queryAreaList(CityBusCondition condition) {
        SmallBusApi.getCommonApi()
                .queryCityServiceArea(condition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.onQueryServiceAreaSuccess(listApiResult.data);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss", "" + throwable.toString());
                    }
                });
    }

    /**
     * Requests banners for cityId under a fixed placement key. It uses the ApiResult type from the
     * bean.apibean package rather than the carpool network one, and onBackpressureLatest keeps the
     * newest item instead of dropping it.
     */
    @Override
    public void queryBannerInfoList(int cityId) {
        ShuttleApi.getSystemApi()
                .getBannerInfoList(cityId, "intercity_carpool_index")
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<HomeBannerBean>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<HomeBannerBean> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showBannerInfoListSuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("queryBannerInfoList", "" + throwable);
                    }
                });
    }


    /**
     * Unlike the other queries, this one is bound to ON_PAUSE, so a response still pending when
     * the screen pauses is never delivered to mView.
     */
    @Override
    public void queryInProgressOrders() {
        SmallBusApi.getOrderApi().queryCityInProgressOrders()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<CityBusOrderBean>>() {
                    @Override
                    public void accept(ApiResult<CityBusOrderBean> o) throws Exception {
                        if (o.isSuccess()) {
                            mView.onInProgressOrder(o.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("http", "-------  " + throwable.getMessage());
                    }
                })
        ;
    }

    /**
     * Fetches a message for the city and notify type and shows it on success; non-success results
     * and errors produce no callback.
     */
    @Override
    public void queryMSG(int cityId, int notifyType) {
        ShuttleApi.getSystemApi()
                .msg(cityId, notifyType, 0)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<ShuttleMessage>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<ShuttleMessage> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showMsg(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * Polls nearby buses at the condition's position. interval(0, 15, SECONDS) ticks at once and
     * then every 15 s, so a call at t=0 sends requests at 0, 15, 30 s and so on until it is
     * disposed or ON_DESTROY arrives. Any earlier poll is cancelled first, so one presenter runs
     * only one poll.
     */
    @Override
    public void queryNearByBusList(final CityBusCondition condition) {
        disposableSearchBus();
        // The flatMap function captures condition, so every tick uses the lat and lng given to
        // this call; polling a new point needs a new call.
        mNearstBusDisposable = Flowable.interval(0, 15, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<Bus>>>>() {
                    @Override
                    public Flowable<ApiResult<List<Bus>>> apply(Long aLong) throws Exception {
                        // A failed request becomes an empty stream, so its error never reaches the
                        // outer stream and polling carries on. Because this is flatMap, several
                        // requests can be open at once if one takes longer than a tick.
                        return SmallBusApi.getBusApi().queryCityNearestBus(condition.lat, condition.lng)
                                .onErrorResumeNext(Flowable.<ApiResult<List<Bus>>>empty());
                    }
                }).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Bus>>>() {
                    @Override
                    public void accept(ApiResult<List<Bus>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.onBusList(listApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors of single requests were already replaced by empty streams inside
                    // flatMap, so this consumer only sees failures of the tick stream itself.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Checks whether the position lies in the operating range. Both a non-success result, with its
     * message, and a thrown error reach mView through onQueryOperationFail.
     */
    @Override
    public void queryOperationRange(CityBusCondition condition) {
        SmallBusApi.getAddressApi().queryCityOperationRange(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.onQueryOperationSuccess(apiResult.data);
                        } else {
                            mView.onQueryOperationFail(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onQueryOperationFail(throwable.getMessage());
                    }
                });
    }

    /**
     * Looks up POI stations for a city and area after cancelling the previous station lookup. The
     * 5-second timeout turns a slow response into a TimeoutException, which the error consumer
     * reports through onStationListFailed.
     */
    @Override
    public void queryPoiStationList(int cityId,int areaId) {
        disposableSearchNearestAddress();
        mSearchNearestDisposable = SmallBusApi.getAddressApi().queryNearbyPoiStation(cityId,areaId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AssignStationResult>>() {
                    @Override
                    public void accept(ApiResult<AssignStationResult> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // On success the result's stationList is passed on; both station
                            // lookups feed the same onPoiStationListSuccess callback.
                            mView.onPoiStationListSuccess(apiResult.data.stationList);
                        } else {
                            mView.onStationListFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("onCameraChangeFinish", "返回------异常");
                        mView.onStationListFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Finds stations near condition's lat and lng. It shares the cancel-previous slot and the
     * 5-second timeout with queryPoiStationList, so only whichever of the two was called last can
     * still deliver.
     */
    @Override
    public void queryStationList(CityBusCondition condition) {
        disposableSearchNearestAddress();

        mSearchNearestDisposable = SmallBusApi.getAddressApi().searchCityNeareastStation(condition.lat, condition.lng, "true", 500)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // The list comes from getGaodePoiStationList of the
                            // SmallBusStationBean, so the view gets the same callback as it does
                            // for queryPoiStationList.
                            mView.onPoiStationListSuccess(apiResult.data.getGaodePoiStationList());
                        } else {
                            mView.onStationListFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("onCameraChangeFinish", "返回------异常");
                        mView.onStationListFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

}
