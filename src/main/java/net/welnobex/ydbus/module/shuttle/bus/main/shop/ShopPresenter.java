/*
 * Loads shop goods, creates and cancels orders, and lists past and unpaid orders for the shuttle
 * shop screens, reporting each outcome to the view held as mView. Every method follows the same
 * path: it builds a request through ShuttleApi.getShopApi(), subscribes on the IO scheduler,
 * delivers results through a scheduler built from the shared mHandler, and binds the stream to the
 * lifecycle so it ends at ON_DESTROY. A successful ApiResult goes to a method-specific view
 * callback. Server-side failures and thrown errors mostly go to mView.onError, with two
 * exceptions: order creation has a dedicated failure code, and the unpaid-order query reports
 * nothing on failure.
 */
package net.welnobex.ydbus.module.shuttle.bus.main.shop;

import android.annotation.SuppressLint;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.CreatOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopMainResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrderBody;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopOrdersResultBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopScCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.UnPayOrdersResultBean;
import net.welnobex.ydbus.network.shuttle.ShopApi;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

/**
 * The returned Disposable from each subscribe call is deliberately dropped, so the CheckResult
 * lint is suppressed. The bindUntilEvent(ON_DESTROY) step is what ends each stream instead.
 */
@SuppressLint("CheckResult")
public class ShopPresenter extends ShopContract.IPresenter {

    /**
     * The lifecycle provider and handler are passed up to the base presenter, which exposes them
     * as mLifecycleProvider and mHandler for every request below.
     */
    public ShopPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * No state of its own needs releasing, because each in-flight request is disposed through its
     * lifecycle binding rather than tracked here.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void cancelOrder(long goodsOrderId) {
        // The close request carries only the order id in a ShopOrderBody; no other field of the
        // body is set.
        ShopOrderBody body = new ShopOrderBody();
        body.goodsOrderId = goodsOrderId;
        // subscribeOn keeps the network call off the main thread, onBackpressureLatest keeps only
        // the newest item if the consumer falls behind, observeOn moves callbacks onto mHandler's
        // scheduler, and compose stops delivery once the lifecycle reaches ON_DESTROY.
        ShuttleApi.getShopApi()
                .closeTicket(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // Success hands the server's message text, not a data payload, to the
                        // view; a non-success result reuses the same msg field as the error text.
                        if (apiResult.isSuccess()) {
                            mView.onCancelOrderSuccess(apiResult.msg);
                        } else {
                            mView.onError(apiResult.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing failures surface only as the throwable's message,
                        // which may be null for some exception types.
                        mView.onError(throwable.getMessage());
                    }
                });
    }


    //生成订单
    @Override
    public void createOrder(ShopCondition condition) {
        // Same request pipeline as cancelOrder, but the success payload is the
        // CreatOrdersResultBean in result.data.
        ShuttleApi.getShopApi().createOrder(condition)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CreatOrdersResultBean>>() {
                    @Override
                    public void accept(ApiResult<CreatOrdersResultBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onCreatOrderSuccess(result.data);
                        } else {
                            // Result code 10015 is singled out and routed to onCreatOrderFail so
                            // the view can treat it differently; every other non-success code
                            // falls through to the generic onError.
                            if (result.getCode() == 10015) {
                                mView.onCreatOrderFail(result.msg);
                            } else {
                                mView.onError(result.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void createOrderByScheduleId(ShopScCondition condition) {
        // Mirrors createOrder exactly, including the special 10015 routing, but sends a
        // ShopScCondition to the schedule-based endpoint.
        ShuttleApi.getShopApi().createOrderByScheduleId(condition)
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CreatOrdersResultBean>>() {
                    @Override
                    public void accept(ApiResult<CreatOrdersResultBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onCreatOrderSuccess(result.data);
                        } else {
                            if (result.getCode() == 10015) {
                                mView.onCreatOrderFail(result.msg);
                            } else {
                                mView.onError(result.msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryGoodsListByTicketID(long id) {
        // An id of 0 or below selects the parameterless goodslist() endpoint, and any positive id
        // queries goods for that ticket. For example, -1 and 0 both load the general list. Both
        // endpoints feed the same onShopTypeSuccess callback.
        ShopApi mShopApi = ShuttleApi.getShopApi();
        (id > 0 ? mShopApi.goodslist(id) : mShopApi.goodslist())
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShopMainResultBean>>() {
                    @Override
                    public void accept(ApiResult<ShopMainResultBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onShopTypeSuccess(result.data);
                        } else {
                            mView.onError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryGoodsListByscheduleId(String scheduleId) {
        // The string id is parsed before any request is built. A null or non-numeric scheduleId
        // therefore throws NumberFormatException on the caller's thread rather than reaching
        // onError.
        ShopApi mShopApi = ShuttleApi.getShopApi();
        (mShopApi.goodslistByScheduleId(Long.parseLong(scheduleId)))
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShopMainResultBean>>() {
                    @Override
                    public void accept(ApiResult<ShopMainResultBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onShopTypeSuccess(result.data);
                        } else {
                            mView.onError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryOrdersList() {
        // No parameters are sent; the order list payload goes to onOrderSuccess.
        ShuttleApi.getShopApi().orderslist()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<ShopOrdersResultBean>>() {
                    @Override
                    public void accept(ApiResult<ShopOrdersResultBean> result) throws Exception {
                        if (result.isSuccess()) {
                            mView.onOrderSuccess(result.data);
                        } else {
                            mView.onError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.onError(throwable.getMessage());
                    }
                });
    }

    @Override
    public void queryUnpayOrders() {
        // Unlike the other queries, a non-success ApiResult is dropped without any callback, so
        // the view hears back only when unpaid orders were fetched successfully.
        ShuttleApi.getShopApi().userUnPayOrder()
                .subscribeOn(Schedulers.io())
                .onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<UnPayOrdersResultBean>>() {
                    @Override
                    public void accept(ApiResult<UnPayOrdersResultBean> result) throws Exception {
                        // There is no else branch, so the server's msg is never shown for this
                        // query.
                        if (result.isSuccess()) {
                            mView.onUnPayOrderSuccess(result.data);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // failures are silently ignored here
                    }
                });
    }
}
