/*
 * Drives the taxi home screen by turning view requests into taxi API calls and handing each
 * outcome back to the view. Every call runs its request on the io scheduler and delivers results
 * through a scheduler built from the handler given to the constructor. Each call is tied to the
 * lifecycle provider so that it ends at ON_DESTROY, or at ON_PAUSE for the nearby-taxi poll. A
 * successful ApiResult goes to the view's Success callback and a thrown error goes to a Fail or
 * Error callback with text from ExceptionUtil. Only the nearby-taxi poll keeps state, a Disposable
 * that searchNearTaxi and destoyNearCarCall share.
 */
package net.welnobex.ydbus.module.taxi.logic;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.model.LatLng;
import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.DBUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.taxi.bean.Address;
import net.welnobex.ydbus.module.taxi.bean.CallRequest;
import net.welnobex.ydbus.module.taxi.bean.CancelNums;
import net.welnobex.ydbus.module.taxi.bean.CarPoolPrice;
import net.welnobex.ydbus.module.taxi.bean.IndexInit;
import net.welnobex.ydbus.module.taxi.bean.Passenger;
import net.welnobex.ydbus.module.taxi.bean.PassengerStatus;
import net.welnobex.ydbus.module.taxi.bean.TaxiBean;
import net.welnobex.ydbus.network.taxi.ApiTaxiService;
import net.welnobex.ydbus.network.taxi.api.Base;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * The lint suppression covers the subscribe calls whose Disposable is dropped; those streams end
 * through their lifecycle binding rather than through a kept reference.
 */
@SuppressLint("CheckResult")
public class TaxiPresenter extends TaxiContract.ITaxiPresenter {

    /**
     * Subscription of the current nearby-taxi poll; null until the first searchNearTaxi call, and
     * left pointing at a disposed stream after it is stopped, which is why callers check
     * isDisposed before disposing.
     */
    private Disposable nearstTaxidisposable;

    /**
     * The provider and handler go to the superclass, which exposes them as mLifecycleProvider and
     * mHandler for every request chain below.
     */
    public TaxiPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * A success passes the IndexInit data to the view, an unsuccessful result passes the server's
     * msg, and a thrown error passes ExceptionUtil's message, so the view receives both kinds of
     * failure through the same initTaxtFragmentFail callback.
     */
    @Override
    public void initTaxtFragment() {
        ApiTaxiService.getTaxiApi().initTaxiFragment()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<IndexInit>>() {
                               @Override
                               public void accept(ApiResult<IndexInit> indexInitApiResult) throws Exception {
                                   if (indexInitApiResult.isSuccess()) {
                                       mView.initTaxtFragmentSuccess(indexInitApiResult.data);
                                   } else {
                                       mView.initTaxtFragmentFail(indexInitApiResult.msg);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                mView.initTaxtFragmentFail(ExceptionUtil.getMessage(throwable));
                            }
                        });
    }

