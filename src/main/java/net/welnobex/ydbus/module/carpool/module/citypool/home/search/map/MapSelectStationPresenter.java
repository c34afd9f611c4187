/*
 * Runs the map station picker's network and database requests and sends their outcomes to the
 * view. Each network call subscribes on the io scheduler and drops items under backpressure. It
 * delivers on the main thread and is bound to ON_DESTROY, so no callback reaches mView after the
 * screen is destroyed. Only checkOperation keeps its subscription, so that a newer check cancels
 * an older one. The other requests are fire-and-forget, and several of them silently ignore
 * failures. insertAddress is the only method that writes locally. It is not bound to the
 * lifecycle.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.search.map;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.db.DBRoom;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class MapSelectStationPresenter extends MapSelectStationContract.IMapSelectStationPresenter {

    public MapSelectStationPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Nothing is released here. The network streams end through their ON_DESTROY binding instead.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void searchNearestAddress(MapSelectCondition condition) {
        // Passes the condition's coordinates and ride type with fixed extra arguments. The
        // 5-second timeout turns a slow response into an error, which reaches the error consumer
        // and shows as a search failure.
        SmallBusApi.getAddressApi().searchNeareastStation(condition.lat, condition.lng, "true", 500, 0, condition.rideType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> result) throws Exception {
                        // On success, the address list is shown before the merged station list is
                        // built.
                        if (result.isSuccess()) {
                            mView.showSearchLocationSuccess(result.data.getAddressList());
                            List<Station> allStationList = new ArrayList<>();
                            // The list whose first entry is nearer goes first. Only the heads are
                            // compared, not the whole lists. Example: station[0].distance 120 and
                            // poi[0].distance 300 give stations then POI stations. If either list
                            // is empty, or the heads tie, POI stations come first.
                            if (result.data.getPoiStationList().size() > 0 && result.data.getStationList().size() > 0 && result.data.getStationList().get(0).distance < result.data.getPoiStationList().get(0).distance) {
                                allStationList.addAll(result.data.getStationList());
                                allStationList.addAll(result.data.getPoiStationList());
                            } else {
                                allStationList.addAll(result.data.getPoiStationList());
                                allStationList.addAll(result.data.getStationList());
                            }
                            mView.showSearchStationSuccess(allStationList);
                        } else {
                            // Result code 10009 gets its own view callback. Every other failure
                            // shows the server message.
                            if (result.getCode() == 10009) {
                                mView.showNotInOperation();
                            } else {
                                mView.showSearchLocationFailed(result.getMessage());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showSearchLocationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Holds the in-flight operation check, so that each new check can cancel the previous one and
     * only the latest result reaches the view.
     */
    private Disposable mCheckOperationDisposable;

    @Override
    public void checkOperation(MapSelectCondition condition) {
        // Cancels before the null-city check. A call with no operation city therefore still drops
        // any earlier pending check.
        if (mCheckOperationDisposable != null && !mCheckOperationDisposable.isDisposed()) {
            mCheckOperationDisposable.dispose();
        }
        OperationCity operationCity = App.getInstance().getOperationCity();
        // The request needs the app's current operation city id, so nothing is sent until one is
        // set.
        if (operationCity == null)
            return;
        mCheckOperationDisposable = SmallBusApi.getAddressApi().checkOperation(condition.lat, condition.lng, condition.getAreaNo(), operationCity.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> result) throws Exception {
                        // Non-success results are ignored, and errors below are only logged. The
                        // view gets no failure callback from this check.
                        if (result.isSuccess()) {
                            mView.showCheckOperationSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void insertAddress(MapSelectCondition condition) {
        // Waits 2 seconds, then writes the address off the main thread. The row id and any error
        // are discarded.
        Flowable.just(condition.address)
                .delay(2, TimeUnit.SECONDS)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        // Mutates the caller's Address object itself: it stamps the save time and,
                        // for system stations, overwrites district with alias before the insert.
                        address.time = System.currentTimeMillis();
                        if (address.systemStationTag) {
                            address.district = address.alias;
                        }
                        return DBRoom.getInstance().getAddressDao().insert(address);
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void judgeEndStation(MapSelectCondition condition) {
        // Needs both condition.station and condition.address to be non-null, because their
        // coordinates are read while the request is built, on the calling thread.
        SmallBusApi.getAddressApi().judgeEndStationv2(condition.station.lat, condition.station.lng, condition.address.lat, condition.address.lng, condition.rideType, "")
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        // Both a non-success result and a thrown error end in
                        // showEndStationFailed. Only success reaches showEndStationSuccess.
                        if (result.isSuccess()) {
                            mView.showEndStationSuccess();
                        } else {
                            mView.showEndStationFailed(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showEndStationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryCurrentCity(MapSelectCondition condition) {
        // Uses the shuttle system API, which returns the ApiResult type from the shared bean
        // package rather than the carpool one. Failures of either kind produce no view callback.
        ShuttleApi.getSystemApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCurrentCitySuccess(result.data);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void queryServiceArea(MapSelectCondition condition) {
        // Looks up service areas by condition.cityId. Non-success results are dropped and errors
        // are only logged.
        SmallBusApi.getCommonApi().queryServiceArea(condition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss", "" + throwable.toString());

                    }
                });
    }

}
