/*
 * Presenter behind a shuttle address search screen. Each public method sends one request through
 * ShuttleApi on the io scheduler and passes the reply to the view. A success result goes to a
 * display or list callback on mView; a failed result or a thrown error goes to showError. There is
 * one exception: the home/office lookup ignores errors. Every chain is bound to the lifecycle and
 * ends at ON_DESTROY, so replies arriving after that never reach the view. Apart from the
 * superclass members it uses, the class holds no state, so the methods can be called in any order
 * and their requests run independently.
 */
package net.welnobex.ydbus.module.shuttle.bus.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAddress;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleAreaCityList;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleEnterpriseLineDetail;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleSearchResult;
import net.welnobex.ydbus.bean.apibean.shuttle.UsedAddressResult;
import net.welnobex.ydbus.module.company.condition.CompanyCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;
import net.welnobex.ydbus.utils.ValidateUtils;

public class SearchPresenter extends SearchContract.ISearchPresenter {

    /**
     * Both arguments go to the superclass. The request chains below use them as
     * mLifecycleProvider, for ON_DESTROY binding, and mHandler, the handler that delivers results.
     */
    public SearchPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    /**
     * Nothing needs releasing here, because each request chain disposes itself when the lifecycle
     * reaches ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }

    /**
     * 查询家和公司地址
     */
    @Override
    public void queryHomeAndOfficeAddress(final ShuttleSearchCondition condition) {
        // The request runs on the io scheduler. onBackpressureDrop discards items the subscriber
        // is not ready for. Results come back through the scheduler built from mHandler.
        ShuttleApi.getSystemApi().queryUsedAddress()
                .subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<UsedAddressResult>>() {
                    @Override
                    public void accept(ApiResult<UsedAddressResult> usedAddress) throws Exception {
                        // A non-success reply still reaches the view, as two nulls, so the screen
                        // can show an empty home/office state instead of waiting.
                        if (usedAddress.isSuccess()) {
                            //获取到数据
                            ShuttleAddress home = usedAddress.data.home;
                            ShuttleAddress office = usedAddress.data.office;
                            mView.showHomeAndOfficeAddress(home, office);

                        } else {
                            //没数据
                            mView.showHomeAndOfficeAddress(null, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are swallowed, and so is an exception thrown inside the success
                    // consumer, since RxJava cancels the stream and routes it to the error
                    // consumer. In either case the view is never called.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // 不处理
                    }
                });
    }

    @Override
    public void queryEnterpriseLine(CompanyCondition condition) {
        // Sends the city id, enterprise id and coordinates taken from the company condition.
        // Unlike the other chains, this one delivers results straight to the Android main thread,
        // not through the scheduler built from mHandler.
        ShuttleApi.getEnterpriseApi().queryShuttleEnterpriseLine(condition.getCityId(),
                condition.enterpriseId, condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleEnterpriseLineDetail>>() {
                    @Override
                    public void accept(ApiResult<ShuttleEnterpriseLineDetail> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showEnterpriseLineSuccess(apiResult.data);
                        } else {
                            // This chain reads the message through getMessage(), while the search
                            // methods read the msg field directly.
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil turns the network or parsing failure into displayable
                        // text, so every failure path ends in showError.
                        mView.showError(ExceptionUtil.getMessage(throwable));

                    }
                });

    }

    @Override
    public void doSearchAddressCurrency(ShuttleSearchCondition condition) {
        // Sends only the keyword and coordinates, with no city or type. This chain has no
        // onBackpressureDrop step.
        ShuttleApi.getSearchApi().searchAddressCurrency(condition.keyword, condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleSearchResult>>() {
                    @Override
                    public void accept(ApiResult<ShuttleSearchResult> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // The list items are copied into a new ArrayList, so the view receives
                            // its own list, not the list object held by the response.
                            List<ShuttleAddress> result = new ArrayList<>();
                            result.addAll(apiResult.data.lineList);
                            mView.onSearchSuccess(result);
                        } else {
                            mView.showError(apiResult.msg);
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
    public void doSearchSuccess(ShuttleSearchCondition condition) {
        // This overload also sends the search type and city id. Reply handling is the same as in
        // doSearchAddressCurrency.
        ShuttleApi.getSearchApi().searchAddress(condition.type, condition.keyword, condition.getCityId(), condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleSearchResult>>() {
                    @Override
                    public void accept(ApiResult<ShuttleSearchResult> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            List<ShuttleAddress> result = new ArrayList<>();
                            result.addAll(apiResult.data.lineList);
                            mView.onSearchSuccess(result);
                        } else {
                            mView.showError(apiResult.msg);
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
    public void doSearchCityArea(ShuttleSearchCondition condition) {
        // Only the city id is sent. On success the whole area list object goes to the view
        // unchanged.
        ShuttleApi.getSearchApi().searchCityArea(condition.getCityId())
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleAreaCityList>>() {
                    @Override
                    public void accept(ApiResult<ShuttleAreaCityList> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCityArea(result.data);
                        } else {
                            mView.showError(result.msg);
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
    public void doEnterpriseSearchSuccess(ShuttleSearchCondition condition) {
        // Five-argument overload of searchAddress with the enterprise id last. It differs from
        // doSearchSuccess's call, which starts with the type and has no enterprise id.
        ShuttleApi.getSearchApi().searchAddress(condition.keyword, condition.getCityId(), condition.lat, condition.lng, condition.enterpriseId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleSearchResult>>() {
                    @Override
                    public void accept(ApiResult<ShuttleSearchResult> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            List<ShuttleAddress> result = new ArrayList<>();
                            result.addAll(apiResult.data.lineList);
                            mView.onSearchSuccess(result);
                        } else {
                            mView.showError(apiResult.msg);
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
    public void doDestinationSearch(ShuttleSearchCondition condition) {
        // This three-argument overload returns plain Address items, not a ShuttleSearchResult, so
        // they are converted below before reaching the view.
        ShuttleApi.getSearchApi().searchAddress(condition.keyword, condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(ApiResult<List<Address>> result) throws Exception {
                        if (result.isSuccess()) {
                            // The list starts empty. If the reply's data fails the non-empty
                            // check, the view gets an empty list through onSearchSuccess instead
                            // of an error.
                            List<ShuttleAddress> data = new ArrayList<>();
                            if (ValidateUtils.isNotEmptyList(result.data)) {
                                for (Address address : result.data) {
                                    // Copies five fields per item. For example, two Address
                                    // entries produce two ShuttleAddress objects, in the same
                                    // order, with matching cityName, district, lat, lng and name.
                                    // Other ShuttleAddress fields keep their defaults.
                                    ShuttleAddress shuttleAddress = new ShuttleAddress();
                                    shuttleAddress.cityName = address.cityName;
                                    shuttleAddress.district = address.district;
                                    shuttleAddress.lat = address.lat;
                                    shuttleAddress.lng = address.lng;
                                    shuttleAddress.name = address.name;
                                    data.add(shuttleAddress);
                                }
                            }
                            mView.onSearchSuccess(data);

                        } else {
                            // A non-success reply shows the server message and does not call
                            // onSearchSuccess.
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
