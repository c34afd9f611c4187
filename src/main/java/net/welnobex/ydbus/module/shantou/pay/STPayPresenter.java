/*
 * Implements the three pay requests: each builds its call from an STPayCondition, runs it on the
 * IO scheduler, delivers the reply through the activity's handler and stops listening at
 * ON_DESTROY. A reply the server marks unsuccessful and a thrown error both go to the same failure
 * callback, so the view sees one outcome per call. pay leads to showPayment, queryPayInfo to
 * showPayInfoSuccess and confirm to showOrder.
 */
package net.welnobex.ydbus.module.shantou.pay;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.bean.apibean.shantou.STOrderPay;
import net.welnobex.ydbus.bean.apibean.shantou.STPayment;
import net.welnobex.ydbus.network.shantou.STApi;
import net.welnobex.ydbus.network.shantou.body.PayBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class STPayPresenter extends STPayContract.ISTPayPresenter {
    public STPayPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing is released here: every subscription below ends through bindUntilEvent at
     * ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void pay(STPayCondition condition) {
        // Copies the three condition fields into the request body; the condition object itself is
        // not sent.
        PayBody body = new PayBody();
        body.paymentType = condition.paymentType;
        body.rentOrderId = condition.rentOrderId;
        body.rentPayType = condition.rentPayType;
        // onBackpressureDrop discards items the observer cannot yet take, and the paused-handler
        // scheduler posts the reply through mHandler instead of the IO thread, so the view is
        // touched from the handler's thread.
        STApi.getOrderApi().pay(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<STPayment>>() {
                    @Override
                    public void accept(ApiResult<STPayment> result) throws Exception {
                        // A server refusal passes the reply's msg, while transport or parsing
                        // errors below go through ExceptionUtil; both reach showPaymentFailed.
                        if (result.isSuccess()) {
                            mView.showPayment(result.data);
                        } else {
                            mView.showPaymentFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showPaymentFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void queryPayInfo(STPayCondition condition) {
        // Only rentOrderId is sent; the other condition fields are not read here.
        STApi.getOrderApi().payInfo(condition.rentOrderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<STOrderPay>>() {
                    @Override
                    public void accept(ApiResult<STOrderPay> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showPayInfoSuccess(result.data);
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

    @Override
    public void confirm(STPayCondition condition) {
        // Sends the order id and rent pay type; paymentType is not read.
        STApi.getOrderApi().confirm(condition.rentOrderId ,condition.rentPayType)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<STOrder>>() {
                    @Override
                    public void accept(ApiResult<STOrder> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.showOrder(result.data);
                        } else {
                            // Both a server refusal and a thrown error end here, with no message
                            // passed along.
                            mView.showOrderFailed();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showOrderFailed();
                    }
                });
    }
}
