/*
 * Backs the carpool confirm screen with three network requests built through AirportApi: the car
 * description, the drop-off service areas, and an address lookup with its price. Every chain
 * subscribes on the io scheduler and drops items under backpressure. It delivers on a scheduler
 * built from mHandler and ends at the lifecycle's ON_DESTROY event. Successful data and messages
 * go to mView, and thrown errors become text through ExceptionUtil. The CarpoolConfirmCondition
 * argument supplies every request parameter. searchLocation also writes the looked-up station into
 * it, and the result callback later reads that station back.
 */
package net.welnobex.ydbus.module.carpool.module.airport.confirm;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.airportbean.CarDescribe;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolInfo;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.airport.AirportApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

import org.reactivestreams.Publisher;

public class CarpoolConfirmPresenter extends CarpoolConfirmContract.ICarpoolConfirmPresenter {
    /**
     * Both arguments go to the superclass; the requests below use mLifecycleProvider and mHandler
     * from it for lifecycle binding and delivery.
     */
    public CarpoolConfirmPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Nothing is released here because each request already ends itself at ON_DESTROY through
     * bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }

    /**
     * Fetches the description for the boarding area id. A non-success ApiResult produces no view
     * call at all, and only a thrown error reaches showError.
     */
    @Override
    public void getCarDescribe(CarpoolConfirmCondition mCondition) {
        // onArea must be non-null or this throws NullPointerException before any request starts.
        AirportApi.getCarpoolApi().getCarDescribe(mCondition.onArea.areaId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarDescribe>>() {
                    @Override
                    public void accept(ApiResult<CarDescribe> carDescribeApiResult) throws Exception {
                        if (carDescribeApiResult.isSuccess()) {
                            mView.showCarDescribeSuccess(carDescribeApiResult.data);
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
     * Lists drop-off service areas for the off-station's city, the trip direction type, the
     * boarding area and the boarding station. Unlike getCarDescribe, a non-success result shows
     * its own message.
     */
    @Override
    public void getOffAreas(CarpoolConfirmCondition mCondition) {
        AirportApi.getSystemApi().listOffStopAreas(mCondition.offStation.cityId, mCondition.startEndType, mCondition.onArea.areaId, mCondition.onStation.startStationId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> serviceAreaList) throws Exception {
                        if (serviceAreaList.isSuccess()) {
                            mView.showOffAreas(serviceAreaList.data);
                        } else {
                            mView.showError(serviceAreaList.getMessage());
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
     * Chooses between two paths by isFirstChangeCamera. When it is true, the already known
     * offStation is priced directly. When it is false, endLat/endLng are first looked up as an
     * address, and the station found there is priced. Both paths end in showAddress, with null
     * info when no price is available.
     */
    @Override
    public void searchLocation(CarpoolConfirmCondition mCondition) {
        if (mCondition.isFirstChangeCamera) {
            // call price
            if (mCondition.offStation.cityId == 0) {
                // A cityId of 0 skips the price request; the view receives offStation with null
                // info, just as after a failed price response.
                mView.showAddress(mCondition.offStation, null);
            } else {
                // Prices the trip from the boarding station to the off-station city at
                // endLat/endLng, for the condition's passenger count, type and mode.
                AirportApi.getCarpoolApi().carpoolTotalPriceV3(
                        mCondition.onStation.startStationId,
                        mCondition.offStation.cityId,
                        mCondition.carpoolType,
                        mCondition.endLat,
                        mCondition.endLng,
                        mCondition.startEndType,
                        mCondition.passengerNum,
                        mCondition.carpoolMode)
                        .subscribeOn(Schedulers.io())
                        .onBackpressureDrop()
                        .observeOn(PausedHandlerScheduler.from(mHandler))
                        .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                        .subscribe(new Consumer<ApiResult<CarpoolInfo>>() {
                            @Override
                            public void accept(ApiResult<CarpoolInfo> carpoolInfoApiResult) throws Exception {
                                if (carpoolInfoApiResult.isSuccess()) {
                                    mView.showAddress(mCondition.offStation, carpoolInfoApiResult.data);
                                } else {
                                    // A failed price still shows the address, only without price
                                    // info; showError is reserved for thrown errors.
                                    mView.showAddress(mCondition.offStation, null);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.showError(ExceptionUtil.getMessage(throwable));
                            }
                        });
            }
        } else {
            // flatMap chains the price request onto the address lookup, so both requests run
            // inside one subscription and one lifecycle binding.
            AirportApi.getAddressApi().searchLocation(mCondition.endLat, mCondition.endLng)
                    .flatMap(new Function<ApiResult<Address>, Publisher<ApiResult<CarpoolInfo>>>() {
                        @Override
                        public Publisher<ApiResult<CarpoolInfo>> apply(ApiResult<Address> addressApiResult) throws Exception {
                            // failed result used when no price can be requested for the found address
                            ApiResult<CarpoolInfo> apiResult = new ApiResult<>();
                            // Meta code 500 marks this default as the failed result, so the
                            // subscriber shows the address with null info.
                            ApiResult.Meta meta = new ApiResult.Meta();
                            meta.code = 500;
                            apiResult.meta = meta;
                            Flowable<ApiResult<CarpoolInfo>> result = Flowable.just(apiResult);
                            if (addressApiResult.isSuccess()) {
                                // Each successful lookup replaces searchStation; if data is null
                                // it remains an empty Station. On a failed lookup the previous
                                // searchStation, possibly null, is left as it was and is what gets
                                // shown.
                                mCondition.searchStation = new Station();
                                if (addressApiResult.data != null) {
                                    mCondition.searchStation.cityId = addressApiResult.data.cityId;
                                    mCondition.searchStation.stationName = addressApiResult.data.name;
                                    mCondition.searchStation.lat = addressApiResult.data.lat;
                                    mCondition.searchStation.lng = addressApiResult.data.lng;
                                }
                                // Example: data with cityId 0 keeps the default result, so the
                                // view receives the filled station and null price info.
                                if (addressApiResult.data != null && addressApiResult.data.cityId != 0) {
                                    // Uses the looked-up cityId rather than offStation.cityId, so
                                    // the price follows the searched point.
                                    result = AirportApi.getCarpoolApi().carpoolTotalPriceV3(
                                            mCondition.onStation.startStationId,
                                            addressApiResult.data.cityId,
                                            mCondition.carpoolType,
                                            mCondition.endLat,
                                            mCondition.endLng,
                                            mCondition.startEndType,
                                            mCondition.passengerNum,
                                            mCondition.carpoolMode);
                                }
                            }
                            return result;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .onBackpressureDrop()
                    .observeOn(PausedHandlerScheduler.from(mHandler))
                    .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                    .subscribe(new Consumer<ApiResult<CarpoolInfo>>() {
                        @Override
                        public void accept(ApiResult<CarpoolInfo> carpoolInfoApiResult) throws Exception {
                            if (carpoolInfoApiResult.isSuccess()) {
                                // searchStation is read at delivery time, after the flatMap step
                                // has set it for this lookup.
                                mView.showAddress(mCondition.searchStation, carpoolInfoApiResult.data);
                            } else {
                                mView.showAddress(mCondition.searchStation, null);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Receives errors from the address lookup and from the price request
                            // alike.
                            mView.showError(ExceptionUtil.getMessage(throwable));
                        }
                    });
        }
    }
}
