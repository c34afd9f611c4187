/*
 * Runs the network calls behind appointment ticket booking: fetching a line's details, creating an
 * order and checking an order's payment status. Each call runs its request on the io scheduler and
 * delivers the result through mHandler. Each call is also tied to the lifecycle provider, so it is
 * disposed when ON_DESTROY arrives. Results reach mView through the contract's callbacks: a failed
 * result or a thrown error is turned into a message string. Order creation reports failures
 * through onCreateOrderFail, while the other two calls use showError.
 */
package net.welnobex.ydbus.module.appoint;

import android.util.Log;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.appoint.AppointLineDetailBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderBean;
import net.welnobex.ydbus.bean.apibean.appoint.AppointOrderStatuBean;
import net.welnobex.ydbus.module.appoint.module.AppointBuyTicketCondition;
import net.welnobex.ydbus.module.appoint.module.AppointBuyTicketContract;
import net.welnobex.ydbus.module.carpool.bean.airportbean.AppointOrderBody;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

/**
 * Both mHandler and mLifecycleProvider come from the contract's base class and are set in its
 * constructor.
 */
public class AppointBuyTicketPresenter extends AppointBuyTicketContract.IBuyTicketPresenter {

    public AppointBuyTicketPresenter(LifecycleProvider<Lifecycle.Event> mLifecycleProvider, PausedHandler mHandler) {
        super(mLifecycleProvider, mHandler);
    }

    /**
     * Left empty: every request below is disposed by its lifecycle binding, and this class holds
     * no other state to release.
     */
    @Override
    protected void destroy() {

    }

    /**
     * 获取线路详情
     */
    @Override
    public void getLineDetail(AppointBuyTicketCondition condition) {
        // The request runs on the io scheduler, but its callbacks run through mHandler, so mView
        // is touched only from that handler's thread.
        ShuttleApi.getLineApi().queryLineDetail(condition.linedId)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AppointLineDetailBean>>() {
                    @Override
                    public void accept(ApiResult<AppointLineDetailBean> result) throws Exception {
                        // A response that arrives but reports failure passes the server's msg to
                        // showError; only a successful result hands its data to the view.
                        if (result.isSuccess()) {
                            mView.onLineDetailSuccess(result.data);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parse errors are turned into a message by ExceptionUtil and
                        // shown the same way as a server-side failure.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void payStatusQuery(final String orderid) {
        ShuttleApi.getOrderApi().queryPayStatusQuery(orderid)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AppointOrderStatuBean>>() {
                    @Override
                    public void accept(ApiResult<AppointOrderStatuBean> result) throws Exception {
                        // Logs the success flag and the order id before the result is passed to
                        // the view.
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

                        // Logged after showError, so the error is shown even if logging is
                        // disabled.
                        Log.d("payH5api", "   查询失败---" + orderid);

                    }
                });
    }

    /**
     * 创建订单
     */
    @Override
    public void createOrder(AppointBuyTicketCondition condition) {
        // The order body is filled from the condition before any request is made. condition.onStop
        // and condition.offStop must be non-null, or reading their ids throws on the calling
        // thread.
        AppointOrderBody body = new AppointOrderBody();
        body.cityId = condition.getCityId();
        body.onStopId = condition.onStop.id;
        body.offStopId = condition.offStop.id;
        body.lineId = condition.linedId;
        body.passengerNum = condition.passengerNum;
        body.departTime = condition.departTime;
        body.isLeaveNow = condition.isLeaveNow;
        ShuttleApi.getOrderApi().createAppointOrder(body)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<AppointOrderBean>>() {
                    @Override
                    public void accept(ApiResult<AppointOrderBean> result) throws Exception {
                        // Both a rejected result and a thrown error go to onCreateOrderFail, not
                        // showError, so the view can handle a failed order separately from other
                        // errors.
                        if (result.isSuccess()) {
                            mView.onCreateOrderSuccess(result.data);
                        } else {
                            mView.onCreateOrderFail(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onCreateOrderFail(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
