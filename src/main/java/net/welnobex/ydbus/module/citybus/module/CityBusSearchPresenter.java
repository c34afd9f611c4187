/*
 * Backs the city bus search screen: queryEndArea loads a city's areas, and the public
 * queryStationByKeyword searches addresses by keyword, position and city. Every request runs on
 * the io scheduler, is delivered on the Android main thread and stops at ON_DESTROY. The keyword
 * searches share mSearchDisposable, so each new search cancels the one before it. Failures are
 * never passed on as errors: the area query sends null, and the keyword searches send an empty
 * list.
 */
package net.welnobex.ydbus.module.citybus.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ValidateUtils;

public class CityBusSearchPresenter extends CityBusSearchContract.ICityBusSearchPresenter {

    public CityBusSearchPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                  PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * There is nothing to release here, because every stream ends through its ON_DESTROY binding.
     */
    @Override
    protected void destroy() {

    }

    /**
     * Sends the list to onQueryCityAreaSuccess only when the call succeeds and
     * ValidateUtils.isNotEmptyList accepts the data. A failed result, an empty list and a thrown
     * error all send null, so the view's callback must take null as meaning no areas.
     */
    @Override
    public void queryEndArea(int cityId) {
        SmallBusApi.getBusApi().citylistArea(cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<OperationCity>>>() {
                    @Override
                    public void accept(ApiResult<List<OperationCity>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            if (ValidateUtils.isNotEmptyList(listApiResult.data)){
                                mView.onQueryCityAreaSuccess(listApiResult.data);
                            } else {
                                mView.onQueryCityAreaSuccess(null);
                            }
                        } else {
                            mView.onQueryCityAreaSuccess(null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onQueryCityAreaSuccess(null);
                    }
                });
    }

    /**
     * Subscription of the latest keyword search. Both overloads dispose and replace it, so results
     * for an older keyword cannot reach the view after a newer search has started.
     */
    private Disposable mSearchDisposable;

    /**
     * Searches by keyword and position through citysearchAddress, without a city; otherwise it
     * follows the same cancel, deliver and fallback steps as the public overload.
     */
    private void queryStationByKeyword(String keyword, double lat, double lng) {
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()){
            mSearchDisposable.dispose();
            mSearchDisposable = null;
        }
        mSearchDisposable = SmallBusApi.getAddressApi()
                .citysearchAddress(keyword, lat, lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(ApiResult<List<Address>> result) {
                        if (result.isSuccess()) {
                            List<Address> r = result.data;
                            mView.onStationListSuccess(r);
                        } else {
                            // A non-success result is shown as an empty list, the same as a search
                            // with no matches.
                            mView.onStationListSuccess(new ArrayList<Address>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        mView.onStationListSuccess(new ArrayList<Address>());
                    }
                });
    }

    /**
     * Searches addresses for keyword near lat and lng within cityId through cityEndsearchAddress.
     * Typing a, ab, abc in quick succession cancels the first two requests, so only the result for
     * abc reaches onStationListSuccess.
     */
    @Override
    public void queryStationByKeyword(String keyword, double lat, double lng, int cityId) {
        if (mSearchDisposable != null && !mSearchDisposable.isDisposed()){
            mSearchDisposable.dispose();
            mSearchDisposable = null;
        }
        mSearchDisposable = SmallBusApi.getAddressApi()
                .cityEndsearchAddress(keyword, lat, lng, cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull ApiResult<List<Address>> result) {
                        if (result.isSuccess()) {
                            List<Address> r = result.data;
                            // On success the data is handed over as returned, without the
                            // emptiness check used in queryEndArea.
                            mView.onStationListSuccess(r);
                        } else {
                            mView.onStationListSuccess(new ArrayList<Address>());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {
                        // A network or parsing error also ends as an empty list, so the view
                        // cannot tell a failure from a search with no matches.
                        mView.onStationListSuccess(new ArrayList<Address>());
                    }
                });
    }
}
