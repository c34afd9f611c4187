/*
 * Implements the airport home presenter. Each public method reads a few fields from the given
 * AirportHomeCondition, makes one call on AirportApi or ShuttleApi, and hands a successful result
 * to the matching mView callback. The methods keep no state of their own and can be called in any
 * order. Each is an independent request whose only shared pieces are the inherited view, handler
 * and lifecycle provider.
 */
package net.welnobex.ydbus.module.carpool.module.airport;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.DBUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleMessage;
import net.welnobex.ydbus.module.carpool.bean.airportbean.CarpoolAreaList;
import net.welnobex.ydbus.module.carpool.bean.airportbean.InitResult;
import net.welnobex.ydbus.module.carpool.bean.airportbean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.airportbean.TakeRaidNote;
import net.welnobex.ydbus.module.carpool.bean.apibean.IndexOrder;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.airport.AirportApi;
import net.welnobex.ydbus.module.carpool.network.airport.body.AirportOrderBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Every request follows the same chain: Schedulers.io(), a PausedHandlerScheduler over mHandler,
 * and binding to ON_DESTROY. Empty error consumers mean failures reach the view only in
 * getTakeRideNote and init.
 */
public class AirportHomePresenter extends AirportContract.IAirportPresenter {

    /**
     * Holds no extra state; the provider and handler go to the base class, which supplies
     * mLifecycleProvider and mHandler.
     */
    public AirportHomePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);

    }

    @Override
    public void confirmPay(AirportHomeCondition condition) {
        // Only orderId is copied into the body, and it may be null since the field is an Integer.
        AirportOrderBody body = new AirportOrderBody();
        body.orderId = condition.orderId;
        AirportApi.getOrderApi()
            .confirmPay(body)
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult<Ticket>>() {
                @Override
                public void accept(ApiResult<Ticket> result) throws Exception {
                    // order was cancelled by the system
                    if (result.meta.code == 100022) {
                        mView.cancelBySystem();
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
    }

    @Override
    protected void getAreaList() {
        // The city comes from local storage under the "operation_city" key, not from a condition.
        // With nothing stored, the method returns before any request is made.
        OperationCity operationCity = (OperationCity)DBUtils.read("operation_city");
        if (operationCity == null) return;
        // listAreasByCityId receives the stored city's cityId. A success result goes to
        // showAreaListSuccess, and anything else is dropped.
        AirportApi.getSystemApi()
            .listAreasByCityId(operationCity.cityId)
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult<CarpoolAreaList>>() {
                @Override
                public void accept(ApiResult<CarpoolAreaList> result) throws Exception {
                    if (result.isSuccess()) {
                        mView.showAreaListSuccess(result.data);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
    }

    @Override
    public void getTakeRideNote(AirportHomeCondition condition) {
        // Like init, reports both server failures and thrown errors through showError.
        AirportApi.getCarpoolApi()
            .getTakeRideNote(condition.areaId, condition.stationId)
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult<TakeRaidNote>>() {
                // Queries by the condition's areaId and stationId; a successful result shows the
                // note.
                @Override
                public void accept(ApiResult<TakeRaidNote> result) throws Exception {
                    if (result.isSuccess()) {
                        mView.showTakeRideNoteSuccess(result.data);
                    } else {
                        mView.showError(result.getMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.showError(ExceptionUtil.getMessage(throwable));
                }
            });
    }

    @Override
    public void init(AirportHomeCondition condition) {
        AirportApi.getSystemApi()
            .init(condition.cityId, condition.lat, condition.lng)
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult<InitResult>>() {
                @Override
                public void accept(ApiResult<InitResult> result) throws Exception {
                    // On success, showAreas gets the carpoolArea list first and showInit gets the
                    // whole result after it. result.data must be non-null here.
                    if (result.isSuccess()) {
                        mView.showAreas(result.data.carpoolArea);
                        mView.showInit(result.data);
                    } else {
                        mView.showError(result.getMessage());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    mView.showError(ExceptionUtil.getMessage(throwable));
                }
            });
    }

    @Override
    public void msg(AirportHomeCondition condition) {
        // Goes to ShuttleApi rather than AirportApi and reads the city through getCityId rather
        // than the cityId field. The two literal arguments are passed as they stand. Under
        // backpressure it keeps the newest item instead of dropping it, unlike the other requests.
        ShuttleApi.getSystemApi()
            .msg(condition.getCityId(), 6, 0)
            .subscribeOn(Schedulers.io())
            .onBackpressureLatest()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<ShuttleMessage>>() {
                // Uses the app-wide ApiResult type to match what ShuttleApi returns, not the
                // carpool module's ApiResult.
                @Override
                public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<ShuttleMessage> result) throws Exception {
                    if (result.isSuccess()) {
                        mView.showMsg(result.data);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
    }

    @Override
    public void query(AirportHomeCondition condition) {
        // Unlike the other requests, this one sends no condition fields; a successful IndexOrder
        // goes to showIndexOrder.
        AirportApi.getSystemApi()
            .query()
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<ApiResult<IndexOrder>>() {
                @Override
                public void accept(ApiResult<IndexOrder> result) throws Exception {
                    if (result.isSuccess()) {
                        mView.showIndexOrder(result.data);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                }
            });
    }

    @Override
    public void queryCurrentCity(AirportHomeCondition condition) {
        // Looks up the city for the condition's coordinates only; cityId is not sent.
        ShuttleApi.getSystemApi()
            .queryCurrentCity(condition.lat, condition.lng)
            .subscribeOn(Schedulers.io())
            .onBackpressureDrop()
            .observeOn(PausedHandlerScheduler.from(mHandler))
            .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
            .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity>>() {
                @Override
                public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity> result) throws Exception {
                    // Only a successful result reaches showCurrentCitySuccess; the view gets no
                    // callback when the lookup fails.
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
    public void queryOperationInfo(final AirportHomeCondition mCondition) {
        // Sends cityId, lat, lng and startEndType, which defaults to 1 in the condition.
        AirportApi.getSystemApi().getOperationInfoV2(mCondition.cityId, mCondition.lat, mCondition.lng,mCondition.startEndType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ServiceArea>>() {
                    @Override
                    public void accept(ApiResult<ServiceArea> serviceArea) throws Exception {
                        // data must be non-null on success, since its fields are written before
                        // the view call.
                        if (serviceArea.isSuccess()) {
                            // The returned area's coordinates are overwritten with the requested
                            // lat and lng, so the view gets the position that was asked about. For
                            // example, a request at 31.2, 121.4 yields an area whose latitude and
                            // longitude are 31.2 and 121.4.
                            serviceArea.data.latitude = mCondition.lat;
                            serviceArea.data.longitude = mCondition.lng;
                            mView.showAirportOperationAreaSuccess(serviceArea.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Has nothing to release, because every subscription is already tied to ON_DESTROY by its
     * lifecycle binding.
     */
    @Override protected void destroy() {
    }
}
