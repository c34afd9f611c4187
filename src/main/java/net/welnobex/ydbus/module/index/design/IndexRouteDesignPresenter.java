/*
 * Sends the route-design screen's network requests and passes their results to the view. Each
 * public method builds one API call, runs it on the IO scheduler and binds it to end at the
 * ON_DESTROY event of the lifecycle provider. Results are delivered through a scheduler built from
 * the paused handler, except the nearest-station search, which uses the main thread. Successful
 * results go to a matching view success method, while failures go to showCheckError or showError.
 * The only state kept here is the nearest-station subscription, so a new search cancels the one
 * still running.
 */
package net.welnobex.ydbus.module.index.design;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.triplan.TripPlanDetailRes;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.StationOperationEnum;
import net.welnobex.ydbus.module.carpool.module.smallbus.match.MatchCondition;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.tripplan.TripPlanService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class IndexRouteDesignPresenter extends IndexRouteDesignContract.IIndexRouteDesignPresenter {

    /**
     * Subscription of the latest nearest-station search; it is replaced on every call to
     * searchNearestOnStation and disposed there if still active.
     */
    private Disposable mSearchOnOffNearestDisposable;

    /**
     * Both arguments go straight to the superclass; the requests below bind to mLifecycleProvider
     * and build their delivery scheduler from mHandler.
     */
    public IndexRouteDesignPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);

    }


    /**
     * Nothing is released here, because each request is already bound to end at ON_DESTROY through
     * compose.
     */
    @Override
    protected void destroy() {

    }

    /**
     * Sends the start coordinates, end coordinates and ride type, with an empty string as the last
     * argument.
     */
    @Override
    public void judgeEndStation(MatchCondition condition) {

        SmallBusApi.getAddressApi().judgeEndStationv2(
                condition.lat,
                condition.lng,
                condition.eLat,
                condition.eLng,
                condition.rideType,""
        )
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult o) throws Exception {
                        // Success is read from the raw meta code, so only a code of exactly 1
                        // counts; any other code shows the server message.
                        if (o.meta.code==1){
                            mView.showCheckJudgeEndStationSuccess();
                        }else {
                            mView.showCheckError(o.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCheckError(ExceptionUtil.getMessage(throwable));
                    }
                });


    }

    @Override
    public void checkOperation(MatchCondition condition) {

        // A latitude or longitude of exactly 0 means there is no location yet, so no request is
        // sent and the view gets no callback.
        if (condition.lat == 0d || condition.lng == 0d) {
            return;
        }
        SmallBusApi.getAddressApi()
                .checkOperation(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCheckOperationSuccess(apiResult.data);
                        } else {
                            mView.showCheckError(apiResult.getMessage());
                        }


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                        mView.showCheckError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Looks up service areas by the condition's city id.
     */
    @Override
    public void queryServiceArea(MatchCondition condition) {
        SmallBusApi.getCommonApi().queryServiceArea(condition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> apiResult) throws Exception {
                        // An unsuccessful result is dropped without any view callback.
                        if (apiResult.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(apiResult.data);

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, so the view is never told that the lookup
                        // failed.
                        Log.e("sss", throwable.toString() + "");
                    }
                });

    }

    @Override
    public void searchNearestOnStation(MatchCondition condition) {
        // Cancelling the running search stops an older, slower response from replacing the list
        // for the newer position.
        if (mSearchOnOffNearestDisposable != null && !mSearchOnOffNearestDisposable.isDisposed()) {
            mSearchOnOffNearestDisposable.dispose();
        }
        double lat;
        double lng;
        // With ORIGINAL the search is around the start point; any other value searches around the
        // end point.
        if (condition.startOffStationOperationEnum == StationOperationEnum.ORIGINAL) {
            lat = condition.lat;
            lng = condition.lng;
        } else {
            lat = condition.eLat;
            lng = condition.eLng;
        }
        // The literal arguments are passed unchanged, along with the app's ride type; after 5
        // seconds without a response the timeout raises an error that reaches the error consumer.
        mSearchOnOffNearestDisposable = SmallBusApi.getAddressApi()
                .searchNeareastStation(lat, lng, "true", 500d, 6, App.getInstance().getRideType())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> result) throws Exception {
                        if (result.isSuccess()) {
                            List<Station> stationList = new ArrayList<>();
                            // Only the first entry of each list is compared. For example, a first
                            // station at 120 and a first POI station at 300 put all stations ahead
                            // of all POI stations. A tie, or either list being empty, puts the POI
                            // list first, and the order inside each list is kept.
                            if (result.data.getPoiStationList().size() > 0 && result.data.getStationList().size() > 0) {
                                if (result.data.getStationList().get(0).distance < result.data.getPoiStationList().get(0).distance) {
                                    stationList.addAll(result.data.getStationList());
                                    stationList.addAll(result.data.getPoiStationList());
                                } else {
                                    stationList.addAll(result.data.getPoiStationList());
                                    stationList.addAll(result.data.getStationList());
                                }
                            } else {
                                stationList.addAll(result.data.getPoiStationList());
                                stationList.addAll(result.data.getStationList());
                            }
                            mView.showSearchStationSuccess(stationList);
                        } else {
                            mView.showCheckError(result.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Builds the message with the carpool package's ExceptionUtil rather than
                        // the one imported at the top.
                        mView.showCheckError(net.welnobex.ydbus.module.carpool.utils.ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Sends the strategy id, city id, and the start and end coordinates and names taken from the
     * route-design condition.
     */
    @Override
    public void queryTripPlanDetail(IndexRouteDesignCondition condition) {
        TripPlanService.getTripPlanApi()
                .queryTripPlanDetail(
                        condition.strategyUUid,
                        condition.cityId,
                        condition.startLat,
                        condition.startLng,
                        condition.startName,
                        condition.endLat,
                        condition.endLng,
                        condition.endName)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<TripPlanDetailRes>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<TripPlanDetailRes> tripPlanDetailResApiResult) throws Exception {
                        if (tripPlanDetailResApiResult.isSuccess()){
                            mView.showTripPlanDetailSuccess(tripPlanDetailResApiResult.data);
                        }else {
                            // Failures are shown through showError using the result's msg field,
                            // not through showCheckError.
                            mView.showError(tripPlanDetailResApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Unlike checkOperation, this method has no zero-coordinate guard, so the request is sent even
     * when lat or lng is 0.
     */
    @Override
    public void queryCurrentCity(MatchCondition condition) {

        ShuttleApi.getSystemApi()
                .queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity> operationCityApiResult) throws Exception {
                        if (operationCityApiResult.isSuccess()){
                            mView.showCurrentCitySuccess(operationCityApiResult.data);

                        }else {
                            mView.showCheckError(operationCityApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showCheckError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
