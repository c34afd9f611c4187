/*
 * Runs the network requests for the city carpool home screen and hands the results to the view.
 * Every method follows the same chain: the request runs on the io scheduler, excess items are
 * dropped under backpressure, results are observed through a scheduler built from mHandler, and
 * the subscription ends when the lifecycle reaches ON_DESTROY. Only successful results reach the
 * view; errors and unsuccessful results are logged or ignored, except for ticket detail, which
 * reports both. The init disposable is the only state kept, so repeated service-area queries
 * replace each other, while calls to any other query can overlap.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.shuttle.OperationCity;
import net.welnobex.ydbus.module.carpool.bean.apibean.Address;
import net.welnobex.ydbus.module.carpool.bean.apibean.CheckOperation;
import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolTicket;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.CitypoolInitBean;
import net.welnobex.ydbus.module.carpool.bean.citypoolbean.OperationTime;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

public class CitypoolPresenter extends CitypoolContract.ICitypoolPresenter {

    /**
     * Holds the latest service-area subscription. Plain init calls are not stored here, so destroy
     * cannot cancel them, though the lifecycle binding still ends them at ON_DESTROY.
     */
    private Disposable mInitDisposable;

    public CitypoolPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    public void checkOperation(CitypoolCondition condition) {
        // Sends lat and lng to the check-operation endpoint; a result that is not successful
        // produces no view call, and errors are only logged.
        CitypoolApi.getHomeApi()
                .checkOperation(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CheckOperation>>() {
                    @Override
                    public void accept(ApiResult<CheckOperation> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showCheckOperationSuccess(apiResult.data);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.d("dev", "accept: " + throwable.getMessage());
                    }
                });
    }

    @Override
    protected void destroy() {
        if (mInitDisposable != null && !mInitDisposable.isDisposed()) {
            mInitDisposable.dispose();
        }
    }

    @Override
    public void init(CitypoolCondition condition) {
        // Same init endpoint as queryServiceArea, but here the whole CitypoolInitBean goes to
        // showInit and the subscription is not tracked.
        CitypoolApi.getHomeApi()
                .init(condition.cityId, condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolInitBean>>() {
                    @Override
                    public void accept(ApiResult<CitypoolInitBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showInit(result.data);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss", throwable.toString() + "");

                    }
                });
    }

    @Override
    public void queryCurrentCity(CitypoolCondition condition) {
        // Uses the shuttle system API, whose ApiResult type differs from the carpool one, to map
        // lat and lng to an OperationCity.
        ShuttleApi.getSystemApi().queryCurrentCity(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.bean.apibean.ApiResult<OperationCity> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showCurrentCitySuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped without logging, so a failed lookup leaves the view
                    // unchanged.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @Override
    public void queryLocation(CitypoolCondition condition) {
        // Searches addresses around lat and lng; on this path, failures are only logged.
        CitypoolApi.getHomeApi().searchLocation(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(ApiResult<List<Address>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showSearchLocationSuccess(result.data);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss", throwable.toString() + "");

                    }
                });
    }

    @Override
    public void queryOperationTime(CitypoolCondition condition) {
        // Looks up operation time for the coordinates; only a successful result is shown.
        CitypoolApi.getHomeApi().queryOperationTime(condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OperationTime>>() {
                    @Override
                    public void accept(ApiResult<OperationTime> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOperationTimeSuccess(result.data);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss", throwable.toString() + "");

                    }
                });
    }

    @Override
    public void queryRunningOrders() {
        // Takes no condition; the running orders arrive as a list of string maps and go to the
        // view as they are.
        CitypoolApi.getOrderApi().runningOrders()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Map<String, String>>>>() {
                    @Override
                    public void accept(ApiResult<List<Map<String, String>>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showRunningOrders(result.data);
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss", throwable.toString() + "");

                    }
                });
    }

    @Override
    public void queryServiceArea(CitypoolCondition condition) {
        // Cancels any earlier service-area request still in flight, so a slow older response
        // cannot overwrite the areas for a newer condition. For example, two quick calls with
        // different cityId values end with only the second one showing areas.
        if (mInitDisposable != null && !mInitDisposable.isDisposed()) {
            mInitDisposable.dispose();
        }

        // Keeps the new subscription so the next call or destroy can cancel it.
        mInitDisposable = CitypoolApi.getHomeApi()
                .init(condition.cityId, condition.lat, condition.lng)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolInitBean>>() {
                    @Override
                    public void accept(ApiResult<CitypoolInitBean> result) throws Exception {
                        if (result.isSuccess()) {
                            // Only the areaList of the init response is passed on; the rest of the
                            // bean is discarded.
                            mView.showQueryServiceAreaSuccess(result.data.areaList);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("sss", throwable.toString() + "");

                    }
                });
    }

    @Override
    public void queryTicket(CitypoolCondition condition) {
        // Fetches ticket detail by requestId. Unlike the other queries, both a non-success result
        // and a thrown error end in showTicketFailure, so a failed request is reported to the view
        // too.
        CitypoolApi.getTicketApi().detail(condition.requestId).subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolTicket>>() {
                    @Override
                    public void accept(ApiResult<CitypoolTicket> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showTicketSuccess(apiResult.data);
                        } else {
                            mView.showTicketFailure(apiResult.getMessage());
                        }
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // ExceptionUtil turns the error into the text passed to showTicketFailure.
                        mView.showTicketFailure(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
