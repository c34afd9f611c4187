/*
 * Fetches city data for the selection screen and hands the results to the view. Each active query
 * makes its network call on the I/O scheduler and delivers on the main thread. It is disposed when
 * the lifecycle reaches ON_DESTROY, so no callback reaches the view after that. queryAllCity
 * numbers the city groups for sticky headers. queryCurrentCity turns a position into a city.
 * queryCityByName turns matching names into bare OperationCity rows.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.city.all;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.AllCity;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class AllCitySelectPresenter extends AllCitySelectContract.ICitySelectPresenter {
    public AllCitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider,
                                  PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
    }

    @Override
    public void queryAllCity(AllCitySelectCondition condition) {
        CitypoolApi.getHomeApi().queryAllCity()
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<AllCity>>>() {
                    @Override
                    public void accept(ApiResult<List<AllCity>> allCityApiResult) throws Exception {
                        if (allCityApiResult.isSuccess()) {
                            // Groups get headerIds 1, 2, 3 and so on, in response order; for
                            // groups A, B, C the ids are 1, 2, 3. The adapter places rows under
                            // headers by these ids, and id 0 stays free for its empty and
                            // out-of-range case.
                            int headerId = 0;
                            int i = 0;
                            while (i < allCityApiResult.data.size()) {
                                AllCity allCity = allCityApiResult.data.get(i);
                                allCity.headerId = ++headerId;
                                i++;
                            }
                            // The same list, now numbered, goes to the view.
                            mView.showListCitySuccess(allCityApiResult.data);
                        } else {
                            // A non-success response is reported through showError, and so is a
                            // thrown error below.
                            mView.showError(allCityApiResult.getMessage());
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
    public void listOperationCity(AllCitySelectCondition condition) {

    }

    @Override
    public void queryCurrentCity(AllCitySelectCondition condition) {
        // lat and lng must already be set on the condition. A non-success response or an error
        // leaves the view unchanged, so the current-city label keeps its earlier text.
        ShuttleApi.getSystemApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity> cityApiResult) throws Exception {
                        if (cityApiResult.isSuccess()) {
                            mView.showCurrentCitySuccess(cityApiResult.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @Override
    public void listCarpoolCity(AllCitySelectCondition condition) {

    }

    @Override
    public void queryCityByName(AllCitySelectCondition condition) {
        // Searches with the condition's keyword; the response is a plain list of city names.
        CitypoolApi.getHomeApi().queryCityByName(condition.keyword)
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<String>>>() {
                    @Override
                    public void accept(ApiResult<List<String>> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            List<OperationCity> cities = new ArrayList<>();
                            for (String item : apiResult.data) {
                                // Only the name is filled in, so search rows carry no cityKey, lat
                                // or lng.
                                OperationCity city = new OperationCity();
                                city.name = item;
                                cities.add(city);
                            }
                            mView.showSearchCitySuccess(cities);
                        } else {
                            // Both a non-success response and a thrown error go to
                            // showSearchFailed rather than showError.
                            mView.showSearchFailed(apiResult.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showSearchFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
