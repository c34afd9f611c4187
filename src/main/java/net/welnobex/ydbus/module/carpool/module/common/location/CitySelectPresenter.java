/*
 * Fetches city lists for the city-selection page from one of four backend APIs and reports them to
 * the view. Every request follows the same chain: it subscribes on the IO scheduler, drops items
 * under backpressure, observes through a scheduler built from the handler, and ends at ON_DESTROY
 * so no callback reaches a destroyed view. The list calls send a successful ApiResult to
 * showListCitySuccess and any non-success result or throwable to showError. The current-city
 * lookup reports only success.
 */
package net.welnobex.ydbus.module.carpool.module.common.location;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.airport.AirportApi;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class CitySelectPresenter extends CitySelectContract.ICitySelectPresenter {

    public CitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycle, PausedHandler handler) {
        super(lifecycle, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void listCarpoolCity(CitySelectCondition condition) {
        // Only the airport list sends an area id, so the caller must fill condition.areaId before
        // calling.
        AirportApi.getSystemApi()
                .listCarpoolCity(condition.areaId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe((ApiResult<List<OperationCity>> result) -> {
                    // A response can arrive yet still be unsuccessful; its message is then shown
                    // instead of a list.
                    if (result.isSuccess()) {
                        mView.showListCitySuccess(result.data);
                    } else {
                        mView.showError(result.getMessage());
                    }
                }, throwable -> {
                    // Errors raised by the stream become text through ExceptionUtil, so the view
                    // reacts as it does to a failed result.
                    mView.showError(ExceptionUtil.getMessage(throwable));
                });
    }

    @Override
    public void listCitybusOpenCity() {
        // City-bus open cities come from the small-bus common API, and the request takes no
        // parameters.
        SmallBusApi.getCommonApi()
                .queryCityBusOpenList()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe((ApiResult<List<OperationCity>> result) -> {
                    if (result.isSuccess()) {
                        mView.showListCitySuccess(result.data);
                    } else {
                        mView.showError(result.getMessage());
                    }
                }, throwable -> {
                    mView.showError(ExceptionUtil.getMessage(throwable));
                });
    }

    @Override
    public void listCitypoolCity() {
        // Citypool cities come from the citypool home API through queryOperationCity.
        CitypoolApi.getHomeApi()
                .queryOperationCity()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe((ApiResult<List<OperationCity>> result) -> {
                    if (result.isSuccess()) {
                        mView.showListCitySuccess(result.data);
                    } else {
                        mView.showError(result.getMessage());
                    }
                }, throwable -> {
                    mView.showError(ExceptionUtil.getMessage(throwable));
                });
    }

    @Override
    public void listOperationCity(CitySelectCondition condition) {
        // Small-bus operation cities come from listOperationCity on the small-bus common API.
        SmallBusApi.getCommonApi()
                .listOperationCity()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe((ApiResult<List<OperationCity>> result) -> {
                    if (result.isSuccess()) {
                        mView.showListCitySuccess(result.data);
                    } else {
                        mView.showError(result.getMessage());
                    }
                }, throwable -> {
                    mView.showError(ExceptionUtil.getMessage(throwable));
                });
    }


    @Override
    public void queryCurrentCity(CitySelectCondition condition) {
        // Looks up the city that contains the located point. Lat and lng are read from condition
        // when the call is made, so they must be set first, as onLocationChanged does.
        ShuttleApi.getSystemApi()
                .queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe((net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity> result) -> {
                    // This result uses the app-wide ApiResult type, not the carpool one. A
                    // non-success result is dropped, so the header keeps its current text and
                    // showError never closes the page here.
                    if (result.isSuccess()) {
                        mView.showCurrentCitySuccess(result.data);
                    }
                }, throwable -> {
                    // failures of the current-city lookup are ignored
                });
    }
}
