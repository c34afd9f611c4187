/*
 * Runs the booking station-search screen's queries and hands results to the view: history from the
 * local address table, nearby stations and recommended addresses from the small-bus API, and
 * keyword places from the map SDK search. Every result path ends in an mView callback, and stream
 * results are dropped once the lifecycle reaches ON_DESTROY. Distances are measured from App's
 * current location, filtered and sorted before delivery. Saving and clearing history run off the
 * main thread after a two-second delay, and their results and errors are ignored. Only the
 * recommended-address search keeps a handle, so a new query cancels the one still pending.
 */
package net.welnobex.ydbus.module.carpool.module.smallbus.home.search;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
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
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.base.App;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.Station;
import net.welnobex.ydbus.module.carpool.db.DBRoom;
import net.welnobex.ydbus.module.carpool.module.smallbus.home.SmallBusStationBean;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.utils.GaoDeSearchUtil;

/**
 * Streams are subscribed without keeping the Disposable except in searchRecommendAddress; the
 * others are bounded by bindUntilEvent or simply run to completion.
 */
@SuppressLint("CheckResult")
public class BookingStationSearchPresenter extends BookingStationSearchContract.IPresenter {
    /**
     * Created on the first searchPoiAddress call and reused after that, so each call replaces the
     * listener on the same instance.
     */
    private GaoDeSearchUtil mGaoDeSearchUtil;
    /**
     * Holds only the in-flight recommended-address request; destroySearch disposes it and resets
     * it to null.
     */
    private Disposable mSearchDisposable;

