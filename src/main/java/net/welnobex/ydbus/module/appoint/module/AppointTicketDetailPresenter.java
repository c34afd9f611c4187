/*
 * Presenter for the appointment ticket detail screen: it closes an order, checks payment status,
 * requests a refund and polls the ticket detail, passing each outcome to mView. Every request
 * subscribes on the io scheduler. The one-shot calls deliver results on a scheduler built from
 * mHandler and are bound until ON_DESTROY. Polling instead delivers on the Android main thread and
 * is bound until ON_PAUSE, so the screen must call queryTicketDetail again after it resumes.
 * mBusDisposable is the only state kept between calls; queryTicketDetail sets it, and both a
 * terminal status and destroy dispose it.
 */
package net.welnobex.ydbus.module.appoint.module;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderStatuBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointTicketdetailBean;
import net.welnobex.ydbus.module.carpool.utils.LogUtils;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.network.shuttle.body.ShuttleTicketBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class AppointTicketDetailPresenter extends AppointTicketDetailContract.ITicketDetailPresenter {

    /**
     * Handle to the current polling stream from queryTicketDetail, or null before the first poll
     * starts.
     */
    private Disposable mBusDisposable;

    public AppointTicketDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    /**
     * Sends the id under the key "ticketId" in a map, unlike refundTicket and queryTicketDetail,
     * which send it in a ShuttleTicketBody. On success the view gets onCloseSucess.
     */
    @Override
    public void closeTicket(long ticketId) {
        Map<String, Object> map = new HashMap<>();
        map.put("ticketId", ticketId);
        ShuttleApi.getOrderApi().closeAppointOrder(map).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult>() {
            @Override
            public void accept(ApiResult result) throws Exception {
                // A non-success result goes to showError with result.msg.
                if (result.isSuccess()) {//关闭订单成功
                    mView.onCloseSucess();
                } else {
                    mView.showError(result.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A transport or parsing failure arrives here instead of as a result, and
                // ExceptionUtil turns it into a message for the same showError path.
                mView.showError(ExceptionUtil.getMessage(throwable));
            }
        });
    }

    /**
     * Only the polling stream needs disposing here; the other requests end through their
     * ON_DESTROY binding.
     */
    @Override
    protected void destroy() {
        if (mBusDisposable != null && !mBusDisposable.isDisposed()) {
            mBusDisposable.dispose();
        }
    }

    /**
     * The order id is passed as given, and each outcome is also logged with it under the tag
     * "payH5api".
     */
    @Override
    public void payStatusQuery(String orderid) {
        ShuttleApi.getOrderApi().queryPayStatusQuery(orderid).subscribeOn(Schedulers.io()).observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY)).subscribe(new Consumer<ApiResult<AppointOrderStatuBean>>() {
            @Override
            public void accept(ApiResult<AppointOrderStatuBean> result) throws Exception {
                Log.d("payH5api", result.isSuccess() + "   查询成功---" + orderid);
                if (result.isSuccess()) {
                    mView.onOrderStatusSuccess(result.data);
                } else {
                    mView.showError(result.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                mView.showError(ExceptionUtil.getMessage(throwable));
                Log.d("payH5api", "   查询失败---" + orderid);
            }
        });
    }

    @Override
    public void queryTicketDetail(long ticketId) {

        // Stops any earlier poll before starting a new one, so repeated calls never leave two
        // pollers running or an untracked subscription behind.
        if (mBusDisposable != null) {
            mBusDisposable.dispose();
        }

        ShuttleTicketBody body = new ShuttleTicketBody();
        body.ticketId = ticketId;

        // interval(0, 5 s) ticks at 0 s, 5 s, 10 s and so on, and each tick fires one request for
        // the same body. flatMap does not wait for the previous request, so a slow reply can
        // overlap the next one. onBackpressureDrop discards items the main thread cannot take in
        // time.
        mBusDisposable = Flowable.interval(0L, 5L, TimeUnit.SECONDS)
                .flatMap(new Function<Long, Flowable<ApiResult<AppointTicketdetailBean>>>() {
                    @Override
                    public Flowable<ApiResult<AppointTicketdetailBean>> apply(Long aLong) throws Exception {
                        return ShuttleApi.getTicketApi().queryAppointTicketDetail(body);
                    }
                })
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_PAUSE))
                .subscribe(new Consumer<ApiResult<AppointTicketdetailBean>>() {
            @Override
            public void accept(ApiResult<AppointTicketdetailBean> result) throws Exception {
                if (result.isSuccess()) {
                    AppointTicketdetailBean data = result.data;
                    // The detail is shown before the status check, so the final state still
                    // reaches the view when polling stops.
                    mView.showTicketDetail(data);

                    LogUtils.d("AppointTicketDetailPresenter", "resultdata.status = " + data.status + "  isceck = " + data.isCheck);
                    // statuses 4 to 8 end the polling
                    switch (data.status) {
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                            // Guards against the field not yet holding this subscription.
                            if (mBusDisposable != null) {
                                mBusDisposable.dispose();
                            }
                            break;
                        // Any other status keeps the five-second polling running.
                        default:
                            break;
                    }
                } else {
                    // A failed result does not stop polling, so the view may get this call again
                    // on every tick.
                    mView.showTicketDetailFailed(result.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // An error terminates the whole stream, so polling stops after a failed request
                // until queryTicketDetail is called again.
                mView.showTicketDetailFailed(ExceptionUtil.getMessage(throwable));
            }
        });
    }

    /**
     * On success the view receives a fixed message rather than result.msg, and failures go to the
     * general showError.
     */
    @Override
    public void refundTicket(long ticketId) {

        ShuttleTicketBody body = new ShuttleTicketBody();
        body.ticketId = ticketId;

        ShuttleApi.getTicketApi().appointRefund(body).subscribeOn(Schedulers.io())
                .onBackpressureDrop().observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showRefundSucess("退票成功");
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
