/*
 * Implements the order-detail presenter with three requests against the order API: detail load,
 * cancellation and station lookup. Each one subscribes on the io scheduler and is observed through
 * a scheduler built from the shared handler. Each is also ended at ON_DESTROY, so results reach
 * mView only while the screen lives. A result whose isSuccess is false passes its msg to the view.
 * A thrown error is turned into text by ExceptionUtil. Detail errors go to showError, while cancel
 * and station errors go to showActionFailed.
 */
package net.welnobex.ydbus.module.shantou.order.detail;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.MiddleStation;
import net.welnobex.ydbus.bean.apibean.shantou.STOrderDetail;
import net.welnobex.ydbus.network.shantou.STApi;
import net.welnobex.ydbus.network.shantou.body.STOrderBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class STOrderDetailPresenter extends STOrderDetailContract.ISTOrderDetailPresenter {
    public STOrderDetailPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    /**
     * Nothing is released here, because every request is already cut off by its ON_DESTROY
     * binding.
     */
    @Override
    protected void destroy() {

    }

    @Override
    public void orderDetail(STOrderDetailCondition detail) {
        // Only rentOrderId is read from the condition; other BaseCondition fields are not sent.
        STApi.getOrderApi().orderDetail(detail.rentOrderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<STOrderDetail>>() {
                    @Override
                    public void accept(ApiResult<STOrderDetail> result) throws Exception {
                        if(result.isSuccess()){
                            // result.data is passed as received, with no null check.
                            mView.showOrderDetail(result.data);
                        }else{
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
    public void cancel(STOrderDetailCondition condition) {
        // The cancel endpoint takes a body rather than a path value, so the order ID is copied
        // into a fresh STOrderBody.
        STOrderBody body =new STOrderBody();
        body.rentOrderId = condition.rentOrderId;
        STApi.getOrderApi().cancel(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult result) throws Exception {
                        if(result.isSuccess()){
                            mView.showCancelSuccess();
                        }else{
                            mView.showActionFailed(result.msg);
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
    public void queryStation(STOrderDetailCondition condition){
        // Like orderDetail and cancel, this chain is bound to the ON_DESTROY lifecycle event.
        STApi.getOrderApi().queryStation(condition.rentOrderId)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<MiddleStation>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<MiddleStation>>> result) throws Exception {
                        if(result.isSuccess()){
                            // The station result is a map keyed by list name. A missing key yields
                            // null, which is passed on to the view unchanged.
                            List<MiddleStation> down = result.data.get("departureStationList");
                            List<MiddleStation> up = result.data.get("returnStationList");
                            mView.showStationSuccess(down,up);
                        }else{
                            mView.showActionFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
