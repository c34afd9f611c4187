/*
 * Runs the two refund network calls against the ticket API off the main thread and reports the
 * results to the view. Both calls are bound to the lifecycle so they stop at ON_DESTROY. Both also
 * split the outcome into a server-reported failure and a thrown error, and each of these reaches
 * the view as a message.
 */
package net.welnobex.ydbus.module.shuttle.user.order;

import androidx.lifecycle.Lifecycle;

import com.mdroid.lib.core.rxjava.PausedHandler;
import com.mdroid.lib.core.rxjava.PausedHandlerScheduler;
import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import net.welnobex.ydbus.bean.apibean.ApiResult;
import net.welnobex.ydbus.bean.apibean.shuttle.RefundResultBean;
import net.welnobex.ydbus.network.shuttle.ShuttleApi;
import net.welnobex.ydbus.utils.ExceptionUtil;

public class RefundPresenter extends RefundContract.IRefundPresenter {

    public RefundPresenter(LifecycleProvider lifecycleProvider, PausedHandler pausedHandler) {
        super(lifecycleProvider, pausedHandler);
    }

    @Override
    protected void destroy() {

    }


    /**
     * A successful response hands the result list to the view; a failed response or any thrown
     * error goes to showError instead.
     */
    @Override
    public void queryRefundList(Object body) {

        // onBackpressureDrop discards items the subscriber cannot keep up with. Results arrive on
        // the Android main thread, and the lifecycle binding stops delivery once the screen
        // reaches ON_DESTROY.
        ShuttleApi.getTicketApi()
                .getRefundList(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult<RefundResultBean>>() {
                    @Override
                    public void accept(ApiResult<RefundResultBean> apiResult) throws Exception {
                        if (apiResult.isSuccess()) {
                            mView.showRefundListSuccess(apiResult.data.resultList);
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
    public void cancelRefund(Object body) {
        // Unlike the list query, results here are delivered through the paused-handler scheduler
        // built from mHandler rather than straight to the main thread.
        ShuttleApi.getTicketApi()
                .cancelSchoolRefund(body)
                .subscribeOn(Schedulers.io())
                .onBackpressureDrop()
                .observeOn(PausedHandlerScheduler.from(mHandler))
                .compose(mLifecycleProvider.bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(new Consumer<ApiResult>() {
                    @Override
                    public void accept(ApiResult apiResult) throws Exception {
                        // Success reports a fixed withdrawn message. A failed response passes the
                        // server's msg field to showActionFailed, and a thrown error passes the
                        // message extracted by ExceptionUtil to the same callback.
                        if (apiResult.isSuccess()) {
                            mView.showActionSuccess("已撤销");
                        } else {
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
}
