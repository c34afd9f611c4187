/*
 * Runs the order list and cancel requests for the order screen. Each request runs on the IO
 * scheduler and its result is delivered through a scheduler built on mHandler. The subscription is
 * bound to end at ON_DESTROY. query joins the two lists in the response into one ordered list.
 * cancel sends the order id and reports success or the server's message.
 */
package net.welnobex.ydbus.module.shantou.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shantou.STOrder;
import net.welnobex.ydbus.network.shantou.STApi;
import net.welnobex.ydbus.network.shantou.body.STOrderBody;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class STOrderPresenter extends STOrderContract.ISTOrderPresenter {

    public STOrderPresenter(LifecycleProvider<Lifecycle.Event> lifecycleProvider, PausedHandler handler) {
        super(lifecycleProvider, handler);
    }

    @Override
    protected void destroy() {

    }

    @Override
    public void query(STOrderCondition condition) {
        // Only index and size from the condition are sent; rentOrderId is not used by this
        // request.
        STApi.getOrderApi().queryOrders(condition.index, condition.size)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<Map<String, List<STOrder>>>>() {
                    @Override
                    public void accept(ApiResult<Map<String, List<STOrder>>> result) throws Exception {
                        if (result.isSuccess()) {
                            List<STOrder> orders = new ArrayList<>();

                            // Processing orders are added first and ended orders after them. This
                            // matches the adapter's header 0 rows being followed by header 1 rows.
                            List<STOrder> subList = result.data.get("processingOrderList");
                            List<STOrder> endList = result.data.get("endedOrderList");

                            orders.addAll(subList);
                            orders.addAll(endList);

                            // endList is passed again on its own, next to the merged list that
                            // already contains it.
                            mView.showOrderSuccess(orders, endList);
                        } else {
                            mView.showError(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport or parsing errors are turned into a message by ExceptionUtil
                        // and go through the same showError call as a failed result.
                        mView.showError(ExceptionUtil.getMessage(throwable));
                    }
                });
    }

    @Override
    public void cancel(STOrderCondition condition) {
        // Only rentOrderId from the condition goes into the request body.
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
                        if (result.isSuccess()) {
                            mView.showCancelSuccess();
                        } else {
                            // A cancel rejected by the server reports through showActionFailed,
                            // keeping it apart from load errors, which use showError.
                            mView.showActionFailed(result.msg);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Transport errors during cancel also go to showActionFailed, so every
                        // cancel failure reaches the view through one callback.
                        mView.showActionFailed(ExceptionUtil.getMessage(throwable));
                    }
                });
    }
}
