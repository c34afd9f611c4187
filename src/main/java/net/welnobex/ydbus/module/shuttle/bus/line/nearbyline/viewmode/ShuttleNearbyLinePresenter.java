/*
 * Looks up the shuttle lines that serve a stop and reports the outcome to the bound view. A single
 * call to queryLinesByStopId starts a network request built from the condition's stop, device and
 * platform values. Its result comes back on the main thread and goes to mView as either the line
 * data or an error message. The subscription is tied to the owner's lifecycle through
 * mLifecycleProvider.
 */
package net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.viewmode;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleNearbyLine;
import net.welnobex.ydbus.module.shuttle.bus.line.nearbyline.ShuttleNearbyLineCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class ShuttleNearbyLinePresenter extends ShuttleNearbyLineContract.IShuttleNearbyLinePresenter {

    public ShuttleNearbyLinePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void queryLinesByStopId(ShuttleNearbyLineCondition nearbyLineCondition) {
        // The request runs on the io scheduler and delivers on the main thread. Items the
        // downstream cannot take are dropped, and the stream ends at ON_DESTROY, so no callback
        // reaches mView after the owner is destroyed.
        ShuttleApi.getSearchApi()
                .searchLineByStopId(nearbyLineCondition.stopId, nearbyLineCondition.deviceId, nearbyLineCondition.platform)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleNearbyLine>>() {
                    @Override
                    public void accept(ApiResult<ShuttleNearbyLine> nearbyLineApiResult) throws Exception {
                        // A response the server marks unsuccessful goes to the same showError as a
                        // thrown failure, carrying the response's own message.
                        if (nearbyLineApiResult.isSuccess()) {
                            mView.showLineSuccess(nearbyLineApiResult.data);
                        } else {
                            mView.showError(nearbyLineApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures end here, and ExceptionUtil turns the
                        // throwable into display text.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
