/*
 * Loads one page of the user's trips from the taxi API and reports the outcome to the view through
 * its success or error callback.
 */
package net.welnobex.ydbus.module.user.myroute;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.taxi.bean.UserTripBean;
import net.welnobex.ydbus.network.taxi.ApiTaxiService;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class MyRoutePresenter extends MyRouteContract.IMyRoutePresenter {


    public MyRoutePresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    @Override
    public void listUserRoute(int index, int size) {
        // The service takes size first and page second, the reverse of this method's parameters.
        // The request runs on the IO scheduler, and results are delivered through the paused
        // handler. The subscription is dropped at ON_DESTROY, so no callback reaches a destroyed
        // activity.
        ApiTaxiService.getBaseApi().listTrip(size, index)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<UserTripBean>>>() {
                    @Override
                    public void accept(ApiResult<List<UserTripBean>> listApiResult) throws Exception {
                        // A response flagged as failed goes to the error callback with the server
                        // message. A failure in the stream itself arrives in the second consumer
                        // and is turned into a message by ExceptionUtil.
                        if (listApiResult.isSuccess()) {
                            mView.listUserRouteSuccess(listApiResult.data);
                        } else {
                            mView.listUserRouteError(listApiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.listUserRouteError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * Nothing to release here; the lifecycle binding ends the subscription.
     */
    @Override
    protected void destroy() {

    }
}
