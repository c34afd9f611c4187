/*
 * Runs the passenger list and delete requests on an I/O thread and hands each result to the view.
 * Both requests take the same path: call the passenger API, drop excess items under backpressure,
 * switch threads for delivery, stop at the ON_DESTROY lifecycle event, then call a success
 * callback or showError. A reply whose isSuccess is false ends in showError with the server's msg.
 * A thrown error ends in showError with the exception's message.
 */
package net.welnobex.ydbus.module.shuttle.user.passenger;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePassengerBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * The returned subscriptions are not kept, because the lifecycle binding ends each stream at
 * ON_DESTROY.
 */
@SuppressLint("CheckResult")
public class ShuttlePassengerPresenter extends ShuttlePassengerContract.IShuttlePersonPresenter {

    public ShuttlePassengerPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void deletePassenger(String id) {
        ShuttlePassengerBody passengerBody = new ShuttlePassengerBody();
        passengerBody.passengerId = id;

        // Results come back through a scheduler built from mHandler, not directly on the main
        // thread as in queryPassengerList.
        ShuttleApi.getPassengerApi().delPassenger(passengerBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePassenger>>() {
                    @Override
                    public void accept(ApiResult<ShuttlePassenger> result) throws Exception {
                        if(result.isSuccess()){
                            mView.showDeleteSuccess();
                        }else{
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

    /**
     * Nothing is released here, since both requests end through their lifecycle binding.
     */
    @Override
    protected void destroy() {
    }

    @Override
    public void queryPassengerList() {
        // On success the list in result.data goes to the view as it is, with no check for null or
        // empty.
        ShuttleApi.getPassengerApi().queryPassengerList()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttlePassenger>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttlePassenger>> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPassengerListSuccess(result.data);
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
}
