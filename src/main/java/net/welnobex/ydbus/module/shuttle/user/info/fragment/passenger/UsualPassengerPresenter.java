/*
 * Queries and deletes the user's passengers through the shuttle passenger API. Both requests run
 * on io, return through the shared PausedHandler scheduler and end at ON_DESTROY. Success goes to
 * the view's success callback; server failures and thrown errors both go to showError.
 */
package net.welnobex.ydbus.module.shuttle.user.info.fragment.passenger;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.shuttlebus.ShuttlePassenger;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttlePassengerBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Holds no state beyond the base presenter's view, handler and lifecycle provider.
 */
public class UsualPassengerPresenter extends UsualPassengerContract.IUsualPassengerPresenter {

    public UsualPassengerPresenter(LifecycleProvider mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider , mHandler);
    }

    /**
     * Nothing to release; each subscription is bound to ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void queryPassenger() {
        // Same scheduling and lifecycle chain as the delete request below.
        ShuttleApi.getPassengerApi()
                .queryPassengerList()
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<ShuttlePassenger>>>() {
                    @Override
                    public void accept(ApiResult<List<ShuttlePassenger>> result) throws Exception {
                        if (result.isSuccess()) {
                            // The server list goes to the view unchanged; the fragment then sets
                            // its isFirst and isFace flags.
                            mView.showPassengerSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures reuse showError with the exception's
                        // message.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });



    }


    @Override
    public void deletePassenger(UsualPassengerCondition condition) {
        // Only the passenger ID from the condition is sent.
        ShuttlePassengerBody body = new ShuttlePassengerBody();
        body.passengerId = condition.passengerId;
        ShuttleApi.getPassengerApi()
                .delPassenger(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttlePassenger>>() {
                    @Override
                    public void accept(ApiResult<ShuttlePassenger> result) throws Exception {
                        if (result.isSuccess()) {
                            // The reply's passenger is passed on, though the fragment only
                            // re-queries.
                            mView.showDeleteSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors reach showError, which also closes the progress dialog
                        // opened before the delete.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }


}
