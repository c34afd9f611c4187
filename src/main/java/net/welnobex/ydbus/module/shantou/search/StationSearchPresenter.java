/*
 * Runs address searches for the search view over two backends, and each call is self-contained.
 * The request runs on the IO scheduler and the result is delivered through the handler-backed
 * scheduler. The stream is tied to the lifecycle until ON_DESTROY. Success passes a list of
 * addresses to the view, and a failed result or exception becomes an error message.
 */
package net.welnobex.ydbus.module.shantou.search;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import net.welnobex.model.entity.Address;
import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.network.ApiService;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class StationSearchPresenter extends StationSearchContract.IStationSearchPresenter {

    public StationSearchPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler handler) {
        super(mLifecycleProvider, handler);
    }

    /**
     * Nothing is held here to release; each search subscription ends on its own at ON_DESTROY
     * through bindUntilEvent.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void doSearchSuccess(String text, double latitude, double longitude) {
        // observeOn with PausedHandlerScheduler routes both callbacks through mHandler, so the
        // view is updated on that handler's thread rather than on the IO thread. bindUntilEvent
        // stops delivery once the lifecycle reaches ON_DESTROY, so mView is not called after the
        // screen is destroyed.
        ApiService.getSearchApi().searchAddressAll(text, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<Address>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<Address>>> result) throws Exception {
                        if (result.isSuccess()) {
                            // This endpoint wraps the list in a map, and only the entry under
                            // "result" is used. If that key is missing, get returns null and null
                            // is passed to the view.
                            List<Address> address = result.data.get("result");
                            mView.onSearchSuccess(address);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parsing failures take this path, turned into a message by
                        // ExceptionUtil, so the view sees one error channel for both failure
                        // kinds.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void doSearchSuccessV2(String text, double latitude, double longitude) {
        // Same pipeline as doSearchSuccess, but through ShuttleApi, whose result data is already
        // the address list with no map to unwrap.
        ShuttleApi.getSearchApi().searchAddress(text, latitude, longitude)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Address>>>() {
                    @Override
                    public void accept(ApiResult<List<Address>> addressListApiResult) throws Exception {
                        if (addressListApiResult.isSuccess())
                            mView.onSearchSuccess(addressListApiResult.data);
                        else mView.showError(addressListApiResult.msg);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
