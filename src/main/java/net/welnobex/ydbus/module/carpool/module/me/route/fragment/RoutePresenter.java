/*
 * Loads one page of routes from the small-bus order API and delivers the outcome to the attached
 * view. The request runs on an IO thread, results are delivered through the paused handler
 * scheduler, and the subscription ends at the lifecycle provider's ON_DESTROY.
 */
package net.welnobex.ydbus.module.carpool.module.me.route.fragment;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.welnobex.ydbus.module.carpool.bean.apibean.Route;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

public class RoutePresenter extends RouteContract.IRoutePresenter {
    public RoutePresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {


    }

    @Override
    public void list(RouteCondition condition) {
        // Passes bizType, index and size from the condition, plus a fixed 1. onBackpressureDrop
        // discards items the consumer cannot yet accept, and the ON_DESTROY binding keeps late
        // results from reaching a destroyed view.
        SmallBusApi.getOrderApi().list(condition.bizType, condition.index, condition.size, 1).subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler)).compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<List<Route>>>() {
                    @Override
                    public void accept(ApiResult<List<Route>> listApiResult) throws Exception {
                        if (listApiResult.isSuccess()) {
                            mView.showRouteSuccess(listApiResult.data);
                        } else if (listApiResult.getCode() == 10002) {
                            mView.showRouteSuccess(new ArrayList<>(0));
                        } else {
                            mView.showError(listApiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any failure in the request stream arrives here, and ExceptionUtil turns
                        // it into a message for the view.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });


    }
}