    public BookingStationSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    public void delectAddressToDB() {
        // Clears the whole address table about two seconds later, off the main thread; nothing is
        // sent to the view on success or on failure.
        Observable.just(new Object()).delay(2, TimeUnit.SECONDS).map(new Function<Object, Long>() {
                    @Override
                    public Long apply(Object addressBean) throws Exception {
                        DBRoom.getInstance().clearAddressDao();
                        return null;
                    }
                }).subscribeOn(Schedulers.io())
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
    protected void destroy() {
        // Dropping the map search helper means the next searchPoiAddress call builds a fresh one.
        if (null != mGaoDeSearchUtil){
            mGaoDeSearchUtil = null;
        }
        destroySearch();
    }

    /**
     * Called first by searchRecommendAddress, so a slow earlier keyword can no longer overwrite
     * the list shown for the newest one.
     */
    protected void destroySearch() {
        if (null != mSearchDisposable && !mSearchDisposable.isDisposed()) {
            mSearchDisposable.dispose();
        }
        mSearchDisposable = null;
    }

    @Override
    public void saveAddressToDB(Address addressBean) {
        // Stamps and stores the chosen address about two seconds later; insert's row id goes to an
        // empty consumer.
        Observable.just(addressBean).delay(2, TimeUnit.SECONDS).map(new Function<Address, Long>() {
                    @Override
                    public Long apply(Address addressBean) throws Exception {
                        // A non-zero time is what GaodePoiAdapter reads as a history entry, which
                        // hides its distance and picks a history icon.
                        addressBean.time = System.currentTimeMillis();
                        if (addressBean.systemStationTag) {
                            // For system stations the alias becomes the district, so a history row
                            // shows the alias on its address line.
                            addressBean.district = addressBean.alias;
                        }
                        addressBean.supportAppointment = 1;
                        return DBRoom.getInstance().getAddressDao().insert(addressBean);
                    }
                }).subscribeOn(Schedulers.io())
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
    public void searchHistoryAddress(boolean isUP) {
        // Each emission of getAll reaches the view on the main thread, trimmed to the first three
        // rows; a null list becomes an empty list rather than being passed through.
        DBRoom.getInstance().getAddressDao().getAll()
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<List<Address>>() {
                           @Override
                           public void accept(List<Address> addressBeans) throws Exception {
                               ArrayList<Address> data = new ArrayList<Address>();
                               if (addressBeans != null) {
                                   if (addressBeans.size() > 3) {
                                       data.addAll(addressBeans.subList(0, 3));
                                   } else {
                                       data.addAll(addressBeans);
                                   }
                               }
                               mView.onSearchHistoryAddressSuccess(data);
                           }
                       }, new Consumer<Throwable>() {
                           @Override
                           public void accept(Throwable throwable) throws Exception {
                               Log.e("e", ExceptionUtil.getMessage(throwable));
                           }
                       }
                );
    }

    @Override
    public void searchNearbyStation(double lat, double lng, String ridesType, String supportAppointment) {
        // Asks the API for nearby stations, fails after 10 seconds without a response and delivers
        // through the paused-handler scheduler; errors and non-success results both reach
        // onSearchNearbyStationFail.
        SmallBusApi.getAddressApi().searchNeareastStationV2(lat, lng, "true", 500, 0,ridesType,supportAppointment)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<SmallBusStationBean>>() {
                    @Override
                    public void accept(ApiResult<SmallBusStationBean> result) throws Exception {
                        if (result.isSuccess()) {
                            List<Station> stationBeans = new ArrayList<>();
                            List<Station> stationBeans2 = new ArrayList<>();
                            if (result.data != null) {
                                // Whichever list has the nearer first entry goes first. After the
                                // re-measure below, this order only decides ties, because
                                // List.sort is stable.
                                if (result.data.getPoiStationList().size() > 0 && result.data.getStationList().size() > 0 && result.data.getStationList().get(0).distance < result.data.getPoiStationList().get(0).distance) {
                                    stationBeans.addAll(result.data.getStationList());
                                    stationBeans.addAll(result.data.getPoiStationList());
                                } else {
                                    stationBeans.addAll(result.data.getPoiStationList());
                                    stationBeans.addAll(result.data.getStationList());

                                }
                                for (Station station : stationBeans) {
                                    // Every returned station is flagged isUp, whatever list it
                                    // came from.
                                    station.isUp = true;
                                }

                                if (!stationBeans.isEmpty()) {
                                    LatLng latLng = App.getInstance().getLatLng();
                                    // Without a known location nothing is added to stationBeans2,
                                    // so the view gets an empty list rather than a failure.
                                    if (null != latLng) {
                                        for (Station stationBean : stationBeans) {
                                            // The server distance is replaced by a straight-line
                                            // distance in metres from App's location, and only
                                            // stations within 500 m are kept.
                                            float distance = AMapUtils.calculateLineDistance(new LatLng(latLng.latitude, latLng.longitude), new LatLng(stationBean.lat, stationBean.lng));
                                            stationBean.distance = distance;
                                            if (distance <= 500){
                                                stationBeans2.add(stationBean);
                                            }
                                        }
                                    }
                                    // Casting the float difference to int truncates it. For
                                    // example, 120.6 m against 120.2 m gives 0.4, which becomes 0,
                                    // so those two stations count as equal and keep their earlier
                                    // order.
                                    stationBeans2.sort((Comparator<Station>) (o1, o2) -> (int) (o1.distance - o2.distance));
                                }
                            }
                            // Success sends stationBeans2, the filtered and sorted list, even when
                            // it is empty.
                            mView.onSearchNearbyStationSuccess(stationBeans2);

                        } else {
                            mView.onSearchNearbyStationFail();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.d("onCameraChangeFinish","返回------异常");
                        mView.onSearchNearbyStationFail();
                    }
                });
    }

    @Override
    public void searchPoiAddress(String keyWord, String cityname, double lat, double lng) {

        if (null == mGaoDeSearchUtil) {
            // Reused across calls; destroy clears it.
            mGaoDeSearchUtil = new GaoDeSearchUtil();
        }
        mGaoDeSearchUtil.setLisent(new GaoDeSearchUtil.PoiSearchLisent() {
            @Override
            public void onPoiSearched(List<Address> poiItems) {
                // Null or empty results go to the view unchanged, so onSearchPoiAddressSuccess can
                // receive null.
                if (poiItems != null && !poiItems.isEmpty()) {
                    LatLng latLng = App.getInstance().getLatLng();
                    // Distances are refreshed only when a location is known. Otherwise the sort
                    // below uses whatever distance values the search helper left on the items.
                    if (null != latLng) {
                        for (Address addressBean : poiItems) {
                            float distance = AMapUtils.calculateLineDistance(new LatLng(latLng.latitude, latLng.longitude), new LatLng(addressBean.lat, addressBean.lng));
                            addressBean.distance = distance;
                        }
                    }
                    poiItems.sort((Comparator<Address>) (o1, o2) -> (int) (o1.distance - o2.distance));

                    // At most ten of the nearest places are shown; the view gets a subList view of
                    // poiItems, not a copy.
                    if (poiItems.size() > 10) {
                        mView.onSearchPoiAddressSuccess(poiItems.subList(0, 10));
                    } else {
                        mView.onSearchPoiAddressSuccess(poiItems);
                    }

                } else {
                    mView.onSearchPoiAddressSuccess(poiItems);
                }
            }
        });
        // Results come back through the listener set above, not through a return value.
        mGaoDeSearchUtil.searchPoiByKey(keyWord, cityname, lat, lng, 10);

    }

    @Override
    public void searchRecommendAddress(final String keyword, final String lat, final String lng, String rideType, int areaNo, String supportAppointment) {

        // Any earlier recommendation request is cancelled before the new one starts.
        destroySearch();

        // The current city must be set before calling, because its cityId is sent with the
        // request.
        OperationCity operationCity = App.getInstance().getCurrentCity();

        mSearchDisposable = SmallBusApi.getAddressApi().searchAddress(keyword, lat, lng, rideType, operationCity.cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(ApiResult<List<Address>> result) {

                        if (result.isSuccess()) {

                            List<Address> listBean = result.data;

                            if (null != listBean && listBean.size() > 1) {
                                // Sorted by the distance the server returned, with no
                                // re-measuring, using the same int truncation as the station sort.
                                listBean.sort((Comparator<Address>) (o1, o2) -> (int) (o1.distance - o2.distance));
                            }

                            if (null != listBean && listBean.size() > 5) {
                                // Capped at five entries. The keyword is passed back on success
                                // and on failure, so the view can tell which query a result
                                // belongs to.
                                mView.onSearchRecommendAddressSuccess(listBean.subList(0, 5), keyword);
                            } else {
                                mView.onSearchRecommendAddressSuccess(listBean, keyword);
                            }

                        } else {
                            mView.onSearchRecommendAddressFail(result.getMessage(), keyword);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onSearchRecommendAddressFail(throwable.getMessage(), keyword);
                    }
                });
    }
}
