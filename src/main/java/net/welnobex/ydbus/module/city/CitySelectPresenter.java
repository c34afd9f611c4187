/*
 * Loads the data for the city-selection screen and sends each result to the matching view
 * callback. Network requests run on the io scheduler and return results through mHandler. Each
 * request stays subscribed only until the lifecycle reaches ON_DESTROY, so the view is not called
 * after that. The history list is read from local storage on the calling thread.
 */
package net.welnobex.ydbus.module.city;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.mdroid.lib.core.utils.DBUtils;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleCityList;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class CitySelectPresenter extends CitySelectContract.ICitySelectPresenter {

    public CitySelectPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void listCarpoolCity(CitySelectCondition condition) {
    }

    /**
     * 运营城市列表
     *
     * @param condition 查询条件
     */
    @Override
    public void listOperationCity(CitySelectCondition condition) {
        // The request runs on io and drops items under backpressure. Results are delivered through
        // mHandler, and the subscription ends at ON_DESTROY.
        ShuttleApi.getSystemApi().listOperationCity()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttleCityList>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttleCityList>> result) throws Exception {
                        if (result.isSuccess()) {
                            List<OperationCity> cityList = new ArrayList<>();
                            List<ShuttleCityList> records = result.data;
                            // Flattens the groups in order and numbers them from 1; e.g. groups
                            // with 2 cities and then 1 city give headerIds 1, 1, 2, leaving 0 for
                            // the adapter's position-0 header.
                            for (int i = 0; i < records.size(); i++) {
                                List<OperationCity> operationCities = records.get(i).cityList;
                                int headerId = i + 1;
                                for (OperationCity operationCity : operationCities) {
                                    operationCity.headerId = headerId;
                                    cityList.add(operationCity);
                                }
                            }
                            // The adapter reads headerId and firstAlphabet from each city, so this
                            // list must stay in group order.
                            mView.showListCitySuccess(cityList);
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil turns the throwable into a message the view can show.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryCurrentCity(CitySelectCondition condition) {
        // Only a successful result reaches the view; a failed result or an error produces no
        // callback.
        ShuttleApi.getSystemApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OperationCity>>() {
                    @Override
                    public void accept(ApiResult<OperationCity> result) throws Exception {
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

    /**
     * 城市查询接口
     *
     * @param word 搜索数据
     */
    @Override
    public void queryCitySearch(String word) {
        // This call passes the word as its argument, so the server does the fuzzy matching.
        ShuttleApi.getSystemApi().listOperationCity(word)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<OperationCity>>>() {
                    @Override
                    public void accept(ApiResult<List<OperationCity>> result) throws Exception {
                        if (result.isSuccess()) {
                            List<OperationCity> cities = result.data;
                            // A successful response with a null or empty list still goes to
                            // showError, using the result's message.
                            if (cities != null && cities.size() > 0) {
                                //成功回调
                                mView.showSearchListCitySuccess(cities);
                            } else {
                                mView.showError(result.getMessage());
                            }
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
    public void queryHistoryCityList() {
        // Gets an empty LinkedList when nothing is stored under "city_history_list".
        LinkedList<OperationCity> data = DBUtils.read(
                "city_history_list", new LinkedList<OperationCity>());
        // Reverses in place, so the last stored entry comes first; e.g. stored A, B, C is shown as
        // C, B, A.
        Collections.reverse(data);
        mView.showHistoryCitySuccess(data);
    }


    /**
     * 查询城市列表
     *
     * @param cityId 父城市id
     */
    @Override
    public void queryCityByCityId(String cityId) {
        // Asks for the child cities of the given parent id.
        ShuttleApi.getSystemApi().queryCityByParentId(cityId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<OperationCity>>>() {
                    @Override
                    public void accept(ApiResult<List<OperationCity>> result) throws Exception {
                        if (result.isSuccess()) {
                            if (result.isSuccess()) {
                                List<OperationCity> cityList = result.data;
                                // The list goes to the view unchanged, including when it is empty
                                // or null.
                                mView.showRegionListCitySuccess(cityList);
                            } else {
                                mView.showError(result.getMessage());
                            }
                        } else {
                            mView.showError(result.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing errors reach the view as a message, the same as in
                        // the other queries.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
