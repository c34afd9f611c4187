/*
 * Implements the booking presenter with RxJava. queryMatchResult polls the order API every 10
 * seconds for a ticket, and refundTicket makes a single refund call. Responses are observed on the
 * main thread, bound to the lifecycle's ON_DESTROY, and sent to the view's success or fail
 * callback depending on isSuccess. mCountDisposable holds the polling subscription:
 * queryMatchResult ignores calls while it is live, and destroyMatch or destroy ends it.
 */
package net.welnobex.ydbus.module.citybus.module;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.module.carpool.network.ApiResult;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.carpool.network.smallbus.body.order.TicketBody;
import net.welnobex.ydbus.module.citybus.bean.CityMatchResultBean;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class CityBusAppointPresenter extends CityBusAppointContract.ICityBusPresenter {


    /**
     * Handle of the running poll; it is null or disposed when no poll runs. It is the only guard
     * against starting a second poll.
     */
    private Disposable mCountDisposable;

    public CityBusAppointPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {
        destroyMatch();
    }

    /**
     * 销毁轮询
     */
    @Override
    public void destroyMatch() {
        // Only a live subscription is disposed and set to null. A handle that is already disposed
        // stays in place, and queryMatchResult also treats that state as idle.
        if (mCountDisposable != null && !mCountDisposable.isDisposed()) {
            mCountDisposable.dispose();
            mCountDisposable = null;
        }
    }

    /**
     * 轮询获取结果
     */

    @Override
    public void queryMatchResult(final int ticketId) {
        // A second call while polling returns with no effect, even for a different ticketId, so
        // the first ticket keeps being polled until destroyMatch.
        if (mCountDisposable != null && !mCountDisposable.isDisposed()) {
            return;
        }

        // The first tick fires at 0 seconds, so a request goes out at once and then at 10, 20 and
        // so on. flatMap does not wait for each request, so if one request takes more than 10
        // seconds, responses can overlap.
        mCountDisposable = Flowable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io()).flatMap(new Function<Long, Flowable<ApiResult<CityMatchResultBean>>>() {
                    @Override
                    public Flowable<ApiResult<CityMatchResultBean>> apply(Long aLong) throws Exception {
                        return SmallBusApi.getOrderApi().queryMatchResult(ticketId);
                    }
                }).subscribeOn(Schedulers.io()).onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CityMatchResultBean>>() {
                    @Override
                    public void accept(ApiResult<CityMatchResultBean> cityMatchResultBean) throws Exception {
                        // Every poll result reaches the view, and the interval keeps ticking after
                        // a success. The caller has to call destroyMatch to stop it.
                        if (cityMatchResultBean.isSuccess())
                            mView.onMatchResultSuccess(cityMatchResultBean.data);
                        else
                            mView.onMatchResultFail(cityMatchResultBean.getMessage());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error from any single request terminates the whole polling stream;
                        // the handle then reports disposed, so a later queryMatchResult can start
                        // a new poll.
                        mView.onMatchResultFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    /**
     * 退款
     *
     * @param ticketId
     */
    @Override
    public void refundTicket(int ticketId) {
        // A one-shot request that no field tracks, so only ON_DESTROY cuts it short. Each call
        // sends a separate refund request.
        TicketBody ticketBody = new TicketBody();
        ticketBody.ticketId = ticketId;
        SmallBusApi.getOrderApi().refundCityBusorder(ticketBody)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult cityMatchResultBean) throws Exception {
                        if (cityMatchResultBean.isSuccess())
                            mView.onsRefundSuccess();
                        else
                            mView.onsRefundFail(cityMatchResultBean.getMessage());
                    }

                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onsRefundFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
