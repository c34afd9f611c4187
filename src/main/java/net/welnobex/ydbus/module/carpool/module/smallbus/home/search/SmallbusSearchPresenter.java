/*
 * Presenter for a station and address search screen: it fetches the saved home, office and common
 * addresses, checks whether a coordinate lies in the operating area, and runs keyword searches
 * against the backend and through GaoDeSearchUtil. It also loads nearby stations from the backend
 * and recent history from the local database via DBRoom, and it writes or clears that history.
 * Each request runs off the main thread and reports to mView. Network calls and the history read
 * are bound to ON_DESTROY of mLifecycleProvider, while the two database writes are not. Only the
 * backend keyword search keeps its Disposable, so a new search or destroy() can cancel the one
 * still running.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.UsedAddressResult;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.db.DBRoom;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.module.shuttle.user.info.fragment.adress.UsualAddressCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;

@SuppressLint("CheckResult")
public class SmallbusSearchPresenter extends SmallbusSearchContract.IPresenter {

    /**
     * Holds only the running backend keyword search from searchAddress; the other requests are not
     * tracked here and end through the lifecycle binding instead.
     */
    private Disposable mSearchDisposable;
    /**
     * Created lazily by the first GaoDe search call and shared by both GaoDe methods; destroy()
     * drops it.
     */
    private GaoDeSearchUtil mGaoDeSearchUtil;

    public SmallbusSearchPresenter(LifecycleProvider<Lifecycle.Event> provider, PausedHandler handler) {
        super(provider, handler);
    }

    @Override
    protected void destroy() {
        if (mGaoDeSearchUtil != null) mGaoDeSearchUtil = null;
        // Cancels an in-flight keyword search so its result is not delivered after teardown.
        destroySearch();
    }

    /**
     * Can be called any number of times: a null or already-disposed handle is skipped, and the
     * field always ends up null.
     */
    protected void destroySearch() {
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()) {
            mSearchDisposable.dispose();
        }
        mSearchDisposable = null;
    }

    @Override
    public void queryAddress(UsualAddressCondition condition) {
        // Results are handed to mHandler through PausedHandlerScheduler rather than straight to
        // the main thread; a failed request or a non-success result sends nothing to the view.
        ShuttleApi.getSystemApi()
                .queryUsedAddress()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<UsedAddressResult>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<UsedAddressResult> result) throws Exception {
                        if (result.isSuccess()) {
                            // Built with home at index 0, office at index 1 and then the common
                            // addresses, so the view can rely on those two fixed slots.
                            List<ShuttleAddress> list = new ArrayList<>();
                            ShuttleAddress home = result.data.home;
                            // A missing home is replaced by an empty placeholder so slot 0 still
                            // exists; type 1 is set whether the entry came from the server or not.
                            if (home == null) {
                                home = new ShuttleAddress();
                                home.type = 1;
                            } else {
                                home.type = 1;
                            }
                            list.add(home);
                            // The office slot gets the same treatment, tagged with type 2.
                            ShuttleAddress office = result.data.office;
                            if (office == null) {
                                office = new ShuttleAddress();
                                office.type = 2;
                            } else {
                                office.type = 2;
                            }
                            list.add(office);
                            list.addAll(result.data.commonAddress);
                            mView.showAddressSuccess(list);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void checkOperation(double lat, double lng) {
        // Only negative outcomes reach the view: a success that is in range produces no callback
        // at all.
        SmallBusApi.getAddressApi()
                .checkOperation(lat, lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> result) throws Exception {
                        if (result.isSuccess()) {
                            // A success with inOperationRange false shows a fixed out-of-range
                            // message; a failed result shows the server's message instead.
                            if (!result.data.inOperationRange) {
                                mView.showError("该地址不在营运范围内，不可选择！");
                            }
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Request errors are turned into a display message by ExceptionUtil and
                        // shown the same way as a failed result.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void searchAddress(String keyword, String lat, String lng, String rideType, int preferAreaNo) {
        // Cancel the previous keyword search first, so a slower earlier reply cannot overwrite the
        // results for the newer keyword.
        destroySearch();
        // The cityId of the current operation city is sent with every search, so App must already
        // have a city set when this runs.
        OperationCity city = App.getInstance().getOperationCity();

        mSearchDisposable = SmallBusApi.getAddressApi()
                .searchAddress1(keyword, lat, lng, rideType, city.cityId, preferAreaNo)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(ApiResult<List<Address>> result) {
                        // An empty or null data list counts as failure. For example, a success
                        // with zero addresses calls onSearchFail with the result's message rather
                        // than onSearchSuccess with an empty list.
                        if (result.isSuccess() && result.data != null && !result.data.isEmpty()) {
                            // The keyword is passed back so the view can tell which query a result
                            // belongs to.
                            mView.onSearchSuccess(result.data, keyword);
                        } else {
                            mView.onSearchFail(result.getMessage(), keyword);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onSearchFail(throwable.getMessage(), keyword);
                    }
                });
    }

    @Override
    public void searchGaodeAddress(String keyword, String mCityName, double latitude, double longitude) {
        // The listener is set on the shared util before every search, because
        // searchGaodeNearbyAddress sets a listener of another type on the same instance.
        if (mGaoDeSearchUtil == null) {
            mGaoDeSearchUtil = new GaoDeSearchUtil();
        }
        mGaoDeSearchUtil.setLisent(new GaoDeSearchUtil.PoiSearchLisent() {
            @Override
            public void onPoiSearched(List<Address> poiResult) {
                mView.onGaodePoiSearched(poiResult);
            }
        });
        mGaoDeSearchUtil.searchPoiByKey(keyword, mCityName, latitude, longitude, 10);
    }

    @Override
    public void searchGaodeNearbyAddress(String mCityName, double latitude, double longitude) {
        if (mGaoDeSearchUtil == null) {
            mGaoDeSearchUtil = new GaoDeSearchUtil();
        }
        mGaoDeSearchUtil.setLisent(new GaoDeSearchUtil.StationSearchLisent() {
            @Override
            public void onPoiSearched(List<Station> poiResult) {
                // Every station from the GaoDe nearby search is flagged isUp, the same as
                // searchNearbyAddress does with backend stations.
                for (Station station : poiResult) {
                    station.isUp = true;
                }
                mView.onGodeNearbyStationSuccess(poiResult);
            }
        });
        // Calls another overload on the same util: city name and coordinates with 3 as the last
        // argument, and no keyword.
        mGaoDeSearchUtil.searchPoiByKey(mCityName, latitude, longitude, 3);

    }

    @Override
    public void searchHistory(boolean isAnyPoint) {
        DBRoom.getInstance()
                .getAddressDao()
                .getAll()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<Address>>() {
                    @Override
                    public void accept(List<Address> addresses) throws Exception {
                        // Only the three most recent entries are shown
                        List<Address> list = new ArrayList<>();
                        if (addresses != null) {
                            // For example, 5 stored entries yield the first 3 and 2 entries yield
                            // both. A null list still sends an empty list to the view.
                            if (addresses.size() > 3) {
                                list.addAll(addresses.subList(0, 3));
                            } else {
                                list.addAll(addresses);
                            }
                        }
                        mView.onSearchHistoeySuccess(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Read errors are only logged; the view is not told.
                        Log.e("e", ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void searchNearbyAddress(double lat, double lng, String rideType) {

        // The fixed arguments are sent as they stand. timeout cuts the request off after 5
        // seconds, and that error, like any other, lands in the error consumer and calls
        // onSearchNearbyStationFail.
        SmallBusApi.getAddressApi()
                .searchNeareastStation(lat, lng, "true", 500.0, 0, rideType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(5L, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> apiResult) throws Exception {
                        // A non-success result reaches neither the success callback nor the fail
                        // callback.
                        if (apiResult.isSuccess()) {
                            List<Station> list = new ArrayList<>();
                            if (apiResult.data != null) {
                                // The list whose first station is closer goes first
                                if (apiResult.data.getPoiStationList().size() > 0 && apiResult.data.getStationList().size() > 0 && apiResult.data.getStationList().get(0).distance < apiResult.data.getPoiStationList().get(0).distance) {
                                    list.addAll(apiResult.data.getStationList());
                                    list.addAll(apiResult.data.getPoiStationList());
                                } else {
                                    list.addAll(apiResult.data.getPoiStationList());
                                    list.addAll(apiResult.data.getStationList());
                                }
                                // Every station from both lists gets isUp set before display.
                                for (Station station : list) {
                                    station.isUp = true;
                                }
                                mView.onSearchNearbyStationSuccess(list);
                            } else {
                                mView.onSearchNearbyStationFail();
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("onCameraChangeFinish", "返回------异常");
                        mView.onSearchNearbyStationFail();
                    }
                });
    }

    @Override
    public void delectAddressToDB() {
        // After a two-second delay DBRoom.clearAddressDao() is called. The chain is not bound to
        // the screen lifecycle, so it still runs if the screen closes first, and nothing is
        // reported to the view.
        Observable.just(new Object())
                .delay(2, TimeUnit.SECONDS)
                .map(new Function<Object, Long>() {
                    @Override
                    public Long apply(Object address) throws Exception {
                        DBRoom.getInstance().clearAddressDao();
                        return null;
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
    public void saveAddressToDB(Address address) {
        // Like delectAddressToDB, the write waits two seconds and is not tied to the lifecycle, so
        // a selection is still saved if the screen is left right away.
        Observable.just(address)
                .delay(2, TimeUnit.SECONDS)
                .map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address address) throws Exception {
                        // The time is stamped when the write runs rather than when the method is
                        // called, so it trails the call by the two-second delay.
                        address.time = System.currentTimeMillis();
                        // For a system station, district is overwritten with alias, so the stored
                        // district field carries the alias.
                        if (address.systemStationTag) address.district = address.alias;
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
                        Log.e("e", ExceptionUtil.getMessage(throwable));
                    }
                });
    }


}
