/*
 * Drives the shuttle order screens. Each request method builds a Flowable from an API client and
 * runs the call on the io scheduler. It hands the result back either on the main thread or on the
 * scheduler built from the handler, and ends the subscription at ON_DESTROY of the lifecycle
 * provider. A successful ApiResult goes to a view success callback with its data; an unsuccessful
 * one or a thrown error goes to a matching failure callback with a message. The only state kept is
 * the payment countdown subscription, which countDown replaces and destroy disposes.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.OrderBean;
import net.welnobex.ydbus.bean.apibean.shuttle.OrderResultBean;
import net.welnobex.ydbus.bean.apibean.shuttle.ShuttleOrder;
import net.welnobex.ydbus.module.carpool.bean.apibean.Ticket;
import net.welnobex.ydbus.module.carpool.bean.localbean.BaseCondition;
import net.welnobex.ydbus.module.carpool.network.smallbus.SmallBusApi;
import net.welnobex.ydbus.module.shuttle.user.travel.TravelCondition;
import net.welnobex.ydbus.network.auth.AuthApi;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class OrderPresenter extends OrderContract.IOrderPresenter {
    /**
     * Handle of the running countdown timer, null until countDown first runs. It is kept so that a
     * new countdown, the timer itself at zero, and destroy can all stop it.
     */
    private Disposable mCountDownDisposable;

    public OrderPresenter(LifecycleProvider lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    public void QueryOrderDetail(int bizType,String orderNo) {
        // Fetches one order by business type and order number through the travel API. Success
        // passes the OrderBean to the detail callback; anything else reaches showError.
        AuthApi.getTravelApi().getOrderDetail(bizType,orderNo)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderBean>>() {
                    @Override
                    public void accept(ApiResult<OrderBean> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showOrderDetailSuccess(apiResult.data);
                        } else {
                            // A failed result reports the server message through the same
                            // showError path that a network error takes.
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void QueryOrderList(TravelCondition condition) {
        // Requests one page using pageNo and pageSize from the condition. The caller owns paging
        // and must set pageNo before calling.
        AuthApi.getTravelApi().getOrderList(condition.pageNo, condition.pageSize)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<OrderResultBean>>() {
                    @Override
                    public void accept(ApiResult<OrderResultBean> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // Only the page's resultList reaches the view; the other fields of
                            // OrderResultBean are not passed on.
                            mView.showOrderListSuccess(apiResult.data.resultList);
                        } else {
                            mView.showError(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancelOrder(String orderId,int useTag) {
        // Request body holds orderId always, and status only for a positive useTag. For example,
        // useTag 0 sends just orderId, while useTag 2 sends orderId and status 2.
        HashMap<String,Object>map=new HashMap<>();
        map.put("orderId",orderId);
        if(useTag>0){
            map.put("status",useTag);
        }
        ShuttleApi
                .getOrderApi()
                .cancelOrder(map)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            // Success shows a fixed confirmation text and does not use anything
                            // from the returned order.
                            mView.showActionSuccess("订单已取消");
                        } else {
                            // Failures of this action, both unsuccessful results and thrown
                            // errors, go to showActionFailed rather than showError.
                            mView.showActionFailed(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void confirmPay(String orderNo) {
        // Confirms payment for an order number; the returned ShuttleOrder goes to
        // showConfirmSuccess, and failures go to showError.
        ShuttleApi
                .getOrderApi()
                .confirm(orderNo)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showConfirmSuccess(apiResult.data);
                        } else {
                            mView.showError(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void countDown(final long creatTime) {
        // Stops any earlier timer first, so two countdowns never run at once and feed the view
        // together.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
        // Ticks once a second starting immediately, so the view gets a value without waiting a
        // second. Dropping backpressure lets ticks be skipped if the main thread lags, which is
        // harmless because each tick recomputes from the clock.
        mCountDownDisposable = Flowable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {

                        // Remaining seconds come from the wall clock, not the tick count, so
                        // skipped or late ticks cause no drift. Example: an order created 14
                        // minutes 30 seconds ago gives 900 - 870 = 30.
                        int cha = 15 * 60 - (int) ((System.currentTimeMillis() - creatTime) / 1000);
                        // At zero or below the timer stops, but this tick still reaches
                        // showCountDown. The view therefore receives one final value that may be
                        // zero or negative.
                        if (cha <= 0) {
                            mCountDownDisposable.dispose();
                        }
                        mView.showCountDown(cha);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Uses the raw throwable message rather than ExceptionUtil, so the text
                        // may be null.
                        mView.showCountFailed(throwable.getMessage());
                    }
                });
    }

    @Override
    protected void destroy() {
        // Stops the countdown when the presenter is torn down, in addition to the ON_DESTROY
        // binding on the timer.
        if (mCountDownDisposable != null) {
            mCountDownDisposable.dispose();
        }
    }

    @Override
    public void queryOrder(String orderNo) {
        // Looks up an order by number through the shuttle order API. Like cancelOrder, it delivers
        // results through the handler scheduler.
        ShuttleApi
                .getOrderApi()
                .queryOrder(orderNo)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShuttleOrder>>() {
                    @Override
                    public void accept(ApiResult<ShuttleOrder> apiResult) throws Exception {
                        // A successful result goes to the pay detail callback. An unsuccessful
                        // result or an error only shows its message, so the detail already shown
                        // stays and a later pay tap asks again.
                        if(apiResult.isSuccess()){
                            mView.onWillPayDetailSuccess(apiResult.data);
                        } else {
                            mView.showTicketFailed(apiResult.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showTicketFailed(ExceptionUtil.getMessage(throwable));
                    }
                });


    }

    @Override
    public void queryTicket(TravelCondition condition) {

        // Ticket lookup goes to the small bus API with the ticket id from the condition and the
        // version from BaseCondition. Its result type is the carpool ApiResult, a different class
        // from the one the other methods use, hence the fully qualified name.
        SmallBusApi
                .getOrderApi()
                .query(condition.ticketId, BaseCondition.getTicketVersion())
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket>>() {
                    @Override
                    public void accept(net.welnobex.ydbus.module.carpool.network.ApiResult<Ticket> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showTicketSuccess(apiResult.data);
                        } else {
                            // Both unsuccessful results and errors go to showTicketFailed, the
                            // same callback that queryOrder uses for its failures.
                            mView.showTicketFailed(apiResult.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        mView.showTicketFailed(ExceptionUtil.getMessage(throwable));
                    }
                });

    }


}
