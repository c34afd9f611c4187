/*
 * Loads one shop item's details and submits orders for it, passing each network result to the
 * view. All three request methods build the same chain: the call subscribes on the IO scheduler,
 * keeps only the latest item under backpressure, delivers on a scheduler built from the paused
 * handler, and is disposed at the ON_DESTROY event. A successful ApiResult goes to a view success
 * callback. A failed result or a thrown error goes to onError, except that order result code 10015
 * goes to onCreatOrderFail.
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
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.GoodsdetailBean;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopCondition;
import net.welnobex.ydbus.module.shuttle.bus.main.shop.bean.ShopScCondition;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;

/**
 * 概述:  商家模块 详情页
 *
 */
@SuppressLint("CheckResult")
public class ShopItemDetailPresenter extends ShopItemDetailContract.IPresenter {

    /**
     * Only forwards the lifecycle provider and handler to the parent; the chains below read
     * mLifecycleProvider and mHandler from it.
     */
    public ShopItemDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing to release here, because each request chain is ended by bindUntilEvent at
     * ON_DESTROY.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void queryGoodsdetail(long shopItemId) {
        // observeOn with the paused handler makes results reach the view on that handler's
        // scheduler rather than the IO thread; the compose step drops any reply that arrives after
        // ON_DESTROY.
        ShuttleApi.getShopApi().getGoodsdetail(shopItemId)
                .subscribeOn(Schedulers.io()).onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<GoodsdetailBean>>() {
                    @Override
                    public void accept(ApiResult<GoodsdetailBean> goodsdetailBeanApiResult) throws Exception {
                        // A reply that parsed but reports failure passes its server message to
                        // onError, not the detail callback.
                        if (goodsdetailBeanApiResult.isSuccess()) {
                            mView.onOrderDetailSuccess(goodsdetailBeanApiResult.data);
                        } else {
                            mView.onError(goodsdetailBeanApiResult.msg);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing failures land here; the message passed on may be
                        // null, since Throwable.getMessage can return null.
                        mView.onError(throwable.getMessage());
                    }
                });

    }

    @Override
    public void createOrder(ShopCondition shopCondition) {
        // Uses the same chain as queryGoodsdetail, sending the ShopCondition as the order request.
        ShuttleApi.getShopApi().createOrder(shopCondition)
                .subscribeOn(Schedulers.io()).onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CreatOrdersResultBean>>() {
                    @Override
                    public void accept(ApiResult<CreatOrdersResultBean> creatOrdersResultBeanApiResult) throws Exception {
                        if (creatOrdersResultBeanApiResult.isSuccess()) {
                            mView.onCreatOrderSuccess(creatOrdersResultBeanApiResult.data);
                        } else {
                            // Code 10015 alone is routed to onCreatOrderFail so the view can treat
                            // it apart from other failures; every other failure code goes to
                            // onError.
                            if (creatOrdersResultBeanApiResult.getCode() == 10015) {
                                mView.onCreatOrderFail(creatOrdersResultBeanApiResult.msg);
                            } else {
                                mView.onError(creatOrdersResultBeanApiResult.msg);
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
    public void createOrderByScheduleId(ShopScCondition shopCondition) {

        // Handles replies exactly as createOrder does; only the request differs, built from a
        // ShopScCondition.
        ShuttleApi.getShopApi().createOrderByScheduleId(shopCondition)
                .subscribeOn(Schedulers.io()).onBackpressureLatest()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<CreatOrdersResultBean>>() {
                    @Override
                    public void accept(ApiResult<CreatOrdersResultBean> creatOrdersResultBeanApiResult) throws Exception {
                        if (creatOrdersResultBeanApiResult.isSuccess()) {
                            mView.onCreatOrderSuccess(creatOrdersResultBeanApiResult.data);
                        } else {
                            // Same split as in createOrder: 10015 goes to onCreatOrderFail, any
                            // other failure code goes to onError.
                            if (creatOrdersResultBeanApiResult.getCode() == 10015) {
                                mView.onCreatOrderFail(creatOrdersResultBeanApiResult.msg);
                            } else {
                                mView.onError(creatOrdersResultBeanApiResult.msg);
                            }

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Thrown errors from this request are reported through onError, as in the
                        // other two methods.
                        mView.onError(throwable.getMessage());
                    }
                });
    }
}
