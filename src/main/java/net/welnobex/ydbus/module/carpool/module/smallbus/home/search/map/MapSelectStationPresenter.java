/*
 * Implements the map station picker's presenter. Most methods call a remote API on the IO
 * scheduler, switch to the main thread, and hand the outcome to mView. Each of those remote calls
 * is bound to ON_DESTROY, so nothing reaches the view after the screen is destroyed.
 * checkOperation keeps its subscription in a field so that only the latest request can deliver a
 * result. insertAddress differs from the rest: it writes the chosen address to the local Room
 * database after a delay and ignores the outcome.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search.map;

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

    /**
     * Holds the in-flight checkOperation request so a newer call can cancel it. It stays null
     * until the first call.
     */
    private Disposable mCheckOperationDisposable;

    public MapSelectStationPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void searchNearestAddress(MapSelectCondition condition) {

        // Times out after 5 seconds, which sends a TimeoutException to the error consumer and
        // shows a failure message. The other request types in this class set no timeout.
        SmallBusApi.getAddressApi().searchNeareastStation(condition.lat, condition.lng
                , "true", 500, 0, condition.rideType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {

                            // The addresses go to the view before the station list is built, so
                            // both callbacks fire on the same main-thread pass.
                            mView.showSearchLocationSuccess(apiResult.data.getAddressList());

                            List<Station> stationList = new ArrayList<Station>();



                            // Stations come first only if both lists are non-empty and the first
                            // station is nearer than the first POI. For example, station distance
                            // 120 against POI distance 300 puts stations first. If either list is
                            // empty, the else branch runs, which simply passes on whichever list
                            // has items.
                            if (apiResult.data.getPoiStationList().size()>0 && apiResult.data.getStationList().size()>0 && apiResult.data.getStationList().get(0).distance < apiResult.data.getPoiStationList().get(0).distance) {
                                //专车站点在前
                                stationList.addAll(apiResult.data.getStationList());
                                stationList.addAll(apiResult.data.getPoiStationList());
                            } else {
                                //POI站点在前
                                stationList.addAll(apiResult.data.getPoiStationList());
                                stationList.addAll(apiResult.data.getStationList());

                            }


                            mView.showSearchStationSuccess(stationList);
                        } else if (apiResult.getCode() == 10009) {
                            //不在运营区
                            mView.showNotInOperation();
                        } else {
                            // Any non-success code other than 10009 ends here with the server's
                            // message.
                            mView.showSearchLocationFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors, the 5-second timeout and exceptions thrown inside the
                        // success consumer all end here.
                        mView.showSearchLocationFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void checkOperation(MapSelectCondition condition) {
        // Disposing the previous request stops a slow, older response from overwriting the view
        // after a newer position was checked.
        if (mCheckOperationDisposable != null && !mCheckOperationDisposable.isDisposed()) {
            mCheckOperationDisposable.dispose();
        }
        mCheckOperationDisposable = SmallBusApi.getAddressApi().checkOperation(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> checkOperationApiResult) throws Exception {
                        // Non-success results are dropped without telling the view.
                        if (checkOperationApiResult.isSuccess()) {
                            mView.showCheckOperationSuccess(checkOperationApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged. The view gets no callback.
                        Log.d("lgq", "accept: " + throwable.getMessage());
                    }
                });
    }

    @Override
    public void insertAddress(MapSelectCondition condition) {
        // Waits 2 seconds before writing. The RxJava delay operator with no scheduler runs on the
        // computation scheduler, so the mapping and database insert after it run there, not on IO.
        Flowable.just(condition.address)//delay(2, TimeUnit.SECONDS)
                .delay(2, TimeUnit.SECONDS)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        // Changes the caller's Address object in place: it stamps the current time
                        // and, for system stations, copies alias into district before the insert.
                        address.time = System.currentTimeMillis();
                        if (address.systemStationTag) {
                            address.district = address.alias;
                        }
                        // The returned row id is thrown away by the empty consumer below. Because
                        // this chain has no lifecycle binding, the write still finishes if the
                        // screen is destroyed during the delay.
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
        // Sends the selected station's coordinates, then the address's coordinates, then the ride
        // type.
        SmallBusApi.getAddressApi().judgeEndStationv2(condition.station.lat,
                condition.station.lng, condition.address.lat, condition.address.lng, condition.rideType, "").subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showEndStationSuccess();
                        } else {
                            // Server rejections and transport errors both reach the view through
                            // the same failure callback.
                            mView.showEndStationFailed(apiResult.getMessage());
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
        // Uses ShuttleApi, whose result type is the other ApiResult class. That is why the
        // consumer names it by its full package.
        ShuttleApi.getSystemApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity> apiResult) throws Exception {
                        // Non-success responses and errors are both ignored, so the view never
                        // hears about a failed lookup.
                        if (apiResult.isSuccess()) {
                            mView.showCurrentCitySuccess(apiResult.data);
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
        // Only condition.cityId is used, so the caller must fill it in before calling.
        SmallBusApi.getCommonApi().queryServiceArea(condition.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ServiceArea>>>() {
                    @Override
                    public void accept(ApiResult<List<ServiceArea>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showQueryServiceAreaSuccess(apiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged. The view gets no callback.
                        Log.e("sss", throwable.toString() + "");
                    }
                });
    }

    /**
     * Left empty. Most requests end through the ON_DESTROY binding, and the insert runs on its
     * own.
     */
    @Override
    protected void destroy() {

    }

}
