/*
 * Loads one page of the user's carpool tickets from the ticket API and passes the outcome to the
 * view. The request runs on the IO scheduler. Results are delivered through a scheduler built from
 * the presenter's PausedHandler, and the subscription is disposed when the lifecycle reaches
 * ON_DESTROY. A successful result goes to showRouteSuccess; an unsuccessful result or a thrown
 * error goes to showError.
 */
package net.welnobex.ydbus.module.carpool.module.citypool.home.route;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.module.carpool.bean.apibean.CitypoolHistorys;
import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.citypool.CitypoolApi;
import net.welnobex.ydbus.module.carpool.utils.ExceptionUtil;

/**
 * 拼车
 * 行程列表Presenter逻辑
 */
public class CitypoolHistorysPresenter extends CitypoolHistorysContract.ICitypoolHistorysPresenter {
    public CitypoolHistorysPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void list(CitypoolHistorysCondition condition) {
        // Each call starts an independent request for the given page and size. onBackpressureDrop
        // discards items the consumer can't yet accept, and the lifecycle binding disposes the
        // request if the screen is destroyed first.
        CitypoolApi.getTicketApi().lists(condition.pageNo, condition.size)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CitypoolHistorys>>() {
                    @Override
                    public void accept(ApiResult<CitypoolHistorys> listResult) throws Exception {
                        // A response can arrive without error yet report failure; its server
                        // message then goes to the view as an error.
                        if (listResult.isSuccess()) {
                            mView.showRouteSuccess(listResult.data);
                        } else {
                            mView.showError(listResult.getMessage());
                        }
                    }
                }
                //当异步出现未知异常
                , new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures are turned into a displayable message, so
                        // the fragment handles them just like a failed result.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