    /**
     * Only a successful result or a thrown error reaches the view; an ApiResult that is not
     * successful is dropped without any callback, so the view gets neither recoverIndexSuccess nor
     * recoverIndexFail in that case.
     */
    @Override
    public void recoverIndex() {
        ApiTaxiService.getTaxiApi()
                .recoverIndex()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<PassengerStatus>>() {
                    @Override
                    public void accept(ApiResult<PassengerStatus> passengerStatusApiResult) throws Exception {
                        if (passengerStatusApiResult.isSuccess()) {
                            mView.recoverIndexSuccess(passengerStatusApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.recoverIndexFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Sends the start and end coordinates, passenger count and city id taken from the Passenger;
     * the whole Passenger object is not sent.
     */
    @Override
    public void getCarPoolPrice(Passenger passenger) {
        ApiTaxiService.getTaxiApi().queryCarPoolPrice(passenger.getStartLatitude(),
                passenger.getStartLongitude(),
                passenger.getEndLatitude(),
                passenger.getEndLongitude(),
                passenger.getPassengerNum(),
                passenger.getCityId())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CarPoolPrice>>() {
                    @Override
                    public void accept(ApiResult<CarPoolPrice> carPoolPriceApiResult) throws Exception {
                        if (carPoolPriceApiResult.isSuccess()) {
                            mView.getCarPoolPriceSuccess(carPoolPriceApiResult.data);
                        } else {
                            mView.getCarPoolPriceFail(carPoolPriceApiResult.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.getCarPoolPriceFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Uses three separate outcomes: success hands over only the callRequestId, a rejected request
     * hands the whole ApiResult to callTaxiFail so the view can inspect it, and a thrown error
     * goes to callTaxiError as a message.
     */
    @Override
    public void callTaxi(Passenger passenger) {
        ApiTaxiService.getTaxiApi().callTaxi(passenger)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CallRequest>>() {
                    @Override
                    public void accept(ApiResult<CallRequest> callRequestApiResult) throws Exception {
                        if (callRequestApiResult.isSuccess()) {
                            mView.callTaxiSuccess(callRequestApiResult.data.callRequestId);
                        } else {
                            mView.callTaxiFail(callRequestApiResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.callTaxiError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void searchNearTaxi(LatLng latLng) {
        // Disposing any running poll first keeps at most one poll alive, so calling this again
        // with a new point replaces the old location instead of adding a second poll.
        if (nearstTaxidisposable != null && !nearstTaxidisposable.isDisposed()) {
            nearstTaxidisposable.dispose();
        }
        // Poll nearby taxis every 5 seconds until the view is paused
        nearstTaxidisposable = Flowable.interval(0L, 5L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<List<TaxiBean>>>>() {
                    @Override
                    public Flowable<ApiResult<List<TaxiBean>>> apply(Long aLong) throws Exception {
                        Base baseApi = ApiTaxiService.getBaseApi();
                        // The LatLng captured here is fixed for the life of this poll; a new
                        // position needs a new searchNearTaxi call.
                        return baseApi.listNearbyTaxi(latLng.latitude, latLng.longitude);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<List<TaxiBean>>>() {
                    @Override
                    public void accept(ApiResult<List<TaxiBean>> taxiBeanApiResult) throws Exception {
                        if (taxiBeanApiResult.isSuccess()) {
                            mView.searchNearTaxitSuccess(taxiBeanApiResult.data);
                        } else {
                            mView.searchNearTaxitFail(taxiBeanApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.searchNearTaxitFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryNewLocation(LatLng latLng) {
       // If no result arrives within 1 second, timeout raises an error, which the error consumer
       // turns into queryNewLocationFail. For example, a reply that takes 1.5 seconds is reported
       // as a failure.
       ApiTaxiService.getAddressApi().query(latLng.latitude, latLng.longitude)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(1L, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Address>>() {
                    @Override
                    public void accept(ApiResult<Address> poiAddresApiResult) throws Exception {
                        if (poiAddresApiResult.isSuccess()) {
                            // Overwrites the returned address's coordinates with the queried
                            // point, so the view gets the exact position it asked about rather
                            // than whatever position the server returned.
                            poiAddresApiResult.data.lat = latLng.latitude;
                            poiAddresApiResult.data.lng = latLng.longitude;
                            mView.queryNewLocationSuccess(poiAddresApiResult.data);
                        } else {
                            mView.queryNewLocationFail(poiAddresApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.queryNewLocationFail(ExceptionUtil.getMessage(throwable));
                    }
                });

    }

    /**
     * Does nothing; request streams end through their lifecycle bindings, and the nearby poll ends
     * at ON_PAUSE or through destoyNearCarCall.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void askUserCancelNums() {
        // Reads the cached operation city under the key operation_city; a stored value of another
        // type would throw ClassCastException here before any request is made.
        OperationCity operationCity = (OperationCity) DBUtils.read("operation_city");
        // When no city is cached, the request falls back to city id 3.
        int city = operationCity == null ? 3 : operationCity.cityId;
        ApiTaxiService.getBaseApi().askUserCancelNums(city)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CancelNums>>() {
                    @Override
                    public void accept(ApiResult<CancelNums> cancelNumsApiResult) throws Exception {
                        if (cancelNumsApiResult.isSuccess()) {
                            mView.askUserCancelNumsSuccess(cancelNumsApiResult.data);
                        } else {
                            mView.askUserCancelNumsFail(cancelNumsApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.askUserCancelNumsFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Stops the nearby-taxi poll early without waiting for ON_PAUSE; calling it twice, or before
     * any poll has started, does nothing.
     */
    @Override
    public void destoyNearCarCall() {
        if (nearstTaxidisposable != null && !nearstTaxidisposable.isDisposed()) {
            nearstTaxidisposable.dispose();
        }
    }
}
