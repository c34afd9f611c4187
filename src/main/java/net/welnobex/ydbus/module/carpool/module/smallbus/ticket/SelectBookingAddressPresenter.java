/*
 * Carries out the booking-address screen's requests. An operation-range check and a service-area
 * query go to the server, a nearby-station search goes to the server and is sorted, and a chosen
 * address is written to the local database. Network calls subscribe on the IO scheduler, deliver
 * results through the PausedHandler scheduler or, for the search, the main thread, and stop at the
 * lifecycle's ON_DESTROY event. The operation and service-area calls pass only successful
 * responses to the view and just log failures, while the search reports both outcomes.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.ticket;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.ServiceArea;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.db.DBRoom;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;

/**
 * 点乘下车选择上车点
 */
@SuppressLint("CheckResult")
public class SelectBookingAddressPresenter extends SelectBookingAddressContract.ISelectBookingAddressPresenter {

    public SelectBookingAddressPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler mHandler) {
        super(lifecycleProvider, mHandler);
    }

    /**
     * No cleanup here; the network subscriptions end through their ON_DESTROY binding.
     */
    @Override
    protected void destroy() {

    }

    /**
     * A latitude or longitude of exactly zero is taken as no location fix, so for example (0.0,
     * 116.4) sends no request and the view is never called.
     */
    @Override
    public void checkIsInOperation(double lat, double lng) {
        //过滤没有定位到的地址
        if(lat == 0D || lng == 0D)
            return;

        // Surplus items are dropped under backpressure, delivery goes through the scheduler built
        // from the shared PausedHandler, and the ON_DESTROY binding stops delivery once the screen
        // is destroyed.
        SmallBusApi
                .getAddressApi()
                .checkOperation(lat,lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> result) throws Exception {
                        // A response that is not a success is dropped without notifying the view.
                        if (result.isSuccess()) {
                            mView.onCheckIsInOperationSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged; the view gets no callback.
                        Log.d("lgq","accept: "+throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryServiceArea(int cityId) {
        // Same delivery pattern as the operation check; a successful response is passed on without
        // checking whether its data is null.
        SmallBusApi
                .getCommonApi()
                .queryServiceArea(cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(this.mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> listApiResult) throws Exception {
                        if(listApiResult.isSuccess()){
                            mView.onQueryServiceAreaSuccess(listApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss",throwable.toString()+"");
                    }
                });
    }

    @Override
    public void saveAddressToDB(Address address) {
        // Waits two seconds, then stamps and inserts the address; delay emits on RxJava's
        // computation scheduler, so the insert runs there, off the main thread.
        io.reactivex.Observable.just(address)
                .delay(2, TimeUnit.SECONDS)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        // Mutates the caller's object, so the saved time and any district
                        // overwrite are visible to the caller.
                        address.time = System.currentTimeMillis();
                        // For system stations the alias replaces the district before storing.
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
    public void searchNearByBookingStations(final String keyword, String lat, String lng, String rideType, int areaNo,String supportAppointment) {

        // The current city is read once per call, and its cityId is sent with the search.
        final OperationCity operationCity = App.getInstance().getCurrentCity();

        SmallBusApi
                .getAddressApi()
                .searchAddress2(keyword, lat, lng, rideType, areaNo,supportAppointment,operationCity.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Station>>>() {
                    @Override
                    public void accept(ApiResult<List<Station>> result) {
                        // A success with null data counts as a failure and is reported with the
                        // server's message.
                        if (result.isSuccess() && result.data != null) {
                            List<Station> list = result.data;

                            // Sorts in place by ascending distance, so distances 300, 120 and 500
                            // become 120, 300, 500; a null entry compares equal to everything.
                            list.sort(new Comparator<Station>() {
                                @Override
                                public int compare(Station o1, Station o2) {
                                    if (o1 != null && o2 != null) {
                                        if (o1.distance > o2.distance) {
                                            return 1;
                                        } else if (o1.distance < o2.distance) {
                                            return -1;
                                        }
                                    }
                                    return 0;
                                }
                            });


                            // The keyword is passed back with the results.
                            mView.onSearchNearByBookingStationsSuccess(list, keyword);

                        } else {
                            mView.onSearNearByBookingStationsFail(result.getMessage(), keyword);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Network or stream errors use the same fail callback and carry the
                        // exception message.
                        mView.onSearNearByBookingStationsFail(throwable.getMessage(), keyword);
                    }
                });
    }
}
